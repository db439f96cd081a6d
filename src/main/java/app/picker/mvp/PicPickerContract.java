/*
 * MVP contract for the picture picker. The presenter saves a list of pictures with a string and a
 * long argument, then is told when saving completes. The view shows progress for a total, single
 * pictures and folders, and exposes both a plain Activity and a FragmentActivity.
 */
package app.picker.mvp;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import app.ui.other.BasePresenter;
import app.view.PhotoScanView;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.PicBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FolderBean;

import java.util.List;

public interface PicPickerContract {
    interface PicPickerPresenter extends BasePresenter<PicPickerView> {
        void savePics(List<PicBean> picList, String s, long l);

        void onCompleted();

    }

    interface PicPickerView extends PhotoScanView {
        void showProgress(long total);

        void showPic(PicBean item);

        void showFolders(List<FolderBean> folderList);

        @Override
        Activity getViewContext();

        FragmentActivity getFragmentViewContext();

    }
}
