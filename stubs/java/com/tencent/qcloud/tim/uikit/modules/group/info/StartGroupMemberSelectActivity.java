// Stand-in for TUIKit's StartGroupMemberSelectActivity (IM UI kit, not served here): lists the members
// of the group in extra "groupInfo" as check boxes built in code; 确定 returns result code 3 with
// "user_id_select" (ids) and "user_namecard_select" (names joined by " @").
package com.tencent.qcloud.tim.uikit.modules.group.info;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tencent.imsdk.TIMStandIn;

import java.util.ArrayList;
import java.util.List;

public class StartGroupMemberSelectActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GroupInfo groupInfo = (GroupInfo) getIntent().getSerializableExtra("groupInfo");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("选择提醒的人");
        root.addView(title);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        final List<CheckBox> boxes = new ArrayList<>();
        final List<String> ids = new ArrayList<>();
        final List<String> names = new ArrayList<>();
        if (groupInfo != null) {
            // Members come from the in-memory IM and not from a group-member query to the IM
            // service as in TUIKit, and rows are plain check boxes without avatars.
            for (String member : TIMStandIn.groupMembers(groupInfo.getId())) {
                if (member.equals(TIMStandIn.loginUser())) {
                    continue;
                }
                String nick = TIMStandIn.nickName(member);
                CheckBox box = new CheckBox(this);
                box.setText(nick.isEmpty() ? member : nick);
                list.addView(box);
                boxes.add(box);
                ids.add(member);
                names.add(box.getText().toString());
            }
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(v -> {
            List<String> pickedIds = new ArrayList<>();
            List<String> pickedNames = new ArrayList<>();
            for (int i = 0; i < boxes.size(); i++) {
                if (boxes.get(i).isChecked()) {
                    pickedIds.add(ids.get(i));
                    pickedNames.add(names.get(i));
                }
            }
            Intent result = new Intent();
            result.putExtra("user_id_select", TextUtils.join(" ", pickedIds));
            result.putExtra("user_namecard_select", TextUtils.join(" @", pickedNames));
            setResult(3, result);
            finish();
        });
        root.addView(ok);
        setContentView(root);
    }
}
