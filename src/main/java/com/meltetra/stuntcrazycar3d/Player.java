/*
 * Holds a car node and a shadow node, which update moves once a frame by easing x towards targetX
 * and carrying y along with jumpSpeed.
 */
package com.meltetra.stuntcrazycar3d;

import engine.Node;

/** The car: three lanes 30 apart, steered towards targetX, with a jump that clears obstacles. */
public class Player {
    Node model = new Node(), shadow = new Node();
    /** 0..2; lane 1 is the middle, at x 0. */
    int lane = 1;
    float targetX;
    /** 0 while driving; frames since the crash otherwise, counted by MenuController. */
    int crashTimer;
    float jumpSpeed;

    /** Steers towards targetX and carries a jump up and back to the ground; the shadow follows. */
    void update(int frames) {
        // Each frame closes a quarter of the gap: steering from 0 to 30 gives x of 7.5, then
        // 13.125.
        model.a(model.d() + (targetX - model.d()) * .25, model.e() + jumpSpeed, model.f());
        if (model.e() > 0) {
            jumpSpeed -= .5f;
        } else {
            // Clamping y to exactly 0 is what lets jump()'s equality test pass again.
            model.a(model.d(), 0, model.f());
            jumpSpeed = 0;
        }
        shadow.a(model.d(), 0, model.f());
    }

    /** Jumps, only from the ground. */
    void jump() {
        // Starting from 6 with .5 lost per frame, y goes 6, 11.5, 16.5.
        if (model.e() == 0)
            jumpSpeed = 6;
    }
}
