/*
 * Lets the user choose a background skin from a three-column grid of thumbnails. The theme index
 * stored in sp decides which cell shows a check mark. Tapping cell 0, or any cell when sp reports
 * membership, loads the skin named at that index in listTheme, saves the index, redraws the grid
 * and posts "background" events to EventBus subscribers; other taps call showUpdate. Grid
 * position, listTheme index and the stored theme style are one and the same number, so the two
 * lists must stay aligned in length and order.
 */
package com.dalbelia.moodbar.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.model.MoodNoticeEvent;
import com.dalbelia.moodbar.model.ScheduleNoticeEvent;
import com.dalbelia.moodbar.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import skin.support.SkinCompatManager;

/**
 * 背景设置（皮肤设置）
 */

public class BackgroundActivity extends SwipeActivity {
    /**
     * Assigned in onCreate before loadUI first reads it.
     */
    protected SharedPreferencesUtil sp;
    /**
     * Index of the checked cell, also used to index listTheme; loadUI reloads it from sp, and each
     * accepted tap overwrites it.
     */
    int selectedTheme = 0;
    /**
     * Skin names indexed by grid position and filled in onCreate; an index without a name here
     * would throw in listTheme.get.
     */
    List<String> listTheme = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background);
        sp = SharedPreferencesUtil.getInstance(this);
        ActionBar actionBar = getSupportActionBar();
        //透明actionBar
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);

            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
            actionBar.setSplitBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        }
        setSwipeAnyWhere(true);
        setTitle(R.string.background_style);

        listTheme.add("night");
        listTheme.add("grid");
        listTheme.add("vip");
        listTheme.add("paper");
        listTheme.add("orange");
        listTheme.add("strawberry");
        listTheme.add("sunflower");
        listTheme.add("blue");
        listTheme.add("green");
        listTheme.add("pink");

        // Must be found before loadUI runs, because loadUI attaches the layout manager and adapter
        // to it.
        rv_img = findViewById(R.id.rv_img_dlALL);
        loadUI();
    }

    private RecyclerView rv_img;

    /**
     * Reads the saved index, builds ten thumbnail models and wires the tap rule; calling it again
     * replaces the adapter.
     */
    public void loadUI() {
        selectedTheme = sp.getThemeStyle();
        final List<DayNightInfoModel> dayNightInfos= new ArrayList<>();
        // The adapter never reads the names; only the image ids reach the grid.
        dayNightInfos.add(new DayNightInfoModel("1", R.drawable.dot_paper));
        dayNightInfos.add(new DayNightInfoModel("2", R.drawable.bg_grid_thumb));
        dayNightInfos.add(new DayNightInfoModel("3", R.drawable.bg_grid_blue_thumb));
        dayNightInfos.add(new DayNightInfoModel("4", R.drawable.bg_dot_thumb));
        dayNightInfos.add(new DayNightInfoModel("5", R.drawable.bg_orange_thumb));
        dayNightInfos.add(new DayNightInfoModel("6", R.drawable.bg_strawberry_thumb));
        dayNightInfos.add(new DayNightInfoModel("7", R.drawable.bg_sunflower_thumb));
        dayNightInfos.add(new DayNightInfoModel("8", R.drawable.bg_dot_blue));
        dayNightInfos.add(new DayNightInfoModel("9", R.drawable.bg_dot_green));
        dayNightInfos.add(new DayNightInfoModel("10", R.drawable.bg_dot_pink));

        // Three columns, so the ten thumbnails fill three full rows and put one cell in a fourth.
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        rv_img.setLayoutManager(layoutManager);
        final imgAdapter adapter = new imgAdapter(dayNightInfos);
        rv_img.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, final int position) {
                // Position 0 is free, and every other cell requires membership. The single |
                // evaluates both sides, so sp.isMember() runs on every tap.
                if ((position == 0)  | sp.isMember()) {
                    selectedTheme = position;
                    // The tapped position selects the skin name, for example position 3 loads
                    // "paper".
                    SkinCompatManager.getInstance().loadSkin(listTheme.get(selectedTheme), 1);
                    sp.setThemeStyle(position);
                    // Rebinds every cell so the check mark moves from the previous index to the
                    // new one.
                    adapter.notifyDataSetChanged();
                    EventBus.getDefault().post(new MoodNoticeEvent("background"));
                    EventBus.getDefault().post(new ScheduleNoticeEvent("background"));
                }else {
                    showUpdate();
                }
            }
        });
    }

    /**
     * Binds each thumbnail and its check mark from the enclosing activity's selectedTheme, and
     * forwards taps to the listener together with the grid view and the bound position.
     */
    public class imgAdapter extends RecyclerView.Adapter<imgAdapter.ViewHolder>{
        private List<DayNightInfoModel> list;
        public class ViewHolder extends RecyclerView.ViewHolder {
            View myView;
            ImageView checkImg;
            ImageView iv_img;
            RelativeLayout theme_rl;
            public ViewHolder(View view) {
                super(view);
                myView = view;
                checkImg = view.findViewById(R.id.checkImg);
                iv_img = view.findViewById(R.id.iv_img);
                theme_rl = view.findViewById(R.id.theme_rl);
            }

        }

        public imgAdapter(List<DayNightInfoModel> list){
            this.list = list;
        }


        @Override
        public int getItemCount() {
            // A null list gives an empty grid instead of a NullPointerException.
            return list == null ? 0 : list.size();
        }

        private OnItemClickListener onItemClickListener;

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        @Override
        @SuppressLint("NewApi")
        public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
            holder.iv_img.setImageResource(DayNightInfoModel.imageIdOf(list.get(position)));
            // Compares against the outer selectedTheme, so exactly one cell shows the check: the
            // last accepted tap or the stored index.
            if (selectedTheme == position){
                holder.checkImg.setBackgroundResource(R.drawable.ic_check_hook);
            }else {
                holder.checkImg.setBackgroundResource(R.drawable.ic_uncheck_circle);
            }
            // The click listener captures the position at bind time; the notifyDataSetChanged
            // after each accepted tap rebinds every cell, so captured positions stay current.
            holder.myView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(rv_img, holder.myView, position);
                    }
                }
            });
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false because RecyclerView attaches the view itself;
            // parent only supplies layout params.
            View view= LayoutInflater.from(BackgroundActivity.this).inflate(R.layout.background_img_item,parent,false);
            ViewHolder vh=new ViewHolder(view);
            return vh;
        }
    }
    public interface OnItemClickListener {
        void onItemClick(RecyclerView parent, View view, int position);
    }

    /**
     * Pairs a label with a drawable resource id for one grid cell.
     */
    public static class DayNightInfoModel {
        private String name;
        private int imageId;

        public DayNightInfoModel(String name, int imageId) {
            this.imageId = imageId;
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getImageId() {
            return imageId;
        }

        public void setImageId(int imageId) {
            this.imageId = imageId;
        }

        /**
         * Static accessor used by the adapter's bind step; a null item throws
         * NullPointerException.
         */
        public static int imageIdOf(DayNightInfoModel item) {
            return item.imageId;
        }
    }
}
