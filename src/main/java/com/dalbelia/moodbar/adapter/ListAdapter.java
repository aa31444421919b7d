/*
 * Binds a list of KeyValuePair items to rows with two text views, the key in the first and the
 * value in the second. Row taps and long presses are forwarded, as the item's position, to one
 * registered OnItemClickListener. The handlers are attached during binding, so the listener must
 * be set before rows are bound for them to report events.
 */
package com.dalbelia.moodbar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.utils.KeyValuePair;

import java.util.ArrayList;

public class ListAdapter extends RecyclerView.Adapter<ListAdapter.ViewHolder> {

    /**
     * Elements must be KeyValuePair; each is cast when its row is bound.
     */
    public final ArrayList items;
    public final Context context;
    public final LayoutInflater inflater;
    public OnItemClickListener itemClickListener;

    public ListAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_view_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.bindData((KeyValuePair) items.get(position));

        // When no listener is set, no handlers are attached here.
        if (this.itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The position is fixed at bind time; exceptions thrown by the listener
                        // are printed and do not reach the click dispatcher.
                        itemClickListener.onClick(position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    itemClickListener.onLongClick(position);
                    // Returning false leaves the long press unconsumed by this handler.
                    return false;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onClick(int position);

        void onLongClick(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView text1;
        private final TextView text2;

        public ViewHolder(View itemView) {
            super(itemView);
            text1 = (TextView) itemView.findViewById(R.id.text_view);
            text2 = (TextView) itemView.findViewById(R.id.text_value_view);
        }

        public void bindData(KeyValuePair pair) {
            text1.setText(pair.key);
            text2.setText(pair.value);
        }
    }
}
