/*
 * Lists every member type by delegating to MemberTypeRepository.findAll inside a transaction; the
 * accessors let the injected repository be read or replaced.
 */
package com.evmero.spruce.content.service;

import com.evmero.spruce.content.model.MemberType;
import com.evmero.spruce.content.repository.MemberTypeRepository;

import java.util.List;

import javax.inject.Singleton;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 会员类型的service实现类
 */
@Service
@Singleton
public class MemberTypeServiceImpl implements MemberTypeService {
	@Autowired
	private MemberTypeRepository memberTypeRepository;
	
	/**
	 *Description:列出所有的会员类型
	 *@return
	 */
	@Override
	@Transactional
	public List<MemberType> listAll() {
		// Returns the repository's list as it is, with no filtering or ordering added here.
		List<MemberType> results = memberTypeRepository.findAll();
		return results;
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
		// Replaces the autowired repository; later listAll calls use the new one.
		this.memberTypeRepository = memberTypeRepository;
	}
	
	
}
