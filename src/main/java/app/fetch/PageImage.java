/*
 * Holds a raster image and where and how it sits on one PDF page: position, size, crop rectangle,
 * page box size, page rotation and an affine transform. Constructors decode or take the image
 * first, which sets width, height and the crop extent from its pixel size. All but the
 * single-stream constructor then read the page box and rotation through DocReader, using a 1-based
 * page number. rotate() combines both sets of values: it moves the position, swaps width and
 * height for a quarter turn, and builds the matching transform. setImage, setWidth, setHeight and
 * enlarge copy the size into cropRect[2] and cropRect[3], while rotate() does not.
 */
package app.fetch;

import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

import common.PdfBox;

import model.DocReader;
import model.PdfPage;

public class PageImage {
    /**
     * Decoded pixels; null until loadImage or setImage runs.
     */
    public BufferedImage image;
    /**
     * Width and height of the page box, filled by loadPage; rotate() mirrors the position against
     * them.
     */
    public float boxWidth, boxHeight;
    public float x, y, scale;
    /**
     * Boxed, so they stay null until an image is set; getWidth, getHeight and a non-zero rotate()
     * unbox them and need setImage to have run first.
     */
    public Float width, height;
    public String signature = "sig";
    public byte[] matrixBytes = {0,0,100, 50};
    /**
     * Entries 2 and 3 hold the width and height truncated to whole numbers; each instance starts
     * with its own array.
     */
    public int[] cropRect = {0,0,100, 50};
    /**
     * Page rotation reduced modulo 360 by loadPage; rotate() acts only on 0, 90, 180 and 270, so a
     * value such as -90 leaves everything unchanged.
     */
    public int rotation;
    /**
     * Identity until rotate(), setMatrix or setTransform replaces it.
     */
    public AffineTransform transform = new AffineTransform();

    public PageImage(String path, InputStream inputStream, int pageNumber) throws IOException {
        loadImage(inputStream);
        loadFilePage(path, pageNumber);
    }

    public PageImage setSignature(String signature) {
        this.signature = signature;
        return this;
    }

    public int[] getCropRect() {
        return cropRect;
    }

    public PageImage setPosition(float x, float y) {
        setX(x);
        setY(y);
        return this;
    }

    @Deprecated
    public byte[] getMatrixBytes() {
        return matrixBytes;
    }

    public float getHeight() {
        return height;
    }

    public BufferedImage getImage() {
        return image;
    }

    /**
     * The stream is closed in the finally block whether or not decoding succeeds, because
     * loadImage leaves closing to whoever opened the stream.
     */
    public PageImage loadFromFile(String stampPath) throws IOException {
        BufferedInputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(stampPath));
            loadImage(in);
        } finally {
            org.apache.pdfbox.io.IOUtils.closeQuietly(in);
        }
        return this;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * Needs the page box from loadPage and the image size from setImage. For 90 degrees with x=10,
     * y=20, width=30, height=40 and boxHeight=800, x becomes 20 and y becomes 800-10-30=760. The
     * transform gets shear terms 40/30 and -30/40 and a translation of 30, and width and height
     * swap to 40 and 30. Calling it twice applies the change twice.
     */
    public PageImage rotate() {
        switch (rotation) {
            case 0:
                break;
            case 90: {
                float cache = x;
                x = y;
                y = boxHeight - cache - width;
                transform = new AffineTransform(0, (float) height / width, - (float) width / height, 0, width, 0);
                // The ratios and translation above are taken before the swap, so they use the
                // original width and height.
                float wc = height;
                height = width;
                width = wc;
                break;
            }
            case 180: {
                // Mirrors the position across both box axes; width and height keep their values
                // because a half turn does not exchange them.
                x = boxWidth - x - width;
                y = boxHeight - y - height;
                transform = new AffineTransform(-1, 0, 0, -1, width, height);
                break;
            }
            case 270: {
                float cache = x;
                // For 270 with x=10, y=20, height=40 and boxWidth=600, x becomes 600-20-40=540 and
                // y becomes 10.
                x = boxWidth - y - height;
                y = cache;
                transform = new AffineTransform(0,-(float) height / width,  (float) width / height, 0, 0, height);
                float wc = height;
                height = width;
                width = wc;
                break;
            }
        }
        return this;
    }

    /**
     * Keeps the caller's array itself, so later setWidth, setHeight or enlarge calls write into
     * it; the array needs at least four entries.
     */
    public PageImage setCropRect(int[] cropRect) {
        this.cropRect = cropRect;
        return this;
    }
    public final PageImage setBoxHeight(float boxHeight) {
        this.boxHeight = boxHeight;
        return this;
    }

    public float getScale() {
        return scale;
    }

    public PageImage setBoxWidth(float boxWidth) {
        this.boxWidth = boxWidth;
        return this;
    }

    /**
     * Converts the 1-based page number to a 0-based index for getPage and resets scale to 100 on
     * every call; a page rotation of 450 is stored as 90.
     */
    public final void loadPage(DocReader doc, int pageNumber) {
        if (pageNumber < 1)
            throw new IllegalArgumentException("First page of pdf is 1, not " + pageNumber);
        PdfPage page = doc.getPage(pageNumber-1);
        PdfBox pageBox = page.getBox();
        setBoxHeight(pageBox.getHeight());
        setBoxWidth(pageBox.getWidth());
        setScale(100);
        rotation = page.getRotation() % 360;
    }

    @Deprecated
    public PageImage setMatrixBytes(byte[] matrixBytes) {
        this.matrixBytes = matrixBytes;
        return this;
    }

    @Deprecated
    public PageImage setMatrix(byte[] matrix) {
        // Needs at least six entries, taken in AffineTransform order m00, m10, m01, m11, m02, m12;
        // as bytes each entry is limited to -128..127.
        transform = new AffineTransform(matrix[0], matrix[1], matrix[2], matrix[3], matrix[4], matrix[5]);
        return  this;
    }

    /**
     * Grows both sides by the given percentage and truncates them into the crop rectangle: percent
     * 50 turns width 200 into 300 and cropRect[2] into 300; a negative percent shrinks.
     */
    public PageImage enlarge(float percent) {
        height += (height * percent / 100);
        width += (width * percent / 100);
        cropRect[2] = (int) width.floatValue();
        cropRect[3] = (int) height.floatValue();
        return this;
    }

    public String getDescription() {
        throw new UnsupportedOperationException("That method is not yet implemented");
    }

    public PageImage setWidth(float width) {
        this.width = width;
        cropRect[2] = (int) width;
        return this;
    }

    public float getBoxHeightCopy() {
        return getBoxHeight();
    }

    /**
     * Opens the file only to read the box size and rotation, then closes the reader.
     */
    public final void loadFilePage(String path, int pageNumber) throws IOException {
        DocReader doc = DocReader.open(new File(path));
        loadPage(doc, pageNumber);
        doc.close();
    }

    public final void loadImage(InputStream in) throws IOException {
        // The flag is global, so this turns off ImageIO's disk cache for every later read in the
        // JVM. ImageIO.read does not close the stream.
        ImageIO.setUseCache(false);
        // ImageIO.read returns null when no registered reader can decode the data, and setImage
        // then throws NullPointerException.
        setImage(ImageIO.read(in));
    }

    public final void setImage(BufferedImage image) {
        this.image = image;
        // Replaces any size set earlier, including one changed by rotate() or enlarge.
        height = (float) image.getHeight();
        width = (float) image.getWidth();

        cropRect[2] = image.getWidth();
        cropRect[3] = image.getHeight();
    }

    public PageImage setX(float x) {
        this.x = x;
        return this;
    }

    public AffineTransform getTransform() {
        return transform;
    }

    public float getWidth() {
        return width;
    }

    public float getX() {
        return x;
    }

    public PageImage setDescription(String description) {
        throw new UnsupportedOperationException("That method is not yet implemented");
    }

    public float getBoxHeight() {
        return boxHeight;
    }

    public float getY() {
        return y;
    }

    @Deprecated
    public byte[] computeMatrixBytes() {
        return new byte[]{
                (byte) transform.getScaleX(),
                (byte) transform.getShearY(),
                (byte) transform.getShearX(),
                (byte) transform.getScaleY(),
                (byte) transform.getTranslateX(),
                (byte) transform.getTranslateY()
        };
    }

    public float getBoxWidth() {
        return boxWidth;
    }

    public PageImage setHeight(float height) {
        this.height = height;
        cropRect[3] = (int) height;
        return this;
    }

    public PageImage setY(float y) {
        this.y = y;
        return this;
    }

    public final void loadPageFromStream(InputStream pageStream, int pageNumber) throws IOException {
        DocReader doc = DocReader.open(pageStream);
        loadPage(doc, pageNumber);
        doc.close();
    }

    public PageImage setTransform(AffineTransform transform) {
        // Stores a copy, so later changes to the caller's transform do not reach this object;
        // getTransform, by contrast, hands out the stored instance.
        this.transform = new AffineTransform(transform);
        return this;
    }

    public String getSignature() {
        return signature;
    }

    /**
     * Decodes the image before reading the page, the same order as the other page-reading
     * constructors; no constructor calls rotate().
     */
    public PageImage(InputStream pageStream, InputStream imageStream, int pageNumber) throws IOException {
        loadImage(imageStream);
        loadPageFromStream(pageStream, pageNumber);
    }

    public PageImage(DocReader doc, InputStream imageStream, int pageNumber) throws IOException {
        loadImage(imageStream);
        loadPage(doc, pageNumber);
    }

    public PageImage(String path, BufferedImage signatureImage, int pageNumber) throws IOException {
        setImage(signatureImage);
        loadFilePage(path, pageNumber);
    }

    public PageImage(InputStream pageStream, BufferedImage signatureImage, int pageNumber) throws IOException {
        setImage(signatureImage);
        loadPageFromStream(pageStream, pageNumber);
    }

    public PageImage(DocReader doc, BufferedImage signatureImage, int pageNumber) {
        setImage(signatureImage);
        loadPage(doc, pageNumber);
    }

    /**
     * Reads only the image, so box size, rotation and scale stay 0 until loadPage runs.
     */
    public PageImage(InputStream argForCopy) throws IOException {
        loadImage(argForCopy);
    }
}
