/*
 * Maps an industry in a tree: parentIndustry points up, and childrenIndustries is the reverse side
 * of that link, loaded in sortNumber order. The links are hidden from JSON. updateParentView
 * copies the parent's id into the unstored parent field, while level, hasChildren and templateFlag
 * are unstored values that callers fill for display.
 */
package com.garrevio.admin.domain;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Date;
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
public class Industry {

	@Id
	@GeneratedValue(generator = "uuid")
	@GenericGenerator(name = "uuid", strategy = "uuid2")
	private String id;
	private String name;
	private String description;
	private String image;
	private Integer activeFlag;
	private Integer sortNumber;
	private Date updateTime;
	/**
	 * A new Industry starts with false here; a loaded row overwrites it with the stored value,
	 * which may be null.
	 */
	private Boolean calcNormFlag = false;
	/**
	 * Owning side of the parent link; a null parent makes this a top-level industry.
	 */
	@ManyToOne
	@JsonIgnore
	private Industry parentIndustry;
	/**
	 * Mapped by parentIndustry, so editing this list alone writes nothing; move a child by setting
	 * its parentIndustry.
	 */
	@OneToMany(mappedBy = "parentIndustry")
	@OrderBy("sortNumber")
	@JsonIgnore
	private List<Industry> childrenIndustries;
	@Transient
	private String parent;
	/**
	 * This field and the two unstored fields below are never computed here: they stay null until a
	 * caller sets them and are lost when the entity is reloaded.
	 */
	@Transient
	private Integer level;
	@Transient
	private Boolean hasChildren;
	@Transient
	private Integer templateFlag;

	/**
	 * Copies the parent industry's id into the view field.
	 */
	public void updateParentView() {
		// A top-level industry gets a null parent.
		this.parent = parentIndustry == null ? null : parentIndustry.getId();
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

	public Integer getActiveFlag() {
		return activeFlag;
	}

	public void setActiveFlag(Integer activeFlag) {
		this.activeFlag = activeFlag;
	}

	public Integer getSortNumber() {
		return sortNumber;
	}

	public void setSortNumber(Integer sortNumber) {
		this.sortNumber = sortNumber;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public Boolean getCalcNormFlag() {
		return calcNormFlag;
	}

	public void setCalcNormFlag(Boolean calcNormFlag) {
		this.calcNormFlag = calcNormFlag;
	}

	public Industry getParentIndustry() {
		return parentIndustry;
	}

	public void setParentIndustry(Industry parentIndustry) {
		this.parentIndustry = parentIndustry;
	}

	public List<Industry> getChildrenIndustries() {
		return childrenIndustries;
	}

	public void setChildrenIndustries(List<Industry> childrenIndustries) {
		this.childrenIndustries = childrenIndustries;
	}

	public String getParent() {
		return parent;
	}

	public void setParent(String parent) {
		this.parent = parent;
	}

	public Integer getLevel() {
		return level;
	}

	public void setLevel(Integer level) {
		this.level = level;
	}

	public Boolean getHasChildren() {
		return hasChildren;
	}

	public void setHasChildren(Boolean hasChildren) {
		this.hasChildren = hasChildren;
	}

	public Integer getTemplateFlag() {
		return templateFlag;
	}

	public void setTemplateFlag(Integer templateFlag) {
		this.templateFlag = templateFlag;
	}
}
