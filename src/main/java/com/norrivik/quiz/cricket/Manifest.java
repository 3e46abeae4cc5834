/*
 * Declares the app's C2D_MESSAGE permission name as a string constant.
 */
package com.norrivik.quiz.cricket;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.norrivik.quiz.cricket.permission.C2D_MESSAGE";
    }
}
