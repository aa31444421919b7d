/*
 * Runs once after a drop in the weekly to-do list and rewrites the stored task tree to match where
 * the row landed, then reloads the list and refreshes the widget. It reads the dragged row
 * (treeItem), the two record lists, startIndex, dateIndex and the DAO from the fragment reached
 * through callback.adapter.fragment, and writes its choices back into callback.index,
 * callback.oldSub and callback.newSub. Which rewrite runs depends on whether the dragged row is a
 * main task or a sub task and on the horizontal offset leftMar: a main task is reordered or nested
 * under another main task, and a sub task is promoted to a main task or moved under another or the
 * same main task. Sub tasks live as a JSON array in their main task's moodreserve4, so each
 * nesting step parses that array, splices the moved record in and writes the main task back.
 * Before most rewrites, repeat templates (re2 "重复") are first stored as repeat tasks for the shown
 * day.
 */
package com.dalbelia.moodbar.fragment;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.dalbelia.moodbar.dao.MoodDao;
import com.dalbelia.moodbar.model.MoodDataRecordALL;
import com.dalbelia.moodbar.model.TodoDataRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * Holds only the three values given at construction, all final, so a new instance is needed for
 * each drop. Every result goes either to the DAO or into the callback's index, oldSub and newSub
 * fields, which later code in this run reads back.
 */
class MoodShowFragmentSimpleWeeklyDragUpdater implements Runnable {
    /**
     * Gives access to the fragment (record lists, treeItem, startIndex, dateIndex, moodDao, sp,
     * handlers, parentActivity) and is where this run stores the drop row index and the dragged
     * and target records.
     */
    final MoodShowFragmentSimpleWeeklyTouchCallback callback;
    /**
     * Horizontal offset of the drop, compared against fixed thresholds: for a main task, below 120
     * means reorder and 120 or more means nest; for a sub task, below -120 means promote. Example:
     * 150 on a main task nests it; -200 on a sub task promotes it; -50 on a sub task moves it
     * between main tasks.
     */
    final int leftMar;
    /**
     * List position of the drop in getMoodRecordListT. Most branches step it back by one when
     * startIndex is greater, that is when the drag started below the drop.
     */
    final int fromPosition;

    /**
     * Stores the values as given with no range check; an out-of-range fromPosition only shows up
     * later as an IndexOutOfBoundsException from a list lookup.
     */
    public MoodShowFragmentSimpleWeeklyDragUpdater(MoodShowFragmentSimpleWeeklyTouchCallback callback, int leftMar, int fromPosition) {
        this.callback = callback;
        this.leftMar = leftMar;
        this.fromPosition = fromPosition;
    }

    /**
     * Has no early return, so every path ends in the reload and widget refresh at the bottom,
     * including the paths that reject a drop for the sub task limit and only post an empty message
     * to handlerUpdate. Repeat templates are stored before the limit is checked, so those inserts
     * stay even when the drop is rejected.
     */
    @Override
    public void run() {
        // Concatenating with "" turns a null subTag into the text "null", so toMode is "null" for
        // a main task and "sub" for a sub task. Any other subTag value matches neither inner test,
        // and then only the final reload runs.
        String toMode = "" + this.callback.adapter.fragment.treeItem.getSubTag();
        if (!toMode.equals("sub")) {
            // From here on the dragged row is a main task; the sub-task cases are the two branches
            // at the end of the outer if.
            if (toMode.equals("null")) {
                // from starts as the raw drop position; each branch below applies its own
                // decrement, so the value differs between branches.
                int from = this.fromPosition;
                // callback.index is the row later tested to decide where a moved record is spliced
                // into a sub list. Example: startIndex 5 and fromPosition 3 give index 2;
                // startIndex 2 and fromPosition 3 keep index 3.
                this.callback.index = from;
                MoodShowFragmentSimpleWeekly fragment = this.callback.adapter.fragment;
                int startIndex = fragment.startIndex;
                if (startIndex - from > 0) {
                    this.callback.index = from - 1;
                }
                // Under 120 the drop only reorders main tasks among themselves: no task is nested
                // and no sub list changes.
                if (this.leftMar < 120) {
                    // Same step-back as for callback.index, now applied to from, which picks the
                    // row read as the target.
                    if (startIndex - from > 0) {
                        from--;
                    }
                    // oldSub is the dragged main task; its monthandweek later picks which row also
                    // receives the target's modify time.
                    this.callback.oldSub = fragment.treeItem;
                    // Scans every row and keeps the last one that matches, so duplicates resolve
                    // to the later row. If nothing matches, newSub keeps whatever value the
                    // callback held before this run.
                    Iterator mainIterator = MoodShowFragmentSimpleWeekly.getMoodRecordListT(fragment).iterator();
                    while (mainIterator.hasNext()) {
                        final MoodDataRecordALL candidate = (MoodDataRecordALL) mainIterator.next();
                        if (candidate.getId() > 0 && MoodShowFragmentSimpleWeekly.getMoodRecordListT(this.callback.adapter.fragment).get(from).getId() == candidate.getId() && candidate.getSubTag() == null && candidate.getMoodimg() != null && Objects.equals(candidate.getMoodimg(), "TODOCONTENT")) {
                            this.callback.newSub = candidate;
                        }
                    }
                    // store the day's repeat templates as repeat tasks
                    Iterator repeatIterator = MoodShowFragmentSimpleWeekly.getMoodRecordList(this.callback.adapter.fragment).iterator();
                    // Walks getMoodRecordList, not the positional list used for lookups, so
                    // templates are found wherever they sit in display order.
                    while (repeatIterator.hasNext()) {
                        final MoodDataRecordALL repeatRecord = (MoodDataRecordALL) repeatIterator.next();
                        Log.i("lsllf21111111111", repeatRecord.toString());
                        // Only re2 exactly "重复" qualifies. The record is relabelled "重复任务" in
                        // place, so a later scan in this same run no longer treats it as a
                        // template.
                        if (repeatRecord.getRe2() != null && repeatRecord.getRe2().equals("重复")) {
                            repeatRecord.setAddnewtime(repeatRecord.getAddnewtime());
                            // Both time keys are recomputed through getNowTimeOf and the date is
                            // set to the shown day (dateIndex) before the copy is taken, so the
                            // stored repeat task carries the day's values, not the template's.
                            repeatRecord.setMonthandweek(MoodShowFragmentSimpleWeekly.getNowTimeOf(this.callback.adapter.fragment, repeatRecord.getMonthandweek()));
                            repeatRecord.setMonthandyear(MoodShowFragmentSimpleWeekly.getNowTimeOf(this.callback.adapter.fragment, repeatRecord.getMonthandyear()));
                            repeatRecord.setDate(this.callback.adapter.fragment.dateIndex);
                            repeatRecord.setRe2("重复任务");
                            // Field-by-field copy of the template with no id set. Its re2 is read
                            // after the relabelling above, so it is stored as "重复任务". re3 and
                            // subTag are not copied.
                            TodoDataRecord record = new TodoDataRecord();
                            record.setAddnewtime(repeatRecord.getAddnewtime());
                            record.setImgInfoModels(repeatRecord.getImgInfoModels());
                            record.setModifytime(repeatRecord.getModifytime());
                            record.setMonthandweek(repeatRecord.getMonthandweek());
                            record.setMonthandyear(repeatRecord.getMonthandweek());
                            record.setMooddescribe(repeatRecord.getMooddescribe());
                            record.setMoodffheight(repeatRecord.getMoodffheight());
                            record.setMoodid(repeatRecord.getMoodid());
                            record.setMoodimg(repeatRecord.getMoodimg());
                            record.setMoodnowtime(repeatRecord.getMoodnowtime());
                            record.setMoodreserve1(repeatRecord.getMoodreserve1());
                            record.setMoodreserve2(repeatRecord.getMoodreserve2());
                            record.setMoodreserve3(repeatRecord.getMoodreserve3());
                            record.setDate(repeatRecord.getDate());
                            record.setRepeatContent(repeatRecord.getRepeatContent());
                            record.setTaskStatus(repeatRecord.getTaskStatus());
                            record.setTaskMode(repeatRecord.getTaskMode());
                            record.setCurrentRepeatPosition(repeatRecord.getCurrentRepeatPosition());
                            record.setAddTaskTime(repeatRecord.getAddTaskTime());
                            record.setRepeatDate(repeatRecord.getRepeatDate());
                            record.setRe1(repeatRecord.getRe1());
                            record.setRe2(repeatRecord.getRe2());
                            record.setRe4(repeatRecord.getRe4());
                            record.setRe5(repeatRecord.getRe5());
                            // The repeat task is inserted first, and only then is the template
                            // record, now carrying the new date and label, handed to
                            // updateRepeatRecordLL.
                            this.callback.adapter.fragment.moodDao.insertTodoDataRecord(record);
                            this.callback.adapter.fragment.updateRepeatRecordLL(repeatRecord);
                        }
                    }
                    // Collects the creation times of all main tasks (taskMode set, subTag null)
                    // from the positional list; these times are redistributed below to encode the
                    // new order.
                    ArrayList<String> addTimes = new ArrayList<>();
                    Iterator addTimeIterator = MoodShowFragmentSimpleWeekly.getMoodRecordListT(this.callback.adapter.fragment).iterator();
                    while (addTimeIterator.hasNext()) {
                        final MoodDataRecordALL addTimeRecord = (MoodDataRecordALL) addTimeIterator.next();
                        if (addTimeRecord.getTaskMode() != null && addTimeRecord.getSubTag() == null) {
                            addTimes.add(addTimeRecord.getAddnewtime());
                        }
                    }
                    // Compares as numbers, not text. With "900" and "1000", string order would put
                    // "1000" first, but this order gives 900, 1000. A null or non-numeric time
                    // makes Long.parseLong throw NumberFormatException and ends the run before any
                    // DAO update.
                    Collections.sort(addTimes, new Comparator<String>() {
                        @Override
                        public int compare(String o1, String o2) {
                            return Long.compare(Long.parseLong(o1), Long.parseLong(o2));
                        }
                    });
                    // mainTasks come from getMoodRecordList in its current order, which already
                    // reflects the drop. addTimes.get(i) requires that this list yields no more
                    // main tasks than addTimes holds; otherwise an IndexOutOfBoundsException is
                    // thrown partway through the updates.
                    ArrayList<MoodDataRecordALL> mainTasks = new ArrayList<>();
                    Iterator displayIterator = MoodShowFragmentSimpleWeekly.getMoodRecordList(this.callback.adapter.fragment).iterator();
                    while (displayIterator.hasNext()) {
                        final MoodDataRecordALL displayRecord = (MoodDataRecordALL) displayIterator.next();
                        if (displayRecord.getTaskMode() != null && displayRecord.getSubTag() == null) {
                            mainTasks.add(displayRecord);
                        }
                    }
                    // the main tasks take the sorted creation times in their new order
                    for (int i = 0; i < mainTasks.size(); i++) {
                        // The i-th main task in display order receives the i-th smallest creation
                        // time. Example: sorted times [100, 200, 300] and display order [B, A, C]
                        // with A dragged: B gets 100, A gets 200 plus newSub's modify time through
                        // updateToDoRecordByMZMWE, and C gets 300. Rows are addressed by their
                        // monthandweek.
                        if (this.callback.oldSub.getMonthandweek().equals(mainTasks.get(i).getMonthandweek())) {
                            this.callback.adapter.fragment.moodDao.updateToDoRecordByMZMWE(mainTasks.get(i).getMonthandweek(), addTimes.get(i), this.callback.newSub.getModifytime());
                        } else {
                            this.callback.adapter.fragment.moodDao.updateToDoRecordByMWE(mainTasks.get(i).getMonthandweek(), addTimes.get(i));
                        }
                    }
                    Log.i("lsllf211000000", toMode);
                } else if (startIndex != from) {
                    // Steps back one row when the drag started below the drop, so the target is
                    // the row above the dragged one.
                    if (startIndex - from > 0) {
                        from--;
                    }
                    // From here on oldSub is the dragged main task that becomes a sub, and newSub
                    // the main task that receives it.
                    this.callback.oldSub = fragment.treeItem;
                    Iterator mainIterator = MoodShowFragmentSimpleWeekly.getMoodRecordListT(fragment).iterator();
                    while (mainIterator.hasNext()) {
                        final MoodDataRecordALL candidate = (MoodDataRecordALL) mainIterator.next();
                        // Same match as in the reorder branch; the target is the main to-do row at
                        // the adjusted position.
                        if (candidate.getId() > 0 && MoodShowFragmentSimpleWeekly.getMoodRecordListT(this.callback.adapter.fragment).get(from).getId() == candidate.getId() && candidate.getSubTag() == null && candidate.getMoodimg() != null && Objects.equals(candidate.getMoodimg(), "TODOCONTENT")) {
                            this.callback.newSub = candidate;
                        }
                    }
                    Iterator repeatIterator = MoodShowFragmentSimpleWeekly.getMoodRecordList(this.callback.adapter.fragment).iterator();
                    while (repeatIterator.hasNext()) {
                        final MoodDataRecordALL repeatRecord = (MoodDataRecordALL) repeatIterator.next();
                        // Skips the templates whose creation time equals the dragged task's or the
                        // target's, because those two are rewritten by the nesting code below. The
                        // single & evaluates both comparisons every time, so newSub must be
                        // non-null here.
                        if (repeatRecord.getRe2() != null && repeatRecord.getRe2().equals("重复") && !this.callback.adapter.fragment.treeItem.getAddnewtime().equals(repeatRecord.getAddnewtime()) & !this.callback.newSub.getAddnewtime().equals(repeatRecord.getAddnewtime())) {
                            repeatRecord.setAddnewtime(repeatRecord.getAddnewtime());
                            repeatRecord.setMonthandweek(MoodShowFragmentSimpleWeekly.getNowTimeOf(this.callback.adapter.fragment, repeatRecord.getMonthandweek()));
                            repeatRecord.setMonthandyear(MoodShowFragmentSimpleWeekly.getNowTimeOf(this.callback.adapter.fragment, repeatRecord.getMonthandyear()));
                            repeatRecord.setDate(this.callback.adapter.fragment.dateIndex);
                            repeatRecord.setRe2("重复任务");
                            TodoDataRecord record = new TodoDataRecord();
                            record.setAddnewtime(repeatRecord.getAddnewtime());
                            record.setImgInfoModels(repeatRecord.getImgInfoModels());
                            record.setModifytime(repeatRecord.getModifytime());
                            record.setMonthandweek(repeatRecord.getMonthandweek());
                            record.setMonthandyear(repeatRecord.getMonthandweek());
                            record.setMooddescribe(repeatRecord.getMooddescribe());
                            record.setMoodffheight(repeatRecord.getMoodffheight());
                            record.setMoodid(repeatRecord.getMoodid());
                            record.setMoodimg(repeatRecord.getMoodimg());
                            record.setMoodnowtime(repeatRecord.getMoodnowtime());
                            record.setMoodreserve1(repeatRecord.getMoodreserve1());
                            record.setMoodreserve2(repeatRecord.getMoodreserve2());
                            record.setMoodreserve3(repeatRecord.getMoodreserve3());
                            record.setDate(repeatRecord.getDate());
                            record.setRepeatContent(repeatRecord.getRepeatContent());
                            record.setTaskStatus(repeatRecord.getTaskStatus());
                            record.setTaskMode(repeatRecord.getTaskMode());
                            record.setCurrentRepeatPosition(repeatRecord.getCurrentRepeatPosition());
                            record.setAddTaskTime(repeatRecord.getAddTaskTime());
                            record.setRepeatDate(repeatRecord.getRepeatDate());
                            record.setRe1(repeatRecord.getRe1());
                            record.setRe2(repeatRecord.getRe2());
                            record.setRe4(repeatRecord.getRe4());
                            record.setRe5(repeatRecord.getRe5());
                            this.callback.adapter.fragment.moodDao.insertTodoDataRecord(record);
                            this.callback.adapter.fragment.updateRepeatRecordLL(repeatRecord);
                        }
                    }
                    List<TodoDataRecord> targetSubList = new ArrayList<>();
                    List<TodoDataRecord> treeSubList = new ArrayList<>();
                    if (this.callback.newSub.getMoodreserve4() != null) {
                        targetSubList = JSON.parseArray(this.callback.newSub.getMoodreserve4()).toJavaList(TodoDataRecord.class);
                    }
                    if (this.callback.adapter.fragment.treeItem.getMoodreserve4() != null) {
                        treeSubList = JSON.parseArray(this.callback.adapter.fragment.treeItem.getMoodreserve4()).toJavaList(TodoDataRecord.class);
                    }
                    // Counts the dragged task itself plus the subs it already holds, since all of
                    // them end up under the target.
                    int subCount = 1;
                    if (this.callback.adapter.fragment.treeItem.getMoodreserve4() != null) {
                        // Example: the dragged task has 1 sub, so subCount is 2. A target with 1
                        // sub gives 3, which passes; a target with 2 gives 4, which is rejected
                        // unless sp.isMember(). The single | always calls isMember.
                        subCount = treeSubList.size() + 1;
                    }
                    // a main task holds fewer than four sub tasks unless the limit is lifted
                    if (subCount + targetSubList.size() < 4 | this.callback.adapter.fragment.sp.isMember()) {
                        // A target whose re2 is null gets none of the three rewrites; only the
                        // repeat step above and the final reload take effect.
                        if (this.callback.newSub.getRe2() != null) {
                            // The target is a stored to-do row (not a template), so it is updated
                            // in place and keeps its id.
                            if (!this.callback.newSub.getRe2().equals("重复")) {
                                // The dragged task is a repeat template, so it has no to-do row of
                                // its own to delete; the template is updated instead and a sub
                                // copy is built from it.
                                if (this.callback.oldSub.getRe2().equals("重复")) {
                                    MoodDataRecordALL oldTree = this.callback.adapter.fragment.treeItem;
                                    MoodDataRecordALL innerSub = this.callback.oldSub;
                                    // The template is passed to updateRepeatRecord before its copy
                                    // is built, using the record the fragment holds as treeItem.
                                    this.callback.adapter.fragment.updateRepeatRecord(oldTree);
                                    ArrayList<TodoDataRecord> addSubTree = new ArrayList<>();
                                    // The moved sub takes the target's id and re3 (the target id
                                    // as text), the shown day as date, and a fresh addTaskTime.
                                    // The repeat fields repeatContent, currentRepeatPosition and
                                    // repeatDate are cleared, and re2 becomes "普通任务". Its own subs
                                    // travel along nested in its moodreserve4.
                                    TodoDataRecord movedSub = new TodoDataRecord();
                                    movedSub.setId(this.callback.newSub.getId());
                                    movedSub.setAddnewtime(innerSub.getAddnewtime());
                                    movedSub.setImgInfoModels(innerSub.getImgInfoModels());
                                    movedSub.setModifytime(this.callback.newSub.getModifytime());
                                    // Time keys are recomputed through getNowTimeOf, as for the
                                    // stored repeat tasks, because the source is a template.
                                    movedSub.setMonthandweek(MoodShowFragmentSimpleWeekly.getNowTimeOf(this.callback.adapter.fragment, innerSub.getMonthandweek()));
                                    movedSub.setMonthandyear(MoodShowFragmentSimpleWeekly.getNowTimeOf(this.callback.adapter.fragment, innerSub.getMonthandyear()));
                                    movedSub.setMooddescribe(innerSub.getMooddescribe());
                                    movedSub.setMoodffheight(innerSub.getMoodffheight());
                                    movedSub.setMoodid(innerSub.getMoodid());
                                    movedSub.setMoodimg(innerSub.getMoodimg());
                                    movedSub.setMoodnowtime(innerSub.getMoodnowtime());
                                    movedSub.setMoodreserve1(innerSub.getMoodreserve1());
                                    movedSub.setMoodreserve2(innerSub.getMoodreserve2());
                                    movedSub.setMoodreserve3(innerSub.getMoodreserve3());
                                    movedSub.setMoodreserve4(innerSub.getMoodreserve4());
                                    movedSub.setMoodreserve5(innerSub.getMoodreserve5());
                                    movedSub.setDate(this.callback.adapter.fragment.dateIndex);
                                    movedSub.setRepeatContent(null);
                                    movedSub.setTaskStatus(innerSub.getTaskStatus());
                                    movedSub.setTaskMode(innerSub.getTaskMode());
                                    movedSub.setCurrentRepeatPosition(null);
                                    movedSub.setAddTaskTime(String.valueOf(System.currentTimeMillis()));
                                    movedSub.setRepeatDate(null);
                                    movedSub.setRe1(innerSub.getRe1());
                                    movedSub.setRe2("普通任务");
                                    movedSub.setRe3(String.valueOf(this.callback.newSub.getId()));
                                    movedSub.setRe4(innerSub.getRe4());
                                    movedSub.setRe5(innerSub.getRe5());
                                    movedSub.setSubTag("sub");
                                    addSubTree.add(movedSub);
                                    // The target's sub list is parsed again here; mergedSubs
                                    // starts as a copy so the split below can read it while
                                    // rebuilding.
                                    List<TodoDataRecord> targetSubs = new ArrayList<>();
                                    if (this.callback.newSub.getMoodreserve4() != null) {
                                        targetSubs = JSON.parseArray(this.callback.newSub.getMoodreserve4()).toJavaList(TodoDataRecord.class);
                                    }
                                    ArrayList<TodoDataRecord> mergedSubs = new ArrayList<>(targetSubs);
                                    // When the row at callback.index is itself a sub task, the
                                    // moved record goes right after it. Otherwise it goes in front
                                    // of all the target's subs.
                                    if (MoodShowFragmentSimpleWeekly.getMoodRecordListT(this.callback.adapter.fragment).get(this.callback.index).getSubTag() != null) {
                                        // insert right after the sub task at the drop position
                                        ArrayList<TodoDataRecord> headSubs = new ArrayList<>();
                                        // headSubs takes subs up to and including the one whose
                                        // creation time matches the drop row; if none matches, it
                                        // takes them all. Example: subs [s1, s2, s3] with the drop
                                        // row equal to s2 give head [s1, s2].
                                        int j = 0;
                                        while (true) {
                                            if (j >= mergedSubs.size()) {
                                                break;
                                            }
                                            headSubs.add(mergedSubs.get(j));
                                            if (mergedSubs.get(j).getAddnewtime().equals(MoodShowFragmentSimpleWeekly.getMoodRecordListT(this.callback.adapter.fragment).get(this.callback.index).getAddnewtime())) {
                                                break;
                                            }
                                            j++;
                                        }
                                        ArrayList<TodoDataRecord> tailSubs = new ArrayList<>();
                                        // Takes every sub whose index is at least the head size,
                                        // so the example leaves tail [s3] and the merge gives [s1,
                                        // s2, moved, s3]. When no sub matched, tail is empty and
                                        // the moved record lands last.
                                        for (int j2 = 0; j2 < mergedSubs.size(); j2++) {
                                            if (j2 > headSubs.size() - 1) {
                                                tailSubs.add(mergedSubs.get(j2));
                                            }
                                        }
                                        mergedSubs.clear();
                                        mergedSubs.addAll(headSubs);
                                        mergedSubs.addAll(addSubTree);
                                        mergedSubs.addAll(tailSubs);
                                    } else {
                                        // With no sub at the drop row the result is [moved,
                                        // existing subs...].
                                        mergedSubs.clear();
                                        mergedSubs.addAll(addSubTree);
                                        mergedSubs.addAll(targetSubs);
                                    }
                                    // Copy of the target that keeps its id, so updateTodo rewrites
                                    // the existing row. Time keys go through getNowTimeOf, the
                                    // date becomes dateIndex, and moodreserve4 becomes the merged
                                    // list as JSON.
                                    TodoDataRecord[] todoDataRecordArr = new TodoDataRecord[1];
                                    TodoDataRecord dataRecord = new TodoDataRecord();
                                    dataRecord.setId(this.callback.newSub.getId());
                                    dataRecord.setAddnewtime(this.callback.newSub.getAddnewtime());
                                    dataRecord.setImgInfoModels(this.callback.newSub.getImgInfoModels());
                                    dataRecord.setModifytime(this.callback.newSub.getModifytime());
                                    dataRecord.setMonthandweek(MoodShowFragmentSimpleWeekly.getNowTimeOf(this.callback.adapter.fragment, this.callback.newSub.getMonthandweek()));
                                    dataRecord.setMonthandyear(MoodShowFragmentSimpleWeekly.getNowTimeOf(this.callback.adapter.fragment, this.callback.newSub.getMonthandyear()));
                                    dataRecord.setMooddescribe(this.callback.newSub.getMooddescribe());
                                    dataRecord.setMoodffheight(this.callback.newSub.getMoodffheight());
                                    dataRecord.setMoodid(this.callback.newSub.getMoodid());
                                    dataRecord.setMoodimg(this.callback.newSub.getMoodimg());
                                    dataRecord.setMoodnowtime(this.callback.newSub.getMoodnowtime());
                                    dataRecord.setMoodreserve1(this.callback.newSub.getMoodreserve1());
                                    dataRecord.setMoodreserve2(this.callback.newSub.getMoodreserve2());
                                    dataRecord.setMoodreserve3(this.callback.newSub.getMoodreserve3());
                                    dataRecord.setMoodreserve4(JSON.toJSONString(mergedSubs));
                                    dataRecord.setMoodreserve5(this.callback.newSub.getMoodreserve5());
                                    dataRecord.setDate(this.callback.adapter.fragment.dateIndex);
                                    dataRecord.setRepeatContent(this.callback.newSub.getRepeatContent());
                                    dataRecord.setTaskStatus(this.callback.newSub.getTaskStatus());
                                    dataRecord.setTaskMode(this.callback.newSub.getTaskMode());
                                    dataRecord.setCurrentRepeatPosition(this.callback.newSub.getCurrentRepeatPosition());
                                    dataRecord.setAddTaskTime(this.callback.newSub.getAddTaskTime());
                                    dataRecord.setRepeatDate(this.callback.newSub.getRepeatDate());
                                    dataRecord.setRe1(this.callback.newSub.getRe1());
                                    dataRecord.setRe2(this.callback.newSub.getRe2());
                                    dataRecord.setRe3(this.callback.newSub.getRe3());
                                    dataRecord.setRe4(this.callback.newSub.getRe4());
                                    dataRecord.setRe5(this.callback.newSub.getRe5());
                                    dataRecord.setSubTag(this.callback.newSub.getSubTag());
                                    todoDataRecordArr[0] = dataRecord;
                                    // The DAO receives a one-element array holding the rebuilt
                                    // target.
                                    this.callback.adapter.fragment.moodDao.updateTodo(todoDataRecordArr);
                                } else {
                                    // The dragged task is an ordinary to-do row, so its own row is
                                    // deleted first; afterwards it exists only inside the target's
                                    // sub list.
                                    this.callback.adapter.fragment.moodDao.deleteByTodoId(this.callback.oldSub.getId());
                                    ArrayList<TodoDataRecord> movedSubs = new ArrayList<>();
                                    // Copies the dragged row, keeping its own time keys and date,
                                    // and switches it to a sub of the target: id and re3 become
                                    // the target id, re2 "普通任务", subTag "sub".
                                    TodoDataRecord movedSub = new TodoDataRecord();
                                    movedSub.setId(this.callback.newSub.getId());
                                    movedSub.setAddnewtime(this.callback.oldSub.getAddnewtime());
                                    movedSub.setImgInfoModels(this.callback.oldSub.getImgInfoModels());
                                    movedSub.setModifytime(this.callback.newSub.getModifytime());
                                    movedSub.setMonthandweek(this.callback.oldSub.getMonthandweek());
                                    movedSub.setMonthandyear(this.callback.oldSub.getMonthandyear());
                                    movedSub.setMooddescribe(this.callback.oldSub.getMooddescribe());
                                    movedSub.setMoodffheight(this.callback.oldSub.getMoodffheight());
                                    movedSub.setMoodid(this.callback.oldSub.getMoodid());
                                    movedSub.setMoodimg(this.callback.oldSub.getMoodimg());
                                    movedSub.setMoodnowtime(this.callback.oldSub.getMoodnowtime());
                                    movedSub.setMoodreserve1(this.callback.oldSub.getMoodreserve1());
                                    movedSub.setMoodreserve2(this.callback.oldSub.getMoodreserve2());
                                    movedSub.setMoodreserve3(this.callback.oldSub.getMoodreserve3());
                                    movedSub.setMoodreserve4(this.callback.oldSub.getMoodreserve4());
                                    movedSub.setMoodreserve5(this.callback.oldSub.getMoodreserve5());
                                    movedSub.setDate(this.callback.oldSub.getDate());
                                    movedSub.setRepeatContent(this.callback.oldSub.getRepeatContent());
                                    movedSub.setTaskStatus(this.callback.oldSub.getTaskStatus());
                                    movedSub.setTaskMode(this.callback.oldSub.getTaskMode());
                                    movedSub.setCurrentRepeatPosition(this.callback.oldSub.getCurrentRepeatPosition());
                                    // A repeat task ("重复任务") gets a fresh addTaskTime when it
                                    // becomes a sub; any other row keeps its stored addTaskTime.
                                    if (this.callback.oldSub.getRe2().equals("重复任务")) {
                                        movedSub.setAddTaskTime(String.valueOf(System.currentTimeMillis()));
                                    } else {
                                        movedSub.setAddTaskTime(this.callback.oldSub.getAddTaskTime());
                                    }
                                    movedSub.setRepeatDate(this.callback.oldSub.getRepeatDate());
                                    movedSub.setRe1(this.callback.oldSub.getRe1());
                                    movedSub.setRe2("普通任务");
                                    movedSub.setRe3(String.valueOf(this.callback.newSub.getId()));
                                    movedSub.setRe4(this.callback.oldSub.getRe4());
                                    movedSub.setRe5(this.callback.oldSub.getRe5());
                                    movedSub.setSubTag("sub");
                                    // The dragged task's own subs are re-parented to the target
                                    // (id and re3 set to its id) and placed before it. Example:
                                    // dragged task D with subs [x, y] gives movedSubs [x, y, D].
                                    if (this.callback.oldSub.getMoodreserve4() != null) {
                                        Iterator oldSubIterator = JSON.parseArray(this.callback.oldSub.getMoodreserve4()).toJavaList(TodoDataRecord.class).iterator();
                                        while (oldSubIterator.hasNext()) {
                                            final TodoDataRecord oldSubRecord = (TodoDataRecord) oldSubIterator.next();
                                            oldSubRecord.setId(this.callback.newSub.getId());
                                            oldSubRecord.setRe3(String.valueOf(this.callback.newSub.getId()));
                                            movedSubs.add(oldSubRecord);
                                        }
                                    }
                                    movedSubs.add(movedSub);
                                    List<TodoDataRecord> targetSubs = new ArrayList<>();
                                    if (this.callback.newSub.getMoodreserve4() != null) {
                                        targetSubs = JSON.parseArray(this.callback.newSub.getMoodreserve4()).toJavaList(TodoDataRecord.class);
                                    }
                                    ArrayList<TodoDataRecord> mergedSubs = new ArrayList<>(targetSubs);
                                    // Same head and tail splice as in the template path: the moved
                                    // records follow the sub at the drop row, or lead the list
                                    // when that row is a main task.
                                    if (MoodShowFragmentSimpleWeekly.getMoodRecordListT(this.callback.adapter.fragment).get(this.callback.index).getSubTag() != null) {
                                        ArrayList<TodoDataRecord> headSubs = new ArrayList<>();
                                        int j = 0;
                                        while (true) {
                                            if (j >= mergedSubs.size()) {
                                                break;
                                            }
                                            headSubs.add(mergedSubs.get(j));
                                            if (mergedSubs.get(j).getAddnewtime().equals(MoodShowFragmentSimpleWeekly.getMoodRecordListT(this.callback.adapter.fragment).get(this.callback.index).getAddnewtime())) {
                                                break;
                                            }
                                            j++;
                                        }
                                        ArrayList<TodoDataRecord> tailSubs = new ArrayList<>();
                                        for (int j2 = 0; j2 < mergedSubs.size(); j2++) {
                                            if (j2 > headSubs.size() - 1) {
                                                tailSubs.add(mergedSubs.get(j2));
                                            }
                                        }
                                        mergedSubs.clear();
                                        mergedSubs.addAll(headSubs);
                                        mergedSubs.addAll(movedSubs);
                                        mergedSubs.addAll(tailSubs);
                                    } else {
                                        mergedSubs.clear();
                                        mergedSubs.addAll(movedSubs);
                                        mergedSubs.addAll(targetSubs);
                                    }
                                    // Unlike the template path, the target keeps its own time keys
                                    // and date; only moodreserve4 changes.
                                    TodoDataRecord[] todoDataRecordArr = new TodoDataRecord[1];
                                    TodoDataRecord dataRecord = new TodoDataRecord();
                                    dataRecord.setId(this.callback.newSub.getId());
                                    dataRecord.setAddnewtime(this.callback.newSub.getAddnewtime());
                                    dataRecord.setImgInfoModels(this.callback.newSub.getImgInfoModels());
                                    dataRecord.setModifytime(this.callback.newSub.getModifytime());
                                    dataRecord.setMonthandweek(this.callback.newSub.getMonthandweek());
                                    dataRecord.setMonthandyear(this.callback.newSub.getMonthandyear());
                                    dataRecord.setMooddescribe(this.callback.newSub.getMooddescribe());
                                    dataRecord.setMoodffheight(this.callback.newSub.getMoodffheight());
                                    dataRecord.setMoodid(this.callback.newSub.getMoodid());
                                    dataRecord.setMoodimg(this.callback.newSub.getMoodimg());
                                    dataRecord.setMoodnowtime(this.callback.newSub.getMoodnowtime());
                                    dataRecord.setMoodreserve1(this.callback.newSub.getMoodreserve1());
                                    dataRecord.setMoodreserve2(this.callback.newSub.getMoodreserve2());
                                    dataRecord.setMoodreserve3(this.callback.newSub.getMoodreserve3());
                                    dataRecord.setMoodreserve4(JSON.toJSONString(mergedSubs));
                                    dataRecord.setMoodreserve5(this.callback.newSub.getMoodreserve5());
                                    dataRecord.setDate(this.callback.newSub.getDate());
                                    dataRecord.setRepeatContent(this.callback.newSub.getRepeatContent());
                                    dataRecord.setTaskStatus(this.callback.newSub.getTaskStatus());
                                    dataRecord.setTaskMode(this.callback.newSub.getTaskMode());
                                    dataRecord.setCurrentRepeatPosition(this.callback.newSub.getCurrentRepeatPosition());
                                    dataRecord.setAddTaskTime(this.callback.newSub.getAddTaskTime());
                                    dataRecord.setRepeatDate(this.callback.newSub.getRepeatDate());
                                    dataRecord.setRe1(this.callback.newSub.getRe1());
                                    dataRecord.setRe2(this.callback.newSub.getRe2());
                                    dataRecord.setRe3(this.callback.newSub.getRe3());
                                    dataRecord.setRe4(this.callback.newSub.getRe4());
                                    dataRecord.setRe5(this.callback.newSub.getRe5());
                                    dataRecord.setSubTag(this.callback.newSub.getSubTag());
                                    todoDataRecordArr[0] = dataRecord;
                                    this.callback.adapter.fragment.moodDao.updateTodo(todoDataRecordArr);
                                }
                            } else if (this.callback.oldSub.getRe2().equals("重复")) {
                                this.callback.adapter.fragment.updateRepeatRecord(this.callback.oldSub);
                                this.callback.adapter.fragment.updateRepeatRecord(this.callback.newSub);
                                TodoDataRecord[] todoDataRecordArr = new TodoDataRecord[1];
                                // Instance of the target template: no id, taskStatus "1", re2
                                // "重复任务", and re5 set to the current millisecond so the row can be
                                // read back after the insert.
                                TodoDataRecord uRequest = new TodoDataRecord();
                                uRequest.setAddnewtime(this.callback.newSub.getAddnewtime());
                                uRequest.setImgInfoModels(this.callback.newSub.getImgInfoModels());
                                uRequest.setModifytime(this.callback.newSub.getModifytime());
                                uRequest.setMonthandweek(MoodShowFragmentSimpleWeekly.getNowTimeOf(this.callback.adapter.fragment, this.callback.newSub.getMonthandweek()));
                                uRequest.setMonthandyear(MoodShowFragmentSimpleWeekly.getNowTimeOf(this.callback.adapter.fragment, this.callback.newSub.getMonthandyear()));
                                uRequest.setMooddescribe(this.callback.newSub.getMooddescribe());
                                uRequest.setMoodffheight(this.callback.newSub.getMoodffheight());
                                uRequest.setMoodid(this.callback.newSub.getMoodid());
                                uRequest.setMoodimg(this.callback.newSub.getMoodimg());
                                uRequest.setMoodnowtime(this.callback.newSub.getMoodnowtime());
                                uRequest.setMoodreserve1(this.callback.newSub.getMoodreserve1());
                                uRequest.setMoodreserve2(this.callback.newSub.getMoodreserve2());
                                uRequest.setMoodreserve3(this.callback.newSub.getMoodreserve3());
                                uRequest.setMoodreserve4(this.callback.newSub.getMoodreserve4());
                                uRequest.setMoodreserve5(this.callback.newSub.getMoodreserve5());
                                uRequest.setDate(this.callback.adapter.fragment.dateIndex);
                                uRequest.setRepeatContent(this.callback.newSub.getRepeatContent());
                                uRequest.setTaskStatus(String.valueOf(1));
                                uRequest.setTaskMode(this.callback.newSub.getTaskMode());
                                uRequest.setCurrentRepeatPosition(this.callback.newSub.getCurrentRepeatPosition());
                                uRequest.setAddTaskTime(this.callback.newSub.getAddTaskTime());
                                uRequest.setRepeatDate(this.callback.newSub.getRepeatDate());
                                uRequest.setRe1(this.callback.newSub.getRe1());
                                uRequest.setRe2("重复任务");
                                uRequest.setRe3(this.callback.newSub.getRe3());
                                uRequest.setRe5(String.valueOf(System.currentTimeMillis()));
                                uRequest.setRe4(this.callback.newSub.getRe4());
                                uRequest.setSubTag(this.callback.newSub.getSubTag());
                                this.callback.adapter.fragment.moodDao.insertTodoDataRecord(uRequest);
                                // re5 holds the insert time and finds the new row again
                                TodoDataRecord todoRecord = this.callback.adapter.fragment.moodDao.findTODOByNewTime(uRequest.getRe5());
                                todoDataRecordArr[0] = todoRecord;
                                // Sub copy of the dragged template, pointing at the new row
                                // through id and re3. Its moodreserve1, moodreserve4 and repeat
                                // position are cleared, and addTaskTime is the current time.
                                TodoDataRecord movedSub = new TodoDataRecord();
                                movedSub.setId(todoRecord.getId());
                                movedSub.setAddnewtime(this.callback.oldSub.getAddnewtime());
                                movedSub.setImgInfoModels(this.callback.oldSub.getImgInfoModels());
                                movedSub.setModifytime(this.callback.oldSub.getModifytime());
                                movedSub.setMonthandweek(MoodShowFragmentSimpleWeekly.getNowTimeOf(this.callback.adapter.fragment, this.callback.oldSub.getMonthandweek()));
                                movedSub.setMonthandyear(MoodShowFragmentSimpleWeekly.getNowTimeOf(this.callback.adapter.fragment, this.callback.oldSub.getMonthandyear()));
                                movedSub.setMooddescribe(this.callback.oldSub.getMooddescribe());
                                movedSub.setMoodffheight(this.callback.oldSub.getMoodffheight());
                                movedSub.setMoodid(this.callback.oldSub.getMoodid());
                                movedSub.setMoodimg(this.callback.oldSub.getMoodimg());
                                movedSub.setMoodnowtime(this.callback.oldSub.getMoodnowtime());
                                movedSub.setMoodreserve1(null);
                                movedSub.setMoodreserve2(this.callback.oldSub.getMoodreserve2());
                                movedSub.setMoodreserve3(this.callback.oldSub.getMoodreserve3());
                                movedSub.setMoodreserve5(this.callback.oldSub.getMoodreserve5());
                                movedSub.setDate(this.callback.adapter.fragment.dateIndex);
                                movedSub.setMoodreserve4(null);
                                movedSub.setRepeatContent(null);
                                movedSub.setTaskStatus(this.callback.oldSub.getTaskStatus());
                                movedSub.setTaskMode(this.callback.oldSub.getTaskMode());
                                movedSub.setCurrentRepeatPosition(null);
                                movedSub.setAddTaskTime(String.valueOf(System.currentTimeMillis()));
                                movedSub.setRepeatDate(this.callback.oldSub.getRepeatDate());
                                movedSub.setRe1(this.callback.oldSub.getRe1());
                                movedSub.setRe2("普通任务");
                                movedSub.setRe3(String.valueOf(todoRecord.getId()));
                                movedSub.setRe4(this.callback.oldSub.getRe4());
                                movedSub.setRe5(this.callback.oldSub.getRe5());
                                movedSub.setSubTag("sub");
                                ArrayList<TodoDataRecord> movedSubs = new ArrayList<>();
                                movedSubs.add(movedSub);
                                // The new row's sub list is set to just the moved task, replacing
                                // the list that uRequest had copied from the template.
                                todoRecord.setMoodreserve4(JSON.toJSONString(movedSubs));
                                this.callback.adapter.fragment.moodDao.updateTodo(todoDataRecordArr);
                            } else {
                                this.callback.adapter.fragment.updateRepeatRecord(this.callback.newSub);
                                this.callback.adapter.fragment.moodDao.deleteByTodoId(this.callback.oldSub.getId());
                                // Same repeat task instance as in the both-templates case:
                                // taskStatus "1", re2 "重复任务", and re5 as the read-back key.
                                TodoDataRecord record = new TodoDataRecord();
                                record.setAddnewtime(this.callback.newSub.getAddnewtime());
                                record.setImgInfoModels(this.callback.newSub.getImgInfoModels());
                                record.setModifytime(this.callback.newSub.getModifytime());
                                record.setMonthandweek(MoodShowFragmentSimpleWeekly.getNowTimeOf(this.callback.adapter.fragment, this.callback.newSub.getMonthandweek()));
                                record.setMonthandyear(MoodShowFragmentSimpleWeekly.getNowTimeOf(this.callback.adapter.fragment, this.callback.newSub.getMonthandyear()));
                                record.setMooddescribe(this.callback.newSub.getMooddescribe());
                                record.setMoodffheight(this.callback.newSub.getMoodffheight());
                                record.setMoodid(this.callback.newSub.getMoodid());
                                record.setMoodimg(this.callback.newSub.getMoodimg());
                                record.setMoodnowtime(this.callback.newSub.getMoodnowtime());
                                record.setMoodreserve1(this.callback.newSub.getMoodreserve1());
                                record.setMoodreserve2(this.callback.newSub.getMoodreserve2());
                                record.setMoodreserve3(this.callback.newSub.getMoodreserve3());
                                record.setMoodreserve4(this.callback.newSub.getMoodreserve4());
                                record.setMoodreserve5(this.callback.newSub.getMoodreserve5());
                                record.setDate(this.callback.adapter.fragment.dateIndex);
                                record.setRepeatContent(this.callback.newSub.getRepeatContent());
                                record.setTaskStatus(String.valueOf(1));
                                record.setTaskMode(this.callback.newSub.getTaskMode());
                                record.setCurrentRepeatPosition(this.callback.newSub.getCurrentRepeatPosition());
                                record.setAddTaskTime(this.callback.newSub.getAddTaskTime());
                                record.setRepeatDate(this.callback.newSub.getRepeatDate());
                                record.setRe1(this.callback.newSub.getRe1());
                                record.setRe2("重复任务");
                                record.setRe3(this.callback.newSub.getRe3());
                                record.setRe5(String.valueOf(System.currentTimeMillis()));
                                record.setRe4(this.callback.newSub.getRe4());
                                record.setSubTag(this.callback.newSub.getSubTag());
                                this.callback.adapter.fragment.moodDao.insertTodoDataRecord(record);
                                // Reads the inserted row back by its re5 value to obtain the id
                                // the DAO assigned.
                                TodoDataRecord selectedTreeITEM = this.callback.adapter.fragment.moodDao.findTODOByNewTime(record.getRe5());
                                // Sub copy of the dragged row with the new row's id and re3.
                                // moodreserve1 and moodreserve4 are cleared, and addTaskTime
                                // follows the repeat-task rule below.
                                TodoDataRecord movedSub = new TodoDataRecord();
                                movedSub.setId(selectedTreeITEM.getId());
                                movedSub.setAddnewtime(this.callback.oldSub.getAddnewtime());
                                movedSub.setImgInfoModels(this.callback.oldSub.getImgInfoModels());
                                movedSub.setModifytime(this.callback.oldSub.getModifytime());
                                movedSub.setMonthandweek(MoodShowFragmentSimpleWeekly.getNowTimeOf(this.callback.adapter.fragment, this.callback.oldSub.getMonthandweek()));
                                movedSub.setMonthandyear(MoodShowFragmentSimpleWeekly.getNowTimeOf(this.callback.adapter.fragment, this.callback.oldSub.getMonthandyear()));
                                movedSub.setMooddescribe(this.callback.oldSub.getMooddescribe());
                                movedSub.setMoodffheight(this.callback.oldSub.getMoodffheight());
                                movedSub.setMoodid(this.callback.oldSub.getMoodid());
                                movedSub.setMoodimg(this.callback.oldSub.getMoodimg());
                                movedSub.setMoodnowtime(this.callback.oldSub.getMoodnowtime());
                                movedSub.setMoodreserve1(null);
                                movedSub.setMoodreserve2(this.callback.oldSub.getMoodreserve2());
                                movedSub.setMoodreserve3(this.callback.oldSub.getMoodreserve3());
                                movedSub.setMoodreserve5(this.callback.oldSub.getMoodreserve5());
                                movedSub.setDate(this.callback.adapter.fragment.dateIndex);
                                movedSub.setMoodreserve4(null);
                                movedSub.setRepeatContent(null);
                                movedSub.setTaskStatus(this.callback.oldSub.getTaskStatus());
                                movedSub.setTaskMode(this.callback.oldSub.getTaskMode());
                                movedSub.setCurrentRepeatPosition(null);
                                movedSub.setRe2("普通任务");
                                movedSub.setRe3(String.valueOf(selectedTreeITEM.getId()));
                                movedSub.setSubTag("sub");
                                if (this.callback.oldSub.getRe2().equals("重复任务")) {
                                    movedSub.setAddTaskTime(String.valueOf(System.currentTimeMillis()));
                                } else {
                                    movedSub.setAddTaskTime(this.callback.oldSub.getAddTaskTime());
                                }
                                movedSub.setRe4(this.callback.oldSub.getRe4());
                                movedSub.setRe5(this.callback.oldSub.getRe5());
                                // The moved task comes first, followed by its own subs exactly as
                                // parsed, with their stored id and re3 left unchanged.
                                ArrayList<TodoDataRecord> movedSubs = new ArrayList<>();
                                movedSubs.add(movedSub);
                                if (this.callback.oldSub.getMoodreserve4() != null) {
                                    movedSubs.addAll(JSON.parseArray(this.callback.oldSub.getMoodreserve4()).toJavaList(TodoDataRecord.class));
                                }
                                selectedTreeITEM.setMoodreserve4(JSON.toJSONString(movedSubs));
                                // This update passes the single record instead of a one-element
                                // array.
                                this.callback.adapter.fragment.moodDao.updateTodo(selectedTreeITEM);
                            }
                        }
                    } else {
                        // Limit exceeded: nothing is nested, and an empty Message carrying an
                        // empty Bundle is sent to handlerUpdate. The repeat tasks stored above are
                        // not undone.
                        Message msg = Message.obtain();
                        msg.setData(new Bundle());
                        this.callback.adapter.fragment.handlerUpdate.sendMessage(msg);
                    }
                } else if (from > 0) {
                    // startIndex equals fromPosition: the drop sits on the row just above the
                    // start row, so the target is read at from - 1. The top row has no row above
                    // it to nest under.
                    this.callback.oldSub = fragment.treeItem;
                    // Same target search as above, but it reads the row at from - 1, since here
                    // from equals startIndex.
                    Iterator mainIterator = MoodShowFragmentSimpleWeekly.getMoodRecordListT(fragment).iterator();
                    while (mainIterator.hasNext()) {
                        final MoodDataRecordALL candidate = (MoodDataRecordALL) mainIterator.next();
                        if (candidate.getId() > 0 && MoodShowFragmentSimpleWeekly.getMoodRecordListT(this.callback.adapter.fragment).get(from - 1).getId() == candidate.getId() && candidate.getSubTag() == null && candidate.getMoodimg() != null && Objects.equals(candidate.getMoodimg(), "TODOCONTENT")) {
                            this.callback.newSub = candidate;
                        }
                    }
                    Iterator repeatIterator = MoodShowFragmentSimpleWeekly.getMoodRecordList(this.callback.adapter.fragment).iterator();
                    while (repeatIterator.hasNext()) {
                        final MoodDataRecordALL repeatRecord = (MoodDataRecordALL) repeatIterator.next();
                        // Same exclusion of the dragged task's and the target's templates as in
                        // the previous branch; both operands are evaluated.
                        if (repeatRecord.getRe2() != null && repeatRecord.getRe2().equals("重复") && !this.callback.adapter.fragment.treeItem.getAddnewtime().equals(repeatRecord.getAddnewtime()) & !this.callback.newSub.getAddnewtime().equals(repeatRecord.getAddnewtime())) {
                            repeatRecord.setAddnewtime(repeatRecord.getAddnewtime());
                            repeatRecord.setMonthandweek(MoodShowFragmentSimpleWeekly.getNowTimeOf(this.callback.adapter.fragment, repeatRecord.getMonthandweek()));
                            repeatRecord.setMonthandyear(MoodShowFragmentSimpleWeekly.getNowTimeOf(this.callback.adapter.fragment, repeatRecord.getMonthandyear()));
                            repeatRecord.setDate(this.callback.adapter.fragment.dateIndex);
                            repeatRecord.setRe2("重复任务");
                            TodoDataRecord record = new TodoDataRecord();
                            record.setAddnewtime(repeatRecord.getAddnewtime());
                            record.setImgInfoModels(repeatRecord.getImgInfoModels());
                            record.setModifytime(repeatRecord.getModifytime());
                            record.setMonthandweek(repeatRecord.getMonthandweek());
                            record.setMonthandyear(repeatRecord.getMonthandweek());
                            record.setMooddescribe(repeatRecord.getMooddescribe());
                            record.setMoodffheight(repeatRecord.getMoodffheight());
                            record.setMoodid(repeatRecord.getMoodid());
                            record.setMoodimg(repeatRecord.getMoodimg());
                            record.setMoodnowtime(repeatRecord.getMoodnowtime());
                            record.setMoodreserve1(repeatRecord.getMoodreserve1());
                            record.setMoodreserve2(repeatRecord.getMoodreserve2());
                            record.setMoodreserve3(repeatRecord.getMoodreserve3());
                            record.setDate(repeatRecord.getDate());
                            record.setRepeatContent(repeatRecord.getRepeatContent());
                            record.setTaskStatus(repeatRecord.getTaskStatus());
                            record.setTaskMode(repeatRecord.getTaskMode());
                            record.setCurrentRepeatPosition(repeatRecord.getCurrentRepeatPosition());
                            record.setAddTaskTime(repeatRecord.getAddTaskTime());
                            record.setRepeatDate(repeatRecord.getRepeatDate());
                            record.setRe1(repeatRecord.getRe1());
                            record.setRe2(repeatRecord.getRe2());
                            record.setRe4(repeatRecord.getRe4());
                            record.setRe5(repeatRecord.getRe5());
                            this.callback.adapter.fragment.moodDao.insertTodoDataRecord(record);
                            this.callback.adapter.fragment.updateRepeatRecordLL(repeatRecord);
                        }
                    }
                    // Same sub count and limit as in the previous branch: the dragged task plus
                    // its subs plus the target's subs must stay under four unless isMember.
                    List<TodoDataRecord> targetSubList = new ArrayList<>();
                    List<TodoDataRecord> treeSubList = new ArrayList<>();
                    if (this.callback.newSub.getMoodreserve4() != null) {
                        targetSubList = JSON.parseArray(this.callback.newSub.getMoodreserve4()).toJavaList(TodoDataRecord.class);
                    }
                    if (this.callback.adapter.fragment.treeItem.getMoodreserve4() != null) {
                        treeSubList = JSON.parseArray(this.callback.adapter.fragment.treeItem.getMoodreserve4()).toJavaList(TodoDataRecord.class);
                    }
                    int subCount = 1;
                    if (this.callback.adapter.fragment.treeItem.getMoodreserve4() != null) {
                        subCount = treeSubList.size() + 1;
                    }
                    if (subCount + targetSubList.size() < 4 | this.callback.adapter.fragment.sp.isMember()) {
                        // Dropping a task onto itself (same id) or onto a target whose re2 is null
                        // changes nothing here.
                        if (this.callback.newSub.getId() != this.callback.oldSub.getId() && this.callback.newSub.getRe2() != null) {
                            // The target is a stored ordinary or repeat task; the single |
                            // evaluates both equals calls.
                            if (this.callback.newSub.getRe2().equals("普通任务") | this.callback.newSub.getRe2().equals("重复任务")) {
                                if (this.callback.oldSub.getRe2().equals("重复")) {
                                    // The dragged template is updated, and a copy of the target is
                                    // then built with recomputed time keys and dateIndex; its sub
                                    // list is filled after the merge.
                                    this.callback.adapter.fragment.updateRepeatRecord(this.callback.oldSub);
                                    TodoDataRecord mainRecord = new TodoDataRecord();
                                    mainRecord.setAddnewtime(this.callback.newSub.getAddnewtime());
                                    mainRecord.setId(this.callback.newSub.getId());
                                    mainRecord.setImgInfoModels(this.callback.newSub.getImgInfoModels());
                                    mainRecord.setModifytime(this.callback.newSub.getModifytime());
                                    mainRecord.setMonthandweek(MoodShowFragmentSimpleWeekly.getNowTimeOf(this.callback.adapter.fragment, this.callback.newSub.getMonthandweek()));
                                    mainRecord.setMonthandyear(MoodShowFragmentSimpleWeekly.getNowTimeOf(this.callback.adapter.fragment, this.callback.newSub.getMonthandyear()));
                                    mainRecord.setMooddescribe(this.callback.newSub.getMooddescribe());
                                    mainRecord.setMoodffheight(this.callback.newSub.getMoodffheight());
                                    mainRecord.setMoodid(this.callback.newSub.getMoodid());
                                    mainRecord.setMoodimg(this.callback.newSub.getMoodimg());
                                    mainRecord.setMoodnowtime(this.callback.newSub.getMoodnowtime());
                                    mainRecord.setMoodreserve1(this.callback.newSub.getMoodreserve1());
                                    mainRecord.setMoodreserve2(this.callback.newSub.getMoodreserve2());
                                    mainRecord.setMoodreserve3(this.callback.newSub.getMoodreserve3());
                                    mainRecord.setDate(this.callback.adapter.fragment.dateIndex);
                                    mainRecord.setRepeatContent(this.callback.newSub.getRepeatContent());
                                    mainRecord.setTaskStatus(this.callback.newSub.getTaskStatus());
                                    mainRecord.setTaskMode(this.callback.newSub.getTaskMode());
                                    mainRecord.setCurrentRepeatPosition(this.callback.newSub.getCurrentRepeatPosition());
                                    mainRecord.setAddTaskTime(this.callback.newSub.getAddTaskTime());
                                    mainRecord.setRepeatDate(this.callback.newSub.getRepeatDate());
                                    mainRecord.setRe1(this.callback.newSub.getRe1());
                                    mainRecord.setRe2(this.callback.newSub.getRe2());
                                    mainRecord.setRe3(this.callback.newSub.getRe3());
                                    mainRecord.setRe4(this.callback.newSub.getRe4());
                                    mainRecord.setRe5(this.callback.newSub.getRe5());
                                    mainRecord.setSubTag(this.callback.newSub.getSubTag());
                                    // Sub copy of the dragged template under the target, with
                                    // repeat fields cleared, nested subs dropped (moodreserve4
                                    // null) and a fresh addTaskTime.
                                    TodoDataRecord movedSub = new TodoDataRecord();
                                    movedSub.setId(this.callback.newSub.getId());
                                    movedSub.setAddnewtime(this.callback.oldSub.getAddnewtime());
                                    movedSub.setImgInfoModels(this.callback.oldSub.getImgInfoModels());
                                    movedSub.setModifytime(this.callback.oldSub.getModifytime());
                                    movedSub.setMonthandweek(MoodShowFragmentSimpleWeekly.getNowTimeOf(this.callback.adapter.fragment, this.callback.oldSub.getMonthandweek()));
                                    movedSub.setMonthandyear(MoodShowFragmentSimpleWeekly.getNowTimeOf(this.callback.adapter.fragment, this.callback.oldSub.getMonthandyear()));
                                    movedSub.setMooddescribe(this.callback.oldSub.getMooddescribe());
                                    movedSub.setMoodffheight(this.callback.oldSub.getMoodffheight());
                                    movedSub.setMoodid(this.callback.oldSub.getMoodid());
                                    movedSub.setMoodimg(this.callback.oldSub.getMoodimg());
                                    movedSub.setMoodnowtime(this.callback.oldSub.getMoodnowtime());
                                    movedSub.setMoodreserve1(null);
                                    movedSub.setMoodreserve2(this.callback.oldSub.getMoodreserve2());
                                    movedSub.setMoodreserve3(this.callback.oldSub.getMoodreserve3());
                                    movedSub.setMoodreserve5(this.callback.oldSub.getMoodreserve5());
                                    movedSub.setDate(this.callback.adapter.fragment.dateIndex);
                                    movedSub.setMoodreserve4(null);
                                    movedSub.setRepeatContent(null);
                                    movedSub.setTaskStatus(this.callback.oldSub.getTaskStatus());
                                    movedSub.setTaskMode(this.callback.oldSub.getTaskMode());
                                    movedSub.setCurrentRepeatPosition(null);
                                    movedSub.setAddTaskTime(String.valueOf(System.currentTimeMillis()));
                                    movedSub.setRepeatDate(null);
                                    movedSub.setRe1(this.callback.oldSub.getRe1());
                                    movedSub.setRe2("普通任务");
                                    movedSub.setRe3(String.valueOf(this.callback.newSub.getId()));
                                    movedSub.setRe4(this.callback.oldSub.getRe4());
                                    movedSub.setRe5(this.callback.oldSub.getRe5());
                                    movedSub.setSubTag("sub");
                                    ArrayList<TodoDataRecord> movedSubs = new ArrayList<>();
                                    movedSubs.add(movedSub);
                                    // Each of the template's own subs becomes a fresh record under
                                    // the target: the id and modify time come from the target, the
                                    // date is the shown day and re2 is "普通任务". Each keeps its own
                                    // re3, and nested lists are dropped. movedSubs ends as [moved,
                                    // copies...].
                                    if (this.callback.oldSub.getMoodreserve4() != null) {
                                        Iterator oldSubIterator = JSON.parseArray(this.callback.oldSub.getMoodreserve4()).toJavaList(TodoDataRecord.class).iterator();
                                        while (oldSubIterator.hasNext()) {
                                            final TodoDataRecord oldSubRecord = (TodoDataRecord) oldSubIterator.next();
                                            TodoDataRecord copiedSub = new TodoDataRecord();
                                            copiedSub.setId(this.callback.newSub.getId());
                                            copiedSub.setAddnewtime(oldSubRecord.getAddnewtime());
                                            copiedSub.setImgInfoModels(oldSubRecord.getImgInfoModels());
                                            copiedSub.setModifytime(this.callback.newSub.getModifytime());
                                            copiedSub.setMonthandweek(MoodShowFragmentSimpleWeekly.getNowTimeOf(this.callback.adapter.fragment, oldSubRecord.getMonthandweek()));
                                            copiedSub.setMonthandyear(MoodShowFragmentSimpleWeekly.getNowTimeOf(this.callback.adapter.fragment, oldSubRecord.getMonthandyear()));
                                            copiedSub.setMooddescribe(oldSubRecord.getMooddescribe());
                                            copiedSub.setMoodffheight(oldSubRecord.getMoodffheight());
                                            copiedSub.setMoodid(oldSubRecord.getMoodid());
                                            copiedSub.setMoodimg(oldSubRecord.getMoodimg());
                                            copiedSub.setMoodnowtime(oldSubRecord.getMoodnowtime());
                                            copiedSub.setMoodreserve1(oldSubRecord.getMoodreserve1());
                                            copiedSub.setMoodreserve2(oldSubRecord.getMoodreserve2());
                                            copiedSub.setMoodreserve3(oldSubRecord.getMoodreserve3());
                                            copiedSub.setMoodreserve4(null);
                                            copiedSub.setMoodreserve5(oldSubRecord.getMoodreserve5());
                                            copiedSub.setDate(this.callback.adapter.fragment.dateIndex);
                                            copiedSub.setRepeatContent(oldSubRecord.getRepeatContent());
                                            copiedSub.setTaskStatus(oldSubRecord.getTaskStatus());
                                            copiedSub.setTaskMode(oldSubRecord.getTaskMode());
                                            copiedSub.setCurrentRepeatPosition(oldSubRecord.getCurrentRepeatPosition());
                                            copiedSub.setAddTaskTime(oldSubRecord.getAddTaskTime());
                                            copiedSub.setRepeatDate(oldSubRecord.getRepeatDate());
                                            copiedSub.setRe1(oldSubRecord.getRe1());
                                            copiedSub.setRe2("普通任务");
                                            copiedSub.setRe3(oldSubRecord.getRe3());
                                            copiedSub.setRe4(oldSubRecord.getRe4());
                                            copiedSub.setRe5(oldSubRecord.getRe5());
                                            copiedSub.setSubTag("sub");
                                            movedSubs.add(copiedSub);
                                        }
                                    }
                                    List<TodoDataRecord> targetSubs = new ArrayList<>();
                                    if (this.callback.newSub.getMoodreserve4() != null) {
                                        targetSubs = JSON.parseArray(this.callback.newSub.getMoodreserve4()).toJavaList(TodoDataRecord.class);
                                    }
                                    ArrayList<TodoDataRecord> mergedSubs = new ArrayList<>(targetSubs);
                                    // With a sub at the drop row, the moved records follow it.
                                    // Otherwise they are appended after the target's subs, the
                                    // reverse of the previous branch. Example: target subs [s1],
                                    // moved [m, c1] give [s1, m, c1].
                                    if (MoodShowFragmentSimpleWeekly.getMoodRecordListT(this.callback.adapter.fragment).get(this.callback.index).getSubTag() != null) {
                                        ArrayList<TodoDataRecord> headSubs = new ArrayList<>();
                                        for (int j = 0; j < mergedSubs.size(); j++) {
                                            headSubs.add(mergedSubs.get(j));
                                            if (mergedSubs.get(j).getAddnewtime().equals(MoodShowFragmentSimpleWeekly.getMoodRecordListT(this.callback.adapter.fragment).get(this.callback.index).getAddnewtime())) {
                                                break;
                                            }
                                        }
                                        ArrayList<TodoDataRecord> tailSubs = new ArrayList<>();
                                        for (int j2 = 0; j2 < mergedSubs.size(); j2++) {
                                            if (j2 > headSubs.size() - 1) {
                                                tailSubs.add(mergedSubs.get(j2));
                                            }
                                        }
                                        mergedSubs.clear();
                                        mergedSubs.addAll(headSubs);
                                        mergedSubs.addAll(movedSubs);
                                        mergedSubs.addAll(tailSubs);
                                    } else {
                                        mergedSubs.clear();
                                        mergedSubs.addAll(targetSubs);
                                        mergedSubs.addAll(movedSubs);
                                    }
                                    mainRecord.setMoodreserve4(JSON.toJSONString(mergedSubs));
                                    this.callback.adapter.fragment.moodDao.updateTodo(mainRecord);
                                } else {
                                    // position is derived from fromPosition the same way
                                    // callback.index was, and is the row used for the splice
                                    // below.
                                    int position = this.fromPosition;
                                    if (this.callback.adapter.fragment.startIndex - position > 0) {
                                        position--;
                                    }
                                    // The dragged row is deleted before the target is rewritten,
                                    // so it survives only inside the target's moodreserve4.
                                    this.callback.adapter.fragment.moodDao.deleteByTodoId(this.callback.oldSub.getId());
                                    // Only the target's identity and content fields are set here;
                                    // moodreserve4 and the remaining fields are filled after the
                                    // merge, using the target's own time keys.
                                    TodoDataRecord mainRecord = new TodoDataRecord();
                                    mainRecord.setAddnewtime(this.callback.newSub.getAddnewtime());
                                    mainRecord.setId(this.callback.newSub.getId());
                                    mainRecord.setImgInfoModels(this.callback.newSub.getImgInfoModels());
                                    mainRecord.setModifytime(this.callback.newSub.getModifytime());
                                    mainRecord.setMonthandweek(this.callback.newSub.getMonthandweek());
                                    mainRecord.setMonthandyear(this.callback.newSub.getMonthandyear());
                                    mainRecord.setMooddescribe(this.callback.newSub.getMooddescribe());
                                    mainRecord.setMoodffheight(this.callback.newSub.getMoodffheight());
                                    mainRecord.setMoodid(this.callback.newSub.getMoodid());
                                    mainRecord.setMoodimg(this.callback.newSub.getMoodimg());
                                    mainRecord.setMoodnowtime(this.callback.newSub.getMoodnowtime());
                                    mainRecord.setMoodreserve1(this.callback.newSub.getMoodreserve1());
                                    mainRecord.setMoodreserve2(this.callback.newSub.getMoodreserve2());
                                    mainRecord.setMoodreserve3(this.callback.newSub.getMoodreserve3());
                                    // Sub copy of the dragged row with the target's id and re3.
                                    // moodreserve1, moodreserve4, repeatContent and
                                    // currentRepeatPosition are cleared, and the date becomes
                                    // dateIndex.
                                    TodoDataRecord movedSub = new TodoDataRecord();
                                    movedSub.setId(this.callback.newSub.getId());
                                    movedSub.setAddnewtime(this.callback.oldSub.getAddnewtime());
                                    movedSub.setImgInfoModels(this.callback.oldSub.getImgInfoModels());
                                    movedSub.setModifytime(this.callback.oldSub.getModifytime());
                                    movedSub.setMonthandweek(this.callback.oldSub.getMonthandweek());
                                    movedSub.setMonthandyear(this.callback.oldSub.getMonthandweek());
                                    movedSub.setMooddescribe(this.callback.oldSub.getMooddescribe());
                                    movedSub.setMoodffheight(this.callback.oldSub.getMoodffheight());
                                    movedSub.setMoodid(this.callback.oldSub.getMoodid());
                                    movedSub.setMoodimg(this.callback.oldSub.getMoodimg());
                                    movedSub.setMoodnowtime(this.callback.oldSub.getMoodnowtime());
                                    movedSub.setMoodreserve1(null);
                                    movedSub.setMoodreserve2(this.callback.oldSub.getMoodreserve2());
                                    movedSub.setMoodreserve3(this.callback.oldSub.getMoodreserve3());
                                    movedSub.setMoodreserve5(this.callback.oldSub.getMoodreserve5());
                                    movedSub.setDate(this.callback.adapter.fragment.dateIndex);
                                    movedSub.setMoodreserve4(null);
                                    movedSub.setRepeatContent(null);
                                    movedSub.setTaskStatus(this.callback.oldSub.getTaskStatus());
                                    movedSub.setTaskMode(this.callback.oldSub.getTaskMode());
                                    movedSub.setCurrentRepeatPosition(null);
                                    if (this.callback.oldSub.getRe2().equals("重复任务")) {
                                        movedSub.setAddTaskTime(String.valueOf(System.currentTimeMillis()));
                                    } else {
                                        movedSub.setAddTaskTime(this.callback.oldSub.getAddTaskTime());
                                    }
                                    movedSub.setRepeatDate(this.callback.oldSub.getRepeatDate());
                                    movedSub.setRe1(this.callback.oldSub.getRe1());
                                    movedSub.setRe2("普通任务");
                                    movedSub.setRe3(String.valueOf(this.callback.newSub.getId()));
                                    movedSub.setRe4(this.callback.oldSub.getRe4());
                                    movedSub.setRe5(this.callback.oldSub.getRe5());
                                    movedSub.setSubTag("sub");
                                    ArrayList<TodoDataRecord> movedSubs = new ArrayList<>();
                                    movedSubs.add(movedSub);
                                    // The dragged task's subs are rebuilt as subs of the target,
                                    // with both id and re3 set to the target id; they follow the
                                    // moved task in movedSubs.
                                    if (this.callback.oldSub.getMoodreserve4() != null) {
                                        Iterator oldSubIterator = JSON.parseArray(this.callback.oldSub.getMoodreserve4()).toJavaList(TodoDataRecord.class).iterator();
                                        while (oldSubIterator.hasNext()) {
                                            final TodoDataRecord oldSubRecord = (TodoDataRecord) oldSubIterator.next();
                                            TodoDataRecord copiedSub = new TodoDataRecord();
                                            copiedSub.setId(this.callback.newSub.getId());
                                            copiedSub.setAddnewtime(oldSubRecord.getAddnewtime());
                                            copiedSub.setImgInfoModels(oldSubRecord.getImgInfoModels());
                                            copiedSub.setModifytime(this.callback.newSub.getModifytime());
                                            copiedSub.setMonthandweek(oldSubRecord.getMonthandweek());
                                            copiedSub.setMonthandyear(oldSubRecord.getMonthandweek());
                                            copiedSub.setMooddescribe(oldSubRecord.getMooddescribe());
                                            copiedSub.setMoodffheight(oldSubRecord.getMoodffheight());
                                            copiedSub.setMoodid(oldSubRecord.getMoodid());
                                            copiedSub.setMoodimg(oldSubRecord.getMoodimg());
                                            copiedSub.setMoodnowtime(oldSubRecord.getMoodnowtime());
                                            copiedSub.setMoodreserve1(oldSubRecord.getMoodreserve1());
                                            copiedSub.setMoodreserve2(oldSubRecord.getMoodreserve2());
                                            copiedSub.setMoodreserve3(oldSubRecord.getMoodreserve3());
                                            copiedSub.setMoodreserve4(null);
                                            copiedSub.setMoodreserve5(oldSubRecord.getMoodreserve5());
                                            copiedSub.setDate(this.callback.adapter.fragment.dateIndex);
                                            copiedSub.setRepeatContent(oldSubRecord.getRepeatContent());
                                            copiedSub.setTaskStatus(oldSubRecord.getTaskStatus());
                                            copiedSub.setTaskMode(oldSubRecord.getTaskMode());
                                            copiedSub.setCurrentRepeatPosition(oldSubRecord.getCurrentRepeatPosition());
                                            copiedSub.setAddTaskTime(oldSubRecord.getAddTaskTime());
                                            copiedSub.setRepeatDate(oldSubRecord.getRepeatDate());
                                            copiedSub.setRe1(oldSubRecord.getRe1());
                                            copiedSub.setRe2("普通任务");
                                            copiedSub.setRe3(String.valueOf(this.callback.newSub.getId()));
                                            copiedSub.setRe4(oldSubRecord.getRe4());
                                            copiedSub.setRe5(oldSubRecord.getRe5());
                                            copiedSub.setSubTag("sub");
                                            movedSubs.add(copiedSub);
                                        }
                                    }
                                    List<TodoDataRecord> targetSubs = new ArrayList<>();
                                    if (this.callback.newSub.getMoodreserve4() != null) {
                                        targetSubs = JSON.parseArray(this.callback.newSub.getMoodreserve4()).toJavaList(TodoDataRecord.class);
                                    }
                                    ArrayList<TodoDataRecord> mergedSubs = new ArrayList<>(targetSubs);
                                    // The splice uses the adjusted position instead of
                                    // callback.index. Both are derived the same way.
                                    if (MoodShowFragmentSimpleWeekly.getMoodRecordListT(this.callback.adapter.fragment).get(position).getSubTag() != null) {
                                        ArrayList<TodoDataRecord> headSubs = new ArrayList<>();
                                        for (int j = 0; j < mergedSubs.size(); j++) {
                                            headSubs.add(mergedSubs.get(j));
                                            if (mergedSubs.get(j).getAddnewtime().equals(MoodShowFragmentSimpleWeekly.getMoodRecordListT(this.callback.adapter.fragment).get(position).getAddnewtime())) {
                                                break;
                                            }
                                        }
                                        ArrayList<TodoDataRecord> tailSubs = new ArrayList<>();
                                        for (int j2 = 0; j2 < mergedSubs.size(); j2++) {
                                            if (j2 > headSubs.size() - 1) {
                                                tailSubs.add(mergedSubs.get(j2));
                                            }
                                        }
                                        mergedSubs.clear();
                                        mergedSubs.addAll(headSubs);
                                        mergedSubs.addAll(movedSubs);
                                        mergedSubs.addAll(tailSubs);
                                    } else {
                                        mergedSubs.clear();
                                        mergedSubs.addAll(targetSubs);
                                        mergedSubs.addAll(movedSubs);
                                    }
                                    // The merged list is written as JSON before the remaining
                                    // target fields are copied over unchanged.
                                    mainRecord.setMoodreserve4(JSON.toJSONString(mergedSubs));
                                    mainRecord.setMoodreserve5(this.callback.newSub.getMoodreserve5());
                                    mainRecord.setDate(this.callback.adapter.fragment.dateIndex);
                                    mainRecord.setRepeatContent(this.callback.newSub.getRepeatContent());
                                    mainRecord.setTaskStatus(this.callback.newSub.getTaskStatus());
                                    mainRecord.setTaskMode(this.callback.newSub.getTaskMode());
                                    mainRecord.setCurrentRepeatPosition(this.callback.newSub.getCurrentRepeatPosition());
                                    mainRecord.setAddTaskTime(this.callback.newSub.getAddTaskTime());
                                    mainRecord.setRepeatDate(this.callback.newSub.getRepeatDate());
                                    mainRecord.setRe1(this.callback.newSub.getRe1());
                                    mainRecord.setRe2(this.callback.newSub.getRe2());
                                    mainRecord.setRe3(this.callback.newSub.getRe3());
                                    mainRecord.setRe4(this.callback.newSub.getRe4());
                                    mainRecord.setRe5(this.callback.newSub.getRe5());
                                    mainRecord.setSubTag(this.callback.newSub.getSubTag());
                                    this.callback.adapter.fragment.moodDao.updateTodo(mainRecord);
                                }
                            } else if (this.callback.oldSub.getRe2().equals("重复")) {
                                this.callback.adapter.fragment.updateRepeatRecord(this.callback.oldSub);
                                this.callback.adapter.fragment.updateRepeatRecord(this.callback.newSub);
                                TodoDataRecord[] todoDataRecordArr = new TodoDataRecord[1];
                                // Repeat task instance of the target template, like the others,
                                // but with re1 cleared; re5 again serves as the read-back key.
                                TodoDataRecord uRequest = new TodoDataRecord();
                                uRequest.setAddnewtime(this.callback.newSub.getAddnewtime());
                                uRequest.setImgInfoModels(this.callback.newSub.getImgInfoModels());
                                uRequest.setModifytime(this.callback.newSub.getModifytime());
                                uRequest.setMonthandweek(MoodShowFragmentSimpleWeekly.getNowTimeOf(this.callback.adapter.fragment, this.callback.newSub.getMonthandweek()));
                                uRequest.setMonthandyear(MoodShowFragmentSimpleWeekly.getNowTimeOf(this.callback.adapter.fragment, this.callback.newSub.getMonthandyear()));
                                uRequest.setMooddescribe(this.callback.newSub.getMooddescribe());
                                uRequest.setMoodffheight(this.callback.newSub.getMoodffheight());
                                uRequest.setMoodid(this.callback.newSub.getMoodid());
                                uRequest.setMoodimg(this.callback.newSub.getMoodimg());
                                uRequest.setMoodnowtime(this.callback.newSub.getMoodnowtime());
                                uRequest.setMoodreserve1(this.callback.newSub.getMoodreserve1());
                                uRequest.setMoodreserve2(this.callback.newSub.getMoodreserve2());
                                uRequest.setMoodreserve3(this.callback.newSub.getMoodreserve3());
                                uRequest.setMoodreserve4(this.callback.newSub.getMoodreserve4());
                                uRequest.setMoodreserve5(this.callback.newSub.getMoodreserve5());
                                uRequest.setDate(this.callback.adapter.fragment.dateIndex);
                                uRequest.setRepeatContent(this.callback.newSub.getRepeatContent());
                                uRequest.setTaskStatus(String.valueOf(1));
                                uRequest.setTaskMode(this.callback.newSub.getTaskMode());
                                uRequest.setCurrentRepeatPosition(this.callback.newSub.getCurrentRepeatPosition());
                                uRequest.setAddTaskTime(this.callback.newSub.getAddTaskTime());
                                uRequest.setRepeatDate(this.callback.newSub.getRepeatDate());
                                uRequest.setRe1(null);
                                uRequest.setRe2("重复任务");
                                uRequest.setRe3(this.callback.newSub.getRe3());
                                uRequest.setRe5(String.valueOf(System.currentTimeMillis()));
                                uRequest.setRe4(this.callback.newSub.getRe4());
                                uRequest.setSubTag(this.callback.newSub.getSubTag());
                                this.callback.adapter.fragment.moodDao.insertTodoDataRecord(uRequest);
                                TodoDataRecord todoRecord = this.callback.adapter.fragment.moodDao.findTODOByNewTime(uRequest.getRe5());
                                todoDataRecordArr[0] = todoRecord;
                                // Sub copy of the dragged template under the new row, with repeat
                                // fields, re1, moodreserve1 and moodreserve4 cleared and a fresh
                                // addTaskTime.
                                TodoDataRecord newSubInfoTodo = new TodoDataRecord();
                                newSubInfoTodo.setId(todoRecord.getId());
                                newSubInfoTodo.setAddnewtime(this.callback.oldSub.getAddnewtime());
                                newSubInfoTodo.setImgInfoModels(this.callback.oldSub.getImgInfoModels());
                                newSubInfoTodo.setModifytime(this.callback.oldSub.getModifytime());
                                newSubInfoTodo.setMonthandweek(this.callback.oldSub.getMonthandweek());
                                newSubInfoTodo.setMonthandyear(this.callback.oldSub.getMonthandweek());
                                newSubInfoTodo.setMooddescribe(this.callback.oldSub.getMooddescribe());
                                newSubInfoTodo.setMoodffheight(this.callback.oldSub.getMoodffheight());
                                newSubInfoTodo.setMoodid(this.callback.oldSub.getMoodid());
                                newSubInfoTodo.setMoodimg(this.callback.oldSub.getMoodimg());
                                newSubInfoTodo.setMoodnowtime(this.callback.oldSub.getMoodnowtime());
                                newSubInfoTodo.setMoodreserve1(null);
                                newSubInfoTodo.setMoodreserve2(this.callback.oldSub.getMoodreserve2());
                                newSubInfoTodo.setMoodreserve3(this.callback.oldSub.getMoodreserve3());
                                newSubInfoTodo.setMoodreserve5(this.callback.oldSub.getMoodreserve5());
                                newSubInfoTodo.setDate(this.callback.adapter.fragment.dateIndex);
                                newSubInfoTodo.setMoodreserve4(null);
                                newSubInfoTodo.setRepeatContent(null);
                                newSubInfoTodo.setTaskStatus(this.callback.oldSub.getTaskStatus());
                                newSubInfoTodo.setTaskMode(this.callback.oldSub.getTaskMode());
                                newSubInfoTodo.setCurrentRepeatPosition(null);
                                newSubInfoTodo.setAddTaskTime(String.valueOf(System.currentTimeMillis()));
                                newSubInfoTodo.setRepeatDate(null);
                                newSubInfoTodo.setRe1(null);
                                newSubInfoTodo.setRe2("普通任务");
                                newSubInfoTodo.setRe3(String.valueOf(todoRecord.getId()));
                                newSubInfoTodo.setRe4(this.callback.oldSub.getRe4());
                                newSubInfoTodo.setRe5(this.callback.oldSub.getRe5());
                                newSubInfoTodo.setSubTag("sub");
                                ArrayList<TodoDataRecord> movedSubs = new ArrayList<>();
                                movedSubs.add(newSubInfoTodo);
                                // Sets the sub list and clears re1 on the same object the array
                                // holds, so both reach the update.
                                todoRecord.setMoodreserve4(JSON.toJSONString(movedSubs));
                                todoRecord.setRe1(null);
                                this.callback.adapter.fragment.moodDao.updateTodo(todoDataRecordArr);
                            } else {
                                // Covers the remaining case: the dragged row is deleted, both
                                // records go through updateRepeatRecord, and a new repeat task row
                                // is created for the target.
                                this.callback.adapter.fragment.moodDao.deleteByTodoId(this.callback.oldSub.getId());
                                this.callback.adapter.fragment.updateRepeatRecord(this.callback.oldSub);
                                this.callback.adapter.fragment.updateRepeatRecord(this.callback.newSub);
                                TodoDataRecord record = new TodoDataRecord();
                                record.setAddnewtime(this.callback.newSub.getAddnewtime());
                                record.setImgInfoModels(this.callback.newSub.getImgInfoModels());
                                record.setModifytime(this.callback.newSub.getModifytime());
                                // Here the time keys come from parentActivity.cur as text, not
                                // from getNowTimeOf.
                                record.setMonthandweek(String.valueOf(this.callback.adapter.fragment.parentActivity.cur));
                                record.setMonthandyear(String.valueOf(this.callback.adapter.fragment.parentActivity.cur));
                                record.setMooddescribe(this.callback.newSub.getMooddescribe());
                                record.setMoodffheight(this.callback.newSub.getMoodffheight());
                                record.setMoodid(this.callback.newSub.getMoodid());
                                record.setMoodimg(this.callback.newSub.getMoodimg());
                                record.setMoodnowtime(this.callback.newSub.getMoodnowtime());
                                record.setMoodreserve1(this.callback.newSub.getMoodreserve1());
                                record.setMoodreserve2(this.callback.newSub.getMoodreserve2());
                                record.setMoodreserve3(this.callback.newSub.getMoodreserve3());
                                record.setMoodreserve4(this.callback.newSub.getMoodreserve4());
                                record.setMoodreserve5(this.callback.newSub.getMoodreserve5());
                                record.setDate(this.callback.adapter.fragment.dateIndex);
                                record.setRepeatContent(this.callback.newSub.getRepeatContent());
                                record.setTaskStatus(String.valueOf(1));
                                record.setTaskMode(this.callback.newSub.getTaskMode());
                                record.setCurrentRepeatPosition(this.callback.newSub.getCurrentRepeatPosition());
                                record.setAddTaskTime(this.callback.newSub.getAddTaskTime());
                                record.setRepeatDate(this.callback.newSub.getRepeatDate());
                                record.setRe1(this.callback.newSub.getRe1());
                                record.setRe2("重复任务");
                                record.setRe3(this.callback.newSub.getRe3());
                                record.setRe5(String.valueOf(System.currentTimeMillis()));
                                record.setRe4(this.callback.newSub.getRe4());
                                record.setSubTag(this.callback.newSub.getSubTag());
                                this.callback.adapter.fragment.moodDao.insertTodoDataRecord(record);
                                // The inserted row is read back by re5 so the moved task and its
                                // subs can point at its id.
                                TodoDataRecord todoRecord = this.callback.adapter.fragment.moodDao.findTODOByNewTime(record.getRe5());
                                TodoDataRecord movedSub = new TodoDataRecord();
                                movedSub.setId(todoRecord.getId());
                                movedSub.setAddnewtime(this.callback.oldSub.getAddnewtime());
                                movedSub.setImgInfoModels(this.callback.oldSub.getImgInfoModels());
                                movedSub.setModifytime(this.callback.oldSub.getModifytime());
                                movedSub.setMonthandweek(this.callback.oldSub.getMonthandweek());
                                movedSub.setMonthandyear(this.callback.oldSub.getMonthandweek());
                                movedSub.setMooddescribe(this.callback.oldSub.getMooddescribe());
                                movedSub.setMoodffheight(this.callback.oldSub.getMoodffheight());
                                movedSub.setMoodid(this.callback.oldSub.getMoodid());
                                movedSub.setMoodimg(this.callback.oldSub.getMoodimg());
                                movedSub.setMoodnowtime(this.callback.oldSub.getMoodnowtime());
                                movedSub.setMoodreserve1(null);
                                movedSub.setMoodreserve2(this.callback.oldSub.getMoodreserve2());
                                movedSub.setMoodreserve3(this.callback.oldSub.getMoodreserve3());
                                movedSub.setMoodreserve5(this.callback.oldSub.getMoodreserve5());
                                movedSub.setDate(this.callback.adapter.fragment.dateIndex);
                                movedSub.setMoodreserve4(null);
                                movedSub.setRepeatContent(null);
                                movedSub.setTaskStatus(this.callback.oldSub.getTaskStatus());
                                movedSub.setTaskMode(this.callback.oldSub.getTaskMode());
                                movedSub.setCurrentRepeatPosition(null);
                                if (this.callback.oldSub.getRe2().equals("重复任务")) {
                                    movedSub.setAddTaskTime(String.valueOf(System.currentTimeMillis()));
                                } else {
                                    movedSub.setAddTaskTime(this.callback.oldSub.getAddTaskTime());
                                }
                                movedSub.setRepeatDate(this.callback.oldSub.getRepeatDate());
                                movedSub.setRe1(this.callback.oldSub.getRe1());
                                movedSub.setRe2("普通任务");
                                movedSub.setRe3(String.valueOf(todoRecord.getId()));
                                movedSub.setRe4(this.callback.oldSub.getRe4());
                                movedSub.setRe5(this.callback.oldSub.getRe5());
                                movedSub.setSubTag("sub");
                                ArrayList<TodoDataRecord> movedSubs = new ArrayList<>();
                                movedSubs.add(movedSub);
                                // The dragged task's own subs are re-parented to the new row and
                                // follow the moved task in its sub list.
                                if (this.callback.oldSub.getMoodreserve4() != null) {
                                    Iterator oldSubIterator = JSON.parseArray(this.callback.oldSub.getMoodreserve4()).toJavaList(TodoDataRecord.class).iterator();
                                    while (oldSubIterator.hasNext()) {
                                        final TodoDataRecord subToSubRecord = (TodoDataRecord) oldSubIterator.next();
                                        subToSubRecord.setId(todoRecord.getId());
                                        subToSubRecord.setRe3(String.valueOf(todoRecord.getId()));
                                        movedSubs.add(subToSubRecord);
                                    }
                                }
                                todoRecord.setMoodreserve4(JSON.toJSONString(movedSubs));
                                this.callback.adapter.fragment.moodDao.updateTodo(todoRecord);
                            }
                        }
                    } else {
                        // Limit exceeded in this branch: nothing is nested and the same empty
                        // message goes to handlerUpdate.
                        Message msg = Message.obtain();
                        msg.setData(new Bundle());
                        this.callback.adapter.fragment.handlerUpdate.sendMessage(msg);
                    }
                }
            }
        } else if (this.leftMar < -120) {
            int from = this.fromPosition;
            // Same index rule as for main tasks: one row back when startIndex is greater than the
            // drop position.
            this.callback.index = from;
            MoodShowFragmentSimpleWeekly fragment = this.callback.adapter.fragment;
            if (fragment.startIndex - from > 0) {
                this.callback.index = from - 1;
            }
            List treeList = MoodShowFragmentSimpleWeekly.getMoodRecordListT(fragment);
            int treeId = this.callback.adapter.fragment.treeItem.getId();
            // accessFindParentTask receives the positional list and the dragged sub's id, which
            // sub rows share with their main task; the result is treated as the main task losing
            // the sub.
            MoodDataRecordALL oldMain = MoodShowFragmentSimpleWeeklyTouchCallback.accessFindParentTask(this.callback, treeList, treeId);
            List targetList = MoodShowFragmentSimpleWeekly.getMoodRecordListT(this.callback.adapter.fragment);
            int targetId = MoodShowFragmentSimpleWeekly.getMoodRecordListT(this.callback.adapter.fragment).get(this.callback.index).getId();
            // The record found for the drop row's id becomes newMain; its creation time is
            // excluded from the repeat step below.
            MoodDataRecordALL newMain = MoodShowFragmentSimpleWeeklyTouchCallback.accessFindParentTask(this.callback, targetList, targetId);
            Iterator repeatIterator = MoodShowFragmentSimpleWeekly.getMoodRecordList(this.callback.adapter.fragment).iterator();
            while (repeatIterator.hasNext()) {
                final MoodDataRecordALL repeatRecord = (MoodDataRecordALL) repeatIterator.next();
                String treeAddTime = this.callback.adapter.fragment.treeItem.getAddnewtime();
                String targetAddTime = newMain.getAddnewtime();
                if (MoodShowFragmentSimpleWeeklyTouchCallback.accessIsRepeatedTask(this.callback, repeatRecord, treeAddTime, targetAddTime)) {
                    MoodShowFragmentSimpleWeeklyTouchCallback.accessUpdateTaskAttributes(this.callback, repeatRecord);
                    TodoDataRecord record = MoodShowFragmentSimpleWeeklyTouchCallback.accessCreateTodoDataRecord(this.callback, repeatRecord);
                    this.callback.adapter.fragment.moodDao.insertTodoDataRecord(record);
                    this.callback.adapter.fragment.updateRepeatRecordLL(repeatRecord);
                }
            }
            List mainList = MoodShowFragmentSimpleWeekly.getMoodRecordListT(this.callback.adapter.fragment);
            // The dragged sub's creation time is added to the main task times because it needs a
            // slot of its own. Example: [200, 100] plus 150 sorts to [100, 150, 200].
            List<String> addTimes = MoodShowFragmentSimpleWeeklyTouchCallback.accessGetParentTaskTimestamps(this.callback, mainList);
            addTimes.add(this.callback.adapter.fragment.treeItem.getAddnewtime());
            addTimes.sort(Comparator.comparingLong(Long::parseLong));
            TodoDataRecord newRecord = MoodShowFragmentSimpleWeekly.getTodoRecordOf(this.callback.adapter.fragment, newMain);
            // A record built from newMain is inserted and then read back through findByASKTime
            // with its monthandweek, so later updates work on the stored row.
            this.callback.adapter.fragment.moodDao.insertTodoDataRecord(newRecord);
            TodoDataRecord savedRecord = this.callback.adapter.fragment.moodDao.findByASKTime(newRecord.getMonthandweek());
            String treeAddTime = this.callback.adapter.fragment.treeItem.getAddnewtime();
            // Removes the dragged sub from oldMain's sub list, identified by its creation time.
            MoodShowFragmentSimpleWeeklyTouchCallback.accessRemoveSubRecordFromParent(this.callback, oldMain, treeAddTime);
            List recordList = MoodShowFragmentSimpleWeekly.getMoodRecordList(this.callback.adapter.fragment);
            List updatedRecords = MoodShowFragmentSimpleWeeklyTouchCallback.accessGenerateNewTodoList(this.callback, recordList, savedRecord);
            // Each rebuilt record receives its index and the sorted times and is written in its
            // own updateTodo call, so the number of DAO updates equals the size of updatedRecords.
            for (int i = 0; i < updatedRecords.size(); i++) {
                TodoDataRecord[] records = {MoodShowFragmentSimpleWeekly.buildReorderedRecord(updatedRecords, i, addTimes)};
                this.callback.adapter.fragment.moodDao.updateTodo(records);
            }
        } else {
            // A sub task that was not pulled far left moves under another main task, or is
            // reordered within its own.
            int from = this.fromPosition;
            if (this.callback.adapter.fragment.startIndex - from > 0) {
                from--;
            }
            // Both start as fresh records so the getters below still have an object when no row
            // matches.
            MoodDataRecordALL oldMain = new MoodDataRecordALL();
            MoodDataRecordALL newMain = new MoodDataRecordALL();
            Iterator mainIterator = MoodShowFragmentSimpleWeekly.getMoodRecordListT(this.callback.adapter.fragment).iterator();
            while (mainIterator.hasNext()) {
                final MoodDataRecordALL candidate = (MoodDataRecordALL) mainIterator.next();
                // Sub rows carry their main task's id, so the main row (subTag null) with the
                // dragged sub's id is its current parent.
                if (candidate.getId() > 0 && this.callback.adapter.fragment.treeItem.getId() == candidate.getId() && candidate.getSubTag() == null) {
                    oldMain = candidate;
                }
                // The target is the main to-do row at the adjusted drop position; a sub row there
                // leaves newMain empty.
                if (candidate.getId() > 0 && MoodShowFragmentSimpleWeekly.getMoodRecordListT(this.callback.adapter.fragment).get(from).getId() == candidate.getId() && candidate.getSubTag() == null && candidate.getMoodimg() != null && Objects.equals(candidate.getMoodimg(), "TODOCONTENT")) {
                    newMain = candidate;
                }
            }
            Iterator repeatIterator = MoodShowFragmentSimpleWeekly.getMoodRecordList(this.callback.adapter.fragment).iterator();
            while (repeatIterator.hasNext()) {
                final MoodDataRecordALL repeatRecord = (MoodDataRecordALL) repeatIterator.next();
                // Same repeat step as before, excluding the templates of the dragged task and the
                // target.
                if (repeatRecord.getRe2() != null && repeatRecord.getRe2().equals("重复") && !this.callback.adapter.fragment.treeItem.getAddnewtime().equals(repeatRecord.getAddnewtime()) & !newMain.getAddnewtime().equals(repeatRecord.getAddnewtime())) {
                    repeatRecord.setAddnewtime(repeatRecord.getAddnewtime());
                    repeatRecord.setMonthandweek(MoodShowFragmentSimpleWeekly.getNowTimeOf(this.callback.adapter.fragment, repeatRecord.getMonthandweek()));
                    repeatRecord.setMonthandyear(MoodShowFragmentSimpleWeekly.getNowTimeOf(this.callback.adapter.fragment, repeatRecord.getMonthandyear()));
                    repeatRecord.setDate(this.callback.adapter.fragment.dateIndex);
                    repeatRecord.setRe2("重复任务");
                    TodoDataRecord record = new TodoDataRecord();
                    record.setAddnewtime(repeatRecord.getAddnewtime());
                    record.setImgInfoModels(repeatRecord.getImgInfoModels());
                    record.setModifytime(repeatRecord.getModifytime());
                    record.setMonthandweek(repeatRecord.getMonthandweek());
                    record.setMonthandyear(repeatRecord.getMonthandweek());
                    record.setMooddescribe(repeatRecord.getMooddescribe());
                    record.setMoodffheight(repeatRecord.getMoodffheight());
                    record.setMoodid(repeatRecord.getMoodid());
                    record.setMoodimg(repeatRecord.getMoodimg());
                    record.setMoodnowtime(repeatRecord.getMoodnowtime());
                    record.setMoodreserve1(repeatRecord.getMoodreserve1());
                    record.setMoodreserve2(repeatRecord.getMoodreserve2());
                    record.setMoodreserve3(repeatRecord.getMoodreserve3());
                    record.setDate(repeatRecord.getDate());
                    record.setRepeatContent(repeatRecord.getRepeatContent());
                    record.setTaskStatus(repeatRecord.getTaskStatus());
                    record.setTaskMode(repeatRecord.getTaskMode());
                    record.setCurrentRepeatPosition(repeatRecord.getCurrentRepeatPosition());
                    record.setAddTaskTime(repeatRecord.getAddTaskTime());
                    record.setRepeatDate(repeatRecord.getRepeatDate());
                    record.setRe1(repeatRecord.getRe1());
                    record.setRe2(repeatRecord.getRe2());
                    record.setRe4(repeatRecord.getRe4());
                    record.setRe5(repeatRecord.getRe5());
                    this.callback.adapter.fragment.moodDao.insertTodoDataRecord(record);
                    this.callback.adapter.fragment.updateRepeatRecordLL(repeatRecord);
                }
            }
            // A target with null re2 gets no move; only the repeat step and the reload apply.
            if (newMain.getRe2() != null) {
                if (newMain.getRe2().equals("重复")) {
                    // targetSubs stays empty in this branch, so subCount alone is checked.
                    // Example: a dragged sub with two subs gives 3, which passes; with three it
                    // gives 4, which is rejected unless isMember.
                    List<TodoDataRecord> targetSubs = new ArrayList<>();
                    List<TodoDataRecord> treeSubs = new ArrayList<>();
                    if (this.callback.adapter.fragment.treeItem.getMoodreserve4() != null) {
                        treeSubs = JSON.parseArray(this.callback.adapter.fragment.treeItem.getMoodreserve4()).toJavaList(TodoDataRecord.class);
                    }
                    int subCount = 1;
                    if (this.callback.adapter.fragment.treeItem.getMoodreserve4() != null) {
                        subCount = treeSubs.size() + 1;
                    }
                    // Different main tasks: the sub leaves oldMain and is attached to a new repeat
                    // task row for the target template.
                    if (oldMain.getId() != newMain.getId()) {
                        if (subCount + targetSubs.size() < 4 | this.callback.adapter.fragment.sp.isMember()) {
                            List<TodoDataRecord> oldSubs = new ArrayList<>();
                            if (oldMain.getMoodreserve4() != null) {
                                oldSubs = JSON.parseArray(oldMain.getMoodreserve4()).toJavaList(TodoDataRecord.class);
                            }
                            // Removes only the first sub whose creation time equals the dragged
                            // one's. If none matches, the list is written back unchanged; an empty
                            // list is stored as an empty JSON array.
                            for (int i = 0; i < oldSubs.size(); i++) {
                                if (oldSubs.get(i).getAddnewtime().equals(this.callback.adapter.fragment.treeItem.getAddnewtime())) {
                                    oldSubs.remove(i);
                                    break;
                                }
                            }
                            oldMain.setMoodreserve4(JSON.toJSONString(oldSubs));
                            TodoDataRecord[] records = new TodoDataRecord[1];
                            MoodShowFragmentSimpleWeekly fragment = this.callback.adapter.fragment;
                            MoodDao moodDao = fragment.moodDao;
                            // The old parent is stored first through toTodoRecord with its
                            // shortened list, before the target is touched.
                            records[0] = MoodShowFragmentSimpleWeekly.toTodoRecord(fragment, oldMain);
                            moodDao.updateTodo(records);
                            this.callback.adapter.fragment.updateRepeatRecord(newMain);
                            TodoDataRecord[] records1 = new TodoDataRecord[1];
                            // Repeat task instance of the target template with taskStatus "1", re2
                            // "重复任务" and re5 as the read-back key.
                            TodoDataRecord repeatTask = new TodoDataRecord();
                            repeatTask.setAddnewtime(newMain.getAddnewtime());
                            repeatTask.setImgInfoModels(newMain.getImgInfoModels());
                            repeatTask.setModifytime(newMain.getModifytime());
                            repeatTask.setMonthandweek(MoodShowFragmentSimpleWeekly.getNowTimeOf(this.callback.adapter.fragment, newMain.getMonthandweek()));
                            repeatTask.setMonthandyear(MoodShowFragmentSimpleWeekly.getNowTimeOf(this.callback.adapter.fragment, newMain.getMonthandyear()));
                            repeatTask.setMooddescribe(newMain.getMooddescribe());
                            repeatTask.setMoodffheight(newMain.getMoodffheight());
                            repeatTask.setMoodid(newMain.getMoodid());
                            repeatTask.setMoodimg(newMain.getMoodimg());
                            repeatTask.setMoodnowtime(newMain.getMoodnowtime());
                            repeatTask.setMoodreserve1(newMain.getMoodreserve1());
                            repeatTask.setMoodreserve2(newMain.getMoodreserve2());
                            repeatTask.setMoodreserve3(newMain.getMoodreserve3());
                            repeatTask.setMoodreserve4(newMain.getMoodreserve4());
                            repeatTask.setMoodreserve5(newMain.getMoodreserve5());
                            repeatTask.setDate(this.callback.adapter.fragment.dateIndex);
                            repeatTask.setRepeatContent(newMain.getRepeatContent());
                            repeatTask.setTaskStatus(String.valueOf(1));
                            repeatTask.setTaskMode(newMain.getTaskMode());
                            repeatTask.setCurrentRepeatPosition(newMain.getCurrentRepeatPosition());
                            repeatTask.setAddTaskTime(newMain.getAddTaskTime());
                            repeatTask.setRepeatDate(newMain.getRepeatDate());
                            repeatTask.setRe1(newMain.getRe1());
                            repeatTask.setRe2("重复任务");
                            repeatTask.setRe3(newMain.getRe3());
                            repeatTask.setRe5(String.valueOf(System.currentTimeMillis()));
                            repeatTask.setRe4(newMain.getRe4());
                            repeatTask.setSubTag(newMain.getSubTag());
                            this.callback.adapter.fragment.moodDao.insertTodoDataRecord(repeatTask);
                            TodoDataRecord savedTask = this.callback.adapter.fragment.moodDao.findTODOByNewTime(repeatTask.getRe5());
                            records1[0] = savedTask;
                            // A full copy of the dragged sub, including its own subs and labels;
                            // only id and re3 are switched to the new row.
                            TodoDataRecord movedSub = new TodoDataRecord();
                            movedSub.setId(savedTask.getId());
                            movedSub.setAddnewtime(this.callback.adapter.fragment.treeItem.getAddnewtime());
                            movedSub.setImgInfoModels(this.callback.adapter.fragment.treeItem.getImgInfoModels());
                            movedSub.setModifytime(this.callback.adapter.fragment.treeItem.getModifytime());
                            movedSub.setMonthandweek(this.callback.adapter.fragment.treeItem.getMonthandweek());
                            movedSub.setMonthandyear(this.callback.adapter.fragment.treeItem.getMonthandweek());
                            movedSub.setMooddescribe(this.callback.adapter.fragment.treeItem.getMooddescribe());
                            movedSub.setMoodffheight(this.callback.adapter.fragment.treeItem.getMoodffheight());
                            movedSub.setMoodid(this.callback.adapter.fragment.treeItem.getMoodid());
                            movedSub.setMoodimg(this.callback.adapter.fragment.treeItem.getMoodimg());
                            movedSub.setMoodnowtime(this.callback.adapter.fragment.treeItem.getMoodnowtime());
                            movedSub.setMoodreserve1(this.callback.adapter.fragment.treeItem.getMoodreserve1());
                            movedSub.setMoodreserve2(this.callback.adapter.fragment.treeItem.getMoodreserve2());
                            movedSub.setMoodreserve3(this.callback.adapter.fragment.treeItem.getMoodreserve3());
                            movedSub.setMoodreserve4(this.callback.adapter.fragment.treeItem.getMoodreserve4());
                            movedSub.setMoodreserve5(this.callback.adapter.fragment.treeItem.getMoodreserve5());
                            movedSub.setDate(this.callback.adapter.fragment.treeItem.getDate());
                            movedSub.setRepeatContent(this.callback.adapter.fragment.treeItem.getRepeatContent());
                            movedSub.setTaskStatus(this.callback.adapter.fragment.treeItem.getTaskStatus());
                            movedSub.setTaskMode(this.callback.adapter.fragment.treeItem.getTaskMode());
                            movedSub.setCurrentRepeatPosition(this.callback.adapter.fragment.treeItem.getCurrentRepeatPosition());
                            movedSub.setAddTaskTime(this.callback.adapter.fragment.treeItem.getAddTaskTime());
                            movedSub.setRepeatDate(this.callback.adapter.fragment.treeItem.getRepeatDate());
                            movedSub.setRe1(this.callback.adapter.fragment.treeItem.getRe1());
                            movedSub.setRe2(this.callback.adapter.fragment.treeItem.getRe2());
                            movedSub.setRe3(String.valueOf(savedTask.getId()));
                            movedSub.setRe4(this.callback.adapter.fragment.treeItem.getRe4());
                            movedSub.setRe5(this.callback.adapter.fragment.treeItem.getRe5());
                            movedSub.setSubTag(this.callback.adapter.fragment.treeItem.getSubTag());
                            ArrayList<TodoDataRecord> movedSubs = new ArrayList<>();
                            movedSubs.add(movedSub);
                            // The new row holds only the moved sub; the array shares savedTask, so
                            // this change reaches the update.
                            savedTask.setMoodreserve4(JSON.toJSONString(movedSubs));
                            this.callback.adapter.fragment.moodDao.updateTodo(records1);
                            Log.i("lsllf2322222222", savedTask.toString());
                        } else {
                            Message msg = Message.obtain();
                            msg.setData(new Bundle());
                            this.callback.adapter.fragment.handlerUpdate.sendMessage(msg);
                        }
                    } else if (this.callback.adapter.fragment.startIndex != this.fromPosition) {
                        List subRecords = new ArrayList<>();
                        // Takes each sub row of getMoodRecordList that carries oldMain's id, in
                        // list order, so their order after the drop becomes the stored order.
                        for (int i = 0; i < MoodShowFragmentSimpleWeekly.getMoodRecordList(this.callback.adapter.fragment).size(); i++) {
                            if (MoodShowFragmentSimpleWeekly.getMoodRecordList(this.callback.adapter.fragment).get(i).getSubTag() != null && MoodShowFragmentSimpleWeekly.getMoodRecordList(this.callback.adapter.fragment).get(i).getId() == oldMain.getId()) {
                                subRecords.add(MoodShowFragmentSimpleWeekly.getTodoRecordAt(this.callback.adapter.fragment, i));
                            }
                        }
                        // mergeTodoRecord receives both the old and the new main record together
                        // with the collected subs as JSON.
                        TodoDataRecord[] records = {MoodShowFragmentSimpleWeekly.mergeTodoRecord(oldMain, newMain, JSON.toJSONString(subRecords))};
                        this.callback.adapter.fragment.moodDao.updateTodo(records);
                    }
                } else {
                    // The target is an ordinary main task, so its stored row is updated directly
                    // and no new row is created.
                    List<TodoDataRecord> targetSubs = new ArrayList<>();
                    if (newMain.getMoodreserve4() != null) {
                        targetSubs = JSON.parseArray(newMain.getMoodreserve4()).toJavaList(TodoDataRecord.class);
                    }
                    List<TodoDataRecord> treeSubs = new ArrayList<>();
                    if (this.callback.adapter.fragment.treeItem.getMoodreserve4() != null) {
                        treeSubs = JSON.parseArray(this.callback.adapter.fragment.treeItem.getMoodreserve4()).toJavaList(TodoDataRecord.class);
                    }
                    // The count here includes the target's existing subs, unlike the template
                    // branch.
                    int subCount = 1;
                    if (this.callback.adapter.fragment.treeItem.getMoodreserve4() != null) {
                        subCount = treeSubs.size() + 1;
                    }
                    if (oldMain.getId() != newMain.getId()) {
                        if (subCount + targetSubs.size() < 4 | this.callback.adapter.fragment.sp.isMember()) {
                            List<TodoDataRecord> oldSubs = new ArrayList<>();
                            if (oldMain.getMoodreserve4() != null) {
                                oldSubs = JSON.parseArray(oldMain.getMoodreserve4()).toJavaList(TodoDataRecord.class);
                            }
                            // The first sub matching the dragged creation time is removed, and the
                            // old parent is then stored through mergeTodoRecord with itself and
                            // the shortened list.
                            for (int j = 0; j < oldSubs.size(); j++) {
                                if (oldSubs.get(j).getAddnewtime().equals(this.callback.adapter.fragment.treeItem.getAddnewtime())) {
                                    oldSubs.remove(j);
                                    break;
                                }
                            }
                            TodoDataRecord[] records = {MoodShowFragmentSimpleWeekly.mergeTodoRecord(oldMain, oldMain, JSON.toJSONString(oldSubs))};
                            this.callback.adapter.fragment.moodDao.updateTodo(records);
                            List<TodoDataRecord> newSubs = new ArrayList<>();
                            if (newMain.getMoodreserve4() != null) {
                                newSubs = JSON.parseArray(newMain.getMoodreserve4()).toJavaList(TodoDataRecord.class);
                            }
                            // A full copy of the dragged sub, re-pointed at the target through id
                            // and re3.
                            TodoDataRecord movedSub = new TodoDataRecord();
                            movedSub.setId(newMain.getId());
                            movedSub.setAddnewtime(this.callback.adapter.fragment.treeItem.getAddnewtime());
                            movedSub.setImgInfoModels(this.callback.adapter.fragment.treeItem.getImgInfoModels());
                            movedSub.setModifytime(this.callback.adapter.fragment.treeItem.getModifytime());
                            movedSub.setMonthandweek(this.callback.adapter.fragment.treeItem.getMonthandweek());
                            movedSub.setMonthandyear(this.callback.adapter.fragment.treeItem.getMonthandweek());
                            movedSub.setMooddescribe(this.callback.adapter.fragment.treeItem.getMooddescribe());
                            movedSub.setMoodffheight(this.callback.adapter.fragment.treeItem.getMoodffheight());
                            movedSub.setMoodid(this.callback.adapter.fragment.treeItem.getMoodid());
                            movedSub.setMoodimg(this.callback.adapter.fragment.treeItem.getMoodimg());
                            movedSub.setMoodnowtime(this.callback.adapter.fragment.treeItem.getMoodnowtime());
                            movedSub.setMoodreserve1(this.callback.adapter.fragment.treeItem.getMoodreserve1());
                            movedSub.setMoodreserve2(this.callback.adapter.fragment.treeItem.getMoodreserve2());
                            movedSub.setMoodreserve3(this.callback.adapter.fragment.treeItem.getMoodreserve3());
                            movedSub.setMoodreserve4(this.callback.adapter.fragment.treeItem.getMoodreserve4());
                            movedSub.setMoodreserve5(this.callback.adapter.fragment.treeItem.getMoodreserve5());
                            movedSub.setDate(this.callback.adapter.fragment.treeItem.getDate());
                            movedSub.setRepeatContent(this.callback.adapter.fragment.treeItem.getRepeatContent());
                            movedSub.setTaskStatus(this.callback.adapter.fragment.treeItem.getTaskStatus());
                            movedSub.setTaskMode(this.callback.adapter.fragment.treeItem.getTaskMode());
                            movedSub.setCurrentRepeatPosition(this.callback.adapter.fragment.treeItem.getCurrentRepeatPosition());
                            movedSub.setAddTaskTime(this.callback.adapter.fragment.treeItem.getAddTaskTime());
                            movedSub.setRepeatDate(this.callback.adapter.fragment.treeItem.getRepeatDate());
                            movedSub.setRe1(this.callback.adapter.fragment.treeItem.getRe1());
                            movedSub.setRe2(this.callback.adapter.fragment.treeItem.getRe2());
                            movedSub.setRe3(String.valueOf(newMain.getId()));
                            movedSub.setRe4(this.callback.adapter.fragment.treeItem.getRe4());
                            movedSub.setRe5(this.callback.adapter.fragment.treeItem.getRe5());
                            movedSub.setSubTag(this.callback.adapter.fragment.treeItem.getSubTag());
                            ArrayList<TodoDataRecord> mergedSubs = new ArrayList<>();
                            // The row just below the drop decides the slot: the moved sub is
                            // placed before the matching target sub.
                            int nextPosition = from + 1;
                            // place the moved task before the row below the drop position, or last
                            if (nextPosition != MoodShowFragmentSimpleWeekly.getMoodRecordListT(this.callback.adapter.fragment).size()) {
                                for (TodoDataRecord sub : newSubs) {
                                    if (sub.getAddnewtime().equals(MoodShowFragmentSimpleWeekly.getMoodRecordListT(this.callback.adapter.fragment).get(nextPosition).getAddnewtime())) {
                                        mergedSubs.add(movedSub);
                                    }
                                    mergedSubs.add(sub);
                                }
                            } else {
                                // When the drop is on the last row, the moved sub goes after the
                                // target sub that matches that last row.
                                int size = MoodShowFragmentSimpleWeekly.getMoodRecordListT(this.callback.adapter.fragment).size();
                                for (TodoDataRecord sub : newSubs) {
                                    mergedSubs.add(sub);
                                    if (sub.getAddnewtime().equals(MoodShowFragmentSimpleWeekly.getMoodRecordListT(this.callback.adapter.fragment).get(size - 1).getAddnewtime())) {
                                        mergedSubs.add(movedSub);
                                    }
                                }
                            }
                            // Counts how often the moved sub was placed so it is added exactly
                            // once when no match occurred.
                            int movedCount = 0;
                            for (TodoDataRecord sub : mergedSubs) {
                                if (sub.getAddnewtime().equals(movedSub.getAddnewtime())) {
                                    movedCount++;
                                }
                            }
                            // An empty target list or zero placements appends it: with no subs the
                            // result is [moved].
                            if (mergedSubs.isEmpty() | movedCount == 0) {
                                mergedSubs.add(movedSub);
                            }
                            // The target is rewritten through mergeTodoRecord with itself and the
                            // new sub list.
                            TodoDataRecord[] records1 = {MoodShowFragmentSimpleWeekly.mergeTodoRecord(newMain, newMain, JSON.toJSONString(mergedSubs))};
                            this.callback.adapter.fragment.moodDao.updateTodo(records1);
                        } else {
                            Message msg = Message.obtain();
                            msg.setData(new Bundle());
                            this.callback.adapter.fragment.handlerUpdate.sendMessage(msg);
                        }
                    } else if (this.callback.adapter.fragment.startIndex != this.fromPosition) {
                        List<TodoDataRecord> subRecords = new ArrayList<>();
                        for (int i = 0; i < MoodShowFragmentSimpleWeekly.getMoodRecordList(this.callback.adapter.fragment).size(); i++) {
                            if (MoodShowFragmentSimpleWeekly.getMoodRecordList(this.callback.adapter.fragment).get(i).getSubTag() != null && MoodShowFragmentSimpleWeekly.getMoodRecordList(this.callback.adapter.fragment).get(i).getId() == oldMain.getId()) {
                                subRecords.add(MoodShowFragmentSimpleWeekly.mergeTodoRecord(MoodShowFragmentSimpleWeekly.getMoodRecordList(this.callback.adapter.fragment).get(i), MoodShowFragmentSimpleWeekly.getMoodRecordList(this.callback.adapter.fragment).get(i), MoodShowFragmentSimpleWeekly.getMoodRecordList(this.callback.adapter.fragment).get(i).getMoodreserve4()));
                            }
                        }
                        // The parent is written back with its subs in the order they now appear.
                        TodoDataRecord[] records = {MoodShowFragmentSimpleWeekly.mergeTodoRecord(oldMain, newMain, JSON.toJSONString(subRecords))};
                        this.callback.adapter.fragment.moodDao.updateTodo(records);
                    }
                }
            }
        }
        // Always runs after any branch: the fragment reloads its data through its handler so the
        // list shows what the DAO now holds.
        MoodShowFragmentSimpleWeekly fragment = this.callback.adapter.fragment;
        MoodShowFragmentSimpleWeekly.initDataWith(fragment, fragment.handler);
        // The widget is notified and an update broadcast is sent, so it reflects the rewritten
        // tasks even when a drop was rejected.
        MoodShowFragmentSimpleWeekly.notifyWidgetOf(this.callback.adapter.fragment);
        MoodShowFragmentSimpleWeekly.broadcastWidgetUpdate(this.callback.adapter.fragment);
    }
}
