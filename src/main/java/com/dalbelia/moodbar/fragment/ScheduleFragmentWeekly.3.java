package com.dalbelia.moodbar.fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.dao.MoodDao;
import com.dalbelia.moodbar.model.MoodNoticeEvent;
import com.dalbelia.moodbar.model.RepeatDataRecord;
import com.dalbelia.moodbar.model.TodoDataRecord;
import com.dalbelia.moodbar.test.OnRecyclerItemClickListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Fragment for the weekly schedule view; the drag set-up here shares weekDisplayRecords, dataLock,
 * startIndex and reboundScrollView with the rest of the class, so the background persistence and
 * the touch callbacks see the same rows.
 */
public class ScheduleFragmentWeekly extends Fragment {

    /**
     * Adapter for the week list; onMove calls notifyItemMoved on it right after each change to
     * weekDisplayRecords, so the visible rows and the list stay in step during a drag.
     */
    imgAdapter adapter;
    MoodDao moodDao;
    /**
     * RecyclerView that shows the week; initDragHelper registers both the long-click listener and
     * the ItemTouchHelper on it.
     */
    private RecyclerView mood_rv_img_shop;
    /**
     * Parses the "yyyy-MM-dd" date string of a header row into a Date at local midnight, which is
     * the base for every new timestamp computed after a cross-day drag.
     */
    SimpleDateFormat dateFormatYYYYMMDD = new SimpleDateFormat("yyyy-MM-dd");

    private static final String TAG = "ScheduleFragmentWeekly";
    /**
     * Length of the long-press vibration in milliseconds, passed to Vibrator.vibrate when a drag
     * starts.
     */
    private static final long VIBRATION_DURATION = 70;

    /**
     * Built and attached at the end of initDragHelper; because long-press dragging is turned off
     * in the callback, the only way a drag starts is the explicit startDrag call in
     * onItemLongClick.
     */
    private ItemTouchHelper mItemTouchHelper;

    /**
     * Returns at once if the RecyclerView field is still null, so it must be called after the view
     * is bound. Calling it twice would register a second touch listener and a second helper on the
     * same RecyclerView.
     */
    private void initDragHelper() {
        if (mood_rv_img_shop == null){
            return;
        }

        // Custom touch listener that reports taps and long-clicks for the view holder under the
        // finger; only the long-click is used, to start a drag.
        mood_rv_img_shop.addOnItemTouchListener(new OnRecyclerItemClickListener(mood_rv_img_shop) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {

            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                // The adapter position can be -1 while a layout pass is pending, and the list may
                // have shrunk, so out-of-range positions are dropped before indexing
                // weekDisplayRecords.
                int position = vh.getAdapterPosition();
                if (position < 0 || position >= weekDisplayRecords.size()) {
                    return;
                }
                TodoDataRecord dataRecord = weekDisplayRecords.get(position);
                // 如果是TODOCONTENT，允许拖动
                if (dataRecord.getMoodimg() != null && dataRecord.getMoodimg().contains("TODOCONTENT")) {
                    // Turns off scrolling of the enclosing scroll view so the vertical finger
                    // motion moves the row instead of the page; clearView and onSelectedChanged
                    // turn it back on.
                    if (reboundScrollView != null) {
                        reboundScrollView.setScroll(false);
                    }
                    mItemTouchHelper.startDrag(vh);
                    // Remembers the list index the drag began at; clearView compares it with the
                    // final index to skip unchanged drops and walks up from it to find the start
                    // date header.
                    startIndex = position;
                    // Vibration is best effort: any exception, including the NullPointerException
                    // thrown when getActivity() returns null, is swallowed so the drag that
                    // already started carries on.
                    try {
                        Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                        if (vibrator != null) {
                            vibrator.vibrate(VIBRATION_DURATION);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });

        // 使用自定义的上下拖动Callback
        ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback() {
            @Override
            public boolean isLongPressDragEnabled() {
                return false; // 禁用默认长按拖动
            }

            @Override
            public boolean isItemViewSwipeEnabled() {
                return false; // 禁用滑动
            }

            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                // Refreshes weekDisplayListBackup with a copy of the current rows every time
                // ItemTouchHelper asks for movement flags, which happens when a drag is set up and
                // during it.
                weekDisplayListBackup.clear();
                weekDisplayListBackup.addAll(weekDisplayRecords);
                // 获取当前位置
                int position = viewHolder.getAdapterPosition();
                // Returning zero flags for a stale or out-of-range holder tells ItemTouchHelper it
                // may not move this row at all.
                if (position < 0 || position >= weekDisplayRecords.size()) {
                    return makeMovementFlags(0, 0); // 不允许拖动
                }

                // 获取当前项
                TodoDataRecord dataRecord = weekDisplayRecords.get(position);

                // 如果是日期项，禁止拖动
                if (dataRecord.getMoodreserve5() != null && dataRecord.getMoodreserve5().equals("DATE_ITEM")) {
                    return makeMovementFlags(0, 0); // 不允许拖动
                }

                // 如果是标题项，禁止拖动
                if (dataRecord.getModifytime() != null && dataRecord.getModifytime().contains("TODOTITLE")) {
                    return makeMovementFlags(0, 0); // 不允许拖动
                }

                // 仅允许上下拖动
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                // Both positions are read from the holders at the moment of the move; either may
                // be -1 or past the end, and such moves are refused before the list is touched.
                int fromPosition = viewHolder.getAdapterPosition();
                int toPosition = target.getAdapterPosition();

                if (fromPosition < 0 || toPosition < 0 ||
                        fromPosition >= weekDisplayRecords.size() || toPosition >= weekDisplayRecords.size()) {
                    return false;
                }

                // 获取目标项
                TodoDataRecord targetData = weekDisplayRecords.get(toPosition);

                // 如果目标是日期项，避免移动到日期项上
                if (targetData.getMoodreserve5() != null && targetData.getMoodreserve5().equals("DATE_ITEM")) {
                    // 尝试移动到下一个非日期项的位置
                    int nextPosition = toPosition + 1;
                    // 未找到有效位置时默认放在日期项之后
                    toPosition = nextPosition;
                    while (nextPosition < weekDisplayRecords.size()) {
                        TodoDataRecord nextData = weekDisplayRecords.get(nextPosition);
                        if (nextData.getMoodreserve5() != null && nextData.getMoodreserve5().equals("DATE_ITEM")) {
                            // 遇到下一个日期项，停止查找
                            break;
                        }
                        if (nextData.getMoodimg() != null && nextData.getMoodimg().contains("TODOCONTENT") && (nextData.getModifytime() == null || !nextData.getModifytime().contains("TODOTITLE"))) {
                            // 找到有效位置，更新目标位置
                            toPosition = nextPosition;
                            break;
                        }
                        nextPosition++;
                    }

                    // 如果仍然是原来位置，阻止移动
                    if (fromPosition == toPosition) {
                        return false;
                    }

                    // 执行移动
                    synchronized (dataLock) {
                        // Worked example: in [D1, a, b, D2, c], dragging a (1) onto D2 (3) finds c
                        // at 4; after removing a the list is [D1, b, D2, c], toPosition drops to
                        // 3, and inserting gives [D1, b, D2, a, c].
                        TodoDataRecord dataRecord = weekDisplayRecords.remove(fromPosition);
                        // 调整目标位置（如果向后移动，需要减1）
                        if (fromPosition < toPosition) {
                            toPosition--;
                        }
                        weekDisplayRecords.add(toPosition, dataRecord);
                    }

                    // 通知适配器更新
                    adapter.notifyItemMoved(fromPosition, toPosition);
                    return true;
                }

                // 标题项不能作为目标
                if (targetData.getModifytime() != null && targetData.getModifytime().contains("TODOTITLE")) {
                    return false;
                }

                // 逐位交换到目标位置
                synchronized (dataLock) {
                    if (fromPosition < toPosition) {
                        for (int i = fromPosition; i < toPosition; i++) {
                            Collections.swap(weekDisplayRecords, i, i + 1);
                        }
                    } else {
                        for (int i = fromPosition; i > toPosition; i--) {
                            Collections.swap(weekDisplayRecords, i, i - 1);
                        }
                    }
                }

                // 通知适配器更新
                adapter.notifyItemMoved(fromPosition, toPosition);
                return true;
            }

            @Override
            public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                // Undoes the highlight drawable set in onSelectedChanged; the default UI util then
                // resets the translation that was drawn during the drag.
                if (viewHolder != null) {
                    viewHolder.itemView.setBackgroundResource(0); // 清除拖动效果
                }
                getDefaultUIUtil().clearView(viewHolder.itemView);
                super.clearView(recyclerView, viewHolder);

                // Turns page scrolling back on once the drag ends, pairing with the calls that
                // turned it off in onItemLongClick and onSelectedChanged.
                if (reboundScrollView != null) {
                    reboundScrollView.setScroll(true);
                }

                // 获取拖动后的位置
                int position = viewHolder.getBindingAdapterPosition();
                if (position < 0 || position >= weekDisplayRecords.size()) {
                    Log.w(TAG, "拖动结束位置无效: " + position);
                    return;
                }
                // A drop at the start index stores nothing: no database writes, no events and no
                // reload happen.
                if (startIndex == position) {
                    Log.i(TAG, "拖动位置未变化，跳过更新");
                    return;
                }

                // Looking up the row is wrapped as well as range-checked because the list can
                // change between the check and the get.
                TodoDataRecord dataRecord;
                try {
                    dataRecord = weekDisplayRecords.get(position);
                } catch (IndexOutOfBoundsException e) {
                    Log.e(TAG, "获取拖动项失败，位置: " + position + ", 列表大小: " + weekDisplayRecords.size(), e);
                    return;
                }
                if (dataRecord == null) {
                    Log.w(TAG, "拖动项为空");
                    return;
                }
                // Only dropped content rows are stored; other rows end the method after scrolling
                // is restored.
                if (dataRecord.getMoodimg() != null && dataRecord.getMoodimg().contains("TODOCONTENT")) {
                    // ensureExecutor runs before execute so the executor exists; all database and
                    // JSON work below runs off the main thread.
                    ensureExecutor();
                    executorService.execute(() -> {
                        try {
                            // Both dates are found by walking up from an index to the nearest
                            // header. Both walks run on the already reordered list, so startDate
                            // is the day that now owns index startIndex. In the example [D1, b,
                            // D2, a, c] with startIndex 1 and position 3, startDate is D1's date
                            // and endDate is D2's.
                            String startDate = null;
                            String endDate = null;
                            synchronized (dataLock) {
                                // 获取起始位置所在的日期
                                if (startIndex >= 0 && startIndex < weekDisplayRecords.size()) {
                                    for (int k = startIndex; k >= 0; k--) {
                                        TodoDataRecord item = weekDisplayRecords.get(k);
                                        if (item.getMoodreserve5() != null && item.getMoodreserve5().equals("DATE_ITEM")) {
                                            startDate = item.getDate();
                                            break;
                                        }
                                    }
                                }

                                // 获取结束位置所在的日期
                                if (position >= 0 && position < weekDisplayRecords.size()) {
                                    for (int k = position; k >= 0; k--) {
                                        TodoDataRecord item = weekDisplayRecords.get(k);
                                        if (item.getMoodreserve5() != null && item.getMoodreserve5().equals("DATE_ITEM")) {
                                            endDate = item.getDate();
                                            break;
                                        }
                                    }
                                }
                            }

                            // 检测跨日期拖动
                            if (startDate == null || endDate == null || !startDate.equals(endDate)) {
                                // 使用终点作为目标日期
                                String targetDate = endDate != null ? endDate : startDate;
                                // Without a start date nothing is stored and no reload is
                                // scheduled; the list keeps the row where the user dropped it.
                                if (targetDate == null || startDate == null) {
                                    Log.w(TAG, "无法找到目标日期或起始日期，跳过拖动处理: startDate=" + startDate + ", endDate=" + endDate);
                                    return;
                                }
                                Log.i(TAG, "跨日期拖动任务: startDate=" + startDate + ", endDate=" + endDate + ", targetDate=" + targetDate);

                                // 检查是否为重复任务
                                if (dataRecord.getRe2() != null && dataRecord.getRe2().equals("重复")) {
                                    Log.i(TAG, "跨日期拖动重复任务: startDate=" + startDate + ", targetDate=" + targetDate);
                                    int repeatId = dataRecord.getId();
                                    RepeatDataRecord repeatitem = moodDao.findRepeatById(repeatId);
                                    if (repeatitem != null) {
                                        // The repeat record's re1 holds a JSON array of date
                                        // strings. The start date is appended once, so the same
                                        // drag repeated does not add it twice.
                                        List<String> resetList = new ArrayList<>();
                                        String re1Str = repeatitem.getRe1();
                                        // Strings under five characters, such as null or "[]", are
                                        // read as no dates, so resetList stays the empty ArrayList
                                        // created above.
                                        if (re1Str != null && re1Str.length() >= 5) {
                                            resetList = JSON.parseArray(re1Str).toJavaList(String.class);
                                        }
                                        boolean dateExists = false;
                                        for (String date : resetList) {
                                            if (date.equals(startDate)) {
                                                dateExists = true;
                                                break;
                                            }
                                        }
                                        if (!dateExists) {
                                            resetList.add(startDate);
                                        }
                                        repeatitem.setRe1(JSON.toJSONString(resetList));
                                        moodDao.updateRepeatDataRecord(repeatitem);
                                        Log.i(TAG, "隐藏被拖动任务在起始日期: repeatId=" + repeatId + ", startDate=" + startDate);
                                    }

                                    // Collects the stored timestamps of the target day's ordinary
                                    // content tasks: title rows, "重复" rows and rows without an
                                    // addnewtime are left out.
                                    List<String> timestampList = new ArrayList<>();
                                    List<TodoDataRecord> originalList = moodDao.findAllTodoDataRecordByDATE(targetDate);
                                    for (TodoDataRecord taskItem : originalList) {
                                        if (taskItem.getMoodimg() != null &&
                                                taskItem.getMoodimg().contains("TODOCONTENT") &&
                                                (taskItem.getModifytime() == null || !taskItem.getModifytime().contains("TODOTITLE"))) {
                                            if ((taskItem.getRe2() != null && taskItem.getRe2().equals("重复"))) {
                                                continue;
                                            }
                                            if (taskItem.getAddnewtime() != null && !taskItem.getAddnewtime().isEmpty()) {
                                                timestampList.add(taskItem.getAddnewtime());
                                            }
                                        }
                                    }

                                    List<String> transitionTimestampList = new ArrayList<>();
                                    List<TodoDataRecord> transitionTaskList = new ArrayList<>();

                                    // Finds repeat rows shown in the target day's section; a
                                    // header sets isCorrectDateSection, and it stays set until the
                                    // next header, so only rows below the target header match.
                                    synchronized (dataLock) {
                                        boolean isCorrectDateSection = false;
                                        for (TodoDataRecord ui : weekDisplayRecords) {
                                            if (ui.getMoodreserve5() != null && ui.getMoodreserve5().equals("DATE_ITEM")) {
                                                isCorrectDateSection = targetDate.equals(ui.getDate());
                                            } else if (isCorrectDateSection &&
                                                    ui.getMoodimg() != null &&
                                                    ui.getMoodimg().contains("TODOCONTENT") &&
                                                    (ui.getModifytime() == null || !ui.getModifytime().contains("TODOTITLE")) &&
                                                    ui.getRe2() != null &&
                                                    ui.getRe2().equals("重复")) {
                                                transitionTaskList.add(ui);
                                            }
                                        }
                                    }

                                    for (TodoDataRecord repeatTask : transitionTaskList) {
                                        int taskRepeatId = repeatTask.getId();

                                        // The dragged repeat row is converted separately after
                                        // this loop, so it is skipped here to avoid inserting it
                                        // twice.
                                        if (taskRepeatId == repeatId) {
                                            Log.i(TAG, "跳过被拖动任务本身，避免重复转换: repeatId=" + taskRepeatId);
                                            continue;
                                        }
                                        RepeatDataRecord repeatData = moodDao.findRepeatById(taskRepeatId);
                                        if (repeatData == null) {
                                            Log.w(TAG, "未找到重复任务记录: repeatId=" + taskRepeatId);
                                            continue;
                                        }
                                        // Takes only the time of day from the repeat record's
                                        // creation timestamp. Example: 09:30:15.250 gives
                                        // 9·3600000 + 30·60000 + 15·1000 + 250 = 34215250 ms after
                                        // midnight.
                                        long addtimeMillis = Long.parseLong(repeatData.getAddnewtime());
                                        Date addTime = new Date(addtimeMillis);
                                        Calendar addCal = Calendar.getInstance();
                                        addCal.setTime(addTime);
                                        int hour = addCal.get(Calendar.HOUR_OF_DAY);
                                        int minute = addCal.get(Calendar.MINUTE);
                                        int second = addCal.get(Calendar.SECOND);
                                        int millisecond = addCal.get(Calendar.MILLISECOND);

                                        // The target date parsed with the default time zone gives
                                        // local midnight; setting the fields to zero again keeps
                                        // the base at 00:00:00.000.
                                        Date targetDateObj = dateFormatYYYYMMDD.parse(targetDate);
                                        Calendar targetCal = Calendar.getInstance();
                                        targetCal.setTime(targetDateObj);
                                        targetCal.set(Calendar.HOUR_OF_DAY, 0);
                                        targetCal.set(Calendar.MINUTE, 0);
                                        targetCal.set(Calendar.SECOND, 0);
                                        targetCal.set(Calendar.MILLISECOND, 0);

                                        long timeFromStartOfDay = hour * 3600000L + minute * 60000L + second * 1000L + millisecond;
                                        // New timestamp is target midnight plus the time of day,
                                        // so the converted task keeps its clock time but moves to
                                        // the target date.
                                        long newTimestamp = targetCal.getTimeInMillis() + timeFromStartOfDay;

                                        // Makes an ordinary record from the repeat data. re2
                                        // becomes "重复任务", which fails the "重复" equality checks, so
                                        // later filters treat it as an ordinary task. The three
                                        // time fields get the same new value, and id is set to 0
                                        // before insertion.
                                        TodoDataRecord newCountdowns = toTodoDataRecord(repeatData);
                                        newCountdowns.setRe2("重复任务");
                                        newCountdowns.setAddnewtime(String.valueOf(newTimestamp));
                                        newCountdowns.setMonthandweek(String.valueOf(newTimestamp));
                                        newCountdowns.setMonthandyear(String.valueOf(newTimestamp));
                                        newCountdowns.setDate(targetDate);
                                        newCountdowns.setId(0);
                                        moodDao.insertTodoDataRecord(newCountdowns);

                                        // Adds the target date to this repeat record's re1 list
                                        // once, after its ordinary copy for that date has been
                                        // inserted.
                                        List<String> resetList = new ArrayList<>();
                                        String re1resetStr = repeatData.getRe1();
                                        if (re1resetStr != null && re1resetStr.length() >= 5) {
                                            resetList = JSON.parseArray(re1resetStr).toJavaList(String.class);
                                        }
                                        boolean dateExists = false;
                                        for (String date : resetList) {
                                            if (date.equals(targetDate)) {
                                                dateExists = true;
                                                break;
                                            }
                                        }
                                        if (!dateExists) {
                                            resetList.add(targetDate);
                                        }
                                        repeatData.setRe1(JSON.toJSONString(resetList));
                                        moodDao.updateRepeatDataRecord(repeatData);

                                        // The new timestamp joins the pool handed out to tasks of
                                        // the target day below.
                                        transitionTimestampList.add(String.valueOf(newTimestamp));
                                        Log.i(TAG, "目标日期重复任务已转换为普通任务: repeatId=" + taskRepeatId + ", targetDate=" + targetDate + ", newTimestamp=" + newTimestamp);
                                    }

                                    // Converts the dragged repeat row into an ordinary task on the
                                    // target date at its original time of day; this is skipped
                                    // when its repeat record was not found.
                                    if (repeatitem != null) {
                                        long addtimeMillis = Long.parseLong(repeatitem.getAddnewtime());
                                        Date addTime = new Date(addtimeMillis);
                                        Calendar addCal = Calendar.getInstance();
                                        addCal.setTime(addTime);
                                        long timeFromStartOfDay = addCal.get(Calendar.HOUR_OF_DAY) * 3600000L +
                                                addCal.get(Calendar.MINUTE) * 60000L +
                                                addCal.get(Calendar.SECOND) * 1000L +
                                                addCal.get(Calendar.MILLISECOND);

                                        Date targetDateObj = dateFormatYYYYMMDD.parse(targetDate);
                                        Calendar targetCal = Calendar.getInstance();
                                        targetCal.setTime(targetDateObj);
                                        targetCal.set(Calendar.HOUR_OF_DAY, 0);
                                        targetCal.set(Calendar.MINUTE, 0);
                                        targetCal.set(Calendar.SECOND, 0);
                                        targetCal.set(Calendar.MILLISECOND, 0);
                                        long newTimestamp = targetCal.getTimeInMillis() + timeFromStartOfDay;

                                        TodoDataRecord newCountdowns = toTodoDataRecord(repeatitem);
                                        newCountdowns.setRe2("重复任务");
                                        newCountdowns.setAddnewtime(String.valueOf(newTimestamp));
                                        newCountdowns.setMonthandweek(String.valueOf(newTimestamp));
                                        newCountdowns.setMonthandyear(String.valueOf(newTimestamp));
                                        newCountdowns.setDate(targetDate);
                                        newCountdowns.setId(0);
                                        moodDao.insertTodoDataRecord(newCountdowns);

                                        transitionTimestampList.add(String.valueOf(newTimestamp));
                                        Log.i(TAG, "被拖动重复任务已转换为普通任务并插入: repeatId=" + repeatId + ", targetDate=" + targetDate + ", newTimestamp=" + newTimestamp);
                                    }

                                    // Merges ordinary and new timestamps and sorts them
                                    // numerically; a value that is not a number makes parseLong
                                    // throw, which ends in the catch block below and a reload.
                                    timestampList.addAll(transitionTimestampList);
                                    timestampList.sort(Comparator.comparingLong(Long::parseLong));
                                    Log.i(TAG, "时间戳收集完成，总数: " + timestampList.size());

                                    // Reads the target day again after the inserts, then walks the
                                    // target section of the display list in on-screen order,
                                    // building finalTaskList from ordinary content rows matched to
                                    // stored records.
                                    List<TodoDataRecord> taskList = moodDao.findAllTodoDataRecordByDATE(targetDate);
                                    List<TodoDataRecord> finalTaskList = new ArrayList<>();
                                    synchronized (dataLock) {
                                        boolean inTargetSection = false;
                                        for (TodoDataRecord ui : weekDisplayRecords) {
                                            if (ui.getMoodreserve5() != null && ui.getMoodreserve5().equals("DATE_ITEM")) {
                                                inTargetSection = targetDate.equals(ui.getDate());
                                            } else if (inTargetSection && ui.getMoodimg() != null) {
                                                if (ui.getMoodimg().contains("TODOCONTENT") &&
                                                        (ui.getModifytime() == null || !ui.getModifytime().contains("TODOTITLE")) &&
                                                        (ui.getRe2() == null || !ui.getRe2().equals("重复"))) {
                                                    // Matches by id first when the row has a positive
                                                    // id; otherwise it falls back to equal mooddescribe
                                                    // text, skipping records already taken so two rows
                                                    // with the same text map to two different records.
                                                    TodoDataRecord matchedTask = null;

                                                    if (ui.getId() > 0) {
                                                        for (TodoDataRecord task : taskList) {
                                                            if (task.getId() == ui.getId()) {
                                                                matchedTask = task;
                                                                break;
                                                            }
                                                        }
                                                    }

                                                    if (matchedTask == null && ui.getMooddescribe() != null) {
                                                        for (TodoDataRecord task : taskList) {
                                                            if (task.getMoodimg() != null &&
                                                                    task.getMoodimg().contains("TODOCONTENT") &&
                                                                    (task.getModifytime() == null || !task.getModifytime().contains("TODOTITLE")) &&
                                                                    (task.getRe2() == null || !task.getRe2().equals("重复")) &&
                                                                    ui.getMooddescribe().equals(task.getMooddescribe())) {
                                                                boolean alreadyAdded = false;
                                                                for (TodoDataRecord added : finalTaskList) {
                                                                    if (added.getId() == task.getId()) {
                                                                        alreadyAdded = true;
                                                                        break;
                                                                    }
                                                                }
                                                                if (!alreadyAdded) {
                                                                    matchedTask = task;
                                                                    break;
                                                                }
                                                            }
                                                        }
                                                    }

                                                    // Rows that match nothing are logged and left out,
                                                    // so finalTaskList can be shorter than the number of
                                                    // rows in the section.
                                                    if (matchedTask != null) {
                                                        finalTaskList.add(matchedTask);
                                                    } else {
                                                        Log.w(TAG, "未在数据库中找到对应任务: " + ui.getMooddescribe());
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    // Only min(tasks, timestamps) pairs are written; when that is
                                    // zero, only a reload is scheduled and no events are posted.
                                    int size = Math.min(finalTaskList.size(), timestampList.size());
                                    if (size == 0) {
                                        Log.w(TAG, "没有需要更新的任务: finalTaskList.size()=" + finalTaskList.size() + ", timestampList.size()=" + timestampList.size());
                                        new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                            if (getActivity() == null || !isAdded() || isFragmentDestroyed(ScheduleFragmentWeekly.this)) {
                                                return;
                                            }
                                            loadUI(handlerI);
                                        }, 300);
                                        return;
                                    }

                                    // Hands out the sorted timestamps in on-screen order. Example:
                                    // rows shown as C, A, B with stored times 100, 200, 300 get
                                    // C=100, A=200, B=300, so sorting by time reproduces the
                                    // dragged order.
                                    for (int j = 0; j < size; j++) {
                                        TodoDataRecord task = finalTaskList.get(j);
                                        String newTimeStamp = timestampList.get(j);

                                        task.setAddnewtime(newTimeStamp);
                                        task.setMonthandweek(newTimeStamp);
                                        task.setMonthandyear(newTimeStamp);
                                        task.setDate(targetDate);

                                        moodDao.updateTodo(task);
                                        Log.i(TAG, "更新任务时间戳: id=" + task.getId() + ", 新addnewtime=" + newTimeStamp + ", date=" + targetDate);
                                    }

                                    // Posts MoodNoticeEvent messages built as "update" plus the
                                    // start date, then "update" plus the target date when it
                                    // differs, then "updateQT", for subscribers to the default
                                    // EventBus.
                                    EventBus.getDefault().post(new MoodNoticeEvent("update" + startDate));
                                    Log.i(TAG, "重复任务拖动 - 通知每日界面更新起始日期: " + startDate);

                                    if (!targetDate.equals(startDate)) {
                                        EventBus.getDefault().post(new MoodNoticeEvent("update" + targetDate));
                                        Log.i(TAG, "重复任务拖动 - 通知每日界面更新目标日期: " + targetDate);
                                    }

                                    EventBus.getDefault().post(new MoodNoticeEvent("updateQT"));
                                    Log.i(TAG, "重复任务拖动 - 通知每日界面更新日历小圆点");

                                    // Reloads the list on the main thread after 300 ms; the guard
                                    // skips the reload when the fragment has no activity, is no
                                    // longer added, or isFragmentDestroyed reports it destroyed.
                                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                        if (getActivity() == null || !isAdded() || isFragmentDestroyed(ScheduleFragmentWeekly.this)) {
                                            return;
                                        }
                                        loadUI(handlerI);
                                    }, 300);

                                } else {
                                    // An ordinary task dropped on another day keeps its time of
                                    // day and moves to the target date. Example: addnewtime at
                                    // 18:05 on the start day becomes target midnight + 65100000
                                    // ms.
                                    Log.i(TAG, "跨日期拖动普通任务: startDate=" + startDate + ", targetDate=" + targetDate);
                                    long addTime = Long.parseLong(dataRecord.getAddnewtime());
                                    Date addDate = new Date(addTime);
                                    Calendar addCal = Calendar.getInstance();
                                    addCal.setTime(addDate);
                                    long timeFromStartOfDay = addCal.get(Calendar.HOUR_OF_DAY) * 3600000L +
                                            addCal.get(Calendar.MINUTE) * 60000L +
                                            addCal.get(Calendar.SECOND) * 1000L +
                                            addCal.get(Calendar.MILLISECOND);

                                    Date targetDateObj = dateFormatYYYYMMDD.parse(targetDate);
                                    Calendar targetCal = Calendar.getInstance();
                                    targetCal.setTime(targetDateObj);
                                    targetCal.set(Calendar.HOUR_OF_DAY, 0);
                                    targetCal.set(Calendar.MINUTE, 0);
                                    targetCal.set(Calendar.SECOND, 0);
                                    targetCal.set(Calendar.MILLISECOND, 0);
                                    long newTimestamp = targetCal.getTimeInMillis() + timeFromStartOfDay;

                                    // The display row object itself is changed and written with
                                    // updateTodo, so this record already carries the target date
                                    // when the target day is read again below.
                                    dataRecord.setDate(targetDate);
                                    dataRecord.setAddnewtime(String.valueOf(newTimestamp));
                                    dataRecord.setMonthandweek(String.valueOf(newTimestamp));
                                    dataRecord.setMonthandyear(String.valueOf(newTimestamp));
                                    moodDao.updateTodo(dataRecord);
                                    Log.i(TAG, "更新被拖动普通任务: id=" + dataRecord.getId() + ", targetDate=" + targetDate + ", newTimestamp=" + newTimestamp);

                                    // Same conversion of the target section's repeat rows as in
                                    // the repeating branch; no self-skip is needed here because
                                    // the dragged row is not a repeat row.
                                    List<String> timestampList = new ArrayList<>();
                                    List<TodoDataRecord> transitionTaskList = new ArrayList<>();
                                    synchronized (dataLock) {
                                        boolean isCorrectDateSection = false;
                                        for (TodoDataRecord ui : weekDisplayRecords) {
                                            if (ui.getMoodreserve5() != null && ui.getMoodreserve5().equals("DATE_ITEM")) {
                                                isCorrectDateSection = targetDate.equals(ui.getDate());
                                            } else if (isCorrectDateSection &&
                                                    ui.getMoodimg() != null &&
                                                    ui.getMoodimg().contains("TODOCONTENT") &&
                                                    (ui.getModifytime() == null || !ui.getModifytime().contains("TODOTITLE")) &&
                                                    ui.getRe2() != null &&
                                                    ui.getRe2().equals("重复")) {
                                                transitionTaskList.add(ui);
                                            }
                                        }
                                    }

                                    for (TodoDataRecord repeatTask : transitionTaskList) {
                                        int repeatId_ = repeatTask.getId();
                                        RepeatDataRecord repeatData = moodDao.findRepeatById(repeatId_);
                                        if (repeatData == null) {
                                            Log.w(TAG, "未找到重复任务记录: repeatId=" + repeatId_);
                                            continue;
                                        }
                                        addTime = Long.parseLong(repeatData.getAddnewtime());
                                        addDate = new Date(addTime);
                                        addCal = Calendar.getInstance();
                                        addCal.setTime(addDate);
                                        timeFromStartOfDay = addCal.get(Calendar.HOUR_OF_DAY) * 3600000L +
                                                addCal.get(Calendar.MINUTE) * 60000L +
                                                addCal.get(Calendar.SECOND) * 1000L +
                                                addCal.get(Calendar.MILLISECOND);

                                        // Reuses targetDateObj parsed above; only the calendar is
                                        // rebuilt for each repeat record before its time of day is
                                        // added.
                                        targetCal = Calendar.getInstance();
                                        targetCal.setTime(targetDateObj);
                                        targetCal.set(Calendar.HOUR_OF_DAY, 0);
                                        targetCal.set(Calendar.MINUTE, 0);
                                        targetCal.set(Calendar.SECOND, 0);
                                        targetCal.set(Calendar.MILLISECOND, 0);
                                        newTimestamp = targetCal.getTimeInMillis() + timeFromStartOfDay;

                                        TodoDataRecord newCountdowns = toTodoDataRecord(repeatData);
                                        newCountdowns.setRe2("重复任务");
                                        newCountdowns.setAddnewtime(String.valueOf(newTimestamp));
                                        newCountdowns.setMonthandweek(String.valueOf(newTimestamp));
                                        newCountdowns.setMonthandyear(String.valueOf(newTimestamp));
                                        newCountdowns.setDate(targetDate);
                                        newCountdowns.setId(0);
                                        moodDao.insertTodoDataRecord(newCountdowns);

                                        List<String> resetList = new ArrayList<>();
                                        String re1resetStr = repeatData.getRe1();
                                        if (re1resetStr != null && re1resetStr.length() >= 5) {
                                            resetList = JSON.parseArray(re1resetStr).toJavaList(String.class);
                                        }
                                        boolean dateExists = false;
                                        for (String date : resetList) {
                                            if (date.equals(targetDate)) {
                                                dateExists = true;
                                                break;
                                            }
                                        }
                                        if (!dateExists) {
                                            resetList.add(targetDate);
                                        }
                                        repeatData.setRe1(JSON.toJSONString(resetList));
                                        moodDao.updateRepeatDataRecord(repeatData);

                                        timestampList.add(String.valueOf(newTimestamp));
                                        Log.i(TAG, "目标日期重复任务已转换为普通任务: repeatId=" + repeatId_ + ", targetDate=" + targetDate + ", newTimestamp=" + newTimestamp);
                                    }

                                    // Reads the target day's ordinary timestamps from storage
                                    // after the inserts, so the moved task and the "重复任务" copies
                                    // are included, since they do not equal "重复".
                                    List<String> taskTimestampList = new ArrayList<>();
                                    List<TodoDataRecord> originalTaskList = moodDao.findAllTodoDataRecordByDATE(targetDate);
                                    for (TodoDataRecord taskItem : originalTaskList) {
                                        if (taskItem.getMoodimg() != null &&
                                                taskItem.getMoodimg().contains("TODOCONTENT") &&
                                                (taskItem.getModifytime() == null || !taskItem.getModifytime().contains("TODOTITLE")) &&
                                                (taskItem.getRe2() == null || !taskItem.getRe2().equals("重复")) &&
                                                taskItem.getAddnewtime() != null &&
                                                !taskItem.getAddnewtime().isEmpty()) {
                                            taskTimestampList.add(taskItem.getAddnewtime());
                                        }
                                    }
                                    // Numeric sort; a stored addnewtime that is not a number
                                    // throws here and leads to the catch block's reload.
                                    taskTimestampList.sort(Comparator.comparingLong(Long::parseLong));
                                    Log.i(TAG, "时间戳收集完成，总数: " + taskTimestampList.size());

                                    // Same two-step matching as in the repeating branch: by id
                                    // first, then by unused equal description, in the order the
                                    // rows appear under the target header.
                                    List<TodoDataRecord> taskList = moodDao.findAllTodoDataRecordByDATE(targetDate);
                                    List<TodoDataRecord> finalTaskList = new ArrayList<>();
                                    synchronized (dataLock) {
                                        boolean inTargetSection = false;
                                        for (TodoDataRecord ui : weekDisplayRecords) {
                                            if (ui.getMoodreserve5() != null && ui.getMoodreserve5().equals("DATE_ITEM")) {
                                                inTargetSection = targetDate.equals(ui.getDate());
                                            } else if (inTargetSection && ui.getMoodimg() != null) {
                                                if (ui.getMoodimg().contains("TODOCONTENT") &&
                                                        (ui.getModifytime() == null || !ui.getModifytime().contains("TODOTITLE")) &&
                                                        (ui.getRe2() == null || !ui.getRe2().equals("重复"))) {
                                                    TodoDataRecord matchedTask = null;

                                                    if (ui.getId() > 0) {
                                                        for (TodoDataRecord task : taskList) {
                                                            if (task.getId() == ui.getId()) {
                                                                matchedTask = task;
                                                                break;
                                                            }
                                                        }
                                                    }

                                                    if (matchedTask == null && ui.getMooddescribe() != null) {
                                                        for (TodoDataRecord task : taskList) {
                                                            if (task.getMoodimg() != null &&
                                                                    task.getMoodimg().contains("TODOCONTENT") &&
                                                                    (task.getModifytime() == null || !task.getModifytime().contains("TODOTITLE")) &&
                                                                    (task.getRe2() == null || !task.getRe2().equals("重复")) &&
                                                                    ui.getMooddescribe().equals(task.getMooddescribe())) {
                                                                boolean alreadyAdded = false;
                                                                for (TodoDataRecord added : finalTaskList) {
                                                                    if (added.getId() == task.getId()) {
                                                                        alreadyAdded = true;
                                                                        break;
                                                                    }
                                                                }
                                                                if (!alreadyAdded) {
                                                                    matchedTask = task;
                                                                    break;
                                                                }
                                                            }
                                                        }
                                                    }

                                                    if (matchedTask != null) {
                                                        finalTaskList.add(matchedTask);
                                                    } else {
                                                        Log.w(TAG, "未在数据库中找到对应任务: " + ui.getMooddescribe());
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    // Pairs are limited by the shorter list; with nothing to pair,
                                    // only a reload is scheduled, and the moved task keeps the
                                    // timestamp written above.
                                    int size = Math.min(finalTaskList.size(), taskTimestampList.size());
                                    if (size == 0) {
                                        Log.w(TAG, "没有需要更新的任务: finalTaskList.size()=" + finalTaskList.size() + ", timestampList.size()=" + taskTimestampList.size());
                                        new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                            if (getActivity() == null || !isAdded() || isFragmentDestroyed(ScheduleFragmentWeekly.this)) {
                                                return;
                                            }
                                            loadUI(handlerI);
                                        }, 300);
                                        return;
                                    }

                                    // The earliest timestamp goes to the first matched row on
                                    // screen, the next to the second, and so on down the section.
                                    for (int j = 0; j < size; j++) {
                                        TodoDataRecord task = finalTaskList.get(j);
                                        String newTimeStamp = taskTimestampList.get(j);

                                        task.setAddnewtime(newTimeStamp);
                                        task.setMonthandweek(newTimeStamp);
                                        task.setMonthandyear(newTimeStamp);
                                        task.setDate(targetDate);

                                        moodDao.updateTodo(task);
                                        Log.i(TAG, "更新任务时间戳: id=" + task.getId() + ", 新addnewtime=" + newTimeStamp + ", date=" + targetDate);
                                    }

                                    // Event order matches the repeating branch: the start day,
                                    // then the target day if it differs, then "updateQT".
                                    EventBus.getDefault().post(new MoodNoticeEvent("update" + startDate));
                                    Log.i(TAG, "通知每日界面更新起始日期: " + startDate);

                                    if (!targetDate.equals(startDate)) {
                                        EventBus.getDefault().post(new MoodNoticeEvent("update" + targetDate));
                                        Log.i(TAG, "通知每日界面更新目标日期: " + targetDate);
                                    }

                                    EventBus.getDefault().post(new MoodNoticeEvent("updateQT"));
                                    Log.i(TAG, "通知每日界面更新日历小圆点");

                                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                        if (getActivity() == null || !isAdded() || isFragmentDestroyed(ScheduleFragmentWeekly.this)) {
                                            return;
                                        }
                                        loadUI(handlerI);
                                    }, 300);
                                }
                            } else {
                                // Same-day reorder: the day's stored timestamps are reused as a
                                // pool and handed out again in the new on-screen order, so no time
                                // moves to another day.
                                Log.i(TAG, "同日期内拖动，处理任务顺序更新: startDate=" + startDate + ", startIndex=" + startIndex + ", fromPosition=" + position);
                                List<TodoDataRecord> allTasks = moodDao.findAllTodoDataRecordByDATE(startDate);
                                List<String> timestampList = new ArrayList<>();
                                for (TodoDataRecord task : allTasks) {
                                    if (task.getMoodimg() != null && task.getMoodimg().contains("TODOCONTENT") &&
                                            (task.getModifytime() == null || !task.getModifytime().contains("TODOTITLE")) &&
                                            (task.getRe2() == null || !task.getRe2().equals("重复"))) {
                                        // addnewtime is added without a null check; a null or
                                        // non-numeric value makes the comparator's parseLong
                                        // throw, which is handled by the catch block and its
                                        // reload.
                                        timestampList.add(task.getAddnewtime());
                                    }
                                }
                                Collections.sort(timestampList, new Comparator<String>() {
                                    @Override
                                    public int compare(String o1, String o2) {
                                        return Long.compare(Long.parseLong(o1), Long.parseLong(o2));
                                    }
                                });
                                Log.i(TAG, "同日期内拖动 - 收集到时间戳数量: " + timestampList.size());

                                List<TodoDataRecord> finalTaskList = new ArrayList<>();
                                synchronized (dataLock) {
                                    // Indexes the day's records by positive id for lookup; here a
                                    // row is matched only by id, with no fallback to description
                                    // text.
                                    Map<Integer, TodoDataRecord> allTasksMap = new HashMap<>();
                                    for (TodoDataRecord task : allTasks) {
                                        if (task.getId() > 0) {
                                            allTasksMap.put(task.getId(), task);
                                        }
                                    }

                                    boolean inTargetSection = false;
                                    for (TodoDataRecord ui : weekDisplayRecords) {
                                        if (ui.getMoodreserve5() != null && ui.getMoodreserve5().equals("DATE_ITEM")) {
                                            inTargetSection = startDate.equals(ui.getDate());
                                        } else if (inTargetSection && ui.getMoodimg() != null) {
                                            if (ui.getMoodimg().contains("TODOCONTENT") &&
                                                    (ui.getModifytime() == null || !ui.getModifytime().contains("TODOTITLE")) &&
                                                    (ui.getRe2() == null || !ui.getRe2().equals("重复"))) {
                                                TodoDataRecord matchedTask = null;

                                                if (ui.getId() > 0) {
                                                    matchedTask = allTasksMap.get(ui.getId());
                                                }

                                                // Duplicates are dropped so one stored record never
                                                // takes two timestamps even if it appears twice in
                                                // the section.
                                                if (matchedTask != null) {
                                                    boolean alreadyAdded = false;
                                                    for (TodoDataRecord added : finalTaskList) {
                                                        if (added.getId() == matchedTask.getId()) {
                                                            alreadyAdded = true;
                                                            break;
                                                        }
                                                    }
                                                    if (!alreadyAdded) {
                                                        finalTaskList.add(matchedTask);
                                                    }
                                                } else {
                                                    Log.w(TAG, "同日期内拖动 - 未找到任务: id=" + ui.getId() + ", describe=" + ui.getMooddescribe());
                                                }
                                            }
                                        }
                                    }
                                }
                                Log.i(TAG, "同日期内拖动 - 最终任务列表大小: " + finalTaskList.size() + ", 时间戳列表大小: " + timestampList.size());
                                // With nothing to pair this branch returns without scheduling a
                                // reload, unlike the cross-day branches.
                                int size = Math.min(finalTaskList.size(), timestampList.size());
                                if (size == 0) {
                                    Log.w(TAG, "同日期内拖动 - 没有需要更新的任务: finalTaskList.size()=" + finalTaskList.size() + ", timestampList.size()=" + timestampList.size());
                                    return;
                                }
                                // A size mismatch is only logged; the first min(sizes) pairs are
                                // still written, and the rest keep their old timestamps.
                                if (finalTaskList.size() != timestampList.size()) {
                                    Log.w(TAG, "同日期内拖动 - 列表大小不匹配: finalTaskList.size()=" + finalTaskList.size() + ", timestampList.size()=" + timestampList.size());
                                }
                                // Example: stored times 100, 200, 300 and new on-screen order B,
                                // C, A give B=100, C=200, A=300; task dates are rewritten to the
                                // same start date.
                                for (int j = 0; j < size; j++) {
                                    TodoDataRecord task = finalTaskList.get(j);
                                    String newTimeStamp = timestampList.get(j);
                                    String oldTimeStamp = task.getAddnewtime();

                                    task.setAddnewtime(newTimeStamp);
                                    task.setMonthandweek(newTimeStamp);
                                    task.setMonthandyear(newTimeStamp);
                                    task.setDate(startDate);

                                    moodDao.updateTodo(task);
                                    Log.i(TAG, "同日期内拖动 - 更新任务时间戳: id=" + task.getId() + ", 位置=" + j + ", 旧addnewtime=" + oldTimeStamp + ", 新addnewtime=" + newTimeStamp + ", date=" + startDate);
                                }
                                // Only the start day and "updateQT" are announced, since no record
                                // changed its day.
                                EventBus.getDefault().post(new MoodNoticeEvent("update" + startDate));
                                Log.i(TAG, "同日期内拖动 - 通知每日界面更新: " + startDate);
                                EventBus.getDefault().post(new MoodNoticeEvent("updateQT"));
                                Log.i(TAG, "同日期内拖动 - 通知每日界面更新日历小圆点");
                                // Deferred reload, guarded the same way as in the other branches,
                                // so the list is rebuilt from storage after the writes.
                                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                    if (getActivity() == null || !isAdded() || isFragmentDestroyed(ScheduleFragmentWeekly.this)) {
                                        return;
                                    }
                                    loadUI(handlerI);
                                }, 300);
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "拖动更新失败", e);
                            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                if (getActivity() == null || !isAdded() || isFragmentDestroyed(ScheduleFragmentWeekly.this)) {
                                    return;
                                }
                                loadUI(handlerI);
                            }, 300);
                        }
                    });
                }
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                // 不处理滑动
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                // Any non-idle state highlights the lifted row and locks page scrolling; returning
                // to idle unlocks scrolling, and clearView removes the highlight.
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    if (viewHolder != null) {
                        // The drawable set here is cleared in clearView with
                        // setBackgroundResource(0).
                        viewHolder.itemView.setBackgroundResource(R.drawable.shape_corner_remove_half_png); // 设置拖动效果
                        getDefaultUIUtil().onSelected(viewHolder.itemView);
                    }
                    if (reboundScrollView != null) {
                        reboundScrollView.setScroll(false);
                    }
                } else {
                    if (reboundScrollView != null) {
                        reboundScrollView.setScroll(true);
                    }
                }
                super.onSelectedChanged(viewHolder, actionState);
            }

            @Override
            public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                // During a drag the default UI util translates the row by dX and dY; other states
                // fall back to the framework drawing.
                if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                    getDefaultUIUtil().onDraw(c, recyclerView, viewHolder.itemView, dX, dY, actionState, isCurrentlyActive);
                } else {
                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                }
            }

            @Override
            public void onChildDrawOver(@NonNull Canvas c, @NonNull RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                // Keeps the overlay drawing of the dragged row on the same default UI util as
                // onChildDraw, so both passes use one drawing path.
                if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                    getDefaultUIUtil().onDrawOver(c, recyclerView, viewHolder.itemView, dX, dY, actionState, isCurrentlyActive);
                } else {
                    super.onChildDrawOver(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                }
            }
        };

        // Attaching the helper connects the callback to the RecyclerView; mItemTouchHelper must be
        // set before any long-click, because onItemLongClick calls startDrag on it.
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(mood_rv_img_shop);
    }
}
