/*
 * Pairs a translate presenter, given text with source and target language strings, with a view
 * that receives a TransBean result.
 */
package app.contract2;

import app.ui.other.BasePresenter;
import app.view.PhotoScanView;

import cn.daltaro.zldkj.baselibrary.scaner.core.bean.baidu.TransBean;

public interface TranslateContract {
    interface TranslatePresenter extends BasePresenter<TranslateView> {
        void translateText(String text, String sourceLang, String targetLang);
    }

    interface TranslateView extends PhotoScanView {

        void showTranslation(TransBean trans);
    }
}
