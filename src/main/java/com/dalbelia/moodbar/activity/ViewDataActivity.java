/*
 * Shows a 600-pixel, left-aligned panel that lists three view-mode titles. Tapping a row saves its
 * position with sp.setViewMode, marks that row as selected, posts a ViewModeEvent carrying the
 * title on MessageBus, and closes the screen. The activity and its inner adapter share
 * currentIndex, which marks the selected row, and fontPaths, which is indexed by
 * sp.getFontsStyle() when a row is bound. A receiver registered in onCreate replaces this screen
 * with MainActivity when the language changes.
 */
package com.dalbelia.moodbar.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.moodactivity.EditUpdateMoodBookActivity;
import com.dalbelia.moodbar.utils.ProjectApplication;

import java.util.ArrayList;
import java.util.List;

import bus.MessageBus;
import model.ViewModeEvent;
import model.ViewModeItem;

public class ViewDataActivity extends BaseActivity {
    /**
     * Position of the row whose icon gets the choose_log_bg background. It is seeded from
     * sp.getViewPosition() in onCreate and set to the tapped position before notifyDataSetChanged
     * rebinds the rows.
     */
    public int currentIndex = 0;
    public RecyclerView recyclerView;
    /**
     * Filled in onCreate before initRecyclerView, so the adapter can already index it on the first
     * bind.
     */
    public List<String> fontPaths = new ArrayList<>();

    /**
     * Listens for the system locale broadcast and a custom action. On either one it finishes this
     * screen, starts MainActivity, and unregisters itself, so onDestroy has to cope with a
     * receiver that is already gone.
     */
    public BroadcastReceiver languageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.v("TAG", "mReceiver  onReceive  intent.getAction(): " + intent.getAction());
            // The custom action is compared by exact string, so a sender must broadcast this same
            // spelling to trigger the restart.
            if (intent.getAction().equals(Intent.ACTION_LOCALE_CHANGED) || intent.getAction().equals("ACTION_LANGUAGE_CAHNGE")) {
                //切换完语言，要做的事情
                finish();
                Intent intent1 = new Intent(ViewDataActivity.this, MainActivity.class);
                startActivity(intent1);
                context.unregisterReceiver(this);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_view_mode);
        // Changes the window's layout parameters object in place, setting a width of 600 pixels
        // and left gravity.
        getWindow().getAttributes().width = 600;
        getWindow().getAttributes().gravity = Gravity.LEFT;

        // A failed registration is only logged, so the screen still builds its list. Language
        // changes then go unnoticed.
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
            intentFilter.addAction("ACTION_LANGUAGE_CAHNGE");//添加接收言语改变的广播消息
            registerReceiver(languageReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The order of this list is the font index stored by sp.getFontsStyle(). Inserting or
        // reordering entries changes which font every saved index selects.
        fontPaths.add("fonts/YSHaoShenTi-2.ttf");
        fontPaths.add("fonts/851ShouShu-2.ttf");
        fontPaths.add("fonts/CeesHand-vKoA.ttf");
        fontPaths.add("fonts/QianTuBiFengShouXieTi-2.ttf");
        fontPaths.add("fonts/SetoFont-1.ttf");
        fontPaths.add("fonts/THE_Oegyeinseolmyeongseo.ttf");
        fontPaths.add("fonts/WenCangShuFang-2.ttf");
        fontPaths.add("fonts/Yozai-Medium.ttf");
        fontPaths.add("fonts/2157-font.otf");
        fontPaths.add("fonts/FeixxFont.ttf");
        fontPaths.add("fonts/AmaticSC-Bold.ttf");
        fontPaths.add("fonts/DancingScript-VariableFont_wght.ttf");
        fontPaths.add("fonts/Mali-Medium.ttf");
        fontPaths.add("fonts/Pacifico-Regular.ttf");
        fontPaths.add("fonts/PatrickHand-Regular.ttf");
        fontPaths.add("fonts/SVN-Sofia.ttf");
        fontPaths.add("fonts/Berrylicious-Bold.ttf");
        fontPaths.add("fonts/iannnnn-DOG-Bold.ttf");
        fontPaths.add("fonts/iannnnn-DOG-Light.ttf");
        fontPaths.add("fonts/iannnnn-DOG-Regular.ttf");
        fontPaths.add("fonts/iannnnn-DUCK-Bold.ttf");
        fontPaths.add("fonts/iannnnn-DUCK-Light.ttf");
        fontPaths.add("fonts/iannnnn-DUCK-Regular.ttf");
        fontPaths.add("fonts/Muyao-Softbrush-2.ttf");
        fontPaths.add("fonts/NocturneRough.ttf");
        fontPaths.add("fonts/qingsongshouxie.ttf");
        fontPaths.add("fonts/SanamDeklen_chaya.otf");
        fontPaths.add("fonts/SuCaiJiShiKangKangTi-2.ttf");
        fontPaths.add("fonts/XinYeNianTi-2.otf");
        fontPaths.add("");

        // Must run before initRecyclerView so that the first bind highlights the saved row.
        currentIndex = sp.getViewPosition();

        initRecyclerView();
    }

    @Override
    public void onDestroy() {
        // The receiver may already have unregistered itself in onReceive, or never been registered.
        try {
            unregisterReceiver(languageReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Each ViewModeItem's title is the row text, the switch key and the event payload. The strings
     * passed to setTitle must therefore match the case labels exactly.
     */
    public final void initRecyclerView() {
        final List<ViewModeItem> titles = new ArrayList<>();
        ViewModeItem title1 = new ViewModeItem();
        title1.setTitle("日视图");
        titles.add(title1);

        ViewModeItem title2 = new ViewModeItem();
        title2.setTitle("月视图");
        titles.add(title2);

        ViewModeItem title3 = new ViewModeItem();
        title3.setTitle("年视图");
        titles.add(title3);


        recyclerView = findViewById(R.id.recyclerView);
        // A grid with one span lays the three rows out as a single vertical column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);//设置单列
        recyclerView.setLayoutManager(gridLayoutManager);
        ViewModeAdapter adapter = new ViewModeAdapter(titles);
        recyclerView.setAdapter(adapter);
        // Registered after setAdapter, which is fine because a row's click handler reads
        // itemClickListener when the click happens, not when the row was bound.
        adapter.setOnItemClickListener(new BackgroundActivity.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // Example: tapping the second row gives position 1. The value 1 is stored,
                // currentIndex becomes 1, every row is rebound to move the highlight, the month
                // title is posted as a ViewModeEvent, and the activity finishes.
                sp.setViewMode(position);
                currentIndex = position;
                adapter.notifyDataSetChanged();
                // Passes a fully transparent color and white to the shared system-bar helper
                // before the screen closes.
                EditUpdateMoodBookActivity.setSystemBarColors(ViewDataActivity.this, Color.parseColor("#00000000"), Color.parseColor("#ffffff"));
                Log.i("日视图", titles.get(position).getTitle());
                // Each of the three titles built above has a case here, so every tap both posts an
                // event and finishes the activity.
                switch (titles.get(position).getTitle()) {
                    case "日视图":
                        MessageBus.getInstance().post(new ViewModeEvent("日视图"));
                        finish();
                        break;
                    case "月视图":
                        MessageBus.getInstance().post(new ViewModeEvent("月视图"));
                        finish();
                        break;
                    case "年视图":
                        MessageBus.getInstance().post(new ViewModeEvent("年视图"));
                        finish();
                        break;
                }
            }
        });
    }

    /**
     * An inner, non-static class, so it can read the activity's sp, currentIndex, fontPaths,
     * recyclerView and assets.
     */
    public class ViewModeAdapter extends RecyclerView.Adapter<ViewModeAdapter.ViewModeHolder> {
        public List<ViewModeItem> items;
        public BackgroundActivity.OnItemClickListener itemClickListener;

        public ViewModeAdapter(List<ViewModeItem> items) {
            this.items = items;
        }

        public class ViewModeHolder extends RecyclerView.ViewHolder {
            public View rootView;
            public TextView titleText;
            public ImageView iconImage;
            public RelativeLayout container;

            public ViewModeHolder(View v) {
                super(v);
                rootView = v;
                titleText = v.findViewById(R.id.title_text);
                iconImage = v.findViewById(R.id.icon_image);
                container = v.findViewById(R.id.container);
            }
        }

        @NonNull
        @Override
        public ViewModeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates with the application context instead of parent.getContext().
            Context context = ProjectApplication.getAppContext();
            final View view = LayoutInflater.from(context).inflate(R.layout.item_view_mode_layout, parent, false);
            return new ViewModeHolder(view);
        }

        @SuppressLint("NewApi")
        @Override
        public void onBindViewHolder(@NonNull ViewModeHolder holder, int position) {
            // A new Typeface is created from assets on every bind. The stored style is used
            // directly as a list index: style 3 loads "fonts/QianTuBiFengShouXieTi-2.ttf", while a
            // value outside 0 to 29 throws IndexOutOfBoundsException.
            Typeface font;
            // 16 表示使用系统默认字体
            if (sp.getFontsStyle() == 16) {
                font = Typeface.DEFAULT;
            } else {
                font = Typeface.createFromAsset(getAssets(), fontPaths.get(sp.getFontsStyle()));
            }
            holder.titleText.setText(items.get(position).getTitle());
            holder.titleText.setTypeface(font);
            // The else branch clears the background as well. Without it, a recycled view could
            // keep a stale highlight.
            if (currentIndex == position) {
                holder.iconImage.setBackgroundResource(R.drawable.choose_log_bg);
            } else {
                holder.iconImage.setBackgroundResource(0);
            }

            // The handler captures the bound position. notifyDataSetChanged rebinds every row, so
            // for this fixed three-item list the captured value stays correct.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Does nothing while no listener is set. Otherwise it reports the activity's
                    // RecyclerView as the parent.
                    if (itemClickListener != null) itemClickListener.onItemClick(recyclerView, holder.rootView, position);
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return items == null ? 0 : items.size();
        }

        public void setOnItemClickListener(BackgroundActivity.OnItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }
    }

}
