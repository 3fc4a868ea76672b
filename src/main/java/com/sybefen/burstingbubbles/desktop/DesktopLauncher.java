/*
 * Opens the game in a resizable 1280 by 720 window, with the in-memory ad and game-service classes
 * from the stubs package. Input is replaced by one that reports the Escape key as the back key, so
 * a keyboard reaches the screens' back handling.
 */
package com.sybefen.burstingbubbles.desktop;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.lwjgl3.DefaultLwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;
import com.sybefen.burstingbubbles.BurstingBubbles;
import com.sybefen.burstingbubbles.stubs.AdsStub;
import com.sybefen.burstingbubbles.stubs.PlayServicesStub;
import org.lwjgl.glfw.GLFW;

/**
 * Starts the game in a 1280x720 window with the desktop stand-ins. Escape is the device's back key.
 */
public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Bursting Bubbles");
        config.setWindowedMode(1280, 720);
        // Each resize of the window reaches the current screen's resize with the new size.
        config.setResizable(true);
        new Lwjgl3Application(new BurstingBubbles(new PlayServicesStub(), new AdsStub()), config) {
            @Override
            public Lwjgl3Input createInput(Lwjgl3Window window) {
                return new DefaultLwjgl3Input(window) {
                    @Override
                    public int getGdxKeyCode(int lwjglKeyCode) {
                        // Only Escape is remapped; every other key keeps its usual mapping.
                        return lwjglKeyCode == GLFW.GLFW_KEY_ESCAPE ? Input.Keys.BACK : super.getGdxKeyCode(lwjglKeyCode);
                    }
                };
            }
        };
    }
}
