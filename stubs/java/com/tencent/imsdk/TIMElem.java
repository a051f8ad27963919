// Stand-in for Tencent IM's TIMElem (IM SDK, not served here): one element of a TIMMessage, of a given
// type.
package com.tencent.imsdk;

public class TIMElem {
    private final TIMElemType type;

    public TIMElem(TIMElemType type) {
        this.type = type;
    }

    public TIMElemType getType() {
        return type;
    }
}
