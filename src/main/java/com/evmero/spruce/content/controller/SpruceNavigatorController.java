/*
 * Serves the admin pages and JSON endpoints for the navigator tree: listing children of a parent,
 * the create and edit form, saving, deleting, and two picker pages for choosing a column or
 * article as a navigator's target. Both form views use the navigatorinfo template, filled with
 * parent candidates from SpruceNavigatorService, and the edit form also resolves the navigator's
 * link to a column label or an article title. Create and update run through
 * ResponseMessage.handleException and print the message inside an HTML textarea, while delete
 * returns the message as the response body. The article picker's grid pages through articles with
 * an HTTP Range header.
 */
package com.evmero.spruce.content.controller;

import com.evmero.framework.business.BusinessHandler;
import com.evmero.framework.business.ResponseMessage;
import com.evmero.framework.support.ControllerSupport;
import com.evmero.spruce.content.model.ContentArticle;
import com.evmero.spruce.content.model.SpruceColumn;
import com.evmero.spruce.content.model.SpruceNavigator;
import com.evmero.spruce.content.service.ContentArticleService;
import com.evmero.spruce.content.service.SpruceColumnService;
import com.evmero.spruce.content.service.SpruceNavigatorService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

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
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping("spruce/content/navigator")
public class SpruceNavigatorController extends ControllerSupport{
	
	/**
	 * The three services are field-injected; the accessors at the end of the class expose and
	 * replace them.
	 */
	@Autowired
	private SpruceNavigatorService spruceNavigatorService;
	@Autowired
	private SpruceColumnService spruceColumnService;
	@Autowired
	private ContentArticleService contentArticleService;
	
	@RequestMapping(value="/list.json", method=RequestMethod.GET)
	@ResponseBody
	public List<SpruceNavigator> listByParent(@RequestParam(value="parent",required=false)String parent){
		// The empty list is replaced at once, so the client gets exactly the list findByParent
		// returns.
		List<SpruceNavigator> sns = new ArrayList<SpruceNavigator>();
		sns = spruceNavigatorService.findByParent(parent);
		return sns;
	}

	/**
	 * @param parentId required为false表示该字段不是必须填入的
	 */
	@RequestMapping(value="/new.html", method=RequestMethod.GET)
	public ModelAndView add(ModelAndView mv,@RequestParam(value="parentId",required=false)String parentId) throws Exception{
		mv.setViewName("modules/spruce/content/navigatorinfo");
		mv.addObject("operation", "new");
		// The optional parentId goes to the view as parent and is null when the request has none;
		// operation marks the form as a create.
		mv.addObject("parent", parentId);
		// No navigator exists yet, so null is passed to the parent-candidate lookup, where the
		// edit form passes its own id.
		List<SpruceNavigator> navigators = spruceNavigatorService.findParentNavigators4Edit(null);
		mv.addObject("navigators", navigators);
		return mv;
	}
	
	@RequestMapping(value="/{id}/update.html", method=RequestMethod.GET)
	public ModelAndView update(ModelAndView mv,@PathVariable("id")String id){
		mv.setViewName("modules/spruce/content/navigatorinfo");
		// The id must name an existing navigator, because sn is used below without a null check.
		SpruceNavigator sn = spruceNavigatorService.findOne(id);
		// For COLUMN and ARTICLE types the link holds the id of the target column or article,
		// which is looked up to show a readable name. A target that no longer resolves shows as an
		// empty string, and other types add neither attribute.
		if(sn.getType()!=null){
			if("COLUMN".equals(sn.getType().toString())){
				String columnLabel = "";
				SpruceColumn sColumn = spruceColumnService.findone(sn.getLink());
				if(sColumn != null){
					columnLabel = sColumn.getLabel();
				}
				mv.addObject("columnLabel",columnLabel);
			}
			if("ARTICLE".equals(sn.getType().toString())){
				String articleTitle = "";
				ContentArticle ca  = contentArticleService.findOne(sn.getLink());
				if(ca!=null){
					articleTitle = ca.getTitle();
				}
				mv.addObject("articleTitle",articleTitle);
			}
		}
		mv.addObject("sn", sn);
		// Edit mode passes the navigator's own id to findParentNavigators4Edit.
		mv.addObject("navigators",spruceNavigatorService.findParentNavigators4Edit(sn.getId()));
		return mv;
	}
	
	
	@RequestMapping(value="/listcolumnarticle.json", method=RequestMethod.GET)
	@ResponseBody
	public HttpEntity<List<ContentArticle>> listArticle(@RequestParam(value="title",required=false)String title,@RequestHeader("Range")String range){
		// The required Range header is expected as items=first-last, e.g. items=20-39; the prefix
		// is stripped and the two numbers are split on the dash.
		String[] parsed = range.replaceAll("items=", "").split("-");
		Integer firstResult = new Integer(parsed[0]);
		Integer lastResult = new Integer(parsed[1]);
		// The zero-based page comes from the inclusive range: items=20-39 gives count 20 and page
		// 39/20 = 1, and items=0-19 gives page 0. With a count of zero the division is skipped and
		// page stays 0.
		Integer count = lastResult-firstResult+1;
		Integer page=0;
		if(count==null||count==0){
		}else{
			page = lastResult/count;
		}
		PageRequest pr = new PageRequest(page, count);
		Page<ContentArticle> pageResults = contentArticleService.listArticleByTitle(title, pr);
		HttpHeaders headers = new HttpHeaders();
		Long totalCount = pageResults.getTotalElements();
		// Content-Range echoes the requested first and last indexes with the total, e.g. items
		// 20-39/57, so the grid learns how many matching articles exist in all.
		String rangeValue = "items "+firstResult.toString()+"-"+lastResult.toString()+"/"+totalCount.toString();
		headers.add("Content-Range", rangeValue);
		return new HttpEntity<List<ContentArticle>>(pageResults.getContent(),headers);
	}
	
	@RequestMapping(value="/{id}/update.json")
	public void update(@PathVariable("id")final String id,final SpruceNavigator sn,HttpServletResponse response) throws IOException{
		// sn is bound from the request parameters, and the path id is set on it so the update
		// targets that navigator whatever id the form sent.
		sn.setId(id);
		ResponseMessage<String> rm = ResponseMessage.handleException(new BusinessHandler<String>() {

			@Override
			public String handle() throws Exception {
				spruceNavigatorService.updateNavigator(sn);
				return sn.getId();
			}
		}, logger);
		// The message is written as an HTML page with its text inside a textarea, typed text/html,
		// rather than as a JSON body.
		response.setContentType("text/html;charset=UTF-8");
		response.getWriter().print("<html><body><textarea>"+rm.toString()+"</textarea></body></html>");
	}
	
	@RequestMapping(value="/{id}/delete.json")
	@ResponseBody
	public ResponseMessage<String> delete(@PathVariable("id")final String id){
		// Deletion uses the same handleException wrapper, but the message is returned as the
		// response body instead of being printed into HTML.
		ResponseMessage<String> rm = ResponseMessage.handleException(new BusinessHandler<String>(){

			@Override
			public String handle() throws Exception {
				spruceNavigatorService.delete(id);
				return id;
			}
		}, logger);
		return rm;
	}
	

	
	
	
	@RequestMapping(value="/new.json")
	@ResponseBody
	public void add(final SpruceNavigator sn,HttpServletResponse response) throws IOException{
		// This is the create counterpart of update.json. The handler returns sn.getId() after
		// addNewNavigator has run, and the message is printed in the same textarea page.
		ResponseMessage<String> rm = ResponseMessage.handleException(new BusinessHandler<String>() {

			@Override
			public String handle() throws Exception {
				spruceNavigatorService.addNewNavigator(sn);
				return sn.getId();
			}
		}, logger);
		response.setContentType("text/html;charset=UTF-8");
		response.getWriter().print("<html><body><textarea>"+rm.toString()+"</textarea></body></html>");	
	}
	
	
	
	
	
	@RequestMapping(value="/selectcolumn.html")
	public ModelAndView columnPage(ModelAndView mv){
		mv.setViewName("modules/spruce/content/navigator_columntree");
		// Both picker pages load columns through findParentColumns4Edit(null). This one renders
		// the column tree view, and articlePage renders the column-and-article view.
		List<SpruceColumn> columns = spruceColumnService.findParentColumns4Edit(null);
		mv.addObject("columns",columns);
		
		return mv;
	}
	
	
	@RequestMapping(value="/selectarticle.html")
	public ModelAndView articlePage(ModelAndView mv){
		mv.setViewName("modules/spruce/content/navigator_columnarticle");
		List<SpruceColumn> scs = new ArrayList<SpruceColumn>();
		scs = spruceColumnService.findParentColumns4Edit(null);
		mv.addObject("columns",scs);
		return mv;
	}
	
	
	
	
	
	/**
	 * These are plain accessors for the injected services.
	 */
	public SpruceNavigatorService getSpruceNavigatorService() {
		return spruceNavigatorService;
	}

	public void setSpruceNavigatorService(
			SpruceNavigatorService spruceNavigatorService) {
		this.spruceNavigatorService = spruceNavigatorService;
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

	

}
