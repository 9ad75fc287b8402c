/*
 * Shows one of two course lists for the signed-in student, picked by the type argument: courses
 * the student joined, fetched by POST, or recently studied courses, fetched by GET. Each time the
 * fragment resumes it requests its list again. On a response with code "0" it replaces the backing
 * list, binds the adapter's click listeners to that response, and attaches or refreshes the
 * adapter. A tap either opens the course details screen or asks the server for a player address
 * and opens the video screen. Removing a favourite posts to the server and, on success, reloads
 * the same list.
 */
package com.briretix.tiantong.student.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.briretix.tiantong.student.R;
import com.briretix.tiantong.student.activity.CourseDetailsActivity;
import com.briretix.tiantong.student.activity.VideoActivity;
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

public class CurriculumFragment extends Fragment {


    /**
     * Bound by ButterKnife in onCreateView, so it is null until the view exists.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private static final String TAG = "CurriculumFragment";

    /**
     * Reset from the arguments in onCreateView, so the value set by the constructor is not the one
     * relied on.
     */
    private int type = 0;
    /**
     * Only the adapter that matches type is ever attached to the RecyclerView; the other one stays
     * idle.
     */
    private CurriculumListAdapter joinAdapter;
    private List<JoinBean.DataBean> joinList;

    private CurriculumListAdapter recentStudyAdapter;
    private List<JoinBean.DataBean> recentStudyList;
    /**
     * Loading indicator for the joined-courses request only; getCourseUrl uses its own.
     */
    private PromptDialog dialog;

    /**
     * Used when the system recreates the fragment; onCreateView takes the type from the arguments.
     */
    public CurriculumFragment() {
    }

    /**
     * Type 0 shows the joined courses and type 1 the recently studied ones. It is fixed for the
     * life of the instance and kept in the arguments, so a recreated fragment shows the same list.
     */
    public CurriculumFragment(int type) {
        this.type = type;
        Bundle arguments = new Bundle();
        arguments.putInt("type", type);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requireArguments throws IllegalStateException when no arguments were set, so the
        // fragment must carry a "type" argument, as the int constructor provides.
        type = requireArguments().getInt("type");
        View view = View.inflate(getContext(), R.layout.layout_commodity_list, null);
        ButterKnife.bind(this, view);
        dialog = new PromptDialog(getActivity());
        // Both lists are rebuilt with each new view, and the adapters keep these same list
        // objects. The callbacks fill them with clear and addAll instead of replacing them, so
        // notifyDataSetChanged shows the new rows.
        joinList = new ArrayList<>();
        recentStudyList = new ArrayList<>();
        joinAdapter = new CurriculumListAdapter(getContext(), joinList);
        recentStudyAdapter = new CurriculumListAdapter(getContext(), recentStudyList);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        // Called once per created view, so the spacing decoration is added once to each new
        // RecyclerView.
        recyclerView.addItemDecoration(new SpacesItemDecoration(20));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is fetched again on every resume, so it refreshes after returning from the
        // details or video screen; a type other than 0 or 1 loads nothing.
        if (type == 0) {
            requestJoin();
        } else if (type == 1) {
            requestRecentStudy();
        }
    }

    //    我加入我就读
    private void requestJoin() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("studentId", ShareUtil.getInstance().getId());
            obj.put("condition", 1);
            obj.put("require", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Dismissed in both callbacks, so the indicator does not stay up after a failed request.
        dialog.showLoading("加载中...");
        OkHttpControl.postRequest(getActivity(), UrlSet.PAGE_NEW, obj.toString(), new OkHttpControl.Callback() {
            @Override
            public void onFailed(Exception e) {
                e.printStackTrace();
                dialog.dismissImmediately();
            }

            @Override
            public void onSuccess(String response) {
                Log.i(TAG, "onSuccess: " + response);
                dialog.dismissImmediately();
                JoinBean joinBean = GsonUtil.GsonToBean(response, JoinBean.class);
                // Any other code leaves the current list and adapter unchanged.
                if (joinBean.getCode().equals("0")) {
                    // The list is replaced, not appended, so repeated resumes do not duplicate
                    // rows.
                    joinList.clear();
                    joinList.addAll(joinBean.getData());
                    //监听1是进入课程详情界面2是直接调用sdk加载课程
                    joinAdapter.setOnItemOnClickListener(new CurriculumListAdapter.OnItemOnClickListener() {
                        @Override
                        public void onItemClick(int clickType, int position) {

                            if (clickType == 1) {
                                try {
                                    // Passes the item as the server sent it rather than the parsed
                                    // bean. A parse error or a position past the array is caught
                                    // and only printed.
                                    JSONArray jsonArray = new JSONObject(response).optJSONArray("data");
                                    JSONObject jsonObject = new JSONObject(jsonArray.get(position).toString());
                                    Intent intent = new Intent(getContext(), CourseDetailsActivity.class);
                                    intent.putExtra("data", jsonObject.toString());
                                    startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (clickType == 2) {
                                // The record id is sent to the player-address request, and the
                                // course id is handed on to the video screen.
                                getCourseUrl(joinBean.getData().get(position).getRecordId() + "", joinBean.getData().get(position).getId() + "");
                            }
                        }
                    });
                    //删除课程监听
                    joinAdapter.setOnCollectionClickListener(new CurriculumListAdapter.OnCollectionClickListener() {
                        @Override
                        public void onCollection(int id) {
//                           调用删除课程接口，并刷新列表
                            deleteCollect(id + "", type);
                        }
                    });
                    // The first successful load attaches the adapter; later loads only refresh it,
                    // which relies on the adapter already set being this one.
                    if (recyclerView.getAdapter() == null) {
                        recyclerView.setAdapter(joinAdapter);
                    } else {
                        joinAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * The type parameter picks which list to reload and shadows the field. The "type" value in the
     * request body is a fixed string and is unrelated to it.
     */
    private void deleteCollect(String id, int type) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("studentId", ShareUtil.getInstance().getId() + "");
            obj.put("troveId", id);
            obj.put("type", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpControl.postRequest(getActivity(), UrlSet.FAVORITE, obj.toString(), new OkHttpControl.Callback() {
            @Override
            public void onFailed(Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onSuccess(String response) {
                Log.i(TAG, "onSuccess: " + response);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.optString("code");
                    // Only a "0" code triggers a reload; otherwise the list keeps showing the
                    // removed item.
                    if (code.equals("0")) {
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
        });
    }


    //获取sdk的播放地址
    private void getCourseUrl(String id, String lessonId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appType", "player");
            jsonObject.put("recordId", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A local dialog that shadows the field, so this request has its own indicator.
        PromptDialog dialog = new PromptDialog(getActivity());
        dialog.showLoading("请稍候...");
        OkHttpControl.postRequest(getActivity(), UrlSet.GET_SDK_SIGN, jsonObject.toString(), new OkHttpControl.Callback() {
            @Override
            public void onFailed(Exception e) {
                // A failure shows the exception's message as a toast, while a non-zero code shows
                // a fixed message instead.
                ToastUtil.show(e.getMessage());
                dialog.dismissImmediately();
            }

            @Override
            public void onSuccess(String response) {
                dialog.dismissImmediately();
                Log.i(TAG, "onSuccess: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.optString("code");
                    if (code.equals("0")) {
                        Intent intent = new Intent(getContext(), VideoActivity.class);
                        // The response's "data" string is used as the playback address; the
                        // lessonId parameter becomes the "id" extra.
                        intent.putExtra("url", jsonObject.optString("data"));
                        intent.putExtra("id", lessonId);
                        startActivity(intent);
                    } else {
                        ToastUtil.show("加载失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //    我最近学习
    private void requestRecentStudy() {
        // Sent as request parameters on a GET, unlike the JSON body used for the joined list.
        Map<String, String> map = new HashMap<>();
        map.put("require", "");
        map.put("studentId", ShareUtil.getInstance().getId() + "");
        // No loading indicator is shown for this request, and a failure is only printed.
        OkHttpControl.getRequest(getContext(), UrlSet.PAGE_RECENT, map, null, new OkHttpControl.Callback() {
            @Override
            public void onFailed(Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onSuccess(String response) {
                Log.i(TAG, "onSuccess: " + response);
                JoinBean joinBean = GsonUtil.GsonToBean(response, JoinBean.class);
                if (joinBean.getCode().equals("0")) {
                    recentStudyList.clear();
                    recentStudyList.addAll(joinBean.getData());
                    //监听1是进入课程详情界面2是直接调用sdk加载课程
                    recentStudyAdapter.setOnItemOnClickListener(new CurriculumListAdapter.OnItemOnClickListener() {
                        @Override
                        public void onItemClick(int clickType, int position) {

                            if (clickType == 1) {

                                try {
                                    JSONArray jsonArray = new JSONObject(response).optJSONArray("data");
                                    JSONObject jsonObject = new JSONObject(jsonArray.get(position).toString());
                                    Intent intent = new Intent(getContext(), CourseDetailsActivity.class);
                                    intent.putExtra("data", jsonObject.toString());
                                    startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else if (clickType == 2) {
                                // Uses the same mapping as the joined list: record id to the
                                // server, course id to the video screen.
                                getCourseUrl(joinBean.getData().get(position).getRecordId() + "", joinBean.getData().get(position).getId() + "");
                            }
                        }
                    });
                    //删除课程监听
                    recentStudyAdapter.setOnCollectionClickListener(new CurriculumListAdapter.OnCollectionClickListener() {
                        @Override
                        public void onCollection(int id) {
//                           调用删除课程接口，并刷新列表
                            deleteCollect(id + "", type);
                        }
                    });
                    // With type 1 the recent-study adapter is the only one attached, so the else
                    // branch refreshes the adapter actually on screen.
                    if (recyclerView.getAdapter() == null) {
                        recyclerView.setAdapter(recentStudyAdapter);
                    } else {
                        recentStudyAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }
}
