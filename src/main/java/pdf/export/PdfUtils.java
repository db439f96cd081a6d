/*
 * Builds and stamps A4 PDFs with iText. Image files become centered pages sized by fitImageSize.
 * Existing PDFs get a corner logo with a caption, or a tiled diagonal text watermark. The stamping
 * methods read the source with PdfReader and write a copy through PdfStamper, while
 * addTextAndLogoToPdf instead pulls every image out with TextImageCollector and builds a new
 * document around them. All methods work on file paths, share no state and catch their exceptions,
 * reporting failure by a false return or, for the void methods, only by a printed stack trace.
 */
package pdf.export;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;

import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FileBean;

import com.blankj.utilcode.util.ImageUtils;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfGState;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStamper;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.parser.PdfReaderContentParser;

import androidx.annotation.NonNull;

import io.reactivex.exceptions.UndeliverableException;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import app.util4.BitmapUtil;

public class PdfUtils {
    /**
     * Log tag string; no method here reads it.
     */
    public static String TAG = "打印--pdfItext";

    /**
     * Returns A4's point size truncated to ints, 595 by 842 in iText's definition. Callers use it
     * to stretch an image over the whole page.
     */
    public static int[] getA4Size() {
        Rectangle rectangle = PageSize.A4;
        float width = rectangle.getWidth();
        float height = rectangle.getHeight();
        return new int[]{(int) width, (int) height};
    }

    /**
     * PDF内容合并
     * @param prefixPdfPath 原先的PDF
     * @param newPdfPath    新的PDF的地址
     * @param logoPath      logo的地址
     * @param text          右下角的文字
     */
    public static void addImageAndTextWatermark(String prefixPdfPath, String newPdfPath, String logoPath, String text) {
        // All positions below use A4's width whatever size each source page really has. On other
        // page sizes, the logo and caption are placed relative to 595 points, not the page's own
        // right edge.
        Rectangle rectangle = PageSize.A4;
        float width = rectangle.getWidth();
        float height = rectangle.getHeight();
        try {
            // Output is only complete once the stamper is closed. An exception anywhere jumps to
            // the catch and skips both close calls.
            PdfReader reader = new PdfReader(prefixPdfPath);
            PdfStamper stamper = new PdfStamper(reader, new FileOutputStream(newPdfPath));

            // STSong-Light with the UniGB-UCS2-H encoding is a CJK CID font, which lets Chinese
            // captions render. It needs iText's Asian font resources on the classpath at runtime.
            BaseFont baseFont = BaseFont.createFont("STSong-Light", "UniGB-UCS2-H", true);
            //logo的透明度
            PdfGState gstate = new PdfGState();
            // The logo is drawn at 80% fill opacity. The second state resets fill opacity to full,
            // so the caption that follows is not faded.
            gstate.setFillOpacity(0.8f);
            //文本颜色
            PdfGState gstate2 = new PdfGState();
            gstate2.setFillOpacity(1F);

            //logo
            Image image = Image.getInstance(logoPath);
            float imageSize = 60F;
            // The logo is 60 points square, with its lower-left corner 25 points up and 25 points
            // in from the right edge. On A4 that is x = 595 - 60 - 25 = 510.
            image.setAbsolutePosition(width - imageSize - 25, 25);
            image.scaleAbsolute(imageSize, imageSize);

            int pdfTotalPage = reader.getNumberOfPages();
            // iText page numbers are 1-based, hence the loop runs from 1 to getNumberOfPages
            // inclusive.
            for (int i = 1; i <= pdfTotalPage; i++) {
                // Over-content is drawn above the page's existing content, so the logo and text
                // are not hidden by it.
                PdfContentByte over = stamper.getOverContent(i);
                over.setGState(gstate);
                //添加logo
                over.addImage(image);
                over.setGState(gstate2);
                //添加文字
                float fontSize = 20;
                over.setFontAndSize(baseFont, fontSize);
                // The caption's width in points at size 20 is measured first, so the text can be
                // placed to end left of the logo.
                int textImageWidth = (int) baseFont.getWidthPoint(text, fontSize);
                over.beginText();
                over.setColorFill(BaseColor.BLACK);
                // The caption starts 40 points plus its own width left of the logo area, on a
                // baseline at y = 45. For example, a 100-point-wide caption starts at 595 - 60 -
                // 40 - 100 = 395.
                over.showTextAligned(5, text, width - imageSize - 40 - textImageWidth, 45, 0);
                over.endText();
            }
            stamper.close();
            reader.close();
        } catch (Exception e) {
            // Failures are only printed. The caller gets no signal, and newPdfPath may be missing
            // or partly written.
            e.printStackTrace();
        }
    }

    /**
     * 图片生成pdf
     * @param newPath  新的PDF的地址
     * @param fileBeans   图片的地址
     */
    public static boolean imagesToPdf(String newPath, List<FileBean> fileBeans) {
        // Each FileBean becomes one page with its image centered. Returns true after the document
        // closes, or false on any exception, in which case the file at newPath may be incomplete.
        Rectangle rectangle = PageSize.A4;
        float width = rectangle.getWidth();
        float height = rectangle.getHeight();
        // Zero margins let a full-page image reach the page edges.
        Document document = new Document(rectangle, 0, 0, 0, 0);
        try {
            PdfWriter.getInstance(document,
                    new FileOutputStream(newPath));
            document.open();

            for (int i = 0; i < fileBeans.size(); i++) {
                String imgPath;
                FileBean bean = fileBeans.get(i);
                // Prefers the processed image path and falls back to the source path when the
                // processed one is null or empty.
                if (!TextUtils.isEmpty(bean.getOpImgPath())) {
                    imgPath = bean.getOpImgPath();
                } else {
                    imgPath = bean.getSrcImgPath();
                }

                //读取图片的旋转角度，90或270度时旋转后再添加
                Image img;
                // For an EXIF rotation of 90 or 270 degrees, the pixels are rotated into a new
                // bitmap and the width and height are swapped, so fitting uses the upright size.
                // Any other rotation embeds the file bytes unchanged.
                int rotation = BitmapUtil.readExifRotation(imgPath);
                int[] imgSize = ImageUtils.getSize(imgPath);
                int imgWidth = imgSize[0];
                int imgHeight = imgSize[1];
                Bitmap bitmap = null;
                Bitmap bitmap1 = null;
                if (rotation == 90 || rotation == 270) {
                    imgWidth = imgSize[1];
                    imgHeight = imgSize[0];
                    bitmap = ImageUtils.getBitmap(imgPath);
                    bitmap1 = ImageUtils.rotate(bitmap, rotation, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
                    img = Image.getInstance(ImageUtils.bitmap2Bytes(bitmap1));
                } else {
                    img = Image.getInstance(imgPath);
                }

                int[] itemSize;
                int type = bean.getPicType();
                // Picture type 1 stretches the image over the whole A4 page and ignores its aspect
                // ratio. Every other type is shrunk to fit by fitImageSize.
                if (type == 1) {
                    itemSize = getA4Size();
                } else {
                    itemSize = fitImageSize(imgWidth, imgHeight, width, height);
                }

                img.scaleAbsolute(itemSize[0], itemSize[1]);
                // Centers the image on the page. For example, a 400 x 300 image sits at ((595 -
                // 400) / 2, (842 - 300) / 2) = (97.5, 271).
                img.setAbsolutePosition((width - itemSize[0]) / 2, (height - itemSize[1]) / 2);

                document.add(img);
                // Starts a new page after each image. iText ignores newPage on an empty page, so
                // the call after the last image adds no blank page.
                document.newPage();
                // Both bitmaps stay null when no rotation happened. They are recycled only after
                // their bytes have been copied into the Image.
                BitmapUtil.recycleBitmap(bitmap);
                BitmapUtil.recycleBitmap(bitmap1);
            }
            document.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * PDF内容合并
     * @param prefixPdfPath  原先的PDF
     * @param newPdfPath    新的PDF的地址
     * @param logoPath      logo的地址
     * @param text          右下角的文字
     */
    public static void addTextAndLogoToPdf(String prefixPdfPath, String newPdfPath, String logoPath, String text) {
        // Rebuilds the PDF instead of stamping it. Only the images extracted from the source
        // survive, each on its own page with the logo and a rasterized caption, so source text and
        // vector content are dropped. Several images from one source page end up on separate
        // pages.
        Rectangle rectangle = PageSize.A4;
        float width = rectangle.getWidth();
        float height = rectangle.getHeight();
        try {
            PdfReader reader = new PdfReader(prefixPdfPath);

            PdfGState gstate = new PdfGState();
            gstate.setFillOpacity(0.8f);

            //logo
            Image imageLogo = Image.getInstance(logoPath);
            // The logo is 52 points square, with its lower-left corner 12 points up and 12 points
            // in from the right edge.
            float imageSize = 52F;
            float margin = 12F;
            imageLogo.setAbsolutePosition(width - imageSize - margin, margin);
            imageLogo.scaleAbsolute(imageSize, imageSize);

            //将文字添加到一张png图片之后再添加到PDF上面
            int textImageWidth = (int) (text.length() * 28F);
            int textImageHeight = 32;
            Bitmap textBitmap = Bitmap.createBitmap(textImageWidth, textImageHeight, Bitmap.Config.ARGB_8888);
            // The white fill makes the caption an opaque box rather than bare text over the page.
            textBitmap.eraseColor(Color.parseColor("#ffffff"));//填充颜色
            Canvas canvas = new Canvas(textBitmap);
            Paint paint = new Paint();
            paint.setColor(Color.parseColor("#000000"));
            paint.setTextSize(28F);
            paint.setStrokeWidth(5F);
            paint.setAntiAlias(true);
            // Text is drawn at x = 0 on a baseline at y = 28 inside the 32-pixel-high bitmap.
            canvas.drawText(text, 0F, textImageHeight - 4, paint);
            Image imageText = Image.getInstance(ImageUtils.bitmap2Bytes(textBitmap));
            // The caption is shown at half its pixel width and 16 points tall. The halving is int
            // division, so a width of 140 gives 70 and an odd width loses its half pixel.
            imageText.scaleAbsolute(textImageWidth / 2, 16);
            // Places the caption's right edge 1 point left of the logo, at y = 12 + 18 = 30
            // points.
            imageText.setAbsolutePosition(width - imageSize - textImageWidth / 2 - margin - 1, margin + 36 / 2f);


            // Runs one collector over every page, so its imageBytes list gathers all images of the
            // document in drawing order.
            PdfReaderContentParser parser = new PdfReaderContentParser(reader);
            TextImageCollector strategy = new TextImageCollector();
            for (int i = 1; i <= reader.getNumberOfPages(); i++) {
                parser.processContent(i, strategy);
            }

            List<byte[]> imageBytesList = strategy.imageBytes;
            // The reader is used only to extract images; the output is this new zero-margin A4
            // document.
            com.itextpdf.text.Document document = new com.itextpdf.text.Document(PageSize.A4, 0, 0, 0, 0);
            PdfWriter.getInstance(document, new FileOutputStream(newPdfPath));
            document.open();
            for (int i = 0; i < imageBytesList.size(); i++) {
                Image img = Image.getInstance(imageBytesList.get(i));
                // The image bytes are also decoded to an Android bitmap, only to read their pixel
                // width and height for fitting.
                Bitmap nativeBitmap = ImageUtils.getBitmap(imageBytesList.get(i), 0);
                int PDFNativeW = nativeBitmap.getWidth();
                int PDFNativeH = nativeBitmap.getHeight();
                // The bottom 64 points are kept for the logo and caption, so fitting uses height -
                // 64 and placement starts at y = 64. For example, a 500 x 700 image fits within
                // 595 by 778 unchanged and sits at y = 64 + (778 - 700) / 2 = 103.
                float pdfHead = 64F;//计算PDF的偏移高度

                int[] itemSize = fitImageSize(PDFNativeW, PDFNativeH, width, height - pdfHead);
                img.scaleAbsolute(itemSize[0], itemSize[1]);

                float posY = pdfHead + (height - pdfHead - itemSize[1]) / 2f;
                // Keeps the image from dropping into the footer band when its fitted height is
                // larger than height - 64.
                if (posY < 64f) posY = 64f;
                img.setAbsolutePosition((width - itemSize[0]) / 2, posY);
                document.add(img);
                // The same logo and caption Image objects are added again on every page.
                document.add(imageLogo);
                document.add(imageText);
                document.newPage();
                BitmapUtil.recycleBitmap(nativeBitmap);
            }
            document.close();
            // The reader closes only after all pages are written. The caption bitmap is recycled
            // last, since imageText already holds a copy of its bytes.
            reader.close();
            BitmapUtil.recycleBitmap(textBitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 单张图片生成pdf
    public static boolean imageToPdf(String newPath, @NonNull String imgPath, int imgWidth, int imgHeight, int copyType) {
        // Single-image version of imagesToPdf. The caller supplies the dimensions used for
        // fitting, copyType 1 stretches the image to full A4, and no EXIF rotation is applied.
        Rectangle rectangle = PageSize.A4;
        float width = rectangle.getWidth();
        float height = rectangle.getHeight();
        try {
            com.itextpdf.text.Document document = new com.itextpdf.text.Document(rectangle, 0, 0,
                    0, 0);
            PdfWriter.getInstance(document, new FileOutputStream(newPath));

            document.open();

            int[] itemSize;
            if (copyType == 1)
                itemSize = getA4Size();
            else
                itemSize = fitImageSize(imgWidth, imgHeight, width, height);

            Image img = Image.getInstance(imgPath);
            img.scaleAbsolute(itemSize[0], itemSize[1]);
            img.setAbsolutePosition((width - itemSize[0]) / 2, (height - itemSize[1]) / 2);
            document.add(img);
            document.close();
            return true;
        } catch (IOException | DocumentException | UndeliverableException e) {
            return false;
        }
    }

    /**
     * PDF添加文字水印
     */
    public static void addTiledTextWatermark(String prefixPdfPath, String newPdfPath, String text) {
        Rectangle rectangle = PageSize.A4;
        float width = rectangle.getWidth();
        float height = rectangle.getHeight();
        // Grid steps on A4 are 842 / 4.5 ≈ 187 points vertically and 595 / 3.5 = 170 points
        // horizontally.
        float perHeight = height / 4.5f;
        float perWidth = width / 3.5f;

        try {
            PdfReader reader = new PdfReader(prefixPdfPath);
            PdfStamper stamper = new PdfStamper(reader, new FileOutputStream(newPdfPath));
            BaseFont baseFont = BaseFont.createFont("STSong-Light", "UniGB-UCS2-H", true);
            PdfGState gstate = new PdfGState();

            // Fill and stroke at 20% opacity keep the watermark faint over the page content.
            gstate.setFillOpacity(0.2f);
            gstate.setStrokeOpacity(0.2f);

            // Page numbers are 1-based. The loop runs while pageIndex is below the page count + 1,
            // so it covers every page.
            for (int pageIndex = 1, pb = reader.getNumberOfPages() + 1; pageIndex < pb; ++pageIndex) {
                reader.getPageSizeWithRotation(pageIndex);
                PdfContentByte over = stamper.getOverContent(pageIndex);
                over.saveState();
                over.setGState(gstate);
                over.beginText();
                over.setFontAndSize(baseFont, 20);
                over.setColorFill(new BaseColor(125, 125, 125, 255));
                // The grid starts one page size below and to the left, and runs 500 points past
                // the far edges, so 45-degree text still reaches the corners. On A4 that gives 12
                // rows (k from -842 to about 1216) by 10 columns (j from -595 to 935), which is
                // 120 copies per page.
                for (float k = -height; k <= height + 500f; k += perHeight) {
                    for (float j = -width; j < width + 500f; j += perWidth) {
                        over.showTextAligned(Element.ALIGN_LEFT, text,
                                j, k, 45f);
                    }
                }
                over.endText();
            }
            stamper.close();
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Function to calculate the scaled size to fit within the given bounds
    public static int[] fitImageSize(int width, int height, float maxWidth, float maxHeight) {
        // Each factor is the image size divided by the bound, so a value above 1 means the image
        // is larger than that bound.
        float scaleWidth = width / maxWidth;
        float scaleHeight = height / maxHeight;
        float scale;

        // When both sides exceed their bounds, the larger factor wins so that the tighter bound
        // governs. When only one side reaches its bound, that side's factor is used. For example,
        // 1190 x 842 into 595 x 842 takes the width branch, with scale 2.
        if (height > maxHeight && width > maxWidth) {
            // 图片高度和宽度都超出显示范围
            if (scaleWidth > scaleHeight) {
                scale = scaleWidth;
            } else {
                scale = scaleHeight;
            }
        } else if (height >= maxHeight && width <= maxWidth) {
            // 图片高度超出显示范围
            scale = scaleHeight;
        } else if (height <= maxHeight && width >= maxWidth) {
            // 图片宽度超出显示范围
            scale = scaleWidth;
        } else if ((height < maxHeight && width < maxWidth)) {
            // 图片高度和宽度都未超出显示范围
            if (scaleWidth > scaleHeight) {
                scale = scaleHeight;
            } else {
                scale = scaleWidth;
            }
        } else {
            scale = 1;
        }
        // Images are only ever shrunk, never enlarged. Division truncates to int, so the 1190 x
        // 842 example becomes 595 x 421.
        if (scale > 1) {
            width = (int) (width / scale);
            height = (int) (height / scale);
        }

        int[] size = new int[2];
        size[0] = width;
        size[1] = height;
        return size;
    }
}
