package com.sybefen.burstingbubbles;

/**
 * The level's rule set. Its value is the constant's name, so Settings can read it back with
 * valueOf.
 */
public enum Complexity {
    EASY, MEDIUM, HARD;

    public String getValue() {
        return name();
    }

    public String getTranslation() {
        return Settings.getTranslation(name().toLowerCase());
    }

    /**
     * The leaderboard the level's scores go to.
     */
    public String getIdentifier() {
        return "leaderboard_" + name().toLowerCase();
    }
}
