// Stand-in for the OAID library: the id is a name-based UUID of the device's ANDROID_ID.
package com.github.gzuliyujiang.oaid;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

public class DeviceID {
    public static void getOAID(Context context, IGetter getter) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null || androidId.isEmpty()) {
            getter.onOAIDGetError(new IllegalStateException("no ANDROID_ID"));
        } else {
            getter.onOAIDGetComplete(UUID.nameUUIDFromBytes(androidId.getBytes()).toString());
        }
    }
}
