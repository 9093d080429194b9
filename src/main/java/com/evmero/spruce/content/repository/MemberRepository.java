/*
 * Spring Data repository for members with String ids, adding a derived lookup of every member with
 * a given loginName.
 */
package com.evmero.spruce.content.repository;

import com.evmero.spruce.content.model.Member;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface MemberRepository extends JpaRepository<Member, String> {
	List<Member> findByLoginName(String loginName);
}
