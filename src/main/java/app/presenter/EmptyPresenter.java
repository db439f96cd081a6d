/*
 * Binds the empty contract's view to the base presenter and adds no behaviour of its own.
 */
package app.presenter;

import app.contract.EmptyContract;
import app.ui.base.BasePresenter;

public class EmptyPresenter extends BasePresenter<EmptyContract.View> implements EmptyContract.Presenter {
}
