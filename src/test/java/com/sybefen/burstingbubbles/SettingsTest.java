/*
 * Checks, on the game's thread, that a lower score does not lower a level's best, that other
 * levels keep theirs, and that after saving, init reads back both the level and the best.
 */
package com.sybefen.burstingbubbles;

import static com.sybefen.burstingbubbles.Player.on;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class SettingsTest {
    @Test
    void bestScoreIsRaisedOnlyForItsLevelAndReadBackWithTheLevel() {
        on(() -> {
            String easy = Settings.getMaxScore(Complexity.EASY);
            Settings.complexity = Complexity.HARD;
            Settings.score = 40;
            Settings.putMaxScore();
            // 30 after 40 leaves the hard best at 40.
            Settings.score = 30;
            Settings.putMaxScore();
            assertEquals("40", Settings.getMaxScore(Complexity.HARD));
            assertEquals(easy, Settings.getMaxScore(Complexity.EASY));

            Settings.saveSettings();
            Settings.complexity = Complexity.EASY;
            // The level is set to EASY just before init, so finding HARD afterwards shows that
            // init loaded the saved value.
            Settings.init();
            assertEquals(Complexity.HARD, Settings.complexity);
            assertEquals("40", Settings.getMaxScore(Complexity.HARD));
            // Leaves the level at medium for later tests.
            Settings.complexity = Complexity.MEDIUM;
            return null;
        });
    }
}
