/*
 * Shows a two-tab screen with a paged list of system messages and a paged list of announcements.
 * Each list has its own refresh layout, adapter and 1-based page counter. Refresh resets a counter
 * to 1 and load-more raises it before fetching. A fetch replaces the adapter's data on page 1 and
 * appends to it on later pages, and a failed fetch steps the counter back. Messages come back as
 * raw JSON through OkGoHttp, while announcements are posted with OkGo and typed as
 * BaseResponse<AnnouncementBean>. Tapping an item routes to a task, course or announcement detail
 * screen, and the two tab labels switch which list layout is visible.
 */
package tlh.onlineeducation.student.activitys;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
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
import tlh.onlineeducation.student.adapters.MessageAdapter;
import tlh.onlineeducation.student.adapters.NoticeAdapter;
import tlh.onlineeducation.student.base.BaseActivity;
import tlh.onlineeducation.student.base.OkGoHttp;
import tlh.onlineeducation.student.bean.AnnouncementBean;
import tlh.onlineeducation.student.bean.RequestListBean;
import tlh.onlineeducation.student.okgo.BaseResponse;
import tlh.onlineeducation.student.okgo.LoadingCallback;
import tlh.onlineeducation.student.utils.Constants;

public class SystemNoticeActivity extends BaseActivity {

    /**
     * Message-tab state: messagePageIndex is the page that getSystemMessage asks for, and it also
     * decides whether the result replaces or extends the adapter's list.
     */
    private SmartRefreshLayout messageSmartRefreshLayout;
    private MessageAdapter messageAdapter;
    private RecyclerView messageRecyclerview;
    private int messagePageIndex = 1;

    /**
     * Notice-tab state, kept apart from the message state so that paging one list never moves the
     * other.
     */
    private SmartRefreshLayout noticeSmartRefreshLayout;
    private NoticeAdapter noticeAdapter;
    private RecyclerView noticeRecyclerview;
    private int noticePageIndex = 1;

    private LinearLayout typeLayout;
    private LinearLayout messageLayout;
    private LinearLayout noticeLayout;
    /**
     * Underline icon drawn below the selected tab's text; its bounds are set once in onCreate and
     * then reused for every tab switch.
     */
    private Drawable drawable;

    /**
     * Request body objects reused by every notice fetch; getNoticeData overwrites the page fields
     * each time, and dataBean is sent exactly as constructed.
     */
    private RequestListBean bean = new RequestListBean();
    private RequestListBean.PageBean pageBean = new RequestListBean.PageBean();
    private RequestListBean.DataBean dataBean = new RequestListBean.DataBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_notice);
        ((TextView) findViewById(R.id.tv_title)).setText("消息通知");
        findViewById(R.id.iv_back).setOnClickListener(onClick);
        findViewById(R.id.tv_type1).setOnClickListener(onClick);
        findViewById(R.id.tv_type2).setOnClickListener(onClick);

        typeLayout = findViewById(R.id.type_layout);
        messageLayout = findViewById(R.id.message_layout);
        noticeLayout = findViewById(R.id.notice_layout);

        messageSmartRefreshLayout = findViewById(R.id.message_smartrefreshlayout);
        // Load-more raises the page before fetching so the request asks for the next page. Refresh
        // resets it to 1 so the response replaces the list instead of appending to it.
        messageSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                ++messagePageIndex;
                getSystemMessage();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                messagePageIndex = 1;
                getSystemMessage();
            }
        });

        noticeSmartRefreshLayout = findViewById(R.id.notice_smartrefreshlayout);
        noticeSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                ++noticePageIndex;
                getNoticeData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                noticePageIndex = 1;
                getNoticeData();
            }
        });

        messageRecyclerview = findViewById(R.id.message_recyclerview);
        messageRecyclerview.setLayoutManager(new LinearLayoutManager(SystemNoticeActivity.this));
        noticeRecyclerview = findViewById(R.id.notice_recyclerview);
        noticeRecyclerview.setLayoutManager(new LinearLayoutManager(SystemNoticeActivity.this));

        messageAdapter = new MessageAdapter(SystemNoticeActivity.this, R.layout.item_system_message);
        messageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    // Each item is a JSONObject whose "data" field holds another JSON document as
                    // a string. An empty value or the literal text "null" means there is no
                    // target, so the tap does nothing. A missing key throws and is only logged
                    // below.
                    String dataString = ((JSONObject)adapter.getItem(position)).getString("data");
                    if(!TextUtils.isEmpty(dataString) && !"null".equals(dataString)) {
                        JSONObject jsonObject = new JSONObject(dataString);
                        String type = jsonObject.getString("type");
                        Intent intent = new Intent();
                        // LIVE_BEGIN does not navigate at once: getCurriculumCount checks the
                        // class with the server first and opens the course screen only on success.
                        // ASSIGN_WORK and CORRECT_WORK both open the task screen with the
                        // payload's "id". Any other type is ignored.
                        if("LIVE_BEGIN".equals(type)) {
                            String clazzId = jsonObject.getString("clazzId");
                            getCurriculumCount(clazzId);
                        }else if("ASSIGN_WORK".equals(type) || "CORRECT_WORK".equals(type)) {
                            String taskId = jsonObject.getString("id");
                            intent.setClass(SystemNoticeActivity.this, TaskInfoActivity.class);
                            intent.putExtra("taskId", taskId);
                            startActivity(intent);
                        }
                    }
                }catch (Exception ex) {
                    Log.e("adaaasas", "SystemNoticeActivity onItemClick Error: " + ex.getMessage());
                }
            }
        });
        messageRecyclerview.setAdapter(messageAdapter);

        noticeAdapter = new NoticeAdapter(SystemNoticeActivity.this, R.layout.item_system_notice);
        noticeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // The record at the tapped position in the notice adapter's own data list is
                // passed to the detail screen under the key "bean".
                bundle.putSerializable("bean", noticeAdapter.getData().get(position));
                startActivity(AnnouncementDetailActivity.class, bundle);
            }
        });
        noticeRecyclerview.setAdapter(noticeAdapter);

        // Bounds must be set because setCompoundDrawables, unlike the WithIntrinsicBounds variant,
        // draws nothing for a drawable with empty bounds.
        drawable = getResources().getDrawable(R.mipmap.ico_bottom);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        // Both lists load page 1 at start, whichever tab is showing, so switching tabs needs no
        // fetch.
        getSystemMessage();

        getNoticeData();
    }

    /**
     * Back finishes the screen. Any other click is treated as a tab click and matched by id
     * against typeLayout's children: child 0 shows the message list and child 1 shows the notice
     * list. A child that is not a TextView throws, and the exception message is shown as a toast.
     */
    private View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                if(v.getId() == R.id.iv_back) {
                    finish();
                }else{
                    // The clicked tab gets the dark colour and the underline, and every other
                    // child gets grey text and no drawable, so only the clicked tab stays
                    // highlighted.
                    for(int i=0; i<typeLayout.getChildCount();i++) {
                        TextView tv = (TextView)typeLayout.getChildAt(i);
                        if(v.getId() == tv.getId()) {
                            tv.setTextColor(Color.parseColor("#282828"));
                            tv.setCompoundDrawables(null, null, null, drawable);
                            if(i == 0) {
                                noticeLayout.setVisibility(View.GONE);
                                messageLayout.setVisibility(View.VISIBLE);
                            }else if(i == 1) {
                                noticeLayout.setVisibility(View.VISIBLE);
                                messageLayout.setVisibility(View.GONE);
                            }
                        }else{
                            tv.setTextColor(Color.parseColor("#5E6370"));
                            tv.setCompoundDrawables(null, null, null, null);
                        }
                    }
                }
            }catch (Exception ex) {
                ToastUtils.showShort(ex.getMessage());
            }
        }
    };

    /**
     * Both animations are stopped because callers do not track whether a refresh or a load-more
     * started the request.
     */
    private void finishMessageRefresh() {
        if(messageSmartRefreshLayout != null) {
            messageSmartRefreshLayout.finishRefresh();
            messageSmartRefreshLayout.finishLoadMore();
        }
    }

    /**
     * Posts {"page":{"current":messagePageIndex,"size":10},"data":{}}; the empty data object means
     * no filter is sent.
     */
    private void getSystemMessage() {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject page = new JSONObject();
            page.put("current", messagePageIndex);
            page.put("size", 10);

            JSONObject data = new JSONObject();

            jsonObject.put("page", page);
            jsonObject.put("data", data);
        }catch (Exception ex) {
            ToastUtils.showLong(ex.getMessage());
            finishMessageRefresh();
        }
        OkGoHttp.getInstance().okGoPost(SystemNoticeActivity.this,
                "/my/message/page",
                jsonObject,
                new OkGoHttp.OnNetResultListener() {
                    @Override
                    public void onSuccessful(Response<String> response) {
                        try {
                            JSONObject result = new JSONObject(response.body());
                            String code = result.getString("code");
                            // Only the code "0" counts as success; any other code shows the
                            // server's "msg" text and steps a load-more's page back.
                            if("0".equals(code)) {
                                // The records are copied into a List<JSONObject>, the item type
                                // the click listener casts to. For example, a load-more from page
                                // 2 sets the index to 3, and up to 10 records are appended below
                                // the existing ones.
                                JSONArray array = result.getJSONObject("data").getJSONArray("records");
                                List<JSONObject> list = new ArrayList<>();
                                for(int i=0;i<array.length();i++) {
                                    list.add(array.getJSONObject(i));
                                }
                                if(messagePageIndex == 1) {
                                    messageAdapter.setNewData(list);
                                }else{
                                    messageAdapter.addData(list);
                                }
                            }else{
                                ToastUtils.showLong(result.getString("msg"));
                                if(messagePageIndex > 1) messagePageIndex--;
                            }
                        }catch (Exception ex) {
                            // A body that fails to parse also steps the page back, so the next
                            // load-more asks for the same page again.
                            if(messagePageIndex > 1) messagePageIndex--;
                            ToastUtils.showLong("SystemNoticeActivity getSystemMessage Error: " + ex.getMessage());
                        }finally {
                            finishMessageRefresh();
                        }
                    }
                    @Override
                    public void onFailure(Response<String> response) {
                        ToastUtils.showLong(response.message());
                        // A page that failed is asked for again by the next load-more.
                        if(messagePageIndex > 1) messagePageIndex--;
                        finishMessageRefresh();
                    }
                });
    }

    private void getNoticeData() {
        // Page size 10 matches the message list, and the bean is serialized to JSON with Gson as
        // the request body.
        pageBean.setCurrent(noticePageIndex);
        pageBean.setSize(10);
        bean.setPage(pageBean);
        bean.setData(dataBean);
        // Unlike the message fetch, this call posts directly to a full URL with OkGo. It is tagged
        // with the activity, and its callback is typed as BaseResponse<AnnouncementBean>.
        OkGo.<BaseResponse<AnnouncementBean>>post("https://app.example/stu/my/notice/page")
                .tag(this)
                .upJson(GsonUtils.toJson(bean))
                .execute(new LoadingCallback<BaseResponse<AnnouncementBean>>(this) {
                    @Override
                    public void onSuccess(Response<BaseResponse<AnnouncementBean>> response) {
                        // Whenever body, data or records is null the adapter is left unchanged,
                        // yet the refresh animations are still stopped below. The page index is
                        // not stepped back in this case.
                        if(response != null && response.body() != null) {
                            if(response.body().getData() != null) {
                                if(response.body().getData().getRecords() != null) {
                                    // On page 1 the records replace the list, for example after a
                                    // pull-to-refresh. On later pages they are appended.
                                    if(noticePageIndex == 1) {
                                        noticeAdapter.setNewData(response.body().getData().getRecords());
                                    }else{
                                        noticeAdapter.addData(response.body().getData().getRecords());
                                    }
                                }
                            }
                        }
                        noticeSmartRefreshLayout.finishRefresh();
                        noticeSmartRefreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onError(Response<BaseResponse<AnnouncementBean>> response) {
                        super.onError(response);
                        // A page that failed is asked for again by the next load-more.
                        if(noticePageIndex > 1) noticePageIndex--;
                        noticeSmartRefreshLayout.finishRefresh();
                        noticeSmartRefreshLayout.finishLoadMore();
                    }
                });

    }

    /**
     * Posts {"id": cid} to Constants.COURSE_RATE. The course screen opens with that clazzId only
     * when the code is "0" and the data holds a courseName.
     */
    private void getCurriculumCount(String cid) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", cid);
        }catch (Exception ex) {
            ToastUtils.showShort(ex.getMessage());
        }
        OkGoHttp.getInstance().okGoPost(SystemNoticeActivity.this,
                Constants.COURSE_RATE,
                jsonObject,
                new OkGoHttp.OnNetResultListener() {
                    @Override
                    public void onSuccessful(Response<String> response) {
                        try {
                            JSONObject result = new JSONObject(response.body());
                            String code = result.getString("code");
                            // Any code other than "0" shows the server's "msg" text, and no screen
                            // opens.
                            if("0".equals(code)) {
                                // Throws when the class has no valid course data
                                result.getJSONObject("data").getString("courseName");
                                Intent intent = new Intent();
                                intent.setClass(SystemNoticeActivity.this, CurriculumInfoActivity.class);
                                intent.putExtra("clazzId", cid);
                                startActivity(intent);
                            }else{
                                ToastUtils.showLong(result.getString("msg"));
                            }
                        }catch (Exception ex) {
                            // Any exception here shows the same short toast and is logged: a body
                            // that is not JSON, a missing "data" object or a missing courseName.
                            ToastUtils.showShort("当前班级无效");
                            Log.e("adaaasas", "CurriculumInfoActivity getCurriculumList Error: " + ex.getMessage());
                        }
                    }
                    @Override
                    public void onFailure(Response<String> response) {
                        // On a transport failure only the response message is shown, and the user
                        // stays on this screen.
                        ToastUtils.showLong(response.message());
                    }
                });
    }
}
