/*
 * Spring Data repository for the options of a question, ordered by sortNumber ascending.
 */
package com.garrevio.admin.repository;

import com.garrevio.admin.domain.Option;
import com.garrevio.admin.domain.Question;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface OptionRepository extends JpaRepository<Option, String> {
	// 获取选项的最大排序号
	@Query("select max(sortNumber) from Option op where op.question =?1")
	public Integer findMaxSortNumberofOption(Question question);
	
	// 根据问题查找选项，按排序号升序排列
	public List<Option> findByQuestionOrderBySortNumberAsc(Question question);

}
