/*
 * Holds one quiz's state as public serializable fields: the questions not yet asked and those
 * already asked, the current question, time, stage, level, score and right-answer count.
 */
package com.norrivik.quiz.cricket.model;

import java.io.Serializable;
import java.util.Vector;

public class CurrentQuiz implements Serializable
{
    private static final long serialVersionUID = 4165035715316031323L;

    public Vector<QuestionItem> listOfNotAskedQuestionItems;
    public Vector<QuestionItem> listOfAskedQuestionItems;

    public int timeInSeconds;
    public QuestionItem currentQuestionItem;
    public int currentStage;
    public int currentLevel;
    public int score;
    public int countOfRightAnswers;
}
