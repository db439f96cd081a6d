/*
 * Binds the goto view to BasePresenter without adding any behavior.
 */
package app.presenter;

import app.contract3.GotoContract;
import app.ui.base.BasePresenter;

public class OrderPresenterImpl extends BasePresenter<GotoContract.GotoView> implements GotoContract.GotoPresenter {

}
