/*
 * Handles drag-and-drop reordering of task rows in a RecyclerView and saves the parent and
 * sub-task structure that results. getMovementFlags copies the fragment's record list into a
 * second list before a drag. onMove then reorders the live list by adjacent swaps. clearView
 * either hands the save work to a background MoodTaskTouchRunnable or reloads data and refreshes
 * widgets. Sub-tasks are stored on their parent as a fastjson array in moodreserve4, and the
 * private helpers parse, edit and rewrite that array through moodDao, reading the fragment's
 * treeItem as the record being moved.
 */
package com.dalbelia.moodbar.fragment;

import android.os.Bundle;
import android.os.Message;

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

class MoodTaskTouchCallback extends ItemTouchHelper.Callback {
    MoodDataRecordALL oldSub = new MoodDataRecordALL();
    final MoodShowFragmentSimple.imgAdapterDlALl owner;
    /**
     * Passed to owner.rv_img_Dl.lIstGet with false each time a drag ends in clearView.
     */
    List integerList;
    MoodDataRecordALL newSub = new MoodDataRecordALL();
    int index;

    public MoodTaskTouchCallback(MoodShowFragmentSimple.imgAdapterDlALl imgAdapterDlALl, List integerList) {
        this.owner = imgAdapterDlALl;
        this.integerList = integerList;
    }

    /**
     * Static forwarders give code outside this class access to the private helpers below; each
     * passes its arguments through unchanged and returns what the helper returns.
     */
    public static TodoDataRecord createTodoDataRecordVia(MoodTaskTouchCallback callback, MoodDataRecordALL record) {
        return callback.createTodoDataRecord(record);
    }

    public static MoodDataRecordALL findParentTaskVia(MoodTaskTouchCallback callback, List in, int index) {
        return callback.findParentTask(in, index);
    }

    public static List generateNewTodoListVia(MoodTaskTouchCallback callback, List in, TodoDataRecord record) {
        return callback.generateNewTodoList(in, record);
    }

    public static List getParentTaskTimestampsVia(MoodTaskTouchCallback callback, List records) {
        return callback.getParentTaskTimestamps(records);
    }

    public static void handleCrossParentSwitchVia(MoodTaskTouchCallback callback, MoodDataRecordALL parent, MoodDataRecordALL existingSub, int index, boolean isSwitch) {
        callback.handleCrossParentSubTaskSwitch(parent, existingSub, index, isSwitch);
    }

    public static void handleRepeatedTaskMigrationVia(MoodTaskTouchCallback callback, MoodDataRecordALL record, String parentTimestamp, String leftParentTimestamp) {
        callback.handleRepeatedTaskMigration(record, parentTimestamp, leftParentTimestamp);
    }

    public static void handleSameParentReorderVia(MoodTaskTouchCallback callback, MoodDataRecordALL parent, int adapterPosition, int leftAdapterPosition) {
        callback.handleSameParentSubTaskReorder(parent, adapterPosition, leftAdapterPosition);
    }

    public static boolean isRepeatedTaskVia(MoodTaskTouchCallback callback, MoodDataRecordALL record, String parentTimestamp, String leftParentTimestamp) {
        return callback.isRepeatedTask(record, parentTimestamp, leftParentTimestamp);
    }

    public static void removeSubRecordFromParentVia(MoodTaskTouchCallback callback, MoodDataRecordALL parent, String timestamp) {
        callback.removeSubRecordFromParent(parent, timestamp);
    }

    public static void updateTaskAttributesVia(MoodTaskTouchCallback callback, MoodDataRecordALL record) {
        callback.updateTaskAttributes(record);
    }

    /**
     * The limit applies only to non-members. Example: the moved record's count is 3 (two stored
     * subs plus one) and the target carries 1 sub, so 3+1=4 is not below 4 and the add is refused;
     * with 0 target subs, 3 is allowed.
     */
    private boolean canAddSubTask(int existingSubs, int listSize) {
        return (existingSubs + listSize < 4) || owner.fragment.sp.isMember();
    }

    private MoodDataRecordALL convertToParentTask(TodoDataRecord source) {
        return MoodShowFragmentSimple.todoToMood(owner.fragment, source);
    }

    /**
     * Builds the new parent row for a repeated task. Re5 gets the current time in milliseconds,
     * and handleCrossParentSubTaskSwitch uses that value with findTODOByNewTime to read back the
     * inserted row and its id. The dates go through nowTimeOf, the date comes from the fragment's
     * dateIndex, and the status is forced to "1".
     */
    private TodoDataRecord createRepeatParentTaskRecord(MoodDataRecordALL child) {
        TodoDataRecord targetDl = new TodoDataRecord();
        targetDl.setAddnewtime(child.getAddnewtime());
        targetDl.setImgInfoModels(child.getImgInfoModels());
        targetDl.setModifytime(child.getModifytime());
        targetDl.setMonthandweek(MoodShowFragmentSimple.nowTimeOf(owner.fragment, child.getMonthandweek()));
        targetDl.setMonthandyear(MoodShowFragmentSimple.nowTimeOf(owner.fragment, child.getMonthandyear()));
        targetDl.setMooddescribe(child.getMooddescribe());
        targetDl.setMoodffheight(child.getMoodffheight());
        targetDl.setMoodid(child.getMoodid());
        targetDl.setMoodimg(child.getMoodimg());
        targetDl.setMoodnowtime(child.getMoodnowtime());
        targetDl.setMoodreserve1(child.getMoodreserve1());
        targetDl.setMoodreserve2(child.getMoodreserve2());
        targetDl.setMoodreserve3(child.getMoodreserve3());
        targetDl.setMoodreserve4(child.getMoodreserve4());
        targetDl.setMoodreserve5(child.getMoodreserve5());
        targetDl.setDate(owner.fragment.dateIndex);
        targetDl.setRepeatContent(child.getRepeatContent());
        targetDl.setTaskStatus(String.valueOf(1));
        targetDl.setTaskMode(child.getTaskMode());
        targetDl.setCurrentRepeatPosition(child.getCurrentRepeatPosition());
        targetDl.setAddTaskTime(child.getAddTaskTime());
        targetDl.setRepeatDate(child.getRepeatDate());
        targetDl.setRe1(child.getRe1());
        targetDl.setRe2("重复任务");
        targetDl.setRe3(child.getRe3());
        targetDl.setRe5(String.valueOf(System.currentTimeMillis()));

        targetDl.setRe4(child.getRe4());
        targetDl.setSubTag(child.getSubTag());
        return targetDl;
    }

    /**
     * Copies every field from the first argument, then sets both id and Re3 to newId, so the copy
     * is linked to the parent whose id is passed.
     */
    private TodoDataRecord createSubTaskRecord(MoodDataRecordALL parentSub, MoodDataRecordALL child1, int newId) {
        TodoDataRecord newTargetDl = new TodoDataRecord();
        newTargetDl.setId(newId);
        newTargetDl.setAddnewtime(parentSub.getAddnewtime());
        newTargetDl.setImgInfoModels(parentSub.getImgInfoModels());
        newTargetDl.setModifytime(parentSub.getModifytime());
        newTargetDl.setMonthandweek(parentSub.getMonthandweek());
        newTargetDl.setMonthandyear(parentSub.getMonthandyear());
        newTargetDl.setMooddescribe(parentSub.getMooddescribe());
        newTargetDl.setMoodffheight(parentSub.getMoodffheight());
        newTargetDl.setMoodid(parentSub.getMoodid());
        newTargetDl.setMoodimg(parentSub.getMoodimg());
        newTargetDl.setMoodnowtime(parentSub.getMoodnowtime());
        newTargetDl.setMoodreserve1(parentSub.getMoodreserve1());
        newTargetDl.setMoodreserve2(parentSub.getMoodreserve2());
        newTargetDl.setMoodreserve3(parentSub.getMoodreserve3());
        newTargetDl.setMoodreserve4(parentSub.getMoodreserve4());
        newTargetDl.setMoodreserve5(parentSub.getMoodreserve5());
        newTargetDl.setDate(parentSub.getDate());
        newTargetDl.setRepeatContent(parentSub.getRepeatContent());
        newTargetDl.setTaskStatus(parentSub.getTaskStatus());
        newTargetDl.setTaskMode(parentSub.getTaskMode());
        newTargetDl.setCurrentRepeatPosition(parentSub.getCurrentRepeatPosition());
        newTargetDl.setAddTaskTime(parentSub.getAddTaskTime());
        newTargetDl.setRepeatDate(parentSub.getRepeatDate());
        newTargetDl.setRe1(parentSub.getRe1());
        newTargetDl.setRe2(parentSub.getRe2());
        newTargetDl.setRe3(String.valueOf(newId));
        newTargetDl.setRe4(parentSub.getRe4());
        newTargetDl.setRe5(parentSub.getRe5());
        newTargetDl.setSubTag(parentSub.getSubTag());
        return newTargetDl;
    }

    private TodoDataRecord createTodoDataRecord(MoodDataRecordALL source) {
        TodoDataRecord targetDl = new TodoDataRecord();
        targetDl.setAddnewtime(source.getAddnewtime());
        targetDl.setImgInfoModels(source.getImgInfoModels());
        targetDl.setModifytime(source.getModifytime());
        targetDl.setMonthandweek(source.getMonthandweek());
        targetDl.setMonthandyear(source.getMonthandyear());
        targetDl.setMooddescribe(source.getMooddescribe());
        targetDl.setMoodffheight(source.getMoodffheight());
        targetDl.setMoodid(source.getMoodid());
        targetDl.setMoodimg(source.getMoodimg());
        targetDl.setMoodnowtime(source.getMoodnowtime());
        targetDl.setMoodreserve1(source.getMoodreserve1());
        targetDl.setMoodreserve2(source.getMoodreserve2());
        targetDl.setMoodreserve3(source.getMoodreserve3());
        targetDl.setDate(source.getDate());

        targetDl.setRepeatContent(source.getRepeatContent());
        targetDl.setTaskStatus(source.getTaskStatus());
        targetDl.setTaskMode(source.getTaskMode());
        targetDl.setCurrentRepeatPosition(source.getCurrentRepeatPosition());
        targetDl.setAddTaskTime(source.getAddTaskTime());
        targetDl.setRepeatDate(source.getRepeatDate());
        targetDl.setRe1(source.getRe1());
        targetDl.setRe2(source.getRe2());

        targetDl.setRe4(source.getRe4());
        targetDl.setRe5(source.getRe5());
        return targetDl;
    }

    /**
     * Never returns null: when the row it settles on fails isValidParentTask, the caller gets a
     * blank MoodDataRecordALL.
     */
    private MoodDataRecordALL findParentTask(List<MoodDataRecordALL> dataList, int index) {
        // The row at the index, or for a sub-task row the nearest parent row above it: a repeat
        // rule's rows carry the rule's id, which a to-do's id can equal.
        while (index > 0 && dataList.get(index).getSubTag() != null) {
            index--;
        }
        // A group's title row carries the id of the group's first task, the row below it.
        if (String.valueOf(dataList.get(index).getModifytime()).startsWith("TODOTITLE") && index + 1 < dataList.size()) {
            index++;
        }
        MoodDataRecordALL record = dataList.get(index);
        if (isValidParentTask(record, record.getId())) {
            return record;
        }
        return new MoodDataRecordALL();
    }

    /**
     * Keeps parent rows in their order and puts a converted copy of the repeat record in place of
     * each sub-task row whose addnewtime matches it. All other sub rows, and rows with a null
     * taskMode, are dropped.
     */
    private List<MoodDataRecordALL> generateNewTodoList(List<MoodDataRecordALL> currentTodoList, TodoDataRecord repeatTodoRecord) {
        List<MoodDataRecordALL> newTodoList = new ArrayList<>();

        for (MoodDataRecordALL record : currentTodoList) {
            if (isParentTask(record)) {
                newTodoList.add(record);
            } else if (isTargetSubTask(record, repeatTodoRecord)) {
                newTodoList.add(convertToParentTask(repeatTodoRecord));
            }
        }

        return newTodoList;
    }

    /**
     * Collects addnewtime of parent rows only, in list order; sub rows and rows with a null
     * taskMode are skipped.
     */
    private List<String> getParentTaskTimestamps(List<MoodDataRecordALL> recordList) {
        List<String> parentTaskAddNewTime = new ArrayList<>();
        for (MoodDataRecordALL record : recordList) {
            if (isParentTask(record)) {
                parentTaskAddNewTime.add(record.getAddnewtime());
            }
        }
        return parentTaskAddNewTime;
    }

    /**
     * Counts the stored sub-tasks plus one. Example: a two-element array gives 3, null gives 1,
     * and "[]" also gives 1.
     */
    private int getSubTaskCount(MoodDataRecordALL parentTask) {
        if (parentTask.getMoodreserve4() != null) {
            return JSON.parseArray(parentTask.getMoodreserve4()).toJavaList(TodoDataRecord.class).size() + 1;
        }
        return 1;
    }

    /**
     * Returns an empty mutable list when moodreserve4 is null, so callers can iterate and add
     * without a null check.
     */
    private List<TodoDataRecord> getSubTaskList(MoodDataRecordALL parentTask) {
        List<TodoDataRecord> subTaskList = new ArrayList<>();
        if (parentTask.getMoodreserve4() != null) {
            subTaskList = JSON.parseArray(parentTask.getMoodreserve4()).toJavaList(TodoDataRecord.class);
        }
        return subTaskList;
    }

    /**
     * Reads sub rows with this parent id from the live, already reordered list, so the result
     * follows the new display order.
     */
    private List<TodoDataRecord> getSubTaskListFromCurrentList(int todoId) {
        List<TodoDataRecord> subTaskList = new ArrayList<>();
        for (int i = 0; i < MoodShowFragmentSimple.getMoodRecords(owner.fragment).size(); i++) {
            MoodDataRecordALL record = MoodShowFragmentSimple.getMoodRecords(owner.fragment).get(i);
            if (record.getSubTag() != null && record.getId() == todoId) {
                subTaskList.add(MoodShowFragmentSimple.todoRecordAt(owner.fragment, i));
            }
        }
        return subTaskList;
    }

    /**
     * Moves the dragged record (treeItem) from currentParentTask to existingSubTask. It returns
     * before any database write when the quota check fails.
     */
    private void handleCrossParentSubTaskSwitch(MoodDataRecordALL currentParentTask, MoodDataRecordALL existingSubTask, int index, boolean isRepeatedTask) {
        int subTaskCount = getSubTaskCount(owner.fragment.treeItem);
        List<TodoDataRecord> subTaskList = getSubTaskList(existingSubTask);

        if (!canAddSubTask(subTaskCount, subTaskList.size())) {
            sendUpgradeMessage();
            return;
        }

        // The old parent is rewritten first, without the moved record, so the record is not left
        // listed under both parents.
        List<TodoDataRecord> updatedOldSubTaskList = removeSubTaskFromParent(currentParentTask, owner.fragment.treeItem.getAddnewtime());
        TodoDataRecord dataStorageSub = MoodShowFragmentSimple.mergeTodoRecord(currentParentTask, currentParentTask, JSON.toJSONString(updatedOldSubTaskList));
        TodoDataRecord[] todoDataRecord = new TodoDataRecord[]{dataStorageSub};
        owner.fragment.moodDao.updateTodo(todoDataRecord);
        TodoDataRecord betweenSub;
        if (isRepeatedTask) {
            // Repeated targets get a fresh parent row, and the new sub list holds only the moved
            // record, not the target's earlier subs.
            owner.fragment.updateRepeatRecord(existingSubTask);

            TodoDataRecord storageHashMapDotMamager = createRepeatParentTaskRecord(existingSubTask);
            owner.fragment.moodDao.insertTodoDataRecord(storageHashMapDotMamager);

            // The lookup by the Re5 timestamp set in createRepeatParentTaskRecord recovers the id
            // assigned to the row just inserted; it must run after the insert.
            betweenSub = owner.fragment.moodDao.findTODOByNewTime(storageHashMapDotMamager.getRe5());
            int parentTaskChangeValue = betweenSub.getId();
            TodoDataRecord subChoice = createSubTaskRecord(owner.fragment.treeItem, existingSubTask, parentTaskChangeValue);
            subTaskList = new ArrayList<>();
            subTaskList.add(subChoice);

        } else {
            betweenSub = MoodShowFragmentSimple.moodToTodo(owner.fragment, existingSubTask);
            int parentTaskChangeValue = existingSubTask.getId();
            TodoDataRecord subChoice = createSubTaskRecord(owner.fragment.treeItem, existingSubTask, parentTaskChangeValue);
            // Places the moved record next to its neighbour from the pre-drag snapshot; the list
            // size passed bounds the lookup of row index+1.
            subTaskList = insertSubTaskInOrder(subTaskList, subChoice, index, MoodShowFragmentSimple.getMoodRecordsT(owner.fragment).size());
        }
        // Both branches end by storing the new array on the target and writing it back.
        betweenSub.setMoodreserve4(JSON.toJSONString(subTaskList));
        owner.fragment.moodDao.updateTodo(betweenSub);
    }

    /**
     * Acts only when isRepeatedTask holds. The record is changed in place before it is copied, so
     * the inserted row carries the new dates and the Re2 marker "重复任务". That marker no longer
     * equals "重复", so this same record fails isRepeatedTask afterwards.
     */
    private void handleRepeatedTaskMigration(MoodDataRecordALL childInAdapter, String parentTaskChangeValue, String rightChoiceValue) {
        if (isRepeatedTask(childInAdapter, parentTaskChangeValue, rightChoiceValue)) {
            updateTaskAttributes(childInAdapter);
            TodoDataRecord storageHashMapDotMamager = createTodoDataRecord(childInAdapter);
            owner.fragment.moodDao.insertTodoDataRecord(storageHashMapDotMamager);
            owner.fragment.updateRepeatRecordLL(childInAdapter);
        }
    }

    private void handleSameParentSubTaskReorder(MoodDataRecordALL todoRecord, int adapterPosition, int leftTargetAdapterPosition) {
        int previousSubTaskPosition = adapterPosition;
        int nextSubTaskPosition = leftTargetAdapterPosition;

        // Equal positions mean the drop did not change order, and no write is made.
        if (previousSubTaskPosition != nextSubTaskPosition) {
            List<TodoDataRecord> newSubTaskList = getSubTaskListFromCurrentList(todoRecord.getId());
            TodoDataRecord dataStorageSub = MoodShowFragmentSimple.mergeTodoRecord(todoRecord, todoRecord, JSON.toJSONString(newSubTaskList));
            TodoDataRecord[] todoDataRecord = new TodoDataRecord[]{dataStorageSub};
            owner.fragment.moodDao.updateTodo(todoDataRecord);
        }
    }

    /**
     * Returns the old list itself when a sub with the same addnewtime is already present.
     * Otherwise it inserts before the sub matching the snapshot row just after index. Example: old
     * [A,B,C] with row index+1 equal to B gives [A,new,B,C]; with no match or no next row, new is
     * appended.
     */
    private List<TodoDataRecord> insertSubTaskInOrder(List<TodoDataRecord> oldSubTaskList, TodoDataRecord newSubTask, int index, int listSize) {
        List<TodoDataRecord> newSubTaskList = new ArrayList<>();
        // Every existing sub must have a non-null addnewtime, since equals is called on it.
        if (oldSubTaskList.stream().anyMatch(subTask -> subTask.getAddnewtime().equals(newSubTask.getAddnewtime()))) {
            return oldSubTaskList;
        }

        if (index + 1 < listSize) {
            String existTodoTAG = MoodShowFragmentSimple.getMoodRecordsT(owner.fragment).get(index + 1).getAddnewtime();
            boolean hasReCenter = false;
            for (TodoDataRecord List : oldSubTaskList) {
                if (!hasReCenter && List.getAddnewtime().equals(existTodoTAG)) {
                    newSubTaskList.add(newSubTask);
                    hasReCenter = true;
                }
                newSubTaskList.add(List);
            }
            if (!hasReCenter) {
                newSubTaskList.add(newSubTask);
            }
        } else {
            newSubTaskList.addAll(oldSubTaskList);
            newSubTaskList.add(newSubTask);
        }
        return newSubTaskList;
    }

    private boolean isParentTask(MoodDataRecordALL record) {
        return record.getTaskMode() != null && record.getSubTag() == null;
    }

    /**
     * Both timestamp arguments must be non-null because equals is called on them. The record must
     * carry Re2 "重复" and differ in addnewtime from both.
     */
    private boolean isRepeatedTask(MoodDataRecordALL record, String parentTaskChangeValue, String rightChoiceValue) {
        return "重复".equals(record.getRe2()) && !parentTaskChangeValue.equals(record.getAddnewtime()) && !rightChoiceValue.equals(record.getAddnewtime());
    }

    private boolean isTargetSubTask(MoodDataRecordALL record, TodoDataRecord repeatTodoRecord) {
        return record.getTaskMode() != null && record.getSubTag() != null && record.getAddnewtime().equals(repeatTodoRecord.getAddnewtime());
    }

    private boolean isValidParentTask(MoodDataRecordALL record, int repeatTodoRecordId) {
        return record.getId() > 0 && record.getId() == repeatTodoRecordId && record.getSubTag() == null && "TODOCONTENT".equals(record.getMoodimg());
    }

    private List<TodoDataRecord> parseJsonToTodoDataRecordList(String json) {
        return JSON.parseArray(json, TodoDataRecord.class);
    }

    /**
     * Changes the parent only in memory; saving it is left to the caller. A null array is left
     * untouched.
     */
    private void removeSubRecordFromParent(MoodDataRecordALL parentTask, String timeStamp) {
        if (parentTask.getMoodreserve4() == null) {
            return;
        }

        List<TodoDataRecord> subTaskList = parseJsonToTodoDataRecordList(parentTask.getMoodreserve4());
        subTaskList.removeIf(subTask -> timeStamp.equals(subTask.getAddnewtime()));

        updateParentMoodreserve4(parentTask, subTaskList);
    }

    /**
     * Unlike removeSubRecordFromParent, this leaves the parent unchanged and returns the filtered
     * list, or an empty list when there is none.
     */
    private List<TodoDataRecord> removeSubTaskFromParent(MoodDataRecordALL parentSub, String addnewtime) {
        List<TodoDataRecord> subTaskList = new ArrayList<>();
        if (parentSub.getMoodreserve4() != null) {
            subTaskList = JSON.parseArray(parentSub.getMoodreserve4()).toJavaList(TodoDataRecord.class);
            subTaskList.removeIf(List -> addnewtime.equals(List.getAddnewtime()));
        }
        return subTaskList;
    }

    /**
     * Sends an empty Bundle, so the handler acts on receipt of the message alone.
     */
    private void sendUpgradeMessage() {
        Message mg = Message.obtain();
        Bundle bundle = new Bundle();
        mg.setData(bundle);
        owner.fragment.handlerUpdate.sendMessage(mg);
    }

    private void updateParentMoodreserve4(MoodDataRecordALL parentTask, List<TodoDataRecord> subTaskList) {
        // An empty array is stored as null rather than "[]", keeping the null checks elsewhere as
        // the test for no subs.
        if (subTaskList.isEmpty()) {
            parentTask.setMoodreserve4(null);
        } else {
            parentTask.setMoodreserve4(JSON.toJSONString(subTaskList));
        }
    }

    /**
     * Mutates the passed record; dates are recomputed with nowTimeOf and the date index comes from
     * the fragment.
     */
    private void updateTaskAttributes(MoodDataRecordALL childInAdapter) {
        childInAdapter.setAddnewtime(childInAdapter.getAddnewtime());
        childInAdapter.setMonthandweek(MoodShowFragmentSimple.nowTimeOf(owner.fragment, childInAdapter.getMonthandweek()));
        childInAdapter.setMonthandyear(MoodShowFragmentSimple.nowTimeOf(owner.fragment, childInAdapter.getMonthandyear()));
        childInAdapter.setDate(owner.fragment.dateIndex);
        childInAdapter.setRe2("重复任务");
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // The value read here chooses the branch below and is handed to the background task.
        int offset = owner.rv_img_Dl.scrollLeftT();
        owner.rv_img_Dl.lIstGet(integerList, false);
        int UpdeatePOS = viewHolder.getAdapterPosition();
        if (offset != 0) {
            // saves the new order in the background
            new Thread(new MoodTaskTouchRunnable(this, offset, UpdeatePOS)).start();
        } else {
            MoodShowFragmentSimple fragment = owner.fragment;
            // With a zero offset the data is reloaded through the handler, then widgets are
            // notified, so they show the new order.
            MoodShowFragmentSimple.initDataWith(fragment, fragment.handler);
            MoodShowFragmentSimple.notifyWidgetOf(owner.fragment);
            MoodShowFragmentSimple.sendWidgetBroadcasts(owner.fragment);
        }
        // Runs on both branches so that scrolling is re-enabled after a drag, whether or not it
        // saved anything.
        owner.fragment.reboundScrollView_pdf.setScroll(true);
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            // Snapshot of the order before the drag; insertSubTaskInOrder later reads neighbours
            // from this copy, not from the live list.
            MoodShowFragmentSimple.getMoodRecordsT(owner.fragment).clear();
            MoodShowFragmentSimple.getMoodRecordsT(owner.fragment).addAll(MoodShowFragmentSimple.getMoodRecords(owner.fragment));
            // Swipe flags are 0, so onSwiped is never triggered.
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        } else {

            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        }

    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        int fromPosition = viewHolder.getAdapterPosition();
        int toPosition = target.getAdapterPosition();

        // Target position 0 and positions from countT - 1 upward are fixed, so a drop there is
        // swallowed while reporting success. Example: with countT 10, targets 0 and 9 are ignored.
        if (toPosition <= 0 || toPosition >= owner.fragment.countT - 1) {
            return true;
        }

        // Adjacent swaps shift each row in between by one. Example: from 2 to 5 swaps (2,3),
        // (3,4), (4,5), so rows 3 to 5 move up to 2 to 4.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(MoodShowFragmentSimple.getMoodRecords(owner.fragment), i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(MoodShowFragmentSimple.getMoodRecords(owner.fragment), i, i - 1);
            }
        }
        owner.fragment.adapterDl.notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            // 改变其背景颜色
            viewHolder.itemView.setBackgroundResource(R.drawable.shape_corner_remove_half_png);
        }


        // The base callback still runs after the background change, for idle state as well.
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // With long-press drag off, drags start only when startDrag is called on the helper.
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

    }
}
