// Stand-in for TUIKit's GroupInfo (IM UI kit, not served here): a group chat's id and name (a ChatInfo
// of type 2).
package com.tencent.qcloud.tim.uikit.modules.group.info;

import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

public class GroupInfo extends ChatInfo {
    public GroupInfo() {
        setType(2);
    }
}
