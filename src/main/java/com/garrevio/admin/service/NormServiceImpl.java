/*
 * Turns question groups and questions into flat Norm rows for display and writes edits back. For
 * an industry, its template's groups with filter flag 1 become "group" rows with no parent. For a
 * group, its questions with filter flag 1 become "question" rows whose parent is the group id.
 * updateNorm and updateQuestionCalcMethod load an entity by id, change one field and save it
 * through the matching repository.
 */
package com.garrevio.admin.service;

import com.garrevio.admin.domain.CalcNorm;
import com.garrevio.admin.domain.Industry;
import com.garrevio.admin.domain.Norm;
import com.garrevio.admin.domain.Question;
import com.garrevio.admin.domain.QuestionGroup;
import com.garrevio.admin.domain.QuestionnaireTemplate;
import com.garrevio.admin.repository.QuestionGroupRepository;
import com.garrevio.admin.repository.QuestionRepository;
import com.garrevio.admin.repository.QuestionnaireTemplateRepository;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Singleton;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("com.garrevio.admin.service.normservice")
@Singleton
public class NormServiceImpl implements NormService{
	
	@Autowired
	private QuestionGroupService questionGroupService;
	
	@Autowired
	private QuestionGroupRepository questionGroupRepository;
	
	@Autowired
	private QuestionService questionService;
	
	@Autowired
	private QuestionRepository questionRepository;
	
	@Autowired
	private IndustryService industryService;
	
	@Autowired
	private QuestionnaireTemplateRepository questionnaireTemplateRepository;

	/**
	 * Resolves the industry through industryService.findOne, then builds the same group rows as
	 * listNormByIndustry.
	 */
	@Override
	@Transactional
	public List<Norm> listNormByIndustryId(String ind) {

		Industry industry = industryService.findOne(ind);
		
		QuestionnaireTemplate qt = questionnaireTemplateRepository.findByIndustry(industry);
		
		List<QuestionGroup> qgList = questionGroupService.findByTemplateAndFilterFlag(qt, 1);

		List<Norm> normList = new ArrayList<Norm>();

		for (QuestionGroup qg : qgList) {
			Norm norm = new Norm();

			norm.setId(qg.getId());
			norm.setName(qg.getName());
			norm.setNormCalcValue1(qg.getNormCalculateValue());
			norm.setNormInputValue(qg.getNormInputValue());
			norm.setType("group");
			norm.setParent(null);

			// A group row is marked as having children when at least one of its questions in this
			// template has filter flag 1; this costs one query per group.
			if(questionService.findByTemplateAndGroupAndFilterFlag(qt, qg, 1).size()>0){
				norm.setHasChildren(true);
			}else{
				norm.setHasChildren(false);
			}
	
			normList.add(norm);
		}
		return normList;
	}

	/**
	 * Builds the same rows as listNormByIndustryId, but starts from an industry that is already
	 * loaded.
	 */
	@Override
	@Transactional
	public List<Norm> listNormByIndustry(Industry ind) {

		QuestionnaireTemplate qt = questionnaireTemplateRepository.findByIndustry(ind);
		
		List<QuestionGroup> qgList = questionGroupService.findByTemplateAndFilterFlag(qt, 1);

		List<Norm> normList = new ArrayList<Norm>();

		for (QuestionGroup qg : qgList) {
			Norm norm = new Norm();

			norm.setId(qg.getId());
			norm.setName(qg.getName());
			norm.setNormCalcValue1(qg.getNormCalculateValue());
			norm.setNormInputValue(qg.getNormInputValue());
			norm.setType("group");
			norm.setParent(null);

			if(questionService.findByTemplateAndGroupAndFilterFlag(qt, qg, 1).size()>0){
				norm.setHasChildren(true);
			}else{
				norm.setHasChildren(false);
			}

			normList.add(norm);
		}
		return normList;
	}

	@Override
	@Transactional
	public List<Norm> listNormByGroup(String groupId){

		QuestionGroup qg = questionGroupService.findOne(groupId);

		List<Question> qList = questionService.findByGroupAndFilterFlag(qg, 1);

		List<Norm> normList = new ArrayList<Norm>();

		for (Question q : qList) {

			Norm norm = new Norm();

			norm.setId(q.getId());
			norm.setName(q.getName());
			
			int i = 1;
			for (CalcNorm cn : q.getCalcNorms()){
				if (i==1){
					norm.setNormCalcValue1(cn.getNormVlaue());
					norm.setNormCalcValue1DT(cn.getCalcTime());
				}
				if (i==2){
					norm.setNormCalcValue2(cn.getNormVlaue());
					norm.setNormCalcValue2DT(cn.getCalcTime());
				}
				if (i==3){
					norm.setNormCalcValue3(cn.getNormVlaue());
					norm.setNormCalcValue3DT(cn.getCalcTime());
				}
				i++;
			}

			// A null calculation method is shown as an empty string.
			norm.setCalcMethod(q.getCalcMethod() != null ? q.getCalcMethod().toString() : "");
			norm.setNormInputValue(q.getNormInputValue());
			norm.setType("question");
			norm.setParent(qg.getId());
			norm.setHasChildren(false);
			
			normList.add(norm);
		}
		return normList;
	}
	
	/**
	 * type selects the entity: "group" updates a QuestionGroup and "question" updates a Question,
	 * each with a fresh updateTime. Any other type changes nothing.
	 */
	@Override
	@Transactional
	public void updateNorm(String id,String type,Float value){
		if(type.equals("group")){
			QuestionGroup qg = questionGroupService.findOne(id);
			qg.setNormInputValue(value);
			qg.setUpdateTime(new Date());
			questionGroupRepository.save(qg);
		} else if(type.equals("question")){
			Question q = questionService.findOne(id);
			q.setNormInputValue(value);
			q.setUpdateTime(new Date());
			questionRepository.save(q);
		}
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

	public IndustryService getIndustryService() {
		return industryService;
	}

	public void setIndustryService(IndustryService industryService) {
		this.industryService = industryService;
	}

	/**
	 * The value "0" clears the question's calculation method, and any other value is stored as
	 * given. An unknown questionId is ignored.
	 */
	@Override
	@Transactional
	public void updateQuestionCalcMethod(String questionId, String calckMethod) {
		Question q = questionRepository.findOne(questionId);
		if(q != null){
			if(!calckMethod.equals("0")){
				q.setCalcMethod(calckMethod);
			}else{
				q.setCalcMethodNull();
			}
			questionRepository.save(q);
		}
	}

	public QuestionnaireTemplateRepository getQuestionnaireTemplateRepository() {
		return questionnaireTemplateRepository;
	}

	public void setQuestionnaireTemplateRepository(
			QuestionnaireTemplateRepository questionnaireTemplateRepository) {
		this.questionnaireTemplateRepository = questionnaireTemplateRepository;
	}

	public QuestionGroupRepository getQuestionGroupRepository() {
		return questionGroupRepository;
	}

	public void setQuestionGroupRepository(
			QuestionGroupRepository questionGroupRepository) {
		this.questionGroupRepository = questionGroupRepository;
	}

	public QuestionRepository getQuestionRepository() {
		return questionRepository;
	}

	public void setQuestionRepository(QuestionRepository questionRepository) {
		this.questionRepository = questionRepository;
	}
	
	
}
