/*
 * Builds the widget gallery page: a two-column grid whose cards preview home-screen widgets, the
 * first card showing today's to-do list. onCreate picks today's saved to-do JSON from preferences
 * by weekday (Monday is 0), parses it and sorts it by creation time into mList. onCreateView then
 * hands a one-entry model list to the outer adapter. Each outer holder builds its own inner
 * adapter over mList. Card backgrounds are made by drawing today's date and the item count onto a
 * drawable and rounding its corners. Taps on the to-do card or its rows open the widget detail
 * screen after clearing a widget flag in preferences.
 */
package com.dalbelia.moodbar.fragment;

import android.annotation.SuppressLint;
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

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.activity.BackgroundActivity;
import com.dalbelia.moodbar.activity.MainActivity;
import com.dalbelia.moodbar.model.RepeatDataRecord;
import com.dalbelia.moodbar.model.TodoDataRecord;
import com.dalbelia.moodbar.moodactivity.WidgetDetialActivityNEWUP;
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

import org.greenrobot.eventbus.EventBus;

/**
 * Must be hosted by MainActivity, since onCreate casts the host activity to that type.
 */
public class WidgetTrumpetFragmentNEWUP extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Outer grid of preview cards; getRvImg exposes it so click callbacks can pass it as the
     * parent view.
     */
    private RecyclerView rv_img;


    private View viewContent;

    /**
     * Assigned in onCreate by casting getActivity(); the cast throws ClassCastException under any
     * other host.
     */
    MainActivity parentActivity;
    int pageStyle = 0;

    /**
     * Replaced wholesale on every loadUI call, so holders built earlier keep the list they were
     * given rather than the new one.
     */
    public List<TodoDataRecord> mList = new ArrayList<>();
    protected SharedPreferencesUtil sp;

    List<RepeatDataRecord> repeatDataRecords;

    /**
     * Static accessor that the inner adapters use to reach the outer RecyclerView through the
     * enclosing fragment.
     */
    public static RecyclerView getRvImg(WidgetTrumpetFragmentNEWUP fragment) {
        return fragment.rv_img;
    }

    /**
     * Backs the outer adapter by reference; loadUI clears it and adds exactly one placeholder, so
     * the outer grid gets one item.
     */
    List<DayNightInfoModel> dayNightInfoModelLists = new ArrayList<>();


    /**
     * Stores both strings in the fragment's arguments bundle under the param1 and param2 keys.
     */
    public static WidgetTrumpetFragmentNEWUP newInstance(String param1, String param2) {
        WidgetTrumpetFragmentNEWUP fragment = new WidgetTrumpetFragmentNEWUP();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns a bitmap 2*borderWidth wider and taller than the source, e.g. 100x80 with border 5
     * gives 110x90. The source's config is reused for the new bitmap.
     */
    public Bitmap addBorderToBitmap(Bitmap srcBitmap, int borderWidth, int borderColor) {
        // 计算出一个新的位图，它的宽度和高度都是原来位图加上上下左右边框的宽度。
        Bitmap bitmap = Bitmap.createBitmap(srcBitmap.getWidth() + borderWidth * 2, srcBitmap.getHeight() + borderWidth * 2, srcBitmap.getConfig());

        //绘制
        Canvas canvas = new Canvas(bitmap);
        //填充绘上和左边边框
        Paint paint = new Paint();
        // 设置边框颜色
        paint.setColor(borderColor);
        //设置不是填充颜色
        paint.setStyle(Paint.Style.STROKE);
        //设置边框宽度
        paint.setStrokeWidth(borderWidth);
        //设置背景颜色以及透明度
        paint.setAlpha(40);

        // The right and bottom edges land at the source's width and height (110-10=100, 90-10=80
        // in the example). setAlpha(40) above overrides the alpha of borderColor, so the rounded
        // stroke is drawn faint.
        Rect rect2 = new Rect(borderWidth, borderWidth, bitmap.getWidth() - borderWidth * 2, bitmap.getHeight() - borderWidth * 2);
        float Rx = 60, Ry = 60;  //圆角的横向半径和纵向半径
        canvas.drawRoundRect(new RectF(rect2), Rx, Ry, paint);

        // A fresh Paint is used so the copy below is not drawn with the stroke's alpha or style.
        paint = new Paint();
        Rect rect = new Rect(0 + borderWidth * 2, 0 + borderWidth * 2, srcBitmap.getWidth() - borderWidth * 2, srcBitmap.getHeight() - borderWidth * 2);
        RectF rectF = new RectF(rect);

        // Source and destination are the same rectangle, (10,10,90,70) in the example, so the
        // middle of the source is copied unscaled at its own coordinates. A 2*borderWidth band on
        // each side is left out.
        canvas.drawBitmap(srcBitmap, rect, rectF, paint);
        // 返回新的位图

        return bitmap;

    }


    /**
     * Returns null for a null source. Otherwise it stretches the source to fill a new outerWidth x
     * outerHeight ARGB_8888 bitmap and clips it to a rounded rectangle.
     */
    public Bitmap getRoundBitmapByShader(Bitmap bitmap, int outerWidth, int outerHeight, int borderRadius, int strokeWidth, int strokeColor) {
        if (bitmap == null) {
            return null;
        }
        int width  = bitmap.getWidth(),
                height  = bitmap.getHeight();
        // The scales are separate, so the aspect ratio is not kept. For example, 200x100 into
        // 400x300 scales x by 2 and y by 3. A zero source width or height makes the scale
        // infinite.
        float widthScale  =  outerWidth  *  1.0f  /  width;
        float heightScale  =  outerHeight  *  1.0f  /  height;
        Matrix matrix  =  new Matrix();
        matrix.setScale(widthScale,  heightScale);
        Bitmap outerBitmap  =  Bitmap.createBitmap(outerWidth,  outerHeight,Bitmap.Config.ARGB_8888);
        Canvas canvas  =  new Canvas(outerBitmap);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLAMP repeats the edge pixels if the shaded area ever reaches past the scaled image.
        BitmapShader bitmapShader  =  new BitmapShader(bitmap,
                Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP);
        bitmapShader.setLocalMatrix(matrix);
        paint.setShader(bitmapShader);
        // The rounded area is inset by strokeWidth on every side, leaving room for the border
        // stroke drawn next.
        RectF rectF = new RectF(strokeWidth, strokeWidth, outerWidth - strokeWidth, outerHeight - strokeWidth);
        canvas.drawRoundRect(rectF, borderRadius, borderRadius, paint);
        //描绘边框
        if (strokeWidth > 0) {
            // The stroke is centred on the same rounded rectangle, so half of its width covers the
            // image edge and half falls in the inset margin.
            Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            strokePaint.setColor(strokeColor);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(strokeWidth);
            canvas.drawRoundRect(rectF, borderRadius, borderRadius, strokePaint);
        }
        return outerBitmap;
    }

    /**
     * Must run after sp is set, because it reads preferences. It rebuilds the one-entry model
     * list, then loads and sorts today's to-do records into mList.
     */
    public void loadUI() {
        dayNightInfoModelLists.clear();
        DayNightInfoModel dayNightInfo4 = new DayNightInfoModel("", 0,"");
        dayNightInfoModelLists.add(dayNightInfo4);
        pageStyle = sp.getThemeStyle();
        int type = 0;

        // The week starts on Monday. For a Wednesday, getValue() is 3, so 2 days are subtracted to
        // reach Monday.
        LocalDate currentDate = LocalDate.now();
        DayOfWeek val = currentDate.getDayOfWeek();
        // 得到这周的星期一
        LocalDate weekFirstDate = currentDate.minusDays(val.getValue() - DayOfWeek.MONDAY.getValue());
        Log.i("mListMedium111132", weekFirstDate + "  " + currentDate);
        // Walks forward from Monday until the date equals today, so type ends as the weekday
        // index. Continuing the Wednesday example, i=0 is Monday and i=1 is Tuesday, and the loop
        // stops at i=2. Sunday gives 6.
        for (int i = 0; i < 7; i++) {
            Log.i("mListMedium111132", weekFirstDate + "  " + currentDate);
            // The dates are compared through their ISO string forms, which match exactly when the
            // dates are equal.
            if (String.valueOf(weekFirstDate).equals(String.valueOf(currentDate))) {
                type = i;
                break;
            } else
                weekFirstDate = weekFirstDate.plusDays(1);
        }

        switch (type) {
            case 0:
                String s = sp.getMListLarge0();
                Log.i("CCCSSS7777", String.valueOf(s));
                mList = JSON.parseArray(s).toJavaList(TodoDataRecord.class);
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
                String s6 = sp.getMListLarge6();
                Log.i("CCCSSS7777", String.valueOf(s6));
                mList = JSON.parseArray(s6).toJavaList(TodoDataRecord.class);
                break;

        }
        Log.i("mListMedium1111", String.valueOf(mList.size()) + "  " + type);
        // Sorts ascending by addnewtime, so the oldest record comes first. Each addnewtime must be
        // a numeric string, or Long.parseLong throws NumberFormatException.
        Collections.sort(mList, new Comparator<TodoDataRecord>() {
            @Override
            public int compare(TodoDataRecord o1, TodoDataRecord o2) {
                return Long.compare(Long.parseLong(o1.getAddnewtime()), Long.parseLong(o2.getAddnewtime()));
            }
        });


    }

    /**
     * Sets sp and parentActivity, then calls loadUI, so mList is ready before onCreateView builds
     * any holder that reads it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sp = SharedPreferencesUtil.getInstance(getContext());
        parentActivity = (MainActivity) getActivity();
        loadUI();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (viewContent == null) {
            // Inflates only once. A later onCreateView returns the cached view and its existing
            // adapter instead of building new ones.
            viewContent = inflater.inflate(R.layout.widget_wall_fragment_newup, container, false);
            rv_img = viewContent.findViewById(R.id.mood_rv_img_shop);
            GridLayoutManager layoutManager2 = new GridLayoutManager(getActivity(), 2);
            rv_img.setLayoutManager(layoutManager2);
            // The adapter holds dayNightInfoModelLists by reference, so a later loadUI changes
            // what it sees without a new adapter.
            imgAdapter adapter2 = new imgAdapter(dayNightInfoModelLists);
            rv_img.setAdapter(adapter2);
            // This listener is the one the to-do card calls when tapped. It must be set before the
            // first tap, because the card calls it without a null check.
            adapter2.setOnItemClickListener(new BackgroundActivity.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, View view, int position) {
                    // The membership result is not used, so tapping only reaches this call.
                    sp.isMember();
                }
            });

        }

        return viewContent;
    }

    /**
     * Binds preview cards by position: 0 is the to-do card with an inner list, 1 is the mood card
     * and 2 is the photo card.
     */
    public class imgAdapter extends RecyclerView.Adapter<imgAdapter.ViewHolder> {
        private final List<DayNightInfoModel> list;
        private BackgroundActivity.OnItemClickListener onItemClickListener;
        /**
         * Holds the last holder's inner list, because every ViewHolder constructor overwrites this
         * field, layoutManager and adapterinner.
         */
        private RecyclerView rv_img_inner;
        private GridLayoutManager layoutManager;
        private imgAdapterinner adapterinner;

        public imgAdapter(List<DayNightInfoModel> list) {
            this.list = list;
        }

        /**
         * Copies src into a same-size ARGB_8888 bitmap and draws today's date at the left and name
         * at the right, all in black.
         */
        private Bitmap createBitmap(Bitmap src, String name, Context context, String iconfont) {
            // A count of "0" becomes an empty string, so an empty list draws no number.
            if (name.equals("0")) {
                name = "";
            }
            int w = src.getWidth();
            int h = src.getHeight();
            //创建一个和原图一样大小的图片
            Bitmap newb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas cv = new Canvas(newb);
            //创建画笔
            Paint paint = new Paint();
            Log.i("zeroTime143411111",String.valueOf(ProjectApplication.typefaces.size()));
            Log.i("zeroTime143422222",String.valueOf(iconfont));
            // Both branches choose typeface 0, so iconfont only has to be non-null. The single |
            // evaluates both tests.
            Typeface myTypeface = iconfont.equals("null")|iconfont.isEmpty() ? ProjectApplication.typefaces.get(0) : ProjectApplication.typefaces.get(0);
            //填充画笔颜色
            paint.setColor(Color.BLACK);
            //设置画笔的宽度
            paint.setStrokeWidth(5);
            //去除锯齿
            paint.setAntiAlias(true);
            //Paint.Style 填充或者描边
            paint.setStyle(Paint.Style.FILL);
            //画笔的文字大小
            paint.setTextSize(40);
            paint.setSubpixelText(true);
            //字体样式
            paint.setTypeface(myTypeface);
            //文字对齐方式
            paint.setTextAlign(Paint.Align.LEFT);
            //绘制背景图片
            cv.drawBitmap(src, 0, 0, null);
            //开始在画布上添画文字
            String date2 = new SimpleDateFormat("M.d EEE", Locale.UK).format(new Date());
            // With "M.d EEE" in the UK locale the last three characters are the weekday
            // abbreviation. For "3.7 Fri", length 7, this draws "3.7 " at 40px.
            cv.drawText(date2.substring(0,date2.length()-3), 45, 75, paint);

            // The name starts 65px from the right edge, e.g. at x=535 on a 600px background.
            cv.drawText(name, w-65, 75, paint);

            paint.setTextSize(30);
            // Draws the weekday part, "Fri" in the example, at the smaller 30px size at a fixed x
            // of 155.
            cv.drawText(date2.substring(date2.length()-3), 155, 75, paint);
            return newb;
        }



        @Override
        public int getItemCount() {
            // An unset list counts as empty instead of throwing.
            if (list == null) {
                return 0;
            }
            return list.size();
        }

        public void setOnItemClickListener(BackgroundActivity.OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        /**
         * Needs adapterinner already created. It only swaps the inner data, without any notify
         * call.
         */
        public void showImageItem(List<TodoDataRecord> wallpaperList) {
            adapterinner.setData(wallpaperList);
            Log.i("mList111", String.valueOf(mList.size()));

        }


        /**
         * Every holder builds its own inner grid and adapter over the current mList when it is
         * created.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            View myView;
            TextView pic_name;
            RelativeLayout mood_title_rl;
            RecyclerView widget_list;
            RelativeLayout listview_rl;
            ImageView listview_rl_img, widget_day_mood, widget_day_photo;
            View view_click;
            LinearLayout vip_view_mood, vip_view_photo;
            TextView button_refres_mood, date_uk_mood;

            public ViewHolder(@NonNull View view) {
                super(view);
                myView = view;
                pic_name = (TextView) view.findViewById(R.id.pic_name);
                mood_title_rl = view.findViewById(R.id.mood_title_rl);
                // the inner list belongs to the adapter, so every holder rebinds it
                rv_img_inner = view.findViewById(R.id.widget_list);
                listview_rl = view.findViewById(R.id.listview_rl);
                listview_rl_img = view.findViewById(R.id.listview_trumpet_rl_img);
                view_click = view.findViewById(R.id.view_click);

                // One column, so inner rows stack vertically.
                layoutManager = new GridLayoutManager(getActivity(), 1);
                rv_img_inner.setLayoutManager(layoutManager);
                // The adapter is created and filled before it is attached, so the RecyclerView
                // reads the right item count on first layout.
                adapterinner = new imgAdapterinner();
                // Passes the fragment's mList reference as it stands now; a later loadUI's new
                // list does not reach this holder.
                showImageItem(mList);
                rv_img_inner.setAdapter(adapterinner);
                button_refres_mood = view.findViewById(R.id.button_refresh_mood);
                date_uk_mood = view.findViewById(R.id.date_uk_mood);
                widget_day_mood = view.findViewById(R.id.widget_day_mood);
                vip_view_mood = view.findViewById(R.id.vip_view_mood);
                widget_day_photo = view.findViewById(R.id.widget_photo);
                vip_view_photo = view.findViewById(R.id.vip_view_photo);

            }
        }

        /**
         * The to-do, mood and photo branches are separate ifs keyed only on position, and each one
         * sets the visibility of all three areas itself.
         */
        @SuppressLint("NewApi")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // The to-do card hides both VIP overlays and shows the list area with a generated
            // background.
            if (position == 0) {
                holder.pic_name.setText("TO DO");
                holder.vip_view_photo.setVisibility(View.GONE);
                holder.vip_view_mood.setVisibility(View.GONE);
                holder.listview_rl.setVisibility(View.VISIBLE);
                // The background is decoded from the resource again on every bind of this
                // position.
                Bitmap src = BitmapFactory.decodeResource(getResources(), R.drawable.widget_bg_dot_small_corner);//获得图片资源
                Bitmap data = null;
                int strokeColor= getResources().getColor(R.color.line);

                // The list size is drawn as the name, so 5 records print "5" and an empty list
                // prints nothing.
                data = createBitmap(src,"" +mList.size(),getContext(),"");
                // The target size equals the drawn bitmap, so the shader scale is 1. Only the 60px
                // corner rounding and the 3px line-colour border are added.
                Bitmap rs = getRoundBitmapByShader(data,

                        data.getWidth(),
                        data.getHeight(), 60,3,strokeColor);

                holder.listview_rl_img.setImageBitmap(rs);
                // The click reports to the outer listener first, then resets two preference values
                // and opens the detail screen.
                holder.view_click.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A null outer listener here would throw before the activity starts.
                        onItemClickListener.onItemClick(getRvImg(WidgetTrumpetFragmentNEWUP.this), holder.myView, position);
                        Intent intent;
                        intent = new Intent(getContext(), WidgetDetialActivityNEWUP.class);
                        // Sets the large font position to 0 and the widget flag to empty before
                        // the detail screen opens.
                        sp.setFontsPositionLarge(0);
                        sp.setWidgetFlag("");
                        startActivity(intent);

                    }
                });
            }

            // The mood card shows its VIP overlay and hides the to-do list area.
            if (position == 1) {
                holder.pic_name.setText("心情");
                holder.vip_view_photo.setVisibility(View.GONE);
                holder.vip_view_mood.setVisibility(View.VISIBLE);
                holder.listview_rl.setVisibility(View.GONE);

                // Same UK date format as the drawn card, e.g. "3.7 Fri".
                String date2 = new SimpleDateFormat("M.d EEE", Locale.UK).format(new Date());
                SpannableString stringSpan = new SpannableString(date2);
                Typeface typeface = null;
                // An empty preference uses font 0. Otherwise the value must be an integer index
                // within ProjectApplication.typefaces, or parseInt or get throws.
                if(sp.getWidgetFont().isEmpty()){
                     typeface= ProjectApplication.typefaces.get(0);
                }else {
                     typeface= ProjectApplication.typefaces.get(Integer.parseInt(sp.getWidgetFont()));
                }

                // Only the last three characters, the weekday abbreviation, are shrunk to 12dp,
                // since the true flag makes the size density-independent.
                stringSpan.setSpan(new AbsoluteSizeSpan(12, true), date2.length()-3, date2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                holder.date_uk_mood.setText(stringSpan);

                holder.date_uk_mood.setTypeface(typeface);
                holder.button_refres_mood.setTypeface(typeface);

            }
            // The photo card shows only its VIP overlay.
            if (position == 2) {
                holder.pic_name.setText("拍立得照片");
                holder.vip_view_photo.setVisibility(View.VISIBLE);
                holder.vip_view_mood.setVisibility(View.GONE);
                holder.listview_rl.setVisibility(View.GONE);

            }

        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates the card layout from the activity's inflater without attaching it, as
            // RecyclerView requires.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.widget_trumpet_item_newup, parent, false);

            return new ViewHolder(view);
        }
    }


    /**
     * Plain holder of a name, an image id and an address string; loadUI creates one with empty
     * values only to give the outer grid its single item.
     */
    public static class DayNightInfoModel {
        private String name;
        private int imageId;
        private String adr;

        public DayNightInfoModel(String name, int imageId,String adr) {
            this.imageId = imageId;
            this.name = name;
            this.adr = adr;
        }

        public String getAdr() {
            return adr;
        }

        public int getImageId() {
            return imageId;
        }



        public String getName() {
            return name;
        }

        public void setAdr(String adr) {
            this.adr = adr;
        }

        public void setImageId(int imageId) {
            this.imageId = imageId;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Draws one row per to-do record, choosing icon, colour, opacity and strike-through from the
     * record's mode and status.
     */
    public class imgAdapterinner extends RecyclerView.Adapter<imgAdapterinner.ViewHolder> {
        private List<TodoDataRecord> iconlist = new ArrayList<>();
        private OnItemClickListenerInner onItemClickListener;


        @Override
        public int getItemCount() {
            if (iconlist == null) {
                return 0;
            }
            return iconlist.size();
        }

        /**
         * Stores the caller's list reference without calling notify, so a change after the adapter
         * is attached needs the caller to notify.
         */
        public void setData(List<TodoDataRecord> iconlist) {
            this.iconlist = iconlist;
            Log.i("mList55555", String.valueOf(mList.size()));
        }

        public void setOnItemClickListener(OnItemClickListenerInner onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_title;
            private ImageView iv_image;
            View myView;
            RelativeLayout theme_rl;


            public ViewHolder(View view) {
                super(view);
                myView = view;
                tv_title = view.findViewById(R.id.item_title);
                iv_image = myView.findViewById(R.id.item_image);
            }
        }

        @SuppressLint("NewApi")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

            // The row's click listener is replaced on every bind. The position it captures is the
            // one at bind time.
            holder.myView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicks do nothing unless an inner listener has been set. When set, it is
                    // called before the detail screen opens.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClickInner(getRvImg(WidgetTrumpetFragmentNEWUP.this), holder.myView, position);

                        Intent intent;
                        intent = new Intent(getContext(), WidgetDetialActivityNEWUP.class);

                        sp.setWidgetFlag("");
                        Log.i("startActivity2","WidgetDetialActivityNEWUP");
                        startActivity(intent);
                    }
                }
            });
            // The description must not be null, since toCharArray is called on it.
            String  tvTitleStr=iconlist.get(position).getMooddescribe();
            String newTitle;
            // Chinese characters count as 2 and others as 1, with a limit of 18. Ten Chinese
            // characters reach 20 at the tenth, so nine are kept plus "...". Twenty Latin letters
            // keep 18 plus "...". Exactly 18 units is left unchanged.
            int totalLength = 0, distance = 18;
            StringBuilder stringBuilder = new StringBuilder();
            //遍历每个字符
            for (char a : tvTitleStr.toCharArray()) {
                //如果是中文 则计算两个字节
                if (WidgetMediumDetialActivityNEWUP.isChineseChar(a)) {
                    totalLength += 2;
                } else {
                    totalLength += 1;
                }
                //总长度大于限制的交替长度 则进行截断
                if (totalLength > distance) {
                    //拼接省略号
                    newTitle = stringBuilder + "...";
                    tvTitleStr=newTitle;
                    break;
                } else {
                    stringBuilder.append(a);
                }
            }

            // Stays empty for a null status, which matches no case in the mode switches below.
            String yi = "";
            if (iconlist.get(position).getTaskStatus() != null) {
                // Maps the Chinese status labels to codes "0" to "4". The fifth label becomes "4",
                // which selects the forward icon. Any other value passes through unchanged, so a
                // status already stored as "2" works directly.
                switch (iconlist.get(position).getTaskStatus()) {
                    case "进行中": //0进行中  1未完成  2完成  3取消
                        yi = "0";
                        break;
                    case "未完成":
                        yi = "1";
                        break;
                    case "完成":
                        yi = "2";
                        break;
                    case "取消":
                        yi = "3";
                        break;
                    case "迁移":
                        yi = "4";
                        break;
                    default:
                        yi = iconlist.get(position).getTaskStatus();
                        break;
                }
            }

            // Recycled holders can still carry 0.3 alpha or strike-through from an earlier row, so
            // both are reset before styling.
            holder.iv_image.setAlpha(1F);
            holder.tv_title.setPaintFlags(holder.tv_title.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            // A null mode, or one other than event, note, reservation or task, skips all styling
            // below.
            if (iconlist.get(position).getTaskMode() != null) {
                switch (iconlist.get(position).getTaskMode()) {
                    // Event rows handle codes 1 to 4. Code 2 means done, 3 cancelled and 4
                    // forwarded, and these three dim the icon to 0.3 and grey the text.
                    case "event":
                        switch (yi) {
                            case "1":
                                holder.iv_image.setBackgroundResource(R.drawable.event_incomplete);
                                holder.tv_title.setText(tvTitleStr);
                                holder.tv_title.setTextColor(getResources().getColor(R.color.main_bottom_bg));
                                break;
                            case "2":
                                holder.tv_title.setText(tvTitleStr);
                                holder.iv_image.setBackgroundResource(R.drawable.event_complete);
                                holder.iv_image.setAlpha(0.3F);
                                holder.tv_title.setTextColor(getResources().getColor(R.color.gray75));

                                break;
                            case "3":
                                holder.tv_title.setText(tvTitleStr);
                                holder.iv_image.setBackgroundResource(R.drawable.event_cancel);
                                holder.iv_image.setAlpha(0.3F);
                                holder.tv_title.setTextColor(getResources().getColor(R.color.gray75));
                                // Strike-through is added to the paint flags already set.
                                holder.tv_title.setPaintFlags(holder.tv_title.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                                break;
                            case "4":
                                holder.iv_image.setBackgroundResource(R.drawable.forward);
                                holder.tv_title.setText(tvTitleStr);
                                holder.iv_image.setAlpha(0.3F);
                                holder.tv_title.setTextColor(getResources().getColor(R.color.gray75));

                                break;
                        }
                        break;
                    // Note rows ignore status and always use the note icon with normal text
                    // colour.
                    case "note":
                        holder.tv_title.setText(tvTitleStr);
                        holder.iv_image.setBackgroundResource(R.drawable.note);
                        holder.tv_title.setTextColor(getResources().getColor(R.color.main_bottom_bg));

                        break;
                    // Reservation rows use the appointment icons with the same code handling as
                    // events, including strike-through for cancelled.
                    case "reservation":
                        switch (yi) {
                            case "1":
                                holder.iv_image.setBackgroundResource(R.drawable.appointment_incomplete);
                                holder.tv_title.setText(tvTitleStr);
                                holder.tv_title.setTextColor(getResources().getColor(R.color.main_bottom_bg));

                                break;
                            case "2":
                                holder.tv_title.setText(tvTitleStr);
                                holder.iv_image.setBackgroundResource(R.drawable.appointment_complete);
                                holder.iv_image.setAlpha(0.3F);
                                holder.tv_title.setTextColor(getResources().getColor(R.color.gray75));

                                break;
                            case "3":
                                holder.tv_title.setText(tvTitleStr);
                                holder.iv_image.setBackgroundResource(R.drawable.appointment_cancel);
                                holder.iv_image.setAlpha(0.3F);
                                holder.tv_title.setTextColor(getResources().getColor(R.color.gray75));
                                holder.tv_title.setPaintFlags(holder.tv_title.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                                break;
                            case "4":
                                holder.iv_image.setBackgroundResource(R.drawable.forward);
                                holder.tv_title.setText(tvTitleStr);
                                holder.iv_image.setAlpha(0.3F);
                                holder.tv_title.setTextColor(getResources().getColor(R.color.gray75));

                                break;
                        }
                        break;
                    // Task rows also handle code 0, in progress, with its own icon at full
                    // opacity.
                    case "task":
                        switch (yi) {
                            case "0": //0进行中  1未完成  2完成  3取消
                                holder.tv_title.setTextColor(getResources().getColor(R.color.main_bottom_bg));
                                holder.iv_image.setBackgroundResource(R.drawable.task_inprogress);
                                holder.tv_title.setText(tvTitleStr);
                                break;
                            case "1":
                                holder.iv_image.setBackgroundResource(R.drawable.task_incomplete);
                                holder.tv_title.setText(tvTitleStr);
                                holder.tv_title.setTextColor(getResources().getColor(R.color.main_bottom_bg));

                                break;
                            case "2":
                                holder.tv_title.setText(tvTitleStr);
                                holder.iv_image.setBackgroundResource(R.drawable.task_complete);
                                holder.iv_image.setAlpha(0.3F);
                                holder.tv_title.setTextColor(getResources().getColor(R.color.gray75));
                                break;
                            case "3":
                                holder.tv_title.setText(tvTitleStr);
                                holder.iv_image.setBackgroundResource(R.drawable.task_cancel);
                                holder.iv_image.setAlpha(0.3F);
                                holder.tv_title.setTextColor(getResources().getColor(R.color.gray75));
                                holder.tv_title.setPaintFlags(holder.tv_title.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                break;
                            case "4":
                                holder.iv_image.setBackgroundResource(R.drawable.forward);
                                holder.tv_title.setText(tvTitleStr);
                                holder.iv_image.setAlpha(0.3F);
                                holder.tv_title.setTextColor(getResources().getColor(R.color.gray75));

                                break;
                        }
                        break;
                }
            }

        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each row inflates the item layout through the activity's inflater without attaching
            // it.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_widget_trumpet, parent, false);

            return new ViewHolder(view);
        }
    }

    /**
     * Callback for taps on inner rows, given the outer RecyclerView, the tapped row view and its
     * position.
     */
    public interface OnItemClickListenerInner {
        void onItemClickInner(RecyclerView parent, View view, int position);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes this fragment from the default EventBus when the fragment is destroyed.
        EventBus.getDefault().unregister(this);

    }

}
