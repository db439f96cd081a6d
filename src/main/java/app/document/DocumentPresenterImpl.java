/*
 * Presenter for the empty contract; it adds nothing to BasePresenter.
 */
package app.document;

import app.contract2.EmptyContract;
import app.ui.base.BasePresenter;

public class DocumentPresenterImpl extends BasePresenter<EmptyContract.EmptyView> implements EmptyContract.EmptyPresenter {
}
