/*
 * Shows a swipeable preview of a list of captured pictures passed in as JSON, with a page counter,
 * deletion and a jump to the editor. Intent extras are parsed into picList, which the pager
 * adapter displays, and page changes keep the position field in step so that delete, edit and
 * replace all act on the visible picture. Each change to the list is posted as a
 * TakePicturesUpdataEvent carrying the list serialized again. The exception is the menu codes 3,
 * 4, 5, 6 and 8: a replaced picture there instead sends the first two pictures to the presenter,
 * whose scan result comes back through onCardScanned and is posted on.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.scanner.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import app.ui.contract.ImageScanContract;

import app.scan.PicPreviewPresenter;

import app.dialog.MessageDialog;

import app.pics.adapter.PicPagerAdapter;

import app.util4.StatusBarUtil;

import pager.BasePicPagerAdapter;

import app.common.EventBus;

import cn.daltaro.zldkj.baselibrary.scaner.base.BaseActivity;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.PicBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.scaner.CardScanBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.main.ReMakeA4Event;
import cn.daltaro.zldkj.baselibrary.scaner.core.event.main.TakePicturesUpdataEvent;
import cn.zalmevex.ocr.scanner.R;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 预览照片 页面
 */
public class PluralPicsPreviewActivity extends BaseActivity<PicPreviewPresenter> implements ImageScanContract.ImageScanView {
    /**
     * Extra keys read by getBundleData; KEY_DATA holds the picture list as JSON, the same form in
     * which it is sent back out after changes.
     */
    public static final String KEY_DOCUMENT_ID = "key_document_id";
    public static final String KEY_DATA = "key_data";
    public static final String KEY_FROM = "key_from";
    public static final String KEY_TAKE_PICTURES_MENU = "key_take_pictures_menu";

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
    @BindView(R.id.ll_container_del)
    public LinearLayout llContainerDel;

    // 文件夹id
    public long documentId = -1;
    // 跳转到预览页面哪里来的
    public int from = -1;
    // 拍照的菜单类型
    public int takePicturesMenu = -1;
    /**
     * Handed to the adapter in initEventAndData; each removal or replacement here is followed by
     * notifyDataSetChanged so the pager redraws.
     */
    public List<PicBean> picList;
    public BasePicPagerAdapter adapter;
    /**
     * Index of the picture on screen, kept current by onPageSelected and read by delete, replace
     * and edit.
     */
    public int position;

    /**
     * Built on the first delete request and reused afterwards.
     */
    public MessageDialog deleteDialog;
    // 防止重复点击
    public long lastClickTime = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_multi_pic_preview;
    }

    /**
     * 删除当前图片
     */
    public final void removeCurrentPic() {
        // Size is taken before removal, so the single-picture and last-index checks below refer to
        // the old list.
        int size = picList.size();
        // Both the source and processed files go before the list changes; with only one picture
        // left an empty payload is posted and the screen closes rather than showing an empty
        // pager.
        FileUtils.delete(picList.get(position).getSrcPicPath());
        FileUtils.delete(picList.get(position).getOpPicPath());
        if (size == 1) {
            EventBus.getDefault().post(new TakePicturesUpdataEvent(""));
            finish();
            return;
        }
        picList.remove(position);
        adapter.notifyDataSetChanged();
        // Example: with three pictures and position 2 the removed item was the last, so position
        // is taken from whatever page the pager now shows; removing index 0 of three keeps
        // position 0, which now holds the former second picture, and the counter reads 1/2.
        if (position == size - 1) {
            // 删除的是最后一张，改用 ViewPager 当前页
            position = viewPager.getCurrentItem();
        }

        tvNum.setText((position + 1) + "/" + picList.size());
        // The whole remaining list is sent so listeners can replace their copy rather than patch
        // it.
        String picListJson = GsonUtils.toJson(picList);
        EventBus.getDefault().post(new TakePicturesUpdataEvent(picListJson));
    }

    public final void showDeleteDialog() {
        // The listener is set again on each call, but its right button always deletes at the
        // current position.
        if (deleteDialog == null) {
            deleteDialog = new MessageDialog(mActivity, "确定删除吗？", "取消", "删除");
            deleteDialog.setRightButtonColor(1);
        }
        deleteDialog.setOnDialogClickListener(new MessageDialog.MessageDialogListener() {
            @Override
            public void onLeftClick() {
                deleteDialog.dismiss();

            }

            @Override
            public void onRightClick() {
                deleteDialog.dismiss();
                removeCurrentPic();
            }
        });
        deleteDialog.show();
    }

    public final void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        // Bundle.getLong and getInt return 0 for a missing key, so absent extras leave documentId,
        // from and takePicturesMenu at 0 rather than their -1 initial values.
        documentId = bundle.getLong(KEY_DOCUMENT_ID);
        from = bundle.getInt(KEY_FROM);
        String json = bundle.getString(KEY_DATA);
        Type type = new TypeToken<List<PicBean>>() {
        }.getType();
        // initEventAndData gives this list to the adapter and reads its size, so it must be filled
        // before that runs; initToolbar does so by calling this method.
        picList = GsonUtils.fromJson(json, type);
        takePicturesMenu = bundle.getInt(KEY_TAKE_PICTURES_MENU);
    }

    @Override
    public void initToolbar() {
        getBundleData();
        tvNavigationBarCenter.setText("图片预览");
        StatusBarUtil.setSystemBarColors(mActivity, getWindow(), R.color.bg_camera, R.color.bg_app);

        MobclickAgent.onEvent(this, "acty_multi_pic_preview");

        // Keeps up to three pages on each side of the current one alive instead of rebuilding them
        // while swiping.
        viewPager.setOffscreenPageLimit(3);
    }

    public int getPosition() {
        return position;
    }

    @Override
    public void onPicSelected(PicBean picBean) {
        // Swaps the edited picture in at the current page.
        picList.set(position, picBean);
        adapter.notifyDataSetChanged();
        // 证件类菜单需要用前两张图重新生成
        if (takePicturesMenu == 3
                || takePicturesMenu == 4
                || takePicturesMenu == 5
                || takePicturesMenu == 6
                || takePicturesMenu == 8) {
            // These menus need the first two pictures, so the list must hold at least two here;
            // the presenter's result arrives later in onCardScanned.
            mPresenter.onPicPairSelected(picList.get(0), picList.get(1), takePicturesMenu);
        } else {
            String picListJson = GsonUtils.toJson(picList);
            EventBus.getDefault().post(new TakePicturesUpdataEvent(picListJson));
        }
    }

    @Override
    public void onCardScanned(CardScanBean cardScanBean) {
        EventBus.getDefault().post(new ReMakeA4Event(cardScanBean));
    }

    @Override
    public void initEventAndData() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                tvNum.setText((position + 1) + "/" + picList.size());
                PluralPicsPreviewActivity.this.position = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        adapter = new PicPagerAdapter(mActivity, picList);
        viewPager.setAdapter((PicPagerAdapter) adapter);

        tvNum.setText("1/" + picList.size());
        // Starts on page 0 to match the 1/N counter set above and the initial value of position.
        viewPager.setCurrentItem(0);

        if (takePicturesMenu == 3
                || takePicturesMenu == 4
                || takePicturesMenu == 5
                || takePicturesMenu == 6
                || takePicturesMenu == 8) {
            // The same menu codes that rebuild from two pictures also hide deleting and the right
            // navigation text.
            llContainerDel.setVisibility(View.GONE);
            tvNavigationBarRight.setVisibility(View.GONE);
        }
    }

    @Override
    public void inject() {
        if (mPresenter == null) {
            mPresenter = new PicPreviewPresenter();
        }
    }

    @OnClick({R.id.iv_navigation_bar_left, R.id.tv_navigation_bar_right, R.id.ll_container_del, R.id.ll_container_eidt})
    public void onViewClicked(View view) {
        // Clicks within 300 ms of the last accepted one are dropped, so a quick double tap cannot
        // open two dialogs or two editors.
        if (System.currentTimeMillis() - lastClickTime < 300) {
            return;
        }
        //记录上一次点击的时间
        lastClickTime = System.currentTimeMillis();
        switch (view.getId()) {
            case R.id.iv_navigation_bar_left:
                finish();
                break;

            case R.id.ll_container_eidt:
                Bundle bundle = new Bundle();
                bundle.putLong(KEY_DOCUMENT_ID, documentId);
                bundle.putInt(KEY_FROM, from);
                // The editor receives only the current picture as JSON, with the menu code under
                // its own key.
                bundle.putString("key_path_data", GsonUtils.toJson(picList.get(position)));
                bundle.putInt("key_extra_take_menu", takePicturesMenu);

                startActivity(EditPicActivity.class, bundle);
                break;

            case R.id.ll_container_del:
                showDeleteDialog();
                break;
        }
    }
}
