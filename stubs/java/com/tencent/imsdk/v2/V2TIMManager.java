// Stand-in for Tencent IM's V2TIMManager (IM SDK, not served here): reports whether a user is logged
// in to the in-memory service TIMStandIn.
package com.tencent.imsdk.v2;

import com.tencent.imsdk.TIMStandIn;

public class V2TIMManager {
    public static final int V2TIM_STATUS_LOGINED = 1;
    private static final int STATUS_LOGOUT = 3;
    private static final V2TIMManager instance = new V2TIMManager();

    public static V2TIMManager getInstance() {
        return instance;
    }

    public int getLoginStatus() {
        return TIMStandIn.loginUser() != null ? V2TIM_STATUS_LOGINED : STATUS_LOGOUT;
    }
}
