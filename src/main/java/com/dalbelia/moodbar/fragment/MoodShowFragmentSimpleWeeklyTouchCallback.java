package com.dalbelia.moodbar.fragment;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.model.MoodDataRecordALL;
import com.dalbelia.moodbar.model.TodoDataRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class MoodShowFragmentSimpleWeeklyTouchCallback extends ItemTouchHelper.Callback {
    MoodDataRecordALL newSub;
    MoodDataRecordALL oldSub = new MoodDataRecordALL();
    final MoodShowFragmentSimpleWeekly.imgAdapterDlALlWeekly adapter;
    /**
     * Passed to rv_img_Dl.lIstGet at the end of each drag; a raw List, so no element type is
     * enforced here.
     */
    final List integerList;
    int index;

    /**
     * newSub is created here and oldSub at its declaration, so both start as empty non-null
     * records.
     */
    public MoodShowFragmentSimpleWeeklyTouchCallback(MoodShowFragmentSimpleWeekly.imgAdapterDlALlWeekly adapter, List integerList) {
        this.adapter = adapter;
        this.integerList = integerList;
        this.newSub = new MoodDataRecordALL();
    }

    // Static accessors for the private helpers below.
    public static TodoDataRecord accessCreateTodoDataRecord(MoodShowFragmentSimpleWeeklyTouchCallback callback, MoodDataRecordALL moodRecord) {
        return callback.createTodoDataRecord(moodRecord);
    }

    /**
     * Each access method calls the matching private helper on the given callback with the same
     * arguments; a raw List carrying other element types fails only when a helper reads an
     * element.
     */
    public static MoodDataRecordALL accessFindParentTask(MoodShowFragmentSimpleWeeklyTouchCallback callback, List list, int parentTaskKey) {
        return callback.findParentTask(list, parentTaskKey);
    }

    public static List accessGenerateNewTodoList(MoodShowFragmentSimpleWeeklyTouchCallback callback, List list, TodoDataRecord dif) {
        return callback.generateNewTodoList(list, dif);
    }

    public static List accessGetParentTaskTimestamps(MoodShowFragmentSimpleWeeklyTouchCallback callback, List list) {
        return callback.getParentTaskTimestamps(list);
    }

    public static boolean accessIsRepeatedTask(MoodShowFragmentSimpleWeeklyTouchCallback callback, MoodDataRecordALL mData, String repeatTs, String addTs) {
        return callback.isRepeatedTask(mData, repeatTs, addTs);
    }

    public static void accessRemoveSubRecordFromParent(MoodShowFragmentSimpleWeeklyTouchCallback callback, MoodDataRecordALL parentTask, String deleteTs) {
        callback.removeSubRecordFromParent(parentTask, deleteTs);
    }

    public static void accessUpdateTaskAttributes(MoodShowFragmentSimpleWeeklyTouchCallback callback, MoodDataRecordALL mData) {
        callback.updateTaskAttributes(mData);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // false stops ItemTouchHelper from starting drags on long press.
        return false;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Grids get all four drag directions (15 = UP|DOWN|LEFT|RIGHT) and other layouts get
        // UP|DOWN (3); swipe flags are 0, so onSwiped never fires.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            // The T list is cleared and refilled, so it holds one copy of the live order, not
            // accumulated entries.
            MoodShowFragmentSimpleWeekly.getMoodRecordListT(this.adapter.fragment).clear();
            MoodShowFragmentSimpleWeekly.getMoodRecordListT(this.adapter.fragment).addAll(MoodShowFragmentSimpleWeekly.getMoodRecordList(this.adapter.fragment));
            return makeMovementFlags(15, 0);
        }
        return makeMovementFlags(3, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder viewHolder2) {
        int fromPosition = viewHolder.getAdapterPosition();
        int toPosition = viewHolder2.getAdapterPosition();
        // Only targets from 1 to countT - 2 are applied: with countT 5, targets 1 to 3. Outside
        // that range nothing changes, but true is returned all the same.
        if (toPosition > 0 && toPosition < this.adapter.fragment.countT - 1) {
            // Forward moves bubble the row up one slot at a time: from 0 to 2 swaps (0,1) then
            // (1,2), so [A,B,C] becomes [B,C,A].
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(MoodShowFragmentSimpleWeekly.getMoodRecordList(this.adapter.fragment), i, i + 1);
                }
            } else {
                // Backward moves bubble down: from 2 to 0 swaps (2,1) then (1,0), so [A,B,C]
                // becomes [C,A,B].
                for (int i2 = fromPosition; i2 > toPosition; i2--) {
                    Collections.swap(MoodShowFragmentSimpleWeekly.getMoodRecordList(this.adapter.fragment), i2, i2 - 1);
                }
            }
            // One notifyItemMoved on the fragment's adapterDl matches the completed chain of
            // swaps.
            this.adapter.fragment.adapterDl.notifyItemMoved(fromPosition, toPosition);
            return true;
        }
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int i) {
        // Non-zero means a row is now being dragged and gets the highlight background; the idle
        // call (0) may pass a null holder, which the check avoids touching.
        if (i != 0) {
            viewHolder.itemView.setBackgroundResource(R.drawable.shape_corner_remove_half_png);
        }
        super.onSelectedChanged(viewHolder, i);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // The superclass first restores the view's default drawing state.
        super.clearView(recyclerView, viewHolder);
        final int leftT = this.adapter.rv_img_Dl.scrollLeftT();
        this.adapter.rv_img_Dl.lIstGet(this.integerList, false);
        // Read after the drop; NO_POSITION (-1) is passed on unchanged if the holder was unbound.
        final int viewIndex = viewHolder.getAdapterPosition();
        if (leftT == 0) {
            final MoodShowFragmentSimpleWeekly fragment = this.adapter.fragment;
            // When leftT is 0, the fragment reloads through its handler, then notifies widgets and
            // broadcasts an update, all before clearView returns.
            MoodShowFragmentSimpleWeekly.initDataWith(fragment, fragment.handler);
            MoodShowFragmentSimpleWeekly.notifyWidgetOf(this.adapter.fragment);
            MoodShowFragmentSimpleWeekly.broadcastWidgetUpdate(this.adapter.fragment);
        }
        else {
            // Otherwise the updater receives this callback, leftT and viewIndex and runs on a new
            // thread that clearView does not wait for.
            new Thread(new MoodShowFragmentSimpleWeeklyDragUpdater(this, leftT, viewIndex)).start();
        }
        // Scrolling is turned back on in both branches, even while the worker may still be
        // running.
        this.adapter.fragment.reboundScrollView_pdf.setScroll(true);
    }

    private TodoDataRecord createTodoDataRecord(MoodDataRecordALL moodRecord) {
        TodoDataRecord dataRecord = new TodoDataRecord();
        dataRecord.setAddnewtime(moodRecord.getAddnewtime());
        dataRecord.setImgInfoModels(moodRecord.getImgInfoModels());
        dataRecord.setModifytime(moodRecord.getModifytime());
        dataRecord.setMonthandweek(moodRecord.getMonthandweek());
        dataRecord.setMonthandyear(moodRecord.getMonthandyear());
        dataRecord.setMooddescribe(moodRecord.getMooddescribe());
        dataRecord.setMoodffheight(moodRecord.getMoodffheight());
        dataRecord.setMoodid(moodRecord.getMoodid());
        dataRecord.setMoodimg(moodRecord.getMoodimg());
        dataRecord.setMoodnowtime(moodRecord.getMoodnowtime());
        dataRecord.setMoodreserve1(moodRecord.getMoodreserve1());
        dataRecord.setMoodreserve2(moodRecord.getMoodreserve2());
        dataRecord.setMoodreserve3(moodRecord.getMoodreserve3());
        dataRecord.setDate(moodRecord.getDate());
        dataRecord.setRepeatContent(moodRecord.getRepeatContent());
        dataRecord.setTaskStatus(moodRecord.getTaskStatus());
        dataRecord.setTaskMode(moodRecord.getTaskMode());
        dataRecord.setCurrentRepeatPosition(moodRecord.getCurrentRepeatPosition());
        dataRecord.setAddTaskTime(moodRecord.getAddTaskTime());
        dataRecord.setRepeatDate(moodRecord.getRepeatDate());
        dataRecord.setRe1(moodRecord.getRe1());
        dataRecord.setRe2(moodRecord.getRe2());
        dataRecord.setRe4(moodRecord.getRe4());
        dataRecord.setRe5(moodRecord.getRe5());
        return dataRecord;
    }

    private MoodDataRecordALL findParentTask(List<MoodDataRecordALL> parentTaskRecord, int parentTaskKey) {
        for (MoodDataRecordALL mData : parentTaskRecord) {
            if (mData.getId() > 0 && parentTaskKey == mData.getId() && mData.getSubTag() == null && "TODOCONTENT".equals(mData.getMoodimg())) {
                return mData;
            }
        }
        return new MoodDataRecordALL();
    }

    private MoodDataRecordALL convertToParentTask(TodoDataRecord moodRecord) {
        // Conversion back to MoodDataRecordALL is delegated to the fragment's toMoodRecord.
        return MoodShowFragmentSimpleWeekly.toMoodRecord(this.adapter.fragment, moodRecord);
    }

    /**
     * Builds a list of top-level tasks in their order and replaces each sub-task sharing dif's
     * addnewtime with dif converted; unmatched sub-tasks and records without taskMode are left
     * out. E.g. [P1, S@3, P2] with dif@3 gives [P1, dif', P2], and two matching sub-tasks give two
     * converted copies. A sub-task with null addnewtime throws NullPointerException.
     */
    private List<MoodDataRecordALL> generateNewTodoList(List<MoodDataRecordALL> data, TodoDataRecord dif) {
        List<MoodDataRecordALL> newTodoList = new ArrayList<>();
        for (MoodDataRecordALL mData : data) {
            if (mData.getTaskMode() != null && mData.getSubTag() == null) {
                newTodoList.add(mData);
            } else if (mData.getTaskMode() != null && mData.getSubTag() != null && mData.getAddnewtime().equals(dif.getAddnewtime())) {
                MoodDataRecordALL parentTask = convertToParentTask(dif);
                newTodoList.add(parentTask);
            }
        }
        return newTodoList;
    }

    /**
     * Returns the addnewtime of each top-level task in list order, nulls included; an empty input
     * gives an empty list.
     */
    private List<String> getParentTaskTimestamps(List<MoodDataRecordALL> TodoDataRecordList) {
        List<String> callTs = new ArrayList<>();
        for (MoodDataRecordALL mData : TodoDataRecordList) {
            if (mData.getTaskMode() != null && mData.getSubTag() == null) {
                callTs.add(mData.getAddnewtime());
            }
        }
        return callTs;
    }

    private boolean isRepeatedTask(MoodDataRecordALL mData, String repeatTs, String addTs) {
        // Requires re2 to equal 重复 exactly and addnewtime to differ from both non-null timestamps;
        // re2 set to 重复任务 by updateTaskAttributes fails the first test.
        return "重复".equals(mData.getRe2()) && !repeatTs.equals(mData.getAddnewtime()) && !addTs.equals(mData.getAddnewtime());
    }

    private void updateTaskAttributes(MoodDataRecordALL mData) {
        mData.setAddnewtime(mData.getAddnewtime());
        // Month labels are recomputed from their own current values via getNowTimeOf and date is
        // set to the fragment's dateIndex; the record is modified in place.
        mData.setMonthandweek(MoodShowFragmentSimpleWeekly.getNowTimeOf(this.adapter.fragment, mData.getMonthandweek()));
        mData.setMonthandyear(MoodShowFragmentSimpleWeekly.getNowTimeOf(this.adapter.fragment, mData.getMonthandyear()));
        mData.setDate(this.adapter.fragment.dateIndex);
        mData.setRe2("重复任务");
    }

    private boolean isParentTask(MoodDataRecordALL mData) {
        // The same top-level test used inline by generateNewTodoList and getParentTaskTimestamps.
        return mData.getTaskMode() != null && mData.getSubTag() == null;
    }

    private boolean isTargetSubTask(MoodDataRecordALL mData, TodoDataRecord newTodoData) {
        // Mirrors the sub-task test in generateNewTodoList; a null addnewtime on a sub-task
        // throws.
        return mData.getTaskMode() != null && mData.getSubTag() != null && mData.getAddnewtime().equals(newTodoData.getAddnewtime());
    }

    private List<TodoDataRecord> parseJsonToTodoDataRecordList(String jsonString) {
        return JSON.parseArray(jsonString, TodoDataRecord.class);
    }

    private void updateParentMoodreserve4(MoodDataRecordALL parentTask, List<TodoDataRecord> list) {
        // An emptied list becomes null, not "[]", which removeSubRecordFromParent reads as having
        // no sub records.
        if (list.isEmpty()) {
            parentTask.setMoodreserve4(null);
            return;
        }
        String subT = JSON.toJSONString(list);
        parentTask.setMoodreserve4(subT);
    }

    private void removeSubRecordFromParent(MoodDataRecordALL parentTask, String deleteTs) {
        if (parentTask.getMoodreserve4() == null) {
            return;
        }
        List<TodoDataRecord> list = parseJsonToTodoDataRecordList(parentTask.getMoodreserve4());
        // Removes all entries whose addnewtime equals deleteTs, so duplicates go together;
        // deleteTs must be non-null.
        list.removeIf(todoDataRecord -> deleteTs.equals(todoDataRecord.getAddnewtime()));
        updateParentMoodreserve4(parentTask, list);
    }
}
