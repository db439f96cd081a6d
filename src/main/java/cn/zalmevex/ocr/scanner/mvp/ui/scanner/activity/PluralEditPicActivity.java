package cn.zalmevex.ocr.scanner.mvp.ui.scanner.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import app.common.EventBus;
import app.pics.adapter.CropPagerAdapter;
import app.scan.PluralEditPicPresenter;
import app.ui.contract.PicListContract;

import cn.daltaro.zldkj.baselibrary.scaner.base.BaseActivity;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.PicBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.scaner.CardScanBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.main.ReMakeA4Event;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.main.TakePicturesCardUpdataEvent;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.main.TakePicturesUpdataEvent;
import cn.daltaro.zldkj.baselibrary.scaner.widget.CropImageView;
import cn.zalmevex.ocr.scanner.R;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 多图裁剪 页面: the corners of each picture are dragged on its page; 完成 crops and filters the
 * pictures whose corners changed and hands them back to the screen that opened this one.
 * key_acty_from: 1 the A4 card preview (the A4 page is composed again), 2 the first side of a
 * two-sided card in the camera, 3 (or none) the camera's page list.
 */
public class PluralEditPicActivity extends BaseActivity<PluralEditPicPresenter> implements PicListContract.PicListView {
    /**
     * Extras read by getBundleData. KEY_DATA holds the pictures as a JSON list of PicBean.
     */
    public static final String KEY_DATA = "key_data";
    public static final String KEY_ACTY_FROM = "key_acty_from";
    public static final String KEY_TAKE_MENU = "key_take_menu";

    @BindView(R.id.iv_navigation_bar_left)
    public ImageView ivNavigationBarLeft;
    @BindView(R.id.tv_navigation_bar_center)
    public TextView tvNavigationBarCenter;
    @BindView(R.id.tv_navigation_bar_right)
    public TextView tvNavigationBarRight;
    @BindView(R.id.viewPager)
    public ViewPager viewPager;
    @BindView(R.id.tv_num)
    public TextView tvNum;
    @BindView(R.id.ll_container_auto)
    public LinearLayout llContainerAuto;

    // 从哪里进入
    public int actyFrom = 0;
    // 拍照的菜单类型
    public int takeMenu = 0;
    // 当前页
    public int position = 0;
    // the pictures as edited here, and as they came in
    public List<PicBean> picList;
    public List<PicBean> oldList;
    public CropPagerAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_plural_edit_pic;
    }

    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new PluralEditPicPresenter();
        }
    }

    /**
     * The intent must carry extras, with a JSON list under KEY_DATA. Neither the bundle nor the
     * parsed list is checked for null before use.
     */
    public final void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        // A missing value gives 0. Everywhere below, 0 is treated like 3, the camera's page list.
        actyFrom = bundle.getInt(KEY_ACTY_FROM, 0);
        takeMenu = bundle.getInt(KEY_TAKE_MENU, 0);
        String json = bundle.getString(KEY_DATA);
        Type type = new TypeToken<List<PicBean>>() {
        }.getType();
        // Two copies of the same list: the pages edit picList, oldList tells which corners changed.
        picList = GsonUtils.fromJson(json, type);
        // Parsing the JSON a second time gives oldList its own PicBean objects. If it shared
        // picList's, edits on the pages would also change oldList and no corner would ever look
        // changed.
        oldList = GsonUtils.fromJson(json, type);
    }

    @Override
    public void initToolbar() {
        // Read here because the toolbar already depends on actyFrom. initEventAndData uses picList
        // and relies on this having run first.
        getBundleData();
        tvNavigationBarCenter.setText("裁剪");
        tvNavigationBarRight.setText("完成");
        // Auto detection posts the page to the camera's page list, so it is offered for that list only.
        if (actyFrom == 1 || actyFrom == 2) {
            llContainerAuto.setVisibility(View.GONE);
        }
    }

    @Override
    public void initEventAndData() {
        // position changes only on a page change. It starts at 0 to match the first page, which is
        // why tvNum is set by hand below. For example, index 2 of 5 pictures shows "3/5".
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                PluralEditPicActivity.this.position = position;
                tvNum.setText((position + 1) + "/" + picList.size());
            }
        });
        adapter = new CropPagerAdapter(mActivity, picList);
        viewPager.setAdapter(adapter);
        tvNum.setText("1/" + picList.size());
    }

    public int getCurrentPos() {
        return position;
    }

    @OnClick({R.id.iv_navigation_bar_left, R.id.tv_navigation_bar_right, R.id.ll_container_auto})
    public void onViewClicked(View view) {
        if (isFastRepeatClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_navigation_bar_left:
                finish();
                break;
            case R.id.tv_navigation_bar_right:
                // Only the A4 card preview also passes takeMenu. Every other origin passes just
                // the old and edited lists.
                if (actyFrom == 1) {
                    mPresenter.onPicListsMerged(oldList, picList, takeMenu);
                } else {
                    mPresenter.onPicListsChanged(oldList, picList);
                }
                break;
            case R.id.ll_container_auto:
                // Finds the shown page by an Integer tag equal to its position. If no page carries
                // that tag, the tap does nothing.
                View page = viewPager.findViewWithTag(position);
                if (page != null) {
                    CropImageView cropImageView = page.findViewById(R.id.iv_crop);
                    // The detected corners belong to the current page's picture. Any replacement
                    // comes back through showPicAt.
                    mPresenter.updateCropPoints(position, cropImageView, picList.get(position));
                }
                break;
        }
    }

    @Override
    public void showPicList(List<PicBean> pics) {
        String json = GsonUtils.toJson(pics);
        // 2 answers the two-sided card flow. 1, 3 and 0 all post the page-list event. The screen
        // closes right after posting in both cases.
        if (actyFrom == 2) {
            EventBus.getDefault().post(new TakePicturesCardUpdataEvent(json));
        } else {
            EventBus.getDefault().post(new TakePicturesUpdataEvent(json));
        }
        finish();
    }

    @Override
    public void showCard(CardScanBean cardScanBean) {
        EventBus.getDefault().post(new ReMakeA4Event(cardScanBean));
        finish();
    }

    @Override
    public void showPicAt(int position, PicBean picBean) {
        // Only picList is changed. oldList keeps the original, so a later compare still sees this
        // page as changed.
        picList.set(position, picBean);
    }

    @Override
    public void showEmpty() {
        // no corner changed: nothing to hand back
        finish();
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        return mActivity;
    }
}
