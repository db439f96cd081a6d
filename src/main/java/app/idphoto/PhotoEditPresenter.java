/*
 * A photo-edit presenter that adds nothing to BasePresenter.
 */
package app.idphoto;

import app.contract.PresenterContract;
import app.ui.base.BasePresenter;

public class PhotoEditPresenter extends BasePresenter<PresenterContract.View2> implements PresenterContract.Presenter {
}
