// Stand-in for TUIKit's InputLayout (IM UI kit, not served here): an EditText and a 发送 button built in
// code; sending stores the text in the in-memory IM (TIMStandIn). Typing "@" in a group chat asks the
// listener to pick members.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.input;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tencent.imsdk.TIMStandIn;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InputLayout extends LinearLayout {
    public interface onStartActivityListener {
        void onStartGroupMemberSelectActivity();
    }

    private final EditText inputText;
    private final Button sendButton;
    private final List<String> atUserIds = new ArrayList<>();
    private onStartActivityListener startActivityListener;
    private ChatInfo chatInfo;

    public InputLayout(Context context) {
        this(context, null);
    }

    public InputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        inputText = new EditText(context);
        inputText.setHint("输入消息");
        addView(inputText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        sendButton = new Button(context);
        sendButton.setText("发送");
        addView(sendButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        sendButton.setOnClickListener(v -> send());
        inputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count == 1 && s.charAt(start) == '@' && chatInfo != null && chatInfo.getType() == 2
                        && startActivityListener != null) {
                    startActivityListener.onStartGroupMemberSelectActivity();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setChatInfo(ChatInfo chatInfo) {
        this.chatInfo = chatInfo;
    }

    public EditText getInputText() {
        return inputText;
    }

    public Button getSendButton() {
        return sendButton;
    }

    public void setStartActivityListener(onStartActivityListener listener) {
        this.startActivityListener = listener;
    }

    /** Puts the picked members' names at the cursor (after the typed "@") and remembers their ids. */
    public void updateInputText(String names, String ids) {
        if (names == null || names.isEmpty()) {
            return;
        }
        int at = Math.max(inputText.getSelectionStart(), 0);
        inputText.getText().insert(at, names + " ");
        if (ids != null && !ids.isEmpty()) {
            atUserIds.addAll(Arrays.asList(ids.split(" ")));
        }
    }

    private void send() {
        String text = inputText.getText().toString().trim();
        if (text.isEmpty() || chatInfo == null) {
            return;
        }
        int code = TIMStandIn.send(chatInfo.getId(), chatInfo.getType() == 2, chatInfo.getChatName(), text, atUserIds);
        if (code == 0) {
            inputText.setText("");
            atUserIds.clear();
        } else {
            ToastUtil.toastLongMessage("发送失败 " + code);
        }
    }
}
