/*
 * Service contract for questionnaire templates and the questions inside them: looking up a
 * template, its industry and the base template, and adding, updating and reordering questions
 * together with their options.
 */
package com.garrevio.admin.service;

import com.garrevio.admin.domain.Industry;
import com.garrevio.admin.domain.Option;
import com.garrevio.admin.domain.Question;
import com.garrevio.admin.domain.QuestionnaireTemplate;

import java.util.List;

public interface QuestionnaireTemplateService {
	public QuestionnaireTemplate findOne(String id);
	/**
	 * Returns null for the base template, which has no industry.
	 */
	public Industry findIndustry(String templateId);
	public void addQuestion(String templateId,String groupId,Question question, List<Option> opList) throws Exception;
	public void updateQuestion(Question question, List<Option> opList) throws Exception;
	public void updateQuestion(Question question) throws Exception;
	public void reorderQuestion(String templateId,String groupId,String[] questions) throws Exception;
	public QuestionnaireTemplate findBaseTemplate();
	
}
