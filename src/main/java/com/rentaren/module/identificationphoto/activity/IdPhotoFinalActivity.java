/*
 * Shows the most recently changed image in the camera album folder, together with its absolute
 * path, or a not-found message when that folder holds no image. initEventAndData asks newestPhoto
 * for the file, and newestPhoto filters the folder by file suffix and keeps the latest
 * modification time. The back arrow and the done button both just close the screen.
 */
package com.rentaren.module.identificationphoto.activity;

import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import app.export.AppConstants;
import cn.daltaro.zldkj.baselibrary.scaner.base.BaseActivity;
import cn.zalmevex.ocr.scanner.R;

/**
 * Last ID-photo screen: the save (paid order or VIP) has written the photo into the album folder
 * before this screen starts; it shows the newest photo there and where it was saved.
 */
public class IdPhotoFinalActivity extends BaseActivity {

    public File savedFile;

    @Override
    public int getLayoutId() {
        return R.layout.activity_id_photo_final;
    }

    @Override
    public void inject() {
    }

    @Override
    public void initToolbar() {
        ((TextView) findViewById(R.id.tv_navigation_bar_center)).setText("保存成功");
        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(v -> finish());
        findViewById(R.id.tv_done).setOnClickListener(v -> finish());
    }

    @Override
    public void initEventAndData() {
        // The screen is not told which file was written; it takes whichever matching image in the
        // folder changed last.
        savedFile = newestPhoto(new File(AppConstants.dcimCameraDir));
        TextView tvPath = findViewById(R.id.tv_path);
        // Null when the folder is missing or unreadable, or holds no matching file; the image view
        // is then left empty.
        if (savedFile == null) {
            tvPath.setText("未找到已保存的证件照");
            return;
        }
        ((ImageView) findViewById(R.id.iv_photo)).setImageBitmap(BitmapFactory.decodeFile(savedFile.getAbsolutePath()));
        tvPath.setText("已保存到相册：" + savedFile.getAbsolutePath());
    }

    static File newestPhoto(File dir) {
        // The suffix match is case-sensitive, so a name like "a.JPG" is skipped. listFiles returns
        // null when dir is not a readable directory.
        File[] files = dir.listFiles((d, name) -> name.endsWith(".jpg") || name.endsWith(".png") || name.endsWith(".jpeg"));
        File newest = null;
        if (files != null) {
            for (File f : files) {
                // With >=, a tie goes to the file listed later: if two files both report 1000 ms,
                // the second one in the array wins.
                if (newest == null || f.lastModified() >= newest.lastModified()) {
                    newest = f;
                }
            }
        }
        return newest;
    }
}
