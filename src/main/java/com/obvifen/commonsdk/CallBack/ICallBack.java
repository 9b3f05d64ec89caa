/*
 * Collects one callback interface per common SDK call, all with the same (type, msg, bundle)
 * signature. QCentroSDK keeps the game's implementations and calls them with codes it derives from
 * SDK results. The bundle is null when there is no extra data, and checkAntiStatus and
 * openRealView always pass 0.
 */
package com.obvifen.commonsdk.CallBack;

import android.os.Bundle;

/**
 * Callbacks of the common SDK to the game. type: 0 success, -1 failure, other values as each
 * call documents.
 */
public class ICallBack {

    public interface IC_initCallBack {
        void callBack(int type, String msg, Bundle bundle);
    }

    public interface IC_exitSDKCallBack {
        void callBack(int type, String msg, Bundle bundle);
    }

    public interface IC_loginSDKCallBack {
        void callBack(int type, String msg, Bundle bundle);
    }

    public interface IC_logoutSDKCallBack {
        void callBack(int type, String msg, Bundle bundle);
    }

    public interface IC_payCallBack {
        void callBack(int type, String msg, Bundle bundle);
    }

    public interface IC_realNameCallBack {
        void callBack(int type, String msg, Bundle bundle);
    }

    public interface IC_checkAntiStatusCallBack {
        void callBack(int type, String msg, Bundle bundle);
    }
}
