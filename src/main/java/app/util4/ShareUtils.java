/*
 * Shares text, images, web links and files in two ways. One goes through a third-party SDK's
 * ShareAction for a chosen SHARE_MEDIA platform, with results shown as toasts on a BaseActivity.
 * The other goes through the system share sheet using FileProvider content URIs. The system path
 * needs a FileProvider declared under the package name plus FILE_PROVIDER_SUFFIX, since getUri
 * builds every file URI that way. Text can also be copied to the clipboard.
 */
package app.util4;

import cn.daltaro.zldkj.baselibrary.scaner.base.BaseActivity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

public class ShareUtils {
    
    /**
     * The listener ignores onStart and shows a toast through the passed activity for success,
     * failure and cancellation; the other SDK methods below use the same listener shape.
     */
    public static void shareText(BaseActivity baseActivity, String shareContent, SHARE_MEDIA shareMedia) {
        new ShareAction(baseActivity).setPlatform(shareMedia)
                .withText(shareContent)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        baseActivity.showToast("分享成功");
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        baseActivity.showToast("分享失败");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        baseActivity.showToast("分享取消");
                    }
                })
                .share();
    }

    /**
     * The same drawable resource is used for both the image and its thumbnail, and the text is
     * sent with it.
     */
    public static void shareImageWithText(BaseActivity baseActivity, String shareContent, SHARE_MEDIA shareMedia, int resId) {
        
        UMImage umImage = new UMImage(baseActivity, resId);
        UMImage thumbImage = new UMImage(baseActivity, resId);
        umImage.setThumb(thumbImage);
        
        new ShareAction(baseActivity).setPlatform(shareMedia)
                .withMedia(umImage)
                .withText(shareContent)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        baseActivity.showToast("分享成功");
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        baseActivity.showToast("分享失败");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        baseActivity.showToast("分享取消");
                    }
                })
                .share();
    }

    /**
     * Shares a link card: the URL with a title, a description and a thumbnail built from the
     * drawable resource.
     */
    public static void shareWebLink(BaseActivity baseActivity, int resId, String shareTitle, String shareText, String shareUrl, SHARE_MEDIA shareMedia) {
        UMImage shareImg = new UMImage(baseActivity, resId);
        // UMWeb holds the link; the text is attached as its description rather than through
        // withText.
        UMWeb umWeb = new UMWeb(shareUrl);
        umWeb.setTitle(shareTitle);
        umWeb.setThumb(shareImg);
        umWeb.setDescription(shareText);
        
        new ShareAction(baseActivity).setPlatform(shareMedia)
                .withMedia(umWeb)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        baseActivity.showToast("分享成功");
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        baseActivity.showToast("分享失败");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        baseActivity.showToast("分享取消");
                    }
                })
                .share();
    }

    /**
     * Uses the full file as the image and a thumbnail derived from it by
     * ImagePathResolver.getThumbnail.
     */
    public static void shareImageWithThumb(BaseActivity baseActivity, final SHARE_MEDIA shareMedia, File file) {
        UMImage umImage = new UMImage(baseActivity, file);
        UMImage thumbImage = new UMImage(baseActivity, ImagePathResolver.getThumbnail(baseActivity, file));
        umImage.setThumb(thumbImage);
        
        new ShareAction(baseActivity).setPlatform(shareMedia)
                .withMedia(umImage)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        baseActivity.showToast("分享成功");
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        baseActivity.showToast("分享失败");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        baseActivity.showToast("分享取消");
                    }
                })
                .share();
    }

    /**
     * Sends the raw file with no text or thumbnail, unlike the image variants.
     */
    public static void shareFile(BaseActivity baseActivity, final SHARE_MEDIA shareMedia, File file) {
        
        new ShareAction(baseActivity).setPlatform(shareMedia)
                .withFile(file)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        baseActivity.showToast("分享成功");
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        baseActivity.showToast("分享失败");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        baseActivity.showToast("分享取消");
                    }
                })
                .share();
    }

    /** Authority of the manifest's FileProvider (res/xml/file_paths). */
    public static final String FILE_PROVIDER_SUFFIX = ".fileprovider";

    /** Sends one file through the system share sheet, typed by its extension. */
    public static void shareFile(Activity activity, String path) {
        // Wrapping the path in a one-element list sends it down shareFiles' single-file branch, so
        // its type comes from getMimeType.
        shareFiles(activity, Collections.singletonList(new File(path)));
    }

    /** Sends one image through the system share sheet. */
    public static void shareImage(Activity activity, String path) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The generic image type is set without checking the file's extension.
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, getUri(activity, new File(path)));
        // The read grant lets the chosen receiver open the content URI, which it otherwise could
        // not access.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, "分享"));
    }

    /**
     * Sends the files through the system share sheet: one file with ACTION_SEND, several with
     * ACTION_SEND_MULTIPLE. An empty list only shows a toast.
     */
    public static void shareFiles(Activity activity, List<File> files) {
        if (files == null || files.isEmpty()) {
            // A plain Activity has no showToast, so the toast goes through ToastUtils.
            com.blankj.utilcode.util.ToastUtils.showShort("没有可分享的文件");
            return;
        }
        Intent intent;
        if (files.size() == 1) {
            intent = new Intent(Intent.ACTION_SEND);
            // Single file: the URI goes in as one EXTRA_STREAM value, while the multiple branch
            // passes an ArrayList under the same key.
            intent.putExtra(Intent.EXTRA_STREAM, getUri(activity, files.get(0)));
            intent.setType(getMimeType(files.get(0)));
        } else {
            // Collects one content URI per file, in list order.
            ArrayList<Uri> uris = new ArrayList<>();
            String type = null;
            for (File file : files) {
                uris.add(getUri(activity, file));
                String fileType = getMimeType(file);
                type = type == null || type.equals(fileType) ? fileType : "*/*";
            }
            intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            intent.setType(type);
        }
        // Grants the receiver read access to the content URIs placed in EXTRA_STREAM.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // createChooser shows the app picker each time instead of reusing a default handler.
        activity.startActivity(Intent.createChooser(intent, "分享"));
    }

    /** Sends plain text through the system share sheet. */
    public static void shareText(Activity activity, String text) {
        // No URI grant is needed because only text is sent.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, "分享"));
    }

    /** Puts the text on the clipboard. */
    public static void copyText(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces any current primary clip; "text" is only the clip's label.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    public static Uri getUri(Context context, File file) {
        // FileProvider.getUriForFile throws IllegalArgumentException when the file lies outside
        // the paths configured for that authority.
        return FileProvider.getUriForFile(context, context.getPackageName() + FILE_PROVIDER_SUFFIX, file);
    }

    private static String getMimeType(File file) {
        String name = file.getName();
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return type == null ? "*/*" : type;
    }
}
