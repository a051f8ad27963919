// Stand-in for Tencent IM's TIMCallBack (IM SDK, not served here): result of an IM call without a value,
// delivered on the main thread.
package com.tencent.imsdk;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
