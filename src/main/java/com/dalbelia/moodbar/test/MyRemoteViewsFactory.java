/*
 * Supplies the rows of an app-widget list. On each data refresh it works out today's position in
 * the Monday-first week and parses the JSON to-do list stored for that weekday in
 * SharedPreferences. It then builds up to six rows. Each row shows the record's text drawn into a
 * bitmap, using the typeface chosen by the launching intent, plus an icon picked from the record's
 * mode and status. mList is shared by onDataSetChanged, getCount and getViewAt; onDestroy empties
 * it and drops the typeface.
 */
package com.dalbelia.moodbar.test;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.alibaba.fastjson.JSON;
import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.model.RepeatDataRecord;
import com.dalbelia.moodbar.model.TodoDataRecord;
import com.dalbelia.moodbar.moodactivity.WidgetMediumDetialActivityNEWUP;
import com.dalbelia.moodbar.utils.ProjectApplication;
import com.dalbelia.moodbar.utils.SharedPreferencesUtil;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

public class MyRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {
    /**
     * Holds the current day's records. It starts empty, so getCount reports zero until
     * onDataSetChanged replaces it. Below API 26 it stays as it is, because that refresh is
     * skipped.
     */
    List<TodoDataRecord> mList = new ArrayList<>();
    SharedPreferencesUtil sp;
    private final Context mContext;
    /**
     * Font that buildUpdate uses for every row's text; it is chosen once, in the constructor.
     */
    Typeface typeface;

    public MyRemoteViewsFactory(Context context, Intent intent) {
        sp = SharedPreferencesUtil.getInstance(context);
        this.mContext = context;
        // Concatenating with an empty string turns a missing extra into the text "null". The next
        // check treats that like an empty value and falls back to index 0. Otherwise the extra
        // must parse as an integer that is a valid index into the typeface list; for example, "2"
        // selects the third typeface.
        String num = "" + intent.getStringExtra("num_key");

        if (num.equals("null") | num.isEmpty()) {
            typeface = ProjectApplication.typefaces.get(0);
        } else {
            typeface = ProjectApplication.typefaces.get(Integer.parseInt(num));
        }
    }

    public List<RepeatDataRecord> repeatDataRecords;

    @Override
    public void onCreate() {
    }

    //返回列表的 Item 数目
    @Override
    public int getCount() {
        // Caps the list at six rows: a list of 3 gives 3, a list of 6 gives 6, and 7 or more gives
        // 6, so later records are not shown.
        if (mList.size() < 7) {
            return mList.size();
        } else {
            return 6;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Every row inflates the same layout, so a single view type covers them all.
        return 1;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions (see getItemId), and these change whenever the day's list
        // changes, so they are not reported as stable.
        return false;
    }

    @Override
    public void onDataSetChanged() {

        // java.time needs API 26; on older versions the list is never loaded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {


            // 今天是本周第几天（周一为 0）
            LocalDate today = LocalDate.now();
            // Steps back to this week's Monday. getValue is 1 for Monday through 7 for Sunday, so
            // a Wednesday (3) steps back 2 days.
            LocalDate monday = today.minusDays(today.getDayOfWeek().getValue() - DayOfWeek.MONDAY.getValue());
            int i = 0;

            // Walks forward from Monday until it reaches today, leaving i as the weekday index 0
            // to 6; in the Wednesday example the match happens at j = 2. The dates are compared
            // through their ISO text form.
            for (int j = 0; j < 7; j++) {
                if (String.valueOf(monday).equals(String.valueOf(today))) {
                    i = j;
                    break;
                }
                monday = monday.plusDays(1);
            }


            // Each weekday index has its own stored JSON array, and the chosen one replaces mList
            // wholesale.
            switch (i) {


                case 0:
                    mList = JSON.parseArray(sp.getMListLarge0()).toJavaList(TodoDataRecord.class);
                    break;
                case 1:
                    mList = JSON.parseArray(sp.getMListLarge1()).toJavaList(TodoDataRecord.class);
                    break;
                case 2:
                    mList = JSON.parseArray(sp.getMListLarge2()).toJavaList(TodoDataRecord.class);
                    break;
                case 3:
                    mList = JSON.parseArray(sp.getMListLarge3()).toJavaList(TodoDataRecord.class);
                    break;
                case 4:
                    mList = JSON.parseArray(sp.getMListLarge4()).toJavaList(TodoDataRecord.class);
                    break;
                case 5:
                    mList = JSON.parseArray(sp.getMListLarge5()).toJavaList(TodoDataRecord.class);
                    break;
                case 6:
                    mList = JSON.parseArray(sp.getMListLarge6()).toJavaList(TodoDataRecord.class);
                    break;
            }
        }

    }

    @Override
    public void onDestroy() {
        // The null check lets a repeated onDestroy pass without failing. Clearing releases the
        // records before the reference is dropped.
        if (mList != null) {
            mList.clear();
            mList = null;
        }

        typeface = null;
    }

    //下标对应的 item
    @Override
    public RemoteViews getViewAt(int position) {


        // Positions outside the loaded list produce no row.
        if (position < 0 || position >= mList.size()) {
            return null;
        }

        TodoDataRecord record = mList.get(position);

        // 加载出将要显示在第 position 的TodoRemote 显示的内容
        RemoteViews row = new RemoteViews(mContext.getPackageName(), R.layout.list_itlem);

        String statusString = "";
        // Status labels are normalised to codes "0" to "4", in the same order as the in-progress,
        // incomplete, complete, cancelled and forwarded icons below. Any other value, such as a
        // code already stored as a digit, passes through unchanged. A null status leaves the code
        // empty, so no status case below matches.
        if (record.getTaskStatus() != null) {

            switch (record.getTaskStatus()) {
                case "进行中":
                    statusString = "0";
                    break;
                case "未完成":
                    statusString = "1";
                    break;
                case "完成":
                    statusString = "2";
                    break;
                case "取消":
                    statusString = "3";
                    break;
                case "迁移":
                    statusString = "4";
                    break;

                default:
                    statusString = record.getTaskStatus();
                    break;
            }

        }

        if (record.getTaskMode() != null) {


            // The mode picks the icon family and the status code picks the variant. Codes 0 and 1
            // draw the text in the main colour, codes 2 to 4 draw it in gray, and only code 3 adds
            // a strike-through. Event and reservation rows have no case for code 0. An unknown
            // mode or code sets neither image, leaving whatever the layout shows.
            switch (record.getTaskMode()) {
                case "event":
                    switch (statusString) {
                        case "1":
                            row.setImageViewBitmap(R.id.item, buildUpdate(record.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.main_bottom_bg), false));
                            row.setImageViewResource(R.id.imageItem, R.drawable.event_incomplete);
                            break;
                        case "2":
                            row.setImageViewBitmap(R.id.item, buildUpdate(record.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.gray75_b), false));
                            row.setImageViewResource(R.id.imageItem, R.drawable.event_complete_gray);
                            break;
                        case "3":
                            row.setImageViewBitmap(R.id.item, buildUpdate(record.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.gray75_b), true));
                            row.setImageViewResource(R.id.imageItem, R.drawable.event_cancel_gray);
                            break;
                        case "4":
                            row.setImageViewBitmap(R.id.item, buildUpdate(record.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.gray75_b), false));
                            row.setImageViewResource(R.id.imageItem, R.drawable.forward_gray);
                            break;
                    }


                    break;
                // Notes ignore status and always use the main colour and the note icon.
                case "note":
                    row.setImageViewBitmap(R.id.item, buildUpdate(record.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.main_bottom_bg), false));
                    row.setImageViewResource(R.id.imageItem, R.drawable.note);

                    break;
                case "task":
                    switch (statusString) {
                        case "0":
                            row.setImageViewBitmap(R.id.item, buildUpdate(record.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.main_bottom_bg), false));
                            row.setImageViewResource(R.id.imageItem, R.drawable.task_inprogress);
                            break;
                        case "1":
                            row.setImageViewBitmap(R.id.item, buildUpdate(record.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.main_bottom_bg), false));
                            row.setImageViewResource(R.id.imageItem, R.drawable.task_incomplete);
                            break;
                        case "2":
                            row.setImageViewBitmap(R.id.item, buildUpdate(record.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.gray75_b), false));
                            row.setImageViewResource(R.id.imageItem, R.drawable.task_complete_gray);
                            break;
                        case "3":
                            row.setImageViewBitmap(R.id.item, buildUpdate(record.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.gray75_b), true));
                            row.setImageViewResource(R.id.imageItem, R.drawable.task_cancel_gray);
                            break;
                        case "4":
                            row.setImageViewBitmap(R.id.item, buildUpdate(record.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.gray75_b), false));
                            row.setImageViewResource(R.id.imageItem, R.drawable.forward_gray);
                            break;
                    }
                    break;
                case "reservation":

                    switch (statusString) {
                        case "1":
                            row.setImageViewBitmap(R.id.item, buildUpdate(record.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.main_bottom_bg), false));
                            row.setImageViewResource(R.id.imageItem, R.drawable.appointment_incomplete);
                            break;
                        case "2":
                            row.setImageViewBitmap(R.id.item, buildUpdate(record.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.gray75_b), false));
                            row.setImageViewResource(R.id.imageItem, R.drawable.appointment_complete_gray);
                            break;
                        case "3":
                            row.setImageViewBitmap(R.id.item, buildUpdate(record.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.gray75_b), true));
                            row.setImageViewResource(R.id.imageItem, R.drawable.appointment_cancel_gray);
                            break;
                        case "4":
                            row.setImageViewBitmap(R.id.item, buildUpdate(record.getMooddescribe(), mContext, mContext.getResources().getColor(R.color.gray75_b), false));
                            row.setImageViewResource(R.id.imageItem, R.drawable.forward_gray);
                            break;
                    }


                    break;
            }
        }

        // An empty fill-in intent that carries only the update action. When the row or its text
        // image is tapped, the widget host merges it into the click template set on the
        // collection.
        Intent intent = new Intent();

        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        row.setOnClickFillInIntent(R.id.item, intent);
        row.setOnClickFillInIntent(R.id.list_itlem_ll, intent);

        return row;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null lets the host show its default loading view.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Draws the text as an image with the factory's typeface; time must be non-null. Text longer
     * than 16 units is cut, counting each Chinese character as 2 units and any other character as
     * 1.
     */
    public Bitmap buildUpdate(String time, Context context, int color, boolean isdelete) {

        String time1 = time;
        StringBuilder time2 = new StringBuilder();


        //先将字符窜转换为char类型的数组
        char[] temp = time1.toCharArray();

        //定义一计数器
        int n = 0;
        //循环读出数组中的内容
        for (char c : temp) {
            //如果是汉字则占两个字节
            if (WidgetMediumDetialActivityNEWUP.isChineseChar(c)) {
                n = n + 2;
            } else {
                //否则占一个字节
                n = n + 1;
            }
            // The check runs before the character is appended, so the character that crosses 16 is
            // dropped. Nine Chinese characters reach 18 at the ninth, giving the first eight plus
            // "...". Twenty Latin letters give the first 16 plus "...". Text of exactly 16 units
            // is kept whole, with no ellipsis.
            if (n > 16) {
                time1 = time2 + "...";
                break;
            }
            //将该字符拼接出来，主要用于字符超出部分的拼接
            time2.append(c);
        }

        // Renders into a 480 by 62 pixel bitmap so the chosen typeface can appear in a RemoteViews
        // row. ARGB_4444 uses 2 bytes per pixel, so each bitmap takes 59,520 bytes.
        Bitmap mBitmap = Bitmap.createBitmap(480, 62, Bitmap.Config.ARGB_4444);
        Canvas mCanvas = new Canvas(mBitmap);
        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setAlpha(110);
        mPaint.setSubpixelText(true);
        mPaint.setTypeface(typeface);
        mPaint.setColor(color);
        mPaint.setFilterBitmap(true);
        // Paint text size is in pixels, not sp, so it does not follow the system font scale.
        mPaint.setTextSize(52);

        if (isdelete) {
            // Adds strike-through for struck-through rows while keeping the anti-alias and
            // subpixel flags set above.
            mPaint.setFlags(mPaint.getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        mPaint.setTextAlign(Paint.Align.LEFT);
        // Draws 10 pixels from the left with the baseline 45 pixels down; anything past 480 pixels
        // is clipped at the bitmap edge.
        mCanvas.drawText(time1, 10, 45, mPaint);
        return mBitmap;


    }
}
