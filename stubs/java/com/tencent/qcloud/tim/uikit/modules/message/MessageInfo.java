// Stand-in for TUIKit's MessageInfo (IM UI kit, not served here): one chat message as the chat shows it.
package com.tencent.qcloud.tim.uikit.modules.message;

public class MessageInfo {
    private final long msgId;
    private final String fromUser;
    private final String text;
    private final long msgTime;
    private final boolean self;

    public MessageInfo(long msgId, String fromUser, String text, long msgTime, boolean self) {
        this.msgId = msgId;
        this.fromUser = fromUser;
        this.text = text;
        this.msgTime = msgTime;
        this.self = self;
    }

    public long getMsgId() {
        return msgId;
    }

    public String getFromUser() {
        return fromUser;
    }

    public String getText() {
        return text;
    }

    public boolean isSelf() {
        return self;
    }
}
