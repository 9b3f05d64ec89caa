// Stand-in for the TapTap anti-addiction config.
package com.tapsdk.antiaddiction;

public class Config {
    public String clientId;
    public boolean showSwitchAccount;

    public static class Builder {
        private final Config c = new Config();

        public Builder withClientId(String clientId) { c.clientId = clientId; return this; }
        public Builder showSwitchAccount(boolean show) { c.showSwitchAccount = show; return this; }
        public Config build() { return c; }
    }
}
