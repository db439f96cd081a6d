/*
 * Two-row popup for switching the flashlight on or off, with one icon per row showing which state
 * is current. The constructor inflates the flash layout, finds the two rows and their icons, and
 * makes each row dismiss the popup before calling the matching OnFlashlightClickListener method.
 * Clicking a row does not change the icons; they change only through setFlashOn, which the
 * constructor calls to start in the off state. The show and dismiss animations use the same pair
 * of vertical translate values in reverse order.
 */
package cn.daltaro.zldkj.baselibrary.scaner.mvp.ui.commom.popup;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.zalmevex.ocr.scanner.R;

import login.ui.AnimationFactory;

import razerdp.basepopup.BasePopupWindow;

import cn.daltaro.zldkj.baselibrary.scaner.widget.DebouncedClickListener;

public class CameraTopFlashlightPopup extends BasePopupWindow {

    public View contentView;
    public ImageView flashOpenIcon;
    public ImageView flashCloseIcon;
    public OnFlashlightClickListener listener;

    public CameraTopFlashlightPopup(Context context) {
        super(context);
        setContentView(onCreateContentView());
        LinearLayout openLayout = findViewById(R.id.ll_container_open);
        LinearLayout closeLayout = findViewById(R.id.ll_container_close);
        flashOpenIcon = findViewById(R.id.iv_open_flash);
        flashCloseIcon = findViewById(R.id.iv_close_flash);
        openLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
                if (listener != null){
                    listener.onOpenClick();
                }
            }
        });
        closeLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
                if (listener != null){
                    listener.onCloseClick();
                }
            }
        });
        // Sets the initial state, with the close row marked selected.
        setFlashOn(false);
    }

    @Override
    public Animation onCreateShowAnimation() {
        return AnimationFactory.createVerticalTranslate(-1.0F, 0.0F);
    }


    /**
     * true gives camera_selec to the open icon and camera_unselec to the close icon, and false
     * swaps them, so exactly one row looks selected at a time.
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

    /**
     * Replaces any earlier listener, and passing null makes both rows only close the popup.
     */
    public void setOnItemClickListener(OnFlashlightClickListener listener){
        this.listener = listener;
    }

    public View onCreateContentView() {
        contentView = createPopupById(R.layout.popup_camera_top_flash);
        return contentView;
    }

    @Override
    public Animation onCreateDismissAnimation() {
        return AnimationFactory.createVerticalTranslate(0.0F, -1.0F);
    }

    public interface OnFlashlightClickListener {
        void onOpenClick();
        void onCloseClick();
    }
}
