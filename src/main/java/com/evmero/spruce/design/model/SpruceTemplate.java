/*
 * Maps a page template whose stored templatePath joins Path.THEMES_PAGE, a theme folder and a JSP
 * file name. The theme and template names are not stored: forms set them and updateTemplatePath
 * builds the path. When they are unset, the getters split them back out of the stored path.
 */
package com.evmero.spruce.design.model;

import com.evmero.spruce.Path;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Transient;

import org.hibernate.annotations.GenericGenerator;

@Entity
public class SpruceTemplate {

	@Id
	@GeneratedValue(generator = "uuid")
	@GenericGenerator(name = "uuid", strategy = "uuid2")
	private String id;
	private String name;
	private Integer sortNumber;
	private String templatePath;
	@Transient
	private String themeName;
	@Transient
	private String templateName;

	/**
	 * Builds templatePath from the theme and template chosen on the form.
	 */
	public void updateTemplatePath() {
		// For themeName "blue" and templateName "home" this gives Path.THEMES_PAGE +
		// "blue/home.jsp". Set both first, since a null one is joined as the text "null".
		this.templatePath = Path.THEMES_PAGE + themeName + "/" + templateName + ".jsp";
	}

	/**
	 * The chosen theme, else the theme folder of the stored templatePath.
	 */
	public String getThemeName() {
		if (themeName == null && templatePath != null) {
			// For Path.THEMES_PAGE + "blue/home.jsp", dropping the prefix leaves "blue/home.jsp",
			// whose first segment is "blue".
			return templatePath.substring(Path.THEMES_PAGE.length()).split("/")[0];
		}
		return themeName;
	}

	public void setThemeName(String themeName) {
		this.themeName = themeName;
	}

	/**
	 * The chosen template, else the template file of the stored templatePath without ".jsp".
	 */
	public String getTemplateName() {
		if (templateName == null && templatePath != null) {
			// From a path ending "/home.jsp" it keeps "home.jsp" and cuts the last four
			// characters, giving "home".
			String file = templatePath.substring(templatePath.lastIndexOf('/') + 1);
			return file.substring(0, file.length() - ".jsp".length());
		}
		return templateName;
	}

	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getSortNumber() {
		return sortNumber;
	}

	public void setSortNumber(Integer sortNumber) {
		this.sortNumber = sortNumber;
	}

	public String getTemplatePath() {
		return templatePath;
	}

	public void setTemplatePath(String templatePath) {
		this.templatePath = templatePath;
	}
}
