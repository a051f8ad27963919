// Stand-in for TUIKit's ConversationManagerKit (IM UI kit, not served here): keeps one
// ConversationProvider in step with the logged-in user's conversations in the in-memory IM (TIMStandIn)
// and tells unread watchers the total unread count whenever it changes.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import com.tencent.imsdk.TIMStandIn;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

import java.util.ArrayList;
import java.util.List;

public class ConversationManagerKit {
    public interface MessageUnreadWatcher {
        void updateUnread(int count);
    }

    private static ConversationManagerKit instance;
    private final int generation = TIMStandIn.generation();
    private final ConversationProvider provider = new ConversationProvider();
    private final List<MessageUnreadWatcher> watchers = new ArrayList<>();
    private int totalUnread;

    /** One kit per TIMStandIn generation: after TIMStandIn.reset() a fresh kit (no watchers) is made. */
    public static synchronized ConversationManagerKit getInstance() {
        if (instance == null || instance.generation != TIMStandIn.generation()) {
            instance = new ConversationManagerKit();
            TIMStandIn.addListener(instance::refresh);
        }
        return instance;
    }

    public void addUnreadWatcher(MessageUnreadWatcher watcher) {
        if (!watchers.contains(watcher)) {
            watchers.add(watcher);
        }
    }

    public void removeUnreadWatcher(MessageUnreadWatcher watcher) {
        watchers.remove(watcher);
    }

    /** Delivers the kit's ConversationProvider (refreshed) on the main thread; fails when not logged in. */
    public void loadConversation(final IUIKitCallBack callBack) {
        TIMStandIn.postToMain(() -> {
            if (TIMStandIn.loginUser() == null) {
                callBack.onError("ConversationManagerKit", TIMStandIn.ERR_NOT_LOGGED_IN, "not logged in");
            } else {
                refresh();
                callBack.onSuccess(provider);
            }
        });
    }

    public void deleteConversation(String id, boolean isGroup) {
        TIMStandIn.deleteConversation(id);
    }

    private void refresh() {
        List<ConversationInfo> infos = new ArrayList<>();
        int total = 0;
        for (TIMStandIn.Conversation c : TIMStandIn.conversations()) {
            ConversationInfo info = new ConversationInfo();
            info.setId(c.getId());
            info.setGroup(c.isGroup());
            info.setTitle(c.getTitle());
            info.setUnRead(c.getUnread());
            List<TIMStandIn.Message> messages = c.getMessages();
            info.setLastMessageText(messages.isEmpty() ? "" : messages.get(messages.size() - 1).text);
            infos.add(info);
            total += c.getUnread();
        }
        provider.setDataSource(infos);
        if (total != totalUnread) {
            totalUnread = total;
            for (MessageUnreadWatcher watcher : new ArrayList<>(watchers)) {
                watcher.updateUnread(total);
            }
        }
    }
}
