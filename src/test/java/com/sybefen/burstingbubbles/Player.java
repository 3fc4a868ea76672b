/*
 * Starts one headless game for the whole test run in its static initializer and gives tests
 * blocking helpers. Each helper posts its work to the game's thread and waits up to 20 seconds for
 * it. GL is a Mockito mock that hands out shader and program handles and reports successful
 * compiling and linking, so shaders build without a GPU. Window size, the back key and the input
 * processor live in Device, which the mocked graphics and input read. Start-up waits up to 30
 * seconds for the menu and records the splash time, the first screen and the menu for tests.
 */
package com.sybefen.burstingbubbles;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.sybefen.burstingbubbles.stubs.AdsStub;
import com.sybefen.burstingbubbles.stubs.PlayServicesStub;
import java.io.File;
import java.nio.IntBuffer;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import org.mockito.stubbing.Answer;

/**
 * Plays the game as the desktop launcher joins it, on the headless backend with a mocked GL: a
 * window of width x height, taps in stage units, a back key. Every call runs on the game's thread.
 */
final class Player {
    /**
     * One game, with its services and ads, is shared by every test, so state carries over from
     * test to test.
     */
    static final PlayServicesStub services = new PlayServicesStub();
    static final AdsStub ads = new AdsStub();
    static final BurstingBubbles game = new BurstingBubbles(services, ads);

    /** What the game's thread reads; kept apart, since that thread must not wait for Player to load. */
    static final class Device {
        /**
         * Written on one thread and read on the other, such as exited, which the game sets and
         * tests read, so all of them are volatile.
         */
        static volatile int width = 1280;
        static volatile int height = 720;
        static volatile boolean back;
        static volatile boolean exited;
        static volatile InputProcessor processor;

        /** Puts 1 into the buffer for the wanted query alone, 0 for every other. */
        static Answer<Object> status(int wanted) {
            return call -> {
                // The query is the second argument and the buffer the third, as in glGetShaderiv;
                // 1 is GL_TRUE.
                call.<IntBuffer>getArgument(2).put(0, call.<Integer>getArgument(1) == wanted ? 1 : 0);
                return null;
            };
        }
    }

    static long splashMillis;
    static Screen firstScreen;
    static MainScreen menu;

    static {
        // The game starts with no saved preferences.
        new File(System.getProperty("user.home"), ".prefs/BurstingBubbles").delete();
        GL20 gl = mock(GL20.class);
        // Non-zero handles, since 0 marks a failed create in GL.
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        doAnswer(Device.status(GL20.GL_COMPILE_STATUS)).when(gl).glGetShaderiv(anyInt(), anyInt(), any());
        doAnswer(Device.status(GL20.GL_LINK_STATUS)).when(gl).glGetProgramiv(anyInt(), anyInt(), any());
        // Set before the application starts, so the game's thread sees the mock from its first
        // call.
        Gdx.gl = Gdx.gl20 = gl;
        long start = System.currentTimeMillis();
        // The headless backend runs mainLoop on its own thread, so this constructor returns
        // without waiting for the game.
        new HeadlessApplication(game, new HeadlessApplicationConfiguration()) {
            @Override
            protected void mainLoop() {
                // Replaced at the start of mainLoop, on the game's thread, before create runs. The
                // fixed delta makes frames(n) advance n/60 seconds of stage time.
                Gdx.graphics = new MockGraphics() {
                    public int getWidth() { return Device.width; }
                    public int getHeight() { return Device.height; }
                    public float getDeltaTime() { return 1 / 60f; }
                };
                Gdx.input = new MockInput() {
                    public void setInputProcessor(InputProcessor p) { Device.processor = p; }
                    public InputProcessor getInputProcessor() { return Device.processor; }
                    // Only the back key can read as pressed, and only while Device.back is set.
                    public boolean isKeyPressed(int key) { return key == Input.Keys.BACK && Device.back; }
                };
                super.mainLoop();
            }

            @Override
            public void exit() {
                // exit only records the call, so the shared game keeps running for later tests.
                Device.exited = true;
            }
        };
        // Posted runnables run only after create, so this reads the screen that create set.
        firstScreen = on(game::getScreen);
        // splashMillis counts from before the application was built, so it covers start-up as well
        // as the splash. If 30 s pass without the menu, the cast below fails and Player cannot
        // load.
        while (!(on(game::getScreen) instanceof MainScreen) && System.currentTimeMillis() - start < 30000) {
            Thread.onSpinWait();
        }
        splashMillis = System.currentTimeMillis() - start;
        menu = (MainScreen) on(game::getScreen);
    }

    /**
     * Runs the job between frames on the game's thread and returns its result. An exception from
     * the job, or a wait past 20 s, becomes an AssertionError. Calling it from the game's thread
     * would wait on its own queue until the timeout.
     */
    static <T> T on(Callable<T> job) {
        FutureTask<T> task = new FutureTask<T>(job);
        Gdx.app.postRunnable(task);
        try {
            return task.get(20, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static AbstractScreen screen() {
        return on(() -> (AbstractScreen) game.getScreen());
    }

    /** Renders n frames of 1/60 s. */
    static void frames(int n) {
        on(() -> {
            // All n frames run in one job, so no other test call falls between them.
            for (int i = 0; i < n; i++) game.render();
            return null;
        });
    }

    /** Taps the stage point (x, y); the window is as large as the stage. */
    static void tap(float x, float y) {
        on(() -> {
            // Stage y grows upwards and screen y downwards, so y is flipped with the window
            // height: in 1280x720, stage (147, 180) becomes screen (147, 540). Fractions are
            // truncated.
            Device.processor.touchDown((int) x, (int) (Device.height - y), 0, 0);
            return Device.processor.touchUp((int) x, (int) (Device.height - y), 0, 0);
        });
    }

    static void tap(Actor actor) {
        // The actor's centre in stage coordinates, read on the game's thread and then tapped like
        // a point.
        Vector2 center = on(() -> actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
        tap(center.x, center.y);
    }

    static void pressBack() {
        on(() -> {
            // The key reads up for one frame and down for the next, so a check made each frame
            // sees it down in exactly one frame; it is left up afterwards.
            Device.back = false;
            game.render();
            Device.back = true;
            game.render();
            Device.back = false;
            return null;
        });
    }

    static void resize(int w, int h) {
        on(() -> {
            // Device changes first, so getWidth and getHeight agree with the size handed to
            // resize.
            Device.width = w;
            Device.height = h;
            game.resize(w, h);
            return null;
        });
    }

    /** Every actor of the type on the current screen, nested ones included, in drawing order. */
    static <T extends Actor> Array<T> actors(Class<T> type) {
        return on(() -> {
            Array<T> found = new Array<T>();
            // The current screen must extend AbstractScreen for this cast.
            collect(((AbstractScreen) game.getScreen()).stage.getRoot(), type, found);
            return found;
        });
    }

    private static <T extends Actor> void collect(Group group, Class<T> type, Array<T> found) {
        for (Actor actor : group.getChildren()) {
            if (type.isInstance(actor)) found.add(type.cast(actor));
            // A group is checked before its children are searched, so a matching group comes
            // before the actors inside it.
            if (actor instanceof Group) collect((Group) actor, type, found);
        }
    }

    /** From the main menu, start a game in the given level. */
    static GameScreen play(Complexity complexity) {
        on(() -> {
            Settings.complexity = complexity;
            game.setScreen(menu);
            return null;
        });
        // 40 frames pass on the menu before the tap at (640, 150), and the screen after the tap is
        // returned as a GameScreen.
        frames(40);
        tap(640, 150);
        return (GameScreen) screen();
    }
}
