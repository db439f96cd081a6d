/*
 * Empty presenter tying GotoContract's view and presenter types to BasePresenter.
 */
package app.home;

import app.ui.base.BasePresenter;

import app.contract3.GotoContract;

public class GotoPresenterImpl extends BasePresenter<GotoContract.GotoView> implements GotoContract.GotoPresenter {
}
