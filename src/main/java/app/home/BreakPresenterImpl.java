package app.home;

import base.BasePresenter;

import app.ui.contract2.BreakContract;

public class BreakPresenterImpl extends BasePresenter<BreakContract.BreakView> implements BreakContract.BreakPresenter {
}
