/*
 * Holds global game state in static fields: sound flag, difficulty, current score and best score
 * per difficulty. These are backed by a Preferences file named BurstingBubbles. The static
 * initializer picks a texture folder from the device language. init must run before
 * getTranslation, which needs the bundle, and it loads stored values into memory. putMaxScore
 * updates only the in-memory maxima, and saveSettings writes everything back and flushes.
 */
package com.sybefen.burstingbubbles;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.ObjectMap;

import java.util.Locale;

public class Settings {
    private static final Preferences preferences = Gdx.app.getPreferences("BurstingBubbles");
    private static final ObjectMap<Complexity, Integer> scores = new ObjectMap<Complexity, Integer>();
    private static Locale locale = Locale.getDefault();
    private static I18NBundle bundle;

    public static boolean sound;
    public static Complexity complexity;
    public static int score;
    public static TextureLocale textures;

    static {
        // Only ru, uk and da get a subfolder. For "ru" the path is "ru/" and isCyrillic is true;
        // "da" gives "da/" with isCyrillic false; any other language keeps an empty path.
        String language = locale.getLanguage().toLowerCase();
        textures = new TextureLocale();
        textures.parent = "ui/";
        textures.country = "";
        textures.path = "";
        textures.isCyrillic = false;
        if (
                language.startsWith("ru")
                || language.startsWith("uk")
                || language.startsWith("da")
        ) {
            textures.country = language.substring(0, 2);
            textures.path = textures.country + "/";
            textures.isCyrillic = !textures.country.equals("da");
        }
    }

    public static void init() {
        bundle = I18NBundle.createBundle(Gdx.files.internal("data/bundle"), locale);

        sound = preferences.getBoolean("sound", true);
        // The stored string must equal a Complexity constant name, or valueOf throws
        // IllegalArgumentException. A missing key falls back to MEDIUM.
        complexity = Complexity.valueOf(preferences.getString("complexity", Complexity.MEDIUM.getValue()));
        for (Complexity c : Complexity.values()) {
            initScore(c);
        }
    }

    private static void initScore(Complexity c) {
        // Each difficulty's best score is stored under its getValue() key, defaulting to 0 when
        // absent.
        scores.put(c, preferences.getInteger(c.getValue(), 0));
    }

    public static String scoreString() {
        return Integer.toString(score);
    }

    public static void saveSettings() {
        preferences.putBoolean("sound", sound);
        preferences.putString("complexity", complexity.getValue());
        for (Complexity c : Complexity.values()) {
            saveScore(c);
        }
        // The put calls only stage the values; flush writes them to storage.
        preferences.flush();
    }

    private static void saveScore(Complexity c) {
        if (scores.containsKey(c)) preferences.putInteger(c.getValue(), scores.get(c));
    }

    public static void putMaxScore() {
        // Example: with a stored best of 120, a score of 90 leaves it unchanged and 150 replaces
        // it. It stays in memory only until saveSettings runs.
        int oldScore = scores.containsKey(complexity) ? scores.get(complexity) : 0;
        if (score > oldScore) {
            scores.put(complexity, score);
        }
    }

    public static String getMaxScore(Complexity c) {
        return scores.containsKey(c) ? Integer.toString(scores.get(c)) : "0";
    }

    public static String getTranslation(String key) {
        return bundle.get(key);
    }


    public static class TextureLocale {
        public boolean isCyrillic;
        public String parent;
        public String country;
        public String path;
    }
}
