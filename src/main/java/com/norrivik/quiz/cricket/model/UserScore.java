/*
 * Pairs a user name with a score, ordered so that higher scores come first.
 */
package com.norrivik.quiz.cricket.model;

public class UserScore implements Comparable<UserScore>
{
    public String userName;
    public int score;

    public UserScore(String userName, int score)
    {
        this.userName = userName;
        this.score = score;
    }

    // Sorts in descending order of score
    @Override
    public int compareTo(UserScore another)
    {
        // Example: this.score 10 and another.score 30 give 20, so this entry sorts after the
        // other.
        return another.score - this.score;
    }
}
