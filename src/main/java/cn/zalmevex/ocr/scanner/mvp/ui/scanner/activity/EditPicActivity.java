/*
 * Lets the user re-crop, rotate and re-filter one scanned picture, then hands the result back
 * according to the numeric source code `from` read from the intent. Start-up runs through
 * `initToolbar` (reads the extras), `initEventAndData` (asks the presenter to load the source
 * picture and the filter samples), and then the presenter's view callbacks, which fill
 * `originBitmap`, `currentBitmap`, `tempPath` and the crop points. Filter clicks, the auto-detect
 * toggle and rotation all work on the shared `points` array and the two bitmaps. `submit`
 * dispatches on `from` to a presenter operation, whose callback posts an event, sets an activity
 * result or opens another screen, and then finishes.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.scanner.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.contract.ImageFilterContract;
import image.CropPointRotator;
import app.common.EventBus;
import app.scan.PicProcessPresenter;
import app.util4.BitmapUtil;
import app.util4.FilePathUtils;
import app.util4.StatusBarUtil;

import butterknife.BindView;
import butterknife.OnClick;

import cn.daltaro.zldkj.baselibrary.scaner.base.BaseActivity;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.main.PicFilterBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.PicBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.scaner.CardScanBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.main.FirstCardPicEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.main.ReMakeA4Event;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.main.UpdataDocumentListEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.main.UpdataFileListEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.main.UpdataPicEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.other.FinishActyEvent;
import cn.daltaro.zldkj.baselibrary.scaner.widget.CropImageView;
import cn.zalmevex.ocr.scanner.R;
import cn.zalmevex.ocr.scanner.mvp.ui.files.activity.FileDetailActivity;
import cn.zalmevex.ocr.scanner.mvp.ui.scanner.adapter.PicFilterAdapter;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;

public class EditPicActivity extends BaseActivity<PicProcessPresenter> implements ImageFilterContract.ImageFilterView {

    public static final String KEY_FROM = "key_from";
    public static final String KEY_PATH_DATA = "key_path_data";
    public static final String KEY_EXTRA_PATH = "key_extra_path";

    /**
     * Extra key for the owning document id, which is forwarded to the A4 preview screen.
     */
    public static final String KEY_DOCUMENT_ID = "key_document_id";
    /**
     * Extra key for the capture menu value; it is passed to every presenter submit call and stays
     * -1 when absent.
     */
    public static final String KEY_EXTRA_TAKE_MENU = "key_extra_take_menu";

    @BindView(R.id.iv_crop)
    public CropImageView ivCrop;
    @BindView(R.id.iv_ts)
    public ImageView ivTs;
    @BindView(R.id.tv_ts)
    public TextView tvTs;
    @BindView(R.id.ll_container_ts)
    public LinearLayout llContainerTs;
    @BindView(R.id.ll_container_left90)
    public LinearLayout llContainerLeft90;
    @BindView(R.id.ll_container_edit_pic)
    public LinearLayout llContainerEditPic;
    @BindView(R.id.recycler_view_filter)
    public RecyclerView recyclerViewFilter;

    public PicBean originBean;//原始数据
    /**
     * A second, separately parsed copy of the same JSON, so edits collect here while `originBean`
     * keeps the values the screen opened with for change checks and old-file deletion.
     */
    public PicBean editBean;
    /**
     * Only set when the optional extra JSON is non-empty; it is used only by the `from == 8`
     * submit path.
     */
    public PicBean extraBean;
    public long documentId = -1;
    /**
     * Source code that picks both the submit operation and how the result is delivered; 18 also
     * forces filter 1.
     */
    public int from = 0;
    public int filterIndex = 0;
    public int takeMenu = -1;
    /**
     * True while the crop shows stored or detected points and the toggle offers to switch them
     * off; false while auto scan is disabled.
     */
    public boolean isAuto = false;
    public List<PicFilterBean> filterList = new ArrayList<>();
    public PicFilterAdapter filterAdapter;
    public GPUImage gpuImage;
    public Bitmap originBitmap;
    public Bitmap currentBitmap;
    public String picPath;
    /**
     * Empty until `showBitmap` picks a camera image path; back, `showPathResult` and `onDestroy`
     * all clean up temporary files.
     */
    public String tempPath = "";
    /**
     * Shared four-corner crop array; `showBitmapResult` fills it in place, while other methods
     * replace it with whatever the crop view returns.
     */
    public Point[] points = new Point[4];

    @Override
    public int getLayoutId() {
        return R.layout.activity_single_pic_preview;
    }

    @Override
    public void initToolbar() {
        // Must run before `initEventAndData`, which finishes at once when the extras gave no
        // `originBean`.
        getBundleData();
        StatusBarUtil.setStatusBarAndNavColors(mActivity, getWindow(),
                R.color.bg_camera, R.color.bg_app);
        MobclickAgent.onEvent(this, "acty_edit_pic");
    }

    @Override
    public void initEventAndData() {
        gpuImage = new GPUImage(mActivity);
        if (originBean == null) {
            finish();
            return;
        }
        // Loads the source picture; the presenter is expected to answer through `showBitmap`.
        mPresenter.onPathChanged(originBean.getSrcPicPath());
        initFilterList();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through `handleBack` so the temporary file is deleted before finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.iv_navigation_bar_left,
            R.id.ll_container_submit,
            R.id.ll_container_ts,
            R.id.ll_container_left90})
    public void onViewClicked(View view) {
        // A second guard on top of the debouncing listeners that the binding class installs.
        if (isFastRepeatClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_navigation_bar_left:
                handleBack();
                break;
            case R.id.ll_container_submit:
                submit();
                break;
            case R.id.ll_container_ts:
                if (isAuto) {
                    toggleAutoScan(false);
                } else {
                    toggleAutoScan(true);
                }
                break;
            case R.id.ll_container_left90:
                rotateLeft90();
                break;
            default:
                break;
        }
    }

    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new PicProcessPresenter();
        }
    }

    @Override
    public void onDestroy() {
        // Empties the whole temporary image directory, not just `tempPath`, and then recycles both
        // bitmaps.
        FileUtils.deleteAllInDir(FilePathUtils.getImgTmpDir());
        BitmapUtil.recycleBitmap(originBitmap);
        BitmapUtil.recycleBitmap(currentBitmap);
        super.onDestroy();
    }

    @Override
    public FragmentActivity getContext() {
        return mActivity;
    }

    @Override
    public void showFilteredBitmap(Bitmap bitmap) {
        // The crop view resets its corners when given a new image, so the saved points are applied
        // again right after.
        currentBitmap = bitmap;
        ivCrop.setImageToCrop(bitmap);
        ivCrop.setCropPoints(points);
    }

    public final void handleBack() {
        if (FileUtils.isFileExists(tempPath)) {
            FileUtils.delete(tempPath);
        }
        finish();
    }

    /**
     * Expects the intent to carry extras. If the path JSON parses to null, the method stops early,
     * leaving `originBean` null so that `initEventAndData` finishes the activity.
     */
    public final void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        documentId = bundle.getLong(KEY_DOCUMENT_ID);
        from = bundle.getInt(KEY_FROM);
        String pathData = bundle.getString(KEY_PATH_DATA);
        originBean = GsonUtils.fromJson(pathData, PicBean.class);
        if (originBean == null) {
            return;
        }
        picPath = originBean.getSrcPicPath();
        editBean = GsonUtils.fromJson(pathData, PicBean.class);
        if(from == 18){
            filterIndex = 1;
        }else {
            // Any other source keeps the filter already stored with the picture.
            filterIndex = editBean.getFilter();
        }
        takeMenu = bundle.getInt(KEY_EXTRA_TAKE_MENU, -1);

        String extraPath = bundle.getString(KEY_EXTRA_PATH);

        if (!TextUtils.isEmpty(extraPath)) {
            extraBean = GsonUtils.fromJson(extraPath, PicBean.class);
        }
    }

    /**
     * Turns the shown bitmap and the full original by 90 degrees and overwrites `picPath` with the
     * rotated original as JPEG, so later filter and submit steps read the turned file. Crop points
     * are mapped from the pre-rotation bitmap's width and height; any exception is only printed.
     */
    public final void rotateLeft90() {
        try {
            Bitmap bitmap = ivCrop.getBitmap();
            currentBitmap = BitmapUtil.rotateBitmap(90, bitmap);
            originBitmap = BitmapUtil.rotateBitmap(90, originBitmap);
            FileUtils.delete(picPath);
            ImageUtils.save(originBitmap, picPath, Bitmap.CompressFormat.JPEG);
            Point[] points = ivCrop.getCropPoints();
            // -270 turns them as 90 does but numbers them from the new top-left corner, the order the crop reads them in
            Point[] rect = CropPointRotator.rotatePoints(-270, 1.0f,
                    new int[]{points[0].x, points[0].y, points[1].x, points[1].y, points[2].x, points[2].y, points[3].x, points[3].y}, bitmap.getWidth(), bitmap.getHeight());
            ivCrop.setImageBitmap(currentBitmap);
            ivCrop.setCropPoints(rect);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the current corners and the cropped bitmap, then chooses an operation by `from`.
     * Values not listed do nothing, and the screen stays open.
     */
    public final void submit() {
        points = this.ivCrop.getCropPoints();
        //当用户的裁剪的数据，获取已裁剪好的图片bitmap
        currentBitmap = this.ivCrop.getCroppedBitmap();
        switch (from) {
            // these sources re-render the picture from its source file unless nothing changed
            case 3:
            case 4:
            case 14:
            case 16:
            case 17:
            case 18:
            case 19:
                // The check compares JSON text, so unchanged corners and filter reuse the existing
                // output file without rendering it again.
                if (filterIndex == originBean.getFilter() &&
                        GsonUtils.toJson(points).equals(originBean.getCropPic4PonitJson())) {
                    showPathResult(originBean.getOpPicPath());
                } else {
                    mPresenter.onPointsDetected(this, originBean.getSrcPicPath(), points, filterIndex);
                }
                break;
            case 15:
                mPresenter.onBitmapSynced(currentBitmap, takeMenu);
                break;
            case 7:
                mPresenter.onBitmapCropped(currentBitmap, takeMenu);
                break;
            case 6:
                mPresenter.onBitmapProcessed(currentBitmap, takeMenu);
                break;
            case 8:
                mPresenter.onBitmapForPic(currentBitmap, takeMenu, extraBean);
                break;
            case 11:
                mPresenter.onCropPoints(currentBitmap, originBean, points, takeMenu);
                break;
            default:
                break;
        }
    }

    /**
     * Enabling asks the presenter to detect corners on the full original, which is expected to
     * answer through `showPoints`. Disabling turns off auto scan, resets the image, and keeps
     * whatever corners the view then reports.
     */
    public final void toggleAutoScan(boolean enable) {
        if (enable) {
            isAuto = true;
            mPresenter.onBitmapReady(originBitmap);
            ivCrop.setImageToCrop(currentBitmap);
        } else {
            isAuto = false;
            ivCrop.setAutoScanEnable(false);
            ivCrop.setImageToCrop(currentBitmap);
            tvTs.setText("自动");
            ivTs.setImageResource(R.mipmap.icon_auto);
            points = ivCrop.getCropPoints();
            this.ivCrop.setCropPoints(points);
        }
    }

    public final void initFilterList() {
        filterAdapter = new PicFilterAdapter(R.layout.item_pic_filter, filterList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewFilter.setLayoutManager(linearLayoutManager);
        recyclerViewFilter.setAdapter(filterAdapter);
        // Tapping the filter that is already selected is ignored, so no render is started.
        filterAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (position == filterIndex) {
                return;
            }
                selectFilter(position);
        });
        // Asks the presenter for the sample filter list, which arrives in `showFilters`.
        mPresenter.onContextPath(mActivity, originBean.getSrcPicPath(), filterIndex);
    }
    /**
     * Saves the current corners and the chosen filter into `editBean` and moves the selection
     * flag. Both the new and the old item are refreshed before `filterIndex` is overwritten,
     * because the old value is needed to find the old item. The filtered image then comes back
     * through `showFilteredBitmap`.
     */
    public final void selectFilter(int index){
        points = this.ivCrop.getCropPoints();
        new StringBuilder().append("clickItemListener: ").append(GsonUtils.toJson(points));
        editBean.setFilter(index);
        editBean.setCropPic4PonitJson(GsonUtils.toJson(points));
        for (int i = 0; i < filterList.size(); i++) {
            if (i == index) {
                filterList.get(i).setSelec(true);
            } else {
                filterList.get(i).setSelec(false);
            }
        }
        filterAdapter.notifyItemChanged(index, "tag_iv_selec");
        filterAdapter.notifyItemChanged(filterIndex, "tag_iv_selec");
        filterIndex = index;
        mPresenter.onBitmapFiltered(originBitmap, picPath, tempPath, filterIndex);
    }
    @Override
    public void showFilters(List<PicFilterBean> data) {
        new StringBuilder().append("showSampleFilterList: ").append(data.size());
        filterAdapter.replaceData(data);
    }

    /**
     * Result path for the first card picture: the previous output file is deleted, and the new
     * path, corners and filter are posted as a `FirstCardPicEvent`.
     */
    @Override
    public void showFileName(String filePath) {
        FileUtils.delete(originBean.getOpPicPath());
        editBean.setOpPicPath(filePath);
        editBean.setCropPic4PonitJson(GsonUtils.toJson(points));
        editBean.setFilter(filterIndex);
        EventBus.getDefault().post(new FirstCardPicEvent(editBean));
        finish();
    }

    /**
     * Unlike `showPathResult`, this leaves the old output file in place.
     */
    @Override
    public void showFilePath(String filePath) {
        editBean.setCropPic4PonitJson(GsonUtils.toJson(points));
        editBean.setFilter(filterIndex);
        editBean.setOpPicPath(filePath);
        EventBus.getDefault().post(new UpdataPicEvent(editBean));
        finish();
    }

    @Override
    public void showPoints(Point[] points) {
        //展示图片和裁剪线
        ivCrop.setImageToCrop(currentBitmap);
        tvTs.setText("全选");
        ivTs.setImageResource(R.mipmap.ic_op_nots);
        this.ivCrop.setCropPoints(points);
    }

    /**
     * Final step for the re-render sources. An old output file is deleted only when the path has
     * changed. When `submit` took the no-change shortcut, `filePath` equals the old path, so
     * nothing is removed.
     */
    @Override
    public void showPathResult(String filePath) {
        if (FileUtils.isFileExists(tempPath)) {
            FileUtils.delete(tempPath);
        }
        switch (from) {
            // these sources hand the result back to the calling activity
            case 17:
            case 18:
            case 19:
                if (!TextUtils.isEmpty(originBean.getOpPicPath()) && !filePath.equals(originBean.getOpPicPath())) {
                    FileUtils.delete(originBean.getOpPicPath());
                }
                editBean.setOpPicPath(filePath);
                editBean.setCropPic4PonitJson(GsonUtils.toJson(points));
                editBean.setFilter(filterIndex);
                Intent intent1 = new Intent();
                // The caller reads these three extras: the output path, the filter index, and the
                // corners as JSON.
                intent1.putExtra("oppath", filePath);
                intent1.putExtra("filter", filterIndex);
                intent1.putExtra("points", GsonUtils.toJson(points));
                setResult(Activity.RESULT_OK, intent1);
                finish();
                break;
            default:
                if (!filePath.equals(originBean.getOpPicPath())) {
                    FileUtils.delete(originBean.getOpPicPath());
                }
                editBean.setOpPicPath(filePath);
                editBean.setFilter(filterIndex);
                editBean.setCropPic4PonitJson(GsonUtils.toJson(points));
                EventBus.getDefault().post(new UpdataPicEvent(editBean));
                finish();
                break;
        }
    }

    /**
     * Both bitmap fields start as the same object. A new temporary path is chosen, and the
     * presenter renders with filter 1 for source 18 or with the stored filter otherwise.
     */
    @Override
    public void showBitmap(Bitmap bitmap) {
        originBitmap = bitmap;
        currentBitmap = originBitmap;
        tempPath = FilePathUtils.getCameraImagePath();
        if(from == 18){
            mPresenter.onBitmapSaved(originBitmap, picPath, from, tempPath, 1);
        }else {
            mPresenter.onBitmapSaved(originBitmap, picPath, from, tempPath, originBean.getFilter());
        }
    }

    /**
     * Opens the A4 preview with the document id, the scan result as JSON and the menu value, then
     * closes this screen; `showCardCropped` does the same.
     */
    @Override
    public void showCardResult(CardScanBean scanBean) {
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_DOCUMENT_ID, documentId);
        bundle.putString("key_scan_info_json", GsonUtils.toJson(scanBean));
        bundle.putInt("key_take_menu", takeMenu);
        startActivity(A4PreviewActivity.class, bundle);
        finish();
    }

    @Override
    public void showCardScanned(CardScanBean scanBean) {
        EventBus.getDefault().post(new ReMakeA4Event(scanBean));
        finish();
    }


    @Override
    public void showCardCropped(CardScanBean scanBean) {
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_DOCUMENT_ID, documentId);
        bundle.putString("key_scan_info_json", GsonUtils.toJson(scanBean));
        bundle.putInt("key_take_menu", takeMenu);
        startActivity(A4PreviewActivity.class, bundle);
        finish();
    }

    /**
     * Closes the capture screen and every open instance of this screen, refreshes the file and
     * document lists, then opens the detail screen for the returned document id.
     */
    @Override
    public void showTime(long id) {
        EventBus.getDefault().post(new FinishActyEvent(TakePictureActivity.class.getSimpleName()));
        EventBus.getDefault().post(new FinishActyEvent(EditPicActivity.class.getSimpleName()));
        EventBus.getDefault().post(new UpdataFileListEvent());
        EventBus.getDefault().post(new UpdataDocumentListEvent(true));
        Bundle bundle = new Bundle();
        bundle.putLong("document_id", id);
        startActivity(FileDetailActivity.class, bundle);
        finish();
    }

    /**
     * With stored corners, the JSON must hold at least four points. They are copied into `points`
     * in place and the toggle shows its on state; without stored corners, auto scan is turned off
     * and the view's default corners are taken.
     */
    @Override
    public void showBitmapResult(Bitmap mCurrentBitmap) {
        currentBitmap = mCurrentBitmap;
        if (!TextUtils.isEmpty(originBean.getCropPic4PonitJson())) {
            this.ivCrop.setImageToCrop(currentBitmap);
            List<Point> cropPoints = GsonUtils.fromJson(originBean.getCropPic4PonitJson(), new TypeToken<List<Point>>() {
            }.getType());
            Point point1 = new Point(cropPoints.get(0).x, cropPoints.get(0).y);
            Point point2 = new Point(cropPoints.get(1).x, cropPoints.get(1).y);
            Point point3 = new Point(cropPoints.get(2).x, cropPoints.get(2).y);
            Point point4 = new Point(cropPoints.get(3).x, cropPoints.get(3).y);
            points[0] = point1;
            points[1] = point2;
            points[2] = point3;
            points[3] = point4;
            this.ivCrop.setCropPoints(points);
            tvTs.setText("全选");
            ivTs.setImageResource(R.mipmap.ic_op_nots);
            isAuto = true;
        } else {
            ivCrop.setAutoScanEnable(false);
            ivCrop.setImageToCrop(currentBitmap);
            tvTs.setText("自动");
            ivTs.setImageResource(R.mipmap.icon_auto);
            points = ivCrop.getCropPoints();
            isAuto = false;
        }
    }
}
