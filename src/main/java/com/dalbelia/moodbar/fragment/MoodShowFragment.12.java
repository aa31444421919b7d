package com.dalbelia.moodbar.fragment;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.dao.TreeStateChangeListener;
import com.dalbelia.moodbar.model.MoodDataRecord;
import com.dalbelia.moodbar.model.MoodDataRecordALL;
import com.dalbelia.moodbar.model.MoodHalfBean;
import com.dalbelia.moodbar.model.PhotoDataRecord;
import com.dalbelia.moodbar.model.SleepDataRecord;
import com.dalbelia.moodbar.model.TESTCLASS;
import com.dalbelia.moodbar.model.TextDataRecord;
import com.dalbelia.moodbar.model.TodoDataRecord;
import com.dalbelia.moodbar.test.ReboundScrollView;
import com.dalbelia.moodbar.test.SwipeRecyclerView;
import com.dalbelia.moodbar.utils.SharedPreferencesUtil;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class MoodShowFragment extends Fragment {
    List<TESTCLASS> testclassList = new ArrayList<>();
    protected SharedPreferencesUtil sp;


    /**
     * Outer adapter with one row per testclassList entry. Every bind rebuilds that row's flat
     * record list and sets a new imgAdapterDl on the row's nested list.
     */
    public class imgAdapterDlALl extends RecyclerView.Adapter<imgAdapterDlALl.ViewHolder> {
        private OnItemClickListener onItemClickListener;

        /**
         * Filled in by the ViewHolder constructor from the row layout, then given a layout manager
         * and an adapter in onBindViewHolder.
         */
        SwipeRecyclerView rv_img_Dl;
        GridLayoutManager layoutManager;

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            // Inflates with the fragment's activity as context, so the fragment must be attached
            // to an activity when rows are created.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.img_item_date, parent, false);
            return new ViewHolder(view);

        }

        @Override
        @SuppressLint("NewApi")
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Guards the whole bind. getItemCount already reports 0 rows for a null list.
            if (testclassList != null) {
                // A one-column grid, so nested rows stack vertically.
                layoutManager = new GridLayoutManager(getActivity(), 1);
                rv_img_Dl.setLayoutManager(layoutManager);
                ArrayList<Integer> integerArrayList = new ArrayList<>();
                rv_img_Dl.lIstGet(integerArrayList, false);
                List<MoodDataRecordALL> moodDataRecordALL_lists = new ArrayList<>();
                if (MoodShowFragment.this.testclassList.get(position).getTodoDataRecords() != null && !MoodShowFragment.this.testclassList.get(position).getTodoDataRecords().isEmpty()) {
                    List<TodoDataRecord> todoLists = MoodShowFragment.this.testclassList.get(position).getTodoDataRecords();
                    //数据类集合
                    ArrayList<MoodDataRecordALL> all = new ArrayList<>();
                    for (TodoDataRecord todo : todoLists) {
                        all.add(toMoodDataRecordFromTodo(todo));
                    }
                    //按字段整理所有数据
                    Map<String, List<MoodDataRecordALL>> moodDataRecords_map = all.stream().collect(Collectors.groupingBy(MoodDataRecordALL::getModifytime));

                    List<MoodHalfBean> halfBeans = new ArrayList<>();
                    // When the saved tag group is empty, halfBeans stays empty and the group order
                    // comes only from the map.
                    if (!MoodShowFragment.this.sp.getTagGroup().isEmpty()) {
                        halfBeans = JSON.parseArray(MoodShowFragment.this.sp.getTagGroup()).toJavaList(MoodHalfBean.class);
                    }
                    // Ordering list: the saved ImageId values come first, then every group's
                    // modifytime.
                    List<String> moodDataRecordALLtags = new ArrayList<>();

                    for (MoodHalfBean halfBean : halfBeans) {
                        moodDataRecordALLtags.add(halfBean.getImageId());
                    }

                    for (Map.Entry<String, List<MoodDataRecordALL>> entry : moodDataRecords_map.entrySet()) {
                        moodDataRecordALLtags.add(entry.getValue().get(0).getModifytime());
                    }
                    List<String> moodDataRecordALL_tags_lists = new ArrayList<>();
                    // Keeps only the first occurrence of each tag and drops nulls. For example,
                    // saved ["B"] plus groups A and B gives ["B","A","B"], which becomes
                    // ["B","A"]. Saved tags that match no group stay in the list but add no rows.
                    HashSet<String> set = new HashSet<>(moodDataRecordALLtags.size());
                    for (String moodDataRecordALLtag : moodDataRecordALLtags) {
                        if (set.add(moodDataRecordALLtag) && moodDataRecordALLtag != null) {
                            moodDataRecordALL_tags_lists.add(moodDataRecordALLtag);
                        }
                    }
                    // For each ordered tag, scans the map for the group whose first record carries
                    // that modifytime. Map keys are those same values, so at most one group
                    // matches per tag.
                    for (int i = 0; i < moodDataRecordALL_tags_lists.size(); i++) {
                        for (Map.Entry<String, List<MoodDataRecordALL>> entry : moodDataRecords_map.entrySet()) {
                            if (moodDataRecordALL_tags_lists.get(i).equals(entry.getValue().get(0).getModifytime())) {
                                MoodDataRecordALL moodDataRecordALL = new MoodDataRecordALL();
                                moodDataRecordALL.setModifytime("TODOTITLE" + entry.getKey());
                                moodDataRecordALL.setId(entry.getValue().get(0).getId());
                                moodDataRecordALL_lists.add(moodDataRecordALL);
                                List<MoodDataRecordALL> lists = entry.getValue();
                                for (MoodDataRecordALL allo : lists) {
                                    moodDataRecordALL_lists.add(toAll(allo));
                                    if (allo.getMoodreserve4() != null) {
                                        List<TodoDataRecord> Objects = JSON.parseArray(allo.getMoodreserve4()).toJavaList(TodoDataRecord.class);
                                        // Iterates over a separate ArrayList copy of the parsed
                                        // records.
                                        List<TodoDataRecord> array = new ArrayList<TodoDataRecord>(Objects);
                                        for (TodoDataRecord o : array) {
                                            moodDataRecordALL_lists.add(getMoodDataRecord(allo, o));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Section header rows carry only a modifytime marker such as "MOODTITLE". The
                // records that follow go through toAllFromMood.
                if (MoodShowFragment.this.testclassList.get(position).getMoodDataRecords()!=null && (!MoodShowFragment.this.testclassList.get(position).getMoodDataRecords().isEmpty())) {
                    MoodDataRecordALL moodDataRecordALL = new MoodDataRecordALL();
                    moodDataRecordALL.setModifytime("MOODTITLE");
                    moodDataRecordALL_lists.add(moodDataRecordALL);
                    List<MoodDataRecord> moodDataRecord = MoodShowFragment.this.testclassList.get(position).getMoodDataRecords();
                    for (MoodDataRecord o : moodDataRecord) {
                        moodDataRecordALL_lists.add(toAllFromMood(o));
                    }

                }
                // The text, photo and sleep sections repeat the mood pattern: one marker row, then
                // each record converted by its own helper.
                if (MoodShowFragment.this.testclassList.get(position).getTextDataRecords()!=null && (!MoodShowFragment.this.testclassList.get(position).getTextDataRecords().isEmpty())) {
                    MoodDataRecordALL moodDataRecordALL = new MoodDataRecordALL();
                    moodDataRecordALL.setModifytime("TEXTTITLE");
                    moodDataRecordALL_lists.add(moodDataRecordALL);
                    List<TextDataRecord> textDataRecords = MoodShowFragment.this.testclassList.get(position).getTextDataRecords();
                    for (TextDataRecord o : textDataRecords) {
                        moodDataRecordALL_lists.add(toMoodDataRecordFromText(o));
                    }
                }
                if (MoodShowFragment.this.testclassList.get(position).getPhotoDataRecords()!=null && (!MoodShowFragment.this.testclassList.get(position).getPhotoDataRecords().isEmpty())) {

                    MoodDataRecordALL moodDataRecordALL = new MoodDataRecordALL();
                    moodDataRecordALL.setModifytime("PHOTOTITLE");
                    moodDataRecordALL_lists.add(moodDataRecordALL);
                    List<PhotoDataRecord> photoDataRecords = MoodShowFragment.this.testclassList.get(position).getPhotoDataRecords();
                    for (PhotoDataRecord o : photoDataRecords) {
                        moodDataRecordALL_lists.add(toAllFromPhoto(o));
                    }

                }
                if (MoodShowFragment.this.testclassList.get(position).getSleepDataRecords()!=null && (!MoodShowFragment.this.testclassList.get(position).getSleepDataRecords().isEmpty())) {
                    MoodDataRecordALL moodDataRecordALL = new MoodDataRecordALL();
                    moodDataRecordALL.setModifytime("SLEEPTITLE");
                    moodDataRecordALL_lists.add(moodDataRecordALL);
                    List<SleepDataRecord> sleepDataRecord = MoodShowFragment.this.testclassList.get(position).getSleepDataRecords();
                    for (SleepDataRecord o : sleepDataRecord) {
                        moodDataRecordALL_lists.add(toAllFromSleep(o));
                    }

                }
                // Publishes the list to fragment-wide storage before the new imgAdapterDl is
                // created, because imgAdapterDl takes its item count from that storage.
                showImageItem(moodDataRecordALL_lists);
                //获取adapter对象并赋值给imgAdapter
                adapterDl = new imgAdapterDl();
                //将imgAdapter绑定到列表
                rv_img_Dl.setAdapter(adapterDl);
                // In print mode the fragment-level week and calendar lists and the save control
                // are shown and the month header is hidden. Otherwise the header shows the entry's
                // date.
                if (print_pdf) {
                    week_rv.setVisibility(ViewGroup.VISIBLE);
                    calendar_rv.setVisibility(ViewGroup.VISIBLE);
                    holder.month_pdf_rl.setVisibility(ViewGroup.GONE);
                    holder.save_pdf.setVisibility(ViewGroup.VISIBLE);
                } else {
                    holder.month_pdf_rl.setVisibility(ViewGroup.VISIBLE);
                    // showDate takes the date from index 8 on and month_pdf its first four
                    // characters. A date shorter than 8 characters throws
                    // StringIndexOutOfBoundsException here.
                    holder.showDate.setText(MoodShowFragment.this.testclassList.get(position).getDate().substring(8));
                    holder.month_pdf.setText(MoodShowFragment.this.testclassList.get(position).getDate().substring(0, 4));
                    updateTitleImg(MoodShowFragment.this, holder.month_pdf);
                    week_rv.setVisibility(ViewGroup.GONE);
                    calendar_rv.setVisibility(ViewGroup.GONE);
                    holder.save_pdf.setVisibility(ViewGroup.GONE);

                }


            }
        }

        /**
         * Replaces the fragment-wide list by clearing it and then adding all rows. It then
         * collects rows whose modifytime is exactly "MOOD", "PHOTO", "TEXT" or "SLEEP". Title rows
         * such as "MOODTITLE" never match these exact values.
         */
        public void showImageItem(List<MoodDataRecordALL> moodDataRecordALL_lists) {
            getMoodDataRecordALLLists(MoodShowFragment.this).clear();
            getMoodDataRecordALLLists(MoodShowFragment.this).addAll(moodDataRecordALL_lists);
            List<MoodDataRecordALL> TIMEMOODLists = new ArrayList<>();
            List<MoodDataRecordALL> TIMEPHOTOLists = new ArrayList<>();
            List<MoodDataRecordALL> TIMETEXTLists = new ArrayList<>();
            List<MoodDataRecordALL> TIMESLEEPLists = new ArrayList<>();
            for (MoodDataRecordALL mood : (List<MoodDataRecordALL>) getMoodDataRecordALLLists(MoodShowFragment.this)) {
                if (mood.getModifytime() != null && mood.getModifytime().equals("MOOD")) {
                    TIMEMOODLists.add(mood);
                }
            }
            for (MoodDataRecordALL mood : (List<MoodDataRecordALL>) getMoodDataRecordALLLists(MoodShowFragment.this)) {
                if (mood.getModifytime() != null && mood.getModifytime().equals("PHOTO")) {
                    TIMEPHOTOLists.add(mood);
                }
            }
            for (MoodDataRecordALL mood : (List<MoodDataRecordALL>) getMoodDataRecordALLLists(MoodShowFragment.this)) {
                if (mood.getModifytime() != null && mood.getModifytime().equals("TEXT")) {
                    TIMETEXTLists.add(mood);
                }
            }
            for (MoodDataRecordALL mood : (List<MoodDataRecordALL>) getMoodDataRecordALLLists(MoodShowFragment.this)) {
                if (mood.getModifytime() != null && mood.getModifytime().equals("SLEEP")) {
                    TIMESLEEPLists.add(mood);
                }
            }
            // Stores the id of the last matching row as a string. When a kind has no rows, the
            // earlier value of its field is kept, not cleared.
            if (!TIMEMOODLists.isEmpty()){
                lastMOOD=String.valueOf(TIMEMOODLists.get(TIMEMOODLists.size()-1).getId());
            }
            if (!TIMEPHOTOLists.isEmpty()){
                lastPHOTO=String.valueOf(TIMEPHOTOLists.get(TIMEPHOTOLists.size()-1).getId());
            }
            if (!TIMETEXTLists.isEmpty()){
                lastTEXT=String.valueOf(TIMETEXTLists.get(TIMETEXTLists.size()-1).getId());
            }
            if (!TIMESLEEPLists.isEmpty()){
                lastSLEEP=String.valueOf(TIMESLEEPLists.get(TIMESLEEPLists.size()-1).getId());
            }
        }

        @Override
        public int getItemCount() {
            return testclassList == null ? 0 : testclassList.size();

        }

        /**
         * Row views for one date entry. The nested list is written to the outer adapter's
         * rv_img_Dl, not kept on the holder.
         */
        public class ViewHolder  extends RecyclerView.ViewHolder  {
            TextView showDate;
            TextView save_pdf;
            TextView showDate_bg_rl;
            TextView month_pdf;
            RelativeLayout month_pdf_rl;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);

                rv_img_Dl = (SwipeRecyclerView) itemView.findViewById(R.id.rv_img);
                showDate = (TextView) itemView.findViewById(R.id.showDate);
                showDate_bg_rl = (TextView) itemView.findViewById(R.id.showDate_bg_rl);
                save_pdf = (TextView) itemView.findViewById(R.id.save_pdf);
                month_pdf = (TextView) itemView.findViewById(R.id.month_pdf);
                month_pdf_rl = (RelativeLayout) itemView.findViewById(R.id.month_pdf_rl);

            }


        }

    }

    // 定义接口
    public interface OnItemClickListener {
        /**
         * imgAdapterDl passes the result of getRvImgDlALL, the clicked row's content_TEXT view and
         * the adapter position.
         */
        void onItemClick(RecyclerView recyclerView, View daybarTv, int position);
    }
    /**
     * Fragment-level page list. MonthlyFragmentAdapter stores the list reference it receives in
     * its constructor, so later changes to the caller's list are what it shows.
     */
    List<Fragment> moodShowFragmentMonthlyList=new ArrayList<>();
    /**
     * Ids of the last MOOD, PHOTO, TEXT and SLEEP rows, written by showImageItem. Each stays null
     * until a row of that kind has been seen.
     */
    String lastMOOD;
    String lastPHOTO;
    String lastTEXT;
    String lastSLEEP;
    /**
     * Pages over fragment instances owned by the caller instead of creating them. Pages are
     * removed outright and keep no saved state.
     */
    public class  MonthlyFragmentAdapter extends FragmentStatePagerAdapter {
        private FragmentManager mFragmentManager;
        private List<Fragment> moodShowFragmentMonthlyList;

        public MonthlyFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            mFragmentManager = fm;
            this.moodShowFragmentMonthlyList = fragments;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            Fragment fragment = (Fragment) object;
            // Replaces the base behaviour with a plain removal, so no page state is saved.
            // commitNowAllowingStateLoss runs the transaction at once and is allowed after the
            // host has saved its state.
            mFragmentManager.beginTransaction().remove(fragment).commitNowAllowingStateLoss();
        }

        @Override
        public int getCount() {
            return moodShowFragmentMonthlyList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return moodShowFragmentMonthlyList.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // Returns the fragment's current index while it is attached and still in the list. For
            // example, a page moved from index 2 to 0 reports 0. Returning POSITION_NONE makes the
            // pager destroy that page on notifyDataSetChanged.
            Fragment fragment = (Fragment) object;
            if (fragment.isAdded()) {
                if (moodShowFragmentMonthlyList.contains(object)) {
                    return moodShowFragmentMonthlyList.indexOf(object);
                } else {
                    return POSITION_NONE;
                }
            } else {
                return POSITION_NONE;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The base class may hand back a different instance than the list holds. In that case
            // the list's own fragment is added to the container at once, so the shown page is
            // always the object in the list.
            Fragment f = (Fragment) super.instantiateItem(container, position);
            Fragment fragment = moodShowFragmentMonthlyList.get(position);
            if (f == fragment) {
                return f;
            }
            mFragmentManager.beginTransaction().add(container.getId(), fragment).commitNowAllowingStateLoss();
            return fragment;
        }

    }
    /**
     * Calendar.MONTH counts from 0, so adding 1 gives 1 for January and 12 for December. It is
     * read once, when the fragment is constructed.
     */
    int currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
    /**
     * Same paging logic as MonthlyFragmentAdapter, applied to its own fragment list.
     */
    public class  TodoMonthlyFragmentAdapter extends FragmentStatePagerAdapter {
        private FragmentManager mFragmentManager;
        private List<Fragment> fragmentList;

        public TodoMonthlyFragmentAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            mFragmentManager = fm;
            this.fragmentList = fragmentList;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            Fragment fragment = (Fragment) object;
            mFragmentManager.beginTransaction().remove(fragment).commitNowAllowingStateLoss();
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            Fragment fragment = (Fragment) object;
            if (fragment.isAdded()) {
                if (fragmentList.contains(object)) {
                    return fragmentList.indexOf(object);
                } else {
                    return POSITION_NONE;
                }
            } else {
                return POSITION_NONE;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment f = (Fragment) super.instantiateItem(container, position);
            Fragment fragment = fragmentList.get(position);
            if (f == fragment) {
                return f;
            }
            mFragmentManager.beginTransaction().add(container.getId(), fragment).commitNowAllowingStateLoss();
            return fragment;
        }
    }


    /**
     * Values in months are month numbers, not positions. The highlight compares the value with
     * selectedMonth.
     */
    public static class MonthAdapter extends RecyclerView.Adapter<MonthAdapter.ViewHolder> {
        private List<Integer> months;
        private int selectedMonth;
        private int currentMonth;

        /**
         * Static accessor used by the click handler to read the listener at tap time.
         */
        public static OnMonthClickListener getListener(MonthAdapter monthAdapter) {
            return monthAdapter.listener;
        }

        /**
         * Rebinds every row after storing the value.
         */
        public void setCurrentMonth(int currentMonth){
            this.currentMonth=currentMonth;
            notifyDataSetChanged();
        }
        public interface OnMonthClickListener {
            void onMonthClick(int month);
        }

        private OnMonthClickListener listener;

        /**
         * selectedMonth starts at currentMonth, so the current month is highlighted first.
         */
        public MonthAdapter(List<Integer> months, int currentMonth) {
            this.months = months;
            this.currentMonth = currentMonth;
            this.selectedMonth = currentMonth;
        }

        public void setOnMonthClickListener(OnMonthClickListener listener) {
            this.listener = listener;
        }

        /**
         * Only moves the highlight and rebinds. It does not notify the listener.
         */
        public void setSelectedMonth(int month) {
            this.selectedMonth = month;
            notifyDataSetChanged(); // 通知视图更新
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.month_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            int month = months.get(position);
            int[] monthNames = {
                    R.string.January_short,
                    R.string.February_short,
                    R.string.March_short,
                    R.string.April_short,
                    R.string.May_short,
                    R.string.June_short,
                    R.string.July_short,
                    R.string.August_short,
                    R.string.September_short,
                    R.string.October_short,
                    R.string.November_short,
                    R.string.December_short
            };



            // Months 1 to 12 map to index month minus one; for example, 3 gives monthNames[2], the
            // March string. Any other value is shown as plain digits.
            if (month >= 1 && month <= 12) {
                String monthName =holder.itemView.getContext().getString(monthNames[month - 1]) ;
                holder.monthText.setText(monthName);
            } else {
                holder.monthText.setText(String.valueOf(month));
            }
            // Colour and highlight are set on every bind, because recycled holders keep the state
            // of their earlier row.
            holder.monthText.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.bg_black));
            if (month == selectedMonth) {
                holder.monthBackground.setVisibility(View.VISIBLE);
                holder.monthBackground.setBackgroundResource(R.drawable.mood_title_yellow_bg);
            } else {
                // Needed so a recycled holder that was highlighted loses its background.
                holder.monthBackground.setVisibility(View.GONE);
            }

            // The handler captures this row's month but reads the listener only when tapped, so a
            // listener set after binding still gets clicks. It does nothing while no listener is
            // set.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getListener(MonthAdapter.this) != null) {
                        getListener(MonthAdapter.this).onMonthClick(month);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return months.size();
        }

        public static class ViewHolder extends RecyclerView.ViewHolder {
            TextView monthText;
            View monthBackground;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                monthText = itemView.findViewById(R.id.month_text);
                monthBackground = itemView.findViewById(R.id.month_background);
            }
        }
    }

    /**
     * Year picker. It has no selection state and only reports tapped years.
     */
    public static class YearAdapter extends RecyclerView.Adapter<YearAdapter.ViewHolder> {
        private List<Integer> years;

        public static OnYearClickListener getListener(YearAdapter yearAdapter) {
            return yearAdapter.listener;
        }

        public interface OnYearClickListener {
            void onYearClick(int year);
        }

        private OnYearClickListener listener;

        public YearAdapter(List<Integer> years) {
            this.years = years;
        }

        public void setOnYearClickListener(OnYearClickListener listener) {
            this.listener = listener;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.year_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            int year = years.get(position);
            holder.yearText.setText(String.valueOf(year));
            // Captures the row's year. Like MonthAdapter, it reads the listener at tap time and
            // skips the call when none is set.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getListener(YearAdapter.this) != null) {
                        getListener(YearAdapter.this).onYearClick(year);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return years.size();
        }

        public static class ViewHolder extends RecyclerView.ViewHolder {
            TextView yearText;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                yearText = itemView.findViewById(R.id.year_item_text);
            }
        }
    }

    /**
     * Read on each bind of imgAdapterDlALl, so a change takes effect only after the rows are bound
     * again.
     */
    boolean print_pdf;
    RecyclerView calendar_rv;
    RecyclerView week_rv;

    ReboundScrollView reboundScrollView_pdf;
    imgAdapterDl adapterDl;
    imgAdapterDlALl imgAdapterDlALl;

    /**
     * Nested adapter over the fragment-wide list filled by showImageItem. As a
     * TreeStateChangeListener it collapses a header's children on close.
     */
    public class imgAdapterDl extends RecyclerView.Adapter<imgAdapterDl.ViewHolder> implements TreeStateChangeListener {
        private OnItemClickListener onItemClickListener;

        // 设置OnItemClickListener的方法
        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }
        @Override
        public void onClose(MoodDataRecordALL remove, int pos){
            // Scrolling on reboundScrollView_pdf is turned off on every close, even when no rows
            // are removed.
            reboundScrollView_pdf.setScroll(false);
            if (remove.getSubTag() == null) {
                int size = 0;
                for (int i = 0; i < getMoodDataRecordALLLists(MoodShowFragment.this).size(); i++) {
                    if(("" + remove.getId()).equals(((MoodDataRecordALL) getMoodDataRecordALLLists(MoodShowFragment.this).get(i)).getMoodreserve4())){
                        size++;
                    }
                }
                int end = getMoodDataRecordALLLists(MoodShowFragment.this).size() - 1;
                if (end > pos) {
                    getMoodDataRecordALLLists(MoodShowFragment.this).subList(pos + 1, pos + 1 + size).clear();
                    //删除该数据后通知子列表数据源发生改变。
                    notifyItemRangeRemoved(pos + 1, end);
                }
            }
        }

        /**
         * Pads to two digits: 7 gives "07" and 12 gives "12".
         */
        private String formatTime(int time){
            if (time < 10){
                return "0" + time;
            }else {
                return String.valueOf(time);
            }
        }

        /**
         * Converts minutes to hours and minutes. For example, 90 gives "1h30m" and 120 gives "2h
         * ", keeping the trailing space.
         */
        private String formatSleepTime(int time){
            int min = time % 60;
            return min == 0 ? (time/60) + "h " : (time/60) + "h" + (min) + "m";
        }


        /**
         * The view argument is ignored and holder.content_TEXT is passed instead. Nothing happens
         * while no listener is set.
         */
        private void handleItemClick(ViewHolder holder, int position, View view) {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(getRvImgDlALL(MoodShowFragment.this), holder.content_TEXT, position);
            }

        }

        @Override
        public int getItemCount() {
            // Counts the fragment-wide list, so the count changes with every showImageItem call,
            // whichever row triggered it.
            return getMoodDataRecordALLLists(MoodShowFragment.this) == null ? 0 : getMoodDataRecordALLLists(MoodShowFragment.this).size();

        }

    }
}
