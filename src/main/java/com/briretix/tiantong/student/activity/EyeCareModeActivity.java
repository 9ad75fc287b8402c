/*
 * Runs the eye-care screen, with a switch that turns the mode on and off and a bottom popup that
 * sets a usage limit of one to five hours. onCreate restores the switch from the stored
 * "EYE_PROTECT" flag and forces it on when MyService shows up among the running services. It also
 * registers a receiver for the service's ".text" action, which refreshes the usage label from
 * ShareUtil. Picking a duration stores it in minutes and starts MyService with the label text.
 * Turning the switch off stops the service and zeroes the stored time.
 */
package com.briretix.tiantong.student.activity;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.briretix.tiantong.student.R;
import com.briretix.tiantong.student.service.MyService;
import com.briretix.tiantong.student.utils.ShareUtil;
import com.briretix.tiantong.student.view.SwitchButton;

import java.util.List;

/**
 * 护眼模式
 */
public class EyeCareModeActivity extends AppCompatActivity {

    @BindView(R.id.switchButton)
    SwitchButton switchButton;
    @BindView(R.id.using_length)
    TextView usingLength;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.limited_duration_use)
    RelativeLayout limitedDurationUse;
    @BindView(R.id.go_back)
    ImageView goBack;
    @BindView(R.id.theEyecareTime)
    CardView theEyecareTime;

    private PopupWindow window;
    private View layoutView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutView = LayoutInflater.from(this).inflate(R.layout.activity_eye_care_mode, null);
        setContentView(layoutView);
        ButterKnife.bind(this);
        boolean eyeProtect = ShareUtil.getInstance().getBoolean("EYE_PROTECT", false);
        // The listener is not attached until later in onCreate, so this call and the forced
        // setChecked(true) below only restore the UI state. Neither one stops the service or
        // writes the flag.
        switchButton.setChecked(eyeProtect);
        if (switchButton.isChecked()) {
            theEyecareTime.setVisibility(View.VISIBLE);
            usingLength.setText(ShareUtil.getInstance().getEyesModel());
        } else {
            theEyecareTime.setVisibility(View.GONE);
        }
        // A running service wins over the stored flag, so the switch shows on even if
        // "EYE_PROTECT" was saved as false.
        if (isServiceWork(this, "com.briretix.tiantong.student.service.MyService")) {
            switchButton.setChecked(true);
            usingLength.setText(ShareUtil.getInstance().getEyesModel());
            theEyecareTime.setVisibility(View.VISIBLE);
        }
        // Turning the mode on only shows the card; the service starts only once a duration is
        // picked. Turning it off stops the service, resets the stored minutes to 0 and clears both
        // labels.
        switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(boolean isChecked) {
                if (isChecked) {
                    theEyecareTime.setVisibility(View.VISIBLE);
                    usingLength.setText("");
                } else {
                    theEyecareTime.setVisibility(View.GONE);
                    usingLength.setText("");
                    stopService(new Intent(EyeCareModeActivity.this, MyService.class));
                    ShareUtil.getInstance().saveEyesProtectedTime(0);
                    time.setText("");
                }
                ShareUtil.getInstance().putBoolean("EYE_PROTECT", isChecked);
            }
        });
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.briretix.tiantong.student.service.MyService.text");
        // The matching unregisterReceiver is in onDestroy, so the two calls must stay paired.
        registerReceiver(broadcastReceiver, intentFilter);
        // The value is stored in minutes and integer-divided back to hours; for example, 180 gives
        // "3小时". A value of 0 means no limit is set, and the label stays as it is in the layout.
        int eyesProtectedTime = ShareUtil.getInstance().getEyesProtectedTime();
        if (eyesProtectedTime != 0) {
            time.setText(eyesProtectedTime / 60 + "小时");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This releases the receiver registered in onCreate, so it gets no broadcasts after the
        // activity is gone.
        unregisterReceiver(broadcastReceiver);
    }

    /**
     * The field is initialised when the activity is constructed, so it is already non-null when
     * onCreate registers it.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each broadcast re-reads the text from ShareUtil instead of reading the intent.
            usingLength.setText(ShareUtil.getInstance().getEyesModel());
        }
    };

    @OnClick({R.id.go_back, R.id.limited_duration_use})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.go_back:
                finish();
                break;
            case R.id.limited_duration_use:
                showPopupWindow();
                break;
            default:
                break;
        }
    }

    /**
     * Maps each of the five popup items to a whole number of hours; clicks on any other id are
     * ignored.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.one_hour) {
                setDuration(1);
            } else if (view.getId() == R.id.two_hour) {
                setDuration(2);
            } else if (view.getId() == R.id.three_hour) {
                setDuration(3);
            } else if (view.getId() == R.id.four_hour) {
                setDuration(4);
            } else if (view.getId() == R.id.five_hour) {
                setDuration(5);
            }

        }
    };

    /**
     * For example, choosing two hours shows "2小时", stores 120 minutes and starts the service with
     * "2小时". The label must be set before start(), because start() reads it back.
     */
    private void setDuration(int duration) {
        if (window != null) {
            // window is null until the popup has been shown once.
            window.dismiss();
        }
        time.setText(duration + "小时");
        ShareUtil.getInstance().saveEyesProtectedTime(duration * 60);
        start(time.getText().toString());
    }

    // 服务
    private void start(String timeText) {
        // The same text is persisted under "EYE_PROTECT_TIME" and sent to the service as the
        // "time" extra.
        ShareUtil.getInstance().putString("EYE_PROTECT_TIME", timeText);
        Intent startIntent = new Intent(this, MyService.class);
        startIntent.putExtra("time", timeText);
        startService(startIntent);
    }

    /**
     * 判断服务是否启动
     *
     * @param serviceName 包名+类名
     */
    public boolean isServiceWork(Context context, String serviceName) {
        boolean isWork = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only up to 100 running services are inspected. A match must equal the fully qualified
        // class name exactly.
        List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(100);
        if (services.size() <= 0) {
            return false;
        }
        for (int i = 0; i < services.size(); i++) {
            String className = services.get(i).service.getClassName();
            if (className.equals(serviceName)) {
                isWork = true;
                break;
            }
        }
        return isWork;
    }

    /**
     * 设置弹窗
     */
    private void showPopupWindow() {
        // Each call inflates a new popup and replaces the window field, so setDuration dismisses
        // only the most recent one.
        final View popupWindowView = LayoutInflater.from(this).inflate(R.layout.layout_time_select, null);
        TextView tvOneHour = popupWindowView.findViewById(R.id.one_hour);
        TextView twoHour = popupWindowView.findViewById(R.id.two_hour);
        TextView threeHour = popupWindowView.findViewById(R.id.three_hour);
        TextView fourHour = popupWindowView.findViewById(R.id.four_hour);
        TextView fiveHour = popupWindowView.findViewById(R.id.five_hour);
        tvOneHour.setOnClickListener(clickListener);
        twoHour.setOnClickListener(clickListener);
        threeHour.setOnClickListener(clickListener);
        fourHour.setOnClickListener(clickListener);
        fiveHour.setOnClickListener(clickListener);
        //新建popupwindow   设置宽高
        window = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A focusable popup with a background drawable closes on a touch outside it or on back,
        // and closing it fires the dismiss listener below.
        window.setFocusable(true);
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        window.setBackgroundDrawable(dw);

        // This dims the whole activity window while the popup is open; the dismiss listener
        // restores it to 1.
        setBackgroundAlpha(0.5f);// 设置背景的透明度
        window.setContentView(popupWindowView);
        //弹窗关闭时恢复背景透明度
        window.setOnDismissListener(
                new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setBackgroundAlpha(1f);
                    }
                }
        );
        // The popup is anchored to the decor view and pinned to the bottom edge with no offset.
        window.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 设置屏幕的透明度
     *
     * @param bgAlpha 屏幕透明度0.0-1.0 1表示完全不透明
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // This changes the alpha of the activity's own window attributes, which affects all of its
        // content, not just a background layer.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

}
