/*
 * Hosts a calendar-style mood screen. A RecyclerView adapter draws one cell per date and marks the
 * selected date, today, and dates that carry entries. Two FragmentStatePagerAdapter subclasses
 * page through child fragments held in lists on this fragment. The adapters read shared state from
 * the outer fragment rather than keeping their own copies: dateIndex picks the highlighted cell,
 * viewMode and the selected month decide text color, and ccLor flags dates whose marker turns red.
 * Binding the selected cell also writes a timestamp into the host activity's cur field, so
 * dateIndex and parentActivity must be set before the calendar adapter binds any cell.
 */
package com.dalbelia.moodbar.fragment;

import android.annotation.SuppressLint;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.activity.MainActivity;
import com.dalbelia.moodbar.model.MoodDataRecord;
import com.dalbelia.moodbar.model.MoodDataRecordALL;
import com.dalbelia.moodbar.model.PhotoDataRecord;
import com.dalbelia.moodbar.model.TextDataRecord;
import com.dalbelia.moodbar.model.TodoDataRecord;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class MoodShowFragment extends Fragment {
    /**
     * Display mode string compared in caAdapter. When it equals 单行视图, every date is drawn in
     * black; otherwise dates outside the selected month are grayed.
     */
    String viewMode = "单行视图";
    /**
     * Host activity. caAdapter writes its cur field whenever the selected date's cell is bound, so
     * this must be set before the calendar list is shown.
     */
    MainActivity parentActivity;
    /**
     * Backing list for HomeFragmentVPFragmentAdapter. The adapter reads this field on every call,
     * so changing its contents and then calling notifyDataSetChanged changes the pages.
     */
    List<MoodShowFragmentSimple> moodShowFragmentSimpleList = new ArrayList<>();
    /**
     * Weekly page fragments. When this list is handed to WeeklyFragmentAdapter, the adapter keeps
     * the same list object, so later edits here are visible to it.
     */
    List<Fragment> moodShowFragmentWeeklyList = new ArrayList<>();
    /**
     * Date strings in yyyy-MM-dd form, matched by exact string equality. A past date that has
     * entries and whose string is in this set gets the red marker instead of green.
     */
    HashSet<String> ccLor = new HashSet<>();
    /**
     * Selected date as yyyy-MM-dd. caAdapter compares it with each cell's date and takes its first
     * seven characters as the year-month prefix, so it must be non-null and at least seven
     * characters long.
     */
    String dateIndex;
    /**
     * Adapter position of the cell most recently bound as selected. It is updated during binding,
     * so it tracks the last bind rather than a user tap.
     */
    int prePosition = 0;
    /**
     * Parses cell dates in the default locale and time zone, so each parsed value is local
     * midnight of that day.
     */
    SimpleDateFormat sdf  = new SimpleDateFormat("yyyy-MM-dd");

    public interface OnItemImgClickListener {
        void onItemImgClick(int position);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters this fragment from the default EventBus when it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    private View viewContent;
    /**
     * True once restoreUIState has run for the current visible period. It is reset on hide so that
     * the next show restores again.
     */
    private boolean hasRestoredUIState = false;
    /**
     * 当前Fragment显示或隐藏发生变化
     *
     * @param hidden 是否隐藏
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Restores only on a hidden-to-visible change after viewContent exists. The flag prevents
        // a second restore if onHiddenChanged(false) arrives twice without a hide in between.
        if (!hidden && viewContent != null) {
            // 如果是隐藏变显示，且 UI 组件已创建，则恢复状态
            if (!hasRestoredUIState) {
                restoreUIState();
                hasRestoredUIState = true;

            }
        } else {
            // 隐藏时标记为 false
            hasRestoredUIState = false;
        }
    }

    /**
     * 日历适配器
     */
    public class caAdapter extends RecyclerView.Adapter<caAdapter.ViewHolder> {
        /**
         * Cells in display order. Each Calender date must be in yyyy-MM-dd form because binding
         * parses it and slices off its last two characters.
         */
        private List<Calender> iconlist = new ArrayList<>();
        private OnItemClickListenerCa onItemClickListener; // 声明监听器成员变量


        @Override
        public int getItemCount() {

            // setData may store null, and this reports that case as an empty list.
            if (iconlist == null) {
                return 0;
            }
            return iconlist.size();
        }

        public void setData(List<Calender> iconlist) {
            // Replaces the reference without notifying, so the caller must call a notify method
            // afterwards for the RecyclerView to redraw.
            this.iconlist = iconlist;
            Log.i("dateMarkdateMark1---------",ccLor.toString());
        }

        public void setOnItemClickListener(OnItemClickListenerCa listener) {
            this.onItemClickListener = listener;
        }


        @NonNull
        @Override
        public caAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates with the fragment's context, so the fragment must be attached when the
            // RecyclerView creates holders.
            caAdapter.ViewHolder holder = new caAdapter.ViewHolder(LayoutInflater.from(getContext())
                    .inflate(R.layout.calendar_item_inner, parent, false));
            return holder;
        }


        @SuppressLint("NewApi")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

            // Binding runs in this order: selection highlight, month color, today/entry marker,
            // then day label and click handler. Each step sets both branches so a recycled holder
            // never keeps a stale background or visibility.
            Calender iccon = iconlist.get(position);
            if (iccon.getDate().equals(dateIndex)) {
                // 选中颜色
                holder.calender_img1.setBackgroundResource(R.drawable.is_today);
                prePosition = position;
                // Time of day elapsed so far, measured relative to getStartOfDayInMillis().
                // Example: if that returns today's midnight and the time is 09:30, this is
                // 34,200,000 ms. cur then becomes the selected day's midnight plus 34,200,000,
                // which is the same clock time on the selected date.
                long today = System.currentTimeMillis() - getStartOfDayInMillis();
                // dateIndex must parse here; the ParsePosition overload returns null rather than
                // throwing when the text does not match.
                Date date1 = sdf.parse(dateIndex,new ParsePosition(0));
                long current_time = date1.getTime();
                parentActivity.cur = current_time + today;



            } else {
                holder.calender_img1.setBackgroundResource(0);
            }

            // Gray is the default and remains only for dates outside the selected month in
            // multi-row mode. Example: with a dateIndex of the form yyyy-MM-dd, the prefix is
            // yyyy-MM, so every cell in that same year and month turns black.
            int color = getResources().getColor(R.color.gray75);
            if (iccon.getDate().contains(dateIndex.substring(0, 7))) {
                color = getResources().getColor(R.color.bg_black);
            } else if (viewMode.equals("单行视图")) {
                color = getResources().getColor(R.color.bg_black);
            }
            holder.calender_name1.setTextColor(color);
            // Today's date string is rebuilt on every bind so that the today marker follows the
            // clock. It has the same yyyy-MM-dd shape as the cell dates, which the equals check
            // depends on.
            SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
            String currentDate = dayFormat.format(new Date());
            // Today gets its own label background, and its entry marker is always black regardless
            // of ccLor.
            if (iccon.getDate().equals(currentDate)) {
                holder.calender_name1.setBackgroundResource(R.drawable.date_bg);
                if (iccon.getImgid() != null) {
                    holder.calender_count.setVisibility(View.VISIBLE);
                    holder.calender_count.setBackgroundResource(R.drawable.date_bg_black);
                } else {
                    holder.calender_count.setVisibility(View.GONE);
                }
            } else {
                holder.calender_name1.setBackgroundResource(0);
                // On other days, a non-null imgid means the day has entries; a null imgid hides
                // the marker.
                if (iccon.getImgid() != null) {
                    holder.calender_count.setVisibility(View.VISIBLE);
                    try {
                        // The parsed date is local midnight, so today and any earlier day count as
                        // past. Past days start green and the loop switches them to red when the
                        // date is in ccLor; future days show black.
                        if (sdf.parse(iccon.getDate()).getTime() <= System.currentTimeMillis()) {
                            holder.calender_count.setBackgroundResource(R.drawable.date_bg_green);
                            for (String str:ccLor){
                                Log.i("dateMarkdateMark",iccon.getDate()+"           "+str);
                                if (iccon.getDate().equals(str)){
                                    holder.calender_count.setBackgroundResource(R.drawable.date_bg_red);
                                }
                            }
                        }else {
                            holder.calender_count.setBackgroundResource(R.drawable.date_bg_black);
                        }
                    } catch (ParseException e) {
                        // An unparseable cell date aborts binding with an unchecked exception
                        // rather than falling back to a default marker.
                        throw new RuntimeException(e);
                    }
                } else {
                    holder.calender_count.setVisibility(View.GONE);
                }
            }

            // Day number comes from the last two characters with any leading zero removed: a date
            // ending -05 shows 5, and one ending -15 shows 15.
            String date = iccon.getDate().substring(iccon.getDate().length() - 2);
            if (date.charAt(0) == '0') {
                date = date.substring(1);
            }
            holder.calender_name1.setText(date);
            // The listener receives the item view, the position captured at this bind, and a
            // constant 0 as its third argument.
            holder.myView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 在点击事件处理方法中，调用监听器的回调方法
                    if (onItemClickListener != null) {
                        // 调用回调方法，传递当前项的位置
                        if (!(iccon.getCount() + "").isEmpty()) {
                            onItemClickListener.onItemClick(holder.myView, position, 0);
                        }
                    }
                }
            });
        }


        /**
         * Holds the views for one calendar cell: day label, selection background, entry marker,
         * and the whole item view used as the click target.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView calender_name1;
            TextView calender_img1;
            TextView calender_count;
            RelativeLayout calender_theme_rl1;
            View myView;


            public ViewHolder(View itemView) {
                super(itemView);
                myView = itemView;

                calender_name1 = itemView.findViewById(R.id.calender_name1);
                calender_img1 = itemView.findViewById(R.id.calender_img1);
                calender_count = itemView.findViewById(R.id.calender_count);
                calender_theme_rl1 = itemView.findViewById(R.id.calender_theme_rl1);


            }


        }
    }

    /**
     * 定义接口 用于回调监听
     */
    public interface OnItemClickListenerCa {
        // 在适配器中点击某一项的回调方法
        void onItemClick(View itemView, int position, int i);
    }


    @NonNull
    private static MoodDataRecordALL getMoodDataRecordALL(MoodDataRecordALL taskItem) {
        MoodDataRecordALL moodDataRecordALL = new MoodDataRecordALL();
        moodDataRecordALL.setId(taskItem.getId());
        moodDataRecordALL.setAddnewtime(taskItem.getAddnewtime());
        moodDataRecordALL.setImgInfoModels(taskItem.getImgInfoModels());
        moodDataRecordALL.setModifytime(taskItem.getModifytime());
        moodDataRecordALL.setMonthandweek(taskItem.getMonthandweek());
        moodDataRecordALL.setMonthandyear(taskItem.getMonthandyear());
        moodDataRecordALL.setMooddescribe(taskItem.getMooddescribe());
        moodDataRecordALL.setMoodffheight(taskItem.getMoodffheight());
        moodDataRecordALL.setMoodid(taskItem.getMoodid());
        moodDataRecordALL.setMoodimg("TODOCONTENT");
        moodDataRecordALL.setMoodnowtime(taskItem.getMoodnowtime());
        moodDataRecordALL.setMoodreserve1(taskItem.getMoodreserve1());
        moodDataRecordALL.setMoodreserve2(taskItem.getMoodreserve2());
        moodDataRecordALL.setMoodreserve3(taskItem.getMoodreserve3());
        moodDataRecordALL.setMoodreserve4(taskItem.getMoodreserve4());
        moodDataRecordALL.setMoodreserve5(taskItem.getMoodreserve5());
        moodDataRecordALL.setDate(taskItem.getDate());
        moodDataRecordALL.setRepeatContent(taskItem.getRepeatContent());
        moodDataRecordALL.setTaskStatus(taskItem.getTaskStatus());
        moodDataRecordALL.setTaskMode(taskItem.getTaskMode());
        moodDataRecordALL.setCurrentRepeatPosition(taskItem.getCurrentRepeatPosition());
        moodDataRecordALL.setAddTaskTime(taskItem.getAddTaskTime());
        moodDataRecordALL.setRepeatDate(taskItem.getRepeatDate());
        moodDataRecordALL.setRe1(taskItem.getRe1());
        moodDataRecordALL.setRe2(taskItem.getRe2());
        moodDataRecordALL.setRe3(taskItem.getRe3());
        moodDataRecordALL.setRe4(taskItem.getRe4());
        moodDataRecordALL.setRe5(taskItem.getRe5());
        moodDataRecordALL.setSubTag(taskItem.getSubTag());
        return moodDataRecordALL;
    }


    /**
     * Converts a mood record into the unified shape with MOOD as the modifytime type tag. The
     * repeat, task and re fields are left unset.
     */
    @NonNull
    private static MoodDataRecordALL getMoodDataRecordALL(MoodDataRecord taskItem) {
        MoodDataRecordALL moodDataRecordALL = new MoodDataRecordALL();
        moodDataRecordALL.setId(taskItem.getId());
        moodDataRecordALL.setAddnewtime(taskItem.getAddnewtime());
        moodDataRecordALL.setImgInfoModels(taskItem.getImgInfoModels());
        moodDataRecordALL.setModifytime("MOOD");
        moodDataRecordALL.setMonthandweek(taskItem.getMonthandweek());
        moodDataRecordALL.setMonthandyear(taskItem.getMonthandyear());
        moodDataRecordALL.setMooddescribe(taskItem.getMooddescribe());
        moodDataRecordALL.setMoodffheight(taskItem.getMoodffheight());
        moodDataRecordALL.setMoodid(taskItem.getMoodid());
        moodDataRecordALL.setMoodimg(taskItem.getMoodimg());
        moodDataRecordALL.setMoodnowtime(taskItem.getMoodnowtime());
        moodDataRecordALL.setMoodreserve1(taskItem.getMoodreserve1());
        moodDataRecordALL.setMoodreserve2(taskItem.getMoodreserve2());
        moodDataRecordALL.setMoodreserve3(taskItem.getMoodreserve3());
        moodDataRecordALL.setMoodreserve4(taskItem.getMoodreserve4());
        moodDataRecordALL.setMoodreserve5(taskItem.getMoodreserve5());
        moodDataRecordALL.setDate(taskItem.getDate());
        return moodDataRecordALL;
    }


    /**
     * Converts a text record the same way, with TEXT as the modifytime type tag and no repeat or
     * task fields.
     */
    @NonNull
    private static MoodDataRecordALL getMoodDataRecordALL(TextDataRecord taskItem) {
        MoodDataRecordALL moodDataRecordALL = new MoodDataRecordALL();
        moodDataRecordALL.setId(taskItem.getId());
        moodDataRecordALL.setAddnewtime(taskItem.getAddnewtime());
        moodDataRecordALL.setImgInfoModels(taskItem.getImgInfoModels());

        moodDataRecordALL.setModifytime("TEXT");

        moodDataRecordALL.setMonthandweek(taskItem.getMonthandweek());
        moodDataRecordALL.setMonthandyear(taskItem.getMonthandyear());
        moodDataRecordALL.setMooddescribe(taskItem.getMooddescribe());
        moodDataRecordALL.setMoodffheight(taskItem.getMoodffheight());
        moodDataRecordALL.setMoodid(taskItem.getMoodid());
        moodDataRecordALL.setMoodimg(taskItem.getMoodimg());
        moodDataRecordALL.setMoodnowtime(taskItem.getMoodnowtime());
        moodDataRecordALL.setMoodreserve1(taskItem.getMoodreserve1());
        moodDataRecordALL.setMoodreserve2(taskItem.getMoodreserve2());
        moodDataRecordALL.setMoodreserve3(taskItem.getMoodreserve3());
        moodDataRecordALL.setMoodreserve4(taskItem.getMoodreserve4());
        moodDataRecordALL.setMoodreserve5(taskItem.getMoodreserve5());
        moodDataRecordALL.setDate(taskItem.getDate());
        return moodDataRecordALL;
    }


    /**
     * Converts a photo record the same way, with PHOTO as the modifytime type tag and no repeat or
     * task fields.
     */
    @NonNull
    private static MoodDataRecordALL getMoodDataRecordALL(PhotoDataRecord taskItem) {
        //setModifytime设置类型
        MoodDataRecordALL moodDataRecordALL = new MoodDataRecordALL();
        moodDataRecordALL.setId(taskItem.getId());
        moodDataRecordALL.setAddnewtime(taskItem.getAddnewtime());
        moodDataRecordALL.setImgInfoModels(taskItem.getImgInfoModels());
        moodDataRecordALL.setModifytime("PHOTO");
        moodDataRecordALL.setMonthandweek(taskItem.getMonthandweek());
        moodDataRecordALL.setMonthandyear(taskItem.getMonthandyear());
        moodDataRecordALL.setMooddescribe(taskItem.getMooddescribe());
        moodDataRecordALL.setMoodffheight(taskItem.getMoodffheight());
        moodDataRecordALL.setMoodid(taskItem.getMoodid());
        moodDataRecordALL.setMoodimg(taskItem.getMoodimg());
        moodDataRecordALL.setMoodnowtime(taskItem.getMoodnowtime());
        moodDataRecordALL.setMoodreserve1(taskItem.getMoodreserve1());
        moodDataRecordALL.setMoodreserve2(taskItem.getMoodreserve2());
        moodDataRecordALL.setMoodreserve3(taskItem.getMoodreserve3());
        moodDataRecordALL.setMoodreserve4(taskItem.getMoodreserve4());
        moodDataRecordALL.setMoodreserve5(taskItem.getMoodreserve5());
        moodDataRecordALL.setDate(taskItem.getDate());
        return moodDataRecordALL;
    }


    @NonNull
    private static MoodDataRecordALL getMoodDataRecordALL(TodoDataRecord taskItem) {
        MoodDataRecordALL moodDataRecordALL = new MoodDataRecordALL();
        moodDataRecordALL.setId(taskItem.getId());
        moodDataRecordALL.setAddnewtime(taskItem.getAddnewtime());
        moodDataRecordALL.setImgInfoModels(taskItem.getImgInfoModels());
        // 类型为空或为"TODO"时统一记为"TO DO"
        if (taskItem.getModifytime() == null) {
            moodDataRecordALL.setModifytime("TO DO");
        } else if (taskItem.getModifytime().equals("TODO")) {
            moodDataRecordALL.setModifytime("TO DO");
        } else {
            moodDataRecordALL.setModifytime(taskItem.getModifytime());
        }
        moodDataRecordALL.setMonthandweek(taskItem.getMonthandweek());
        moodDataRecordALL.setMonthandyear(taskItem.getMonthandyear());
        moodDataRecordALL.setMooddescribe(taskItem.getMooddescribe());
        moodDataRecordALL.setMoodffheight(taskItem.getMoodffheight());
        moodDataRecordALL.setMoodid(taskItem.getMoodid());
        moodDataRecordALL.setMoodimg(taskItem.getMoodimg());
        moodDataRecordALL.setMoodnowtime(taskItem.getMoodnowtime());
        moodDataRecordALL.setMoodreserve1(taskItem.getMoodreserve1());
        moodDataRecordALL.setMoodreserve2(taskItem.getMoodreserve2());
        moodDataRecordALL.setMoodreserve3(taskItem.getMoodreserve3());
        moodDataRecordALL.setMoodreserve4(taskItem.getMoodreserve4());
        moodDataRecordALL.setMoodreserve5(taskItem.getMoodreserve5());
        moodDataRecordALL.setDate(taskItem.getDate());
        moodDataRecordALL.setRepeatContent(taskItem.getRepeatContent());
        moodDataRecordALL.setTaskStatus(taskItem.getTaskStatus());
        moodDataRecordALL.setTaskMode(taskItem.getTaskMode());
        moodDataRecordALL.setCurrentRepeatPosition(taskItem.getCurrentRepeatPosition());
        moodDataRecordALL.setAddTaskTime(taskItem.getAddTaskTime());
        moodDataRecordALL.setRepeatDate(taskItem.getRepeatDate());
        moodDataRecordALL.setRe1(taskItem.getRe1());
        moodDataRecordALL.setRe2(taskItem.getRe2());
        moodDataRecordALL.setRe3(taskItem.getRe3());
        moodDataRecordALL.setRe4(taskItem.getRe4());
        moodDataRecordALL.setRe5(taskItem.getRe5());
        moodDataRecordALL.setSubTag(taskItem.getSubTag());
        return moodDataRecordALL;
    }

    /**
     * Plain holder for one calendar cell. date drives selection, month color and the day label;
     * imgid toggles the entry marker; count is read only by the click check.
     */
    public static class Calender {

        private String date;
        private String monthandyear;
        String imgid;
        String count;
        String pointColor;

        /**
         * Static accessor that returns the raw date field, so it can be used as a method
         * reference.
         */
        public static String dateOf(Calender calender) {
            return calender.date;
        }

        public String getImgid() {
            return imgid;
        }

        public String getCount() {
            return count;
        }

        public String getPointColor() {
            return pointColor;
        }

        public String getDate() {
            return date;
        }

        public String getMonthandyear() {
            return monthandyear;
        }
        public void setImgid(String imgid) {
            this.imgid = imgid;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public void setPointColor(String pointColor) {
            this.pointColor = pointColor;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setMonthandyear(String monthandyear) {
            this.monthandyear = monthandyear;
        }




        /**
         * Debug string listing every field, including nulls as the text null.
         */
        @Override
        public String toString() {
            return "calender{" +
                    "imgid='" + imgid + '\'' +
                    ", count='" + count + '\'' +
                    ", pointColor='" + pointColor + '\'' +
                    ", date='" + date + '\'' +
                    ", monthandyear='" + monthandyear + '\'' +
                    '}';
        }
    }
    /**
     * Pages over the outer moodShowFragmentSimpleList, reading it on every call, and runs its own
     * fragment transactions with immediate commits.
     */
    public class HomeFragmentVPFragmentAdapter extends FragmentStatePagerAdapter {

        private FragmentManager mFragmentManager;

        /**
         * 构造器
         *  @param fm  FragmentManager
         * @param mFragmentList 装有Fragment的List
         */
        public HomeFragmentVPFragmentAdapter(FragmentManager fm, List<MoodShowFragmentSimple> mFragmentList) {
            super(fm);
            // Kept so that instantiateItem and destroyItem can run their own add and remove
            // transactions.
            this.mFragmentManager = fm;
        }

        @NonNull
        @Override
        public Fragment getItem(int i) {
            return moodShowFragmentSimpleList.get(i);
        }

        @Override
        public int getCount() {
            return moodShowFragmentSimpleList.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }

        /**
         * 取出列表中对应位置的Fragment，与已有的不同时添加到容器中
         * @param viewGroup PagerContainer
         * @param position  当前component的位置
         * @return  该位置上的Fragment
         */
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup viewGroup, int position) {
            // super may return a fragment it already tracks for this position. If that is not the
            // instance currently in the list, the list's instance is added to the container and
            // returned instead.
            Fragment fragment = (Fragment) super.instantiateItem(viewGroup, position);
            Fragment newFragment = moodShowFragmentSimpleList.get(position);
            if ((fragment == newFragment)){
                return fragment;
            }else{
                // commitNowAllowingStateLoss runs synchronously and is permitted even after state
                // has been saved, so the page is attached before instantiateItem returns.
                mFragmentManager.beginTransaction().add(viewGroup.getId(),newFragment).commitNowAllowingStateLoss();
                return newFragment;
            }

        }

        /**
         * 从FragmentManager中立即移除该Fragment
         */
        @Override
        public void destroyItem(@NonNull ViewGroup viewGroup, int position, @NonNull Object obj) {
            // Does not call super; the fragment is removed at once and its state is not stored for
            // later recreation.
            Fragment fragment = (Fragment) obj;
            // remove掉fragment
            mFragmentManager.beginTransaction().remove(fragment).commitNowAllowingStateLoss();
        }

        /**
         * 当手动调用notifyDataSetChanged时，会调用这个方法。
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            // A fragment that is still added and still in the list keeps its index. Anything else
            // yields POSITION_NONE, which makes ViewPager destroy and recreate that page on
            // notifyDataSetChanged.
            if ((((Fragment)object).isAdded() && moodShowFragmentSimpleList.contains(object))) {
                return moodShowFragmentSimpleList.indexOf(object);
            }else{
                //NONE说明不可以被复用或进行刷新。
                return POSITION_NONE;
            }
        }

        @Nullable
        @Override
        public Parcelable saveState() {
            // Because no state Bundle is produced, this adapter carries nothing about its pages
            // across a save/restore cycle.
            return null; // 注意，返回null
        }
    }
    /**
     * Shows one weekday character per integer in the given list and forwards item clicks by
     * position.
     */
    public class WeekAdapter extends RecyclerView.Adapter<WeekAdapter.ViewHolder> {
        /**
         * Each integer indexes the textype array in onBindViewHolder, so it must be in the range 0
         * to 6.
         */
        private final List<Integer> mFruitList;

        public WeekAdapter(List<Integer> fruitList) {
            mFruitList = fruitList;
        }

        private OnItemImgClickListener onItemImgClickListener;

        @Override
        public int getItemCount() {
            return mFruitList.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // The order is Monday, then Sunday back to Tuesday: 0 Monday, 1 Sunday, 2 Saturday, 3
            // Friday, 4 Thursday, 5 Wednesday, 6 Tuesday.
            int[] textype = {R.string.Monday,R.string.Sunday,R.string.Saturday,R.string.Friday,R.string.Thursday,R.string.Wednesday,R.string.Tuesday};

            // Removes 周 from the resource string and keeps its first character; for example, a
            // value of 周一 shows 一. A string left empty after removal would throw here.
            String weekid = getResources().getString(textype[mFruitList.get(position)]).replace("周","").substring(0, 1);
            holder.tag_group.setText(weekid);
            holder.fruit_item_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks are ignored until a listener is set.
                    if (onItemImgClickListener != null) {

                       onItemImgClickListener.onItemImgClick(position);
                    }

                }
            });
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_week, parent, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        /**
         * Holder for one weekday cell: the label and the clickable row.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView tag_group;
            RelativeLayout fruit_item_ll;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                tag_group = itemView.findViewById(R.id.tag_group);
                fruit_item_ll = itemView.findViewById(R.id.fruit_item_ll);
            }

        }
    }

    /**
     * 周模式 前后滑动
     */
    public class WeeklyFragmentAdapter extends FragmentStatePagerAdapter {

        /**
         * Kept so that instantiateItem and destroyItem can run their own immediate transactions.
         */
        private FragmentManager mFragmentManager;
        /**
         * Shadows the outer field of the same name and holds whatever list the constructor
         * receives, shared by reference.
         */
        private List<Fragment> moodShowFragmentWeeklyList;

        /**
         * 构造器
         *
         * @param fm  FragmentManager
         * @param mFragmentList 装有Fragment的List
         */
        public WeeklyFragmentAdapter(FragmentManager fm, List<Fragment> mFragmentList) {
            super(fm);
            this.mFragmentManager = fm;
            moodShowFragmentWeeklyList = mFragmentList;
        }

        @NonNull
        @Override
        public Fragment getItem(int i) {
            return moodShowFragmentWeeklyList.get(i);
        }

        @Override
        public int getCount() {
            return moodShowFragmentWeeklyList.size();
        }



        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup viewGroup, int position) {
            // Same reconciliation as the home pager: super's fragment is reused only if it is the
            // list's instance; otherwise the list's instance is added immediately.
            Fragment fragment = (Fragment) super.instantiateItem(viewGroup, position);
            Fragment newFragment = moodShowFragmentWeeklyList.get(position);
            if ((fragment == newFragment)){
                return fragment;
            }else{
                mFragmentManager.beginTransaction().add(viewGroup.getId(),newFragment).commitNowAllowingStateLoss();
                return newFragment;
            }

        }


        @Override
        public void destroyItem(@NonNull ViewGroup viewGroup, int position, @NonNull Object obj) {
            Fragment fragment = (Fragment) obj;

            // Removes the fragment immediately without calling super, so no per-page state is
            // kept.
            mFragmentManager.beginTransaction().remove(fragment).commitNowAllowingStateLoss();
        }


        @Override
        public int getItemPosition(@NonNull Object object) {
            // Only ScheduleFragmentWeekly pages are matched, by identity. Any other fragment type
            // always returns POSITION_NONE and is rebuilt on every notifyDataSetChanged.
            if (object instanceof ScheduleFragmentWeekly) {
                ScheduleFragmentWeekly fragment = (ScheduleFragmentWeekly) object;
                for (int i = 0; i < moodShowFragmentWeeklyList.size(); i++) {
                    if (moodShowFragmentWeeklyList.get(i) == fragment) {
                        return i;
                    }
                }
            }
            return POSITION_NONE;
        }

    }

}
