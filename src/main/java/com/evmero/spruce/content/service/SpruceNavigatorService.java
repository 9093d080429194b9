/*
 * Declares tree operations for navigators: add, update, lookup, listing children, delete, sort
 * numbering and choosing a parent on the edit page.
 */
package com.evmero.spruce.content.service;

import com.evmero.spruce.content.model.SpruceNavigator;

import java.util.List;

/**
 * 导航器的service接口
 */
public interface SpruceNavigatorService {
	void addNewNavigator(SpruceNavigator sn) throws Exception;
	
	void updateNavigator(SpruceNavigator sn) throws Exception;
	
	SpruceNavigator findOne(String id);
	
	List<SpruceNavigator> findByParent(String parentId);
	
	void delete(String id) throws Exception;
	
	/**
	 * Returns the next sort number under the given parent.
	 */
	Integer getMaxSortNumber(String parentId) throws Exception;

    List<SpruceNavigator> findParentNavigators4Edit(String currentId);
}
