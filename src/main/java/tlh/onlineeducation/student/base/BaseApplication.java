package tlh.onlineeducation.student.base;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.lzy.okgo.OkGo;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationProvider;

import tlh.onlineeducation.student.utils.Constants;

/**
 * The application: sets up UtilCode, OkGo and the IM kit, and keeps itself for {@link #instance()}
 * and the IM conversation list that MessageService loads for the message tab.
 */
public class BaseApplication extends Application {
    private static BaseApplication instance;

    public ConversationProvider conversationProvider;

    public static BaseApplication instance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Utils.init(this);
        OkGo.getInstance().init(this);
        TUIKit.init(this, Constants.SDKAPPID);
    }
}
