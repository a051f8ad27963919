/*
 * Shows a student's timetable: a month calendar on top and, below it, the lessons of the selected
 * day, where each row offers join, courseware, evaluate and leave actions. Picking a day, or a
 * call to DataReset, posts that date to the calendar endpoint, stores the returned array in the
 * static curriculumArray and redraws the calendar, and only then posts the same date to the
 * lesson-list endpoint to fill the adapter. Row taps are routed by the tapped child's view id to a
 * room-entry request, a document viewer, the evaluation screen, the leave screen, or a single
 * teacher-contact popup whose teacher fields are refreshed before each display.
 */
package tlh.onlineeducation.student.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.lzy.okgo.model.Response;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import tlh.onlineeducation.student.R;
import tlh.onlineeducation.student.activitys.ChatActivity;
import tlh.onlineeducation.student.activitys.CurriculumEvaluateActivity;
import tlh.onlineeducation.student.activitys.LeaveActivity;
import tlh.onlineeducation.student.activitys.PdfActivity;
import tlh.onlineeducation.student.activitys.PlayVideoActivity;
import tlh.onlineeducation.student.activitys.WebViewActivity;
import tlh.onlineeducation.student.adapters.CurriculumTableAdapter;
import tlh.onlineeducation.student.base.OkGoHttp;
import tlh.onlineeducation.student.live.activity.StudyMainActivity;
import tlh.onlineeducation.student.services.MessageService;
import tlh.onlineeducation.student.utils.dialogs.CommunicationPopup;
import tlh.onlineeducation.student.utils.Constants;

/**
 * 课程表
 */
public class CurriculumTableFragment extends Fragment {

    /**
     * Inflated layout; onCreateView returns it even when setup stops partway through.
     */
    private View root;
    private CalendarLayout calendarLayout;
    private CalendarView calendarView;
    private RecyclerView recyclerView;
    private ConstraintLayout rootLayout;
    /**
     * Holds the day's lessons as JSONObject rows, under a header view that shows the lesson count.
     */
    private CurriculumTableAdapter curriculumTableAdapter;
    /**
     * Host callback, invoked only after StudyMainActivity has been started from roomIn.
     */
    private OnBackListener onBackListener;
    /**
     * The row most recently tapped; roomIn serialises it into the "selectData" extra.
     */
    private JSONObject roomInObj;
    /**
     * Created on the first showBottomPopup call and reused afterwards, so its size and listener
     * are fixed at that first creation.
     */
    private CommunicationPopup communicationPopup;
    /**
     * Read from the tapped row before the action switch and handed to StudyMainActivity as
     * "courseSpec".
     */
    private int courseSpec;
    //弹窗当前对应的老师信息
    private String popupTeacherId, popupTeacherName, popupTeacherNumber;

    /**
     * tvCurriculumCount lives inside the adapter's header view, not in the fragment layout.
     */
    private TextView tvYear, tvCurriculumCount;
    /**
     * Month currently paged to in the calendar; these only drive the tvYear label and are never
     * sent to the server.
     */
    private int selectYear, selectMonth;
    /**
     * The selected day with a 1-based month. All three stay zero until a day is picked, and
     * DataReset treats that all-zero state as "use today".
     */
    private int year, month, day;
    /**
     * Static and public, so it outlives this fragment instance and can be read from outside it;
     * replaced as a whole after each successful calendar request, right before the calendar is
     * redrawn.
     */
    public static JSONArray curriculumArray;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_curriculum_table, container, false);
        // All view setup shares one try block: an exception here is only logged, every later step
        // is skipped, and the partly wired root is still returned.
        try {
            //标题
            TextView tvTitle = root.findViewById(R.id.tv_title);
            ImageView ivBack = root.findViewById(R.id.iv_back);
            ivBack.setVisibility(View.GONE);
            tvTitle.setText("课程表");

            //布局文件
            rootLayout = root.findViewById(R.id.root_layout);
            calendarLayout = root.findViewById(R.id.calendar_layout);
            calendarView = root.findViewById(R.id.calendar_view);
            calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
                @Override
                public void onCalendarOutOfRange(Calendar calendar) {
                }

                @Override
                public void onCalendarSelect(Calendar calendar, boolean isClick) {
                    // Selecting a day both records it in year/month/day, so DataReset can reload
                    // it later, and fetches its data.
                    year = calendar.getYear();
                    month = calendar.getMonth();
                    day = calendar.getDay();
                    // Pads month and day to two digits: month 3 and day 7 become "-03-07" after
                    // the year.
                    String dateTime = year + "-" + (month < 10 ? ("0" + month) : month) + "-" + (day < 10 ? ("0" + day) : day);
                    getCourseCalendar(dateTime);
                }
            });
            calendarView.setOnYearChangeListener(new CalendarView.OnYearChangeListener() {
                @Override
                public void onYearChange(int year) {
                    // Only the label changes here; the fetched lessons stay those of the selected
                    // day.
                    selectYear = year;
                    tvYear.setText(selectYear + "-" + selectMonth);
                }
            });
            calendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
                @Override
                public void onMonthChange(int year, int month) {
                    selectYear = year;
                    selectMonth = month;
                    tvYear.setText(selectYear + "-" + selectMonth);
                }
            });

            //RecyclerView
            recyclerView = root.findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            // Items are the JSONObject rows built in getCourseList, which is why the click
            // listener can cast adapter.getItem back to JSONObject.
            curriculumTableAdapter = new CurriculumTableAdapter(R.layout.item_curriculum_table);
            // One listener serves every clickable child of a row; the child's view id picks the
            // action.
            curriculumTableAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    try {
                        // An empty stored token stops every action before any row data is read.
                        if (TextUtils.isEmpty(SPStaticUtils.getString("Token"))) {
                            ToastUtils.showShort("登录状态已失效，请重新登录");
                            return;
                        }
                        // Kept in a field, as is courseSpec below. roomIn copies both when it sends
                        // its request, so a second tap before that response arrives does not
                        // change what the room opens with.
                        roomInObj = (JSONObject) adapter.getItem(position);
                        // These keys are read for every action, before the switch, so a row
                        // missing any of them throws, and the catch at the end of the listener
                        // shows the exception text as a toast.
                        String id = roomInObj.getString("id");
                        String className = roomInObj.getString("lessonName");
                        String endTime = roomInObj.getString("endTime");
                        String courseware = roomInObj.getString("url");
                        String mainTeacherNumber = "", mainTeacherId = "", mainTeacherName = "";
                        String headTeacher = roomInObj.getString("headTeacher");
                        // org.json's getString gives the text "null" for a JSON null value, so
                        // both that text and an empty string mean no head teacher; the three
                        // teacher strings then stay empty and are passed to the popup as they are.
                        if (!TextUtils.isEmpty(headTeacher) && !headTeacher.equals("null")) {
                            JSONObject mainObj = roomInObj.getJSONObject("headTeacher");
                            mainTeacherNumber = mainObj.getString("number");
                            mainTeacherId = mainObj.getString("id");
                            mainTeacherName = mainObj.getString("realname");
                        }
                        // Stays null when the tapped child is not a TextView; the evaluate and
                        // leave branches choose their action from its label text.
                        TextView textView = null;
                        if (view instanceof TextView) {
                            textView = (TextView) view;
                        }
                        // Read before the switch, so every action, including courseware and leave,
                        // needs a numeric courseSpec in the row.
                        courseSpec = roomInObj.getInt("courseSpec");
                        Intent intent = new Intent();
                        switch (view.getId()) {
                            case R.id.tv_item_join://进入课堂
                                if (TextUtils.isEmpty(SPStaticUtils.getString("Token"))) {
                                    ToastUtils.showShort("登录状态已失效，请重新登录");
                                    return;
                                }
                                // Passed to roomIn as its state: 1 opens the live classroom, 2
                                // opens video playback, and any other value opens nothing once the
                                // request succeeds.
                                int lessonType = roomInObj.getInt("lessonType");
                                roomIn(id, className, endTime, courseware, lessonType);
                                break;
                            case R.id.item_layout_enclosure://查看课件
                                if (TextUtils.isEmpty(SPStaticUtils.getString("Token"))) {
                                    ToastUtils.showShort("登录状态已失效，请重新登录");
                                    return;
                                }
                                // The document path comes from the "courseware" key, unlike the
                                // "url" key used when joining a lesson.
                                String courseWareUrl = roomInObj.getString("courseware");
                                Bundle weBundle = new Bundle();
                                // The type is the text from the last dot onward, dot included:
                                // "notes.PDF" gives ".PDF", which lower-cases to contain "pdf" and
                                // goes to PdfActivity. A name with no dot makes lastIndexOf return
                                // -1, substring throws, and the outer catch toasts the message.
                                String weUrl, type = courseWareUrl.substring(courseWareUrl.lastIndexOf("."));
                                if (type.toLowerCase().contains("txt")) {//txt直接加载
                                    weUrl = "https://oss.example/" + courseWareUrl;
                                    intent.setClass(getContext(), WebViewActivity.class);
                                } else if (type.toLowerCase().contains("pdf")) {
                                    weUrl = "https://oss.example/" + courseWareUrl;
                                    intent.setClass(getContext(), PdfActivity.class);
                                } else {//其他文档使用微软在线预览
                                    // Any type other than txt or pdf is wrapped in an online
                                    // office-document viewer address and shown in WebViewActivity.
                                    weUrl = "https://view.officeapps.live.com/op/view.aspx?src=https://oss.example/" + courseWareUrl;
                                    intent.setClass(getContext(), WebViewActivity.class);
                                }
                                // Both target activities receive the same three extras: the
                                // address, a source label and state 1.
                                weBundle.putString("webUrl", weUrl);
                                weBundle.putString("from", "课件");
                                weBundle.putInt("state", 1);
                                intent.putExtras(weBundle);
                                startActivity(intent);
                                break;
                            case R.id.tv_item_evaluate://课程评价、去评价
                                if (TextUtils.isEmpty(SPStaticUtils.getString("Token"))) {
                                    ToastUtils.showShort("登录状态已失效，请重新登录");
                                    return;
                                }
                                // The whole row travels as JSON text, so the evaluation screen
                                // gets every field of the lesson.
                                intent.putExtra("selectData", roomInObj + "");
                                // The button label chooses the mode: "去评价" opens the evaluation
                                // screen with type "0", "查看评价" opens it with type "1", and any
                                // other label shows the teacher-contact popup instead.
                                if ("去评价".equals(textView.getText() + "")) {
                                    intent.putExtra("type", "0");
                                    intent.setClass(getContext(), CurriculumEvaluateActivity.class);
                                    startActivity(intent);
                                } else if ("查看评价".equals(textView.getText() + "")) {
                                    intent.putExtra("type", "1");
                                    intent.setClass(getContext(), CurriculumEvaluateActivity.class);
                                    startActivity(intent);
                                } else {
                                    showBottomPopup(mainTeacherId, mainTeacherName, mainTeacherNumber);
                                }
                                break;
                            case R.id.tv_item_leave://请假
                                if (TextUtils.isEmpty(SPStaticUtils.getString("Token"))) {
                                    ToastUtils.showShort("登录状态已失效，请重新登录");
                                    return;
                                }
                                // Only the label "请假" opens LeaveActivity, with the lesson id and
                                // its class id; any other label shows the teacher-contact popup.
                                if ("请假".equals(textView.getText())) {
                                    String clazzId = roomInObj.getString("clazzId");
                                    intent.setClass(getContext(), LeaveActivity.class);
                                    intent.putExtra("id", id);
                                    intent.putExtra("clazzId", clazzId);
                                    startActivity(intent);
                                } else {
                                    showBottomPopup(mainTeacherId, mainTeacherName, mainTeacherNumber);
                                }
                                break;
                        }
                    } catch (Exception e) {
                        // Any failure in the handler, including JSON lookups, ends in a short
                        // toast carrying the exception message.
                        ToastUtils.showShort(e.getMessage());
                    }
                }
            });
            // Inflated without a parent, as the lint suppression notes, and added before
            // setAdapter so the count line sits above the first row.
            @SuppressLint("InflateParams") View head = LayoutInflater.from(getContext()).inflate(R.layout.head_recycler_curriculum, null);
            tvCurriculumCount = head.findViewById(R.id.tv_curriculum_count);
            curriculumTableAdapter.addHeaderView(head);
            recyclerView.setAdapter(curriculumTableAdapter);

            //年月指示
            tvYear = root.findViewById(R.id.tv_year);
            // The label starts at the calendar's current year and month and is not zero-padded, so
            // March shows as "-3" after the year.
            selectYear = calendarView.getCurYear();
            selectMonth = calendarView.getCurMonth();
            tvYear.setText(selectYear + "-" + selectMonth);
            root.findViewById(R.id.year_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } catch (Exception e) {
            Log.e("adaaasas", "CurriculumTableFragment Error: " + e.getMessage());
        }
        return root;
    }

    /**
     * 展示底部沟通弹窗
     */
    private void showBottomPopup(String mainTeacherId, String mainTeacherName, String mainTeacherNumber) {
        // The popup and its listener are built once, so the listener reads these fields rather
        // than parameters; without this every later popup would still call or dial the first
        // teacher it was shown for.
        popupTeacherId = mainTeacherId;
        popupTeacherName = mainTeacherName;
        popupTeacherNumber = mainTeacherNumber;
        //底部弹窗
        if (communicationPopup == null) {
            // Size is taken from rootLayout's laid-out width and its height minus 20dp; the popup
            // keeps that size because it is never rebuilt.
            communicationPopup = new CommunicationPopup(getContext(), rootLayout.getWidth(), rootLayout.getHeight() - SizeUtils.dp2px(20));
            communicationPopup.setOnEventBackListener(new CommunicationPopup.OnEventBackListener() {
                @Override
                public void onEventBack(int state) {
                    try {
                        // State 1 opens a chat and state 2 dials; any other state does nothing,
                        // and failures are dropped silently.
                        if (state == 1) {
                            ChatInfo chatInfo = new ChatInfo();
                            // A one-to-one conversation keyed by the teacher id, with the
                            // teacher's real name as the title.
                            chatInfo.setType(V2TIMConversation.V2TIM_C2C);
                            chatInfo.setId(popupTeacherId);
                            chatInfo.setChatName(popupTeacherName);
                            Intent intent = new Intent(getContext(), ChatActivity.class);
                            intent.putExtra(Constants.CHAT_INFO, chatInfo);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } else if (state == 2) {
                            // On tablets a toast asks the user to call from a phone, and no dialer
                            // is opened.
                            if (DeviceUtils.isTablet()) {
                                ToastUtils.showShort("请用手机进行电话沟通哦~");
                            } else {
                                PhoneUtils.dial(popupTeacherNumber);
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }
        communicationPopup.show(rootLayout);
    }

    /**
     * Public entry for reloading the selected day, or today's date when none is selected yet; it
     * does nothing while no token is stored.
     */
    public void DataReset() {
        if (!TextUtils.isEmpty(SPStaticUtils.getString("Token"))) {
            if (year == 0 && month == 0 && day == 0) {
                java.util.Calendar calendar = java.util.Calendar.getInstance();
                year = calendar.get(java.util.Calendar.YEAR);
                // java.util.Calendar counts months from zero, hence the +1: January is 0, becomes
                // 1 and is sent as "01".
                month = calendar.get(java.util.Calendar.MONTH) + 1;
                day = calendar.get(java.util.Calendar.DAY_OF_MONTH);
            }
            String dateTime = year + "-" + (month < 10 ? ("0" + month) : month) + "-" + (day < 10 ? ("0" + day) : day);
            getCourseCalendar(dateTime);
        }
    }

    /**
     * 课表日历
     */
    private void getCourseCalendar(String dateTime) {
        // A failed put only shows a toast; the request is still sent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("day", dateTime);//日期
        } catch (Exception e) {
            ToastUtils.showShort(e.getMessage());
        }
        OkGoHttp.getInstance().okGoPost(getContext(), "/study/calendar", jsonObject, new OkGoHttp.OnNetResultListener() {
            @Override
            public void onSuccessful(Response<String> response) {
                try {
                    JSONObject object = new JSONObject(response.body());
                    // The code is compared as text; getString also turns a numeric 0 into "0", so
                    // both forms count as success, and any other code shows the server's msg.
                    if ("0".equals(object.getString("code"))) {
                        curriculumArray = object.getJSONArray("data");
                        calendarView.update();//刷新日历
                        // The lesson list is requested only after the calendar succeeds, so a
                        // failed calendar call leaves the previous day's list in place.
                        getCourseList(dateTime);//获取课程数据
                    } else {
                        ToastUtils.showLong(object.getString("msg"));
                    }
                } catch (Exception e) {
                    // Parse errors are only logged, so the user sees no message and the list is
                    // left unchanged.
                    Log.e("adaaasas", "CurriculumTableFragment getCourseCalendar Error: " + e.getMessage());
                }
            }

            @Override
            public void onFailure(Response<String> response) {
                ToastUtils.showLong(response.message());
            }
        });
    }

    /**
     * 课程列表
     */
    private void getCourseList(String dateTime) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("day", dateTime);//日期
        } catch (Exception e) {
            ToastUtils.showShort(e.getMessage());
        }
        OkGoHttp.getInstance().okGoPost(getContext(), "/study/lesson/list", jsonObject, new OkGoHttp.OnNetResultListener() {
            @Override
            public void onSuccessful(Response<String> response) {
                try {
                    JSONObject object = new JSONObject(response.body());
                    if ("0".equals(object.getString("code"))) {
                        // Copied into a List of JSONObject because the adapter takes a list, and
                        // its items are cast back to JSONObject in the click listener.
                        JSONArray jsonArray = object.getJSONArray("data");
                        List<JSONObject> list = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            list.add(jsonArray.getJSONObject(i));
                        }
                        // Three rows give "当日课节(3)"; an empty array gives "当日课节(0)" and clears the
                        // list through setNewData.
                        tvCurriculumCount.setText("当日课节(" + list.size() + ")");
                        curriculumTableAdapter.setNewData(list);
                    } else {
                        ToastUtils.showLong(object.getString("msg"));
                    }
                } catch (Exception e) {
                    Log.e("adaaasas", "CurriculumTableFragment getCourseList Error: " + e.getMessage());
                }
            }

            @Override
            public void onFailure(Response<String> response) {
                ToastUtils.showLong(response.message());
            }
        });
    }

    /**
     * 进入课堂
     */
    private void roomIn(final String id, final String className, final String endTime, final String courseware, final int state) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
        } catch (Exception e) {
            ToastUtils.showShort(e.getMessage());
        }
        final String selectData = roomInObj + "";
        final int spec = courseSpec;
        OkGoHttp.getInstance().okGoPost(getContext(), "/study/room-in", jsonObject, new OkGoHttp.OnNetResultListener() {
            @Override
            public void onSuccessful(Response<String> response) {
                try {
                    JSONObject object = new JSONObject(response.body());
                    if ("0".equals(object.getString("code"))) {
                        // The room opens only while the chat SDK reports a logged-in status;
                        // otherwise MessageService is started with state 1 and this request opens
                        // nothing.
                        if (V2TIMManager.getInstance().getLoginStatus() == V2TIMManager.V2TIM_STATUS_LOGINED) {
                            JSONObject obj = object.getJSONObject("data");
                            String mainTeacher = obj.getString("mainTeacher");
                            Intent intent = new Intent();
                            intent.putExtra("id", id);
                            intent.putExtra("className", className);
                            intent.putExtra("endTime", endTime);
                            intent.putExtra("mainTeacher", mainTeacher);
                            // Both teacher values are taken from the room-in response rather than
                            // from the tapped row.
                            intent.putExtra("assistantTeacher", obj.getString("assistantTeacher"));
                            intent.putExtra("selectData", selectData);
                            // Lesson type 1 goes to the live classroom together with the copied
                            // courseSpec and then tells the host through onBackListener; type 2
                            // plays a recording instead.
                            if (state == 1) {
                                intent.setClass(getContext(), StudyMainActivity.class);
                                intent.putExtra("courseSpec", spec);
                                startActivity(intent);
                                if (onBackListener != null) {
                                    onBackListener.onBack();
                                }
                            } else if (state == 2) {
                                // Here courseware holds the row's "url" value, which roomIn
                                // received as its courseware argument.
                                intent.putExtra("url", "https://oss.example/" + courseware);
                                intent.setClass(getContext(), PlayVideoActivity.class);
                                startActivity(intent);
                            }
                        } else {
                            Intent intent = new Intent(getContext(), MessageService.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("state", 1);
                            intent.putExtras(bundle);
                            getContext().startService(intent);
                        }
                    } else {
                        ToastUtils.showLong(object.getString("msg"));
                    }
                } catch (Exception e) {
                    Log.e("adaaasas", "CurriculumTableFragment roomIn Error: " + e.getMessage());
                }
            }

            @Override
            public void onFailure(Response<String> response) {
                ToastUtils.showLong(response.message());
            }
        });
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setOnBackListener(OnBackListener onBackListener) {
        this.onBackListener = onBackListener;
    }

    /**
     * Called right after the live classroom has been launched.
     */
    public interface OnBackListener {
        void onBack();
    }

    /**
     * False while no popup has been created, that is, before the first showBottomPopup call.
     */
    public boolean isPopupShow() {
        if (communicationPopup != null) {
            return communicationPopup.isShow();
        }
        return false;
    }

    /**
     * Does nothing when the popup has never been created.
     */
    public void dismiss() {
        if (communicationPopup != null) {
            communicationPopup.dismiss();
        }
    }

}
