/*
 * Maps a questionnaire template with a name, an active flag, an image and an update time,
 * optionally tied many-to-one to an Industry. Question and QuestionGroup rows point at a template
 * through their questionTemplate links. The template itself maps no collection of them, so loading
 * it loads neither.
 */
package com.garrevio.admin.domain;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import org.hibernate.annotations.GenericGenerator;

/**
 * The base template has no industry.
 */
@Entity
public class QuestionnaireTemplate {

	@Id
	@GeneratedValue(generator = "uuid")
	@GenericGenerator(name = "uuid", strategy = "uuid2")
	private String id;
	private String name;
	/**
	 * A String here, unlike the Integer active flags of Industry and SpruceNavigator, so
	 * comparisons must use string values.
	 */
	private String activeFlag;
	private String image;
	private Date updateTime;
	@ManyToOne
	@JsonIgnore
	private Industry industry;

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

	public String getActiveFlag() {
		return activeFlag;
	}

	public void setActiveFlag(String activeFlag) {
		this.activeFlag = activeFlag;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public Industry getIndustry() {
		return industry;
	}

	public void setIndustry(Industry industry) {
		this.industry = industry;
	}
}
