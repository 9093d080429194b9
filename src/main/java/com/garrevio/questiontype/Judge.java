/*
 * QuestionType named 判断题, rendered by the template_judge view and found by the scan in
 * QuestionTypeUtils.
 */
package com.garrevio.questiontype;

/** 
 * 判断题
 */
public class Judge implements QuestionType {

    @Override
    public String getViewName() {
        return "modules/infrastructure/industry/template_judge";
    }
    @Override
    public String getName() {
        return "判断题";
    }
}
