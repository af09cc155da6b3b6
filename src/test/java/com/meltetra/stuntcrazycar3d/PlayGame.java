/*
 * A printed walkthrough rather than an assertion test. It plays from launch to the first crash,
 * prints the state at each screen and prints the score and speed every hundred frames.
 */
package com.meltetra.stuntcrazycar3d;

import android.view.MotionEvent;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the game under Robolectric as the launcher would and plays it: the splash, the level
 * select, a run until the crash and the after-crash screen. Run it with `mvn test -Dtest=PlayGame`.
 */
public class PlayGame extends Host {
    @Test
    public void play() {
        launch();
        frames(101);
        System.out.println("state " + Globals.state + ": level select");
        // This taps the level select's play button, as RunTest does, and the next six frames let
        // the run show.
        tap(.17, -.65);
        frames(6);
        System.out.println("state " + Globals.state + ": the run, waiting for the first touch");
        touch(MotionEvent.ACTION_DOWN, 0, 0);
        // The loop ends as soon as the state stops being 3, the run.
        while (Globals.state == 3) {
            frames(1);
            if (game.menu.frames % 100 == 0)
                System.out.println("score " + game.score + ", speed " + Globals.speed);
        }
        System.out.println("state " + Globals.state + ": after the crash; " + ShadowToast.getTextOfLatestToast());
    }
}
