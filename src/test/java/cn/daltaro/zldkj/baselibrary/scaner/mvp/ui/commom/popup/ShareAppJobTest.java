package cn.daltaro.zldkj.baselibrary.scaner.mvp.ui.commom.popup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import app.util4.ToastUtils;
import cn.daltaro.zldkj.baselibrary.scaner.mvp.ui.my.FeedBackActivity;
import cn.zalmevex.ocr.scanner.R;
import testsupport.AppTestBase;

/**
 * Job 5: share the app's link from the share popup. Sharing goes through Umeng, whose stand-in
 * reports the platform as not available; without WeChat or QQ on the phone the popup says so.
 */
public class ShareAppJobTest extends AppTestBase {

    private static void click(View v) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(400));
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    private UserCenterSharePopup popup() {
        FeedBackActivity host = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        return new UserCenterSharePopup(host, R.mipmap.icon_rec_128, app.getString(R.string.app_name));
    }

    @Test
    public void sharingToWeChatReachesTheShareSdkWhichReportsThePlatformUnavailable() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wechat);
        UserCenterSharePopup popup = popup();

        click(popup.wechatLayout);

        assertEquals("分享失败", ToastUtils.toastTextView.getText().toString());
    }

    @Test
    public void withoutQqOrTimTheShareIsRefused() {
        UserCenterSharePopup popup = popup();

        click(popup.qqLayout);

        assertEquals("你未安装QQ或者TIM，暂无法分享。", ToastUtils.toastTextView.getText().toString());
    }
}
