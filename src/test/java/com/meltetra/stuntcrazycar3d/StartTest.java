/*
 * Tests the launch: the static links to the activity, touches ignored before loading, the scene
 * and best score loaded on frame 4, the splash up to frame 100 and the level select from frame
 * 101.
 */
package com.meltetra.stuntcrazycar3d;

import android.content.Context;

import org.junit.Test;

import static org.junit.Assert.*;

public class StartTest extends Host {
    @Test
    public void loadsTheSceneOnTheFourthFrameThenShowsTheSplashAndTheLevelSelect() {
        launch();
        // This is written before frame 4, so the load on that frame has to read it.
        start.getSharedPreferences("scores", Context.MODE_PRIVATE).edit().putInt("bestScore", 7).commit();
        assertSame(start, Start.instance);
        assertSame(start, GameRenderer.activity);
        // Before the scene exists, a touch is reported as not handled.
        assertFalse(touch(0, 0, 0));
        frames(3);
        assertNull(game.logo);
        frames(1);
        assertNotNull(game.logo);
        assertEquals(7, game.bestScore);
        frames(1);
        assertEquals(0, Globals.state);
        assertTrue(game.splash.visible);
        frames(95);
        assertEquals(0, Globals.state);
        frames(1);
        assertEquals(5, Globals.state);
        frames(6);
        assertTrue(game.logo.visible);
        assertFalse(game.splash.visible);
    }
}
