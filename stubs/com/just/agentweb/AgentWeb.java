// Stand-in for AgentWeb's com.just.agentweb.AgentWeb (not served by any registry here): a
// WebView placed in the given parent, with a thin progress bar on top and, when the main page
// fails to load, the given error layout whose reload view loads it again.
package com.just.agentweb;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

public final class AgentWeb {
    private final Activity mActivity;
    private final FrameLayout mFrame;
    private final WebView mWebView;
    private final View mIndicator;
    private final int mErrorLayout;
    private final int mReloadId;
    private View mErrorView;
    private boolean mMainFrameError;

    private AgentWeb(CommonBuilder builder) {
        mActivity = builder.mActivity;
        mErrorLayout = builder.mErrorLayout;
        mReloadId = builder.mReloadId;
        mFrame = new FrameLayout(mActivity);
        // The WebView keeps Android's default settings, so JavaScript stays off, unlike AgentWeb,
        // whose default settings turn it on.
        mWebView = new WebView(mActivity);
        mFrame.addView(mWebView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        if (builder.mUseIndicator) {
            float density = mActivity.getResources().getDisplayMetrics().density;
            int heightDp = builder.mIndicatorHeightDp > 0 ? builder.mIndicatorHeightDp : 2;
            mIndicator = new View(mActivity);
            mIndicator.setBackgroundColor(builder.mIndicatorColor);
            mIndicator.setVisibility(View.GONE);
            mFrame.addView(mIndicator, new FrameLayout.LayoutParams(0, (int) (heightDp * density + 0.5f), Gravity.TOP));
        } else {
            mIndicator = null;
        }
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                showProgress(newProgress);
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mMainFrameError = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                showProgress(100);
                if (!mMainFrameError && mErrorView != null) {
                    mErrorView.setVisibility(View.GONE);
                }
            }

            @SuppressWarnings("deprecation")
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // called for the main frame only
                mMainFrameError = true;
                showErrorView();
            }
        });
        builder.mParent.addView(mFrame, builder.mLayoutParams);
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    public WebCreator getWebCreator() {
        return () -> mWebView;
    }

    public WebLifeCycle getWebLifeCycle() {
        return new WebLifeCycle() {
            @Override
            public void onResume() {
                mWebView.onResume();
            }

            @Override
            public void onPause() {
                mWebView.onPause();
            }

            @Override
            public void onDestroy() {
                mFrame.removeView(mWebView);
                mWebView.destroy();
            }
        };
    }

    /** Goes back in the WebView's history; false when there is nothing to go back to. */
    public boolean back() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    /** The back key goes back in the page history; true when it was used so. */
    public boolean handleKeyEvent(int keyCode, KeyEvent keyEvent) {
        return keyCode == KeyEvent.KEYCODE_BACK && back();
    }

    void loadUrl(String url) {
        if (url != null && !url.isEmpty()) {
            mWebView.loadUrl(url);
        }
    }

    private void showProgress(int progress) {
        if (mIndicator == null) {
            return;
        }
        if (progress >= 100) {
            mIndicator.setVisibility(View.GONE);
            return;
        }
        // The bar jumps straight to the new width, without the animation of AgentWeb's own
        // indicator.
        mIndicator.getLayoutParams().width = mFrame.getWidth() * progress / 100;
        mIndicator.setVisibility(View.VISIBLE);
        mIndicator.requestLayout();
    }

    private void showErrorView() {
        if (mErrorLayout == 0) {
            return;
        }
        if (mErrorView == null) {
            mErrorView = LayoutInflater.from(mActivity).inflate(mErrorLayout, mFrame, false);
            View reload = mReloadId != 0 ? mErrorView.findViewById(mReloadId) : null;
            (reload != null ? reload : mErrorView).setOnClickListener(v -> {
                mErrorView.setVisibility(View.GONE);
                mWebView.reload();
            });
            mFrame.addView(mErrorView);
        }
        mErrorView.setVisibility(View.VISIBLE);
    }

    public static final class AgentBuilder {
        private final Activity mActivity;

        AgentBuilder(Activity activity) {
            mActivity = activity;
        }

        /** The WebView goes into parent with these layout params. */
        public IndicatorBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams lp) {
            CommonBuilder builder = new CommonBuilder(mActivity);
            builder.mParent = parent;
            builder.mLayoutParams = lp;
            return new IndicatorBuilder(builder);
        }
    }

    public static final class IndicatorBuilder {
        private final CommonBuilder mBuilder;

        IndicatorBuilder(CommonBuilder builder) {
            mBuilder = builder;
        }

        /** A progress bar of this colour and height (dp; 0 for the default 2 dp) on top of the page. */
        public CommonBuilder useDefaultIndicator(int color, int heightDp) {
            mBuilder.mUseIndicator = true;
            mBuilder.mIndicatorColor = color;
            mBuilder.mIndicatorHeightDp = heightDp;
            return mBuilder;
        }
    }

    public static final class CommonBuilder {
        private final Activity mActivity;
        private ViewGroup mParent;
        private ViewGroup.LayoutParams mLayoutParams;
        private boolean mUseIndicator;
        private int mIndicatorColor;
        private int mIndicatorHeightDp;
        private int mErrorLayout;
        private int mReloadId;

        CommonBuilder(Activity activity) {
            mActivity = activity;
        }

        /** Shown over the page when the main frame fails to load; a click on reloadId loads it again. */
        public CommonBuilder setMainFrameErrorView(int layoutRes, int reloadId) {
            mErrorLayout = layoutRes;
            mReloadId = reloadId;
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(new AgentWeb(this));
        }
    }
}
