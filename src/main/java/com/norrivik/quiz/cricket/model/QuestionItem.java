/*
 * Serializable quiz entry that bundles a count string, the question, its options, a resource file
 * name and optional more-info data.
 */
package com.norrivik.quiz.cricket.model;

import java.io.Serializable;

public class QuestionItem implements Serializable
{
    private static final long serialVersionUID = 992445510733704137L;

    public String count;
    public Question question;
    public Options options;
    public String resourceFileName;
    public MoreInfo moreInfo;
}
