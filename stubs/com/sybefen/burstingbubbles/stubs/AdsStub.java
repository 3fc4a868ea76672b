package com.sybefen.burstingbubbles.stubs;

import com.badlogic.gdx.Gdx;
import com.sybefen.burstingbubbles.AdsController;

/**
 * Stand-in for the platform's ad banner, which the desktop does not have: keeps and logs whether
 * ads are shown.
 */
public class AdsStub implements AdsController {
    public boolean shown;

    public void showAds(boolean show) {
        if (show != shown) {
            Gdx.app.log("Ads", show ? "shown" : "hidden");
        }
        shown = show;
    }
}
