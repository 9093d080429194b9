package com.evmero.spruce.content.service;

import com.evmero.spruce.content.model.SpruceColumn;

import java.util.List;

import org.springframework.web.multipart.commons.CommonsMultipartFile;

/**
 * 文章栏目的service接口
 */
public abstract interface SpruceColumnService {
	/**
	 * Description:增加文章栏目
	 *@param sc
	 *@param imageFile
	 *@param image
	 *@param path
	 *@param templateId
	 *@throws Exception
	 */
	abstract void addNewColumn(SpruceColumn sc, CommonsMultipartFile imageFile, String image, String path, String templateId) throws Exception;
	
	/**
	 * Description:更新文章栏目
	 *@param sc
	 *@param imageFile
	 *@param image
	 *@param path
	 *@param templateId
	 *@throws Exception
	 */
	abstract void updateColumn(SpruceColumn sc, CommonsMultipartFile imageFile, String image, String path, String templateId) throws Exception;
	
	/**
	 * Description:通过文章栏目ID查找文章栏目
	 *@param id
	 *@return
	 */
	abstract SpruceColumn findone(String id);
	
	/**
	 * Description:通过父栏目ID来查找子栏目
	 *@param parentId
	 *@return
	 */
	abstract List<SpruceColumn> findByParent(String parentId);

    /**
     * Description: Find all parent columns for edit page, exclude those column children of current column
     *
     * @param currentId
     * @return
     */
    abstract List<SpruceColumn> findParentColumns4Edit(String currentId);
	
	/**
	 * Description:通过ID删除文章栏目
	 *@param id
	 *@param path
	 *@throws Exception
	 */
	abstract void delete(String id, String path) throws Exception;
	
	/**
	 * Description: 获得最大的排序数
	 *@param parentId
	 *@return
	 *@throws Exception
	 */
	abstract Integer getMaxSortNumber(String parentId) throws Exception;
	
	/**
	 * Description: 设置默认的文章ID
	 *@param articleId
	 *@throws Exception
	 */
	abstract void setDefault(String articleId) throws Exception;
}
