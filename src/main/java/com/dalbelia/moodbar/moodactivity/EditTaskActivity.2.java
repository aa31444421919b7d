package com.dalbelia.moodbar.moodactivity;
import android.widget.DatePicker;
import androidx.recyclerview.widget.RecyclerView;
import com.dalbelia.moodbar.activity.SwipeActivity;
import com.dalbelia.moodbar.model.RepeatDataRecord;
import com.dalbelia.moodbar.model.TodoDataRecord;
import com.dalbelia.moodbar.utils.SharedPreferencesUtil;

/**
 * Listens for DatePicker changes through OnDateChangedListener. The public int fields below hold
 * default and bound values that other code reads.
 */
public class EditTaskActivity extends SwipeActivity implements DatePicker.OnDateChangedListener {
    public RecyclerView recyclerView;
    /**
     * minHour and maxHour bound an hour picker to 0..23, the full range of a day's hours.
     */
    public int minHour = 0;
    public int defaultRepeatType = 4;
    public boolean defaultEnabled = true;
    /**
     * Seven days make one week.
     */
    public int dayInWeek = 7;
    public int startMinute = 0;
    /**
     * 23 is the last hour of a day, the same upper value as maxHour.
     */
    public int endHour = 23;
    public int startMinute2 = 7;
    public int defaultStartMinute = 0;
    public int defaultStartHour = 0;
    public int maxHour = 23;
    public int defaultEndMinute = 0;
    public int defaultRemindIndex = 4;

    /**
     * Passes the record through convertToTodoRecord to copyToTodoRecord unchanged; all three calls
     * give the same result for the same input.
     */
    public static TodoDataRecord repeatToTodoRecord(RepeatDataRecord repeatDataRecord) {
        return convertToTodoRecord(repeatDataRecord);
    }

    /**
     * Only forwards to copyToTodoRecord, which does the actual field copy.
     */
    public static TodoDataRecord convertToTodoRecord(RepeatDataRecord repeatDataRecord) {
        return copyToTodoRecord(repeatDataRecord);
    }

    public static TodoDataRecord copyToTodoRecord(RepeatDataRecord repeatDataRecord) {
        TodoDataRecord todoDataRecord = new TodoDataRecord();
        // The id is kept, so the returned record refers to the same stored entry as the repeat
        // record and is not a fresh one.
        todoDataRecord.setId(repeatDataRecord.getId());
        todoDataRecord.setAddnewtime(repeatDataRecord.getAddnewtime());
        // Whatever getImgInfoModels returns is handed straight to the setter, so the result may
        // share that image list with the source.
        todoDataRecord.setImgInfoModels(repeatDataRecord.getImgInfoModels());
        todoDataRecord.setModifytime(repeatDataRecord.getModifytime());
        todoDataRecord.setMonthandweek(repeatDataRecord.getMonthandweek());
        todoDataRecord.setMonthandyear(repeatDataRecord.getMonthandweek());
        todoDataRecord.setMooddescribe(repeatDataRecord.getMooddescribe());
        todoDataRecord.setMoodffheight(repeatDataRecord.getMoodffheight());
        todoDataRecord.setMoodid(repeatDataRecord.getMoodid());
        todoDataRecord.setMoodimg(repeatDataRecord.getMoodimg());
        todoDataRecord.setMoodnowtime(repeatDataRecord.getMoodnowtime());
        todoDataRecord.setMoodreserve1(repeatDataRecord.getMoodreserve1());
        todoDataRecord.setMoodreserve2(repeatDataRecord.getMoodreserve2());
        todoDataRecord.setMoodreserve3(repeatDataRecord.getMoodreserve3());
        todoDataRecord.setMoodreserve4(repeatDataRecord.getMoodreserve4());
        todoDataRecord.setMoodreserve5(repeatDataRecord.getMoodreserve5());
        todoDataRecord.setDate(repeatDataRecord.getDate());
        todoDataRecord.setRepeatContent(repeatDataRecord.getRepeatContent());
        todoDataRecord.setTaskStatus(repeatDataRecord.getTaskStatus());
        todoDataRecord.setTaskMode(repeatDataRecord.getTaskMode());
        todoDataRecord.setCurrentRepeatPosition(repeatDataRecord.getCurrentRepeatPosition());
        todoDataRecord.setAddTaskTime(repeatDataRecord.getAddTaskTime());
        todoDataRecord.setRepeatDate(repeatDataRecord.getRepeatDate());
        todoDataRecord.setRe1(repeatDataRecord.getRe1());
        todoDataRecord.setRe2(repeatDataRecord.getRe2());
        todoDataRecord.setRe3(repeatDataRecord.getRe3());
        todoDataRecord.setRe4(repeatDataRecord.getRe4());
        todoDataRecord.setRe5(repeatDataRecord.getRe5());
        todoDataRecord.setSubTag(repeatDataRecord.getSubTag());
        return todoDataRecord;
    }

    // Static accessors for the activity's shared preferences, used from inner and anonymous classes
    public static SharedPreferencesUtil getSpFromActivityX(EditTaskActivity activity) {
        // Every getSpFromActivity accessor returns the same sp field of the given activity, so
        // callers share one SharedPreferencesUtil. A null activity throws NullPointerException.
        return activity.sp;
    }

    public static SharedPreferencesUtil getSpFromActivityY(EditTaskActivity activity) {
        return activity.sp;
    }

    public static SharedPreferencesUtil getSpFromActivityZ(EditTaskActivity activity) {
        return activity.sp;
    }

    public static SharedPreferencesUtil getSpFromActivityA0(EditTaskActivity activity) {
        return activity.sp;
    }

    public static SharedPreferencesUtil getSpFromActivityM0(EditTaskActivity activity) {
        return activity.sp;
    }

    public static SharedPreferencesUtil getSpFromActivityN(EditTaskActivity activity) {
        return activity.sp;
    }

    public static SharedPreferencesUtil getSpFromActivityN0(EditTaskActivity activity) {
        return activity.sp;
    }

    public static SharedPreferencesUtil getSpFromActivityO(EditTaskActivity activity) {
        return activity.sp;
    }

    public static SharedPreferencesUtil getSpFromActivityO0(EditTaskActivity activity) {
        return activity.sp;
    }

    public static SharedPreferencesUtil getSpFromActivityP(EditTaskActivity activity) {
        return activity.sp;
    }

    public static SharedPreferencesUtil getSpFromActivityP0(EditTaskActivity activity) {
        return activity.sp;
    }

    public static SharedPreferencesUtil getSpFromActivityQ(EditTaskActivity activity) {
        return activity.sp;
    }

    public static SharedPreferencesUtil getSpFromActivityQ0(EditTaskActivity activity) {
        return activity.sp;
    }

    public static SharedPreferencesUtil getSpFromActivityR(EditTaskActivity activity) {
        return activity.sp;
    }

    public static SharedPreferencesUtil getSpFromActivityR0(EditTaskActivity activity) {
        return activity.sp;
    }

    public static SharedPreferencesUtil getSpFromActivityS(EditTaskActivity activity) {
        return activity.sp;
    }

    public static SharedPreferencesUtil getSpFromActivityS0(EditTaskActivity activity) {
        return activity.sp;
    }

    public static SharedPreferencesUtil getSpFromActivityT(EditTaskActivity activity) {
        return activity.sp;
    }

    public static SharedPreferencesUtil getSpFromActivityT0(EditTaskActivity activity) {
        return activity.sp;
    }

    public static SharedPreferencesUtil getSpFromActivityU(EditTaskActivity activity) {
        return activity.sp;
    }

    public static SharedPreferencesUtil getSpFromActivityU0(EditTaskActivity activity) {
        return activity.sp;
    }

    public static SharedPreferencesUtil getSpFromActivityV(EditTaskActivity activity) {
        return activity.sp;
    }

    public static SharedPreferencesUtil getSpFromActivityV0(EditTaskActivity activity) {
        return activity.sp;
    }

    public static SharedPreferencesUtil getSpFromActivityW(EditTaskActivity activity) {
        return activity.sp;
    }
}
