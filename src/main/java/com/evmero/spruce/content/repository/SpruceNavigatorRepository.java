/*
 * Spring Data repository for navigators: root navigators in sortNumber order and the highest
 * sortNumber among roots or among the children of one parent.
 */
package com.evmero.spruce.content.repository;

import com.evmero.spruce.content.model.SpruceNavigator;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface SpruceNavigatorRepository extends JpaRepository<SpruceNavigator,String>{
	
	List<SpruceNavigator> findByParentNavigatorIsNullOrderBySortNumberAsc();
	
	/**
	 * JPQL max over no rows yields null, so callers must handle null when a level has no
	 * navigators yet.
	 */
	@Query("select max(sortNumber) from SpruceNavigator sn where sn.parentNavigator is null")
	Integer findMaxSortNumberOfRootNavigator();

	@Query("select max(sortNumber) from SpruceNavigator sn where sn.parentNavigator =?1")
	Integer findMaxSortNumberOfParentNavigator(SpruceNavigator parentNavigator);

}
