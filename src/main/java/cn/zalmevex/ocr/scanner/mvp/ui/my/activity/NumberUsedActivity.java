/*
 * A screen that lists today's remaining uses for each feature in a RecyclerView, with counts read
 * from OcrUsage. initToolbar colors the system bars, sets the title and logs a page event.
 * initEventAndData fills the list. The right navigation button opens ComboActivity with key_type
 * "1" and records a VIP-guide event with the current user id.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.my.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.daltaro.zldkj.baselibrary.scaner.base.BaseActivity;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.my.NumberOfUseBean;
import cn.zalmevex.ocr.scanner.R;
import cn.zalmevex.ocr.scanner.mvp.ui.my.adapter.NumberOfUseAdapter;

import com.umeng.analytics.MobclickAgent;

import app.contract3.GotoContract;
import app.presenter.OrderPresenterImpl;
import app.prefs.AppPrefs;
import app.prefs.OcrUsage;
import app.util4.StatisticsHelper;
import app.util4.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用次数页面
 */
public class NumberUsedActivity extends BaseActivity<OrderPresenterImpl> implements GotoContract.GotoView {

    /**
     * Filled by NumberUsedActivity_ViewBinding. They must be bound before initToolbar or
     * initRecyclerView reads them.
     */
    @BindView(R.id.tv_navigation_bar_center)
    public TextView tvNavigationBarCenter;
    @BindView(R.id.recycler_view)
    public RecyclerView recyclerView;

    @Override
    public void initEventAndData() {
        initRecyclerView();
    }

    /**
     * The adapter gets the list as built at this moment. Counts are read only here, when the list
     * is made.
     */
    public final void initRecyclerView() {
        List<NumberOfUseBean> mDatas = buildUsageList();
        NumberOfUseAdapter adapter = new NumberOfUseAdapter(mDatas);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(adapter);
    }

    /**
     * 将各项功能次数数据组装成列表
     */
    public final List<NumberOfUseBean> buildUsageList() {
        List<NumberOfUseBean> list = new ArrayList<>();
        list.add(new NumberOfUseBean("照片扫描仪", OcrUsage.getPicScanCount()));
        list.add(new NumberOfUseBean("照片修复", OcrUsage.getPicRepairCount()));
        list.add(new NumberOfUseBean("照片上色", OcrUsage.getPicAddColorCount()));
        list.add(new NumberOfUseBean("文字识别", OcrUsage.getNormalOcrCount()));
        list.add(new NumberOfUseBean("拍照翻译", OcrUsage.getTakephotoTransOcrCount()));
        return list;
    }

    @Override
    public void initToolbar() {
        StatusBarUtil.setSystemBarColors(this, this.getWindow(), R.color.bg_app, R.color.bg_app);
        tvNavigationBarCenter.setText("今日可用次数");

        MobclickAgent.onEvent(this, "acty_number_of_use");
    }

    /**
     * Creates the presenter only if none exists, so repeated calls keep one instance.
     */
    @Override
    public void inject() {
        if (this.mPresenter == null) {
            this.mPresenter = new OrderPresenterImpl();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_number_of_use;
    }

    @OnClick({R.id.iv_navigation_bar_left, R.id.tv_navigation_bar_right})
    public void onViewClicked(View v) {
        // Debouncing is left to the base class's isFastRepeatClick. A rejected click does nothing.
        if (isFastRepeatClick()) {
             return;
        }
        switch (v.getId()) {
            case R.id.iv_navigation_bar_left:
                finish();
                break;
            case R.id.tv_navigation_bar_right:
                // key_type "1" is the only argument ComboActivity receives from this screen.
                Bundle bundle = new Bundle();
                bundle.putString("key_type", "1");
                startActivity(ComboActivity.class, bundle);

                // The click position text names this page as a manual trigger and appends the user
                // id, or AppPrefs' default when none is stored.
                StatisticsHelper.onEventWithParam(this,"Um_Event_VipGuide","Um_Key_ClickPosition",
                    "使用次数页面 手动触发 userId="+AppPrefs.getUserIdOrDefault());

                break;
            default:
                break;
        }
    }
}
