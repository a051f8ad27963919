// Stand-in for MobSDK's OperationCallback (Mob push SDK, not served here): result of a MobSDK call.
package com.mob;

public interface OperationCallback<T> {
    void onComplete(T t);

    void onFailure(Throwable throwable);
}
