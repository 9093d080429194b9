/*
 * Spring Data repository for questions, which are scoped by questionnaire template and question
 * group and ordered within that pair by sortNumber. Lists can be filtered by filter flag, and the
 * neighbour and max queries work on the same template-and-group scope, so a question's position is
 * only meaningful inside its own group of its own template.
 */
package com.garrevio.admin.repository;

import com.garrevio.admin.domain.Question;
import com.garrevio.admin.domain.QuestionGroup;
import com.garrevio.admin.domain.QuestionnaireTemplate;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface QuestionRepository extends JpaRepository<Question, String> {
	/**
	 * Returns matches in no declared order, unlike the sorted finders below.
	 */
	public List<Question> findByQuestionTemplate(QuestionnaireTemplate q);

	public List<Question> findByQuestionGroup(QuestionGroup queQuestionGroup);

	// 根据问题分组和问题过滤标志查询
	public List<Question> findByQuestionGroupAndFilterFlagOrderBySortNumberAsc(
			QuestionGroup questionGroup, Integer filterFlag);

	// 根据问卷模板和问题分组查询,按排序号升序排列
	public List<Question> findByQuestionTemplateAndQuestionGroupOrderBySortNumberAsc(
			QuestionnaireTemplate questionTemplate,
			QuestionGroup questionGroup);

	// 根据问题分组,问题过滤标志和问题模板查询,按排序号升序排列
	public List<Question> findByQuestionTemplateAndQuestionGroupAndFilterFlagOrderBySortNumberAsc(
			QuestionnaireTemplate questionTemplate,
			QuestionGroup questionGroup, Integer filterFlag);

	// 根据问题分组,问题模板和比当前排序号大的查询结果中排序号最小的
	public Question findFirstByQuestionTemplateAndQuestionGroupAndSortNumberGreaterThanOrderBySortNumberAsc(
			QuestionnaireTemplate questionTemplate,
			QuestionGroup questionGroup, Integer sortNumber);

	// 根据问题分组,问题模板和比当前排序号小的结果中排序号最大的
	public Question findTopByQuestionTemplateAndQuestionGroupAndSortNumberLessThanOrderBySortNumberDesc(
			QuestionnaireTemplate questionTemplate,
			QuestionGroup questionGroup, Integer sortNumber);

	// 获取问题的最大排序号
	@Query("select max(sortNumber) from Question q where q.questionTemplate =?1 and q.questionGroup=?2")
	public Integer findMaxSortNumberofQuestion(
			QuestionnaireTemplate questionTemplate, QuestionGroup questionGroup);

}
