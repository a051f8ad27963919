// Stand-in for Tencent IM's TIMValueCallBack (IM SDK, not served here): result of an IM call,
// delivered on the main thread.
package com.tencent.imsdk;

public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T t);
}
