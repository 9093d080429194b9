/*
 * Maps one article as a JPA entity whose rows Jackson and Spring form binding read and write
 * through the getters and setters. The article belongs to a SpruceColumn through a many-to-one
 * link that is left out of JSON, so the column travels as the plain columnId string instead.
 */
package com.evmero.spruce.content.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Transient;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * The id is assigned by the caller (the editor URL's id).
 */
@Entity(name = "EvmeroSpruceContentArticleAudit")
public class ContentArticle {

	@Id
	private String id;
	private String title;
	private String author;
	private String keywords;
	private String summary;
	@Lob
	private String content;
	private Integer status;
	private Integer sortNumber;
	/**
	 * Form binding parses issueTime with this pattern: a four-digit year, two-digit month and
	 * two-digit day joined by hyphens.
	 */
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	private Date issueTime;
	private String coverPicture;
	/**
	 * Ignored by Jackson, so serializing an article never pulls in its column.
	 */
	@ManyToOne
	@JsonIgnore
	private SpruceColumn column;
	/**
	 * Not stored. It carries the column's id to and from clients, and nothing in this class keeps
	 * it in step with column, so callers copy it in both directions.
	 */
	@Transient
	private String columnId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getKeywords() {
		return keywords;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Integer getSortNumber() {
		return sortNumber;
	}

	public void setSortNumber(Integer sortNumber) {
		this.sortNumber = sortNumber;
	}

	public Date getIssueTime() {
		return issueTime;
	}

	public void setIssueTime(Date issueTime) {
		this.issueTime = issueTime;
	}

	public String getCoverPicture() {
		return coverPicture;
	}

	public void setCoverPicture(String coverPicture) {
		this.coverPicture = coverPicture;
	}

	public SpruceColumn getColumn() {
		return column;
	}

	public void setColumn(SpruceColumn column) {
		this.column = column;
	}

	public String getColumnId() {
		return columnId;
	}

	public void setColumnId(String columnId) {
		this.columnId = columnId;
	}
}
