package imaging;

/**
 * An image's size in pixels, as geometry.WeightedRect and geometry.RectBuilder read it.
 */
public final class ImageSize {
    /**
     * Stored as given: zero or negative sizes are not rejected.
     */
    private final int width;
    private final int height;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }
}
