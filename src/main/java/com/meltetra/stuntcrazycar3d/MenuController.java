/*
 * Drives the menu screens and the race loop from one object: updateFrame runs once per frame and,
 * by Globals.state, issues the per-frame calls for the current screen or advances the race, while
 * onTouch sends each MotionEvent to the handler for the same state. Touch handlers convert pixels
 * to a height-normalised space, hit-test fixed boxes with overlaps, and store the hit in
 * selectedButton so the next frame can highlight it. Menu actions fire on ACTION_UP, and race
 * actions on ACTION_DOWN. Screens mostly change through switchState, which also resets the score
 * display and arms resetTimer. The shared frames counter paces spawning, scoring, blinking and
 * periodic display refreshes.
 */
package com.meltetra.stuntcrazycar3d;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.widget.Toast;

public class MenuController {
    GameRenderer game;
    /**
     * Hit index of the last touch: 0 means none, small numbers are the buttons of the current
     * screen, and 100 is the promo sprite at menuItems[4]. The show methods read it each frame and
     * pass the larger of two values for the touched button.
     */
    int selectedButton = 0;
    /**
     * In animateSprite, pulseScale swings between about 0.9 and 1.0 by 0.005 per frame, so one
     * sweep takes about 20 frames.
     */
    float pulseScale = 1f, pulseStep = .005f;
    /**
     * In showLevelSelect, bounceScale moves between about 0.8 and 0.85 by 0.0005 per frame, which
     * takes about 100 frames each way.
     */
    float bounceScale = 0.8f, bounceStep = .0005f;
    float offsetX, offsetY;

    public MenuController(GameRenderer game) {
        this.game = game;
    }

    /**
     * Maps a pixel x so that the screen centre is 0 and half the height equals 1, so horizontal
     * units match vertical ones. On a 1920x1080 screen, x=1920 gives (1920-960)/1080*2, about
     * 1.78.
     */
    float normalizeX(float f) {
        return (f - Globals.screenWidth / 2f) / Globals.screenHeight * 2f;
    }

    /**
     * Maps a pixel y to the range -1..1 with up positive: y=0 gives 1, the middle gives 0 and
     * y=screenHeight gives -1.
     */
    float normalizeY(float y) {
        return (y / Globals.screenHeight - 0.5f) * -2f;
    }

    int cornerTouched = 0;

    /**
     * frames is incremented first, so every modulo check made during this frame sees the new
     * count.
     */
    void updateFrame() {
        frames++;
        // While game.logo is null, nothing else runs. From the fourth frame on, loadScene and
        // onSceneLoaded are called on every frame in which logo is still null.
        if (game.logo == null) {
            if (frames > 3) {
                game.loadScene();
                GameRenderer.activity.onSceneLoaded();
            }
        } else {
            // states: 0 splash, 1 main menu, 2 garage, 4 after a crash, 5 level select, others in game
            switch (Globals.state) {
                case 0:
                    game.splash.e(true);
                    // The splash state ends once frames passes 100, and it goes to the level
                    // select screen (5).
                    if (frames > 100) switchState(5);
                    game.o().b(0, 0, 0);
                    game.o().a(0, 0, 20);
                    break;
                case 1:
                    showMainMenu();
                    break;
                case 2:
                    showGarage();
                    break;
                case 4:
                    showGameOverMenu();
                    break;
                case 5:
                    showLevelSelect();
                    break;
                // State 3, and any other unlisted value, runs the race. handleLevelSelectTouch and
                // handleGameOverTouch both enter it with switchState(3).
                default:
                    updateGame();
                    break;
            }

            // Counts down the frames set by switchState and refreshes the scene on each one.
            if (resetTimer > 0) {
                game.refreshScene(false);
                resetTimer--;
            }
        }

    }

    /**
     * While the promo sprite is touched (selectedButton 100), 1 is passed instead of pulseScale.
     * pulseScale keeps advancing meanwhile, so the pulse resumes from wherever it had got to.
     */
    void animateSprite(float x, float y) {
        game.menuItems[4].e(true);
        game.menuItems[4].a(x, y, 0);
        game.menuItems[4].d(selectedButton == 100 ? 1 : pulseScale);
        pulseScale += pulseStep;
        // Because the reversal happens only after the step, pulseScale can overshoot a bound by
        // one step, for example reaching 1.005 before it turns back.
        if (pulseScale > 1)
            pulseStep = -.005f;
        if (pulseScale < .9)
            pulseStep = .005f;
    }

    /**
     * In the main menu, menuItems[3] is the wide item that is hit-tested as button 4, and
     * menuItems[0..2] are buttons 1 to 3, placed 7.5 apart starting at -7.5.
     */
    void showMainMenu() {
        game.menuItems[3].e(true);
        game.menuItems[3].a(0, .8, 0);
        game.menuItems[3].d(selectedButton == 4 ? .9 : 0.8f);

        for (int i = 0; i < 3; i++) {
            game.menuItems[i].e(true);
            game.menuItems[i].a(-7.5 + 7.5 * i, -6.5, 0);
            game.menuItems[i].d(selectedButton == i + 1 ? .8 : .7);
        }

        game.o().b(0, 0, 0);
        game.o().a(0, 0, 20);


        animateSprite(-12, 3);
    }

    /**
     * Resets every score digit and the display values, then sets resetTimer to 5 so that
     * updateFrame calls refreshScene(false) on the next five frames of the new state.
     */
    void switchState(int state) {
        Globals.state = state;
        for (int i = 0; i < game.scoreDisplay.digits.length; i++) {
            game.scoreDisplay.setValues(0, 0, 0);
            game.scoreDisplay.digits[i].d(4);
            game.scoreDisplay.digits[i].b(0, 180, 0);
        }
        resetTimer = 5;
    }

    /**
     * The hit tests run in order, and a later match overwrites an earlier one. The promo box (100)
     * and the wide item (4) share a strip around x=-1.1, y=0.3, so a touch there selects 100.
     */
    void handleMainMenuTouch(MotionEvent event) {
        selectedButton = 0;
        System.out.println(normalizeX(event.getX()) + " , " + normalizeY(event.getY()));
        // The box is centred at (-0.68,-0.7) with half-size 0.25, widened by 0.05, so any x from
        // -0.98 to -0.38 selects button 1 when y is also in range.
        if (overlaps(-.68, -.7, .25, .25, normalizeX(event.getX()), normalizeY(event.getY()), .05)) {
            selectedButton = 1;
        }
        if (overlaps(0, -.7, .25, .25, normalizeX(event.getX()), normalizeY(event.getY()), .05)) {
            selectedButton = 2;
        }
        if (overlaps(0.68, -.7, .25, .25, normalizeX(event.getX()), normalizeY(event.getY()), .05)) {
            selectedButton = 3;
        }
        if (overlaps(0, .1, 1.1, .45, normalizeX(event.getX()), normalizeY(event.getY()), .05)) {
            selectedButton = 4;
        }
        if (overlaps(-1.35, .35, .25, .25, normalizeX(event.getX()), normalizeY(event.getY()), .05)) {
            selectedButton = 100;
        }

        // Down and move events only set selectedButton for highlighting. The action fires on
        // release, and only while the touch is still over a button.
        if (MotionEvent.ACTION_UP == event.getAction() && selectedButton > 0) {
            switch (selectedButton) {
                case 1:
                    switchState(5);
                    break;
                case 2:
                    // Button 2 resets frames and state, notifies the activity and then ends the
                    // process, so neither the break nor the sound after the switch is reached.
                    frames = 0;
                    Globals.state = 0;
                    GameRenderer.activity.onQuit();
                    System.exit(0);

                    break;
                case 3:
                    openRatingPage();
                    break;
                case 4:
                    openOtherGamePage();
                    break;
                case 100:
                    // The promo target is Globals.promoPackage, which UrlTextFetcher fills. When
                    // it names this app's own package, the developer page opens instead of a store
                    // page for the app itself.
                    if (Globals.promoPackage.equalsIgnoreCase(this.getClass().getPackage().getName()))
                        openDeveloperPage();
                    else
                        openMarketPage(Globals.promoPackage);
                    break;
            }
            Globals.playSound(R.raw.button);
            // Clearing the selection after the action stops the button from staying highlighted
            // once it is released.
            selectedButton = 0;
        }
    }

    /**
     * On the level select screen, the logo follows bounceScale and three buttons sit in a row at
     * y=-5.5.
     */
    void showLevelSelect() {
        game.background.e(true);
        game.logo.e(true);
        game.garageButton.e(true);
        game.playButton.e(true);

        game.moreGamesButton.e(true);
        game.logo.d(bounceScale);
        game.logo.a(5.5, 2, 0);
        game.garageButton.a(10, -5.5, 0);
        game.moreGamesButton.a(6, -5.5, 0);
        game.playButton.a(1.5, -5.5, 0);

        game.garageButton.d(selectedButton == 3 ? .9 : .8);
        game.moreGamesButton.d(selectedButton == 2 ? .9 : .8);
        game.playButton.d(selectedButton == 1 ? .9 : .8);

        // The bounds are checked before the step, so bounceScale can pass 0.85 by one step before
        // it turns.
        if (bounceScale < .8) bounceStep = .0005f;
        if (bounceScale > .85) bounceStep = -.0005f;
        bounceScale += bounceStep;

        game.o().b(0, 0, 0);
        game.o().a(0, 0, 20);

        animateSprite(-11, -5);
    }

    /**
     * Uses the same ordered hit tests as the main menu, with smaller boxes, and returns true for
     * every event.
     */
    boolean handleLevelSelectTouch(MotionEvent event) {
        System.out.println(normalizeX(event.getX()) + "  " + normalizeY(event.getY()));
        selectedButton = 0;
        if (overlaps(0.17, -.65, .2, .2, normalizeX(event.getX()), normalizeY(event.getY()), .05)) {
            selectedButton = 1;
        }
        if (overlaps(0.75, -.65, .15, .15, normalizeX(event.getX()), normalizeY(event.getY()), .05)) {
            selectedButton = 2;
        }
        if (overlaps(1.2, -.65, .15, .15, normalizeX(event.getX()), normalizeY(event.getY()), .05)) {
            selectedButton = 3;
        }

        if (overlaps(-1.33, -.61, .2, .2, normalizeX(event.getX()), normalizeY(event.getY()), .05)) {
            selectedButton = 100;
        }

        if (event.getAction() == MotionEvent.ACTION_UP && selectedButton > 0) {
            switch (selectedButton) {
                case 1:
                    // Play calls resetGame(true) and then enters state 3, which updateFrame and
                    // onTouch route to updateGame and handleDrivingTouch.
                    game.resetGame(true);
                    switchState(3);
                    break;
                case 2:
                    openDeveloperPage();
                    break;
                case 3:
                    switchState(2);
                    break;
                case 100:
                    if (Globals.promoPackage.equalsIgnoreCase(this.getClass().getPackage().getName()))
                        openDeveloperPage();
                    else
                        openMarketPage(Globals.promoPackage);
                    break;
            }
            Globals.playSound(R.raw.button);
            selectedButton = 0;
        }
        return true;
    }

    /**
     * frames keeps counting on this screen, so the display refresh below runs on one frame in
     * every 100.
     */
    void showGarage() {
        game.background.e(true);
        game.panel.e(true);
        game.backButton.e(true);
        game.garageTitle.e(true);
        game.garageItem.e(true);
        // The two toggle icons receive opposite values of Globals.toggleOn, and button 2 in
        // handleGarageTouch flips that flag.
        game.toggleIcons[0].e(Globals.toggleOn);
        game.toggleIcons[1].e(!Globals.toggleOn);
        game.leftButton.e(true);
        game.shareButton.e(true);
        game.moreGamesButton.e(true);
        game.rightButton.e(true);

        game.panel.d(.8f, .7, .8f);
        game.panel.a(0, -1.3, 0);
        game.garageTitle.a(0, 4.3, 0);

        game.backButton.a(-8.1, 4.3, 0);
        game.backButton.d(selectedButton == 1 ? .9 : .8);

        game.scoreDisplay.digits[0].e(true);
        game.scoreDisplay.digits[0].a(0, -1.6, 0);


        // setValues runs only when frames is a multiple of 100, so the digit values change at most
        // once every 100 frames.
        if (frames % 100 == 0)
            game.scoreDisplay.setValues(0, (int) (offsetX * 100), (int) (offsetY * 100));


        game.garageItem.a(0, 0, 0);
        game.toggleIcons[0].a(0, -2.5, 0);
        game.toggleIcons[1].a(0, -2.5, 0);

        game.toggleIcons[0].d(selectedButton == 2 ? .9 : .8);
        game.toggleIcons[1].d(selectedButton == 2 ? .9 : .8);

        game.leftButton.a(-6, -6, 0);
        game.shareButton.a(-2, -6, 0);
        game.moreGamesButton.a(2, -6, 0);
        game.rightButton.a(6, -6, 0);
        game.leftButton.d(selectedButton == 3 ? .9 : .8);
        game.shareButton.d(selectedButton == 4 ? .9 : .8);
        game.moreGamesButton.d(selectedButton == 5 ? .9 : .8);
        game.rightButton.d(selectedButton == 6 ? .9 : .8);

        animateSprite(-11, -5);
        game.o().b(0, 0, 0);
        game.o().a(0, 0, 20);
    }

    /**
     * The boxes match the showGarage layout: back at the top left (1), the toggle in the centre
     * (2), a row of four at y=-0.7 spaced 0.5 apart (3 to 6), and the promo sprite (100).
     */
    boolean handleGarageTouch(MotionEvent event) {
        selectedButton = 0;
        if (overlaps(-.9, .52, .2, .2, normalizeX(event.getX()), normalizeY(event.getY()), .05)) {
            selectedButton = 1;
        }

        if (overlaps(0, -.25, .15, .15, normalizeX(event.getX()), normalizeY(event.getY()), .05)) {
            selectedButton = 2;
        }

        if (overlaps(-.75, -.7, .15, .15, normalizeX(event.getX()), normalizeY(event.getY()), .05)) {
            selectedButton = 3;
        }
        if (overlaps(-.25, -.7, .15, .15, normalizeX(event.getX()), normalizeY(event.getY()), .05)) {
            selectedButton = 4;
        }
        if (overlaps(.25, -.7, .15, .15, normalizeX(event.getX()), normalizeY(event.getY()), .05)) {
            selectedButton = 5;
        }
        if (overlaps(.75, -.7, .15, .15, normalizeX(event.getX()), normalizeY(event.getY()), .05)) {
            selectedButton = 6;
        }
        if (overlaps(-1.33, -.61, .2, .2, normalizeX(event.getX()), normalizeY(event.getY()), .05)) {
            selectedButton = 100;
        }

        if (event.getAction() == MotionEvent.ACTION_UP && selectedButton > 0) {
            switch (selectedButton) {
                case 1:
                    switchState(5);
                    break;
                case 2:
                    // Only the flag changes here; showGarage applies it to the icons on the next
                    // frame.
                    Globals.toggleOn = !Globals.toggleOn;
                    break;
                case 3:
                    GameRenderer.activity.onLeftButton();
                    break;
                case 4:
                    shareGame();
                    break;
                case 5:
                    openDeveloperPage();
                    break;
                case 6:
                    GameRenderer.activity.onRightButton();
                    break;
                case 100:
                    if (Globals.promoPackage.equalsIgnoreCase(this.getClass().getPackage().getName()))
                        openDeveloperPage();
                    else
                        openMarketPage(Globals.promoPackage);
                    break;
            }
            Globals.playSound(R.raw.button);
            selectedButton = 0;
        }
        return true;
    }

    /**
     * The game over screen uses the garage layout, with gameOverTitle in place of the title and
     * playButton in the toggle slot as button 2.
     */
    void showGameOverMenu() {
        game.background.e(true);
        game.panel.e(true);
        game.backButton.e(true);
        game.gameOverTitle.e(true);
        game.playButton.e(true);

        game.leftButton.e(true);
        game.shareButton.e(true);
        game.moreGamesButton.e(true);
        game.rightButton.e(true);

        game.panel.d(.8f, .7, .8f);
        game.panel.a(0, -1.3, 0);
        game.gameOverTitle.a(0, 4.3, 0);
        game.backButton.a(-8.1, 4.3, 0);

        game.backButton.d(selectedButton == 1 ? .9 : .8);

        game.scoreDisplay.digits[0].e(true);
        game.scoreDisplay.digits[0].a(0, -1.6, 0);
        if (frames % 100 == 0)
            game.scoreDisplay.setValues(0, (int) (offsetX * 100), (int) (offsetY * 100));

        game.playButton.a(0, -2.5, 0);
        game.playButton.d(selectedButton == 2 ? .7 : .6);

        game.leftButton.a(-6, -6, 0);
        game.shareButton.a(-2, -6, 0);
        game.moreGamesButton.a(2, -6, 0);
        game.rightButton.a(6, -6, 0);
        game.leftButton.d(selectedButton == 3 ? .9 : .8);
        game.shareButton.d(selectedButton == 4 ? .9 : .8);
        game.moreGamesButton.d(selectedButton == 5 ? .9 : .8);
        game.rightButton.d(selectedButton == 6 ? .9 : .8);

        animateSprite(-11, -5);
        game.o().b(0, 0, 0);
        game.o().a(0, 0, 20);
    }

    /**
     * Uses the same boxes as handleGarageTouch. Only button 2 differs: it restarts the race the
     * way the level select play button does.
     */
    boolean handleGameOverTouch(MotionEvent event) {
        selectedButton = 0;
        if (overlaps(-.9, .52, .2, .2, normalizeX(event.getX()), normalizeY(event.getY()), .05)) {
            selectedButton = 1;
        }

        if (overlaps(0, -.25, .15, .15, normalizeX(event.getX()), normalizeY(event.getY()), .05)) {
            selectedButton = 2;
        }

        if (overlaps(-.75, -.7, .15, .15, normalizeX(event.getX()), normalizeY(event.getY()), .05)) {
            selectedButton = 3;
        }
        if (overlaps(-.25, -.7, .15, .15, normalizeX(event.getX()), normalizeY(event.getY()), .05)) {
            selectedButton = 4;
        }
        if (overlaps(.25, -.7, .15, .15, normalizeX(event.getX()), normalizeY(event.getY()), .05)) {
            selectedButton = 5;
        }
        if (overlaps(.75, -.7, .15, .15, normalizeX(event.getX()), normalizeY(event.getY()), .05)) {
            selectedButton = 6;
        }
        if (overlaps(-1.33, -.61, .2, .2, normalizeX(event.getX()), normalizeY(event.getY()), .05)) {
            selectedButton = 100;
        }

        if (event.getAction() == MotionEvent.ACTION_UP && selectedButton > 0) {
            switch (selectedButton) {
                case 1:
                    switchState(5);
                    break;
                case 2:
                    game.resetGame(true);
                    switchState(3);
                    break;
                case 3:
                    GameRenderer.activity.onLeftButton();
                    break;
                case 4:
                    shareGame();
                    break;
                case 5:
                    openDeveloperPage();
                    break;
                case 6:
                    GameRenderer.activity.onRightButton();
                    break;
                case 100:
                    if (Globals.promoPackage.equalsIgnoreCase(this.getClass().getPackage().getName()))
                        openDeveloperPage();
                    else
                        openMarketPage(Globals.promoPackage);
                    break;
            }
            Globals.playSound(R.raw.button);
            selectedButton = 0;
        }
        return true;
    }


    /**
     * Number of frames left during which updateFrame calls refreshScene(false); switchState sets
     * it to 5.
     */
    int resetTimer;

    /**
     * Runs one race frame. Road segments advance by Globals.speed, active obstacles update and are
     * checked against the player, and speed ramps up. A new wave spawns when the field is empty,
     * and after a crash a 50-frame countdown leads to state 4.
     */
    void updateGame() {
        for (int i = 0; i < game.roadSegments.length; i++) {
            game.roadSegments[i].e(true);
        }
        game.player.shadow.e(true);
        game.player.model.e(true);

        // An obstacle counts as active while its model.f() is below 30. Only active obstacles get
        // e(true), updates and collision checks.
        for (int i = 0; i < game.obstacles.length; i++) {
            if (game.obstacles[i].model.f() < 30)
                game.obstacles[i].model.e(true);
            else
                game.obstacles[i].model.e(false);
        }

        game.scoreDisplay.digits[0].b(0, 180, 10);
        // Before the first touch, the score digit blinks (10 frames on, 10 frames off), and the
        // road, player and obstacles do not advance.
        if (game.waitingForStart) {
            game.scoreDisplay.digits[0].e(frames % 20 < 10);
            game.scoreDisplay.digits[0].a(0, 0, -130);

            game.scoreDisplay.digits[0].d(50);
            if (frames % 10 == 0)
                game.scoreDisplay.setValues(0, (int) (offsetX * 100), (int) (offsetY * 100));
        } else {

            game.scoreDisplay.digits[0].e(true);
            game.scoreDisplay.digits[0].a(56, 60, -120);

            game.scoreDisplay.digits[0].d(24);

            for (int i = 0; i < game.roadSegments.length; i++) {
                game.roadSegments[i].c(game.roadSegments[i].f() + Globals.speed);
            }
            game.player.update(frames);
            boolean noObstacleActive = true;
            for (int i = 0; i < game.obstacles.length; i++) {
                if (game.obstacles[i].model.f() < 30) {
                    game.obstacles[i].update();
                    // A hit needs player.model.e() below 5, an obstacle model.f() above -200 and
                    // no crash in progress. onCrash sets crashTimer to 1, so later obstacles in
                    // the same loop cannot trigger a second crash.
                    if (game.player.model.e() < 5 && game.obstacles[i].model.f() > -200 && game.player.crashTimer == 0) {
                        // The player box has half-sizes 10 and 15, and the obstacle point gets a
                        // margin of 10. The centres must therefore be within 20 on one axis and
                        // within 25 on the other.
                        if (overlaps(game.player.model.d(), game.player.model.f(), 10, 15, game.obstacles[i].model.d(), game.obstacles[i].model.f(), 10)) {
                            game.obstacles[i].model.c(1000);
                            game.obstacles[i].update();
                            onCrash();
                        }

                    }
                    noObstacleActive = false;
                }
            }
            // While speed is between 0 and 16, it grows by 0.05 per frame, for example from 10 to
            // 16 in 120 frames. Once onCrash sets it to 0, it stays at 0.
            if (Globals.speed > 0 && Globals.speed < 16)
                Globals.speed += 0.05f;
            // A new wave is placed only when no obstacle is active, that is, when every obstacle's
            // model.f() is 30 or more.
            if (noObstacleActive)
                spawnByProgress();

            // crashTimer counts up from 1 each frame. On the frame it reaches 51, the score is
            // saved and state 4 is entered, so this branch stops running; the activity is told and
            // the music stops.
            if (game.player.crashTimer > 0) {
                for (int i = 0; i < game.particles.length; i++) {
                    game.particles[i].update();
                }
                game.player.crashTimer++;
                if (game.player.crashTimer > 50) {
                    GameRenderer.activity.saveScore();
                    switchState(4);
                    GameRenderer.activity.onGameOver();
                    Globals.stopMusic();
                }
                game.player.shadow.e(false);
                game.player.model.e(false);
            } else {
                // While there is no crash, score and totalScore rise by one every 10 frames, and
                // bestScore follows score whenever score passes it.
                if (frames % 10 == 0) {
                    game.score++;
                    game.totalScore++;
                    if (game.score > game.bestScore) {
                        game.bestScore = game.score;


                    }
                    game.scoreDisplay.setValues(0, (int) (offsetX * 100), (int) (offsetY * 100));
                }
            }

            // a segment that passed the camera moves behind the one before it
            for (int i = 0; i < game.roadSegments.length; i++) {
                // The index wraps, so segment 0 is placed from the last segment. For example, if
                // the last segment is at f()=-200, segment 0 moves to -200 - 290*Globals.scale.
                if (game.roadSegments[i].f() > 55) {
                    game.roadSegments[i].c(game.roadSegments[(i == 0 ? game.roadSegments.length : i) - 1].f()
                            - 290f * Globals.scale);
                }
            }
            game.lanePrevButton.e(true);
            game.laneNextButton.e(true);
            game.hud.e(true);

            // The two lane buttons are highlighted using selectedButton values 2 and 3, which
            // handleDrivingTouch sets.
            game.lanePrevButton.d(selectedButton == 2 ? 5.5 : 5);
            game.laneNextButton.d(selectedButton == 3 ? 5.5 : 5);
        }
        // The o() calls below run only while o().e() differs from 100.
        if (game.o().e() != 100)
        {
            game.o().b(0, 0, 25);
            game.o().a(0, 100, 0);
        }
    }

    void openRatingPage() {
        openMarketPage(this.getClass().getPackage().getName());
    }

    /**
     * Opens a market:details URI for the given package. If no activity can handle it, a short
     * toast is shown instead.
     */
    void openMarketPage(String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + packageName));
        try {
            GameRenderer.activity.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(GameRenderer.activity, "There is no app store installed.", Toast.LENGTH_SHORT).show();
        }
    }


    void openDeveloperPage() {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper"));
        Start.instance.startActivity(i);
    }

    /**
     * Builds a plain-text send intent that names the app and links to this package's store page,
     * then offers it through a chooser. If no handler is found, a toast is shown.
     */
    void shareGame() {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Roking new Game '" + Start.instance.getResources().getString(R.string.app_name) + "'");
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Let the battle commence!!! Download it now and let’s ROCK!!!!  https://play.google.com/store/apps/details?id=" + this.getClass().getPackage().getName());
        try {
            Start.instance.startActivity(Intent.createChooser(sendIntent, "Send mail..."));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(GameRenderer.activity, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }

    void openOtherGamePage() {
        openMarketPage("com.example.othergame");
    }

    /**
     * Slot i goes to lane i%3 at x = -30, 0 or 30, and to row i/3 at -1000 - 190*row; for m=2,
     * slot 4 lands at x=0, -1190. Each filled slot takes the next obstacle index, and placement
     * stops once every obstacle in game.obstacles is used.
     */
    void spawnObstacles(int m) {
        int placed = 0;
        // three lanes per row; roughly one slot in ten stays empty
        for (int i = 0; i < m * 3 && placed < game.obstacles.length; i++) {
            if (Globals.random.nextInt(10) != 0) {
                game.obstacles[placed].place(i % 3 * 30 - 30, -1000 - i / 3 * 190);
                placed++;
            }
        }
    }

    /**
     * The number of rows grows with game.wave: 1 for wave 0, 2 for waves 1-2, 3 for 3-5, 4 for
     * 6-9, 5 for 10-14 and 10 from wave 15 on. wave is incremented after each spawn.
     */
    void spawnByProgress() {
        if (game.wave < 1)
            spawnObstacles(1);
        else if (game.wave < 3)
            spawnObstacles(2);
        else if (game.wave < 6)
            spawnObstacles(3);
        else if (game.wave < 10)
            spawnObstacles(4);
        else if (game.wave < 15)
            spawnObstacles(5);
        else
            spawnObstacles(10);

        game.wave++;
    }

    int spawnTimer;
    /**
     * Frame counter, incremented by updateFrame; main menu button 2 resets it to 0.
     */
    int frames = 0;

    /**
     * Tests the point (x2,y2) against a box centred at (x,y) with half-sizes w and h, each widened
     * by w2. Points on the edge count as inside.
     */
    boolean overlaps(double x, double y, double w, double h, double x2, double y2, double w2) {
        return Math.abs(x2 - x) <= w + w2 && Math.abs(y2 - y) <= h + w2;
    }

    /**
     * The buttons at x=1 and x=1.56 near the bottom edge are selectedButton 2 and 3, and each acts
     * on ACTION_DOWN.
     */
    boolean handleDrivingTouch(MotionEvent event) {
        selectedButton = 0;
        if (overlaps(1, -.79, .2, .2, normalizeX(event.getX()), normalizeY(event.getY()), .05)) {
            selectedButton = 2;
        }
        if (overlaps(1.56, -.79, .2, .2, normalizeX(event.getX()), normalizeY(event.getY()), .05)) {
            selectedButton = 3;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The first press starts the race and the music, and that same press can also change
            // lane or jump.
            if (game.waitingForStart) {
                game.waitingForStart = false;
                Globals.playMusic(R.raw.bgsound);
            }
            if (selectedButton == 3) {
                // lane stays within 0..2. Each step moves targetX by 30, the same spacing as the
                // obstacle lanes in spawnObstacles. Button 3 raises lane and lowers targetX.
                if (game.player.lane < 2 ) {
                    game.player.targetX -= 30;
                    game.player.lane++;
                }
            }
            if (selectedButton == 2) {
                if (game.player.lane > 0) {
                    game.player.targetX += 30;
                    game.player.lane--;
                }
            }
            if (game.player.crashTimer == 0) {
                // Any press outside both lane buttons makes the player jump, unless a crash is in
                // progress.
                if (selectedButton == 0) {
                    game.player.jump();
                }
            }
        }
        return true;
    }

    /**
     * Every particle emits from player.model.c(). Setting speed to 0 stops the road and the speed
     * ramp, and setting crashTimer to 1 starts the countdown in updateGame.
     */
    void onCrash() {
        for (int i = 0; i < game.particles.length; i++) {
            game.particles[i].emit(game.player.model.c());
        }
        Globals.speed = 0;
        game.player.crashTimer = 1;
        game.player.model.e(false);
        Globals.playEffect(R.raw.collision);
    }


    /**
     * Records which edge region the touch is in: 170-pixel squares at the corners (1 to 4) and
     * 340-pixel-tall bands at the middle of the left and right edges (5 and 6). Later checks
     * override earlier ones, and a release resets the value to 0.
     */
    public boolean updateCornerTouch(MotionEvent event) {
        if (event.getX() < 170 && event.getY() < 170)
            cornerTouched = 1;
        if (event.getX() > Globals.screenWidth - 170 && event.getY() < 170)
            cornerTouched = 2;
        if (event.getX() < 170 && event.getY() > Globals.screenHeight - 170)
            cornerTouched = 3;
        if (event.getX() > Globals.screenWidth - 170 && event.getY() > Globals.screenHeight - 170)
            cornerTouched = 4;


        // On a 1080-high screen the middle band runs from y 370 to 710.
        if (event.getX() < 170 && event.getY() > (Globals.screenHeight - 170 * 2) / 2 && event.getY() < (Globals.screenHeight + 170 * 2) / 2)
            cornerTouched = 5;
        if (event.getX() > Globals.screenWidth - 170 && event.getY() > (Globals.screenHeight - 170 * 2) / 2 && event.getY() < (170 * 2 + Globals.screenHeight) / 2)
            cornerTouched = 6;

        if (event.getAction() == MotionEvent.ACTION_UP)
            cornerTouched = 0;

        return true;
    }

    float spinAngle = 0;

    /**
     * Returns false until the scene has loaded, so the event is not consumed. After that, it
     * dispatches by the same states as updateFrame and returns true.
     */
    public boolean onTouch(MotionEvent event) {
        if (game.logo == null)
            return false;

        switch (Globals.state) {
            case 1:
                handleMainMenuTouch(event);
                break;
            case 2:
                handleGarageTouch(event);
                break;
            case 5:
                handleLevelSelectTouch(event);
                break;
            case 4:
                handleGameOverTouch(event);
                break;
            case 0:
                // splash screen ignores touches
                break;
            default:
                handleDrivingTouch(event);
                // listen driving buttons
        }
        // Edge tracking runs in every state once the scene has loaded, including the splash.
        updateCornerTouch(event);

        return true;
    }

}
