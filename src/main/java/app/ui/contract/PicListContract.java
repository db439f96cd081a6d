/*
 * Pairs a picture-list view, which shows a list, a card, one picture at a position or an empty
 * state, with a presenter bound through BasePresenter. That presenter takes changed lists with
 * their old version, or two lists to merge with an int type.
 */
package app.ui.contract;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import app.ui.other.BasePresenter;
import app.view.PhotoScanView;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.PicBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.scaner.CardScanBean;

import java.util.List;

public interface PicListContract {
    public interface PicListView extends PhotoScanView {
        void showPicList(List<PicBean> pics);

        void showCard(CardScanBean cardScanBean);

        void showPicAt(int position, PicBean picBean);

        void showEmpty();

        /**
         * Overrides the supertype's getViewContext with an Activity return; ListViewUtils uses
         * getFragmentActivity instead.
         */
        @Override
        public Activity getViewContext();

        public FragmentActivity getFragmentActivity();
    }

    public interface PicListPresenter extends BasePresenter<PicListView> {
        void onPicListsChanged(List<PicBean> pics, List<PicBean> oldPics);

        void onPicListsMerged(List<PicBean> first, List<PicBean> second, int type);
    }
}
