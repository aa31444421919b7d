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
 * Holds only the three values fixed when it is built; everything else, such as the lists,
 * startIndex, treeItem, dateIndex and the DAO, is read from owner.adapter.fragment at the moment
 * run() executes, not at construction.
 */
class TodoMoveRunnable implements Runnable {
    /**
     * Chooses the branch: for a top-level row a value below 120 means reorder and 120 or more
     * means attach as a child; for a child row a value below -120 takes the lift-out path and
     * anything else the move-between-parents path.
     */
    private final int leftMargin;
    /**
     * Row position each branch compares with fragment.startIndex; wherever startIndex is the
     * larger of the two, the code works with the row one above it instead.
     */
    final int fromPosition;
    /**
     * Callback whose index, oldSub and newSub fields run() writes and later reads back, and whose
     * adapter.fragment supplies the lists, moodDao, dates, membership flag and handlers.
     */
    final MoodShowFragmentSimpleMonthlyTouchCallback owner;

    public TodoMoveRunnable(MoodShowFragmentSimpleMonthlyTouchCallback owner, int leftMargin,int fromPosition) {
        this.leftMargin = leftMargin;
        this.owner = owner;
        this.fromPosition=fromPosition;
    }

    /**
     * Every DAO call in the chosen branch finishes before the reload at the end, so initDataWith
     * sees all the writes of this move. Branches that stop at the child-count limit still fall
     * through to that reload.
     */
    @Override
    public void run() {
        // Appending "" turns a null subTag into the text "null", so top-level rows go to the
        // "null" case and child rows with subTag "sub" to the other case; any other subTag value
        // matches neither and only triggers the reload after the switch.
        String s=owner.adapter.fragment.treeItem.getSubTag()+"";
        switch(s) {
            case "null": {
                // owner.index is the row later used to place the new child inside the target's
                // child array. Example: startIndex 5 and fromPosition 3 give index 2; startIndex 3
                // and fromPosition 5 leave it at 5.
                int v=fromPosition;
                owner.index=v;
                if(owner.adapter.fragment.startIndex-v>0){
                    owner.index=v-1;
                }
                // Below 120 the task stays top-level and only the order of the top-level tasks
                // changes; at 120 or more one of the two branches further down makes it a child of
                // another task.
                if (leftMargin < 120) {
                    // Same one-row step as for owner.index, guarded by v > 0 so v stays a usable
                    // index for get(v) below; startIndex 4 with v 0 keeps v at 0.
                    if(owner.adapter.fragment.startIndex-v>0 && v>0){
                        v=v-1;
                    }
                    MoodDataRecordALL oldSub=owner.adapter.fragment.treeItem;
                    // owner.oldSub keeps the dragged task; the timestamp loop at the end of this
                    // branch recognises it by its monthandweek.
                    owner.oldSub=oldSub;

                    for (MoodDataRecordALL md : MoodShowFragmentSimpleMonthly.getMoodDataRecordALLListsT(owner.adapter.fragment)) {
                        if (md.getId() > 0&&MoodShowFragmentSimpleMonthly.getMoodDataRecordALLListsT(owner.adapter.fragment).get(v).getId() == md.getId()){
                            if(md.getSubTag()==null&&md.getMoodimg()!=null&&md.getMoodimg().equals("TODOCONTENT")){
                                owner.newSub=md;
                            }
                        }
                    }
                    //更新重复任务本地
                    for (MoodDataRecordALL md : MoodShowFragmentSimpleMonthly.getMoodDataRecordALLLists(owner.adapter.fragment)) {

                        Log.i("lsllf21111111111",md.toString());
                        // Each row whose re2 is exactly "重复" is changed in memory first and then
                        // stored as a new record, so the inserted copy already holds the refreshed
                        // monthandweek, monthandyear, date and the re2 value "重复任务".
                        if(md.getRe2()!=null && md.getRe2().equals("重复")){

                            md.setAddnewtime(md.getAddnewtime());
                            // getNowTimeOf derives the new value from the old one stored on the
                            // row; monthandyear is derived the same way from its own old value on
                            // the next line.
                            md.setMonthandweek(MoodShowFragmentSimpleMonthly.getNowTimeOf(owner.adapter.fragment, md.getMonthandweek()));
                            md.setMonthandyear(MoodShowFragmentSimpleMonthly.getNowTimeOf(owner.adapter.fragment, md.getMonthandyear()));
                            // The fragment's current dateIndex becomes the row's date, and the
                            // copy built below takes its date from the row.
                            md.setDate(owner.adapter.fragment.dateIndex);
                            md.setRe2("重复任务");//更新原任务的状态为"重复任务"

                            TodoDataRecord todoAdd=new TodoDataRecord();
                            todoAdd.setAddnewtime(md.getAddnewtime());
                            todoAdd.setImgInfoModels(md.getImgInfoModels());
                            todoAdd.setModifytime(md.getModifytime());
                            todoAdd.setMonthandweek(md.getMonthandweek());
                            todoAdd.setMonthandyear(md.getMonthandweek());
                            todoAdd.setMooddescribe(md.getMooddescribe());
                            todoAdd.setMoodffheight(md.getMoodffheight());
                            todoAdd.setMoodid(md.getMoodid());
                            todoAdd.setMoodimg(md.getMoodimg());
                            todoAdd.setMoodnowtime(md.getMoodnowtime());
                            todoAdd.setMoodreserve1(md.getMoodreserve1());
                            todoAdd.setMoodreserve2(md.getMoodreserve2());
                            todoAdd.setMoodreserve3(md.getMoodreserve3());
                            todoAdd.setDate(md.getDate());
                            todoAdd.setRepeatContent(md.getRepeatContent());
                            todoAdd.setTaskStatus(md.getTaskStatus());
                            todoAdd.setTaskMode(md.getTaskMode());
                            todoAdd.setCurrentRepeatPosition(md.getCurrentRepeatPosition());
                            todoAdd.setAddTaskTime(md.getAddTaskTime());
                            todoAdd.setRepeatDate(md.getRepeatDate());
                            todoAdd.setRe1(md.getRe1());
                            todoAdd.setRe2(md.getRe2());
                            todoAdd.setRe4(md.getRe4());
                            todoAdd.setRe5(md.getRe5());
                            // The copy is inserted before updateRepeatRecordLL is called, and that
                            // method receives the in-memory row, which by then already says
                            // "重复任务".
                            owner.adapter.fragment.moodDao.insertTodoDataRecord(todoAdd);
                            owner.adapter.fragment.updateRepeatRecordLL(md);

                        }
                    }
                    // Collects the addnewtime of every top-level task (taskMode set, no subTag) in
                    // getMoodDataRecordALLListsT; these strings are the pool of timestamps handed
                    // back out in the new order below.
                    List<String> timeL=new ArrayList<>();
                    for (MoodDataRecordALL item : MoodShowFragmentSimpleMonthly.getMoodDataRecordALLListsT(owner.adapter.fragment)) {
                        if(item.getTaskMode()!=null&&item.getSubTag()==null){
                            timeL.add(item.getAddnewtime());
                        }
                    }
                    Collections.sort(timeL,new TimestampComparator());

                    // The same top-level filter over getMoodDataRecordALLLists gives the tasks in
                    // the order they should end up in.
                    List<MoodDataRecordALL> todoMonthlyL=new ArrayList<>();
                    for (MoodDataRecordALL item2 : MoodShowFragmentSimpleMonthly.getMoodDataRecordALLLists(owner.adapter.fragment)) {
                        if(item2.getTaskMode()!=null&&item2.getSubTag()==null){
                            todoMonthlyL.add(item2);
                        }
                    }

                    for (int i2 = 0; i2 < todoMonthlyL.size(); i2++) {
                        // The dragged task is recognised by monthandweek; its update also passes
                        // owner.newSub's modifytime, so owner.newSub must be non-null when this
                        // line runs. Every other task gets just its timestamp through
                        // updateToDoRecordByMWE.
                        if(owner.oldSub.getMonthandweek().equals(todoMonthlyL.get(i2).getMonthandweek())){
                            owner.adapter.fragment.moodDao.updateToDoRecordByMZMWE(todoMonthlyL.get(i2).getMonthandweek(),timeL.get(i2),owner.newSub.getModifytime());
                        }else{
                            owner.adapter.fragment.moodDao.updateToDoRecordByMWE(todoMonthlyL.get(i2).getMonthandweek(),timeL.get(i2));

                        }
                    }

                    Log.i("lsllf211000000", s);

                }else if(owner.adapter.fragment.startIndex!=v){
                    // Reached with a leftMargin of 120 or more when v differs from startIndex; the
                    // dragged task becomes a child of the top-level task that owns row v. Here v
                    // steps back one row whenever startIndex is larger, without the v > 0 guard
                    // used in the reorder branch.
                    if(owner.adapter.fragment.startIndex-v>0){
                        v=v-1;
                    }
                    MoodDataRecordALL oldSub=owner.adapter.fragment.treeItem;
                    // owner.oldSub is read by all the sub-branches below to build the child copy,
                    // so it must be set before them.
                    owner.oldSub=oldSub;

                    for (MoodDataRecordALL md : MoodShowFragmentSimpleMonthly.getMoodDataRecordALLListsT(owner.adapter.fragment)) {
                        if (md.getId() > 0&&MoodShowFragmentSimpleMonthly.getMoodDataRecordALLListsT(owner.adapter.fragment).get(v).getId() == md.getId()){
                            if(md.getSubTag()==null&&md.getMoodimg()!=null&&md.getMoodimg().equals("TODOCONTENT")){
                                owner.newSub=md;
                            }
                        }
                    }
                    //更新重复任务本地
                    for (MoodDataRecordALL mo : MoodShowFragmentSimpleMonthly.getMoodDataRecordALLLists(owner.adapter.fragment)) {
                        // Unlike the reorder branch, the dragged task and the target are skipped
                        // here, matched by addnewtime, since the code below writes both of them
                        // itself. & binds tighter than &&, so both addnewtime tests run once re2
                        // equals "重复", which needs owner.newSub and its addnewtime to be non-null.
                        if(mo.getRe2()!=null && mo.getRe2().equals("重复") && !owner.adapter.fragment.treeItem.getAddnewtime().equals(mo.getAddnewtime()) & !owner.newSub.getAddnewtime().equals(mo.getAddnewtime())){
                            mo.setAddnewtime(mo.getAddnewtime());
                            mo.setMonthandweek(MoodShowFragmentSimpleMonthly.getNowTimeOf(owner.adapter.fragment, mo.getMonthandweek()));
                            mo.setMonthandyear(MoodShowFragmentSimpleMonthly.getNowTimeOf(owner.adapter.fragment, mo.getMonthandyear()));
                            mo.setDate(owner.adapter.fragment.dateIndex);
                            mo.setRe2("重复任务");

                            TodoDataRecord todoAdd1=new TodoDataRecord();
                            todoAdd1.setAddnewtime(mo.getAddnewtime());
                            todoAdd1.setImgInfoModels(mo.getImgInfoModels());
                            todoAdd1.setModifytime(mo.getModifytime());
                            todoAdd1.setMonthandweek(mo.getMonthandweek());
                            todoAdd1.setMonthandyear(mo.getMonthandweek());
                            todoAdd1.setMooddescribe(mo.getMooddescribe());
                            todoAdd1.setMoodffheight(mo.getMoodffheight());
                            todoAdd1.setMoodid(mo.getMoodid());
                            todoAdd1.setMoodimg(mo.getMoodimg());
                            todoAdd1.setMoodnowtime(mo.getMoodnowtime());
                            todoAdd1.setMoodreserve1(mo.getMoodreserve1());
                            todoAdd1.setMoodreserve2(mo.getMoodreserve2());
                            todoAdd1.setMoodreserve3(mo.getMoodreserve3());
                            todoAdd1.setDate(mo.getDate());
                            todoAdd1.setRepeatContent(mo.getRepeatContent());
                            todoAdd1.setTaskStatus(mo.getTaskStatus());
                            todoAdd1.setTaskMode(mo.getTaskMode());
                            todoAdd1.setCurrentRepeatPosition(mo.getCurrentRepeatPosition());
                            todoAdd1.setAddTaskTime(mo.getAddTaskTime());
                            todoAdd1.setRepeatDate(mo.getRepeatDate());
                            todoAdd1.setRe1(mo.getRe1());
                            todoAdd1.setRe2(mo.getRe2());
                            todoAdd1.setRe4(mo.getRe4());
                            todoAdd1.setRe5(mo.getRe5());
                            owner.adapter.fragment.moodDao.insertTodoDataRecord(todoAdd1);
                            owner.adapter.fragment.updateRepeatRecordLL(mo);
                        }
                    }

                    // The target's current children, parsed from the JSON array in its
                    // moodreserve4; a null moodreserve4 counts as no children.
                    List<TodoDataRecord> newSubList=new ArrayList<>();
                    if(owner.newSub.getMoodreserve4()!=null){
                        newSubList=JSON.parseArray(owner.newSub.getMoodreserve4()).toJavaList(TodoDataRecord.class);
                    }
                    List<TodoDataRecord> oldList=new ArrayList<>();
                    int todoL=1;
                    if(owner.adapter.fragment.treeItem.getMoodreserve4()!=null){
                        oldList=JSON.parseArray(owner.adapter.fragment.treeItem.getMoodreserve4()).toJavaList(TodoDataRecord.class);
                        todoL=1+oldList.size();
                    }
                    if(todoL+newSubList.size()<4 | owner.adapter.fragment.sp.isMember()){
                        // A target whose re2 is null gets no write at all; the reload after the
                        // switch still runs.
                        if (owner.newSub.getRe2() != null) {
                            // Target is not "重复": the dragged task is spliced straight into the
                            // target's existing child array and the target's own row is written
                            // back by id.
                            if (!owner.newSub.getRe2().equals("重复")) {
                                // A dragged "重复" task keeps its own stored row (updateRepeatRecord
                                // is called on treeItem and nothing is deleted) while a child copy
                                // of it is added under the target; any other dragged task is
                                // deleted and moved in the else branch.
                                if(owner.oldSub.getRe2().equals("重复")){
                                    owner.adapter.fragment.updateRepeatRecord(owner.adapter.fragment.treeItem);
                                    List<TodoDataRecord> todoDataRecordS=new ArrayList<>();
                                    // Child copy of the dragged task: it takes the target's id,
                                    // stores that id as text in re3, gets subTag "sub" and re2
                                    // "普通任务", has repeatContent, currentRepeatPosition and
                                    // repeatDate set to null and takes addTaskTime from the clock.
                                    // Its moodreserve4 carries the dragged task's own child array
                                    // nested inside it.
                                    TodoDataRecord todoAdd1=new TodoDataRecord();
                                    todoAdd1.setId(owner.newSub.getId());
                                    todoAdd1.setAddnewtime(owner.oldSub.getAddnewtime());
                                    todoAdd1.setImgInfoModels(owner.oldSub.getImgInfoModels());
                                    todoAdd1.setModifytime(owner.newSub.getModifytime());
                                    // monthandweek and monthandyear go through getNowTimeOf, while
                                    // date is set to the fragment's dateIndex two steps further
                                    // on.
                                    todoAdd1.setMonthandweek(MoodShowFragmentSimpleMonthly.getNowTimeOf(owner.adapter.fragment, owner.oldSub.getMonthandweek()));
                                    todoAdd1.setMonthandyear(MoodShowFragmentSimpleMonthly.getNowTimeOf(owner.adapter.fragment, owner.oldSub.getMonthandyear()));
                                    todoAdd1.setMooddescribe(owner.oldSub.getMooddescribe());
                                    todoAdd1.setMoodffheight(owner.oldSub.getMoodffheight());
                                    todoAdd1.setMoodid(owner.oldSub.getMoodid());
                                    todoAdd1.setMoodimg(owner.oldSub.getMoodimg());
                                    todoAdd1.setMoodnowtime(owner.oldSub.getMoodnowtime());
                                    todoAdd1.setMoodreserve1(owner.oldSub.getMoodreserve1());
                                    todoAdd1.setMoodreserve2(owner.oldSub.getMoodreserve2());
                                    todoAdd1.setMoodreserve3(owner.oldSub.getMoodreserve3());
                                    todoAdd1.setMoodreserve4(owner.oldSub.getMoodreserve4());
                                    todoAdd1.setMoodreserve5(owner.oldSub.getMoodreserve5());
                                    todoAdd1.setDate(owner.adapter.fragment.dateIndex);
                                    todoAdd1.setRepeatContent(null);
                                    todoAdd1.setTaskStatus(owner.oldSub.getTaskStatus());
                                    todoAdd1.setTaskMode(owner.oldSub.getTaskMode());
                                    todoAdd1.setCurrentRepeatPosition(null);
                                    todoAdd1.setAddTaskTime( String.valueOf(System.currentTimeMillis()));
                                    todoAdd1.setRepeatDate(null);
                                    todoAdd1.setRe1(owner.oldSub.getRe1());
                                    todoAdd1.setRe2("普通任务");
                                    todoAdd1.setRe3(owner.newSub.getId()+"");
                                    todoAdd1.setRe4(owner.oldSub.getRe4());
                                    todoAdd1.setRe5(owner.oldSub.getRe5());
                                    todoAdd1.setSubTag("sub");
                                    todoDataRecordS.add(todoAdd1);


                                    List<TodoDataRecord> todoCLLn=new ArrayList<>();
                                    if(owner.newSub.getMoodreserve4()!=null){
                                        todoCLLn=JSON.parseArray(owner.newSub.getMoodreserve4()).toJavaList(TodoDataRecord.class);
                                    }
                                    List<TodoDataRecord> todoCLL=new ArrayList<>(todoCLLn);

                                    // Placement depends on the row at owner.index: if it is a
                                    // child row, the new record goes right after the child with
                                    // the same addnewtime; if it is a top-level row, the new
                                    // record goes in front of all existing children.
                                    if(MoodShowFragmentSimpleMonthly.getMoodDataRecordALLListsT(owner.adapter.fragment).get(owner.index).getSubTag()!=null){
                                        //插入到目标子任务之后
                                        List<TodoDataRecord> todoDataRecordSLL=new ArrayList<>();
                                        for (int i = 0; i < todoCLL.size(); i++) {
                                            todoDataRecordSLL.add(todoCLL.get(i));
                                            if(todoCLL.get(i).getAddnewtime().equals(MoodShowFragmentSimpleMonthly.getMoodDataRecordALLListsT(owner.adapter.fragment).get(owner.index).getAddnewtime())){
                                                break;
                                            }
                                        }
                                        List<TodoDataRecord> todoDataRecordSL=new ArrayList<>();
                                        for (int i = 0; i < todoCLL.size(); i++) {
                                            // i > size - 1 keeps exactly the entries after the
                                            // prefix collected above, in their original order.
                                            if(i>todoDataRecordSLL.size()-1){
                                                todoDataRecordSL.add(todoCLL.get(i));
                                            }
                                        }

                                        todoCLL.clear();
                                        todoCLL.addAll(todoDataRecordSLL);
                                        todoCLL.addAll(todoDataRecordS);
                                        todoCLL.addAll(todoDataRecordSL);
                                    }else{
                                        // Front insert: the new child first, then the target's
                                        // existing children as they were.
                                        todoCLL.clear();
                                        todoCLL.addAll(todoDataRecordS);
                                        todoCLL.addAll(todoCLLn);
                                    }

                                    // The target is rebuilt from owner.newSub with the merged
                                    // array in moodreserve4; its monthandweek and monthandyear
                                    // pass through getNowTimeOf and its date becomes dateIndex
                                    // before updateTodo writes it back by id.
                                    String arr = JSON.toJSONString(todoCLL);
                                    TodoDataRecord todoDataRecord=new TodoDataRecord();
                                    todoDataRecord.setId(owner.newSub.getId());
                                    todoDataRecord.setAddnewtime(owner.newSub.getAddnewtime());
                                    todoDataRecord.setImgInfoModels(owner.newSub.getImgInfoModels());
                                    todoDataRecord.setModifytime(owner.newSub.getModifytime());
                                    todoDataRecord.setMonthandweek(MoodShowFragmentSimpleMonthly.getNowTimeOf(owner.adapter.fragment, owner.newSub.getMonthandweek()));
                                    todoDataRecord.setMonthandyear(MoodShowFragmentSimpleMonthly.getNowTimeOf(owner.adapter.fragment, owner.newSub.getMonthandyear()));
                                    todoDataRecord.setMoodimg(owner.newSub.getMoodimg());
                                    todoDataRecord.setMooddescribe(owner.newSub.getMooddescribe());
                                    todoDataRecord.setMoodffheight(owner.newSub.getMoodffheight());
                                    todoDataRecord.setMoodid(owner.newSub.getMoodid());
                                    todoDataRecord.setMoodnowtime(owner.newSub.getMoodnowtime());
                                    todoDataRecord.setMoodreserve1(owner.newSub.getMoodreserve1());
                                    todoDataRecord.setMoodreserve2(owner.newSub.getMoodreserve2());
                                    todoDataRecord.setMoodreserve3(owner.newSub.getMoodreserve3());

                                    todoDataRecord.setMoodreserve4(arr);
                                    todoDataRecord.setMoodreserve5(owner.newSub.getMoodreserve5());
                                    todoDataRecord.setDate(owner.adapter.fragment.dateIndex);
                                    todoDataRecord.setRepeatContent(owner.newSub.getRepeatContent());
                                    todoDataRecord.setTaskStatus(owner.newSub.getTaskStatus());
                                    todoDataRecord.setTaskMode(owner.newSub.getTaskMode());
                                    todoDataRecord.setCurrentRepeatPosition(owner.newSub.getCurrentRepeatPosition());
                                    todoDataRecord.setAddTaskTime(owner.newSub.getAddTaskTime());
                                    todoDataRecord.setRepeatDate(owner.newSub.getRepeatDate());
                                    todoDataRecord.setRe1(owner.newSub.getRe1());
                                    todoDataRecord.setRe2(owner.newSub.getRe2());
                                    todoDataRecord.setRe3(owner.newSub.getRe3());
                                    todoDataRecord.setRe4(owner.newSub.getRe4());
                                    todoDataRecord.setRe5(owner.newSub.getRe5());
                                    todoDataRecord.setSubTag(owner.newSub.getSubTag());

                                    owner.adapter.fragment.moodDao.updateTodo(new TodoDataRecord[]{todoDataRecord});

                                }else{
                                    // Dragged task is not "重复": its stored row is deleted first,
                                    // and afterwards its data exists only inside the target's
                                    // child array.
                                    owner.adapter.fragment.moodDao.deleteByTodoId(owner.oldSub.getId());

                                    List<TodoDataRecord> oldSubList=new ArrayList<>();
                                    TodoDataRecord todoDataRecordP=new TodoDataRecord();
                                    todoDataRecordP.setId(owner.newSub.getId());
                                    todoDataRecordP.setAddnewtime(owner.oldSub.getAddnewtime());
                                    todoDataRecordP.setImgInfoModels(owner.oldSub.getImgInfoModels());
                                    todoDataRecordP.setModifytime(owner.newSub.getModifytime());
                                    todoDataRecordP.setMonthandweek(owner.oldSub.getMonthandweek());
                                    todoDataRecordP.setMonthandyear(owner.oldSub.getMonthandyear());
                                    todoDataRecordP.setMooddescribe(owner.oldSub.getMooddescribe());
                                    todoDataRecordP.setMoodffheight(owner.oldSub.getMoodffheight());
                                    todoDataRecordP.setMoodid(owner.oldSub.getMoodid());
                                    todoDataRecordP.setMoodimg(owner.oldSub.getMoodimg());
                                    todoDataRecordP.setMoodnowtime(owner.oldSub.getMoodnowtime());
                                    todoDataRecordP.setMoodreserve1(owner.oldSub.getMoodreserve1());
                                    todoDataRecordP.setMoodreserve2(owner.oldSub.getMoodreserve2());
                                    todoDataRecordP.setMoodreserve3(owner.oldSub.getMoodreserve3());
                                    todoDataRecordP.setMoodreserve4(owner.oldSub.getMoodreserve4());
                                    todoDataRecordP.setMoodreserve5(owner.oldSub.getMoodreserve5());
                                    todoDataRecordP.setDate(owner.oldSub.getDate());
                                    todoDataRecordP.setRepeatContent(owner.oldSub.getRepeatContent());
                                    todoDataRecordP.setTaskStatus(owner.oldSub.getTaskStatus());
                                    todoDataRecordP.setTaskMode(owner.oldSub.getTaskMode());
                                    todoDataRecordP.setCurrentRepeatPosition( owner.oldSub.getCurrentRepeatPosition());

                                    // A task whose re2 is "重复任务" gets a fresh addTaskTime from the
                                    // clock; any other keeps its stored addTaskTime.
                                    if(owner.oldSub.getRe2().equals("重复任务")){
                                        todoDataRecordP.setAddTaskTime(String.valueOf(System.currentTimeMillis()));
                                    }else{
                                        todoDataRecordP.setAddTaskTime(owner.oldSub.getAddTaskTime());
                                    }

                                    todoDataRecordP.setRepeatDate(owner.oldSub.getRepeatDate());
                                    todoDataRecordP.setRe1(owner.oldSub.getRe1());
                                    todoDataRecordP.setRe2("普通任务");
                                    todoDataRecordP.setRe3(owner.newSub.getId()+"");
                                    todoDataRecordP.setRe4(owner.oldSub.getRe4());
                                    todoDataRecordP.setRe5(owner.oldSub.getRe5());
                                    todoDataRecordP.setSubTag("sub");

                                    if(owner.oldSub.getMoodreserve4()!=null){
                                        for (TodoDataRecord todo:JSON.parseArray(owner.oldSub.getMoodreserve4()).toJavaList(TodoDataRecord.class)) {
                                            todo.setId(owner.newSub.getId());
                                            todo.setRe3(owner.newSub.getId()+"");
                                            oldSubList.add(todo);
                                        }
                                    }
                                    oldSubList.add(todoDataRecordP);

                                    List<TodoDataRecord> todoDataRecordsLL=new ArrayList<>();
                                    if(owner.newSub.getMoodreserve4()!=null){
                                        todoDataRecordsLL= JSON.parseArray(owner.newSub.getMoodreserve4()).toJavaList(TodoDataRecord.class);
                                    }

                                    List<TodoDataRecord> todoCLLnn=new ArrayList<>(todoDataRecordsLL);
                                    // Same placement rule as the first sub-branch, but the whole
                                    // oldSubList block is inserted: after the matching child when
                                    // row owner.index is a child row, otherwise in front of all
                                    // children.
                                    if(MoodShowFragmentSimpleMonthly.getMoodDataRecordALLListsT(owner.adapter.fragment).get(owner.index).getSubTag()!=null){
                                        List<TodoDataRecord> todoDataRecordSLL=new ArrayList<>();
                                        for (int i = 0; i < todoCLLnn.size(); i++) {
                                            todoDataRecordSLL.add(todoCLLnn.get(i));
                                            if(todoCLLnn.get(i).getAddnewtime().equals(MoodShowFragmentSimpleMonthly.getMoodDataRecordALLListsT(owner.adapter.fragment).get(owner.index).getAddnewtime())){
                                                break;
                                            }
                                        }
                                        List<TodoDataRecord> todoDataRecordSL=new ArrayList<>();
                                        for (int i = 0; i < todoCLLnn.size(); i++) {
                                            if(i>todoDataRecordSLL.size()-1){
                                                todoDataRecordSL.add(todoCLLnn.get(i));
                                            }
                                        }

                                        todoCLLnn.clear();
                                        todoCLLnn.addAll(todoDataRecordSLL);
                                        todoCLLnn.addAll(oldSubList);
                                        todoCLLnn.addAll(todoDataRecordSL);
                                    }else{
                                        todoCLLnn.clear();
                                        todoCLLnn.addAll(oldSubList);
                                        todoCLLnn.addAll(todoDataRecordsLL);
                                    }

                                    // Unlike the first sub-branch, the target's monthandweek and
                                    // monthandyear are copied as stored and its date stays
                                    // newSub's own date.
                                    String arr0 = JSON.toJSONString(todoCLLnn);
                                    TodoDataRecord todoDataNnn=new TodoDataRecord();
                                    todoDataNnn.setId(owner.newSub.getId());
                                    todoDataNnn.setAddnewtime(owner.newSub.getAddnewtime());
                                    todoDataNnn.setImgInfoModels(owner.newSub.getImgInfoModels());
                                    todoDataNnn.setModifytime(owner.newSub.getModifytime());
                                    todoDataNnn.setMonthandweek(owner.newSub.getMonthandweek());
                                    todoDataNnn.setMonthandyear(owner.newSub.getMonthandyear());
                                    todoDataNnn.setMooddescribe(owner.newSub.getMooddescribe());
                                    todoDataNnn.setMoodffheight(owner.newSub.getMoodffheight());
                                    todoDataNnn.setMoodid(owner.newSub.getMoodid());
                                    todoDataNnn.setMoodimg(owner.newSub.getMoodimg());
                                    todoDataNnn.setMoodnowtime(owner.newSub.getMoodnowtime());
                                    todoDataNnn.setMoodreserve1(owner.newSub.getMoodreserve1());
                                    todoDataNnn.setMoodreserve2(owner.newSub.getMoodreserve2());
                                    todoDataNnn.setMoodreserve3(owner.newSub.getMoodreserve3());
                                    todoDataNnn.setMoodreserve4(arr0);
                                    todoDataNnn.setMoodreserve5(owner.newSub.getMoodreserve5());
                                    todoDataNnn.setDate(owner.newSub.getDate());
                                    todoDataNnn.setRepeatContent(owner.newSub.getRepeatContent());
                                    todoDataNnn.setTaskStatus(owner.newSub.getTaskStatus());
                                    todoDataNnn.setTaskMode(owner.newSub.getTaskMode());
                                    todoDataNnn.setCurrentRepeatPosition(owner.newSub.getCurrentRepeatPosition());
                                    todoDataNnn.setAddTaskTime(owner.newSub.getAddTaskTime());
                                    todoDataNnn.setRepeatDate(owner.newSub.getRepeatDate());
                                    todoDataNnn.setRe1(owner.newSub.getRe1());
                                    todoDataNnn.setRe2(owner.newSub.getRe2());
                                    todoDataNnn.setRe3(owner.newSub.getRe3());
                                    todoDataNnn.setRe4(owner.newSub.getRe4());
                                    todoDataNnn.setRe5(owner.newSub.getRe5());
                                    todoDataNnn.setSubTag(owner.newSub.getSubTag());
                                    owner.adapter.fragment.moodDao.updateTodo(new TodoDataRecord[]{todoDataNnn});

                                }
                            } else if (owner.oldSub.getRe2().equals("重复")) {
                                // Both tasks are "重复": updateRepeatRecord runs on each, then a new
                                // row copied from the target is inserted with re2 "重复任务" and
                                // taskStatus "1", and the dragged task becomes its only child.
                                owner.adapter.fragment.updateRepeatRecord(owner.oldSub);
                                owner.adapter.fragment.updateRepeatRecord(owner.newSub);

                                TodoDataRecord todoDataRecord = new TodoDataRecord();
                                todoDataRecord.setAddnewtime(owner.newSub.getAddnewtime());
                                todoDataRecord.setImgInfoModels(owner.newSub.getImgInfoModels());
                                todoDataRecord.setModifytime(owner.newSub.getModifytime());
                                todoDataRecord.setMonthandweek(MoodShowFragmentSimpleMonthly.getNowTimeOf(owner.adapter.fragment, owner.newSub.getMonthandweek()));
                                todoDataRecord.setMonthandyear(MoodShowFragmentSimpleMonthly.getNowTimeOf(owner.adapter.fragment, owner.newSub.getMonthandyear()));
                                todoDataRecord.setMooddescribe(owner.newSub.getMooddescribe());
                                todoDataRecord.setMoodffheight(owner.newSub.getMoodffheight());
                                todoDataRecord.setMoodid(owner.newSub.getMoodid());
                                todoDataRecord.setMoodimg(owner.newSub.getMoodimg());
                                todoDataRecord.setMoodnowtime(owner.newSub.getMoodnowtime());
                                todoDataRecord.setMoodreserve1(owner.newSub.getMoodreserve1());
                                todoDataRecord.setMoodreserve2(owner.newSub.getMoodreserve2());
                                todoDataRecord.setMoodreserve3(owner.newSub.getMoodreserve3());
                                // The target's current child array is copied into the new row here
                                // but replaced by the single-child array before the final write.
                                todoDataRecord.setMoodreserve4(owner.newSub.getMoodreserve4());
                                todoDataRecord.setMoodreserve5(owner.newSub.getMoodreserve5());
                                todoDataRecord.setDate(owner.adapter.fragment.dateIndex);
                                todoDataRecord.setRepeatContent(owner.newSub.getRepeatContent());
                                todoDataRecord.setTaskStatus(String.valueOf(1));
                                todoDataRecord.setTaskMode(owner.newSub.getTaskMode());
                                todoDataRecord.setCurrentRepeatPosition(owner.newSub.getCurrentRepeatPosition());
                                todoDataRecord.setAddTaskTime(owner.newSub.getAddTaskTime());
                                todoDataRecord.setRepeatDate(owner.newSub.getRepeatDate());
                                todoDataRecord.setRe1(owner.newSub.getRe1());
                                todoDataRecord.setRe2("重复任务");
                                todoDataRecord.setRe3(owner.newSub.getRe3());
                                // re5 gets the current time in milliseconds as text;
                                // findTODOByNewTime uses this same value to fetch the row just
                                // inserted and so learn the id it was stored under.
                                todoDataRecord.setRe5(String.valueOf(System.currentTimeMillis()));
                                todoDataRecord.setRe4(owner.newSub.getRe4());
                                todoDataRecord.setSubTag(owner.newSub.getSubTag());
                                owner.adapter.fragment.moodDao.insertTodoDataRecord(todoDataRecord);

                                //按新插入记录的时间戳取回
                                TodoDataRecord todoDataR = owner.adapter.fragment.moodDao.findTODOByNewTime(todoDataRecord.getRe5());

                                TodoDataRecord todoDataRec = new TodoDataRecord();
                                todoDataRec.setId(todoDataR.getId());
                                todoDataRec.setAddnewtime(owner.oldSub.getAddnewtime());
                                todoDataRec.setImgInfoModels(owner.oldSub.getImgInfoModels());
                                todoDataRec.setModifytime(owner.oldSub.getModifytime());
                                todoDataRec.setMonthandweek(MoodShowFragmentSimpleMonthly.getNowTimeOf(owner.adapter.fragment, owner.oldSub.getMonthandweek()));
                                todoDataRec.setMonthandyear(MoodShowFragmentSimpleMonthly.getNowTimeOf(owner.adapter.fragment, owner.oldSub.getMonthandyear()));
                                todoDataRec.setMooddescribe(owner.oldSub.getMooddescribe());
                                todoDataRec.setMoodffheight(owner.oldSub.getMoodffheight());
                                todoDataRec.setMoodid(owner.oldSub.getMoodid());
                                todoDataRec.setMoodimg(owner.oldSub.getMoodimg());
                                todoDataRec.setMoodnowtime(owner.oldSub.getMoodnowtime());
                                todoDataRec.setMoodreserve1(null);
                                todoDataRec.setMoodreserve2(owner.oldSub.getMoodreserve2());
                                todoDataRec.setMoodreserve3(owner.oldSub.getMoodreserve3());
                                todoDataRec.setMoodreserve5(owner.oldSub.getMoodreserve5());
                                todoDataRec.setDate(owner.adapter.fragment.dateIndex);
                                todoDataRec.setMoodreserve4(null);
                                todoDataRec.setRepeatContent(null);
                                todoDataRec.setTaskStatus(owner.oldSub.getTaskStatus());
                                todoDataRec.setTaskMode(owner.oldSub.getTaskMode());
                                todoDataRec.setCurrentRepeatPosition(null);
                                // addTaskTime always comes from the clock on this path, whatever
                                // re2 the dragged task had.
                                todoDataRec.setAddTaskTime(String.valueOf(System.currentTimeMillis()));
                                todoDataRec.setRepeatDate(owner.oldSub.getRepeatDate());
                                todoDataRec.setRe1(owner.oldSub.getRe1());
                                todoDataRec.setRe2("普通任务");
                                todoDataRec.setRe3(todoDataR.getId() + "");
                                todoDataRec.setRe4(owner.oldSub.getRe4());
                                todoDataRec.setRe5(owner.oldSub.getRe5());
                                todoDataRec.setSubTag("sub");
                                List<TodoDataRecord> todoData = new ArrayList<>();
                                todoData.add(todoDataRec);
                                // The fetched row's child array becomes exactly one entry, and
                                // updateTodo writes it back under its fetched id.
                                todoDataR.setMoodreserve4(JSON.toJSONString(todoData));
                                owner.adapter.fragment.moodDao.updateTodo(new TodoDataRecord[]{todoDataR});
                            } else {
                                // Target is "重复", dragged task is not: only the target gets
                                // updateRepeatRecord, the dragged task's row is deleted, and a new
                                // "重复任务" copy of the target receives it as a child.
                                owner.adapter.fragment.updateRepeatRecord(owner.newSub);
                                owner.adapter.fragment.moodDao.deleteByTodoId(owner.oldSub.getId());

                                TodoDataRecord todoDataRecord = new TodoDataRecord();
                                todoDataRecord.setAddnewtime(owner.newSub.getAddnewtime());
                                todoDataRecord.setImgInfoModels(owner.newSub.getImgInfoModels());
                                todoDataRecord.setModifytime(owner.newSub.getModifytime());
                                todoDataRecord.setMonthandweek(MoodShowFragmentSimpleMonthly.getNowTimeOf(owner.adapter.fragment, owner.newSub.getMonthandweek()));
                                todoDataRecord.setMonthandyear(MoodShowFragmentSimpleMonthly.getNowTimeOf(owner.adapter.fragment, owner.newSub.getMonthandyear()));
                                todoDataRecord.setMooddescribe(owner.newSub.getMooddescribe());
                                todoDataRecord.setMoodffheight(owner.newSub.getMoodffheight());
                                todoDataRecord.setMoodid(owner.newSub.getMoodid());
                                todoDataRecord.setMoodimg(owner.newSub.getMoodimg());
                                todoDataRecord.setMoodnowtime(owner.newSub.getMoodnowtime());
                                todoDataRecord.setMoodreserve1(owner.newSub.getMoodreserve1());
                                todoDataRecord.setMoodreserve2(owner.newSub.getMoodreserve2());
                                todoDataRecord.setMoodreserve3(owner.newSub.getMoodreserve3());
                                todoDataRecord.setMoodreserve4(owner.newSub.getMoodreserve4());
                                todoDataRecord.setMoodreserve5(owner.newSub.getMoodreserve5());
                                todoDataRecord.setDate(owner.adapter.fragment.dateIndex);
                                todoDataRecord.setRepeatContent(owner.newSub.getRepeatContent());
                                todoDataRecord.setTaskStatus(String.valueOf(1));
                                todoDataRecord.setTaskMode(owner.newSub.getTaskMode());
                                todoDataRecord.setCurrentRepeatPosition(owner.newSub.getCurrentRepeatPosition());
                                todoDataRecord.setAddTaskTime(owner.newSub.getAddTaskTime());
                                todoDataRecord.setRepeatDate(owner.newSub.getRepeatDate());
                                todoDataRecord.setRe1(owner.newSub.getRe1());
                                todoDataRecord.setRe2("重复任务");
                                todoDataRecord.setRe3(owner.newSub.getRe3());
                                todoDataRecord.setRe5(String.valueOf(System.currentTimeMillis()));
                                todoDataRecord.setRe4(owner.newSub.getRe4());
                                todoDataRecord.setSubTag(owner.newSub.getSubTag());
                                owner.adapter.fragment.moodDao.insertTodoDataRecord(todoDataRecord);

                                // As in the branch above, the new row is fetched back by its re5
                                // millisecond text to learn its id.
                                TodoDataRecord todoDataR = owner.adapter.fragment.moodDao.findTODOByNewTime(todoDataRecord.getRe5());

                                TodoDataRecord todoDataRec = new TodoDataRecord();
                                todoDataRec.setId(todoDataR.getId());
                                todoDataRec.setAddnewtime(owner.oldSub.getAddnewtime());
                                todoDataRec.setImgInfoModels(owner.oldSub.getImgInfoModels());
                                todoDataRec.setModifytime(owner.oldSub.getModifytime());
                                todoDataRec.setMonthandweek(MoodShowFragmentSimpleMonthly.getNowTimeOf(owner.adapter.fragment, owner.oldSub.getMonthandweek()));
                                todoDataRec.setMonthandyear(MoodShowFragmentSimpleMonthly.getNowTimeOf(owner.adapter.fragment, owner.oldSub.getMonthandyear()));
                                todoDataRec.setMooddescribe(owner.oldSub.getMooddescribe());
                                todoDataRec.setMoodffheight(owner.oldSub.getMoodffheight());
                                todoDataRec.setMoodid(owner.oldSub.getMoodid());
                                todoDataRec.setMoodimg(owner.oldSub.getMoodimg());
                                todoDataRec.setMoodnowtime(owner.oldSub.getMoodnowtime());
                                todoDataRec.setMoodreserve1(null);
                                todoDataRec.setMoodreserve2(owner.oldSub.getMoodreserve2());
                                todoDataRec.setMoodreserve3(owner.oldSub.getMoodreserve3());
                                todoDataRec.setMoodreserve5(owner.oldSub.getMoodreserve5());
                                todoDataRec.setDate(owner.adapter.fragment.dateIndex);
                                todoDataRec.setMoodreserve4(null);
                                todoDataRec.setRepeatContent(null);
                                todoDataRec.setTaskStatus(owner.oldSub.getTaskStatus());
                                todoDataRec.setTaskMode(owner.oldSub.getTaskMode());
                                todoDataRec.setCurrentRepeatPosition(null);
                                todoDataRec.setRe2("普通任务");
                                todoDataRec.setRe3(todoDataR.getId() + "");
                                todoDataRec.setSubTag("sub");
                                // Same addTaskTime rule as for a flattened child: fresh time only
                                // when the dragged task's re2 is "重复任务".
                                if(owner.oldSub.getRe2().equals("重复任务")){
                                    todoDataRec.setAddTaskTime(String.valueOf(System.currentTimeMillis()));
                                }else{
                                    todoDataRec.setAddTaskTime(owner.oldSub.getAddTaskTime());
                                }
                                todoDataRec.setRe4(owner.oldSub.getRe4());
                                todoDataRec.setRe5(owner.oldSub.getRe5());
                                List<TodoDataRecord> todoData = new ArrayList<>();
                                todoData.add(todoDataRec);
                                // The dragged task's own children follow it in the new array,
                                // added as parsed, with their stored id and re3.
                                if(owner.oldSub.getMoodreserve4()!=null){
                                    todoData.addAll(JSON.parseArray(owner.oldSub.getMoodreserve4()).toJavaList(TodoDataRecord.class));
                                }
                                todoDataR.setMoodreserve4(JSON.toJSONString(todoData));
                                owner.adapter.fragment.moodDao.updateTodo(todoDataR);
                            }
                        }
                    }else{
                        // Over the limit: nothing is stored and an empty Message, taken from
                        // Android's pool by Message.obtain with an empty Bundle, is sent to
                        // handlerUpdate. The reload after the switch still runs.
                        Message msg = Message.obtain();
                        Bundle bundle = new Bundle();
                        msg.setData(bundle);
                        owner.adapter.fragment.handlerUpdate.sendMessage(msg);
                    }

                }else if(v>0){
                    // This branch is reached when the drop row equals the start row and is not
                    // the first row. The new parent is the row just above, v-1.
                    MoodDataRecordALL oldSub=owner.adapter.fragment.treeItem;
                    // owner.oldSub is set before the lookup so every sub-branch below can build
                    // from it.
                    owner.oldSub=oldSub;

                    for (MoodDataRecordALL md : MoodShowFragmentSimpleMonthly.getMoodDataRecordALLListsT(owner.adapter.fragment)) {
                        if (md.getId() > 0&&MoodShowFragmentSimpleMonthly.getMoodDataRecordALLListsT(owner.adapter.fragment).get(v-1).getId() == md.getId()){
                            if(md.getSubTag()==null&&md.getMoodimg()!=null&&md.getMoodimg().equals("TODOCONTENT")){
                                owner.newSub=md;
                            }
                        }
                    }
                    //更新重复任务本地
                    for (MoodDataRecordALL mo : MoodShowFragmentSimpleMonthly.getMoodDataRecordALLLists(owner.adapter.fragment)) {
                        // Same refresh as in the indent branch, again leaving out the dragged task
                        // and the target, matched by addnewtime.
                        if(mo.getRe2()!=null && mo.getRe2().equals("重复") && !owner.adapter.fragment.treeItem.getAddnewtime().equals(mo.getAddnewtime()) & !owner.newSub.getAddnewtime().equals(mo.getAddnewtime())){
                            mo.setAddnewtime(mo.getAddnewtime());
                            mo.setMonthandweek(MoodShowFragmentSimpleMonthly.getNowTimeOf(owner.adapter.fragment, mo.getMonthandweek()));
                            mo.setMonthandyear(MoodShowFragmentSimpleMonthly.getNowTimeOf(owner.adapter.fragment, mo.getMonthandyear()));
                            mo.setDate(owner.adapter.fragment.dateIndex);
                            mo.setRe2("重复任务");

                            TodoDataRecord todoAdd1=new TodoDataRecord();
                            todoAdd1.setAddnewtime(mo.getAddnewtime());
                            todoAdd1.setImgInfoModels(mo.getImgInfoModels());
                            todoAdd1.setModifytime(mo.getModifytime());
                            todoAdd1.setMonthandweek(mo.getMonthandweek());
                            todoAdd1.setMonthandyear(mo.getMonthandweek());
                            todoAdd1.setMooddescribe(mo.getMooddescribe());
                            todoAdd1.setMoodffheight(mo.getMoodffheight());
                            todoAdd1.setMoodid(mo.getMoodid());
                            todoAdd1.setMoodimg(mo.getMoodimg());
                            todoAdd1.setMoodnowtime(mo.getMoodnowtime());
                            todoAdd1.setMoodreserve1(mo.getMoodreserve1());
                            todoAdd1.setMoodreserve2(mo.getMoodreserve2());
                            todoAdd1.setMoodreserve3(mo.getMoodreserve3());
                            todoAdd1.setDate(mo.getDate());
                            todoAdd1.setRepeatContent(mo.getRepeatContent());
                            todoAdd1.setTaskStatus(mo.getTaskStatus());
                            todoAdd1.setTaskMode(mo.getTaskMode());
                            todoAdd1.setCurrentRepeatPosition(mo.getCurrentRepeatPosition());
                            todoAdd1.setAddTaskTime(mo.getAddTaskTime());
                            todoAdd1.setRepeatDate(mo.getRepeatDate());
                            todoAdd1.setRe1(mo.getRe1());
                            todoAdd1.setRe2(mo.getRe2());
                            todoAdd1.setRe4(mo.getRe4());
                            todoAdd1.setRe5(mo.getRe5());
                            owner.adapter.fragment.moodDao.insertTodoDataRecord(todoAdd1);
                            owner.adapter.fragment.updateRepeatRecordLL(mo);
                        }
                    }

                    // Counting and limit are the same as in the indent branch: the dragged task,
                    // its children and the target's children must total below 4 unless
                    // sp.isMember() is true.
                    List<TodoDataRecord> newSubList=new ArrayList<>();
                    if(owner.newSub.getMoodreserve4()!=null){
                        newSubList=JSON.parseArray(owner.newSub.getMoodreserve4()).toJavaList(TodoDataRecord.class);
                    }
                    List<TodoDataRecord> oldList=new ArrayList<>();
                    int todoL=1;
                    if(owner.adapter.fragment.treeItem.getMoodreserve4()!=null){
                        oldList=JSON.parseArray(owner.adapter.fragment.treeItem.getMoodreserve4()).toJavaList(TodoDataRecord.class);
                        todoL=1+oldList.size();
                    }
                    if(todoL+newSubList.size()<4 | owner.adapter.fragment.sp.isMember()){
                        // Nothing is written when the lookup lands on a row with the dragged
                        // task's own id, or when the target's re2 is null.
                        if(owner.newSub.getId()!=owner.oldSub.getId() && owner.newSub.getRe2()!=null){
                            // Here the target counts as an ordinary parent when its re2 is "普通任务"
                            // or "重复任务"; any other value, "重复" included, goes to the two branches
                            // further down.
                            if(owner.newSub.getRe2().equals("普通任务")|owner.newSub.getRe2().equals("重复任务")){
                                // Dragged task is "重复": updateRepeatRecord runs on it, its row is
                                // not deleted, and a child copy goes under the target.
                                if(owner.oldSub.getRe2().equals("重复")){
                                    owner.adapter.fragment.updateRepeatRecord(owner.oldSub);
                                    TodoDataRecord todoDataRecord1 = new TodoDataRecord();
                                    todoDataRecord1.setAddnewtime(owner.newSub.getAddnewtime());
                                    todoDataRecord1.setId(owner.newSub.getId());
                                    todoDataRecord1.setImgInfoModels(owner.newSub.getImgInfoModels());
                                    todoDataRecord1.setModifytime(owner.newSub.getModifytime());
                                    todoDataRecord1.setMonthandweek(MoodShowFragmentSimpleMonthly.getNowTimeOf(owner.adapter.fragment, owner.newSub.getMonthandweek()));
                                    todoDataRecord1.setMonthandyear(MoodShowFragmentSimpleMonthly.getNowTimeOf(owner.adapter.fragment, owner.newSub.getMonthandyear()));
                                    todoDataRecord1.setMooddescribe(owner.newSub.getMooddescribe());
                                    todoDataRecord1.setMoodffheight(owner.newSub.getMoodffheight());
                                    todoDataRecord1.setMoodid(owner.newSub.getMoodid());
                                    todoDataRecord1.setMoodimg(owner.newSub.getMoodimg());
                                    todoDataRecord1.setMoodnowtime(owner.newSub.getMoodnowtime());
                                    todoDataRecord1.setMoodreserve1(owner.newSub.getMoodreserve1());
                                    todoDataRecord1.setMoodreserve2(owner.newSub.getMoodreserve2());
                                    todoDataRecord1.setMoodreserve3(owner.newSub.getMoodreserve3());
                                    todoDataRecord1.setDate(owner.adapter.fragment.dateIndex);
                                    todoDataRecord1.setRepeatContent(owner.newSub.getRepeatContent());
                                    todoDataRecord1.setTaskStatus(owner.newSub.getTaskStatus());
                                    todoDataRecord1.setTaskMode(owner.newSub.getTaskMode());
                                    todoDataRecord1.setCurrentRepeatPosition(owner.newSub.getCurrentRepeatPosition());
                                    todoDataRecord1.setAddTaskTime(owner.newSub.getAddTaskTime());
                                    todoDataRecord1.setRepeatDate(owner.newSub.getRepeatDate());
                                    todoDataRecord1.setRe1(owner.newSub.getRe1());
                                    todoDataRecord1.setRe2(owner.newSub.getRe2());
                                    todoDataRecord1.setRe3(owner.newSub.getRe3());
                                    todoDataRecord1.setRe4(owner.newSub.getRe4());
                                    todoDataRecord1.setRe5(owner.newSub.getRe5());
                                    todoDataRecord1.setSubTag(owner.newSub.getSubTag());

                                    // Child copy of the dragged task: target id and re3, re2
                                    // "普通任务", subTag "sub", addTaskTime from the clock, and
                                    // moodreserve1, moodreserve4, repeatContent,
                                    // currentRepeatPosition and repeatDate set to null.
                                    TodoDataRecord todoDataRecord = new TodoDataRecord();
                                    todoDataRecord.setId(owner.newSub.getId());
                                    todoDataRecord.setAddnewtime(owner.oldSub.getAddnewtime());
                                    todoDataRecord.setImgInfoModels(owner.oldSub.getImgInfoModels());
                                    todoDataRecord.setModifytime(owner.oldSub.getModifytime());
                                    todoDataRecord.setMonthandweek(MoodShowFragmentSimpleMonthly.getNowTimeOf(owner.adapter.fragment, owner.oldSub.getMonthandweek()));
                                    todoDataRecord.setMonthandyear(MoodShowFragmentSimpleMonthly.getNowTimeOf(owner.adapter.fragment, owner.oldSub.getMonthandyear()));
                                    todoDataRecord.setMooddescribe(owner.oldSub.getMooddescribe());
                                    todoDataRecord.setMoodffheight(owner.oldSub.getMoodffheight());
                                    todoDataRecord.setMoodid(owner.oldSub.getMoodid());
                                    todoDataRecord.setMoodimg(owner.oldSub.getMoodimg());
                                    todoDataRecord.setMoodnowtime(owner.oldSub.getMoodnowtime());
                                    todoDataRecord.setMoodreserve1(null);
                                    todoDataRecord.setMoodreserve2(owner.oldSub.getMoodreserve2());
                                    todoDataRecord.setMoodreserve3(owner.oldSub.getMoodreserve3());
                                    todoDataRecord.setMoodreserve5(owner.oldSub.getMoodreserve5());
                                    todoDataRecord.setDate(owner.adapter.fragment.dateIndex);
                                    todoDataRecord.setMoodreserve4(null);
                                    todoDataRecord.setRepeatContent(null);
                                    todoDataRecord.setTaskStatus(owner.oldSub.getTaskStatus());
                                    todoDataRecord.setTaskMode(owner.oldSub.getTaskMode());
                                    todoDataRecord.setCurrentRepeatPosition(null);
                                    todoDataRecord.setAddTaskTime(String.valueOf(System.currentTimeMillis()));
                                    todoDataRecord.setRepeatDate(null);
                                    todoDataRecord.setRe1(owner.oldSub.getRe1());
                                    todoDataRecord.setRe2("普通任务");
                                    todoDataRecord.setRe3(owner.newSub.getId()+"");
                                    todoDataRecord.setRe4(owner.oldSub.getRe4());
                                    todoDataRecord.setRe5(owner.oldSub.getRe5());
                                    todoDataRecord.setSubTag("sub");

                                    //初始化一个子
                                    List<TodoDataRecord> todoDataRecords=new ArrayList<>();
                                    todoDataRecords.add(todoDataRecord);

                                    //oldSub下子
                                    if(owner.oldSub.getMoodreserve4()!=null){
                                        // Each child of the dragged task is rebuilt under the
                                        // target: it takes the target's id and modifytime,
                                        // monthandweek and monthandyear through getNowTimeOf, date
                                        // from dateIndex, re2 "普通任务" and subTag "sub", while re3
                                        // is kept as parsed and moodreserve4 is null.
                                        List<TodoDataRecord> oldSubChild= JSON.parseArray(owner.oldSub.getMoodreserve4()).toJavaList(TodoDataRecord.class);
                                        for (TodoDataRecord todo:oldSubChild) {
                                            TodoDataRecord ds=new TodoDataRecord();
                                            ds.setId(owner.newSub.getId());
                                            ds.setAddnewtime(todo.getAddnewtime());
                                            ds.setImgInfoModels(todo.getImgInfoModels());
                                            ds.setModifytime(owner.newSub.getModifytime());
                                            ds.setMonthandweek(MoodShowFragmentSimpleMonthly.getNowTimeOf(owner.adapter.fragment, todo.getMonthandweek()));
                                            ds.setMonthandyear(MoodShowFragmentSimpleMonthly.getNowTimeOf(owner.adapter.fragment, todo.getMonthandyear()));
                                            ds.setMooddescribe(todo.getMooddescribe());
                                            ds.setMoodffheight(todo.getMoodffheight());
                                            ds.setMoodid(todo.getMoodid());
                                            ds.setMoodimg(todo.getMoodimg());
                                            ds.setMoodnowtime(todo.getMoodnowtime());
                                            ds.setMoodreserve1(todo.getMoodreserve1());
                                            ds.setMoodreserve2(todo.getMoodreserve2());
                                            ds.setMoodreserve3(todo.getMoodreserve3());
                                            ds.setMoodreserve4(null);
                                            ds.setMoodreserve5(todo.getMoodreserve5());
                                            ds.setDate(owner.adapter.fragment.dateIndex);
                                            ds.setRepeatContent(todo.getRepeatContent());
                                            ds.setTaskStatus(todo.getTaskStatus());
                                            ds.setTaskMode(todo.getTaskMode());
                                            ds.setCurrentRepeatPosition(todo.getCurrentRepeatPosition());
                                            ds.setAddTaskTime(todo.getAddTaskTime());

                                            ds.setRepeatDate(todo.getRepeatDate());
                                            ds.setRe1(todo.getRe1());
                                            ds.setRe2("普通任务");
                                            ds.setRe3(todo.getRe3());
                                            ds.setRe4(todo.getRe4());
                                            ds.setRe5(todo.getRe5());
                                            ds.setSubTag("sub");
                                            todoDataRecords.add(ds);
                                        }
                                    }


                                    //newSub
                                    List<TodoDataRecord> todoDataRecordsLL=new ArrayList<>();
                                    // The target's current children, the list the new block is
                                    // spliced into.
                                    if(owner.newSub.getMoodreserve4()!=null){
                                        todoDataRecordsLL= JSON.parseArray(owner.newSub.getMoodreserve4()).toJavaList(TodoDataRecord.class);
                                    }

                                    List<TodoDataRecord> todoCLLnn=new ArrayList<>(todoDataRecordsLL);
                                    // Placement as before, except that a top-level row at
                                    // owner.index appends the block after the target's existing
                                    // children instead of putting it in front. Example: children
                                    // a, b and a top-level row at owner.index give a, b, then the
                                    // dragged task and its children.
                                    if(MoodShowFragmentSimpleMonthly.getMoodDataRecordALLListsT(owner.adapter.fragment).get(owner.index).getSubTag()!=null){
                                        List<TodoDataRecord> todoDataRecordSLL=new ArrayList<>();
                                        for (int i = 0; i < todoCLLnn.size(); i++) {
                                            todoDataRecordSLL.add(todoCLLnn.get(i));
                                            if(todoCLLnn.get(i).getAddnewtime().equals(MoodShowFragmentSimpleMonthly.getMoodDataRecordALLListsT(owner.adapter.fragment).get(owner.index).getAddnewtime())){
                                                break;
                                            }
                                        }
                                        List<TodoDataRecord> todoDataRecordSL=new ArrayList<>();
                                        for (int i = 0; i < todoCLLnn.size(); i++) {
                                            if(i>todoDataRecordSLL.size()-1){
                                                todoDataRecordSL.add(todoCLLnn.get(i));
                                            }
                                        }

                                        todoCLLnn.clear();
                                        todoCLLnn.addAll(todoDataRecordSLL);
                                        todoCLLnn.addAll(todoDataRecords);
                                        todoCLLnn.addAll(todoDataRecordSL);
                                    }else{
                                        todoCLLnn.clear();
                                        todoCLLnn.addAll(todoDataRecordsLL);
                                        todoCLLnn.addAll(todoDataRecords);
                                    }

                                    // Only the merged array is added to the target copy;
                                    // updateTodo receives the record on its own.
                                    todoDataRecord1.setMoodreserve4(JSON.toJSONString(todoCLLnn));
                                    owner.adapter.fragment.moodDao.updateTodo(todoDataRecord1);

                                }else{
                                    // pos repeats the owner.index computation; on this path
                                    // startIndex equals fromPosition, so pos is fromPosition, the
                                    // same row owner.index names.
                                    int pos=fromPosition;
                                    if(owner.adapter.fragment.startIndex-pos>0){
                                        pos=pos-1;
                                    }
                                    // Dragged task is not "重复": its row is deleted, so its data is
                                    // kept only inside the target's child array.
                                    owner.adapter.fragment.moodDao.deleteByTodoId(owner.oldSub.getId());
                                    TodoDataRecord todoDataRecord11 = new TodoDataRecord();
                                    todoDataRecord11.setAddnewtime(owner.newSub.getAddnewtime());
                                    todoDataRecord11.setId(owner.newSub.getId());
                                    todoDataRecord11.setImgInfoModels(owner.newSub.getImgInfoModels());
                                    todoDataRecord11.setModifytime(owner.newSub.getModifytime());
                                    todoDataRecord11.setMonthandweek(owner.newSub.getMonthandweek());
                                    todoDataRecord11.setMonthandyear(owner.newSub.getMonthandyear());
                                    todoDataRecord11.setMooddescribe(owner.newSub.getMooddescribe());
                                    todoDataRecord11.setMoodffheight(owner.newSub.getMoodffheight());
                                    todoDataRecord11.setMoodid(owner.newSub.getMoodid());
                                    todoDataRecord11.setMoodimg(owner.newSub.getMoodimg());
                                    todoDataRecord11.setMoodnowtime(owner.newSub.getMoodnowtime());
                                    todoDataRecord11.setMoodreserve1(owner.newSub.getMoodreserve1());
                                    todoDataRecord11.setMoodreserve2(owner.newSub.getMoodreserve2());
                                    todoDataRecord11.setMoodreserve3(owner.newSub.getMoodreserve3());

                                    // Child copy of the dragged task with the target's id and re3;
                                    // moodreserve1, moodreserve4, repeatContent and
                                    // currentRepeatPosition are null, and addTaskTime is fresh
                                    // only when the dragged task's re2 is "重复任务".
                                    TodoDataRecord todoDataRecord1=new TodoDataRecord();
                                    todoDataRecord1.setId(owner.newSub.getId());
                                    todoDataRecord1.setAddnewtime(owner.oldSub.getAddnewtime());
                                    todoDataRecord1.setImgInfoModels(owner.oldSub.getImgInfoModels());
                                    todoDataRecord1.setModifytime(owner.oldSub.getModifytime());
                                    todoDataRecord1.setMonthandweek(owner.oldSub.getMonthandweek());
                                    todoDataRecord1.setMonthandyear(owner.oldSub.getMonthandweek());
                                    todoDataRecord1.setMooddescribe(owner.oldSub.getMooddescribe());
                                    todoDataRecord1.setMoodffheight(owner.oldSub.getMoodffheight());
                                    todoDataRecord1.setMoodid(owner.oldSub.getMoodid());
                                    todoDataRecord1.setMoodimg(owner.oldSub.getMoodimg());
                                    todoDataRecord1.setMoodnowtime(owner.oldSub.getMoodnowtime());
                                    todoDataRecord1.setMoodreserve1(null);
                                    todoDataRecord1.setMoodreserve2(owner.oldSub.getMoodreserve2());
                                    todoDataRecord1.setMoodreserve3(owner.oldSub.getMoodreserve3());
                                    todoDataRecord1.setMoodreserve5(owner.oldSub.getMoodreserve5());
                                    todoDataRecord1.setDate(owner.adapter.fragment.dateIndex);
                                    todoDataRecord1.setMoodreserve4(null);
                                    todoDataRecord1.setRepeatContent(null);
                                    todoDataRecord1.setTaskStatus(owner.oldSub.getTaskStatus());
                                    todoDataRecord1.setTaskMode(owner.oldSub.getTaskMode());
                                    todoDataRecord1.setCurrentRepeatPosition(null);
                                    if(owner.oldSub.getRe2().equals("重复任务")){
                                        todoDataRecord1.setAddTaskTime(String.valueOf(System.currentTimeMillis()));
                                    }else{
                                        todoDataRecord1.setAddTaskTime(owner.oldSub.getAddTaskTime());
                                    }
                                    todoDataRecord1.setRepeatDate(owner.oldSub.getRepeatDate());
                                    todoDataRecord1.setRe1(owner.oldSub.getRe1());
                                    todoDataRecord1.setRe2("普通任务");
                                    todoDataRecord1.setRe3(owner.newSub.getId()+"");
                                    todoDataRecord1.setRe4(owner.oldSub.getRe4());
                                    todoDataRecord1.setRe5(owner.oldSub.getRe5());
                                    todoDataRecord1.setSubTag("sub");

                                    List<TodoDataRecord> todoDataRecordss=new ArrayList<>();
                                    todoDataRecordss.add(todoDataRecord1);

                                    // The dragged task's children are flattened under the target;
                                    // unlike the "重复" case above, their re3 is set to the target's
                                    // id as well as their id.
                                    if(owner.oldSub.getMoodreserve4()!=null){
                                        List<TodoDataRecord> oldSubChild= JSON.parseArray(owner.oldSub.getMoodreserve4()).toJavaList(TodoDataRecord.class);
                                        for (TodoDataRecord todo:oldSubChild) {
                                            TodoDataRecord ds=new TodoDataRecord();
                                            ds.setId(owner.newSub.getId());
                                            ds.setAddnewtime(todo.getAddnewtime());
                                            ds.setImgInfoModels(todo.getImgInfoModels());
                                            ds.setModifytime(owner.newSub.getModifytime());
                                            ds.setMonthandweek(todo.getMonthandweek());
                                            ds.setMonthandyear(todo.getMonthandweek());
                                            ds.setMooddescribe(todo.getMooddescribe());
                                            ds.setMoodffheight(todo.getMoodffheight());
                                            ds.setMoodid(todo.getMoodid());
                                            ds.setMoodimg(todo.getMoodimg());
                                            ds.setMoodnowtime(todo.getMoodnowtime());
                                            ds.setMoodreserve1(todo.getMoodreserve1());
                                            ds.setMoodreserve2(todo.getMoodreserve2());
                                            ds.setMoodreserve3(todo.getMoodreserve3());
                                            ds.setMoodreserve4(null);
                                            ds.setMoodreserve5(todo.getMoodreserve5());
                                            ds.setDate(owner.adapter.fragment.dateIndex);
                                            ds.setRepeatContent(todo.getRepeatContent());
                                            ds.setTaskStatus(todo.getTaskStatus());
                                            ds.setTaskMode(todo.getTaskMode());
                                            ds.setCurrentRepeatPosition(todo.getCurrentRepeatPosition());
                                            ds.setAddTaskTime(todo.getAddTaskTime());
                                            ds.setRepeatDate(todo.getRepeatDate());
                                            ds.setRe1(todo.getRe1());
                                            ds.setRe2("普通任务");
                                            ds.setRe3(owner.newSub.getId()+"");
                                            ds.setRe4(todo.getRe4());
                                            ds.setRe5(todo.getRe5());
                                            ds.setSubTag("sub");
                                            todoDataRecordss.add(ds);
                                        }
                                    }
                                    //newSub
                                    List<TodoDataRecord> todoDataRecordsLL=new ArrayList<>();
                                    if(owner.newSub.getMoodreserve4()!=null){
                                        todoDataRecordsLL= JSON.parseArray(owner.newSub.getMoodreserve4()).toJavaList(TodoDataRecord.class);
                                    }

                                    List<TodoDataRecord> todoCLLnn=new ArrayList<>(todoDataRecordsLL);
                                    // Placement uses pos, which equals owner.index on this path; a
                                    // top-level row there appends the block after the target's
                                    // children.
                                    if(MoodShowFragmentSimpleMonthly.getMoodDataRecordALLListsT(owner.adapter.fragment).get(pos).getSubTag()!=null){
                                        List<TodoDataRecord> todoDataRecordSLL=new ArrayList<>();
                                        for (int i = 0; i < todoCLLnn.size(); i++) {
                                            todoDataRecordSLL.add(todoCLLnn.get(i));
                                            if(todoCLLnn.get(i).getAddnewtime().equals(MoodShowFragmentSimpleMonthly.getMoodDataRecordALLListsT(owner.adapter.fragment).get(pos).getAddnewtime())){
                                                break;
                                            }
                                        }
                                        List<TodoDataRecord> todoDataRecordSL=new ArrayList<>();
                                        for (int i = 0; i < todoCLLnn.size(); i++) {
                                            if(i>todoDataRecordSLL.size()-1){
                                                todoDataRecordSL.add(todoCLLnn.get(i));
                                            }
                                        }

                                        todoCLLnn.clear();
                                        todoCLLnn.addAll(todoDataRecordSLL);
                                        todoCLLnn.addAll(todoDataRecordss);
                                        todoCLLnn.addAll(todoDataRecordSL);
                                    }else{
                                        todoCLLnn.clear();
                                        todoCLLnn.addAll(todoDataRecordsLL);
                                        todoCLLnn.addAll(todoDataRecordss);
                                    }

                                    String arr11 = JSON.toJSONString(todoCLLnn);
                                    todoDataRecord11.setMoodreserve4(arr11);
                                    todoDataRecord11.setMoodreserve5(owner.newSub.getMoodreserve5());
                                    // The target's date becomes dateIndex while monthandweek and
                                    // monthandyear stay as the target had them stored.
                                    todoDataRecord11.setDate(owner.adapter.fragment.dateIndex);
                                    todoDataRecord11.setRepeatContent(owner.newSub.getRepeatContent());
                                    todoDataRecord11.setTaskStatus(owner.newSub.getTaskStatus());
                                    todoDataRecord11.setTaskMode(owner.newSub.getTaskMode());
                                    todoDataRecord11.setCurrentRepeatPosition(owner.newSub.getCurrentRepeatPosition());
                                    todoDataRecord11.setAddTaskTime(owner.newSub.getAddTaskTime());
                                    todoDataRecord11.setRepeatDate(owner.newSub.getRepeatDate());
                                    todoDataRecord11.setRe1(owner.newSub.getRe1());
                                    todoDataRecord11.setRe2(owner.newSub.getRe2());
                                    todoDataRecord11.setRe3(owner.newSub.getRe3());
                                    todoDataRecord11.setRe4(owner.newSub.getRe4());
                                    todoDataRecord11.setRe5(owner.newSub.getRe5());
                                    todoDataRecord11.setSubTag(owner.newSub.getSubTag());

                                    owner.adapter.fragment.moodDao.updateTodo(todoDataRecord11);

                                }

                            }else if(owner.oldSub.getRe2().equals("重复")){
                                // Dragged task is "重复" and the target's re2 is neither "普通任务" nor
                                // "重复任务": as in the indent branch, updateRepeatRecord runs on both
                                // and a new "重复任务" row copied from the target is inserted with
                                // taskStatus "1", fetched by its re5 millis and given the dragged
                                // task as its only child.
                                owner.adapter.fragment.updateRepeatRecord(owner.oldSub);
                                owner.adapter.fragment.updateRepeatRecord(owner.newSub);

                                TodoDataRecord todoDataRecord = new TodoDataRecord();
                                todoDataRecord.setAddnewtime(owner.newSub.getAddnewtime());
                                todoDataRecord.setImgInfoModels(owner.newSub.getImgInfoModels());
                                todoDataRecord.setModifytime(owner.newSub.getModifytime());
                                todoDataRecord.setMonthandweek(MoodShowFragmentSimpleMonthly.getNowTimeOf(owner.adapter.fragment, owner.newSub.getMonthandweek()));
                                todoDataRecord.setMonthandyear(MoodShowFragmentSimpleMonthly.getNowTimeOf(owner.adapter.fragment, owner.newSub.getMonthandyear()));
                                todoDataRecord.setMooddescribe(owner.newSub.getMooddescribe());
                                todoDataRecord.setMoodffheight(owner.newSub.getMoodffheight());
                                todoDataRecord.setMoodid(owner.newSub.getMoodid());
                                todoDataRecord.setMoodimg(owner.newSub.getMoodimg());
                                todoDataRecord.setMoodnowtime(owner.newSub.getMoodnowtime());
                                todoDataRecord.setMoodreserve1(owner.newSub.getMoodreserve1());
                                todoDataRecord.setMoodreserve2(owner.newSub.getMoodreserve2());
                                todoDataRecord.setMoodreserve3(owner.newSub.getMoodreserve3());
                                todoDataRecord.setMoodreserve4(owner.newSub.getMoodreserve4());
                                todoDataRecord.setMoodreserve5(owner.newSub.getMoodreserve5());
                                todoDataRecord.setDate(owner.adapter.fragment.dateIndex);
                                todoDataRecord.setRepeatContent(owner.newSub.getRepeatContent());
                                todoDataRecord.setTaskStatus(String.valueOf(1));
                                todoDataRecord.setTaskMode(owner.newSub.getTaskMode());
                                todoDataRecord.setCurrentRepeatPosition(owner.newSub.getCurrentRepeatPosition());
                                todoDataRecord.setAddTaskTime(owner.newSub.getAddTaskTime());
                                todoDataRecord.setRepeatDate(owner.newSub.getRepeatDate());
                                // re1 is cleared on the new row here, and also on its child and on
                                // the fetched row before the final write.
                                todoDataRecord.setRe1(null);
                                todoDataRecord.setRe2("重复任务");
                                todoDataRecord.setRe3(owner.newSub.getRe3());
                                todoDataRecord.setRe5(String.valueOf(System.currentTimeMillis()));
                                todoDataRecord.setRe4(owner.newSub.getRe4());
                                todoDataRecord.setSubTag(owner.newSub.getSubTag());
                                owner.adapter.fragment.moodDao.insertTodoDataRecord(todoDataRecord);

                                TodoDataRecord todoDataR = owner.adapter.fragment.moodDao.findTODOByNewTime(todoDataRecord.getRe5());

                                TodoDataRecord todoDataRec = new TodoDataRecord();
                                todoDataRec.setId(todoDataR.getId());
                                todoDataRec.setAddnewtime(owner.oldSub.getAddnewtime());
                                todoDataRec.setImgInfoModels(owner.oldSub.getImgInfoModels());
                                todoDataRec.setModifytime(owner.oldSub.getModifytime());
                                // Unlike the indent branch, the child's monthandweek and
                                // monthandyear are taken from stored values rather than through
                                // getNowTimeOf.
                                todoDataRec.setMonthandweek(owner.oldSub.getMonthandweek());
                                todoDataRec.setMonthandyear(owner.oldSub.getMonthandweek());
                                todoDataRec.setMooddescribe(owner.oldSub.getMooddescribe());
                                todoDataRec.setMoodffheight(owner.oldSub.getMoodffheight());
                                todoDataRec.setMoodid(owner.oldSub.getMoodid());
                                todoDataRec.setMoodimg(owner.oldSub.getMoodimg());
                                todoDataRec.setMoodnowtime(owner.oldSub.getMoodnowtime());
                                todoDataRec.setMoodreserve1(null);
                                todoDataRec.setMoodreserve2(owner.oldSub.getMoodreserve2());
                                todoDataRec.setMoodreserve3(owner.oldSub.getMoodreserve3());
                                todoDataRec.setMoodreserve5(owner.oldSub.getMoodreserve5());
                                todoDataRec.setDate(owner.adapter.fragment.dateIndex);
                                todoDataRec.setMoodreserve4(null);
                                todoDataRec.setRepeatContent(null);
                                todoDataRec.setTaskStatus(owner.oldSub.getTaskStatus());
                                todoDataRec.setTaskMode(owner.oldSub.getTaskMode());
                                todoDataRec.setCurrentRepeatPosition(null);
                                todoDataRec.setAddTaskTime(String.valueOf(System.currentTimeMillis()));
                                todoDataRec.setRepeatDate(null);
                                todoDataRec.setRe1(null);
                                todoDataRec.setRe2("普通任务");
                                todoDataRec.setRe3(todoDataR.getId() + "");
                                todoDataRec.setRe4(owner.oldSub.getRe4());
                                todoDataRec.setRe5(owner.oldSub.getRe5());
                                todoDataRec.setSubTag("sub");
                                List<TodoDataRecord> todoData = new ArrayList<>();
                                todoData.add(todoDataRec);
                                todoDataR.setMoodreserve4(JSON.toJSONString(todoData));
                                todoDataR.setRe1(null);
                                owner.adapter.fragment.moodDao.updateTodo(new TodoDataRecord[]{todoDataR});
                            }else{
                                // Dragged task is not "重复" and the target's re2 is neither "普通任务"
                                // nor "重复任务": the dragged task's row is deleted,
                                // updateRepeatRecord runs on both, and a new "重复任务" copy of the
                                // target takes the dragged task and its children.
                                owner.adapter.fragment.moodDao.deleteByTodoId(owner.oldSub.getId());
                                owner.adapter.fragment.updateRepeatRecord(owner.oldSub);
                                owner.adapter.fragment.updateRepeatRecord(owner.newSub);

                                TodoDataRecord todoDataRecord = new TodoDataRecord();
                                todoDataRecord.setAddnewtime(owner.newSub.getAddnewtime());
                                todoDataRecord.setImgInfoModels(owner.newSub.getImgInfoModels());
                                todoDataRecord.setModifytime(owner.newSub.getModifytime());
                                // The new row's monthandweek and monthandyear are both taken as
                                // text from parentActivity.cur, not from the target.
                                todoDataRecord.setMonthandweek( String.valueOf(owner.adapter.fragment.parentActivity.cur));
                                todoDataRecord.setMonthandyear(String.valueOf(owner.adapter.fragment.parentActivity.cur));
                                todoDataRecord.setMooddescribe(owner.newSub.getMooddescribe());
                                todoDataRecord.setMoodffheight(owner.newSub.getMoodffheight());
                                todoDataRecord.setMoodid(owner.newSub.getMoodid());
                                todoDataRecord.setMoodimg(owner.newSub.getMoodimg());
                                todoDataRecord.setMoodnowtime(owner.newSub.getMoodnowtime());
                                todoDataRecord.setMoodreserve1(owner.newSub.getMoodreserve1());
                                todoDataRecord.setMoodreserve2(owner.newSub.getMoodreserve2());
                                todoDataRecord.setMoodreserve3(owner.newSub.getMoodreserve3());
                                todoDataRecord.setMoodreserve4(owner.newSub.getMoodreserve4());
                                todoDataRecord.setMoodreserve5(owner.newSub.getMoodreserve5());
                                todoDataRecord.setDate(owner.adapter.fragment.dateIndex);
                                todoDataRecord.setRepeatContent(owner.newSub.getRepeatContent());
                                todoDataRecord.setTaskStatus(String.valueOf(1));
                                todoDataRecord.setTaskMode(owner.newSub.getTaskMode());
                                todoDataRecord.setCurrentRepeatPosition(owner.newSub.getCurrentRepeatPosition());
                                todoDataRecord.setAddTaskTime(owner.newSub.getAddTaskTime());
                                todoDataRecord.setRepeatDate(owner.newSub.getRepeatDate());
                                todoDataRecord.setRe1(owner.newSub.getRe1());
                                todoDataRecord.setRe2("重复任务");
                                todoDataRecord.setRe3(owner.newSub.getRe3());
                                todoDataRecord.setRe5(String.valueOf(System.currentTimeMillis()));
                                todoDataRecord.setRe4(owner.newSub.getRe4());
                                todoDataRecord.setSubTag(owner.newSub.getSubTag());
                                owner.adapter.fragment.moodDao.insertTodoDataRecord(todoDataRecord);

                                // The inserted row is fetched back by its re5 millis to learn its
                                // id, which the child and the re-pointed children below take.
                                TodoDataRecord todoDataR = owner.adapter.fragment.moodDao.findTODOByNewTime(todoDataRecord.getRe5());

                                TodoDataRecord todoDataRec = new TodoDataRecord();
                                todoDataRec.setId(todoDataR.getId());
                                todoDataRec.setAddnewtime(owner.oldSub.getAddnewtime());
                                todoDataRec.setImgInfoModels(owner.oldSub.getImgInfoModels());
                                todoDataRec.setModifytime(owner.oldSub.getModifytime());
                                todoDataRec.setMonthandweek(owner.oldSub.getMonthandweek());
                                todoDataRec.setMonthandyear(owner.oldSub.getMonthandweek());
                                todoDataRec.setMooddescribe(owner.oldSub.getMooddescribe());
                                todoDataRec.setMoodffheight(owner.oldSub.getMoodffheight());
                                todoDataRec.setMoodid(owner.oldSub.getMoodid());
                                todoDataRec.setMoodimg(owner.oldSub.getMoodimg());
                                todoDataRec.setMoodnowtime(owner.oldSub.getMoodnowtime());
                                todoDataRec.setMoodreserve1(null);
                                todoDataRec.setMoodreserve2(owner.oldSub.getMoodreserve2());
                                todoDataRec.setMoodreserve3(owner.oldSub.getMoodreserve3());
                                todoDataRec.setMoodreserve5(owner.oldSub.getMoodreserve5());
                                todoDataRec.setDate(owner.adapter.fragment.dateIndex);
                                todoDataRec.setMoodreserve4(null);
                                todoDataRec.setRepeatContent(null);
                                todoDataRec.setTaskStatus(owner.oldSub.getTaskStatus());
                                todoDataRec.setTaskMode(owner.oldSub.getTaskMode());
                                todoDataRec.setCurrentRepeatPosition(null);
                                if(owner.oldSub.getRe2().equals("重复任务")){
                                    todoDataRec.setAddTaskTime(String.valueOf(System.currentTimeMillis()));
                                }else{
                                    todoDataRec.setAddTaskTime(owner.oldSub.getAddTaskTime());
                                }

                                todoDataRec.setRepeatDate(owner.oldSub.getRepeatDate());
                                todoDataRec.setRe1(owner.oldSub.getRe1());
                                todoDataRec.setRe2("普通任务");
                                todoDataRec.setRe3(todoDataR.getId() + "");
                                todoDataRec.setRe4(owner.oldSub.getRe4());
                                todoDataRec.setRe5(owner.oldSub.getRe5());
                                todoDataRec.setSubTag("sub");
                                List<TodoDataRecord> todoData = new ArrayList<>();
                                todoData.add(todoDataRec);

                                // The dragged task's children follow it in the array, each
                                // re-pointed at the fetched row by setting id and re3.
                                if(owner.oldSub.getMoodreserve4()!=null){
                                    List<TodoDataRecord> todoDataRecords=JSON.parseArray(owner.oldSub.getMoodreserve4()).toJavaList(TodoDataRecord.class);
                                    for (TodoDataRecord tod: todoDataRecords) {
                                        tod.setId(todoDataR.getId());
                                        tod.setRe3(todoDataR.getId()+"");
                                        todoData.add(tod);
                                    }
                                }
                                todoDataR.setMoodreserve4(JSON.toJSONString(todoData));
                                owner.adapter.fragment.moodDao.updateTodo(todoDataR);
                            }
                        }
                    }else{
                        Message msg = Message.obtain();
                        Bundle bundle = new Bundle();
                        msg.setData(bundle);
                        owner.adapter.fragment.handlerUpdate.sendMessage(msg);
                    }
                }
                break;
            }
            case "sub":
                // A leftMargin below -120 takes the child out of its parent; any other value keeps
                // it a child, moved to another parent or within the same one in the else branch.
                if (leftMargin < -120) {//左移
                    int v=fromPosition;
                    // owner.index follows the same one-row step back as in the top-level case.
                    owner.index=v;
                    if(owner.adapter.fragment.startIndex-v>0){
                        owner.index=v-1;
                    }
                    // findPARENTOld is looked up from the dragged row's id and findPARENTNew from
                    // the id of the row at owner.index; findPARENTNew must be non-null because its
                    // addnewtime is read in the loop below.
                    MoodDataRecordALL findPARENTOld=MoodShowFragmentSimpleMonthlyTouchCallback.accessFindParentTask(owner, MoodShowFragmentSimpleMonthly.getMoodDataRecordALLListsT(owner.adapter.fragment), owner.adapter.fragment.treeItem.getId());
                    MoodDataRecordALL findPARENTNew=MoodShowFragmentSimpleMonthlyTouchCallback.accessFindParentTask(owner, MoodShowFragmentSimpleMonthly.getMoodDataRecordALLListsT(owner.adapter.fragment), MoodShowFragmentSimpleMonthly.getMoodDataRecordALLListsT(owner.adapter.fragment).get(owner.index).getId());

                    //更新重复任务本地
                    for (MoodDataRecordALL md : MoodShowFragmentSimpleMonthly.getMoodDataRecordALLLists(owner.adapter.fragment)) {
                        // accessIsRepeatedTask receives the dragged row's and findPARENTNew's
                        // addnewtime; for each row it accepts, accessUpdateTaskAttributes changes
                        // the row before accessCreateTodoDataRecord builds the record that is
                        // inserted.
                        if(MoodShowFragmentSimpleMonthlyTouchCallback.accessIsRepeatedTask(owner, md, owner.adapter.fragment.treeItem.getAddnewtime(), findPARENTNew.getAddnewtime())){
                            MoodShowFragmentSimpleMonthlyTouchCallback.accessUpdateTaskAttributes(owner, md);
                            TodoDataRecord todoAdd=MoodShowFragmentSimpleMonthlyTouchCallback.accessCreateTodoDataRecord(owner, md);
                            owner.adapter.fragment.moodDao.insertTodoDataRecord(todoAdd);
                            // Each refreshed row's own repeat record is updated.
                            owner.adapter.fragment.updateRepeatRecordLL(md);
                        }
                    }

                    // The timestamps from accessGetParentTaskTimestamps plus the dragged row's own
                    // addnewtime form the pool for the rewrite at the end; the dragged row adds
                    // one entry because it is taken out of its parent on this path.
                    List<String> timeList=MoodShowFragmentSimpleMonthlyTouchCallback.accessGetParentTaskTimestamps(owner, MoodShowFragmentSimpleMonthly.getMoodDataRecordALLListsT(owner.adapter.fragment));
                    timeList.add(owner.adapter.fragment.treeItem.getAddnewtime());

                    // Sorts by numeric value, so "90" comes before "100", the reverse of a plain
                    // string sort; an entry that is not a decimal long makes Long.parseLong throw
                    // NumberFormatException. Example: 300 and 100 plus 200 give 100, 200, 300.
                    Collections.sort(timeList, Comparator.comparingLong(Long::parseLong));

                    // A record built from findPARENTNew is inserted, then findByASKTime is called
                    // with its monthandweek; the result, parentUn, is what
                    // accessGenerateNewTodoList works from.
                    TodoDataRecord parentNewTask=MoodShowFragmentSimpleMonthly.getTodoRecordFromAll(owner.adapter.fragment, findPARENTNew);
                    owner.adapter.fragment.moodDao.insertTodoDataRecord(parentNewTask);
                    TodoDataRecord parentUn=owner.adapter.fragment.moodDao.findByASKTime(parentNewTask.getMonthandweek());

                    // oldTime keeps the dragged row's addnewtime, the value passed to
                    // accessRemoveSubRecordFromParent together with findPARENTOld.
                    String oldTime =  owner.adapter.fragment.treeItem.getAddnewtime();

                    //移除的父任务的子
                    MoodShowFragmentSimpleMonthlyTouchCallback.accessRemoveSubRecordFromParent(owner, findPARENTOld, oldTime);

                    //本地所有任务记录
                    List<MoodDataRecordALL> todoMonLssl=MoodShowFragmentSimpleMonthlyTouchCallback.accessGenerateNewTodoList(owner, MoodShowFragmentSimpleMonthly.getMoodDataRecordALLLists(owner.adapter.fragment), parentUn);

                    // Each entry of the generated list is written with the record buildTodoAt
                    // returns for position i2 and the sorted timeList.
                    for (int i2 = 0; i2 < todoMonLssl.size(); i2++) {
                        owner.adapter.fragment.moodDao.updateTodo(new TodoDataRecord[]{MoodShowFragmentSimpleMonthly.buildTodoAt(todoMonLssl, i2, timeList)});
                    }
                }else {
                    // The row stays a child: v steps back one row when startIndex is larger and
                    // then identifies the new parent.
                    int v=fromPosition;
                    if(owner.adapter.fragment.startIndex-v>0){
                        v=v-1;

                    }
                    MoodDataRecordALL oldSub=new MoodDataRecordALL();
                    MoodDataRecordALL newSub=new MoodDataRecordALL();
                    for (MoodDataRecordALL md : MoodShowFragmentSimpleMonthly.getMoodDataRecordALLListsT(owner.adapter.fragment)) {
                        if (md.getId() > 0&&owner.adapter.fragment.treeItem.getId() == md.getId()){
                            if(md.getSubTag()==null){
                                oldSub=md;
                            }

                        }
                        if (md.getId() > 0&&MoodShowFragmentSimpleMonthly.getMoodDataRecordALLListsT(owner.adapter.fragment).get(v).getId() == md.getId()){
                            if(md.getSubTag()==null&&md.getMoodimg()!=null&&md.getMoodimg().equals("TODOCONTENT")){
                                newSub=md;
                            }
                        }
                    }


                    for (MoodDataRecordALL md : MoodShowFragmentSimpleMonthly.getMoodDataRecordALLLists(owner.adapter.fragment)) {
                        // Refresh of "重复" rows, skipping the dragged row and newSub by addnewtime;
                        // newSub's addnewtime must be non-null for rows that reach the & operand.
                        if(md.getRe2()!=null && md.getRe2().equals("重复") && !owner.adapter.fragment.treeItem.getAddnewtime().equals(md.getAddnewtime()) & !newSub.getAddnewtime().equals(md.getAddnewtime())){

                            md.setAddnewtime(md.getAddnewtime());
                            md.setMonthandweek(MoodShowFragmentSimpleMonthly.getNowTimeOf(owner.adapter.fragment, md.getMonthandweek()));
                            md.setMonthandyear(MoodShowFragmentSimpleMonthly.getNowTimeOf(owner.adapter.fragment, md.getMonthandyear()));
                            md.setDate(owner.adapter.fragment.dateIndex);
                            md.setRe2("重复任务");

                            TodoDataRecord todoAdd1=new TodoDataRecord();
                            todoAdd1.setAddnewtime(md.getAddnewtime());
                            todoAdd1.setImgInfoModels(md.getImgInfoModels());
                            todoAdd1.setModifytime(md.getModifytime());
                            todoAdd1.setMonthandweek(md.getMonthandweek());
                            todoAdd1.setMonthandyear(md.getMonthandweek());
                            todoAdd1.setMooddescribe(md.getMooddescribe());
                            todoAdd1.setMoodffheight(md.getMoodffheight());
                            todoAdd1.setMoodid(md.getMoodid());
                            todoAdd1.setMoodimg(md.getMoodimg());
                            todoAdd1.setMoodnowtime(md.getMoodnowtime());
                            todoAdd1.setMoodreserve1(md.getMoodreserve1());
                            todoAdd1.setMoodreserve2(md.getMoodreserve2());
                            todoAdd1.setMoodreserve3(md.getMoodreserve3());
                            todoAdd1.setDate(md.getDate());
                            todoAdd1.setRepeatContent(md.getRepeatContent());
                            todoAdd1.setTaskStatus(md.getTaskStatus());
                            todoAdd1.setTaskMode(md.getTaskMode());
                            todoAdd1.setCurrentRepeatPosition(md.getCurrentRepeatPosition());
                            todoAdd1.setAddTaskTime(md.getAddTaskTime());
                            todoAdd1.setRepeatDate(md.getRepeatDate());
                            todoAdd1.setRe1(md.getRe1());
                            todoAdd1.setRe2(md.getRe2());
                            todoAdd1.setRe4(md.getRe4());
                            todoAdd1.setRe5(md.getRe5());

                            owner.adapter.fragment.moodDao.insertTodoDataRecord(todoAdd1);
                            owner.adapter.fragment.updateRepeatRecordLL(md);

                        }
                    }

                    // With no re2 on newSub nothing is written.
                    if(newSub.getRe2()!=null){
                        // A "重复" target is not edited in place: a new "重复任务" copy of it is
                        // inserted and the child is placed under that copy.
                        if(newSub.getRe2().equals("重复")){
                            // count is the number of entries in the dragged child's own
                            // moodreserve4; here the limit is 1 + count < 4, without the target's
                            // children. Example: 2 nested entries give 3 and pass, 3 give 4 and
                            // need isMember().
                            int count=0;
                            if(owner.adapter.fragment.treeItem.getMoodreserve4()!=null){
                                count=count+JSON.parseArray(owner.adapter.fragment.treeItem.getMoodreserve4()).toJavaList(TodoDataRecord.class).size();
                            }
                            // Different parent: the child is removed from the old parent and
                            // attached to a copy of the new one. The same parent at a different
                            // position goes to the else-if below; the same parent at the same
                            // position writes nothing.
                            if(oldSub.getId()!=newSub.getId()){
                                if(1+count<4 | owner.adapter.fragment.sp.isMember()){
                                    List<TodoDataRecord> oldSubChild=new ArrayList<>();
                                    if(oldSub.getMoodreserve4()!=null){
                                        oldSubChild=JSON.parseArray(oldSub.getMoodreserve4()).toJavaList(TodoDataRecord.class);
                                    }
                                    // Removes only the first entry whose addnewtime equals the
                                    // dragged row's; the loop breaks right after remove, so
                                    // shifted indices are never read.
                                    for(int i=0;i<oldSubChild.size();i++) {
                                        if(oldSubChild.get(i).getAddnewtime().equals(owner.adapter.fragment.treeItem.getAddnewtime())){
                                            oldSubChild.remove(i);
                                            break;
                                        }
                                    }
                                    // The old parent is written back with the shortened array
                                    // through convertMoodAllToTodo.
                                    oldSub.setMoodreserve4(JSON.toJSONString(oldSubChild));
                                    owner.adapter.fragment.moodDao.updateTodo(new TodoDataRecord[]{MoodShowFragmentSimpleMonthly.convertMoodAllToTodo(owner.adapter.fragment, oldSub)});
                                    // updateRepeatRecord is called on the target before the new
                                    // row copied from it is inserted.
                                    owner.adapter.fragment.updateRepeatRecord(newSub);

                                    TodoDataRecord todoDataRecord = new TodoDataRecord();
                                    todoDataRecord.setAddnewtime(newSub.getAddnewtime());
                                    todoDataRecord.setImgInfoModels(newSub.getImgInfoModels());
                                    todoDataRecord.setModifytime(newSub.getModifytime());
                                    todoDataRecord.setMonthandweek(MoodShowFragmentSimpleMonthly.getNowTimeOf(owner.adapter.fragment, newSub.getMonthandweek()));
                                    todoDataRecord.setMonthandyear(MoodShowFragmentSimpleMonthly.getNowTimeOf(owner.adapter.fragment, newSub.getMonthandyear()));
                                    todoDataRecord.setMooddescribe(newSub.getMooddescribe());
                                    todoDataRecord.setMoodffheight(newSub.getMoodffheight());
                                    todoDataRecord.setMoodid(newSub.getMoodid());
                                    todoDataRecord.setMoodimg(newSub.getMoodimg());
                                    todoDataRecord.setMoodnowtime(newSub.getMoodnowtime());
                                    todoDataRecord.setMoodreserve1(newSub.getMoodreserve1());
                                    todoDataRecord.setMoodreserve2(newSub.getMoodreserve2());
                                    todoDataRecord.setMoodreserve3(newSub.getMoodreserve3());
                                    todoDataRecord.setMoodreserve4(newSub.getMoodreserve4());
                                    todoDataRecord.setMoodreserve5(newSub.getMoodreserve5());
                                    todoDataRecord.setDate(owner.adapter.fragment.dateIndex);
                                    todoDataRecord.setRepeatContent(newSub.getRepeatContent());
                                    // The new row is stored with re2 "重复任务" and taskStatus "1",
                                    // its date being dateIndex.
                                    todoDataRecord.setTaskStatus(String.valueOf(1));
                                    todoDataRecord.setTaskMode(newSub.getTaskMode());
                                    todoDataRecord.setCurrentRepeatPosition(newSub.getCurrentRepeatPosition());
                                    todoDataRecord.setAddTaskTime(newSub.getAddTaskTime());
                                    todoDataRecord.setRepeatDate(newSub.getRepeatDate());
                                    todoDataRecord.setRe1(newSub.getRe1());
                                    todoDataRecord.setRe2("重复任务");
                                    todoDataRecord.setRe3(newSub.getRe3());
                                    // The current millis in re5 are the key findTODOByNewTime uses
                                    // to fetch the inserted row and its id.
                                    todoDataRecord.setRe5(String.valueOf(System.currentTimeMillis()));
                                    todoDataRecord.setRe4(newSub.getRe4());
                                    todoDataRecord.setSubTag(newSub.getSubTag());
                                    owner.adapter.fragment.moodDao.insertTodoDataRecord(todoDataRecord);

                                    TodoDataRecord starting=owner.adapter.fragment.moodDao.findTODOByNewTime(todoDataRecord.getRe5());

                                    // ending is the dragged child as it will sit under the new
                                    // row: all its fields copied from treeItem, with id and re3
                                    // set to the fetched row's id.
                                    TodoDataRecord ending=new TodoDataRecord();
                                    ending.setId(starting.getId());
                                    ending.setAddnewtime(owner.adapter.fragment.treeItem.getAddnewtime());
                                    ending.setImgInfoModels(owner.adapter.fragment.treeItem.getImgInfoModels());
                                    ending.setModifytime(owner.adapter.fragment.treeItem.getModifytime());
                                    ending.setMonthandweek(owner.adapter.fragment.treeItem.getMonthandweek());
                                    ending.setMonthandyear(owner.adapter.fragment.treeItem.getMonthandweek());
                                    ending.setMooddescribe(owner.adapter.fragment.treeItem.getMooddescribe());
                                    ending.setMoodffheight(owner.adapter.fragment.treeItem.getMoodffheight());
                                    ending.setMoodid(owner.adapter.fragment.treeItem.getMoodid());
                                    ending.setMoodimg(owner.adapter.fragment.treeItem.getMoodimg());
                                    ending.setMoodnowtime(owner.adapter.fragment.treeItem.getMoodnowtime());
                                    ending.setMoodreserve1(owner.adapter.fragment.treeItem.getMoodreserve1());
                                    ending.setMoodreserve2(owner.adapter.fragment.treeItem.getMoodreserve2());
                                    ending.setMoodreserve3(owner.adapter.fragment.treeItem.getMoodreserve3());
                                    ending.setMoodreserve4(owner.adapter.fragment.treeItem.getMoodreserve4());
                                    ending.setMoodreserve5(owner.adapter.fragment.treeItem.getMoodreserve5());
                                    ending.setDate(owner.adapter.fragment.treeItem.getDate());
                                    ending.setRepeatContent(owner.adapter.fragment.treeItem.getRepeatContent());
                                    ending.setTaskStatus(owner.adapter.fragment.treeItem.getTaskStatus());
                                    ending.setTaskMode(owner.adapter.fragment.treeItem.getTaskMode());
                                    ending.setCurrentRepeatPosition(owner.adapter.fragment.treeItem.getCurrentRepeatPosition());
                                    ending.setAddTaskTime(owner.adapter.fragment.treeItem.getAddTaskTime());
                                    ending.setRepeatDate(owner.adapter.fragment.treeItem.getRepeatDate());
                                    ending.setRe1(owner.adapter.fragment.treeItem.getRe1());
                                    ending.setRe2(owner.adapter.fragment.treeItem.getRe2());
                                    ending.setRe3(String.valueOf(starting.getId()));
                                    ending.setRe4(owner.adapter.fragment.treeItem.getRe4());
                                    ending.setRe5(owner.adapter.fragment.treeItem.getRe5());
                                    ending.setSubTag(owner.adapter.fragment.treeItem.getSubTag());
                                    List<TodoDataRecord> todoData = new ArrayList<>();
                                    todoData.add(ending);
                                    // The new row's child array holds only the moved child; the
                                    // target's children copied in from newSub are replaced by it.
                                    starting.setMoodreserve4(JSON.toJSONString(todoData));
                                    owner.adapter.fragment.moodDao.updateTodo(new TodoDataRecord[]{starting});
                                    Log.i("lsllf2322222222", starting.toString());
                                }else{
                                    Message msg = Message.obtain();
                                    Bundle bundle = new Bundle();
                                    msg.setData(bundle);
                                    owner.adapter.fragment.handlerUpdate.sendMessage(msg);
                                }
                            }else if(owner.adapter.fragment.startIndex!=fromPosition){
                                //序号一样(缩进中)时候
                                List<TodoDataRecord> newL=new ArrayList<>();
                                // Same parent, other position: the parent's child array is rebuilt
                                // from the rows of getMoodDataRecordALLLists that have a subTag
                                // and the parent's id, in the order they appear there.
                                for (int i = 0; i <MoodShowFragmentSimpleMonthly.getMoodDataRecordALLLists(owner.adapter.fragment).size() ; i++) {
                                    if (MoodShowFragmentSimpleMonthly.getMoodDataRecordALLLists(owner.adapter.fragment).get(i).getSubTag()!=null && MoodShowFragmentSimpleMonthly.getMoodDataRecordALLLists(owner.adapter.fragment).get(i).getId()==oldSub.getId()) {
                                        newL.add(MoodShowFragmentSimpleMonthly.getTodoRecordAt(owner.adapter.fragment, i));
                                    }

                                }
                                // buildTodoRecord receives oldSub and newSub, the same parent
                                // here, together with the rebuilt JSON array.
                                owner.adapter.fragment.moodDao.updateTodo(new TodoDataRecord[]{MoodShowFragmentSimpleMonthly.buildTodoRecord(oldSub, newSub, JSON.toJSONString(newL))});
                            }
                        }else{
                            // Non-"重复" target: the child joins the target's own array, so the
                            // target's current children are parsed here and counted toward the
                            // limit.
                            List<TodoDataRecord> newSubChild=new ArrayList<>();
                            if(newSub.getMoodreserve4()!=null){
                                newSubChild=JSON.parseArray(newSub.getMoodreserve4()).toJavaList(TodoDataRecord.class);
                            }
                            int count=0;
                            if(owner.adapter.fragment.treeItem.getMoodreserve4()!=null){
                                count=count+JSON.parseArray(owner.adapter.fragment.treeItem.getMoodreserve4()).toJavaList(TodoDataRecord.class).size();
                            }
                            if(oldSub.getId()!=newSub.getId()){
                                // Unlike the "重复" case, the limit includes the target's children:
                                // 1 + the child's own entries + the target's children must be
                                // below 4 unless isMember() is true. Example: no nested entries
                                // and a target with 2 children give 3 and pass.
                                if(1+count+newSubChild.size()<4 | owner.adapter.fragment.sp.isMember()){
                                    List<TodoDataRecord> oldSubChild=new ArrayList<>();
                                    if(oldSub.getMoodreserve4()!=null){
                                        oldSubChild=JSON.parseArray(oldSub.getMoodreserve4()).toJavaList(TodoDataRecord.class);
                                    }
                                    for(int i=0;i<oldSubChild.size();i++) {
                                        if(oldSubChild.get(i).getAddnewtime().equals(owner.adapter.fragment.treeItem.getAddnewtime())){
                                            oldSubChild.remove(i);
                                            break;
                                        }
                                    }
                                    // The old parent is written back with the dragged child
                                    // removed, through buildTodoRecord(oldSub, oldSub, ...).
                                    owner.adapter.fragment.moodDao.updateTodo(new TodoDataRecord[]{MoodShowFragmentSimpleMonthly.buildTodoRecord(oldSub, oldSub, JSON.toJSONString(oldSubChild))});

                                    List<TodoDataRecord> todoDataRecordsLL=new ArrayList<>();
                                    if(newSub.getMoodreserve4()!=null){
                                        todoDataRecordsLL= JSON.parseArray(newSub.getMoodreserve4()).toJavaList(TodoDataRecord.class);
                                    }
                                    // The moved child, copied from the dragged row with id set to
                                    // the target's id and re3 to that id as text.
                                    TodoDataRecord todoDataRecord=new TodoDataRecord();
                                    todoDataRecord.setId(newSub.getId());
                                    todoDataRecord.setAddnewtime(owner.adapter.fragment.treeItem.getAddnewtime());
                                    todoDataRecord.setImgInfoModels(owner.adapter.fragment.treeItem.getImgInfoModels());
                                    todoDataRecord.setModifytime(owner.adapter.fragment.treeItem.getModifytime());
                                    todoDataRecord.setMonthandweek(owner.adapter.fragment.treeItem.getMonthandweek());
                                    todoDataRecord.setMonthandyear(owner.adapter.fragment.treeItem.getMonthandweek());
                                    todoDataRecord.setMooddescribe(owner.adapter.fragment.treeItem.getMooddescribe());
                                    todoDataRecord.setMoodffheight(owner.adapter.fragment.treeItem.getMoodffheight());
                                    todoDataRecord.setMoodid(owner.adapter.fragment.treeItem.getMoodid());
                                    todoDataRecord.setMoodimg(owner.adapter.fragment.treeItem.getMoodimg());
                                    todoDataRecord.setMoodnowtime(owner.adapter.fragment.treeItem.getMoodnowtime());
                                    todoDataRecord.setMoodreserve1(owner.adapter.fragment.treeItem.getMoodreserve1());
                                    todoDataRecord.setMoodreserve2(owner.adapter.fragment.treeItem.getMoodreserve2());
                                    todoDataRecord.setMoodreserve3(owner.adapter.fragment.treeItem.getMoodreserve3());
                                    todoDataRecord.setMoodreserve4(owner.adapter.fragment.treeItem.getMoodreserve4());
                                    todoDataRecord.setMoodreserve5(owner.adapter.fragment.treeItem.getMoodreserve5());
                                    todoDataRecord.setDate(owner.adapter.fragment.treeItem.getDate());
                                    todoDataRecord.setRepeatContent(owner.adapter.fragment.treeItem.getRepeatContent());
                                    todoDataRecord.setTaskStatus(owner.adapter.fragment.treeItem.getTaskStatus());
                                    todoDataRecord.setTaskMode(owner.adapter.fragment.treeItem.getTaskMode());
                                    todoDataRecord.setCurrentRepeatPosition(owner.adapter.fragment.treeItem.getCurrentRepeatPosition());
                                    todoDataRecord.setAddTaskTime(owner.adapter.fragment.treeItem.getAddTaskTime());
                                    todoDataRecord.setRepeatDate(owner.adapter.fragment.treeItem.getRepeatDate());
                                    todoDataRecord.setRe1(owner.adapter.fragment.treeItem.getRe1());
                                    todoDataRecord.setRe2(owner.adapter.fragment.treeItem.getRe2());
                                    todoDataRecord.setRe3(String.valueOf(newSub.getId()));
                                    todoDataRecord.setRe4(owner.adapter.fragment.treeItem.getRe4());
                                    todoDataRecord.setRe5(owner.adapter.fragment.treeItem.getRe5());
                                    todoDataRecord.setSubTag(owner.adapter.fragment.treeItem.getSubTag());

                                    //按下一行的位置插入
                                    List<TodoDataRecord> todoCLLnn=new ArrayList<>();
                                    // When v is not the last row, the record is placed just before
                                    // the target child whose addnewtime matches the row below v.
                                    // Example: children a, b, c with row v + 1 being c give a, b,
                                    // moved, c.
                                    int next=v+1;
                                    if(next!=MoodShowFragmentSimpleMonthly.getMoodDataRecordALLListsT(owner.adapter.fragment).size()){
                                        for (TodoDataRecord todo : todoDataRecordsLL) {
                                            if(todo.getAddnewtime().equals(MoodShowFragmentSimpleMonthly.getMoodDataRecordALLListsT(owner.adapter.fragment).get(next).getAddnewtime())){
                                                todoCLLnn.add(todoDataRecord);
                                            }
                                            todoCLLnn.add(todo);
                                        }
                                    }else{
                                        // When v is the last row, the record goes right after the
                                        // child whose addnewtime matches that last row.
                                        int size=MoodShowFragmentSimpleMonthly.getMoodDataRecordALLListsT(owner.adapter.fragment).size();
                                        for (TodoDataRecord todo : todoDataRecordsLL) {
                                            todoCLLnn.add(todo);
                                            if(todo.getAddnewtime().equals(MoodShowFragmentSimpleMonthly.getMoodDataRecordALLListsT(owner.adapter.fragment).get(size-1).getAddnewtime())){
                                                todoCLLnn.add(todoDataRecord);
                                            }
                                        }
                                    }
                                    // same counts entries with the moved record's addnewtime; if
                                    // none was placed, as when the neighbouring row is not one of
                                    // the target's children or the target has none, the record is
                                    // appended at the end.
                                    int same=0;
                                    for (TodoDataRecord todo : todoCLLnn) {
                                        if(todo.getAddnewtime().equals(todoDataRecord.getAddnewtime())){
                                            same++;
                                        }
                                    }
                                    if(todoCLLnn.isEmpty() | same==0){
                                        todoCLLnn.add(todoDataRecord);
                                    }
                                    // The target is written back with the merged array through
                                    // buildTodoRecord(newSub, newSub, ...).
                                    owner.adapter.fragment.moodDao.updateTodo(new TodoDataRecord[]{MoodShowFragmentSimpleMonthly.buildTodoRecord(newSub, newSub, JSON.toJSONString(todoCLLnn))});
                                }else{
                                    Message msg = Message.obtain();
                                    Bundle bundle = new Bundle();
                                    msg.setData(bundle);
                                    owner.adapter.fragment.handlerUpdate.sendMessage(msg);
                                }
                            }else if(owner.adapter.fragment.startIndex!=fromPosition){
                                //序号一样(缩进中)时候
                                List<TodoDataRecord> newL=new ArrayList<>();
                                // Same-parent reorder as in the "重复" case, except that each child
                                // record is built with buildTodoRecord from the row and its own
                                // moodreserve4 rather than with getTodoRecordAt.
                                for (int i = 0; i <MoodShowFragmentSimpleMonthly.getMoodDataRecordALLLists(owner.adapter.fragment).size() ; i++) {
                                    if (MoodShowFragmentSimpleMonthly.getMoodDataRecordALLLists(owner.adapter.fragment).get(i).getSubTag()!=null && MoodShowFragmentSimpleMonthly.getMoodDataRecordALLLists(owner.adapter.fragment).get(i).getId()==oldSub.getId()) {
                                        newL.add(MoodShowFragmentSimpleMonthly.buildTodoRecord(MoodShowFragmentSimpleMonthly.getMoodDataRecordALLLists(owner.adapter.fragment).get(i), MoodShowFragmentSimpleMonthly.getMoodDataRecordALLLists(owner.adapter.fragment).get(i), MoodShowFragmentSimpleMonthly.getMoodDataRecordALLLists(owner.adapter.fragment).get(i).getMoodreserve4()));
                                    }

                                }
                                owner.adapter.fragment.moodDao.updateTodo(new TodoDataRecord[]{MoodShowFragmentSimpleMonthly.buildTodoRecord(oldSub, newSub, JSON.toJSONString(newL))});
                            }
                        }
                    }
                }
                break;
           // Any other subTag text changes nothing and continues to the reload below.
           default:

        }

        // Runs after every branch, including the over-limit ones and the default case:
        // initDataWith reloads with the fragment's handler, then notifyWidgetData and
        // sendWidgetBroadcasts are called in that order.
        MoodShowFragmentSimpleMonthly.initDataWith(owner.adapter.fragment, owner.adapter.fragment.handler);
        MoodShowFragmentSimpleMonthly.notifyWidgetData(owner.adapter.fragment);
        MoodShowFragmentSimpleMonthly.sendWidgetBroadcasts(owner.adapter.fragment);
    }

}
