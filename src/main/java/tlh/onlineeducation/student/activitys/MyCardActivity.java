/*
 * Shows the student's recharge cards in a non-looping gallery banner, with a paged usage log below
 * it for whichever card is selected. The card list is fetched once, in a single request with a
 * page size of 10,000. The first card is selected automatically, and swiping the banner changes
 * the selection. The selected card's id is written into the shared dataBean, which getCardRecord
 * reuses together with the page counter. Page 1 replaces the log list and later pages append to
 * it. Pull-to-refresh resets to page 1, load-more advances the page, and empty-state views appear
 * when the list is empty.
 */
package tlh.onlineeducation.student.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.GsonUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnPageChangeListener;

import tlh.onlineeducation.student.R;
import tlh.onlineeducation.student.adapters.BannerAdapter;
import tlh.onlineeducation.student.adapters.CardRecordAdapter;
import tlh.onlineeducation.student.base.BaseActivity;
import tlh.onlineeducation.student.bean.CardRecordBean;
import tlh.onlineeducation.student.bean.MyCardBean;
import tlh.onlineeducation.student.bean.RequestListBean;
import tlh.onlineeducation.student.okgo.BaseResponse;
import tlh.onlineeducation.student.okgo.LoadingCallback;
import tlh.onlineeducation.student.widget.recycler.RecyclerViewHelper;

public class MyCardActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.banner)
    Banner<MyCardBean.RecordsBean, BannerAdapter> banner;
    @BindView(R.id.current_card)
    TextView currentCard;
    @BindView(R.id.leave_detail)
    TextView leaveDetail;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.status_img)
    ImageView statusImg;
    @BindView(R.id.status_txt)
    TextView statusTxt;

    /**
     * 1-based page of the usage log. Refresh, load-more and card switching all change it before
     * getCardRecord reads it.
     */
    private int page = 1;
    private BannerAdapter bannerAdapter;
    private RequestListBean requestListBean = new RequestListBean();
    /**
     * Carries the selected card's id into every usage-log request. These three request objects are
     * reused and updated in place on each call.
     */
    private RequestListBean.DataBean dataBean = new RequestListBean.DataBean();
    private RequestListBean.PageBean pageBean = new RequestListBean.PageBean();
    /**
     * The card currently shown in the header text, replaced on each banner page change.
     */
    private MyCardBean.RecordsBean bean;
    private CardRecordAdapter cardRecordAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_card);
        // Binding must come before any view field is used below.
        ButterKnife.bind(this);
        tvTitle.setText("我的充值卡");
        statusTxt.setText("暂无数据");
        // The adapter and listeners are set up before the request, so the callback can fill them.
        initAdapter();
        initListener();
        getRechargeCardList();
    }

    /**
     * 监听
     */
    private void initListener() {
        refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request; onError steps it back if the request
                // fails.
                page++;
                getCardRecord();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh always reloads from page 1, which replaces the list instead of
                // appending.
                page = 1;
                getCardRecord();
            }
        });
    }

    /**
     * init adapter
     */
    private void initAdapter() {
        cardRecordAdapter = new CardRecordAdapter(R.layout.adapter_card_record);
        RecyclerViewHelper recyclerViewHelper = new RecyclerViewHelper(this, recycler);
        recyclerViewHelper.setListViewForVertical(cardRecordAdapter);
        recyclerViewHelper.setSpaceList(0, 0, 17, 17);
    }

    /**
     * 获取我的充值卡列表
     */
    private void getRechargeCardList() {
        // Local request objects are used so the card-list query does not change the shared page
        // state used for the log.
        RequestListBean listBean = new RequestListBean();
        RequestListBean.DataBean listDataBean = new RequestListBean.DataBean();
        RequestListBean.PageBean listPageBean = new RequestListBean.PageBean();
        // Page 1 with size 10,000 brings the cards back in one response; nothing here pages
        // through the cards.
        listPageBean.setCurrent(1);
        listPageBean.setSize(10000);
        listBean.setPage(listPageBean);
        listBean.setData(listDataBean);
        OkGo.<BaseResponse<MyCardBean>>post("https://api.example/edu-stu/recharge/my/page")
                .tag(this)
                .upJson(GsonUtils.toJson(listBean))
                .execute(new LoadingCallback<BaseResponse<MyCardBean>>(this) {
                    @Override
                    public void onSuccess(Response<BaseResponse<MyCardBean>> response) {
                        // If any level of the response is null, the banner is not set up and no
                        // usage log is requested.
                        if (response != null && response.body() != null && response.body().getData() != null
                                && response.body().getData().getRecords() != null) {
                            bannerAdapter = new BannerAdapter(MyCardActivity.this, response.body().getData().getRecords());
                            banner.setAdapter(bannerAdapter);
                            // Auto-looping is turned off so the selected card changes only when
                            // the user swipes.
                            banner.isAutoLoop(false);
                            banner.setBannerGalleryEffect(10, 10, 10);
                            banner.start();
                            // With at least one card, the first one is selected and its log is
                            // loaded. An empty list leaves the header text and log untouched.
                            if (bannerAdapter.getItemCount() > 0) {
                                bean = bannerAdapter.getData(0);
                                // A null name or expiry date drops that part of the text. For
                                // example, a null name gives a header that starts with " | "
                                // followed by the balance.
                                String name = bean.getName() == null ? "" : ("当前选择: " + bean.getName());
                                String expireDate = bean.getExpireDate() == null ? "" : (bean.getExpireDate() + "到期");
                                currentCard.setText(name + " | 余额" + bean.getRcAmount() + " " + expireDate);
                                leaveDetail.setText("请假次数: " + bean.getAflNumber() + " | 剩余请假次数: " + bean.getLeaveBal());
                                dataBean.setId(bean.getId());
                                getCardRecord();
                            }
                            // The page listener is added only after the first selection, so only
                            // later swipes reach onPageSelected.
                            banner.addOnPageChangeListener(new OnPageChangeListener() {
                                @Override
                                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                }

                                @Override
                                public void onPageSelected(int position) {
                                    // Looks up the card at the new position and shows its balance
                                    // and leave counts, the same way as the first card.
                                    bean = bannerAdapter.getData(position);
                                    String name = bean.getName() == null ? "" : ("当前选择: " + bean.getName());
                                    String expireDate = bean.getExpireDate() == null ? "" : (bean.getExpireDate() + "到期");
                                    currentCard.setText(name + " | 余额" + bean.getRcAmount() + "  " + expireDate);
                                    leaveDetail.setText("请假次数: " + bean.getAflNumber() + " | 剩余请假次数: " + bean.getLeaveBal());
                                    dataBean.setId(bean.getId());
                                    //切换卡片后从第一页重新加载记录
                                    page = 1;
                                    getCardRecord();
                                }

                                @Override
                                public void onPageScrollStateChanged(int state) {

                                }
                            });
                        }
                    }
                });
    }

    /**
     * 充值卡使用记录
     */
    private void getCardRecord() {
        // Pages hold 10 records, so page 3 asks for records 21 to 30 of the selected card.
        pageBean.setCurrent(page);
        pageBean.setSize(10);
        requestListBean.setPage(pageBean);
        requestListBean.setData(dataBean);
        OkGo.<BaseResponse<CardRecordBean>>post("https://api.example/edu-stu/recharge/card/log/page")
                .tag(this)
                .upJson(GsonUtils.toJson(requestListBean))
                .execute(new LoadingCallback<BaseResponse<CardRecordBean>>(this) {
                    @Override
                    public void onSuccess(Response<BaseResponse<CardRecordBean>> response) {
                        if (response != null && response.body() != null && response.body().getData() != null
                                && response.body().getData().getRecords() != null) {
                            // Page 1 replaces the list so a refresh or card switch does not mix in
                            // old records; later pages append.
                            if (page == 1) {
                                cardRecordAdapter.setNewData(response.body().getData().getRecords());
                            } else {
                                cardRecordAdapter.addData(response.body().getData().getRecords());
                            }
                        }
                        if (refresh != null) {
                            // Both indicators are finished whichever one started the request.
                            refresh.finishLoadMore();
                            refresh.finishRefresh();
                            // The empty state depends on everything in the adapter, not only the
                            // latest page.
                            if (cardRecordAdapter.getData().size() > 0) {
                                recycler.setVisibility(View.VISIBLE);
                                statusImg.setVisibility(View.GONE);
                                statusTxt.setVisibility(View.GONE);
                            } else {
                                recycler.setVisibility(View.GONE);
                                statusImg.setVisibility(View.VISIBLE);
                                statusTxt.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<BaseResponse<CardRecordBean>> response) {
                        super.onError(response);
                        // A page that failed is asked for again by the next load-more.
                        if (page > 1) page--;
                        // Both indicators are stopped so a failed request does not leave a spinner
                        // running.
                        refresh.finishLoadMore();
                        refresh.finishRefresh();
                    }
                });
    }

    /**
     * The back icon just closes this screen.
     */
    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }
}
