/*
 * Exercises the article editor, the editor's image upload and article attachments. Each reply is
 * checked against both the repository and the files written under the web root's upload folder.
 * The editor saves an article under the id given in its URL, and a delete must remove both the row
 * and its stored file.
 */
package com.evmero.spruce.content.controller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import com.evmero.spruce.content.model.ContentArticle;
import com.evmero.spruce.content.repository.ContentArticleRepository;
import com.evmero.test.WebTestSupport;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class SpruceArticleControllerTest extends WebTestSupport {

	private static final String BASE = "/spruce/content/article/";

	@Autowired
	private ContentArticleRepository contentArticleRepository;

	/**
	 * Builds the folder where uploads of one kind are written: the servlet context's real root
	 * path, then upload/, then the given folder name.
	 */
	private String upload(String dir) {
		return wac.getServletContext().getRealPath("/") + "/upload/" + dir + "/";
	}

	@Test
	public void editorSavesTheArticleUnderItsIdWithACover() throws Exception {
		// The article needs an existing column, so one is created first and its id is passed as
		// columnId.
		String column = json(post("/spruce/content/column/new.json", "shortName", "artcol", "label", "Articles",
				"parent", "", "templateId", ""), "$.data");
		get(BASE + "ed1.html", "cid", column).andExpect(view().name("modules/spruce/content/article_editor"))
				.andExpect(model().attribute("id", "ed1")).andExpect(model().attributeExists("column"));
		// The article id is taken from the URL, so the reply's data is "ed1" itself. A 3x3 PNG in
		// coverFile, sent next to an empty cover field, becomes the stored cover.
		assertEquals("ed1", json(multipart(BASE + "ed1.json", "title", "First", "content", "Body", "columnId", column,
				"issueTime", "2026-12-01", "coverFile", png(3, 3), "cover", ""), "$.data"));
		ContentArticle article = contentArticleRepository.findOne("ed1");
		assertEquals("First", article.getTitle());
		assertEquals(column, article.getColumn().getId());
		// issueTime is sent as yyyy-MM-dd and must come back as the same calendar day.
		assertEquals("2026-12-01", new SimpleDateFormat("yyyy-MM-dd").format(article.getIssueTime()));
		File cover = new File(upload("cover") + article.getCoverPicture());
		assertTrue(cover.isFile());

		get(BASE + "ed1/delete.json").andExpect(jsonPath("$.data").value("ed1"));
		assertNull(contentArticleRepository.findOne("ed1"));
		// Deleting the article also removes its cover file from disk.
		assertFalse(cover.exists());
		get(BASE + "ed1/delete.json").andExpect(jsonPath("$.code").value("DATA_NOT_FOUND"));
	}

	@Test
	public void editorImageIsStoredWholeWithItsSize() throws Exception {
		byte[] image = png(30, 20);
		// The reply describes the stored image: its pixel width and height, its type, and the file
		// name under upload/articleimages.
		Map<String, Object> stored = json(multipart(BASE + "uploadimage.json", "uploadedfile", image), "$.data");
		assertEquals(30, stored.get("width"));
		assertEquals(20, stored.get("height"));
		assertEquals("png", stored.get("type"));
		// The image is stored byte for byte, not re-encoded.
		assertArrayEquals(image, Files.readAllBytes(new File(upload("articleimages") + stored.get("file")).toPath()));
	}

	@Test
	public void attachmentsAreStoredListedAndDeletedWithTheirFile() throws Exception {
		get(BASE + "att1/attachments.html").andExpect(view().name("modules/spruce/content/article_attachments"));
		// Both parts share the field name attachmentfiles, and each becomes its own attachment of
		// article att1.
		multipart(BASE + "att1/attachment/upload.json", "attachmentfiles", new byte[] { 1, 2 }, "attachmentfiles",
				new byte[] { 3 });
		// The ids and file names come from two separate list calls, so the test relies on both
		// calls giving the same order.
		List<String> ids = json(get(BASE + "att1/attachments.json"), "$[*].id");
		List<String> files = json(get(BASE + "att1/attachments.json"), "$[*].filename");
		assertEquals(2, ids.size());
		File stored = new File(upload("attachment") + files.get(0));
		assertTrue(stored.isFile());
		get(BASE + "attachment/" + ids.get(0) + "/delete.json").andExpect(jsonPath("$.success").value(true));
		assertFalse(stored.exists());
		// One of the two attachments is left after the delete.
		assertEquals(1, ((List<?>) json(get(BASE + "att1/attachments.json"), "$")).size());
	}
}
