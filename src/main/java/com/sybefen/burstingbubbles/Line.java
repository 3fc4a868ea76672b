/*
 * An actor that draws a fixed segment as a filled strip in its current colour; the endpoints and
 * thickness are given in stage units when it is built. Like Bubble, it ends the batch, draws with
 * the shared shape renderer and begins the batch again.
 */
package com.sybefen.burstingbubbles;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * A straight line of the given width, in the actor's colour.
 */
public class Line extends Actor {
    private final float x1, y1, x2, y2, width;

    public Line(float x1, float y1, float x2, float y2, float width) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
        this.width = width;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Ending the batch lets the shape renderer draw; begin gives the batch back to the actors
        // drawn after this one.
        batch.end();
        Assets.shapes.setProjectionMatrix(batch.getProjectionMatrix());
        Assets.shapes.begin(ShapeRenderer.ShapeType.Filled);
        Assets.shapes.setColor(getColor());
        Assets.shapes.rectLine(x1, y1, x2, y2, width);
        Assets.shapes.end();
        batch.begin();
    }
}
