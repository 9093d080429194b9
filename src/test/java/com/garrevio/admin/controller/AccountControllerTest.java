/*
 * Checks the customer account endpoints: an unsigned request is redirected, a commissioner is
 * assigned to an account, and the list filtered to the signed-in user's accounts is correct.
 * Accounts are saved straight through the repository. The user with id seed-admin is used as the
 * commissioner, and the filtered list is expected to hold that user's accounts.
 */
package com.garrevio.admin.controller;

import static org.hamcrest.CoreMatchers.hasItem;
import static org.hamcrest.CoreMatchers.not;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.evmero.test.WebTestSupport;
import com.evmero.webak.admin.repository.UserRepository;
import com.garrevio.admin.domain.Account;
import com.garrevio.admin.repository.AccountRepository;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

public class AccountControllerTest extends WebTestSupport {

	@Autowired
	private AccountRepository accountRepository;

	@Autowired
	private UserRepository userRepository;

	@Test
	public void unsignedRequestIsSentToSignIn() throws Exception {
		// mvc is used without the session, so the request is not signed in and is answered with a
		// 302 redirect.
		mvc.perform(MockMvcRequestBuilders.get("/customer/list.json")).andExpect(status().isFound());
	}

	@Test
	public void commissionerIsAssignedOnThePages() throws Exception {
		get("/customer/all/customer.html").andExpect(model().attributeExists("allCommissioners"));
		get("/customer/commissioner/customer.html").andExpect(model().attributeExists("allCommissioners"));
		// The account is saved directly, so it starts with no commissioner.
		Account account = new Account();
		account.setName("assigned");
		String id = accountRepository.save(account).getId();
		// updatecommissioner.json links the account to the user id seed-admin, and the list then
		// shows it as commissionerId.
		post("/customer/updatecommissioner.json", "customerId", id, "commissionerId", "seed-admin")
				.andExpect(status().isOk());
		get("/customer/list.json").andExpect(jsonPath("$[?(@.id == '" + id + "')].commissionerId").value("seed-admin"));
	}

	@Test
	public void listByCommissionerAnswersTheSignedInUsersAccounts() throws Exception {
		// mine is tied to seed-admin and other has no commissioner, so only mine may appear in
		// listbycommissioner.json.
		Account mine = new Account();
		mine.setName("mine");
		mine.setCommissioner(userRepository.findOne("seed-admin"));
		accountRepository.save(mine);
		Account other = new Account();
		other.setName("other");
		accountRepository.save(other);

		get("/customer/listbycommissioner.json").andExpect(status().isOk())
				.andExpect(jsonPath("$[*].name", hasItem("mine")))
				.andExpect(jsonPath("$[*].name", not(hasItem("other"))))
				.andExpect(jsonPath("$[?(@.name == 'mine')].commissionerId", hasItem("seed-admin")));
	}
}
