/*
 * Drives the mood calendar screen's monthly, weekly and daily views and turns one of them into a
 * shareable PDF. Sticky EventBus messages (strings) pick the work: drop the cached calendar data
 * and reload it, rebuild the calendar, restore the screen, or export a PDF. The month header,
 * weekly header and TODAY button all read the shared currentYear/currentMonth fields and the
 * yyyy-MM-dd date strings. getMonthFullDayCa builds the full grid of dates for a month, padding it
 * with days from the previous and next months. onCreate must run first, because it sets sp,
 * moodDao, parentActivity, the date strings and the loading dialog that the other methods use.
 */
package com.dalbelia.moodbar.fragment;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.activity.MainActivity;
import com.dalbelia.moodbar.dao.AppDataBase;
import com.dalbelia.moodbar.dao.MoodDao;
import com.dalbelia.moodbar.model.MoodDataRecordALL;
import com.dalbelia.moodbar.model.MoodNoticeEvent;
import com.dalbelia.moodbar.model.RepeatDataRecord;
import com.dalbelia.moodbar.model.TodoDataRecord;
import com.dalbelia.moodbar.test.ReboundScrollView;
import com.dalbelia.moodbar.utils.LoadingDialog;
import com.dalbelia.moodbar.utils.SharedPreferencesUtil;
import com.dalbelia.moodbar.widget.YearDatePicker;
import com.yanzhenjie.permission.FileProvider;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MoodShowFragment extends Fragment {
    /**
     * Target of the PDF export; loadUI assigns it just before writing and reads it again when
     * building the share URI.
     */
    File file;
    /**
     * Display mode label; getMoodNoticeImg resets it to this value when it rebuilds the calendar.
     */
    String viewMode = "单行视图";
    MonthAdapter monthAdapter;
    ViewPager mViewPagerWeekly;
    WeeklyFragmentAdapter mAdapterWeekly;
    List<Fragment> moodShowFragmentWeeklyList = new ArrayList<>();
    MainActivity parentActivity;
    MoodDao moodDao;
    ViewPager mViewPagerDaily;
    View nav_ca;
    protected SharedPreferencesUtil sp;
    LoadingDialog loadingDialog;
    TextView yearTextMonthly, viewTodayMonthly;
    String dateIndexMonthly, dateIndexWeekly, dateIndex, selectImg;
    imgAdapterDlALl imgAdapterDlALl;
    ReboundScrollView reboundScrollView_pdf;
    boolean print_pdf;
    private View viewContent;
    private RecyclerView rv_img_dlALL;
    SimpleDateFormat sdfMm;
    /**
     * True when the display format is 0; onActivityResult applies it to every weekly page, and
     * other classes can set it through setEightGridMode.
     */
    private boolean isEightGridMode = false; // 默认为四格模式
    /**
     * Year and 1-based month (January is 1) of the month being shown; updateTodayButtonVisibility
     * compares them with the real date.
     */
    int currentYear = Calendar.getInstance().get(Calendar.YEAR);
    int currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
    /**
     * Offset loaded from preferences in onCreate; getMonthFullDayCa adds it to the weekday of the
     * 1st to get the number of leading days.
     */
    int setWeek = 0;

    // 本地缓存，避免重复查询数据库
    private HashSet<String> cachedDateCaList = null;
    /**
     * These caches are always cleared together, with lastCalendarMonth reset to empty, whenever an
     * update or add event arrives, so the next load goes to the database.
     */
    private HashSet<String> cachedCcLor = null;
    private String cachedDateIndex = null;
    /**
     * Shared parser and formatter for yyyy-MM-dd strings, used by the month-swipe handler and
     * getMonthFullDayCa.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private String lastCalendarMonth = "";
    private List<Calender> cachedCalendarList = null;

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
                invokeScrollToPosition(MoodShowFragment.this);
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
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            int displayFormat = data != null && data.hasExtra("weekly_display_format")
                    ? data.getIntExtra("weekly_display_format", 0) : sp.getWeeklyDisplayFormat();
            isEightGridMode = displayFormat == 0;
            if (mViewPagerWeekly != null && mAdapterWeekly != null) {
                // Pushes the chosen mode to every weekly page: eight-grid mode is enforced with
                // ensureEightGridMode, and any other format calls toggleEightGridMode.
                for (Fragment fragment : moodShowFragmentWeeklyList) {
                    if (fragment instanceof ScheduleFragmentWeekly) {
                        if (isEightGridMode) {
                            ((ScheduleFragmentWeekly) fragment).ensureEightGridMode();
                        } else {
                            ((ScheduleFragmentWeekly) fragment).toggleEightGridMode();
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
        // setWeek is read once here, so a later change to the preference only reaches
        // getMonthFullDayCa after the fragment is created again.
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
}
