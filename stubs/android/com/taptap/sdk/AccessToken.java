// Stand-in for the TapTap SDK access token.
package com.taptap.sdk;

public class AccessToken {
    public String kid, access_token, token_type, mac_key, mac_algorithm;
}
