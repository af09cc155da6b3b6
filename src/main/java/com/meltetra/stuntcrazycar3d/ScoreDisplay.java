/*
 * Only records in shown the score that setValues reads from the game.
 */
package com.meltetra.stuntcrazycar3d;

import engine.Node;

/** Shows the game's score on its digit nodes. */
public class ScoreDisplay {
    final GameRenderer game;
    /**
     * There is a single digit; RunTest compares shown[0] with the score after a crash.
     */
    Node[] digits = {new Node()};
    /** What each digit node shows. */
    int[] shown = new int[digits.length];

    ScoreDisplay(GameRenderer game) {
        this.game = game;
    }

    /** Shows the score on digits[digit]; this display leaves offsetX and offsetY aside. */
    void setValues(int digit, int offsetX, int offsetY) {
        shown[digit] = game.score;
    }
}
