/*
 * Draws and drives a large home-screen widget that shows a seven-cell week grid. It loads seven
 * record lists from preferences, turns each list's size, the weekday names and the day numbers
 * into small bitmaps, and lays them over one of seven styled backgrounds. onUpdate shows a
 * placeholder for each widget id and queues initImg on imageWorker; that task then sends
 * DATA_UPDATE_ACTION back to this provider. onReceive answers that broadcast by rebuilding every
 * saved widget's list adapters, composed image and layout on the same worker, and it turns a tap
 * (ACTION_APPWIDGET_UPDATE with one id) into an activity launch. The id lists in preferences
 * (WidgetLargeNew, WidgetStyle and each WidgetModel's re5) are kept by updateAppWidgetI and
 * onDeleted, and the cached bitmaps and model lists live in static fields of ProjectApplication.
 */
package com.dalbelia.moodbar.test;

import android.app.ActivityManager;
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
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.model.BitmapModel;
import com.dalbelia.moodbar.model.TodoDataRecord;
import com.dalbelia.moodbar.model.WidgetModel;
import com.dalbelia.moodbar.utils.LanguageUtil;
import com.dalbelia.moodbar.utils.ProjectApplication;
import com.dalbelia.moodbar.utils.SharedPreferencesUtil;
import com.dalbelia.moodbar.utils.WidgetStatusManager;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Implementation of App Widget functionality.
 * <p>
 * * RemoteViewsService
 * * RemoteViewsService包含一个RemoteViewsFactory对象；
 * * RemoteViewsFactory则包含真正的数据来源；
 * * AppWidgetProvider将RemoteViewsService与ListView集合建立连接；
 */
public class MyLargeRemoteAppWidget extends AppWidgetProvider {
    /**
     * Dates of the current Monday-to-Sunday week as yyyy-MM-dd strings. onReceive and initImg each
     * append seven and never clear it, so one instance can hold fourteen entries. The label code
     * in initImg reads only indices 0 to 6 (Monday to Sunday), so it needs at least seven entries
     * already present.
     */
    List<String> dateWeek = new ArrayList<>();
    /**
     * Written to preferences as the large-widget flag in the tap branch of onReceive. Nothing in
     * this class assigns it; the variables named json in onDeleted and updateAppWidgetI are locals
     * that shadow it.
     */
    @NonNull
    String json = "";
    /**
     * Runs the image building of onUpdate and of the data broadcast one at a time: both refill the
     * shared bitmap lists in ProjectApplication that the combiners read.
     */
    static final ExecutorService imageWorker = Executors.newSingleThreadExecutor();
    //通知有数据更新的Action
    public static final String DATA_UPDATE_ACTION = "com.skywang.test.DATA_UPDATE_ACTION";
    /**
     * Preferences helper, set at the start of onDeleted, onReceive, onUpdate and updateAppWidgetI.
     * initImg and both worker tasks read it, so one of those methods must have run on this
     * instance first.
     */
    protected SharedPreferencesUtil sp;

    /**
     * Record list whose size is drawn as the count in grid cell 0, beside the MON label and
     * dateWeek index 0. initImg and the rebuild task replace it with a new list parsed from the
     * stored MListLarge0 string.
     */
    public List<TodoDataRecord> mListLarge0 = new ArrayList<>();

    /**
     * Size is drawn as the count in cell 1, with the TUE label and dateWeek index 1; refilled from
     * the MListLarge1 string.
     */
    public List<TodoDataRecord> mListLarge1 = new ArrayList<>();

    /**
     * Size is drawn as the count in cell 2, with the WED label and dateWeek index 2; refilled from
     * the MListLarge2 string.
     */
    public List<TodoDataRecord> mListLarge2 = new ArrayList<>();

    /**
     * Size is drawn as the count in cell 3, with the THU label and dateWeek index 3; refilled from
     * the MListLarge3 string.
     */
    public List<TodoDataRecord> mListLarge3 = new ArrayList<>();

    /**
     * Size is drawn as the count in cell 4, with the FRI label and dateWeek index 4; refilled from
     * the MListLarge4 string.
     */
    public List<TodoDataRecord> mListLarge4 = new ArrayList<>();

    /**
     * Size is drawn as the count in cell 5, with the SAT label and dateWeek index 5; refilled from
     * the MListLarge5 string.
     */
    public List<TodoDataRecord> mListLarge5 = new ArrayList<>();

    /**
     * Size is drawn as the count in cell 6, with the SUN label and dateWeek index 6; refilled from
     * the MListLarge6 string.
     */
    public List<TodoDataRecord> mListLarge6 = new ArrayList<>();

    /**
     * Can serve as a case label in onReceive although it is not static, because a final field with
     * a constant string initializer is a compile-time constant. onReceive treats it exactly like
     * DATA_UPDATE_ACTION.
     */
    public final String COLLECTION_VIEW_ACTION = "com.skywang.test.COLLECTION_VIEW_ACTION";

    /**
     * Returns a copy of bitmapOne with each bitmapSet entry scaled to a fifth and drawn into a
     * grid of four rows. Id 0 takes the right half of the top row, and ids 1 to 6 fill rows one to
     * three, odd ids on the left and even ids on the right. A cell's row is therefore (id + 1) / 2
     * in integer division. The entry's other field picks its place in the cell: weekPic for the
     * weekday label, datePic for the day number and sizePic for the count. Entries of another
     * kind, or with an id outside 0 to 6, are scaled but not drawn.
     */
    public static Bitmap combineBitmapsApple(List<BitmapModel> bitmapSet, Bitmap bitmapOne, int widthNum, int HeightNum) {
        // The result takes bitmapOne's size and config, so every offset below is in bitmapOne's
        // pixels, not dp. The worked numbers in this method assume a 900 by 1000 background.
        Bitmap resultBitmap = Bitmap.createBitmap(
                bitmapOne.getWidth(), bitmapOne.getHeight(), bitmapOne.getConfig());
        Canvas canvas = new Canvas(resultBitmap);

        // draw image
        canvas.drawBitmap(bitmapOne, null,
                new Rect(0, 0, bitmapOne.getWidth(), bitmapOne.getHeight()), null);
        Paint paint = new Paint();


        // 重叠位置
        for (int x = 0; x < bitmapSet.size(); x++) {
            // 缩放贴纸图片
            Bitmap overlayBitmap = Bitmap.createScaledBitmap(
                    bitmapSet.get(x).getBitmap(), (int) (bitmapSet.get(x).getBitmap().getWidth() * 0.2), (int) (bitmapSet.get(x).getBitmap().getHeight() * 0.2), true);

            Log.i("bitmap背景绿--213333--", bitmapSet.get(x) + "");
            // weekW always ends as 2 for sizePic entries and 15 for every other kind, because the
            // sizePic if/else below sets it on both paths after the weekPic check. It divides the
            // width or height rather than being a pixel offset, and since it is never 0 here the
            // divisions cannot fail. Each source bitmap must be at least 5 pixels wide and high: a
            // smaller side truncates to 0 at the 0.2 scale, and createScaledBitmap rejects a size
            // of 0.
            int weekW = 0;

            if (bitmapSet.get(x).getOther().equals("weekPic")) {
                weekW = 0;
            }

            if (bitmapSet.get(x).getOther().equals("sizePic")) {
                weekW = 2;
            } else {
                weekW = 15;
            }


            // Only the id chooses the cell. The name appears only in log lines, so two entries
            // with the same id and kind are drawn on top of each other.
            switch (bitmapSet.get(x).getId()) {
                case 0:
                    //画上星期几
                    if (bitmapSet.get(x).getOther().equals("weekPic")) {
                        // Right column, top row: the label's right edge sits height / 15 from the
                        // right edge. For 900 by 1000 and a 60-pixel label, x = 900 - 60 - 66 =
                        // 774 and y = 76, ten pixels below the date and count.
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() - overlayBitmap.getWidth() - bitmapOne.getHeight() / weekW, 66 + 10, paint);
                        Log.i("sizePic1---", bitmapSet.get(x).getName() + "----" + weekW);
                    }

                    //画上具体日期
                    if (bitmapSet.get(x).getOther().equals("datePic")) {
                        // The day number goes 75 pixels left of where its own width would end at
                        // the label's margin, on y 66. For a 60-pixel date that is x = 699, so the
                        // row reads date then weekday.
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() - overlayBitmap.getWidth() - bitmapOne.getHeight() / weekW - 75, 66, paint);
                        Log.i("sizePic1---", bitmapSet.get(x).getName() + "----" + weekW);
                    }

                    //画上数量
                    if (bitmapSet.get(x).getOther().equals("sizePic")) {
                        // With weekW at 2 the count starts at the horizontal centre (x 450 on a
                        // 900-wide background), left of the date and weekday.
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() / weekW, 66, paint);
                        Log.i("sizePic1---", bitmapSet.get(x).getName() + "----" + weekW);
                    }
                    break;
                case 1:
                    //画上星期几
                    if (bitmapSet.get(x).getOther().equals("weekPic")) {
                        // Row one: the row pitch is (int)(height / 4.4f), which is 227 for height
                        // 1000, so the label's y is 227 + 76 = 303. In the left column labels
                        // start at width / 15, which is 60.
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() / weekW, (int) (bitmapOne.getHeight() / 4.4f) + 66 + 10, paint);
                    }

                    //画上具体日期
                    if (bitmapSet.get(x).getOther().equals("datePic")) {
                        // The date starts 75 pixels right of the left label's start, at x 135, on
                        // y 293.
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() / weekW + 75, (int) (bitmapOne.getHeight() / 4.4f) + 66, paint);
                    }

                    //画上数量
                    if (bitmapSet.get(x).getOther().equals("sizePic")) {
                        // A left-column count is placed from the right edge, with height / 2 as
                        // the margin. For 900 by 1000 and a 40-pixel digit, x = 900 - 40 - 500 =
                        // 360.
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() - overlayBitmap.getWidth() - bitmapOne.getHeight() / weekW, (int) (bitmapOne.getHeight() / 4.4f) + 66, paint);
                    }
                    break;

                case 2:
                    //画上星期几
                    if (bitmapSet.get(x).getOther().equals("weekPic")) {

                        // Uses the same x rules as id 0, one row pitch lower: y 303 for the
                        // weekday, and y 293 for the date and count.
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() - overlayBitmap.getWidth() - bitmapOne.getHeight() / weekW, (int) (bitmapOne.getHeight() / 4.4f) + 66 + 10, paint);
                    }

                    //画上具体日期
                    if (bitmapSet.get(x).getOther().equals("datePic")) {
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() - overlayBitmap.getWidth() - bitmapOne.getHeight() / weekW - 75, (int) (bitmapOne.getHeight() / 4.4f) + 66, paint);
                    }

                    //画上数量
                    if (bitmapSet.get(x).getOther().equals("sizePic")) {
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() / weekW, (int) (bitmapOne.getHeight() / 4.4f) + 66, paint);
                    }
                    break;

                case 3:
                    //画上星期几
                    if (bitmapSet.get(x).getOther().equals("weekPic")) {
                        // The cast applies before the multiplication, so every row starts at an
                        // exact multiple of the truncated pitch. Row two's weekday is at 454 + 76
                        // = 530.
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() / weekW, (int) (bitmapOne.getHeight() / 4.4f) * 2 + 66 + 10, paint);
                    }

                    //画上具体日期
                    if (bitmapSet.get(x).getOther().equals("datePic")) {
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() / weekW + 75, (int) (bitmapOne.getHeight() / 4.4f) * 2 + 66, paint);
                    }

                    //画上数量
                    if (bitmapSet.get(x).getOther().equals("sizePic")) {
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() - overlayBitmap.getWidth() - bitmapOne.getHeight() / weekW, (int) (bitmapOne.getHeight() / 4.4f) * 2 + 66, paint);
                    }
                    break;
                case 4:
                    //画上星期几
                    if (bitmapSet.get(x).getOther().equals("weekPic")) {
                        // Right column of row two, with the same x rules as ids 0 and 2.
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() - overlayBitmap.getWidth() - bitmapOne.getHeight() / weekW, (int) (bitmapOne.getHeight() / 4.4f) * 2 + 66 + 10, paint);
                    }

                    //画上具体日期
                    if (bitmapSet.get(x).getOther().equals("datePic")) {
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() - overlayBitmap.getWidth() - bitmapOne.getHeight() / weekW - 75, (int) (bitmapOne.getHeight() / 4.4f) * 2 + 66, paint);
                    }

                    //画上数量
                    if (bitmapSet.get(x).getOther().equals("sizePic")) {
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() / weekW, (int) (bitmapOne.getHeight() / 4.4f) * 2 + 66, paint);
                    }
                    break;
                case 5:
                    //画上星期几
                    if (bitmapSet.get(x).getOther().equals("weekPic")) {
                        // Row three, left column: the weekday is at 681 + 76 = 757, and the date
                        // and count at 747.
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() / weekW, (int) (bitmapOne.getHeight() / 4.4f) * 3 + 66 + 10, paint);
                    }

                    //画上具体日期
                    if (bitmapSet.get(x).getOther().equals("datePic")) {
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() / weekW + 75, (int) (bitmapOne.getHeight() / 4.4f) * 3 + 66, paint);
                    }

                    //画上数量
                    if (bitmapSet.get(x).getOther().equals("sizePic")) {
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() - overlayBitmap.getWidth() - bitmapOne.getHeight() / weekW, (int) (bitmapOne.getHeight() / 4.4f) * 3 + 66, paint);
                    }
                    break;
                case 6:
                    //画上星期几
                    if (bitmapSet.get(x).getOther().equals("weekPic")) {
                        // Row three, right column. This is the last cell, so the grid ends about
                        // 681 plus the label height below the top.
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() - overlayBitmap.getWidth() - bitmapOne.getHeight() / weekW, (int) (bitmapOne.getHeight() / 4.4f) * 3 + 66 + 10, paint);
                    }

                    //画上具体日期
                    if (bitmapSet.get(x).getOther().equals("datePic")) {
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() - overlayBitmap.getWidth() - bitmapOne.getHeight() / weekW - 75, (int) (bitmapOne.getHeight() / 4.4f) * 3 + 66, paint);
                    }

                    //画上数量
                    if (bitmapSet.get(x).getOther().equals("sizePic")) {
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() / weekW, (int) (bitmapOne.getHeight() / 4.4f) * 3 + 66, paint);
                    }
                    break;
            }
        }
        // Returns a new bitmap. bitmapOne and the entries' bitmaps are only drawn from, and each
        // entry also gets its own scaled copy.
        return resultBitmap;

    }

    /**
     * Uses the same grid and entry kinds as combineBitmapsApple, with a row pitch of (int)(height
     * / 4.7f) and a 110-pixel top offset that all three kinds share. The right column (ids 0, 2,
     * 4, 6) starts labels at the centre, puts the date 75 pixels further right and the count 50
     * pixels in from the right edge. The left column (ids 1, 3, 5) starts labels at width / 15 and
     * puts the count at width minus its width minus height / 2 plus 50. The worked numbers assume
     * a 900 by 1000 background.
     */
    public static Bitmap combineBitmapsFruit(List<BitmapModel> bitmapSet, Bitmap bitmapOne, int widthNum, int HeightNum) {
        Bitmap resultBitmap = Bitmap.createBitmap(
                bitmapOne.getWidth(), bitmapOne.getHeight(), bitmapOne.getConfig());
        Canvas canvas = new Canvas(resultBitmap);

        // draw image
        canvas.drawBitmap(bitmapOne, null,
                new Rect(0, 0, bitmapOne.getWidth(), bitmapOne.getHeight()), null);
        Paint paint = new Paint();


        // 重叠位置
        for (int x = 0; x < bitmapSet.size(); x++) {
            // 缩放贴纸图片
            Bitmap overlayBitmap = Bitmap.createScaledBitmap(
                    bitmapSet.get(x).getBitmap(), (int) (bitmapSet.get(x).getBitmap().getWidth() * 0.2), (int) (bitmapSet.get(x).getBitmap().getHeight() * 0.2), true);

            Log.i("bitmap背景绿----", bitmapSet.get(x) + "");
            // As in combineBitmapsApple, weekW ends as 2 for counts and 15 otherwise. Here only
            // the left-column cells use it.
            int weekW = 0;

            if (bitmapSet.get(x).getOther().equals("weekPic")) {
                weekW = 0;
            }

            if (bitmapSet.get(x).getOther().equals("sizePic")) {
                weekW = 2;
            } else {
                weekW = 15;
            }


            switch (bitmapSet.get(x).getId()) {
                case 0:
                    //画上星期几
                    if (bitmapSet.get(x).getOther().equals("weekPic")) {
                        // The top row holds only id 0, and all three kinds share y 110. The
                        // weekday starts at x 450 and the date at 525.
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() / 2, 90 + 20, paint);
                        Log.i("sizePic1---", bitmapSet.get(x).getName() + "----" + weekW);
                    }

                    //画上具体日期
                    if (bitmapSet.get(x).getOther().equals("datePic")) {
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() / 2 + 75, 90 + 20, paint);
                        Log.i("sizePic1---", bitmapSet.get(x).getName() + "----" + weekW);
                    }

                    //画上数量
                    if (bitmapSet.get(x).getOther().equals("sizePic")) {
                        // The count is right-aligned 50 pixels in: with a 40-pixel digit, x = 900
                        // - 40 - 50 = 810.
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() - overlayBitmap.getWidth() - 50, 90 + 20, paint);
                        Log.i("sizePic1---", bitmapSet.get(x).getName() + "----" + weekW);
                    }
                    break;
                case 1:
                    //画上星期几
                    if (bitmapSet.get(x).getOther().equals("weekPic")) {
                        // Row one: (int)(1000 / 4.7f) is 212, so every kind in this row sits at y
                        // 212 + 110 = 322. The label starts at x 60.
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() / weekW, (int) (bitmapOne.getHeight() / 4.7f) + 90 + 20, paint);
                    }

                    //画上具体日期
                    if (bitmapSet.get(x).getOther().equals("datePic")) {
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() / weekW + 75, (int) (bitmapOne.getHeight() / 4.7f) + 90 + 20, paint);
                    }

                    //画上数量
                    if (bitmapSet.get(x).getOther().equals("sizePic")) {
                        // Left count for 900 by 1000 and a 40-pixel digit: 900 - 40 - 500 + 50 =
                        // 410.
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() - overlayBitmap.getWidth() - bitmapOne.getHeight() / weekW + 50, (int) (bitmapOne.getHeight() / 4.7f) + 90 + 20, paint);
                    }
                    break;

                case 2:
                    //画上星期几
                    if (bitmapSet.get(x).getOther().equals("weekPic")) {

                        // Right column, row one, with the same x rules as id 0 and y 322.
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() / 2, (int) (bitmapOne.getHeight() / 4.7f) + 90 + 20, paint);
                    }

                    //画上具体日期
                    if (bitmapSet.get(x).getOther().equals("datePic")) {
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() / 2 + 75, (int) (bitmapOne.getHeight() / 4.7f) + 90 + 20, paint);
                    }

                    //画上数量
                    if (bitmapSet.get(x).getOther().equals("sizePic")) {
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() - overlayBitmap.getWidth() - 50, (int) (bitmapOne.getHeight() / 4.7f) + 90 + 20, paint);
                    }
                    break;

                case 3:
                    //画上星期几
                    if (bitmapSet.get(x).getOther().equals("weekPic")) {
                        // Row two is at 424 + 110 = 534.
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() / weekW, (int) (bitmapOne.getHeight() / 4.7f) * 2 + 90 + 20, paint);
                    }

                    //画上具体日期
                    if (bitmapSet.get(x).getOther().equals("datePic")) {
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() / weekW + 75, (int) (bitmapOne.getHeight() / 4.7f) * 2 + 90 + 20, paint);
                    }

                    //画上数量
                    if (bitmapSet.get(x).getOther().equals("sizePic")) {
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() - overlayBitmap.getWidth() - bitmapOne.getHeight() / weekW + 50, (int) (bitmapOne.getHeight() / 4.7f) * 2 + 90 + 20, paint);
                    }
                    break;
                case 4:
                    //画上星期几
                    if (bitmapSet.get(x).getOther().equals("weekPic")) {
                        // Id 4's weekday is the only right-column label moved 10 pixels left of
                        // the centre, to x 440.
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() / 2 - 10, (int) (bitmapOne.getHeight() / 4.7f) * 2 + 90 + 20, paint);
                    }

                    //画上具体日期
                    if (bitmapSet.get(x).getOther().equals("datePic")) {
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() / 2 + 75, (int) (bitmapOne.getHeight() / 4.7f) * 2 + 90 + 20, paint);
                    }

                    //画上数量
                    if (bitmapSet.get(x).getOther().equals("sizePic")) {
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() - overlayBitmap.getWidth() - 50, (int) (bitmapOne.getHeight() / 4.7f) * 2 + 90 + 20, paint);
                    }
                    break;
                case 5:
                    //画上星期几
                    if (bitmapSet.get(x).getOther().equals("weekPic")) {
                        // Row three is at 636 + 110 = 746.
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() / weekW, (int) (bitmapOne.getHeight() / 4.7f) * 3 + 90 + 20, paint);
                    }

                    //画上具体日期
                    if (bitmapSet.get(x).getOther().equals("datePic")) {
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() / weekW + 75, (int) (bitmapOne.getHeight() / 4.7f) * 3 + 90 + 20, paint);
                    }

                    //画上数量
                    if (bitmapSet.get(x).getOther().equals("sizePic")) {
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() - overlayBitmap.getWidth() - bitmapOne.getHeight() / weekW + 50, (int) (bitmapOne.getHeight() / 4.7f) * 3 + 90 + 20, paint);
                    }
                    break;
                case 6:
                    //画上星期几
                    if (bitmapSet.get(x).getOther().equals("weekPic")) {
                        // Right column of the last row. Its count is also placed 50 pixels in from
                        // the right edge.
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() / 2, (int) (bitmapOne.getHeight() / 4.7f) * 3 + 90 + 20, paint);
                    }

                    //画上具体日期
                    if (bitmapSet.get(x).getOther().equals("datePic")) {
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() / 2 + 75, (int) (bitmapOne.getHeight() / 4.7f) * 3 + 90 + 20, paint);
                    }

                    //画上数量
                    if (bitmapSet.get(x).getOther().equals("sizePic")) {
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() - overlayBitmap.getWidth() - 50, (int) (bitmapOne.getHeight() / 4.7f) * 3 + 90 + 20, paint);
                    }
                    break;
            }
        }
        // Returns a new bitmap the size of bitmapOne. Its inputs are left unchanged.
        return resultBitmap;

    }

    /**
     * Fills the grid row by row from the top-left: the row is id / 2, even ids go left and odd ids
     * go right, so ids 0 to 6 fill seven of eight cells and the bottom-right one stays empty. The
     * row pitch is (int)(height / 4.1f), and every kind in a row shares its y, 30 pixels below the
     * row line. Left labels start at width / 33 and right labels at width / 2, each date 75 pixels
     * after its weekday. Left counts go at width minus their width minus height / 2 plus 30, and
     * right counts 20 pixels in from the right edge. Numbers assume 900 by 1000.
     */
    public static Bitmap combineBitmapsHand(List<BitmapModel> bitmapSet, Bitmap bitmapOne, int widthNum, int HeightNum) {
        Bitmap resultBitmap = Bitmap.createBitmap(
                bitmapOne.getWidth(), bitmapOne.getHeight(), bitmapOne.getConfig());
        Canvas canvas = new Canvas(resultBitmap);

        // draw image
        canvas.drawBitmap(bitmapOne, null,
                new Rect(0, 0, bitmapOne.getWidth(), bitmapOne.getHeight()), null);
        Paint paint = new Paint();


        // 重叠位置
        for (int x = 0; x < bitmapSet.size(); x++) {
            // 缩放贴纸图片
            Bitmap overlayBitmap = Bitmap.createScaledBitmap(
                    bitmapSet.get(x).getBitmap(), (int) (bitmapSet.get(x).getBitmap().getWidth() * 0.2), (int) (bitmapSet.get(x).getBitmap().getHeight() * 0.2), true);

            Log.i("bitmap背景绿----", bitmapSet.get(x) + "");
            // weekW ends as 2 for counts and 33 for every other kind, because the final if/else
            // sets it on both paths.
            int weekW = 0;

            if (bitmapSet.get(x).getOther().equals("weekPic")) {
                weekW = 0;
            }

            if (bitmapSet.get(x).getOther().equals("sizePic")) {
                weekW = 2;
            } else {
                weekW = 33;
            }


            switch (bitmapSet.get(x).getId()) {
                case 0:
                    //画上星期几
                    if (bitmapSet.get(x).getOther().equals("weekPic")) {
                        // Top-left cell: 900 / 33 is 27, so the weekday starts at x 27 and the
                        // date at 102, both on y 30.
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() / weekW, 30, paint);
                        Log.i("sizePic1---", bitmapSet.get(x).getName() + "----" + weekW);
                    }

                    //画上具体日期
                    if (bitmapSet.get(x).getOther().equals("datePic")) {
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() / weekW + 75, 30, paint);
                        Log.i("sizePic1---", bitmapSet.get(x).getName() + "----" + weekW);
                    }

                    //画上数量
                    if (bitmapSet.get(x).getOther().equals("sizePic")) {
                        // For a 40-pixel digit the count goes at 900 - 40 - 500 + 30 = 390.
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() - overlayBitmap.getWidth() - bitmapOne.getHeight() / weekW + 30, 30, paint);
                    }
                    break;
                case 1:
                    //画上星期几
                    if (bitmapSet.get(x).getOther().equals("weekPic")) {
                        // Top-right cell: the weekday starts at the centre, x 450, and the date at
                        // 525.
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() / 2, 30, paint);
                    }

                    //画上具体日期
                    if (bitmapSet.get(x).getOther().equals("datePic")) {
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() / 2 + 75, 30, paint);
                    }

                    //画上数量
                    if (bitmapSet.get(x).getOther().equals("sizePic")) {
                        // The right count ends 20 pixels before the edge: x = 900 - 40 - 20 = 840.
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() - overlayBitmap.getWidth() - 20, 30, paint);
                    }
                    break;

                case 2:
                    //画上星期几
                    if (bitmapSet.get(x).getOther().equals("weekPic")) {

                        // Row one: (int)(1000 / 4.1f) is 243, so the row's y is 273.
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() / weekW, (int) (bitmapOne.getHeight() / 4.1f) + 30, paint);
                    }

                    //画上具体日期
                    if (bitmapSet.get(x).getOther().equals("datePic")) {
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() / weekW + 75, (int) (bitmapOne.getHeight() / 4.1f) + 30, paint);
                    }

                    //画上数量
                    if (bitmapSet.get(x).getOther().equals("sizePic")) {
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() - overlayBitmap.getWidth() - bitmapOne.getHeight() / weekW + 30, (int) (bitmapOne.getHeight() / 4.1f) + 30, paint);
                    }
                    break;

                case 3:
                    //画上星期几
                    if (bitmapSet.get(x).getOther().equals("weekPic")) {
                        // Right cell of row one, with the same x rules as id 1.
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() / 2, (int) (bitmapOne.getHeight() / 4.1f) + 30, paint);
                    }

                    //画上具体日期
                    if (bitmapSet.get(x).getOther().equals("datePic")) {
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() / 2 + 75, (int) (bitmapOne.getHeight() / 4.1f) + 30, paint);
                    }

                    //画上数量
                    if (bitmapSet.get(x).getOther().equals("sizePic")) {
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() - overlayBitmap.getWidth() - 20, (int) (bitmapOne.getHeight() / 4.1f) + 30, paint);
                    }
                    break;
                case 4:
                    //画上星期几
                    if (bitmapSet.get(x).getOther().equals("weekPic")) {
                        // Row two is at 486 + 30 = 516.
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() / weekW, (int) (bitmapOne.getHeight() / 4.1f) * 2 + 30, paint);
                    }

                    //画上具体日期
                    if (bitmapSet.get(x).getOther().equals("datePic")) {
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() / weekW + 75, (int) (bitmapOne.getHeight() / 4.1f) * 2 + 30, paint);
                    }

                    //画上数量
                    if (bitmapSet.get(x).getOther().equals("sizePic")) {
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() - overlayBitmap.getWidth() - bitmapOne.getHeight() / weekW + 30, (int) (bitmapOne.getHeight() / 4.1f) * 2 + 30, paint);
                    }
                    break;
                case 5:
                    //画上星期几
                    if (bitmapSet.get(x).getOther().equals("weekPic")) {
                        // Right cell of row two; x rules match ids 1 and 3.
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() / 2, (int) (bitmapOne.getHeight() / 4.1f) * 2 + 30, paint);
                    }

                    //画上具体日期
                    if (bitmapSet.get(x).getOther().equals("datePic")) {
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() / 2 + 75, (int) (bitmapOne.getHeight() / 4.1f) * 2 + 30, paint);
                    }

                    //画上数量
                    if (bitmapSet.get(x).getOther().equals("sizePic")) {
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() - overlayBitmap.getWidth() - 20, (int) (bitmapOne.getHeight() / 4.1f) * 2 + 30, paint);
                    }
                    break;
                case 6:
                    //画上星期几
                    if (bitmapSet.get(x).getOther().equals("weekPic")) {
                        // Row three has only id 6, at y 729 + 30 = 759, in the left column.
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() / weekW, (int) (bitmapOne.getHeight() / 4.1f) * 3 + 30, paint);
                    }

                    //画上具体日期
                    if (bitmapSet.get(x).getOther().equals("datePic")) {
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() / weekW + 75, (int) (bitmapOne.getHeight() / 4.1f) * 3 + 30, paint);
                    }

                    //画上数量
                    if (bitmapSet.get(x).getOther().equals("sizePic")) {
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() - overlayBitmap.getWidth() - bitmapOne.getHeight() / weekW + 30, (int) (bitmapOne.getHeight() / 4.1f) * 3 + 30, paint);
                    }
                    break;
            }
        }
        // Returns a new bitmap the size of bitmapOne.
        return resultBitmap;

    }

    /**
     * Uses the same cell order and x rules as combineBitmapsHand (row id / 2, even ids left, odd
     * ids right, bottom-right cell empty). The row pitch is (int)(height / 4.9f), and every row is
     * pushed down by 85 + 68 + 13 = 166 pixels. All three kinds in a cell share one y. Numbers
     * assume 900 by 1000.
     */
    public static Bitmap combineBitmapsJuice(List<BitmapModel> bitmapSet, Bitmap bitmapOne, int widthNum, int HeightNum) {
        Bitmap resultBitmap = Bitmap.createBitmap(
                bitmapOne.getWidth(), bitmapOne.getHeight(), bitmapOne.getConfig());
        Canvas canvas = new Canvas(resultBitmap);

        // draw image
        canvas.drawBitmap(bitmapOne, null,
                new Rect(0, 0, bitmapOne.getWidth(), bitmapOne.getHeight()), null);
        Paint paint = new Paint();


        // 重叠位置
        for (int x = 0; x < bitmapSet.size(); x++) {
            // 缩放贴纸图片
            Bitmap overlayBitmap = Bitmap.createScaledBitmap(
                    bitmapSet.get(x).getBitmap(), (int) (bitmapSet.get(x).getBitmap().getWidth() * 0.2), (int) (bitmapSet.get(x).getBitmap().getHeight() * 0.2), true);

            Log.i("bitmap背景绿----", bitmapSet.get(x) + "");
            // weekW ends as 2 for counts and 33 for every other kind, as in combineBitmapsHand.
            int weekW = 0;

            if (bitmapSet.get(x).getOther().equals("weekPic")) {
                weekW = 0;
            }

            if (bitmapSet.get(x).getOther().equals("sizePic")) {
                weekW = 2;
            } else {
                weekW = 33;
            }


            switch (bitmapSet.get(x).getId()) {
                case 0:
                    //画上星期几
                    if (bitmapSet.get(x).getOther().equals("weekPic")) {
                        // The top row sits at y 166. The weekday starts at x 27 and the date at
                        // 102.
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() / weekW, 85 + 68 + 13, paint);
                        Log.i("sizePic1---", bitmapSet.get(x).getName() + "----" + weekW);
                    }

                    //画上具体日期
                    if (bitmapSet.get(x).getOther().equals("datePic")) {
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() / weekW + 75, 85 + 68 + 13, paint);
                        Log.i("sizePic1---", bitmapSet.get(x).getName() + "----" + weekW);
                    }

                    //画上数量
                    if (bitmapSet.get(x).getOther().equals("sizePic")) {
                        // Left count: 900 - 40 - 500 + 30 = 390 for a 40-pixel digit.
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() - overlayBitmap.getWidth() - bitmapOne.getHeight() / weekW + 30, 85 + 68 + 13, paint);
                    }
                    break;
                case 1:
                    //画上星期几
                    if (bitmapSet.get(x).getOther().equals("weekPic")) {
                        // Top-right cell: the weekday starts at x 450 and the date at 525.
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() / 2, 85 + 68 + 13, paint);
                    }

                    //画上具体日期
                    if (bitmapSet.get(x).getOther().equals("datePic")) {
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() / 2 + 75, 85 + 68 + 13, paint);
                    }

                    //画上数量
                    if (bitmapSet.get(x).getOther().equals("sizePic")) {
                        // Right count 20 pixels in from the edge: x 840 for a 40-pixel digit.
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() - overlayBitmap.getWidth() - 20, 85 + 68 + 13, paint);
                    }
                    break;

                case 2:
                    //画上星期几
                    if (bitmapSet.get(x).getOther().equals("weekPic")) {

                        // Row one: (int)(1000 / 4.9f) is 204, so y = 204 + 166 = 370.
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() / weekW, (int) (bitmapOne.getHeight() / 4.9f) + 85 + 68 + 13, paint);
                    }

                    //画上具体日期
                    if (bitmapSet.get(x).getOther().equals("datePic")) {
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() / weekW + 75, (int) (bitmapOne.getHeight() / 4.9f) + 85 + 68 + 13, paint);
                    }

                    //画上数量
                    if (bitmapSet.get(x).getOther().equals("sizePic")) {
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() - overlayBitmap.getWidth() - bitmapOne.getHeight() / weekW + 30, (int) (bitmapOne.getHeight() / 4.9f) + 85 + 68 + 13, paint);
                    }
                    break;

                case 3:
                    //画上星期几
                    if (bitmapSet.get(x).getOther().equals("weekPic")) {
                        // Right cell of row one, also at y 370.
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() / 2, (int) (bitmapOne.getHeight() / 4.9f) + 85 + 68 + 13, paint);
                    }

                    //画上具体日期
                    if (bitmapSet.get(x).getOther().equals("datePic")) {
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() / 2 + 75, (int) (bitmapOne.getHeight() / 4.9f) + 85 + 68 + 13, paint);
                    }

                    //画上数量
                    if (bitmapSet.get(x).getOther().equals("sizePic")) {
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() - overlayBitmap.getWidth() - 20, (int) (bitmapOne.getHeight() / 4.9f) + 85 + 68 + 13, paint);
                    }
                    break;
                case 4:
                    //画上星期几
                    if (bitmapSet.get(x).getOther().equals("weekPic")) {
                        // Row two is at 408 + 166 = 574.
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() / weekW, (int) (bitmapOne.getHeight() / 4.9f) * 2 + 85 + 68 + 13, paint);
                    }

                    //画上具体日期
                    if (bitmapSet.get(x).getOther().equals("datePic")) {
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() / weekW + 75, (int) (bitmapOne.getHeight() / 4.9f) * 2 + 85 + 68 + 13, paint);
                    }

                    //画上数量
                    if (bitmapSet.get(x).getOther().equals("sizePic")) {
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() - overlayBitmap.getWidth() - bitmapOne.getHeight() / weekW + 30, (int) (bitmapOne.getHeight() / 4.9f) * 2 + 85 + 68 + 13, paint);
                    }
                    break;
                case 5:
                    //画上星期几
                    if (bitmapSet.get(x).getOther().equals("weekPic")) {
                        // Right cell of row two, at y 574.
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() / 2, (int) (bitmapOne.getHeight() / 4.9f) * 2 + 85 + 68 + 13, paint);
                    }

                    //画上具体日期
                    if (bitmapSet.get(x).getOther().equals("datePic")) {
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() / 2 + 75, (int) (bitmapOne.getHeight() / 4.9f) * 2 + 85 + 68 + 13, paint);
                    }

                    //画上数量
                    if (bitmapSet.get(x).getOther().equals("sizePic")) {
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() - overlayBitmap.getWidth() - 20, (int) (bitmapOne.getHeight() / 4.9f) * 2 + 85 + 68 + 13, paint);
                    }
                    break;
                case 6:
                    //画上星期几
                    if (bitmapSet.get(x).getOther().equals("weekPic")) {
                        // Row three has only id 6, at 612 + 166 = 778.
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() / weekW, (int) (bitmapOne.getHeight() / 4.9f) * 3 + 85 + 68 + 13, paint);
                    }

                    //画上具体日期
                    if (bitmapSet.get(x).getOther().equals("datePic")) {
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() / weekW + 75, (int) (bitmapOne.getHeight() / 4.9f) * 3 + 85 + 68 + 13, paint);
                    }

                    //画上数量
                    if (bitmapSet.get(x).getOther().equals("sizePic")) {
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() - overlayBitmap.getWidth() - bitmapOne.getHeight() / weekW + 30, (int) (bitmapOne.getHeight() / 4.9f) * 3 + 85 + 68 + 13, paint);
                    }
                    break;
            }
        }
        // Returns a new bitmap the size of bitmapOne.
        return resultBitmap;

    }

    /**
     * Uses the combineBitmapsApple cell order (id 0 alone at the top right, then rows of two
     * starting on the left) with a quarter of the height as the row pitch. Weekday entries are
     * drawn from a 0.17 scale instead of 0.2, and three pixels higher than dates and counts. Left
     * labels start at width / 30, and right weekdays end height / 30 from the right edge. Numbers
     * assume 900 by 1000.
     */
    public static Bitmap combineBitmapsSmile(List<BitmapModel> bitmapSet, Bitmap bitmapOne, int widthNum, int HeightNum) {
        Bitmap resultBitmap = Bitmap.createBitmap(
                bitmapOne.getWidth(), bitmapOne.getHeight(), bitmapOne.getConfig());
        Canvas canvas = new Canvas(resultBitmap);

        // draw image
        canvas.drawBitmap(bitmapOne, null,
                new Rect(0, 0, bitmapOne.getWidth(), bitmapOne.getHeight()), null);
        Paint paint = new Paint();


        // 重叠位置
        for (int x = 0; x < bitmapSet.size(); x++) {
            // 缩放贴纸图片
            Bitmap overlayBitmap = Bitmap.createScaledBitmap(
                    bitmapSet.get(x).getBitmap(), (int) (bitmapSet.get(x).getBitmap().getWidth() * 0.2), (int) (bitmapSet.get(x).getBitmap().getHeight() * 0.2), true);

            // Makes a second, smaller copy for every entry, but only weekPic entries draw it. A
            // source narrower or shorter than 6 pixels truncates to 0 at this scale and makes
            // createScaledBitmap fail.
            Bitmap overlayBitmapSmall = Bitmap.createScaledBitmap(
                    bitmapSet.get(x).getBitmap(), (int) (bitmapSet.get(x).getBitmap().getWidth() * 0.17), (int) (bitmapSet.get(x).getBitmap().getHeight() * 0.17), true);

            Log.i("bitmap背景绿----", bitmapSet.get(x) + "");
            // weekW ends as 2 for counts and 30 for every other kind, because the final if/else
            // sets it on both paths.
            int weekW = 0;

            if (bitmapSet.get(x).getOther().equals("weekPic")) {
                weekW = 0;
            }

            if (bitmapSet.get(x).getOther().equals("sizePic")) {
                weekW = 2;
            } else {
                weekW = 30;
            }


            switch (bitmapSet.get(x).getId()) {
                case 0:
                    //画上星期几
                    if (bitmapSet.get(x).getOther().equals("weekPic")) {
                        // x still subtracts the width at the 0.2 scale, so the 0.17-scale label
                        // ends a little further from the edge. For a 100-pixel source the gap
                        // grows by 20 - 17 = 3 pixels. With 1000 / 30 = 33, x is 900 - 20 - 33 =
                        // 847.
                        canvas.drawBitmap(overlayBitmapSmall, bitmapOne.getWidth() - overlayBitmap.getWidth() - bitmapOne.getHeight() / weekW, 17, paint);
                        Log.i("sizePic1---", bitmapSet.get(x).getName() + "----" + weekW);
                    }

                    //画上具体日期
                    if (bitmapSet.get(x).getOther().equals("datePic")) {
                        // The date sits on y 20, three pixels lower than the weekday, and 75
                        // pixels left of the weekday's computed start.
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() - overlayBitmap.getWidth() - bitmapOne.getHeight() / weekW - 75, 20, paint);
                        Log.i("sizePic1---", bitmapSet.get(x).getName() + "----" + weekW);
                    }

                    //画上数量
                    if (bitmapSet.get(x).getOther().equals("sizePic")) {
                        // A right-cell count starts at the centre, x 450.
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() / weekW, 20, paint);
                        Log.i("sizePic1---", bitmapSet.get(x).getName() + "----" + weekW);
                    }
                    break;
                case 1:
                    //画上星期几
                    if (bitmapSet.get(x).getOther().equals("weekPic")) {
                        // Row one: 1000 / 4.0f is exactly 250, so the weekday is at y 267, and the
                        // date and count at 270. The left weekday starts at 900 / 30 = 30.
                        canvas.drawBitmap(overlayBitmapSmall, bitmapOne.getWidth() / weekW, (int) (bitmapOne.getHeight() / 4.0f) + 17, paint);
                    }

                    //画上具体日期
                    if (bitmapSet.get(x).getOther().equals("datePic")) {
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() / weekW + 75, (int) (bitmapOne.getHeight() / 4.0f) + 20, paint);
                    }

                    //画上数量
                    if (bitmapSet.get(x).getOther().equals("sizePic")) {
                        // Left count: 900 - 40 - 500 = 360 for a 40-pixel digit.
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() - overlayBitmap.getWidth() - bitmapOne.getHeight() / weekW, (int) (bitmapOne.getHeight() / 4.0f) + 20, paint);
                    }
                    break;

                case 2:
                    //画上星期几
                    if (bitmapSet.get(x).getOther().equals("weekPic")) {

                        // Right cell of row one, using the same x rule as id 0.
                        canvas.drawBitmap(overlayBitmapSmall, bitmapOne.getWidth() - overlayBitmap.getWidth() - bitmapOne.getHeight() / weekW, (int) (bitmapOne.getHeight() / 4.0f) + 17, paint);
                    }

                    //画上具体日期
                    if (bitmapSet.get(x).getOther().equals("datePic")) {
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() - overlayBitmap.getWidth() - bitmapOne.getHeight() / weekW - 75, (int) (bitmapOne.getHeight() / 4.0f) + 20, paint);
                    }

                    //画上数量
                    if (bitmapSet.get(x).getOther().equals("sizePic")) {
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() / weekW, (int) (bitmapOne.getHeight() / 4.0f) + 20, paint);
                    }
                    break;

                case 3:
                    //画上星期几
                    if (bitmapSet.get(x).getOther().equals("weekPic")) {
                        // Row two: the weekday is at 517, and the date and count at 520.
                        canvas.drawBitmap(overlayBitmapSmall, bitmapOne.getWidth() / weekW, (int) (bitmapOne.getHeight() / 4.0f) * 2 + 17, paint);
                    }

                    //画上具体日期
                    if (bitmapSet.get(x).getOther().equals("datePic")) {
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() / weekW + 75, (int) (bitmapOne.getHeight() / 4.0f) * 2 + 20, paint);
                    }

                    //画上数量
                    if (bitmapSet.get(x).getOther().equals("sizePic")) {
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() - overlayBitmap.getWidth() - bitmapOne.getHeight() / weekW, (int) (bitmapOne.getHeight() / 4.0f) * 2 + 20, paint);
                    }
                    break;
                case 4:
                    //画上星期几
                    if (bitmapSet.get(x).getOther().equals("weekPic")) {
                        // Right cell of row two.
                        canvas.drawBitmap(overlayBitmapSmall, bitmapOne.getWidth() - overlayBitmap.getWidth() - bitmapOne.getHeight() / weekW, (int) (bitmapOne.getHeight() / 4.0f) * 2 + 17, paint);
                    }

                    //画上具体日期
                    if (bitmapSet.get(x).getOther().equals("datePic")) {
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() - overlayBitmap.getWidth() - bitmapOne.getHeight() / weekW - 75, (int) (bitmapOne.getHeight() / 4.0f) * 2 + 20, paint);
                    }

                    //画上数量
                    if (bitmapSet.get(x).getOther().equals("sizePic")) {
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() / weekW, (int) (bitmapOne.getHeight() / 4.0f) * 2 + 20, paint);
                    }
                    break;
                case 5:
                    //画上星期几
                    if (bitmapSet.get(x).getOther().equals("weekPic")) {
                        // Row three: the weekday is at 767, and the date and count at 770.
                        canvas.drawBitmap(overlayBitmapSmall, bitmapOne.getWidth() / weekW, (int) (bitmapOne.getHeight() / 4.0f) * 3 + 17, paint);
                    }

                    //画上具体日期
                    if (bitmapSet.get(x).getOther().equals("datePic")) {
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() / weekW + 75, (int) (bitmapOne.getHeight() / 4.0f) * 3 + 20, paint);
                    }

                    //画上数量
                    if (bitmapSet.get(x).getOther().equals("sizePic")) {
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() - overlayBitmap.getWidth() - bitmapOne.getHeight() / weekW, (int) (bitmapOne.getHeight() / 4.0f) * 3 + 20, paint);
                    }
                    break;
                case 6:
                    //画上星期几
                    if (bitmapSet.get(x).getOther().equals("weekPic")) {
                        // The last cell, at the right of row three.
                        canvas.drawBitmap(overlayBitmapSmall, bitmapOne.getWidth() - overlayBitmap.getWidth() - bitmapOne.getHeight() / weekW, (int) (bitmapOne.getHeight() / 4.0f) * 3 + 17, paint);
                    }

                    //画上具体日期
                    if (bitmapSet.get(x).getOther().equals("datePic")) {
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() - overlayBitmap.getWidth() - bitmapOne.getHeight() / weekW - 75, (int) (bitmapOne.getHeight() / 4.0f) * 3 + 20, paint);
                    }

                    //画上数量
                    if (bitmapSet.get(x).getOther().equals("sizePic")) {
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() / weekW, (int) (bitmapOne.getHeight() / 4.0f) * 3 + 20, paint);
                    }
                    break;
            }
        }
        // Returns a new bitmap the size of bitmapOne.
        return resultBitmap;

    }

    /**
     * Uses the same cell order as combineBitmapsHand (row id / 2, even ids left, odd ids right)
     * but fixed pixel x positions instead of fractions of the width. In each cell the count comes
     * first from the left, then the date, then the weekday 100 pixels right of the date. weekW is
     * a vertical offset here, not a divisor. The row pitch is (int)(height / 4.8f). Numbers assume
     * 900 by 1000.
     */
    public static Bitmap combineBitmapsSpring(List<BitmapModel> bitmapSet, Bitmap bitmapOne, int widthNum, int HeightNum) {
        Bitmap resultBitmap = Bitmap.createBitmap(
                bitmapOne.getWidth(), bitmapOne.getHeight(), bitmapOne.getConfig());
        Canvas canvas = new Canvas(resultBitmap);

        // draw image
        canvas.drawBitmap(bitmapOne, null,
                new Rect(0, 0, bitmapOne.getWidth(), bitmapOne.getHeight()), null);
        Paint paint = new Paint();


        // 重叠位置
        for (int x = 0; x < bitmapSet.size(); x++) {
            // 缩放贴纸图片
            Bitmap overlayBitmap = Bitmap.createScaledBitmap(
                    bitmapSet.get(x).getBitmap(), (int) (bitmapSet.get(x).getBitmap().getWidth() * 0.2), (int) (bitmapSet.get(x).getBitmap().getHeight() * 0.2), true);

            Log.i("bitmap背景绿----", bitmapSet.get(x) + "");
            // weekW ends as 65 for weekPic and 70 for datePic, sizePic or any other kind. The
            // second if/else only sets 70 for counts and otherwise keeps the first result.
            // Doubled, this puts weekdays at 65 * 2 + 18 = 148 and dates and counts at 140 below
            // the row line.
            int weekW = 0;

            if (bitmapSet.get(x).getOther().equals("weekPic")) {
                weekW = 65;
            } else {
                weekW = 70;
            }

            if (bitmapSet.get(x).getOther().equals("sizePic")) {
                weekW = 70;
            } else {
                weekW = weekW;
            }


            // All three kinds are drawn in every cell, and the x values do not depend on weekW.
            switch (bitmapSet.get(x).getId()) {
                case 0:
                    //画上星期几
                    if (bitmapSet.get(x).getOther().equals("weekPic")) {
                        // Top-left cell: weekday at x 900 / 2 - 100 = 350, y 148.
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() / 2 - 100, weekW * 2 + 18, paint);
                    }

                    //画上具体日期
                    if (bitmapSet.get(x).getOther().equals("datePic")) {
                        // The date goes 100 pixels left of the weekday, at x 250, y 140.
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() / 2 - 200, weekW * 2, paint);
                    }

                    //画上数量
                    if (bitmapSet.get(x).getOther().equals("sizePic")) {
                        // The count is pinned 50 pixels from the left edge, whatever the width.
                        canvas.drawBitmap(overlayBitmap, 50, weekW * 2, paint);
                    }
                    break;
                case 1:
                    //画上星期几
                    if (bitmapSet.get(x).getOther().equals("weekPic")) {
                        // Top-right cell: the weekday is at 900 - 150 = 750, on y 148.
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() - 150, weekW * 2 + 18, paint);
                    }

                    //画上具体日期
                    if (bitmapSet.get(x).getOther().equals("datePic")) {
                        // The date is at 900 - 250 = 650.
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() - 250, weekW * 2, paint);
                    }

                    //画上数量
                    if (bitmapSet.get(x).getOther().equals("sizePic")) {
                        // The count is at 900 / 2 - 25 = 425.
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() / 2 - 25, weekW * 2, paint);
                    }
                    break;

                case 2:
                    //画上星期几
                    if (bitmapSet.get(x).getOther().equals("weekPic")) {

                        // Row one: (int)(1000 / 4.8f) is 208, so the weekday sits at 208 + 148 =
                        // 356.
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() / 2 - 100, (int) (bitmapOne.getHeight() / 4.8f) + weekW * 2 + 18, paint);
                    }

                    //画上具体日期
                    if (bitmapSet.get(x).getOther().equals("datePic")) {
                        // The date in row one is at y 348.
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() / 2 - 200, (int) (bitmapOne.getHeight() / 4.8f) + weekW * 2, paint);
                    }

                    //画上数量
                    if (bitmapSet.get(x).getOther().equals("sizePic")) {
                        canvas.drawBitmap(overlayBitmap, 50, (int) (bitmapOne.getHeight() / 4.8f) + weekW * 2, paint);
                    }
                    break;

                case 3:
                    //画上星期几
                    if (bitmapSet.get(x).getOther().equals("weekPic")) {
                        // Right cell of row one, with the same x values as id 1.
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() - 150, (int) (bitmapOne.getHeight() / 4.8f) + weekW * 2 + 18, paint);
                    }

                    //画上具体日期
                    if (bitmapSet.get(x).getOther().equals("datePic")) {
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() - 250, (int) (bitmapOne.getHeight() / 4.8f) + weekW * 2, paint);
                    }

                    //画上数量
                    if (bitmapSet.get(x).getOther().equals("sizePic")) {
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() / 2 - 25, (int) (bitmapOne.getHeight() / 4.8f) + weekW * 2, paint);
                    }
                    break;
                case 4:
                    //画上星期几
                    if (bitmapSet.get(x).getOther().equals("weekPic")) {
                        // Row two: the weekday is at 416 + 148 = 564, and the date and count at
                        // 556.
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() / 2 - 100, (int) (bitmapOne.getHeight() / 4.8f) * 2 + weekW * 2 + 18, paint);
                    }

                    //画上具体日期
                    if (bitmapSet.get(x).getOther().equals("datePic")) {
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() / 2 - 200, (int) (bitmapOne.getHeight() / 4.8f) * 2 + weekW * 2, paint);
                    }

                    //画上数量
                    if (bitmapSet.get(x).getOther().equals("sizePic")) {
                        canvas.drawBitmap(overlayBitmap, 50, (int) (bitmapOne.getHeight() / 4.8f) * 2 + weekW * 2, paint);
                    }
                    break;
                case 5:
                    //画上星期几
                    if (bitmapSet.get(x).getOther().equals("weekPic")) {
                        // Right cell of row two.
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() - 150, (int) (bitmapOne.getHeight() / 4.8f) * 2 + weekW * 2 + 18, paint);
                    }

                    //画上具体日期
                    if (bitmapSet.get(x).getOther().equals("datePic")) {
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() - 250, (int) (bitmapOne.getHeight() / 4.8f) * 2 + weekW * 2, paint);
                    }

                    //画上数量
                    if (bitmapSet.get(x).getOther().equals("sizePic")) {
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() / 2 - 25, (int) (bitmapOne.getHeight() / 4.8f) * 2 + weekW * 2, paint);
                    }
                    break;
                case 6:
                    //画上星期几
                    if (bitmapSet.get(x).getOther().equals("weekPic")) {
                        // Row three has only id 6: weekday at 624 + 148 = 772, date and count at
                        // 764.
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() / 2 - 100, (int) (bitmapOne.getHeight() / 4.8f) * 3 + weekW * 2 + 18, paint);
                    }

                    //画上具体日期
                    if (bitmapSet.get(x).getOther().equals("datePic")) {
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() / 2 - 200, (int) (bitmapOne.getHeight() / 4.8f) * 3 + weekW * 2, paint);
                    }

                    //画上数量
                    if (bitmapSet.get(x).getOther().equals("sizePic")) {
                        canvas.drawBitmap(overlayBitmap, 50, (int) (bitmapOne.getHeight() / 4.8f) * 3 + weekW * 2, paint);
                    }
                    break;
            }
        }
        // Returns a new bitmap the size of bitmapOne.
        return resultBitmap;

    }

    /**
     * Draws only weekday and count entries; datePic entries are scaled but match no branch. Cells
     * follow the combineBitmapsApple order (id 0 top right, then rows of two starting on the left)
     * with a pitch of (int)(height / 4.2f). Weekdays and counts get separate vertical offsets.
     * Numbers assume 900 by 1000.
     */
    public static Bitmap combineBitmapsSticker(List<BitmapModel> bitmapSet, Bitmap bitmapOne, int widthNum, int HeightNum) {
        Bitmap resultBitmap = Bitmap.createBitmap(
                bitmapOne.getWidth(), bitmapOne.getHeight(), bitmapOne.getConfig());
        Canvas canvas = new Canvas(resultBitmap);

        // draw image
        canvas.drawBitmap(bitmapOne, null,
                new Rect(0, 0, bitmapOne.getWidth(), bitmapOne.getHeight()), null);
        Paint paint = new Paint();

        // 重叠位置
        for (int x = 0; x < bitmapSet.size(); x++) {
            // 缩放贴纸图片
            Bitmap overlayBitmap = Bitmap.createScaledBitmap(
                    bitmapSet.get(x).getBitmap(), (int) (bitmapSet.get(x).getBitmap().getWidth() * 0.2), (int) (bitmapSet.get(x).getBitmap().getHeight() * 0.2), true);
            Log.i("bitmap背景绿SSS----", bitmapSet.get(x) + "");
            // Each entry ends with the values from the sizePic if/else: weekW 2 and heightW 40 for
            // counts, and 30 and 10 for every other kind. heightW has no initial value, which
            // compiles only because that if/else assigns it on both paths.
            int weekW = 0;
            int heightW;
            if (bitmapSet.get(x).getOther().equals("weekPic")) {
                weekW = 0;
                heightW = 10;
            }

            if (bitmapSet.get(x).getOther().equals("sizePic")) {
                weekW = 2;
                heightW = 40;
            } else {
                weekW = 30;
                heightW = 10;
            }


            // The ids come from the model list built in initImg, which holds only weekday stickers
            // and counts for this style.
            switch (bitmapSet.get(x).getId()) {
                case 0:
                    //画上星期几
                    if (bitmapSet.get(x).getOther().equals("weekPic")) {
                        // Top row weekday: y is 10 - 5 = 5. For a 60-pixel sticker x is 900 - 60 -
                        // 33 = 807, where 33 is 1000 / 30.
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() - overlayBitmap.getWidth() - bitmapOne.getHeight() / weekW, heightW - 5, paint);
                        Log.i("sizePic1---", bitmapSet.get(x).getName() + "----" + weekW);
                    }

                    //画上数量
                    if (bitmapSet.get(x).getOther().equals("sizePic")) {
                        // The top count is at x 900 / 2 - 15 = 435 and y 40 - 20 = 20, so it sits
                        // lower than the weekday.
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() / weekW - 15, heightW - 20, paint);
                        Log.i("sizePic1---", bitmapSet.get(x).getName() + "----" + weekW);
                    }
                    break;
                case 1:
                    //画上星期几
                    if (bitmapSet.get(x).getOther().equals("weekPic")) {
                        // Row one's weekday sits above the row line: the pitch is 238, so y = 238
                        // - 30 = 208. x is 900 / 30 = 30.
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() / weekW, (int) (bitmapOne.getHeight() / 4.2f) - heightW * 3, paint);
                    }

                    //画上数量
                    if (bitmapSet.get(x).getOther().equals("sizePic")) {
                        // Row one's count uses a literal 10 instead of heightW: y = 248, and x =
                        // 900 - 40 - 500 + 20 = 380 for a 40-pixel digit.
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() - overlayBitmap.getWidth() - bitmapOne.getHeight() / weekW + 20, (int) (bitmapOne.getHeight() / 4.2f) + 10, paint);
                    }
                    break;

                case 2:
                    //画上星期几
                    if (bitmapSet.get(x).getOther().equals("weekPic")) {

                        // Right cell of row one; the weekday is also at y 208.
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() - overlayBitmap.getWidth() - bitmapOne.getHeight() / weekW, (int) (bitmapOne.getHeight() / 4.2f) - heightW * 3, paint);
                    }

                    //画上数量
                    if (bitmapSet.get(x).getOther().equals("sizePic")) {
                        // The right count is at x 435, y 248.
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() / weekW - 15, (int) (bitmapOne.getHeight() / 4.2f) + 10, paint);
                    }
                    break;

                case 3:
                    //画上星期几
                    if (bitmapSet.get(x).getOther().equals("weekPic")) {
                        // Row two's weekday: 476 - 10 * 2 = 456.
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() / weekW, (int) (bitmapOne.getHeight() / 4.2f) * 2 - heightW * 2, paint);
                    }

                    //画上数量
                    if (bitmapSet.get(x).getOther().equals("sizePic")) {
                        // Row two's count: 476 + 40 - 10 = 506.
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() - overlayBitmap.getWidth() - bitmapOne.getHeight() / weekW + 20, (int) (bitmapOne.getHeight() / 4.2f) * 2 + heightW - 10, paint);
                    }
                    break;
                case 4:
                    //画上星期几
                    if (bitmapSet.get(x).getOther().equals("weekPic")) {
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() - overlayBitmap.getWidth() - bitmapOne.getHeight() / weekW, (int) (bitmapOne.getHeight() / 4.2f) * 2 - heightW * 2, paint);
                    }

                    //画上数量
                    if (bitmapSet.get(x).getOther().equals("sizePic")) {
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() / weekW - 15, (int) (bitmapOne.getHeight() / 4.2f) * 2 + heightW - 10, paint);
                    }
                    break;
                case 5:
                    //画上星期几
                    if (bitmapSet.get(x).getOther().equals("weekPic")) {
                        // Row three's weekday sits below the line: 714 + 10 = 724.
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() / weekW, (int) (bitmapOne.getHeight() / 4.2f) * 3 + heightW, paint);
                    }

                    //画上数量
                    if (bitmapSet.get(x).getOther().equals("sizePic")) {
                        // Row three's count: 714 + 40 = 754.
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() - overlayBitmap.getWidth() - bitmapOne.getHeight() / weekW + 20, (int) (bitmapOne.getHeight() / 4.2f) * 3 + heightW, paint);
                    }
                    break;
                case 6:
                    //画上星期几
                    if (bitmapSet.get(x).getOther().equals("weekPic")) {
                        // The last cell, right column of row three.
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() - overlayBitmap.getWidth() - bitmapOne.getHeight() / weekW, (int) (bitmapOne.getHeight() / 4.2f) * 3 + heightW, paint);
                    }

                    //画上数量
                    if (bitmapSet.get(x).getOther().equals("sizePic")) {
                        canvas.drawBitmap(overlayBitmap, bitmapOne.getWidth() / weekW - 15, (int) (bitmapOne.getHeight() / 4.2f) * 3 + heightW, paint);
                    }

                    break;

            }
        }
        // Returns a new bitmap the size of bitmapOne.
        return resultBitmap;

    }

    //用于判定主页面是否正在运行
    public static boolean isActivityRunning(Context context, String activityClassName) {
        // Looks through up to Integer.MAX_VALUE running tasks. It returns true only when some
        // task's top activity has exactly the given class name, so an activity lower in a task's
        // back stack does not count.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> info = activityManager.getRunningTasks(Integer.MAX_VALUE);
        for (ActivityManager.RunningTaskInfo aInfo : info) {
            if (aInfo.topActivity.getClassName().equals(activityClassName)) {
                return true;
            }
        }
        // Also reached when the task list is empty.
        return false;
    }

    /**
     * Lays bitmapTwo over bitmapOne, stretched to exactly bitmapOne's size whatever its aspect
     * ratio, and returns both as one new bitmap in bitmapOne's config. In onReceive bitmapOne is
     * the chosen background and bitmapTwo the style's frame from stickerBitmaps, so the frame
     * covers the whole background.
     */
    public Bitmap combineBitmaps(Bitmap bitmapOne, Bitmap bitmapTwo) {
        int widthOne = bitmapOne.getWidth();
        int heightOne = bitmapOne.getHeight();

        // 根据大图的宽度和高度创建一个新的Bitmap
        Bitmap resultBitmap = Bitmap.createBitmap(widthOne, heightOne, bitmapOne.getConfig());
        Canvas canvas = new Canvas(resultBitmap);

        // 将第一个Bitmap绘制到Canvas上
        canvas.drawBitmap(bitmapOne, 0, 0, null);
        // 将第二个Bitmap覆盖到第一个Bitmap上
        Bitmap overlayBitmap = Bitmap.createScaledBitmap(
                bitmapTwo, widthOne, heightOne, true);
        // A null source rect with a full-size destination draws the already scaled overlay one to
        // one.
        canvas.drawBitmap(overlayBitmap, null,
                new Rect(0, 0, widthOne, heightOne), null);
        // The logged byte count is that of the background, not of the result.
        Log.i("bitmap1bitmap1大小", bitmapOne.getByteCount() + "");
        return resultBitmap;

    }

    /**
     * Returns a new ARGB_8888 bitmap of outWidth by outHeight that shows bitmap, scaled to fill
     * it, only inside a rounded rectangle inset by borderSize. Pixels outside that shape stay
     * transparent. onReceive passes the source's own size, radius 60, border 3 and a gray colour,
     * so the scale is 1 and only the corners and edges change.
     */
    public Bitmap getRoundBitmapByShader(Bitmap bitmap, int outWidth, int outHeight, int radius, int borderSize, int color) {
        // A null source gives null, before anything is allocated.
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Scales map the source onto the output: a 1000-wide source with outWidth 500 gives
        // widthScale 0.5. The two axes scale separately, so the aspect ratio can change.
        float widthScale = outWidth * 1f / width;
        float heightScale = outHeight * 1f / height;
        Matrix matrix = new Matrix();
        //缩放到输出尺寸
        matrix.setScale(widthScale, heightScale);
        //创建输出的bitmap
        Bitmap desBitmap = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        //创建canvas并传入desBitmap，这样绘制的内容都会在desBitmap上
        Canvas canvas = new Canvas(desBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader paints the source through whatever shape is drawn. CLAMP repeats the edge
        // pixels only where the shape reaches past the scaled source.
        BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        //设置矩阵
        bitmapShader.setLocalMatrix(matrix);
        paint.setShader(bitmapShader);

        // The fill is inset borderSize on every side: with border 3 on a 900 by 1000 output the
        // rect runs from 3,3 to 897,997.
        RectF rectF = new RectF(borderSize, borderSize, outWidth - borderSize, outHeight - borderSize);
        //第二个参数是x半径，第三个参数是y半径
        canvas.drawRoundRect(rectF, radius, radius, paint);

        //绘制边框
        if (borderSize > 0) {
            // The border stroke is centred on the same rounded outline, so with borderSize 3 about
            // 1.5 pixels fall on the image and 1.5 on the inset margin. A borderSize of 0 or less
            // draws no border.
            Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            borderPaint.setColor(color);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(borderSize);
            canvas.drawRoundRect(rectF, radius, radius, borderPaint);
        }
        return desBitmap;
    }

    //每周数据
    public void initImg(Context context) {
        // Builds this week's dates only on API 26 and up, where java.time exists. The date labels
        // below read dateWeek.get(0) to get(6), so they need seven entries there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LocalDate today = LocalDate.now();
            // getValue runs from 1 for Monday to 7 for Sunday, so the step back is value - 1. A
            // Thursday (4) goes back 3 days and a Sunday (7) goes back 6, which makes Sunday the
            // last day of the week rather than the first.
            LocalDate monday = today.minusDays(today.getDayOfWeek().getValue() - DayOfWeek.MONDAY.getValue());
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");

            // 本周7天
            for (int i = 0; i < 7; i++) {
                // The yyyy-MM-dd pattern keeps the day at indices 8 and 9, which the substring(8,
                // 10) calls below depend on.
                String dateStr = monday.format(formatter);
                dateWeek.add(dateStr);
                monday = monday.plusDays(1);
            }
        }

        //获得用户的所有记录
        mListLarge0.clear();
        // Each list is cleared and then replaced by a new list parsed from its stored JSON array
        // string, so the cleared object is dropped. Every stored MListLarge string must hold a
        // JSON array of records.
        mListLarge0 = JSON.parseArray(sp.getMListLarge0()).toJavaList(TodoDataRecord.class);

        mListLarge1.clear();
        mListLarge1 = JSON.parseArray(sp.getMListLarge1()).toJavaList(TodoDataRecord.class);

        mListLarge2.clear();
        mListLarge2 = JSON.parseArray(sp.getMListLarge2()).toJavaList(TodoDataRecord.class);

        mListLarge3.clear();
        mListLarge3 = JSON.parseArray(sp.getMListLarge3()).toJavaList(TodoDataRecord.class);

        mListLarge4.clear();
        mListLarge4 = JSON.parseArray(sp.getMListLarge4()).toJavaList(TodoDataRecord.class);

        mListLarge5.clear();
        mListLarge5 = JSON.parseArray(sp.getMListLarge5()).toJavaList(TodoDataRecord.class);

        mListLarge6.clear();
        mListLarge6 = JSON.parseArray(sp.getMListLarge6()).toJavaList(TodoDataRecord.class);

        //获取到背景图片
        if (ProjectApplication.widgetBackgroundBitmaps.isEmpty()) {
            // The order matters. onReceive picks a background by the widget model's background
            // string parsed as an int, so valid values are 0 to 7.
            ProjectApplication.widgetBackgroundBitmaps.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.widget_bg_large));
            ProjectApplication.widgetBackgroundBitmaps.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.widget_bg_dot_large));
            ProjectApplication.widgetBackgroundBitmaps.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.widget_bg_grid_blue_large));
            ProjectApplication.widgetBackgroundBitmaps.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.widget_bg_grid_large));
            ProjectApplication.widgetBackgroundBitmaps.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.widget_bg_paper_large));
            ProjectApplication.widgetBackgroundBitmaps.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.widget_bg_strawberry_large));
            ProjectApplication.widgetBackgroundBitmaps.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.widget_bg_sunflower_large));
            ProjectApplication.widgetBackgroundBitmaps.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.widget_bg_white_large));
            Log.i("速度测试SSS2222", ProjectApplication.widgetBackgroundBitmaps.size() + "");
            Log.i("速度测试12----", mListLarge6.size() + "");

            //拿到所有待处理任务组件背景图片
            ProjectApplication.stickerBitmaps.add(BitmapFactory.decodeResource(ProjectApplication.getAppContext().getResources(), R.drawable.weekly_sticker_bg_3x));
            ProjectApplication.stickerBitmaps.add(BitmapFactory.decodeResource(ProjectApplication.getAppContext().getResources(), R.drawable.weekly_fruit_bg_3x));
            ProjectApplication.stickerBitmaps.add(BitmapFactory.decodeResource(ProjectApplication.getAppContext().getResources(), R.drawable.weekly_plan_green_apple_bg_3x));
            ProjectApplication.stickerBitmaps.add(BitmapFactory.decodeResource(ProjectApplication.getAppContext().getResources(), R.drawable.weekly_plan_hand_write_large_bg_3x));
            ProjectApplication.stickerBitmaps.add(BitmapFactory.decodeResource(ProjectApplication.getAppContext().getResources(), R.drawable.weekly_plan_juice_large_bg_3x));
            ProjectApplication.stickerBitmaps.add(BitmapFactory.decodeResource(ProjectApplication.getAppContext().getResources(), R.drawable.weekly_plan_spring_day_large_bg_3x));
            ProjectApplication.stickerBitmaps.add(BitmapFactory.decodeResource(ProjectApplication.getAppContext().getResources(), R.drawable.weekly_smile_bg_3x));

            Log.i("速度测试CCC", ProjectApplication.stickerBitmaps.size() + "");
        }
        //拿到所有待处理任务组件贴纸图片
        Bitmap bStickerBitmapWeek0 = BitmapFactory.decodeResource(ProjectApplication.getAppContext().getResources(), R.drawable.weekly_sticker_week_mon_3x);
        Bitmap bStickerBitmapWeek1 = BitmapFactory.decodeResource(ProjectApplication.getAppContext().getResources(), R.drawable.weekly_sticker_week_tue_3x);
        Bitmap bStickerBitmapWeek2 = BitmapFactory.decodeResource(ProjectApplication.getAppContext().getResources(), R.drawable.weekly_sticker_week_wed_3x);
        Bitmap bStickerBitmapWeek3 = BitmapFactory.decodeResource(ProjectApplication.getAppContext().getResources(), R.drawable.weekly_sticker_week_thu_3x);
        Bitmap bStickerBitmapWeek4 = BitmapFactory.decodeResource(ProjectApplication.getAppContext().getResources(), R.drawable.weekly_sticker_week_fri_3x);
        Bitmap bStickerBitmapWeek5 = BitmapFactory.decodeResource(ProjectApplication.getAppContext().getResources(), R.drawable.weekly_sticker_week_sat_3x);
        Bitmap bStickerBitmapWeek6 = BitmapFactory.decodeResource(ProjectApplication.getAppContext().getResources(), R.drawable.weekly_sticker_week_sun_3x);
        // Counts for style 0 are drawn in R.color.color_widget_dark_blue.
        int yellowColor1 = ContextCompat.getColor(ProjectApplication.getAppContext(), R.color.color_widget_dark_blue);
        // Each count is the size of one record list turned into text, so an empty list shows 0.
        // Every text bitmap uses the widget font stored in preferences.
        Bitmap bBlackDate0 = ProjectApplication.createTextBitmap(yellowColor1, String.valueOf(mListLarge0.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bBlackDate1 = ProjectApplication.createTextBitmap(yellowColor1, String.valueOf(mListLarge1.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bBlackDate2 = ProjectApplication.createTextBitmap(yellowColor1, String.valueOf(mListLarge2.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bBlackDate3 = ProjectApplication.createTextBitmap(yellowColor1, String.valueOf(mListLarge3.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bBlackDate4 = ProjectApplication.createTextBitmap(yellowColor1, String.valueOf(mListLarge4.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bBlackDate5 = ProjectApplication.createTextBitmap(yellowColor1, String.valueOf(mListLarge5.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bBlackDate6 = ProjectApplication.createTextBitmap(yellowColor1, String.valueOf(mListLarge6.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());

        // Each model list is cleared before it is refilled, so the 14 or 21 entries are never
        // doubled across calls. This provider's combiners run on imageWorker, as this does, so
        // they never read a list half refilled.
        ProjectApplication.bitmapModelsDarkBlue.clear();
        // Each entry pairs a bitmap with its grid id and kind. The combiners place by id and kind
        // and read the name only for logging. The boolean alternates true and false by id.
        ProjectApplication.bitmapModelsDarkBlue.add(new BitmapModel(0, bStickerBitmapWeek0, "bitmapA", "weekPic", true));
        ProjectApplication.bitmapModelsDarkBlue.add(new BitmapModel(1, bStickerBitmapWeek1, "bitmapB", "weekPic", false));
        ProjectApplication.bitmapModelsDarkBlue.add(new BitmapModel(2, bStickerBitmapWeek2, "bitmapC", "weekPic", true));
        ProjectApplication.bitmapModelsDarkBlue.add(new BitmapModel(3, bStickerBitmapWeek3, "bitmapD", "weekPic", false));
        ProjectApplication.bitmapModelsDarkBlue.add(new BitmapModel(4, bStickerBitmapWeek4, "bitmapE", "weekPic", true));
        ProjectApplication.bitmapModelsDarkBlue.add(new BitmapModel(5, bStickerBitmapWeek5, "bitmapF", "weekPic", false));
        ProjectApplication.bitmapModelsDarkBlue.add(new BitmapModel(6, bStickerBitmapWeek6, "bitmapF", "weekPic", true));

        // The counts reuse ids 0 to 6, so each lands in the same cell as that weekday's sticker.
        // This list has no datePic entries, and combineBitmapsSticker draws none.
        ProjectApplication.bitmapModelsDarkBlue.add(new BitmapModel(0, bBlackDate0, "size0", "sizePic", true));
        ProjectApplication.bitmapModelsDarkBlue.add(new BitmapModel(1, bBlackDate1, "size1", "sizePic", false));
        ProjectApplication.bitmapModelsDarkBlue.add(new BitmapModel(2, bBlackDate2, "size2", "sizePic", true));
        ProjectApplication.bitmapModelsDarkBlue.add(new BitmapModel(3, bBlackDate3, "size3", "sizePic", false));
        ProjectApplication.bitmapModelsDarkBlue.add(new BitmapModel(4, bBlackDate4, "size4", "sizePic", true));
        ProjectApplication.bitmapModelsDarkBlue.add(new BitmapModel(5, bBlackDate5, "size5", "sizePic", false));
        ProjectApplication.bitmapModelsDarkBlue.add(new BitmapModel(6, bBlackDate6, "size6", "sizePic", true));


        //黑色字体，读取组件字体和颜色
        Bitmap bBlackDateSize0 = ProjectApplication.createTextBitmap(Color.BLACK, String.valueOf(mListLarge0.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bBlackDateSize1 = ProjectApplication.createTextBitmap(Color.BLACK, String.valueOf(mListLarge1.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bBlackDateSize2 = ProjectApplication.createTextBitmap(Color.BLACK, String.valueOf(mListLarge2.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bBlackDateSize3 = ProjectApplication.createTextBitmap(Color.BLACK, String.valueOf(mListLarge3.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bBlackDateSize4 = ProjectApplication.createTextBitmap(Color.BLACK, String.valueOf(mListLarge4.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bBlackDateSize5 = ProjectApplication.createTextBitmap(Color.BLACK, String.valueOf(mListLarge5.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bBlackDateSize6 = ProjectApplication.createTextBitmap(Color.BLACK, String.valueOf(mListLarge6.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());

        // Weekday labels are fixed English abbreviations drawn as text, not localized resources.
        Bitmap bBlackWeek0 = ProjectApplication.createTextBitmap(Color.BLACK, "MON", ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bBlackWeek1 = ProjectApplication.createTextBitmap(Color.BLACK, "TUE", ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bBlackWeek2 = ProjectApplication.createTextBitmap(Color.BLACK, "WED", ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bBlackWeek3 = ProjectApplication.createTextBitmap(Color.BLACK, "THU", ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bBlackWeek4 = ProjectApplication.createTextBitmap(Color.BLACK, "FRI", ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bBlackWeek5 = ProjectApplication.createTextBitmap(Color.BLACK, "SAT", ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bBlackWeek6 = ProjectApplication.createTextBitmap(Color.BLACK, "SUN", ProjectApplication.getAppContext(), sp.getWidgetFont());

        // substring(8, 10) takes the two day digits from yyyy-MM-dd and keeps a leading zero, so
        // the 7th of a month is drawn as 07.
        Bitmap bBlackDateDateNum0 = ProjectApplication.createTextBitmap(Color.BLACK, dateWeek.get(0).substring(8, 10), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bBlackDateDateNum1 = ProjectApplication.createTextBitmap(Color.BLACK, dateWeek.get(1).substring(8, 10), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bBlackDateDateNum2 = ProjectApplication.createTextBitmap(Color.BLACK, dateWeek.get(2).substring(8, 10), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bBlackDateDateNum3 = ProjectApplication.createTextBitmap(Color.BLACK, dateWeek.get(3).substring(8, 10), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bBlackDateDateNum4 = ProjectApplication.createTextBitmap(Color.BLACK, dateWeek.get(4).substring(8, 10), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bBlackDateDateNum5 = ProjectApplication.createTextBitmap(Color.BLACK, dateWeek.get(5).substring(8, 10), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bBlackDateDateNum6 = ProjectApplication.createTextBitmap(Color.BLACK, dateWeek.get(6).substring(8, 10), ProjectApplication.getAppContext(), sp.getWidgetFont());

        // This list feeds combineBitmapsFruit: 7 weekdays, 7 counts and 7 dates, in that order.
        ProjectApplication.bitmapModelsBlackText.clear();
        ProjectApplication.bitmapModelsBlackText.add(new BitmapModel(0, bBlackWeek0, "week0", "weekPic", true));
        ProjectApplication.bitmapModelsBlackText.add(new BitmapModel(1, bBlackWeek1, "week1", "weekPic", false));
        ProjectApplication.bitmapModelsBlackText.add(new BitmapModel(2, bBlackWeek2, "week2", "weekPic", true));
        ProjectApplication.bitmapModelsBlackText.add(new BitmapModel(3, bBlackWeek3, "week3", "weekPic", false));
        ProjectApplication.bitmapModelsBlackText.add(new BitmapModel(4, bBlackWeek4, "week4", "weekPic", true));
        ProjectApplication.bitmapModelsBlackText.add(new BitmapModel(5, bBlackWeek5, "week5", "weekPic", false));
        ProjectApplication.bitmapModelsBlackText.add(new BitmapModel(6, bBlackWeek6, "week6", "weekPic", true));

        ProjectApplication.bitmapModelsBlackText.add(new BitmapModel(0, bBlackDateSize0, "size0", "sizePic", true));
        ProjectApplication.bitmapModelsBlackText.add(new BitmapModel(1, bBlackDateSize1, "size1", "sizePic", false));
        ProjectApplication.bitmapModelsBlackText.add(new BitmapModel(2, bBlackDateSize2, "size2", "sizePic", true));
        ProjectApplication.bitmapModelsBlackText.add(new BitmapModel(3, bBlackDateSize3, "size3", "sizePic", false));
        ProjectApplication.bitmapModelsBlackText.add(new BitmapModel(4, bBlackDateSize4, "size4", "sizePic", true));
        ProjectApplication.bitmapModelsBlackText.add(new BitmapModel(5, bBlackDateSize5, "size5", "sizePic", false));
        ProjectApplication.bitmapModelsBlackText.add(new BitmapModel(6, bBlackDateSize6, "size6", "sizePic", true));

        ProjectApplication.bitmapModelsBlackText.add(new BitmapModel(0, bBlackDateDateNum0, "date0", "datePic", true));
        ProjectApplication.bitmapModelsBlackText.add(new BitmapModel(1, bBlackDateDateNum1, "date1", "datePic", false));
        ProjectApplication.bitmapModelsBlackText.add(new BitmapModel(2, bBlackDateDateNum2, "date2", "datePic", true));
        ProjectApplication.bitmapModelsBlackText.add(new BitmapModel(3, bBlackDateDateNum3, "date3", "datePic", false));
        ProjectApplication.bitmapModelsBlackText.add(new BitmapModel(4, bBlackDateDateNum4, "date4", "datePic", true));
        ProjectApplication.bitmapModelsBlackText.add(new BitmapModel(5, bBlackDateDateNum5, "date5", "datePic", false));
        ProjectApplication.bitmapModelsBlackText.add(new BitmapModel(6, bBlackDateDateNum6, "date6", "datePic", true));

        //拿到所有待处理任务组件苹果图片
        Bitmap bAppleStickerBitmapWeek0 = BitmapFactory.decodeResource(ProjectApplication.getAppContext().getResources(), R.drawable.weekly_plan_green_apple_mon_3x);
        Bitmap bAppleStickerBitmapWeek1 = BitmapFactory.decodeResource(ProjectApplication.getAppContext().getResources(), R.drawable.weekly_plan_green_apple_tue_3x);
        Bitmap bAppleStickerBitmapWeek2 = BitmapFactory.decodeResource(ProjectApplication.getAppContext().getResources(), R.drawable.weekly_plan_green_apple_wed_3x);
        Bitmap bAppleStickerBitmapWeek3 = BitmapFactory.decodeResource(ProjectApplication.getAppContext().getResources(), R.drawable.weekly_plan_green_apple_thu_3x);
        Bitmap bAppleStickerBitmapWeek4 = BitmapFactory.decodeResource(ProjectApplication.getAppContext().getResources(), R.drawable.weekly_plan_green_apple_fri_3x);
        Bitmap bAppleStickerBitmapWeek5 = BitmapFactory.decodeResource(ProjectApplication.getAppContext().getResources(), R.drawable.weekly_plan_green_apple_sat_3x);
        Bitmap bAppleStickerBitmapWeek6 = BitmapFactory.decodeResource(ProjectApplication.getAppContext().getResources(), R.drawable.weekly_plan_green_apple_sun_3x);

        // Style 2 counts are in Color.BLACK.
        Bitmap bBlackDate0Size = ProjectApplication.createTextBitmap(Color.BLACK, String.valueOf(mListLarge0.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bBlackDate1Size = ProjectApplication.createTextBitmap(Color.BLACK, String.valueOf(mListLarge1.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bBlackDate2Size = ProjectApplication.createTextBitmap(Color.BLACK, String.valueOf(mListLarge2.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bBlackDate3Size = ProjectApplication.createTextBitmap(Color.BLACK, String.valueOf(mListLarge3.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bBlackDate4Size = ProjectApplication.createTextBitmap(Color.BLACK, String.valueOf(mListLarge4.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bBlackDate5Size = ProjectApplication.createTextBitmap(Color.BLACK, String.valueOf(mListLarge5.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bBlackDate6Size = ProjectApplication.createTextBitmap(Color.BLACK, String.valueOf(mListLarge6.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());

        // Style 2 dates use R.color.colorAppleGreen.
        int yellowColor2 = ContextCompat.getColor(ProjectApplication.getAppContext(), R.color.colorAppleGreen);
        Bitmap bBlackDate0G = ProjectApplication.createTextBitmap(yellowColor2, dateWeek.get(0).substring(8, 10), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bBlackDate1G = ProjectApplication.createTextBitmap(yellowColor2, dateWeek.get(1).substring(8, 10), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bBlackDate2G = ProjectApplication.createTextBitmap(yellowColor2, dateWeek.get(2).substring(8, 10), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bBlackDate3G = ProjectApplication.createTextBitmap(yellowColor2, dateWeek.get(3).substring(8, 10), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bBlackDate4G = ProjectApplication.createTextBitmap(yellowColor2, dateWeek.get(4).substring(8, 10), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bBlackDate5G = ProjectApplication.createTextBitmap(yellowColor2, dateWeek.get(5).substring(8, 10), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bBlackDate6G = ProjectApplication.createTextBitmap(yellowColor2, dateWeek.get(6).substring(8, 10), ProjectApplication.getAppContext(), sp.getWidgetFont());

        // Feeds combineBitmapsApple with stickers, counts and dates for ids 0 to 6.
        ProjectApplication.bitmapModelsAppleGreen.clear();
        ProjectApplication.bitmapModelsAppleGreen.add(new BitmapModel(0, bAppleStickerBitmapWeek0, "week0", "weekPic", true));
        ProjectApplication.bitmapModelsAppleGreen.add(new BitmapModel(1, bAppleStickerBitmapWeek1, "week1", "weekPic", false));
        ProjectApplication.bitmapModelsAppleGreen.add(new BitmapModel(2, bAppleStickerBitmapWeek2, "week2", "weekPic", true));
        ProjectApplication.bitmapModelsAppleGreen.add(new BitmapModel(3, bAppleStickerBitmapWeek3, "week3", "weekPic", false));
        ProjectApplication.bitmapModelsAppleGreen.add(new BitmapModel(4, bAppleStickerBitmapWeek4, "week4", "weekPic", true));
        ProjectApplication.bitmapModelsAppleGreen.add(new BitmapModel(5, bAppleStickerBitmapWeek5, "week5", "weekPic", false));
        ProjectApplication.bitmapModelsAppleGreen.add(new BitmapModel(6, bAppleStickerBitmapWeek6, "week6", "weekPic", true));

        ProjectApplication.bitmapModelsAppleGreen.add(new BitmapModel(0, bBlackDate0Size, "size0", "sizePic", true));
        ProjectApplication.bitmapModelsAppleGreen.add(new BitmapModel(1, bBlackDate1Size, "size1", "sizePic", false));
        ProjectApplication.bitmapModelsAppleGreen.add(new BitmapModel(2, bBlackDate2Size, "size2", "sizePic", true));
        ProjectApplication.bitmapModelsAppleGreen.add(new BitmapModel(3, bBlackDate3Size, "size3", "sizePic", false));
        ProjectApplication.bitmapModelsAppleGreen.add(new BitmapModel(4, bBlackDate4Size, "size4", "sizePic", true));
        ProjectApplication.bitmapModelsAppleGreen.add(new BitmapModel(5, bBlackDate5Size, "size5", "sizePic", false));
        ProjectApplication.bitmapModelsAppleGreen.add(new BitmapModel(6, bBlackDate6Size, "size6", "sizePic", true));

        ProjectApplication.bitmapModelsAppleGreen.add(new BitmapModel(0, bBlackDate0G, "date0", "datePic", true));
        ProjectApplication.bitmapModelsAppleGreen.add(new BitmapModel(1, bBlackDate1G, "date1", "datePic", false));
        ProjectApplication.bitmapModelsAppleGreen.add(new BitmapModel(2, bBlackDate2G, "date2", "datePic", true));
        ProjectApplication.bitmapModelsAppleGreen.add(new BitmapModel(3, bBlackDate3G, "date3", "datePic", false));
        ProjectApplication.bitmapModelsAppleGreen.add(new BitmapModel(4, bBlackDate4G, "date4", "datePic", true));
        ProjectApplication.bitmapModelsAppleGreen.add(new BitmapModel(5, bBlackDate5G, "date5", "datePic", false));
        ProjectApplication.bitmapModelsAppleGreen.add(new BitmapModel(6, bBlackDate6G, "date6", "datePic", true));

        //拿到所有待处理任务组件黑色组件
        int colorBlack = ContextCompat.getColor(ProjectApplication.getAppContext(), R.color.bg_black);
        Bitmap bBgBlack0Date0Size = ProjectApplication.createTextBitmap(Color.BLACK, String.valueOf(mListLarge0.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bBgBlack0Date1Size = ProjectApplication.createTextBitmap(Color.BLACK, String.valueOf(mListLarge1.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bBgBlack0Date2Size = ProjectApplication.createTextBitmap(Color.BLACK, String.valueOf(mListLarge2.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bBgBlack0Date3Size = ProjectApplication.createTextBitmap(Color.BLACK, String.valueOf(mListLarge3.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bBgBlack0Date4Size = ProjectApplication.createTextBitmap(Color.BLACK, String.valueOf(mListLarge4.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bBgBlack0Date5Size = ProjectApplication.createTextBitmap(Color.BLACK, String.valueOf(mListLarge5.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bBgBlack0Date6Size = ProjectApplication.createTextBitmap(Color.BLACK, String.valueOf(mListLarge6.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());

        Bitmap bBgBlack0Week0 = ProjectApplication.createTextBitmap(colorBlack, "MON", ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bBgBlack0Week1 = ProjectApplication.createTextBitmap(colorBlack, "TUE", ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bBgBlack0Week2 = ProjectApplication.createTextBitmap(colorBlack, "WED", ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bBgBlack0Week3 = ProjectApplication.createTextBitmap(colorBlack, "THU", ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bBgBlack0Week4 = ProjectApplication.createTextBitmap(colorBlack, "FRI", ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bBgBlack0Week5 = ProjectApplication.createTextBitmap(colorBlack, "SAT", ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bBgBlack0Week6 = ProjectApplication.createTextBitmap(colorBlack, "SUN", ProjectApplication.getAppContext(), sp.getWidgetFont());

        Bitmap bBgBlack0Date0 = ProjectApplication.createTextBitmap(colorBlack, dateWeek.get(0).substring(8, 10), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bBgBlack0Date1 = ProjectApplication.createTextBitmap(colorBlack, dateWeek.get(1).substring(8, 10), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bBgBlack0Date2 = ProjectApplication.createTextBitmap(colorBlack, dateWeek.get(2).substring(8, 10), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bBgBlack0Date3 = ProjectApplication.createTextBitmap(colorBlack, dateWeek.get(3).substring(8, 10), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bBgBlack0Date4 = ProjectApplication.createTextBitmap(colorBlack, dateWeek.get(4).substring(8, 10), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bBgBlack0Date5 = ProjectApplication.createTextBitmap(colorBlack, dateWeek.get(5).substring(8, 10), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bBgBlack0Date6 = ProjectApplication.createTextBitmap(colorBlack, dateWeek.get(6).substring(8, 10), ProjectApplication.getAppContext(), sp.getWidgetFont());

        // Feeds combineBitmapsHand.
        ProjectApplication.bitmapModelsBgBlack.clear();
        ProjectApplication.bitmapModelsBgBlack.add(new BitmapModel(0, bBgBlack0Week0, "week0", "weekPic", true));
        ProjectApplication.bitmapModelsBgBlack.add(new BitmapModel(1, bBgBlack0Week1, "week1", "weekPic", false));
        ProjectApplication.bitmapModelsBgBlack.add(new BitmapModel(2, bBgBlack0Week2, "week2", "weekPic", true));
        ProjectApplication.bitmapModelsBgBlack.add(new BitmapModel(3, bBgBlack0Week3, "week3", "weekPic", false));
        ProjectApplication.bitmapModelsBgBlack.add(new BitmapModel(4, bBgBlack0Week4, "week4", "weekPic", true));
        ProjectApplication.bitmapModelsBgBlack.add(new BitmapModel(5, bBgBlack0Week5, "week5", "weekPic", false));
        ProjectApplication.bitmapModelsBgBlack.add(new BitmapModel(6, bBgBlack0Week6, "week6", "weekPic", true));

        ProjectApplication.bitmapModelsBgBlack.add(new BitmapModel(0, bBgBlack0Date0Size, "size0", "sizePic", true));
        ProjectApplication.bitmapModelsBgBlack.add(new BitmapModel(1, bBgBlack0Date1Size, "size1", "sizePic", false));
        ProjectApplication.bitmapModelsBgBlack.add(new BitmapModel(2, bBgBlack0Date2Size, "size2", "sizePic", true));
        ProjectApplication.bitmapModelsBgBlack.add(new BitmapModel(3, bBgBlack0Date3Size, "size3", "sizePic", false));
        ProjectApplication.bitmapModelsBgBlack.add(new BitmapModel(4, bBgBlack0Date4Size, "size4", "sizePic", true));
        ProjectApplication.bitmapModelsBgBlack.add(new BitmapModel(5, bBgBlack0Date5Size, "size5", "sizePic", false));
        ProjectApplication.bitmapModelsBgBlack.add(new BitmapModel(6, bBgBlack0Date6Size, "size6", "sizePic", true));

        ProjectApplication.bitmapModelsBgBlack.add(new BitmapModel(0, bBgBlack0Date0, "date0", "datePic", true));
        ProjectApplication.bitmapModelsBgBlack.add(new BitmapModel(1, bBgBlack0Date1, "date1", "datePic", false));
        ProjectApplication.bitmapModelsBgBlack.add(new BitmapModel(2, bBgBlack0Date2, "date2", "datePic", true));
        ProjectApplication.bitmapModelsBgBlack.add(new BitmapModel(3, bBgBlack0Date3, "date3", "datePic", false));
        ProjectApplication.bitmapModelsBgBlack.add(new BitmapModel(4, bBgBlack0Date4, "date4", "datePic", true));
        ProjectApplication.bitmapModelsBgBlack.add(new BitmapModel(5, bBgBlack0Date5, "date5", "datePic", false));
        ProjectApplication.bitmapModelsBgBlack.add(new BitmapModel(6, bBgBlack0Date6, "date6", "datePic", true));

        //拿到所有待处理任务组件黄色图片
        int yellowColor3 = ContextCompat.getColor(ProjectApplication.getAppContext(), R.color.color_widget_yellow);
        Bitmap bBgBlack0Date0Size3 = ProjectApplication.createTextBitmap(yellowColor3, String.valueOf(mListLarge0.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bBgBlack0Date1Size3 = ProjectApplication.createTextBitmap(yellowColor3, String.valueOf(mListLarge1.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bBgBlack0Date2Size3 = ProjectApplication.createTextBitmap(yellowColor3, String.valueOf(mListLarge2.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bBgBlack0Date3Size3 = ProjectApplication.createTextBitmap(yellowColor3, String.valueOf(mListLarge3.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bBgBlack0Date4Size3 = ProjectApplication.createTextBitmap(yellowColor3, String.valueOf(mListLarge4.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bBgBlack0Date5Size3 = ProjectApplication.createTextBitmap(yellowColor3, String.valueOf(mListLarge5.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bBgBlack0Date6Size3 = ProjectApplication.createTextBitmap(yellowColor3, String.valueOf(mListLarge6.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());

        Bitmap bBgBlack0Week0Size3 = ProjectApplication.createTextBitmap(yellowColor3, "MON", ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bBgBlack0Week1Size3 = ProjectApplication.createTextBitmap(yellowColor3, "TUE", ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bBgBlack0Week2Size3 = ProjectApplication.createTextBitmap(yellowColor3, "WED", ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bBgBlack0Week3Size3 = ProjectApplication.createTextBitmap(yellowColor3, "THU", ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bBgBlack0Week4Size3 = ProjectApplication.createTextBitmap(yellowColor3, "FRI", ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bBgBlack0Week5Size3 = ProjectApplication.createTextBitmap(yellowColor3, "SAT", ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bBgBlack0Week6Size3 = ProjectApplication.createTextBitmap(yellowColor3, "SUN", ProjectApplication.getAppContext(), sp.getWidgetFont());


        Bitmap bBgBlack0Date0Size4 = ProjectApplication.createTextBitmap(yellowColor3, dateWeek.get(0).substring(8, 10), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bBgBlack0Date1Size4 = ProjectApplication.createTextBitmap(yellowColor3, dateWeek.get(1).substring(8, 10), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bBgBlack0Date2Size4 = ProjectApplication.createTextBitmap(yellowColor3, dateWeek.get(2).substring(8, 10), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bBgBlack0Date3Size4 = ProjectApplication.createTextBitmap(yellowColor3, dateWeek.get(3).substring(8, 10), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bBgBlack0Date4Size4 = ProjectApplication.createTextBitmap(yellowColor3, dateWeek.get(4).substring(8, 10), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bBgBlack0Date5Size4 = ProjectApplication.createTextBitmap(yellowColor3, dateWeek.get(5).substring(8, 10), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bBgBlack0Date6Size4 = ProjectApplication.createTextBitmap(yellowColor3, dateWeek.get(6).substring(8, 10), ProjectApplication.getAppContext(), sp.getWidgetFont());

        // Feeds combineBitmapsJuice.
        ProjectApplication.bitmapModelsYellow.clear();
        ProjectApplication.bitmapModelsYellow.add(new BitmapModel(0, bBgBlack0Week0Size3, "week0", "weekPic", true));
        ProjectApplication.bitmapModelsYellow.add(new BitmapModel(1, bBgBlack0Week1Size3, "week1", "weekPic", false));
        ProjectApplication.bitmapModelsYellow.add(new BitmapModel(2, bBgBlack0Week2Size3, "week2", "weekPic", true));
        ProjectApplication.bitmapModelsYellow.add(new BitmapModel(3, bBgBlack0Week3Size3, "week3", "weekPic", false));
        ProjectApplication.bitmapModelsYellow.add(new BitmapModel(4, bBgBlack0Week4Size3, "week4", "weekPic", true));
        ProjectApplication.bitmapModelsYellow.add(new BitmapModel(5, bBgBlack0Week5Size3, "week5", "weekPic", false));
        ProjectApplication.bitmapModelsYellow.add(new BitmapModel(6, bBgBlack0Week6Size3, "week6", "weekPic", true));

        ProjectApplication.bitmapModelsYellow.add(new BitmapModel(0, bBgBlack0Date0Size3, "size0", "sizePic", true));
        ProjectApplication.bitmapModelsYellow.add(new BitmapModel(1, bBgBlack0Date1Size3, "size1", "sizePic", false));
        ProjectApplication.bitmapModelsYellow.add(new BitmapModel(2, bBgBlack0Date2Size3, "size2", "sizePic", true));
        ProjectApplication.bitmapModelsYellow.add(new BitmapModel(3, bBgBlack0Date3Size3, "size3", "sizePic", false));
        ProjectApplication.bitmapModelsYellow.add(new BitmapModel(4, bBgBlack0Date4Size3, "size4", "sizePic", true));
        ProjectApplication.bitmapModelsYellow.add(new BitmapModel(5, bBgBlack0Date5Size3, "size5", "sizePic", false));
        ProjectApplication.bitmapModelsYellow.add(new BitmapModel(6, bBgBlack0Date6Size3, "size6", "sizePic", true));

        ProjectApplication.bitmapModelsYellow.add(new BitmapModel(0, bBgBlack0Date0Size4, "date0", "datePic", true));
        ProjectApplication.bitmapModelsYellow.add(new BitmapModel(1, bBgBlack0Date1Size4, "date1", "datePic", false));
        ProjectApplication.bitmapModelsYellow.add(new BitmapModel(2, bBgBlack0Date2Size4, "date2", "datePic", true));
        ProjectApplication.bitmapModelsYellow.add(new BitmapModel(3, bBgBlack0Date3Size4, "date3", "datePic", false));
        ProjectApplication.bitmapModelsYellow.add(new BitmapModel(4, bBgBlack0Date4Size4, "date4", "datePic", true));
        ProjectApplication.bitmapModelsYellow.add(new BitmapModel(5, bBgBlack0Date5Size4, "date5", "datePic", false));
        ProjectApplication.bitmapModelsYellow.add(new BitmapModel(6, bBgBlack0Date6Size4, "date6", "datePic", true));

        // 深黄


        int yellowColor4 = ContextCompat.getColor(ProjectApplication.getAppContext(), R.color.color_widget_dark_yellow);
        // Style 5 (combineBitmapsSpring) uses decoded weekday stickers, with counts and dates
        // drawn as text in R.color.color_widget_dark_yellow.
        Bitmap bBgBlack0Week0Size4 = BitmapFactory.decodeResource(ProjectApplication.getAppContext().getResources(), R.drawable.weekly_plan_spring_day_mon_3x);
        Bitmap bBgBlack0Week1Size4 = BitmapFactory.decodeResource(ProjectApplication.getAppContext().getResources(), R.drawable.weekly_plan_spring_day_tue_3x);
        Bitmap bBgBlack0Week2Size4 = BitmapFactory.decodeResource(ProjectApplication.getAppContext().getResources(), R.drawable.weekly_plan_spring_day_wed_3x);
        Bitmap bBgBlack0Week3Size4 = BitmapFactory.decodeResource(ProjectApplication.getAppContext().getResources(), R.drawable.weekly_plan_spring_day_thu_3x);
        Bitmap bBgBlack0Week4Size4 = BitmapFactory.decodeResource(ProjectApplication.getAppContext().getResources(), R.drawable.weekly_plan_spring_day_fri_3x);
        Bitmap bBgBlack0Week5Size4 = BitmapFactory.decodeResource(ProjectApplication.getAppContext().getResources(), R.drawable.weekly_plan_spring_day_sat_3x);
        Bitmap bBgBlack0Week6Size4 = BitmapFactory.decodeResource(ProjectApplication.getAppContext().getResources(), R.drawable.weekly_plan_spring_day_sun_3x);

        // Style 5 counts.
        Bitmap bBgBlack0Date0Size5 = ProjectApplication.createTextBitmap(yellowColor4, String.valueOf(mListLarge0.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bBgBlack0Date1Size5 = ProjectApplication.createTextBitmap(yellowColor4, String.valueOf(mListLarge1.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bBgBlack0Date2Size5 = ProjectApplication.createTextBitmap(yellowColor4, String.valueOf(mListLarge2.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bBgBlack0Date3Size5 = ProjectApplication.createTextBitmap(yellowColor4, String.valueOf(mListLarge3.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bBgBlack0Date4Size5 = ProjectApplication.createTextBitmap(yellowColor4, String.valueOf(mListLarge4.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bBgBlack0Date5Size5 = ProjectApplication.createTextBitmap(yellowColor4, String.valueOf(mListLarge5.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bBgBlack0Date6Size5 = ProjectApplication.createTextBitmap(yellowColor4, String.valueOf(mListLarge6.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());


        // Style 5 day numbers.
        Bitmap bBgBlack0Date0Size6 = ProjectApplication.createTextBitmap(yellowColor4, dateWeek.get(0).substring(8, 10), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bBgBlack0Date1Size6 = ProjectApplication.createTextBitmap(yellowColor4, dateWeek.get(1).substring(8, 10), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bBgBlack0Date2Size6 = ProjectApplication.createTextBitmap(yellowColor4, dateWeek.get(2).substring(8, 10), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bBgBlack0Date3Size6 = ProjectApplication.createTextBitmap(yellowColor4, dateWeek.get(3).substring(8, 10), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bBgBlack0Date4Size6 = ProjectApplication.createTextBitmap(yellowColor4, dateWeek.get(4).substring(8, 10), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bBgBlack0Date5Size6 = ProjectApplication.createTextBitmap(yellowColor4, dateWeek.get(5).substring(8, 10), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bBgBlack0Date6Size6 = ProjectApplication.createTextBitmap(yellowColor4, dateWeek.get(6).substring(8, 10), ProjectApplication.getAppContext(), sp.getWidgetFont());

        // Feeds combineBitmapsSpring.
        ProjectApplication.bitmapModelsDarkYellow.clear();
        ProjectApplication.bitmapModelsDarkYellow.add(new BitmapModel(0, bBgBlack0Week0Size4, "week0", "weekPic", true));
        ProjectApplication.bitmapModelsDarkYellow.add(new BitmapModel(1, bBgBlack0Week1Size4, "week1", "weekPic", false));
        ProjectApplication.bitmapModelsDarkYellow.add(new BitmapModel(2, bBgBlack0Week2Size4, "week2", "weekPic", true));
        ProjectApplication.bitmapModelsDarkYellow.add(new BitmapModel(3, bBgBlack0Week3Size4, "week3", "weekPic", false));
        ProjectApplication.bitmapModelsDarkYellow.add(new BitmapModel(4, bBgBlack0Week4Size4, "week4", "weekPic", true));
        ProjectApplication.bitmapModelsDarkYellow.add(new BitmapModel(5, bBgBlack0Week5Size4, "week5", "weekPic", false));
        ProjectApplication.bitmapModelsDarkYellow.add(new BitmapModel(6, bBgBlack0Week6Size4, "week6", "weekPic", true));

        ProjectApplication.bitmapModelsDarkYellow.add(new BitmapModel(0, bBgBlack0Date0Size5, "size0", "sizePic", true));
        ProjectApplication.bitmapModelsDarkYellow.add(new BitmapModel(1, bBgBlack0Date1Size5, "size1", "sizePic", false));
        ProjectApplication.bitmapModelsDarkYellow.add(new BitmapModel(2, bBgBlack0Date2Size5, "size2", "sizePic", true));
        ProjectApplication.bitmapModelsDarkYellow.add(new BitmapModel(3, bBgBlack0Date3Size5, "size3", "sizePic", false));
        ProjectApplication.bitmapModelsDarkYellow.add(new BitmapModel(4, bBgBlack0Date4Size5, "size4", "sizePic", true));
        ProjectApplication.bitmapModelsDarkYellow.add(new BitmapModel(5, bBgBlack0Date5Size5, "size5", "sizePic", false));
        ProjectApplication.bitmapModelsDarkYellow.add(new BitmapModel(6, bBgBlack0Date6Size5, "size6", "sizePic", true));

        ProjectApplication.bitmapModelsDarkYellow.add(new BitmapModel(0, bBgBlack0Date0Size6, "date0", "datePic", true));
        ProjectApplication.bitmapModelsDarkYellow.add(new BitmapModel(1, bBgBlack0Date1Size6, "date1", "datePic", false));
        ProjectApplication.bitmapModelsDarkYellow.add(new BitmapModel(2, bBgBlack0Date2Size6, "date2", "datePic", true));
        ProjectApplication.bitmapModelsDarkYellow.add(new BitmapModel(3, bBgBlack0Date3Size6, "date3", "datePic", false));
        ProjectApplication.bitmapModelsDarkYellow.add(new BitmapModel(4, bBgBlack0Date4Size6, "date4", "datePic", true));
        ProjectApplication.bitmapModelsDarkYellow.add(new BitmapModel(5, bBgBlack0Date5Size6, "date5", "datePic", false));
        ProjectApplication.bitmapModelsDarkYellow.add(new BitmapModel(6, bBgBlack0Date6Size6, "date6", "datePic", true));


        //笑脸

        int yellowColor5 = ContextCompat.getColor(ProjectApplication.getAppContext(), R.color.color_widget_dark_blue);

        // Style 6 (combineBitmapsSmile) uses decoded weekday stickers, counts in Color.BLACK and
        // dates in R.color.color_widget_dark_blue.
        Bitmap bBgSmile0Week0Size5 = BitmapFactory.decodeResource(ProjectApplication.getAppContext().getResources(), R.drawable.weekly_smile_week_mon_3x);
        Bitmap bBgSmile0Week1Size5 = BitmapFactory.decodeResource(ProjectApplication.getAppContext().getResources(), R.drawable.weekly_smile_week_tue_3x);
        Bitmap bBgSmile0Week2Size5 = BitmapFactory.decodeResource(ProjectApplication.getAppContext().getResources(), R.drawable.weekly_smile_week_wed_3x);
        Bitmap bBgSmile0Week3Size5 = BitmapFactory.decodeResource(ProjectApplication.getAppContext().getResources(), R.drawable.weekly_smile_week_thu_3x);
        Bitmap bBgSmile0Week4Size5 = BitmapFactory.decodeResource(ProjectApplication.getAppContext().getResources(), R.drawable.weekly_smile_week_fri_3x);
        Bitmap bBgSmile0Week5Size5 = BitmapFactory.decodeResource(ProjectApplication.getAppContext().getResources(), R.drawable.weekly_smile_week_sat_3x);
        Bitmap bBgSmile0Week6Size5 = BitmapFactory.decodeResource(ProjectApplication.getAppContext().getResources(), R.drawable.weekly_smile_week_sun_3x);

        // Style 6 counts.
        Bitmap bbBgSmile0Date0Size5 = ProjectApplication.createTextBitmap(Color.BLACK, String.valueOf(mListLarge0.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bbBgSmile0Date1Size5 = ProjectApplication.createTextBitmap(Color.BLACK, String.valueOf(mListLarge1.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bbBgSmile0Date2Size5 = ProjectApplication.createTextBitmap(Color.BLACK, String.valueOf(mListLarge2.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bbBgSmile0Date3Size5 = ProjectApplication.createTextBitmap(Color.BLACK, String.valueOf(mListLarge3.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bbBgSmile0Date4Size5 = ProjectApplication.createTextBitmap(Color.BLACK, String.valueOf(mListLarge4.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bbBgSmile0Date5Size5 = ProjectApplication.createTextBitmap(Color.BLACK, String.valueOf(mListLarge5.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bbBgSmile0Date6Size5 = ProjectApplication.createTextBitmap(Color.BLACK, String.valueOf(mListLarge6.size()), ProjectApplication.getAppContext(), sp.getWidgetFont());


        // Style 6 day numbers.
        Bitmap bbBgSmile0Date0Size6 = ProjectApplication.createTextBitmap(yellowColor5, dateWeek.get(0).substring(8, 10), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bbBgSmile0Date1Size6 = ProjectApplication.createTextBitmap(yellowColor5, dateWeek.get(1).substring(8, 10), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bbBgSmile0Date2Size6 = ProjectApplication.createTextBitmap(yellowColor5, dateWeek.get(2).substring(8, 10), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bbBgSmile0Date3Size6 = ProjectApplication.createTextBitmap(yellowColor5, dateWeek.get(3).substring(8, 10), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bbBgSmile0Date4Size6 = ProjectApplication.createTextBitmap(yellowColor5, dateWeek.get(4).substring(8, 10), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bbBgSmile0Date5Size6 = ProjectApplication.createTextBitmap(yellowColor5, dateWeek.get(5).substring(8, 10), ProjectApplication.getAppContext(), sp.getWidgetFont());
        Bitmap bbBgSmile0Date6Size6 = ProjectApplication.createTextBitmap(yellowColor5, dateWeek.get(6).substring(8, 10), ProjectApplication.getAppContext(), sp.getWidgetFont());

        // After this list is refilled, all seven model lists reflect the records just parsed. The
        // rebuild task composes images from them straight after initImg returns.
        ProjectApplication.bitmapModelsSmile.clear();
        ProjectApplication.bitmapModelsSmile.add(new BitmapModel(0, bBgSmile0Week0Size5, "week0", "weekPic", true));
        ProjectApplication.bitmapModelsSmile.add(new BitmapModel(1, bBgSmile0Week1Size5, "week1", "weekPic", false));
        ProjectApplication.bitmapModelsSmile.add(new BitmapModel(2, bBgSmile0Week2Size5, "week2", "weekPic", true));
        ProjectApplication.bitmapModelsSmile.add(new BitmapModel(3, bBgSmile0Week3Size5, "week3", "weekPic", false));
        ProjectApplication.bitmapModelsSmile.add(new BitmapModel(4, bBgSmile0Week4Size5, "week4", "weekPic", true));
        ProjectApplication.bitmapModelsSmile.add(new BitmapModel(5, bBgSmile0Week5Size5, "week5", "weekPic", false));
        ProjectApplication.bitmapModelsSmile.add(new BitmapModel(6, bBgSmile0Week6Size5, "week6", "weekPic", true));

        ProjectApplication.bitmapModelsSmile.add(new BitmapModel(0, bbBgSmile0Date0Size5, "size0", "sizePic", true));
        ProjectApplication.bitmapModelsSmile.add(new BitmapModel(1, bbBgSmile0Date1Size5, "size1", "sizePic", false));
        ProjectApplication.bitmapModelsSmile.add(new BitmapModel(2, bbBgSmile0Date2Size5, "size2", "sizePic", true));
        ProjectApplication.bitmapModelsSmile.add(new BitmapModel(3, bbBgSmile0Date3Size5, "size3", "sizePic", false));
        ProjectApplication.bitmapModelsSmile.add(new BitmapModel(4, bbBgSmile0Date4Size5, "size4", "sizePic", true));
        ProjectApplication.bitmapModelsSmile.add(new BitmapModel(5, bbBgSmile0Date5Size5, "size5", "sizePic", false));
        ProjectApplication.bitmapModelsSmile.add(new BitmapModel(6, bbBgSmile0Date6Size5, "size6", "sizePic", true));

        ProjectApplication.bitmapModelsSmile.add(new BitmapModel(0, bbBgSmile0Date0Size6, "date0", "datePic", true));
        ProjectApplication.bitmapModelsSmile.add(new BitmapModel(1, bbBgSmile0Date1Size6, "date1", "datePic", false));
        ProjectApplication.bitmapModelsSmile.add(new BitmapModel(2, bbBgSmile0Date2Size6, "date2", "datePic", true));
        ProjectApplication.bitmapModelsSmile.add(new BitmapModel(3, bbBgSmile0Date3Size6, "date3", "datePic", false));
        ProjectApplication.bitmapModelsSmile.add(new BitmapModel(4, bbBgSmile0Date4Size6, "date4", "datePic", true));
        ProjectApplication.bitmapModelsSmile.add(new BitmapModel(5, bbBgSmile0Date5Size6, "date5", "datePic", false));
        ProjectApplication.bitmapModelsSmile.add(new BitmapModel(6, bbBgSmile0Date6Size6, "date6", "datePic", true));

    }


    /**
     * A size change runs only the base class call, so no new image is composed and no list is
     * refreshed on resize.
     */
    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
    }

    /**
     * Removes the deleted id from the WidgetLargeNew id list and from every WidgetModel's re5 id
     * list, then writes both back as JSON. Only appWidgetIds[0] is looked for, and each list drops
     * at most its first match.
     */
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        // sp is set here because super.onReceive dispatches to this method before onReceive's own
        // sp assignment runs.
        sp = SharedPreferencesUtil.getInstance(ProjectApplication.getAppContext());
        if (sp.getWidgetLargeNew() != null) {
            List<Integer> mNote = JSON.parseArray(sp.getWidgetLargeNew()).toJavaList(Integer.class);
            for (int i = 0; i < mNote.size(); i++) {
                // The Integer unboxes against the int, so values are compared, not references.
                if (mNote.get(i) == appWidgetIds[0]) {
                    // remove with an int argument removes by index, not by the Integer value. The
                    // break stops the loop from skipping the element that moves into position i.
                    mNote.remove(i);
                    break;
                }
            }
            // This local json shadows the field; the field is left unchanged.
            String json = JSON.toJSONString(mNote);
            sp.setWidgetLargeNew(json);
        }
        Log.i("zeroTime323的1555", appWidgetIds[0] + "");
        //小组件数据的删除
        if (!sp.getWidgetLargeList().isEmpty()) {
            List<WidgetModel> widgetList = JSON.parseArray(sp.getWidgetLargeList()).toJavaList(WidgetModel.class);
            for (int m = 0; m < widgetList.size(); m++) {
                // A model with a null re5 is kept unchanged and written back as it was.
                if (widgetList.get(m).getRe5() != null) {
                    List<Integer> mRe5 = JSON.parseArray(widgetList.get(m).getRe5()).toJavaList(Integer.class);
                    for (int j = 0; j < mRe5.size(); j++) {
                        if (mRe5.get(j) == appWidgetIds[0]) {
                            mRe5.remove(j);
                            break;
                        }
                    }
                    // Each model's re5 is serialized again even when the id was not in it.
                    String json = JSON.toJSONString(mRe5);
                    widgetList.get(m).setRe5(json);
                }
            }
            // The whole model list is written back, so fields this method does not touch are saved
            // as parsed.
            String json = JSON.toJSONString(widgetList);
            sp.setWidgetLargeList(json);
        }
        // The base call comes last, after both stored lists are updated.
        super.onDeleted(context, appWidgetIds);
    }

    /**
     * Runs after the last instance of this provider is removed. It only records the uninstalled
     * state, and keeps the stored id lists and the static bitmap caches.
     */
    @Override
    public void onDisabled(Context context) {
        // Enter relevant functionality for when the last widget is disabled
        // 当所有桌面Widget被全部移除后,会执行该方法
        WidgetStatusManager.getInstance(context).setLargeWidgetInstalled(false);
        Log.i("WidgetStatus", "大号小组件已从桌面移除，设置安装状态为false");
        Log.i("zeroTime1555", "appWidgetIds");
        //组件取消安装
    }

    /**
     * Runs when the first instance is placed. It only records the installed state; drawing starts
     * from onUpdate.
     */
    @Override
    public void onEnabled(Context context) {
        // Enter relevant functionality for when the first widget is created
        //当第一个桌面Widget被创建的时候，就会执行该方法
        WidgetStatusManager.getInstance(context).setLargeWidgetInstalled(true);
        Log.i("WidgetStatus", "大号小组件已添加到桌面，设置安装状态为true");

        //添加组件
    }

    /**
     * Lets the base class dispatch the standard widget callbacks, then acts on the action. A tap
     * (ACTION_APPWIDGET_UPDATE carrying one id) opens an activity. DATA_UPDATE_ACTION or
     * COLLECTION_VIEW_ACTION rebuilds every saved widget on imageWorker. Any other action gets
     * only the base dispatch and the date fill.
     */
    @Override
    public void onReceive(final Context context, Intent intent) {
        // super.onReceive runs first, so onUpdate, onDeleted, onEnabled and onDisabled have
        // already run for their actions when the code below starts.
        super.onReceive(context, intent);
        // Reset on each broadcast, so the worker task below sees a set sp even on a fresh
        // instance.
        sp = SharedPreferencesUtil.getInstance(ProjectApplication.getAppContext());
        //获得七天数据
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Fills dateWeek before the action is known. On the rebuild path initImg appends
            // another seven, and the labels read only the first seven.
            LocalDate today = LocalDate.now();
            LocalDate monday = today.minusDays(today.getDayOfWeek().getValue() - DayOfWeek.MONDAY.getValue());
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");

            // 本周7天
            for (int i = 0; i < 7; i++) {
                String dateStr = monday.format(formatter);
                dateWeek.add(dateStr);
                monday = monday.plusDays(1);
            }
        }

        // appWidgetManager and mgr both come from AppWidgetManager.getInstance(context). The
        // rebuild task uses each name in different steps.
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // Appending an empty string turns a null action into the text null, which matches no case
        // and goes to default instead of failing in the switch.
        String action = intent.getAction() + "";
        AppWidgetManager mgr = AppWidgetManager.getInstance(context);
        // Names this provider, so the list refreshes below reach every instance placed on the home
        // screen.
        ComponentName cn = new ComponentName(context, MyLargeRemoteAppWidget.class);
        Log.i("actionaction111", action);
        //分别处理点击更新和数据刷新
        switch (action) {
            // Tap branch. The click PendingIntents built in this class send this action with a
            // single EXTRA_APPWIDGET_ID.
            case AppWidgetManager.ACTION_APPWIDGET_UPDATE://更新
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    //拿到对应的此Widget的id
                    int appWidgetId = extras.getInt(
                            AppWidgetManager.EXTRA_APPWIDGET_ID,
                            AppWidgetManager.INVALID_APPWIDGET_ID);
                    // An intent without the single-id extra yields INVALID_APPWIDGET_ID and is
                    // skipped, so only taps carrying an id open an activity.
                    if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
                        boolean isInList = false;
                        // Checks the tapped id against WidgetLargeNew, the list updateAppWidgetI
                        // appends new ids to; Integer.equals compares values. An id found there
                        // opens WidgetSaveListActivityNEWUP, any other id opens MainActivity.
                        List<Integer> mListTest = JSON.parseArray(sp.getWidgetLargeNew()).toJavaList(Integer.class);
                        for (Integer id : mListTest) {
                            if (id.equals(appWidgetId)) {
                                isInList = true;
                                break;
                            }
                        }
                        Log.i("appWidgetIdappWidgetId", appWidgetId + "  " + isInList + "   " + mListTest.toString());
                        ComponentName componentName;
                        if (isInList) {
                            // appWidgetId is in the list
                            componentName = new ComponentName("com.dalbelia.moodbar", "com.dalbelia.moodbar.moodactivity.WidgetSaveListActivityNEWUP");

                        } else {
                            // appWidgetId is not in the list
                            componentName = new ComponentName("com.dalbelia.moodbar", "com.dalbelia.moodbar.activity.MainActivity");
                        }
                        // Before anything opens, every list view of every instance is told to
                        // refetch from its remote service. Both style groups' list ids are
                        // included, even those hidden in a given style.
                        mgr.notifyAppWidgetViewDataChanged(
                                mgr.getAppWidgetIds(
                                        cn), R.id.widget_large_list_8);

                        mgr.notifyAppWidgetViewDataChanged(
                                mgr.getAppWidgetIds(
                                        cn), R.id.widget_large_list_a);

                        mgr.notifyAppWidgetViewDataChanged(
                                mgr.getAppWidgetIds(
                                        cn), R.id.widget_large_list_b);

                        mgr.notifyAppWidgetViewDataChanged(
                                mgr.getAppWidgetIds(
                                        cn), R.id.widget_large_list_c);

                        mgr.notifyAppWidgetViewDataChanged(
                                mgr.getAppWidgetIds(
                                        cn), R.id.widget_large_list_d);

                        mgr.notifyAppWidgetViewDataChanged(
                                mgr.getAppWidgetIds(
                                        cn), R.id.widget_large_list_e);

                        mgr.notifyAppWidgetViewDataChanged(
                                mgr.getAppWidgetIds(
                                        cn), R.id.widget_large_list_f);

                        mgr.notifyAppWidgetViewDataChanged(
                                mgr.getAppWidgetIds(
                                        cn), R.id.widget_large_list_g);

                        // When MainActivity is the top activity of some task, the target starts
                        // directly. Otherwise MainActivity starts first and the target second, so
                        // the target ends up above it. Starting from a receiver context needs
                        // FLAG_ACTIVITY_NEW_TASK.
                        if (isActivityRunning(context,
                                "com.dalbelia.moodbar.activity.MainActivity")) {
                            Intent intent1 = new Intent();
                            // The save id 2, the tapped widget id and the json field are in
                            // preferences before startActivity is called.
                            sp.setWidgetSaveId(2);
                            sp.setWidgetId(appWidgetId);
                            intent1.setComponent(componentName);
                            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            sp.setWidgetLargeFlag(json);
                            context.startActivity(intent1);
                        } else {

                            // MainActivity is launched first on this path, then the chosen
                            // component with the same preference writes as the direct path.
                            Intent intent1 = new Intent();
                            ComponentName componentNameF = new ComponentName("com.dalbelia.moodbar", "com.dalbelia.moodbar.activity.MainActivity");
                            intent1.setComponent(componentNameF);
                            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent1);
                            Intent intentNew = new Intent();
                            sp.setWidgetSaveId(2);
                            sp.setWidgetId(appWidgetId);
                            intentNew.setComponent(componentName);
                            intentNew.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            sp.setWidgetLargeFlag(json);
                            context.startActivity(intentNew);

                        }
                    }

                }
                break;

            // Both actions trigger the same full reload and redraw. The work runs on imageWorker
            // because decoding and compositing many bitmaps is too slow for a receiver's
            // main-thread window.
            case DATA_UPDATE_ACTION:
            case COLLECTION_VIEW_ACTION:
                // Logs the raw stored string on the main thread before the work is queued.
                Log.i("refreshrefresh99999", "----" + sp.getMListLarge0());


                // The worker keeps using the context and this receiver's fields after onReceive
                // returns. Nothing here keeps the process alive for that time.
                imageWorker.execute(new Runnable() {
                    @Override
                    public void run() {

                        //重新读取用户记录信息
                        mListLarge0.clear();
                        // Re-parses the seven stored lists on the worker. Each stored string must
                        // be a JSON array of records.
                        JSONArray jsonObject0 = JSON.parseArray(sp.getMListLarge0());
                        mListLarge0 = jsonObject0.toJavaList(TodoDataRecord.class);

                        mListLarge1.clear();
                        JSONArray jsonObject1 = JSON.parseArray(sp.getMListLarge1());
                        mListLarge1 = jsonObject1.toJavaList(TodoDataRecord.class);

                        mListLarge2.clear();
                        JSONArray jsonObject2 = JSON.parseArray(sp.getMListLarge2());
                        mListLarge2 = jsonObject2.toJavaList(TodoDataRecord.class);

                        mListLarge3.clear();
                        JSONArray jsonObject3 = JSON.parseArray(sp.getMListLarge3());
                        mListLarge3 = jsonObject3.toJavaList(TodoDataRecord.class);

                        mListLarge4.clear();
                        JSONArray jsonObject4 = JSON.parseArray(sp.getMListLarge4());
                        mListLarge4 = jsonObject4.toJavaList(TodoDataRecord.class);

                        mListLarge5.clear();
                        JSONArray jsonObject5 = JSON.parseArray(sp.getMListLarge5());
                        mListLarge5 = jsonObject5.toJavaList(TodoDataRecord.class);

                        mListLarge6.clear();
                        JSONArray jsonObject6 = JSON.parseArray(sp.getMListLarge6());
                        mListLarge6 = jsonObject6.toJavaList(TodoDataRecord.class);
                        Log.i("refreshrefr00000", "----" + mListLarge0.size());
                        Log.i("refreshrefr00003", "----" + mListLarge1.size());

                        //获得七天数据
                        initImg(context);

                        // First pass: each saved widget model with an re5 id list gets one
                        // RemoteViews with list adapters and tap targets for each of its ids. The
                        // same RemoteViews object serves all ids of a model, and each id's
                        // settings replace the previous ones before that id's update.
                        if (!sp.getWidgetLargeList().isEmpty()) {
                            List<WidgetModel> modelList = JSON.parseArray(sp.getWidgetLargeList()).toJavaList(WidgetModel.class);
                            for (WidgetModel model : modelList) {
                                // An re5 holding the text null counts as having no ids, like a
                                // real null.
                                if (model.getRe5() != null && !model.getRe5().equals("null")) {
                                    // re5 stores widget ids as a JSON array string.
                                    List<Integer> myList = JSON.parseArray(model.getRe5()).toJavaList(Integer.class);
                                    // 获取Remoteviews
                                    RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.my_large_remote_widget);


                                    //为listview设置数据
                                    for (int m = 0; m < myList.size(); m++) {
                                        // re1 is the style number stored as a string and is parsed
                                        // on every test. A non-numeric value throws
                                        // NumberFormatException inside the worker task. The
                                        // non-short-circuit | runs all three parses even after a
                                        // match. Styles 3, 4 and 5 bind the seven services to
                                        // list_8 and list_a to list_f.
                                        if (Integer.parseInt(model.getRe1()) == 3 | Integer.parseInt(model.getRe1()) == 4 | Integer.parseInt(model.getRe1()) == 5) {

                                            // Each service intent carries the model's font style
                                            // as num_key and the widget id. Its own URI is set as
                                            // its data because the platform tells intents apart by
                                            // action, data, type, class and categories, not
                                            // extras. Without that, every widget id would share
                                            // one adapter factory.
                                            Intent serviceIntent11 = new Intent(context, MyLargeRemoteService.class);
                                            serviceIntent11.putExtra("num_key", model.getFontStyle());
                                            serviceIntent11.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, myList.get(m));
                                            serviceIntent11.setData(Uri.parse(serviceIntent11.toUri(Intent.URI_INTENT_SCHEME)));
                                            views.setRemoteAdapter(R.id.widget_large_list_8, serviceIntent11);

                                            Intent serviceIntent1a = new Intent(context, MyLargeRemoteServiceTWO.class);
                                            serviceIntent1a.putExtra("num_key", model.getFontStyle());
                                            serviceIntent1a.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, myList.get(m));
                                            serviceIntent1a.setData(Uri.parse(serviceIntent1a.toUri(Intent.URI_INTENT_SCHEME)));
                                            views.setRemoteAdapter(R.id.widget_large_list_a, serviceIntent1a);


                                            Intent serviceIntent1b = new Intent(context, MyLargeRemoteServiceTHREE.class);
                                            serviceIntent1b.putExtra("num_key", model.getFontStyle());
                                            serviceIntent1b.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, myList.get(m));
                                            serviceIntent1b.setData(Uri.parse(serviceIntent1b.toUri(Intent.URI_INTENT_SCHEME)));
                                            views.setRemoteAdapter(R.id.widget_large_list_b, serviceIntent1b);


                                            Intent serviceIntent1c = new Intent(context, MyLargeRemoteServiceFOUR.class);
                                            serviceIntent1c.putExtra("num_key", model.getFontStyle());
                                            serviceIntent1c.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, myList.get(m));
                                            serviceIntent1c.setData(Uri.parse(serviceIntent1c.toUri(Intent.URI_INTENT_SCHEME)));
                                            views.setRemoteAdapter(R.id.widget_large_list_c, serviceIntent1c);


                                            Intent serviceIntent1d = new Intent(context, MyLargeRemoteServiceFIVE.class);
                                            serviceIntent1d.putExtra("num_key", model.getFontStyle());
                                            serviceIntent1d.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, myList.get(m));
                                            serviceIntent1d.setData(Uri.parse(serviceIntent1d.toUri(Intent.URI_INTENT_SCHEME)));
                                            views.setRemoteAdapter(R.id.widget_large_list_d, serviceIntent1d);


                                            Intent serviceIntent1e = new Intent(context, MyLargeRemoteServiceSIX.class);
                                            serviceIntent1e.putExtra("num_key", model.getFontStyle());
                                            serviceIntent1e.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, myList.get(m));
                                            serviceIntent1e.setData(Uri.parse(serviceIntent1e.toUri(Intent.URI_INTENT_SCHEME)));
                                            views.setRemoteAdapter(R.id.widget_large_list_e, serviceIntent1e);


                                            Intent serviceIntent1f = new Intent(context, MyLargeRemoteServiceSEVEN.class);
                                            serviceIntent1f.putExtra("num_key", model.getFontStyle());
                                            serviceIntent1f.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, myList.get(m));
                                            serviceIntent1f.setData(Uri.parse(serviceIntent1f.toUri(Intent.URI_INTENT_SCHEME)));
                                            views.setRemoteAdapter(R.id.widget_large_list_f, serviceIntent1f);
                                        }

                                        // Styles 0, 1, 2 and 6 move the same seven services one
                                        // slot along, to list_a through list_g. An re1 outside 0
                                        // to 6 matches neither group and gets no adapters.
                                        if (Integer.parseInt(model.getRe1()) == 0 | Integer.parseInt(model.getRe1()) == 1 | Integer.parseInt(model.getRe1()) == 2 | Integer.parseInt(model.getRe1()) == 6) {
                                            Log.i("refreshrefresh6499", "----" + myList.get(m));
                                            Intent serviceIntent11 = new Intent(context, MyLargeRemoteService.class);
                                            serviceIntent11.putExtra("num_key", model.getFontStyle());
                                            serviceIntent11.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, myList.get(m));
                                            serviceIntent11.setData(Uri.parse(serviceIntent11.toUri(Intent.URI_INTENT_SCHEME)));
                                            views.setRemoteAdapter(R.id.widget_large_list_a, serviceIntent11);

                                            Intent serviceIntent1b = new Intent(context, MyLargeRemoteServiceTWO.class);
                                            serviceIntent1b.putExtra("num_key", model.getFontStyle());
                                            serviceIntent1b.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, myList.get(m));
                                            serviceIntent1b.setData(Uri.parse(serviceIntent1b.toUri(Intent.URI_INTENT_SCHEME)));
                                            views.setRemoteAdapter(R.id.widget_large_list_b, serviceIntent1b);


                                            Intent serviceIntent1c = new Intent(context, MyLargeRemoteServiceTHREE.class);
                                            serviceIntent1c.putExtra("num_key", model.getFontStyle());
                                            serviceIntent1c.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, myList.get(m));
                                            serviceIntent1c.setData(Uri.parse(serviceIntent1c.toUri(Intent.URI_INTENT_SCHEME)));
                                            views.setRemoteAdapter(R.id.widget_large_list_c, serviceIntent1c);


                                            Intent serviceIntent1d = new Intent(context, MyLargeRemoteServiceFOUR.class);
                                            serviceIntent1d.putExtra("num_key", model.getFontStyle());
                                            serviceIntent1d.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, myList.get(m));
                                            serviceIntent1d.setData(Uri.parse(serviceIntent1d.toUri(Intent.URI_INTENT_SCHEME)));
                                            views.setRemoteAdapter(R.id.widget_large_list_d, serviceIntent1d);


                                            Intent serviceIntent1e = new Intent(context, MyLargeRemoteServiceFIVE.class);
                                            serviceIntent1e.putExtra("num_key", model.getFontStyle());
                                            serviceIntent1e.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, myList.get(m));
                                            serviceIntent1e.setData(Uri.parse(serviceIntent1e.toUri(Intent.URI_INTENT_SCHEME)));
                                            views.setRemoteAdapter(R.id.widget_large_list_e, serviceIntent1e);


                                            Intent serviceIntent1f = new Intent(context, MyLargeRemoteServiceSIX.class);
                                            serviceIntent1f.putExtra("num_key", model.getFontStyle());
                                            serviceIntent1f.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, myList.get(m));
                                            serviceIntent1f.setData(Uri.parse(serviceIntent1f.toUri(Intent.URI_INTENT_SCHEME)));
                                            views.setRemoteAdapter(R.id.widget_large_list_f, serviceIntent1f);

                                            Intent serviceIntent1g = new Intent(context, MyLargeRemoteServiceSEVEN.class);
                                            serviceIntent1g.putExtra("num_key", model.getFontStyle());
                                            serviceIntent1g.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, myList.get(m));
                                            serviceIntent1g.setData(Uri.parse(serviceIntent1g.toUri(Intent.URI_INTENT_SCHEME)));
                                            views.setRemoteAdapter(R.id.widget_large_list_g, serviceIntent1g);
                                        }


                                        // The tap target is a broadcast back to this provider with
                                        // ACTION_APPWIDGET_UPDATE and the id, which the tap branch
                                        // turns into an activity launch. The widget id is the
                                        // request code, so each widget keeps its own PendingIntent
                                        // instead of FLAG_UPDATE_CURRENT overwriting one shared
                                        // intent's extras. FLAG_IMMUTABLE sets the mutability that
                                        // the platform requires from API 31.
                                        Intent gotoAllTasks = new Intent(context, MyLargeRemoteAppWidget.class);
                                        gotoAllTasks.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                                        gotoAllTasks.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, myList.get(m));
                                        PendingIntent pendingIntentGotoAllTasks =
                                                PendingIntent.getBroadcast(context, myList.get(m), gotoAllTasks,
                                                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                                        views.setOnClickPendingIntent(R.id.widget_large_rl, pendingIntentGotoAllTasks);
                                        views.setOnClickPendingIntent(R.id.view_large_click, pendingIntentGotoAllTasks);
                                        views.setOnClickPendingIntent(R.id.widget_large_img, pendingIntentGotoAllTasks);
                                        views.setOnClickPendingIntent(R.id.start_large_layout_widget, pendingIntentGotoAllTasks);
                                        // The ComponentName form applies these views to every
                                        // instance of this provider at once, and the id form then
                                        // applies them to this id. With several models, an
                                        // instance shows the views last pushed this way until an
                                        // update for its own id.
                                        appWidgetManager.updateAppWidget(new ComponentName(context, MyLargeRemoteAppWidget.class), views);
                                        appWidgetManager.updateAppWidget(myList.get(m), views);
                                    }
                                }
                            }

                        }

                        //为组件增加图片
                        if (!sp.getWidgetLargeList().isEmpty()) {
                            // Second pass: the model list is parsed again, and each id gets a full
                            // RemoteViews with the same adapters, a composed image for its style,
                            // layout sizes and the visible list group.
                            List<WidgetModel> modelList = JSON.parseArray(sp.getWidgetLargeList()).toJavaList(WidgetModel.class);

                            for (WidgetModel model : modelList) {
                                if (model.getRe5() != null && !model.getRe5().equals("null")) {
                                    List<Integer> myList = JSON.parseArray(model.getRe5()).toJavaList(Integer.class);
                                    // 获取Remoteviews
                                    RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.my_large_remote_widget);


                                    //为listview设置数据
                                    for (int m = 0; m < myList.size(); m++) {

                                        if (Integer.parseInt(model.getRe1()) == 3 | Integer.parseInt(model.getRe1()) == 4 | Integer.parseInt(model.getRe1()) == 5) {

                                            Intent serviceIntent11 = new Intent(context, MyLargeRemoteService.class);
                                            serviceIntent11.putExtra("num_key", model.getFontStyle());
                                            serviceIntent11.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, myList.get(m));
                                            serviceIntent11.setData(Uri.parse(serviceIntent11.toUri(Intent.URI_INTENT_SCHEME)));
                                            views.setRemoteAdapter(R.id.widget_large_list_8, serviceIntent11);

                                            Intent serviceIntent1b = new Intent(context, MyLargeRemoteServiceTWO.class);
                                            serviceIntent1b.putExtra("num_key", model.getFontStyle());
                                            serviceIntent1b.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, myList.get(m));
                                            serviceIntent1b.setData(Uri.parse(serviceIntent1b.toUri(Intent.URI_INTENT_SCHEME)));
                                            views.setRemoteAdapter(R.id.widget_large_list_a, serviceIntent1b);


                                            Intent serviceIntent1c = new Intent(context, MyLargeRemoteServiceTHREE.class);
                                            serviceIntent1c.putExtra("num_key", model.getFontStyle());
                                            serviceIntent1c.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, myList.get(m));
                                            serviceIntent1c.setData(Uri.parse(serviceIntent1c.toUri(Intent.URI_INTENT_SCHEME)));
                                            views.setRemoteAdapter(R.id.widget_large_list_b, serviceIntent1c);


                                            Intent serviceIntent1d = new Intent(context, MyLargeRemoteServiceFOUR.class);
                                            serviceIntent1d.putExtra("num_key", model.getFontStyle());
                                            serviceIntent1d.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, myList.get(m));
                                            serviceIntent1d.setData(Uri.parse(serviceIntent1d.toUri(Intent.URI_INTENT_SCHEME)));
                                            views.setRemoteAdapter(R.id.widget_large_list_c, serviceIntent1d);


                                            Intent serviceIntent1e = new Intent(context, MyLargeRemoteServiceFIVE.class);
                                            serviceIntent1e.putExtra("num_key", model.getFontStyle());
                                            serviceIntent1e.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, myList.get(m));
                                            serviceIntent1e.setData(Uri.parse(serviceIntent1e.toUri(Intent.URI_INTENT_SCHEME)));
                                            views.setRemoteAdapter(R.id.widget_large_list_d, serviceIntent1e);


                                            Intent serviceIntent1f = new Intent(context, MyLargeRemoteServiceSIX.class);
                                            serviceIntent1f.putExtra("num_key", model.getFontStyle());
                                            serviceIntent1f.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, myList.get(m));
                                            serviceIntent1f.setData(Uri.parse(serviceIntent1f.toUri(Intent.URI_INTENT_SCHEME)));
                                            views.setRemoteAdapter(R.id.widget_large_list_e, serviceIntent1f);


                                            Intent serviceIntent1g = new Intent(context, MyLargeRemoteServiceSEVEN.class);
                                            serviceIntent1g.putExtra("num_key", model.getFontStyle());
                                            serviceIntent1g.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, myList.get(m));
                                            serviceIntent1g.setData(Uri.parse(serviceIntent1g.toUri(Intent.URI_INTENT_SCHEME)));
                                            views.setRemoteAdapter(R.id.widget_large_list_f, serviceIntent1g);
                                        }

                                        if (Integer.parseInt(model.getRe1()) == 0 | Integer.parseInt(model.getRe1()) == 1 | Integer.parseInt(model.getRe1()) == 2 | Integer.parseInt(model.getRe1()) == 6) {
                                            Log.i("refreshrefresh6499", "----" + myList.get(m));
                                            Intent serviceIntent11 = new Intent(context, MyLargeRemoteService.class);
                                            serviceIntent11.putExtra("num_key", model.getFontStyle());
                                            serviceIntent11.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, myList.get(m));
                                            serviceIntent11.setData(Uri.parse(serviceIntent11.toUri(Intent.URI_INTENT_SCHEME)));
                                            views.setRemoteAdapter(R.id.widget_large_list_a, serviceIntent11);

                                            Intent serviceIntent1b = new Intent(context, MyLargeRemoteServiceTWO.class);
                                            serviceIntent1b.putExtra("num_key", model.getFontStyle());
                                            serviceIntent1b.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, myList.get(m));
                                            serviceIntent1b.setData(Uri.parse(serviceIntent1b.toUri(Intent.URI_INTENT_SCHEME)));
                                            views.setRemoteAdapter(R.id.widget_large_list_b, serviceIntent1b);


                                            Intent serviceIntent1c = new Intent(context, MyLargeRemoteServiceTHREE.class);
                                            serviceIntent1c.putExtra("num_key", model.getFontStyle());
                                            serviceIntent1c.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, myList.get(m));
                                            serviceIntent1c.setData(Uri.parse(serviceIntent1c.toUri(Intent.URI_INTENT_SCHEME)));
                                            views.setRemoteAdapter(R.id.widget_large_list_c, serviceIntent1c);


                                            Intent serviceIntent1d = new Intent(context, MyLargeRemoteServiceFOUR.class);
                                            serviceIntent1d.putExtra("num_key", model.getFontStyle());
                                            serviceIntent1d.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, myList.get(m));
                                            serviceIntent1d.setData(Uri.parse(serviceIntent1d.toUri(Intent.URI_INTENT_SCHEME)));
                                            views.setRemoteAdapter(R.id.widget_large_list_d, serviceIntent1d);


                                            Intent serviceIntent1e = new Intent(context, MyLargeRemoteServiceFIVE.class);
                                            serviceIntent1e.putExtra("num_key", model.getFontStyle());
                                            serviceIntent1e.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, myList.get(m));
                                            serviceIntent1e.setData(Uri.parse(serviceIntent1e.toUri(Intent.URI_INTENT_SCHEME)));
                                            views.setRemoteAdapter(R.id.widget_large_list_e, serviceIntent1e);


                                            Intent serviceIntent1f = new Intent(context, MyLargeRemoteServiceSIX.class);
                                            serviceIntent1f.putExtra("num_key", model.getFontStyle());
                                            serviceIntent1f.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, myList.get(m));
                                            serviceIntent1f.setData(Uri.parse(serviceIntent1f.toUri(Intent.URI_INTENT_SCHEME)));
                                            views.setRemoteAdapter(R.id.widget_large_list_f, serviceIntent1f);


                                            Intent serviceIntent1g = new Intent(context, MyLargeRemoteServiceSEVEN.class);
                                            serviceIntent1g.putExtra("num_key", model.getFontStyle());
                                            serviceIntent1g.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, myList.get(m));
                                            serviceIntent1g.setData(Uri.parse(serviceIntent1g.toUri(Intent.URI_INTENT_SCHEME)));
                                            views.setRemoteAdapter(R.id.widget_large_list_g, serviceIntent1g);
                                        }

                                        // Style 0: the model's background plus frame 0 is rounded
                                        // (radius 60, 3-pixel gray border) and then drawn on by
                                        // combineBitmapsSticker with the dark-blue models. The
                                        // image depends only on the model but is composed again
                                        // for each of its ids.
                                        if (Integer.parseInt(model.getRe1()) == 0) {
                                            // background must parse to an int from 0 to 7 to index
                                            // the eight cached backgrounds. initImg filled the
                                            // caches earlier in this same task.
                                            Bitmap bitmapStyle = combineBitmaps(ProjectApplication.widgetBackgroundBitmaps.get(Integer.parseInt(model.getBackground())), ProjectApplication.stickerBitmaps.get(0));
                                            int color = context.getResources().getColor(R.color.bg_gray);

                                            Bitmap roundedBitmap = getRoundBitmapByShader(bitmapStyle, bitmapStyle.getWidth(), bitmapStyle.getHeight(), 60, 3, color);
                                            Bitmap bBB = combineBitmapsSticker(ProjectApplication.bitmapModelsDarkBlue, roundedBitmap, 250, 50);
                                            // The composed bitmap is carried inside the
                                            // RemoteViews to the host.
                                            views.setImageViewBitmap(R.id.widget_large_img, bBB);
                                            // setViewLayoutHeight and setViewLayoutMargin exist
                                            // only from API 31, so older versions keep the layout
                                            // file's sizes. Each style sets the image box height
                                            // and top margin in dp, and most also set left margins
                                            // for the two list containers.
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                                views.setViewLayoutHeight(R.id.widget_large_img_rl, 350, TypedValue.COMPLEX_UNIT_DIP);
                                                views.setViewLayoutMargin(R.id.widget_large_img_rl, RemoteViews.MARGIN_TOP, 30, TypedValue.COMPLEX_UNIT_DIP);
                                                views.setViewLayoutMargin(R.id.listview_ll, RemoteViews.MARGIN_LEFT, -5, TypedValue.COMPLEX_UNIT_DIP);

                                                views.setViewLayoutMargin(R.id.listview_ll2, RemoteViews.MARGIN_LEFT, -5, TypedValue.COMPLEX_UNIT_DIP);
                                            }
                                        }


                                        // Style 1 composes frame 1 with combineBitmapsFruit and
                                        // the black-text models.
                                        if (Integer.parseInt(model.getRe1()) == 1) {
                                            Bitmap bitmapStyle = combineBitmaps(ProjectApplication.widgetBackgroundBitmaps.get(Integer.parseInt(model.getBackground())), ProjectApplication.stickerBitmaps.get(1));
                                            int color = context.getResources().getColor(R.color.bg_gray);

                                            Bitmap roundedBitmap = getRoundBitmapByShader(bitmapStyle, bitmapStyle.getWidth(), bitmapStyle.getHeight(), 60, 3, color);
                                            Bitmap bBB = combineBitmapsFruit(ProjectApplication.bitmapModelsBlackText, roundedBitmap, 250, 50);

                                            views.setImageViewBitmap(R.id.widget_large_img, bBB);
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                                views.setViewLayoutHeight(R.id.widget_large_img_rl, 290, TypedValue.COMPLEX_UNIT_DIP);
                                                views.setViewLayoutMargin(R.id.widget_large_img_rl, RemoteViews.MARGIN_TOP, 58, TypedValue.COMPLEX_UNIT_DIP);
                                                views.setViewLayoutMargin(R.id.listview_ll, RemoteViews.MARGIN_LEFT, 5, TypedValue.COMPLEX_UNIT_DIP);

                                                views.setViewLayoutMargin(R.id.listview_ll2, RemoteViews.MARGIN_LEFT, -18, TypedValue.COMPLEX_UNIT_DIP);
                                            }
                                        }


                                        // Style 2 composes frame 2 with combineBitmapsApple. On
                                        // API 31 and up it sets only the image box height and top
                                        // margin, so the list margins keep whatever the layout
                                        // file gives.
                                        if (Integer.parseInt(model.getRe1()) == 2) {
                                            Bitmap bitmapStyle = combineBitmaps(ProjectApplication.widgetBackgroundBitmaps.get(Integer.parseInt(model.getBackground())), ProjectApplication.stickerBitmaps.get(2));
                                            int color = context.getResources().getColor(R.color.bg_gray);

                                            Bitmap roundedBitmap = getRoundBitmapByShader(bitmapStyle, bitmapStyle.getWidth(), bitmapStyle.getHeight(), 60, 3, color);
                                            Bitmap bBB = combineBitmapsApple(ProjectApplication.bitmapModelsAppleGreen, roundedBitmap, 250, 50);
                                            views.setImageViewBitmap(R.id.widget_large_img, bBB);
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                                views.setViewLayoutHeight(R.id.widget_large_img_rl, 300, TypedValue.COMPLEX_UNIT_DIP);
                                                views.setViewLayoutMargin(R.id.widget_large_img_rl, RemoteViews.MARGIN_TOP, 47, TypedValue.COMPLEX_UNIT_DIP);
                                            }
                                        }

                                        // Style 3 composes frame 3 with combineBitmapsHand and the
                                        // bg_black models.
                                        if (Integer.parseInt(model.getRe1()) == 3) {
                                            Bitmap bitmapStyle = combineBitmaps(ProjectApplication.widgetBackgroundBitmaps.get(Integer.parseInt(model.getBackground())), ProjectApplication.stickerBitmaps.get(3));
                                            int color = context.getResources().getColor(R.color.bg_gray);

                                            Bitmap roundedBitmap = getRoundBitmapByShader(bitmapStyle, bitmapStyle.getWidth(), bitmapStyle.getHeight(), 60, 3, color);
                                            Bitmap bBB = combineBitmapsHand(ProjectApplication.bitmapModelsBgBlack, roundedBitmap, 250, 50);
                                            views.setImageViewBitmap(R.id.widget_large_img, bBB);
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                                views.setViewLayoutHeight(R.id.widget_large_img_rl, 330, TypedValue.COMPLEX_UNIT_DIP);
                                                views.setViewLayoutMargin(R.id.widget_large_img_rl, RemoteViews.MARGIN_TOP, 40, TypedValue.COMPLEX_UNIT_DIP);
                                                views.setViewLayoutMargin(R.id.listview_ll, RemoteViews.MARGIN_LEFT, -8, TypedValue.COMPLEX_UNIT_DIP);
                                                views.setViewLayoutMargin(R.id.listview_ll2, RemoteViews.MARGIN_LEFT, -5, TypedValue.COMPLEX_UNIT_DIP);
                                            }
                                        }


                                        // Style 4 composes frame 4 with combineBitmapsJuice and
                                        // the yellow models.
                                        if (Integer.parseInt(model.getRe1()) == 4) {
                                            Bitmap bitmapStyle = combineBitmaps(ProjectApplication.widgetBackgroundBitmaps.get(Integer.parseInt(model.getBackground())), ProjectApplication.stickerBitmaps.get(4));
                                            int color = context.getResources().getColor(R.color.bg_gray);

                                            Bitmap roundedBitmap = getRoundBitmapByShader(bitmapStyle, bitmapStyle.getWidth(), bitmapStyle.getHeight(), 60, 3, color);
                                            Bitmap bBB = combineBitmapsJuice(ProjectApplication.bitmapModelsYellow, roundedBitmap, 250, 50);
                                            views.setImageViewBitmap(R.id.widget_large_img, bBB);
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                                views.setViewLayoutHeight(R.id.widget_large_img_rl, 285, TypedValue.COMPLEX_UNIT_DIP);
                                                views.setViewLayoutMargin(R.id.widget_large_img_rl, RemoteViews.MARGIN_TOP, 77, TypedValue.COMPLEX_UNIT_DIP);
                                                views.setViewLayoutMargin(R.id.listview_ll, RemoteViews.MARGIN_LEFT, -8, TypedValue.COMPLEX_UNIT_DIP);
                                                views.setViewLayoutMargin(R.id.listview_ll2, RemoteViews.MARGIN_LEFT, -8, TypedValue.COMPLEX_UNIT_DIP);
                                            }
                                        }


                                        // Style 5 composes frame 5 with combineBitmapsSpring and
                                        // the dark-yellow models.
                                        if (Integer.parseInt(model.getRe1()) == 5) {
                                            Bitmap bitmapStyle = combineBitmaps(ProjectApplication.widgetBackgroundBitmaps.get(Integer.parseInt(model.getBackground())), ProjectApplication.stickerBitmaps.get(5));
                                            Log.i("速度测试bbbbb", ProjectApplication.widgetBackgroundBitmaps.size() + "");
                                            int color = context.getResources().getColor(R.color.bg_gray);

                                            Bitmap roundedBitmap = getRoundBitmapByShader(bitmapStyle, bitmapStyle.getWidth(), bitmapStyle.getHeight(), 60, 3, color);
                                            Bitmap bBB = combineBitmapsSpring(ProjectApplication.bitmapModelsDarkYellow, roundedBitmap, 250, 50);
                                            views.setImageViewBitmap(R.id.widget_large_img, bBB);
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                                views.setViewLayoutHeight(R.id.widget_large_img_rl, 285, TypedValue.COMPLEX_UNIT_DIP);
                                                views.setViewLayoutMargin(R.id.widget_large_img_rl, RemoteViews.MARGIN_TOP, 72, TypedValue.COMPLEX_UNIT_DIP);
                                                views.setViewLayoutMargin(R.id.listview_ll, RemoteViews.MARGIN_LEFT, 7, TypedValue.COMPLEX_UNIT_DIP);
                                                views.setViewLayoutMargin(R.id.listview_ll2, RemoteViews.MARGIN_LEFT, -20, TypedValue.COMPLEX_UNIT_DIP);
                                            }
                                        }

                                        // Style 6 composes frame 6 with combineBitmapsSmile and
                                        // the smile models, and uses the tallest image box, 370
                                        // dp.
                                        if (Integer.parseInt(model.getRe1()) == 6) {
                                            Bitmap bitmapStyle = combineBitmaps(ProjectApplication.widgetBackgroundBitmaps.get(Integer.parseInt(model.getBackground())), ProjectApplication.stickerBitmaps.get(6));
                                            int color = context.getResources().getColor(R.color.bg_gray);

                                            Bitmap roundedBitmap = getRoundBitmapByShader(bitmapStyle, bitmapStyle.getWidth(), bitmapStyle.getHeight(), 60, 3, color);
                                            Bitmap bBB = combineBitmapsSmile(ProjectApplication.bitmapModelsSmile, roundedBitmap, 250, 50);
                                            views.setImageViewBitmap(R.id.widget_large_img, bBB);
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                                views.setViewLayoutHeight(R.id.widget_large_img_rl, 370, TypedValue.COMPLEX_UNIT_DIP);
                                                views.setViewLayoutMargin(R.id.widget_large_img_rl, RemoteViews.MARGIN_TOP, 40, TypedValue.COMPLEX_UNIT_DIP);
                                                views.setViewLayoutMargin(R.id.listview_ll, RemoteViews.MARGIN_LEFT, -5, TypedValue.COMPLEX_UNIT_DIP);
                                                views.setViewLayoutMargin(R.id.listview_ll2, RemoteViews.MARGIN_LEFT, 10, TypedValue.COMPLEX_UNIT_DIP);
                                            }
                                        }


                                        // Styles 3 to 5 show list_8 and hide list_g, while styles
                                        // 0, 1, 2 and 6 do the reverse. The visible list ids
                                        // therefore match the ones given adapters above.
                                        if (Integer.parseInt(model.getRe1()) == 3 | Integer.parseInt(model.getRe1()) == 4 | Integer.parseInt(model.getRe1()) == 5) {
                                            views.setViewVisibility(R.id.widget_large_list_8, View.VISIBLE);
                                            views.setViewVisibility(R.id.widget_large_list_g, View.GONE);
                                            Log.i("refreshrefresh647", "----" + myList.get(m));
                                        }

                                        if (Integer.parseInt(model.getRe1()) == 0 | Integer.parseInt(model.getRe1()) == 1 | Integer.parseInt(model.getRe1()) == 2 | Integer.parseInt(model.getRe1()) == 6) {
                                            views.setViewVisibility(R.id.widget_large_list_8, View.GONE);
                                            views.setViewVisibility(R.id.widget_large_list_g, View.VISIBLE);
                                        }
                                        // Hides the placeholder that updateAppWidgetI shows and
                                        // reveals the image box, reversing that method's settings.
                                        views.setViewVisibility(R.id.start_large_layout_widget, View.GONE);
                                        views.setViewVisibility(R.id.widget_large_img_rl, View.VISIBLE);


                                        // Uses the same tap target as the first pass. Unlike
                                        // updateAppWidgetI, the placeholder text view gets no
                                        // click handler here.
                                        Intent gotoAllTasks = new Intent(context, MyLargeRemoteAppWidget.class);
                                        gotoAllTasks.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                                        gotoAllTasks.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, myList.get(m));
                                        PendingIntent pendingIntentGotoAllTasks =
                                                PendingIntent.getBroadcast(context, myList.get(m), gotoAllTasks,
                                                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                                        views.setOnClickPendingIntent(R.id.widget_large_rl, pendingIntentGotoAllTasks);
                                        views.setOnClickPendingIntent(R.id.view_large_click, pendingIntentGotoAllTasks);
                                        views.setOnClickPendingIntent(R.id.widget_large_img, pendingIntentGotoAllTasks);
                                        views.setOnClickPendingIntent(R.id.start_large_layout_widget, pendingIntentGotoAllTasks);
                                        // Pushes this id's finished views. Ids not listed in any
                                        // model's re5 are not updated in this pass.
                                        appWidgetManager.updateAppWidget(myList.get(m), views);
                                    }
                                }
                            }

                        }

                        // Marks the widget status as set once both passes have finished.
                        sp.setWidgetStatus(true);
                        // 获取Remoteviews
                        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.my_large_remote_widget);
                        // Third step: each id in WidgetLargeNew gets a fresh RemoteViews holding
                        // only the localized placeholder text and tap targets. updateAppWidget
                        // replaces an id's whole view, so such an id ends up with the layout's
                        // default visibility, replacing what the passes above set for it.
                        List<Integer> myWidgeSave = JSON.parseArray(sp.getWidgetLargeNew()).toJavaList(Integer.class);
                        // 为按钮设置事件监听

                        Context localizedContext = LanguageUtil.getLanguageContext(context);

                        // When no localized context is available, the fallback text is set but no
                        // id is updated in this step.
                        if (localizedContext != null) {
                            // Looks the string up in the localized context's resources, so it
                            // follows the language chosen in the app.
                            String localizedString = localizedContext.getResources().getString(R.string.add_widget_status);
                            //设置语言
                            views.setTextViewText(R.id.moodbar_img_text, localizedString);

                            // 新增按钮
                            Intent gotoAllTasks = new Intent(context, MyLargeRemoteAppWidget.class);
                            gotoAllTasks.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);

                            // One Intent and one RemoteViews are reused for every id. Each
                            // getBroadcast call takes the id as request code, so each widget gets
                            // its own PendingIntent carrying its own id.
                            for (Integer id : myWidgeSave) {

                                views.setTextViewText(R.id.moodbar_img_text, localizedString);
                                gotoAllTasks.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
                                PendingIntent pendingIntentGotoAllTasks =
                                        PendingIntent.getBroadcast(context, id, gotoAllTasks,
                                                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

                                views.setOnClickPendingIntent(R.id.widget_large_rl, pendingIntentGotoAllTasks);
                                views.setOnClickPendingIntent(R.id.view_large_click, pendingIntentGotoAllTasks);
                                views.setOnClickPendingIntent(R.id.widget_large_img, pendingIntentGotoAllTasks);
                                views.setOnClickPendingIntent(R.id.start_large_layout_widget, pendingIntentGotoAllTasks);

                                // Pushes the full views to this id, replacing any earlier layout
                                // it had.
                                appWidgetManager.updateAppWidget(id, views);
                            }
                        } else {
                            // 处理无法获取本地化上下文的情况
                            views.setTextViewText(R.id.moodbar_img_text, "Add Widget");

                        }

                        // Finally every instance's list views are told to refetch, after the
                        // adapters above are in place.
                        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, MyLargeRemoteAppWidget.class));

                        mgr.notifyAppWidgetViewDataChanged(
                                appWidgetIds, R.id.widget_large_list_8);

                        mgr.notifyAppWidgetViewDataChanged(
                                appWidgetIds, R.id.widget_large_list_a);

                        mgr.notifyAppWidgetViewDataChanged(
                                appWidgetIds, R.id.widget_large_list_b);

                        mgr.notifyAppWidgetViewDataChanged(
                                appWidgetIds, R.id.widget_large_list_c);

                        mgr.notifyAppWidgetViewDataChanged(
                                appWidgetIds, R.id.widget_large_list_d);

                        mgr.notifyAppWidgetViewDataChanged(
                                appWidgetIds, R.id.widget_large_list_e);

                        mgr.notifyAppWidgetViewDataChanged(
                                appWidgetIds, R.id.widget_large_list_f);

                        mgr.notifyAppWidgetViewDataChanged(
                                appWidgetIds, R.id.widget_large_list_g);


                    }


                });
                // onReceive returns at once; the queued task does the work.
                break;
            // Other actions only get the base dispatch and the date fill.
            default:
                break;
        }
    }

    /**
     * Restored ids go to the base class only; the id lists in preferences are not updated with the
     * new ids.
     */
    @Override
    public void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds) {
        super.onRestored(context, oldWidgetIds, newWidgetIds);
    }

    /**
     * Called for system update broadcasts through super.onReceive. On the calling thread it gives
     * each id the placeholder at once through updateAppWidgetI, and it queues initImg on
     * imageWorker, followed by a DATA_UPDATE_ACTION broadcast to this provider. Receivers run on
     * the main thread, so that broadcast's onReceive cannot start until this loop and the current
     * onReceive have returned.
     */
    @Override
    public void onUpdate(final Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Perform this loop procedure for each App Widget that belongs to this provider
        Log.i("zeroTime测试间隔", "appWidgetIds");
        // sp is set here because super.onReceive calls this method before onReceive assigns sp.
        sp = SharedPreferencesUtil.getInstance(ProjectApplication.getAppContext());
        imageWorker.execute(new Runnable() {
            @Override
            public void run() {
                //获得七天数据
                initImg(context);
                // The component is set explicitly because implicit broadcasts do not reach
                // manifest-declared receivers from API 26. The class name string must stay equal
                // to this class's full name.
                Intent intent = new Intent(DATA_UPDATE_ACTION);
                intent.setComponent(new ComponentName(context.getPackageName(), "com.dalbelia.moodbar.test.MyLargeRemoteAppWidget"));
                context.sendBroadcast(intent);
            }
        });

        // Placeholders are posted synchronously, one id at a time, while the worker decodes
        // bitmaps.
        for (int appWidgetId : appWidgetIds) {
            updateAppWidgetI(context, appWidgetManager, appWidgetId);
        }


    }

    /**
     * Holds the id most recently passed to updateAppWidgetI. After an onUpdate with several ids it
     * holds the last one.
     */
    int appWidgetId;
    Integer appWidgetId1;

    //为widget使用
    public void updateAppWidgetI(Context context, AppWidgetManager appWidgetManager,
                                 int appWidgetId) {
        // Sets sp again, so this method also works when called on its own.
        sp = SharedPreferencesUtil.getInstance(ProjectApplication.getAppContext());
        // Overwritten on every call.
        this.appWidgetId = appWidgetId;
        // Starts empty, so when WidgetLargeNew is null an empty JSON array is written back below.
        List<Integer> mWidgetTest = new ArrayList<>();
        // WidgetStyle holds every id this method has seen. Its stored string must parse as a JSON
        // array of integers.
        List<Integer> mStyleTest = JSON.parseArray(sp.getWidgetStyle()).toJavaList(Integer.class);
        if (sp.getWidgetLargeNew() != null) {
            mWidgetTest = JSON.parseArray(sp.getWidgetLargeNew()).toJavaList(Integer.class);
            boolean isInList = false;

            // Compares with Integer.equals, so values match across boxing.
            for (Integer item : mWidgetTest) {
                if (item.equals(appWidgetId)) {
                    isInList = true;
                    break;
                }
            }

            // An id is appended to WidgetLargeNew only when it is in neither list. On the first
            // update of a new id, both lists are missing it, so it goes into WidgetLargeNew and
            // then into WidgetStyle below. Later calls find it in WidgetStyle, so once removed
            // from WidgetLargeNew it is not added again.
            if (!isInList) {
                boolean newItem = true;
                for (int i = 0; i < mStyleTest.size(); i++) {
                    if (mStyleTest.get(i) == appWidgetId) {
                        newItem = false;
                        break;
                    }
                }
                Log.i("appWidg2e\u555b\u555b\u55b322\u55b3", "appWidgetId3232" + newItem + "");
                if (newItem) {
                    // appWidgetId is new
                    mWidgetTest.add(appWidgetId);
                }
            }

        }
        // This local json shadows the field; the list is written back even when nothing changed.
        String json = JSON.toJSONString(mWidgetTest);
        sp.setWidgetLargeNew(json);

        // The id is added to WidgetStyle on every call. The HashSet pass then drops the repeat,
        // but it does not keep order, so the stored order can change from one write to the next.
        mStyleTest.add(appWidgetId);

        //进一步去重

        Set<Integer> set = new HashSet<>(mStyleTest);
        List<Integer> uniqueList = new ArrayList<>(set);

        // The deduplicated list is saved; only membership matters to the checks above.
        String jsonStyle = JSON.toJSONString(uniqueList);
        sp.setWidgetStyle(jsonStyle);
        // 获取Remoteviews
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.my_large_remote_widget);
        //点击widget里面的图片是进行跳转到对应的子组件中的
        // Posts the bare layout to this id first. The next steps then set the placeholder and tap
        // target for it.
        appWidgetManager.updateAppWidget(appWidgetId, views);

        // The tap broadcast comes back to this provider with this id, and onReceive's tap branch
        // then picks the activity.
        Intent gotoAllTasks = new Intent(context, MyLargeRemoteAppWidget.class);
        gotoAllTasks.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        gotoAllTasks.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        Log.i("zeroTime1434", appWidgetId + "");

        // The widget id is the request code, so every widget keeps its own PendingIntent carrying
        // its own id.
        PendingIntent pendingIntentGotoAllTasks =
                PendingIntent.getBroadcast(context, appWidgetId, gotoAllTasks,
                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        // Falls back to fixed English text when no localized context is available.
        Context localizedContext = LanguageUtil.getLanguageContext(context);

        if (localizedContext != null) {
            String localizedString = localizedContext.getResources().getString(R.string.add_widget_status);
            //设置语言
            views.setTextViewText(R.id.moodbar_img_text, localizedString);

        } else {
            // 处理无法获取本地化上下文的情况
            views.setTextViewText(R.id.moodbar_img_text, "Add Widget");
        }
        // Placeholder state: the start layout is shown and the image box hidden, until the rebuild
        // task reverses both.
        views.setViewVisibility(R.id.start_large_layout_widget, View.VISIBLE);
        views.setViewVisibility(R.id.widget_large_img_rl, View.GONE);

        // Every tappable area, including the placeholder text view, sends the same broadcast.
        views.setOnClickPendingIntent(R.id.widget_large_rl, pendingIntentGotoAllTasks);
        views.setOnClickPendingIntent(R.id.view_large_click, pendingIntentGotoAllTasks);
        views.setOnClickPendingIntent(R.id.widget_large_img, pendingIntentGotoAllTasks);
        views.setOnClickPendingIntent(R.id.moodbar_img_text, pendingIntentGotoAllTasks);
        views.setOnClickPendingIntent(R.id.start_large_layout_widget, pendingIntentGotoAllTasks);


        // Pushes the finished placeholder to this id, replacing the bare layout sent earlier in
        // this method.
        appWidgetManager.updateAppWidget(appWidgetId, views);


    }
}
