/*
 * Shows a popup pinned to the top of the screen that lists permission items and has left and right
 * buttons. The constructor inflates the layout and stores the context and list, then initViews
 * binds the list through PermissionAdapter and wires the buttons. Each button closes the popup,
 * then calls onCancel or onConfirm on the listener if one is set. updatePermissions swaps in a new
 * list after the popup is built.
 */
package cn.daltaro.zldkj.baselibrary.scaner.widget.permission;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

import cn.daltaro.zldkj.baselibrary.scaner.widget.DebouncedClickListener;

import model.PermissionItem;

import cn.zalmevex.ocr.scanner.R;

public class PermissionApplyHintPop extends BasePopupWindow {
    public Context context;
    public View contentView;
    /**
     * Read only once, inside initViews during construction, so changing it later does not change
     * whether an outside tap dismisses the popup.
     */
    public boolean dismissOnOutside = true;
    public RecyclerView recyclerView;
    public TextView leftButton, rightButton;
    public PermissionAdapter permissionAdapter;
    public DialogClickListener dialogClickListener;
    public List<PermissionItem> permissionList;

    public PermissionApplyHintPop(Context context, List<PermissionItem> permissionList) {
        super(context);
        setContentView(onCreateContentView());
        // These must be set before initViews, which passes context to the layout manager and
        // permissionList to the adapter.
        this.context = context;
        this.permissionList = permissionList;
        // Reads contentView, so onCreateContentView() must have inflated the layout before this runs.
        initViews();
    }

    public List<PermissionItem> getPermissionList() {
        return permissionList;
    }

    public View onCreateContentView() {
        contentView = createPopupById(R.layout.dialog_permission_apply_pop);
        return contentView;
    }

    public final void initViews() {
        setPopupGravity(Gravity.TOP);
        setOutSideDismiss(dismissOnOutside);
        recyclerView = contentView.findViewById(R.id.recycler_view);
        leftButton = contentView.findViewById(R.id.tv_dialog_left_btn);
        rightButton = contentView.findViewById(R.id.tv_dialog_right_btn);
        permissionAdapter = new PermissionAdapter(permissionList);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(permissionAdapter);
        // Dismisses first and then notifies, so the listener runs with the popup already closing;
        // if no listener is set, a tap only dismisses.
        rightButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View view) {
                PermissionApplyHintPop.this.dismiss();
                if (dialogClickListener != null) {
                    dialogClickListener.onConfirm();
                }
            }
        });
        leftButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onViewClick(View view) {
                PermissionApplyHintPop.this.dismiss();
                if (dialogClickListener != null) {
                    dialogClickListener.onCancel();
                }
            }
        });
    }

    public void setOnDialogClickListener(DialogClickListener dialogClickListener) {
        this.dialogClickListener = dialogClickListener;
    }

    /**
     * Replaces only the adapter's data; the permissionList field keeps the constructor's list, and
     * getPermissionList still returns it.
     */
    public void updatePermissions(List<PermissionItem> permissionList) {
        if (permissionAdapter != null) {
            permissionAdapter.setList(permissionList);
        }
    }

    /**
     * Closes the popup without calling either listener callback, unlike the two buttons.
     */
    public void closeHint() {
        dismiss();
    }

    /**
     * The left button triggers onCancel and the right button triggers onConfirm, each after
     * dismiss.
     */
    public interface DialogClickListener {
        void onCancel();

        void onConfirm();
    }
}
