/*
 * Shows a list of language names with a check mark on the selected one, and turns a tap on a row
 * into a language switch. updateLanguages supplies the names and the checked position. bindView
 * draws a top divider on the first row, a bottom divider on the last and the check icon on the
 * selected row, and stores each row's position as the text view's tag. The click handler reads
 * that tag to learn which language to apply, then notifies widgets and screens and finishes the
 * hosting Activity.
 */
package com.dalbelia.moodbar.adapter;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.activity.BaseActivity;
import com.dalbelia.moodbar.model.MoodSelectEvent;
import com.dalbelia.moodbar.utils.LanguageLocale;

import org.greenrobot.eventbus.EventBus;

/**
 * 语言列表
 */

public class LanguageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Display names in row order; a name's array index is the value passed to
     * LanguageLocale.setLanguage when its row is tapped.
     */
    public String[] languages;
    public Context context;

    /**
     * 选中项的下标
     */
    public int selectedIndex = 0;

    public LanguageListAdapter(Context context) {
        this.context = context;
    }

    private void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * Replaces the names and the checked position together and redraws every row; until this is
     * first called the list is empty.
     */
    public void updateLanguages(String[] languages, int selectedIndex) {
        setSelectedIndex(selectedIndex);
        this.languages = languages;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (languages == null) {
            return 0;
        }
        return languages.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LanguageViewHolder viewHolder = (LanguageViewHolder) holder;
        viewHolder.bindView(languages[position], selectedIndex, position, getItemCount());
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same type 1, so onCreateViewHolder always takes its inflating branch.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.rv_viewholder_language_item, parent, false);
            LanguageViewHolder viewHolder = new LanguageViewHolder(view);
            // The listener is attached once per created holder, but the row it acts on comes from
            // the tag set at each bind, so a recycled holder acts on its current position.
            bindItemClick(view, viewHolder);
            return viewHolder;
        } else {
            return null;
        }
    }

    /**
     * A tap on a language row applies that language, asks the three home-screen widgets to
     * refresh, announces the change to open screens, and closes the hosting screen.
     */
    public final void bindItemClick(final View view, final LanguageViewHolder viewHolder) {
        viewHolder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The tag is the adapter position stored by bindView, e.g. tapping the third
                    // row gives 2.
                    int index = (int) v.getTag();

                    // The language is stored before any event or broadcast goes out, so everything
                    // notified below handles it after the change.
                    LanguageLocale.setLanguage(context, index);
                    setSelectedIndex(index);
                    EventBus.getDefault().post(new MoodSelectEvent("language"));
                    Intent intent1 = new Intent("com.skywang.test.DATA_UPDATE_ACTION");
                    // Each widget intent names its receiver class within this package, making it
                    // an explicit broadcast to that one widget provider.
                    intent1.setComponent(new ComponentName(context.getPackageName(), "com.dalbelia.moodbar.test.MyRemoteAppWidget"));
                    context.sendBroadcast(intent1);
                    Intent intent_m = new Intent("com.skywang.test.DATA_UPDATE_ACTION");
                    intent_m.setComponent(new ComponentName(context.getPackageName(), "com.dalbelia.moodbar.test.MyMediumRemoteAppWidget"));
                    context.sendBroadcast(intent_m);
                    Intent intent_l = new Intent("com.skywang.test.DATA_UPDATE_ACTION");
                    intent_l.setComponent(new ComponentName(context.getPackageName(), "com.dalbelia.moodbar.test.MyLargeRemoteAppWidget"));
                    context.sendBroadcast(intent_l);
                    // Screens listening for the app's language-change action (ViewDataActivity)
                    // reload their texts.
                    Intent intentLanguage = new Intent(BaseActivity.ACTION_LANGUAGE_CAHNGE);
                    intentLanguage.setPackage(context.getPackageName());
                    context.sendBroadcast(intentLanguage);

                    // Redraws the rows so the check mark moves to the new selection.
                    notifyDataSetChanged();

                    ((Activity) context).finish();
                } catch (Exception e){

                }
            }
        });
    }

    public static class LanguageViewHolder extends RecyclerView.ViewHolder {

        TextView text;
        ImageView lg_img;
        View start_line;
        View end_line;

        public LanguageViewHolder(View itemView) {
            super(itemView);
            start_line = itemView.findViewById(R.id.start_line);
            text = (TextView) itemView.findViewById(R.id.text);
            end_line = itemView.findViewById(R.id.end_line);
            lg_img = (ImageView) itemView.findViewById(R.id.lg_img);
        }

        public void bindView(String language, int selectedIndex, int position, int itemCount) {
            text.setText(language);
            // This position tag is what the click handler in bindItemClick reads to pick the
            // language.
            text.setTag(position);

            if (position == 0) {
                start_line.setVisibility(View.VISIBLE);
            } else {
                start_line.setVisibility(View.GONE);
            }

            // With three rows, row 0 shows only the start line, row 2 only the end line and row 1
            // neither; a single row shows both.
            if (itemCount - 1 == position) {
                end_line.setVisibility(View.VISIBLE);
            } else {
                end_line.setVisibility(View.GONE);
            }

            //设置选中的背景色和选中图标
            if (position == selectedIndex) {
                lg_img.setBackgroundResource(R.drawable.correct_green);
            } else {
                // Resource 0 clears the background, removing a check mark left from the row's
                // earlier binding.
                lg_img.setBackgroundResource(0);
            }
        }
    }
}
