/*
 * Builds two sets of calendar days for a selected day, dateIndex, and either restores them from a
 * cache or recomputes them whenever the handler receives a message. Recomputation runs in three
 * passes. First it tests which repeat rules in repeatDataRecords occur on dateIndex and appends
 * converted copies to allTodoDataRecord. Then it collects days from every to-do record, and
 * finally it expands every repeat rule over putTime days from its start. Days that hold any record
 * end up in dateCaList, and days that get the red dot end up in ccLor. Afterwards the title, the
 * calendar and nav_ca are refreshed, and both sets are cached under dateIndex; dateIndex and the
 * record lists must be set before a message is sent.
 */
package com.dalbelia.moodbar.fragment;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.dalbelia.moodbar.model.RepeatDataRecord;
import com.dalbelia.moodbar.model.TodoDataRecord;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

public class MoodShowFragment extends Fragment {
    /**
     * Days, as yyyy-MM-dd strings, that hold at least one record. Each recomputation refills it
     * from a HashSet, so its order is unspecified.
     */
    List<String> dateCaList = new ArrayList<>();
    /**
     * Selected day in yyyy-MM-dd form. It is both the cache key and the date parsed below, so it
     * must be non-null before the handler runs.
     */
    String dateIndex;


    //打卡天数
    int putTime = 90;
    /**
     * Days that get the red-dot mark. It is cleared and refilled on every recomputation, and being
     * a set it lists a day reached from several records only once.
     */
    HashSet<String> ccLor = new HashSet<>();
    /**
     * To-do records examined for marks. The first pass appends converted repeat records for the
     * selected day to it, and the handler never clears it, so entries added in one run are still
     * there in the next.
     */
    List<TodoDataRecord> allTodoDataRecord = new ArrayList<>();
    /**
     * Repeat rules. Each carries a kind string "0" to "3" in getCurrentRepeatPosition and a start
     * time in milliseconds in getMonthandweek. It may also carry a cut-off time in milliseconds in
     * getMoodreserve1 and a JSON array of skipped yyyy-MM-dd days in getRe1.
     */
    List<RepeatDataRecord> repeatDataRecords = new ArrayList<>();
    /**
     * Reassigned from getCurrentNavCa at the end of both the cached and the recomputed branch.
     */
    View nav_ca;
    TextView titleDateDaily;
    /**
     * Shared day formatter. Parsing a yyyy-MM-dd string yields local midnight of that day, and the
     * millisecond equalities below depend on that. SimpleDateFormat keeps internal state; in the
     * shown code it is used only inside handleMessage.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * The anonymous Handler holds a reference to the fragment, and the annotation silences the
     * lint check about that. The no-argument constructor binds it to the Looper of the thread that
     * creates the fragment, so handleMessage runs on that thread.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        // The message's fields are never read: any message triggers a refresh for the current
        // dateIndex.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A cache hit needs the same selected day and both cached sets present. The key is
            // only the date, so record changes between two messages for the same day are not seen
            // on a hit. Example: two messages for one dateIndex recompute once and then restore.
            if (dateIndex.equals(getCachedDateIndex(MoodShowFragment.this))
                    && getCachedDateCaList(MoodShowFragment.this) != null
                    && getCachedCcLor(MoodShowFragment.this) != null) {
                // 使用缓存集合初始化界面
                dateCaList.clear();
                // The cached set is copied into the live list, so the cached and live collections
                // stay separate objects.
                dateCaList.addAll(getCachedDateCaList(MoodShowFragment.this));
                ccLor.clear();
                ccLor.addAll(getCachedCcLor(MoodShowFragment.this));

                // The views refresh only after both collections hold the cached content.
                getAdapter(MoodShowFragment.this).notifyDataSetChanged();
                updateTitleImg(MoodShowFragment.this, titleDateDaily);
                initCalendar(MoodShowFragment.this, dateIndex);
                //获取nav_ca
                nav_ca = getCurrentNavCa(MoodShowFragment.this);
            } else {
                // In this branch the adapter is notified before dateCaList and ccLor are rebuilt
                // below.
                getAdapter(MoodShowFragment.this).notifyDataSetChanged();

                try {
                    Calendar calendar = Calendar.getInstance();
                    // A dateIndex that doesn't match yyyy-MM-dd throws ParseException, which is
                    // rethrown unchecked at the end and skips the view refresh and caching.
                    Date parse = sdf.parse(dateIndex);
                    calendar.setTime(parse);
                    // day is a Calendar.DAY_OF_WEEK value (1 = Sunday to 7 = Saturday). date1 is
                    // the day of month, apart is the selected month's length (28 to 31), and
                    // todaytiem is the selected midnight in milliseconds.
                    int day = calendar.get(Calendar.DAY_OF_WEEK);
                    int date1 = calendar.get(Calendar.DAY_OF_MONTH);
                    int apart = calendar.getActualMaximum(Calendar.DATE);
                    long todaytiem = calendar.getTimeInMillis();
                    // First pass: decide for each rule whether it occurs on the selected day, and
                    // if so add a converted copy to allTodoDataRecord.
                    if (repeatDataRecords == null) {
                    } else {

                        for (RepeatDataRecord record : repeatDataRecords) {
                            // Rules without a kind are ignored in this pass.
                            if (record.getCurrentRepeatPosition() == null) {
                                continue;
                            } else {
                                // type becomes 1 when there is no cut-off or the selected midnight
                                // is not after it. flag below becomes 0 when the day is listed in
                                // re1, and the AND requires both. Example: a cut-off earlier than
                                // dateIndex gives type 0, so the rule is skipped whatever its
                                // kind.
                                int type = 0;
                                if (record.getMoodreserve1() == null) {
                                    type += 1;
                                } else {
                                    if (parse.getTime() > Long.parseLong(record.getMoodreserve1())) {
                                        type += 0;
                                    } else {
                                        type += 1;
                                    }
                                }

                                // Each skipped-day entry is parsed with sdf and compared to the
                                // selected midnight by milliseconds. An entry that isn't
                                // yyyy-MM-dd throws ParseException.
                                List<String> datenn = new ArrayList<>();
                                if (record.getRe1() != null) {
                                    datenn = JSON.parseArray(record.getRe1()).toJavaList(String.class);
                                }
                                int flag = 1;

                                for (String stringdate : datenn) {
                                    if (sdf.parse(stringdate).getTime() == parse.getTime()) {
                                        flag = 0;
                                        break;
                                    }
                                }
                                type = type & flag;

                                if (type == 0) {
                                    continue;
                                } else {
                                    // Every kind first checks the start and skips the rule only
                                    // when start minus 24 hours is after the selected midnight.
                                    // Example: a start at noon on dateIndex gives noon of the
                                    // previous day, which is not after that midnight, so the rule
                                    // passes.
                                    switch (record.getCurrentRepeatPosition()) {
                                        // Kind "0" occurs on every day once the start check
                                        // passes.
                                        case "0":
                                            if (Long.parseLong(record.getMonthandweek()) - 24 * 60 * 60 * 1000 > parse.getTime()) {
                                                break;
                                            } else {
                                                TodoDataRecord resultNew = convertRepeatToTodo(record);
                                                allTodoDataRecord.add(resultNew);
                                                Log.i("allTodCCCCC", resultNew.toString());

                                                break;
                                            }
                                        case "1":
                                            if (Long.parseLong(record.getMonthandweek()) - 24 * 60 * 60 * 1000 > parse.getTime()) {
                                                break;
                                            } else {
                                                // Kind "1": repeatContent is a JSON integer array.
                                                // isWeek tests it against day, a
                                                // Calendar.DAY_OF_WEEK value, and null or empty
                                                // content leaves the list empty.
                                                List<Integer> replaces = new ArrayList<>();
                                                if (record.getRepeatContent() == null || record.getRepeatContent().isEmpty()) {
                                                } else {
                                                    replaces = JSON.parseArray(record.getRepeatContent()).toJavaList(Integer.class);
                                                }

                                                if (isWeek(replaces, day)) {

                                                    TodoDataRecord resultNew = convertRepeatToTodo(record);

                                                    allTodoDataRecord.add(resultNew);
                                                    Log.i("allTodoDataRecord111", resultNew.toString());


                                                }

                                                break;
                                            }

                                        case "2":
                                            if (Long.parseLong(record.getMonthandweek()) - 24 * 60 * 60 * 1000 > parse.getTime()) {
                                                break;
                                            } else {
                                                // Kind "2": repeatContent is a JSON array of
                                                // day-of-month strings, where "lastday" means apart.
                                                // Example: ["15","lastday"] in a 30-day month
                                                // matches days 15 and 30. Any other non-numeric
                                                // entry makes Integer.parseInt throw.
                                                List<String> repLists = new ArrayList<>();
                                                if (record.getRepeatContent() == null || record.getRepeatContent().isEmpty()) {

                                                } else {
                                                    repLists = JSON.parseArray(record.getRepeatContent()).toJavaList(String.class);
                                                }
                                                // falg1 turns 1 once any entry equals date1; the
                                                // loop keeps running but cannot reset it.
                                                int falg1 = 0;
                                                for (String rep : repLists) {

                                                    int datedata2 = 0;
                                                    if (rep.equals("lastday")) {
                                                        datedata2 = apart;
                                                    } else {
                                                        datedata2 = Integer.parseInt(rep);
                                                    }

                                                    if (datedata2 == date1) {
                                                        falg1 = 1;
                                                    }

                                                }
                                                if (falg1 == 0) {
                                                } else {
                                                    TodoDataRecord resultNew = convertRepeatToTodo(record);

                                                    allTodoDataRecord.add(resultNew);
                                                }

                                                break;
                                            }

                                        case "3":

                                            if (Long.parseLong(record.getMonthandweek()) - 24 * 60 * 60 * 1000 > parse.getTime()) {

                                                break;
                                            } else {
                                                // Kind "3": the start is cut to midnight. The
                                                // selected day matches when it lies 0, 1, 3, 6 or 14
                                                // days after the start, or at any larger multiple of
                                                // 14 days (28, 42 and so on).
                                                int sum = 0;
                                                Calendar weekCal = Calendar.getInstance();
                                                weekCal.setTime(new Date(Long.parseLong(record.getMonthandweek())));
                                                weekCal.set(Calendar.SECOND, 0);
                                                weekCal.set(Calendar.MINUTE, 0);
                                                weekCal.set(Calendar.HOUR_OF_DAY, 0);
                                                weekCal.set(Calendar.MILLISECOND, 0);
                                                sum = (weekCal.getTimeInMillis() == todaytiem ? 1 : 0)
                                                        | (weekCal.getTimeInMillis() == todaytiem - 24 * 60 * 60 * 1000 ? 1 : 0)
                                                        | (weekCal.getTimeInMillis() == todaytiem - 24 * 60 * 60 * 1000 * 3 ? 1 : 0)
                                                        | (weekCal.getTimeInMillis() == todaytiem - 24 * 60 * 60 * 1000 * 6 ? 1 : 0)
                                                        | (weekCal.getTimeInMillis() == todaytiem - 24 * 60 * 60 * 1000 * 14 ? 1 : 0);
                                                // The day count uses integer division. The strict >
                                                // 14-days test leaves offsets 0 and 14 to the
                                                // explicit list above. Example: 28 days gives 28 %
                                                // 14 == 0 and 28 > 14, so it matches, while 21 days
                                                // gives 7 and does not.
                                                int flag3 =
                                                        (todaytiem - weekCal.getTimeInMillis()) / (24 * 60 * 60 * 1000) % 14 == 0 ? 1 : 0;
                                                flag3 = flag3 & (todaytiem - weekCal.getTimeInMillis() > 14 * 24 * 60 * 60 * 1000 ? 1 : 0);

                                                sum = sum | flag3;

                                                if (sum == 0) {
                                                } else {
                                                    TodoDataRecord resultNew = convertRepeatToTodo(record);
                                                    allTodoDataRecord.add(resultNew);
                                                }


                                                break;
                                            }


                                        // Unknown kinds add nothing.
                                        default:

                                            break;
                                    }
                                }


                            }


                        }
                    }
                    //去重
                    HashSet<String> tempCaList = new HashSet<>();
                    // Second pass: ccLor is rebuilt from scratch, while tempCaList, a set, gathers
                    // every day with any record so duplicates collapse before it replaces
                    // dateCaList.
                    ccLor.clear();
                    for (TodoDataRecord todoRecord : allTodoDataRecord) {
                        Log.i("SSSS000032199999", String.valueOf(todoRecord.toString()));
                        // Records in note mode mark no day at all.
                        if ("note".equals(todoRecord.getTaskMode())) {
                            continue;
                        } else {
                            if (todoRecord.getMonthandweek() == null) {
                            } else {
                                // monthandweek holds milliseconds; formatting turns it into the
                                // yyyy-MM-dd key used by both sets.
                                String dateString = sdf.format(Long.parseLong("" + todoRecord.getMonthandweek()));
                                if (todoRecord.getTaskStatus() == null) {

                                } else {
                                    // Only status "0" or "1" records whose re2 is not "重复" get a
                                    // red dot. Others, including records with a null status, still
                                    // count toward tempCaList. The single | evaluates both equals
                                    // calls but gives the same result as ||.
                                    if (("0".equals(todoRecord.getTaskStatus()) | "1".equals(todoRecord.getTaskStatus())) && !"重复".equals(todoRecord.getRe2())) {
                                        ccLor.add(dateString);
                                        Log.i("SSSS00003215", String.valueOf(dateString));
                                        Log.i("SSSS00003322222", String.valueOf(todoRecord.toString()));

                                    }
                                }
                                //显示存在记录天数
                                tempCaList.add(dateString);

                            }
                        }

                    }

                    Log.i("SSSS0000tttaaa", String.valueOf(repeatDataRecords.size()));
                    // Third pass: each non-note rule is expanded day by day over putTime days from
                    // its start. Occurrence days go to tempCaList and red-dot days go to ccLor.
                    for (RepeatDataRecord record : repeatDataRecords) {
                        if ("note".equals(record.getTaskMode())) {

                        } else {

                            int repeatNumber = 0;
                            // Maps the kind string to a number; any unknown string becomes -1,
                            // which matches no case below.
                            switch (record.getCurrentRepeatPosition()) {
                                case "0":
                                    repeatNumber = 0;
                                    break;

                                case "1":
                                    repeatNumber = 1;
                                    break;

                                case "2":
                                    repeatNumber = 2;
                                    break;

                                case "3":
                                    repeatNumber = 3;
                                    break;
                                default:
                                    repeatNumber = -1;
                                    break;
                            }

                            switch (repeatNumber) {
                                case 0:
                                    //每天
                                    if (record.getMonthandweek() == null) {

                                    } else {
                                        // calendar1 is the same object as calendar, not a copy.
                                        // Each rule overwrites its year, month and day, and the
                                        // midnight time of day from parsing dateIndex carries over
                                        // from rule to rule.
                                        String dateString = sdf.format(Long.parseLong("" + record.getMonthandweek()));
                                        List<String> resultList = new ArrayList<>();
                                        Calendar calendar1 = calendar;
                                        // Year, month and day come from the formatted string
                                        // rather than the raw milliseconds, so the calendar keeps
                                        // midnight instead of the start's time of day.
                                        int year = Integer.parseInt(dateString.substring(0, 4)); // 获取年份
                                        calendar1.set(Calendar.YEAR, year);
                                        int month = Integer.parseInt(dateString.substring(5, 7)) - 1; // 获取月份（Calendar.MONTH从0开始计数，所以需要减1）
                                        calendar1.set(Calendar.MONTH, month);
                                        int dayOfMonth = Integer.parseInt(dateString.substring(8, 10)); // 获取日期
                                        calendar1.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                        // With no cut-off, every one of putTime days from the
                                        // start is an occurrence. Example: putTime 90 gives the
                                        // start day plus the following 89 days.
                                        if (record.getMoodreserve1() == null) {
                                            Log.i("SSSS000023692", "" + record.toString());
                                            for (int i = 1; i <= putTime; i++) {
                                                resultList.add(sdf.format(calendar1.getTime()));

                                                //qu1添加排除重复的不进入红点判定
                                                HashSet<String> cmSet = new HashSet<>();
                                                // re1 is parsed again for every day. A day enters
                                                // ccLor unless its text appears anywhere in the
                                                // set's toString form, which is a substring test on
                                                // the joined text rather than a set lookup.
                                                if (!"note".equals(record.getTaskMode()) && record.getRe1() != null) {
                                                    cmSet.addAll(JSON.parseArray(record.getRe1()).toJavaList(String.class));
                                                }

                                                if (!cmSet.toString().contains(sdf.format(calendar1.getTime()))) {
                                                    ccLor.add(sdf.format(calendar1.getTime()));
                                                }
                                                calendar1.add(Calendar.DAY_OF_MONTH, 1);
                                            }
                                            Log.i("TodoDataRecorddddd", ccLor.toString());
                                        } else {
                                            // With a cut-off, only days whose midnight is earlier
                                            // than the cut-off plus 24 hours count, while the
                                            // calendar still advances through all putTime steps.
                                            // Example: a cut-off at exactly midnight admits that
                                            // day but not the next, and a cut-off later in a day
                                            // also admits the following day.
                                            for (int i = 1; i <= putTime; i++) {
                                                if (calendar1.getTimeInMillis() < Long.parseLong("" + record.getMoodreserve1()) + 24 * 60 * 60 * 1000) {
                                                    resultList.add(sdf.format(calendar1.getTime()));

                                                    //qu1添加排除重复的不进入红点判定
                                                    HashSet<String> cmSet = new HashSet<>();
                                                    if (!"note".equals(record.getTaskMode()) && record.getRe1() != null) {
                                                        cmSet.addAll(JSON.parseArray(record.getRe1()).toJavaList(String.class));
                                                    }

                                                    if (!cmSet.toString().contains(sdf.format(calendar1.getTime()))) {
                                                        ccLor.add(sdf.format(calendar1.getTime()));
                                                    }
                                                }
                                                calendar1.add(Calendar.DAY_OF_MONTH, 1);
                                            }
                                        }
                                        //去掉re1中排除的日期
                                        if (record.getRe1() != null) {
                                            List<String> qu1List = JSON.parseArray(record.getRe1()).toJavaList(String.class);
                                            for (String qu1 : qu1List) {
                                                resultList.remove(qu1);
                                            }
                                        }
                                        // tempCaList is a set, so a day shared with other records
                                        // counts once.
                                        tempCaList.addAll(resultList);
                                    }
                                    Log.i("TodoDataRecorssss", ccLor.toString());
                                    break;
                                case 1:
                                    if (record.getMonthandweek() == null) {
                                        break;

                                    } else {
                                        String dateString = sdf.format(Long.parseLong("" + record.getMonthandweek()));
                                        List<String> resultList = new ArrayList<>();
                                        Calendar calendar1 = calendar;
                                        int year = Integer.parseInt(dateString.substring(0, 4)); // 获取年份
                                        calendar1.set(Calendar.YEAR, year);
                                        int month = Integer.parseInt(dateString.substring(5, 7)) - 1; // 获取月份（Calendar.MONTH从0开始计数，所以需要减1）
                                        calendar1.set(Calendar.MONTH, month);
                                        int dayOfMonth = Integer.parseInt(dateString.substring(8, 10)); // 获取日期
                                        calendar1.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                        if (record.getMoodreserve1() == null) {
                                            for (int i = 1; i <= putTime; i++) {
                                                String weekday = "";
                                                // The English day name is mapped to 0 for Monday
                                                // through 6 for Sunday, a numbering that differs
                                                // from the Calendar.DAY_OF_WEEK value passed to
                                                // isWeek in the first pass.
                                                String dateString1 = new SimpleDateFormat("EEEE", Locale.ENGLISH).format(calendar1.getTime());

                                                switch (dateString1) {
                                                    case "Monday":
                                                        weekday = "0";
                                                        break;
                                                    case "Tuesday":
                                                        weekday = "1";
                                                        break;
                                                    case "Wednesday":
                                                        weekday = "2";
                                                        break;
                                                    case "Thursday":
                                                        weekday = "3";
                                                        break;
                                                    case "Friday":
                                                        weekday = "4";
                                                        break;
                                                    case "Saturday":
                                                        weekday = "5";
                                                        break;
                                                    case "Sunday":
                                                        weekday = "6";
                                                        break;
                                                }

                                                // When repeatContent is null, nothing is added and
                                                // the day is not advanced, so all putTime iterations
                                                // stay on the start day.
                                                if (record.getRepeatContent() == null) {
                                                } else {
                                                    // contains works on the raw repeatContent text.
                                                    // Example: content [0,2] selects Monday and
                                                    // Wednesday, because the digits 0 and 2 appear in
                                                    // it.
                                                    if (record.getRepeatContent().contains(weekday)) {
                                                        resultList.add(sdf.format(calendar1.getTime()));
                                                    } else {
                                                    }

                                                    //qu1添加排除重复的不进入红点判定
                                                    HashSet<String> cmSet = new HashSet<>();
                                                    if (!"note".equals(record.getTaskMode())) {

                                                        if (record.getRe1() == null) {
                                                        } else {
                                                            cmSet.addAll(JSON.parseArray(record.getRe1()).toJavaList(String.class));

                                                        }

                                                    }


                                                    // Unlike the occurrence list, ccLor receives every
                                                    // visited day that is not in re1, whether or not its
                                                    // weekday is selected.
                                                    if (cmSet.toString().contains(sdf.format(calendar1.getTime()))) {

                                                    } else {
                                                        ccLor.add(sdf.format(calendar1.getTime()));

                                                    }
                                                    // The advance sits inside the non-null branch, so it
                                                    // happens only when repeatContent exists.
                                                    calendar1.add(Calendar.DAY_OF_MONTH, 1);
                                                }
                                            }
                                        } else {
                                            for (int i = 1; i <= putTime; i++) {


                                                // The calendar advances only while days fall before
                                                // the cut-off plus 24 hours. After that, the
                                                // remaining iterations re-test the same day and add
                                                // nothing.
                                                if (calendar1.getTimeInMillis() < Long.parseLong("" + record.getMoodreserve1()) + 24 * 60 * 60 * 1000) {
                                                    String weekday = "";
                                                    String dateString1 = new SimpleDateFormat("EEEE", Locale.ENGLISH).format(calendar1.getTime());

                                                    switch (dateString1) {
                                                        case "Monday":
                                                            weekday = "0";
                                                            break;
                                                        case "Tuesday":
                                                            weekday = "1";
                                                            break;
                                                        case "Wednesday":
                                                            weekday = "2";
                                                            break;
                                                        case "Thursday":
                                                            weekday = "3";
                                                            break;
                                                        case "Friday":
                                                            weekday = "4";
                                                            break;
                                                        case "Saturday":
                                                            weekday = "5";
                                                            break;
                                                        case "Sunday":
                                                            weekday = "6";
                                                            break;
                                                    }
                                                    // The same text match as above: a weekday digit
                                                    // anywhere in repeatContent selects that day.
                                                    if (record.getRepeatContent().contains(weekday)) {
                                                        resultList.add(sdf.format(calendar1.getTime()));
                                                    } else {

                                                    }
                                                    //qu1添加排除重复的不进入红点判定
                                                    HashSet<String> cmSet = new HashSet<>();
                                                    if (!"note".equals(record.getTaskMode())) {
                                                        if (record.getRe1() == null) {
                                                        } else {
                                                            cmSet.addAll(JSON.parseArray(record.getRe1()).toJavaList(String.class));

                                                        }

                                                    }


                                                    if (cmSet.toString().contains(sdf.format(calendar1.getTime()))) {

                                                    } else {
                                                        ccLor.add(sdf.format(calendar1.getTime()));

                                                    }

                                                    calendar1.add(Calendar.DAY_OF_MONTH, 1);
                                                }
                                            }
                                        }
                                        //去掉re1中排除的日期
                                        if (record.getRe1() == null) {

                                        } else {
                                            // Skipped days are removed from the occurrence list
                                            // before it joins tempCaList.
                                            List<String> qu1List = new ArrayList<>();
                                            qu1List = JSON.parseArray(record.getRe1()).toJavaList(String.class);
                                            for (String qu1 : qu1List) {
                                                resultList.remove(qu1);

                                            }
                                        }
                                        tempCaList.addAll(resultList);

                                        break;
                                    }
                                case 2:
                                    if (record.getMonthandweek() == null) {
                                        break;

                                    } else {
                                        String dateString = sdf.format(Long.parseLong("" + record.getMonthandweek()));
                                        List<String> resultList = new ArrayList<>();
                                        Calendar calendar1 = calendar;
                                        int year = Integer.parseInt(dateString.substring(0, 4)); // 获取年份
                                        calendar1.set(Calendar.YEAR, year);
                                        int month = Integer.parseInt(dateString.substring(5, 7)) - 1; // 获取月份（Calendar.MONTH从0开始计数，所以需要减1）
                                        calendar1.set(Calendar.MONTH, month);
                                        int dayOfMonth = Integer.parseInt(dateString.substring(8, 10)); // 获取日期
                                        calendar1.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                                        // Monthly rules without repeatContent add nothing to
                                        // either set.
                                        if (record.getRepeatContent() == null) {
                                        } else {
                                            //lastday处理
                                            String replacedText = record.getRepeatContent().replace("lastday", "" + apart);
                                            List<String> replaces = new ArrayList<>();
                                            replaces = JSON.parseArray(replacedText).toJavaList(String.class);


                                            // calendar3 starts from record.getDate(), parsed with
                                            // sdf, and is separate from the start held in
                                            // monthandweek. A getDate value that isn't yyyy-MM-dd
                                            // throws ParseException.
                                            Calendar calendar3 = Calendar.getInstance();

                                            calendar3.setTime(sdf.parse(record.getDate()));


                                            if (record.getMoodreserve1() == null) {
                                                // Adds the last day of six consecutive months,
                                                // beginning with getDate()'s month, to both ccLor
                                                // and the list, whatever repeatContent says and
                                                // without the re1 check. Example: from day 31,
                                                // adding a month clamps into the next month, and the
                                                // day is then reset to that month's length.
                                                for (int k = 1; k <= 6; k++) {
                                                    apart = calendar3.getActualMaximum(Calendar.DATE);
                                                    //接下来6个月的最后一天
                                                    calendar3.set(Calendar.DAY_OF_MONTH, apart);
                                                    String dateString1 = sdf.format(calendar3.getTime());
                                                    ccLor.add(dateString1);

                                                    resultList.add(dateString1);

                                                    calendar3.add(Calendar.MONTH, 1);

                                                }


                                                // Each of putTime days from the start is compared
                                                // with every day-of-month entry, so a day may be
                                                // added more than once when entries repeat or
                                                // coincide with a last day added above.
                                                for (int i = 1; i <= putTime; i++) {
                                                    //去取day
                                                    String dateString1 = sdf.format(calendar1.getTime());

                                                    for (String replace : replaces) {
                                                        int datedata2 = 0;
                                                        // The day of month is read from characters 8 and 9
                                                        // of the yyyy-MM-dd text.
                                                        datedata2 = Integer.parseInt(dateString1.substring(8, 10));


                                                        if (Integer.parseInt(replace) == datedata2) {
                                                            resultList.add(sdf.format(calendar1.getTime()));

                                                            //qu1添加排除重复的不进入红点判定
                                                            HashSet<String> cmSet = new HashSet<>();
                                                            if (!record.getTaskMode().equals("note")) {
                                                                if (record.getRe1() == null) {
                                                                } else {
                                                                    cmSet.addAll(JSON.parseArray(record.getRe1()).toJavaList(String.class));

                                                                }

                                                            }


                                                            if (cmSet.toString().contains(sdf.format(calendar1.getTime()))) {

                                                            } else {
                                                                ccLor.add(sdf.format(calendar1.getTime()));

                                                            }



                                                        }
                                                    }
                                                    calendar1.add(Calendar.DAY_OF_MONTH, 1);

                                                }
                                            } else {
                                                for (int k = 1; k <= 6; k++) {
                                                    apart = calendar3.getActualMaximum(Calendar.DATE);
                                                    //接下来6个月的最后一天
                                                    calendar3.set(Calendar.DAY_OF_MONTH, apart);
                                                    String dateString1 = sdf.format(calendar3.getTime());
                                                    ccLor.add(dateString1);

                                                    resultList.add(dateString1);

                                                    calendar3.add(Calendar.MONTH, 1);

                                                }

                                                // Cut-off branch: the calendar advances only while
                                                // days fall before the cut-off plus 24 hours. The
                                                // six month-end days above are added regardless of
                                                // the cut-off.
                                                for (int i = 1; i <= putTime; i++) {

                                                    if (calendar1.getTimeInMillis() < Long.parseLong("" + record.getMoodreserve1()) + 24 * 60 * 60 * 1000) {
                                                        //去取day
                                                        String dateString1 = sdf.format(calendar1.getTime());

                                                        for (String replace : replaces) {
                                                            int datedata2 = 0;
                                                            datedata2 = Integer.parseInt(dateString1.substring(8, 10));


                                                            if (Integer.parseInt(replace) == datedata2) {
                                                                resultList.add(sdf.format(calendar1.getTime()));


                                                                //qu1添加排除重复的不进入红点判定
                                                                HashSet<String> cmSet = new HashSet<>();
                                                                if (!record.getTaskMode().equals("note")) {
                                                                    if (record.getRe1() == null) {
                                                                    } else {
                                                                        cmSet.addAll(JSON.parseArray(record.getRe1()).toJavaList(String.class));

                                                                    }

                                                                }


                                                                if (cmSet.toString().contains(sdf.format(calendar1.getTime()))) {

                                                                } else {
                                                                    ccLor.add(sdf.format(calendar1.getTime()));

                                                                }




                                                            }
                                                        }
                                                        calendar1.add(Calendar.DAY_OF_MONTH, 1);
                                                    }

                                                }
                                            }


                                            //去掉re1中排除的日期
                                            if (record.getRe1() == null) {

                                            } else {
                                                List<String> qu1List = new ArrayList<>();
                                                qu1List = JSON.parseArray(record.getRe1()).toJavaList(String.class);
                                                for (String qu1 : qu1List) {
                                                    // remove drops one equal entry per call. A day
                                                    // present twice, such as a month end added by both
                                                    // loops, keeps one copy, and tempCaList then still
                                                    // counts it.
                                                    resultList.remove(qu1);

                                                }
                                            }
                                            tempCaList.addAll(resultList);

                                        }

                                        break;

                                    }
                                case 3:
                                    if (record.getMonthandweek() == null) {
                                        break;

                                    } else {
                                        String dateString = sdf.format(Long.parseLong("" + record.getMonthandweek()));
                                        List<String> resultList = new ArrayList<>();
                                        Calendar calendar1 = calendar;
                                        int year = Integer.parseInt(dateString.substring(0, 4)); // 获取年份
                                        calendar1.set(Calendar.YEAR, year);
                                        int month = Integer.parseInt(dateString.substring(5, 7)) - 1; // 获取月份（Calendar.MONTH从0开始计数，所以需要减1）
                                        calendar1.set(Calendar.MONTH, month);
                                        int dayOfMonth = Integer.parseInt(dateString.substring(8, 10)); // 获取日期
                                        calendar1.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                        // Unlike the other kinds, the time fields are zeroed
                                        // explicitly, so longtime is exact midnight and the
                                        // millisecond equalities below can hold.
                                        calendar1.set(Calendar.SECOND, 0);
                                        calendar1.set(Calendar.MINUTE, 0);
                                        calendar1.set(Calendar.HOUR_OF_DAY, 0);
                                        calendar1.set(Calendar.MILLISECOND, 0);
                                        // longtime is the start's midnight, the base for every
                                        // offset below.
                                        long longtime = calendar1.getTimeInMillis();
                                        if (record.getMoodreserve1() == null) {
                                            for (int i = 1; i <= putTime; i++) {

                                                // 第0、1、3、6、14天，之后每14天一次
                                                int sum = (calendar1.getTimeInMillis() == longtime ? 1 : 0)
                                                        | (calendar1.getTimeInMillis() == longtime + 24 * 60 * 60 * 1000 ? 1 : 0)
                                                        | (calendar1.getTimeInMillis() == longtime + 24 * 60 * 60 * 1000 * 3 ? 1 : 0)
                                                        | (calendar1.getTimeInMillis() == longtime + 24 * 60 * 60 * 1000 * 6 ? 1 : 0)
                                                        | (calendar1.getTimeInMillis() == longtime + 24 * 60 * 60 * 1000 * 14 ? 1 : 0);
                                                // Within a 90-day window flagf adds days 28, 42, 56,
                                                // 70 and 84; day 14 is excluded by the strict > and
                                                // is already in sum. Example: day 28 passes both
                                                // tests, and day 21 leaves remainder 7.
                                                int flagf =
                                                        (calendar1.getTimeInMillis() - longtime) / (24 * 60 * 60 * 1000) % 14 == 0 ? 1 : 0;
                                                flagf = flagf & (calendar1.getTimeInMillis() - longtime > 14 * 24 * 60 * 60 * 1000 ? 1 : 0);

                                                sum = sum | flagf;


                                                if (sum == 0) {

                                                } else {
                                                    resultList.add(sdf.format(calendar1.getTime()));

                                                }

                                                //redMark
                                                //qu1添加排除重复的不进入红点判定
                                                HashSet<String> cmSet = new HashSet<>();
                                                // ccLor again takes every visited day that is not in
                                                // re1, not only the scheduled days.
                                                if (!record.getTaskMode().equals("note")) {
                                                    if (record.getRe1() == null) {
                                                    } else {
                                                        cmSet.addAll(JSON.parseArray(record.getRe1()).toJavaList(String.class));
                                                    }

                                                }


                                                if (cmSet.toString().contains(sdf.format(calendar1.getTime()))) {

                                                } else {
                                                    ccLor.add(sdf.format(calendar1.getTime()));

                                                }

                                                calendar1.add(Calendar.DAY_OF_MONTH, 1);

                                            }
                                        } else {
                                            for (int i = 1; i <= putTime; i++) {
                                                // The calendar advances only inside this test. Once
                                                // the cut-off plus 24 hours is passed, the remaining
                                                // iterations add nothing.
                                                if (calendar1.getTimeInMillis() < Long.parseLong("" + record.getMoodreserve1()) + 24 * 60 * 60 * 1000) {
                                                    int sum = (calendar1.getTimeInMillis() == longtime ? 1 : 0)
                                                            | (calendar1.getTimeInMillis() == longtime + 24 * 60 * 60 * 1000 ? 1 : 0)
                                                            | (calendar1.getTimeInMillis() == longtime + 24 * 60 * 60 * 1000 * 3 ? 1 : 0)
                                                            | (calendar1.getTimeInMillis() == longtime + 24 * 60 * 60 * 1000 * 6 ? 1 : 0)
                                                            | (calendar1.getTimeInMillis() == longtime + 24 * 60 * 60 * 1000 * 14 ? 1 : 0);
                                                    int flagf =
                                                            (calendar1.getTimeInMillis() - longtime) / (24 * 60 * 60 * 1000) % 14 == 0 ? 1 : 0;
                                                    flagf = flagf & (calendar1.getTimeInMillis() - longtime > 14 * 24 * 60 * 60 * 1000 ? 1 : 0);

                                                    sum = sum | flagf;


                                                    if (sum == 0) {

                                                    } else {
                                                        resultList.add(sdf.format(calendar1.getTime()));

                                                    }


                                                    //qu1添加排除重复的不进入红点判定
                                                    HashSet<String> cmSet = new HashSet<>();
                                                    if (!"note".equals(record.getTaskMode())) {

                                                        if (record.getRe1() == null) {
                                                        } else {
                                                            cmSet.addAll(JSON.parseArray(record.getRe1()).toJavaList(String.class));
                                                        }

                                                    }


                                                    if (cmSet.toString().contains(sdf.format(calendar1.getTime()))) {

                                                    } else {
                                                        ccLor.add(sdf.format(calendar1.getTime()));

                                                    }
                                                    calendar1.add(Calendar.DAY_OF_MONTH, 1);

                                                }
                                            }
                                        }
                                        //去掉re1中排除的日期
                                        if (record.getRe1() == null) {

                                        } else {
                                            // Skipped days are removed from the scheduled list
                                            // before it joins tempCaList.
                                            List<String> qu1List = new ArrayList<>();
                                            qu1List = JSON.parseArray(record.getRe1()).toJavaList(String.class);
                                            for (String qu1 : qu1List) {
                                                resultList.remove(qu1);

                                            }
                                        }
                                        tempCaList.addAll(resultList);

                                        break;

                                    }
                            }

                        }
                    }

                    // dateCaList takes the deduplicated set and discards its previous contents.
                    dateCaList.clear();
                    dateCaList.addAll(tempCaList);
                } catch (ParseException e) {
                    // A ParseException from dateIndex, re1 entries or getDate is rethrown
                    // unchecked. Nothing below runs, so the cache keeps its previous values.
                    throw new RuntimeException(e);
                }

                // The views refresh only after both sets are complete.
                updateTitleImg(MoodShowFragment.this, titleDateDaily);
                initCalendar(MoodShowFragment.this, dateIndex);
                //获取nav_ca
                nav_ca = getCurrentNavCa(MoodShowFragment.this);

                // The result is cached under dateIndex, and both sets are copied into new
                // HashSets, so later edits to the live collections leave the cache unchanged.
                setCachedDateIndex(MoodShowFragment.this, dateIndex);
                setCachedDateCaList(MoodShowFragment.this, new HashSet<>(dateCaList));
                setCachedCcLor(MoodShowFragment.this, new HashSet<>(ccLor));

            }
        }

    };
}
