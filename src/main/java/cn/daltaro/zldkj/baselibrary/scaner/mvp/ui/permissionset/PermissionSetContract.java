/*
 * Pairs the permission settings screen with its presenter: the presenter refreshes each item's
 * granted state and hands the list back through showPermissionList, and reports a successful
 * request through onPermissionGranted.
 */
package cn.daltaro.zldkj.baselibrary.scaner.mvp.ui.permissionset;

import app.ui.other.BasePresenter;
import model.PermissionItem;
import app.view.PhotoScanView;

import java.util.List;

public interface PermissionSetContract {

    interface PermissionSetView extends PhotoScanView {

        void showPermissionList(List<PermissionItem> permissionList);

        void onPermissionGranted();
    }

    interface PermissionSetPresenter extends BasePresenter<PermissionSetView> {

        void refreshPermissionStates(List<PermissionItem> permissionList);

        void requestPermission(String permission);
    }
}
