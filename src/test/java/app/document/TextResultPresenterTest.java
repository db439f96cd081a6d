/*
 * Builds a TextResultPresenter with a proxy view, seeds one document and one page in the database,
 * and checks convertSymbol in both directions by reading the page's stored text back.
 */
package app.document;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import app.contract2.ImportContract;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.utils.DBDocumentUtils;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.utils.DBFileUtils;
import testsupport.AppTestBase;

/**
 * The punctuation rule of the OCR text screen's presenter (SingleOCRResultActivity's CN/EN symbol
 * tools): the symbols are swapped and the result is stored as the page's text. Edit, case and
 * export run from the screen in OcrJobsTest.
 */
public class TextResultPresenterTest extends AppTestBase {

    /**
     * Each view call is recorded as its method name and first argument, in call order.
     */
    private final List<Object[]> shown = new ArrayList<>();
    private TextResultPresenter presenter;
    private long fileId;

    @Before
    public void setUpPage() {
        presenter = new TextResultPresenter();
        // The proxy answers false to boolean-returning methods and null to all others, so the
        // presenter can call any view method without failing.
        presenter.view = (ImportContract.ImportView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ImportContract.ImportView.class}, (proxy, method, args) -> {
                    shown.add(new Object[]{method.getName(), args == null ? null : args[0]});
                    return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                });
        // A fresh document with one page whose text is Hello, world.; fileId names the page that
        // convertSymbol writes to.
        long documentId = DBDocumentUtils.inster("照片扫描仪", 0, "/x.jpg");
        fileId = DBFileUtils.inster("/x.jpg", "/x.jpg", "[]", documentId, "Hello, world.");
    }

    /**
     * Returns the first argument of the latest call to method, or null if it was never called,
     * because each match in the loop overwrites the one before.
     */
    private Object lastShown(String method) {
        Object value = null;
        for (Object[] call : shown) {
            if (call[0].equals(method)) value = call[1];
        }
        return value;
    }

    @Test
    public void punctuationToolsTurnSymbolsBetweenChineseAndEnglish() {
        // Mode 0 turns the English comma, full stop and question mark into their full-width
        // Chinese forms, and the spaces after them stay.
        presenter.convertSymbol(0, "Good day, Sir. Fine?", fileId);
        assertEquals("Good day， Sir。 Fine？", DBFileUtils.queryFileBeanByFileId(fileId).getContent());

        // Mode 1 reverses the swap, and the restored text also reaches the view through
        // showImportPath.
        presenter.convertSymbol(1, "Good day， Sir。 Fine？", fileId);
        assertEquals("Good day, Sir. Fine?", DBFileUtils.queryFileBeanByFileId(fileId).getContent());
        assertEquals("Good day, Sir. Fine?", lastShown("showImportPath"));
    }
}
