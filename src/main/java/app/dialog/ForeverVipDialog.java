/*
 * Presents a non-cancelable promotional dialog whose image and caption come from a
 * GoodsDetailForeverBean passed to showGoods. The image is loaded with Glide. Once it is ready,
 * the view's height is recomputed so the picture keeps its aspect ratio at the view's current
 * width. The close icon only dismisses the dialog. Tapping the caption dismisses it and then calls
 * ForeverVipListener.onConfirm. It is built on the platform AlertDialog rather than the AppCompat
 * one.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import cn.zalmevex.ocr.scanner.R;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.main.GoodsDetailForeverBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import cn.daltaro.zldkj.baselibrary.scaner.widget.DebouncedClickListener;
import com.bumptech.glide.request.target.Target;

public class ForeverVipDialog {
    public Context context;
    public AlertDialog dialog;
    public ImageView marketingImage;
    public TextView marketingText;
    public ForeverVipListener listener;

    public ForeverVipDialog(Context context) {
        this.context = context;
        initView();
    }

    /**
     * Reports the state of the underlying platform dialog.
     */
    public boolean isShowing() {
        return dialog.isShowing();
    }

    /**
     * The image load is asynchronous, so the caption set below appears right away and the image
     * fills in later.
     */
    public void showGoods(GoodsDetailForeverBean goodsDetailForeverBean) {
        Glide.with(context).load(goodsDetailForeverBean.getMarketing_img_url()).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Returning false lets Glide handle the failure in its usual way; the view keeps
                // its current size.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // Keeps the aspect ratio at the current view width: a 600×400 drawable in a
                // 900-pixel-wide view gets a height of 400 × 900 / 600 = 600. Multiplying before
                // dividing avoids integer truncation of the ratio.
                int width = marketingImage.getWidth();
                int height = resource.getIntrinsicHeight() * width / resource.getIntrinsicWidth();
                ViewGroup.LayoutParams layoutParams = marketingImage.getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = height;
                marketingImage.setLayoutParams(layoutParams);
                // Returning false lets Glide go on to set the drawable into marketingImage.
                return false;
            }
        }).into(marketingImage);
        marketingText.setText(goodsDetailForeverBean.getMarketing_text());

    }

    public void setListener(ForeverVipListener listener) {
        this.listener = listener;
    }

    /**
     * Closes the dialog without any listener callback.
     */
    public void dismiss2() {
        dialog.dismiss();
    }

    public void show() {
        dialog.show();
        int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = (int) (widthPixels * 0.85);   //宽度设置为屏幕宽度的0.85
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setAttributes(p);     //设置生效
        // A ColorDrawable created without a color is transparent, so this replaces the window's
        // default dialog background.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
    }

    public final void initView() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_home_forever_vip, null, false);
        builder.setView(view);
        view.findViewById(R.id.iv_close).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View view) {
                dialog.dismiss();
            }
        });
        // tv_vip is both the caption filled by showGoods and the confirm control. The dialog
        // closes before onConfirm runs.
        view.findViewById(R.id.tv_vip).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View view) {
                dialog.dismiss();
                if (listener != null) listener.onConfirm();
            }
        });
        marketingImage = view.findViewById(R.id.iv_vip);
        marketingText = view.findViewById(R.id.tv_vip);
        dialog = builder.create();
        // Outside touch and back press are both disabled, so only the two controls or dismiss2
        // close the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
    }

    public interface ForeverVipListener {
        void onConfirm();
    }
}
