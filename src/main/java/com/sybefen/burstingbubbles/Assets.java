package com.sybefen.burstingbubbles;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/**
 * The skin (ui/skin.json with its atlas) and the shape renderer that bubbles and lines draw with.
 * init() needs the GL context, so it runs on the render thread.
 */
public class Assets {
    public static Skin skin;
    public static ShapeRenderer shapes;

    public static void init() {
        skin = new Skin(Gdx.files.internal("ui/skin.json"));
        shapes = new ShapeRenderer();
    }
}
