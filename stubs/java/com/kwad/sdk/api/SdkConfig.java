// Stand-in for the KS ad SDK (com.kwad.sdk.api), written for this app: no ad server; every load
// answers with a plain placeholder ad, and showing it fires its callbacks.
package com.kwad.sdk.api;

public class SdkConfig {
    final String appId;
    final boolean debug;

    private SdkConfig(String appId, boolean debug) {
        this.appId = appId;
        this.debug = debug;
    }

    public static class Builder {
        private String appId;
        private boolean debug;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public SdkConfig build() {
            return new SdkConfig(appId, debug);
        }
    }
}
