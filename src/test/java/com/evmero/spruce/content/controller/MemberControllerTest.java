/*
 * Drives the member endpoints through the signed-in client from WebTestSupport. Members are
 * created with new.json, then listed by Range header, checked for unique logins, updated and
 * deleted. Member types are saved straight through their repository, because only their ids are
 * needed as form values. The database is shared with the other test classes, so totals are read
 * from the repository rather than assumed.
 */
package com.evmero.spruce.content.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.evmero.spruce.content.model.Member;
import com.evmero.spruce.content.model.MemberType;
import com.evmero.spruce.content.repository.MemberRepository;
import com.evmero.spruce.content.repository.MemberTypeRepository;
import com.evmero.test.WebTestSupport;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

public class MemberControllerTest extends WebTestSupport {

	private static final String BASE = "/spruce/content/member/";

	@Autowired
	private MemberTypeRepository memberTypeRepository;

	@Autowired
	private MemberRepository memberRepository;

	/**
	 * Saves a member type directly and answers its generated id, which is used as the memberTypeId
	 * form value.
	 */
	private String type(String name) {
		MemberType mt = new MemberType();
		mt.setName(name);
		return memberTypeRepository.save(mt).getId();
	}

	/**
	 * Creates a member named "N " plus the login and answers the id read from data.id of the
	 * reply. An empty typeId creates a member with no type.
	 */
	private String add(String login, String typeId) throws Exception {
		return json(post(BASE + "new.json", "name", "N " + login, "loginName", login, "memberTypeId", typeId), "$.data.id");
	}

	@Test
	public void listPagesMembersWithTheirType() throws Exception {
		String gold = type("gold");
		for (int i = 0; i < 5; i++) {
			add("page" + i, gold);
		}
		// Other tests add members to the same database, so the total expected after the slash in
		// Content-Range is the live row count, not 5.
		long total = memberRepository.count();
		// items=2-3 asks for two rows starting at offset 2. The reply echoes that range with the
		// total and holds exactly 2 items.
		mvc.perform(MockMvcRequestBuilders.get(BASE + "list.json").session(session).header("Range", "items=2-3"))
				.andExpect(header().string("Content-Range", "items 2-3/" + total))
				.andExpect(jsonPath("$.length()").value(2));
		// Paging needs a stable order: the row at index 2 of a 0-99 page must be the first row of
		// the 2-3 page.
		String third = json(mvc.perform(MockMvcRequestBuilders.get(BASE + "list.json").session(session)
				.header("Range", "items=0-99")), "$[2].id");
		assertEquals(third, json(mvc.perform(MockMvcRequestBuilders.get(BASE + "list.json").session(session)
				.header("Range", "items=2-3")), "$[0].id"));
		mvc.perform(MockMvcRequestBuilders.get(BASE + "list.json").session(session).header("Range", "items=0-99"))
				.andExpect(jsonPath("$[?(@.loginName == 'page0')].memberTypeName").value("gold"));
	}

	@Test
	public void aLoginNameIsUsedOnce() throws Exception {
		get(BASE + "new.html").andExpect(view().name("modules/spruce/content/memberinfo"))
				.andExpect(model().attributeExists("memberTypes"));
		String id = add("twice", "");
		// A second member with the same login is refused with DATA_DUPLICATION.
		post(BASE + "new.json", "loginName", "twice").andExpect(jsonPath("$.code").value("DATA_DUPLICATION"));
		add("other", "");
		// Updating a member onto another member's login is refused the same way.
		post(BASE + id + "/update.json", "loginName", "other").andExpect(jsonPath("$.code").value("DATA_DUPLICATION"));
	}

	@Test
	public void updateSetsEveryFieldAndAnEmptyTypeClearsIt() throws Exception {
		String id = add("upd", type("silver"));
		Member mem = attribute(get(BASE + id + "/update.html"), "mem");
		assertEquals("silver", mem.getMemberTypeName());
		// An empty memberTypeId on update clears the type. The reply's data is the member's id.
		post(BASE + id + "/update.json", "loginName", "upd", "name", "Renamed", "contactEmail", "a@b.c",
				"memberLevel", "3", "memberTypeId", "").andExpect(jsonPath("$.data").value(id));
		mem = attribute(get(BASE + id + "/update.html"), "mem");
		assertEquals("Renamed", mem.getName());
		assertEquals("a@b.c", mem.getContactEmail());
		assertEquals(Integer.valueOf(3), mem.getMemberLevel());
		assertNull(mem.getMemberTypeId());
		// An unknown id answers DATA_NOT_FOUND instead of creating a member.
		post(BASE + "nope/update.json", "loginName", "x").andExpect(jsonPath("$.code").value("DATA_NOT_FOUND"));
	}

	@Test
	public void deleteRemovesAMemberAndRefusesAnUnknownOne() throws Exception {
		// Deleting the same id a second time finds nothing and answers DATA_NOT_FOUND.
		String id = add("del", "");
		get(BASE + id + "/delete.json").andExpect(jsonPath("$.success").value(true));
		get(BASE + id + "/delete.json").andExpect(jsonPath("$.code").value("DATA_NOT_FOUND"));
	}
}
