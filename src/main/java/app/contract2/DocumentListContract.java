/*
 * Pairs a view that receives a DocumentBean list and a start and end page with a presenter, typed
 * on that view, whose only call takes no arguments.
 */
package app.contract2;

import app.ui.other.BasePresenter;
import app.view.PhotoScanView;

import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.DocumentBean;

import java.util.List;

public interface DocumentListContract {
    interface DocumentListView extends PhotoScanView {

        void showDocumentList(List<DocumentBean> items);

        void showPageRange(int startPage, int endPage);

    }

    interface DocumentListPresenter extends BasePresenter<DocumentListView> {
        void reloadDocuments();
    }
}
