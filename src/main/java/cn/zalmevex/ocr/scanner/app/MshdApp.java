package cn.zalmevex.ocr.scanner.app;

import android.app.Application;

import app.init2.AppInit;
import app.util4.ChannelUtils;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.PlatformConfig;

/**
 * The application: sets up the modules at start; the third-party SDKs only after privacy consent.
 */
public class MshdApp extends Application {

    /**
     * The WeChat id is used by both PlatformConfig and registerApp below, so the two must stay the
     * same value.
     */
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public static final String WX_APP_SECRET = "YOUR_WX_APP_SECRET";
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public static final String QQ_APP_KEY = "YOUR_QQ_APP_KEY";

    /**
     * Null until onCreate runs.
     */
    private static MshdApp instance;

    public static MshdApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before AppInit.init, so code run from there can already call getInstance.
        instance = this;
        AppInit.init(this);
        AppInit.setChannel(ChannelUtils.getChannel(this));
    }

    /**
     * Share and sign-in platforms and the WeChat SDK; called once the user agreed to the privacy
     * policy.
     */
    public void initThirdPartySdk() {
        PlatformConfig.setWeixin(WX_APP_ID, WX_APP_SECRET);
        PlatformConfig.setQQZone(QQ_APP_ID, QQ_APP_KEY);
        // true asks the WeChat SDK to check the app's signature.
        WXAPIFactory.createWXAPI(this, WX_APP_ID, true).registerApp(WX_APP_ID);
    }
}
