/*
 * Declares the Room queries for the app's text, sleep, photo, mood, to-do, weekly and monthly
 * to-do, repeat, schedule and image-URL tables. Room generates the implementation, turning each
 * @Query into one SQL statement with bound parameters, while @Update and @Delete match entity
 * objects by primary key. Times are stored as strings, so the range queries cast columns to
 * INTEGER before an inclusive BETWEEN; bounds 1000 and 2000 include both 1000 and 2000.
 */
package com.dalbelia.moodbar.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.dalbelia.moodbar.model.MoodDataImgUrl;
import com.dalbelia.moodbar.model.MoodDataRecord;
import com.dalbelia.moodbar.model.PhotoDataRecord;
import com.dalbelia.moodbar.model.RepeatDataRecord;
import com.dalbelia.moodbar.model.ScheduleDataRecord;
import com.dalbelia.moodbar.model.SleepDataRecord;
import com.dalbelia.moodbar.model.TextDataRecord;
import com.dalbelia.moodbar.model.TodoDataRecord;
import com.dalbelia.moodbar.model.TodoMonthDataRecord;
import com.dalbelia.moodbar.model.TodoWeekDataRecord;

import java.util.List;

@Dao
public interface MoodDao {

    @Insert
    void insertTextDataRecord(TextDataRecord mood_data);

    /**
     * Ordered by id descending, so rows come back highest id first.
     */
    @Query("SELECT * FROM textdata order by id desc")
    List<TextDataRecord> findAllTextRecord();

    /**
     * An exact string match on date; ascending id keeps the rows of that day in the order of their
     * ids.
     */
    @Query("SELECT * FROM textdata where date =:date order by id asc")
    List<TextDataRecord> findAllTextDataRecordByDATE(String date);

    /**
     * One date is returned per row, not per day, so a day with three entries appears three times.
     */
    @Query("SELECT date FROM textdata  order by id desc")
    List<String> findAllTextDATE();

    @Query("SELECT COUNT(*) FROM textdata")
    int getTextDataCount();

    @Query("SELECT * FROM textdata WHERE id =:id")
    TextDataRecord findTextById(int id);

    @Update
    void updateTexts(TextDataRecord... texts);

    @Delete
    void deleteText(TextDataRecord... textDataRecord);

    // Sleep

    @Insert
    void insertSleepDataRecord(SleepDataRecord sleep_data);

    @Query("SELECT * FROM sleepdata order by id desc")
    List<SleepDataRecord> findAllSleepRecord();

    @Query("SELECT * FROM sleepdata where date =:date order by id asc")
    List<SleepDataRecord> findAllSleepDataRecordByDATE(String date);

    @Query("SELECT date FROM sleepdata  order by id desc")
    List<String> findAllSleepDATE();

    @Query("SELECT COUNT(*) FROM sleepdata")
    int getSleepDataCount();

    /**
     * It matches on the moodreserve5 column rather than on date; when several rows match, Room
     * returns the first, and when none match, it returns null.
     */
    @Query("SELECT * FROM sleepdata WHERE moodreserve5 =:date")
    SleepDataRecord findSleepByDate(String date);

    @Query("SELECT * FROM sleepdata WHERE id =:id")
    SleepDataRecord findSleepById(int id);

    @Update
    void updateSleeps(SleepDataRecord... sleeps);

    @Delete
    void deleteSleep(SleepDataRecord... sleepDataRecord);

    // Photo
    @Insert
    void insertPhotoDataRecord(PhotoDataRecord photo_data);

    @Query("SELECT * FROM photodata order by id desc")
    List<PhotoDataRecord> findAllPhotoRecord();

    @Query("SELECT date FROM photodata  order by id desc")
    List<String> findAllPhotoDATE();

    @Query("SELECT * FROM photodata where date =:date order by id asc")
    List<PhotoDataRecord> findAllPhotoDataRecordByDATE(String date);

    @Query("SELECT COUNT(*) FROM photodata")
    int getPhotoDataCount();

    @Query("SELECT * FROM photodata WHERE id =:id")
    PhotoDataRecord findPhotoById(int id);

    @Update
    void updatePhotos(PhotoDataRecord... photos);

    @Delete
    void deletePhoto(PhotoDataRecord... photoDataRecord);

    // MOOD

    @Insert
    void insertMoodDataRecord(MoodDataRecord mood_data);

    @Query("SELECT * FROM mooddata order by monthandweek desc ")
    List<MoodDataRecord> findAllMoodRecord();

    @Query("SELECT * FROM mooddata where date =:date order by id asc")
    List<MoodDataRecord> findAllMoodRecordByDATE(String date);

    /**
     * Despite the parameter name, this is an exact match on monthandyear, newest id first.
     */
    @Query("SELECT * FROM mooddata where monthandyear =:day order by id desc")
    List<MoodDataRecord> findAllMoodRecordByDay(String day);

    @Query("SELECT date FROM mooddata  order by id desc")
    List<String> findAllMoodDATE();

    @Query("SELECT COUNT(*) FROM mooddata")
    int getMoodDataCount();

    @Query("SELECT * FROM mooddata WHERE id =:id")
    MoodDataRecord findMoodById(int id);

    @Update
    void updateMoods(MoodDataRecord... moods);

    @Delete
    void deleteMoods(MoodDataRecord... moodDataRecord);

    /**
     * A substring match: the parameter is wrapped in % on both sides, so "05" matches any
     * monthandyear holding "05" anywhere.
     */
    @Query("SELECT * FROM mooddata where monthandyear  LIKE '%' ||:selectMonth || '%' order by id desc")
    List<MoodDataRecord> findAllMoodRecordMonth(String selectMonth);


    //TODO
    @Insert
    void insertTodoDataRecord(TodoDataRecord todo_data);

    @Query("SELECT * FROM tododata order by monthandweek desc")
    List<TodoDataRecord> findAllTodoDataRecord();

    @Insert
    void insertScheduleMonthDataRecord(ScheduleDataRecord repeat_data);

    @Query("SELECT * FROM tododata where date =:date")
    List<TodoDataRecord> findAllTodoDataRecordByDATE(String date);

    @Query("SELECT date FROM tododata order by id desc")
    List<String> findAllTodoDATE();

    @Query("SELECT COUNT(*) FROM tododata")
    int getTodoDataCount();

    @Query("SELECT * FROM tododata WHERE id =:id")
    TodoDataRecord findToDoById(int id);

    /**
     * It returns a single row, so a second match on monthandweek is silently ignored.
     */
    @Query("SELECT * FROM tododata where monthandweek =:m")
    TodoDataRecord findByASKTime(String m);

    @Query("SELECT * FROM tododata where addnewtime =:m")
    List<TodoDataRecord> findByTime(String m);

    @Query("SELECT * FROM tododata WHERE re5 =:newTime")
    TodoDataRecord findTODOByNewTime(String newTime);

    @Update
    void updateTodo(TodoDataRecord... todos);

    @Update
    void updateScheduleTodoMonth(ScheduleDataRecord... todos);

    /**
     * Every row with that monthandweek receives the new addnewtime, not just one.
     */
    @Query("UPDATE tododata SET  addnewtime = :addnewtime   WHERE monthandweek = :monthandweek")
    void updateToDoRecordByMWE(String monthandweek, String addnewtime);

    @Query("UPDATE tododata SET  addnewtime = :addnewtime,modifytime = :modifytime   WHERE monthandweek = :monthandweek")
    void updateToDoRecordByMZMWE(String monthandweek, String addnewtime, String modifytime);

    /**
     * The first argument is the new moodreserve4 value and the second selects rows by addTaskTime;
     * swapping them writes to the wrong rows.
     */
    @Query("UPDATE tododata SET  moodreserve4 = :re   WHERE addTaskTime = :addTaskTime")
    void updateRE4ByMWE(String re,String addTaskTime);

    @Query("DELETE  FROM tododata WHERE id =:m")
    void deleteByTodoId(int m);

    /**
     * It removes every row whose re3 equals the string.
     */
    @Query("DELETE  FROM tododata where re3  =:str")
    void deleteToDoByStr(String str);

    @Query("DELETE  FROM tododata WHERE addTaskTime =:m")
    void deleteToDoByTime(String m);

    @Delete
    void deleteTodo(TodoDataRecord... todoDataRecord);

    @Delete
    void deleteTodoMonth(ScheduleDataRecord... todoDataRecord);

    // 根据 monthandweek 的时间范围筛选
    @Query("SELECT * FROM tododata WHERE CAST(monthandweek AS INTEGER) BETWEEN :startMs AND :endMs ORDER BY addnewtime DESC")
    List<TodoDataRecord> findTodoDataRecordByRange(long startMs, long endMs);

    /**
     * The pattern is bound as given, so the caller must supply the wildcards; "abc%" matches
     * values starting with abc, and "abc" alone matches exactly.
     */
    @Query("SELECT * FROM tododata WHERE monthandweek LIKE :monthPattern ORDER BY addnewtime DESC")
    List<TodoDataRecord> findScheduleRecordByMonth(String monthPattern);


    /**
     * It matches by substring on moodreserve2, not on date, newest id first.
     */
    @Query("SELECT * FROM tododata where moodreserve2  LIKE '%' ||:date || '%' order by id desc")
    List<TodoDataRecord> findTodoDataRecordLikeDATE(String date);

    /**
     * It is the same substring match on moodreserve2 with no ordering, so row order is left to
     * SQLite.
     */
    @Query("SELECT * FROM tododata where moodreserve2  LIKE '%' ||:str || '%'")
    List<TodoDataRecord> findTodoDataRecordLikeTime(String str);



    //TODO WEEK
    @Insert
    void insertTodoWeekDataRecord(TodoWeekDataRecord todo_week_data);

    @Query("SELECT * FROM todoweekdata order by monthandweek desc")
    List<TodoWeekDataRecord> findAllTodoWeekDataRecord();

    @Update
    void updateTodoWeek(TodoWeekDataRecord... todos);

    @Delete
    void deleteTodoWeek(TodoWeekDataRecord... todo_week_data);


    // 根据 addnewtime 的时间范围筛选
    @Query("SELECT * FROM todoweekdata WHERE CAST(addnewtime AS INTEGER) BETWEEN :startMs AND :endMs ORDER BY monthandweek DESC")
    List<TodoWeekDataRecord> findTodoWeekDataRecordByRange(long startMs, long endMs);


    // REPEAT

    @Insert
    void insertRepeatDataRecord(RepeatDataRecord repeat_data);

    /**
     * It deletes all repeat rows with that addTaskTime, which also clears duplicates.
     */
    @Query("DELETE  FROM repeatdata WHERE addTaskTime =:m")
    void deleteRepeatByTime(String m);

    @Query("SELECT  * FROM repeatdata")
    List<RepeatDataRecord> findAllRepeatRecord();

    /**
     * SQLite table names ignore case, so REPEATDATA is the same table as repeatdata; only one row
     * is returned.
     */
    @Query("SELECT * FROM REPEATDATA where addnewtime =:m")
    RepeatDataRecord findByRTime(String m);

    @Query("SELECT COUNT(*) FROM repeatdata")
    int getRepeatDataCount();

    @Query("SELECT * FROM repeatdata WHERE id =:id")
    RepeatDataRecord findRepeatById(int id);

    /**
     * The string is compared with id, so the caller passes the id in text form.
     */
    @Query("DELETE  FROM repeatdata where id =:str")
    void deleteRepeatsByStr(String str);

    @Update
    void updateRepeatDataRecord(RepeatDataRecord... todos);

    /**
     * It runs the same statement as deleteRepeatsByStr.
     */
    @Query("DELETE  FROM repeatdata where id =:str")
    void deleteRepeatsById(String str);
    /**
     * It deletes each given record by primary key; records not in the table are skipped without
     * error.
     */
    @Delete
    void deleteRepeats(RepeatDataRecord... repeatDataRecord);

    // Schedule

    @Query("SELECT * FROM tododata order by addnewtime desc ")
    List<TodoDataRecord> findAllScheduleRecord();

    /**
     * Only rows whose addnewtime lies strictly between 0 and the fixed bound written in the query
     * are returned; the bounds themselves are excluded.
     */
    @Query("SELECT * FROM tododata  WHERE addnewtime >0 AND addnewtime <1716312298000")
    List<TodoDataRecord> findWeekTodoDataRecord();

    /**
     * This overload shares its name with the ScheduleDataRecord version, and Java picks one by
     * argument type.
     */
    @Delete
    void deleteTodoMonth(TodoMonthDataRecord... todoMonthDataRecord);

    // 根据 monthandyear 的时间范围筛选
    @Query("SELECT * FROM todomonthdata WHERE CAST(monthandyear AS INTEGER) BETWEEN :startMs AND :endMs ORDER BY monthandweek DESC")
    List<TodoMonthDataRecord> findTodoMonthDataRecordByRange(long startMs, long endMs);

    @Update
    void updateTodoMonth(TodoMonthDataRecord... todos);

    @Insert
    void insertTodoMonthDataRecord(TodoMonthDataRecord todoMonth_data);

    @Query("SELECT * FROM todomonthdata order by monthandweek desc")
    List<TodoMonthDataRecord> findAllTodoMonthDataRecord();

    /**
     * It reads the image-URL rows that insertUrlData writes, newest id first.
     */
    @Query("SELECT * FROM urldata order by id desc")
    List<MoodDataImgUrl> findAllUrlData();

    @Insert
    void insertUrlData(MoodDataImgUrl moodImgUrlData);

}
