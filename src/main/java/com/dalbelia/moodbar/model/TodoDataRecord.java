package com.dalbelia.moodbar.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.dalbelia.moodbar.test.ImgInfoModel;

import java.util.List;

/**
 * Room数据库实体类
 */
@Entity(tableName = "tododata")//数据库表名
public class TodoDataRecord {
    /**
     * 将id设置为主键，自动生成
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    public int id;
    /**
     * No column other than id has a NonNull mark or a default, so fields left unset are written as
     * NULL when the record is inserted.
     */
    @ColumnInfo(name = "monthandyear")//数据库列名
    String monthandyear;
    @ColumnInfo(name = "monthandweek")//数据库列名
    String monthandweek;
    @ColumnInfo(name = "mooddescribe")//数据库列名
    String mooddescribe;
    @ColumnInfo(name = "moodnowtime")//数据库列名
    String moodnowtime;
    @ColumnInfo(name = "moodreserve1")//数据库列名
    String moodreserve1;
    @ColumnInfo(name = "moodreserve2")//数据库列名
    String moodreserve2;
    @ColumnInfo(name = "moodreserve3")//数据库列名
    String moodreserve3;
    @ColumnInfo(name = "moodreserve4")//数据库列名
    String moodreserve4;
    @ColumnInfo(name = "moodreserve5")//数据库列名
    String moodreserve5;
    @ColumnInfo(name = "moodid")//数据库列名
    String moodid;
    @ColumnInfo(name = "moodimg")//数据库列名
    String moodimg;
    @ColumnInfo(name = "modifytime")//数据库列名
    String modifytime;
    @ColumnInfo(name = "addnewtime")//数据库列名
    String addnewtime;
    /**
     * Room can persist this List only through a TypeConverter for List<ImgInfoModel> registered on
     * the database; the field holds the list reference as given.
     */
    @ColumnInfo(name = "imgInfoModels")//数据库列名
    List<ImgInfoModel> imgInfoModels;
    @ColumnInfo(name = "moodffheight")//数据库列名
    String moodffheight;
    /**
     * All time, date and status values are TEXT, so any SQL comparison on them compares
     * characters: "10" is less than "9" unless the values share a padded width.
     */
    @ColumnInfo(name = "date")//数据库列名
    String date;
    @ColumnInfo(name = "repeatContent")//数据库列名
    String repeatContent;
    @ColumnInfo(name = "taskStatus")//数据库列名
    String taskStatus;
    @ColumnInfo(name = "taskMode")//数据库列名
    String taskMode;
    @ColumnInfo(name = "currentRepeatPosition")//数据库列名
    String currentRepeatPosition;
    @ColumnInfo(name = "addTaskTime")//数据库列名
    String addTaskTime;
    @ColumnInfo(name = "repeatDate")//数据库列名
    String repeatDate;
    /**
     * The re1 to re5 columns, like moodreserve1 to moodreserve5, are plain strings with no
     * behaviour attached in this class.
     */
    @ColumnInfo(name = "re1")//数据库列名
    String re1;
    @ColumnInfo(name = "re2")//数据库列名
    String re2;
    @ColumnInfo(name = "re3")//数据库列名
    String re3;
    @ColumnInfo(name = "re4")//数据库列名
    String re4;
    @ColumnInfo(name = "re5")//数据库列名
    String re5;
    @ColumnInfo(name = "subTag")//数据库列名
    String subTag;//子任务（就是当前任务是父任务还是子任务）

    /**
     * Getters pass fields back untouched, so a column that was NULL in the table comes back as
     * null and callers must allow for it.
     */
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

    /**
     * Is 0 until the record is loaded from the table or given a value through setId; a freshly
     * built object keeps 0 here.
     */
    public int getId() {
        return id;
    }

    /**
     * Returns the live list held by this record rather than a copy, so edits through it change the
     * object in memory but not the stored row until it is saved.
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

    /**
     * No setter validates its argument, so null, empty or badly formatted strings are stored and
     * later written as they are.
     */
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

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Keeps a reference to the passed list, so the caller and this record share one list after the
     * call.
     */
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
        return "TodoDataRecord{" +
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
