/*
 * Score does not implement QuestionType, so the scan in QuestionTypeUtils never collects it,
 * although it uses the degree view.
 */
package com.garrevio.questiontype;

public class Score {

    public String getName() {
        return "分值题-其他";
    }

    public String getViewName() {
        return "modules/infrastructure/industry/template_degree";
    }
}
