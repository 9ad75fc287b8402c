package com.briretix.tiantong.student.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.briretix.tiantong.student.R;
import com.briretix.tiantong.student.adapter.MessageTitleAdapter;
import com.briretix.tiantong.student.bean.MessageBean;
import com.briretix.tiantong.student.bean.MessageListBean;
import com.briretix.tiantong.student.bean.request.HasReadMessageReq;
import com.briretix.tiantong.student.bean.request.OneClickReadReq;
import com.briretix.tiantong.student.config.UrlSet;
import com.briretix.tiantong.student.network.HttpClient;
import com.briretix.tiantong.student.network.OkHttpControl;
import com.briretix.tiantong.student.utils.GsonUtil;
import com.briretix.tiantong.student.utils.ShareUtil;
import com.briretix.tiantong.student.view.StateLayout;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MessageNoticeActivity extends AppCompatActivity {

    /*消息通知界面*/
    private static final String TAG = "MessageNoticeActivity";
    private static final int SCORE_TYPE = 1;
    private static final int HOMEWORK_TYPE = 2;
    private static final int SHARE_TYPE = 3;
    private static final int TEACHER_TYPE = 4;
    private static final int OTHERS_TYPE = 5;
    @BindView(R.id.go_back)
    ImageView goBack;
    @BindView(R.id.title)
    ImageView title;
    @BindView(R.id.integral_msg_count)
    TextView integralMsgCount;
    @BindView(R.id.integral_msg_layout)
    RelativeLayout integralMsgLayout;
    @BindView(R.id.line1)
    View line1;
    @BindView(R.id.scoreRv)
    RecyclerView scoreRv;
    @BindView(R.id.homework_msg_count)
    TextView homeworkMsgCount;
    @BindView(R.id.homework_msg_layout)
    RelativeLayout homeworkMsgLayout;
    @BindView(R.id.line2)
    View line2;
    @BindView(R.id.homeworkRv)
    RecyclerView homeworkRv;
    @BindView(R.id.share_msg_count)
    TextView shareMsgCount;
    @BindView(R.id.share_msg_layout)
    RelativeLayout shareMsgLayout;
    @BindView(R.id.line3)
    View line3;
    @BindView(R.id.shareRv)
    RecyclerView shareRv;
    @BindView(R.id.teacher_msg_count)
    TextView teacherMsgCount;
    @BindView(R.id.teacher_msg_layout)
    RelativeLayout teacherMsgLayout;
    @BindView(R.id.line4)
    View line4;
    @BindView(R.id.teacherRv)
    RecyclerView teacherRv;
    @BindView(R.id.other_msg_count)
    TextView otherMsgCount;
    @BindView(R.id.other_msg_layout)
    RelativeLayout otherMsgLayout;
    @BindView(R.id.line5)
    View line5;
    @BindView(R.id.othersRv)
    RecyclerView othersRv;
    @BindView(R.id.tvScore)
    TextView tvScore;
    @BindView(R.id.tvHomework)
    TextView tvHomework;
    @BindView(R.id.tvShare)
    TextView tvShare;
    @BindView(R.id.tvTeacher)
    TextView tvTeacher;
    @BindView(R.id.tvOthers)
    TextView tvOthers;
    @BindView(R.id.stateLayout)
    StateLayout stateLayout;
    @BindView(R.id.tvReadAll)
    TextView tvReadAll;
    MessageTitleAdapter scoreAdapter;
    MessageTitleAdapter homeworkAdapter;
    MessageTitleAdapter shareAdapter;
    MessageTitleAdapter teacherAdapter;
    MessageTitleAdapter othersAdapter;
    List<MessageListBean> integralMsgList;
    List<MessageListBean> homeworkMsgList;
    List<MessageListBean> shareMsgList;
    List<MessageListBean> teacherMsgList;
    List<MessageListBean> otherMsgList;
    private int totalScoreUnRead;
    private int totalHomeworkUnRead;
    private int totalShareUnRead;
    private int totalTeacherUnRead;
    private int totalOthersUnRead;
    //当前展示的记录类型
    private int currentType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_notice);
        ButterKnife.bind(this);
        initRecyclerView();
        initData(MessageNoticeActivity.this);
    }

    private void initRecyclerView() {
        //初始化rv
        scoreRv.setLayoutManager(new LinearLayoutManager(this));

        homeworkRv.setLayoutManager(new LinearLayoutManager(this));

        shareRv.setLayoutManager(new LinearLayoutManager(this));

        teacherRv.setLayoutManager(new LinearLayoutManager(this));

        othersRv.setLayoutManager(new LinearLayoutManager(this));

        integralMsgList = new ArrayList<>();
        homeworkMsgList = new ArrayList<>();
        shareMsgList = new ArrayList<>();
        teacherMsgList = new ArrayList<>();
        otherMsgList = new ArrayList<>();

        scoreAdapter = new MessageTitleAdapter(MessageNoticeActivity.this, integralMsgList, false);
        homeworkAdapter = new MessageTitleAdapter(MessageNoticeActivity.this, homeworkMsgList, false);
        shareAdapter = new MessageTitleAdapter(MessageNoticeActivity.this, shareMsgList, false);
        teacherAdapter = new MessageTitleAdapter(MessageNoticeActivity.this, teacherMsgList, true);
        othersAdapter = new MessageTitleAdapter(MessageNoticeActivity.this, otherMsgList, false);
        scoreRv.setAdapter(scoreAdapter);
        homeworkRv.setAdapter(homeworkAdapter);
        shareRv.setAdapter(shareAdapter);
        teacherRv.setAdapter(teacherAdapter);
        othersRv.setAdapter(othersAdapter);

        MessageTitleAdapter.OnItemClickListener itemClickListener = new MessageTitleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(MessageTitleAdapter adapter, int position) {
                readMessage(adapter, position);
            }
        };
        scoreAdapter.setOnItemClickListener(itemClickListener);
        homeworkAdapter.setOnItemClickListener(itemClickListener);
        shareAdapter.setOnItemClickListener(itemClickListener);
        teacherAdapter.setOnItemClickListener(itemClickListener);
        othersAdapter.setOnItemClickListener(itemClickListener);
    }


    private void initData(Context context) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("studentId", ShareUtil.getInstance().getId());
        OkHttpControl.getRequest(context, UrlSet.PAGE_NEWS, paramsMap, null, new OkHttpControl.Callback() {
            @Override
            public void onFailed(Exception e) {
                e.printStackTrace();
                // As with no messages: the first tab is chosen and shows its empty state.
                showScoreMessage();
            }

            @Override
            public void onSuccess(String result) {

                Log.i(TAG, "onSuccess: " + result);
                MessageBean messageBean = GsonUtil.GsonToBean(result, MessageBean.class);
                if (messageBean.getCode() == 0 && messageBean.getData() != null && messageBean.getData().size() != 0) { //有消息
                    for (int i = 0; i < messageBean.getData().size(); i++) {
                        int messageType = messageBean.getData().get(i).getMessageType();
                        if (messageType == SCORE_TYPE) { //积分记录
                            totalScoreUnRead = messageBean.getData().get(i).getUnreadNum();
                            initUnReadCount(totalScoreUnRead, integralMsgCount, integralMsgList, messageBean.getData().get(i).getList(), scoreAdapter);
                        }
                        if (messageType == HOMEWORK_TYPE) { //作业记录
                            totalHomeworkUnRead = messageBean.getData().get(i).getUnreadNum();
                            initUnReadCount(totalHomeworkUnRead, homeworkMsgCount, homeworkMsgList, messageBean.getData().get(i).getList(), homeworkAdapter);

                        }
                        if (messageType == SHARE_TYPE) { //成长分享
                            totalShareUnRead = messageBean.getData().get(i).getUnreadNum();
                            initUnReadCount(totalShareUnRead, shareMsgCount, shareMsgList, messageBean.getData().get(i).getList(), shareAdapter);
                        }
                        if (messageType == TEACHER_TYPE) { //教师留言
                            totalTeacherUnRead = messageBean.getData().get(i).getUnreadNum();
                            initUnReadCount(totalTeacherUnRead, teacherMsgCount, teacherMsgList, messageBean.getData().get(i).getList(), teacherAdapter);
                        }
                        if (messageType == OTHERS_TYPE) { //其他记录
                            totalOthersUnRead = messageBean.getData().get(i).getUnreadNum();
                            initUnReadCount(totalOthersUnRead, otherMsgCount, otherMsgList, messageBean.getData().get(i).getList(), othersAdapter);
                        }
                    }
                    if (integralMsgList.size() != 0) {//根据消息数量，初始显示哪个消息栏
                        showScoreMessage();
                    } else if (homeworkMsgList.size() != 0) {
                        showHomeworkMessage();
                    } else if (shareMsgList.size() != 0) {
                        showShareMessage();
                    } else if (teacherMsgList.size() != 0) {
                        showTeacherMessage();
                    } else if (otherMsgList.size() != 0) {
                        showOthersMessage();
                    } else {
                        showScoreMessage();
                    }
                } else {
                    showScoreMessage();
                }
            }
        });
    }


    @OnClick(R.id.go_back)
    public void onViewClicked() {
        finish();
    }

    @OnClick({R.id.integral_msg_layout,
            R.id.homework_msg_layout, R.id.share_msg_layout,
            R.id.teacher_msg_layout, R.id.other_msg_layout,
            R.id.tvReadAll
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.integral_msg_layout://积分记录
                showScoreMessage();
                break;
            case R.id.homework_msg_layout://作业
                showHomeworkMessage();
                break;
            case R.id.share_msg_layout://成长分享
                showShareMessage();
                break;
            case R.id.teacher_msg_layout://老师留言
                showTeacherMessage();
                break;
            case R.id.other_msg_layout://其他
                showOthersMessage();
                break;
            case R.id.tvReadAll:
                readAll(currentType);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);//结果传给父activity
        finish();
    }

    /**
     * 判断此消息项是否有消息,并显示或隐藏recyclerView
     * 没有消息时显示空状态图片
     */
    private void showDefaultImage(MessageTitleAdapter adapter, RecyclerView rv) {
        boolean isVisible = adapter.getItemCount() > 0;
        int visibility = isVisible ? View.GONE : View.VISIBLE;
        rv.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        stateLayout.setEmptyImage(R.drawable.empty_message);
        stateLayout.showEmpty(R.string.no_message);
        stateLayout.setVisibility(visibility);
    }

    private void showScoreMessage() {
        allLayoutInit();
        tvScore.setTextColor(getResources().getColor(R.color.message_color_selected));
        integralMsgLayout.setBackgroundColor(Color.parseColor("#C9E9F7"));
        line1.setVisibility(View.VISIBLE);
        //直接展示数据
        scoreRv.setVisibility(View.VISIBLE);
        //显示默认图片
        currentType = SCORE_TYPE;
        showDefaultImage(scoreAdapter, scoreRv);
    }

    private void showHomeworkMessage() {
        allLayoutInit();
        tvHomework.setTextColor(getResources().getColor(R.color.message_color_selected));
        homeworkMsgLayout.setBackgroundColor(Color.parseColor("#C6E8F7"));
        line2.setVisibility(View.VISIBLE);
        homeworkRv.setVisibility(View.VISIBLE);
        currentType = HOMEWORK_TYPE;
        showDefaultImage(homeworkAdapter, homeworkRv);
    }

    private void showShareMessage() {
        allLayoutInit();
        tvShare.setTextColor(getResources().getColor(R.color.message_color_selected));
        shareMsgLayout.setBackgroundColor(Color.parseColor("#D3EEF9"));
        line3.setVisibility(View.VISIBLE);
        shareRv.setVisibility(View.VISIBLE);
        currentType = SHARE_TYPE;
        showDefaultImage(shareAdapter, shareRv);
    }

    private void showTeacherMessage() {
        allLayoutInit();
        tvTeacher.setTextColor(getResources().getColor(R.color.message_color_selected));
        teacherMsgLayout.setBackgroundColor(Color.parseColor("#DDF2FB"));
        line4.setVisibility(View.VISIBLE);
        teacherRv.setVisibility(View.VISIBLE);
        currentType = TEACHER_TYPE;
        showDefaultImage(teacherAdapter, teacherRv);
    }

    private void showOthersMessage() {
        allLayoutInit();
        tvOthers.setTextColor(getResources().getColor(R.color.message_color_selected));
        otherMsgLayout.setBackgroundColor(Color.parseColor("#E2F4FB"));
        line5.setVisibility(View.VISIBLE);
        othersRv.setVisibility(View.VISIBLE);
        currentType = OTHERS_TYPE;
        showDefaultImage(othersAdapter, othersRv);
    }


    /**
     * 所有的消息项布局初始化
     */
    private void allLayoutInit() {
        homeworkMsgLayout.setBackgroundColor(getResources().getColor(R.color.white));
        integralMsgLayout.setBackgroundColor(getResources().getColor(R.color.white));
        shareMsgLayout.setBackgroundColor(getResources().getColor(R.color.white));
        teacherMsgLayout.setBackgroundColor(getResources().getColor(R.color.white));
        otherMsgLayout.setBackgroundColor(getResources().getColor(R.color.white));
        line1.setVisibility(View.GONE);
        line2.setVisibility(View.GONE);
        line3.setVisibility(View.GONE);
        line4.setVisibility(View.GONE);
        line5.setVisibility(View.GONE);
        scoreRv.setVisibility(View.GONE);
        homeworkRv.setVisibility(View.GONE);
        shareRv.setVisibility(View.GONE);
        teacherRv.setVisibility(View.GONE);
        othersRv.setVisibility(View.GONE);
        tvScore.setTextColor(getResources().getColor(R.color.message_color_normal));
        tvHomework.setTextColor(getResources().getColor(R.color.message_color_normal));
        tvShare.setTextColor(getResources().getColor(R.color.message_color_normal));
        tvTeacher.setTextColor(getResources().getColor(R.color.message_color_normal));
        tvOthers.setTextColor(getResources().getColor(R.color.message_color_normal));
    }

    private void processMessageCount(int unreadCount, TextView msgCountTextView) {
        if (unreadCount > 0) {
            msgCountTextView.setVisibility(View.VISIBLE);
            msgCountTextView.setText(unreadCount <= 99 ? String.valueOf(unreadCount) : "99+");
        } else {
            msgCountTextView.setVisibility(View.GONE);
        }
    }

    public void processMessage(int type) {
        switch (type) {
            case SCORE_TYPE: {
                totalScoreUnRead--;
                processMessageCount(totalScoreUnRead, integralMsgCount);
            }
            break;
            case HOMEWORK_TYPE: {
                totalHomeworkUnRead--;
                processMessageCount(totalHomeworkUnRead, homeworkMsgCount);
            }
            break;
            case SHARE_TYPE: {
                totalShareUnRead--;
                processMessageCount(totalShareUnRead, shareMsgCount);
            }
            break;
            case TEACHER_TYPE: {
                totalTeacherUnRead--;
                processMessageCount(totalTeacherUnRead, teacherMsgCount);
            }
            break;
            case OTHERS_TYPE: {
                totalOthersUnRead--;
                processMessageCount(totalOthersUnRead, otherMsgCount);
            }
            break;
        }
    }

    public void readMessage(MessageTitleAdapter adapter, int pos) {
        if (adapter.getData() != null && adapter.getData().size() != 0) {
            MessageListBean bean = adapter.getData().get(pos);
            if (!bean.hasNotRead()) {
                return;
            }
            int type = bean.getType();
            List<Integer> ids = new ArrayList<>();
            ids.add(bean.getId());
            HttpClient.INSTANCE.getApiService().hasReadMessage(new HasReadMessageReq(ids))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                    .subscribe(response -> {
                        Log.e(TAG, type + "  " + response.toString());
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            int code = jsonObject.optInt("code");
                            if (code == 0) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        processMessage(type);
                                        bean.setStatus(1);
                                        adapter.notifyItemChanged(pos);
                                    }
                                });
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "读取失败" + response.toString());
                        }
                    }, e -> {
                        Log.e(TAG, type + "读取失败");
                    });
        }
    }

    private void readAll(int type) {
        if (!hasUnReadMessage(type)) {
            return;
        }
        OneClickReadReq request = new OneClickReadReq();
        request.type = type;
        HttpClient.INSTANCE.getApiService().oneClickRead(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(response -> {
                    if (response.getCode() == 0) {
                        updateMessageAndUI(type);
                    } else {
                        Log.e(TAG, "一键已读失败");
                    }
                }, e -> {
                    Log.e(TAG, "一键已读失败");
                });
    }

    private boolean hasUnReadMessage(int type) {
        switch (type) {
            case SCORE_TYPE:
                return totalScoreUnRead > 0;
            case HOMEWORK_TYPE:
                return totalHomeworkUnRead > 0;
            case SHARE_TYPE:
                return totalShareUnRead > 0;
            case TEACHER_TYPE:
                return totalTeacherUnRead > 0;
            case OTHERS_TYPE:
                return totalOthersUnRead > 0;
            default:
                return false;
        }
    }

    private void updateMessageAndUI(int type) {
        switch (type) {
            case SCORE_TYPE:
                updateMessage(integralMsgCount, scoreAdapter, integralMsgList);
                totalScoreUnRead = 0;
                break;
            case HOMEWORK_TYPE:
                updateMessage(homeworkMsgCount, homeworkAdapter, homeworkMsgList);
                totalHomeworkUnRead = 0;
                break;
            case SHARE_TYPE:
                updateMessage(shareMsgCount, shareAdapter, shareMsgList);
                totalShareUnRead = 0;
                break;
            case TEACHER_TYPE:
                updateMessage(teacherMsgCount, teacherAdapter, teacherMsgList);
                totalTeacherUnRead = 0;
                break;
            case OTHERS_TYPE:
                updateMessage(otherMsgCount, othersAdapter, otherMsgList);
                totalOthersUnRead = 0;
                break;
        }
    }

    private void updateMessage(TextView msgCountTextView,
                               MessageTitleAdapter adapter, List<MessageListBean> list) {
        for (MessageListBean bean : list) {
            if (bean.hasNotRead()) {
                bean.setStatus(1);
            }
        }
        adapter.notifyDataSetChanged();
        msgCountTextView.setText("0");
        msgCountTextView.setVisibility(View.GONE);
    }

    private void initUnReadCount(int totalUnReadCount, TextView textView,
                                 List<MessageListBean> oldList, List<MessageListBean> newList,
                                 MessageTitleAdapter adapter) {
        if (totalUnReadCount > 0) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(totalUnReadCount <= 99 ? String.valueOf(totalUnReadCount) : "99+");
        }
        oldList.addAll(newList);
        adapter.notifyDataSetChanged();
    }
}
