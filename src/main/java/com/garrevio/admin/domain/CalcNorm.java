/*
 * Records one calculated norm value for a Question and the time it was calculated. Its question
 * field is the owning side of Question's calcNorms list, so a new result is linked by setting
 * question here before saving.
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
public class CalcNorm {

	@Id
	@GeneratedValue(generator = "uuid")
	@GenericGenerator(name = "uuid", strategy = "uuid2")
	private String id;
	private Float normVlaue;
	private Date calcTime;
	/**
	 * Hidden from JSON, so serializing a result does not pull in its question.
	 */
	@ManyToOne
	@JsonIgnore
	private Question question;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Float getNormVlaue() {
		return normVlaue;
	}

	public void setNormVlaue(Float normVlaue) {
		this.normVlaue = normVlaue;
	}

	public Date getCalcTime() {
		return calcTime;
	}

	public void setCalcTime(Date calcTime) {
		this.calcTime = calcTime;
	}

	public Question getQuestion() {
		return question;
	}

	public void setQuestion(Question question) {
		this.question = question;
	}
}
