/*
 * Runs student sign-in by phone number in two modes, switched by a text link: SMS-code mode, which
 * is the starting mode, and password mode. In code mode, tapping the code button first asks the
 * server whether the number is registered and stores the answer in isRegister. It then requests a
 * code from the login or register SMS endpoint and starts a 60-second countdown. The main button
 * later either logs in or registers, depending on that stored flag. Both paths save the
 * Authorization response header as the token, fetch and store the user id and signature, start
 * MessageService, and check whether the profile is complete, opening the profile editor if it is
 * not, before this screen finishes.
 */
package tlh.onlineeducation.student.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;

import okhttp3.Headers;

import org.json.JSONObject;

import tlh.onlineeducation.student.R;
import tlh.onlineeducation.student.base.BaseActivity;
import tlh.onlineeducation.student.base.OkGoHttp;
import tlh.onlineeducation.student.okgo.BaseResponse;
import tlh.onlineeducation.student.okgo.LoadingCallback;
import tlh.onlineeducation.student.services.MessageService;
import tlh.onlineeducation.student.utils.dialogs.AgreementPolicyDialog;

public class LoginActivity extends BaseActivity {

    private Button btnLogin;
    private TextView tvLoginExplain;

    private TextView tvLoginTitle;
    /**
     * Holds the phone number in both modes; it is read as plain text from a TextView reference.
     */
    private TextView etLoginAccount;
    /**
     * One field serves two inputs: the password in password mode and the SMS code in code mode, so
     * every reader decides what it holds from loginChange.
     */
    private TextView etLoginPassword;
    private TextView tvVerificationCode;
    private TextView tvForgetPassword;
    private TextView tvLoginChange;
    private TextView tv_agreement;
    private AgreementPolicyDialog dialog;

    /**
     * false means SMS-code mode and true means password mode. The tv_login_change link flips it,
     * and it decides the empty-field message, the button routing and the loginMode sent by
     * login().
     */
    private boolean loginChange = false;
    private CheckBox check;

    /**
     * Set only from the is-register response. It stays false until a code has been requested on
     * this screen, so a code-mode submit before any lookup takes the register() path.
     */
    private boolean isRegister;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        btnLogin = findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(onClick);

        tvLoginExplain = findViewById(R.id.tv_login_explain);
        tvLoginTitle = findViewById(R.id.tv_login_title);
        etLoginAccount = findViewById(R.id.et_login_account);
        etLoginPassword = findViewById(R.id.et_login_password);
        tvVerificationCode = findViewById(R.id.tv_verification_code);
        tvForgetPassword = findViewById(R.id.tv_forget_password);
        tv_agreement = findViewById(R.id.tv_agreement);
        tvForgetPassword.setOnClickListener(onClick);
        tvLoginChange = findViewById(R.id.tv_login_change);
        check = findViewById(R.id.check);
        tvLoginChange.setOnClickListener(onClick);
        tv_agreement.setOnClickListener(onClick);

        // The debouncing listener drops rapid repeat taps, so a double tap does not send two
        // lookups and two SMS requests.
        tvVerificationCode.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {//点击获取验证码
                String phone = etLoginAccount.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showLong("手机号不能为空");
                    return;
                }
                // The number must pass the library's exact mobile-number pattern before anything
                // is sent. The text is trimmed first, so surrounding spaces are accepted here.
                if (!RegexUtils.isMobileExact(phone)) {
                    ToastUtils.showLong("手机号不合法");
                    return;
                }
                //先查询是否已注册，再获取验证码
                areYouRegister();
            }
        });

        // This debouncing listener is the one that stays on the button. Nothing is validated or
        // sent unless the agreement checkbox is ticked.
        btnLogin.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {//控制登录
                if (check.isChecked()) {
                    // Concatenating with "" turns the Editable into a String. Unlike the code
                    // button, this is not trimmed, so a number with a trailing space fails the
                    // pattern check below.
                    String phone = "" + etLoginAccount.getText();
                    String password = "" + etLoginPassword.getText();
                    if (TextUtils.isEmpty(phone)) {
                        ToastUtils.showLong("手机号不能为空");
                        return;
                    }
                    if (!RegexUtils.isMobileExact(phone)) {
                        ToastUtils.showLong("手机号不合法");
                        return;
                    }
                    // The empty-field message depends on the mode because the same field holds
                    // either a password or a code.
                    if (TextUtils.isEmpty(password)) {
                        if (loginChange) {
                            ToastUtils.showLong("密码不能为空");
                        } else {
                            ToastUtils.showLong("验证码不能为空");
                        }
                        return;
                    }
                    // Password mode always logs in. Code mode follows the last is-register answer:
                    // a registered number logs in with the code, and an unknown one registers with
                    // it.
                    if (loginChange) {//密码登录
                        login();
                    } else {//验证码登录或者注册
                        if (isRegister) {
                            login();
                        } else {
                            register();
                        }
                    }
                } else {
                    ToastUtils.showLong("请阅读并同意用户隐私协议和用户服务协议");
                }
            }
        });

        // 60,000 ms total with a tick every 1,000 ms. The timer is built once and restarted by
        // each successful code request.
        timer = new LoginCountDownTimer(60 * 1000, 1000);

    }

    /**
     * 是否需要注册
     */
    private void areYouRegister() {
        // Posts the trimmed number to the is-register endpoint. On code "0", the boolean data
        // becomes isRegister and a code is requested at once, so the SMS endpoint is always chosen
        // from a fresh lookup. Any other code shows the server's msg.
        JSONObject object = new JSONObject();
        try {
            object.put("number", etLoginAccount.getText().toString().trim());
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        OkGoHttp.getInstance().okGoPost(this, "/stu-user/is-register", object, new OkGoHttp.OnNetResultListener() {
            @Override
            public void onSuccessful(Response<String> response) {
                try {
                    JSONObject object1 = new JSONObject(response.body());
                    if ("0".equals(object1.getString("code"))) {
                        isRegister = object1.getBoolean("data");
                        getVerificationCode();
                    } else {
                        ToastUtils.showLong(object1.getString("msg"));
                    }
                } catch (Exception e) {
                    // A response that is not the expected JSON is only logged; no code is
                    // requested.
                    Log.e("adaaasas", "areYouRegister areYouRegister Error: " + e.getMessage());
                }
            }

            @Override
            public void onFailure(Response<String> response) {
                ToastUtils.showLong(response.message());
            }
        });
    }

    /**
     * 获取验证码
     */
    private void getVerificationCode() {
        // The number is taken untrimmed here, while the registration lookup above trimmed it.
        String phone = etLoginAccount.getText() + "";
        JSONObject object = new JSONObject();
        try {
            object.put("number", phone);
        } catch (Exception e) {
            ToastUtils.showLong(e.getMessage());
        }
        // A registered number gets a login SMS and an unregistered one gets a register SMS; the
        // choice rests on the isRegister value just stored.
        OkGoHttp.getInstance().okGoPost(this, isRegister ? "/sms/login" : "/sms/register", object, new OkGoHttp.OnNetResultListener() {
            @Override
            public void onSuccessful(Response<String> response) {
                try {
                    JSONObject object1 = new JSONObject(response.body());
                    if ("0".equals(object1.getString("code"))) {
                        ToastUtils.showShort("验证码已发送");
                        // The countdown starts only after the server accepts the request, so a
                        // refused request leaves the button usable.
                        if (timer != null) {
                            timer.start();
                        }
                    } else {
                        ToastUtils.showLong(object1.getString("msg"));
                    }
                } catch (Exception e) {
                    Log.e("adaaasas", "LoginActivity getVerificationCode Error: " + e.getMessage());
                }
            }

            @Override
            public void onFailure(Response<String> response) {
                ToastUtils.showLong(response.message());
            }
        });
    }

    /**
     * 注册新用户
     */
    private void register() {
        // In code mode the password field carries the SMS code, so it is sent under the "code"
        // key.
        String phone = etLoginAccount.getText() + "";
        String code = etLoginPassword.getText() + "";
        JSONObject object = new JSONObject();
        try {
            object.put("number", phone);
            object.put("code", code);
        } catch (Exception e) {
            ToastUtils.showLong(e.getMessage());
        }
        // On code "0" the token comes from the Authorization response header, not from the body,
        // and is stored under the "Token" preference key before user info is fetched.
        OkGoHttp.getInstance().okGoPost(this, "/register", object, new OkGoHttp.OnNetResultListener() {
            @Override
            public void onSuccessful(Response<String> response) {
                try {
                    JSONObject object1 = new JSONObject(response.body());
                    if ("0".equals(object1.getString("code"))) {
                        Headers headers = response.headers();
                        // If there are no headers, nothing further happens and the user stays on
                        // this screen.
                        if (headers != null) {
                            SPStaticUtils.put("Token", headers.get("Authorization"));
                            getUserInfo();
                        }
                    } else {
                        ToastUtils.showLong(object1.getString("msg"));
                    }
                } catch (Exception e) {
                    Log.e("adaaasas", "LoginActivity register Error: " + e.getMessage());
                }
            }

            @Override
            public void onFailure(Response<String> response) {
                ToastUtils.showLong(response.message());
            }
        });
    }

    /**
     * 登录
     */
    private void login() {
        // The loading indicator shown here is dismissed on every failure branch. On success it
        // stays up until getUserInfo finishes.
        showLoading();
        String phone = etLoginAccount.getText() + "";
        String password = etLoginPassword.getText() + "";
        JSONObject object = new JSONObject();
        try {
            object.put("number", phone);
            // loginMode "1" sends the value as "password"; loginMode "2" sends it as "code".
            if (loginChange) {
                object.put("loginMode", "1");
                object.put("password", password);
            } else {
                object.put("loginMode", "2");
                object.put("code", password);
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
            dismissLoading();
        }
        OkGoHttp.getInstance().okGoPost(this, "/login", object, new OkGoHttp.OnNetResultListener() {
            @Override
            public void onSuccessful(Response<String> response) {
                try {
                    JSONObject object1 = new JSONObject(response.body());
                    if ("0".equals(object1.getString("code"))) {
                        Headers headers = response.headers();
                        if (headers != null) {
                            // The same "Token" key is written by register(), so either path leaves
                            // one stored token.
                            SPStaticUtils.put("Token", headers.get("Authorization"));
                            getUserInfo();
                        }
                    } else {
                        ToastUtils.showLong(object1.getString("msg"));
                        dismissLoading();
                    }
                } catch (Exception e) {
                    dismissLoading();
                    Log.e("adaaasas", "LoginActivity login Error: " + e.getMessage());
                }
            }

            @Override
            public void onFailure(Response<String> response) {
                ToastUtils.showLong(response.message());
                dismissLoading();
            }
        });
    }

    /**
     * 用户信息
     */
    private void getUserInfo() {
        // Posts an empty JSON object. It runs only after a token has been stored by login() or
        // register().
        JSONObject object = new JSONObject();
        OkGoHttp.getInstance().okGoPost(this, "/stu-user/token", object, new OkGoHttp.OnNetResultListener() {
            @Override
            public void onSuccessful(Response<String> response) {
                try {
                    JSONObject object1 = new JSONObject(response.body());
                    if ("0".equals(object1.getString("code"))) {
                        ToastUtils.showLong("登录成功");
                        JSONObject data = object1.getJSONObject("data");
                        // The id and userSig from data are saved as "UserID" and "UserSig" before
                        // the service starts.
                        String id = data.getString("id");
                        String sig = data.getString("userSig");
                        SPStaticUtils.put("UserID", id);
                        SPStaticUtils.put("UserSig", sig);
                        // MessageService is started with the int extra "state" set to 1.
                        Intent intent = new Intent(LoginActivity.this, MessageService.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("state", 1);
                        intent.putExtras(bundle);
                        startService(intent);
                        // The spinner is dismissed before isPerfect, which shows its own through
                        // LoadingCallback.
                        dismissLoading();
                        isPerfect();
                    } else {
                        ToastUtils.showLong(object1.getString("msg"));
                        dismissLoading();
                    }
                } catch (Exception e) {
                    Log.e("adaaasas", "LoginActivity login Error: " + e.getMessage());
                    dismissLoading();
                }
            }

            @Override
            public void onFailure(Response<String> response) {
                ToastUtils.showLong(response.message());
                dismissLoading();
            }
        });
    }

    /**
     * 判断用户信息是否完善
     */
    private void isPerfect() {
        // Called directly through OkGo with a full URL instead of OkGoHttp. tag(this) groups the
        // request under this activity, and NO_CACHE means the answer always comes from the
        // network.
        OkGo.<BaseResponse<Boolean>>post("https://api.example/edu-stu/stu-user/info/is-perfect")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new LoadingCallback<BaseResponse<Boolean>>(this) {
                    @Override
                    public void onSuccess(Response<BaseResponse<Boolean>> response) {
                        if (response.body() != null) {
                            // Boolean.TRUE.equals treats a null data the same as false, so a
                            // missing answer also opens the profile editor, with "from" set to
                            // "login".
                            if (!Boolean.TRUE.equals(response.body().getData())) {
                                Intent intent = new Intent(LoginActivity.this, UpdateUserInfoActivity.class);
                                intent.putExtra("from", "login");
                                startActivity(intent);
                            }
                        }
                        // Runs on every successful response, so the login screen always closes and
                        // is removed from the back stack.
                        finish();
                    }
                });
    }

    /**
     * Shared listener for the forget-password link, the mode switch and the agreement link; the id
     * picks the branch.
     */
    View.OnClickListener onClick = new View.OnClickListener() {
        public void onClick(View v) {
            try {
                switch (v.getId()) {
                    case R.id.tv_forget_password: {//忘记密码
                        startActivity(new Intent(LoginActivity.this, ForgetPasswordActivity.class));
                    }
                    break;
                    case R.id.tv_login_change: {//验证码登录密码登录切换
                        // The field is cleared on each switch so a typed password is never sent as
                        // a code, or the reverse.
                        loginChange = !loginChange;
                        if (loginChange) {//密码登录
                            tvForgetPassword.setVisibility(View.VISIBLE);
                            tvVerificationCode.setVisibility(View.GONE);
                            // INVISIBLE keeps the explanation's space in the layout, while GONE
                            // removes the forget-password link and code button entirely.
                            tvLoginExplain.setVisibility(View.INVISIBLE);
                            tvLoginChange.setText("验证码登录");
                            btnLogin.setText("登录");
                            tvLoginTitle.setText("密码登录");
                            etLoginPassword.setText("");
                            etLoginPassword.setHint("请输入登录密码");
                        } else {//验证码登录
                            tvForgetPassword.setVisibility(View.GONE);
                            tvLoginExplain.setVisibility(View.VISIBLE);
                            tvVerificationCode.setVisibility(View.VISIBLE);
                            tvLoginChange.setText("密码登录");
                            btnLogin.setText("快速登录");
                            tvLoginTitle.setText("验证码登录");
                            etLoginPassword.setText("");
                            etLoginPassword.setHint("请输入验证码");
                        }
                    }
                    break;
                    case R.id.tv_agreement: {//协议
                        // A new dialog is built on each tap and kept in the dialog field.
                        dialog = new AgreementPolicyDialog(LoginActivity.this);
                        dialog.show(false);
                    }
                    break;
                }
            } catch (Exception e) {
                // Any exception from these handlers is only logged.
                Log.e("adaaasas", "LoginActivity onClick Error: " + e.getMessage());
            }
        }
    };

    private LoginCountDownTimer timer;//倒计时器

    /**
     * 验证码倒计时器
     */
    private class LoginCountDownTimer extends CountDownTimer {

        /**
         * Total length and tick interval are both in milliseconds.
         */
        public LoginCountDownTimer(long millisInFuture,//总时长
                                   long countDownInterval//时间间隔
        ) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Integer division rounds down, so 42,700 ms remaining shows "42s". The button is disabled
         * for the whole countdown so no second code can be requested.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            tvVerificationCode.setEnabled(false);
            tvVerificationCode.setText((millisUntilFinished / 1000) + "s");
            //倒计时期间不能点击此按钮
            tvVerificationCode.setClickable(false);
        }

        /**
         * Re-enables the button and changes its label to a resend prompt.
         */
        @Override
        public void onFinish() {
            tvVerificationCode.setEnabled(true);
            tvVerificationCode.setText("再次发送");
            tvVerificationCode.setClickable(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks from updating views after the activity is destroyed.
        if (timer != null) {
            timer.cancel();
        }
    }
}
