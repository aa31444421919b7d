/*
 * Shows the user's saved large home-screen widget designs, stored as a JSON array of WidgetModel
 * in SharedPreferencesUtil. onCreate gets the preferences helper, registers with EventBus and runs
 * loadUI. loadUI keeps the first three models for immediate display and parks the rest in
 * widgetModelListsNee. onCreateView attaches the adapter and appends the parked models one second
 * later. Each row builds a preview from a background, a sticker, a rounded border and an overlay
 * picked by re1; its buttons delete a design or bind the current widget id to it and notify
 * MyLargeRemoteAppWidget.
 */
package com.dalbelia.moodbar.fragment;

import android.annotation.SuppressLint;
import android.content.ComponentName;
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
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JZUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.activity.BackgroundActivity;
import com.dalbelia.moodbar.model.MoodDataRecord;
import com.dalbelia.moodbar.model.RepeatDataRecord;
import com.dalbelia.moodbar.model.WidgetAdEvent;
import com.dalbelia.moodbar.model.WidgetModel;
import com.dalbelia.moodbar.model.WidgetNoticeEvent;
import com.dalbelia.moodbar.moodactivity.WidgetLargeDetialActivityNEWUP;
import com.dalbelia.moodbar.test.MyLargeRemoteAppWidget;
import com.dalbelia.moodbar.utils.ProjectApplication;
import com.dalbelia.moodbar.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lifecycle callbacks, the EventBus handler and the inner adapter all share state through these
 * fields. widgetModelLists is what the adapter renders, so any change or reassignment of it must
 * be followed by an adapter notification before the RecyclerView next lays out.
 */
public class WidgetLargeSaveFragmentNEWUPI extends Fragment {

    /**
     * Bundle keys that newInstance writes into the fragment arguments; the code shown here never
     * reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Inflated once and then cached. onCreateView returns the same view on later calls and skips
     * all setup inside its null check, so the adapter, listeners and delayed append are set up
     * once per fragment instance.
     */
    private View viewContent;

    /**
     * Stays null until onCreateView runs. getWidgetNoticeImg checks it for this reason before
     * attaching a new adapter, since a sticky event can arrive from onCreate before any view
     * exists.
     */
    private RecyclerView rv_img;
    /**
     * The adapter currently over widgetModelLists. getWidgetNoticeImg replaces it, and the delete
     * handler and the delayed append both notify through this field, so they always reach the
     * newest adapter.
     */
    imgAdapter adapter;
    /**
     * Theme style copied from preferences on each loadUI call.
     */
    int ps=0;
    /**
     * Timestamp taken in onCreateView for the timing log written there.
     */
    long start=0;
    int totalItemCount=2;
    List<RepeatDataRecord> repeatDataRecords;
    /**
     * Models the adapter shows. loadUI can point this at the freshly parsed list, and the save
     * handler replaces it with the full stored list, so no other code should keep its own
     * reference across those calls.
     */
    List<WidgetModel> widgetModelLists=new ArrayList<>();
    /**
     * Parsed models not yet shown, from index 3 on. The delayed runnable in onCreateView moves
     * them into widgetModelLists. getWidgetNoticeImg moves them at once when a view exists.
     */
    List<WidgetModel> widgetModelListsNee=new ArrayList<>();

    /**
     * Set in onCreate before EventBus registration. Every stored widget value read or written here
     * goes through it, so nothing may touch it before onCreate.
     */
    protected SharedPreferencesUtil sp;


    /**
     * Static accessor for the fragment's RecyclerView. The runnable posted in onCreateView uses it
     * to reach rv_img of the enclosing instance.
     */
    public static RecyclerView getRvImg(WidgetLargeSaveFragmentNEWUPI widgetTrumpetSaveFragmentNEWUPI) {
        return widgetTrumpetSaveFragmentNEWUPI.rv_img;
    }

    /**
     * Creates a WidgetTrumpetSaveFragmentNEWUPI and sets param1 and param2 as its arguments under
     * ARG_PARAM1 and ARG_PARAM2.
     */
    public static WidgetTrumpetSaveFragmentNEWUPI newInstance(String param1, String param2) {
        WidgetTrumpetSaveFragmentNEWUPI fragment = new WidgetTrumpetSaveFragmentNEWUPI();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public WidgetLargeSaveFragmentNEWUPI() {
        // Required empty public constructor

    }



    /**
     * 设置图片边框
     * @param bitmap
     * @param width    边框的宽度
     * @param color    边框的颜色
     */
    public  Bitmap addBorderToBitmap(Bitmap bitmap, int width, int color){
        // 创建一个与指定 width 的四边的大小之和
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth() + width*2,bitmap.getHeight() + width*2, bitmap.getConfig());
        // 创建画布
        Canvas canvas = new Canvas(output);
        //创建画笔
        Paint paint = new Paint();
        // The output is the source grown by width on every side: a 100 x 200 bitmap with width 10
        // gives a 120 x 220 output. The first rounded rectangle is only a stroke, so its inside
        // stays transparent for the image drawn later.
        paint.setColor(color);//设置边框的颜色

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);
        // setAlpha runs after setColor and replaces the alpha channel of color. The border is
        // therefore drawn at 40 of 255 opacity, whatever alpha the caller passed in.
        paint.setAlpha(40);
        // The border outline has small asymmetric offsets. For width 10 on a 120 x 220 output:
        // left 9, top 12, right 120 - 20 + 1 = 101, bottom 220 - 20 - 2 = 198. The stroke is
        // centered on this outline and uses a corner radius of 60.
        Rect rect = new Rect(width-1, width+2, output.getWidth()-width*2+1, output.getHeight()-width*2-2);
        RectF rectF = new RectF(rect);


        canvas.drawRoundRect(rectF, 60, 60, paint);

        //绘制新图的主图
        Paint paintSket =new Paint();
        // The image clip area is given in the source bitmap's own coordinates. For a 100 x 200
        // bitmap with width 10: left 19, top 20, right 100 - 20 + 3 = 83, bottom 200 - 20 = 180.
        Rect rectSket = new Rect(width*2-1, width*2, bitmap.getWidth()-width*2+3, bitmap.getHeight()-width*2);
        RectF rectSketRF = new RectF(rectSket);

        paintSket.setAntiAlias(true);

        canvas.drawARGB(0, 0, 0, 0);
        // The grey colour only fills the rounded shape that SRC_IN keeps. The exact shade never
        // shows, because the bitmap replaces every covered pixel.
        paintSket.setColor(0xff424242);
        // This fills the clip shape with radius 58. Under SRC_IN the bitmap drawn next keeps only
        // pixels that land on already drawn, non-transparent pixels, so its corners are cut to
        // this outline. Source and destination rectangles are both rectSket, so the image is
        // cropped, not scaled. It is also not shifted by the border width inside the larger
        // output.
        canvas.drawRoundRect(rectSketRF, 58,58,paintSket);
// 使用SRC_IN
        paintSket.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
// 绘制图片
        canvas.drawBitmap(bitmap, rectSket, rectSket, paintSket);

        // The result is a new bitmap; the input bitmap is only read from.
        return output;
    }




    /**
     * Layers bitmap2 over bitmap1 into a new bitmap with bitmap1's size and config. bitmap2 is
     * stretched to exactly that size, so its aspect ratio is not kept: a 100 x 100 sticker over a
     * 400 x 200 background becomes 400 x 200. Default source-over blending lets bitmap1 show
     * through wherever bitmap2 is transparent. Neither input is changed, and both must be
     * non-null.
     */
    public Bitmap combineBitmaps(Bitmap bitmap1, Bitmap bitmap2) {

        Log.i("bitmap1bitmap1背景绿",bitmap1.getHeight()+"  "+bitmap1.getWidth());
        Log.i("bitmap1bitmap2",bitmap2.getHeight()+"  "+bitmap2.getWidth());

        // 创建合并后的新位图

        Bitmap mergedBitmap = Bitmap.createBitmap(bitmap1.getWidth(), bitmap1.getHeight(), bitmap1.getConfig());
        // 创建 Canvas 对象并将 bitmap1 绘制到 mergedBitmap 中
        Canvas canvas = new Canvas(mergedBitmap);
        // The background is drawn first so that the scaled overlay lands on top of it.
        canvas.drawBitmap(bitmap1, 0, 0, null);
        // 将 bitmap2 缩放到 bitmap1 的大小
        Bitmap enlargedBitmap2 = Bitmap.createScaledBitmap(bitmap2, bitmap1.getWidth(), bitmap1.getHeight(), true);
        // 创建矩形，表示位图的边界
        Rect rect2 = new Rect(0, 0, bitmap1.getWidth(), bitmap1.getHeight());
        // 将 enlargedBitmap2 插入到 mergedBitmap 中
        canvas.drawBitmap(enlargedBitmap2, null, rect2, null);
        // Logs the byte count of bitmap1, not of the merged result.
        Log.i("bitmap1bitmap1大小",bitmap1.getByteCount()+"");
        return mergedBitmap;
    }

    /**
     * 获取圆角位图
     *
     * @param bitmap       位图
     * @param contentWidth 控件的宽度
     * @param contentHeight 控件的高度
     * @param roundPx      弧度大小
     * @param width        边框宽度
     * @param color        边框颜色
     */
    public  Bitmap getRoundBitmapByShader(Bitmap bitmap, int contentWidth,int contentHeight, int roundPx, int width, int color) {
        // Draws the bitmap, scaled to contentWidth x contentHeight, into a new ARGB_8888 bitmap
        // clipped to a rounded rectangle inset by width. When width is positive it then strokes a
        // border of that width in color. A null input returns null before anything is allocated.
        if (bitmap == null) {

            return null;
        }

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        // Each axis has its own scale factor, so the aspect ratio can change: a 200 x 100 bitmap
        // into a 400 x 300 target gives 2.0 and 3.0. The callers in onBindViewHolder pass the
        // bitmap's own size, so both factors are 1.0 there.
        float scaleWidth = ((float) contentWidth) / w;
        float scaleHeight = ((float) contentHeight) / h;

        Matrix matrix = new Matrix();
        matrix.setScale(scaleWidth, scaleHeight);
        // 创建输出的bitmap
        Bitmap desBitmap = Bitmap.createBitmap(contentWidth,contentHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(desBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // 创建着色器
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // The matrix maps the bitmap onto the target size. The shader paints the image instead of
        // drawBitmap, so only the area inside the rounded rectangle is filled, with anti-aliased
        // corners. CLAMP repeats edge pixels if the image falls short of the area.
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);

        // 创建矩形区域并且预留出border
        RectF rect = new RectF(width, width, contentWidth - width, contentHeight - width);

        // 首先绘制圆角矩形
        canvas.drawRoundRect(rect, roundPx, roundPx, paint);

        // The border stroke is centered on the same rounded outline as the image. Half of it
        // covers the image edge and half falls into the transparent width-wide margin. For width 3
        // the image edge sits 3 px in, and the border spans from 1.5 to 4.5 px.
        if (width > 0) {
            // 设置边框的画笔
            Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            borderPaint.setColor(color);
            borderPaint.setStyle(Paint.Style.STROKE);

            // 绘制带圆角的边框
            borderPaint.setStrokeWidth(width);

            canvas.drawRoundRect(rect, roundPx, roundPx, borderPaint);
        }

        return desBitmap;
    }

    /**
     * This subscriber is sticky and runs on the main thread, so a matching event posted before
     * registration is still delivered here. Only the "widgetLargeSave" message reloads the data
     * and, once the view exists, attaches a new adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void getWidgetNoticeImg(WidgetAdEvent widgetAdEvent) {
        // getExchangeEventMsg must be non-null, because it is logged and compared with equals
        // without a check.
        Log.i("setWidgetListSSS1", widgetAdEvent.getExchangeEventMsg());
        if (widgetAdEvent.getExchangeEventMsg().equals("widgetLargeSave")) {
            // sp is already set here, because onCreate assigns it before calling register and
            // EventBus delivers a stored sticky event during that call.
            Log.i("setWidgetListSSS", sp.getWidgetLargeList());
            loadUI();
            // Without a view only the lists are reloaded, and the delayed runnable in onCreateView
            // later appends the parked models. With a view the parked models are merged at once,
            // so the new adapter shows the whole stored list in a single bind pass.
            if (rv_img != null) {
                widgetModelLists.addAll(widgetModelListsNee);
                widgetModelListsNee.clear();
                adapter = new imgAdapter();
                rv_img.setAdapter(adapter);
            }
        }
    }



    /**
     * Rebuilds both lists from the stored JSON. An empty stored string leaves both lists empty.
     * For five stored models, indices 0 to 2 go to widgetModelLists and 3 to 4 to
     * widgetModelListsNee. Three or fewer models are shown whole with nothing parked.
     */
    public void loadUI() {
        // Clearing first stops repeated calls from duplicating entries, since getWidgetNoticeImg
        // can run this again after onCreate.
        widgetModelLists.clear();
        widgetModelListsNee.clear();

        if (!sp.getWidgetLargeList().isEmpty()) {
            List<WidgetModel> widgetModels = JSON.parseArray(sp.getWidgetLargeList()).toJavaList(WidgetModel.class);
            // From here the field points at the parsed list itself. The split below clears and
            // refills that same object, but only after levle1 and widgetModelListsNee have copied
            // the elements they need.
            widgetModelLists = widgetModels;

            // 先只显示前三项，其余的稍后追加
            if (widgetModels.size()>2){

                List<WidgetModel> levle1 = new ArrayList<>();
                levle1.add(widgetModels.get(0));
                levle1.add(widgetModels.get(1));
                levle1.add(widgetModels.get(2));
                // Only indices above 2 are parked, and they keep their stored order, so appending
                // them later restores the full sequence.
                for (int i = 0; i < widgetModels.size(); i++) {
                    if (i>2){
                        widgetModelListsNee.add(widgetModels.get(i));
                    }
                }
                widgetModelLists.clear();
                widgetModelLists.addAll(levle1);
            }
        }
        // Runs even when nothing is stored, so the theme style is always refreshed.
        ps = sp.getThemeStyle();
    }

    /**
     * sp is set before registering, because a sticky WidgetAdEvent is delivered inside register()
     * and its handler reads sp. The isRegistered check avoids the exception EventBus throws on a
     * second registration. loadUI runs last, so the lists are ready before onCreateView builds the
     * adapter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sp = SharedPreferencesUtil.getInstance(getContext());
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        loadUI();
    }


    /**
     * Builds the view once: a one-column grid, a new adapter, an empty-state panel and two
     * deferred steps. The first deferred step attaches the adapter; the second appends the parked
     * models.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (viewContent == null) {
            viewContent = inflater.inflate(R.layout.widget_large_wall_fragment_newup, container, false);
            rv_img = viewContent.findViewById(R.id.mood_rv_img_shop);
            // A GridLayoutManager with one span lays rows out as a plain vertical list.
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
            rv_img.setLayoutManager(layoutManager);

            adapter = new imgAdapter();

            RelativeLayout add_background_ll = viewContent.findViewById(R.id.add_background_ll);

            // The empty-state panel shows when nothing is stored, either as an empty string or as
            // an empty JSON array such as the one left after deleting the last design.
            if (sp.getWidgetLargeList().isEmpty()|( sp.getWidgetLargeList().equals("[]"))) {
                add_background_ll.setVisibility(View.VISIBLE);

            }else {
                add_background_ll.setVisibility(View.GONE);
            }

             // Tapping the empty-state panel finishes the host activity and posts
             // "widgetCommonPage2" for whichever subscriber handles that page.
             add_background_ll.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     getActivity().finish();
                     EventBus.getDefault().post(new WidgetNoticeEvent("widgetCommonPage2"));
                 }
             });

            // start is set just before the log that subtracts it.
            start=System.currentTimeMillis();
            Log.i("速度测试liebiao",String.valueOf(System.currentTimeMillis()-start));

            // The adapter is attached in a runnable queued on the RecyclerView, so it runs on the
            // main thread after onCreateView has returned, not inside it.
            rv_img.post(new Runnable() {
                @Override
                public void run() {
                    getRvImg(WidgetLargeSaveFragmentNEWUPI.this).setAdapter(adapter);

                }
            });

            // After 1000 ms the parked models are appended and announced as an inserted range, so
            // only the new rows bind. With five stored models insertStart is 3 and the range
            // covers positions 3 and 4. If getWidgetNoticeImg already merged them, the parked list
            // is empty and zero rows are inserted.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    int insertStart = widgetModelLists.size();
                    widgetModelLists.addAll(widgetModelListsNee);
                    adapter.notifyItemRangeInserted(insertStart, widgetModelListsNee.size());
                }
            }, 1000);
        }
        return viewContent;
    }


    /**
     * Matches the registration in onCreate. EventBus keeps a sticky event until it is removed, and
     * this class does not remove it. A later instance therefore receives the last
     * "widgetLargeSave" again as soon as it registers.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 列表点击监听器
     */
    public interface OnItemClickListenerInner {
        /**
         * Callback that receives the parent RecyclerView, the clicked view and its adapter
         * position.
         */
        void onItemClickInner(RecyclerView parent, View view, int position);
    }

    /**
     * Renders the enclosing fragment's widgetModelLists. It reads that field on every call, not a
     * copy, so reassigning the field takes effect as soon as the adapter is notified.
     */
    public class imgAdapter extends RecyclerView.Adapter<imgAdapter.ViewHolder> {
        private BackgroundActivity.OnItemClickListener onItemClickListener;

        /**
         * Looks up each item view's children once, so binding never searches the view tree.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            RecyclerView rv_img_inner;
            View myView;
            TextView pic_name_todo;
            TextView save_my_widget_todo;
            ImageView delete_widget;
            ImageView listview_large_rl_IMG;
            RelativeLayout listview_rl;
            /**
             * Eight preview columns, named 8 and a to g, each with a container, a text and an
             * image. onBindViewHolder switches between column 8 and column a depending on the
             * style.
             */
            RelativeLayout widget_large_list_8,widget_large_list_a,widget_large_list_b,widget_large_list_c,widget_large_list_d,widget_large_list_e,widget_large_list_f,widget_large_list_g;
            TextView widget_large_list_8_tx,widget_large_list_a_tx,widget_large_list_b_tx,widget_large_list_c_tx,widget_large_list_d_tx,widget_large_list_e_tx,widget_large_list_f_tx,widget_large_list_g_tx;
            ImageView widget_large_list_8_img,widget_large_list_a_img,widget_large_list_b_img,widget_large_list_c_img,widget_large_list_d_img,widget_large_list_e_img,widget_large_list_f_img,widget_large_list_g_img;

            View listview_large_rl_IMG_cl;

            TextView button_refres_mood,date_uk_mood;
            ImageView widget_day_mood;
            LinearLayout vip_view_mood, widget_large_img_rl;
            ImageView listview_large_save_rl_IMG;
            LinearLayout listview_ll,listview_ll2;
            /**
             * Left margins read from the inflated layout. onBindViewHolder restores them before a
             * style applies its own offsets.
             */
            int listview_ll_margin, listview_ll2_margin;

            TextView date_uk_photo;
            ImageView widget_day_photo;
            LinearLayout vip_view_photo;

            /**
             * Each holder gets its own fixed pool of eight threads, created in the constructor.
             */
            ThreadPoolExecutor threadPoolExecutor;



            public ViewHolder(View v) {
                super(v);
                myView = v;

                pic_name_todo = v.findViewById(R.id.pic_name_large_save_todo);
                save_my_widget_todo = v.findViewById(R.id.save_large_my_widget_todo);
                delete_widget = v.findViewById(R.id.delete_large_save_widget);

                // listview_large_rl_IMG and listview_large_save_rl_IMG are both looked up from the
                // same id, so both fields name one ImageView. It is the preview that gets the
                // bitmap and also the preview click target.
                listview_large_rl_IMG = v.findViewById(R.id.listview_large_rl_IMG);
                listview_rl = v.findViewById(R.id.mood_large_save_title_rl);

                widget_large_list_8 = v.findViewById(R.id.widget_large_list_8);
                widget_large_list_a = v.findViewById(R.id.widget_large_list_a);
                widget_large_list_b = v.findViewById(R.id.widget_large_list_b);
                widget_large_list_c = v.findViewById(R.id.widget_large_list_c);
                widget_large_list_d = v.findViewById(R.id.widget_large_list_d);
                widget_large_list_e = v.findViewById(R.id.widget_large_list_e);
                widget_large_list_f = v.findViewById(R.id.widget_large_list_f);
                widget_large_list_g = v.findViewById(R.id.widget_large_list_g);

                widget_large_list_8_tx = v.findViewById(R.id.widget_large_list_8_tx);
                widget_large_list_a_tx = v.findViewById(R.id.widget_large_list_a_tx);
                widget_large_list_b_tx = v.findViewById(R.id.widget_large_list_b_tx);
                widget_large_list_c_tx = v.findViewById(R.id.widget_large_list_c_tx);
                widget_large_list_d_tx = v.findViewById(R.id.widget_large_list_d_tx);
                widget_large_list_e_tx = v.findViewById(R.id.widget_large_list_e_tx);
                widget_large_list_f_tx = v.findViewById(R.id.widget_large_list_f_tx);
                widget_large_list_g_tx = v.findViewById(R.id.widget_large_list_g_tx);

                widget_large_list_8_img = v.findViewById(R.id.widget_large_list_8_img);
                widget_large_list_a_img = v.findViewById(R.id.widget_large_list_a_img);
                widget_large_list_b_img = v.findViewById(R.id.widget_large_list_b_img);
                widget_large_list_c_img = v.findViewById(R.id.widget_large_list_c_img);
                widget_large_list_d_img = v.findViewById(R.id.widget_large_list_d_img);
                widget_large_list_e_img = v.findViewById(R.id.widget_large_list_e_img);
                widget_large_list_f_img = v.findViewById(R.id.widget_large_list_f_img);
                widget_large_list_g_img = v.findViewById(R.id.widget_large_list_g_img);

                listview_large_rl_IMG_cl = v.findViewById(R.id.listview_large_rl_IMG_cl);

                button_refres_mood = v.findViewById(R.id.button_refresh_mood);
                date_uk_mood = v.findViewById(R.id.date_uk_mood);

                widget_day_mood = v.findViewById(R.id.widget_day_mood);
                vip_view_mood = v.findViewById(R.id.vip_view_mood);

                widget_large_img_rl = v.findViewById(R.id.widget_large_img_rl);
                listview_large_save_rl_IMG = v.findViewById(R.id.listview_large_rl_IMG);

                listview_ll = v.findViewById(R.id.listview_ll);
                listview_ll2 = v.findViewById(R.id.listview_ll2);
                // The casts require both rows to have MarginLayoutParams, or they throw
                // ClassCastException. The values are captured before any bind changes them.
                listview_ll_margin = ((ViewGroup.MarginLayoutParams) listview_ll.getLayoutParams()).leftMargin;
                listview_ll2_margin = ((ViewGroup.MarginLayoutParams) listview_ll2.getLayoutParams()).leftMargin;

                widget_day_photo = v.findViewById(R.id.widget_photo);
                vip_view_photo = v.findViewById(R.id.vip_view_photo);
                date_uk_photo = v.findViewById(R.id.date_uk_photo);

                threadPoolExecutor = (ThreadPoolExecutor) Executors.newFixedThreadPool(8);

            }
        }

        /**
         * Returns 0 while the list is null; otherwise the size of whatever list the field points
         * to at that moment.
         */
        @Override
        public int getItemCount() {


            if (widgetModelLists == null) {
                return 0;
            }


            return widgetModelLists.size();
        }


        public void showImageItem(List<MoodDataRecord> moodDataRecords) {

        }

        // 设置item点击监听器的方法
        public void setOnItemClickListener(BackgroundActivity.OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }


        /**
         * Models with imageId below 7 get a full preview and all click handlers; imageId 8 and 9
         * only get a name, with the preview hidden. Inside the full branch, re1 chooses the
         * sticker index, the overlay helper, the frame height and top margin, the text-row margins
         * and the widgetLargeMode passed to the detail screen.
         */
        @Override
        @SuppressLint("NewApi")
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

            // Every click handler created below captures this model and position, so the handlers
            // act on the data as it was when the row was bound.
            WidgetModel repeatDataRecord = widgetModelLists.get(position);

            // re1, fontStyle and background must be decimal strings here; Integer.parseInt throws
            // NumberFormatException otherwise.
            if (repeatDataRecord.getImageId() < 7) {
                // Every bind writes this row's font to preferences, so after scrolling the stored
                // value belongs to the row bound last.
                sp.setWidgetLargeFont(repeatDataRecord.getFontStyle());
                // re1 values 3, 4 and 5 hide column a and show 8 and b to g. Values 0, 1, 2 and 6
                // hide column 8 and show a to f; column g is never hidden.
                if (Integer.parseInt(repeatDataRecord.getRe1())==3|Integer.parseInt(repeatDataRecord.getRe1())==4|Integer.parseInt(repeatDataRecord.getRe1())==5){
                    holder.widget_large_list_8_tx.setVisibility(View.VISIBLE);
                    holder.widget_large_list_a_tx.setVisibility(View.GONE);
                    holder.widget_large_list_b_tx.setVisibility(View.VISIBLE);
                    holder.widget_large_list_c_tx.setVisibility(View.VISIBLE);
                    holder.widget_large_list_d_tx.setVisibility(View.VISIBLE);
                    holder.widget_large_list_e_tx.setVisibility(View.VISIBLE);
                    holder.widget_large_list_f_tx.setVisibility(View.VISIBLE);
                    holder.widget_large_list_g_tx.setVisibility(View.VISIBLE);

                    holder.widget_large_list_8_img.setVisibility(View.VISIBLE);
                    holder.widget_large_list_a_img.setVisibility(View.GONE);
                    holder.widget_large_list_b_img.setVisibility(View.VISIBLE);
                    holder.widget_large_list_c_img.setVisibility(View.VISIBLE);
                    holder.widget_large_list_d_img.setVisibility(View.VISIBLE);
                    holder.widget_large_list_e_img.setVisibility(View.VISIBLE);
                    holder.widget_large_list_f_img.setVisibility(View.VISIBLE);
                    holder.widget_large_list_g_img.setVisibility(View.VISIBLE);
                }
                if (Integer.parseInt(repeatDataRecord.getRe1())==0|Integer.parseInt(repeatDataRecord.getRe1())==1|Integer.parseInt(repeatDataRecord.getRe1())==2|Integer.parseInt(repeatDataRecord.getRe1())==6){
                    holder.widget_large_list_8_tx.setVisibility(View.GONE);
                    holder.widget_large_list_a_tx.setVisibility(View.VISIBLE);
                    holder.widget_large_list_b_tx.setVisibility(View.VISIBLE);
                    holder.widget_large_list_c_tx.setVisibility(View.VISIBLE);
                    holder.widget_large_list_d_tx.setVisibility(View.VISIBLE);
                    holder.widget_large_list_e_tx.setVisibility(View.VISIBLE);
                    holder.widget_large_list_f_tx.setVisibility(View.VISIBLE);

                    holder.widget_large_list_8_img.setVisibility(View.GONE);
                    holder.widget_large_list_a_img.setVisibility(View.VISIBLE);
                    holder.widget_large_list_b_img.setVisibility(View.VISIBLE);
                    holder.widget_large_list_c_img.setVisibility(View.VISIBLE);
                    holder.widget_large_list_d_img.setVisibility(View.VISIBLE);
                    holder.widget_large_list_e_img.setVisibility(View.VISIBLE);
                    holder.widget_large_list_f_img.setVisibility(View.VISIBLE);
                }

                // fontStyle is the index into the shared typeface list. The face is applied to all
                // eight text columns, hidden ones included, so a recycled holder is already
                // correct when a column becomes visible.
                Typeface typeface = ProjectApplication.typefaces.get(Integer.parseInt(repeatDataRecord.getFontStyle()));
                holder.widget_large_list_8_tx.setTypeface(typeface);
                holder.widget_large_list_a_tx.setTypeface(typeface);
                holder.widget_large_list_b_tx.setTypeface(typeface);
                holder.widget_large_list_c_tx.setTypeface(typeface);
                holder.widget_large_list_d_tx.setTypeface(typeface);
                holder.widget_large_list_e_tx.setTypeface(typeface);
                holder.widget_large_list_f_tx.setTypeface(typeface);
                holder.widget_large_list_g_tx.setTypeface(typeface);


                // Holders are recycled, and styles 1, 3, 4, 5 and 6 change these margins, so the
                // layout values are restored first. Styles 0 and 2 rely on this reset.
                ViewGroup.MarginLayoutParams defaultLl = (ViewGroup.MarginLayoutParams) holder.listview_ll.getLayoutParams();
                defaultLl.leftMargin = holder.listview_ll_margin;
                holder.listview_ll.setLayoutParams(defaultLl);
                ViewGroup.MarginLayoutParams defaultLl2 = (ViewGroup.MarginLayoutParams) holder.listview_ll2.getLayoutParams();
                defaultLl2.leftMargin = holder.listview_ll2_margin;
                holder.listview_ll2.setLayoutParams(defaultLl2);

                // Each style block below assigns bitmapMax before using it. A re1 outside 0 to 6
                // runs none of them, so this bind sets no preview bitmap and no preview listener.
                Bitmap bitmapMax = null;

                if (Integer.parseInt(repeatDataRecord.getRe1())==0) {
                        // The background index comes from the model and the sticker index equals
                        // re1. The composite is rounded with radius 60 and a 3 px gray border. It
                        // is then passed to combineBitmapsSticker together with
                        // bitmapModelsDarkBlue and the values 250 and 50 to build the preview that
                        // is shown.
                        bitmapMax = combineBitmaps(ProjectApplication.widgetBackgroundBitmaps.get(Integer.parseInt(repeatDataRecord.getBackground())), ProjectApplication.stickerBitmaps.get(0));
                      int  color = getResources().getColor(R.color.bg_gray);
                    Bitmap bitmap4aa = getRoundBitmapByShader(bitmapMax, bitmapMax.getWidth(), bitmapMax.getHeight(), 60, 3, color);
                    Bitmap bitmap4bb = MyLargeRemoteAppWidget.combineBitmapsSticker(ProjectApplication.bitmapModelsDarkBlue, bitmap4aa,250,50);

                    holder.listview_large_save_rl_IMG.setImageBitmap(bitmap4bb);


                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.widget_large_img_rl.getLayoutParams();
                    // Sizes are given in dp and converted to device pixels; style 0 uses a 310 dp
                    // frame, 40 dp from the top. requireNonNull throws at once if the fragment is
                    // no longer attached to an activity.
                    layoutParams.height =JZUtils.dip2px(Objects.requireNonNull(getActivity()), 310);
                    layoutParams.topMargin = JZUtils.dip2px(getActivity(), 40);
                    holder.widget_large_img_rl.setLayoutParams(layoutParams);

                    holder.listview_large_rl_IMG.setVisibility(View.VISIBLE);
                    // Tapping the preview opens the detail activity with widgetLargeMode set to
                    // this row's re1, here 0, and clears the stored flag. The title-area tap
                    // further down does the opposite and stores this model in that flag.
                    holder.listview_large_save_rl_IMG.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent1 = new Intent(getContext(), WidgetLargeDetialActivityNEWUP.class);

                            intent1.putExtra("widgetLargeMode",0);
                            startActivity(intent1);

                            sp.setWidgetLargeFlag("");


                        }
                    });
                }

                if (Integer.parseInt(repeatDataRecord.getRe1())==1){
                        // Style 1 uses sticker index 1 and combineBitmapsFruit with
                        // bitmapModelsBlackText, with the same rounding and border as every other
                        // style.
                        bitmapMax = (combineBitmaps(ProjectApplication.widgetBackgroundBitmaps.get(Integer.parseInt(repeatDataRecord.getBackground())), ProjectApplication.stickerBitmaps.get(1)));
                    int  color = getResources().getColor(R.color.bg_gray);
                    Bitmap bitmap4aa = getRoundBitmapByShader(bitmapMax, bitmapMax.getWidth(), bitmapMax.getHeight(), 60, 3, color);
                    Bitmap bitmap4bb = MyLargeRemoteAppWidget.combineBitmapsFruit(ProjectApplication.bitmapModelsBlackText, bitmap4aa,250,50);

                    holder.listview_large_save_rl_IMG.setImageBitmap(bitmap4bb);


                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.widget_large_img_rl.getLayoutParams();
                    // Style 1 frame: 265 dp tall, 72 dp from the top.
                    layoutParams.height =JZUtils.dip2px(getActivity(),265);
                    layoutParams.topMargin = JZUtils.dip2px(getActivity(), 72);
                    holder.widget_large_img_rl.setLayoutParams(layoutParams);

                    ViewGroup.MarginLayoutParams layoutParamsListVIew = (ViewGroup.MarginLayoutParams) holder.listview_ll.getLayoutParams();

                    // Style 1 moves the first text row 10 dp right and the second row 5 dp left of
                    // its parent edge.
                    layoutParamsListVIew.leftMargin = JZUtils.dip2px(getActivity(), 10);
                    holder.listview_ll.setLayoutParams(layoutParamsListVIew);


                    ViewGroup.MarginLayoutParams layoutParamsListVIew2 = (ViewGroup.MarginLayoutParams) holder.listview_ll2.getLayoutParams();

                    layoutParamsListVIew2.leftMargin = JZUtils.dip2px(getActivity(), -5);
                    holder.listview_ll2.setLayoutParams(layoutParamsListVIew2);

                    holder.listview_large_rl_IMG.setVisibility(View.VISIBLE);
                    // Same preview tap as style 0, with widgetLargeMode 1.
                    holder.listview_large_save_rl_IMG.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent1 = new Intent(getContext(), WidgetLargeDetialActivityNEWUP.class);

                            intent1.putExtra("widgetLargeMode",1);
                            startActivity(intent1);

                            sp.setWidgetLargeFlag("");


                        }
                    });

                }

                if (Integer.parseInt(repeatDataRecord.getRe1())==2){

                        // Style 2 uses combineBitmapsApple with bitmapModelsAppleGreen and a 285
                        // dp frame 55 dp from the top. It keeps the layout margins restored before
                        // the style blocks.
                        bitmapMax = combineBitmaps(ProjectApplication.widgetBackgroundBitmaps.get(Integer.parseInt(repeatDataRecord.getBackground())), ProjectApplication.stickerBitmaps.get(2));
                    int  color = getResources().getColor(R.color.bg_gray);
                    Bitmap bitmap4aa = getRoundBitmapByShader(bitmapMax, bitmapMax.getWidth(), bitmapMax.getHeight(), 60, 3, color);
                    Bitmap bitmap4bb = MyLargeRemoteAppWidget.combineBitmapsApple(ProjectApplication.bitmapModelsAppleGreen, bitmap4aa,250,50);

                    holder.listview_large_save_rl_IMG.setImageBitmap(bitmap4bb);


                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.widget_large_img_rl.getLayoutParams();
                    layoutParams.height =JZUtils.dip2px(getActivity(), 285);
                    layoutParams.topMargin = JZUtils.dip2px(getActivity(), 55);
                    holder.widget_large_img_rl.setLayoutParams(layoutParams);
                    holder.listview_large_rl_IMG.setVisibility(View.VISIBLE);
                    holder.listview_large_save_rl_IMG.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent1 = new Intent(getContext(), WidgetLargeDetialActivityNEWUP.class);

                            intent1.putExtra("widgetLargeMode",2);
                            startActivity(intent1);

                            sp.setWidgetLargeFlag("");


                        }
                    });

                }

                if (Integer.parseInt(repeatDataRecord.getRe1())==3){

                        // Style 3 uses combineBitmapsHand with bitmapModelsBgBlack and a 305 dp
                        // frame 47 dp from the top.
                        bitmapMax = combineBitmaps(ProjectApplication.widgetBackgroundBitmaps.get(Integer.parseInt(repeatDataRecord.getBackground())), ProjectApplication.stickerBitmaps.get(3));
                    int  color = getResources().getColor(R.color.bg_gray);
                    Bitmap bitmap4aa = getRoundBitmapByShader(bitmapMax, bitmapMax.getWidth(), bitmapMax.getHeight(), 60, 3, color);
                    Bitmap bitmap4bb = MyLargeRemoteAppWidget.combineBitmapsHand(ProjectApplication.bitmapModelsBgBlack, bitmap4aa,250,50);

                    holder.listview_large_save_rl_IMG.setImageBitmap(bitmap4bb);


                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.widget_large_img_rl.getLayoutParams();
                    layoutParams.height =JZUtils.dip2px(getActivity(), 305);
                    layoutParams.topMargin = JZUtils.dip2px(getActivity(), 47);
                    holder.widget_large_img_rl.setLayoutParams(layoutParams);

                    ViewGroup.MarginLayoutParams layoutParamsListVIew = (ViewGroup.MarginLayoutParams) holder.listview_ll.getLayoutParams();

                    // Style 3 pulls both text rows 5 dp left; a negative margin is converted to
                    // negative pixels in the same way.
                    layoutParamsListVIew.leftMargin = JZUtils.dip2px(getActivity(), -5);
                    holder.listview_ll.setLayoutParams(layoutParamsListVIew);


                    ViewGroup.MarginLayoutParams layoutParamsListVIew2 = (ViewGroup.MarginLayoutParams) holder.listview_ll2.getLayoutParams();

                    layoutParamsListVIew2.leftMargin = JZUtils.dip2px(getActivity(), -5);
                    holder.listview_ll2.setLayoutParams(layoutParamsListVIew2);
                    holder.listview_large_rl_IMG.setVisibility(View.VISIBLE);
                    holder.listview_large_save_rl_IMG.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent1 = new Intent(getContext(), WidgetLargeDetialActivityNEWUP.class);

                            intent1.putExtra("widgetLargeMode",3);
                            startActivity(intent1);

                            sp.setWidgetLargeFlag("");


                        }
                    });

                }

                if (Integer.parseInt(repeatDataRecord.getRe1())==4){

                        // Style 4 uses combineBitmapsJuice with bitmapModelsYellow and a 248 dp
                        // frame 90 dp from the top; both text rows move 5 dp left.
                        bitmapMax = combineBitmaps(ProjectApplication.widgetBackgroundBitmaps.get(Integer.parseInt(repeatDataRecord.getBackground())), ProjectApplication.stickerBitmaps.get(4));
                    int  color = getResources().getColor(R.color.bg_gray);
                    Bitmap bitmap4aa = getRoundBitmapByShader(bitmapMax, bitmapMax.getWidth(), bitmapMax.getHeight(), 60, 3, color);
                    Bitmap bitmap4bb = MyLargeRemoteAppWidget.combineBitmapsJuice(ProjectApplication.bitmapModelsYellow, bitmap4aa,250,50);

                    holder.listview_large_save_rl_IMG.setImageBitmap(bitmap4bb);


                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.widget_large_img_rl.getLayoutParams();
                    layoutParams.height =JZUtils.dip2px(getActivity(), 248);
                    layoutParams.topMargin = JZUtils.dip2px(getActivity(), 90);
                    holder.widget_large_img_rl.setLayoutParams(layoutParams);

                    ViewGroup.MarginLayoutParams layoutParamsListVIew = (ViewGroup.MarginLayoutParams) holder.listview_ll.getLayoutParams();

                    layoutParamsListVIew.leftMargin = JZUtils.dip2px(getActivity(), -5);
                    holder.listview_ll.setLayoutParams(layoutParamsListVIew);


                    ViewGroup.MarginLayoutParams layoutParamsListVIew2 = (ViewGroup.MarginLayoutParams) holder.listview_ll2.getLayoutParams();

                    layoutParamsListVIew2.leftMargin = JZUtils.dip2px(getActivity(), -5);
                    holder.listview_ll2.setLayoutParams(layoutParamsListVIew2);
                    holder.listview_large_rl_IMG.setVisibility(View.VISIBLE);
                    holder.listview_large_save_rl_IMG.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent1 = new Intent(getContext(), WidgetLargeDetialActivityNEWUP.class);

                            intent1.putExtra("widgetLargeMode",4);
                            startActivity(intent1);

                            sp.setWidgetLargeFlag("");


                        }
                    });
                }

                if (Integer.parseInt(repeatDataRecord.getRe1())==5){

                        // Style 5 uses combineBitmapsSpring with bitmapModelsDarkYellow and a 260
                        // dp frame 78 dp from the top.
                        bitmapMax = combineBitmaps(ProjectApplication.widgetBackgroundBitmaps.get(Integer.parseInt(repeatDataRecord.getBackground())), ProjectApplication.stickerBitmaps.get(5));
                    int  color = getResources().getColor(R.color.bg_gray);
                    Bitmap bitmap4aa = getRoundBitmapByShader(bitmapMax, bitmapMax.getWidth(), bitmapMax.getHeight(), 60, 3, color);
                    Bitmap bitmap4bb = MyLargeRemoteAppWidget.combineBitmapsSpring(ProjectApplication.bitmapModelsDarkYellow, bitmap4aa,250,50);

                    holder.listview_large_save_rl_IMG.setImageBitmap(bitmap4bb);


                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.widget_large_img_rl.getLayoutParams();
                    layoutParams.height =JZUtils.dip2px(getActivity(), 260);
                    layoutParams.topMargin = JZUtils.dip2px(getActivity(), 78);
                    holder.widget_large_img_rl.setLayoutParams(layoutParams);

                    ViewGroup.MarginLayoutParams layoutParamsListVIew = (ViewGroup.MarginLayoutParams) holder.listview_ll.getLayoutParams();

                    // Style 5 sets 15 dp for the first row and 0 dp for the second. The 0 dp
                    // replaces the layout default instead of restoring it.
                    layoutParamsListVIew.leftMargin = JZUtils.dip2px(getActivity(), 15);
                    holder.listview_ll.setLayoutParams(layoutParamsListVIew);


                    ViewGroup.MarginLayoutParams layoutParamsListVIew2 = (ViewGroup.MarginLayoutParams) holder.listview_ll2.getLayoutParams();

                    layoutParamsListVIew2.leftMargin = JZUtils.dip2px(getActivity(), 0);
                    holder.listview_ll2.setLayoutParams(layoutParamsListVIew2);
                    holder.listview_large_rl_IMG.setVisibility(View.VISIBLE);
                    holder.listview_large_save_rl_IMG.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent1 = new Intent(getContext(), WidgetLargeDetialActivityNEWUP.class);

                            intent1.putExtra("widgetLargeMode",5);
                            startActivity(intent1);

                            sp.setWidgetLargeFlag("");


                        }
                    });
                }



                if (Integer.parseInt(repeatDataRecord.getRe1())==6){

                        // Style 6 uses combineBitmapsSmile with bitmapModelsSmile and a 310 dp
                        // frame 48 dp from the top. Its first row moves 5 dp left and its second
                        // row gets 0 dp.
                        bitmapMax = combineBitmaps(ProjectApplication.widgetBackgroundBitmaps.get(Integer.parseInt(repeatDataRecord.getBackground())), ProjectApplication.stickerBitmaps.get(6));
                    int  color = getResources().getColor(R.color.bg_gray);
                    Bitmap bitmap4aa = getRoundBitmapByShader(bitmapMax, bitmapMax.getWidth(), bitmapMax.getHeight(), 60, 3, color);
                    Bitmap bitmap4bb = MyLargeRemoteAppWidget.combineBitmapsSmile(ProjectApplication.bitmapModelsSmile, bitmap4aa,250,50);

                    holder.listview_large_save_rl_IMG.setImageBitmap(bitmap4bb);


                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.widget_large_img_rl.getLayoutParams();
                    layoutParams.height =JZUtils.dip2px(getActivity(), 310);
                    layoutParams.topMargin = JZUtils.dip2px(getActivity(), 48);
                    holder.widget_large_img_rl.setLayoutParams(layoutParams);

                    ViewGroup.MarginLayoutParams layoutParamsListVIew = (ViewGroup.MarginLayoutParams) holder.listview_ll.getLayoutParams();

                    layoutParamsListVIew.leftMargin = JZUtils.dip2px(getActivity(), -5);
                    holder.listview_ll.setLayoutParams(layoutParamsListVIew);


                    ViewGroup.MarginLayoutParams layoutParamsListVIew2 = (ViewGroup.MarginLayoutParams) holder.listview_ll2.getLayoutParams();

                    layoutParamsListVIew2.leftMargin = JZUtils.dip2px(getActivity(), 0);
                    holder.listview_ll2.setLayoutParams(layoutParamsListVIew2);
                    holder.listview_large_rl_IMG.setVisibility(View.VISIBLE);
                    holder.listview_large_save_rl_IMG.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent1 = new Intent(getContext(), WidgetLargeDetialActivityNEWUP.class);

                            intent1.putExtra("widgetLargeMode",6);
                            startActivity(intent1);

                            sp.setWidgetLargeFlag("");


                        }
                    });

                }


                // The name label is set for every style from 0 to 6.
                holder.pic_name_todo.setText(repeatDataRecord.getWidgetName());

                // Shows the preview again in case this recycled holder last hid it for an imageId
                // 8 or 9 row.
                holder.listview_large_rl_IMG.setVisibility(View.VISIBLE);

                // Works on a freshly parsed copy of the stored list, not on widgetModelLists,
                // which may hold only the first three. Only the first model with a matching name
                // is removed. Its re5 ids are added back to the free-id list: a free list "[3]"
                // and re5 "[5,9]" give "[3,5,9]".
                holder.delete_widget.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        List<WidgetModel> widgetModels = JSON.parseArray(sp.getWidgetLargeList()).toJavaList(WidgetModel.class);
                        for (int i = 0; i < widgetModels.size(); i++) {
                            if (widgetModels.get(i).getWidgetName().equals(repeatDataRecord.getWidgetName())) {

                                // 把该组件占用的小部件 id 放回可用列表
                                if (sp.getWidgetLargeNew()!=null) {
                                    List<Integer> javaList = JSON.parseArray(sp.getWidgetLargeNew()).toJavaList(Integer.class);

                                    if (widgetModels.get(i).getRe5()!=null) {
                                        List<Integer> javaList1 = JSON.parseArray(widgetModels.get(i).getRe5()).toJavaList(Integer.class);
                                        javaList.addAll(javaList1);
                                    }
                                    String ll_sticker_widget_save = JSON.toJSONString(javaList);
                                    sp.setWidgetLargeNew(ll_sticker_widget_save);
                                }
                                // The model is removed from the stored copy and from the shown
                                // list at the bound position. notifyItemRangeChanged rebinds the
                                // following rows, so their handlers capture the shifted positions;
                                // after deleting position 1, the row that was at 2 is rebound as
                                // 1.
                                widgetModels.remove(i);
                                widgetModelLists.remove(position);
                                adapter.notifyItemRemoved(position);
                                notifyItemRangeChanged(position, getItemCount());

                                break;
                            }
                        }
                        // 移除完成后，记得更新 SharedPreferences 中的数据
                        String get_JSON = JSON.toJSONString(widgetModels);

                        // The list is written back even when no name matched; in that case the
                        // stored content is unchanged.
                        sp.setWidgetLargeList(get_JSON);
                        Log.i("getAssets12", get_JSON);
                    }
                });

                // Binds the widget id from sp.getWidgetId() to this design. A null free-id
                // preference leaves the list empty, so the loop never runs and the toast is shown.
                holder.save_my_widget_todo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        List<Integer> intsList_tt = new ArrayList<>();
                        if (sp.getWidgetLargeNew()!=null) {
                            intsList_tt = JSON.parseArray(sp.getWidgetLargeNew()).toJavaList(Integer.class);
                        }

                        // 只有当前小部件 id 仍在可用列表中时才绑定
                        Iterator<Integer> iterator = intsList_tt.iterator();
                        while (iterator.hasNext()) {
                            // The stored free id list must still contain the id from sp.getWidgetId().
                            // Otherwise the loop ends and the toast asks the user to add a widget
                            // first. The return after binding means the iterator is never advanced
                            // after intsList_tt is modified below.
                            if (iterator.next().intValue() == sp.getWidgetId()) {

                                // Font and background of this design are stored for the widget
                                // before the broadcast below asks the widget to refresh.
                                sp.setWidgetLargeFont(repeatDataRecord.getFontStyle());
                                sp.setBackgroundIdLarge(Integer.parseInt(repeatDataRecord.getBackground()));

                                // Removes only the first occurrence of the id: a free list [4,7,9]
                                // with id 7 becomes [4,9].
                                for (int i = 0; i < intsList_tt.size(); i++) {
                                    if (sp.getWidgetId()== intsList_tt.get(i)){
                                        intsList_tt.remove(i);

                                        break;
                                    }
                                }

                                String  ll_sticker_widget_save=JSON.toJSONString(intsList_tt);
                                sp.setWidgetLargeNew(ll_sticker_widget_save);
                                Log.i("测试1230AA------",ll_sticker_widget_save);

                                // Reloads the full stored list into the shown list and drops the
                                // parked models. After a save the adapter shows every stored
                                // design, even if the delayed append has not yet run.
                                if (!sp.getWidgetLargeList().isEmpty()) {
                                    JSONArray jsonArray = JSON.parseArray(sp.getWidgetLargeList());
                                    widgetModelLists = jsonArray.toJavaList(WidgetModel.class);
                                    widgetModelListsNee.clear();
                                    adapter.notifyDataSetChanged();
                                }

                                for (WidgetModel widgetModel:widgetModelLists) {
                                    Log.i("widgetModelLists11",widgetModel.toString());

                                    // Matching is by widget name, so every stored model with this
                                    // name gets the id appended to its re5 array. A null re5
                                    // starts a new array. For example, re5 "[5]" with sp.getWidgetId() = 9
                                    // becomes "[5,9]".
                                    if (widgetModel.getWidgetName().equals(repeatDataRecord.getWidgetName())) {
                                        List<Integer> javaList = new ArrayList<>();
                                        if (widgetModel.getRe5()!=null) {
                                            javaList = JSON.parseArray(widgetModel.getRe5()).toJavaList(Integer.class);
                                        }
                                        javaList.add(sp.getWidgetId());
                                        widgetModel.setRe5(JSON.toJSONString(javaList));

                                    }
                                }

                                // Written only after the loop, so the re5 additions are saved
                                // together with the rest of the list.
                                String get_JSON = JSON.toJSONString(widgetModelLists);

                                sp.setWidgetLargeList(get_JSON);

                                // The component is set explicitly, so the broadcast reaches only
                                // MyLargeRemoteAppWidget in this package.
                                Intent intent = new Intent("com.skywang.test.COLLECTION_VIEW_ACTION");
                                intent.setComponent(new ComponentName(ProjectApplication.getInstance().getPackageName(), "com.dalbelia.moodbar.test.MyLargeRemoteAppWidget"));
                                ProjectApplication.getInstance().sendBroadcast(intent);

                                // Records the widget status as set and moves the activity's task
                                // to the back. The return leaves the handler so the toast below is
                                // skipped.
                                sp.setWidgetStatus(true);
                                getActivity().moveTaskToBack(true);
                                return;
                            }
                        }
                        // Reached only when the free-id list lacks the current id, including the
                        // case where the preference was null.
                        Toast.makeText(getContext(), R.string.please_add_widget, Toast.LENGTH_SHORT).show();
                    }
                });

                // The title-area tap stores a one-element JSON array holding this model in the
                // stored flag and then opens the detail activity without a widgetLargeMode extra.
                holder.listview_large_rl_IMG_cl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent1 = new Intent(getContext(), WidgetLargeDetialActivityNEWUP.class);

                        List<WidgetModel> list_mood_repeat = new ArrayList<>();
                        list_mood_repeat.add(repeatDataRecord);

                        String get_JSON = JSON.toJSONString(list_mood_repeat);

                        sp.setWidgetLargeFlag(get_JSON);

                        startActivity(intent1);
                        Log.i("WidgetDetialAc2", get_JSON);
                    }
                });
            }

            // Rows with imageId 8 or 9 show only the name and hide the preview. No new click
            // handlers are set for them in this bind.
            if (repeatDataRecord.getImageId()==8) {
                holder.pic_name_todo.setText(repeatDataRecord.getWidgetName());
                holder.listview_large_rl_IMG.setVisibility(View.GONE);
            }
            if (repeatDataRecord.getImageId()==9) {
                holder.pic_name_todo.setText(repeatDataRecord.getWidgetName());
                holder.listview_large_rl_IMG.setVisibility(View.GONE);
            }



        }





        /**
         * Inflates the item layout with attachToRoot false, because the RecyclerView adds the view
         * itself.
         */
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.widget_large_save_item_newup, parent, false);
            return new ViewHolder(itemView);
        }




    }
}
