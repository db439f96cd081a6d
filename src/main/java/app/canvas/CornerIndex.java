package app.canvas;

/**
 * Defines the corner Marker indexes.
 */
public class CornerIndex {

    /**
     * The top left corner Marker.
     */
    public static final int topLeft = 0;

    /**
     * The top right corner Marker.
     */
    public static final int topRight = 1;

    /**
     * The bottom left corner Marker.
     */
    public static final int bottomLeft = 2;

    /**
     * The bottom right corner Marker.
     */
    public static final int bottomRight = 3;

}
