/*
 * Static helpers shared by the screens. They draw random values, derive orientation from a size,
 * and build image buttons from the skin. They also centre labels, play audio only when
 * Settings.sound is on, and load linearly filtered textures from the Settings.textures paths.
 * isBackReleased is the only state, and it turns the polled back key into a single press event.
 */
package com.sybefen.burstingbubbles;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;

import java.util.Random;

public class Helper {
    /**
     * Starts false, so a back key already held on the first poll does not count; it becomes true
     * after a poll without the key.
     */
    private static boolean isBackReleased;

    public static <T> T getRandom(Array<T> array) {
        // Removes the chosen element, so repeated draws never repeat an element until it is added
        // back; an empty array makes nextInt throw.
        return array.removeIndex(new Random().nextInt(array.size));
    }

    public static int nextInt(int min, int max) {
        // Both bounds are inclusive: nextInt(2, 4) computes nextInt(3) + 2, giving 2, 3 or 4.
        return new Random().nextInt((max - min) + 1) + min;
    }

    public static int getRandomSign() {
        if (new Random().nextBoolean()) {
            return 1;
        }
        return -1;
    }

    public static Input.Orientation getOrientation(int width, int height) {
        // A square size counts as portrait.
        if (width > height) {
            return Input.Orientation.Landscape;
        }
        else {
            return Input.Orientation.Portrait;
        }
    }

    public static ImageButton createImageButton(String name) {
        return new ImageButton(createImageButtonStyle(name));
    }

    public static ImageButton.ImageButtonStyle createImageButtonStyle(String name) {
        ImageButton.ImageButtonStyle imageButtonStyle = new ImageButton.ImageButtonStyle();
        // The drawable names are built from the prefix, so "pause" needs "pauseButtonUp" and
        // "pauseButtonDown" in the skin.
        imageButtonStyle.up = Assets.skin.getDrawable(name + "ButtonUp");
        imageButtonStyle.down = Assets.skin.getDrawable(name + "ButtonDown");
        return imageButtonStyle;
    }

    public static void setLabelInCenter(AbstractScreen screen, Label label) {
        // Sizing to the preferred size first makes the centering use the width of the current
        // text.
        label.setSize(label.getPrefWidth(), label.getPrefHeight());
        label.setPosition(screen.screenWidth / 2 - label.getWidth() / 2, screen.screenHeight / 2 - label.getHeight() / 2);
    }

    public static void playSound(Sound sound) {
        if (Settings.sound) {
            sound.play();
        }
    }

    public static void playSound(Music sound) {
        if (Settings.sound) {
            sound.play();
        }
    }

    public static String texturePath(String texture) {
        return Settings.textures.parent + texture;
    }

    public static Texture getLinearTextureByLocale(String texture) {
        // The final path is Settings.textures.parent, then Settings.textures.path, then the
        // texture name.
        return getLinearTexture(Settings.textures.path + texture);
    }

    public static Texture getLinearTexture(String texture) {
        texture = texturePath(texture);
        Texture background = new Texture(Gdx.files.internal(texture));
        // Linear filtering smooths the texture when it is scaled; the caller owns the returned
        // Texture and must dispose it.
        background.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        return background;
    }

    public static boolean isPointInCircle(Vector2 center, float radius, float x, float y) {
        return isPointInCircle(center.x, center.y, radius, x, y);
    }

    public static boolean isBackButtonPressed() {
        if (Gdx.input.isKeyPressed(Input.Keys.BACK)) {
            // Returns true only on the first poll of a press; later polls return false until the
            // key is released.
            boolean isPressed = isBackReleased;
            isBackReleased = false;
            return isPressed;
        }
        else {
            isBackReleased = true;
        }
        return false;
    }

    public static boolean isPointInCircle(float centerX, float centerY, float radius, float x, float y) {
        float dx = x - centerX;
        float dy = y - centerY;
        // A point exactly on the circle counts as outside.
        return dx*dx + dy*dy < radius*radius;
    }
}
