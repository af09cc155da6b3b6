/*
 * o() returns the same node on every call.
 */
package engine;

/** Stand-in for the 3D engine's renderer base, which can't be had here: it only holds the camera. */
public class Renderer3D {
    private final Node camera = new Node();

    /** The camera. */
    public Node o() {
        return camera;
    }
}
