/*
 * Question type contract: a display name and the name of the view that renders it.
 */
package com.garrevio.questiontype;

/** 
 * 问题类型接口
 */
public interface QuestionType {
    String getViewName();
    String getName();
}
