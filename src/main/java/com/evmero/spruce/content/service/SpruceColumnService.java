package com.evmero.spruce.content.service;

import com.evmero.spruce.content.model.SpruceColumn;

import java.util.List;

import org.springframework.web.multipart.commons.CommonsMultipartFile;

/**
 * 文章栏目的service接口
 */
public interface SpruceColumnService {
	/**
	 * Description:增加文章栏目
	 *@param sc
	 *@param imageFile
	 *@param image
	 *@param path
	 *@param templateId
	 *@throws Exception
	 */
	void addNewColumn(SpruceColumn sc, CommonsMultipartFile imageFile, String image, String path, String templateId) throws Exception;
	
	/**
	 * Description:更新文章栏目
	 *@param sc
	 *@param imageFile
	 *@param image
	 *@param path
	 *@param templateId
	 *@throws Exception
	 */
	void updateColumn(SpruceColumn sc, CommonsMultipartFile imageFile, String image, String path, String templateId) throws Exception;
	
	/**
	 * Description:通过文章栏目ID查找文章栏目
	 *@param id
	 *@return
	 */
	SpruceColumn findone(String id);
	
	/**
	 * Description:通过父栏目ID来查找子栏目
	 *@param parentId
	 *@return
	 */
	List<SpruceColumn> findByParent(String parentId);

    /**
     * Description: Find all parent columns for edit page, exclude those column children of current column
     *
     * @param currentId
     * @return
     */
    List<SpruceColumn> findParentColumns4Edit(String currentId);
	
	/**
	 * Description:通过ID删除文章栏目
	 *@param id
	 *@param path
	 *@throws Exception
	 */
	void delete(String id, String path) throws Exception;
	
	/**
	 * Description: 获得最大的排序数
	 *@param parentId
	 *@return
	 *@throws Exception
	 */
	Integer getMaxSortNumber(String parentId) throws Exception;
	
	/**
	 * Description: 设置默认的文章ID
	 *@param articleId
	 *@throws Exception
	 */
	void setDefault(String articleId) throws Exception;
}
