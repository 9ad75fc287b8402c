/*
 * Shows the student's personal center and routes its taps. After the layout is inflated and bound,
 * the name, school and avatar are filled from ShareUtil and the application's user info, and every
 * resume asks the server again for the unread message count and points total. All bound clicks go
 * through one onViewClicked switch, which opens an activity or a web page. The one exception is
 * the WeChat binding row: it fetches a QR code through the Rx API service and shows it in a popup.
 * The popup dims the host activity's window by lowering its alpha, and its dismiss listener
 * restores the alpha.
 */
package com.briretix.tiantong.student.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.briretix.plasoliveclassandroidsdk.util.Res;
import com.briretix.tiantong.student.MyApplication;
import com.briretix.tiantong.student.R;
import com.briretix.tiantong.student.activity.EditInfoActivity;
import com.briretix.tiantong.student.activity.MessageNoticeActivity;
import com.briretix.tiantong.student.activity.SettingActivity;
import com.briretix.tiantong.student.activity.WebActivity;
import com.briretix.tiantong.student.bean.QRCodeResp;
import com.briretix.tiantong.student.config.Constant;
import com.briretix.tiantong.student.config.UrlSet;
import com.briretix.tiantong.student.network.HttpClient;
import com.briretix.tiantong.student.network.OkHttpControl;
import com.briretix.tiantong.student.utils.QRCodeUtil;
import com.briretix.tiantong.student.utils.ShareUtil;
import com.briretix.tiantong.student.utils.ToastUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心
 */
public class PersonalCenterFragment extends Fragment {
    /**
     * Log tag used when printing the raw response of the message and points query.
     */
    private static final String TAG = "PersonalCenterFragment";
    /**
     * The view fields below are assigned by ButterKnife.bind in onCreateView, so they are null
     * until then and are set back to null when that binding is unbound.
     */
    @BindView(R.id.head_portrait)
    ImageView headPortrait;
    @BindView(R.id.cardView)
    CardView cardView;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.my_class)
    LinearLayout myClass;
    @BindView(R.id.my_collection)
    LinearLayout myCollection;
    @BindView(R.id.my_weekly_report)
    LinearLayout myWeeklyReport;
    @BindView(R.id.user_info)
    RelativeLayout userInfo;
    @BindView(R.id.wechat_binding)
    RelativeLayout wechatBinding;
    @BindView(R.id.teacher_sharing)
    RelativeLayout teacherSharing;
    @BindView(R.id.setting)
    RelativeLayout setting;
    @BindView(R.id.title_img)
    ImageView titleImg;
    @BindView(R.id.message)
    ImageView message;
    /**
     * Shows the points total, capped at the text "9999+" by newMessageCount.
     */
    @BindView(R.id.integral)
    TextView integral;
    /**
     * Unread-message badge; newMessageCount hides it when the count is zero.
     */
    @BindView(R.id.msg_count)
    TextView msgCount;
    @BindView(R.id.tvSchoolName)
    TextView tvSchoolName;
    /**
     * The latest QR popup. The close button's listener reads this field at click time, so it
     * dismisses whatever popup the field holds when clicked.
     */
    private PopupWindow window;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binding must happen here, before onActivityCreated and onResume touch the bound views.
        View view = inflater.inflate(R.layout.fragment_personal_center, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The name is set only when a stored student name exists. With user info present, the
        // English name is appended in parentheses, so name A and English name B show as "A (B)".
        // Without user info, only the stored name is shown.
        if (!TextUtils.isEmpty(ShareUtil.getInstance().getStudentName())) {
            if (MyApplication.getContextObject() != null && MyApplication.getContextObject().getUserInfo() != null) {
                name.setText(ShareUtil.getInstance().getStudentName() + " (" + MyApplication.getContextObject().getUserInfo().getEnglishName() + ")");
            } else {
                name.setText(ShareUtil.getInstance().getStudentName());
            }
        }

        // The school name is set only when the application's user info is available; otherwise the
        // layout's own text stays.
        if (MyApplication.getContextObject() != null && MyApplication.getContextObject().getUserInfo() != null) {
            tvSchoolName.setText(MyApplication.getContextObject().getUserInfo().getSchoolName());
        }
        String headUrl = ShareUtil.getInstance().getHeadUrl();
        // The avatar is loaded only for a non-empty URL; otherwise the layout's default image
        // stays.
        if (!TextUtils.isEmpty(headUrl)) {
            Glide.with(getContext()).load(headUrl).into(headPortrait);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume means the badge and points update after returning from any
        // screen this fragment opened, such as the message list.
        newMessageCount();
    }

    @OnClick({R.id.head_portrait, R.id.integral, R.id.message, R.id.my_class, R.id.my_collection, R.id.my_weekly_report, R.id.wechat_binding, R.id.teacher_sharing, R.id.setting})
    public void onViewClicked(View view) {
        // This shared intent is used only by the message and setting cases; the other cases build
        // their own or open a web page.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.head_portrait:
                startActivity(new Intent(getContext(), EditInfoActivity.class));
                break;
            case R.id.message:
                intent.setClass(getContext(), MessageNoticeActivity.class);
                startActivity(intent);
                break;
            case R.id.integral:
                WebActivity.showWebActivity(getContext(), Constant.Weburl.INTEGRAL_RECORD);
                break;
            case R.id.my_class:
                WebActivity.showWebActivity(getContext(), Constant.Weburl.MYCLASS);
                break;
            case R.id.my_collection:
                WebActivity.showWebActivity(getContext(), Constant.Weburl.MYCOLLECTION);
                break;
            case R.id.my_weekly_report:
                WebActivity.showWebActivity(getContext(), Constant.Weburl.WEEKLYNEWSPAPER);
                break;
            case R.id.wechat_binding:
                getQRImage();
                break;
            case R.id.teacher_sharing:
                WebActivity.showWebActivity(getContext(), Constant.Weburl.TEACHER_SHARE);
                break;
            case R.id.setting:
                intent.setClass(getContext(), SettingActivity.class);
                // If a SettingActivity is already in the task, CLEAR_TOP finishes the activities
                // above it instead of stacking another copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
        }
    }

    /**
     * Posts the stored student id to the message and integral query and updates the badge and
     * points only when the response code is "0". Any other code, parse error or failure leaves
     * both views as they were.
     */
    public void newMessageCount() {
        Map<String, String> map = new HashMap<>();
        // Prefixing with "" turns the id into the string value that the map requires.
        map.put("studentId", "" +ShareUtil.getInstance().getId());
        OkHttpControl.postRequest(getActivity(), UrlSet.QUERY_MESSAGE_AND_INTEGRAL, map, null, new OkHttpControl.Callback() {
            @Override
            public void onFailed(Exception e) {
                // Failures are only printed; the badge and points keep their previous values.
                e.printStackTrace();
            }

            @Override
            public void onSuccess(String result) {
                Log.i(TAG, "onSuccess: " + result);
                try {
                    JSONObject object = new JSONObject(result);
                    // optString yields an empty string when "code" is absent, so a missing code
                    // counts as a non-success response instead of throwing.
                    if (object.optString("code").equals("0")) {
                        // getJSONObject throws when "data" is missing or not an object, and that
                        // JSONException is caught below.
                        JSONObject jsonObject = object.getJSONObject("data");
                        // A missing messageCount becomes 0, which hides the badge.
                        int messageCount = jsonObject.optInt("messageCount");
                        msgCount.setText(String.valueOf(messageCount));
                        msgCount.setVisibility(messageCount > 0 ? View.VISIBLE : View.GONE);
                        int integralCount = jsonObject.optInt("integralCount",0);
                        // For example, 9999 shows "9999" and 12345 shows "9999+".
                        integral.setText(integralCount <= 9999 ? String.valueOf(integralCount) : "9999+");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取二维码
     */
    private void getQRImage() {
        // The request runs on the io scheduler and its result is delivered on the main thread.
        // AutoDispose ties the subscription to this fragment's lifecycle, so it is disposed when
        // the matching end event arrives and neither callback runs after that.
        HttpClient.INSTANCE.getApiService().getBindQrCode()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(data -> {
                    // A non-zero code, a null payload and a stream error all end in the same
                    // network-error toast, so the user cannot tell them apart.
                    if (data.getCode() == 0) {
                        QRCodeResp qrCode = data.getData();
                        if (qrCode != null) {
                            // The QR bitmap is 200dp square converted to pixels; on a screen with
                            // density 3 that is 600 by 600.
                            showPopupWindow(QRCodeUtil.createQRImage(qrCode.getUrl(), Res.dp2px(getContext(), 200), Res.dp2px(getContext(), 200)));
                        } else {
                            ToastUtil.show(getString(R.string.network_error));
                        }
                    } else {
                        ToastUtil.show(getString(R.string.network_error));
                    }
                }, e -> {
                    ToastUtil.show(getString(R.string.network_error));
                });
    }

    /**
     * 展示绑定微信二维码
     */
    private void showPopupWindow(Bitmap bitmap) {
        // Builds the popup content from its own layout; the close and qr_code views are looked up
        // inside it.
        View convertView = LayoutInflater.from(getContext()).inflate(R.layout.follow_public_account, null);
        ImageView close = convertView.findViewById(R.id.close);
        ImageView codeView = convertView.findViewById(R.id.qr_code);
        codeView.setImageBitmap(bitmap);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        // The popup spans the full width and wraps its content height.
        window = new PopupWindow(convertView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A focusable popup receives the back key, so pressing back dismisses it.
        window.setFocusable(true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The window is dimmed before the popup is shown. The dismiss listener below restores full
        // opacity, so every way of closing the popup undoes the dim, including the close button
        // and back.
        setBackgroundAlpha(0.5f);
        window.setContentView(convertView);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
        // Anchored to the activity's decor view and centered with zero offsets.
        window.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Sets the alpha of the whole activity window, where 0.5 is half transparent and 1 is opaque.
     * It requires the fragment to be attached, because it reads the window through getActivity.
     */
    public void setBackgroundAlpha(float bgAlpha) { //设置屏幕背景透明度
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }
}
