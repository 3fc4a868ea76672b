/*
 * Six pairs of a level and a score threshold. isUnlocked tests one game's level and score against
 * a pair, and getIdentifier turns the constant's name into the achievement key, so MEDIUM_25 gives
 * achievement_medium_25.
 */
package com.sybefen.burstingbubbles;

/**
 * Unlocked when a game on the given level reaches the given score.
 */
public enum Achievements {
    EASY_25(Complexity.EASY, 25),
    EASY_100(Complexity.EASY, 100),
    MEDIUM_25(Complexity.MEDIUM, 25),
    MEDIUM_100(Complexity.MEDIUM, 100),
    HARD_25(Complexity.HARD, 25),
    HARD_100(Complexity.HARD, 100);

    private final Complexity complexity;
    private final int score;

    Achievements(Complexity complexity, int score) {
        this.complexity = complexity;
        this.score = score;
    }

    /**
     * The threshold counts as reached, and higher scores count too: MEDIUM_25 is true for MEDIUM
     * at 25 or at 40, and false for EASY at any score.
     */
    public boolean isUnlocked(Complexity complexity, int score) {
        return this.complexity == complexity && score >= this.score;
    }

    public String getIdentifier() {
        return "achievement_" + name().toLowerCase();
    }
}
