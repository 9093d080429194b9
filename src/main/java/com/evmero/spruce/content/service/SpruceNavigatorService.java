package com.evmero.spruce.content.service;

import com.evmero.spruce.content.model.SpruceNavigator;

import java.util.List;

/**
 * 导航器的service接口
 */
public abstract interface SpruceNavigatorService {
	abstract void addNewNavigator(SpruceNavigator sn) throws Exception;
	
	abstract void updateNavigator(SpruceNavigator sn) throws Exception;
	
	abstract SpruceNavigator findOne(String id);
	
	abstract List<SpruceNavigator> findByParent(String parentId);
	
	abstract void delete(String id) throws Exception;
	
	abstract Integer getMaxSortNumber(String parentId) throws Exception;

    abstract List<SpruceNavigator> findParentNavigators4Edit(String currentId);
}
