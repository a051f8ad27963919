// Stand-in for Tencent IM's TIMGroupManager (IM SDK, not served here): reads group details from the
// in-memory service TIMStandIn, and joins or quits a group there for the logged-in user.
package com.tencent.imsdk;

import com.tencent.imsdk.ext.group.TIMGroupDetailInfoResult;

import java.util.ArrayList;
import java.util.List;

public class TIMGroupManager {
    private static final TIMGroupManager instance = new TIMGroupManager();

    public static TIMGroupManager getInstance() {
        return instance;
    }

    /** One result per known group id (unknown ids are left out). Needs a logged-in user. */
    public void getGroupInfo(List<String> groupIds, final TIMValueCallBack<List<TIMGroupDetailInfoResult>> cb) {
        if (TIMStandIn.loginUser() == null) {
            TIMStandIn.postToMain(() -> cb.onError(TIMStandIn.ERR_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        final List<TIMGroupDetailInfoResult> result = new ArrayList<>();
        for (String id : groupIds) {
            String type = TIMStandIn.groupType(id);
            if (type != null) {
                result.add(new TIMGroupDetailInfoResult(id, type));
            }
        }
        TIMStandIn.postToMain(() -> cb.onSuccess(result));
    }

    /** The logged-in user joins an existing group (joining again succeeds); reason is ignored. */
    public void applyJoinGroup(String groupId, String reason, final TIMCallBack cb) {
        reply(TIMStandIn.joinGroup(groupId), cb);
    }

    public void quitGroup(String groupId, final TIMCallBack cb) {
        reply(TIMStandIn.quitGroup(groupId), cb);
    }

    private static void reply(final int code, final TIMCallBack cb) {
        if (cb != null) {
            TIMStandIn.postToMain(() -> {
                if (code == 0) {
                    cb.onSuccess();
                } else {
                    cb.onError(code, code == TIMStandIn.ERR_GROUP_NOT_FOUND ? "group not found" : "group call failed");
                }
            });
        }
    }
}
