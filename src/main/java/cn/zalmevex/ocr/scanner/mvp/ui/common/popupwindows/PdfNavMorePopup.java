/*
 * Shows a six-entry menu that slides down from the top and does no work of its own. Each entry
 * dismisses the popup and then forwards the tap to the matching method of an OnPopupClickListener.
 * The listener is read at tap time, so it can be set or replaced with setOnPopupClickListener at
 * any point before a tap. While it is null, taps only close the popup, so the owning screen
 * decides what batch, album import, sort, PDF, OCR and save-to-album actually do.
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

public class PdfNavMorePopup extends BasePopupWindow {

    public View contentView;
    public OnPopupClickListener clickListener;

    public PdfNavMorePopup(Context context) {
        super(context);
        // Inflates popup_pdf_nav_more first so the six lookups below find their views. Each result
        // is used without a null check, so the layout must define all six ids.
        setContentView(onCreateContentView());
        LinearLayout llMenuBatch     = (LinearLayout) findViewById(R.id.ll_menu_batch);
        LinearLayout llMenuAlbum     = (LinearLayout) findViewById(R.id.ll_menu_album_import);
        LinearLayout llMenuSort      = (LinearLayout) findViewById(R.id.ll_menu_sort);
        LinearLayout llMenuPdf      = (LinearLayout) findViewById(R.id.ll_menu_pdf);
        LinearLayout llMenuOcr      = (LinearLayout) findViewById(R.id.ll_menu_ocr);
        LinearLayout llMenuSaveAlbum      = (LinearLayout) findViewById(R.id.ll_menu_save_album);

        llMenuBatch.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                // Dismissing before the null check means the popup closes even when no listener
                // has been set.
                dismiss();
                if (clickListener != null) {
                    clickListener.onBatch();
                }
            }
        });

        llMenuAlbum.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
                if (clickListener != null) {
                    clickListener.onAlbumImport();
                }
            }
        });

        llMenuSort.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
                if (clickListener != null) {
                    // Sorting is left entirely to the listener: unlike NavMorePopup, nothing is
                    // stored or broadcast here.
                    clickListener.sort();
                }
            }
        });

        llMenuPdf.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
                if (clickListener != null) {
                    clickListener.onPdf();
                }
            }
        });

        llMenuOcr.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
                if (clickListener != null) {
                    clickListener.onOcr();
                }
            }
        });

        llMenuSaveAlbum.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
                if (clickListener != null) {
                    clickListener.onSaveAlbum();
                }
            }
        });
    }

    public View onCreateContentView() {
        contentView = createPopupById(R.layout.popup_pdf_nav_more);
        return contentView;
    }

    @Override
    public Animation onCreateShowAnimation() {
        // Uses the same slide as the main-list menu: it enters by translating from -1 to 0 and
        // leaves from 0 to -1.
        return AnimationFactory.createVerticalTranslate(-1f, 0f);
    }

    @Override
    public Animation onCreateDismissAnimation() {
        return AnimationFactory.createVerticalTranslate(0f, -1f);
    }

    /**
     * Replaces any earlier listener. Passing null turns every entry into a plain dismiss.
     */
    public void setOnPopupClickListener(OnPopupClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * One callback per menu row, each called from that row's click handler on the main thread
     * after dismiss() has been called. The sort row maps to sort().
     */
    public interface OnPopupClickListener{
        void onBatch();
        void onAlbumImport();
        void sort();
        void onPdf();
        void onOcr();
        void onSaveAlbum();
    }
}
