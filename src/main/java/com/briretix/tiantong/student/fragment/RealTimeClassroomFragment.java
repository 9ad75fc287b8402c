/*
 * Shows two pages of classes in a ViewPager, live classes and past classes, each a RecyclerView
 * inside a pull-to-refresh layout. Both pages load through requestData, which posts one list
 * request built from that tab's page counter (and, for past classes, the chosen time period). Its
 * callback appends the visible rows, updates the count header and the empty state, and advances
 * the counter. Tapping a live class fetches its members, asks for a signature and starts the
 * lesson through UpimeService; tapping a past class opens a web player, and its more button loads
 * favorite and feedback status for a bottom popup. A connectivity receiver, registered in
 * onCreateView and unregistered in onDestroy, stops the loading spinners when the network drops.
 */
package com.briretix.tiantong.student.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.briretix.data.User;

import com.briretix.tiantong.student.MyApplication;
import com.briretix.tiantong.student.R;
import com.briretix.tiantong.student.activity.EvaluationDetailsActivity;
import com.briretix.tiantong.student.activity.EvaluationTeacherActivity;
import com.briretix.tiantong.student.activity.ScheduleActivity;
import com.briretix.tiantong.student.activity.SelectTimePeriodActivity;
import com.briretix.tiantong.student.activity.WebActivity;
import com.briretix.tiantong.student.adapter.HistoryClassAdapter;
import com.briretix.tiantong.student.adapter.TodayMissionAdapter;
import com.briretix.tiantong.student.bean.BaseResponse;
import com.briretix.tiantong.student.bean.HistoryClassStatus;
import com.briretix.tiantong.student.bean.HistoryTimeBean;
import com.briretix.tiantong.student.bean.RealTimeClassBean;
import com.briretix.tiantong.student.bean.UpimeVideo;
import com.briretix.tiantong.student.bean.Video;
import com.briretix.tiantong.student.bean.extra.HistoryEvaluation;
import com.briretix.tiantong.student.bean.request.CollectionRequest;
import com.briretix.tiantong.student.bean.request.MemberBean;
import com.briretix.tiantong.student.config.Constant;
import com.briretix.tiantong.student.config.UrlSet;
import com.briretix.tiantong.student.network.HttpClient;
import com.briretix.tiantong.student.network.NetworkUtil;
import com.briretix.tiantong.student.network.OkHttpControl;
import com.briretix.tiantong.student.upime.UpimeService;
import com.briretix.tiantong.student.utils.GsonUtil;
import com.briretix.tiantong.student.utils.ShareUtil;
import com.briretix.tiantong.student.utils.TextStyleUtils;
import com.briretix.tiantong.student.utils.ToastUtil;
import com.briretix.tiantong.student.view.StateLayout;
import com.briretix.tiantong.student.view.ui.SpacesItemDecoration;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实时课堂/历史课堂
 */

public class RealTimeClassroomFragment extends Fragment {
    private static final String TAG = "RealTimeClassroomFragme";

    /**
     * Bound by ButterKnife in onCreateView. The title image switches tabs, the timetable image
     * opens the schedule, change_time opens the period picker and is visible only on the
     * past-classes tab, and curriculumCount shows the total count.
     */
    @BindView(R.id.title)
    ImageView title;
    @BindView(R.id.timetable)
    ImageView timetable;
    @BindView(R.id.class_viewPage)
    ViewPager classViewPage;
    @BindView(R.id.change_time)
    LinearLayout changeTime;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.curriculum_count)
    TextView curriculumCount;

    /**
     * Filled in onViewCreated from the two inflated page layouts rather than by ButterKnife,
     * because these views live inside the pager pages, not in the fragment's own layout.
     */
    private RecyclerView rvLiveClass = null;
    private RecyclerView rvHistoryClass = null;
    private StateLayout stateLayoutLiveClass = null;
    private StateLayout stateLayoutHistoryClass = null;

    /**
     * These values are sent as the isHistory field of the list request and choose which branch of
     * the response callback parses the reply.
     */
    private static final int LIVECLASS_TYPE = 0;      //实时课堂
    private static final int HISTORYCLASS_TYPE = 1;   //历史课堂
    /**
     * smartRefreshLayout1 wraps the live page and smartRefreshLayout2 the past page; their refresh
     * and load-more listeners are the only callers of requestData.
     */
    SmartRefreshLayout smartRefreshLayout1;
    SmartRefreshLayout smartRefreshLayout2;

    /**
     * Set by onPageSelected and by the title click, and read by the title click to decide which
     * page to switch to next.
     */
    private boolean isRealTimeClassroom = true;
    /**
     * Holds the two pages in pager order, live at index 0 and past at index 1; the PagerAdapter
     * takes its count and its views from this list.
     */
    private List<View> listViews = new ArrayList<>();   // Tab页面列表
    /**
     * Each adapter is built on the matching list below; requestData changes those lists and then
     * calls notifyDataSetChanged.
     */
    private TodayMissionAdapter timeAdapter;     //实时课堂
    HistoryClassAdapter historyClassAdapter;//历史课堂
    /**
     * The popup currently built by showPopupWindow; its item click listeners dismiss it through
     * this field, which is assigned before the popup is shown and so before any click.
     */
    private PopupWindow window;
    /**
     * The next page of each tab: pageNo for live classes, historyPageNo for past ones. A
     * pull-to-refresh resets its tab's number to 1, and load-more requests the number it holds.
     */
    private int pageNo = 1;
    private int historyPageNo = 1;
    /**
     * Only rows whose hideStatus is 0 are kept; each list is cleared when its tab's page counter
     * is 1.
     */
    private List<RealTimeClassBean.DataBean.ListBean> realTimeClasses = new ArrayList<>();
    private List<HistoryTimeBean.DataBean.ListBean> historyTimeClasses = new ArrayList<>();
    /**
     * Last parsed past-classes response, stored whatever its code; it stays null until the first
     * response, which is how onPageSelected knows to trigger the first load.
     */
    HistoryTimeBean historyTimeBean;
    /**
     * Period code sent with past-class requests: "1", "2" and "3" are the presets setDateText
     * labels, and "0" means a custom range in startTime and endTime. Those two are sent with every
     * past-class request and keep their last values after a preset is chosen.
     */
    private String timeType = "3";
    private String startTime = "";
    private String endTime = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // Inflated without a parent; ButterKnife then binds the annotated fields, and the network
        // receiver is registered here so onDestroy can balance it.
        View view = inflater.inflate(R.layout.fragment_real_time_classroom, null);
        ButterKnife.bind(this, view);
        initReceiver();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both pages come from the same layout, so each findViewById below is called on its own
        // page view to reach the right copy.
        View realView = View.inflate(getContext(), R.layout.layout_recycler_view, null);
        View historyView = View.inflate(getContext(), R.layout.layout_recycler_view, null);
        rvLiveClass = realView.findViewById(R.id.recyclerView);
        stateLayoutLiveClass = realView.findViewById(R.id.state);
        smartRefreshLayout1 = realView.findViewById(R.id.smartRefreshLayout);
        // A refresh resets the counter to 1 so the callback clears the old rows; without a network
        // the spinner is stopped at once and no request is sent.
        smartRefreshLayout1.setOnRefreshListener((refreshLayout) -> {
            if (NetworkUtil.isNetworkAvailable(getActivity())){
                pageNo = 1;
                requestData(smartRefreshLayout1,LIVECLASS_TYPE);
            } else {
                ToastUtil.show("无可用网络连接，请检查网络设置!");
                smartRefreshLayout1.finishRefresh();
            }
        });
        // Load-more requests whatever pageNo holds, which the previous successful callback already
        // moved past the last page received.
        smartRefreshLayout1.setOnLoadMoreListener((refreshLayout) ->
                requestData(smartRefreshLayout1,LIVECLASS_TYPE));
        // autoRefresh runs the refresh listener above, so the first live page loads as soon as the
        // view exists.
        smartRefreshLayout1.autoRefresh();
        rvHistoryClass = historyView.findViewById(R.id.recyclerView);
        stateLayoutHistoryClass = historyView.findViewById(R.id.state);
        smartRefreshLayout2 = historyView.findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout2.setOnRefreshListener((refreshLayout) -> {
            if (NetworkUtil.isNetworkAvailable(getActivity())){
                historyPageNo = 1;
                requestData(smartRefreshLayout2,HISTORYCLASS_TYPE);
            } else {
                ToastUtil.show(getString(R.string.network_error_fails));
                smartRefreshLayout2.finishRefresh();
            }
        });
        smartRefreshLayout2.setOnLoadMoreListener((refreshLayout) -> {
            requestData(smartRefreshLayout2,HISTORYCLASS_TYPE);
        });
        rvLiveClass.setLayoutManager(new LinearLayoutManager(getContext()));
        rvLiveClass.addItemDecoration(new SpacesItemDecoration(20));
        timeAdapter = new TodayMissionAdapter(getContext(), realTimeClasses);
        // Fetches the members of the tapped live class, converts each MemberBean to a User and
        // hands them to getLiveRoomSign. A non-zero code or an error is only logged, and
        // AutoDispose drops the result once the fragment reaches ON_DESTROY.
        timeAdapter.setOnItemOnClickListener(new TodayMissionAdapter.OnItemOnClickListener() {
            @Override
            public void onItemClick(RealTimeClassBean.DataBean.ListBean listBean) {
                HttpClient.INSTANCE.getApiService().classStudentList(listBean.getLiveId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(RealTimeClassroomFragment.this, Lifecycle.Event.ON_DESTROY)))
                        .subscribe(baseMembers -> {
                            if (baseMembers.getCode() == 0) {
                                Log.e("测试数据", "成功 " + baseMembers.getData().size() + "  \n" + baseMembers.getData());
                                ArrayList<User> users = new ArrayList<>();
                                for (MemberBean member : baseMembers.getData()) {
                                    users.add(member.toUser());
                                }
                                getLiveRoomSign(listBean,users);
                            }
                        }, throwable -> {
                            Log.e("测试数据", "" + throwable.toString());
                        });

            }
        });
        rvLiveClass.setAdapter(timeAdapter);

        rvHistoryClass.setLayoutManager(new LinearLayoutManager(getContext()));
        rvHistoryClass.addItemDecoration(new SpacesItemDecoration(20));
        historyClassAdapter = new HistoryClassAdapter(getContext(), historyTimeClasses);
        // The more button looks up the row by adapter position, fetches its favorite and feedback
        // status by record id, and shows the popup only for code 0; errors are ignored.
        historyClassAdapter.setOnItemClickMoreListener(new HistoryClassAdapter.OnItemClickMoreListener() {
            @Override
            public void onClickMore(int position, ImageView view) {
                HistoryTimeBean.DataBean.ListBean listBean = historyClassAdapter.getData().get(position);
                HttpClient.INSTANCE.getApiService().getFeeFavById(listBean.getId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(RealTimeClassroomFragment.this, Lifecycle.Event.ON_DESTROY)))
                        .subscribe(response -> {
                            if (response.getCode() == 0) {
                                showPopupWindow(view, listBean, response.getData());
                            }
                        }, throwable -> {
                        });
            }
        });
        historyClassAdapter.setOnItemClickListener(new HistoryClassAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String playUrl,String objectId) {
                getHistoryRoomSign(playUrl,objectId);
            }
        });
        rvHistoryClass.setAdapter(historyClassAdapter);
        listViews.add(realView);
        listViews.add(historyView);
        // Serves the two prebuilt page views: instantiateItem adds the view to the container and
        // returns the view itself as the key, which is why isViewFromObject compares by identity.
        PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return listViews.size();
            }

            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                container.addView(listViews.get(position));
                return listViews.get(position);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        };
        classViewPage.setAdapter(pagerAdapter);
        // Keeps the header in step with the visible page: title image, count label, the
        // time-period button and the empty state.
        classViewPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The live page reloads on every selection. Its count label starts from the local
                // list size, which counts only visible rows, until the request finishes and shows
                // the server total.
                if (position == 0) {
                    isRealTimeClassroom = true;
                    Drawable drawable = getActivity().getDrawable(R.mipmap.shishiketang);
                    title.setImageDrawable(drawable);
                    setClassCount(realTimeClasses.size());
                    changeTime.setVisibility(View.GONE);
                    // A non-empty adapter shows the count label and hides the empty state; an
                    // empty one does the reverse.
                    boolean isFlag = timeAdapter.getItemCount() > 0;
                    curriculumCount.setVisibility(isFlag ? View.VISIBLE : View.GONE);
                    stateLayoutLiveClass.setVisibility(isFlag ? View.GONE : View.VISIBLE);
                    if (smartRefreshLayout1 != null) {
                        smartRefreshLayout1.autoRefresh();
                    }
                } else if (position == 1) {
                    isRealTimeClassroom = false;
                    // The past page loads lazily, only while no response has been parsed yet;
                    // later selections show the rows already held.
                    if (historyTimeBean == null) {
                        smartRefreshLayout2.autoRefresh();
                    }
                    Drawable drawable = getActivity().getDrawable(R.mipmap.lishiketnag);
                    title.setImageDrawable(drawable);
                    setClassCount(historyTimeClasses.size());
                    boolean isFlag = historyClassAdapter.getItemCount() > 0;
                    changeTime.setVisibility(View.VISIBLE);
                    curriculumCount.setVisibility(isFlag ? View.VISIBLE : View.GONE);
                    stateLayoutHistoryClass.setVisibility(isFlag ? View.GONE : View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    //拉起视频会议页面
    private void getLiveRoomSign(RealTimeClassBean.DataBean.ListBean data, ArrayList<User> users) {
        // Builds a JSON description of a listener session for this class, posts it to
        // GET_SDK_SIGN, and on code "0" passes the returned data string as the sign, with the
        // member list, to startRealtimeLesson.
        if (data == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        String className = data.getClassName();
        int liveId = data.getLiveId();
        try {
            jsonObject.put("appType", "liveclassSDK");
            jsonObject.put("userType", "listener");
            jsonObject.put("meetingType", "public");
            jsonObject.put("mediaType", "video");
            jsonObject.put("meetingId", liveId);
            jsonObject.put("onClose", "back");
            // Both timestamps are sent divided by 1000.
            jsonObject.put("beginTime", data.getBeginTimestamp() / 1000);
            jsonObject.put("endTime", data.getEndTimestamp() / 1000);
            jsonObject.put("userName", MyApplication.getContextObject().getUserInfo().getStudentName());
            // The login name joins "listener_" and the stored id, for example id 42 gives
            // "listener_42"; recordAvator likewise joins "speaker_" and the teacher id.
            jsonObject.put("loginName", "listener_" + ShareUtil.getInstance().getId());
            jsonObject.put("recordAvator", "speaker_" + data.getTeacherId());
            jsonObject.put("topic", className);
            jsonObject.put("enableDelay", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The loading dialog is dismissed on both success and failure.
        PromptDialog promptDialog = new PromptDialog(getActivity());
        promptDialog.showLoading("请稍候...");
        OkHttpControl.postRequest(getActivity(), UrlSet.GET_SDK_SIGN, jsonObject.toString(), new OkHttpControl.Callback() {
            @Override
            public void onFailed(Exception e) {
                ToastUtil.show(e.getMessage());
                promptDialog.dismiss();
            }

            @Override
            public void onSuccess(String str) {
                promptDialog.dismiss();
                Log.i(TAG, "onSuccess: " + str);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(str);
                    FragmentActivity activity = getActivity();
                    // optString turns a numeric 0 into "0" as well, so either form of the code
                    // matches. The activity check keeps a late response from starting the lesson
                    // after the fragment is detached.
                    if (jsonObject.optString("code").equals("0") && activity != null) {
                        String sign = jsonObject.optString("data");
                        UpimeService.INSTANCE.startRealtimeLesson(activity,sign, users);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    //打开历史课堂回放页面
    private void getHistoryRoomSign(String playUrl, String objectId) {
        // Wraps the single play URL in an UpimeVideo with updateProgress set to true and
        // serializes it with Gson into ARG_VIDEO. Together with the landspace flag, this opens
        // WebActivity on Constant.Weburl.PLAY.
        UpimeVideo upimeVideo = new UpimeVideo();
        List<Video> list = new ArrayList<>();
        list.add(new Video(playUrl,3));
        upimeVideo.setList(list);
        HashMap<String,Boolean> optionMap = new HashMap<>();
        optionMap.put("updateProgress",true);
        upimeVideo.setOption(optionMap);
        String json = GsonUtil.GsonString(upimeVideo);
        Bundle bundle = new Bundle();
        bundle.putString("ARG_VIDEO", json);
        bundle.putBoolean("landspace",true);
        WebActivity.showWebActivity(getContext(), Constant.Weburl.PLAY,bundle);
    }

    /**
     * Sends one page request for either tab and, on the main callback, merges the rows into that
     * tab's list, updates the adapter, the count label and the empty state, and advances the tab's
     * counter when rows came back.
     */
    private void requestData(SmartRefreshLayout smartRefreshLayout,int type) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("isHistory", type);
            // Page number and page size are sent as strings, and the page number comes from the
            // counter of the tab being loaded.
            jsonObject.put("pageNo", (type == HISTORYCLASS_TYPE ? historyPageNo : pageNo) + "");
            jsonObject.put("pageSize", "10");
            jsonObject.put("timeType", 4);
            // JSONObject.put replaces an existing key, so for past classes the timeType put above
            // is overwritten by the chosen period.
            if (type == HISTORYCLASS_TYPE) {
                jsonObject.put("startTime", startTime);
                jsonObject.put("endTime", endTime);
                jsonObject.put("timeType", timeType);
            }
            jsonObject.put("studentId", ShareUtil.getInstance().getId() + "");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        OkHttpControl.postRequest(getActivity(), UrlSet.LIVEROOM_LIST, jsonObject.toString(), new OkHttpControl.Callback() {
            @Override
            public void onSuccess(String str) {
                Log.i(TAG, "onSuccess: " + str);
                // Both indicators are finished because the callback cannot tell whether a refresh
                // or a load-more started the request.
                smartRefreshLayout.finishLoadMore();
                smartRefreshLayout.finishRefresh();
                RealTimeClassBean realTimeClassBean;
                if (type == LIVECLASS_TYPE) {
                    realTimeClassBean = GsonUtil.GsonToBean(str, RealTimeClassBean.class);
                    if (realTimeClassBean.getCode() == 0) {
                        // Counter 1 means this is the first page of a refresh, so old rows are
                        // dropped before appending.
                        if (pageNo == 1) {
                            realTimeClasses.clear();
                        }
                        // Load-more stays enabled only when the server returned a full page of 10
                        // rows, counted before hidden rows are removed. For example, 10 rows with
                        // 3 hidden keeps it enabled, while 7 rows disables it.
                        smartRefreshLayout.setEnableLoadMore(realTimeClassBean.getData().getList().size() >= 10);
                        for (int i = 0; i < realTimeClassBean.getData().getList().size(); i++) {
                            if (realTimeClassBean.getData().getList().get(i).getHideStatus() == 0) {
                                realTimeClasses.add(realTimeClassBean.getData().getList().get(i));
                            }
                        }
                        // The header shows the server's total, not the number of rows in the list.
                        setClassCount(realTimeClassBean.getData().getTotal());
                        timeAdapter.notifyDataSetChanged();
                        boolean flag = timeAdapter.getItemCount() > 0;
                        // The empty message is set each time, and the visibility lines below
                        // decide whether it is seen.
                        stateLayoutLiveClass.showEmpty(R.string.empty_liveclass);
                        stateLayoutLiveClass.setVisibility(flag ? View.GONE : View.VISIBLE);
                        rvLiveClass.setVisibility(flag ? View.VISIBLE : View.GONE);
                        curriculumCount.setVisibility(flag ? View.VISIBLE : View.GONE);
                        // The page number advances whenever the server returned rows, hidden ones
                        // included, so load-more asks for the page after them and never repeats
                        // a page already shown.
                        if (!realTimeClassBean.getData().getList().isEmpty())
                            pageNo++;
                    } else {
                        getLiveClassFailed();
                    }
                } else if (type == HISTORYCLASS_TYPE) {
                    // The past-class response carries its code as a string, so it is compared with
                    // equals, while the live code is compared as an int.
                    historyTimeBean = GsonUtil.GsonToBean(str, HistoryTimeBean.class);
                    if (historyTimeBean.getCode().equals("0")) {
                        if (historyPageNo == 1) {
                            historyTimeClasses.clear();
                        }
                        smartRefreshLayout.setEnableLoadMore(historyTimeBean.getData().getList().size() >= 10);
                        for (int i = 0; i < historyTimeBean.getData().getList().size(); i++) {
                            if (historyTimeBean.getData().getList().get(i).getHideStatus() == 0) {
                                historyTimeClasses.add(historyTimeBean.getData().getList().get(i));
                            }
                        }
                        historyClassAdapter.notifyDataSetChanged();
                        setClassCount(historyTimeBean.getData().getTotal());
                        boolean flag = historyClassAdapter.getItemCount() > 0;
                        stateLayoutHistoryClass.showEmpty(R.string.empty_historyclass);
                        stateLayoutHistoryClass.setVisibility(flag ? View.GONE : View.VISIBLE);
                        rvHistoryClass.setVisibility(flag ? View.VISIBLE : View.GONE);
                        curriculumCount.setVisibility(flag ? View.VISIBLE : View.GONE);
                        if (!historyTimeBean.getData().getList().isEmpty()) {
                            historyPageNo++;
                        }
                    } else {
                        getHistoryClassFailed();
                    }
                }
            }

            @Override
            public void onFailed(Exception e) {
                // On failure the counter is not advanced, so the next load-more asks for the same
                // page again.
                smartRefreshLayout.finishLoadMore();
                smartRefreshLayout.finishRefresh();
                if (type == LIVECLASS_TYPE) {
                    getLiveClassFailed();
                } else if (type == HISTORYCLASS_TYPE) {
                    getHistoryClassFailed();
                }
                e.printStackTrace();
            }
        });
    }

    /**
     * Switches to the empty state only while the counter is still 1, that is, when nothing of the
     * current refresh has loaded; a failed load-more leaves the shown rows alone.
     */
    private void getLiveClassFailed() {
        if (pageNo == 1) {
            stateLayoutLiveClass.showEmpty(R.string.empty_liveclass);
            rvLiveClass.setVisibility(View.GONE);
            curriculumCount.setVisibility(View.GONE);
        }
    }

    private void getHistoryClassFailed() {
        if (historyPageNo == 1) {
            stateLayoutHistoryClass.showEmpty(R.string.empty_historyclass);
            rvHistoryClass.setVisibility(View.GONE);
            curriculumCount.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a bottom popup for one past class from its row and from its fetched favorite and
     * feedback status. A status of 1 changes the favorite or evaluation label before the listeners
     * are attached.
     */
    private void showPopupWindow(ImageView v, HistoryTimeBean.DataBean.ListBean dataBean, HistoryClassStatus data) {
        if (dataBean == null || data == null) return;
        int statisticsId = dataBean.getId();
        int liveId = dataBean.getLiveId();

        int collectionStatus = data.getFavorite();
        int evaluationStatus = data.getFeedback();

        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_history_class_more, null);
        TextView tvReport = contentView.findViewById(R.id.report);
        TextView tvEvaluation = contentView.findViewById(R.id.evaluation);
        TextView tvCollection = contentView.findViewById(R.id.collection);
        TextView tvCancel = contentView.findViewById(R.id.cancel);
        if (collectionStatus == 1) {
            tvCollection.setText("已收藏");
        }
        if (evaluationStatus == 1) {
            tvEvaluation.setText("已评价");
        }
        // The report opens only when user info is present, at a URL formed by inserting the live
        // id into Constant.Weburl.REPORT.
        tvReport.setOnClickListener(view -> {
            window.dismiss();
            MyApplication application = MyApplication.getContextObject();
            if (application.getUserInfo() == null) return;
            String url = String.format(Constant.Weburl.REPORT, liveId);
            WebActivity.showWebActivity(getContext(), url);
        });
        // Feedback 0 opens the evaluation form for a result under request code 8781, passing the
        // teacher data as JSON; feedback 1 opens the existing evaluation by live id; any other
        // value only dismisses the popup.
        tvEvaluation.setOnClickListener(view -> {
            window.dismiss();
            if (evaluationStatus == 0) {
                Intent intent = new Intent(getContext(), EvaluationTeacherActivity.class);
                HistoryEvaluation historyEvaluation = getHistoryEvaluation(dataBean, data);
                if (historyEvaluation == null) return;
                historyEvaluation.setLiveId(liveId);
                intent.putExtra("data", GsonUtil.GsonString(historyEvaluation));
                startActivityForResult(intent, 8781);
            } else if (evaluationStatus == 1) {
                Intent intent = new Intent(getContext(), EvaluationDetailsActivity.class);
                intent.putExtra("id", liveId + "");
                startActivity(intent);
            }
        });
        // Status 0 adds the favorite and any other value removes it. The reply is ignored, so the
        // new state appears only when the popup is rebuilt from a fresh status request.
        tvCollection.setOnClickListener(view -> {
            if (collectionStatus == 0) {
                collectionHistory(statisticsId, true, response -> {
                });
            } else {
                collectionHistory(statisticsId, false, response -> {
                });
            }
            window.dismiss();
        });
        tvCancel.setOnClickListener(view -> {
            window.dismiss();
        });
        // Full width and focusable, so a tap outside dismisses it; the transparent drawable gives
        // the popup the background it needs for that.
        window = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//要为popWindow设置一个背景才有效
        // The activity is dimmed to half alpha while the popup shows; the dismiss listener
        // restores full alpha on every dismissal path.
        setBackgroundAlpha(0.5f);
        window.setContentView(contentView);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
        window.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private HistoryEvaluation getHistoryEvaluation(HistoryTimeBean.DataBean.ListBean dataBean, HistoryClassStatus data) {
        if (dataBean == null || data == null) return null;
        int liveId = dataBean.getLiveId();
        int teacherId = data.getTeacherId();
        String teacherName = data.getTeacherName();
        return new HistoryEvaluation(liveId, teacherId, teacherName);
    }

    /**
     * Changes the alpha attribute of the host activity's window, so it needs the fragment to be
     * attached.
     */
    public void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = alpha;
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * Posts a CollectionRequest for the given record with the favorite flag. Without an explicit
     * event, AutoDispose ends the subscription at the lifecycle event matching the current state,
     * unlike the calls above, which wait for ON_DESTROY. Errors show a toast.
     */
    private void collectionHistory(int statisticsId, boolean favorite, Consumer<? super BaseResponse> onNext) {
        CollectionRequest request = new CollectionRequest(favorite, statisticsId, 3);
        HttpClient.INSTANCE.getApiService().collectionClass(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(onNext, throwable -> {
                    ToastUtil.show("网络异常");
                });
    }

    @OnClick({R.id.title, R.id.timetable, R.id.change_time})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title:
                // Switching the page with setCurrentItem also fires onPageSelected, which repeats
                // the title update and loads data as described there.
                if (isRealTimeClassroom) {
                    isRealTimeClassroom = false;
                    Drawable drawable = getActivity().getDrawable(R.mipmap.lishiketnag);
                    title.setImageDrawable(drawable);
                    classViewPage.setCurrentItem(1);
                    changeTime.setVisibility(View.VISIBLE);
                } else {
                    isRealTimeClassroom = true;
                    Drawable drawable = getActivity().getDrawable(R.mipmap.shishiketang);
                    title.setImageDrawable(drawable);
                    classViewPage.setCurrentItem(0);
                    changeTime.setVisibility(View.GONE);
                }
                break;
            case R.id.timetable:  //点击课程表
                // Ignores a click within 1000 ms of the last accepted one. For example, with the
                // last accepted click at 5000, a click at 5800 is ignored and one at 6100 opens
                // the schedule; lastClickTime starts at 0, so the first click always passes.
                long nowTime = System.currentTimeMillis();
                if (nowTime - lastClickTime > 1000) {
                    lastClickTime = nowTime;
                    startActivity(new Intent(getContext(), ScheduleActivity.class));
                }
                break;
            case R.id.change_time:
                // Request code 293 routes the chosen period back into onActivityResult.
                Intent intent = new Intent(getContext(), SelectTimePeriodActivity.class);
                startActivityForResult(intent, 293);
                break;
        }
    }

    private long lastClickTime = 0L;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent value) {
        super.onActivityResult(requestCode, resultCode, value);
        // A one-character result is a preset period code; anything longer is a "start,end" pair.
        // For example, "1-2,3-4" sets startTime "1-2" and endTime "3-4", and setDateText shows
        // "1.2-3.4".
        if (requestCode == 293 && resultCode == 1) { //选择日期
            String result = value.getStringExtra("time");
            // An empty result (nothing chosen) keeps the current period.
            if (TextUtils.isEmpty(result)) return;
            if (result.length() == 1) {
                timeType = result;
                setDateText(timeType);
            } else {
                timeType = "0";
                startTime = result.split(",")[0];
                endTime = result.split(",")[1];
                setDateText(timeType);
            }
            // autoRefresh runs the past page's refresh listener, which resets historyPageNo to 1,
            // so the list is reloaded for the new period.
            smartRefreshLayout2.autoRefresh();
        } else if (requestCode == 8781 && resultCode == 373) {  //更新历史课堂列表
            if (value.getBooleanExtra("isRefresh", false)) {
                smartRefreshLayout2.autoRefresh();
            }
        }
    }

    @OnClick(R.id.tv_time)
    public void onViewClicked() {
    }

    //网络监听
    BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo gprs = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // When no mobile network info exists, the decision rests on Wi-Fi alone.
            if (gprs != null) { //如果开启移动网络
                if (!gprs.isConnected() && !wifi.isConnected()) {  //并且WiFi没网
                    netWorkDisConnected();
                }
            } else { // 如果没开开启移动网络
                if (!wifi.isConnected()) {
                    netWorkDisConnected();
                }
            }
        }
    };

    /**
     * Registered on the host activity for the connectivity-change action, and unregistered in
     * onDestroy.
     */
    private void initReceiver(){
        IntentFilter intentFilter  = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        getActivity().registerReceiver(netReceiver,intentFilter);
    }

    /**
     * Stops all four spinners so that no refresh or load-more stays running after the connection
     * is lost.
     */
    private void netWorkDisConnected(){
        ToastUtil.show("网络已断开", Gravity.CENTER);
        smartRefreshLayout1.finishRefresh();
        smartRefreshLayout1.finishLoadMore();
        smartRefreshLayout2.finishRefresh();
        smartRefreshLayout2.finishLoadMore();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The field is set to null after unregistering, so the unregister call runs at most once.
        if (netReceiver != null) {
            getActivity().unregisterReceiver(netReceiver);
            netReceiver = null;
        }
    }

    /**
     * timeType must be a decimal integer string, because parseInt throws on anything else. Codes 1
     * to 3 show a preset label, 0 shows the custom range with dashes turned into dots, and any
     * other number leaves the text unchanged.
     */
    private void setDateText(String timeType) {
        if (TextUtils.isEmpty(timeType)) return;
        int type = Integer.parseInt(timeType);
        switch (type) {
            case 1: //今天
                tvTime.setText(getString(R.string.today));
                break;
            case 2: //这周
                tvTime.setText(getString(R.string.this_week));
                break;
            case 3: //这个月
                tvTime.setText(getString(R.string.this_month));
                break;
            case 0:
                tvTime.setText(startTime.replaceAll("-",".") + "-" + endTime.replaceAll("-","."));
                break;
        }
    }

    /**
     * Fills the total_class format with the count and styles it through TextStyleUtils with the
     * class_started color.
     */
    private void setClassCount(int count){
        String result = String.format(getString(R.string.total_class),count);
        curriculumCount.setText(TextStyleUtils.setRichText(result,R.color.class_started));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the live page whenever the fragment resumes with that page showing, for example
        // after returning from a lesson or another activity.
        if (classViewPage.getCurrentItem() == 0 && smartRefreshLayout1 != null) {
            smartRefreshLayout1.autoRefresh();
        }
    }

}
