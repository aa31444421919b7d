/*
 * Previews and saves a large home-screen weekly to-do widget in one of seven styles (0–6).
 * onCreate reads the style from the intent, parses seven stored JSON day lists into adapters,
 * fills the shared font list and a local background list, and hands both to a two-page ViewPager2
 * (fonts on page 0, backgrounds on page 1). The preview is built by applyWidgetStyle, which runs
 * first through a pool task posted back to the UI thread and later whenever a sticky
 * WidgetNoticeEvent arrives. Saving first asks for auto-start consent. It then either updates the
 * record named in the stored flag JSON or appends a new numbered record to the stored widget list,
 * and finishes the activity.
 */
package com.dalbelia.moodbar.moodactivity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSON;
import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.activity.BaseActivity;
import com.dalbelia.moodbar.activity.MainActivity;
import com.dalbelia.moodbar.adapter.MyListLargeFragmentAdapter;
import com.dalbelia.moodbar.model.DayNightInfoModel;
import com.dalbelia.moodbar.model.DayNightInfoModelFonts;
import com.dalbelia.moodbar.model.TodoDataRecord;
import com.dalbelia.moodbar.model.WidgetAdEvent;
import com.dalbelia.moodbar.model.WidgetModel;
import com.dalbelia.moodbar.model.WidgetNoticeEvent;
import com.dalbelia.moodbar.test.HorizontalVpAdapter;
import com.dalbelia.moodbar.test.MyLargeRemoteAppWidget;
import com.dalbelia.moodbar.utils.AutoStartPermissionManager;
import com.dalbelia.moodbar.utils.ProjectApplication;
import com.dalbelia.moodbar.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WidgetLargeDetialActivityNEWUP extends BaseActivity {
    /**
     * Filled in onCreate with eight DayNightInfoModel entries whose ids are the strings "1" to
     * "8", in that order, and passed to HorizontalVpAdapter; the add order fixes each entry's page
     * position.
     */
    public List backgroundModels = new ArrayList<>();
    public Intent intent;
    /**
     * Millisecond timestamp reset in onCreate, in loadWidgetJson's caller and in style 2. It is
     * read only to log elapsed times, so resetting it affects nothing but log output.
     */
    public long startTime = 0;
    /**
     * Style index taken from the intent extra (default 0) and copied into the stored back mode id.
     * saveWidget uses it for the member check and to choose the widget's display name.
     */
    public int widgetMode = 0;
    /**
     * Read from the intent, but only written to a log line inside RunnableTask; the preview
     * background comes from preferences instead.
     */
    public int widgetBackground = 0;
    public SharedPreferencesUtil prefs;//存储数据
    /**
     * Holds the stored large-widget flag as a string. A length over 5 means an existing widget is
     * being edited, and that decides both the startup path and the save path.
     */
    public String widgetJson;
    public ImageView previewImage;
    /**
     * imageContainer holds the preview image and gets a per-style height and top margin. The two
     * list containers get per-style left margins; negative values pull them left past their normal
     * position.
     */
    public LinearLayout imageContainer, listContainer, listContainer2;
    public TextView backgroundTab, fontsTab;
    /**
     * Eight list slots for seven day adapters. Styles 3–5 fill list8 through listF and the other
     * styles fill listA through listG, so one ListView keeps whatever adapter it last had.
     */
    public ListView list8, listA, listB, listC, listD, listE, listF, listG;
    /**
     * These seven lists are replaced in onCreate by the parsed day lists; the empty lists created
     * here are only cleared and then dropped.
     */
    public List todoRecords1 = new ArrayList<>();
    public List todoRecords2 = new ArrayList<>();
    public List todoRecords3 = new ArrayList<>();
    public List todoRecords4 = new ArrayList<>();
    public List todoRecords5 = new ArrayList<>();
    public List todoRecords6 = new ArrayList<>();
    public List todoRecords7 = new ArrayList<>();
    /**
     * Four worker threads run RunnableTask. threadPool is the same executor cast so onDestroy can
     * call shutdownNow; the cast works because the fixed-pool factory returns a
     * ThreadPoolExecutor.
     */
    public ExecutorService executorService = Executors.newFixedThreadPool(4);
    public ThreadPoolExecutor threadPool = (ThreadPoolExecutor) executorService;
    //预加载adapter
    public MyListLargeFragmentAdapter adapterOne, adapterTwo, adapterThree
            , adapterFour, adapterFive, adapterSix, adapterSeven;

    /**
     * Receives on the main thread, including a sticky event posted before registration, since
     * register at the end of onCreate delivers it. "widgetLargeFONTS" rebinds the seven adapters
     * using the stored back mode id, and "widgetLargeBACKGROUNDS" redraws the whole style from
     * stored values. Any other message, or a mode outside 0–6, changes nothing.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getWidgetNoticeImg(WidgetNoticeEvent message) {
        // Calling setAdapter again makes each ListView drop its current rows and query the adapter
        // afresh, which shows any font change held by the adapters.
        if (message.getExchangeEventMsg().equals("widgetLargeFONTS")) {
            switch (prefs.getBackModeId()) {
                case 5:
                case 4:
                case 3:
                    // Monday's list is list8, as in applyWidgetStyle.
                    list8.setAdapter(adapterOne);
                    listA.setAdapter(adapterTwo);
                    listB.setAdapter(adapterThree);
                    listC.setAdapter(adapterFour);
                    listD.setAdapter(adapterFive);
                    listE.setAdapter(adapterSix);
                    listF.setAdapter(adapterSeven);
                    break;
                case 0:
                case 1:
                case 2:
                case 6:
                    listA.setAdapter(adapterOne);
                    listB.setAdapter(adapterTwo);
                    listC.setAdapter(adapterThree);
                    listD.setAdapter(adapterFour);
                    listE.setAdapter(adapterFive);
                    listF.setAdapter(adapterSix);
                    listG.setAdapter(adapterSeven);
                    break;
            }
        }
        // A separate if rather than else-if, so a message could in principle match both checks in
        // turn.
        if (message.getExchangeEventMsg().equals("widgetLargeBACKGROUNDS")) {
            applyWidgetStyle(String.valueOf(prefs.getBackgroundIdLarge()), prefs.getBackModeId());
        }

    }

    //合并2个bitmap
    public Bitmap mergeBitmaps(Bitmap backgroundBitmap, Bitmap frontBitmap) {
        // Produces a bitmap with the background's size and config. The front bitmap is stretched
        // to exactly that size, ignoring its aspect ratio, and drawn on top, so its transparent
        // pixels let the background show through. Example: an 800×600 background and a 400×400
        // sticker give an 800×600 result with the sticker stretched to 800×600.
        Log.i("bitmap1bitmap1背景绿", backgroundBitmap.getHeight() + "  " + backgroundBitmap.getWidth());
        Log.i("bitmap1bitmap2", frontBitmap.getHeight() + "  " + frontBitmap.getWidth());
        // 创建一个与背景所需大小相同的空bitmap
        Bitmap bmOverlay = Bitmap.createBitmap(backgroundBitmap.getWidth(), backgroundBitmap.getHeight(), backgroundBitmap.getConfig());
        // The canvas draws straight into bmOverlay, so everything drawn below ends up in the
        // returned bitmap.
        Canvas canvas = new Canvas(bmOverlay);

        // 绘制背景图片
        canvas.drawBitmap(backgroundBitmap, 0, 0, null);

        // 计算放大后的前面图片大小
        Bitmap scaledFrontBitmap = Bitmap.createScaledBitmap(frontBitmap, backgroundBitmap.getWidth(), backgroundBitmap.getHeight(), true);

        // 绘制放大后的前面图片
        canvas.drawBitmap(scaledFrontBitmap, null, new Rect(0, 0, backgroundBitmap.getWidth(), backgroundBitmap.getHeight()), null);
        // The byte count logged is the background's, not the merged result's, though both have the
        // same size and config.
        Log.i("bitmap1bitmap1大小", backgroundBitmap.getByteCount() + "");

        return bmOverlay;
    }

    /**
     * Converts dp to pixels, rounding to the nearest pixel by adding 0.5 before the int cast
     * truncates. Example at density 2.75: 305 dp → 838.75 + 0.5 → 839 px. For negatives the cast
     * truncates toward zero: −13 dp → −35.75 + 0.5 = −35.25 → −35. The scale is read from this
     * activity's own resources.
     */
    public int dpToPx(Context context, float dp) {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }


    //slecet Style 时触发
    public final void applyWidgetStyle(String styleCode, int styleIndex) {
        // Draws the preview and lays out the lists for one style. styleCode is a background index
        // passed through Integer.parseInt, which throws NumberFormatException on non-numeric text.
        // styleIndex 0–6 picks the list slots, the sticker index, the overlay combiner with its
        // model list, and the container sizes; any other index skips every branch. It must run on
        // the UI thread because it touches views.
        Log.i("速度测试555", (System.currentTimeMillis() - startTime) + "");

        // Binds adapterOne (Monday) through adapterSeven to the style's seven list slots, matching
        // the rebinding done in getWidgetNoticeImg.
        switch (styleIndex) {
            case 5:
            case 4:
            case 3:
                list8.setAdapter(adapterOne);
                listA.setAdapter(adapterTwo);
                listB.setAdapter(adapterThree);
                listC.setAdapter(adapterFour);
                listD.setAdapter(adapterFive);
                listE.setAdapter(adapterSix);
                listF.setAdapter(adapterSeven);
                break;
            case 0:
            case 1:
            case 2:
            case 6:
                listA.setAdapter(adapterOne);
                listB.setAdapter(adapterTwo);
                listC.setAdapter(adapterThree);
                listD.setAdapter(adapterFour);
                listE.setAdapter(adapterFive);
                listF.setAdapter(adapterSix);
                listG.setAdapter(adapterSeven);
                break;
        }


        // Style 0 merges the chosen background with sticker 0 and rounds it with a 60 px corner
        // radius and a 3 px gray border. It then passes the result to combineBitmapsSticker with
        // the dark-blue model list and the fixed arguments 250 and 50, and sizes the container to
        // 305 dp with a 40 dp top margin.
        if (styleIndex == 0) {
            Bitmap bitmapone = ProjectApplication.widgetBackgroundBitmaps.get(Integer.parseInt(styleCode));
            Bitmap bitmaptwo = ProjectApplication.stickerBitmaps.get(0);
            //进行贴图操作
            Bitmap resultBitmap = mergeBitmaps(bitmapone, bitmaptwo);
            int borderColor1 = getResources().getColor(R.color.bg_gray);
            // Passing the result's own width and height makes the shader scale 1:1, so this call
            // only clips the corners and adds the border without resizing.
            Bitmap roundedBackground1 = roundCornerBitmap(resultBitmap, resultBitmap.getWidth(), resultBitmap.getHeight(), 60, 3, borderColor1);
            Log.i("速度测试3", String.valueOf(System.currentTimeMillis() - startTime));
            Bitmap combinedBitmap = MyLargeRemoteAppWidget.combineBitmapsSticker(ProjectApplication.bitmapModelsDarkBlue, roundedBackground1, 250, 50);
            previewImage.setImageBitmap(combinedBitmap);
            // The cast requires the container's parent layout to supply MarginLayoutParams.
            // setLayoutParams must be called again after editing the params so the change triggers
            // a relayout.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) imageContainer.getLayoutParams();
            params.height = dpToPx(this, 305); // 将dp值转换为像素值
            params.topMargin = dpToPx(this, 40); // 将dp值转换为像素值
            imageContainer.setLayoutParams(params);
            ViewGroup.MarginLayoutParams params1 = (ViewGroup.MarginLayoutParams) listContainer.getLayoutParams();
            params1.leftMargin = dpToPx(this, 0); // 将dp值转换为像素值
            listContainer.setLayoutParams(params1);
            ViewGroup.MarginLayoutParams params12 = (ViewGroup.MarginLayoutParams) listContainer2.getLayoutParams();
            params12.leftMargin = dpToPx(this, 0); // 将dp值转换为像素值
            listContainer2.setLayoutParams(params12);
        }
        // Style 1 uses sticker 1 with the fruit combiner, a 265 dp container with a 70 dp top
        // margin, and list offsets of +5 dp and −13 dp.
        if (styleIndex == 1) {
            Bitmap bitmapone = ProjectApplication.widgetBackgroundBitmaps.get(Integer.parseInt(styleCode));
            Bitmap bitmaptwo = ProjectApplication.stickerBitmaps.get(1);
            //进行贴图操作
            Bitmap resultBitmap = mergeBitmaps(bitmapone, bitmaptwo);
            int borderColor1 = getResources().getColor(R.color.bg_gray);
            Bitmap roundedBackground1 = roundCornerBitmap(resultBitmap, resultBitmap.getWidth(), resultBitmap.getHeight(), 60, 3, borderColor1);
            Bitmap combinedBitmap = MyLargeRemoteAppWidget.combineBitmapsFruit(ProjectApplication.bitmapModelsBlackText, roundedBackground1, 250, 50);
            previewImage.setImageBitmap(combinedBitmap);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) imageContainer.getLayoutParams();
            params.height = dpToPx(this, 265); // 将dp值转换为像素值
            params.topMargin = dpToPx(this, 70); // 将dp值转换为像素值
            imageContainer.setLayoutParams(params);
            ViewGroup.MarginLayoutParams params1 = (ViewGroup.MarginLayoutParams) listContainer.getLayoutParams();
            params1.leftMargin = dpToPx(this, 5); // 将dp值转换为像素值
            listContainer.setLayoutParams(params1);
            ViewGroup.MarginLayoutParams params12 = (ViewGroup.MarginLayoutParams) listContainer2.getLayoutParams();
            params12.leftMargin = dpToPx(this, -13); // 将dp值转换为像素值
            listContainer2.setLayoutParams(params12);
        }
        // Style 2 resets startTime before drawing, so its timing log counts only this call. Styles
        // 2 and 6 leave the list container margins alone, so those margins keep whatever the
        // previously applied style set.
        if (styleIndex == 2) {
            startTime = System.currentTimeMillis();
            Log.i("速度测试3", String.valueOf(System.currentTimeMillis() - startTime));
            Bitmap bitmapone = ProjectApplication.widgetBackgroundBitmaps.get(Integer.parseInt(styleCode));
            Bitmap bitmaptwo = ProjectApplication.stickerBitmaps.get(2);
            //进行贴图操作
            Bitmap resultBitmap = mergeBitmaps(bitmapone, bitmaptwo);
            int borderColor1 = getResources().getColor(R.color.bg_gray);
            Bitmap roundedBackground1 = roundCornerBitmap(resultBitmap, resultBitmap.getWidth(), resultBitmap.getHeight(), 60, 3, borderColor1);
            Bitmap combinedBitmap = MyLargeRemoteAppWidget.combineBitmapsApple(ProjectApplication.bitmapModelsAppleGreen, roundedBackground1, 250, 50);
            previewImage.setImageBitmap(combinedBitmap);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) imageContainer.getLayoutParams();
            params.height = dpToPx(this, 290); // 将dp值转换为像素值
            params.topMargin = dpToPx(this, 52); // 将dp值转换为像素值
            imageContainer.setLayoutParams(params);
        }
        // Style 3 uses sticker 3 with the hand combiner, a 305 dp container with a 45 dp top
        // margin, and −5 dp offsets on both list containers.
        if (styleIndex == 3) {
            Bitmap bitmapone = ProjectApplication.widgetBackgroundBitmaps.get(Integer.parseInt(styleCode));
            Bitmap bitmaptwo = ProjectApplication.stickerBitmaps.get(3);
            //进行贴图操作
            Bitmap resultBitmap = mergeBitmaps(bitmapone, bitmaptwo);
            int borderColor1 = getResources().getColor(R.color.bg_gray);
            Bitmap roundedBackground1 = roundCornerBitmap(resultBitmap, resultBitmap.getWidth(), resultBitmap.getHeight(), 60, 3, borderColor1);
            Bitmap combinedBitmap = MyLargeRemoteAppWidget.combineBitmapsHand(ProjectApplication.bitmapModelsBgBlack, roundedBackground1, 250, 50);
            previewImage.setImageBitmap(combinedBitmap);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) imageContainer.getLayoutParams();
            params.height = dpToPx(this, 305); // 将dp值转换为像素值
            params.topMargin = dpToPx(this, 45); // 将dp值转换为像素值
            imageContainer.setLayoutParams(params);
            ViewGroup.MarginLayoutParams params1 = (ViewGroup.MarginLayoutParams) listContainer.getLayoutParams();
            params1.leftMargin = dpToPx(this, -5); // 将dp值转换为像素值
            listContainer.setLayoutParams(params1);
            ViewGroup.MarginLayoutParams params12 = (ViewGroup.MarginLayoutParams) listContainer2.getLayoutParams();
            params12.leftMargin = dpToPx(this, -5); // 将dp值转换为像素值
            listContainer2.setLayoutParams(params12);
        }
        // Style 4 uses sticker 4 with the juice combiner, a 248 dp container with an 85 dp top
        // margin, and −5 dp offsets on both list containers.
        if (styleIndex == 4) {
            Bitmap bitmapone = ProjectApplication.widgetBackgroundBitmaps.get(Integer.parseInt(styleCode));
            Bitmap bitmaptwo = ProjectApplication.stickerBitmaps.get(4);
            //进行贴图操作
            Bitmap resultBitmap = mergeBitmaps(bitmapone, bitmaptwo);
            int borderColor1 = getResources().getColor(R.color.bg_gray);
            Bitmap roundedBackground1 = roundCornerBitmap(resultBitmap, resultBitmap.getWidth(), resultBitmap.getHeight(), 60, 3, borderColor1);
            Bitmap combinedBitmap = MyLargeRemoteAppWidget.combineBitmapsJuice(ProjectApplication.bitmapModelsYellow, roundedBackground1, 250, 50);
            previewImage.setImageBitmap(combinedBitmap);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) imageContainer.getLayoutParams();
            params.height = dpToPx(this, 248); // 将dp值转换为像素值
            params.topMargin = dpToPx(this, 85); // 将dp值转换为像素值
            imageContainer.setLayoutParams(params);
            ViewGroup.MarginLayoutParams params1 = (ViewGroup.MarginLayoutParams) listContainer.getLayoutParams();
            params1.leftMargin = dpToPx(this, -5); // 将dp值转换为像素值
            listContainer.setLayoutParams(params1);
            ViewGroup.MarginLayoutParams params12 = (ViewGroup.MarginLayoutParams) listContainer2.getLayoutParams();
            params12.leftMargin = dpToPx(this, -5); // 将dp值转换为像素值
            listContainer2.setLayoutParams(params12);
        }
        // Style 5 uses sticker 5 with the spring combiner, a 255 dp container with an 80 dp top
        // margin, and list offsets of +10 dp and −5 dp.
        if (styleIndex == 5) {
            Bitmap bitmapone = ProjectApplication.widgetBackgroundBitmaps.get(Integer.parseInt(styleCode));
            Bitmap bitmaptwo = ProjectApplication.stickerBitmaps.get(5);
            //进行贴图操作
            Bitmap resultBitmap = mergeBitmaps(bitmapone, bitmaptwo);
            int borderColor1 = getResources().getColor(R.color.bg_gray);
            Bitmap roundedBackground1 = roundCornerBitmap(resultBitmap, resultBitmap.getWidth(), resultBitmap.getHeight(), 60, 3, borderColor1);
            Bitmap combinedBitmap = MyLargeRemoteAppWidget.combineBitmapsSpring(ProjectApplication.bitmapModelsDarkYellow, roundedBackground1, 250, 50);
            previewImage.setImageBitmap(combinedBitmap);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) imageContainer.getLayoutParams();
            params.height = dpToPx(this, 255); // 将dp值转换为像素值
            params.topMargin = dpToPx(this, 80); // 将dp值转换为像素值
            imageContainer.setLayoutParams(params);
            ViewGroup.MarginLayoutParams params1 = (ViewGroup.MarginLayoutParams) listContainer.getLayoutParams();
            params1.leftMargin = dpToPx(this, 10); // 将dp值转换为像素值
            listContainer.setLayoutParams(params1);
            ViewGroup.MarginLayoutParams params12 = (ViewGroup.MarginLayoutParams) listContainer2.getLayoutParams();
            params12.leftMargin = dpToPx(this, -5); // 将dp值转换为像素值
            listContainer2.setLayoutParams(params12);
        }
        // Style 6 uses sticker 6 with the smile combiner and the tallest container, 320 dp, with a
        // 40 dp top margin.
        if (styleIndex == 6) {
            Bitmap bitmapone = ProjectApplication.widgetBackgroundBitmaps.get(Integer.parseInt(styleCode));
            Bitmap bitmaptwo = ProjectApplication.stickerBitmaps.get(6);
            //进行贴图操作
            Bitmap resultBitmap = mergeBitmaps(bitmapone, bitmaptwo);
            int borderColor1 = getResources().getColor(R.color.bg_gray);
            Bitmap roundedBackground1 = roundCornerBitmap(resultBitmap, resultBitmap.getWidth(), resultBitmap.getHeight(), 60, 3, borderColor1);
            Bitmap combinedBitmap = MyLargeRemoteAppWidget.combineBitmapsSmile(ProjectApplication.bitmapModelsSmile, roundedBackground1, 250, 50);
            previewImage.setImageBitmap(combinedBitmap);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) imageContainer.getLayoutParams();
            params.height = dpToPx(this, 320); // 将dp值转换为像素值
            params.topMargin = dpToPx(this, 40); // 将dp值转换为像素值
            imageContainer.setLayoutParams(params);
        }

        Log.i("速度测试4", (System.currentTimeMillis() - startTime) + "");
    }

    /**
     * Returns null for a null bitmap. Otherwise it paints the source, scaled to width×height
     * through a shader matrix, into a new ARGB_8888 rounded rectangle inset by borderWidth on
     * every side, and strokes a border along the same outline when borderWidth is positive.
     * Example: 800×600 with a border of 3 gives the rect (3, 3, 797, 597).
     */
    public Bitmap roundCornerBitmap(Bitmap bitmap, int width, int height, int cornerRadius, int borderWidth, int borderColor) {
        if (bitmap == null) {
            return null;
        }

        int originalWidth = bitmap.getWidth();
        int originalHeight = bitmap.getHeight();

        Matrix matrix = new Matrix();
        // Scale factors map the source onto the requested size; for 400×300 into 800×600 both
        // factors are 2.0. Multiplying by 1.0f forces float division so ratios such as 1/2 do not
        // become 0.
        matrix.setScale(width * 1.0f / originalWidth, height * 1.0f / originalHeight);

        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLAMP repeats the edge pixels if the drawn shape reaches beyond the scaled bitmap.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);

        // The inset leaves room for the border stroke on each side; with borderWidth 0 the image
        // fills the whole output.
        RectF rect = new RectF(borderWidth, borderWidth, width - borderWidth, height - borderWidth);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);

        // 绘制边框
        if (borderWidth > 0) {
            // A stroke is centered on its path, so a width of 3 spans 1.5 px on each side of the
            // rect edge, from 1.5 to 4.5 px in from the output's edge.
            Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            borderPaint.setColor(borderColor);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(borderWidth);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, borderPaint);
        }

        return output;
    }


    /**
     * Order matters here: the layout and prefs come first, the day lists are parsed before
     * createAdapters, the views are found before any style is applied, both model lists are filled
     * before the ViewPager2 adapter is built, and EventBus registration comes last so that sticky
     * events find everything ready.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_large_widget_detial);
        prefs = SharedPreferencesUtil.getInstance(this);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            // A fully transparent color makes both action bar areas show the content behind them.
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
            actionBar.setSplitBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        }
        setTitle("TODO");
        intent = getIntent();
        // The intent's style is written to the stored back mode id at once, so later event redraws
        // use it unless loadWidgetJson overwrites it with the edited widget's mode.
        widgetMode = intent.getIntExtra("widgetLargeMode", 0);
        widgetBackground = intent.getIntExtra("widgetLargeBackground", 0);
        prefs.setBackModeId(widgetMode);
        startTime = System.currentTimeMillis();
        this.todoRecords1.clear();
        this.todoRecords1 = JSON.parseArray(prefs.getMListLarge0()).toJavaList(TodoDataRecord.class);
        this.todoRecords2.clear();
        this.todoRecords2 = JSON.parseArray(prefs.getMListLarge1()).toJavaList(TodoDataRecord.class);
        this.todoRecords3.clear();
        this.todoRecords3 = JSON.parseArray(prefs.getMListLarge2()).toJavaList(TodoDataRecord.class);
        this.todoRecords4.clear();
        this.todoRecords4 = JSON.parseArray(prefs.getMListLarge3()).toJavaList(TodoDataRecord.class);
        this.todoRecords5.clear();
        this.todoRecords5 = JSON.parseArray(prefs.getMListLarge4()).toJavaList(TodoDataRecord.class);
        this.todoRecords6.clear();
        this.todoRecords6 = JSON.parseArray(prefs.getMListLarge5()).toJavaList(TodoDataRecord.class);
        this.todoRecords7.clear();
        this.todoRecords7 = JSON.parseArray(prefs.getMListLarge6()).toJavaList(TodoDataRecord.class);


        // dnInfos is a static list shared with MainActivity and is filled only when empty, so a
        // list filled elsewhere is reused as is. The 29 entries, at indices 0–28, pair a label
        // string with an asset font path. From index 16 on, the path is built from the label text
        // itself, with .otf at 26 and 28 and .ttf elsewhere. Note that index 0 uses fonts_style6
        // and index 1 uses fonts_style0. These indices are what saveFontStyle stores.
        if (MainActivity.dnInfos.isEmpty()) {
            Thread getBackgroundThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    Log.i("DayNightInfoModelFonts", "DayNightInfoModelFonts"
                    );
                    MainActivity.dnInfos.clear();
                    DayNightInfoModelFonts dnInfoBC = new DayNightInfoModelFonts(getString(R.string.fonts_style6), R.drawable.correct_green
                            , "fonts/YSHaoShenTi-2.ttf");
                    MainActivity.dnInfos.add(0, dnInfoBC);

                    DayNightInfoModelFonts dnInfoBC1 = new DayNightInfoModelFonts(getString(R.string.fonts_style0), R.drawable.correct_green
                            , "fonts/851ShouShu-2.ttf");
                    MainActivity.dnInfos.add(1, dnInfoBC1);

                    DayNightInfoModelFonts dnInfoBC2 = new DayNightInfoModelFonts(getString(R.string.fonts_style1), R.drawable.correct_green
                            , "fonts/CeesHand-vKoA.ttf");
                    MainActivity.dnInfos.add(2, dnInfoBC2);

                    DayNightInfoModelFonts dnInfoBC3 = new DayNightInfoModelFonts(getString(R.string.fonts_style2), R.drawable.correct_green
                            , "fonts/QianTuBiFengShouXieTi-2.ttf");
                    MainActivity.dnInfos.add(3, dnInfoBC3);
                    DayNightInfoModelFonts dnInfoBC4 = new DayNightInfoModelFonts(getString(R.string.fonts_style3), R.drawable.correct_green
                            , "fonts/SetoFont-1.ttf");
                    MainActivity.dnInfos.add(4, dnInfoBC4);
                    DayNightInfoModelFonts dnInfoBC6 = new DayNightInfoModelFonts(getString(R.string.fonts_style4), R.drawable.correct_green
                            , "fonts/THE_Oegyeinseolmyeongseo.ttf");
                    MainActivity.dnInfos.add(5, dnInfoBC6);
                    DayNightInfoModelFonts dnInfoBC7 = new DayNightInfoModelFonts(getString(R.string.fonts_style5), R.drawable.correct_green
                            , "fonts/WenCangShuFang-2.ttf");
                    MainActivity.dnInfos.add(6, dnInfoBC7);
                    DayNightInfoModelFonts dnInfoBG = new DayNightInfoModelFonts(getString(R.string.fonts_style7), R.drawable.correct_green
                            , "fonts/Yozai-Medium.ttf");
                    MainActivity.dnInfos.add(7, dnInfoBG);
                    DayNightInfoModelFonts dnInfoBF = new DayNightInfoModelFonts(getString(R.string.fonts_style8), R.drawable.correct_green
                            , "fonts/2157-font.otf");
                    MainActivity.dnInfos.add(8, dnInfoBF);
                    DayNightInfoModelFonts dnInfoBE = new DayNightInfoModelFonts(getString(R.string.fonts_style9), R.drawable.correct_green
                            , "fonts/FeixxFont.ttf");
                    MainActivity.dnInfos.add(9, dnInfoBE);
                    DayNightInfoModelFonts dnInfoBD = new DayNightInfoModelFonts(getString(R.string.fonts_style10), R.drawable.correct_green
                            , "fonts/AmaticSC-Bold.ttf");
                    MainActivity.dnInfos.add(10, dnInfoBD);
                    DayNightInfoModelFonts dnInfoBB = new DayNightInfoModelFonts(getString(R.string.fonts_style11), R.drawable.correct_green
                            , "fonts/DancingScript-VariableFont_wght.ttf");
                    MainActivity.dnInfos.add(11, dnInfoBB);
                    DayNightInfoModelFonts dnInfoBA = new DayNightInfoModelFonts(getString(R.string.fonts_style12), R.drawable.correct_green
                            , "fonts/Mali-Medium.ttf");
                    MainActivity.dnInfos.add(12, dnInfoBA);
                    DayNightInfoModelFonts dnInfoB9 = new DayNightInfoModelFonts(getString(R.string.fonts_style13), R.drawable.correct_green
                            , "fonts/Pacifico-Regular.ttf");
                    MainActivity.dnInfos.add(13, dnInfoB9);
                    DayNightInfoModelFonts dnInfoB8 = new DayNightInfoModelFonts(getString(R.string.fonts_style14), R.drawable.correct_green
                            , "fonts/PatrickHand-Regular.ttf");
                    MainActivity.dnInfos.add(14, dnInfoB8);
                    DayNightInfoModelFonts dnInfoB7 = new DayNightInfoModelFonts(getString(R.string.fonts_style15), R.drawable.correct_green
                            , "fonts/SVN-Sofia.ttf");
                    MainActivity.dnInfos.add(15, dnInfoB7);
                    DayNightInfoModelFonts dnInfoB6 = new DayNightInfoModelFonts(getString(R.string.fonts_style16), R.drawable.correct_green
                            , "fonts/" + getString(R.string.fonts_style16) + ".ttf");
                    MainActivity.dnInfos.add(16, dnInfoB6);
                    DayNightInfoModelFonts dnInfoB5 = new DayNightInfoModelFonts(getString(R.string.fonts_style17), R.drawable.correct_green
                            , "fonts/" + getString(R.string.fonts_style17) + ".ttf");
                    MainActivity.dnInfos.add(17, dnInfoB5);
                    DayNightInfoModelFonts dnInfoB4 = new DayNightInfoModelFonts(getString(R.string.fonts_style18), R.drawable.correct_green
                            , "fonts/" + getString(R.string.fonts_style18) + ".ttf");
                    MainActivity.dnInfos.add(18, dnInfoB4);
                    DayNightInfoModelFonts dnInfoB3 = new DayNightInfoModelFonts(getString(R.string.fonts_style19), R.drawable.correct_green
                            , "fonts/" + getString(R.string.fonts_style19) + ".ttf");
                    MainActivity.dnInfos.add(19, dnInfoB3);
                    DayNightInfoModelFonts dnInfoB2 = new DayNightInfoModelFonts(getString(R.string.fonts_style20), R.drawable.correct_green
                            , "fonts/" + getString(R.string.fonts_style20) + ".ttf");
                    MainActivity.dnInfos.add(20, dnInfoB2);
                    DayNightInfoModelFonts dnInfoB1 = new DayNightInfoModelFonts(getString(R.string.fonts_style21), R.drawable.correct_green
                            , "fonts/" + getString(R.string.fonts_style21) + ".ttf");
                    MainActivity.dnInfos.add(21, dnInfoB1);
                    DayNightInfoModelFonts dnInfoB0 = new DayNightInfoModelFonts(getString(R.string.fonts_style22), R.drawable.correct_green
                            , "fonts/" + getString(R.string.fonts_style22) + ".ttf");
                    MainActivity.dnInfos.add(22, dnInfoB0);
                    DayNightInfoModelFonts dnInfoA9 = new DayNightInfoModelFonts(getString(R.string.fonts_style23), R.drawable.correct_green
                            , "fonts/" + getString(R.string.fonts_style23) + ".ttf");
                    MainActivity.dnInfos.add(23, dnInfoA9);
                    DayNightInfoModelFonts dnInfoA8 = new DayNightInfoModelFonts(getString(R.string.fonts_style24), R.drawable.correct_green
                            , "fonts/" + getString(R.string.fonts_style24) + ".ttf");
                    MainActivity.dnInfos.add(24, dnInfoA8);
                    DayNightInfoModelFonts dnInfoA7 = new DayNightInfoModelFonts(getString(R.string.fonts_style25), R.drawable.correct_green
                            , "fonts/" + getString(R.string.fonts_style25) + ".ttf");
                    MainActivity.dnInfos.add(25, dnInfoA7);
                    DayNightInfoModelFonts dnInfoA6 = new DayNightInfoModelFonts(getString(R.string.fonts_style26), R.drawable.correct_green
                            , "fonts/" + getString(R.string.fonts_style26) + ".otf");
                    MainActivity.dnInfos.add(26, dnInfoA6);
                    DayNightInfoModelFonts dnInfoA5 = new DayNightInfoModelFonts(getString(R.string.fonts_style27), R.drawable.correct_green
                            , "fonts/" + getString(R.string.fonts_style27) + ".ttf");
                    MainActivity.dnInfos.add(27, dnInfoA5);
                    DayNightInfoModelFonts dnInfoA4 = new DayNightInfoModelFonts(getString(R.string.fonts_style28), R.drawable.correct_green
                            , "fonts/" + getString(R.string.fonts_style28) + ".otf");
                    MainActivity.dnInfos.add(28, dnInfoA4);
                }
            });
            // Calling run() directly executes the body on the current thread before returning; no
            // new thread starts, so dnInfos is complete before the ViewPager2 adapter reads it.
            getBackgroundThread.run();
        }

        // These lookups depend on setContentView above; before that, findViewById would return
        // null.
        list8 = (ListView) findViewById(R.id.widget_large_list_8);
        listA = (ListView) findViewById(R.id.widget_large_list_a);
        listB = (ListView) findViewById(R.id.widget_large_list_b);
        listC = (ListView) findViewById(R.id.widget_large_list_c);
        listD = (ListView) findViewById(R.id.widget_large_list_d);
        listE = (ListView) findViewById(R.id.widget_large_list_e);
        listF = (ListView) findViewById(R.id.widget_large_list_f);
        listG = (ListView) findViewById(R.id.widget_large_list_g);
        imageContainer = findViewById(R.id.widget_large_img_rl);
        previewImage = findViewById(R.id.listview_large_rl_IMG);
        listContainer = findViewById(R.id.listview_large_ll);
        listContainer2 = findViewById(R.id.listview_large_ll2);
        //预加载adapter
        Thread getAdapterThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs in place, like the other run() calls here, so all seven adapters exist
                // before any style or sticky event binds them.
                Log.i("速度测试9", (System.currentTimeMillis() - startTime) + "");
                createAdapters();
                Log.i("速度测试11", (System.currentTimeMillis() - startTime) + "");

            }
        });
        // Synchronous run(): createAdapters finishes before the next statement executes.
        getAdapterThread.run();

        //预加载backgroundList
        Thread getBackgroundThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Ids are strings while the stored background id is an int, so code matching them
                // converts one form to the other.
                DayNightInfoModel dnInfoBC = new DayNightInfoModel("1"
                        , R.drawable.widget_bg_large);
                backgroundModels.add(dnInfoBC);
                DayNightInfoModel dnInfoBC1 = new DayNightInfoModel("2"
                        , R.drawable.widget_bg_dot_large);
                backgroundModels.add(dnInfoBC1);
                DayNightInfoModel dnInfoBC2 = new DayNightInfoModel("3", R.drawable.widget_bg_grid_blue_large);
                backgroundModels.add(dnInfoBC2);
                DayNightInfoModel dnInfoBC3 = new DayNightInfoModel("4", R.drawable.widget_bg_grid_large);
                backgroundModels.add(dnInfoBC3);
                DayNightInfoModel dnInfoBC4 = new DayNightInfoModel("5", R.drawable.widget_bg_paper_large);
                backgroundModels.add(dnInfoBC4);
                DayNightInfoModel dnInfoBC7 = new DayNightInfoModel("6", R.drawable.widget_bg_strawberry_large);
                backgroundModels.add(dnInfoBC7);
                DayNightInfoModel dnInfoBG = new DayNightInfoModel("7", R.drawable.widget_bg_sunflower_large);
                backgroundModels.add(dnInfoBG);
                DayNightInfoModel dnInfoBF = new DayNightInfoModel("8", R.drawable.widget_bg_white_large);
                backgroundModels.add(dnInfoBF);
            }
        });
        // Runs on the current thread, so backgroundModels holds all eight entries before the pager
        // adapter receives it.
        getBackgroundThread.run();

        ViewPager2 viewPager2 = findViewById(R.id.vp_h);
        // The pager adapter gets both lists plus the stored background id and font position, which
        // it can use to mark the current selection.
        viewPager2.setAdapter(new HorizontalVpAdapter(this,
                MainActivity.dnInfos, backgroundModels, prefs.getBackgroundIdLarge(), prefs.getFontsPositionLarge()));


        backgroundTab = findViewById(R.id.background_tv);
        fontsTab = findViewById(R.id.fonts_tv);
        // Each tab jumps to its page (fonts 0, backgrounds 1) and moves the yellow highlight to
        // itself; 0 as a resource id clears the other tab's background.
        fontsTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager2.setCurrentItem(0);

                backgroundTab.setBackgroundResource(0);
                fontsTab.setBackgroundResource(R.drawable.mood_title_yellow_bg);
            }
        });
        backgroundTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager2.setCurrentItem(1);

                backgroundTab.setBackgroundResource(R.drawable.mood_title_yellow_bg);
                fontsTab.setBackgroundResource(0);
            }
        });
        // Keeps the tab highlight in step when the user swipes instead of tapping. Positions other
        // than 0 and 1 leave the highlight unchanged.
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
        Log.i("速度测试2", String.valueOf(System.currentTimeMillis() - startTime));


        // Concatenating with "" turns a null flag into "null", which has length 4 and so takes the
        // default path; an empty array "[]" (length 2) does too.
        widgetJson = "" + prefs.getWidgetLargeFlag();
        if (widgetJson.length() > 5) {
            startTime = System.currentTimeMillis();
            // Edit path: the flag's first widget record supplies the background, mode and font to
            // preview.
            loadWidgetJson(widgetJson);
        } else {
            // New-widget path: preview from the stored background id and the back mode id set from
            // the intent above.
            loadDefaultBackground();
        }
        TextView saveMyWidgetBtn = findViewById(R.id.save_large_my_widget);
        saveMyWidgetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving always passes through the consent check, which either saves at once or
                // shows the dialog first.
                checkAutoStartPermission();
            }
        });
        // Registered once the lists and adapters are set, since a sticky event is delivered
        // during register.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * The dialog appears unless consent was both explained and agreed, so a user who declined sees
     * it again on every save.
     */
    private void checkAutoStartPermission() {
        AutoStartPermissionManager permissionManager = AutoStartPermissionManager.getInstance(this);

        // 检查是否已经说明过自启动权限
        if (!permissionManager.isAutoStartExplained() || !permissionManager.isAutoStartAgreed()) {
            showAutoStartPermissionDialog();


        } else {
            saveWidget();

        }
    }

    private void showAutoStartPermissionDialog() {
        AutoStartPermissionManager permissionManager = AutoStartPermissionManager.getInstance(this);

        // The positive button stores agreement and saves. The negative button stores the refusal
        // and shows a toast without saving. Cancelling with back or an outside tap stores nothing,
        // so the next save asks again.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("自启动权限说明")
                .setMessage("为了确保小组件功能正常工作，应用可能需要执行自启动行为。\n\n" +
                        "• 使用场景：仅在您主动添加桌面小组件后，为保持小组件数据同步和更新\n" +
                        "• 启动目的：确保小组件显示最新信息，提供更好的用户体验\n" +
                        "• 启动规则：仅在必要时启动，不会频繁或无意义地自启动\n" +
                        "• 用户同意：您可以通过系统设置随时禁用自启动权限\n\n" +
                        "您是否同意应用的自启动行为？")
                .setPositiveButton("同意", (dialog, which) -> {
                    permissionManager.setAutoStartAgreed(true);
                    permissionManager.setAutoStartExplained(true);

                    saveWidget();
                })
                .setNegativeButton("不同意", (dialog, which) -> {
                    permissionManager.setAutoStartAgreed(false);
                    permissionManager.setAutoStartExplained(true);
                    Toast.makeText(WidgetLargeDetialActivityNEWUP.this, "已拒绝自启动权限，无法保存组件", Toast.LENGTH_SHORT).show();

                })
                .setCancelable(true)
                .show();
    }

    /**
     * Two paths depend on widgetJson. Editing updates every stored record whose name matches the
     * flag's first record. Adding checks membership and then creates either the first record for
     * this style or the next numbered one.
     */
    private void saveWidget() {
        // Each matching record gets the current stored background id and font. The list is written
        // back, the refresh events and an explicit broadcast are sent, and then the activity
        // closes.
        if (widgetJson.length() > 5) {
            Log.i("setWidgetList10", prefs.getWidgetLargeList());
            List wls = JSON.parseArray(prefs.getWidgetLargeList()).toJavaList(WidgetModel.class);
            Log.i("setWidgetList11", widgetJson);
            List wlsc = JSON.parseArray(widgetJson).toJavaList(WidgetModel.class);
            // The flag must hold at least one record, since its first entry's name is the match
            // key.
            WidgetModel wlc = (WidgetModel) wlsc.get(0);
            for (WidgetModel wm : (List<WidgetModel>) wls) {
                if (wlc.getWidgetName().equals(wm.getWidgetName())) {
                    wm.setBackground(String.valueOf(prefs.getBackgroundIdLarge()));
                    wm.setFontStyle(prefs.getWidgetLargeFont());
                }
            }
            // This local variable hides the widgetJson field only within this block.
            String widgetJson = JSON.toJSONString(wls);
            prefs.setWidgetLargeList(widgetJson);
            //发送消息用于刷新组件
            EventBus.getDefault().post(new WidgetAdEvent("widgetLargeSave"));

            Intent intent = new Intent("com.skywang.test.COLLECTION_VIEW_ACTION");
            // Setting the component makes the broadcast explicit, so it is delivered only to that
            // widget provider class in this package.
            intent.setComponent(new ComponentName(getPackageName(), "com.dalbelia.moodbar.test.MyLargeRemoteAppWidget"));
            sendBroadcast(intent);
            Toast.makeText(this, R.string.large_update, Toast.LENGTH_SHORT).show();
            //挂起app
            moveTaskToBack(true);
            // This activity is still registered until onDestroy, so these posts from the main
            // thread also reach getWidgetNoticeImg here before finish takes effect.
            EventBus.getDefault().post(new WidgetNoticeEvent("widgetLargeFONTS"));
            EventBus.getDefault().post(new WidgetNoticeEvent("widgetLargeBACKGROUNDS"));
            finish();
        } else {
            //只有会员才可以添加
            if (!prefs.isMember() & widgetMode > 0) {
                // Non-members may add only style 0. The non-short-circuit & evaluates both
                // operands but gives the same result as && here.
                Toast.makeText(this, R.string.como_vip, Toast.LENGTH_SHORT).show();
                showUpdate();
            } else {
                // The display name comes from the style index. An index outside 0–6 leaves "", and
                // since any string contains "", such a save always takes the numbering branch
                // below.
                String widgetsName = "";
                if (widgetMode == 0) {
                    widgetsName = getString(R.string.weekly_plan_stickers);
                } else if (widgetMode == 1) {
                    widgetsName = getString(R.string.weekly_plan_fruit);
                } else if (widgetMode == 2) {
                    widgetsName = getString(R.string.weekly_plan_green_apple);
                } else if (widgetMode == 3) {
                    widgetsName = getString(R.string.weekly_plan_hand);
                } else if (widgetMode == 4) {
                    widgetsName = getString(R.string.weekly_plan_juice);
                } else if (widgetMode == 5) {
                    widgetsName = getString(R.string.weekly_plan_spring);
                } else if (widgetMode == 6) {
                    widgetsName = getString(R.string.weekly_plan_mist_blue);
                }
                // This is a substring test on the raw stored JSON text, not a per-record name
                // comparison.
                if (!prefs.getWidgetLargeList().contains(widgetsName)) {
                    List wls = new ArrayList();
                    // Stored text of 5 characters or fewer is treated as an empty list instead of
                    // being parsed.
                    if (prefs.getWidgetLargeList().length() > 5) {
                        wls = JSON.parseArray(prefs.getWidgetLargeList()).toJavaList(WidgetModel.class);
                    }
                    WidgetModel wlt = new WidgetModel();
                    wlt.setBackground(String.valueOf(prefs.getBackgroundIdLarge()));
                    wlt.setFontStyle(prefs.getWidgetLargeFont());
                    // re1 keeps the style index as text; loadWidgetJson later reads it back with
                    // Integer.parseInt.
                    wlt.setRe1(String.valueOf(widgetMode));
                    prefs.setWidgetLargeFont(prefs.getWidgetLargeFont());
                    wlt.setImageId(0);
                    // The first record of a style is numbered #0 and gets image id 0. Records
                    // added later get image id widgetMode.
                    wlt.setWidgetName(widgetsName + "#0");
                    Log.i("widgetJsonwidfggn", wlt.toString());
                    wls.add(wlt);
                    String widgetJson = JSON.toJSONString(wls);
                    Log.i("widgetJsonwidgetJson", widgetJson);
                    prefs.setWidgetLargeList(widgetJson);
                    int widgetNewCount = prefs.getWidgetNewCount();
                    prefs.setWidgetNewCount(widgetNewCount + 1);
                    // finish() does not end this method, so the shared toast below still appears.
                    finish();
                } else {
                    // Records whose names contain this style's name are moved into curWls; all
                    // others keep their order in exWls.
                    Log.i("setWidgetList9", prefs.getWidgetLargeList());
                    List wls = JSON.parseArray(prefs.getWidgetLargeList()).toJavaList(WidgetModel.class);
                    List curWls = new ArrayList<>();
                    List exWls = new ArrayList<>();
                    for (WidgetModel wm : (List<WidgetModel>) wls) {
                        if (wm.getWidgetName().contains(widgetsName)) {
                            curWls.add(wm);
                        } else {
                            exWls.add(wm);
                        }
                    }
                    WidgetModel wlc = new WidgetModel();
                    wlc.setBackground(String.valueOf(prefs.getBackgroundIdLarge()));
                    wlc.setRe1(String.valueOf(widgetMode));
                    wlc.setFontStyle(prefs.getWidgetLargeFont());
                    Log.i("setWidgetLis555", String.valueOf(prefs.getBackgroundIdLarge()));
                    wlc.setImageId(widgetMode);
                    // The number comes from the last matching name once there are two or more
                    // matches; otherwise from "#0". Example: the list has only "Name#0" → "0" →
                    // new "Name#1". With "Name#0" and "Name#1" → "1" → "Name#2". Stripping every
                    // non-digit leaves only the suffix digits when the base name has no digits.
                    String lastWidgetName = widgetsName + "#0";
                    Log.i("testCurent", String.valueOf(curWls.size()));
                    if (curWls.size() > 1) {
                        lastWidgetName = ((WidgetModel) curWls.get(curWls.size() - 1)).getWidgetName();
                    }
                    Log.i("setWidgetListWQ1", lastWidgetName);
                    //取名称中的编号，新组件编号加一
                    String regex = "[^0-9]";
                    String replacedString = lastWidgetName.replaceAll(regex, "");
                    Log.i("setWidgetListFF", replacedString);
                    String newWidgetName = widgetsName + "#" + (Integer.parseInt(replacedString) + 1);
                    Log.i("setWidgetList", lastWidgetName);
                    wlc.setWidgetName(newWidgetName);
                    curWls.add(wlc);
                    // This style's records, including the new one, are appended after all other
                    // records, so they end up last in the stored list.
                    exWls.addAll(curWls);
                    String widgetJson1wccc = JSON.toJSONString(exWls);
                    Log.i("setWidgetListDDDD", widgetJson1wccc);
                    prefs.setWidgetLargeList(widgetJson1wccc);
                    int widgetNewCount = prefs.getWidgetNewCount();
                    prefs.setWidgetNewCount(widgetNewCount + 1);
                    // widgetCount tells subscribers that the new-widget counter changed; the other
                    // two posts redraw this screen's lists and preview.
                    EventBus.getDefault().post(new WidgetNoticeEvent("widgetCount"));
                    Log.i("setWidgetList", prefs.getWidgetLargeList());
                    EventBus.getDefault().post(new WidgetNoticeEvent("widgetLargeFONTS"));
                    EventBus.getDefault().post(new WidgetNoticeEvent("widgetLargeBACKGROUNDS"));
                    finish();
                }

                // Shown on both add paths, after finish() has been requested.
                Toast.makeText(this, R.string.already_save_my_widget, Toast.LENGTH_SHORT).show();
            }

        }
        Log.i("速度测试6", String.valueOf(System.currentTimeMillis() - startTime));
    }

    /**
     * Carries a background index string and a style index from the pool thread to the UI thread.
     * Its run body only queues the real work on the main thread.
     */
    public class RunnableTask implements Runnable {
        public String background;
        public int styleIndex;

        public RunnableTask(String background, int styleIndex) {
            this.background = background;
            this.styleIndex = styleIndex;
        }

        @Override
        public void run() {
            // The style sets adapters, images and layout params, so it is applied on the UI thread.
            runOnUiThread(() -> applyWidgetStyle(background, styleIndex));
            // This log runs on the pool thread and may appear before the queued style work has
            // executed.
            Log.i("widgetLargeBackground", widgetBackground + "执行子线程");
        }
    }

    //预加载所有adapter
    public void createAdapters() {
        adapterOne = new MyListLargeFragmentAdapter(this);
        adapterOne.setRecords(todoRecords1);
        adapterTwo = new MyListLargeFragmentAdapter(this);
        adapterTwo.setRecords(todoRecords2);
        adapterThree = new MyListLargeFragmentAdapter(this);
        adapterThree.setRecords(todoRecords3);
        adapterFour = new MyListLargeFragmentAdapter(this);
        adapterFour.setRecords(todoRecords4);
        adapterFive = new MyListLargeFragmentAdapter(this);
        adapterFive.setRecords(todoRecords5);
        adapterSix = new MyListLargeFragmentAdapter(this);
        adapterSix.setRecords(todoRecords6);
        adapterSeven = new MyListLargeFragmentAdapter(this);
        adapterSeven.setRecords(todoRecords7);
    }

    // 销毁线程池
    @Override
    public void onDestroy() {
        // shutdownNow interrupts running tasks and drops queued ones, so a pending RunnableTask
        // may never apply its style. Unregistering stops events, sticky ones included, from
        // reaching this destroyed activity.
        super.onDestroy();
        threadPool.shutdownNow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Uses only the first record. It writes the record's background and mode to preferences so
     * that later event redraws and saves see them, schedules the preview, and stores the font. An
     * empty list changes nothing. Background and re1 must be numeric strings, or Integer.parseInt
     * throws.
     */
    public final void loadWidgetJson(String widgetJson) {
        List wls = JSON.parseArray(widgetJson).toJavaList(WidgetModel.class);
        if (!wls.isEmpty()) {
            WidgetModel wl = (WidgetModel) wls.get(0);
            prefs.setBackgroundIdLarge(Integer.parseInt(wl.getBackground()));
            prefs.setBackModeId(Integer.parseInt(wl.getRe1()));
            threadPool.execute(new WidgetLargeDetialActivityNEWUP.RunnableTask(wl.getBackground(), Integer.parseInt(wl.getRe1())));
            saveFontStyle(wl.getFontStyle());
        }
    }

    /**
     * Redraws from whatever background id and back mode id preferences hold, the latter already
     * set from the intent in onCreate.
     */
    public final void loadDefaultBackground() {
        // 执行代码回到默认状态
        threadPool.execute(new WidgetLargeDetialActivityNEWUP.RunnableTask(prefs.getBackgroundIdLarge() + "", prefs.getBackModeId()));
    }

    /**
     * Stores the font string as given, then maps it to a list position. Example: "12" with 29
     * fonts → position 12. A value that matches no index, such as "40", a non-number or null,
     * leaves position 0.
     */
    public final void saveFontStyle(String fontStyle) {
        prefs.setWidgetLargeFont(fontStyle);
        int dnInfoPosition = 0;
        for (int i = 0; i < MainActivity.dnInfos.size(); i++) {
            // The stored style is the font's index in the list, as a string.
            if (String.valueOf(i).equals(fontStyle)) {
                dnInfoPosition = i;
                break;
            }
        }
        prefs.setFontsPositionLarge(dnInfoPosition);
    }

    public interface OnItemClickListenerInner {}
}
