package com.sybefen.burstingbubbles;

/**
 * Ad operations the screens call through game.ads.
 */
public interface AdsController {
    void showAds(boolean show);
}
