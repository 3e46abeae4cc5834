/*
 * Serializable answer choice: its value text and whether it is correct.
 */
package com.norrivik.quiz.cricket.model;

import java.io.Serializable;

public class Option implements Serializable
{
    private static final long serialVersionUID = -8504240787666392955L;

    public String value;
    public boolean isCorrect;
}
