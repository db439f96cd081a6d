/*
 * Pairs a view that reports storage and camera permission outcomes, and exposes its
 * FragmentActivity, with a presenter that downloads an APK selected by a type string.
 */
package app.ads.view;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import app.view.PhotoScanView;

import app.ui.other.BasePresenter;

public interface PermissionContract {

    interface UpdateView extends PhotoScanView {
        void showRegisterReadWritePermissionsSuccess();

        void showRegisterCameraPermissionsSuccess();

        void showRegisterReadWritePermissionsFail();

        FragmentActivity getFragmentActivity();

        /**
         * Narrows the inherited context getter so that it returns an Activity.
         */
        @Override
        Activity getViewContext();
    }

    interface UpdateContract extends BasePresenter<UpdateView> {
        void downloadApk(String type);
    }
}
