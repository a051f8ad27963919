// Stand-in for TUIKit's ChatLayout (IM UI kit, not served here): a chat screen built in code — title bar,
// message list and input — showing one conversation of the in-memory IM (TIMStandIn), kept up to date
// and marked read while open.
package com.tencent.qcloud.tim.uikit.modules.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.imsdk.TIMStandIn;
import com.tencent.qcloud.tim.uikit.component.AudioPlayer;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.List;

public class ChatLayout extends LinearLayout {
    private final TitleBarLayout titleBar;
    private final MessageLayout messageLayout;
    private final InputLayout inputLayout;
    private final Runnable refresher = this::refresh;
    private ChatInfo chatInfo;

    public ChatLayout(Context context) {
        this(context, null);
    }

    public ChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleBar = new TitleBarLayout(context);
        addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        messageLayout = new MessageLayout(context);
        addView(messageLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        inputLayout = new InputLayout(context);
        addView(inputLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Default look: both title bar icons and the input shown. */
    public void initDefault() {
        titleBar.getLeftIcon().setVisibility(View.VISIBLE);
        titleBar.getRightIcon().setVisibility(View.VISIBLE);
        inputLayout.setVisibility(View.VISIBLE);
    }

    public TitleBarLayout getTitleBar() {
        return titleBar;
    }

    public MessageLayout getMessageLayout() {
        return messageLayout;
    }

    public InputLayout getInputLayout() {
        return inputLayout;
    }

    /** Opens the conversation: title, messages, input target; follows later changes until exitChat. */
    public void setChatInfo(ChatInfo chatInfo) {
        this.chatInfo = chatInfo;
        titleBar.getMiddleTitle().setText(chatInfo.getChatName());
        inputLayout.setChatInfo(chatInfo);
        TIMStandIn.addListener(refresher);
        refresh();
    }

    public void exitChat() {
        TIMStandIn.removeListener(refresher);
        AudioPlayer.getInstance().stopPlay();
    }

    private void refresh() {
        if (chatInfo == null) {
            return;
        }
        String me = TIMStandIn.loginUser();
        List<MessageInfo> infos = new ArrayList<>();
        for (TIMStandIn.Message m : TIMStandIn.messages(chatInfo.getId())) {
            infos.add(new MessageInfo(m.id, m.from, m.text, m.time, m.from.equals(me)));
        }
        messageLayout.showMessages(chatInfo.getId(), infos);
        TIMStandIn.markRead(chatInfo.getId());
    }
}
