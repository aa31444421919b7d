/*
 * Shows one "TO DO" card for today's to-do records: a badge image with today's date and record
 * count, over a grid of up to eight records whose icon, colour and strike-through follow each
 * record's mode and status. onCreate runs loadUI on a worker thread, which parses today's weekday
 * list from preferences into mListMedium, sorts it, then posts to the main thread to add one
 * placeholder entry to dayNightInfoModelLists and refresh the outer adapter. The outer ViewHolder
 * draws the badge and builds the inner adapter from mListMedium. Tapping the card resets two
 * preference values and opens WidgetMediumDetialActivityNEWUP.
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
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.CharacterStyle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
 * Fragment hosted by MainActivity, as onCreate casts the host to it; the view, adapters and loaded
 * list live in fields so onCreateView can hand back the same view on later calls.
 */
public class WidgetMediumFragmentNEWUP extends Fragment {
    /**
     * Factory that stores the two strings in the arguments Bundle under ARG_PARAM1 and ARG_PARAM2;
     * arguments set this way are kept by the framework when the fragment is recreated, unlike
     * constructor parameters.
     */
    public static WidgetMediumFragmentNEWUP newInstance(String param1, String param2) {
        WidgetMediumFragmentNEWUP fragment = new WidgetMediumFragmentNEWUP();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Theme style read from preferences at the start of each loadUI run.
     */
    int pageStyle=0;
    MainActivity parentActivity;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    List<RepeatDataRecord> repeatDataRecords;
    public List<TodoDataRecord> mListLarge0 = new ArrayList<>();
    public List<TodoDataRecord> mListLarge1 = new ArrayList<>();
    public List<TodoDataRecord> mListLarge2 = new ArrayList<>();
    public List<TodoDataRecord> mListLarge3 = new ArrayList<>();
    public List<TodoDataRecord> mListLarge4 = new ArrayList<>();
    public List<TodoDataRecord> mListLarge5 = new ArrayList<>();
    public List<TodoDataRecord> mListLarge6 = new ArrayList<>();
    /**
     * Today's records. loadUI replaces this on the worker thread with the parsed weekday list, and
     * both ViewHolders read it on the main thread for the count, the column count and the title
     * length limit. It stays the empty list from this initializer when loadUI skips parsing below
     * API 26.
     */
    public List<TodoDataRecord> mListMedium = new ArrayList<>();


    /**
     * Preferences wrapper, set in onCreate before the worker thread starts, since loadUI and the
     * click handlers read it.
     */
    protected SharedPreferencesUtil sp;

    /**
     * Outer list; null until onCreateView runs, which is why loadUI's posted refresh checks it
     * before notifying.
     */
    private RecyclerView rv_img;

    /**
     * Inflated once and cached, so repeated onCreateView calls return the same view without
     * rebuilding the adapters.
     */
    private View viewContent;

    int widgetMediumMode;




    /**
     * Returns a copy grown by borderWidth on every side, with a faint rounded outline (alpha 40 of
     * 255, corner radius 60) and the source drawn clipped to a radius-58 rounded rectangle. For a
     * 200x100 bitmap and borderWidth 10 the result is 220x120, the outline rectangle is
     * (9,12)-(201,98) and the image rectangle is (19,20)-(183,80).
     */
    public Bitmap addBorderToBitmap(Bitmap bitmap, int borderWidth, int color) {
        Bitmap modifiedBitmap = Bitmap.createBitmap(bitmap.getWidth()+2*borderWidth,
                bitmap.getHeight()+2*borderWidth, bitmap.getConfig());
        Canvas canvas = new Canvas(modifiedBitmap);
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth);
        paint.setAlpha(40);
        Rect borderRect = new Rect(borderWidth-1, borderWidth+2, modifiedBitmap.getWidth() -borderWidth*2+1 ,
                modifiedBitmap.getHeight() - borderWidth*2-2);
        RectF borderRectF = new RectF(borderRect);
        canvas.drawRoundRect(borderRectF, 60, 60, paint);

        Paint paint1 = new Paint();
        // The same rectangle is used as source and destination, so the kept part of the image
        // lands at its own coordinates in the larger bitmap, not shifted by borderWidth.
        Rect srcRect = new Rect(2*borderWidth-1, 2*borderWidth,
                bitmap.getWidth()-2*borderWidth+3, bitmap.getHeight()-2*borderWidth);
        RectF rectf = new RectF(srcRect);
        paint1.setAntiAlias(true); // 设置画笔无锯齿
        canvas.drawARGB(0, 0, 0, 0); // 填充整个Canvas

        paint1.setColor(0xff424242); // 设置颜色
        canvas.drawRoundRect(rectf, 58, 58, paint1); // 画圆角矩形，第一个参数为图形显示区域，第二个参数和第三个参数分别是水平圆角半径和垂直圆角半径。
        paint1.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN)); // 设置相交模式
        // With SRC_IN set, the bitmap only shows where pixels are already opaque, which inside
        // srcRect is the grey rounded rectangle, so that shape acts as a mask and its corners stay
        // transparent.
        canvas.drawBitmap(bitmap, srcRect, srcRect, paint1); // 绘制图像

        return modifiedBitmap;
    }

    /**
     * Scales bitmap to outWidth x outHeight through a shader matrix and paints it into a new
     * ARGB_8888 bitmap as a rounded rectangle inset by strokewidth, then outlines that same
     * rectangle when strokewidth is positive. Null input returns null. Scaling 300x150 into
     * 600x300 gives factors 2 and 2; with strokewidth 3 the rounded rectangle is (3,3)-(597,297).
     */
    public Bitmap getRoundBitmapByShader(Bitmap bitmap, int outWidth, int outHeight, int radius,int strokewidth,int strokecolor) {
        if (bitmap == null)
            return null;

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        Bitmap widthLightBitmap = bitmap;
        Matrix matrix = new Matrix();
        // Equal input and output sizes give factors of 1 and leave the image unscaled, as in the
        // ViewHolder's call.
        float scaleWidth = 1.0f * outWidth / width;
        float scaleHeight = 1.0f * outHeight / height;
        matrix.setScale(scaleWidth, scaleHeight);

        Bitmap newOutBitmap = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newOutBitmap);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLAMP would extend edge pixels past the scaled image, but the matrix maps the image
        // exactly onto the output, so the rectangle stays inside it.
        Shader shader = new BitmapShader(widthLightBitmap, Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        RectF rect = new RectF((float)strokewidth, (float)strokewidth,
                (float) outWidth-strokewidth, (float)outHeight-strokewidth);
        canvas.drawRoundRect(rect, (float) radius, (float) radius, paint);

        // A stroke is centred on its path, so half the outline width lies outside the rectangle;
        // the inset of strokewidth keeps the whole outline inside the output bitmap.
        if (strokewidth > 0) {
            Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            strokePaint.setColor(strokecolor);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth((float) strokewidth);
            canvas.drawRoundRect(rect, (float) radius, (float) radius, strokePaint);
        }

        return newOutBitmap;
    }

    public WidgetMediumFragmentNEWUP() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // sp must exist before the thread starts because loadUI reads it at once; the cast below
        // throws ClassCastException if the host is not a MainActivity.
        sp = SharedPreferencesUtil.getInstance(getContext());
        parentActivity = (MainActivity) getActivity();

        // loadUI reads preferences and parses JSON off the main thread. The card that reads
        // mListMedium is added on the main thread when it is done.
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadUI();
            }
        }).start();
    }
    /**
     * Backing list of the outer adapter. The adapter keeps this exact object, so it is only
     * cleared and refilled, and only inside the task loadUI posts to the main thread.
     */
    List<DayNightInfoModel> dayNightInfoModelLists = new ArrayList<>();
    /**
     * Runs on the worker thread started in onCreate. It finds today's index in the week (Monday 0
     * to Sunday 6), picks the matching stored JSON list, parses it into mListMedium and sorts it,
     * then hands the UI update to the main thread.
     */
    public void loadUI() {

        // Placeholder entry for the single card, created here so the posted lambda can capture it.
        DayNightInfoModel date = new DayNightInfoModel("", 0, "");

        int tag = 0;
        pageStyle=sp.getThemeStyle();



        // java.time needs API 26; on older devices tag stays 0, nothing is parsed and mListMedium
        // keeps its empty list.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LocalDate today = LocalDate.now();
            // DayOfWeek values run from 1 (Monday) to 7 (Sunday), so going back value minus 1 days
            // lands on this week's Monday: a Thursday (4) goes back 3 days.
            LocalDate currentWeekMonday = today.minusDays(today.getDayOfWeek().getValue() - DayOfWeek.MONDAY.getValue());
            String tabDate;
            Log.i("mListMedium111132",currentWeekMonday+"  "+today);
            // Steps forward from Monday until the date equals today, comparing ISO date strings.
            // The index reached is today's offset, so Thursday gives tag 3 and a Monday breaks at
            // once with tag 0.
            for (int i = 0; i < 7; i++) {
                Log.i("mListMedium111132",currentWeekMonday+"  "+today);
                if(String.valueOf(currentWeekMonday).equals(String.valueOf(today))){
                    tag = i;
                    break;
                }
                currentWeekMonday = currentWeekMonday.plusDays(1);
            }

            // Each tag reads its own stored list, getMListLarge0 for Monday through getMListLarge6
            // for Sunday, and replaces mListMedium with a new list parsed from that JSON array.
            switch (tag) {
                case 0:
                    tabDate = sp.getMListLarge0();
                    Log.i("CCCSSS7777", String.valueOf(tabDate));
                    mListMedium = JSON.parseArray(tabDate).toJavaList(TodoDataRecord.class);
                    break;
                case 1:
                    tabDate = sp.getMListLarge1();
                    mListMedium = JSON.parseArray(tabDate).toJavaList(TodoDataRecord.class);
                    break;
                case 2:
                    tabDate = sp.getMListLarge2();
                    mListMedium = JSON.parseArray(tabDate).toJavaList(TodoDataRecord.class);
                    break;
                case 3:
                    tabDate = sp.getMListLarge3();
                    mListMedium = JSON.parseArray(tabDate).toJavaList(TodoDataRecord.class);
                    break;
                case 4:
                    tabDate = sp.getMListLarge4();
                    mListMedium = JSON.parseArray(tabDate).toJavaList(TodoDataRecord.class);
                    break;
                case 5:
                    tabDate = sp.getMListLarge5();
                    mListMedium = JSON.parseArray(tabDate).toJavaList(TodoDataRecord.class);
                    break;
                case 6:
                    tabDate = sp.getMListLarge6();
                    Log.i("CCCSSS7777", String.valueOf(tabDate));
                    mListMedium = JSON.parseArray(tabDate).toJavaList(TodoDataRecord.class);
                    break;

            }

            // Sorts ascending by addnewtime parsed as a long. Long.compare avoids the overflow
            // that subtracting two longs into an int result could cause. A null or non-numeric
            // value makes Long.parseLong throw NumberFormatException on the worker thread.
            Collections.sort(mListMedium, new Comparator<TodoDataRecord>() {
                @Override
                public int compare(TodoDataRecord o1, TodoDataRecord o2) {
                    return Long.compare(Long.parseLong(o1.getAddnewtime()), Long.parseLong(o2.getAddnewtime()));
                }
            });
        }
        Log.i("mListMedium1111", String.valueOf(mListMedium.size())+"  "+tag);

        // The outer adapter holds this same list object, so it is cleared and refilled rather than
        // replaced. Exactly one entry means exactly one card. The fill runs on the main thread
        // once today's list is loaded, so the card's holder is made from the loaded list.
        new Handler(Looper.getMainLooper()).post(() -> {
            dayNightInfoModelLists.clear();
            dayNightInfoModelLists.add(date);
            // The posted task may run before onCreateView has set up rv_img. In that case the
            // adapter created later starts from the list that is already filled.
            if (rv_img != null && rv_img.getAdapter() != null) {
                rv_img.getAdapter().notifyDataSetChanged();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (viewContent == null) {
            viewContent = inflater.inflate(
                    R.layout.widget_wall_fragment_newup, container, false);

            rv_img = viewContent.findViewById(R.id.mood_rv_img_shop);
            // One column, so the single card spans the full width.
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
            rv_img.setLayoutManager(layoutManager);
            imgAdapter adapter = new imgAdapter(dayNightInfoModelLists);
            rv_img.setAdapter(adapter);
            // Set right after the adapter is created, before any tap can reach the card's handler,
            // which calls this listener without a null check.
            adapter.setOnItemClickListener(new BackgroundActivity.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, View view, int position) {
                    sp.isMember();
                }
            });
        }
        return viewContent;
    }




    /**
     * Outer adapter with one card per entry of the shared list; only position 0 is bound, so one
     * entry yields one card. Each new ViewHolder writes its rv_img_inner, layoutManager and
     * adapterinner fields, so they always refer to the most recently created card.
     */
    public class imgAdapter extends RecyclerView.Adapter<imgAdapter.ViewHolder> {

        private final List<DayNightInfoModel> list;

        private BackgroundActivity.OnItemClickListener onItemClickListener;
        private RecyclerView rv_img_inner;

        private GridLayoutManager layoutManager;
        private imgAdapterinner adapterinner;

        public imgAdapter(List<DayNightInfoModel> list) {
            this.list = list;
        }
        /**
         * Copies bitmap into a new ARGB_8888 bitmap of the same size and writes on it at baseline
         * y 80. It draws the date without its last three characters at x 50 in size 40, the record
         * count 80 pixels from the right edge, and the last three characters at x 170 in size 30.
         * A count of "0" is drawn as nothing, so an empty day shows no number.
         */
        private Bitmap createBitmap(Bitmap bitmap, String number, Context context, String fontStyle)
        {

            if (number.equals("0"))
                number="";
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Bitmap newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas bitmapCanvas = new Canvas(newBitmap);
            Paint p = new Paint();
            Typeface typeface;
            if (fontStyle.isEmpty() || fontStyle.equals("null"))
                typeface= ProjectApplication.typefaces.get(0);
            else
                typeface= ProjectApplication.typefaces.get(0);

            p.setColor(Color.BLACK); //设置画笔颜色
            p.setStrokeWidth(5.0f); //当画笔样式为STROKE或FILL_OR_STROKE时，设置笔刷的粗细度
            p.setAntiAlias(true);
            p.setStyle(Paint.Style.FILL);
            p.setTextSize(40);
            p.setSubpixelText(true);
            //设置字体
            p.setTypeface(typeface);
            p.setTextAlign(Paint.Align.LEFT);
            // A null paint draws the source unchanged as the background before the text goes on
            // top.
            bitmapCanvas.drawBitmap(bitmap, 0, 0, null);

            // Locale.UK fixes the weekday name's language whatever the device locale; the
            // substring calls below take its abbreviation as the last three characters.
            SimpleDateFormat s = new SimpleDateFormat("M.d EEE", Locale.UK);
            String format = s.format(new Date());
            bitmapCanvas.drawText(format.substring(0,format.length()-3), 50.0f, 80.0f, p);
            bitmapCanvas.drawText(number, width-80, 80.0f, p);
            p.setTextSize(30);
            bitmapCanvas.drawText(format.substring(format.length()-3), 170.0f, 80.0f, p);
            return newBitmap;
        }
        @Override
        public int getItemCount() {
            if (list == null) {
                return 0;
            }
            return list.size();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.widget_medium_item_newup, parent, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        public void setOnItemClickListener(BackgroundActivity.OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        /**
         * Passes list to the current inner adapter. adapterinner must already be assigned, which
         * the ViewHolder does just before calling this.
         */
        public void showImageItem(List<TodoDataRecord> list) {
            adapterinner.setData(list);
            Log.i("mList111", String.valueOf(mListMedium.size()));
        }

        @SuppressLint("NewApi")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

            // Only position 0 is bound: it titles the card, shows the list area and wires the tap.
            // The badge and inner list are built in the ViewHolder constructor instead, so
            // rebinding does not redraw them.
            if(position==0) {
                holder.pic_name.setText("TO DO");
                holder.listview_rl.setVisibility(View.VISIBLE);
                holder.view_click.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Notifies the listener set in onCreateView, then resets the large font
                        // position to 0 and the medium widget flag to an empty string, and opens
                        // the detail activity with widgetMediumMode set to 0, the card's position.
                        onItemClickListener.onItemClick(rv_img, holder.myView, position);
                        Intent intent = new Intent(getContext(), WidgetMediumDetialActivityNEWUP.class);
                        intent.putExtra("widgetMediumMode", position);
                        sp.setFontsPositionLarge(0);
                        sp.setWidgetMediumFlag("");
                        startActivity(intent);
                    }
                });

                SimpleDateFormat s = new SimpleDateFormat("M.d EEE", Locale.UK);
                String format = s.format(new Date());

                Spannable format_sp = new SpannableString(format);
                CharacterStyle style = new AbsoluteSizeSpan(12, true);
                format_sp.setSpan(style, format.length() - 3, format.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        }

        /**
         * Building a holder does the card's heavy work once: it decodes the dot background, draws
         * date and count onto it, rounds it, and sets up the inner grid from mListMedium.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            View myView;
            TextView pic_name;
            RelativeLayout mood_title_rl;
            RelativeLayout listview_rl;
            ImageView listview_rl_img;
            View view_click;

            public ViewHolder(View view) {
                super(view);
                myView = view;
                pic_name = view.findViewById(R.id.pic_medium_name);
                mood_title_rl = view.findViewById(R.id.mood_medium_title_rl);
                rv_img_inner = view.findViewById(R.id.widget_medium_list);
                listview_rl = view.findViewById(R.id.listview_medium_rl);
                view_click = view.findViewById(R.id.view_click);
                listview_rl_img = view.findViewById(R.id.listview_medium_rl_img);
                BitmapFactory.Options opts = new BitmapFactory.Options();

                // inSampleSize 1 decodes at full resolution, with no downsampling.
                opts.inSampleSize = 1;
                Bitmap bm_3 = null;
                bm_3 = BitmapFactory.decodeResource(getResources(), R.drawable.widget_bg_dot_medium, opts);

                int linecolor= getResources().getColor(R.color.line);

                // The count comes from mListMedium as loadUI left it; the holder is made only
                // after loadUI has added the card.
                Bitmap srcBitmap = createBitmap(bm_3,""+mListMedium.size(),getContext(),"ww.getFontStyle()");
                // Rounds the badge at its own size (scale factors 1), with corner radius 60 and a
                // 3-pixel outline in R.color.line.
                srcBitmap = getRoundBitmapByShader(srcBitmap,srcBitmap.getWidth(),srcBitmap.getHeight(), 60, 3,linecolor);
                listview_rl_img.setImageBitmap(srcBitmap);


                // More than six records switch the inner grid to two columns; the inner adapter
                // uses the same threshold to shorten titles to 18 units instead of 40.
                int spanint=1;
                if(mListMedium.size()>6)
                    spanint=2;

                layoutManager = new GridLayoutManager(getActivity(), spanint);
                rv_img_inner.setLayoutManager(layoutManager);
                // A fresh inner adapter for each holder. Its data is set before setAdapter, so the
                // first layout already sees mListMedium without a notify call.
                adapterinner = new imgAdapterinner();
                showImageItem(mListMedium);
                rv_img_inner.setAdapter(adapterinner);
            }
        }
    }
    /**
     * Inner adapter listing today's records as rows of an icon and a title; it keeps a reference
     * to the list given to setData and shows at most eight of them.
     */
    public class imgAdapterinner extends RecyclerView.Adapter<imgAdapterinner.ViewHolder> {
        private List<TodoDataRecord> iconlist = new ArrayList<>();

        //此监听用于处理adapter内容的点击事件
        private OnItemClickListenerInner onItemClickListenerInner;

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_widget_trumpet, parent, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        /**
         * Caps the rows at 8: with 12 records, only the first 8 of the sorted list appear.
         */
        @Override
        public int getItemCount() {
            int a=iconlist.size();
            if(iconlist.size()>8)
                a=8;
            return a;
        }

        /**
         * Stores the reference and does not call notifyDataSetChanged, so it takes effect on the
         * next layout pass; the outer holder calls it before setAdapter.
         */
        public void setData(List<TodoDataRecord> list) {
            this.iconlist = list;
            Log.i("mList55555", String.valueOf(mListMedium.size()));
        }

        @SuppressLint("NewApi")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            String temp;

            // Clicks do nothing unless setOnItemClickListener has supplied a listener. position is
            // the value captured at bind time.
            holder.myView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListenerInner != null) {
                        onItemClickListenerInner.onItemClickInner(rv_img, holder.myView, position);
                    }
                }
            });


            // Shortens the title by display width: characters that isChineseChar flags count 2
            // units, others 1. When a character would pass maxlen, the title becomes the
            // characters before it plus "...". With maxlen 18, ten flagged characters reach 20 at
            // the tenth, so nine are kept before the "...". A 41-letter Latin title under maxlen
            // 40 keeps 40, and titles within the limit are shown whole.
            temp = iconlist.get(position).getMooddescribe();
            StringBuilder stringBuilder = new StringBuilder();
            int len=0;
            for (char c : temp.toCharArray()){
                if(WidgetMediumDetialActivityNEWUP.isChineseChar(c)) {
                    len+=2;
                }else{
                    len++;
                }
                // Uses the same more-than-six threshold as the two-column switch in the outer
                // holder.
                int maxlen = 40;
                if(mListMedium.size()>6)
                    maxlen = 18;
                if(len>maxlen) {
                    temp = stringBuilder + "...";
                    break;
                }
                stringBuilder.append(c);
            }
            // Maps the stored Chinese status words to codes: in progress 0, incomplete 1, complete
            // 2, cancelled 3, moved 4. Any other value is used as the code itself, so a record
            // already storing "2" is treated as complete. A null status leaves the code empty,
            // which matches no case below.
            String msgtype= "";
            if(iconlist.get(position).getTaskStatus()!=null)
            {
                switch (iconlist.get(position).getTaskStatus()) {
                    case "完成":
                        msgtype = "2";
                        break;
                    case "未完成":
                        msgtype = "1";
                        break;
                    case "取消":
                        msgtype = "3";
                        break;
                    case "迁移":
                        msgtype = "4";
                        break;
                    case "进行中":
                        msgtype = "0";
                        break;
                    default:
                        msgtype = iconlist.get(position).getTaskStatus();
                        break;
                }
            }
            // Reset on every bind because holders are recycled; without this, a row reused after a
            // cancelled or completed record would keep its strike-through or its 0.3 alpha.
            holder.iv_image.setAlpha(1f);
            holder.tv_title.setPaintFlags(holder.tv_title.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            // The mode chooses the icon family and the status chooses the variant. Complete,
            // cancelled and moved rows are dimmed to 0.3 alpha with gray75 text, and cancelled
            // rows also get strike-through. Open rows use main_bottom_bg text. A null or unknown
            // mode or code sets no text or icon here.
            if(iconlist.get(position).getTaskMode()!=null) {
                switch (iconlist.get(position).getTaskMode()) {
                    case "task":
                        switch (msgtype) {
                            case "0":
                                //进行中
                                holder.tv_title.setTextColor(getResources().getColor(R.color.main_bottom_bg));
                                holder.iv_image.setBackgroundResource(R.drawable.task_inprogress);

                                holder.tv_title.setText(temp);
                                break;
                            case "1":
                                //未完成
                                holder.iv_image.setBackgroundResource(R.drawable.task_incomplete);
                                holder.tv_title.setText(temp);
                                holder.tv_title.setTextColor(getResources().getColor(R.color.main_bottom_bg));
                                break;
                            case "2": {//完成
                                holder.tv_title.setText(temp);

                                holder.iv_image.setBackgroundResource(R.drawable.task_complete);
                                holder.iv_image.setAlpha(0.3f);
                                holder.tv_title.setTextColor(getResources().getColor(R.color.gray75));
                                break;
                            }
                            case "3": {//取消
                                holder.tv_title.setText(temp);
                                holder.iv_image.setBackgroundResource(R.drawable.task_cancel);
                                holder.iv_image.setAlpha(0.3f);
                                holder.tv_title.setTextColor(getResources().getColor(R.color.gray75));
                                holder.tv_title.setPaintFlags(holder.tv_title.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                break;
                            }
                            case "4": {//迁移
                                holder.iv_image.setBackgroundResource(R.drawable.forward);
                                holder.tv_title.setText(temp);
                                holder.iv_image.setAlpha(0.3f);
                                holder.tv_title.setTextColor(getResources().getColor(R.color.gray75));
                                break;
                            }
                        }
                        break;
                    // Notes ignore status and always use the note icon with main_bottom_bg text.
                    case "note":
                        holder.tv_title.setText(temp);
                        holder.iv_image.setBackgroundResource(R.drawable.note);
                        holder.tv_title.setTextColor(getResources().getColor(R.color.main_bottom_bg));
                        break;
                    // Events and reservations have no in-progress (0) case, unlike tasks, so that
                    // code sets no text or icon for them.
                    case "event":
                        switch (msgtype) {
                            case "1":
                                //未完成
                                holder.iv_image.setBackgroundResource(R.drawable.event_incomplete);
                                holder.tv_title.setText(temp);
                                holder.tv_title.setTextColor(getResources().getColor(R.color.main_bottom_bg));
                                break;
                            case "2": {//完成
                                holder.tv_title.setText(temp);
                                holder.iv_image.setBackgroundResource(R.drawable.event_complete);
                                holder.iv_image.setAlpha(0.3f);
                                holder.tv_title.setTextColor(getResources().getColor(R.color.gray75));
                                break;
                            }
                            case "3": {//取消
                                holder.tv_title.setText(temp);
                                holder.iv_image.setBackgroundResource(R.drawable.event_cancel);
                                holder.iv_image.setAlpha(0.3f);
                                holder.tv_title.setTextColor(getResources().getColor(R.color.gray75));
                                holder.tv_title.setPaintFlags(holder.tv_title.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                break;
                            }
                            case "4": {//迁移
                                holder.iv_image.setBackgroundResource(R.drawable.forward);
                                holder.tv_title.setText(temp);
                                holder.iv_image.setAlpha(0.3f);
                                holder.tv_title.setTextColor(getResources().getColor(R.color.gray75));
                                break;
                            }
                        }
                        break;
                    // Same status handling as events, using the appointment icons.
                    case "reservation":
                        switch (msgtype) {
                            case "1":
                                //未完成
                                holder.iv_image.setBackgroundResource(R.drawable.appointment_incomplete);
                                holder.tv_title.setText(temp);
                                holder.tv_title.setTextColor(getResources().getColor(R.color.main_bottom_bg));
                                break;
                            case "2": {//完成
                                holder.tv_title.setText(temp);
                                holder.iv_image.setBackgroundResource(R.drawable.appointment_complete);
                                holder.iv_image.setAlpha(0.3f);
                                holder.tv_title.setTextColor(getResources().getColor(R.color.gray75));
                                break;
                            }
                            case "3": {//取消
                                holder.tv_title.setText(temp);
                                holder.iv_image.setBackgroundResource(R.drawable.appointment_cancel);
                                holder.iv_image.setAlpha(0.3f);
                                holder.tv_title.setTextColor(getResources().getColor(R.color.gray75));
                                holder.tv_title.setPaintFlags(holder.tv_title.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                break;
                            }
                            case "4": {//迁移
                                holder.iv_image.setBackgroundResource(R.drawable.forward);
                                holder.tv_title.setText(temp);
                                holder.iv_image.setAlpha(0.3f);
                                holder.tv_title.setTextColor(getResources().getColor(R.color.gray75));
                                break;
                            }
                        }
                        break;
                }
            }
        }

        /**
         * onBindViewHolder checks this listener for null before calling it.
         */
        public void setOnItemClickListener(OnItemClickListenerInner onItemClickListenerInner) {
            this.onItemClickListenerInner = onItemClickListenerInner;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            View myView;
            RelativeLayout theme_rl;
            private TextView tv_title;
            private TextView tv_data;
            private ImageView iv_image;

            public ViewHolder(View view) {
                super(view);
                myView = view;
                tv_title = view.findViewById(R.id.item_title);
                tv_data = myView.findViewById(R.id.item_data);
                iv_image = myView.findViewById(R.id.item_image);
            }
        }
    }

    //自定义一个接口，用此接口中的方法定义出处理Adapter_inner点击的业务
    public interface OnItemClickListenerInner {
        /**
         * Click callback for inner rows; it receives the outer RecyclerView rv_img, the row view
         * and the row position.
         */
        void onItemClickInner(RecyclerView parent, View view, int position);
    }





    /**
     * Holds a name, an image id and an address string. loadUI puts one instance with empty strings
     * and 0 into dayNightInfoModelLists. The outer adapter draws its card from the position and
     * mListMedium rather than from these fields.
     */
    public static class DayNightInfoModel {
        private int imageId;
        private String name;
        private String adr;

        public DayNightInfoModel(String name, int imageId, String adr) {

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
     * Unregisters this fragment from the default EventBus once the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
