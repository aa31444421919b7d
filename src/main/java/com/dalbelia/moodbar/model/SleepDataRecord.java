/*
 * Room entity for the "sleepdata" table: one instance per row and one annotated field per column.
 * It has exactly the same columns as ScheduleDataRecord, so code can treat the two shapes alike
 * even though the rows live in separate tables. Room accesses the package-private fields through
 * the getters and setters. All columns except the int key and the image list are Strings, so
 * times, dates and status values are kept and compared as text.
 */
package com.dalbelia.moodbar.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.dalbelia.moodbar.test.ImgInfoModel;

import java.util.List;

/**
 * Renaming the table or any column name changes the schema Room validates at open, so it requires
 * a version bump and a migration.
 */
@Entity(tableName = "sleepdata")
public class SleepDataRecord {
    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = true)
    public int id;
    /**
     * Free text with no format check, so lookups on monthandyear or monthandweek must use the
     * exact stored string.
     */
    @ColumnInfo(name = "monthandyear")
    String monthandyear;
    @ColumnInfo(name = "monthandweek")
    String monthandweek;
    @ColumnInfo(name = "mooddescribe")
    String mooddescribe;
    @ColumnInfo(name = "moodnowtime")
    String moodnowtime;
    /**
     * The five reserve columns are nullable text with no meaning assigned inside this class.
     */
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
     * A List has no SQLite column type of its own, so this column persists only through a type
     * converter for List<ImgInfoModel> registered on the database.
     */
    @ColumnInfo(name = "imgInfoModels")
    List<ImgInfoModel> imgInfoModels;
    /**
     * Stored as text, so it must be parsed before being used as a number.
     */
    @ColumnInfo(name = "moodffheight")
    String moodffheight;//高度保存
    @ColumnInfo(name = "date")
    String date;
    @ColumnInfo(name = "repeatContent")
    String repeatContent;//想法内容块
    /**
     * Accepts any text or null; no allowed status values are defined here.
     */
    @ColumnInfo(name = "taskStatus")
    String taskStatus;//任务的状态
    @ColumnInfo(name = "taskMode")
    String taskMode;
    @ColumnInfo(name = "currentRepeatPosition")
    String currentRepeatPosition;
    @ColumnInfo(name = "addTaskTime")
    String addTaskTime;
    /**
     * No date format is enforced, and ordering by this column compares characters, not dates.
     */
    @ColumnInfo(name = "repeatDate")
    String repeatDate;//储存用户设置的日期
    /**
     * re1 to re5 are separate nullable text columns with no link between them in this class.
     */
    @ColumnInfo(name = "re1")
    String re1;//第1组
    @ColumnInfo(name = "re2")
    String re2;//2组
    @ColumnInfo(name = "re3")
    String re3;//3组
    @ColumnInfo(name = "re4")
    String re4;//4组
    @ColumnInfo(name = "re5")
    String re5;//5组
    /**
     * Any string or null is stored as given.
     */
    @ColumnInfo(name = "subTag")
    String subTag;//储存用户设置的标签

    /**
     * Getters hand back the stored value as is, null for columns never set.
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

    public int getId() {
        return id;
    }

    /**
     * Returns the stored list, not a copy; edits to it alter this record in memory.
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
     * Setters assign without checks. Changes reach the table only when the record is later
     * inserted or updated.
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

    /**
     * A non-zero id chooses which row an update replaces; 0 on insert means a generated key.
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * Stores the caller's list reference, so later edits to that list are seen here.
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
        // Prints every column in declaration order, with null for unset Strings.
        return "SleepDataRecord{" +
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
