/*
 * Declares member operations: add and update take the member plus a base string and may throw
 * BusinessException, delete goes by id, findOne looks up one member, and listAll pages through
 * members with a PageRequest.
 */
package com.evmero.spruce.content.service;

import com.evmero.framework.business.BusinessException;
import com.evmero.spruce.content.model.Member;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;

public interface MemberService {
	
	public void add(Member member,String base) throws BusinessException;
	
	public void update(Member member,String base) throws BusinessException;
	
	public void delete(String id) throws BusinessException;
	
	public Member findOne(String id);
	
	public Page<Member> listAll(PageRequest pr);
}
