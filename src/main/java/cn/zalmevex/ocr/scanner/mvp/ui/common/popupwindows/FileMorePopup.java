/*
 * Builds a file action sheet from the popup_more layout with eight option rows and a cancel view.
 * The constructor inflates the content through onCreateContentView(), which stores rootView, then
 * looks up every view through rootView and attaches handlers. Each option handler forwards to the
 * matching OnFileMoreClickListener method only when listener is non-null. Like DetailMorePopup, it
 * animates show and dismiss through Animator hooks built by AnimationFactory on rootView.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.common.popupwindows;

import android.animation.Animator;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zalmevex.ocr.scanner.R;

import login.ui.AnimationFactory;

import razerdp.basepopup.BasePopupWindow;

import cn.daltaro.zldkj.baselibrary.scaner.widget.DebouncedClickListener;

/**
 * File action sheet. Only the cancel view calls dismiss(). The other rows just forward to the
 * listener, which must handle closing the popup itself.
 */
public class FileMorePopup extends BasePopupWindow {

    /**
     * Set only in onCreateContentView(), which the constructor calls right after super(context)
     * before it reads the field.
     */
    public View rootView;

    /**
     * Assigned by setListener. Handlers read it on every click, so swapping it later redirects all
     * rows without rewiring them.
     */
    public FileMorePopup.OnFileMoreClickListener listener;

    public FileMorePopup(Context context) {
        super(context);
        setContentView(onCreateContentView());
        // Every lookup goes through rootView, the view just passed to setContentView, so these ids
        // must belong to popup_more.
        LinearLayout renameLayout = (LinearLayout) rootView.findViewById(R.id.ll_more_rename);
        LinearLayout moveLayout = (LinearLayout) rootView.findViewById(R.id.ll_more_move);
        LinearLayout copyLayout = (LinearLayout) rootView.findViewById(R.id.ll_more_copy);
        LinearLayout deleteLayout = (LinearLayout) rootView.findViewById(R.id.ll_more_del);
        LinearLayout shareLayout = (LinearLayout) rootView.findViewById(R.id.ll_more_share);
        LinearLayout pdfLayout = (LinearLayout) rootView.findViewById(R.id.ll_more_pdf);
        LinearLayout ocrLayout = (LinearLayout) rootView.findViewById(R.id.ll_more_ocr);
        LinearLayout saveLayout = (LinearLayout) rootView.findViewById(R.id.ll_more_save);

        TextView cancelView = (TextView) rootView.findViewById(R.id.tv_cancel);

        // No dismiss() here or in the rows below. Tapping an option with no listener set does
        // nothing at all.
        renameLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                if (listener != null) {
                    listener.onRenameClick();
                }
            }
        });

        moveLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                if (listener != null) {
                    listener.onMoveClick();
                }
            }
        });

        copyLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                if (listener != null) {
                    listener.onCopyClick();
                }
            }
        });

        deleteLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                // Delete is forwarded exactly like the other rows, with no confirmation step in
                // this class.
                if (listener != null) {
                    listener.onDeleteClick();
                }
            }
        });

        shareLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                if (listener != null) {
                    listener.onShareClick();
                }
            }
        });

        pdfLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                if (listener != null) {
                    listener.onPdfClick();
                }
            }
        });

        ocrLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                if (listener != null) {
                    listener.onOcrClick();
                }
            }
        });

        saveLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                if (listener != null) {
                    listener.onSaveClick();
                }
            }
        });

        // The only path in this class that calls dismiss().
        cancelView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public Animator onCreateShowAnimator() {
        // Both animators read rootView, so they rely on the constructor having called
        // onCreateContentView().
        return AnimationFactory.createSlideUpAnimator(rootView);
    }

    @Override
    public Animator onCreateDismissAnimator() {
        return AnimationFactory.createSlideDownAnimator(rootView);
    }

    // Inflates the popup's content layout
    public View onCreateContentView() {
        // This must run before any rootView lookup in the constructor. The constructor ensures
        // that by calling it inside setContentView(...) on the first line after super.
        rootView = createPopupById(R.layout.popup_more);
        return rootView;
    }

    /**
     * Replaces any earlier listener. Passing null turns every option row into a no-op, while
     * cancel still dismisses.
     */
    public void setListener(FileMorePopup.OnFileMoreClickListener listener) {
        this.listener = listener;
    }

    /**
     * One method per option row, eight in all. Cancel has no method.
     */
    public interface OnFileMoreClickListener {
        void onRenameClick();

        void onMoveClick();

        void onCopyClick();

        void onDeleteClick();

        void onShareClick();

        void onPdfClick();

        void onOcrClick();

        void onSaveClick();
    }
}
