/*
 * Runs one round of the bubble game: bubbles grow every frame, the player taps them to burst them,
 * and any two bubbles touching ends the round. Each resize lays out the control strip and, if
 * there are no bubbles yet, a grid of eight Bubble actors. Each frame while playing, update grows
 * the bubbles and respawns burst ones according to Settings.complexity. An identifier pool filled
 * by startGame is shared: each new or respawned bubble removes a random identifier, and each burst
 * returns one. Every path that leaves for another screen calls pauseGame first, and resumeGame or
 * startGame restores play.
 */
package com.sybefen.burstingbubbles;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.TimeUtils;

public class GameScreen extends AbstractScreen {
    /**
     * Values for state; update runs only in PLAYING_STATE.
     */
    public static final int PLAYING_STATE   = 1;
    public static final int PAUSE_STATE     = 2;
    public static final int GAME_OVER_STATE = 3;
    /**
     * Amount each live bubble grows per frame; update raises it by 0.03 each second and startGame
     * resets it.
     */
    private float speedR   = 0.1f;
    /**
     * Amount HARD-mode bubbles move per frame; it never changes.
     */
    private float speedM   = 0.3f;
    private int state;
    /**
     * One second in nanoseconds, the interval between growth-speed steps.
     */
    private final long period = 1000000000;
    private long startTime;
    private Array<Bubble> bubbles;
    /**
     * Identifiers free to hand to bubbles; startGame fills it with 1 to 11.
     */
    private Array<Integer> identifiers;
    private MainScreen mainScreen;
    private Sound burstSound;
    private final Music background;
    private Label labelScore;
    private ImageButton pauseButton;
    private TextButton levelButton;
    private ImageButton backButton;
    /**
     * Orientation and size from the previous resizeGame, used by transpose to map kept bubbles
     * into a new orientation.
     */
    private Input.Orientation previousOrientation;
    private int previousScreenWidth = 0;
    private int previousScreenHeight = 0;

    public GameScreen (final BurstingBubbles game, MainScreen mainScreen) {
        super(game);
        this.mainScreen = mainScreen;

        bubbles = new Array<Bubble>();
        identifiers = new Array<Integer>();

        labelScore = new Label(null, Assets.skin, "label-style-score");

        pauseButton = Helper.createImageButton("pause");
        pauseButton.setSize(80, 80);
        pauseButton.addListener(new ChangeListener() {
            @Override
            public void changed (ChangeEvent event, Actor actor) {
                // Pausing first stops the bubbles and music and submits the score before
                // PauseScreen takes over.
                pauseGame();
                game.setScreen(new PauseScreen(game, GameScreen.this));
            }
        });

        levelButton = new TextButton(Settings.complexity.getValue(), Assets.skin, "button-style-text-level");
        levelButton.setTransform(true);
        levelButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                pauseGame();
                game.setScreen(new LevelSelect(game, GameScreen.this));
            }
        });

        backButton = Helper.createImageButton("back");
        backButton.setSize(80, 80);
        backButton.setTransform(true);
        backButton.addListener(new ChangeListener() {
            @Override
            public void changed (ChangeEvent event, Actor actor) {
                pauseGame();
                game.setScreen(mainScreen);
            }
        });

        // Stops the system from handling the Android back key, so render can poll it through
        // Helper.isBackButtonPressed.
        Gdx.input.setCatchBackKey(true);

        burstSound = Gdx.audio.newSound(Gdx.files.internal("audio/pick.mp3"));
        background = Gdx.audio.newMusic(Gdx.files.internal("audio/background.mp3"));
        background.setLooping(true);

        startGame();
    }

    /**
     * Lays out the HUD for the current orientation and keeps existing bubbles, transposing them if
     * the orientation changed. With no bubbles it builds a grid that skips the 100-unit control
     * strip. Portrait 480x800 gives 2 columns of 240 and 4 rows of (800-100)/4 = 175, so centers
     * fall at x 120 or 360 and y 87.5 to 612.5, with radius min(120, 87.5)*0.2 = 17.5. Landscape
     * swaps this to 4 columns by 2 rows.
     */
    private void resizeGame() {
        levelButton.setText(Settings.complexity.getTranslation().toUpperCase());
        float columns = 4;
        float rows = 4;

        Line line;
        // Landscape puts the controls in a strip along the right edge. The rotations are about
        // each button's bottom-left corner, so 180 degrees puts the back button's 80x80 box into
        // the top-right corner. The level button, turned -90, is centred on x = screenWidth-50 and
        // the screen's vertical middle.
        if (orientation == Input.Orientation.Landscape) {
            backButton.setPosition(screenWidth - 10, screenHeight - 10);
            backButton.setRotation(180);

            pauseButton.setPosition(screenWidth - 90, 10);

            levelButton.setPosition(screenWidth - 50-levelButton.getHeight()/2, screenHeight/2 + levelButton.getWidth()/2);
            levelButton.setRotation(-90);

            line = new Line(screenWidth - 100, 0, screenWidth - 100, screenHeight, 3);
            rows = 2;
        }
        else {
            backButton.setPosition(10, screenHeight - 90);
            backButton.setRotation(0);

            pauseButton.setPosition(screenWidth - 90, screenHeight - 90);

            levelButton.setPosition(screenWidth/2-levelButton.getWidth()/2, screenHeight-50-levelButton.getHeight()/2);
            levelButton.setRotation(0);

            // Portrait puts the controls along the top 100 units, divided from the play area by a
            // horizontal line.
            line = new Line(0, screenHeight - 100, screenWidth, screenHeight - 100, 3);
            columns = 2;
        }
        line.setColor(Color.WHITE);

        super.setBackgroundImage();
        // Actors are added again on each resize; scene2d's addActor takes an actor off its current
        // parent first, so this does not duplicate them.
        stage.addActor(backButton);
        stage.addActor(levelButton);
        stage.addActor(pauseButton);
        stage.addActor(line);
        stage.addActor(labelScore);

        if (bubbles.size > 0) {
            for (Bubble bubble : bubbles) {
                if (previousOrientation != orientation) {
                    transpose(bubble);
                }
                stage.addActor(bubble);
            }
        }
        else {
            float columnWidth = screenWidth/columns;
            float rowHeight = screenHeight/rows;

            if (orientation == Input.Orientation.Landscape) {
                columnWidth = (screenWidth - 100) / columns;
            }
            else {
                rowHeight = (screenHeight - 100) / rows;
            }

            float x = columnWidth/2;
            float y = rowHeight/2;
            float r = Math.min(x, y)*0.2f;

            for (int i = 0; i < columns; i++) {
                float sy = y;
                for (int j = 0; j < rows; j++) {
                    Bubble bubble = new Bubble();
                    bubble.setCenter(x, sy);
                    bubble.setRadius(r);
                    bubble.setIdentifier(getNextIdentifier());
                    bubble.setDirection(getRandomDirection());

                    bubbles.add(bubble);
                    stage.addActor(bubble);
                    sy+=rowHeight;
                }
                x+=columnWidth;
            }
        }
        // Recorded after the bubbles are placed, so the next orientation change transposes from
        // these values.
        previousOrientation = orientation;
        previousScreenWidth = screenWidth;
        previousScreenHeight = screenHeight;

        // The stage gets each touch first, so the buttons work. The fallback adapter then tests
        // every bubble, so one tap can burst several bubbles that overlap the touch.
        InputMultiplexer inputMultiplexer = new InputMultiplexer();
        inputMultiplexer.addProcessor(stage);
        inputMultiplexer.addProcessor(new InputAdapter() {
            @Override
            public boolean touchDown(int screenX, int screenY, int pointer, int button) {
                for (int i = 0; i < bubbles.size; i++) {
                    Bubble bubble = bubbles.get(i);
                    if (isTouched(bubble, screenX, screenY)) {
                        burst(bubble);
                    }
                }
                return true;
            }
        });
        Gdx.input.setInputProcessor(inputMultiplexer);
    }

    @Override
    public void pause() {
        // When the app is paused, the game pauses and opens PauseScreen, which can resume this
        // screen later.
        super.pause();
        pauseGame();
        game.setScreen(new PauseScreen(game, this));
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // The back key is edge-triggered through Helper, so holding it down switches screens only
        // once.
        if (Helper.isBackButtonPressed()) {
            pauseGame();
            game.setScreen(mainScreen);
        }

        if (state == PLAYING_STATE) {
            update(delta);
            // A score of 0 shows an empty label rather than "0".
            if (Settings.score > 0) {
                labelScore.setText(Settings.scoreString());
            }
            else {
                labelScore.setText(null);
            }
            Helper.setLabelInCenter(this, labelScore);
        }

        // The stage still acts and draws when paused or over, so the last frame stays visible.
        stage.act(delta);
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        resizeGame();
    }

    private void update(float delta) {
        // Every full second of play adds 0.03 to the growth amount; after 10 seconds it is 0.1 +
        // 10*0.03 = 0.4. resumeGame resets startTime, so time spent paused does not count.
        if (TimeUtils.timeSinceNanos(startTime) > period) {
            speedR+=0.03f;
            startTime = TimeUtils.nanoTime();
        }

        // EASY restores a burst bubble in place with a new identifier and delay.
        if (Settings.complexity == Complexity.EASY) {
            for (int i = 0; i < bubbles.size; i++) {
                Bubble bubble = bubbles.get(i);
                if (bubble.isBusted()) {
                    burst(bubble);
                    bubble.restore(getNextIdentifier(), getRandomDelay());
                }
                else {
                    bubble.increase(speedR);
                }
            }
        }
        else if (Settings.complexity == Complexity.MEDIUM) {
            for (int i = 0; i < bubbles.size; i++) {
                Bubble bubble = bubbles.get(i);
                if (bubble.isBusted()) {
                    // MEDIUM moves a burst bubble to the least crowded region before restoring it.
                    setNextFreePoint(bubble);
                    bubble.restore(getNextIdentifier(), getRandomDelay());
                }
                else {
                    bubble.increase(speedR);
                }
            }
        }
        else if (Settings.complexity == Complexity.HARD) {
            // HARD also moves live bubbles and gives respawned ones a new direction.
            for (int i = 0; i < bubbles.size; i++) {
                Bubble bubble = bubbles.get(i);
                if (bubble.isBusted()) {
                    setNextFreePoint(bubble);
                    bubble.restore(getNextIdentifier(), getRandomDelay(), getRandomDirection());
                }
                else if (isOnScreen(bubble)){
                    bubble.increase(speedR);
                    bubble.move(speedM);
                }
                else {
                    // A bubble that has drifted fully off screen is burst with no score and
                    // respawned like one the player burst.
                    burst(bubble, false);
                    setNextFreePoint(bubble);
                    bubble.restore(getNextIdentifier(), getRandomDelay(), getRandomDirection());
                }
            }
        }

        // Any overlap between two bubbles ends the round: the score is saved and submitted,
        // GameOverScreen opens and the music stops.
        if (isCollision()) {
            state = GAME_OVER_STATE;
            Settings.saveSettings();
            submitScore();
            game.setScreen(new GameOverScreen(game, this));
            background.stop();
        }
    }

    /**
     * Resets speed, score, bubbles and the identifier pool; the next resizeGame sees no bubbles
     * and builds a fresh grid. The eight grid bubbles take eight of the 11 identifiers.
     */
    public void startGame() {
        speedR = 0.1f;
        bubbles.clear();
        identifiers.clear();
        Settings.score = 0;

        for (int i = 1; i <= 11; i++) {
            identifiers.add(i);
        }

        state = PLAYING_STATE;
        startTime = TimeUtils.nanoTime();
        Helper.playSound(background);
    }

    /**
     * Freezes each bubble, saves settings, submits the score and pauses the music; each screen
     * switch away from play calls it first.
     */
    public void pauseGame() {
        state = PAUSE_STATE;

        for (int i = 0; i < bubbles.size; i++) {
            bubbles.get(i).pause();
        }

        Settings.saveSettings();
        submitScore();
        background.pause();
    }

    private void submitScore() {
        // Submitted only while signed in, to the board for the current complexity.
        if (game.services.isSignedIn()) {
            game.services.submitScore(Settings.score, Settings.complexity.getIdentifier());
        }
    }

    /**
     * Resetting startTime means the next speed step comes a full second after play resumes.
     */
    public void resumeGame() {
        state = PLAYING_STATE;
        startTime = TimeUtils.nanoTime();

        for (int i = 0; i < bubbles.size; i++) {
            bubbles.get(i).resume();
        }
        Helper.playSound(background);
    }

    /**
     * Maps a kept bubble into the new orientation. Leaving portrait mirrors x against the old
     * width and turns the direction -90; otherwise y is mirrored against the old height and the
     * direction turns +90. Bubble.transpose then finishes the change. For example, a portrait
     * 480-wide screen moves a bubble at x 120 to x 360.
     */
    private void transpose(Bubble bubble) {
        if (previousOrientation == Input.Orientation.Portrait) {
            bubble.setCenter(previousScreenWidth - bubble.getCenterX(), bubble.getCenterY());
            bubble.setDirection(bubble.getDirection() - 90);
        }
        else {
            bubble.setCenter(bubble.getCenterX(), previousScreenHeight - bubble.getCenterY());
            bubble.setDirection(bubble.getDirection() + 90);
        }
        bubble.transpose();
    }

    /**
     * For a positive radius, clamps the center to the screen rectangle to find the nearest
     * on-screen point, then tests whether that point is strictly inside the circle. On a 480-wide
     * screen with radius 30, a center at x 500 gives dx = -20 and 400 < 900, so it is on screen. A
     * center at x 520 gives dx = -40 and 1600 > 900, so it is not. A zero radius needs the center
     * strictly inside the screen.
     */
    private boolean isOnScreen(Bubble bubble) {
        if (bubble.getRadius() > 0) {
            float x = bubble.getCenterX();
            float y = bubble.getCenterY();

            if (bubble.getCenterX() < 0) {
                x = 0;
            }
            else if (bubble.getCenterX() > screenWidth) {
                x = screenWidth;
            }
            if (bubble.getCenterY() < 0) {
                y = 0;
            }
            else if (bubble.getCenterY() > screenHeight) {
                y = screenHeight;
            }
            float dx = x - bubble.getCenterX();
            float dy = y - bubble.getCenterY();

            return dx*dx + dy*dy < bubble.getRadius()*bubble.getRadius();
        }
        else {
            return bubble.getCenterX() < screenWidth && bubble.getCenterX() > 0 &&
                    bubble.getCenterY() < screenHeight && bubble.getCenterY() > 0;
        }
    }

    private boolean isTouched(Bubble bubble, int screenX, int screenY) {
        if (bubble.isBusted()) {
            return false;
        }
        else if (bubble.getRadius() > 0) {
            // Touch coordinates are screen pixels with y down; unproject converts them into stage
            // coordinates.
            Vector2 point = new Vector2(screenX, screenY);
            stage.getViewport().unproject(point);

            // A bubble of radius 50 or less is hit anywhere within 50 units of its center, so a
            // bubble of radius 17.5 is tapped as easily as a larger one.
            if (bubble.getRadius() > 50) {
                return bubble.contains(point.x, point.y);
            }
            else {
                return Helper.isPointInCircle(bubble.getCenterX(), bubble.getCenterY(), 50, point.x, point.y);
            }
        }
        else {
            return false;
        }
    }

    private void burst(Bubble bubble) {
        burst(bubble, true);
    }

    /**
     * Acts only on a bubble that is not burst yet, so a second burst does nothing. The identifier
     * returned by Bubble.burst goes back into the pool. addScore is false for HARD bubbles that
     * left the screen. A scored burst updates the score and max score, and while signed in checks
     * every achievement against the new score.
     */
    private void burst(Bubble bubble, boolean addScore) {
        if (!bubble.isBusted()) {
            Helper.playSound(burstSound);
            identifiers.add(bubble.burst());
            if (addScore) {
                Settings.score++;
                Settings.putMaxScore();
                if (game.services.isSignedIn()) {
                    for (Achievements achievement : Achievements.values()) {
                        if (achievement.isUnlocked(Settings.complexity, Settings.score)) {
                            game.services.unlockAchievement(achievement.getIdentifier());
                        }
                    }
                }
            }
        }
    }

    /**
     * Tests every ordered pair, so each pair is checked twice; equals skips comparing a bubble
     * with itself.
     */
    private boolean isCollision() {
        for (int i = 0; i < bubbles.size; i++) {
            Bubble bubble = bubbles.get(i);
            for (int j = 0; j < bubbles.size; j++) {
                Bubble bubbleJ = bubbles.get(j);
                if (!bubble.equals(bubbleJ)) {
                    if (bubble.isCollision(bubbleJ)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Removes a random identifier from the pool; the pool must not be empty, since
     * Random.nextInt(0) throws.
     */
    private int getNextIdentifier() {
        return Helper.getRandom(identifiers);
    }

    /**
     * Finds a sparse spot by halving the play area, excluding the control strip, along its longer
     * side. Each step keeps the half with fewer sampled outline points, and the lower or left half
     * on a tie. It stops after bubbles.size steps or once either half has no points. Portrait
     * 480x800 starts at 480x700: the halves are y 0 to 350 and y 350 to 700, and if the upper half
     * has fewer points the search moves there and next splits the width at 240.
     */
    private void setNextFreePoint(Bubble bubble) {
        float width = screenWidth;
        float height = screenHeight;

        if (orientation == Input.Orientation.Landscape) {
            width-=100;
        }
        else {
            height-=100;
        }

        // sX/sY and x/y both track the chosen region's corner; the first pair bounds the counting,
        // the second builds the final center.
        float sX = 0;
        float sY = 0;

        float x = 0;
        float y = 0;

        int a = 0;
        int b = 0;

        for (int i = 0; i < bubbles.size; i++) {
            if (height > width) {
                float h = height/2;
                a = calculatePoints(sX, sX + width, sY, sY + h);
                b = calculatePoints(sX, sX + width, sY + h, sY + height);

                if (b < a) {
                    y += h;
                    sY += h;
                    height = h;
                }
                else {
                    height = h;
                }
            }
            else {
                float w = width/2;
                a = calculatePoints(sX, sX + w, sY, sY + height);
                b = calculatePoints(sX + w, sX + width, sY, sY + height);

                if (b < a) {
                    x += w;
                    sX += w;
                    width = w;
                }
                else {
                    width = w;
                }
            }
            if (b == 0 || a == 0) {
                break;
            }
        }
        y+=height/2;

        // Centers the bubble in the final region, jittered up to a quarter of each side in a
        // random direction. A width of 240 gives an x offset of -60 to 60.
        bubble.setCenter(x + width/2 + Helper.getRandomSign() *Helper.nextInt(0, (int)width/4), y + Helper.getRandomSign() *Helper.nextInt(0, (int)height/4));
    }

    /**
     * Counts the sampled outline points of unburst bubbles inside the box. The bounds are
     * inclusive, so a point on the split line counts toward both halves.
     */
    private int calculatePoints(float minX, float maxX, float minY, float maxY) {
        int count = 0;
        for (int i = 0; i < bubbles.size; i++) {
            Bubble bubble = bubbles.get(i);
            if (!bubble.isBusted()) {
                Array<Vector2> vertices = bubble.getPoints(0.1f);
                for (int j = 0; j < vertices.size; j++) {
                    Vector2 point = vertices.get(j);
                    if (point.x >= minX && point.x <= maxX && point.y >= minY && point.y <= maxY) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    /**
     * Same halving search as setNextFreePoint, but it counts whole bubbles through Bubble.included
     * and searches the full screen, including the control strip.
     */
    private void setNextFreePoint2(Bubble bubble) {
        float width = screenWidth;
        float height = screenHeight;

        float sX = 0;
        float sY = 0;

        float x = 0;
        float y = 0;

        int a = 0;
        int b = 0;

        for (int i = 0; i < bubbles.size; i++) {
            if (height > width) {
                float h = height/2;
                a = 0;
                for (int j = 0; j < bubbles.size; j++) {
                    if (!bubbles.get(j).isBusted() && bubbles.get(j).included(sX, sX + width, sY, sY + h)) {
                        a++;
                    }
                }
                b = 0;
                for (int j = 0; j < bubbles.size; j++) {
                    if (!bubbles.get(j).isBusted() && bubbles.get(j).included(sX, sX + width, sY + h, sY + height)) {
                        b++;
                    }
                }
                if (b < a) {
                    y += h;
                    height = h;
                    sY += h;
                }
                else {
                    height = h;
                }
            }
            else {
                float w = width/2;
                a = 0;
                for (int j = 0; j < bubbles.size; j++) {
                    if (!bubbles.get(j).isBusted() && bubbles.get(j).included(sX, sX + w, sY, sY + height)) {
                        a++;
                    }
                }
                b = 0;
                for (int j = 0; j < bubbles.size; j++) {
                    if (!bubbles.get(j).isBusted() && bubbles.get(j).included(sX + w, sX + width, sY, sY + height)) {
                        b++;
                    }
                }
                if (b < a) {
                    x += w;
                    sX += w;
                    width = w;
                }
                else {
                    width = w;
                }
            }
            if (b == 0 || a == 0) {
                break;
            }
        }
        y+=height/2;

        bubble.setCenter(x + width/2 + Helper.getRandomSign() *Helper.nextInt(0, (int)width/4), y + Helper.getRandomSign() *Helper.nextInt(0, (int)height/4));
    }

    /**
     * Returns a random angle from 0 to 360 inclusive.
     */
    private int getRandomDirection() {
        return Helper.nextInt(0, 360);
    }

    /**
     * Returns 2000, 3000 or 4000.
     */
    private long getRandomDelay() {
        return Helper.nextInt(2, 4)*1000;
    }

    @Override
    public void dispose() {
        super.dispose();
        // Releases the sound and music created in the constructor.
        burstSound.dispose();
        background.dispose();
    }
}
