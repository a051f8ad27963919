/*
 * Shows the signed-in student's orders ten at a time, with pull-to-refresh, load-more, a detail
 * screen on tap, a web payment page from the pay button and a confirmed cancel from the cancel
 * button. The `page` field is shared by every path. Refresh, a successful cancel and a
 * "refreshOrderList" event all reset it to 1, and load-more raises it. `getOrderList` reads it to
 * decide whether to replace the list or append to it. `selectId` carries the tapped order from the
 * cancel button to the dialog's confirm handler.
 */
package tlh.onlineeducation.student.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.coder.zzq.smartshow.dialog.EnsureDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import org.json.JSONException;
import org.json.JSONObject;

import tlh.onlineeducation.student.R;
import tlh.onlineeducation.student.adapters.OrderAdapter;
import tlh.onlineeducation.student.base.BaseActivity;
import tlh.onlineeducation.student.base.OkGoHttp;
import tlh.onlineeducation.student.bean.MessageEvent;
import tlh.onlineeducation.student.bean.OrderBean;
import tlh.onlineeducation.student.bean.RequestOrderBean;
import tlh.onlineeducation.student.utils.Constants;

public class OrderActivity extends BaseActivity {
    private TextView noData;
    private RecyclerView recyclerverOrder;
    private SmartRefreshLayout refresh;
    /**
     * One-based page number sent as `current`. Page 1 replaces the adapter data and any higher
     * page appends to it. Failed requests step it back when it is above 1.
     */
    private int page = 1;
    private OrderAdapter adapter;
    /**
     * Id of the order whose cancel button was tapped last. The dialog's confirm handler reads this
     * field when pressed, so a reused dialog always cancels the latest selection.
     */
    private int selectId;
    /**
     * Built on first use and then reused for every cancel prompt.
     */
    private EnsureDialog mEnsureDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);

        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("我的订单");

        refresh = findViewById(R.id.refresh);
        findViewById(R.id.iv_back).setOnClickListener(onClick);
        noData = findViewById(R.id.iv_nodatas);
        recyclerverOrder = findViewById(R.id.recyclerver_order);
        recyclerverOrder.setLayoutManager(new LinearLayoutManager(this));
        adapter = new OrderAdapter(this, R.layout.item_order_list1);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(OrderActivity.this, OrderDetailActivity.class);

                Bundle bundle = new Bundle();
                // The order id is handed to the detail screen as a string extra under "orderId".
                bundle.putString("orderId", String.valueOf(OrderActivity.this.adapter.getData().get(position).getId()));
                intent.putExtras(bundle);
                startActivityForResult(intent, 10086);
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                String url;
                // Only the cancel and pay buttons are handled. Clicks on any other child view do
                // nothing.
                switch (view.getId()) {
                    case R.id.btn_order_cancel:
                        // The id is stored in a field rather than passed along, because the dialog
                        // and its confirm callback may already exist from an earlier tap.
                        OrderActivity.this.selectId = OrderActivity.this.adapter.getData().get(position).getId();
                        onShowEnsureDialog();
                        break;
                    case R.id.btn_order_pay:
                        Intent intent = new Intent(OrderActivity.this, WebViewActivity.class);
                        // The payment page gets the order id, its price and the stored token as
                        // query parameters. The token is read at the moment of the click.
                        url = "https://mobile.school.example/mobile/#/OrderPay?id=" +
                                OrderActivity.this.adapter.getData().get(position).getId() +
                                "&money=" +
                                OrderActivity.this.adapter.getData().get(position).getPrice() +
                                "&Authorization=" + SPStaticUtils.getString("Token");
                        Bundle bundle = new Bundle();
                        bundle.putString("webUrl", url);
                        bundle.putString("from", "订单");
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                }
            }
        });
        recyclerverOrder.setAdapter(adapter);
        refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refresh) {
                // The page is raised before the request so that `getOrderList` appends. For
                // example, with two pages shown, page becomes 3 and records from page 3 are added
                // below.
                OrderActivity.this.page = OrderActivity.this.page + 1;
                OrderActivity.this.getOrderList();
            }

            @Override
            public void onRefresh(RefreshLayout refresh) {
                // Resetting to 1 makes the response replace the current list instead of adding to
                // it.
                OrderActivity.this.page = 1;
                OrderActivity.this.getOrderList();
            }
        });
        // First load. The page is still 1, so the adapter gets fresh data.
        getOrderList();
    }

    private void getOrderList() {
        RequestOrderBean bean = new RequestOrderBean();
        RequestOrderBean.PageBean pageBean = new RequestOrderBean.PageBean();
        // The page size is fixed at 10 per request. `DataBean` is sent empty, so no filter fields
        // are set.
        pageBean.setCurrent(page);
        pageBean.setSize(10);
        bean.setPage(pageBean);
        bean.setData(new RequestOrderBean.DataBean());
        // Posts the paging bean as JSON together with the token, app version code and device
        // headers. The request is tagged with this activity so OkGo can find it by tag.
        OkGo.<String>post("https://app.school.example/stu/order-form/page").tag(this).headers("Content-Type", "application/x-www-form-urlencoded;application/json;charset=UTF-8").headers("Authorization", SPStaticUtils.getString("Token")).headers("App-Version", "" + AppUtils.getAppVersionCode()).headers("App-Device", "Android").upJson(GsonUtils.toJson(bean)).execute(new StringCallback() {
            public void onSuccess(Response<String> response) {
                try {
                    LogUtils.json(response.body());
                    if (!TextUtils.isEmpty(response.body())) {
                        OrderBean o = GsonUtils.fromJson(response.body(), OrderBean.class);
                        // A code of 0 marks success. Any other code, or a body Gson could not turn
                        // into an object, takes the else branch below.
                        if (o != null && o.getCode() == 0) {
                            OrderActivity.this.noData.setVisibility(View.GONE);
                            // Page 1 replaces the rows. Later pages are appended, so the list
                            // grows in server order.
                            if (OrderActivity.this.page == 1) {
                                OrderActivity.this.adapter.setNewData(o.getData().getRecords());
                            } else {
                                OrderActivity.this.adapter.addData(o.getData().getRecords());
                            }
                        } else {
                            // A refused page is asked for again by the next load-more.
                            if (OrderActivity.this.page > 1) OrderActivity.this.page--;
                            ToastUtils.showShort(o == null ? "" : o.getMsg());
                        }
                        // The empty view returns only when the first page comes back with no
                        // records. An empty later page leaves the rows already shown.
                        if (o != null && o.getCode() == 0 && o.getData().getRecords().size() == 0 && OrderActivity.this.page == 1) {
                            OrderActivity.this.noData.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    ToastUtils.showShort(e.getMessage());
                } finally {
                    // Runs whether parsing succeeds or throws. Both indicators are stopped because
                    // either refresh or load-more may have started this call.
                    OrderActivity.this.refresh.finishRefresh();
                    OrderActivity.this.refresh.finishLoadMore();
                }
            }

            public void onError(Response<String> response) {
                super.onError(response);
                ToastUtils.showShort(response.message());
                // The empty view is shown even if rows are already listed. Rolling back means a
                // failed load of page 3 leaves page at 2, so the next load-more requests 3 again.
                OrderActivity.this.noData.setVisibility(View.VISIBLE);
                if (OrderActivity.this.page > 1) OrderActivity.this.page--;
                OrderActivity.this.refresh.finishRefresh();
                OrderActivity.this.refresh.finishLoadMore();
            }
        });
    }

    View.OnClickListener onClick = new View.OnClickListener() {
        public void onClick(View view) {
            try {
                // The back icon is the only view given this listener.
                if (view.getId() == R.id.iv_back) {
                    OrderActivity.this.finish();
                }
            } catch (Exception e) {
                Log.e("adaaasas", "OrderActivity onClick Error: " + e.getMessage());
            }
        }
    };

    /**
     * Sends {"id": id} through the shared `OkGoHttp` helper. On success it reloads from page 1, so
     * the cancelled order's new state replaces the whole list.
     */
    private void cancelOrder(int id) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", id);
            OkGoHttp.getInstance().okGoPost(this, Constants.CANCEL_ORDER, jsonObject,
                    new OkGoHttp.OnNetResultListener() {
                public void onSuccessful(Response<String> response) {
                    if (!TextUtils.isEmpty(response.body())) {
                        try {
                            // `getString` converts a numeric code to text, so a JSON code of 0
                            // matches "0" here.
                            if ("0".equals(new JSONObject(response.body()).getString("code"))) {
                                Toast.makeText(OrderActivity.this, "订单取消成功", Toast.LENGTH_SHORT).show();
                                page = 1;
                                getOrderList();
                            } else {
                                Toast.makeText(OrderActivity.this, "订单取消失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                public void onFailure(Response<String> error) {
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the confirm prompt for the order in `selectId`.
     */
    private void onShowEnsureDialog() {
        // The dialog is created only once. Later taps reuse the same instance.
        if (mEnsureDialog == null) {
            mEnsureDialog = new EnsureDialog().title("提示")
                    .message("确定取消该订单？")
                    .confirmBtn("确定", getResources().getColor(R.color.textOrange), (dialog, which, extra) -> {
                        cancelOrder(selectId);
                        dialog.dismiss();
                    });
        }
        mEnsureDialog.showInActivity(this);
    }

    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        if (event != null){
            // Other parts of the app can post this key to have the list reloaded from the first
            // page.
            if ("refreshOrderList".equals(event.getKey())){
                page = 1;
                getOrderList();
            }
        }
    }
}
