/*
 * Main menu with three buttons: scores, start, and a sound toggle. The constructor builds every
 * widget once and attaches its listener. resize picks the background for the current orientation
 * and slides the buttons from off-screen into a row at y 50. The sound toggle flips the global
 * Settings.sound flag and swaps the button's style to match. The Android back key exits the app
 * from this screen.
 */
package com.sybefen.burstingbubbles;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

public class MainScreen extends AbstractScreen {
    private Sound soundOn;
    private ImageButton scoreButton;
    private ImageButton startButton;
    private ImageButton.ImageButtonStyle soundOnStyle;
    private ImageButton.ImageButtonStyle soundOffStyle;
    private ImageButton soundButton;
    private Image backgroundLandscape;
    private Image backgroundPortrait;

    public MainScreen(final BurstingBubbles game) {
        super(game);
        soundOn = Gdx.audio.newSound(Gdx.files.internal("audio/soundOn.mp3"));

        scoreButton = Helper.createImageButton("score");
        // Passing MainScreen.this lets the score screen come back to this same instance instead of
        // building a new menu.
        scoreButton.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                game.setScreen(new ScoreScreen(game, MainScreen.this));
            }
        });

        startButton = Helper.createImageButton("start");
        startButton.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                game.setScreen(new GameScreen(game, MainScreen.this));
            }
        });

        soundOnStyle = Helper.createImageButtonStyle("soundOn");
        soundOffStyle = Helper.createImageButtonStyle("soundOff");

        // The first style comes from the stored setting, so the icon matches the sound state
        // loaded by Settings.init.
        if (Settings.sound) {
            soundButton = new ImageButton(soundOnStyle);
        } else {
            soundButton = new ImageButton(soundOffStyle);
        }
        soundButton.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                // Only switching sound on plays the sample; switching off is silent. The flag is
                // set to true before playback starts.
                if (Settings.sound) {
                    Settings.sound = false;
                    soundButton.setStyle(soundOffStyle);
                } else {
                    Settings.sound = true;
                    soundButton.setStyle(soundOnStyle);
                    Helper.playSound(soundOn);
                }
            }
        });

        // Both backgrounds get fixed sizes (1280x720 and 720x1280) rather than screenWidth and
        // screenHeight; resize adds only the one that fits the orientation.
        backgroundLandscape = new Image(Assets.skin, "background-landscape");
        backgroundLandscape.setBounds(0, 0, 1280, 720);
        backgroundPortrait = new Image(Assets.skin, "background-portrait");
        backgroundPortrait.setBounds(0, 0, 720, 1280);

        // Catching the back key keeps the system from handling it, so render can check
        // Helper.isBackButtonPressed and exit.
        Gdx.input.setCatchBackKey(true);
    }

    public void resize(int width, int height) {
        super.resize(width, height);
        if (orientation == Input.Orientation.Landscape) {
            stage.addActor(backgroundLandscape);
        } else {
            stage.addActor(backgroundPortrait);
        }

        // Each target is 200 wide, with 20 between buttons. With screenWidth 1280 the score, start
        // and sound buttons land at x 320, 540 and 760.
        MoveToAction moveScoreButton = Actions.moveTo(screenWidth / 2 - 320, 50);
        MoveToAction moveStartButton = Actions.moveTo(screenWidth / 2 - 100, 50);
        MoveToAction moveSoundButton = Actions.moveTo(screenWidth / 2 + 120, 50);
        if (orientation == Input.Orientation.Landscape) {
            // In landscape all buttons rise from y -100, and the staggered 0.2/0.35/0.5 s
            // durations make them arrive left to right.
            moveScoreButton.setDuration(0.2f);
            moveStartButton.setDuration(0.35f);
            moveSoundButton.setDuration(0.5f);
            scoreButton.setBounds(screenWidth / 2 - 320, -100, 200, 200);
            soundButton.setBounds(screenWidth / 2 + 120, -100, 200, 200);
        } else {
            moveScoreButton.setDuration(0.5f);
            moveStartButton.setDuration(0.5f);
            moveSoundButton.setDuration(0.5f);
            // In portrait the score and sound buttons slide in from the left and right edges at
            // their final height, over an equal 0.5 s.
            scoreButton.setBounds(-100, 50, 200, 200);
            soundButton.setBounds(screenWidth + 100, 50, 200, 200);
        }
        scoreButton.addAction(moveScoreButton);
        stage.addActor(scoreButton);

        // The start button rises from below in both orientations, so its start position is set
        // outside the branch.
        startButton.setBounds(screenWidth / 2 - 100, -100, 200, 200);
        startButton.addAction(moveStartButton);
        stage.addActor(startButton);

        soundButton.addAction(moveSoundButton);
        stage.addActor(soundButton);
    }

    public void render(float delta) {
        super.render(delta);
        if (Helper.isBackButtonPressed()) {
            Gdx.app.exit();
        }
    }

    public void dispose() {
        super.dispose();
        soundOn.dispose();
    }
}
