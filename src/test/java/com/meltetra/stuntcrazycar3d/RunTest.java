/*
 * Gameplay tests on the run screen, state 3: starting, steering, jumping, collisions, the growth
 * of the waves and the speed cap. Most tests place nodes or set fields by hand and then step
 * single frames to pin down the rules applied each frame.
 */
package com.meltetra.stuntcrazycar3d;

import org.junit.Test;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

import static android.view.MotionEvent.ACTION_DOWN;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class RunTest extends Host {
    /** The level select's play, then the run under way. */
    void running() {
        levelSelect();
        tap(.17, -.65);
        frames(6);
        // With the first-touch wait skipped, touches in these tests only steer or jump.
        game.waitingForStart = false;
    }

    @Test
    public void aRunGoesFromPlayToTheAfterCrashScreenAndKeepsTheBestScore() {
        launch();
        // This is set before play, so the run's first wave is already full.
        noGaps();
        frames(101);
        tap(.17, -.65);
        assertEquals(3, Globals.state);
        // While waiting for the first touch, 20 frames add no score and leave the road segments
        // where resetGame put them.
        frames(20);
        assertEquals(0, game.score);
        assertEquals(-290, game.roadSegments[1].f(), 0);
        // The first touch starts the looping music and also jumps, so y is above 0 one frame
        // later.
        touch(ACTION_DOWN, 0, 0);
        assertTrue(Globals.music.isLooping() && Globals.music.isPlaying());
        frames(1);
        assertTrue(game.player.model.e() > 0);
        // The car gets up to 300 frames to hit something, and crashTimer turns nonzero on the
        // crash.
        for (int i = 0; i < 300 && game.player.crashTimer == 0; i++)
            frames(1);
        assertEquals(0, Globals.speed, 0);
        assertTrue(game.score > 5);
        assertEquals(game.score, game.bestScore);
        assertEquals(game.score, game.scoreDisplay.shown[0]);
        double debrisY = game.particles[0].model.e();
        ShadowSoundPool sounds = shadowOf(Globals.sounds);
        // The collision sound's first request only started loading it; firing the load completion
        // is what plays it.
        sounds.notifyResourceLoaded(R.raw.collision, true);
        assertTrue(sounds.wasResourcePlayed(R.raw.collision));
        // The run stays in state 3 for 48 more frames with the debris moving; the next frame
        // brings state 4, no music and the score toast.
        frames(48);
        assertEquals(3, Globals.state);
        assertNotEquals(debrisY, game.particles[0].model.e(), 0);
        assertEquals(0, Globals.speed, 0);
        frames(1);
        assertEquals(4, Globals.state);
        assertNull(Globals.music);
        int score = game.score;
        assertEquals("Score: " + score + "   Best: " + score, ShadowToast.getTextOfLatestToast());

        // A fresh launch reads back on frame 4 what the crash saved; after this single run, the
        // total equals the score.
        launch();
        frames(4);
        assertEquals(score, game.bestScore);
        assertEquals(score, game.totalScore);
    }

    @Test
    public void theLaneButtonsStopAtTheOuterLanesAndTheCarSteersThere() {
        running();
        // Two presses from lane 1 stop at lane 2, whose targetX is -30.
        for (int i = 0; i < 2; i++)
            touch(ACTION_DOWN, 1.56, -.79);
        assertEquals(2, game.player.lane);
        assertEquals(-30, game.player.targetX, 0);
        // Three presses of the other button stop at lane 0, at x 30.
        for (int i = 0; i < 3; i++)
            touch(ACTION_DOWN, 1, -.79);
        assertEquals(0, game.player.lane);
        assertEquals(30, game.player.targetX, 0);
        // Thirty frames of quarter-gap easing bring x to within .1 of 30.
        frames(30);
        assertEquals(30, game.player.model.d(), .1);
        assertEquals(0, game.player.model.e(), 0);
    }

    @Test
    public void theCarJumpsOnlyFromTheGroundAndNotAfterACrash() {
        running();
        touch(ACTION_DOWN, 0, 0);
        frames(3);
        double y = game.player.model.e();
        // Three frames in, y is 16.5 and the speed 4.5, so a renewed speed of 6 would lift y past
        // y + 5.5.
        touch(ACTION_DOWN, 0, 0);
        frames(1);
        assertTrue(game.player.model.e() < y + 6 - .5);
        frames(30);
        assertEquals(0, game.player.model.e(), 0);
        // Any nonzero crashTimer must block the jump.
        game.player.crashTimer = 1;
        touch(ACTION_DOWN, 0, 0);
        frames(1);
        assertEquals(0, game.player.model.e(), 0);
    }

    @Test
    public void collisionsCrashOnlyOnTheGroundInTheSameLaneAndOnce() {
        running();
        Obstacle obstacle = game.obstacles[0];
        // At y 5, over an obstacle in its own lane, the car does not crash.
        obstacle.place(0, -10);
        game.player.model.a(0, 5, 0);
        frames(1);
        assertEquals(0, game.player.crashTimer);
        // In the other lane, at x 30, it does not crash either.
        obstacle.place(30, -10);
        game.player.model.a(0, 0, 0);
        frames(1);
        assertEquals(0, game.player.crashTimer);
        // In the same lane on the ground it crashes: the test expects crashTimer 2 and the
        // obstacle moved out to z 30 or beyond.
        obstacle.place(0, -10);
        frames(1);
        assertEquals(2, game.player.crashTimer);
        assertTrue(obstacle.model.f() >= 30);
        // A second hit while crashed leaves the obstacle in place; the timer just counts on.
        obstacle.place(0, -10);
        frames(1);
        assertEquals(3, game.player.crashTimer);
        assertTrue(obstacle.model.f() < 30);
    }

    @Test
    public void wavesGrowByProgressUpToThePool() {
        running();
        noGaps();
        // Each pair is the wave number before spawning and the active count after: three more per
        // wave, up to all 20 from wave 15.
        int[][] waves = {{0, 3}, {1, 6}, {3, 9}, {6, 12}, {10, 15}, {15, 20}};
        for (int[] wave : waves) {
            // Every obstacle is parked first, so each spawn is counted on its own.
            for (Obstacle obstacle : game.obstacles)
                obstacle.model.c(30);
            game.wave = wave[0];
            game.menu.spawnByProgress();
            int active = 0;
            for (Obstacle obstacle : game.obstacles)
                if (obstacle.model.f() < 30)
                    active++;
            assertEquals(wave[1], active);
            assertEquals(wave[0] + 1, game.wave);
        }
        assertEquals(0, game.obstacles[4].model.d(), 0);
        assertEquals(-1190, game.obstacles[4].model.f(), 0);
    }

    @Test
    public void speedStopsAtItsCapAndSegmentsChainBehindThePreviousOne() {
        running();
        // Speed goes from 15.98 to the cap of 16.03 in one frame and stays there.
        Globals.speed = 15.98f;
        // At z 51, segment 0 is moved to exactly 290 behind segment 3.
        game.roadSegments[0].c(51);
        frames(1);
        assertEquals(16.03, Globals.speed, 1e-4);
        assertEquals(game.roadSegments[3].f() - 290, game.roadSegments[0].f(), 1e-3);
        // Segment 2 then lines up behind segment 1, the one before it by index.
        game.roadSegments[2].c(40);
        frames(1);
        assertEquals(16.03, Globals.speed, 1e-4);
        assertEquals(game.roadSegments[1].f() - 290, game.roadSegments[2].f(), 1e-3);
    }
}
