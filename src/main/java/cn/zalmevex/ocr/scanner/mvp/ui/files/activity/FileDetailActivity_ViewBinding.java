/*
 * Connects a FileDetailActivity to the views of its layout and keeps that connection until unbind
 * is called. The constructor looks up each view id under a root view and stores typed references
 * into the activity's fields. It gives 18 views a debounced listener that forwards every click to
 * the activity's single onViewClicked(View) handler. That handler has to tell the sources apart by
 * the view it receives. References to those 18 clickable views are also kept here, because nine of
 * them have no activity field and unbind still needs them to detach listeners.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.files.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zalmevex.ocr.scanner.R;

public class FileDetailActivity_ViewBinding implements Unbinder {

    /**
     * The activity being bound. unbind sets it to null, which is how a second unbind call is
     * detected.
     */
    public FileDetailActivity target;

    /**
     * Clickable views held so unbind can remove their listeners. Nine of them (the
     * cancel-selection icon and the eight container rows) are not stored on the activity at all,
     * so these fields are the only handle on them.
     */
    public View ivNavigationBarLeftView;
    public View ivNavigationBarRightView;
    public View ivNavigationBarRightShareView;
    public View ivNavigationBarRightPdfView;
    public View tvRightSelecView;
    public View ivTakePicturesView;
    public View tvCancelView;
    public View rlScaningView;
    public View ivLeftCanselSelecView;
    public View tvNavigationBarCenterView;
    public View llContainerDelView;
    public View llContainerCopyView;
    public View llContainerMoveView;
    public View llContainerSPdfView;
    public View llContainerSOcrView;
    public View llContainerSSaveAlbumView;
    public View llContainerMoreView;
    public View llContainerSShareView;


    /**
     * Uses the window's decor view as the search root, so the activity must already have set its
     * content view. Otherwise the required lookups fail and throw.
     */
    @UiThread
    public FileDetailActivity_ViewBinding(FileDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Binds against any root view, for example an inflated layout not yet attached to a window.
     * Lookups run in a fixed order and stop at the first id that is missing or has the wrong type.
     * They throw an exception whose message includes the description string given for that id, and
     * fields assigned before that point stay set.
     */
    @UiThread
    public FileDetailActivity_ViewBinding(final FileDetailActivity target, View source) {
        this.target = target;

        // Reused for each clickable lookup. Its current value is copied into the matching View
        // field before the next lookup reassigns it.
        View view;
        // The description names both the field and the click method, so a missing id is reported
        // against everything that depends on it.
        view = Utils.findRequiredView(source, R.id.iv_navigation_bar_left, "field 'ivNavigationBarLeft' and method 'onViewClicked'");
        target.ivNavigationBarLeft = Utils.castView(view, R.id.iv_navigation_bar_left, "field 'ivNavigationBarLeft'", ImageView.class);
        ivNavigationBarLeftView = view;
        // The listener captures the final parameter target, not this.target, so it keeps calling
        // the activity even after unbind clears this.target. That is why unbind has to remove each
        // listener explicitly. The debouncing base class filters rapid repeated clicks before
        // doClick runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // Every clickable view funnels into this same handler, which receives the clicked
                // view and must branch on its id.
                target.onViewClicked(clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_navigation_bar_center, "field 'tvNavigationBarCenter' and method 'onViewClicked'");
        target.tvNavigationBarCenter = Utils.castView(view, R.id.tv_navigation_bar_center, "field 'tvNavigationBarCenter'", TextView.class);
        tvNavigationBarCenterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_navigation_bar_right, "field 'ivNavigationBarRight' and method 'onViewClicked'");
        target.ivNavigationBarRight = Utils.castView(view, R.id.iv_navigation_bar_right, "field 'ivNavigationBarRight'", ImageView.class);
        ivNavigationBarRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_navigation_bar_right1, "field 'ivNavigationBarRightShare' and method 'onViewClicked'");
        target.ivNavigationBarRightShare = Utils.castView(view, R.id.iv_navigation_bar_right1, "field 'ivNavigationBarRightShare'", ImageView.class);
        ivNavigationBarRightShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_navigation_bar_right2, "field 'ivNavigationBarRightPdf' and method 'onViewClicked'");
        target.ivNavigationBarRightPdf = Utils.castView(view, R.id.iv_navigation_bar_right2, "field 'ivNavigationBarRightPdf'", ImageView.class);
        ivNavigationBarRightPdfView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        // Views used only for display or state get a lookup and checked cast in one call and no
        // listener. For these, unbind only nulls the activity field.
        target.llNavigationBar = Utils.findRequiredViewAsType(source, R.id.ll_navigation_bar, "field 'llNavigationBar'", LinearLayout.class);
        target.tvTitleSelec = Utils.findRequiredViewAsType(source, R.id.tv_title_selec, "field 'tvTitleSelec'", TextView.class);

        view = Utils.findRequiredView(source, R.id.tv_right_selec, "field 'tvRightSelec' and method 'onViewClicked'");
        target.tvRightSelec = Utils.castView(view, R.id.tv_right_selec, "field 'tvRightSelec'", TextView.class);
        tvRightSelecView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        target.rlNavigationBarSelect = Utils.findRequiredViewAsType(source, R.id.rl_navigation_bar_select, "field 'rlNavigationBarSelect'", RelativeLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);

        view = Utils.findRequiredView(source, R.id.iv_take_pictures, "field 'ivTakePictures' and method 'onViewClicked'");
        target.ivTakePictures = Utils.castView(view, R.id.iv_take_pictures, "field 'ivTakePictures'", ImageView.class);
        ivTakePicturesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        target.llSelectOp = Utils.findRequiredViewAsType(source, R.id.ll_select_op, "field 'llSelectOp'", LinearLayout.class);
        target.ivEmptyIcon = Utils.findRequiredViewAsType(source, R.id.iv_empty_icon, "field 'ivEmptyIcon'", ImageView.class);
        target.tvHit = Utils.findRequiredViewAsType(source, R.id.tv_hit, "field 'tvHit'", TextView.class);
        target.llContainerEmpty = Utils.findRequiredViewAsType(source, R.id.ll_container_empty, "field 'llContainerEmpty'", LinearLayout.class);
        target.tvLineStroke = Utils.findRequiredViewAsType(source, R.id.tv_line_stroke, "field 'tvLineStroke'", TextView.class);
        target.ivGif = Utils.findRequiredViewAsType(source, R.id.iv_gif, "field 'ivGif'", ImageView.class);
        target.tvScaning = Utils.findRequiredViewAsType(source, R.id.tv_scaning, "field 'tvScaning'", TextView.class);

        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
        target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        tvCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.rl_scaning, "field 'rlScaning' and method 'onViewClicked'");
        // Cast to LinearLayout, so the element with id rl_scaning must be a LinearLayout or a
        // subclass, or binding throws.
        target.rlScaning = Utils.castView(view, R.id.rl_scaning, "field 'rlScaning'", LinearLayout.class);
        rlScaningView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });


        // From here on, views get a listener but no activity field. The activity only sees them as
        // the clicked view passed to onViewClicked.
        view = Utils.findRequiredView(source, R.id.iv_left_cansel_selec, "method 'onViewClicked'");
        ivLeftCanselSelecView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });


        view = Utils.findRequiredView(source, R.id.ll_container_del, "method 'onViewClicked'");
        llContainerDelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_container_copy, "method 'onViewClicked'");
        llContainerCopyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_container_move, "method 'onViewClicked'");
        llContainerMoveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_container_s_pdf, "method 'onViewClicked'");
        llContainerSPdfView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_container_s_ocr, "method 'onViewClicked'");
        llContainerSOcrView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_container_s_save_album, "method 'onViewClicked'");
        llContainerSSaveAlbumView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_container_more, "method 'onViewClicked'");
        llContainerMoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });


        // Last binding. Adding a clickable view means adding a lookup here, a View field above,
        // and the matching listener removal in unbind.
        view = Utils.findRequiredView(source, R.id.ll_container_s_share, "method 'onViewClicked'");
        llContainerSShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        FileDetailActivity target = this.target;
        // A second call finds target already null and throws IllegalStateException rather than
        // clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing this.target first drops the binding's hold on the activity before any field is
        // touched, and marks the binding as used.
        this.target = null;

        // Only the fields the constructor assigned on the activity are cleared; the nine
        // listener-only views never had an activity field.
        target.ivNavigationBarLeft = null;
        target.tvNavigationBarCenter = null;
        target.ivNavigationBarRight = null;
        target.ivNavigationBarRightShare = null;
        target.ivNavigationBarRightPdf = null;
        target.llNavigationBar = null;
        target.tvTitleSelec = null;
        target.tvRightSelec = null;
        target.rlNavigationBarSelect = null;
        target.recyclerView = null;
        target.ivTakePictures = null;
        target.llSelectOp = null;
        target.ivEmptyIcon = null;
        target.tvHit = null;
        target.llContainerEmpty = null;
        target.tvLineStroke = null;
        target.ivGif = null;
        target.tvScaning = null;
        target.tvCancel = null;
        target.rlScaning = null;

        // Listeners are detached as well as the references dropped, because each listener still
        // points at the activity. A view that stays reachable elsewhere would otherwise keep
        // forwarding clicks to it and keep it reachable.
        ivNavigationBarLeftView.setOnClickListener(null);
        ivNavigationBarLeftView = null;
        tvNavigationBarCenterView.setOnClickListener(null);
        tvNavigationBarCenterView = null;
        ivNavigationBarRightView.setOnClickListener(null);
        ivNavigationBarRightView = null;
        ivNavigationBarRightShareView.setOnClickListener(null);
        ivNavigationBarRightShareView = null;
        ivNavigationBarRightPdfView.setOnClickListener(null);
        ivNavigationBarRightPdfView = null;
        tvRightSelecView.setOnClickListener(null);
        tvRightSelecView = null;
        ivTakePicturesView.setOnClickListener(null);
        ivTakePicturesView = null;
        tvCancelView.setOnClickListener(null);
        tvCancelView = null;
        rlScaningView.setOnClickListener(null);
        rlScaningView = null;
        ivLeftCanselSelecView.setOnClickListener(null);
        ivLeftCanselSelecView = null;
        llContainerDelView.setOnClickListener(null);
        llContainerDelView = null;
        llContainerCopyView.setOnClickListener(null);
        llContainerCopyView = null;
        llContainerMoveView.setOnClickListener(null);
        llContainerMoveView = null;
        llContainerSPdfView.setOnClickListener(null);
        llContainerSPdfView = null;
        llContainerSOcrView.setOnClickListener(null);
        llContainerSOcrView = null;
        llContainerSSaveAlbumView.setOnClickListener(null);
        llContainerSSaveAlbumView = null;
        llContainerMoreView.setOnClickListener(null);
        llContainerMoreView = null;
        // Closes the listener cleanup. Once unbind returns, no view bound here calls back into the
        // activity.
        llContainerSShareView.setOnClickListener(null);
        llContainerSShareView = null;
    }
}
