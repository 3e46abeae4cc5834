/*
 * Serializable pair of a link and whether that link is supported.
 */
package com.norrivik.quiz.cricket.model;

import java.io.Serializable;

public class MoreInfo implements Serializable
{
    private static final long serialVersionUID = -9203323870561561751L;

    public boolean isSupported;
    public String link;
}
