package com.evmero.test;

import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestBuilders.formLogin;
import static org.springframework.security.test.web.servlet.response.SecurityMockMvcResultMatchers.authenticated;
import static org.springframework.security.test.web.servlet.setup.SecurityMockMvcConfigurers.springSecurity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.ContextHierarchy;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

/**
 * The program's own configuration files, with the seed user signed in. The database is in memory
 * (jdbc.url from the surefire settings) and shared by all test classes.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration
@ContextHierarchy({
		@ContextConfiguration({ "classpath:spring/applicationContext.xml", "classpath:spring/security.xml" }),
		@ContextConfiguration("classpath:spring/mvc.xml") })
public abstract class WebTestSupport {

	@Autowired
	protected WebApplicationContext wac;

	protected MockMvc mvc;

	protected MockHttpSession session;

	@Before
	public void signIn() throws Exception {
		mvc = MockMvcBuilders.webAppContextSetup(wac).apply(springSecurity()).build();
		session = (MockHttpSession) mvc.perform(formLogin().user("admin").password("admin"))
				.andExpect(authenticated()).andReturn().getRequest().getSession(false);
	}

	/**
	 * A signed-in GET with the given name/value parameter pairs.
	 */
	protected ResultActions get(String url, String... params) throws Exception {
		return mvc.perform(signed(MockMvcRequestBuilders.get(url), params));
	}

	/**
	 * A signed-in POST with the given name/value parameter pairs.
	 */
	protected ResultActions post(String url, String... params) throws Exception {
		return mvc.perform(signed(MockMvcRequestBuilders.post(url), params));
	}

	protected MockHttpServletRequestBuilder signed(MockHttpServletRequestBuilder rb, String... params) {
		rb.session(session);
		for (int i = 0; i < params.length; i += 2) {
			rb.param(params[i], params[i + 1]);
		}
		return rb;
	}
}
