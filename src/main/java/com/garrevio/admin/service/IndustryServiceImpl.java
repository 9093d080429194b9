/*
 * Manages a tree of industries stored through IndustryRepository, where each industry may own one
 * questionnaire template. The listing methods load industries and fill in display-only data on
 * each one (level, hasChildren, templateFlag) before returning them. New or re-parented industries
 * go after the largest sort number among their siblings, and move reorders siblings by swapping
 * sort numbers with a neighbour. Deleting an industry removes its image file, its template's
 * question groups and the template itself, while creating a template copies the base template's
 * groups. Template icons are kept in GridFS under one bucket name.
 */
package com.garrevio.admin.service;

import com.evmero.framework.business.BusinessException;
import com.evmero.framework.util.FileUtils;
import com.evmero.framework.util.ImageMaker;
import com.evmero.framework.util.MongoUtils;
import com.mongodb.gridfs.GridFSDBFile;
import com.garrevio.admin.domain.Industry;
import com.garrevio.admin.domain.QuestionGroup;
import com.garrevio.admin.domain.QuestionnaireTemplate;
import com.garrevio.admin.repository.IndustryRepository;
import com.garrevio.admin.repository.QuestionnaireTemplateRepository;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Singleton;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.multipart.commons.CommonsMultipartFile;

@Service("com.garrevio.admin.service.industryservice")
@Singleton
public class IndustryServiceImpl implements IndustryService{

	/**
	 * GridFS bucket name shared by findTemplateIcon and findAndUpdateTemplate for template icons.
	 */
	private static String ICON_GRIDFS_NAME = "file_industry_icon";
	
	/**
	 * One shared exception instance, thrown by deleteIndustry whenever the industry still has
	 * child industries.
	 */
	public static IndustryException CHILD_NOT_EMPTY = new IndustryException("CHILD_NOT_EMPTY","子行业必须为空");
	
	public static IndustryException PARENT_NOT_FOUND = new IndustryException("PARENT_NOT_FOUND","父级行业没有找到。");
	
	@Autowired
	MongoTemplate mongoTemplate;
	
	@Autowired
	private IndustryRepository industryRepository;
	
	@Autowired
	private QuestionnaireTemplateRepository questionTemplateRepository;
	
	@Autowired
	private QuestionnaireTemplateService questionnaireTemplateService;
	
	@Autowired
	private QuestionService questionService;
	
	@Autowired
	private QuestionGroupService questionGroupService;
	
	/**
	 * A null id returns null without a query; a found industry has updateParentView called on it
	 * before it is returned.
	 */
	@Override
	@Transactional
	public Industry findOne(String id){
		if(id == null) return null;
		Industry ind = industryRepository.findOne(id);
		if(ind!= null) ind.updateParentView();
		return ind;
	}
	
	/**
	 * Returns the roots (level 0) when parentId is null, otherwise that parent's children: level 1
	 * if the parent is a root, level 2 if the parent has a parent of its own. An unknown parentId
	 * yields an empty list. Each result then gets hasChildren and templateFlag: 0 when it has no
	 * template, 1 when its template's activeFlag is "N", and 2 for any other flag.
	 */
	@Override
	@Transactional
	public List<Industry> findByParent(String parentId){
		List<Industry> res;
		if(parentId ==null){
			res = industryRepository.findByParentIndustryIsNullOrderBySortNumberAsc();
			for(Industry i : res)
				i.setLevel(0);
		}else{
			Industry ind = industryRepository.findOne(parentId);
			// The children are copied into a new list, so the updates below run over a separate
			// list rather than the entity's own collection.
			res = ind == null ? new ArrayList<Industry>() : new ArrayList<Industry>(ind.getChildrenIndustries());
			if(ind != null){
				if(ind.getParentIndustry() == null){
					for(Industry i : res)
						i.setLevel(1);
				}else{
					for(Industry i : res)
						i.setLevel(2);
				}
			}
		}
		// One template lookup is made per returned industry, so the cost grows with the number of
		// siblings.
		for(Industry i : res){
			i.updateParentView();
			i.setHasChildren((i.getChildrenIndustries()!=null && i.getChildrenIndustries().size() > 0) );
			QuestionnaireTemplate qt = questionTemplateRepository.findByIndustry(i);
			if(qt!= null)
				i.setTemplateFlag(qt.getActiveFlag().equals("N") ? 1 : 2);
			else
				i.setTemplateFlag(0);
		}
		return res;
	}
	
	/**
	 * Throws DATA_NOT_FOUND for an unknown id and CHILD_NOT_EMPTY while children remain, so only
	 * leaves can be deleted. The image file is looked up under path + "/upload/img/" and removed
	 * only if it is a regular file. The template's groups are deleted one by one through
	 * questionGroupService before the template, and the industry is deleted last.
	 */
	@Override
	@Transactional
	public void deleteIndustry(String id,String path) throws Exception{
		Industry ind = industryRepository.findOne(id);
		if(ind == null) throw BusinessException.DATA_NOT_FOUND;
		if(ind.getChildrenIndustries().size() > 0) throw CHILD_NOT_EMPTY;
		if(path != null)
			path += "/upload/img/";
		if(ind.getImage() != null && !ind.getImage().equals("")){
			File f = new File(path + ind.getImage());
			if(f.isFile() && f.exists()) f.delete();
		}
		QuestionnaireTemplate qt = questionTemplateRepository.findByIndustry(ind);
		if(qt != null){
			List<QuestionGroup> qgl = questionGroupService.findByTemplate(qt);
			for(QuestionGroup qg : qgl){
				questionGroupService.delGroup(qg.getId());
			}
			questionTemplateRepository.delete(qt);
		}
		industryRepository.delete(ind);
	}
	
	/**
	 * Rejects the update if another industry already has the new name; a match with the same id is
	 * the record itself and passes. If the requested parent differs from the stored one (a root
	 * counts as ""), the industry gets the next sort number under the new parent. A null
	 * activeFlag becomes 0. The image may be replaced, then updateTime is stamped and the record
	 * is saved.
	 */
	@Override
	@Transactional
	public void updateIndustry(Industry ind,CommonsMultipartFile imageFile,String image,String path) throws Exception{
		Industry indOld = industryRepository.findOne(ind.getId());
		if(indOld == null){
			throw BusinessException.DATA_NOT_FOUND;
		}
		List<Industry> indL = industryRepository.findByName(ind.getName());
		for(Industry chkInd : indL){
			if(!chkInd.getId().equals(ind.getId())){
				throw BusinessException.DATA_DUPLICATION;
			}
		}
		
		indOld.setName(ind.getName());
		String parentId = indOld.getParentIndustry() == null ? "" : indOld.getParentIndustry().getId(); 
		if(!parentId.equals(ind.getParent())){
			indOld.setSortNumber(getMaxSortNumber(ind.getParent()));
		}
		indOld.setDescription(ind.getDescription());
		if(ind.getActiveFlag() == null)
			indOld.setActiveFlag(0);
		else{
			indOld.setActiveFlag(ind.getActiveFlag());
		}
		indOld.setParentIndustry(industryRepository.findOne(ind.getParent()));
		uploadIndustryImage(indOld,imageFile,image,path);
		indOld.setUpdateTime(new Date());
		industryRepository.save(indOld);
	}
	
	/**
	 * Any existing industry with the same name causes DATA_DUPLICATION. A non-empty parent id must
	 * resolve to an industry, otherwise DATA_NOT_FOUND is thrown; null or "" makes the new
	 * industry a root. getMaxSortNumber places it last among its siblings, and a null activeFlag
	 * defaults to 0.
	 */
	@Override
	@Transactional
	public void addNewIndustry(Industry ind,CommonsMultipartFile imageFile,String image,String path) throws Exception{
		for(Industry oind : industryRepository.findByName(ind.getName())){
			if(oind != null){
				throw BusinessException.DATA_DUPLICATION;
			}
		}
		
		if(ind.getParent() != null && !ind.getParent().equals("")){
			Industry parent = industryRepository.findOne(ind.getParent());
			if(parent == null){
				throw BusinessException.DATA_NOT_FOUND;
			}
			ind.setParentIndustry(parent);
		}
		uploadIndustryImage(ind,imageFile,image,path);
		ind.setSortNumber(this.getMaxSortNumber(ind.getParent()));
		if(ind.getActiveFlag() == null) ind.setActiveFlag(0);
		industryRepository.save(ind);
	}
	
	/**
	 * Finds the largest sort number among the children of parentId, or among the roots when
	 * parentId is null or "", and returns it plus one. With siblings numbered 1, 2 and 4 it
	 * returns 5; with no siblings the query yields null and 1 is returned. A non-empty id that
	 * matches no industry throws DATA_NOT_FOUND.
	 */
	@Override
	@Transactional
	public Integer getMaxSortNumber(String parentId) throws Exception{
		Integer sortNumber;
		if(parentId != null && !parentId.equals("")){
			Industry parent = industryRepository.findOne(parentId);
			if(parent == null){
				throw BusinessException.DATA_NOT_FOUND;
			}
			sortNumber = industryRepository.findMaxSortNumberOfParentIndustry(parent);
		}else{
			sortNumber = industryRepository.findMaxSortNumberOfRootIndustry();
		}
		if(sortNumber == null)
			sortNumber = 1;
		else
			sortNumber = sortNumber + 1;
		return sortNumber;
	}
	
	/**
	 * Swaps sort numbers with the nearest sibling in the given direction: "down" picks the sibling
	 * with the smallest larger number, "up" the one with the largest smaller number. With ind at 3
	 * and the next sibling at 5, "down" leaves ind at 5 and that sibling at 3. At either end no
	 * neighbour is found and nothing changes, and any other direction is ignored. When parentId is
	 * given, the industry must belong to that parent or DATA_NOT_FOUND is thrown.
	 */
	@Override
	@Transactional
	public void move(String id,String parentId,String direction) throws Exception{
		Industry ind = industryRepository.findOne(id);
		Industry parent = null;
		if(parentId != null){
			parent = industryRepository.findOne(parentId);
			if(!ind.getParentIndustry().getId().equals(parent.getId())){
				throw BusinessException.DATA_NOT_FOUND;
			}
		}
		
		if(direction.equals("down")){
			Industry minInd = industryRepository.findFirstByParentIndustryAndSortNumberGreaterThanOrderBySortNumberAsc(parent, ind.getSortNumber());
			if(minInd != null){
				Integer tmp = minInd.getSortNumber();
				minInd.setSortNumber(ind.getSortNumber());
				ind.setSortNumber(tmp);
				industryRepository.save(minInd);
				industryRepository.save(ind);
			}
		} else if (direction.equals("up")){
			Industry maxInd = industryRepository.findTopByParentIndustryAndSortNumberLessThanOrderBySortNumberDesc(parent, ind.getSortNumber());
			if(maxInd != null){
				Integer tmp = maxInd.getSortNumber();
				maxInd.setSortNumber(ind.getSortNumber());
				ind.setSortNumber(tmp);
				industryRepository.save(maxInd);
				industryRepository.save(ind);
			}
		}
	}
	
	/**
	 * Returns null both when the industry does not exist and when it has no template.
	 */
	@Override
	@Transactional
	public QuestionnaireTemplate findTemplate(String industryId){
		Industry ind = industryRepository.findOne(industryId);
		QuestionnaireTemplate qt = null;
		if(ind != null){
			qt = questionTemplateRepository.findByIndustry(ind);
		}
		return qt;
	}
	
	@Override
	@Transactional
	public GridFSDBFile findTemplateIcon(String templateId) throws Exception{
		QuestionnaireTemplate oqt = questionTemplateRepository.findOne(templateId);
		GridFSDBFile file = MongoUtils.getFile(mongoTemplate, ICON_GRIDFS_NAME, oqt.getImage());
		return file;
	}
	
	/**
	 * The industry must exist. An existing template is renamed, and its updateTime changes only
	 * when the name actually differs. Otherwise a new inactive ("N") template is created and saved
	 * first, so the groups cloned from the base template can point at a stored template. A
	 * non-empty uploaded image is scaled and center-cropped to 100 by 100 and stored in GridFS
	 * with the previous icon id passed along; the final save records the new icon id.
	 */
	@Override
	@Transactional
	public QuestionnaireTemplate findAndUpdateTemplate(String industryId,String name,CommonsMultipartFile imageFile,String image) throws Exception{
		QuestionnaireTemplate oqt = findTemplate(industryId);
		
		Industry ind = findOne(industryId);
		if(ind == null){
			throw BusinessException.DATA_NOT_FOUND;
		}
		
		if(oqt != null){
			if(!oqt.getName().equals(name)){
				oqt.setName(name);
				oqt.setUpdateTime(new Date());
			}
			questionTemplateRepository.save(oqt);
		} else {
			oqt = new QuestionnaireTemplate();
			oqt.setName(name);
			oqt.setActiveFlag("N");
			oqt.setIndustry(ind);
			questionTemplateRepository.save(oqt);
			//复制基准问卷
			QuestionnaireTemplate baseTemplate = questionnaireTemplateService.findBaseTemplate();
			List<QuestionGroup> qgList = questionGroupService.findByTemplate(baseTemplate);
			for(QuestionGroup qg: qgList){
				
				// Each base group is cloned and pointed at the new template before it is added.
				QuestionGroup newQg = qg.clone();
				newQg.setQuestionTemplate(oqt);
				questionGroupService.addGroup(newQg);
				
			}
			
		}
		if(imageFile != null && imageFile.getSize()>0){
			String filename = imageFile.getFileItem().getName();
			byte[] data = ImageMaker.zoomAndCropCenter(imageFile.getInputStream(),100,100,filename,null);
			String uploadFileId = MongoUtils.uploadFile(mongoTemplate, ICON_GRIDFS_NAME, filename, data, image, oqt.getImage());
			oqt.setImage(uploadFileId);
		}
		// This second save stores an icon id set above; without an upload it repeats the earlier
		// save.
		questionTemplateRepository.save(oqt);
		
		return oqt;
	}
	
	/**
	 * Files go under path + "/upload/img/" in a subdirectory named after the current year. The
	 * industry's existing image name is passed in, and the value returned by
	 * FileUtils.saveUUIDFile becomes its image.
	 */
	private void uploadIndustryImage(Industry ind,CommonsMultipartFile imageFile,String image,String path) throws Exception{
		if(path != null) path += "/upload/img/";
		String dirPath = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
		ind.setImage(FileUtils.saveUUIDFile(imageFile, image,ind.getImage(),path,dirPath));
	}
	
	/**
	 * Toggles the industry's template flag: "Y" becomes "N" and any other value becomes "Y". A
	 * null industry, or one without a template, is ignored.
	 */
	@Override
	@Transactional
	public void changTemplateFlag(Industry ind){
		if(ind != null){
			QuestionnaireTemplate qt = questionTemplateRepository.findByIndustry(ind);
			if(qt != null){
				qt.setActiveFlag((qt.getActiveFlag().equals("Y") ? "N" : "Y"));
				questionTemplateRepository.save(qt);
			}
		}
	}
	
	/**
	 * Builds the candidate parents for editing currentId: the whole tree flattened depth-first in
	 * root sort order, leaving out currentId and everything below it.
	 */
	@Override
	@Transactional
	public List<Industry> findParentIndustry4Edit(String currentId){
		List<Industry> res = industryRepository.findByParentIndustryIsNullOrderBySortNumberAsc();
		return fetchChildrenIndustry(res,currentId,null);
	}
	
	/**
	 * Pre-order walk, so each industry is followed by its descendants. An industry matching
	 * currentId is skipped without descending into it, which drops its whole subtree. index
	 * records visited industries (using Industry's equals and hashCode) so none appears twice.
	 * With roots A (children A1, A2) and B, and currentId A1, the result is A, A2, B.
	 */
	private List<Industry> fetchChildrenIndustry(List<Industry> parents,String currentId,Set<Industry> index){
		if(index == null) index = new HashSet<Industry>();
		List<Industry> results = new ArrayList<Industry>();
		for(Industry ind : parents){
			if((currentId != null && !"".equals(currentId) && ind.getId().equals(currentId)) || index.contains(ind)){
				continue;
			}
			ind.updateParentView();
			results.add(ind);
			index.add(ind);
			results.addAll(fetchChildrenIndustry(new ArrayList<Industry>(ind.getChildrenIndustries()),currentId,index));
		}
		return results;
	}
	
	/**
	 * Returns the industry's calcNormFlag, or false when no industry has that id.
	 */
	@Override
	public Boolean getCalcFlag(String industryId){
		Industry ind = industryRepository.findOne(industryId);
		if(ind != null){
			return ind.getCalcNormFlag();
		}
		return false;
	}
	
	

	public IndustryRepository getIndustryRepository() {
		return industryRepository;
	}

	public void setIndustryRepository(IndustryRepository industryRepository) {
		this.industryRepository = industryRepository;
	}

	public QuestionnaireTemplateRepository getQuestionTemplateRepository() {
		return questionTemplateRepository;
	}

	public void setQuestionTemplateRepository(
			QuestionnaireTemplateRepository questionTemplateRepository) {
		this.questionTemplateRepository = questionTemplateRepository;
	}


	public QuestionService getQuestionService() {
		return questionService;
	}

	public void setQuestionService(QuestionService questionService) {
		this.questionService = questionService;
	}

	public QuestionGroupService getQuestionGroupService() {
		return questionGroupService;
	}

	public void setQuestionGroupService(QuestionGroupService questionGroupService) {
		this.questionGroupService = questionGroupService;
	}

	/**
	 * @return the questionnaireTemplateService
	 */
	public QuestionnaireTemplateService getQuestionnaireTemplateService() {
		return questionnaireTemplateService;
	}

	/**
	 * @param questionnaireTemplateService the questionnaireTemplateService to set
	 */
	public void setQuestionnaireTemplateService(
			QuestionnaireTemplateService questionnaireTemplateService) {
		this.questionnaireTemplateService = questionnaireTemplateService;
	}
	
	
	/**
	 * Business error that carries a code and, through the two-argument constructor, a message.
	 */
	public static class IndustryException extends BusinessException{
		
		private static final long serialVersionUID = 1L;
		protected IndustryException(String code) {
			super(code);
		}
		protected IndustryException(String code,String msg) {
			super(code);
			this.setMessage(msg);
		}
	}
}
