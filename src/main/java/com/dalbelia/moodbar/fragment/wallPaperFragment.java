/*
 * Shows a two-column grid of twelve bundled wallpaper drawables, plus a full-size preview overlay
 * that lives in the host MainActivity's layout. onCreate reads the preferences and fills the
 * shared model list through loadUI. onCreateView then inflates the grid once and hands that same
 * list to imgAdapter. Each row draws its picture as a cropped thumbnail on a white card with a
 * caption; tapping a row decodes the full image, records its resource id and whether it is usable
 * on the activity, and shows either the plain image or a watermarked copy.
 */
package com.dalbelia.moodbar.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.activity.BackgroundActivity;
import com.dalbelia.moodbar.activity.MainActivity;
import com.dalbelia.moodbar.dao.MoodDao;
import com.dalbelia.moodbar.utils.ProjectApplication;
import com.dalbelia.moodbar.utils.SharedPreferencesUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class wallPaperFragment extends Fragment {
    private RecyclerView rv_img;
    private View viewContent;
    private TextView tv_img_msg;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    protected SharedPreferencesUtil prefs;
    private String mParam1;
    private String mParam2;
    /**
     * Theme style copied from prefs each time loadUI runs.
     */
    int pageStyle=0;
    MoodDao moodDao;
    MainActivity parentActivity;
    /**
     * The adapter holds this same list object, so it must be filled by loadUI before onCreateView
     * builds the adapter, and positions here match grid positions.
     */
    List<DayNightInfoModel> dayNightInfoModelLists = new ArrayList<>();
    /**
     * The overlay container and its image are looked up in the host activity's layout, not in this
     * fragment's view.
     */
    RelativeLayout image_view_big_rl_paper;
    ImageView image_view_big_paper;
    public wallPaperFragment() {
        // Required empty public constructor
    }

    /**
     * Returns a same-size ARGB copy of src with seven rows of translucent text drawn across it on
     * a skewed canvas; src itself is left unchanged.
     */
    private Bitmap createBitmap(Bitmap src) {
        Bitmap bitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        // An empty widget-font preference falls back to typeface 0; otherwise the stored string is
        // parsed as an index into the shared typeface list, so it must be a valid integer in
        // range.
        Typeface font = prefs.getWidgetFont().isEmpty() ? ProjectApplication.typefaces.get(0) : ProjectApplication.typefaces.get(Integer.parseInt(prefs.getWidgetFont()));
        // Alpha 80 of 255 keeps the white text faint over the picture.
        paint.setColor(Color.argb(80, 255, 255, 255));
        paint.setTypeface(font);
        paint.setStrokeWidth(5);//描边宽度
        paint.setTextSize(100);
        paint.setTextAlign(Paint.Align.CENTER);

        // The source is drawn before the skew, so only the text is slanted.
        canvas.drawBitmap(src, 0, 0, null);
        canvas.skew(0.2f, -0.8f);//参数1  是左右倾角，而参数2是上下倾角
        // With skew (0.2, -0.8) a point (x, y) lands at (x + 0.2y, y - 0.8x); for i = 1, (300,
        // 400) becomes (380, 160), and later rows step down and right.
        for (int i = 1; i < 8; i+=1) {
            canvas.drawText("MOODBAR VIP", 300, 400 * i  , paint);
        }

        return bitmap;
    }
    /**
     * 取得图片列表控件
     */
    public static RecyclerView getImgRecycler(wallPaperFragment fragment) {
        return fragment.rv_img;
    }

    /**
     * Static entry points like this one let the anonymous listeners reach the fragment's private
     * members through an explicit instance.
     */
    public static Bitmap watermarkBitmap(wallPaperFragment fragment, Bitmap src) {
        return fragment.createBitmap(src);
    }
    /**
     * onCreate reads these two strings back from the arguments bundle.
     */
    public static wallPaperFragment newInstance(String param1, String param2) {
        wallPaperFragment fragment = new wallPaperFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Wraps a thumbnail in a white card with a gray caption under it; a null bitmap instead
     * returns the decoded believe_thumb drawable with no card or caption.
     */
    public  Bitmap bg2WhiteBitmap(Bitmap bm,String text) {
        if(bm!=null){
            int paddingWidth=40;
            int paddingLeft=paddingWidth/2;
            int paddingTop=paddingWidth/2;
            // The card is square on the shorter side plus 40 px padding, with 250 px extra below
            // for the caption; for a 420x580 thumbnail that is 460 wide and 710 tall.
            int widthCurrent=Math.min(bm.getWidth(),bm.getHeight())+paddingWidth;
            int heightCurrent= widthCurrent+250;
            Bitmap bitmap = Bitmap.createBitmap(widthCurrent, heightCurrent, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            canvas.drawARGB(255,255,255,255);
            paint.setColor(Color.WHITE);
            // The image sits 20 px in from the top-left, so a 580-tall thumbnail ends at y = 600
            // and only the lower part of the extra space is left for text.
            canvas.drawBitmap(bm, paddingLeft, paddingTop, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));

            float left = 10f;
            float top = 10f;
            float right = 10f;
            float bottom = 10f;
            canvas.drawRect(left, top, right, bottom, paint);
            Paint mPaint=new Paint();
            mPaint.setAntiAlias(true);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setTextSize(40);
            mPaint.setTextAlign(Paint.Align.CENTER);
            mPaint.setColor(Color.GRAY);
            mPaint.setTypeface(ProjectApplication.typefaces.get(prefs.getFontsStyle()));
//        文字内容，x坐标(此处注意相对居中点居中)，y坐标
            canvas.drawText(text,(bm.getWidth())/2f+20, bm.getHeight()+90, mPaint);
            return bitmap;
        } else {
            // getResources needs the fragment to be attached to an activity.
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.believe_thumb);
            return   bmp;
        }
    }

    /**
     * Decodes the file at url with a sample size, then crops it to exactly width by height; the
     * intermediate decode is recycled by OPTIONS_RECYCLE_INPUT.
     */
    private Bitmap getImageThumbnail(String url, int width, int height) {
        Bitmap bitmap = null;
        Log.i("pic_name333", url);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        int outHeight = options.outHeight;
        // 压缩图片
        int beWidth = options.outWidth / width;
        int beHeight = outHeight / height;
        // The sample size is the smaller of the two ratios; for ratios 3 and 2 it is 2.
        int be = beWidth;
        if(beWidth >= beHeight) {
            be = beHeight;
        }
        // A zero or negative ratio is clamped to 1, which decodes at full size.
        if (be <= 0) {
            be = 1;
        }
        options.inSampleSize = be;
        // 读取缩放后的Bitmap
        bitmap = BitmapFactory.decodeFile(url, options);
        // 利用ThumbnailUtils来创建缩略图，这里要指定要缩放哪个Bitmap对象
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        // A null result from decoding would throw here.
        Log.i("pic_name555", bitmap.toString());
        return bitmap;
    }

    /**
     * Copies an asset of the same name into the app's private files directory in 1 KB chunks,
     * replacing any existing file (MODE_PRIVATE does not append). Read and write failures remove
     * the partial file and are rethrown to the caller.
     */
    public void copyBigDataBase(String fileName) throws IOException {
        AssetManager am = getContext().getAssets();
        InputStream in = null;
        FileOutputStream fout = null;
        try {
            in = am.open(fileName);

            // 写入到应用私有文件目录
            fout = getContext().openFileOutput(fileName, Context.MODE_PRIVATE);
            byte[] buffer = new byte[1024];
            while (true) {
                int len = in.read(buffer);
                // 读到文件结尾就代表读完了
                if (len == -1) {
                    break;
                }
                fout.write(buffer, 0, len);
            }
            // The toast shows only after the whole asset is written; any IOException skips it.
            Toast.makeText(getContext(), "保存成功", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
            getContext().deleteFile(fileName);
            throw e;
        }  finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fout != null) {
                try {
                    fout.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Rebuilds the twelve wallpaper entries in a fixed order; that order defines grid positions,
     * and positions 0 and 1 are the ones shown without a watermark.
     */
    public void loadUI(){
        // Clearing first keeps repeated calls from duplicating entries.
        dayNightInfoModelLists.clear();
        pageStyle = prefs.getThemeStyle();
        // Each entry uses a string resource as its caption, the matching drawable, and an empty
        // adr.
        DayNightInfoModel dayNightInfoModel1 = new DayNightInfoModel(getResources().getString(R.string.good_night), R.drawable.good_night,"");
        dayNightInfoModelLists.add(dayNightInfoModel1);
        DayNightInfoModel dayNightInfoModel2 = new DayNightInfoModel(getResources().getString(R.string.good_night_my_love), R.drawable.good_night_my_love,"");
        dayNightInfoModelLists.add(dayNightInfoModel2);
        DayNightInfoModel dayNightInfoModel3 = new DayNightInfoModel(getResources().getString(R.string.cute_girls_day), R.drawable.cute_girls_day,"");
        dayNightInfoModelLists.add(dayNightInfoModel3);
        DayNightInfoModel dayNightInfoModel4 = new DayNightInfoModel(getResources().getString(R.string.cool_boys_day), R.drawable.cool_boys_day,"");
        dayNightInfoModelLists.add(dayNightInfoModel4);
        DayNightInfoModel dayNightInfoModel5 = new DayNightInfoModel(getResources().getString(R.string.chowhound_girl), R.drawable.chowhound_girl,"");
        dayNightInfoModelLists.add(dayNightInfoModel5);
        DayNightInfoModel dayNightInfoModel6 = new DayNightInfoModel(getResources().getString(R.string.fat_girl), R.drawable.fat_girl,"");
        dayNightInfoModelLists.add(dayNightInfoModel6);
        DayNightInfoModel dayNightInfoModel7 = new DayNightInfoModel(getResources().getString(R.string.this_is_life), R.drawable.this_is_life,"");
        dayNightInfoModelLists.add(dayNightInfoModel7);
        DayNightInfoModel dayNightInfoModel8 = new DayNightInfoModel(getResources().getString(R.string.so_what), R.drawable.so_what,"");
        dayNightInfoModelLists.add(dayNightInfoModel8);
        DayNightInfoModel dayNightInfoModel9 = new DayNightInfoModel(getResources().getString(R.string.cute_animal), R.drawable.cute_animal,"");
        dayNightInfoModelLists.add(dayNightInfoModel9);
        DayNightInfoModel dayNightInfoModel10 = new DayNightInfoModel(getResources().getString(R.string.hi_sweetheart), R.drawable.hi_sweetheart,"");
        dayNightInfoModelLists.add(dayNightInfoModel10);
        DayNightInfoModel dayNightInfoModel11 = new DayNightInfoModel(getResources().getString(R.string.believe), R.drawable.believe,"");
        dayNightInfoModelLists.add(dayNightInfoModel11);
        DayNightInfoModel dayNightInfoModel12 = new DayNightInfoModel(getResources().getString(R.string.always_believe), R.drawable.always_believe,"");
        dayNightInfoModelLists.add(dayNightInfoModel12);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // prefs must be set before loadUI runs, because loadUI reads the
        // theme style from it.
        prefs = SharedPreferencesUtil.getInstance(getContext());
        // The cast requires the host to be MainActivity; the click handlers write fields on it and
        // look up its views.
        parentActivity = (MainActivity)getActivity();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                loadUI();
            }
        });
        thread.run(); //在主线程同步执行

    }

    @Nullable
    @Override
    public View onCreateView(final @NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The inflated view is cached, so on later calls the same view, adapter and listeners are
        // reused rather than rebuilt.
        if (viewContent == null) {
            // 获取控件
            viewContent = inflater.inflate(R.layout.wallpaper_fragment, container, false);
            tv_img_msg = (TextView) viewContent.findViewById(R.id.mood_img_msg_shop);
            rv_img = (RecyclerView) viewContent.findViewById(R.id.mood_rv_img_shop);
            // These lookups need the activity's content view to contain the overlay ids, or the
            // setOnClickListener calls below fail.
            image_view_big_rl_paper=(RelativeLayout)parentActivity.findViewById(R.id.image_view_big_rl_paper);
            image_view_big_paper=(ImageView) parentActivity.findViewById(R.id.image_view_big_paper);
            // Tapping the overlay or the large image hides the preview again.
            image_view_big_rl_paper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    image_view_big_rl_paper.setVisibility(View.GONE);
                }
            });
            image_view_big_paper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    image_view_big_rl_paper.setVisibility(View.GONE);
                }
            });

            // Two columns per row.
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
            rv_img.setLayoutManager(layoutManager);

            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    /**
                     * 初始化列表
                     */

                    final imgAdapter adapter = new imgAdapter(dayNightInfoModelLists);
                    /**
                     * 输出到列表
                     */
                    getImgRecycler(wallPaperFragment.this).setAdapter(adapter);

                    /**
                     * 设置item的点击监听事件
                     */
                    adapter.setOnItemClickListener(new BackgroundActivity.OnItemClickListener() {
                        @Override
                        public void onItemClick(RecyclerView parent, View view, int position) {
                            // The full-size drawable is decoded here, unlike the 420x580
                            // thumbnails in the grid.
                            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), DayNightInfoModel.imageIdOf(dayNightInfoModelLists.get(position)));
                            // The activity keeps the chosen resource id and, below, the
                            // paperCanUse flag for its save button to read.
                            parentActivity.saveImg = DayNightInfoModel.imageIdOf(dayNightInfoModelLists.get(position));
                            image_view_big_rl_paper.setSystemUiVisibility(View.INVISIBLE);
                            image_view_big_rl_paper.setVisibility(View.VISIBLE);
                            ImageView imageView=(ImageView)parentActivity.findViewById(R.id.save_paper_IMG);
                            // The non-short-circuit | still evaluates isMember on every click; the
                            // unmarked image goes to members or to the first two entries.
                            if(position==1|position==0|prefs.isMember()){
                                parentActivity.paperCanUse=true;
                                image_view_big_paper.setImageBitmap(bitmap);
                                imageView.setBackgroundResource(R.drawable.wallpaper_download);
                            } else {
                                // Other entries show the watermarked copy and switch the save icon
                                // to its VIP variant.
                                image_view_big_paper.setImageBitmap(watermarkBitmap(wallPaperFragment.this,bitmap));
                                parentActivity.paperCanUse=false;
                                imageView.setBackgroundResource(R.drawable.wallpaper_download_vip);
                            }
                        }
                    });



                }
            });
            thread.run(); //在主线程同步执行
        }
        return viewContent;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public interface OnItemClickListenerInner {
        void onItemClickInner(RecyclerView parent, View view, int position);
    }
    /**
     * Row model holding a caption, a drawable resource id and an adr string; loadUI always passes
     * an empty adr.
     */
    public static class DayNightInfoModel {
        private int imageId ;
        private String name ;
        private String adr ;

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

        /**
         * Reads the field directly; a null item throws NullPointerException.
         */
        public static int imageIdOf(DayNightInfoModel myItem) {
            return myItem.imageId;
        }

    }

    /**
     * Grid adapter that renders rows straight from the list it is given, without copying it, so
     * changes to that list show after a notify or rebind.
     */
    public class imgAdapter extends RecyclerView.Adapter<imgAdapter.ViewHolder> {

        private List<DayNightInfoModel> list;
        private BackgroundActivity.OnItemClickListener onItemClickListener;

        /**
         * Returns null until setOnItemClickListener is called, and a row click would then throw.
         */
        public static BackgroundActivity.OnItemClickListener listenerOf(imgAdapter myadapter) {
            return myadapter.onItemClickListener;
        }
        public imgAdapter(List<DayNightInfoModel> list) {
            this.list = list;
        }

        @Override
        public int getItemCount() {
            // A null list is treated as empty.
            if(list==null) {
                return 0;
            }
            return list.size();
        }
        public void setOnItemClickListener(BackgroundActivity.OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }
        @SuppressLint("NewApi")
        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
            // The listener goes on the title layout, not the whole row, and the bound position is
            // captured when the row is bound.
            holder.mood_title_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the fragment's RecyclerView and the row's root view, with the
                    // position captured at bind time.
                    listenerOf(imgAdapter.this).onItemClick(getImgRecycler(wallPaperFragment.this), holder.myView, position);
                }
            });
            holder.pic_name.setText(list.get(position).getName());
            // Every bind decodes the full drawable, crops it to 420x580 (recycling the decode),
            // then wraps it in a 460x710 captioned card.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), list.get(position).getImageId());
            Bitmap captureBitmap = ThumbnailUtils.extractThumbnail(bitmap, 420, 580,ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
            Bitmap resultThumbBitmap = bg2WhiteBitmap(captureBitmap,list.get(position).getName());
            if (resultThumbBitmap!=null) {
                holder.picImg.setImageBitmap(resultThumbBitmap);
            }
        }
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Rows are inflated with the activity as context and attached to the parent only by
            // the RecyclerView.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.wallpaper_item,parent,false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }
        public class ViewHolder extends RecyclerView.ViewHolder {
            View myView;
            ImageView picImg;
            TextView pic_name;
            RelativeLayout mood_title_rl;
            public ViewHolder(View view) {
                super(view);
                myView = view;
                mood_title_rl=(RelativeLayout)view.findViewById(R.id.mood_title_rl);
                picImg = (ImageView)view.findViewById(R.id.picImg);
                pic_name = (TextView)view.findViewById(R.id.pic_name);
            }
        }

    }
}
