/*
 * Creates the renderer and its GL surface, sends touches to the menu and starts the promo-package
 * fetch. The best and total scores are kept in the private "scores" preferences. The renderer
 * calls back here to load and save the scores, to show the game-over toast and for the score
 * buttons.
 */
package com.meltetra.stuntcrazycar3d;

import android.app.Activity;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.widget.Toast;

/** The launcher activity: a GL surface that draws the GameRenderer and hands it the touches. */
public class Start extends Activity {
    /**
     * Globals uses this as the Context when it loads sounds and music.
     */
    static Start instance;
    GameRenderer renderer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        GameRenderer.activity = this;
        renderer = new GameRenderer();
        GLSurfaceView surface = new GLSurfaceView(this);
        surface.setRenderer(renderer);
        // The menu's result is the listener's; StartTest expects false before the scene loads.
        surface.setOnTouchListener((view, event) -> renderer.menu.onTouch(event));
        setContentView(surface);
        // The fetched package ends up in Globals.promoPackage; PromoFetchTest expects it to stay
        // unchanged when nothing answers.
        new UrlTextFetcher().execute((Object[]) new String[]{getString(R.string.promo_url)});
    }

    SharedPreferences scores() {
        return getSharedPreferences("scores", MODE_PRIVATE);
    }

    /** Puts the saved scores back into the scene that has just loaded. */
    void onSceneLoaded() {
        // On a first launch the missing keys read as 0.
        renderer.bestScore = scores().getInt("bestScore", 0);
        renderer.totalScore = scores().getInt("totalScore", 0);
    }

    void saveScore() {
        scores().edit().putInt("bestScore", renderer.bestScore).putInt("totalScore", renderer.totalScore).apply();
    }

    /** Called from the GL thread when a run has ended. */
    void onGameOver() {
        String text = "Score: " + renderer.score + "   Best: " + renderer.bestScore;
        // A toast must be shown from the UI thread, so it is posted there from the GL thread.
        runOnUiThread(() -> Toast.makeText(this, text, Toast.LENGTH_LONG).show());
    }

    void onQuit() {
        Globals.stopMusic();
        finish();
    }

    void onLeftButton() {
        Toast.makeText(this, "Best score: " + renderer.bestScore, Toast.LENGTH_SHORT).show();
    }

    void onRightButton() {
        Toast.makeText(this, "Total score: " + renderer.totalScore, Toast.LENGTH_SHORT).show();
    }
}
