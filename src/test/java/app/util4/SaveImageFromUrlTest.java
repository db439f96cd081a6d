package app.util4;

import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;

import org.junit.Test;

import java.io.File;
import java.util.List;

import testsupport.AppTestBase;

/** The start's fixed CDN download (WelActivity's QR code) goes to the app's server setting, not out. */
public class SaveImageFromUrlTest extends AppTestBase {

    @Test
    public void fixedCdnUrlIsFetchedFromTheServerSetting() {
        int from = server().getRequestLog().size();
        File out = new File(app.getFilesDir(), "qrcode.png");

        LinkUtils.saveImageFromUrl("http://cdn.example/company/scanner/pictext/images/qrcode/qrcode.png", out.getPath());

        assertTrue(out.length() > 0);
        assertTrue(BitmapFactory.decodeFile(out.getPath()).getWidth() > 0);
        List<String> log = server().getRequestLog();
        assertTrue(log.subList(from, log.size()).toString(), log.subList(from, log.size()).toString()
                .contains("company/scanner/pictext/images/qrcode/qrcode.png"));
    }
}
