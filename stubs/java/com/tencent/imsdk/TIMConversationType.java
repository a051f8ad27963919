// Stand-in for Tencent IM's TIMConversationType (IM SDK, not served here): one-to-one or group.
package com.tencent.imsdk;

public enum TIMConversationType {
    C2C, Group
}
