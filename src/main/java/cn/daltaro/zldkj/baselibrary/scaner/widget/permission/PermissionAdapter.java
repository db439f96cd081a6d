/*
 * Binds each permission item into one item_permission row, filling in its name, description and
 * icon.
 */
package cn.daltaro.zldkj.baselibrary.scaner.widget.permission;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.NotNull;

import model.PermissionItem;

import cn.zalmevex.ocr.scanner.R;

public class PermissionAdapter extends BaseQuickAdapter<PermissionItem, BaseViewHolder> {

    public PermissionAdapter(@NotNull List<PermissionItem> permissions) {
        super(R.layout.item_permission, permissions);
    }


    @Override
    public void convert(@NotNull BaseViewHolder holder, PermissionItem item) {
        holder.setText(R.id.tv_permission_name, item.getName());
        holder.setText(R.id.tv_permission_des, item.getDescription());
        holder.setImageResource(R.id.iv_icon, item.getIconRes());
    }
}
