/*
 * Builds the home screen: a banner carousel, a five-column grid of course categories, horizontal
 * rows of recommended courses, audition courses, teacher and student showcases, and a vertical
 * news list. Each row is fed a list of JSONObject items, and its tap handlers start other
 * activities or a web view. onCreateView only wires views, layout managers and click handlers and
 * loads no data; content arrives when DataReset runs, which the pull-to-refresh listener calls.
 * DataReset starts three request chains: categories then students; recommended then teachers then
 * auditions then news; and banners alone. A chained request starts its successor on success and on
 * failure, so one failing request does not stop the later sections from loading.
 */
package tlh.onlineeducation.student.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tlh.onlineeducation.student.R;
import tlh.onlineeducation.student.activitys.AuditionAppointmentActivity;
import tlh.onlineeducation.student.activitys.ClassListActivity;
import tlh.onlineeducation.student.activitys.CurriculumListActivity;
import tlh.onlineeducation.student.activitys.NewsListActivity;
import tlh.onlineeducation.student.activitys.PlayVideoActivity;
import tlh.onlineeducation.student.activitys.StudentStyleActivity;
import tlh.onlineeducation.student.activitys.TeacherStyleActivity;
import tlh.onlineeducation.student.activitys.WebViewActivity;
import tlh.onlineeducation.student.adapters.CurriculumTypeAdapter;
import tlh.onlineeducation.student.adapters.MainRecyclerAdapter1;
import tlh.onlineeducation.student.adapters.MainRecyclerAdapter2;
import tlh.onlineeducation.student.adapters.MainRecyclerAdapter3;
import tlh.onlineeducation.student.adapters.MainRecyclerAdapter4;
import tlh.onlineeducation.student.base.OkGoHttp;
import tlh.onlineeducation.student.widget.banner.ImageAdapter;

/**
 * 首页
 */


public class MainFragment extends Fragment {

    /**
     * Section headings and "more" links that the loaders show or hide by whether their list came
     * back empty: tv_title2 for recommended, tv_title3 for auditions, tv_title4 with tv_more3 for
     * teachers, tv_title5 with tv_more2 for students, and tv_title6 with tv_more4 for news.
     */
    private TextView tv_title1, tv_title2, tv_title3, tv_title4, tv_title5, tv_title6, tv_more2, tv_more3, tv_more4;
    /**
     * The iv_more arrows sit beside the matching tv_more links and are toggled with them, so
     * iv_more3 follows teachers, iv_more2 follows students and iv_more4 follows news; iv_back
     * belongs to the shared title bar.
     */
    private ImageView iv_more2, iv_more3, iv_more4, iv_back;
    private TextView tv_title;
    private RecyclerView recyclerverCurriculum;
    /**
     * Holds the category items left after entries flagged isDisable "1" are filtered out by
     * getCurriculumData.
     */
    private CurriculumTypeAdapter adapterCurriculumType;
    private RecyclerView recyclerverMain1, recyclerverMain2, recyclerverMain3, recyclerverMain4, recyclerverMain5;
    /**
     * Two instances of the same adapter class and item layout serve the recommended row and the
     * audition row; they differ only in the click handler attached below.
     */
    private MainRecyclerAdapter1 recommendAdapter, auditionAdapter;
    private MainRecyclerAdapter2 teacherAdapter;
    private MainRecyclerAdapter3 studentAdapter;
    private MainRecyclerAdapter4 newsAdapter;
    private Banner banner;
    /**
     * Its refresh gesture triggers DataReset, and finishRefresh stops its indicator once the
     * category response has been handled.
     */
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Replaced with a new list on each successful banner response; the banner click handler
     * indexes into it by position, so it must stay the same list the current ImageAdapter was
     * built from.
     */
    private List<JSONObject> bannerList;


    /**
     * 初始化控件
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // to the container itself.
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        // One try block covers all the wiring, so an exception stops the remaining setup at that
        // point, is logged, and the view is still returned.
        try {
            // The three function icons and the three "more" links share the viewClick listener,
            // which branches on the clicked view's id.
            view.findViewById(R.id.iv_main_function1).setOnClickListener(viewClick);
            view.findViewById(R.id.iv_main_function2).setOnClickListener(viewClick);
            view.findViewById(R.id.iv_main_function3).setOnClickListener(viewClick);
            view.findViewById(R.id.tv_more2).setOnClickListener(viewClick);
            view.findViewById(R.id.tv_more3).setOnClickListener(viewClick);
            view.findViewById(R.id.tv_more4).setOnClickListener(viewClick);

            tv_title1 = view.findViewById(R.id.tv_title1);
            tv_title2 = view.findViewById(R.id.tv_title2);
            tv_title3 = view.findViewById(R.id.tv_title3);
            tv_title4 = view.findViewById(R.id.tv_title4);
            tv_title5 = view.findViewById(R.id.tv_title5);
            tv_title6 = view.findViewById(R.id.tv_title6);
            // The same "more" links are also kept in fields so the loaders can hide them together
            // with their section heading.
            tv_more2 = view.findViewById(R.id.tv_more2);
            tv_more3 = view.findViewById(R.id.tv_more3);
            tv_more4 = view.findViewById(R.id.tv_more4);

            iv_more2 = view.findViewById(R.id.iv_more2);
            iv_more3 = view.findViewById(R.id.iv_more3);
            iv_more4 = view.findViewById(R.id.iv_more4);

            tv_title = view.findViewById(R.id.tv_title);
            iv_back = view.findViewById(R.id.iv_back);
            // The shared title bar's back arrow is hidden and its title text set for this screen.
            iv_back.setVisibility(View.GONE);
            tv_title.setText("首页");

            banner = view.findViewById(R.id.banner);

            smartRefreshLayout = view.findViewById(R.id.main_smartrefreshlayout);
            //刷新监听
            smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {

                }

                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    // Reloads every section; see DataReset for how the requests are chained.
                    DataReset();
                }
            });

            //课程类型
            recyclerverCurriculum = view.findViewById(R.id.recyclerver_curriculum);
            // Five columns per row, so for example eight categories fill one row of five and a
            // second row of three.
            GridLayoutManager layoutManager1 = new GridLayoutManager(getContext(), 5);
            recyclerverCurriculum.setLayoutManager(layoutManager1);
            adapterCurriculumType = new CurriculumTypeAdapter(getContext(), R.layout.item_type_curriculum);
            // A child-click listener fires for the child views the adapter registers for clicks;
            // only item_select_layout leads anywhere here.
            adapterCurriculumType.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    try {
                        // Items are JSONObjects because every loader passes a List of JSONObject
                        // to setNewData; a missing id or name throws JSONException, which the
                        // catch below shows as a toast.
                        final JSONObject jsonObject = (JSONObject) adapter.getItem(position);
                        String id = jsonObject.getString("id");
                        String name = jsonObject.getString("name");
                        switch (view.getId()) {
                            case R.id.item_select_layout:
                                Intent intent = new Intent();
                                // The category's id is passed as pid and its name as the title of
                                // the course list screen.
                                intent.setClass(getContext(), CurriculumListActivity.class);
                                intent.putExtra("title", name);
                                intent.putExtra("pid", id);
                                startActivity(intent);
                                break;
                        }
                    } catch (Exception ex) {
                        ToastUtils.showShort(ex.getMessage());
                    }
                }
            });
            recyclerverCurriculum.setAdapter(adapterCurriculumType);
            //推荐课程
            recyclerverMain1 = view.findViewById(R.id.recyclerver_main1);
            // Horizontal orientation makes this section a single side-scrolling row; the teacher
            // and student rows below are set up the same way.
            LinearLayoutManager layoutManager2 = new LinearLayoutManager(getContext());
            layoutManager2.setOrientation(RecyclerView.HORIZONTAL);
            recyclerverMain1.setLayoutManager(layoutManager2);
            recommendAdapter = new MainRecyclerAdapter1(getContext(), R.layout.item_main_curriculum1);
            // A tap on a recommended course opens its class list with the course id, spec and
            // name.
            recommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    try {
                        final JSONObject jsonObject = (JSONObject) adapter.getItem(position);
                        // getInt throws if spec is absent or not numeric, so such an item only
                        // produces a toast and no navigation.
                        int spec = jsonObject.getInt("spec");
                        Intent intent = new Intent();
                        intent.setClass(getContext(), ClassListActivity.class);
                        intent.putExtra("courseId", jsonObject.getString("id"));
                        intent.putExtra("spec", spec);
                        intent.putExtra("name", jsonObject.getString("name"));
                        startActivity(intent);
                    } catch (Exception ex) {
                        ToastUtils.showShort(ex.getMessage());
                    }
                }
            });
            recyclerverMain1.setAdapter(recommendAdapter);
            //试听课程
            recyclerverMain2 = view.findViewById(R.id.recyclerver_main2);
            LinearLayoutManager layoutManager0 = new LinearLayoutManager(getContext());
            layoutManager0.setOrientation(RecyclerView.HORIZONTAL);
            recyclerverMain2.setLayoutManager(layoutManager0);
            auditionAdapter = new MainRecyclerAdapter1(getContext(), R.layout.item_main_curriculum1);
            auditionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    try {
                        // A stored Token is required; TextUtils.isEmpty treats both null and an
                        // empty string as not logged in, and then only the login prompt is shown.
                        if (TextUtils.isEmpty(SPStaticUtils.getString("Token"))) {
                            ToastUtils.showShort("请先登录");
                        } else {
                            final JSONObject jsonObject = (JSONObject) adapter.getItem(position);
                            Intent intent = new Intent(getContext(), WebViewActivity.class);
                            Bundle bundle = new Bundle();
                            // The token and the item id are joined into the page URL as query
                            // parameters together with a fixed type value; the id also goes into
                            // the bundle on its own.
                            String webUrl = "https://mobile.eduapp.example/mobile/#/ClassDetails?Authorization=" +
                                    SPStaticUtils.getString("Token") + "&id=" + jsonObject.getString("id") + "&type=5";
                            bundle.putString("id", jsonObject.getString("id"));
                            bundle.putString("webUrl", webUrl);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }

                    } catch (Exception ex) {
                        ToastUtils.showShort(ex.getMessage());
                    }
                }
            });
            recyclerverMain2.setAdapter(auditionAdapter);

            //老师风采
            recyclerverMain3 = view.findViewById(R.id.recyclerver_main3);
            LinearLayoutManager layoutManager3 = new LinearLayoutManager(getContext());
            layoutManager3.setOrientation(RecyclerView.HORIZONTAL);
            recyclerverMain3.setLayoutManager(layoutManager3);
            teacherAdapter = new MainRecyclerAdapter2(getContext(), R.layout.item_main_curriculum2);
            // A tap on the whole teacher item opens that teacher's detail page in the web view,
            // while a tap on the iv_image child plays the teacher's video instead.
            teacherAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    try {

                        final JSONObject jsonObject = (JSONObject) adapter.getItem(position);
                        Intent intent = new Intent(getContext(), WebViewActivity.class);
                        Bundle bundle = new Bundle();
                        // Only the teacher id and the appBack flag are sent in this URL; no token
                        // is added.
                        String webUrl = "http://mobile.eduapp.example/mobile/#/TeacherDetails?id="
                                + jsonObject.getString("id") + "&appBack=1";
                        bundle.putString("webUrl", webUrl);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } catch (Exception ex) {
                        ToastUtils.showShort(ex.getMessage());
                    }
                }
            });
            teacherAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    try {
                        switch (view.getId()) {
                            // preachVideo is appended as a path to the fixed media host prefix,
                            // and PlayVideoActivity receives the full address under the url key.
                            case R.id.iv_image:
                                final JSONObject jsonObject = (JSONObject) adapter.getItem(position);
                                String preachVideo = jsonObject.getString("preachVideo");
                                Intent intent = new Intent();
                                intent.putExtra("url", "https://media.eduapp.example/" + preachVideo);
                                intent.setClass(getActivity(), PlayVideoActivity.class);
                                startActivity(intent);
                                break;
                            default:
                                break;
                        }
                    } catch (Exception ex) {
                        ToastUtils.showShort(ex.getMessage());
                    }
                }
            });
            recyclerverMain3.setAdapter(teacherAdapter);
            //学生风采
            recyclerverMain4 = view.findViewById(R.id.recyclerver_main4);
            LinearLayoutManager layoutManager4 = new LinearLayoutManager(getContext());
            layoutManager4.setOrientation(RecyclerView.HORIZONTAL);
            recyclerverMain4.setLayoutManager(layoutManager4);
            studentAdapter = new MainRecyclerAdapter3(getContext(), R.layout.item_main_curriculum3);
            // A tap on a student item plays that student's video, built from the video field with
            // the same media host prefix the teacher row uses.
            studentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    try {
                        final JSONObject jsonObject = (JSONObject) adapter.getItem(position);
                        String video = jsonObject.getString("video");
                        Intent intent = new Intent();
                        intent.putExtra("url", "https://media.eduapp.example/" + video);
                        intent.setClass(getContext(), PlayVideoActivity.class);
                        startActivity(intent);
                    } catch (Exception ex) {
                        ToastUtils.showShort(ex.getMessage());
                    }
                }
            });
            recyclerverMain4.setAdapter(studentAdapter);
            //实时动态
            recyclerverMain5 = view.findViewById(R.id.recyclerver_main5);
            // No orientation is set, so the news list keeps LinearLayoutManager's default vertical
            // layout.
            recyclerverMain5.setLayoutManager(new LinearLayoutManager(getContext()));
            newsAdapter = new MainRecyclerAdapter4(getContext(), R.layout.item_main_curriculum4);
            // A tap on a news item opens the news page for its id, with the item's title as from
            // and state 1, the same extras the function icons send.
            newsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    try {
                        final JSONObject jsonObject = (JSONObject) adapter.getItem(position);
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        intent.setClass(getActivity(), WebViewActivity.class);
                        bundle.putString("webUrl", "http://mobile.eduapp.example/mobile/#/News" + "?id=" + jsonObject.getString("id"));
                        bundle.putString("from", jsonObject.getString("title"));
                        bundle.putInt("state", 1);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } catch (Exception ex) {
                        ToastUtils.showShort(ex.getMessage());
                    }
                }
            });
            recyclerverMain5.setAdapter(newsAdapter);
        } catch (Exception ex) {
            // Errors during wiring are only logged, not shown to the user.
            Log.e("adaaasas", "MainFragment Error: " + ex.getMessage());
        }
        return view;
    }

    /**
     * 点击事件
     */
    private View.OnClickListener viewClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // A new Intent and Bundle are built on each click; only the web-view branches
                // attach the bundle, and an id with no case starts nothing.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                switch (v.getId()) {
                    case R.id.iv_main_function1://如何选课
                        intent.setClass(getActivity(), WebViewActivity.class);
                        bundle.putString("webUrl", "http://mobile.eduapp.example/mobile/#/ChooseCourses");
                        bundle.putString("from", "如何选课");
                        bundle.putInt("state", 1);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                    case R.id.iv_main_function2://预约试听
                        intent.setClass(getActivity(), AuditionAppointmentActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.iv_main_function3://了解艺学堂
                        intent.setClass(getActivity(), WebViewActivity.class);
                        bundle.putString("webUrl", "http://mobile.eduapp.example/mobile/#/Comprehend");
                        bundle.putString("from", "了解艺学堂");
                        bundle.putInt("state", 1);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;
                    case R.id.tv_more2://更多学生风采
                        intent.setClass(getActivity(), StudentStyleActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.tv_more3://更多老师风采
                        intent.setClass(getActivity(), TeacherStyleActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.tv_more4://更多实时动态
                        intent.setClass(getActivity(), NewsListActivity.class);
                        startActivity(intent);
                        break;
                }
            } catch (Exception ex) {
                // Exceptions such as a failed activity start are shown as a long toast instead of
                // being thrown.
                ToastUtils.showLong(ex.getMessage());
            }
        }
    };

    /**
     * 结束刷新加载状态
     */
    private void finishRefresh() {
        // The null check covers a network callback arriving while smartRefreshLayout has not been
        // assigned; both finish calls are made so either indicator is cleared.
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadMore();
        }
    }

    /**
     * 重新加载
     */
    public void DataReset() {
        // The three calls only start requests and return at once; within each chain, the next
        // request is started from the previous response callback, while the banner request stands
        // alone.
        getCurriculumData();//课程类型
        getRecommendData();//推荐课程
        getBannerData();//获取轮播图
    }

    /**
     * 课程类型
     */
    private void getCurriculumData() {
        // The category request sends an empty JSON object as its body.
        JSONObject jsonObject = new JSONObject();
        OkGoHttp.getInstance().okGoPost(getContext(), "/course/type/list",
                jsonObject, new OkGoHttp.OnNetResultListener() {
                    @Override
                    public void onSuccessful(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // The code field is read as a string and compared with "0"; any other
                            // value is treated as a server error and its msg is shown.
                            if ("0".equals(jsonObject.getString("code"))) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                List<JSONObject> list = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // Entries whose isDisable is "1" are skipped; for example,
                                    // three entries with isDisable "0", "1" and "0" give a list of
                                    // two. An entry without isDisable throws, the catch shows a
                                    // toast, and the grid keeps its previous data.
                                    if (!"1".equals(jsonArray.getJSONObject(i).getString("isDisable"))) {
                                        list.add(jsonArray.getJSONObject(i));
                                    }
                                }
                                // setNewData replaces the adapter's whole data set, so categories
                                // from an earlier refresh do not remain.
                                adapterCurriculumType.setNewData(list);
                            } else {
                                ToastUtils.showLong(jsonObject.getString("msg"));
                            }
                        } catch (Exception e) {
                            ToastUtils.showLong("MainFragment getCurriculumData Error: " + e.getMessage());
                        } finally {
                            // The finally block makes the student request and the end of the
                            // refresh run after a good response, a server error code or a parse
                            // error alike; onFailure repeats both for transport failures. The
                            // refresh indicator therefore stops after the category response, even
                            // while the other sections may still be loading.
                            getStudentData();
                            finishRefresh();
                        }
                    }

                    @Override
                    public void onFailure(Response<String> response) {
                        ToastUtils.showLong(response.message());
                        getStudentData();
                        finishRefresh();
                    }
                });
    }

    /**
     * 获取轮播图
     */
    private void getBannerData() {
        JSONObject jsonObject = new JSONObject();
        OkGoHttp.getInstance().okGoPost(getContext(), "/carousel/list",
                jsonObject, new OkGoHttp.OnNetResultListener() {
                    @Override
                    public void onSuccessful(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if ("0".equals(jsonObject.getString("code"))) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                // A new list is built on every successful response instead of
                                // changing the old one in place.
                                bannerList = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    bannerList.add(jsonArray.getJSONObject(i));
                                }
                                // A new ImageAdapter is set for each response and autoplay is
                                // started, then the click listener is attached.
                                banner.setAdapter(new ImageAdapter(getContext(), bannerList));
                                banner.start();
                                banner.setOnBannerListener(new OnBannerListener() {
                                    @Override
                                    public void OnBannerClick(Object data, int i) {
                                        try {
                                            if (bannerList.get(i).getInt("type") == 1) {
                                                if (!TextUtils.isEmpty(bannerList.get(i).getString("newsId"))) {
                                                    Intent intent = new Intent();
                                                    Bundle bundle = new Bundle();
                                                    intent.setClass(getActivity(), WebViewActivity.class);
                                                    bundle.putString("webUrl",
                                                            "http://mobile.eduapp.example/mobile/#/News" + "?id=" + bannerList.get(i).get("newsId"));
                                                    // from is put on the intent directly while webUrl
                                                    // and state go in the bundle; putExtras adds the
                                                    // bundle's entries to the same intent, so all three
                                                    // reach the web view.
                                                    intent.putExtra("from", bannerList.get(i).getString("name"));
                                                    bundle.putInt("state", 1);
                                                    intent.putExtras(bundle);
                                                    startActivity(intent);
                                                }
                                            } else if (bannerList.get(i).getInt("type") == 2) {
                                                if (!TextUtils.isEmpty(bannerList.get(i).getString("courseId"))) {
                                                    Intent intent = new Intent();
                                                    intent.setClass(getContext(), ClassListActivity.class);
                                                    intent.putExtra("courseId", bannerList.get(i).getString("courseId"));
                                                    intent.putExtra("name", bannerList.get(i).getString("name"));
                                                    startActivity(intent);
                                                }
                                            } else if (bannerList.get(i).getInt("type") == 3) {
                                                if (!TextUtils.isEmpty(bannerList.get(i).getString("link"))) {
                                                    Intent intent = new Intent();
                                                    Bundle bundle = new Bundle();
                                                    intent.setClass(getActivity(), WebViewActivity.class);
                                                    bundle.putString("webUrl", bannerList.get(i).getString("link"));
                                                    bundle.putInt("state", 1);
                                                    intent.putExtras(bundle);
                                                    startActivity(intent);
                                                }
                                            } else if (bannerList.get(i).getInt("type") == 4) {
                                                if (!TextUtils.isEmpty(bannerList.get(i).getString("content"))) {
                                                    Intent intent = new Intent();
                                                    Bundle bundle = new Bundle();
                                                    intent.setClass(getActivity(), WebViewActivity.class);
                                                    bundle.putString("html", bannerList.get(i).getString("content"));
                                                    bundle.putInt("state", 1);
                                                    intent.putExtras(bundle);
                                                    startActivity(intent);
                                                }
                                            }

                                        } catch (JSONException e) {
                                            // A banner whose chosen field is missing throws
                                            // JSONException, which is only printed, so the click
                                            // does nothing.
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            } else {
                                ToastUtils.showLong(jsonObject.getString("msg"));
                            }
                        } catch (Exception e) {
                            // Parse or field errors in the banner response are shown as a toast
                            // and leave the carousel as it was.
                            ToastUtils.showLong("MainFragment getBannerData Error: " + e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Response<String> response) {
                        // The banner request has no successor, so a failure affects only the
                        // carousel.
                        ToastUtils.showLong(response.message());
                    }
                });
    }

    /**
     * 实时动态
     */
    private void getRealtimeData() {
        // The news request asks for page 1 with a size of 3, so at most three news items are shown
        // on the home screen; the full list is reached through the more link.
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject pageObj = new JSONObject();
            pageObj.put("current", 1);
            pageObj.put("size", 3);
            jsonObject.put("page", pageObj);
            // An empty data object is sent next to the paging object, matching the body sent by
            // the student request.
            jsonObject.put("data", new JSONObject());
        } catch (Exception ex) {
            ToastUtils.showShort(ex.getMessage());
        }
        // This request is started only from the audition callbacks, so it is the last step of the
        // recommended chain.
        OkGoHttp.getInstance().okGoPost(getContext(), "/other/news/page",
                jsonObject, new OkGoHttp.OnNetResultListener() {
                    @Override
                    public void onSuccessful(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if ("0".equals(jsonObject.getString("code"))) {
                                // Paged responses wrap their items in data.records, whereas the
                                // list requests put the items array directly under data.
                                JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("records");
                                List<JSONObject> list = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    list.add(jsonArray.getJSONObject(i));
                                }
                                newsAdapter.setNewData(list);
                                // With zero records the news heading, more link and arrow are all
                                // set to GONE, and any later response with items makes them
                                // visible again.
                                if (newsAdapter.getData().size() == 0) {
                                    tv_title6.setVisibility(View.GONE);
                                    tv_more4.setVisibility(View.GONE);
                                    iv_more4.setVisibility(View.GONE);
                                } else {
                                    tv_title6.setVisibility(View.VISIBLE);
                                    tv_more4.setVisibility(View.VISIBLE);
                                    iv_more4.setVisibility(View.VISIBLE);
                                }
                            } else {
                                ToastUtils.showLong(jsonObject.getString("msg"));
                            }
                        } catch (Exception ex) {
                            ToastUtils.showLong("MainFragment getRealtimeData Error: " + ex.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Response<String> response) {
                        // Last step of the chain, so a failure here only shows a toast and starts
                        // nothing else.
                        ToastUtils.showLong(response.message());
                    }
                });
    }

    /**
     * 学生风采
     */
    private void getStudentData() {
        // The student request asks for page 1 with a size of 10 and an empty data object, so up to
        // ten showcase items appear in the row.
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject pageObj = new JSONObject();
            pageObj.put("current", 1);
            pageObj.put("size", 10);
            JSONObject dataObj = new JSONObject();
            jsonObject.put("page", pageObj);
            jsonObject.put("data", dataObj);
        } catch (Exception ex) {
            ToastUtils.showShort(ex.getMessage());
        }
        // This request is started only from the category callbacks, so it is the last step of that
        // chain.
        OkGoHttp.getInstance().okGoPost(getContext(), "/other/student/style/v2",
                jsonObject, new OkGoHttp.OnNetResultListener() {
                    @Override
                    public void onSuccessful(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String code = jsonObject.getString("code");
                            String msg = jsonObject.getString("msg");
                            if ("0".equals(code)) {
                                JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("records");
                                List<JSONObject> list = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    list.add(jsonArray.getJSONObject(i));
                                }
                                studentAdapter.setNewData(list);
                                // An empty result hides the student heading, its more link and
                                // arrow; a later non-empty result shows them again.
                                if (studentAdapter.getData().size() == 0) {
                                    tv_title5.setVisibility(View.GONE);
                                    tv_more2.setVisibility(View.GONE);
                                    iv_more2.setVisibility(View.GONE);
                                } else {
                                    tv_title5.setVisibility(View.VISIBLE);
                                    tv_more2.setVisibility(View.VISIBLE);
                                    iv_more2.setVisibility(View.VISIBLE);
                                }
                            } else {
                                ToastUtils.showLong(msg);
                            }
                        } catch (Exception e) {
                            ToastUtils.showLong("MainFragment getStudentData Error: " + e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Response<String> response) {
                        // Last step of the category chain, so a failure here only shows a toast.
                        ToastUtils.showLong(response.message());
                    }
                });
    }

    /**
     * 试听课程
     */
    private void getAuditionData() {
        // The audition request sends an empty JSON object, like the recommended and teacher
        // requests.
        JSONObject jsonObject = new JSONObject();
        OkGoHttp.getInstance().okGoPost(getContext(), "/course/rec/aud/list/v2",
                jsonObject, new OkGoHttp.OnNetResultListener() {
                    @Override
                    public void onSuccessful(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if ("0".equals(jsonObject.getString("code"))) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                List<JSONObject> list = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    list.add(jsonArray.getJSONObject(i));
                                }
                                auditionAdapter.setNewData(list);
                                // Only the heading is toggled for auditions, since this section
                                // has no more link.
                                if (auditionAdapter.getData().size() == 0) {
                                    tv_title3.setVisibility(View.GONE);
                                } else {
                                    tv_title3.setVisibility(View.VISIBLE);
                                }
                            } else {
                                ToastUtils.showLong(jsonObject.getString("msg"));
                            }
                        } catch (Exception e) {
                            ToastUtils.showLong("MainFragment getAuditionData Error: " + e.getMessage());
                        } finally {
                            // News is requested whatever the audition response was; onFailure does
                            // the same, so the news list loads even when this request fails.
                            getRealtimeData();//实时动态
                        }
                    }

                    @Override
                    public void onFailure(Response<String> response) {
                        ToastUtils.showLong(response.message());
                        getRealtimeData();//实时动态
                    }
                });
    }

    /**
     * 推荐课程
     */
    private void getRecommendData() {
        // First step of the chain recommended, teachers, auditions, news.
        JSONObject jsonObject = new JSONObject();
        OkGoHttp.getInstance().okGoPost(getContext(), "/course/rec/list/v2",
                jsonObject, new OkGoHttp.OnNetResultListener() {
                    @Override
                    public void onSuccessful(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if ("0".equals(jsonObject.getString("code"))) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                List<JSONObject> list = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    list.add(jsonArray.getJSONObject(i));
                                }
                                // Replaces all the recommended items at once; an empty list hides
                                // tv_title2 below.
                                recommendAdapter.setNewData(list);
                                if (recommendAdapter.getData().size() == 0) {
                                    tv_title2.setVisibility(View.GONE);
                                } else {
                                    tv_title2.setVisibility(View.VISIBLE);
                                }
                            } else {
                                ToastUtils.showLong(jsonObject.getString("msg"));
                            }
                        } catch (Exception e) {
                            ToastUtils.showLong("MainFragment getRecommendData Error: " + e.getMessage());
                        } finally {
                            // The teacher request starts in the finally block and in onFailure, so
                            // the chain continues after any outcome of this request.
                            getTeachersData();//老师风采
                        }
                    }

                    @Override
                    public void onFailure(Response<String> response) {
                        ToastUtils.showLong(response.message());
                        getTeachersData();//老师风采
                    }
                });
    }

    /**
     * 老师风采
     */
    private void getTeachersData() {
        // The teacher request also sends an empty body, and its response puts the items array
        // directly under data.
        JSONObject jsonObject = new JSONObject();
        OkGoHttp.getInstance().okGoPost(getContext(), "/other/teacher/style",
                jsonObject, new OkGoHttp.OnNetResultListener() {
                    @Override
                    public void onSuccessful(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if ("0".equals(jsonObject.getString("code"))) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                List<JSONObject> list = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    list.add(jsonArray.getJSONObject(i));
                                }
                                teacherAdapter.setNewData(list);
                                // An empty teacher list hides tv_title4, tv_more3 and iv_more3
                                // together, and a non-empty one shows them again.
                                if (teacherAdapter.getData().size() == 0) {
                                    tv_title4.setVisibility(View.GONE);
                                    tv_more3.setVisibility(View.GONE);
                                    iv_more3.setVisibility(View.GONE);
                                } else {
                                    tv_title4.setVisibility(View.VISIBLE);
                                    tv_more3.setVisibility(View.VISIBLE);
                                    iv_more3.setVisibility(View.VISIBLE);
                                }
                            } else {
                                ToastUtils.showLong(jsonObject.getString("msg"));
                            }
                        } catch (Exception e) {
                            ToastUtils.showLong("MainFragment getTeachersData Error: " + e.getMessage());
                        } finally {
                            // Moves the chain on to auditions after success or error; onFailure
                            // does the same for transport failures.
                            getAuditionData();//试听课程
                        }
                    }

                    @Override
                    public void onFailure(Response<String> response) {
                        ToastUtils.showLong(response.message());
                        getAuditionData();//试听课程
                    }
                });
    }
}
