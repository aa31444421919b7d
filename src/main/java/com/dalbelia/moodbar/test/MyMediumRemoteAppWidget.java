/*
 * Drives a medium home-screen widget. It keeps JSON lists of widget ids and per-widget settings in
 * SharedPreferencesUtil, draws each widget's header image, and binds its list views to
 * MyMediumRemoteService. onUpdate registers ids through updateAppWidgetI and shows a start layout.
 * A DATA_UPDATE_ACTION or COLLECTION_VIEW_ACTION broadcast then loads today's tasks into
 * mListMedium and rebuilds every saved widget on a worker thread, switching it to the
 * image-and-list layout. Taps send ACTION_APPWIDGET_UPDATE with one id back here, which opens
 * WidgetSaveListActivityNEWUP or MainActivity; onDeleted prunes a removed id from the stored
 * lists.
 */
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
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.activity.MainActivity;
import com.dalbelia.moodbar.model.TodoDataRecord;
import com.dalbelia.moodbar.model.WidgetModel;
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
 * Implementation of App Widget functionality.
 */
public class MyMediumRemoteAppWidget extends AppWidgetProvider{

    /**
     * Custom broadcast action that onReceive treats the same as
     * "com.skywang.test.DATA_UPDATE_ACTION": both rebuild every saved widget on a background
     * thread.
     */
    public static final String COLLECTION_VIEW_ACTION = "com.skywang.test.COLLECTION_VIEW_ACTION";
    /**
     * Holds the id most recently passed to updateAppWidgetI; the update branch of onReceive
     * declares its own local of the same name instead.
     */
    int appWidgetId;
    Integer appWidgetId1;
    /**
     * Raised only for background index 6, so the sunflower image gets the colour adjustment. It is
     * cleared right after use so the next widget in the loop does not inherit it.
     */
    boolean yesPh = false;
    protected SharedPreferencesUtil prefs;
    /**
     * Today's tasks, filled in onReceive from that weekday's preference string. Its size chooses
     * which list view is shown and is drawn as the count on the header image.
     */
    public  List<TodoDataRecord> mListMedium = new ArrayList<>();
    /**
     * Written into the widget-medium flag preference just before an activity is started from a
     * widget tap.
     */
    String json = "";

    /**
     * Static entry that forwards to the instance's private createBitmap; the anonymous Runnable in
     * onReceive calls it with MyMediumRemoteAppWidget.this.
     */
    public static Bitmap createBitmapForWidget(MyMediumRemoteAppWidget widget, Bitmap background, String text, Context context, String style) {
        return widget.createBitmap(background,text,context, style);
    }

    /**
     * Returns a new ARGB_8888 bitmap of the same size, drawn through a colour matrix; the source
     * bitmap itself is only read. Red and green are scaled by 0.9 and blue by 0.95, then 42, 52
     * and 52 are added, and alpha is scaled by 0.85. For example, a pixel (200, 100, 50, 255)
     * becomes about (222, 142, 100, 217).
     */
    public static Bitmap adjustAlpha(Bitmap sourceBitmap, int alpha) {
        // 创建一个新的Bitmap，尺寸和原始图像一样
        Bitmap adjustedBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);

        // 初始化Canvas以便绘制透明度调整后的图像
        Canvas canvas = new Canvas(adjustedBitmap);

        // 设置Paint以应用透明度效果
        Paint paint = new Paint();

        // 创建一个ColorMatrix实例以设置变换矩阵
        ColorMatrix colorMatrix = new ColorMatrix();

        // 通过调整ColorMatrix实现图像色调和透明度的调整
        float[] matrixArray = {
                0.9f, 0, 0, 0, 42,
                0, 0.9f, 0, 0, 52,
                0, 0, 0.95f, 0, 52,
                0, 0, 0, 0.85f, 0,
        };

        // ColorMatrix.set reads the 20 values row by row. Each row yields one output channel (R,
        // G, B, A) as weights of the input R, G, B and A, plus the constant offset in its last
        // column.
        colorMatrix.set(matrixArray);

        // 创建ColorMatrixColorFilter以将颜色变换应用到图像上
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);

        // 设置Paint的ColorFilter
        paint.setColorFilter(filter);

        // 使用Paint绘制调整后的图像
        canvas.drawBitmap(sourceBitmap, 0, 0, paint);

        return adjustedBitmap;
    }

    /**
     * Draws the header image: the background at full size, then today's date and short weekday at
     * the top left and the task count near the top right, all in black. The result has the
     * background's width and height, which the rounding step in onReceive keeps.
     */
    private Bitmap createBitmap(Bitmap background, String number, Context context, String style) {
        // A count of "0" is drawn as nothing, so a day without tasks shows no number.
        if (number.equals("0")) {
            number = "";
        }
        int width =  background.getWidth();
        Bitmap bitmap = Bitmap.createBitmap(width,  background.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        Typeface displayedTypeface;
        // The style string is an index into ProjectApplication.typefaces. "null" or empty falls
        // back to index 0; any other value must parse as a decimal integer within the list's
        // range, or this throws.
        if (style.equals("null")|style.isEmpty()){
            displayedTypeface = ProjectApplication.typefaces.get(0);
        }else {
            displayedTypeface = ProjectApplication.typefaces.get(Integer.parseInt(style));
        }


        paint.setColor(Color.BLACK);//当前画笔绘制出来图形是黑色的
        paint.setStrokeWidth(5); // 设置边框样式
        paint.setAntiAlias(true); // 设置抗锯齿
        paint.setStyle(Paint.Style.FILL); // 设置填充样式
        paint.setTextSize(40); // 设置字体大小
        paint.setSubpixelText(true);
        paint.setTypeface(displayedTypeface);
        paint.setTextAlign(Paint.Align.LEFT);

        // The background is drawn first, with no paint, so that all the text lands on top of it.
        canvas.drawBitmap(background, 0, 0, null);

        // 绘制日期和星期
        SimpleDateFormat sdf = new SimpleDateFormat("M.d EEE", Locale.UK);
        // With pattern "M.d EEE" in Locale.UK, the weekday abbreviation is the last three
        // characters, e.g. "3.14 Thu".
        String dateString = sdf.format(new Date());

        // Splitting off the last three characters gives "3.14 " (keeping its trailing space) and
        // "Thu" for the example above, so the two parts can be drawn at sizes 40 and 30.
        String dateStr = dateString.substring(0, dateString.length() - 3);
        String weekStr = dateString.substring(dateString.length() - 3);
        // 绘制日期
        canvas.drawText(dateStr, 50, 60, paint);

        // 绘制星期
        paint.setTextSize(30);
        // Both texts share baseline y = 60, and the weekday starts at the fixed x = 160 whatever
        // the width of the date string.
        canvas.drawText(weekStr,  160, 60, paint);

        // 绘制数字在右上角
        paint.setTextSize(40);
        // Because the text is left-aligned, the number begins 80 pixels from the right edge and
        // extends toward the edge as digits are added.
        canvas.drawText(number,  width - 80, 60 , paint);
        return bitmap;
    }

    /**
     * Returns a bitmap larger than the source by borderWidth on every side; for example, 300x150
     * with border 3 gives 306x156. It strokes a faint rounded frame, then copies the source into a
     * rounded rectangle so the image corners are clipped.
     */
    public Bitmap addBorderToBitmap(Bitmap sourceBitmap, int borderWidth, int borderColor) {
        // 创建一个新的Bitmap，尺寸包括边框
        Bitmap resultBitmap = Bitmap.createBitmap(
                sourceBitmap.getWidth() + 2 * borderWidth,
                sourceBitmap.getHeight() + 2 * borderWidth,
                sourceBitmap.getConfig()
        );
// 创建一个Canvas对象
        Canvas canvas = new Canvas(resultBitmap);

        // 创建一个Paint用于绘制边框
        Paint borderPaint = new Paint();
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        // Calling setAlpha after setColor replaces the colour's own alpha, so the frame is drawn
        // at 30 of 255 whatever alpha borderColor carried.
        borderPaint.setAlpha(30);

        // 绘制边框
        Rect borderRect = new Rect(
                borderWidth-1,
                borderWidth+2,
                resultBitmap.getWidth() - borderWidth*2 + 1,
                resultBitmap.getHeight() - borderWidth*2 - 2
        );
        // For the 306x156 example with border 3, the frame rect runs from (2, 5) to (301, 148).
        // The stroke is centred on that outline, with corner radius 60.
        RectF borderRectF = new RectF(borderRect);
// 绘制圆角边框
        canvas.drawRoundRect(borderRectF, 60, 60, borderPaint);

        // 创建一个Paint用于绘制原始图像
        Paint imagePaint = new Paint();
        // The clip area is measured against the source size, not the result. For 300x150 with
        // border 3 it spans (5, 6) to (297, 144).
        Rect imageRect = new Rect(
                borderWidth*2-1,
                borderWidth*2,
                sourceBitmap.getWidth() - borderWidth*2+3,
                sourceBitmap.getHeight() - borderWidth*2
        );
        RectF Rectfsource = new RectF(imageRect);

        imagePaint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        // This fill colour only serves as an opaque mask; the next draw replaces it with source
        // pixels.
        imagePaint.setColor(0xFF424242);
// 绘制圆角矩形路径
        canvas.drawRoundRect(Rectfsource, 58, 58, imagePaint);
// 使用SRC_IN模式在圆角路径上绘制源图像
        imagePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // With SRC_IN, the source shows only where the grey rounded rectangle is already opaque,
        // so its pixels outside that shape, including the corners, are dropped. The source and
        // destination rects are equal, so pixels are copied unscaled at the same coordinates.
        canvas.drawBitmap(sourceBitmap, imageRect, imageRect, imagePaint);

        return resultBitmap;
    }

    /**
     * Produces an outerWidth x outerHeight image: the bitmap scaled to that size, clipped to a
     * rounded rectangle, with an optional outline. A null bitmap returns null.
     */
    public Bitmap getRoundBitmapByShader(Bitmap bitmap, int outerWidth, int outerHeight, int borderRadius, int strokeWidth, int strokeColor) {
        if (bitmap == null) {
            return null;
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // Separate x and y factors stretch the bitmap to the target and can change its aspect
        // ratio. In onReceive the target equals the bitmap's own size, so both factors are 1.
        float scaleWidth = ((float) outerWidth) / width;
        float scaleHeight = ((float) outerHeight) / height;
        matrix.setScale(scaleWidth, scaleHeight);

        Bitmap target = Bitmap.createBitmap(outerWidth, outerHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // 创建一个BitmapShader用于绘制
        BitmapShader bitmapShader = new BitmapShader(bitmap, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        // The shader paints bitmap pixels under whatever shape is drawn next. The local matrix
        // applies the scale, and CLAMP repeats edge pixels for any area outside the scaled bitmap.
        bitmapShader.setLocalMatrix(matrix);
        paint.setShader(bitmapShader);

        // 绘制带圆角的矩形
        RectF rect = new RectF(strokeWidth, strokeWidth, outerWidth - strokeWidth, outerHeight - strokeWidth);
        // The rect is inset by strokeWidth on every side; for example, 600x300 with stroke 3 gives
        // (3, 3, 597, 297). Everything outside the rounded rect, including the corners, stays
        // transparent.
        canvas.drawRoundRect(rect, borderRadius, borderRadius, paint);

        // 绘制边框
        if (strokeWidth > 0) {
            // With strokeWidth 0 no outline is drawn. Otherwise the stroke is centred on the same
            // rect, so half of it covers the image edge and half covers the inset margin.
            Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            borderPaint.setColor(strokeColor);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(strokeWidth);
            canvas.drawRoundRect(rect, borderRadius, borderRadius, borderPaint);
        }

        return target;
    }

    @Override
    public void onAppWidgetOptionsChanged(@NonNull Context context, @NonNull AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
    }



    /**
     * Removes the deleted widget's id from the WidgetMediumNew list and from each saved
     * WidgetModel's re5 id list, then writes both back. Only appWidgetIds[0] is looked at, and
     * only its first occurrence in each list is removed.
     */
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        Log.i("zeroTime144", String.valueOf(Arrays.toString(appWidgetIds)));
        prefs = SharedPreferencesUtil.getInstance(ProjectApplication.getAppContext());
        if (prefs.getWidgetMediumNew() != null) {
            List<Integer> appWidgetIdList = JSON.parseArray(prefs.getWidgetMediumNew()).toJavaList(Integer.class);
            for (int i = 0; i < appWidgetIdList.size(); i++) {
                // appWidgetIds[0] is an int, so the Integer element is unboxed and compared by
                // value, not by reference.
                if (appWidgetIdList.get(i) == appWidgetIds[0]) {
                    appWidgetIdList.remove(i);
                    break;
                }
            }
            String appWidgetIdListW = JSON.toJSONString(appWidgetIdList);
            prefs.setWidgetMediumNew(appWidgetIdListW);
        }
        // A model whose re5 is null is left unchanged. The whole model list is serialised and
        // saved again even when no id was removed.
        if (!prefs.getWidgetMediumList().isEmpty()) {
            List<WidgetModel> widgetModelList = JSON.parseArray(prefs.getWidgetMediumList()).toJavaList(WidgetModel.class);
            for (int i = 0; i < widgetModelList.size(); i++) {
                if (widgetModelList.get(i).getRe5()!=null) {
                    // 遍历 widgetModelList 中的每个 WidgetModel 对象
                    List<Integer> appWidgetIdList = JSON.parseArray(widgetModelList.get(i).getRe5()).toJavaList(Integer.class);
                    for (int j = 0; j < appWidgetIdList.size(); j++) {
                        if (appWidgetIdList.get(j) == appWidgetIds[0]) {
                            appWidgetIdList.remove(j);
                            break;
                        }
                    }
                    String appWidgetIds1W = JSON.toJSONString(appWidgetIdList);
                    widgetModelList.get(i).setRe5(appWidgetIds1W);
                }
            }
            String widgetMediumList = JSON.toJSONString(widgetModelList);
            prefs.setWidgetMediumList(widgetMediumList);
        }
        super.onDeleted(context, appWidgetIds);

    }

    /**
     * The framework calls this when the last instance of this provider is removed, and the
     * installed flag in WidgetStatusManager is set to match.
     */
    @Override
    public void onDisabled(Context context) {
        WidgetStatusManager widgetStatusManager = WidgetStatusManager.getInstance(context);
        widgetStatusManager.setMediumWidgetInstalled(false);
        Log.i("WidgetStatus", "中号小组件已从桌面移除，设置安装状态为false");
        Log.i("zeroTime1555", "appWidgetIds");
    }

    /**
     * The framework calls this when the first instance is added. Together with onDisabled, it lets
     * other code check whether any medium widget is on the home screen.
     */
    @Override
    public void onEnabled(Context context) {
        WidgetStatusManager widgetStatusManager = WidgetStatusManager.getInstance(context);
        widgetStatusManager.setMediumWidgetInstalled(true);
        Log.i("WidgetStatus", "中号小组件已添加到桌面，设置安装状态为true");
    }

    /**
     * Two jobs share this method: the two data-refresh actions redraw all saved widgets off the
     * main thread, and ACTION_APPWIDGET_UPDATE from taps starts an activity. super.onReceive still
     * dispatches the standard broadcasts; for example, a system update carrying the
     * EXTRA_APPWIDGET_IDS array reaches onUpdate.
     */
    @Override
    public void onReceive(@NonNull Context context, @NonNull Intent intent) {
        // Tap intents carry only the singular EXTRA_APPWIDGET_ID, so super does not route them to
        // onUpdate; they are handled by the switch below instead.
        super.onReceive(context, intent);
        prefs = SharedPreferencesUtil.getInstance(ProjectApplication.getAppContext());
        // Concatenating with "" turns a null action into the string "null", which matches no case,
        // so the switch never receives null.
        String action = "" + intent.getAction();
        prefs = SharedPreferencesUtil.getInstance(ProjectApplication.getAppContext());
        Log.i(TAG, "zeroTime232+++++" + action);
        AppWidgetManager mgr = AppWidgetManager.getInstance(context);
        ComponentName cn = new ComponentName(context, MyMediumRemoteAppWidget.class);

        switch (action) {
            case "com.skywang.test.DATA_UPDATE_ACTION":
            case COLLECTION_VIEW_ACTION:
                // The worker thread uses context and the prefs field captured here. It decodes
                // resources, builds bitmaps and pushes RemoteViews for every saved widget.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
                            //先生成本周的日期列表
                            LocalDate day = LocalDate.now();//获得当前日期
                            DayOfWeek dayOfWeek = day.getDayOfWeek();//获取当前日期是周几
                            int value = dayOfWeek.getValue();//获取周几对应的数值
                            // Monday is found by stepping back value - 1 days; for Thursday (value
                            // 4) that is three days back.
                            LocalDate day2=day.minusDays(value-(DayOfWeek.MONDAY.getValue()));//获取周一的日期
                            // The loop walks forward from Monday until it reaches today, so x ends
                            // as the weekday index: 0 for Monday through 6 for Sunday, here 3 for
                            // Thursday.
                            int x = 0;
                            for (int i = 0; i < 7; i++) {
                                if (String.valueOf(day2).equals(String.valueOf(day))) {
                                    x = i;
                                    break;
                                }
                                day2=day2.plusDays(1);
                            }
                            // The list is cleared first so that a day whose stored string is too
                            // short leaves it empty. Below API 26 this whole block is skipped and
                            // the list is not refreshed.
                            mListMedium.clear();
                            switch (x) {
                                case 0:
                                    String mListLarge0 = prefs.getMListLarge0();
                                    if (mListLarge0.length() > 5) {
                                        com.alibaba.fastjson.JSONArray mListString0 = JSON.parseArray(mListLarge0);
                                        mListMedium = mListString0.toJavaList(TodoDataRecord.class);
                                    }
                                    break;
                                case 1:
                                    String mListLarge1 = prefs.getMListLarge1();
                                    if (mListLarge1.length() > 5) {
                                        com.alibaba.fastjson.JSONArray mListString1 = JSON.parseArray(mListLarge1);
                                        mListMedium = mListString1.toJavaList(TodoDataRecord.class);
                                    }
                                    break;
                                case 2:
                                    String mListLarge2 = prefs.getMListLarge2();
                                    if (mListLarge2.length() > 5) {

                                        com.alibaba.fastjson.JSONArray mListString2 = JSON.parseArray(mListLarge2);
                                        mListMedium = mListString2.toJavaList(TodoDataRecord.class);
                                    }
                                    break;
                                case 3:
                                    String mListLarge3 = prefs.getMListLarge3();
                                    if (mListLarge3.length() > 5) {

                                        com.alibaba.fastjson.JSONArray mListString3 = JSON.parseArray(mListLarge3);
                                        mListMedium = mListString3.toJavaList(TodoDataRecord.class);
                                    }
                                    break;
                                case 4:
                                    String mListLarge4 = prefs.getMListLarge4();
                                    if (mListLarge4.length() > 5) {
                                        com.alibaba.fastjson.JSONArray mListString4 = JSON.parseArray(mListLarge4);
                                        mListMedium = mListString4.toJavaList(TodoDataRecord.class);
                                    }
                                    break;
                                case 5:
                                    String mListLarge5 = prefs.getMListLarge5();
                                    if (mListLarge5.length() > 5) {
                                        com.alibaba.fastjson.JSONArray mListString5 = JSON.parseArray(mListLarge5);
                                        mListMedium = mListString5.toJavaList(TodoDataRecord.class);
                                    }
                                    break;
                                case 6:
                                    String mListLarge6 = prefs.getMListLarge6();
                                    if (mListLarge6.length() > 5) {
                                        com.alibaba.fastjson.JSONArray mListString6 = JSON.parseArray(mListLarge6);
                                        mListMedium= mListString6.toJavaList(TodoDataRecord.class);
                                    }
                                    break;
                            }
                        }
                        // First pass: for every id saved under each WidgetModel, point both list
                        // views at MyMediumRemoteService with the model's font style, show the
                        // image layout and wire the taps, without building the header image.
                        if (!prefs.getWidgetMediumList().isEmpty()) {
                            List<WidgetModel> widgetModelList = JSON.parseArray(prefs.getWidgetMediumList()).toJavaList(WidgetModel.class);
                            for (WidgetModel model : widgetModelList) {
                                if (model.getRe5()!=null) {
                                    List<Integer> appWidgetIdList = JSON.parseArray(model.getRe5()).toJavaList(Integer.class);
                                    RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.my_medium_remote_widget);
                                    for (int i = 0; i < appWidgetIdList.size(); i++) {
                                        // 更新 ListView 数据
                                        Intent serviceIntent = new Intent(context, MyMediumRemoteService.class);
                                        serviceIntent.putExtra("num_key", model.getFontStyle());
                                        serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIdList.get(i));
                                        // Encoding the intent as its data URI makes each widget's
                                        // service intent distinct, because Intent.filterEquals
                                        // ignores extras; otherwise different widgets would be
                                        // matched to the same list factory.
                                        serviceIntent.setData(Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME)));
                                        rv.setRemoteAdapter(R.id.widget_medium_list, serviceIntent);
                                        rv.setRemoteAdapter(R.id.widget_medium_list2, serviceIntent);
                                        // More than six tasks switches to the second list view.
                                        // For example, 7 tasks shows widget_medium_list2 and hides
                                        // widget_medium_list, while 6 or fewer do the reverse.
                                        if(mListMedium.size()>6){
                                            rv.setViewVisibility(R.id.widget_medium_list, View.GONE);
                                            rv.setViewVisibility(R.id.widget_medium_list2, View.VISIBLE);
                                        }else {
                                            rv.setViewVisibility(R.id.widget_medium_list, View.VISIBLE);
                                            rv.setViewVisibility(R.id.widget_medium_list2, View.GONE);
                                        }

                                        // Hiding the start layout and showing the image layout
                                        // moves the widget out of the start state that
                                        // updateAppWidgetI sets.
                                        rv.setViewVisibility(R.id.start_medium_layout_widget, View.GONE);
                                        rv.setViewVisibility(R.id.widget_medium_img_rl, View.VISIBLE);

                                        Intent widgetIntent4 = new Intent(context, MyMediumRemoteAppWidget.class);
                                        widgetIntent4.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                                        widgetIntent4.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,  appWidgetIdList.get(i));
                                        // Using the widget id as the request code gives each
                                        // widget its own PendingIntent. With a shared code,
                                        // FLAG_UPDATE_CURRENT would overwrite the id extra seen by
                                        // earlier widgets' taps.
                                        PendingIntent pi1 = PendingIntent.getBroadcast(context, appWidgetIdList.get(i), widgetIntent4, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                                        rv.setOnClickPendingIntent(R.id.widget_medium_rl, pi1);
                                        rv.setOnClickPendingIntent(R.id.view_click, pi1);
                                        rv.setOnClickPendingIntent(R.id.widget_medium_img, pi1);
                                        rv.setOnClickPendingIntent(R.id.widget_medium_img_rll, pi1);
                                        rv.setOnClickPendingIntent(R.id.start_medium_layout_widget, pi1);
                                        rv.setOnClickPendingIntent(R.id.moodbar_img_text, pi1);

                                        ComponentName componentName = new ComponentName(context, MyMediumRemoteAppWidget.class);
                                        // updateAppWidget with the ComponentName applies this rv
                                        // to every instance of the provider; the second call then
                                        // applies it to this id alone.
                                        appWidgetManager.updateAppWidget(componentName, rv);
                                        appWidgetManager.updateAppWidget(appWidgetIdList.get(i), rv);
                                    }
                                }
                            }
                        }
                        // Second pass over the same ids, which also builds the header image and
                        // the list-item click template. Its update for each id replaces the views
                        // set in the first pass.
                        if (!prefs.getWidgetMediumList().isEmpty()) {
                            List<WidgetModel> widgetModelList = JSON.parseArray(prefs.getWidgetMediumList()).toJavaList(WidgetModel.class);
                            for (WidgetModel model : widgetModelList) {
                                if (model.getRe5()!=null) {
                                    List<Integer> appWidgetIdList = JSON.parseArray(model.getRe5()).toJavaList(Integer.class);
                                    RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.my_medium_remote_widget);
                                    for (int i = 0; i < appWidgetIdList.size(); i++) {
                                        Bitmap bitmapWidth = null;
                                        // The background setting must be a decimal string. Indexes
                                        // 0 to 6 choose the drawable, and 4 and 5 share the
                                        // strawberry image.
                                        int backgroundIndex = Integer.parseInt(model.getBackground());
                                        switch (backgroundIndex) {
                                            case 0:
                                                // 设置为纸张样式的背景图片
                                                bitmapWidth = BitmapFactory.decodeResource(context.getResources(), R.drawable.widget_bg_paper_medium);
                                                break;
                                            case 1:
                                                // 设置为方格样式的背景图片
                                                bitmapWidth = BitmapFactory.decodeResource(context.getResources(), R.drawable.widget_bg_grid_medium);
                                                break;
                                            case 2:
                                                // 设置为蓝色方格样式的背景图片
                                                bitmapWidth = BitmapFactory.decodeResource(context.getResources(), R.drawable.widget_bg_grid_blue_medium);
                                                break;
                                            case 3:
                                                // 设置为圆点样式的背景图片
                                                bitmapWidth = BitmapFactory.decodeResource(context.getResources(), R.drawable.widget_bg_dot_medium);
                                                break;
                                            case 4:
                                                // 设置为草莓样式的背景图片
                                                bitmapWidth = BitmapFactory.decodeResource(context.getResources(), R.drawable.widget_bg_strawberry_medium);
                                                break;
                                            case 5:
                                                // 设置为草莓样式的背景图片
                                                bitmapWidth = BitmapFactory.decodeResource(context.getResources(), R.drawable.widget_bg_strawberry_medium);
                                                break;
                                            case 6:
                                                // 设置为向日葵样式的背景图片，需要额外调整色调
                                                bitmapWidth = BitmapFactory.decodeResource(context.getResources(), R.drawable.widget_bg_sunflower_medium);
                                                yesPh = true;
                                                break;
                                        }
                                        // 更新 ListView 数据
                                        if (yesPh == true) {
                                            // Only the sunflower background goes through
                                            // adjustAlpha. The flag is reset afterwards so later
                                            // widgets in the loop get their image unchanged.
                                            bitmapWidth = adjustAlpha(bitmapWidth, 155);
                                            yesPh = false;
                                        }

                                        // The task count is passed as text: 3 tasks draws "3", and
                                        // 0 draws nothing.
                                        bitmapWidth = createBitmapForWidget(MyMediumRemoteAppWidget.this, bitmapWidth, mListMedium.size() + "", context, model.getFontStyle());
                                        int borderWidthBa = 3; // 边框宽度
                                        int bordercolor = context.getResources().getColor(R.color.bg_gray);
                                        // The target size equals the bitmap's own size, so
                                        // rounding scales by 1. It only clips the corners at
                                        // radius 60 and adds a 3-pixel bg_gray outline.
                                        bitmapWidth = getRoundBitmapByShader(bitmapWidth, bitmapWidth.getWidth(), bitmapWidth.getHeight(), 60, borderWidthBa, bordercolor);
                                        rv.setImageViewBitmap(R.id.widget_medium_img, bitmapWidth);
                                        Intent serviceIntent = new Intent(context, MyMediumRemoteService.class);
                                        serviceIntent.putExtra("num_key", model.getFontStyle());
                                        serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIdList.get(i));
                                        serviceIntent.setData(Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME)));
                                        rv.setRemoteAdapter(R.id.widget_medium_list, serviceIntent);
                                        rv.setRemoteAdapter(R.id.widget_medium_list2, serviceIntent);

                                        Intent startIntent = new Intent(context, MainActivity.class);
                                        // This template is the launch target for item clicks in
                                        // both list views and opens MainActivity. All widgets
                                        // share request code 0 for it.
                                        PendingIntent startPendingIntent = PendingIntent.getActivity(context, 0, startIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                                        rv.setPendingIntentTemplate(R.id.widget_medium_list, startPendingIntent);
                                        rv.setPendingIntentTemplate(R.id.widget_medium_list2, startPendingIntent);

                                        if (mListMedium.size()>6){
                                            rv.setViewVisibility(R.id.widget_medium_list, View.GONE);
                                            rv.setViewVisibility(R.id.widget_medium_list2, View.VISIBLE);
                                        }else {
                                            rv.setViewVisibility(R.id.widget_medium_list, View.VISIBLE);
                                            rv.setViewVisibility(R.id.widget_medium_list2, View.GONE);
                                        }

                                        rv.setViewVisibility(R.id.start_medium_layout_widget, View.GONE);
                                        rv.setViewVisibility(R.id.widget_medium_img_rl, View.VISIBLE);

                                        Intent widgetIntent3 = new Intent(context, MyMediumRemoteAppWidget.class);
                                        widgetIntent3.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                                        widgetIntent3.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,  appWidgetIdList.get(i));
                                        PendingIntent pi1 = PendingIntent.getBroadcast(context, appWidgetIdList.get(i), widgetIntent3, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                                        rv.setOnClickPendingIntent(R.id.widget_medium_rl, pi1);
                                        rv.setOnClickPendingIntent(R.id.view_click, pi1);
                                        rv.setOnClickPendingIntent(R.id.widget_medium_img, pi1);

                                        rv.setOnClickPendingIntent(R.id.widget_medium_img_rll, pi1);
                                        rv.setOnClickPendingIntent(R.id.start_medium_layout_widget, pi1);
                                        rv.setOnClickPendingIntent(R.id.moodbar_img_text, pi1);

                                        appWidgetManager.updateAppWidget(appWidgetIdList.get(i), rv);
                                    }
                                }
                            }
                        }
                        // Tells every instance's list factories to reload, so both list views pick
                        // up the day's tasks.
                        mgr.notifyAppWidgetViewDataChanged(mgr.getAppWidgetIds(cn), R.id.widget_medium_list);
                        mgr.notifyAppWidgetViewDataChanged(mgr.getAppWidgetIds(cn), R.id.widget_medium_list2);
                        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.my_medium_remote_widget);

                        // Ids in the WidgetMediumNew list only get the localized label and the tap
                        // bindings below.
                        List<Integer> appWidgetIds1 = JSON.parseArray(prefs.getWidgetMediumNew()).toJavaList(Integer.class);
                        Context languageContext = LanguageUtil.getLanguageContext(context);
                        if(languageContext!=null){
                            String addWidgetsd = languageContext.getResources().getString(R.string.add_widget_status);
                            rv.setTextViewText(R.id.moodbar_img_text, addWidgetsd);

                            Intent widgetIntent = new Intent(context, MyMediumRemoteAppWidget.class);

                            Log.i("appWidge1555555", "appWid33333---" + appWidgetIds1.toString());
                            // updateAppWidget replaces each id's whole view with this rv, so these
                            // widgets show the layout defaults plus the label and taps set here.
                            // Using id as the request code keeps each tap intent separate.
                            for (int id : appWidgetIds1) {
                                rv.setTextViewText(R.id.moodbar_img_text, addWidgetsd);
                                widgetIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                                widgetIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
                                PendingIntent pi = PendingIntent.getBroadcast(context, id, widgetIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                                rv.setOnClickPendingIntent(R.id.widget_medium_rl, pi);
                                rv.setOnClickPendingIntent(R.id.view_click, pi);
                                rv.setOnClickPendingIntent(R.id.widget_medium_img, pi);
                                rv.setOnClickPendingIntent(R.id.widget_medium_img_rll, pi);
                                rv.setOnClickPendingIntent(R.id.start_medium_layout_widget, pi);
                                rv.setOnClickPendingIntent(R.id.moodbar_img_text, pi);
                                appWidgetManager.updateAppWidget(id, rv);
                            }
                        }else{
                            rv.setTextViewText(R.id.moodbar_img_text, "Add Widget");
                        }

                    }
                }).start();

                break;

            // A tap chooses between WidgetSaveListActivityNEWUP and MainActivity, stores the
            // tapped widget id in prefs, then starts the activity.
            case AppWidgetManager.ACTION_APPWIDGET_UPDATE:
                ComponentName newCn = new ComponentName("com.dalbelia.moodbar", "com.dalbelia.moodbar.activity.MainActivity");
                ComponentName newCn2 = new ComponentName("com.dalbelia.moodbar", "com.dalbelia.moodbar.moodactivity.WidgetSaveListActivityNEWUP");

                Bundle bd = intent.getExtras();
                if (bd != null) {
                    // With INVALID_APPWIDGET_ID as the default, a broadcast without the singular
                    // id extra skips the launch and only refreshes the lists.
                    int appWidgetId = bd.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
                    if(appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID){
                        Log.i(TAG, "GridWidgetProvider onReceiv8 : " + appWidgetId);

                        // An id found in the WidgetMediumNew list opens
                        // WidgetSaveListActivityNEWUP. For any other id, or an empty list, newCn
                        // ends as MainActivity. The break on a match stops the else branch from
                        // resetting it afterwards.
                        List<Integer> appWidgetIdList1 = JSON.parseArray(prefs.getWidgetMediumNew()).toJavaList(Integer.class);
                        for(int i = 0; i < appWidgetIdList1.size(); i++){
                            if(appWidgetIdList1.get(i).equals(appWidgetId)){
                                // If no models are saved yet, a tap on a new widget first saves
                                // one default model: font "0", background "0", image 0.
                                if (prefs.getWidgetMediumList().isEmpty()){
                                    List<WidgetModel> data = new ArrayList<>();
                                    WidgetModel firstItem = new WidgetModel();
                                    firstItem.setFontStyle("0");
                                    firstItem.setBackground("0");
                                    firstItem.setImageId(0);
                                    firstItem.setWidgetName("TO DO 4x2 #0");
                                    Log.i("setWidgetList8", firstItem.toString());
                                    data.add(firstItem);
                                    String appWidgetIdListW = JSON.toJSONString(data);
                                    prefs.setWidgetMediumList(appWidgetIdListW);
                                }
                                newCn = newCn2;
                                break;
                            }
                            else {
                                newCn = new ComponentName("com.dalbelia.moodbar", "com.dalbelia.moodbar.activity.MainActivity");

                            }
                        }
                        // When the check reports MainActivity running, only the target is started.
                        // Otherwise MainActivity is started first and the target after it.
                        // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a receiver
                        // context.
                        if(MyLargeRemoteAppWidget.isActivityRunning(context, "com.dalbelia.moodbar.activity.MainActivity")){
                            Intent intent2  = new Intent();
                            // These values are written before startActivity so the launched screen
                            // can read which widget was tapped.
                            prefs.setWidgetSaveId(1);

                            prefs.setWidgetId(appWidgetId);
                            //设置启动哪个Activity
                            intent2.setComponent(newCn);
                            //设置启动Activity的标志
                            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            //启动Activity
                            prefs.setWidgetMediumFlag(json);
                            context.startActivity(intent2);
                        }else{
                            String url="com.dalbelia.moodbar.activity.MainActivity";
                            Intent startIntent2 = new Intent();
                            startIntent2.setComponent(new ComponentName("com.dalbelia.moodbar", url));
                            startIntent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(startIntent2);
                            Intent intent2  = new Intent();
                            //设置启动哪个Activity
                            prefs.setWidgetSaveId(1);

                            prefs.setWidgetId(appWidgetId);
                            intent2.setComponent(newCn);
                            //设置启动Activity的标志
                            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            //启动Activity
                            prefs.setWidgetMediumFlag(json);
                            context.startActivity(intent2);
                        }



                    }
                }
                // Runs in every outcome, including a bundle without an id, so each tap broadcast
                // refreshes both list views.
                mgr.notifyAppWidgetViewDataChanged(mgr.getAppWidgetIds(cn), R.id.widget_medium_list);
                mgr.notifyAppWidgetViewDataChanged(mgr.getAppWidgetIds(cn), R.id.widget_medium_list2);
                break;
            default:
                break;
        }

    }

    @Override
    public void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds) {
        super.onRestored(context, oldWidgetIds, newWidgetIds);
    }

    /**
     * Each id is set up on its own through updateAppWidgetI.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int i : appWidgetIds) {
            updateAppWidgetI(context, appWidgetManager, i);
        }

    }

    /**
     * Registers the id and shows the widget's start state: the start layout visible, the image
     * layout hidden, and the list bound to MyMediumRemoteService. Every tap sends
     * ACTION_APPWIDGET_UPDATE with this id back to the provider.
     */
    public void updateAppWidgetI(Context context, AppWidgetManager appWidgetManager,int appWidgetId) {
        prefs = SharedPreferencesUtil.getInstance(ProjectApplication.getAppContext());
        this.appWidgetId = appWidgetId;
        List<Integer> appWidgetIds = new ArrayList<>();
        Log.i("appWidgetId444443", "appWidgetId3232" + prefs.getWidgetMediumList());
        // The WidgetStyle list collects every id this method has handled; together with
        // WidgetMediumNew, it decides whether an id is new.
        List<Integer> appWidgetIds1 = JSON.parseArray(prefs.getWidgetStyle()).toJavaList(Integer.class);
        // When no WidgetMediumNew list is stored, an empty list is written and this id is not
        // added to it.
        if (prefs.getWidgetMediumNew() == null) {
            appWidgetIds = new ArrayList<>();
        } else {
            appWidgetIds = JSON.parseArray(prefs.getWidgetMediumNew()).toJavaList(Integer.class);
            int s = 0;
            for (int i : appWidgetIds) {
                if (i == appWidgetId) {
                    s = 1;
                    break;
                }
            }
            // An id joins WidgetMediumNew only if it is in neither list. For example, with both
            // lists empty, id 42 gives [42]; a second call for 42 finds it and changes nothing.
            if (s == 0) {
                int dd = 0;
                for (int i = 0; i < appWidgetIds1.size(); i++) {
                    if (appWidgetIds1.get(i) == appWidgetId) {
                        dd = 1;
                        break;
                    }
                }
                if (dd == 0) {
                    appWidgetIds.add(appWidgetId);

                }

            }
        }

        String appWidgetIdList = JSON.toJSONString(appWidgetIds);
        prefs.setWidgetMediumNew(appWidgetIdList);


        // The id is always added to the WidgetStyle list. The HashSet drops duplicates on repeat
        // calls, and the saved order follows the set rather than insertion.
        appWidgetIds1.add(appWidgetId);
        HashSet<Integer> set = new HashSet<Integer>(appWidgetIds1);
        String json2 = JSON.toJSONString(new ArrayList(set));
        prefs.setWidgetStyle(json2);

        //-------------SERVICE---------------
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.my_medium_remote_widget);
        Intent serviceIntent = new Intent(context, MyMediumRemoteService.class);
        // Unlike the service intents built in onReceive, this one sets no num_key extra.
        serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        serviceIntent.setData(Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME)));
        rv.setRemoteAdapter(R.id.widget_medium_list, serviceIntent);
        // This pushes a view with only the adapter to this id. The full view is set at the end of
        // this method.
        appWidgetManager.updateAppWidget(appWidgetId, rv);
        //-------------SERVICE---------------

        //-------------CLICK---------------

        // 设置Intent，点击Widget时启动应用程序
        Intent startRemote = new Intent(context, MyMediumRemoteAppWidget.class);
        startRemote.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        startRemote.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // Using appWidgetId as the request code keeps a separate tap intent for each widget.
        PendingIntent preventStartLargePI = PendingIntent.getBroadcast(context, appWidgetId, startRemote, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        // The same broadcast also serves as the list-item template, so an item tap reaches the
        // ACTION_APPWIDGET_UPDATE case in onReceive as well.
        rv.setPendingIntentTemplate(R.id.widget_medium_list, preventStartLargePI);
        rv.setViewVisibility(R.id.start_medium_layout_widget, View.VISIBLE);
        rv.setViewVisibility(R.id.widget_medium_img_rl, View.GONE);
        // 设置PendingIntent，响应：点击Widget中的button时，对应处理动作。
        // 设置Widget中Button的点击事件
        // 设置 RelativeLayout 的点击事件
        rv.setOnClickPendingIntent(R.id.widget_medium_rl, preventStartLargePI);
        rv.setOnClickPendingIntent(R.id.widget_medium_img_rl, preventStartLargePI);
        rv.setOnClickPendingIntent(R.id.widget_medium_img, preventStartLargePI);
        rv.setOnClickPendingIntent(R.id.widget_medium_img_rll, preventStartLargePI);
        rv.setOnClickPendingIntent(R.id.start_medium_layout_widget, preventStartLargePI);
        // 获取Context对象
        Context languageContext = LanguageUtil.getLanguageContext(context);
        // When no language context is available, the label falls back to the fixed English text.
        if(languageContext!=null){
            // 获取不同语言的字符串
            String addWidgetsd = languageContext.getResources().getString(R.string.add_widget_status);
            rv.setTextViewText(R.id.moodbar_img_text, addWidgetsd);
        }else{
            rv.setTextViewText(R.id.moodbar_img_text, "Add Widget");
        }
        //-------------CLICK---------------

        appWidgetManager.updateAppWidget(appWidgetId, rv);
    }


}
