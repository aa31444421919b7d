/*
 * Lets the user pick the font and background for a to-do home-screen widget, preview today's
 * to-dos with that style, and save the choice into a JSON widget list kept in preferences.
 * onCreate loads today's to-do list by weekday slot, fills the shared font list if it is empty,
 * and then either edits an existing widget (when the stored widget flag holds JSON) or starts a
 * new one with default dot background and font 0. Style pages in a ViewPager2 write the choice to
 * preferences and post WidgetNoticeEvent messages, which getWidgetNoticeImg uses to restyle the
 * preview. Saving first requires the auto-start consent dialog, then saveWidget updates or appends
 * the widget entry and finishes.
 */
package com.dalbelia.moodbar.moodactivity;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSON;
import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.activity.BaseActivity;
import com.dalbelia.moodbar.activity.MainActivity;
import com.dalbelia.moodbar.adapter.MyListAdapter;
import com.dalbelia.moodbar.model.DayNightInfoModel;
import com.dalbelia.moodbar.model.DayNightInfoModelFonts;
import com.dalbelia.moodbar.model.TodoDataRecord;
import com.dalbelia.moodbar.model.WidgetAdEvent;
import com.dalbelia.moodbar.model.WidgetModel;
import com.dalbelia.moodbar.model.WidgetNoticeEvent;
import com.dalbelia.moodbar.test.HorizontalVpAdapter;
import com.dalbelia.moodbar.utils.AutoStartPermissionManager;
import com.dalbelia.moodbar.utils.ProjectApplication;
import com.dalbelia.moodbar.utils.SharedPreferencesUtil;

import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WidgetDetialActivityNEWUP extends BaseActivity {

    public ListView wl;//待办事项列表
    public TextView fontsTab;
    public TextView backgroundTab;
    /**
     * Today's to-dos, replaced in onCreate by the list parsed for the current weekday and sorted
     * by creation time; its size is shown on the count label.
     */
    public List<TodoDataRecord> todoRecords = new ArrayList<TodoDataRecord>();
    public TextView saveButton;
    public MyListAdapter adapter;
    /**
     * Read from the "widgetTrumpetMode" extra, default 0; saveWidget stores it as the image id of
     * a newly appended widget.
     */
    public int tm;
    /**
     * The stored widget flag with "" appended, so a null flag becomes "null". A length above 5
     * means an existing widget is being edited; onCreate and saveWidget both branch on it.
     */
    public String lastJson;
    /**
     * Background thumbnails for the style pager; position i (0 to 6) matches background id i,
     * which is also how the corner drawable is picked.
     */
    public List<DayNightInfoModel> items = new ArrayList<>();
    /**
     * Drawable applied to the preview list container; 0 until a background id from 0 to 6 selects
     * one, and setBackgroundResource(0) clears the background.
     */
    public int cornerImage = 0;
    public SharedPreferencesUtil sharedPreferencesUtil;

    // 触发保存（供保存按钮点击调用）
    public static void triggerSave(WidgetDetialActivityNEWUP activity) {
        activity.checkAutoStartAndSave();
    }

    /**
     * Receives style change messages on the main thread; sticky means EventBus also hands it the
     * latest sticky WidgetNoticeEvent when register is called. Only "widgetFONTS" and
     * "widgetBACKGROUNDS" are acted on; any other message is only logged.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getWidgetNoticeImg(WidgetNoticeEvent eventImg) {
        Log.i("NetworkRequestAsyncTask", "View3232ed " + eventImg.getExchangeEventMsg());
        if (eventImg.getExchangeEventMsg().equals("widgetFONTS")) {//字体
            TextView textView = findViewById(R.id.date_uk);
            // UK locale makes EEE a three-letter English day name, so the last three characters of
            // the text are always that name.
            SimpleDateFormat sdf = new SimpleDateFormat("M.d EEE", Locale.UK);
            String time = sdf.format(new Date());
            SpannableString ss = new SpannableString(time);
            AbsoluteSizeSpan span = new AbsoluteSizeSpan(12, true);
            // Shrinks only the trailing day name to 12dp; the month.day part keeps the view's own
            // size.
            ss.setSpan(span, time.length() - 3, time.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // An empty stored font means index 0; otherwise the stored string must parse to a
            // valid index into the typeface list, or parseInt or get throws.
            Typeface fontToSet = sharedPreferencesUtil.getWidgetFont().isEmpty() ? ProjectApplication.typefaces.get(0) : ProjectApplication.typefaces.get(Integer.parseInt(sharedPreferencesUtil.getWidgetFont()));
            textView.setTypeface(fontToSet);
            textView.setText(ss);
            TextView tv = findViewById(R.id.button_refresh);
            tv.setTypeface(fontToSet);
            // The count label is blank for no to-dos rather than "0".
            tv.setText(todoRecords.isEmpty() ? "" : String.valueOf(todoRecords.size()));
            // Setting the same adapter again makes the list rebuild its rows, so they pick up the
            // newly stored font.
            wl.setAdapter(adapter);
            Log.d("NetworkRequestAsyncTask", "ViewPager onPageSelected " + eventImg.getExchangeEventMsg());
        }
        if (eventImg.getExchangeEventMsg().equals("widgetBACKGROUNDS")) {//背景
            // Ids 0 to 6 each map to one corner drawable; any other id leaves cornerImage as it
            // was, so the old background stays.
            switch (sharedPreferencesUtil.getBackgroundId()) {//样式 2 线格 3点格 5草莓 6向日葵
                case 0:
                    this.cornerImage = R.drawable.widget_bg_paper_small_corner;
                    break;
                case 1:
                    this.cornerImage = R.drawable.widget_bg_grid_small_corner;
                    break;
                case 2:
                    this.cornerImage = R.drawable.widget_bg_grid_blue_small_corner;
                    break;
                case 3:
                    this.cornerImage = R.drawable.widget_bg_dot_small_corner;
                    break;
                case 4:
                    this.cornerImage = R.drawable.widget_bg_orange_small_corner;
                    break;
                case 5:
                    this.cornerImage = R.drawable.widget_bg_strawberry_small_corner;
                    break;
                case 6:
                    this.cornerImage = R.drawable.widget_bg_sunflower_small_corner;
                    break;
            }
            RelativeLayout rl = findViewById(R.id.listview_rl);
            rl.setBackgroundResource(cornerImage);
        }
    }

    /**
     * The launching intent, kept so the extras can be read after onCreate.
     */
    public Intent intent;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widget_detial);
        // The isRegistered check avoids EventBus rejecting a second registration of the same
        // subscriber.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        sharedPreferencesUtil = SharedPreferencesUtil.getInstance(this);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            // #00000000 is fully transparent ARGB, so the action bars show the screen behind them.
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
            actionBar.setSplitBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        }
        setTitle("TO DO");
        intent = getIntent();
        tm = intent.getIntExtra("widgetTrumpetMode", 0);
        // The font list is shared through MainActivity and is filled only when it is still empty.
        // Each entry's position is the font position stored in preferences and passed to
        // HorizontalVpAdapter. The add(index, ...) calls must therefore run strictly in order from
        // 0 to 28, or they throw IndexOutOfBoundsException. The list is filled here, before the
        // adapter built later in onCreate copies it.
        if (MainActivity.dnInfos.isEmpty()) new Thread(new Runnable() {
            @Override
            public void run() {
                // Clearing a list that was just seen empty keeps the indexed adds below starting
                // at size 0.
                MainActivity.dnInfos.clear();
                DayNightInfoModelFonts m = new DayNightInfoModelFonts(getString(R.string.fonts_style6), R.drawable.correct_green, "fonts/YSHaoShenTi-2.ttf");
                MainActivity.dnInfos.add(0, m);
                DayNightInfoModelFonts m1 = new DayNightInfoModelFonts(getString(R.string.fonts_style0), R.drawable.correct_green, "fonts/851ShouShu-2.ttf");
                MainActivity.dnInfos.add(1, m1);
                DayNightInfoModelFonts m2 = new DayNightInfoModelFonts(getString(R.string.fonts_style1), R.drawable.correct_green, "fonts/CeesHand-vKoA.ttf");
                MainActivity.dnInfos.add(2, m2);
                DayNightInfoModelFonts m3 = new DayNightInfoModelFonts(getString(R.string.fonts_style2), R.drawable.correct_green, "fonts/QianTuBiFengShouXieTi-2.ttf");
                MainActivity.dnInfos.add(3, m3);
                DayNightInfoModelFonts m4 = new DayNightInfoModelFonts(getString(R.string.fonts_style3), R.drawable.correct_green, "fonts/SetoFont-1.ttf");
                MainActivity.dnInfos.add(4, m4);
                DayNightInfoModelFonts m5 = new DayNightInfoModelFonts(getString(R.string.fonts_style4), R.drawable.correct_green, "fonts/THE_Oegyeinseolmyeongseo.ttf");
                MainActivity.dnInfos.add(5, m5);
                DayNightInfoModelFonts m3a = new DayNightInfoModelFonts(getString(R.string.fonts_style5), R.drawable.correct_green, "fonts/WenCangShuFang-2.ttf");
                MainActivity.dnInfos.add(6, m3a);
                DayNightInfoModelFonts m7 = new DayNightInfoModelFonts(getString(R.string.fonts_style7), R.drawable.correct_green, "fonts/Yozai-Medium.ttf");
                MainActivity.dnInfos.add(7, m7);
                DayNightInfoModelFonts m8 = new DayNightInfoModelFonts(getString(R.string.fonts_style8), R.drawable.correct_green, "fonts/2157-font.otf");
                MainActivity.dnInfos.add(8, m8);
                DayNightInfoModelFonts m9 = new DayNightInfoModelFonts(getString(R.string.fonts_style9), R.drawable.correct_green, "fonts/FeixxFont.ttf");
                MainActivity.dnInfos.add(9, m9);
                DayNightInfoModelFonts m10 = new DayNightInfoModelFonts(getString(R.string.fonts_style10), R.drawable.correct_green, "fonts/AmaticSC-Bold.ttf");
                MainActivity.dnInfos.add(10, m10);
                DayNightInfoModelFonts m11 = new DayNightInfoModelFonts(getString(R.string.fonts_style11), R.drawable.correct_green, "fonts/DancingScript-VariableFont_wght.ttf");
                MainActivity.dnInfos.add(11, m11);
                DayNightInfoModelFonts m12 = new DayNightInfoModelFonts(getString(R.string.fonts_style12), R.drawable.correct_green, "fonts/Mali-Medium.ttf");
                MainActivity.dnInfos.add(12, m12);
                DayNightInfoModelFonts m13 = new DayNightInfoModelFonts(getString(R.string.fonts_style13), R.drawable.correct_green, "fonts/Pacifico-Regular.ttf");
                MainActivity.dnInfos.add(13, m13);
                DayNightInfoModelFonts m14 = new DayNightInfoModelFonts(getString(R.string.fonts_style14), R.drawable.correct_green, "fonts/PatrickHand-Regular.ttf");
                MainActivity.dnInfos.add(14, m14);
                DayNightInfoModelFonts m15 = new DayNightInfoModelFonts(getString(R.string.fonts_style15), R.drawable.correct_green, "fonts/SVN-Sofia.ttf");
                MainActivity.dnInfos.add(15, m15);
                // From here the asset file name is built from the localized display string, so
                // that string must match a font file under fonts/ exactly.
                DayNightInfoModelFonts m16 = new DayNightInfoModelFonts(getString(R.string.fonts_style16), R.drawable.correct_green, "fonts/" + getString(R.string.fonts_style16) + ".ttf");
                MainActivity.dnInfos.add(16, m16);
                DayNightInfoModelFonts m17 = new DayNightInfoModelFonts(getString(R.string.fonts_style17), R.drawable.correct_green, "fonts/" + getString(R.string.fonts_style17) + ".ttf");
                MainActivity.dnInfos.add(17, m17);
                DayNightInfoModelFonts m18 = new DayNightInfoModelFonts(getString(R.string.fonts_style18), R.drawable.correct_green, "fonts/" + getString(R.string.fonts_style18) + ".ttf");
                MainActivity.dnInfos.add(18, m18);
                DayNightInfoModelFonts m19 = new DayNightInfoModelFonts(getString(R.string.fonts_style19), R.drawable.correct_green, "fonts/" + getString(R.string.fonts_style19) + ".ttf");
                MainActivity.dnInfos.add(19, m19);
                DayNightInfoModelFonts m20 = new DayNightInfoModelFonts(getString(R.string.fonts_style20), R.drawable.correct_green, "fonts/" + getString(R.string.fonts_style20) + ".ttf");
                MainActivity.dnInfos.add(20, m20);
                DayNightInfoModelFonts m21 = new DayNightInfoModelFonts(getString(R.string.fonts_style21), R.drawable.correct_green, "fonts/" + getString(R.string.fonts_style21) + ".ttf");
                MainActivity.dnInfos.add(21, m21);
                DayNightInfoModelFonts m22 = new DayNightInfoModelFonts(getString(R.string.fonts_style22), R.drawable.correct_green, "fonts/" + getString(R.string.fonts_style22) + ".ttf");
                MainActivity.dnInfos.add(22, m22);
                DayNightInfoModelFonts m23 = new DayNightInfoModelFonts(getString(R.string.fonts_style23), R.drawable.correct_green, "fonts/" + getString(R.string.fonts_style23) + ".ttf");
                MainActivity.dnInfos.add(23, m23);
                DayNightInfoModelFonts m24 = new DayNightInfoModelFonts(getString(R.string.fonts_style24), R.drawable.correct_green, "fonts/" + getString(R.string.fonts_style24) + ".ttf");
                MainActivity.dnInfos.add(24, m24);
                DayNightInfoModelFonts m25 = new DayNightInfoModelFonts(getString(R.string.fonts_style25), R.drawable.correct_green, "fonts/" + getString(R.string.fonts_style25) + ".ttf");
                MainActivity.dnInfos.add(25, m25);
                DayNightInfoModelFonts m26 = new DayNightInfoModelFonts(getString(R.string.fonts_style26), R.drawable.correct_green, "fonts/" + getString(R.string.fonts_style26) + ".otf");
                MainActivity.dnInfos.add(26, m26);
                DayNightInfoModelFonts m27 = new DayNightInfoModelFonts(getString(R.string.fonts_style27), R.drawable.correct_green, "fonts/" + getString(R.string.fonts_style27) + ".ttf");
                MainActivity.dnInfos.add(27, m27);
                DayNightInfoModelFonts m28 = new DayNightInfoModelFonts(getString(R.string.fonts_style28), R.drawable.correct_green, "fonts/" + getString(R.string.fonts_style28) + ".otf");
                MainActivity.dnInfos.add(28, m28);
            }
        }).run();
        // Today's to-dos are kept in seven preference slots, one per weekday, Monday first.
        saveButton = findViewById(R.id.save_my_widget);
        LocalDate today = LocalDate.now();
        LocalDate previousMon;
        // Steps back to this week's Monday: getValue runs from 1 (Monday) to 7 (Sunday). For a
        // Thursday, 4 - 1 = 3 days are removed.
        previousMon = today.minusDays(today.getDayOfWeek().getValue() - DayOfWeek.MONDAY.getValue());
        Log.i("mListMedium111132", previousMon + "  " + today);
        int n = 0;
        // 计算今天是本周第几天（周一为0）
        for (int i = 0; i < 7; i++) {
            // Counts days from Monday up to today, so n ends from 0 to 6. The Thursday example
            // stops after three steps with n = 3 and reads slot 3.
            Log.i("mListMedium111132", previousMon + "  " + today);
            if (String.valueOf(previousMon).equals(String.valueOf(today))) {
                break;
            }
            previousMon = previousMon.plusDays(1L);
            n++;
        }
        // Kept within 0 to 6 so the switch always matches a slot.
        if (n >= 7) {
            n = 0;
        }
        switch (n) {
            case 0:

                String mListLarge0 = sharedPreferencesUtil.getMListLarge0();
                Log.i("CCCSSS7777", String.valueOf(mListLarge0));
                todoRecords = JSON.parseArray(mListLarge0).toJavaList(TodoDataRecord.class);
                break;
            case 1:
                todoRecords = JSON.parseArray(sharedPreferencesUtil.getMListLarge1()).toJavaList(TodoDataRecord.class);
                break;
            case 2:
                todoRecords = JSON.parseArray(sharedPreferencesUtil.getMListLarge2()).toJavaList(TodoDataRecord.class);
                break;
            case 3:
                todoRecords = JSON.parseArray(sharedPreferencesUtil.getMListLarge3()).toJavaList(TodoDataRecord.class);
                break;
            case 4:
                todoRecords = JSON.parseArray(sharedPreferencesUtil.getMListLarge4()).toJavaList(TodoDataRecord.class);
                break;
            case 5:
                todoRecords = JSON.parseArray(sharedPreferencesUtil.getMListLarge5()).toJavaList(TodoDataRecord.class);
                break;
            case 6:
                String mListLargeS6 = sharedPreferencesUtil.getMListLarge6();
                Log.i("CCCSSS7777", String.valueOf(mListLargeS6));
                todoRecords = JSON.parseArray(mListLargeS6).toJavaList(TodoDataRecord.class);
                break;
        }
        Log.i("mListMedium1111", String.valueOf(todoRecords.size()) + "  " + n);
        // Oldest first. Every record's addnewtime must be a numeric string, or parseLong throws
        // and onCreate fails.
        Collections.sort(todoRecords, new Comparator<TodoDataRecord>() {
            @Override
            public int compare(TodoDataRecord o1, TodoDataRecord o2) {
                return Long.compare(Long.parseLong(o1.getAddnewtime()), Long.parseLong(o2.getAddnewtime()));
            }
        });
        wl = findViewById(R.id.widget_list);//待办事项
        // The adapter is built now but only gets its items in the delayed task below.
        adapter = new MyListAdapter(this);
        // Binds the to-dos after a 20 ms delay on the main looper, once onCreate has returned.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.setItems(todoRecords);
                wl.setAdapter(adapter);
            }
        }, 20);

        // Built in order so list position equals background id, as the id comment on the items
        // field relies on.
        DayNightInfoModel m1 = new DayNightInfoModel("1", R.drawable.dot_paper);
        items.add(m1);
        DayNightInfoModel m2 = new DayNightInfoModel("2", R.drawable.bg_grid_thumb);
        items.add(m2);
        DayNightInfoModel m3 = new DayNightInfoModel("3", R.drawable.bg_grid_blue_thumb);
        items.add(m3);
        DayNightInfoModel m4 = new DayNightInfoModel("4", R.drawable.bg_dot_thumb);
        items.add(m4);
        DayNightInfoModel m5 = new DayNightInfoModel("5", R.drawable.bg_orange_thumb);
        items.add(m5);
        DayNightInfoModel m6 = new DayNightInfoModel("6", R.drawable.bg_strawberry_thumb);
        items.add(m6);
        DayNightInfoModel m7 = new DayNightInfoModel("7", R.drawable.bg_sunflower_thumb);
        items.add(m7);
        // Page 0 holds the fonts and page 1 the backgrounds, as the tab listeners and page
        // callback below assume.
        ViewPager2 viewPager2 = findViewById(R.id.vp_h);

        backgroundTab = findViewById(R.id.background_tv);
        fontsTab = findViewById(R.id.fonts_tv);
        // A tap on a tab moves the pager and swaps the yellow highlight. The page callback below
        // repeats the swap, so swipes and taps end in the same state.
        fontsTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager2.setCurrentItem(0);
                backgroundTab.setBackgroundResource(0);
                fontsTab.setBackgroundResource(R.drawable.mood_title_yellow_bg);
            }
        });
        backgroundTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager2.setCurrentItem(1);
                backgroundTab.setBackgroundResource(R.drawable.mood_title_yellow_bg);
                fontsTab.setBackgroundResource(0);
            }
        });

        // Keeps the tab highlight in step with swipes; pages beyond 1 change nothing.
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                if (position == 0) {
                    backgroundTab.setBackgroundResource(0);
                    fontsTab.setBackgroundResource(R.drawable.mood_title_yellow_bg);
                } else if (position == 1) {
                    backgroundTab.setBackgroundResource(R.drawable.mood_title_yellow_bg);
                    fontsTab.setBackgroundResource(0);
                }
            }
        });
        // Holds the settings of the widget being edited, if any; its format is shown by the parse
        // below.
        lastJson = sharedPreferencesUtil.getWidgetFlag();
        lastJson = lastJson + "";
        // Same date label as in getWidgetNoticeImg; both branches below set it on the preview.
        SimpleDateFormat sdf = new SimpleDateFormat("M.d EEE", Locale.UK);
        String time = sdf.format(new Date());
        SpannableString ss = new SpannableString(time);
        AbsoluteSizeSpan span = new AbsoluteSizeSpan(12, true);
        ss.setSpan(span, time.length() - 3, time.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Edit mode. The flag is a JSON array whose first WidgetModel gives the widget's current
        // background and font. Both are copied into preferences so the pager pages start on them.
        if (lastJson.length() > 5) {
            saveButton.setText(R.string.save_my_widget);
            List<WidgetModel> lastJsonData = JSON.parseArray(lastJson).toJavaList(WidgetModel.class);
            // The background must be a numeric string; the same id drives the corner switch below.
            sharedPreferencesUtil.setBackgroundId(Integer.parseInt(lastJsonData.get(0).getBackground()));//样式 2 线格 3点格 5草莓 6向日葵
            Log.i("速度测试4444--------", lastJsonData.get(0).getBackground() + "      " + lastJsonData.get(0).getWidgetName());
            switch (Integer.parseInt(lastJsonData.get(0).getBackground())) {//样式 2 线格 3点格 5草莓 6向日葵
                case 0:
                    this.cornerImage = R.drawable.widget_bg_paper_small_corner;
                    break;
                case 1:
                    this.cornerImage = R.drawable.widget_bg_grid_small_corner;
                    break;
                case 2:
                    this.cornerImage = R.drawable.widget_bg_grid_blue_small_corner;
                    break;
                case 3:
                    this.cornerImage = R.drawable.widget_bg_dot_small_corner;
                    break;
                case 4:
                    this.cornerImage = R.drawable.widget_bg_orange_small_corner;
                    break;
                case 5:
                    this.cornerImage = R.drawable.widget_bg_strawberry_small_corner;
                    break;
                case 6:
                    this.cornerImage = R.drawable.widget_bg_sunflower_small_corner;
                    break;
            }
            TextView textView = findViewById(R.id.date_uk);
            Typeface fontToSet;
            // An empty font style falls back to typeface 0; any other value must be a valid
            // typeface index.
            if (lastJsonData.get(0).getFontStyle().isEmpty()) {
                fontToSet = ProjectApplication.typefaces.get(0);
            } else {
                fontToSet = ProjectApplication.typefaces.get(Integer.parseInt(lastJsonData.get(0).getFontStyle()));
            }
            textView.setTypeface(fontToSet);
            textView.setText(ss);
            TextView tv = findViewById(R.id.button_refresh);
            tv.setTypeface(fontToSet);
            tv.setText(todoRecords.isEmpty() ? "" : String.valueOf(todoRecords.size()));

            // Stored so a later "widgetFONTS" event and saveWidget see the edited widget's font.
            sharedPreferencesUtil.setWidgetFont(lastJsonData.get(0).getFontStyle());
            int y = 0;
            // Finds the font list position whose index equals the stored style index. If nothing
            // matches, or the list is not filled yet, the position stays 0.
            for (int j = 0; j < MainActivity.dnInfos.size(); j++) {
                if (String.valueOf(j).equals(lastJsonData.get(0).getFontStyle())) {
                    y = j;
                    break;
                }
            }
            // Tells the font page which entry to mark as selected.
            sharedPreferencesUtil.setFontsPosition(y);
            // Posts a second 20 ms bind in edit mode; binding is idempotent, so the list ends with
            // the same items.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    adapter.setItems(todoRecords);
                    wl.setAdapter(adapter);
                }
            }, 20);

        } else {
            // New-widget mode. The defaults are background 3 and font 0, and preferences are reset
            // to them so a save without changes stores these.
            saveButton.setText(getResources().getString(R.string.save_my_widget));
            // Background 3 is the dot grid, so the switch below picks the dot corner drawable.
            sharedPreferencesUtil.setBackgroundId(3);

            switch (sharedPreferencesUtil.getBackgroundId()) {//3点格
                case 0:
                    this.cornerImage = R.drawable.widget_bg_paper_small_corner;
                    break;
                case 1:
                    this.cornerImage = R.drawable.widget_bg_grid_small_corner;
                    break;
                case 2:
                    this.cornerImage = R.drawable.widget_bg_grid_blue_small_corner;
                    break;
                case 3:
                    this.cornerImage = R.drawable.widget_bg_dot_small_corner;
                    break;
                case 4:
                    this.cornerImage = R.drawable.widget_bg_orange_small_corner;
                    break;
                case 5:
                    this.cornerImage = R.drawable.widget_bg_strawberry_small_corner;
                    break;
                case 6:
                    this.cornerImage = R.drawable.widget_bg_sunflower_small_corner;
                    break;
            }
            TextView textView = findViewById(R.id.date_uk);
            Typeface fontToSet = ProjectApplication.typefaces.get(0);
            textView.setTypeface(fontToSet);
            textView.setText(ss);
            TextView tv = findViewById(R.id.button_refresh);
            tv.setTypeface(fontToSet);
            tv.setText(todoRecords.isEmpty() ? "" : String.valueOf(todoRecords.size()));

            // Font "0" and position 0 are written together so the stored font string and the pager
            // selection agree.
            sharedPreferencesUtil.setWidgetFont("0");
            sharedPreferencesUtil.setFontsPosition(0);
        }
        // Gets the font list, the background thumbnails and the current background id and font
        // position, after both branches have stored them.
        HorizontalVpAdapter horizontalVpAdapter = new HorizontalVpAdapter(this, MainActivity.dnInfos, items,
                sharedPreferencesUtil.getBackgroundId(), sharedPreferencesUtil.getFontsPosition());
        viewPager2.setAdapter(horizontalVpAdapter);
        RelativeLayout rl = findViewById(R.id.listview_rl);
        // Applies the corner background chosen in whichever branch ran.
        rl.setBackgroundResource(cornerImage);
        // The save tap always goes through the auto-start check, never straight to saveWidget.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAutoStartAndSave();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Stops event delivery so no event reaches this activity after it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // 检查自启动权限并决定是否显示提示
    public final void checkAutoStartAndSave() {
        // Consent state lives in AutoStartPermissionManager, so it is shared with any other screen
        // that asks through it.
        AutoStartPermissionManager manager = AutoStartPermissionManager.getInstance(this);

        // 检查是否已经说明过自启动权限
        boolean explained = manager.isAutoStartExplained();
        boolean agreed = manager.isAutoStartAgreed();

        // Saving needs both flags. A user who once refused has explained true but agreed false, so
        // the dialog appears again on every save.
        if (!explained || !agreed) {
            // 如果未说明或未同意，弹出提示对话框
            showAutoStartPermissionDialog();
        } else {
            // 已经说明且同意，直接保存
            saveWidget();
        }
    }

    // 执行实际的保存操作
    public final void saveWidget() {
        // Edit mode: updates the stored widget whose name matches the one being edited, instead of
        // adding a new one.
        if (lastJson.length() > 5) {
            Log.i("setWidgetList10", sharedPreferencesUtil.getWidgetList());

            // The stored widget list, held in a local that hides the to-do field of the same name.
            List<WidgetModel> todoRecords = JSON.parseArray(sharedPreferencesUtil.getWidgetList()).toJavaList(WidgetModel.class);
            WidgetModel lastJsonData = JSON.parseArray(lastJson).toJavaList(WidgetModel.class).get(0);
            // Every entry with that name gets the current background id and font from preferences;
            // if none matches, the list is saved unchanged.
            for (WidgetModel todoRecord : todoRecords) {
                if (lastJsonData.getWidgetName().equals(todoRecord.getWidgetName())) {
                    todoRecord.setBackground(String.valueOf(sharedPreferencesUtil.getBackgroundId()));
                    todoRecord.setFontStyle(sharedPreferencesUtil.getWidgetFont());
                }
            }
            // The whole list is written back, so its order and the other entries stay as they
            // were.
            String lastJsonNew = JSON.toJSONString(todoRecords);
            sharedPreferencesUtil.setWidgetList(lastJsonNew);
            // Notifies subscribers of the saved widget before the home-screen widget is asked to
            // refresh.
            EventBus.getDefault().post(new WidgetAdEvent("widgetSave"));
            // An explicit broadcast to the widget provider class in this package, carrying the
            // collection view action string.
            Intent actionIntent = new Intent("com.skywang.test.COLLECTION_VIEW_ACTION");
            actionIntent.setComponent(new ComponentName(getPackageName(), "com.dalbelia.moodbar.test.MyRemoteAppWidget"));
            sendBroadcast(actionIntent);
            Toast.makeText(WidgetDetialActivityNEWUP.this, "组件样式更新成功", Toast.LENGTH_SHORT).show();

            // Sends the task to the back before finish() below closes this screen.
            moveTaskToBack(true);
        } else {
            // First widget ever: creates the list with one entry named "TO DO #0" and image id 0.
            // The else branch numbers new widgets from it.
            if (sharedPreferencesUtil.getWidgetList().isEmpty()) {
                List<WidgetModel> todoRecords = new ArrayList<WidgetModel>();
                WidgetModel wm = new WidgetModel();
                wm.setBackground(String.valueOf(sharedPreferencesUtil.getBackgroundId()));
                wm.setFontStyle(sharedPreferencesUtil.getWidgetFont());
                // Image id 0 marks an entry whose name serves as the base for numbering later
                // widgets.
                wm.setImageId(0);
                wm.setWidgetName("TO DO #0");
                Log.i("setWidgetList" + "8", wm.toString());
                todoRecords.add(wm);
                String lastJsonNew = JSON.toJSONString(todoRecords);
                sharedPreferencesUtil.setWidgetList(lastJsonNew);
            } else {
                Log.i("setWidgetList9", sharedPreferencesUtil.getWidgetList());
                // Appends a new widget using the current style and the image id from the launching
                // intent.
                List<WidgetModel> todoRecords = JSON.parseArray(sharedPreferencesUtil.getWidgetList()).toJavaList(WidgetModel.class);
                WidgetModel wm = new WidgetModel();
                wm.setBackground(String.valueOf(sharedPreferencesUtil.getBackgroundId()));
                wm.setFontStyle(sharedPreferencesUtil.getWidgetFont());
                wm.setImageId(tm);
                String title = "TO DO #0";
                // Takes the name of the last entry with image id 0; if none has it, the default
                // "TO DO #0" stays.
                for (int i = 0; i < todoRecords.size(); i++) {
                    if (todoRecords.get(i).getImageId() == 0) {
                        title = todoRecords.get(i).getWidgetName();
                    }
                }
                // Adds one to the number after "TO DO #": a base of "TO DO #2" gives "TO DO #3",
                // and the default gives "TO DO #1". A null name also gives "#1". A suffix that is
                // not a number makes parseInt throw.
                String w = (title == null ? "TO DO" + " #1" : "TO DO #" + (Integer.parseInt(title.replace("TO DO #", "")) + 1));
                Log.i("setWidgetList", w);
                wm.setWidgetName(w);
                todoRecords.add(wm);
                String lastJsonNew = JSON.toJSONString(todoRecords);
                sharedPreferencesUtil.setWidgetList(lastJsonNew);
                Log.i("setWidgetList", sharedPreferencesUtil.getWidgetList());
                Toast.makeText(WidgetDetialActivityNEWUP.this, R.string.already_save_my_widget, Toast.LENGTH_SHORT).show();
                // Raises the new-widget counter and tells subscribers through the "widgetCount"
                // message.
                int widgetCount = sharedPreferencesUtil.getWidgetNewCount();
                sharedPreferencesUtil.setWidgetNewCount(widgetCount + 1);
                EventBus.getDefault().post(new WidgetNoticeEvent("widgetCount"));
            }
        }
        // Both save paths post these two messages, so subscribers restyle from the saved
        // preferences. This activity is still registered, so its own handler gets them too.
        EventBus.getDefault().post(new WidgetNoticeEvent("widgetFONTS"));//样式
        EventBus.getDefault().post(new WidgetNoticeEvent("widgetBACKGROUNDS"));//样式
        // Closes the screen on every save path, including the first-widget path, which shows no
        // toast.
        finish();
    }



    // 显示自启动权限说明和请求
    public final void showAutoStartPermissionDialog() {
        // The dialog's choices are written through this manager, so checkAutoStartAndSave sees
        // them on the next save.
        AutoStartPermissionManager manager = AutoStartPermissionManager.getInstance(this);

        // Cancelable, so back or a tap outside dismisses it without changing either flag or
        // saving.
        new androidx.appcompat.app.AlertDialog.Builder(this)
                .setTitle("自启动权限说明")
                .setMessage("为了确保小组件功能正常工作，应用可能需要执行自启动行为。\n\n" +
                        "• 使用场景：仅在您主动添加桌面小组件后，为保持小组件数据同步和更新\n" +
                        "• 启动目的：确保小组件显示最新信息，提供更好的用户体验\n" +
                        "• 启动规则：仅在必要时启动，不会频繁或无意义地自启动\n" +
                        "• 用户同意：您可以通过系统设置随时禁用自启动权限\n\n" +
                        "您是否同意应用的自启动行为？")
                .setPositiveButton("同意", (dialog, which) -> {
                    // Both flags are set before saving, so later saves skip the dialog.
                    manager.setAutoStartAgreed(true);
                    manager.setAutoStartExplained(true);
                    // 用户同意后直接保存
                    saveWidget();
                })
                .setNegativeButton("不同意", (dialog, which) -> {
                    // Marks the notice as shown but refused; nothing is saved and the screen stays
                    // open.
                    manager.setAutoStartAgreed(false);
                    manager.setAutoStartExplained(true);
                    Toast.makeText(WidgetDetialActivityNEWUP.this, "已拒绝自启动权限，无法保存组件", Toast.LENGTH_SHORT).show();
                })
                .setCancelable(true)
                .show();
    }
}
