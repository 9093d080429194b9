/*
 * Tests the industry tree and its questionnaire templates. The areas covered are creating
 * industries with a free name and a known parent, listing levels and template flags, moving
 * siblings, deleting with the linked template and groups, and copying the base template with a
 * scaled icon. Industries are created through new.json and found again by name. Templates are made
 * through multipart updatetemplatename.json, whose reply is reduced to the template id.
 */
package com.garrevio.admin.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.evmero.test.WebTestSupport;
import com.garrevio.admin.domain.Industry;
import com.garrevio.admin.domain.QuestionGroup;
import com.garrevio.admin.domain.QuestionnaireTemplate;
import com.garrevio.admin.repository.IndustryRepository;
import com.garrevio.admin.repository.QuestionGroupRepository;
import com.garrevio.admin.repository.QuestionnaireTemplateRepository;
import com.garrevio.admin.service.QuestionnaireTemplateService;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class IndustryControllerTest extends WebTestSupport {

	static final String BASE = "/infrastructure/industry/";

	@Autowired
	private IndustryRepository industryRepository;

	@Autowired
	private QuestionnaireTemplateRepository questionnaireTemplateRepository;

	@Autowired
	private QuestionGroupRepository questionGroupRepository;

	@Autowired
	private QuestionnaireTemplateService questionnaireTemplateService;

	/**
	 * new.json is not read for the id. The industry is looked up by name instead, so names must be
	 * unique in the shared database, which is why each starts with "Ind ".
	 */
	private String add(String name, String parent) throws Exception {
		post(BASE + "new.json", "name", name, "parent", parent);
		return industryRepository.findByName(name).get(0).getId();
	}

	/**
	 * Builds multipart parts that start with the pair name and "tpl " plus the industry, then
	 * append any icon pairs. For ("_imageFile", bytes) the array holds 4 entries. Every tag is
	 * stripped from the reply, which leaves the new template id.
	 */
	private String template(String industry, Object... icon) throws Exception {
		Object[] parts = new Object[2 + icon.length];
		parts[0] = "name";
		parts[1] = "tpl " + industry;
		System.arraycopy(icon, 0, parts, 2, icon.length);
		return multipart(BASE + industry + "/updatetemplatename.json", parts).andReturn().getResponse()
				.getContentAsString().replaceAll("<[^>]*>", "");
	}

	@Test
	public void listGivesLevelChildrenAndTemplateFlag() throws Exception {
		String root = add("Ind root", "");
		String child = add("Ind child", root);
		String grand = add("Ind grand", child);
		// withTemplate is added after grand, so it is the second child of child, at index 1.
		String withTemplate = add("Ind templated", child);
		template(withTemplate);
		get(BASE + "list.json", "parent", root).andExpect(jsonPath("$[0].level").value(1))
				.andExpect(jsonPath("$[0].hasChildren").value(true)).andExpect(jsonPath("$[0].templateFlag").value(0));
		get(BASE + "list.json", "parent", child).andExpect(jsonPath("$[0].id").value(grand))
				.andExpect(jsonPath("$[0].level").value(2)).andExpect(jsonPath("$[1].templateFlag").value(1));
		get(BASE + withTemplate + "/changetemplateflag.json").andExpect(status().isOk());
		get(BASE + "list.json", "parent", child).andExpect(jsonPath("$[1].templateFlag").value(2));
		get(BASE + withTemplate + "/changetemplateflag.json");
		get(BASE + "list.json", "parent", child).andExpect(jsonPath("$[1].templateFlag").value(1));
		get(BASE + "list.json").andExpect(jsonPath("$[?(@.id == '" + root + "')].level").value(0));
	}

	@Test
	public void newIndustryNeedsAFreeNameAndAKnownParent() throws Exception {
		get(BASE + "new.html", "parentId", "p").andExpect(view().name("modules/infrastructure/industry/industryinfo"))
				.andExpect(model().attribute("parent", "p"));
		// The 5x5 PNG in _imageFile is stored under upload/img, named by the industry's image
		// field.
		multipart(BASE + "new.json", "name", "Ind image", "parent", "", "_imageFile", png(5, 5), "_image", "");
		Industry ind = industryRepository.findByName("Ind image").get(0);
		File image = new File(wac.getServletContext().getRealPath("/") + "/upload/img/" + ind.getImage());
		assertTrue(image.isFile());
		// The same name again is refused with DATA_DUPLICATION. The code is matched anywhere in
		// the body text.
		post(BASE + "new.json", "name", "Ind image", "parent", "").andExpect(content().string(
				org.hamcrest.CoreMatchers.containsString("DATA_DUPLICATION")));
		// A parent id that does not exist answers DATA_NOT_FOUND.
		post(BASE + "new.json", "name", "Ind orphan", "parent", "nope").andExpect(content().string(
				org.hamcrest.CoreMatchers.containsString("DATA_NOT_FOUND")));
		get(BASE + ind.getId() + "/delete.json").andExpect(jsonPath("$.success").value(true));
		// Deleting the industry also removes its image file.
		assertFalse(image.exists());
	}

	@Test
	public void updateChangesNameAndParent() throws Exception {
		String parent = add("Ind new parent", "");
		// The sibling occupies sort number 1 under the new parent, so the moved industry is
		// expected to get 2.
		add("Ind sibling", parent);
		String id = add("Ind moving", "");
		Industry shown = attribute(get(BASE + id + "/update.html"), "ind");
		assertEquals("Ind moving", shown.getName());
		post(BASE + id + "/update.json", "name", "Ind moved", "description", "d", "parent", parent);
		Industry ind = industryRepository.findOne(id);
		assertEquals("Ind moved", ind.getName());
		assertEquals(parent, ind.getParentIndustry().getId());
		assertEquals(Integer.valueOf(2), ind.getSortNumber());
	}

	@Test
	public void deleteTakesTheTemplateAndGroupsButNotAParent() throws Exception {
		String parent = add("Ind del parent", "");
		String id = add("Ind del leaf", parent);
		String template = template(id);
		// The group of the template's group_add page is taken as the group that must vanish with
		// the industry.
		QuestionGroup group = attribute(get("/infrastructure/industrytemplate/" + template + "/group_add.html"), "group");
		get(BASE + parent + "/delete.json").andExpect(jsonPath("$.code").value("CHILD_NOT_EMPTY"));
		get(BASE + id + "/delete.json").andExpect(jsonPath("$.success").value(true));
		assertNull(industryRepository.findOne(id));
		// Deleting a leaf also removes its questionnaire template and that template's question
		// groups.
		assertNull(questionnaireTemplateRepository.findOne(template));
		assertNull(questionGroupRepository.findOne(group.getId()));
	}

	@Test
	public void moveSwapsWithTheNeighbourAndStopsAtTheEnds() throws Exception {
		String parent = add("Ind move parent", "");
		String a = add("Ind move a", parent);
		String b = add("Ind move b", parent);
		get(BASE + b + "/moveindustry.json", "parentId", parent, "direction", "up").andExpect(status().isOk());
		assertEquals(listOrder(parent), java.util.Arrays.asList(b, a));
		get(BASE + b + "/moveindustry.json", "parentId", parent, "direction", "up");
		assertEquals(listOrder(parent), java.util.Arrays.asList(b, a));
		get(BASE + a + "/moveindustry.json", "parentId", parent, "direction", "down");
		assertEquals(listOrder(parent), java.util.Arrays.asList(b, a));
		get(BASE + b + "/moveindustry.json", "parentId", parent, "direction", "down");
		assertEquals(listOrder(parent), java.util.Arrays.asList(a, b));
	}

	private List<String> listOrder(String parent) throws Exception {
		// The ids of parent's children, in the order list.json gives them.
		return new ArrayList<String>(json(get(BASE + "list.json", "parent", parent), "$[*].id"));
	}

	@Test
	public void newTemplateCopiesTheBaseGroupsAndStoresItsIcon() throws Exception {
		QuestionnaireTemplate base = questionnaireTemplateService.findBaseTemplate();
		get("/infrastructure/industrytemplate/" + base.getId() + "/group_add.html");
		int baseGroups = questionGroupRepository.findByQuestionTemplateOrderBySortNumber(base).size();
		String id = add("Ind with template", "");
		get(BASE + id + "/edittemplate.html").andExpect(model().attribute("template", (Object) null))
				.andExpect(model().attributeExists("questionTypes"));
		// The 300x200 icon is sent together with the name.
		String template = template(id, "_imageFile", png(300, 200));
		QuestionnaireTemplate qt = questionnaireTemplateRepository.findOne(template);
		// The new template starts inactive with flag N and holds as many groups as the base
		// template.
		assertEquals("N", qt.getActiveFlag());
		assertEquals(baseGroups, questionGroupRepository.findByQuestionTemplateOrderBySortNumber(qt).size());
		// The stored icon is served at 100x100, whatever the size of the upload.
		byte[] icon = get(BASE + "templateicon/" + template).andReturn().getResponse().getContentAsByteArray();
		BufferedImage image = ImageIO.read(new ByteArrayInputStream(icon));
		assertEquals(100, image.getWidth());
		assertEquals(100, image.getHeight());
		// A plain post without an icon renames the existing template instead of creating another
		// one.
		post(BASE + id + "/updatetemplatename.json", "name", "renamed");
		assertEquals("renamed", questionnaireTemplateRepository.findOne(template).getName());
		QuestionnaireTemplate shown = attribute(get(BASE + id + "/edittemplate.html"), "template");
		assertEquals(template, shown.getId());
	}

	@Test
	public void calcFlagIsFalseForAnUnknownIndustry() throws Exception {
		Industry ind = industryRepository.findOne(add("Ind calc", ""));
		// The flag is set through the repository because only the read endpoint is under test.
		ind.setCalcNormFlag(true);
		industryRepository.save(ind);
		get(BASE + "getcalcflag.json", "industryId", ind.getId()).andExpect(content().string("true"));
		get(BASE + "getcalcflag.json", "industryId", "nope").andExpect(content().string("false"));
	}
}
