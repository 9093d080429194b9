/*
 * Spring Data repository for article attachments keyed by String id, with a derived lookup of all
 * attachments of one article.
 */
package com.evmero.spruce.content.repository;

import com.evmero.spruce.content.model.ContentArticleAttachment;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface ContentArticleAttachmentRepository extends
		JpaRepository<ContentArticleAttachment, String> {
	List<ContentArticleAttachment> findByArticleId(String articleId);
}
