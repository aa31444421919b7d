/*
 * Fills a list with at most three to-do records, each row a title shortened by display width and
 * an icon chosen from the record's mode and status. setRecords has to run before the list asks for
 * a count, because getCount reads records with no null check. getView builds a ViewHolder and
 * stores it in the tag on first inflation, or reads it back from a recycled row. It clears the
 * earlier row's text, icon, alpha and strike-through, maps the status label to a digit code, and
 * sets icon, text colour, opacity and strike-through from mode and code. The title typeface is
 * never set, so it stays as the layout defines it.
 */
package com.dalbelia.moodbar.adapter;

import android.content.Context;
import android.graphics.Paint;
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
import com.dalbelia.moodbar.utils.SharedPreferencesUtil;

import java.util.List;

public class MyListLargeFragmentNoFONTAdapter extends BaseAdapter {

    public Context context;
    /**
     * Created once from the constructor's context and reused for each inflation in getView.
     */
    public final LayoutInflater inflater;
    public List records;
    public SharedPreferencesUtil prefs;

    public MyListLargeFragmentNoFONTAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        prefs = SharedPreferencesUtil.getInstance(context);

    }

    /**
     * Replaces the reference only; the caller must refresh the list view for the new records to
     * appear.
     */
    public void setRecords(List records) {
        this.records = records;
    }

    @Override
    public int getCount() {
        // Returns the size for 0 to 3 records and 3 for anything larger, so only the first three
        // records get rows.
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
        // Row position serves as the id.
        return position;
    }

    /**
     * Content is written for every row, whether newly inflated or reused. The else branch reads the
     * holder from the tag.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a null convertView, meaning no recycled row, leads to inflating and looking up the
        // child views.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_large_listsimple, null);
            holder = new ViewHolder();
            ViewHolder.setTitle(holder,((TextView) convertView.findViewById(R.id.item_title)));
            ViewHolder.setImage(holder, ((ImageView) convertView.findViewById(R.id.item_image)));
            ViewHolder.setLayout(holder, (RelativeLayout) convertView.findViewById(R.id.item_large_listsimple_rl));

            ViewHolder.setImage(holder, (ImageView) convertView.findViewById(R.id.item_image));

            // Keeping the holder in the tag lets the else branch below recover the child views of
            // a recycled row.
            convertView.setTag(holder);
            ViewHolder.getLayout(holder).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                }


            });
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every field a branch below may change is put back first, because a recycled row still
        // shows the last record's text, icon, 0.3 alpha and strike-through; unmatched mode or
        // status leaves the row blank.
        ViewHolder.getTitle(holder).setText("");
        ViewHolder.getImage(holder).setBackgroundResource(0);
        ViewHolder.getImage(holder).setAlpha((float) 1);
        // AND NOT removes just the strike-through bit and leaves the title's other paint flags as
        // they were.
        ViewHolder.getTitle(holder).setPaintFlags(ViewHolder.getTitle(holder).getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);

            //按显示宽度截取，中文算两个宽度，超过16加省略号
            String newGoal = ((TodoDataRecord) records.get(position)).getMooddescribe();
            // Running width: isChineseChar chars add 2, all others add 1. The description is not
            // null-checked, so a null one fails at toCharArray.
            int code = 0;
            StringBuilder resultBuf = new StringBuilder();//字符串拼接
            for (char c : newGoal.toCharArray()) {//toCharArray讲字符串转换成数组
                if (WidgetMediumDetialActivityNEWUP.isChineseChar(c)) {//双字节字符（中文）
                    code += 2;
                } else {
                    code += 1;
                }
                // Checked before appending, so the char that crosses 16 is left out. Example:
                // "abcdefghijklmnopq" hits 17 on "q" and becomes the first 16 letters plus "...";
                // a description of width 16 or less is kept unchanged.
                if (code > 16) {
                    newGoal = resultBuf + "...";
                    break;
                }
                resultBuf.append(c);//没超过16拼接到字符串上
            }

            // An empty code, left when the status is null, matches none of the inner cases.
            String status = "";

            //切换成数字状况
            if (((TodoDataRecord) records.get(position)).getTaskStatus() != null) {
                // Five status labels become codes 0 to 4; anything else is kept verbatim, so a
                // stored digit such as "3" behaves like its label.
                switch (((TodoDataRecord) records.get(position)).getTaskStatus()){
                    case "进行中": status = "0";break;
                    case "未完成": status = "1";break;
                    case "完成": status = "2";break;
                    case "取消": status = "3";break;
                    case "迁移": status = "4";break;
                    default:status = ((TodoDataRecord) records.get(position)).getTaskStatus();break;
                }

            }

            //根据任务记录类别显示不同的块
            if (((TodoDataRecord) records.get(position)).getTaskMode() != null){
                // With a null or unrecognised mode, the reset leaves no text and no icon.
                switch (((TodoDataRecord) records.get(position)).getTaskMode()){
                    case "event":
                        // No case for code 0 here, so an event with that code stays blank.
                        switch (status){
                            // Codes 0 and 1 use main_bottom_bg at full opacity; codes 2, 3 and 4
                            // use gray75 with the icon at 0.3 alpha, and code 3 alone adds
                            // strike-through.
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
                                // This call adds strike-through to the existing paint flags.
                                ViewHolder.getTitle(holder).setPaintFlags(ViewHolder.getTitle(holder).getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                break;
                            case "4":
                                // The forward icon marks code 4 in all three status-driven modes.
                                ViewHolder.getImage(holder).setBackgroundResource(R.drawable.forward);
                                ViewHolder.getTitle(holder).setText(newGoal);
                                ViewHolder.getImage(holder).setAlpha((float) 0.3);
                                ViewHolder.getTitle(holder).setTextColor(context.getResources().getColor(R.color.gray75));
                                break;
                        }
                        break;
                    case "task":
                        // Only tasks handle code 0.
                        switch (status){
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
                        // Same coverage as events: codes 1 to 4, with code 0 left blank.
                        switch (status){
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
                    // The note branch does not read the status code.
                    case "note":
                        ViewHolder.getTitle(holder).setText(newGoal);
                        ViewHolder.getImage(holder).setBackgroundResource(R.drawable.note);
                        ViewHolder.getTitle(holder).setTextColor(context.getResources().getColor(R.color.main_bottom_bg));
                        break;
                }
            }



        return convertView;

    }

    /**
     * Caches the row's title, icon and layout views; the static accessors take the holder as a
     * parameter.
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
