// Stand-in for Tencent IM's TIMGroupDetailInfoResult (IM SDK, not served here): a group's id and type
// ("Public", "Private", ...).
package com.tencent.imsdk.ext.group;

public class TIMGroupDetailInfoResult {
    private final String groupId;
    private final String groupType;

    public TIMGroupDetailInfoResult(String groupId, String groupType) {
        this.groupId = groupId;
        this.groupType = groupType;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupType() {
        return groupType;
    }
}
