/*
 * Fills a list with at most three to-do records, each shown as a title and an icon. The caller
 * hands over the list through setRecords before the list view asks for a count, since getCount
 * reads records without a null check. For each row, getView reuses or builds a ViewHolder kept in
 * the view's tag and clears what an earlier record left on it. It then picks the title typeface
 * from the saved large-widget font setting, shortens the description by display width and turns
 * the status label into a digit code. Mode and code together choose the icon, text, colour,
 * opacity and strike-through.
 */
package com.dalbelia.moodbar.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.model.TodoDataRecord;
import com.dalbelia.moodbar.moodactivity.WidgetMediumDetialActivityNEWUP;
import com.dalbelia.moodbar.utils.ProjectApplication;
import com.dalbelia.moodbar.utils.SharedPreferencesUtil;

import java.util.List;

public class MyListLargeFragmentAdapter extends BaseAdapter {

    public Context context;
    /**
     * Made once from the constructor's context and used for every row inflated in getView.
     */
    public final LayoutInflater inflater;
    public List records;
    /**
     * Read on every getView call for the large-widget font choice.
     */
    public SharedPreferencesUtil prefs;

    public MyListLargeFragmentAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        prefs = SharedPreferencesUtil.getInstance(context);

    }

    /**
     * Only swaps the reference; nothing here notifies the list view, so the caller has to trigger
     * a refresh for new records to show.
     */
    public void setRecords(List records) {
        this.records = records;
    }

    @Override
    public int getCount() {
        // Caps the row count at three: sizes 0 to 3 pass through, and any size of 4 or more gives
        // 3, so records past index 2 are never drawn.
        int num = records.size();
        if (num < 4) return records.size();
        else return 3;
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position.
        return position;
    }

    /**
     * A new view is inflated when none is passed in. Every row, new or reused, is then bound to
     * the record at its position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is null when the list has no recycled row to offer; only then is the layout
        // inflated and its child views looked up.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_large_listsimple, null);
            ViewHolder holder = new ViewHolder();
            ViewHolder.setTitle(holder,((TextView) convertView.findViewById(R.id.item_title)));
            ViewHolder.setImage(holder, ((ImageView) convertView.findViewById(R.id.item_image)));
            ViewHolder.setLayout(holder, (RelativeLayout) convertView.findViewById(R.id.item_large_listsimple_rl));

            ViewHolder.setImage(holder, (ImageView) convertView.findViewById(R.id.item_image));

            // The holder is stored as the tag so a reused row gives back the same child views at
            // the lookup below without another findViewById.
            convertView.setTag(holder);
            ViewHolder.getLayout(holder).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                }


            });
        }
        // Read for new and recycled rows alike, since the tag was set when the row was first
        // inflated.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // The reset runs before binding because a recycled row still carries the previous record's
        // text, icon, dimmed alpha and strike-through; a record whose mode and status match no
        // branch below keeps this blank state.
        ViewHolder.getTitle(holder).setText("");
        ViewHolder.getImage(holder).setBackgroundResource(0);
        ViewHolder.getImage(holder).setAlpha(1f);
        // Clears only the strike-through bit with AND NOT, keeping the title's other paint flags.
        ViewHolder.getTitle(holder).setPaintFlags(ViewHolder.getTitle(holder).getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);

            // position runs from 0 to getCount() - 1, so it is at most 2 here.
            TodoDataRecord record = (TodoDataRecord) records.get(position);

            // An empty font setting means the default typeface; otherwise the string is parsed as
            // an integer and used to look up a typeface in ProjectApplication.typefaces, so a
            // value that is not a number throws NumberFormatException here.
            if (prefs.getWidgetLargeFont().isEmpty()){
                ViewHolder.getTitle(holder).setTypeface(Typeface.DEFAULT);

            }else {
                ViewHolder.getTitle(holder).setTypeface(ProjectApplication.typefaces.get(Integer.parseInt(prefs.getWidgetLargeFont())));
            }
            //按显示宽度截取，中文算两个宽度，超过16加省略号
            String newGoal = record.getMooddescribe();
            // code sums the display width so far: 2 for a char that isChineseChar accepts, 1 for
            // any other. A null description is not checked and fails at toCharArray.
            int code = 0;
            StringBuilder resultBuf = new StringBuilder();//字符串拼接
            for (char c : newGoal.toCharArray()) {//toCharArray讲字符串转换成数组
                if (WidgetMediumDetialActivityNEWUP.isChineseChar(c)) {//双字节字符（中文）
                    code += 2;
                } else {
                    code += 1;
                }
                // The width test runs before the append, so the char that pushes the width past 16
                // is dropped. Example: 17 single-width chars reach 17 on the last one, giving the
                // first 16 plus "..."; 8 double-width chars reach exactly 16 and stay whole, while
                // a ninth makes 18 and cuts back to eight.
                if (code > 16) {
                    // When the loop ends without passing 16, newGoal keeps the full description
                    // untouched.
                    newGoal = resultBuf + "...";
                    break;
                }
                resultBuf.append(c);//没超过16拼接到字符串上
            }

            // Stays empty when the record has no status, and an empty code matches no inner case
            // below.
            String status = "";

            // Logs the record's toString on every bind.
            Log.i("listItems111测试是", ((TodoDataRecord) records.get(position)).toString());

            //切换成数字状况
            if (((TodoDataRecord) records.get(position)).getTaskStatus() != null) {
                // Maps the five known status labels to codes 0 to 4; any other label passes
                // through as is, so a record that already stores a digit such as "2" is handled
                // the same as its label.
                switch (((TodoDataRecord) records.get(position)).getTaskStatus()) {
                    case "进行中":
                        status = "0";
                        break;
                    case "未完成":
                        status = "1";
                        break;
                    case "完成":
                        status = "2";
                        break;
                    case "取消":
                        status = "3";
                        break;
                    case "迁移":
                        status = "4";
                        break;
                    default:
                        status = ((TodoDataRecord) records.get(position)).getTaskStatus();
                        break;
                }

            }

            //根据任务记录类别显示不同的块
            if (((TodoDataRecord) records.get(position)).getTaskMode() != null) {
                // A null or unknown mode leaves the row blank from the reset above: no text and no
                // icon.
                switch (((TodoDataRecord) records.get(position)).getTaskMode()) {
                    case "event":
                        // Events have no case for code 0, so an event with that code shows a blank
                        // row.
                        switch (status) {
                            // Codes 0 and 1 keep full opacity with the main_bottom_bg colour;
                            // codes 2, 3 and 4 dim the icon to 0.3 alpha and grey the title, and
                            // only code 3 adds strike-through.
                            case "1":
                                ViewHolder.getImage(holder).setBackgroundResource(R.drawable.event_incomplete);//图标设置
                                ViewHolder.getTitle(holder).setText(newGoal);//内容展示
                                ViewHolder.getTitle(holder).setTextColor(context.getResources().getColor(R.color.main_bottom_bg));
                                break;
                            case "2":
                                ViewHolder.getTitle(holder).setText(newGoal);
                                ViewHolder.getImage(holder).setBackgroundResource(R.drawable.event_complete);
                                ViewHolder.getImage(holder).setAlpha((float) 0.3);
                                ViewHolder.getTitle(holder).setTextColor(context.getResources().getColor(R.color.gray75));
                                break;
                            case "3":
                                ViewHolder.getTitle(holder).setText(newGoal);
                                ViewHolder.getImage(holder).setBackgroundResource(R.drawable.event_cancel);
                                ViewHolder.getImage(holder).setAlpha((float) 0.3);
                                ViewHolder.getTitle(holder).setTextColor(context.getResources().getColor(R.color.gray75));
                                // Strike-through is added to the paint flags already set.
                                ViewHolder.getTitle(holder).setPaintFlags(ViewHolder.getTitle(holder).getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                break;
                            case "4":
                                // Code 4 uses the same forward icon for events, tasks and
                                // reservations.
                                ViewHolder.getImage(holder).setBackgroundResource(R.drawable.forward);
                                ViewHolder.getTitle(holder).setText(newGoal);
                                ViewHolder.getImage(holder).setAlpha((float) 0.3);
                                ViewHolder.getTitle(holder).setTextColor(context.getResources().getColor(R.color.gray75));
                                break;
                        }
                        break;
                    case "task":
                        // Tasks are the only mode with a case for code 0.
                        switch (status) {
                            case "0":
                                ViewHolder.getTitle(holder).setTextColor(context.getResources().getColor(R.color.main_bottom_bg));
                                ViewHolder.getImage(holder).setBackgroundResource(R.drawable.task_inprogress);
                                ViewHolder.getTitle(holder).setText(newGoal);
                                break;
                            case "1":
                                ViewHolder.getImage(holder).setBackgroundResource(R.drawable.task_incomplete);
                                ViewHolder.getTitle(holder).setText(newGoal);
                                ViewHolder.getTitle(holder).setTextColor(context.getResources().getColor(R.color.main_bottom_bg));
                                break;
                            case "2":
                                ViewHolder.getTitle(holder).setText(newGoal);
                                ViewHolder.getImage(holder).setBackgroundResource(R.drawable.task_complete);
                                ViewHolder.getImage(holder).setAlpha((float) 0.3);
                                ViewHolder.getTitle(holder).setTextColor(context.getResources().getColor(R.color.gray75));
                                break;
                            case "3":
                                ViewHolder.getTitle(holder).setText(newGoal);
                                ViewHolder.getImage(holder).setBackgroundResource(R.drawable.task_cancel);
                                ViewHolder.getImage(holder).setAlpha((float) 0.3);
                                ViewHolder.getTitle(holder).setTextColor(context.getResources().getColor(R.color.gray75));
                                ViewHolder.getTitle(holder).setPaintFlags(ViewHolder.getTitle(holder).getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                break;
                            case "4":
                                ViewHolder.getImage(holder).setBackgroundResource(R.drawable.forward);
                                ViewHolder.getTitle(holder).setText(newGoal);
                                ViewHolder.getImage(holder).setAlpha((float) 0.3);
                                ViewHolder.getTitle(holder).setTextColor(context.getResources().getColor(R.color.gray75));
                                break;
                        }
                        break;
                    case "reservation":
                        // Reservations, like events, cover codes 1 to 4 and leave code 0 blank.
                        switch (status) {
                            case "1":
                                ViewHolder.getImage(holder).setBackgroundResource(R.drawable.appointment_incomplete);
                                ViewHolder.getTitle(holder).setText(newGoal);
                                ViewHolder.getTitle(holder).setTextColor(context.getResources().getColor(R.color.main_bottom_bg));
                                break;
                            case "2":
                                ViewHolder.getTitle(holder).setText(newGoal);
                                ViewHolder.getImage(holder).setBackgroundResource(R.drawable.appointment_complete);
                                ViewHolder.getImage(holder).setAlpha((float) 0.3);
                                ViewHolder.getTitle(holder).setTextColor(context.getResources().getColor(R.color.gray75));
                                break;
                            case "3":
                                ViewHolder.getTitle(holder).setText(newGoal);
                                ViewHolder.getImage(holder).setBackgroundResource(R.drawable.appointment_cancel);
                                ViewHolder.getImage(holder).setAlpha((float) 0.3);
                                ViewHolder.getTitle(holder).setTextColor(context.getResources().getColor(R.color.gray75));
                                ViewHolder.getTitle(holder).setPaintFlags(ViewHolder.getTitle(holder).getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                break;
                            case "4":
                                ViewHolder.getImage(holder).setBackgroundResource(R.drawable.forward);
                                ViewHolder.getTitle(holder).setText(newGoal);
                                ViewHolder.getImage(holder).setAlpha((float) 0.3);
                                ViewHolder.getTitle(holder).setTextColor(context.getResources().getColor(R.color.gray75));
                                break;
                        }
                        break;
                    // Notes ignore the status code and always show the text and note icon at full
                    // opacity.
                    case "note":
                        ViewHolder.getTitle(holder).setText(newGoal);
                        ViewHolder.getImage(holder).setBackgroundResource(R.drawable.note);
                        ViewHolder.getTitle(holder).setTextColor(context.getResources().getColor(R.color.main_bottom_bg));
                        break;
                }
            }



        // Returned once filled in above.
        return convertView;

    }


    /**
     * Holds the three child views found once per inflated row; the static accessors take the
     * holder as their first argument rather than acting on an instance.
     */
    public static class ViewHolder {
        public TextView title;
        public ImageView image;
        public RelativeLayout layout;

        public static RelativeLayout getLayout(ViewHolder holder) {
            return holder.layout;
        }

        public static void setLayout(ViewHolder holder, RelativeLayout layout) {
            holder.layout = layout;
        }

        public static ImageView getImage(ViewHolder holder) {
            return holder.image;
        }

        public static void setImage(ViewHolder holder, ImageView image) {
            holder.image = image;
        }

        public static TextView getTitle(ViewHolder holder) {
            return holder.title;
        }

        public static void setTitle(ViewHolder holder, TextView title) {
            holder.title = title;
        }
    }
}
