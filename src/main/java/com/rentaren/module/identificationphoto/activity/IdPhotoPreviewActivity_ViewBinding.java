/*
 * Connects IdPhotoPreviewActivity's view fields to the views in its layout and sends taps on the
 * two navigation views to onViewClicked. The constructor looks up each required view, casts it and
 * stores it on the target, keeping the two clickable views so unbind can detach their listeners
 * later. unbind clears every field and listener and can run only once per binding.
 */
package com.rentaren.module.identificationphoto.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zalmevex.ocr.scanner.R;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

public class IdPhotoPreviewActivity_ViewBinding implements Unbinder
{
    public IdPhotoPreviewActivity target;

    /**
     * Holds the left navigation view so unbind can remove its click listener.
     */
    public View view2131231070;

    /**
     * Holds the right navigation view ("保存") for the same reason.
     */
    public View view2131231695;

    @UiThread
    public IdPhotoPreviewActivity_ViewBinding(IdPhotoPreviewActivity target)
    {
        // Uses the window's decor view as the root, so the lookups search the whole activity
        // layout.
        this(target,target.getWindow()
                .getDecorView());
    }

    @UiThread
    public IdPhotoPreviewActivity_ViewBinding(final IdPhotoPreviewActivity target,View source)
    {
        this.target = target;

        View view;
        // Fails with a message naming the field and method if the layout has no view with this id.
        view = Utils.findRequiredView(source,R.id.iv_navigation_bar_left,"field 'ivNavigationBarLeft' and method 'onViewClicked'");
        target.ivNavigationBarLeft = Utils.castView(view,R.id.iv_navigation_bar_left,"field 'ivNavigationBarLeft'",ImageView.class);
        view2131231070 = view;
        // Sends the tap to onViewClicked, which uses the view id to tell back from save.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onViewClicked(p0);
            }
        });
        // The title, root bar, photo, colour list and second image get no listeners, so a typed
        // lookup is enough for them.
        target.tvNavigationBarCenter = Utils.findRequiredViewAsType(source,R.id.tv_navigation_bar_center,"field 'tvNavigationBarCenter'",TextView.class);
        view = Utils.findRequiredView(source,R.id.tv_navigation_bar_right,"field 'tvNavigationBarRight' and method 'onViewClicked'");
        target.tvNavigationBarRight = Utils.castView(view,R.id.tv_navigation_bar_right,"field 'tvNavigationBarRight'",TextView.class);
        view2131231695 = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onViewClicked(p0);
            }
        });
        target.rlNavigationBar = Utils.findRequiredViewAsType(source,R.id.rl_navigation_bar,"field 'rlNavigationBar'",RelativeLayout.class);
        target.ivPhoto = Utils.findRequiredViewAsType(source,R.id.iv_photo,"field 'ivPhoto'",ImageView.class);
        target.rvColor = Utils.findRequiredViewAsType(source,R.id.rv_color,"field 'rvColor'",RecyclerView.class);
        target.ivPhotox10 = Utils.findRequiredViewAsType(source,R.id.iv_photox10,"field 'ivPhotox10'",ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        IdPhotoPreviewActivity target = this.target;
        // A second unbind throws, because the first one has already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so the binding no longer holds the activity even while the fields are
        // being reset.
        this.target = null;

        target.ivNavigationBarLeft = null;
        target.tvNavigationBarCenter = null;
        target.tvNavigationBarRight = null;
        target.rlNavigationBar = null;
        target.ivPhoto = null;
        target.rvColor = null;
        target.ivPhotox10 = null;

        // Removes the listeners, which hold the target, before dropping the stored views.
        view2131231070.setOnClickListener(null);
        view2131231070 = null;
        view2131231695.setOnClickListener(null);
        view2131231695 = null;
    }
}
