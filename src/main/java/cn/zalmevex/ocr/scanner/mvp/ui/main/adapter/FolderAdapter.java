package cn.zalmevex.ocr.scanner.mvp.ui.main.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FolderBean;
import cn.zalmevex.ocr.scanner.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import app.prefs.AppPrefs;

/**
 * Folders of FolderListPopup: name and document count, the current folder ticked. Type 0 (Files
 * tab) offers rename (tv_edit) and delete (tv_del) as child clicks; type 1 (pick a folder) does not.
 */
public class FolderAdapter extends BaseQuickAdapter<FolderBean, BaseViewHolder> {
    /**
     * 1 hides rename and delete for the pick-a-folder list. Only 1 is tested, so any other value
     * shows both.
     */
    public int type;

    public FolderAdapter(int layoutResId, @Nullable List<FolderBean> data, int type) {
        super(layoutResId, data);
        this.type = type;
        // The ids are registered for every type. With type 1 both views are GONE, so they cannot
        // be tapped.
        addChildClickViewIds(R.id.tv_edit, R.id.tv_del);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, FolderBean item) {
        holder.setText(R.id.tv_folder_name, item.getFolderName());
        holder.setText(R.id.tv_folder_num, String.valueOf(item.getFolderFileNum()));
        // The tick is compared with the stored current folder only when a row is bound. Rows must
        // be bound again before the tick follows a change of folder. INVISIBLE rather than GONE
        // keeps the row layout the same with or without the tick.
        holder.getView(R.id.iv_checked).setVisibility(
                item.getFolderId() == AppPrefs.getCurFolderId() ? View.VISIBLE : View.INVISIBLE);
        holder.getView(R.id.tv_edit).setVisibility(type == 1 ? View.GONE : View.VISIBLE);
        holder.getView(R.id.tv_del).setVisibility(type == 1 ? View.GONE : View.VISIBLE);
    }
}
