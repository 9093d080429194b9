/*
 * Maps a navigation entry in a tree: each entry points to its parent through parentNavigator, and
 * childrenNavigators is the reverse side of that link, loaded in sortNumber order. The links are
 * hidden from JSON. updateParentView copies the parent's id into the unstored parent field, and
 * hasChildren is an unstored flag set by callers.
 */
package com.evmero.spruce.content.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.List;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Transient;

import org.hibernate.annotations.GenericGenerator;

@Entity
public class SpruceNavigator {

	@Id
	@GeneratedValue(generator = "uuid")
	@GenericGenerator(name = "uuid", strategy = "uuid2")
	private String id;
	private String label;
	/**
	 * Stored as the constant's name, so renaming COLUMN or ARTICLE leaves existing rows
	 * unreadable, while reordering the constants is harmless. A null type is stored as null.
	 */
	@Enumerated(EnumType.STRING)
	private NavigatorType type;
	private Integer activeFlag;
	private String link;
	private Integer sortNumber;
	/**
	 * Owning side of the parent link; a null parent makes the entry a top-level one.
	 */
	@ManyToOne
	@JsonIgnore
	private SpruceNavigator parentNavigator;
	/**
	 * Mapped by parentNavigator, so changing this list alone writes nothing; set the child's
	 * parentNavigator instead.
	 */
	@OneToMany(mappedBy = "parentNavigator")
	@OrderBy("sortNumber")
	@JsonIgnore
	private List<SpruceNavigator> childrenNavigators;
	@Transient
	private String parent;
	@Transient
	private Boolean hasChildren;

	/**
	 * What the link points at: a column id, an article id, or (no type) a plain address.
	 */
	public enum NavigatorType {
		COLUMN, ARTICLE
	}

	/**
	 * Copies the parent navigator's id into the view field.
	 */
	public void updateParentView() {
		// A top-level entry gets a null parent.
		this.parent = parentNavigator == null ? null : parentNavigator.getId();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public NavigatorType getType() {
		return type;
	}

	public void setType(NavigatorType type) {
		this.type = type;
	}

	public Integer getActiveFlag() {
		return activeFlag;
	}

	public void setActiveFlag(Integer activeFlag) {
		this.activeFlag = activeFlag;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public Integer getSortNumber() {
		return sortNumber;
	}

	public void setSortNumber(Integer sortNumber) {
		this.sortNumber = sortNumber;
	}

	public SpruceNavigator getParentNavigator() {
		return parentNavigator;
	}

	public void setParentNavigator(SpruceNavigator parentNavigator) {
		this.parentNavigator = parentNavigator;
	}

	public List<SpruceNavigator> getChildrenNavigators() {
		return childrenNavigators;
	}

	public void setChildrenNavigators(List<SpruceNavigator> childrenNavigators) {
		this.childrenNavigators = childrenNavigators;
	}

	public String getParent() {
		return parent;
	}

	public void setParent(String parent) {
		this.parent = parent;
	}

	public Boolean getHasChildren() {
		return hasChildren;
	}

	public void setHasChildren(Boolean hasChildren) {
		this.hasChildren = hasChildren;
	}
}
