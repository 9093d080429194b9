/*
 * Contract for the question groups of a questionnaire template: lookups, adding, deleting and sort
 * order. IndustryServiceImpl uses findByTemplate, addGroup and delGroup to copy and remove a
 * template's groups, and NormServiceImpl uses findByTemplateAndFilterFlag with flag 1.
 */
package com.garrevio.admin.service;

import com.evmero.framework.business.BusinessException;
import com.garrevio.admin.domain.QuestionGroup;
import com.garrevio.admin.domain.QuestionnaireTemplate;

import java.util.List;

public interface QuestionGroupService {
	
	QuestionGroup findOne(String id);
	
	QuestionGroup findByName(String name);
	
	List<QuestionGroup> findAll();

	List<QuestionGroup> findByTemplate(QuestionnaireTemplate template);
	
	List<QuestionGroup> findByTemplateAndFilterFlag(QuestionnaireTemplate template,Integer filterFlag);
	
	void addGroup(QuestionGroup group);
	
	void delGroup(String id) throws Exception;
	
	void delGroup(QuestionGroup group) throws Exception;
	
	void updateGroup(QuestionGroup group) throws BusinessException;

	Integer getMaxSortNumber(QuestionnaireTemplate template);

	void addGroup(QuestionGroup group, QuestionnaireTemplate template);
	
	void reorderGroup(String templateId,String[] ids) throws Exception;
	
}
