/*
 * Pause overlay that shows a title, the current score, a resume button and a smiley. Resuming
 * calls resumeGame on the given GameScreen and only then switches back to that same instance.
 * resize stacks the widgets vertically in portrait and lays them out side by side in landscape.
 * show turns ads on.
 */
package com.sybefen.burstingbubbles;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

public class PauseScreen extends AbstractScreen {
    private Label labelBigTitle;
    private Label labelScore;

    private ImageButton resumeButton;
    private Image smileHappy;

    public PauseScreen(BurstingBubbles game, final GameScreen gameScreen) {
        super(game);

        resumeButton = Helper.createImageButton("resume");
        resumeButton.setSize(200, 200);
        resumeButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The game state resumes before the screen switch, so GameScreen's show runs on a
                // game that is already unpaused.
                gameScreen.resumeGame();
                game.setScreen(gameScreen);
            }
        });

        labelBigTitle = new Label(Settings.getTranslation("pause"), Assets.skin, "label-style-big-title");
        // The label starts with no text. resize fills it from Settings.score, so it shows the
        // score at the moment of layout.
        labelScore = new Label(null, Assets.skin, "label-style-score");

        smileHappy = new Image(Assets.skin, "smileHappy");
        smileHappy.setSize(200, 200);
    }

    public void resize(int width, int height) {
        super.resize(width, height);
        super.setBackgroundImage();

        int halfWidth = screenWidth / 2;

        Helper.setLabelInCenter(this, labelBigTitle);
        // This places the title's bottom edge 1.2 title heights below the top, leaving a
        // 0.2-height margin above it.
        labelBigTitle.setY(screenHeight - labelBigTitle.getPrefHeight() * 1.2f);
        stage.addActor(labelBigTitle);

        labelScore.setText(Settings.scoreString());
        Helper.setLabelInCenter(this, labelScore);
        if (orientation == Input.Orientation.Portrait) {
            // The portrait column steps down from the title: the score sits 1.5 label heights
            // below it, resume 300 below the score, and the smiley 400 below resume.
            labelScore.setY(labelBigTitle.getY() - labelScore.getHeight() * 1.5f);
            stage.addActor(labelScore);

            resumeButton.setPosition(halfWidth - 100, labelScore.getY() - 300);
            stage.addActor(resumeButton);

            smileHappy.setPosition(halfWidth - 100, resumeButton.getY() - 400);
            stage.addActor(smileHappy);
        } else {
            // With halfWidth 640, score starts at x 270, resume at 540 and smile at 940.
            labelScore.setPosition(halfWidth - 370, labelBigTitle.getY() - 210 - labelScore.getHeight() / 2);
            stage.addActor(labelScore);

            // The resume button and the smiley share a y, 310 below the title, so they form one
            // row with the score.
            resumeButton.setPosition(halfWidth - 100, labelBigTitle.getY() - 310);
            stage.addActor(resumeButton);

            smileHappy.setPosition(halfWidth + 300, labelBigTitle.getY() - 310);
            stage.addActor(smileHappy);
        }
    }

    public void show() {
        super.show();
        game.ads.showAds(true);
    }
}
