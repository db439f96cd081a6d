/*
 * Defines a photo result screen's view. It shows the result with a second flag, ID-photo info and
 * list, reloading types, an image path and error messages, and it can react to a reloading
 * selection or reset; the presenter adds nothing to BasePresenter.
 */
package app.contract;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.idphoto.IdcBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.picture.PhotoResultBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.picture.ReloadingTypeDataBean;

import app.view.PhotoScanView;
import app.ui.other.BasePresenter;

import java.util.List;

public interface PhotoResultContract {
    interface View2 extends PhotoScanView {
        //证件照结果
        void showPhotoResult(PhotoResultBean data, boolean second);

        //显示证件照信息
        void showIdcInfo(IdcBean idcBean);

        /**
         * Callback invoked when a reloading choice is made.
         */
        void onReloadingSelected();

        void showImagePath(String path);

        //显示二次加工后展示的数据
        void showReloadingTypes(List<ReloadingTypeDataBean> data);

        //恢复初始状态
        void resetState();

        /**
         * Finish message, separate from showErrorMessage.
         */
        void onFinishRequest(String message);

        //显示证件照列表
        void showIdcList(List<IdcBean> data);

        //显示错误信息
        void showErrorMessage(String s);


    }

    interface Presenter extends BasePresenter<View2> {

    }
}
