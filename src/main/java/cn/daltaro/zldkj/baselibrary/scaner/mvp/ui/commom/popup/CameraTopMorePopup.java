/*
 * Popup menu with two rows, one for grid lines and one for the level view, that forwards each tap
 * to an OnMoreClickListener. The constructor inflates the layout and wires each row to dismiss
 * first and then call its callback. The popup holds no on/off state for either option, so any
 * toggling is left to the listener. The show and dismiss animations use the same pair of vertical
 * translate values in reverse order.
 */
package cn.daltaro.zldkj.baselibrary.scaner.mvp.ui.commom.popup;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import cn.zalmevex.ocr.scanner.R;

import login.ui.AnimationFactory;

import razerdp.basepopup.BasePopupWindow;

import cn.daltaro.zldkj.baselibrary.scaner.widget.DebouncedClickListener;

public class CameraTopMorePopup extends BasePopupWindow {

    public View contentView;
    public OnMoreClickListener listener;

    public CameraTopMorePopup(Context context) {
        super(context);
        setContentView(onCreateContentView());
        LinearLayout gridlineLayout = findViewById(R.id.ll_container_gridline);
        LinearLayout levelviewLayout = findViewById(R.id.ll_container_levelview);
        gridlineLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                // Both rows dismiss before notifying, and a null listener makes the tap only close
                // the popup.
                dismiss();
                if (listener != null){
                    listener.onGridlineClick();
                }
            }
        });
        levelviewLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
                if (listener != null){
                    listener.onLevelViewClick();
                }
            }
        });
    }

    @Override
    public Animation onCreateShowAnimation() {
        // Translates from -1.0F to 0.0F on show, mirrored by 0.0F to -1.0F on dismiss.
        return AnimationFactory.createVerticalTranslate(-1.0F, 0.0F);
    }

    public void setOnItemClickListener(OnMoreClickListener listener){
        this.listener = listener;
    }

    public View onCreateContentView() {
        contentView = createPopupById(R.layout.popup_camera_top_more);
        return contentView;
    }

    @Override
    public Animation onCreateDismissAnimation() {
        return AnimationFactory.createVerticalTranslate(0.0F, -1.0F);
    }

    public interface OnMoreClickListener {
        void onGridlineClick();
        void onLevelViewClick();
    }
}
