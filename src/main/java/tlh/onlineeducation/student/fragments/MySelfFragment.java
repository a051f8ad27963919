/*
 * Builds the student's personal tab: a header that shows either a login prompt or the signed-in
 * student's name, age, gender icon and avatar, above a fixed list of ten function rows.
 * onCreateView inflates the layout and wires the click handlers and the list. DataReset must run
 * after that, because it uses the views found there. It checks the stored login token and, when
 * one exists, fires the profile, completeness and old-student requests, whose replies fill the
 * header, set isPerfect and show or hide the invitation entry. Most entries check the token first;
 * when logged in but isPerfect is false, they open UpdateUserInfoActivity with "from" = "login"
 * instead of the target screen.
 */
package tlh.onlineeducation.student.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

import org.json.JSONObject;

import tlh.onlineeducation.student.R;
import tlh.onlineeducation.student.activitys.ComplaintsActivity;
import tlh.onlineeducation.student.activitys.DepleteClassTypeActivity;
import tlh.onlineeducation.student.activitys.InvitationActivity;
import tlh.onlineeducation.student.activitys.LoginActivity;
import tlh.onlineeducation.student.activitys.MyCollectionActivity;
import tlh.onlineeducation.student.activitys.MyCouponsActivity;
import tlh.onlineeducation.student.activitys.MyCurriculumActivity;
import tlh.onlineeducation.student.activitys.MyIntegralActivity;
import tlh.onlineeducation.student.activitys.MyPackageActivity;
import tlh.onlineeducation.student.activitys.OrderActivity;
import tlh.onlineeducation.student.activitys.RechargeCenterActivity;
import tlh.onlineeducation.student.activitys.SettingActivity;
import tlh.onlineeducation.student.activitys.SwitchStudentActivity;
import tlh.onlineeducation.student.activitys.SystemNoticeActivity;
import tlh.onlineeducation.student.activitys.UpdateUserInfoActivity;
import tlh.onlineeducation.student.activitys.WebViewActivity;
import tlh.onlineeducation.student.base.OkGoHttp;
import tlh.onlineeducation.student.bean.BalanceBean;
import tlh.onlineeducation.student.okgo.BaseResponse;
import tlh.onlineeducation.student.okgo.LoadingCallback;
import tlh.onlineeducation.student.widget.CircleImageView;
import tlh.onlineeducation.student.widget.MyListView;

public class MySelfFragment extends Fragment {
    /**
     * Result of the is-perfect request. It stays false until that reply arrives, so taps made
     * before then open UpdateUserInfoActivity rather than the target screen.
     */
    private boolean isPerfect = false;

    /**
     * Login prompt shown when no token is stored; a click on it opens LoginActivity. DataReset and
     * getUserInfo swap it with infoLayout.
     */
    private LinearLayout defaultLayout;
    /**
     * Invitation entry, made visible only when the is-old request returns 1.
     */
    private LinearLayout invitation;

    private CircleImageView head;
    private TextView name;
    private ImageView sex;
    private TextView age, switchStudent;

    private ConstraintLayout infoLayout;

    /**
     * Calling notifyDataSetChanged on it after a profile load re-runs getView, which fetches the
     * balance and points again.
     */
    private functionAdapter adapter;

    /**
     * Notice icon in the title bar. It starts hidden, and the logged-out branch of DataReset hides
     * it again.
     */
    private ImageView ivFilter;

    /**
     * Last account balance and points fetched for the list rows, kept as text.
     */
    private String balance;
    private String integral;

    /**
     * Row labels. getView reads a row's text by position, while onItemClick matches the label
     * text, so order decides what is drawn and each label must match its branch below exactly.
     */
    private String[] strs = {"我的订单", "我的套餐", "我的收藏", "上课记录",
            "充值中心", "代金券", "我的积分", "积分商城", "投诉建议", "设置"};
    /**
     * Icons matched to strs by position. The array must keep the same length and order, since
     * getView reads imgs[position] for every position up to strs.length - 1.
     */
    private int[] imgs = {R.mipmap.my_order, R.mipmap.my_package, R.mipmap.my_collection,
            R.mipmap.myself_function4, R.mipmap.recharge_center, R.mipmap.coupons,
            R.mipmap.integral_red, R.mipmap.integral_mall, R.mipmap.complaints,
            R.mipmap.setting};

    /**
     * Shared handler for the edit button, login prompt, invitation entry and notice icon,
     * dispatched on the view id. Any exception is shown as a long toast instead of propagating.
     */
    private View.OnClickListener onClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                switch (v.getId()) {
                    case R.id.edit:
                        // With no stored token this opens login. With a token it opens the profile
                        // editor either way; the "from" extra is "mine" when the profile is
                        // complete and "login" when it still has to be filled in.
                        if (TextUtils.isEmpty(SPStaticUtils.getString("Token"))) {
                            Intent intent = new Intent(getContext(), LoginActivity.class);
                            startActivity(intent);
                        } else {
                            if (isPerfect) {
                                Intent intent = new Intent(getActivity(), UpdateUserInfoActivity.class);
                                intent.putExtra("from", "mine");
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(getContext(), UpdateUserInfoActivity.class);
                                intent.putExtra("from", "login");
                                startActivity(intent);
                            }
                        }
                        break;
                    case R.id.default_layout:
                        // This intent is declared without braces around the case, so it stays in
                        // scope for the later cases, which assign it instead of declaring their
                        // own.
                        Intent intent = new Intent(getContext(), LoginActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.invitation:
                        // When logged out this only shows a toast and does not redirect to login,
                        // unlike the edit button.
                        if (TextUtils.isEmpty(SPStaticUtils.getString("Token"))) {
                            ToastUtils.showShort("请先登录");
                        } else {
                            if (isPerfect) {
                                intent = new Intent(getContext(), InvitationActivity.class);
                                startActivity(intent);
                            } else {
                                intent = new Intent(getContext(), UpdateUserInfoActivity.class);
                                intent.putExtra("from", "login");
                                startActivity(intent);
                            }
                        }
                        break;
                    case R.id.iv_filter:
                        // Same gate as the invitation entry, leading to SystemNoticeActivity.
                        if (TextUtils.isEmpty(SPStaticUtils.getString("Token"))) {
                            ToastUtils.showShort("请先登录");
                        } else {
                            if (isPerfect) {
                                intent = new Intent(getContext(), SystemNoticeActivity.class);
                                startActivity(intent);
                            } else {
                                intent = new Intent(getContext(), UpdateUserInfoActivity.class);
                                intent.putExtra("from", "login");
                                startActivity(intent);
                            }
                        }
                        break;
                }
            } catch (Exception e) {
                ToastUtils.showLong(e.getMessage());
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false so the container attaches it. Setup errors below are
        // only logged, and the partly wired view is still returned.
        View view = inflater.inflate(R.layout.fragment_myself, container, false);
        try {
            ((TextView) view.findViewById(R.id.tv_title)).setText("我的");
            ivFilter = view.findViewById(R.id.iv_filter);
            ivFilter.setVisibility(View.GONE);
            ivFilter.setImageResource(R.mipmap.ico_notice);
            ivFilter.setOnClickListener(onClick);
            view.findViewById(R.id.iv_back).setVisibility(View.GONE);

            view.findViewById(R.id.edit).setOnClickListener(onClick);
            view.findViewById(R.id.default_layout).setOnClickListener(onClick);

            view.findViewById(R.id.invitation).setOnClickListener(onClick);

            // These fields must be set here before DataReset runs, since it and the network
            // callbacks use them directly.
            defaultLayout = view.findViewById(R.id.default_layout);
            invitation = view.findViewById(R.id.invitation);

            infoLayout = view.findViewById(R.id.info_layout);
            name = view.findViewById(R.id.name);
            age = view.findViewById(R.id.age);
            sex = view.findViewById(R.id.sex);
            head = view.findViewById(R.id.head);
            switchStudent = view.findViewById(R.id.switch_student);
            // Switching student opens SwitchStudentActivity without any token or profile check.
            switchStudent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent_sw = new Intent(getContext(), SwitchStudentActivity.class);
                    startActivity(intent_sw);
                }
            });

            MyListView listView = view.findViewById(R.id.myself_listview);
            adapter = new functionAdapter();
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The label at the tapped position picks the branch, so a label with no
                    // matching branch does nothing on tap.
                    String title = strs[position];
                    if ("我的订单".equals(title)) {
                        if (TextUtils.isEmpty(SPStaticUtils.getString("Token"))) {
                            ToastUtils.showShort("请先登录");
                        } else {
                            if (isPerfect) {
                                Intent intent = new Intent(getContext(), OrderActivity.class);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(getContext(), UpdateUserInfoActivity.class);
                                intent.putExtra("from", "login");
                                startActivity(intent);
                            }
                        }
                    } else if ("充值中心".equals(title)) {
                        if (TextUtils.isEmpty(SPStaticUtils.getString("Token"))) {
                            ToastUtils.showShort("请先登录");
                        } else {
                            if (isPerfect) {
                                Intent intent = new Intent(getContext(), RechargeCenterActivity.class);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(getContext(), UpdateUserInfoActivity.class);
                                intent.putExtra("from", "login");
                                startActivity(intent);
                            }
                        }
                    } else if ("代金券".equals(title)) {
                        if (TextUtils.isEmpty(SPStaticUtils.getString("Token"))) {
                            ToastUtils.showShort("请先登录");
                        } else {
                            if (isPerfect) {
                                Intent intent = new Intent(getContext(), MyCouponsActivity.class);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(getContext(), UpdateUserInfoActivity.class);
                                intent.putExtra("from", "login");
                                startActivity(intent);
                            }
                        }
                    } else if ("我的积分".equals(title)) {
                        if (TextUtils.isEmpty(SPStaticUtils.getString("Token"))) {
                            ToastUtils.showShort("请先登录");
                        } else {
                            if (isPerfect) {
                                Intent intent = new Intent(getContext(), MyIntegralActivity.class);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(getContext(), UpdateUserInfoActivity.class);
                                intent.putExtra("from", "login");
                                startActivity(intent);
                            }
                        }
                    } else if ("我的套餐".equals(title)) {
                        if (TextUtils.isEmpty(SPStaticUtils.getString("Token"))) {
                            ToastUtils.showShort("请先登录");
                        } else {
                            if (isPerfect) {
                                Intent intent = new Intent(getContext(), MyPackageActivity.class);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(getContext(), UpdateUserInfoActivity.class);
                                intent.putExtra("from", "login");
                                startActivity(intent);
                            }
                        }
                    } else if ("我的收藏".equals(title)) {
                        if (TextUtils.isEmpty(SPStaticUtils.getString("Token"))) {
                            ToastUtils.showShort("请先登录");
                        } else {
                            if (isPerfect) {
                                Intent intent = new Intent(getContext(), MyCollectionActivity.class);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(getContext(), UpdateUserInfoActivity.class);
                                intent.putExtra("from", "login");
                                startActivity(intent);
                            }
                        }
                    } else if ("我的课程".equals(title)) {
                        if (TextUtils.isEmpty(SPStaticUtils.getString("Token"))) {
                            ToastUtils.showShort("请先登录");
                        } else {
                            if (isPerfect) {
                                Intent intent = new Intent(getContext(), MyCurriculumActivity.class);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(getContext(), UpdateUserInfoActivity.class);
                                intent.putExtra("from", "login");
                                startActivity(intent);
                            }
                        }
                    } else if ("上课记录".equals(title)) {
                        if (TextUtils.isEmpty(SPStaticUtils.getString("Token"))) {
                            ToastUtils.showShort("请先登录");
                        } else {
                            if (isPerfect) {
                                Intent intent = new Intent(getContext(), DepleteClassTypeActivity.class);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(getContext(), UpdateUserInfoActivity.class);
                                intent.putExtra("from", "login");
                                startActivity(intent);
                            }
                        }
                    } else if ("积分商城".equals(title)) {
                        // The points mall needs a token but skips the isPerfect check.
                        if (TextUtils.isEmpty(SPStaticUtils.getString("Token"))) {
                            ToastUtils.showShort("请先登录");
                        } else {
                            // The stored token is appended as the Authorization query parameter,
                            // and the page opens in WebViewActivity with state 0.
                            String integralMallUrl = "https://mobile.edu-platform.example/mobile/#/MallHome?" + "Authorization=" + SPStaticUtils.getString("Token");
                            Intent intent = new Intent(getContext(), WebViewActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("webUrl", integralMallUrl);
                            bundle.putInt("state", 0);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    } else if ("投诉建议".equals(title)) {
                        if (TextUtils.isEmpty(SPStaticUtils.getString("Token"))) {
                            ToastUtils.showShort("请先登录");
                        } else {
                            if (isPerfect) {
                                Intent intent = new Intent(getContext(), ComplaintsActivity.class);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(getContext(), UpdateUserInfoActivity.class);
                                intent.putExtra("from", "login");
                                startActivity(intent);
                            }
                        }
                    } else if ("设置".equals(title)) {
                        // Settings opens even when logged out.
                        Intent intent = new Intent(getContext(), SettingActivity.class);
                        startActivity(intent);
                    }
                }
            });

        } catch (Exception e) {
            Log.e("adaaasas", "MyselfFragment onCreateView Error: " + e.getMessage());
        }
        return view;
    }

    /**
     * Public refresh entry point, to be called only after onCreateView has set the views. With a
     * token it starts three independent requests whose replies may arrive in any order. Without
     * one it shows the login prompt and hides the profile header and notice icon, leaving the
     * invitation entry and isPerfect as they were.
     */
    public void DataReset() {
        if (!TextUtils.isEmpty(SPStaticUtils.getString("Token"))) {
            getUserInfo();
            isPerfect();
            isOldStudent();
        } else {
            defaultLayout.setVisibility(View.VISIBLE);
            infoLayout.setVisibility(View.GONE);
            ivFilter.setVisibility(View.GONE);
        }
    }

    /**
     * Returns whole years between a yyyy-MM-dd date and today. A future date gives 0 with a toast,
     * and a parse failure gives 0 with a log entry.
     */
    private int getAge(String date) {
        int age = 0;
        try {
            // This SimpleDateFormat constructor uses the device's default locale and time zone.
            Date born = new SimpleDateFormat("yyyy-MM-dd").parse(date);
            Calendar now = Calendar.getInstance();
            // Calendar.before only compares against another Calendar, so compare the dates
            if (now.getTime().before(born)) {
                ToastUtils.showShort("年龄错误！出生日期晚于当前时间");
                return age;
            }
            int yearNow = now.get(Calendar.YEAR);
            int monthNow = now.get(Calendar.MONTH);
            int dayOfMonthNow = now.get(Calendar.DAY_OF_MONTH);
            // The same Calendar is reused for the birth date, so the current fields must be read
            // before this line.
            now.setTime(born);
            int yearBorn = now.get(Calendar.YEAR);
            int monthBorn = now.get(Calendar.MONTH);
            int dayOfMonthBorn = now.get(Calendar.DAY_OF_MONTH);
            // One year comes off if the birthday has not yet come this year. For example, a year
            // gap of 20 with current month index 2 and birth month 4 gives 19. The same month with
            // day 9 against 12 also gives 19, and the same month and day gives 20.
            age = yearNow - yearBorn;
            if (monthNow <= monthBorn) {
                if (monthNow == monthBorn) {
                    if (dayOfMonthNow < dayOfMonthBorn) {
                        age--;
                    }
                } else {
                    age--;
                }
            }
        } catch (Exception e) {
            Log.e("adaaasas", "getAge Error: " + e.getMessage());
        }
        return age;
    }

    private void getUserInfo() {
        JSONObject jsonObject = new JSONObject();
        // Posts an empty JSON body through OkGoHttp to the profile path, and the reply is parsed
        // by hand rather than through BaseResponse.
        OkGoHttp.getInstance().okGoPost(getContext(), "/stu-user/info", jsonObject, new OkGoHttp.OnNetResultListener() {
            @Override
            public void onSuccessful(Response<String> response) {
                try {
                    JSONObject json = new JSONObject(response.body());
                    // Only code "0" counts as success. getString also turns a numeric 0 into the
                    // text "0", so both forms match.
                    if ("0".equals(json.getString("code"))) {
                        JSONObject data = json.getJSONObject("data");
                        // getString throws if a key is absent, which lands in the catch below. A
                        // JSON null comes back as the text "null", hence the checks that follow.
                        String headPortrait = data.getString("headPortrait");
                        String name = data.getString("realname");
                        // The name is stored before the empty check, so an empty or "null" name is
                        // saved as is.
                        SPStaticUtils.put("UserName", name);
                        String gender = data.getString("gender");
                        String birthday = data.getString("birthday");
                        if (TextUtils.isEmpty(name) || "null".equals(name)) {
                            // Falls back to the stored user id when no real name is set.
                            MySelfFragment.this.name.setText(SPStaticUtils.getString("UserID"));
                        } else {
                            MySelfFragment.this.name.setText(name);
                        }
                        if (TextUtils.isEmpty(birthday) || "null".equals(birthday)) {
                            age.setText("");
                        } else {
                            age.setText(getAge(birthday) + "岁");
                        }
                        // Gender "1" shows the boy icon; any other value, including "null", shows
                        // the girl icon.
                        sex.setImageResource("1".equals(gender) ? R.mipmap.ico_sex_boy : R.mipmap.ico_sex_girl);
                        // The avatar path is appended to a fixed host, and any load failure falls
                        // back to default_head. requireNonNull throws if the fragment has no
                        // activity; the catch turns that into a toast and the header is not
                        // swapped.
                        Glide.with(Objects.requireNonNull(getActivity())).load("https://edu-platform-oss.example/" + headPortrait).placeholder(R.mipmap.default_head).error(R.mipmap.default_head).into(MySelfFragment.this.head);
                        SPStaticUtils.put("UserHeadPortrait", headPortrait);
                        SPStaticUtils.put("UserBirthday", birthday);
                    } else {
                        // A refused request leaves the tab as it was, as a failed one does.
                        ToastUtils.showLong(json.getString("msg"));
                        return;
                    }
                    // Refreshing the list re-runs getView, which fetches the balance and points
                    // again.
                    adapter.notifyDataSetChanged();
                    // The header swaps to the profile view only after every field above has been
                    // filled.
                    defaultLayout.setVisibility(View.GONE);
                    infoLayout.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    ToastUtils.showLong("MySelfFragment getUserInfo Error: " + e.getMessage());
                }
            }

            @Override
            public void onFailure(Response<String> response) {
                // A network failure shows the response message and keeps the current header.
                ToastUtils.showLong(response.message());
            }
        });
    }

    /**
     * Fetches the account balance and writes it into the given row label with the 优币 suffix. The
     * request is tagged with this fragment so it can be cancelled by that tag. A missing body or
     * data leaves the label as it was.
     */
    private void getAccountInfo(final TextView tvItemGold) {
        PostRequest request1 = OkGo.post("https://app.edu-platform.example/edu-stu/stu-user/account");
        request1.tag(this)
                .execute(new LoadingCallback<BaseResponse<BalanceBean>>(this) {
                    @Override
                    public void onSuccess(Response<BaseResponse<BalanceBean>> response) {
                        if (response.body() == null || response.body().getData() == null)
                            return;
                        balance = String.valueOf(response.body().getData().getBalance());
                        tvItemGold.setText(balance + "优币");
                    }
                });
    }


    /**
     * Works like getAccountInfo but calls the points endpoint. The reply is read through
     * BalanceBean.getBalance and shown with the 积分 suffix.
     */
    private void getMyIntegral(final TextView tvItemGold) {
        PostRequest request1 = OkGo.post("https://app.edu-platform.example/edu-stu/my/integral");
        request1.tag(this)
                .execute(new LoadingCallback<BaseResponse<BalanceBean>>(this) {
                    @Override
                    public void onSuccess(Response<BaseResponse<BalanceBean>> response) {
                        if (response.body() == null || response.body().getData() == null)
                            return;
                        integral = String.valueOf(response.body().getData().getBalance());
                        tvItemGold.setText(integral + "积分");
                    }
                });
    }

    /**
     * Asks whether the profile is complete. True data sets isPerfect to true, while null or false
     * data sets it to false. A missing body leaves the previous value.
     */
    private void isPerfect() {
        PostRequest request1 = OkGo.post("https://app.edu-platform.example/edu-stu/stu-user/info/is-perfect");
        request1.tag(this)
                .execute(new LoadingCallback<BaseResponse<Boolean>>(this) {
                    @Override
                    public void onSuccess(Response<BaseResponse<Boolean>> response) {
                        if (response == null || response.body() == null) return;
                        isPerfect = Boolean.TRUE.equals(response.body().getData());
                    }
                });
    }

    /**
     * Shows the invitation entry when the reply data is 1 and hides it for any other value. A
     * missing body leaves the visibility as it was.
     */
    private void isOldStudent() {
        PostRequest request1 = OkGo.post("https://app.edu-platform.example/edu-stu/stu-user/is-old");
        request1.tag(this)
                .execute(new LoadingCallback<BaseResponse<Integer>>(this) {
                    @Override
                    public void onSuccess(Response<BaseResponse<Integer>> response) {
                        if (response == null || response.body() == null) return;
                        if (response.body().getData() == 1) {
                            invitation.setVisibility(View.VISIBLE);
                        } else {
                            invitation.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * List adapter that keeps no data of its own and reads the outer strs and imgs arrays by
     * position.
     */
    class functionAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        public functionAdapter() {
            // Takes the context at construction, which happens in onCreateView while the fragment
            // is attached.
            mInflater = LayoutInflater.from(getContext());
        }

        @Override
        public int getCount() {
            return strs.length;
        }

        @Override
        public Object getItem(int position) {
            return strs[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a new row, so the asynchronous label update below writes only
            // into this row's own view.
            convertView = mInflater.inflate(R.layout.item_myself_listview, parent, false);

            ImageView imageView = convertView.findViewById(R.id.iv_function_img);
            imageView.setImageResource(imgs[position]);

            TextView textView = convertView.findViewById(R.id.tv_function_text);
            TextView tvItemGold = convertView.findViewById(R.id.tv_item_gold);
            textView.setText(strs[position]);

            String itemName = strs[position];
            // The two value rows show the gold label and fill it asynchronously, so each bind
            // sends one request. Other rows show the arrow and hide both side labels. The value
            // rows leave iv_item_right and tv_item_task at their layout defaults.
            switch (itemName) {
                case "充值中心":
                    tvItemGold.setVisibility(View.VISIBLE);
                    getAccountInfo(tvItemGold);
                    break;
                case "我的积分":
                    tvItemGold.setVisibility(View.VISIBLE);
                    getMyIntegral(tvItemGold);
                    break;
                default:
                    convertView.findViewById(R.id.iv_item_right).setVisibility(View.VISIBLE);
                    convertView.findViewById(R.id.tv_item_gold).setVisibility(View.GONE);
                    convertView.findViewById(R.id.tv_item_task).setVisibility(View.GONE);
                    break;
            }
            // Position 3 is the fourth row, 上课记录 in strs, and only that row shows the bottom
            // divider. Moving that label in strs changes which row gets the line.
            if (position == 3) {
                convertView.findViewById(R.id.item_bottom_line).setVisibility(View.VISIBLE);
            } else {
                convertView.findViewById(R.id.item_bottom_line).setVisibility(View.GONE);
            }
            return convertView;
        }
    }
}
