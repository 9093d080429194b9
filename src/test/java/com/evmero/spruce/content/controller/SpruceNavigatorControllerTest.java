/*
 * Tests the navigator tree: creating items under parents, listing children, showing the linked
 * column or article on the update page, moving and clearing a type, deleting, and the column and
 * article pickers. Items are created through new.json, always active. Some checks read the stored
 * navigator back through its repository.
 */
package com.evmero.spruce.content.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.evmero.spruce.content.model.SpruceNavigator;
import com.evmero.spruce.content.repository.SpruceNavigatorRepository;
import com.evmero.test.WebTestSupport;

import java.util.List;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

public class SpruceNavigatorControllerTest extends WebTestSupport {

	private static final String BASE = "/spruce/content/navigator/";

	@Autowired
	private SpruceNavigatorRepository spruceNavigatorRepository;

	/**
	 * Creates a navigator item with activeFlag 1 and answers its id from data. An empty parent
	 * makes it a root item.
	 */
	private String add(String label, String type, String link, String parent) throws Exception {
		return json(post(BASE + "new.json", "label", label, "type", type, "link", link, "activeFlag", "1",
				"parent", parent), "$.data");
	}

	@Test
	public void listGivesChildrenWithParentAndHasChildren() throws Exception {
		get(BASE + "new.html", "parentId", "p").andExpect(view().name("modules/spruce/content/navigatorinfo"))
				.andExpect(model().attribute("parent", "p"));
		String root = add("root", "", "http://example.org/", "");
		String child = add("child", "", "", root);
		// The grandchild makes the child report hasChildren as true.
		add("grand", "", "", child);
		get(BASE + "list.json", "parent", root).andExpect(jsonPath("$[0].id").value(child))
				.andExpect(jsonPath("$[0].parent").value(root)).andExpect(jsonPath("$[0].hasChildren").value(true));
		// Without a parent parameter, only root items are listed.
		List<String> roots = json(get(BASE + "list.json"), "$[*].id");
		assertTrue(roots.contains(root) && !roots.contains(child));
		get(BASE + root + "/delete.json").andExpect(jsonPath("$.code").value("subcolumns_not_empty"));
	}

	@Test
	public void updatePageNamesTheLinkedColumnOrArticle() throws Exception {
		String column = json(post("/spruce/content/column/new.json", "shortName", "navcol", "label", "Nav column",
				"parent", "", "templateId", ""), "$.data");
		// The article is saved under the fixed id navart, which is then used as the navigator's
		// link.
		post("/spruce/content/article/navart.json", "title", "Nav article");
		// For type COLUMN the link holds a column id, and for ARTICLE an article id. The update
		// page resolves these to columnLabel and articleTitle.
		String toColumn = add("c", "COLUMN", column, "");
		String toArticle = add("a", "ARTICLE", "navart", "");
		get(BASE + toColumn + "/update.html").andExpect(model().attribute("columnLabel", "Nav column"));
		get(BASE + toArticle + "/update.html").andExpect(model().attribute("articleTitle", "Nav article"));
		// An empty type is stored as null, and the item moves under toColumn.
		post(BASE + toArticle + "/update.json", "label", "plain", "type", "", "link", "/x", "activeFlag", "0",
				"parent", toColumn);
		SpruceNavigator sn = spruceNavigatorRepository.findOne(toArticle);
		assertEquals(null, sn.getType());
		assertEquals(toColumn, sn.getParentNavigator().getId());
		// toColumn had no children before, so the moved item gets sort number 1.
		assertEquals(Integer.valueOf(1), sn.getSortNumber());
	}

	@Test
	public void deleteRemovesALeaf() throws Exception {
		String id = add("leaf", "", "", "");
		get(BASE + id + "/delete.json").andExpect(jsonPath("$.data").value(id));
		get(BASE + id + "/delete.json").andExpect(jsonPath("$.code").value("DATA_NOT_FOUND"));
	}

	@Test
	public void pickersListColumnsAndArticlesByTitle() throws Exception {
		get(BASE + "selectcolumn.html").andExpect(view().name("modules/spruce/content/navigator_columntree"))
				.andExpect(model().attributeExists("columns"));
		get(BASE + "selectarticle.html").andExpect(view().name("modules/spruce/content/navigator_columnarticle"));
		post("/spruce/content/article/pick1.json", "title", "Zebra crossing");
		post("/spruce/content/article/pick2.json", "title", "Zebra herd");
		// Both articles match the title filter Zebra. The range 1-1 returns the second of the 2
		// matches, assuming no other test saves a title containing Zebra.
		mvc.perform(MockMvcRequestBuilders.get(BASE + "listcolumnarticle.json").param("title", "Zebra")
				.header("Range", "items=1-1").session(session))
				.andExpect(header().string("Content-Range", "items 1-1/2")).andExpect(jsonPath("$.length()").value(1));
	}
}
