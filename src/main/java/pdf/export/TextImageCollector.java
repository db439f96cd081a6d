/*
 * Collects what iText's content parser reports while walking pages: image bytes with their start
 * points, and text chunks grouped into one box per baseline y. The public lists keep growing
 * across every page the instance is fed, so addTextAndLogoToPdf, which reuses one instance for all
 * pages, gets every image in order. Nothing records the page, so text chunks from different pages
 * with the same baseline y are merged too. rectangles, texts and baselines stay index-aligned,
 * while textMaps gets one entry per chunk.
 */
package pdf.export;

import com.itextpdf.awt.geom.Rectangle2D;
import com.itextpdf.text.BadElementException;
import com.itextpdf.text.Image;
import com.itextpdf.text.pdf.parser.ImageRenderInfo;
import com.itextpdf.text.pdf.parser.LineSegment;
import com.itextpdf.text.pdf.parser.PdfImageObject;
import com.itextpdf.text.pdf.parser.RenderListener;
import com.itextpdf.text.pdf.parser.TextRenderInfo;
import com.itextpdf.text.pdf.parser.Vector;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TextImageCollector implements RenderListener {
    public List<Rectangle2D.Float> rectangles = new ArrayList<>();
    public List<String> texts = new ArrayList<>();
    public List<Float> baselines = new ArrayList<>();
    public List<Map<String, Rectangle2D.Float>> textMaps = new ArrayList<>();//每个字符串对应的位置
    public List<float[]> imageRects = new ArrayList<>();
    public List<byte[]> imageBytes = new ArrayList<>();

    public String currentText = null;

    @Override
    public void beginTextBlock() {
    }

    @Override
    public void renderImage(ImageRenderInfo renderInfo) {
        try {
            // An exception from either getImageAsBytes call skips adding to both lists, so images
            // iText cannot read are left out of imageRects and imageBytes.
            PdfImageObject image = renderInfo.getImage();
            Image img = Image.getInstance(image.getImageAsBytes());
            if (img != null) {
                float[] f = new float[3];
                // Stores the image's start point in user space as x and y, followed by a fixed 1.
                Vector v = renderInfo.getStartPoint();
                f[0] = v.get(0);
                f[1] = v.get(1);
                f[2] = 1F;
                imageRects.add(f);
            }
            byte[] bytes = image.getImageAsBytes();
            imageBytes.add(bytes);
        } catch (BadElementException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void endTextBlock() {
    }

    @Override
    public void renderText(TextRenderInfo renderInfo) {
        String text = renderInfo.getText();
        // Empty chunks are skipped and add nothing to any list.
        if (text.length() > 0) {
            LineSegment lineSegment = renderInfo.getBaseline();
            Rectangle2D.Float rect1 = lineSegment.getBoundingRectange();
            LineSegment lineSegment2 = renderInfo.getAscentLine();
            Rectangle2D.Float rect2 = lineSegment2.getBoundingRectange();

            float left = (float) rect1.getMinX();
            // Both edges move down by 1, so the height spans from the baseline up to the ascent
            // line.
            float bottom = (float) (rect1.getMinY() - 1);
            float right = (float) rect1.getMaxX();
            float top = (float) (rect2.getMaxY() - 1);
            Rectangle2D bounds = rect1.getBounds();

            // The box height is the ascent top minus the baseline bottom. For example, a baseline
            // at y 700 and an ascent top at 710 give y 699 and height 10.
            Rectangle2D.Float rect = new Rectangle2D.Float(left, bottom, right - left, top - bottom);
            // Matching uses the exact float y, so chunks merge only when their shifted baselines
            // are identical.
            if (baselines.contains(rect.y)) {
                int index = baselines.indexOf(rect.y);
                // The merged box spans from the leftmost to the rightmost edge, gaps between
                // chunks included. The height comes from the newest chunk.
                float x = rect.x > rectangles.get(index).x ? rectangles.get(index).x : rect.x;
                float maxX = Math.max(rect.x + rect.width, rectangles.get(index).x + rectangles.get(index).width);
                rectangles.set(index, new Rectangle2D.Float(x, rect.y, maxX - x, rect.height));
                // Text is appended in arrival order, with no separator between chunks.
                texts.set(index, texts.get(index) + text);
            } else {
                rectangles.add(rect);
                texts.add(text);
                baselines.add(rect.y);
            }
            // A single-entry map is added for each chunk, merged or not, so textMaps counts
            // chunks, not lines.
            Map<String, Rectangle2D.Float> textMap = new HashMap<>();
            textMap.put(text, rect);
            textMaps.add(textMap);
        }
    }

}
