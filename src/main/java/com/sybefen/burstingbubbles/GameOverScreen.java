/*
 * Builds its title, score label and play-again button once, in the constructor, and on every
 * resize lays them out again in a table over the background, since the base resize empties the
 * stage. The score label's text is read when the screen is constructed. The button restarts the
 * given game screen and switches back to it, and showing this screen turns ads on after the base
 * show hid them.
 */
package com.sybefen.burstingbubbles;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/**
 * Shown when two bubbles touch: the title, the final score and a button that plays again.
 */
public class GameOverScreen extends AbstractScreen {
    private Label labelBigTitle;
    private Label labelScore;
    private ImageButton playAgainButton;

    public GameOverScreen(BurstingBubbles game, final GameScreen gameScreen) {
        super(game);

        labelBigTitle = new Label(Settings.getTranslation("gameOver"), Assets.skin, "label-style-big-title");
        labelScore = new Label(Settings.scoreString(), Assets.skin, "label-style-score");

        playAgainButton = Helper.createImageButton("playAgain");
        playAgainButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The game is restarted before it becomes the screen again.
                gameScreen.startGame();
                game.setScreen(gameScreen);
            }
        });
    }

    public void resize(int width, int height) {
        super.resize(width, height);
        // The background goes in first, so the table draws over it.
        super.setBackgroundImage();

        Table table = new Table();
        table.setFillParent(true);
        table.add(labelBigTitle).row();
        table.add(labelScore).pad(50).row();
        table.add(playAgainButton).size(200);
        stage.addActor(table);
    }

    public void show() {
        super.show();
        game.ads.showAds(true);
    }
}
