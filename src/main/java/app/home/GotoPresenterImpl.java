package app.home;

import base.BasePresenter;

import app.ui.contract2.GotoContract;

public class GotoPresenterImpl extends BasePresenter<GotoContract.GotoView> implements GotoContract.GotoPresenter {
}
