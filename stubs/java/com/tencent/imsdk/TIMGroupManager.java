// Stand-in for Tencent IM's TIMGroupManager (IM SDK, not served here): reads group details from the
// in-memory service TIMStandIn.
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
}
