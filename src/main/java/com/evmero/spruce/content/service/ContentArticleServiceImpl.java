/*
 * Implements article storage over ContentArticleRepository and resolves column ids through
 * SpruceColumnRepository. Files go under webpath, then a Path constant, then a folder for the
 * current year: ARTICLE_CONTENT_IMAGE for inline images and ARTICLE_COVER for covers, which delete
 * also uses to remove the cover file with the row. findOne fills columnId from the article's
 * column, and saveArticle reads columnId back to set the column, so a form can carry the column as
 * a plain id.
 */
package com.evmero.spruce.content.service;

import com.evmero.framework.business.BusinessException;
import com.evmero.framework.util.FileUtils;
import com.evmero.framework.util.ImageMaker;
import com.evmero.spruce.Path;
import com.evmero.spruce.content.model.ContentArticle;
import com.evmero.spruce.content.model.SpruceColumn;
import com.evmero.spruce.content.repository.ContentArticleRepository;
import com.evmero.spruce.content.repository.SpruceColumnRepository;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Singleton;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.FileCopyUtils;
import org.springframework.web.multipart.commons.CommonsMultipartFile;

@Service
@Singleton
public class ContentArticleServiceImpl implements ContentArticleService{
	
	@Autowired
	private ContentArticleRepository contentArticleRepository;
	@Autowired
	private SpruceColumnRepository spruceColumnRepository;

	@Override
	@Transactional
	public Page<ContentArticle> findArticlesByColumn(SpruceColumn sc) {
		// The result is always the first page of 20 articles, index 0.
		PageRequest pr = new PageRequest(0,20);
		return contentArticleRepository.findByColumn(sc, pr);
	}
	
	@Override
	@Transactional
	public Page<ContentArticle> listArticleByColumn(SpruceColumn sc,
			PageRequest pr) {
		Page<ContentArticle> results ;
		// A null column selects articles that have no column, ordered by sortNumber ascending;
		// otherwise the page holds that column's articles.
		if(sc==null){
			results = contentArticleRepository.findByColumnIsNullOrderBySortNumberAsc(pr);
		}else{
			results = contentArticleRepository.findByColumn(sc, pr);
		}
		
		return results;
	}
	
	@Override
	@Transactional
	public Page<ContentArticle> listArticleByTitle(String title,
			PageRequest pr) {
		Page<ContentArticle> results;
		// A null title is swapped for an empty search string before the containment query runs.
		if(title==null){
			results = contentArticleRepository.findByTitleContaining("", pr);
		}else{
			results = contentArticleRepository.findByTitleContaining(title, pr);
		}
		return results;
		
		
	}

	@Override
	public Map<String, Object> uploadImage(CommonsMultipartFile imageFile,String webpath) throws Exception {
		  // The content-image constant is appended only when webpath is non-null.
		  if(webpath!=null){
			   webpath = webpath+Path.ARTICLE_CONTENT_IMAGE ;
		  }
		  // The name falls back to an empty string for a null imageFile, but the streams opened
		  // below need a non-null imageFile.
		  String fileName = imageFile!=null ?imageFile.getFileItem().getName().trim():"";
		  fileName = FileUtils.generateUUIDFilename(fileName);
		  String dirPath = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
		  // The path is built by plain concatenation, with no separator added between the
		  // webpath-plus-constant part and the year folder.
		  File dir = new File(webpath+dirPath);
		  if (!dir.exists() || !dir.isDirectory())
			 dir.mkdirs();
	      FileOutputStream fo = new FileOutputStream(webpath+dirPath+"/"+fileName);
	      // write file to the file system
	      InputStream in = imageFile.getInputStream();
	      // The dimensions arrive as an array of width then height, read from a stream of their
	      // own so that the copy below gets every byte.
	      InputStream dimensionIn = imageFile.getInputStream();
	      int[] dim;
	      // The finally block closes all three streams even when reading dimensions or copying
	      // fails.
	      try {
	          dim = ImageMaker.dimensions(dimensionIn);
	          FileCopyUtils.copy(in, fo);
	      } finally {
	          dimensionIn.close();
	          in.close();
	          fo.close();
	      }
		  // The result map describes the stored file: file is the relative year/name path, type is
		  // the lower-cased extension, and width, height and size come from the image and the
		  // upload.
		  Map<String,Object> imageProp = new HashMap<String,Object>(); 
		  imageProp.put("file", dirPath+"/"+fileName);
		  imageProp.put("name", fileName );
		  imageProp.put("type", FileUtils.getFileExtention(fileName).toLowerCase());
		  imageProp.put("width", dim[0]);
		  imageProp.put("height", dim[1]);
		  imageProp.put("size", imageFile.getSize());
		  return imageProp;
	}

	@Override
	public ContentArticle saveArticle(String id,ContentArticle articleData,CommonsMultipartFile imageFile,String image,String webpath) throws Exception {
		// An unknown id creates a new article under that id, so the same call serves both create
		// and update.
		ContentArticle article =contentArticleRepository.findOne(id);
		if(article==null){
			article = new ContentArticle();
			article.setId(id);
		}
		article.setAuthor(articleData.getAuthor());
		article.setKeywords(articleData.getKeywords());
		article.setSummary(articleData.getSummary());
		// The column changes only when columnId is given, so a null columnId keeps the current
		// column. status is likewise kept when null, while issueTime is copied even when null.
		if(articleData.getColumnId()!=null){
			article.setColumn(spruceColumnRepository.findOne(articleData.getColumnId()));
		}
		article.setContent(articleData.getContent());
		article.setTitle(articleData.getTitle());
		if(articleData.getStatus()!=null){
			article.setStatus(articleData.getStatus());
		}
		
		article.setIssueTime(articleData.getIssueTime());
		if(webpath!=null){
			webpath = webpath+Path.ARTICLE_COVER;
		}
		String dirPath = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
		// saveUUIDFile receives the upload, the image argument, the current cover, the cover
		// folder and the year folder, and its result becomes the stored cover path.
		article.setCoverPicture(FileUtils.saveUUIDFile(imageFile, image, article.getCoverPicture(), webpath, dirPath));
		contentArticleRepository.save(article);
		return article;
	}

	@Override
	@Transactional
	public ContentArticle findOne(String id) {
		ContentArticle article =  contentArticleRepository.findOne(id);
		if(article!=null){
			// columnId is filled from the column's id, or set to null when there is no column;
			// saveArticle reads it back.
			article.setColumnId(article.getColumn()==null?null:article.getColumn().getId());
		}
		return article;
	}

	@Override
	@Transactional
	public void delete(String id,String webpath) throws Exception {
		ContentArticle ca = contentArticleRepository.findOne(id);
		if(ca==null){
			// A missing article raises BusinessException.DATA_NOT_FOUND and nothing is deleted.
			throw BusinessException.DATA_NOT_FOUND;
		}else{
			// 删除图片
			if(webpath!=null){
				webpath = webpath+Path.ARTICLE_COVER;
			}
			if(ca.getCoverPicture()!=null && !ca.getCoverPicture().equals("")){
				// The cover path is webpath plus ARTICLE_COVER plus the stored relative cover
				// value. The file is removed only when it exists as a regular file, and the row is
				// deleted afterwards.
				File f = new File(webpath+ca.getCoverPicture());
				if(f.isFile() && f.exists()){
					f.delete();
				}
			}
			//调用数据库，删除数据
			contentArticleRepository.delete(id);
		}
	}

	/**
	 * These are plain accessors for the two injected repositories.
	 */
	public ContentArticleRepository getContentArticleRepository() {
		return contentArticleRepository;
	}

	public void setContentArticleRepository(
			ContentArticleRepository contentArticleRepository) {
		this.contentArticleRepository = contentArticleRepository;
	}

	public SpruceColumnRepository getSpruceColumnRepository() {
		return spruceColumnRepository;
	}

	public void setSpruceColumnRepository(
			SpruceColumnRepository spruceColumnRepository) {
		this.spruceColumnRepository = spruceColumnRepository;
	}

	

}
