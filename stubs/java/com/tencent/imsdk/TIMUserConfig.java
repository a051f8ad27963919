// Stand-in for Tencent IM's TIMUserConfig (IM SDK, not served here): holds the user-status listener
// that TIMStandIn calls when the user is forced offline or the UserSig expires.
package com.tencent.imsdk;

public class TIMUserConfig {
    private TIMUserStatusListener userStatusListener;

    public void setUserStatusListener(TIMUserStatusListener listener) {
        this.userStatusListener = listener;
    }

    TIMUserStatusListener getUserStatusListener() {
        return userStatusListener;
    }
}
