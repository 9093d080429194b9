/*
 * Spring Data repository for CalcNorm keyed by String, queried per question either as a list
 * ordered oldest calculation first or as a row count.
 */
package com.garrevio.admin.repository;

import com.garrevio.admin.domain.CalcNorm;
import com.garrevio.admin.domain.Question;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface CalcNormRepository extends JpaRepository<CalcNorm, String> {
	public List<CalcNorm> findByQuestionOrderByCalcTimeAsc(Question question);

	@Query("select count(*) from CalcNorm c where c.question =?1")
	public Integer countCalcNormByQuestion(Question question);
}
