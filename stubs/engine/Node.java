/*
 * Only records, in public fields, what its one-letter setters are given; the getters and the tests
 * read those fields back.
 */
package engine;

/**
 * Stand-in for the 3D engine's scene node (models, sprites and the camera), which can't be had
 * here. It keeps what it is given and draws nothing.
 */
public class Node {
    public boolean visible;
    public double x, y, z, rotationX, rotationY, rotationZ, scaleX = 1, scaleY = 1, scaleZ = 1;

    /** Shows or hides the node. */
    public void e(boolean visible) {
        this.visible = visible;
    }

    /** Sets the position. */
    public void a(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** Sets the rotation in degrees. */
    public void b(double x, double y, double z) {
        rotationX = x;
        rotationY = y;
        rotationZ = z;
    }

    /** Sets z. */
    public void c(double z) {
        this.z = z;
    }

    /** Sets the same scale on every axis. */
    public void d(double scale) {
        d(scale, scale, scale);
    }

    public void d(double x, double y, double z) {
        scaleX = x;
        scaleY = y;
        scaleZ = z;
    }

    public double d() {
        return x;
    }

    public double e() {
        return y;
    }

    public double f() {
        return z;
    }

    /** The position as x, y, z. */
    public double[] c() {
        return new double[]{x, y, z};
    }
}
