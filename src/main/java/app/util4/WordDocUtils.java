/*
 * Covers two document jobs. The first extracts the text of a PDF with PDFBox, in position order
 * across every page, and writes it as UTF-8 plain text to a .doc file beside the source. The
 * second replaces placeholder strings in a binary Word document with Apache POI's HWPF and writes
 * the result to a new file. Failure to load the PDF propagates to the caller; most other I/O
 * errors are printed and swallowed.
 */
package app.util4;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.Map;

import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.usermodel.Range;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;

public class WordDocUtils {

    public static void convertDocFile(String filePath) throws Exception {
        File docFile = new File(filePath);
        // This is the only failure that leaves the method as an exception; errors after this point
        // are printed.
        PDDocument reader = PDDocument.load(docFile);
        int pageTotal = reader.getNumberOfPages();

        // Cuts at the last dot of the file name itself; a path without an extension is kept whole.
        int dot = filePath.lastIndexOf('.');
        int sep = Math.max(filePath.lastIndexOf('/'), filePath.lastIndexOf(File.separatorChar));
        // For example, /x/report.pdf becomes /x/report and is written as /x/report.doc, while
        // /a.b/file has its dot before the last separator and gives /a.b/file.doc.
        String fileName = dot > sep ? filePath.substring(0, dot) : filePath;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(fileName + ".doc");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        Writer outS = null;
        try {
            outS = new OutputStreamWriter(fos, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        PDFTextStripper dtw = new PDFTextStripper();
        // Orders text by its position on the page rather than content-stream order, which matters
        // for multi-column layouts.
        dtw.setSortByPosition(true);
        dtw.setStartPage(1);
        // The page range is inclusive, from 1 to the page count, so every page is extracted.
        dtw.setEndPage(pageTotal);


        try {
            dtw.writeText(reader, outS);
            outS.close();
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void replaceTextInFile(String doc, String out, Map<String, String> keys) {
        try {
            InputStream is = new FileInputStream(doc);
            // On success, replaceTextInStream closes the stream it is handed.
            replaceTextInStream(is, out, keys);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void replaceTextInStream(InputStream inputStream, String out, Map<String, String> keys) {
        try {
            // POI MS Word objects
            HWPFDocument document = new HWPFDocument(inputStream);
            // get a Range object that represents the body of this document.
            Range bodyRange = document.getRange();
            for (Map.Entry<String, String> entry : keys.entrySet()) {
                // Keys are applied in the map's iteration order, so text produced by one
                // replacement can be matched by a later key.
                bodyRange.replaceText(entry.getKey(), entry.getValue());
            }

            //输出文档
            OutputStream os = new FileOutputStream(out);

            document.write(os);
            //关闭流对象
            os.close();
            // The input stream is closed only after the document has been written successfully.
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
