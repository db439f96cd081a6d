package app.home;

import base.BasePresenter;

import app.ui.contract2.TryContract;

public class TryPresenterImpl extends BasePresenter<TryContract.TryView> implements TryContract.TryPresenter {
}
