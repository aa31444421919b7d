package com.dalbelia.moodbar.utils;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.dao.AppDataBase;
import com.dalbelia.moodbar.dao.MoodDao;
import com.dalbelia.moodbar.model.BitmapModel;
import com.dalbelia.moodbar.model.MoodNoticeEvent;
import com.dalbelia.moodbar.model.RepeatDataRecord;
import com.dalbelia.moodbar.model.ScheduleNoticeEvent;
import com.dalbelia.moodbar.model.SleepNoticeEvent;
import com.dalbelia.moodbar.model.TodoDataRecord;
import com.dalbelia.moodbar.model.TodoNoticeEvent;
import com.dalbelia.moodbar.widget.YearDatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.greenrobot.eventbus.EventBus;

import skin.support.SkinCompatManager;
import skin.support.app.SkinAppCompatViewInflater;
import skin.support.app.SkinCardViewInflater;
import skin.support.constraint.app.SkinConstraintViewInflater;
import skin.support.design.app.SkinMaterialViewInflater;

/**
 * Static fields here are process-wide caches shared with the widget code. onCreate assigns
 * instance and appContext, so both stay null until the Application has been created, and the
 * bitmap lists stay empty until the first refreshWidgetData run has finished its worker thread.
 */
public class ProjectApplication extends Application {

    /**
     * Fonts added in onCreate in a fixed order. The position in the list identifies the face, and
     * createTextBitmap reads index 30, which is the last of the 31 entries, so the list must be
     * filled before any text bitmap is drawn.
     */
    public static List<Typeface> typefaces = new ArrayList<>();
    /**
     * Assigned in onCreate and read by the start-up worker thread as ProjectApplication.instance
     * when it calls refreshWidgetData.
     */
    public static ProjectApplication instance;
    /**
     * Application context captured in onCreate; the bitmap thread decodes resources and resolves
     * colors through it.
     */
    public static Context appContext;

    /**
     * Large widget backgrounds decoded by refreshWidgetData, eight entries after the first run.
     * Its emptiness is the guard that decides whether both this list and stickerBitmaps get
     * decoded, so clearing it alone would make the next refresh append seven more stickers.
     */
    public static List<Bitmap> widgetBackgroundBitmaps = new ArrayList<>();

    /**
     * Seven weekly sticker backgrounds, decoded inside the same guard as widgetBackgroundBitmaps,
     * so this list is only filled on a refresh that found the background list empty.
     */
    public static List<Bitmap> stickerBitmaps = new ArrayList<>();

    /**
     * Fourteen entries after each refresh: seven decoded weekday sticker images of type weekPic,
     * then seven dark-blue count bitmaps of type sizePic, each group indexed 0 for Monday through
     * 6 for Sunday.
     */
    public static List<BitmapModel> bitmapModelsDarkBlue = new ArrayList<>();
    public static List<BitmapModel> bitmapModelsBlackText = new ArrayList<>();
    /**
     * Same 21-entry layout as bitmapModelsBlackText, but the weekday group holds decoded
     * green-apple images, counts are black and day numbers use colorAppleGreen.
     */
    public static List<BitmapModel> bitmapModelsAppleGreen = new ArrayList<>();

    /**
     * Same 21-entry layout; weekday labels and day numbers are drawn in the bg_black color
     * resource, while counts use Color.BLACK.
     */
    public static List<BitmapModel> bitmapModelsBgBlack = new ArrayList<>();

    /**
     * Same 21-entry layout with every label, count and day number drawn in color_widget_yellow.
     */
    public static List<BitmapModel> bitmapModelsYellow = new ArrayList<>();

    /**
     * Same 21-entry layout: decoded spring-day weekday images, then counts and day numbers drawn
     * in color_widget_dark_yellow.
     */
    public static List<BitmapModel> bitmapModelsDarkYellow = new ArrayList<>();
    /**
     * Same 21-entry layout: decoded smile weekday images, black counts, and day numbers in
     * color_widget_dark_blue.
     */
    public static List<BitmapModel> bitmapModelsSmile = new ArrayList<>();

    public static List<BitmapModel> pinkBitmapModels = new ArrayList<>();
    public static List<BitmapModel> blueBitmapModels = new ArrayList<>();
    public static List<BitmapModel> mintBitmapModels = new ArrayList<>();

    public static List<BitmapModel> sleepBitmapModels = new ArrayList<>();

    public static List<BitmapModel> scheduleBitmapModels = new ArrayList<>();

    public static List<BitmapModel> todoBitmapModels = new ArrayList<>();

    public static List<BitmapModel> moodBitmapModels = new ArrayList<>();

    public static List<BitmapModel> repeatBitmapModels = new ArrayList<>();

    public static List<BitmapModel> monthBitmapModels = new ArrayList<>();

    public static List<BitmapModel> yearBitmapModels = new ArrayList<>();

    public static List<BitmapModel> archiveBitmapModels = new ArrayList<>();


    /**
     * Returns the context captured in onCreate; null before the Application object has been
     * created.
     */
    public static Context getAppContext() {
        return appContext;
    }
    /**
     * Returns the instance stored in onCreate; null before onCreate has run.
     */
    public static ProjectApplication getInstance() {
        return instance;
    }



    /**
     * Created in onCreate on the main looper. It is volatile because the bitmap thread started by
     * refreshWidgetData reads it to post notifyDataChanged, and volatile makes the main thread's
     * assignment visible to that thread.
     */
    public static volatile Handler mainHandler;

    /**
     * Number of activities between onActivityStarted and onActivityStopped. It goes from 0 to 1
     * when the app comes to the foreground and back to 0 when the last visible activity stops;
     * only the lifecycle callbacks, which run on the main thread, change it.
     */
    public int foregroundCount = 0;



    /**
     * Used to parse the target date and each excluded date in queryTodoRecordsForDate. The pattern
     * has no time fields, so every parse yields local midnight of that day, which the equality
     * tests and day-gap arithmetic below depend on.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Per-day results for weekDates index 0 (Monday) through 6 (Sunday), replaced by each
     * refreshWidgetData run; the bitmap thread reads only their sizes to draw counts.
     */
    public List day0Records = new ArrayList<>();
    public List day1Records = new ArrayList<>();
    public List day2Records = new ArrayList<>();
    public List day3Records = new ArrayList<>();
    public List day4Records = new ArrayList<>();
    public List day5Records = new ArrayList<>();
    public List day6Records = new ArrayList<>();

    /**
     * Date strings in yyyy-MM-dd form, Monday first. refreshWidgetData appends seven and then
     * reads indices 0 to 6; characters 8 to 10 of each string are the day number drawn on the
     * widgets.
     */
    public List weekDates = new ArrayList<>();

    /**
     * Assigned by initDao on the start-up thread and null until then, which is why awaitAndPreload
     * checks it after the latch opens.
     */
    public MoodDao moodDao;
    /**
     * Assigned in onCreate before the start-up thread begins, so that thread can read the widget
     * font and store the day lists.
     */
    public SharedPreferencesUtil preferences;

    /**
     * Raw RepeatDataRecord list loaded by refreshWidgetData. It must be set before
     * queryTodoRecordsForDate runs, since that method iterates it directly and a null value throws
     * NullPointerException.
     */
    public List repeatRecords;



    public final TodoDataRecord toTodoRecord(RepeatDataRecord repeatRecord) {
        TodoDataRecord todoRecord = new TodoDataRecord();
        todoRecord.setId(repeatRecord.getId());
        todoRecord.setModifytime(repeatRecord.getModifytime());
        todoRecord.setAddnewtime(repeatRecord.getAddnewtime());
        todoRecord.setImgInfoModels(repeatRecord.getImgInfoModels());
        todoRecord.setMonthandweek(repeatRecord.getMonthandweek());
        todoRecord.setMonthandyear(repeatRecord.getMonthandweek());
        todoRecord.setMooddescribe(repeatRecord.getMooddescribe());
        todoRecord.setMoodffheight(repeatRecord.getMoodffheight());
        todoRecord.setMoodid(repeatRecord.getMoodid());
        todoRecord.setMoodnowtime(repeatRecord.getMoodnowtime());
        todoRecord.setMoodreserve1(repeatRecord.getMoodreserve1());
        todoRecord.setMoodreserve2(repeatRecord.getMoodreserve2());
        todoRecord.setMoodreserve3(repeatRecord.getMoodreserve3());
        todoRecord.setMoodreserve4(repeatRecord.getMoodreserve4());
        todoRecord.setMoodreserve5(repeatRecord.getMoodreserve5());
        todoRecord.setDate(repeatRecord.getDate());
        todoRecord.setRepeatContent(repeatRecord.getRepeatContent());
        todoRecord.setTaskStatus(repeatRecord.getTaskStatus());
        todoRecord.setTaskMode(repeatRecord.getTaskMode());
        todoRecord.setCurrentRepeatPosition(repeatRecord.getCurrentRepeatPosition());
        todoRecord.setAddTaskTime(repeatRecord.getAddTaskTime());
        todoRecord.setRepeatDate(repeatRecord.getRepeatDate());
        todoRecord.setRe1(repeatRecord.getRe1());
        todoRecord.setRe2(repeatRecord.getRe2());
        todoRecord.setRe3(repeatRecord.getRe3());
        todoRecord.setRe4(repeatRecord.getRe4());
        todoRecord.setRe5(repeatRecord.getRe5());
        todoRecord.setSubTag(repeatRecord.getSubTag());
        return todoRecord;
    }
    public List<TodoDataRecord> queryTodoRecordsForDate(String targetDate) {
        List todoRecords = moodDao.findAllTodoDataRecordByDATE(targetDate);
        try {
            Calendar calendar = Calendar.getInstance();
            // date is local midnight of targetDate; every gate and rule check below compares
            // against its epoch millis.
            Date date = dateFormat.parse(targetDate);
            calendar.setTime(date);





            // Calendar numbering, Sunday 1 through Saturday 7, which is the form containsWeekday
            // converts weekly rule values into.
            int dayOfWeekInt = calendar.get(Calendar.DAY_OF_WEEK);

            // Day of month and the month's length feed the monthly rule. For a target in a
            // leap-year February lastDayOfMonth is 29, so a lastday entry matches the 29th; in a
            // 30-day month it matches the 30th.
            int dayOfMonth = calendar.get(Calendar.DATE);
            int lastDayOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

            // Same instant as date.getTime(); the interval rule measures its whole-day gaps from
            // it.
            long millis = calendar.getTimeInMillis();
            for (RepeatDataRecord todoDataRecord : (List<RepeatDataRecord>) repeatRecords) {

                // Rules with no repeat position are skipped entirely and never produce an
                // occurrence.
                if (todoDataRecord.getCurrentRepeatPosition()==null){

                }else {

                    // First gate. When moodreserve1 holds an epoch-millis value, the day shows
                    // only if its midnight is at or before that instant; with no value there is no
                    // such limit. Example: a value at noon of the 10th admits the 10th, whose
                    // midnight is earlier, but not the 11th.
                    Boolean addSecondCheckRepeatDate = false;

                    if (todoDataRecord.getMoodreserve1()==null){
                        addSecondCheckRepeatDate = true;
                    }else {

                        // A moodreserve1 that is not a numeric string throws
                        // NumberFormatException, which the ParseException catch below does not
                        // handle, so it propagates out of the method.
                        long clickTime = Long.parseLong(todoDataRecord.getMoodreserve1());
                        long userTime = date.getTime();

                        addSecondCheckRepeatDate = userTime <= clickTime;

                    }


                    // Second gate. re1 is an optional JSON array of yyyy-MM-dd strings; a string
                    // that parses to the same midnight as targetDate hides this rule on that day
                    // only, leaving other days untouched. Null or empty re1 means no excluded
                    // days.
                    List listSet = new ArrayList();
                    if (todoDataRecord.getRe1()==null || todoDataRecord.getRe1().isEmpty()){

                    }else {
                        listSet = JSON.parseArray(todoDataRecord.getRe1()).toJavaList(String.class);
                    }
                    // Stays true unless an excluded date matches; the loop stops at the first
                    // match since one is enough.
                    Boolean addSecondCheckLandRepeatDate = true;
                    Iterator iterator = listSet.iterator();
                    while (iterator.hasNext()) {
                        String value = (String) iterator.next();
                        // Comparing parsed millis rather than strings means only the parsed day
                        // matters, so two spellings that parse to the same local midnight both
                        // count as a match.
                        if (dateFormat.parse(value).getTime() == date.getTime()) {
                            addSecondCheckLandRepeatDate = false;
                            // 如果需要停止遍历，可以调用 break
                            break;
                        }
                    }

                    // Both gates are already plain Boolean values, so & gives the same result as
                    // &&. Only when both pass does the switch below decide, by repeat kind,
                    // whether the rule falls on this day.
                    if (addSecondCheckRepeatDate & addSecondCheckLandRepeatDate){

                        // currentRepeatPosition selects the repeat kind: 0 daily, 1 chosen
                        // weekdays, 2 chosen days of the month, 3 a fixed interval pattern. Any
                        // other value adds nothing.
                        switch (todoDataRecord.getCurrentRepeatPosition()) {

                            // Daily rule. monthandweek holds the rule's start instant in millis,
                            // and the day shows when start minus 24 hours is not after
                            // targetDate's midnight, that is start <= midnight + 24h. Example: a
                            // start at 10:00 on the 5th is hidden on the 4th, because 10:00 on the
                            // 4th is after that midnight, and shown from the 5th on.
                            case "0":{

                                if (Long.parseLong(todoDataRecord.getMonthandweek())-86400000L > date.getTime()) {

                                }else {
                                    // Each qualifying rule adds a fresh converted record, so the
                                    // returned list grows by one per rule that falls on the day.
                                    todoRecords.add(toTodoRecord(todoDataRecord));
                                }

                            }
                            break;
                            // Weekly rule. The same start check applies, then repeatContent is
                            // read as a JSON array of integers where 0 is Monday through 6 Sunday.
                            case "1":{

                                if (Long.parseLong(todoDataRecord.getMonthandweek())-86400000L
                                        > date.getTime()) {

                                }else {

                                    List setWeek = new ArrayList();
                                    Log.i("weekOfDay44",String.valueOf(todoDataRecord.getRepeatContent()));

                                    // A null or empty repeatContent leaves setWeek empty, so
                                    // containsWeekday returns false and the rule never appears.
                                    if (todoDataRecord.getRepeatContent()==null){

                                    }else {
                                        if (todoDataRecord.getRepeatContent().isEmpty()){

                                        }else {
                                            setWeek  = JSON.parseArray(todoDataRecord.getRepeatContent()).toJavaList(Integer.class);
                                        }
                                    }
                                    // Example: repeatContent [0,4] on a Friday target gives
                                    // dayOfWeekInt 6, and containsWeekday maps 4 to 6, so the rule
                                    // is added for that day.
                                    boolean dayLoop = containsWeekday(setWeek,dayOfWeekInt);

                                    if (dayLoop){

                                        TodoDataRecord dataRecord = toTodoRecord(todoDataRecord);
                                        Log.i("weekOfDay",String.valueOf(dataRecord.toString()));
                                        todoRecords.add(dataRecord);
                                    }
                                }



                            }
                            break;
                            // Monthly rule. After the same start check, repeatContent is a JSON
                            // array of strings holding day numbers or lastday, and the day shows
                            // when any entry resolves to dayOfMonth. A number past the month's
                            // length, such as 31 in April, never matches in that month.
                            case "2":{

                                boolean monthLoop = false;
                                if (Long.parseLong(todoDataRecord.getMonthandweek())-86400000L
                                        > date.getTime()) {

                                }else {

                                    Log.i("newllTODORTT",""+
                                            todoDataRecord.getRepeatContent());

                                    List setMonth = new ArrayList();

                                    if (todoDataRecord.getRepeatContent()==null){

                                    }else {
                                        if (todoDataRecord.getRepeatContent().isEmpty()){

                                        }else {
                                            setMonth  = JSON.parseArray(todoDataRecord.getRepeatContent()).toJavaList(String.class);
                                        }
                                    }

                                    // Every entry is examined even after a match; monthLoop only
                                    // ever changes from false to true, so later entries cannot
                                    // undo an earlier match.
                                    for (int i = 0;i<setMonth.size();i++){
                                        int realDay;
                                        if (setMonth.get(i).equals("lastday")){
                                            realDay = lastDayOfMonth;
                                        }else {
                                            // Entries other than lastday must be numeric strings;
                                            // anything else throws NumberFormatException.
                                            realDay = Integer.parseInt((String) setMonth.get(i));
                                        }

                                        if (realDay==dayOfMonth){

                                            monthLoop = true;
                                        }
                                    }


                                    Log.i("weekOfDay",String.valueOf(dayOfWeekInt));
                                    if (monthLoop){
                                        todoRecords.add(toTodoRecord(todoDataRecord));

                                    }else {

                                    }

                                }

                            }
                            break;

                            // Interval rule. After the start check, the day shows when it lies 0,
                            // 1, 3, 6 or 14 days after the start's day, or any larger multiple of
                            // 14 days. Example: a start on the 1st shows on the 1st, 2nd, 4th, 7th
                            // and 15th, then on the 29th and every 14 days after.
                            case "3":{

                                if (Long.parseLong(todoDataRecord.getMonthandweek())-86400000L
                                        > date.getTime()) {

                                }else {

                                    Log.i("newllTODORTT3",""
                                            + todoDataRecord.toString());

                                    // calendarX starts from the rule's start instant; its time of
                                    // day is then cleared so the comparison below is day against
                                    // day, matching millis, which is also a local midnight.
                                    Calendar calendarX = Calendar.getInstance();
                                    calendarX.setTime(new Date(Long.parseLong(todoDataRecord.getMonthandweek())));

// 将秒、分钟、小时、毫秒都置零

                                    calendarX.set(Calendar.SECOND, 0);
                                    calendarX.set(Calendar.MINUTE, 0);
                                    calendarX.set(Calendar.HOUR_OF_DAY, 0);
                                    calendarX.set(Calendar.MILLISECOND, 0);
                                    // Shift by the difference in UTC offset between the two days
                                    // so the gap between the midnights is a whole number of 24-hour days.
                                    calendarX.setTimeInMillis(calendarX.getTimeInMillis()
                                            + calendarX.get(Calendar.ZONE_OFFSET) + calendarX.get(Calendar.DST_OFFSET)
                                            - calendar.get(Calendar.ZONE_OFFSET) - calendar.get(Calendar.DST_OFFSET));


                                    Log.i("weekOfDay",String.valueOf(dayOfWeekInt));
                                    boolean viewToDayOrNotXX = false;
                                    // Exact equality works because both sides are midnights
                                    // aligned by the offset shift above, so their difference is a
                                    // whole number of days. The branches test gaps of 0, 1, 3, 6
                                    // and 14 days.
                                    if (calendarX.getTimeInMillis() == millis) {
                                        viewToDayOrNotXX = true;
                                        // millis对应的时间在用户设置的日期当天

                                    }else if(calendarX.getTimeInMillis() == millis-86400000L){
                                        viewToDayOrNotXX = true;

                                    }else if(calendarX.getTimeInMillis() == millis-86400000L*3){
                                        viewToDayOrNotXX = true;

                                    }else if(calendarX.getTimeInMillis() == millis-86400000L*6){
                                        viewToDayOrNotXX = true;

                                    }else if(calendarX.getTimeInMillis() == millis-86400000L*14){
                                        viewToDayOrNotXX = true;
                                    }

                                    Boolean xxx = false;
                                    // Covers gaps beyond two weeks. Integer division turns the gap
                                    // into whole days; a multiple of 14 matches, and the 14-day
                                    // gap itself is already handled above, which is why this test
                                    // needs strictly more than 14 days. Example: a 28-day gap
                                    // gives 28 % 14 == 0 and passes; a 21-day gap gives 7 and
                                    // fails.
                                    if((millis-calendarX.getTimeInMillis())/86400000L%14 == 0){
                                        if(millis-calendarX.getTimeInMillis() > 86400000L*14){
                                            xxx = true;
                                        }
                                    }

                                    // Either the fixed offsets or the 14-day cycle admits the day;
                                    // both flags are plain values, so | and || give the same
                                    // result.
                                    if ((viewToDayOrNotXX|xxx)){
                                        TodoDataRecord dataRecord = toTodoRecord(todoDataRecord);
                                        todoRecords.add(dataRecord);
                                        Log.i("allTodoDataRecord12",""+dataRecord.toString());
                                    }else {

                                    }


                                }

                            }
                            break;

                        }

                    }else {

                    }
                }


            }

            // 排序
            Collections.sort(todoRecords, new Comparator<TodoDataRecord>() {
                @Override
                public int compare(TodoDataRecord date1, TodoDataRecord date2) {
                    // Sorts ascending by addnewtime read as epoch millis. Every record, stored or
                    // converted, must carry a numeric addnewtime, or the sort throws
                    // NumberFormatException; equal values keep their relative order because
                    // Collections.sort is stable.
                    long millis1 = Long.parseLong(date1.getAddnewtime());
                    long millis2 = Long.parseLong(date2.getAddnewtime());
                    return Long.compare(millis1, millis2);
                }
            });

        } catch (ParseException e) {
            // A ParseException from targetDate or an excluded date is rethrown unchecked, so
            // refreshWidgetData stops at the first bad date and the later days are neither queried
            // nor stored.
            throw new RuntimeException(e);
        }

        return todoRecords; // 返回符合条件的记录集合
    }


    public void refreshWidgetData(Context context) {

        // Two ways of finding Monday: java.time from API 26 on, Calendar arithmetic below it. Both
        // yield seven yyyy-MM-dd strings from Monday to Sunday.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 获取当前日期
            LocalDate today = LocalDate.now();

            // 获取本周周一的日期
            LocalDate monday = today.minusDays(today.getDayOfWeek().getValue() - DayOfWeek.MONDAY.getValue());
            // getValue counts Monday as 1 through Sunday as 7, so subtracting value minus 1 days
            // lands on Monday. Example: on a Thursday, value 4, monday is three days back; on a
            // Sunday, value 7, it is six days back, keeping Sunday as the week's last day.
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
            // 计算本周七天的日期
            for (int i = 0; i < 7; i++) {
                String formattedDate = monday.format(formatter);
                weekDates.add(formattedDate);
                monday = monday.plusDays(1);
            }
        } else {
            // Example for the formula on the next lines: Monday (2) gives (2 + 5) % 7 = 0 days
            // back, Wednesday (4) gives 2, Sunday (1) gives 6, matching the java.time branch.
            Calendar weekCal = Calendar.getInstance();
            // DAY_OF_WEEK is Sunday 1 through Saturday 7, so this steps back to this week's Monday.
            weekCal.add(Calendar.DAY_OF_MONTH, -((weekCal.get(Calendar.DAY_OF_WEEK) + 5) % 7));
            SimpleDateFormat weekFormat = new SimpleDateFormat("yyyy-MM-dd");
            for (int i = 0; i < 7; i++) {
                weekDates.add(weekFormat.format(weekCal.getTime()));
                weekCal.add(Calendar.DAY_OF_MONTH, 1);
            }
        }



        // Loaded once here and shared by all seven queries below, so every day of the week is
        // computed against the same rule set.
        repeatRecords = moodDao.findAllRepeatRecord();
        // clear() empties the previous list object before the field is pointed at the new query
        // result, so any other holder of the old list sees it empty from this point on.
        day0Records.clear();
        day0Records = queryTodoRecordsForDate((String) weekDates.get(0));
        // Each day's list is stored as a JSON string under its own preference key, suffix 0 for
        // Monday through 6 for Sunday.
        String day0Json=  JSON.toJSONString(day0Records);
        preferences.setMListLarge0(day0Json);

        day1Records.clear();
        // The other six days repeat the same query, serialize and store steps, using weekDates
        // index 1 through 6.
        day1Records = queryTodoRecordsForDate((String) weekDates.get(1));
        String day1Json=  JSON.toJSONString(day1Records);
        preferences.setMListLarge1(day1Json);

        day2Records.clear();
        day2Records = queryTodoRecordsForDate((String) weekDates.get(2));
        String day2Json=  JSON.toJSONString(day2Records);
        preferences.setMListLarge2(day2Json);

        day3Records.clear();
        day3Records = queryTodoRecordsForDate((String) weekDates.get(3));
        String day3Json=  JSON.toJSONString(day3Records);
        preferences.setMListLarge3(day3Json);


        day4Records.clear();
        day4Records = queryTodoRecordsForDate((String) weekDates.get(4));
        String day4Json=  JSON.toJSONString(day4Records);
        preferences.setMListLarge4(day4Json);

        day5Records.clear();
        day5Records = queryTodoRecordsForDate((String) weekDates.get(5));
        String day5Json=  JSON.toJSONString(day5Records);
        preferences.setMListLarge5(day5Json);

        day6Records.clear();
        day6Records = queryTodoRecordsForDate((String) weekDates.get(6));
        String day6Json=  JSON.toJSONString(day6Records);
        preferences.setMListLarge6(day6Json);


        // Bitmap rendering moves to a new thread. It reads the day lists, weekDates and
        // preferences set above, so it must start only after all seven queries have finished.
        new Thread(new Runnable() {
            @Override
            public void run() {

                // Decodes the static backgrounds and stickers only when the background list is
                // empty, which in practice means the first refresh in the process; later refreshes
                // reuse them.
                if (widgetBackgroundBitmaps.isEmpty()){
                    Bitmap originalBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.widget_bg_large);
                    widgetBackgroundBitmaps.add(originalBitmap);

                    Bitmap originalBitmap1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.widget_bg_dot_large);
                    widgetBackgroundBitmaps.add(originalBitmap1);

                    Bitmap originalBitmap2 = BitmapFactory.decodeResource(context.getResources(), R.drawable.widget_bg_grid_blue_large);
                    widgetBackgroundBitmaps.add(originalBitmap2);

                    Bitmap originalBitmap3 = BitmapFactory.decodeResource(context.getResources(), R.drawable.widget_bg_grid_large);
                    widgetBackgroundBitmaps.add(originalBitmap3);

                    Bitmap originalBitmap4 = BitmapFactory.decodeResource(context.getResources(), R.drawable.widget_bg_paper_large);
                    widgetBackgroundBitmaps.add(originalBitmap4);

                    Bitmap originalBitmap5 = BitmapFactory.decodeResource(context.getResources(), R.drawable.widget_bg_strawberry_large);
                    widgetBackgroundBitmaps.add(originalBitmap5);

                    Bitmap originalBitmap6 = BitmapFactory.decodeResource(context.getResources(), R.drawable.widget_bg_sunflower_large);
                    widgetBackgroundBitmaps.add(originalBitmap6);

                    Bitmap originalBitmap8 = BitmapFactory.decodeResource(context.getResources(), R.drawable.widget_bg_white_large);
                    widgetBackgroundBitmaps.add(originalBitmap8);
                    // Both values are only logged for timing; nothing reads them.
                    Log.i("速度测试SSS2222", String.valueOf(widgetBackgroundBitmaps.size()));

                    Log.i("速度测试12----", String.valueOf(day6Records.size()));

                    Bitmap originalBitmap9 = BitmapFactory.decodeResource(getAppContext().getResources(), R.drawable.weekly_sticker_bg_3x);
                    stickerBitmaps.add(originalBitmap9);

                    Bitmap originalBitmap10 = BitmapFactory.decodeResource(getAppContext().getResources(), R.drawable.weekly_fruit_bg_3x);
                    stickerBitmaps.add(originalBitmap10);

                    Bitmap originalBitmap11 = BitmapFactory.decodeResource(getAppContext().getResources(), R.drawable.weekly_plan_green_apple_bg_3x);
                    stickerBitmaps.add(originalBitmap11);

                    Bitmap originalBitmap12 = BitmapFactory.decodeResource(getAppContext().getResources(), R.drawable.weekly_plan_hand_write_large_bg_3x);
                    stickerBitmaps.add(originalBitmap12);

                    Bitmap originalBitmap13 = BitmapFactory.decodeResource(getAppContext().getResources(), R.drawable.weekly_plan_juice_large_bg_3x);
                    stickerBitmaps.add(originalBitmap13);

                    Bitmap originalBitmap14 = BitmapFactory.decodeResource(getAppContext().getResources(), R.drawable.weekly_plan_spring_day_large_bg_3x);
                    stickerBitmaps.add(originalBitmap14);

                    Bitmap originalBitmap15 = BitmapFactory.decodeResource(getAppContext().getResources(), R.drawable.weekly_smile_bg_3x);
                    stickerBitmaps.add(originalBitmap15);
                    Log.i("速度测试CCC", String.valueOf(stickerBitmaps.size()));
                }


                // Weekday sticker images are decoded on every refresh, unlike the backgrounds
                // above, and go into the dark-blue theme list.
                Bitmap bitmap_mon_3x = BitmapFactory.decodeResource(ProjectApplication.getAppContext().getResources(),
                        R.drawable.weekly_sticker_week_mon_3x);
                Bitmap bitmap_tue_3x = BitmapFactory.decodeResource(ProjectApplication.getAppContext().getResources(),
                        R.drawable.weekly_sticker_week_tue_3x);
                Bitmap bitmap_wed_3x = BitmapFactory.decodeResource(ProjectApplication.getAppContext().getResources(),
                        R.drawable.weekly_sticker_week_wed_3x);
                Bitmap bitmap_thu_3x = BitmapFactory.decodeResource(ProjectApplication.getAppContext().getResources(),
                        R.drawable.weekly_sticker_week_thu_3x);
                Bitmap bitmap_fri_3x = BitmapFactory.decodeResource(ProjectApplication.getAppContext().getResources(),
                        R.drawable.weekly_sticker_week_fri_3x);
                Bitmap bitmap_sat_3x = BitmapFactory.decodeResource(ProjectApplication.getAppContext().getResources(),
                        R.drawable.weekly_sticker_week_sat_3x);
                Bitmap bitmap_sun_3x = BitmapFactory.decodeResource(ProjectApplication.getAppContext().getResources(),
                        R.drawable.weekly_sticker_week_sun_3x);


                // Count bitmaps draw the size of each day's list as text. A size of 0 becomes
                // empty text in createTextBitmap, so days with nothing scheduled render as blank
                // transparent images.
                int darkBlueColor = ContextCompat.getColor(ProjectApplication.getAppContext(), R.color.color_widget_dark_blue);

                Bitmap bitmapSize0 = createTextBitmap(darkBlueColor, String.valueOf(day0Records.size()),getAppContext(),preferences.getWidgetFont());
                Bitmap bitmapSize1 = createTextBitmap(darkBlueColor, String.valueOf(day1Records.size()),getAppContext(),preferences.getWidgetFont());
                Bitmap bitmapSize2 = createTextBitmap(darkBlueColor, String.valueOf(day2Records.size()),getAppContext(),preferences.getWidgetFont());
                Bitmap bitmapSize3 = createTextBitmap(darkBlueColor, String.valueOf(day3Records.size()),getAppContext(),preferences.getWidgetFont());
                Bitmap bitmapSize4 = createTextBitmap(darkBlueColor, String.valueOf(day4Records.size()),getAppContext(),preferences.getWidgetFont());
                Bitmap bitmapSize5 = createTextBitmap(darkBlueColor, String.valueOf(day5Records.size()),getAppContext(),preferences.getWidgetFont());
                Bitmap bitmapSize6 = createTextBitmap(darkBlueColor, String.valueOf(day6Records.size()),getAppContext(),preferences.getWidgetFont());
                // Each theme list is cleared and refilled in the same order: weekday items, then
                // counts, then day numbers in the 21-entry lists. Within each group the index runs
                // 0 to 6, and the boolean is true for even indexes.
                bitmapModelsDarkBlue.clear();
                bitmapModelsDarkBlue.add(new BitmapModel(0, bitmap_mon_3x,"bitmapA","weekPic",true));
                bitmapModelsDarkBlue.add(new BitmapModel(1, bitmap_tue_3x,"bitmapB","weekPic",false));
                bitmapModelsDarkBlue.add(new BitmapModel(2, bitmap_wed_3x,"bitmapC","weekPic",true));
                bitmapModelsDarkBlue.add(new BitmapModel(3, bitmap_thu_3x,"bitmapD","weekPic",false));
                bitmapModelsDarkBlue.add(new BitmapModel(4, bitmap_fri_3x,"bitmapE","weekPic",true));
                bitmapModelsDarkBlue.add(new BitmapModel(5, bitmap_sat_3x,"bitmapF","weekPic",false));
                bitmapModelsDarkBlue.add(new BitmapModel(6, bitmap_sun_3x,"bitmapF","weekPic",true));

                bitmapModelsDarkBlue.add(new BitmapModel(0, bitmapSize0,"size0","sizePic",true));
                bitmapModelsDarkBlue.add(new BitmapModel(1, bitmapSize1,"size1","sizePic",false));
                bitmapModelsDarkBlue.add(new BitmapModel(2, bitmapSize2,"size2","sizePic",true));
                bitmapModelsDarkBlue.add(new BitmapModel(3, bitmapSize3,"size3","sizePic",false));
                bitmapModelsDarkBlue.add(new BitmapModel(4, bitmapSize4,"size4","sizePic",true));
                bitmapModelsDarkBlue.add(new BitmapModel(5, bitmapSize5,"size5","sizePic",false));
                bitmapModelsDarkBlue.add(new BitmapModel(6, bitmapSize6,"size6","sizePic",true));

                int blackColor = Color.BLACK;
                Bitmap bitmap_size_0 = createTextBitmap(blackColor, String.valueOf(day0Records.size()),getAppContext(),preferences.getWidgetFont());
                Bitmap bitmap_size_1 = createTextBitmap(blackColor, String.valueOf(day1Records.size()),getAppContext(),preferences.getWidgetFont());
                Bitmap bitmap_size_2 = createTextBitmap(blackColor, String.valueOf(day2Records.size()),getAppContext(),preferences.getWidgetFont());
                Bitmap bitmap_size_3 = createTextBitmap(blackColor, String.valueOf(day3Records.size()),getAppContext(),preferences.getWidgetFont());
                Bitmap bitmap_size_4 = createTextBitmap(blackColor, String.valueOf(day4Records.size()),getAppContext(),preferences.getWidgetFont());
                Bitmap bitmap_size_5 = createTextBitmap(blackColor, String.valueOf(day5Records.size()),getAppContext(),preferences.getWidgetFont());
                Bitmap bitmap_size_6 = createTextBitmap(blackColor, String.valueOf(day6Records.size()),getAppContext(),preferences.getWidgetFont());

                // Weekday labels are fixed English abbreviations drawn as text, unlike themes that
                // decode weekday images.
                Bitmap bitmap_black_mon = createTextBitmap(blackColor, "MON",getAppContext(),preferences.getWidgetFont());
                Bitmap bitmap_black_tue = createTextBitmap(blackColor, "TUE",getAppContext(),preferences.getWidgetFont());
                Bitmap bitmap_black_wed = createTextBitmap(blackColor, "WED",getAppContext(),preferences.getWidgetFont());
                Bitmap bitmap_black_thu = createTextBitmap(blackColor, "THU",getAppContext(),preferences.getWidgetFont());
                Bitmap bitmap_black_fri = createTextBitmap(blackColor, "FRI",getAppContext(),preferences.getWidgetFont());
                Bitmap bitmap_black_sat = createTextBitmap(blackColor, "SAT",getAppContext(),preferences.getWidgetFont());
                Bitmap bitmap_black_sun = createTextBitmap(blackColor, "SUN",getAppContext(),preferences.getWidgetFont());

                // substring(8, 10) of a yyyy-MM-dd string is the two-digit day. A date whose day
                // part is 09 yields "09"; the leading zero is kept, and since the result is never
                // exactly "0" it is never blanked.
                Bitmap bitmap_black_date0 = createTextBitmap(blackColor, ((String) weekDates.get(0)).substring(8,10),getAppContext(),preferences.getWidgetFont());
                Bitmap bitmap_black_date1 = createTextBitmap(blackColor, ((String) weekDates.get(1)).substring(8,10),getAppContext(),preferences.getWidgetFont());
                Bitmap bitmap_black_date2 = createTextBitmap(blackColor, ((String) weekDates.get(2)).substring(8,10),getAppContext(),preferences.getWidgetFont());
                Bitmap bitmap_black_date3 = createTextBitmap(blackColor, ((String) weekDates.get(3)).substring(8,10),getAppContext(),preferences.getWidgetFont());
                Bitmap bitmap_black_date4 = createTextBitmap(blackColor, ((String) weekDates.get(4)).substring(8,10),getAppContext(),preferences.getWidgetFont());
                Bitmap bitmap_black_date5 = createTextBitmap(blackColor, ((String) weekDates.get(5)).substring(8,10),getAppContext(),preferences.getWidgetFont());
                Bitmap bitmap_black_date6 = createTextBitmap(blackColor, ((String) weekDates.get(6)).substring(8,10),getAppContext(),preferences.getWidgetFont());

                bitmapModelsBlackText.clear();
                bitmapModelsBlackText.add(new BitmapModel(0, bitmap_black_mon,"week0","weekPic",true));
                bitmapModelsBlackText.add(new BitmapModel(1, bitmap_black_tue,"week1","weekPic",false));
                bitmapModelsBlackText.add(new BitmapModel(2, bitmap_black_wed,"week2","weekPic",true));
                bitmapModelsBlackText.add(new BitmapModel(3, bitmap_black_thu,"week3","weekPic",false));
                bitmapModelsBlackText.add(new BitmapModel(4, bitmap_black_fri,"week4","weekPic",true));
                bitmapModelsBlackText.add(new BitmapModel(5, bitmap_black_sat,"week5","weekPic",false));
                bitmapModelsBlackText.add(new BitmapModel(6, bitmap_black_sun,"week6","weekPic",true));

                bitmapModelsBlackText.add(new BitmapModel(0, bitmap_size_0,"size0","sizePic",true));
                bitmapModelsBlackText.add(new BitmapModel(1, bitmap_size_1,"size1","sizePic",false));
                bitmapModelsBlackText.add(new BitmapModel(2, bitmap_size_2,"size2","sizePic",true));
                bitmapModelsBlackText.add(new BitmapModel(3, bitmap_size_3,"size3","sizePic",false));
                bitmapModelsBlackText.add(new BitmapModel(4, bitmap_size_4,"size4","sizePic",true));
                bitmapModelsBlackText.add(new BitmapModel(5, bitmap_size_5,"size5","sizePic",false));
                bitmapModelsBlackText.add(new BitmapModel(6, bitmap_size_6,"size6","sizePic",true));

                bitmapModelsBlackText.add(new BitmapModel(0, bitmap_black_date0,"date0","datePic",true));
                bitmapModelsBlackText.add(new BitmapModel(1, bitmap_black_date1,"date1","datePic",false));
                bitmapModelsBlackText.add(new BitmapModel(2, bitmap_black_date2,"date2","datePic",true));
                bitmapModelsBlackText.add(new BitmapModel(3, bitmap_black_date3,"date3","datePic",false));
                bitmapModelsBlackText.add(new BitmapModel(4, bitmap_black_date4,"date4","datePic",true));
                bitmapModelsBlackText.add(new BitmapModel(5, bitmap_black_date5,"date5","datePic",false));
                bitmapModelsBlackText.add(new BitmapModel(6, bitmap_black_date6,"date6","datePic",true));


                // The green-apple theme's weekday items are decoded images rather than text.
                Bitmap bitmap_mon = BitmapFactory.decodeResource(ProjectApplication.getAppContext().getResources(),
                        R.drawable.weekly_plan_green_apple_mon_3x);
                Bitmap bitmap_tue = BitmapFactory.decodeResource(ProjectApplication.getAppContext().getResources(),
                        R.drawable.weekly_plan_green_apple_tue_3x);
                Bitmap bitmap_wed = BitmapFactory.decodeResource(ProjectApplication.getAppContext().getResources(),
                        R.drawable.weekly_plan_green_apple_wed_3x);
                Bitmap bitmap_thu = BitmapFactory.decodeResource(ProjectApplication.getAppContext().getResources(),
                        R.drawable.weekly_plan_green_apple_thu_3x);
                Bitmap bitmap_fri = BitmapFactory.decodeResource(ProjectApplication.getAppContext().getResources(),
                        R.drawable.weekly_plan_green_apple_fri_3x);
                Bitmap bitmap_sat = BitmapFactory.decodeResource(ProjectApplication.getAppContext().getResources(),
                        R.drawable.weekly_plan_green_apple_sat_3x);
                Bitmap bitmap_sun = BitmapFactory.decodeResource(ProjectApplication.getAppContext().getResources(),
                        R.drawable.weekly_plan_green_apple_sun_3x);

                // Counts in this theme are black even though its day numbers use colorAppleGreen
                // below.
                Bitmap bitmap_apple_green_size0 = createTextBitmap( Color.BLACK, String.valueOf(day0Records.size()),getAppContext(),preferences.getWidgetFont());
                Bitmap bitmap_apple_green_size1 = createTextBitmap( Color.BLACK, String.valueOf(day1Records.size()),getAppContext(),preferences.getWidgetFont());
                Bitmap bitmap_apple_green_size2 = createTextBitmap( Color.BLACK, String.valueOf(day2Records.size()),getAppContext(),preferences.getWidgetFont());
                Bitmap bitmap_apple_green_size3 = createTextBitmap( Color.BLACK, String.valueOf(day3Records.size()),getAppContext(),preferences.getWidgetFont());
                Bitmap bitmap_apple_green_size4 = createTextBitmap( Color.BLACK, String.valueOf(day4Records.size()),getAppContext(),preferences.getWidgetFont());
                Bitmap bitmap_apple_green_size5 = createTextBitmap( Color.BLACK, String.valueOf(day5Records.size()),getAppContext(),preferences.getWidgetFont());
                Bitmap bitmap_apple_green_size6 = createTextBitmap( Color.BLACK, String.valueOf(day6Records.size()),getAppContext(),preferences.getWidgetFont());

                int colorAppleGreen = ContextCompat.getColor(ProjectApplication.getAppContext(), R.color.colorAppleGreen);
                Bitmap bitmap_apple_green_date0 = createTextBitmap( colorAppleGreen, ((String) weekDates.get(0)).substring(8,10),getAppContext(),preferences.getWidgetFont());
                Bitmap bitmap_apple_green_date1 = createTextBitmap( colorAppleGreen, ((String) weekDates.get(1)).substring(8,10),getAppContext(),preferences.getWidgetFont());
                Bitmap bitmap_apple_green_date2 = createTextBitmap( colorAppleGreen, ((String) weekDates.get(2)).substring(8,10),getAppContext(),preferences.getWidgetFont());
                Bitmap bitmap_apple_green_date3 = createTextBitmap( colorAppleGreen, ((String) weekDates.get(3)).substring(8,10),getAppContext(),preferences.getWidgetFont());
                Bitmap bitmap_apple_green_date4 = createTextBitmap( colorAppleGreen, ((String) weekDates.get(4)).substring(8,10),getAppContext(),preferences.getWidgetFont());
                Bitmap bitmap_apple_green_date5 = createTextBitmap( colorAppleGreen, ((String) weekDates.get(5)).substring(8,10),getAppContext(),preferences.getWidgetFont());
                Bitmap bitmap_apple_green_date6 = createTextBitmap( colorAppleGreen, ((String) weekDates.get(6)).substring(8,10),getAppContext(),preferences.getWidgetFont());

                bitmapModelsAppleGreen.clear();
                bitmapModelsAppleGreen.add(new BitmapModel(0, bitmap_mon,"week0","weekPic",true));
                bitmapModelsAppleGreen.add(new BitmapModel(1, bitmap_tue,"week1","weekPic",false));
                bitmapModelsAppleGreen.add(new BitmapModel(2, bitmap_wed,"week2","weekPic",true));
                bitmapModelsAppleGreen.add(new BitmapModel(3, bitmap_thu,"week3","weekPic",false));
                bitmapModelsAppleGreen.add(new BitmapModel(4, bitmap_fri,"week4","weekPic",true));
                bitmapModelsAppleGreen.add(new BitmapModel(5, bitmap_sat,"week5","weekPic",false));
                bitmapModelsAppleGreen.add(new BitmapModel(6, bitmap_sun,"week6","weekPic",true));

                bitmapModelsAppleGreen.add(new BitmapModel(0, bitmap_apple_green_size0,"size0","sizePic",true));
                bitmapModelsAppleGreen.add(new BitmapModel(1, bitmap_apple_green_size1,"size1","sizePic",false));
                bitmapModelsAppleGreen.add(new BitmapModel(2, bitmap_apple_green_size2,"size2","sizePic",true));
                bitmapModelsAppleGreen.add(new BitmapModel(3, bitmap_apple_green_size3,"size3","sizePic",false));
                bitmapModelsAppleGreen.add(new BitmapModel(4, bitmap_apple_green_size4,"size4","sizePic",true));
                bitmapModelsAppleGreen.add(new BitmapModel(5, bitmap_apple_green_size5,"size5","sizePic",false));
                bitmapModelsAppleGreen.add(new BitmapModel(6, bitmap_apple_green_size6,"size6","sizePic",true));

                bitmapModelsAppleGreen.add(new BitmapModel(0, bitmap_apple_green_date0,"date0","datePic",true));
                bitmapModelsAppleGreen.add(new BitmapModel(1, bitmap_apple_green_date1,"date1","datePic",false));
                bitmapModelsAppleGreen.add(new BitmapModel(2, bitmap_apple_green_date2,"date2","datePic",true));
                bitmapModelsAppleGreen.add(new BitmapModel(3, bitmap_apple_green_date3,"date3","datePic",false));
                bitmapModelsAppleGreen.add(new BitmapModel(4, bitmap_apple_green_date4,"date4","datePic",true));
                bitmapModelsAppleGreen.add(new BitmapModel(5, bitmap_apple_green_date5,"date5","datePic",false));
                bitmapModelsAppleGreen.add(new BitmapModel(6, bitmap_apple_green_date6,"date6","datePic",true));


                // bg_black colors this theme's weekday labels and day numbers; counts still use
                // blackColor.
                int bgBlack = ContextCompat.getColor(ProjectApplication.getAppContext(), R.color.bg_black);

                Bitmap bitmap_bg_black_size0 = createTextBitmap(blackColor, String.valueOf(day0Records.size()),getAppContext(),preferences.getWidgetFont());
                Bitmap bitmap_bg_black_size1 = createTextBitmap( blackColor,String.valueOf(day1Records.size()),getAppContext(),preferences.getWidgetFont());
                Bitmap bitmap_bg_black_size2 = createTextBitmap(blackColor, String.valueOf(day2Records.size()),getAppContext(),preferences.getWidgetFont());
                Bitmap bitmap_bg_black_size3 = createTextBitmap(blackColor, String.valueOf(day3Records.size()),getAppContext(),preferences.getWidgetFont());
                Bitmap bitmap_bg_black_size4 = createTextBitmap(blackColor, String.valueOf(day4Records.size()),getAppContext(),preferences.getWidgetFont());
                Bitmap bitmap_bg_black_size5 = createTextBitmap(blackColor, String.valueOf(day5Records.size()),getAppContext(),preferences.getWidgetFont());
                Bitmap bitmap_bg_black_size6 = createTextBitmap(blackColor, String.valueOf(day6Records.size()),getAppContext(),preferences.getWidgetFont());

                Bitmap bitmap_bg_black_mon = createTextBitmap(bgBlack, "MON",getAppContext(),preferences.getWidgetFont());
                Bitmap bitmap_bg_black_tue = createTextBitmap(bgBlack, "TUE",getAppContext(),preferences.getWidgetFont());
                Bitmap bitmap_bg_black_wed = createTextBitmap(bgBlack, "WED",getAppContext(),preferences.getWidgetFont());
                Bitmap bitmap_bg_black_thu = createTextBitmap(bgBlack, "THU",getAppContext(),preferences.getWidgetFont());
                Bitmap bitmap_bg_black_fri = createTextBitmap(bgBlack, "FRI",getAppContext(),preferences.getWidgetFont());
                Bitmap bitmap_bg_black_sat = createTextBitmap(bgBlack, "SAT",getAppContext(),preferences.getWidgetFont());
                Bitmap bitmap_bg_black_sun = createTextBitmap(bgBlack, "SUN",getAppContext(),preferences.getWidgetFont());

                Bitmap bitmap_bg_black_date0 = createTextBitmap(bgBlack, ((String) weekDates.get(0)).substring(8,10),getAppContext(),preferences.getWidgetFont());
                Bitmap bitmap_bg_black_date1 = createTextBitmap(bgBlack, ((String) weekDates.get(1)).substring(8,10),getAppContext(),preferences.getWidgetFont());
                Bitmap bitmap_bg_black_date2 = createTextBitmap(bgBlack, ((String) weekDates.get(2)).substring(8,10),getAppContext(),preferences.getWidgetFont());
                Bitmap bitmap_bg_black_date3 = createTextBitmap(bgBlack, ((String) weekDates.get(3)).substring(8,10),getAppContext(),preferences.getWidgetFont());
                Bitmap bitmap_bg_black_date4 = createTextBitmap(bgBlack, ((String) weekDates.get(4)).substring(8,10),getAppContext(),preferences.getWidgetFont());
                Bitmap bitmap_bg_black_date5 = createTextBitmap(bgBlack, ((String) weekDates.get(5)).substring(8,10),getAppContext(),preferences.getWidgetFont());
                Bitmap bitmap_bg_black_date6 = createTextBitmap(bgBlack, ((String) weekDates.get(6)).substring(8,10),getAppContext(),preferences.getWidgetFont());

                bitmapModelsBgBlack.clear();
                bitmapModelsBgBlack.add(new BitmapModel(0, bitmap_bg_black_mon,"week0","weekPic",true));
                bitmapModelsBgBlack.add(new BitmapModel(1, bitmap_bg_black_tue,"week1","weekPic",false));
                bitmapModelsBgBlack.add(new BitmapModel(2, bitmap_bg_black_wed,"week2","weekPic",true));
                bitmapModelsBgBlack.add(new BitmapModel(3, bitmap_bg_black_thu,"week3","weekPic",false));
                bitmapModelsBgBlack.add(new BitmapModel(4, bitmap_bg_black_fri,"week4","weekPic",true));
                bitmapModelsBgBlack.add(new BitmapModel(5, bitmap_bg_black_sat,"week5","weekPic",false));
                bitmapModelsBgBlack.add(new BitmapModel(6, bitmap_bg_black_sun,"week6","weekPic",true));

                bitmapModelsBgBlack.add(new BitmapModel(0, bitmap_bg_black_size0,"size0","sizePic",true));
                bitmapModelsBgBlack.add(new BitmapModel(1, bitmap_bg_black_size1,"size1","sizePic",false));
                bitmapModelsBgBlack.add(new BitmapModel(2, bitmap_bg_black_size2,"size2","sizePic",true));
                bitmapModelsBgBlack.add(new BitmapModel(3, bitmap_bg_black_size3,"size3","sizePic",false));
                bitmapModelsBgBlack.add(new BitmapModel(4, bitmap_bg_black_size4,"size4","sizePic",true));
                bitmapModelsBgBlack.add(new BitmapModel(5, bitmap_bg_black_size5,"size5","sizePic",false));
                bitmapModelsBgBlack.add(new BitmapModel(6, bitmap_bg_black_size6,"size6","sizePic",true));

                bitmapModelsBgBlack.add(new BitmapModel(0, bitmap_bg_black_date0,"date0","datePic",true));
                bitmapModelsBgBlack.add(new BitmapModel(1, bitmap_bg_black_date1,"date1","datePic",false));
                bitmapModelsBgBlack.add(new BitmapModel(2, bitmap_bg_black_date2,"date2","datePic",true));
                bitmapModelsBgBlack.add(new BitmapModel(3, bitmap_bg_black_date3,"date3","datePic",false));
                bitmapModelsBgBlack.add(new BitmapModel(4, bitmap_bg_black_date4,"date4","datePic",true));
                bitmapModelsBgBlack.add(new BitmapModel(5, bitmap_bg_black_date5,"date5","datePic",false));
                bitmapModelsBgBlack.add(new BitmapModel(6, bitmap_bg_black_date6,"date6","datePic",true));


                // Every text bitmap in the yellow theme, labels, counts and day numbers, uses this
                // one color.
                int colorYellow = ContextCompat.getColor(ProjectApplication.getAppContext(), R.color.color_widget_yellow);

                Bitmap bitmap_colorYellow_size0 = createTextBitmap(colorYellow, String.valueOf(day0Records.size()),getAppContext(),preferences.getWidgetFont());
                Bitmap bitmap_colorYellow_size1 = createTextBitmap( colorYellow,String.valueOf(day1Records.size()),getAppContext(),preferences.getWidgetFont());
                Bitmap bitmap_colorYellow_size2 = createTextBitmap(colorYellow, String.valueOf(day2Records.size()),getAppContext(),preferences.getWidgetFont());
                Bitmap bitmap_colorYellow_size3 = createTextBitmap(colorYellow, String.valueOf(day3Records.size()),getAppContext(),preferences.getWidgetFont());
                Bitmap bitmap_colorYellow_size4 = createTextBitmap(colorYellow, String.valueOf(day4Records.size()),getAppContext(),preferences.getWidgetFont());
                Bitmap bitmap_colorYellow_size5 = createTextBitmap(colorYellow, String.valueOf(day5Records.size()),getAppContext(),preferences.getWidgetFont());
                Bitmap bitmap_colorYellow_size6 = createTextBitmap(colorYellow, String.valueOf(day6Records.size()),getAppContext(),preferences.getWidgetFont());

                Bitmap bitmap_colorYellow_mon = createTextBitmap(colorYellow, "MON",getAppContext(),preferences.getWidgetFont());
                Bitmap bitmap_colorYellow_tue = createTextBitmap(colorYellow, "TUE",getAppContext(),preferences.getWidgetFont());
                Bitmap bitmap_colorYellow_wed = createTextBitmap(colorYellow, "WED",getAppContext(),preferences.getWidgetFont());
                Bitmap bitmap_colorYellow_thu = createTextBitmap(colorYellow, "THU",getAppContext(),preferences.getWidgetFont());
                Bitmap bitmap_colorYellow_fri = createTextBitmap(colorYellow, "FRI",getAppContext(),preferences.getWidgetFont());
                Bitmap bitmap_colorYellow_sat = createTextBitmap(colorYellow, "SAT",getAppContext(),preferences.getWidgetFont());
                Bitmap bitmap_colorYellow_sun = createTextBitmap(colorYellow, "SUN",getAppContext(),preferences.getWidgetFont());

                Bitmap bitmap_colorYellow_date0 = createTextBitmap(colorYellow, ((String) weekDates.get(0)).substring(8,10),getAppContext(),preferences.getWidgetFont());
                Bitmap bitmap_colorYellow_date1 = createTextBitmap(colorYellow, ((String) weekDates.get(1)).substring(8,10),getAppContext(),preferences.getWidgetFont());
                Bitmap bitmap_colorYellow_date2 = createTextBitmap(colorYellow, ((String) weekDates.get(2)).substring(8,10),getAppContext(),preferences.getWidgetFont());
                Bitmap bitmap_colorYellow_date3 = createTextBitmap(colorYellow, ((String) weekDates.get(3)).substring(8,10),getAppContext(),preferences.getWidgetFont());
                Bitmap bitmap_colorYellow_date4 = createTextBitmap(colorYellow, ((String) weekDates.get(4)).substring(8,10),getAppContext(),preferences.getWidgetFont());
                Bitmap bitmap_colorYellow_date5 = createTextBitmap(colorYellow, ((String) weekDates.get(5)).substring(8,10),getAppContext(),preferences.getWidgetFont());
                Bitmap bitmap_colorYellow_date6 = createTextBitmap(colorYellow, ((String) weekDates.get(6)).substring(8,10),getAppContext(),preferences.getWidgetFont());

                bitmapModelsYellow.clear();
                bitmapModelsYellow.add(new BitmapModel(0, bitmap_colorYellow_mon,"week0","weekPic",true));
                bitmapModelsYellow.add(new BitmapModel(1, bitmap_colorYellow_tue,"week1","weekPic",false));
                bitmapModelsYellow.add(new BitmapModel(2, bitmap_colorYellow_wed,"week2","weekPic",true));
                bitmapModelsYellow.add(new BitmapModel(3, bitmap_colorYellow_thu,"week3","weekPic",false));
                bitmapModelsYellow.add(new BitmapModel(4, bitmap_colorYellow_fri,"week4","weekPic",true));
                bitmapModelsYellow.add(new BitmapModel(5, bitmap_colorYellow_sat,"week5","weekPic",false));
                bitmapModelsYellow.add(new BitmapModel(6, bitmap_colorYellow_sun,"week6","weekPic",true));

                bitmapModelsYellow.add(new BitmapModel(0, bitmap_colorYellow_size0,"size0","sizePic",true));
                bitmapModelsYellow.add(new BitmapModel(1, bitmap_colorYellow_size1,"size1","sizePic",false));
                bitmapModelsYellow.add(new BitmapModel(2, bitmap_colorYellow_size2,"size2","sizePic",true));
                bitmapModelsYellow.add(new BitmapModel(3, bitmap_colorYellow_size3,"size3","sizePic",false));
                bitmapModelsYellow.add(new BitmapModel(4, bitmap_colorYellow_size4,"size4","sizePic",true));
                bitmapModelsYellow.add(new BitmapModel(5, bitmap_colorYellow_size5,"size5","sizePic",false));
                bitmapModelsYellow.add(new BitmapModel(6, bitmap_colorYellow_size6,"size6","sizePic",true));

                bitmapModelsYellow.add(new BitmapModel(0, bitmap_colorYellow_date0,"date0","datePic",true));
                bitmapModelsYellow.add(new BitmapModel(1, bitmap_colorYellow_date1,"date1","datePic",false));
                bitmapModelsYellow.add(new BitmapModel(2, bitmap_colorYellow_date2,"date2","datePic",true));
                bitmapModelsYellow.add(new BitmapModel(3, bitmap_colorYellow_date3,"date3","datePic",false));
                bitmapModelsYellow.add(new BitmapModel(4, bitmap_colorYellow_date4,"date4","datePic",true));
                bitmapModelsYellow.add(new BitmapModel(5, bitmap_colorYellow_date5,"date5","datePic",false));
                bitmapModelsYellow.add(new BitmapModel(6, bitmap_colorYellow_date6,"date6","datePic",true));

                // The dark-yellow theme decodes spring-day weekday images and draws counts and day
                // numbers in color_widget_dark_yellow.
                int darkYellowColorr = ContextCompat.getColor(ProjectApplication.getAppContext(), R.color.color_widget_dark_yellow);

                Bitmap bitmap_darkYellow_mon = BitmapFactory.decodeResource(ProjectApplication.getAppContext().getResources(),
                        R.drawable.weekly_plan_spring_day_mon_3x);
                Bitmap bitmap_darkYellow_tue = BitmapFactory.decodeResource(ProjectApplication.getAppContext().getResources(),
                        R.drawable.weekly_plan_spring_day_tue_3x);
                Bitmap bitmap_darkYellow_wed = BitmapFactory.decodeResource(ProjectApplication.getAppContext().getResources(),
                        R.drawable.weekly_plan_spring_day_wed_3x);
                Bitmap bitmap_darkYellow_thu = BitmapFactory.decodeResource(ProjectApplication.getAppContext().getResources(),
                        R.drawable.weekly_plan_spring_day_thu_3x);
                Bitmap bitmap_darkYellow_fri = BitmapFactory.decodeResource(ProjectApplication.getAppContext().getResources(),
                        R.drawable.weekly_plan_spring_day_fri_3x);
                Bitmap bitmap_darkYellow_sat = BitmapFactory.decodeResource(ProjectApplication.getAppContext().getResources(),
                        R.drawable.weekly_plan_spring_day_sat_3x);
                Bitmap bitmap_darkYellow_sun = BitmapFactory.decodeResource(ProjectApplication.getAppContext().getResources(),
                        R.drawable.weekly_plan_spring_day_sun_3x);


                Bitmap bitmap_darkYellow_size0 = createTextBitmap(darkYellowColorr, String.valueOf(day0Records.size()),getAppContext(),preferences.getWidgetFont());
                Bitmap bitmap_darkYellow_size1 = createTextBitmap( darkYellowColorr,String.valueOf(day1Records.size()),getAppContext(),preferences.getWidgetFont());
                Bitmap bitmap_darkYellow_size2 = createTextBitmap(darkYellowColorr, String.valueOf(day2Records.size()),getAppContext(),preferences.getWidgetFont());
                Bitmap bitmap_darkYellow_size3 = createTextBitmap(darkYellowColorr, String.valueOf(day3Records.size()),getAppContext(),preferences.getWidgetFont());
                Bitmap bitmap_darkYellow_size4 = createTextBitmap(darkYellowColorr, String.valueOf(day4Records.size()),getAppContext(),preferences.getWidgetFont());
                Bitmap bitmap_darkYellow_size5 = createTextBitmap(darkYellowColorr, String.valueOf(day5Records.size()),getAppContext(),preferences.getWidgetFont());
                Bitmap bitmap_darkYellow_size6 = createTextBitmap(darkYellowColorr, String.valueOf(day6Records.size()),getAppContext(),preferences.getWidgetFont());


                Bitmap bitmap_darkYellow_date0 = createTextBitmap(darkYellowColorr, ((String) weekDates.get(0)).substring(8,10),getAppContext(),preferences.getWidgetFont());
                Bitmap bitmap_darkYellow_date1 = createTextBitmap(darkYellowColorr, ((String) weekDates.get(1)).substring(8,10),getAppContext(),preferences.getWidgetFont());
                Bitmap bitmap_darkYellow_date2 = createTextBitmap(darkYellowColorr, ((String) weekDates.get(2)).substring(8,10),getAppContext(),preferences.getWidgetFont());
                Bitmap bitmap_darkYellow_date3 = createTextBitmap(darkYellowColorr, ((String) weekDates.get(3)).substring(8,10),getAppContext(),preferences.getWidgetFont());
                Bitmap bitmap_darkYellow_date4 = createTextBitmap(darkYellowColorr, ((String) weekDates.get(4)).substring(8,10),getAppContext(),preferences.getWidgetFont());
                Bitmap bitmap_darkYellow_date5 = createTextBitmap(darkYellowColorr, ((String) weekDates.get(5)).substring(8,10),getAppContext(),preferences.getWidgetFont());
                Bitmap bitmap_darkYellow_date6 = createTextBitmap(darkYellowColorr, ((String) weekDates.get(6)).substring(8,10),getAppContext(),preferences.getWidgetFont());

                bitmapModelsDarkYellow.clear();
                bitmapModelsDarkYellow.add(new BitmapModel(0, bitmap_darkYellow_mon,"week0","weekPic",true));
                bitmapModelsDarkYellow.add(new BitmapModel(1, bitmap_darkYellow_tue,"week1","weekPic",false));
                bitmapModelsDarkYellow.add(new BitmapModel(2, bitmap_darkYellow_wed,"week2","weekPic",true));
                bitmapModelsDarkYellow.add(new BitmapModel(3, bitmap_darkYellow_thu,"week3","weekPic",false));
                bitmapModelsDarkYellow.add(new BitmapModel(4, bitmap_darkYellow_fri,"week4","weekPic",true));
                bitmapModelsDarkYellow.add(new BitmapModel(5, bitmap_darkYellow_sat,"week5","weekPic",false));
                bitmapModelsDarkYellow.add(new BitmapModel(6, bitmap_darkYellow_sun,"week6","weekPic",true));

                bitmapModelsDarkYellow.add(new BitmapModel(0, bitmap_darkYellow_size0,"size0","sizePic",true));
                bitmapModelsDarkYellow.add(new BitmapModel(1, bitmap_darkYellow_size1,"size1","sizePic",false));
                bitmapModelsDarkYellow.add(new BitmapModel(2, bitmap_darkYellow_size2,"size2","sizePic",true));
                bitmapModelsDarkYellow.add(new BitmapModel(3, bitmap_darkYellow_size3,"size3","sizePic",false));
                bitmapModelsDarkYellow.add(new BitmapModel(4, bitmap_darkYellow_size4,"size4","sizePic",true));
                bitmapModelsDarkYellow.add(new BitmapModel(5, bitmap_darkYellow_size5,"size5","sizePic",false));
                bitmapModelsDarkYellow.add(new BitmapModel(6, bitmap_darkYellow_size6,"size6","sizePic",true));

                bitmapModelsDarkYellow.add(new BitmapModel(0, bitmap_darkYellow_date0,"date0","datePic",true));
                bitmapModelsDarkYellow.add(new BitmapModel(1, bitmap_darkYellow_date1,"date1","datePic",false));
                bitmapModelsDarkYellow.add(new BitmapModel(2, bitmap_darkYellow_date2,"date2","datePic",true));
                bitmapModelsDarkYellow.add(new BitmapModel(3, bitmap_darkYellow_date3,"date3","datePic",false));
                bitmapModelsDarkYellow.add(new BitmapModel(4, bitmap_darkYellow_date4,"date4","datePic",true));
                bitmapModelsDarkYellow.add(new BitmapModel(5, bitmap_darkYellow_date5,"date5","datePic",false));
                bitmapModelsDarkYellow.add(new BitmapModel(6, bitmap_darkYellow_date6,"date6","datePic",true));



                // The smile theme's day numbers reuse the dark-blue widget color, while its counts
                // are black.
                int color_smile = ContextCompat.getColor(ProjectApplication.getAppContext(), R.color.color_widget_dark_blue);

                Bitmap bitmap_smile_mon = BitmapFactory.decodeResource(ProjectApplication.getAppContext().getResources(),
                        R.drawable.weekly_smile_week_mon_3x);
                Bitmap bitmap_smile_tue = BitmapFactory.decodeResource(ProjectApplication.getAppContext().getResources(),
                        R.drawable.weekly_smile_week_tue_3x);
                Bitmap bitmap_smile_wed = BitmapFactory.decodeResource(ProjectApplication.getAppContext().getResources(),
                        R.drawable.weekly_smile_week_wed_3x);
                Bitmap bitmap_smile_thu = BitmapFactory.decodeResource(ProjectApplication.getAppContext().getResources(),
                        R.drawable.weekly_smile_week_thu_3x);
                Bitmap bitmap_smile_fri = BitmapFactory.decodeResource(ProjectApplication.getAppContext().getResources(),
                        R.drawable.weekly_smile_week_fri_3x);
                Bitmap bitmap_smile_sat = BitmapFactory.decodeResource(ProjectApplication.getAppContext().getResources(),
                        R.drawable.weekly_smile_week_sat_3x);
                Bitmap bitmap_smile_sun = BitmapFactory.decodeResource(ProjectApplication.getAppContext().getResources(),
                        R.drawable.weekly_smile_week_sun_3x);


                Bitmap bitmap_smile_size0 = createTextBitmap(blackColor, String.valueOf(day0Records.size()),getAppContext(),preferences.getWidgetFont());
                Bitmap bitmap_smile_size1 = createTextBitmap( blackColor,String.valueOf(day1Records.size()),getAppContext(),preferences.getWidgetFont());
                Bitmap bitmap_smile_size2 = createTextBitmap(blackColor, String.valueOf(day2Records.size()),getAppContext(),preferences.getWidgetFont());
                Bitmap bitmap_smile_size3 = createTextBitmap(blackColor, String.valueOf(day3Records.size()),getAppContext(),preferences.getWidgetFont());
                Bitmap bitmap_smile_size4 = createTextBitmap(blackColor, String.valueOf(day4Records.size()),getAppContext(),preferences.getWidgetFont());
                Bitmap bitmap_smile_size5 = createTextBitmap(blackColor, String.valueOf(day5Records.size()),getAppContext(),preferences.getWidgetFont());
                Bitmap bitmap_smile_size6 = createTextBitmap(blackColor, String.valueOf(day6Records.size()),getAppContext(),preferences.getWidgetFont());


                Bitmap bitmap_smile_date0 = createTextBitmap(color_smile, ((String) weekDates.get(0)).substring(8,10),getAppContext(),preferences.getWidgetFont());
                Bitmap bitmap_smile_date1 = createTextBitmap(color_smile, ((String) weekDates.get(1)).substring(8,10),getAppContext(),preferences.getWidgetFont());
                Bitmap bitmap_smile_date2 = createTextBitmap(color_smile, ((String) weekDates.get(2)).substring(8,10),getAppContext(),preferences.getWidgetFont());
                Bitmap bitmap_smile_date3 = createTextBitmap(color_smile, ((String) weekDates.get(3)).substring(8,10),getAppContext(),preferences.getWidgetFont());
                Bitmap bitmap_smile_date4 = createTextBitmap(color_smile, ((String) weekDates.get(4)).substring(8,10),getAppContext(),preferences.getWidgetFont());
                Bitmap bitmap_smile_date5 = createTextBitmap(color_smile, ((String) weekDates.get(5)).substring(8,10),getAppContext(),preferences.getWidgetFont());
                Bitmap bitmap_smile_date6 = createTextBitmap(color_smile, ((String) weekDates.get(6)).substring(8,10),getAppContext(),preferences.getWidgetFont());

                bitmapModelsSmile.clear();
                bitmapModelsSmile.add(new BitmapModel(0, bitmap_smile_mon,"week0","weekPic",true));
                bitmapModelsSmile.add(new BitmapModel(1, bitmap_smile_tue,"week1","weekPic",false));
                bitmapModelsSmile.add(new BitmapModel(2, bitmap_smile_wed,"week2","weekPic",true));
                bitmapModelsSmile.add(new BitmapModel(3, bitmap_smile_thu,"week3","weekPic",false));
                bitmapModelsSmile.add(new BitmapModel(4, bitmap_smile_fri,"week4","weekPic",true));
                bitmapModelsSmile.add(new BitmapModel(5, bitmap_smile_sat,"week5","weekPic",false));
                bitmapModelsSmile.add(new BitmapModel(6, bitmap_smile_sun,"week6","weekPic",true));

                bitmapModelsSmile.add(new BitmapModel(0, bitmap_smile_size0,"size0","sizePic",true));
                bitmapModelsSmile.add(new BitmapModel(1, bitmap_smile_size1,"size1","sizePic",false));
                bitmapModelsSmile.add(new BitmapModel(2, bitmap_smile_size2,"size2","sizePic",true));
                bitmapModelsSmile.add(new BitmapModel(3, bitmap_smile_size3,"size3","sizePic",false));
                bitmapModelsSmile.add(new BitmapModel(4, bitmap_smile_size4,"size4","sizePic",true));
                bitmapModelsSmile.add(new BitmapModel(5, bitmap_smile_size5,"size5","sizePic",false));
                bitmapModelsSmile.add(new BitmapModel(6, bitmap_smile_size6,"size6","sizePic",true));

                bitmapModelsSmile.add(new BitmapModel(0, bitmap_smile_date0,"date0","datePic",true));
                bitmapModelsSmile.add(new BitmapModel(1, bitmap_smile_date1,"date1","datePic",false));
                bitmapModelsSmile.add(new BitmapModel(2, bitmap_smile_date2,"date2","datePic",true));
                bitmapModelsSmile.add(new BitmapModel(3, bitmap_smile_date3,"date3","datePic",false));
                bitmapModelsSmile.add(new BitmapModel(4, bitmap_smile_date4,"date4","datePic",true));
                bitmapModelsSmile.add(new BitmapModel(5, bitmap_smile_date5,"date5","datePic",false));
                bitmapModelsSmile.add(new BitmapModel(6, bitmap_smile_date6,"date6","datePic",true));

                // Posting through mainHandler runs notifyDataChanged on the main thread, after
                // every theme list has been rebuilt, so the widget providers receiving the
                // broadcasts find complete lists.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyDataChanged("2025-05-01");
                    }
                });
            }
        }).start();
    }

    /**
     * Static wrapper so the start-up Runnable calls the DAO step first; awaitAndPreloadOf must
     * follow it.
     */
    public static void initDaoAsync(ProjectApplication app) {
        app.initDao();           // 耗时 IO
    }

    /**
     * Count of one. initDao releases it once the DAO exists and awaitAndPreload blocks on it;
     * after release it stays open, so any later await returns at once.
     */
    public CountDownLatch readyLatch = new CountDownLatch(1);

    /**
     * Second start-up step. It must run after initDaoAsync when both share a thread, because
     * awaiting the latch before initDao on the same thread would never return.
     */
    public static void awaitAndPreloadOf(ProjectApplication app) {
        app.awaitAndPreload();
    }

    /**
     * Opens the DAO through AppDataBase on the start-up thread, then opens the latch so the
     * refresh can proceed.
     */
    public final void initDao() {
        moodDao = AppDataBase.getInstance(this).getMoodDao();
        readyLatch.countDown();   // dao 就绪
    }

    /**
     * Waits for the DAO, then builds widget data and starts the YearDatePicker cache preload. An
     * interrupt while waiting restores the thread's interrupt flag and skips both steps.
     */
    public final void awaitAndPreload() {
        try {
            readyLatch.await();   // 阻塞等待 dao 可用
            // If AppDataBase gave no DAO, the refresh and preload are skipped, since
            // refreshWidgetData queries it directly.
            if (moodDao != null) {
                refreshWidgetData(ProjectApplication.instance);
                // Runs only after refreshWidgetData has returned; that method's bitmap work
                // continues on its own thread and may still be running.
                YearDatePicker.preloadTaskStatusCache(this);
                Log.i("ProjectApplication", "YearDatePicker preload started");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }


    /**
     * Start-up order matters: mainHandler, appContext, preferences and instance are set first, and
     * the fonts are loaded before the worker thread starts, because that thread draws text with
     * typefaces index 30 and posts through mainHandler.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        mainHandler = new Handler(getMainLooper());

        appContext = getApplicationContext();
        preferences = SharedPreferencesUtil.getInstance(getApplicationContext());
        ProjectApplication.instance = this;


        // First-run seeding: when the small-widget setting is empty, a one-element JSON array is
        // stored. The style setting is seeded only inside this branch, and only when it too is
        // empty.
        if (preferences.getWidgetNew().isEmpty()){

            List datesFirst = new ArrayList();


            datesFirst.add(23610);


            String strJson=  JSON.toJSONString(datesFirst);
            preferences.setWidgetNew(strJson);

            Log.i("测试1.10AA------",strJson);


            List dateWidgetSetting = new ArrayList();

            if (preferences.getWidgetStyle().isEmpty()){

                dateWidgetSetting.add(23611210);
                String dateWidgetSettingJson= JSON.toJSONString(dateWidgetSetting);
                preferences.setWidgetStyle(dateWidgetSettingJson);

            }else {

            }

        }else {

        }

        // Medium and large widget settings are seeded independently, each only when its own stored
        // value is empty.
        List datesSecond = new ArrayList();

        if (preferences.getWidgetMediumNew().isEmpty()){
            datesSecond.add(236102);

            String strJson=  JSON.toJSONString(datesSecond);
            preferences.setWidgetMediumNew(strJson);

            Log.i("测试1.10AA------",strJson);

        }else {

        }

        List datesThird = new ArrayList();

        if (preferences.getWidgetLargeNew().isEmpty()){
            datesThird.add(236101);

            String strJson=  JSON.toJSONString(datesThird);
            preferences.setWidgetLargeNew(strJson);

            Log.i("测试1.10AA------",strJson);
        }else {

        }

        // Each widget font preference defaults to "0" when missing or empty, so later reads of it
        // always find a non-empty value.
        if (preferences.getWidgetFont()==null){
            preferences.setWidgetFont("0");
        }else {
            if (preferences.getWidgetFont().isEmpty()){
                preferences.setWidgetFont("0");
            }
        }

        if (preferences.getWidgetMediumFont()==null){
            preferences.setWidgetMediumFont("0");
        }else {
            if (preferences.getWidgetMediumFont().isEmpty()){
                preferences.setWidgetMediumFont("0");
            }
        }

        if (preferences.getWidgetLargeFont()==null){
            preferences.setWidgetLargeFont("0");
        }else {
            if (preferences.getWidgetLargeFont().isEmpty()){
                preferences.setWidgetLargeFont("0");
            }
        }



        // Thirty-one faces are added in a fixed order; the index is how readers of typefaces pick
        // a face, and createTextBitmap needs index 30 to exist.
        typefaces.add(Typeface.createFromAsset(getAssets(), "fonts/YSHaoShenTi-2.ttf"));
        typefaces.add(Typeface.createFromAsset(getAssets(), "fonts/851ShouShu-2.ttf"));
        typefaces.add(Typeface.createFromAsset(getAssets(), "fonts/CeesHand-vKoA.ttf"));
        typefaces.add(Typeface.createFromAsset(getAssets(), "fonts/QianTuBiFengShouXieTi-2.ttf"));
        typefaces.add(Typeface.createFromAsset(getAssets(), "fonts/SetoFont-1.ttf"));

        typefaces.add(Typeface.createFromAsset(getAssets(), "fonts/THE_Oegyeinseolmyeongseo.ttf"));
        typefaces.add(Typeface.createFromAsset(getAssets(), "fonts/WenCangShuFang-2.ttf"));
        typefaces.add(Typeface.createFromAsset(getAssets(), "fonts/Yozai-Medium.ttf"));
        typefaces.add(Typeface.createFromAsset(getAssets(), "fonts/2157-font.otf"));
        typefaces.add(Typeface.createFromAsset(getAssets(), "fonts/FeixxFont.ttf"));

        typefaces.add(Typeface.createFromAsset(getAssets(), "fonts/AmaticSC-Bold.ttf"));
        typefaces.add(Typeface.createFromAsset(getAssets(), "fonts/DancingScript-VariableFont_wght.ttf"));
        typefaces.add(Typeface.createFromAsset(getAssets(), "fonts/Mali-Medium.ttf"));
        typefaces.add(Typeface.createFromAsset(getAssets(), "fonts/Pacifico-Regular.ttf"));
        typefaces.add(Typeface.createFromAsset(getAssets(), "fonts/PatrickHand-Regular.ttf"));

        typefaces.add(Typeface.createFromAsset(getAssets(), "fonts/SVN-Sofia.ttf"));
        typefaces.add(Typeface.createFromAsset(getAssets(), "fonts/Berrylicious-Bold.ttf"));
        typefaces.add(Typeface.createFromAsset(getAssets(), "fonts/iannnnn-DOG-Bold.ttf"));
        typefaces.add(Typeface.createFromAsset(getAssets(), "fonts/iannnnn-DOG-Light.ttf"));
        typefaces.add(Typeface.createFromAsset(getAssets(), "fonts/iannnnn-DOG-Regular.ttf"));

        typefaces.add(Typeface.createFromAsset(getAssets(), "fonts/iannnnn-DUCK-Bold.ttf"));
        typefaces.add(Typeface.createFromAsset(getAssets(), "fonts/iannnnn-DUCK-Light.ttf"));
        typefaces.add(Typeface.createFromAsset(getAssets(), "fonts/iannnnn-DUCK-Regular.ttf"));
        typefaces.add(Typeface.createFromAsset(getAssets(), "fonts/Muyao-Softbrush-2.ttf"));
        typefaces.add(Typeface.createFromAsset(getAssets(), "fonts/NocturneRough.ttf"));

        typefaces.add(Typeface.createFromAsset(getAssets(), "fonts/qingsongshouxie.ttf"));
        typefaces.add(Typeface.createFromAsset(getAssets(), "fonts/SanamDeklen_chaya.otf"));
        typefaces.add(Typeface.createFromAsset(getAssets(), "fonts/SuCaiJiShiKangKangTi-2.ttf"));
        typefaces.add(Typeface.createFromAsset(getAssets(), "fonts/XinYeNianTi-2.otf"));
        typefaces.add(Typeface.createFromAsset(getAssets(), "fonts/Feixxbold-Regular.otf"));

        typefaces.add(Typeface.createFromAsset(getAssets(), "fonts/Feixxcalendarbold-Regular.otf"));

        // Both start-up steps run one after the other on a single new thread, so DAO creation and
        // the widget refresh stay off the main thread while onCreate continues.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 1️⃣ 先执行耗时 IO，不阻塞主线程
                initDaoAsync(ProjectApplication.this);

                // 2️⃣ 在后台线程内等待 latch，然后继续预热
                awaitAndPreloadOf(ProjectApplication.this);
            }
        }).start();

        Log.i("ProjectApplication", "onCreate----送啥" + typefaces.size());



        LanguageLocale.initLanguage(this);

        // Registers inflaters for AppCompat, Material, ConstraintLayout and CardView views with
        // the skin manager, then loads the stored skin, all without needing an Activity.
        SkinCompatManager.withoutActivity(this)
                .addInflater(new SkinAppCompatViewInflater())
                .addInflater(new SkinMaterialViewInflater())
                .addInflater(new SkinConstraintViewInflater())
                .addInflater(new SkinCardViewInflater())
                .loadSkin();

        // Tracks foreground state by counting started activities; only the start and stop
        // callbacks act, and they keep the count balanced.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {


            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                Log.v("demouser", activity + "onActivityStarted");
                // Example: opening a second activity starts it (count 2) before the first one
                // stops (back to 1), so moving between screens never reaches zero; only leaving
                // the app does.
                if (foregroundCount == 0){
                    Log.v("demouser", ">>>>>>>>>>>>>>>>>>>切到前台  lifecycle");
                }
                foregroundCount++;
            }

            @Override public void onActivityResumed(Activity activity) {}

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                Log.v("demouser", activity + "onActivityStopped");
                foregroundCount--;
                if (foregroundCount == 0){
                    Log.v("demouser", ">>>>>>>>>>>>>>>>>>>切到后台  lifecycle");
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    /**
     * Reports whether any rule weekday in listSet equals value, a Calendar DAY_OF_WEEK number.
     * Rule values run 0 for Monday to 6 for Sunday and map to Calendar's 2 through 7 and 1. An
     * empty list returns false; the loop checks every entry without stopping early.
     */
    public final boolean containsWeekday(List<Integer> listSet, int value) {

        boolean i = false;
        int j = 0;
        Iterator<Integer> iterator = listSet.iterator();
        while (iterator.hasNext()) {
            int value2 = iterator.next();
            switch (value2){
                case 0:j = 2;
                    break;
                case 1:j = 3;
                    break;
                case 2:j = 4;
                    break;
                case 3:j = 5;
                    break;
                case 4:j = 6;
                    break;
                case 5:j = 7;

                    break;
                // Sunday is 6 in rule terms but 1 in Calendar terms, because Calendar weeks begin
                // on Sunday.
                case 6:j = 1;
                    break;
            }

            if (j == value) {
                i = true;
            }

        }
        return i;
    }
    /**
     * Widget broadcasts go out first, then an update event carrying the date string, then the date
     * is saved and the widget status set to false, followed by month-task and schedule events to
     * the EventBus subscribers.
     */
    public final void notifyDataChanged(String widgetNewDate) {
        sendWidgetUpdateBroadcasts();
        EventBus.getDefault().post(new MoodNoticeEvent("update"+widgetNewDate));
        preferences.setWidgetNewDate(widgetNewDate);
        preferences.setWidgetStatus(false);

        EventBus.getDefault().post(new MoodNoticeEvent("updateMonthTask"));



        EventBus.getDefault().post(new TodoNoticeEvent("updateMonthTask"));

        EventBus.getDefault().post(new SleepNoticeEvent("updateMonthTask"));


        EventBus.getDefault().post(new ScheduleNoticeEvent("updateSchedule66"));
    }

    /**
     * 发送 3 个小部件的刷新广播。
     */
    public final void sendWidgetUpdateBroadcasts() {
        // Each intent names its receiver class explicitly, so the broadcast reaches only that
        // widget provider in this package; all three share the same action string.
        Intent intent = new Intent("com.skywang.test.DATA_UPDATE_ACTION");
        intent.setComponent(new ComponentName(getPackageName(),
                "com.dalbelia.moodbar.test.MyRemoteAppWidget"));
        sendBroadcast(intent);

        Intent intentMedium = new Intent("com.skywang.test.DATA_UPDATE_ACTION");
        intentMedium.setComponent(new ComponentName(getPackageName(),
                "com.dalbelia.moodbar.test.MyMediumRemoteAppWidget"));
        sendBroadcast(intentMedium);

        Intent intentLarge = new Intent("com.skywang.test.DATA_UPDATE_ACTION");
        intentLarge.setComponent(new ComponentName(getPackageName(),
                "com.dalbelia.moodbar.test.MyLargeRemoteAppWidget"));
        sendBroadcast(intentLarge);

        Log.i("onDatallccccrrrr", "-------");
    }


    /**
     * Draws text centered on a transparent 600x300 bitmap at size 180 and returns it for the
     * BitmapModel lists. The face is always typefaces index 30, whatever fontNum holds, so
     * onCreate must have loaded the fonts before any call.
     */
    public static Bitmap createTextBitmap(int color, String text, Context context, String fontNum) {
        // Each call allocates 600 x 300 x 4 = 720,000 bytes; one refreshWidgetData run makes 112
        // such bitmaps, about 80 MB.
        int textSize = 180;

        // Text of exactly "0" is drawn as nothing, which is how zero counts become blank; strings
        // like "00" or "09" are kept.
        if (text.equals("0")){
            text = "";
        }

        // 创建一个位图
        Bitmap bitmap = Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888);

        // 创建一个画布
        Canvas canvas = new Canvas(bitmap);

        // 创建一个画笔
        Paint paint = new Paint();


        // Index 30 is the last of the 31 faces added in onCreate.
        Typeface typeface = ProjectApplication.typefaces.get(30);

        // 设置画笔的颜色
        paint.setColor(color);
        paint.setStrokeWidth(3);// 边宽
        // 设置画笔抗锯齿
        paint.setAntiAlias(true);
        //实心填充
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(textSize);
        paint.setTypeface(typeface);

        // Left alignment makes x the left edge of the text, which is what the centering arithmetic
        // below assumes.
        paint.setTextAlign(Paint.Align.LEFT);
        // 获取文本的边界矩形
        Rect textBounds = new Rect();
        // For empty text the bounds are all zero, so drawText draws nothing and the bitmap stays
        // fully transparent.
        paint.getTextBounds(text, 0, text.length(), textBounds);

        // 计算文本的居中位置
        int x = (bitmap.getWidth() - textBounds.width()) / 2;
        // y is the baseline, so adding half the text height centers the glyph box vertically.
        // Example: bounds 200 wide and 130 high give x = (600 - 200) / 2 = 200 and y = (300 + 130)
        // / 2 = 215.
        int y = (bitmap.getHeight() + textBounds.height()) / 2;


        canvas.drawBitmap(bitmap, 0, 0, null);

        // 绘制文字
        canvas.drawText(text, x, y, paint);

        // A new bitmap is returned on every call; nothing here caches or reuses it.
        return  bitmap;
    }




}
