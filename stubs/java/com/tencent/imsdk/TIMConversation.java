// Stand-in for Tencent IM's TIMConversation (IM SDK, not served here): a C2C or group conversation of
// the logged-in user; sendMessage hands its first text or custom element to the in-memory service TIMStandIn.
package com.tencent.imsdk;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    /** The other user's id (C2C) or the group id. */
    public String getPeer() {
        return peer;
    }

    /** The service takes the message at once; cb follows on the main thread. */
    public void sendMessage(final TIMMessage msg, final TIMValueCallBack<TIMMessage> cb) {
        TIMElem elem = msg.getElementCount() == 0 ? null : msg.getElement(0);
        boolean group = type == TIMConversationType.Group;
        final int code;
        if (elem instanceof TIMCustomElem) {
            code = TIMStandIn.sendCustom(peer, group, ((TIMCustomElem) elem).getExt(), ((TIMCustomElem) elem).getData());
        } else if (elem instanceof TIMTextElem) {
            code = TIMStandIn.send(peer, group, null, ((TIMTextElem) elem).getText(), null);
        } else {
            code = TIMStandIn.ERR_INVALID_MESSAGE;
        }
        if (code == 0) {
            msg.setSender(TIMStandIn.loginUser());
            msg.setConversation(this);
        }
        if (cb != null) {
            TIMStandIn.postToMain(() -> {
                if (code == 0) {
                    cb.onSuccess(msg);
                } else {
                    cb.onError(code, "send failed");
                }
            });
        }
    }
}
