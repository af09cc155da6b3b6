/*
 * A debris node that gets a random velocity on emit; each update moves it by that velocity and
 * then takes .3 off its y speed.
 */
package com.meltetra.stuntcrazycar3d;

import engine.Node;

/** A piece of the crash's debris: it flies off from where it is emitted and falls. */
public class Particle {
    Node model = new Node();
    double speedX, speedY, speedZ;

    void emit(double[] position) {
        model.a(position[0], position[1], position[2]);
        model.e(true);
        // The x and z speeds fall in -2..2 and y in 2..6, so every piece starts moving upwards.
        speedX = Globals.random.nextFloat() * 4 - 2;
        speedY = Globals.random.nextFloat() * 4 + 2;
        speedZ = Globals.random.nextFloat() * 4 - 2;
    }

    void update() {
        model.a(model.d() + speedX, model.e() + speedY, model.f() + speedZ);
        speedY -= .3;
    }
}
