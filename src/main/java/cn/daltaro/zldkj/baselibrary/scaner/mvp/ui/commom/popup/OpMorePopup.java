/*
 * Popup with copy, move and delete rows that forwards each tap to an OnOpMoreClickListener. The
 * constructor inflates the layout, keeps the three rows in public fields, and attaches one click
 * handler per row. Move and delete dismiss the popup before calling back, while copy only calls
 * back. Its show and dismiss translate values are positive, the opposite sign to the camera popups
 * in this package.
 */
package cn.daltaro.zldkj.baselibrary.scaner.mvp.ui.commom.popup;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import cn.zalmevex.ocr.scanner.R;

import login.ui.AnimationFactory;

import cn.daltaro.zldkj.baselibrary.scaner.widget.DebouncedClickListener;

import razerdp.basepopup.BasePopupWindow;

public class OpMorePopup extends BasePopupWindow {

    public View contentView;
    /**
     * These are public fields, unlike the row locals in the camera popups, so callers can reach
     * the rows after construction.
     */
    public LinearLayout moveLayout,copyLayout,deleteLayout;
    public OnOpMoreClickListener listener;

    public OpMorePopup(Context context) {
        super(context);
        setContentView(onCreateContentView());
        moveLayout = findViewById(R.id.ll_menu_move);
        copyLayout = findViewById(R.id.ll_menu_copy);
        deleteLayout = findViewById(R.id.ll_menu_del);


        copyLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                if (null != listener) {
                    listener.onCopyClick();
                }
            }
        });

        moveLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
                if (null != listener) {
                    listener.onMoveClick();
                }
            }
        });
        deleteLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
                if (null != listener) {
                    listener.onDeleteClick();
                }
            }
        });
    }

    @Override
    public Animation onCreateShowAnimation() {
        // Translates from 1.0F to 0.0F on show, mirrored by 0.0F to 1.0F on dismiss.
        return AnimationFactory.createVerticalTranslate(1.0F, 0.0F);
    }

    /**
     * A null listener makes every row do nothing except the dismiss in the move and delete
     * handlers.
     */
    public void setListener(OnOpMoreClickListener listener) {
        this.listener = listener;
    }

    public View onCreateContentView() {
        contentView = createPopupById(R.layout.popup_op_more);
        return contentView;
    }

    @Override
    public Animation onCreateDismissAnimation() {
        return AnimationFactory.createVerticalTranslate(0.0F, 1.0F);
    }

    public interface OnOpMoreClickListener {
        void onCopyClick();

        void onMoveClick();

        void onDeleteClick();
    }
}
