/*
 * Shows BenefitItem rows (icon, title, description) from a static list shared by every instance,
 * and forwards taps and long presses by position to an optional BenefitItemListener. The inflater
 * field is never assigned here, so callers must set it before the RecyclerView creates rows. A
 * listener only takes effect on rows bound after it was set.
 */
package com.dalbelia.moodbar.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbelia.moodbar.R;

import java.util.ArrayList;
import java.util.List;

import model.BenefitItem;

public class ProBenefitRvAdapter extends RecyclerView.Adapter<ProBenefitRvAdapter.BenefitViewHolder> {
    public LayoutInflater inflater;

    // 定义接口
    public interface BenefitItemListener {
        void onItemLongClick(int position);
        /**
         * May throw. The adapter catches and logs any exception, so a failing handler does not
         * crash the tap.
         */
        void onItemClick(int position) throws Exception;
    }

    public void setOnItemClickListener(BenefitItemListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Read when a row is bound, not when it is clicked. Setting it after rows are bound has no
     * effect until they are rebound.
     */
    public BenefitItemListener itemClickListener;

    //用于存放数据
    public static List<BenefitItem> benefits = new ArrayList<>();

    @NonNull
    @Override
    public BenefitViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BenefitViewHolder(inflater.inflate(R.layout.item_benefits, parent, false));//实例化布局文件
    }

    @Override
    public void onBindViewHolder(@NonNull BenefitViewHolder holder, int position) {
        BenefitItem benefit = benefits.get(position);

        // 如果设置了回调，则设置点击事件
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        itemClickListener.onItemClick(position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    itemClickListener.onItemLongClick(position);
                    // Returning false leaves the long press unconsumed, so a normal click is also
                    // delivered when the finger lifts.
                    return false;
                }
            });
        }

        holder.iconView.setImageResource(benefit.getIconRes());
        holder.titleView.setText(benefit.getTitle());
        holder.descView.setText(benefit.getDescription());
    }

    @Override
    public int getItemCount() {
        // Counts the static list, so every instance reports the same size and changes to the list
        // are visible everywhere.
        return benefits.size();
    }

    public class BenefitViewHolder extends RecyclerView.ViewHolder {

        public final ImageView iconView;
        public final TextView titleView;
        public final TextView descView;

        public BenefitViewHolder(@NonNull View itemView) {
            super(itemView);

            iconView = itemView.findViewById(R.id.iconIV);
            titleView = itemView.findViewById(R.id.titleTV);
            descView = itemView.findViewById(R.id.descTV);
        }
    }
}
