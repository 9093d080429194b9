/*
 * Spring Data repository for columns: root columns in sortNumber order, the highest sortNumber
 * among roots or among one parent's children, and lookup by shortName.
 */
package com.evmero.spruce.content.repository;

import com.evmero.spruce.content.model.SpruceColumn;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface SpruceColumnRepository extends JpaRepository<SpruceColumn,String>{
	
	List<SpruceColumn> findByParentColumnIsNullOrderBySortNumberAsc();

	/**
	 * JPQL max over no rows yields null, hence the Integer return: callers get null, not zero,
	 * when that level has no column.
	 */
	@Query("select max(sortNumber) from SpruceColumn sc where sc.parentColumn is null")
	Integer findMaxSortNumberOfRootColumn();
	
	@Query("select max(sortNumber) from SpruceColumn sc where sc.parentColumn =?1")
	Integer findMaxSortNumberOfParentColumn(SpruceColumn parentColumn);

	List<SpruceColumn> findByShortName(String shortName);
	
}
