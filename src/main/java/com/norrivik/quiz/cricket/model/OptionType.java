/*
 * Enumerates the two kinds of answer options: text or image.
 */
package com.norrivik.quiz.cricket.model;

public enum OptionType
{
    TEXT,
    IMAGE
}
