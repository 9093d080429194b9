/*
 * Spring Data repository for member types with String ids, using only the inherited CRUD and
 * paging methods.
 */
package com.evmero.spruce.content.repository;

import com.evmero.spruce.content.model.MemberType;

import org.springframework.data.jpa.repository.JpaRepository;

public interface MemberTypeRepository extends JpaRepository<MemberType, String> {
}
