/*
 * Contract for managing the Industry tree and the questionnaire template attached to each
 * industry. Industries are found by id or parent, then added, edited, deleted and moved, with
 * icons uploaded as multipart files and template icons returned as MongoDB GridFS files. Most
 * mutating methods declare Exception, so callers must handle any failure they raise.
 */
package com.garrevio.admin.service;

import com.mongodb.gridfs.GridFSDBFile;
import com.garrevio.admin.domain.Industry;
import com.garrevio.admin.domain.QuestionnaireTemplate;

import java.util.List;

import org.springframework.web.multipart.commons.CommonsMultipartFile;

public interface IndustryService {
	public Industry findOne(String id);


	public List<Industry> findByParent(String id);
	
	public void deleteIndustry(String id, String parentId) throws Exception;

	/**
	 * The parentId is passed separately from the industry, so the parent is resolved by id rather
	 * than read from the submitted object.
	 */
	public void updateIndustry(Industry industry, CommonsMultipartFile iconFile,
			String userId, String parentId) throws Exception;

	public Integer getMaxSortNumber(String id) throws Exception;

	public void addNewIndustry(Industry industry, CommonsMultipartFile iconFile,
			String userId, String parentId) throws Exception;

	/**
	 * 修改行业结构
	 * 
	 * @param id
	 * @param type
	 * @param parentId
	 */
	public void move(String id, String type, String parentId) throws Exception;

	public QuestionnaireTemplate findTemplate(String id);

	public QuestionnaireTemplate findAndUpdateTemplate(String id,
			String token, CommonsMultipartFile iconFile,String name) throws Exception;

	public GridFSDBFile findTemplateIcon(String id) throws Exception;

	public void changTemplateFlag(Industry industry);

	public List<Industry> findParentIndustry4Edit(String id);

	public Boolean getCalcFlag(String id);
}
