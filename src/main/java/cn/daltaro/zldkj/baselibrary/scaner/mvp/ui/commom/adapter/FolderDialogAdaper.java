/*
 * Fills each row of a folder list with the folder's name. The caller supplies the layout, which
 * must contain a tv_folder_name view.
 */
package cn.daltaro.zldkj.baselibrary.scaner.mvp.ui.commom.adapter;

import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FolderBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import cn.zalmevex.ocr.scanner.R;

public class FolderDialogAdaper extends BaseQuickAdapter<FolderBean, BaseViewHolder> {
    public FolderDialogAdaper(int layoutResId, @Nullable List<FolderBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, FolderBean item) {
        holder.setText(R.id.tv_folder_name,item.getFolderName() );
    }
}
