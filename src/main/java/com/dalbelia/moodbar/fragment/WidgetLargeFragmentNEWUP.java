package com.dalbelia.moodbar.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JZUtils;

import com.alibaba.fastjson.JSON;
import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.activity.BackgroundActivity;
import com.dalbelia.moodbar.adapter.MyListLargeFragmentNoFONTAdapter;
import com.dalbelia.moodbar.model.MoodDataRecord;
import com.dalbelia.moodbar.model.TodoDataRecord;
import com.dalbelia.moodbar.moodactivity.WidgetLargeDetialActivityNEWUP;
import com.dalbelia.moodbar.test.MyLargeRemoteAppWidget;
import com.dalbelia.moodbar.utils.ProjectApplication;
import com.dalbelia.moodbar.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

/**
 * viewContent and rv_img persist across repeated onCreateView calls on one instance, so the view
 * tree, the row adapter and the background row building happen once per fragment instance, while
 * the stored lists and their adapters are rebuilt on every call.
 */
public class WidgetLargeFragmentNEWUP extends Fragment {

    /**
     * Bundle keys under which newInstance stores its two strings.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Root view inflated on the first onCreateView and returned unchanged on later calls;
     * getViewContent exposes it to the click handler of row 0.
     */
    private View viewContent;
    /**
     * Theme style read from preferences at the end of loadUI.
     */
    int ps = 0;
    /**
     * The RecyclerView of previews. onCreateView sets it, and the click handler of row 0 sets it
     * again through setRvImg. loadUI's posted step notifies it only when it is non-null and
     * already has an adapter.
     */
    private RecyclerView rv_img;
    /**
     * Preferences helper, assigned in onCreate before loadUI runs; the stored JSON lists, the
     * theme style and every click handler go through it.
     */
    protected SharedPreferencesUtil sp;

    /**
     * Static accessors for viewContent and rv_img on a given fragment; the row-0 click handler
     * uses the pair to find the RecyclerView in the root view again and store it.
     */
    public static View getViewContent(WidgetLargeFragmentNEWUP widgetLargeFragment) {
        return widgetLargeFragment.viewContent;
    }

    public static void setRvImg(WidgetLargeFragmentNEWUP widgetLargeFragment, RecyclerView recyclerView) {
        widgetLargeFragment.rv_img = recyclerView;
    }

    /**
     * Puts both strings into the arguments Bundle, which the framework keeps and restores with the
     * fragment, so they survive recreation where constructor arguments would not.
     */
    public static WidgetLargeFragmentNEWUP newInstance(String param1, String param2) {
        WidgetLargeFragmentNEWUP fragment = new WidgetLargeFragmentNEWUP();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Returns a bitmap borderWidth pixels larger on every side, with a faint rounded stroke and
     * the original clipped to rounded corners. Example: a 100x80 original with borderWidth 3 gives
     * a 106x86 result; the stroke rect is (2, 5, 101, 78) and the image rect is (5, 6, 97, 74).
     */
    public Bitmap addBorderToBitmap(Bitmap originalBitmap, int borderWidth, int borderColor) {
// 获取原始Bitmap的宽度和高度
        int width = originalBitmap.getWidth();
        int height = originalBitmap.getHeight();
// 创建一个新的Bitmap对象，大小为加边框后的大小
        Bitmap borderedBitmap = Bitmap.createBitmap(width + borderWidth * 2, height + borderWidth * 2, originalBitmap.getConfig());
// 创建一个画布对象
        Canvas canvas = new Canvas(borderedBitmap);
// 创建一个画笔对象
        Paint paint = new Paint();
// 设置边框颜色
        paint.setColor(borderColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth);
        // setAlpha after setColor replaces the colour's alpha with 40 out of 255, so the stroke is
        // drawn mostly transparent whatever alpha borderColor carried.
        paint.setAlpha(40);
// 绘制边框
        Rect rect = new Rect(borderWidth - 1, borderWidth + 2, borderedBitmap.getWidth() - borderWidth * 2 + 1, borderedBitmap.getHeight() - borderWidth * 2 - 2);
        RectF rectF = new RectF(rect);
        // The stroke is centred on the rectangle's edge, so half of borderWidth lies outside the
        // rect and half inside, with corner radius 60.
        canvas.drawRoundRect(rectF, 60f, 60f, paint);
//////////保持原图不变渲染边框
        Paint paint1 = new Paint();
        // The later drawBitmap uses this rect as both source and destination, so the image's
        // pixels land at the same coordinates they had in the original rather than being shifted
        // by borderWidth.
        Rect rect12 = new Rect(borderWidth * 2 - 1, borderWidth * 2, originalBitmap.getWidth() - borderWidth * 2 + 3, originalBitmap.getHeight() - borderWidth * 2);
        RectF rectF12 = new RectF(rect12);
        paint1.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint1.setColor(0xff424242);
        // This opaque grey rounded rect acts as a mask. With SRC_IN set next, the bitmap draw
        // keeps its pixels only where the canvas already holds drawn pixels, weighted by their
        // alpha, so the image corners follow the 58 radius.
        canvas.drawRoundRect(rectF12, 58f, 58f, paint1);
        paint1.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(originalBitmap, rect12, rect12, paint1);
        return borderedBitmap;
    }

    /**
     * Stacks bitmap2 over bitmap1 on a canvas the size of bitmap1, scaling bitmap2 to fit first.
     * Example: a 300x200 bitmap1 and a 600x400 bitmap2 give a 300x200 result with bitmap2 halved
     * in each direction; where bitmap2 is transparent, bitmap1 shows through, since both draws use
     * a null paint.
     */
    public Bitmap combineBitmaps(Bitmap bitmap1, Bitmap bitmap2) {
// 获取两个Bitmap的大小
        int width = bitmap1.getWidth();
        int height = bitmap1.getHeight();
// 创建一个新的Bitmap对象，大小与第一张Bitmap相同
        Bitmap combinedBitmap = Bitmap.createBitmap(width, height, bitmap1.getConfig());
// 创建一个画布对象
        Canvas canvas = new Canvas(combinedBitmap);
// 绘制第一张Bitmap
        canvas.drawBitmap(bitmap1, 0, 0, null);
        // Width and height scale independently, so bitmap2's aspect ratio is not kept; the filter
        // flag smooths the scaling. The destination Rect in the next draw equals the scaled size,
        // so that draw copies it one to one.
        Bitmap resizedSecondBitmap = Bitmap.createScaledBitmap(bitmap2, width, height, true);
        canvas.drawBitmap(resizedSecondBitmap, null, new Rect(0, 0, width, height), null); // 绘制并缩小第二张Bitmap到第一张Bitmap的大小
        return combinedBitmap;
    }

    /**
     * Returns a width x height ARGB_8888 bitmap holding the source scaled to fill it, painted as a
     * rounded rectangle inset by borderWidth, plus an optional borderColor stroke; a null source
     * gives null. The rows call it with the bitmap's own size, corner 60 and border 3, so the
     * scale is 1.0 and the image is inset 3 pixels on each side.
     */
    public Bitmap getRoundBitmapByShader(Bitmap bitmap, int width, int height, int corner, int borderWidth, int borderColor) {
        if (bitmap == null) {
            return null;
        }

        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

// 如果要求的宽、高和原图宽、高不一致则进行缩放
        Matrix matrix = new Matrix();
        // The 1.0f factor makes the division floating point: scaling a 200-wide source to 100
        // gives 0.5, where int division would give 0. Each axis scales on its own, so the aspect
        // ratio follows the requested size.
        matrix.setScale(1.0f * width / bitmapWidth, 1.0f * height / bitmapHeight);
        Bitmap target = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
// 新建一个和原图宽高一样的渲染器
        BitmapShader bitmapShader = new BitmapShader(bitmap, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        bitmapShader.setLocalMatrix(matrix);
        paint.setShader(bitmapShader);
// 在画布上画圆角矩形
        RectF rectF = new RectF(borderWidth, borderWidth, width - borderWidth, height - borderWidth);
        canvas.drawRoundRect(rectF, (float) corner, (float) corner, paint);
        // A border of 0 draws no stroke, and the rounded image then fills the whole bitmap.
        if (borderWidth > 0) {
            Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            borderPaint.setColor(borderColor);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth((float) borderWidth);
            canvas.drawRoundRect(rectF, (float) corner, (float) corner, borderPaint);
        }
        return target;
    }

    /**
     * One list adapter per stored list, numbered one ahead of the lists: adapter1 wraps
     * mListLarge0, up to adapter7 with mListLarge6. onCreateView creates them; onBindViewHolder
     * hands them to each row's ListViews, and an already bound row picks up newer ones only when
     * it is bound again.
     */
    MyListLargeFragmentNoFONTAdapter adapter1;
    MyListLargeFragmentNoFONTAdapter adapter2;
    MyListLargeFragmentNoFONTAdapter adapter3;
    MyListLargeFragmentNoFONTAdapter adapter4;
    MyListLargeFragmentNoFONTAdapter adapter5;
    MyListLargeFragmentNoFONTAdapter adapter6;
    MyListLargeFragmentNoFONTAdapter adapter7;

    public List<TodoDataRecord> mListLarge0 = new ArrayList<>();
    public List<TodoDataRecord> mListLarge1 = new ArrayList<>();
    public List<TodoDataRecord> mListLarge2 = new ArrayList<>();
    public List<TodoDataRecord> mListLarge3 = new ArrayList<>();
    public List<TodoDataRecord> mListLarge4 = new ArrayList<>();
    public List<TodoDataRecord> mListLarge5 = new ArrayList<>();
    public List<TodoDataRecord> mListLarge6 = new ArrayList<>();

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Inner, non-static adapter, so it reads the fragment's row list, list adapters, resources and
     * preferences directly. Binding needs the fragment attached, because getResources and
     * getActivity on a fragment depend on its host.
     */
    public class imgAdapter extends RecyclerView.Adapter<imgAdapter.ViewHolder> {
        private BackgroundActivity.OnItemClickListener onItemClickListener;

        @Override
        public int getItemCount() {
            // A null list counts as empty. The list is created at field initialisation and only
            // cleared or added to afterwards.
            if (dayNightInfoModelLists == null) return 0;
            return dayNightInfoModelLists.size();
        }

        public void showImageItem(List<MoodDataRecord> list) {
        }

        public void setOnItemClickListener(BackgroundActivity.OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        @SuppressLint("NewApi")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
            // get(i) relies on i being below the list size, which holds because the list changes
            // only on the main thread and each change is followed by a matching notify call.
            DayNightInfoModel dayNightInfoModel = dayNightInfoModelLists.get(i);


            // Ids 3, 4 and 5 place the seven adapters one ListView earlier, from list_8 to list_f,
            // without touching list_g; ids 0, 1, 2 and 6 below use list_a to list_g. The single |
            // is the non-short-circuit boolean OR, which gives the same result as || here because
            // each operand is a plain comparison.
            if (DayNightInfoModel.imageIdOf(dayNightInfoModel) == 3
                    | DayNightInfoModel.imageIdOf(dayNightInfoModel) == 4 | DayNightInfoModel.imageIdOf(dayNightInfoModel) == 5) {
                viewHolder.widget_large_list_8.setAdapter(adapter1);
                viewHolder.widget_large_list_a.setAdapter(adapter2);
                viewHolder.widget_large_list_b.setAdapter(adapter3);
                viewHolder.widget_large_list_c.setAdapter(adapter4);
                viewHolder.widget_large_list_d.setAdapter(adapter5);
                viewHolder.widget_large_list_e.setAdapter(adapter6);
                viewHolder.widget_large_list_f.setAdapter(adapter7);
            }

            if (DayNightInfoModel.imageIdOf(dayNightInfoModel) == 0
                    | DayNightInfoModel.imageIdOf(dayNightInfoModel) == 1 | DayNightInfoModel.imageIdOf(dayNightInfoModel) == 2
                    | DayNightInfoModel.imageIdOf(dayNightInfoModel) == 6) {
                viewHolder.widget_large_list_a.setAdapter(adapter1);
                viewHolder.widget_large_list_b.setAdapter(adapter2);
                viewHolder.widget_large_list_c.setAdapter(adapter3);
                viewHolder.widget_large_list_d.setAdapter(adapter4);
                viewHolder.widget_large_list_e.setAdapter(adapter5);
                viewHolder.widget_large_list_f.setAdapter(adapter6);
                viewHolder.widget_large_list_g.setAdapter(adapter7);
            }

            // Grey border colour passed to getRoundBitmapByShader in every branch below.
            int color = getResources().getColor(R.color.gray89);
            // Each id branch follows one pattern: label, VIP view shown, preview built from a
            // background index and a sticker index, overlay from MyLargeRemoteAppWidget, overlay
            // size and margins, then the click handler. For id 0 the background index is 7 and the
            // sticker index equals the id.
            if (DayNightInfoModel.imageIdOf(dayNightInfoModel) == 0) {


                viewHolder.pic_name.setText(R.string.weekly_plan_stickers);
                viewHolder.vip_view.setVisibility(View.VISIBLE);
                // Pipeline: the sticker is stacked on the background at the background's size,
                // rounded with radius 60 and a 3-pixel grey border, then passed with a bitmap set
                // to MyLargeRemoteAppWidget to produce the image the row shows.
                Bitmap bitmap = combineBitmaps(ProjectApplication.widgetBackgroundBitmaps.get(7), ProjectApplication.stickerBitmaps.get(0));
                Bitmap roundBitmap = getRoundBitmapByShader(bitmap, bitmap.getWidth(), bitmap.getHeight(), 60, 3, color);
                Bitmap bitmap2 = MyLargeRemoteAppWidget.combineBitmapsSticker(ProjectApplication.bitmapModelsDarkBlue, roundBitmap, 250, 50);
                viewHolder.mood_title_rl_todo.setImageBitmap(bitmap2);
                // Sizes and margins go through JZUtils.dip2px with the activity. Each branch
                // writes its own values because a recycled holder keeps whatever the item it
                // showed before had set.
                ViewGroup.MarginLayoutParams params2 = (ViewGroup.MarginLayoutParams) viewHolder.widget_large_img_rl.getLayoutParams();
                params2.height = JZUtils.dip2px(getActivity(), 350);
                params2.topMargin = JZUtils.dip2px(getActivity(), 30);
                viewHolder.widget_large_img_rl.setLayoutParams(params2);
                ViewGroup.MarginLayoutParams params0 = (ViewGroup.MarginLayoutParams) viewHolder.listview_ll.getLayoutParams();
                params0.leftMargin = JZUtils.dip2px(getActivity(), 0);
                viewHolder.listview_ll.setLayoutParams(params0);
                ViewGroup.MarginLayoutParams params3 = (ViewGroup.MarginLayoutParams) viewHolder.listview_ll2.getLayoutParams();
                params3.leftMargin = JZUtils.dip2px(getActivity(), 0);
                viewHolder.listview_ll2.setLayoutParams(params3);
                viewHolder.mood_title_rl_todo.setVisibility(View.VISIBLE);
                viewHolder.listview_large_rl_IMG_cl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Finds the RecyclerView in the root view again by the same id
                        // onCreateView used and stores it in rv_img, the reference loadUI's posted
                        // step checks before notifying.
                        setRvImg(WidgetLargeFragmentNEWUP.this, WidgetLargeFragmentNEWUP.getViewContent(WidgetLargeFragmentNEWUP.this).findViewById(R.id.mood_rv_img_shop));
                        Intent intent = new Intent();
                        intent.setClass(getContext(), WidgetLargeDetialActivityNEWUP.class);
                        // The extras and the preferences carry matching numbers: mode and back
                        // mode equal this row's id, and the background extra equals
                        // setBackgroundIdLarge and the background index used for the preview, 7
                        // here. Font is reset to "0" and font position to 0 in every branch; the
                        // values must be changed together.
                        intent.putExtra("widgetLargeMode", 0);
                        intent.putExtra("widgetLargeBackground", 7);
                        sp.setWidgetLargeFont("0");
                        sp.setFontsPositionLarge(0);
                        sp.setBackgroundIdLarge(7);
                        sp.setBackModeId(0);
                        startActivity(intent);
                        sp.setWidgetLargeFlag("");
                        Log.i("widgetLargeBackground", "widgetLargeBackground");
                    }
                });
            }

            // Same pattern as id 0 with sticker 1 on background 7; only the label, the overlay
            // helper and its bitmap set, the 345 dp height, the 60 dp top margin and the left
            // margins of 5 and -10 dp differ.
            if (DayNightInfoModel.imageIdOf(dayNightInfoModel) == 1) {
                viewHolder.pic_name.setText(R.string.weekly_plan_fruit);
                viewHolder.vip_view.setVisibility(View.VISIBLE);
                Bitmap bitmap = combineBitmaps(ProjectApplication.widgetBackgroundBitmaps.get(7), ProjectApplication.stickerBitmaps.get(1));
                Bitmap roundBitmap = getRoundBitmapByShader(bitmap, bitmap.getWidth(), bitmap.getHeight(), 60, 3, color);
                Bitmap bitmap2 = MyLargeRemoteAppWidget.combineBitmapsFruit(ProjectApplication.bitmapModelsBlackText, roundBitmap, 250, 50);
                viewHolder.mood_title_rl_todo.setImageBitmap(bitmap2);
                ViewGroup.MarginLayoutParams params2 = (ViewGroup.MarginLayoutParams) viewHolder.widget_large_img_rl.getLayoutParams();
                params2.height = JZUtils.dip2px(getActivity(), 345);
                params2.topMargin = JZUtils.dip2px(getActivity(), 60);
                viewHolder.widget_large_img_rl.setLayoutParams(params2);
                ViewGroup.MarginLayoutParams params0 = (ViewGroup.MarginLayoutParams) viewHolder.listview_ll.getLayoutParams();
                params0.leftMargin = JZUtils.dip2px(getActivity(), 5);
                viewHolder.listview_ll.setLayoutParams(params0);
                ViewGroup.MarginLayoutParams params3 = (ViewGroup.MarginLayoutParams) viewHolder.listview_ll2.getLayoutParams();
                // A negative left margin pulls listview_ll2 10 dp to the left of where its layout
                // would place it.
                params3.leftMargin = JZUtils.dip2px(getActivity(), -10);
                viewHolder.listview_ll2.setLayoutParams(params3);
                viewHolder.mood_title_rl_todo.setVisibility(View.VISIBLE);
                viewHolder.listview_large_rl_IMG_cl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(getContext(), WidgetLargeDetialActivityNEWUP.class);
                        intent.putExtra("widgetLargeMode", 1);
                        intent.putExtra("widgetLargeBackground", 7);
                        sp.setWidgetLargeFont("0");
                        sp.setFontsPositionLarge(0);
                        sp.setBackgroundIdLarge(7);
                        sp.setBackModeId(1);
                        startActivity(intent);
                        sp.setWidgetLargeFlag("");
                        Log.i("widgetLargeBackground", "widgetLargeBackground");
                    }
                });
            }

            // Sticker 2 on background 7 with the green-apple overlay, 345 dp replaced by 310 dp
            // high and 45 dp from the top; this branch leaves the left margins of listview_ll and
            // listview_ll2 as they are.
            if (DayNightInfoModel.imageIdOf(dayNightInfoModel) == 2) {
                viewHolder.pic_name.setText(R.string.weekly_plan_green_apple);
                viewHolder.vip_view.setVisibility(View.VISIBLE);
                Bitmap bitmap = combineBitmaps(ProjectApplication.widgetBackgroundBitmaps.get(7), ProjectApplication.stickerBitmaps.get(2));
                Bitmap roundBitmap = getRoundBitmapByShader(bitmap, bitmap.getWidth(), bitmap.getHeight(), 60, 3, color);
                Bitmap bitmap2 = MyLargeRemoteAppWidget.combineBitmapsApple(ProjectApplication.bitmapModelsAppleGreen, roundBitmap, 250, 50);
                viewHolder.mood_title_rl_todo.setImageBitmap(bitmap2);
                ViewGroup.MarginLayoutParams params2 = (ViewGroup.MarginLayoutParams) viewHolder.widget_large_img_rl.getLayoutParams();
                params2.height = JZUtils.dip2px(getActivity(), 310);
                params2.topMargin = JZUtils.dip2px(getActivity(), 45);
                viewHolder.widget_large_img_rl.setLayoutParams(params2);
                viewHolder.mood_title_rl_todo.setVisibility(View.VISIBLE);
                viewHolder.listview_large_rl_IMG_cl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(getContext(), WidgetLargeDetialActivityNEWUP.class);
                        intent.putExtra("widgetLargeMode", 2);
                        intent.putExtra("widgetLargeBackground", 7);
                        sp.setWidgetLargeFont("0");
                        sp.setFontsPositionLarge(0);
                        sp.setBackgroundIdLarge(7);
                        sp.setBackModeId(2);
                        startActivity(intent);
                        sp.setWidgetLargeFlag("");
                        Log.i("widgetLargeBackground", "widgetLargeBackground");
                    }
                });
            }
            // Background index 2 here instead of 7, and the same 2 goes into the
            // widgetLargeBackground extra and setBackgroundIdLarge. The overlay is 395 dp high and
            // 35 dp from the top, with listview_ll and listview_ll2 both pulled 5 dp left.
            if (DayNightInfoModel.imageIdOf(dayNightInfoModel) == 3) {
                viewHolder.pic_name.setText(R.string.weekly_plan_hand);
                viewHolder.vip_view.setVisibility(View.VISIBLE);
                Bitmap bitmap = combineBitmaps(ProjectApplication.widgetBackgroundBitmaps.get(2), ProjectApplication.stickerBitmaps.get(3));
                Bitmap roundBitmap = getRoundBitmapByShader(bitmap, bitmap.getWidth(), bitmap.getHeight(), 60, 3, color);
                Bitmap bitmap2 = MyLargeRemoteAppWidget.combineBitmapsHand(ProjectApplication.bitmapModelsBgBlack, roundBitmap, 250, 50);
                viewHolder.mood_title_rl_todo.setImageBitmap(bitmap2);
                ViewGroup.MarginLayoutParams params2 = (ViewGroup.MarginLayoutParams) viewHolder.widget_large_img_rl.getLayoutParams();
                params2.height = JZUtils.dip2px(getActivity(), 395);
                params2.topMargin = JZUtils.dip2px(getActivity(), 35);
                viewHolder.widget_large_img_rl.setLayoutParams(params2);
                ViewGroup.MarginLayoutParams params0 = (ViewGroup.MarginLayoutParams) viewHolder.listview_ll.getLayoutParams();
                params0.leftMargin = JZUtils.dip2px(getActivity(), -5);
                viewHolder.listview_ll.setLayoutParams(params0);
                ViewGroup.MarginLayoutParams params3 = (ViewGroup.MarginLayoutParams) viewHolder.listview_ll2.getLayoutParams();
                params3.leftMargin = JZUtils.dip2px(getActivity(), -5);
                viewHolder.listview_ll2.setLayoutParams(params3);
                viewHolder.mood_title_rl_todo.setVisibility(View.VISIBLE);
                viewHolder.listview_large_rl_IMG_cl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(getContext(), WidgetLargeDetialActivityNEWUP.class);
                        intent.putExtra("widgetLargeMode", 3);
                        intent.putExtra("widgetLargeBackground", 2);
                        sp.setWidgetLargeFont("0");
                        sp.setFontsPositionLarge(0);
                        sp.setBackgroundIdLarge(2);
                        sp.setBackModeId(3);
                        startActivity(intent);
                        sp.setWidgetLargeFlag("");
                        Log.i("widgetLargeBackground", "widgetLargeBackground");
                    }
                });
            }
            // Background index 3, carried into the extra and preference in the same way; the
            // overlay is 288 dp high and 75 dp from the top, with both left margins at -5 dp.
            if (DayNightInfoModel.imageIdOf(dayNightInfoModel) == 4) {
                viewHolder.pic_name.setText(R.string.weekly_plan_juice);
                viewHolder.vip_view.setVisibility(View.VISIBLE);
                Bitmap bitmap = combineBitmaps(ProjectApplication.widgetBackgroundBitmaps.get(3), ProjectApplication.stickerBitmaps.get(4));
                Bitmap roundBitmap = getRoundBitmapByShader(bitmap, bitmap.getWidth(), bitmap.getHeight(), 60, 3, color);
                Bitmap bitmap2 = MyLargeRemoteAppWidget.combineBitmapsJuice(ProjectApplication.bitmapModelsYellow, roundBitmap, 250, 50);
                viewHolder.mood_title_rl_todo.setImageBitmap(bitmap2);
                ViewGroup.MarginLayoutParams params2 = (ViewGroup.MarginLayoutParams) viewHolder.widget_large_img_rl.getLayoutParams();
                params2.height = JZUtils.dip2px(getActivity(), 288);
                params2.topMargin = JZUtils.dip2px(getActivity(), 75);
                viewHolder.widget_large_img_rl.setLayoutParams(params2);
                ViewGroup.MarginLayoutParams params0 = (ViewGroup.MarginLayoutParams) viewHolder.listview_ll.getLayoutParams();
                params0.leftMargin = JZUtils.dip2px(getActivity(), -5);
                viewHolder.listview_ll.setLayoutParams(params0);
                ViewGroup.MarginLayoutParams params3 = (ViewGroup.MarginLayoutParams) viewHolder.listview_ll2.getLayoutParams();
                params3.leftMargin =JZUtils.dip2px(getActivity(), -5);
                viewHolder.listview_ll2.setLayoutParams(params3);
                viewHolder.mood_title_rl_todo.setVisibility(View.VISIBLE);
                viewHolder.listview_large_rl_IMG_cl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(getContext(), WidgetLargeDetialActivityNEWUP.class);
                        intent.putExtra("widgetLargeMode", 4);
                        intent.putExtra("widgetLargeBackground", 3);
                        sp.setWidgetLargeFont("0");
                        sp.setFontsPositionLarge(0);
                        sp.setBackgroundIdLarge(3);
                        sp.setBackModeId(4);
                        startActivity(intent);
                        sp.setWidgetLargeFlag("");
                        Log.i("widgetLargeBackground", "widgetLargeBackground");
                    }
                });
            }
            // Background 7 again with sticker 5 and the spring overlay; 290 dp high, 65 dp from
            // the top, left margins 7 and -20 dp.
            if (DayNightInfoModel.imageIdOf(dayNightInfoModel) == 5) {
                viewHolder.pic_name.setText(R.string.weekly_plan_spring);
                viewHolder.vip_view.setVisibility(View.VISIBLE);
                Bitmap bitmap = combineBitmaps(ProjectApplication.widgetBackgroundBitmaps.get(7), ProjectApplication.stickerBitmaps.get(5));
                Bitmap roundBitmap = getRoundBitmapByShader(bitmap, bitmap.getWidth(), bitmap.getHeight(), 60, 3, color);
                Bitmap bitmap2 = MyLargeRemoteAppWidget.combineBitmapsSpring(ProjectApplication.bitmapModelsDarkYellow, roundBitmap, 250, 50);
                viewHolder.mood_title_rl_todo.setImageBitmap(bitmap2);

                ViewGroup.MarginLayoutParams params2 = (ViewGroup.MarginLayoutParams) viewHolder.widget_large_img_rl.getLayoutParams();
                params2.height = JZUtils.dip2px(getActivity(), 290);
                params2.topMargin = JZUtils.dip2px(getActivity(), 65);
                viewHolder.widget_large_img_rl.setLayoutParams(params2);
                ViewGroup.MarginLayoutParams params0 = (ViewGroup.MarginLayoutParams) viewHolder.listview_ll.getLayoutParams();
                params0.leftMargin = JZUtils.dip2px(getActivity(), 7);
                viewHolder.listview_ll.setLayoutParams(params0);
                ViewGroup.MarginLayoutParams params3 = (ViewGroup.MarginLayoutParams) viewHolder.listview_ll2.getLayoutParams();
                params3.leftMargin = JZUtils.dip2px(getActivity(), -20);
                viewHolder.listview_ll2.setLayoutParams(params3);
                viewHolder.mood_title_rl_todo.setVisibility(View.VISIBLE);
                viewHolder.listview_large_rl_IMG_cl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(getContext(), WidgetLargeDetialActivityNEWUP.class);
                        intent.putExtra("widgetLargeMode", 5);
                        intent.putExtra("widgetLargeBackground", 7);
                        sp.setWidgetLargeFont("0");
                        sp.setFontsPositionLarge(0);
                        sp.setBackgroundIdLarge(7);
                        sp.setBackModeId(5);
                        startActivity(intent);
                        sp.setWidgetLargeFlag("");
                        Log.i("widgetLargeBackground", "widgetLargeBackground");
                    }
                });
            }
            // The tallest overlay area, 520 dp, 34 dp from the top, with left margins -3 and 0 dp;
            // id 6 uses the list_a to list_g arrangement like ids 0 to 2.
            if (DayNightInfoModel.imageIdOf(dayNightInfoModel) == 6) {
                viewHolder.pic_name.setText(R.string.weekly_plan_mist_blue);
                viewHolder.vip_view.setVisibility(View.VISIBLE);
                Bitmap bitmap = combineBitmaps(ProjectApplication.widgetBackgroundBitmaps.get(7), ProjectApplication.stickerBitmaps.get(6));
                Bitmap roundBitmap = getRoundBitmapByShader(bitmap, bitmap.getWidth(), bitmap.getHeight(), 60, 3, color);
                Bitmap bitmap2 = MyLargeRemoteAppWidget.combineBitmapsSmile(ProjectApplication.bitmapModelsSmile, roundBitmap, 250, 50);
                viewHolder.mood_title_rl_todo.setImageBitmap(bitmap2);

                ViewGroup.MarginLayoutParams params2 = (ViewGroup.MarginLayoutParams) viewHolder.widget_large_img_rl.getLayoutParams();
                params2.height = JZUtils.dip2px(getActivity(), 520);
                params2.topMargin = JZUtils.dip2px(getActivity(), 34);
                viewHolder.widget_large_img_rl.setLayoutParams(params2);

                ViewGroup.MarginLayoutParams params0 = (ViewGroup.MarginLayoutParams) viewHolder.listview_ll.getLayoutParams();
                params0.leftMargin = JZUtils.dip2px(getActivity(), -3);
                viewHolder.listview_ll.setLayoutParams(params0);
                ViewGroup.MarginLayoutParams params3 = (ViewGroup.MarginLayoutParams) viewHolder.listview_ll2.getLayoutParams();
                params3.leftMargin = JZUtils.dip2px(getActivity(), 0);
                viewHolder.listview_ll2.setLayoutParams(params3);
                viewHolder.mood_title_rl_todo.setVisibility(View.VISIBLE);
                viewHolder.listview_large_rl_IMG_cl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(getContext(), WidgetLargeDetialActivityNEWUP.class);
                        intent.putExtra("widgetLargeMode", 6);
                        intent.putExtra("widgetLargeBackground", 7);
                        sp.setWidgetLargeFont("0");
                        sp.setFontsPositionLarge(0);
                        sp.setBackgroundIdLarge(7);
                        sp.setBackModeId(6);
                        startActivity(intent);
                        sp.setWidgetLargeFlag("");
                        Log.i("widgetLargeBackground", "widgetLargeBackground");
                    }
                });
            }


        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

            // Inflating with the parent but attachToRoot false gives the row layout params from
            // the RecyclerView while leaving the attaching to the RecyclerView itself.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.widget_large_item_newup, viewGroup, false);

            return new ViewHolder(view);

        }

        /**
         * Looks each row view up once so binds do not search the tree. Field names differ from the
         * ids: vip_view is the view with id listview_large_rl, mood_title_rl_todo is
         * listview_large_rl_IMG and listview_rl is mood_large_save_title_rl.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            View myView;
            TextView pic_name;
            TextView button_refres, date_uk;

            RelativeLayout listview_rl;
            RelativeLayout mood_title_rl;

            /**
             * Click target for the whole preview; every bind of ids 0 to 6 replaces its listener
             * with the one for the current id.
             */
            View listview_large_rl_IMG_cl;

            /**
             * Eight ListViews, of which a bind fills seven: list_8 to list_f for ids 3 to 5,
             * list_a to list_g for the others.
             */
            ListView widget_large_list_8;
            ListView widget_large_list_a;
            ListView widget_large_list_b;
            ListView widget_large_list_c;
            ListView widget_large_list_d;
            ListView widget_large_list_e;
            ListView widget_large_list_f;
            ListView widget_large_list_g;

            /**
             * Containers whose height and margins the bind adjusts per id; their layout params
             * must be MarginLayoutParams, since onBindViewHolder casts to that type.
             */
            LinearLayout widget_large_img_rl;
            LinearLayout listview_ll;
            LinearLayout listview_ll2;

            RelativeLayout vip_view;
            ImageView mood_title_rl_todo;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                myView = itemView;
                pic_name = (TextView) myView.findViewById(R.id.pic_name);
                widget_large_list_8 = (ListView) myView.findViewById(R.id.widget_large_list_8);
                widget_large_list_a = (ListView) myView.findViewById(R.id.widget_large_list_a);
                widget_large_list_b = (ListView) myView.findViewById(R.id.widget_large_list_b);
                widget_large_list_c = (ListView) myView.findViewById(R.id.widget_large_list_c);
                widget_large_list_d = (ListView) myView.findViewById(R.id.widget_large_list_d);
                widget_large_list_e = (ListView) myView.findViewById(R.id.widget_large_list_e);
                widget_large_list_f = (ListView) myView.findViewById(R.id.widget_large_list_f);
                widget_large_list_g = (ListView) myView.findViewById(R.id.widget_large_list_g);
                mood_title_rl = (RelativeLayout) myView.findViewById(R.id.mood_title_rl);
                button_refres = (TextView) myView.findViewById(R.id.button_refresh);
                date_uk = (TextView) myView.findViewById(R.id.date_uk);
                vip_view = (RelativeLayout) myView.findViewById(R.id.listview_large_rl);
                listview_large_rl_IMG_cl = myView.findViewById(R.id.listview_large_rl_IMG_cl);
                widget_large_img_rl = (LinearLayout) myView.findViewById(R.id.widget_large_img_rl);
                listview_ll = (LinearLayout) myView.findViewById(R.id.listview_ll);
                listview_ll2 = (LinearLayout) myView.findViewById(R.id.listview_ll2);
                mood_title_rl_todo = (ImageView) myView.findViewById(R.id.listview_large_rl_IMG);
                listview_rl = (RelativeLayout) myView.findViewById(R.id.mood_large_save_title_rl);
            }
        }
    }


    public static class DayNightInfoModel {
        /**
         * Selects the bind branch; only 0 to 6 have one, so a row with any other id gets no label,
         * image, adapters or click handler set by the bind.
         */
        private int imageId;
        private String name;
        private String adr;


        public DayNightInfoModel(String name, int imageId, String adr) {
            this.name = name;
            this.imageId = imageId;
            this.adr = adr;
        }

        public String getAdr() {
            return adr;
        }

        public void setAdr(String adr) {
            this.adr = adr;
        }

        public int getImageId() {
            return imageId;
        }

        public void setImageId(int imageId) {
            this.imageId = imageId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }


        /**
         * Static read of imageId; a null model throws NullPointerException.
         */
        public static int imageIdOf(DayNightInfoModel dayNightInfoModel) {
            return dayNightInfoModel.imageId;
        }
    }

    /**
     * Row models read by imgAdapter, starting empty; the list reaches seven entries once both
     * posted steps, from loadUI and onCreateView, have run.
     */
    List<DayNightInfoModel> dayNightInfoModelLists = new ArrayList<>();

    public void loadUI() {
        // The list is cleared here. Items 0 and 1 are built on a background thread and inserted at
        // the front on the main thread; onCreateView appends items 2 to 6 on the main thread, so
        // the order stays 0 to 6 whichever thread runs first.
        dayNightInfoModelLists.clear();

        // A plain thread started on each loadUI call; it only builds two models and hands them to
        // the main thread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                DayNightInfoModel dayNightInfoModel = new DayNightInfoModel("TODO 4x6 #" + 0, 0, "");
                DayNightInfoModel dayNightInfoModel1 = new DayNightInfoModel("TODO 4x6 #" + 1, 1, "");
                new Handler(Looper.getMainLooper()).post(() -> {
                    // Inserting at 0 and then 1 puts the pair in front of anything already
                    // present. Example: with [2, 3, 4, 5, 6] in the list, add(0) gives [0, 2, ...]
                    // and add(1) gives [0, 1, 2, 3, 4, 5, 6]; on an empty list they become [0, 1].
                    dayNightInfoModelLists.add(0, dayNightInfoModel);
                    dayNightInfoModelLists.add(1, dayNightInfoModel1);
                    // When the RecyclerView or its adapter does not exist yet, no notify is
                    // needed: the items are already in the list when the adapter is attached, and
                    // it reads the count then.
                    if (rv_img != null && rv_img.getAdapter() != null) {
                        rv_img.getAdapter().notifyItemRangeInserted(0, 2);
                    }
                });
            }
        });
        thread.start();

        // Runs right after start() without waiting for the thread; sp must already be set, which
        // onCreate ensures.
        ps = sp.getThemeStyle();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // sp has to be assigned before loadUI, which reads the theme style from it, and before
        // onCreateView parses the stored lists through it.
        sp = SharedPreferencesUtil.getInstance(getContext());
        loadUI();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Only the first call builds the view. Later calls on the same instance, for example after
        // its view was destroyed and recreated, reuse viewContent and skip the RecyclerView,
        // adapter and row setup.
        if (viewContent == null) {
            viewContent = inflater.inflate(R.layout.widget_wall_fragment_newup, container, false);
            rv_img = viewContent.findViewById(R.id.mood_rv_img_shop);

            // A span count of 1 makes the grid a single column, one preview per row.
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
            rv_img.setLayoutManager(layoutManager);

            imgAdapter mImageResultAdapter = new imgAdapter();
            rv_img.setAdapter(mImageResultAdapter);

            // A single-thread executor for one task; shutdown below lets the already queued task
            // run and then lets the thread end.
            ExecutorService executor = Executors.newSingleThreadExecutor();

            // The items are built on this executor thread, but the list is only written on the
            // main thread, where getItemCount and onBindViewHolder read it. The step posted there
            // adds the new rows and tells the RecyclerView about them.
            executor.execute(() -> {
                List<DayNightInfoModel> added = new ArrayList<>();
                for (int i = 2; i <= 6; i++) {
                    DayNightInfoModel dayNightInfoModel = new DayNightInfoModel("TODO 4x6 #" + i, i, "");
                    added.add(dayNightInfoModel);

                }
                // The five items built by the loop above are appended and reported as inserted at
                // the end of the list.
                new Handler(Looper.getMainLooper()).post(() -> {
                    dayNightInfoModelLists.addAll(added);
                    // The start index is computed after addAll. If loadUI's two items are already
                    // in, the size is 7, so positions 2 to 6 are reported; if not, the size is 5
                    // and the range starts at 0.
                    mImageResultAdapter.notifyItemRangeInserted(dayNightInfoModelLists.size() - added.size(), added.size());
                });
            });

            executor.shutdown();

        }

        // clear() acts on the list object the field held before; the next lines point the field at
        // a newly parsed list, so any adapter still holding the old object now sees it empty.
        mListLarge0.clear();
        String mListLargeJson0 = sp.getMListLarge0();
        mListLarge0 = com.alibaba.fastjson.JSON.parseArray(mListLargeJson0).toJavaList(TodoDataRecord.class);

        mListLarge1.clear();
        String mListLargeJson1 = sp.getMListLarge1();
        mListLarge1 = com.alibaba.fastjson.JSON.parseArray(mListLargeJson1).toJavaList(TodoDataRecord.class);

        mListLarge2.clear();
        String mListLargeJson2 = sp.getMListLarge2();
        mListLarge2 = com.alibaba.fastjson.JSON.parseArray(mListLargeJson2).toJavaList(TodoDataRecord.class);

        mListLarge3.clear();
        String mListLargeJson3 = sp.getMListLarge3();
        mListLarge3 = com.alibaba.fastjson.JSON.parseArray(mListLargeJson3).toJavaList(TodoDataRecord.class);

        mListLarge4.clear();
        String mListLargeJson4 = sp.getMListLarge4();
        mListLarge4 = com.alibaba.fastjson.JSON.parseArray(mListLargeJson4).toJavaList(TodoDataRecord.class);

        mListLarge5.clear();
        String mListLargeJson5 = sp.getMListLarge5();
        mListLarge5 = com.alibaba.fastjson.JSON.parseArray(mListLargeJson5).toJavaList(TodoDataRecord.class);

        mListLarge6.clear();
        String mListLargeJson6 = sp.getMListLarge6();
        mListLarge6 = com.alibaba.fastjson.JSON.parseArray(mListLargeJson6).toJavaList(TodoDataRecord.class);


        // The adapters are created after rv_img gets its adapter but before any row binds, because
        // rows enter the list only through posted steps and binding happens in layout, both after
        // this method returns.
        adapter1 = new MyListLargeFragmentNoFONTAdapter(getActivity());
        adapter1.setRecords(mListLarge0);

        adapter2 = new MyListLargeFragmentNoFONTAdapter(getActivity());
        adapter2.setRecords(mListLarge1);

        adapter3 = new MyListLargeFragmentNoFONTAdapter(getActivity());
        adapter3.setRecords(mListLarge2);

        adapter4 = new MyListLargeFragmentNoFONTAdapter(getActivity());
        adapter4.setRecords(mListLarge3);

        adapter5 = new MyListLargeFragmentNoFONTAdapter(getActivity());
        adapter5.setRecords(mListLarge4);

        adapter6 = new MyListLargeFragmentNoFONTAdapter(getActivity());
        adapter6.setRecords(mListLarge5);

        adapter7 = new MyListLargeFragmentNoFONTAdapter(getActivity());
        adapter7.setRecords(mListLarge6);

        // The same cached root is returned on every call, whether or not this call built it.
        return viewContent;
    }

    /**
     * Callback that receives the RecyclerView, the clicked view and its adapter position.
     */
    public interface OnItemClickListenerInner {
        void onItemClickInner(RecyclerView mRecyclerView, View v, int position);
    }
}
