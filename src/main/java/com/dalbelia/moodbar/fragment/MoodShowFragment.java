/*
 * The mood screen: a fragment that shows mood data in daily, weekly and monthly layouts. It holds
 * the view references, pagers with their adapters, fragment lists, date index strings, view-mode
 * strings and cached date sets. handlerLoading, when any message arrives, closes the loading
 * dialog, hides the PDF scroll view and makes the week list, calendar list, daily pager and
 * calendar navigation visible. The Handler touches those view fields directly, so they must all be
 * assigned before a message is sent to it, or handleMessage throws a NullPointerException.
 *
 * handler builds two sets of calendar days for a selected day, dateIndex, and either restores them
 * from a cache or recomputes them whenever it receives a message. Recomputation runs in three
 * passes. First it tests which repeat rules in repeatDataRecords occur on dateIndex and appends
 * converted copies to allTodoDataRecord. Then it collects days from every to-do record, and
 * finally it expands every repeat rule over putTime days from its start. Days that hold any record
 * end up in dateCaList, and days that get the red dot end up in ccLor. Afterwards the title, the
 * calendar and nav_ca are refreshed, and both sets are cached under dateIndex; dateIndex and the
 * record lists must be set before a message is sent.
 *
 * The calendar strip is either the seven days around the selected date or the whole month, and the
 * month list above it lets the user jump to another month. The selected day is kept in dateIndex,
 * the week start in setWeek and the layout in viewMode, and the initCalendar methods read all
 * three. calenderList mirrors whatever the day adapter currently shows, so later calls can find
 * cell positions in it. Record loading runs on plain worker threads that replace shared lists and
 * then post an empty Handler message, which tells the main thread to read those fields.
 *
 * onPeriodSelected and onMonthSelected drive the switch between daily, weekly and monthly views,
 * keeping the shown layout, the tab icons, the stored add-task mode and the parent MainActivity's
 * curWeek/curMonth timestamps in step: each debounces taps, updates local state, then defers
 * follow-up work to the main looper so the view changes take effect first. The weekly tasks and
 * weekly plan pagers each hold a three-item window of fragments (previous, current, next) kept
 * centred on index 1, rebuilt or rotated as the selected week moves. restoreUIState and the
 * resetToCenterPosition* helpers reapply saved button and pager state.
 *
 * Each view's selected date is kept as a "yyyy-MM-dd" string. Date and year pickers write that
 * string, push the matching millisecond timestamp into the parent activity's cur, curMonth or
 * curWeek fields, and then call refresh helpers. Every sync method clears its fragment list,
 * refills it with the previous, target and next period, notifies the adapter and selects page 1,
 * so the middle page always shows the target. The sync methods do nothing while their pager or
 * adapter is null; the pickers need viewContent and parentActivity to be set first.
 *
 * Sticky EventBus messages (strings) pick the work: drop the cached calendar data and reload it,
 * rebuild the calendar, restore the screen, or export a PDF. The month header, weekly header and
 * TODAY button all read the shared currentYear/currentMonth fields and the yyyy-MM-dd date
 * strings. getMonthFullDayCa builds the full grid of dates for a month, padding it with days from
 * the previous and next months. onCreate must run first, because it sets sp, moodDao,
 * parentActivity, the date strings and the loading dialog that the other methods use.
 *
 * onCreateView builds the screen once per fragment instance and keeps the three date cursors
 * (dateIndex, dateIndexWeekly, dateIndexMonthly) in step with the host MainActivity. It inflates
 * the layout and wires the tab, today, date-title and mode buttons. It then sets up three
 * ViewPagers (daily, weekly, weekly plan), each holding a three-page window of previous, current
 * and next. When a drag settles, the listeners move the matching cursor by one day or one week,
 * drop the page at the far end, add a new one at the near end and snap back to the middle page.
 * They then refresh the calendar grid, the title and the host's cursors. The root view is cached
 * in viewContent, so later calls return it without repeating any of this wiring.
 *
 * caAdapter draws one cell per date and marks the selected date, today, and dates that carry
 * entries. The FragmentStatePagerAdapter subclasses page through child fragments held in lists on
 * this fragment. The adapters read shared state from the outer fragment rather than keeping their
 * own copies: dateIndex picks the highlighted cell, viewMode and the selected month decide text
 * color, and ccLor flags dates whose marker turns red. Binding the selected cell also writes a
 * timestamp into the host activity's cur field, so dateIndex and parentActivity must be set before
 * the calendar adapter binds any cell.
 *
 * imgAdapterDl's ViewHolder looks up, in its constructor, the views of five card kinds (mood,
 * text, photo, sleep, to-do) and their section titles from one item view. Every lookup runs
 * against that same inflated row, so a field whose id the row lacks stays null, and whatever binds
 * data must check before using it. The holder also prepares one full-size
 * RelativeLayout.LayoutParams per card kind for later re-layout. The adapters are non-static inner
 * classes, so every instance is tied to an enclosing fragment.
 */
package com.dalbelia.moodbar.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import cn.enjoytoday.shadow.ShadowLayout;
import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.activity.MainActivity;
import com.dalbelia.moodbar.activity.WeeklyThemeActivity;
import com.dalbelia.moodbar.dao.AppDataBase;
import com.dalbelia.moodbar.dao.MoodDao;
import com.dalbelia.moodbar.dao.TreeStateChangeListener;
import com.dalbelia.moodbar.model.MoodDataRecord;
import com.dalbelia.moodbar.model.MoodDataRecordALL;
import com.dalbelia.moodbar.model.MoodHalfBean;
import com.dalbelia.moodbar.model.MoodNoticeEvent;
import com.dalbelia.moodbar.model.PhotoDataRecord;
import com.dalbelia.moodbar.model.RepeatDataRecord;
import com.dalbelia.moodbar.model.ScheduleNoticeEvent;
import com.dalbelia.moodbar.model.SleepDataRecord;
import com.dalbelia.moodbar.model.TESTCLASS;
import com.dalbelia.moodbar.model.TextDataRecord;
import com.dalbelia.moodbar.model.TodoDataRecord;
import com.dalbelia.moodbar.model.WeekSettingNoticeEvent;
import com.dalbelia.moodbar.test.ImgInfoModel;
import com.dalbelia.moodbar.test.ReboundScrollView;
import com.dalbelia.moodbar.test.RoundTransformation;
import com.dalbelia.moodbar.test.StickerViewShow;
import com.dalbelia.moodbar.test.SwipeRecyclerView;
import com.dalbelia.moodbar.utils.LoadingDialog;
import com.dalbelia.moodbar.utils.SharedPreferencesUtil;
import com.dalbelia.moodbar.widget.YearDatePicker;
import com.dalbelia.moodbar.widget.YearPickerSimple;
import com.yanzhenjie.permission.FileProvider;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.stream.Collectors;

/**
 * 显示各种心情日志信息的界面
 * <p>
 * Every pager list always holds three pages: index 0 is the period before the anchor, index 1 the
 * anchor and index 2 the one after.
 * <p>
 * The pager windows, cursors and controls are fields so the anonymous listeners created in
 * onCreateView can read and replace them later. The shared formatter and the divider markers are
 * read by the nested adapters while binding; being inner, non-static classes, they reach these
 * fields and the fragment's resources through MoodShowFragment.this.
 */
public class MoodShowFragment extends Fragment {

    // PDF导出相关
    /**
     * Read on each bind of imgAdapterDlALl, so a change takes effect only after the rows are bound
     * again.
     */
    boolean print_pdf;

    ReboundScrollView reboundScrollView_pdf;
    /**
     * Target of the PDF export; loadUI assigns it just before writing and reads it again when
     * building the share URI.
     */
    File file;
    /**
     * Emptied in onCreateView right before initData is called with handler.
     */
    List<TESTCLASS> testclassList = new ArrayList<TESTCLASS>();

    RelativeLayout dailyLayout;
    RelativeLayout weeklyLayout;
    RelativeLayout monthlyLayout;

    // 每日视图日期选择器
    private YearDatePicker dailyDatePicker;

    // 周视图日期选择器
    private YearDatePicker weeklyDatePicker;
    // 当前选中的日期索引
    /**
     * Selected date as yyyy-MM-dd. caAdapter compares it with each cell's date and takes its first
     * seven characters as the year-month prefix, so it must be non-null and at least seven
     * characters long.
     */
    String dateIndex; // 用于每日视图

    /**
     * Weekly cursor in yyyy-MM-dd form; the weekly and weekly-plan listeners move it by whole
     * weeks, and the weekly pager copies each new value into dateIndexMonthly.
     */
    String dateIndexWeekly; // 用于周视图

    /**
     * Monthly cursor; calendar taps, both today buttons and weekly swipes overwrite it with the
     * same date they give the other cursors.
     */
    String dateIndexMonthly; // 用于月视图

    TextView yearTextMonthly;
    TextView viewTodayMonthly;

    /**
     * Preferences wrapper that supplies the week start position and the saved eight-grid state,
     * and stores the eight-grid state and add-task mode; onCreateView calls it during setup, so it
     * must be ready by then.
     */
    protected SharedPreferencesUtil sp;
    /**
     * Host activity. caAdapter writes its cur field whenever the selected date's cell is bound, so
     * this must be set before the calendar list is shown.
     */
    MainActivity parentActivity;

    LoadingDialog loadingDialog;

    // caAdapter
    /**
     * Seven-column grid of calendar cells; caadapter reports taps on it through
     * OnItemClickListenerCa with the cell position.
     */
    RecyclerView calendar_rv;
    /**
     * Days, as yyyy-MM-dd strings, that hold at least one record. Each recomputation refills it
     * from a HashSet, so its order is unspecified.
     */
    List<String> dateCaList = new ArrayList<>();
    /**
     * The day-cell adapter; initCalendar returns at once while it or calendar_rv is null.
     */
    private caAdapter caadapter;

    /**
     * Seven-column header row, fed by a WeekAdapter with the ordered weekday indexes computed in
     * onCreateView.
     */
    RecyclerView week_rv;

    /**
     * Date title of the daily layout, found by id monthandyear_daily; it is passed to
     * accessTurnTitleImg after every cursor change, and the same view also receives the date-picker
     * click listener.
     */
    TextView titleDateDaily;

    // 日视图TAG
    /**
     * Each tab image calls onPeriodSelected with "daily", "weekly" or "monthly".
     */
    ImageView tvDaily;
    // 星期视图TAG
    ImageView tvWeekly;
    // 月视图TAG
    ImageView tvMonthly;

    // 日历视图adapter
    MonthAdapter monthAdapter;
    /**
     * True when the display format is 0; onActivityResult applies it to every weekly page, and
     * other classes can set it through setEightGridMode.
     */
    private boolean isEightGridMode = false; // 默认为四格模式

    // MoodBar列表适配器
    imgAdapterDl adapterDl;
    // 预览图列表适配器
    imgAdapterDlALl imgAdapterDlALl;
    MoodDao moodDao;

    /**
     * Swipe gates: an edge settle at index 0 without movement sets the flag to false, so the next
     * settle that does change pages skips the date shift and only sets it back to true;
     * onCreateView also resets all three on every call.
     */
    boolean stopMoothStatus ;

    private RecyclerView rv_img_dlALL;

    /**
     * Holds the most recent year dialog so its click listener can dismiss it; each call to
     * showYearPickerDialog replaces it.
     */
    AlertDialog dialog;

    // 选定图片包名
    String selectImg;

    /**
     * Looked up again by id nav_ca from the cached root after a calendar tap and after the daily
     * today button.
     */
    View nav_ca;
    //分割线
    /**
     * Ids of the last MOOD, PHOTO, TEXT and SLEEP rows, written by showImageItem. Each stays null
     * until a row of that kind has been seen.
     */
    String lastMOOD;
    String lastTEXT;
    String lastPHOTO;
    /**
     * Each last* field, lastMOOD included, is compared with String.valueOf(mdt.getId()) of rows of
     * its own kind. A match hides that kind's divider (img_split_MOOD, _SLEEP, _TEXT or _PHOTO),
     * and any other value, null included, shows it.
     */
    String lastSLEEP;
    int lastPosition;

    /**
     * Daily pager; after every rotation it is moved back to index 1, which always shows the
     * current day.
     */
    ViewPager mViewPagerDaily;

    /**
     * Formats each entry's monthandweek millisecond value before the text goes to getUKHour
     * and getUKMonth. It must be assigned before any MOOD, TEXT, SLEEP or PHOTO row is
     * bound, because format() is called on it directly.
     */
    SimpleDateFormat sdfMm;
    /**
     * Once built it has three entries: index 0 is the month before dateIndexMonthly, index 1 is
     * its month and index 2 is the month after.
     */
    List<Fragment> moodShowFragmentMonthlyListTodo = new ArrayList<>();
    /**
     * Window of exactly three daily pages ordered previous day, current day, next day; the daily
     * listener keeps the size at three by removing one end before adding at the other, and
     * mAdapterDaily reads this same list.
     */
    List<MoodShowFragmentSimple> moodShowFragmentSimpleList = new ArrayList<>();
    /**
     * Weekly page fragments. When this list is handed to WeeklyFragmentAdapter, the adapter keeps
     * the same list object, so later edits here are visible to it.
     */
    List<Fragment> moodShowFragmentWeeklyList = new ArrayList<>();
    private static final int REQUEST_CODE_WEEKLY_THEME = 1001;

    // 周视图计划
    WeeklyFragmentAdapter mAdapterWeeklyPlan;

    ViewPager mViewPagerWeeklyPlan;
    /**
     * Same three-week window for the weekly plan pager, filled by rebuildWeeklyPlanFragments and
     * shifted by rotateWeeklyPlanFragments.
     */
    List<Fragment> moodShowFragmentWeeklyPlanList = new ArrayList<>();
    /**
     * The weekly task pager and the weekly plan pager use the same adapter type; they differ only
     * in the fragment list each one is given.
     */
    WeeklyFragmentAdapter mAdapterWeekly;
    /**
     * Weekly pager whose pages are ScheduleFragmentWeekly instances for the weeks before, of and
     * after dateIndexWeekly.
     */
    ViewPager mViewPagerWeekly;
    /**
     * Fragment-level page list. MonthlyFragmentAdapter stores the list reference it receives in
     * its constructor, so later changes to the caller's list are what it shows.
     */
    List<Fragment> moodShowFragmentMonthlyList=new ArrayList<>();

    MonthlyFragmentAdapter mAdapterMonthly;

    /**
     * Each pager shows a three-page window built by the matching sync method below; page index 1
     * is always the selected period.
     */
    ViewPager mViewPagerMonthly;

    TodoMonthlyFragmentAdapter mAdapterMonthlyTodo;
    ViewPager mViewPagerMonthlyTodo;

    /**
     * Adapter over moodShowFragmentSimpleList; notifyDataSetChanged is called on it after each
     * rotation so the pager picks up the reordered list.
     */
    HomeFragmentVPFragmentAdapter mAdapterDaily;

    private static final long LOAD_THROTTLE_MS = 500; // 加载节流时间间隔：500ms
    private static final long MONTH_SWITCH_THROTTLE_MS = 300; // 月份切换节流时间间隔：300ms
    private static final long PERIOD_SWITCH_THROTTLE_MS = 300; // 周期切换节流时间间隔：300ms
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    ImageView img;
    /**
     * Display mode string compared in caAdapter. When it equals 单行视图, every date is drawn in
     * black; otherwise dates outside the selected month are grayed.
     */
    String viewMode = "单行视图";

    //打卡天数
    int putTime = 90;
    // 当前周期标识
    /**
     * Starts empty, so no real period name equals it; after the first selection it holds the last
     * period actually applied and drives the no-change check and restoreUIState.
     */
    String currentPeriod = "";

    /**
     * Used as the anchor for every picker popup and as the root for finding the weekly header
     * views.
     */
    private View viewContent; // 缓存的viewContent对象
    boolean stopMoothStatusWeekly ;

	/**
	 * Swipes are handled only while this is true; the shown code only sets it back to true, 100 ms
	 * after a handled swipe.
	 */
	boolean stopMoothStatusMonthly;
    /**
     * Sticker views in drawing order, with the last element on top; it is not created in this
     * code, so it must be assigned before addStickerView runs.
     */
    private ArrayList<View> mViews; // 保存所有模板的View

    /**
     * The sticker currently in edit mode; onEdit dereferences it without a null check, so it must
     * hold a sticker before any sticker reports an edit.
     */
    private StickerViewShow mCurrentView; // 当前使用模板的View
    // 记录当前视图状态
    String weeklyViewState = "tasks"; // "tasks" 或 "plan"
    /**
     * Chooses between add-task modes 3 ("plan") and 7 (anything else) when the monthly period is
     * entered.
     */
    String monthlyViewState = "tasks"; // "tasks" 或 "plan"
    /**
     * Both values are captured when the fragment object is created. The year pickers change
     * currentYear, while currentMonth stays 1-based and is never changed in this class (for
     * example, 3 in March).
     */
    int currentYear = Calendar.getInstance().get(Calendar.YEAR);

    /**
     * Calendar.MONTH counts from 0, so March gives 2 + 1 = 3; the value is 1..12 and is used to
     * mark and scroll to the current month in the month list.
     */
    int currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1; // 月份从0开始，所以要+1

    /**
     * 加载完成后关闭加载框并恢复各视图显示
     */
    @SuppressLint("HandlerLeak")
    public Handler handlerLoading = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // loadingDialog is dereferenced without a check, so it must be created and shown
            // before a message is posted.
            loadingDialog.dismiss();

            // Only the PDF scroll view is set to GONE, while the four display views are set to
            // VISIBLE, so after this method runs the export layout is removed from the layout
            // pass.
            reboundScrollView_pdf.setVisibility(View.GONE);
            week_rv.setVisibility(View.VISIBLE);

            calendar_rv.setVisibility(View.VISIBLE);
            mViewPagerDaily.setVisibility(View.VISIBLE);

            nav_ca.setVisibility(View.VISIBLE);

        }
    };
    //从周一开始
    /**
     * Offset loaded from preferences in onCreate and on a week-setting notice; getMonthFullDayCa
     * adds it to the weekday of the 1st to get the number of leading days.
     */
    int setWeek = 0;
    //日历表
    /**
     * Final so the reference stays fixed; getCalenderList hands this same list to callers, so
     * changes they make show up here.
     */
    private final List<Calender> calenderList = new ArrayList<>();
    // 本地缓存，避免重复查询数据库
    /**
     * The three caches start as null, so any code that reads them has to handle the not-yet-filled
     * case before dereferencing.
     */
    private HashSet<String> cachedDateCaList = null;
    /**
     * These caches are always cleared together, with lastCalendarMonth reset to empty, whenever an
     * update or add event arrives, so the next load goes to the database.
     */
    private HashSet<String> cachedCcLor = null;
    private String cachedDateIndex = null;
    /**
     * Date strings in yyyy-MM-dd form, matched by exact string equality. A past date that has
     * entries and whose string is in this set gets the red marker instead of green.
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
    // 日期格式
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
                getCaAdapter(MoodShowFragment.this).notifyDataSetChanged();
                accessTurnTitleImg(MoodShowFragment.this, titleDateDaily);
                initCalendar(dateIndex);
                //获取nav_ca
                nav_ca = getCurrentNavCa();
            } else {
                // In this branch the adapter is notified before dateCaList and ccLor are rebuilt
                // below.
                getCaAdapter(MoodShowFragment.this).notifyDataSetChanged();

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
                                                TodoDataRecord resultNew = convertRepeatToTodo1(record);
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

                                                    TodoDataRecord resultNew = convertRepeatToTodo1(record);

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
                                                    TodoDataRecord resultNew = convertRepeatToTodo1(record);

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
                                                // Both instants are shifted by their zone offsets
                                                // so a daylight-saving change between them does not
                                                // alter the whole-day distance.
                                                TimeZone tz = weekCal.getTimeZone();
                                                long start = weekCal.getTimeInMillis() + tz.getOffset(weekCal.getTimeInMillis());
                                                long end = todaytiem + tz.getOffset(todaytiem);
                                                sum = (start == end ? 1 : 0)
                                                        | (start == end - 24 * 60 * 60 * 1000 ? 1 : 0)
                                                        | (start == end - 24 * 60 * 60 * 1000 * 3 ? 1 : 0)
                                                        | (start == end - 24 * 60 * 60 * 1000 * 6 ? 1 : 0)
                                                        | (start == end - 24 * 60 * 60 * 1000 * 14 ? 1 : 0);
                                                // The day count uses integer division. The strict >
                                                // 14-days test leaves offsets 0 and 14 to the
                                                // explicit list above. Example: 28 days gives 28 %
                                                // 14 == 0 and 28 > 14, so it matches, while 21 days
                                                // gives 7 and does not.
                                                int flag3 =
                                                        (end - start) / (24 * 60 * 60 * 1000) % 14 == 0 ? 1 : 0;
                                                flag3 = flag3 & (end - start > 14 * 24 * 60 * 60 * 1000 ? 1 : 0);

                                                sum = sum | flag3;

                                                if (sum == 0) {
                                                } else {
                                                    TodoDataRecord resultNew = convertRepeatToTodo1(record);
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
                                                    // Every copy is dropped: a day present twice, such
                                                    // as a month end added by both loops, is skipped too.
                                                    resultList.removeAll(Collections.singleton(qu1));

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
                                        // offset below. It and each day are shifted by their zone
                                        // offsets, so a daylight-saving change between them does
                                        // not alter the whole-day distance.
                                        long longtime = calendar1.getTimeInMillis() + calendar1.getTimeZone().getOffset(calendar1.getTimeInMillis());
                                        if (record.getMoodreserve1() == null) {
                                            for (int i = 1; i <= putTime; i++) {

                                                // 第0、1、3、6、14天，之后每14天一次
                                                long dayTime = calendar1.getTimeInMillis() + calendar1.getTimeZone().getOffset(calendar1.getTimeInMillis());
                                                int sum = (dayTime == longtime ? 1 : 0)
                                                        | (dayTime == longtime + 24 * 60 * 60 * 1000 ? 1 : 0)
                                                        | (dayTime == longtime + 24 * 60 * 60 * 1000 * 3 ? 1 : 0)
                                                        | (dayTime == longtime + 24 * 60 * 60 * 1000 * 6 ? 1 : 0)
                                                        | (dayTime == longtime + 24 * 60 * 60 * 1000 * 14 ? 1 : 0);
                                                // Within a 90-day window flagf adds days 28, 42, 56,
                                                // 70 and 84; day 14 is excluded by the strict > and
                                                // is already in sum. Example: day 28 passes both
                                                // tests, and day 21 leaves remainder 7.
                                                int flagf =
                                                        (dayTime - longtime) / (24 * 60 * 60 * 1000) % 14 == 0 ? 1 : 0;
                                                flagf = flagf & (dayTime - longtime > 14 * 24 * 60 * 60 * 1000 ? 1 : 0);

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
                                                    long dayTime = calendar1.getTimeInMillis() + calendar1.getTimeZone().getOffset(calendar1.getTimeInMillis());
                                                    int sum = (dayTime == longtime ? 1 : 0)
                                                            | (dayTime == longtime + 24 * 60 * 60 * 1000 ? 1 : 0)
                                                            | (dayTime == longtime + 24 * 60 * 60 * 1000 * 3 ? 1 : 0)
                                                            | (dayTime == longtime + 24 * 60 * 60 * 1000 * 6 ? 1 : 0)
                                                            | (dayTime == longtime + 24 * 60 * 60 * 1000 * 14 ? 1 : 0);
                                                    int flagf =
                                                            (dayTime - longtime) / (24 * 60 * 60 * 1000) % 14 == 0 ? 1 : 0;
                                                    flagf = flagf & (dayTime - longtime > 14 * 24 * 60 * 60 * 1000 ? 1 : 0);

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
                accessTurnTitleImg(MoodShowFragment.this, titleDateDaily);
                initCalendar(dateIndex);
                //获取nav_ca
                nav_ca = getCurrentNavCa();

                // The result is cached under dateIndex, and both sets are copied into new
                // HashSets, so later edits to the live collections leave the cache unchanged.
                setCachedDateIndex(MoodShowFragment.this, dateIndex);
                setCachedDateCaList(MoodShowFragment.this, new HashSet<>(dateCaList));
                setCachedCcLor(MoodShowFragment.this, new HashSet<>(ccLor));

            }
        }

    };
    /**
     * Final, so its identity never changes; getMoodDataRecordALLLists hands out this same list
     * object, not a copy.
     */
    private final List<MoodDataRecordALL> moodDataRecordALLLists = new ArrayList<>();

    // 上次快速滑动（节流）的时间
    long mLastSwipeTime = 0L;
    /**
     * Separate timestamp for the weekly pager, so daily and weekly settles are each compared
     * against their own 300 ms window.
     */
    long mLastSwipeTimeWeekly = 0L;
	/**
	 * Time in milliseconds used to reject a swipe that comes less than SWIPE_INTERVAL_MS after it.
	 */
	long mLastSwipeTimeMonthly = 0L;
    /**
     * Adapter position of the cell most recently bound as selected. It is updated during binding,
     * so it tracks the last bind rather than a user tap.
     */
    int prePosition = 0;
    /**
     * Remembers the date initCalendar1 last built for. The fixed starting value means the first
     * call compares against that month.
     */
    String dateBefore = "2025-01-01";
    /**
     * True once restoreUIState has run for the current visible period. It is reset on hide so that
     * the next show restores again.
     */
    private boolean hasRestoredUIState = false;
    /**
     * Set on the first weekly entry only when the weekly pager exists and its adapter is still
     * null; the monthly flag is set on the first monthly entry whether or not initialization ran.
     */
    private boolean isWeeklyInitialized = false;
    private boolean isMonthlyInitialized = false;
    // 记录是否是第一次选择时期
    private boolean isFirstPeriodSelection = true;
    // 用于防抖的时间戳
    private long lastPeriodSwitchTime = 0;

    /**
     * Holds the yyyy-MM key of cachedCalendarList, so initCalendar can reuse the month's cells
     * instead of rebuilding them.
     */
    private String lastCalendarMonth = "";
    private List<Calender> cachedCalendarList = null;
    private long lastMonthSwitchTime = 0;

    /**
     * Adds a sticker showing the named drawable to the given root view.
     */
    private void addStickerView(float[] stickerValues, RelativeLayout mContentRootView, String drawableName) {
        // getIdentifier returns 0 when no drawable has that name, and the sticker is then created
        // with that id.
        StickerViewShow stickerView = new StickerViewShow(getContext(), img, stickerValues);
        stickerView.setImageResource(getResources().getIdentifier(drawableName, "drawable", "com.dalbelia.moodbar"));
        stickerView.setOperationListener(new StickerViewShow.OperationListener() {
            @Override
            public void onDeleteClick() {
                // Removes the sticker from both the drawing-order list and the layout so the two
                // stay in step.
                mViews.remove(stickerView);
                mContentRootView.removeView(stickerView);
            }

            @Override
            public void onEdit(StickerViewShow show) {
                // Ends edit mode on the previous sticker before moving it to the new one, so at
                // most one sticker is in edit mode at a time.
                mCurrentView.setInEdit(false);
                mCurrentView = show;
                mCurrentView.setInEdit(true);
            }

            @Override
            public void onTop(StickerViewShow show) {
                int indexOf = mViews.indexOf(show);
                // Already last, so already on top; removing and re-adding would change nothing.
                if (indexOf == mViews.size() - 1) {
                    return;
                }
                // Move the sticker to the end of the list so it is drawn on top
                View topView = mViews.remove(indexOf);
                mViews.add(mViews.size(), topView);
            }
        });
        // MATCH_PARENT for both sizes, so each sticker covers the whole root view.
        mContentRootView.addView(stickerView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        mViews.add(stickerView);
        // The sticker is made current and then taken out of edit mode, so it becomes current
        // without showing edit mode.
        setCurrentEdit(stickerView);
        stickerView.setInEdit(false);
    }

    private Fragment buildMonthlyFragment(int year, int month) {
        return ScheduleFragment.newInstanceForMonth(year, month);
    }

    /**
     * Rebuilds the daily pages around dateIndex, for example "2025-03-10" yields 2025-03-09,
     * 2025-03-10 and 2025-03-11. If parsing fails, the calendar keeps the present moment. The
     * daily adapter and pager have no null check here and must already exist.
     */
    private void dateList() {
        moodShowFragmentSimpleList.clear();
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(sdf.parse(dateIndex));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Clearing the time fields makes headDate midnight, so the offsets below land on whole
        // days.
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Date headDate = calendar.getTime();
        String headDateTime = sdfMm.format(headDate);
        // Formatting and reparsing with sdfMm yields the stamp that the neighbouring days are
        // measured from.
        long headDateStamp = sdfMm.parse(headDateTime, new ParsePosition(0)).getTime();
        // Previous, current and next day
        MoodShowFragmentSimple moodShowFragmentSimpleLeft = MoodShowFragmentSimple.newInstance(sdf.format(new Date(headDateStamp - 86400000L)));
        this.moodShowFragmentSimpleList.add(moodShowFragmentSimpleLeft);
        MoodShowFragmentSimple moodShowFragmentSimpleCenter = MoodShowFragmentSimple.newInstance(sdf.format(new Date(headDateStamp)));
        this.moodShowFragmentSimpleList.add(moodShowFragmentSimpleCenter);
        MoodShowFragmentSimple moodShowFragmentSimpleRight = MoodShowFragmentSimple.newInstance(sdf.format(new Date(headDateStamp + 86400000L)));
        this.moodShowFragmentSimpleList.add(moodShowFragmentSimpleRight);
        mAdapterDaily.notifyDataSetChanged();
        // Shows the middle page, the anchor day.
        mViewPagerDaily.setCurrentItem(1);
    }

    /**
     * Rebuilds the monthly schedule pages around dateIndexMonthly; the list is refilled even when
     * the adapter is still null, and the pager is only moved once it exists.
     */
    private void dateListMonthly() {
        moodShowFragmentMonthlyList.clear();
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(sdf.parse(dateIndexMonthly));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        int currentYear = calendar.get(Calendar.YEAR);
        // Calendar months run 0 to 11, so one is added to get 1 to 12, the range addMonths and the
        // fragments use.
        int currentMonth = calendar.get(Calendar.MONTH) + 1;

        // Example: an anchor in January 2025 gives prev {2024, 12} and next {2025, 2}.
        int[] prev = addMonths(currentYear, currentMonth, -1);
        int[] next = addMonths(currentYear, currentMonth, +1);

        moodShowFragmentMonthlyList.add(buildMonthlyFragment(prev[0], prev[1]));
        moodShowFragmentMonthlyList.add(buildMonthlyFragment(currentYear, currentMonth));
        moodShowFragmentMonthlyList.add(buildMonthlyFragment(next[0], next[1]));

        if (mAdapterMonthly != null) {
            mAdapterMonthly.notifyDataSetChanged();
            // Passing false jumps straight to the middle page without the scroll animation.
            mViewPagerMonthly.setCurrentItem(1, false);
        }
    }

    /**
     * Shifts a year/month pair by the given number of months; returns {year, month}.
     */
    private int[] addMonths(int year, int month, int delta) {
        // The loops wrap the month into 1 to 12 and carry the change into the year, so deltas
        // larger than twelve also work. Example: (2025, 1, -1) starts at m = 0, the first loop
        // gives m = 12, y = 2024. (2024, 12, +1) starts at m = 13, the second gives m = 1, y =
        // 2025.
        int y = year, m = month + delta;
        while (m <= 0) { m += 12; y--; }
        while (m > 12) { m -= 12; y++; }
        return new int[]{y, m};
    }

    private void dateListMonthlyTodo() {
        if (mViewPagerMonthlyTodo == null || mAdapterMonthlyTodo == null) {
            return;
        }

        moodShowFragmentMonthlyListTodo.clear();
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(sdf.parse(dateIndexMonthly));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH) + 1;

        int[] prev = addMonths(currentYear, currentMonth, -1);
        int[] next = addMonths(currentYear, currentMonth, +1);

        // Year and month are passed as plain numbers in strings, so January is "1", not "01".
        moodShowFragmentMonthlyListTodo.add(TodoFragment.newInstance(String.valueOf(prev[0]), String.valueOf(prev[1])));
        moodShowFragmentMonthlyListTodo.add(TodoFragment.newInstance(String.valueOf(currentYear), String.valueOf(currentMonth)));
        moodShowFragmentMonthlyListTodo.add(TodoFragment.newInstance(String.valueOf(next[0]), String.valueOf(next[1])));

        mAdapterMonthlyTodo.notifyDataSetChanged();
        mViewPagerMonthlyTodo.setCurrentItem(1, false);
    }

    /**
     * Rebuilds the weekly pages for the week that contains dateIndexWeekly. If parsing fails, the
     * calendar keeps the present moment. The weekly adapter and pager have no null check here.
     */
    private void dateListWeekly() {
        moodShowFragmentWeeklyList.clear();
        testclassList.clear();
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(sdf.parse(dateIndexWeekly));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Date headDate = calendar.getTime();
        String headDateTime = sdfMm.format(headDate);
        sdfMm.parse(headDateTime, new ParsePosition(0)).getTime();

        // ISO-style weeks: Monday first, at least four days in the first week
        Calendar date = Calendar.getInstance();
        date.setTime(headDate);
        // Monday as first day plus at least four days in week one gives ISO-style week numbers,
        // which then differ from the default locale numbering.
        date.setFirstDayOfWeek(Calendar.MONDAY);
        date.setMinimalDaysInFirstWeek(4);
        int year = date.getWeekYear();
        int week = date.get(Calendar.WEEK_OF_YEAR);

        // Neighbours add or subtract one from the week number only and keep the same year value,
        // so week 1 passes 0 here and the last week passes one past it; the year is not changed in
        // this method.
        moodShowFragmentWeeklyList.add(ScheduleFragmentWeekly.newInstanceForWeek(year, week - 1));
        moodShowFragmentWeeklyList.add(ScheduleFragmentWeekly.newInstanceForWeek(year, week));
        moodShowFragmentWeeklyList.add(ScheduleFragmentWeekly.newInstanceForWeek(year, week + 1));

        mAdapterWeekly.notifyDataSetChanged();

        mViewPagerWeekly.setCurrentItem(1, false);
    }

    /**
     * @param dateStr date in the form yyyy-MM-dd
     * @return short English name of the weekday
     */
    public static String dateToWeek(String dateStr) {
        List<String> instance = new ArrayList<>();
        instance.add(0, "Mon");
        instance.add(1, "Tue");
        instance.add(2, "Wed");
        instance.add(3, "Thu");
        instance.add(4, "Fri");
        instance.add(5, "Sat");
        instance.add(6, "Sun");
        DateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        String[] weekDays = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(f.parse(dateStr));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // DAY_OF_WEEK is 1 for Sunday through 7 for Saturday, so subtracting one indexes weekDays.
        // Example: a Wednesday gives 4, then index 3, "Wed". An unparsable string leaves the
        // calendar at today, so today's weekday is returned.
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        return weekDays[w];
    }

    @NonNull
    private Calender getCalender(String yMmD) {
        Calender calendar = new Calender();
        calendar.setDate(yMmD);
        for (int i = 0; i < dateCaList.size(); i++) {
            if (dateCaList.get(i).equals(yMmD)) {
                calendar.setImgid(yMmD);
                break;
            }

        }
        calendar.setMonthandyear(yMmD);
        return calendar;

    }

    /**
     * Each getCurrent lookup calls findViewById on viewContent, so viewContent must already be
     * inflated. Each one returns null if the id is not in that layout.
     */
    private RecyclerView getCurrentCalendarRv() {
        switch (currentPeriod) {
            case "daily":
                return viewContent.findViewById(R.id.calendar_rv_daily);
            case "weekly":
                return viewContent.findViewById(R.id.calendar_rv_weekly);
            case "monthly":
                return viewContent.findViewById(R.id.calendar_rv_monthly);
            default:
                return viewContent.findViewById(R.id.calendar_rv_daily);
        }
    }

    private View getCurrentNavCa() {
        switch (currentPeriod) {
            case "daily":
                return viewContent.findViewById(R.id.nav_ca_daily);
            case "weekly":
                return viewContent.findViewById(R.id.nav_ca_weekly);
            case "monthly":
                return viewContent.findViewById(R.id.nav_ca_monthly);
            default:
                return viewContent.findViewById(R.id.nav_ca_daily);
        }
    }

    /**
     * Every period returns the same view here.
     */
    private RecyclerView getCurrentWeekRv() {
        switch (currentPeriod) {
            case "daily":
                return viewContent.findViewById(R.id.week_rv_daily);
            case "weekly":
                return viewContent.findViewById(R.id.week_rv_daily);
            case "monthly":
                return viewContent.findViewById(R.id.week_rv_daily);
            default:
                return viewContent.findViewById(R.id.week_rv_daily);
        }
    }

    private ReboundScrollView getCurrentReboundScrollView() {
        switch (currentPeriod) {
            case "daily":
                return viewContent.findViewById(R.id.reboundScrollView_pdf_daily);
            case "weekly":
                return viewContent.findViewById(R.id.reboundScrollView_pdf_weekly);
            case "monthly":
                return viewContent.findViewById(R.id.reboundScrollView_pdf_monthly);
            default:
                return viewContent.findViewById(R.id.reboundScrollView_pdf_daily);
        }
    }

    private RecyclerView getCurrentRvImgDlAll() {
        switch (currentPeriod) {
            case "daily":
                return viewContent.findViewById(R.id.rv_img_dlALL_daily);
            case "weekly":
                return viewContent.findViewById(R.id.rv_img_dlALL_weekly);
            case "monthly":
                return viewContent.findViewById(R.id.rv_img_dlALL_monthly);
            default:
                return viewContent.findViewById(R.id.rv_img_dlALL_daily);
        }
    }

    private ViewPager getCurrentViewPager() {
        switch (currentPeriod) {
            case "daily":
                return viewContent.findViewById(R.id.homefragment_vp_daily);
            case "weekly":
                return viewContent.findViewById(R.id.homefragment_vp_weekly);
            case "monthly":
                return viewContent.findViewById(R.id.homefragment_vp_monthly);
            default:
                return viewContent.findViewById(R.id.homefragment_vp_daily);
        }
    }

    @NonNull
    private static MoodDataRecordALL getMoodDataRecordAO(MoodDataRecordALL moodDataRecord, TodoDataRecord todoDataRecord) {
        MoodDataRecordALL moodDataRecordAO = new MoodDataRecordALL();
        moodDataRecordAO.setId(todoDataRecord.getId());
        moodDataRecordAO.setAddnewtime(todoDataRecord.getAddnewtime());
        moodDataRecordAO.setImgInfoModels(todoDataRecord.getImgInfoModels());
        moodDataRecordAO.setModifytime(moodDataRecord.getModifytime());
        moodDataRecordAO.setMonthandweek(todoDataRecord.getMonthandweek());
        moodDataRecordAO.setMonthandyear(todoDataRecord.getMonthandyear());
        moodDataRecordAO.setMooddescribe(todoDataRecord.getMooddescribe());
        moodDataRecordAO.setMoodffheight(todoDataRecord.getMoodffheight());
        moodDataRecordAO.setMoodid(todoDataRecord.getMoodid());
        moodDataRecordAO.setMoodimg("TODOCONTENT");
        moodDataRecordAO.setMoodnowtime(todoDataRecord.getMoodnowtime());
        moodDataRecordAO.setMoodreserve1(todoDataRecord.getMoodreserve1());
        moodDataRecordAO.setMoodreserve2(todoDataRecord.getMoodreserve2());
        moodDataRecordAO.setMoodreserve3(todoDataRecord.getMoodreserve3());
        moodDataRecordAO.setMoodreserve4(todoDataRecord.getMoodreserve4());
        moodDataRecordAO.setMoodreserve5(todoDataRecord.getMoodreserve5());
        moodDataRecordAO.setDate(todoDataRecord.getDate());
        moodDataRecordAO.setRepeatContent(todoDataRecord.getRepeatContent());
        moodDataRecordAO.setTaskStatus(todoDataRecord.getTaskStatus());
        moodDataRecordAO.setTaskMode(todoDataRecord.getTaskMode());
        moodDataRecordAO.setCurrentRepeatPosition(todoDataRecord.getCurrentRepeatPosition());
        moodDataRecordAO.setAddTaskTime(todoDataRecord.getAddTaskTime());
        moodDataRecordAO.setRepeatDate(todoDataRecord.getRepeatDate());

        moodDataRecordAO.setRe1(todoDataRecord.getRe1());
        moodDataRecordAO.setRe2(todoDataRecord.getRe2());
        moodDataRecordAO.setRe3(todoDataRecord.getRe3());
        moodDataRecordAO.setRe4(todoDataRecord.getRe4());
        moodDataRecordAO.setRe5(todoDataRecord.getRe5());

        moodDataRecordAO.setSubTag(todoDataRecord.getSubTag());
        return moodDataRecordAO;
    }

    @NonNull
    private static MoodDataRecordALL getMoodDataRecordALL(SleepDataRecord sleepDataRecord) {
        MoodDataRecordALL moodDataRecordAL = new MoodDataRecordALL();

        moodDataRecordAL.setId(sleepDataRecord.getId());
        moodDataRecordAL.setAddnewtime(sleepDataRecord.getAddnewtime());
        moodDataRecordAL.setImgInfoModels(sleepDataRecord.getImgInfoModels());
        moodDataRecordAL.setModifytime("SLEEP");
        moodDataRecordAL.setMonthandweek(sleepDataRecord.getMonthandweek());
        moodDataRecordAL.setMonthandyear(sleepDataRecord.getMonthandyear());
        moodDataRecordAL.setMooddescribe(sleepDataRecord.getMooddescribe());
        moodDataRecordAL.setMoodffheight(sleepDataRecord.getMoodffheight());
        moodDataRecordAL.setMoodid(sleepDataRecord.getMoodid());
        moodDataRecordAL.setMoodimg(sleepDataRecord.getMoodimg());
        moodDataRecordAL.setMoodnowtime(sleepDataRecord.getMoodnowtime());
        moodDataRecordAL.setMoodreserve1(sleepDataRecord.getMoodreserve1());
        moodDataRecordAL.setMoodreserve2(sleepDataRecord.getMoodreserve2());
        moodDataRecordAL.setMoodreserve3(sleepDataRecord.getMoodreserve3());
        moodDataRecordAL.setMoodreserve4(sleepDataRecord.getMoodreserve4());
        moodDataRecordAL.setMoodreserve5(sleepDataRecord.getMoodreserve5());
        moodDataRecordAL.setDate(sleepDataRecord.getDate());
        return moodDataRecordAL;
    }

    /**
     * Combines the given date (yyyy-MM-dd) with the current time of day and returns it in milliseconds.
     */
    public static long getStringToDate(String dateStr) {
        Calendar scheduleCa = Calendar.getInstance();
        // Hour and minute go in without zero padding; SimpleDateFormat still parses single digits
        // for HH and mm. Example: "2025-03-05" at 9:07:03 becomes "2025-03-05 9:7:03".
        int house = scheduleCa.get(Calendar.HOUR_OF_DAY);
        int min = scheduleCa.get(Calendar.MINUTE);
        int ss = scheduleCa.get(Calendar.SECOND);
        String nn = String.valueOf(ss);
        nn = ss < 10 ? "0" + nn : nn;
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String timeStuImg = dateStr + " " + house + ":" + min + ":" + nn.replaceAll("010", "10");
        // If the string does not parse, this present-time Date is what gets returned.
        Date date = new Date();
        try {
            date = formatter.parse(timeStuImg);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    /**
     * Returns local midnight at the start of today, in milliseconds.
     */
    private long getStartOfDayInMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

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
                                        todoDataRecords.add(convertRepeatToTodo1(repeatDataRecord));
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
                                            todoDataRecords.add(convertRepeatToTodo1(repeatDataRecord));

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
                                            todoDataRecords.add(convertRepeatToTodo1(repeatDataRecord));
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
                                        // Both instants are shifted by their zone offsets so a
                                        // daylight-saving change between them does not alter the
                                        // whole-day distance.
                                        TimeZone tz = calReapeat.getTimeZone();
                                        long start = calReapeat.getTimeInMillis() + tz.getOffset(calReapeat.getTimeInMillis());
                                        long end = date + tz.getOffset(date);
                                        boolean befditian = start == end ||
                                                start == end - 24 * 3600 * 1000 ||
                                                //三天
                                                start == end - 24 * 3600 * 1000 * 3 ||
                                                //七天
                                                start == end - 24 * 3600 * 1000 * 6 ||
                                                //十四天
                                                start == end - 24 * 3600 * 1000 * 14 ||
                                                //大于十四天的，每隔十四天
                                                (((end - start) / (24 * 3600 * 1000)) % 14 == 0 && (end - start > 24 * 3600 * 1000 * 14));

                                        if (befditian) {
                                            todoDataRecords.add(convertRepeatToTodo1(repeatDataRecord));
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
        // A tapped month number is forwarded to onMonthSelected.
        adapter.setOnMonthClickListener(new MonthAdapter.OnMonthClickListener() {
            @Override
            public void onMonthClick(int month) {
                onMonthSelected(month);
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
	private static final long SWIPE_INTERVAL_MS = 300L;

	private void initMonthlyLayout() {
		yearTextMonthly = (TextView) viewContent.findViewById(R.id.year_text_monthly);
		// Dereferenced before the null check below, so the layout must contain year_text_monthly.
		yearTextMonthly.setText(String.valueOf(currentYear));
		viewTodayMonthly = (TextView) viewContent.findViewById(R.id.viewToday_monthly);
		if (viewTodayMonthly != null) {
			viewTodayMonthly.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					jumpToCurrentMonth();
				}
			});
		}
		if (yearTextMonthly != null) {
			yearTextMonthly.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showYearPickerPopup();
				}
			});
		}

		// Initialize monthly title row RecyclerView
		initMonthRecyclerView();
		// Runs after the header views are bound, so it sees the today label already looked up.
		updateTodayButtonVisibility();

		final View todoPlaceholderMonthly =
				viewContent.findViewById(R.id.todo_placeholder_monthly);
		final ImageView monthlyBt = (ImageView) viewContent.findViewById(R.id.monthly_bt);
		final ImageView todoBt = (ImageView) viewContent.findViewById(R.id.todo_bt);
		if (monthlyBt != null) {
			monthlyBt.setImageResource(R.drawable.schedule_list);
			monthlyBt.setAlpha(1.0f);
			todoBt.setImageResource(R.drawable.plan_traget3x);
			todoBt.setAlpha(0.4f);
			monthlyBt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mViewPagerMonthly == null) {
						initMonthlyViewPager();
					}
					if (mViewPagerMonthly != null) {
						mViewPagerMonthly.setVisibility(View.VISIBLE);
					}
					if (mViewPagerMonthlyTodo != null) {
						mViewPagerMonthlyTodo.setVisibility(View.GONE);
					}
					if (todoPlaceholderMonthly != null) {
						todoPlaceholderMonthly.setVisibility(View.GONE);
					}
					monthlyBt.setImageResource(R.drawable.schedule_list);
					monthlyBt.setAlpha(1.0f);
					todoBt.setImageResource(R.drawable.plan_traget3x);
					todoBt.setAlpha(0.4f);
					// Month mode stores "MOOD" for both month and week and sets add-task mode 7,
					// both in preferences and on the activity, so the add button matches the
					// visible pager.
					parentActivity.todoMonthMode = "MOOD";
					parentActivity.todoWeekMode = "MOOD";
					sp.setAddTaskMode(7);
					parentActivity.updateTab0AddTaskMode(7);
					monthlyViewState = "tasks";
				}
			});
		}
		if (todoBt != null) {
			todoBt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (todoPlaceholderMonthly != null) {
						todoPlaceholderMonthly.setVisibility(View.VISIBLE);
					}
					if (mViewPagerMonthly != null) {
						mViewPagerMonthly.setVisibility(View.GONE);
					}
					if (mViewPagerMonthlyTodo == null) {
						initMonthlyViewPagerTodo();
					}
					if (mViewPagerMonthlyTodo != null) {
						mViewPagerMonthlyTodo.setVisibility(View.VISIBLE);
					}
					todoBt.setImageResource(R.drawable.plan_traget3x);
					todoBt.setAlpha(1.0f);
					monthlyBt.setImageResource(R.drawable.schedule_list);
					monthlyBt.setAlpha(0.4f);
					parentActivity.todoMonthMode = "TODO";
					parentActivity.todoWeekMode = "MOOD";
					sp.setAddTaskMode(3);
					parentActivity.updateTab0AddTaskMode(3);
					monthlyViewState = "plan";
				}
			});
		}

		// Initialize Monthly ViewPager
		initMonthlyViewPager();
	}
	/**
	 * Initialize Monthly ViewPager (3 fragments: previous, current, next)
	 */
	private void initMonthlyViewPager() {
		// Clearing the list first means a second call replaces the pages instead of adding three
		// more.
		mViewPagerMonthly = (ViewPager) viewContent.findViewById(R.id.homefragment_vp_monthly);
		moodShowFragmentMonthlyList.clear();

		// Parse dateIndexMonthly into year and month
		Calendar cal = Calendar.getInstance();
		try {
			// If parsing fails, cal keeps the current time, so the pager opens on the current
			// month.
			cal.setTime(sdf.parse(dateIndexMonthly));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH) + 1; // Calendar.MONTH is 0-based

		// Neighbours are taken across year boundaries; for example, month 1 minus one month gives
		// month 12 of the year before.
		int[] prev = addMonths(year, month, -1);
		int[] next = addMonths(year, month, 1);

		moodShowFragmentMonthlyList.add(ScheduleFragment.newInstanceForMonth(prev[0], prev[1]));
		moodShowFragmentMonthlyList.add(ScheduleFragment.newInstanceForMonth(year, month));
		moodShowFragmentMonthlyList.add(ScheduleFragment.newInstanceForMonth(next[0], next[1]));

		mAdapterMonthly =
				new MonthlyFragmentAdapter(getChildFragmentManager(), moodShowFragmentMonthlyList);
		// A limit of 3 keeps all three month pages alive, so swapping list entries does not
		// destroy the centre page.
		mViewPagerMonthly.setOffscreenPageLimit(3);
		mViewPagerMonthly.setAdapter(mAdapterMonthly);
		mAdapterMonthly.notifyDataSetChanged();

		// Opens on the centre page without animation, so both a left and a right swipe are
		// possible.
		mViewPagerMonthly.setCurrentItem(1, false);
		SharedPreferencesUtil.getInstance(getContext()).setSelectDate(dateIndexMonthly);
		// Tells event subscribers to reload the month's tasks after the selected date has been
		// saved.
		EventBus.getDefault().post(new ScheduleNoticeEvent("todoMonthTask"));

		// A swipe is found by comparing the page index when a drag starts with the index when
		// scrolling stops.
		mViewPagerMonthly.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			private int oldPositon;
			private int position;

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				position = arg0;
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				if (arg0 == ViewPager.SCROLL_STATE_DRAGGING) {
					oldPositon = position;
				}
				// Acts only when the pager settles on a different page than the one where the drag
				// began.
				if (arg0 == ViewPager.SCROLL_STATE_IDLE && position != oldPositon) {
					Calendar nextCal = Calendar.getInstance();
					if (stopMoothStatusMonthly) {
						if (position < oldPositon) {
							//scroll left
							try {
								long now = System.currentTimeMillis();
								// A swipe within 300 ms of the stored time is undone by
								// re-centring, and the method returns before the date or the pages
								// change.
								if (now - mLastSwipeTimeMonthly < SWIPE_INTERVAL_MS) {
									resetToCenterPositionMonthly();
									mLastSwipeTimeMonthly = System.currentTimeMillis();
									return;
								}
								nextCal.setTime(sdf.parse(dateIndexMonthly));
								// Calendar.add rolls the year as needed; the day of month is kept,
								// or clamped to the last day if the target month is shorter.
								nextCal.add(Calendar.MONTH, -1);
								Date newDate = nextCal.getTime();
								dateIndexMonthly = sdf.format(newDate);

								int nextYear = nextCal.get(Calendar.YEAR);
								int nextMonth = nextCal.get(Calendar.MONTH) + 1;

								if (!moodShowFragmentMonthlyList.isEmpty()) {
									// Left swipe: the last page is dropped and a page for the
									// month before the new month is put first, which keeps the new
									// month in the centre.
									moodShowFragmentMonthlyList.remove(
											moodShowFragmentMonthlyList.size() - 1);
									int[] prev = addMonths(nextYear, nextMonth, -1);
									moodShowFragmentMonthlyList.add(0, buildMonthlyFragment(prev[0], prev[1]));
									mAdapterMonthly.notifyDataSetChanged();
								}
							} catch (ParseException e) {
								e.printStackTrace();
							}
							// Jumps back to the centre page without animation, so the new month is
							// shown at index 1 again.
							mViewPagerMonthly.setCurrentItem(1, false);
							initCalendar(dateIndexMonthly);
							accessTurnTitleImg(MoodShowFragment.this, titleDateDaily);
							accessUpdateMonthlyDisplayFromSwipe(MoodShowFragment.this, dateIndexMonthly);
							// These values come from the updated date string, so the sync uses the
							// month just moved to.
							int iYear = Integer.parseInt(dateIndexMonthly.substring(0, 4));
							int iMonth = Integer.parseInt(dateIndexMonthly.substring(5, 7));
							callSyncMonthlyTodoData(MoodShowFragment.this, iYear, iMonth);
							try {
								if (parentActivity != null) {
									// Directly use post-move date
									Calendar mcal = Calendar.getInstance();
									mcal.setTime(nextCal.getTime());
									// Sets the activity's current month to midnight on the first
									// day of that month in local time.
									mcal.set(Calendar.DAY_OF_MONTH, 1);
									mcal.set(Calendar.HOUR_OF_DAY, 0);
									mcal.set(Calendar.MINUTE, 0);
									mcal.set(Calendar.SECOND, 0);
									mcal.set(Calendar.MILLISECOND, 0);
									long ts = mcal.getTimeInMillis();
									parentActivity.updateCurMonth(ts);
									parentActivity.updateCur(ts);
								}
							} catch (Exception ignore) { }
							// Restore switch lock
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									stopMoothStatusMonthly = true;
								}
							}, SWIPE_ANIMATION_DELAY);

						} else if (position > oldPositon) {
							//scroll right
							try {
								long now = System.currentTimeMillis();
								if (now - mLastSwipeTimeMonthly < SWIPE_INTERVAL_MS) {
									resetToCenterPositionMonthly();
									mLastSwipeTimeMonthly = System.currentTimeMillis();
									return;
								}
								nextCal.setTime(sdf.parse(dateIndexMonthly));
								nextCal.add(Calendar.MONTH, 1);
								Date newDate = nextCal.getTime();
								dateIndexMonthly = sdf.format(newDate);

								int nextYear = nextCal.get(Calendar.YEAR);
								int nextMonth = nextCal.get(Calendar.MONTH) + 1;

								if (!moodShowFragmentMonthlyList.isEmpty()) {
									// Right swipe mirrors the left one: the first page is dropped
									// and the month after the new month is added at the end.
									moodShowFragmentMonthlyList.remove(0);
									int[] next = addMonths(nextYear, nextMonth, 1);
									moodShowFragmentMonthlyList.add(buildMonthlyFragment(next[0], next[1]));
									mAdapterMonthly.notifyDataSetChanged();
								}
							} catch (ParseException e) {
								e.printStackTrace();
							}
							mViewPagerMonthly.setCurrentItem(1, false);
							initCalendar(dateIndexMonthly);
							accessTurnTitleImg(MoodShowFragment.this, titleDateDaily);
							accessUpdateMonthlyDisplayFromSwipe(MoodShowFragment.this, dateIndexMonthly);
							int iYear = Integer.parseInt(dateIndexMonthly.substring(0, 4));
							int iMonth = Integer.parseInt(dateIndexMonthly.substring(5, 7));
							callSyncMonthlyTodoData(MoodShowFragment.this, iYear, iMonth);
							try {
								if (parentActivity != null) {
									// Directly use post-move date
									Calendar mcal = Calendar.getInstance();
									mcal.setTime(nextCal.getTime());
									mcal.set(Calendar.DAY_OF_MONTH, 1);
									mcal.set(Calendar.HOUR_OF_DAY, 0);
									mcal.set(Calendar.MINUTE, 0);
									mcal.set(Calendar.SECOND, 0);
									mcal.set(Calendar.MILLISECOND, 0);
									long ts = mcal.getTimeInMillis();
									parentActivity.updateCurMonth(ts);
									parentActivity.updateCur(ts);
								}
							} catch (Exception ignore) { }
							// Restore switch lock
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									stopMoothStatusMonthly = true;
								}
							}, SWIPE_ANIMATION_DELAY);
						}
					}
					// Runs on every settled page change, even when the lock blocked the month
					// change, so the calendar and title follow dateIndexMonthly.
					initCalendar(dateIndexMonthly);
					accessTurnTitleImg(MoodShowFragment.this, titleDateDaily);
				}
			}

			@Override
			public void onPageSelected(int arg0) {
			}
		});
	}

    /**
     * Delay in milliseconds before a processed monthly swipe sets stopMoothStatusMonthly back to
     * true.
     */
    private static final long SWIPE_ANIMATION_DELAY = 100;

    /**
     * A swipe that settles sooner than this after mLastSwipeTimeMonthly only recenters the pager
     * and leaves the month unchanged.
     */
    private static final long RAPID_SWIPE_THRESHOLD = 300L; // 毫秒：快速滑动阈值

    /**
     * Stores the two strings in the argument bundle under "param1" and "param2" before returning
     * the new fragment.
     */
    public static MoodShowFragment newInstance(String param1, String param2) {
        MoodShowFragment fragment = new MoodShowFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    private void jumpToCurrentMonth() {
        Calendar calendar = Calendar.getInstance();
        int today = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence the +1; January gives 1.
        int thisMonth = calendar.get(Calendar.MONTH) + 1;

        // 更新全局变量
        currentYear = today;
        currentMonth = thisMonth;

        // 更新UI
        if (yearTextMonthly != null) {
            yearTextMonthly.setText(String.valueOf(today));
        }
        if (monthAdapter != null) {
            monthAdapter.setSelectedMonth(thisMonth);
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
        // Holds today's date only briefly, because loadMonthlyTaskData below overwrites it with
        // the first day of this month.
        dateIndexMonthly = dateFormat.format(calendar.getTime());

        // ✅ 更新监听当前时间的变量（每月概览）
        try {
            Calendar curMonthCal = Calendar.getInstance();
            curMonthCal.setTime(calendar.getTime());
            curMonthCal.set(Calendar.HOUR_OF_DAY, 0);
            curMonthCal.set(Calendar.MINUTE, 0);
            curMonthCal.set(Calendar.SECOND, 0);
            // Clearing the time fields yields midnight, so cur marks the start of today rather
            // than the moment of the click.
            curMonthCal.set(Calendar.MILLISECOND, 0);

            // 更新日视图使用的cur（今天零点）
            parentActivity.updateCur(curMonthCal.getTimeInMillis());

            // 更新每月概览使用的curMonth（当月第一天）
            curMonthCal.set(Calendar.DAY_OF_MONTH, 1);
            // The same Calendar is reused and its day is set to 1 only after updateCur has run, so
            // the order of these two calls matters.
            parentActivity.updateCurMonth(curMonthCal.getTimeInMillis());

            Log.i("MoodShowFragment", "今天按钮(每月) - 更新cur: " + dateIndexMonthly);
        } catch (Exception e) {
            Log.e("MoodShowFragment", "更新cur变量失败", e);
        }

        // 加载本月的个人计划和TODO
        dateListMonthly();
        dateListMonthlyTodo();

        // 加载每月任务数据
        loadMonthlyTaskData(thisMonth);

        // 滚动到当前月份
        RecyclerView monthlyRecyclerView = viewContent.findViewById(R.id.month_recycler_view_monthly);
        if (monthlyRecyclerView != null) {
            // The month list is scrolled only when its view is found in viewContent.
            scrollToCurrentMonth(monthlyRecyclerView, thisMonth);
        }

        // 更新Today按钮可见性
        updateTodayButtonVisibility();

        Log.d("MoodShowFragment", "Jumped to current month: " + today + "-" + thisMonth);
    }

    private void loadMonthlyTaskData(int month) {
        try {
            Calendar calendar = Calendar.getInstance();
            // Calendar.set takes a zero-based month, hence month - 1; month 12 becomes 11, which
            // is December.
            calendar.set(currentYear, month - 1, 1);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
            dateIndexMonthly = dateFormat.format(calendar.getTime());

            // Reload monthly task data
            dateListMonthly();
            dateListMonthlyTodo();
            initCalendar(dateIndexMonthly);
            turnTitleImg(titleDateDaily);

            Log.d("MoodShowFragment", "Loaded monthly task data for: " + currentYear + "年" + month + "月");
        } catch (Exception e) {
            Log.e("MoodShowFragment", "Error loading monthly task data", e);
            e.printStackTrace();
        }
    }

    /**
     * month is zero-based because it goes straight into Calendar.set. Rebuilds both weekly pagers
     * around the week that contains the date, recenters them and stores that week's Monday in
     * parentActivity.curWeek.
     */
    private void jumpToSelectedDate(int year, int month, int dayOfMonth) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.set(year, month, dayOfMonth);

            // Update current week date index
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
            dateIndexWeekly = dateFormat.format(calendar.getTime());

            // Calculate ISO week number (Monday start, 4 days rule)
            calendar.setFirstDayOfWeek(Calendar.MONDAY);
            // Monday-first weeks that need at least four days in week one give ISO-style
            // numbering. For example, a year that starts on a Friday puts its first three days
            // into the previous year's last week.
            calendar.setMinimalDaysInFirstWeek(4);
            int weekOfYear = calendar.get(Calendar.WEEK_OF_YEAR);
            int weekYear = calendar.getWeekYear();

            // Update weekly view with new date
            moodShowFragmentWeeklyList.clear();
            moodShowFragmentWeeklyPlanList.clear();
            // 传递年份和周数
            moodShowFragmentWeeklyList.add(ScheduleFragmentWeekly.newInstanceForWeek(weekYear, weekOfYear - 1));
            moodShowFragmentWeeklyList.add(ScheduleFragmentWeekly.newInstanceForWeek(weekYear, weekOfYear));
            moodShowFragmentWeeklyList.add(ScheduleFragmentWeekly.newInstanceForWeek(weekYear, weekOfYear + 1));
            moodShowFragmentWeeklyPlanList.add(TodoWeekFragment.newInstance(weekYear, weekOfYear - 1));
            moodShowFragmentWeeklyPlanList.add(TodoWeekFragment.newInstance(weekYear, weekOfYear));
            moodShowFragmentWeeklyPlanList.add(TodoWeekFragment.newInstance(weekYear, weekOfYear + 1));

            if (mAdapterWeekly != null) {
                mAdapterWeekly.notifyDataSetChanged();
                // Jumping without animation after the notify places the chosen week in the center
                // with no visible scroll; the null check skips pagers whose adapter is not set up
                // yet.
                mViewPagerWeekly.setCurrentItem(1, false);
            }
            if (mAdapterWeeklyPlan != null) {
                mAdapterWeeklyPlan.notifyDataSetChanged();
                mViewPagerWeeklyPlan.setCurrentItem(1, false);
            }

            updateWeeklyDisplay();

            if (parentActivity != null) {
                // With Monday as the first day of the week, setting DAY_OF_WEEK to MONDAY moves to
                // that week's Monday; a Sunday, for example, moves back six days.
                calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                // getTime().getTime() gives epoch milliseconds and keeps the time of day that came
                // from Calendar.getInstance.
                parentActivity.curWeek = calendar.getTime().getTime();
            }
            Log.d("MoodShowFragment", "Jumped to date: " + dateIndexWeekly + 
                  " (ISO week " + weekOfYear + ", " + weekYear + ")");

        } catch (Exception e) {
            Log.e("MoodShowFragment", "Error jumping to selected date", e);
            e.printStackTrace();
        }
    }

    /**
     * Wires the weekly header's month, week-number and date-range labels to one shared listener
     * that opens the weekly date picker (showWeeklyDatePicker); labels not found are skipped.
     */
    private void initWeeklyDateClickListeners() {
        TextView monthDisplay = viewContent.findViewById(R.id.month_display_weekly);
        TextView weekNumberDisplay = viewContent.findViewById(R.id.week_number_display_weekly);
        TextView weekDateRange = viewContent.findViewById(R.id.week_date_range_weekly);

        // 点击周视图顶部的月份、周数或日期范围时触发同一处理
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showWeeklyDatePicker();
            }
        };
        if (monthDisplay != null) {
            monthDisplay.setOnClickListener(listener);
        }
        if (weekNumberDisplay != null) {
            weekNumberDisplay.setOnClickListener(listener);
        }
        if (weekDateRange != null) {
            weekDateRange.setOnClickListener(listener);
        }
    }

    // 列表中的序号（0=周一 … 6=周日）是否包含给定的 Calendar.DAY_OF_WEEK；
    // 无法识别的序号沿用上一个序号对应的星期
    private static boolean isWeekB(List<Integer> weekdayIndexes, int dayOfWeek) {
        boolean contains = false;
        int calendarDay = 0;
        for (Integer index : weekdayIndexes) {
            switch (index.intValue()) {
                case 0:
                    calendarDay = Calendar.MONDAY;
                    break;
                case 1:
                    calendarDay = Calendar.TUESDAY;
                    break;
                case 2:
                    calendarDay = Calendar.WEDNESDAY;
                    break;
                case 3:
                    calendarDay = Calendar.THURSDAY;
                    break;
                case 4:
                    calendarDay = Calendar.FRIDAY;
                    break;
                case 5:
                    calendarDay = Calendar.SATURDAY;
                    break;
                case 6:
                    calendarDay = Calendar.SUNDAY;
                    break;
                default:
                    break;
            }
            if (calendarDay == dayOfWeek) {
                contains = true;
            }
        }
        return contains;
    }

    private void initMonthlyViewPagerTodo() {
        mViewPagerMonthlyTodo = this.viewContent.findViewById(R.id.homefragment_vp_monthly_todo);
        if (mViewPagerMonthlyTodo == null) {
            return;
        }
        
        // Clear existing fragments to avoid duplicates
        moodShowFragmentMonthlyListTodo.clear();
        // 承接过去动态变化的内容
        Calendar cal = Calendar.getInstance();
        try {
            // On a parse failure the error is printed and cal keeps the current time, so the pager
            // is built around the current month.
            cal.setTime(sdf.parse(dateIndexMonthly));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int curYear = cal.get(Calendar.YEAR);
        int curMonth = cal.get(Calendar.MONTH) + 1;
        // The results are read as year then month, through prev[0] and prev[1].
        int[] prev = addMonths(curYear, curMonth, -1);
        int[] next = addMonths(curYear, curMonth, +1);
        moodShowFragmentMonthlyListTodo.add(TodoFragment.newInstance(String.valueOf(prev[0]), String.valueOf(prev[1])));
        moodShowFragmentMonthlyListTodo.add(TodoFragment.newInstance(String.valueOf(curYear), String.valueOf(curMonth)));
        moodShowFragmentMonthlyListTodo.add(TodoFragment.newInstance(String.valueOf(next[0]), String.valueOf(next[1])));
        mAdapterMonthlyTodo = new TodoMonthlyFragmentAdapter(getChildFragmentManager(), moodShowFragmentMonthlyListTodo);
        // A limit of 3 keeps all three pages attached at once.
        mViewPagerMonthlyTodo.setOffscreenPageLimit(3);
        mViewPagerMonthlyTodo.setAdapter(mAdapterMonthlyTodo);
        mAdapterMonthlyTodo.notifyDataSetChanged();
        // Initial position to center page
        mViewPagerMonthlyTodo.setCurrentItem(1, false);
        // The pager starts hidden even though it is fully set up.
        mViewPagerMonthlyTodo.setVisibility(View.GONE);
        
        mViewPagerMonthlyTodo.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Updated on every scroll callback, so at SCROLL_STATE_IDLE it holds the page the
            // pager settled on.
            private int position;        // 当前被选中的页卡位置
            private int oldPositon;      // 上一页被选中的页卡位置，初始为0

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                this.position = position; // 记录当前被选中的页卡位置
            }
            @Override
            public void onPageSelected(int position) {
            }
            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    oldPositon = position; // 手指开始拖拽，记录起始位置
                }
                // 检测到从拖拽状态或稳定状态到空闲状态的转变，说明滑动结束
                if (state == ViewPager.SCROLL_STATE_IDLE && position != oldPositon) {
                    Calendar cal = Calendar.getInstance();

                    // 如果允许流畅换页，则执行核心加载逻辑
                    if (stopMoothStatusMonthly) {
                        if (position < oldPositon) { // 向左滑动（上个月）
                            try {
                                // 处理快速连续滑动：只复位页面，不切换月份
                                long currentTime = System.currentTimeMillis();
                                // Within 300 ms of the last rapid swipe, the handler only
                                // recenters and restamps the time; the return also skips the
                                // delayed reset of stopMoothStatusMonthly below.
                                if (currentTime - mLastSwipeTimeMonthly < RAPID_SWIPE_THRESHOLD) {
                                    resetToCenterPositionMonthlyTodo();
                                    mLastSwipeTimeMonthly = System.currentTimeMillis();
                                    return;
                                }
                                
                                // 更新时间变量
                                cal.setTime(sdf.parse(dateIndexMonthly));
                                // Calendar.add rolls the year over, so stepping back from month 1
                                // gives month 12 of the year before.
                                cal.add(Calendar.MONTH, -1);
                                Date d = cal.getTime();
                                dateIndexMonthly = sdf.format(d);
                                // Characters 0 to 4 and 5 to 7 of a "yyyy-MM-dd" key are the year
                                // and the two-digit month, so "09" parses to 9.
                                int indexYear = Integer.parseInt(dateIndexMonthly.substring(0, 4));
                                int indexMon = Integer.parseInt(dateIndexMonthly.substring(5, 7));

                                // 更新Fragment列表
                                if (!moodShowFragmentMonthlyListTodo.isEmpty()) {
                                    // The rotation keeps three pages: it drops the next-month page
                                    // and inserts the month before the new current month at the
                                    // front. After the notify, the old previous page sits at index
                                    // 1 as the current month.
                                    moodShowFragmentMonthlyListTodo.remove(moodShowFragmentMonthlyListTodo.size() - 1);
                                    int[] previ = addMonths(indexYear, indexMon, -1);
                                    moodShowFragmentMonthlyListTodo.add(0, TodoFragment.newInstance(String.valueOf(previ[0]), String.valueOf(previ[1])));
                                    mAdapterMonthlyTodo.notifyDataSetChanged();
                                }
                                
                                // 【关键】快速重置到中间位置，不使用动画
                                mViewPagerMonthlyTodo.setCurrentItem(1, false);
                                
                                // 调用一次日历刷新来处理所有UI更新
                                initCalendar(dateIndexMonthly);
                                turnTitleImg(titleDateDaily); // 更新标题
                                updateMonthlyDisplayFromSwipe(dateIndexMonthly); // 更新顶部月份选择器
                                syncMonthlyTaskData(indexYear, indexMon); // 同步任务数据

                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            // ✅ 更新监听当前时间的变量（每月概览）
                            try {
                                // Re-parses the key that may just have changed; if the block above
                                // failed, the unchanged month is pushed again.
                                Date parsedDate = sdf.parse(dateIndexMonthly);
                                if (parentActivity != null && parsedDate != null) {
                                    Calendar weekCal = Calendar.getInstance();
                                    weekCal.setTime(parsedDate);
                                    // 设置为当月的第一天
                                    weekCal.set(Calendar.DAY_OF_MONTH, 1);
                                    weekCal.set(Calendar.HOUR_OF_DAY, 0);
                                    weekCal.set(Calendar.MINUTE, 0);
                                    weekCal.set(Calendar.SECOND, 0);
                                    weekCal.set(Calendar.MILLISECOND, 0);
                                    // Midnight on the first day of the month, sent as both cur and
                                    // curMonth and also written straight to the curMonth field.
                                    long curWeekMillis = weekCal.getTimeInMillis();

                                    // 更新日视图使用的cur
                                    parentActivity.updateCur(curWeekMillis);

                                    // 更新每月概览使用的curMonth
                                    parentActivity.updateCurMonth(curWeekMillis);
                                    parentActivity.curMonth = curWeekMillis;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // 操作完成后延迟恢复流畅换页状态
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    stopMoothStatusMonthly = true;
                                }
                            }, SWIPE_ANIMATION_DELAY);
                        } else if (position > oldPositon) { // 向右滑动（下个月）
                            try {
                                // 处理快速连续滑动：只复位页面，不切换月份
                                long currentTime = System.currentTimeMillis();
                                if (currentTime - mLastSwipeTimeMonthly < RAPID_SWIPE_THRESHOLD) {
                                    resetToCenterPositionMonthlyTodo();
                                    mLastSwipeTimeMonthly = System.currentTimeMillis();
                                    return;
                                }
                                
                                // 更新时间变量
                                cal.setTime(sdf.parse(dateIndexMonthly));
                                // Mirrors the left branch one month forward, so month 12 rolls
                                // into month 1 of the next year.
                                cal.add(Calendar.MONTH, 1);
                                Date d = cal.getTime();
                                dateIndexMonthly = sdf.format(d);
                                int indexYear = Integer.parseInt(dateIndexMonthly.substring(0, 4));
                                int indexMon = Integer.parseInt(dateIndexMonthly.substring(5, 7));

                                // 更新Fragment列表
                                if (!moodShowFragmentMonthlyListTodo.isEmpty()) {
                                    // Drops the oldest page and appends the month after the new
                                    // current month; the former next-month page is now at index 1.
                                    moodShowFragmentMonthlyListTodo.remove(0);
                                    int[] nexti = addMonths(indexYear, indexMon, +1);
                                    moodShowFragmentMonthlyListTodo.add(TodoFragment.newInstance(String.valueOf(nexti[0]), String.valueOf(nexti[1])));
                                    mAdapterMonthlyTodo.notifyDataSetChanged();
                                }
                                
                                // 【关键】快速重置到中间位置，不使用动画
                                mViewPagerMonthlyTodo.setCurrentItem(1, false);
                                
                                // 调用一次日历刷新来处理所有UI更新
                                initCalendar(dateIndexMonthly);
                                turnTitleImg(titleDateDaily); // 更新标题
                                updateMonthlyDisplayFromSwipe(dateIndexMonthly); // 更新顶部月份选择器
                                syncMonthlyTaskData(indexYear, indexMon); // 同步任务数据

                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            // ✅ 更新监听当前时间的变量（每月概览）
                            try {
                                Date parsedDate = sdf.parse(dateIndexMonthly);
                                if (parentActivity != null && parsedDate != null) {
                                    Calendar weekCal = Calendar.getInstance();
                                    weekCal.setTime(parsedDate);
                                    // 设置为当月的第一天
                                    weekCal.set(Calendar.DAY_OF_MONTH, 1);
                                    weekCal.set(Calendar.HOUR_OF_DAY, 0);
                                    weekCal.set(Calendar.MINUTE, 0);
                                    weekCal.set(Calendar.SECOND, 0);
                                    weekCal.set(Calendar.MILLISECOND, 0);
                                    long curWeekMillis = weekCal.getTimeInMillis();

                                    // 更新日视图使用的cur
                                    parentActivity.updateCur(curWeekMillis);

                                    // 更新每月概览使用的curMonth
                                    parentActivity.updateCurMonth(curWeekMillis);
                                    parentActivity.curMonth = curWeekMillis;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // ✅ 解冻页面
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    stopMoothStatusMonthly = true;
                                }
                            }, SWIPE_ANIMATION_DELAY);
                        }
                    }
                }
            }
        });
    }

    /**
     * Pushes isEightGridMode to the weekly schedule pages that are already added; pages not yet
     * added are skipped and get no mode from here. Nothing happens until both the weekly pager and
     * its adapter exist.
     */
    private void applyEightGridModeToWeeklyFragments() {
        if (mViewPagerWeekly != null && mAdapterWeekly != null) {
            if (moodShowFragmentWeeklyList != null) {
                for (Fragment fragment : moodShowFragmentWeeklyList) {
                    if (fragment instanceof ScheduleFragmentWeekly && fragment.isAdded()) {
                        ((ScheduleFragmentWeekly) fragment).setEightGridMode(isEightGridMode);
                    }
                }
            }
        }
    }

    // 周期选择后的处理方法
    private void restoreUIAfterPeriodSelected() {
        // 恢复周视图的UI状态
        restoreUIState();
    }

    // 根据周期设置隐藏超出的周六周日列
    private void applyEightGridModeAfterPeriodSelected() {
        // Runs the same loop as applyEightGridModeToWeeklyFragments, with the same requirement
        // that the pager and adapter exist.
        if (mViewPagerWeekly != null && mAdapterWeekly != null) {
            // 直接遍历Fragment列表并设置模式
            if (moodShowFragmentWeeklyList != null) {
                for (Fragment fragment : moodShowFragmentWeeklyList) {
                    if (fragment instanceof ScheduleFragmentWeekly && fragment.isAdded()) {
                        ((ScheduleFragmentWeekly) fragment).setEightGridMode(isEightGridMode);
                    }
                }
            }
        }
    }

    /**
     * Like restoreUIAfterPeriodSelected, it only delegates to restoreUIState.
     */
    private void restoreUIAfterPeriodApplied() {
        restoreUIState();
    }

    /**
     * Jumps to the middle page without animation and drops focus; there is no null check, so the
     * pager must already be set.
     */
    private void centerDailyPager() {
        mViewPagerDaily.setCurrentItem(1, false);
        mViewPagerDaily.clearFocus();
    }

    /**
     * Same centering as centerDailyPager, for the monthly pager, which must already be set.
     */
    private void centerMonthlyPager() {
        mViewPagerMonthly.setCurrentItem(1, false);
        mViewPagerMonthly.clearFocus();
    }

    private void centerMonthlyTodoPager() {
        mViewPagerMonthlyTodo.setCurrentItem(1, false);
        mViewPagerMonthlyTodo.clearFocus();
    }

    /**
     * Same centering for the weekly pager.
     */
    private void resetWeeklyPagerToCenter() {
        mViewPagerWeekly.setCurrentItem(1, false);
        mViewPagerWeekly.clearFocus();
    }

    /**
     * These static bridges forward to private instance methods of the given fragment or return its
     * private fields; a null fragment throws NullPointerException.
     */
    public static void accessSyncWeeklyPlanData(MoodShowFragment fragment, String dateIndex) {
        fragment.syncWeeklyPlanData(dateIndex);
    }

    public static void accessSyncWeeklyPlanToCurrentDate(MoodShowFragment fragment) {
        fragment.syncWeeklyPlanToCurrentDate();
    }

    public static caAdapter getCaAdapter(MoodShowFragment fragment) {
        return fragment.caadapter;
    }

    public static void accessSyncWeeklyTaskData(MoodShowFragment fragment, String dateIndex) {
        fragment.syncWeeklyTaskData(dateIndex);
    }

    /**
     * Returns the field reference itself, so a caller that changes the set changes this fragment's
     * cache.
     */
    public static HashSet<String> getCachedCcLor(MoodShowFragment fragment) {
        return fragment.cachedCcLor;
    }

    public static void accessTurnTitleImg(MoodShowFragment fragment, TextView view) {
        fragment.turnTitleImg(view);
    }

    public static HashSet<String> getCachedDateCaList(MoodShowFragment fragment) {
        return fragment.cachedDateCaList;
    }

    public static void accessUpdateMonthlyDisplayFromSwipe(MoodShowFragment fragment, String dateIndex) {
        fragment.updateMonthlyDisplayFromSwipe(dateIndex);
    }

    /**
     * Returns the cached key as stored; it stays null until it is assigned.
     */
    public static String getCachedDateIndex(MoodShowFragment main) {
        return main.cachedDateIndex;
    }

    public static void accessUpdateWeeklyDisplay(MoodShowFragment fragment) {
        fragment.updateWeeklyDisplay();
    }
    /**
     * Minimum gap in milliseconds between accepted period switches; taps closer together than this
     * are dropped.
     */
    private static final long PERIOD_SWITCH_DEBOUNCE_TIME = 300; // 300ms防抖时间
    private static final long MONTH_SWITCH_DEBOUNCE_TIME = 300; // 300ms防抖时间

    /**
     * 处理时期选择的方法
     */
    private void onPeriodSelected(String period) {
        // First tap, bypass all debounce logic.
        if (isFirstPeriodSelection) {
            // The first selection skips debounce and the same-period check so the initial layout
            // is always applied even with currentPeriod still empty.
            isFirstPeriodSelection = false;
        } else {
            // If not the first tap, apply debounce and no-change checks.
            long currentTime = System.currentTimeMillis();
            // Example: accepted tap at 1000 ms, next at 1200 ms gives 200 < 300 and is dropped
            // without moving the timestamp; a tap at 1350 ms gives 350 and passes.
            if (currentTime - lastPeriodSwitchTime < PERIOD_SWITCH_DEBOUNCE_TIME) {
                Log.d("MoodShowFragment", "Period switch throttled");
                return;
            }
            lastPeriodSwitchTime = currentTime;
            // The timestamp is updated before this check, so re-tapping the current period still
            // restarts the debounce window.
            if (period.equals(currentPeriod)) {
                Log.d("MoodShowFragment", "Already in " + period + " mode");
                return;
            }
        }

        // 重置所有时期按钮样式
        resetPeriodButtonStyles();

        // 隐藏所有布局
        dailyLayout.setVisibility(View.GONE);
        // All three layouts are hidden before the switch so exactly one ends up visible, the one
        // chosen in the switch below.
        weeklyLayout.setVisibility(View.GONE);
        monthlyLayout.setVisibility(View.GONE);

        // Stored before the per-period branches run, so helpers they call (such as restoreUIState)
        // see the new period.
        currentPeriod = period;

        // 隐藏八宫格模式文本
        TextView eightGridLabel = viewContent.findViewById(R.id.tv_eight_grid);
        if (eightGridLabel != null) {
            eightGridLabel.setVisibility(View.GONE);
        }

        // 周主题文本只在周视图模式下显示
        View weeklyThemeText = viewContent.findViewById(R.id.tv_weekly_theme);
        if (weeklyThemeText != null) {
            // Both this text and the white block below are shown only for "weekly" and hidden for
            // every other period value.
            weeklyThemeText.setVisibility("weekly".equals(period) ? View.VISIBLE : View.GONE);
        }

        // 白色背景块只在周视图模式下显示
        View whiteBackground = viewContent.findViewById(R.id.white_GG);
        if (whiteBackground != null) {
            whiteBackground.setVisibility("weekly".equals(period) ? View.VISIBLE : View.GONE);
        }

        // 设置新布局可见
        switch (period) {
            case "daily":
                tvDaily.setImageResource(R.drawable.tab_daily_log3x);
                dailyLayout.setVisibility(View.VISIBLE);
                updateCurForCurrentDate();
                sp.setAddTaskMode(5); // 设置为日计划模式
                parentActivity.updateTab0AddTaskMode(5); // 更新TAB0的添加任务模式

                // 强制刷新日历
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Posted rather than run inline so the calendar refresh happens after the
                        // layout change; it is skipped while calendar_rv or the adapter returned
                        // by getCaAdapter is still null.
                        if (calendar_rv != null && MoodShowFragment.getCaAdapter(MoodShowFragment.this) != null) {
                            initCalendar(dateIndex);
                        }
                    }
                });
                break;
            case "weekly":
                tvWeekly.setImageResource(R.drawable.tab_weekly_log3x);
                weeklyLayout.setVisibility(View.VISIBLE);

                // 如果周视图首次初始化，需要特殊处理以避免滑动
                if (!isWeeklyInitialized && mViewPagerWeekly != null && mAdapterWeekly == null) {
                    Log.d("MoodShowFragment", "Initializing weekly view for the first time");
                    // Only records that weekly setup has begun; no pager or adapter is created
                    // here.
                    isWeeklyInitialized = true;
                }

                // 恢复八宫格模式状态
                isEightGridMode = sp.isEightGridMode();
                Log.d("MoodShowFragment", "恢复八宫格模式状态: " + isEightGridMode);
                updateWeeklyDisplay();
                updateCurForCurrentWeek();
                if (parentActivity != null) {
                    try {
                        // DAY_OF_WEEK set to MONDAY moves the weekly cursor to the Monday of the
                        // Monday-first week the weekly view shows, and curWeek becomes that
                        // Monday's millisecond timestamp; a parse failure leaves curWeek unchanged.
                        Date selectedDate = sdf.parse(dateIndexWeekly);

                        // 计算本周的周一时间戳
                        Calendar calendar = Calendar.getInstance();
                        calendar.setFirstDayOfWeek(Calendar.MONDAY);
                        calendar.setTime(selectedDate);
                        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY); // 设置为本周的周一

                        // 更新curWeek为当前选定日期所在周的周一
                        parentActivity.curWeek = calendar.getTime().getTime();
                    } catch (Exception ignored) {
                    }
                }
                // 根据当前周视图状态设置正确的添加任务模式
                if ("plan".equals(weeklyViewState)) { // 计划模式
                    // Mode 6 is weekly plan, 4 is weekly mood tasks, 5 daily, 3 monthly plan and 7
                    // monthly mood; the same number goes to both preferences and MainActivity's
                    // tab 0 so they agree.
                    sp.setAddTaskMode(6); // 设置为周计划模式
                    // 同时更新MainActivity的状态变量
                    if (parentActivity != null) {
                        parentActivity.todoWeekMode = "TODO"; // 直接设置周计划模式
                        parentActivity.updateTab0AddTaskMode(6); // 使用统一方法更新TAB0的添加任务模式
                    }
                    // Deferred so curWeek is recomputed from dateIndexWeekly just before
                    // initTOdoTask and updateTodoWeekExistence read it.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        // 确保curWeek是最新的
                        if (parentActivity != null) {
                            try {
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                Date selectedDate = sdf.parse(dateIndexWeekly);
                                Calendar calendar = Calendar.getInstance();
                                calendar.setFirstDayOfWeek(Calendar.MONDAY);
                                calendar.setTime(selectedDate);
                                calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                                parentActivity.curWeek = calendar.getTime().getTime(); // 强制更新curWeek

                            } catch (Exception ignored) {
                            }
                        }
                        parentActivity.initTOdoTask();
                        parentActivity.updateTodoWeekExistence();
                    });
                } else { // 任务模式
                    sp.setAddTaskMode(4); // 设置为心情任务模式
                    // 同步MainActivity状态
                    if (parentActivity != null) {
                        parentActivity.todoWeekMode = "MOOD"; // 设置为心情周模式
                        parentActivity.updateTab0AddTaskMode(4); // 使用统一方法更新TAB0的添加任务模式
                    }
                }

                // 延迟重置到中央位置，确保视图已经显示
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    // The 500 ms delay gives the newly shown weekly pager time to lay out before
                    // it is snapped back to index 1.
                    resetToCenterPositionWeekly();
                }, 500); // 延迟500ms确保视图已加载
                break;
            case "monthly":
                tvMonthly.setImageResource(R.drawable.tab_monthly_log3x);
                monthlyLayout.setVisibility(View.VISIBLE);

                // 如果月视图没有初始化，初始化它
                if (!isMonthlyInitialized) {
                    // Check if monthly view pager is null and initialize if needed
                    if (mViewPagerMonthly == null) {
                        Log.d("MoodShowFragment", "Initializing monthly view for the first time");
                        initMonthlyViewPager();
                    }
                    isMonthlyInitialized = true;
                } else {
                    if (mViewPagerMonthly != null && mAdapterMonthly != null) {
                        Log.d("MoodShowFragment", "Monthly view already initialized, notifying update");
                        // Only notify refresh if already initialized
                        EventBus.getDefault().post(new ScheduleNoticeEvent("todoMonthTask"));
                    }
                }

                // The month pages and header follow the monthly cursor, which the weekly pager
                // and the calendar row move as well.
                dateListMonthly();
                dateListMonthlyTodo();
                accessUpdateMonthlyDisplayFromSwipe(MoodShowFragment.this, dateIndexMonthly);

                // curMonth becomes the timestamp of the 1st of the shown month (dateIndexMonthly)
                // at midnight, since the parsed date has no time part; a parse failure leaves it
                // unchanged.
                updateCurForCurrentMonth();

                // 更新curMonth为选定日期所在月的1号
                if (parentActivity != null) {
                    try {
                        Date selectedDate = sdf.parse(dateIndexMonthly);
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(selectedDate);
                        calendar.set(Calendar.DAY_OF_MONTH, 1); // 设置为本月的1号
                        parentActivity.curMonth = calendar.getTime().getTime();
                    } catch (Exception ignored) {
                    }
                }
                if ("plan".equals(monthlyViewState)) { // 计划模式
                    sp.setAddTaskMode(3); // 设置为计划模式
                    // 同步MainActivity状态
                    if (parentActivity != null) {
                        parentActivity.todoMonthMode = "TODO";
                        parentActivity.updateTab0AddTaskMode(3);
                    }
                    new Handler(Looper.getMainLooper()).post(() -> {
                    });
                } else { // 月心情模式
                    sp.setAddTaskMode(7); // 设置为月心情模式
                    // 同步MainActivity状态
                    if (parentActivity != null) {
                        parentActivity.todoMonthMode = "MOOD";
                        parentActivity.updateTab0AddTaskMode(7);
                    }
                }

                // 更新今天按钮可见性
                updateTodayButtonVisibility();
                break;
        }

        Log.d("MoodShowFragment", "Selected period: " + period);
    }

    /**
     * 处理月份选择的方法
     */
    private void onMonthSelected(int month) {
        // 防止短时间内重复触发
        long currentTime = System.currentTimeMillis();
        // Unlike onPeriodSelected there is no first-tap bypass, and the timestamp is updated
        // before the same-month check, so any tap restarts the 300 ms window.
        if (currentTime - lastMonthSwitchTime < MONTH_SWITCH_DEBOUNCE_TIME) {
            Log.d("MoodShowFragment", "Month switch throttled");
            return;
        }
        lastMonthSwitchTime = currentTime;

        if (month == currentMonth) {
            Log.d("MoodShowFragment", "Already in month: " + month);
            return;
        }

        // Only after these guards does the selected month change, so monthAdapter, the year
        // display and the date index all use the new value.
        currentMonth = month;
        if (monthAdapter != null) {
            monthAdapter.setSelectedMonth(month);
        }

        updateYearDisplay(month);

        // 构建dateIndexMonthly (格式: yyyy-MM-01)
        java.util.Calendar cal = java.util.Calendar.getInstance();
        // Calendar months are zero-based, hence month - 1; e.g. month 3 in year Y gives "Y-03-01".
        // The time of day left in cal doesn't matter because the pattern prints only the date.
        cal.set(currentYear, month - 1, 1);
        // Locale.UK keeps ASCII digits in the string whatever the device locale is.
        SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
        dateIndexMonthly = monthFormat.format(cal.getTime());

        // 同时更新MainActivity中的curMonth
        if (parentActivity != null) {
            // 使用本月1号0点的时间戳
            java.util.Calendar newMonthCal = java.util.Calendar.getInstance();
            // Hours, minutes, seconds and milliseconds are zeroed so the timestamp is exactly
            // midnight on the 1st, the same value passed to updateCur, updateCurMonth and
            // curMonth.
            newMonthCal.set(currentYear, month - 1, 1, 0, 0, 0);
            newMonthCal.set(java.util.Calendar.MILLISECOND, 0);
            long monthTimestamp = newMonthCal.getTimeInMillis();

            // 更新MainActivity的时间戳
            parentActivity.updateCur(monthTimestamp);
            parentActivity.updateCurMonth(monthTimestamp);
            parentActivity.curMonth = monthTimestamp;
            Log.d("MoodShowFragment", "点击月份选择器更新curMonth: "
                    + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(monthTimestamp)));
        }

        // 确保monthRecyclerView也滚动到正确位置
        RecyclerView monthRecyclerView = viewContent.findViewById(R.id.month_recycler_view_monthly);
        // Done only if the monthly month list is in the current view tree; otherwise no scroll
        // happens.
        if (monthRecyclerView != null) {
            scrollToCurrentMonth(monthRecyclerView, month);
        }

        // 更新今天按钮可见性
        updateTodayButtonVisibility();

        Log.d("MoodShowFragment", "Selected month: " + month + ", dateIndexMonthly: " + dateIndexMonthly);

        // 在UI更新后再处理其他异步操作
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // 构建日期列表，然后加载月度任务数据
                dateListMonthly();
                // These run in a later main-looper pass, after the synchronous UI updates above;
                // the date lists are built before the month's task data is loaded.
                dateListMonthlyTodo();
                loadMonthlyTaskData(month);
            }
        });

    }

    /**
     * Static accessors return the instance's own private fields, not copies, so callers share
     * state with this fragment.
     */
    public static List getCalenderList(MoodShowFragment instance) {
        return instance.calenderList;
    }

    public static boolean isEightGridMode(MoodShowFragment instance) {
        return instance.isEightGridMode;
    }

    public static StickerViewShow getCurrentView(MoodShowFragment instance) {
        return instance.mCurrentView;
    }

    public static ArrayList getViews(MoodShowFragment instance) {
        return instance.mViews;
    }

    // 将不同类型的记录转换为MoodDataRecordALL
    public static MoodDataRecordALL toAllFromMood(MoodDataRecord record) {
        // Each toAllFrom* wrapper passes its record to the getMoodDataRecordALL overload for that
        // record's type.
        return getMoodDataRecordALL(record);
    }

    public static MoodDataRecordALL toAllFromAll(MoodDataRecordALL record) {
        return getMoodDataRecordALL(record);
    }

    public static MoodDataRecordALL toAllFromPhoto(PhotoDataRecord record) {
        return getMoodDataRecordALL(record);
    }

    public static MoodDataRecordALL toAllFromSleep(SleepDataRecord record) {
        return getMoodDataRecordALL(record);
    }

    /**
     * 重建周度计划Fragment
     */
    private void rebuildWeeklyPlanFragments(int year, int week) {
        // The list is cleared and refilled in place as weeks week - 1, week and week + 1, so the
        // adapter sees a new three-item window centred on the given week.
        try {
            // 清空现有Fragment列表
            moodShowFragmentWeeklyPlanList.clear();

            // 重新创建Fragment
            moodShowFragmentWeeklyPlanList.add(TodoWeekFragment.newInstance(year, week - 1));
            moodShowFragmentWeeklyPlanList.add(TodoWeekFragment.newInstance(year, week));
            moodShowFragmentWeeklyPlanList.add(TodoWeekFragment.newInstance(year, week + 1));

            // 刷新Adapter
            if (mAdapterWeeklyPlan != null) {
                mAdapterWeeklyPlan.notifyDataSetChanged();
                // Jumping to index 1 without animation puts the given week at the centre of the
                // window.
                mViewPagerWeeklyPlan.setCurrentItem(1, false);
            }
        } catch (Exception e) {
            Log.e("MoodShowFragment", "重建周度计划Fragment时出错", e);
        }
    }

    /**
     * 彻底重新初始化周视图ViewPager
     */
    private void reinitializeWeeklyViewPager() {
        // Returns early if the pager or its adapter does not exist yet, because
        // notifyDataSetChanged and setCurrentItem below need both.
        if (mViewPagerWeekly == null || mAdapterWeekly == null) return;

        try {
            // 清空现有的Fragment列表
            moodShowFragmentWeeklyList.clear();

            // 解析当前选定日期
            Calendar calendar = Calendar.getInstance();
            // Hour, minute, second and millisecond are cleared so the date sits at local midnight
            // before the week number is read.
            calendar.setTime(sdf.parse(dateIndexWeekly));
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            // Monday as first day plus a minimum of four days in the first week gives ISO-8601
            // week numbering for WEEK_OF_YEAR.
            calendar.setFirstDayOfWeek(Calendar.MONDAY);
            calendar.setMinimalDaysInFirstWeek(4);
            int year = calendar.getWeekYear();
            int week = calendar.get(Calendar.WEEK_OF_YEAR);

            // 创建新的Fragment实例
            moodShowFragmentWeeklyList.add(ScheduleFragmentWeekly.newInstanceForWeek(year, week - 1));  // 前一周
            // Index 1 is always the selected week, which is why setCurrentItem(1, false) below
            // centres it.
            moodShowFragmentWeeklyList.add(ScheduleFragmentWeekly.newInstanceForWeek(year, week));      // 当前周
            moodShowFragmentWeeklyList.add(ScheduleFragmentWeekly.newInstanceForWeek(year, week + 1));  // 后一周

            // 强制刷新Adapter
            mAdapterWeekly.notifyDataSetChanged();

            // 设置到中间位置（当前周）
            mViewPagerWeekly.setCurrentItem(1, false);  // false表示不要动画

            // 重新检查八宫格模式 - 通过ViewPager延迟执行确保Fragment已加载
            isEightGridMode = sp.isEightGridMode();
            // When eight-grid mode is on, the change is applied after the pager's next pass so the
            // new fragments exist before ensureEightGridMode runs on them.
            if (isEightGridMode) {
                // 延迟执行以确保Fragment已经完全加载
                mViewPagerWeekly.post(new Runnable() {
                    @Override
                    public void run() {
                        for (Fragment fragment : moodShowFragmentWeeklyList) {
                            if (fragment instanceof ScheduleFragmentWeekly) {
                                ((ScheduleFragmentWeekly) fragment).ensureEightGridMode();
                            }
                        }
                    }
                });
            }

            // 重新构建周度计划Fragment列表
            if (mViewPagerWeeklyPlan != null && mAdapterWeeklyPlan != null) {
                // The plan window is rebuilt with the same year and week numbers so the tasks and
                // plan pagers show the same week.
                rebuildWeeklyPlanFragments(year, week);
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * 重置时期按钮样式
     */
    private void resetPeriodButtonStyles() {
        // Every tab is set to its unselected image first; onPeriodSelected then sets only the
        // chosen one to its selected image.
        tvDaily.setImageResource(R.drawable.tab_daily_log_unselected3x);
        tvWeekly.setImageResource(R.drawable.tab_weekly_log_unselected3x);
        tvMonthly.setImageResource(R.drawable.tab_monthly_log_unselected3x);
    }

    /**
     * 日志滚动日期到中间位置事件 - ViewPager版本
     */
    private void resetToCenterPosition() {
        // ViewPager已经默认在中间位置（索引1）
        if (mViewPagerDaily.getAdapter() != null && mViewPagerDaily.getAdapter().getCount() >= 2) {
            // The count >= 2 check makes sure index 1 exists; the jump is posted so it runs after
            // pending layout work.
            mViewPagerDaily.post(() -> {
                mViewPagerDaily.setCurrentItem(1, false);  // 跳转到中间位置，不使用动画
            });
        }
    }

    /**
     * 滚动日期到中间位置事件 - ViewPager版本
     */
    private void resetToCenterPositionWeekly() {
        // ViewPager已经默认在中间位置（索引1）
        if (mViewPagerWeekly.getAdapter() != null && mViewPagerWeekly.getAdapter().getCount() >= 2) {
            mViewPagerWeekly.post(() -> {
                mViewPagerWeekly.setCurrentItem(1, false);  // 跳转到中间位置，不使用动画
            });
        }
    }

    /**
     * 滚动月日期到中间位置事件 - ViewPager版本
     */
    private void resetToCenterPositionMonthly() {
        // ViewPager已经默认在中间位置（索引1）
        if (mViewPagerMonthly.getAdapter() != null && mViewPagerMonthly.getAdapter().getCount() >= 2) {
            // Centres the monthly pager on index 1 once its adapter holds at least two pages.
            mViewPagerMonthly.post(() -> {
                mViewPagerMonthly.setCurrentItem(1, false);  // 跳转到中间位置，不使用动画
            });
        }
    }

    /**
     * 滚动月计划日期到中间位置事件 - ViewPager版本
     */
    private void resetToCenterPositionMonthlyTodo() {
        // ViewPager已经默认在中间位置（索引1）
        if (mViewPagerMonthlyTodo != null && mViewPagerMonthlyTodo.getAdapter() != null && mViewPagerMonthlyTodo.getAdapter().getCount() >= 2) {
            mViewPagerMonthlyTodo.post(() -> {
                mViewPagerMonthlyTodo.setCurrentItem(1, false);  // 跳转到中间位置，不使用动画
            });
        }
    }

    /**
     * Shifts the three-week plan window by one step so only a single new fragment is created.
     * Example forward: window [9,10,11] with newWeek 11 drops 9 and appends 12, giving [10,11,12]
     * with 11 at index 1; backward with newWeek 9 drops 11 and prepends 8, giving [8,9,10].
     */
    private void rotateWeeklyPlanFragments(int newYear, int newWeek, int direction) {
        try {
            // Does nothing on an empty list; a direction of 0 changes no entries but still
            // refreshes the adapter and recentres.
            if (!moodShowFragmentWeeklyPlanList.isEmpty()) {
                if (direction < 0) { // 向前滚动
                    // 移除最后一个
                    moodShowFragmentWeeklyPlanList.remove(moodShowFragmentWeeklyPlanList.size() - 1);
                    // 在开头添加新的
                    moodShowFragmentWeeklyPlanList.add(0, TodoWeekFragment.newInstance(newYear, newWeek - 1));
                } else if (direction > 0) { // 向后滚动
                    // 移除第一个（已经滑过去的）
                    moodShowFragmentWeeklyPlanList.remove(0);
                    // 在末尾添加新的
                    moodShowFragmentWeeklyPlanList.add(TodoWeekFragment.newInstance(newYear, newWeek + 1));
                }

                // 刷新Adapter
                if (mAdapterWeeklyPlan != null) {
                    // Recentring without animation keeps the user on newWeek, which now sits at
                    // index 1.
                    mAdapterWeeklyPlan.notifyDataSetChanged();
                    mViewPagerWeeklyPlan.setCurrentItem(1, false);
                }
            }
        } catch (Exception e) {
            Log.e("MoodShowFragment", "旋转周度计划Fragment时出错", e);
        }
    }

    /**
     * 逐步把窗口背景透明度恢复到不透明
     */
    private void restoreBackgroundAlpha() {
        // Stops early when the fragment is detached or there is no window, since the fade needs
        // both.
        if (getActivity() == null || getActivity().getWindow() == null) return;

        // The fade runs on a background thread that sleeps between steps; every alpha change is
        // sent back to the UI thread through runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Starts at 0.75 and adds 0.1 about every 3 ms; the loop ends as soon as the value
                // reaches 1.0 or more.
                float alpha = 0.75f;
                while (alpha < 1.0f) {
                    try {
                        Thread.sleep(3);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    alpha += 0.1f;
                    if (getActivity() != null) {
                        // A final copy is taken because the anonymous Runnable cannot capture the
                        // changing loop variable.
                        final float currentAlpha = alpha;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setBackgroundAlpha(currentAlpha);
                            }
                        });
                    }
                }
            }
        }).start();
    }

    /**
     * 根据保存的添加任务模式恢复周/月视图的按钮和内容状态
     */
    private void restoreUIState() {
        // Only modes 6 (weekly plan) and 3 (monthly plan) select the plan views; any other stored
        // mode shows the task views for the current period.
        int addTaskMode = sp.getAddTaskMode();
        if ("weekly".equals(currentPeriod)) {
            ImageView tasksButton = viewContent.findViewById(R.id.btn_show_tasks);
            ImageView planButton = viewContent.findViewById(R.id.btn_show_week_plan);
            View planPlaceholder = viewContent.findViewById(R.id.weekly_plan_placeholder);
            View weeklyPager = viewContent.findViewById(R.id.homefragment_vp_weekly);
            View weeklyPlanPager = viewContent.findViewById(R.id.homefragment_vp_weekly_plan);
            // If any required button or placeholder is missing from the layout, no view changes
            // are made; the two pagers are optional and are changed only when found.
            if (tasksButton == null || planButton == null || planPlaceholder == null) return;

            // The active button is drawn at full opacity and the inactive one at 0.4, so only one
            // of the two looks selected.
            if (addTaskMode == 6) { // 周计划模式
                if (weeklyPager != null) weeklyPager.setVisibility(View.GONE);
                planPlaceholder.setVisibility(View.VISIBLE);
                if (weeklyPlanPager != null) weeklyPlanPager.setVisibility(View.VISIBLE);
                planButton.setImageResource(R.drawable.plan_traget3x);
                planButton.setAlpha(1.0f);
                tasksButton.setImageResource(R.drawable.schedule_list);
                tasksButton.setAlpha(0.4f);
            } else {
                if (weeklyPager != null) weeklyPager.setVisibility(View.VISIBLE);
                planPlaceholder.setVisibility(View.GONE);
                if (weeklyPlanPager != null) weeklyPlanPager.setVisibility(View.GONE);
                tasksButton.setImageResource(R.drawable.schedule_list);
                tasksButton.setAlpha(1.0f);
                planButton.setImageResource(R.drawable.plan_traget3x);
                planButton.setAlpha(0.4f);
            }
        } else if ("monthly".equals(currentPeriod)) {
            ImageView monthlyButton = viewContent.findViewById(R.id.monthly_bt);
            ImageView todoButton = viewContent.findViewById(R.id.todo_bt);
            FrameLayout contentContainer = viewContent.findViewById(R.id.monthly_content_container);
            // The monthly branch needs both buttons and the content container; the pagers and the
            // placeholder are changed only if they are present.
            if (monthlyButton == null || todoButton == null || contentContainer == null) return;

            View monthlyPager = viewContent.findViewById(R.id.homefragment_vp_monthly);
            View todoPlaceholder = viewContent.findViewById(R.id.todo_placeholder_monthly);
            View monthlyTodoPager = viewContent.findViewById(R.id.homefragment_vp_monthly_todo);
            // Mirrors the weekly branch: the plan pager and placeholder are shown and the mood
            // pager hidden, and button opacity swaps the same way.
            if (addTaskMode == 3) { // 月计划模式
                if (monthlyPager != null) monthlyPager.setVisibility(View.GONE);
                if (todoPlaceholder != null) todoPlaceholder.setVisibility(View.VISIBLE);
                if (monthlyTodoPager != null) monthlyTodoPager.setVisibility(View.VISIBLE);
                todoButton.setImageResource(R.drawable.plan_traget3x);
                todoButton.setAlpha(1.0f);
                monthlyButton.setImageResource(R.drawable.schedule_list);
                monthlyButton.setAlpha(0.4f);
            } else {
                if (monthlyPager != null) monthlyPager.setVisibility(View.VISIBLE);
                if (todoPlaceholder != null) todoPlaceholder.setVisibility(View.GONE);
                if (monthlyTodoPager != null) monthlyTodoPager.setVisibility(View.GONE);
                monthlyButton.setImageResource(R.drawable.schedule_list);
                monthlyButton.setAlpha(1.0f);
                todoButton.setImageResource(R.drawable.plan_traget3x);
                todoButton.setAlpha(0.4f);
            }
        }
    }

    /**
     * 把月份列表滚动到选中月份，使其居中显示
     */
    private void scrollToCurrentMonth(RecyclerView recyclerView, int month) {
        // Posted so the RecyclerView has been measured before getWidth() is used for the centring
        // offset.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Months are 1-based and adapter positions 0-based; month 5 maps to position
                    // 4.
                    int position = month - 1;
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (layoutManager != null) {
                        // 每个月份项宽80dp
                        int itemWidth = (int) (recyclerView.getContext().getResources().getDisplayMetrics().density * 80.0f);
                        // Offset from the left edge that centres the item; with a 1080 px list and
                        // a 240 px item, 540 - 120 = 420.
                        int offset = recyclerView.getWidth() / 2 - itemWidth / 2;
                        layoutManager.scrollToPositionWithOffset(position, offset);
                        Log.d("MoodShowFragment", "Scrolling to month " + month + " at position " + position + " with offset " + offset);
                    } else {
                        // Without a layout manager there is no offset, so the list is just
                        // scrolled until the position comes into view.
                        recyclerView.smoothScrollToPosition(position);
                    }
                } catch (Exception e) {
                    Log.e("MoodShowFragment", "Error scrolling to current month", e);
                }
            }
        });
    }

    /**
     * 滚动到保存的列表位置
     */
    private void scrollToPosition() {
        // Scrolls only when a layout manager is set and lastPosition is not negative; the target
        // comes from sp.getLastPosition(), placed at the top with offset 0.
        if (rv_img_dlALL.getLayoutManager() != null && lastPosition >= 0) {
            ((LinearLayoutManager) rv_img_dlALL.getLayoutManager()).scrollToPositionWithOffset(sp.getLastPosition(), 0);
        }
    }

    // 设置背景透明度
    private void setBackgroundAlpha(float alpha) {
        // Does nothing when the fragment is detached, because there is no window to change.
        if (getActivity() != null && getActivity().getWindow() != null) {
            WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
            params.alpha = alpha;
            // Changes to the LayoutParams take effect only when they are written back with
            // setAttributes. FLAG_DIM_BEHIND also dims whatever is behind the window.
            getActivity().getWindow().setAttributes(params);
            // 添加背景变暗标志
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    /**
     * Keeps at most one sticker in edit mode: the previous one is switched off before the new one
     * is switched on. The argument must be non-null because it is dereferenced after assignment.
     */
    private void setCurrentEdit(StickerViewShow mCurrentView) {
        if (this.mCurrentView != null) {
            this.mCurrentView.setInEdit(false);
        }
        this.mCurrentView = mCurrentView;
        mCurrentView.setInEdit(true);
    }

    /**
     * 显示每日视图的YearDatePicker弹窗
     */
    private void showDailyDatePickerPopup() {
        // The picker is created lazily and reused, so its listener is installed only once, on the
        // first call.
        if (dailyDatePicker == null) {
            dailyDatePicker = new YearDatePicker(getContext());
            dailyDatePicker.setOnDateSelectedListener(new YearDatePicker.OnDateSelectedListener() {
                @Override
                public void onDateSelected(String date, int year, int month, int day) {
                    // 每日视图直接跳转到选定日期的页面
                    dateIndex = date;

                    // 更新cur变量
                    try {
                        // parse with a ParsePosition returns null on failure instead of throwing.
                        // Calling getTime on that null throws, the catch logs it, and cur keeps
                        // its old value while the refresh calls below still run with the new
                        // dateIndex.
                        Date parsedDate = sdf.parse(date, new java.text.ParsePosition(0));
                        parentActivity.cur = parsedDate.getTime();
                    } catch (Exception e) {
                        // 如果解析失败，保持原来的cur值
                        android.util.Log.e("MoodShowFragment", "Error parsing date", e);
                    }

                    // 更新每日视图的标题
                    accessTurnTitleImg(MoodShowFragment.this, titleDateDaily);

                    // 重新初始化每日视图的日历
                    initCalendar1(dateIndex);

                    // 重新加载数据
                    dateList();

                    android.util.Log.d("YearDatePicker", "Daily view - Selected date: " + date);
                }

                @Override
                public void onPickerClosed() {
                    android.util.Log.d("YearDatePicker", "Daily picker closed");
                }
            });
        }

        // 显示日期选择器
        dailyDatePicker.show(viewContent);
    }

    /**
     * 显示周视图的YearDatePicker弹窗（复用已有的YearDatePicker）
     */
    private void showNativeDatePicker() {
        // 复用已有的YearDatePicker实例
        if (weeklyDatePicker == null) {
            // weeklyDatePicker is shared with showSimpleDatePicker and showWeeklyDatePickerFull.
            // Whichever of the three runs first installs its listener, and later calls reuse that
            // same listener, so the jump or refresh behaviour is decided by the first caller.
            weeklyDatePicker = new YearDatePicker(getContext());
            weeklyDatePicker.setOnDateSelectedListener(new YearDatePicker.OnDateSelectedListener() {
                @Override
                public void onDateSelected(String date, int year, int month, int day) {
                    // 使用jumpToSelectedDate方法直接跳转到选定日期所在周
                    jumpToSelectedDate(year, month, day);

                    // 记录日志
                    android.util.Log.d("YearDatePicker", "Selected date: " + date);
                }

                @Override
                public void onPickerClosed() {
                    // 日期选择器关闭时的回调
                    android.util.Log.d("YearDatePicker", "Picker closed");
                }
            });
        }

        // 显示日期选择器
        weeklyDatePicker.show(viewContent);
    }

    /**
     * 显示YearDatePicker日期选择器，选择后更新周视图
     */
    private void showSimpleDatePicker() {
        // 复用已有的YearDatePicker实例
        if (weeklyDatePicker == null) {
            // This listener only refreshes from dateIndexWeekly, but it takes effect only if this
            // method is the first to create the shared weeklyDatePicker.
            weeklyDatePicker = new YearDatePicker(getContext());
            weeklyDatePicker.setOnDateSelectedListener(new YearDatePicker.OnDateSelectedListener() {
                @Override
                public void onDateSelected(String date, int year, int month, int day) {
                    // 使用选择的日期更新周视图
                    dateIndexWeekly = date;
                    // dateIndexWeekly must be assigned before the refresh so the refresh sees the
                    // picked date.
                    accessUpdateWeeklyDisplay(MoodShowFragment.this);

                    // 记录日志
                    android.util.Log.d("YearDatePicker", "Selected date: " + date);
                }

                @Override
                public void onPickerClosed() {
                    // 日期选择器关闭时的回调
                    android.util.Log.d("YearDatePicker", "Picker closed");
                }
            });
        }

        // 显示日期选择器
        weeklyDatePicker.show(viewContent);
    }

    /**
     * 显示周视图的YearDatePicker弹窗
     */
    private void showWeeklyDatePicker() {
        // 调用显示完整年月日选择器的方法
        showNativeDatePicker();
    }

    /**
     * 显示完整年月日选择器
     */
    private void showWeeklyDatePickerFull() {
        // 复用已有的YearDatePicker实例
        if (weeklyDatePicker == null) {
            // Installs the same jump-to-week listener as showNativeDatePicker, again only when the
            // shared picker does not exist yet.
            weeklyDatePicker = new YearDatePicker(getContext());
            weeklyDatePicker.setOnDateSelectedListener(new YearDatePicker.OnDateSelectedListener() {
                @Override
                public void onDateSelected(String date, int year, int month, int day) {
                    // 使用jumpToSelectedDate方法直接跳转到选定日期所在周
                    jumpToSelectedDate(year, month, day);

                    // 记录日志
                    android.util.Log.d("YearDatePicker", "Selected date: " + date);
                }

                @Override
                public void onPickerClosed() {
                    // 日期选择器关闭时的回调
                    android.util.Log.d("YearDatePicker", "Picker closed");
                }
            });
        }

        // 显示年月日选择器
        weeklyDatePicker.show(viewContent);
    }

    /**
     * 显示月视图的年份选择对话框
     */
    private void showYearPickerDialog() {
        // 创建自定义对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with a null parent because AlertDialog.Builder.setView attaches the view later.
        View dialogView = inflater.inflate(R.layout.year_picker_dialog, null);
        RecyclerView yearRecyclerView = dialogView.findViewById(R.id.year_list);

        // 生成年份数据（当前年份前后10年）
        List<Integer> years = new ArrayList<>();
        // Lists 21 consecutive years centred on currentYear; for 2024 that is 2014 through 2034.
        // Each pick changes currentYear, so the next dialog centres on the picked year.
        for (int i = currentYear - 10; i <= currentYear + 10; i++) {
            years.add(i);
        }

        // 设置适配器
        YearAdapter yearAdapter = new YearAdapter(years);
        // Without a layout manager the RecyclerView would show no rows.
        yearRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        yearRecyclerView.setAdapter(yearAdapter);

        // 设置年份点击监听
        yearAdapter.setOnYearClickListener(new YearAdapter.OnYearClickListener() {
            @Override
            public void onYearClick(int year) {
                // 更新当前年份
                currentYear = year;

                // 更新年份显示
                yearTextMonthly.setText(String.valueOf(year));

                // 更新日期索引为选中年份的当前月
                Calendar calendar = Calendar.getInstance();
                // Uses currentMonth, not the month held in dateIndexMonthly. Picking 2022 while
                // currentMonth is 3 gives 2022-03-01.
                calendar.set(currentYear, currentMonth - 1, 1);
                // Locale.UK makes the digits ASCII, so sdf can parse the result again.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
                dateIndexMonthly = format.format(calendar.getTime());

                // 更新MainActivity的curMonth变量
                if (parentActivity != null) {
                    // 设置时间为该月第一天的00:00:00
                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                    // The time fields are cleared after dateIndexMonthly has been formatted. This
                    // does not matter for the string, which has no time part, but it makes newTime
                    // the month's midnight start.
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);

                    // 直接更新两个变量，确保一致性
                    long newTime = calendar.getTimeInMillis();
                    // Updates cur and curMonth through the activity methods, then also assigns
                    // curMonth directly so it holds exactly newTime.
                    parentActivity.updateCur(newTime);
                    parentActivity.updateCurMonth(newTime);
                    parentActivity.curMonth = newTime; // 直接赋值，确保一致性

                    android.util.Log.d("MoodShowFragment", "点击年份选择器更新curMonth: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(newTime)));
                }

                // 刷新月视图数据
                dateListMonthly();
                // 刷新月视图TODO数据
                dateListMonthlyTodo();

                // 记录日志
                android.util.Log.d("MoodShowFragment", "Selected year: " + year + ", dateIndexMonthly: " + dateIndexMonthly);

                // 关闭对话框
                if (dialog != null) {
                    // The null check covers a click that arrives before dialog has been assigned.
                    dialog.dismiss();
                }
            }
        });

        // 设置对话框内容
        builder.setView(dialogView);

        // 显示对话框
        dialog = builder.create();
        // dialog is assigned before show, so the listener can already dismiss it by the time a row
        // can be tapped.
        dialog.show();
    }

    /**
     * 显示月视图的年份选择弹窗
     */
    private void showYearPickerPopup() {
        // Unlike the date pickers, a new year picker is created on every call, with a fresh
        // listener each time.
        YearPickerSimple yearPicker = new YearPickerSimple(getContext());

        // 设置当前年份
        yearPicker.setCurrentYear(currentYear);

        // 设置年份选择监听
        yearPicker.setOnYearSelectedListener(new YearPickerSimple.OnYearSelectedListener() {
            @Override
            public void onYearSelected(int year) {
                // 更新当前选中的年份
                currentYear = year;

                // 更新月视图标题
                if (yearTextMonthly != null) {
                    // yearTextMonthly may still be unbound, so the label is set only when it
                    // exists.
                    yearTextMonthly.setText(String.valueOf(year));
                }

                // 从当前日期取出月份信息，只修改年份，不修改月份
                try {
                    // Only the year changes: "2024-05-17" with 2022 picked becomes "2022-05-17",
                    // month holds 4 and 5 is passed on.
                    Date currentDate = sdf.parse(dateIndexMonthly);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(currentDate);
                    // Calendar.MONTH is 0-based, which is why month + 1 is passed to the task
                    // loader.
                    int month = calendar.get(Calendar.MONTH); // 保存当前月份（从0开始）

                    // 设置新年份，保持月份和日期不变
                    calendar.set(Calendar.YEAR, year);
                    dateIndexMonthly = sdf.format(calendar.getTime());

                    // 更新月视图数据
                    accessUpdateMonthlyDisplayFromSwipe(MoodShowFragment.this, dateIndexMonthly);
                    loadMonthlyTaskData(month + 1);
                    // loadMonthlyTaskData moved dateIndexMonthly to the 1st of the shown month;
                    // cur and curMonth follow it, as after a month swipe.
                    parentActivity.updateCurMonth(sdf.parse(dateIndexMonthly).getTime());
                    parentActivity.updateCur(parentActivity.curMonth);

                } catch (ParseException e) {
                    // If the parse fails, currentYear and the label have already changed but
                    // dateIndexMonthly and the monthly data have not.
                    e.printStackTrace();
                }

                android.util.Log.d("YearPickerSimple", "Selected year: " + year);
            }

            @Override
            public void onPickerClosed() {
                android.util.Log.d("YearPickerSimple", "Year picker closed");
            }
        });

        // 显示年份选择器
        yearPicker.show(viewContent);
    }

    /**
     * 同步月任务数据，确保当前月和前后月数据准备好
     */
    private void syncMonthlyTaskData(int year, int month) {
        // Skipped entirely until both the pager and its adapter exist.
        if (mViewPagerMonthly != null && mAdapterMonthly != null) {
            // 清空现有数据
            moodShowFragmentMonthlyList.clear();

            // 计算前月和后月
            int[] prevMonth = addMonths(year, month, -1);
            // addMonths returns a pair used as year at index 0 and month at index 1, which handles
            // rollover across a year boundary.
            int[] nextMonth = addMonths(year, month, 1);

            // 创建三个月的Fragment
            moodShowFragmentMonthlyList.add(buildMonthlyFragment(prevMonth[0], prevMonth[1])); // 前月
            // The insertion order previous, current, next is what makes page 1 the current month
            // when setCurrentItem(1, false) jumps there without animation.
            moodShowFragmentMonthlyList.add(buildMonthlyFragment(year, month)); // 当前月
            moodShowFragmentMonthlyList.add(buildMonthlyFragment(nextMonth[0], nextMonth[1])); // 后月

            // 更新适配器
            mAdapterMonthly.notifyDataSetChanged();

            // 设置当前页为中间页（当前月）
            mViewPagerMonthly.setCurrentItem(1, false);
        }
    }

    /**
     * 同步TODO月任务数据，确保当前月和前后月数据准备好
     */
    private void syncMonthlyTodoData(int year, int month) {
        if (mViewPagerMonthlyTodo != null && mAdapterMonthlyTodo != null) {
            // 清空现有数据
            moodShowFragmentMonthlyListTodo.clear();

            // 计算前月和后月
            int[] prevMonth = addMonths(year, month, -1);
            int[] nextMonth = addMonths(year, month, 1);

            // 创建三个月的Fragment
            moodShowFragmentMonthlyListTodo.add(TodoFragment.newInstance(String.valueOf(prevMonth[0]), String.valueOf(prevMonth[1]))); // 前月
            // Only the middle page uses the year and month passed in unchanged.
            moodShowFragmentMonthlyListTodo.add(TodoFragment.newInstance(String.valueOf(year), String.valueOf(month))); // 当前月
            moodShowFragmentMonthlyListTodo.add(TodoFragment.newInstance(String.valueOf(nextMonth[0]), String.valueOf(nextMonth[1]))); // 后月

            // 更新适配器
            mAdapterMonthlyTodo.notifyDataSetChanged();

            // 设置当前页为中间页（当前月）
            mViewPagerMonthlyTodo.setCurrentItem(1, false);
        }
    }

    /**
     * 同步周计划数据，确保当前周和前后周计划数据准备好
     */
    private void syncWeeklyPlanData(String dateIndex) {
        // Only ParseException is caught here, so a null dateIndex would propagate to the caller.
        if (mViewPagerWeeklyPlan != null && mAdapterWeeklyPlan != null) {
            try {
                Date date = sdf.parse(dateIndex);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                // 设置周一为一周的第一天
                calendar.setFirstDayOfWeek(Calendar.MONDAY);
                // Monday as the first day and at least four days in the first week match ISO 8601
                // numbering. For example, 2024-03-13 is week 11, so pages for weeks 10, 11 and 12
                // are built.
                calendar.setMinimalDaysInFirstWeek(4);
                int year = calendar.getWeekYear();
                int week = calendar.get(Calendar.WEEK_OF_YEAR);

                // 清空现有数据
                moodShowFragmentWeeklyPlanList.clear();

                // 创建三个周的Fragment
                moodShowFragmentWeeklyPlanList.add(TodoWeekFragment.newInstance(year, week - 1)); // 上周
                // The neighbouring pages are built by plain week arithmetic on the same year
                // value.
                moodShowFragmentWeeklyPlanList.add(TodoWeekFragment.newInstance(year, week)); // 当前周
                moodShowFragmentWeeklyPlanList.add(TodoWeekFragment.newInstance(year, week + 1)); // 下周

                // 更新适配器
                mAdapterWeeklyPlan.notifyDataSetChanged();

                // 设置当前页为中间页（当前周）
                mViewPagerWeeklyPlan.setCurrentItem(1, false);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 一键同步周计划至当前日期
     */
    private void syncWeeklyPlanToCurrentDate() {
        // 确保ViewPager和适配器已初始化后再执行同步
        if (mViewPagerWeeklyPlan != null && mAdapterWeeklyPlan != null) {
            // The outer catch on Exception also absorbs a null dateIndexWeekly, leaving the pager
            // unchanged.
            try {
                // 重新获取当前日期
                Date currentDate = sdf.parse(dateIndexWeekly);
                // The same ISO-style week rules as syncWeeklyPlanData are applied so the week
                // numbers agree.
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(currentDate);
                calendar.setFirstDayOfWeek(Calendar.MONDAY);
                calendar.setMinimalDaysInFirstWeek(4);
                int year = calendar.getWeekYear();
                int week = calendar.get(Calendar.WEEK_OF_YEAR);

                android.util.Log.d("WeeklySwipe", "同步周度计划到当前日期: year=" + year + ", week=" + week + ", dateIndexWeekly=" + dateIndexWeekly);

                // 清空现有数据
                moodShowFragmentWeeklyPlanList.clear();

                // 创建三个周的Fragment
                moodShowFragmentWeeklyPlanList.add(TodoWeekFragment.newInstance(year, week - 1)); // 上周
                // The list is cleared and refilled before notifying, so the adapter never sees
                // more than three pages.
                moodShowFragmentWeeklyPlanList.add(TodoWeekFragment.newInstance(year, week)); // 当前周
                moodShowFragmentWeeklyPlanList.add(TodoWeekFragment.newInstance(year, week + 1)); // 下周

                // 更新适配器
                mAdapterWeeklyPlan.notifyDataSetChanged();

                // 跳转到当前周（中间位置）
                mViewPagerWeeklyPlan.setCurrentItem(1, false);

                // 更新周视图显示控件，出错时忽略
                try {
                    // Header updates are best effort: any failure inside this block is swallowed
                    // so the cur update below still runs.
                    View view = viewContent;
                    if (view != null) {
                        TextView monthDisplay = view.findViewById(R.id.month_display_weekly);
                        TextView weekNumberDisplay = view.findViewById(R.id.week_number_display_weekly);
                        TextView weekDateRange = view.findViewById(R.id.week_date_range_weekly);

                        // 获取当前周的日期范围
                        Calendar weekCalendar = Calendar.getInstance();
                        weekCalendar.setTime(currentDate);
                        weekCalendar.setFirstDayOfWeek(Calendar.MONDAY);
                        weekCalendar.setMinimalDaysInFirstWeek(4);
                        // The header month comes from the selected date itself, not from the
                        // Monday of its week.
                        int monthIndex = weekCalendar.get(Calendar.MONTH);
                        int yearInt = weekCalendar.get(Calendar.YEAR);

                        // 获取当前年份，用于判断是否显示年份
                        Calendar calendarS = Calendar.getInstance();
                        // This local shadows the currentYear field and always holds the system's
                        // current year, not the picked one.
                        int currentYear = calendarS.get(Calendar.YEAR);

                        // 月份映射
                        int[] months = new int[]{R.string.January, R.string.February, R.string.March, R.string.April,
                                R.string.May, R.string.June, R.string.July, R.string.August,
                                R.string.September, R.string.October, R.string.November, R.string.December};
                        // monthIndex is 0-based, matching the 0-to-11 positions of the resource
                        // array.
                        String month = getResources().getString(months[monthIndex]);

                        if (monthDisplay != null) {
                            // 年份与当前年份不同时显示年份
                            if (yearInt != currentYear) {
                                // The year is shown only when the selected date is outside the
                                // current calendar year.
                                monthDisplay.setText(getString(R.string.year_month_name_format, yearInt, month));
                            } else {
                                monthDisplay.setText(getString(R.string.month_name_format, month));
                            }
                        }

                        // The " :" suffix is added here for display only.
                        if (weekNumberDisplay != null) {
                            // 显示时加上冒号（仅显示用）
                            weekNumberDisplay.setText(getResources().getString(R.string.week_number, week) + " :");
                        }

                        // 获取周一到周日的日期范围
                        weekCalendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                        // Setting DAY_OF_WEEK to Monday under Monday-first rules moves back within
                        // the same week, so Sunday dates go to the preceding Monday.
                        Date startDate = weekCalendar.getTime();
                        // 周一加6天后得到周日
                        weekCalendar.add(Calendar.DAY_OF_WEEK, 6);
                        // For 2024-03-13 the range becomes 3/11 to 3/17. Adding 6 to DAY_OF_WEEK
                        // moves the date forward six days.
                        Date endDate = weekCalendar.getTime();

                        // 使用短日期格式
                        SimpleDateFormat shortDateFormat = new SimpleDateFormat("M/d", Locale.getDefault());
                        // The M/d pattern drops leading zeros and the year, keeping the header
                        // short.
                        String startDateStr = shortDateFormat.format(startDate);
                        String endDateStr = shortDateFormat.format(endDate);

                        if (weekDateRange != null) {
                            weekDateRange.setText(startDateStr + "-" + endDateStr);
                        }
                    }
                } catch (Exception ignored) {
                }

                // 更新MainActivity的cur变量 - 设置为当前周的周一
                try {
                    // A separate calendar recomputes the Monday so that a failure in the header
                    // block cannot affect it.
                    Calendar curCalendar = Calendar.getInstance();
                    curCalendar.setTime(currentDate);
                    curCalendar.setFirstDayOfWeek(Calendar.MONDAY);
                    curCalendar.setMinimalDaysInFirstWeek(4);
                    // The time is then cleared, so cur and curWeek hold that Monday at
                    // 00:00:00.000.
                    curCalendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY); // 设置为周一
                    // 设置为00:00:00时间
                    curCalendar.set(Calendar.HOUR_OF_DAY, 0);
                    curCalendar.set(Calendar.MINUTE, 0);
                    curCalendar.set(Calendar.SECOND, 0);
                    curCalendar.set(Calendar.MILLISECOND, 0);

                    // 确保parentActivity不为null并使用专门的方法更新cur变量
                    if (parentActivity != null) {
                        long cur1 = curCalendar.getTimeInMillis();
                        // cur and curWeek are given the same Monday timestamp so the daily and
                        // weekly state agree.
                        parentActivity.updateCur(cur1);
                        // 同时更新周变量
                        parentActivity.updateCurWeek(cur1);

                        android.util.Log.i("MoodShowFragment", "同步周度计划时更新MainActivity cur变量为周一开始时间: " + cur1);
                    }
                } catch (Exception e) {
                    android.util.Log.e("MoodShowFragment", "同步周度计划时更新cur变量出错", e);
                }
            } catch (Exception e) {
                // Any failure in the parse or the rebuild is logged and the pager keeps its
                // previous pages.
                android.util.Log.e("MoodShowFragment", "同步周度计划到当前日期时出错", e);
            }
        }
    }

    /**
     * 同步周任务数据，确保当前周和前后周数据准备好
     */
    private void syncWeeklyTaskData(String dateIndex) {
        // Same three-page scheme as the weekly plan, but with schedule fragments.
        if (mViewPagerWeekly != null && mAdapterWeekly != null) {
            try {
                Date date = sdf.parse(dateIndex);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                // 设置周一为一周的第一天
                calendar.setFirstDayOfWeek(Calendar.MONDAY);
                calendar.setMinimalDaysInFirstWeek(4);
                int year = calendar.getWeekYear();
                int week = calendar.get(Calendar.WEEK_OF_YEAR);

                // 清空现有数据
                moodShowFragmentWeeklyList.clear();

                // 创建三个周的Fragment
                moodShowFragmentWeeklyList.add(ScheduleFragmentWeekly.newInstanceForWeek(year, week - 1)); // 上周
                // The middle page, index 1, is the week that contains dateIndex.
                moodShowFragmentWeeklyList.add(ScheduleFragmentWeekly.newInstanceForWeek(year, week)); // 当前周
                moodShowFragmentWeeklyList.add(ScheduleFragmentWeekly.newInstanceForWeek(year, week + 1)); // 下周

                // 更新适配器
                mAdapterWeekly.notifyDataSetChanged();

                // 设置当前页为中间页（当前周）
                mViewPagerWeekly.setCurrentItem(1, false);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Delegates to the getMoodDataRecordALL overload that matches the record type.
     */
    public static MoodDataRecordALL toMoodDataRecordFromTodo(TodoDataRecord todoDataRecord) {
        return getMoodDataRecordALL(todoDataRecord);
    }

    /**
     * Returns the live field through a raw List type, so callers can both read and change the
     * fragment's records.
     */
    public static List getMoodDataRecordALLLists(MoodShowFragment moodShowFragment) {
        return moodShowFragment.moodDataRecordALLLists;
    }

    /**
     * Text records are converted through the overload that takes a TextDataRecord.
     */
    public static MoodDataRecordALL toMoodDataRecordFromText(TextDataRecord textDataRecord) {
        return getMoodDataRecordALL(textDataRecord);
    }

    /**
     * 根据dateIndex更新标题的月份显示，非当前年份时同时显示年份
     */
    private void turnTitleImg(TextView view) {
        // Only title modes 0 and 1 change the text; in any other mode the view is left untouched.
        if (sp.getViewPosition() == 0 || sp.getViewPosition() == 1) {
            // Depends on dateIndex being in "yyyy-MM-dd" form: characters 0 to 3 are the year and
            // 5 to 6 the zero-padded month.
            String year = dateIndex.substring(0, 4);
            String month = dateIndex.substring(5, 7);
            String nowYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));

            // 月份映射
            Map<String, Integer> monthMap = new HashMap<>();
            monthMap.put("01", R.string.January);
            monthMap.put("02", R.string.February);
            monthMap.put("03", R.string.March);
            monthMap.put("04", R.string.April);
            monthMap.put("05", R.string.May);
            monthMap.put("06", R.string.June);
            monthMap.put("07", R.string.July);
            monthMap.put("08", R.string.August);
            monthMap.put("09", R.string.September);
            monthMap.put("10", R.string.October);
            monthMap.put("11", R.string.November);
            monthMap.put("12", R.string.December);

            // A month key not present in the map leaves the title unchanged.
            Integer monthRes = monthMap.get(month);
            if (monthRes != null) {
                String monthName = getResources().getString(monthRes);
                if (!year.equals(nowYear)) {
                    // For "2023-07-04" viewed in 2024, the title combines 2023 with the July name;
                    // within the current year only the month name is shown.
                    view.setText(getString(R.string.year_month_name_simple, year, monthName));
                    return;
                }
                view.setText(monthName);
            }
        }
    }

    /**
     * Exposes the private RecyclerView to other classes; it may still be null if it has not been
     * bound yet.
     */
    public static RecyclerView getRvImgDlALL(MoodShowFragment o) {
        return o.rv_img_dlALL;
    }

    /**
     * 根据当前视图状态更新MainActivity的cur为当前日期
     */
    private void updateCurForCurrentDate() {
        // Because sdf has no time in its pattern, cur becomes midnight of dateIndex in the default
        // time zone.
        try {
            // 解析当前日期
            Date date = sdf.parse(dateIndex);

            // 直接更新cur变量为当前日期
            parentActivity.cur = date.getTime();

            android.util.Log.i("MoodShowFragment", "设置cur为当前日期: " + dateIndex + " -> " + parentActivity.cur);
        } catch (ParseException e) {
            // When the parse fails, cur falls back to the current time, so it never keeps a stale
            // value.
            e.printStackTrace();
            // 如果解析失败，使用当前系统时间
            parentActivity.cur = System.currentTimeMillis();
        }
    }

    /**
     * 根据当前视图状态更新MainActivity的cur为当前月第一天
     */
    private void updateCurForCurrentMonth() {
        // Derived from the daily dateIndex rather than dateIndexMonthly.
        try {
            // 解析当前日期
            Date date = sdf.parse(dateIndex);

            // 计算当前月的第一天
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // "2024-03-13" becomes 2024-03-01 at midnight.
            calendar.set(Calendar.DAY_OF_MONTH, 1);

            // 更新cur变量为当前月第一天
            parentActivity.cur = calendar.getTime().getTime();

            android.util.Log.i("MoodShowFragment", "设置cur为当前月第一天: " + sdf.format(calendar.getTime()) + " -> " + parentActivity.cur);
        } catch (ParseException e) {
            e.printStackTrace();
            // 如果解析失败，使用当前系统时间
            parentActivity.cur = System.currentTimeMillis();
        }
    }

    /**
     * 根据当前视图状态更新MainActivity的cur为当前周开始日期
     */
    private void updateCurForCurrentWeek() {
        try {
            // 解析当前日期
            Date date = sdf.parse(dateIndex);

            // 计算当前周的开始日期（周一）
            Calendar calendar = Calendar.getInstance();
            // Unlike the sync methods, the first day of the week is not forced here, so the week
            // follows the default locale. With Sunday-first rules, a Sunday date moves forward to
            // the next day's Monday.
            calendar.setTime(date);
            // 设置为周一（Calendar.DAY_OF_WEEK中周日是1，周一是2）
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);

            // 更新cur变量为当前周开始日期
            parentActivity.cur = calendar.getTime().getTime();

            android.util.Log.i("MoodShowFragment", "设置cur为当前周开始日期: " + sdf.format(calendar.getTime()) + " -> " + parentActivity.cur);
        } catch (ParseException e) {
            e.printStackTrace();
            // 如果解析失败，使用当前系统时间
            parentActivity.cur = System.currentTimeMillis();
        }
    }

    /**
     * 更新月历显示（切换月份时使用）- 只更新顶部标题，避免重置列表
     */
    private void updateMonthlyDisplayFromSwipe(String dateStr) {
        // If dateStr cannot be parsed, the catch below logs the error and leaves the year, the
        // month and the header untouched.
        try {
            java.util.Date date = sdf.parse(dateStr);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);

            // Calendar.MONTH counts from 0, so add 1: "2024-03-15" gives month 3 and year 2024.
            int month = cal.get(Calendar.MONTH) + 1;
            int year = cal.get(Calendar.YEAR);

            // 更新模型
            this.currentMonth = month;
            this.currentYear = year;

            // 更新顶部UI - 年份
            if (yearTextMonthly != null) {
                yearTextMonthly.setText(String.valueOf(year));
            }

            // 更新顶部UI - 月份列表的选中状态
            if (monthAdapter != null) {
                // The month list is re-selected and scrolled rather than rebuilt, so the list
                // keeps its state while the user swipes between months.
                monthAdapter.setSelectedMonth(month);
                // 滚动中间的月份列表，居中显示
                RecyclerView rvMonth = viewContent.findViewById(R.id.month_recycler_view_monthly);
                if (rvMonth != null) {
                    scrollToCurrentMonth(rvMonth, month);
                }
            }

            // 更新TODAY按钮显示状态
            updateTodayButtonVisibility();

            Log.d("MoodShowFragment", "Updated monthly display: " + year + "年" + month + "月");
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据当前显示的月份控制TODAY按钮的显示状态
     * 只有在不是本月时才显示
     */
    private void updateTodayButtonVisibility() {
        // Returns quietly when the view has not been bound yet.
        if (viewTodayMonthly == null) return;

        Calendar calendar = Calendar.getInstance();
        int actualCurrentMonth = calendar.get(Calendar.MONTH) + 1;
        int actualCurrentYear = calendar.get(Calendar.YEAR);

        // 只有在不是真实的本月时才显示TODAY按钮
        if (currentYear == actualCurrentYear && currentMonth == actualCurrentMonth) {
            viewTodayMonthly.setVisibility(View.GONE);
        } else {
            viewTodayMonthly.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Static accessor that lets other classes reach this fragment's private root view.
     */
    public static View getViewContent(MoodShowFragment fragment) {
        return fragment.viewContent;
    }

    /**
     * Runs the PDF export in timed stages on the main thread: load the data and show the progress
     * dialog, swap in the PDF container after 200 ms, then draw and write the page after 1000 ms
     * and share it 50 ms later.
     */
    public void loadUI() {
        // This non-scrolling linear manager is replaced by the one-column GridLayoutManager a few
        // lines down, before the adapter is attached.
        LinearLayoutManager lm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rv_img_dlALL.setLayoutManager(lm);

        rv_img_dlALL.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        // Starts loading the export data with handler as the callback target; the adapter is
        // attached right afterwards, and the drawing waits for the 1000 ms delay below.
        initDataPdf(handler);
        loadingDialog.show();
        GridLayoutManager gr = new GridLayoutManager(getActivity(), 1);
        rv_img_dlALL.setLayoutManager(gr);
        imgAdapterDlALl = new imgAdapterDlALl();
        rv_img_dlALL.setAdapter(imgAdapterDlALl);
        // After 200 ms, hide the daily pager and the navigation and show the PDF container, so the
        // list is on screen before the 1000 ms step draws it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                print_pdf = false;
                // Writes the stored month back unchanged and then asks for the list to scroll to
                // its position.
                String weekly_position = sp.getSelectMonth();
                sp.setSelectMonth(weekly_position);
                scrollToPosition();
                reboundScrollView_pdf.setVisibility(View.VISIBLE);
                mViewPagerDaily.setVisibility(View.GONE);
                nav_ca.setVisibility(View.GONE);
            }
        }, 200);
        // After 1000 ms, tile a background chosen by the theme, draw the list onto one PDF page
        // the size of the view, and save it.
        new Handler().postDelayed(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void run() {
                Bitmap bitmap = null;
                // Theme values 0 to 9 each pick a dotted background; any other value leaves bitmap
                // null.
                switch (sp.getThemeStyle()) {
                    case 0:
                        bitmap = BitmapFactory.decodeResource(parentActivity.getResources(), R.drawable.bg_dot_night);
                        break;
                    case 1:
                        bitmap = BitmapFactory.decodeResource(parentActivity.getResources(), R.drawable.bg_dot_grid);
                        break;
                    case 2:
                        bitmap = BitmapFactory.decodeResource(parentActivity.getResources(), R.drawable.bg_dot_vip);
                        break;
                    case 3:
                        bitmap = BitmapFactory.decodeResource(parentActivity.getResources(), R.drawable.bg_dot_paper);
                        break;
                    case 4:
                        bitmap = BitmapFactory.decodeResource(parentActivity.getResources(), R.drawable.bg_dot_orange);
                        break;
                    case 5:
                        bitmap = BitmapFactory.decodeResource(parentActivity.getResources(), R.drawable.bg_dot_strawberry);
                        break;
                    case 6:
                        bitmap = BitmapFactory.decodeResource(parentActivity.getResources(), R.drawable.bg_dot_sunflower);
                        break;
                    case 7:
                        bitmap = BitmapFactory.decodeResource(parentActivity.getResources(), R.drawable.bg_dot_blue);
                        break;
                    case 8:
                        bitmap = BitmapFactory.decodeResource(parentActivity.getResources(), R.drawable.bg_dot_green);
                        break;
                    case 9:
                        bitmap = BitmapFactory.decodeResource(parentActivity.getResources(), R.drawable.bg_dot_pink);
                        break;
                }
                BitmapDrawable bd = new BitmapDrawable(bitmap);

                bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);// 沿x、y轴重复平铺
                bd.setDither(true);
                getRvImgDlALL(MoodShowFragment.this).setBackground(bd);
                // On API 29 and later the file goes into the app's first external files directory
                // named moodbarImg; on older versions it goes to the root of external storage.
                if (Build.VERSION.SDK_INT >= 29) {
                    File[] externalFilesDirs = parentActivity.getExternalFilesDirs("moodbarImg");
                    File dir = externalFilesDirs != null && externalFilesDirs.length > 0 ? externalFilesDirs[0] : null;
                    file = new File(dir.getAbsolutePath(), "BUJOdiary.pdf");
                } else {
                    file = new File(Environment.getExternalStorageDirectory() + "/BUJOdiary.pdf");

                }
                PdfDocument pdfDocument = new PdfDocument();
                // The page is exactly as wide and tall as the list view in pixels, and the page
                // number is 1.
                PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(
                        getRvImgDlALL(MoodShowFragment.this).getWidth(), getRvImgDlALL(MoodShowFragment.this).getHeight(),
                        1).create();
                PdfDocument.Page page = pdfDocument.startPage(pageInfo);
                // Drawing the view onto the page canvas records what is currently laid out on
                // screen, including the tiled background set above.
                getRvImgDlALL(MoodShowFragment.this).draw(page.getCanvas());
                pdfDocument.finishPage(page);
                // A failed write is only logged, and the share step below still runs with the same
                // file.
                try {
                    pdfDocument.writeTo(Files.newOutputStream(file.toPath()));
                    pdfDocument.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // 50 ms after the write, a worker thread builds a content URI for the file, sends
                // a message to handlerLoading, and opens the system share chooser.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // The authority string has to match the FileProvider declared for
                                // the app, otherwise getUriForFile cannot map the file.
                                Uri contentURI = FileProvider.getUriForFile(parentActivity, "com.dalbelia.moodbar.fileprovider", file);
                                Message message = Message.obtain();
                                Bundle bundle = new Bundle();
                                message.setData(bundle);
                                handlerLoading.sendMessage(message);
                                Intent intent_share = new Intent(Intent.ACTION_SEND);
                                // The read-permission flag lets the app that receives the share
                                // open the content URI.
                                intent_share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                intent_share.setType("*/*");
                                intent_share.putExtra(Intent.EXTRA_STREAM, contentURI);
                                startActivity(Intent.createChooser(intent_share, "分享到："));
                            }
                        }).start();

                    }
                }, 50);
            }
        }, 1000);
    }

    // 更新周视图显示
    private void updateWeeklyDisplay() {
        try {
            // Refreshes the weekly header (month, week number, date range) from dateIndexWeekly;
            // it does nothing unless all three views are found.
            TextView monthDisplay = viewContent.findViewById(R.id.month_display_weekly);
            TextView weekNumberDisplay = viewContent.findViewById(R.id.week_number_display_weekly);
            TextView weekDateRange = viewContent.findViewById(R.id.week_date_range_weekly);

            if (monthDisplay != null && weekNumberDisplay != null && weekDateRange != null) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date date = sdf.parse(dateIndexWeekly);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);

                // 设置每周从周一开始
                calendar.setFirstDayOfWeek(Calendar.MONDAY);
                // 设置最小第一周的天数，确保周一为一周的开始
                calendar.setMinimalDaysInFirstWeek(4);

                int weekOfYear = calendar.get(Calendar.WEEK_OF_YEAR);

                // 获取月份信息
                int month = calendar.get(Calendar.MONTH);
                int year = calendar.get(Calendar.YEAR);
                int currentYear = Calendar.getInstance().get(Calendar.YEAR);

                // 使用国际化资源获取月份名称
                int[] monthResources = {
                        R.string.January, R.string.February, R.string.March,
                        R.string.April, R.string.May, R.string.June,
                        R.string.July, R.string.August, R.string.September,
                        R.string.October, R.string.November, R.string.December
                };
                String monthName = getResources().getString(monthResources[month]);
                // 根据语言环境格式化显示
                String monthText;
                // The year is shown only when the week's year is not the current year, for example
                // "2023 December" when viewed in 2024.
                if (year != currentYear) {
                    // 显示年份和月份
                    monthText = getString(R.string.year_month_name_format, year, monthName);
                } else {
                    // 只显示月份
                    monthText = getString(R.string.month_name_format, monthName);
                }
                monthDisplay.setText(monthText);

                // 使用国际化资源格式化周数显示
                String weekText = getResources().getString(R.string.week_number, weekOfYear) + " :";
                weekNumberDisplay.setText(weekText);

                // 更新日期范围
                String dateRange = getWeekDateRange(calendar);
                weekDateRange.setText(dateRange);
            }
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }
    }

    // 更新年份显示
    private void updateYearDisplay(int year) {
        // The text comes from the currentYear field rather than the year argument.
        if (yearTextMonthly != null) {
            yearTextMonthly.setText(String.valueOf(currentYear));
        }
    }

    /**
     * Sticky delivery on the main thread: the last posted event is also handed over as soon as the
     * fragment registers in onCreate, so every branch must tolerate arriving early.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getMoodNoticeImg(MoodNoticeEvent messageEvent) {
        selectImg = messageEvent.getExchangeEventMsg();
        // A rebound at the bottom rebuilds the calendar for dateIndex, but only when the saved
        // view position is 0.
        if (selectImg.equals("onReboundBottomComplete")) {
            if (sp.getViewPosition() == 0) {
                viewMode = "单行视图";
                initCalendar(dateIndex);
            }
        }
        Log.i("MoodNoticeEvent777777", "  " + selectImg);
        Log.i("MoodNoticeEvent77777711", "  " + dateIndex);
        // The update keys include dateIndex, so an "update" event for a different date only
        // triggers a reload if it is "updateQT" or "updateMonthTask". The single | evaluates all
        // three tests, which changes nothing here.
        if (selectImg.equals("update" + dateIndex) | selectImg.equals("updateQT") | selectImg.equals("updateMonthTask")) {
            // Clears every local cache before initData, so the reload reads the database instead
            // of reusing old data; the YearDatePicker cache is cleared as well.
            cachedDateIndex = null;
            cachedDateCaList = null;
            cachedCcLor = null;
            lastCalendarMonth = "";
            cachedCalendarList = null;
            initData(handler);
            YearDatePicker.clearCache();
        }
        // An "addnew" event for the current dateIndex does the same full cache reset and reload as
        // the update events.
        if (selectImg.equals("addnew" + dateIndex)) {
            cachedDateIndex = null;
            cachedDateCaList = null;
            cachedCcLor = null;
            lastCalendarMonth = "";
            cachedCalendarList = null;
            initData(handler);
            YearDatePicker.clearCache();
        }
        // Starts the whole staged PDF export.
        if (selectImg.equals("pdf")) {
            loadUI();
        }
        // 从导航页返回主界面，恢复界面状态
        if (selectImg.equals("restoreUIState")) {
            // Restores the screen only if the view exists; a sticky event can arrive before the
            // view has been created.
            if (viewContent != null) {
                restoreUIState();
            }
        }
    }

    /**
     * The settings screen posts this after the week start changes: the weekday header, the month
     * grid and the calendar row are rebuilt for the new first weekday. A delivery before the view
     * exists only reads the setting.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getWeekSettingNotice(WeekSettingNoticeEvent messageEvent) {
        setWeek = sp.getWeekSettingPosition();
        if (viewContent != null) {
            List<Integer> weekDays = new ArrayList<>();
            for (int i = 7; i > 0; i--) {
                weekDays.add((setWeek + i) % 7);
            }
            week_rv.setAdapter(new WeekAdapter(weekDays));
            lastCalendarMonth = "";
            cachedCalendarList = null;
            initCalendar(dateIndex);
        }
    }

    /**
     * Static helpers that pass straight through to conversion routines, and setters that let other
     * classes fill this fragment's private caches.
     */
    public static MoodDataRecordALL convertTodoToALL(MoodDataRecordALL dataRecordALL, TodoDataRecord todoRecord) {
        return getMoodDataRecordAO(dataRecordALL, todoRecord);
    }

    public static void setCachedCcLor(MoodShowFragment fragment, HashSet<String> cachedCcLor) {
        fragment.cachedCcLor = cachedCcLor;
    }

    public static TodoDataRecord convertRepeatToTodo1(RepeatDataRecord dataRecord) {
        return getTodoDataRecord1(dataRecord);
    }

    public static void setCachedDateCaList(MoodShowFragment fragment, HashSet<String> cachedDateCaList) {
        fragment.cachedDateCaList = cachedDateCaList;
    }

    // 静态方法用于处理周几相关逻辑
    public static boolean isWeek(List<Integer> repeatWidget, int mDay) {
        return isWeekB(repeatWidget, mDay);
    }

    public static void setCachedDateIndex(MoodShowFragment fragment, String cachedDateIndex) {
        fragment.cachedDateIndex = cachedDateIndex;
    }

    public static void setEightGridMode(MoodShowFragment fragment, boolean isEightGridMode) {
        fragment.isEightGridMode = isEightGridMode;
    }

    // 获取日期对应的星期名称
    public String dateToWeekCa(Date date) {
        // DAY_OF_WEEK is 1 for Sunday through 7 for Saturday, so subtracting 1 indexes this array;
        // a negative index is clamped to 0.
        String[] weekDays = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int weekIndex = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        return weekDays[weekIndex < 0 ? 0 : weekIndex];
    }

    // 获取月历需要显示的全部日期（含前后补齐的上月、下月日期）
    public List<String> getMonthFullDayCa(int year, int month) {
        Date firstDate = new Date();
        Date lastDate = new Date();
        Calendar calendar = Calendar.getInstance();
        List<String> dayList = new ArrayList<>();
        String monthStr;
        // Pads the month to two digits so the string matches the yyyy-MM-dd pattern, for example 3
        // becomes "03".
        if (month < 10) {
            monthStr = "0" + month;
        } else {
            monthStr = String.valueOf(month);
        }
        int nextMonthDays = 0;
        int prevMonthDays = 0;
        try {
            prevMonthDays = 0;
            firstDate = sdf.parse(year + "-" + monthStr.replaceAll("-010", "10") + "-01");
            String firstWeek = dateToWeekCa(firstDate);
            Calendar monthCalendar = Calendar.getInstance();
            // clear() removes the current time fields so that getActualMaximum depends only on the
            // year and month, for example 29 for February 2024.
            monthCalendar.clear();
            monthCalendar.set(Calendar.YEAR, year);
            monthCalendar.set(Calendar.MONTH, month - 1);
            int maxDay = monthCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            String maxDayStr = maxDay < 10 ? "0" + maxDay : String.valueOf(maxDay);
            lastDate = sdf.parse(year + "-" + monthStr + "-" + maxDayStr.replaceAll("-010", "10"));
            String lastWeek = dateToWeekCa(lastDate);

            // 月初是星期几（星期一为0，星期日为6）
            int firstIndex;
            switch (firstWeek) {
                case "星期一":
                    firstIndex = 0;
                    break;
                case "星期二":
                    firstIndex = 1;
                    break;
                case "星期三":
                    firstIndex = 2;
                    break;
                case "星期四":
                    firstIndex = 3;
                    break;
                case "星期五":
                    firstIndex = 4;
                    break;
                case "星期六":
                    firstIndex = 5;
                    break;
                case "星期日":
                    firstIndex = 6;
                    break;
                default:
                    firstIndex = -1;
                    break;
            }
            // 月初前需要补齐的上月天数
            if (firstIndex >= 0) {
                // Example with setWeek 0: January 2025 starts on a Wednesday, so firstIndex is 2
                // and two December days come first.
                prevMonthDays = (setWeek + firstIndex) % 7;
            } else {
                prevMonthDays = 0;
            }

            int weekStartOffset;
            // Maps the stored week-start setting to the trailing offset: 0 gives 6, 2 to 6 give 1
            // to 5, and anything else gives 0.
            switch (sp.getWeekSettingLastPosition()) {
                case 0:
                    weekStartOffset = 6;
                    break;
                case 2:
                    weekStartOffset = 1;
                    break;
                case 3:
                    weekStartOffset = 2;
                    break;
                case 4:
                    weekStartOffset = 3;
                    break;
                case 5:
                    weekStartOffset = 4;
                    break;
                case 6:
                    weekStartOffset = 5;
                    break;
                default:
                    weekStartOffset = 0;
                    break;
            }

            // 月末是星期几（星期一为0，星期日为6）
            int lastIndex = -1;
            switch (lastWeek) {
                case "星期一":
                    lastIndex = 0;
                    break;
                case "星期二":
                    lastIndex = 1;
                    break;
                case "星期三":
                    lastIndex = 2;
                    break;
                case "星期四":
                    lastIndex = 3;
                    break;
                case "星期五":
                    lastIndex = 4;
                    break;
                case "星期六":
                    lastIndex = 5;
                    break;
                case "星期日":
                    lastIndex = 6;
                    break;
                default:
                    break;
            }
            // 月末后需要补齐的下月天数
            if (lastIndex >= 0) {
                // Example with offset 0: 31 January 2025 is a Friday, so lastIndex is 4 and
                // (0+6-4)%7 adds 2 February days, for 2+31+2 = 35 cells.
                nextMonthDays = (weekStartOffset + 6 - lastIndex) % 7;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Counts down so the earliest day is added first. Day-of-month values of 0 or below roll
        // back into the previous month: 1-2 gives 30 December and 1-1 gives 31 December.
        for (; prevMonthDays >= 1; prevMonthDays--) {
            Calendar prevCalendar = Calendar.getInstance();
            prevCalendar.setTime(firstDate);
            prevCalendar.set(Calendar.DAY_OF_MONTH, prevCalendar.get(Calendar.DAY_OF_MONTH) - prevMonthDays);
            dayList.add(sdf.format(prevCalendar.getTime()));
        }
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        int daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int day = 1; day <= daysInMonth; day++) {
            dayList.add(sdf.format(calendar.getTime()));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        // Going past the last day rolls into the next month the same way, so 31+1 on 31 January
        // gives 1 February.
        for (int day = 1; day <= nextMonthDays; day++) {
            Calendar nextCalendar = Calendar.getInstance();
            nextCalendar.setTime(lastDate);
            nextCalendar.set(Calendar.DAY_OF_MONTH, nextCalendar.get(Calendar.DAY_OF_MONTH) + day);
            dayList.add(sdf.format(nextCalendar.getTime()));
        }
        return dayList;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only handles request 1001 when it returned OK. The format comes from the result extra
        // when present and otherwise from the stored preference; 0 selects eight-grid mode.
        if (requestCode == REQUEST_CODE_WEEKLY_THEME && resultCode == Activity.RESULT_OK) {
            int displayFormat = data != null && data.hasExtra("weekly_display_format")
                    ? data.getIntExtra("weekly_display_format", 0) : sp.getWeeklyDisplayFormat();
            isEightGridMode = displayFormat == 0;
            if (mViewPagerWeekly != null && mAdapterWeekly != null) {
                // Pushes the chosen mode to every weekly page: eight-grid mode is enforced with
                // ensureEightGridMode, and any other format switches it off with setEightGridMode.
                for (Fragment fragment : moodShowFragmentWeeklyList) {
                    if (fragment instanceof ScheduleFragmentWeekly) {
                        if (isEightGridMode) {
                            ((ScheduleFragmentWeekly) fragment).ensureEightGridMode();
                        } else {
                            ((ScheduleFragmentWeekly) fragment).setEightGridMode(false);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        moodDao = AppDataBase.getInstance(getContext()).getMoodDao();
        Log.i("show debug0", "Fragment position0  ");
        sp = SharedPreferencesUtil.getInstance(getContext());
        // setWeek is read here and again when a WeekSettingNoticeEvent arrives.
        setWeek = sp.getWeekSettingPosition();
        // The guard stops a second register call, which EventBus rejects with an exception for a
        // subscriber that is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        parentActivity = (MainActivity) getActivity();
        // All three date indexes start at today, formatted with a fixed locale so the yyyy-MM-dd
        // string does not depend on the device language.
        dateIndex = new SimpleDateFormat("yyyy-MM-dd", Locale.UK).format(new Date());
        dateIndexWeekly = new SimpleDateFormat("yyyy-MM-dd", Locale.UK).format(new Date());
        dateIndexMonthly = new SimpleDateFormat("yyyy-MM-dd", Locale.UK).format(new Date());
        // The dialog shown during the PDF export is created here with its message, so loadUI can
        // show it straight away.
        loadingDialog = new LoadingDialog(parentActivity, 1);
        loadingDialog.setMessage(getResources().getString(R.string.ge_pdf));
        sdfMm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Callback for calendar cells; position indexes into the list returned by getCalenderList, and
     * the handler here uses neither view nor id.
     */
    public interface OnItemClickListenerCa {
        void onItemClick(View view, int position, int id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs on every call, including calls that return the cached view, so any skip left
        // pending by an edge settle is cleared whenever the view is requested again.
        stopMoothStatus =true;
        stopMoothStatusWeekly =true;
        stopMoothStatusMonthly =true;
        // 复用viewContent避免重复创建根视图
        if (viewContent == null) {
            // attachToRoot is false because the fragment manager attaches the returned view
            // itself.
            View view = inflater.inflate(R.layout.mood_show_fragment, container, false);
            viewContent = view;

            // ==========================================
            // 一、【基础定义与初始化】
            // ==========================================
            print_pdf = true;

            testclassList.clear();
            initData(handler);

            // 视图组件与布局容器定义
            tvDaily = view.findViewById(R.id.tv_daily);
            tvWeekly = view.findViewById(R.id.tv_weekly);
            tvMonthly = view.findViewById(R.id.tv_monthly);
            // eightGridButton and weeklyPlanToggle may be absent from the layout, so their
            // listeners are attached only after a null check.
            TextView eightGridButton = view.findViewById(R.id.tv_eight_grid);
            View weeklyPlanToggle = view.findViewById(R.id.tv_weekly_theme);
            //日展示页面
            dailyLayout = view.findViewById(R.id.daily_layout);
            //周展示页面
            weeklyLayout = view.findViewById(R.id.weekly_layout);
            monthlyLayout=view.findViewById(R.id.monthly_layout);
            // initMonthlyLayout runs once the three layout containers are found and before any tab
            // is selected.
            initMonthlyLayout();
            // Tab 切换逻辑：daily / weekly / monthly
            tvDaily.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The period key goes to onPeriodSelected, which is also called below with the
                    // same keys.
                    onPeriodSelected("daily");
                }
            });
            tvWeekly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPeriodSelected("weekly");
                }
            });
            tvMonthly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPeriodSelected("monthly");
                }
            });
            if (eightGridButton != null) {
                eightGridButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 切换八宫格模式状态
                        setEightGridMode(MoodShowFragment.this, !isEightGridMode(MoodShowFragment.this));
                        // 持久化保存状态
                        sp.setEightGridMode(isEightGridMode(MoodShowFragment.this));
                        // 更新所有已创建的周视图Fragment
                        if (mViewPagerWeekly != null && mAdapterWeekly != null) {
                            for (Fragment fragment : moodShowFragmentWeeklyList) {
                                if (fragment instanceof ScheduleFragmentWeekly) {
                                    ((ScheduleFragmentWeekly) fragment).setEightGridMode(isEightGridMode(MoodShowFragment.this));
                                }
                            }
                        }
                    }
                });
            }
            if (weeklyPlanToggle != null) {
                weeklyPlanToggle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MoodShowFragment.this.getActivity(), WeeklyThemeActivity.class);
                        // Request code 1001 identifies the result of WeeklyThemeActivity when it
                        // comes back to this fragment.
                        startActivityForResult(intent, REQUEST_CODE_WEEKLY_THEME);
                    }
                });
            }
            // 提取当前日期标题组件，供后续点击事件使用
            titleDateDaily = view.findViewById(R.id.monthandyear_daily);
            // week_rv is fetched both before and after onPeriodSelected("daily"); the later value
            // is the one that receives the layout manager and WeekAdapter.
            week_rv=getCurrentWeekRv();
            // 默认展示每日视图
            onPeriodSelected("daily");

            // ==========================================
            // 二、【CA (Calendar) 模块】
            // ==========================================
            reboundScrollView_pdf = getCurrentReboundScrollView(); // PDF生成需要的滚动view容器，可控
            // These getters run after the daily tab has been selected.
            rv_img_dlALL = getCurrentRvImgDlAll(); // 内部rv集合，
            calendar_rv = getCurrentCalendarRv();

//******************初始化日历rv
            week_rv = getCurrentWeekRv();

            //*************日维度展示
            mViewPagerDaily = view.findViewById(R.id.homefragment_vp_daily);

            moodShowFragmentSimpleList.clear();

// 通过 SimpleDateFormat 将 dateIndex 解析为 Date 对象
            Calendar calendar = Calendar.getInstance();
            // dateIndex must already hold a yyyy-MM-dd string here; on ParseException the trace is
            // printed and calendar keeps the current time, which then becomes the middle daily
            // page.
            try {
                calendar.setTime(sdf.parse(dateIndex));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Zeroing the time fields puts the Date at local midnight, so curr and its one-day
            // neighbours start on day boundaries.
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            Date date = calendar.getTime();
            // curr comes from formatting the midnight Date with sdfMm and parsing it back, so it
            // keeps only the fields that sdfMm's pattern carries.
            String time = sdfMm.format(date);
            ParsePosition pos = new ParsePosition(0);
            long curr = sdfMm.parse(time, pos).getTime();
// 创建周历日期列表
            List<Integer> weekDays = new ArrayList<>();
            int weekSettingPosition = sp.getWeekSettingPosition();

            // Worked example: with weekSettingPosition 1, i runs from 7 down to 1 and (1 + i) % 7
            // gives 1, 0, 6, 5, 4, 3, 2; with 0 it gives 0, 6, 5, 4, 3, 2, 1. Each index appears
            // once, so the seven columns always hold a full week.
            for (int i = 7; i > 0; i--) {
                int dayIndex = (weekSettingPosition + i) % 7; // 根据设置位置循环排列
                weekDays.add(dayIndex);
            }
// 初始化周历适配器
            WeekAdapter adapter = new WeekAdapter(weekDays);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 7);
            week_rv.setLayoutManager(gridLayoutManager);
            week_rv.setAdapter(adapter);

            // 86400000 ms is 24 × 60 × 60 × 1000, one day; for a current day D the pages are built
            // for D−1, D and D+1, so index 1 is D.
            MoodShowFragmentSimple fragmentSimple1 = MoodShowFragmentSimple.newInstance(sdf.format(new Date((curr - 86400000L))));
            moodShowFragmentSimpleList.add(fragmentSimple1);

            MoodShowFragmentSimple fragmentSimple2 = MoodShowFragmentSimple.newInstance(sdf.format(new Date((curr))));
            moodShowFragmentSimpleList.add(fragmentSimple2);

            MoodShowFragmentSimple fragmentSimple3 = MoodShowFragmentSimple.newInstance(sdf.format(new Date((curr + 86400000L))));
            moodShowFragmentSimpleList.add(fragmentSimple3);

            mAdapterDaily = new HomeFragmentVPFragmentAdapter(getChildFragmentManager(), moodShowFragmentSimpleList);
            // 设置预加载
            mViewPagerDaily.setOffscreenPageLimit(3);
            mViewPagerDaily.setAdapter(mAdapterDaily);

            // 设置初始位置为 1（指向今天）
            mViewPagerDaily.setCurrentItem(1); // 从 1 开始，立即指向今天

            // 跟踪拖拽节流

            mViewPagerDaily.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                // position holds the latest value from onPageScrolled and oldPositon the value
                // captured when a drag starts; comparing them at SCROLL_STATE_IDLE shows whether
                // the drag changed pages.
                private int position;
                private int oldPositon;

                // Left empty: dates move only once the pager settles, in onPageScrollStateChanged.
                @Override
                public void onPageSelected(int position) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    Log.i("MoodShowFragmentDaily",String.valueOf(dateIndex));
                    Log.i("MoodShowFragmentDaily",String.valueOf(state));
                    if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                        oldPositon = position;
                    }
                    if (state == ViewPager.SCROLL_STATE_IDLE) {

                        // Same page after the drag: at index 0 the daily list is reloaded and
                        // stopMoothStatus turns false; at the last index nothing happens. Either
                        // way the return skips the calendar and title refresh at the end.
                        if (position == oldPositon) {
                            // 处理边界情况
                            if (position == 0) {
                                dateList();
                                stopMoothStatus =false;

                            } else if (position == mViewPagerDaily.getAdapter().getCount() - 1) {
                                // 已在最后位置，什么也不做
                            }
                            return;
                        }

                        Calendar calendar=Calendar.getInstance();
                        // When stopMoothStatus is false the shift is skipped, but the gate,
                        // calendar and title are still refreshed after this block.
                        if (stopMoothStatus) {
                            if (position < oldPositon) {

                                try {
                                    long currentTime = System.currentTimeMillis();

                                    // A settle within 300 ms of mLastSwipeTime is not applied: the
                                    // pager is recentred by resetToCenterPosition, the
                                    // timestamp restarts, and dateIndex and the page list stay
                                    // unchanged.
                                    if (currentTime - mLastSwipeTime < 300L) {
                                        resetToCenterPosition();
                                        mLastSwipeTime = System.currentTimeMillis();
                                        return;
                                    }

                                    // Backward example: window D−1, D, D+1 settled on index 0;
                                    // dateIndex becomes D−1, remove(2) drops D+1, a page for D−2
                                    // is prepended, giving D−2, D−1, D, and setCurrentItem(1)
                                    // shows D−1.
                                    calendar.setTime(sdf.parse(dateIndex));
                                    calendar.add(Calendar.DAY_OF_MONTH, -1);
                                    Date dateNow=calendar.getTime();
                                    dateIndex=sdf.format(dateNow);

                                    Calendar calendar1=Calendar.getInstance();
                                    calendar1.setTime(dateNow);
                                    calendar1.set(Calendar.MINUTE, 0);
                                    calendar1.set(Calendar.SECOND, 0);
                                    calendar1.set(Calendar.HOUR_OF_DAY, 0);
                                    calendar1.set(Calendar.MILLISECOND, 0);
                                    Date date=calendar1.getTime();
                                    String time = sdfMm.format(date);
                                    ParsePosition pos = new ParsePosition(0);
                                    long curr = sdfMm.parse(time, pos).getTime();

                                    List list=new ArrayList();

                                    // Removing before prepending keeps the window at three pages;
                                    // the raw list gathers the new head and then the two pages
                                    // that remain.
                                    moodShowFragmentSimpleList.remove(2);

                                    MoodShowFragmentSimple fragmentSimple1 =MoodShowFragmentSimple.newInstance( sdf.format(new Date((curr-86400000L))));
                                    list.add(fragmentSimple1);

                                    list.addAll(moodShowFragmentSimpleList);

                                    moodShowFragmentSimpleList.clear();
                                    moodShowFragmentSimpleList.addAll(list);

                                    // The adapter is told of the new order before the pager is
                                    // moved back to index 1.
                                    mAdapterDaily.notifyDataSetChanged();
                                    mViewPagerDaily.setCurrentItem(1);
                                } catch(ParseException e) {
                                    e.printStackTrace();
                                }

                            }else{

                                try {
                                    // **添加节流检查**
                                    long currentTime = System.currentTimeMillis();

                                    if (currentTime - mLastSwipeTime < 300L) {
                                        // 滑动太快，强制回到正中间
                                        resetToCenterPosition();
                                        mLastSwipeTime = System.currentTimeMillis();
                                        return;
                                    }

                                    // 向前滑 - 日期增加
                                    calendar.setTime(sdf.parse(dateIndex));
                                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                                    Date dateNow=calendar.getTime();
                                    dateIndex=sdf.format(dateNow);

                                    Calendar calendar1=Calendar.getInstance();
                                    calendar1.setTime(dateNow);
                                    calendar1.set(Calendar.MINUTE, 0);
                                    calendar1.set(Calendar.SECOND, 0);
                                    calendar1.set(Calendar.HOUR_OF_DAY, 0);
                                    calendar1.set(Calendar.MILLISECOND, 0);
                                    Date date=calendar1.getTime();
                                    String time = sdfMm.format(date);
                                    ParsePosition pos = new ParsePosition(0);
                                    long curr = sdfMm.parse(time, pos).getTime();

                                    moodShowFragmentSimpleList.remove(0);

                                    MoodShowFragmentSimple fragmentSimple3 = MoodShowFragmentSimple.newInstance(sdf.format(new Date((curr + 86400000L))));
                                    moodShowFragmentSimpleList.add(fragmentSimple3);

                                    mAdapterDaily.notifyDataSetChanged();
                                    mViewPagerDaily.setCurrentItem(1);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                        // Reached after every page-changing settle, shifted or not: it re-arms the
                        // gate and redraws the calendar grid and the daily title from dateIndex.
                        stopMoothStatus =true;
                        initCalendar(dateIndex);
                        accessTurnTitleImg(MoodShowFragment.this,titleDateDaily);
                    }
                }

                @Override
                public void onPageScrolled(int position, float positionOffset,
                                           int positionOffsetPixels) {
                    // Records the index of the leftmost visible page during a scroll.
                    this.position = position;
                }
            });

            mViews = new ArrayList<>();

            // Seven columns, one per weekday.
            GridLayoutManager gridLayoutManager1 = new GridLayoutManager(getActivity(), 7);
            calendar_rv.setLayoutManager(gridLayoutManager1);

            caadapter = new caAdapter();

            caadapter.setOnItemClickListener(new OnItemClickListenerCa() {

                @Override
                public void onItemClick(View view, int position, int id) {

                    // All three cursors receive the same yyyy-MM-dd string from the tapped
                    // Calender entry.
                    dateIndex =Calender.dateOf((Calender) getCalenderList(MoodShowFragment.this).get(position));
                    dateIndexWeekly =Calender.dateOf((Calender) getCalenderList(MoodShowFragment.this).get(position));
                    dateIndexMonthly =Calender.dateOf((Calender) getCalenderList(MoodShowFragment.this).get(position));

                    // cur gets the parsed midnight of dateIndex in milliseconds; parse with a
                    // ParsePosition returns null instead of throwing, so dateIndex must be a valid
                    // yyyy-MM-dd string here.
                    parentActivity.cur=sdf.parse(dateIndex,new ParsePosition(0)).getTime();

                    accessTurnTitleImg(MoodShowFragment.this,titleDateDaily);

                    //****************重置日列表
                    initCalendar1(dateIndex);

                    // nav_ca is looked up after initCalendar1 has rebuilt the calendar for
                    // the new date.
                    nav_ca = getViewContent(MoodShowFragment.this).findViewById(R.id.nav_ca);

                    //***************初始化日数据****************
                    dateList();

                }
            });

            TextView viewToday_daily = view.findViewById(R.id.viewToday_daily);
            viewToday_daily.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 设置今天的日期索引和游标
                    dateIndex = new SimpleDateFormat("yyyy-MM-dd", Locale.UK).format(new Date());
                    dateIndexWeekly = new SimpleDateFormat("yyyy-MM-dd", Locale.UK).format(new Date());
                    dateIndexMonthly = new SimpleDateFormat("yyyy-MM-dd", Locale.UK).format(new Date());

                    // 将今天的日期转换为时间戳并更新到 parentActivity 的 cur 字段
                    try {
                        // A fresh Locale.UK parser reads today's string back and the time fields
                        // are zeroed, so cur receives today's local midnight; a failure is logged
                        // and the rest of the handler still runs.
                        SimpleDateFormat sdfDaily = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
                        Date todayDate = sdfDaily.parse(dateIndex);
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(todayDate);
                        cal.set(Calendar.HOUR_OF_DAY, 0);
                        cal.set(Calendar.MINUTE, 0);
                        cal.set(Calendar.SECOND, 0);
                        cal.set(Calendar.MILLISECOND, 0);
                        long todayTimestamp = cal.getTimeInMillis();
                        
                        // 更新 MainActivity 的 cur 变量
                        parentActivity.updateCur(todayTimestamp);
                        Log.i("MoodShowFragment", "今天按钮(每日) - 更新cur: " + dateIndex);
                    } catch (Exception e) {
                        Log.e("MoodShowFragment", "更新cur变量失败", e);
                    }

                    // Title and calendar are redrawn only after cur has been updated.
                    accessTurnTitleImg(MoodShowFragment.this, titleDateDaily);
                    initCalendar(dateIndex);
                    Log.i("dateIndexdateIndex", dateIndex);

                    // 重置日历底部条状态
                    nav_ca = getViewContent(MoodShowFragment.this).findViewById(R.id.nav_ca);

                    // 无论 UI 是否可见，都刷新日数据
                    dateList();
                }
            });

            TextView viewToday_weekly = view.findViewById(R.id.viewToday_weekly);
            viewToday_weekly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 设置今天的日期索引和游标
                    dateIndexWeekly = new SimpleDateFormat("yyyy-MM-dd", Locale.UK).format(new Date());
                    // The chained assignment copies today into dateIndex and dateIndexMonthly too,
                    // so the weekly today button also moves the daily cursor.
                    dateIndexMonthly = dateIndex = dateIndexWeekly;

                    // 更新 cur 变量
                    try {
                        SimpleDateFormat sdfWeekly = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
                        Date todayDate = sdfWeekly.parse(dateIndexWeekly);
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(todayDate);
                        cal.set(Calendar.HOUR_OF_DAY, 0);
                        cal.set(Calendar.MINUTE, 0);
                        cal.set(Calendar.SECOND, 0);
                        cal.set(Calendar.MILLISECOND, 0);
                        long todayTimestamp = cal.getTimeInMillis();
                        
                        // 1. 更新日视图的核心游标 cur
                        parentActivity.updateCur(todayTimestamp);
                        
                        // 2. 更新周视图的核心游标 cur_weekly (设置到本周一)
                        cal.setFirstDayOfWeek(Calendar.MONDAY);
                        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                        // cur keeps today's midnight, while curWeek gets the Monday of today's
                        // Monday-first week (the week the weekly view shows), even on a Sunday.
                        parentActivity.updateCurWeek(cal.getTimeInMillis());
                        
                        Log.i("MoodShowFragment", "今天按钮(每周) - 更新cur: " + dateIndexWeekly);
                    } catch (Exception e) {
                        Log.e("MoodShowFragment", "更新cur变量失败", e);
                    }

                    // The order here: weekly header, calendar grid, title, a rebuilt weekly pager,
                    // the reloaded weekly list, and finally initData again with handler.
                    accessUpdateWeeklyDisplay(MoodShowFragment.this);
                    initCalendar(dateIndexWeekly);
                    accessTurnTitleImg(MoodShowFragment.this, titleDateDaily);
                    reinitializeWeeklyViewPager();
                    dateListWeekly();
                    initData(handler);
                }
            });

            // The same view as titleDateDaily; a tap opens the daily date picker.
            TextView daily_dateTitle = view.findViewById(R.id.monthandyear_daily);
            daily_dateTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    showDailyDatePickerPopup();
                }
            });

            // 周计划切换按钮绑定
            View weekPlanPlaceholder = view.findViewById(R.id.weekly_plan_placeholder);
            ImageView btnShowTasks = view.findViewById(R.id.btn_show_tasks);
            ImageView btnShowWeekPlan = view.findViewById(R.id.btn_show_week_plan);

            // All three views must exist, or neither toggle is wired; the initial state shows
            // tasks at full alpha with the plan icon dimmed to 0.4.
            if (btnShowTasks != null && btnShowWeekPlan != null && weekPlanPlaceholder != null) {
                btnShowTasks.setImageResource(R.drawable.schedule_list);
                btnShowTasks.setAlpha(1.0f);
                btnShowWeekPlan.setImageResource(R.drawable.plan_traget3x);
                btnShowWeekPlan.setAlpha(0.4f);

                btnShowTasks.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tasks mode shows the weekly pager, hides the placeholder and plan pager,
                        // and swaps the alphas; mode "MOOD" and add-task mode 4 then go to the
                        // host and to preferences, and weeklyViewState becomes "tasks".
                        View weeklyViewPagerContainer = getViewContent(MoodShowFragment.this).findViewById(R.id.homefragment_vp_weekly);
                        if (weeklyViewPagerContainer != null) {
                            weeklyViewPagerContainer.setVisibility(View.VISIBLE);
                        }
                        weekPlanPlaceholder.setVisibility(View.GONE);
                        View viewPagerWeeklyPlan = getViewContent(MoodShowFragment.this).findViewById(R.id.homefragment_vp_weekly_plan);
                        if (viewPagerWeeklyPlan != null) {
                            viewPagerWeeklyPlan.setVisibility(View.GONE);
                        }
                        btnShowTasks.setImageResource(R.drawable.schedule_list);
                        btnShowTasks.setAlpha(1.0f);
                        btnShowWeekPlan.setImageResource(R.drawable.plan_traget3x);
                        btnShowWeekPlan.setAlpha(0.4f);
                        // 切回任务模式，穿透给 Tab0
                        MoodShowFragment.this.parentActivity.todoWeekMode = "MOOD";
                        MoodShowFragment.this.sp.setAddTaskMode(4);
                        MoodShowFragment.this.parentActivity.updateTab0AddTaskMode(4);
                        weeklyViewState = "tasks";
                    }
                });

                btnShowWeekPlan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        View weeklyViewPagerContainer = getViewContent(MoodShowFragment.this).findViewById(R.id.homefragment_vp_weekly);
                        if (weeklyViewPagerContainer != null) {
                            weeklyViewPagerContainer.setVisibility(View.GONE);
                        }
                        weekPlanPlaceholder.setVisibility(View.VISIBLE);
                        View viewPagerWeeklyPlan = getViewContent(MoodShowFragment.this).findViewById(R.id.homefragment_vp_weekly_plan);
                        if (viewPagerWeeklyPlan != null) {
                            viewPagerWeeklyPlan.setVisibility(View.VISIBLE);
                        }
                        btnShowWeekPlan.setImageResource(R.drawable.plan_traget3x);
                        btnShowWeekPlan.setAlpha(1.0f);
                        btnShowTasks.setImageResource(R.drawable.schedule_list);
                        btnShowTasks.setAlpha(0.4f);
                        // 切换到TODO模式，穿透给 Tab0 和 立即获取当前周正确的数据
                        MoodShowFragment.this.parentActivity.todoWeekMode = "TODO";
                        accessSyncWeeklyPlanToCurrentDate(MoodShowFragment.this); // 强制刷新周计划
                        MoodShowFragment.this.sp.setAddTaskMode(6);
                        MoodShowFragment.this.parentActivity.updateTab0AddTaskMode(6);
                        weeklyViewState = "plan";
                    }
                });
            }

            initWeeklyDateClickListeners();

            //**********************周视图展示*****************************
            mViewPagerWeekly = view.findViewById(R.id.homefragment_vp_weekly);
            mViewPagerWeeklyPlan = view.findViewById(R.id.homefragment_vp_weekly_plan);

            moodShowFragmentWeeklyList.clear();
            moodShowFragmentWeeklyPlanList.clear();

// 初始化周数据的当前周历日期状态
            Calendar calendar3 = Calendar.getInstance();
            // dateIndexWeekly must hold a yyyy-MM-dd string; on ParseException calendar3 keeps the
            // current time.
            try {
                calendar3.setTime(sdf.parse(dateIndexWeekly));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            calendar3.set(Calendar.MINUTE, 0);
            calendar3.set(Calendar.SECOND, 0);
            calendar3.set(Calendar.HOUR_OF_DAY, 0);
            calendar3.set(Calendar.MILLISECOND, 0);
            Date date3 = calendar3.getTime();
            String time3 = sdfMm.format(date3);
            ParsePosition pos3 = new ParsePosition(0);
            long curr3 = sdfMm.parse(time3, pos3).getTime();

            /* 设置每周的第一天为周一，最小天数为4天以确保标准的年周起始日期 */
            calendar3.setFirstDayOfWeek(Calendar.MONDAY);
            // Monday-first weeks with at least four days in week one follow ISO 8601 numbering; a
            // year starting on a Friday has only three days before its first Monday, so those days
            // count in the last week of the previous year and week 1 starts on that Monday.
            calendar3.setMinimalDaysInFirstWeek(4);
            int currentWeek = calendar3.get(Calendar.WEEK_OF_YEAR);
            int currentYear = calendar3.getWeekYear();

            // 计算并指向正确的周 (currentWeek)
            ScheduleFragmentWeekly prevWeekFragment = ScheduleFragmentWeekly.newInstanceForWeek(currentYear, currentWeek - 1); // 上一周
            // The neighbouring week numbers currentWeek − 1 and currentWeek + 1 are passed as-is
            // together with currentYear.
            moodShowFragmentWeeklyList.add(prevWeekFragment);

            ScheduleFragmentWeekly currentWeekFragment = ScheduleFragmentWeekly.newInstanceForWeek(currentYear, currentWeek); // 当前周
            moodShowFragmentWeeklyList.add(currentWeekFragment);

            ScheduleFragmentWeekly nextWeekFragment = ScheduleFragmentWeekly.newInstanceForWeek(currentYear, currentWeek + 1); // 下一周
            moodShowFragmentWeeklyList.add(nextWeekFragment);

            // Shares getChildFragmentManager with the daily adapter, over the three-page weekly
            // list.
            mAdapterWeekly = new WeeklyFragmentAdapter(getChildFragmentManager(), moodShowFragmentWeeklyList);
            // 设置预加载
            mViewPagerWeekly.setOffscreenPageLimit(3);
            mViewPagerWeekly.setAdapter(mAdapterWeekly);

            // 设置初始位置为 1（指向当前周）
            mViewPagerWeekly.setCurrentItem(1, false); // 从 1 开始，立即指向当前周

            // 从 SharedPreferences 中恢复八宫格模式状态
            isEightGridMode = sp.isEightGridMode();
            // isEightGridMode was restored from preferences just before this log.
            Log.d("MoodShowFragment", "初始化时恢复八宫格模式状态: " + isEightGridMode);
            // applyEightGridModeToWeeklyFragments is posted to run 500 ms later on the pager's
            // message queue, pushing the restored mode into the weekly pages added by then.
            mViewPagerWeekly.postDelayed(this::applyEightGridModeToWeeklyFragments, 500);

            if (mViewPagerWeeklyPlan != null) {
                // The adapter is created over the list before the list is filled; the three pages
                // are added before setAdapter.
                mAdapterWeeklyPlan = new WeeklyFragmentAdapter(getChildFragmentManager(), moodShowFragmentWeeklyPlanList);
                // 初始化三页，使用 currentYear 和 currentWeek 实现准确的周索引计算
                moodShowFragmentWeeklyPlanList.add(TodoWeekFragment.newInstance(currentYear, currentWeek - 1));
                moodShowFragmentWeeklyPlanList.add(TodoWeekFragment.newInstance(currentYear, currentWeek));
                moodShowFragmentWeeklyPlanList.add(TodoWeekFragment.newInstance(currentYear, currentWeek + 1));

                mViewPagerWeeklyPlan.setOffscreenPageLimit(3);
                mViewPagerWeeklyPlan.setAdapter(mAdapterWeeklyPlan);
                mViewPagerWeeklyPlan.setCurrentItem(1, false);
                // Stays hidden until plan mode is chosen.
                mViewPagerWeeklyPlan.setVisibility(View.GONE);
                mViewPagerWeeklyPlan.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    private int position;
                    private int oldPosition;

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        this.position = position;
                    }

                    @Override
                    public void onPageSelected(int position) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                        // Unlike the other two pagers, this listener has no throttle and no gate.
                        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                            oldPosition = position;
                        }
                        if (state == ViewPager.SCROLL_STATE_IDLE) {
                            // An edge settle without movement still shifts: index 0 goes back a
                            // week and the last index (2 when no adapter is set) goes forward; a
                            // real page change shifts in the direction of travel.
                            if (position == oldPosition) {
                                if (position == 0) {
                                    shiftWeeklyPlan(-1);
                                } else if (position == (mViewPagerWeeklyPlan.getAdapter() != null ? mViewPagerWeeklyPlan.getAdapter().getCount() - 1 : 2)) {
                                    shiftWeeklyPlan(1);
                                }
                                return;
                            } else {
                                if (position < oldPosition) {
                                    shiftWeeklyPlan(-1);
                                } else if (position > oldPosition) {
                                    shiftWeeklyPlan(1);
                                }
                            }
                        }
                    }

                    // Moves dateIndexWeekly by direction weeks (−1 or 1), reads the new week and
                    // year under Monday-first, four-day rules, rotates the plan pages, refreshes
                    // the headers, moves the host cursors, then notifies and syncs tasks; an
                    // exception anywhere aborts the remaining steps and is printed.
                    private void shiftWeeklyPlan(int direction) {
                        try {
                            Calendar cal = Calendar.getInstance();
                            cal.setTime(sdf.parse(dateIndexWeekly));
                            cal.add(Calendar.WEEK_OF_YEAR, direction);
                            Date newDate = cal.getTime();
                            dateIndexWeekly = sdf.format(newDate);

                            // 计算新状态的准确年份和周数
                            cal.setFirstDayOfWeek(Calendar.MONDAY);
                            cal.setMinimalDaysInFirstWeek(4);
                            // Week and year are read only after the first-day and minimal-days
                            // settings change, so they follow the ISO-style numbering.
                            int newWeek = cal.get(Calendar.WEEK_OF_YEAR);
                            int newYear = cal.getWeekYear();

                            rotateWeeklyPlanFragments(newYear, newWeek, direction);
                            
                            // Update month, week, and date range display for weekly plan
                            try {
                                TextView monthDisplay = getViewContent(MoodShowFragment.this).findViewById(R.id.month_display_weekly);
                                TextView weekNumberDisplay = getViewContent(MoodShowFragment.this).findViewById(R.id.week_number_display_weekly);
                                TextView weekDateRangeDisplay = getViewContent(MoodShowFragment.this).findViewById(R.id.week_date_range_weekly);
                                
                                // 获取当前周数据
                                Date dateNow = sdf.parse(dateIndexWeekly);
                                Calendar calForMonth = Calendar.getInstance();
                                calForMonth.setTime(dateNow);
                                calForMonth.setFirstDayOfWeek(Calendar.MONDAY);
                                calForMonth.setMinimalDaysInFirstWeek(4);
                                
                                // 获取月份和年份
                                int month = calForMonth.get(Calendar.MONTH);
                                int year = calForMonth.get(Calendar.YEAR);
                                // This currentYear is the real current year, not the one computed
                                // during setup.
                                int currentYear = Calendar.getInstance().get(Calendar.YEAR);
                                
                                // 获取月份名称
                                int[] monthNameResIds = {
                                    R.string.January, R.string.February, R.string.March, R.string.April,
                                    R.string.May, R.string.June, R.string.July, R.string.August,
                                    R.string.September, R.string.October, R.string.November, R.string.December
                                };
                                // MONTH is zero-based, so 0 selects R.string.January and 11
                                // R.string.December.
                                String monthName = getResources().getString(monthNameResIds[month]);
                                
                                if (monthDisplay != null) {
                                    // The year is added to the header only when the shown week's
                                    // year differs from the current year.
                                    if (year != currentYear) {
                                        monthDisplay.setText(getString(R.string.year_month_name_format, year, monthName));
                                    } else {
                                        monthDisplay.setText(getString(R.string.month_name_format, monthName));
                                    }
                                }
                                
                                // Update week number
                                if (weekNumberDisplay != null) {
                                    // The formatted week number is followed by " :".
                                    String weekNumberText = getResources().getString(R.string.week_number, newWeek) + " :";
                                    weekNumberDisplay.setText(weekNumberText);
                                }
                                
                                // Update week date range
                                calForMonth.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY); // 设为本周一
                                Date monday = calForMonth.getTime();
                                calForMonth.add(Calendar.DAY_OF_WEEK, 6); // 加6天到周日
                                Date sunday = calForMonth.getTime();
                                
                                // "M/d" has no zero padding; the text is Monday's month/day, a
                                // hyphen, then Sunday's month/day.
                                DateFormat rangeFormat = new SimpleDateFormat("M/d", Locale.getDefault());
                                if (weekDateRangeDisplay != null) {
                                    weekDateRangeDisplay.setText(rangeFormat.format(monday) + "-" + rangeFormat.format(sunday));
                                }
                            } catch (Exception e) {
                                // Week info TextViews may not exist in this layout; ignore
                            }

                            // 同步更新 MainActivity 中的 cur 字段，确保数据加载时使用最新日期
                            try {
                                // Both cur and curWeek receive 00:00 of the Monday of the new
                                // week.
                                Date newDateObj = sdf.parse(dateIndexWeekly);
                                Calendar newCal = Calendar.getInstance();
                                newCal.setTime(newDateObj);
                                newCal.setFirstDayOfWeek(Calendar.MONDAY);
                                newCal.setMinimalDaysInFirstWeek(4);
                                newCal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                                newCal.set(Calendar.HOUR_OF_DAY, 0);
                                newCal.set(Calendar.MINUTE, 0);
                                newCal.set(Calendar.SECOND, 0);
                                newCal.set(Calendar.MILLISECOND, 0);
                                if (parentActivity != null) {
                                    parentActivity.updateCur(newCal.getTimeInMillis());
                                    parentActivity.updateCurWeek(newCal.getTimeInMillis());
                                    Log.i("MoodShowFragment", "更新MainActivity cur变量为周一开始时间: " + newCal.getTimeInMillis());
                                }
                            } catch (Exception e) {
                                Log.e("MoodShowFragment", "更新cur变量时出错", e);
                            }

                            EventBus.getDefault().post(new ScheduleNoticeEvent("todoWeekTask"));

                            accessSyncWeeklyTaskData(MoodShowFragment.this, dateIndexWeekly);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            // The same event goes out once during setup, after the plan pager (if present) is
            // built.
            EventBus.getDefault().post(new ScheduleNoticeEvent("todoWeekTask"));

            mViewPagerWeekly.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                private int position;
                private int oldPositon;

                @Override
                public void onPageSelected(int position) {
                    // 确保周向滑动时八宫格模式能够被正确应用
                    if (isEightGridMode(MoodShowFragment.this) && position >= 0 && position < moodShowFragmentWeeklyList.size()) {
                        Fragment fragment = moodShowFragmentWeeklyList.get(position);
                        if (fragment instanceof ScheduleFragmentWeekly) {
                            ((ScheduleFragmentWeekly) fragment).ensureEightGridMode();
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    Log.i("MoodShowFragmentWeekly77", String.valueOf(dateIndexWeekly));
                    Log.i("MoodShowFragmentWeekly771", String.valueOf(state));
                    // 处理拖拽-停止
                    if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                        oldPositon = position;
                    }
                    if (state == ViewPager.SCROLL_STATE_IDLE) {
                        // 判断移动前后位置
                        if (position == oldPositon) {
                            // 处理边界情况
                            if (position == 0) {
                                // Same page at index 0: the weekly list is reloaded and
                                // stopMoothStatusWeekly turns false; the return skips the refresh
                                // at the end.
                                dateListWeekly();
                                stopMoothStatusWeekly =false;
                            } else if (position == mViewPagerWeekly.getAdapter().getCount() - 1) {
                                // 已在最后位置，什么也不做
                            }
                            return;
                        }

                        // 循环滑动逻辑
                        Calendar calendar=Calendar.getInstance();
                        // When the gate is false, no week shift happens and only the closing
                        // refresh runs.
                        if (stopMoothStatusWeekly) {
                            if (position < oldPositon) {
                                // **添加节流检查**
                                try {
                                    long currentTime = System.currentTimeMillis();

                                    // Uses mLastSwipeTimeWeekly with the same 300 ms rule as the
                                    // daily pager, recentring through
                                    // resetToCenterPositionWeekly.
                                    if (currentTime - mLastSwipeTimeWeekly < 300L) {
                                        // 滑动太快，强制回到正中间
                                        resetToCenterPositionWeekly();
                                        mLastSwipeTimeWeekly = System.currentTimeMillis();
                                        return;
                                    }

                                    // **向左翻页 - 回到上一周**
                                    calendar.setTime(sdf.parse(dateIndexWeekly));
                                    // Backward example: window W−1, W, W+1 settled on index 0; the
                                    // cursor moves seven days into W−1, remove(2) drops W+1, a
                                    // page for the week before W−1 is prepended, and index 1 shows
                                    // W−1.
                                    calendar.add(Calendar.WEEK_OF_YEAR, -1);
                                    Date dateNow=calendar.getTime();
                                    dateIndexWeekly=sdf.format(dateNow);
                                    dateIndexMonthly=sdf.format(dateNow);

                                    Calendar calendar1=Calendar.getInstance();
                                    calendar1.setTime(dateNow);
                                    calendar1.set(Calendar.MINUTE, 0);
                                    calendar1.set(Calendar.SECOND, 0);
                                    calendar1.set(Calendar.HOUR_OF_DAY, 0);
                                    calendar1.set(Calendar.MILLISECOND, 0);
                                    Date date1 = calendar1.getTime();

                                    List<Fragment> list = new ArrayList<>();

                                    // **移除最后一项（位置2），保留最近的两个**
                                    moodShowFragmentWeeklyList.remove(2);

                                    /* 设置每周的第一天为周一，最小天数为4天以确保标准的年周起始日期 */
                                    Calendar newCalendar = Calendar.getInstance();
                                    newCalendar.setTime(dateNow);
                                    newCalendar.setFirstDayOfWeek(Calendar.MONDAY);
                                    newCalendar.setMinimalDaysInFirstWeek(4);

                                    // **向左滑动 - 创建更前一周的fragment并添加到列表头部**
                                    Calendar prevWeekCal = (Calendar) newCalendar.clone();
                                    // Working on a clone leaves newCalendar on dateNow; a cursor
                                    // in week 1 near a year boundary, moved one week back, reads
                                    // the earlier YEAR with week 52 or 53.
                                    prevWeekCal.add(Calendar.WEEK_OF_YEAR, -1);
                                    int prevYear = prevWeekCal.getWeekYear();
                                    int prevWeek = prevWeekCal.get(Calendar.WEEK_OF_YEAR);

                                    Log.d("WeeklySwipe", "向左滑动 - 创建更前一周fragment: year=" + prevYear +
                                            ", week=" + prevWeek + ", basedOn=" + sdf.format(dateNow));

                                    // 使用 newInstanceForWeek 方法创建
                                    ScheduleFragmentWeekly newFragment = ScheduleFragmentWeekly.newInstanceForWeek(prevYear, prevWeek);
                                    list.add(newFragment);

                                    // 将现有的fragments添加到列表尾部
                                    list.addAll(moodShowFragmentWeeklyList);

                                    moodShowFragmentWeeklyList.clear();
                                    moodShowFragmentWeeklyList.addAll(list);

                                    mAdapterWeekly.notifyDataSetChanged();
                                    // Recentres without animation once the adapter knows the new
                                    // order.
                                    mViewPagerWeekly.setCurrentItem(1, false);

                                    // cur and curWeek both get dateNow, midnight of the same
                                    // weekday as before the swipe, not the Monday that the plan
                                    // pager uses.
                                    parentActivity.updateCur(dateNow.getTime());

                                    parentActivity.updateCurWeek(dateNow.getTime());

                                    //****************重置CA列表
                                    initCalendar(dateIndexWeekly);

                                    //***************初始化日期
                                    accessTurnTitleImg(MoodShowFragment.this, titleDateDaily);

                                    accessUpdateWeeklyDisplay(MoodShowFragment.this);
                                    // The plan data is synced to the new weekly cursor after the
                                    // weekly header is refreshed.
                                    accessSyncWeeklyPlanData(MoodShowFragment.this, dateIndexWeekly);

                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                            }else{
                                // **添加节流检查**
                                try {
                                    long currentTime = System.currentTimeMillis();

                                    if (currentTime - mLastSwipeTimeWeekly < 300L) {
                                        // 滑动太快，强制回到正中间
                                        resetToCenterPositionWeekly();
                                        mLastSwipeTimeWeekly = System.currentTimeMillis();
                                        return;
                                    }

                                    // **向右翻页 - 前进到下一周**
                                    calendar.setTime(sdf.parse(dateIndexWeekly));
                                    // Forward example: window W−1, W, W+1 settled on index 2; the
                                    // cursor moves into W+1, remove(0) drops W−1, a page for the
                                    // week after W+1 is appended, and index 1 shows W+1.
                                    calendar.add(Calendar.WEEK_OF_YEAR, 1);
                                    Date dateNow=calendar.getTime();
                                    dateIndexWeekly =sdf.format(dateNow);
                                    dateIndexMonthly =sdf.format(dateNow);

                                    Calendar calendar1=Calendar.getInstance();
                                    calendar1.setTime(dateNow);
                                    calendar1.set(Calendar.MINUTE, 0);
                                    calendar1.set(Calendar.SECOND, 0);
                                    calendar1.set(Calendar.HOUR_OF_DAY, 0);
                                    calendar1.set(Calendar.MILLISECOND, 0);
                                    Date date=calendar1.getTime();

                                    // **移除第一项（位置0），保留最近的两个**
                                    moodShowFragmentWeeklyList.remove(0);

                                    // **向右滑动 - 创建更后一周的fragment**
                                    Calendar newCalendar = Calendar.getInstance();
                                    newCalendar.setTime(dateNow);
                                    newCalendar.setFirstDayOfWeek(Calendar.MONDAY);
                                    newCalendar.setMinimalDaysInFirstWeek(4);

                                    Calendar nextWeekCal = (Calendar) newCalendar.clone();
                                    // The clone keeps newCalendar on dateNow while the next week's
                                    // year and week number are read.
                                    nextWeekCal.add(Calendar.WEEK_OF_YEAR, 1);
                                    int nextYear = nextWeekCal.getWeekYear();
                                    int nextWeek = nextWeekCal.get(Calendar.WEEK_OF_YEAR);

                                    Log.d("WeeklySwipe", "向右滑动 - 创建更后一周fragment: year=" + nextYear +
                                            ", week=" + nextWeek + ", basedOn=" + sdf.format(dateNow));

                                    // 使用 newInstanceForWeek 方法创建
                                    ScheduleFragmentWeekly nextWeekFragment = ScheduleFragmentWeekly.newInstanceForWeek(nextYear, nextWeek);

                                    // 添加到列表尾部，保持三个fragment的窗口
                                    moodShowFragmentWeeklyList.add(nextWeekFragment);

                                    // Same order as the backward case: notify first, then recentre
                                    // without animation.
                                    mAdapterWeekly.notifyDataSetChanged();
                                    mViewPagerWeekly.setCurrentItem(1, false);

                                    parentActivity.updateCur(dateNow.getTime());

                                    parentActivity.updateCurWeek(dateNow.getTime());

                                    //****************重置CA列表
                                    initCalendar(dateIndexWeekly);

                                    //***************初始化日期
                                    accessTurnTitleImg(MoodShowFragment.this,titleDateDaily);

                                    accessUpdateWeeklyDisplay(MoodShowFragment.this);
                                    accessSyncWeeklyPlanData(MoodShowFragment.this, dateIndexWeekly);

                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                        // Runs after every page-changing settle; after a shift, the calendar,
                        // title and weekly header refreshes from the branch above run a second
                        // time.
                        stopMoothStatusWeekly =true;
                        initCalendar(dateIndexWeekly);
                        accessTurnTitleImg(MoodShowFragment.this,titleDateDaily);

                        accessUpdateWeeklyDisplay(MoodShowFragment.this);
                    }
                }

                @Override
                public void onPageScrolled(int position, float positionOffset,
                                           int positionOffsetPixels) {
                    // Records the index of the leftmost visible page during a scroll.
                    this.position = position;
                }

            });

        }
        // Returns the cached root on every call, whether or not setup ran this time.
        return viewContent;
    }

	/**
	 * Callback for taps on an item's image. It receives only the adapter position, so the handler
	 * must look up the item data itself.
	 */
	public interface OnItemImgClickListener {
		void onItemImgClick(int position);
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters this fragment from the default EventBus when it is destroyed.
        EventBus.getDefault().unregister(this);
    }
    /**
     * 当前Fragment显示或隐藏发生变化
     *
     * @param hidden 是否隐藏
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Restores only on a hidden-to-visible change after viewContent exists. The flag prevents
        // a second restore if onHiddenChanged(false) arrives twice without a hide in between.
        if (!hidden && viewContent != null) {
            // 如果是隐藏变显示，且 UI 组件已创建，则恢复状态
            if (!hasRestoredUIState) {
                restoreUIState();
                hasRestoredUIState = true;

            }
        } else {
            // 隐藏时标记为 false
            hasRestoredUIState = false;
        }
    }

    /**
     * 日历适配器
     */
    public class caAdapter extends RecyclerView.Adapter<caAdapter.ViewHolder> {
        /**
         * Cells in display order. Each Calender date must be in yyyy-MM-dd form because binding
         * parses it and slices off its last two characters.
         */
        private List<Calender> iconlist = new ArrayList<>();
        private OnItemClickListenerCa onItemClickListener; // 声明监听器成员变量

        @Override
        public int getItemCount() {

            // setData may store null, and this reports that case as an empty list.
            if (iconlist == null) {
                return 0;
            }
            return iconlist.size();
        }

        public void setData(List<Calender> iconlist) {
            // Replaces the reference without notifying, so the caller must call a notify method
            // afterwards for the RecyclerView to redraw.
            this.iconlist = iconlist;
            Log.i("dateMarkdateMark1---------",ccLor.toString());
        }

        public void setOnItemClickListener(OnItemClickListenerCa listener) {
            this.onItemClickListener = listener;
        }

        @NonNull
        @Override
        public caAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates with the fragment's context, so the fragment must be attached when the
            // RecyclerView creates holders.
            caAdapter.ViewHolder holder = new caAdapter.ViewHolder(LayoutInflater.from(getContext())
                    .inflate(R.layout.calendar_item_inner, parent, false));
            return holder;
        }

        @SuppressLint("NewApi")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

            // Binding runs in this order: selection highlight, month color, today/entry marker,
            // then day label and click handler. Each step sets both branches so a recycled holder
            // never keeps a stale background or visibility.
            Calender iccon = iconlist.get(position);
            if (iccon.getDate().equals(dateIndex)) {
                // 选中颜色
                holder.calender_img1.setBackgroundResource(R.drawable.is_today);
                prePosition = position;
                // Time of day elapsed so far, measured relative to getStartOfDayInMillis().
                // Example: if that returns today's midnight and the time is 09:30, this is
                // 34,200,000 ms. cur then becomes the selected day's midnight plus 34,200,000,
                // which is the same clock time on the selected date.
                long today = System.currentTimeMillis() - getStartOfDayInMillis();
                // dateIndex must parse here; the ParsePosition overload returns null rather than
                // throwing when the text does not match.
                Date date1 = sdf.parse(dateIndex,new ParsePosition(0));
                long current_time = date1.getTime();
                parentActivity.cur = current_time + today;

            } else {
                holder.calender_img1.setBackgroundResource(0);
            }

            // Gray is the default and remains only for dates outside the selected month in
            // multi-row mode. Example: with a dateIndex of the form yyyy-MM-dd, the prefix is
            // yyyy-MM, so every cell in that same year and month turns black.
            int color = getResources().getColor(R.color.gray75);
            if (iccon.getDate().contains(dateIndex.substring(0, 7))) {
                color = getResources().getColor(R.color.bg_black);
            } else if (viewMode.equals("单行视图")) {
                color = getResources().getColor(R.color.bg_black);
            }
            holder.calender_name1.setTextColor(color);
            // Today's date string is rebuilt on every bind so that the today marker follows the
            // clock. It has the same yyyy-MM-dd shape as the cell dates, which the equals check
            // depends on.
            SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
            String currentDate = dayFormat.format(new Date());
            // Today gets its own label background, and its entry marker is always black regardless
            // of ccLor.
            if (iccon.getDate().equals(currentDate)) {
                holder.calender_name1.setBackgroundResource(R.drawable.date_bg);
                if (iccon.getImgid() != null) {
                    holder.calender_count.setVisibility(View.VISIBLE);
                    holder.calender_count.setBackgroundResource(R.drawable.date_bg_black);
                } else {
                    holder.calender_count.setVisibility(View.GONE);
                }
            } else {
                holder.calender_name1.setBackgroundResource(0);
                // On other days, a non-null imgid means the day has entries; a null imgid hides
                // the marker.
                if (iccon.getImgid() != null) {
                    holder.calender_count.setVisibility(View.VISIBLE);
                    try {
                        // The parsed date is local midnight, so today and any earlier day count as
                        // past. Past days start green and the loop switches them to red when the
                        // date is in ccLor; future days show black.
                        if (sdf.parse(iccon.getDate()).getTime() <= System.currentTimeMillis()) {
                            holder.calender_count.setBackgroundResource(R.drawable.date_bg_green);
                            for (String str:ccLor){
                                Log.i("dateMarkdateMark",iccon.getDate()+"           "+str);
                                if (iccon.getDate().equals(str)){
                                    holder.calender_count.setBackgroundResource(R.drawable.date_bg_red);
                                }
                            }
                        }else {
                            holder.calender_count.setBackgroundResource(R.drawable.date_bg_black);
                        }
                    } catch (ParseException e) {
                        // An unparseable cell date aborts binding with an unchecked exception
                        // rather than falling back to a default marker.
                        throw new RuntimeException(e);
                    }
                } else {
                    holder.calender_count.setVisibility(View.GONE);
                }
            }

            // Day number comes from the last two characters with any leading zero removed: a date
            // ending -05 shows 5, and one ending -15 shows 15.
            String date = iccon.getDate().substring(iccon.getDate().length() - 2);
            if (date.charAt(0) == '0') {
                date = date.substring(1);
            }
            holder.calender_name1.setText(date);
            // The listener receives the item view, the position captured at this bind, and a
            // constant 0 as its third argument.
            holder.myView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 在点击事件处理方法中，调用监听器的回调方法
                    if (onItemClickListener != null) {
                        // 调用回调方法，传递当前项的位置
                        if (!(iccon.getCount() + "").isEmpty()) {
                            onItemClickListener.onItemClick(holder.myView, position, 0);
                        }
                    }
                }
            });
        }

        /**
         * Holds the views for one calendar cell: day label, selection background, entry marker,
         * and the whole item view used as the click target.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView calender_name1;
            TextView calender_img1;
            TextView calender_count;
            RelativeLayout calender_theme_rl1;
            View myView;

            public ViewHolder(View itemView) {
                super(itemView);
                myView = itemView;

                calender_name1 = itemView.findViewById(R.id.calender_name1);
                calender_img1 = itemView.findViewById(R.id.calender_img1);
                calender_count = itemView.findViewById(R.id.calender_count);
                calender_theme_rl1 = itemView.findViewById(R.id.calender_theme_rl1);

            }

        }
    }

    @NonNull
    private static MoodDataRecordALL getMoodDataRecordALL(MoodDataRecordALL taskItem) {
        MoodDataRecordALL moodDataRecordALL = new MoodDataRecordALL();
        moodDataRecordALL.setId(taskItem.getId());
        moodDataRecordALL.setAddnewtime(taskItem.getAddnewtime());
        moodDataRecordALL.setImgInfoModels(taskItem.getImgInfoModels());
        moodDataRecordALL.setModifytime(taskItem.getModifytime());
        moodDataRecordALL.setMonthandweek(taskItem.getMonthandweek());
        moodDataRecordALL.setMonthandyear(taskItem.getMonthandyear());
        moodDataRecordALL.setMooddescribe(taskItem.getMooddescribe());
        moodDataRecordALL.setMoodffheight(taskItem.getMoodffheight());
        moodDataRecordALL.setMoodid(taskItem.getMoodid());
        moodDataRecordALL.setMoodimg("TODOCONTENT");
        moodDataRecordALL.setMoodnowtime(taskItem.getMoodnowtime());
        moodDataRecordALL.setMoodreserve1(taskItem.getMoodreserve1());
        moodDataRecordALL.setMoodreserve2(taskItem.getMoodreserve2());
        moodDataRecordALL.setMoodreserve3(taskItem.getMoodreserve3());
        moodDataRecordALL.setMoodreserve4(taskItem.getMoodreserve4());
        moodDataRecordALL.setMoodreserve5(taskItem.getMoodreserve5());
        moodDataRecordALL.setDate(taskItem.getDate());
        moodDataRecordALL.setRepeatContent(taskItem.getRepeatContent());
        moodDataRecordALL.setTaskStatus(taskItem.getTaskStatus());
        moodDataRecordALL.setTaskMode(taskItem.getTaskMode());
        moodDataRecordALL.setCurrentRepeatPosition(taskItem.getCurrentRepeatPosition());
        moodDataRecordALL.setAddTaskTime(taskItem.getAddTaskTime());
        moodDataRecordALL.setRepeatDate(taskItem.getRepeatDate());
        moodDataRecordALL.setRe1(taskItem.getRe1());
        moodDataRecordALL.setRe2(taskItem.getRe2());
        moodDataRecordALL.setRe3(taskItem.getRe3());
        moodDataRecordALL.setRe4(taskItem.getRe4());
        moodDataRecordALL.setRe5(taskItem.getRe5());
        moodDataRecordALL.setSubTag(taskItem.getSubTag());
        return moodDataRecordALL;
    }

    /**
     * Converts a mood record into the unified shape with MOOD as the modifytime type tag. The
     * repeat, task and re fields are left unset.
     */
    @NonNull
    private static MoodDataRecordALL getMoodDataRecordALL(MoodDataRecord taskItem) {
        MoodDataRecordALL moodDataRecordALL = new MoodDataRecordALL();
        moodDataRecordALL.setId(taskItem.getId());
        moodDataRecordALL.setAddnewtime(taskItem.getAddnewtime());
        moodDataRecordALL.setImgInfoModels(taskItem.getImgInfoModels());
        moodDataRecordALL.setModifytime("MOOD");
        moodDataRecordALL.setMonthandweek(taskItem.getMonthandweek());
        moodDataRecordALL.setMonthandyear(taskItem.getMonthandyear());
        moodDataRecordALL.setMooddescribe(taskItem.getMooddescribe());
        moodDataRecordALL.setMoodffheight(taskItem.getMoodffheight());
        moodDataRecordALL.setMoodid(taskItem.getMoodid());
        moodDataRecordALL.setMoodimg(taskItem.getMoodimg());
        moodDataRecordALL.setMoodnowtime(taskItem.getMoodnowtime());
        moodDataRecordALL.setMoodreserve1(taskItem.getMoodreserve1());
        moodDataRecordALL.setMoodreserve2(taskItem.getMoodreserve2());
        moodDataRecordALL.setMoodreserve3(taskItem.getMoodreserve3());
        moodDataRecordALL.setMoodreserve4(taskItem.getMoodreserve4());
        moodDataRecordALL.setMoodreserve5(taskItem.getMoodreserve5());
        moodDataRecordALL.setDate(taskItem.getDate());
        return moodDataRecordALL;
    }

    /**
     * Converts a text record the same way, with TEXT as the modifytime type tag and no repeat or
     * task fields.
     */
    @NonNull
    private static MoodDataRecordALL getMoodDataRecordALL(TextDataRecord taskItem) {
        MoodDataRecordALL moodDataRecordALL = new MoodDataRecordALL();
        moodDataRecordALL.setId(taskItem.getId());
        moodDataRecordALL.setAddnewtime(taskItem.getAddnewtime());
        moodDataRecordALL.setImgInfoModels(taskItem.getImgInfoModels());

        moodDataRecordALL.setModifytime("TEXT");

        moodDataRecordALL.setMonthandweek(taskItem.getMonthandweek());
        moodDataRecordALL.setMonthandyear(taskItem.getMonthandyear());
        moodDataRecordALL.setMooddescribe(taskItem.getMooddescribe());
        moodDataRecordALL.setMoodffheight(taskItem.getMoodffheight());
        moodDataRecordALL.setMoodid(taskItem.getMoodid());
        moodDataRecordALL.setMoodimg(taskItem.getMoodimg());
        moodDataRecordALL.setMoodnowtime(taskItem.getMoodnowtime());
        moodDataRecordALL.setMoodreserve1(taskItem.getMoodreserve1());
        moodDataRecordALL.setMoodreserve2(taskItem.getMoodreserve2());
        moodDataRecordALL.setMoodreserve3(taskItem.getMoodreserve3());
        moodDataRecordALL.setMoodreserve4(taskItem.getMoodreserve4());
        moodDataRecordALL.setMoodreserve5(taskItem.getMoodreserve5());
        moodDataRecordALL.setDate(taskItem.getDate());
        return moodDataRecordALL;
    }

    /**
     * Converts a photo record the same way, with PHOTO as the modifytime type tag and no repeat or
     * task fields.
     */
    @NonNull
    private static MoodDataRecordALL getMoodDataRecordALL(PhotoDataRecord taskItem) {
        //setModifytime设置类型
        MoodDataRecordALL moodDataRecordALL = new MoodDataRecordALL();
        moodDataRecordALL.setId(taskItem.getId());
        moodDataRecordALL.setAddnewtime(taskItem.getAddnewtime());
        moodDataRecordALL.setImgInfoModels(taskItem.getImgInfoModels());
        moodDataRecordALL.setModifytime("PHOTO");
        moodDataRecordALL.setMonthandweek(taskItem.getMonthandweek());
        moodDataRecordALL.setMonthandyear(taskItem.getMonthandyear());
        moodDataRecordALL.setMooddescribe(taskItem.getMooddescribe());
        moodDataRecordALL.setMoodffheight(taskItem.getMoodffheight());
        moodDataRecordALL.setMoodid(taskItem.getMoodid());
        moodDataRecordALL.setMoodimg(taskItem.getMoodimg());
        moodDataRecordALL.setMoodnowtime(taskItem.getMoodnowtime());
        moodDataRecordALL.setMoodreserve1(taskItem.getMoodreserve1());
        moodDataRecordALL.setMoodreserve2(taskItem.getMoodreserve2());
        moodDataRecordALL.setMoodreserve3(taskItem.getMoodreserve3());
        moodDataRecordALL.setMoodreserve4(taskItem.getMoodreserve4());
        moodDataRecordALL.setMoodreserve5(taskItem.getMoodreserve5());
        moodDataRecordALL.setDate(taskItem.getDate());
        return moodDataRecordALL;
    }

    @NonNull
    private static MoodDataRecordALL getMoodDataRecordALL(TodoDataRecord taskItem) {
        MoodDataRecordALL moodDataRecordALL = new MoodDataRecordALL();
        moodDataRecordALL.setId(taskItem.getId());
        moodDataRecordALL.setAddnewtime(taskItem.getAddnewtime());
        moodDataRecordALL.setImgInfoModels(taskItem.getImgInfoModels());
        // 类型为空或为"TODO"时统一记为"TO DO"
        if (taskItem.getModifytime() == null) {
            moodDataRecordALL.setModifytime("TO DO");
        } else if (taskItem.getModifytime().equals("TODO")) {
            moodDataRecordALL.setModifytime("TO DO");
        } else {
            moodDataRecordALL.setModifytime(taskItem.getModifytime());
        }
        moodDataRecordALL.setMonthandweek(taskItem.getMonthandweek());
        moodDataRecordALL.setMonthandyear(taskItem.getMonthandyear());
        moodDataRecordALL.setMooddescribe(taskItem.getMooddescribe());
        moodDataRecordALL.setMoodffheight(taskItem.getMoodffheight());
        moodDataRecordALL.setMoodid(taskItem.getMoodid());
        moodDataRecordALL.setMoodimg(taskItem.getMoodimg());
        moodDataRecordALL.setMoodnowtime(taskItem.getMoodnowtime());
        moodDataRecordALL.setMoodreserve1(taskItem.getMoodreserve1());
        moodDataRecordALL.setMoodreserve2(taskItem.getMoodreserve2());
        moodDataRecordALL.setMoodreserve3(taskItem.getMoodreserve3());
        moodDataRecordALL.setMoodreserve4(taskItem.getMoodreserve4());
        moodDataRecordALL.setMoodreserve5(taskItem.getMoodreserve5());
        moodDataRecordALL.setDate(taskItem.getDate());
        moodDataRecordALL.setRepeatContent(taskItem.getRepeatContent());
        moodDataRecordALL.setTaskStatus(taskItem.getTaskStatus());
        moodDataRecordALL.setTaskMode(taskItem.getTaskMode());
        moodDataRecordALL.setCurrentRepeatPosition(taskItem.getCurrentRepeatPosition());
        moodDataRecordALL.setAddTaskTime(taskItem.getAddTaskTime());
        moodDataRecordALL.setRepeatDate(taskItem.getRepeatDate());
        moodDataRecordALL.setRe1(taskItem.getRe1());
        moodDataRecordALL.setRe2(taskItem.getRe2());
        moodDataRecordALL.setRe3(taskItem.getRe3());
        moodDataRecordALL.setRe4(taskItem.getRe4());
        moodDataRecordALL.setRe5(taskItem.getRe5());
        moodDataRecordALL.setSubTag(taskItem.getSubTag());
        return moodDataRecordALL;
    }

    /**
     * Plain holder for one calendar cell. date drives selection, month color and the day label;
     * imgid toggles the entry marker; count is read only by the click check.
     */
    public static class Calender {

        private String date;
        private String monthandyear;
        String imgid;
        String count;
        String pointColor;

        /**
         * Static accessor that returns the raw date field, so it can be used as a method
         * reference.
         */
        public static String dateOf(Calender calender) {
            return calender.date;
        }

        public String getImgid() {
            return imgid;
        }

        public String getCount() {
            return count;
        }

        public String getPointColor() {
            return pointColor;
        }

        public String getDate() {
            return date;
        }

        public String getMonthandyear() {
            return monthandyear;
        }
        public void setImgid(String imgid) {
            this.imgid = imgid;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public void setPointColor(String pointColor) {
            this.pointColor = pointColor;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setMonthandyear(String monthandyear) {
            this.monthandyear = monthandyear;
        }

        /**
         * Debug string listing every field, including nulls as the text null.
         */
        @Override
        public String toString() {
            return "calender{" +
                    "imgid='" + imgid + '\'' +
                    ", count='" + count + '\'' +
                    ", pointColor='" + pointColor + '\'' +
                    ", date='" + date + '\'' +
                    ", monthandyear='" + monthandyear + '\'' +
                    '}';
        }
    }
    /**
     * Pages over the outer moodShowFragmentSimpleList, reading it on every call, and runs its own
     * fragment transactions with immediate commits.
     */
    public class HomeFragmentVPFragmentAdapter extends FragmentStatePagerAdapter {

        private FragmentManager mFragmentManager;

        /**
         * 构造器
         *  @param fm  FragmentManager
         * @param mFragmentList 装有Fragment的List
         */
        public HomeFragmentVPFragmentAdapter(FragmentManager fm, List<MoodShowFragmentSimple> mFragmentList) {
            super(fm);
            // Kept so that instantiateItem and destroyItem can run their own add and remove
            // transactions.
            this.mFragmentManager = fm;
        }

        @NonNull
        @Override
        public Fragment getItem(int i) {
            return moodShowFragmentSimpleList.get(i);
        }

        @Override
        public int getCount() {
            return moodShowFragmentSimpleList.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }

        /**
         * 取出列表中对应位置的Fragment，与已有的不同时添加到容器中
         * @param viewGroup PagerContainer
         * @param position  当前component的位置
         * @return  该位置上的Fragment
         */
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup viewGroup, int position) {
            // super may return a fragment it already tracks for this position. If that is not the
            // instance currently in the list, the list's instance is added to the container and
            // returned instead.
            Fragment fragment = (Fragment) super.instantiateItem(viewGroup, position);
            Fragment newFragment = moodShowFragmentSimpleList.get(position);
            if ((fragment == newFragment)){
                return fragment;
            }else{
                // commitNowAllowingStateLoss runs synchronously and is permitted even after state
                // has been saved, so the page is attached before instantiateItem returns.
                mFragmentManager.beginTransaction().add(viewGroup.getId(),newFragment).commitNowAllowingStateLoss();
                return newFragment;
            }

        }

        /**
         * 从FragmentManager中立即移除该Fragment
         */
        @Override
        public void destroyItem(@NonNull ViewGroup viewGroup, int position, @NonNull Object obj) {
            // Does not call super; the fragment is removed at once and its state is not stored for
            // later recreation.
            Fragment fragment = (Fragment) obj;
            // remove掉fragment
            mFragmentManager.beginTransaction().remove(fragment).commitNowAllowingStateLoss();
        }

        /**
         * 当手动调用notifyDataSetChanged时，会调用这个方法。
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            // A fragment that is still added and still in the list keeps its index. Anything else
            // yields POSITION_NONE, which makes ViewPager destroy and recreate that page on
            // notifyDataSetChanged.
            if ((((Fragment)object).isAdded() && moodShowFragmentSimpleList.contains(object))) {
                return moodShowFragmentSimpleList.indexOf(object);
            }else{
                //NONE说明不可以被复用或进行刷新。
                return POSITION_NONE;
            }
        }

        @Nullable
        @Override
        public Parcelable saveState() {
            // Because no state Bundle is produced, this adapter carries nothing about its pages
            // across a save/restore cycle.
            return null; // 注意，返回null
        }
    }
    /**
     * Shows one weekday character per integer in the given list and forwards item clicks by
     * position.
     */
    public class WeekAdapter extends RecyclerView.Adapter<WeekAdapter.ViewHolder> {
        /**
         * Each integer indexes the textype array in onBindViewHolder, so it must be in the range 0
         * to 6.
         */
        private final List<Integer> mFruitList;

        public WeekAdapter(List<Integer> fruitList) {
            mFruitList = fruitList;
        }

        private OnItemImgClickListener onItemImgClickListener;

        @Override
        public int getItemCount() {
            return mFruitList.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // The order is Monday, then Sunday back to Tuesday: 0 Monday, 1 Sunday, 2 Saturday, 3
            // Friday, 4 Thursday, 5 Wednesday, 6 Tuesday.
            int[] textype = {R.string.Monday,R.string.Sunday,R.string.Saturday,R.string.Friday,R.string.Thursday,R.string.Wednesday,R.string.Tuesday};

            // Removes 周 from the resource string and keeps its first character; for example, a
            // value of 周一 shows 一. A string left empty after removal would throw here.
            String weekid = getResources().getString(textype[mFruitList.get(position)]).replace("周","").substring(0, 1);
            holder.tag_group.setText(weekid);
            holder.fruit_item_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks are ignored until a listener is set.
                    if (onItemImgClickListener != null) {

                       onItemImgClickListener.onItemImgClick(position);
                    }

                }
            });
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_week, parent, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        /**
         * Holder for one weekday cell: the label and the clickable row.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView tag_group;
            RelativeLayout fruit_item_ll;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                tag_group = itemView.findViewById(R.id.tag_group);
                fruit_item_ll = itemView.findViewById(R.id.fruit_item_ll);
            }

        }
    }

    /**
     * 周模式 前后滑动
     */
    public class WeeklyFragmentAdapter extends FragmentStatePagerAdapter {

        /**
         * Kept so that instantiateItem and destroyItem can run their own immediate transactions.
         */
        private FragmentManager mFragmentManager;
        /**
         * Shadows the outer field of the same name and holds whatever list the constructor
         * receives, shared by reference.
         */
        private List<Fragment> moodShowFragmentWeeklyList;

        /**
         * 构造器
         *
         * @param fm  FragmentManager
         * @param mFragmentList 装有Fragment的List
         */
        public WeeklyFragmentAdapter(FragmentManager fm, List<Fragment> mFragmentList) {
            super(fm);
            this.mFragmentManager = fm;
            moodShowFragmentWeeklyList = mFragmentList;
        }

        @NonNull
        @Override
        public Fragment getItem(int i) {
            return moodShowFragmentWeeklyList.get(i);
        }

        @Override
        public int getCount() {
            return moodShowFragmentWeeklyList.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup viewGroup, int position) {
            // Same reconciliation as the home pager: super's fragment is reused only if it is the
            // list's instance; otherwise the list's instance is added immediately.
            Fragment fragment = (Fragment) super.instantiateItem(viewGroup, position);
            Fragment newFragment = moodShowFragmentWeeklyList.get(position);
            if ((fragment == newFragment)){
                return fragment;
            }else{
                mFragmentManager.beginTransaction().add(viewGroup.getId(),newFragment).commitNowAllowingStateLoss();
                return newFragment;
            }

        }

        @Override
        public void destroyItem(@NonNull ViewGroup viewGroup, int position, @NonNull Object obj) {
            Fragment fragment = (Fragment) obj;

            // Removes the fragment immediately without calling super, so no per-page state is
            // kept.
            mFragmentManager.beginTransaction().remove(fragment).commitNowAllowingStateLoss();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Only ScheduleFragmentWeekly pages are matched, by identity. Any other fragment type
            // always returns POSITION_NONE and is rebuilt on every notifyDataSetChanged.
            if (object instanceof ScheduleFragmentWeekly) {
                ScheduleFragmentWeekly fragment = (ScheduleFragmentWeekly) object;
                for (int i = 0; i < moodShowFragmentWeeklyList.size(); i++) {
                    if (moodShowFragmentWeeklyList.get(i) == fragment) {
                        return i;
                    }
                }
            }
            return POSITION_NONE;
        }

    }

    /**
     * Outer adapter with one row per testclassList entry. Every bind rebuilds that row's flat
     * record list and sets a new imgAdapterDl on the row's nested list.
     */
    public class imgAdapterDlALl extends RecyclerView.Adapter<imgAdapterDlALl.ViewHolder> {
        private OnItemClickListener onItemClickListener;

        /**
         * Filled in by the ViewHolder constructor from the row layout, then given a layout manager
         * and an adapter in onBindViewHolder.
         */
        SwipeRecyclerView rv_img_Dl;
        GridLayoutManager layoutManager;

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            // Inflates with the fragment's activity as context, so the fragment must be attached
            // to an activity when rows are created.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.img_item_date, parent, false);
            return new ViewHolder(view);

        }

        @Override
        @SuppressLint("NewApi")
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Guards the whole bind. getItemCount already reports 0 rows for a null list.
            if (testclassList != null) {
                // A one-column grid, so nested rows stack vertically.
                layoutManager = new GridLayoutManager(getActivity(), 1);
                rv_img_Dl.setLayoutManager(layoutManager);
                ArrayList<Integer> integerArrayList = new ArrayList<>();
                rv_img_Dl.lIstGet(integerArrayList, false);
                List<MoodDataRecordALL> moodDataRecordALL_lists = new ArrayList<>();
                if (MoodShowFragment.this.testclassList.get(position).getTodoDataRecords() != null && !MoodShowFragment.this.testclassList.get(position).getTodoDataRecords().isEmpty()) {
                    List<TodoDataRecord> todoLists = MoodShowFragment.this.testclassList.get(position).getTodoDataRecords();
                    //数据类集合
                    ArrayList<MoodDataRecordALL> all = new ArrayList<>();
                    for (TodoDataRecord todo : todoLists) {
                        all.add(toMoodDataRecordFromTodo(todo));
                    }
                    //按字段整理所有数据
                    Map<String, List<MoodDataRecordALL>> moodDataRecords_map = all.stream().collect(Collectors.groupingBy(MoodDataRecordALL::getModifytime));

                    List<MoodHalfBean> halfBeans = new ArrayList<>();
                    // When the saved tag group is empty, halfBeans stays empty and the group order
                    // comes only from the map.
                    if (!MoodShowFragment.this.sp.getTagGroup().isEmpty()) {
                        halfBeans = JSON.parseArray(MoodShowFragment.this.sp.getTagGroup()).toJavaList(MoodHalfBean.class);
                    }
                    // Ordering list: the saved ImageId values come first, then every group's
                    // modifytime.
                    List<String> moodDataRecordALLtags = new ArrayList<>();

                    for (MoodHalfBean halfBean : halfBeans) {
                        moodDataRecordALLtags.add(halfBean.getImageId());
                    }

                    for (Map.Entry<String, List<MoodDataRecordALL>> entry : moodDataRecords_map.entrySet()) {
                        moodDataRecordALLtags.add(entry.getValue().get(0).getModifytime());
                    }
                    List<String> moodDataRecordALL_tags_lists = new ArrayList<>();
                    // Keeps only the first occurrence of each tag and drops nulls. For example,
                    // saved ["B"] plus groups A and B gives ["B","A","B"], which becomes
                    // ["B","A"]. Saved tags that match no group stay in the list but add no rows.
                    HashSet<String> set = new HashSet<>(moodDataRecordALLtags.size());
                    for (String moodDataRecordALLtag : moodDataRecordALLtags) {
                        if (set.add(moodDataRecordALLtag) && moodDataRecordALLtag != null) {
                            moodDataRecordALL_tags_lists.add(moodDataRecordALLtag);
                        }
                    }
                    // For each ordered tag, scans the map for the group whose first record carries
                    // that modifytime. Map keys are those same values, so at most one group
                    // matches per tag.
                    for (int i = 0; i < moodDataRecordALL_tags_lists.size(); i++) {
                        for (Map.Entry<String, List<MoodDataRecordALL>> entry : moodDataRecords_map.entrySet()) {
                            if (moodDataRecordALL_tags_lists.get(i).equals(entry.getValue().get(0).getModifytime())) {
                                MoodDataRecordALL moodDataRecordALL = new MoodDataRecordALL();
                                moodDataRecordALL.setModifytime("TODOTITLE" + entry.getKey());
                                moodDataRecordALL.setId(entry.getValue().get(0).getId());
                                moodDataRecordALL_lists.add(moodDataRecordALL);
                                List<MoodDataRecordALL> lists = entry.getValue();
                                for (MoodDataRecordALL allo : lists) {
                                    moodDataRecordALL_lists.add(toAllFromAll(allo));
                                    if (allo.getMoodreserve4() != null) {
                                        List<TodoDataRecord> Objects = JSON.parseArray(allo.getMoodreserve4()).toJavaList(TodoDataRecord.class);
                                        // Iterates over a separate ArrayList copy of the parsed
                                        // records.
                                        List<TodoDataRecord> array = new ArrayList<TodoDataRecord>(Objects);
                                        for (TodoDataRecord o : array) {
                                            moodDataRecordALL_lists.add(convertTodoToALL(allo, o));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Section header rows carry only a modifytime marker such as "MOODTITLE". The
                // records that follow go through toAllFromMood.
                if (MoodShowFragment.this.testclassList.get(position).getMoodDataRecords()!=null && (!MoodShowFragment.this.testclassList.get(position).getMoodDataRecords().isEmpty())) {
                    MoodDataRecordALL moodDataRecordALL = new MoodDataRecordALL();
                    moodDataRecordALL.setModifytime("MOODTITLE");
                    moodDataRecordALL_lists.add(moodDataRecordALL);
                    List<MoodDataRecord> moodDataRecord = MoodShowFragment.this.testclassList.get(position).getMoodDataRecords();
                    for (MoodDataRecord o : moodDataRecord) {
                        moodDataRecordALL_lists.add(toAllFromMood(o));
                    }

                }
                // The text, photo and sleep sections repeat the mood pattern: one marker row, then
                // each record converted by its own helper.
                if (MoodShowFragment.this.testclassList.get(position).getTextDataRecords()!=null && (!MoodShowFragment.this.testclassList.get(position).getTextDataRecords().isEmpty())) {
                    MoodDataRecordALL moodDataRecordALL = new MoodDataRecordALL();
                    moodDataRecordALL.setModifytime("TEXTTITLE");
                    moodDataRecordALL_lists.add(moodDataRecordALL);
                    List<TextDataRecord> textDataRecords = MoodShowFragment.this.testclassList.get(position).getTextDataRecords();
                    for (TextDataRecord o : textDataRecords) {
                        moodDataRecordALL_lists.add(toMoodDataRecordFromText(o));
                    }
                }
                if (MoodShowFragment.this.testclassList.get(position).getPhotoDataRecords()!=null && (!MoodShowFragment.this.testclassList.get(position).getPhotoDataRecords().isEmpty())) {

                    MoodDataRecordALL moodDataRecordALL = new MoodDataRecordALL();
                    moodDataRecordALL.setModifytime("PHOTOTITLE");
                    moodDataRecordALL_lists.add(moodDataRecordALL);
                    List<PhotoDataRecord> photoDataRecords = MoodShowFragment.this.testclassList.get(position).getPhotoDataRecords();
                    for (PhotoDataRecord o : photoDataRecords) {
                        moodDataRecordALL_lists.add(toAllFromPhoto(o));
                    }

                }
                if (MoodShowFragment.this.testclassList.get(position).getSleepDataRecords()!=null && (!MoodShowFragment.this.testclassList.get(position).getSleepDataRecords().isEmpty())) {
                    MoodDataRecordALL moodDataRecordALL = new MoodDataRecordALL();
                    moodDataRecordALL.setModifytime("SLEEPTITLE");
                    moodDataRecordALL_lists.add(moodDataRecordALL);
                    List<SleepDataRecord> sleepDataRecord = MoodShowFragment.this.testclassList.get(position).getSleepDataRecords();
                    for (SleepDataRecord o : sleepDataRecord) {
                        moodDataRecordALL_lists.add(toAllFromSleep(o));
                    }

                }
                // Publishes the list to fragment-wide storage before the new imgAdapterDl is
                // created, because imgAdapterDl takes its item count from that storage.
                showImageItem(moodDataRecordALL_lists);
                //获取adapter对象并赋值给imgAdapter
                adapterDl = new imgAdapterDl();
                //将imgAdapter绑定到列表
                rv_img_Dl.setAdapter(adapterDl);
                // In print mode the fragment-level week and calendar lists and the save control
                // are shown and the month header is hidden. Otherwise the header shows the entry's
                // date.
                if (print_pdf) {
                    week_rv.setVisibility(ViewGroup.VISIBLE);
                    calendar_rv.setVisibility(ViewGroup.VISIBLE);
                    holder.month_pdf_rl.setVisibility(ViewGroup.GONE);
                    holder.save_pdf.setVisibility(ViewGroup.VISIBLE);
                } else {
                    holder.month_pdf_rl.setVisibility(ViewGroup.VISIBLE);
                    // showDate takes the date from index 8 on and month_pdf its first four
                    // characters. A date shorter than 8 characters throws
                    // StringIndexOutOfBoundsException here.
                    holder.showDate.setText(MoodShowFragment.this.testclassList.get(position).getDate().substring(8));
                    holder.month_pdf.setText(MoodShowFragment.this.testclassList.get(position).getDate().substring(0, 4));
                    accessTurnTitleImg(MoodShowFragment.this, holder.month_pdf);
                    week_rv.setVisibility(ViewGroup.GONE);
                    calendar_rv.setVisibility(ViewGroup.GONE);
                    holder.save_pdf.setVisibility(ViewGroup.GONE);

                }

            }
        }

        /**
         * Replaces the fragment-wide list by clearing it and then adding all rows. It then
         * collects rows whose modifytime is exactly "MOOD", "PHOTO", "TEXT" or "SLEEP". Title rows
         * such as "MOODTITLE" never match these exact values.
         */
        public void showImageItem(List<MoodDataRecordALL> moodDataRecordALL_lists) {
            getMoodDataRecordALLLists(MoodShowFragment.this).clear();
            getMoodDataRecordALLLists(MoodShowFragment.this).addAll(moodDataRecordALL_lists);
            List<MoodDataRecordALL> TIMEMOODLists = new ArrayList<>();
            List<MoodDataRecordALL> TIMEPHOTOLists = new ArrayList<>();
            List<MoodDataRecordALL> TIMETEXTLists = new ArrayList<>();
            List<MoodDataRecordALL> TIMESLEEPLists = new ArrayList<>();
            for (MoodDataRecordALL mood : (List<MoodDataRecordALL>) getMoodDataRecordALLLists(MoodShowFragment.this)) {
                if (mood.getModifytime() != null && mood.getModifytime().equals("MOOD")) {
                    TIMEMOODLists.add(mood);
                }
            }
            for (MoodDataRecordALL mood : (List<MoodDataRecordALL>) getMoodDataRecordALLLists(MoodShowFragment.this)) {
                if (mood.getModifytime() != null && mood.getModifytime().equals("PHOTO")) {
                    TIMEPHOTOLists.add(mood);
                }
            }
            for (MoodDataRecordALL mood : (List<MoodDataRecordALL>) getMoodDataRecordALLLists(MoodShowFragment.this)) {
                if (mood.getModifytime() != null && mood.getModifytime().equals("TEXT")) {
                    TIMETEXTLists.add(mood);
                }
            }
            for (MoodDataRecordALL mood : (List<MoodDataRecordALL>) getMoodDataRecordALLLists(MoodShowFragment.this)) {
                if (mood.getModifytime() != null && mood.getModifytime().equals("SLEEP")) {
                    TIMESLEEPLists.add(mood);
                }
            }
            // Stores the id of the last matching row as a string. When a kind has no rows, the
            // earlier value of its field is kept, not cleared.
            if (!TIMEMOODLists.isEmpty()){
                lastMOOD=String.valueOf(TIMEMOODLists.get(TIMEMOODLists.size()-1).getId());
            }
            if (!TIMEPHOTOLists.isEmpty()){
                lastPHOTO=String.valueOf(TIMEPHOTOLists.get(TIMEPHOTOLists.size()-1).getId());
            }
            if (!TIMETEXTLists.isEmpty()){
                lastTEXT=String.valueOf(TIMETEXTLists.get(TIMETEXTLists.size()-1).getId());
            }
            if (!TIMESLEEPLists.isEmpty()){
                lastSLEEP=String.valueOf(TIMESLEEPLists.get(TIMESLEEPLists.size()-1).getId());
            }
        }

        @Override
        public int getItemCount() {
            return testclassList == null ? 0 : testclassList.size();

        }

        /**
         * Row views for one date entry. The nested list is written to the outer adapter's
         * rv_img_Dl, not kept on the holder.
         */
        public class ViewHolder  extends RecyclerView.ViewHolder  {
            TextView showDate;
            TextView save_pdf;
            TextView showDate_bg_rl;
            TextView month_pdf;
            RelativeLayout month_pdf_rl;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);

                rv_img_Dl = (SwipeRecyclerView) itemView.findViewById(R.id.rv_img);
                showDate = (TextView) itemView.findViewById(R.id.showDate);
                showDate_bg_rl = (TextView) itemView.findViewById(R.id.showDate_bg_rl);
                save_pdf = (TextView) itemView.findViewById(R.id.save_pdf);
                month_pdf = (TextView) itemView.findViewById(R.id.month_pdf);
                month_pdf_rl = (RelativeLayout) itemView.findViewById(R.id.month_pdf_rl);

            }

        }

    }

    // 定义接口
    public interface OnItemClickListener {
        /**
         * imgAdapterDl passes the result of getRvImgDlALL, the clicked row's content_TEXT view and
         * the adapter position.
         */
        void onItemClick(RecyclerView recyclerView, View daybarTv, int position);
    }
    /**
     * Pages over fragment instances owned by the caller instead of creating them. Pages are
     * removed outright and keep no saved state.
     */
    public class  MonthlyFragmentAdapter extends FragmentStatePagerAdapter {
        private FragmentManager mFragmentManager;
        private List<Fragment> moodShowFragmentMonthlyList;

        public MonthlyFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            mFragmentManager = fm;
            this.moodShowFragmentMonthlyList = fragments;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            Fragment fragment = (Fragment) object;
            // Replaces the base behaviour with a plain removal, so no page state is saved.
            // commitNowAllowingStateLoss runs the transaction at once and is allowed after the
            // host has saved its state.
            mFragmentManager.beginTransaction().remove(fragment).commitNowAllowingStateLoss();
        }

        @Override
        public int getCount() {
            return moodShowFragmentMonthlyList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return moodShowFragmentMonthlyList.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // Returns the fragment's current index while it is attached and still in the list. For
            // example, a page moved from index 2 to 0 reports 0. Returning POSITION_NONE makes the
            // pager destroy that page on notifyDataSetChanged.
            Fragment fragment = (Fragment) object;
            if (fragment.isAdded()) {
                if (moodShowFragmentMonthlyList.contains(object)) {
                    return moodShowFragmentMonthlyList.indexOf(object);
                } else {
                    return POSITION_NONE;
                }
            } else {
                return POSITION_NONE;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The base class may hand back a different instance than the list holds. In that case
            // the list's own fragment is added to the container at once, so the shown page is
            // always the object in the list.
            Fragment f = (Fragment) super.instantiateItem(container, position);
            Fragment fragment = moodShowFragmentMonthlyList.get(position);
            if (f == fragment) {
                return f;
            }
            mFragmentManager.beginTransaction().add(container.getId(), fragment).commitNowAllowingStateLoss();
            return fragment;
        }

    }
    /**
     * Same paging logic as MonthlyFragmentAdapter, applied to its own fragment list.
     */
    public class  TodoMonthlyFragmentAdapter extends FragmentStatePagerAdapter {
        private FragmentManager mFragmentManager;
        private List<Fragment> fragmentList;

        public TodoMonthlyFragmentAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            mFragmentManager = fm;
            this.fragmentList = fragmentList;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            Fragment fragment = (Fragment) object;
            mFragmentManager.beginTransaction().remove(fragment).commitNowAllowingStateLoss();
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            Fragment fragment = (Fragment) object;
            if (fragment.isAdded()) {
                if (fragmentList.contains(object)) {
                    return fragmentList.indexOf(object);
                } else {
                    return POSITION_NONE;
                }
            } else {
                return POSITION_NONE;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment f = (Fragment) super.instantiateItem(container, position);
            Fragment fragment = fragmentList.get(position);
            if (f == fragment) {
                return f;
            }
            mFragmentManager.beginTransaction().add(container.getId(), fragment).commitNowAllowingStateLoss();
            return fragment;
        }
    }

    /**
     * Values in months are month numbers, not positions. The highlight compares the value with
     * selectedMonth.
     */
    public static class MonthAdapter extends RecyclerView.Adapter<MonthAdapter.ViewHolder> {
        private List<Integer> months;
        private int selectedMonth;
        private int currentMonth;

        /**
         * Static accessor used by the click handler to read the listener at tap time.
         */
        public static OnMonthClickListener getListener(MonthAdapter monthAdapter) {
            return monthAdapter.listener;
        }

        /**
         * Rebinds every row after storing the value.
         */
        public void setCurrentMonth(int currentMonth){
            this.currentMonth=currentMonth;
            notifyDataSetChanged();
        }
        public interface OnMonthClickListener {
            void onMonthClick(int month);
        }

        private OnMonthClickListener listener;

        /**
         * selectedMonth starts at currentMonth, so the current month is highlighted first.
         */
        public MonthAdapter(List<Integer> months, int currentMonth) {
            this.months = months;
            this.currentMonth = currentMonth;
            this.selectedMonth = currentMonth;
        }

        public void setOnMonthClickListener(OnMonthClickListener listener) {
            this.listener = listener;
        }

        /**
         * Only moves the highlight and rebinds. It does not notify the listener.
         */
        public void setSelectedMonth(int month) {
            this.selectedMonth = month;
            notifyDataSetChanged(); // 通知视图更新
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.month_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            int month = months.get(position);
            int[] monthNames = {
                    R.string.January_short,
                    R.string.February_short,
                    R.string.March_short,
                    R.string.April_short,
                    R.string.May_short,
                    R.string.June_short,
                    R.string.July_short,
                    R.string.August_short,
                    R.string.September_short,
                    R.string.October_short,
                    R.string.November_short,
                    R.string.December_short
            };

            // Months 1 to 12 map to index month minus one; for example, 3 gives monthNames[2], the
            // March string. Any other value is shown as plain digits.
            if (month >= 1 && month <= 12) {
                String monthName =holder.itemView.getContext().getString(monthNames[month - 1]) ;
                holder.monthText.setText(monthName);
            } else {
                holder.monthText.setText(String.valueOf(month));
            }
            // Colour and highlight are set on every bind, because recycled holders keep the state
            // of their earlier row.
            holder.monthText.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.bg_black));
            if (month == selectedMonth) {
                holder.monthBackground.setVisibility(View.VISIBLE);
                holder.monthBackground.setBackgroundResource(R.drawable.mood_title_yellow_bg);
            } else {
                // Needed so a recycled holder that was highlighted loses its background.
                holder.monthBackground.setVisibility(View.GONE);
            }

            // The handler captures this row's month but reads the listener only when tapped, so a
            // listener set after binding still gets clicks. It does nothing while no listener is
            // set.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getListener(MonthAdapter.this) != null) {
                        getListener(MonthAdapter.this).onMonthClick(month);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return months.size();
        }

        public static class ViewHolder extends RecyclerView.ViewHolder {
            TextView monthText;
            View monthBackground;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                monthText = itemView.findViewById(R.id.month_text);
                monthBackground = itemView.findViewById(R.id.month_background);
            }
        }
    }

    /**
     * Year picker. It has no selection state and only reports tapped years.
     */
    public static class YearAdapter extends RecyclerView.Adapter<YearAdapter.ViewHolder> {
        private List<Integer> years;

        public static OnYearClickListener getListener(YearAdapter yearAdapter) {
            return yearAdapter.listener;
        }

        public interface OnYearClickListener {
            void onYearClick(int year);
        }

        private OnYearClickListener listener;

        public YearAdapter(List<Integer> years) {
            this.years = years;
        }

        public void setOnYearClickListener(OnYearClickListener listener) {
            this.listener = listener;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.year_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            int year = years.get(position);
            holder.yearText.setText(String.valueOf(year));
            // Captures the row's year. Like MonthAdapter, it reads the listener at tap time and
            // skips the call when none is set.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getListener(YearAdapter.this) != null) {
                        getListener(YearAdapter.this).onYearClick(year);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return years.size();
        }

        public static class ViewHolder extends RecyclerView.ViewHolder {
            TextView yearText;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                yearText = itemView.findViewById(R.id.year_item_text);
            }
        }
    }

    /**
     * Nested adapter over the fragment-wide list filled by showImageItem. As a
     * TreeStateChangeListener it collapses a header's children on close.
     * <p>
     * Binds every row of the list from getMoodDataRecordALLLists into the single img_item_dl
     * layout and switches the visible container by record kind. It also implements
     * TreeStateChangeListener, whose onOpen callback it leaves empty.
     */
    public class imgAdapterDl extends RecyclerView.Adapter<imgAdapterDl.ViewHolder> implements TreeStateChangeListener {
        private OnItemClickListener onItemClickListener;

        // 设置OnItemClickListener的方法
        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }
        @Override
        public void onClose(MoodDataRecordALL remove, int pos){
            // Scrolling on reboundScrollView_pdf is turned off on every close, even when no rows
            // are removed.
            reboundScrollView_pdf.setScroll(false);
            if (remove.getSubTag() == null) {
                int size = 0;
                for (int i = 0; i < getMoodDataRecordALLLists(MoodShowFragment.this).size(); i++) {
                    if(("" + remove.getId()).equals(((MoodDataRecordALL) getMoodDataRecordALLLists(MoodShowFragment.this).get(i)).getMoodreserve4())){
                        size++;
                    }
                }
                int end = getMoodDataRecordALLLists(MoodShowFragment.this).size() - 1;
                if (end > pos) {
                    getMoodDataRecordALLLists(MoodShowFragment.this).subList(pos + 1, pos + 1 + size).clear();
                    //删除该数据后通知子列表数据源发生改变。
                    notifyItemRangeRemoved(pos + 1, end);
                }
            }
        }

        /**
         * Pads to two digits: 7 gives "07" and 12 gives "12".
         */
        private String formatTime(int time){
            if (time < 10){
                return "0" + time;
            }else {
                return String.valueOf(time);
            }
        }

        /**
         * Converts minutes to hours and minutes. For example, 90 gives "1h30m" and 120 gives "2h
         * ", keeping the trailing space.
         */
        private String formatSleepTime(int time){
            int min = time % 60;
            return min == 0 ? (time/60) + "h " : (time/60) + "h" + (min) + "m";
        }

        /**
         * The view argument is ignored and holder.content_TEXT is passed instead. Nothing happens
         * while no listener is set.
         */
        private void handleItemClick(ViewHolder holder, int position, View view) {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(getRvImgDlALL(MoodShowFragment.this), holder.content_TEXT, position);
            }

        }

        @Override
        public int getItemCount() {
            // Counts the fragment-wide list, so the count changes with every showImageItem call,
            // whichever row triggered it.
            return getMoodDataRecordALLLists(MoodShowFragment.this) == null ? 0 : getMoodDataRecordALLLists(MoodShowFragment.this).size();

        }

        @NonNull
        @Override
        public  ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates against the parent so the layout params resolve, but with attachToRoot
            // false, because RecyclerView attaches the item view itself. The activity is used as
            // the context, so the fragment must be attached when holders are created.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.img_item_dl, parent, false);
             ViewHolder holder = new  ViewHolder(view);
            return holder;
        }

        /**
         * The kind checks below are separate if statements, not else-if branches, so each block
         * tests the row on its own. The click lambdas capture the position passed to this bind.
         */
        @Override
        @SuppressLint("NewApi")
        public void onBindViewHolder(@NonNull final  ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

            // The position indexes the fragment's record list directly, so that list must hold at
            // least position + 1 entries, all MoodDataRecordALL. Otherwise get() or the cast
            // throws.
            final MoodDataRecordALL mdt = (MoodDataRecordALL) MoodShowFragment.getMoodDataRecordALLLists(MoodShowFragment.this).get(position);
            //多种显示列表,任务,MOOD，TextDL,PHOTO
            final String s = mdt.getModifytime();

            //MOOD-----------------------------
            if ("MOODTITLE".equals(s)) {
                // Header rows only reveal their title bar. Calling equals on the literal first
                // keeps a null modifytime from throwing.
                holder.task_mood_title_rl.setVisibility(View.VISIBLE);
                holder.task_mood_title.setText(getResources().getString(R.string.mood_title));

            }

            if ("PHOTOTITLE".equals(s)) {
                holder.task_photo_title_rl.setVisibility(View.VISIBLE);
                holder.task_photo_title.setText(getResources().getString(R.string.mood_title));
            }

            if ("TEXTTITLE".equals(s)) {
                holder.task_text_title_rl.setVisibility(View.VISIBLE);
                holder.task_text_title.setText(getResources().getString(R.string.mood_title));
            }

            if ("SLEEPTITLE".equals(s)) {
                holder.task_sleep_title_rl.setVisibility(View.VISIBLE);
                holder.task_sleep_title.setText(getResources().getString(R.string.mood_title));
            }

            // To-do headers are matched with contains, unlike the exact header checks, and carry
            // their own title text after the marker. s is null-checked first because contains,
            // unlike equals on a literal, would throw on null.
            if (s != null && s.contains("TODOTITLE")) {
                holder.task_todo_title_rl.setVisibility(View.VISIBLE);
                String substring = s.substring(9);
                holder.task_todo_title.setText(substring);
            }

            if ("MOOD".equals(s)) {
                String substring = String.valueOf(mdt.getId());
                holder.img_split_MOOD.setVisibility(substring.equals(lastMOOD) ? View.GONE : View.VISIBLE);

                // getMooddescribe must be non-null here because isEmpty is called on it. An empty
                // description hides the text view.
                holder.mooddescribe.setVisibility(mdt.getMooddescribe().isEmpty() ? View.GONE : View.VISIBLE);
                // Only the mood container is shown. Holders are reused for every kind, so the
                // other four containers are hidden explicitly on each bind.
                holder.content.setVisibility(View.VISIBLE);
                holder.content_PHOTO.setVisibility(View.GONE);
                holder.content_TEXT.setVisibility(View.GONE);
                holder.content_TODO.setVisibility(View.GONE);
                holder.content_SLEEP.setVisibility(View.GONE);
                String monthandweek_all = mdt.getMonthandweek();
                // monthandweek holds epoch milliseconds as text, and parseLong throws
                // NumberFormatException on anything non-numeric. The formatted string feeds both
                // the hour label and the shared showDate header.
                String monthandweek = sdfMm.format(Long.parseLong(monthandweek_all));
                holder.monthandweek_TEXT.setText(getUKHour(monthandweek));
                holder.showDate.setText(getUKMonth(monthandweek));
                if (mdt.getMoodimg() != null) {
                    // moodimg holds a drawable resource name, looked up by name in the app
                    // package. getIdentifier yields 0 when no drawable has that name.
                    int imgId = getResources().getIdentifier(mdt.getMoodimg(),
                            "drawable", "com.dalbelia.moodbar");
                    holder.moodimg.setImageResource(imgId);
                }
                // moodreserve3 is shown as the mood's tag line, always in gray75.
                holder.moodTag.setText(mdt.getMoodreserve3());
                holder.moodTag.setTextColor(getActivity().getResources().getColor(R.color.gray75));
                holder.mooddescribe.setText(mdt.getMooddescribe());
                // moodreserve5 sets the description's alignment: "1" is start, "3" is end, and
                // "2", any other value or null keep the centre. TEXT and PHOTO rows repeat the
                // same mapping.
                int gravity = Gravity.CENTER;
                String moodreserve5 = mdt.getMoodreserve5();
                if (moodreserve5 != null) {
                    switch (moodreserve5) {
                        case "1":
                            gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                            break;
                        case "3":
                            gravity = Gravity.END | Gravity.CENTER_VERTICAL;
                            break;
                        case "2":
                        default:
                            gravity = Gravity.CENTER;
                            break;
                    }
                }
                holder.mooddescribe.setGravity(gravity);
                // moodreserve2 serves as the attached image URL. Its presence both shows the card
                // and supplies what Glide loads.
                holder.cardView.setVisibility(mdt.getMoodreserve2() != null ? View.VISIBLE : View.GONE);
                String imageUrl = mdt.getMoodreserve2();
                // Glide is asked for at most 650x650, skips the memory cache and applies
                // RoundTransformation with the value 10. A null URL is passed as an empty string,
                // so img_view_min is still given a request on every bind.
                Glide.with(getActivity())
                        .load(imageUrl != null ? imageUrl : "")
                        .override(650, 650)
                        .skipMemoryCache(true)
                        .transform(new RoundTransformation(getActivity(), 10))
                        .into(holder.img_view_min);
                holder.mooddescribe.setBackgroundColor(getResources().getColor(R.color.png));
                // Each ImgInfoModel carries a float[] whose index 5 is shifted before
                // addStickerView places that sticker inside content. The shift depends on
                // whether an image and a description are present.
                List<ImgInfoModel> models = mdt.getImgInfoModels();
                //贴纸上下偏移
                if (models != null) {
                    for (ImgInfoModel imgInfoModel : models) {
                        float[] info = imgInfoModel.getInfo();
                        float endnu = info[5];
                        // With both an image and text, 20 is added. With neither, 18 is added.
                        // With only one of them, 15 is added. For example, an info[5] of 100
                        // becomes 120 when both are present.
                        if (mdt.getMoodreserve2() != null && !mdt.getMooddescribe().isEmpty()) {
                            info[5] = endnu + 20;
                        } else if (mdt.getMoodreserve2() == null && mdt.getMooddescribe().isEmpty()) {
                            info[5] = endnu + 18;
                        } else {
                            info[5] = endnu + 15;
                        }
                        addStickerView(info, holder.content, imgInfoModel.getImgId());

                    }
                    // moodffheight is the container height as an integer string, and parseInt
                    // throws on anything else. It is adjusted by the same cases: both present adds
                    // 10, neither subtracts 50, image only subtracts 60, text only leaves it
                    // unchanged. So a stored 400 with only an image becomes 340.
                    int height = Integer.parseInt(mdt.getMoodffheight());
                    if (mdt.getMoodreserve2() != null && !mdt.getMooddescribe().isEmpty()) {
                        height = height + 10;
                    } else if (mdt.getMoodreserve2() == null && mdt.getMooddescribe().isEmpty()) {
                        height = height - 50;
                    } else if (mdt.getMoodreserve2() != null && mdt.getMooddescribe().isEmpty()) {
                        height = height - 60;
                    } else if (mdt.getMoodreserve2() == null) {
                        // 无图片有文字：高度不变
                    }
                    // The holder's LP_FW object is changed in place and then passed to addView.
                    ViewGroup.LayoutParams layoutParams = holder.LP_FW;
                    layoutParams.height = height;
                    // The container is removed before it is re-added with the new params, because
                    // addView throws IllegalStateException for a child that already has a parent.
                    // Re-adding also moves content to the end of rl_content_root1_ff's children.
                    holder.rl_content_root1_ff.removeView(holder.content);
                    holder.rl_content_root1_ff.addView(holder.content, layoutParams);
                }

                //文本框点击事件
                holder.mooddescribe.setOnClickListener(v -> {
                    // Taps on the description and on the container are both reported as a tap on
                    // content at the bound position. Nothing happens when no item-click listener
                    // is registered.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(MoodShowFragment.getRvImgDlALL(MoodShowFragment.this), holder.content, position);
                    }
                });

                //content点击事件
                holder.content.setOnClickListener(v -> {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(MoodShowFragment.getRvImgDlALL(MoodShowFragment.this), holder.content, position);
                    }
                });
            }

            //TEXT-----------------------------

            if ("TEXT".equals(mdt.getModifytime())) {
                String substring = String.valueOf(mdt.getId());
                // TEXT rows use the same divider rule as mood rows, but matched against lastTEXT.
                holder.img_split_TEXT.setVisibility(substring.equals(lastTEXT) ? View.GONE : View.VISIBLE);
                holder.content.setVisibility(View.GONE);
                holder.content_PHOTO.setVisibility(View.GONE);
                holder.content_TEXT.setVisibility(View.VISIBLE);
                holder.content_TODO.setVisibility(View.GONE);
                holder.content_SLEEP.setVisibility(View.GONE);
                String monthandweek_all = mdt.getMonthandweek();
                String monthandweek = sdfMm.format(Long.parseLong(monthandweek_all));
                holder.monthandweek_TEXT.setText(getUKHour(monthandweek));
                holder.showDate.setText(getUKMonth(monthandweek));
                // The TEXT description is set without an empty check, so an empty string leaves a
                // blank but visible text view.
                holder.mooddescribe_TEXT.setText(mdt.getMooddescribe());
                int gravity = Gravity.CENTER;
                //根据关键词选择布局
                if (mdt.getMoodreserve5() != null) {
                    switch (mdt.getMoodreserve5()) {
                        case "1":
                            gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                            break;
                        case "3":
                         gravity = Gravity.END | Gravity.CENTER_VERTICAL;
                            break;
                        case "2":
                        default:
                            gravity = Gravity.CENTER;
                            break;
                    }
                }
                holder.mooddescribe_TEXT.setGravity(gravity);
                holder.mooddescribe_TEXT.setBackgroundColor(getResources().getColor(R.color.png));

                if (mdt.getImgInfoModels() != null) {
                    List<ImgInfoModel> models = mdt.getImgInfoModels();

                    for (ImgInfoModel imgInfoModel : models) {
                        float[] info = imgInfoModel.getInfo();
                        float endnu = info[5];
                        // Every TEXT sticker moves by a fixed minus 95, with no image or text
                        // cases. For example, an info[5] of 200 becomes 105.
                        info[5] = endnu - 95;
                        addStickerView(info, holder.content_TEXT, imgInfoModel.getImgId());
                    }
                    // The TEXT container is 100 shorter than the stored height, so a stored 300
                    // gives 200. It is re-added in the same remove-then-add way as the mood
                    // container.
                    int th = Integer.parseInt(mdt.getMoodffheight()) - 100;
                    ViewGroup.LayoutParams layoutParams = holder.LP_FW_TEXT;
                    layoutParams.height = th;
                    holder.rl_content_root1_ff.removeView(holder.content_TEXT);
                    holder.rl_content_root1_ff.addView(holder.content_TEXT, layoutParams);
                }
                //点击事件
                View.OnClickListener listener = view -> handleItemClick(holder, position, view);
                // One listener serves both the text view and its container, forwarding the view,
                // this holder and the bound position to handleItemClick.
                holder.mooddescribe_TEXT.setOnClickListener(listener);
                holder.content_TEXT.setOnClickListener(listener);
            }
            //SLEEP--------------------------

            if ("SLEEP".equals(mdt.getModifytime())) {

                String substring = String.valueOf(mdt.getId());
                // SLEEP rows compare against lastSLEEP for their divider and show only
                // content_SLEEP.
                holder.img_split_SLEEP.setVisibility(substring.equals(lastSLEEP) ? View.GONE : View.VISIBLE);
                holder.content.setVisibility(View.GONE);
                holder.content_PHOTO.setVisibility(View.GONE);
                holder.content_TEXT.setVisibility(View.GONE);
                holder.content_TODO.setVisibility(View.GONE);
                holder.content_SLEEP.setVisibility(View.VISIBLE);
                //日期
                String monthandweek_all = mdt.getMonthandweek();
                String monthandweek = sdfMm.format(Long.parseLong(monthandweek_all));
                // The hour label goes to monthandweek_SLEEP, not the shared monthandweek_TEXT that
                // the other kinds use.
                holder.monthandweek_SLEEP.setText(getUKHour(monthandweek));
                holder.showDate.setText(getUKMonth(monthandweek));

                //小时分钟
                int downHour = Integer.parseInt(mdt.getMoodreserve1());
                // SLEEP rows reuse the reserve fields as clock parts. reserve1 and reserve2 are
                // the down hour and minute, and reserve3 and reserve4 are the up hour and minute.
                // All four must be integer strings or parseInt throws.
                int downMinute = Integer.parseInt(mdt.getMoodreserve2());
                int upHour = Integer.parseInt(mdt.getMoodreserve3());
                int upMinute = Integer.parseInt(mdt.getMoodreserve4());
                // Each part is passed through formatTime before hour and minute are joined with a
                // colon.
                String upHourStr = formatTime(upHour);
                String upMinuteStr = formatTime(upMinute);
                String downHourStr = formatTime(downHour);
                String downMinuteStr = formatTime(downMinute);
                holder.upTime.setText(upHourStr + ":" + upMinuteStr);
                holder.downTime.setText(downHourStr + ":" + downMinuteStr);

                //睡眠时长
                int sleepTime = calculateSleepTime(upHour, upMinute, downHour, downMinute);
                String sleepTimeStr = formatSleepTime(sleepTime);
                holder.total_time.setText(sleepTimeStr);

            }
            //TODO事项显示--------------------------
            if (mdt.getMoodimg() != null && mdt.getMoodimg().contains("TODOCONTENT")) {
                    String tag = mdt.getSubTag();
                    if ("sub".equals(tag)) {
                        holder.sub_mar_TODO.setVisibility(View.VISIBLE);
                    } else {
                        holder.sub_mar_TODO.setVisibility(View.GONE);
                    }
                    String dt = mdt.getMoodreserve2();
                    // moodreserve2 holds "start-end" epoch milliseconds here, and a null value or
                    // "0-0" hides the time label. When both ends format to the same HH:mm, one
                    // time is shown (09:00). Otherwise both are shown (09:00-10:30).
                    if (dt != null && !"0-0".equals(dt)) {
                        holder.content_time_TODO.setVisibility(View.VISIBLE);
                        String[] dateTimeSet = dt.split("-");
                        // Each end uses a new SimpleDateFormat, so it follows the device's default
                        // time zone and locale.
                        String dateTimeSet1 = new SimpleDateFormat("HH:mm").format(Long.parseLong(dateTimeSet[0]));
                        String dateTimeSet2 = new SimpleDateFormat("HH:mm").format(Long.parseLong(dateTimeSet[1]));
                        if (dateTimeSet1.equals(dateTimeSet2)) {
                            holder.content_time_TODO.setText(dateTimeSet1);
                        } else {
                            holder.content_time_TODO.setText(dateTimeSet1 + "-" + dateTimeSet2);
                        }
                    } else {
                        holder.content_time_TODO.setVisibility(View.GONE);
                    }
                    String re = mdt.getRe2();
                    // The repeat icon is shown only when re2 contains "重复".
                    holder.task_repeat_img_TODO.setVisibility(re != null && re.contains("重复") ?
                            View.VISIBLE : View.GONE);
                    holder.content.setVisibility(View.GONE);
                    holder.content_PHOTO.setVisibility(View.GONE);
                    holder.content_TEXT.setVisibility(View.GONE);
                    holder.content_TODO.setVisibility(View.VISIBLE);
                    holder.content_SLEEP.setVisibility(View.GONE);
                    // Icon and text styling is chosen first by taskMode, then by taskStatus for
                    // task, event and reservation. A null taskMode, or a null status in those
                    // three modes, makes the string switch throw NullPointerException.
                    String modif = mdt.getTaskStatus();
                    switch (mdt.getTaskMode()) {
                        case "task":
                            switch (modif) {
                                //任务进行中
                                case "0":
                                    // Status "0" (in progress) exists only for plain tasks. Event
                                    // and reservation modes start at "1".
                                    holder.task_img_item_TODO.setBackgroundResource(R.drawable.task_inprogress);
                                    holder.mooddescribe_TODO.setText(mdt.getMooddescribe());
                                    holder.mooddescribe_TODO.setTextColor(getActivity().getResources().getColor(R.color.main_bottom_bg));
                                    break;
                                //任务未完成
                                case "1":
                                    // Open states ("0" and "1") keep full opacity and
                                    // main_bottom_bg text.
                                    holder.task_img_item_TODO.setBackgroundResource(R.drawable.task_incomplete);
                                    holder.mooddescribe_TODO.setText(mdt.getMooddescribe());
                                    holder.mooddescribe_TODO.setTextColor(getActivity().getResources().getColor(R.color.main_bottom_bg));
                                    break;
                                //任务完成
                                case "2":
                                    // Finished ("2"), cancelled ("3") and forwarded ("4") states
                                    // fade the icon to 30% alpha and turn the text gray75.
                                    holder.mooddescribe_TODO.setText(mdt.getMooddescribe());
                                    holder.task_img_item_TODO.setBackgroundResource(R.drawable.task_complete);
                                    holder.task_img_item_TODO.setAlpha(0.3f);
                                    holder.mooddescribe_TODO.setTextColor(getActivity().getResources().getColor(R.color.gray75));
                                    break;
                                //任务取消
                                case "3":
                                    holder.mooddescribe_TODO.setText(mdt.getMooddescribe());
                                    holder.task_img_item_TODO.setBackgroundResource(R.drawable.task_cancel);
                                    holder.task_img_item_TODO.setAlpha(0.3f);
                                    holder.mooddescribe_TODO.setTextColor(getActivity().getResources().getColor(R.color.gray75));
                                    // Cancelled entries get their strike-through by adding
                                    // STRIKE_THRU_TEXT_FLAG to the paint's flags.
                                    holder.mooddescribe_TODO.setPaintFlags(holder.mooddescribe_TODO.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                    break;
                                //任务转发
                                case "4":
                                    holder.task_img_item_TODO.setBackgroundResource(R.drawable.forward);
                                    holder.mooddescribe_TODO.setText(mdt.getMooddescribe());
                                    holder.task_img_item_TODO.setAlpha(0.3f);
                                    holder.mooddescribe_TODO.setTextColor(getActivity().getResources().getColor(R.color.gray75));
                                    break;

                                default:
                                    break;
                            }
                            break;
                        case "event":
                            switch (modif) {
                                //活动未完成
                                case "1":
                                    // Events use their own icons but the same colour and alpha
                                    // scheme as tasks, from status "1" to "4".
                                    holder.task_img_item_TODO.setBackgroundResource(R.drawable.event_incomplete);
                                    holder.mooddescribe_TODO.setText(mdt.getMooddescribe());
                                    holder.mooddescribe_TODO.setTextColor(getActivity().getResources().getColor(R.color.main_bottom_bg));
                                    break;
                                //活动结束
                                case "2":
                                    holder.mooddescribe_TODO.setText(mdt.getMooddescribe());
                                    holder.task_img_item_TODO.setBackgroundResource(R.drawable.event_complete);
                                    holder.task_img_item_TODO.setAlpha(0.3f);
                                    holder.mooddescribe_TODO.setTextColor(getActivity().getResources().getColor(R.color.gray75));
                                    break;
                                case "3":
                                    holder.mooddescribe_TODO.setText(mdt.getMooddescribe());
                                    holder.task_img_item_TODO.setBackgroundResource(R.drawable.event_cancel);
                                    holder.task_img_item_TODO.setAlpha(0.3f);
                                    holder.mooddescribe_TODO.setTextColor(getActivity().getResources().getColor(R.color.gray75));
                                    holder.mooddescribe_TODO.setPaintFlags(holder.mooddescribe_TODO.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                    break;
                                //活动转发图片
                                case "4":
                                    holder.task_img_item_TODO.setBackgroundResource(R.drawable.forward);
                                    holder.mooddescribe_TODO.setText(mdt.getMooddescribe());
                                    holder.task_img_item_TODO.setAlpha(0.3f);
                                    holder.mooddescribe_TODO.setTextColor(getActivity().getResources().getColor(R.color.gray75));
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case "reservation":
                            switch (modif) {
                                //预约未完成
                                case "1":
                                    // Reservations follow the event pattern with appointment
                                    // icons.
                                    holder.task_img_item_TODO.setBackgroundResource(R.drawable.appointment_incomplete);
                                    holder.mooddescribe_TODO.setText(mdt.getMooddescribe());
                                    holder.mooddescribe_TODO.setTextColor(getActivity().getResources().getColor(R.color.main_bottom_bg));
                                    break;
                                // 预约结束
                                case "2":
                                    holder.mooddescribe_TODO.setText(mdt.getMooddescribe());
                                    holder.task_img_item_TODO.setBackgroundResource(R.drawable.appointment_complete);
                                    holder.task_img_item_TODO.setAlpha(0.3f);
                                    holder.mooddescribe_TODO.setTextColor(getActivity().getResources().getColor(R.color.gray75));
                                    break;
                                case "3":
                                    holder.mooddescribe_TODO.setText(mdt.getMooddescribe());
                                    holder.task_img_item_TODO.setBackgroundResource(R.drawable.appointment_cancel);
                                    holder.task_img_item_TODO.setAlpha(0.3f);
                                    holder.mooddescribe_TODO.setTextColor(getActivity().getResources().getColor(R.color.gray75));
                                    holder.mooddescribe_TODO.setPaintFlags(holder.mooddescribe_TODO.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                    break;
                                case "4":
                                    holder.task_img_item_TODO.setBackgroundResource(R.drawable.forward);
                                    holder.mooddescribe_TODO.setText(mdt.getMooddescribe());
                                    holder.task_img_item_TODO.setAlpha(0.3f);
                                    holder.mooddescribe_TODO.setTextColor(getActivity().getResources().getColor(R.color.gray75));
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case "note":
                            // Notes ignore taskStatus entirely and get the note icon with
                            // main_bottom_bg text.
                            holder.mooddescribe_TODO.setText(mdt.getMooddescribe());
                            holder.task_img_item_TODO.setBackgroundResource(R.drawable.note);
                            holder.mooddescribe_TODO.setTextColor(getActivity().getResources().getColor(R.color.main_bottom_bg));
                            break;
                        default:
                            break;
                    }

            }
            //PHOTO-----------------------------
            if ("PHOTO".equals(mdt.getModifytime())) {
                String photoFormatter = String.valueOf(mdt.getId());
                // PHOTO rows compare against lastPHOTO for their divider and show only
                // content_PHOTO.
                holder.img_split_PHOTO.setVisibility(photoFormatter.equals(lastPHOTO) ? View.GONE : View.VISIBLE);
                holder.content.setVisibility(View.GONE);
                holder.content_PHOTO.setVisibility(View.VISIBLE);
                holder.content_TEXT.setVisibility(View.GONE);
                holder.content_TODO.setVisibility(View.GONE);
                holder.content_SLEEP.setVisibility(View.GONE);
                String monthandweek_all = mdt.getMonthandweek();
                String monthandweek = sdfMm.format(Long.parseLong(monthandweek_all));
                holder.monthandweek_TEXT.setText(getUKHour(monthandweek));
                holder.showDate.setText(getUKMonth(monthandweek));
                int gravity = Gravity.CENTER;
                //根据关键词选择布局
                if (mdt.getMoodreserve5() != null) {
                    switch (mdt.getMoodreserve5()) {
                        case "1":
                            gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                            break;
                        case "3":
                            gravity = Gravity.END | Gravity.CENTER_VERTICAL;
                            break;
                        case "2":
                        default:
                            gravity = Gravity.CENTER;
                            break;
                    }
                }
                holder.mooddescribe_PHOTO.setGravity(gravity);
                // As in mood rows, moodreserve2 is the image URL. It drives both the card's
                // visibility and the Glide request into img_view_min_PHOTO.
                holder.cardView_PHOTO.setVisibility(mdt.getMoodreserve2() != null ? View.VISIBLE : View.GONE);
                Glide.with(getActivity())
                        .load(mdt.getMoodreserve2() != null ? mdt.getMoodreserve2() : "")
                        .override(650, 650)
                        .skipMemoryCache(true)
                        .transform(new RoundTransformation(getActivity(), 10))
                        .into(holder.img_view_min_PHOTO);
                holder.mooddescribe_PHOTO.setBackgroundColor(getResources().getColor(R.color.png));
                // getMooddescribe must be non-null. When it is empty, the caption is hidden and
                // its text is left as it was.
                if (mdt.getMooddescribe().isEmpty()) {
                    holder.mooddescribe_PHOTO.setVisibility(View.GONE);
                } else {
                    holder.mooddescribe_PHOTO.setVisibility(View.VISIBLE);
                    holder.mooddescribe_PHOTO.setText(mdt.getMooddescribe());
                }
                if (mdt.getImgInfoModels() != null) {
                    // The photo height grows by 100 only when a caption exists, so a stored 300
                    // becomes 400. Unlike the mood branch, the container is re-added before the
                    // stickers are placed.
                    int height = Integer.parseInt(mdt.getMoodffheight());
                    if (!mdt.getMooddescribe().isEmpty()) {
                        height = height + 100;
                    }
                    ViewGroup.LayoutParams layoutParams = holder.LP_FW_PHOTO;
                    layoutParams.height = height;
                    holder.rl_content_root1_ff.removeView(holder.content_PHOTO);
                    holder.rl_content_root1_ff.addView(holder.content_PHOTO, layoutParams);
                    List<ImgInfoModel> models = mdt.getImgInfoModels();
                    for (ImgInfoModel imgInfoModel : models) {
                        float[] info = imgInfoModel.getInfo();
                        float endnum = info[5];
                        // Every PHOTO sticker moves by a fixed minus 137. For example, an info[5]
                        // of 300 becomes 163.
                        info[5] = endnum - 137;
                        addStickerView(info, holder.content_PHOTO, imgInfoModel.getImgId());
                    }
                }

            }

        }

        /**
         * Returns the minutes from the down time to the up time on a 24-hour clock, allowing at
         * most one midnight crossing. Equal times give 0.
         */
        private int calculateSleepTime(int upHour, int upMinute, int downHour, int downMinute) {
            int upTotalMinute = upHour * 60 + upMinute;
            int downTotalMinute = downHour * 60 + downMinute;

            // With down at 01:00 (60) and up at 08:00 (480), the result is 420 directly. With down
            // at 23:30 (1410) and up at 07:15 (435), up is smaller, so 1440 is added: 1875 - 1410
            // = 465 minutes.
            if (upTotalMinute >= downTotalMinute) {
                return upTotalMinute - downTotalMinute;
            } else {
                upTotalMinute += 24 * 60; // 加上24小时
                return upTotalMinute - downTotalMinute;
            }
        }

        /**
         * TreeStateChangeListener's callback is accepted but does nothing in this adapter.
         */
        @Override
        public void onOpen(MoodDataRecordALL bean, int position) {

        }

		/**
		 * Caches every view of all card layouts once at construction, so binding never has to
		 * repeat findViewById. As an inner class it also keeps a reference to its adapter
		 * instance.
		 */
		public class ViewHolder extends RecyclerView.ViewHolder {

			/**
			 * Public so code outside the holder can reach the root container found under
			 * R.id.theme_rl.
			 */
			public RelativeLayout rl_content_root1_ff;
			/**
			 * Created with MATCH_PARENT in both directions. Each holder owns its own instance, so
			 * applying it to one view never shares a params object with another holder's view.
			 */
			RelativeLayout.LayoutParams LP_FW; //我们要使用LayoutParams这个LP_FW来动态从新布局。

			/*------------------------------------------------------CARDVIEW_MOOD);---------------------------------------------------------------------------------------------*/
			ImageView moodimg; //心情的图片
			TextView monthandweek;//几号与星期

			TextView mooddescribe;//左边后面那个心情说明

			RelativeLayout  content;//卡片view

			ImageView img_view_min;//卡片上面的背景图片
			TextView showDate;//上午下午
			TextView moodTag;//今天的心情
			/**
			 * Shadow-drawing container from the ShadowLayout library that wraps the mood card.
			 */
			ShadowLayout cardView;

			ImageView img_split_MOOD;//分割线

			/*------------------------------------------------------CARDVIEW_TEXT);-------------------------------------------------------------------------------------------------*/
			TextView monthandweek_TEXT;//几号与星期
			TextView mooddescribe_TEXT;//心情说明

			RelativeLayout content_TEXT;//卡片view
			TextView img_split_TEXT;//分割线
			RelativeLayout newSingleRL_TEXT;
			RelativeLayout.LayoutParams LP_FW_TEXT; //我们要使用LayoutParams这个LP_FW来动态从新布局

			/*------------------------------------------------------CARDVIEW_PHOTO);-------------------------------------------------------------------------------------------------*/
			TextView monthandweek_PHOTO;//几号与星期
			TextView mooddescribe_PHOTO;//心情说明

			RelativeLayout content_PHOTO;//卡片view

			ImageView img_view_min_PHOTO;//卡片上面的背景图片

			ShadowLayout cardView_PHOTO;
			ImageView img_split_PHOTO;//分割线
			RelativeLayout newSingleRL_PHOTO;
			RelativeLayout.LayoutParams LP_FW_PHOTO; //我们要使用LayoutParams这个LP_FW来动态从新布局

			/*------------------------------------------------------CARDVIEW_SLEEP);-------------------------------------------------------------------------------------------*/
			TextView monthandweek_SLEEP;
			RelativeLayout content_SLEEP;
			TextView downTime;
			TextView upTime;
			TextView total_time;
			TextView img_split_SLEEP;
			RelativeLayout.LayoutParams LP_FW_SLEEP; //我们要使用LayoutParams这个LP_FW来动态从新布局

			/*------------------------------------------------------CARDVIEW_TODO);-------------------------------------------------------------------------------------------*/
			ImageView task_img_item_TODO;
			TextView monthandweek_TODO;//几号与星期
			TextView mooddescribe_TODO;//心情说明
			public RelativeLayout content_TODO;

			TextView sub_mar_TODO;//主体
			TextView content_time_TODO;//时间

			ImageView task_repeat_img_TODO;//至于重复

			RelativeLayout.LayoutParams LP_FW_TODO; //我们要使用LayoutParams这个LP_FW来动态从新布局

			/*------------------------------------------------------fragment_show_item_title--------------------------------------------------------------------------*/
			TextView task_mood_title;//任务总标题
			TextView task_todo_title;//任务总标题
			TextView task_text_title;//任务总标题
			TextView task_sleep_title;//任务总标题
			TextView task_photo_title;//任务总标题
			RelativeLayout task_mood_title_rl;//任务总标题
			RelativeLayout task_todo_title_rl;//任务总标题
			RelativeLayout task_text_title_rl;//任务总标题
			RelativeLayout task_sleep_title_rl;//任务总标题
			RelativeLayout task_photo_title_rl;//任务总标题

			/**
			 * Android's findViewById returns null for an id that this row's view tree does not
			 * contain. After construction, only the fields of card kinds actually present in the
			 * inflated layout are non-null. Each cast must match the widget type declared in the
			 * layout, or construction throws ClassCastException.
			 */
			public ViewHolder(View view) {
				super(view);

				rl_content_root1_ff = (RelativeLayout) view.findViewById(R.id.theme_rl);
				// LinearLayout.LayoutParams.MATCH_PARENT is the constant inherited from
				// ViewGroup.LayoutParams, so using it for a RelativeLayout params object gives the
				// same value.
				LP_FW = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

				/*---------------------------------------------------------//CARDVIEW_MOOD_START-----------------------------------------------------------------*/
				moodimg = (ImageView) view.findViewById(R.id.moodimg);
				monthandweek = (TextView) view.findViewById(R.id.monthandweek);
				mooddescribe = (TextView) view.findViewById(R.id.mooddescribe);
				content = (RelativeLayout) view.findViewById(R.id.content);
				img_view_min = (ImageView) view.findViewById(R.id.img_view_min);
				showDate = (TextView) view.findViewById(R.id.showDate);
				moodTag = (TextView) view.findViewById(R.id.moodTag);
				cardView = (ShadowLayout) view.findViewById(R.id.cardView);
				img_split_MOOD = (ImageView) view.findViewById(R.id.img_split_MOOD);
				/*---------------------------------------------------------//CARDVIEW_MOOD_END-----------------------------------------------------------------*/

				/*---------------------------------------------------------//CARDVIEW_TEXT_START-----------------------------------------------------------------*/
				monthandweek_TEXT = (TextView) view.findViewById(R.id.monthandweek_TEXT);
				mooddescribe_TEXT = (TextView) view.findViewById(R.id.mooddescribe_TEXT);
				content_TEXT = (RelativeLayout) view.findViewById(R.id.content_TEXT);
				// Cast to TextView here, while the mood and photo split lines are ImageViews. The
				// layout must declare this id as a TextView or a subclass of it, or the cast
				// fails.
				img_split_TEXT = (TextView) view.findViewById(R.id.img_split_TEXT);
				// An alias, not a new view: layout changes made through newSingleRL_TEXT act on
				// the same content_TEXT container.
				newSingleRL_TEXT = content_TEXT;
				LP_FW_TEXT = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				/*---------------------------------------------------------//CARDVIEW_TEXT_END-----------------------------------------------------------------*/

				/*---------------------------------------------------------//CARDVIEW_PHOTO_START-----------------------------------------------------------------*/
				monthandweek_PHOTO = (TextView) view.findViewById(R.id.monthandweek_PHOTO);
				mooddescribe_PHOTO = (TextView) view.findViewById(R.id.mooddescribe_PHOTO);
				content_PHOTO = (RelativeLayout) view.findViewById(R.id.content_PHOTO);
				img_view_min_PHOTO = (ImageView) view.findViewById(R.id.img_view_min_PHOTO);
				cardView_PHOTO = (ShadowLayout) view.findViewById(R.id.cardView_PHOTO);
				img_split_PHOTO = (ImageView) view.findViewById(R.id.img_split_PHOTO);
				// Same aliasing as for the text card, so newSingleRL_PHOTO and content_PHOTO
				// always refer to one container.
				newSingleRL_PHOTO = content_PHOTO;
				LP_FW_PHOTO = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				/*---------------------------------------------------------//CARDVIEW_PHOTO_END-----------------------------------------------------------------*/

				/*---------------------------------------------------------//CARDVIEW_SLEEP_START-----------------------------------------------------------------*/
				monthandweek_SLEEP = (TextView) view.findViewById(R.id.monthandweek_SLEEP);
				content_SLEEP = (RelativeLayout) view.findViewById(R.id.content_SLEEP);
				downTime = (TextView) view.findViewById(R.id.downTime);
				upTime = (TextView) view.findViewById(R.id.upTime);
				total_time = (TextView) view.findViewById(R.id.total_time);
				// Like the text card's split line, the sleep split line is looked up as a TextView
				// and carries the same type requirement on the layout.
				img_split_SLEEP = (TextView) view.findViewById(R.id.img_split_SLEEP);

				// The sleep card gets its own params object but no alias field, so its container
				// is reached only through content_SLEEP.
				LP_FW_SLEEP = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				/*---------------------------------------------------------//CARDVIEW_SLEEP_END-----------------------------------------------------------------*/

				/*---------------------------------------------------------//CARDVIEW_TODO_START-----------------------------------------------------------------*/
				task_img_item_TODO = (ImageView) view.findViewById(R.id.task_img_item_TODO);
				monthandweek_TODO = (TextView) view.findViewById(R.id.monthandweek_TODO);
				mooddescribe_TODO = (TextView) view.findViewById(R.id.mooddescribe_TODO);
				// Public, like the root container, so the to-do card container can be reached from
				// outside the holder.
				content_TODO = (RelativeLayout) view.findViewById(R.id.content_TODO);

				sub_mar_TODO = (TextView) view.findViewById(R.id.sub_mar_TODO);
				content_time_TODO = (TextView) view.findViewById(R.id.content_time_TODO);
				task_repeat_img_TODO = (ImageView) view.findViewById(R.id.task_repeat_img_TODO);

				// The to-do card's params object is separate from the other four, so changing its
				// margins or rules leaves the other card kinds untouched.
				LP_FW_TODO = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				/*---------------------------------------------------------//CARDVIEW_TODO_END-----------------------------------------------------------------*/

				/*---------------------------------------------------------//TITLE_START-----------------------------------------------------------------*/
				task_mood_title = (TextView) view.findViewById(R.id.task_mood_title);
				task_todo_title = (TextView) view.findViewById(R.id.task_todo_title);
				task_text_title = (TextView) view.findViewById(R.id.task_text_title);
				task_sleep_title = (TextView) view.findViewById(R.id.task_sleep_title);
				task_photo_title = (TextView) view.findViewById(R.id.task_photo_title);
				task_mood_title_rl = (RelativeLayout) view.findViewById(R.id.task_mood_title_rl);
				task_todo_title_rl = (RelativeLayout) view.findViewById(R.id.task_todo_title_rl);
				task_text_title_rl = (RelativeLayout) view.findViewById(R.id.task_text_title_rl);
				task_sleep_title_rl = (RelativeLayout) view.findViewById(R.id.task_sleep_title_rl);
				task_photo_title_rl = (RelativeLayout) view.findViewById(R.id.task_photo_title_rl);
				/*---------------------------------------------------------//TITLE_END-----------------------------------------------------------------*/
			}
		}
    }
}
