/*
 * Notice popup with a title, a message and one OK button that closes it, with setNoticeText
 * filling the two texts after construction.
 */
package cn.daltaro.zldkj.baselibrary.scaner.mvp.ui.commom.popup;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.zalmevex.ocr.scanner.R;

import razerdp.basepopup.BasePopupWindow;

import cn.daltaro.zldkj.baselibrary.scaner.widget.DebouncedClickListener;

public class ComboNoticePop extends BasePopupWindow {

    public TextView titleView;
    public TextView messageView;

    public ComboNoticePop(Context context) {
        super(context);
        setContentView(onCreateContentView());
        initViews();
    }

    /**
     * Because the method is final, a subclass cannot override a method that the constructor calls
     * before the subclass's own fields are initialised.
     */
    public final void initViews(){
        titleView = findViewById(R.id.tv_title);
        messageView = findViewById(R.id.tv_content);
        findViewById(R.id.tv_ok).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
            }
        });
    }

    public void setNoticeText(String title,String message){
        // Each view is checked on its own, so if one lookup returned null the other text is still
        // set.
        if (titleView != null){
            titleView.setText(title);
        }
        if (messageView != null){
            messageView.setText(message);
        }
    }

    public View onCreateContentView() {
        return createPopupById(R.layout.pop_combo_notice);
    }
}
