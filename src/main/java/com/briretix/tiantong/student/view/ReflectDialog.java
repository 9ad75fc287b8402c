/*
 * Modal feedback dialog: the user types a message and taps send, which posts it through the shared
 * API client and closes the dialog whatever the outcome.
 */
package com.briretix.tiantong.student.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.briretix.tiantong.student.R;
import com.briretix.tiantong.student.bean.request.FeedbackReq;
import com.briretix.tiantong.student.network.HttpClient;
import com.briretix.tiantong.student.utils.ToastUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class ReflectDialog extends Dialog {
    private EditText et_reflect;
    private TextView send;
    private Context context;

    public ReflectDialog(Context context) {
        super(context);
        this.context = context;
        initView();
        // Tapping outside does not close it, and the transparent window background lets the
        // layout's own background define the visible shape.
        setCanceledOnTouchOutside(false);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void initView() {
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_reflect);

        et_reflect = findViewById(R.id.et_describe);
        send = findViewById(R.id.send);

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = et_reflect.getText().toString();
                // Empty input only shows a toast saying the feedback cannot be empty, and sends
                // nothing.
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.show("反馈内容不能为空哦");
                    return;
                }

                FeedbackReq req = new FeedbackReq();
                req.msg = content;
                // The request runs on an IO thread and the callbacks on the main thread, where
                // dismiss must be called; success and failure both just close the dialog with no
                // further message.
                HttpClient.INSTANCE.getApiService().userFeedback(req)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(result -> dismiss(), throwable -> dismiss());
            }
        });
    }
}
