/*
 * Binds each PermissionItem to one row of the item_permission_set layout, filling the name and
 * description texts and a status label chosen from the item's enabled flag.
 */
package cn.daltaro.zldkj.baselibrary.scaner.mvp.ui.permissionset;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.zalmevex.ocr.scanner.R;
import model.PermissionItem;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class PermissionSetAdapter extends BaseQuickAdapter<PermissionItem, BaseViewHolder> {

    /**
     * The data may be null; the activity passes null here and supplies rows later through
     * setNewData.
     */
    public PermissionSetAdapter(@Nullable List<PermissionItem> data) {
        super(R.layout.item_permission_set, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, PermissionItem item) {
        //设置权限名称
        helper.setText(R.id.tv_permission_name, item.getTitle());
        //设置权限描述
        helper.setText(R.id.tv_permission_des, item.getDescription());

        TextView perStatusView = helper.getView(R.id.tv_status);

        // The label only mirrors the flag already stored on the item, so the adapter never checks
        // permissions itself; the presenter's refresh sets that flag beforehand.
        if (item.isEnabled()) {
            perStatusView.setText("已开启");
        } else {
            perStatusView.setText("已关闭");
        }
    }
}
