package com.sybefen.burstingbubbles.stubs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.ObjectSet;
import com.sybefen.burstingbubbles.PlayServices;

/**
 * Stand-in for the platform's game services (sign-in, leaderboards, achievements), which the
 * desktop does not have. Sign-in succeeds on request; scores and achievements are kept in memory
 * and the show calls log them.
 */
public class PlayServicesStub implements PlayServices {
    /** Submitted scores per leaderboard, best first. */
    public final ObjectMap<String, Array<Long>> scores = new ObjectMap<String, Array<Long>>();
    public final ObjectSet<String> achievements = new ObjectSet<String>();
    private boolean signedIn;

    public void signIn() {
        signedIn = true;
        Gdx.app.log("PlayServices", "signed in");
    }

    public void showAchievements() {
        Gdx.app.log("PlayServices", "achievements: " + achievements);
    }

    public void showLeaderboards() {
        Gdx.app.log("PlayServices", "leaderboards: " + scores);
    }

    public void submitScore(long score, String leaderboard) {
        if (!scores.containsKey(leaderboard)) {
            scores.put(leaderboard, new Array<Long>());
        }
        Array<Long> board = scores.get(leaderboard);
        int i = 0;
        while (i < board.size && board.get(i) >= score) {
            i++;
        }
        board.insert(i, score);
    }

    public void unlockAchievement(String achievement) {
        achievements.add(achievement);
    }

    public boolean isSignedIn() {
        return signedIn;
    }
}
