// Stand-in for Tencent IM's TIMUserStatusListener (IM SDK, not served here): told when the service
// drops the logged-in user.
package com.tencent.imsdk;

public interface TIMUserStatusListener {
    void onForceOffline();

    void onUserSigExpired();
}
