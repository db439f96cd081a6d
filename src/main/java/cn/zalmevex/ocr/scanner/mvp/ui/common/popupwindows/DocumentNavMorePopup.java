/*
 * Builds a menu popup from the popup_document_nav_more layout with six action rows. The
 * constructor inflates the content through onCreateContentView(), which stores rootView, then
 * looks up each row with findViewById. Each row gets a handler that runs dismiss() and then the
 * matching OnNavMoreClickListener method. Unlike DetailMorePopup and FileMorePopup, it overrides
 * the Animation hooks instead of the Animator ones, using vertical translations whose from and to
 * values are swapped between show and dismiss.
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
 * Top menu of document actions, shown with a translate animation. Every row calls dismiss()
 * first, then the matching listener method if a listener is set.
 */
public class DocumentNavMorePopup extends BasePopupWindow {
    /**
     * Set only in onCreateContentView(), which the constructor calls right after
     * super(context).
     */
    public View rootView;

    /**
     * Null until setOnPopupClickListener is called. Until then, rows still run dismiss().
     */
    public OnNavMoreClickListener listener;
    /**
     * Rows are held only in locals, and the class keeps no field for any of them. There is no
     * cancel view in this popup.
     */
    public DocumentNavMorePopup(Context context) {
        super(context);
        setContentView(onCreateContentView());
        LinearLayout batchLayout = (LinearLayout) findViewById(R.id.ll_menu_batch);
        LinearLayout albumImportLayout = (LinearLayout) findViewById(R.id.ll_menu_album_import);
        LinearLayout sortLayout = (LinearLayout) findViewById(R.id.ll_menu_sort);
        LinearLayout pdfLayout = (LinearLayout) findViewById(R.id.ll_menu_pdf);
        LinearLayout ocrLayout = (LinearLayout) findViewById(R.id.ll_menu_ocr);
        LinearLayout saveAlbumLayout = (LinearLayout) findViewById(R.id.ll_menu_save_album);

        batchLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
                if (listener != null){
                    listener.onBatchClick();
                }
            }
        });

        albumImportLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
                if (listener != null){
                    listener.onAlbumImportClick();
                }
            }
        });

        sortLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
                if (listener != null){
                    // The sort row calls sort(), the one interface method not named in the
                    // on...Click form.
                    listener.sort();
                }
            }
        });

        pdfLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
                if (listener != null){
                    listener.onPdfClick();
                }
            }
        });

        ocrLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
                if (listener != null){
                    listener.onOcrClick();
                }
            }
        });

        saveAlbumLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
                if (listener != null){
                    listener.onSaveAlbumClick();
                }
            }
        });
    }

    // Show animation: slides in from above
    @Override
    public Animation onCreateShowAnimation() {
        // Translates from -1.0F to 0.0F. onCreateDismissAnimation uses the same pair reversed,
        // 0.0F to -1.0F, so dismiss ends where show began.
        return AnimationFactory.createVerticalTranslate(-1.0F, 0.0F);
    }

    // Dismiss animation: slides out upwards
    @Override
    public Animation onCreateDismissAnimation() {
        return AnimationFactory.createVerticalTranslate(0.0F, -1.0F);
    }

    // Inflates the popup's content layout
    public View onCreateContentView() {
        // createPopupById inflates the layout. The constructor passes the result to setContentView
        // before any findViewById lookup, so the rows are found inside this content.
        rootView = createPopupById(R.layout.popup_document_nav_more);
        return rootView;
    }

    /**
     * Replaces any earlier listener. Passing null returns every row to dismiss-only behaviour.
     */
    public void setOnPopupClickListener(OnNavMoreClickListener listener){
        this.listener = listener;
    }

    /**
     * Method order matches the row order wired in the constructor: batch, album import, sort, pdf,
     * ocr, save to album.
     */
    public interface OnNavMoreClickListener{
        void onBatchClick();
        void onAlbumImportClick();
        void sort();
        void onPdfClick();
        void onOcrClick();
        void onSaveAlbumClick();
    }
}
