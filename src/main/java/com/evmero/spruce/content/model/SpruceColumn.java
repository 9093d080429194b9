/*
 * Maps a column in a tree of columns: each row points to its parent through parentColumn, and
 * childrenColumns is the reverse side of that link, loaded in sortNumber order. A column may also
 * point to a SpruceTemplate. The links are hidden from JSON, so updateParentView copies the
 * parent's id and label into unstored fields before a column is sent to clients. hasChildren is an
 * unstored flag set by callers.
 */
package com.evmero.spruce.content.model;

import com.evmero.spruce.design.model.SpruceTemplate;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.List;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Transient;

import org.hibernate.annotations.GenericGenerator;

@Entity
public class SpruceColumn {

	@Id
	@GeneratedValue(generator = "uuid")
	@GenericGenerator(name = "uuid", strategy = "uuid2")
	private String id;
	private String shortName;
	private String label;
	private Integer memberLevel;
	private Integer sortNumber;
	private Boolean isActive;
	private String description;
	private String image;
	private String defaultArticleId;
	/**
	 * Owning side of the parent link: the parent's key is written from this field, so moving a
	 * column means calling setParentColumn. A null value makes it a root column.
	 */
	@ManyToOne
	@JsonIgnore
	private SpruceColumn parentColumn;
	/**
	 * Mapped by parentColumn, so adding to or removing from this list alone writes nothing to the
	 * database. Children are ordered by ascending sortNumber when loaded.
	 */
	@OneToMany(mappedBy = "parentColumn")
	@OrderBy("sortNumber")
	@JsonIgnore
	private List<SpruceColumn> childrenColumns;
	/**
	 * Hidden from JSON; the template's own fields reach clients only if a caller copies them out.
	 */
	@ManyToOne
	@JsonIgnore
	private SpruceTemplate spruceTemplate;
	@Transient
	private String parent;
	@Transient
	private String parentLabel;
	/**
	 * Not stored and never computed here; it stays null until a caller sets it.
	 */
	@Transient
	private Boolean hasChildren;

	/**
	 * Copies the parent column's id and label into the view fields.
	 */
	public void updateParentView() {
		// A root column gets null for both parent and parentLabel.
		this.parent = parentColumn == null ? null : parentColumn.getId();
		this.parentLabel = parentColumn == null ? null : parentColumn.getLabel();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public Integer getMemberLevel() {
		return memberLevel;
	}

	public void setMemberLevel(Integer memberLevel) {
		this.memberLevel = memberLevel;
	}

	public Integer getSortNumber() {
		return sortNumber;
	}

	public void setSortNumber(Integer sortNumber) {
		this.sortNumber = sortNumber;
	}

	public Boolean getIsActive() {
		return isActive;
	}

	public void setIsActive(Boolean isActive) {
		this.isActive = isActive;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getDefaultArticleId() {
		return defaultArticleId;
	}

	public void setDefaultArticleId(String defaultArticleId) {
		this.defaultArticleId = defaultArticleId;
	}

	public SpruceColumn getParentColumn() {
		return parentColumn;
	}

	public void setParentColumn(SpruceColumn parentColumn) {
		this.parentColumn = parentColumn;
	}

	public List<SpruceColumn> getChildrenColumns() {
		return childrenColumns;
	}

	public void setChildrenColumns(List<SpruceColumn> childrenColumns) {
		this.childrenColumns = childrenColumns;
	}

	public SpruceTemplate getSpruceTemplate() {
		return spruceTemplate;
	}

	public void setSpruceTemplate(SpruceTemplate spruceTemplate) {
		this.spruceTemplate = spruceTemplate;
	}

	public String getParent() {
		return parent;
	}

	public void setParent(String parent) {
		this.parent = parent;
	}

	public String getParentLabel() {
		return parentLabel;
	}

	public void setParentLabel(String parentLabel) {
		this.parentLabel = parentLabel;
	}

	public Boolean getHasChildren() {
		return hasChildren;
	}

	public void setHasChildren(Boolean hasChildren) {
		this.hasChildren = hasChildren;
	}
}
