/*
 * Shows a fixed list of three storage and camera permissions, each with its title, purpose and
 * on/off state. initEventAndData binds the views and calls setupRecyclerView, which creates the
 * adapter before building the list and asking the presenter to refresh it, so showPermissionList
 * has an adapter to fill. Tapping any row opens the app's system details settings page. onResume
 * refreshes again, so changes made there show when the user comes back.
 */
package cn.daltaro.zldkj.baselibrary.scaner.mvp.ui.permissionset;

import android.Manifest;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zalmevex.ocr.scanner.R;
import model.PermissionItem;
import app.util4.StatusBarUtil;

import cn.daltaro.zldkj.baselibrary.scaner.base.BaseActivity;

import com.blankj.utilcode.util.IntentUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import cn.daltaro.zldkj.baselibrary.scaner.widget.DebouncedClickListener;

public class PermissionSettingActivity extends BaseActivity<PermissionSetPresenterImpl> implements PermissionSetContract.PermissionSetView {

    public ImageView backButton;

    public TextView title;

    public RecyclerView recyclerView;

    public PermissionSetAdapter adapter;
    /**
     * Null until buildPermissionList runs; onResume and onPermissionGranted refresh this same
     * list, so setupRecyclerView must have run first.
     */
    public List<PermissionItem> permissionList = null;

    //权限名称
    public String[] permissionName = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    /**
     * buildPermissionList reads the three arrays by the same index, so they must keep the same
     * length and order; a shorter title or description array would throw
     * ArrayIndexOutOfBoundsException.
     */
    public String[] permissionTitle = new String[]{"读取存储卡权限", "写入存储卡权限", "获取相机权限"};

    public String[] permissionDescribe = new String[]{"当您需要语音转文字或者视频转文字的时候，读取你手机上的音频或者视频文件，如果拒绝该权限，您的文件将读取失败。",
            "当您录音或者转写结果导出word文件、Txt文件的时候需要写入到您的手机存储卡中，如果拒绝该权限，上述操作将不能正常进行。",
            "当您需要拍照的时候，需要获取该权限，如果拒绝该权限将不能正常使用。"};


    @Override
    public int getLayoutId() {
        return R.layout.acty_permission_set;
    }

    @Override
    public void showPermissionList(List<PermissionItem> permissionItems) {
        adapter.setNewData(permissionItems);
    }

    public final void setupRecyclerView() {
        adapter = new PermissionSetAdapter(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> onPermissionItemClick(adapter, view, position));
        // Refreshing straight after building means the first rows show real states rather than the
        // false defaults.
        mPresenter.refreshPermissionStates(buildPermissionList());
    }

    private void onPermissionItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position is ignored: every row opens the same app details settings page, where the
        // user changes permissions by hand.
        startActivity(IntentUtils.getLaunchAppDetailsSettingsIntent(getPackageName()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from the settings page lands here, so the states are read again to show
        // anything changed there.
        mPresenter.refreshPermissionStates(permissionList);
    }

    @Override
    public void onPermissionGranted() {
        mPresenter.refreshPermissionStates(permissionList);

    }

    /**
     * Replaces the field with a new list on each call; every item starts disabled until the
     * presenter's refresh.
     */
    public final List<PermissionItem> buildPermissionList() {
        permissionList = new ArrayList<>();
        for (int i = 0; i < permissionName.length; i++) {
            PermissionItem permissionItem = new PermissionItem();
            permissionItem.setPermissionName(permissionName[i]);
            permissionItem.setTitle(permissionTitle[i]);
            permissionItem.setDescription(permissionDescribe[i]);
            permissionItem.setEnabled(false);

            permissionList.add(permissionItem);
        }

        return permissionList;
    }


    @Override
    public void initEventAndData() {
        backButton = findViewById(R.id.iv_navigation_bar_left);
        title = findViewById(R.id.tv_navigation_bar_center);
        recyclerView = findViewById(R.id.recycler_view);
        title.setText("权限设置");
        backButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View v) {
                finish();
            }
        });
        setupRecyclerView();
    }

    @Override
    public void initToolbar() {
        StatusBarUtil.setSystemBarColors(this, getWindow(), R.color.white, R.color.bg_app);
    }

    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new PermissionSetPresenterImpl();
        }
    }
}
