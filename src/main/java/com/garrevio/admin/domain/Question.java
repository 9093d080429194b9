/*
 * Maps one questionnaire question, with chart settings, a sort number, an input norm and a
 * calculation method. It is linked many-to-one to a QuestionnaireTemplate and a QuestionGroup, and
 * it reads back the CalcNorm results that point at it. It implements Spring Data's Persistable, so
 * the repository chooses insert or update from the unstored stored flag rather than from the id.
 * JPA lifecycle callbacks set that flag once the row is loaded or persisted.
 */
package com.garrevio.admin.domain;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Date;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.PostLoad;
import javax.persistence.PostPersist;
import javax.persistence.Transient;

import org.springframework.data.domain.Persistable;

/**
 * The id is assigned by the caller (the question editor's id). A question counts as new until it
 * is loaded or stored, so that saving a new one stores that very instance and its options can
 * refer to it.
 */
@Entity
public class Question implements Persistable<String> {

	@Id
	private String id;
	private String name;
	private String value;
	private String questionType;
	private String topFlag;
	private String editFlag;
	private String chartOneDimension;
	private String chartMultiDimension;
	private String chartStore;
	private String chartTime;
	private String chartTimeDimension;
	private Integer sortNumber;
	/**
	 * New questions start with filterFlag 1; a loaded row overwrites it.
	 */
	private Integer filterFlag = 1;
	private Float normInputValue;
	private Date updateTime;
	/**
	 * Stored as the constant name, so renaming AVERAGE or MEDIAN leaves stored rows unreadable.
	 */
	@Enumerated(EnumType.STRING)
	private CalcMethods calcMethod;
	@ManyToOne
	@JsonIgnore
	private QuestionnaireTemplate questionTemplate;
	@ManyToOne
	@JsonIgnore
	private QuestionGroup questionGroup;
	/**
	 * Mapped by CalcNorm.question and without a setter, so results are added by saving CalcNorm
	 * rows that point here.
	 */
	@OneToMany(mappedBy = "question")
	@OrderBy("calcTime")
	@JsonIgnore
	private List<CalcNorm> calcNorms;
	/**
	 * Transient, so it is false on every instance built by new or by deserialization. Saving such
	 * an instance whose id already has a row attempts an insert rather than a merge.
	 */
	@Transient
	private boolean stored;

	@Override
	@JsonIgnore
	public boolean isNew() {
		return !stored;
	}

	/**
	 * Runs after the entity is read from or first written to the database, so later saves of the
	 * same instance update its row.
	 */
	@PostLoad
	@PostPersist
	void markStored() {
		stored = true;
	}

	/**
	 * How a question's norm is calculated.
	 */
	public enum CalcMethods {
		AVERAGE, MEDIAN
	}

	public CalcMethods getCalcMethod() {
		return calcMethod;
	}

	public void setCalcMethod(String calcMethod) {
		// valueOf needs the exact constant name: "AVERAGE" works, "average" throws
		// IllegalArgumentException and null throws NullPointerException. Use setCalcMethodNull to
		// clear the method instead.
		this.calcMethod = CalcMethods.valueOf(calcMethod);
	}

	public void setCalcMethodNull() {
		this.calcMethod = null;
	}

	/**
	 * The question's calculations, oldest first.
	 */
	public List<CalcNorm> getCalcNorms() {
		return calcNorms;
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

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getQuestionType() {
		return questionType;
	}

	public void setQuestionType(String questionType) {
		this.questionType = questionType;
	}

	public String getTopFlag() {
		return topFlag;
	}

	public void setTopFlag(String topFlag) {
		this.topFlag = topFlag;
	}

	public String getEditFlag() {
		return editFlag;
	}

	public void setEditFlag(String editFlag) {
		this.editFlag = editFlag;
	}

	public String getChartOneDimension() {
		return chartOneDimension;
	}

	public void setChartOneDimension(String chartOneDimension) {
		this.chartOneDimension = chartOneDimension;
	}

	public String getChartMultiDimension() {
		return chartMultiDimension;
	}

	public void setChartMultiDimension(String chartMultiDimension) {
		this.chartMultiDimension = chartMultiDimension;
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

	public String getChartTimeDimension() {
		return chartTimeDimension;
	}

	public void setChartTimeDimension(String chartTimeDimension) {
		this.chartTimeDimension = chartTimeDimension;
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

	public QuestionGroup getQuestionGroup() {
		return questionGroup;
	}

	public void setQuestionGroup(QuestionGroup questionGroup) {
		this.questionGroup = questionGroup;
	}
}
