package app.scan.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import app.config.AccountQuota;
import app.config.ConfigManager;
import app.network.ApiClient;
import app.picker.mvp.CropContract;
import app.prefs.AppPrefs;
import app.prefs.OcrUsage;
import app.util4.RxResponseTransformers;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.baidu.BaiduOCRTokenBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.main.CommonListBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.main.GetAccountBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.PicBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FileBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.utils.DBFileUtils;
import testsupport.AppTestBase;

/**
 * The OCR preview screen's presenter (OcrSinglePicPreviewActivity.submitOcr calls these methods):
 * a photo is recognised by the stand-in Baidu OCR (tesseract) and saved as a document whose page
 * holds the text; the use is charged as the code charges it.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OcrResultPresenterTest extends AppTestBase {

    /** The view calls the presenter made, by method name, and the saved file id. */
    private final List<String> calls = new ArrayList<>();
    private long savedId = -1;
    private OcrResultPresenter presenter;

    @Before
    public void setUpPresenter() {
        presenter = new OcrResultPresenter();
        presenter.view = (CropContract.CropView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{CropContract.CropView.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    if ((method.getName().equals("onOcrResultSaved") || method.getName().equals("onDocumentCreated"))) {
                        savedId = (Long) args[0];
                    }
                    return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                });
    }

    /** What the app's start does (HomePresenter.loadCommonList): config list, then the Baidu token. */
    private void startUpConfig() {
        List<CommonListBean> configs = ApiClient.getInstance().getCommonList()
                .compose(RxResponseTransformers.<List<CommonListBean>>baseResponseTransformer()).blockingFirst();
        ConfigManager.saveCommonConfigs(configs);
        GetAccountBean account = ApiClient.getInstance().getAccountInfo("1")
                .compose(RxResponseTransformers.<GetAccountBean>baseResponseTransformer()).blockingFirst();
        BaiduOCRTokenBean token = ApiClient.getInstance().getBaiduOcrToken(account.getApp_key(), account.getApp_secret())
                .compose(RxResponseTransformers.<BaiduOCRTokenBean>baiduResponseTransformer()).blockingFirst();
        ConfigManager.putSpValue("baidu_token", token.getAccess_token());
    }

    private PicBean photoOf(String... lines) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(1400, 160 + 120 * lines.length, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(80);
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], 60, 140 + 120 * i, paint);
        }
        File file = new File(app.getCacheDir(), "photo" + System.nanoTime() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return new PicBean(file.getPath(), file.getPath(), "[]", 0);
    }

    @Test
    public void generalOcrOfAGuestsPhotoSavesTheTextAsAPageAndSpendsOneGuestUse() throws Exception {
        startUpConfig();
        int guestUses = OcrUsage.getUnloginNormalOcrNum();

        presenter.recognizeGeneral(photoOf("HELLO SCANNER", "OPEN SOURCE"), "ENG", "照片扫描仪1", AppPrefs.getSaveFolderId());

        assertTrue(calls.toString(), calls.contains("onOcrResultSaved"));
        FileBean page = DBFileUtils.queryFileBeanByFileId(savedId);
        assertNotNull(page);
        assertTrue(page.getContent(), page.getContent().contains("HELLO SCANNER"));
        assertTrue(page.getContent(), page.getContent().contains("OPEN SOURCE"));
        assertEquals(guestUses - 1, OcrUsage.getUnloginNormalOcrNum());
    }

    @Test
    public void bankCardOcrOfALoggedInUserStoresTheCardFieldsAndReportsTheUse() throws Exception {
        startUpConfig();
        logIn("ocr-bank-" + System.nanoTime(), "pw");
        int logStart = server().getRequestLog().size();

        presenter.recognizeBankCard(photoOf("6222 0212 3456 7890", "VALID THRU 12/28"), "照片扫描仪2", AppPrefs.getSaveFolderId());

        assertTrue(calls.toString(), calls.contains("onOcrResultSaved"));
        String text = DBFileUtils.queryFileBeanByFileId(savedId).getContent();
        assertTrue(text, text.replace(" ", "").contains("6222021234567890"));
        List<String> log = server().getRequestLog().subList(logStart, server().getRequestLog().size());
        assertTrue(log.toString(), log.contains("POST api/user/addUserAppNum"));
        // the server's count for type 104 (bank card) is stored: 2 a day, one used
        assertEquals(Integer.valueOf(1), AccountQuota.getPreference(AccountQuota.OCR_BANK_KEY, -1));
    }

    @Test
    public void photoTranslateSavesTheTranslationWithTheStoredTranslateKeys() throws Exception {
        startUpConfig();

        presenter.recognizeAndTranslate(photoOf("GOOD MORNING"), "照片扫描仪3", AppPrefs.getSaveFolderId(), "en", "zh");

        assertTrue(calls.toString(), calls.contains("onDocumentCreated"));
        FileBean page = DBFileUtils.queryFileBeanByFileId(savedId);
        String all = page.getContent() + "|" + page.getContentTranslation();
        assertTrue(all, all.contains("GOOD MORNING"));
        assertEquals(1, OcrUsage.getUnloginOtherOcrNum());
    }

    @Test
    public void aRefusedUsageReportIsStillChargedLocally() throws Exception {
        logIn("ocr-quota-" + System.nanoTime(), "pw");
        presenter.recordUsage(104);
        presenter.recordUsage(104);
        assertEquals(Integer.valueOf(0), AccountQuota.getPreference(AccountQuota.OCR_BANK_KEY, -1));
        AccountQuota.putPreference(AccountQuota.OCR_BANK_KEY, 1);

        presenter.recordUsage(104); // past today's maximum of 2: the server refuses

        assertFalse(calls.toString(), calls.isEmpty());
        assertEquals(Integer.valueOf(0), AccountQuota.getPreference(AccountQuota.OCR_BANK_KEY, -1));
    }
}
