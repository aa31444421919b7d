/*
 * Shows a seven-column grid of month days 1 to 31 plus a last-day cell for picking monthly repeat
 * days, and saves the picks in preferences as a JSON array of cell strings. onCreateView rebuilds
 * listDays, loads saved picks into positionList and connects imgAdapter to a click handler. Each
 * tap toggles the cell's string in positionList, rewrites the summary text and the saved JSON,
 * then sets the adapter again so every cell rebinds with its highlight.
 */
package com.dalbelia.moodbar.fragment;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MonthRepeatFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    View viewM;
    /**
     * Cell values in grid order, "1" to "31" then "lastday". The same list object is the adapter's
     * data, so adapter positions index it directly.
     */
    List<String> listDays = new ArrayList<>();
    /**
     * Picked cell strings, kept in the order they were picked rather than sorted.
     */
    List<String> positionList = new ArrayList<>();
    protected SharedPreferencesUtil sp;
    private RecyclerView rv_img;

    public MonthRepeatFragment() {
    }


    public static MonthRepeatFragment newInstance(String param1, String param2) {
        MonthRepeatFragment fragment = new MonthRepeatFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        sp = SharedPreferencesUtil.getInstance(getContext());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        viewM = inflater.inflate(R.layout.fragment_month_repeat, container, false);
        rv_img = (RecyclerView) viewM.findViewById(R.id.month_repeat_rv);

        // Clearing first means a second onCreateView on the same instance rebuilds the 32 entries
        // instead of appending another set.
        listDays.clear();
        for(int i = 1;i <= 31;i++){
            listDays.add(String.valueOf(i));
        }
        listDays.add("lastday");
        // Only stored content longer than one character is parsed; otherwise positionList keeps
        // its current contents.
        if (sp.getMonthRepeatContent().length() > 1){
            positionList= JSON.parseArray(sp.getMonthRepeatContent()).toJavaList(String.class);
        }

        GridLayoutManager linearLayoutManager = new GridLayoutManager(getActivity(),7);
        rv_img.setLayoutManager(linearLayoutManager);
        final imgAdapter imgAdapter = new imgAdapter(listDays);
        rv_img.setAdapter(imgAdapter);
        imgAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull RecyclerView recyclerView, @NonNull View view, int position) {
                // Counts entries equal to the tapped value. Any match removes the first such
                // entry; no match appends the value at the end, so tapping 5 and then 1 from empty
                // gives [5, 1].
                int a = 0;
                for (int i = 0; i < positionList.size(); i++) {
                    if (positionList.get(i).equals(listDays.get(position)))
                        a++;
                }
                if (a != 0){
                    for (int i = 0; i < positionList.size(); i++) {
                        if (positionList.get(i).equals(listDays.get(position))) {
                            positionList.remove(i);
                            break;
                        }
                    }
                }
                else {
                    positionList.add(listDays.get(position));
                }

                // Joins the picks in pick order, each followed by a full-width comma, and writes
                // "lastday" as its raw value.
                StringBuilder str = new StringBuilder();
                for(String wd:positionList){
                    str.append(wd).append("，");
                }
                // The substring cuts the last character, which is the trailing comma whenever a
                // day is picked; picks [5, lastday] show the prefix, a colon and then 5，lastday.
                String a1 = getString(R.string.month_repeat) + ":" + str;
                ((TextView)viewM.findViewById(R.id.every_month_repeat_t)).setText(a1.substring(0, a1.length()-1));
                String positionJson = JSON.toJSONString(positionList);
                sp.setMonthRepeatContent(positionJson);
                // Setting the adapter again rebinds every cell so highlights match the new
                // positionList.
                getRvImg(MonthRepeatFragment.this).setAdapter(imgAdapter);
            }
        });
        return viewM;
    }

    /**
     * Static accessor for the grid; it returns null until onCreateView has assigned rv_img.
     */
    public static RecyclerView getRvImg(MonthRepeatFragment fragment) {
        return fragment.rv_img;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(MonthRepeatFragment.this);
    }

    public interface OnItemClickListener {

        void onItemClick(@NonNull RecyclerView recyclerView, @NonNull View view, int position);
    }

    /**
     * Binds month-day strings to month_repeat_item views and highlights the picked ones. Taps are
     * forwarded to OnItemClickListener with the grid, the cell view and the bind-time position.
     */
    public   class imgAdapter extends RecyclerView.Adapter<imgAdapter.ViewHolder>{

        private List<String> list;
        private OnItemClickListener onItemClickListener;


        public imgAdapter(List<String> list) {
            this.list = list;
        }

        @NonNull
        @Override
        public imgAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(MonthRepeatFragment.this.getActivity()).inflate(R.layout.month_repeat_item, parent, false);
            final imgAdapter.ViewHolder holder = new imgAdapter.ViewHolder(view);
            return holder;
        }

        @SuppressLint("NewApi")
        @Override
        public void onBindViewHolder(@NonNull final imgAdapter.ViewHolder holder, final int position) {
            holder.mood_title_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != onItemClickListener) {
                        onItemClickListener.onItemClick(getRvImg(MonthRepeatFragment.this), holder.myView,position);

                    }
                }
            });

            // Holders are reused across positions, so restoring the background captured when the
            // holder was built undoes a highlight left from an earlier bind.
            holder.mood_title_rl.setBackground(holder.defaultBg);
            for(String i : positionList){
                if(i.equals(listDays.get(position))){
                    holder.mood_title_rl.setBackgroundResource(R.drawable.is_today);
                }
            }


            // The lastday entry shows a string resource instead of its raw value.
            if (listDays.get(position).equals("lastday")){
                holder.pic_name.setText(R.string.last_day);
            }
            else {
                holder.pic_name.setText(listDays.get(position));
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero items.
            if (list==null){
                return 0;
            }
            return list.size();
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener){
            this.onItemClickListener = onItemClickListener;
        }

        public class ViewHolder extends RecyclerView.ViewHolder{

            ImageView picImg;
            TextView pic_name;
            View myView;
            RelativeLayout mood_title_rl;
            /**
             * Background the layout gave this cell, kept so onBindViewHolder can restore it before
             * highlighting.
             */
            Drawable defaultBg;

            public ViewHolder(View view) {
                super(view);
                this.myView = view;
                mood_title_rl = (RelativeLayout)view.findViewById(R.id.mood_title_rl);
                defaultBg = mood_title_rl.getBackground();
                picImg = (ImageView) view.findViewById(R.id.picImg);
                pic_name = (TextView) view.findViewById(R.id.pic_name);
            }
        }

    }
}
