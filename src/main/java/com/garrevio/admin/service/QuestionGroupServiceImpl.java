/*
 * Manages question groups of questionnaire templates. Lookups return groups ordered by sort
 * number, and adds place a group after the template's current last one. Deletes go through
 * QuestionService, so each question and its options are removed before the group row. updateGroup
 * copies editable fields onto the stored entity, and reorderGroup renumbers a template's groups
 * from an id order supplied by the client. Each interface method here is marked @Transactional, so
 * the several steps of delGroup and reorderGroup run in one transaction.
 */
package com.garrevio.admin.service;

import com.evmero.framework.business.BusinessException;
import com.garrevio.admin.domain.Question;
import com.garrevio.admin.domain.QuestionGroup;
import com.garrevio.admin.domain.QuestionnaireTemplate;
import com.garrevio.admin.repository.QuestionGroupRepository;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import javax.inject.Singleton;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("com.garrevio.admin.service.questiongroupservice") 
@Singleton
public class QuestionGroupServiceImpl  implements QuestionGroupService{
	@Autowired 
	private QuestionGroupRepository questionGroupRepository;
	@Autowired
	private QuestionService questionService;
	@Autowired
	private QuestionnaireTemplateService questionnaireTemplateService;
	
	public QuestionGroupServiceImpl() {
		
	}
	@Override
	@Transactional
	public QuestionGroup findOne(String id){
		QuestionGroup qg =questionGroupRepository.findOne(id);
		return qg;
	}
	@Override
	@Transactional
	public QuestionGroup findByName(String name){
		QuestionGroup qg =questionGroupRepository.findByName(name);
		return qg;
	}
	@Override
	@Transactional
	public List<QuestionGroup> findAll(){
		List<QuestionGroup> qgList=questionGroupRepository.findAllByOrderBySortNumber();
		return qgList;
	}
	@Override
	@Transactional
	public List<QuestionGroup> findByTemplate(QuestionnaireTemplate qt){
		return questionGroupRepository.findByQuestionTemplateOrderBySortNumber(qt);
	}
	@Override
	@Transactional
	public List<QuestionGroup> findByTemplateAndFilterFlag(QuestionnaireTemplate qt,Integer filterFlag){
		return questionGroupRepository.findByQuestionTemplateAndFilterFlagOrderBySortNumber(qt,filterFlag);
	}
	@Override
	@Transactional
	public void addGroup(QuestionGroup qg,QuestionnaireTemplate qt){
		// The group takes the next free position in the template: if the template's groups are
		// numbered up to 4 it gets 5, and if there are none it gets 1.
		qg.setSortNumber(getMaxSortNumber(qt));
		questionGroupRepository.save(qg);
	}
	@Override
	@Transactional
	public void addGroup(QuestionGroup qg){
		questionGroupRepository.save(qg);
	}
	@Override
	@Transactional
	public void delGroup(String id)  throws Exception{
		QuestionGroup qg =questionGroupRepository.findOne(id);
		if(qg!=null){
			List<Question> ql=questionService.findByGroup(qg);
			if(ql!=null){
				for(Question q:ql){
					questionService.delQuestion(q);
				}
			}
			questionGroupRepository.delete(id);
		}
	}
	@Override
	@Transactional
	public void delGroup(QuestionGroup oqg)  throws Exception{
		// Re-reads the group by the given object's id and deletes the stored entity rather than
		// the passed one; an id with no stored group does nothing.
		QuestionGroup qg =questionGroupRepository.findOne(oqg.getId());
		if(qg!=null){
			List<Question> ql=questionService.findByGroup(qg);
			if(ql!=null){
				for(Question q:ql){
					questionService.delQuestion(q);
				}
			}
			questionGroupRepository.delete(qg);
		}
	}
	@Override
	@Transactional
	public void updateGroup(QuestionGroup qg)  throws BusinessException{
		// Only the fields copied below change, and sort number and other stored fields keep their
		// saved values. A missing group raises the shared DATA_NOT_FOUND exception.
		QuestionGroup oldQg=questionGroupRepository.findOne(qg.getId());
		if(oldQg==null){
			throw BusinessException.DATA_NOT_FOUND;
		}
		oldQg.setName(qg.getName());
		oldQg.setDisplayValue(qg.getDisplayValue());
		oldQg.setType(qg.getType());
		oldQg.setCustomQuestionType(qg.getCustomQuestionType());
		oldQg.setChartOneDimnsn(qg.getChartOneDimnsn());
		oldQg.setChartMultiDimnsn(qg.getChartMultiDimnsn());
		oldQg.setChartStore(qg.getChartStore());
		oldQg.setChartTime(qg.getChartTime());
		oldQg.setChartTimeDimnsn(qg.getChartTimeDimnsn());
		oldQg.setOptionalNumber(qg.getOptionalNumber());
		questionGroupRepository.save(oldQg);
	}
	@Override
	@Transactional
	public Integer getMaxSortNumber(QuestionnaireTemplate qt){
		// Returns the next position rather than the maximum: a stored maximum of 3 gives 4, and a
		// template with no groups gives 1.
		Integer sortNumber=questionGroupRepository.findMaxSortNumberofQuestionGroup(qt);
		if(sortNumber==null){
			sortNumber=1;
		}else{
			sortNumber=sortNumber+1;
		}
		return sortNumber;
	}
	
	@Override
	@Transactional
	public void reorderGroup(String templateId,String[] groups) throws Exception{
		// Duplicate ids collapse in the set, so the array must hold each filter-flag-1 group of
		// the template (the ones the template page lists); a missing or foreign id throws before
		// any save.
		HashSet<String> groupIds=new HashSet<String>();
		groupIds.addAll(Arrays.asList(groups));
		QuestionnaireTemplate qt=questionnaireTemplateService.findOne(templateId);
		// Groups with filter flag 0 are not part of the client's list; they are renumbered after
		// it and keep their current order.
		List<QuestionGroup> gl=questionGroupRepository.findByQuestionTemplateAndFilterFlagOrderBySortNumber(qt,0);
		List<QuestionGroup> glFiltered=questionGroupRepository.findByQuestionTemplateAndFilterFlagOrderBySortNumber(qt,1);
		HashSet<String> groupIdsOld=new HashSet<String>();
		for(QuestionGroup g:glFiltered){
			groupIdsOld.add(g.getId());
		}
		// The set comparison checks membership only; the array order is what drives the numbering
		// below.
		if(groupIds.equals(groupIdsOld)){
			//given groups first, the others after them
			Integer i=0;
			// Numbering starts at 0: for groups [b, a] plus one flag-0 group c, b gets 0, a gets 1
			// and c gets 2.
			for(String gId:groups){
				QuestionGroup g=questionGroupRepository.findOne(gId);
				g.setSortNumber(i);
				questionGroupRepository.save(g);
				i++;
			}
			for(QuestionGroup g:gl){
				g.setSortNumber(i);
				questionGroupRepository.save(g);
				i++;
			}
		}else{
			throw new Exception("group list different with groups in database");
		}
	}
	
	
	/**
	 * These accessors allow the repository and question service to be set directly instead of
	 * through field injection.
	 */
	public QuestionGroupRepository getQuestionGroupRepository() {
		return questionGroupRepository;
	}
	public void setQuestionGroupRepository(
			QuestionGroupRepository questionGroupRepository) {
		this.questionGroupRepository = questionGroupRepository;
	}
	public QuestionService getQuestionService() {
		return questionService;
	}
	public void setQuestionService(QuestionService questionService) {
		this.questionService = questionService;
	}
}
