/*
 * Enumerates the question kinds: text, image or audio.
 */
package com.norrivik.quiz.cricket.model;

public enum QuestionType
{
    TEXT,
    IMAGE,
    AUDIO
}
