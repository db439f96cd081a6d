package geometry;

/**
 * A mutable point with float coordinates (a corner of a sticker on the canvas).
 */
public class Point2 {
    public float x;
    public float y;

    /**
     * Starts at (0, 0); fill it later with set.
     */
    public Point2() {
    }

    public Point2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void set(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
