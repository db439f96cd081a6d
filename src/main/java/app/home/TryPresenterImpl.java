package app.home;

import app.ui.base.BasePresenter;

import app.contract3.TryContract;

public class TryPresenterImpl extends BasePresenter<TryContract.TryView> implements TryContract.TryPresenter {
}
