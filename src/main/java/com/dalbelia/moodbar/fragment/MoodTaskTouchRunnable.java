package com.dalbelia.moodbar.fragment;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.dalbelia.moodbar.model.MoodDataRecordALL;
import com.dalbelia.moodbar.model.TodoDataRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 子任务拖动触摸事件处理
 */
class MoodTaskTouchRunnable implements Runnable {

    /**
     * Shared with the drag callback. run() reaches the fragment through owner.fragment and writes
     * touchCallback.index, oldSub and newSub before reading them. A field that a branch does not
     * assign keeps whatever an earlier run left in it.
     */
    final MoodTaskTouchCallback touchCallback;
    /**
     * Horizontal offset of the drop. For a "sub" row it is tested against -120 and for a row with
     * a null subTag against 120. For example, -150 on a "sub" row and 50 on a null-tag row both
     * take the first branch of their case.
     */
    final int leftMar;
    /**
     * List position where the row was dropped. Whenever it lies below the fragment's startIndex it
     * is reduced by one before use, so startIndex 5 and fromPosition 3 give 2, while startIndex 2
     * and fromPosition 4 keep 4.
     */
    final int fromPosition;

    /**
     * Only stores the three values. The fragment state and the database are not touched until
     * run() executes.
     */
    public MoodTaskTouchRunnable(MoodTaskTouchCallback touchCallback, int leftMar, int fromPosition) {
        this.touchCallback = touchCallback;
        this.leftMar = leftMar;
        this.fromPosition = fromPosition;
    }

    /**
     * Picks a path from the dragged row's subTag and leftMar, writes the to-do records for that
     * path, then falls through to the refresh after the switch. A subTag that is neither "sub" nor
     * null matches no case label and goes straight to that refresh.
     */
    @Override
    public void run() {
        // Appending "" turns a null subTag into the text "null", which is how top-level rows reach
        // the "null" case. Any other tag value matches no label.
        String tag = touchCallback.owner.fragment.treeItem.getSubTag()+"";
        switch (tag) {
            // A dragged child row. Both branches resolve the old parent from startIndex and the
            // new parent from the adjusted drop slot, and both handle repeating rows before
            // changing any parent.
            case "sub":
                // An offset below -120, for example -150, takes this branch. -120 itself and
                // anything larger take the else branch below.
                if (leftMar < -120) {
                    // touchCallback.index becomes the drop slot, one less when the drop lies above
                    // the start. startIndex 6 and fromPosition 4 give 3, while startIndex 2 and
                    // fromPosition 4 leave 4.
                    touchCallback.index = fromPosition;
                    if (touchCallback.owner.fragment.startIndex - fromPosition > 0) {
                        touchCallback.index = fromPosition - 1;
                    }

                    // The old parent is resolved at startIndex, by position in getMoodRecordsT. It
                    // is handed to removeSubRecordFromParentVia further down.
                    MoodDataRecordALL parentTask = MoodTaskTouchCallback.findParentTaskVia(touchCallback,
                        MoodShowFragmentSimple.getMoodRecordsT(this.touchCallback.owner.fragment),
                        this.touchCallback.owner.fragment.startIndex);

                    // Resolved at touchCallback.index, the adjusted slot, from a fresh
                    // getMoodRecordsT call. newParentTask must not be null, because its addnewtime
                    // is read for every record in the loop that follows.
                    MoodDataRecordALL newParentTask = MoodTaskTouchCallback.findParentTaskVia(touchCallback,
                        MoodShowFragmentSimple.getMoodRecordsT(this.touchCallback.owner.fragment),
                        touchCallback.index);

                    for (MoodDataRecordALL moodDataRecordALL : MoodShowFragmentSimple.getMoodRecords(this.touchCallback.owner.fragment)) {
                        if (MoodTaskTouchCallback.isRepeatedTaskVia(touchCallback, moodDataRecordALL, touchCallback.owner.fragment.treeItem.getAddnewtime(), newParentTask.getAddnewtime())) {
                            MoodTaskTouchCallback.updateTaskAttributesVia(touchCallback, moodDataRecordALL);
                            TodoDataRecord todoDataRecord = MoodTaskTouchCallback.createTodoDataRecordVia(touchCallback, moodDataRecordALL);
                            
                            // The copy is inserted first. updateRepeatRecordLL then receives the
                            // rewritten row, not the inserted copy.
                            touchCallback.owner.fragment.moodDao.insertTodoDataRecord(todoDataRecord);
                            // Each copied row's own repeat record is updated.
                            touchCallback.owner.fragment.updateRepeatRecordLL(moodDataRecordALL);
                        }
                    }

                    // The raw list from getMoodRecordsT feeds getParentTaskTimestampsVia, whose
                    // timestamps are later handed out to the rebuilt records.
                    List list = MoodShowFragmentSimple.getMoodRecordsT(this.touchCallback.owner.fragment);
                    List<String> parentTimestamps = MoodTaskTouchCallback.getParentTaskTimestampsVia(touchCallback, list);
                    // The dragged row's own addnewtime joins the parent timestamps, so it is
                    // counted among the times handed out below.
                    parentTimestamps.add(this.touchCallback.owner.fragment.treeItem.getAddnewtime());
                    // Sorted as numbers through Long.parseLong, so 300, 100 and a dragged 200
                    // become 100, 200, 300, and "99" sorts before "100". A timestamp that is not a
                    // whole number throws NumberFormatException before the new parent is inserted.
                    parentTimestamps.sort(Comparator.comparingLong(Long::parseLong));

                    TodoDataRecord newParentTodo = MoodShowFragmentSimple.todoRecordFromTree(this.touchCallback.owner.fragment, newParentTask);
                    this.touchCallback.owner.fragment.moodDao.insertTodoDataRecord(newParentTodo);
                    // findByASKTime is given the new parent's Monthandweek, so that value must
                    // identify the row just inserted.
                    TodoDataRecord newTodo = this.touchCallback.owner.fragment.moodDao.findByASKTime(newParentTodo.getMonthandweek());
                    
                    // Removes the dragged row, matched by its addnewtime, from the old parent.
                    // This runs after the new parent is inserted and before the list of records to
                    // update is generated.
                    MoodTaskTouchCallback.removeSubRecordFromParentVia(touchCallback,
                            parentTask, this.touchCallback.owner.fragment.treeItem.getAddnewtime());

                    List moodRecords = MoodShowFragmentSimple.getMoodRecords(this.touchCallback.owner.fragment);
                    // The new list is built from the full getMoodRecords list and the read-back
                    // row. Its size decides how many updateTodo calls follow.
                    List newTodoList = MoodTaskTouchCallback.generateNewTodoListVia(touchCallback, moodRecords, newTodo);
                    
                    // Bounds the first loop so both lists can be indexed. 5 records and 3
                    // timestamps give indexes 0 to 2 here and 3 to 4 in the loop below. 2 records
                    // and 3 timestamps give 0 to 1 here and no second loop.
                    int minSize = Math.min(newTodoList.size(), parentTimestamps.size());
                    for (int i = 0; i < minSize; i++) {
                        TodoDataRecord update_to_do = MoodShowFragmentSimple.todoFromList(newTodoList, i, parentTimestamps);
                        this.touchCallback.owner.fragment.moodDao.updateTodo(update_to_do);
                    }

                    // 处理剩余的项
                    for (int i = minSize; i < newTodoList.size(); i++) {
                        // Records beyond the number of timestamps still go through todoFromList and
                        // updateTodo with the same list of timestamps.
                        TodoDataRecord update_to_do = MoodShowFragmentSimple.todoFromList(newTodoList, i, parentTimestamps);
                        this.touchCallback.owner.fragment.moodDao.updateTodo(update_to_do);
                    }
                } else {
                    // The child keeps a parent on this path. The slot is adjusted the same way as
                    // above but into a local, so touchCallback.index is not written here and keeps
                    // its earlier value.
                    int now_index = fromPosition;

                    if(touchCallback.owner.fragment.startIndex - now_index > 0){
                        now_index = now_index - 1;

                    }

                    // Old parent at startIndex and new parent at the adjusted slot, both found by
                    // position. new_parent_task must not be null, since its addnewtime and Re2 are
                    // read below.
                    MoodDataRecordALL old_parent_task = MoodTaskTouchCallback.findParentTaskVia(touchCallback,
                        MoodShowFragmentSimple.getMoodRecordsT(this.touchCallback.owner.fragment),
                        this.touchCallback.owner.fragment.startIndex);

                    MoodDataRecordALL new_parent_task = MoodTaskTouchCallback.findParentTaskVia(touchCallback,
                        MoodShowFragmentSimple.getMoodRecordsT(this.touchCallback.owner.fragment),
                        now_index);

                    // Each record of getMoodRecords goes through handleRepeatedTaskMigrationVia
                    // with the dragged row's and the new parent's addnewtime. This loop finishes
                    // before the parent change or reorder starts.
                    for (MoodDataRecordALL moodDataRecordALL : MoodShowFragmentSimple.getMoodRecords(this.touchCallback.owner.fragment)) {
                        MoodTaskTouchCallback.handleRepeatedTaskMigrationVia(touchCallback, moodDataRecordALL, touchCallback.owner.fragment.treeItem.getAddnewtime(), new_parent_task.getAddnewtime());
                    }

                    // Different old and new parent rows mean the child changes parent. The same
                    // row means only its order inside that parent changes. Rows, not ids: a rule's
                    // row carries the repeat table's id, which a to-do's id may equal.
                    boolean migratePatch = old_parent_task != new_parent_task;
                    // With the literal first, a null Re2 gives false instead of throwing. The flag
                    // is passed only to the cross-parent step; a same-parent reorder does not
                    // receive it.
                    boolean swapsTcode = "重复".equals(new_parent_task.getRe2());

                    if (migratePatch) {
                        // Receives the adjusted slot now_index, whereas the same-parent call below
                        // receives the raw startIndex and fromPosition.
                        MoodTaskTouchCallback.handleCrossParentSwitchVia(touchCallback,
                            old_parent_task, new_parent_task, now_index, swapsTcode);
                    } else {
                        MoodTaskTouchCallback.handleSameParentReorderVia(touchCallback, old_parent_task, touchCallback.owner.fragment.startIndex, fromPosition);
                    }

                }

                break;

            // A top-level row, whose subTag is null. An offset below 120 re-stamps the top-level
            // rows. A larger offset with a changed position places the row under the row that owns
            // the drop slot. A larger offset at the start slot places it under the row just above.
            case "null":
                int have_index = fromPosition;

                // Set before the offset is tested, so the branches below can read the row at the
                // drop slot through touchCallback.index. For example, startIndex 3 and
                // fromPosition 1 give 0. The value must lie inside getMoodRecordsT wherever it is
                // used to index that list.
                touchCallback.index = have_index;
                int start_index = touchCallback.owner.fragment.startIndex;
                if(start_index - have_index > 0){
                    touchCallback.index = have_index - 1;
                }

                // Any offset below 120, negative ones included, takes this branch. This branch
                // does not make the row a child; it copies repeating rows and gives the top-level
                // rows new times.
                if (leftMar < 120) {

                    // now_index repeats the adjustment already stored in touchCallback.index.
                    int now_index = have_index;

                    if(start_index - now_index > 0){
                        now_index = now_index - 1;
                    }

                    // oldSub is the dragged row. Its Monthandweek selects which parent gets the
                    // extra Modifytime argument below.
                    touchCallback.oldSub = touchCallback.owner.fragment.treeItem;

                    // The loop stops at the first row that is the very object the position lookup
                    // returns. If no row matches, newSub is not assigned and keeps the value an
                    // earlier run left, and that value is then read below.
                    for (MoodDataRecordALL moodDataRecordALL : MoodShowFragmentSimple.getMoodRecordsT(this.touchCallback.owner.fragment)) {
                        // The target is the top-level row the drop index belongs to, found by position.
                        if (MoodTaskTouchCallback.findParentTaskVia(touchCallback, MoodShowFragmentSimple.getMoodRecordsT(this.touchCallback.owner.fragment), now_index) == moodDataRecordALL) {
                            touchCallback.newSub = moodDataRecordALL;
                            break;
                        }

                    }

                    // Every row whose Re2 is "重复" is rewritten, copied, inserted and has its
                    // repeat record updated. Unlike the other branches, there is no exclusion for
                    // the dragged row or the target. The null test comes first, so rows without
                    // Re2 are skipped.
                    for (MoodDataRecordALL moodDataRecordALL : MoodShowFragmentSimple.getMoodRecords(this.touchCallback.owner.fragment)) {
                        if (moodDataRecordALL.getRe2() != null && moodDataRecordALL.getRe2().equals("重复")) {
                            MoodTaskTouchCallback.updateTaskAttributesVia(touchCallback, moodDataRecordALL);
                            TodoDataRecord todoDataRecord = MoodTaskTouchCallback.createTodoDataRecordVia(touchCallback, moodDataRecordALL);
                            touchCallback.owner.fragment.moodDao.insertTodoDataRecord(todoDataRecord);
                            touchCallback.owner.fragment.updateRepeatRecordLL(moodDataRecordALL);
                        }
                    }

                    // Collects the addnewtime of each top-level task row in getMoodRecordsT,
                    // meaning TaskMode set and subTag null. These times are handed back out in
                    // ascending order below.
                    List<String> timeList = new ArrayList<>();
                    for (MoodDataRecordALL moodDataRecordALL : MoodShowFragmentSimple.getMoodRecordsT(this.touchCallback.owner.fragment)) {
                        if (moodDataRecordALL.getTaskMode() != null && moodDataRecordALL.getSubTag() == null) {
                            timeList.add(moodDataRecordALL.getAddnewtime());
                        }
                    }
                    // 按创建时间升序排列父任务时间
                    Collections.sort(timeList, new Comparator<String>() {
                        @Override
                        public int compare(String o1, String o2) {
                            // Compares as numbers rather than as text, so "99" sorts before "100".
                            // A value that is not a whole number throws NumberFormatException.
                            return Long.compare(Long.parseLong(o1), Long.parseLong(o2));
                        }
                    });

                    // Applies the same filter over getMoodRecords, kept in that list's order. The
                    // i-th row here receives the i-th smallest time from timeList.
                    List parentTaskList = new ArrayList<>();
                    for (MoodDataRecordALL moodDataRecordALL : MoodShowFragmentSimple.getMoodRecords(this.touchCallback.owner.fragment)) {
                        if (moodDataRecordALL.getTaskMode() != null && moodDataRecordALL.getSubTag() == null) {
                            parentTaskList.add(moodDataRecordALL);
                        }
                    }

                    // Pairs by index. Parents in list order A, B, C with times 300, 100, 200 are
                    // given 100, 200 and 300 respectively. timeList must hold at least as many
                    // entries as parentTaskList, since timeList.get(i) is read for every parent.
                    for (int i = 0; i < parentTaskList.size(); i++) {
                        if (touchCallback.oldSub.getMonthandweek().equals(((MoodDataRecordALL) parentTaskList.get(i)).getMonthandweek())) {
                            // The parent sharing the dragged row's Monthandweek also gets newSub's
                            // Modifytime; every other parent gets only its new time. newSub must
                            // be non-null whenever that parent is met.
                            touchCallback.owner.fragment.moodDao.updateToDoRecordByMZMWE(((MoodDataRecordALL) parentTaskList.get(i)).getMonthandweek(), timeList.get(i), touchCallback.newSub.getModifytime());
                        } else {
                            touchCallback.owner.fragment.moodDao.updateToDoRecordByMWE(((MoodDataRecordALL) parentTaskList.get(i)).getMonthandweek(), timeList.get(i));
                        }
                    }
                    // Logged once after all parents are updated, with the tag as the message.
                    Log.i("lsllf211000000", tag);

                } else if (start_index != have_index) {

                    // An offset of 120 or more and a drop slot different from the start. The
                    // dragged row, with its children, is placed under the top-level row that owns
                    // the adjusted drop slot. now_index repeats the adjustment held in
                    // touchCallback.index.
                    int now_index = have_index;

                    if(start_index - now_index > 0){
                        now_index = now_index - 1;
                    }

                    // oldSub is the dragged row for every write below. Its Re2 must be non-null,
                    // because equals is called on it once the target's Re2 is known.
                    touchCallback.oldSub = touchCallback.owner.fragment.treeItem;

                    // This loop has no break, so newSub ends as the last matching row. Every match
                    // is the same object, so the outcome equals a first-match search. With no
                    // match, newSub keeps its earlier value.
                    for (MoodDataRecordALL moodDataRecordALL : MoodShowFragmentSimple.getMoodRecordsT(this.touchCallback.owner.fragment)) {
                        if (MoodTaskTouchCallback.findParentTaskVia(touchCallback, MoodShowFragmentSimple.getMoodRecordsT(this.touchCallback.owner.fragment), now_index) == moodDataRecordALL) {
                            touchCallback.newSub = moodDataRecordALL;
                        }

                    }

                    for (MoodDataRecordALL moodDataRecordALL : MoodShowFragmentSimple.getMoodRecords(this.touchCallback.owner.fragment)) {

                        // Skips rows without Re2, the dragged row and the target, the last two
                        // matched by addnewtime. The single & evaluates both addnewtime tests,
                        // while the leading && still stops at a null Re2. newSub must be non-null
                        // here.
                        if (moodDataRecordALL.getRe2() != null && moodDataRecordALL.getRe2().equals("重复") &&
                                !touchCallback.owner.fragment.treeItem.getAddnewtime().equals(moodDataRecordALL.getAddnewtime()) & !touchCallback.newSub.getAddnewtime().equals(moodDataRecordALL.getAddnewtime())) {
                            moodDataRecordALL.setAddnewtime(moodDataRecordALL.getAddnewtime());
                            // nowTimeOf rewrites the period fields before the copy is inserted
                            // as a standalone "重复任务" record. The repeating row then keeps its
                            // place in the current period.
                            moodDataRecordALL.setMonthandweek(MoodShowFragmentSimple.nowTimeOf(this.touchCallback.owner.fragment, moodDataRecordALL.getMonthandweek()));
                            moodDataRecordALL.setMonthandyear(MoodShowFragmentSimple.nowTimeOf(this.touchCallback.owner.fragment, moodDataRecordALL.getMonthandyear()));
                            // Date becomes the fragment's dateIndex before the copy is taken, so
                            // the inserted copy carries it too.
                            moodDataRecordALL.setDate(touchCallback.owner.fragment.dateIndex);
                            // Re2 changes on the in-memory row from "重复" to "重复任务" before the copy
                            // is built, and the copy below takes this new value.
                            moodDataRecordALL.setRe2("重复任务");


                            // The copy leaves id, Re3, Moodreserve4, Moodreserve5 and SubTag
                            // unset, so it carries neither the row's id nor a child list.
                            TodoDataRecord moodDataRecord = new TodoDataRecord();


                            moodDataRecord.setAddnewtime(moodDataRecordALL.getAddnewtime());
                            moodDataRecord.setImgInfoModels(moodDataRecordALL.getImgInfoModels());
                            moodDataRecord.setModifytime(moodDataRecordALL.getModifytime());
                            moodDataRecord.setMonthandweek(moodDataRecordALL.getMonthandweek());
                            moodDataRecord.setMonthandyear(moodDataRecordALL.getMonthandweek());
                            moodDataRecord.setMooddescribe(moodDataRecordALL.getMooddescribe());
                            moodDataRecord.setMoodffheight(moodDataRecordALL.getMoodffheight());
                            moodDataRecord.setMoodid(moodDataRecordALL.getMoodid());
                            moodDataRecord.setMoodimg(moodDataRecordALL.getMoodimg());
                            moodDataRecord.setMoodnowtime(moodDataRecordALL.getMoodnowtime());
                            moodDataRecord.setMoodreserve1(moodDataRecordALL.getMoodreserve1());
                            moodDataRecord.setMoodreserve2(moodDataRecordALL.getMoodreserve2());
                            moodDataRecord.setMoodreserve3(moodDataRecordALL.getMoodreserve3());
                            moodDataRecord.setDate(moodDataRecordALL.getDate());
                            moodDataRecord.setRepeatContent(moodDataRecordALL.getRepeatContent());
                            moodDataRecord.setTaskStatus(moodDataRecordALL.getTaskStatus());
                            moodDataRecord.setTaskMode(moodDataRecordALL.getTaskMode());
                            moodDataRecord.setCurrentRepeatPosition(moodDataRecordALL.getCurrentRepeatPosition());

                            moodDataRecord.setAddTaskTime(moodDataRecordALL.getAddTaskTime());
                            moodDataRecord.setRepeatDate(moodDataRecordALL.getRepeatDate());
                            moodDataRecord.setRe1(moodDataRecordALL.getRe1());
                            moodDataRecord.setRe2(moodDataRecordALL.getRe2());


                            moodDataRecord.setRe4(moodDataRecordALL.getRe4());
                            moodDataRecord.setRe5(moodDataRecordALL.getRe5());


                            // Inserted first. updateRepeatRecordLL then gets the rewritten
                            // in-memory row.
                            touchCallback.owner.fragment.moodDao.insertTodoDataRecord(moodDataRecord);


                            touchCallback.owner.fragment.updateRepeatRecordLL(moodDataRecordALL);

                        }

                    }

                    // Children already under the target, parsed from its Moodreserve4 JSON. A null
                    // list counts as zero in the limit.
                    List all_parent_To_do = new ArrayList<>();

                    if (touchCallback.newSub.getMoodreserve4() != null) {
                        all_parent_To_do = JSON.parseArray(touchCallback.newSub.getMoodreserve4()).toJavaList(TodoDataRecord.class);
                    }

                    // Children of the dragged row, parsed the same way. They are the ones that
                    // move with it into the target.
                    List old_all_parent_To_do = new ArrayList<>();
                    if (touchCallback.owner.fragment.treeItem.getMoodreserve4() != null) {
                        old_all_parent_To_do = JSON.parseArray(touchCallback.owner.fragment.treeItem.getMoodreserve4()).toJavaList(TodoDataRecord.class);
                    }


                    // The count includes the dragged row itself (1) plus the children stored in
                    // its Moodreserve4. For example, a dragged row with 1 child gives 2. Dropped
                    // on a parent that has 1 child, the total is 3, which is below 4 and allowed.
                    // Dropped on a parent with 2 children, the total is 4, which is refused unless
                    // isMember().
                    int count = 1;
                    if (touchCallback.owner.fragment.treeItem.getMoodreserve4() != null) {
                        count = count + old_all_parent_To_do.size();
                    }

                    // The single `|` always evaluates isMember() as well as the size test. When the
                    // limit is hit and the user is not VIP, the else branch only sends an empty
                    // message to handlerUpdate. No database write happens on that path.
                    if ((count + all_parent_To_do.size()) < 4 | touchCallback.owner.fragment.sp.isMember()) {

                        // A target with a null Re2 passes the limit check but writes nothing. Only
                        // the refresh after the switch runs.
                        if (touchCallback.newSub.getRe2() != null) {
                            // The target is not a repeating row, so the dragged row ends up as an
                            // entry inside the target's Moodreserve4. oldSub's Re2 must be
                            // non-null, since equals is called on it.
                            if (!touchCallback.newSub.getRe2().equals("重复")) {
                                if (touchCallback.oldSub.getRe2().equals("重复")) {
                                    // The dragged row is repeating. Its repeat record is updated
                                    // and the row itself is not deleted here. The entry built next
                                    // has its repeat fields cleared, AddTaskTime set to now and
                                    // its period fields passed through nowTimeOf.
                                    touchCallback.owner.fragment.updateRepeatRecord(touchCallback.owner.fragment.treeItem);

                                    List<TodoDataRecord> all_new_updata_to_do = new ArrayList<>();
                                    TodoDataRecord update_to_do = new TodoDataRecord();

                                    // The entry takes the target's id, and Re3 holds the same id
                                    // as text. Every embedded child points at its parent this way.
                                    update_to_do.setId(touchCallback.newSub.getId());
                                    update_to_do.setAddnewtime(touchCallback.oldSub.getAddnewtime());
                                    update_to_do.setImgInfoModels(touchCallback.oldSub.getImgInfoModels());
                                    update_to_do.setModifytime(touchCallback.newSub.getModifytime());
                                    // Period fields go through nowTimeOf and Date becomes
                                    // dateIndex. RepeatContent, CurrentRepeatPosition and
                                    // RepeatDate are cleared.
                                    update_to_do.setMonthandweek(MoodShowFragmentSimple.nowTimeOf(touchCallback.owner.fragment, touchCallback.oldSub.getMonthandweek()));
                                    update_to_do.setMonthandyear(MoodShowFragmentSimple.nowTimeOf(touchCallback.owner.fragment, touchCallback.oldSub.getMonthandyear()));
                                    update_to_do.setMooddescribe(touchCallback.oldSub.getMooddescribe());
                                    update_to_do.setMoodffheight(touchCallback.oldSub.getMoodffheight());
                                    update_to_do.setMoodid(touchCallback.oldSub.getMoodid());
                                    update_to_do.setMoodimg(touchCallback.oldSub.getMoodimg());
                                    update_to_do.setMoodnowtime(touchCallback.oldSub.getMoodnowtime());
                                    update_to_do.setMoodreserve1(touchCallback.oldSub.getMoodreserve1());
                                    update_to_do.setMoodreserve2(touchCallback.oldSub.getMoodreserve2());
                                    update_to_do.setMoodreserve3(touchCallback.oldSub.getMoodreserve3());
                                    // The dragged row's own Moodreserve4 is copied onto the entry
                                    // as it is, so its children stay nested inside the entry
                                    // rather than listed beside it.
                                    update_to_do.setMoodreserve4(touchCallback.oldSub.getMoodreserve4());
                                    update_to_do.setMoodreserve5(touchCallback.oldSub.getMoodreserve5());
                                    update_to_do.setDate(touchCallback.owner.fragment.dateIndex);
                                    update_to_do.setRepeatContent(null);
                                    update_to_do.setTaskStatus(touchCallback.oldSub.getTaskStatus());
                                    update_to_do.setTaskMode(touchCallback.oldSub.getTaskMode());
                                    update_to_do.setCurrentRepeatPosition(null);

                                    // AddTaskTime is the current time in milliseconds, written as
                                    // text.
                                    update_to_do.setAddTaskTime(String.valueOf(System.currentTimeMillis()));
                                    update_to_do.setRepeatDate(null);

                                    update_to_do.setRe1(touchCallback.oldSub.getRe1());
                                    update_to_do.setRe2("普通任务");

                                    update_to_do.setRe3(String.valueOf(touchCallback.newSub.getId()));


                                    update_to_do.setRe4(touchCallback.oldSub.getRe4());
                                    update_to_do.setRe5(touchCallback.oldSub.getRe5());
                                    update_to_do.setSubTag("sub");
                                    all_new_updata_to_do.add(update_to_do);


                                    List newAll_parent_To_do = new ArrayList<>();
                                    if (touchCallback.newSub.getMoodreserve4() != null) {
                                        newAll_parent_To_do = JSON.parseArray(touchCallback.newSub.getMoodreserve4()).toJavaList(TodoDataRecord.class);
                                    }

                                    // A copy, so clearing it during the split leaves
                                    // newAll_parent_To_do intact for the other placement.
                                    List force_newAll_parent_To_do = new ArrayList<>(newAll_parent_To_do);

                                    // Placement depends on the row at touchCallback.index. If that
                                    // row is a child, the new entry goes right after the matching
                                    // child. If it is a top-level row, the new entry goes first.
                                    if(MoodShowFragmentSimple.getMoodRecordsT(touchCallback.owner.fragment).get(touchCallback.index).getSubTag() != null) {
                                        List insert_list_left = new ArrayList<>();

                                        // Example: children A, B, C with B as the drop row give
                                        // left A, B and right C, so the result is A, B, new, C. If
                                        // no child matches, left takes all three and right stays
                                        // empty, so the entry is appended.
                                        for (int i = 0; i < force_newAll_parent_To_do.size(); i++) {
                                            insert_list_left.add((TodoDataRecord) force_newAll_parent_To_do.get(i));
                                            // Compares each child's addnewtime with the drop
                                            // row's. The matched child is kept in left before the
                                            // loop breaks.
                                            if (((TodoDataRecord) force_newAll_parent_To_do.get(i)).getAddnewtime().equals(MoodShowFragmentSimple.getMoodRecordsT(touchCallback.owner.fragment).get(touchCallback.index).getAddnewtime())) {


                                                break;
                                            }
                                        }

                                        List insert_list_right = new ArrayList<>();

                                        for (int i = 0; i < force_newAll_parent_To_do.size(); i++) {

                                            // Keeps the children whose index is past the end of
                                            // left, that is, those after the matched child.
                                            if (i > insert_list_left.size() - 1) {
                                                insert_list_right.add((TodoDataRecord) force_newAll_parent_To_do.get(i));
                                            }
                                        }
                                    // Rebuilt as left, then the new entries, then right.
                                    force_newAll_parent_To_do.clear();
                                    force_newAll_parent_To_do.addAll(insert_list_left);
                                    force_newAll_parent_To_do.addAll(all_new_updata_to_do);
                                    force_newAll_parent_To_do.addAll(insert_list_right);

                                    }else{
                                        // A top-level drop row: the new entry comes before all
                                        // existing children.
                                        force_newAll_parent_To_do.clear();
                                        force_newAll_parent_To_do.addAll(all_new_updata_to_do);
                                        force_newAll_parent_To_do.addAll(newAll_parent_To_do);
                                    }

                                    // The ordered list is serialized back to JSON and becomes the
                                    // Moodreserve4 of a copy of the target that keeps the target's
                                    // id. The other target fields are copied, except that period
                                    // fields go through nowTimeOf and Date becomes dateIndex.
                                    String strUpdate = JSON.toJSONString(force_newAll_parent_To_do);
                                    TodoDataRecord[] todoArray = {new TodoDataRecord()};
                                    todoArray[0].setId(touchCallback.newSub.getId());
                                    todoArray[0].setAddnewtime(touchCallback.newSub.getAddnewtime());
                                    todoArray[0].setImgInfoModels(touchCallback.newSub.getImgInfoModels());
                                    todoArray[0].setModifytime(touchCallback.newSub.getModifytime());
                                    todoArray[0].setMonthandweek(MoodShowFragmentSimple.nowTimeOf(touchCallback.owner.fragment, touchCallback.newSub.getMonthandweek()));
                                    todoArray[0].setMonthandyear(MoodShowFragmentSimple.nowTimeOf(touchCallback.owner.fragment, touchCallback.newSub.getMonthandyear()));
                                    todoArray[0].setMooddescribe(touchCallback.newSub.getMooddescribe());
                                    todoArray[0].setMoodffheight(touchCallback.newSub.getMoodffheight());
                                    todoArray[0].setMoodid(touchCallback.newSub.getMoodid());
                                    todoArray[0].setMoodimg(touchCallback.newSub.getMoodimg());

                                    todoArray[0].setMoodnowtime(touchCallback.newSub.getMoodnowtime());
                                    todoArray[0].setMoodreserve1(touchCallback.newSub.getMoodreserve1());
                                    todoArray[0].setMoodreserve2(touchCallback.newSub.getMoodreserve2());
                                    todoArray[0].setMoodreserve3(touchCallback.newSub.getMoodreserve3());
                                    todoArray[0].setMoodreserve4(strUpdate);
                                    todoArray[0].setMoodreserve5(touchCallback.newSub.getMoodreserve5());

                                    todoArray[0].setDate(touchCallback.owner.fragment.dateIndex);
                                    todoArray[0].setRepeatContent(touchCallback.newSub.getRepeatContent());
                                    todoArray[0].setTaskStatus(touchCallback.newSub.getTaskStatus());
                                    todoArray[0].setTaskMode(touchCallback.newSub.getTaskMode());
                                    todoArray[0].setCurrentRepeatPosition(touchCallback.newSub.getCurrentRepeatPosition());
                                    todoArray[0].setAddTaskTime(touchCallback.newSub.getAddTaskTime());
                                    todoArray[0].setRepeatDate(touchCallback.newSub.getRepeatDate());
                                    todoArray[0].setRe1(touchCallback.newSub.getRe1());
                                    todoArray[0].setRe2(touchCallback.newSub.getRe2());

                                    todoArray[0].setRe3(touchCallback.newSub.getRe3());


                                    todoArray[0].setRe4(touchCallback.newSub.getRe4());
                                    todoArray[0].setRe5(touchCallback.newSub.getRe5());
                                    todoArray[0].setSubTag(touchCallback.newSub.getSubTag());
                                    // This is the only moodDao call on this path; the dragged
                                    // row's own record is not deleted here.
                                    touchCallback.owner.fragment.moodDao.updateTodo(todoArray);

                                } else {


                                    // The dragged row is not repeating. It is deleted by id first,
                                    // so from here on it exists only as the entry embedded in the
                                    // target.
                                    touchCallback.owner.fragment.moodDao.deleteByTodoId(touchCallback.oldSub.getId());


                                    List<TodoDataRecord> all_new_updata_to_do = new ArrayList<>();
                                    TodoDataRecord update_to_do = new TodoDataRecord();

                                    // Same id and Re3 pairing as above, pointing the entry at the
                                    // target.
                                    update_to_do.setId(touchCallback.newSub.getId());
                                    update_to_do.setAddnewtime(touchCallback.oldSub.getAddnewtime());
                                    update_to_do.setImgInfoModels(touchCallback.oldSub.getImgInfoModels());
                                    update_to_do.setModifytime(touchCallback.newSub.getModifytime());
                                    // Period fields, Date and the repeat fields are taken from the
                                    // dragged row unchanged. The repeating path instead passes
                                    // period fields through nowTimeOf and clears the repeat
                                    // fields.
                                    update_to_do.setMonthandweek(touchCallback.oldSub.getMonthandweek());
                                    update_to_do.setMonthandyear(touchCallback.oldSub.getMonthandyear());
                                    update_to_do.setMooddescribe(touchCallback.oldSub.getMooddescribe());
                                    update_to_do.setMoodffheight(touchCallback.oldSub.getMoodffheight());
                                    update_to_do.setMoodid(touchCallback.oldSub.getMoodid());
                                    update_to_do.setMoodimg(touchCallback.oldSub.getMoodimg());
                                    update_to_do.setMoodnowtime(touchCallback.oldSub.getMoodnowtime());
                                    update_to_do.setMoodreserve1(touchCallback.oldSub.getMoodreserve1());
                                    update_to_do.setMoodreserve2(touchCallback.oldSub.getMoodreserve2());
                                    update_to_do.setMoodreserve3(touchCallback.oldSub.getMoodreserve3());
                                    update_to_do.setMoodreserve4(touchCallback.oldSub.getMoodreserve4());
                                    update_to_do.setMoodreserve5(touchCallback.oldSub.getMoodreserve5());
                                    update_to_do.setDate(touchCallback.oldSub.getDate());
                                    update_to_do.setRepeatContent(touchCallback.oldSub.getRepeatContent());
                                    update_to_do.setTaskStatus(touchCallback.oldSub.getTaskStatus());
                                    update_to_do.setTaskMode(touchCallback.oldSub.getTaskMode());
                                    update_to_do.setCurrentRepeatPosition(touchCallback.oldSub.getCurrentRepeatPosition());
                                    // A dragged "重复任务" row gets AddTaskTime set to now, and any
                                    // other Re2 keeps its own value. Re2 becomes "普通任务" in both
                                    // cases.
                                    if (touchCallback.oldSub.getRe2().equals("重复任务")) {
                                        update_to_do.setAddTaskTime(String.valueOf(System.currentTimeMillis()));
                                    } else {
                                        update_to_do.setAddTaskTime(touchCallback.oldSub.getAddTaskTime());
                                    }
                                    update_to_do.setRepeatDate(touchCallback.oldSub.getRepeatDate());
                                    update_to_do.setRe1(touchCallback.oldSub.getRe1());
                                    update_to_do.setRe2("普通任务");

                                    update_to_do.setRe3(String.valueOf(touchCallback.newSub.getId()));

                                    update_to_do.setRe4(touchCallback.oldSub.getRe4());
                                    update_to_do.setRe5(touchCallback.oldSub.getRe5());
                                    update_to_do.setSubTag("sub");


                                    // The dragged row's own children are flattened into the
                                    // target's list. They are added before the dragged entry, so
                                    // with children X and Y the inserted block is X, Y, dragged.
                                    if (touchCallback.oldSub.getMoodreserve4() != null) {
                                        List old_sub_To_do = JSON.parseArray(touchCallback.oldSub.getMoodreserve4()).toJavaList(TodoDataRecord.class);
                                        for (int x = 0; x < old_sub_To_do.size(); x++) {
                                            TodoDataRecord toDoDataRecord = (TodoDataRecord) old_sub_To_do.get(x);
                                            // Each former child is changed in place: id becomes
                                            // the target's id and Re3 its text form.
                                            toDoDataRecord.setId(touchCallback.newSub.getId());
                                            toDoDataRecord.setRe3(String.valueOf(touchCallback.newSub.getId()));
                                            all_new_updata_to_do.add(toDoDataRecord);
                                        }
                                    }


                                    all_new_updata_to_do.add(update_to_do);


                                    // Split and placement follow the same rule as above: after the
                                    // matched child when the drop row is a child, and first
                                    // otherwise.
                                    List newAll_parent_To_do = new ArrayList<>();
                                    if (touchCallback.newSub.getMoodreserve4() != null) {
                                        newAll_parent_To_do = JSON.parseArray(touchCallback.newSub.getMoodreserve4()).toJavaList(TodoDataRecord.class);
                                    }
                                    List force_newAll_parent_To_do = new ArrayList<>(newAll_parent_To_do);

                                    if(MoodShowFragmentSimple.getMoodRecordsT(touchCallback.owner.fragment).get(touchCallback.index).getSubTag() != null) {
                                        List insert_list_left = new ArrayList<>();

                                        for (int i = 0; i < force_newAll_parent_To_do.size(); i++) {
                                            insert_list_left.add((TodoDataRecord) force_newAll_parent_To_do.get(i));
                                            if (((TodoDataRecord) force_newAll_parent_To_do.get(i)).getAddnewtime().equals(MoodShowFragmentSimple.getMoodRecordsT(touchCallback.owner.fragment).get(touchCallback.index).getAddnewtime())) {


                                                break;
                                            }
                                        }

                                        List insert_list_right = new ArrayList<>();

                                        for (int i = 0; i < force_newAll_parent_To_do.size(); i++) {

                                            if (i > insert_list_left.size() - 1) {
                                                insert_list_right.add((TodoDataRecord) force_newAll_parent_To_do.get(i));
                                            }
                                        }
                                    force_newAll_parent_To_do.clear();
                                    force_newAll_parent_To_do.addAll(insert_list_left);
                                    force_newAll_parent_To_do.addAll(all_new_updata_to_do);
                                    force_newAll_parent_To_do.addAll(insert_list_right);

                                    }else{
                                        force_newAll_parent_To_do.clear();
                                        force_newAll_parent_To_do.addAll(all_new_updata_to_do);
                                        force_newAll_parent_To_do.addAll(newAll_parent_To_do);
                                    }

                                    // Period fields and Date are copied from the target unchanged
                                    // here. Only Moodreserve4 is replaced.
                                    String strUpdate = JSON.toJSONString(force_newAll_parent_To_do);
                                    TodoDataRecord[] todoArray = {new TodoDataRecord()};
                                    todoArray[0].setId(touchCallback.newSub.getId());
                                    todoArray[0].setAddnewtime(touchCallback.newSub.getAddnewtime());
                                    todoArray[0].setImgInfoModels(touchCallback.newSub.getImgInfoModels());
                                    todoArray[0].setModifytime(touchCallback.newSub.getModifytime());
                                    todoArray[0].setMonthandweek(touchCallback.newSub.getMonthandweek());
                                    todoArray[0].setMonthandyear(touchCallback.newSub.getMonthandyear());
                                    todoArray[0].setMooddescribe(touchCallback.newSub.getMooddescribe());
                                    todoArray[0].setMoodffheight(touchCallback.newSub.getMoodffheight());
                                    todoArray[0].setMoodid(touchCallback.newSub.getMoodid());
                                    todoArray[0].setMoodimg(touchCallback.newSub.getMoodimg());

                                    todoArray[0].setMoodnowtime(touchCallback.newSub.getMoodnowtime());
                                    todoArray[0].setMoodreserve1(touchCallback.newSub.getMoodreserve1());
                                    todoArray[0].setMoodreserve2(touchCallback.newSub.getMoodreserve2());
                                    todoArray[0].setMoodreserve3(touchCallback.newSub.getMoodreserve3());
                                    todoArray[0].setMoodreserve4(strUpdate);
                                    todoArray[0].setMoodreserve5(touchCallback.newSub.getMoodreserve5());
                                    todoArray[0].setDate(touchCallback.newSub.getDate());
                                    todoArray[0].setRepeatContent(touchCallback.newSub.getRepeatContent());
                                    todoArray[0].setTaskStatus(touchCallback.newSub.getTaskStatus());
                                    todoArray[0].setTaskMode(touchCallback.newSub.getTaskMode());
                                    todoArray[0].setCurrentRepeatPosition(touchCallback.newSub.getCurrentRepeatPosition());
                                    todoArray[0].setAddTaskTime(touchCallback.newSub.getAddTaskTime());
                                    todoArray[0].setRepeatDate(touchCallback.newSub.getRepeatDate());
                                    todoArray[0].setRe1(touchCallback.newSub.getRe1());
                                    todoArray[0].setRe2(touchCallback.newSub.getRe2());

                                    todoArray[0].setRe3(touchCallback.newSub.getRe3());


                                    todoArray[0].setRe4(touchCallback.newSub.getRe4());
                                    todoArray[0].setRe5(touchCallback.newSub.getRe5());
                                    todoArray[0].setSubTag(touchCallback.newSub.getSubTag());
                                    // Written with the array form of updateTodo, after the dragged
                                    // row's own record was deleted above.
                                    touchCallback.owner.fragment.moodDao.updateTodo(todoArray);


                                }


                            } else if (touchCallback.oldSub.getRe2().equals("重复")) {

                                // The target and the dragged row are both repeating. Repeat
                                // records of both are updated. A new "重复任务" instance of the target
                                // is then inserted, and the dragged row becomes its only child.
                                touchCallback.owner.fragment.updateRepeatRecord(touchCallback.oldSub);
                                touchCallback.owner.fragment.updateRepeatRecord(touchCallback.newSub);

                                TodoDataRecord[] todoArray = new TodoDataRecord[1];
                                TodoDataRecord update_To_do = new TodoDataRecord();

                                // The instance copies the target except for TaskStatus "1", Re2
                                // "重复任务", period fields passed through nowTimeOf, Date set to
                                // dateIndex and Re5 set to now. It has no id set before the
                                // insert.
                                update_To_do.setAddnewtime(touchCallback.newSub.getAddnewtime());
                                update_To_do.setImgInfoModels(touchCallback.newSub.getImgInfoModels());
                                update_To_do.setModifytime(touchCallback.newSub.getModifytime());
                                update_To_do.setMonthandweek(MoodShowFragmentSimple.nowTimeOf(touchCallback.owner.fragment, touchCallback.newSub.getMonthandweek()));
                                update_To_do.setMonthandyear(MoodShowFragmentSimple.nowTimeOf(touchCallback.owner.fragment, touchCallback.newSub.getMonthandyear()));
                                update_To_do.setMooddescribe(touchCallback.newSub.getMooddescribe());
                                update_To_do.setMoodffheight(touchCallback.newSub.getMoodffheight());
                                update_To_do.setMoodid(touchCallback.newSub.getMoodid());
                                update_To_do.setMoodimg(touchCallback.newSub.getMoodimg());
                                update_To_do.setMoodnowtime(touchCallback.newSub.getMoodnowtime());
                                update_To_do.setMoodreserve1(touchCallback.newSub.getMoodreserve1());
                                update_To_do.setMoodreserve2(touchCallback.newSub.getMoodreserve2());
                                update_To_do.setMoodreserve3(touchCallback.newSub.getMoodreserve3());
                                update_To_do.setMoodreserve4(touchCallback.newSub.getMoodreserve4());
                                update_To_do.setMoodreserve5(touchCallback.newSub.getMoodreserve5());
                                update_To_do.setDate(touchCallback.owner.fragment.dateIndex);
                                update_To_do.setRepeatContent(touchCallback.newSub.getRepeatContent());
                                update_To_do.setTaskStatus(String.valueOf(1));
                                update_To_do.setTaskMode(touchCallback.newSub.getTaskMode());
                                update_To_do.setCurrentRepeatPosition(touchCallback.newSub.getCurrentRepeatPosition());
                                update_To_do.setAddTaskTime(touchCallback.newSub.getAddTaskTime());
                                update_To_do.setRepeatDate(touchCallback.newSub.getRepeatDate());
                                update_To_do.setRe1(touchCallback.newSub.getRe1());
                                update_To_do.setRe2("重复任务");
                                update_To_do.setRe3(touchCallback.newSub.getRe3());
                                // Re5 holds the current time in milliseconds. findTODOByNewTime
                                // uses it as the key to read this inserted row back and learn its
                                // id.
                                update_To_do.setRe5(String.valueOf(System.currentTimeMillis()));
                                update_To_do.setRe4(touchCallback.newSub.getRe4());
                                update_To_do.setSubTag(touchCallback.newSub.getSubTag());

                                touchCallback.owner.fragment.moodDao.insertTodoDataRecord(update_To_do);

                                TodoDataRecord update_To_dod = touchCallback.owner.fragment.moodDao.findTODOByNewTime(update_To_do.getRe5());
                                todoArray[0] = update_To_dod;

                                // The child entry points at the new instance's id, not the
                                // original target's. Moodreserve1, Moodreserve4, RepeatContent and
                                // CurrentRepeatPosition are cleared on it.
                                TodoDataRecord oldToDoData = new TodoDataRecord();

                                oldToDoData.setId(update_To_dod.getId());
                                oldToDoData.setAddnewtime(touchCallback.oldSub.getAddnewtime());
                                oldToDoData.setImgInfoModels(touchCallback.oldSub.getImgInfoModels());
                                oldToDoData.setModifytime(touchCallback.oldSub.getModifytime());
                                oldToDoData.setMonthandweek(MoodShowFragmentSimple.nowTimeOf(touchCallback.owner.fragment, touchCallback.oldSub.getMonthandweek()));
                                oldToDoData.setMonthandyear(MoodShowFragmentSimple.nowTimeOf(touchCallback.owner.fragment, touchCallback.oldSub.getMonthandyear()));
                                oldToDoData.setMooddescribe(touchCallback.oldSub.getMooddescribe());
                                oldToDoData.setMoodffheight(touchCallback.oldSub.getMoodffheight());
                                oldToDoData.setMoodid(touchCallback.oldSub.getMoodid());
                                oldToDoData.setMoodimg(touchCallback.oldSub.getMoodimg());
                                oldToDoData.setMoodnowtime(touchCallback.oldSub.getMoodnowtime());
                                oldToDoData.setMoodreserve1(null);
                                oldToDoData.setMoodreserve2(touchCallback.oldSub.getMoodreserve2());
                                oldToDoData.setMoodreserve3(touchCallback.oldSub.getMoodreserve3());
                                oldToDoData.setMoodreserve5(touchCallback.oldSub.getMoodreserve5());
                                oldToDoData.setDate(touchCallback.owner.fragment.dateIndex);
                                oldToDoData.setMoodreserve4(null);
                                oldToDoData.setRepeatContent(null);
                                oldToDoData.setTaskStatus(touchCallback.oldSub.getTaskStatus());
                                oldToDoData.setTaskMode(touchCallback.oldSub.getTaskMode());
                                oldToDoData.setCurrentRepeatPosition(null);
                                // AddTaskTime is set to now for the dragged entry on this path,
                                // whatever its earlier value.
                                oldToDoData.setAddTaskTime(String.valueOf(System.currentTimeMillis()));
                                oldToDoData.setRepeatDate(touchCallback.oldSub.getRepeatDate());
                                oldToDoData.setRe1(touchCallback.oldSub.getRe1());
                                oldToDoData.setRe2("普通任务");
                                // Re3 holds the inserted instance's id as text, matching the id
                                // set above.
                                oldToDoData.setRe3(String.valueOf(update_To_dod.getId()));
                                oldToDoData.setRe4(touchCallback.oldSub.getRe4());
                                oldToDoData.setRe5(touchCallback.oldSub.getRe5());
                                oldToDoData.setSubTag("sub");

                                List newDataList = new ArrayList<>();
                                newDataList.add(oldToDoData);

                                // The instance's Moodreserve4 is replaced, not merged. After this
                                // write it holds only the dragged entry, although the insert
                                // copied the target's list.
                                update_To_dod.setMoodreserve4(JSON.toJSONString(newDataList));
                                touchCallback.owner.fragment.moodDao.updateTodo(todoArray);

                            } else {

                                // The target is repeating and the dragged row is not. The target's
                                // repeat record is updated, the dragged row is deleted, and a new
                                // instance of the target is inserted to hold it.
                                touchCallback.owner.fragment.updateRepeatRecord(touchCallback.newSub);

                                touchCallback.owner.fragment.moodDao.deleteByTodoId(touchCallback.oldSub.getId());


                                TodoDataRecord update_To_do = new TodoDataRecord();

                                // Built like the instance in the branch above: target fields
                                // copied, TaskStatus "1", Re2 "重复任务", period fields through
                                // nowTimeOf, Date set to dateIndex and a fresh Re5.
                                update_To_do.setAddnewtime(touchCallback.newSub.getAddnewtime());
                                update_To_do.setImgInfoModels(touchCallback.newSub.getImgInfoModels());
                                update_To_do.setModifytime(touchCallback.newSub.getModifytime());
                                update_To_do.setMonthandweek(MoodShowFragmentSimple.nowTimeOf(touchCallback.owner.fragment, touchCallback.newSub.getMonthandweek()));
                                update_To_do.setMonthandyear(MoodShowFragmentSimple.nowTimeOf(touchCallback.owner.fragment, touchCallback.newSub.getMonthandyear()));
                                update_To_do.setMooddescribe(touchCallback.newSub.getMooddescribe());
                                update_To_do.setMoodffheight(touchCallback.newSub.getMoodffheight());
                                update_To_do.setMoodid(touchCallback.newSub.getMoodid());
                                update_To_do.setMoodimg(touchCallback.newSub.getMoodimg());
                                update_To_do.setMoodnowtime(touchCallback.newSub.getMoodnowtime());
                                update_To_do.setMoodreserve1(touchCallback.newSub.getMoodreserve1());
                                update_To_do.setMoodreserve2(touchCallback.newSub.getMoodreserve2());
                                update_To_do.setMoodreserve3(touchCallback.newSub.getMoodreserve3());
                                update_To_do.setMoodreserve4(touchCallback.newSub.getMoodreserve4());
                                update_To_do.setMoodreserve5(touchCallback.newSub.getMoodreserve5());
                                update_To_do.setDate(touchCallback.owner.fragment.dateIndex);
                                update_To_do.setRepeatContent(touchCallback.newSub.getRepeatContent());
                                update_To_do.setTaskStatus(String.valueOf(1));
                                update_To_do.setTaskMode(touchCallback.newSub.getTaskMode());
                                update_To_do.setCurrentRepeatPosition(touchCallback.newSub.getCurrentRepeatPosition());
                                update_To_do.setAddTaskTime(touchCallback.newSub.getAddTaskTime());
                                update_To_do.setRepeatDate(touchCallback.newSub.getRepeatDate());
                                update_To_do.setRe1(touchCallback.newSub.getRe1());
                                update_To_do.setRe2("重复任务");

                                update_To_do.setRe3(touchCallback.newSub.getRe3());

                                update_To_do.setRe5(String.valueOf(System.currentTimeMillis()));

                                update_To_do.setRe4(touchCallback.newSub.getRe4());

                                update_To_do.setSubTag(touchCallback.newSub.getSubTag());

                                touchCallback.owner.fragment.moodDao.insertTodoDataRecord(update_To_do);

                                // Read back by the Re5 time so the generated id can be stamped on
                                // every child entry.
                                TodoDataRecord update_To_dod = touchCallback.owner.fragment.moodDao.findTODOByNewTime(update_To_do.getRe5());

                                List<TodoDataRecord> all_new_updata_to_do = new ArrayList<>();
                                TodoDataRecord update_to_do = new TodoDataRecord();

                                // The dragged entry points at the instance's id. Moodreserve1,
                                // Moodreserve4 and the repeat fields are cleared, and Re1 and
                                // RepeatDate are not set on it.
                                update_to_do.setId(update_To_dod.getId());
                                update_to_do.setAddnewtime(touchCallback.oldSub.getAddnewtime());
                                update_to_do.setImgInfoModels(touchCallback.oldSub.getImgInfoModels());
                                update_to_do.setModifytime(touchCallback.oldSub.getModifytime());
                                update_to_do.setMonthandweek(MoodShowFragmentSimple.nowTimeOf(touchCallback.owner.fragment, touchCallback.oldSub.getMonthandweek()));
                                update_to_do.setMonthandyear(MoodShowFragmentSimple.nowTimeOf(touchCallback.owner.fragment, touchCallback.oldSub.getMonthandyear()));
                                update_to_do.setMooddescribe(touchCallback.oldSub.getMooddescribe());
                                update_to_do.setMoodffheight(touchCallback.oldSub.getMoodffheight());
                                update_to_do.setMoodid(touchCallback.oldSub.getMoodid());
                                update_to_do.setMoodimg(touchCallback.oldSub.getMoodimg());
                                update_to_do.setMoodnowtime(touchCallback.oldSub.getMoodnowtime());
                                update_to_do.setMoodreserve1(null);
                                update_to_do.setMoodreserve2(touchCallback.oldSub.getMoodreserve2());
                                update_to_do.setMoodreserve3(touchCallback.oldSub.getMoodreserve3());
                                update_to_do.setMoodreserve5(touchCallback.oldSub.getMoodreserve5());
                                update_to_do.setDate(touchCallback.owner.fragment.dateIndex);
                                update_to_do.setMoodreserve4(null);
                                update_to_do.setRepeatContent(null);
                                update_to_do.setTaskStatus(touchCallback.oldSub.getTaskStatus());
                                update_to_do.setTaskMode(touchCallback.oldSub.getTaskMode());
                                update_to_do.setCurrentRepeatPosition(null);
                                update_to_do.setRe2("普通任务");
                                update_to_do.setRe3(String.valueOf(update_To_dod.getId()));
                                update_to_do.setSubTag("sub");

                                // AddTaskTime follows the same rule as before: now for a "重复任务"
                                // row, unchanged otherwise.
                                if (touchCallback.oldSub.getRe2().equals("重复任务")) {
                                    update_to_do.setAddTaskTime(String.valueOf(System.currentTimeMillis()));
                                } else {
                                    update_to_do.setAddTaskTime(touchCallback.oldSub.getAddTaskTime());
                                }


                                update_to_do.setRe4(touchCallback.oldSub.getRe4());
                                update_to_do.setRe5(touchCallback.oldSub.getRe5());

                                all_new_updata_to_do.add(update_to_do);


                                if (touchCallback.oldSub.getMoodreserve4() != null) {
                                    // The dragged row's former children are appended after it.
                                    // Their id and Re3 are re-pointed at the new parent.
                                    for (TodoDataRecord oldChild : JSON.parseArray(touchCallback.oldSub.getMoodreserve4()).toJavaList(TodoDataRecord.class)) {
                                        oldChild.setId(update_To_dod.getId());
                                        oldChild.setRe3(String.valueOf(update_To_dod.getId()));
                                        all_new_updata_to_do.add(oldChild);
                                    }
                                }

                                // The dragged entry comes first, then its re-pointed former
                                // children. The list replaces the instance's Moodreserve4 and is
                                // written with the single-record updateTodo.
                                String strUpdate = JSON.toJSONString(all_new_updata_to_do);

                                update_To_dod.setMoodreserve4(strUpdate);
                                touchCallback.owner.fragment.moodDao.updateTodo(update_To_dod);


                            }


                        }

                    } else {
                        // Refused by the limit. Message.obtain takes a message from Android's pool
                        // when one is free, and it is sent to handlerUpdate with an empty Bundle.
                        // The repeating-row copies above were already inserted before this check.
                        Message msg = Message.obtain();
                        Bundle bundle = new Bundle();
                        msg.setData(bundle);
                        touchCallback.owner.fragment.handlerUpdate.sendMessage(msg);
                    }

                } else {
                    // An offset of 120 or more at the start slot. The target is the row owning the
                    // slot just above, so have_index 4 gives need_index 3. No startIndex
                    // adjustment applies, since have_index equals start_index here.
                    int need_index = have_index - 1;
                    touchCallback.oldSub = touchCallback.owner.fragment.treeItem;

                    // Resolves the target at need_index without a break. Every match is the same
                    // object, and newSub keeps its earlier value when none matches.
                    for (MoodDataRecordALL moodDataRecordALL : MoodShowFragmentSimple.getMoodRecordsT(this.touchCallback.owner.fragment)) {
                        if (MoodTaskTouchCallback.findParentTaskVia(touchCallback, MoodShowFragmentSimple.getMoodRecordsT(this.touchCallback.owner.fragment), need_index) == moodDataRecordALL) {
                            touchCallback.newSub = moodDataRecordALL;
                        }

                    }



                    for (MoodDataRecordALL moodDataRecordALL : MoodShowFragmentSimple.getMoodRecords(this.touchCallback.owner.fragment)) {

                        // Same exclusions as in the branch above: rows without Re2, the dragged
                        // row and the target are left alone. Every other "重复" row is rewritten,
                        // copied and inserted before the move.
                        if (moodDataRecordALL.getRe2() != null && moodDataRecordALL.getRe2().equals("重复") &&
                                !touchCallback.owner.fragment.treeItem.getAddnewtime().equals(moodDataRecordALL.getAddnewtime()) & !touchCallback.newSub.getAddnewtime().equals(moodDataRecordALL.getAddnewtime())) {
                            moodDataRecordALL.setAddnewtime(moodDataRecordALL.getAddnewtime());
                            moodDataRecordALL.setMonthandweek(MoodShowFragmentSimple.nowTimeOf(this.touchCallback.owner.fragment, moodDataRecordALL.getMonthandweek()));
                            moodDataRecordALL.setMonthandyear(MoodShowFragmentSimple.nowTimeOf(this.touchCallback.owner.fragment, moodDataRecordALL.getMonthandyear()));
                            moodDataRecordALL.setDate(touchCallback.owner.fragment.dateIndex);
                            moodDataRecordALL.setRe2("重复任务");


                            TodoDataRecord moodDataRecord = new TodoDataRecord();
                            moodDataRecord.setAddnewtime(moodDataRecordALL.getAddnewtime());
                            moodDataRecord.setImgInfoModels(moodDataRecordALL.getImgInfoModels());
                            moodDataRecord.setModifytime(moodDataRecordALL.getModifytime());
                            moodDataRecord.setMonthandweek(moodDataRecordALL.getMonthandweek());
                            moodDataRecord.setMonthandyear(moodDataRecordALL.getMonthandweek());
                            moodDataRecord.setMooddescribe(moodDataRecordALL.getMooddescribe());
                            moodDataRecord.setMoodffheight(moodDataRecordALL.getMoodffheight());
                            moodDataRecord.setMoodid(moodDataRecordALL.getMoodid());
                            moodDataRecord.setMoodimg(moodDataRecordALL.getMoodimg());
                            moodDataRecord.setMoodnowtime(moodDataRecordALL.getMoodnowtime());
                            moodDataRecord.setMoodreserve1(moodDataRecordALL.getMoodreserve1());
                            moodDataRecord.setMoodreserve2(moodDataRecordALL.getMoodreserve2());
                            moodDataRecord.setMoodreserve3(moodDataRecordALL.getMoodreserve3());
                            moodDataRecord.setDate(moodDataRecordALL.getDate());
                            moodDataRecord.setRepeatContent(moodDataRecordALL.getRepeatContent());
                            moodDataRecord.setTaskStatus(moodDataRecordALL.getTaskStatus());
                            moodDataRecord.setTaskMode(moodDataRecordALL.getTaskMode());
                            moodDataRecord.setCurrentRepeatPosition(moodDataRecordALL.getCurrentRepeatPosition());

                            moodDataRecord.setAddTaskTime(moodDataRecordALL.getAddTaskTime());
                            moodDataRecord.setRepeatDate(moodDataRecordALL.getRepeatDate());
                            moodDataRecord.setRe1(moodDataRecordALL.getRe1());
                            moodDataRecord.setRe2(moodDataRecordALL.getRe2());


                            moodDataRecord.setRe4(moodDataRecordALL.getRe4());
                            moodDataRecord.setRe5(moodDataRecordALL.getRe5());

                            // Inserted, then updateRepeatRecordLL gets the rewritten row, in the
                            // same order as above.
                            touchCallback.owner.fragment.moodDao.insertTodoDataRecord(moodDataRecord);

                            touchCallback.owner.fragment.updateRepeatRecordLL(moodDataRecordALL);

                        }

                    }


                    // Same limit inputs as the other branch: the target's children and the dragged
                    // row's children, each zero when Moodreserve4 is null.
                    List all_parent_To_do = new ArrayList<>();

                    if (touchCallback.newSub.getMoodreserve4() != null) {
                        all_parent_To_do = JSON.parseArray(touchCallback.newSub.getMoodreserve4()).toJavaList(TodoDataRecord.class);
                    }

                    List old_all_parent_To_do = new ArrayList<>();
                    if (touchCallback.owner.fragment.treeItem.getMoodreserve4() != null) {
                        old_all_parent_To_do = JSON.parseArray(touchCallback.owner.fragment.treeItem.getMoodreserve4()).toJavaList(TodoDataRecord.class);
                    }


                    // count starts at 1 for the dragged row and adds its children. With 2 children
                    // and 1 under the target the total is 4, which is refused unless isMember()
                    // returns true.
                    int count = 1;
                    if (touchCallback.owner.fragment.treeItem.getMoodreserve4() != null) {
                        count = count + old_all_parent_To_do.size();
                    }


                    // This is the same child limit as in the other "null" branch. The total of the
                    // dragged row, its children and the target's children must stay below 4 unless
                    // sp.isMember() is true.
                    if ((count + all_parent_To_do.size()) < 4 | touchCallback.owner.fragment.sp.isMember()) {


                        // Dropping a row onto itself changes nothing, and a target with a null Re2
                        // is skipped too. The row itself, not its id: a rule's row can carry a to-do's id.
                        if (touchCallback.newSub != touchCallback.oldSub && touchCallback.newSub.getRe2() != null) {
                            // Target is a "普通任务" or "重复任务" row. The single | runs both equals
                            // calls, and Re2 is known to be non-null here.
                            if (touchCallback.newSub.getRe2().equals("普通任务") | touchCallback.newSub.getRe2().equals("重复任务")) {
                                // oldSub's Re2 must be non-null here, since equals is called on
                                // it.
                                if (touchCallback.oldSub.getRe2().equals("重复")) {


                                    // The dragged row is repeating. Its repeat record is updated
                                    // and it is not deleted. An entry for it, plus a rebuilt copy
                                    // of each of its children, is placed in the target's list.
                                    touchCallback.owner.fragment.updateRepeatRecord(touchCallback.oldSub);


                                    // A copy of the target that keeps its id, with period fields
                                    // passed through nowTimeOf and Date set to dateIndex. Its
                                    // Moodreserve4 is filled after the splice.
                                    TodoDataRecord update_To_do = new TodoDataRecord();
                                    update_To_do.setAddnewtime(touchCallback.newSub.getAddnewtime());
                                    update_To_do.setId(touchCallback.newSub.getId());
                                    update_To_do.setImgInfoModels(touchCallback.newSub.getImgInfoModels());
                                    update_To_do.setModifytime(touchCallback.newSub.getModifytime());
                                    update_To_do.setMonthandweek(MoodShowFragmentSimple.nowTimeOf(touchCallback.owner.fragment, touchCallback.newSub.getMonthandweek()));
                                    update_To_do.setMonthandyear(MoodShowFragmentSimple.nowTimeOf(touchCallback.owner.fragment, touchCallback.newSub.getMonthandyear()));
                                    update_To_do.setMooddescribe(touchCallback.newSub.getMooddescribe());
                                    update_To_do.setMoodffheight(touchCallback.newSub.getMoodffheight());
                                    update_To_do.setMoodid(touchCallback.newSub.getMoodid());
                                    update_To_do.setMoodimg(touchCallback.newSub.getMoodimg());
                                    update_To_do.setMoodnowtime(touchCallback.newSub.getMoodnowtime());
                                    update_To_do.setMoodreserve1(touchCallback.newSub.getMoodreserve1());
                                    update_To_do.setMoodreserve2(touchCallback.newSub.getMoodreserve2());
                                    update_To_do.setMoodreserve3(touchCallback.newSub.getMoodreserve3());
                                    update_To_do.setMoodreserve5(touchCallback.newSub.getMoodreserve5());

                                    update_To_do.setDate(touchCallback.owner.fragment.dateIndex);
                                    update_To_do.setRepeatContent(touchCallback.newSub.getRepeatContent());
                                    update_To_do.setTaskStatus(touchCallback.newSub.getTaskStatus());
                                    update_To_do.setTaskMode(touchCallback.newSub.getTaskMode());
                                    update_To_do.setCurrentRepeatPosition(touchCallback.newSub.getCurrentRepeatPosition());
                                    update_To_do.setAddTaskTime(touchCallback.newSub.getAddTaskTime());
                                    update_To_do.setRepeatDate(touchCallback.newSub.getRepeatDate());
                                    update_To_do.setRe1(touchCallback.newSub.getRe1());

                                    update_To_do.setRe2(touchCallback.newSub.getRe2());
                                    update_To_do.setRe3(touchCallback.newSub.getRe3());

                                    update_To_do.setRe4(touchCallback.newSub.getRe4());
                                    update_To_do.setRe5(touchCallback.newSub.getRe5());
                                    update_To_do.setSubTag(touchCallback.newSub.getSubTag());



                                    TodoDataRecord oldToDoData = new TodoDataRecord();

                                    // The dragged entry's id is the target's id and Re3 is that id
                                    // as text. RepeatDate is also cleared on this path.
                                    oldToDoData.setId(touchCallback.newSub.getId());
                                    oldToDoData.setAddnewtime(touchCallback.oldSub.getAddnewtime());
                                    oldToDoData.setImgInfoModels(touchCallback.oldSub.getImgInfoModels());
                                    oldToDoData.setModifytime(touchCallback.oldSub.getModifytime());
                                    oldToDoData.setMonthandweek(MoodShowFragmentSimple.nowTimeOf(touchCallback.owner.fragment, touchCallback.oldSub.getMonthandweek()));
                                    oldToDoData.setMonthandyear(MoodShowFragmentSimple.nowTimeOf(touchCallback.owner.fragment, touchCallback.oldSub.getMonthandyear()));
                                    oldToDoData.setMooddescribe(touchCallback.oldSub.getMooddescribe());
                                    oldToDoData.setMoodffheight(touchCallback.oldSub.getMoodffheight());
                                    oldToDoData.setMoodid(touchCallback.oldSub.getMoodid());
                                    oldToDoData.setMoodimg(touchCallback.oldSub.getMoodimg());
                                    oldToDoData.setMoodnowtime(touchCallback.oldSub.getMoodnowtime());
                                    oldToDoData.setMoodreserve1(null);
                                    oldToDoData.setMoodreserve2(touchCallback.oldSub.getMoodreserve2());
                                    oldToDoData.setMoodreserve3(touchCallback.oldSub.getMoodreserve3());
                                    oldToDoData.setMoodreserve5(touchCallback.oldSub.getMoodreserve5());

                                    oldToDoData.setDate(touchCallback.owner.fragment.dateIndex);
                                    oldToDoData.setMoodreserve4(null);
                                    oldToDoData.setRepeatContent(null);
                                    oldToDoData.setTaskStatus(touchCallback.oldSub.getTaskStatus());
                                    oldToDoData.setTaskMode(touchCallback.oldSub.getTaskMode());
                                    oldToDoData.setCurrentRepeatPosition(null);
                                    oldToDoData.setAddTaskTime(String.valueOf(System.currentTimeMillis()));
                                    oldToDoData.setRepeatDate(null);
                                    oldToDoData.setRe1(touchCallback.oldSub.getRe1());

                                    oldToDoData.setRe2("普通任务");
                                    oldToDoData.setRe3(String.valueOf(update_To_do.getId()));

                                    oldToDoData.setRe4(touchCallback.oldSub.getRe4());
                                    oldToDoData.setRe5(touchCallback.oldSub.getRe5());
                                    oldToDoData.setSubTag("sub");

                                    // The list starts with the dragged entry, and rebuilt copies
                                    // of its former children follow it.
                                    List newDataList = new ArrayList<>();
                                    newDataList.add(oldToDoData);

                                    if (touchCallback.oldSub.getMoodreserve4() != null) {
                                        // Fresh records are rebuilt from each former child.
                                        // Moodreserve4 is forced to null to keep the nesting one
                                        // level deep. Both the id and Re3 are set to the new
                                        // parent.
                                        for (TodoDataRecord oldChild : JSON.parseArray(touchCallback.oldSub.getMoodreserve4()).toJavaList(TodoDataRecord.class)) {
                                            TodoDataRecord childToDo = new TodoDataRecord();
                                            childToDo.setId(touchCallback.newSub.getId());
                                            childToDo.setAddnewtime(oldChild.getAddnewtime());
                                            childToDo.setImgInfoModels(oldChild.getImgInfoModels());
                                            childToDo.setModifytime(touchCallback.newSub.getModifytime());
                                            childToDo.setMonthandweek(MoodShowFragmentSimple.nowTimeOf(touchCallback.owner.fragment, oldChild.getMonthandweek()));
                                            childToDo.setMonthandyear(MoodShowFragmentSimple.nowTimeOf(touchCallback.owner.fragment, oldChild.getMonthandyear()));
                                            childToDo.setMooddescribe(oldChild.getMooddescribe());
                                            childToDo.setMoodffheight(oldChild.getMoodffheight());
                                            childToDo.setMoodid(oldChild.getMoodid());
                                            childToDo.setMoodimg(oldChild.getMoodimg());
                                            childToDo.setMoodnowtime(oldChild.getMoodnowtime());
                                            childToDo.setMoodreserve1(oldChild.getMoodreserve1());
                                            childToDo.setMoodreserve2(oldChild.getMoodreserve2());
                                            childToDo.setMoodreserve3(oldChild.getMoodreserve3());
                                            childToDo.setMoodreserve4(null);
                                            childToDo.setMoodreserve5(oldChild.getMoodreserve5());
                                            childToDo.setDate(touchCallback.owner.fragment.dateIndex);
                                            childToDo.setRepeatContent(oldChild.getRepeatContent());
                                            childToDo.setTaskStatus(oldChild.getTaskStatus());
                                            childToDo.setTaskMode(oldChild.getTaskMode());
                                            childToDo.setCurrentRepeatPosition(oldChild.getCurrentRepeatPosition());
                                            childToDo.setAddTaskTime(oldChild.getAddTaskTime());
                                            childToDo.setRepeatDate(oldChild.getRepeatDate());
                                            childToDo.setRe1(oldChild.getRe1());
                                            childToDo.setRe2("普通任务");
                                            childToDo.setRe3(String.valueOf(touchCallback.newSub.getId()));
                                            childToDo.setRe4(oldChild.getRe4());
                                            childToDo.setRe5(oldChild.getRe5());
                                            childToDo.setSubTag("sub");
                                            newDataList.add(childToDo);
                                        }
                                    }

                                    // The target's current children, copied below so the split can
                                    // rebuild the list.
                                    List newAll_parent_To_do = new ArrayList<>();
                                    if (touchCallback.newSub.getMoodreserve4() != null) {
                                        newAll_parent_To_do = JSON.parseArray(touchCallback.newSub.getMoodreserve4()).toJavaList(TodoDataRecord.class);
                                    }
                                    List force_newAll_parent_To_do = new ArrayList<>(newAll_parent_To_do);

                                    // When the drop row is top-level, the new entries go after the
                                    // existing children, whereas the branch for a changed position
                                    // puts them first. A child drop row still inserts after the
                                    // matched child.
                                    if(MoodShowFragmentSimple.getMoodRecordsT(touchCallback.owner.fragment).get(touchCallback.index).getSubTag() != null) {
                                        List insert_list_left = new ArrayList<>();

                                        for (int i = 0; i < force_newAll_parent_To_do.size(); i++) {
                                            insert_list_left.add((TodoDataRecord) force_newAll_parent_To_do.get(i));
                                            if (((TodoDataRecord) force_newAll_parent_To_do.get(i)).getAddnewtime().equals(MoodShowFragmentSimple.getMoodRecordsT(touchCallback.owner.fragment).get(touchCallback.index).getAddnewtime())) {
                                                break;
                                            }
                                        }

                                        List insert_list_right = new ArrayList<>();

                                        for (int i = 0; i < force_newAll_parent_To_do.size(); i++) {
                                            if (i > insert_list_left.size() - 1) {
                                                insert_list_right.add((TodoDataRecord) force_newAll_parent_To_do.get(i));
                                            }
                                        }
                                        force_newAll_parent_To_do.clear();
                                        force_newAll_parent_To_do.addAll(insert_list_left);
                                        force_newAll_parent_To_do.addAll(newDataList);
                                        force_newAll_parent_To_do.addAll(insert_list_right);

                                    }else{
                                        force_newAll_parent_To_do.clear();
                                        force_newAll_parent_To_do.addAll(newAll_parent_To_do);
                                        force_newAll_parent_To_do.addAll(newDataList);
                                    }

                                    // The ordered list becomes the target copy's Moodreserve4,
                                    // written with the single-record updateTodo.
                                    update_To_do.setMoodreserve4(JSON.toJSONString(force_newAll_parent_To_do));
                                    touchCallback.owner.fragment.moodDao.updateTodo(update_To_do);

                                } else {

                                    // insert_index recomputes the adjusted slot from fromPosition,
                                    // giving the same value as touchCallback.index. The split
                                    // below uses it.
                                    int insert_index = fromPosition;
                                    if (touchCallback.owner.fragment.startIndex - insert_index > 0) {
                                        insert_index = insert_index - 1;
                                    }

                                    // The dragged row is not repeating. It is deleted by id before
                                    // its entry is embedded in the target.
                                    touchCallback.owner.fragment.moodDao.deleteByTodoId(touchCallback.oldSub.getId());

                                    // Only part of the target copy is filled here. The remaining
                                    // fields are set after the child list is ordered, still before
                                    // updateTodo.
                                    TodoDataRecord update_To_do = new TodoDataRecord();
                                    update_To_do.setAddnewtime(touchCallback.newSub.getAddnewtime());
                                    update_To_do.setId(touchCallback.newSub.getId());
                                    update_To_do.setImgInfoModels(touchCallback.newSub.getImgInfoModels());
                                    update_To_do.setModifytime(touchCallback.newSub.getModifytime());
                                    update_To_do.setMonthandweek(touchCallback.newSub.getMonthandweek());
                                    update_To_do.setMonthandyear(touchCallback.newSub.getMonthandyear());
                                    update_To_do.setMooddescribe(touchCallback.newSub.getMooddescribe());
                                    update_To_do.setMoodffheight(touchCallback.newSub.getMoodffheight());
                                    update_To_do.setMoodid(touchCallback.newSub.getMoodid());
                                    update_To_do.setMoodimg(touchCallback.newSub.getMoodimg());
                                    update_To_do.setMoodnowtime(touchCallback.newSub.getMoodnowtime());
                                    update_To_do.setMoodreserve1(touchCallback.newSub.getMoodreserve1());
                                    update_To_do.setMoodreserve2(touchCallback.newSub.getMoodreserve2());
                                    update_To_do.setMoodreserve3(touchCallback.newSub.getMoodreserve3());

                                    // The dragged entry and each rebuilt child copy their period
                                    // fields without nowTimeOf on this path, while Date is still
                                    // set to dateIndex.
                                    TodoDataRecord oldToDoData = new TodoDataRecord();

                                    oldToDoData.setId(touchCallback.newSub.getId());
                                    oldToDoData.setAddnewtime(touchCallback.oldSub.getAddnewtime());
                                    oldToDoData.setImgInfoModels(touchCallback.oldSub.getImgInfoModels());
                                    oldToDoData.setModifytime(touchCallback.oldSub.getModifytime());
                                    oldToDoData.setMonthandweek(touchCallback.oldSub.getMonthandweek());
                                    oldToDoData.setMonthandyear(touchCallback.oldSub.getMonthandweek());
                                    oldToDoData.setMooddescribe(touchCallback.oldSub.getMooddescribe());
                                    oldToDoData.setMoodffheight(touchCallback.oldSub.getMoodffheight());
                                    oldToDoData.setMoodid(touchCallback.oldSub.getMoodid());
                                    oldToDoData.setMoodimg(touchCallback.oldSub.getMoodimg());
                                    oldToDoData.setMoodnowtime(touchCallback.oldSub.getMoodnowtime());
                                    oldToDoData.setMoodreserve1(null);
                                    oldToDoData.setMoodreserve2(touchCallback.oldSub.getMoodreserve2());
                                    oldToDoData.setMoodreserve3(touchCallback.oldSub.getMoodreserve3());
                                    oldToDoData.setMoodreserve5(touchCallback.oldSub.getMoodreserve5());
                                    oldToDoData.setDate(touchCallback.owner.fragment.dateIndex);
                                    oldToDoData.setMoodreserve4(null);
                                    oldToDoData.setRepeatContent(null);
                                    oldToDoData.setTaskStatus(touchCallback.oldSub.getTaskStatus());
                                    oldToDoData.setTaskMode(touchCallback.oldSub.getTaskMode());
                                    oldToDoData.setCurrentRepeatPosition(null);
                                    // AddTaskTime is now for a dragged "重复任务" row and unchanged
                                    // otherwise.
                                    if (touchCallback.oldSub.getRe2().equals("重复任务")) {
                                        oldToDoData.setAddTaskTime(String.valueOf(System.currentTimeMillis()));
                                    } else {
                                        oldToDoData.setAddTaskTime(touchCallback.oldSub.getAddTaskTime());
                                    }
                                    oldToDoData.setRepeatDate(touchCallback.oldSub.getRepeatDate());
                                    oldToDoData.setRe1(touchCallback.oldSub.getRe1());
                                    oldToDoData.setRe2("普通任务");
                                    oldToDoData.setRe3(String.valueOf(touchCallback.newSub.getId()));
                                    oldToDoData.setRe4(touchCallback.oldSub.getRe4());
                                    oldToDoData.setRe5(touchCallback.oldSub.getRe5());
                                    oldToDoData.setSubTag("sub");

                                    List newDataList = new ArrayList<>();
                                    newDataList.add(oldToDoData);
                                    if (touchCallback.oldSub.getMoodreserve4() != null) {
                                        for (TodoDataRecord oldChild : JSON.parseArray(touchCallback.oldSub.getMoodreserve4()).toJavaList(TodoDataRecord.class)) {
                                            TodoDataRecord childToDo = new TodoDataRecord();
                                            childToDo.setId(touchCallback.newSub.getId());
                                            childToDo.setAddnewtime(oldChild.getAddnewtime());
                                            childToDo.setImgInfoModels(oldChild.getImgInfoModels());
                                            childToDo.setModifytime(touchCallback.newSub.getModifytime());
                                            childToDo.setMonthandweek(oldChild.getMonthandweek());
                                            childToDo.setMonthandyear(oldChild.getMonthandweek());
                                            childToDo.setMooddescribe(oldChild.getMooddescribe());
                                            childToDo.setMoodffheight(oldChild.getMoodffheight());
                                            childToDo.setMoodid(oldChild.getMoodid());
                                            childToDo.setMoodimg(oldChild.getMoodimg());
                                            childToDo.setMoodnowtime(oldChild.getMoodnowtime());
                                            childToDo.setMoodreserve1(oldChild.getMoodreserve1());
                                            childToDo.setMoodreserve2(oldChild.getMoodreserve2());
                                            childToDo.setMoodreserve3(oldChild.getMoodreserve3());
                                            childToDo.setMoodreserve4(null);
                                            childToDo.setMoodreserve5(oldChild.getMoodreserve5());
                                            childToDo.setDate(touchCallback.owner.fragment.dateIndex);
                                            childToDo.setRepeatContent(oldChild.getRepeatContent());
                                            childToDo.setTaskStatus(oldChild.getTaskStatus());
                                            childToDo.setTaskMode(oldChild.getTaskMode());
                                            childToDo.setCurrentRepeatPosition(oldChild.getCurrentRepeatPosition());
                                            childToDo.setAddTaskTime(oldChild.getAddTaskTime());
                                            childToDo.setRepeatDate(oldChild.getRepeatDate());
                                            childToDo.setRe1(oldChild.getRe1());
                                            childToDo.setRe2("普通任务");
                                            childToDo.setRe3(String.valueOf(touchCallback.newSub.getId()));
                                            childToDo.setRe4(oldChild.getRe4());
                                            childToDo.setRe5(oldChild.getRe5());
                                            childToDo.setSubTag("sub");
                                            newDataList.add(childToDo);
                                        }
                                    }

                                    List newAll_parent_To_do = new ArrayList<>();
                                    if (touchCallback.newSub.getMoodreserve4() != null) {
                                        newAll_parent_To_do = JSON.parseArray(touchCallback.newSub.getMoodreserve4()).toJavaList(TodoDataRecord.class);
                                    }
                                    List force_newAll_parent_To_do = new ArrayList<>(newAll_parent_To_do);

                                    // The split uses insert_index to find the drop row. The new
                                    // entries go after the matched child for a child drop row, and
                                    // after the existing children otherwise.
                                    if(MoodShowFragmentSimple.getMoodRecordsT(touchCallback.owner.fragment).get(insert_index).getSubTag() != null) {
                                        List insert_list_left = new ArrayList<>();

                                        for (int i = 0; i < force_newAll_parent_To_do.size(); i++) {
                                            insert_list_left.add((TodoDataRecord) force_newAll_parent_To_do.get(i));
                                            if (((TodoDataRecord) force_newAll_parent_To_do.get(i)).getAddnewtime().equals(MoodShowFragmentSimple.getMoodRecordsT(touchCallback.owner.fragment).get(insert_index).getAddnewtime())) {
                                                break;
                                            }
                                        }

                                        List insert_list_right = new ArrayList<>();

                                        for (int i = 0; i < force_newAll_parent_To_do.size(); i++) {
                                            if (i > insert_list_left.size() - 1) {
                                                insert_list_right.add((TodoDataRecord) force_newAll_parent_To_do.get(i));
                                            }
                                        }
                                        force_newAll_parent_To_do.clear();
                                        force_newAll_parent_To_do.addAll(insert_list_left);
                                        force_newAll_parent_To_do.addAll(newDataList);
                                        force_newAll_parent_To_do.addAll(insert_list_right);

                                    }else{
                                        force_newAll_parent_To_do.clear();
                                        force_newAll_parent_To_do.addAll(newAll_parent_To_do);
                                        force_newAll_parent_To_do.addAll(newDataList);
                                    }

                                    // The remaining target fields are filled after the splice.
                                    // Every one is set before updateTodo, so the write carries the
                                    // full record.
                                    update_To_do.setMoodreserve4(JSON.toJSONString(force_newAll_parent_To_do));
                                    update_To_do.setMoodreserve5(touchCallback.newSub.getMoodreserve5());
                                    update_To_do.setDate(touchCallback.owner.fragment.dateIndex);
                                    update_To_do.setRepeatContent(touchCallback.newSub.getRepeatContent());
                                    update_To_do.setTaskStatus(touchCallback.newSub.getTaskStatus());
                                    update_To_do.setTaskMode(touchCallback.newSub.getTaskMode());
                                    update_To_do.setCurrentRepeatPosition(touchCallback.newSub.getCurrentRepeatPosition());
                                    update_To_do.setAddTaskTime(touchCallback.newSub.getAddTaskTime());
                                    update_To_do.setRepeatDate(touchCallback.newSub.getRepeatDate());
                                    update_To_do.setRe1(touchCallback.newSub.getRe1());
                                    update_To_do.setRe2(touchCallback.newSub.getRe2());
                                    update_To_do.setRe3(touchCallback.newSub.getRe3());
                                    update_To_do.setRe4(touchCallback.newSub.getRe4());
                                    update_To_do.setRe5(touchCallback.newSub.getRe5());
                                    update_To_do.setSubTag(touchCallback.newSub.getSubTag());
                                    // Single-record write of the target copy, which carries the
                                    // target's id.
                                    touchCallback.owner.fragment.moodDao.updateTodo(update_To_do);

                                }

                            } else {
                                // Target Re2 is neither "普通任务" nor "重复任务". When oldSub is "重复", an
                                // instance of the target is inserted and the dragged row becomes
                                // its only child, with Re1 cleared on both.
                                if (touchCallback.oldSub.getRe2().equals("重复")) {


                                    touchCallback.owner.fragment.updateRepeatRecord(touchCallback.oldSub);
                                    touchCallback.owner.fragment.updateRepeatRecord(touchCallback.newSub);

                                    TodoDataRecord[] todoArray = new TodoDataRecord[1];
                                    TodoDataRecord update_To_do = new TodoDataRecord();

                                    update_To_do.setAddnewtime(touchCallback.newSub.getAddnewtime());
                                    update_To_do.setImgInfoModels(touchCallback.newSub.getImgInfoModels());
                                    update_To_do.setModifytime(touchCallback.newSub.getModifytime());
                                    update_To_do.setMonthandweek(MoodShowFragmentSimple.nowTimeOf(touchCallback.owner.fragment, touchCallback.newSub.getMonthandweek()));
                                    update_To_do.setMonthandyear(MoodShowFragmentSimple.nowTimeOf(touchCallback.owner.fragment, touchCallback.newSub.getMonthandyear()));
                                    update_To_do.setMooddescribe(touchCallback.newSub.getMooddescribe());
                                    update_To_do.setMoodffheight(touchCallback.newSub.getMoodffheight());
                                    update_To_do.setMoodid(touchCallback.newSub.getMoodid());
                                    update_To_do.setMoodimg(touchCallback.newSub.getMoodimg());
                                    update_To_do.setMoodnowtime(touchCallback.newSub.getMoodnowtime());
                                    update_To_do.setMoodreserve1(touchCallback.newSub.getMoodreserve1());
                                    update_To_do.setMoodreserve2(touchCallback.newSub.getMoodreserve2());
                                    update_To_do.setMoodreserve3(touchCallback.newSub.getMoodreserve3());
                                    update_To_do.setMoodreserve4(touchCallback.newSub.getMoodreserve4());
                                    update_To_do.setMoodreserve5(touchCallback.newSub.getMoodreserve5());
                                    update_To_do.setDate(touchCallback.owner.fragment.dateIndex);
                                    update_To_do.setRepeatContent(touchCallback.newSub.getRepeatContent());
                                    // TaskStatus is set to "1" on the inserted instance.
                                    update_To_do.setTaskStatus(String.valueOf(1));
                                    update_To_do.setTaskMode(touchCallback.newSub.getTaskMode());
                                    update_To_do.setCurrentRepeatPosition(touchCallback.newSub.getCurrentRepeatPosition());
                                    update_To_do.setAddTaskTime(touchCallback.newSub.getAddTaskTime());
                                    update_To_do.setRepeatDate(touchCallback.newSub.getRepeatDate());
                                    // Re1 is left empty on the instance, and set to null again on
                                    // the read-back row before the update.
                                    update_To_do.setRe1(null);
                                    update_To_do.setRe2("重复任务");
                                    update_To_do.setRe3(touchCallback.newSub.getRe3());
                                    update_To_do.setRe5(String.valueOf(System.currentTimeMillis()));
                                    update_To_do.setRe4(touchCallback.newSub.getRe4());
                                    update_To_do.setSubTag(touchCallback.newSub.getSubTag());

                                    // Inserted with the fresh Re5, then read back by that value to
                                    // obtain its id.
                                    touchCallback.owner.fragment.moodDao.insertTodoDataRecord(update_To_do);

                                    TodoDataRecord update_To_dod = touchCallback.owner.fragment.moodDao.findTODOByNewTime(update_To_do.getRe5());
                                    todoArray[0] = update_To_dod;


                                    TodoDataRecord oldToDoData = new TodoDataRecord();

                                    // The dragged entry points at the instance's id. Its period
                                    // fields are copied without nowTimeOf, Re1 and RepeatDate are
                                    // cleared, and AddTaskTime is now.
                                    oldToDoData.setId(update_To_dod.getId());
                                    oldToDoData.setAddnewtime(touchCallback.oldSub.getAddnewtime());
                                    oldToDoData.setImgInfoModels(touchCallback.oldSub.getImgInfoModels());
                                    oldToDoData.setModifytime(touchCallback.oldSub.getModifytime());
                                    oldToDoData.setMonthandweek(touchCallback.oldSub.getMonthandweek());
                                    oldToDoData.setMonthandyear(touchCallback.oldSub.getMonthandweek());
                                    oldToDoData.setMooddescribe(touchCallback.oldSub.getMooddescribe());
                                    oldToDoData.setMoodffheight(touchCallback.oldSub.getMoodffheight());
                                    oldToDoData.setMoodid(touchCallback.oldSub.getMoodid());
                                    oldToDoData.setMoodimg(touchCallback.oldSub.getMoodimg());
                                    oldToDoData.setMoodnowtime(touchCallback.oldSub.getMoodnowtime());
                                    oldToDoData.setMoodreserve1(null);
                                    oldToDoData.setMoodreserve2(touchCallback.oldSub.getMoodreserve2());
                                    oldToDoData.setMoodreserve3(touchCallback.oldSub.getMoodreserve3());
                                    oldToDoData.setMoodreserve5(touchCallback.oldSub.getMoodreserve5());

                                    oldToDoData.setDate(touchCallback.owner.fragment.dateIndex);

                                    oldToDoData.setMoodreserve4(null);
                                    oldToDoData.setRepeatContent(null);
                                    oldToDoData.setTaskStatus(touchCallback.oldSub.getTaskStatus());
                                    oldToDoData.setTaskMode(touchCallback.oldSub.getTaskMode());
                                    oldToDoData.setCurrentRepeatPosition(null);
                                    oldToDoData.setAddTaskTime(String.valueOf(System.currentTimeMillis()));
                                    oldToDoData.setRepeatDate(null);
                                    oldToDoData.setRe1(null);
                                    oldToDoData.setRe2("普通任务");
                                    oldToDoData.setRe3(String.valueOf(update_To_dod.getId()));



                                    oldToDoData.setRe4(touchCallback.oldSub.getRe4());
                                    oldToDoData.setRe5(touchCallback.oldSub.getRe5());
                                    oldToDoData.setSubTag("sub");

                                    List newDataList = new ArrayList<>();
                                    newDataList.add(oldToDoData);

                                    // Replaces the instance's list with the single dragged entry.
                                    update_To_dod.setMoodreserve4(JSON.toJSONString(newDataList));
                                    update_To_dod.setRe1(null);
                                    touchCallback.owner.fragment.moodDao.updateTodo(todoArray);

                                } else {

                                    // The dragged row is not repeating. It is deleted first, then
                                    // updateRepeatRecord is called for both rows before the target
                                    // instance is inserted.
                                    touchCallback.owner.fragment.moodDao.deleteByTodoId(touchCallback.oldSub.getId());
                                    touchCallback.owner.fragment.updateRepeatRecord(touchCallback.oldSub);
                                    touchCallback.owner.fragment.updateRepeatRecord(touchCallback.newSub);

                                    TodoDataRecord update_To_do = new TodoDataRecord();
                                    update_To_do.setAddnewtime(touchCallback.newSub.getAddnewtime());
                                    update_To_do.setImgInfoModels(touchCallback.newSub.getImgInfoModels());
                                    update_To_do.setModifytime(touchCallback.newSub.getModifytime());
                                    // Here the period fields come from parentActivity.cur rather
                                    // than from nowTimeOf.
                                    update_To_do.setMonthandweek(String.valueOf(touchCallback.owner.fragment.parentActivity.cur));
                                    update_To_do.setMonthandyear(String.valueOf(touchCallback.owner.fragment.parentActivity.cur));
                                    update_To_do.setMooddescribe(touchCallback.newSub.getMooddescribe());
                                    update_To_do.setMoodffheight(touchCallback.newSub.getMoodffheight());
                                    update_To_do.setMoodid(touchCallback.newSub.getMoodid());
                                    update_To_do.setMoodimg(touchCallback.newSub.getMoodimg());
                                    update_To_do.setMoodnowtime(touchCallback.newSub.getMoodnowtime());
                                    update_To_do.setMoodreserve1(touchCallback.newSub.getMoodreserve1());
                                    update_To_do.setMoodreserve2(touchCallback.newSub.getMoodreserve2());
                                    update_To_do.setMoodreserve3(touchCallback.newSub.getMoodreserve3());
                                    update_To_do.setMoodreserve4(touchCallback.newSub.getMoodreserve4());
                                    update_To_do.setMoodreserve5(touchCallback.newSub.getMoodreserve5());
                                    update_To_do.setDate(touchCallback.owner.fragment.dateIndex);
                                    update_To_do.setRepeatContent(touchCallback.newSub.getRepeatContent());
                                    // TaskStatus "1", Re2 "重复任务" and a fresh Re5 mark the inserted
                                    // instance, as in the other instance paths.
                                    update_To_do.setTaskStatus(String.valueOf(1));
                                    update_To_do.setTaskMode(touchCallback.newSub.getTaskMode());
                                    update_To_do.setCurrentRepeatPosition(touchCallback.newSub.getCurrentRepeatPosition());

                                    update_To_do.setAddTaskTime(touchCallback.newSub.getAddTaskTime());
                                    update_To_do.setRepeatDate(touchCallback.newSub.getRepeatDate());
                                    update_To_do.setRe1(touchCallback.newSub.getRe1());

                                    update_To_do.setRe2("重复任务");
                                    update_To_do.setRe3(touchCallback.newSub.getRe3());

                                    update_To_do.setRe5(String.valueOf(System.currentTimeMillis()));

                                    update_To_do.setRe4(touchCallback.newSub.getRe4());

                                    update_To_do.setSubTag(touchCallback.newSub.getSubTag());

                                    touchCallback.owner.fragment.moodDao.insertTodoDataRecord(update_To_do);

                                    // Read back by Re5 so the child entries can carry the new
                                    // instance's id.
                                    TodoDataRecord update_To_dod = touchCallback.owner.fragment.moodDao.findTODOByNewTime(update_To_do.getRe5());


                                    TodoDataRecord oldToDoData = new TodoDataRecord();

                                    // Entry id and Re3 point at the instance. AddTaskTime is now
                                    // for a "重复任务" row and unchanged otherwise.
                                    oldToDoData.setId(update_To_dod.getId());
                                    oldToDoData.setAddnewtime(touchCallback.oldSub.getAddnewtime());
                                    oldToDoData.setImgInfoModels(touchCallback.oldSub.getImgInfoModels());
                                    oldToDoData.setModifytime(touchCallback.oldSub.getModifytime());
                                    oldToDoData.setMonthandweek(touchCallback.oldSub.getMonthandweek());
                                    oldToDoData.setMonthandyear(touchCallback.oldSub.getMonthandweek());
                                    oldToDoData.setMooddescribe(touchCallback.oldSub.getMooddescribe());
                                    oldToDoData.setMoodffheight(touchCallback.oldSub.getMoodffheight());
                                    oldToDoData.setMoodid(touchCallback.oldSub.getMoodid());
                                    oldToDoData.setMoodimg(touchCallback.oldSub.getMoodimg());
                                    oldToDoData.setMoodnowtime(touchCallback.oldSub.getMoodnowtime());
                                    oldToDoData.setMoodreserve1(null);
                                    oldToDoData.setMoodreserve2(touchCallback.oldSub.getMoodreserve2());
                                    oldToDoData.setMoodreserve3(touchCallback.oldSub.getMoodreserve3());
                                    oldToDoData.setMoodreserve5(touchCallback.oldSub.getMoodreserve5());
                                    oldToDoData.setDate(touchCallback.owner.fragment.dateIndex);

                                    oldToDoData.setMoodreserve4(null);
                                    oldToDoData.setRepeatContent(null);
                                    oldToDoData.setTaskStatus(touchCallback.oldSub.getTaskStatus());
                                    oldToDoData.setTaskMode(touchCallback.oldSub.getTaskMode());
                                    oldToDoData.setCurrentRepeatPosition(null);
                                    if (touchCallback.oldSub.getRe2().equals("重复任务")) {
                                        oldToDoData.setAddTaskTime(String.valueOf(System.currentTimeMillis()));
                                    } else {
                                        oldToDoData.setAddTaskTime(touchCallback.oldSub.getAddTaskTime());
                                    }
                                    oldToDoData.setRepeatDate(touchCallback.oldSub.getRepeatDate());
                                    oldToDoData.setRe1(touchCallback.oldSub.getRe1());

                                    oldToDoData.setRe2("普通任务");
                                    oldToDoData.setRe3(String.valueOf(update_To_dod.getId()));



                                    oldToDoData.setRe4(touchCallback.oldSub.getRe4());
                                    oldToDoData.setRe5(touchCallback.oldSub.getRe5());
                                    oldToDoData.setSubTag("sub");
                                    List newDataList = new ArrayList<>();
                                    newDataList.add(oldToDoData);
                                    // Former children are re-pointed in place through id and Re3
                                    // and appended after the dragged entry. When the target is a
                                    // "普通任务" or "重复任务" row, fresh copies are rebuilt instead.
                                    if (touchCallback.oldSub.getMoodreserve4() != null) {
                                        List oldDataOldList = JSON.parseArray(touchCallback.oldSub.getMoodreserve4()).toJavaList(TodoDataRecord.class);

                                        for (int i = 0; i < oldDataOldList.size(); i++) {

                                            TodoDataRecord note = (TodoDataRecord) oldDataOldList.get(i);
                                            note.setId(update_To_dod.getId());
                                            note.setRe3(String.valueOf(update_To_dod.getId()));

                                        }

                                        newDataList.addAll(oldDataOldList);
                                    }
                                    // The dragged entry first, then its former children. This list
                                    // replaces whatever Moodreserve4 the instance copied from the
                                    // target.
                                    update_To_dod.setMoodreserve4(JSON.toJSONString(newDataList));
                                    touchCallback.owner.fragment.moodDao.updateTodo(update_To_dod);
                                }
                            }
                        }
                    } else {

                        // Same refusal as the other branch: an empty message goes to handlerUpdate
                        // after the repeating-row copies have already been inserted.
                        Message msg = Message.obtain();
                        Bundle bundle = new Bundle();
                        msg.setData(bundle);
                        touchCallback.owner.fragment.handlerUpdate.sendMessage(msg);

                    }
                }
                break;
        }

        // Every case that returns normally ends here, including the refused moves. initDataWith is
        // called with the fragment's handler.
        MoodShowFragmentSimple.initDataWith(touchCallback.owner.fragment, touchCallback.owner.fragment.handler);
        // Runs after initDataWith and before sendWidgetBroadcasts, in this order on every path.
        MoodShowFragmentSimple.notifyWidgetOf(touchCallback.owner.fragment);
        MoodShowFragmentSimple.sendWidgetBroadcasts(touchCallback.owner.fragment);
    }
}
