/*
 * Binds a list of WeeklyThemeItem rows to inflated item views, marking the row at selectedPosition
 * with a highlighted background and a check icon and all other rows with a transparent background
 * and an empty circle. Row clicks go through dispatchItemClick to the listener the owner
 * registered. setSelectedPosition only stores the index, so the styles change when rows are bound
 * again.
 */
package com.dalbelia.moodbar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.model.WeeklyThemeItem;

import java.util.List;

/**
 * 每周主题风格适配器
 */
public class WeeklyThemeAdapter extends RecyclerView.Adapter<WeeklyThemeAdapter.ViewHolder> {

    public Context context;
    public List<WeeklyThemeItem> items;
    /**
     * The row index is compared directly with adapter positions; a value such as -1 matches no
     * row, so every row shows as unselected.
     */
    public int selectedPosition; // 选中的索引
    public OnItemClickListener itemClickListener;

    public WeeklyThemeAdapter(Context context, List<WeeklyThemeItem> items, int selectedPosition) {
        this.context = context;
        this.items = items;
        this.selectedPosition = selectedPosition; // 初始化选中的索引
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * With no listener registered, a click does nothing; the view argument is not used.
     */
    public final void dispatchItemClick(int position, View view) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position);
        }
    }



    @Override
    public WeeklyThemeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 加载布局
        View view = LayoutInflater.from(context).inflate(R.layout.item_weekly_theme, parent, false);
        return new WeeklyThemeAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(WeeklyThemeAdapter.ViewHolder holder, int position) {
        // The list is read at bind time, so changes to items appear once the row is bound again.
        WeeklyThemeItem item = items.get(position);

        // 设置各个视图的内容
        holder.tvName.setText(item.getName());
        holder.tvDescription.setText(item.getDescription());
        holder.ivIcon.setImageResource(item.getIconRes());

        // 根据选中位置来切换样式
        if (position == selectedPosition) {
            // 被选中的菜单项，设置选中样式
            holder.itemView.setBackgroundResource(R.drawable.shape_corner_png_night); // 设置背景为选中的drawable
            holder.ivSelected.setImageResource(R.drawable.ic_check_hook); // 设置选中的标志（勾选）
            holder.ivSelected.setVisibility(View.VISIBLE); // 显示选中标志
        } else {
            // 非选中的菜单项，显示未选中的drawable
            holder.itemView.setBackgroundResource(android.R.color.transparent); // 设置背景为透明

            holder.ivSelected.setImageResource(R.drawable.ic_uncheck_circle); // 设置未选中的标志（圆圈）
            holder.ivSelected.setVisibility(View.VISIBLE); // 显示标志
        }

        // 设置点击事件
        holder.itemView.setOnClickListener(view -> dispatchItemClick(position, view)); // 点击时通知监听器
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter shows no rows and never calls
        // onBindViewHolder.
        return items == null ? 0 : items.size();
    }


    /**
     * It only stores the index; the owner must refresh the rows to show the change.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvDescription;
        ImageView ivIcon, ivSelected;

        public ViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tv_theme_name);
            tvDescription = view.findViewById(R.id.tv_theme_description);
            ivIcon = view.findViewById(R.id.iv_theme_icon);
            ivSelected = view.findViewById(R.id.iv_selected);
        }


    }

}
