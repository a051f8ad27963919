// Stand-in for TUIKit (Tencent IM UI kit, not served here): keeps the app context and logs in to / out
// of the in-memory IM service TIMStandIn; callbacks arrive on the main thread.
package com.tencent.qcloud.tim.uikit;

import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.tencent.imsdk.TIMStandIn;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;

public class TUIKit {
    private static final String MODULE = "TUIKit";
    private static Context appContext;

    public static void init(Context context, int sdkAppId) {
        appContext = context.getApplicationContext();
    }

    /** The context given to init, or else the running Application. */
    public static Context getAppContext() {
        return appContext != null ? appContext : Utils.getApp();
    }

    /** Succeeds for any non-empty id and sig (not expired) while online; otherwise onError with 6200, 6017 or 6206. */
    public static void login(String userId, String userSig, final IUIKitCallBack callBack) {
        final int code = TIMStandIn.login(userId, userSig);
        TIMStandIn.postToMain(() -> {
            if (code == 0) {
                callBack.onSuccess(null);
            } else {
                callBack.onError(MODULE, code, code == TIMStandIn.ERR_USER_SIG ? "userSig is invalid or expired"
                        : code == TIMStandIn.ERR_NO_NETWORK ? "no network" : "userId is empty");
            }
        });
    }

    public static void logout(final IUIKitCallBack callBack) {
        TIMStandIn.logout();
        TIMStandIn.postToMain(() -> callBack.onSuccess(null));
    }
}
