/*
 * Pairs a document view with a presenter bound to it through BasePresenter's type parameter. The
 * presenter takes DocumentBean lists, with a long for loading and moving. The view receives
 * LocalDocumentBean lists and has separate calls for the empty, refresh and loading states.
 */
package app.contract2;

import app.ui.other.BasePresenter;
import app.view.PhotoScanView;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.LocalDocumentBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.DocumentBean;

import java.util.List;

public interface DocumentContract {
    interface DocumentView extends PhotoScanView {
        void showLocalDocuments(List<LocalDocumentBean> list);

        void hideLoading();

        void onRefresh();

        void showEmptyView();


    }

    interface DocumentPresenter extends BasePresenter<DocumentView> {
        void loadDocuments(List<DocumentBean> fileList, long imageTable);

        void deleteDocuments(List<DocumentBean> selectList);

        void setRefreshing(boolean nowRefresh);

        void moveDocuments(List<DocumentBean> selectList, long imageTable);

    }
}
