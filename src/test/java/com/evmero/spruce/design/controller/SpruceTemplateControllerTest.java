/*
 * Tests the page template endpoints: listing the template files of a theme, creating templates
 * that are numbered after the last one, updating and deleting. Templates are created through
 * new.json with theme default and template file index.
 */
package com.evmero.spruce.design.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.evmero.test.WebTestSupport;

import java.util.List;

import org.junit.Test;

public class SpruceTemplateControllerTest extends WebTestSupport {

	private static final String BASE = "/spruce/design/template/";

	/**
	 * Creates a template of theme default and file index, and answers the id from data.id.
	 */
	private String add(String name) throws Exception {
		return json(post(BASE + "new.json", "name", name, "themeName", "default", "templateName", "index"), "$.data.id");
	}

	@Test
	public void themeTemplatesAreTheJspFilesOfTheTheme() throws Exception {
		get(BASE + "theme/default/template.json").andExpect(jsonPath("$[0].id").value("index"));
		get(BASE + "theme/nothere/template.json").andExpect(jsonPath("$.length()").value(0));
	}

	@Test
	public void themeEscapingTheThemesFolderGivesNothing() {
		// templates is called directly on the controller bean so that a theme name of .. or ../..
		// reaches it unchanged. Both give an empty list.
		SpruceTemplateController controller = wac.getBean(SpruceTemplateController.class);
		assertTrue(controller.templates("..").isEmpty());
		assertTrue(controller.templates("../..").isEmpty());
	}

	@Test
	public void newTemplatesFollowTheLastAndAreListedInOrder() throws Exception {
		get(BASE + "new.html").andExpect(view().name("modules/spruce/design/template_edit"))
				.andExpect(model().attributeExists("themes"));
		String first = add("first");
		String second = add("second");
		List<String> ids = json(get(BASE + "list.json"), "$[*].id");
		List<Integer> sorts = json(get(BASE + "list.json"), "$[*].sortNumber");
		// A new template follows the last one: it is listed right after the previous one, with a
		// sort number one higher.
		assertEquals(ids.indexOf(first) + 1, ids.indexOf(second));
		assertEquals(sorts.get(ids.indexOf(first)) + 1, (int) sorts.get(ids.indexOf(second)));
		get(BASE + "list.json").andExpect(jsonPath("$[?(@.id == '" + second + "')].templatePath")
				.value("/WEB-INF/views/jsp/themes/default/index.jsp"));
	}

	@Test
	public void updateRenamesAndKeepsTheTheme() throws Exception {
		String id = add("old");
		get(BASE + id + "/update.html").andExpect(model().attribute("templates", java.util.Arrays.asList("index")));
		post(BASE + id + "/update.json", "name", "new", "themeName", "default", "templateName", "index")
				.andExpect(jsonPath("$.data.name").value("new"))
				.andExpect(jsonPath("$.data.themeName").value("default"));
		// Updating an unknown id answers DATA_NOT_FOUND.
		post(BASE + "nope/update.json", "name", "x").andExpect(jsonPath("$.code").value("DATA_NOT_FOUND"));
	}

	@Test
	public void deleteRemovesTheTemplate() throws Exception {
		String id = add("gone");
		get(BASE + id + "/delete.json").andExpect(jsonPath("$.success").value(true));
		List<String> ids = json(get(BASE + "list.json"), "$[*].id");
		assertTrue(!ids.contains(id));
	}
}
