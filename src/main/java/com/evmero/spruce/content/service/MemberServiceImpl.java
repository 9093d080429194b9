/*
 * Handles creating, updating, deleting and reading members through MemberRepository, and resolves
 * a member's type from a separate id through MemberTypeRepository. Add and update reject a login
 * name already held by another member. Update and delete first load the stored record, so a
 * missing id fails with DATA_NOT_FOUND. Reads call updateTypeView on each member they return.
 * Every public operation except the accessors runs in a transaction.
 */
package com.evmero.spruce.content.service;

import com.evmero.framework.business.BusinessException;
import com.evmero.spruce.content.model.Member;
import com.evmero.spruce.content.model.MemberType;
import com.evmero.spruce.content.repository.MemberRepository;
import com.evmero.spruce.content.repository.MemberTypeRepository;

import javax.inject.Singleton;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 会员的service实现类
 */
@Service
@Singleton
public class MemberServiceImpl implements MemberService{
	/**
	 * Stores and queries members, including the login-name lookup used for the duplicate check.
	 */
	@Autowired
	private MemberRepository memberRepository;
	@Autowired
	private MemberTypeRepository memberTypeRepository;
	
	/**
	 *Description:添加会员
	 *@param member
	 *@param memberTypeId
	 */
	@Transactional
	public void add(Member member, String memberTypeId) throws BusinessException {
		// Any existing member with this login name, even a single one, makes the add fail; an
		// empty result lets it through.
		for (Member m : this.memberRepository.findByLoginName(member.getLoginName())) {
			if (m != null) {
				throw BusinessException.DATA_DUPLICATION;
			}
		}
		// A null or empty type id leaves whatever type the incoming member already carries.
		if (memberTypeId != null && !memberTypeId.equals("")) {
			MemberType mt = this.memberTypeRepository.findOne(memberTypeId);
			member.setMemberType(mt);
		}
		this.memberRepository.save(member);
	}
	
	/**
	 *Description:更新会员
	 *@param member
	 *@param memberTypeId
	 */
	@Transactional
	public void update(Member member, String memberTypeId) throws BusinessException {
		// Edits are applied to the stored entity, not to the passed-in object, so fields not
		// copied below keep their stored values.
		Member mNew = this.memberRepository.findOne(member.getId());
		if(mNew==null){
			throw BusinessException.DATA_NOT_FOUND;
		}
		
		// The only login-name match allowed is the member being updated, so keeping a member's
		// current login name passes.
		for (Member m : this.memberRepository.findByLoginName(member.getLoginName())) {
			if (!m.getId().equals(member.getId())) {
				throw BusinessException.DATA_DUPLICATION;
			}
		}
		
		mNew.setName(member.getName());
		mNew.setAddress(member.getAddress());
		mNew.setAddressLevelOne(member.getAddressLevelOne());
		mNew.setAddressLevelTwo(member.getAddressLevelTwo());
		mNew.setWebsite(member.getWebsite());
		mNew.setDescription(member.getDescription());
		mNew.setContactName(member.getContactName());
		mNew.setContactPhone(member.getContactPhone());
		mNew.setContactEmail(member.getContactEmail());
		mNew.setLoginName(member.getLoginName());
		mNew.setLoginPassword(member.getLoginPassword());
		// This value is replaced below, either by the type found for memberTypeId or by null when
		// that id is null or empty.
		mNew.setMemberType(member.getMemberType());
		mNew.setMemberLevel(member.getMemberLevel());
		
		mNew.setStatus(member.getStatus());
		
		if (memberTypeId != null && !memberTypeId.equals("")) {
			MemberType mt = this.memberTypeRepository.findOne(memberTypeId);
			mNew.setMemberType(mt);
		} else {
			mNew.setMemberType(null);
		}
		
		this.memberRepository.save(mNew);
	}
	
	/**
	 *Description:删除会员
	 *@param id
	 */
	@Transactional
	public void delete(String id) throws BusinessException {
		// Loading first makes a missing id fail with DATA_NOT_FOUND before delete is called.
		Member m = this.memberRepository.findOne(id);
		if (m == null) {
			throw BusinessException.DATA_NOT_FOUND;
		}
		this.memberRepository.delete(id);
	}

	/**
	 *Description: 通过会员ID查找会员
	 *@param id
	 *@return
	 */
	@Transactional
	public Member findOne(String id) {
		// A null id returns null without a repository call.
		if (id == null) {
			return null;
		}
		Member member = this.memberRepository.findOne(id);
		if (member != null) {
			member.updateTypeView();
		}
		return member;
	}

	/**
	 * Description:列出所有的会员
	 *@return
	 */
	@Transactional
	public Page<Member> listAll(PageRequest pr) {
		Page<Member> results = this.memberRepository.findAll(pr);
		// Each member on the requested page gets updateTypeView, and the same Page object is
		// returned.
		for (Member r : results) {
			if (r != null) {
				r.updateTypeView();
			}
		}
		return results;
	}

	/**
	 * @return the memberRepository
	 */
	public MemberRepository getMemberRepository() {
		return memberRepository;
	}

	/**
	 * @param memberRepository the memberRepository to set
	 */
	public void setMemberRepository(MemberRepository memberRepository) {
		this.memberRepository = memberRepository;
	}

	/**
	 * @return the memberTypeRepository
	 */
	public MemberTypeRepository getMemberTypeRepository() {
		return memberTypeRepository;
	}

	/**
	 * @param memberTypeRepository the memberTypeRepository to set
	 */
	public void setMemberTypeRepository(MemberTypeRepository memberTypeRepository) {
		this.memberTypeRepository = memberTypeRepository;
	}
	
}
