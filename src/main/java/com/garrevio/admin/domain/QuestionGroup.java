/*
 * Maps a group of questions in a QuestionnaireTemplate, with display and chart settings, an
 * optional count, a filter flag and two norm values. clone gives a new, unsaved copy that a caller
 * can attach to another template before saving it.
 */
package com.garrevio.admin.domain;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import org.hibernate.annotations.GenericGenerator;

@Entity
public class QuestionGroup {

	@Id
	@GeneratedValue(generator = "uuid")
	@GenericGenerator(name = "uuid", strategy = "uuid2")
	private String id;
	private String name;
	private String displayValue;
	private String type;
	private String customQuestionType;
	private String chartOneDimnsn;
	private String chartMultiDimnsn;
	private String chartStore;
	private String chartTime;
	private String chartTimeDimnsn;
	private Integer optionalNumber;
	private Integer sortNumber;
	/**
	 * New groups start with filterFlag 1; a loaded row overwrites it, and clone copies whatever
	 * value is current.
	 */
	private Integer filterFlag = 1;
	private Float normCalculateValue;
	private Float normInputValue;
	private Date updateTime;
	/**
	 * Hidden from JSON; a group does not serialize its template.
	 */
	@ManyToOne
	@JsonIgnore
	private QuestionnaireTemplate questionTemplate;

	/**
	 * A copy of this group with no id, for a template that copies the base template.
	 */
	@Override
	public QuestionGroup clone() {
		// Builds a fresh object rather than calling Object.clone, so neither Cloneable nor
		// CloneNotSupportedException is involved and id stays null. Persisting the copy gets a new
		// generated UUID and inserts a second row rather than overwriting the source.
		QuestionGroup qg = new QuestionGroup();
		// Each setter only assigns its own field, so the order of these copies does not matter.
		qg.setName(name);
		qg.setDisplayValue(displayValue);
		qg.setType(type);
		qg.setCustomQuestionType(customQuestionType);
		qg.setChartOneDimnsn(chartOneDimnsn);
		qg.setChartMultiDimnsn(chartMultiDimnsn);
		qg.setChartStore(chartStore);
		qg.setChartTime(chartTime);
		qg.setChartTimeDimnsn(chartTimeDimnsn);
		qg.setOptionalNumber(optionalNumber);
		qg.setSortNumber(sortNumber);
		qg.setFilterFlag(filterFlag);
		qg.setNormCalculateValue(normCalculateValue);
		qg.setNormInputValue(normInputValue);
		// The copy shares the same Date object as the source, so mutating that date in place
		// changes both groups.
		qg.setUpdateTime(updateTime);
		// Still points at the source's template. The caller must call setQuestionTemplate with the
		// target template before saving, or the copy lands in the source template.
		qg.setQuestionTemplate(questionTemplate);
		// A field added to the class must also be copied above, or every clone silently loses it.
		return qg;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDisplayValue() {
		return displayValue;
	}

	public void setDisplayValue(String displayValue) {
		this.displayValue = displayValue;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCustomQuestionType() {
		return customQuestionType;
	}

	public void setCustomQuestionType(String customQuestionType) {
		this.customQuestionType = customQuestionType;
	}

	public String getChartOneDimnsn() {
		return chartOneDimnsn;
	}

	public void setChartOneDimnsn(String chartOneDimnsn) {
		this.chartOneDimnsn = chartOneDimnsn;
	}

	public String getChartMultiDimnsn() {
		return chartMultiDimnsn;
	}

	public void setChartMultiDimnsn(String chartMultiDimnsn) {
		this.chartMultiDimnsn = chartMultiDimnsn;
	}

	public String getChartStore() {
		return chartStore;
	}

	public void setChartStore(String chartStore) {
		this.chartStore = chartStore;
	}

	public String getChartTime() {
		return chartTime;
	}

	public void setChartTime(String chartTime) {
		this.chartTime = chartTime;
	}

	public String getChartTimeDimnsn() {
		return chartTimeDimnsn;
	}

	public void setChartTimeDimnsn(String chartTimeDimnsn) {
		this.chartTimeDimnsn = chartTimeDimnsn;
	}

	public Integer getOptionalNumber() {
		return optionalNumber;
	}

	public void setOptionalNumber(Integer optionalNumber) {
		this.optionalNumber = optionalNumber;
	}

	public Integer getSortNumber() {
		return sortNumber;
	}

	public void setSortNumber(Integer sortNumber) {
		this.sortNumber = sortNumber;
	}

	public Integer getFilterFlag() {
		return filterFlag;
	}

	public void setFilterFlag(Integer filterFlag) {
		this.filterFlag = filterFlag;
	}

	public Float getNormCalculateValue() {
		return normCalculateValue;
	}

	public void setNormCalculateValue(Float normCalculateValue) {
		this.normCalculateValue = normCalculateValue;
	}

	public Float getNormInputValue() {
		return normInputValue;
	}

	public void setNormInputValue(Float normInputValue) {
		this.normInputValue = normInputValue;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public QuestionnaireTemplate getQuestionTemplate() {
		return questionTemplate;
	}

	public void setQuestionTemplate(QuestionnaireTemplate questionTemplate) {
		this.questionTemplate = questionTemplate;
	}
}
