/*
 * Shows a list of FileBean items received under the "data" extra and lets the user reorder them by
 * dragging. On "done" it returns the reordered list to the caller under the same key with
 * RESULT_OK. initEventAndData reads the list first and then builds the RecyclerView, so the
 * adapter gets the data from the start. A drag begins when the adapter's drag listener calls
 * onDragStart, which passes the holder to the ItemTouchHelper. DragCallback then shifts entries in
 * files as the dragged item passes the others. The back arrow finishes without setting a result.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.splicing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

import butterknife.BindView;
import butterknife.OnClick;

import cn.daltaro.zldkj.baselibrary.scaner.base.BaseActivity;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FileBean;
import cn.zalmevex.ocr.scanner.R;
import cn.zalmevex.ocr.scanner.mvp.ui.splicing.adapter.PicsSortAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.ui.base.BasePresenter;

import app.util4.StatusBarUtil;

/**
 * 页面：拼图排序
 */
public class PicsSortActivity extends BaseActivity<BasePresenter> implements PicsSortAdapter.DragListener{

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
    /**
     * initEventAndData replaces this with the intent's list. onMove reorders that same list, and
     * it is sent back as the result.
     */
    public List<FileBean> files = new ArrayList<>();
    /**
     * Starts at 0, so the first click always passes the 300 ms check.
     */
    public long lastClickTime = 0;
    public PicsSortAdapter adapter;
    public ItemTouchHelper itemTouchHelper;

    @Override
    public void inject() {
        // Creates the presenter only once and keeps any instance already set.
        if (mPresenter == null) {
            mPresenter = new BasePresenter<>();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pics_sort;
    }

    @Override
    public void initEventAndData() {
        // The cast is unchecked, so the caller must put a List of FileBean under "data".
        files = (List<FileBean>) getIntent().getSerializableExtra("data");
        //初始化RecyclerView
        initRecyclerView();
    }

    @Override
    public void initToolbar() {
        StatusBarUtil.setSystemBarColors(this, this.getWindow(), R.color.bg_app, R.color.bg_app);
        tvNavigationBarCenter.setText("排序");
        tvNavigationBarRight.setText("完成");
        tvNavigationBarRight.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.iv_navigation_bar_left, R.id.tv_navigation_bar_right})
    public void onViewClicked(View view) {
        // Drops a click that comes within 300 ms of the last accepted one. For example, a click at
        // 1250 ms after one accepted at 1000 ms is ignored. The time is recorded only for accepted
        // clicks.
        if (System.currentTimeMillis() - lastClickTime < 300) {
            return;
        }
        lastClickTime = System.currentTimeMillis();

        int id = view.getId();
        if (id == R.id.iv_navigation_bar_left) {
            finish();
        } else if (id == R.id.tv_navigation_bar_right) {
            // Reuses the launching intent and overwrites its "data" extra with the reordered list.
            Intent intent = getIntent();
            intent.putExtra("data", (Serializable) files);
            setResult(Activity.RESULT_OK, intent);
            finish();

        }
    }


    /**
     * 初始化RecyclerView
     */
    public final void initRecyclerView() {
        rvFile.setLayoutManager(new LinearLayoutManager(this));
        //创建RecyclerView的adapter
        adapter = new PicsSortAdapter();
        rvFile.setAdapter(adapter);
        //设置数据
        adapter.setNewData(files);
        //设置拖拽监听
        adapter.setDragListener(this);
        //使用itemTouchHelper让RecyclerView具有拖拽和侧滑功能
        itemTouchHelper = new ItemTouchHelper(new DragCallback());
        // Attaching hooks DragCallback into rvFile's touch events, and onDragStart depends on this
        // helper to start drags.
        itemTouchHelper.attachToRecyclerView(rvFile);
    }

    @Override
    public void onDragStart(RecyclerView.ViewHolder holder) {
        // Starts the drag at once on the given holder. Because isLongPressDragEnabled returns
        // false, this is the only way a drag begins.
        itemTouchHelper.startDrag(holder);
    }

     //设置ItemTouchHelper的拖拽事件的回调
     public class DragCallback extends ItemTouchHelper.Callback {

        @Override
         public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            //这里是分为两种情况
            //第一种是LinearLayoutManager的布局;
             if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                //拖拽方向标记
                int dragFlags;
                //滑动方向标记
                int swipeFlags;
                //根据LayoutManager的不同方向决定需要监听的拖拽方向和滑动方向
                int layoutManagerDirection = ((LinearLayoutManager) recyclerView.getLayoutManager()).getOrientation();
                if (layoutManagerDirection == LinearLayoutManager.VERTICAL) {
                    dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                    swipeFlags = 0;
                } else {
                    dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                    swipeFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                }
                return makeMovementFlags(dragFlags, swipeFlags);
            } else {
                //这里是第二种情况，其他LayoutManager的布局
                 //决定需要监听的拖拽方向和滑动方向
                int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.LEFT | ItemTouchHelper.DOWN | ItemTouchHelper.RIGHT;
                int swipeFlags = 0;
                return makeMovementFlags(dragFlags, swipeFlags);
            }
        }

        //进行拖拽时怎么处理数据交换和刷新
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            //设置拖拽到的地方的位置要和拖拽者位置交换
            int fromPosition=viewHolder.getAdapterPosition();
            int toPosition=target.getAdapterPosition();
            // Moves the dragged item one slot at a time so the items in between shift by one,
            // instead of exchanging only the two ends. For example, moving from 4 to 1 swaps
            // (4,3), (3,2) and (2,1), which turns A B C D E into A E B C D.
            if (fromPosition > toPosition) {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(files , i, i-1);
                }
            } else {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(files , i, i+1);
                }
            }
            //刷新适配器
            adapter. notifyItemMoved(fromPosition, toPosition);
            // Returning true tells ItemTouchHelper the move was applied, so it keeps tracking the
            // drag from the new position.
            return true;
        }

        //进行侧滑时怎么处理
        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
        }

         @Override
         public boolean isLongPressDragEnabled() {
             return false;
         }
     }
}
