package com.evmero.spruce;

//系统中的全局路径文件
public interface Path {

	// 文章封面图存放路径
	public static final String ARTICLE_COVER = "/upload/cover/";
	
	//文章附件存放路径
	public static final String ARTICLE_ATTACHMENT = "/upload/attachment/";
	
	// 文章的发布内容所显示的图片存放路径
	public static final String ARTICLE_CONTENT_IMAGE = "/upload/articleimages/";
	
	// 栏目封面图存放路径
	public static final String COLUMN_COVER = "/upload/img/";
	
	// 主题页面的外部访问路径的基准路径
	public static final String THEMES_PAGE = "/WEB-INF/views/jsp/themes/";
}
