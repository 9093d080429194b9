/*
 * Spring Data JPA repository for SpruceTemplate keyed by String id; the extra JPQL query returns
 * the highest sortNumber, or null when no rows exist, which addNew uses to start numbering.
 */
package com.evmero.spruce.design.repository;

import com.evmero.spruce.design.model.SpruceTemplate;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface SpruceTemplateRepository extends JpaRepository<SpruceTemplate, String> {

    @Query("select max(sortNumber) from SpruceTemplate")
    Integer findMaxSortNumber();
}
