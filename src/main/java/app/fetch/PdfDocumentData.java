/*
 * Holds the PDF objects and the reader for one document, so a PdfWriter and PdfStreamBuilder can
 * pass them between build steps. Every field is public and also reachable through a getter and a
 * setter. Nothing is checked or copied, so a getter returns the last reference stored, or null if
 * none was. PdfStreamBuilder.build reads most fields at fixed points in its sequence and hands
 * them to writer methods. The only method with behavior, toInputStream, saves the document into
 * memory and then closes the reader.
 */
package app.fetch;

import java.awt.geom.AffineTransform;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

import org.apache.pdfbox.pdmodel.interactive.form.for__2;
import org.apache.pdfbox.pdmodel.interactive.form.this__2;
import org.apache.pdfbox.pdmodel.interactive.form.throw__2;

import color.ColorSpace;

import common.PdfBox;
import common.PicRepairContract;

import content.OptionalContent;

import dictionary.PdfDictionary;

import model.DocReader;
import model.PdfPage;
import model.PdfValue;

import objects.PdfDocument;
import objects.PdfElement;
import objects.PdfEncoding;
import objects.PdfObject;

import output.DocumentSaver;

import resources.PdfResources;

public class PdfDocumentData {
    /**
     * Reader for the source PDF; toInputStream and PdfStreamBuilder.build both close it after
     * saving the document.
     */
    public DocReader stream;

    /**
     * Saved by toInputStream and by PdfStreamBuilder.copyToStream to produce the output bytes.
     */
    public PdfDocument document;
    public PdfValue catalog;
    public PdfPage page;
    /**
     * Passed by PdfStreamBuilder.build to writeFonts and applyTransforms.
     */
    public PicRepairContract pageMeta;
    public throw__2 rootRef;
    public for__2 parent;

    /**
     * Passed twice to applyTransforms and once to writeFormFields by PdfStreamBuilder.build.
     */
    public PicRepairContract info;
    public PdfElement xref;

    /**
     * PdfStreamBuilder.build passes this to writeFonts, writeAnnotations, writeFormFields and
     * writeObjects under the name xobject.
     */
    public PdfBox contentStream;
    public PdfBox pageRef;
    public ColorSpace colorSpace;

    /**
     * Passed to writeFormFields as its last argument.
     */
    public PdfResources resources;
    /**
     * Read by PdfStreamBuilder.build after it calls applyTransform, then passed on to
     * writeFormFields.
     */
    public AffineTransform transform;

    /**
     * Shared by the writeAnnotations, writeFormFields, writeObjects and writeStreams calls in
     * PdfStreamBuilder.build.
     */
    public PdfValue pattern;

    public PdfDictionary appearance;
    public PdfDictionary widgets;
    /**
     * PdfStreamBuilder.build passes this value to writeAcroForm and writeStreams.
     */
    public PdfDictionary fontDict;

    public PicRepairContract shading;
    public List<this__2> annotationList;
    /**
     * Passed by PdfStreamBuilder.build to writeFonts, writeAcroForm, writeStreams and
     * writeSignature.
     */
    public PdfValue fonts;

    public PdfEncoding encoding;

    public PdfObject formField;
    public PdfElement acroForm;
    public OptionalContent optionalContent;
    public PdfObject gState;
    public PdfObject fileSpec;

    public void setFormField(PdfObject formField) {
        this.formField = formField;
    }

    public void setAcroForm(PdfElement acroForm) {
        this.acroForm = acroForm;
    }

    public void setCatalog(PdfValue catalog) {
        this.catalog = catalog;
    }

    public PdfResources getResources() {
        return resources;
    }

    public void setInfo(PicRepairContract info) {
        this.info = info;
    }

    public PdfBox getContentStream() {
        return contentStream;
    }

    public PdfDictionary getWidgets() {
        return widgets;
    }

    public PdfObject getFormField() {
        return formField;
    }

    public PdfValue getCatalog() {
        return catalog;
    }

    public void setAnnotationList(List<this__2> annotationList) {
        this.annotationList = annotationList;
    }

    public void setGState(PdfObject gState) {
        this.gState = gState;
    }

    public DocReader getStream() {
        return stream;
    }

    public for__2 getParent() {
        return parent;
    }

    public void setFontDict(PdfDictionary fontDict) {
        this.fontDict = fontDict;
    }

    public PdfDictionary getAppearance() {
        return appearance;
    }

    /**
     * Saves the whole document into a byte buffer and wraps a copy of those bytes, so the returned
     * stream stays readable after the reader is closed. Requires document and stream to be set; if
     * saving throws, the method exits before the reader is closed.
     */
    @Deprecated
    public ByteArrayInputStream toInputStream() throws IOException {
        PdfDocument doc = getDocument();
        ByteArrayOutputStream oas = new ByteArrayOutputStream();
        new DocumentSaver(oas).save(doc);
        ByteArrayInputStream bis = new ByteArrayInputStream(oas.toByteArray());
        getStream().close();
        return bis;
    }

    public void setFileSpec(PdfObject metadata) {
        this.fileSpec = metadata;
    }

    public PicRepairContract getInfo() {
        return info;
    }

    public PdfDocument getDocument() {
        return document;
    }

    public List<this__2> getAnnotationList() {
        return annotationList;
    }

    public void setPattern(PdfValue pattern) {
        this.pattern = pattern;
    }

    public PdfValue getFonts() {
        return fonts;
    }

    public void setTrailer(PicRepairContract trailer) {
        this.shading = trailer;
    }

    public void setPage(PdfPage page) {
        this.page = page;
    }

    public PdfElement getAcroForm() {
        return acroForm;
    }

    public void setPageMeta(PicRepairContract pageMeta) {
        this.pageMeta = pageMeta;
    }

    public PdfValue getPattern() {
        return pattern;
    }

    public void setResources(PdfResources resources) {
        this.resources = resources;
    }

    public void setContentStream(PdfBox contentStream) {
        this.contentStream = contentStream;
    }

    public void setOptionalContent(OptionalContent optionalContent) {
        this.optionalContent = optionalContent;
    }

    public void setEncoding(PdfEncoding encoding) {
        this.encoding = encoding;
    }

    public void setRootRef(throw__2 rootRef) {
        this.rootRef = rootRef;
    }

    public void setPageRef(PdfBox pageRef) {
        this.pageRef = pageRef;
    }

    public void setStream(DocReader stream) {
        this.stream = stream;
    }

    public PicRepairContract getShading() {
        return shading;
    }

    public AffineTransform getTransform() {
        return transform;
    }

    public void setDocument(PdfDocument document) {
        this.document = document;
    }

    public void setXref(PdfElement xref) {
        this.xref = xref;
    }

    public PdfElement getXref() {
        return xref;
    }

    public void setParent(for__2 parent) {
        this.parent = parent;
    }

    public void setAppearance(PdfDictionary appearance) {
        this.appearance = appearance;
    }

    public PdfPage getPage() {
        return page;
    }

    public OptionalContent getOptionalContent() {
        return optionalContent;
    }

    public PdfEncoding getEncoding() {
        return encoding;
    }

    public void setTransform(AffineTransform transform) {
        this.transform = transform;
    }

    public PdfObject getGState() {
        return gState;
    }

    public throw__2 getRootRef() {
        return rootRef;
    }

    public void setWidgets(PdfDictionary widgets) {
        this.widgets = widgets;
    }

    public PicRepairContract getPageMeta() {
        return pageMeta;
    }

    public PdfDictionary getFontDict() {
        return fontDict;
    }

    public PdfBox getPageRef() {
        return pageRef;
    }

    public void setFonts(PdfValue fonts) {
        this.fonts = fonts;
    }

    public ColorSpace getColorSpace() {
        return colorSpace;
    }

    public void setColorSpace(ColorSpace colorSpace) {
        this.colorSpace = colorSpace;
    }

    public PdfObject getFileSpec() {
        return fileSpec;
    }
}
