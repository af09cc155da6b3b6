/*
 * Static state that the renderer, the menu, the activity and the tests all read and write, plus
 * the sound players. Short sounds share one SoundPool, built on first use and keyed by resource
 * id. Music is a single looping MediaPlayer, replaced by any new track.
 */
package com.meltetra.stuntcrazycar3d;

import android.media.MediaPlayer;
import android.media.SoundPool;

import java.util.HashMap;
import java.util.Random;

/** State shared by the renderer, the menus and the activity, and the game's sounds. */
public class Globals {
    public static int screenWidth, screenHeight;
    /** 0 splash, 1 main menu, 2 garage, 4 after a crash, 5 level select, others in game. */
    public static int state = 0;
    /** The package the promo sprite opens; this app's own until UrlTextFetcher fetches another. */
    public static String promoPackage = Globals.class.getPackage().getName();
    public static boolean toggleOn = true;
    public static float speed, scale = 1f;
    /**
     * This is not final, so tests can swap in fixed draws; launch never resets it.
     */
    public static Random random = new Random();

    static SoundPool sounds;
    /**
     * An entry goes in as soon as loading starts, so a second request made before the load
     * finishes plays directly.
     */
    static final HashMap<Integer, Integer> soundIds = new HashMap<>();
    static MediaPlayer music;

    /** Plays a short sound, loading it on its first use; a sound that is still loading plays once loaded. */
    public static void playSound(int resId) {
        if (sounds == null) {
            sounds = new SoundPool.Builder().setMaxStreams(4).build();
            // This listener is how a sound's first request gets heard: every sample plays once
            // when its load completes.
            sounds.setOnLoadCompleteListener((pool, id, status) -> pool.play(id, 1, 1, 0, 0, 1));
        }
        Integer id = soundIds.get(resId);
        if (id == null)
            soundIds.put(resId, sounds.load(Start.instance, resId, 1));
        else
            sounds.play(id, 1, 1, 0, 0, 1);
    }

    public static void playEffect(int resId) {
        playSound(resId);
    }

    /** Starts the music in a loop, in place of any that plays. */
    public static void playMusic(int resId) {
        stopMusic();
        music = MediaPlayer.create(Start.instance, resId);
        music.setLooping(true);
        music.start();
    }

    public static void stopMusic() {
        if (music != null) {
            music.release();
            music = null;
        }
    }
}
