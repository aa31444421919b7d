package com.dalbelia.moodbar.test;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.dao.AppDataBase;
import com.dalbelia.moodbar.dao.MoodDao;
import com.dalbelia.moodbar.model.RepeatDataRecord;
import com.dalbelia.moodbar.model.TodoDataRecord;
import com.dalbelia.moodbar.utils.ProjectApplication;
import com.dalbelia.moodbar.utils.SharedPreferencesUtil;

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
import java.util.List;

/**
 * Implements the collection-widget adapter contract: the host calls onCreate, then
 * onDataSetChanged, before it asks getCount and getViewAt for rows.
 */
public class MyLargeRemoteViewsFactoryTWO implements RemoteViewsService.RemoteViewsFactory {
    private final Context mContext;
    /**
     * Rows for the widget. onDataSetChanged replaces the whole list, and getCount and getViewAt
     * read it.
     */
    public List<TodoDataRecord> mListLarge1W = new ArrayList<>();
    /**
     * Monday-to-Sunday dates of the current week as yyyy-MM-dd strings, filled once on the first
     * refresh.
     */
    List<String> dateWeek;
    /**
     * Pattern for the day strings that initData parses, both the target day and the skipped dates.
     * Both therefore land on local midnight and can be compared by exact milliseconds.
     */
    SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Font for the row bitmaps, chosen in the two-argument constructor; it stays null otherwise.
     */
    Typeface typeface;
    public List<RepeatDataRecord> repeatDataRecordsLarge;

    /**
     * Source of the JSON list read by onDataSetChanged; only the two-argument constructor sets it.
     */
    SharedPreferencesUtil prefs ;

    /**
     * Leaves prefs and typeface null. onDataSetChanged dereferences prefs, so a working factory is
     * built with the two-argument constructor.
     */
    public MyLargeRemoteViewsFactoryTWO(Context mContext) {
        this.mContext = mContext;
    }

    // list values 0..6 stand for Monday..Sunday, weekday is a Calendar.DAY_OF_WEEK value
    private boolean containsWeekday(List<Integer> mondayList, int weekday) {
        boolean aa = false;
        for (Integer i : mondayList) {
            // Stays 0 for values outside 0..6, and 0 matches no DAY_OF_WEEK value (1..7), so such
            // entries are ignored. Example: list [0, 6] with weekday Calendar.SUNDAY (1) matches
            // through the mapping 6 -> 1.
            int ii = 0;
            if (i == 0) {
                ii = 2;
            } else if (i == 1) {
                ii = 3;

            } else if (i == 2) {
                ii = 4;

            } else if (i == 3) {
                ii = 5;

            } else if (i == 4) {
                ii = 6;

            } else if (i == 5) {
                ii = 7;

            } else if (i == 6) {
                ii = 1;

            }
            if(ii==weekday)
                aa =  true;
        }
        return aa;
    }


    public MyLargeRemoteViewsFactoryTWO(Context mContext, Intent intent) {
        prefs =  SharedPreferencesUtil.getInstance(mContext);
        this.mContext = mContext;

        // Concatenating with "" turns a missing extra into the string "null". The check below
        // treats that like an empty value and falls back to the first typeface.
        String k = "" + intent.getStringExtra("num_key");
        Log.i("CCCSSS111",String.valueOf(intent.getStringExtra("num_key")));


        if (k.equals("null") | k.isEmpty()) {
            typeface = ProjectApplication.typefaces.get(0);
        } else {
            // Any other value must parse as an int and be a valid index into
            // ProjectApplication.typefaces, or parseInt or get throws from this constructor.
            int ss = Integer.parseInt(k);
            typeface = ProjectApplication.typefaces.get(ss);
        }
    }
    @Override
    public int getCount() {
        Log.i("onData\u989d\u95ee\u95ee44555666", "-------" + mListLarge1W.size());
        // Caps the widget at three rows: a list of five records shows only its first three.
        // getViewAt still accepts any position inside the full list.
        if (mListLarge1W.size() < 4)
            return mListLarge1W.size();
        return 3;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public RemoteViews getViewAt(int position) {
        Log.i("onData\u989d\u95ee\u95ee44555666", "-------" + mListLarge1W.size());
        // Out-of-range positions get null instead of an exception.
        if (position < 0 || position >= mListLarge1W.size())
            return null;
        // current todo item
        TodoDataRecord todoDataRecord = mListLarge1W.get(position);

        // remote view for this row
        RemoteViews itemView = new RemoteViews(mContext.getPackageName(), R.layout.list_large_itlem);

        // task status mapped to a code: 0 in progress, 1 incomplete, 2 done, 3 cancelled, 4 moved
        String joz = "";


        // Known status strings become codes 0..4. Any other non-null status passes through
        // unchanged, so a record that already stores "2" is drawn as done. A null status leaves
        // joz empty, which matches no branch below.
        if (todoDataRecord.getTaskStatus() != null)
            switch (todoDataRecord.getTaskStatus()) {
                case "\u8fdb\u884c\u4e2d":
                    joz = "0";
                    break;
                case "\u672a\u5b8c\u6210":
                    joz = "1";
                    break;
                case "\u5b8c\u6210":
                    joz = "2";
                    break;
                case "\u53d6\u6d88":
                    joz = "3";
                    break;
                case "\u8fc1\u79fb":
                    joz = "4";
                    break;

                default:
                    joz = todoDataRecord.getTaskStatus();
                    break;
            }

        // Notes ignore the status. In-progress and incomplete items use main_bottom_bg, while
        // done, cancelled and moved items use gray75_b. Cancelled is the only case that passes
        // true to buildUpdate. A null or unknown mode, or a status with no branch, sets neither
        // image and leaves the layout as it is.
        if (todoDataRecord.getTaskMode() != null)
            switch (todoDataRecord.getTaskMode()) {
                case "note":
                    itemView.setImageViewBitmap(R.id.item,
                            MyLargeRemoteViewsFactory.buildUpdate(todoDataRecord.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.main_bottom_bg), false, typeface));
                    itemView.setImageViewResource(R.id.imageItem, R.drawable.note);
                    break;

                case "task":
                    switch (joz) {
                        case "0":
                            itemView.setImageViewBitmap(R.id.item, MyLargeRemoteViewsFactory.buildUpdate(todoDataRecord.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.main_bottom_bg), false, typeface));
                            itemView.setImageViewResource(R.id.imageItem, R.drawable.task_inprogress);
                            break;
                        case "1":
                            itemView.setImageViewBitmap(R.id.item, MyLargeRemoteViewsFactory.buildUpdate(todoDataRecord.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.main_bottom_bg), false, typeface));
                            itemView.setImageViewResource(R.id.imageItem, R.drawable.task_incomplete);
                            break;
                        case "2":
                            itemView.setImageViewBitmap(R.id.item, MyLargeRemoteViewsFactory.buildUpdate(todoDataRecord.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.gray75_b), false, typeface));
                            itemView.setImageViewResource(R.id.imageItem, R.drawable.task_complete_gray);
                            break;
                        case "3":
                            itemView.setImageViewBitmap(R.id.item, MyLargeRemoteViewsFactory.buildUpdate(todoDataRecord.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.gray75_b), true, typeface));
                            itemView.setImageViewResource(R.id.imageItem, R.drawable.task_cancel_gray);
                            break;
                        case "4":
                            itemView.setImageViewBitmap(R.id.item, MyLargeRemoteViewsFactory.buildUpdate(todoDataRecord.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.gray75_b), false, typeface));
                            itemView.setImageViewResource(R.id.imageItem, R.drawable.forward_gray);
                            break;
                    }
                    break;
                // Events and reservations have no branch for code 0, so an in-progress one gets no
                // text or icon set here.
                case "event":
                    switch (joz) {
                        case "1":
                            itemView.setImageViewBitmap(R.id.item, MyLargeRemoteViewsFactory.buildUpdate(todoDataRecord.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.main_bottom_bg), false, typeface));
                            itemView.setImageViewResource(R.id.imageItem, R.drawable.event_incomplete);
                            break;
                        case "2":
                            itemView.setImageViewBitmap(R.id.item, MyLargeRemoteViewsFactory.buildUpdate(todoDataRecord.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.gray75_b), false, typeface));
                            itemView.setImageViewResource(R.id.imageItem, R.drawable.event_complete_gray);
                            break;
                        case "3":
                            itemView.setImageViewBitmap(R.id.item, MyLargeRemoteViewsFactory.buildUpdate(todoDataRecord.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.gray75_b), true, typeface));
                            itemView.setImageViewResource(R.id.imageItem, R.drawable.event_cancel_gray);
                            break;
                        case "4":
                            itemView.setImageViewBitmap(R.id.item, MyLargeRemoteViewsFactory.buildUpdate(todoDataRecord.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.gray75_b), false, typeface));
                            itemView.setImageViewResource(R.id.imageItem, R.drawable.forward_gray);
                            break;
                    }
                    break;
                case "reservation":
                    switch (joz) {
                        case "1":
                            itemView.setImageViewBitmap(R.id.item, MyLargeRemoteViewsFactory.buildUpdate(todoDataRecord.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.main_bottom_bg), false, typeface));
                            itemView.setImageViewResource(R.id.imageItem, R.drawable.appointment_incomplete);
                            break;
                        case "2":
                            itemView.setImageViewBitmap(R.id.item, MyLargeRemoteViewsFactory.buildUpdate(todoDataRecord.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.gray75_b), false, typeface));
                            itemView.setImageViewResource(R.id.imageItem, R.drawable.appointment_complete_gray);
                            break;
                        case "3":
                            itemView.setImageViewBitmap(R.id.item, MyLargeRemoteViewsFactory.buildUpdate(todoDataRecord.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.gray75_b), true, typeface));
                            itemView.setImageViewResource(R.id.imageItem, R.drawable.appointment_cancel_gray);
                            break;
                        case "4":
                            itemView.setImageViewBitmap(R.id.item, MyLargeRemoteViewsFactory.buildUpdate(todoDataRecord.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.gray75_b), false, typeface));
                            itemView.setImageViewResource(R.id.imageItem, R.drawable.forward_gray);
                            break;
                    }
                    break;
            }

        // The host merges a fill-in intent into the list's pending-intent template, if one was
        // set. Tapping either the text image or the whole row then sends this widget update
        // action.
        Intent intent = new Intent();
        intent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
        itemView.setOnClickFillInIntent(R.id.item, intent);
        itemView.setOnClickFillInIntent(R.id.list_itlem_ll, intent);

        return itemView;

    }


    @Override
    public RemoteViews getLoadingView() {
        // Null makes the host use its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        // Every row uses the same list_large_itlem layout.
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just the positions.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, and a refresh can put a different record at the same position, so
        // they are not stable.
        return false;
    }

    @Override
    public void onDataSetChanged() {


        // Computed once per factory. Below API 26 java.time is unavailable, so the list stays
        // empty.
        if (dateWeek == null) {
            dateWeek = new ArrayList<>();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                LocalDate today = LocalDate.now();
            // ISO day values run from Monday 1 to Sunday 7, so a Thursday (4) steps back 3 days to
            // Monday.
            LocalDate monday = today.minusDays(today.getDayOfWeek().getValue() - DayOfWeek.MONDAY.getValue());
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
            for (int i = 0; i < 7; i++) {
                String date = monday.format(formatter);
                dateWeek.add(date);
                monday = monday.plusDays(1);
            }}
        }

        mListLarge1W.clear();

        mListLarge1W = JSON.parseArray(prefs.getMListLarge1()).toJavaList(TodoDataRecord.class);

    }



    @Override
    public void onDestroy() {
        // The null check keeps a second onDestroy call from failing.
        if (mListLarge1W != null) {
            mListLarge1W.clear();
            mListLarge1W = null;
        }
        dateWeek = null;
        typeface = null;
    }


    @NonNull
    private TodoDataRecord getDataRecord(RepeatDataRecord name) {
        TodoDataRecord todoDataRecord = new TodoDataRecord();

        todoDataRecord.setId(name.getId());

        todoDataRecord.setModifytime(name.getModifytime());

        todoDataRecord.setAddnewtime(name.getAddnewtime());

        todoDataRecord.setImgInfoModels(name.getImgInfoModels());

        todoDataRecord.setMonthandweek(name.getMonthandweek());

        todoDataRecord.setMonthandyear(name.getMonthandweek());

        todoDataRecord.setMooddescribe(name.getMooddescribe());

        todoDataRecord.setMoodffheight(name.getMoodffheight());

        todoDataRecord.setMoodid(name.getMoodid());

        todoDataRecord.setMoodnowtime(name.getMoodnowtime());

        todoDataRecord.setMoodreserve1(name.getMoodreserve1());

        todoDataRecord.setMoodreserve2(name.getMoodreserve2());

        todoDataRecord.setMoodreserve3(name.getMoodreserve3());

        todoDataRecord.setMoodreserve4(name.getMoodreserve4());

        todoDataRecord.setMoodreserve5(name.getMoodreserve5());

        todoDataRecord.setDate(name.getDate());

        todoDataRecord.setRepeatContent(name.getRepeatContent());

        todoDataRecord.setTaskStatus(name.getTaskStatus());

        todoDataRecord.setTaskMode(name.getTaskMode());

        todoDataRecord.setCurrentRepeatPosition(name.getCurrentRepeatPosition());

        todoDataRecord.setAddTaskTime(name.getAddTaskTime());

        todoDataRecord.setRepeatDate(name.getRepeatDate());


        todoDataRecord.setRe1(name.getRe1());

        todoDataRecord.setRe2(name.getRe2());

        todoDataRecord.setRe3(name.getRe3());

        todoDataRecord.setRe4(name.getRe4());

        todoDataRecord.setRe5(name.getRe5());

        todoDataRecord.setSubTag(name.getSubTag());
        return todoDataRecord;
    }

    /**
     * Returns the records for one yyyy-MM-dd day: the rows stored for that date plus one
     * occurrence of each repeat record whose rule matches it, sorted by addnewtime ascending. It
     * queries the DAO directly on the calling thread.
     */
    public List<TodoDataRecord> initData(String weekContent) {

        AppDataBase mDataBase = AppDataBase.getInstance(ProjectApplication.getAppContext());
        MoodDao mDao = mDataBase.getMoodDao();


        // Matched repeats are appended to this list, so before sorting they come after the dated
        // rows.
        List<TodoDataRecord> mListItem1 = mDao.findAllTodoDataRecordByDATE(weekContent);

        List<RepeatDataRecord> mListItem11 = mDao.findAllRepeatRecord();


        try {
            // A malformed weekContent throws ParseException, which is rethrown below. The parsed
            // value is local midnight of that day.
            Date date = sf.parse(weekContent);

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(date.getTime()));
            // Day of week (Sunday 1 to Saturday 7), day of month and month length are read once
            // for the target day and reused for every repeat record.
            int weekOfDay = calendar.get(Calendar.DAY_OF_WEEK);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

            // Same instant as date, since the calendar was set from it.
            long date2 = calendar.getTimeInMillis();

            for (RepeatDataRecord name : mListItem11) {
                // Records without a repeat mode are skipped entirely.
                if (name.getCurrentRepeatPosition() == null) continue;

                // repetition ends after the date stored in moodreserve1
                boolean b = true;
                // Inclusive end bound in epoch millis; a null value means the repetition has no
                // end. A non-numeric value throws NumberFormatException, which is not caught here.
                if (name.getMoodreserve1() != null)
                    b = date.getTime() <= Long.parseLong(name.getMoodreserve1());


                // dates on which this repetition was skipped
                List<String> mondayList = new ArrayList<>();
                // Re1 is a JSON array of yyyy-MM-dd strings, and a match on the target day
                // suppresses this occurrence. A malformed entry throws ParseException and aborts
                // the whole call.
                if (name.getRe1() != null)
                    mondayList = JSON.parseArray(name.getRe1()).toJavaList(String.class);

                boolean aa = true;
                for (String ii : mondayList) {
                    long time1 = sf.parse(ii).getTime();
                    if (time1 == date.getTime()) {
                        aa = false;
                        break;
                    }
                }
                if (b & aa) {

                    switch (name.getCurrentRepeatPosition()) {

                        // every day
                        case "0":
                            // monthandweek holds the start time in epoch millis. Subtracting one
                            // day lets any start time on the target day, up to the next midnight,
                            // count. Example: a start at 09:00 on the target day is 9 hours after
                            // date; 9 h minus 24 h falls before date, so the record is included.
                            if (Long.parseLong(name.getMonthandweek()) - 86400000L <= date.getTime()) {
                                mListItem1.add(getDataRecord(name));
                            }
                            break;
                        // on the chosen weekdays
                        case "1":

                            if (Long.parseLong(name.getMonthandweek()) - 86400000L <= date.getTime()) {

                                List<Integer> mondayList1 = new ArrayList<>();
                                if (name.getRepeatContent() != null&& !name.getRepeatContent().isEmpty()) {
                                    // Here repeatContent is a JSON array of ints 0..6 for
                                    // Monday..Sunday, which containsWeekday converts to Calendar
                                    // values.
                                    mondayList1 = JSON.parseArray(name.getRepeatContent()).toJavaList(Integer.class);
                                }
                                Log.i("weekOfDay44", String.valueOf(mondayList1.toString()));
                                if (containsWeekday(mondayList1, weekOfDay)) {
                                    TodoDataRecord todoDataRecord = getDataRecord(name);
                                    Log.i("weekOfDay", String.valueOf(todoDataRecord.toString()));
                                    mListItem1.add(todoDataRecord);
                                }

                            }


                            break;

                        // on the chosen days of the month ("lastday" for the last one)
                        case "2":
                            if (Long.parseLong(name.getMonthandweek()) - 86400000L <= date.getTime()) {
                                boolean aa1 = false;

                                Log.i("newllTODORTT", "" + name.getRepeatContent());

                                List<String> mondayList1 = new ArrayList<>();
                                if (name.getRepeatContent() != null&& !name.getRepeatContent().isEmpty()) {
                                    // Entries are day-of-month numbers as strings, or "lastday".
                                    // In a 30-day month "lastday" becomes 30, and an entry "31"
                                    // never matches that month. A non-numeric entry other than
                                    // lastday makes parseInt throw.
                                    mondayList1 = JSON.parseArray(name.getRepeatContent()).toJavaList(String.class);
                                }

                                for (String ii : mondayList1) {

                                    int ww = 0;
                                    if (ii.equals("lastday")) {
                                        ww = daysInMonth;
                                    } else {
                                        ww = Integer.parseInt(ii);
                                    }

                                    if (ww == day) {
                                        aa1 = true;
                                    }
                                }
                                Log.i("weekOfDay", String.valueOf(weekOfDay));
                                if (aa1)
                                    mListItem1.add(getDataRecord(name));

                            }

                            break;

                        // on day 0, 1, 3, 6 and 14 after the start, then every 14 days
                        case "3":
                            if (Long.parseLong(name.getMonthandweek()) - 86400000L <= date.getTime()) {
                                Log.i("newllTODORTT3", "" + name.toString());
                                // Truncates the start to local midnight so it lines up with the
                                // target day, which sf already parsed as midnight.
                                Calendar temp = Calendar.getInstance();
                                temp.setTime(new Date(Long.parseLong(name.getMonthandweek())));
                                temp.set(Calendar.SECOND, 0);
                                temp.set(Calendar.MINUTE, 0);
                                temp.set(Calendar.HOUR_OF_DAY, 0);
                                temp.set(Calendar.MILLISECOND, 0);


                                Log.i("weekOfDay", String.valueOf(weekOfDay));
                                // Exact millisecond equality against midnight of the start date,
                                // so both values must be midnight in the same zone. Both are
                                // shifted by their zone offsets, so a 23 or 25 hour day between
                                // them does not make the subtraction miss.
                                long start = temp.getTimeInMillis() + temp.getTimeZone().getOffset(temp.getTimeInMillis());
                                long end = date2 + temp.getTimeZone().getOffset(date2);
                                // Offsets of 0, 1, 3, 6 and 14 days after the start.
                                boolean data_month = (start == end) |
                                        (start == end - 86400000L) |
                                        (start == end - 86400000L - 86400000L - 86400000L) |
                                        (start == end - 86400000L - 86400000L - 86400000L - 86400000L - 86400000L - 86400000L) |
                                        (start == end - 14 * 86400000L);
                                // Later multiples of 14 days. Example: a target 28 days after the
                                // start gives 28 % 14 == 0 and 28 days > 14, so it matches, while
                                // 20 days leaves 6 and does not. The strict > leaves day 14 to
                                // data_month.
                                boolean data_month2 = (((end - start) / 86400000L) % 14 == 0) & (end - start > 14 * 86400000L);

                                if (data_month | data_month2) {
                                    TodoDataRecord todoDataRecord = getDataRecord(name);
                                    mListItem1.add(todoDataRecord);
                                    Log.i("allTodoDataRecord12", todoDataRecord.toString());
                                }

                            }
                            break;
                    }

                }
            }

        } catch (ParseException e) {
            // Only sf.parse throws ParseException here, so a bad target date or skipped-date
            // string fails the whole call unchecked.
            throw new RuntimeException(e);
        }

        // Every record's addnewtime must be a numeric epoch string, or parseLong throws.
        // Long.compare avoids subtraction overflow. The sort is stable, so records with equal
        // times keep insertion order, with dated rows before repeats.
        Collections.sort(mListItem1, new Comparator<TodoDataRecord>() {
            @Override
            public int compare(TodoDataRecord record, TodoDataRecord record1) {
                return Long.compare(Long.parseLong(record.getAddnewtime()), Long.parseLong(record1.getAddnewtime()));
            }
        });

        return mListItem1;

    }
}
