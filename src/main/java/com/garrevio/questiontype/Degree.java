/*
 * QuestionType named 分值题, rendered by the template_degree view and found by the scan in
 * QuestionTypeUtils.
 */
package com.garrevio.questiontype;

/** 
 * 分值题
 */
public class Degree implements QuestionType {
    @Override
    public String getViewName() {
        return "modules/infrastructure/industry/template_degree";
    }

    @Override
    public String getName() {
        return "分值题";
    }
}
