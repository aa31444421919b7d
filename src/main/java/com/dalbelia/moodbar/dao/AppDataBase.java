/*
 * Defines the app's single Room database: ten entity tables at schema version 7, one DAO accessor,
 * and a lazily built shared instance that is seeded from a bundled asset when the device file does
 * not exist yet. Older files on the device are upgraded through the registered migrations. A
 * version 2, 3 or 4 file is first brought to 5 by the one migration that starts at its version.
 * Then 5 to 6 adds the week table, and 6 to 7 rebuilds that table by copying its rows into a fresh
 * layout. Every migration works only through raw SQL on the SupportSQLiteDatabase that Room passes
 * in, and Room checks the result against the entity classes for version 7.
 */
package com.dalbelia.moodbar.dao;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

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
import com.dalbelia.moodbar.test.ImgInfoModelListConverter;

/**
 * Room compares this version with the one stored in the file to decide which migrations to run.
 * Raising it needs a migration that ends at the new number, because no destructive fallback is
 * enabled in getInstance. exportSchema false keeps Room from writing a schema file at build time.
 * The single converter class applies to the whole database, and every migration declares
 * imgInfoModels as TEXT, so the converted form of that field is stored in a TEXT column.
 */
@Database(entities = {MoodDataRecord.class,MoodDataImgUrl.class,PhotoDataRecord.class,ScheduleDataRecord.class,
        SleepDataRecord.class,TextDataRecord.class,TodoDataRecord.class,TodoMonthDataRecord.class,TodoWeekDataRecord.class,
        RepeatDataRecord.class}, version =7, exportSchema = false)//如果修改了表，需要修改版本
@TypeConverters({ImgInfoModelListConverter.class})
public abstract class AppDataBase extends RoomDatabase {

    // Log tag used by the creation message in getInstance and by the warning written when the 6 to
    // 7 migration cannot copy any week rows.
    private static final String TAG = "AppDataBase";
    // Room generates the implementation of this abstract accessor at build time; it is the only
    // DAO accessor declared on this database class.
    public abstract MoodDao getMoodDao();

    // Holds the shared database once it is built. volatile makes the reference written inside the
    // lock visible to threads that read it on the unlocked fast path, so they see the fully built
    // object rather than a stale null.
    public static volatile AppDataBase instance;

    // Returns the shared database and builds it on the first call. The builder keeps only the
    // application context, so passing an Activity does not bind the database to that Activity's
    // lifetime. Building does not open the file: Room opens it, copies the asset if needed and
    // runs migrations on the first real database access.
    public static AppDataBase getInstance(Context context) {
        // Unlocked check: once the database is built, every call returns from here without taking
        // the class lock.
        if(instance == null) {
            // Two threads can both pass the first check while instance is still null; the class
            // lock lets only one of them enter the build at a time.
            synchronized (AppDataBase.class) {
                // Checked again under the lock so that a thread that waited while another thread
                // built the database reuses that result, instead of creating a second Room
                // instance on the same file.
                if(instance == null) {
                    // The device file is named sample.db. createFromAsset copies the bundled
                    // moodbar.db into place only when sample.db does not exist yet. Room then
                    // opens the copy like any existing file, so the version stored in it decides
                    // which migrations run. The five registrations cover 2 to 5, 3 to 5, 4 to 5, 5
                    // to 6 and 6 to 7. No migration starts at version 1 or below, so a file at
                    // such a version has no upgrade path.
                    instance = Room.databaseBuilder(context.getApplicationContext(), AppDataBase.class, "sample.db")
                            .createFromAsset("moodbar.db")
                            .addMigrations(MIGRATION_2_5)//当升级版本的时候执行这个
                            .addMigrations(MIGRATION_3_5) // 3->5
                            .addMigrations(MIGRATION_4_5) // 4->5
                            .addMigrations(MIGRATION_5_6) // 5->6 第六版新增
                            .addMigrations(MIGRATION_6_7) // 6->7 第七版重建todoweekdata表
                            .build();
                    // Reached only on the path that actually built a new instance, so this line is
                    // logged once for each build rather than on every call.
                    Log.i(TAG,"instance create"+instance);
                }
            }
        }
        return instance;
    }



    // Upgrade from version 4 straight to 5. It expects all seven content tables to exist at
    // version 4 and to lack each of the twelve columns added below. SQLite's ADD COLUMN throws on
    // a missing table or on a column that is already present, and that exception ends the upgrade.
    public static final Migration MIGRATION_4_5 = new Migration(4,5){
        // Room calls migrate inside its upgrade transaction, passing the open database while it is
        // still at version 4. If a statement throws, the transaction is rolled back, so no table
        // is left with only part of the new columns.
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Each added column is nullable TEXT with no default, so rows that are already stored
            // read NULL in it. SQLite appends the column at the end of the table. The order of
            // these statements fixes the physical column order, but Room matches columns by name
            // when it validates.
            database.execSQL("ALTER TABLE mooddata  ADD COLUMN repeatContent TEXT");
            database.execSQL("ALTER TABLE mooddata  ADD COLUMN taskStatus TEXT");
            database.execSQL("ALTER TABLE mooddata  ADD COLUMN taskMode TEXT");
            database.execSQL("ALTER TABLE mooddata  ADD COLUMN currentRepeatPosition TEXT");
            database.execSQL("ALTER TABLE mooddata  ADD COLUMN addTaskTime TEXT");
            database.execSQL("ALTER TABLE mooddata  ADD COLUMN repeatDate TEXT");
            database.execSQL("ALTER TABLE mooddata  ADD COLUMN re1 TEXT");
            database.execSQL("ALTER TABLE mooddata  ADD COLUMN re2 TEXT");
            database.execSQL("ALTER TABLE mooddata  ADD COLUMN re3 TEXT");
            database.execSQL("ALTER TABLE mooddata  ADD COLUMN re4 TEXT");
            database.execSQL("ALTER TABLE mooddata  ADD COLUMN re5 TEXT");
            database.execSQL("ALTER TABLE mooddata  ADD COLUMN subTag TEXT");


            // photodata receives the same twelve columns in the same order as mooddata, so every
            // altered table ends with the same trailing block of columns.
            database.execSQL("ALTER TABLE photodata  ADD COLUMN repeatContent TEXT");
            database.execSQL("ALTER TABLE photodata  ADD COLUMN taskStatus TEXT");
            database.execSQL("ALTER TABLE photodata  ADD COLUMN taskMode TEXT");
            database.execSQL("ALTER TABLE photodata  ADD COLUMN currentRepeatPosition TEXT");
            database.execSQL("ALTER TABLE photodata  ADD COLUMN addTaskTime TEXT");
            database.execSQL("ALTER TABLE photodata  ADD COLUMN repeatDate TEXT");
            database.execSQL("ALTER TABLE photodata  ADD COLUMN re1 TEXT");
            database.execSQL("ALTER TABLE photodata  ADD COLUMN re2 TEXT");
            database.execSQL("ALTER TABLE photodata  ADD COLUMN re3 TEXT");
            database.execSQL("ALTER TABLE photodata  ADD COLUMN re4 TEXT");
            database.execSQL("ALTER TABLE photodata  ADD COLUMN re5 TEXT");
            database.execSQL("ALTER TABLE photodata  ADD COLUMN subTag TEXT");

            // Same twelve columns for scheduledata. A statement that throws here stops the
            // migration before any of the tables below are altered.
            database.execSQL("ALTER TABLE scheduledata  ADD COLUMN repeatContent TEXT");
            database.execSQL("ALTER TABLE scheduledata  ADD COLUMN taskStatus TEXT");
            database.execSQL("ALTER TABLE scheduledata  ADD COLUMN taskMode TEXT");
            database.execSQL("ALTER TABLE scheduledata  ADD COLUMN currentRepeatPosition TEXT");
            database.execSQL("ALTER TABLE scheduledata  ADD COLUMN addTaskTime TEXT");
            database.execSQL("ALTER TABLE scheduledata  ADD COLUMN repeatDate TEXT");
            database.execSQL("ALTER TABLE scheduledata  ADD COLUMN re1 TEXT");
            database.execSQL("ALTER TABLE scheduledata  ADD COLUMN re2 TEXT");
            database.execSQL("ALTER TABLE scheduledata  ADD COLUMN re3 TEXT");
            database.execSQL("ALTER TABLE scheduledata  ADD COLUMN re4 TEXT");
            database.execSQL("ALTER TABLE scheduledata  ADD COLUMN re5 TEXT");
            database.execSQL("ALTER TABLE scheduledata  ADD COLUMN subTag TEXT");


            // sleepdata gets the same block; the table must already exist at version 4, because
            // ADD COLUMN never creates one.
            database.execSQL("ALTER TABLE sleepdata  ADD COLUMN repeatContent TEXT");
            database.execSQL("ALTER TABLE sleepdata  ADD COLUMN taskStatus TEXT");
            database.execSQL("ALTER TABLE sleepdata  ADD COLUMN taskMode TEXT");
            database.execSQL("ALTER TABLE sleepdata  ADD COLUMN currentRepeatPosition TEXT");
            database.execSQL("ALTER TABLE sleepdata  ADD COLUMN addTaskTime TEXT");
            database.execSQL("ALTER TABLE sleepdata  ADD COLUMN repeatDate TEXT");
            database.execSQL("ALTER TABLE sleepdata  ADD COLUMN re1 TEXT");
            database.execSQL("ALTER TABLE sleepdata  ADD COLUMN re2 TEXT");
            database.execSQL("ALTER TABLE sleepdata  ADD COLUMN re3 TEXT");
            database.execSQL("ALTER TABLE sleepdata  ADD COLUMN re4 TEXT");
            database.execSQL("ALTER TABLE sleepdata  ADD COLUMN re5 TEXT");
            database.execSQL("ALTER TABLE sleepdata  ADD COLUMN subTag TEXT");

            database.execSQL("ALTER TABLE textdata  ADD COLUMN repeatContent TEXT");
            database.execSQL("ALTER TABLE textdata  ADD COLUMN taskStatus TEXT");
            database.execSQL("ALTER TABLE textdata  ADD COLUMN taskMode TEXT");
            database.execSQL("ALTER TABLE textdata  ADD COLUMN currentRepeatPosition TEXT");
            database.execSQL("ALTER TABLE textdata  ADD COLUMN addTaskTime TEXT");
            database.execSQL("ALTER TABLE textdata  ADD COLUMN repeatDate TEXT");
            database.execSQL("ALTER TABLE textdata  ADD COLUMN re1 TEXT");
            database.execSQL("ALTER TABLE textdata  ADD COLUMN re2 TEXT");
            database.execSQL("ALTER TABLE textdata  ADD COLUMN re3 TEXT");
            database.execSQL("ALTER TABLE textdata  ADD COLUMN re4 TEXT");
            database.execSQL("ALTER TABLE textdata  ADD COLUMN re5 TEXT");
            database.execSQL("ALTER TABLE textdata  ADD COLUMN subTag TEXT");

            database.execSQL("ALTER TABLE tododata  ADD COLUMN repeatContent TEXT");
            database.execSQL("ALTER TABLE tododata  ADD COLUMN taskStatus TEXT");
            database.execSQL("ALTER TABLE tododata  ADD COLUMN taskMode TEXT");
            database.execSQL("ALTER TABLE tododata  ADD COLUMN currentRepeatPosition TEXT");
            database.execSQL("ALTER TABLE tododata  ADD COLUMN addTaskTime TEXT");
            database.execSQL("ALTER TABLE tododata  ADD COLUMN repeatDate TEXT");
            database.execSQL("ALTER TABLE tododata  ADD COLUMN re1 TEXT");
            database.execSQL("ALTER TABLE tododata  ADD COLUMN re2 TEXT");
            database.execSQL("ALTER TABLE tododata  ADD COLUMN re3 TEXT");
            database.execSQL("ALTER TABLE tododata  ADD COLUMN re4 TEXT");
            database.execSQL("ALTER TABLE tododata  ADD COLUMN re5 TEXT");
            database.execSQL("ALTER TABLE tododata  ADD COLUMN subTag TEXT");


            database.execSQL("ALTER TABLE todomonthdata  ADD COLUMN repeatContent TEXT");
            database.execSQL("ALTER TABLE todomonthdata  ADD COLUMN taskStatus TEXT");
            database.execSQL("ALTER TABLE todomonthdata  ADD COLUMN taskMode TEXT");
            database.execSQL("ALTER TABLE todomonthdata  ADD COLUMN currentRepeatPosition TEXT");
            database.execSQL("ALTER TABLE todomonthdata  ADD COLUMN addTaskTime TEXT");
            database.execSQL("ALTER TABLE todomonthdata  ADD COLUMN repeatDate TEXT");
            database.execSQL("ALTER TABLE todomonthdata  ADD COLUMN re1 TEXT");
            database.execSQL("ALTER TABLE todomonthdata  ADD COLUMN re2 TEXT");
            database.execSQL("ALTER TABLE todomonthdata  ADD COLUMN re3 TEXT");
            database.execSQL("ALTER TABLE todomonthdata  ADD COLUMN re4 TEXT");
            database.execSQL("ALTER TABLE todomonthdata  ADD COLUMN re5 TEXT");
            database.execSQL("ALTER TABLE todomonthdata  ADD COLUMN subTag TEXT");

            //创建其它用表
            Log.i("repeatdatarepeatdata", "Fragment 1onStart  repeatdata");

            // repeatdata is created with the full layout already in place, including the twelve
            // columns added above, so it needs no ALTER and starts empty. If not exists leaves an
            // existing repeatdata as it is, whatever columns it has. Its layout has no taskType
            // column, unlike the week table created later.
            database.execSQL("CREATE TABLE if not exists repeatdata (id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,monthandyear TEXT,monthandweek TEXT,mooddescribe TEXT,moodnowtime TEXT,moodreserve1 TEXT,moodreserve2 TEXT,moodreserve3 TEXT,moodreserve4 TEXT,moodreserve5 TEXT,moodid TEXT,moodimg TEXT,modifytime TEXT,addnewtime TEXT,imgInfoModels TEXT,moodffheight TEXT,date TEXT,repeatContent TEXT,taskStatus  TEXT,taskMode  TEXT,currentRepeatPosition  TEXT,addTaskTime  TEXT,repeatDate  TEXT,re1  TEXT,re2  TEXT,re3  TEXT,re4  TEXT,re5  TEXT,subTag  TEXT )");


        }

    };

    //第六版迁移规则
    //动用Room内置的Migration类
    public static final Migration MIGRATION_5_6 =new Migration(5,6) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {

            //创建周表
            database.execSQL("CREATE TABLE if not exists todoweekdata (id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,monthandyear TEXT,monthandweek TEXT,mooddescribe TEXT,moodnowtime TEXT,moodreserve1 TEXT,moodreserve2 TEXT,moodreserve3 TEXT,moodreserve4 TEXT,moodreserve5 TEXT,moodid TEXT,moodimg TEXT,modifytime TEXT,addnewtime TEXT,imgInfoModels TEXT,moodffheight TEXT,date TEXT,repeatContent TEXT,taskStatus TEXT,taskMode TEXT,currentRepeatPosition TEXT,addTaskTime TEXT,repeatDate TEXT,re1 TEXT,re2 TEXT,re3 TEXT,re4 TEXT,re5 TEXT,subTag TEXT,taskType TEXT)");
        }
    };

    // 第七版迁移：重建 todoweekdata 表
    public static final Migration MIGRATION_6_7 = new Migration(6, 7) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // 1. 创建新表
            database.execSQL(
                    "CREATE TABLE if not exists todoweekdata_temp (" +
                            "id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                            "monthandyear TEXT," +
                            "monthandweek TEXT," +
                            "mooddescribe TEXT," +
                            "moodnowtime TEXT," +
                            "moodreserve1 TEXT," +
                            "moodreserve2 TEXT," +
                            "moodreserve3 TEXT," +
                            "moodreserve4 TEXT," +
                            "moodreserve5 TEXT," +
                            "moodid TEXT," +
                            "moodimg TEXT," +
                            "modifytime TEXT," +
                            "addnewtime TEXT," +
                            "imgInfoModels TEXT," +
                            "moodffheight TEXT," +
                            "date TEXT," +
                            "repeatContent TEXT," +
                            "taskStatus TEXT," +
                            "taskMode TEXT," +
                            "currentRepeatPosition TEXT," +
                            "addTaskTime TEXT," +
                            "repeatDate TEXT," +
                            "re1 TEXT," +
                            "re2 TEXT," +
                            "re3 TEXT," +
                            "re4 TEXT," +
                            "re5 TEXT," +
                            "subTag TEXT," +
                            "taskType TEXT" +
                            ")"
            );

            // 2. 旧版数据迁移：weekandyear + weekandday
            try {
                // First attempt. It maps weekandyear to monthandyear and weekandday to
                // monthandweek by their position in the two column lists, and copies every other
                // column to the column of the same name. id is copied too, so rows keep their
                // primary keys. If the old table lacks any column named in this SELECT, SQLite
                // rejects the statement with an error that is caught below.
                database.execSQL(
                        "INSERT INTO todoweekdata_temp (" +
                                "id, monthandyear, monthandweek, mooddescribe, moodnowtime, " +
                                "moodreserve1, moodreserve2, moodreserve3, moodreserve4, moodreserve5, " +
                                "moodid, moodimg, modifytime, addnewtime, imgInfoModels, " +
                                "moodffheight, date, repeatContent, taskStatus, taskMode, " +
                                "currentRepeatPosition, addTaskTime, repeatDate, re1, re2, " +
                                "re3, re4, re5, subTag, taskType" +
                                ") SELECT " +
                                "id, weekandyear, weekandday, mooddescribe, moodnowtime, " +
                                "moodreserve1, moodreserve2, moodreserve3, moodreserve4, moodreserve5, " +
                                "moodid, moodimg, modifytime, addnewtime, imgInfoModels, " +
                                "moodffheight, date, repeatContent, taskStatus, taskMode, " +
                                "currentRepeatPosition, addTaskTime, repeatDate, re1, re2, " +
                                "re3, re4, re5, subTag, taskType " +
                                "FROM todoweekdata"
                );
            }
            catch (Exception e) {
                // 3. 新版数据迁移：monthandyear + monthandweek
                try {
                    // Fallback for a table that already uses monthandyear and monthandweek: the
                    // same copy with matching names on both sides. It runs only after the first
                    // attempt threw. If the old table also lacks another listed column, such as
                    // taskType, this copy fails as well. The catch below only logs, so the old
                    // rows are then removed together with the old table.
                    database.execSQL(
                            "INSERT INTO todoweekdata_temp (" +
                                    "id, monthandyear, monthandweek, mooddescribe, moodnowtime, " +
                                    "moodreserve1, moodreserve2, moodreserve3, moodreserve4, moodreserve5, " +
                                    "moodid, moodimg, modifytime, addnewtime, imgInfoModels, " +
                                    "moodffheight, date, repeatContent, taskStatus, taskMode, " +
                                    "currentRepeatPosition, addTaskTime, repeatDate, re1, re2, " +
                                    "re3, re4, re5, subTag, taskType" +
                                    ") SELECT " +
                                    "id, monthandyear, monthandweek, mooddescribe, moodnowtime, " +
                                    "moodreserve1, moodreserve2, moodreserve3, moodreserve4, moodreserve5, " +
                                    "moodid, moodimg, modifytime, addnewtime, imgInfoModels, " +
                                    "moodffheight, date, repeatContent, taskStatus, taskMode, " +
                                    "currentRepeatPosition, addTaskTime, repeatDate, re1, re2, " +
                                    "re3, re4, re5, subTag, taskType " +
                                    "FROM todoweekdata"
                    );
                }
                catch (Exception ex) {
                    // 4. 两种迁移都失败时跳过，仅打印日志
                    Log.w(TAG, "迁移todoweekdata表数据失败，可能是新安装用户: " + ex.getMessage());
                }
            }

            // 5. 替换旧表
            database.execSQL("DROP TABLE if exists todoweekdata");
            database.execSQL("ALTER TABLE todoweekdata_temp RENAME TO todoweekdata");
        }
    };

    // Upgrade from version 3 straight to 5. Its schema statements match MIGRATION_4_5 one for one,
    // without the extra log call. So a version 3 file is expected to hold the same seven tables as
    // version 4, none of which has any of the twelve new columns. A change to the version 5 layout
    // has to be repeated in this migration, in MIGRATION_4_5 and in MIGRATION_2_5.
    public static final Migration MIGRATION_3_5 =new Migration(3,5) {
        // Room calls this only for a file stored at exactly version 3, because this is the only
        // registered migration that starts there.
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {

            //创建心情表新增字段
            database.execSQL("ALTER TABLE mooddata  ADD COLUMN repeatContent TEXT");
            // As in the 4 to 5 upgrade, each ADD COLUMN appends one nullable TEXT column, and
            // existing rows read NULL in it.
            database.execSQL("ALTER TABLE mooddata  ADD COLUMN taskStatus TEXT");
            database.execSQL("ALTER TABLE mooddata  ADD COLUMN taskMode TEXT");
            database.execSQL("ALTER TABLE mooddata  ADD COLUMN currentRepeatPosition TEXT");
            database.execSQL("ALTER TABLE mooddata  ADD COLUMN addTaskTime TEXT");
            database.execSQL("ALTER TABLE mooddata  ADD COLUMN repeatDate TEXT");
            database.execSQL("ALTER TABLE mooddata  ADD COLUMN re1 TEXT");
            database.execSQL("ALTER TABLE mooddata  ADD COLUMN re2 TEXT");
            database.execSQL("ALTER TABLE mooddata  ADD COLUMN re3 TEXT");
            database.execSQL("ALTER TABLE mooddata  ADD COLUMN re4 TEXT");
            database.execSQL("ALTER TABLE mooddata  ADD COLUMN re5 TEXT");
            database.execSQL("ALTER TABLE mooddata  ADD COLUMN subTag TEXT");



            // photodata and the five tables after it get the same twelve columns. Each of them
            // must already exist at version 3, because nothing in this migration creates them.
            database.execSQL("ALTER TABLE photodata  ADD COLUMN repeatContent TEXT");
            database.execSQL("ALTER TABLE photodata  ADD COLUMN taskStatus TEXT");
            database.execSQL("ALTER TABLE photodata  ADD COLUMN taskMode TEXT");
            database.execSQL("ALTER TABLE photodata  ADD COLUMN currentRepeatPosition TEXT");
            database.execSQL("ALTER TABLE photodata  ADD COLUMN addTaskTime TEXT");
            database.execSQL("ALTER TABLE photodata  ADD COLUMN repeatDate TEXT");
            database.execSQL("ALTER TABLE photodata  ADD COLUMN re1 TEXT");
            database.execSQL("ALTER TABLE photodata  ADD COLUMN re2 TEXT");
            database.execSQL("ALTER TABLE photodata  ADD COLUMN re3 TEXT");
            database.execSQL("ALTER TABLE photodata  ADD COLUMN re4 TEXT");
            database.execSQL("ALTER TABLE photodata  ADD COLUMN re5 TEXT");
            database.execSQL("ALTER TABLE photodata  ADD COLUMN subTag TEXT");

            database.execSQL("ALTER TABLE scheduledata  ADD COLUMN repeatContent TEXT");
            database.execSQL("ALTER TABLE scheduledata  ADD COLUMN taskStatus TEXT");
            database.execSQL("ALTER TABLE scheduledata  ADD COLUMN taskMode TEXT");
            database.execSQL("ALTER TABLE scheduledata  ADD COLUMN currentRepeatPosition TEXT");
            database.execSQL("ALTER TABLE scheduledata  ADD COLUMN addTaskTime TEXT");
            database.execSQL("ALTER TABLE scheduledata  ADD COLUMN repeatDate TEXT");
            database.execSQL("ALTER TABLE scheduledata  ADD COLUMN re1 TEXT");
            database.execSQL("ALTER TABLE scheduledata  ADD COLUMN re2 TEXT");
            database.execSQL("ALTER TABLE scheduledata  ADD COLUMN re3 TEXT");
            database.execSQL("ALTER TABLE scheduledata  ADD COLUMN re4 TEXT");
            database.execSQL("ALTER TABLE scheduledata  ADD COLUMN re5 TEXT");
            database.execSQL("ALTER TABLE scheduledata  ADD COLUMN subTag TEXT");

            database.execSQL("ALTER TABLE sleepdata  ADD COLUMN repeatContent TEXT");
            database.execSQL("ALTER TABLE sleepdata  ADD COLUMN taskStatus TEXT");
            database.execSQL("ALTER TABLE sleepdata  ADD COLUMN taskMode TEXT");
            database.execSQL("ALTER TABLE sleepdata  ADD COLUMN currentRepeatPosition TEXT");
            database.execSQL("ALTER TABLE sleepdata  ADD COLUMN addTaskTime TEXT");
            database.execSQL("ALTER TABLE sleepdata  ADD COLUMN repeatDate TEXT");
            database.execSQL("ALTER TABLE sleepdata  ADD COLUMN re1 TEXT");
            database.execSQL("ALTER TABLE sleepdata  ADD COLUMN re2 TEXT");
            database.execSQL("ALTER TABLE sleepdata  ADD COLUMN re3 TEXT");
            database.execSQL("ALTER TABLE sleepdata  ADD COLUMN re4 TEXT");
            database.execSQL("ALTER TABLE sleepdata  ADD COLUMN re5 TEXT");
            database.execSQL("ALTER TABLE sleepdata  ADD COLUMN subTag TEXT");

            database.execSQL("ALTER TABLE textdata  ADD COLUMN repeatContent TEXT");
            database.execSQL("ALTER TABLE textdata  ADD COLUMN taskStatus TEXT");
            database.execSQL("ALTER TABLE textdata  ADD COLUMN taskMode TEXT");
            database.execSQL("ALTER TABLE textdata  ADD COLUMN currentRepeatPosition TEXT");
            database.execSQL("ALTER TABLE textdata  ADD COLUMN addTaskTime TEXT");
            database.execSQL("ALTER TABLE textdata  ADD COLUMN repeatDate TEXT");
            database.execSQL("ALTER TABLE textdata  ADD COLUMN re1 TEXT");
            database.execSQL("ALTER TABLE textdata  ADD COLUMN re2 TEXT");
            database.execSQL("ALTER TABLE textdata  ADD COLUMN re3 TEXT");
            database.execSQL("ALTER TABLE textdata  ADD COLUMN re4 TEXT");
            database.execSQL("ALTER TABLE textdata  ADD COLUMN re5 TEXT");
            database.execSQL("ALTER TABLE textdata  ADD COLUMN subTag TEXT");

            database.execSQL("ALTER TABLE tododata  ADD COLUMN repeatContent TEXT");
            database.execSQL("ALTER TABLE tododata  ADD COLUMN taskStatus TEXT");
            database.execSQL("ALTER TABLE tododata  ADD COLUMN taskMode TEXT");
            database.execSQL("ALTER TABLE tododata  ADD COLUMN currentRepeatPosition TEXT");
            database.execSQL("ALTER TABLE tododata  ADD COLUMN addTaskTime TEXT");
            database.execSQL("ALTER TABLE tododata  ADD COLUMN repeatDate TEXT");
            database.execSQL("ALTER TABLE tododata  ADD COLUMN re1 TEXT");
            database.execSQL("ALTER TABLE tododata  ADD COLUMN re2 TEXT");
            database.execSQL("ALTER TABLE tododata  ADD COLUMN re3 TEXT");
            database.execSQL("ALTER TABLE tododata  ADD COLUMN re4 TEXT");
            database.execSQL("ALTER TABLE tododata  ADD COLUMN re5 TEXT");
            database.execSQL("ALTER TABLE tododata  ADD COLUMN subTag TEXT");


            database.execSQL("ALTER TABLE todomonthdata  ADD COLUMN repeatContent TEXT");
            database.execSQL("ALTER TABLE todomonthdata  ADD COLUMN taskStatus TEXT");
            database.execSQL("ALTER TABLE todomonthdata  ADD COLUMN taskMode TEXT");
            database.execSQL("ALTER TABLE todomonthdata  ADD COLUMN currentRepeatPosition TEXT");
            database.execSQL("ALTER TABLE todomonthdata  ADD COLUMN addTaskTime TEXT");
            database.execSQL("ALTER TABLE todomonthdata  ADD COLUMN repeatDate TEXT");
            database.execSQL("ALTER TABLE todomonthdata  ADD COLUMN re1 TEXT");
            database.execSQL("ALTER TABLE todomonthdata  ADD COLUMN re2 TEXT");
            database.execSQL("ALTER TABLE todomonthdata  ADD COLUMN re3 TEXT");
            database.execSQL("ALTER TABLE todomonthdata  ADD COLUMN re4 TEXT");
            database.execSQL("ALTER TABLE todomonthdata  ADD COLUMN re5 TEXT");
            database.execSQL("ALTER TABLE todomonthdata  ADD COLUMN subTag TEXT");

            //创建其它用表

            database.execSQL("CREATE TABLE if not exists repeatdata (id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,monthandyear TEXT,monthandweek TEXT,mooddescribe TEXT,moodnowtime TEXT,moodreserve1 TEXT,moodreserve2 TEXT,moodreserve3 TEXT,moodreserve4 TEXT,moodreserve5 TEXT,moodid TEXT,moodimg TEXT,modifytime TEXT,addnewtime TEXT,imgInfoModels TEXT,moodffheight TEXT,date TEXT,repeatContent TEXT,taskStatus  TEXT,taskMode  TEXT,currentRepeatPosition  TEXT,addTaskTime  TEXT,repeatDate  TEXT,re1  TEXT,re2  TEXT,re3  TEXT,re4  TEXT,re5  TEXT,subTag  TEXT )");


        }

    };

    // Upgrade from version 2 straight to 5. mooddata is the only table it alters. The other six
    // content tables and repeatdata are created with the full version 5 layout, so they start
    // empty.
    public static final Migration MIGRATION_2_5 =new Migration(2,5) {
        // Each CREATE uses if not exists, so a table that is already present at version 2 is left
        // as it is and does not receive the twelve new columns. Room's check of the upgraded
        // schema against the entities then decides whether the file opens. All the created tables
        // share one column list, which is the same as the repeatdata layout in the 3 to 5 and 4 to
        // 5 upgrades.
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {

            //创建心情表新增字段
            database.execSQL("ALTER TABLE mooddata  ADD COLUMN repeatContent TEXT");
            // mooddata must exist at version 2 and must lack each of these twelve columns, because
            // this upgrade neither creates the table nor skips a column that is already present.
            database.execSQL("ALTER TABLE mooddata  ADD COLUMN taskStatus TEXT");
            database.execSQL("ALTER TABLE mooddata  ADD COLUMN taskMode TEXT");
            database.execSQL("ALTER TABLE mooddata  ADD COLUMN currentRepeatPosition TEXT");
            database.execSQL("ALTER TABLE mooddata  ADD COLUMN addTaskTime TEXT");
            database.execSQL("ALTER TABLE mooddata  ADD COLUMN repeatDate TEXT");
            database.execSQL("ALTER TABLE mooddata  ADD COLUMN re1 TEXT");
            database.execSQL("ALTER TABLE mooddata  ADD COLUMN re2 TEXT");
            database.execSQL("ALTER TABLE mooddata  ADD COLUMN re3 TEXT");
            database.execSQL("ALTER TABLE mooddata  ADD COLUMN re4 TEXT");
            database.execSQL("ALTER TABLE mooddata  ADD COLUMN re5 TEXT");
            database.execSQL("ALTER TABLE mooddata  ADD COLUMN subTag TEXT");




            //创建图片表
            database.execSQL("CREATE TABLE if not exists photodata (id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,monthandyear TEXT,monthandweek TEXT,mooddescribe TEXT,moodnowtime TEXT,moodreserve1 TEXT,moodreserve2 TEXT,moodreserve3 TEXT,moodreserve4 TEXT,moodreserve5 TEXT,moodid TEXT,moodimg TEXT,modifytime TEXT,addnewtime TEXT,imgInfoModels TEXT,moodffheight TEXT,date TEXT,repeatContent TEXT,taskStatus  TEXT,taskMode  TEXT,currentRepeatPosition  TEXT,addTaskTime  TEXT,repeatDate  TEXT,re1  TEXT,re2  TEXT,re3  TEXT,re4  TEXT,re5  TEXT,subTag  TEXT )");

            //创建日程表
            database.execSQL("CREATE TABLE if not exists scheduledata (id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,monthandyear TEXT,monthandweek TEXT,mooddescribe TEXT,moodnowtime TEXT,moodreserve1 TEXT,moodreserve2 TEXT,moodreserve3 TEXT,moodreserve4 TEXT,moodreserve5 TEXT,moodid TEXT,moodimg TEXT,modifytime TEXT,addnewtime TEXT,imgInfoModels TEXT,moodffheight TEXT,date TEXT,repeatContent TEXT,taskStatus  TEXT,taskMode  TEXT,currentRepeatPosition  TEXT,addTaskTime  TEXT,repeatDate  TEXT,re1  TEXT,re2  TEXT,re3  TEXT,re4  TEXT,re5  TEXT,subTag  TEXT )");

            //创建睡眠表
            database.execSQL("CREATE TABLE if not exists sleepdata (id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,monthandyear TEXT,monthandweek TEXT,mooddescribe TEXT,moodnowtime TEXT,moodreserve1 TEXT,moodreserve2 TEXT,moodreserve3 TEXT,moodreserve4 TEXT,moodreserve5 TEXT,moodid TEXT,moodimg TEXT,modifytime TEXT,addnewtime TEXT,imgInfoModels TEXT,moodffheight TEXT,date TEXT,repeatContent TEXT,taskStatus  TEXT,taskMode  TEXT,currentRepeatPosition  TEXT,addTaskTime  TEXT,repeatDate  TEXT,re1  TEXT,re2  TEXT,re3  TEXT,re4  TEXT,re5  TEXT,subTag  TEXT )");

            //文本表
            database.execSQL("CREATE TABLE if not exists textdata (id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,monthandyear TEXT,monthandweek TEXT,mooddescribe TEXT,moodnowtime TEXT,moodreserve1 TEXT,moodreserve2 TEXT,moodreserve3 TEXT,moodreserve4 TEXT,moodreserve5 TEXT,moodid TEXT,moodimg TEXT,modifytime TEXT,addnewtime TEXT,imgInfoModels TEXT,moodffheight TEXT,date TEXT,repeatContent TEXT,taskStatus  TEXT,taskMode  TEXT,currentRepeatPosition  TEXT,addTaskTime  TEXT,repeatDate  TEXT,re1  TEXT,re2  TEXT,re3  TEXT,re4  TEXT,re5  TEXT,subTag  TEXT )");

            //创建任务表
            database.execSQL("CREATE TABLE if not exists tododata (id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,monthandyear TEXT,monthandweek TEXT,mooddescribe TEXT,moodnowtime TEXT,moodreserve1 TEXT,moodreserve2 TEXT,moodreserve3 TEXT,moodreserve4 TEXT,moodreserve5 TEXT,moodid TEXT,moodimg TEXT,modifytime TEXT,addnewtime TEXT,imgInfoModels TEXT,moodffheight TEXT,date TEXT,repeatContent TEXT,taskStatus  TEXT,taskMode  TEXT,currentRepeatPosition  TEXT,addTaskTime  TEXT,repeatDate  TEXT,re1  TEXT,re2  TEXT,re3  TEXT,re4  TEXT,re5  TEXT,subTag  TEXT )");

            //创建月表
            database.execSQL("CREATE TABLE if not exists todomonthdata (id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,monthandyear TEXT,monthandweek TEXT,mooddescribe TEXT,moodnowtime TEXT,moodreserve1 TEXT,moodreserve2 TEXT,moodreserve3 TEXT,moodreserve4 TEXT,moodreserve5 TEXT,moodid TEXT,moodimg TEXT,modifytime TEXT,addnewtime TEXT,imgInfoModels TEXT,moodffheight TEXT,date TEXT,repeatContent TEXT,taskStatus  TEXT,taskMode  TEXT,currentRepeatPosition  TEXT,addTaskTime  TEXT,repeatDate  TEXT,re1  TEXT,re2  TEXT,re3  TEXT,re4  TEXT,re5  TEXT,subTag  TEXT )");

            //创建重复表
            database.execSQL("CREATE TABLE if not exists repeatdata (id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,monthandyear TEXT,monthandweek TEXT,mooddescribe TEXT,moodnowtime TEXT,moodreserve1 TEXT,moodreserve2 TEXT,moodreserve3 TEXT,moodreserve4 TEXT,moodreserve5 TEXT,moodid TEXT,moodimg TEXT,modifytime TEXT,addnewtime TEXT,imgInfoModels TEXT,moodffheight TEXT,date TEXT,repeatContent TEXT,taskStatus  TEXT,taskMode  TEXT,currentRepeatPosition  TEXT,addTaskTime  TEXT,repeatDate  TEXT,re1  TEXT,re2  TEXT,re3  TEXT,re4  TEXT,re5  TEXT,subTag  TEXT )");


        }

    };


}
