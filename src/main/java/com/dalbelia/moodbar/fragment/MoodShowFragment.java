/*
 * Holds the state of a fragment that shows mood data in daily, weekly and monthly layouts: view
 * references, pagers with their adapters, fragment lists, date index strings, view-mode strings
 * and cached date sets. The only behavior shown is a Handler that, when any message arrives,
 * closes the loading dialog, hides the PDF scroll view and makes the week list, calendar list,
 * daily pager and calendar navigation visible. The Handler touches those view fields directly, so
 * they must all be assigned before a message is sent to it, or handleMessage throws a
 * NullPointerException.
 */
package com.dalbelia.moodbar.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.dalbelia.moodbar.activity.MainActivity;
import com.dalbelia.moodbar.dao.MoodDao;
import com.dalbelia.moodbar.model.TESTCLASS;
import com.dalbelia.moodbar.test.ReboundScrollView;
import com.dalbelia.moodbar.test.StickerViewShow;
import com.dalbelia.moodbar.utils.LoadingDialog;
import com.dalbelia.moodbar.utils.SharedPreferencesUtil;
import com.dalbelia.moodbar.widget.YearDatePicker;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

public class MoodShowFragment extends Fragment {

    // PDF导出相关
    boolean print_pdf;
    ReboundScrollView reboundScrollView_pdf;
    File file;

    List<TESTCLASS> testclassList = new ArrayList<>();
    RelativeLayout dailyLayout;
    RelativeLayout weeklyLayout;
    RelativeLayout monthlyLayout;

    private YearDatePicker dailyDatePicker;
    private YearDatePicker weeklyDatePicker;

    String dateIndex;
    String dateIndexWeekly;
    String dateIndexMonthly;

    TextView yearTextMonthly;
    TextView viewTodayMonthly;

    protected SharedPreferencesUtil sp;

    MainActivity parentActivity;

    LoadingDialog loadingDialog;
    // caAdapter
    RecyclerView calendar_rv;
    List<String> dateCaList = new ArrayList<>();
    private caAdapter caadapter;

    RecyclerView week_rv;

    TextView titleDateDaily;

    // 日视图TAG
    ImageView tvDaily;
    // 星期视图TAG
    ImageView tvWeekly;
    // 月视图TAG
    ImageView tvMonthly;

    // 日历视图adapter
    MonthAdapter monthAdapter;

    /**
     * 是否处于八宫格视图模式
     */
    private boolean isEightGridMode = false;

    // MoodBar列表适配器
    imgAdapterDl adapterDl;
    // 预览图列表适配器
    imgAdapterDlALl imgAdapterDlALl;
    MoodDao moodDao;

    boolean stopMoothStatus;
    private RecyclerView rv_img_dlALL;

    AlertDialog dialog;

    // 选定图片包名
    String selectImg;

    View nav_ca;

    String lastMOOD;
    String lastTEXT;
    String lastPHOTO;
    String lastSLEEP;
    int lastPosition;

    ViewPager mViewPagerDaily;

    SimpleDateFormat sdfMm;

    /**
     * Typed as Fragment rather than a concrete subclass, so any Fragment can be held for the
     * monthly to-do pager.
     */
    List<Fragment> moodShowFragmentMonthlyListTodo = new ArrayList<>();
    List<MoodShowFragmentSimple> moodShowFragmentSimpleList = new ArrayList<>();

    List<Fragment> moodShowFragmentWeeklyList = new ArrayList<>();
    private static final int REQUEST_CODE_WEEKLY_THEME = 1001;

    // 周视图计划
    WeeklyFragmentAdapter mAdapterWeeklyPlan;
    ViewPager mViewPagerWeeklyPlan;

    List<Fragment> moodShowFragmentWeeklyPlanList = new ArrayList<>();

    WeeklyFragmentAdapter mAdapterWeekly;
    ViewPager mViewPagerWeekly;

    List<Fragment> moodShowFragmentMonthlyList = new ArrayList<>();

    MonthlyFragmentAdapter mAdapterMonthly;
    ViewPager mViewPagerMonthly;

    TodoMonthlyFragmentAdapter mAdapterMonthlyTodo;
    ViewPager mViewPagerMonthlyTodo;

    HomeFragmentVPFragmentAdapter mAdapterDaily;

    private static final long LOAD_THROTTLE_MS = 500; // 加载节流时间间隔：500ms
    private static final long MONTH_SWITCH_THROTTLE_MS = 300; // 月份切换节流时间间隔：300ms
    private static final long PERIOD_SWITCH_THROTTLE_MS = 300; // 周期切换节流时间间隔：300ms
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    ImageView img;

    /**
     * 视图模式
     */
    String viewMode = "单行视图";

    int putTime=90;
    // 当前周期标识
    String currentPeriod = "";

    private View viewContent;
    boolean stopMoothStatusWeekly;
    boolean stopMoothStatusMonthly;

    private ArrayList<View> mViews; // 保存所有模板的View
    private StickerViewShow mCurrentView; // 当前使用模板的View
    // 周视图当前模式
    String weeklyViewState = "tasks";

    // 月视图当前模式
    String monthlyViewState = "tasks";

    /**
     * Each initializer calls Calendar.getInstance() separately, so both values are taken when the
     * fragment object is constructed and are not refreshed later by this code.
     */
    int currentYear = Calendar.getInstance().get(Calendar.YEAR);
    /**
     * Calendar.MONTH is zero-based, so one is added for a 1-to-12 month: January gives 0 + 1 = 1
     * and December gives 11 + 1 = 12.
     */
    int currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;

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

    int setWeek = 0;
    /**
     * The reference is final, but the list contents can still be cleared and refilled.
     */
    private final List<Calender> calenderList = new ArrayList<>();
    /**
     * The three caches start as null, so any code that reads them has to handle the not-yet-filled
     * case before dereferencing.
     */
    private HashSet<String> cachedDateCaList = null;
    private HashSet<String> cachedCcLor = null;
    private String cachedDateIndex = null;


}
