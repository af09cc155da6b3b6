/*
 * Menu tests: each test reaches a screen through the level select or open and taps its buttons in
 * MenuController units. It then checks the intents, toasts, states and node visibility that
 * follow. A button acts on release, and a press only scales it. Turning on checkActivities makes
 * intents fail to resolve, so the no-app toasts can be seen. Each test ends by counting the click
 * sound's plays.
 */
package com.meltetra.stuntcrazycar3d;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ScreensTest extends Host {
    /**
     * This is the developer page that several buttons open.
     */
    static final String DEVELOPER = "https://play.google.com/store/apps/developer?id=ExampleDeveloper";
    static final String MARKET = "market://details?id=";

    /** Switches to a screen as its callers do and lets it show. */
    void open(int state) {
        // The menu changes screens through switchState too; six frames let the new screen's nodes
        // show.
        game.menu.switchState(state);
        frames(6);
    }

    void assertPage(String uri) {
        // This takes the next started activity off the queue, so each assertPage uses up one
        // launch.
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(uri, intent.getDataString());
    }

    /** The first press loads the click; each press of the test is heard once. */
    void assertClicks(int count) {
        ShadowSoundPool sounds = shadowOf(Globals.sounds);
        // The first press only starts the load, and firing its completion plays it; every later
        // press plays directly, so there is one playback per press.
        sounds.notifyResourceLoaded(R.raw.button, true);
        assertEquals(count, sounds.getResourcePlaybacks(R.raw.button).size());
    }

    @Test
    public void theLevelSelectOpensThePagesAndTheGarage() {
        levelSelect();
        assertTrue(game.logo.visible && game.playButton.visible && game.menuItems[4].visible);
        // A press on (.75, -.65) scales the button to .9 and opens nothing until release.
        touch(ACTION_DOWN, .75, -.65);
        frames(1);
        assertEquals(.9, game.moreGamesButton.scaleX, 1e-6);
        assertNull(nextStarted());
        touch(ACTION_UP, .75, -.65);
        assertPage(DEVELOPER);
        // While promoPackage is this app's own, the promo sprite opens the developer page.
        tap(-1.33, -.61);
        assertPage(DEVELOPER);
        tap(1.2, -.65);
        assertEquals(2, Globals.state);
        frames(6);
        assertFalse(game.logo.visible);
        assertTrue(game.garageTitle.visible);
        // There were three taps: the button at (.75, -.65), the promo sprite and the garage.
        assertClicks(3);
    }

    @Test
    public void theGarageButtonsReachTheirResults() {
        levelSelect();
        open(2);
        game.bestScore = 12;
        game.totalScore = 40;
        assertTrue(game.toggleIcons[0].visible && !game.toggleIcons[1].visible);
        // The toggle flips Globals.toggleOn, and its two icons swap after a frame.
        tap(0, -.25);
        frames(1);
        assertFalse(Globals.toggleOn);
        assertTrue(!game.toggleIcons[0].visible && game.toggleIcons[1].visible);
        tap(-.75, -.7);
        assertEquals("Best score: 12", ShadowToast.getTextOfLatestToast());
        tap(.75, -.7);
        assertEquals("Total score: 40", ShadowToast.getTextOfLatestToast());
        // Here the share button builds a chooser around a SEND intent.
        tap(-.25, -.7);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_SUBJECT).contains(start.getString(R.string.app_name)));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.meltetra.stuntcrazycar3d"));
        tap(.25, -.7);
        assertPage(DEVELOPER);
        // Once another package is fetched, the promo sprite opens that package's market page.
        Globals.promoPackage = "com.example.promo";
        tap(-1.33, -.61);
        assertPage(MARKET + "com.example.promo");
        // (-.9, .52) goes back to the level select, state 5.
        tap(-.9, .52);
        assertEquals(5, Globals.state);
        assertClicks(7);
    }

    @Test
    public void theAfterCrashButtonsReachTheirResults() {
        levelSelect();
        open(4);
        assertTrue(game.gameOverTitle.visible && game.playButton.visible && !game.logo.visible);
        game.bestScore = 12;
        game.totalScore = 40;
        tap(-.75, -.7);
        assertEquals("Best score: 12", ShadowToast.getTextOfLatestToast());
        tap(.75, -.7);
        assertEquals("Total score: 40", ShadowToast.getTextOfLatestToast());
        // With activity checks on, this screen's share button finds no mail app and shows a toast
        // instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tap(-.25, -.7);
        assertEquals("There are no email clients installed.", ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        tap(.25, -.7);
        assertPage(DEVELOPER);
        tap(-1.33, -.61);
        assertPage(DEVELOPER);
        tap(-.9, .52);
        assertEquals(5, Globals.state);
        open(4);
        // Play here starts a new run: the score drops to 0 and the run waits for a touch again.
        game.score = 9;
        tap(0, -.25);
        assertEquals(3, Globals.state);
        assertEquals(0, game.score);
        assertTrue(game.waitingForStart);
        assertClicks(7);
    }

    @Test
    public void theMainMenuOpensItsPagesAndTheLevelSelect() {
        levelSelect();
        open(1);
        assertTrue(game.menuItems[0].visible && game.menuItems[3].visible && !game.logo.visible);
        // (.68, -.7) opens this app's market page, (0, .1) com.example.othergame's page and
        // (-1.35, .35) the promo package's page.
        tap(.68, -.7);
        assertPage(MARKET + "com.meltetra.stuntcrazycar3d");
        tap(0, .1);
        assertPage(MARKET + "com.example.othergame");
        Globals.promoPackage = "com.example.promo";
        tap(-1.35, .35);
        assertPage(MARKET + "com.example.promo");
        // With no app store, each of the three taps shows a toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tap(.68, -.7);
        tap(0, .1);
        tap(-1.35, .35);
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals("There is no app store installed.", ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        tap(-.68, -.7);
        assertEquals(5, Globals.state);
        assertClicks(7);
    }

    @Test
    public void aPressOnlyHighlightsAndTheLaterOfTwoOverlappingRegionsWins() {
        levelSelect();
        open(1);
        // The press scales menuItems[0] to .8 and leaves the state as it was.
        touch(ACTION_DOWN, -.68, -.7);
        frames(1);
        assertEquals(1, Globals.state);
        assertEquals(.8, game.menuItems[0].scaleX, 1e-6);
        // Releasing away from the button runs nothing, and its scale ends at .7.
        touch(ACTION_UP, 1.5, -.3);
        frames(1);
        assertEquals(1, Globals.state);
        assertEquals(.7, game.menuItems[0].scaleX, 1e-6);
        assertNull(nextStarted());
        // (-1.15, .35) lies in two regions; the developer page opening shows that the region
        // listed later takes the tap.
        tap(-1.15, .35);
        assertPage(DEVELOPER);
    }

    @Test
    public void quittingStopsTheMusicAndFinishes() {
        launch();
        Globals.playMusic(R.raw.bgsound);
        start.onQuit();
        assertNull(Globals.music);
        assertTrue(start.isFinishing());
    }

    @Test
    public void cornerTouchesSetTheirZoneUntilRelease() {
        levelSelect();
        // The points lie near the four corners and the middle of the left and right edges; each
        // press sets cornerTouched to its index plus one.
        float[][] zones = {{10, 10}, {1910, 10}, {10, 1070}, {1910, 1070}, {10, 500}, {1910, 500}};
        for (int zone = 0; zone < zones.length; zone++) {
            touchPixel(ACTION_DOWN, zones[zone][0], zones[zone][1]);
            assertEquals(zone + 1, game.menu.cornerTouched);
        }
        // Any release sets cornerTouched back to 0.
        touchPixel(ACTION_UP, 1910, 500);
        assertEquals(0, game.menu.cornerTouched);
    }
}
