/*
 * Keeps the enabled flags of the permission list in step with the system and forwards runtime
 * permission requests. refreshPermissionStates overwrites each item's flag with
 * rxPermissions.isGranted and passes the same list to the view for display. requestPermission
 * subscribes to requestEach through the io/main transformer and registers the subscription with
 * addDisposable. On a grant it calls the view back, and in the settings activity that triggers
 * another refresh.
 */
package cn.daltaro.zldkj.baselibrary.scaner.mvp.ui.permissionset;

import java.util.List;

import model.PermissionItem;
import app.network.ApiClient;
import com.tbruyelle.rxpermissions2.Permission;
import app.ui.base.BasePresenter;
import app.util4.LinkUtils;
import app.util4.RxResponseTransformers;

import cn.daltaro.zldkj.baselibrary.scaner.widget.ErrorHandlingObserver;

public class PermissionSetPresenterImpl extends BasePresenter<PermissionSetContract.PermissionSetView> implements PermissionSetContract.PermissionSetPresenter {

    public ApiClient viewRef;

    @Override
    public void requestPermission(String permission) {
        // requestEach emits one Permission per requested name, so onNext runs once here for the
        // single permission passed in.
        addDisposable(rxPermissions.requestEach(permission)
                .compose(RxResponseTransformers.ioMainTransformer())
                .subscribeWith(new ErrorHandlingObserver<Permission>(view) {
                    @Override
                    public void onNext(Permission result) {
                        if (result.granted) {
                            PermissionSetPresenterImpl.this.view.onPermissionGranted();
                            return;
                        }
                        // When the system will no longer ask, the dialog offers the app's settings
                        // page instead; when it will, nothing happens here.
                        if (!result.shouldShowRequestPermissionRationale) {
                            LinkUtils.showGoSettingDialog(PermissionSetPresenterImpl.this.view.getViewContext(), "该权限已被拒绝，请在系统设置中开启");
                        }
                    }
                }));
    }

    @Override
    public void refreshPermissionStates(List<PermissionItem> permissionList) {

        // Items are changed in place, so the caller's list and the list shown are the same
        // objects; an empty list simply shows no rows.
        for (int j = 0; j < permissionList.size(); j++) {
            PermissionItem permissionItem = permissionList.get(j);
            permissionItem.setEnabled(rxPermissions.isGranted(permissionItem.getPermissionName()));
        }
        PermissionSetContract.PermissionSetView

                permissionSetView = view;
        permissionSetView.showPermissionList(permissionList);
    }
}
