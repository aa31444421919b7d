/*
 * Field-for-field copy of the mooddata record shape, with the same twenty-seven string columns,
 * one list column and int id. The class carries no @Entity, so Room creates no table for it. Its
 * @ColumnInfo names still decide which result columns fill which fields if Room returns this type
 * from a query, so they must match the selected column names. Access is through plain unchecked
 * getters and setters, and toString prints every field under the MoodDataRecordALL label.
 */
package com.dalbelia.moodbar.model;

import androidx.room.ColumnInfo;
import androidx.room.PrimaryKey;

import com.dalbelia.moodbar.test.ImgInfoModel;

import java.util.List;

/**
 * Separate from MoodDataRecord and not a subclass, so the two are not interchangeable. A column
 * added or renamed in one must be repeated here by hand for both to keep reading the same rows.
 */
public class MoodDataRecordALL {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    public int id;

    /**
     * The names match MoodDataRecord's columns one for one. A query selecting mooddata columns by
     * these names can therefore fill every field, and any name that differs is left null.
     */
    @ColumnInfo(name = "monthandyear")
    String monthandyear;

    @ColumnInfo(name = "monthandweek")
    String monthandweek;

    @ColumnInfo(name = "mooddescribe")
    String mooddescribe;

    /**
     * Stored and compared as text, so ordering by this column puts '9:05' after '10:00' unless
     * values are zero-padded to a fixed width.
     */
    @ColumnInfo(name = "moodnowtime")
    String moodnowtime;

    @ColumnInfo(name = "moodreserve1")
    String moodreserve1;

    @ColumnInfo(name = "moodreserve2")
    String moodreserve2;

    @ColumnInfo(name = "moodreserve3")
    String moodreserve3;

    @ColumnInfo(name = "moodreserve4")
    String moodreserve4;

    @ColumnInfo(name = "moodreserve5")
    String moodreserve5;

    @ColumnInfo(name = "moodid")
    String moodid;

    @ColumnInfo(name = "moodimg")
    String moodimg;

    @ColumnInfo(name = "modifytime")
    String modifytime;

    @ColumnInfo(name = "addnewtime")
    String addnewtime;

    /**
     * Filling a List field from a single column needs a Room type converter for
     * List<ImgInfoModel>. The list arrives whole from one column value.
     */
    @ColumnInfo(name = "imgInfoModels")
    List<ImgInfoModel> imgInfoModels;

    @ColumnInfo(name = "moodffheight")
    String moodffheight;

    @ColumnInfo(name = "date")
    String date;

    @ColumnInfo(name = "repeatContent")
    String repeatContent;

    @ColumnInfo(name = "taskStatus")
    String taskStatus;

    @ColumnInfo(name = "taskMode")
    String taskMode;

    /**
     * Held as a string, so positions compare as text, with '10' sorting before '2'. Parse the
     * value before arithmetic or ordering.
     */
    @ColumnInfo(name = "currentRepeatPosition")
    String currentRepeatPosition;

    @ColumnInfo(name = "addTaskTime")
    String addTaskTime;

    @ColumnInfo(name = "repeatDate")
    String repeatDate;

    @ColumnInfo(name = "re1")
    String re1;

    @ColumnInfo(name = "re2")
    String re2;

    @ColumnInfo(name = "re3")
    String re3;

    @ColumnInfo(name = "re4")
    String re4;

    @ColumnInfo(name = "re5")
    String re5;

    @ColumnInfo(name = "subTag")
    String subTag;

    public String getAddTaskTime() {
        return addTaskTime;
    }

    public String getAddnewtime() {
        return addnewtime;
    }

    public String getCurrentRepeatPosition() {
        return currentRepeatPosition;
    }

    public String getDate() {
        return date;
    }

    public int getId() {
        return id;
    }

    /**
     * Returns the stored list itself, so edits through it change this object directly.
     */
    public List<ImgInfoModel> getImgInfoModels() {
        return imgInfoModels;
    }

    public String getModifytime() {
        return modifytime;
    }

    public String getMonthandweek() {
        return monthandweek;
    }

    public String getMonthandyear() {
        return monthandyear;
    }

    public String getMooddescribe() {
        return mooddescribe;
    }

    public String getMoodffheight() {
        return moodffheight;
    }

    public String getMoodid() {
        return moodid;
    }

    public String getMoodimg() {
        return moodimg;
    }

    public String getMoodnowtime() {
        return moodnowtime;
    }

    public String getMoodreserve1() {
        return moodreserve1;
    }

    public String getMoodreserve2() {
        return moodreserve2;
    }

    public String getMoodreserve3() {
        return moodreserve3;
    }

    public String getMoodreserve4() {
        return moodreserve4;
    }

    public String getMoodreserve5() {
        return moodreserve5;
    }

    public String getRe1() {
        return re1;
    }

    public String getRe2() {
        return re2;
    }

    public String getRe3() {
        return re3;
    }

    public String getRe4() {
        return re4;
    }

    public String getRe5() {
        return re5;
    }

    public String getRepeatContent() {
        return repeatContent;
    }

    public String getRepeatDate() {
        return repeatDate;
    }

    public String getSubTag() {
        return subTag;
    }

    public String getTaskMode() {
        return taskMode;
    }

    public String getTaskStatus() {
        return taskStatus;
    }

    public void setAddTaskTime(String addTaskTime) {
        this.addTaskTime = addTaskTime;
    }

    public void setAddnewtime(String addnewtime) {
        this.addnewtime = addnewtime;
    }

    public void setCurrentRepeatPosition(String currentRepeatPosition) {
        this.currentRepeatPosition = currentRepeatPosition;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Overwrites the key with any int; no check stops a negative value or a duplicate of another
     * object's id.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setImgInfoModels(List<ImgInfoModel> imgInfoModels) {
        this.imgInfoModels = imgInfoModels;
    }

    public void setModifytime(String modifytime) {
        this.modifytime = modifytime;
    }

    public void setMonthandweek(String monthandweek) {
        this.monthandweek = monthandweek;
    }

    public void setMonthandyear(String monthandyear) {
        this.monthandyear = monthandyear;
    }

    public void setMooddescribe(String mooddescribe) {
        this.mooddescribe = mooddescribe;
    }

    public void setMoodffheight(String moodffheight) {
        this.moodffheight = moodffheight;
    }

    public void setMoodid(String moodid) {
        this.moodid = moodid;
    }

    public void setMoodimg(String moodimg) {
        this.moodimg = moodimg;
    }

    public void setMoodnowtime(String moodnowtime) {
        this.moodnowtime = moodnowtime;
    }

    public void setMoodreserve1(String moodreserve1) {
        this.moodreserve1 = moodreserve1;
    }

    public void setMoodreserve2(String moodreserve2) {
        this.moodreserve2 = moodreserve2;
    }

    public void setMoodreserve3(String moodreserve3) {
        this.moodreserve3 = moodreserve3;
    }

    public void setMoodreserve4(String moodreserve4) {
        this.moodreserve4 = moodreserve4;
    }

    public void setMoodreserve5(String moodreserve5) {
        this.moodreserve5 = moodreserve5;
    }

    public void setRe1(String re1) {
        this.re1 = re1;
    }

    public void setRe2(String re2) {
        this.re2 = re2;
    }

    public void setRe3(String re3) {
        this.re3 = re3;
    }

    public void setRe4(String re4) {
        this.re4 = re4;
    }

    public void setRe5(String re5) {
        this.re5 = re5;
    }

    public void setRepeatContent(String repeatContent) {
        this.repeatContent = repeatContent;
    }

    public void setRepeatDate(String repeatDate) {
        this.repeatDate = repeatDate;
    }

    public void setSubTag(String subTag) {
        this.subTag = subTag;
    }

    public void setTaskMode(String taskMode) {
        this.taskMode = taskMode;
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }

    @Override
    public String toString() {
        // Dumps all fields in declaration order. Strings are quoted, so a null subTag prints as
        // subTag='null', while the list prints through its own toString, for example
        // imgInfoModels=[] for an empty ArrayList.
        return "MoodDataRecordALL{" +
                "id=" + id +
                ", monthandyear='" + monthandyear + '\'' +
                ", monthandweek='" + monthandweek + '\'' +
                ", mooddescribe='" + mooddescribe + '\'' +
                ", moodnowtime='" + moodnowtime + '\'' +
                ", moodreserve1='" + moodreserve1 + '\'' +
                ", moodreserve2='" + moodreserve2 + '\'' +
                ", moodreserve3='" + moodreserve3 + '\'' +
                ", moodreserve4='" + moodreserve4 + '\'' +
                ", moodreserve5='" + moodreserve5 + '\'' +
                ", moodid='" + moodid + '\'' +
                ", moodimg='" + moodimg + '\'' +
                ", modifytime='" + modifytime + '\'' +
                ", addnewtime='" + addnewtime + '\'' +
                ", imgInfoModels=" + imgInfoModels +
                ", moodffheight='" + moodffheight + '\'' +
                ", date='" + date + '\'' +
                ", repeatContent='" + repeatContent + '\'' +
                ", taskStatus='" + taskStatus + '\'' +
                ", taskMode='" + taskMode + '\'' +
                ", currentRepeatPosition='" + currentRepeatPosition + '\'' +
                ", addTaskTime='" + addTaskTime + '\'' +
                ", repeatDate='" + repeatDate + '\'' +
                ", re1='" + re1 + '\'' +
                ", re2='" + re2 + '\'' +
                ", re3='" + re3 + '\'' +
                ", re4='" + re4 + '\'' +
                ", re5='" + re5 + '\'' +
                ", subTag='" + subTag + '\'' +
                '}';
    }
}
