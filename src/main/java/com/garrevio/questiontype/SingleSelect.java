/*
 * QuestionType named 单选题, rendered by the template_singleselect view and collected when
 * QuestionTypeUtils is initialized.
 */
package com.garrevio.questiontype;

/** 
 * 单选题
 */
public class SingleSelect implements QuestionType {

    @Override
    public String getViewName() {
        return "modules/infrastructure/industry/template_singleselect";
    }

    @Override
    public String getName() {
        return "单选题";
    }
}
