package com.sybefen.burstingbubbles;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.viewport.FitViewport;

/**
 * Base of every screen: a stage of 1280x720 units in landscape and 720x1280 in portrait. Each
 * resize clears the stage, and the screen adds all its actors again.
 */
public abstract class AbstractScreen extends ScreenAdapter {
    protected final BurstingBubbles game;
    protected final Stage stage = new Stage(new FitViewport(1280, 720));
    public int screenWidth;
    public int screenHeight;
    protected Input.Orientation orientation;

    public AbstractScreen(BurstingBubbles game) {
        this.game = game;
    }

    /**
     * Screens that show ads call this first, then switch them on.
     */
    public void show() {
        Gdx.input.setInputProcessor(stage);
        game.ads.showAds(false);
    }

    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.act(delta);
        stage.draw();
    }

    public void resize(int width, int height) {
        orientation = Helper.getOrientation(width, height);
        screenWidth = orientation == Input.Orientation.Landscape ? 1280 : 720;
        screenHeight = orientation == Input.Orientation.Landscape ? 720 : 1280;
        stage.getViewport().setWorldSize(screenWidth, screenHeight);
        stage.getViewport().update(width, height, true);
        stage.clear();
    }

    public void dispose() {
        stage.dispose();
    }

    protected void setBackgroundImage() {
        String name = orientation == Input.Orientation.Landscape ? "background-landscape" : "background-portrait";
        Image background = new Image(Assets.skin, name);
        background.setBounds(0, 0, screenWidth, screenHeight);
        stage.addActor(background);
    }
}
