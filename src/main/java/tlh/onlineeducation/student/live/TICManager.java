/*
 * Runs the live classroom as a process-wide singleton: one whiteboard controller, the shared TRTC
 * instance and the IM group, all keyed by the same class id. init must come before joinClassroom,
 * which goes IM group first, then whiteboard init, then TRTC enterRoom, and reports its result
 * from TRTC's onEnterRoom. classId and joinSeq are the shared state: classId gates sending and
 * filters incoming group messages, and joinSeq lets a quit cancel a join still waiting on IM.
 * Incoming IM messages and TRTC events are fanned out to copies of the listener lists.
 */
package tlh.onlineeducation.student.live;

import android.content.Context;

import com.blankj.utilcode.util.SPStaticUtils;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.teduboard.TEduBoardController;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The classroom glue: one whiteboard, the TRTC room and the class IM group, all named by the class id.
 * Joining joins the IM group, starts the whiteboard and enters the TRTC room as the stored
 * UserID/UserSig; messages of the class group (and one-to-one ones) and the room's events go to the
 * registered listeners.
 */
public class TICManager {
    /**
     * Module tags passed first to TICCallback.onError to show which layer failed: TIC for this
     * class's own checks, IMSDK for IM calls, TRTC for room entry.
     */
    private static final String MODULE_TIC = "TIC";
    private static final String MODULE_IMSDK = "IMSDK";
    private static final String MODULE_TRTC = "TRTC";

    /**
     * onSuccess gets the class id after a join, the integer 0 after a quit and the sent TIMMessage
     * after a send.
     */
    public interface TICCallback {
        void onSuccess(Object data);

        void onError(String module, int errCode, String errMsg);
    }

    /**
     * imListener calls onTICRecvMessage once per message, then one text or custom call per
     * element, using the group variants for the class group and the plain ones for one-to-one
     * chats.
     */
    public interface TICMessageListener {
        void onTICRecvTextMessage(String senderId, String text);

        void onTICRecvCustomMessage(String senderId, byte[] data);

        void onTICRecvGroupTextMessage(String senderId, String text);

        void onTICRecvGroupCustomMessage(String senderId, String action, byte[] data);

        void onTICRecvMessage(TIMMessage message);
    }

    /**
     * Fed by trtcListener; member join and quit always get a one-element list, and every TRTC
     * error arrives as onTICVideoDisconnect.
     */
    public interface TICEventListener {
        void onTICUserVideoAvailable(String userId, boolean available);

        void onTICUserSubStreamAvailable(String userId, boolean available);

        void onTICUserAudioAvailable(String userId, boolean available);

        void onTICMemberJoin(List<String> userList);

        void onTICMemberQuit(List<String> userList);

        void onTICVideoDisconnect(int errCode, String errMsg);

        void onTICClassroomDestroy();

        void onTICSendOfflineRecordInfo(int errCode, String errMsg);
    }

    private static TICManager instance;

    private int sdkAppId;
    private TEduBoardController boardController;
    private TRTCCloud trtcCloud;
    /**
     * Set only once the IM join succeeds, so sends fail with "not in a classroom" while the IM
     * request is still pending.
     */
    private int classId; // 0 when not in a classroom
    private int joinSeq; // grows on each join and quit, so a join answered after a quit is dropped
    private TICCallback enterRoomCallback;
    /**
     * Kept free of duplicates; dispatch loops iterate over a copy, so a listener can add or remove
     * itself inside a callback without a ConcurrentModificationException.
     */
    private final List<TICMessageListener> messageListeners = new ArrayList<>();
    private final List<TICEventListener> eventListeners = new ArrayList<>();

    public static synchronized TICManager getInstance() {
        if (instance == null) {
            instance = new TICManager();
        }
        return instance;
    }

    /** Leaves a classroom still joined, then makes a fresh whiteboard for this context. */
    public void init(Context context, int appId) {
        // A non-zero classId means a classroom is still joined; quitting first exits it and
        // uninitializes the old whiteboard before that controller is replaced.
        if (classId != 0) {
            quitClassroom(false, null);
        }
        sdkAppId = appId;
        boardController = new TEduBoardController(context);
        trtcCloud = TRTCCloud.sharedInstance(context);
        trtcCloud.setListener(trtcListener);
    }

    public TEduBoardController getBoardController() {
        return boardController;
    }

    public TRTCCloud getTRTCCloud() {
        return trtcCloud;
    }

    /** IM group join, then whiteboard init and TRTC enterRoom; callback.onSuccess(classId) once in the room. */
    public void joinClassroom(final TICClassroomOption option, final TICCallback callback) {
        // Checked before any SDK call: init must have run, and the id must be positive because 0
        // means "not in a classroom". callback must be non-null here.
        if (boardController == null || option == null || option.classId <= 0) {
            callback.onError(MODULE_TIC, -1, boardController == null ? "not initialized" : "invalid class id");
            return;
        }
        // The stored UserID/UserSig pair must have been saved earlier; it signs both the
        // whiteboard and the TRTC room.
        final String userId = SPStaticUtils.getString("UserID");
        final String userSig = SPStaticUtils.getString("UserSig");
        // Worked case: this join takes seq 1 and joinSeq becomes 1; if quitClassroom runs before
        // the IM reply, joinSeq becomes 2, so the late onSuccess sees 1 != 2, leaves the group
        // again and changes no state.
        final int seq = ++joinSeq;
        TIMGroupManager.getInstance().applyJoinGroup(String.valueOf(option.classId), "", new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                callback.onError(MODULE_IMSDK, code, desc);
            }

            @Override
            public void onSuccess() {
                if (seq != joinSeq) {
                    // The join went through after being cancelled, so the group is left again;
                    // null ignores that leave's result.
                    TIMGroupManager.getInstance().quitGroup(String.valueOf(option.classId), null);
                    return;
                }
                // Set before adding imListener, which filters group messages by classId.
                classId = option.classId;
                TIMManager.getInstance().addMessageListener(imListener);
                boardController.addCallback(option.boardCallback);
                boardController.init(new TEduBoardController.TEduBoardAuthParam(sdkAppId, userId, userSig),
                        classId, option.boardInitPara);
                // Stored before enterRoom so that onEnterRoom, which arrives later, finds it; the
                // join's success is reported only from there.
                enterRoomCallback = callback;
                trtcCloud.enterRoom(new TRTCCloudDef.TRTCParams(sdkAppId, userId, userSig, classId),
                        TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL);
            }
        });
    }

    /** Leaves the TRTC room, the whiteboard (reset first when clearBoard) and the IM group. */
    public void quitClassroom(boolean clearBoard, final TICCallback callback) {
        // Bumped before the check, even when not joined, so any join still awaiting its IM reply
        // is cancelled.
        joinSeq++;
        if (classId == 0) {
            if (callback != null) {
                callback.onError(MODULE_TIC, -1, "not in a classroom");
            }
            return;
        }
        // Read before classId is cleared, because the IM leave below still needs the group id.
        String groupId = String.valueOf(classId);
        classId = 0;
        // With the pending callback dropped, a join still entering TRTC never reports a result
        // after the quit.
        enterRoomCallback = null;
        TIMManager.getInstance().removeMessageListener(imListener);
        trtcCloud.exitRoom();
        if (clearBoard) {
            boardController.reset();
        }
        boardController.uninit();
        // The caller's result comes only from the IM leave; exiting TRTC and uninitializing the
        // whiteboard report nothing.
        TIMGroupManager.getInstance().quitGroup(groupId, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                if (callback != null) {
                    callback.onError(MODULE_IMSDK, code, desc);
                }
            }

            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess(0);
                }
            }
        });
    }

    /** A signal to the class group: action as the custom element's ext, data as its bytes. */
    public void sendCustomMessage(String action, byte[] data, TICCallback callback) {
        // The action goes in ext, which imListener on the receiving side passes as the action of
        // onTICRecvGroupCustomMessage.
        TIMCustomElem elem = new TIMCustomElem();
        elem.setExt(action);
        elem.setData(data);
        sendGroupMessage(elem, callback);
    }

    public void sendGroupTextMessage(String text, TICCallback callback) {
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        sendGroupMessage(elem, callback);
    }

    public void sendGroupCustomMessage(byte[] data, TICCallback callback) {
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(data);
        sendGroupMessage(elem, callback);
    }

    public void addIMMessageListener(TICMessageListener listener) {
        // Null is ignored and a listener already present is not added twice, so each listener gets
        // each event once.
        if (listener != null && !messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public void removeIMMessageListener(TICMessageListener listener) {
        messageListeners.remove(listener);
    }

    public void addEventListener(TICEventListener listener) {
        if (listener != null && !eventListeners.contains(listener)) {
            eventListeners.add(listener);
        }
    }

    public void removeEventListener(TICEventListener listener) {
        eventListeners.remove(listener);
    }

    /**
     * Shared path of the three send methods: wraps the element in a one-element message for the
     * group conversation named by classId, failing with a TIC error when not joined.
     */
    private void sendGroupMessage(TIMElem elem, final TICCallback callback) {
        if (classId == 0) {
            callback.onError(MODULE_TIC, -1, "not in a classroom");
            return;
        }
        TIMMessage message = new TIMMessage();
        message.addElement(elem);
        TIMManager.getInstance().getConversation(TIMConversationType.Group, String.valueOf(classId))
                .sendMessage(message, new TIMValueCallBack<TIMMessage>() {
                    @Override
                    public void onError(int code, String desc) {
                        callback.onError(MODULE_IMSDK, code, desc);
                    }

                    @Override
                    public void onSuccess(TIMMessage sent) {
                        callback.onSuccess(sent);
                    }
                });
    }

    // Messages of the class group and one-to-one messages go to the listeners; other groups are skipped.
    private final TIMMessageListener imListener = new TIMMessageListener() {
        @Override
        public boolean onNewMessages(List<TIMMessage> msgs) {
            for (TIMMessage msg : msgs) {
                TIMConversation conversation = msg.getConversation();
                boolean group = conversation.getType() == TIMConversationType.Group;
                // A group message passes only when its peer equals classId as a string: with
                // classId 1024, group "1024" passes and "2048" is skipped. One-to-one messages
                // always pass.
                if (group && !String.valueOf(classId).equals(conversation.getPeer())) {
                    continue;
                }
                String sender = msg.getSender();
                // Each listener gets the whole message first, then each element in order; elements
                // that are neither text nor custom reach it only through onTICRecvMessage.
                for (TICMessageListener l : new ArrayList<>(messageListeners)) {
                    l.onTICRecvMessage(msg);
                    for (int i = 0; i < msg.getElementCount(); i++) {
                        TIMElem elem = msg.getElement(i);
                        if (elem instanceof TIMTextElem) {
                            String text = ((TIMTextElem) elem).getText();
                            if (group) {
                                l.onTICRecvGroupTextMessage(sender, text);
                            } else {
                                l.onTICRecvTextMessage(sender, text);
                            }
                        } else if (elem instanceof TIMCustomElem) {
                            TIMCustomElem custom = (TIMCustomElem) elem;
                            if (group) {
                                l.onTICRecvGroupCustomMessage(sender, custom.getExt(), custom.getData());
                            } else {
                                l.onTICRecvCustomMessage(sender, custom.getData());
                            }
                        }
                    }
                }
            }
            // Returning false does not consume the messages, so the IM SDK also passes them to any
            // other message listeners.
            return false;
        }
    };

    // The room's events, passed on to the event listeners; onEnterRoom ends a join.
    private final TRTCCloudListener trtcListener = new TRTCCloudListener() {
        // A positive result means the room was entered (TRTC reports the time taken); zero or
        // below goes on as the error code.
        @Override
        public void onEnterRoom(long result) {
            // Read and cleared first so the callback fires at most once, and an enter event with
            // no pending join, as after a quit, is dropped.
            TICCallback callback = enterRoomCallback;
            enterRoomCallback = null;
            if (callback == null) {
                return;
            }
            if (result > 0) {
                callback.onSuccess(classId);
            } else {
                callback.onError(MODULE_TRTC, (int) result, "enter room failed");
            }
        }

        @Override
        public void onRemoteUserEnterRoom(String userId) {
            for (TICEventListener l : new ArrayList<>(eventListeners)) {
                l.onTICMemberJoin(Collections.singletonList(userId));
            }
        }

        @Override
        public void onRemoteUserLeaveRoom(String userId, int reason) {
            for (TICEventListener l : new ArrayList<>(eventListeners)) {
                l.onTICMemberQuit(Collections.singletonList(userId));
            }
        }

        @Override
        public void onUserVideoAvailable(String userId, boolean available) {
            for (TICEventListener l : new ArrayList<>(eventListeners)) {
                l.onTICUserVideoAvailable(userId, available);
            }
        }

        @Override
        public void onUserSubStreamAvailable(String userId, boolean available) {
            for (TICEventListener l : new ArrayList<>(eventListeners)) {
                l.onTICUserSubStreamAvailable(userId, available);
            }
        }

        @Override
        public void onUserAudioAvailable(String userId, boolean available) {
            for (TICEventListener l : new ArrayList<>(eventListeners)) {
                l.onTICUserAudioAvailable(userId, available);
            }
        }

        // Every TRTC error, whatever its code, becomes onTICVideoDisconnect; extraInfo is not
        // passed on.
        @Override
        public void onError(int errCode, String errMsg, android.os.Bundle extraInfo) {
            for (TICEventListener l : new ArrayList<>(eventListeners)) {
                l.onTICVideoDisconnect(errCode, errMsg);
            }
        }
    };
}
