/*
 * Spring Data repository for articles with String ids. It offers paged queries by column, by title
 * substring, and for articles with no column in sortNumber order, plus a bulk update that clears
 * the column of every article in one column.
 */
package com.evmero.spruce.content.repository;

import com.evmero.spruce.content.model.ContentArticle;
import com.evmero.spruce.content.model.SpruceColumn;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

public interface ContentArticleRepository extends JpaRepository<ContentArticle,String>{
	
	Page<ContentArticle> findByColumn(SpruceColumn sc, Pageable pr);
	
    Page<ContentArticle> findByColumnIsNullOrderBySortNumberAsc(Pageable pr);
    
    Page<ContentArticle> findByTitleContaining(String title,Pageable pr);
    
    @Modifying
    @Query("update EvmeroSpruceContentArticleAudit a set a.column=null where a.column.id=?1")
    int setColumnNull(String columnId);
}
