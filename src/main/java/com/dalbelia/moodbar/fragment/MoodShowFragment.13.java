package com.dalbelia.moodbar.fragment;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.Glide;
import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.dao.TreeStateChangeListener;
import com.dalbelia.moodbar.model.MoodDataRecordALL;
import com.dalbelia.moodbar.test.ImgInfoModel;
import com.dalbelia.moodbar.test.RoundTransformation;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Holds the shared formatter and the divider markers that the nested adapter reads while binding.
 * The adapter is an inner, non-static class, so it reaches these fields and the fragment's
 * resources through MoodShowFragment.this.
 */
public class MoodShowFragment extends Fragment {

    /**
     * Formats each entry's monthandweek millisecond value before the text goes to invokeGetUKHour
     * and invokeGetUKMonth. It must be assigned before any MOOD, TEXT, SLEEP or PHOTO row is
     * bound, because format() is called on it directly.
     */
    SimpleDateFormat sdfMm;
    //分割线
    String lastMOOD;
    /**
     * Each last* field, lastMOOD included, is compared with String.valueOf(mdt.getId()) of rows of
     * its own kind. A match hides that kind's divider (img_split_MOOD, _SLEEP, _TEXT or _PHOTO),
     * and any other value, null included, shows it.
     */
    String lastSLEEP;
    String lastTEXT;
    String lastPHOTO;

    /**
     * Binds every row of the list from getMoodDataRecordALLLists into the single img_item_dl
     * layout and switches the visible container by record kind. It also implements
     * TreeStateChangeListener, whose onOpen callback it leaves empty.
     */
    public class imgAdapterDl extends RecyclerView.Adapter<imgAdapterDl.ViewHolder> implements TreeStateChangeListener {

        @NonNull
        @Override
        public  ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates against the parent so the layout params resolve, but with attachToRoot
            // false, because RecyclerView attaches the item view itself. The activity is used as
            // the context, so the fragment must be attached when holders are created.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.img_item_dl, parent, false);
             ViewHolder holder = new  ViewHolder(view);
            return holder;
        }

        /**
         * The kind checks below are separate if statements, not else-if branches, so each block
         * tests the row on its own. The click lambdas capture the position passed to this bind.
         */
        @Override
        @SuppressLint("NewApi")
        public void onBindViewHolder(@NonNull final  ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

            // The position indexes the fragment's record list directly, so that list must hold at
            // least position + 1 entries, all MoodDataRecordALL. Otherwise get() or the cast
            // throws.
            final MoodDataRecordALL mdt = (MoodDataRecordALL) MoodShowFragment.getMoodDataRecordALLLists(MoodShowFragment.this).get(position);
            //多种显示列表,任务,MOOD，TextDL,PHOTO
            final String s = mdt.getModifytime();

            //MOOD-----------------------------
            if ("MOODTITLE".equals(s)) {
                // Header rows only reveal their title bar. Calling equals on the literal first
                // keeps a null modifytime from throwing.
                holder.task_mood_title_rl.setVisibility(View.VISIBLE);
                holder.task_mood_title.setText(getResources().getString(R.string.mood_title));

            }

            if ("PHOTOTITLE".equals(s)) {
                holder.task_photo_title_rl.setVisibility(View.VISIBLE);
                holder.task_photo_title.setText(getResources().getString(R.string.mood_title));
            }

            if ("TEXTTITLE".equals(s)) {
                holder.task_text_title_rl.setVisibility(View.VISIBLE);
                holder.task_text_title.setText(getResources().getString(R.string.mood_title));
            }

            if ("SLEEPTITLE".equals(s)) {
                holder.task_sleep_title_rl.setVisibility(View.VISIBLE);
                holder.task_sleep_title.setText(getResources().getString(R.string.mood_title));
            }

            // To-do headers are matched with contains, unlike the exact header checks, and carry
            // their own title text after the marker. s is null-checked first because contains,
            // unlike equals on a literal, would throw on null.
            if (s != null && s.contains("TODOTITLE")) {
                holder.task_todo_title_rl.setVisibility(View.VISIBLE);
                String substring = s.substring(9);
                holder.task_todo_title.setText(substring);
            }

            if ("MOOD".equals(s)) {
                String substring = String.valueOf(mdt.getId());
                holder.img_split_MOOD.setVisibility(substring.equals(lastMOOD) ? View.GONE : View.VISIBLE);

                // getMooddescribe must be non-null here because isEmpty is called on it. An empty
                // description hides the text view.
                holder.mooddescribe.setVisibility(mdt.getMooddescribe().isEmpty() ? View.GONE : View.VISIBLE);
                // Only the mood container is shown. Holders are reused for every kind, so the
                // other four containers are hidden explicitly on each bind.
                holder.content.setVisibility(View.VISIBLE);
                holder.content_PHOTO.setVisibility(View.GONE);
                holder.content_TEXT.setVisibility(View.GONE);
                holder.content_TODO.setVisibility(View.GONE);
                holder.content_SLEEP.setVisibility(View.GONE);
                String monthandweek_all = mdt.getMonthandweek();
                // monthandweek holds epoch milliseconds as text, and parseLong throws
                // NumberFormatException on anything non-numeric. The formatted string feeds both
                // the hour label and the shared showDate header.
                String monthandweek = sdfMm.format(Long.parseLong(monthandweek_all));
                holder.monthandweek_TEXT.setText(invokeGetUKHour(MoodShowFragment.this, monthandweek));
                holder.showDate.setText(invokeGetUKMonth(MoodShowFragment.this, monthandweek));
                if (mdt.getMoodimg() != null) {
                    // moodimg holds a drawable resource name, looked up by name in the app
                    // package. getIdentifier yields 0 when no drawable has that name.
                    int imgId = getResources().getIdentifier(mdt.getMoodimg(),
                            "drawable", "com.dalbelia.moodbar");
                    holder.moodimg.setImageResource(imgId);
                }
                // moodreserve3 is shown as the mood's tag line, always in gray75.
                holder.moodTag.setText(mdt.getMoodreserve3());
                holder.moodTag.setTextColor(getActivity().getResources().getColor(R.color.gray75));
                holder.mooddescribe.setText(mdt.getMooddescribe());
                // moodreserve5 sets the description's alignment: "1" is start, "3" is end, and
                // "2", any other value or null keep the centre. TEXT and PHOTO rows repeat the
                // same mapping.
                int gravity = Gravity.CENTER;
                String moodreserve5 = mdt.getMoodreserve5();
                if (moodreserve5 != null) {
                    switch (moodreserve5) {
                        case "1":
                            gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                            break;
                        case "3":
                            gravity = Gravity.END | Gravity.CENTER_VERTICAL;
                            break;
                        case "2":
                        default:
                            gravity = Gravity.CENTER;
                            break;
                    }
                }
                holder.mooddescribe.setGravity(gravity);
                // moodreserve2 serves as the attached image URL. Its presence both shows the card
                // and supplies what Glide loads.
                holder.cardView.setVisibility(mdt.getMoodreserve2() != null ? View.VISIBLE : View.GONE);
                String imageUrl = mdt.getMoodreserve2();
                // Glide is asked for at most 650x650, skips the memory cache and applies
                // RoundTransformation with the value 10. A null URL is passed as an empty string,
                // so img_view_min is still given a request on every bind.
                Glide.with(getActivity())
                        .load(imageUrl != null ? imageUrl : "")
                        .override(650, 650)
                        .skipMemoryCache(true)
                        .transform(new RoundTransformation(getActivity(), 10))
                        .into(holder.img_view_min);
                holder.mooddescribe.setBackgroundColor(getResources().getColor(R.color.png));
                // Each ImgInfoModel carries a float[] whose index 5 is shifted before
                // invokeAddStickerView places that sticker inside content. The shift depends on
                // whether an image and a description are present.
                List<ImgInfoModel> models = mdt.getImgInfoModels();
                //贴纸上下偏移
                if (models != null) {
                    for (ImgInfoModel imgInfoModel : models) {
                        float[] info = imgInfoModel.getInfo();
                        float endnu = info[5];
                        // With both an image and text, 20 is added. With neither, 18 is added.
                        // With only one of them, 15 is added. For example, an info[5] of 100
                        // becomes 120 when both are present.
                        if (mdt.getMoodreserve2() != null && !mdt.getMooddescribe().isEmpty()) {
                            info[5] = endnu + 20;
                        } else if (mdt.getMoodreserve2() == null && mdt.getMooddescribe().isEmpty()) {
                            info[5] = endnu + 18;
                        } else {
                            info[5] = endnu + 15;
                        }
                        invokeAddStickerView(MoodShowFragment.this,info, holder.content, imgInfoModel.getImgId());

                    }
                    // moodffheight is the container height as an integer string, and parseInt
                    // throws on anything else. It is adjusted by the same cases: both present adds
                    // 10, neither subtracts 50, image only subtracts 60, text only leaves it
                    // unchanged. So a stored 400 with only an image becomes 340.
                    int height = Integer.parseInt(mdt.getMoodffheight());
                    if (mdt.getMoodreserve2() != null && !mdt.getMooddescribe().isEmpty()) {
                        height = height + 10;
                    } else if (mdt.getMoodreserve2() == null && mdt.getMooddescribe().isEmpty()) {
                        height = height - 50;
                    } else if (mdt.getMoodreserve2() != null && mdt.getMooddescribe().isEmpty()) {
                        height = height - 60;
                    } else if (mdt.getMoodreserve2() == null) {
                        // 无图片有文字：高度不变
                    }
                    // The holder's LP_FW object is changed in place and then passed to addView.
                    ViewGroup.LayoutParams layoutParams = holder.LP_FW;
                    layoutParams.height = height;
                    // The container is removed before it is re-added with the new params, because
                    // addView throws IllegalStateException for a child that already has a parent.
                    // Re-adding also moves content to the end of rl_content_root1_ff's children.
                    holder.rl_content_root1_ff.removeView(holder.content);
                    holder.rl_content_root1_ff.addView(holder.content, layoutParams);
                }

                //文本框点击事件
                holder.mooddescribe.setOnClickListener(v -> {
                    // Taps on the description and on the container are both reported as a tap on
                    // content at the bound position. Nothing happens when no item-click listener
                    // is registered.
                    if (imgAdapterDl.getOnItemClickListener(imgAdapterDl.this) != null) {
                        imgAdapterDl.getOnItemClickListener(imgAdapterDl.this).onItemClick(MoodShowFragment.getRvImgDlALL(MoodShowFragment.this), holder.content, position);
                    }
                });

                //content点击事件
                holder.content.setOnClickListener(v -> {
                    if (imgAdapterDl.getOnItemClickListener(imgAdapterDl.this) != null) {
                        imgAdapterDl.getOnItemClickListener(imgAdapterDl.this).onItemClick(MoodShowFragment.getRvImgDlALL(MoodShowFragment.this), holder.content, position);
                    }
                });
            }

            //TEXT-----------------------------

            if ("TEXT".equals(mdt.getModifytime())) {
                String substring = String.valueOf(mdt.getId());
                // TEXT rows use the same divider rule as mood rows, but matched against lastTEXT.
                holder.img_split_TEXT.setVisibility(substring.equals(lastTEXT) ? View.GONE : View.VISIBLE);
                holder.content.setVisibility(View.GONE);
                holder.content_PHOTO.setVisibility(View.GONE);
                holder.content_TEXT.setVisibility(View.VISIBLE);
                holder.content_TODO.setVisibility(View.GONE);
                holder.content_SLEEP.setVisibility(View.GONE);
                String monthandweek_all = mdt.getMonthandweek();
                String monthandweek = sdfMm.format(Long.parseLong(monthandweek_all));
                holder.monthandweek_TEXT.setText(invokeGetUKHour(MoodShowFragment.this, monthandweek));
                holder.showDate.setText(invokeGetUKMonth(MoodShowFragment.this, monthandweek));
                // The TEXT description is set without an empty check, so an empty string leaves a
                // blank but visible text view.
                holder.mooddescribe_TEXT.setText(mdt.getMooddescribe());
                int gravity = Gravity.CENTER;
                //根据关键词选择布局
                if (mdt.getMoodreserve5() != null) {
                    switch (mdt.getMoodreserve5()) {
                        case "1":
                            gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                            break;
                        case "3":
                         gravity = Gravity.END | Gravity.CENTER_VERTICAL;
                            break;
                        case "2":
                        default:
                            gravity = Gravity.CENTER;
                            break;
                    }
                }
                holder.mooddescribe_TEXT.setGravity(gravity);
                holder.mooddescribe_TEXT.setBackgroundColor(getResources().getColor(R.color.png));

                if (mdt.getImgInfoModels() != null) {
                    List<ImgInfoModel> models = mdt.getImgInfoModels();

                    for (ImgInfoModel imgInfoModel : models) {
                        float[] info = imgInfoModel.getInfo();
                        float endnu = info[5];
                        // Every TEXT sticker moves by a fixed minus 95, with no image or text
                        // cases. For example, an info[5] of 200 becomes 105.
                        info[5] = endnu - 95;
                        invokeAddStickerView(MoodShowFragment.this,info, holder.content_TEXT, imgInfoModel.getImgId());
                    }
                    // The TEXT container is 100 shorter than the stored height, so a stored 300
                    // gives 200. It is re-added in the same remove-then-add way as the mood
                    // container.
                    int th = Integer.parseInt(mdt.getMoodffheight()) - 100;
                    ViewGroup.LayoutParams layoutParams = holder.LP_FW_TEXT;
                    layoutParams.height = th;
                    holder.rl_content_root1_ff.removeView(holder.content_TEXT);
                    holder.rl_content_root1_ff.addView(holder.content_TEXT, layoutParams);
                }
                //点击事件
                View.OnClickListener listener = view -> onTextItemClicked(holder, position, view);
                // One listener serves both the text view and its container, forwarding the view,
                // this holder and the bound position to onTextItemClicked.
                holder.mooddescribe_TEXT.setOnClickListener(listener);
                holder.content_TEXT.setOnClickListener(listener);
            }
            //SLEEP--------------------------

            if ("SLEEP".equals(mdt.getModifytime())) {

                String substring = String.valueOf(mdt.getId());
                // SLEEP rows compare against lastSLEEP for their divider and show only
                // content_SLEEP.
                holder.img_split_SLEEP.setVisibility(substring.equals(lastSLEEP) ? View.GONE : View.VISIBLE);
                holder.content.setVisibility(View.GONE);
                holder.content_PHOTO.setVisibility(View.GONE);
                holder.content_TEXT.setVisibility(View.GONE);
                holder.content_TODO.setVisibility(View.GONE);
                holder.content_SLEEP.setVisibility(View.VISIBLE);
                //日期
                String monthandweek_all = mdt.getMonthandweek();
                String monthandweek = sdfMm.format(Long.parseLong(monthandweek_all));
                // The hour label goes to monthandweek_SLEEP, not the shared monthandweek_TEXT that
                // the other kinds use.
                holder.monthandweek_SLEEP.setText(invokeGetUKHour(MoodShowFragment.this, monthandweek));
                holder.showDate.setText(invokeGetUKMonth(MoodShowFragment.this, monthandweek));

                //小时分钟
                int downHour = Integer.parseInt(mdt.getMoodreserve1());
                // SLEEP rows reuse the reserve fields as clock parts. reserve1 and reserve2 are
                // the down hour and minute, and reserve3 and reserve4 are the up hour and minute.
                // All four must be integer strings or parseInt throws.
                int downMinute = Integer.parseInt(mdt.getMoodreserve2());
                int upHour = Integer.parseInt(mdt.getMoodreserve3());
                int upMinute = Integer.parseInt(mdt.getMoodreserve4());
                // Each part is passed through formatTime before hour and minute are joined with a
                // colon.
                String upHourStr = formatTime(upHour);
                String upMinuteStr = formatTime(upMinute);
                String downHourStr = formatTime(downHour);
                String downMinuteStr = formatTime(downMinute);
                holder.upTime.setText(upHourStr + ":" + upMinuteStr);
                holder.downTime.setText(downHourStr + ":" + downMinuteStr);

                //睡眠时长
                int sleepTime = calculateSleepTime(upHour, upMinute, downHour, downMinute);
                String sleepTimeStr = formatSleepTime(sleepTime);
                holder.total_time.setText(sleepTimeStr);

            }
            //TODO事项显示--------------------------
            if (mdt.getMoodimg() != null && mdt.getMoodimg().contains("TODOCONTENT")) {
                    String tag = mdt.getSubTag();
                    if ("sub".equals(tag)) {
                        holder.sub_mar_TODO.setVisibility(View.VISIBLE);
                    } else {
                        holder.sub_mar_TODO.setVisibility(View.GONE);
                    }
                    String dt = mdt.getMoodreserve2();
                    // moodreserve2 holds "start-end" epoch milliseconds here, and a null value or
                    // "0-0" hides the time label. When both ends format to the same HH:mm, one
                    // time is shown (09:00). Otherwise both are shown (09:00-10:30).
                    if (dt != null && !"0-0".equals(dt)) {
                        holder.content_time_TODO.setVisibility(View.VISIBLE);
                        String[] dateTimeSet = dt.split("-");
                        // Each end uses a new SimpleDateFormat, so it follows the device's default
                        // time zone and locale.
                        String dateTimeSet1 = new SimpleDateFormat("HH:mm").format(Long.parseLong(dateTimeSet[0]));
                        String dateTimeSet2 = new SimpleDateFormat("HH:mm").format(Long.parseLong(dateTimeSet[1]));
                        if (dateTimeSet1.equals(dateTimeSet2)) {
                            holder.content_time_TODO.setText(dateTimeSet1);
                        } else {
                            holder.content_time_TODO.setText(dateTimeSet1 + "-" + dateTimeSet2);
                        }
                    } else {
                        holder.content_time_TODO.setVisibility(View.GONE);
                    }
                    String re = mdt.getRe2();
                    // The repeat icon is shown only when re2 contains "重复".
                    holder.task_repeat_img_TODO.setVisibility(re != null && re.contains("重复") ?
                            View.VISIBLE : View.GONE);
                    holder.content.setVisibility(View.GONE);
                    holder.content_PHOTO.setVisibility(View.GONE);
                    holder.content_TEXT.setVisibility(View.GONE);
                    holder.content_TODO.setVisibility(View.VISIBLE);
                    holder.content_SLEEP.setVisibility(View.GONE);
                    // Icon and text styling is chosen first by taskMode, then by taskStatus for
                    // task, event and reservation. A null taskMode, or a null status in those
                    // three modes, makes the string switch throw NullPointerException.
                    String modif = mdt.getTaskStatus();
                    switch (mdt.getTaskMode()) {
                        case "task":
                            switch (modif) {
                                //任务进行中
                                case "0":
                                    // Status "0" (in progress) exists only for plain tasks. Event
                                    // and reservation modes start at "1".
                                    holder.task_img_item_TODO.setBackgroundResource(R.drawable.task_inprogress);
                                    holder.mooddescribe_TODO.setText(mdt.getMooddescribe());
                                    holder.mooddescribe_TODO.setTextColor(getActivity().getResources().getColor(R.color.main_bottom_bg));
                                    break;
                                //任务未完成
                                case "1":
                                    // Open states ("0" and "1") keep full opacity and
                                    // main_bottom_bg text.
                                    holder.task_img_item_TODO.setBackgroundResource(R.drawable.task_incomplete);
                                    holder.mooddescribe_TODO.setText(mdt.getMooddescribe());
                                    holder.mooddescribe_TODO.setTextColor(getActivity().getResources().getColor(R.color.main_bottom_bg));
                                    break;
                                //任务完成
                                case "2":
                                    // Finished ("2"), cancelled ("3") and forwarded ("4") states
                                    // fade the icon to 30% alpha and turn the text gray75.
                                    holder.mooddescribe_TODO.setText(mdt.getMooddescribe());
                                    holder.task_img_item_TODO.setBackgroundResource(R.drawable.task_complete);
                                    holder.task_img_item_TODO.setAlpha(0.3f);
                                    holder.mooddescribe_TODO.setTextColor(getActivity().getResources().getColor(R.color.gray75));
                                    break;
                                //任务取消
                                case "3":
                                    holder.mooddescribe_TODO.setText(mdt.getMooddescribe());
                                    holder.task_img_item_TODO.setBackgroundResource(R.drawable.task_cancel);
                                    holder.task_img_item_TODO.setAlpha(0.3f);
                                    holder.mooddescribe_TODO.setTextColor(getActivity().getResources().getColor(R.color.gray75));
                                    // Cancelled entries get their strike-through by setting the
                                    // paint's flags to STRIKE_THRU_TEXT_FLAG.
                                    holder.mooddescribe_TODO.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                                    break;
                                //任务转发
                                case "4":
                                    holder.task_img_item_TODO.setBackgroundResource(R.drawable.forward);
                                    holder.mooddescribe_TODO.setText(mdt.getMooddescribe());
                                    holder.task_img_item_TODO.setAlpha(0.3f);
                                    holder.mooddescribe_TODO.setTextColor(getActivity().getResources().getColor(R.color.gray75));
                                    break;

                                default:
                                    break;
                            }
                            break;
                        case "event":
                            switch (modif) {
                                //活动未完成
                                case "1":
                                    // Events use their own icons but the same colour and alpha
                                    // scheme as tasks, from status "1" to "4".
                                    holder.task_img_item_TODO.setBackgroundResource(R.drawable.event_incomplete);
                                    holder.mooddescribe_TODO.setText(mdt.getMooddescribe());
                                    holder.mooddescribe_TODO.setTextColor(getActivity().getResources().getColor(R.color.main_bottom_bg));
                                    break;
                                //活动结束
                                case "2":
                                    holder.mooddescribe_TODO.setText(mdt.getMooddescribe());
                                    holder.task_img_item_TODO.setBackgroundResource(R.drawable.event_complete);
                                    holder.task_img_item_TODO.setAlpha(0.3f);
                                    holder.mooddescribe_TODO.setTextColor(getActivity().getResources().getColor(R.color.gray75));
                                    break;
                                case "3":
                                    holder.mooddescribe_TODO.setText(mdt.getMooddescribe());
                                    holder.task_img_item_TODO.setBackgroundResource(R.drawable.event_cancel);
                                    holder.task_img_item_TODO.setAlpha(0.3f);
                                    holder.mooddescribe_TODO.setTextColor(getActivity().getResources().getColor(R.color.gray75));
                                    holder.mooddescribe_TODO.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                                    break;
                                //活动转发图片
                                case "4":
                                    holder.task_img_item_TODO.setBackgroundResource(R.drawable.forward);
                                    holder.mooddescribe_TODO.setText(mdt.getMooddescribe());
                                    holder.task_img_item_TODO.setAlpha(0.3f);
                                    holder.mooddescribe_TODO.setTextColor(getActivity().getResources().getColor(R.color.gray75));
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case "reservation":
                            switch (modif) {
                                //预约未完成
                                case "1":
                                    // Reservations follow the event pattern with appointment
                                    // icons.
                                    holder.task_img_item_TODO.setBackgroundResource(R.drawable.appointment_incomplete);
                                    holder.mooddescribe_TODO.setText(mdt.getMooddescribe());
                                    holder.mooddescribe_TODO.setTextColor(getActivity().getResources().getColor(R.color.main_bottom_bg));
                                    break;
                                // 预约结束
                                case "2":
                                    holder.mooddescribe_TODO.setText(mdt.getMooddescribe());
                                    holder.task_img_item_TODO.setBackgroundResource(R.drawable.appointment_complete);
                                    holder.task_img_item_TODO.setAlpha(0.3f);
                                    holder.mooddescribe_TODO.setTextColor(getActivity().getResources().getColor(R.color.gray75));
                                    break;
                                case "3":
                                    holder.mooddescribe_TODO.setText(mdt.getMooddescribe());
                                    holder.task_img_item_TODO.setBackgroundResource(R.drawable.appointment_cancel);
                                    holder.task_img_item_TODO.setAlpha(0.3f);
                                    holder.mooddescribe_TODO.setTextColor(getActivity().getResources().getColor(R.color.gray75));
                                    holder.mooddescribe_TODO.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                                    break;
                                case "4":
                                    holder.task_img_item_TODO.setBackgroundResource(R.drawable.forward);
                                    holder.mooddescribe_TODO.setText(mdt.getMooddescribe());
                                    holder.task_img_item_TODO.setAlpha(0.3f);
                                    holder.mooddescribe_TODO.setTextColor(getActivity().getResources().getColor(R.color.gray75));
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case "note":
                            // Notes ignore taskStatus entirely and get the note icon with
                            // main_bottom_bg text.
                            holder.mooddescribe_TODO.setText(mdt.getMooddescribe());
                            holder.task_img_item_TODO.setBackgroundResource(R.drawable.note);
                            holder.mooddescribe_TODO.setTextColor(getActivity().getResources().getColor(R.color.main_bottom_bg));
                            break;
                        default:
                            break;
                    }

            }
            //PHOTO-----------------------------
            if ("PHOTO".equals(mdt.getModifytime())) {
                String photoFormatter = String.valueOf(mdt.getId());
                // PHOTO rows compare against lastPHOTO for their divider and show only
                // content_PHOTO.
                holder.img_split_PHOTO.setVisibility(photoFormatter.equals(lastPHOTO) ? View.GONE : View.VISIBLE);
                holder.content.setVisibility(View.GONE);
                holder.content_PHOTO.setVisibility(View.VISIBLE);
                holder.content_TEXT.setVisibility(View.GONE);
                holder.content_TODO.setVisibility(View.GONE);
                holder.content_SLEEP.setVisibility(View.GONE);
                String monthandweek_all = mdt.getMonthandweek();
                String monthandweek = sdfMm.format(Long.parseLong(monthandweek_all));
                holder.monthandweek_TEXT.setText(invokeGetUKHour(MoodShowFragment.this, monthandweek));
                holder.showDate.setText(invokeGetUKMonth(MoodShowFragment.this, monthandweek));
                int gravity = Gravity.CENTER;
                //根据关键词选择布局
                if (mdt.getMoodreserve5() != null) {
                    switch (mdt.getMoodreserve5()) {
                        case "1":
                            gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                            break;
                        case "3":
                            gravity = Gravity.END | Gravity.CENTER_VERTICAL;
                            break;
                        case "2":
                        default:
                            gravity = Gravity.CENTER;
                            break;
                    }
                }
                holder.mooddescribe_PHOTO.setGravity(gravity);
                // As in mood rows, moodreserve2 is the image URL. It drives both the card's
                // visibility and the Glide request into img_view_min_PHOTO.
                holder.cardView_PHOTO.setVisibility(mdt.getMoodreserve2() != null ? View.VISIBLE : View.GONE);
                Glide.with(getActivity())
                        .load(mdt.getMoodreserve2() != null ? mdt.getMoodreserve2() : "")
                        .override(650, 650)
                        .skipMemoryCache(true)
                        .transform(new RoundTransformation(getActivity(), 10))
                        .into(holder.img_view_min_PHOTO);
                holder.mooddescribe_PHOTO.setBackgroundColor(getResources().getColor(R.color.png));
                // getMooddescribe must be non-null. When it is empty, the caption is hidden and
                // its text is left as it was.
                if (mdt.getMooddescribe().isEmpty()) {
                    holder.mooddescribe_PHOTO.setVisibility(View.GONE);
                } else {
                    holder.mooddescribe_PHOTO.setVisibility(View.VISIBLE);
                    holder.mooddescribe_PHOTO.setText(mdt.getMooddescribe());
                }
                if (mdt.getImgInfoModels() != null) {
                    // The photo height grows by 100 only when a caption exists, so a stored 300
                    // becomes 400. Unlike the mood branch, the container is re-added before the
                    // stickers are placed.
                    int height = Integer.parseInt(mdt.getMoodffheight());
                    if (!mdt.getMooddescribe().isEmpty()) {
                        height = height + 100;
                    }
                    ViewGroup.LayoutParams layoutParams = holder.LP_FW_PHOTO;
                    layoutParams.height = height;
                    holder.rl_content_root1_ff.removeView(holder.content_PHOTO);
                    holder.rl_content_root1_ff.addView(holder.content_PHOTO, layoutParams);
                    List<ImgInfoModel> models = mdt.getImgInfoModels();
                    for (ImgInfoModel imgInfoModel : models) {
                        float[] info = imgInfoModel.getInfo();
                        float endnum = info[5];
                        // Every PHOTO sticker moves by a fixed minus 137. For example, an info[5]
                        // of 300 becomes 163.
                        info[5] = endnum - 137;
                        invokeAddStickerView(MoodShowFragment.this,info, holder.content_PHOTO, imgInfoModel.getImgId());
                    }
                }

            }

        }

        /**
         * Returns the minutes from the down time to the up time on a 24-hour clock, allowing at
         * most one midnight crossing. Equal times give 0.
         */
        private int calculateSleepTime(int upHour, int upMinute, int downHour, int downMinute) {
            int upTotalMinute = upHour * 60 + upMinute;
            int downTotalMinute = downHour * 60 + downMinute;

            // With down at 01:00 (60) and up at 08:00 (480), the result is 420 directly. With down
            // at 23:30 (1410) and up at 07:15 (435), up is smaller, so 1440 is added: 1875 - 1410
            // = 465 minutes.
            if (upTotalMinute >= downTotalMinute) {
                return upTotalMinute - downTotalMinute;
            } else {
                upTotalMinute += 24 * 60; // 加上24小时
                return upTotalMinute - downTotalMinute;
            }
        }

        /**
         * TreeStateChangeListener's callback is accepted but does nothing in this adapter.
         */
        @Override
        public void onOpen(MoodDataRecordALL bean, int position) {

        }

    }
}
