/*
 * Binds a list of FileBean pages into rows with a rounded thumbnail, a 1-based sort number, an
 * OCR-status label, a selection checkbox and scan-progress views. Checked state is kept apart from
 * the beans in checkedMap, keyed by adapter position. The constructor, initCheckMap and resetData
 * fill that map with false for each index. The select and clear methods rewrite the map and then
 * refresh every row, and each checkbox change writes back through setItemChecked. The owning
 * FileDetailActivity is asked on every bind whether select mode is on, and getSelectedBeans maps
 * the true keys back to data entries.
 */
package cn.zalmevex.ocr.scanner.mvp.ui.files.adapter;

import android.graphics.Outline;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FileBean;
import ui.DisplayUtils;
import cn.zalmevex.ocr.scanner.R;
import cn.zalmevex.ocr.scanner.mvp.ui.files.activity.FileDetailActivity;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.util4.ListUtils;

public class DocumentDetailAdapter extends BaseQuickAdapter<FileBean, BaseViewHolder> {
    //选中项的id
    public List<Long> selectedIds = new ArrayList<>();
    /**
     * Position-to-checked map: convert and toggleItem unbox its values, so it must hold an entry
     * for every index of the data list and be rebuilt whenever that list changes.
     */
    public HashMap<Integer, Boolean> checkedMap;

    public FileDetailActivity activity;
    //进度是否显示
    public boolean progressShown = false;

    public DocumentDetailAdapter(FileDetailActivity activity, int layoutResId, @Nullable List<FileBean> data) {
        super(layoutResId, data);
        this.activity = activity;
        checkedMap = new HashMap<>();
        // 初始化 checkedMap
        if (!ListUtils.isListEmpty(getData())) {
            for (int i = 0; i < getData().size(); i++) {
                checkedMap.put(i, false);
            }
        }
        // Registers the OCR-status label so that taps on it reach the base adapter's item-child
        // click listener instead of the row click.
        addChildClickViewIds(R.id.tv_ocr_status);

    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, FileBean item) {
        ImageView iv_pic = holder.getView(R.id.iv_pic);
        // Rounds the thumbnail to a 10 dp corner radius; the setClipToOutline call that follows is
        // what makes the drawn image follow this outline.
        iv_pic.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), DisplayUtils.dpToPx(getContext(), 10));
            }
        });
        iv_pic.setClipToOutline(true);

        // Prefers the processed image path and falls back to the source image when that path is
        // empty or null.
        if (!TextUtils.isEmpty(item.getOpImgPath())) {
            Glide.with(getContext()).load(item.getOpImgPath()).into(iv_pic);
        } else {
            Glide.with(getContext()).load(item.getSrcImgPath()).into(iv_pic);
        }
        // Shows the position counted from one, so position 0 reads "1".
        holder.setText(R.id.tv_sort, String.valueOf(holder.getAdapterPosition() + 1));
        CheckBox checkBox = holder.getView(R.id.check_box);
        if (activity.isSelectMode()) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }

        TextView tvOcrStatus = holder.getView(R.id.tv_ocr_status);
        if (item.getOcrStatus() == 1 && !activity.isSelectMode()) {
            tvOcrStatus.setVisibility(View.VISIBLE);
        } else {
            tvOcrStatus.setVisibility(View.GONE);
        }
        // The listener is attached before the state is restored, so the setChecked call below also
        // fires it and writes the same value back into checkedMap.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> setItemChecked(
                holder,
                buttonView,
                isChecked
        ));
        // 更新复选框状态
        checkBox.setChecked(checkedMap.get(holder.getAdapterPosition()));
        //处理进度条
        ImageView iv_progress = holder.getView(R.id.iv_progress);
        // 先隐藏视图
        holder.setVisible(R.id.rv_progress, false);
        // A nonzero scan status shows the small progress icon. The larger rv_progress view, hidden
        // above for every row, appears only on the first such row bound after a reset. Example:
        // with rows 2 and 5 scanning, it shows on row 2 only, and rebinding row 2 later hides it
        // again.
        if (item.getScanStatus() != 0) {
                iv_progress.setVisibility(View.VISIBLE);
                // 只在第一次时显示
                if (!progressShown) {
                    holder.setVisible(R.id.rv_progress, true);
                    progressShown = true;
                }
        } else {
            iv_progress.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the checked map before replacing the data so the new rows bind against keys 0 to
     * size-1, and clears progressShown so the progress view can appear once more.
     */
    public void resetData(List<FileBean> list) {
        initCheckMap(list);
        // 重置状态变量
        progressShown = false;
        // 更新数据
        replaceData(list);
    }
    /**
     * 初始化选择映射
     * @param list 数据列表
     */
    public final void initCheckMap(List<FileBean> list) {
        // 初始化 checkedMap
        checkedMap = new HashMap<>();
        // An empty list leaves an empty map.
        for (int i = 0; i < list.size(); i++) {
            checkedMap.put(i, false);
        }
    }
    /**
     * allSelected holds the state to apply: true when any entry is unchecked. Example: {0:true,
     * 1:false} becomes all true, and {0:true, 1:true} becomes all false.
     */
    public void toggleSelectAll() {
        // 检查是否有未选中的项，有则全选，否则取消全选
        boolean allSelected = false;
        Set<Map.Entry<Integer, Boolean>> entries = checkedMap.entrySet();
        for (Map.Entry<Integer, Boolean> entry : entries) {
            if (!entry.getValue()) {
                allSelected = true;
                break;
            }
        }

        // 更新所有项的状态
        for (Map.Entry<Integer, Boolean> entry : entries) {
            entry.setValue(allSelected);
        }
        notifyDataSetChanged();
    }


    public List<FileBean> getSelectedBeans() {
        List<FileBean> list = new ArrayList<>();
        // Keys are data indices; the result follows HashMap iteration order, which is not tied to
        // position order.
        for (Map.Entry<Integer, Boolean> entry : checkedMap.entrySet()) {
            int k = entry.getKey();
            Boolean v = entry.getValue();
            if (v) {
                list.add(getData().get(k));
            }
        }
        return list;
    }

    /**
     * Returns without effect when the row at position has no laid-out view; a view shown here
     * hides itself after 8000 ms.
     */
    public void setProgressVisible(int position, boolean visible) {
        View itemView = getViewByPosition(position, R.id.rv_progress);
        if (itemView == null) return;
        if (visible) {
            itemView.setVisibility(View.VISIBLE);
            itemView.postDelayed(() -> itemView.setVisibility(View.GONE), 8000);
        } else {
            itemView.setVisibility(View.GONE);
        }
    }


    /**
     * 清除所有选中状态
     */
    public void clearSelection() {
        for (Map.Entry<Integer, Boolean> entry : checkedMap.entrySet()) {
            entry.setValue(false);
        }
        notifyDataSetChanged();
    }

    /**
     * 单选方式：只选中当前项
     */
    public void selectOnly (int position) {
        // Clears every entry before marking position, so exactly one item ends up checked.
        for (Map.Entry<Integer, Boolean> entry : checkedMap.entrySet()) {
            entry.setValue(false);
        }
        checkedMap.put(position, true);
        notifyDataSetChanged();
    }

    public void toggleItem(int position) {
        if (checkedMap.get(position)) {
            checkedMap.put(position, false);
        } else {
            checkedMap.put(position, true);
        }
        notifyDataSetChanged();
    }

    private void setItemChecked(BaseViewHolder holder, CompoundButton buttonView, boolean isChecked) {
        // Records the state under the holder's current adapter position, the same key that convert
        // reads.
        checkedMap.put(holder.getAdapterPosition(), isChecked);
    }
}
