/*
 * Pairs a card-scan view, which shows folders, a selected time and a card, with a presenter bound
 * to it through BasePresenter. That presenter takes refresh requests and card save or update
 * events, each update carrying text and a time.
 */
package app.ui.contract;

import app.ui.other.BasePresenter;
import app.view.PhotoScanView;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.scaner.CardScanBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.db.bean.FolderBean;

import java.util.List;

public interface CardScanContract {
    public interface CardScanView extends PhotoScanView {

        void showFolders(List<FolderBean> folders);

        void showSelectedTime(long time);

        void showCard(CardScanBean bean);

    }

    public interface CardScanPresenter extends BasePresenter<CardScanView> {
        void onRefreshRequested();

        void onCardSaved(CardScanBean cardScanBean, long time);

        void onCardUpdated(CardScanBean cardScanBean, String text, long time);

    }
}
