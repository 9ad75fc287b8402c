/*
 * Lets the user choose a time range and returns it to the calling activity with result code 1 and
 * an extra named "time". Tapping a preset records its type code in selectedType and highlights
 * that button. Tapping start or end time opens a date picker, whose callback writes either the
 * start or the end field depending on label. On confirm, label 0 sends the preset code. Otherwise
 * the custom range is checked and sent as "start,end" in yyyy-MM-dd form.
 */
package com.briretix.tiantong.student.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.briretix.tiantong.student.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SelectTimePeriodActivity extends AppCompatActivity {

    @BindView(R.id.close)
    ImageView close;
    @BindView(R.id.today)
    TextView today;
    @BindView(R.id.seven_days)
    TextView sevenDays;
    @BindView(R.id.last_month)
    TextView lastMonth;
    @BindView(R.id.start_time)
    TextView startTime;
    @BindView(R.id.end_time)
    TextView endTime;
    @BindView(R.id.tvSure)
    TextView tvSure;
    private TimePickerView timePickerView;

    private String selectedType="";// 选择时间类型，1代表今天，2代表7天，3代表上个月，空代表自定义时间段


    /**
     * These type codes are sent as the "time" extra when a preset is confirmed.
     */
    private static final String TODAY_TYPE = "1";
    private static final String RECENT_7_DAYS_TYPE = "2";
    private static final String LAST_MONTH_TYPE = "3";
    private TimePickerBuilder pvTime;
    private int label=0;//0表示未选择自定义的时间段，1表示选择的开始时间，2表示选择的结束时间
    /**
     * Zero means that date has not been picked yet. Both values survive switching to a preset and
     * back.
     */
    private long startMillis;
    private long endMillis;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_time_period);
        ButterKnife.bind(this);
    }


    @OnClick({R.id.close, R.id.today, R.id.seven_days, R.id.last_month, R.id.start_time, R.id.end_time,R.id.tvSure})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.today:
                // Choosing a preset sets label back to 0, so confirming sends the preset even if
                // custom days were picked earlier. startMillis and endMillis are kept.
                label=0;
                // Resets all three preset buttons before the chosen one is highlighted, so only
                // one looks selected.
                initView();
                today.setTextColor(getResources().getColor(R.color.white));
                today.setBackground(getResources().getDrawable(R.drawable.on_click_bg));
                selectedType = TODAY_TYPE;
                break;
            case R.id.seven_days:
                label=0;
                initView();
                sevenDays.setTextColor(getResources().getColor(R.color.white));
                sevenDays.setBackground(getResources().getDrawable(R.drawable.on_click_bg));
                selectedType = RECENT_7_DAYS_TYPE;
                break;
            case R.id.last_month:
                label=0;
                initView();
                lastMonth.setTextColor(getResources().getColor(R.color.white));
                lastMonth.setBackground(getResources().getDrawable(R.drawable.on_click_bg));
                selectedType = LAST_MONTH_TYPE;
                break;
            case R.id.start_time:
                // label decides which field the picker callback fills. Clearing selectedType drops
                // any preset that was chosen.
                label=1;
                selectedType = "";
                initView();
                // A new picker is built on every tap.
                setTime();
                break;
            case R.id.end_time:
                label=2;
                selectedType = "";
                initView();
                setTime();
                break;
            case R.id.tvSure:
                intent = new Intent();
                if(label==0){
                    // If no preset was tapped, selectedType is still "" and an empty string is
                    // sent.
                    intent.putExtra("time",selectedType);
                    setResult(1,intent);
                    finish();
                }else {
                    // Both dates must be set and the start must be strictly earlier. Equal times
                    // are rejected and the screen stays open.
                    if(startMillis==0||endMillis==0||startMillis>=endMillis){
                        Toast.makeText(this, getString(R.string.time_tips), Toast.LENGTH_SHORT).show();
                    }else {
                        // Sends the two displayed texts joined by a comma, each in yyyy-MM-dd form
                        // as written by getTime.
                        intent.putExtra("time",startTime.getText().toString()+","+endTime.getText().toString());
                        setResult(1,intent);
                        finish();
                    }
                }
               break;

        }
    }

    private void initView(){
        today.setTextColor(getResources().getColor(R.color.black));
        today.setBackground(getResources().getDrawable(R.drawable.view_radius));
        sevenDays.setTextColor(getResources().getColor(R.color.black));
        sevenDays.setBackground(getResources().getDrawable(R.drawable.view_radius));
        lastMonth.setTextColor(getResources().getColor(R.color.black));
        lastMonth.setBackground(getResources().getDrawable(R.drawable.view_radius));
    }
    /**
     * Builds and shows the date picker. It is limited to years 2016 through 2100 and starts on
     * today.
     */
    private void setTime() {

        //控制时间范围
        Calendar now = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // Calendar months are zero-based, so 0 is January and 11 is December.
        startDate.set(2016, 0, 1);
        endDate.set(2100, 11, 31);


        // 时间选择器
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Reads label when a date is picked, not when the picker was built.
                switch (label){
                    case 1:
                        startMillis=date.getTime();
                        startTime.setText(getTime(date));
                        break;
                    case 2:
                        endMillis=date.getTime();
                        endTime.setText(getTime(date));
                        break;
                }

            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setCancelText(getString(R.string.cancel))//取消按钮文字
                .setSubmitText(getString(R.string.sure))//确认按钮文字
                .setTitleSize(15)//标题文字大小
                .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)//是否循环滚动
                .setSubmitColor(Color.parseColor("#3bb0eb"))//确定按钮文字颜色
                .setCancelColor(Color.parseColor("#3bb0eb"))//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色
                .setBgColor(Color.WHITE)//滚轮背景颜色
                .setDate(now)//默认选中当前时间
                .setRangDate(startDate,endDate)//起始终止年月日设定
                .setLabel(getString(R.string.year),getString(R.string.month),getString(R.string.day),"时","分","秒")
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(false);//是否显示为对话框样式
        timePickerView = pvTime.build();


        Dialog dialog = timePickerView.getDialog();
        // The bottom placement, animation and dim level apply only when the picker supplies a
        // dialog.
        if (dialog != null) {

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            timePickerView.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.1f);
            }
        }
        timePickerView.show();//弹出时间选择器
    }
        //格式化时间
    private String getTime(Date date) {
        // Formats in the default locale and time zone. The output is the same form later sent back
        // in the result.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }
}
