/*
 * Opens the user agreement and privacy policy pages in CommonWebviewActivity and supplies Glide
 * request options for images. Each opener puts a title and a link into a Bundle under key_title
 * and key_link. When the device is online the link is a remote page with identifying query
 * parameters; otherwise it is a bundled asset page. qureyParams reads the application, channel,
 * version name and AppPrefs.getAndroidId() at call time, so AppInit must already hold the
 * application.
 */
package app.util4;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.daltaro.zldkj.baselibrary.scaner.mvp.ui.other.CommonWebviewActivity;

import com.blankj.utilcode.util.NetworkUtils;
import com.bumptech.glide.request.RequestOptions;

import app.init2.AppInit;
import app.prefs.AppPrefs;

public class AgreementPageOpener {
  /**
   * Builds the query string appended to both remote links, e.g.
   * "?package_name=<pkg>&platform=android&channel=<ch>&version=<name>&equipment_id=<id>"; each
   * value goes in exactly as returned.
   */
  public static String qureyParams() {
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append("?package_name=").append(AppInit.getApplication().getPackageName()).append("&platform=android")
        .append("&channel=").append(ChannelUtils.getChannel(AppInit.getApplication())).append("&version=")
        .append(AppEnvUtils.getVersionName()).append("&equipment_id=").append(AppPrefs.getAndroidId());
    return stringBuilder.toString();

  }

  public static void openUserAgreement(Activity activity) {
    Bundle bundle = new Bundle();
    bundle.putString("key_title", "用户协议");
    // Connectivity decides between the remote page and the bundled asset copy, so the page still
    // opens offline.
    if (NetworkUtils.isConnected()) {
      bundle.putString("key_link",
          "http://docs.example/index/help/registerProtocol" + qureyParams());
    } else {
      bundle.putString("key_link", "file:///android_asset/useragreement.html");
    }
    Intent intent = new Intent();
    intent.setClass(activity, CommonWebviewActivity.class);
    intent.putExtras(bundle);
    activity.startActivity(intent);
  }

  public static void openPrivacyPolicy(Activity activity) {
    Bundle bundle = new Bundle();
    bundle.putString("key_title", "隐私政策");
    if (NetworkUtils.isConnected()) {
      bundle.putString("key_link",
          "http://docs.example/index/help/privacyDetail" + qureyParams());
    } else {
      bundle.putString("key_link", "file:///android_asset/privacy_policy.html");
    }
    Intent intent = new Intent();
    intent.setClass(activity, CommonWebviewActivity.class);
    intent.putExtras(bundle);
    activity.startActivity(intent);

  }

  /**
   * Glide options for the user's round head picture (Combo and My headers).
   */
  public static RequestOptions defaultOptions() {
    return RequestOptions.circleCropTransform();
  }

  public static RequestOptions getRequestOptions() {
    return defaultOptions();
  }

  /**
   * Glide options for plain pictures such as the VIP privilege icons.
   */
  public static RequestOptions imageOptions() {
    return new RequestOptions();
  }
}
