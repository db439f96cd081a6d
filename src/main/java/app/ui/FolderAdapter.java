/*
 * Binds a list of folders to an expandable list, with folders as groups and each folder's
 * documents as children. The tick state lives on each DocumentBean rather than in the row views,
 * so it survives row recycling and can be read back later. getCheckedDocuments walks every folder
 * to collect the ticked documents. setFolders swaps in a whole new list and redraws.
 */
package app.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.LocalDocumentBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.DocumentBean;
import cn.zalmevex.ocr.scanner.R;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.util4.DateUtils;

/**
 * ManageFileActivity's list: one group per folder, its documents as children; tapping a document
 * ticks or unticks it (DocumentBean.isChecked).
 */
public class FolderAdapter extends BaseExpandableListAdapter {
    public Context context;
    public List<LocalDocumentBean> folders;

    public FolderAdapter(Context context, List<LocalDocumentBean> folders) {
        this.context = context;
        this.folders = folders;
    }

    /**
     * The new list replaces the old one as it is; ticks already set on its beans are kept, since
     * nothing resets them.
     */
    public void setFolders(List<LocalDocumentBean> folders) {
        this.folders = folders;
        notifyDataSetChanged();
    }

    /**
     * Ticked documents come back in folder order, and within a folder in list order; no ticks, or
     * no folders, gives an empty list.
     */
    public List<DocumentBean> getCheckedDocuments() {
        List<DocumentBean> checked = new ArrayList<>();
        for (LocalDocumentBean folder : folders) {
            for (DocumentBean document : folder.getList()) {
                if (document.isChecked()) checked.add(document);
            }
        }
        return checked;
    }

    @Override
    public int getGroupCount() {
        return folders.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return folders.get(groupPosition).getList().size();
    }

    @Override
    public LocalDocumentBean getGroup(int groupPosition) {
        return folders.get(groupPosition);
    }

    @Override
    public DocumentBean getChild(int groupPosition, int childPosition) {
        return folders.get(groupPosition).getList().get(childPosition);
    }

    /**
     * Ids are plain positions, so a child id repeats across groups; hasStableIds returning false
     * keeps the list from relying on them after changes.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Rows are recycled, so every field below is set again on each bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_batch_folder, parent, false);
        }
        LocalDocumentBean folder = getGroup(groupPosition);
        ((TextView) convertView.findViewById(R.id.tv_folder_name)).setText(folder.getFolderName());
        ((TextView) convertView.findViewById(R.id.tv_folder_num)).setText(String.valueOf(folder.getFolderFileNum()));
        // The arrow turns 180 degrees while the group is expanded and back to 0 when it is
        // collapsed.
        convertView.findViewById(R.id.iv_folder_down).setRotation(isExpanded ? 180 : 0);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_batch_document, parent, false);
        }
        DocumentBean document = getChild(groupPosition, childPosition);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(document.getDocumentName());
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(DateUtils.formatDateTime(document.getCreateTime()));
        ((TextView) convertView.findViewById(R.id.tv_num)).setText(String.valueOf(document.getFileNum()));
        ImageView ivImg = convertView.findViewById(R.id.iv_img);
        // A picture is only loaded for a document that has a picture path; otherwise the image
        // view is not touched.
        if (!TextUtils.isEmpty(document.getPicPath())) {
            Glide.with(context).load(new File(document.getPicPath())).into(ivImg);
        }
        CheckBox ckSelect = convertView.findViewById(R.id.ck_select);
        // The box copies the bean's flag, because a recycled row may still show another document's
        // tick.
        ckSelect.setChecked(document.isChecked());
        // The listener is replaced on every bind, so it always toggles the document this row now
        // shows; the bean flips first and the box then follows it.
        convertView.setOnClickListener(v -> {
            document.setChecked(!document.isChecked());
            ckSelect.setChecked(document.isChecked());
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
