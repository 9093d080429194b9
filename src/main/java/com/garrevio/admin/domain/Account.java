/*
 * Maps an account by name, linked many-to-one to an AppUser as its commissioner. The link is
 * hidden from JSON, so updateAppUserIdView copies the user's id into the unstored commissionerId
 * field before an account is sent to clients.
 */
package com.garrevio.admin.domain;

import com.evmero.webak.admin.domain.AppUser;
import com.fasterxml.jackson.annotation.JsonIgnore;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Transient;

import org.hibernate.annotations.GenericGenerator;

@Entity
public class Account {

	@Id
	@GeneratedValue(generator = "uuid")
	@GenericGenerator(name = "uuid", strategy = "uuid2")
	private String id;
	private String name;
	@ManyToOne
	@JsonIgnore
	private AppUser commissioner;
	/**
	 * Not stored. Setting it does not change commissioner, which the caller must resolve and set
	 * itself.
	 */
	@Transient
	private String commissionerId;

	/**
	 * Copies the commissioner's id into the view field.
	 */
	public void updateAppUserIdView() {
		// With no commissioner the view id becomes null.
		this.commissionerId = commissioner == null ? null : commissioner.getId();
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

	public AppUser getCommissioner() {
		return commissioner;
	}

	public void setCommissioner(AppUser commissioner) {
		this.commissioner = commissioner;
	}

	public String getCommissionerId() {
		return commissionerId;
	}

	public void setCommissionerId(String commissionerId) {
		this.commissionerId = commissionerId;
	}
}
