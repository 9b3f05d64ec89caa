// Stand-in for the TapTap SDK login helper: the token and profile of the current login (null when none).
package com.taptap.sdk;

public class TapLoginHelper {
    public static AccessToken accessToken;
    public static Profile profile;

    public static AccessToken getCurrentAccessToken() {
        return accessToken;
    }

    public static Profile getCurrentProfile() {
        return profile;
    }
}
