/*
 * Drives the industry-template editor endpoints under BASE through the request helpers of
 * WebTestSupport, and checks the results in the returned models and JSON and directly in the
 * repositories. Before each test a new template is saved, and its id t prefixes most URLs. Most
 * tests then create a group through group_add.html and keep its id in g. A question is made by
 * opening its type's editor page, which hands out an id and a type name, then posting both with a
 * JSON option array to addquestion.json. Refused reorder requests surface as a
 * NestedServletException, which assertRefused inspects.
 */
package com.garrevio.admin.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.evmero.test.WebTestSupport;
import com.garrevio.admin.domain.Industry;
import com.garrevio.admin.domain.Question;
import com.garrevio.admin.domain.QuestionGroup;
import com.garrevio.admin.domain.QuestionnaireTemplate;
import com.garrevio.admin.repository.IndustryRepository;
import com.garrevio.admin.repository.OptionRepository;
import com.garrevio.admin.repository.QuestionGroupRepository;
import com.garrevio.admin.repository.QuestionRepository;
import com.garrevio.admin.repository.QuestionnaireTemplateRepository;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.web.util.NestedServletException;

public class IndustryTemplateControllerTest extends WebTestSupport {

	/**
	 * BASE ends in a slash, so ids follow it directly, e.g. BASE + t + "/edittemplate.html".
	 */
	private static final String BASE = "/infrastructure/industrytemplate/";

	@Autowired
	private QuestionnaireTemplateRepository questionnaireTemplateRepository;

	@Autowired
	private QuestionGroupRepository questionGroupRepository;

	@Autowired
	private IndustryRepository industryRepository;

	@Autowired
	private QuestionRepository questionRepository;

	@Autowired
	private OptionRepository optionRepository;

	/**
	 * Id of the template saved before each test; URLs built from BASE plus t address it.
	 */
	private String t;

	/**
	 * Id of the group a test creates first; question() builds its URLs from it, so a test must
	 * assign g before calling question().
	 */
	private String g;

	@Before
	public void template() {
		QuestionnaireTemplate qt = new QuestionnaireTemplate();
		qt.setName("qtest");
		// The industry is saved first so that the template points at a stored industry; the
		// template id is then kept in t.
		qt.setIndustry(industryRepository.save(new Industry()));
		t = questionnaireTemplateRepository.save(qt).getId();
	}

	/**
	 * Opening the add page puts the new group in the model under "group", and later listings of
	 * template t show it, so this request alone creates the group.
	 */
	private String group() throws Exception {
		QuestionGroup qg = attribute(get(BASE + t + "/group_add.html"), "group");
		return qg.getId();
	}

	/** Opens the editor of a new question of the type, and saves it from there with the given options. */
	private String question(String type, String options) throws Exception {
		// The type is appended to a fixed prefix, e.g. "Judge" gives
		// question_com_garrevio_questiontype_Judge.html.
		ResultActions editor = get(BASE + t + "/" + g + "/question_com_garrevio_questiontype_" + type + ".html");
		// The editor hands out the id before anything is saved; the post reuses it, so the stored
		// question keeps the id returned here.
		String id = attribute(editor, "questionId");
		String typeName = attribute(editor, "questionType");
		post(BASE + t + "/" + g + "/addquestion.json", "id", id, "name", "q " + type, "questionType", typeName,
				"optionValues", options);
		return id;
	}

	/**
	 * Names in the order getquestion.json lists them under opList; tests compare them with the
	 * order in which the options were sent.
	 */
	private List<String> optionNames(String question) throws Exception {
		return json(get(BASE + question + "/getquestion.json"), "$.opList[*].name");
	}

	@Test
	public void templatePagesListTheGroupsAddedThere() throws Exception {
		g = group();
		List<QuestionGroup> groups = attribute(get(BASE + t + "/edittemplate.html")
				.andExpect(view().name("modules/infrastructure/industry/industrytemplatepage")), "groupList");
		// The only group added so far must be the first entry of the template page's groupList.
		assertEquals(g, groups.get(0).getId());
		String base = attribute(get(BASE + "editbasetemplate.html"), "templateId");
		// A second visit returns the same templateId as the first, so the page does not make a new
		// base template on each request.
		assertEquals(base, attribute(get(BASE + "editbasetemplate.html"), "templateId"));
		get(BASE + t + "/group_" + g + ".html").andExpect(view().name("modules/infrastructure/industry/template_group"))
				.andExpect(model().attributeExists("questionList", "questionTypes"));
	}

	@Test
	public void aNewQuestionIsSavedWithItsOptionsAndReopens() throws Exception {
		g = group();
		// Each type name maps to a view named template_ plus the lower-cased name, e.g. Degree
		// gives template_degree.
		for (String type : Arrays.asList("SingleSelect", "Judge", "Degree", "TextAnswer")) {
			get(BASE + t + "/" + g + "/question_com_garrevio_questiontype_" + type + ".html")
					.andExpect(view().name("modules/infrastructure/industry/template_" + type.toLowerCase()));
		}
		// Two options are sent, and the second comes back with sortNumber 2, so options are
		// numbered from 1 in the order sent.
		String id = question("SingleSelect", "[{\"name\":\"yes\",\"value\":\"1\"},{\"name\":\"no\",\"value\":\"0\"}]");
		Question q = questionRepository.findOne(id);
		// The stored type is the full class name, while reopening the question puts only the short
		// name "SingleSelect" in the model.
		assertEquals("com.garrevio.questiontype.SingleSelect", q.getQuestionType());
		get(BASE + t + "/" + g + "/" + id + ".html").andExpect(view().name("modules/infrastructure/industry/template_singleselect"))
				.andExpect(model().attribute("questionType", "SingleSelect"));
		get(BASE + id + "/getquestion.json").andExpect(jsonPath("$.question.name").value("q SingleSelect"))
				.andExpect(jsonPath("$.opList[1].sortNumber").value(2));
		assertEquals(Arrays.asList("yes", "no"), optionNames(id));
		// A new question is listed in its group, here as the first and only entry.
		List<Question> listed = attribute(get(BASE + t + "/group_" + g + ".html"), "questionList");
		assertEquals(id, listed.get(0).getId());
	}

	@Test
	public void updatingReplacesOptionsOnlyWhenSent() throws Exception {
		g = group();
		String id = question("Judge", "[{\"name\":\"a\"}]");
		// Posting addquestion.json with an existing id updates that question instead of adding
		// one, and the options a become b and c.
		post(BASE + t + "/" + g + "/addquestion.json", "id", id, "name", "renamed", "questionType", "Judge",
				"optionValues", "[{\"name\":\"b\"},{\"name\":\"c\"}]");
		assertEquals(Arrays.asList("b", "c"), optionNames(id));
		// An empty optionValues leaves the options as they are but still applies the new name.
		post(BASE + "updatequestion.json", "id", id, "name", "again", "optionValues", "");
		assertEquals(Arrays.asList("b", "c"), optionNames(id));
		assertEquals("again", questionRepository.findOne(id).getName());
		// A non-empty optionValues replaces the options, so b and c give way to d.
		post(BASE + "updatequestion.json", "id", id, "name", "again", "optionValues", "[{\"name\":\"d\"}]");
		assertEquals(Arrays.asList("d"), optionNames(id));
	}

	@Test
	public void deletingAQuestionTakesItsOptions() throws Exception {
		g = group();
		String id = question("Degree", "[{\"name\":\"x\"}]");
		// The entity is loaded before the delete because the option lookup below needs it once the
		// question is gone.
		Question q = questionRepository.findOne(id);
		get(BASE + id + "/delquestion.json");
		assertNull(questionRepository.findOne(id));
		assertTrue(optionRepository.findByQuestionOrderBySortNumberAsc(q).isEmpty());
	}

	@Test
	public void reorderFollowsTheGivenListAndRefusesAnotherOne() throws Exception {
		g = group();
		String g2 = group();
		String q1 = question("TextAnswer", "[]");
		// Both questions land in group g because question() reads g.
		String q2 = question("TextAnswer", "[]");
		get(BASE + t + "/" + g + "/reorderquestion.json", "questionIdsStr", q2 + ", " + q1);
		List<Question> questions = attribute(get(BASE + t + "/group_" + g + ".html"), "questionList");
		assertEquals(q2, questions.get(0).getId());
		get(BASE + t + "/reordergroup.json", "groupIdsStr", g2 + "," + g);
		List<QuestionGroup> groups = attribute(get(BASE + t + "/edittemplate.html"), "groupList");
		assertEquals(Arrays.asList(g2, g), Arrays.asList(groups.get(0).getId(), groups.get(1).getId()));
		// A list that leaves out q2 is refused, and so is a group list of the right length with an
		// unknown id, so the set of ids must match the current members exactly.
		assertRefused(BASE + t + "/" + g + "/reorderquestion.json", "questionIdsStr", q1);
		assertRefused(BASE + t + "/reordergroup.json", "groupIdsStr", g + ",other");
	}

	/**
	 * Passes only when the request throws NestedServletException whose cause message contains
	 * "different"; a normal response reaches the AssertionError, and other exceptions propagate.
	 */
	private void assertRefused(String url, String... params) throws Exception {
		try {
			get(url, params);
		} catch (NestedServletException e) {
			assertTrue(e.getCause().getMessage().contains("different"));
			return;
		}
		throw new AssertionError("accepted " + url);
	}

	@Test
	public void groupUpdateAndDeleteWithItsQuestions() throws Exception {
		g = group();
		String q = question("SingleSelect", "[{\"name\":\"o\"}]");
		// The group endpoint answers with the new name as data, and the optional number is stored
		// as Integer 3.
		Map<String, Object> rm = json(post("/infrastructure/group/update.json", "id", g, "name", "Renamed",
				"optionalNumber", "3"), "$");
		assertEquals("Renamed", rm.get("data"));
		assertEquals(Integer.valueOf(3), questionGroupRepository.findOne(g).getOptionalNumber());
		String marked = "</textarea><b>Renamed</b>";
		ResultActions page = post("/infrastructure/group/update.json", "id", g, "name", marked);
		// The raw body must not contain "<b>" while the parsed data still equals the sent text, so
		// the markup is escaped inside the JSON text, not stripped.
		assertFalse(page.andReturn().getResponse().getContentAsString().contains("<b>"));
		assertEquals(marked, json(page, "$.data"));
		get("/infrastructure/group/" + g + "/delete.json");
		// Deleting the group also removes the question it held.
		assertNull(questionGroupRepository.findOne(g));
		assertNull(questionRepository.findOne(q));
	}
}
