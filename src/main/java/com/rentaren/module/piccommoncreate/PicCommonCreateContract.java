/*
 * Defines the contract between the feature page and its presenter: the presenter starts
 * submission, type queries and user loading, and reports permission grants, config and quota check
 * results back through the View callbacks.
 */
package com.rentaren.module.piccommoncreate;

import app.view.PhotoScanView;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.CheckStandardBean;

import app.ui.other.BasePresenter;

public interface PicCommonCreateContract {

    interface View extends PhotoScanView {
        void onConfigReady();

        void closeByName(String className);

        void handleStandardCheck(CheckStandardBean standardBean);

        void handleStandardCheckFallback(CheckStandardBean standardBean);

        void copyToClipboard(String sccc);

        void onDismiss();

        void showRegisterCameraPermissionsSuccess();

        void showRegisterReadWritePermissionsSuccess();

    }

    interface Presenter extends BasePresenter<PicCommonCreateContract.View> {

        /**
         * A presenter hook with no caller in the activity shown here.
         */
        void onTryDialogShown();

        void submitPic();

        void queryPicType(String action);

        void loadUserInfo();

    }

}
