/*
 * A circle actor whose centre, radius, direction and colour index are set from outside. increase
 * and move each take a step per call and act only while the bubble is live, meaning it is not
 * burst and the delay set by its last restore has passed. burst marks the bubble gone and returns
 * its identifier. restore zeroes the radius and starts a new wait, and pause and resume shift the
 * restore time so the time between them does not count. draw steps out of the caller's batch,
 * fills the circle with the shared shape renderer, then starts the batch again.
 */
package com.sybefen.burstingbubbles;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.TimeUtils;

/**
 * A growing circle, coloured by its identifier. After restore it waits its delay, not counting
 * paused time, before it shows and grows again.
 */
public class Bubble extends Actor {
    /**
     * Indexed by identifier modulo the 11 entries, so identifier 13 draws yellow, as 2 does.
     */
    private static final Color[] COLORS = {
            Color.RED, Color.ORANGE, Color.YELLOW, Color.LIME, Color.GREEN, Color.CYAN,
            Color.SKY, Color.BLUE, Color.VIOLET, Color.MAGENTA, Color.PINK
    };
    private final Vector2 center = new Vector2();
    private float radius;
    private int identifier;
    private float direction;
    private boolean busted;
    /**
     * These are milliseconds. restoreTime is when restore ran, moved forward by each pause; the
     * bubble stays hidden and still until delay has passed since then.
     */
    private long restoreTime;
    private long delay;
    private long pauseTime;

    public void setCenter(float x, float y) {
        center.set(x, y);
    }

    public float getCenterX() {
        return center.x;
    }

    public float getCenterY() {
        return center.y;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public float getRadius() {
        return radius;
    }

    public void setIdentifier(int identifier) {
        this.identifier = identifier;
    }

    public void setDirection(float direction) {
        this.direction = direction;
    }

    public float getDirection() {
        return direction;
    }

    /**
     * Mirrors the centre across the line y = x, so (3, 8) becomes (8, 3), and a second call gives
     * back the first centre.
     */
    public void transpose() {
        center.set(center.y, center.x);
    }

    /**
     * speed is a length per call, not per second; nothing changes while the bubble is not live.
     */
    public void increase(float speed) {
        if (isLive()) {
            radius += speed;
        }
    }

    public void move(float speed) {
        if (isLive()) {
            // direction is in degrees, 0 along +x and 90 along +y; a step of 2 at 90 moves (0, 0)
            // to (0, 2).
            center.add(speed * MathUtils.cosDeg(direction), speed * MathUtils.sinDeg(direction));
        }
    }

    public int burst() {
        busted = true;
        return identifier;
    }

    public boolean isBusted() {
        return busted;
    }

    /**
     * Keeps the current direction.
     */
    public void restore(int identifier, long delay) {
        restore(identifier, delay, direction);
    }

    public void restore(int identifier, long delay, float direction) {
        this.identifier = identifier;
        this.delay = delay;
        this.direction = direction;
        radius = 0;
        busted = false;
        // The delay counts from this moment.
        restoreTime = TimeUtils.millis();
    }

    public void pause() {
        pauseTime = TimeUtils.millis();
    }

    public void resume() {
        // Assumes pause ran first, since pauseTime holds the last pause. Restored at 1000 with a
        // 300 ms delay, paused at 1200 and resumed at 1600, the restore time becomes 1400, so 100
        // ms of waiting are still left, as before the pause.
        restoreTime += TimeUtils.millis() - pauseTime;
    }

    private boolean isLive() {
        // A bubble that was never restored has restoreTime and delay both 0, so it is live at
        // once.
        return !busted && TimeUtils.timeSinceMillis(restoreTime) >= delay;
    }

    public boolean isCollision(Bubble bubble) {
        // The test is strict, so circles whose centres lie exactly the sum of the radii apart only
        // touch and do not collide.
        return isLive() && bubble.isLive() && center.dst(bubble.center) < radius + bubble.radius;
    }

    public boolean contains(float x, float y) {
        return Helper.isPointInCircle(center, radius, x, y);
    }

    public Array<Vector2> getPoints(float step) {
        Array<Vector2> points = new Array<Vector2>();
        // Samples the edge every step radians, starting at angle 0; with a step of PI/2 the points
        // are right, top, left and bottom. step must be positive, or the loop never ends.
        for (float angle = 0; angle < MathUtils.PI2; angle += step) {
            points.add(new Vector2(center.x + radius * MathUtils.cos(angle), center.y + radius * MathUtils.sin(angle)));
        }
        return points;
    }

    /**
     * True when the centre lies in the rectangle, edges included.
     */
    public boolean included(float minX, float maxX, float minY, float maxY) {
        return center.x >= minX && center.x <= maxX && center.y >= minY && center.y <= maxY;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (isLive()) {
            // The batch and the shape renderer cannot draw at once, so the batch is ended and
            // begun again around the circle; taking the batch's projection keeps the circle in
            // stage units.
            batch.end();
            Assets.shapes.setProjectionMatrix(batch.getProjectionMatrix());
            Assets.shapes.begin(ShapeRenderer.ShapeType.Filled);
            Assets.shapes.setColor(COLORS[identifier % COLORS.length]);
            Assets.shapes.circle(center.x, center.y, radius, 64);
            Assets.shapes.end();
            batch.begin();
        }
    }
}
