/*
 * Shows the user's documents in a nested list, lets them tick files up to a limit, and returns
 * copies of the ticked files to the launching screen. Setup builds the RecyclerView and its
 * FileSelectAdapter, reads the limit from the intent, then asks the presenter to reload documents,
 * which arrive through showDocumentList. Each showPageRange call checks the selection count
 * against maxCount and refreshes the right-hand label. Tapping that label copies every selected
 * file to fresh paths and returns them under the "data" extra with RESULT_OK.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.files.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import app.contract2.DocumentListContract;
import app.document.FileSelectDocumentsPresenter;
import app.util4.FilePathUtils;
import app.util4.StatusBarUtil;

import cn.daltaro.zldkj.baselibrary.scaner.base.BaseActivity;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.DocumentBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FileBean;
import cn.zalmevex.ocr.scanner.R;
import cn.zalmevex.ocr.scanner.mvp.ui.files.adapter.FileSelectAdapter;
import cn.zalmevex.ocr.scanner.mvp.ui.files.adapter.FileSelectChildAdapter;

import com.blankj.utilcode.util.FileUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FileSelectActivity extends BaseActivity<FileSelectDocumentsPresenter> implements
        DocumentListContract.DocumentListView {

    @BindView(R.id.iv_navigation_bar_left)
    public ImageView ivNavigationBarLeft;
    @BindView(R.id.tv_navigation_bar_center)
    public TextView tvNavigationBarCenter;
    @BindView(R.id.tv_navigation_bar_right)
    public TextView tvNavigationBarRight;
    @BindView(R.id.rl_navigation_bar)
    public RelativeLayout rlNavigationBar;
    @BindView(R.id.rv_file)
    public RecyclerView rvFile;
    public FileSelectAdapter fileSelectAdapter;
    /**
     * Upper bound on selected files, set from the max_count extra in getBundleData; stays 0 until
     * that runs.
     */
    public int maxCount;

    @Override
    public int getLayoutId() {
        return R.layout.activity_file_select;
    }

    @Override
    public void initEventAndData() {
        // The adapter is created first because showDocumentList writes into fileSelectAdapter, and
        // the limit is read before any selection is checked against it.
        initRecyclerView();
        getBundleData();
        mPresenter.reloadDocuments();
    }

    /**
     * 接收传过来的参数
     */
    public final void getBundleData() {
        // Falls back to 3 when the caller supplied no max_count extra.
        maxCount = getIntent().getIntExtra("max_count", 3);
    }

    @Override
    public void initToolbar() {
        tvNavigationBarCenter.setText("选择文档");
        tvNavigationBarRight.setVisibility(View.VISIBLE);
        tvNavigationBarRight.setTextColor(getResources().getColor(R.color.green));
        StatusBarUtil.setSystemBarColors(this, getWindow(), R.color.bg_app, R.color.bg_app);
    }

    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new FileSelectDocumentsPresenter();
        }
    }

    /**
     * 选中之后更新界面
     */
    @Override
    public void showPageRange(int firstPos, int childPosition) {
        // With maxCount 3 and a fourth file ticked, size 4 exceeds 3, so a toast is shown and the
        // just-ticked child at childPosition inside group row firstPos is unticked and redrawn;
        // with no selection the label is blanked.
        if (fileSelectAdapter.getSelectedFiles().size() > 0) {
            if (fileSelectAdapter.getSelectedFiles().size() > maxCount) {
                showToast("最大选择数为" + maxCount);
                RecyclerView recyclerView = (RecyclerView) fileSelectAdapter.getViewByPosition(firstPos, R.id.rv_child);
                FileSelectChildAdapter childAdapter = (FileSelectChildAdapter) recyclerView.getAdapter();
                childAdapter.getData().get(childPosition).setSelect(false);
                childAdapter.notifyItemChanged(childPosition);
            }
            tvNavigationBarRight.setText("(" + fileSelectAdapter.getSelectedFiles().size() + ")完成");
        } else {
            tvNavigationBarRight.setText("");
        }
    }

    @OnClick({R.id.iv_navigation_bar_left, R.id.tv_navigation_bar_right})
    public void onViewClicked(View view) {
        if (isFastRepeatClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_navigation_bar_left:
                finish();
                break;
            case R.id.tv_navigation_bar_right:
                // The launching intent itself is reused as the result, so any extras it carried go
                // back along with data.
                Intent result = getIntent();
                result.putExtra("data", (Serializable) buildSelectedFiles());
                setResult(RESULT_OK, result);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Builds a new FileBean per selected file, copying the source image and the processed image to
     * two freshly generated camera-image paths so each returned bean points at its own files; crop
     * points, title and filter are carried over, and createTime is divided by 1000, e.g. 5000
     * becomes 5. Returns an empty list when nothing is selected.
     */
    public final List<FileBean> buildSelectedFiles() {
        List<FileBean> selectedFiles = new ArrayList<>();
        for (FileBean fileBean : fileSelectAdapter.getSelectedFiles()) {
            FileBean temp = new FileBean();
            String srcImgPath = FilePathUtils.getCameraImagePath();
            FileUtils.copy(fileBean.getSrcImgPath(), srcImgPath);

            temp.setSrcImgPath(srcImgPath);
            String opImgPath = FilePathUtils.getCameraImagePath();
            // When the bean has no processed image (null or empty path), the source image is
            // copied as the processed one too.
            String srcPath = TextUtils.isEmpty(fileBean.getOpImgPath()) ? fileBean.getSrcImgPath() : fileBean.getOpImgPath();
            FileUtils.copy(srcPath, opImgPath);

            temp.setOpImgPath(opImgPath);
            temp.setCrop4PointsJson(fileBean.getCrop4PointsJson());
            temp.setCreateTime(fileBean.getCreateTime() / 1000);
            temp.setFileTitle(fileBean.getFileTitle());
            temp.setFilter(fileBean.getFilter());
            selectedFiles.add(temp);
        }
        return selectedFiles;
    }

    @Override
    public void showDocumentList(List<DocumentBean> documentBeanList) {
        // Replaces the adapter's whole list with the presenter's result.
        fileSelectAdapter.setNewData(documentBeanList);
    }

    public final void initRecyclerView() {
        rvFile.setLayoutManager(new LinearLayoutManager(this));
        fileSelectAdapter = new FileSelectAdapter();
        rvFile.setAdapter(fileSelectAdapter);
    }
}
