/*
 * Drives the running game through Player to check that in the medium level a burst bubble comes
 * back far from every other bubble, first in landscape and then in portrait.
 */
package com.sybefen.burstingbubbles;

import static com.sybefen.burstingbubbles.Player.*;
import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import org.junit.jupiter.api.Test;

class GameScreenTest {
    @Test
    void mediumBringsABurstBubbleBackWhereNoneAre() {
        play(Complexity.MEDIUM);
        // Centre x, centre y and radius for bubbles 0 to 6; bubble 7 is the one that is burst.
        float[][] live = {{930, 630, 100}, {280, 30, 80}, {480, 200, 80}, {510, 430, 100}, {790, 370, 100}, {1150, 20, 60}, {230, 250, 80}};
        Array<Bubble> bubbles = actors(Bubble.class);
        on(() -> {
            for (int i = 0; i < live.length; i++) {
                bubbles.get(i).setCenter(live[i][0], live[i][1]);
                bubbles.get(i).setRadius(live[i][2]);
            }
            return null;
        });
        // In landscape the free spot lies twice to the right; turned to portrait, twice upwards.
        for (int[] size : new int[][] {{1280, 720}, {720, 1280}}) {
            resize(size[0], size[1]);
            // One render right after the burst gives the game its turn to bring the bubble back,
            // before anything else runs.
            Bubble respawned = on(() -> {
                bubbles.get(7).burst();
                game.render();
                return bubbles.get(7);
            });
            for (int i = 0; i < live.length; i++) {
                Bubble bubble = bubbles.get(i);
                // Distance from the returned centre to this bubble's edge; each one must exceed
                // 100 stage units.
                float gap = Vector2.dst(respawned.getCenterX(), respawned.getCenterY(), bubble.getCenterX(), bubble.getCenterY()) - bubble.getRadius();
                assertTrue(gap > 100, size[0] + "x" + size[1] + ": comes back " + gap + " from the bubble at " + bubble.getCenterX() + ", " + bubble.getCenterY());
            }
        }
        // Back to the 1280x720 window, since Player's size is shared by later tests.
        resize(1280, 720);
    }
}
