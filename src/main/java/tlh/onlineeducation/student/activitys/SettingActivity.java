/*
 * Runs the settings screen. A user counts as logged in when the saved token is non-empty, and this
 * is checked again on each resume and on each click rather than cached. Changing the phone number
 * opens another screen. Changing the password opens a dialog that checks its fields on the device
 * and then posts them. Logging out clears the token, starts MessageService and closes this screen.
 */
package tlh.onlineeducation.student.activitys;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lzy.okgo.model.Response;

import org.json.JSONObject;

import tlh.onlineeducation.student.R;
import tlh.onlineeducation.student.base.BaseActivity;
import tlh.onlineeducation.student.base.OkGoHttp;
import tlh.onlineeducation.student.services.MessageService;
import tlh.onlineeducation.student.utils.Constants;

/**
 * 设置: change the phone number or the password, and log out (token cleared, IM logged out).
 */
public class SettingActivity extends BaseActivity {
    /**
     * Kept so onResume can show or hide the button each time the screen comes back.
     */
    private View logout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call, or those lookups return null.
        setContentView(R.layout.activity_setting);
        ((TextView) findViewById(R.id.tv_title)).setText("设置");
        logout = findViewById(R.id.logout);
        findViewById(R.id.iv_back).setOnClickListener(onClick);
        findViewById(R.id.change_phone).setOnClickListener(onClick);
        findViewById(R.id.change_password).setOnClickListener(onClick);
        // All four views share one listener, which chooses its action by view id.
        logout.setOnClickListener(onClick);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, not once in onCreate, so a login or logout made on another
        // screen is shown on return.
        logout.setVisibility(isLogin() ? View.VISIBLE : View.GONE);
    }

    private boolean isLogin() {
        // The token is read fresh each time, and the empty string written at logout counts as
        // logged out.
        return !TextUtils.isEmpty(SPStaticUtils.getString(Constants.Token));
    }

    private final View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // An id not listed here falls through and does nothing.
            switch (v.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.change_phone:
                    // The two change actions need a token; without one they only show a toast.
                    if (isLogin()) {
                        startActivity(new Intent(SettingActivity.this, ChangePhoneActivity.class));
                    } else {
                        ToastUtils.showShort("请先登录");
                    }
                    break;
                case R.id.change_password:
                    if (isLogin()) {
                        showChangePassword();
                    } else {
                        ToastUtils.showShort("请先登录");
                    }
                    break;
                case R.id.logout:
                    // The token is cleared first, so isLogin is already false on any later check.
                    SPStaticUtils.put(Constants.Token, "");
                    Intent intent = new Intent(SettingActivity.this, MessageService.class);
                    Bundle bundle = new Bundle();
                    // The service gets its action through the "state" extra, here 2.
                    bundle.putInt("state", 2);
                    intent.putExtras(bundle);
                    startService(intent);
                    ToastUtils.showShort("已退出登录");
                    finish();
                    break;
            }
        }
    };

    private void showChangePassword() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_change_password, null);
        final EditText oldPass = view.findViewById(R.id.old_password);
        final EditText newPass = view.findViewById(R.id.new_password);
        final EditText confirmPass = view.findViewById(R.id.confirm_password);
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("修改密码")
                .setView(view)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", null)
                .show();
        // Set after show() so a failed check keeps the dialog open.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are trimmed, so a field holding only spaces counts as empty.
                String oldText = oldPass.getText().toString().trim();
                String newText = newPass.getText().toString().trim();
                String confirmText = confirmPass.getText().toString().trim();
                // Only the first failing check is reported, and the dialog stays open. For
                // example, new "abc" with confirm "abd" passes the empty checks and stops at the
                // mismatch toast.
                if (TextUtils.isEmpty(oldText)) {
                    ToastUtils.showShort("请输入原密码");
                } else if (TextUtils.isEmpty(newText)) {
                    ToastUtils.showShort("请输入新密码");
                } else if (TextUtils.isEmpty(confirmText)) {
                    ToastUtils.showShort("请输入确认密码");
                } else if (!newText.equals(confirmText)) {
                    ToastUtils.showShort("两次密码不一致");
                } else {
                    changePassword(oldText, newText, dialog);
                }
            }
        });
    }

    /**
     * Builds a JSON body with the old and new password and posts it. The server's reply decides
     * whether the dialog closes.
     */
    private void changePassword(String oldPassword, String password, final AlertDialog dialog) {
        JSONObject json = new JSONObject();
        try {
            json.put("oldPassword", oldPassword);
            json.put("password", password);
        } catch (Exception e) {
            ToastUtils.showShort(e.getMessage());
        }
        // The activity is passed as the context of the request, and the result comes back through
        // the two callbacks below.
        OkGoHttp.getInstance().okGoPost(this, Constants.CHANGE_PASSWORD, json, new OkGoHttp.OnNetResultListener() {
            @Override
            public void onSuccessful(Response<String> response) {
                try {
                    JSONObject res = new JSONObject(response.body());
                    ToastUtils.showLong(res.getString("msg"));
                    // The server message is always shown, but the dialog closes only when code is
                    // "0". A numeric 0 also matches, because getString turns the number into text.
                    if ("0".equals(res.getString("code"))) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    // A body that is not JSON, or has no "msg" or "code", ends here and the dialog
                    // stays open.
                    ToastUtils.showLong("SettingActivity changePassword Error: " + e.getMessage());
                }
            }

            @Override
            public void onFailure(Response<String> response) {
                // On a network or HTTP failure only the response message is shown, and the dialog
                // stays open.
                ToastUtils.showLong(response.message());
            }
        });
    }
}
