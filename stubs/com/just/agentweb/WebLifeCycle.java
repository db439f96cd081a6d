// Stand-in for AgentWeb's com.just.agentweb.WebLifeCycle (not served by any registry here):
// passes the activity's lifecycle on to the WebView.
package com.just.agentweb;

public interface WebLifeCycle {

    void onResume();

    void onPause();

    void onDestroy();
}
