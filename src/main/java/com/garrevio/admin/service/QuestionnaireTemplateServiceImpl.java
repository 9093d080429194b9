/*
 * Manages templates and the questions and options inside them, working directly on the
 * repositories. Adding a question saves it at the end of its template-and-group list and then
 * numbers its options one after another. The two-argument update replaces all options in the same
 * way. reorderQuestion renumbers a group's questions from a client id order, and findBaseTemplate
 * creates the base template, which has no industry, the first time it is requested.
 */
package com.garrevio.admin.service;

import com.garrevio.admin.domain.Industry;
import com.garrevio.admin.domain.Option;
import com.garrevio.admin.domain.Question;
import com.garrevio.admin.domain.QuestionGroup;
import com.garrevio.admin.domain.QuestionnaireTemplate;
import com.garrevio.admin.repository.OptionRepository;
import com.garrevio.admin.repository.QuestionGroupRepository;
import com.garrevio.admin.repository.QuestionRepository;
import com.garrevio.admin.repository.QuestionnaireTemplateRepository;

import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import javax.inject.Singleton;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("com.garrevio.admin.service.questiontemplateservice") 
@Singleton
public class QuestionnaireTemplateServiceImpl implements QuestionnaireTemplateService{
	@Autowired 
	private QuestionnaireTemplateRepository questionnaireTemplateRepository;
	@Autowired 
	private QuestionGroupRepository questionGroupRepository;
	@Autowired 
	private OptionRepository optionRepository;
	@Autowired 
	private QuestionRepository questionRepository;
	
	@Override
	@Transactional
	public QuestionnaireTemplate findOne(String id){
		return questionnaireTemplateRepository.findOne(id);
	}
	@Override
	@Transactional
	public QuestionnaireTemplate findBaseTemplate(){
		// The base template is the one whose industry is null. If none exists, it is created on
		// demand as an active template, so callers get a stored template back.
		QuestionnaireTemplate qt=questionnaireTemplateRepository.findByIndustry(null);
		if(qt==null){
			qt=new QuestionnaireTemplate();
			qt.setName("base template");
			qt.setActiveFlag("Y");
			qt.setIndustry(null);
			questionnaireTemplateRepository.save(qt);
		}
		return qt;
	}
	@Override
	@Transactional
	public Industry findIndustry(String templateId){
		QuestionnaireTemplate qt=findOne(templateId);
		Industry ind=qt.getIndustry();//null for the base template
		return ind;
	}
	
	@Override
	@Transactional
	public void addQuestion(String templateId,String groupId,Question question, List<Option> opList) throws Exception{
		// Both the template and the group must exist; otherwise nothing is saved and an exception
		// is thrown.
		QuestionnaireTemplate qt=questionnaireTemplateRepository.findOne(templateId);
		QuestionGroup qg=questionGroupRepository.findOne(groupId);
		if(qt!=null && qg!=null){
			question.setQuestionTemplate(qt);
			question.setQuestionGroup(qg);
			// Appends the question within its template and group: a maximum of 6 gives 7, and an
			// empty group gives 1.
			question.setSortNumber(getMaxNumofQuestion(qt,qg));
			// The question is saved before its options because getMaxNumofQuestionOption reloads
			// it by id and throws if it is not stored.
			questionRepository.save(question);
			if(opList!=null && opList.size()>0){
				for(Option op:opList){
					op.setQuestion(question);
					// Each option takes the next number after those already saved, so three
					// options on a new question get 1, 2 and 3, provided each save is visible to
					// the following max query.
					op.setSortNumber(getMaxNumofQuestionOption(question.getId()));
					optionRepository.save(op);
				}
			}
		}else{
			throw new Exception("Template or Group not found!");
		}
		
	}
	/**
	 * Returns the next option number, not the maximum: a stored maximum of 2 gives 3, and none
	 * gives 1. A question id with no stored question throws.
	 */
	public Integer getMaxNumofQuestionOption(String qId) throws Exception{
		Question q=questionRepository.findOne(qId);
		if(q==null){
			throw new Exception("Can not find a question and get its max sornum of option!");
		}
		Integer maxNum=optionRepository.findMaxSortNumberofOption(q);
		if(maxNum==null){
			maxNum=0;
		}
		return maxNum+1;
	}
	/**
	 * Returns the next question number within one template and group, or 1 when the group holds
	 * none.
	 */
	public Integer getMaxNumofQuestion(QuestionnaireTemplate qt,QuestionGroup qg){
		Integer maxNum=questionRepository.findMaxSortNumberofQuestion(qt, qg);
		if(maxNum==null){
			maxNum=0;
		}
		return maxNum+1;
	}
	
	@Override
	@Transactional
	public void updateQuestion(Question question, List<Option> opList) throws Exception{
		// Only the fields copied below change on the stored question, and its update time is set
		// to now.
		Question oq=questionRepository.findOne(question.getId());
		if(oq==null){
			throw new Exception("Question can not be found");
		}
		oq.setName(question.getName());
		oq.setValue(question.getValue());
		oq.setUpdateTime(new Date());
		oq.setTopFlag(question.getTopFlag());
		oq.setEditFlag(question.getEditFlag());
		oq.setChartOneDimension(question.getChartOneDimension());
		oq.setChartMultiDimension(question.getChartMultiDimension());
		oq.setChartStore(question.getChartStore());
		oq.setChartTime(question.getChartTime());
		oq.setChartTimeDimension(question.getChartTimeDimension());
		questionRepository.save(oq);
		//replace all options of the question
		List<Option> oldOpList=optionRepository.findByQuestionOrderBySortNumberAsc(question);
		for(Option o:oldOpList){
			optionRepository.delete(o);
		}
		if(opList!=null && opList.size()>0){
			for(Option op:opList){
				op.setQuestion(question);
				op.setSortNumber(getMaxNumofQuestionOption(question.getId()));
				optionRepository.save(op);
			}
		}
	}
	
	@Override
	@Transactional
	public void updateQuestion(Question question) throws Exception{
		// Copies the same fields as the two-argument form but leaves the question's options
		// untouched.
		Question oq=questionRepository.findOne(question.getId());
		if(oq==null){
			throw new Exception("Question can not be found");
		}
		oq.setName(question.getName());
		oq.setValue(question.getValue());
		oq.setUpdateTime(new Date());
		oq.setTopFlag(question.getTopFlag());
		oq.setEditFlag(question.getEditFlag());
		oq.setChartOneDimension(question.getChartOneDimension());
		oq.setChartMultiDimension(question.getChartMultiDimension());
		oq.setChartStore(question.getChartStore());
		oq.setChartTime(question.getChartTime());
		oq.setChartTimeDimension(question.getChartTimeDimension());
		questionRepository.save(oq);
	}
	@Override
	@Transactional
	public void reorderQuestion(String templateId,String groupId,String[] questions) throws Exception{
		// Duplicate ids collapse in the set, so the comparison below checks only which flag-1
		// questions are listed, not how often or in what order.
		HashSet<String> questionIds=new HashSet<String>();
		questionIds.addAll(Arrays.asList(questions));
		QuestionnaireTemplate qt=questionnaireTemplateRepository.findOne(templateId);
		QuestionGroup qg=questionGroupRepository.findOne(groupId);
		// Flag-0 questions are not in the client's list; they are renumbered after it in their
		// current sort order.
		List<Question> ql=questionRepository.findByQuestionTemplateAndQuestionGroupAndFilterFlagOrderBySortNumberAsc(qt, qg,0);
		List<Question> qlFiltered=questionRepository.findByQuestionTemplateAndQuestionGroupAndFilterFlagOrderBySortNumberAsc(qt, qg,1);
		HashSet<String> questionIdsOld=new HashSet<String>();
		for(Question q:qlFiltered){
			questionIdsOld.add(q.getId());
		}
		// A missing or extra id throws before any question is saved.
		if(questionIds.equals(questionIdsOld)){
			//given questions first, the others after them
			Integer i=0;
			// Numbering starts at 0: questions [y, x] plus one flag-0 question z become y 0, x 1
			// and z 2.
			for(String qId:questions){
				Question q=questionRepository.findOne(qId);
				q.setSortNumber(i);
				questionRepository.save(q);
				i++;
			}
			for(Question q:ql){
				q.setSortNumber(i);
				questionRepository.save(q);
				i++;
			}
		}else{
			throw new Exception("question list different with quesitons in database");
		}
	}
	
	
	
	/**
	 * These accessors allow each repository to be set directly in place of field injection.
	 */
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
	public OptionRepository getOptionRepository() {
		return optionRepository;
	}
	public void setOptionRepository(OptionRepository optionRepository) {
		this.optionRepository = optionRepository;
	}
	public QuestionRepository getQuestionRepository() {
		return questionRepository;
	}
	public void setQuestionRepository(QuestionRepository questionRepository) {
		this.questionRepository = questionRepository;
	}
	
}
