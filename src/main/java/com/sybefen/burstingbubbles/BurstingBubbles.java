package com.sybefen.burstingbubbles;

import com.badlogic.gdx.Game;

/**
 * The application: starts on the splash screen. The platform hands in its game services and ads.
 */
public class BurstingBubbles extends Game {
    public final PlayServices services;
    public final AdsController ads;

    public BurstingBubbles(PlayServices services, AdsController ads) {
        this.services = services;
        this.ads = ads;
    }

    @Override
    public void create() {
        setScreen(new SplashScreen(this));
    }
}
