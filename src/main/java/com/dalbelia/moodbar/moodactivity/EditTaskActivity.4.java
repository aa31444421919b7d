package com.dalbelia.moodbar.moodactivity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.DatePicker;
import androidx.recyclerview.widget.RecyclerView;
import com.dalbelia.moodbar.activity.SwipeActivity;
import com.dalbelia.moodbar.dao.MoodDao;
import com.dalbelia.moodbar.model.RepeatDataRecord;
import com.dalbelia.moodbar.model.TodoDataRecord;
import com.dalbelia.moodbar.utils.ProjectApplication;
import com.dalbelia.moodbar.utils.SharedPreferencesUtil;
import java.util.ArrayList;
import java.util.List;

public class EditTaskActivity extends SwipeActivity implements DatePicker.OnDateChangedListener {
    public String selectedDate;
    public boolean changed = false;
    public float windowAlpha = 1.0f;
    public boolean isDismissing = false;
    public RecyclerView recyclerView;
    public List datekeys = new ArrayList();
    public List firsts = new ArrayList();
    public List molds = new ArrayList();
    public MoodDao moodDao;
    public String noneLabel = "无";



    private void addOnSoftKeyBoardVisibleListener() {
        final View decorView = this.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            /**
             * Callback method to be invoked when the global layout state or the visibility of views
             * within the view tree changes
             */
            @Override
            public void onGlobalLayout() {
                final Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);
                // The keyboard counts as shown when the visible frame is below 80% of the window height
                double rate = (double) (r.bottom - r.top) / (double) decorView.getHeight();
                EditTaskActivity.setDismissing(EditTaskActivity.this, rate < 0.8);
            }
        });
    }

    /**
     * This and the other static helpers returning sp all hand back the same field. Callers outside
     * the class read it through any one of them.
     */
    public static SharedPreferencesUtil getSp(EditTaskActivity activity) {
        return activity.sp;
    }

    public static SharedPreferencesUtil spOf(EditTaskActivity activity) {
        return activity.sp;
    }

    /**
     * 生成大字体的bitmap
     * @param arg ，大字体
     *
     * @return 新的bitmap
     */
    private Bitmap createBitmapTextBIG(int color, String arg, Context context, String fontLabel) {
        // A value of "0" draws nothing, so the result is a blank transparent 600x300 bitmap rather
        // than the digit.
        if (arg.equals("0")) arg = "";
        int wid = 600;
        int hig = 300;
        // The size is fixed and does not depend on the text. With ARGB_8888 the bitmap starts
        // fully transparent, so only the glyphs are visible.
        Bitmap bmTag = Bitmap.createBitmap(wid, hig, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bmTag);
        Paint paint = new Paint();
        //设置画笔宽度
        paint.setStrokeWidth(3);
        // 设置画笔颜色
        paint.setColor(color);
        // 消除锯齿
        paint.setAntiAlias(true);
        // 填充样式
        paint.setStyle(Paint.Style.FILL);
        // 设置字体大小
        float time = 180;
        paint.setTextSize(time);
        // The typeface comes from a shared application-wide list. If that entry is null, the paint
        // keeps its default typeface.
        Typeface typeface = (Typeface) ProjectApplication.typefaces.get(30);
        paint.setTypeface(typeface);
        paint.setTextAlign(Paint.Align.LEFT);

        Rect bounds = new Rect();
        // The bounds are measured with the same size and typeface used for drawing, so the
        // centring below matches what is actually drawn.
        paint.getTextBounds(arg, 0, arg.length(), bounds);
        int textWidth = bounds.width();

        // Example: text 200 px wide gives baseX = (600 - 200) / 2 = 200. Text wider than 600 gives
        // a negative x and is clipped on both sides.
        int baseX = (int) (wid - textWidth) / 2;
        // drawText takes the baseline, so half the text height is added to centre the glyphs
        // vertically. Example: a height of 120 gives baseY = (300 + 120) / 2 = 210.
        int baseY = (int) (hig + bounds.height()) / 2;
        canvas.drawBitmap(bmTag, 0, 0, null);
        canvas.drawText(arg, baseX, baseY, paint);

        return bmTag;
    }

    public static SharedPreferencesUtil getPreferenceUtil(EditTaskActivity activity) {
        return activity.sp;
    }

    public static SharedPreferencesUtil preferenceUtilOf(EditTaskActivity activity) {
        return activity.sp;
    }

    public static SharedPreferencesUtil getPrefsUtil(EditTaskActivity activity) {
        return activity.sp;
    }

    public static SharedPreferencesUtil prefsUtilOf(EditTaskActivity activity) {
        return activity.sp;
    }

    private static TodoDataRecord getDataRecord(RepeatDataRecord dataRecord) {
        TodoDataRecord dataRecord1 = new TodoDataRecord();
        dataRecord1.setId(dataRecord.getId());
        dataRecord1.setModifytime(dataRecord.getModifytime());
        dataRecord1.setAddnewtime(dataRecord.getAddnewtime());
        dataRecord1.setImgInfoModels(dataRecord.getImgInfoModels());
        dataRecord1.setMonthandweek(dataRecord.getMonthandweek());
        dataRecord1.setMonthandyear(dataRecord.getMonthandweek());
        dataRecord1.setMooddescribe(dataRecord.getMooddescribe());
        dataRecord1.setMoodffheight(dataRecord.getMoodffheight());
        dataRecord1.setMoodid(dataRecord.getMoodid());
        dataRecord1.setMoodnowtime(dataRecord.getMoodnowtime());
        dataRecord1.setMoodreserve1(dataRecord.getMoodreserve1());
        dataRecord1.setMoodreserve2(dataRecord.getMoodreserve2());
        dataRecord1.setMoodreserve3(dataRecord.getMoodreserve3());
        dataRecord1.setMoodreserve4(dataRecord.getMoodreserve4());
        dataRecord1.setMoodreserve5(dataRecord.getMoodreserve5());
        dataRecord1.setDate(dataRecord.getDate());
        dataRecord1.setRepeatContent(dataRecord.getRepeatContent());
        dataRecord1.setTaskStatus(dataRecord.getTaskStatus());
        dataRecord1.setTaskMode(dataRecord.getTaskMode());
        dataRecord1.setCurrentRepeatPosition(dataRecord.getCurrentRepeatPosition());
        dataRecord1.setAddTaskTime(dataRecord.getAddTaskTime());
        dataRecord1.setRepeatDate(dataRecord.getRepeatDate());
        dataRecord1.setRe1(dataRecord.getRe1());
        dataRecord1.setRe2(dataRecord.getRe2());
        dataRecord1.setRe3(dataRecord.getRe3());
        dataRecord1.setRe4(dataRecord.getRe4());
        dataRecord1.setRe5(dataRecord.getRe5());
        dataRecord1.setSubTag(dataRecord.getSubTag());
        return dataRecord1;
    }

    public static SharedPreferencesUtil getSpUtil(EditTaskActivity activity) {
        return activity.sp;
    }

    /**
     * Returns the field as it is, which is null until recyclerView has been assigned.
     */
    public static RecyclerView getRecyclerView(EditTaskActivity activity) {
        return activity.recyclerView;
    }

    public static SharedPreferencesUtil spUtilOf(EditTaskActivity activity) {
        return activity.sp;
    }

}
