/*
 * Shows one order's details. onCreate reads an order id from the launching intent's extras and
 * posts it to the order-detail endpoint. The response callback fills the bound views and shows or
 * hides sections by order status, payment method, coupon, address and course. The cancel button
 * opens a confirmation dialog; confirming posts the same id to the cancel endpoint, and on success
 * it broadcasts a "refreshOrderList" event and reloads the detail. The pay button builds a web
 * payment URL from the order id, the price saved by the last detail load and the stored "Token",
 * then opens WebViewActivity.
 */
package tlh.onlineeducation.student.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.coder.zzq.smartshow.dialog.EnsureDialog;
import com.lzy.okgo.model.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import tlh.onlineeducation.student.R;
import tlh.onlineeducation.student.base.BaseActivity;
import tlh.onlineeducation.student.base.OkGoHttp;
import tlh.onlineeducation.student.bean.MessageEvent;
import tlh.onlineeducation.student.bean.OrderDetailBean;
import tlh.onlineeducation.student.widget.CircleImageView;
import tlh.onlineeducation.student.utils.Constants;

/**
 * 订单详情
 */
public class OrderDetailActivity extends BaseActivity {

    /**
     * ButterKnife injects each bound field from the layout view with the given id when bind runs
     * in onCreate, and releases them in onDestroy.
     */
    @BindView(R.id.tv_title)
    TextView title;
    @BindView(R.id.order_state_text)
    TextView orderStateText;
    @BindView(R.id.module)
    LinearLayout module;
    @BindView(R.id.pay_module)
    LinearLayout payModule;
    @BindView(R.id.should_price)
    TextView shouldPrice;
    @BindView(R.id.address_module)
    ConstraintLayout addressModule;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.course_information_module)
    CardView courseInformationModule;
    @BindView(R.id.course_information_title)
    TextView courseInformationTitle;
    @BindView(R.id.course_type)
    ImageView courseType;
    @BindView(R.id.course_name)
    TextView courseName;
    @BindView(R.id.course_class)
    TextView courseClass;
    @BindView(R.id.course_time)
    TextView courseTime;
    @BindView(R.id.course_describe)
    TextView courseDescribe;
    @BindView(R.id.teacher_head)
    CircleImageView teacherHead;
    @BindView(R.id.teacher_name)
    TextView teacherName;
    @BindView(R.id.teacher_identity)
    TextView teacherIdentity;
    @BindView(R.id.course_price)
    TextView coursePrice;
    @BindView(R.id.order_information_title)
    TextView orderInformationTitle;
    @BindView(R.id.order_number)
    TextView orderNumber;
    @BindView(R.id.create_time)
    TextView createTime;
    @BindView(R.id.pay_time)
    TextView payTime;
    @BindView(R.id.pay_method_title)
    TextView payMethodTitle;
    @BindView(R.id.pay_method_module)
    CardView payMethodModule;
    @BindView(R.id.pay_method)
    TextView payMethod;
    @BindView(R.id.pay_method_price)
    TextView payMethodPrice;
    @BindView(R.id.order_number_module)
    RelativeLayout orderNumberModule;
    @BindView(R.id.create_time_module)
    RelativeLayout createTimeModule;
    @BindView(R.id.pay_time_module)
    RelativeLayout payTimeModule;
    @BindView(R.id.order_information)
    CardView orderInformation;
    @BindView(R.id.coupon_price)
    TextView couponPrice;
    @BindView(R.id.coupon_module)
    RelativeLayout couponModule;
    @BindView(R.id.refund_time)
    TextView refundTime;
    @BindView(R.id.refund_time_module)
    RelativeLayout refundTimeModule;
    @BindView(R.id.cancel_time)
    TextView cancelTime;
    @BindView(R.id.cancel_time_module)
    RelativeLayout cancelTimeModule;

    /**
     * Launch extras, read once in onCreate; the pay handler declares its own local bundle of the
     * same name.
     */
    private Bundle bundle;
    /**
     * Built lazily on the first cancel tap and reused for later taps.
     */
    private EnsureDialog mEnsureDialog;
    private Unbinder unbinder;

    /**
     * Sent as "id" in both requests and in the pay URL; it is null when the extras lack the
     * "orderId" key.
     */
    private String orderId;
    /**
     * Saved from the detail response for the pay URL and the payment amount label; it stays 0.0
     * until a response with data arrives, so a pay tap before that sends money=0.0.
     */
    private double price;
    /**
     * Last status reported by the server; it picks which sections the detail callback shows.
     */
    private int orderStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One layout serves every order status; the detail callback switches its sections on and
        // off.
        setContentView(R.layout.activity_wait_for_order);
        // bind must run before title.setText, because title is a bound field and is null until
        // then.
        unbinder = ButterKnife.bind(this);
        title.setText("订单详情");
        bundle = getIntent().getExtras();
        // Without extras no request is made and the screen keeps the layout's default content.
        if (bundle != null) {
            orderId = bundle.getString("orderId");
            getOrderDetail();
        }
    }

    /**
     * One handler serves all three clickable ids and dispatches on the clicked view's id.
     */
    @OnClick({R.id.iv_back, R.id.cancel_order, R.id.pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.cancel_order:
                onShowEnsureDialog();
                break;
            case R.id.pay:
                // Example: orderId "12", price 99.0 and a stored token T give
                // "...OrderPay?id=12&money=99.0&Authorization=T"; a double always prints with a
                // decimal part.
                String webUrl = "https://mobile.shop.example/mobile/#/OrderPay?id=" + orderId + "&money=" + price + "&Authorization=" + SPStaticUtils.getString("Token");
                Intent intent = new Intent(OrderDetailActivity.this, WebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("webUrl", webUrl);
                intent.putExtras(bundle);
                startActivity(intent);
                // Finishing here removes this screen, so leaving the web page does not come back
                // to it.
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Posts {"id": orderId} and fills the views in the asynchronous callback. onCreate calls it,
     * and cancelOrder calls it again after a successful cancel. Each branch only sets the
     * visibilities it cares about, so a reload builds on whatever state the previous run left.
     */
    private void getOrderDetail() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", orderId);
            OkGoHttp.getInstance().okGoPost(this, Constants.ORDER_DETAIL, jsonObject, new OkGoHttp.OnNetResultListener() {
                @Override
                public void onSuccessful(Response<String> response) {
                    // An empty body is ignored without any message to the user.
                    if (!TextUtils.isEmpty(response.body())) {
                        OrderDetailBean orderDetailBean = GsonUtils.fromJson(response.body(), OrderDetailBean.class);
                        // Stops when the body parses to nothing.
                        if (orderDetailBean == null)
                            return;
                        // A code of 0 means success; any other code shows the server's message as
                        // a toast.
                        if (orderDetailBean.getCode() == 0) {
                            if (orderDetailBean.getData() != null) {
                                // Status and price go to fields so the pay handler and the later
                                // checks can use them.
                                orderStatus = orderDetailBean.getData().getStatus();
                                shouldPrice.setText("￥" + orderDetailBean.getData().getPrice());
                                price = orderDetailBean.getData().getPrice();
                                orderNumber.setText(orderDetailBean.getData().getNumber());
                                createTime.setText(orderDetailBean.getData().getCreateTime());
                                // Statuses -4, -2, -1, 1 and 2 each set the status text and their
                                // sections; any other value keeps the layout defaults.
                                switch (orderStatus) {
                                    // -4 and -1 show the same sections (pay module hidden, cancel
                                    // time shown) and differ only in text.
                                    case -4:
                                        orderStateText.setText("订单已作废");
                                        payModule.setVisibility(View.GONE);
                                        cancelTimeModule.setVisibility(View.VISIBLE);
                                        cancelTime.setText(orderDetailBean.getData().getCancelTime());
                                        break;
                                    // A refunded order shows both when it was paid and when it was
                                    // refunded.
                                    case -2:
                                        orderStateText.setText("已退款成功");
                                        payModule.setVisibility(View.GONE);
                                        payTimeModule.setVisibility(View.VISIBLE);
                                        payTime.setText(orderDetailBean.getData().getPayTime());
                                        refundTimeModule.setVisibility(View.VISIBLE);
                                        refundTime.setText(orderDetailBean.getData().getRefundTime());
                                        break;
                                    case -1:
                                        orderStateText.setText("订单已取消");
                                        payModule.setVisibility(View.GONE);
                                        cancelTimeModule.setVisibility(View.VISIBLE);
                                        cancelTime.setText(orderDetailBean.getData().getCancelTime());
                                        break;
                                    case 1:
                                        orderStateText.setText("等待付款中");
                                        // Only status 1 shows payModule; every other listed status
                                        // hides it.
                                        payModule.setVisibility(View.VISIBLE);
                                        break;
                                    case 2:
                                        orderStateText.setText("订单已完成");
                                        payModule.setVisibility(View.GONE);
                                        payTimeModule.setVisibility(View.VISIBLE);
                                        payTime.setText(orderDetailBean.getData().getPayTime());
                                        // These two views are forced visible for a completed
                                        // order, but the payMethod check below runs after this and
                                        // hides them again when payMethod is 0.
                                        payMethodTitle.setVisibility(View.VISIBLE);
                                        payMethodModule.setVisibility(View.VISIBLE);
                                        break;
                                    default:
                                        break;
                                }
                                // A payMethod of 0 hides the payment-method section whatever the
                                // status; any nonzero value shows it.
                                if (orderDetailBean.getData().getPayMethod() == 0) {
                                    payMethodTitle.setVisibility(View.GONE);
                                    payMethodModule.setVisibility(View.GONE);
                                } else {
                                    payMethodTitle.setVisibility(View.VISIBLE);
                                    payMethodModule.setVisibility(View.VISIBLE);
                                    // Values 1 to 5 set a label; any other nonzero value shows the
                                    // section with the layout's default text.
                                    switch (orderDetailBean.getData().getPayMethod()) {
                                        case 1:
                                            payMethod.setText("支付宝支付");
                                            break;
                                        case 2:
                                            payMethod.setText("微信支付");
                                            break;
                                        case 3:
                                            // Method 3 appends the card name in parentheses when
                                            // one is present, for example "优币支付（X）".
                                            if (TextUtils.isEmpty(orderDetailBean.getData().getCardName())) {
                                                payMethod.setText("优币支付");
                                            } else {
                                                payMethod.setText("优币支付（" + orderDetailBean.getData().getCardName() + "）");
                                            }
                                            break;
                                        case 4:
                                            payMethod.setText("现金");
                                            break;
                                        case 5:
                                            payMethod.setText("刷卡");
                                            break;
                                        default:
                                            break;
                                    }
                                }
                                // The amount shown under the payment method is the order price,
                                // the same number as should_price but without the "￥" prefix.
                                payMethodPrice.setText(price + "");
                                // A couponId of 0 hides the coupon row. Otherwise the amount is
                                // shown negated, so 10 gives "-10", and the row keeps the layout's
                                // visibility.
                                if (orderDetailBean.getData().getCouponId() == 0) {
                                    couponModule.setVisibility(View.GONE);
                                } else {
                                    int couponAmount = orderDetailBean.getData().getCouponAmount();
                                    couponPrice.setText("-" + couponAmount);
                                }
                                // A null address hides the address block; otherwise the recipient
                                // and number are joined with a space on one line.
                                if (orderDetailBean.getData().getAddress() == null) {
                                    addressModule.setVisibility(View.GONE);
                                } else {
                                    addressModule.setVisibility(View.VISIBLE);
                                    name.setText(orderDetailBean.getData().getAddress().getRecipient() + " " + orderDetailBean.getData().getAddress().getNumber());
                                    address.setText(orderDetailBean.getData().getAddress().getAddress());
                                }
                                // A null course hides the course title and card. Otherwise the
                                // course views are filled, with the spec choosing the icon.
                                if (orderDetailBean.getData().getCourse() == null) {
                                    courseInformationTitle.setVisibility(View.GONE);
                                    courseInformationModule.setVisibility(View.GONE);
                                } else {
                                    courseName.setText(orderDetailBean.getData().getCourse().getCourseName());
                                    // Specs 1 to 5 each pick an icon; any other spec keeps the
                                    // layout's image.
                                    switch (orderDetailBean.getData().getCourse().getCourseSpec()) {
                                        case 1:
                                            courseType.setImageResource(R.mipmap.item_ico_dbk);
                                            break;
                                        case 2:
                                            courseType.setImageResource(R.mipmap.item_ico_xbk);
                                            break;
                                        case 3:
                                            courseType.setImageResource(R.mipmap.item_ico_1v1);
                                            break;
                                        case 4:
                                            courseType.setImageResource(R.mipmap.item_ico_gkk);
                                            break;
                                        case 5:
                                            courseType.setImageResource(R.mipmap.item_ico_stk);
                                            break;
                                        default:
                                            break;
                                    }
                                    courseClass.setText(orderDetailBean.getData().getCourse().getClazzName());
                                    // Time and description are made visible here, which matters
                                    // when the layout hides them; spec 5 hides the description
                                    // again below.
                                    courseTime.setVisibility(View.VISIBLE);
                                    courseTime.setText(orderDetailBean.getData().getCourse().getClazzIntroduce());
                                    courseDescribe.setVisibility(View.VISIBLE);
                                    // Example: set meal "A", 10 lessons and 30 days give
                                    // "A·共10课节·有效期30天".
                                    courseDescribe.setText(orderDetailBean.getData().getCourse().getSetMealName() + "·共" + orderDetailBean.getData().getCourse().getSetLessonNumber() + "课节·有效期" + orderDetailBean.getData().getCourse().getSetValidPeriod() + "天");
                                    // The teacher portrait URL is a fixed base joined with the
                                    // path from the response, and Glide loads it into the circular
                                    // view.
                                    Glide.with(OrderDetailActivity.this)
                                            .load("https://media-storage.example/" + orderDetailBean.getData().getCourse().getTeacherHeadPortrait())
                                            .into(teacherHead);
                                    teacherName.setText(orderDetailBean.getData().getCourse().getTeacherName());
                                }
                                // The course card price is the order price too, written with
                                // String.valueOf, so 99.0 shows as "99.0".
                                coursePrice.setText(String.valueOf(orderDetailBean.getData().getPrice()));
                                // This runs after the course block so it overrides it: spec 5
                                // hides the class name and the description that were just set.
                                if (orderDetailBean.getData().getCourse() != null
                                        && orderDetailBean.getData().getCourse().getCourseSpec() == 5) {
                                    courseClass.setVisibility(View.GONE);
                                    courseDescribe.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            ToastUtils.showShort(orderDetailBean.getMsg());
                        }
                    }

                }

                @Override
                public void onFailure(Response<String> response) {
                    // A failed request is only logged, so the views keep their previous state.
                    LogUtils.e(response.body());
                }
            });
        } catch (JSONException e) {
            // Only put can throw here, and then no request is sent.
            e.printStackTrace();
        }
    }

    /**
     * Posts {"id": orderId} to the cancel endpoint. It is called only from the confirm button of
     * the dialog.
     */
    private void cancelOrder() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", orderId);
            OkGoHttp.getInstance().okGoPost(this, Constants.CANCEL_ORDER, jsonObject, new OkGoHttp.OnNetResultListener() {
                @Override
                public void onSuccessful(Response<String> response) {
                    // Logs the raw cancel response at error level under a fixed tag.
                    Log.e("22222222222", "onSuccessful: " + response.body());
                    if (!TextUtils.isEmpty(response.body())) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // getString returns the value as text, so both a numeric 0 and the
                            // string "0" count as success.
                            if ("0".equals(jsonObject.getString("code"))) {
                                Toast.makeText(OrderDetailActivity.this, "订单取消成功", Toast.LENGTH_SHORT).show();
                                //发送EVentBus通知
                                MessageEvent messageEvent = new MessageEvent();
                                messageEvent.setKey("refreshOrderList");
                                EventBus.getDefault().post(messageEvent);
                                // Reloading the detail makes the screen show the order's new
                                // status, with the pay module hidden.
                                getOrderDetail();
                            } else {
                                Toast.makeText(OrderDetailActivity.this, "订单取消失败", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // An unparseable body or a missing "code" field ends here with no
                            // toast.
                            e.printStackTrace();
                        }
                    }
                }

                // A network failure on cancel is silent: no toast and no log.
                @Override
                public void onFailure(Response<String> response) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void onShowEnsureDialog() {
        // The dialog is built once, and later taps reuse the same instance and its confirm
        // callback.
        if (mEnsureDialog == null) {
            mEnsureDialog = new EnsureDialog()
                    .title("提示")
                    .message("确定取消该订单？")
                    .confirmBtn("确定", getResources().getColor(R.color.textOrange), (dialog, i, o) -> {
                        // The cancel request is asynchronous, so the dialog closes at once, before
                        // the result arrives.
                        cancelOrder();
                        dialog.dismiss();
                    });

        }
        mEnsureDialog.showInActivity(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbind clears the injected views; the null check covers a destroy that happens before
        // bind ran.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
