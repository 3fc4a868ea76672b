/*
 * Unit checks of Bubble's timing and collision rules, on bubbles built without a stage.
 */
package com.sybefen.burstingbubbles;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class BubbleTest {
    private static Bubble bubble(float x, float y, float radius) {
        Bubble bubble = new Bubble();
        bubble.setCenter(x, y);
        bubble.setRadius(radius);
        return bubble;
    }

    @Test
    void restoredBubbleGrowsOnlyAfterItsDelayNotCountingPausedTime() throws InterruptedException {
        Bubble bubble = bubble(0, 0, 10);
        bubble.restore(1, 300);
        bubble.increase(5);
        assertEquals(0, bubble.getRadius());
        bubble.pause();
        Thread.sleep(400);
        bubble.resume();
        bubble.increase(5);
        assertEquals(0, bubble.getRadius(), "paused time counted toward the delay");
        Thread.sleep(400);
        bubble.increase(5);
        assertEquals(5, bubble.getRadius());
    }

    @Test
    void onlyTwoLiveOverlappingBubblesCollide() {
        Bubble a = bubble(0, 0, 10);
        Bubble b = bubble(15, 0, 10);
        assertTrue(a.isCollision(b));
        b.setCenter(20, 0);
        assertFalse(a.isCollision(b), "circles that only touch");
        b.setCenter(5, 0);
        b.burst();
        assertFalse(a.isCollision(b), "a burst bubble");
        b.restore(2, 10000);
        b.setRadius(1);
        assertFalse(a.isCollision(b), "a bubble still waiting to come back");
    }
}
