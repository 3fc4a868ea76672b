/*
 * Abstracts sign-in, achievements, leaderboards and score submission so platform code can
 * implement them.
 */
package com.sybefen.burstingbubbles;

public interface PlayServices {
    void signIn();
    void showAchievements();
    void showLeaderboards();
    void submitScore(long score, String leaderboard);
    void unlockAchievement(String achievement);
    boolean isSignedIn();
}
