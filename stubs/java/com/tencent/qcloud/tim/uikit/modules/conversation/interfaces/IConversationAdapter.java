// Stand-in for TUIKit's IConversationAdapter (IM UI kit, not served here): an Android ListAdapter over a
// ConversationProvider.
package com.tencent.qcloud.tim.uikit.modules.conversation.interfaces;

import android.widget.ListAdapter;

import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationProvider;

public interface IConversationAdapter extends ListAdapter {
    void setDataProvider(ConversationProvider provider);
}
