// Stands in for OkGo's callback contract: onStart/onSuccess/onError/onFinish run on the main thread,
// convertResponse turns the raw OkHttp response into T on the background thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public interface Callback<T> {
    /** Called before the request is sent; may add headers to the request. */
    void onStart(Request<T, ? extends Request> request);

    void onSuccess(Response<T> response);

    void onError(Response<T> response);

    void onFinish();

    T convertResponse(okhttp3.Response response) throws Throwable;
}
