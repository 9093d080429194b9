/*
 * Handles article editing under spruce/content/article. It opens the editor page, saves an article
 * with an optional cover upload, deletes articles, uploads images for the editor body, and lists,
 * uploads and removes an article's attachments. Each action that touches files resolves the web
 * application's root directory through the ServletContext that Spring supplies via
 * ServletContextAware, and passes that path to the service. Work is wrapped in
 * ResponseMessage.handleException with the inherited logger. The delete actions return the message
 * as the body, while upload and save write text/html into the response by hand.
 */
package com.evmero.spruce.content.controller;

import com.evmero.framework.business.BusinessHandler;
import com.evmero.framework.business.ResponseMessage;
import com.evmero.framework.support.ControllerSupport;
import com.evmero.framework.util.FileInfo;
import com.evmero.spruce.Path;
import com.evmero.spruce.content.model.ContentArticle;
import com.evmero.spruce.content.model.ContentArticleAttachment;
import com.evmero.spruce.content.model.SpruceColumn;
import com.evmero.spruce.content.service.ContentArticleAttachmentService;
import com.evmero.spruce.content.service.ContentArticleService;
import com.evmero.spruce.content.service.SpruceColumnService;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.context.ServletContextAware;
import org.springframework.web.multipart.commons.CommonsMultipartFile;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping("spruce/content/article")
public class SpruceArticleController extends ControllerSupport implements ServletContextAware {
	// 组件属性
	@Autowired
	private SpruceColumnService spruceColumnService;
	@Autowired
	private ContentArticleService contentArticleService;
	@Autowired
	private ContentArticleAttachmentService contentArticleAttachmentService;

	// 容器镶入的属性
	private ServletContext servletContext;

	public ServletContext getServletContext() {
		return servletContext;
	}

	/**
	 * Spring calls this because the class implements ServletContextAware. The stored context is
	 * read at request time by each file-handling handler to call getRealPath.
	 */
	public void setServletContext(ServletContext servletContext) {
		this.servletContext = servletContext;
	}

	// 打开图文附件窗体的controller
	@RequestMapping(value = "{id}/attachments.html", method = RequestMethod.GET)
	public ModelAndView attachments(@PathVariable("id") String id,
			ModelAndView mv) {
		mv.addObject("id", id);
		mv.setViewName("modules/spruce/content/article_attachments");
		return mv;
	}

	// 列出图文的附件列表
	@RequestMapping(value = "{id}/attachments.json", method = RequestMethod.GET)
	public @ResponseBody List<ContentArticleAttachment> attachments(
			@PathVariable("id") String id) {
		// This shares its path stem with the page method above, but the .json mapping and
		// @ResponseBody return the article's attachment list as the body. The two methods are
		// overloads told apart by their parameters.
		List<ContentArticleAttachment> list = contentArticleAttachmentService
				.findByArticleId(id);
		return list;
	}
	
	// 删除一个附件
	@RequestMapping(value = "attachment/{attachment}/delete.json", method = RequestMethod.GET)
	@ResponseBody
	public ResponseMessage<String> deleteAttachment(
			@PathVariable("attachment") final  String attachId) throws IOException {
		ResponseMessage<String> rm = ResponseMessage
				.handleException(new BusinessHandler<String>() {

					@Override
					public String handle() throws Exception {
						// getRealPath("/") gives the filesystem directory of the web application,
						// and the service receives it along with the attachment id. The payload is
						// null, so only success or failure is reported.
						String path = servletContext.getRealPath("/");
						contentArticleAttachmentService.removeAttachment(attachId, path);
						return null;
					}
				},logger);
		return rm;
	}

	// 上传附件文件的处理
	@RequestMapping(value = "{id}/attachment/upload.json", method = RequestMethod.POST)
	public void uploadImage(
			@RequestParam(value = "attachmentfiles", required = true) final CommonsMultipartFile[] files,
			@PathVariable("id") final String articleId,
			HttpServletResponse response) throws IOException {
		// files is required and may hold several uploads. The service gets the article id, the
		// files and the web root, and returns a single FileInfo.
		ResponseMessage<FileInfo> rm = ResponseMessage
				.handleException(new BusinessHandler<FileInfo>() {
					@Override
					public FileInfo handle() throws Exception {
						String path = servletContext.getRealPath("/");
						return contentArticleAttachmentService.uploadAttachments(articleId,files,path);
					}
				},logger);
		// Despite the .json URL, the reply is text/html holding the message's plain-string form
		// wrapped in double quotes.
		response.setContentType("text/html;charset=UTF-8");
		PrintWriter out = response.getWriter();
		out.print("\"" + rm.getMessage().toPlainString() + "\"");
	}

	/**
	 * 打开文章编辑器，文章不存在时按栏目新建
	 * 
	 * @param id
	 * @param mv
	 * @return
	 */
	@RequestMapping(value = "{id}.html", method = RequestMethod.GET)
	public ModelAndView articleEditor(
			@RequestParam(value = "cid", required = false) String columnId,
			@PathVariable("id") String id, ModelAndView mv) {
		// Editing and creating share this page. When no article has this id, the column comes from
		// the optional cid query parameter, and the model's article is null. When the article
		// exists, its own column is used and cid is ignored.
		ContentArticle article = contentArticleService.findOne(id);
		SpruceColumn sc = null;
		if (article != null) {
			sc = article.getColumn();
		} else {
			sc = spruceColumnService.findone(columnId);
		}
		mv.addObject("article", article);
		mv.addObject("id", id);
		mv.addObject("column", sc);
		// coverPath gives the view the public prefix of stored cover images, which is
		// /upload/cover/ from Path.
		mv.addObject("coverPath", Path.ARTICLE_COVER);
		mv.setViewName("modules/spruce/content/article_editor");
		return mv;
	}

	/*
	 * 保存一篇文章的方法
	 */
	@RequestMapping(value = "{id}.json", method = RequestMethod.POST)
	public void save(@PathVariable("id") final String id,
			final ContentArticle article,
			@RequestParam(value = "coverFile", required = false) final CommonsMultipartFile imageFile,
			@RequestParam(value = "cover", required = false) final String image,
			HttpServletResponse response) throws IOException {
		// coverFile, an uploaded file, and cover, a string value, are both optional. Both go to
		// saveArticle together with the web root, and the service decides how they combine.
		ResponseMessage<String> rm = ResponseMessage
				.handleException(new BusinessHandler<String>() {

					@Override
					public String handle() throws Exception {
						String path = servletContext.getRealPath("/");
						contentArticleService.saveArticle(id, article,
								imageFile, image, path);
						return id;
					}
				},logger);
		// The full ResponseMessage text is placed inside a textarea in an HTML body, so the reply
		// arrives as page text rather than as a JSON response.
		response.setContentType("text/html;charset=UTF-8");
		PrintWriter out = response.getWriter();
		String r = rm.toString();
		out.print("<html><body><textarea>" + r + "</textarea></body></html>");
	}

	/*
	 * 编辑器上传图片调用的方法
	 */
	@RequestMapping(value = "uploadimage.json", method = RequestMethod.POST)
	public void uploadImage(
			@RequestParam(value = "uploadedfile", required = true) final CommonsMultipartFile imageFile,
			HttpServletResponse response) throws IOException {
		// This overload uploads one image for the editor body, and the service returns a map for
		// it. Only rm.getMessage() is written, inside the same textarea wrapper that save uses.
		ResponseMessage<Map<String, Object>> rm = ResponseMessage
				.handleException(new BusinessHandler<Map<String, Object>>() {

					@Override
					public Map<String, Object> handle() throws Exception {
						String path = servletContext.getRealPath("/");
						Map<String, Object> map = contentArticleService
								.uploadImage(imageFile, path);
						return map;
					}
				},logger);
		response.setContentType("text/html;charset=UTF-8");
		PrintWriter out = response.getWriter();
		out.print("<html><body><textarea>" + rm.getMessage()
				+ "</textarea></body></html>");
	}

	/**
	 * 删除一篇文章
	 * 
	 * @param id
	 * @return
	 * @throws IOException
	 */
	@RequestMapping(value = "{id}/delete.json", method = RequestMethod.GET)
	public @ResponseBody ResponseMessage<String> delete(
			@PathVariable("id") final String id) throws IOException {
		ResponseMessage<String> rm = ResponseMessage
				.handleException(new BusinessHandler<String>() {

					@Override
					public String handle() throws Exception {
						// delete receives the web root as well as the id, and the id is returned
						// as the payload on success.
						String path = servletContext.getRealPath("/");
						contentArticleService.delete(id, path);
						return id;
					}
				},logger);
		return rm;
	}

	public SpruceColumnService getSpruceColumnService() {
		return spruceColumnService;
	}

	public void setSpruceColumnService(SpruceColumnService spruceColumnService) {
		this.spruceColumnService = spruceColumnService;
	}

	public ContentArticleService getContentArticleService() {
		return contentArticleService;
	}

	public void setContentArticleService(
			ContentArticleService contentArticleService) {
		this.contentArticleService = contentArticleService;
	}

	public ContentArticleAttachmentService getContentArticleAttachmentService() {
		return contentArticleAttachmentService;
	}

	public void setContentArticleAttachmentService(
			ContentArticleAttachmentService contentArticleAttachmentService) {
		this.contentArticleAttachmentService = contentArticleAttachmentService;
	}
}
