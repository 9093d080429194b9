/*
 * Spring Data repository for question groups, listed by sortNumber for all groups, per template,
 * or per template and filter flag.
 */
package com.garrevio.admin.repository;

import com.garrevio.admin.domain.QuestionGroup;
import com.garrevio.admin.domain.QuestionnaireTemplate;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface QuestionGroupRepository extends
		JpaRepository<QuestionGroup, String> {

	/**
	 * No match gives null, while two groups sharing the name make Spring Data fail with a
	 * non-unique result error.
	 */
	public QuestionGroup findByName(String name);

	public List<QuestionGroup> findAllByOrderBySortNumber();

	// 根据问卷模板查询
	public List<QuestionGroup> findByQuestionTemplateOrderBySortNumber(
			QuestionnaireTemplate questionTemplate);

	// 根据问卷模板和问题分组过滤标志查询,按排序号升序排列
	public List<QuestionGroup> findByQuestionTemplateAndFilterFlagOrderBySortNumber(
			QuestionnaireTemplate questionTemplate, Integer filterFlag);

	// 获取问题分组最大排序号
	@Query("select max(sortNumber) from QuestionGroup qg where qg.questionTemplate =?1")
	public Integer findMaxSortNumberofQuestionGroup(
			QuestionnaireTemplate questionTemplate);
}
