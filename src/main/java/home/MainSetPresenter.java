package home;

import app.ui.base.BasePresenter;
import contract.MainSetContract;

/** Presenter of the scanner settings screen (MainSetActivity). */
public class MainSetPresenter extends BasePresenter<MainSetContract.View> {
}
