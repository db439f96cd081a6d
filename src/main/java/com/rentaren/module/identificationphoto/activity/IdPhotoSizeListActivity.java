/*
 * Shows a paged, searchable list of ID-photo sizes and hands the chosen size back through the
 * event bus before closing. initEventAndData builds the list and asks for page 1 with an empty
 * query. The search key, the search button and the adapter's load-more hook all call
 * fetchSizeList, which sends the query with the shared pageNum and pageSize to the presenter.
 * showSizeList reads that same pageNum to decide whether the incoming page replaces or extends the
 * list, so pageNum must be reset to 1 before any new query. Tapping an item posts a
 * PhotoSizeUpdateEvent and finishes the activity.
 */
package com.rentaren.module.identificationphoto.activity;

import app.contract.PhotoCheckContract;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.daltaro.zldkj.baselibrary.scaner.base.BaseActivity;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.idphoto.IdPhotoV2Bean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.main.GetAdBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.CheckStandardBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.picture.PhotoSizeBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FileBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.file.PhotoSizeUpdateEvent;
import cn.daltaro.zldkj.baselibrary.scaner.widget.SpaceItemDecoration;
import cn.zalmevex.ocr.scanner.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.rentaren.module.identificationphoto.adapter.PhotoSizeListAdapter;
import com.xw.repo.XEditText;

import app.idphoto.IdPhotoPresenter4;

import java.util.List;

import app.util4.StatusBarUtil;
import app.util4.TouchUtils;

import app.common.EventBus;
import keyboard.KeyboardHelper;

/**
 * 证件照搜索规格界面
 */
public class IdPhotoSizeListActivity extends BaseActivity<IdPhotoPresenter4> implements PhotoCheckContract.View2 {

    @BindView(R.id.tv_navigation_bar_center)
    public TextView tvNavigationBarCenter;
    @BindView(R.id.tv_navigation_bar_right)
    public TextView tvNavigationBarRight;
    @BindView(R.id.rl_navigation_bar)
    public RelativeLayout rlNavigationBar;
    @BindView(R.id.et_search)
    public XEditText etSearch;
    @BindView(R.id.rv_size)
    public RecyclerView rvSize;
    @BindView(R.id.iv_empty_icon)
    public ImageView ivEmptyIcon;
    @BindView(R.id.tv_hit)
    public TextView tvHit;
    @BindView(R.id.ll_container_empty)
    public LinearLayout llContainerEmpty;

    public PhotoSizeListAdapter photoSizeAdapter;
    /**
     * Current page, counted from 1; load-more increments it before fetching, each new search
     * resets it, and showSizeList treats 1 as a fresh result set.
     */
    public int pageNum = 1;
    /**
     * Rows asked for per page, and also the end-of-data threshold: a page with fewer rows than
     * this closes load-more.
     */
    public int pageSize = 30;

    @Override
    public int getLayoutId() {
        return R.layout.activity_id_photo_size_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 初始化规格列表
     */
    public final void initSizeList() {
        rvSize.setLayoutManager(new LinearLayoutManager(this));
        photoSizeAdapter = new PhotoSizeListAdapter();
        rvSize.setAdapter(photoSizeAdapter);
        // Load-more requests the next page with the current search text; pageNum is bumped before
        // the request so showSizeList appends instead of replacing.
        photoSizeAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                pageNum++;
                fetchSizeList(etSearch.getTrimmedString());
            }
        });
        rvSize.addItemDecoration(new SpaceItemDecoration(10));
        photoSizeAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // The chosen size goes back through the event bus rather than as an activity
                // result, so only a subscriber to PhotoSizeUpdateEvent receives it.
                EventBus.getDefault().post(new PhotoSizeUpdateEvent(photoSizeAdapter.getItem(position)));
                finish();
            }
        });
        photoSizeAdapter.setEmptyView(R.layout.layout_empty_list);

    }

    /**
     * Sends the query with the current pageNum and pageSize; callers set pageNum first, because it
     * is read here and again when the results come back.
     */
    public final void fetchSizeList(String search) {
        mPresenter.onSizeChanged(search, pageNum, pageSize);
    }

    //点击EditText之外的地方关闭软键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the start of a touch is checked, and the event is always passed on to super so the
        // tapped view still receives it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (TouchUtils.isTouchOutside(v, ev)) {
                KeyboardHelper.hideSoftInput(v);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void initEventAndData() {
        initSizeList();
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    pageNum = 1;

                    fetchSizeList(etSearch.getTrimmedString());
                }
                // Returning false leaves the editor's default handling of the search action in
                // place.
                return false;
            }
        });
        // First load is an empty query at page 1.
        fetchSizeList("");
    }

    @OnClick({R.id.iv_navigation_bar_left, R.id.tv_search})
    public void onViewClicked(View view) {
        if (isClickExperienceVip()) {
            return;
        }

        int id = view.getId();
        if (id == R.id.iv_navigation_bar_left) {
            finish();
        } else if (id == R.id.tv_search) {
            // Like the keyboard search action, this starts again at page 1.
            pageNum = 1;
            fetchSizeList(etSearch.getTrimmedString());
        }
    }

    @Override
    public void initToolbar() {
        StatusBarUtil.setSystemBarColors(this, getWindow(), R.color.bg_app, R.color.bg_app);
        tvNavigationBarCenter.setText("证件照规格");
        tvHit.setText("暂无规格");
    }

    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new IdPhotoPresenter4();
        }
    }


    /**
     * This and the other empty overrides satisfy PhotoCheckContract.View2; this screen acts only
     * on size lists and finish requests.
     */
    @Override
    public void showPhotoSize(PhotoSizeBean photoSizeBean) {

    }

    @Override
    public void showIdPhotoV2(IdPhotoV2Bean idPhotoBean) {

    }

    @Override
    public void showCheckResult(CheckStandardBean checkStandardBean) {

    }

    @Override
    public void showStandard(CheckStandardBean checkStandardBean) {

    }

    @Override
    public void showRegisterCameraPermissionsSuccess(View view) {

    }

    @Override
    public void showRegisterWritePermissionsSuccess(View view) {

    }

    @Override
    public void showSavedFile(FileBean fileBean) {

    }

    @Override
    public void showSelectedSize(PhotoSizeBean photoSizeBean) {

    }

    @Override
    public void showEmptyView() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onFinishRequest(String event) {
        // Finishes only for the event string that matches this screen's class name; any other
        // request is ignored.
        if (event.equals("IdPhotoSizeListActivity")) {
            finish();
        }
    }

    @Override
    public void showSizeList(List<PhotoSizeBean> photoSizeList) {
        // Clears the loading state first so the load-more footer can fire again.
        photoSizeAdapter.getLoadMoreModule().loadMoreComplete();
        // Page 1 replaces the rows, so the results of a new search never mix with the old list;
        // later pages are appended.
        if (pageNum == 1) {
            photoSizeAdapter.replaceData(photoSizeList);
        } else {
            photoSizeAdapter.addData(photoSizeList);
        }
        // Emptiness is judged on the whole adapter contents, not on this page, so an empty later
        // page leaves earlier rows visible.
        if (photoSizeAdapter.getData().size() == 0) {
            rvSize.setVisibility(View.GONE);
            llContainerEmpty.setVisibility(View.VISIBLE);
        } else {
            rvSize.setVisibility(View.VISIBLE);
            llContainerEmpty.setVisibility(View.GONE);
        }

        // Example: page 1 returns 30 rows, so load-more stays armed; page 2 returns 12, which are
        // appended for 42 in total, and since 12 < 30 load-more is closed. An empty first page
        // closes it as well.
        if (photoSizeList.size() < pageSize) {
            photoSizeAdapter.getLoadMoreModule().loadMoreEnd();
        }

    }

    @Override
    public void showAds(List<GetAdBean> adsList) {

    }

    @Override
    public void hideProgress() {

    }

    /**
     * Guards the bar buttons against quick repeat taps.
     */
    public boolean isClickExperienceVip() {
        return isFastRepeatClick();
    }
}
