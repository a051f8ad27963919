// Stand-in for Tencent IM's TIMManager (IM SDK, not served here): the SDK entry; keeps the user config
// whose status listener the in-memory service (TIMStandIn) calls, hands out conversations and passes
// the service's new messages for the logged-in user to the message listeners.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TIMManager {
    private static TIMManager instance;
    private TIMUserConfig userConfig = new TIMUserConfig();
    private final List<TIMMessageListener> messageListeners = new ArrayList<>();

    public static synchronized TIMManager getInstance() {
        if (instance == null) {
            instance = new TIMManager();
        }
        return instance;
    }

    public TIMUserConfig getUserConfig() {
        return userConfig;
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(type, peer);
    }

    public void addMessageListener(TIMMessageListener listener) {
        if (listener != null && !messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public void removeMessageListener(TIMMessageListener listener) {
        messageListeners.remove(listener);
    }

    /** Forgets the user config and the message listeners (TIMStandIn.reset). */
    void resetUserConfig() {
        userConfig = new TIMUserConfig();
        messageListeners.clear();
    }

    /** Called by TIMStandIn for a message the logged-in user receives; listeners run on the main thread. */
    void dispatch(TIMStandIn.Message m) {
        final TIMMessage msg = new TIMMessage();
        if (m.action != null || m.data != null) {
            TIMCustomElem elem = new TIMCustomElem();
            elem.setExt(m.action);
            elem.setData(m.data);
            msg.addElement(elem);
        } else {
            TIMTextElem elem = new TIMTextElem();
            elem.setText(m.text);
            msg.addElement(elem);
        }
        msg.setSender(m.from);
        msg.setConversation(m.group ? new TIMConversation(TIMConversationType.Group, m.conversationId)
                : new TIMConversation(TIMConversationType.C2C, m.from));
        TIMStandIn.postToMain(() -> {
            for (TIMMessageListener l : new ArrayList<>(messageListeners)) {
                l.onNewMessages(Collections.singletonList(msg));
            }
        });
    }
}
