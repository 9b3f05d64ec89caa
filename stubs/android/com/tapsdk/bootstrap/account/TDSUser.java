// Stand-in for the TapTap SDK user: the bootstrap's client id is the player (kid, union id); each login makes a new token.
package com.tapsdk.bootstrap.account;

import android.app.Activity;
import android.util.Log;

import com.tapsdk.bootstrap.Callback;
import com.tapsdk.bootstrap.TapBootstrap;
import com.tapsdk.bootstrap.exceptions.TapError;
import com.taptap.sdk.AccessToken;
import com.taptap.sdk.Profile;
import com.taptap.sdk.TapLoginHelper;

import java.util.UUID;

public class TDSUser {
    private static int logins;

    /**
     * Unlike the TapTap SDK, which authorises through TapTap, this stub makes the token and
     * profile locally from the client id and calls back synchronously.
     */
    public static void loginWithTapTap(Activity activity, Callback<TDSUser> callback, String... permissions) {
        String clientId = TapBootstrap.config != null ? TapBootstrap.config.clientId : null;
        if (clientId == null || clientId.isEmpty()) {
            callback.onFail(new TapError(401, "no client id, TapBootstrap not initialised"));
            return;
        }
        int n = ++logins;
        String seed = clientId + ":" + n + ":" + System.nanoTime();
        AccessToken token = new AccessToken();
        token.kid = clientId + "-" + UUID.nameUUIDFromBytes(("kid" + clientId).getBytes()).toString().substring(0, 8);
        token.access_token = UUID.nameUUIDFromBytes(("at" + seed).getBytes()).toString().replace("-", "");
        token.token_type = "mac";
        token.mac_key = UUID.nameUUIDFromBytes(("mk" + seed).getBytes()).toString().replace("-", "");
        token.mac_algorithm = "hmac-sha-1";
        TapLoginHelper.accessToken = token;
        TapLoginHelper.profile = new Profile(UUID.nameUUIDFromBytes(("union:" + token.kid).getBytes()).toString());
        Log.d("TapStub", "login ok kid=" + token.kid);
        callback.onSuccess(new TDSUser());
    }

    public static void logOut() {
        TapLoginHelper.accessToken = null;
        TapLoginHelper.profile = null;
        Log.d("TapStub", "logOut");
    }
}
