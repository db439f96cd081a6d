package app.view;

import android.app.Activity;

/** 扫描View */
public interface PhotoScanView {
	/** 显示加载中 */
	void showLoading();

	/** 显示加载中对话框 */
	void showLoadingDialog();

	/** 显示加载中自定义消息对话框 */
	void showLoadingCustomMsgDialog(String string);

	/** 显示加载中自定义消息对话框 不允许取消 */
	void showLoadingCustomMsgDialogOfNoCancelable(String string);

	/** 显示加载中对话框 不允许取消 */
	void showLoadingDialogOfNoCancelable();

	/** 关闭加载中对话框 不允许取消 */
	void dismissLoadingDialogOfNoCancelable();

	/** 关闭加载中自定义消息对话框 不允许取消 */
	void dismissLoadingCustomMsgDialogOfNoCancelable();

	/** 显示正常 */
	void showNormal();

	/** 显示错误 */
	void showError();

	/** 显示错误信息 */
	void showErrorMsg( String message );

	/** 显示登录view */
	void showLoginView();

	/** 显示注销view */
	void showLogoutView();

	/** 显示信息 */
	void showToast( String msg );

	/** 刷新数据 */
	void reload();

	/** 关闭加载对话框 */
	void dismissLoadingDialog();
	/**
	 * 关闭加载自定义对话框
	 */
	void dismissLoadingCustomDialog();

	/**
	 * Activity backing this view, used by presenters to notify the album and to initialise the
	 * download manager.
	 */
	Activity getViewContext();

	/** 显示加载中进度对话框 */
	void showWheelProgressDialog(int max, String msg);

	/** 关闭加载中进度对话框 */
	void closeWheelProgressDialog();

	// 收藏成功
	void showCollectSuccess();

	// 取消收藏成功
	void showCancelCollectSuccess();

	/**
	 * Switches the view between night and day appearance according to isNight.
	 */
	void useNightMode( boolean isNight );
}
