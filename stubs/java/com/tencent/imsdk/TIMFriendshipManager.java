// Stand-in for Tencent IM's TIMFriendshipManager (IM SDK, not served here): reads user profiles
// (nicknames) from the in-memory service TIMStandIn.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMFriendshipManager {
    private static final TIMFriendshipManager instance = new TIMFriendshipManager();

    public static TIMFriendshipManager getInstance() {
        return instance;
    }

    /** forceUpdate is ignored: every read goes to the service. Needs a logged-in user. */
    public void getUsersProfile(List<String> users, boolean forceUpdate, final TIMValueCallBack<List<TIMUserProfile>> cb) {
        if (TIMStandIn.loginUser() == null) {
            TIMStandIn.postToMain(() -> cb.onError(TIMStandIn.ERR_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        final List<TIMUserProfile> result = new ArrayList<>();
        for (String id : users) {
            result.add(new TIMUserProfile(id, TIMStandIn.nickName(id)));
        }
        TIMStandIn.postToMain(() -> cb.onSuccess(result));
    }
}
