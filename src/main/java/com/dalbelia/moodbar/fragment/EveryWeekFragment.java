/*
 * Shows a seven-column grid of weekdays for picking which days of the week repeat, and saves the
 * picked days in preferences. The grid's order starts from the week-start setting read through
 * SharedPreferencesUtil, while each cell carries a fixed day id from 0 for Monday to 6 for Sunday.
 * When the view is created, saved ids are loaded from a JSON array into positionList, which
 * WeekAdapter reads to highlight cells. Each tap toggles its id in that list, keeps the list
 * sorted, rewrites the summary text and the saved JSON, then rebinds the grid.
 */
package com.dalbelia.moodbar.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EveryWeekFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    SharedPreferencesUtil sp;
    View view;
    RecyclerView week_rv;
    /**
     * Selected day ids, 0 Monday to 6 Sunday. The click handler edits this list and WeekAdapter
     * reads it to highlight cells; loading saved content replaces it wholesale.
     */
    List<Integer> positionList = new ArrayList<>();


    public EveryWeekFragment() {
        // Required empty public constructor
    }

    /**
     * One grid cell: id is the fixed day number used for lookup, saving and highlighting, and day
     * is the full label used in the summary text.
     */
    public class weekDay {
        int id;
        String day;

        public weekDay(int id,String day) {
            this.id = id;
            this.day = day;
        }

        public String getDay() {
            return day;
        }

        public int getId() {
            return id;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    /**
     * Rotates a day index: for repeatItem 0 to 6 it returns (position + repeatItem) mod 7, so with
     * position 6 the items 0, 1 and 2 give 6, 0 and 1. Any other repeatItem yields 0.
     */
    private static int getStartWeek(final int repeatItem,final int  position){
        int startweek = 0;
        switch (repeatItem){
            case 0:
                startweek = position % 7;break;
            case 1:
                startweek = (position + 1) % 7;break;
            case 2:
                startweek = (position + 2) % 7;break;
            case 3:
                startweek = (position + 3) % 7;break;
            case 4:
                startweek = (position + 4) % 7;break;
            case 5:
                startweek = (position + 5) % 7;break;
            case 6:
                startweek = (position + 6) % 7;break;
        }
        if (startweek == -1) return 6;
        else return startweek;
    }

    public static EveryWeekFragment newInstance(String param1, String param2) {
        EveryWeekFragment fragment = new EveryWeekFragment();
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
        view = inflater.inflate(R.layout.fragment_every_week, container, false);
        final List<weekDay> moodselectList = new ArrayList<>();

        // SettingActivity stores how many days before Monday the week starts (Monday 0, Sunday 1,
        // Saturday 2 ...), so 7 minus it, mod 7, is the id of the first day that getStartWeek
        // expects: a setting of 0 gives 0 (Monday), a setting of 1 gives 6 (Sunday).
        int table = (7 - sp.getWeekSettingPosition()) % 7;
        // Builds the seven cells in display order: cell i gets day id (table + i) mod 7, so the
        // grid begins at the configured first day and wraps round once through the week.
        for (int i = 0 ;i <= 6;i++){
            String h = "";
            int tag = getStartWeek(i,table);
            // Each label drops the character 周 and keeps the rest of the day name.
            switch (tag){
                case 0 :
                    h = getResources().getString(R.string.Monday).replace("周", "");break;
                case 1 :
                    h = getResources().getString(R.string.Tuesday).replace("周", "");break;
                case 2 :
                    h = getResources().getString(R.string.Wednesday).replace("周", "");break;
                case 3 :
                    h = getResources().getString(R.string.Thursday).replace("周", "");break;
                case 4 :
                    h = getResources().getString(R.string.Friday).replace("周", "");break;
                case 5 :
                    h = getResources().getString(R.string.Saturday).replace("周", "");break;
                case 6 :
                    h = getResources().getString(R.string.Sunday).replace("周", "");break;
            }
            moodselectList.add(new weekDay(tag,h));

        }

        for(weekDay w : moodselectList){
            Log.i("SSSS3333",String.valueOf(w.getDay()));
        }

        // Only a stored value longer than one character is parsed as a JSON array of integers;
        // otherwise positionList keeps what it already holds, which is empty on first creation.
        if (sp.getWeekRepeatContent().length() > 1){
            positionList= JSON.parseArray(sp.getWeekRepeatContent()).toJavaList(Integer.class);
        }


        // The adapter and the click handler share moodselectList, so the tapped adapter position
        // indexes the same cell whose id is toggled.
        final WeekAdapter groupAdapter = new WeekAdapter(moodselectList);
        //定义网格布局管理器
        GridLayoutManager linearLayoutManager = new GridLayoutManager(getActivity(),7);
        week_rv = (RecyclerView) view.findViewById(R.id.week_rv);
        week_rv.setLayoutManager(linearLayoutManager);
        week_rv.setAdapter(groupAdapter);

        groupAdapter.setOnItemImgClickListener(new MoodShowFragment.OnItemImgClickListener() {
            @Override
            public void onItemImgClick(final int position) {
                // 已选中则取消选中，否则加入选中列表
                int a = 0;
                // Linear search for the tapped id: reaching the end without a match appends the
                // id, and a match removes the first matching entry.
                while (true) {
                    if (a >= positionList.size()) {
                        positionList.add(moodselectList.get(position).getId());
                        break;
                    }
                    if (moodselectList.get(position).getId() == positionList.get(a)) {
                        positionList.remove(a);
                        break;
                    }
                    a++;
                }

                // Sorts ids ascending so the saved JSON does not depend on tap order; tapping
                // Sunday and then Monday stores [0,6].
                Collections.sort(positionList, new Comparator<Integer>() {
                    public int compare (Integer o1, Integer o2) {
                        return o1-o2;
                    }});
                Log.i("newllTODORTT32---"+position,String.valueOf(moodselectList.get(position).getDay()));

                // Walks the cells in display order and appends each selected day's label followed
                // by a full-width comma. The summary therefore follows grid order, not sorted
                // order: with a Sunday-first grid and [0,6] it lists Sunday and then Monday.
                StringBuilder str = new StringBuilder();
                for(weekDay wd:moodselectList){
                    for(Integer i : positionList){
                        if (wd.getId() == i){
                            str.append(wd.getDay()).append("，");
                            break;
                        }
                    }
                }
                String a1 = getString(R.string.every_week_repeat) + str;
                ((TextView)view.findViewById(R.id.every_week_repeat_t)).setText(str.length() > 0 ? a1.substring(0, a1.length()-1) : a1);
                String positionJson = JSON.toJSONString(positionList);
                // Saving on every tap keeps the stored selection equal to positionList, which the
                // next onCreateView reloads.
                sp.setWeekRepeatContent(positionJson);
                Log.i("newllTODORTT",positionJson);
                // Setting the adapter again makes the grid bind every cell anew, so highlights
                // follow the updated positionList.
                week_rv.setAdapter(groupAdapter);
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(EveryWeekFragment.this);
    }


    /**
     * Binds weekDay cells to item_week_repeat views and labels each with the first character of
     * its day name. Cells whose id is in the enclosing fragment's positionList are highlighted,
     * and taps are forwarded to a listener by adapter position.
     */
    public class WeekAdapter extends RecyclerView.Adapter<WeekAdapter.ViewHolder> {

        private MoodShowFragment.OnItemImgClickListener onItemImgClickListener;

        public MoodShowFragment.OnItemImgClickListener getOnItemImgClickListener() {
            return onItemImgClickListener;
        }

        public void setOnItemImgClickListener(MoodShowFragment.OnItemImgClickListener onItemImgClickListener) {
            this.onItemImgClickListener = onItemImgClickListener;
        }

        private final List<weekDay> mFruitList;

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView tag_group;
            RelativeLayout fruit_item_ll;

            public ViewHolder(View view) {
                super(view);
                tag_group = (TextView) view.findViewById(R.id.tag_group);
                fruit_item_ll = (RelativeLayout) view.findViewById(R.id.fruit_item_ll);
            }
        }

        public WeekAdapter(List<weekDay> fruitList) {
            mFruitList = fruitList;
        }

        @Override
        public WeekAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_week_repeat, parent, false);
            final WeekAdapter.ViewHolder holder = new WeekAdapter.ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // The label is chosen by day id, not by position, so a rotated grid still shows the
            // right letter. substring(0,1) needs a non-empty name after 周 is removed.
            switch (mFruitList.get(position).getId()){
                case 0 :
                    holder.tag_group.setText(getResources().getString(R.string.Monday).replace("周", "").substring(0,1));break;
                case 1 :
                    holder.tag_group.setText(getResources().getString(R.string.Tuesday).replace("周", "").substring(0,1));break;
                case 2 :
                    holder.tag_group.setText(getResources().getString(R.string.Wednesday).replace("周", "").substring(0,1));break;
                case 3 :
                    holder.tag_group.setText(getResources().getString(R.string.Thursday).replace("周", "").substring(0,1));break;
                case 4 :
                    holder.tag_group.setText(getResources().getString(R.string.Friday).replace("周", "").substring(0,1));break;
                case 5 :
                    holder.tag_group.setText(getResources().getString(R.string.Saturday).replace("周", "").substring(0,1));break;
                case 6 :
                    holder.tag_group.setText(getResources().getString(R.string.Sunday).replace("周", "").substring(0,1));break;
            }

            // A matching id switches the cell to the highlight text color and the yellow rounded
            // background; this loop sets nothing for cells whose id is absent.
            for(Integer i : positionList){
                if(i.equals(mFruitList.get(position).getId())){
                    holder.tag_group.setTextColor(getResources().getColor(R.color.main_bottom_bg));
                    holder.fruit_item_ll.setBackgroundResource(R.drawable.shape_corner_png_yellow);
                }
            }


            // The listener captures the position given at bind time, and the fragment uses it to
            // index moodselectList.
            holder.fruit_item_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != onItemImgClickListener) {
                        onItemImgClickListener.onItemImgClick(position);

                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            return mFruitList.size();
        }
    }
}
