/*
 * Best-score screen listing the stored maximum for each difficulty, with buttons for achievements
 * and leaderboards. The back button and the back key both return to the MainScreen instance passed
 * in. resize builds nested Tables: in landscape, names sit in one row above the scores; in
 * portrait, each difficulty gets its own row with its score beside it. The achievements and
 * leaderboards buttons trigger sign-in first when the services report no signed-in user. show
 * turns ads on.
 */
package com.sybefen.burstingbubbles;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

public class ScoreScreen extends AbstractScreen {
    /**
     * Kept so both back paths reuse the existing menu rather than creating a new one.
     */
    private MainScreen mainScreen;

    private Label labelHard;
    private Label labelMedium;
    private Label labelEasy;
    private Label labelHardScore;
    private Label labelMediumScore;
    private Label labelEasyScore;

    private ImageButton backButton;

    private ImageButton achievements;
    private ImageButton leaderboards;

    public ScoreScreen(BurstingBubbles game, MainScreen mainScreen) {
        super(game);
        this.mainScreen = mainScreen;

        labelHard = new Label(Complexity.HARD.getTranslation(), Assets.skin, "label-style-score-bold");
        labelMedium = new Label(Complexity.MEDIUM.getTranslation(), Assets.skin, "label-style-score-bold");
        labelEasy = new Label(Complexity.EASY.getTranslation(), Assets.skin, "label-style-score-bold");
        // Maximum scores are read once, at construction. Because the menu builds a new ScoreScreen
        // on each visit, each visit shows the values current at that time.
        labelHardScore = new Label(Settings.getMaxScore(Complexity.HARD), Assets.skin, "label-style-score");
        labelMediumScore = new Label(Settings.getMaxScore(Complexity.MEDIUM), Assets.skin, "label-style-score");
        labelEasyScore = new Label(Settings.getMaxScore(Complexity.EASY), Assets.skin, "label-style-score");

        backButton = Helper.createImageButton("back");
        backButton.setSize(80, 80);
        backButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                game.setScreen(mainScreen);
            }
        });

        achievements = Helper.createImageButton("achievements");
        achievements.setSize(150, 150);
        achievements.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // When the user is not signed in, a click only starts sign-in; a second click is
                // needed to open the achievements view.
                if (game.services.isSignedIn()) {
                    game.services.showAchievements();
                } else {
                    game.services.signIn();
                }
            }
        });

        leaderboards = Helper.createImageButton("leaderboards");
        leaderboards.setSize(150, 150);
        leaderboards.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (game.services.isSignedIn()) {
                    game.services.showLeaderboards();
                } else {
                    game.services.signIn();
                }
            }
        });

        Gdx.input.setCatchBackKey(true);
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        if (Helper.isBackButtonPressed()) {
            game.setScreen(mainScreen);
        }
    }

    public void resize(int width, int height) {
        super.resize(width, height);
        super.setBackgroundImage();

        // A new set of tables is built on every resize, so the layout follows the orientation
        // current at that call.
        Table tableScores = new Table();
        Table tableButtons = new Table();
        if (orientation == Input.Orientation.Landscape) {
            // The four pad arguments are top, left, bottom and right: 20 vertically and 50
            // horizontally between cells in landscape, and 50 on all sides in portrait.
            tableScores.defaults().pad(20, 50, 20, 50);
            tableScores.add(labelHard);
            tableScores.add(labelMedium);
            tableScores.add(labelEasy);
            tableScores.row();
            tableScores.add(labelHardScore);
            tableScores.add(labelMediumScore);
            tableScores.add(labelEasyScore);

            tableButtons.defaults().pad(20, 50, 20, 50);

        } else {
            tableScores.defaults().pad(50);
            tableScores.add(labelHard);
            tableScores.add(labelHardScore);
            tableScores.row();
            tableScores.add(labelMedium);
            tableScores.add(labelMediumScore);
            tableScores.row();
            tableScores.add(labelEasy);
            tableScores.add(labelEasyScore);

            tableButtons.defaults().pad(50);
        }

        // The same two buttons are added in both orientations; only the table padding differs.
        tableButtons.add(achievements);
        tableButtons.add(leaderboards);

        Table mainTable = new Table();
        mainTable.add(tableScores);
        mainTable.row();
        mainTable.add(tableButtons);
        // Filling the stage makes the outer table center its two rows on screen.
        mainTable.setFillParent(true);
        stage.addActor(mainTable);

        // The 80x80 back button sits 10 px from the left edge and 10 px from the top (screenHeight
        // minus 80 minus 10).
        backButton.setPosition(10, screenHeight - 90);
        stage.addActor(backButton);
    }

    public void show() {
        super.show();
        game.ads.showAds(true);
    }
}
