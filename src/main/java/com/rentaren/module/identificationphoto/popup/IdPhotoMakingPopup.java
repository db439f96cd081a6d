/*
 * Shows a popup with an animated GIF while an ID photo is being made. The constructor inflates
 * dialog_id_photo_making, keeps its root in contentView, and has Glide play the GIF into the image
 * view inside it.
 */
package com.rentaren.module.identificationphoto.popup;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.zalmevex.ocr.scanner.R;

import com.bumptech.glide.Glide;

import razerdp.basepopup.BasePopupWindow;

public class IdPhotoMakingPopup extends BasePopupWindow {

    public View contentView;

    public IdPhotoMakingPopup(Context context) {
        super(context);
        setContentView(onCreateContentView());
        // contentView is set by setContentView(onCreateContentView()), so it must come after
        // that call.
        ImageView imageView = contentView.findViewById(R.id.iv_gif);
        Glide.with(context).asGif().load(R.mipmap.mpmake).into(imageView);
    }

    public View onCreateContentView() {
        // Stores the inflated root so the constructor can find the GIF view after setContentView.
        contentView = createPopupById(R.layout.dialog_id_photo_making);

        return contentView;
    }
}
