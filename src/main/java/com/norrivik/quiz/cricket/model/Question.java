/*
 * Serializable question: its type and a value string holding its content.
 */
package com.norrivik.quiz.cricket.model;

import java.io.Serializable;

public class Question implements Serializable
{
    private static final long serialVersionUID = 86470450170881445L;

    public QuestionType type;
    public String value;
}
