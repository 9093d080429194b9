/*
 * Spring Data queries over the Industry tree, where roots have a null parentIndustry and siblings
 * are ordered by sortNumber. The max queries give the highest sibling number, and the two
 * neighbour lookups return the nearest sibling below or above a given number, or null when none
 * exists.
 */
package com.garrevio.admin.repository;

import com.garrevio.admin.domain.Industry;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface IndustryRepository extends JpaRepository<Industry, String> {
	// 根据层级结构和排序号查询
	public List<Industry> findByParentIndustryIsNullOrderBySortNumberAsc();
	
	public List<Industry> findByNameContaining(String name);
	
	public List<Industry> findByName(String name);
	
	// 获取根节点的最大排序号
	@Query("select max(sortNumber) from Industry ind where ind.parentIndustry is null")
	public Integer findMaxSortNumberOfRootIndustry();

	// 获取父节点的最大排序号
	@Query("select max(sortNumber) from Industry ind where ind.parentIndustry =?1")
	public Integer findMaxSortNumberOfParentIndustry(Industry parent);

	// 根据父节点和比当前排序号小的查询结果中排序号最大的
	public Industry findTopByParentIndustryAndSortNumberLessThanOrderBySortNumberDesc(
			Industry parent, Integer sortNumber);

	// 根据父节点和比当前排序号大的查询结果中排序号最小的
	public Industry findFirstByParentIndustryAndSortNumberGreaterThanOrderBySortNumberAsc(
			Industry parent, Integer sortNumber);
	
}
