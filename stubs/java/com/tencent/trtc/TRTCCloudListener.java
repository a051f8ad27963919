// Stand-in for TRTC's event listener: the room events TRTCCloud's stand-in reports on the main thread.
// Every method is empty, so a listener overrides only what it needs.
package com.tencent.trtc;

public abstract class TRTCCloudListener {
    /** result > 0: time taken in ms; result < 0: error code. */
    public void onEnterRoom(long result) {
    }

    /** reason 0: left by exitRoom(). */
    public void onExitRoom(int reason) {
    }

    public void onRemoteUserEnterRoom(String userId) {
    }

    /** reason 0: the user left by themself. */
    public void onRemoteUserLeaveRoom(String userId, int reason) {
    }

    public void onUserVideoAvailable(String userId, boolean available) {
    }

    public void onUserSubStreamAvailable(String userId, boolean available) {
    }

    public void onUserAudioAvailable(String userId, boolean available) {
    }

    public void onError(int errCode, String errMsg, android.os.Bundle extraInfo) {
    }
}
