/*
 * Shows a student's course calendar, limited to the month before, the current month and the month
 * after, and lists the courses of the selected day. onCreate sets the calendar range, registers
 * this activity as the selection listener and fetches the schedule. Each fetched schedule is
 * cached in scheduleBean. Every reply then redraws the last selected day and colours every listed
 * date. Selecting a day in another month changes monthParams and fetches again. Selecting a day in
 * the same month only redraws that day from the cached data.
 */
package com.briretix.tiantong.student.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.briretix.tiantong.student.R;
import com.briretix.tiantong.student.adapter.ScheduleAdapter;
import com.briretix.tiantong.student.bean.CourseDate;
import com.briretix.tiantong.student.bean.ScheduleBean;
import com.briretix.tiantong.student.network.HttpClient;
import com.briretix.tiantong.student.utils.DateUtils;
import com.briretix.tiantong.student.utils.ShareUtil;
import com.briretix.tiantong.student.view.StateLayout;
import com.briretix.tiantong.student.view.ui.SpacesItemDecoration;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leefeng.promptlibrary.PromptDialog;

public class ScheduleActivity extends AppCompatActivity implements CalendarView.OnCalendarSelectListener{

    private static final String TAG = "ScheduleActivity";
    @BindView(R.id.last_month)
    ImageView lastMonth;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.next_month)
    ImageView nextMonth;
    @BindView(R.id.calendarView)
    CalendarView calendarView;
    @BindView(R.id.calendarLayout)
    CalendarLayout calendarLayout;
    @BindView(R.id.title)
    ImageView title;
    @BindView(R.id.go_back)
    ImageView goBack;
    @BindView(R.id.tvCurrentDay)
    TextView tvCurrentDay;
    @BindView(R.id.rvSchedule)
    RecyclerView rvSchedule;
    @BindView(R.id.stateSchedule)
    StateLayout stateSchedule;

    /**
     * Month number at launch. Later selections are classed as before, equal to or after this
     * month.
     */
    private int currentMonth;
    /**
     * Month of the most recently selected day. It is compared with each new selection to detect a
     * month change.
     */
    private int changingMonth;
    private int monthParams = 0; //参数，默认0表示翻到了当前月，1表示翻到了之前，2表示翻到了之后
    private PromptDialog dialog;

    ScheduleBean scheduleBean;
    ScheduleAdapter adapter;
    private Calendar calendar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule);
        ButterKnife.bind(this);

        rvSchedule.setLayoutManager(new LinearLayoutManager(this));
        rvSchedule.addItemDecoration(new SpacesItemDecoration(20));
        dialog = new PromptDialog(this);
        // The header starts on the current year and month. showCalendarCourse later replaces it
        // with the selected day's month.
        time.setText(String.format(getString(R.string.detal_year_month), calendarView.getCurYear(), calendarView.getCurMonth()));

        //初始化当前月份日期
        currentMonth = calendarView.getCurMonth();
        changingMonth = currentMonth;
        //日历范围为上个月至下个月
        if(DateUtils.getMonth() == 1){
            calendarView.setRange(DateUtils.getYear() -1,12,1,
                    DateUtils.getYear(),2,31);

        }else if(DateUtils.getMonth() == 12) {
            calendarView.setRange(DateUtils.getYear(),11,1,
                    DateUtils.getYear()+1,1,31);
        }else {
            calendarView.setRange(DateUtils.getYear(),DateUtils.getMonth()-1,1,
                    DateUtils.getYear(),DateUtils.getMonth()+1,31);
        }


        calendarView.setOnCalendarSelectListener(this);
        calendarView.scrollToCurrent();
        // The first fetch uses monthParams 0, the month at launch.
        requestData();
    }

    private void requestData() {
        dialog.showLoading(getString(R.string.loading));
        // A reply for a month the user has since paged away from is dropped.
        int month = monthParams;
        // The user id is stored as text and parsed here, so Integer.parseInt throws if it is not a
        // number. The network call runs on the io scheduler and the reply is handled on the main
        // thread. AutoDispose ties the subscription to this activity's lifecycle.
        HttpClient.INSTANCE.getApiService().getClassTable(monthParams, Integer.parseInt(ShareUtil.getInstance().getId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this))).subscribe(scheduleBean -> {
                    // The loading dialog is dismissed before the staleness check, so it also
                    // closes for a reply that is then dropped.
                    dialog.dismiss();
                    if (month != monthParams) {
                        return;
                    }
                    this.scheduleBean = scheduleBean;
                     // Only code 0 counts as success. The list for the last selected day is
                     // rebuilt first, then the dates are coloured.
                     if( this.scheduleBean != null && scheduleBean.code == 0) {
                         showCalendarCourse(calendar);
                         process(scheduleBean);
                     }
                }, error -> {
                    // On failure the previous scheduleBean stays in place and only a log entry is
                    // written.
                    dialog.dismiss();
                    Log.e(TAG, "获取失败"+error.toString());
                }
        );
    }

    /**
     * 根据日期切换课程
     */
    private void switchToSomeDayCourse(String date){
        // A new adapter is built on every call. A date with no CourseDate entry gets an empty
        // list.
        CourseDate courseDate = hasCourse(date);
        adapter = new ScheduleAdapter(this,
                courseDate != null ? courseDate.list : new ArrayList<>());
        rvSchedule.setAdapter(adapter);
        boolean hasItems = adapter.getItemCount() > 0;
        rvSchedule.setVisibility(hasItems ? View.VISIBLE: View.GONE);
       //当天无课程时，显示空白
        stateSchedule.showEmpty(R.string.empty_class_currentday);
        stateSchedule.setVisibility(hasItems ? View.GONE: View.VISIBLE);
    }
    /**
     * 添加自定义 Scheme
     */

    private Calendar getSchemeCalendar(int year, int month, int day, int color, String text) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);//如果单独标记颜色、则会使用这个颜色
        calendar.setScheme(text);
        return calendar;
    }

    @OnClick({R.id.go_back, R.id.last_month, R.id.next_month})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.go_back:
                finish();
                break;
            case R.id.last_month:
                // Paging moves the calendar by one month, within the range set in onCreate.
                calendarView.scrollToPre();
                break;
            case R.id.next_month:
                calendarView.scrollToNext();
                break;
        }
    }

    /**
     * 日期发生变化时
     */

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        // Saved so that a later fetch reply can redraw this same day.
        this.calendar = calendar;

        //如果月份发生变化则请求课表更新
        if(calendar.getMonth() != changingMonth)
        {
            changingMonth = calendar.getMonth();
            // The year wrap is handled separately. Launched in month 1, month 12 is treated as
            // before (1) and month 2 as after (2). Launched in month 12, month 1 is treated as
            // after (2) and month 11 as before (1).
            if(currentMonth == 1){
                if(changingMonth == 12) monthParams = 1;
                else monthParams = changingMonth == currentMonth ? 0:2;
            }else if(currentMonth == 12){
                if(changingMonth == 1) monthParams = 2;
                else monthParams = changingMonth == currentMonth ? 0:1;
            }else {
                // For a middle month, a plain comparison is enough. For example, with current
                // month 6, month 5 gives 1 and month 7 gives 2.
                if(changingMonth < currentMonth) monthParams = 1;
                else if(changingMonth == currentMonth) monthParams = 0;
                else monthParams = 2;
            }
            requestData();
        }else {
            // Same month: no fetch is made, and the day is redrawn from the cached scheduleBean.
            showCalendarCourse(calendar);
        }
    }
    /**
     * 日期超出课表范围时
     */
    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    /**
     * 显示课表日期和课程日期详情
     */
    private void showCalendarCourse(Calendar calendar){
         time.setText(String.format(getString(R.string.detal_year_month), calendar.getYear(), calendar.getMonth()));
         tvCurrentDay.setText(calendar.isCurrentDay() ? getString(R.string.today_course) :
                 String.format(getString(R.string.someday_course), calendar.getMonth(), calendar.getDay()));
         //根据课程日期显示其课表
         switchToSomeDayCourse(getDetailDay(calendar.getYear(), calendar.getMonth(), calendar.getDay()));
    }


    /**
     * 获取日期格式：xxxx.xx.xx
     */
    private String getDetailDay(int year, int month, int day){
        // Zero-pads month and day to two digits and joins the parts with dots. For example, year
        // Y, month 3, day 7 gives "Y.03.07".
        StringBuilder sb = new StringBuilder();
        sb.append(year).append(".");
        if(month < 10) sb.append("0");
        sb.append(month).append(".");

        if(day < 10) sb.append("0");
        sb.append(day);
        return sb.toString();
    }

    /**
     * 查询是否含有该课表,返回该日期课表数据
     */
    private CourseDate hasCourse(String date){
        //通过课表日期配置数据
        if(scheduleBean == null || scheduleBean.data == null || scheduleBean.data.size() == 0)
            return  null;

        // Linear scan with exact string comparison. If a date appears twice, the first entry wins.
        for(CourseDate courseDate : scheduleBean.data){
            if(TextUtils.equals(courseDate.courseDate, date)){
                return courseDate;
            }
        }

        return  null;
    }

    private void process(ScheduleBean scheduleBean){

        List<CourseDate> courseDates = scheduleBean.data;

        // With no data, setSchemeDate is not called, so the marks from an earlier reply stay on
        // the calendar.
        if(courseDates == null || courseDates.size() == 0) return;
        // Each date is keyed by the string form of a Calendar for that date.
        HashMap<String, Calendar> map = new HashMap<>();

        for(CourseDate courseDate: courseDates) {
            //标记已排课的设置标记色，否则为未排课颜色
            boolean isEnable = courseDate.list != null && courseDate.list.size() != 0;
            setDayColor(courseDate.courseDate, isEnable, map);
        }

        calendarView.setSchemeDate(map);
    }
    /**
     * 设置日期颜色
     * @param isEnable 该日是否已排课
     */
    private void setDayColor(String date, boolean isEnable, Map<String, Calendar> map){
        // The first colour marks days with courses and the second marks days without.
        int color = isEnable ? 0xff40db25: 0xffe69138;
        // Expects dates in the form year.month.day. Fewer than three parts throw an
        // ArrayIndexOutOfBoundsException, and non-numeric parts throw a NumberFormatException.
        String[] dateParts = date.split("\\.");
        int year = Integer.parseInt(dateParts[0]);
        int month = Integer.parseInt(dateParts[1]);
        // A day such as "07" has its leading zero removed and becomes 7. The month "03" is parsed
        // as it stands and gives 3.
        int day = Integer.parseInt(dateParts[2].startsWith("0") ? dateParts[2].substring(1): dateParts[2]);
        // The key and the value describe the same date and colour, and differ only in their scheme
        // text.
        map.put(getSchemeCalendar(year, month, day, color, "a").toString(),
                getSchemeCalendar(year, month,day, color, "b"));
    }
}
