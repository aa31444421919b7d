/*
 * Builds the settings screen as a list of label/value rows and sends taps on them to the language
 * screen, a week-start picker dialog or an auto-start consent dialog. The rows are language, first
 * day of week and, when Constants.value is 0, auto-start consent. The activity field index is the
 * shared state: onCreate derives it from the stored week setting, the picker grid highlights and
 * changes it, and confirming writes it back through sp and posts a WeekSettingNoticeEvent before
 * finishing. A choice in the consent dialog records flags in AutoStartPermissionManager and
 * recreates the activity so the status row is rebuilt.
 */
package com.dalbelia.moodbar.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.adapter.ListAdapter;
import com.dalbelia.moodbar.model.WeekSettingNoticeEvent;
import com.dalbelia.moodbar.utils.AutoStartPermissionManager;
import com.dalbelia.moodbar.utils.Constants;
import com.dalbelia.moodbar.utils.KeyValuePair;
import com.dalbelia.moodbar.utils.LanguageLocale;
import com.dalbelia.moodbar.utils.ProjectApplication;
import com.dalbelia.moodbar.utils.UserMsgSetting;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends SwipeActivity
{
    private static final String TAG = "SettingActivity";
    /**
     * Seven day beans with short names, filled in onCreate in the order Sunday, Monday, Tuesday
     * through Saturday. A position in this list is what index refers to and what the picker grid
     * shows, while each bean's own index is the value saved to sp.
     */
    List<WeekSettingBean> moodselectList = new ArrayList<>();
    /**
     * Entry point used by the settings list click handler; it only forwards to the private dialog
     * builder on the given activity.
     */
    public static void openWeekSettingDialog(SettingActivity activity) {
        activity.showWeekSettingDialog();
    }
    public static void openAutoStartDialog(SettingActivity activity) {
        activity.showAutoStartPermissionDialog();
    }
    /**
     * Shows the auto-start explanation with three choices. Agree and disagree both mark the
     * explanation as shown, which SplashActivity later reads to tell a first launch from a decided
     * one; only agree sets the consent flag to true, and the neutral button leaves both flags
     * untouched.
     */
    private void showAutoStartPermissionDialog() {
        AutoStartPermissionManager autoStartManager = AutoStartPermissionManager.getInstance(this);

        new AlertDialog.Builder(this)
                .setTitle("自启动权限说明")
                .setMessage("为了确保小组件功能正常工作，应用可能需要执行自启动行为。\n\n" +
                        "• 使用场景：仅在您主动添加桌面小组件后，为保持小组件数据同步和更新\n" +
                        "• 启动目的：确保小组件显示最新信息，提供更好的用户体验\n" +
                        "• 启动规则：仅在必要时启动，不会频繁或无意义地自启动\n" +
                        "• 用户同意：您可以通过系统设置随时禁用自启动权限\n\n" +
                        "您是否同意应用的自启动行为？")
                .setPositiveButton("同意", (dialog, which) -> {
                    // Mark that user has acknowledged the explanation & agreed
                    autoStartManager.setAutoStartAgreed(true);
                    autoStartManager.setAutoStartExplained(true);
                    Toast.makeText(this, "已同意自启动权限", Toast.LENGTH_SHORT).show();

                    // Recreate activity to apply any settings changes
                    recreate();
                })
                .setNegativeButton("不同意", (dialog, which) -> {
                    // Mark as refused & explained
                    autoStartManager.setAutoStartAgreed(false);
                    autoStartManager.setAutoStartExplained(true);
                    Toast.makeText(this, "已拒绝自启动权限", Toast.LENGTH_SHORT).show();

                    // 重启Activity以应用可能的设置变化
                    recreate();
                })
                .setNeutralButton("稍后决定", (dialog, which) -> {
                    // User hasn't decided yet, don't set any flags
                    dialog.dismiss();
                })
                .show();
    }
    /**
     * Selected position in moodselectList, 0 to 6, not the stored week value. It is set in
     * onCreate, changed by grid taps, and read by WeekAdapter to pick the highlighted cell and by
     * the confirm button to pick the bean to save.
     */
    int index = 0;
    /**
     * The stored language (KEY_LANGUAGE) this screen was built in. LanguageActivity stores a new
     * one and finishes; onResume then recreates this screen so it comes back in that language.
     */
    int shownLanguage = -1;
    /**
     * Callback from a tap on a grid cell, carrying that cell's adapter position.
     */
    public interface OnItemImgClickListener {
        void onItemImgClick(int position);
    }
    /**
     * Pairs a display name with the numeric value that is saved for that weekday; as a non-static
     * inner class it can only be created through an activity instance.
     */
    public class WeekSettingBean{
        public WeekSettingBean(int index,String name) {
            this.name = name;
            this.index = index;
        }
        private String name;
        public int getIndex() {
            return index;
        }

        public String getName() {
            return name;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setName(String name) {
            this.name = name;
        }

        private int index;
    }
    /**
     * Grid adapter for the week picker. It holds the same list instance the activity fills, and
     * its highlight depends on the enclosing activity's index field rather than on any state of
     * its own.
     */
    public class WeekAdapter extends RecyclerView.Adapter<WeekAdapter.ViewHolder> {

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView tag_group;
            RelativeLayout fruit_item_ll;

            public ViewHolder(View view) {
                super(view);
                tag_group = view.findViewById(R.id.tag_group);
                fruit_item_ll = view.findViewById(R.id.fruit_item_ll);
            }
        }
        private List<WeekSettingBean> mFruitList;

        public WeekAdapter(List<WeekSettingBean> fruitList) {
            mFruitList = fruitList;
        }

        @Override
        public int getItemCount() {
            return mFruitList.size();
        }

        public OnItemImgClickListener getOnItemImgClickListener() {
            return onItemImgClickListener;
        }

        public void setOnItemImgClickListener(OnItemImgClickListener onItemImgClickListener) {
            this.onItemImgClickListener = onItemImgClickListener;
        }

        private OnItemImgClickListener onItemImgClickListener;

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            holder.fruit_item_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i("groupAdapter",String.valueOf(position));
                    // The listener is optional; without one a tap only logs the position.
                    if (getOnItemImgClickListener() != null) {
                        getOnItemImgClickListener().onItemImgClick(position);
                    }
                }
            });
            holder.fruit_item_ll.setVisibility(View.VISIBLE);
            holder.tag_group.setText(mFruitList.get(position).getName());
            if(position == index)
            {
                holder.tag_group.setTextColor(getResources().getColor(R.color.main_bottom_bg));
                holder.fruit_item_ll.setBackgroundResource(R.drawable.shape_corner_png_yellow);
            }else{
                holder.tag_group .setTextColor(getResources().getColor(R.color.color_sub_gray));
                holder.fruit_item_ll.setBackgroundResource(R.drawable.shape_corner_png_gray);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_week_v, parent,false);
            return new ViewHolder(view);
        }
    }
    /**
     * Builds a new picker each time it opens, sharing moodselectList and index with the activity.
     * A tap changes index only in memory; nothing is saved until confirm is pressed.
     */
    private void showWeekSettingDialog() {
        Dialog bottomDialog = new Dialog(this);
        bottomDialog.setContentView(R.layout.set_week_dialog);

        TextView week_setting_comfirm = bottomDialog.findViewById(R.id.week_setting_comfirm);
        TextView tv_cancel = bottomDialog.findViewById(R.id.week_setting_closed_img);
        WeekAdapter groupAdapter = new WeekAdapter(moodselectList);
        RecyclerView week_set_rv = bottomDialog.findViewById(R.id.week_set_rv);
        // Seven columns for seven beans put the whole week on one row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 7);
        week_set_rv.setLayoutManager(gridLayoutManager);
        week_set_rv.setAdapter(groupAdapter);
        groupAdapter.notifyDataSetChanged();
        groupAdapter.setOnItemImgClickListener(new OnItemImgClickListener() {
            @Override
            public void onItemImgClick(int position) {
                // Rebinding every cell moves the highlight from the old cell to the new one.
                index = position;
                groupAdapter.notifyDataSetChanged();
                Log.i("groupAdapter",String.valueOf(index));
            }
        });
        week_setting_comfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm saves two values: the bean's stored value and the position itself. For
                // example, tapping Saturday at position 6 saves 2 and 6. It then finishes this
                // activity and posts WeekSettingNoticeEvent tagged "weekSetting" so subscribers
                // learn that the setting changed.
                bottomDialog.dismiss();
                sp.setWeekSettingPosition(moodselectList.get(index).getIndex());
                sp.setWeekSettingLastPosition(index);
                finish();
                EventBus.getDefault().post(new WeekSettingNoticeEvent("weekSetting"));
            }
        });
        // Cancel closes the dialog without restoring index, so a tapped but unconfirmed day stays
        // highlighted if the dialog is reopened while this activity lives.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });
        bottomDialog.show();
    }
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting);
        shownLanguage = UserMsgSetting.getInstance().getInt2("KEY_LANGUAGE", -1);

        // Maps the stored value back to its position in moodselectList, the inverse of the bean
        // values assigned below. For example, stored 0 is Monday at position 1 and stored 2 is
        // Saturday at position 6. Any other stored value matches no case and leaves index at 0,
        // which selects Sunday.
        switch (sp.getWeekSettingPosition()){
            case 0:
                index = 1;
                break;
            case 1:
                index = 0;
                break;
            case 2:
                index = 6;
                break;
            case 3:
                index = 5;
                break;
            case 4:
                index = 4;
                break;
            case 5:
                index = 3;
                break;
            case 6:
                index = 2;
                break;
        }
        setSwipeAnyWhere(true);

        ActionBar ab = getSupportActionBar();
        if(ab != null)
        {
            ab.setHomeButtonEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
            // Both action bar backgrounds become fully transparent, since the ARGB value has zero
            // alpha.
            ab.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
            ab.setSplitBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        }
        setTitle(R.string.setting);

        RecyclerView rv = findViewById(R.id.rv);
        rv.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        rv.setLayoutManager(mLayoutManager);

        // These bean values must stay in step with the switch above: Sunday 1, Monday 0, Tuesday
        // 6, and so on down to Saturday 2. Removing 周 from each day string gives the short label
        // shown in the grid.
        moodselectList.add(new WeekSettingBean(1,getResources().getString(R.string.Sunday).replace("周","")));
        moodselectList.add(new WeekSettingBean(0,getResources().getString(R.string.Monday).replace("周","")));
        moodselectList.add(new WeekSettingBean(6,getResources().getString(R.string.Tuesday).replace("周","")));
        moodselectList.add(new WeekSettingBean(5,getResources().getString(R.string.Wednesday).replace("周","")));
        moodselectList.add(new WeekSettingBean(4,getResources().getString(R.string.Thursday).replace("周","")));
        moodselectList.add(new WeekSettingBean(3,getResources().getString(R.string.Friday).replace("周","")));
        moodselectList.add(new WeekSettingBean(2,getResources().getString(R.string.Saturday).replace("周","")));


        // Same order and values as moodselectList but with full day names; it is only used to
        // label the week row with the entry at index.
        List<WeekSettingBean> allWeekList = new ArrayList<>();
        allWeekList.add(new WeekSettingBean(1,getResources().getString(R.string.Sunday_all)));
        allWeekList.add(new WeekSettingBean(0,getResources().getString(R.string.Monday_all)));
        allWeekList.add(new WeekSettingBean(6,getResources().getString(R.string.Tuesday_all)));
        allWeekList.add(new WeekSettingBean(5,getResources().getString(R.string.Wednesday_all)));
        allWeekList.add(new WeekSettingBean(4,getResources().getString(R.string.Thursday_all)));
        allWeekList.add(new WeekSettingBean(3,getResources().getString(R.string.Friday_all)));
        allWeekList.add(new WeekSettingBean(2,getResources().getString(R.string.Saturday_all)));
        // Row order fixes the click positions: 0 is language, 1 is week start, 2 is auto-start,
        // which exists only when Constants.value is 0.
        ArrayList<KeyValuePair> list = new ArrayList<>();
        list.add(new KeyValuePair(getString(R.string.language), LanguageLocale.getLanguageName()));
        list.add(new KeyValuePair(getString(R.string.start_with_week_),allWeekList.get(index).getName()));

        // Auto-start permission entry, only for this build variant
        if (Constants.value == 0) {
            // The status text is read once here; after a choice in the consent dialog, recreate
            // runs onCreate again and rebuilds this row with the new value.
            String autoStartStatus = AutoStartPermissionManager.getInstance(this).isAutoStartAgreed() ?
                    "已同意" : "未同意";
            list.add(new KeyValuePair("自启动权限", autoStartStatus));
        }

        ListAdapter adapter = new ListAdapter(this, list);
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new ListAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // Position 2 is also checked against Constants.value, so a list without the
                // auto-start row never opens that dialog.
                if(position == 0){
                    startActivity(new Intent(ProjectApplication.getAppContext(), LanguageActivity.class));
                } else if(position == 1){
                    openWeekSettingDialog(SettingActivity.this);
                } else if(position == 2 && Constants.value == 0){
                    openAutoStartDialog(SettingActivity.this);
                }
            }

            @Override
            public void onLongClick(int position) {
                // A long press only shows a toast with the row position.
                Toast.makeText(SettingActivity.this, "长按" + position, Toast.LENGTH_SHORT).show();
            }

        });
    }
    @Override
    public void onResume()
    {
        super.onResume();
        if (UserMsgSetting.getInstance().getInt2("KEY_LANGUAGE", -1) != shownLanguage) {
            recreate();
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch(item.getItemId())
        {
            // The action bar up arrow enabled in onCreate just closes this screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
