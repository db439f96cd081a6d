/*
 * Defines a paged goods list screen. The presenter loads recent or user goods, refreshes, loads
 * more, searches by a file path, uploads a file and toggles auto refresh. The view reacts with
 * loading, error, empty, footer and no-more states, counts, a menu, detail and refund counts.
 * Which view calls follow each presenter call is up to the implementations.
 */
package app.ui.contract2;

import android.view.View;

import app.ui.other.BasePresenter;
import app.view.PhotoScanView;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.my.GoodListBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.my.UserRefundNumBean;
import cn.daltaro.zldkj.baselibrary.scaner.core.bean.other.SoftUpdateBean;

import java.util.List;

public interface GoodsListContract {

    interface GoodsListView extends PhotoScanView {

        /** 显示软更新 */
        void showSoftUpdate(SoftUpdateBean softUpdateBean);

        /** 加载结束 */
        void finishLoading();

        /** 追加数据 */
        void notifyDataChanged();

        /** 清空列表 */
        void clearGoods();

        /** 显示列表底部footer（加载更多/无更多） */
        void showGoodsFooter();

        /** 显示空列表 */
        void showGoodsEmpty();

        /** 无更多 */
        void setNoMore();

        /** 显示错误提示 */
        void showGoodsError(String msg);

        /** 显示加载态 */
        void showGoodsLoading();

        /** 隐藏顶部下拉刷新指示 */
        void hideRefreshing();
        /** 更新数量 */
        void showGoodsCount(int successCount);
        /** 隐藏“商品管理”菜单 */
        void hideGoodsMenu();
        /** 显示“商品管理”菜单 */
        void showGoodsMenu(View view);
        /** 显示商品的详情 */
        void showGoodsDetail(GoodListBean goodListBean);
        /** 显示退款数量 */
        void showRefundCount(List<UserRefundNumBean> data);
    }

    interface GoodsListPresenter extends BasePresenter<GoodsListView> {
        /** 加载更多（底部上拉加载） */
        void loadMore();

        /** 加载最近商品 */
        void loadRecentGoods();

        /** 下拉刷新加载我的商品 */
        void refreshGoods();

        void loadUserGoods();

        void setAutoRefresh(boolean value);

        /**
         * The file size is an int, so a size above Integer.MAX_VALUE cannot be passed without
         * overflow; type and email travel alongside the path.
         */
        void uploadGoods(String path, int type, String email, int fileSize);

        /**根据文件的路径检索商品*/
        void searchGoods(String myPdfPath);
    }
}
