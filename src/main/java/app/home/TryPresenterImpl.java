package app.home;

import app.ui.base.BasePresenter;

import app.contract3.TryContract;

/**
 * Left abstract: the first commit gives TryContract's submitInput no body, and nothing starts this
 * presenter.
 */
public abstract class TryPresenterImpl extends BasePresenter<TryContract.TryView> implements TryContract.TryPresenter {
}
