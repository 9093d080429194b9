/*
 * Contract for reading the norm rows of an industry's template groups and their questions, and for
 * writing norm input values and question calculation methods.
 */
package com.garrevio.admin.service;

import com.garrevio.admin.domain.Industry;
import com.garrevio.admin.domain.Norm;

import java.util.List;

public interface NormService {

	List<Norm> listNormByIndustryId(String ind);
	
	List<Norm> listNormByIndustry(Industry ind);
	
	List<Norm> listNormByGroup(String group);
	
	void updateQuestionCalcMethod(String questionId, String calckMethod);
	
	void updateNorm(String id,String type,Float value);
	
	
}
