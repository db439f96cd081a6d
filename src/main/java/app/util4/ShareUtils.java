package app.util4;

import cn.daltaro.zldkj.baselibrary.scaner.base.BaseActivity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;

/**
 * Static helpers that share through the Umeng ShareAction and report the outcome as a toast on the
 * passed activity.
 */
public class ShareUtils {
    
    /**
     * Shares plain text only; every callback except onStart shows a toast on the same activity, so
     * it must still be alive when the result arrives.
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
     * The same drawable resource serves as both the shared image and its thumbnail.
     */
    public static void shareImageWithText(BaseActivity baseActivity, String shareContent, SHARE_MEDIA shareMedia, int resId) {
        
        UMImage umImage = new UMImage(baseActivity, resId);
        UMImage thumbImage = new UMImage(baseActivity, resId);
        // The thumbnail is attached before the image goes into the action, so it travels with the
        // media.
        umImage.setThumb(thumbImage);
        
        // Media and text are sent together; whether a platform shows both depends on the platform.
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
     * Shares a link card: the URL is the target, the resource image is its thumbnail, and the text
     * becomes the description.
     */
    public static void shareWebLink(BaseActivity baseActivity, int resId, String shareTitle, String shareText, String shareUrl, SHARE_MEDIA shareMedia) {
        UMImage shareImg = new UMImage(baseActivity, resId);
        UMWeb umWeb = new UMWeb(shareUrl);
        umWeb.setTitle(shareTitle);
        umWeb.setThumb(shareImg);
        umWeb.setDescription(shareText);
        
        // Only the web media is attached; the title and description ride inside it, not as
        // separate text.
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
     * The full file is shared while a thumbnail built by ImagePathResolver from the same file is
     * attached to it.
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
     * Sends the file itself with no thumbnail or text.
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
}
