/*
 * Tests the norm endpoints under BASE against a fixture built before each test: one industry, one
 * template, one group and one question in that group. calc() adds calculation rows for that
 * question with a chosen value and time. listnorm.json returns an industry's group rows, or one
 * group's question rows when a parent is given, and each question row carries values of its
 * calculations ordered by time. Other tests set input values and calculation methods over HTTP and
 * read the result back from the repositories, or call the repository queries directly.
 */
package com.garrevio.admin.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.evmero.test.WebTestSupport;
import com.garrevio.admin.domain.CalcNorm;
import com.garrevio.admin.domain.Industry;
import com.garrevio.admin.domain.Question;
import com.garrevio.admin.domain.QuestionGroup;
import com.garrevio.admin.domain.QuestionnaireTemplate;
import com.garrevio.admin.repository.CalcNormRepository;
import com.garrevio.admin.repository.IndustryRepository;
import com.garrevio.admin.repository.QuestionGroupRepository;
import com.garrevio.admin.repository.QuestionRepository;
import com.garrevio.admin.repository.QuestionnaireTemplateRepository;

import java.util.Arrays;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class NormControllerTest extends WebTestSupport {

	private static final String BASE = "/infrastructure/norm/";

	@Autowired
	private IndustryRepository industryRepository;

	@Autowired
	private QuestionnaireTemplateRepository questionnaireTemplateRepository;

	@Autowired
	private QuestionGroupRepository questionGroupRepository;

	@Autowired
	private QuestionRepository questionRepository;

	@Autowired
	private CalcNormRepository calcNormRepository;

	/**
	 * Its id is the industryId filter of listnorm.json.
	 */
	private Industry ind;

	private QuestionGroup group;

	private Question question;

	@Before
	public void templateWithOneQuestion() {
		ind = industryRepository.save(new Industry());
		QuestionnaireTemplate qt = new QuestionnaireTemplate();
		qt.setIndustry(ind);
		questionnaireTemplateRepository.save(qt);
		group = new QuestionGroup();
		group.setName("norm group");
		group.setQuestionTemplate(qt);
		questionGroupRepository.save(group);
		question = new Question();
		// The question gets an explicit id, made distinct per run by System.nanoTime().
		question.setId("norm-" + System.nanoTime());
		question.setName("norm question");
		question.setQuestionTemplate(qt);
		question.setQuestionGroup(group);
		questionRepository.save(question);
	}

	/**
	 * time is milliseconds since the epoch, so the tests' 1000 to 4000 fix the order by time
	 * whatever the order of saving.
	 */
	private void calc(float value, long time) {
		CalcNorm cn = new CalcNorm();
		cn.setQuestion(question);
		cn.setNormVlaue(value);
		cn.setCalcTime(new Date(time));
		calcNormRepository.save(cn);
	}

	/**
	 * The methods are offered as exactly AVERAGE then MEDIAN.
	 */
	@Test
	public void normPageOffersIndustriesAndMethods() throws Exception {
		get(BASE + "norm.html").andExpect(model().attributeExists("industries"))
				.andExpect(model().attribute("normCalcMethods", Arrays.asList("AVERAGE", "MEDIAN")));
	}

	/**
	 * Without parent the list gives group rows marked hasChildren; with parent it gives that
	 * group's question rows; an unknown industry gives an empty array.
	 */
	@Test
	public void groupNormsThenQuestionNormsWithTheOldestThreeCalculations() throws Exception {
		// Saved as 4, 1, 3, 2, the question row still shows 1.0 at 1000 as value 1 and 3.0 as
		// value 3, so values follow calcTime ascending and the value 4 at 4000 falls outside the
		// first three.
		calc(4, 4000);
		calc(1, 1000);
		calc(3, 3000);
		calc(2, 2000);
		get(BASE + "listnorm.json", "industryId", ind.getId()).andExpect(jsonPath("$[0].id").value(group.getId()))
				.andExpect(jsonPath("$[0].type").value("group")).andExpect(jsonPath("$[0].hasChildren").value(true));
		get(BASE + "listnorm.json", "industryId", ind.getId(), "parent", group.getId())
				.andExpect(jsonPath("$[0].type").value("question")).andExpect(jsonPath("$[0].parent").value(group.getId()))
				.andExpect(jsonPath("$[0].normCalcValue1").value(1.0)).andExpect(jsonPath("$[0].normCalcValue1DT").value(1000))
				.andExpect(jsonPath("$[0].normCalcValue3").value(3.0));
		get(BASE + "listnorm.json", "industryId", "nope").andExpect(jsonPath("$.length()").value(0));
	}

	@Test
	public void inputValuesAndCalculationMethodsAreSet() throws Exception {
		get(BASE + "updatenorm.json", "id", group.getId(), "type", "group", "value", "1.5").andExpect(status().isOk());
		get(BASE + "updatenorm.json", "id", question.getId(), "type", "question", "value", "2.5");
		assertEquals(Float.valueOf(1.5f), questionGroupRepository.findOne(group.getId()).getNormInputValue());
		assertEquals(Float.valueOf(2.5f), questionRepository.findOne(question.getId()).getNormInputValue());
		// The method is sent by its enum constant name.
		post(BASE + "updatecalcmethods.json", "questionId", question.getId(), "calcMethod", "MEDIAN")
				.andExpect(status().isOk());
		assertEquals(Question.CalcMethods.MEDIAN, questionRepository.findOne(question.getId()).getCalcMethod());
		// "0" clears the method to null instead of being rejected.
		post(BASE + "updatecalcmethods.json", "questionId", question.getId(), "calcMethod", "0");
		assertNull(questionRepository.findOne(question.getId()).getCalcMethod());
	}

	@Test
	public void calculationsOfAQuestionAreFoundOldestFirstAndCounted() {
		calc(2, 2000);
		// Saved second but timed earlier, the value 1 comes first in the ascending query, and the
		// count is an Integer of 2.
		calc(1, 1000);
		assertEquals(Integer.valueOf(2), calcNormRepository.countCalcNormByQuestion(question));
		assertEquals(Float.valueOf(1), calcNormRepository.findByQuestionOrderByCalcTimeAsc(question).get(0).getNormVlaue());
	}
}
