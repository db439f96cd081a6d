package app.scan.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import app.config.AccountQuota;
import app.picker.mvp.CropContract;
import testsupport.AppTestBase;

/**
 * The rule under the OCR screens' usage reports (OcrResultPresenter.recordUsage): a report the
 * server refuses is still charged locally to a non-VIP user. The recognise-and-save paths are run
 * from the screens in OcrJobsTest.
 */
public class OcrResultPresenterTest extends AppTestBase {

    /** The view calls the presenter made, by method name. */
    private final List<String> calls = new ArrayList<>();
    private OcrResultPresenter presenter;

    @Before
    public void setUpPresenter() {
        presenter = new OcrResultPresenter();
        // Records each view call by name. Boolean methods answer false so no null is unboxed into
        // a primitive.
        presenter.view = (CropContract.CropView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{CropContract.CropView.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                });
    }

    @Test
    public void aRefusedUsageReportIsStillChargedLocally() throws Exception {
        // A new user id on each run (nanoTime) keeps earlier runs' server-side counts from
        // reaching today's maximum early.
        logIn("ocr-quota-" + System.nanoTime(), "pw");
        presenter.recordUsage(104);
        presenter.recordUsage(104);
        // Two accepted reports of type 104 leave the local bank count at 0. The default -1 makes a
        // missing key fail.
        assertEquals(Integer.valueOf(0), AccountQuota.getPreference(AccountQuota.OCR_BANK_KEY, -1));
        // The local count is set back to 1, so the refused third report has something left to
        // charge.
        AccountQuota.putPreference(AccountQuota.OCR_BANK_KEY, 1);

        presenter.recordUsage(104); // past today's maximum of 2: the server refuses

        // The refusal must reach the view, and the local count still drops from 1 to 0.
        assertFalse(calls.toString(), calls.isEmpty());
        assertEquals(Integer.valueOf(0), AccountQuota.getPreference(AccountQuota.OCR_BANK_KEY, -1));
    }
}
