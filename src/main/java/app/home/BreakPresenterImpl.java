/*
 * Empty presenter tying BreakContract's view and presenter types to BasePresenter.
 */
package app.home;

import app.ui.base.BasePresenter;

import app.contract3.BreakContract;

public class BreakPresenterImpl extends BasePresenter<BreakContract.BreakView> implements BreakContract.BreakPresenter {
}
