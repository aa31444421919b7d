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
import android.widget.TextView;

import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.model.TodoDataRecord;
import com.dalbelia.moodbar.moodactivity.WidgetMediumDetialActivityNEWUP;
import com.dalbelia.moodbar.utils.ProjectApplication;
import com.dalbelia.moodbar.utils.SharedPreferencesUtil;

import java.util.List;

public class MyListAdapter extends BaseAdapter {
    public List items;
    public LayoutInflater inflater;
    /**
     * Read on every bind to pick the title font, so a changed font setting shows on the next
     * redraw.
     */
    public SharedPreferencesUtil prefs;
    public Context context;

    public MyListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        prefs = SharedPreferencesUtil.getInstance(this.context);
    }

    //保持数据的接口
    public void setItems(List items) {
        // The given list is kept as the backing list; the adapter is not told to redraw here.
        this.items = items;
    }

    @Override
    public int getCount() {
        // Requires setItems to have been called, since items starts unset.
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as its id, so an id follows the position, not the record.
        return i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        // Views are looked up only when a row is first inflated; every row, recycled or not, is
        // bound to the current item.
        ViewHolder vh;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_widget_trumpet, null);
            vh = new ViewHolder();
            vh.setTitleView((TextView) convertView.findViewById(R.id.item_title));
            vh.setDataView((TextView) convertView.findViewById(R.id.item_data));
            vh.setImageView((ImageView) convertView.findViewById(R.id.item_image));
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
            // A recycled row can still show the previous record's text, icon, 0.3 alpha or
            // strike-through, so all four are reset before styling; a row whose mode and status
            // match no case below stays in this reset state.
            vh.getTitleView().setText("");
            vh.getImageView().setBackgroundResource(0);
            vh.getImageView().setAlpha(1f);
            // Only the strike-through bit is cleared, which keeps any other paint flags the title
            // view has.
            vh.getTitleView().setPaintFlags(vh.getTitleView().getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            // An empty font setting keeps the default typeface; any other value is parsed as an
            // integer index into ProjectApplication.typefaces, e.g. "2" picks the third typeface.
            if (prefs.getWidgetFont().equals("")) {
                vh.getTitleView().setTypeface(Typeface.DEFAULT);
            } else {
                vh.getTitleView().setTypeface(ProjectApplication.typefaces.get(Integer.parseInt(prefs.getWidgetFont())));
            }

            // Only this local copy is shortened below; the record keeps its full text.
            String mooddescribe = ((TodoDataRecord) items.get(i)).getMooddescribe();

            //限制列表项的文字显示长度，超出部分用省略号
            StringBuilder stringBuilder = new StringBuilder();
            // dc counts display width: a character that isChineseChar accepts counts 2, any other
            // counts 1.
            int dc = 0;
            for (char c : mooddescribe.toCharArray()) {
                if (WidgetMediumDetialActivityNEWUP.isChineseChar(c)) {
                    dc += 2;//宽字符计为2
                } else {
                    dc++;
                }
                // Once the width would pass 16, the text is cut to the characters before it plus
                // an ellipsis. For example, nine wide characters reach 18 on the ninth, leaving
                // eight plus "...", and seventeen narrow ones keep sixteen; a description of width
                // 16 or less stays whole.
                if (dc > 8 * 2) {
                    mooddescribe = stringBuilder + "...";
                    break;
                }
                stringBuilder.append(c);
            }

            Log.i("listItems111", ((TodoDataRecord) items.get(i)).toString());

            // Status becomes a code string: each of the five recognised labels maps to one of "0"
            // to "4", and any other value, such as an already numeric "2", passes through
            // unchanged. A null status stays the empty string, which matches no case below.
            String sql_taskStatus = "";
            if (((TodoDataRecord) items.get(i)).getTaskStatus() != null) {
                switch (((TodoDataRecord) items.get(i)).getTaskStatus()) {
                    case "进行中":
                        sql_taskStatus = "0";
                        break;
                    case "未完成":
                        sql_taskStatus = "1";
                        break;
                    case "完成":
                        sql_taskStatus = "2";
                        break;
                    case "取消":
                        sql_taskStatus = "3";
                        break;
                    case "迁移":
                        sql_taskStatus = "4";
                        break;
                    default:
                        sql_taskStatus = ((TodoDataRecord) items.get(i)).getTaskStatus();
                        break;
                }
            }
            // A null mode or one outside reservation, event, task and note leaves the title text
            // empty and the icon blank.
            if (((TodoDataRecord) items.get(i)).getTaskMode() != null) {
                switch (((TodoDataRecord) items.get(i)).getTaskMode()) {
                    // Reservations style codes 1 to 4 only; code 0 falls to the default branch and
                    // leaves the row in its reset, untitled state.
                    case "reservation":
                        switch (sql_taskStatus) {
                            // Incomplete rows keep the normal title colour and full icon opacity.
                            case "1":
                                vh.getImageView().setBackgroundResource(R.drawable.appointment_incomplete);
                                vh.getTitleView().setText(mooddescribe);
                                vh.getTitleView().setTextColor(this.context.getResources().getColor(R.color.main_bottom_bg));
                                break;
                            // Completed, cancelled and forwarded rows are greyed, with the icon
                            // drawn at 30% opacity; only cancelled rows also get strike-through.
                            case "2":
                                vh.getTitleView().setText(mooddescribe);
                                vh.getImageView().setBackgroundResource(R.drawable.appointment_complete);
                                vh.getImageView().setAlpha(0.3f);
                                vh.getTitleView().setTextColor(context.getResources().getColor(R.color.gray75));
                                break;
                            case "3":
                                vh.getTitleView().setText(mooddescribe);
                                vh.getImageView().setBackgroundResource(R.drawable.appointment_cancel);
                                vh.getImageView().setAlpha(0.3f);
                                vh.getTitleView().setTextColor(context.getResources().getColor(R.color.gray75));
                                vh.getTitleView().setPaintFlags(vh.getTitleView().getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线;
                                break;
                            // Code 4 uses the forward icon that all three status-driven modes
                            // share.
                            case "4":
                                vh.getImageView().setBackgroundResource(R.drawable.forward);
                                vh.getTitleView().setText(mooddescribe);
                                vh.getImageView().setAlpha(0.3f);
                                vh.getTitleView().setTextColor(context.getResources().getColor(R.color.gray75));
                                break;
                            default:
                                break;
                        }
                        break;
                    // Events follow the same codes, colours and opacity as reservations, with
                    // their own icons; code 0 is likewise left unstyled.
                    case "event":
                        switch (sql_taskStatus) {
                            case "1":
                                vh.getImageView().setBackgroundResource(R.drawable.event_incomplete);
                                vh.getTitleView().setText(mooddescribe);
                                vh.getTitleView().setTextColor(context.getResources().getColor(R.color.main_bottom_bg));
                                break;
                            case "2":
                                vh.getTitleView().setText(mooddescribe);
                                vh.getImageView().setBackgroundResource(R.drawable.event_complete);
                                vh.getImageView().setAlpha(0.3f);
                                vh.getTitleView().setTextColor(context.getResources().getColor(R.color.gray75));
                                break;
                            case "3":
                                vh.getTitleView().setText(mooddescribe);
                                vh.getImageView().setBackgroundResource(R.drawable.event_cancel);
                                vh.getImageView().setAlpha(0.3f);
                                vh.getTitleView().setTextColor(context.getResources().getColor(R.color.gray75));
                                vh.getTitleView().setPaintFlags(vh.getTitleView().getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线;
                                break;
                            case "4":
                                vh.getImageView().setBackgroundResource(R.drawable.forward);
                                vh.getTitleView().setText(mooddescribe);
                                vh.getImageView().setAlpha(0.3f);
                                vh.getTitleView().setTextColor(context.getResources().getColor(R.color.gray75));
                                break;
                            default:
                                break;

                        }
                        break;

                    // Tasks also style code 0, with the in-progress icon and normal colour; codes
                    // 1 to 4 follow the reservation pattern with task icons.
                    case "task":
                        switch (sql_taskStatus) {
                            case "0":
                                vh.getTitleView().setTextColor(this.context.getResources().getColor(R.color.main_bottom_bg));
                                vh.getImageView().setBackgroundResource(R.drawable.task_inprogress);
                                vh.getTitleView().setText(mooddescribe);
                                break;
                            case "1":
                                vh.getImageView().setBackgroundResource(R.drawable.task_incomplete);
                                vh.getTitleView().setText(mooddescribe);
                                vh.getTitleView().setTextColor(this.context.getResources().getColor(R.color.main_bottom_bg));
                                break;
                            case "2":
                                vh.getTitleView().setText(mooddescribe);
                                vh.getImageView().setBackgroundResource(R.drawable.task_complete);
                                vh.getImageView().setAlpha(0.3f);
                                vh.getTitleView().setTextColor(context.getResources().getColor(R.color.gray75));
                                break;
                            case "3":
                                vh.getTitleView().setText(mooddescribe);
                                vh.getImageView().setBackgroundResource(R.drawable.task_cancel);
                                vh.getImageView().setAlpha(0.3f);
                                vh.getTitleView().setTextColor(context.getResources().getColor(R.color.gray75));
                                vh.getTitleView().setPaintFlags(vh.getTitleView().getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线;
                                break;
                            case "4":
                                vh.getImageView().setBackgroundResource(R.drawable.forward);
                                vh.getTitleView().setText(mooddescribe);
                                vh.getImageView().setAlpha(0.3f);
                                vh.getTitleView().setTextColor(context.getResources().getColor(R.color.gray75));
                                break;
                            default:
                                break;

                        }
                        break;
                    // Notes ignore status entirely, so a note always shows its title and the note
                    // icon.
                    case "note":
                        vh.getTitleView().setText(mooddescribe);
                        vh.getImageView().setBackgroundResource(R.drawable.note);
                        vh.getTitleView().setTextColor(this.context.getResources().getColor(R.color.main_bottom_bg));
                        break;

                }
            }



        // The same view is returned whether it was newly inflated or recycled.
        return convertView;
    }

    /**
     * Stored in each inflated row's tag to carry its looked-up child views between recycles.
     */
    public class ViewHolder {
        private TextView titleView;
        private TextView dataView;
        private ImageView imageView;

        public void setImageView(ImageView imageView) {
            this.imageView = imageView;
        }

        public ImageView getImageView() {
            return imageView;
        }

        public void setTitleView(TextView titleView) {
            this.titleView = titleView;
        }

        public void setDataView(TextView dataView) {
            this.dataView = dataView;
        }

        public TextView getTitleView() {
            return titleView;
        }

    }
}
