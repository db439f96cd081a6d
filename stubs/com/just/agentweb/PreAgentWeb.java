// Stand-in for AgentWeb's com.just.agentweb.PreAgentWeb (not served by any registry here): the
// built AgentWeb before its first URL.
package com.just.agentweb;

public class PreAgentWeb {
    private final AgentWeb mAgentWeb;

    PreAgentWeb(AgentWeb agentWeb) {
        mAgentWeb = agentWeb;
    }

    /**
     * A no-op here; AgentWeb's ready() applies its web settings once before the first load.
     */
    public PreAgentWeb ready() {
        return this;
    }

    /** Loads url (if not empty) in the WebView. */
    public AgentWeb go(String url) {
        mAgentWeb.loadUrl(url);
        return mAgentWeb;
    }
}
