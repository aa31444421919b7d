/*
 * Keeps an in-memory map from yyyy-MM-dd date strings to TaskStatus records of done, starred and
 * count, reached through a lazily created singleton. Construction seeds the map with random
 * records for today and the 29 days before it. putStatus and putStatusFields then add or replace
 * the record for a given date.
 */
package com.dalbelia.moodbar.utils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class TaskStatusManager {
    public static TaskStatusManager instance;
    public Map statusMap;

    public TaskStatusManager() {
        statusMap = new HashMap<>();
        fillDefaultStatus();
    }

    public static TaskStatusManager getInstance() {
        if (instance == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // creating an instance.
            synchronized (TaskStatusManager.class) {
                if (instance == null) {
                    instance = new TaskStatusManager();
                }
            }
        }
        return instance;
    }

    /**
     * 格式化日期为yyyy-MM-dd
     */
    public final String formatDate(Calendar calendar) {
        // Calendar.MONTH is zero-based, so 1 is added; %04d and %02d zero-pad each part, so month
        // index 2 becomes "03".
        return String.format("%04d-%02d-%02d",
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * 填充默认状态数据
     */
    public final void fillDefaultStatus() {
        Calendar calendar = Calendar.getInstance();
        // 模拟填充30条数据
        for (int i = 0; i < 30; i++) {
            // The calendar steps back one day per iteration after the first, covering today and
            // the 29 days before it.
            if (i > 0) calendar.add(Calendar.DAY_OF_MONTH, -1);
            String date = formatDate(calendar);
            boolean done = Math.random() > 0.3; // 70%的概率完成
            boolean starred = Math.random() > 0.6; // 40%的概率标星
            // Math.random() is in [0,1), so times 5 and truncated it gives 0 to 4 before the +1;
            // for example 0.99 gives 4.95, then 4, then 5.
            int count = (int) (Math.random() * 5) + 1; // 1-5个事件
            statusMap.put(date, new TaskStatus(done, starred, count));
        }
    }

    /**
     * 添加或更新某天的状态
     */
    public void putStatus(String date, TaskStatus status) {
        // Uses the date string as given, with no format check, so only strings in formatDate's
        // form line up with the seeded entries; any existing record for that date is replaced.
        statusMap.put(date, status);
    }

    /**
     * 添加或更新某天的状态
     */
    public void putStatusFields(String date, boolean done, boolean starred, int count) {
        putStatus(date, new TaskStatus(done, starred, count));
    }

    /**
     * 任务状态记录类
     */
    public static class TaskStatus {
        public boolean done;
        public boolean starred;
        public int count;

        public TaskStatus(boolean done, boolean starred, int count) {
            this.done = done;
            this.starred = starred;
            this.count = count;
        }
    }

    public static class MonthTaskStats {

    }
}
