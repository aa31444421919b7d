/*
 * Shows SettingsModel items as rows with an icon, title and subtitle, and forwards taps and long
 * presses to one OnItemClickListener. setOnItemClickListener has to be called before rows are
 * bound, since onBindViewHolder attaches the click handlers only while a listener is set. Each
 * handler reports the position the row had at bind time.
 */
package com.dalbelia.moodbar.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.model.SettingsModel;

import java.util.List;

public class SettingsItemRVAdapter extends RecyclerView.Adapter<SettingsItemRVAdapter.ViewHolder> {

    public Context context;
    public List items;
    public  OnItemClickListener itemClickListener;

    public SettingsItemRVAdapter(Context context, List rvDatas) {
        this.context=context;
        // Kept by reference; a null list is allowed and gives zero rows.
        this.items = rvDatas;
        Log.i("SettingsItemRVAdapter","rvDatas:"+rvDatas);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, since the RecyclerView attaches the
        // row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.rv_viewholder_settings_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // With no listener, nothing is attached, so a recycled holder keeps whatever handlers it
        // had from an earlier bind.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        // The position captured at bind is passed on; exceptions from the callback
                        // are caught and printed here.
                        itemClickListener.onClick(position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Unlike onClick, this call is not wrapped, so an exception from onLongClick
                    // propagates.
                    itemClickListener.onLongClick(position);
                    // Returning false marks the long press as not consumed.
                    return false;
                }
            });
        }

        // getImgIg is used as a drawable resource id for the icon's background.
        holder.setting_img.setBackgroundResource(((SettingsModel)items.get(position)).getImgIg());

        String goalRecord = ((SettingsModel)items.get(position)).getTitleText();
        String subgoalRecord = ((SettingsModel)items.get(position)).getSubTitleText();
        Log.i("SettingsItemRVAdapter","position: "+position+", "+goalRecord);
        holder.tvTitle.setText(goalRecord);
        // A null subtitle clears the text the view holds, so a reused holder shows none from an
        // earlier row.
        if(subgoalRecord!=null)
            holder.tvSubTitle.setText(subgoalRecord);
        else
            holder.tvSubTitle.setText("");

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        if (items == null) {
            return 0;
        } else {
            return items.size();
        }

    }

    /**
     * Looks up the three row views once, when the holder is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvSubTitle;
        ImageView setting_img;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_settings_title);
            tvSubTitle = (TextView) itemView.findViewById(R.id.tv_settings_subtitle);
            setting_img = (ImageView) itemView.findViewById(R.id.setting_img);
        }
    }

    public interface OnItemClickListener {

        void onClick(int position);

        void onLongClick(int position);
    }

    /**
     * Takes effect for rows bound after this call.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }
}
