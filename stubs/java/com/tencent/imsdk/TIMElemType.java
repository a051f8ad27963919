// Stand-in for Tencent IM's TIMElemType (IM SDK, not served here): the kinds of message element.
package com.tencent.imsdk;

public enum TIMElemType {
    Text, Custom, GroupTips
}
