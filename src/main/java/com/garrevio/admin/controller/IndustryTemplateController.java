/*
 * Serves the admin editor for questionnaire templates. It provides HTML pages that show a template
 * with its groups, a group with its questions, and a per-type question form, plus JSON endpoints
 * that save, update, delete and reorder questions and groups. Each handler loads entities through
 * the three injected services, using the ids in the URL path, and puts them into the model or the
 * response. A new question's id is generated on the type-form page and sent back with the form, so
 * addQuestion can tell a first save from a later one by looking that id up. Question types travel
 * between page and server as simple class names and are stored with the com.garrevio.questiontype
 * package in front.
 */
package com.garrevio.admin.controller;

import com.alibaba.fastjson.JSON;
import com.evmero.framework.support.ControllerSupport;
import com.evmero.framework.util.StringUtils;
import com.garrevio.admin.domain.Option;
import com.garrevio.admin.domain.Question;
import com.garrevio.admin.domain.QuestionGroup;
import com.garrevio.admin.domain.QuestionnaireTemplate;
import com.garrevio.admin.service.QuestionGroupService;
import com.garrevio.admin.service.QuestionService;
import com.garrevio.admin.service.QuestionnaireTemplateService;
import com.garrevio.questiontype.QuestionType;
import com.garrevio.questiontype.QuestionTypeUtils;

import java.util.HashMap;
import java.util.List;

import javax.servlet.ServletContext;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.context.ServletContextAware;
import org.springframework.web.servlet.ModelAndView;

/**
 * Requests are mapped under infrastructure/industrytemplate, and as a ServletContextAware bean the
 * container hands in the servlet context through setServletContext.
 */
@Controller
@RequestMapping("infrastructure/industrytemplate")
public class IndustryTemplateController extends ControllerSupport implements ServletContextAware{

	/**
	 * Held only for getServletContext; no handler here reads it.
	 */
	private ServletContext servletContext;

	@Autowired
	private QuestionnaireTemplateService questionnaireTemplateService;
	
	@Autowired
	private QuestionGroupService questionGroupService;
	
	@Autowired
	private QuestionService questionService;
	
	/**
	 * open template page by template id
	 * @param mv
	 * @return
	 */
	@RequestMapping("/{templateId}/edittemplate.html")
	public ModelAndView openTemplatePage(ModelAndView mv,@PathVariable("templateId")String templateId){
		QuestionnaireTemplate qt = 	questionnaireTemplateService.findOne(templateId);
		// Only groups matching filter flag 1 are listed; the base template page runs the same
		// query with the same flag.
		List<QuestionGroup> qgList = questionGroupService.findByTemplateAndFilterFlag(qt, 1);
		mv.addObject("templateId",templateId);
		mv.addObject("template",qt);
		mv.addObject("groupList",qgList);
		mv.setViewName("modules/infrastructure/industry/industrytemplatepage");
		return mv;
	}
	
	/**
	 * whole system open base template page.
	 * @param mv
	 * @return
	 */
	@RequestMapping("/editbasetemplate.html")
	public synchronized ModelAndView openBaseTemplatePage(ModelAndView mv){
		// synchronized makes concurrent requests for this page run one at a time on this
		// controller instance. The page reuses the industrytemplatepage view and differs only in
		// finding the template without an id and in setting baseTemplateFlag.
		QuestionnaireTemplate qt = 	questionnaireTemplateService.findBaseTemplate();
		
		List<QuestionGroup> qgList = questionGroupService.findByTemplateAndFilterFlag(qt, 1);
		// The id is read from the loaded template, so if findBaseTemplate returned null this call
		// would throw NullPointerException.
		mv.addObject("templateId",qt.getId());
		mv.addObject("template",qt);
		mv.addObject("groupList",qgList);
		mv.addObject("baseTemplateFlag",true);
		mv.setViewName("modules/infrastructure/industry/industrytemplatepage");
		return mv;
	}
	
	/**
	 * open question group page
	 * @param mv
	 * @param groupId . if groupId is add , this is create a new group
	 * @return
	 * @throws Exception 
	 */
	@RequestMapping("/{templateId}/group_{groupId}.html")
	public ModelAndView groupQuestionPage(ModelAndView mv,@PathVariable("templateId")String templateId,@PathVariable("groupId")String groupId) throws Exception{
		QuestionnaireTemplate qt = 	questionnaireTemplateService.findOne(templateId);
		QuestionGroup qg = null ;
		// The literal "add" in the group slot builds and stores a fresh group named 新问题组 with an
		// optional number of 10 on every such request, and the page then shows that new group. Any
		// other value is looked up as a group id.
		if(groupId.equals("add")){
			qg =	new QuestionGroup();
			qg.setName("新问题组");
			qg.setQuestionTemplate(qt);
			qg.setOptionalNumber(10);
			questionGroupService.addGroup(qg,qt);
		}else{
			qg = 	questionGroupService.findOne(groupId);
		}
		
		List<Question> questionList = questionService.findByTemplateAndGroupAndFilterFlag(qt, qg, 1);
		mv.addObject("group",qg);
		mv.addObject("questionList",questionList);
		mv.addObject("template",qt);
		
		// Maps each registered type's fully qualified class name to its display name, for example
		// com.garrevio.questiontype.OptionQuestion to that type's getName(). Two entries of the
		// same class collapse into one key.
		HashMap<String,String> questionTypes = new HashMap<String,String>();
		
		for(QuestionType qType : QuestionTypeUtils.types){
			questionTypes.put(qType.getClass().getName(), qType.getName());
		}
		
		mv.addObject("questionTypes",questionTypes);
		mv.setViewName("modules/infrastructure/industry/template_group");
		return mv;
	}
	
	/**
	 * open question page by question type
	 * @param questionType ,. when the type is "com.garrevio.questiontype.OptionQuestion",the questiontype was transformed as com_garrevio_questiontype_OptionQuestion
	 * @param mv
	 * @return
	 * @throws ClassNotFoundException 
	 * @throws IllegalAccessException 
	 * @throws InstantiationException 
	 */
	@RequestMapping("/{templateId}/{groupId}/question_{questionType}.html")
	public ModelAndView QuestionPage(ModelAndView mv,
			@PathVariable("templateId")String templateId,
			@PathVariable("groupId")String groupId,
			@PathVariable("questionType")String questionType) throws InstantiationException, IllegalAccessException, ClassNotFoundException{
		
		QuestionnaireTemplate qt = 	questionnaireTemplateService.findOne(templateId);
		QuestionGroup qg = 	questionGroupService.findOne(groupId);
		
		// Every underscore becomes a dot. For example, com_garrevio_questiontype_OptionQuestion becomes
		// com.garrevio.questiontype.OptionQuestion. A class whose own name contains an underscore
		// therefore cannot be reached through this path.
		questionType = questionType.replace("_", ".");
		// load without initializing and make sure it is a QuestionType before creating an instance
		QuestionType type = Class.forName(questionType, false, IndustryTemplateController.class.getClassLoader())
				.asSubclass(QuestionType.class).newInstance();
		
		mv.addObject("template",qt);
		mv.addObject("group",qg);
		// A new UUID is handed out before anything is saved. The form posts it back as the
		// question id, and addQuestion, finding no stored question with that id, inserts rather
		// than updates.
		mv.addObject("questionId",StringUtils.generateUUID());
		
		// The editor sends back the simple type name, as in QuestionValuePage; addQuestion puts
		// the package back in front.
		mv.addObject("questionType",type.getClass().getSimpleName());
		mv.addObject("questionTypeValue",type.getName());
		
		// Each question type chooses its own form template through getViewName.
		mv.setViewName(type.getViewName());
		
		return mv;
	}
	
	@RequestMapping("/{templateId}/{groupId}/{questionId}.html")
	public ModelAndView QuestionValuePage(ModelAndView mv,
			@PathVariable("templateId")String templateId,
			@PathVariable("groupId")String groupId,
			@PathVariable("questionId")String questionId
			) throws InstantiationException, IllegalAccessException, ClassNotFoundException{
		
		QuestionnaireTemplate qt = 	questionnaireTemplateService.findOne(templateId);
		QuestionGroup qg = 	questionGroupService.findOne(groupId);
		Question q = questionService.findOne(questionId);
		// The stored type is a fully qualified class name, as written by addQuestion, and is
		// instantiated only to read getName and getViewName.
		QuestionType type = (QuestionType) Class.forName(q.getQuestionType()).newInstance();
		
		
		// Stripping the package gives the simple name the editor posts back, so
		// com.garrevio.questiontype.OptionQuestion becomes OptionQuestion.
		String questionType = q.getQuestionType().replace("com.garrevio.questiontype.", "");
		mv.addObject("template",qt);
		mv.addObject("group",qg);
		mv.addObject("questionId",questionId);
		mv.addObject("question",q);
		
		mv.addObject("questionType",questionType);
		mv.addObject("questionTypeValue",type.getName());
		
		// The question's existing options go into the model so the form opens with its choices
		// filled in.
		List<Option> opList  = questionService.findAllOptions(q);
		
		mv.addObject("opList",opList);
		
		mv.setViewName(type.getViewName());
		
		return mv;
	}
	
	@RequestMapping("/{questionId}/getquestion.json")
	@ResponseBody
	public HashMap<String,Object> getQuestion(@PathVariable("questionId")String questionId){
		// Returns the question and its options as one JSON object with the keys question and
		// opList.
		HashMap<String,Object> map = new HashMap<String,Object>();
		Question q = questionService.findOne(questionId);
		List<Option> opList  = questionService.findAllOptions(q);
		map.put("question", q);
		map.put("opList", opList);
		return map;
	}
	
	
	
	/**
	 * save question into template, or update it if it already exists
	 * @param templateId
	 * @param groupId
	 * @param question
	 * @param optionValues
	 * @return
	 * @throws Exception 
	 */
	@RequestMapping("/{templateId}/{groupId}/addquestion.json")
	@ResponseBody
	public Question addQuestion(@PathVariable("templateId")String templateId,@PathVariable("groupId")String groupId,Question question,String optionValues) throws Exception{
			 // optionValues is a JSON array of Option objects sent by the editor.
			 List<Option> opList = JSON.parseArray(optionValues, Option.class);
			 // The editor posts a simple class name, so the package is put in front before lookup
			 // or saving; this is the reverse of the stripping in QuestionValuePage.
			 question.setQuestionType("com.garrevio.questiontype."+question.getQuestionType());
			 // An id not yet stored, such as the UUID from QuestionPage, leads to an insert into
			 // the given template and group. A stored id leads to an update.
			 Question q = questionService.findOne(question.getId());
			 
			 if(q == null){
				 questionnaireTemplateService.addQuestion(templateId,groupId,question,opList);
			 }else{
				 // Options are replaced only when the parsed array has at least one entry; a null
				 // or empty array updates just the question's own fields.
				 if(opList!=null&&opList.size()>0){
					 questionnaireTemplateService.updateQuestion(question, opList);
				 }else{
					 questionnaireTemplateService.updateQuestion(question);
				 }
			 }
		// The bound form object is returned, with its type now fully qualified.
		return question;
	}
	
	@RequestMapping("/updatequestion.json")
	@ResponseBody
	public Question updateQuestion(Question question,String optionValues) throws Exception{
		// The choice rests on the raw string: null or "" skips parsing and updates only the
		// question fields, while any other text is parsed as an Option array and the options are
		// replaced.
		if(optionValues != null && !optionValues.equals("")){
			List<Option> opList = JSON.parseArray(optionValues, Option.class);
			 
			questionnaireTemplateService.updateQuestion(question, opList);
		}else{
			questionnaireTemplateService.updateQuestion(question);
		}
		return question;
	}
	
	/**
	 * delete the question by question id 
	 * @param questionId
	 * @return
	 */
	@RequestMapping("/{questionId}/delquestion.json")
	@ResponseBody
	public String delQuestion(@PathVariable("questionId")String questionId) throws Exception{
		// The id is echoed back so the caller can tell which question was removed.
		questionService.delQuestion(questionId);
		return questionId;
	}
	
	/**
	 * 根据问题ID顺序重新排列问题 by questionIdsStr
	 * @param templateId
	 * @param groupId
	 * @param questionIdsStr
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/{templateId}/{groupId}/reorderquestion.json")
	@ResponseBody
	public String reorderQuestion(@PathVariable("templateId")String templateId,@PathVariable("groupId")String groupId,String questionIdsStr) throws Exception{
		// Spaces are removed before splitting, so "q1, q2 ,q3" becomes [q1, q2, q3], and that
		// array order is passed to the service as the new order. An empty string yields a single
		// empty id.
		String[] questions = questionIdsStr.replaceAll(" ", "").split(",");
		questionnaireTemplateService.reorderQuestion(templateId,groupId,questions);
		return templateId;
	}
	
	@RequestMapping("/{templateId}/reordergroup.json")
	@ResponseBody
	public String reorderGroup(@PathVariable("templateId")String templateId,String groupIdsStr) throws Exception{
		// Same parsing as reorderQuestion, so "g2, g1" becomes [g2, g1]. The handler answers with
		// the literal success.
		String[] groups = groupIdsStr.replaceAll(" ", "").split(",");
		questionGroupService.reorderGroup(templateId,groups);
		return "success";
	}
	
	@Override
	public void setServletContext(ServletContext servletContext) {
		this.servletContext = servletContext;
	}
	
	public ServletContext getServletContext() {
		return servletContext;
	}

	/**
	 * These getters and setters let the services be read or replaced outside field injection.
	 */
	public QuestionnaireTemplateService getQuestionnaireTemplateService() {
		return questionnaireTemplateService;
	}

	public void setQuestionnaireTemplateService(
			QuestionnaireTemplateService questionnaireTemplateService) {
		this.questionnaireTemplateService = questionnaireTemplateService;
	}

	public QuestionGroupService getQuestionGroupService() {
		return questionGroupService;
	}

	public void setQuestionGroupService(QuestionGroupService questionGroupService) {
		this.questionGroupService = questionGroupService;
	}

	public QuestionService getQuestionService() {
		return questionService;
	}

	public void setQuestionService(QuestionService questionService) {
		this.questionService = questionService;
	}

}
