/*
 * Updates and deletes question groups through QuestionGroupService. The update handler writes its
 * result itself as a small HTML page with the escaped message inside a textarea. The delete
 * handler returns a plain string instead of a message object.
 */
package com.garrevio.admin.controller;

import com.evmero.framework.business.BusinessHandler;
import com.evmero.framework.business.ResponseMessage;
import com.evmero.framework.support.ControllerSupport;
import com.garrevio.admin.domain.QuestionGroup;
import com.garrevio.admin.service.QuestionGroupService;
import com.garrevio.admin.service.QuestionService;
import com.garrevio.admin.service.QuestionnaireTemplateService;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.context.ServletContextAware;
import org.springframework.web.util.HtmlUtils;

@Controller
@RequestMapping("infrastructure/group")
public class GroupController extends ControllerSupport implements ServletContextAware
{
	private ServletContext servletContext;
	
	@Autowired
	private QuestionnaireTemplateService questionnaireTemplateService;
	
	@Autowired
	private QuestionGroupService questionGroupService;
	
	@Autowired
	private QuestionService questionService;
	
	
	@RequestMapping("/update.json")
	@ResponseBody
	public void updateGroup(final QuestionGroup qg, HttpServletResponse response) throws Exception{
		
		// On success the message carries the group's name; a thrown exception is logged and
		// reported in the message instead.
		ResponseMessage<String> rm = ResponseMessage.handleException(
				new BusinessHandler<String>() {

					@Override
					public String handle() throws Exception {

		
							questionGroupService.updateGroup(qg);
							

						return qg.getName();
					}
				}, logger);

		// The body is written directly to the response. The message text is HTML-escaped so
		// characters such as < and & arrive as entities, and the client reads the message back
		// from the textarea.
		response.setContentType("text/html;charset=UTF-8");
		response.getWriter().print("<html><body><textarea>" + HtmlUtils.htmlEscape(rm.toString()) + "</textarea></body></html>");
	}
	
	@RequestMapping("/{groupId}/delete.json")
	@ResponseBody
	public String deleteGroup(@PathVariable("groupId") String groupId) throws Exception{
																															
		// This call has no handleException wrapper, so a failing delete propagates as an
		// exception; "yes" is returned only after delGroup completes.
		questionGroupService.delGroup(groupId);
		
		return "yes";
	}
	
	@Override
	public void setServletContext(ServletContext servletContext) {
		this.servletContext = servletContext;
	}

	public ServletContext getServletContext() {
		return servletContext;
	}

}
