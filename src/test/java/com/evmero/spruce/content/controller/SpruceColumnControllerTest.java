/*
 * Covers the column tree endpoints: listing children, moving columns between parents, deleting,
 * setting a default article, paging a column's articles and showing the tree page. Columns are
 * created through new.json, and articles through the article editor's save URL. Each test checks
 * the stored state through the repositories and the image files under upload/img. New columns are
 * placed after their siblings, so sort numbers are read against a known number of siblings.
 */
package com.evmero.spruce.content.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.evmero.spruce.content.model.SpruceColumn;
import com.evmero.spruce.content.repository.ContentArticleRepository;
import com.evmero.spruce.content.repository.SpruceColumnRepository;
import com.evmero.test.WebTestSupport;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

public class SpruceColumnControllerTest extends WebTestSupport {

	private static final String BASE = "/spruce/content/column/";

	@Autowired
	private SpruceColumnRepository spruceColumnRepository;

	@Autowired
	private ContentArticleRepository contentArticleRepository;

	/**
	 * Creates a column with an empty template and answers its id from data. An empty parent makes
	 * it a root column.
	 */
	private String add(String shortName, String parent) throws Exception {
		return json(post(BASE + "new.json", "shortName", shortName, "label", "L " + shortName, "parent", parent,
				"templateId", ""), "$.data");
	}

	/**
	 * The id comes from System.nanoTime, so repeated calls and other tests sharing the database
	 * get distinct article ids. A null or empty columnId saves the article without a column.
	 */
	private String article(String columnId) throws Exception {
		String id = "art-" + System.nanoTime();
		post("/spruce/content/article/" + id + ".json", "title", "T " + id, "columnId", columnId);
		return id;
	}

	@Test
	public void listGivesChildrenWithParentAndHasChildren() throws Exception {
		String root = add("lroot", "");
		// The grandchild exists only so that the child reports hasChildren as true.
		String child = add("lchild", root);
		add("lgrand", child);
		get(BASE + "list.json", "parent", root).andExpect(jsonPath("$.length()").value(1))
				.andExpect(jsonPath("$[0].id").value(child)).andExpect(jsonPath("$[0].parent").value(root))
				.andExpect(jsonPath("$[0].hasChildren").value(true));
		// Without a parent parameter, list.json gives root columns only.
		List<String> roots = json(get(BASE + "list.json"), "$[*].id");
		assertTrue(roots.contains(root) && !roots.contains(child));
		List<String> all = json(get(BASE + "listall.json"), "$[*].id");
		// listall.json gives the whole tree in order, with the child directly after its root.
		assertEquals(all.indexOf(root) + 1, all.indexOf(child));
	}

	@Test
	public void newColumnStoresImageAndTemplateAndGoesLast() throws Exception {
		get(BASE + "new.html", "parentId", "p").andExpect(view().name("modules/spruce/content/columninfo"))
				.andExpect(model().attribute("parent", "p"));
		// A real template is created so that templateId can point at one.
		String template = json(post("/spruce/design/template/new.json", "name", "t", "themeName", "default",
				"templateName", "index"), "$.data.id");
		String root = add("nroot", "");
		add("nfirst", root);
		// Under root, nfirst takes sort number 1, so this second child gets 2. The PNG in
		// _imageFile is stored as the column image.
		String id = json(multipart(BASE + "new.json", "shortName", "nimg", "label", "img", "parent", root,
				"templateId", template, "_imageFile", png(4, 4), "_image", ""), "$.data");
		SpruceColumn sc = spruceColumnRepository.findOne(id);
		assertEquals(Integer.valueOf(2), sc.getSortNumber());
		assertEquals(template, sc.getSpruceTemplate().getId());
		assertTrue(imageFile(sc).isFile());
		// A second column with the same shortName is refused. The code is matched anywhere in the
		// body text.
		post(BASE + "new.json", "shortName", "nimg", "parent", "").andExpect(
				org.springframework.test.web.servlet.result.MockMvcResultMatchers.content().string(
						org.hamcrest.CoreMatchers.containsString("DATA_DUPLICATION")));
	}

	@Test
	public void movingToAnotherParentPutsItLastThere() throws Exception {
		String from = add("mfrom", "");
		String to = add("mto", "");
		add("mto1", to);
		add("mto2", to);
		// to already holds two children, so the moved column is expected to land third there.
		String moved = add("mmoved", from);
		get(BASE + moved + "/update.html").andExpect(model().attributeExists("sc", "columns", "templates"));
		// Changing the parent places the column last under the new parent: sort number 3 after
		// mto1 and mto2.
		post(BASE + moved + "/update.json", "shortName", "mmoved", "label", "moved", "parent", to, "templateId", "");
		SpruceColumn sc = spruceColumnRepository.findOne(moved);
		assertEquals(to, sc.getParentColumn().getId());
		assertEquals(Integer.valueOf(3), sc.getSortNumber());
		// An update with no parent parameter makes the column a root.
		assertTrue((Boolean) json(post(BASE + moved + "/update.json", "shortName", "mmoved", "label", "root"),
				"$.success"));
		assertNull(spruceColumnRepository.findOne(moved).getParentColumn());
		String other = add("mother", "");
		// Renaming onto a shortName already taken by mto1 is refused, even though mto1 lives under
		// another parent.
		assertTrue(json(post(BASE + other + "/update.json", "shortName", "mto1", "parent", "", "templateId", ""),
				"$.code").equals("DATA_DUPLICATION"));
	}

	@Test
	public void deleteDetachesArticlesAndRemovesTheImageButNotAParent() throws Exception {
		String parent = add("dparent", "");
		String id = json(multipart(BASE + "new.json", "shortName", "dleaf", "label", "leaf", "parent", parent,
				"templateId", "", "_imageFile", png(2, 2)), "$.data");
		File image = imageFile(spruceColumnRepository.findOne(id));
		String art = article(id);
		get(BASE + parent + "/delete.json").andExpect(jsonPath("$.code").value("subcolumns_not_empty"));
		get(BASE + id + "/delete.json").andExpect(jsonPath("$.success").value(true));
		assertNull(spruceColumnRepository.findOne(id));
		// Deleting a column does not delete its articles. It sets their column to null.
		assertNull(contentArticleRepository.findOne(art).getColumn());
		assertFalse(image.exists());
	}

	@Test
	public void defaultArticleNeedsAColumn() throws Exception {
		String id = add("default", "");
		String art = article(id);
		get(BASE + art + "/default.json").andExpect(jsonPath("$.success").value(true));
		assertEquals(art, spruceColumnRepository.findOne(id).getDefaultArticleId());
		get(BASE + article(null) + "/default.json").andExpect(jsonPath("$.text").value("COLUMN_IS_NULL"));
	}

	@Test
	public void columnArticlesArePagedAndWithoutColumnMeansNone() throws Exception {
		get(BASE + "columnarticle.html").andExpect(model().attributeExists("columns"));
		String id = add("carts", "");
		String art = article(id);
		String loose = article("");
		// Only one article is in the column, yet the Content-Range end stays at the requested 9.
		mvc.perform(MockMvcRequestBuilders.get(BASE + "listcolumnarticle.json").param("columnId", id)
				.header("Range", "items=0-9").session(session))
				.andExpect(header().string("Content-Range", "items 0-9/1")).andExpect(jsonPath("$[0].id").value(art));
		// With no columnId, the list gives articles that have no column, so the loose article
		// appears and the column's article does not.
		List<String> none = json(mvc.perform(MockMvcRequestBuilders.get(BASE + "listcolumnarticle.json")
				.header("Range", "items=0-99").session(session)), "$[*].id");
		assertTrue(none.contains(loose) && !none.contains(art));
	}

	@Test
	public void treeShowsTheCurrentColumn() throws Exception {
		String id = add("tree", "");
		// The tree page takes the column id as cid and exposes that column as currentColumn.
		SpruceColumn current = attribute(get(BASE + "tree.html", "cid", id)
				.andExpect(view().name("modules/spruce/content/columntree")).andExpect(model().attributeExists("treeData")),
				"currentColumn");
		assertEquals(id, current.getId());
	}

	/**
	 * Resolves the stored image of a column under upload/img of the web root.
	 */
	private File imageFile(SpruceColumn sc) {
		return new File(wac.getServletContext().getRealPath("/") + "/upload/img/" + sc.getImage());
	}
}
