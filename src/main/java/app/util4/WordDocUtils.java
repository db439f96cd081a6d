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


public class WordDocUtils {

    public static void replaceTextInFile(String doc, String out, Map<String, String> keys) {
        try {
            InputStream is = new FileInputStream(doc);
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
                // Replacements run in map order, so one key's replacement text can be hit by a
                // later key.
                bodyRange.replaceText(entry.getKey(), entry.getValue());
            }

            //输出文档
            OutputStream os = new FileOutputStream(out, true);

            document.write(os);
            //关闭流对象
            os.close();
            // This method closes the caller's stream on success; replaceTextInFile relies on that
            // and never closes it itself.
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
