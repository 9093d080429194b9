package com.evmero.test;

import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestBuilders.formLogin;
import static org.springframework.security.test.web.servlet.response.SecurityMockMvcResultMatchers.authenticated;
import static org.springframework.security.test.web.servlet.setup.SecurityMockMvcConfigurers.springSecurity;

import com.jayway.jsonpath.JsonPath;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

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
import org.springframework.web.util.HtmlUtils;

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

	/**
	 * A signed-in multipart POST, parsed by the program's own multipart resolver. Each part is a
	 * name/value pair; a byte[] value is sent as a file named after the part.
	 */
	protected ResultActions multipart(String url, Object... parts) throws Exception {
		String boundary = "----part";
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (int i = 0; i < parts.length; i += 2) {
			String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + parts[i] + "\""
					+ (parts[i + 1] instanceof byte[] ? "; filename=\"" + parts[i] + ".png\"\r\nContent-Type: image/png" : "")
					+ "\r\n\r\n";
			body.write(head.getBytes(StandardCharsets.UTF_8));
			body.write(parts[i + 1] instanceof byte[] ? (byte[]) parts[i + 1]
					: String.valueOf(parts[i + 1]).getBytes(StandardCharsets.UTF_8));
			body.write("\r\n".getBytes(StandardCharsets.UTF_8));
		}
		body.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		return mvc.perform(signed(MockMvcRequestBuilders.post(url)
				.contentType("multipart/form-data; boundary=" + boundary).content(body.toByteArray())));
	}

	/**
	 * The value at a JSON path of the answer; a textarea answer is read inside its textarea, as a browser reads it.
	 */
	protected static <T> T json(ResultActions result, String path) throws Exception {
		String body = result.andReturn().getResponse().getContentAsString();
		if (body.startsWith("<html><body><textarea>")) {
			body = HtmlUtils.htmlUnescape(body.substring(22, body.length() - 25));
		}
		return JsonPath.read(body, path);
	}

	/**
	 * A model attribute of a page's answer.
	 */
	@SuppressWarnings("unchecked")
	protected static <T> T attribute(ResultActions result, String name) {
		return (T) result.andReturn().getModelAndView().getModel().get(name);
	}

	protected static byte[] png(int width, int height) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}

	protected MockHttpServletRequestBuilder signed(MockHttpServletRequestBuilder rb, String... params) {
		rb.session(session);
		for (int i = 0; i < params.length; i += 2) {
			rb.param(params[i], params[i + 1]);
		}
		return rb;
	}
}
