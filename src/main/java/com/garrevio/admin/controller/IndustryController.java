/*
 * Manages a tree of industries, each with an optional parent, plus the questionnaire template and
 * icon attached to an industry. Most handlers call IndustryService directly, and add, update and
 * delete also pass it the web root path from the injected ServletContext. Create, update and
 * template-name changes accept an uploaded file or an image string and reply with an HTML page
 * whose textarea holds the result, while delete returns its ResponseMessage as JSON. Template
 * icons are read from MongoDB GridFS and returned as raw bytes.
 */
package com.garrevio.admin.controller;

import com.evmero.framework.business.BusinessHandler;
import com.evmero.framework.business.ResponseMessage;
import com.evmero.framework.support.ControllerSupport;
import com.mongodb.gridfs.GridFSDBFile;
import com.garrevio.admin.domain.Industry;
import com.garrevio.admin.domain.QuestionnaireTemplate;
import com.garrevio.admin.service.IndustryService;
import com.garrevio.questiontype.QuestionTypeUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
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
@RequestMapping("infrastructure/industry")
public class IndustryController extends ControllerSupport implements ServletContextAware
{
	@Autowired
	private IndustryService industryService;
	
	private ServletContext servletContext;
	
	@RequestMapping(value = "/list.json", method = RequestMethod.GET)
	@ResponseBody
	public List<Industry> listByParent(@RequestParam(value = "parent", required = false) String parent) {
		List<Industry> inds = new ArrayList<Industry>();
		
		// The empty list is replaced by the service result.
		inds = industryService.findByParent(parent);
		
		return inds;
	}
	
	@RequestMapping(value = "/new.html", method = RequestMethod.GET)
	public ModelAndView addPage(@RequestParam(value = "parentId", required = false) String parentId,
			ModelAndView mv) {
		mv.setViewName("modules/infrastructure/industry/industryinfo");
		// parentId may be null; the view receives it as parent so a new industry can be placed
		// under it.
		mv.addObject("parent", parentId);
		return mv;
	}
	
	@RequestMapping("/new.json")
	@ResponseBody
	public void addNew(final Industry ind,
			@RequestParam(value="_imageFile", required=false) final CommonsMultipartFile imageFile,
			@RequestParam(value="_image", required=false) final String image,
			HttpServletResponse response) throws IOException {
		
		ResponseMessage<Object> rm = ResponseMessage.handleException(
				new BusinessHandler<Object>() {
					@Override
					public Object handle() throws Exception {
						// The path is resolved inside the handler, so a failure here is also
						// caught and reported through the message.
						String path = servletContext.getRealPath("/");
						industryService.addNewIndustry(ind, imageFile, image, path);
						return null;
					}
			}, logger);
			
		// Writes the body itself as text/html, placing the message text in a textarea of a minimal
		// HTML page.
		response.setContentType("text/html;charset=UTF-8");
			response.getWriter().print(
					"<html><body><textarea>" + rm.toString()
							+ "</textarea></body></html>");
	}

	
	@RequestMapping(value = "/{id}/update.html", method = RequestMethod.GET)
	public ModelAndView editPage(@PathVariable("id") String id) {
		// Creates its own ModelAndView and reuses the industryinfo view from addPage, here with
		// the stored industry as ind.
		ModelAndView mv = new ModelAndView();
		Industry ind = industryService.findOne(id);
		mv.setViewName("modules/infrastructure/industry/industryinfo");
		mv.addObject("ind", ind);
		return mv;
	}
	
	@RequestMapping("/{id}/update.json")
	public void update(@PathVariable("id") String id,
			final Industry ind,
			@RequestParam(value="_imageFile", required=false) final CommonsMultipartFile imageFile,
			@RequestParam(value="_image", required=false) final String image,
			HttpServletResponse response) throws IOException {
		
		// The id from the path replaces any id bound from the form before the service sees the
		// industry.
		ind.setId(id);
				
		ResponseMessage<Object> rm = ResponseMessage.handleException(
				new BusinessHandler<Object>() {
					@Override
					public Object handle() throws Exception {
						String path = servletContext.getRealPath("/");
						industryService.updateIndustry(ind, imageFile, image, path);
						return null;
					}
				}, logger);
			
		response.setContentType("text/html;charset=UTF-8");
		response.getWriter().print(
				"<html><body><textarea>" + rm.toString()
						+ "</textarea></body></html>");
	}
	
	@RequestMapping("/{id}/delete.json")
	@ResponseBody
	public ResponseMessage<Object> delete(@PathVariable("id") String id) {
	
		// Unlike add and update, the result goes back as the ResponseMessage itself through
		// @ResponseBody.
		ResponseMessage<Object> rm = ResponseMessage.handleException(
				new BusinessHandler<Object>() {
					@Override
					public Object handle() throws Exception {
				        String path = servletContext.getRealPath("/");
						industryService.deleteIndustry(id, path);
		
						return null;
					}
				}, logger);
				
		return rm;
	}
	
	@RequestMapping("/{id}/moveindustry.json")
	public void move(@PathVariable("id") String id,
			@RequestParam(value="parentId", required=false) String parentId, 
			@RequestParam("direction") String direction) throws Exception {
		// No exception wrapper: direction is required and passed on as text for the service to
		// interpret, parentId may be null, and any failure propagates.
		industryService.move(id, parentId, direction);
	}
	
	@RequestMapping("/{id}/edittemplate.html")
	public ModelAndView editTemplateName(ModelAndView mv,
			@PathVariable("id") String industryId) {
		// Fills the templatename view with the template, the industry id and the question types
		// from QuestionTypeUtils.types.
		QuestionnaireTemplate qt = industryService.findTemplate(industryId);
		mv.addObject("template", qt);
		mv.addObject("industryId", industryId);
		mv.addObject("questionTypes", QuestionTypeUtils.types);
		mv.setViewName("modules/infrastructure/industry/templatename");
		return mv;
	}
	
	@RequestMapping("/templateicon/{templateId}")
	public ResponseEntity<byte[]> templateIcon(HttpServletResponse response,
			@PathVariable("templateId") String templateId) throws Exception {
		// The whole GridFS file is copied into memory and returned with status 200; if the service
		// returns null, writeTo throws NullPointerException.
		GridFSDBFile file = industryService.findTemplateIcon(templateId);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		file.writeTo(out);
		return new ResponseEntity<byte[]>(out.toByteArray(), HttpStatus.OK);
	}

	/**
	 * synchronized makes concurrent calls to this method on this controller instance run one at a
	 * time, so find-and-update sequences from different requests do not interleave here.
	 */
	@RequestMapping("/{industryId}/updatetemplatename.json")
	public synchronized void updateTemplateName(HttpServletResponse response,
			@RequestParam(value="name", required=true) String name,
		    @PathVariable("industryId") String industryId,
			@RequestParam(value="_imageFile", required=false) final CommonsMultipartFile imageFile,
			@RequestParam(value="_image", required=false) final String image) throws Exception {
		QuestionnaireTemplate qt = industryService.findAndUpdateTemplate(industryId, name, imageFile, image);
		// A null result becomes a plain Exception that leaves the handler; on success only the
		// template id goes into the textarea.
		if (qt == null)
			throw new Exception ("Could not found a template or create template failed!");
		
		response.setContentType("text/html;charset=UTF-8");
		response.getWriter().print("<html><body><textarea>"+qt.getId()+"</textarea></body></html>");
	}
	
	
	@RequestMapping("/{industryId}/changetemplateflag.json")
	public void changeTemFlag(@PathVariable("industryId") String industryId) {
		// Loads the industry first and passes the entity, not the id, to changTemplateFlag;
		// nothing is sent back in the body.
		Industry ind = industryService.findOne(industryId);
		industryService.changTemplateFlag(ind);
	}
	
	
	@RequestMapping(value = "/getcalcflag.json", method = RequestMethod.GET)
	@ResponseBody
	public Boolean getCalcFlag(@RequestParam(value = "industryId", required = false) String industryId) {
		// The false default is overwritten by the service result; industryId is optional and may
		// reach the service as null.
		Boolean calcFlag= false;
		
		calcFlag = industryService.getCalcFlag(industryId);
		
		return calcFlag;
	}

	public IndustryService getIndustryService() {
		return industryService;
	}

	public void setIndustryService(IndustryService industryService) {
		this.industryService = industryService;
	}

	public ServletContext getServletContext() {
		return servletContext;
	}

	@Override
	public void setServletContext(ServletContext servletContext) {
		this.servletContext = servletContext;
	}


}
