/*
 * Shows a paged list of courses for the category id passed in the launching intent, with a strip
 * of sub-type tabs and a right-hand drawer of filters (course spec codes, keyword, age range).
 * onCreate requests the sub-types; the first enabled one becomes selected and triggers the first
 * course page. After that, tab taps, the drawer's filter button, pull-to-refresh and load-more all
 * go through getCurriculum with the shared page, subId, specList and age fields. A
 * profile-completeness flag, refreshed in onResume, decides whether tapping certain courses opens
 * a web detail page or the profile update screen.
 */
package tlh.onlineeducation.student.activitys;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.model.GuidePage;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import tlh.onlineeducation.student.R;
import tlh.onlineeducation.student.adapters.CurriculumAdapter;
import tlh.onlineeducation.student.base.BaseActivity;
import tlh.onlineeducation.student.base.OkGoHttp;
import tlh.onlineeducation.student.okgo.BaseResponse;
import tlh.onlineeducation.student.okgo.LoadingCallback;

public class CurriculumListActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private CurriculumAdapter adapter;
    /**
     * Category id from the intent extra "pid", sent as "pid" to the sub-type request and as "type"
     * in every course request.
     */
    private String pid;//类型ID
    /**
     * Id of the selected sub-type tab. It is first set by getCurriculumType when the first enabled
     * sub-type is added, and changed only by tapping another tab.
     */
    private String subId;//子类型ID
    private EditText drawerName;//课程名称
    private TextView drawerCurriculum1;
    private TextView drawerCurriculum2;
    private TextView drawerCurriculum3;
    private TextView drawerCurriculum4;
    private TextView drawerCurriculum5;

    private DrawerLayout drawerLayout;//侧边栏
    private LinearLayout filterLayout;//侧边栏容器
    private EditText etBegin;//最小年龄
    private EditText etEnd;//最大年龄
    private LinearLayout typeLayout;//类型容器
    /**
     * Indicator icon, bounds set in onCreate, drawn under the selected sub-type tab and cleared
     * from the others.
     */
    private Drawable drawable;//图标
    /**
     * Current page number, starting at 1. Load-more raises it before the request, and a failed
     * request lowers it again, but never below 1.
     */
    private int page = 1;//页数
    /**
     * Spec codes ("1" to "5") of the toggled filter views, kept as strings so that remove(Object)
     * matches the string added by changeTextType.
     */
    private List<String> specList = new ArrayList<>();//选中的课程类型
    private SmartRefreshLayout smartRefreshLayout;//下拉刷新加载更多
    private PopupWindow minAgePopup;
    private PopupWindow maxAgePopup;
    /**
     * Set just before a popup is shown, so the shared onPopupClick knows whether the tapped age
     * goes to the minimum or the maximum field.
     */
    private int state;//0:最小年龄弹窗 1:最大年龄弹窗
    /**
     * Age chosen in the minimum popup, kept as the tag value (3 to 17) as a string rather than the
     * shown label; empty or null means no lower bound.
     */
    private String beginAge;//最小年龄
    private String endAge;//最大年龄
    /**
     * Handles a tap on any age entry in either popup. It reads the entry's integer tag and checks
     * it against the other bound before storing it. Example: with endAge "10", tapping "12岁" in
     * the minimum popup gives 10 < 12, so a toast is shown and the popup stays open.
     */
    View.OnClickListener onPopupClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                TextView textView = (TextView) v;
                // The tag is an Integer, so concatenation gives e.g. "12", which parseInt below
                // can read back.
                String ages = textView.getTag() + "";
                switch (state) {
                    case 0://最小年龄
                        if (!TextUtils.isEmpty(endAge)) {
                            if (Integer.parseInt(endAge) < Integer.parseInt(ages)) {
                                ToastUtils.showShort("最小年龄不能大于最大年龄");
                                return;
                            }
                        }
                        beginAge = ages;
                        minAgePopup.dismiss();
                        // The field shows the label ("12岁" or "成人") while beginAge keeps the
                        // number sent to the server.
                        etBegin.setText(textView.getText());
                        break;
                    case 1://最大年龄
                        if (!TextUtils.isEmpty(beginAge)) {
                            if (Integer.parseInt(beginAge) > Integer.parseInt(ages)) {
                                ToastUtils.showShort("最大年龄不能小于最小年龄");
                                return;
                            }
                        }
                        endAge = ages;
                        maxAgePopup.dismiss();
                        etEnd.setText(textView.getText());
                        break;
                }
            } catch (Exception e) {
                ToastUtils.showShort(e.getMessage());
            }
        }
    };
    /**
     * Profile-complete flag from the is-perfect request. It stays false until that request
     * succeeds and gates opening course details for spec 4 and 5.
     */
    private boolean isPerfect = false;//true:用户信息已完善

    /**
     * Reads the extras, wires every view to the shared onClick listener, and sets up refresh, the
     * course adapter and the first-run guide. Any exception here becomes a long toast rather than
     * a crash.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_curriculum_list);
        try {
            Intent intent = getIntent();
            pid = intent.getStringExtra("pid");
            String title = intent.getStringExtra("title");
            // The sub-type request is sent before typeLayout and drawable are looked up below. Its
            // callback uses both, so it depends on the response being delivered after onCreate has
            // finished assigning them.
            getCurriculumType();
            ((TextView) findViewById(R.id.tv_title)).setText(title);
            findViewById(R.id.iv_back).setOnClickListener(onClick);
            //侧边栏控件
            etBegin = findViewById(R.id.start_date);//最小年龄
            etBegin.setOnClickListener(onClick);
            etEnd = findViewById(R.id.end_date);//最大年龄
            etEnd.setOnClickListener(onClick);
            drawerName = findViewById(R.id.drawer_et_name);//课程名称
            drawerCurriculum1 = findViewById(R.id.drawer_tv_curriculum1);
            drawerCurriculum1.setOnClickListener(onClick);
            drawerCurriculum2 = findViewById(R.id.drawer_tv_curriculum2);
            drawerCurriculum2.setOnClickListener(onClick);
            drawerCurriculum3 = findViewById(R.id.drawer_tv_curriculum3);
            drawerCurriculum3.setOnClickListener(onClick);
            drawerCurriculum4 = findViewById(R.id.drawer_tv_curriculum4);
            drawerCurriculum4.setOnClickListener(onClick);
            drawerCurriculum5 = findViewById(R.id.drawer_tv_curriculum5);
            drawerCurriculum5.setOnClickListener(onClick);
            drawerLayout = findViewById(R.id.drawer_layout);
            filterLayout = findViewById(R.id.filter_layout);
            typeLayout = findViewById(R.id.type_layout);
            smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
            // Only the slide callback does work. Any open age popup is dismissed as soon as the
            // drawer moves, so it is not left floating over the list.
            drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
                @Override
                public void onDrawerSlide(View drawerView, float slideOffset) {
                    //侧边栏滑动时关闭弹窗
                    if (minAgePopup != null) {
                        minAgePopup.dismiss();
                    }
                    if (maxAgePopup != null) {
                        maxAgePopup.dismiss();
                    }
                }

                @Override
                public void onDrawerOpened(View drawerView) {
                }

                @Override
                public void onDrawerClosed(View drawerView) {
                }

                @Override
                public void onDrawerStateChanged(int newState) {
                }
            });
            // Both gestures send the full filter set (flag 1). Refresh restarts at page 1, which
            // later makes the result replace the list; load-more asks for the next page, which is
            // appended.
            smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshlayout) {
                    page++;
                    getCurriculum(1);
                }

                @Override
                public void onRefresh(RefreshLayout refreshlayout) {
                    page = 1;
                    getCurriculum(1);
                }
            });
            //关闭侧边栏
            findViewById(R.id.filter_layout_close).setOnClickListener(onClick);
            //重置
            findViewById(R.id.btn_reset).setOnClickListener(onClick);
            //筛选
            findViewById(R.id.btn_filter).setOnClickListener(onClick);
            // Turns the shared title bar's right text into the filter button, with an icon to the
            // left of the label 5dp away; tapping it opens the drawer.
            TextView tv_right = findViewById(R.id.tv_right);
            Drawable right = getResources().getDrawable(R.mipmap.ico_filter);
            right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
            tv_right.setCompoundDrawables(right, null, null, null);
            tv_right.setCompoundDrawablePadding(SizeUtils.dp2px(5));
            tv_right.setText("筛选");
            tv_right.setOnClickListener(onClick);
            tv_right.setVisibility(View.VISIBLE);
            recyclerView = findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            adapter = new CurriculumAdapter(this, R.layout.item_curriculum);
            // Routes a tapped course by its integer "spec" field. Specs 5 and 4 open a web detail
            // page built from the stored token, course id and spec, but only when isPerfect is
            // true; otherwise the user is sent to UpdateUserInfoActivity. Any other spec opens
            // ClassListActivity with the course id, spec and name.
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    try {
                        JSONObject jsonObject = (JSONObject) adapter.getItem(position);
                        int spec = jsonObject.getInt("spec");
                        if (spec == 5) {
                            // Only spec 5 checks for a stored token before going further; with no
                            // token, only a toast is shown.
                            if (TextUtils.isEmpty(SPStaticUtils.getString("Token"))) {
                                ToastUtils.showShort("请先登录");
                                return;
                            }
                            if (isPerfect) {
                                String url = "https://mobile.edu.example/mobile/#/ClassDetails?Authorization=" + SPStaticUtils.getString("Token") + "&id=" + jsonObject.getString("id") + "&type=" + spec;
                                Intent intent = new Intent(CurriculumListActivity.this, WebViewActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("id", jsonObject.getString("id"));
                                bundle.putString("webUrl", url);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(CurriculumListActivity.this, UpdateUserInfoActivity.class);
                                intent.putExtra("from", "login");
                                startActivity(intent);
                            }
                        } else if (spec == 4) {
                            if (isPerfect) {
                                String url = "https://mobile.edu.example/mobile/#/ClassDetails?Authorization=" + SPStaticUtils.getString("Token") + "&id=" + jsonObject.getString("id") + "&type=" + spec;
                                Intent intent = new Intent(CurriculumListActivity.this, WebViewActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("id", jsonObject.getString("id"));
                                bundle.putString("webUrl", url);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(CurriculumListActivity.this, UpdateUserInfoActivity.class);
                                intent.putExtra("from", "login");
                                startActivity(intent);
                            }
                        } else {
                            // Every spec other than 4 and 5 lands here, with no login or profile
                            // check.
                            Intent intent = new Intent();
                            intent.setClass(CurriculumListActivity.this, ClassListActivity.class);
                            intent.putExtra("courseId", jsonObject.getString("id"));//课程ID
                            intent.putExtra("spec", spec);//课程类型
                            intent.putExtra("name", jsonObject.getString("name"));//课程名称
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        ToastUtils.showShort(e.getMessage());
                    }
                }
            });
            recyclerView.setAdapter(adapter);
            // Loaded after the adapter is set up, but before any sub-type response can be handled,
            // since the tab code reads it.
            drawable = getResources().getDrawable(R.mipmap.ico_bottom);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            //新手引导
            NewbieGuide.with(this).setLabel("guide1")
                    .addGuidePage(GuidePage.newInstance()
                            .addHighLight(tv_right)
                            .setLayoutRes(R.layout.guide_curriculum_list))
                    .show();
        } catch (Exception ex) {
            ToastUtils.showLong(ex.getMessage());
        }
    }

    /**
     * 动态控件属性
     *
     * @param textView
     * @param text
     */
    private void setTextViewParams(TextView textView, String text) {
        try {
            textView.setOnClickListener(onPopupClick);
            textView.setPadding(5, 5, 5, 5);
            textView.setHeight(80);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(11);
            textView.setTextColor(Color.parseColor("#FF8C1F"));
            textView.setText(text);
        } catch (Exception ex) {
            ToastUtils.showShort(ex.getMessage());
        }
    }

    /**
     * The same callbacks serve both refresh and load-more, so both indicators are stopped
     * whichever gesture started the request. The null check covers a response that arrives if
     * onCreate failed before the layout was found.
     */
    private void finishRefresh() {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadMore();
        }
    }

    /**
     * 重置textView类型
     */
    private void resetTextType() {
        // Restores the unselected look on all five spec filter views. It changes only their
        // background and color, not their tags or specList; btn_reset clears specList itself
        // before calling this.
        try {
            drawerCurriculum1.setBackgroundResource(R.drawable.item_curriculum_border4);
            drawerCurriculum1.setTextColor(Color.parseColor("#555555"));
            drawerCurriculum2.setBackgroundResource(R.drawable.item_curriculum_border4);
            drawerCurriculum2.setTextColor(Color.parseColor("#555555"));
            drawerCurriculum3.setBackgroundResource(R.drawable.item_curriculum_border4);
            drawerCurriculum3.setTextColor(Color.parseColor("#555555"));
            drawerCurriculum4.setBackgroundResource(R.drawable.item_curriculum_border4);
            drawerCurriculum4.setTextColor(Color.parseColor("#555555"));
            drawerCurriculum5.setBackgroundResource(R.drawable.item_curriculum_border4);
            drawerCurriculum5.setTextColor(Color.parseColor("#555555"));
        } catch (Exception ex) {
            ToastUtils.showShort(ex.getMessage());
        }
    }

    /**
     * 切换textView类型
     *
     * @param view
     * @param type 课程类型
     */
    private void changeTextType(View view, int type) {
        // Toggles one spec filter view, using its tag as the selection state. A null tag becomes
        // "null" after concatenation, and an empty tag stays "", so both count as unselected.
        // Selecting sets the tag to "1", highlights the view and adds the code; deselecting clears
        // the tag and removes the code.
        try {
            TextView textView = (TextView) view;
            if (TextUtils.isEmpty(textView.getTag() + "") || "null".equals(textView.getTag() + "")) {
                //未选中状态
                textView.setTag("1");
                textView.setBackgroundResource(R.drawable.item_curriculum_border2);
                textView.setTextColor(Color.parseColor("#FF8C1F"));
                specList.add(type + "");
            } else {
                //选中状态
                textView.setTag("");
                textView.setBackgroundResource(R.drawable.item_curriculum_border4);
                textView.setTextColor(Color.parseColor("#555555"));
                specList.remove(type + "");
            }
        } catch (Exception ex) {
            ToastUtils.showShort(ex.getMessage());
        }
    }

    /**
     * Single listener for the fixed views and for the sub-type tabs made at run time. The tabs
     * have no id, so they fall to the default branch. Exceptions are only logged here, not shown
     * to the user.
     */
    View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                switch (v.getId()) {
                    case R.id.tv_right://打开侧边栏
                        drawerLayout.openDrawer(filterLayout);
                        break;
                    case R.id.iv_back:
                        finish();
                        break;
                    // The spec codes sent are not in view order: views 1 to 5 send 1, 2, 4, 5, 3.
                    case R.id.drawer_tv_curriculum1:
                        changeTextType(v, 1);
                        break;
                    case R.id.drawer_tv_curriculum2:
                        changeTextType(v, 2);
                        break;
                    case R.id.drawer_tv_curriculum3:
                        changeTextType(v, 4);
                        break;
                    case R.id.drawer_tv_curriculum4:
                        changeTextType(v, 5);
                        break;
                    case R.id.drawer_tv_curriculum5:
                        changeTextType(v, 3);
                        break;
                    // Clears all filter state and the drawer fields, then closes the drawer from
                    // the END edge. It does not reload the list; the next refresh, load-more or
                    // filter tap sends the cleared values.
                    case R.id.btn_reset:
                        specList.clear();
                        beginAge = "";
                        endAge = "";
                        etBegin.setText("");
                        etEnd.setText("");
                        drawerName.setText("");
                        resetTextType();
                        if (drawerLayout.isDrawerOpen(Gravity.END)) {
                            drawerLayout.closeDrawer(Gravity.END);
                        }
                        break;
                    case R.id.btn_filter://筛选
                        // Restarts from page 1 with all filters, so the result replaces the list
                        // instead of being appended.
                        page = 1;
                        getCurriculum(1);
                        drawerLayout.closeDrawer(filterLayout);
                        break;
                    case R.id.start_date://最小年龄
                        // The popup is built once and reused. It holds entries for ages 3 to 16,
                        // then "成人" with tag 17, all in a scroll view as wide as the field and 420
                        // px tall.
                        if (minAgePopup == null) {
                            ScrollView scrollView = new ScrollView(CurriculumListActivity.this);
                            scrollView.setBackgroundResource(R.drawable.button_border6);
                            LinearLayout linearLayout = new LinearLayout(CurriculumListActivity.this);
                            linearLayout.setGravity(Gravity.CENTER);
                            linearLayout.setOrientation(LinearLayout.VERTICAL);
                            for (int i = 3; i < 17; i++) {
                                TextView textView = new TextView(CurriculumListActivity.this);
                                textView.setTag(i);
                                setTextViewParams(textView, i + "岁");
                                linearLayout.addView(textView);
                            }
                            TextView textView = new TextView(CurriculumListActivity.this);
                            textView.setTag(17);
                            setTextViewParams(textView, "成人");
                            linearLayout.addView(textView);
                            scrollView.addView(linearLayout);
                            minAgePopup = new PopupWindow(scrollView, v.getWidth(), 420);
                            minAgePopup.setOutsideTouchable(true);
                        }
                        // A second tap on the field closes the open popup. Otherwise state is set
                        // to 0 first, so entries tapped in this popup update the minimum.
                        if (minAgePopup != null && minAgePopup.isShowing()) {
                            minAgePopup.dismiss();
                        } else {
                            state = 0;
                            minAgePopup.showAsDropDown(v);
                        }
                        break;
                    case R.id.end_date://最大年龄
                        // Same lazily built popup as the minimum one, kept separately so each
                        // field keeps its own instance. Showing it sets state to 1.
                        if (maxAgePopup == null) {
                            ScrollView scrollView = new ScrollView(CurriculumListActivity.this);
                            scrollView.setBackgroundResource(R.drawable.button_border6);
                            LinearLayout linearLayout = new LinearLayout(CurriculumListActivity.this);
                            linearLayout.setGravity(Gravity.CENTER);
                            linearLayout.setOrientation(LinearLayout.VERTICAL);
                            for (int i = 3; i < 17; i++) {
                                TextView textView = new TextView(CurriculumListActivity.this);
                                textView.setTag(i);
                                setTextViewParams(textView, i + "岁");
                                linearLayout.addView(textView);
                            }
                            TextView textView = new TextView(CurriculumListActivity.this);
                            textView.setTag(17);
                            setTextViewParams(textView, "成人");
                            linearLayout.addView(textView);
                            scrollView.addView(linearLayout);
                            maxAgePopup = new PopupWindow(scrollView, v.getWidth(), 420);
                            maxAgePopup.setOutsideTouchable(true);
                        }
                        if (maxAgePopup != null && maxAgePopup.isShowing()) {
                            maxAgePopup.dismiss();
                        } else {
                            state = 1;
                            maxAgePopup.showAsDropDown(v);
                        }
                        break;
                    case R.id.filter_layout_close://关闭侧边栏
                        drawerLayout.closeDrawer(filterLayout);
                        break;
                    // Sub-type tab tap. It walks every tab, matching by the string id in its tag,
                    // and styles the match as selected and the rest as not. The list is reloaded
                    // from page 1 only when the tapped id differs from subId, so tapping the
                    // current tab again just re-applies the styling.
                    default://子类型
                        String subTypeId = v.getTag() + "";
                        for (int i = 0; i < typeLayout.getChildCount(); i++) {
                            TextView textView = (TextView) typeLayout.getChildAt(i);
                            if (subTypeId.equals(textView.getTag())) {
                                if (!subId.equals(subTypeId)) {
                                    page = 1;
                                    subId = subTypeId;
                                    getCurriculum(1);
                                }
                                textView.setTextColor(Color.parseColor("#282828"));
                                textView.setCompoundDrawables(null, null, null, drawable);
                            } else {
                                textView.setTextColor(Color.parseColor("#5E6370"));
                                textView.setCompoundDrawables(null, null, null, null);
                            }
                        }
                        break;
                }
            } catch (Exception e) {
                Log.e("adaaasas", "CurriculumListActivity onClick Error: " + e.getMessage());
            }
        }
    };

    /**
     * 课程类型
     */
    private void getCurriculumType() {
        // Requests the sub-types of pid. If putting pid fails, a toast is shown, but the request
        // is still sent with the object as it stands.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pid", pid);
        } catch (Exception e) {
            ToastUtils.showLong(e.getMessage());
        }
        OkGoHttp.getInstance().okGoPost(this, "/course/sub-type/list", jsonObject, new OkGoHttp.OnNetResultListener() {
            @Override
            public void onSuccessful(Response<String> response) {
                try {
                    JSONObject jsonObject1 = new JSONObject(response.body());
                    // A "code" of "0" marks success; any other value shows the server's "msg"
                    // instead.
                    if ("0".equals(jsonObject1.getString("code"))) {
                        JSONArray jsonArray = jsonObject1.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json = jsonArray.getJSONObject(i);
                            // Only entries whose "isDisable" is "0" become tabs; the rest are
                            // skipped.
                            if ("0".equals(json.getString("isDisable"))) {
                                TextView textView = new TextView(CurriculumListActivity.this);
                                textView.setOnClickListener(onClick);
                                String id = json.getString("id");
                                textView.setTag(id);
                                textView.setText(json.getString("name"));
                                typeLayout.addView(textView);
                                // The first tab added is selected: it sets subId and loads page 1
                                // without the drawer filters (flag 0). If no entry is enabled, no
                                // course request is made.
                                if (typeLayout.getChildCount() == 1) {
                                    subId = id;
                                    textView.setTextColor(Color.parseColor("#282828"));
                                    textView.setCompoundDrawables(null, null, null, drawable);
                                    getCurriculum(0);
                                } else {
                                    textView.setTextColor(Color.parseColor("#5E6370"));
                                    textView.setCompoundDrawables(null, null, null, null);
                                }
                                // After addView, the parent has given the tab LinearLayout params,
                                // so this cast holds. It adds a 30 px left gap between tabs.
                                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
                                layoutParams.leftMargin = 30;
                                textView.setLayoutParams(layoutParams);
                                textView.setPadding(15, 15, 15, 15);
                                textView.setTextSize(15);
                            }
                        }
                    } else {
                        ToastUtils.showLong(jsonObject1.getString("msg"));
                    }
                } catch (Exception e) {
                    ToastUtils.showLong("CurriculumListActivity getCurriculumType Error: " + e.getMessage());
                }
            }

            @Override
            public void onFailure(Response<String> response) {
                ToastUtils.showLong(response.message());
            }
        });
    }

    /**
     * Posts one page request for the current pid and subId, 10 items per page. flag 1 also adds
     * the drawer filters: the spec list (only if not empty), the keyword and both ages; flag 0
     * sends only type and subType. Example body for page 2:
     * {"page":{"current":2,"size":10},"data":{"type":pid,"subType":subId,...}}.
     */
    private void getCurriculum(int flag) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject pageJson = new JSONObject();
            pageJson.put("current", page);
            pageJson.put("size", 10);
            JSONObject dataJson = new JSONObject();
            dataJson.put("type", pid);
            dataJson.put("subType", subId);
            if (flag == 1) {
                if (specList.size() != 0) {
                    JSONArray specs = new JSONArray();
                    for (int i = 0; i < specList.size(); i++) {
                        // specList holds strings, so each code is parsed back into a number for
                        // the array.
                        specs.put(Integer.parseInt(specList.get(i)));
                    }
                    dataJson.put("specs", specs);
                }

                dataJson.put("keyword", drawerName.getText());//课程名称
                dataJson.put("minAge", beginAge);//最小年龄
                dataJson.put("maxAge", endAge);//最大年龄
            }
            jsonObject.put("page", pageJson);
            jsonObject.put("data", dataJson);
        } catch (Exception e) {
            ToastUtils.showLong(e.getMessage());
        }
        OkGoHttp.getInstance().okGoPost(this, "/course/page/v2", jsonObject, new OkGoHttp.OnNetResultListener() {
            @Override
            public void onSuccessful(Response<String> response) {
                try {
                    // The records come from data.records. They are wrapped as a list of JSONObject
                    // so the item click handler can cast adapter items back to JSONObject.
                    JSONObject jsonObject1 = new JSONObject(response.body());
                    if ("0".equals(jsonObject1.getString("code"))) {
                        JSONArray jsonArray = jsonObject1.getJSONObject("data").getJSONArray("records");
                        List<JSONObject> list = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            list.add(jsonObject);
                        }
                        // Page 1 replaces the adapter's data (first load, refresh, filter or tab
                        // change); any later page is appended.
                        if (page == 1) {
                            adapter.setNewData(list);
                        } else {
                            adapter.addData(list);
                        }
                    } else {
                        ToastUtils.showLong(jsonObject1.getString("msg"));
                        // A rejected load-more rolls the counter back, so the next load-more asks
                        // for the same page again. Example: page 3 rejected leads to page 2, and
                        // the next load-more requests 3 again.
                        if (page > 1) page--;
                    }
                } catch (Exception e) {
                    ToastUtils.showLong("CurriculumListActivity getCurriculum Error: " + e.getMessage());
                } finally {
                    finishRefresh();
                }
            }

            @Override
            public void onFailure(Response<String> response) {
                ToastUtils.showLong(response.message());
                // A network failure also rolls back a load-more page and stops the indicators.
                if (page > 1) page--;
                finishRefresh();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPerfect();
    }

    /**
     * Posts the is-perfect check, tagged with this activity. isPerfect becomes true only when the
     * response carries Boolean TRUE; false or null data give false. If the response or its body is
     * null, the previous value is kept.
     */
    private void isPerfect() {
        OkGo.<BaseResponse<Boolean>>post("https://app.edu.example/edu-stu/stu-user/info/is-perfect")
                .tag(this)
                .execute(new LoadingCallback<BaseResponse<Boolean>>(this) {
                    @Override
                    public void onSuccess(Response<BaseResponse<Boolean>> response) {
                        if (response != null && response.body() != null) {
                            isPerfect = Boolean.TRUE.equals(response.body().getData());
                        }
                    }
                });
    }
}
