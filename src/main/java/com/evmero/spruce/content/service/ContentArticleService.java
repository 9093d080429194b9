/*
 * Declares article operations: single lookup, saving with a cover image, inline image upload,
 * paging by column or by title, and deletion given a web path for the cover file. The navigator
 * controller uses findOne and listArticleByTitle.
 */
package com.evmero.spruce.content.service;

import com.evmero.spruce.content.model.ContentArticle;
import com.evmero.spruce.content.model.SpruceColumn;

import java.util.Map;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.web.multipart.commons.CommonsMultipartFile;

public interface ContentArticleService {
	public ContentArticle findOne(String id);
	
	/**
	 * id names the article to create or update, and imageFile and image both feed the
	 * cover-picture step. webpath is the root to which the cover folder is appended.
	 */
	public ContentArticle saveArticle(String id,ContentArticle articleData,CommonsMultipartFile imageFile,String image,String webpath) throws Exception;
	
	public Map<String, Object> uploadImage(CommonsMultipartFile imageFile,String webpath) throws Exception;
	
	/**
	 * This method takes no paging argument, unlike listArticleByColumn.
	 */
	public Page<ContentArticle> findArticlesByColumn(SpruceColumn sc);
	
	public Page<ContentArticle> listArticleByColumn(SpruceColumn sc,PageRequest pr);
	
	public void delete(String id,String webpath) throws Exception;
	
	public Page<ContentArticle> listArticleByTitle(String title,PageRequest pr);
}
