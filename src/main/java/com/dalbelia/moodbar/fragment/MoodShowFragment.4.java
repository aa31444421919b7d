/*
 * A fragment that shows a calendar strip and loads per-day records for it. The strip is either the
 * seven days around the selected date or the whole month, and the month list above it lets the
 * user jump to another month. The selected day is kept in dateIndex, the week start in setWeek and
 * the layout in viewMode, and the initCalendar methods read all three. calenderList mirrors
 * whatever the day adapter currently shows, so later calls can find cell positions in it. Record
 * loading runs on plain worker threads that replace shared lists and then post an empty Handler
 * message, which tells the main thread to read those fields.
 */
package com.dalbelia.moodbar.fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.dao.MoodDao;
import com.dalbelia.moodbar.model.MoodDataRecord;
import com.dalbelia.moodbar.model.PhotoDataRecord;
import com.dalbelia.moodbar.model.RepeatDataRecord;
import com.dalbelia.moodbar.model.SleepDataRecord;
import com.dalbelia.moodbar.model.TESTCLASS;
import com.dalbelia.moodbar.model.TextDataRecord;
import com.dalbelia.moodbar.model.TodoDataRecord;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MoodShowFragment extends Fragment {

    RecyclerView calendar_rv;
    private View viewContent;
    MonthAdapter monthAdapter;
    MoodDao moodDao;

    List<TESTCLASS> testclassList = new ArrayList<>();

    /**
     * The single-row view value makes both initCalendar methods show only the week around
     * dateIndex; any other value shows the full month list.
     */
    String viewMode = "单行视图";

    /**
     * Calendar.MONTH counts from 0, so March gives 2 + 1 = 3; the value is 1..12 and is used to
     * mark and scroll to the current month in the month list.
     */
    int currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
    //从周一开始
    int setWeek = 0;
    /**
     * The day-cell adapter; initCalendar returns at once while it or calendar_rv is null.
     */
    private caAdapter caadapter;
    /**
     * getUKHour parses with this formatter, so it must be set before that method is called.
     */
    SimpleDateFormat sdfMm;
    /**
     * The selected day as yyyy-MM-dd. Both initCalendar methods and initDataPdf parse it with sdf
     * to find the week or the records to load.
     */
    String dateIndex;

    //日历表
    private final List<Calender> calenderList = new ArrayList<>();
    /**
     * Replaced wholesale by the initData worker thread, so readers should fetch the field again
     * after its message arrives rather than keep the old list.
     */
    List<TodoDataRecord> allTodoDataRecord = new ArrayList<>();
    List<RepeatDataRecord> repeatDataRecords = new ArrayList<>();
    /**
     * Cell index of the previously selected day, redrawn together with the new selection in
     * initCalendar1 so the old highlight is cleared.
     */
    int prePosition = 0;
    /**
     * Remembers the date initCalendar1 last built for. The fixed starting value means the first
     * call compares against that month.
     */
    String dateBefore = "2025-01-01";

    /**
     * Date-only pattern, so parsed dates fall at local midnight, which the millisecond comparisons
     * in initDataPdf rely on.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    //获取Ca日历文字所属周的日期
    private String getWeekDateRange(Calendar calendar) {
        // Clones keep the caller's date from being moved by the add calls below.
        Calendar startCal = (Calendar) calendar.clone();
        Calendar endCal = (Calendar) calendar.clone();

        // These settings change the argument, not the clones. DAY_OF_WEEK does not depend on them,
        // and the Monday offset is computed by hand below.
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.setMinimalDaysInFirstWeek(4);

        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        int daysFromMonday;

        // Calendar numbers Sunday as 1 and Monday as 2, so Wednesday (4) is 2 days after Monday.
        // Sunday is forced to 6 so the range always runs Monday to Sunday.
        if (dayOfWeek == Calendar.SUNDAY) {
            daysFromMonday = 6;
        } else {
            daysFromMonday = dayOfWeek - Calendar.MONDAY;
        }

        startCal.add(Calendar.DAY_OF_MONTH, -daysFromMonday);
        endCal.setTime(startCal.getTime());
        endCal.add(Calendar.DAY_OF_MONTH, 6);

        SimpleDateFormat format = new SimpleDateFormat("M/d", Locale.getDefault());
        // For Wednesday 2024-01-03 the start is Monday 1/1 and the end 1/7, giving "1/1-1/7".
        return format.format(startCal.getTime()) + "-" + format.format(endCal.getTime());
    }

    @NonNull
    private static TodoDataRecord getTodoDataRecord1(RepeatDataRecord cachedMoodDatum) {
        TodoDataRecord todoDataRecord = new TodoDataRecord();

        // 设置基础字段
        todoDataRecord.setId(cachedMoodDatum.getId());
        todoDataRecord.setAddnewtime(cachedMoodDatum.getAddnewtime());
        todoDataRecord.setImgInfoModels(cachedMoodDatum.getImgInfoModels());
        todoDataRecord.setModifytime(cachedMoodDatum.getModifytime());
        todoDataRecord.setMonthandweek(cachedMoodDatum.getMonthandweek());
        todoDataRecord.setMonthandyear(cachedMoodDatum.getMonthandweek());
        todoDataRecord.setMooddescribe(cachedMoodDatum.getMooddescribe());
        todoDataRecord.setMoodffheight(cachedMoodDatum.getMoodffheight());
        todoDataRecord.setMoodid(cachedMoodDatum.getMoodid());
        todoDataRecord.setMoodimg(cachedMoodDatum.getMoodimg());
        todoDataRecord.setMoodnowtime(cachedMoodDatum.getMoodnowtime());

        // 设置保留字段
        todoDataRecord.setMoodreserve1(cachedMoodDatum.getMoodreserve1());
        todoDataRecord.setMoodreserve2(cachedMoodDatum.getMoodreserve2());
        todoDataRecord.setMoodreserve3(cachedMoodDatum.getMoodreserve3());
        todoDataRecord.setMoodreserve4(cachedMoodDatum.getMoodreserve4());
        todoDataRecord.setMoodreserve5(cachedMoodDatum.getMoodreserve5());

        // 设置任务相关字段 - 直接从原始对象获取
        todoDataRecord.setDate(cachedMoodDatum.getDate());
        todoDataRecord.setRepeatContent(cachedMoodDatum.getRepeatContent());
        todoDataRecord.setTaskStatus(cachedMoodDatum.getTaskStatus());
        todoDataRecord.setTaskMode(cachedMoodDatum.getTaskMode());
        todoDataRecord.setCurrentRepeatPosition(cachedMoodDatum.getCurrentRepeatPosition());
        todoDataRecord.setAddTaskTime(cachedMoodDatum.getAddTaskTime());
        todoDataRecord.setRepeatDate(cachedMoodDatum.getRepeatDate());

        // 设置保留字段
        todoDataRecord.setRe1(cachedMoodDatum.getRe1());
        todoDataRecord.setRe2(cachedMoodDatum.getRe2());
        todoDataRecord.setRe3(cachedMoodDatum.getRe3());
        todoDataRecord.setRe4(cachedMoodDatum.getRe4());
        todoDataRecord.setRe5(cachedMoodDatum.getRe5());
        todoDataRecord.setSubTag(cachedMoodDatum.getSubTag());
        return todoDataRecord;
    }


    /**
     * Parses a date-time with sdfMm and returns only the time as " HH:mm" with a leading space.
     * For example 14:05 gives " 14:05". A parse failure is printed and yields an empty string.
     */
    private String getUKHour(String date) {
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(sdfMm.parse(date));
            Date cala1 = cal.getTime();
            SimpleDateFormat sdf = new SimpleDateFormat(" HH:mm", Locale.UK);
            return sdf.format(cala1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Turns a yyyy-MM-dd string into day, full English month name and year, for example "05
     * January 2024". The local formatter only shadows the sdf field after the parse, and a parse
     * failure returns an empty string.
     */
    private String getUKMonth(String date) {
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(sdf.parse(date));
            Date cala1 = cal.getTime();
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy", Locale.UK);
            return sdf.format(cala1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Holds the yyyy-MM key of cachedCalendarList, so initCalendar can reuse the month's cells
     * instead of rebuilding them.
     */
    private String lastCalendarMonth = "";
    private List<Calender> cachedCalendarList = null;


    /**
     * Static entry point that just forwards to the instance method on the given fragment.
     */
    public static void callSyncMonthlyTaskData(MoodShowFragment fragment, int year, int month) {
        fragment.syncMonthlyTaskData(year, month);
    }

    public static void callSyncMonthlyTodoData(MoodShowFragment fragment, int year, int month) {
        fragment.syncMonthlyTodoData(year, month);
    }

    /**
     * 初始化日历
     *
     * @param now 指定的日期
     */
    private void initCalendar(String now) {
        // now must hold at least yyyy-MM, or substring throws. That happens even before the null
        // checks below.
        String nowMonth = now.substring(0, 7); // 提取年月部分 "2024-01"
        if (calendar_rv == null || caadapter == null) {
            return;
        }
        calendar_rv.setAdapter(caadapter);
        List<Calender> list = null;
        // The cache is reused only for the same yyyy-MM key. The copy taken below lets later
        // filtering and setData leave the cached list unchanged.
        if (nowMonth.equals(lastCalendarMonth) && cachedCalendarList != null) {
            // 使用缓存的数据
            Log.d("MoodShowFragment", "Using cached calendar data for month: " + nowMonth);
            list = new ArrayList<>(cachedCalendarList); // 创建副本避免修改原缓存
        } else {
            // 生成新的数据
            Log.d("MoodShowFragment", "Generating calendar data for month: " + nowMonth);
            // Year comes from characters 0-3 and month from 5-6, so the string must be zero-padded
            // like 2024-01-15.
            List<String> list1 = getMonthFullDayCa(Integer.parseInt(now.substring(0, 4)), Integer.parseInt(now.substring(5, 7)));
            list = new ArrayList<>();
            for (String s : list1) {
                Calender c = getCalender(s);
                list.add(c);
            }
            // 更新缓存
            lastCalendarMonth = nowMonth;
            cachedCalendarList = new ArrayList<>(list);
        }
        // Collects the seven dates of the week containing dateIndex.
        List<String> list1 = new ArrayList<>();

        Calendar cal = Calendar.getInstance();
        Calendar cal1 = Calendar.getInstance();
        int caMondayYu = 0;
        try {
            cal.setTime(sdf.parse(dateIndex));
            cal1.setTime(sdf.parse(dateIndex));
            // caMondayYu is the number of days between the week start and dateIndex. With setWeek
            // 0 a Monday gives 0 and a Wednesday gives 2. With setWeek 1 a Monday gives 1 and a
            // Sunday gives 0, so the week starts on Sunday.
            switch (dateToWeekCa(cal.getTime())) {
                case "星期一":
                    caMondayYu = setWeek % 7;
                    break;
                case "星期二":
                    caMondayYu = (setWeek + 1) % 7;
                    break;
                case "星期三":
                    caMondayYu = (setWeek + 2) % 7;
                    break;
                case "星期四":
                    caMondayYu = (setWeek + 3) % 7;
                    break;
                case "星期五":
                    caMondayYu = (setWeek + 4) % 7;
                    break;
                case "星期六":
                    caMondayYu = (setWeek + 5) % 7;
                    break;
                case "星期日":
                    caMondayYu = (setWeek + 6) % 7;
                    break;
            }
            // Adds caMondayYu earlier days, then dateIndex, then 6 - caMondayYu later days, always
            // seven dates. For a Wednesday with setWeek 0 that is 2 before, the day itself and 4
            // after.
            for (int sit = 1; sit < caMondayYu + 1; sit++) {
                cal.add(Calendar.DAY_OF_MONTH, -1);
                Date date = cal.getTime();
                String dateString = sdf.format(date);
                list1.add(dateString);
            }
            list1.add(dateIndex);
            for (int sita = 1; sita < 7 - caMondayYu; sita++) {
                cal1.add(Calendar.DAY_OF_MONTH, 1);
                Date dateb = cal1.getTime();
                String dateStringsas = sdf.format(dateb);
                list1.add(dateStringsas);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Sorts the week newest first. Day differences within a week stay well within int range,
        // and equal dates compare as 0.
        Collections.sort(list1, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                long time1 = sdf.parse(o1, new ParsePosition(0)).getTime();
                long time2 = sdf.parse(o2, new ParsePosition(0)).getTime();
                if (time1 != time2) {
                    return (int) (time2 - time1);
                } else {
                    return String.valueOf(time1).compareTo(String.valueOf(time2));
                }
            }
        });

        // Keeps only the month cells whose date is in the week, in month-list order. Week days
        // missing from the month list are dropped.
        if (viewMode.equals("单行视图")) {
            List<Calender> finalCalenderList = new ArrayList<>();
            for (Calender calender : list) {
                for (String dateString : list1) {
                    if (dateString.equals(calender.getDate())) {
                        finalCalenderList.add(calender);
                    }
                }
            }
            // calenderList is cleared and refilled with exactly what the adapter got, so
            // initCalendar1 can map dates to adapter positions.
            calenderList.clear();
            caadapter.setData(finalCalenderList);
            calenderList.addAll(finalCalenderList);
        } else {
            calenderList.clear();
            caadapter.setData(list);
            calenderList.addAll(list);
        }
    }

    /**
     * Like initCalendar, but within the same month it only redraws the changed cells. It never
     * reads or updates the month cache.
     */
    private void initCalendar1(String now) {
        Log.i("SSSS5555", String.valueOf(now));
        // The previous month is taken from dateBefore before dateBefore is overwritten with now,
        // so each call compares against the last call's date.
        String nowMonth = dateBefore.substring(0, 4) + "-" + dateBefore.substring(5, 7);
        dateBefore = now;
        // Same month: the new selection and prePosition are redrawn and nothing is rebuilt. If
        // dateIndex is not among the shown cells, nothing is refreshed; prePosition is not updated
        // here.
        if (now.contains(nowMonth)) {
            for (int i = 0; i < calenderList.size(); i++) {
                if (calenderList.get(i).getDate().equals(dateIndex)) {
                    caadapter.notifyItemChanged(i);
                    caadapter.notifyItemChanged(prePosition);
                    break;
                }
            }
        } else {
            // Different month: the cells and the week filter are rebuilt from scratch, with the
            // same steps and week arithmetic as initCalendar.
            List<String> list1 = getMonthFullDayCa(Integer.parseInt(now.substring(0, 4)), Integer.parseInt(now.substring(5, 7)));
            List<Calender> list = new ArrayList<>();
            for (String s : list1) {
                Calender c = getCalender(s);
                list.add(c);
            }
            List<String> list12 = new ArrayList<>();

            Calendar cal = Calendar.getInstance();
            Calendar cal1 = Calendar.getInstance();
            int caMondayYu = 0;
            try {
                cal.setTime(sdf.parse(dateIndex));
                cal1.setTime(sdf.parse(dateIndex));
                switch (dateToWeekCa(cal.getTime())) {
                    case "星期一":
                        caMondayYu = setWeek % 7;

                        break;
                    case "星期二":
                        caMondayYu = (setWeek + 1) % 7;
                        break;
                    case "星期三":
                        caMondayYu = (setWeek + 2) % 7;
                        break;
                    case "星期四":
                        caMondayYu = (setWeek + 3) % 7;
                        break;
                    case "星期五":
                        caMondayYu = (setWeek + 4) % 7;
                        break;
                    case "星期六":
                        caMondayYu = (setWeek + 5) % 7;
                        break;
                    case "星期日":
                        caMondayYu = (setWeek + 6) % 7;
                        break;
                }
                for (int sit = 1; sit < caMondayYu + 1; sit++) {
                    cal.add(Calendar.DAY_OF_MONTH, -1);
                    Date date = cal.getTime();
                    String dateString = sdf.format(date);
                    list12.add(dateString);

                }
                list12.add(dateIndex);

                for (int sita = 1; sita < 7 - caMondayYu; sita++) {
                    cal1.add(Calendar.DAY_OF_MONTH, 1);
                    Date dateb = cal1.getTime();
                    String dateStringsas = sdf.format(dateb);
                    list12.add(dateStringsas);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Collections.sort(list12, new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    long time1 = sdf.parse(o1, new ParsePosition(0)).getTime();
                    long time2 = sdf.parse(o2, new ParsePosition(0)).getTime();
                    if (time1 != time2) {
                        return (int) (time2 - time1);
                    } else {
                        return String.valueOf(time1).compareTo(String.valueOf(time2));
                    }
                }
            });

            // Cleared before either branch so calenderList matches the new adapter data.
            calenderList.clear();
            if (viewMode.equals("单行视图")) {

                List<Calender> finalCalenderList = new ArrayList<>();
                for (Calender calender : list) {
                    for (String dateString : list12) {
                        if (dateString.equals(calender.getDate())) {
                            finalCalenderList.add(calender);
                        }
                    }
                }
                caadapter.setData(finalCalenderList);
                calenderList.addAll(finalCalenderList);
            } else {
                caadapter.setData(list);
                calenderList.addAll(list);
            }
            // Setting the adapter again makes the RecyclerView rebind every cell for the new
            // month.
            calendar_rv.setAdapter(caadapter);
        }
    }

    private void initData(Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Clearing empties the old list objects before the fields are pointed at the
                // freshly loaded lists.
                allTodoDataRecord.clear();
                repeatDataRecords.clear();
                allTodoDataRecord = moodDao.findAllTodoDataRecord();
                for (TodoDataRecord allTodoDataRecord : allTodoDataRecord) {
                    Log.i("TodoDataRecord222", allTodoDataRecord.toString());
                }
                repeatDataRecords = moodDao.findAllRepeatRecord();
                for (RepeatDataRecord repeatDataRecord : repeatDataRecords) {
                    Log.i("TodoDataRecord4444", repeatDataRecord.toString());
                }

                Message msg = Message.obtain();
                Bundle data = new Bundle();
                msg.setData(data);
                // The message carries only an empty Bundle; it serves as a completion signal.
                handler.sendMessage(msg);
            }
        }).start();
    }

    private void initDataPdf(Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                testclassList.clear();
                List<MoodDataRecord> moodDataRecords = moodDao.findAllMoodRecordByDATE(dateIndex);
                List<TextDataRecord> textDataRecords = moodDao.findAllTextDataRecordByDATE(dateIndex);
                List<PhotoDataRecord> photoDataRecords = moodDao.findAllPhotoDataRecordByDATE(dateIndex);
                List<SleepDataRecord> sleepDataRecords = moodDao.findAllSleepDataRecordByDATE(dateIndex);
                List<TodoDataRecord> todoDataRecords = moodDao.findAllTodoDataRecordByDATE(dateIndex);
                // Reassigns the shared repeatDataRecords field from this thread as well.
                repeatDataRecords = moodDao.findAllRepeatRecord();
                try {
                    Calendar cal = Calendar.getInstance();
                    Date cala1 = sdf.parse(dateIndex);
                    cal.setTime(cala1);

                    // wDay runs Sunday = 1 to Saturday = 7, dDay is the day of the month, and
                    // lastDateOfMonth is, for example, 29 for February 2024.
                    int wDay = cal.get(Calendar.DAY_OF_WEEK);
                    int dDay = cal.get(Calendar.DATE);

                    int lastDateOfMonth = cal.getActualMaximum(Calendar.DATE);

                    // Millisecond value of dateIndex at local midnight, compared against the
                    // normalized start date in mode "3".
                    long date = cal.getTimeInMillis();

                    for (RepeatDataRecord repeatDataRecord : repeatDataRecords) {
                        //旧任务
                        if (repeatDataRecord.getCurrentRepeatPosition() == null) {
                            continue;
                        }
                        //判断当前天是否超过结束日期
                        boolean ifNeedAdd = true;
                        // moodreserve1, when present, is an end time in milliseconds; days after
                        // it get no copy of the task.
                        if (repeatDataRecord.getMoodreserve1() != null) {
                            if (cala1.getTime() > Long.parseLong(repeatDataRecord.getMoodreserve1())) {
                                ifNeedAdd = false;
                            }
                        }
                        List<String> parseArrayRe1 = new ArrayList<>();
                        // re1, when present, is a JSON array of yyyy-MM-dd dates on which this
                        // repeat task is left out.
                        if (repeatDataRecord.getRe1() != null) {
                            parseArrayRe1 = JSON.parseArray(repeatDataRecord.getRe1()).toJavaList(String.class);
                        }
                        for (String s : parseArrayRe1) {
                            if (sdf.parse(s).getTime() == cala1.getTime()) {
                                ifNeedAdd = false;
                                break;
                            }
                        }

                        if (ifNeedAdd) {
                            // Positions "0" to "3" are daily, weekly, monthly and spaced-date
                            // rules; any other value adds nothing.
                            switch (repeatDataRecord.getCurrentRepeatPosition()) {
                                //每天
                                case "0":
                                    // monthandweek is the start time in milliseconds. Subtracting
                                    // one day lets the start day itself pass even when its time is
                                    // later than midnight. A start of 2024-01-05 10:00 gives a
                                    // threshold of 2024-01-04 10:00, so 2024-01-05 00:00
                                    // qualifies.
                                    if (Long.parseLong(repeatDataRecord.getMonthandweek()) - 86400000 <= cala1.getTime()) {
                                        //加入
                                        todoDataRecords.add(convertRepeatToTodo(repeatDataRecord));
                                    }
                                    break;
                                case "1":
                                    //每周
                                    if (Long.parseLong(repeatDataRecord.getMonthandweek()) - 86400000 <= cala1.getTime()) {
                                        List<Integer> parseArray = new ArrayList<>();
                                        // repeatContent is a JSON array of integers that isWeek
                                        // checks against wDay. An empty or missing value leaves
                                        // the list empty.
                                        if (repeatDataRecord.getRepeatContent() != null && !repeatDataRecord.getRepeatContent().isEmpty())
                                            parseArray = JSON.parseArray(repeatDataRecord.getRepeatContent()).toJavaList(Integer.class);
                                        if (isWeek(parseArray, wDay)) {
                                            todoDataRecords.add(convertRepeatToTodo(repeatDataRecord));

                                        }
                                    }
                                    break;
                                case "2":
                                    //每月
                                    if (Long.parseLong(repeatDataRecord.getMonthandweek()) - 86400000 <= cala1.getTime()) {

                                        // Entries are day numbers or "lastday", which maps to
                                        // lastDateOfMonth. In a 30-day month "31" never matches,
                                        // while "lastday" matches the 30th.
                                        List<String> parseArray = new ArrayList<>();
                                        if (repeatDataRecord.getRepeatContent() != null && !repeatDataRecord.getRepeatContent().isEmpty())
                                            parseArray = JSON.parseArray(repeatDataRecord.getRepeatContent()).toJavaList(String.class);
                                        boolean suiii = false;
                                        for (String s : parseArray) {
                                            int akw;
                                            if (s.equals("lastday")) {
                                                akw = lastDateOfMonth;

                                            } else {
                                                akw = Integer.parseInt(s);

                                            }
                                            if (akw == dDay) {
                                                suiii = true;
                                            }
                                        }

                                        if (suiii) {
                                            todoDataRecords.add(convertRepeatToTodo(repeatDataRecord));
                                        }
                                    }
                                    break;
                                case "3":
                                    //指定日期
                                    if (Long.parseLong(repeatDataRecord.getMonthandweek()) - 86400000 <= cala1.getTime()) {

                                        // The start time is cut to midnight so it can be compared
                                        // exactly with date.
                                        Calendar calReapeat = Calendar.getInstance();
                                        calReapeat.setTime(new Date(Long.parseLong(repeatDataRecord.getMonthandweek())));
                                        calReapeat.set(Calendar.SECOND, 0);
                                        calReapeat.set(Calendar.MINUTE, 0);
                                        calReapeat.set(Calendar.HOUR_OF_DAY, 0);
                                        calReapeat.set(Calendar.MILLISECOND, 0);
                                        // Matches 0, 1, 3, 6 and 14 days after the start, then
                                        // every further multiple of 14 days. With a start of Jan 1
                                        // and a date of Jan 29 the difference is 28 days, 28 % 14
                                        // is 0 and 28 is above 14, so the task is shown.
                                        boolean befditian = calReapeat.getTimeInMillis() == date ||
                                                calReapeat.getTimeInMillis() == date - 24 * 3600 * 1000 ||
                                                //三天
                                                calReapeat.getTimeInMillis() == date - 24 * 3600 * 1000 * 3 ||
                                                //七天
                                                calReapeat.getTimeInMillis() == date - 24 * 3600 * 1000 * 6 ||
                                                //十四天
                                                calReapeat.getTimeInMillis() == date - 24 * 3600 * 1000 * 14 ||
                                                //大于十四天的，每隔十四天
                                                (((date - calReapeat.getTimeInMillis()) / (24 * 3600 * 1000)) % 14 == 0 && (date - calReapeat.getTimeInMillis() > 24 * 3600 * 1000 * 14));

                                        if (befditian) {
                                            todoDataRecords.add(convertRepeatToTodo(repeatDataRecord));
                                        }
                                    }
                                    break;
                            }
                        }


                    }
                } catch (ParseException e) {
                    // A bad dateIndex or re1 entry ends the thread with an unchecked exception, so
                    // no message is sent for that load.
                    throw new RuntimeException(e);
                }

                TESTCLASS testclass = new TESTCLASS();
                Collections.sort(todoDataRecords, new Comparator<TodoDataRecord>() {
                    @Override
                    public int compare(TodoDataRecord o1, TodoDataRecord o2) {
                        // 首先比较 getAddnewtime 字段
                        int timeComparison = Long.compare(
                                Long.parseLong(o1.getAddnewtime()),
                                Long.parseLong(o2.getAddnewtime())
                        );

                        // 如果时间相同，再比较 getId 字段
                        if (timeComparison == 0) {
                            return Integer.compare(o1.getId(), o2.getId());
                        }

                        return timeComparison;
                    }
                });

                testclass.setMoodDataRecords(moodDataRecords);
                testclass.setTextDataRecords(textDataRecords);
                testclass.setPhotoDataRecords(photoDataRecords);
                testclass.setSleepDataRecords(sleepDataRecords);
                testclass.setTodoDataRecords(todoDataRecords);
                testclass.setDate(dateIndex);
                // Cleared again right before adding, so testclassList holds exactly one entry for
                // dateIndex.
                testclassList.clear();
                testclassList.add(testclass);

                Message msg = Message.obtain();
                Bundle data = new Bundle();
                msg.setData(data);
                // 通知的是类的 handler 字段，而不是参数
                MoodShowFragment.this.handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * viewContent must already be inflated, because the month list is looked up in it.
     */
    private void initMonthRecyclerView() {
        RecyclerView recyclerView = viewContent.findViewById(R.id.month_recycler_view_monthly);

        // 准备月份数据
        List<Integer> months = new ArrayList<>();
        // Months are 1..12, matching currentMonth.
        for (int i = 1; i <= 12; i++) {
            months.add(i);
        }

        // 创建适配器
        MonthAdapter adapter = new MonthAdapter(months, currentMonth);
        // A tapped month number is forwarded to invokeOnMonthSelected for this fragment.
        adapter.setOnMonthClickListener(new MonthAdapter.OnMonthClickListener() {
            @Override
            public void onMonthClick(int month) {
                invokeOnMonthSelected(MoodShowFragment.this, month);
            }
        });

        // 设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        // Horizontal layout, so the twelve months scroll sideways.
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // 保存引用
        this.monthAdapter = adapter;

        // 滚动到当前月份
        scrollToCurrentMonth(recyclerView, currentMonth);
    }

}
