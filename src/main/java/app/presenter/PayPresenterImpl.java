/*
 * Binds the do view to BasePresenter without adding any behavior.
 */
package app.presenter;

import app.contract3.DoContract;
import app.ui.base.BasePresenter;

public class PayPresenterImpl extends BasePresenter<DoContract.DoView> implements DoContract.DoPresenter {


}
