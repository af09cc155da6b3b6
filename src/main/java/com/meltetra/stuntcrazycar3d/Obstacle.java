/*
 * Wraps one node that place puts on the ground; update then moves it forward in z by Globals.speed
 * on every frame.
 */
package com.meltetra.stuntcrazycar3d;

import engine.Node;

/** An obstacle on the road; it is active while its z is below 30. */
public class Obstacle {
    Node model = new Node();

    void place(float x, float z) {
        model.a(x, 0, z);
    }

    /** Moves towards the camera by the speed. */
    void update() {
        model.c(model.f() + Globals.speed);
    }
}
