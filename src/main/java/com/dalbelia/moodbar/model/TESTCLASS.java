package com.dalbelia.moodbar.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TESTCLASS implements Parcelable {
    List<MoodDataRecord> moodDataRecords;
    List<TextDataRecord> textDataRecords;
    List<PhotoDataRecord> photoDataRecords;
    List<TodoDataRecord> todoDataRecords;
    List<SleepDataRecord> sleepDataRecords;
    /**
     * Stored as text; nothing checks that the records in the lists belong to this date.
     */
    String date;

    public String getDate() {
        return date;
    }

    /**
     * Getters return the stored lists directly, and null for any list never set.
     */
    public List<MoodDataRecord> getMoodDataRecords() {
        return moodDataRecords;
    }

    public List<PhotoDataRecord> getPhotoDataRecords() {
        return photoDataRecords;
    }

    public List<SleepDataRecord> getSleepDataRecords() {
        return sleepDataRecords;
    }

    public List<TextDataRecord> getTextDataRecords() {
        return textDataRecords;
    }

    public List<TodoDataRecord> getTodoDataRecords() {
        return todoDataRecords;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Setters keep the caller's list reference rather than a copy, so later edits to that list
     * appear here.
     */
    public void setMoodDataRecords(List<MoodDataRecord> moodDataRecords) {
        this.moodDataRecords = moodDataRecords;
    }

    public void setPhotoDataRecords(List<PhotoDataRecord> photoDataRecords) {
        this.photoDataRecords = photoDataRecords;
    }

    public void setSleepDataRecords(List<SleepDataRecord> sleepDataRecords) {
        this.sleepDataRecords = sleepDataRecords;
    }

    public void setTextDataRecords(List<TextDataRecord> textDataRecords) {
        this.textDataRecords = textDataRecords;
    }

    public void setTodoDataRecords(List<TodoDataRecord> todoDataRecords) {
        this.todoDataRecords = todoDataRecords;
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
