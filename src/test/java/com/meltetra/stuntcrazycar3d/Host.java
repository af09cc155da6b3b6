/*
 * Robolectric base for the tests. launch clears the static Globals left over from earlier tests,
 * starts Start through its launcher intent and gives the renderer a screen size. frames and touch
 * then play the part of the GL thread and the user. Every other helper uses start, game or
 * surface, so launch or levelSelect must come first.
 */
package com.meltetra.stuntcrazycar3d;

import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Random;

import static org.robolectric.Shadows.shadowOf;

/** Starts the game as the launcher does and plays the GL host's part: surface size, frames and touches. */
@RunWith(RobolectricTestRunner.class)
public abstract class Host {
    static final int WIDTH = 1920, HEIGHT = 1080;
    Start start;
    GameRenderer game;
    GLSurfaceView surface;

    /** A new process's state, then the launcher's intent; the promo fetch runs at once. */
    void launch() {
        Globals.state = 0;
        Globals.toggleOn = true;
        Globals.promoPackage = Globals.class.getPackage().getName();
        Globals.sounds = null;
        Globals.soundIds.clear();
        // Giving every media source a length lets MediaPlayer.create prepare it under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The AsyncTask runs inline, so the promo fetch finishes inside setup().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // promoPackage was just reset to this app's own package, so this is the app's own launcher
        // intent.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(Globals.promoPackage);
        start = (Start) Robolectric.buildActivity(Start.class, intent).setup().get();
        game = start.renderer;
        // The only child of the content view is the GLSurfaceView that Start set.
        surface = (GLSurfaceView) ((ViewGroup) start.findViewById(android.R.id.content)).getChildAt(0);
        game.onSurfaceChanged(null, WIDTH, HEIGHT);
    }

    /** Launches and lets the level select show. */
    void levelSelect() {
        launch();
        // The scene loads on frame 4, the level select starts on frame 101 and it shows after six
        // more frames, as StartTest checks.
        frames(107);
    }

    void frames(int count) {
        for (int i = 0; i < count; i++)
            game.onDrawFrame(null);
    }

    /** A touch at a point in MenuController's units (height spans 2, centre 0). */
    boolean touch(int action, double x, double y) {
        // x is in half-heights from the centre and y is flipped: (.17, -.65) becomes pixel x 960 +
        // 91.8 = 1051.8 and y 1.65 * 540 = 891.
        return touchPixel(action, (float) (x * HEIGHT / 2 + WIDTH / 2), (float) ((1 - y) * HEIGHT / 2));
    }

    boolean touchPixel(int action, float x, float y) {
        // The down time, event time and meta state are all 0; the result is whatever the touch
        // listener returned.
        return surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** Presses and releases a button. */
    void tap(double x, double y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /** Every slot of a wave gets an obstacle. */
    static void noGaps() {
        // Only nextInt is fixed; nextFloat, which Particle uses, stays random.
        Globals.random = new Random() {
            @Override
            public int nextInt(int bound) {
                return 1;
            }
        };
    }

    Intent nextStarted() {
        return shadowOf(start).getNextStartedActivity();
    }
}
