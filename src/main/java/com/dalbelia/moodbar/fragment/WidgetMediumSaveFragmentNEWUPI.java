package com.dalbelia.moodbar.fragment;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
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
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.activity.BackgroundActivity;
import com.dalbelia.moodbar.model.RepeatDataRecord;
import com.dalbelia.moodbar.model.TodoDataRecord;
import com.dalbelia.moodbar.model.WidgetAdEvent;
import com.dalbelia.moodbar.model.WidgetModel;
import com.dalbelia.moodbar.model.WidgetNoticeEvent;
import com.dalbelia.moodbar.moodactivity.WidgetMediumDetialActivityNEWUP;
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
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WidgetMediumSaveFragmentNEWUPI extends Fragment {
    /**
     * Theme style index, copied from preferences by each loadUI call.
     */
    int ps = 0;
    /**
     * One-shot flag set by the outer bind for background 6; getRoundBitmapByShader reads it to
     * draw at alpha 130 and then resets it, so only the next bitmap built is dimmed.
     */
    boolean yesPh = false;
    /**
     * Bundle keys under which newInstance stores its two string arguments.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Set in onCreate; loadUI, the event handler and every click listener read stored lists
     * through it, so none of them may run before onCreate.
     */
    protected SharedPreferencesUtil sp;
    public List<TodoDataRecord> mListMedium = new ArrayList<>();
    /**
     * Saved medium widget designs; the outer adapter's item count and every bound position index
     * into this list.
     */
    List<WidgetModel> widgetModelLists = new ArrayList<>();
    /**
     * Cached root view; onCreateView inflates it once and hands back the same view on later calls.
     */
    private View viewContent;
    /**
     * Outer list; stays null until onCreateView, which is why the event handler checks it.
     */
    private RecyclerView rv_img;
    imgAdapter adapter;
    List<RepeatDataRecord> repeatDataRecords;
    /**
     * Copies source onto a new ARGB_8888 bitmap of the same size and writes today's date and a
     * number across its top at y = 60. A number of "0" is drawn as an empty string. A fontstyle of
     * "null" or empty selects typeface 0; any other value is parsed as an index into
     * ProjectApplication.typefaces, so a non-numeric string throws NumberFormatException and an
     * index past the list's end throws IndexOutOfBoundsException.
     */
    private Bitmap createBitmap(Bitmap source, final String number, Context context, String fontstyle) {

        String shownNumber = number;
        if (number.equals("0")) {
            shownNumber = "";
        }
        int w = source.getWidth();
        int h = source.getHeight();
        Bitmap newb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888); // 创建一个新的和SRC长度宽度一样的位图
        Canvas cv = new Canvas(newb);
        Paint paint = new Paint() ;
        Typeface typeface;
        if(fontstyle.equals("null")|fontstyle.isEmpty()) {
            typeface = ProjectApplication.typefaces.get(0);
        }else {
            typeface = ProjectApplication.typefaces.get(Integer.parseInt(fontstyle));
        }

        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(5);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        paint.setTextSize(40);
        paint.setSubpixelText(true);
        paint.setTypeface(typeface);        // 设置字体
        paint.setTextAlign(Paint.Align.LEFT);   // 设置对齐方式


        cv.drawBitmap(source, 0, 0, null); // 在 0，0坐标开始画入src
        // Pattern "M.d EEE" in the UK locale gives month, day and a three-letter weekday such as
        // "Tue", separated by a space.
        SimpleDateFormat sdf = new SimpleDateFormat("M.d EEE", Locale.UK); // 设置时间显示格式
        // The drawing below splits this string three characters from its end: everything up to and
        // including the space is drawn at size 40 from x = 70, and the weekday abbreviation at
        // size 30 from x = 190.
        String str  = sdf.format(new Date()); // 获取当前时间，进行格式转换

        // 设置week单位字号
        cv.drawText(str.substring(0, str.length() - 3), 70, 60, paint);
        paint.setTextSize(30);
        cv.drawText(str.substring(str.length() - 3), 190, 60, paint);
        paint.setTextSize(40);
        // With left alignment the number starts 80 px in from the right edge, so a 600 px wide
        // source puts it at x = 520.
        cv.drawText(shownNumber, w-80, 60, paint);
        return newb;
    }

    /**
     * Builds a WidgetTrumpetSaveFragmentNEWUPI and stores param1 and param2 in its arguments under
     * the keys above.
     */
    public static WidgetTrumpetSaveFragmentNEWUPI newInstance(String param1, String param2) {
        WidgetTrumpetSaveFragmentNEWUPI fragment = new WidgetTrumpetSaveFragmentNEWUPI();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns a bitmap enlarged by distance on every side, with a faint blurred rounded outline
     * and a rounded-corner copy of source inside it. Example: a 300x200 source with distance 10
     * gives a 320x220 result; the outline rectangle is (9, 12, 301, 198) and the clipped picture
     * area is (19, 20, 283, 180).
     */
    public Bitmap addBorderToBitmap(Bitmap source, int distance, int borderColor) {
        int bitmapWidth = source.getWidth() + 2 * distance;// 原图加左边框宽后的宽度
        int bitmapHeight = source.getHeight() + 2 * distance;// 原图加上下边框高后的宽度
        // 创建一个bitmapHeight宽度为bitmapWidth的图片
        Bitmap newBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight,
                source.getConfig());

        Canvas mCanvas = new Canvas(newBitmap);

        Paint mPaint = new Paint();

        mPaint.setColor(borderColor);// 设置边框颜色
        mPaint.setStyle(Paint.Style.STROKE);
        // Stroke width equals distance, so the outline ring is centred on rect1's edge and spreads
        // half of distance to each side; alpha 20 keeps it faint.
        mPaint.setStrokeWidth(distance); // 设置画笔的宽
        mPaint.setAlpha(20); // 设置透明度

        mPaint.setMaskFilter(new BlurMaskFilter(1, BlurMaskFilter.Blur.NORMAL));
        // Measured from the enlarged bitmap's size, with small one- and two-pixel nudges on each
        // side.
        Rect rect1 = new Rect(distance - 1, distance + 2, newBitmap.getWidth()
                - 2 * distance + 1, newBitmap.getHeight() - 2 * distance - 2);
        RectF rect1f = new RectF(rect1);
        mCanvas.drawRoundRect(rect1f, 60f, 60f, mPaint);

        //画底层框
        Paint mPaint1 = new Paint();
        // Measured from the source's size rather than the enlarged one, so the picture area starts
        // at 2 * distance and ends 2 * distance - 3 short of the source's own width.
        Rect rect2 = new Rect(2 * distance - 1, 2 * distance, source.getWidth()
                - 2 * distance + 3, source.getHeight() - 2 * distance);
        RectF rect2f = new RectF(rect2);
        mPaint1.setAntiAlias(true);
        mCanvas.drawARGB(0,0,0,0);
        mPaint1.setColor(0xff424242);
        mCanvas.drawRoundRect(rect2f, 58f, 58f, mPaint1);
        // Set after the dark rounded rectangle is drawn: with SRC_IN the next draw keeps source
        // pixels only where that rectangle already covers the canvas, which produces the 58 px
        // corner rounding.
        mPaint1.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // 绘制图片
        mCanvas.drawBitmap(source, rect2, rect2, mPaint1);
        return newBitmap;

    }

    /**
     * 生成圆角图片的方法
     *
     * @param bitmap 原图
     * @param width  宽
     * @param height 高
     * @param radius 圆角弧度
     * @param border 边框宽度
     * @param color  边框颜色
     * @return 带圆角带边框带图片
     */
    public Bitmap getRoundBitmapByShader(Bitmap bitmap, int width, int height, int radius, int border, int color) {
        // A null bitmap yields null; the caller passes the result straight to setImageBitmap.
        if (bitmap == null) {
            return null;
        }
        int bmpWidth = bitmap.getWidth();
        int bmpHeight = bitmap.getHeight();

        Matrix matrix = new Matrix();
        // Scales source pixels to fill width x height; example, a 600x300 bitmap into 300x150
        // gives factors 0.5 and 0.5. The outer bind passes the bitmap's own size, so there the
        // factor is 1.
        matrix.setScale(1.0f * width / bmpWidth, 1.0f * height / bmpHeight);

        Bitmap outBitpmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outBitpmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Consumes the flag set for background 6 and clears it, so later bitmaps draw at full
        // opacity unless the flag is set again.
        if(yesPh){
            paint.setAlpha(130);
            yesPh = false;
        }
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.getShader().setLocalMatrix(matrix);

        // The fill is inset by border on every side; example, 600x300 with border 3 gives (3, 3,
        // 597, 297). The stroke below is centred on the same edge, so half its width falls outside
        // the filled area.
        RectF rectF = new RectF(border, border, width - border, height - border);
        canvas.drawRoundRect(rectF, radius, radius, paint);

        if (border > 0) {
            Paint paint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint1.setColor(color);
            paint1.setStyle(Paint.Style.STROKE);
            paint1.setStrokeWidth(border);
            canvas.drawRoundRect(rectF, radius, radius, paint1);
        }
        return outBitpmap;

    }
    Typeface fontTypeface;
    /**
     * Sticky subscription, so a "widgetMediumSave" event posted before registration is still delivered.
     * On that event the list is reloaded and a new adapter is set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void getWidgetNoticeImg(WidgetAdEvent Event) {
        // Logs every delivered message; only "widgetMediumSave" triggers a reload.
        Log.i("setWidgetListSSS1",Event.getExchangeEventMsg());
        // A sticky event delivered in onCreate, before onCreateView has run, only reloads the
        // list; onCreateView then sets the adapter.
        if(Event.getExchangeEventMsg().equals("widgetMediumSave")){
            Log.i("setWidgetListSSS",sp.getWidgetMediumList());
            // Reload comes first so the new adapter's view holders, which read mListMedium and
            // widgetModelLists when created, see the refreshed lists.
            loadUI();
            if (rv_img != null) {
                adapter = new imgAdapter();
                rv_img.setAdapter(adapter);
            }

        }

    }
    public void loadUI(){
        widgetModelLists.clear();
        if (!sp.getWidgetMediumList().isEmpty()) {
            // Replaces the list object rather than filling it, so anything holding the previous
            // reference keeps the old contents.
            widgetModelLists = JSON.parseArray(sp.getWidgetMediumList()).toJavaList(WidgetModel.class);
            for (WidgetModel s : widgetModelLists) {
                Log.i("getAssetsMMM", String.valueOf(s.toString()));
            }
        }
        ps = sp.getThemeStyle();

        LocalDate now = LocalDate.now();

        // getValue runs from 1 for Monday to 7 for Sunday, so subtracting value - 1 days lands on
        // this week's Monday; example, a Thursday (4) steps back 3 days.
        LocalDate mondayDate = now.minusDays(now.getDayOfWeek().getValue() - DayOfWeek.MONDAY.getValue());
        Log.i("mListMedium111132",mondayDate+"  "+now);
        int tomorrowIndex = 0;
        // Steps from Monday until the date equals today; the loop index ends as 0 for Monday
        // through 6 for Sunday, example 3 for Thursday. Dates are compared by their ISO string
        // form.
        for (int i = 0; i < 7; i++) {


            Log.i("mListMedium111132",mondayDate+"  "+now);
            if(String.valueOf(mondayDate).equals(String.valueOf(now))) {
                tomorrowIndex = i;
                break;
            }
            mondayDate = mondayDate.plusDays(1);

        }
        switch (tomorrowIndex) {
            case 0:
                String monday = sp.getMListLarge0();
                Log.i("CCCSSS7777",String.valueOf(monday));
                mListMedium = JSON.parseArray(monday).toJavaList(TodoDataRecord.class);
                break;
            case 1:
                mListMedium = JSON.parseArray(sp.getMListLarge1()).toJavaList(TodoDataRecord.class);
                break;
            case 2:
                mListMedium = JSON.parseArray(sp.getMListLarge2()).toJavaList(TodoDataRecord.class);
                break;
            case 3:
                mListMedium = JSON.parseArray(sp.getMListLarge3()).toJavaList(TodoDataRecord.class);
                break;
            case 4:
                mListMedium = JSON.parseArray(sp.getMListLarge4()).toJavaList(TodoDataRecord.class);
                break;
            case 5:
                mListMedium = JSON.parseArray(sp.getMListLarge5()).toJavaList(TodoDataRecord.class);
                break;
            case 6:
                String sunday = sp.getMListLarge6();
                Log.i("CCCSSS7777",String.valueOf(sunday));
                mListMedium = JSON.parseArray(sunday).toJavaList(TodoDataRecord.class);
                break;
        }
        Log.i("mListMedium1111",String.valueOf(mListMedium.size())+"  "+tomorrowIndex);

        // Sorts ascending by addnewtime parsed as a long, so the earliest added records come first
        // and the inner grid's eight-row cap shows the eight earliest. A non-numeric addnewtime
        // throws NumberFormatException.
        Collections.sort(mListMedium, new Comparator<TodoDataRecord>() {
            @Override
            public int compare(TodoDataRecord o1, TodoDataRecord o2) {
                // The two times are compared as longs.
                return Long.compare(Long.parseLong(o1.getAddnewtime()), Long.parseLong(o2.getAddnewtime()));
            }
        });
    }
    /**
     * sp must be set before register, because EventBus delivers a pending sticky event during
     * register and the handler reads sp. The isRegistered check avoids registering the same
     * instance twice. loadUI then runs again whether or not an event arrived.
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
     * Inflates and wires the view once per fragment instance; if viewContent already exists, the
     * cached view with its existing adapter and listeners is returned unchanged.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (viewContent == null) {
            viewContent = inflater.inflate(R.layout.widget_medium_wall_fragment_newup, container, false);

            rv_img = viewContent.findViewById(R.id.mood_rv_img_shop);
            // One column, so each saved design takes a full-width row.
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
            rv_img.setLayoutManager(layoutManager);
            adapter = new imgAdapter();
            rv_img.setAdapter(adapter);
            RelativeLayout add_background_ll = viewContent.findViewById(R.id.add_background_ll);
            // The empty-state panel shows when the stored design list is an empty string or the
            // JSON "[]", and is hidden otherwise.
            if(sp.getWidgetMediumList().isEmpty()|sp.getWidgetMediumList().equals("[]")){
                add_background_ll.setVisibility(View.VISIBLE);
            }else {
                add_background_ll.setVisibility(View.GONE);
            }
            // Tapping the empty-state panel closes the host activity and posts "widgetCommonPage1"
            // as a WidgetNoticeEvent for another subscriber to act on.
            add_background_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().finish();
                    EventBus.getDefault().post(new WidgetNoticeEvent("widgetCommonPage1"));
                }
            });
            // The callback only calls sp.isMember() and discards its result.
            adapter.setOnItemClickListener(new BackgroundActivity.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, View view, int position) {
                    //点击事件
                    //view: 点击的项
                    sp.isMember();


                }
            });
        }

        return viewContent;


    }

    /**
     * Unregisters in onDestroy to pair with the registration in onCreate, so events keep reaching
     * the fragment while only its view is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public class imgAdapter extends RecyclerView.Adapter<imgAdapter.ViewHolder> {

        /**
         * Reassigned in every ViewHolder constructor, so it points at the inner adapter of the
         * most recently created card.
         */
        private imgAdapterinner adapterinner;

        // 条目的点击事件监听器
        private BackgroundActivity.OnItemClickListener onItemClickListener;

        // 设置点击事件监听器（Activity/Fragment实现该接口）
        public void setOnItemClickListener(BackgroundActivity.OnItemClickListener listener) {
            // Stored here and invoked from the preview click in onBindViewHolder before the detail
            // activity starts.
            this.onItemClickListener = listener;
        }

        /**
         * Hands the list reference itself to the inner adapter; adapterinner must already be
         * assigned, which the ViewHolder constructor does just before calling this.
         */
        public void showImageItem(List<TodoDataRecord> iconlist) {

            adapterinner.setData(iconlist);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView pic_name_todo, button_refres_todo, date_uk_todo,  button_refres_mood,  date_uk_mood, date_uk_photo;
            ImageView listview_rl_img, listview_medium_rl_img, delete_widget, widget_day_photo;
            LinearLayout vip_view_mood, vip_view_photo;;
            RecyclerView rv_img_inner;
            RelativeLayout listview_rl, mood_title_rl_todo;
            TextView save_my_widget_todo;
            View myView;
            ImageView widget_day_mood;
            public ViewHolder(View itemView) {
                super(itemView);
                myView = itemView;


                pic_name_todo = itemView.findViewById(R.id.pic_name_medium_save_todo);
                delete_widget = itemView.findViewById(R.id.delete_medium_save_widget);
                mood_title_rl_todo = itemView.findViewById(R.id.mood_title_rl_todo);
                button_refres_todo = itemView.findViewById(R.id.button_medium_save_refresh);
                date_uk_todo = itemView.findViewById(R.id.date_medium_save_uk);
                rv_img_inner = itemView.findViewById(R.id.widget_medium_save_list);
                listview_rl = itemView.findViewById(R.id.listview_medium_save_rl);
                listview_rl_img = itemView.findViewById(R.id.listview_medium_save_rl_img);
                listview_medium_rl_img = itemView.findViewById(R.id.listview_medium_rl_img);
                save_my_widget_todo = itemView.findViewById(R.id.save_medium_my_widget_todo);
                int grid;
                if(mListMedium.size()>6){
                    grid = 2;
                }else {
                    grid = 1;
                }
                GridLayoutManager layoutManager3 = new GridLayoutManager(getActivity(), grid);
                rv_img_inner.setLayoutManager(layoutManager3);
                adapterinner = new imgAdapterinner();
                // Must follow the inner adapter's creation; the list passed is the mListMedium
                // reference current at this moment.
                showImageItem(mListMedium);
                rv_img_inner.setAdapter(adapterinner);



                button_refres_mood = itemView.findViewById(R.id.button_refresh_mood);
                date_uk_mood = itemView.findViewById(R.id.date_uk_mood);
                widget_day_mood = itemView.findViewById(R.id.widget_day_mood);
                vip_view_mood = itemView.findViewById(R.id.vip_view_mood);
                widget_day_photo = itemView.findViewById(R.id.widget_photo);
                vip_view_photo = itemView.findViewById(R.id.vip_view_photo);
                date_uk_photo = itemView.findViewById(R.id.date_uk_photo);
            }
        }

        /**
         * Every card uses the same layout; viewtype is not consulted.
         */
        @NonNull
        @SuppressLint("NewApi")
        @Override
        public imgAdapter.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewtype) {
            final View item1 = LayoutInflater.from(getActivity()).inflate(R.layout.widget_medium_save_item_newup, parent, false);
            return new ViewHolder(item1);
        }

        /**
         * Fills a card according to imageId: 0 gets the full preview with background, date, count
         * and all three click handlers; 1 and 2 set only the name and hide the title row, 2 also
         * writing a fixed literal into the date field. Other imageId values leave the recycled
         * holder as it was.
         */
        @SuppressLint("NewApi")
        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            if(widgetModelLists.get(position).getImageId()==0){
                SimpleDateFormat sdf = new SimpleDateFormat("M.d EEE", Locale.UK); // 设置时间显示格式
                String str = sdf.format(new Date()); // 获取当前时间，进行格式转换
                // Renders the date with its last three characters, the weekday abbreviation, at 12
                // sp; example, a string ending in " Fri" shrinks "Fri" and leaves the month, day
                // and space at the view's own size.
                SpannableString ss = new SpannableString(str);
                int size = str.length();
                AbsoluteSizeSpan ass = new AbsoluteSizeSpan(12,true);//true表示使用SP为单位
                ss.setSpan(ass, size - 3, size, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                Typeface typeface;
                Log.i("getAssets1",widgetModelLists.get(position).getFontStyle());
                // An empty font style falls back to Typeface.DEFAULT; any other value is parsed as
                // an index into ProjectApplication.typefaces.
                if(widgetModelLists.get(position).getFontStyle().isEmpty()) {
                    typeface = Typeface.DEFAULT;
                }else {
                    typeface = ProjectApplication.typefaces.get(Integer.parseInt(widgetModelLists.get(position).getFontStyle()));
                }
                // Recorded for the inner adapter, whose rows read this field when they bind.
                fontTypeface = typeface;
                holder.date_uk_todo.setTypeface(typeface);        // 设置字体
                holder.date_uk_todo.setText(ss);

                Bitmap bitmap = null;
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Sample size 1 decodes the drawable at full resolution.
                options.inSampleSize = 1;
                // Background is stored as a numeric string: 0 to 6 each select a drawable, 4 and 5
                // the same one, and 6 also sets yesPh so the bitmap below is dimmed.
                switch (Integer.parseInt(widgetModelLists.get(position).getBackground())) {

                    case 0:
                        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.widget_bg_paper_medium, options);
                        break;
                    case 1:
                        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.widget_bg_grid_medium, options);
                        break;
                    case 2:
                        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.widget_bg_grid_blue_medium, options);
                        break;
                    case 3:
                        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.widget_bg_dot_medium, options);
                        break;
                    case 4:
                        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.widget_bg_strawberry_medium, options);
                        break;
                    case 5:
                        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.widget_bg_strawberry_medium, options);
                        break;
                    case 6:
                        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.widget_bg_sunflower_medium, options);
                        yesPh =true;
                        break;

                }
                // Passes the bitmap's own size, so no scaling happens; corners get a 60 px radius
                // and a 3 px gray75 border.
                holder.listview_rl_img.setImageBitmap(getRoundBitmapByShader(bitmap, bitmap.getWidth(), bitmap.getHeight(), 60, 3, getResources().getColor(R.color.gray75)));

                holder.pic_name_todo.setText(widgetModelLists.get(position).getWidgetName());

                // Shows the full number of today's records, even though the inner grid caps its
                // rows at 8.
                holder.button_refres_todo.setText(mListMedium.size() + "");
                holder.button_refres_todo.setTypeface(typeface);

                //-------Mood
                holder.mood_title_rl_todo.setVisibility(View.VISIBLE);

                // Delete reads the stored list afresh and removes the first entry whose name
                // equals this card's. When widgetMediumNew is non-null, the ids in that entry's
                // re5 are appended to it so those widgets can be saved again. The stored list is
                // rewritten afterwards whether or not a name matched.
                holder.delete_widget.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<WidgetModel> widgetModelList = JSON.parseArray(sp.getWidgetMediumList()).toJavaList(WidgetModel.class);
                        for (int i = 0; i < widgetModelList.size(); i++) {
                            if (widgetModelList.get(i).getWidgetName().equals(widgetModelLists.get(position).getWidgetName())) {
                                if (sp.getWidgetMediumNew() != null) {
                                    List<Integer> list = JSON.parseArray(sp.getWidgetMediumNew()).toJavaList(Integer.class);
                                    if (widgetModelList.get(i).getRe5() != null) {
                                        List<Integer> listarr = JSON.parseArray(widgetModelList.get(i).getRe5()).toJavaList(Integer.class);
                                        list.addAll(listarr);
                                    }
                                    String s = JSON.toJSONString(list);
                                    sp.setWidgetMediumNew(s);
                                }
                                widgetModelList.remove(i);
                                widgetModelLists.remove(position);
                                // Removal goes through the outer adapter field, which refers to
                                // this adapter once onCreateView or the event handler has
                                // installed it.
                                adapter.notifyItemRemoved(position);
                                // Rebinds the rows after the removed one: every listener captures
                                // its position as a final value, and without the rebind those rows
                                // would still act on their old, now shifted, index.
                                notifyItemRangeChanged(position, getItemCount());
                                break;

                            }
                        }
                        String s2 = JSON.toJSONString(widgetModelList);
                        sp.setWidgetMediumList(s2);

                        Log.i("getAssets1233", s2);
                    }
                });
                // Save applies this design to the widget whose id sp.getWidgetId() returns,
                // provided that id is in the widgetMediumNew list; otherwise the loop ends without
                // a match and a toast asks the user to add a widget.
                holder.save_my_widget_todo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<Integer> list5 = new ArrayList<>();
                        if (sp.getWidgetMediumNew() != null) {
                            list5 = JSON.parseArray(sp.getWidgetMediumNew()).toJavaList(Integer.class);
                        }
                        for (Integer s : list5) {
                            if (s == sp.getWidgetId()) {
                                // Font and background are stored as the medium widget's current
                                // settings before the broadcast, so the provider can read them
                                // when it redraws.
                                sp.setWidgetMediumFont(widgetModelLists.get(position).getFontStyle());
                                sp.setBackgroundIdMedium(Integer.parseInt(widgetModelLists.get(position).getBackground()));
                                Intent intent = new Intent("com.skywang.test.COLLECTION_VIEW_ACTION");
                                // An explicit component makes the broadcast reach that receiver
                                // class inside this app's package.
                                intent.setComponent(new ComponentName(ProjectApplication.getInstance().getPackageName(), "com.dalbelia.moodbar.test.MyMediumRemoteAppWidget"));
                                ProjectApplication.getInstance().sendBroadcast(intent);

                                // Drops the first occurrence of the id so the same widget id is
                                // not offered for saving again.
                                for (int i = 0; i < list5.size(); i++) {
                                    if (sp.getWidgetId() == list5.get(i)) {
                                        list5.remove(i);
                                        break;
                                    }
                                }
                                String s2 = JSON.toJSONString(list5);
                                sp.setWidgetMediumNew(s2);
                                Log.i("测试1230AA------", s2);
                                if (!sp.getWidgetMediumList().isEmpty()) {
                                    JSONArray imagesArray = JSON.parseArray(sp.getWidgetMediumList());
                                    // Reloaded from preferences before position is used, so
                                    // position indexes the stored order, which matches the
                                    // displayed order while the two lists stay in step.
                                    widgetModelLists = imagesArray.toJavaList(WidgetModel.class);
                                }
                                for (WidgetModel t : widgetModelLists) {
                                    Log.i("widgetModelLists11", String.valueOf(t.toString()));
                                }
                                // Appends the widget id to re5 on every entry whose name equals
                                // the tapped entry's, recording which widgets show this design;
                                // delete later reads re5 to hand those ids back.
                                for (int i = 0; i < widgetModelLists.size(); i++) {
                                    if (widgetModelLists.get(i).getWidgetName().equals(widgetModelLists.get(position).getWidgetName())) {
                                        List<Integer> list = new ArrayList<>();
                                        if (widgetModelLists.get(i).getRe5() != null) {
                                            list = JSON.parseArray(widgetModelLists.get(i).getRe5()).toJavaList(Integer.class);
                                        }
                                        list.add(sp.getWidgetId());
                                        widgetModelLists.get(i).setRe5(JSON.toJSONString(list));
                                    }
                                }
                                for (WidgetModel t : widgetModelLists) {
                                    Log.i("widgetModelLists22", String.valueOf(t.toString()));
                                }
                                String s3 = JSON.toJSONString(widgetModelLists);
                                sp.setWidgetMediumList(s3);

                                // Sends the whole task to the background; requireNonNull throws if
                                // the fragment is no longer attached to an activity.
                                Objects.requireNonNull(getActivity()).moveTaskToBack(true);
                                return;
                            }
                        }
                        // 如果没找到匹配的项，显示默认消息
                        Toast.makeText(getContext(), R.string.please_add_widget, Toast.LENGTH_SHORT).show();

                    }
                });
                // Opening the preview first notifies the outer item listener, then stores the
                // tapped design as a one-element JSON array under widgetMediumFlag before the
                // detail activity starts, so the value is already saved when it opens.
                holder.listview_medium_rl_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(getRecyclerView(WidgetMediumSaveFragmentNEWUPI.this), holder.myView, position);
                        }
                        Intent intent = new Intent(getContext(), WidgetMediumDetialActivityNEWUP.class);
                        List<WidgetModel> mySNSDataRecordsLists = new ArrayList<>();
                        mySNSDataRecordsLists.add(widgetModelLists.get(position));
                        String jsonString = JSON.toJSONString(mySNSDataRecordsLists);

                        sp.setWidgetMediumFlag(jsonString);
                        startActivity(intent);
                        Log.i("WidgetDetialAc2", jsonString);
                    }
                });

            }
            if(widgetModelLists.get(position).getImageId()==1){
                holder.pic_name_todo.setText(widgetModelLists.get(position).getWidgetName());

                holder.mood_title_rl_todo.setVisibility(View.GONE);
            }
            if(widgetModelLists.get(position).getImageId()==2){
                holder.pic_name_todo.setText(widgetModelLists.get(position).getWidgetName());
                holder.date_uk_todo.setText("lddd");

                holder.mood_title_rl_todo.setVisibility(View.GONE);
            }


        }

        /**
         * Returns 0 for a null list so the RecyclerView can query the count safely.
         */
        @Override
        public int getItemCount() {

            if (widgetModelLists == null) {
                return 0;
            } else {
                return widgetModelLists.size();
            }
        }

    }

    public class imgAdapterinner extends RecyclerView.Adapter<imgAdapterinner.ViewHolder> {

        private List<TodoDataRecord> iconlist = new ArrayList<>();
        private OnItemClickListenerInner onItemClickListenerInner;

        // 设置数据
        public void setData(List<TodoDataRecord> iconlist) {
            // Keeps the given list reference without copying it, so later changes to that list
            // object show up on the next bind.
            this.iconlist = iconlist;
            Log.i("mList55555", String.valueOf(mListMedium.size()));

        }


        public void setOnItemClickListener(OnItemClickListenerInner listener) {
            this.onItemClickListenerInner = listener;
        }


        @NonNull
        @SuppressLint("NewApi")
        @Override
        public imgAdapterinner.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewtype) {
            final View item1 = LayoutInflater.from(getActivity()).inflate(R.layout.item_widget_trumpet, parent, false);

            return new ViewHolder(item1);
        }

        @SuppressLint("NewApi")
        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            // The click forwards the outer RecyclerView from getRecyclerView, not this inner one,
            // together with the row's position in the inner list.
            holder.myView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击事件
                    //view: 点击的项
                    if (onItemClickListenerInner != null) {
                        onItemClickListenerInner.onItemClickInner( getRecyclerView(WidgetMediumSaveFragmentNEWUPI.this), holder.myView, position);
                    }
                }
            });

            // 按字符宽度截断描述文字，中文字符计为2
            String tvName = iconlist.get(position).getMooddescribe();
            // Titles are cut by display units, CJK characters counting 2 and others 1: with more
            // than 6 records (two columns) the limit is 18 units, otherwise 40. The character that
            // crosses the limit is not kept. Example, two columns and "Buy milk and eggs today":
            // the 19th character pushes the count to 19, so the title becomes "Buy milk and eggs
            // ..."; ten Chinese characters would keep nine.
            StringBuilder widgetTextBuilder = new StringBuilder();
            char[] t = iconlist.get(position).getMooddescribe().toCharArray();
            int m = 0;
            for (int i = 0; i < t.length; i++) {
                char show = t[i];
                if (WidgetMediumDetialActivityNEWUP.isChineseChar(show)) {
                    m = m + 2;
                } else {
                    m = m + 1;
                }
                if (mListMedium.size()>6) {

                    if (m > 18) {
                        tvName = widgetTextBuilder + "...";
                        break;
                    }
                } else {
                    if (m > 40) {
                        tvName = widgetTextBuilder + "...";
                        break;
                    }
                }

                widgetTextBuilder.append(show);

            }
            // Maps Chinese status labels to codes: cancelled to "3", in progress to "0", not
            // completed to "1", completed to "2" and moved to "4". Any other value passes through
            // unchanged, so statuses already stored as codes work, and a null status becomes "".
            String statusXX;
            if (iconlist.get(position).getTaskStatus() != null) {
                switch (iconlist.get(position).getTaskStatus()) {
                    case "取消":
                        statusXX = "3";
                        break;
                    case "进行中":
                        statusXX = "0";
                        break;
                    case "未完成":
                        statusXX = "1";
                        break;
                    case "完成":
                        statusXX = "2";
                        break;
                    case "迁移":
                        statusXX = "4";
                        break;
                    default:
                        statusXX = iconlist.get(position).getTaskStatus();
                        break;

                }
            } else {
                statusXX = "";

            }

            // Typeface, icon alpha and strikethrough are reset before styling because holders are
            // recycled; without the reset a row that last showed a completed or cancelled item
            // would stay dimmed or struck through.
            holder.getTvTitle().setTypeface(fontTypeface);
            holder.getIvImage().setAlpha(1f);
            holder.getTvTitle().setPaintFlags(holder.getTvTitle().getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);

            // "note" rows ignore status and always show the note icon in the normal colour.
            // "reservation", "event" and "task" pick their icon by status code; only "task" has a
            // case for in progress ("0"). Statuses 2, 3 and 4 dim the icon to 0.3 and grey the
            // text, and 3 also strikes the title through.
            if (iconlist.get(position).getTaskMode() != null) {
                switch (iconlist.get(position).getTaskMode()) {
                    case "note":

                        holder.getTvTitle().setText(tvName);
                        holder.getIvImage().setBackgroundResource(R.drawable.note);
                        holder.getTvTitle().setTextColor(getResources().getColor(R.color.main_bottom_bg));
                        break;
                    case "reservation":

                        switch (statusXX) {

                            case "1":
                                holder.getIvImage().setBackgroundResource(R.drawable.appointment_incomplete);
                                holder.getTvTitle().setText(tvName);

                                holder.getTvTitle().setTextColor(getResources().getColor(R.color.main_bottom_bg));
                                break;

                            case "2":
                                holder.getTvTitle().setText(tvName);
                                holder.getIvImage().setBackgroundResource(R.drawable.appointment_complete);
                                // Alpha is lowered here and set back to 1 at the top of each
                                // bind.
                                holder.getIvImage().setAlpha(0.3f);
                                holder.getTvTitle().setTextColor(getResources().getColor(R.color.gray75));

                                break;
                            case "3":
                                holder.getTvTitle().setText(tvName);
                                holder.getIvImage().setBackgroundResource(R.drawable.appointment_cancel);
                                holder.getIvImage().setAlpha(0.3f);
                                holder.getTvTitle().setTextColor(getResources().getColor(R.color.gray75));
                                // Strikethrough is added to the existing paint flags. The flag is
                                // cleared at the top of each bind.
                                holder.getTvTitle().getPaint().setFlags(holder.getTvTitle().getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                break;
                            case "4":

                                holder.getIvImage().setBackgroundResource(R.drawable.forward);
                                holder.getTvTitle().setText(tvName);
                                holder.getIvImage().setAlpha(0.3f);
                                holder.getTvTitle().setTextColor(getResources().getColor(R.color.gray75));

                                break;

                        }
                        break;
                    case "event":
                        switch (statusXX) {

                            case "1":
                                holder.getIvImage().setBackgroundResource(R.drawable.event_incomplete);
                                holder.getTvTitle().setText(tvName);

                                holder.getTvTitle().setTextColor(getResources().getColor(R.color.main_bottom_bg));
                                break;

                            case "2":
                                holder.getTvTitle().setText(tvName);
                                holder.getIvImage().setBackgroundResource(R.drawable.event_complete);
                                holder.getIvImage().setAlpha(0.3f);
                                holder.getTvTitle().setTextColor(getResources().getColor(R.color.gray75));

                                break;
                            case "3":
                                holder.getTvTitle().setText(tvName);
                                holder.getIvImage().setBackgroundResource(R.drawable.event_cancel);
                                holder.getIvImage().setAlpha(0.3f);
                                holder.getTvTitle().setTextColor(getResources().getColor(R.color.gray75));
                                holder.getTvTitle().getPaint().setFlags(holder.getTvTitle().getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                break;
                            case "4":

                                holder.getIvImage().setBackgroundResource(R.drawable.forward);
                                holder.getTvTitle().setText(tvName);
                                holder.getIvImage().setAlpha(0.3f);
                                holder.getTvTitle().setTextColor(getResources().getColor(R.color.gray75));

                                break;

                        }
                        break;
                    case "task":
                        switch (statusXX) {

                            case "1":
                                holder.getIvImage().setBackgroundResource(R.drawable.task_incomplete);
                                holder.getTvTitle().setText(tvName);

                                holder.getTvTitle().setTextColor(getResources().getColor(R.color.main_bottom_bg));
                                break;
                            case "0":
                                holder.getTvTitle().setTextColor(getResources().getColor(R.color.main_bottom_bg));
                                holder.getIvImage().setBackgroundResource(R.drawable.task_inprogress);
                                holder.getTvTitle().setText(tvName);
                                break;

                            case "2":
                                holder.getTvTitle().setText(tvName);
                                holder.getIvImage().setBackgroundResource(R.drawable.task_complete);
                                holder.getIvImage().setAlpha(0.3f);
                                holder.getTvTitle().setTextColor(getResources().getColor(R.color.gray75));

                                break;
                            case "3":
                                holder.getTvTitle().setText(tvName);
                                holder.getIvImage().setBackgroundResource(R.drawable.task_cancel);
                                holder.getIvImage().setAlpha(0.3f);
                                holder.getTvTitle().setTextColor(getResources().getColor(R.color.gray75));
                                holder.getTvTitle().getPaint().setFlags(holder.getTvTitle().getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                break;
                            case "4":

                                holder.getIvImage().setBackgroundResource(R.drawable.forward);
                                holder.getTvTitle().setText(tvName);
                                holder.getIvImage().setAlpha(0.3f);
                                holder.getTvTitle().setTextColor(getResources().getColor(R.color.gray75));

                                break;

                        }
                        break;
                }
            }


        }

        @Override
        public int getItemCount() {
            // Caps the grid at 8 rows; example, 11 records show the first 8 in sorted order.
            int size = iconlist.size();
            if (iconlist.size() > 8) {
                return 8; // 如果数据项数量超过8，显示最多8个元素
            }
            return size; // 否则显示所有元素
        }

        /**
         * Holds the row views; the title and icon are reached through the getters below.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout theme_rl;
            View myView;
            private TextView tv_title, tv_data;
            private ImageView iv_image;

            public ViewHolder(View itemView) {
                super(itemView);
                myView = itemView;

                tv_title = itemView.findViewById(R.id.item_title);
                tv_data = itemView.findViewById(R.id.item_data);
                iv_image = itemView.findViewById(R.id.item_image);
            }

            public TextView getTvTitle() {
                return tv_title;
            }

            public ImageView getIvImage() {
                return iv_image;
            }


        }


    }

    // 声明回调接口
    public interface OnItemClickListenerInner {
        /**
         * Receives the outer RecyclerView, the tapped row view and that row's position in the
         * inner list.
         */
        void onItemClickInner(RecyclerView parent, View view, int position);
    }

    /**
     * Returns the fragment's outer list; it is null until onCreateView has run.
     */
    public static RecyclerView getRecyclerView(WidgetMediumSaveFragmentNEWUPI wallrv) {
        return wallrv.rv_img;
    }


}
