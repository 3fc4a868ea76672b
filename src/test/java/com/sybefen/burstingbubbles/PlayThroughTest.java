/*
 * End-to-end tests that drive one shared running game through Player with taps in stage
 * coordinates, frames, back presses and resizes. They then read the actors, Settings, the saved
 * preferences and the in-memory services. The game, its screens and Settings persist from test to
 * test, so each test first sets the screen or level it needs, and some put shared values back at
 * the end. Only the score-screen test is ordered first, because it expects the player not yet
 * signed in, and later tests sign in.
 */
package com.sybefen.burstingbubbles;

import static com.sybefen.burstingbubbles.Player.*;
import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Each feature, played through the screens as a player plays them. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class PlayThroughTest {
    private static Preferences preferences() {
        // The preference name whose file Player deletes before start-up; it is read on the game's
        // thread.
        return on(() -> Gdx.app.getPreferences("BurstingBubbles"));
    }

    private static String labelTexts() {
        // Each text is followed by a space, so a label reading 1 shows up as "1 ".
        StringBuilder texts = new StringBuilder();
        for (Label label : actors(Label.class)) texts.append(label.getText()).append(' ');
        return texts.toString();
    }

    @Test
    void startShowsTheSplashForFiveSecondsThenTheMenu() {
        // Both values come from Player's one start-up, so this holds whichever test runs first.
        assertInstanceOf(SplashScreen.class, firstScreen);
        assertTrue(splashMillis >= 5000, "splash shown for " + splashMillis + " ms");
        assertNotNull(menu);
    }

    @Test
    void soundButtonFlipsTheSettingAndIsSaved() {
        on(() -> { game.setScreen(menu); return null; });
        frames(40);
        boolean before = Settings.sound;
        tap(860, 150);
        assertEquals(!before, Settings.sound);
        // The flip is checked in the preferences only after saveSettings; the second tap puts
        // Settings.sound back for later tests.
        on(() -> { Settings.saveSettings(); return null; });
        assertEquals(!before, preferences().getBoolean("sound"));
        tap(860, 150);
        assertEquals(before, Settings.sound);
    }

    @Test
    void tapBurstsTheBubbleUnderItAndScores() {
        play(Complexity.EASY);
        Array<Bubble> bubbles = actors(Bubble.class);
        // Easy starts with eight bubbles, and the tap at (147, 180) lands half a unit from the
        // first one's centre.
        assertEquals(8, bubbles.size);
        Bubble first = bubbles.first();
        assertEquals(147.5f, first.getCenterX(), 0.01f);
        assertEquals(180f, first.getCenterY(), 0.01f);
        tap(147, 180);
        assertEquals(1, Settings.score);
        assertEquals("1", Settings.getMaxScore(Complexity.EASY));
        // One frame after the burst, the bubble is already back with radius 0.
        frames(1);
        assertEquals(0, first.getRadius(), "burst bubble comes back from nothing");
        assertTrue(labelTexts().contains("1 "), labelTexts());
    }

    @Test
    void gameEndsWhenTwoBubblesTouchAndPlaysAgain() {
        on(() -> {
            services.signIn();
            services.scores.clear();
            return null;
        });
        GameScreen gameScreen = play(Complexity.MEDIUM);
        tap(147, 180);
        // 3000 frames of 1/60 s, or 50 seconds of stage time, are allowed for two bubbles to meet.
        frames(3000);
        assertInstanceOf(GameOverScreen.class, screen());
        // Scores were cleared above, so the single scored burst is the only and best entry on the
        // medium leaderboard.
        assertEquals(1, services.scores.get(Complexity.MEDIUM.getIdentifier()).first());
        assertEquals(Complexity.MEDIUM.getValue(), preferences().getString("complexity"));
        assertTrue(labelTexts().contains("1 "), labelTexts());
        tap(actors(ImageButton.class).first());
        assertSame(gameScreen, screen());
        assertEquals(0, Settings.score);
        assertEquals(8, actors(Bubble.class).size);
    }

    @Test
    void pauseAndResumeKeepTheSameGame() {
        GameScreen gameScreen = play(Complexity.MEDIUM);
        Bubble bubble = actors(Bubble.class).first();
        // (1230, 50) is the spot of the pause button near the bottom-right in landscape.
        tap(1230, 50);
        assertInstanceOf(PauseScreen.class, screen());
        tap(actors(ImageButton.class).first());
        assertSame(gameScreen, screen());
        assertSame(bubble, actors(Bubble.class).first());
        // A platform pause of the whole game also leads to the pause screen.
        on(() -> { game.pause(); return null; });
        assertInstanceOf(PauseScreen.class, screen());
    }

    @Test
    void levelSelectRestartsInTheChosenLevelAndBackResumes() {
        GameScreen gameScreen = play(Complexity.MEDIUM);
        tap(147, 180);
        tap(actors(TextButton.class).first());
        assertInstanceOf(LevelSelect.class, screen());
        // (390, 360) picks hard, and the same game screen restarts at score 0.
        tap(390, 360);
        assertSame(gameScreen, screen());
        assertEquals(Complexity.HARD, Settings.complexity);
        assertEquals(0, Settings.score);
        Bubble bubble = actors(Bubble.class).first();
        tap(actors(TextButton.class).first());
        // Opening level select again and pressing back returns to the game without a restart: the
        // first bubble is still the same object.
        pressBack();
        assertSame(gameScreen, screen());
        assertSame(bubble, actors(Bubble.class).first());
        // Sets the level back for later tests.
        Settings.complexity = Complexity.MEDIUM;
    }

    @Test
    void backLeavesTheGameForTheSameMenuAndTheMenuExits() {
        play(Complexity.MEDIUM);
        tap(147, 180);
        // Back from the game returns to the menu kept since start-up and stores the score of 1
        // under the level's name. Back on the menu calls exit, which Player only records.
        pressBack();
        assertSame(menu, screen());
        assertTrue(preferences().getInteger("MEDIUM") >= 1);
        pressBack();
        assertTrue(Device.exited);
    }

    @Test
    @Order(1)
    void scoresShowBestScoresAndSignInBeforeShowingAchievements() {
        on(() -> {
            Settings.complexity = Complexity.HARD;
            Settings.score = 7;
            Settings.putMaxScore();
            game.setScreen(menu);
            return null;
        });
        frames(40);
        tap(420, 150);
        assertInstanceOf(ScoreScreen.class, screen());
        // The labels read the three level names, hardest first, then each best score in the same
        // order.
        assertEquals("Hard Medium Easy " + Settings.getMaxScore(Complexity.HARD) + " " + Settings.getMaxScore(Complexity.MEDIUM)
                + " " + Settings.getMaxScore(Complexity.EASY) + " ", labelTexts());
        Array<ImageButton> buttons = actors(ImageButton.class);
        assertFalse(services.isSignedIn());
        // The first button signs in; the second is tapped only after that, as the test's name
        // requires.
        tap(buttons.get(0));
        assertTrue(services.isSignedIn());
        tap(buttons.get(1));
        pressBack();
        assertSame(menu, screen());
    }

    @Test
    void scoredBurstsUnlockTheAchievementsReached() {
        on(() -> { services.signIn(); return null; });
        play(Complexity.MEDIUM);
        // 23 plus the first burst gives 24, short of 25; the second burst reaches 25, which
        // unlocks medium_25 and nothing else.
        Settings.score = 23;
        tap(147, 180);
        assertFalse(services.achievements.contains("achievement_medium_25"));
        tap(442, 180);
        assertTrue(services.achievements.contains("achievement_medium_25"));
        assertFalse(services.achievements.contains("achievement_medium_100"));
        assertFalse(services.achievements.contains("achievement_easy_25"));
    }

    @Test
    void rotationCarriesTheLiveBubblesOver() {
        play(Complexity.MEDIUM);
        Bubble bubble = actors(Bubble.class).first();
        float x = bubble.getCenterX();
        float y = bubble.getCenterY();
        // Turning to portrait maps (x, y) to (720 - y, x) on the same bubble object, so (147.5,
        // 180) goes to (540, 147.5); turning back restores the exact centre.
        resize(720, 1280);
        assertSame(bubble, actors(Bubble.class).first());
        assertEquals(720 - y, bubble.getCenterX(), 0.01f);
        assertEquals(x, bubble.getCenterY(), 0.01f);
        resize(1280, 720);
        assertEquals(x, bubble.getCenterX(), 0.01f);
        assertEquals(y, bubble.getCenterY(), 0.01f);
    }

    @Test
    void everyLocaleHasItsSplashAndLevelButtons() {
        GameScreen gameScreen = play(Complexity.MEDIUM);
        for (String country : new String[] {"ru", "uk", "da"}) {
            // For each locale, the splash textures are loaded and released and a level-select
            // screen is built; a failure to load throws on the game's thread, and on turns it into
            // a test failure.
            on(() -> {
                Settings.textures.country = country;
                Settings.textures.path = country + "/";
                Helper.getLinearTextureByLocale("splashScreenPortrait.png").dispose();
                Helper.getLinearTextureByLocale("splashScreenLandscape.png").dispose();
                return new LevelSelect(game, gameScreen);
            });
        }
        // Resets the locale for later tests.
        Settings.textures.country = "";
        Settings.textures.path = "";
    }

    @Test
    void adsShowOnlyOnTheScreensThatCallForThem() {
        play(Complexity.MEDIUM);
        assertFalse(ads.shown);
        // Ads stay off during play. Level select turns them on, the tap at (50, 670) there hides
        // them again, and the pause button turns them back on.
        tap(actors(TextButton.class).first());
        assertTrue(ads.shown);
        tap(50, 670);
        assertFalse(ads.shown);
        tap(1230, 50);
        assertTrue(ads.shown);
    }
}
