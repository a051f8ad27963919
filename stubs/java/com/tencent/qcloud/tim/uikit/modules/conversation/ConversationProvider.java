// Stand-in for TUIKit's ConversationProvider (IM UI kit, not served here): holds the loaded
// conversation list and tells the adapters showing it when ConversationManagerKit refreshes it.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.widget.BaseAdapter;

import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

import java.util.ArrayList;
import java.util.List;

public class ConversationProvider {
    private final List<ConversationInfo> dataSource = new ArrayList<>();
    private final List<BaseAdapter> adapters = new ArrayList<>();

    public List<ConversationInfo> getDataSource() {
        return dataSource;
    }

    void attachAdapter(BaseAdapter adapter) {
        if (!adapters.contains(adapter)) {
            adapters.add(adapter);
        }
    }

    void setDataSource(List<ConversationInfo> infos) {
        dataSource.clear();
        dataSource.addAll(infos);
        for (BaseAdapter adapter : new ArrayList<>(adapters)) {
            adapter.notifyDataSetChanged();
        }
    }
}
