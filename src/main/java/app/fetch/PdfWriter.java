/*
 * Lists the steps PdfStreamBuilder.build calls to write a PageImage into a document, each
 * receiving pieces of PdfDocumentData or the image itself. Implementations expose the shared
 * PdfDocumentData through getData, and build takes its arguments from there.
 */
package app.fetch;

import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.IOException;

import org.apache.pdfbox.pdmodel.interactive.form.for__2;
import org.apache.pdfbox.pdmodel.interactive.form.throw__2;

import common.PdfBox;
import common.PicRepairContract;

import dictionary.PdfDictionary;

import model.DocReader;
import model.PdfPage;
import model.PdfValue;

import objects.PdfEncoding;
import objects.PdfObject;

import resources.PdfResources;

public interface PdfWriter {
    void openDocument(DocReader stream);

    void writeMetadata(PdfPage page) throws IOException;

    void writePages(DocReader stream);

    void applyRotation(for__2 parent) throws IOException;

    /**
     * build passes an empty string for access.
     */
    void writeHeader(throw__2 rootRef, PdfPage page, String access) throws IOException;

    void writeXref(for__2 parent, throw__2 rootRef) throws IOException;

    void applyTransform(AffineTransform transform);

    void writeContent(throw__2 rootRef, PageImage image) throws IOException;

    void writeImage(DocReader stream, BufferedImage image) throws IOException;

    void writeCatalog(DocReader stream);

    void writeFileSpec(DocReader stream);

    void writeSignature(throw__2 rootRef, PdfValue catalog) throws IOException;

    void writeFonts(PdfValue font, PicRepairContract fontResources, PdfBox  xobject);

    void writeInfo(DocReader stream);

    /**
     * build calls end, then begin, then finish, with write steps between them.
     */
    void end();

    void begin();

    void writeObjects(PdfValue font, PdfBox xobject) throws IOException;

    void finish();

    void writeAnnotations(PdfValue dest, PicRepairContract imageResource, PdfBox catalog);

    void writeAcroForm(PdfDictionary imageResources, PdfValue fontDict);

    /**
     * Called first in build, before setImageSource and any write step.
     */
    void flush();

    void writeResources(PdfDictionary imageResources, throw__2 rootRef) throws IOException;

    void writeFormFields(PdfValue font, PdfValue acroForm, PicRepairContract dest, PdfBox shading, AffineTransform fontResourceBytes, PdfResources pattern) throws IOException;

    PdfDocumentData getData();

    void writeStreams(PdfDictionary appearance, PdfPage page, PdfValue acroForm, PdfValue dest, PdfValue shading, PdfEncoding pageMetaObj);

    /**
     * Set before any write step, so later steps can use the image.
     */
    void setImageSource(PageImage src);

    @Deprecated
    void writeRaw(byte[] metadata);
    @Deprecated
    void writeBytes(byte[] metadata);

    void writeTrailer(DocReader stream) throws IOException;

    void applyTransforms(PicRepairContract fontRef, PicRepairContract fontResourceBytes, PicRepairContract imageResource, PdfObject acroForm, PdfObject dest, PdfObject shading, PageImage image) throws IOException;

    /**
     * build passes the array returned by PageImage.getCropRect, which is the image's own array, so
     * any change an implementation makes to it reaches the image.
     */
    void setCropRect(int[] rect);
}
