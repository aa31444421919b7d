/*
 * Lists the mood records saved for one day, given as a "yyyy-MM-dd" string in the "choiceday"
 * extra, in a one-column RecyclerView, and opens the editor for a tapped row. Both onCreate and
 * the sticky MoodNoticeEvent subscriber wait 20 ms, query MoodDao on a worker thread, and then
 * swap moodRecords and call loadUI through a main-thread Handler. loadUI builds a fresh imgAdapter
 * and restores the scroll position stored in SharedPreferencesUtil. The adapter draws each row's
 * stickers through addSticker, and clearStickers removes them when a holder is rebound. The
 * stickers list and editingSticker are shared by every row.
 */
package com.dalbelia.moodbar.moodactivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.activity.BackgroundActivity;
import com.dalbelia.moodbar.activity.SwipeActivity;
import com.dalbelia.moodbar.dao.AppDataBase;
import com.dalbelia.moodbar.dao.MoodDao;
import com.dalbelia.moodbar.fragment.MoodShowFragment;
import com.dalbelia.moodbar.model.MoodDataRecord;
import com.dalbelia.moodbar.model.MoodNoticeEvent;
import com.dalbelia.moodbar.test.ImgInfoModel;
import com.dalbelia.moodbar.test.RoundTransformation;
import com.dalbelia.moodbar.test.StickerViewShow;
import com.dalbelia.moodbar.utils.SharedPreferencesUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DayMoodShowActivity extends SwipeActivity {
    public RecyclerView recyclerView;
    public MoodDao moodDao;
    /**
     * The list is filled in place on the main thread, and the adapter holds this same object, so a
     * reload's clear and addAll is what the list shows.
     */
    public List<MoodDataRecord> moodRecords;
    public imgAdapter adapter;
    public TextView monthAndYearText;
    public SharedPreferencesUtil sharedPrefsUtil;
    /**
     * The date from the "choiceday" extra. It is the query key for every load and is parsed by
     * formatDayTitle as yyyy-MM-dd.
     */
    public String chosenDay;
    public String exchangeMsg;
    public int selectedIndex = 0;
    /**
     * These hold what recordScrollPosition last measured. scrollToSavedPosition reads the
     * preference copies instead and uses savedPosition only for its >= 0 check.
     */
    public int savedPosition;
    public int savedTopOffset;
    public ImageView stickerImage;
    /**
     * Holds every sticker addSticker has placed in any row. clearStickers and the delete action
     * take entries out, and onTop reorders them.
     */
    public ArrayList<StickerViewShow> stickers;
    /**
     * The sticker currently in edit mode. selectSticker and onEdit switch it.
     */
    public StickerViewShow editingSticker;

    /**
     * The subscriber is sticky, so the last MoodNoticeEvent is also delivered when onCreate
     * registers, which is before chosenDay and moodRecords are set. The query still sees them,
     * because it runs from a runnable queued on the main looper, and that cannot start until
     * onCreate returns.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getMoodNoticeImg(MoodNoticeEvent moodNoticeEvent) {
        exchangeMsg = moodNoticeEvent.getExchangeEventMsg();
        // Only these three kinds of message trigger a reload, and any other message leaves the
        // list as it is. The editors post "update" or "addnew" followed by the record's date, so
        // those two are matched by prefix. The single | runs all three calls, which gives the
        // same result because each call only reads the string.
        if (exchangeMsg.startsWith("update")|exchangeMsg.startsWith("addnew")|exchangeMsg.equals("query")) {
            // A new record resets the saved position to the first row with zero offset, so the
            // scrollToSavedPosition in the reload lands at the top.
            if(exchangeMsg.startsWith("addnew")){
                sharedPrefsUtil.setLastPosition(0);
                sharedPrefsUtil.setLastOffset(0);
            }

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The query runs off the main thread, and only its result crosses back
                            // through reloadHandler.
                            final List<MoodDataRecord> EventDataRecords = moodDao.findAllMoodRecordByDATE(chosenDay);
                            Message msg_success = Message.obtain();
                            Bundle bundle = new Bundle();
                            msg_success.setData(bundle);
                            // post and sendMessage enqueue on the same handler in order, so the
                            // list is replaced before handleMessage calls loadUI. The message
                            // carries only an empty Bundle.
                            reloadHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    moodRecords.clear();
                                    moodRecords.addAll(EventDataRecords);
                                }
                            });
                            // This message is sent even for an empty result, unlike the first load
                            // in onCreate, so an empty day still redraws the list as empty.
                            reloadHandler.sendMessage(msg_success);
                        }
                    }).start();
                }
            }, 20);
        }

    }

    /**
     * Both handlers are created while the activity is constructed on the main thread, so loadUI
     * runs there. They differ only in which load path sends to them.
     */
    public Handler loadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loadUI();
        }
    };
    public Handler reloadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loadUI();
        }
    };

    /**
     * Rebuilds the list on every load. It replaces the layout manager set in onCreate with a
     * one-column GridLayoutManager, which is a LinearLayoutManager subclass, so the casts in
     * recordScrollPosition and scrollToSavedPosition still hold. It then attaches a new adapter
     * over moodRecords and restores the saved scroll.
     */
    public void loadUI() {
        int column = 1; // 展示的列数
        GridLayoutManager layoutManager = new GridLayoutManager(this, column);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new imgAdapter(moodRecords);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        scrollToSavedPosition();
        // The adapter reads this listener only at click time, so setting it after setAdapter still
        // covers rows that are already bound.
        adapter.setOnItemClickListener(new BackgroundActivity.OnItemClickListener() {
            @Override
            public void onItemClick(final RecyclerView parent, View view, final int position) {
                selectedIndex = position;
                // Stores the tapped index and passes the record's id, description, image url
                // (moodreserve2) and tag background name (moodreserve4) to the editor.
                sharedPrefsUtil.setMoodImgId(position);
                Intent intent = new Intent(DayMoodShowActivity.this, EditUpdateMoodBookActivity.class);
                intent.putExtra("imgId", moodRecords.get(position).id);
                intent.putExtra("discribe", moodRecords.get(position).getMooddescribe());
                intent.putExtra("url", moodRecords.get(position).getMoodreserve2());
                intent.putExtra("moodtagBgColor", moodRecords.get(position).getMoodreserve4());
                startActivity(intent);
            }
        });

    }

    /**
     * Builds a sticker from the saved info array and a drawable looked up by name, adds it
     * full-size to rl and to stickers, and leaves it as editingSticker but not in edit mode.
     * selectSticker turns edit mode on and the last line turns it off. Because editingSticker is
     * set here before the view can take input, onEdit always has a sticker to switch off.
     */
    public final void addSticker(float[] getInFo, final RelativeLayout rl, final String imgId) {
        final StickerViewShow sticker = new StickerViewShow(this, stickerImage, getInFo);
        // getIdentifier returns 0 when this package has no drawable of that name.
        int testIconResId = getResources().getIdentifier(imgId, "drawable", "com.dalbelia.moodbar");//图片名字 文件夹 包名

        sticker.setImageResource(testIconResId);
        sticker.setOperationListener(new StickerViewShow.OperationListener() {

            @Override
            public void onDeleteClick() {
                stickers.remove(sticker);
                rl.removeView(sticker);
            }

            @Override
            public void onEdit(StickerViewShow sticker) {
                editingSticker.setInEdit(false);
                editingSticker = sticker;
                editingSticker.setInEdit(true);
            }

            @Override
            public void onTop(StickerViewShow sticker) {
                // onTop moves the sticker to the end of stickers only, and the child order in rl
                // is left as is. If the sticker is already last, there is nothing to do.
                int position = stickers.indexOf(sticker);
                if (position == stickers.size() - 1) {
                    return;
                }
                StickerViewShow removeSticker = stickers.remove(position);
                stickers.add(stickers.size(), removeSticker);
            }
        });
        rl.addView(sticker, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        stickers.add(sticker);
        selectSticker(sticker);
        sticker.setInEdit(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_day_mood_show);
        this.moodDao = AppDataBase.getInstance(this).getMoodDao();
        sharedPrefsUtil = SharedPreferencesUtil.getInstance(this);
        // The check is needed because EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        chosenDay = getIntent().getStringExtra("choiceday");
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            // #00000000 has zero alpha, so both bars are fully transparent.
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
            actionBar.setSplitBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));


        }

        setSwipeAnyWhere(true);
        String dayTitle = formatDayTitle(chosenDay);
        setTitle(dayTitle);
        stickers = new ArrayList<>();

        moodRecords = new ArrayList<>();


        sharedPrefsUtil = SharedPreferencesUtil.getInstance(this);
        monthAndYearText = (TextView) this.findViewById(R.id.monthandyear);


        // Seeds the selected month with the current one when none is stored; for example, March
        // 2024 gives "2024-03". Calendar.MONTH is zero-based, hence the +1, and months below 10
        // get a leading zero.
        if (sharedPrefsUtil.getSelectMonth().equals("")) {
            Calendar calendar = Calendar.getInstance();
            int mYear = calendar.get(Calendar.YEAR);//获取当前年份
            int mMonth = calendar.get(Calendar.MONTH) + 1;
            String selectMonthTitle;
            if (mMonth < 10) {
                selectMonthTitle = String.valueOf(mYear) + "-" + "0" + String.valueOf(mMonth);
            } else {
                selectMonthTitle = String.valueOf(mYear) + "-" + String.valueOf(mMonth);
            }
            sharedPrefsUtil.setSelectMonth(selectMonthTitle);

        }

        monthAndYearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DayMoodShowActivity.this, TimmerPickerActivity.class);
                startActivity(intent);
            }
        });

        recyclerView = (RecyclerView) this.findViewById(R.id.rv_img_dlALL);
        // Up to 50 off-screen rows stay bound, so scrolling back to them does not rebind them and
        // re-add their stickers.
        recyclerView.setItemViewCacheSize(50);

        // This non-scrolling manager is in place only until loadUI replaces it.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false; // 禁用 RecyclerView 的滚动操作
            }
        };

        recyclerView.setLayoutManager(layoutManager);

        // The runnable is queued on the main looper, so it runs only after onCreate finishes, and
        // the DAO query then runs on a worker thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final List<MoodDataRecord> EventDataRecords = moodDao.findAllMoodRecordByDATE(chosenDay);
                        Message msg_success = Message.obtain();
                        Bundle bundle = new Bundle();
                        msg_success.setData(bundle);
                        loadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                moodRecords.clear();
                                moodRecords.addAll(EventDataRecords);
                            }
                        });

                        // With no records, loadUI is not called and no adapter is attached on the
                        // first load. A later MoodNoticeEvent reload sends its message either way.
                        if (!EventDataRecords.isEmpty()) {

                            loadHandler.sendMessage(msg_success);
                        }

                    }
                }).start();
            }
        }, 20);

        // Each scroll state change saves the top row's position and offset to preferences.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (recyclerView.getLayoutManager() != null) {
                    recordScrollPosition();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Balances the register in onCreate, so the bus stops holding and calling this activity
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Walks the children from last to first so that removeViewAt(i) never shifts an index still to
     * be visited. Only StickerViewShow children are removed, both from the layout and from
     * stickers.
     */
    private void clearStickers(RelativeLayout rl) {
        for (int i = rl.getChildCount() - 1; i >= 0; i--) {
            View child = rl.getChildAt(i);
            if (child instanceof StickerViewShow) {
                stickers.remove(child);
                rl.removeViewAt(i);
            }
        }
    }

    /**
     * Turns "yyyy-MM-dd" into an English short month and day; for example, "2024-03-05" becomes
     * "Mar 05". A string that does not parse gives "".
     */
    public final String formatDayTitle(String timeStr) {
        Calendar mCal = Calendar.getInstance();
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date d = sdf.parse(timeStr);
            mCal.setTime(d);
            Date timeTemp = mCal.getTime();
            SimpleDateFormat sdfTemp = new SimpleDateFormat("MMM dd", Locale.UK);

            return sdfTemp.format(timeTemp);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Child 0 is the topmost attached row, and its top minus 100 px is saved as the offset; for
     * example, a top at -40 stores -140. Nothing is saved when no row is attached.
     */
    public final void recordScrollPosition() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        View topView = layoutManager.getChildAt(0);
        if (topView != null) {
            savedTopOffset = topView.getTop() - 100;
            sharedPrefsUtil.setLastOffset(savedTopOffset);
            savedPosition = layoutManager.getPosition(topView);
            sharedPrefsUtil.setLastPosition(savedPosition);
        }
    }

    /**
     * Reads the position and offset from preferences rather than the fields, so it restores what
     * an earlier visit or the addnew reset stored. A stored offset of -140 places that row's top
     * 140 px above the list's top edge.
     */
    public final void scrollToSavedPosition() {
        if (recyclerView.getLayoutManager() != null && savedPosition >= 0) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            layoutManager.scrollToPositionWithOffset(sharedPrefsUtil.getLastPosition(), sharedPrefsUtil.getLastOffset());
        }
    }

    /**
     * Switches the previous editingSticker out of edit mode before putting the new one in it.
     */
    public final void selectSticker(@NonNull StickerViewShow sticker) {
        if (editingSticker != null) {
            editingSticker.setInEdit(false);
        }
        editingSticker = sticker;
        editingSticker.setInEdit(true);
    }

    /**
     * Binds each MoodDataRecord to an img_item row. It reads the same list object the activity
     * fills, so getItemCount follows moodRecords.
     */
    public class imgAdapter extends RecyclerView.Adapter<imgAdapter.ViewHolder> {
        public List<MoodDataRecord> records;
        public BackgroundActivity.OnItemClickListener itemClickListener;

        public imgAdapter(List<MoodDataRecord> list) {
            records = list;
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
            // Holders are reused, so the previous record's stickers are removed from both
            // containers before this record's stickers go in.
            clearStickers(holder.content);
            clearStickers(holder.newSingleRL);

            if (records != null) {
                // The short month is the last two characters of the record's "yyyy-MM-dd" date, so
                // a value ending in "-07" shows "07". (monthandyear holds milliseconds for records
                // the editors save, and the day is matched on the date column for the same reason.)
                String longMonth = records.get(position).getDate();
                String shortMonth = longMonth.substring(longMonth.length() - 2);
                // The mood icon is a drawable named by getMoodimg; an unknown name resolves to 0.
                int moodimgResId = getResources().getIdentifier(records.get(position).getMoodimg(), "drawable", "com.dalbelia.moodbar");//图片名字 文件夹 包名

                holder.moodimg.setImageResource(moodimgResId);
                holder.monthandweek.setText(shortMonth + " " + MoodShowFragment.dateToWeek(longMonth));

                Log.i("getMoodimg1", String.valueOf(records.get(position).getMoodreserve3()));
                holder.moodTag.setText(records.get(position).getMoodreserve3());
                // The tag background is set only when tag text exists. moodreserve4 names a
                // drawable, and a null or empty name falls back to the green default.
                if (records.get(position).getMoodreserve3() != null) {
                    if (records.get(position).getMoodreserve4() != null&&records.get(position).getMoodreserve4().length()>0) {
                        int imgId1 = getResources().getIdentifier(records.get(position).getMoodreserve4(), "drawable", "com.dalbelia.moodbar");//图片名字 文件夹 包名

                        holder.moodTag.setBackgroundResource(imgId1);
                    } else {
                        holder.moodTag.setBackgroundResource(R.drawable.mood_title_green_bg);
                    }

                }

                holder.mooddescribe.setText(records.get(position).getMooddescribe());

                // moodreserve5 sets the description alignment: null or "2" centres it, "1" aligns
                // it to the start and "3" to the end. Any other value leaves the gravity as it
                // was.
                if (records.get(position).getMoodreserve5() == null) {
                    holder.mooddescribe.setGravity(Gravity.CENTER);
                } else {
                    switch (records.get(position).getMoodreserve5()) {
                        case "1":
                            /*左*/
                            holder.mooddescribe.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                            break;
                        case "2":
                            /*中*/

                            holder.mooddescribe.setGravity(Gravity.CENTER);
                            break;
                        case "3":
                            /*右*/

                            holder.mooddescribe.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                            break;
                    }

                }

                // A null url loads "", so Glide still targets img_view_min. The image is sized to
                // 650×650 and skips the memory cache.
                if (records.get(position).getMoodreserve2() != null) {

                    Glide.with(DayMoodShowActivity.this).load(records.get(position).getMoodreserve2()).override(650, 650).skipMemoryCache(true).transform(new RoundTransformation(DayMoodShowActivity.this, 10)).into(holder.img_view_min);
                } else {
                    Glide.with(DayMoodShowActivity.this).load("").override(650, 650).skipMemoryCache(true).transform(new RoundTransformation(DayMoodShowActivity.this, 10)).into(holder.img_view_min);


                }

                holder.mooddescribe.setBackgroundColor(getResources().getColor(R.color.png));


                // The record's stickers are added to content here and again to newSingleRL below,
                // so stickers gains two views for each saved sticker. getMoodffheight must hold an
                // integer string whenever this list is non-null, or parseInt throws
                // NumberFormatException.
                if (records.get(position).getImgInfoModels() != null) {
                    for (ImgInfoModel imgInfoModel : records.get(position).getImgInfoModels()) {

                        Log.i("mDatas", String.valueOf(records.get(position).getImgInfoModels()));

                        addSticker(imgInfoModel.getInfo(), holder.content, imgInfoModel.getImgId());


                    }
                    holder.LP_FW.height = Integer.parseInt(records.get(position).getMoodffheight());
                    // A view that has a parent cannot be added again, so content is removed from
                    // theme_rl first and then re-added with LP_FW as its last child.
                    holder.rl_content_root1_ff.removeView(holder.content);
                    holder.rl_content_root1_ff.addView(holder.content, holder.LP_FW);
                }


            }

            // Both listeners report the position captured at bind time and pass content as the
            // clicked view.
            holder.mooddescribe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(recyclerView, holder.content, position);
                        Log.i("mContexturl", "onItemClickListener");
                    }

                }

            });
            holder.content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(recyclerView, holder.content, position);
                        Log.i("mContexturl", "onItemClickListener");
                    }
                }
            });
            if (records.get(position).getImgInfoModels() != null) {
                for (ImgInfoModel imgInfoModel : records.get(position).getImgInfoModels()) {

                    Log.i("mDatas", String.valueOf(records.get(position).getImgInfoModels()));

                    addSticker(imgInfoModel.getInfo(), holder.newSingleRL, imgInfoModel.getImgId());


                }
                // LP_FW is the same object given to content, so both containers get the same
                // height.
                holder.LP_FW.height = Integer.parseInt(records.get(position).getMoodffheight());
                // newSingleRL is built in code, so on its first bind it has no parent and
                // removeView does nothing.
                holder.rl_content_root1_ff.removeView(holder.newSingleRL);
                holder.rl_content_root1_ff.addView(holder.newSingleRL, holder.LP_FW);
            }


        }


        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int position) {

            // attachToRoot is false because RecyclerView attaches the row itself; parent only
            // supplies the layout params.
            View view = LayoutInflater.from(DayMoodShowActivity.this).inflate(R.layout.img_item, parent, false);
            final ViewHolder holder = new ViewHolder(view);
            return holder;

        }

        @Override
        public int getItemCount() {
            return records == null ? 0 : records.size();

        }

        /**
         * newSingleRL is made here rather than inflated, as a second sticker container. Each
         * holder has one LP_FW, and its height is overwritten on each bind.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView moodimg;
            EditText mooddescribe;
            TextView monthandweek;
            RelativeLayout content;
            ImageView img_view_min;
            RelativeLayout newSingleRL;
            TextView moodTag;
            RelativeLayout rl_content_root1_ff;
            RelativeLayout.LayoutParams LP_FW;

            public ViewHolder(View view) {
                super(view);

                moodimg = view.findViewById(R.id.moodimg);
                monthandweek = view.findViewById(R.id.monthandweek);
                mooddescribe = view.findViewById(R.id.mooddescribe);
                content = view.findViewById(R.id.content);
                img_view_min = view.findViewById(R.id.img_view_min);
                moodTag = view.findViewById(R.id.moodTag);
                rl_content_root1_ff = view.findViewById(R.id.theme_rl);
                newSingleRL = new RelativeLayout(DayMoodShowActivity.this);
                LP_FW = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);


            }
        }

        public void setOnItemClickListener(BackgroundActivity.OnItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }


    }
}
