/*
 * Builds a share menu from the popup_document_nav_share layout with three rows. Each row's handler
 * runs dismiss() and then, if listener is set, the matching OnNavShareClickListener method.
 * onCreateContentView() inflates the content and stores rootView before the constructor's
 * findViewById lookups. Show and dismiss use the same paired vertical translations as
 * DocumentNavMorePopup.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.common.popupwindows;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import cn.zalmevex.ocr.scanner.R;

import login.ui.AnimationFactory;

import razerdp.basepopup.BasePopupWindow;

import cn.daltaro.zldkj.baselibrary.scaner.widget.DebouncedClickListener;

/**
 * Share menu with three targets: pdf, pictures and ocr text. Each row calls dismiss() before the
 * listener.
 */
public class DocumentNavSharePopup extends BasePopupWindow {
    /**
     * Assigned only in onCreateContentView(), which the constructor calls right after
     * super(context).
     */
    public View rootView;

    /**
     * Null until setOnPopupClickListener is called, and while it is null every row only dismisses.
     */
    public OnNavShareClickListener listener;

    /**
     * Call setOnPopupClickListener after construction to receive row clicks.
     */
    public DocumentNavSharePopup(Context context) {
        super(context);
        setContentView(onCreateContentView());

        // These ids must exist in popup_document_nav_share. A missing id leaves the local null,
        // and its setOnClickListener call below would then throw.
        LinearLayout pdfLayout = (LinearLayout) findViewById(R.id.ll_menu_share_pdf);
        LinearLayout picLayout = (LinearLayout) findViewById(R.id.ll_menu_share_pic);
        LinearLayout ocrLayout = (LinearLayout) findViewById(R.id.ll_menu_share_ocr);

        pdfLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
                if (listener != null){
                    listener.onPdfShareClick();
                }
            }
        });

        picLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
                if (listener != null){
                    listener.onPicShareClick();
                }
            }
        });

        ocrLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
                if (listener != null){
                    listener.onOcrShareClick();
                }
            }
        });
    }

    // Show animation: slides in from above
    @Override
    public Animation onCreateShowAnimation() {
        // Values run from -1.0F to 0.0F, and dismiss uses the reverse pair.
        return AnimationFactory.createVerticalTranslate(-1.0F, 0.0F);
    }

    // Dismiss animation: slides out upwards
    @Override
    public Animation onCreateDismissAnimation() {
        return AnimationFactory.createVerticalTranslate(0.0F, -1.0F);
    }

    // Inflates the popup's content layout
    public View onCreateContentView() {
        // Setting rootView inside the call made from the constructor means the field is already
        // assigned by the time setContentView receives it.
        rootView = createPopupById(R.layout.popup_document_nav_share);
        return rootView;
    }


    /**
     * Replaces any earlier listener with the given one, which may be null.
     */
    public void setOnPopupClickListener(OnNavShareClickListener onNavSharelistener){
        this.listener = onNavSharelistener;
    }

    /**
     * Declared in a different order from the rows, which are wired pdf, pic, ocr. Each handler
     * calls its method by name, so the order here has no effect.
     */
    public interface OnNavShareClickListener{
        void onPicShareClick();

        void onOcrShareClick();

        void onPdfShareClick();
    }
}
