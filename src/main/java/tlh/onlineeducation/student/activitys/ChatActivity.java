package tlh.onlineeducation.student.activitys;

import android.os.Bundle;

import com.blankj.utilcode.util.ToastUtils;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import tlh.onlineeducation.student.R;
import tlh.onlineeducation.student.base.BaseActivity;
import tlh.onlineeducation.student.fragments.ChatFragment;
import tlh.onlineeducation.student.utils.Constants;

/**
 * Hosts {@link ChatFragment} for one conversation: the extra {@link Constants#CHAT_INFO} (a TUIKit
 * ChatInfo) is handed on as the fragment's arguments. Without it the screen closes.
 */
public class ChatActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        ChatFragment chatFragment = (ChatFragment) getSupportFragmentManager().findFragmentById(R.id.chat_container);
        if (chatFragment == null) {
            ChatInfo chatInfo = (ChatInfo) getIntent().getSerializableExtra(Constants.CHAT_INFO);
            if (chatInfo == null) {
                ToastUtils.showShort("会话不存在");
                finish();
                return;
            }
            chatFragment = new ChatFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable(Constants.CHAT_INFO, chatInfo);
            chatFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.chat_container, chatFragment).commitNow();
        }
        // ChatFragment builds the "@" member picker intent with this context.
        chatFragment.setContext(this);
    }
}
