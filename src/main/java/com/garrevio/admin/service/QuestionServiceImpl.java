/*
 * Reads and deletes questions and their options through QuestionRepository and OptionRepository.
 * Both delete paths remove a question's options one at a time before the question row.
 * QuestionGroupServiceImpl uses the object form of delQuestion to clear out a group's questions.
 */
package com.garrevio.admin.service;

import com.garrevio.admin.domain.Option;
import com.garrevio.admin.domain.Question;
import com.garrevio.admin.domain.QuestionGroup;
import com.garrevio.admin.domain.QuestionnaireTemplate;
import com.garrevio.admin.repository.OptionRepository;
import com.garrevio.admin.repository.QuestionRepository;

import java.util.List;

import javax.inject.Singleton;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("com.garrevio.admin.service.questionservice") 
@Singleton
public class QuestionServiceImpl  implements QuestionService {
	@Autowired
	private QuestionRepository questionRepository;
	@Autowired
	private OptionRepository optionRepository;
	
	public QuestionServiceImpl() {
		
	}
	
	@Override
	@Transactional
	public void add(Question q){
		questionRepository.save(q);
	}
	
	@Override
	@Transactional
	public List<Question> findByTemplateAndGroup(QuestionnaireTemplate qt,QuestionGroup qg){
		// Returned in ascending sort-number order.
		List<Question> qlist=questionRepository.findByQuestionTemplateAndQuestionGroupOrderBySortNumberAsc(qt, qg);
		return qlist;
	}
	
	@Override
	@Transactional
	public List<Question> findByTemplateAndGroupAndFilterFlag(QuestionnaireTemplate qt,QuestionGroup qg,Integer filterFlag){
		List<Question> qlist=questionRepository.findByQuestionTemplateAndQuestionGroupAndFilterFlagOrderBySortNumberAsc(qt, qg, filterFlag);
		return qlist;
	}
	
	
	@Override
	@Transactional
	public void delQuestion(String questionId) throws Exception{
		// A missing id is an error here, unlike in the object form below.
		Question q=questionRepository.findOne(questionId);
		if(q==null){
			throw new Exception("Question not found!");
		}
		// Options go first so that none is left referring to a deleted question; a null or empty
		// list skips straight to deleting the question.
		List<Option> opList=optionRepository.findByQuestionOrderBySortNumberAsc(q);
		if(opList!=null && opList.size()>0){
			for(Option o:opList){
				optionRepository.delete(o);
			}
		}
		questionRepository.delete(q);
	}
	
	@Override
	@Transactional
	public void delQuestion(Question question) throws Exception{
		// A null argument, or a question that is no longer stored, returns without error, so group
		// deletion does not fail on questions already removed.
		if(question!=null){
			Question q=questionRepository.findOne(question.getId());
			if(q==null){
				return;
			}
			List<Option> opList=optionRepository.findByQuestionOrderBySortNumberAsc(q);
			if(opList!=null && opList.size()>0){
				for(Option o:opList){
					optionRepository.delete(o);
				}
			}
			questionRepository.delete(q);
		}
	}
	@Override
	@Transactional
	public List<Question> findByGroup(QuestionGroup qg){
		// Unlike the other list queries here, this one requests no sort order, so callers should
		// not depend on the order of the result.
		List<Question> qlist=questionRepository.findByQuestionGroup(qg);
		return qlist;
	}
	
	@Override
	public List<Question> findByGroupAndFilterFlag(QuestionGroup qg,Integer filterFlag){
		// Returns the group's questions that have the given filter flag, in ascending sort-number
		// order.
		List<Question> qlist=questionRepository.findByQuestionGroupAndFilterFlagOrderBySortNumberAsc(qg,filterFlag);
		return qlist;
	}
	
	@Override
	@Transactional
	public Question findOne(String id){
		Question q=questionRepository.findOne(id);
		return q;
	}
	@Override
	@Transactional
	public List<Option> findAllOptions(Question q){
		// Returns the options in ascending sort-number order, the same lookup the delete paths
		// use.
		List<Option> opList=optionRepository.findByQuestionOrderBySortNumberAsc(q);
		return opList;
	}
	
	@Override
	@Transactional
	public List<Question> findByTemplate(QuestionnaireTemplate qt){
		// Requests no sort order, like findByGroup.
		List<Question> ql=questionRepository.findByQuestionTemplate(qt);
		return ql;
	}
	
	public QuestionRepository getQuestionRepository() {
		return questionRepository;
	}
	public void setQuestionRepository(QuestionRepository questionRepository) {
		this.questionRepository = questionRepository;
	}
	public OptionRepository getOptionRepository() {
		return optionRepository;
	}
	public void setOptionRepository(OptionRepository optionRepository) {
		this.optionRepository = optionRepository;
	}
	
	
	
}
