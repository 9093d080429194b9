/*
 * Serves the admin page for maintaining norm values per industry and the JSON endpoints behind it.
 * normPage supplies the parent industries and the names of every Question.CalcMethods constant.
 * listNorm then loads norms for one industry, either all of them or only those under one group.
 * updateNorm and updateCalcMethod write single values back through NormService.
 */
package com.garrevio.admin.controller;

import com.evmero.framework.support.ControllerSupport;
import com.garrevio.admin.domain.Industry;
import com.garrevio.admin.domain.Norm;
import com.garrevio.admin.domain.Question;
import com.garrevio.admin.service.IndustryService;
import com.garrevio.admin.service.NormService;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContext;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.context.ServletContextAware;
import org.springframework.web.servlet.ModelAndView;

/**
 * 页面配置管理控制器定义，行业库维护之基础数据维护模块，基准值管理控制器
 *
 */
@Controller
@RequestMapping("infrastructure/norm")
public class NormController extends ControllerSupport implements ServletContextAware {
	/**ServletContext*/
	private ServletContext servletContext;
	
	/**
	 * Resolves the industries for the page list and for the id sent to listNorm.
	 */
	@Autowired
	private IndustryService industryService;
	
	@Autowired
	private NormService normService;

	
	/**
	 * 基础数据维护页面加载。
	 * @param mv 返回ModelAndView对象。
	 * @return 返回ModelAndView对象。
	 */
	@RequestMapping(value="/norm.html",method=RequestMethod.GET)
	public ModelAndView normPage(ModelAndView mv){
		mv.setViewName("modules/infrastructure/norm/norm");
		
		// This empty list is replaced by the service result below.
		List<Industry> indList = new ArrayList<Industry>();
		List<String> normCalcMethods = new ArrayList<String>();
		// The names come from toString of each constant, in declaration order, and fill the
		// calculation-method choices on the page.
		for(Question.CalcMethods cm:Question.CalcMethods.values()){
			normCalcMethods.add(cm.toString());
		}
		
		// A null argument is passed to the service, which decides what null selects.
		indList = industryService.findParentIndustry4Edit(null);
		
		mv.addObject("industries",indList);
		mv.addObject("normCalcMethods",normCalcMethods);
		return mv;
	}
	
	/**
	 * 根据groupId判断获得基准值List。
	 * @param industryId 行业ID。
	 * @param groupId 组ID。
	 * @return 基准值List。
	 */
	@RequestMapping(value="/listnorm.json",method=RequestMethod.GET)
	@ResponseBody
	public List<Norm> listNorm( 
			@RequestParam(value="industryId",required=false)String industryId,
			@RequestParam(value="parent",required=false)String groupId){
			
		List<Norm> normList = new ArrayList<Norm>();
		// industryId is optional. When findOne gives null, the method answers with an empty list
		// rather than an error.
		Industry ind = industryService.findOne(industryId);
		if(ind != null){
			// The request parameter named parent carries the group id. Without it, every norm of
			// the industry is listed. With it, only the norms under that group are listed, and the
			// industry found above serves only as a guard.
			if(groupId == null){
				//从根节点出发，取该行业所有准则
				normList = normService.listNormByIndustry(ind);
			}else{
				//从该事件的父节点出发，取该事件下的所有问题
				normList = normService.listNormByGroup(groupId);
			}
		}
		
		return normList;
	}
	
	@RequestMapping("/updatenorm.json")
	public void updateNorm(@RequestParam(value="id",required=true) String normId,
							@RequestParam(value="type",required=true)String normType,
							@RequestParam(value="value",required=true)Float normValue
			){
		
		// All three parameters are required, so a missing id, type or value, or a value that
		// cannot be converted to Float, fails the request before the service is called.
		normService.updateNorm(normId,normType,normValue);
	}
	
	@RequestMapping(value="/updatecalcmethods.json",method=RequestMethod.POST)
	public void updateCalcMethod(@RequestParam(value="questionId",required=true)String questionId,
			@RequestParam(value="calcMethod",required=true)String calcMethod
			){
		
		// Only POST is accepted, and the calculation method string is passed to the service as
		// received, together with the question id it applies to.
		normService.updateQuestionCalcMethod(questionId, calcMethod);
	}

	@Override
	public void setServletContext(ServletContext servletContext) {
		this.servletContext = servletContext;
	}

	/**
	 * @return the servletContext
	 */
	public ServletContext getServletContext() {
		return servletContext;
	}

	/**
	 * @return the industryService
	 */
	public IndustryService getIndustryService() {
		return industryService;
	}

	/**
	 * @param industryService the industryService to set
	 */
	public void setIndustryService(IndustryService industryService) {
		this.industryService = industryService;
	}

	/**
	 * @return the normService
	 */
	public NormService getNormService() {
		return normService;
	}

	/**
	 * @param normService the normService to set
	 */
	public void setNormService(NormService normService) {
		this.normService = normService;
	}
}
