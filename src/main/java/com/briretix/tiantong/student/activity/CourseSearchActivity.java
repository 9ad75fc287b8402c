/*
 * Searches courses by the keyword in editText. The intent's "type" extra chooses the source: 0
 * posts to the newest-joined endpoint, and 1 queries the recent-study endpoint. A successful reply
 * replaces the matching list, sets item and collection listeners on its adapter, and attaches that
 * adapter or refreshes it. Item type 1 opens course details with the raw item JSON. Item type 2
 * asks getCourseUrl for a signed play URL and then opens VideoActivity. A collection click posts a
 * favorite request and, on success, runs the same search again.
 */
package com.briretix.tiantong.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.briretix.tiantong.student.R;
import com.briretix.tiantong.student.adapter.CurriculumListAdapter;
import com.briretix.tiantong.student.bean.JoinBean;
import com.briretix.tiantong.student.config.UrlSet;
import com.briretix.tiantong.student.network.OkHttpControl;
import com.briretix.tiantong.student.utils.GsonUtil;
import com.briretix.tiantong.student.utils.ShareUtil;
import com.briretix.tiantong.student.utils.ToastUtil;
import com.briretix.tiantong.student.view.ui.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//查找课程
public class CourseSearchActivity extends AppCompatActivity {


    private static final String TAG = "CourseSearchActivity";
    @BindView(R.id.go_back)
    ImageView goBack;
    @BindView(R.id.editText)
    EditText editText;
    @BindView(R.id.search)
    ImageView search;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Each list is the backing data of one adapter below. The request methods change these lists
     * in place, so the adapters keep their references.
     */
    private List<JoinBean.DataBean> joinList;
    private List<JoinBean.DataBean> recentStudyList;
    private CurriculumListAdapter joinAdapter;
    private CurriculumListAdapter recentStudyAdapter;
    private PromptDialog dialog;
    /**
     * This is set from the intent on each search click and also passed by the collection listeners
     * to deleteCollect.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With pan mode the keyboard shifts the window instead of resizing it, so the results list
        // keeps its size.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_course_search);
        ButterKnife.bind(this);
        dialog = new PromptDialog(this);
        recyclerView.addItemDecoration(new SpacesItemDecoration(20));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        joinList = new ArrayList<>();
        recentStudyList = new ArrayList<>();
        joinAdapter = new CurriculumListAdapter(this, joinList);
        recentStudyAdapter = new CurriculumListAdapter(this, recentStudyList);

    }

    @OnClick({R.id.go_back, R.id.search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.go_back:
                finish();
                break;
            case R.id.search:
                // The extra defaults to 0. Values other than 0 and 1 send no request at all.
                type = getIntent().getIntExtra("type",0);
                if (type ==0){
                    requestJoin();
                }else if (type ==1){
                    requestRecentStudy();
                }

                break;
        }
    }

    //最近学习
    private void requestRecentStudy() {
        Map<String, String> params = new HashMap<>();
        // The keyword is sent exactly as typed, and it may be empty.
        params.put("require", editText.getText().toString());
        params.put("studentId", ShareUtil.getInstance().getId());
        OkHttpControl.getRequest(CourseSearchActivity.this, UrlSet.PAGE_RECENT, params, null, new OkHttpControl.Callback() {

            @Override
            public void onFailed(Exception e) {
                e.printStackTrace();

            }

            @Override
            public void onSuccess(String response) {
                Log.i(TAG, "onSuccess: " + response);
                JoinBean joinBean = GsonUtil.GsonToBean(response, JoinBean.class);
                // Only code "0" changes the list. Any other code leaves the previous results on
                // screen without a message.
                if (joinBean.getCode().equals("0")) {
                    // clear followed by addAll replaces the old results rather than appending to
                    // them.
                    recentStudyList.clear();
                    recentStudyList.addAll(joinBean.getData());
                    recentStudyAdapter.setOnItemOnClickListener(new CurriculumListAdapter.OnItemOnClickListener() {
                        @Override
                        public void onItemClick(int itemType, int pos) {
                            if (itemType == 1) {
                                try {
                                    // The raw response is parsed again so the item at pos is
                                    // forwarded as the server sent it, not as the bean. For
                                    // example, pos 2 sends data[2].
                                    JSONArray arr = new JSONObject(response).optJSONArray("data");
                                    JSONObject data = new JSONObject(arr.get(pos).toString());
                                    Intent intent = new Intent(CourseSearchActivity.this, CourseDetailsActivity.class);
                                    intent.putExtra("data", data.toString());
                                    startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else if (itemType == 2) {
                                // recordId and id of the bean at pos are turned into strings by
                                // concatenation with "".
                                getCourseUrl(joinBean.getData().get(pos).getRecordId() + "", joinBean.getData().get(pos).getId() + "");

                            }
                        }
                    });

                    recentStudyAdapter.setOnCollectionClickListener(new CurriculumListAdapter.OnCollectionClickListener() {
                        @Override
                        public void onCollection(int pos) {
                            // The list position itself, as a string, becomes troveId.
                            deleteCollect(pos + "", type);
                        }
                    });
                    // The first successful search attaches its adapter. Later searches only call
                    // notifyDataSetChanged on their own adapter.
                    if (recyclerView.getAdapter() == null) {
                        recyclerView.setAdapter(recentStudyAdapter);
                    } else {
                        recentStudyAdapter.notifyDataSetChanged();
                    }
                }

            }
        });
    }

    //最新加入
    private void requestJoin() {
        JSONObject jsonObject = new JSONObject();  //存储参数
        try {
            jsonObject.put("studentId", ShareUtil.getInstance().getId());
            // condition is fixed at 1 for every newest-joined search.
            jsonObject.put("condition", 1);
            jsonObject.put("require", editText.getText().toString());



        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only this search shows a loading dialog; requestRecentStudy shows none.
        dialog.showLoading("加载中...");
        OkHttpControl.postRequest(CourseSearchActivity.this, UrlSet.PAGE_NEW, jsonObject.toString(), new OkHttpControl.Callback() {
            @Override
            public void onSuccess(String response) {
                Log.i(TAG, "onSuccess: " + response);
                // The dialog closes before parsing, so it is gone whatever the code value turns
                // out to be.
                dialog.dismissImmediately();
                JoinBean joinBean = GsonUtil.GsonToBean(response, JoinBean.class);
                if (joinBean.getCode().equals("0")) {
                    joinList.clear();
                    joinList.addAll(joinBean.getData());
                    joinAdapter.setOnItemOnClickListener(new CurriculumListAdapter.OnItemOnClickListener() {
                        @Override
                        public void onItemClick(int itemType, int pos) {
                            if (itemType == 1) {
                                try {
                                    JSONArray arr = new JSONObject(response).optJSONArray("data");
                                    JSONObject data = new JSONObject(arr.get(pos).toString());
                                    Intent intent = new Intent(CourseSearchActivity.this, CourseDetailsActivity.class);
                                    intent.putExtra("data", data.toString());
                                    startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else if (itemType == 2) {
                                getCourseUrl(joinBean.getData().get(pos).getRecordId() + "", joinBean.getData().get(pos).getId() + "");

                            }
                        }
                    });

                    joinAdapter.setOnCollectionClickListener(new CurriculumListAdapter.OnCollectionClickListener() {
                        @Override
                        public void onCollection(int pos) {
                            deleteCollect(pos + "", type);
                        }
                    });
                    if (recyclerView.getAdapter() == null) {
                        recyclerView.setAdapter(joinAdapter);
                    } else {
                        joinAdapter.notifyDataSetChanged();
                    }

                }

            }

            @Override
            public void onFailed(Exception e) {
                e.printStackTrace();
                dialog.dismissImmediately();


            }
        });

    }

    private void deleteCollect(String troveId, int type) {
        JSONObject jsonObject = new JSONObject();  //存储参数
        try {
            jsonObject.put("studentId", ShareUtil.getInstance().getId());
            jsonObject.put("troveId", troveId);
            // "0" is sent as type whatever the method's type argument is. That argument only
            // decides which search runs again afterwards.
            jsonObject.put("type", "0");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpControl.postRequest(CourseSearchActivity.this, UrlSet.FAVORITE, jsonObject.toString(), new OkHttpControl.Callback() {
            @Override
            public void onSuccess(String response) {
                Log.i(TAG, "onSuccess: " + response);
                JSONObject reply = null;
                try {
                    reply = new JSONObject(response);
                    if (reply.optString("code").equals("0")) {
                        // On code "0", type 0 runs requestJoin again, and any other value runs
                        // requestRecentStudy.
                        if (type == 0) {
                            requestJoin();
                        } else {
                            requestRecentStudy();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailed(Exception e) {
                e.printStackTrace();

            }
        });

    }

    //获取课程播放地址
    private void getCourseUrl(String recordId, String id) {
        // recordId is sent for signing. id is forwarded to VideoActivity.
        JSONObject jsonObject = new JSONObject();  //存储参数
        try {
            jsonObject.put("appType", "player");
            jsonObject.put("recordId", recordId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This local dialog hides the field of the same name, so each call gets its own loading
        // dialog.
        PromptDialog dialog = new PromptDialog(this);
        dialog.showLoading("请稍候...");
        OkHttpControl.postRequest(CourseSearchActivity.this, UrlSet.GET_SDK_SIGN, jsonObject.toString(), new OkHttpControl.Callback() {

            @Override
            public void onFailed(Exception e) {
                ToastUtil.show(e.getMessage());
                dialog.dismissImmediately();

            }

            @Override
            public void onSuccess(String response) {
                dialog.dismissImmediately();
                Log.i(TAG, "onSuccess: " + response);

                //跳转播放页
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optString("code").equals("0")) {
                        Intent intent = new Intent(CourseSearchActivity.this, VideoActivity.class);
                        // The reply's data string is passed as the play url, and the item id goes
                        // along as "id".
                        intent.putExtra("url", jsonObject.optString("data"));
                        intent.putExtra("id", id);
                        startActivity(intent);

                    } else {

                        // A non-"0" code shows a generic load-failure toast instead of the server
                        // message.
                        ToastUtil.show("加载失败");

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
