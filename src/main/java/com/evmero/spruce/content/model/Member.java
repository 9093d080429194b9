/*
 * Maps one member record, with contact details, login fields, a level and a status, to a JPA row.
 * Its MemberType is a many-to-one link hidden from JSON. updateTypeView copies the type's id and
 * name into two unstored fields so that clients still see them. It has to run after the type is
 * set or loaded and before the member is serialized.
 */
package com.evmero.spruce.content.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Transient;

import org.hibernate.annotations.GenericGenerator;

@Entity
public class Member {

	/**
	 * Hibernate generates a UUID string for id on first persist.
	 */
	@Id
	@GeneratedValue(generator = "uuid")
	@GenericGenerator(name = "uuid", strategy = "uuid2")
	private String id;
	private String name;
	private String address;
	private String addressLevelOne;
	private String addressLevelTwo;
	private String website;
	private String description;
	private String contactName;
	private String contactPhone;
	private String contactEmail;
	private String loginName;
	private String loginPassword;
	private Integer memberLevel;
	private Integer status;
	/**
	 * Left out of JSON, so serializing a member never walks into its type; clients read
	 * memberTypeId and memberTypeName instead.
	 */
	@ManyToOne
	@JsonIgnore
	private MemberType memberType;
	/**
	 * Not stored. Setting it from a form does not change memberType; the caller must look the type
	 * up and call setMemberType, or the link stays as it was.
	 */
	@Transient
	private String memberTypeId;
	@Transient
	private String memberTypeName;

	/**
	 * Copies the member type's id and name into the view fields.
	 */
	public void updateTypeView() {
		// When memberType is null both view fields become null, so a member whose type was removed
		// does not keep showing the old id and name.
		this.memberTypeId = memberType == null ? null : memberType.getId();
		this.memberTypeName = memberType == null ? null : memberType.getName();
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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAddressLevelOne() {
		return addressLevelOne;
	}

	public void setAddressLevelOne(String addressLevelOne) {
		this.addressLevelOne = addressLevelOne;
	}

	public String getAddressLevelTwo() {
		return addressLevelTwo;
	}

	public void setAddressLevelTwo(String addressLevelTwo) {
		this.addressLevelTwo = addressLevelTwo;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	public String getContactEmail() {
		return contactEmail;
	}

	public void setContactEmail(String contactEmail) {
		this.contactEmail = contactEmail;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getLoginPassword() {
		return loginPassword;
	}

	public void setLoginPassword(String loginPassword) {
		this.loginPassword = loginPassword;
	}

	public Integer getMemberLevel() {
		return memberLevel;
	}

	public void setMemberLevel(Integer memberLevel) {
		this.memberLevel = memberLevel;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public MemberType getMemberType() {
		return memberType;
	}

	public void setMemberType(MemberType memberType) {
		this.memberType = memberType;
	}

	public String getMemberTypeId() {
		return memberTypeId;
	}

	public void setMemberTypeId(String memberTypeId) {
		this.memberTypeId = memberTypeId;
	}

	public String getMemberTypeName() {
		return memberTypeName;
	}

	public void setMemberTypeName(String memberTypeName) {
		this.memberTypeName = memberTypeName;
	}
}
