/*
 * Finds the single template of an industry; none gives null, and two templates for one industry
 * make the call fail.
 */
package com.garrevio.admin.repository;

import com.garrevio.admin.domain.Industry;
import com.garrevio.admin.domain.QuestionnaireTemplate;

import org.springframework.data.jpa.repository.JpaRepository;

public interface QuestionnaireTemplateRepository extends
		JpaRepository<QuestionnaireTemplate, String> {
	public QuestionnaireTemplate findByIndustry(Industry industry);
}
