// Stand-in for TUIKit's MessageLayout (IM UI kit, not served here): a scrolling list built in code with
// one row (sender TextView + text TextView) per message; long press and sender taps go to the listener.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tencent.imsdk.TIMStandIn;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.List;

/**
 * Every showMessages call throws away and rebuilds all rows in a ScrollView; TUIKit's
 * MessageLayout is a RecyclerView fed by an adapter, so it reuses rows instead.
 */
public class MessageLayout extends ScrollView {
    public interface OnItemClickListener {
        void onMessageLongClick(View view, int position, MessageInfo messageInfo);

        void onUserIconClick(View view, int position, MessageInfo messageInfo);
    }

    private final LinearLayout list;
    private OnItemClickListener onItemClickListener;
    private String conversationId;

    public MessageLayout(Context context) {
        this(context, null);
    }

    public MessageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /** Shows the conversation's messages, oldest first. Listener positions are index + 1 (row 0 is the kit's "load more" row). */
    public void showMessages(String conversationId, List<MessageInfo> messages) {
        this.conversationId = conversationId;
        list.removeAllViews();
        for (int i = 0; i < messages.size(); i++) {
            final MessageInfo info = messages.get(i);
            final int position = i + 1;
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(info.isSelf() ? Gravity.END : Gravity.START);
            row.setPadding(16, 8, 16, 8);
            // Rows have no avatar, so onUserIconClick fires from this sender label; TUIKit shows
            // an avatar per message and reports its tap.
            TextView sender = new TextView(getContext());
            String nick = TIMStandIn.nickName(info.getFromUser());
            sender.setText((info.isSelf() ? "我" : (nick.isEmpty() ? info.getFromUser() : nick)) + "：");
            sender.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onUserIconClick(v, position, info);
                }
            });
            TextView text = new TextView(getContext());
            text.setText(info.getText());
            text.setOnLongClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onMessageLongClick(v, position, info);
                }
                return true;
            });
            row.addView(sender);
            row.addView(text);
            list.addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        post(() -> fullScroll(FOCUS_DOWN));
    }

    /** A popup on the message with 复制 (to the clipboard) and 删除 (from this user's conversation). */
    public void showItemPopMenu(int index, final MessageInfo messageInfo, View view) {
        PopupMenu menu = new PopupMenu(getContext(), view);
        menu.getMenu().add(0, 1, 0, "复制");
        menu.getMenu().add(0, 2, 1, "删除");
        menu.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == 1) {
                ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setPrimaryClip(ClipData.newPlainText("message", messageInfo.getText()));
            } else {
                TIMStandIn.deleteMessage(conversationId, messageInfo.getMsgId());
            }
            return true;
        });
        menu.show();
    }
}
