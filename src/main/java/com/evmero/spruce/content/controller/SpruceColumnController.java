/*
 * Manages the column hierarchy under spruce/content/column. It offers JSON listings by parent or
 * of every column, create and edit forms, and create, update and delete actions with optional
 * cover images. It also sets a default article and serves a paged list of one column's articles.
 * The form pages combine the list from findParentColumns4Edit with every SpruceTemplate, so the
 * form can offer both a parent choice and a template choice. Writes resolve the web root through
 * the ServletContext Spring injects via ServletContextAware and run inside
 * ResponseMessage.handleException. Create and update print that message into an HTML textarea,
 * while delete and setDefault return it as the body.
 */
package com.evmero.spruce.content.controller;

import com.evmero.framework.business.BusinessHandler;
import com.evmero.framework.business.ResponseMessage;
import com.evmero.framework.support.ControllerSupport;
import com.evmero.spruce.content.model.ContentArticle;
import com.evmero.spruce.content.model.SpruceColumn;
import com.evmero.spruce.content.service.ContentArticleService;
import com.evmero.spruce.content.service.SpruceColumnService;
import com.evmero.spruce.design.model.SpruceTemplate;
import com.evmero.spruce.design.service.SpruceTemplateService;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.context.ServletContextAware;
import org.springframework.web.multipart.commons.CommonsMultipartFile;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping("spruce/content/column")
public class SpruceColumnController extends ControllerSupport implements ServletContextAware {
	
	@Autowired
	private SpruceColumnService spruceColumnService;
	@Autowired
	private ContentArticleService contentArticleService;
	@Autowired
	private SpruceTemplateService spruceTemplateService;
	
	// 获取web容器的ServletContext对象，封面图件上传时需要用
	private ServletContext servletContext;
	
	
	public ServletContext getServletContext() {
		return servletContext;
	}


	/**
	 * Spring calls this because of ServletContextAware. The add, update and delete handlers read
	 * the web root from the stored context on each request.
	 */
	public void setServletContext(ServletContext servletContext) {
		this.servletContext = servletContext;
	}

	/**
	 * 按上级栏目列出栏目
	 * 
	 * @return
	 */
	@RequestMapping(value = "/list.json", method = RequestMethod.GET)
	@ResponseBody
	public List<SpruceColumn> listByParent(@RequestParam(value="parent", required = false) String parent) {
		// parent is optional, and when it is absent the service receives null.
		List<SpruceColumn> scs = new ArrayList<SpruceColumn>();
		scs=spruceColumnService.findByParent(parent);
		return scs;
	}

	/**
	 * 列出全部栏目
	 * 
	 * @return
	 */
	@RequestMapping(value = "listall.json", method = RequestMethod.GET)
	@ResponseBody
	public List<SpruceColumn> listAll() {
		List<SpruceColumn> scs = new ArrayList<SpruceColumn>();
		// This passes null, as the create form and the tree page do, whereas the edit form passes
		// the edited column's id.
		scs=spruceColumnService.findParentColumns4Edit(null);
		return scs;
	}

	// ===========================================================================================
	// 栏目的编辑
	// 新建栏目
	@RequestMapping(value="/new.html",method=RequestMethod.GET)
	public ModelAndView add(@RequestParam(value="parentId",required=false) String parentId) throws Exception{
		ModelAndView mv=new ModelAndView();
		mv.setViewName("modules/spruce/content/columninfo");
		// No column exists yet, so null is passed here, unlike edit below, which passes the
		// column's own id.
		List<SpruceColumn> columns=spruceColumnService.findParentColumns4Edit(null);
		List<SpruceTemplate> templates=spruceTemplateService.findAll();
		mv.addObject("parent",parentId);//为下拉列表框提供一个缺省值
		//画出树形栏目列表
		mv.addObject("columns",columns);
		mv.addObject("templates",templates);
		return mv;
	}
	
	// 栏目的增加
	@RequestMapping(value="/new.json")
	@ResponseBody
	public void addNewFile(final SpruceColumn sc,
			@RequestParam(value="_imageFile",required=false)final CommonsMultipartFile  imageFile,
			@RequestParam(value="_image",required=false)final String image,
			@RequestParam(value="templateId",required=false)final String templateId,
			HttpServletResponse response) throws IOException{
		// sc is bound from form fields. The cover may come as an uploaded file (_imageFile) or as
		// a string (_image), and templateId names a template. All three are optional. The handler
		// returns sc.getId() after addNewColumn has run, so the payload is whatever id the column
		// then carries.
		ResponseMessage<String> rm = ResponseMessage.handleException(new BusinessHandler<String>() {

			@Override
			public String handle() throws Exception {
				String path = servletContext.getRealPath("/");
				spruceColumnService.addNewColumn(sc,imageFile,image,path,templateId);
				return sc.getId();
			}
		},logger);
		// Despite the .json URL, the reply is text/html with the message inside a textarea, the
		// same shape the article save uses.
		response.setContentType("text/html;charset=UTF-8");
		PrintWriter out=response.getWriter();
		String r = rm.toString();
		out.print("<html><body><textarea>"+r+"</textarea></body></html>");
	}
	
	// 栏目的编辑
	@RequestMapping(value="/{id}/update.html",method=RequestMethod.GET)
	public ModelAndView edit(@PathVariable("id") String id){
		ModelAndView mv=new ModelAndView();
		// The model gets the column as sc, its own id goes to findParentColumns4Edit, and the view
		// is the same columninfo page used for create.
		SpruceColumn sc=spruceColumnService.findone(id);
		mv.setViewName("modules/spruce/content/columninfo");
		List<SpruceTemplate> templates=spruceTemplateService.findAll();
		mv.addObject("sc",sc);
		List<SpruceColumn> columns=spruceColumnService.findParentColumns4Edit(sc.getId());
		mv.addObject("columns",columns);//栏目下拉列表
		mv.addObject("templates",templates);
		return mv;
	}
	
	// 栏目修改方法
	@RequestMapping(value="/{id}/update.json")
	public void update(@PathVariable("id")final String id,final SpruceColumn sc,
			@RequestParam(value="_imageFile",required=false)final CommonsMultipartFile  imageFile,
			@RequestParam(value="_image",required=false)final String image,
			@RequestParam(value="templateId",required=false)final String templateId,
			HttpServletResponse response) throws IOException{
		// The URL id replaces any bound id, so the update targets the column named in the path.
		// The cover and template parameters are handled as in create.
		sc.setId(id);
		ResponseMessage<String> rm = ResponseMessage.handleException(new BusinessHandler<String>() {

			@Override
			public String handle() throws Exception {
				String path = servletContext.getRealPath("/");
				spruceColumnService.updateColumn(sc,imageFile,image,path,templateId);
				return sc.getId();
			}
		},logger);
		response.setContentType("text/html;charset=UTF-8");
		PrintWriter out=response.getWriter();
		String r = rm.toString();
		out.print("<html><body><textarea>"+r+"</textarea></body></html>");
	}
	
	// 栏目删除方法
	@RequestMapping(value="/{id}/delete.json")
	@ResponseBody
	public ResponseMessage<String> delete(@PathVariable("id") final String id){
		ResponseMessage<String> rm = ResponseMessage.handleException(new BusinessHandler<String>() {

			@Override
			public String handle() throws Exception {
				// As with add and update, the service receives the web root along with the id. The
				// id is the payload on success.
				String path = servletContext.getRealPath("/");
				spruceColumnService.delete(id,path);
				return id;
			}
		},logger);
		return rm;
	}
	
	// 设置默认主页
	@RequestMapping(value="/{articleId}/default.json")
	@ResponseBody
	public ResponseMessage<String> setDefault(@PathVariable("articleId") final String articleId){
		// The path variable is named articleId and is the only input to setDefault. The payload is
		// null.
		ResponseMessage<String> rm = ResponseMessage.handleException(new BusinessHandler<String>() {

			@Override
			public String handle() throws Exception {
				spruceColumnService.setDefault(articleId);
				return null;
			}
		},logger);
		return rm;
	}
	
	// 选择某个栏目下的文章列表
	@RequestMapping(value="/columnarticle.html",method=RequestMethod.GET)
	public ModelAndView columnArticle(){
		ModelAndView mv=new ModelAndView();
		mv.setViewName("modules/spruce/content/columnarticle");
		List<SpruceColumn> scs = new ArrayList<SpruceColumn>();//栏目列表
		scs=spruceColumnService.findParentColumns4Edit(null);
		mv.addObject("columns",scs);
		return mv;
	}
	/*
	 * 为栏目下所拥有的文章列表提供分页支持数据
	 */
	@RequestMapping(value = "/listcolumnarticle.json", method = RequestMethod.GET)
	@ResponseBody
	public HttpEntity<List<ContentArticle>> listArticle(@RequestParam(value="columnId",required = false) String columnId,@RequestHeader(value="Range") final String range) {
		// The column is looked up first from the optional columnId, and the resulting
		// SpruceColumn, not the id, is given to listArticleByColumn.
		SpruceColumn sc=spruceColumnService.findone(columnId);//获取栏目
		PageRequest pr = null;
		// This uses the same Range handling as the member list. For items=20-29, count is 10 and
		// page is 29/10 = 2, zero-based, which is rows 20 to 29. A header not in the form
		// items=a-b throws while parsing.
		String[] parsed = range.replaceAll("items=", "").split("-");
		Integer firstResult = new Integer(parsed[0]);
		Integer lastResult = new Integer(parsed[1]);
		//每页的行数由请求的范围决定
		Integer count = lastResult - firstResult + 1;
		Integer page = 0;
		if (count != null && count != 0) {
			page = lastResult / count;
		}
		pr= new PageRequest(page, count);
		Page<ContentArticle> pageResults = contentArticleService.listArticleByColumn(sc, pr);
		
		HttpHeaders headers = new HttpHeaders();
		Long totalCount = pageResults.getTotalElements();
		// 拼装格式为 || "items 10-19/541"
		StringBuilder builder = new StringBuilder();
		builder.append("items ");
		builder.append(firstResult.toString());
		builder.append("-");
		builder.append(lastResult.toString());
		builder.append("/");
		builder.append(totalCount.toString());

		String rangeValue = builder.toString();
		// Content-Range repeats the requested bounds and adds the column's article total, for
		// example items 20-29/541.
		headers.add("Content-Range", rangeValue);
		return new HttpEntity<List<ContentArticle>>(pageResults.getContent(), headers);
	}
	
	// 树形结构的生成
	@RequestMapping(value="/tree.html",method=RequestMethod.GET)
	public ModelAndView columnTree(@RequestParam(value = "cid", required = false) String id) {
		ModelAndView mv = new ModelAndView();
		// cid is optional and only sets currentColumn. The tree data always comes from
		// findParentColumns4Edit(null), whatever cid is.
		SpruceColumn sc = spruceColumnService.findone(id);
		mv.setViewName("modules/spruce/content/columntree");
		mv.addObject("currentColumn", sc);
		mv.addObject("treeData",spruceColumnService.findParentColumns4Edit(null));
		return mv;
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


	public SpruceTemplateService getSpruceTemplateService() {
		return spruceTemplateService;
	}


	public void setSpruceTemplateService(SpruceTemplateService spruceTemplateService) {
		this.spruceTemplateService = spruceTemplateService;
	}
	
}
