/*
 * Serializable group of answer choices that share one type, text or image, held in a Vector.
 */
package com.norrivik.quiz.cricket.model;

import java.io.Serializable;
import java.util.Vector;

public class Options implements Serializable
{
    private static final long serialVersionUID = 4240966878702036326L;

    public OptionType type;
    public Vector<Option> optionList;
}
