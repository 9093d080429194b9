/*
 * Stores article attachments on disk and tracks each one as a ContentArticleAttachment row.
 * Uploads are written under basePath, then ARTICLE_ATTACHMENT, then a folder for the current year,
 * with a UUID-based filename. Each row keeps the client's file name and the relative year/filename
 * path. Removal rebuilds the same absolute path from that relative path and deletes the file after
 * the row. Upload first makes sure an article row with the given id exists.
 */
package com.evmero.spruce.content.service;

import com.evmero.framework.business.BusinessException;
import com.evmero.framework.util.FileInfo;
import com.evmero.framework.util.FileUtils;
import com.evmero.spruce.Path;
import com.evmero.spruce.content.model.ContentArticle;
import com.evmero.spruce.content.model.ContentArticleAttachment;
import com.evmero.spruce.content.repository.ContentArticleAttachmentRepository;
import com.evmero.spruce.content.repository.ContentArticleRepository;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.List;

import javax.inject.Singleton;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.FileCopyUtils;
import org.springframework.web.multipart.commons.CommonsMultipartFile;

@Service
@Singleton
public class ContentArticleAttachmentServiceImpl implements
		ContentArticleAttachmentService {

	@Autowired
	private ContentArticleAttachmentRepository contentArticleAttachmentRepository;

	@Autowired
	private ContentArticleRepository contentArticleRepository;

	@Override
	@Transactional
	public List<ContentArticleAttachment> findByArticleId(String id) {
		return contentArticleAttachmentRepository.findByArticleId(id);
	}

	@Override
	@Transactional
	public FileInfo uploadAttachments(String articleId,
			CommonsMultipartFile[] files, String basePath)
			throws BusinessException, IOException {
		// An unknown article id gets an empty article saved under that id before any file is
		// stored.
		ContentArticle article = contentArticleRepository.findOne(articleId);
		if (article == null) {
			article = new ContentArticle();
			article.setId(articleId);
			this.getContentArticleRepository().save(article);
		}
		// Files are grouped in a folder named after the current calendar year, and the same value
		// starts the relative path stored on each row.
		String dirPath = String.valueOf(Calendar.getInstance().get(
				Calendar.YEAR));
		FileInfo info = new FileInfo();
		// Null entries, entries without a file item and empty files are skipped. info is
		// overwritten for each stored file, so it describes only the last one; when no file is
		// stored the caller gets a FileInfo with nothing set.
		for (CommonsMultipartFile file : files) {
			if (file == null || file.getFileItem() == null
					|| file.getFileItem().getSize() <= 0)
				continue;

			// The stored name comes from generateUUIDFilename applied to the client's name, while
			// the client's own name is kept on the row as name.
			String filename = FileUtils.generateUUIDFilename(file.getFileItem()
					.getName());
			File dir = new File(basePath + File.separator
					+ Path.ARTICLE_ATTACHMENT + File.separator + dirPath);

			// mkdirs also creates any missing parent folders.
			if (!dir.exists())
				dir.mkdirs();
			FileOutputStream fo = new FileOutputStream(basePath
					+ File.separator + Path.ARTICLE_ATTACHMENT + File.separator
					+ dirPath + File.separator + filename);

			// write file to the file system
			InputStream in = file.getInputStream();
			FileCopyUtils.copy(in, fo);
			in.close();
			fo.close();
			ContentArticleAttachment attach = new ContentArticleAttachment();
			attach.setName(file.getFileItem().getName());
			// The relative path uses a forward slash; removeAttachment prefixes it with basePath
			// and ARTICLE_ATTACHMENT to find the file again.
			attach.setFilename(dirPath + "/" + filename);
			attach.setArticleId(articleId);
			contentArticleAttachmentRepository.save(attach);
			info.setFile(dirPath + "/" + filename);
			info.setName(filename);
			info.setType(FileUtils.getFileExtention(filename).toLowerCase());
			info.setSize(file.getSize());
		}
		return info;
	}

	@Override
	@Transactional
	public void removeAttachment(String attachId, String basePath) {
		ContentArticleAttachment attach = contentArticleAttachmentRepository
				.findOne(attachId);
		// An unknown attachment id is ignored without error.
		if (attach == null) {
			return;
		}
		String filename = basePath + File.separator + Path.ARTICLE_ATTACHMENT
				+ File.separator + attach.getFilename();
		// The row is deleted first. File.delete reports failure by returning false rather than
		// throwing, and that result is not used.
		contentArticleAttachmentRepository.delete(attach);
		File file = new File(filename);
		file.delete();
	}

	public ContentArticleAttachmentRepository getContentArticleAttachmentRepository() {
		return contentArticleAttachmentRepository;
	}

	public void setContentArticleAttachmentRepository(
			ContentArticleAttachmentRepository contentArticleAttachmentRepository) {
		this.contentArticleAttachmentRepository = contentArticleAttachmentRepository;
	}

	public ContentArticleRepository getContentArticleRepository() {
		return contentArticleRepository;
	}

	public void setContentArticleRepository(
			ContentArticleRepository contentArticleRepository) {
		this.contentArticleRepository = contentArticleRepository;
	}

}
