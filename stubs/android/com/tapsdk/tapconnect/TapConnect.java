// Stand-in for the TapTap floating entry: keeps and logs whether it is shown.
package com.tapsdk.tapconnect;

import android.util.Log;

public class TapConnect {
    public static boolean entryVisible;

    public static void setEntryVisible(boolean visible) {
        entryVisible = visible;
        Log.d("TapStub", "entry visible " + visible);
    }
}
