/*
 * Holds every node of the scene and the run's counters, and hands each GL frame to its
 * MenuController, which reads and changes these fields directly. loadScene makes most nodes
 * through node() or nodes(), so each is also listed in nodes for refreshScene. Obstacles,
 * particles, the player and the score digits make their own nodes, and these are added to the list
 * by hand. resetGame touches the player, obstacles, segments and particles, so it can only run
 * once loadScene has built them.
 */
package com.meltetra.stuntcrazycar3d;

import android.opengl.GLSurfaceView;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import engine.Node;
import engine.Renderer3D;

/** The game's scene, drawn by the GL surface; each frame runs the MenuController. */
public class GameRenderer extends Renderer3D implements GLSurfaceView.Renderer {
    /**
     * Start.onCreate sets this before it builds the renderer; being static, it always names the
     * activity created last.
     */
    static Start activity;
    /**
     * Both onDrawFrame and Start's touch listener go through this one controller.
     */
    final MenuController menu = new MenuController(this);

    /** null until loadScene() has run. */
    Node logo;
    Node splash, background, panel, backButton, playButton, garageButton, moreGamesButton, leftButton,
            shareButton, rightButton, garageTitle, garageItem, gameOverTitle, lanePrevButton, laneNextButton, hud;
    /**
     * resetGame spaces the four road segments 290 times Globals.scale apart in z.
     */
    Node[] menuItems, toggleIcons, roadSegments;
    Obstacle[] obstacles;
    Particle[] particles;
    Player player;
    ScoreDisplay scoreDisplay;
    /** Every node of the scene, for refreshScene. */
    final ArrayList<Node> nodes = new ArrayList<>();

    boolean waitingForStart;
    int score, totalScore, bestScore, wave;

    /**
     * Every scene node that no other object owns should come from here, or refreshScene will miss
     * it.
     */
    Node node() {
        Node node = new Node();
        nodes.add(node);
        return node;
    }

    Node[] nodes(int count) {
        Node[] array = new Node[count];
        for (int i = 0; i < count; i++)
            array[i] = node();
        return array;
    }

    void loadScene() {
        splash = node();
        background = node();
        panel = node();
        backButton = node();
        playButton = node();
        garageButton = node();
        moreGamesButton = node();
        leftButton = node();
        shareButton = node();
        rightButton = node();
        garageTitle = node();
        garageItem = node();
        gameOverTitle = node();
        lanePrevButton = node();
        laneNextButton = node();
        hud = node();
        menuItems = nodes(5);
        toggleIcons = nodes(2);
        roadSegments = nodes(4);
        // Twenty obstacles make up the pool; RunTest expects the waves to stop growing at 20
        // active.
        obstacles = new Obstacle[20];
        for (int i = 0; i < obstacles.length; i++) {
            obstacles[i] = new Obstacle();
            nodes.add(obstacles[i].model);
        }
        particles = new Particle[10];
        for (int i = 0; i < particles.length; i++) {
            particles[i] = new Particle();
            nodes.add(particles[i].model);
        }
        player = new Player();
        nodes.add(player.model);
        nodes.add(player.shadow);
        scoreDisplay = new ScoreDisplay(this);
        for (Node digit : scoreDisplay.digits)
            nodes.add(digit);
        // This must come after the player, obstacles, particles and segments exist; true means the
        // run waits for a touch.
        resetGame(true);
        // The logo is made last, so a non-null logo means loading and the reset have both
        // finished; StartTest relies on this.
        logo = node();
    }

    /** Shows or hides every node of the scene. */
    void refreshScene(boolean visible) {
        for (Node node : nodes)
            node.e(visible);
    }

    /** A new run: nothing moves until the first touch when waitForTouch is set. */
    void resetGame(boolean waitForTouch) {
        score = 0;
        wave = 0;
        waitingForStart = waitForTouch;
        Globals.speed = 5;
        player.lane = 1;
        player.targetX = 0;
        player.crashTimer = 0;
        player.jumpSpeed = 0;
        player.model.a(0, 0, 0);
        player.shadow.a(0, 0, 0);
        for (Obstacle obstacle : obstacles)
            obstacle.model.c(30);
        for (int i = 0; i < roadSegments.length; i++)
            roadSegments[i].c(-290f * Globals.scale * i);
        for (Particle particle : particles)
            particle.model.e(false);
    }

    /**
     * The empty body leaves all setup to loadScene, which StartTest expects on the fourth frame.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        Globals.screenWidth = width;
        Globals.screenHeight = height;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // onDrawFrame calls nothing else, so loading the scene and every screen's frame logic are
        // reached through updateFrame.
        menu.updateFrame();
    }
}
