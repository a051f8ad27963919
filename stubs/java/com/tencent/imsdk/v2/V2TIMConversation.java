// Stand-in for Tencent IM's V2TIMConversation (IM SDK, not served here): the one-to-one conversation
// type constant (a group conversation is 2).
package com.tencent.imsdk.v2;

public class V2TIMConversation {
    public static final int V2TIM_C2C = 1;
}
