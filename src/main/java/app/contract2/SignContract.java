/*
 * Pairs a signing view with a presenter typed on it. The view gets a DocumentBean, an int
 * progress, a preview name with an int document id, signature templates and an error string. The
 * presenter clears a signature or applies one built from an ImageItem list, a float scale and a
 * MyPhotoView.
 */
package app.contract2;

import app.canvas.ImageItem;
import app.ui.other.BasePresenter;
import app.view.PhotoScanView;

import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.DocumentBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.SignatureTemplateBean;
import cn.daltaro.zldkj.baselibrary.scaner.widget.MyPhotoView;

import java.util.List;

public interface SignContract {
    interface SignView extends PhotoScanView {


        void showDocument(DocumentBean newItem);

        void setSignProgress(int i);

        void showSignPreview(String saveName, int docId);

        void hideSignProgress();

        void showSignTemplates(List<SignatureTemplateBean> templateBeanList);

        void showSignError(String s);


    }

    interface SignPresenter extends BasePresenter<SignView> {
        void clearSign();

        void applySign(String finalPhotoPath, List<ImageItem> pictrues, float scale, MyPhotoView maskView, int id);
    }
}
