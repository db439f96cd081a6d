/*
 * A bottom popup that asks how to share: as JPG, PDF or ZIP, or by previewing the PDF. Each of
 * these four options dismisses the popup when clicked and then calls the matching ShareWayListener
 * method if one is set; cancel only dismisses. showPicInfo fills two optional info lines before
 * the popup is shown.
 */
package cn.daltaro.zldkj.baselibrary.scaner.mvp.ui.commom.popup;

import android.animation.Animator;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zalmevex.ocr.scanner.R;

import cn.daltaro.zldkj.baselibrary.scaner.widget.DebouncedClickListener;

import login.ui.AnimationFactory;

import razerdp.basepopup.BasePopupWindow;

public class ShareWaySelecPopup extends BasePopupWindow {
    public TextView titleText;
    public LinearLayout jpgContainer;
    public LinearLayout pdfContainer;
    public LinearLayout zipContainer;
    public TextView cancelText;
    public TextView picNumText;
    public TextView picShareHitText;

    public TextView pdfPreviewText;
    public View contentView;

    public ShareWayListener listener;


    public ShareWaySelecPopup(Context context) {
        super(context);
        // The views are looked up on the layout inflated here. onCreateContentView also stores the
        // layout's root in contentView for the animators.
        setContentView(onCreateContentView());
        titleText = (TextView) findViewById(R.id.tv_title);
        jpgContainer = (LinearLayout) findViewById(R.id.ll_container_jpgshare);
        pdfContainer = (LinearLayout) findViewById(R.id.ll_container_pdfshare);
        zipContainer = (LinearLayout) findViewById(R.id.ll_container_zipshare);
        pdfPreviewText = (TextView) findViewById(R.id.tv_pdf_preview);
        cancelText = (TextView) findViewById(R.id.tv_cancel);
        picNumText = (TextView) findViewById(R.id.tv_pic_num);
        picShareHitText = (TextView) findViewById(R.id.tv_pic_share_hit);


        cancelText.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
            }
        });
        // dismiss runs before the callback, so anything the listener opens comes after this
        // popup's dismiss has been requested.
        jpgContainer.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
                if (ShareWaySelecPopup.this.listener != null) {
                    ShareWaySelecPopup.this.listener.onJpgShare();
                }
            }
        });
        pdfContainer.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
                if (ShareWaySelecPopup.this.listener != null) {
                    ShareWaySelecPopup.this.listener.onPdfShare();
                }
            }
        });
        zipContainer.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
                if (ShareWaySelecPopup.this.listener != null) {
                    ShareWaySelecPopup.this.listener.onZipShare();
                }
            }
        });

        pdfPreviewText.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
                if (ShareWaySelecPopup.this.listener != null) {
                    ShareWaySelecPopup.this.listener.onPdfPreview();
                }
            }
        });
    }


    /**
     * Each flag controls one line on its own. Text is written only when a line is shown, so hiding
     * a line keeps its earlier text. For example, showPicInfo(true, false, "3", null) shows "3"
     * and hides the hint line without touching its text.
     */
    public void showPicInfo(boolean showPicNum, boolean showShareHit, String picNum, String shareHit) {
        if (showPicNum) {
            picNumText.setVisibility(View.VISIBLE);
            picNumText.setText(picNum);
        } else {
            picNumText.setVisibility(View.GONE);
        }
        if (showShareHit) {
            picShareHitText.setVisibility(View.VISIBLE);
            picShareHitText.setText(shareHit);
        } else {
            picShareHitText.setVisibility(View.GONE);
        }
    }

    /**
     * Handlers read the listener when a click happens. While it is null, every option only
     * dismisses.
     */
    public void setOnShareWaySelecClickListener(ShareWayListener listener) {
        this.listener = listener;
    }

    public View onCreateContentView() {
        contentView = createPopupById(R.layout.popup_share_way);
        return contentView;
    }

    @Override
    public Animator onCreateShowAnimator() {
        return AnimationFactory.createSlideUpAnimator(contentView);
    }

    @Override
    public Animator onCreateDismissAnimator() {
        return AnimationFactory.createSlideDownAnimator(contentView);
    }

    /**
     * One method per option row, each called after the popup's dismiss; cancel maps to none of
     * them.
     */
    public interface ShareWayListener {
        void onJpgShare();
        void onPdfShare();
        void onZipShare();
        void onPdfPreview();
    }

}
