/*
 * Declares attachment operations on articles: listing by article id, storing uploaded files with a
 * database row for each, and removing an attachment's row and file.
 */
package com.evmero.spruce.content.service;

import com.evmero.framework.business.BusinessException;
import com.evmero.framework.util.FileInfo;
import com.evmero.spruce.content.model.ContentArticleAttachment;

import java.io.IOException;
import java.util.List;

import org.springframework.web.multipart.commons.CommonsMultipartFile;

public interface ContentArticleAttachmentService {
	
	List<ContentArticleAttachment> findByArticleId(String articleId);
	
	/*1.上传文件
	 *2.保存数据
	 */
	public FileInfo uploadAttachments(String articleId,final CommonsMultipartFile[] files,final String basePath) throws BusinessException, IOException;
	
	/*1.删除附件
	 * 2.删除附件文件
	 */
	public void removeAttachment(String attachId,String webPath);
	
}
