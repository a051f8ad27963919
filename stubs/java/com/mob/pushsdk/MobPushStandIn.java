// Test side of the MobPush stand-in (no push service can be reached here): plays pushes arriving by
// calling the registered MobPushReceivers on the main thread, and reads what the app set.
package com.mob.pushsdk;

import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class MobPushStandIn {
    private MobPushStandIn() {
    }

    /** A notification push is shown: onNotifyMessageReceive on every receiver. */
    public static void deliverNotification(String content, Map<String, String> extras) {
        final MobPushNotifyMessage m = new MobPushNotifyMessage(content, new HashMap<>(extras));
        onMain(() -> {
            for (MobPushReceiver r : new ArrayList<>(MobPush.receivers)) {
                r.onNotifyMessageReceive(MobPush.context(), m);
            }
        });
    }

    /** The user taps a notification push: onNotifyMessageOpenedReceive on every receiver. */
    public static void openNotification(String content, Map<String, String> extras) {
        final MobPushNotifyMessage m = new MobPushNotifyMessage(content, new HashMap<>(extras));
        onMain(() -> {
            for (MobPushReceiver r : new ArrayList<>(MobPush.receivers)) {
                r.onNotifyMessageOpenedReceive(MobPush.context(), m);
            }
        });
    }

    /** The alias the app set last, or null. */
    public static String alias() {
        return MobPush.alias;
    }

    public static int receiverCount() {
        return MobPush.receivers.size();
    }

    /** Forgets the alias and all receivers. */
    public static void reset() {
        MobPush.alias = null;
        MobPush.receivers.clear();
    }

    private static void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MobPush.post(r);
        }
    }
}
