/*
 * Stamps a PageImage into a PDF by driving a PdfWriter through a fixed sequence of calls and
 * returns the saved document as an in-memory stream. build takes the shared PdfDocumentData from
 * the writer. It hands the data's fields, together with the image's transform, crop rectangle and
 * pixels, to the writer step by step. It then serializes the document through copyToStream and
 * closes the reader. The writer owns the data; this class only reads it and sets the order of
 * calls.
 */
package app.fetch;

import java.awt.geom.AffineTransform;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.pdfbox.pdmodel.interactive.form.for__2;
import org.apache.pdfbox.pdmodel.interactive.form.throw__2;

import common.PdfBox;
import common.PicRepairContract;

import dictionary.PdfDictionary;

import model.DocReader;
import model.PdfPage;
import model.PdfValue;

import objects.PdfDocument;
import objects.PdfObject;

import output.DocumentSaver;

public class PdfStreamBuilder {

    public final static Log log = LogFactory.getLog(PdfStreamBuilder.class);
    public final PdfWriter writer;

    public PdfStreamBuilder(PdfWriter writer) {
        this.writer = writer;
    }

    public InputStream build(PageImage image) throws IOException {
        log.info("pdf building has been started");
        // data is a live reference, so each getter below sees whatever the holder contains at that
        // moment; getTransform, for example, is read after applyTransform and writeXref have run.
        PdfDocumentData data = writer.getData();
        // flush and setImageSource come before any write step, so every later step runs with this
        // image set.
        writer.flush();
        writer.setImageSource(image);


        PdfPage page = data.getPage();
        writer.writeMetadata(page);

        DocReader stream = data.getStream();
        writer.writePages(stream);



        for__2 parent = data.getParent();
        writer.applyRotation(parent);

        throw__2 rootRef = data.getRootRef();
        writer.writeHeader(rootRef, page, "");
        writer.writeXref(parent, rootRef);
        writer.applyTransform(image.getTransform());
        AffineTransform  transform = data.getTransform();

        writer.writeContent(rootRef, image);
        writer.setCropRect(image.getCropRect());

        PdfBox xobject = data.getContentStream();
        writer.writeImage(stream, image.getImage());
        writer.writeFileSpec(stream);

        PicRepairContract shading = data.getPageMeta();

        writer.end();
        PdfValue font = data.getFonts();

        writer.writeFonts(font, shading, xobject);

        PdfDictionary appearance = data.getAppearance();
        writer.writeResources(appearance, rootRef);


        writer.writeInfo(stream);

        writer.begin();
        PdfValue pattern = data.getPattern();
        writer.writeAnnotations(pattern, data.getShading(), xobject);

        PdfDictionary widgets = data.getFontDict();
        writer.writeAcroForm(widgets, font);

        writer.openDocument(stream);
        PicRepairContract info = data.getInfo();

        writer.finish();
        PdfValue catalog = data.getCatalog();


        writer.writeFormFields(catalog, pattern, info, xobject, transform, data.getResources());

        writer.writeObjects(pattern, xobject);
        writer.writeStreams(widgets, page, pattern, catalog, font, data.getEncoding());


        PdfObject formField = data.getFormField();
        PdfObject gState = data.getGState();
        PdfObject fileSpec = data.getFileSpec();

        writer.applyTransforms(shading, info, info, formField, gState, fileSpec, image);

        writer.writeCatalog(stream);
        writer.writeSignature(rootRef, font);

        InputStream result = copyToStream(data.getDocument());
        // available() on a byte-array stream returns the count of unread bytes, here the full
        // document size.
        log.info("stream returning started, size= " + result.available());
        // Closed only after the document has been saved and copied, so the returned stream does
        // not depend on the reader.
        stream.close();
        return result;

    }

    /**
     * Saves into memory and returns a stream over a copy of the buffer, so the result can still be
     * read after the reader is closed.
     */
    public final InputStream copyToStream(PdfDocument document) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        DocumentSaver saver = new DocumentSaver(outputStream);
        saver.save(document);
        saver.close();
        return new ByteArrayInputStream(outputStream.toByteArray());

    }

    /**
     * Returns the writer's holder, the same object build reads.
     */
    public PdfDocumentData getData() {
        return writer.getData();
    }

}
