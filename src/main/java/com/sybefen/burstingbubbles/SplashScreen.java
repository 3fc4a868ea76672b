/*
 * Splash screen that shows a locale-specific image sized to the screen for the current
 * orientation, while settings and assets load. It switches to the main menu once loading is done
 * and at least five seconds have passed since construction. The new thread only posts the loading
 * work back with postRunnable, so Settings.init and Assets.init run on the render thread between
 * frames. That work sets the loaded flag, which render polls.
 */
package com.sybefen.burstingbubbles;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.TimeUtils;

public class SplashScreen extends AbstractScreen {
    private Texture texturePortrait = Helper.getLinearTextureByLocale("splashScreenPortrait.png");
    private Image imageScreenPortrait = new Image(texturePortrait);

    private Texture textureLandscape = Helper.getLinearTextureByLocale("splashScreenLandscape.png");
    private Image imageScreenLandscape = new Image(textureLandscape);

    private boolean loaded = false;
    private long startTime;

    public SplashScreen(BurstingBubbles game) {
        super(game);
        startTime = TimeUtils.nanoTime();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        Settings.init();
                        Assets.init();
                        loaded = true;
                    }
                });
            }
        })
        .start();
    }


    /**
     * This overrides rendering fully: it clears the screen to black itself and draws the stage,
     * without calling super.render.
     */
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.act(delta);
        stage.draw();
        if (loaded) {
            // 5,000,000,000 ns is 5 s, timed from construction, so loading time counts toward the
            // wait rather than adding to it.
            if (TimeUtils.timeSinceNanos(startTime) > 5000000000L) {
                game.setScreen(new MainScreen(game));
            }
        }
    }

    public void resize(int width, int height) {
        super.resize(width, height);
        if (orientation == Input.Orientation.Landscape) {
            imageScreenLandscape.setSize(screenWidth, screenHeight);
            stage.addActor(imageScreenLandscape);
        } else {
            imageScreenPortrait.setSize(screenWidth, screenHeight);
            stage.addActor(imageScreenPortrait);
        }
    }

    public void dispose() {
        super.dispose();
        // The textures are owned here; the two Images only reference them, so they are released
        // along with the screen.
        textureLandscape.dispose();
        texturePortrait.dispose();
    }
}
