/*
 * QuestionType named 问答题, rendered by the template_textanswer view and collected when
 * QuestionTypeUtils is initialized.
 */
package com.garrevio.questiontype;

/** 
 * 问答题
 */
public class TextAnswer implements QuestionType {

    @Override
    public String getViewName() {
        return "modules/infrastructure/industry/template_textanswer";
    }

    @Override
    public String getName() {
        return "问答题";
    }
}
