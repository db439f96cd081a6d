/*
 * Runs an image scan through the ThumbScanner singleton and shows the results in a four-column
 * grid. initEventAndData creates and initialises the singleton and registers the activity as its
 * listener. The start button then either requests write-storage permission, or passes the typed
 * text as the target path and opens a progress dialog before scanning. Scanner messages reach
 * onMessage, which updates the dialog and the grid on the UI thread. Tapping a photo offers to
 * render it and save it to the album.
 */
package cn.daltaro.zldkj.baselibrary.scaner.mvp.ui.recover;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zalmevex.ocr.scanner.R;
import app.scanner.ScanListener;
import app.scanner.ScanResult;
import app.scanner.ThumbScanner;
import app.ui.base.BasePresenter;
import app.util4.StatusBarUtil;

import cn.daltaro.zldkj.baselibrary.scaner.base.BaseActivity;
import cn.daltaro.zldkj.baselibrary.scaner.recover.PhotoAdapter;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片回收
 */

public class ScanActivity extends BaseActivity implements ScanListener {

    public PhotoAdapter photoAdapter;
    public static final String PRINT_TEXT = "打印";

    public TextView countText;

    public ImageView previewImage;

    public RecyclerView photoList;

    public EditText keywordInput;

    /**
     * Set only in showScanProgress, so it is null before the first scan; that is why onMessage
     * checks it.
     */
    public ProgressDialog progressDialog;


    @Override
    public int getLayoutId() {
        return R.layout.activity_scan;
    }

    @Override
    public void initEventAndData() {
        countText = findViewById(R.id.tv_nums);
        previewImage = findViewById(R.id.iv_show);
        photoList = findViewById(R.id.rv_photo);
        keywordInput = findViewById(R.id.ed_input);

        setupPhotoList();
        // createInstance must come before getInstance; init and setListener then configure that
        // same singleton, which every later getScanPresenter call returns.
        ThumbScanner.createInstance();
        ThumbScanner.getInstance().init(this);

        getScanPresenter().setListener(this);

        //开始扫描
        findViewById(R.id.tv_startscan).setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {

                // Without the permission the click only requests it and does not scan; nothing
                // here starts a scan on grant, so the user has to tap again.
                if (!PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    PermissionUtils.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .request();
                } else {
                    // The keyword field's text becomes the scanner's target path; empty text is
                    // passed unchanged.
                    getScanPresenter().setTargetPath(keywordInput.getText().toString());
                    startScan(ScanActivity.this);
                }
            }
        });
    }

    public static void startScan(ScanActivity activity) {
        activity.showScanProgress();
    }

    public final void setupPhotoList() {
        photoList.setLayoutManager(new GridLayoutManager(this, 4));
        photoAdapter = new PhotoAdapter();
        photoList.setAdapter(photoAdapter);

        photoAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is cast to ScanResult, so the adapter must hold only ScanResult
                // entries, which onMessage supplies.
                onPhotoClicked(ScanActivity.this,
                        (ScanResult) adapter.getItem(position));
            }
        });
    }


    @Override
    public void initToolbar() {
        StatusBarUtil.setWhiteStatusBar(this, getWindow());
    }

    @Override
    public void inject() {
        if (mPresenter == null) {
            // A plain BasePresenter satisfies the base class; scanning itself goes through
            // ThumbScanner, not mPresenter.
            mPresenter = new BasePresenter<>();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }


    /**
     * 显示扫描进度并开始扫描
     */
    public final void showScanProgress() {
        // The dialog is cancelable, so the user can close it with back; nothing here stops the
        // scan then, and onMessage keeps using this stored dialog.
        progressDialog = ProgressDialog.show(this, "文件扫描中", "文件扫描中,请稍后...", false, true);
        //图片扫描对应的presenter
        getScanPresenter().scan("", "");
    }

    public ThumbScanner getScanPresenter() {
        return ThumbScanner.getInstance();
    }

    /**
     * 显示保存图片的对话框
     */
    public final void showSaveDialog(final ScanResult imageUri) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("提示");
        dialog.setMessage("确定保存图片到相册吗？");
        dialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dlg, int which) {
                        // The dialog is dismissed first; rendering and saving then run on the UI
                        // thread inside this click.
                        dlg.dismiss();
                        //渲染图片
                        Bitmap bitmap = imageUri.getHandler().renderBitmap(getScanPresenter().getScannerTask(), imageUri);
                        // A null render skips saving, so both a failed render and a failed save
                        // lead to the failure toast.
                        File img = bitmap == null ? null : ImageUtils.save2Album(bitmap, Bitmap.CompressFormat.JPEG, true);
                        if (img == null) {
                            Toast.makeText(ScanActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Toast.makeText(ScanActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                        new StringBuilder().append("保存成功：").append(img.getAbsolutePath());
                    }
                });
        dialog.setNeutralButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dlg, int which) {
                        dlg.dismiss();
                    }
                });

        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
    }

    /**
     * 图片点击事件,显示对话框
     */
    public static void onPhotoClicked(ScanActivity activity, final ScanResult imageUri) {
        activity.showSaveDialog(imageUri);
    }

    //扫描消息回调
    @Override
    public void onMessage(final Bundle bundle) {
        // Type 3 marks the end of the scan; any other type is treated as a progress update. Both
        // refresh the list.
        final int msgType = bundle.getInt("msgtype");
        String message = bundle.getString("message");
        // Scanner callbacks may come from a worker thread, so every change to views and the dialog
        // is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 主线程运行 ui主线程
                if (msgType == 3) {
                    //结束 弹窗
                    Toast.makeText(ScanActivity.this, "扫描完成", Toast.LENGTH_SHORT).show();
                    // Guards against an end message arriving when no dialog was ever shown.
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                } else if (message != null && progressDialog != null) {
                    progressDialog.setMessage(message);
                }
                List<ScanResult> finallyBeanList;

                // The worker keeps adding to the scanner's list, so the adapter gets a copy.
                synchronized (getScanPresenter().getImages()) {
                    finallyBeanList = new ArrayList<>(getScanPresenter().getImages());
                }

                getScanPresenter().getExtraMatches();

                new StringBuilder().append("finallyBeanList.size():").append(finallyBeanList.size());
                photoAdapter.setNewData(finallyBeanList);
                // The count and the grid come from the same snapshot; for example, 12 copied
                // results give 12 cells and a count of 12.
                countText.setText("已找到 " + finallyBeanList.size() + " 张图片");
            }
        });
    }
}
