package com.dalbelia.moodbar.moodactivity;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.activity.BackgroundActivity;
import com.dalbelia.moodbar.activity.SwipeActivity;
import com.dalbelia.moodbar.model.MoodHalfBean;
import com.dalbelia.moodbar.model.TagModel;
import java.util.List;

public class EditTaskActivity extends SwipeActivity implements DatePicker.OnDateChangedListener {

    /**
     * Backing list for moodAdapter. It is not copied, so changes show after the adapter is
     * notified.
     */
    public List<MoodHalfBean> moodBeans;
    public MoodHalfSelectAdapter moodAdapter;
    /**
     * Position of the highlighted row in MoodHalfSelectAdapter. A value outside the list
     * highlights nothing.
     */
    public int moodIndex;
    public int editId;
    public EditText descriptionEdit;
    public String selectedDate;
    /**
     * Index highlighted in TagTaskAdapter while changed is false.
     */
    public int defaultEndMinute = 0;
    /**
     * Index highlighted in TagTaskAdapter while changed is true.
     */
    public int defaultRemindIndex = 4;
    public boolean changed = false;

    /**
     * Receives the picked date as yyyy-MM-dd while changed is false.
     */
    public String datePickerText = "";
    public String customLabel = "自定义";

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // DatePicker months are zero-based, so one is added and single digits get a leading zero.
        // For example, year 2024, monthOfYear 2 and day 5 give "2024-03-05".
        String newMonth = String.valueOf(monthOfYear + 1);
        if (monthOfYear + 1 < 10) {
            newMonth = "0" + newMonth;
        }
        String newDay = String.valueOf(dayOfMonth);
        if (dayOfMonth < 10) {
            newDay = "0" + newDay;
        }
        // The flag decides which field receives the formatted date: customLabel when set,
        // datePickerText otherwise. The other field keeps its previous value.
        if (changed) {
            customLabel = String.valueOf(year) + "-" + newMonth.replaceAll("-010", "-10") + "-" + newDay;
        } else {
            datePickerText = String.valueOf(year) + "-" + newMonth.replaceAll("-010", "-10") + "-" + newDay;
        }
    }

    /**
     * Asks for the keyboard for descriptionEdit. If that call throws, it falls back to forcing a
     * toggle. A missing service is skipped silently.
     */
    public void showSoftKeyboard(final Context cx) {
        try {
            InputMethodManager inputMgr = (InputMethodManager) cx.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMgr != null) {
                inputMgr.showSoftInput(descriptionEdit, InputMethodManager.SHOW_IMPLICIT);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // This is the fallback path. A second failure is only printed, so this method never
            // throws.
            try {
                InputMethodManager inputMgr = (InputMethodManager) cx.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMgr != null) {
                    inputMgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Reports a tap by adapter position only.
     */
    public interface OnItemImgClickListener {
        void onItemImgClick(int position);
    }

    /**
     * Single-choice list of tags. The highlighted row depends on the activity's changed flag and
     * index fields, not on any state of its own.
     */
    public class TagTaskAdapter extends RecyclerView.Adapter<TagTaskAdapter.ViewHolder> {
        public List<TagModel> tagModels;
        public BackgroundActivity.OnItemClickListener itemClickListener;

        public TagTaskAdapter(List<TagModel> mList) {
            tagModels = mList;
        }


        @Override
        public int getItemCount() {
            // A null list is treated as empty instead of failing.
            if (tagModels == null) {
                return 0;
            } else {
                return tagModels.size();
            }
        }

        @Override
        public void onBindViewHolder(@NonNull TagTaskAdapter.ViewHolder viewHolder, final int position) {
            // The flag also decides which index is highlighted. defaultEndMinute is used while it
            // is false, and defaultRemindIndex once it is true. Callers must refresh the adapter
            // after toggling it so rows repaint.
            if (!changed) {

                if (defaultEndMinute == position) {
                    viewHolder.tagName.setBackgroundResource(R.drawable.shape_corner_png_yellow);
                } else {
                    viewHolder.tagName.setBackgroundResource(R.drawable.shape_corner_png_gray);
                }
            } else {
                if (defaultRemindIndex == position) {
                    viewHolder.tagName.setBackgroundResource(R.drawable.shape_corner_png_yellow);
                } else {
                    viewHolder.tagName.setBackgroundResource(R.drawable.shape_corner_png_gray);
                }
            }


            viewHolder.tagName.setText(tagModels.get(position).getTagName());
            viewHolder.task_item_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        // The bound position is captured when the row is bound. The listener
                        // receives the activity's RecyclerView and this row's root view.
                        itemClickListener.onItemClick(EditTaskActivity.getRecyclerView(EditTaskActivity.this), viewHolder.myView, position);
                    }
                }
            });

        }

        @NonNull
        @Override
        public TagTaskAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // Inflates with the activity as context and attaches to the parent only for layout
            // params.
            View view = LayoutInflater.from(EditTaskActivity.this).inflate(R.layout.remind_item_tag, viewGroup, false);
            return new TagTaskAdapter.ViewHolder(view);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView tagName;
            RelativeLayout task_item_rl;
            private View myView;

            public ViewHolder(View v) {
                super(v);
                myView = v;
                tagName = (TextView) v.findViewById(R.id.tagName);
                task_item_rl = (RelativeLayout) v.findViewById(R.id.task_item_rl);
            }

        }

        public void setOnItemClickListener(BackgroundActivity.OnItemClickListener listener) {
            this.itemClickListener = listener;
        }
    }

    /**
     * Mood choices. The row at moodIndex gets the primary text colour and a yellow background;
     * every other row is reset to grey, because recycled views keep their old styling.
     */
    public class MoodHalfSelectAdapter extends RecyclerView.Adapter<MoodHalfSelectAdapter.ViewHolder> {
        public OnItemImgClickListener itemImgClickListener;
        public List<MoodHalfBean> moodHalves;

        public MoodHalfSelectAdapter(List<MoodHalfBean> mList) {
            moodHalves = mList;
        }


        @Override
        public int getItemCount() {
            // Unlike TagTaskAdapter, a null list here fails when the count is read.
            return moodHalves.size();
        }

        @Override
        public void onBindViewHolder(@NonNull final EditTaskActivity.MoodHalfSelectAdapter.ViewHolder viewHolder, final int position) {
            // Tapping reports the position only. Updating moodIndex and refreshing are left to the
            // listener.
            viewHolder.fruit_item_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemImgClickListener != null) {
                        itemImgClickListener.onItemImgClick(position);
                    }
                }
            });
            // getImageId is passed to setText, so it must be a string resource id.
            viewHolder.tag_group.setText(moodHalves.get(position).getImageId());
            if (moodIndex == position) {
                viewHolder.tag_group.setTextColor(getResources().getColor(R.color.colorPrimaryDark15));
                viewHolder.fruit_item_ll.setBackgroundResource(R.drawable.shape_corner_png_yellow);
            } else {
                viewHolder.tag_group.setTextColor(getResources().getColor(R.color.color_sub_gray));
                viewHolder.fruit_item_ll.setBackgroundResource(R.drawable.shape_corner_png_gray);
            }
        }

        @NonNull
        @Override
        public EditTaskActivity.MoodHalfSelectAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tag_group_item, viewGroup, false);
            final EditTaskActivity.MoodHalfSelectAdapter.ViewHolder viewHolder = new EditTaskActivity.MoodHalfSelectAdapter.ViewHolder(view);
            return viewHolder;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView tag_group;
            LinearLayout fruit_item_ll;

            public ViewHolder(View itemView) {
                super(itemView);
                tag_group = (TextView) itemView.findViewById(R.id.tag_group);
                fruit_item_ll = (LinearLayout) itemView.findViewById(R.id.fruit_item_ll);
            }
        }

        public void setOnItemImgClickListener(OnItemImgClickListener listener) {
            this.itemImgClickListener = listener;
        }
    }

    /**
     * Read-only group list. Every row is forced visible, since a recycled view may have been
     * hidden earlier.
     */
    public class TagGroupAdapter extends RecyclerView.Adapter<TagGroupAdapter.ViewHolder> {
        public final List<MoodHalfBean> tagGroupItems;
        public OnItemImgClickListener itemImgClickListener;

        public TagGroupAdapter(List<MoodHalfBean> tagGroupItems) {
            this.tagGroupItems = tagGroupItems;
        }

        @Override
        public int getItemCount() {
            return tagGroupItems.size();
        }

        @Override
        public void onBindViewHolder(@NonNull final TagGroupAdapter.ViewHolder viewHolder, final int position) {
            viewHolder.fruit_item_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemImgClickListener != null) {
                        itemImgClickListener.onItemImgClick(position);
                    }
                }
            });
            viewHolder.fruit_item_ll.setVisibility(View.VISIBLE);
            // The text comes from a resource id held in getImageId.
            viewHolder.tag_group.setText(tagGroupItems.get(position).getImageId());
            Log.i("mFruitList1", String.valueOf(position) + tagGroupItems.get(position).getName());
        }

        @NonNull
        @Override
        public TagGroupAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_tag_group_v, viewGroup, false);
            final TagGroupAdapter.ViewHolder viewHolder = new TagGroupAdapter.ViewHolder(view);
            return viewHolder;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView tag_group;
            RelativeLayout fruit_item_ll;

            public ViewHolder(View itemView) {
                super(itemView);
                tag_group = (TextView) itemView.findViewById(R.id.tag_group);
                fruit_item_ll = (RelativeLayout) itemView.findViewById(R.id.fruit_item_ll);
            }
        }

        public void setOnItemImgClickListener(OnItemImgClickListener listener) {
            this.itemImgClickListener = listener;
        }
    }

    /**
     * Pairs a weekday label with its index. Both are fixed once constructed.
     */
    public class weekDay {
        public String dayName;//周几
        public int dayIndex;

        public weekDay(int dayIndex, String dayName) {
            this.dayIndex = dayIndex;
            this.dayName = dayName;
        }

        public String getDayName() {
            return dayName;
        }

        public int getDayIndex() {
            return dayIndex;
        }
    }

}
