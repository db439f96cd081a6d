package cn.daltaro.zldkj.baselibrary.scaner.mvp.ui.commom.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
import cn.zalmevex.ocr.scanner.mvp.ui.main.fragment.MyFragment;
import testsupport.AppTestBase;
import testsupport.ProgramStart;

/**
 * Share the app's link from the share popup. Sharing goes through Umeng, whose stand-in
 * reports the platform as not available; without WeChat or QQ on the phone the popup says so.
 */
public class ShareAppJobTest extends AppTestBase {

    /**
     * DebouncedClickListener keeps its last click time in a static that may hold another test's
     * clock. Resetting it and moving the clock 400 ms on makes this click count.
     */
    private static void click(View v) {
        cn.daltaro.zldkj.baselibrary.scaner.widget.DebouncedClickListener.lastClickTime = 0;
        ShadowSystemClock.advanceBy(Duration.ofMillis(400));
        v.performClick();
        // Runs the work posted by the click so the toast exists before the assertions.
        ShadowLooper.idleMainLooper();
    }

    /** The My tab's share row opens the share popup. */
    private UserCenterSharePopup popup() {
        MyFragment my = ProgramStart.myTab(ProgramStart.main(app).get());
        ProgramStart.tap(my, R.id.ll_item_share);
        assertTrue(my.sharePopup.isShowing());
        return my.sharePopup;
    }

    @Test
    public void sharingToWeChatReachesTheShareSdkWhichReportsThePlatformUnavailable() {
        // Registering com.tencent.mm makes WeChat look installed. The click then gets past the
        // install check and reaches the share SDK, whose failure shows 分享失败.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wechat);
        UserCenterSharePopup popup = popup();

        click(popup.wechatLayout);

        assertEquals("分享失败", ToastUtils.toastTextView.getText().toString());
    }

    @Test
    public void withoutQqOrTimTheShareIsRefused() {
        // No QQ or TIM package is installed here, so the popup refuses before any sharing starts.
        UserCenterSharePopup popup = popup();

        click(popup.qqLayout);

        assertEquals("你未安装QQ或者TIM，暂无法分享。", ToastUtils.toastTextView.getText().toString());
    }
}
