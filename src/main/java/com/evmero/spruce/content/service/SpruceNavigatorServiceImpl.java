/*
 * Manages navigators as a tree of parent and child entries, all persisted through one repository.
 * New navigators, and navigators moved to another parent, get a sort number one past the largest
 * among their siblings, or 1 when they have none. Delete is refused while children exist, and
 * reads call updateParentView on the navigators they return. findParentNavigators4Edit walks
 * depth-first from the roots and leaves out the given navigator together with its subtree.
 */
package com.evmero.spruce.content.service;

import com.evmero.framework.business.BusinessException;
import com.evmero.spruce.content.model.SpruceNavigator;
import com.evmero.spruce.content.repository.SpruceNavigatorRepository;
import com.evmero.spruce.exception.SpruceBusinessException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Singleton;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 导航器的service实现类
 */
@Service
@Singleton
public class SpruceNavigatorServiceImpl implements SpruceNavigatorService {
	/**
	 * The only repository here; it serves lookups, sort-number queries, saves and deletes.
	 */
	@Autowired
	private SpruceNavigatorRepository spruceNavigatorRespositry;
	
	/**
	 *Description:增加导航器
	 *@param sn
	 */
	@Transactional
	public void addNewNavigator(SpruceNavigator sn) throws Exception{
		// A null or empty parent id leaves the navigator at root level; an unknown id fails with
		// DATA_NOT_FOUND.
		if ((sn.getParent() != null) && (!sn.getParent().equals(""))) {
			SpruceNavigator ps = this.spruceNavigatorRespositry.findOne(sn.getParent());
			if(ps==null){
				throw BusinessException.DATA_NOT_FOUND;
			}
			sn.setParentNavigator(ps);
		}
		// Computed after the parent check, this places the navigator last among its siblings.
		sn.setSortNumber(getMaxSortNumber(sn.getParent()));
		
		this.spruceNavigatorRespositry.save(sn);
	}

	/**
	 *Description:更新导航器
	 *@param sn
	 *@throws Exception
	 */
	@Transactional
	public void updateNavigator(SpruceNavigator sn) throws Exception {
		// Changes go onto the stored navigator, so fields not listed below keep their stored
		// values.
		SpruceNavigator osn = this.spruceNavigatorRespositry.findOne(sn.getId());
		if(osn==null){
			throw BusinessException.DATA_NOT_FOUND;
		}
        osn.setLabel(sn.getLabel());
        osn.setType(sn.getType());
        osn.setActiveFlag(sn.getActiveFlag());
        osn.setLink(sn.getLink());
        
        // A root navigator yields "", so the sort number is kept only when the requested parent id
        // equals the current one. For example, moving under a new parent whose children's largest
        // sort number is 3 gives 4.
        String parentId = osn.getParentNavigator()==null?"":osn.getParentNavigator().getId();
        if(!parentId.equals(sn.getParent())){
        	osn.setSortNumber(getMaxSortNumber(sn.getParent()));
        }
        
        // The parent becomes whatever findOne returns for the requested id.
        osn.setParentNavigator(this.spruceNavigatorRespositry.findOne(sn.getParent()));
        
        this.spruceNavigatorRespositry.save(osn);
	}
	
	/**
	 *Description:通过导航器ID查找导航器
	 *@param id
	 *@return
	 */
	@Transactional
	public SpruceNavigator findOne(String id) {
		if (id == null) {
			return null;
		}
		SpruceNavigator sn = this.spruceNavigatorRespositry.findOne(id);
		if (sn != null) {
			sn.updateParentView();
		}
		
		return sn;
	}

	/**
	 *Description: 通过父导航器的ID查找子ID的导航器
	 *@param parentId
	 *@return
	 */
	@Transactional
	public List<SpruceNavigator> findByParent(String parentId) {
		List<SpruceNavigator> sns;
        // A null id lists root navigators in ascending sort order; an unknown parent gives an
        // empty list.
        if (parentId == null) {
        	sns = this.spruceNavigatorRespositry.findByParentNavigatorIsNullOrderBySortNumberAsc();
        } else {
        	SpruceNavigator sparent = this.spruceNavigatorRespositry.findOne(parentId);
        	if (sparent == null) {
        		sns = new ArrayList<SpruceNavigator>();
        	} else {
        		sns = new ArrayList<SpruceNavigator>(sparent.getChildrenNavigators());
        	}
        }
        
        for (SpruceNavigator s : sns) {
        	s.updateParentView();
        	// hasChildren is true only when the children collection is non-null and non-empty.
        	s.setHasChildren((s.getChildrenNavigators() != null) && (s.getChildrenNavigators().size() > 0));
        }
        
        return sns;
	}
	
	/**
	 *Description:通过导航器ID删除导航器
	 *@param id
	 */
	@Transactional
	public void delete(String id) throws BusinessException{
        SpruceNavigator sn = this.spruceNavigatorRespositry.findOne(id);
        if (sn == null) {
            throw BusinessException.DATA_NOT_FOUND;
        }
        
        // Any child blocks the delete, which is reported with HAS_CHILDREN_COLUMNS.
        if (sn.getChildrenNavigators().size() > 0) {
  
            throw SpruceBusinessException.HAS_CHILDREN_COLUMNS;
        }
        
        this.spruceNavigatorRespositry.delete(id);
	}

	/**
	 * @return the spruceNavigatorRespositry
	 */
	public SpruceNavigatorRepository getSpruceNavigatorRespositry() {
		return spruceNavigatorRespositry;
	}

	/**
	 * @param spruceNavigatorRespositry the spruceNavigatorRespositry to set
	 */
	public void setSpruceNavigatorRespositry(
			SpruceNavigatorRepository spruceNavigatorRespositry) {
		this.spruceNavigatorRespositry = spruceNavigatorRespositry;
	}
	
	/**
	 *Description: 获得最大的排序数加一
	 *@param parentId
	 *@return
	 */
	@Transactional
	public Integer getMaxSortNumber(String parentId) throws Exception {
		Integer sortNumber;
		// A null or empty parent id means root level; an unknown parent fails with DATA_NOT_FOUND.
		if (parentId != null && !parentId.equals("")) {
			SpruceNavigator parent = this.spruceNavigatorRespositry.findOne(parentId);
			if (parent == null) {
				throw BusinessException.DATA_NOT_FOUND;
			}
			sortNumber = spruceNavigatorRespositry.findMaxSortNumberOfParentNavigator(parent);
		}
		else{
			sortNumber = spruceNavigatorRespositry.findMaxSortNumberOfRootNavigator();
		}
		
		// With no siblings the result is 1; otherwise it is max + 1, so 2 gives 3.
		if(sortNumber==null){
			sortNumber = 1;
		}
		else{
			sortNumber += 1;
		}
		return sortNumber;
	}
	
	/**
	 *Description: 列出编辑页可选的父导航器, 不包括当前导航器及其子导航器
	 *@param currentId
	 *@return
	 */
	@Transactional
    public List<SpruceNavigator> findParentNavigators4Edit(String currentId) {
        // The walk starts from the root navigators in ascending sort order.
        List<SpruceNavigator> res = this.spruceNavigatorRespositry.findByParentNavigatorIsNullOrderBySortNumberAsc();

        return fetchChildrenNavigator(res, currentId, null);
    }
	
	/**
	 *Description: 递归获取所有子导航器, 跳过当前导航器和已访问的导航器
	 *@param parents
	 *@param currentId
	 *@param index
	 *@return
	 */
	private List<SpruceNavigator> fetchChildrenNavigator(List<SpruceNavigator> parents, String currentId, Set<SpruceNavigator> index){
        // The visited set is shared across every recursive call and is created once at the top.
        if(index==null){
            index = new HashSet<SpruceNavigator>();
        }
        List<SpruceNavigator> results = new ArrayList<SpruceNavigator>();
        for(SpruceNavigator sn : parents){
            // Skipping the current navigator also skips its subtree, since the recursion only
            // descends from kept entries. For example, roots A(B(C)) and D with currentId B give
            // A, D.
            if((currentId!=null && !"".equals(currentId) && sn.getId().equals(currentId)) || index.contains(sn)){
                continue;
            }
            sn.updateParentView();
            results.add(sn);
            index.add(sn);
            // The result is in pre-order: each kept navigator is followed by its kept descendants.
            results.addAll(fetchChildrenNavigator(new ArrayList<SpruceNavigator>(sn.getChildrenNavigators()), currentId, index));
        }
 
        return results;
    }
}
