/*
 * Lets the player pick a difficulty while a GameScreen waits paused. Choosing a level sets
 * Settings.complexity and restarts that game through startGame. The back button and back key
 * resume the game where it stopped instead. resize arranges the three 200x200 level buttons in a
 * row in landscape or a column in portrait, and show turns ads on.
 */
package com.sybefen.burstingbubbles;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

public class LevelSelect extends AbstractScreen {
    private ImageButton easyButton;
    private ImageButton mediumButton;
    private ImageButton hardButton;
    private ImageButton backButton;
    private GameScreen gameScreen;

    public LevelSelect(BurstingBubbles game, GameScreen gameScreen) {
        super(game);
        this.gameScreen = gameScreen;

        hardButton = createLevelButton(Complexity.HARD);
        mediumButton = createLevelButton(Complexity.MEDIUM);
        easyButton = createLevelButton(Complexity.EASY);

        backButton = Helper.createImageButton("back");
        backButton.setSize(80, 80);
        backButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                gameScreen.resumeGame();
                game.setScreen(gameScreen);
            }
        });

        Gdx.input.setCatchBackKey(true);
    }

    private ImageButton createLevelButton(final Complexity complexity) {
        // The skin drawable name joins the lowercased complexity value and the uppercased country
        // code, and Helper then adds "ButtonUp" or "ButtonDown".
        ImageButton imageButton = Helper.createImageButton(complexity.getValue().toLowerCase() + Settings.textures.country.toUpperCase());
        imageButton.setSize(200, 200);
        imageButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // startGame must run after the complexity is set, so the new round uses the chosen
                // level.
                Settings.complexity = complexity;
                gameScreen.startGame();
                game.setScreen(gameScreen);
            }
        });
        return imageButton;
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        if (Helper.isBackButtonPressed()) {
            // The back key resumes the paused round, just like the back button.
            gameScreen.resumeGame();
            game.setScreen(gameScreen);
        }
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        super.setBackgroundImage();

        // Medium is centred. In landscape, hard sits at center-350 and easy at center+150, so each
        // is 50 units from medium; portrait stacks them the same way, with hard above and easy
        // below.
        mediumButton.setPosition(screenWidth/2 - 100, screenHeight/2 - 100);
        if (orientation == Input.Orientation.Landscape) {
            hardButton.setPosition(screenWidth/2 - 350, screenHeight/2 - 100);
            easyButton.setPosition(screenWidth/2 + 150, screenHeight/2 - 100);
        }
        else {
            hardButton.setPosition(screenWidth/2 - 100, screenHeight/2 + 150);
            easyButton.setPosition(screenWidth/2 - 100, screenHeight/2 - 350);
        }
        backButton.setPosition(10, screenHeight - 90);

        stage.addActor(backButton);
        stage.addActor(hardButton);
        stage.addActor(mediumButton);
        stage.addActor(easyButton);
    }

    @Override
    public void show() {
        super.show();
        game.ads.showAds(true);
    }
}
