package com.dalbelia.moodbar.test;

import static android.content.ContentValues.TAG;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.activity.MainActivity;
import com.dalbelia.moodbar.model.TodoDataRecord;
import com.dalbelia.moodbar.model.WidgetModel;
import com.dalbelia.moodbar.utils.AutoStartPermissionManager;
import com.dalbelia.moodbar.utils.LanguageUtil;
import com.dalbelia.moodbar.utils.ProjectApplication;
import com.dalbelia.moodbar.utils.SharedPreferencesUtil;
import com.dalbelia.moodbar.utils.WidgetStatusManager;

import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/**
 * 这是一个实现桌面列表的小部件
 */
public class MyRemoteAppWidget extends AppWidgetProvider {


    // Intent所对应的Action
    public static final String COLLECTION_VIEW_ACTION = "com.skywang.test.COLLECTION_VIEW_ACTION";

    // 待办数据列表
    public List<TodoDataRecord> mListLarge0 = new ArrayList<>();
    public List<TodoDataRecord> mListLarge1 = new ArrayList<>();
    public List<TodoDataRecord> mListLarge2 = new ArrayList<>();
    public List<TodoDataRecord> mListLarge3 = new ArrayList<>();
    public List<TodoDataRecord> mListLarge4 = new ArrayList<>();
    public List<TodoDataRecord> mListLarge5 = new ArrayList<>();
    public List<TodoDataRecord> mListLarge6 = new ArrayList<>();
    List<TodoDataRecord> mList = new ArrayList<>();
    /**
     * Written to the widget flag preference before an activity is started from a widget tap.
     */
    String json = "";
    Integer appWidgetId1;
    /**
     * Shared preference wrapper, re-fetched from its singleton at the start of onDeleted,
     * onReceive and updateAppWidgetI, so no callback relies on an earlier one having set it.
     */
    protected SharedPreferencesUtil sp;
    /**
     * Static entry point that forwards to the instance method createBitmap; onReceive's anonymous
     * Runnable calls it with MyRemoteAppWidget.this.
     */
    public static Bitmap renderWidgetBitmap(MyRemoteAppWidget widget, Bitmap background, String content, Context context, String num) {
        return widget.createBitmap(background, content, context, num);
    }

    private Bitmap createBitmap(Bitmap srcBitmap, String todoNumber, Context context, String l) {
        String show;
        // A count of "0" is drawn as an empty string, so a widget with no records today shows no
        // number at all.
        if (todoNumber.equals("0")){
            show = "";
        }else {
            show = todoNumber;
        }
        int srcWidth = srcBitmap.getWidth();
        // The x position for the count is 60 pixels in from the right edge, and the text is left
        // aligned from there. For example, a 400-pixel-wide background puts the count's first
        // glyph at x = 340.
        int width = srcWidth - 60;
        int height = srcBitmap.getHeight();
        //为传进来的bitmap创建一个画布。
        Bitmap bitmap = Bitmap.createBitmap(srcWidth, height, Bitmap.Config.ARGB_8888);
        // The canvas draws into the new copy, so the decoded resource bitmap passed in is left
        // untouched.
        Canvas canvas = new Canvas(bitmap);
        //为未来要绘制上去的文字创建画笔对象。
        Paint paint = new Paint();

        Log.i("zeroTime143411111", String.valueOf(ProjectApplication.typefaces.size()));
        Log.i("zeroTime143422222", String.valueOf(l));

        Typeface typeface;

        // A font value of the text "null", or an empty one, falls back to typeface 0. Any other
        // value must parse as an integer within the size of ProjectApplication.typefaces, or
        // parseInt or get throws.
        if(l.equals("null") | l.isEmpty()){
            typeface =  ProjectApplication.typefaces.get(0);

        }else {
            typeface =  ProjectApplication.typefaces.get(Integer.parseInt(l));
        }


        // The paint style is set once. Only the text size changes between the three drawText calls
        // below: 40 for the date, 30 for the weekday, then 40 again for the count.
        paint.setColor(Color.BLACK); //设置字体颜色
        paint.setStrokeWidth(5); //设置描边宽度
        paint.setAntiAlias(true); //锯齿不显示
        paint.setStyle(Paint.Style.FILL); //设置填充
        paint.setTextSize(40);
        paint.setSubpixelText(true);
        //配置字体
        paint.setTypeface(typeface);

        paint.setTextAlign(Paint.Align.LEFT); //设置中轴对齐或左右对齐
        // The background goes down first, so all text is painted over it.
        canvas.drawBitmap(srcBitmap, 0, 0, null); //src原图 dst目标图形
        // Locale.UK keeps the weekday a three-letter English abbreviation whatever the device
        // language. The split below depends on that fixed width.
        SimpleDateFormat sdfFontWeek = new SimpleDateFormat("M.d EEE", Locale.UK);
        String date = sdfFontWeek.format(new Date());


        // The formatted value is split into the last three characters and the rest. For example,
        // "3.7 Tue" gives dateText "3.7 " and weekOfDay "Tue".
        String dateText = date.substring(0, date.length() - 3);
        String weekOfDay = date.substring(date.length() - 3);
        // All three texts share baseline y = 64. The date starts at x = 40 and the weekday at x =
        // 150.
        canvas.drawText(dateText, 40, 64, paint); //起始绘制坐标
        paint.setTextSize(30);
        canvas.drawText(weekOfDay, 150, 64, paint); //起始绘制坐标
        paint.setTextSize(40);
        canvas.drawText(show, (width), 64, paint); //起始绘制坐标

        //返回
        return bitmap;
    }

    /**
     * Only calls the base class and logs; a resize leaves the widget's drawing as it was.
     */
    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        Log.i("zeroTime133","onAppWidgetOptionsChanged");
    }

    /**
     * Removes the deleted widget id from the stored id lists so that later refreshes skip it. Only
     * appWidgetIds[0] is looked for, and in each list only its first occurrence is removed.
     */
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {

        Log.i("zeroTime144",String.valueOf(Arrays.toString(appWidgetIds)));

        sp = SharedPreferencesUtil.getInstance(ProjectApplication.getAppContext());

        // This guard tests the WidgetModel list, but the block parses and rewrites the "new" id
        // list, which must therefore hold a parseable JSON array whenever the guard passes.
        if (!sp.getWidgetList().isEmpty()) {
            List<Integer> mmTodoEntityList = JSON.parseArray(sp.getWidgetNew()).toJavaList(Integer.class);
            for (int i = 0; i < mmTodoEntityList.size(); i++) {
                // Each element is an Integer, and comparing it with an int unboxes it, so this
                // compares values rather than references.
                if (mmTodoEntityList.get(i)==appWidgetIds[0]) {
                    mmTodoEntityList.remove(i);
                    break;
                }
            }
            String mList = JSON.toJSONString(mmTodoEntityList);
            sp.setWidgetNew(mList);
        }

        Log.i("TAGQQQT", "zeroTime+++++" + sp.getWidgetNew());

        // Each WidgetModel keeps its own JSON array of widget ids in re5. A record with a null re5
        // is left as it is, and the whole list is written back even if nothing changed.
        if (!sp.getWidgetList().isEmpty()) {
            List<WidgetModel> list = JSON.parseArray(sp.getWidgetList()).toJavaList(WidgetModel.class);
            //从每个样式记录中移除被删除的小部件id
            for (int j = 0; j < list.size(); j++) {
                if (list.get(j).getRe5()!=null){
                    List<Integer> mmTodoEntityList = JSON.parseArray(list.get(j).getRe5()).toJavaList(Integer.class);
                    for (int i = 0; i < mmTodoEntityList.size(); i++) {
                        if (mmTodoEntityList.get(i)==appWidgetIds[0]) {
                            mmTodoEntityList.remove(i);
                            break;
                        }
                    }
                    String mList = JSON.toJSONString(mmTodoEntityList);
                    list.get(j).setRe5(mList);
                }
            }
            String mList = JSON.toJSONString(list);
            sp.setWidgetList(mList);
        }
        // The base call comes last, after both preference lists have been rewritten.
        super.onDeleted(context, appWidgetIds);
    }

    /**
     * The system calls this when the last instance of this provider is removed. It only resets the
     * installed flag that WidgetStatusManager keeps.
     */
    @Override
    public void onDisabled(Context context) {
        // 当小工具从桌面移除时调用
        WidgetStatusManager.getInstance(context).setSmallWidgetInstalled(false);
        Log.i("WidgetStatus", "小号小组件已从桌面移除，设置安装状态为false");
        Log.i("zeroTime1555", "appWidgetIds");
    }

    /**
     * The system calls this when the first instance is added. It sets the installed flag, and a
     * missing auto-start agreement is only logged; it does not stop the widget being added.
     */
    @Override
    public void onEnabled(Context context) {
        // 当小工具被添加时调用
        WidgetStatusManager.getInstance(context).setSmallWidgetInstalled(true);
        Log.i("WidgetStatus", "小号小组件已添加到桌面，设置安装状态为true");
        AutoStartPermissionManager manager = AutoStartPermissionManager.getInstance(context);
        if (!manager.isAutoStartAgreed()) {
            Log.i("WidgetPermission", "用户未同意自启动，小组件功能受限");
        }
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        // AppWidgetProvider's own dispatch runs first. It calls onUpdate only for intents that
        // carry EXTRA_APPWIDGET_IDS. The tap broadcasts built in this class carry the single
        // EXTRA_APPWIDGET_ID, so they are handled only by the switch below.
        super.onReceive(context, intent);

        sp = SharedPreferencesUtil.getInstance(ProjectApplication.getAppContext());

        AppWidgetManager mgr = AppWidgetManager.getInstance(context);

        sp = SharedPreferencesUtil.getInstance(ProjectApplication.getAppContext());

        // Appending "" turns a null action into the text "null". A switch on a null String throws
        // a NullPointerException, so this keeps the switch from throwing.
        String action = intent.getAction() + "";


        Log.i(TAG, "zeroTime+++++" + action);

        final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);


        // Identifies every instance of this provider. notifyAppWidgetViewDataChanged uses it to
        // refresh all of their lists at once.
        ComponentName cn = new ComponentName(context, MyRemoteAppWidget.class);

        // Two custom actions trigger a full redraw of all registered widgets.
        // ACTION_APPWIDGET_UPDATE with a single id is treated as a tap on that widget, and any
        // other action does nothing more here.
        switch (action){
            case "com.skywang.test.DATA_UPDATE_ACTION":
            case COLLECTION_VIEW_ACTION:
                // The redraw runs on a new thread, away from the main thread that calls onReceive,
                // because it parses JSON and decodes and draws bitmaps for each widget.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // On API levels below O this block is skipped. mList is then neither
                        // cleared nor reloaded, and keeps whatever an earlier refresh left in it.
                        if (android.os.Build.VERSION.SDK_INT>= Build.VERSION_CODES.O) {
                            // 计算今天是本周第几天（周一为0）
                            int sInt = 0;
                            LocalDate localDateS = LocalDate.now();

                            // This steps back to the Monday of the current week. For example, a
                            // Wednesday has getValue 3, so it subtracts 3 - 1 = 2 days.
                            LocalDate  localDate = localDateS.minusDays(localDateS.getDayOfWeek().getValue() - DayOfWeek.MONDAY.getValue());
                            LocalDate  localDate1 =  localDate;
                            // The loop walks forward from Monday until it reaches today, so sInt
                            // becomes the weekday index with Monday as 0. On that Wednesday the
                            // loop stops at i = 2.
                            for (int i = 0;i<7;i++){
                                Log.i("mList33333额外2",localDate1+"  "+localDateS);
                                if (String.valueOf(localDate1).equals(String.valueOf(localDateS))){
                                    sInt=i;
                                    break;
                                }
                                localDate1 =  localDate1.plusDays(1);
                            }

                            // mList is cleared before the weekday's list is chosen, so a missing
                            // or short stored value leaves it empty and the count drawn becomes
                            // blank.
                            mList.clear();
                            switch (sInt){
                                case 0:
                                    String dataJsonLarge0 = sp.getMListLarge0();
                                    // Only stored strings longer than five characters are parsed.
                                    // Anything shorter, such as "[]", is treated as having no
                                    // records for that day.
                                    if (dataJsonLarge0.length()>5){
                                        JSONArray array = JSON.parseArray(dataJsonLarge0);
                                        mList = array.toJavaList(TodoDataRecord.class);
                                    }
                                    break;
                                case 1:
                                    String dataJsonLarge1 = sp.getMListLarge1();
                                    if (dataJsonLarge1.length()>5){
                                        JSONArray array = JSON.parseArray(dataJsonLarge1);
                                        mList = array.toJavaList(TodoDataRecord.class);
                                    }
                                    break;
                                case 2:
                                    String dataJsonLarge2 = sp.getMListLarge2();
                                    Log.i("json2json2",dataJsonLarge2);
                                    if (dataJsonLarge2.length()>5){
                                        JSONArray array = JSON.parseArray(dataJsonLarge2);
                                        mList = array.toJavaList(TodoDataRecord.class);
                                    }
                                    break;
                                case 3:
                                    String dataJsonLarge3 = sp.getMListLarge3();
                                    if (dataJsonLarge3.length()>5){
                                        JSONArray array = JSON.parseArray(dataJsonLarge3);
                                        mList = array.toJavaList(TodoDataRecord.class);
                                    }
                                    break;
                                case 4:
                                    String dataJsonLarge4 = sp.getMListLarge4();
                                    if (dataJsonLarge4.length()>5){
                                        JSONArray array = JSON.parseArray(dataJsonLarge4);
                                        mList = array.toJavaList(TodoDataRecord.class);
                                    }
                                    break;
                                case 5:
                                    String dataJsonLarge5 = sp.getMListLarge5();
                                    if (dataJsonLarge5.length()>5){
                                        JSONArray array = JSON.parseArray(dataJsonLarge5);
                                        mList = array.toJavaList(TodoDataRecord.class);
                                    }
                                    break;
                                case 6:
                                    String dataJsonLarge6 = sp.getMListLarge6();
                                    if (dataJsonLarge6.length()>5){
                                        JSONArray array = JSON.parseArray(dataJsonLarge6);
                                        mList = array.toJavaList(TodoDataRecord.class);
                                    }
                                    break;
                            }



                        }
                        // First pass: for each id in each WidgetModel, attach the list adapter and
                        // switch from the placeholder layout to the image layout. The second pass
                        // below then adds the bitmap and the click handling.
                        if (!sp.getWidgetList().isEmpty()) {
                            //获取保存的json数据
                            List<WidgetModel> list = JSON.parseArray(sp.getWidgetList()).toJavaList(WidgetModel.class);

                            for (int j = 0; j < list.size(); j++) {
                                // The same RemoteViews object is reused for every id of one model.
                                // Its remote adapter is replaced on each loop turn before that
                                // id's view is pushed.
                                if (list.get(j).getRe5()!=null){
                                    List<Integer> mmTodoEntityList = JSON.parseArray(list.get(j).getRe5()).toJavaList(Integer.class);
                                    RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.my_remote_widget);
                                    for (int i =0;i<mmTodoEntityList.size();i++){
                                        //获取创建列表需要的数据
                                        Intent intent2 = new Intent(context, MyRemoteService.class);
                                        intent2.putExtra("num_key", list.get(j).getFontStyle());
                                        intent2.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mmTodoEntityList.get(i));
                                        // Setting the intent's own URI as its data makes each
                                        // widget's adapter intent distinct, since
                                        // Intent.filterEquals ignores extras. Without it, widgets
                                        // could share one list factory.
                                        intent2.setData(Uri.parse(intent2.toUri(Intent.URI_INTENT_SCHEME)));
                                        //设置列表的数据服务
                                        remoteViews.setRemoteAdapter(R.id.widget_list, intent2);
                                        remoteViews.setViewVisibility(R.id.start_layout_widget, View.GONE);
                                        remoteViews.setViewVisibility(R.id.widget_img_rl, View.VISIBLE);
                                        // This update targets the ComponentName, so it pushes this
                                        // id's views to every instance of the provider; the per-id
                                        // update on the next line then applies them to this id
                                        // again.
                                        mgr.updateAppWidget(new ComponentName(context, MyRemoteAppWidget.class), remoteViews);
                                        appWidgetManager.updateAppWidget((mmTodoEntityList.get(i)), remoteViews);
                                    }
                                }
                            }
                        }

                        // Second pass: redraw each id with its model's background and font, and
                        // set its list adapter, list item template and tap broadcast.
                        if (!sp.getWidgetList().isEmpty()) {
                            //获取保存的json数据
                            List<WidgetModel> list = JSON.parseArray(sp.getWidgetList()).toJavaList(WidgetModel.class);
                            for (int j = 0; j < list.size(); j++) {
                                if (list.get(j).getRe5() != null) {
                                    List<Integer> mmTodoEntityList = JSON.parseArray(list.get(j).getRe5()).toJavaList(Integer.class);
                                    RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.my_remote_widget);
                                    for (int i = 0; i < mmTodoEntityList.size(); i++) {
                                        //get 图片资源
                                        Bitmap bitmap = null;


                                        // Background values 0 to 6 pick one of seven drawables.
                                        // The decoded bitmap is only a source, because
                                        // createBitmap draws onto a copy.
                                        switch (Integer.parseInt(list.get(j).getBackground())){
                                            case 0:
                                                bitmap = BitmapFactory.decodeResource(context.getResources(),
                                                        R.drawable.widget_bg_paper_small_corner);
                                                break;
                                            case 1:
                                                bitmap = BitmapFactory.decodeResource(context.getResources(),
                                                        R.drawable.widget_bg_grid_small_corner);
                                                break;
                                            case 2:
                                                bitmap = BitmapFactory.decodeResource(context.getResources(),
                                                        R.drawable.widget_bg_grid_blue_small_corner);
                                                break;
                                            case 3:
                                                bitmap = BitmapFactory.decodeResource(context.getResources(),
                                                        R.drawable.widget_bg_dot_small_corner);
                                                break;
                                            case 4:
                                                bitmap = BitmapFactory.decodeResource(context.getResources(),
                                                        R.drawable.widget_bg_orange_small_corner);
                                                break;
                                            case 5:
                                                bitmap = BitmapFactory.decodeResource(context.getResources(),
                                                        R.drawable.widget_bg_strawberry_small_corner);
                                                break;
                                            case 6:
                                                bitmap = BitmapFactory.decodeResource(context.getResources(),
                                                        R.drawable.widget_bg_sunflower_small_corner);
                                                break;
                                        }

                                        //render数据
                                        bitmap = renderWidgetBitmap(MyRemoteAppWidget.this, bitmap, "" + mList.size(), context, list.get(j).getFontStyle());
                                        // The bitmap placed here was drawn with mList.size() as
                                        // the count, so every widget shows the same number of
                                        // records for today and only the background and font
                                        // differ between them.
                                        remoteViews.setImageViewBitmap(R.id.widget_img, bitmap);
                                        remoteViews.setViewVisibility(R.id.start_layout_widget, View.GONE);
                                        remoteViews.setViewVisibility(R.id.widget_img_rl, View.VISIBLE);
                                        //获取创建列表需要的数据
                                        Intent intent2 = new Intent(context, MyRemoteService.class);
                                        intent2.putExtra("num_key", list.get(j).getFontStyle());
                                        intent2.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mmTodoEntityList.get(i));
                                        intent2.setData(Uri.parse(intent2.toUri(Intent.URI_INTENT_SCHEME)));
                                        //设置列表的数据服务
                                        remoteViews.setRemoteAdapter(R.id.widget_list, intent2);
                                        //设置点击事件之设置模板
                                        //设置widget_list的模板
                                        //模板Intent
                                        Intent templateIntent = new Intent(context, MainActivity.class);
                                        //模板PendingIntent
                                        PendingIntent swPendingIntent = PendingIntent.getActivity(context, 0, templateIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                                        // Taps on list rows are filled into this template, which
                                        // opens MainActivity. All widgets share request code 0 for
                                        // it.
                                        remoteViews.setPendingIntentTemplate(R.id.widget_list, swPendingIntent);


                                        // A tap anywhere on the widget sends
                                        // ACTION_APPWIDGET_UPDATE to this provider with this
                                        // widget's id. The switch's update case turns that into
                                        // starting an activity.
                                        Intent intent1 = new Intent(context, MyRemoteAppWidget.class);
                                        intent1.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                                        intent1.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mmTodoEntityList.get(i));
                                        // The widget id is used as the request code because extras
                                        // do not make PendingIntents distinct. If widgets 12 and
                                        // 15 shared one request code they would collapse into a
                                        // single PendingIntent, and FLAG_UPDATE_CURRENT would
                                        // leave it carrying whichever id was written last.
                                        PendingIntent broadcast = PendingIntent.getBroadcast(context, mmTodoEntityList.get(i),
                                                intent1,
                                                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                                        remoteViews.setOnClickPendingIntent(R.id.widget_rl, broadcast);
                                        remoteViews.setOnClickPendingIntent(R.id.view_click, broadcast);
                                        remoteViews.setOnClickPendingIntent(R.id.widget_img, broadcast);
                                        remoteViews.setOnClickPendingIntent(R.id.start_layout_widget, broadcast);
                                        remoteViews.setOnClickPendingIntent(R.id.moodbar_img_text, broadcast);
                                        appWidgetManager.updateAppWidget((mmTodoEntityList.get(i)), remoteViews);
                                    }
                                }
                            }
                        }
                        // This asks the list factory of every instance to reload its rows, after
                        // all the bitmaps and adapters above have been pushed.
                        mgr.notifyAppWidgetViewDataChanged(mgr.getAppWidgetIds(cn), R.id.widget_list);

                        // Ids still in the "new" list get the placeholder layout, with the
                        // localized add-widget text and the same tap broadcast, replacing whatever
                        // the passes above sent them.
                        RemoteViews remoteViews3 = new RemoteViews(context.getPackageName(), R.layout.my_remote_widget);

                        // The "new" list is parsed without a guard here, so it must hold a valid
                        // JSON array by the time a refresh runs.
                        List<Integer> mmTodoEntityList = JSON.parseArray(sp.getWidgetNew()).toJavaList(Integer.class);
                        // 获取资源文件
                        Context languageContext = LanguageUtil.getLanguageContext(context);
                        String addWidgetStatus = "";
                        if (languageContext != null) {
                            addWidgetStatus = languageContext.getResources().getString(R.string.add_widget_status);
                            remoteViews3.setTextViewText(R.id.moodbar_img_text, addWidgetStatus);
                            // One Intent is reused for all ids, with the id extra overwritten on
                            // each loop turn. Each getBroadcast still gets that id as its own
                            // request code, which keeps the PendingIntents apart.
                            Intent intent = new Intent(context, MyRemoteAppWidget.class);
                            for (Integer integer : mmTodoEntityList) {
                                remoteViews3.setTextViewText(R.id.moodbar_img_text, addWidgetStatus);
                                intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, integer);
                                PendingIntent broadcast = PendingIntent.getBroadcast(context, integer, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                                remoteViews3.setOnClickPendingIntent(R.id.widget_rl, broadcast);
                                remoteViews3.setOnClickPendingIntent(R.id.view_click, broadcast);
                                remoteViews3.setOnClickPendingIntent(R.id.widget_img, broadcast);
                                remoteViews3.setOnClickPendingIntent(R.id.start_layout_widget, broadcast);
                                remoteViews3.setOnClickPendingIntent(R.id.moodbar_img_text, broadcast);
                                appWidgetManager.updateAppWidget(integer, remoteViews3);
                            }
                        } else {
                            remoteViews3.setTextViewText(R.id.moodbar_img_text, "Add Widget");
                        }


                    }
                }).start();

                break;

            // A tap broadcast from this class. The system's own update broadcasts also arrive
            // here, but they carry EXTRA_APPWIDGET_IDS instead, so appWidgetId reads as 0 and no
            // activity is started.
            case AppWidgetManager.ACTION_APPWIDGET_UPDATE:

                Bundle args = intent.getExtras();
                if (args != null) {

                    //获取新ID
                    int appWidgetId = args.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
                    // An id of 0 is the default used when the single-id extra is absent, so 0 is
                    // treated as "no widget" and ignored.
                    if (appWidgetId != 0) {
                        Log.i(TAG, "GridWidgetProvider onReceiv8 : " + appWidgetId);
                        // A tapped id still in the "new" list has no WidgetModel yet, so flag
                        // picks the setup screen; any other id opens MainActivity.
                        List<Integer> mmTodoEntityList = JSON.parseArray(sp.getWidgetNew()).toJavaList(Integer.class);
                        boolean flag = false;
                        for (Integer q : mmTodoEntityList) {
                            if (q.equals(appWidgetId)) {
                                flag = true;
                                break;
                            }
                        }
                        Log.i(TAG, "GridWidgetProvider onReceiv6-- : " + sp.getWidgetNew());
                        Log.i(TAG, "GridWidgetProvider onReceiv5-- : " + flag);
                        final String className;
                        if (flag) {
                            className = "com.dalbelia.moodbar.moodactivity.WidgetSaveListActivityNEWUP";
                        } else {
                            className = "com.dalbelia.moodbar.activity.MainActivity";
                        }


                        // Whether MainActivity is already running decides whether it must be
                        // started first, underneath the target screen.
                        if (MyLargeRemoteAppWidget.isActivityRunning(context, "com.dalbelia.moodbar.activity.MainActivity")) {
                            Intent intent2 = new Intent();
                            // The save id is reset and the tapped widget id is stored before
                            // starting the activity, so the activity that opens can read which
                            // widget to work on.
                            sp.setWidgetSaveId(0);
                            sp.setWidgetId(appWidgetId);
                            intent2.setComponent(new ComponentName("com.dalbelia.moodbar", className));
                            // FLAG_ACTIVITY_NEW_TASK is required because startActivity is called
                            // from a receiver context rather than from an Activity.
                            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            sp.setWidgetFlag(json);
                            Log.i("KEYWWW--",json);
                            Log.i("KEYWWWNAME-", intent2.getComponent().getClassName());
                            context.startActivity(intent2);
                        } else {
                            // 应用未运行时先启动主界面
                            Intent mainIntent = new Intent();
                            // MainActivity is started first, and the target screen is started
                            // right after it with the same preference writes as the running case.
                            // When className is MainActivity itself, MainActivity is started
                            // twice.
                            mainIntent.setComponent(new ComponentName("com.dalbelia.moodbar", "com.dalbelia.moodbar.activity.MainActivity"));
                            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(mainIntent);
                            Intent intent2 = new Intent();
                            sp.setWidgetSaveId(0);
                            sp.setWidgetId(appWidgetId);
                            intent2.setComponent(new ComponentName("com.dalbelia.moodbar", className));
                            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            sp.setWidgetFlag(json);
                            Log.i("KEYWWW--",json);
                            Log.i("KEYWWWNAME-", intent2.getComponent().getClassName());
                            context.startActivity(intent2);
                        }


                    }

                }
                // This runs even when the intent had no extras, so every update broadcast
                // refreshes the list rows of all instances.
                mgr.notifyAppWidgetViewDataChanged(mgr.getAppWidgetIds(cn), R.id.widget_list);
                break;

        }


    }


    /**
     * Only calls the base class and logs; ids restored from a backup are not mapped into the
     * stored id lists.
     */
    @Override
    public void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds) {
        super.onRestored(context, oldWidgetIds, newWidgetIds);
        Log.i("zeroTime","onRestored");
    }

    /**
     * 为每个小部件实例更新视图
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // 小部件实例数量
        final int N = appWidgetIds.length;

        // Each id is registered and reset to the placeholder layout on its own; N may be zero, in
        // which case nothing happens.
        for (int i = 0; i < N; i++) {
            updateAppWidgetI(context, appWidgetManager, appWidgetIds[i]);
        }
    }

    /**
     * Records Id in the stored id lists, then pushes the placeholder layout with its list adapter
     * and tap broadcast. The styled image layout is only drawn later, by a refresh in onReceive.
     */
    public void updateAppWidgetI(Context context, AppWidgetManager appWidgetManager, int Id) {

        sp = SharedPreferencesUtil.getInstance(ProjectApplication.getAppContext());

        List<Integer> mmTodoEntityList1 = new ArrayList<>();

        // The style list holds every id this method has ever been called with. It is parsed
        // without a null check, unlike the "new" list below.
        List<Integer> mmTodoEntityList0 = JSON.parseArray(sp.getWidgetStyle()).toJavaList(Integer.class);

        // If the "new" list is null, mmTodoEntityList1 stays empty and "[]" is written back below.
        if (sp.getWidgetNew() != null) {
            mmTodoEntityList1 = JSON.parseArray(sp.getWidgetNew()).toJavaList(Integer.class);
            boolean sql = false;
            for (Integer q : mmTodoEntityList1) {
                if (q.equals(Id) ) {
                    sql = true;
                    break;
                }
            }
            // 只有未记录过的新小部件才加入列表
            if (!sql) {
                // Id is added to the "new" list only if it appears in neither list, which means
                // the first time this method sees it. For example, with style [5] and new [], Id 9
                // gives new [9] and style [5, 9]. A later call with 9 or 5 leaves the "new" list
                // unchanged.
                boolean f = true;
                for (int ww =0;ww<mmTodoEntityList0.size();ww++) {
                    if (mmTodoEntityList0.get(ww)==Id){
                        f = false;
                        break;
                    }
                }
                if (f) {
                    mmTodoEntityList1.add(Id);
                }
            }
        }
        String mm = JSON.toJSONString(mmTodoEntityList1);
        sp.setWidgetNew(mm);

        // Id is appended and the list is passed through a HashSet to drop duplicates. The set does
        // not keep the original order, so the stored style list may come back reordered.
        mmTodoEntityList0.add(Id);
        HashSet<Integer> set = new HashSet<>(mmTodoEntityList0);
        mmTodoEntityList0 = new ArrayList<>(set);

        String mm0 = JSON.toJSONString(mmTodoEntityList0);
        sp.setWidgetStyle(mm0);

        // The placeholder layout: its adapter points at MyRemoteService for this Id, and every
        // tappable view sends the single-id update broadcast.
        final RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.my_remote_widget); // 获取小部件布局

        final Intent intent = new Intent(context, MyRemoteService.class);// 创建Intent，用于指定小部件的数据列表服务
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, Id);

        // The intent's URI is stored as its data so each widget id gets its own adapter intent,
        // for the same reason as in onReceive.
        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
        remoteViews.setRemoteAdapter(R.id.widget_list, intent);
        // This sends the adapter-only view to this id before the full view is built; the per-id
        // update below then replaces it for this id.
        appWidgetManager.updateAppWidget(Id, remoteViews);
        final Intent swPendingIntent = new Intent(context, MyRemoteAppWidget.class);
        swPendingIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        swPendingIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, Id);
        // The request code is Id, giving each widget its own PendingIntent. The same broadcast is
        // also the list row template here, whereas a redraw in onReceive points rows at
        // MainActivity.
        PendingIntent broadcast = PendingIntent.getBroadcast(context, Id, swPendingIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setPendingIntentTemplate(R.id.widget_list, broadcast);


        // The start layout is shown and the image area hidden, so a freshly added widget shows the
        // add-widget prompt until a refresh draws its bitmap.
        remoteViews.setViewVisibility(R.id.start_layout_widget, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.widget_img_rl, View.GONE);

        remoteViews.setOnClickPendingIntent(R.id.widget_rl, broadcast);
        remoteViews.setOnClickPendingIntent(R.id.widget_img_rl, broadcast);
        remoteViews.setOnClickPendingIntent(R.id.widget_img_rll, broadcast);
        remoteViews.setOnClickPendingIntent(R.id.widget_img, broadcast);
        remoteViews.setOnClickPendingIntent(R.id.start_layout_widget, broadcast);
        remoteViews.setOnClickPendingIntent(R.id.moodbar_img_text, broadcast);

        // 获取资源文件
        Context languageContext = LanguageUtil.getLanguageContext(context);
        String addWidgetStatus = "";
        // The prompt text comes from the language-specific context when LanguageUtil provides one.
        // Otherwise it falls back to a fixed English string.
        if (languageContext != null) {
            addWidgetStatus = languageContext.getResources().getString(R.string.add_widget_status);
            remoteViews.setTextViewText(R.id.moodbar_img_text, addWidgetStatus);
        } else {
            remoteViews.setTextViewText(R.id.moodbar_img_text, "Add Widget");
        }


        // The full placeholder view is pushed last, with the visibility, click and text settings
        // made after the adapter-only update.
        appWidgetManager.updateAppWidget(Id, remoteViews);

    }

}
