/*
 * Lets the user style a 4x2 to-do home-screen widget by font and background, previews the style
 * over today's to-do records, and saves it into a JSON widget list kept through
 * SharedPreferencesUtil. onCreate fills the shared font list if it is empty, loads today's records
 * into a grid, and sets up a two-page ViewPager2 whose tab labels and pages stay in step. onResume
 * reads a stored widget flag to choose between editing an existing widget and configuring a new
 * one, then draws the preview. While registered on EventBus, the activity redraws the preview's
 * font or background when a widgetMediumFONTS or widgetMediumBACKGROUNDS notice arrives. The
 * preview, the list adapter and saveWidget all read the background id and font index from
 * preferences, so those keys are the state they share, and a save passes through onSaveClick's
 * consent check before saveWidget runs.
 */
package com.dalbelia.moodbar.moodactivity;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.activity.BaseActivity;
import com.dalbelia.moodbar.activity.MainActivity;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WidgetMediumDetialActivityNEWUP extends BaseActivity{
    TextView backgroundTv;
    TextView fontsTv;
    private Intent intent;
    /**
     * Read from the launching intent in onCreate, defaulting to 0. saveWidget stores it as the
     * imageId of a newly appended widget, and the naming loop there looks for entries whose
     * imageId is 0.
     */
    public int widgetMediumMode;
    private SharedPreferencesUtil prefsUtil;
    public List records = new ArrayList();
    /**
     * Set in onResume from the stored flag and read by saveWidget. A value longer than five
     * characters is treated as one JSON widget entry to edit; anything shorter means a new widget.
     */
    private String widgetJson;
    private RecyclerView widgetListRv;
    private GridLayoutManager layoutManager;
    private imgAdapterinner adapter;
    /**
     * One-shot flag set when background id 6 is chosen; the next roundedBitmap call reads it,
     * draws at reduced alpha and clears it, so only that one draw is faded.
     */
    private boolean fadeNextDraw = false;

    /**
     * The seven background thumbnails handed to the ViewPager2 adapter. onCreate appends to it, so
     * the list grows again if onCreate runs again on the same instance.
     */
    private List thumbModels = new ArrayList();

    /**
     * 显示自启动权限说明对话框
     */
    private void showAutoStartPermissionDialog() {
        AutoStartPermissionManager manager = AutoStartPermissionManager.getInstance(this);
        // The user's answer is kept by AutoStartPermissionManager: agreeing records both flags and
        // saves at once, declining records the refusal and shows a toast without saving.
        new androidx.appcompat.app.AlertDialog.Builder(this)
                .setTitle("自启动权限说明")
                .setMessage(
                        "为了确保小组件功能正常工作，应用可能需要执行自启动行为。\n\n" +
                                "• 使用场景：仅在您主动添加桌面小组件后，为保持小组件数据同步和更新\n" +
                                "• 启动目的：确保小组件显示最新信息，提供更好的用户体验\n" +
                                "• 启动规则：仅在必要时启动，不会频繁或无意义地自启动\n" +
                                "• 用户同意：您可以通过系统设置随时禁用自启动权限\n\n" +
                                "您是否同意应用的自启动行为？"
                )
                .setPositiveButton("同意", (dialog, which) -> {
                    manager.setAutoStartAgreed(true);
                    manager.setAutoStartExplained(true);
                    // Only the agree path reaches saveWidget from here, so a widget is saved from
                    // the dialog only after consent is recorded.
                    saveWidget();
                })
                .setNegativeButton("不同意", (dialog, which) -> {
                    manager.setAutoStartAgreed(false);
                    // Marking the text as explained even on refusal does not stop the dialog:
                    // onSaveClick also checks the agreed flag, so the next tap asks again.
                    manager.setAutoStartExplained(true);
                    Toast.makeText(this, "已拒绝自启动权限，无法保存组件", Toast.LENGTH_SHORT).show();
                })
                .setCancelable(true)
                .show();
    }

    /**
     * 判断自启动权限并保存小组件
     */
    private void onSaveClick() {
        AutoStartPermissionManager manager = AutoStartPermissionManager.getInstance(this);
        
        // The dialog appears unless both flags are set. A refusal therefore leads to the dialog on
        // every save tap, and dismissing the dialog without a button leaves both flags unchanged.
        if (!manager.isAutoStartExplained() || !manager.isAutoStartAgreed()) {
            showAutoStartPermissionDialog();
            return;
        }
        
        saveWidget();
    }

    /**
     * Tests one character against the range U+4E00 to U+9FA5 of CJK Unified Ideographs. Characters
     * outside it, such as full-width punctuation, return false and are counted as width 1 by the
     * adapter's truncation.
     */
    public static boolean isChineseChar(char c) {
        boolean temp = false;
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher m = p.matcher(String.valueOf(c));
        if (m.matches()) {
            temp = true;
        }
        return temp;
    }
            private void saveWidget() {
        // Edit path: onResume found a stored widget entry. Shorter strings, including "null" from
        // a missing flag, fall to the else branch that creates a new entry.
        if (widgetJson.length()>5){
            ///////////////////修改
            List<WidgetModel> models = new ArrayList<>();
            Log.i("setWidgetList10", prefsUtil.getWidgetMediumList());
            // The whole stored list is parsed, changed in place and written back as a whole.
            models = JSON.parseArray(prefsUtil.getWidgetMediumList()).toJavaList(WidgetModel.class);


            Log.i("setWidgetList11", widgetJson);

            // Only the first element of the stored flag array is used; its name identifies which
            // list entries to restyle.
            WidgetModel widgetModel = JSON.parseArray(widgetJson).toJavaList(WidgetModel.class).get(0);
            // Matching is by widget name alone, so every entry with that name gets the current
            // background id and font index.
            for (WidgetModel m: models
            ) {
                if (widgetModel.getWidgetName().equals(m.getWidgetName())){
                    // The background id is stored as the decimal string of the int, which onResume
                    // later parses back with Integer.parseInt.
                    m.setBackground(String.valueOf(prefsUtil.getBackgroundIdMedium()));
                    m.setFontStyle(prefsUtil.getWidgetMediumFont());
                }
            }
            String s = JSON.toJSONString(models);
                prefsUtil.setWidgetMediumList(s);
            // After the list is written, a WidgetAdEvent is posted and an explicit broadcast names
            // the medium widget provider class in this package, so the provider can redraw from
            // the list just saved.
            EventBus.getDefault().post(new WidgetAdEvent("widgetMediumSave"));
            Intent updateIntent = new Intent("com.skywang.test.COLLECTION_VIEW_ACTION");
            updateIntent.setComponent(new ComponentName(this.getPackageName(), "com.dalbelia.moodbar.test.MyMediumRemoteAppWidget"));
            this.sendBroadcast(updateIntent);
            Toast.makeText(this, R.string.medium_update, Toast.LENGTH_SHORT).show();
            // The task is sent to the background before the finish at the end of the method.
            moveTaskToBack(true);
        }else {
            List<WidgetModel> models = new ArrayList<>();
            // First widget ever: it gets imageId 0 and the name ending in #0. This branch neither
            // raises the new-widget counter nor posts widgetCount.
            if (prefsUtil.getWidgetMediumList().isEmpty()){
                WidgetModel widgetModel = new WidgetModel();
                widgetModel.setBackground(String.valueOf(prefsUtil.getBackgroundIdMedium()));
                widgetModel.setFontStyle(prefsUtil.getWidgetMediumFont());
                widgetModel.setImageId(0);
                widgetModel.setWidgetName("TO DO 4x2 #0");
                Log.i("setWidgetList8", widgetModel.toString());

                models.add(widgetModel);
                String s = JSON.toJSONString(models);
                prefsUtil.setWidgetMediumList(s);
                Toast.makeText(this, R.string.already_save_my_widget, Toast.LENGTH_SHORT).show();
            }else {

                Log.i("setWidgetList9", prefsUtil.getWidgetMediumList());
                // Later widgets: the stored list is parsed and a new entry appended, named one
                // above the last imageId-0 entry's number.
                models = JSON.parseArray(prefsUtil.getWidgetMediumList()).toJavaList(WidgetModel.class);

                WidgetModel widgetModel = new WidgetModel();
                    widgetModel.setBackground(String.valueOf(prefsUtil.getBackgroundIdMedium()));
                    widgetModel.setFontStyle(prefsUtil.getWidgetMediumFont());
                    // The new entry's imageId is widgetMediumMode rather than 0, so whether it
                    // counts in the naming search on a later save depends on the mode the activity
                    // was started with.
                    widgetModel.setImageId(widgetMediumMode);

                // Keeps the name of the last entry with imageId 0, scanning the whole list. If
                // none matches, the default #0 remains and the new name becomes #1.
                String numb0 = "TO DO 4x2 #0";
                for (int i = 0;i<models.size();i++){
                    if (models.get(i).getImageId() == 0){
                        numb0 = models.get(i).getWidgetName();
                    }
                }

                String widgetName;
                // An imageId-0 entry with a null name yields #1.
                if (numb0 == null){
                    widgetName = "TO DO 4x2 #1";
                }else {
                    // The prefix is removed and the rest parsed as an int. Example: entries named
                    // #0, #1 and #2, all with imageId 0, leave numb0 as #2, so the new widget is
                    // #3. A suffix that is not a number makes parseInt throw
                    // NumberFormatException.
                    widgetName = "TO DO 4x2 #" + (Integer.parseInt(numb0.replace("TO DO 4x2 #","")) +1);
                }

                Log.i("setWidgetList", widgetName);
                widgetModel.setWidgetName(widgetName);
                models.add(widgetModel);
                String s = JSON.toJSONString(models);
                prefsUtil.setWidgetMediumList(s);
                Log.i("setWidgetList", prefsUtil.getWidgetMediumList());
                Toast.makeText(this, R.string.already_save_my_widget, Toast.LENGTH_SHORT).show();

                //小组件已添加 +1
                int ad = prefsUtil.getWidgetNewCount();
                // Raised only when a widget is appended to a non-empty list, then announced with a
                // widgetCount notice.
                prefsUtil.setWidgetNewCount(ad+1);
                EventBus.getDefault().post(new WidgetNoticeEvent("widgetCount"));
            }
        }

        // Both paths post these notices; this activity is still registered at this point, so its
        // own getWidgetNoticeImg also receives them before finish completes.
        EventBus.getDefault().post(new WidgetNoticeEvent("widgetMediumFONTS"));
        EventBus.getDefault().post(new WidgetNoticeEvent("widgetMediumBACKGROUNDS"));
        finish();

    }



    /**
     * Sticky subscriber on the main thread, so the last sticky notice is delivered during register
     * and later ones by plain post. The message string selects which part of the preview to
     * redraw; other messages do nothing.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void getWidgetNoticeImg(WidgetNoticeEvent widgetNoticeEvent) {
        Log.i("NetworkRequestAsyncTask", "View3232ed11 " + widgetNoticeEvent.getExchangeEventMsg());
        if (widgetNoticeEvent.getExchangeEventMsg().equals("widgetMediumFONTS")){
            //更改字体
            final TextView dateTv = (TextView) findViewById(R.id.date_medium_uk);
            // Example: on 7 March this gives "3.7 Fri"; the UK locale keeps the weekday to a
            // three-letter English form.
            SimpleDateFormat sdf = new SimpleDateFormat("M.d EEE", Locale.UK);
            String dateUk = sdf.format(new Date());
            SpannableString ssDate = new SpannableString(dateUk);
            // The last three characters, the weekday abbreviation, are set to 12
            // density-independent pixels; for "3.7 Fri" the span covers indices 4 to 7.
            ssDate.setSpan(new AbsoluteSizeSpan(12, true), dateUk.length() - 3, dateUk.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            Typeface typeface;
            // The stored font is an index string into ProjectApplication.typefaces; an empty
            // string falls back to index 0.
            if (prefsUtil.getWidgetMediumFont().isEmpty()){
                typeface = ProjectApplication.typefaces.get(0);
            }else {
                typeface = ProjectApplication.typefaces.get(Integer.parseInt(prefsUtil.getWidgetMediumFont()));
            }
            dateTv.setTypeface(typeface);
            dateTv.setText(ssDate);

            TextView refreshBt = (TextView) findViewById(R.id.button_medium_refresh);
            refreshBt.setTypeface(typeface);
            // The button shows how many records there are today, or nothing when there are none.
            if (!records.isEmpty()) {
                refreshBt.setText(String.valueOf(records.size()));
            }else {
                refreshBt.setText("");
            }
            // Setting the same adapter again makes the RecyclerView rebind every row, and
            // onBindViewHolder reads the font from preferences, so the rows pick up the new font.
            widgetListRv.setAdapter(adapter);
        }
        if (widgetNoticeEvent.getExchangeEventMsg().equals("widgetMediumBACKGROUNDS")){
            Bitmap bmp = null;
            // Background ids map to images: 0 paper, 1 grid, 2 blue grid, 3 dot, 4 and 5
            // strawberry, 6 sunflower.
            switch (prefsUtil.getBackgroundIdMedium()){
                case 4:
                case 5:
                    bmp = BitmapFactory.decodeResource(getResources(), R.drawable.widget_bg_strawberry_medium);
                    break;
                case 6:
                    bmp = BitmapFactory.decodeResource(getResources(), R.drawable.widget_bg_sunflower_medium);
                    // Sunflower is the one background drawn faded, through the one-shot flag
                    // consumed by roundedBitmap.
                    fadeNextDraw=true;
                    break;
                case 1:
                    bmp = BitmapFactory.decodeResource(getResources(), R.drawable.widget_bg_grid_medium);
                    break;
                case 2:
                    bmp = BitmapFactory.decodeResource(getResources(), R.drawable.widget_bg_grid_blue_medium);
                    break;
                case 3:
                    bmp = BitmapFactory.decodeResource(getResources(), R.drawable.widget_bg_dot_medium);
                    break;
                case 0:
                    bmp = BitmapFactory.decodeResource(getResources(), R.drawable.widget_bg_paper_medium);
                    break;
            }
            ImageView imageView = (ImageView) findViewById(R.id.listview_medium_rl_img);
            int color = getResources().getColor(R.color.bg_gray);
            // The bitmap's own size is passed, so roundedBitmap scales by 1 and only rounds the
            // corners with radius 60 and adds a 3 pixel bg_gray border.
            imageView.setImageBitmap(roundedBitmap(bmp, bmp.getWidth(), bmp.getHeight(),60,3,color));
        }

    }

    /**
     * This loads today's records on the calling (main) thread, picking one of seven stored lists by
     * weekday with Monday as index 0, and sorts them by creation time.
     */
    private void showListItem(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                records.clear();
                // The weekday lookup uses java.time, so below API 26 records stays empty after the
                // clear above and the grid shows no rows.
                if (Build.VERSION.SDK_INT >= 26) {
                    LocalDate today = LocalDate.now();
                    // Steps back to Monday. Example: on a Wednesday getValue is 3, so 3 minus 1
                    // gives a Monday two days earlier.
                    LocalDate firstDayOfWeek = today.minusDays(today.getDayOfWeek().getValue() - DayOfWeek.MONDAY.getValue());
                    Log.i("mListMedium111132", "" + firstDayOfWeek  + "  " + today);
                    int whichday = 0;
                    // Walks forward from Monday until it reaches today, comparing ISO date
                    // strings; for a Wednesday it stops at i = 2, the number of days since Monday.
                    for (int i = 0; i < 7; i++) {
                        Log.i("mListMedium111132", "" + firstDayOfWeek  + "  " + today);
                        if (String.valueOf(firstDayOfWeek).equals(String.valueOf(today))) {
                            whichday = i;
                            break;
                        }
                        firstDayOfWeek = firstDayOfWeek.plusDays(1);
                    }

                    // Each weekday has its own stored JSON list, read through getMListLarge0 to
                    // getMListLarge6. The parsed list replaces the records field, so earlier
                    // references to the cleared list no longer follow it.
                    switch (whichday) {
                        case 0:

                            String mListLarge0 = prefsUtil.getMListLarge0();
                            Log.i("CCCSSS7777", "" + mListLarge0);
                            JSONArray jsonArray0 = JSON.parseArray(mListLarge0);
                            records = jsonArray0.toJavaList(TodoDataRecord.class);
                            break;
                        case 1:
                            JSONArray jsonArray1 = JSON.parseArray(prefsUtil.getMListLarge1());
                            records = jsonArray1.toJavaList(TodoDataRecord.class);
                            break;
                        case 2:
                            JSONArray jsonArray2 = JSON.parseArray(prefsUtil.getMListLarge2());
                            records = jsonArray2.toJavaList(TodoDataRecord.class);
                            break;
                        case 3:
                            JSONArray jsonArray3 = JSON.parseArray(prefsUtil.getMListLarge3());
                            records = jsonArray3.toJavaList(TodoDataRecord.class);
                            break;
                        case 4:
                            JSONArray jsonArray4 = JSON.parseArray(prefsUtil.getMListLarge4());
                            records = jsonArray4.toJavaList(TodoDataRecord.class);
                            break;
                        case 5:
                            JSONArray jsonArray5 = JSON.parseArray(prefsUtil.getMListLarge5());
                            records = jsonArray5.toJavaList(TodoDataRecord.class);
                            break;
                        case 6:
                            String mListLarge6 = prefsUtil.getMListLarge6();
                            Log.i("CCCSSS7777", "" + mListLarge6);
                            JSONArray jsonArray6 = JSON.parseArray(mListLarge6);
                            records = jsonArray6.toJavaList(TodoDataRecord.class);
                            break;
                    }

                    // Sorted in ascending order of creation time parsed as a long, so the oldest
                    // record comes first; a value that is not a number makes parseLong throw
                    // NumberFormatException.
                    Collections.sort(records, new Comparator<TodoDataRecord>() {
                        @Override
                        public int compare(TodoDataRecord item1, TodoDataRecord item2) {
                            return Long.compare(Long.parseLong(item1.getAddnewtime()), Long.parseLong(item2.getAddnewtime()));
                        }
                    });
                }
                //设置布局管理器

                widgetListRv = (RecyclerView) findViewById(R.id.widget_medium_list);

                int spanCount;
                // More than six records gives two columns. Example: ten records give two columns,
                // and since getItemCount caps at eight, four rows of two are shown.
                if (records.size() > 6){
                    spanCount = 2;
                }else {
                    spanCount = 1;
                }
                layoutManager = new GridLayoutManager(WidgetMediumDetialActivityNEWUP.this, spanCount);
                widgetListRv.setLayoutManager(layoutManager);
                //设置适配器

                adapter = new imgAdapterinner();

                // setData keeps this same list object, so the adapter and the records field refer
                // to one list until records is replaced again.
                adapter.setData(records);
                widgetListRv.setAdapter(adapter);
            }
        }).run();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medium_widget_detial);
        prefsUtil = SharedPreferencesUtil.getInstance(this);
        ActionBar actionBar = this.getSupportActionBar();

        // The bar gets a home button and transparent backgrounds, so the layout shows through
        // behind it.
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
            actionBar.setSplitBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        }


        setTitle("TO DO");
        //获取组件类型
        intent = getIntent();
        // Missing extra gives 0, the value saveWidget then stores as the new widget's imageId.
        widgetMediumMode = intent.getIntExtra("widgetMediumMode",0);
        Log.i("setWidgetMediumLis32323",""+prefsUtil.getWidgetMediumFlag());

        // The font list lives in a static list on MainActivity and is filled only when empty, so
        // entries from another screen are kept. The Runnable's run() is called directly, so the
        // list is filled before showListItem and the pager adapter below use it.
        if (MainActivity.dnInfos.isEmpty()){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    MainActivity.dnInfos.clear();
                    // Position 0 holds the fonts_style6 entry; list positions are the font indices
                    // stored in preferences, so the order must match ProjectApplication.typefaces.
                    DayNightInfoModelFonts modelFonts7 = new DayNightInfoModelFonts(getString(R.string.fonts_style6), R.drawable.correct_green, "fonts/YSHaoShenTi-2.ttf");
                    MainActivity.dnInfos.add(0, modelFonts7);
                    DayNightInfoModelFonts modelFonts1 = new DayNightInfoModelFonts(getString(R.string.fonts_style0), R.drawable.correct_green, "fonts/851ShouShu-2.ttf");
                    MainActivity.dnInfos.add(1, modelFonts1);
                    DayNightInfoModelFonts modelFonts2 = new DayNightInfoModelFonts(getString(R.string.fonts_style1), R.drawable.correct_green, "fonts/CeesHand-vKoA.ttf");
                    MainActivity.dnInfos.add(2, modelFonts2);
                    DayNightInfoModelFonts modelFonts3 = new DayNightInfoModelFonts(getString(R.string.fonts_style2), R.drawable.correct_green, "fonts/QianTuBiFengShouXieTi-2.ttf");
                    MainActivity.dnInfos.add(3, modelFonts3);

                    DayNightInfoModelFonts modelFonts4 = new DayNightInfoModelFonts(getString(R.string.fonts_style3), R.drawable.correct_green, "fonts/SetoFont-1.ttf");
                    MainActivity.dnInfos.add(4, modelFonts4);

                    DayNightInfoModelFonts modelFonts5 = new DayNightInfoModelFonts(getString(R.string.fonts_style4), R.drawable.correct_green, "fonts/THE_Oegyeinseolmyeongseo.ttf");
                    MainActivity.dnInfos.add(5, modelFonts5);
                    DayNightInfoModelFonts modelFonts6 = new DayNightInfoModelFonts(getString(R.string.fonts_style5), R.drawable.correct_green, "fonts/WenCangShuFang-2.ttf");
                    MainActivity.dnInfos.add(6, modelFonts6);
                    DayNightInfoModelFonts modelFonts8 = new DayNightInfoModelFonts(getString(R.string.fonts_style7), R.drawable.correct_green, "fonts/Yozai-Medium.ttf");
                    MainActivity.dnInfos.add(7, modelFonts8);
                    DayNightInfoModelFonts modelFonts9 = new DayNightInfoModelFonts(getString(R.string.fonts_style8), R.drawable.correct_green, "fonts/2157-font.otf");
                    MainActivity.dnInfos.add(8, modelFonts9);
                    DayNightInfoModelFonts modelFonts10 = new DayNightInfoModelFonts(getString(R.string.fonts_style9), R.drawable.correct_green, "fonts/FeixxFont.ttf");
                    MainActivity.dnInfos.add(9, modelFonts10);
                    DayNightInfoModelFonts modelFonts11 = new DayNightInfoModelFonts(getString(R.string.fonts_style10), R.drawable.correct_green, "fonts/AmaticSC-Bold.ttf");
                    MainActivity.dnInfos.add(10, modelFonts11);
                    DayNightInfoModelFonts modelFonts12 = new DayNightInfoModelFonts(getString(R.string.fonts_style11), R.drawable.correct_green, "fonts/DancingScript-VariableFont_wght.ttf");
                    MainActivity.dnInfos.add(11, modelFonts12);
                    DayNightInfoModelFonts modelFonts13 = new DayNightInfoModelFonts(getString(R.string.fonts_style12), R.drawable.correct_green, "fonts/Mali-Medium.ttf");
                    MainActivity.dnInfos.add(12, modelFonts13);
                    DayNightInfoModelFonts modelFonts14 = new DayNightInfoModelFonts(getString(R.string.fonts_style13), R.drawable.correct_green, "fonts/Pacifico-Regular.ttf");
                    MainActivity.dnInfos.add(13, modelFonts14);
                    DayNightInfoModelFonts modelFonts15 = new DayNightInfoModelFonts(getString(R.string.fonts_style14), R.drawable.correct_green, "fonts/PatrickHand-Regular.ttf");
                    MainActivity.dnInfos.add(14, modelFonts15);
                    DayNightInfoModelFonts modelFonts16 = new DayNightInfoModelFonts(getString(R.string.fonts_style15), R.drawable.correct_green, "fonts/SVN-Sofia.ttf");
                    MainActivity.dnInfos.add(15, modelFonts16);

                    // From position 16 on, the asset path is built from the translated string
                    // value itself, so these names must match asset file names; positions 26 and
                    // 28 use .otf, the others .ttf.
                    DayNightInfoModelFonts modelFonts17 = new DayNightInfoModelFonts(getString(R.string.fonts_style16), R.drawable.correct_green, "fonts/" + getString(R.string.fonts_style16) + ".ttf");
                    MainActivity.dnInfos.add(16, modelFonts17);
                    DayNightInfoModelFonts modelFonts18 = new DayNightInfoModelFonts(getString(R.string.fonts_style17), R.drawable.correct_green, "fonts/" + getString(R.string.fonts_style17) + ".ttf");
                    MainActivity.dnInfos.add(17, modelFonts18);
                    DayNightInfoModelFonts modelFonts19 = new DayNightInfoModelFonts(getString(R.string.fonts_style18), R.drawable.correct_green, "fonts/" + getString(R.string.fonts_style18) + ".ttf");
                    MainActivity.dnInfos.add(18, modelFonts19);
                    DayNightInfoModelFonts modelFonts20 = new DayNightInfoModelFonts(getString(R.string.fonts_style19), R.drawable.correct_green, "fonts/" + getString(R.string.fonts_style19) + ".ttf");
                    MainActivity.dnInfos.add(19, modelFonts20);
                    DayNightInfoModelFonts modelFonts21 = new DayNightInfoModelFonts(getString(R.string.fonts_style20), R.drawable.correct_green, "fonts/" + getString(R.string.fonts_style20) + ".ttf");
                    MainActivity.dnInfos.add(20, modelFonts21);
                    DayNightInfoModelFonts modelFonts22 = new DayNightInfoModelFonts(getString(R.string.fonts_style21), R.drawable.correct_green, "fonts/" + getString(R.string.fonts_style21) + ".ttf");
                    MainActivity.dnInfos.add(21, modelFonts22);
                    DayNightInfoModelFonts modelFonts23 = new DayNightInfoModelFonts(getString(R.string.fonts_style22), R.drawable.correct_green, "fonts/" + getString(R.string.fonts_style22) + ".ttf");
                    MainActivity.dnInfos.add(22, modelFonts23);
                    DayNightInfoModelFonts modelFonts24 = new DayNightInfoModelFonts(getString(R.string.fonts_style23), R.drawable.correct_green, "fonts/" + getString(R.string.fonts_style23) + ".ttf");
                    MainActivity.dnInfos.add(23, modelFonts24);
                    DayNightInfoModelFonts modelFonts25 = new DayNightInfoModelFonts(getString(R.string.fonts_style24), R.drawable.correct_green, "fonts/" + getString(R.string.fonts_style24) + ".ttf");
                    MainActivity.dnInfos.add(24, modelFonts25);
                    DayNightInfoModelFonts modelFonts26 = new DayNightInfoModelFonts(getString(R.string.fonts_style25), R.drawable.correct_green, "fonts/" + getString(R.string.fonts_style25) + ".ttf");
                    MainActivity.dnInfos.add(25, modelFonts26);
                    DayNightInfoModelFonts modelFonts27 = new DayNightInfoModelFonts(getString(R.string.fonts_style26), R.drawable.correct_green, "fonts/" + getString(R.string.fonts_style26) + ".otf");
                    MainActivity.dnInfos.add(26, modelFonts27);
                    DayNightInfoModelFonts modelFonts28 = new DayNightInfoModelFonts(getString(R.string.fonts_style27), R.drawable.correct_green, "fonts/" + getString(R.string.fonts_style27) + ".ttf");
                    MainActivity.dnInfos.add(27, modelFonts28);
                    DayNightInfoModelFonts modelFonts29 = new DayNightInfoModelFonts(getString(R.string.fonts_style28), R.drawable.correct_green, "fonts/" + getString(R.string.fonts_style28) + ".otf");
                    MainActivity.dnInfos.add(28, modelFonts29);
                }
            }).run();


        }

        // The grid and its adapter are built here, before EventBus registration at the end of
        // onCreate, because a sticky notice delivered on register uses widgetListRv and adapter.
        showListItem();

        //横向
        DayNightInfoModel m1 = new DayNightInfoModel("1", R.drawable.dot_paper);
        thumbModels.add(m1);
        DayNightInfoModel m2 = new DayNightInfoModel("2", R.drawable.bg_grid_thumb);
        thumbModels.add(m2);
        DayNightInfoModel m3 = new DayNightInfoModel("3", R.drawable.bg_grid_blue_thumb);
        thumbModels.add(m3);
        DayNightInfoModel m4 = new DayNightInfoModel("4", R.drawable.bg_dot_thumb);
        thumbModels.add(m4);
        DayNightInfoModel m5 = new DayNightInfoModel("5", R.drawable.bg_orange_thumb);
        thumbModels.add(m5);
        DayNightInfoModel m6 = new DayNightInfoModel("6", R.drawable.bg_strawberry_thumb);
        thumbModels.add(m6);
        DayNightInfoModel m7 = new DayNightInfoModel("7", R.drawable.bg_sunflower_thumb);
        thumbModels.add(m7);
        final ViewPager2 viewPager2 = (ViewPager2) findViewById(R.id.vp_h);
        // The initial background id and font position are those stored before this onResume runs,
        // because onResume updates them only after onCreate has built this adapter.
        viewPager2.setAdapter(new HorizontalVpAdapter(WidgetMediumDetialActivityNEWUP.this, MainActivity.dnInfos,thumbModels, prefsUtil.getBackgroundIdMedium(),prefsUtil.getFontsPositionMedium()));

        backgroundTv = findViewById(R.id.background_tv);
        fontsTv = findViewById(R.id.fonts_tv);

        // Page 0 holds fonts and page 1 backgrounds; each tap moves the pager and moves the yellow
        // highlight to the tapped label.
        fontsTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager2.setCurrentItem(0);
                backgroundTv.setBackgroundResource(0);
                fontsTv.setBackgroundResource(R.drawable.mood_title_yellow_bg);
            }
        });
        backgroundTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager2.setCurrentItem(1);
                backgroundTv.setBackgroundResource(R.drawable.mood_title_yellow_bg);
                fontsTv.setBackgroundResource(0);
            }
        });

        // Swiping also moves the highlight, so the labels follow the page whether it changed by
        // tap or by swipe.
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                if (position ==0){
                    backgroundTv.setBackgroundResource(0);
                    fontsTv.setBackgroundResource(R.drawable.mood_title_yellow_bg);
                }else if (position == 1){
                    backgroundTv.setBackgroundResource(R.drawable.mood_title_yellow_bg);
                    fontsTv.setBackgroundResource(0);
                }
            }
        });
        // Registered once the list and its adapter are set, since a sticky event is delivered
        // during register.
        // The check guards against registering twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering here ends event delivery to this activity, including the notices
        // saveWidget posts before finish.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        WidgetModel widgetModel;
        Bitmap bmp = null;
        // Concatenation turns a null flag into the four-character "null", which fails the length
        // test and selects the new-widget branch.
        widgetJson = prefsUtil.getWidgetMediumFlag()+"";
        if (widgetJson.length()>5){
            // The stored flag is a JSON array whose first element describes the widget being
            // edited.
            widgetModel = JSON.parseArray(widgetJson).toJavaList(WidgetModel.class).get(0);
            Log.i("setWid测试", widgetModel.toString()+"");
            // The widget's background id is written back to preferences so that notices, the
            // adapter and saveWidget start from the edited widget's style.
            prefsUtil.setBackgroundIdMedium(Integer.parseInt(widgetModel.getBackground()));
            switch (Integer.parseInt(widgetModel.getBackground())){
                case 4:
                case 5:
                    bmp = BitmapFactory.decodeResource(getResources(), R.drawable.widget_bg_strawberry_medium);
                    break;
                case 6:
                    bmp = BitmapFactory.decodeResource(getResources(), R.drawable.widget_bg_sunflower_medium);
                    fadeNextDraw=true;
                    break;
                case 1:
                    bmp = BitmapFactory.decodeResource(getResources(), R.drawable.widget_bg_grid_medium);
                    break;
                case 2:
                    bmp = BitmapFactory.decodeResource(getResources(), R.drawable.widget_bg_grid_blue_medium);
                    break;
                case 3:
                    bmp = BitmapFactory.decodeResource(getResources(), R.drawable.widget_bg_dot_medium);
                    break;
                case 0:
                    bmp = BitmapFactory.decodeResource(getResources(), R.drawable.widget_bg_paper_medium);
                    break;
            }
            //时间显示
            final TextView dateTv = (TextView) findViewById(R.id.date_medium_uk);
            SimpleDateFormat sdf = new SimpleDateFormat("M.d EEE", Locale.UK);
            String dateUk = sdf.format(new Date());
            SpannableString ssDate = new SpannableString(dateUk);
            ssDate.setSpan(new AbsoluteSizeSpan(12, true), dateUk.length() - 3, dateUk.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            Typeface typeface;
            // Same index rule as elsewhere: empty font style means typeface 0, otherwise the
            // string is parsed as the typefaces index.
            if (widgetModel.getFontStyle().isEmpty()){
                typeface = ProjectApplication.typefaces.get(0);
            }else {
                typeface = ProjectApplication.typefaces.get(Integer.parseInt(widgetModel.getFontStyle()));
            }

            dateTv.setTypeface(typeface);
            dateTv.setText(ssDate);
            //刷新图标
            TextView refreshBt = (TextView) findViewById(R.id.button_medium_refresh);
            refreshBt.setTypeface(typeface);
            if (!records.isEmpty()) {
                refreshBt.setText(String.valueOf(records.size()));
            }else {
                refreshBt.setText("");
            }

            // The edited widget's font is stored, so onBindViewHolder and later notices use it.
            prefsUtil.setWidgetMediumFont(widgetModel.getFontStyle());
            int position = 0;
            // This looks for the font list index that equals the stored font style index. If
            // nothing matches, the position stays 0.
            for (int i= 0; i < MainActivity.dnInfos.size(); i++){
                if (String.valueOf(i).equals(widgetModel.getFontStyle())){
                    position =  i;
                    break;
                }
            }
            prefsUtil.setFontsPositionMedium(position);
            // The rebind is delayed by 20 ms; showListItem has already set adapter and widgetListRv
            // in onCreate.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs on the main thread after 20 ms, rebinding the rows with the font just
                    // stored; setData alone does not notify the view.
                    adapter.setData(records);
                    widgetListRv.setAdapter(adapter);
                }
            }, 20L);

            ImageView imageView = (ImageView)findViewById(R.id.listview_medium_rl_img);

            int color = getResources().getColor(R.color.bg_gray);
            // Edit mode draws the preview border in bg_gray; the new-widget branch below uses
            // gray75.
            imageView.setImageBitmap(roundedBitmap(bmp, bmp.getWidth(), bmp.getHeight(),60,3,color));
        }else {


            // New widget defaults: background 3, the dot image, with font index 0 and font
            // position 0 stored below, so a save without changes uses these.
            prefsUtil.setBackgroundIdMedium(3);
            switch (prefsUtil.getBackgroundIdMedium()){
                case 4:
                case 5:
                    bmp = BitmapFactory.decodeResource(getResources(), R.drawable.widget_bg_strawberry_medium);
                    break;
                case 6:
                    bmp = BitmapFactory.decodeResource(getResources(), R.drawable.widget_bg_sunflower_medium);
                    fadeNextDraw=true;
                    break;
                case 1:
                    bmp = BitmapFactory.decodeResource(getResources(), R.drawable.widget_bg_grid_medium);
                    break;
                case 2:
                    bmp = BitmapFactory.decodeResource(getResources(), R.drawable.widget_bg_grid_blue_medium);
                    break;
                case 3:
                    bmp = BitmapFactory.decodeResource(getResources(), R.drawable.widget_bg_dot_medium);
                    break;
                case 0:
                    bmp = BitmapFactory.decodeResource(getResources(), R.drawable.widget_bg_paper_medium);
                    break;
            }

            //时间显示
            final TextView dateTv = (TextView) findViewById(R.id.date_medium_uk);
            SimpleDateFormat sdf = new SimpleDateFormat("M.d EEE", Locale.UK);
            String dateUk = sdf.format(new Date());
            SpannableString ssDate = new SpannableString(dateUk);
            ssDate.setSpan(new AbsoluteSizeSpan(12, true), dateUk.length() - 3, dateUk.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            Typeface typeface = ProjectApplication.typefaces.get(0);
            dateTv.setTypeface(typeface);
            dateTv.setText(ssDate);
            //刷新图标
            TextView refreshBt = (TextView) findViewById(R.id.button_medium_refresh);
            refreshBt.setTypeface(typeface);
            // Unlike the edit branch, zero records shows "0" here rather than an empty label.
            refreshBt.setText(records.size()+"");

            prefsUtil.setWidgetMediumFont("0");
            prefsUtil.setFontsPositionMedium(0);


            ImageView imageView = (ImageView)findViewById(R.id.listview_medium_rl_img);
            int color = getResources().getColor(R.color.gray75);
            imageView.setImageBitmap(roundedBitmap(bmp, bmp.getWidth(), bmp.getHeight(),60,3,color));
        }
        TextView saveMyBtt = (TextView) findViewById(R.id.save_medium_my_widget);
        // Set on each resume; a View keeps one click listener, so the new one replaces the
        // previous.
        saveMyBtt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSaveClick();
            }
        });
    }

    //绘制带边框的圆角矩形图形
    public Bitmap roundedBitmap(Bitmap mHeaderBmp, int width, int height, int round, int border, int borderColor) {
        // Draws the source bitmap scaled to width by height inside a rounded rectangle inset by
        // border, then strokes that outline in borderColor. A null source returns null without
        // drawing.
        if (mHeaderBmp == null) {
            return null;
        }

        int bWidth = mHeaderBmp.getWidth();
        int bHeight = mHeaderBmp.getHeight();

        Matrix matrix = new Matrix();
        // Scale factors map the source onto the target size. Example: a 600 by 300 source drawn at
        // 600 by 300 gives 1 and 1; at 300 by 150 it gives 0.5 and 0.5.
        float scaleWidth = ((float) width*1) / bWidth;
        float scaleHeight = ( (float) height*1) / bHeight;
        matrix.setScale(scaleWidth, scaleHeight);//长宽放大缩小的比例

        // Inset by the border on each side. Example: width 600, height 300 and border 3 give a
        // rectangle from (3, 3) to (597, 297).
        RectF rectF = new RectF(border, border, width - border, height - border);

        Bitmap roundedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(roundedBitmap);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Alpha 130 of 255 fades the image by roughly half; clearing the flag limits the fade to
        // this one call.
        if(fadeNextDraw){
            paint.setAlpha(130);//透明度
            fadeNextDraw=false;
        }

        // The shader paints the image through the rectangle's shape, and CLAMP repeats edge pixels
        // if the rectangle reaches past the scaled image.
        BitmapShader mBitmapShader = new BitmapShader(mHeaderBmp, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);//需要绘制的图形
        mBitmapShader.setLocalMatrix(matrix);//按目标尺寸缩放铺满绘制的图形
        paint.setShader(mBitmapShader);//图形铺满绘制图形

        canvas.drawRoundRect(rectF, round, round, paint);//绘制圆角矩形背景填充


        // The stroke is centred on the rectangle's edge. Example: border 3 draws from 1.5 to 4.5
        // pixels from each side, so the outline covers the image's rounded edge.
        if(border>0){
            Paint paintB = new Paint(Paint.ANTI_ALIAS_FLAG);
            paintB.setColor(borderColor);//边框
            paintB.setStyle(Paint.Style.STROKE);//空心
            paintB.setStrokeWidth(border);//边框的宽度
            canvas.drawRoundRect(rectF, round, round, paintB);//绘制圆角矩形边框
        }



        return roundedBitmap;
    }

    //adapter
    public class imgAdapterinner extends RecyclerView.Adapter<imgAdapterinner.ViewHolder> {
        /**
         * Replaced by setData with the list object passed in; it starts empty so getItemCount
         * returns 0 before any data is set.
         */
        private List<TodoDataRecord> items = new ArrayList<>();


        @NonNull
        @Override
        public imgAdapterinner.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated without attaching to parent, as RecyclerView attaches the view itself.
            View itemView = LayoutInflater.from(WidgetMediumDetialActivityNEWUP.this)
                    .inflate(R.layout.item_widget_trumpet, parent, false);
            return new imgAdapterinner.ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
            // The font is read from preferences on every bind, so a change there shows on the next
            // rebind of each row.
            if (prefsUtil.getWidgetMediumFont().isEmpty()){
                Typeface typeface = ProjectApplication.typefaces.get(0);
                holder.titleOf(holder).setTypeface(typeface);
            }else {
                Typeface typeface = ProjectApplication.typefaces.get(Integer.parseInt(prefsUtil.getWidgetMediumFont()));
                holder.titleOf(holder).setTypeface(typeface);
            }
            // A recycled view may carry fade and strike-through from an earlier row; these two are
            // cleared before styling.
            holder.imageOf(holder).setAlpha(1f);
            holder.titleOf(holder).setPaintFlags(holder.titleOf(holder).getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);

            // 截断过长的描述：中文字符按 2 计数
            String moodDescribe_n = items.get(position).getMooddescribe();
            StringBuilder s = new StringBuilder();
            int count = 0;
            // Truncation counts a CJK ideograph as 2 and any other character as 1, and cuts before
            // the character that passes the limit.
            for (char c : moodDescribe_n.toCharArray()){

                if (isChineseChar(c)){
                    count += 2;
                }else {
                    count += 1;
                }
                // The limit is 18 in the two-column grid (more than six records) and 40 in one
                // column. Example: ten ideographs in two columns reach 20 on the tenth, so nine
                // are kept plus "...".
                if (count>18&&records.size()>6||count>40&&records.size()<7){
                    moodDescribe_n = s+"...";
                    break;
                }
                s.append(c);
            }

            String taskStatus = "";
            // The five named status strings map to codes "0" to "4"; any other non-null value
            // passes through unchanged, so stored numeric codes also work. A null status leaves
            // the code empty.
            if (items.get(position).getTaskStatus() != null){
                switch (items.get(position).getTaskStatus()){
                    case "进行中":
                        taskStatus = "0";
                        break;
                    case "未完成":
                        taskStatus = "1";
                        break;
                    case "完成":
                        taskStatus =  "2";
                        break;
                    case "取消":
                        taskStatus =  "3";
                        break;
                    case "迁移":
                        taskStatus = "4";
                        break;
                    default:
                        taskStatus = items.get(position).getTaskStatus();
                        break;
                }
            }
            // A record with no task mode gets no text, icon or colour from this bind.
            if (items.get(position).getTaskMode() == null){
                return;
            }
            // Mode selects the icon set: task, note, reservation or event. Any other mode sets
            // nothing, and within a mode a code with no branch sets nothing either.
            switch (items.get(position).getTaskMode()){
                case "task":
                    // Complete (2), cancelled (3) and moved (4) are faded to 0.3 and grey;
                    // cancelled also gets strike-through; incomplete (1) and in progress (0) use
                    // main_bottom_bg.
                    if (taskStatus.equals("2")){
                        holder. titleOf(holder).setText(moodDescribe_n);
                        holder. imageOf(holder).setBackgroundResource(R.drawable.task_complete);
                        // Alpha and the strike-through flag are reset at the top of the bind, but
                        // the text colour is not, so a recycled view can carry it over to a row
                        // that no branch styles.
                        holder.imageOf(holder).setAlpha(0.3f);
                        holder. titleOf(holder).setTextColor(getResources().getColor(R.color.gray75));
                    }else if (taskStatus.equals("3")){
                        holder. titleOf(holder).setText(moodDescribe_n);
                        holder. imageOf(holder).setBackgroundResource(R.drawable.task_cancel);
                        holder.imageOf(holder).setAlpha(0.3f);
                        holder. titleOf(holder).setTextColor(getResources().getColor(R.color.gray75));
                        // Strike-through is added to the paint flags already set.
                        holder.titleOf(holder).setPaintFlags(holder.titleOf(holder).getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    }else if (taskStatus.equals("1")){
                        holder. imageOf(holder).setBackgroundResource(R.drawable.task_incomplete);
                        holder. titleOf(holder).setText(moodDescribe_n);
                        holder. titleOf(holder).setTextColor(getResources().getColor(R.color.main_bottom_bg));
                    }else if (taskStatus.equals("0")){
                        holder.titleOf(holder).setTextColor(getResources().getColor(R.color.main_bottom_bg));
                        holder.imageOf(holder).setBackgroundResource(R.drawable.task_inprogress);
                        holder.titleOf(holder).setText(moodDescribe_n);
                    } else if (taskStatus.equals("4")){
                        holder. imageOf(holder).setBackgroundResource(R.drawable.forward);
                        holder. titleOf(holder).setText(moodDescribe_n);
                        holder.imageOf(holder).setAlpha(0.3f);
                        holder. titleOf(holder).setTextColor(getResources().getColor(R.color.gray75));
                    }
                    break;
                case "note":
                    // Notes ignore the status code and always get the note icon and main_bottom_bg
                    // colour.
                    holder. titleOf(holder).setText(moodDescribe_n);
                    holder. imageOf(holder).setBackgroundResource(R.drawable.note);
                    holder. titleOf(holder).setTextColor(getResources().getColor(R.color.main_bottom_bg));
                    break;
                case "reservation":
                    // Reservations use appointment icons and have no branch for code 0.
                    if ("2".equals(taskStatus)){
                        holder. titleOf(holder).setText(moodDescribe_n);
                        holder. imageOf(holder).setBackgroundResource(R.drawable.appointment_complete);
                        holder.imageOf(holder).setAlpha(0.3f);
                        holder. titleOf(holder).setTextColor(getResources().getColor(R.color.gray75));
                    }else if ("3".equals(taskStatus)){
                        holder. titleOf(holder).setText(moodDescribe_n);
                        holder. imageOf(holder).setBackgroundResource(R.drawable.appointment_cancel);
                        holder.imageOf(holder).setAlpha(0.3f);
                        holder. titleOf(holder).setTextColor(getResources().getColor(R.color.gray75));
                        holder.titleOf(holder).setPaintFlags(holder.titleOf(holder).getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    }else if ("1".equals(taskStatus)){
                        holder. imageOf(holder).setBackgroundResource(R.drawable.appointment_incomplete);
                        holder. titleOf(holder).setText(moodDescribe_n);
                        holder. titleOf(holder).setTextColor(getResources().getColor(R.color.main_bottom_bg));
                    }else if ("4".equals(taskStatus)){
                        holder. imageOf(holder).setBackgroundResource(R.drawable.forward);
                        holder. titleOf(holder).setText(moodDescribe_n);
                        holder.imageOf(holder).setAlpha(0.3f);
                        holder. titleOf(holder).setTextColor(getResources().getColor(R.color.gray75));
                    }
                    break;
                case "event":
                    // Events follow the same codes as reservations, also with no case for 0.
                    switch (taskStatus){
                        case "1":
                            holder. imageOf(holder).setBackgroundResource(R.drawable.event_incomplete);
                            holder. titleOf(holder).setText(moodDescribe_n);
                            holder. titleOf(holder).setTextColor(getResources().getColor(R.color.main_bottom_bg));
                            break;
                        case "2":
                            holder. titleOf(holder).setText(moodDescribe_n);
                            holder. imageOf(holder).setBackgroundResource(R.drawable.event_complete);
                            holder.imageOf(holder).setAlpha(0.3f);
                            holder. titleOf(holder).setTextColor(getResources().getColor(R.color.gray75));
                            break;
                        case "3":
                            holder. titleOf(holder).setText(moodDescribe_n);
                            holder. imageOf(holder).setBackgroundResource(R.drawable.event_cancel);
                            holder.imageOf(holder).setAlpha(0.3f);
                            holder. titleOf(holder).setTextColor(getResources().getColor(R.color.gray75));
                            holder.titleOf(holder).setPaintFlags(holder.titleOf(holder).getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            break;
                        case "4":
                            holder. imageOf(holder).setBackgroundResource(R.drawable.forward);
                            holder. titleOf(holder).setText(moodDescribe_n);
                            holder.imageOf(holder).setAlpha(0.3f);
                            holder. titleOf(holder).setTextColor(getResources().getColor(R.color.gray75));
                            break;
                    }
                    break;
            }

        }

        @Override
        public int getItemCount() {
            int itemNum = items.size();
            // At most eight rows are shown; records beyond the eighth in creation order are left
            // out.
            if (items.size()>8){
                itemNum = 8;
            }
            return itemNum;
        }

        /**
         * Stores the reference only and does not notify; callers re-set the adapter afterwards so
         * the RecyclerView rebinds.
         */
        public void setData(List items) {
            this.items = items;
            Log.i("mList55555", String.valueOf(items.size()));
        }


        /**
         * Holds one row's title and icon views, looked up once when the row is inflated.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_title;
            private ImageView iv_image;
            View myView;

            public ViewHolder(View itemView) {
                super(itemView);
                myView = itemView;
                tv_title = (TextView)itemView.findViewById(R.id.item_title);
                iv_image = (ImageView)myView.findViewById(R.id.item_image);
            }
            /**
             * These accessors return the views of the holder passed in; every call in this adapter
             * passes the holder itself.
             */
            public TextView titleOf(ViewHolder holder) {
                return holder.tv_title;
            }
            public ImageView imageOf(ViewHolder holder){
                return holder.iv_image;
            }

        }
    }

    public interface OnItemClickListenerInner {}
}
