/*
 * Shows the saved feedback for one live lesson. onCreate reads the lesson id from the "id" extra,
 * shows a loading dialog and calls request, which fetches this student's evaluations for that
 * lesson. The JSON reply is parsed into a list of Evaluation and handed to showEvaluations, which
 * sends each entry by its teacher type into the teacher or assistant panel. The dialog is
 * dismissed on both success and failure, and a non-zero response code leaves the panels as the
 * layout defines them.
 */
package com.briretix.tiantong.student.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.briretix.tiantong.student.R;
import com.briretix.tiantong.student.bean.BaseResponse;
import com.briretix.tiantong.student.bean.Evaluation;
import com.briretix.tiantong.student.config.UrlSet;
import com.briretix.tiantong.student.network.OkHttpControl;
import com.briretix.tiantong.student.utils.ShareUtil;
import com.briretix.tiantong.student.view.StarView;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leefeng.promptlibrary.PromptDialog;

public class EvaluationDetailsActivity extends AppCompatActivity {

    private static final String TAG = "EvaluationDetailsActivi";

    @BindView(R.id.go_back)
    ImageView goBack;

    @BindView(R.id.tv_assistant_time)
    TextView tv_assistant_time;

    @BindView(R.id.tv_teacher_time)
    TextView tv_teacher_time;

    @BindView(R.id.tv_teacher_name)
    TextView mTvTeacherName;
    @BindView(R.id.tv_assistant_name)
    TextView mTvAssistantName;
    @BindView(R.id.tv_teacher_conetent)
    TextView mTvTeacherContent;
    @BindView(R.id.tv_assitant_content)
    TextView mTvAssistantContent;
    @BindView(R.id.sv_teacher)
    StarView mStarTeacher;
    @BindView(R.id.sv_assistant)
    StarView mStarAssistant;

    @BindView(R.id.cl_teacher)
    ConstraintLayout mClTeacher;
    @BindView(R.id.cl_assistant)
    ConstraintLayout mClAssistant;

    /**
     * Created in onCreate before request runs, because both request callbacks dismiss it.
     */
    PromptDialog dialog;
    /**
     * Lesson id sent as liveId; getStringExtra gives null when the "id" extra is absent.
     */
    String id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation_details);
        ButterKnife.bind(this);
        dialog = new PromptDialog(this);
        id = getIntent().getStringExtra("id");
        // The loading dialog opens before the request starts so that either callback can close it.
        dialog.showLoading(getString(R.string.loading));
        request();
    }

    private void request() {
        Map<String, String> params = new HashMap<>();
        params.put("liveId",id);
        // The lesson id is paired with the current student's id from ShareUtil, so only this
        // student's feedback comes back.
        params.put("studentId", ShareUtil.getInstance().getId());
        OkHttpControl.getRequest(this, UrlSet.VIEW_FEEDBACK, params, null, new OkHttpControl.Callback() {
            @Override
            public void onFailed(Exception e) {
                e.printStackTrace();
                dialog.dismiss();
            }

            @Override
            public void onSuccess(String json) {
                Log.i(TAG, "onSuccess: "+json);
                dialog.dismiss();
                // The anonymous TypeToken subclass keeps the full generic type, so Gson builds
                // Evaluation objects inside the list rather than plain maps.
                Type type = new TypeToken<BaseResponse<List<Evaluation>>>() {
                }.getType();
                BaseResponse<List<Evaluation>> baseResponse = new Gson().fromJson(json,type);
                // Any code other than 0 returns silently after the dialog is gone, and no panel is
                // filled.
                if(baseResponse.getCode() != 0){
                    return;
                }
                List<Evaluation> list = baseResponse.getData();
                showEvaluations(list);
            }
        });
    }

    /**
     * A null or empty list changes nothing. Entries with teacher type 0 fill the teacher panel,
     * type 1 fills the assistant panel, and any other type is skipped. For example, a list with
     * types 0 and 1 fills both panels and shows the assistant one.
     */
    private void showEvaluations(List<Evaluation> list) {
        if(list == null || list.size() == 0){
            return;
        }
        // The assistant panel is made visible only when more than one entry came back. With a
        // single entry its visibility stays as the layout sets it.
        if(list.size() >1){
            mClAssistant.setVisibility(View.VISIBLE);
        }
        for(Evaluation item : list){
            int type = item.getTeacherType();
            if(type == 0){
                solveTeacher(item);
            }else if(type == 1){
                solveAssistant(item);
            }
        }
    }

    /**
     * Fills the assistant panel from one entry and shows the first ten characters of createTime. A
     * null createTime, or one shorter than ten characters, throws.
     */
    private void solveAssistant(Evaluation item) {
        if(item == null){
            return;
        }
        mTvAssistantName.setText(item.getTeacherName());
        mTvAssistantContent.setText(item.getContent());
        mStarAssistant.setSelectStar(item.getLevel());
        mStarAssistant.setCanClick(false);
        tv_assistant_time.setText(item.getCreateTime().substring(0,10));
    }

    /**
     * Mirrors solveAssistant for the teacher panel, with the same ten-character cut of createTime.
     */
    private void solveTeacher(Evaluation item) {
        if(item == null){
            return;
        }
        mTvTeacherName.setText(item.getTeacherName());
        mTvTeacherContent.setText(item.getContent());
        mStarTeacher.setSelectStar(item.getLevel());
        mStarTeacher.setCanClick(false);
        tv_teacher_time.setText(item.getCreateTime().substring(0,10));
    }

    /**
     * The back button closes the screen.
     */
    @OnClick(R.id.go_back)
    public void onViewClicked() {
        finish();
    }
}
