/*
 * Shows a two-row popup for turning automatic edge cutting on or off. It inflates the same layout
 * the flashlight popup uses and relabels it in code with cut icons and text. The constructor
 * inflates the view through onCreateContentView, looks up the rows and icons, and wires each row
 * to dismiss the popup and then call the matching OnCutClickListener method. The flash icon pair
 * is a selected/unselected pair driven by setFlashOn, and it starts in the off state. The show and
 * dismiss animations use the same pair of vertical translate values in reverse order.
 */
package cn.daltaro.zldkj.baselibrary.scaner.mvp.ui.commom.popup;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zalmevex.ocr.scanner.R;

import login.ui.AnimationFactory;

import razerdp.basepopup.BasePopupWindow;

import cn.daltaro.zldkj.baselibrary.scaner.widget.DebouncedClickListener;

public class CameraAutoCutPopup extends BasePopupWindow {

    public View contentView;
    public ImageView flashOpenIcon;
    public ImageView flashCloseIcon;
    public ImageView cutOpenIcon;
    public ImageView cutCloseIcon;
    public OnCutClickListener itemClickListener;

    /**
     * Views are looked up after setContentView(onCreateContentView()), so the layout is already
     * attached when the constructor body runs.
     */
    public CameraAutoCutPopup(Context context) {
        super(context);
        setContentView(onCreateContentView());
        LinearLayout openLayout = findViewById(R.id.ll_container_open);
        LinearLayout closeLayout = findViewById(R.id.ll_container_close);
        flashOpenIcon = findViewById(R.id.iv_open_flash);
        flashCloseIcon = findViewById(R.id.iv_close_flash);
        cutOpenIcon = findViewById(R.id.iv_open);
        cutCloseIcon = findViewById(R.id.iv_close);
        // These use the same ids as cutOpenIcon and cutCloseIcon, so the locals and the fields
        // refer to the views that adjustIconPadding later pads.
        ImageView openIcon = findViewById(R.id.iv_open);
        ImageView closeIcon = findViewById(R.id.iv_close);
        TextView openText = findViewById(R.id.tv_open);
        TextView closeText = findViewById(R.id.tv_close);
        openIcon.setImageResource(R.mipmap.top_cut);
        closeIcon.setImageResource(R.mipmap.top_nocut);
        openText.setText("开启自动裁边");
        closeText.setText("关闭自动裁边");
        openLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                // Dismiss is requested before the callback runs, and with no listener set the
                // click only closes the popup.
                dismiss();
                if (itemClickListener != null){
                    itemClickListener.onOpenClick();
                }
            }
        });
        closeLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
                if (itemClickListener != null){
                    itemClickListener.onCloseClick();
                }
            }
        });
        // Starts with the close-flash icon showing camera_selec and the open-flash icon showing
        // camera_unselec.
        setFlashOn(false);
    }

    @Override
    public Animation onCreateShowAnimation() {
        return AnimationFactory.createVerticalTranslate(-1.0F, 0.0F);
    }

    public void adjustIconPadding(){
        // setPadding takes raw pixels, so 7 is not scaled by screen density, and only the two cut
        // icons are padded.
        cutOpenIcon.setPadding(7,7,7,7);
        cutCloseIcon.setPadding(7,7,7,7);
    }

    /**
     * Exactly one flash icon gets camera_selec: true gives it to the open icon, false gives it to
     * the close icon.
     */
    public void setFlashOn(boolean isFlashOn){
        if (isFlashOn){
            flashOpenIcon.setImageResource(R.mipmap.camera_selec);
            flashCloseIcon.setImageResource(R.mipmap.camera_unselec);
        } else {
            flashOpenIcon.setImageResource(R.mipmap.camera_unselec);
            flashCloseIcon.setImageResource(R.mipmap.camera_selec);
        }
    }

    public void setOnItemClickListener(OnCutClickListener listener){
        this.itemClickListener = listener;
    }

    public View onCreateContentView() {
        contentView = createPopupById(R.layout.popup_camera_top_flash);
        return contentView;
    }

    @Override
    public Animation onCreateDismissAnimation() {
        return AnimationFactory.createVerticalTranslate(0.0F, -1.0F);
    }

    public interface OnCutClickListener {
        void onOpenClick();
        void onCloseClick();
    }
}
