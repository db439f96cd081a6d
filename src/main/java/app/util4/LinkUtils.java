/*
 * Builds web page links by appending query strings that identify the app and user (package name,
 * channel, version, device id, and token and uid when logged in) to fixed or config-supplied base
 * URLs. It also opens those pages, the app store and the settings screen through intents.
 * Config-backed links read ConfigManager values; the refund and appeal getters show a toast and
 * return the empty value when theirs is unset. The rest are standalone helpers for media paths,
 * request ids, corner-point JSON, server host rewriting and image download.
 */
package app.util4;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import cn.daltaro.zldkj.baselibrary.scaner.base.BaseActivity;
import cn.daltaro.zldkj.baselibrary.scaner.mvp.ui.other.CommonWebviewActivity;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.IntentUtils;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.api.RequestFactory;
import okhttp3.HttpUrl;
import java.util.List;

import app.config.ConfigManager;
import app.dialog.ConfirmDialog;
import app.init2.AppInit;
import cn.zalmevex.ocr.scanner.R;
import app.ocr.AppConfig;
import app.prefs.AppPrefs;

// 链接工具类
public class LinkUtils {

    /**
     * 退款链接
     */
    public static String getRefundUrl() {
        // When the config value is unset, a toast is shown and the empty value is returned without
        // query parameters. Callers must check for an empty result before opening it.
        String refund_url = ConfigManager.getSpValue("refound_url", "");
        if (TextUtils.isEmpty(refund_url)) {
            ToastUtils.showToast("退款系统异常");
            return refund_url;
        }
        // The appended string starts with "?", so the configured base must not carry a query of
        // its own.
        return refund_url + getQueryParamsWithToken();
    }

    public static String getPrivacyUrl() {
        // Only the anonymous common parameters are added. getRefundListUrl below adds the uid
        // through getUserQueryParams.
        return "http://app.example/index/help/privacyDetail" + getCommonQueryParams();
    }

    public static String getRefundListUrl() {
        return "http://app.example/index/tool/refundList" + getUserQueryParams();
    }

    public static String getCustomerServiceUrl() {
        String serviceUrl;
        // With a token, both uid and c1 carry the user id; without one, both are left out. Each
        // value is concatenated as returned, with no encoding step.
        if (AppPrefs.hasToken()) {
            serviceUrl = "https://yzf.qq.com/xv/web/static/chat/index.html?sign=YOUR_SIGN" + "&uid=" + AppPrefs.getUserIdOrDefault()
                    + "&c1=" + AppPrefs.getUserIdOrDefault() + "&c2=" + AppInit.getApplication().getPackageName() + "&c3=android&c4=" + ChannelUtils.getChannel(AppInit.getApplication())
                    + "&c5=" + ClientInfoUtils.getClientInfo();
        } else {
            serviceUrl = "https://yzf.qq.com/xv/web/static/chat/index.html?sign=YOUR_SIGN" + "&c2=" + AppInit.getApplication().getPackageName()
                    + "&c3=android&c4=" + ChannelUtils.getChannel(AppInit.getApplication()) + "&c5=" + ClientInfoUtils.getClientInfo();
        }
        return serviceUrl;
    }

    /**
     * The appended parameters start with "&", so the configured base must already contain a query.
     * If it is empty, the result begins with "&".
     */
    public static String getTxYzfUrl() {
        String tx_yzf_url = ConfigManager.getSpValue("tx_yzf_url", "");
        String serviceUrl;
        if (AppPrefs.hasToken()) {
            serviceUrl = tx_yzf_url + "&uid=" + AppPrefs.getUserIdOrDefault() + "&c1=" + AppPrefs.getUserIdOrDefault() + "&c2="
                    + AppInit.getApplication().getPackageName() + "&c3=android&c4=" + ChannelUtils.getChannel(AppInit.getApplication())
                    + "&c5=" + ClientInfoUtils.getClientInfo();
        } else {
            serviceUrl = tx_yzf_url + "&c2=" + AppInit.getApplication().getPackageName() + "&c3=android&c4=" + ChannelUtils.getChannel(AppInit.getApplication())
                    + "&c5=" + ClientInfoUtils.getClientInfo();
        }
        // Records a service click on every call, even if the caller never opens the link, so call
        // this only when the page is actually shown.
        AppPrefs.recordClickService();
        return serviceUrl;
    }

    public static String getRegisterUrl() {
        return "http://app.example/index/help/registerProtocol" + getCommonQueryParams();
    }

    public static void openAppStore(BaseActivity mContext) {
        try {
            String appId = AppInit.getChannel();
            // The store-specific applink is used only when AppInit.getChannel() is non-empty and
            // the device channel equals that store's channel name. Every other case uses the
            // generic market details link, and only that branch adds FLAG_ACTIVITY_NEW_TASK.
            if (!TextUtils.isEmpty(appId) && ChannelUtils.getChannel(mContext).equals("huawei")) {
                Uri uri = Uri.parse("market://com.huawei.appmarket.applink?appId=" + appId);
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } else {
                Uri uri = Uri.parse("market://details?id=" + mContext.getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        } catch (Exception e) {
            // Reached when no app can handle the market intent or the channel lookup throws, so
            // the user sees a toast instead of a crash.
            ToastUtils.showToast(mContext.getResources().getString(R.string.toast_appstore_null));
        }
    }

    /**
     * 申述链接
     */
    public static String getAppealUrl() {
        // Follows the same rules as getRefundUrl: an unset value gives a toast and the empty
        // value.
        String appeal_url = ConfigManager.getSpValue("appeal_url", "");
        if (TextUtils.isEmpty(appeal_url)) {
            ToastUtils.showToast("申诉系统异常");
            return appeal_url;
        }
        return appeal_url + getQueryParamsWithToken();
    }

    /**
     * 获取图片路径
     */
    public static String getMediaDataPath(Uri currentUri, Activity mActivity) {
        String[] proj = new String[]{MediaStore.Images.Media.DATA};
        // managedQuery hands the cursor's lifecycle to the activity, which is why it is not closed
        // here. A null cursor returns "", and so does an empty one.
        Cursor actualImageCursor = mActivity.managedQuery(currentUri, proj, null, null, null);
        String imagePath = "";
        if (actualImageCursor != null) {
            int actualImageColumnIndex = actualImageCursor.getColumnIndex(proj[0]);
            // An empty cursor leaves the path as "".
            if (actualImageCursor.moveToFirst()) {
                imagePath = actualImageCursor.getString(actualImageColumnIndex);
            }
        }
        return imagePath;
    }

    /**
     * 生成请求id
     */
    public static String generateRequestId() {

        // The request id is the random code, the millisecond time and a second random code joined
        // with no separator.
        return String.valueOf(RandomUtils.randomCode()) + String.valueOf(System.currentTimeMillis()) + String.valueOf(RandomUtils.randomCode());
    }

    /**
     * Moves the corners in place by 40 on each axis and returns the same array. For example, point
     * 0 at (0,0) ends at (40,40), and point 2 at (500,700) ends at (460,660). The caller's array
     * is changed, and it must hold at least four non-null points.
     */
    public static Point[] expandPoints(Point[] pointsResult) {
        pointsResult[0].x += 40;
        pointsResult[0].y += 40;
        pointsResult[1].x -= 40;
        pointsResult[1].y += 40;
        pointsResult[3].x += 40;
        pointsResult[3].y -= 40;
        pointsResult[2].x -= 40;
        pointsResult[2].y -= 40;
        return pointsResult;
    }


    public static Point[] parsePoints(String pointJsonStr) {
        if (TextUtils.isEmpty(pointJsonStr)) {
            return null;
        }
        Point[] points = null;
        List<Point> list = GsonUtils.fromJson(pointJsonStr, new TypeToken<List<Point>>() {
        }.getType());
        int size = 4;
        // Null is returned for empty input and for any list that does not hold exactly four
        // points. Each point is copied into a new Point, so the result shares no objects with the
        // parsed list.
        if (list != null && list.size() == size) {
            points = new Point[size];
            Point p0 = new Point(list.get(0).x, list.get(0).y);
            Point p1 = new Point(list.get(1).x, list.get(1).y);
            Point p2 = new Point(list.get(2).x, list.get(2).y);
            Point p3 = new Point(list.get(3).x, list.get(3).y);
            points[0] = p0;
            points[1] = p1;
            points[2] = p2;
            points[3] = p3;
        }
        return points;
    }

    /**
     * Carries no uid or token, which makes it suitable for pages opened before login.
     */
    public static String getCommonQueryParams() {
        return "?package_name=" + AppInit.getApplication().getPackageName()
                + "&platform=android&channel=" + ChannelUtils.getChannel(AppInit.getApplication())
                + "&version=" + AppUtils.getAppVersionName()
                + "&equipment_id=" + AppPrefs.getAndroidId();
    }

    /**
     * An http(s) link with scheme, host and port of the {@code scanner.server.url} setting
     * (RequestFactory's server URL), path and query kept; unchanged without the setting or for other
     * schemes (file, asset pages).
     */
    public static String onServer(String link) {
        HttpUrl server = HttpUrl.parse(RequestFactory.SERVER_URL);
        HttpUrl url = link == null ? null : HttpUrl.parse(link);
        if (server == null || url == null) {
            return link;
        }
        return url.newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build().toString();
    }

    public static void saveImageFromUrl(String uri, String saveFile) {
        // Runs the network request on the calling thread, so it must not run on the main thread.
        // The host is rewritten to the server as in onServer. Failures at any step (bad URL,
        // connection, decode or save) are swallowed, so callers learn of them only by checking
        // whether the file exists.
        try {
            URL url = new URL(uri);
            HttpUrl server = HttpUrl.parse(RequestFactory.SERVER_URL);
            if (server != null) {
                url = HttpUrl.get(url).newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build().url();
            }
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Only the connect timeout is set; reading the body has no timeout here.
            conn.setConnectTimeout(6000);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            InputStream is = conn.getInputStream();
            Bitmap b = BitmapFactory.decodeStream(is);
            ImageUtils.save(b, saveFile, Bitmap.CompressFormat.PNG);
            is.close();
            b.recycle();
        } catch (Exception e) {
        }
    }

    public static void showGoSettingDialog(Context mContext, String content) {
        // The dialog's button opens this app's system settings page through openAppSettings.
        new ConfirmDialog(mContext).withTitle("提示").withContent(content)
                .withButtonText(mContext.getResources().getString(R.string.dialog_go_setting)).withListener(() -> openAppSettings(mContext)).show();
    }

    public static void openPrivacyPage(Context mContext) {
        // CommonWebviewActivity receives the page title and URL through the key_title and key_link
        // extras. openUserAgreement and openMemberAgreement use the same keys.
        Bundle bundle = new Bundle();
        bundle.putString("key_title", "隐私政策");
        bundle.putString("key_link", getPrivacyUrl());
        Intent intent = new Intent();
        intent.setClass(mContext, CommonWebviewActivity.class);
        intent.putExtras(bundle);
        getPrivacyUrl();
        mContext.startActivity(intent);
    }

    public static boolean isRankNumEnabled() {
        // Any value containing the character 1 enables the flag, so "1", "10" and "21" all give
        // true. The default "1" means an unset value counts as enabled.
        String rankNumOpenString = ConfigManager.getSpValue("goods_type_ranknum", "1");
        if (rankNumOpenString.contains("1")) {
            return true;
        }
        return false;
    }

    public static void openUserAgreement(Context mContext) {
        Bundle bundle = new Bundle();
        bundle.putString("key_title", "用户协议");
        bundle.putString("key_link", getRegisterUrl());
        getRegisterUrl();
        Intent intent = new Intent();
        intent.setClass(mContext, CommonWebviewActivity.class);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    /**
     * A URI with no scheme or a file scheme yields its path directly. A content URI is looked up
     * in the DATA column. Other schemes, a missing column or an empty cursor yield null.
     */
    public static String getFilePathFromUri(Context mContext, Uri uri) {
        if (null == uri) {
            return null;
        }
        String scheme = uri.getScheme();
        String data = null;
        if (null == scheme) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = mContext.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                // This cursor comes from the ContentResolver rather than managedQuery, so it must
                // be closed here.
                cursor.close();
            }
        }
        return data;
    }

    public static void openAppSettings(Context mContext) {
        mContext.startActivity(IntentUtils.getLaunchAppDetailsSettingsIntent(mContext.getPackageName()));
    }

    public static void openMemberAgreement(Activity mActivity) {
        Bundle bundle = new Bundle();
        bundle.putString("key_title", "会员服务协议");
        // Uses the fixed AppConfig link as it is, with no query parameters added.
        bundle.putString("key_link", AppConfig.vipServiceProtocolUrl);
        Intent intent = new Intent();
        intent.setClass(mActivity, CommonWebviewActivity.class);
        intent.putExtras(bundle);
        mActivity.startActivity(intent);
    }

    /**
     * Identical to getCommonQueryParams except that uid is placed first.
     */
    public static String getUserQueryParams() {
        String packageName = AppInit.getApplication().getPackageName();
        String channel = ChannelUtils.getChannel(AppInit.getApplication());
        String version = AppUtils.getAppVersionName();
        String uid = AppPrefs.getUserIdOrDefault();
        String androidId = AppPrefs.getAndroidId();
        return "?uid=" + uid + "&package_name=" + packageName + "&platform=android&channel="
                + channel + "&version=" + version + "&equipment_id=" + androidId;
    }

    public static String getQueryParamsWithToken() {
        // Token and uid are added only when logged in. Otherwise the result matches
        // getCommonQueryParams.
        if (AppPrefs.hasToken()) {
            return "?package_name=" + AppInit.getApplication().getPackageName()
                    + "&platform=android&channel=" + ChannelUtils.getChannel(AppInit.getApplication())
                    + "&version=" + AppUtils.getAppVersionName()
                    + "&equipment_id=" + AppPrefs.getAndroidId()
                    + "&token=" + AppPrefs.getToken()
                    + "&uid=" + AppPrefs.getUserIdOrDefault();
        } else {
            return "?package_name=" + AppInit.getApplication().getPackageName()
                    + "&platform=android&channel=" + ChannelUtils.getChannel(AppInit.getApplication())
                    + "&version=" + AppUtils.getAppVersionName()
                    + "&equipment_id=" + AppPrefs.getAndroidId();
        }
    }
}
