// Stand-in for AgentWeb's com.just.agentweb.WebCreator (not served by any registry here): gives
// the WebView that AgentWeb made.
package com.just.agentweb;

import android.webkit.WebView;

public interface WebCreator {

    WebView getWebView();
}
