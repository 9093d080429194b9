/*
 * Service contract for questions and their options: lookups by template, group and filter flag,
 * saving and deleting single questions, and listing the options of a question.
 */
package com.garrevio.admin.service;

import com.garrevio.admin.domain.Option;
import com.garrevio.admin.domain.Question;
import com.garrevio.admin.domain.QuestionGroup;
import com.garrevio.admin.domain.QuestionnaireTemplate;

import java.util.List;

public interface QuestionService {
	 public void add(Question q);
	 public List<Question> findByTemplate(QuestionnaireTemplate qt);
	 public List<Question> findByGroup(QuestionGroup qg);
	 public List<Question> findByGroupAndFilterFlag(QuestionGroup qg,Integer filterFlag);
	 public List<Question> findByTemplateAndGroup(QuestionnaireTemplate qt,QuestionGroup qg);
	 public List<Question> findByTemplateAndGroupAndFilterFlag(QuestionnaireTemplate qt,QuestionGroup qg,Integer filterFlag);
	 /**
	  * In QuestionServiceImpl the id form throws when the question is missing, while the object
	  * form returns quietly.
	  */
	 public void delQuestion(String questionId) throws Exception;
	 public void delQuestion(Question question) throws Exception;
	 public Question findOne(String id);
	 public List<Option> findAllOptions(Question q);
}
