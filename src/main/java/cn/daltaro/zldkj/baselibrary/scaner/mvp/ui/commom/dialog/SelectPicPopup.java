/*
 * Bottom-anchored popup offering three picture sources plus cancel, sliding up on show and down on
 * dismiss. The constructor builds the content view, looks up the option views and wires each one
 * to a handler. Each handler forwards the choice to the Listener given by setListener, which must
 * be set before any option is tapped. The chosen maximum picture count is stored with the popup.
 */
package cn.daltaro.zldkj.baselibrary.scaner.mvp.ui.commom.dialog;

import android.animation.Animator;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.daltaro.zldkj.baselibrary.scaner.base.BaseActivity;

import cn.zalmevex.ocr.scanner.R;

import login.ui.AnimationFactory;

import razerdp.basepopup.BasePopupWindow;

public class SelectPicPopup extends BasePopupWindow {
    public View popupView;

    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_ALBUM = 2;
    public static final int TYPE_MIXED = 3;
    public static final int TYPE_NONE = 0;
    public static final int REQUEST_CODE = 101;
    public static final String MAX_COUNT_KEY = "max_count";
    public BaseActivity activity;
    public int maxCount = 9; // 默认最大选择图片数量
    public TextView titleView;
    public TextView xcdrView;
    public TextView wddrView;
    public TextView xjpzView;
    public Listener listener;

    public SelectPicPopup(BaseActivity context) {
        // Delegates with a limit of 9, then keeps the activity reference, which only this
        // constructor sets.
        this(context, 9);
        activity = context;

    }

    public SelectPicPopup(BaseActivity context, int maxCount) {
        super(context);
        // Must come before the lookups below, because onCreateContentView assigns popupView, which
        // they read.
        setContentView(onCreateContentView());
        setPopupGravity(Gravity.BOTTOM);
        this.maxCount = maxCount;
        titleView=(TextView) findViewById(R.id.tv_title);
        xcdrView=popupView.findViewById(R.id.tv_xcdr);
        wddrView=popupView.findViewById(R.id.tv_wddr);
        xjpzView=popupView.findViewById(R.id.tv_xjpz);
        xcdrView.setOnClickListener(this::onXcdrClick);
        wddrView.setOnClickListener(this::onWddrClick);
        xjpzView.setOnClickListener(this::onXjpzClick);
        popupView.findViewById(R.id.tv_cancel).setOnClickListener(this::onCancelClick);
    }

    private void onXcdrClick(View view){
        listener.onXcdrSelected();
    }

    private void onWddrClick(View view) {
        // Dismisses before notifying, so the listener runs while the popup is already closing.
        dismiss();
        listener.onWddrSelected();
    }

    private void onXjpzClick(View view) {
        dismiss();
        listener.onXjpzSelected();
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    @Override
    public Animator onCreateShowAnimator() {
        return AnimationFactory.createSlideUpAnimator(popupView);
    }

    public View onCreateContentView() {
        popupView = createPopupById(R.layout.popup_file_select);
        return popupView;
    }

    @Override
    public Animator onCreateDismissAnimator() {
        return AnimationFactory.createSlideDownAnimator(popupView);
    }
    public void setListener(Listener listener){
        this.listener=listener;
    }

    public void setTitle(String title){
        titleView.setText(title);
    }



    /**
     * Callbacks for the three options; the wddr and xjpz choices arrive after dismiss() has been
     * called.
     */
    public interface Listener {
        void onXcdrSelected();
        void onWddrSelected();

        void onXjpzSelected();
    }

}
