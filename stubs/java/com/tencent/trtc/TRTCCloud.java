// Stand-in for TRTC's core class: no real audio/video; it keeps the room entered, the local camera/mic
// state, the remote users and the views their streams go to, and reports room events on the main thread.
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TRTCCloud {
    private static TRTCCloud sInstance;

    private TRTCCloudListener listener;
    private TRTCCloudDef.TRTCParams roomParams; // null when not in a room
    private final Set<String> remoteUsers = new LinkedHashSet<>(); // users of the room (played by a test)

    private TXCloudVideoView localView;
    private boolean localPreview, frontCamera = true, localAudio, localVideoMuted;
    private int localFillMode, audioRoute = TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER;
    private final Map<String, TXCloudVideoView> remoteViews = new HashMap<>();
    private final Map<String, TXCloudVideoView> remoteSubViews = new HashMap<>();
    private final Map<String, Integer> remoteFillModes = new HashMap<>();

    /**
     * The context is ignored here, whereas the real SDK uses it to create the instance.
     */
    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (sInstance == null) sInstance = new TRTCCloud();
        return sInstance;
    }

    public static synchronized void destroySharedInstance() {
        sInstance = null;
    }

    /**
     * For tests: plays the other side. inRoom true = userId (e.g. the teacher) enters the room with
     * camera and mic on; false = the user leaves. Events reach the listener only while we are in the room;
     * users already present are reported when we enter.
     */
    public static void setRemoteUserInRoomForTest(String userId, boolean inRoom) {
        TRTCCloud c = sharedInstance(null);
        boolean changed = inRoom ? c.remoteUsers.add(userId) : c.remoteUsers.remove(userId);
        if (changed && c.roomParams != null) c.postRemoteUser(userId, inRoom);
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    public void enterRoom(final TRTCCloudDef.TRTCParams params, int scene) {
        if (params == null || params.roomId <= 0 || params.userId == null || params.userId.isEmpty()) {
            post(new Runnable() {
                public void run() {
                    if (listener == null) return;
                    listener.onError(-3316, "invalid room parameters", null);
                    listener.onEnterRoom(-3316);
                }
            });
            return;
        }
        roomParams = params;
        // Reports a fixed 1 as the result, whereas the real SDK passes the time entering took in
        // ms; no server is contacted and userSig is never checked.
        post(new Runnable() {
            public void run() {
                if (listener != null) listener.onEnterRoom(1);
            }
        });
        for (String u : remoteUsers) postRemoteUser(u, true);
    }

    public void exitRoom() {
        if (roomParams == null) return;
        roomParams = null;
        remoteViews.clear();
        remoteSubViews.clear();
        post(new Runnable() {
            public void run() {
                if (listener != null) listener.onExitRoom(0);
            }
        });
    }

    /**
     * Only records the camera side and the view; unlike the real SDK, no camera opens and nothing
     * is drawn into the view.
     */
    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        this.frontCamera = frontCamera;
        localView = view;
        localPreview = true;
    }

    public void stopLocalPreview() {
        localPreview = false;
        localView = null;
    }

    public void setLocalViewFillMode(int mode) {
        localFillMode = mode;
    }

    public void muteLocalVideo(boolean mute) {
        localVideoMuted = mute;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    /**
     * Only sets a flag; unlike the real SDK, no microphone is opened or captured.
     */
    public void startLocalAudio() {
        localAudio = true;
    }

    public void stopLocalAudio() {
        localAudio = false;
    }

    public void setAudioRoute(int route) {
        audioRoute = route;
    }

    public void setRemoteViewFillMode(String userId, int mode) {
        remoteFillModes.put(userId, mode);
    }

    public void startRemoteView(String userId, TXCloudVideoView view) {
        remoteViews.put(userId, view);
    }

    public void stopRemoteView(String userId) {
        remoteViews.remove(userId);
    }

    public void startRemoteSubStreamView(String userId, TXCloudVideoView view) {
        remoteSubViews.put(userId, view);
    }

    public void stopRemoteSubStreamView(String userId) {
        remoteSubViews.remove(userId);
    }

    // --- what the stand-in keeps, for reading ---
    public boolean isInRoom() { return roomParams != null; }
    public int getRoomId() { return roomParams == null ? 0 : roomParams.roomId; }
    public String getUserId() { return roomParams == null ? null : roomParams.userId; }
    public TXCloudVideoView getRemoteView(String userId) { return remoteViews.get(userId); }

    private void postRemoteUser(final String userId, final boolean in) {
        if (!in) {
            remoteViews.remove(userId);
            remoteSubViews.remove(userId);
        }
        post(new Runnable() {
            public void run() {
                if (listener == null) return;
                if (in) {
                    listener.onRemoteUserEnterRoom(userId);
                    listener.onUserVideoAvailable(userId, true);
                    listener.onUserAudioAvailable(userId, true);
                } else {
                    listener.onUserVideoAvailable(userId, false);
                    listener.onUserAudioAvailable(userId, false);
                    listener.onRemoteUserLeaveRoom(userId, 0);
                }
            }
        });
    }

    private void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
