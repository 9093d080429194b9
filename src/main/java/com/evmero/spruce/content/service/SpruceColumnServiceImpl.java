/*
 * Manages article columns arranged as a tree. Add and update check that short names are unique,
 * resolve the parent column and the template by id, pass an uploaded cover image to FileUtils, and
 * give a column a sort number one past the largest among its new siblings. Delete is refused while
 * a column has children; otherwise it calls setColumnNull, removes the row and then the image
 * file. Reads call updateParentView, and findParentColumns4Edit walks the tree depth-first,
 * leaving out the given column and its subtree.
 */
package com.evmero.spruce.content.service;

import com.evmero.framework.business.BusinessException;
import com.evmero.framework.util.FileUtils;
import com.evmero.spruce.Path;
import com.evmero.spruce.content.model.ContentArticle;
import com.evmero.spruce.content.model.SpruceColumn;
import com.evmero.spruce.content.repository.ContentArticleRepository;
import com.evmero.spruce.content.repository.SpruceColumnRepository;
import com.evmero.spruce.design.model.SpruceTemplate;
import com.evmero.spruce.design.repository.SpruceTemplateRepository;
import com.evmero.spruce.exception.SpruceBusinessException;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Singleton;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.multipart.commons.CommonsMultipartFile;

/**
 * 文章栏目的service实现类
 */
@Service("com.evmero.spruce.columns.service.sprucecolumnservice")
@Singleton
public class SpruceColumnServiceImpl implements SpruceColumnService{
	@Autowired
	private SpruceColumnRepository spruceColumnRepository;
	@Autowired
	private SpruceTemplateRepository spruceTemplateRepository; 
	/**
	 * Used by delete for setColumnNull and by setDefault to load the article.
	 */
	@Autowired
	private ContentArticleRepository contentArticleRepository;
	
	/**
	 *Description:上传栏目的图片
	 *@param sc
	 *@param imageFile
	 *@param image
	 *@param path
	 */
	private void uploadColumnImage(SpruceColumn sc, CommonsMultipartFile imageFile, String image, String path) throws Exception {
		// With a null path the COLUMN_COVER suffix is not appended, and null is passed on.
		if(path!=null){
			path = path + Path.COLUMN_COVER;
		}
		// The current calendar year, as a string, is passed to saveUUIDFile as the directory
		// argument.
		String dirPath = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
		// The column's current image is passed in, and the returned value becomes its new image.
		sc.setImage(FileUtils.saveUUIDFile(imageFile, image, sc.getImage(), path, dirPath));
	}
	
	/**
	 *Description:增加文章栏目
	 *@param sc
	 *@param imageFile
	 *@param image
	 *@param path
	 *@param templateId
	 */
	@Transactional
	public void addNewColumn(SpruceColumn sc, CommonsMultipartFile imageFile, String image, String path, String templateId) throws Exception {
		// Short names must be unique: any existing column with this short name aborts the add.
		for (SpruceColumn osc : this.spruceColumnRepository.findByShortName(sc.getShortName())) {
			if (osc != null) {
				throw BusinessException.DATA_DUPLICATION;
			}
		}
		// An empty parent id means a root column; a non-empty id that matches no column fails with
		// DATA_NOT_FOUND.
		if ((sc.getParent() != null) && (!sc.getParent().equals(""))) {
			SpruceColumn pc = this.spruceColumnRepository.findOne(sc.getParent());
			if (pc == null) {
				throw BusinessException.DATA_NOT_FOUND;
			}
			
			sc.setParentColumn(pc);
		}
		
		// An exception thrown here stops the add before the save is reached.
		this.uploadColumnImage(sc, imageFile, image, path);
		
		// New columns go last among their siblings: if the siblings' largest sort number is 4,
		// this sets 5.
		sc.setSortNumber(getMaxSortNumber(sc.getParent()));
		
		// A null or empty template id leaves the template unset; an unknown id fails with
		// DATA_NOT_FOUND.
		if ((templateId != null) && (!templateId.equals(""))) {
			SpruceTemplate st = this.spruceTemplateRepository.findOne(templateId);
			if (st == null) {
				throw BusinessException.DATA_NOT_FOUND;
			}
			
			sc.setSpruceTemplate(st);
		}
		
		this.spruceColumnRepository.save(sc);
	}
	
	/**
	 *Description:更新文章栏目
	 *@param sc
	 *@param imageFile
	 *@param imageStr
	 *@param path
	 *@param templateId
	 */
	@Transactional
	public void updateColumn(SpruceColumn sc, CommonsMultipartFile imageFile, String imageStr, String path, String templateId) throws Exception{
		// Changes are copied onto the stored column, so fields not set below keep their stored
		// values.
		SpruceColumn osc = this.spruceColumnRepository.findOne(sc.getId());
		if (osc == null) {
			throw BusinessException.DATA_NOT_FOUND;
		}
		
		// The only short-name match allowed is the column being updated.
		for (SpruceColumn chkSc : this.spruceColumnRepository.findByShortName(sc.getShortName())) {
			if (!chkSc.getId().equals(sc.getId())) {
				throw BusinessException.DATA_DUPLICATION;
			}
		}
		
		osc.setShortName(sc.getShortName());
		osc.setLabel(sc.getLabel());
		osc.setMemberLevel(sc.getMemberLevel());
		
		// A stored root column yields "" here. If sc.getParent() is null, "".equals(null) is
		// false, so the column is renumbered among the roots. If the parent id is unchanged, the
		// sort number is kept.
		String parentId = osc.getParentColumn()==null?"":osc.getParentColumn().getId();
		if(!parentId.equals(sc.getParent())){
			Integer sortNumber = getMaxSortNumber(sc.getParent());
			osc.setSortNumber(sortNumber);
		}
		
		osc.setIsActive(sc.getIsActive());
		osc.setDescription(sc.getDescription());
		// A null parent id makes the column a root; otherwise the parent becomes whatever findOne
		// returns for that id.
		osc.setParentColumn(sc.getParent() == null ? null : this.spruceColumnRepository.findOne(sc.getParent()));
		
		this.uploadColumnImage(osc, imageFile, imageStr, path);

        // A null template id clears the template; otherwise the template becomes whatever findOne
        // returns.
        osc.setSpruceTemplate(templateId == null ? null : this.spruceTemplateRepository.findOne(templateId));
		
		this.spruceColumnRepository.save(osc);
	}
	
	/**
	 *Description:通过文章栏目ID查找文章栏目
	 *@param id
	 *@return
	 */
	@Transactional
	public SpruceColumn findone(String id) {
		if (id == null) {
			return null;
		}
		SpruceColumn sc = this.spruceColumnRepository.findOne(id);
		if (sc != null) {
			sc.updateParentView();
		}
		
		return sc;
	}
	
	/**
	 *Description:通过父栏目ID来查找子栏目
	 *@param parentId
	 *@return
	 */
	@Transactional
	public List<SpruceColumn> findByParent(String parentId) {
		List<SpruceColumn> res;
		// A null parent id lists root columns in ascending sort order; an id that matches no
		// column gives an empty list.
		if (parentId == null) {
			res = this.spruceColumnRepository.findByParentColumnIsNullOrderBySortNumberAsc();
			
		} else {
			SpruceColumn pc = this.spruceColumnRepository.findOne(parentId);
			if (pc == null) {
				res = new ArrayList<SpruceColumn>();
			} else {
				// Copied into a new list, so the caller gets a list separate from the entity's
				// children collection.
				res = new ArrayList<SpruceColumn>(pc.getChildrenColumns());
			}
		}
		
		for (SpruceColumn c : res) {
			c.updateParentView();
        	// hasChildren is true only when the children collection is non-null and non-empty.
        	c.setHasChildren((c.getChildrenColumns() != null) && (c.getChildrenColumns().size() > 0));
		}
		
		return res;
	}
	
	/**
	 *Description:通过ID删除文章栏目
	 *@param id
	 *@param path
	 */
	@Transactional
	public void delete(String id, String path) throws Exception {
		SpruceColumn rsc = this.spruceColumnRepository.findOne(id);
		if (rsc == null) {
			throw BusinessException.DATA_NOT_FOUND;
		}
		// A column with any child cannot be deleted; its children must be removed or moved first.
		if (rsc.getChildrenColumns().size() > 0) {
			throw SpruceBusinessException.HAS_CHILDREN_COLUMNS;
		}
		
		// setColumnNull runs with this id before the column row itself is deleted.
		this.contentArticleRepository.setColumnNull(id);
		
		this.spruceColumnRepository.delete(id);

        // The image file is removed only after the database delete, and only when the column had a
        // non-empty image name.
        if(path!=null){
            path = path + Path.COLUMN_COVER;
        }
        
		if (rsc.getImage() != null && !rsc.getImage().equals("")) {
			File f = new File(path + rsc.getImage());
			if (f.isFile() && f.exists()) {
				f.delete();
			}
		}
	}
	
	/**
	 *Description: 获得最大的排序数
	 *@param parentId
	 *@return
	 */
	@Transactional
	public Integer getMaxSortNumber(String parentId) throws Exception{
		Integer sortNumber;
		// A null or empty parent id means root level; an unknown parent id fails with
		// DATA_NOT_FOUND.
		if (parentId != null && !parentId.equals("")) {
			SpruceColumn parent = this.spruceColumnRepository.findOne(parentId);
			if (parent == null) {
				throw BusinessException.DATA_NOT_FOUND;
			}
			sortNumber = spruceColumnRepository.findMaxSortNumberOfParentColumn(parent);
		}
		else{
			sortNumber = spruceColumnRepository.findMaxSortNumberOfRootColumn();
		}
		
		// With no siblings yet (null from the repository) the result is 1; otherwise it is max +
		// 1, so a max of 7 gives 8.
		if(sortNumber==null){
			sortNumber = 1;
		}
		else{
			sortNumber += 1;
		}
		return sortNumber;
	}
	
	/**
	 *Description: 设置默认的文章ID
	 *@param articleId
	 */
	@Transactional
	public void setDefault(String articleId) throws Exception {
		ContentArticle ca = this.contentArticleRepository.findOne(articleId);
		if (ca == null) {
			throw BusinessException.DATA_NOT_FOUND;
		}
		
		// An article with no column cannot be made a default, and fails with the message
		// COLUMN_IS_NULL.
		SpruceColumn col = ca.getColumn();
		if (col == null) {
			
			throw BusinessException.DATA_NOT_FOUND.newMessage("COLUMN_IS_NULL");
		}
		// Only the article id is stored on the column; the article itself is not changed.
		col.setDefaultArticleId(ca.getId());
		this.spruceColumnRepository.save(col);
	}

    /**
     * Description:
     *   Recursively get all children columns without get children articles.
     * 
     *
     * @param parents
     * @param currentId
     * @param index
     * @return
     */
    private List<SpruceColumn> fetchChildrenColumn(List<SpruceColumn> parents, String currentId, Set<SpruceColumn> index){
        // One visited set is shared through the whole recursion, created on the top-level call.
        if(index==null){
            index = new HashSet<SpruceColumn>();
        }
        List<SpruceColumn> results = new ArrayList<SpruceColumn>();
        for(SpruceColumn sc : parents){
            // Skipping the current column also skips its whole subtree, because the recursion only
            // enters columns that are kept; a column already in the visited set is skipped too.
            // For example, roots A(B(D)) and C with currentId B give A, C.
            if((currentId!=null && !"".equals(currentId) && sc.getId().equals(currentId)) || index.contains(sc)){
                continue;
            }
            sc.updateParentView();
            results.add(sc);
            index.add(sc);
            results.addAll(fetchChildrenColumn(new ArrayList<SpruceColumn>(sc.getChildrenColumns()), currentId, index));
        }
 
        return results;
    }


    /**
     * Description: Find all parent columns for edit page, exclude those column children of current column
     *
     * @param currentId
     * @return
     */
    @Transactional
    public List<SpruceColumn> findParentColumns4Edit(String currentId) {
        // The walk starts from the root columns in ascending sort order.
        List<SpruceColumn> res = this.spruceColumnRepository.findByParentColumnIsNullOrderBySortNumberAsc();

        return fetchChildrenColumn(res, currentId, null);
    }

	/**
	 * @return the spruceColumnRepository
	 */
	public SpruceColumnRepository getSpruceColumnRepository() {
		return spruceColumnRepository;
	}

	/**
	 * @param spruceColumnRepository the spruceColumnRepository to set
	 */
	public void setSpruceColumnRepository(
			SpruceColumnRepository spruceColumnRepository) {
		this.spruceColumnRepository = spruceColumnRepository;
	}

	/**
	 * @return the spruceTemplateRepository
	 */
	public SpruceTemplateRepository getSpruceTemplateRepository() {
		return spruceTemplateRepository;
	}

	/**
	 * @param spruceTemplateRepository the spruceTemplateRepository to set
	 */
	public void setSpruceTemplateRepository(
			SpruceTemplateRepository spruceTemplateRepository) {
		this.spruceTemplateRepository = spruceTemplateRepository;
	}

	/**
	 * @return the contentArticleRepository
	 */
	public ContentArticleRepository getContentArticleRepository() {
		return contentArticleRepository;
	}

	/**
	 * @param contentArticleRepository the contentArticleRepository to set
	 */
	public void setContentArticleRepository(
			ContentArticleRepository contentArticleRepository) {
		this.contentArticleRepository = contentArticleRepository;
	}

	
}
