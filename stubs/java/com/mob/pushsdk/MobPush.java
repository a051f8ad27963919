// Stand-in for MobPush (Mob push SDK, not served here): keeps the alias and the registered receivers;
// MobPushStandIn plays the push service's side (pushes arriving) for tests.
package com.mob.pushsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class MobPush {
    static final List<MobPushReceiver> receivers = new ArrayList<>();
    static String alias;

    /** Keeps the alias; the receivers (as registered when the answer comes) get onAliasCallback(alias, 0, 0). */
    public static void setAlias(final String newAlias) {
        alias = newAlias;
        post(() -> {
            for (MobPushReceiver r : new ArrayList<>(receivers)) {
                r.onAliasCallback(context(), newAlias, 0, 0);
            }
        });
    }

    public static void addPushReceiver(MobPushReceiver receiver) {
        if (!receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    public static void removePushReceiver(MobPushReceiver receiver) {
        receivers.remove(receiver);
    }

    static Context context() {
        return Utils.getApp();
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
