/*
 * Collects star ratings and written feedback for a lesson's teacher, and for its assistant when
 * there is one, and submits them. initView parses the lesson from the intent and sets up the two
 * RateViews. Tapping submit runs checkEvaluation, then submitEvaluation sends the requests built
 * by getEvaluation. When every request succeeds, evaluationSuccess returns result code 373 with
 * isRefresh set to true and closes the screen. The network calls run on an io thread, results
 * arrive on the main thread, and the subscription is disposed with the activity lifecycle.
 */
package com.briretix.tiantong.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.briretix.tiantong.student.R;
import com.briretix.tiantong.student.bean.BaseResponse;
import com.briretix.tiantong.student.bean.extra.HistoryEvaluation;
import com.briretix.tiantong.student.bean.request.EvaluationRequest;
import com.briretix.tiantong.student.network.HttpClient;
import com.briretix.tiantong.student.utils.GsonUtil;
import com.briretix.tiantong.student.utils.ToastUtil;
import com.briretix.tiantong.student.view.RateView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

public class EvaluationTeacherActivity extends AppCompatActivity {

    private static final String TAG = "EvaluationTeacherActivi";
    @BindView(R.id.go_back)
    ImageView goBack;
    @BindView(R.id.rv_teacher)
    RateView mRvTeacher;
    @BindView(R.id.rv_assistant)
    RateView mRvAssistant;

    /**
     * Set only by initView. getEvaluation reads it with no null check, so submitting depends on
     * the "data" extra having been present.
     */
    HistoryEvaluation mHistoryEvaluation;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation_teacher);
        ButterKnife.bind(this);
        new PromptDialog(this);
        initView();
    }

    private void initView() {
        // Expects the lesson as a JSON string in the "data" extra. When that extra is missing or
        // empty, the titles stay unset and mHistoryEvaluation stays null.
        String data = getIntent().getStringExtra("data");
        if(TextUtils.isEmpty(data)){
            return;
        }
        Log.i(TAG, "initView: "+data);
        // GsonUtil turns the JSON extra into the lesson that supplies names, ids and liveId.
        mHistoryEvaluation = GsonUtil.GsonToBean(data, HistoryEvaluation.class);
        String assistant = mHistoryEvaluation.getAssistant();
        // An empty assistant name hides the assistant rating view. checkEvaluation later tests that
        // visibility.
        if(TextUtils.isEmpty(assistant)){
            mRvAssistant.setVisibility(View.GONE);
        }else{
            mRvAssistant.setVisibility(View.VISIBLE);
            mRvAssistant.setTitle("评价"+assistant);
        }
        mRvTeacher.setTitle("评价"+mHistoryEvaluation.getTeacherName());
    }

    /**
     * 提交评价
     */
    private void submitEvaluation(){
        // Sends the ratings from getEvaluation one after another: the teacher's, then the
        // assistant's when the lesson has one.
        List<EvaluationRequest> requests = getEvaluation();
        // concatMap subscribes to each request only after the previous one completes, so the order
        // stays teacher first, then assistant. An error stops the remaining requests and goes to
        // onError.
        Observable.fromIterable(requests)
                .concatMap(request -> HttpClient.INSTANCE.getApiService().addFeedBack(request))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(new Observer<BaseResponse<Boolean>>() {
                    // Counts responses with code 0. With an assistant, requests.size() is 2: the
                    // first success makes saved 1 and the second makes it 2, which triggers
                    // evaluationSuccess.
                    private int saved;

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse<Boolean> booleanBaseResponse) {
                        // Only code 0 counts as success, and the page closes once every rating is
                        // saved. Any other code neither shows a toast nor closes the page.
                        if(booleanBaseResponse.getCode() == 0 && ++saved == requests.size()){
                            evaluationSuccess();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every failure, from either request, ends up as this single toast, and
                        // the screen stays open.
                        ToastUtil.show("评价失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Builds the teacher request first, then the assistant request only when the assistant name is
     * non-empty. This is the same test initView uses to show that view. Both requests carry the
     * same liveId.
     */
    private List<EvaluationRequest> getEvaluation() {
        List<EvaluationRequest> list = new ArrayList<>();
        int teacherSize = mRvTeacher.getRateSize();
        int liveId = mHistoryEvaluation.getLiveId();
        String teacherEvaluate = mRvTeacher.getEvaluate();
        list.add(new EvaluationRequest(mHistoryEvaluation.getTeacherId(),liveId,teacherSize,teacherEvaluate));
        if(!TextUtils.isEmpty(mHistoryEvaluation.getAssistant())){
            int assistantSize = mRvAssistant.getRateSize();
            String assistantEvaluate = mRvAssistant.getEvaluate();
            list.add(new EvaluationRequest(mHistoryEvaluation.getAssistantId(),liveId,assistantSize,assistantEvaluate));
        }
        return list;
    }

    /**
     * 评价成功 返回结果通知刷新并关闭页面
     */
    private void evaluationSuccess() {
        Intent intent = new Intent();
        intent.putExtra("isRefresh",true);
        // The calling screen receives code 373 and the isRefresh flag, and can reload its list.
        setResult(373,intent);
        finish();
    }

    /**
     * Back and submit share one handler that switches on the clicked view's id.
     */
    @OnClick({R.id.go_back, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.go_back:
                finish();
                break;
            case R.id.tv_submit:
                // Submission goes ahead only after checkEvaluation passes.
                if(checkEvaluation()){
                    submitEvaluation();
                }
                break;
        }
    }

    /**
     * Stops submission until the teacher, and the assistant when shown, has both text and a
     * non-zero star count, and shows a toast naming what is missing.
     */
    private boolean checkEvaluation() {
        // Checks run in order: text before stars, and teacher before assistant. Only the first
        // missing item is reported.
        if(TextUtils.isEmpty(mRvTeacher.getEvaluate())){
            ToastUtil.show("请评价老师");
            return false;
        }
        if(mRvTeacher.getRateSize() == 0){
            ToastUtil.show("请选择星级");
            return false;
        }
        // The assistant is checked only when its view is visible, which matches initView's choice.
        if(mRvAssistant.getVisibility() == View.VISIBLE){
            if(TextUtils.isEmpty(mRvAssistant.getEvaluate())){
                ToastUtil.show("请评价老师");
                return false;
            }
            if(mRvAssistant.getRateSize() == 0){
                ToastUtil.show("请选择星级");
                return false;
            }
        }
        return true;
    }
}
