// Stand-in for Tencent IM's TIMManager (IM SDK, not served here): the SDK entry; keeps the user config
// whose status listener the in-memory service (TIMStandIn) calls.
package com.tencent.imsdk;

public class TIMManager {
    private static TIMManager instance;
    private TIMUserConfig userConfig = new TIMUserConfig();

    public static synchronized TIMManager getInstance() {
        if (instance == null) {
            instance = new TIMManager();
        }
        return instance;
    }

    public TIMUserConfig getUserConfig() {
        return userConfig;
    }

    void resetUserConfig() {
        userConfig = new TIMUserConfig();
    }
}
