package com.dalbelia.moodbar.dao;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete subclass of AppDataBase that supplies the hooks RoomDatabase asks for: the open helper
 * with its schema callbacks, the invalidation tracker, table clearing, type-converter and
 * auto-migration lookups, and the DAO getter. The unchecked and deprecation warnings are silenced
 * for the whole class, so new code added anywhere in it will not raise those warnings either.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDataBase_Impl extends AppDataBase {
  // Holds the single MoodDao once it has been built, and is null until the first getMoodDao call.
  // volatile makes the write done inside the synchronized block visible to threads that read the
  // field without the lock. Without it, such a thread could see a reference to an object whose
  // construction is not yet visible to it.
  private volatile MoodDao _moodDao;

  // Builds the SQLite open helper that Room uses for every connection to this database. Nothing
  // touches the file here. The RoomOpenHelper callback runs createAllTables, onCreate, migrations,
  // onValidateSchema and onOpen only when the returned helper first opens a readable or writable
  // database.
  @Override
  @NonNull
  public SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The 7 passed to the delegate is the schema version this code expects. On open, the helper
    // compares the file's version and the hash stored in room_master_table against the two strings
    // passed after the delegate. A file at a lower version is upgraded with the migrations found
    // in config. A file at the same version but with a different stored hash is refused, so it is
    // never read with the wrong layout.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(7) {
      // Runs on a brand-new file, and again after dropAllTables when a destructive migration
      // rebuilds the store. IF NOT EXISTS lets each statement succeed even when its table is
      // already present. Every column list here must match the map built for the same table in
      // onValidateSchema, or a later validation of that table fails.
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // In mooddata, id is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite hands out ever-rising
        // ids and never reuses the id of a deleted row. Every other column is nullable TEXT with
        // no default, so an insert that leaves a field unset stores NULL there. Numbers and dates
        // therefore live in these columns as text.
        db.execSQL("CREATE TABLE IF NOT EXISTS `mooddata` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `monthandyear` TEXT, `monthandweek` TEXT, `mooddescribe` TEXT, `moodnowtime` TEXT, `moodreserve1` TEXT, `moodreserve2` TEXT, `moodreserve3` TEXT, `moodreserve4` TEXT, `moodreserve5` TEXT, `moodid` TEXT, `moodimg` TEXT, `modifytime` TEXT, `addnewtime` TEXT, `imgInfoModels` TEXT, `moodffheight` TEXT, `date` TEXT, `repeatContent` TEXT, `taskStatus` TEXT, `taskMode` TEXT, `currentRepeatPosition` TEXT, `addTaskTime` TEXT, `repeatDate` TEXT, `re1` TEXT, `re2` TEXT, `re3` TEXT, `re4` TEXT, `re5` TEXT, `subTag` TEXT)");
        // urldata is the only table with a different shape. It has id plus eight nullable TEXT
        // columns, nine in all, and that count is the capacity given to its column map in
        // onValidateSchema.
        db.execSQL("CREATE TABLE IF NOT EXISTS `urldata` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `bigimgurl` TEXT, `minimgurl` TEXT, `urltime` TEXT, `imgurlreserve1` TEXT, `imgurlreserve2` TEXT, `imgurlreserve3` TEXT, `imgurlreserve4` TEXT, `imgurlreserve5` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `photodata` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `monthandyear` TEXT, `monthandweek` TEXT, `mooddescribe` TEXT, `moodnowtime` TEXT, `moodreserve1` TEXT, `moodreserve2` TEXT, `moodreserve3` TEXT, `moodreserve4` TEXT, `moodreserve5` TEXT, `moodid` TEXT, `moodimg` TEXT, `modifytime` TEXT, `addnewtime` TEXT, `imgInfoModels` TEXT, `moodffheight` TEXT, `date` TEXT, `repeatContent` TEXT, `taskStatus` TEXT, `taskMode` TEXT, `currentRepeatPosition` TEXT, `addTaskTime` TEXT, `repeatDate` TEXT, `re1` TEXT, `re2` TEXT, `re3` TEXT, `re4` TEXT, `re5` TEXT, `subTag` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `scheduledata` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `monthandyear` TEXT, `monthandweek` TEXT, `mooddescribe` TEXT, `moodnowtime` TEXT, `moodreserve1` TEXT, `moodreserve2` TEXT, `moodreserve3` TEXT, `moodreserve4` TEXT, `moodreserve5` TEXT, `moodid` TEXT, `moodimg` TEXT, `modifytime` TEXT, `addnewtime` TEXT, `imgInfoModels` TEXT, `moodffheight` TEXT, `date` TEXT, `repeatContent` TEXT, `taskStatus` TEXT, `taskMode` TEXT, `currentRepeatPosition` TEXT, `addTaskTime` TEXT, `repeatDate` TEXT, `re1` TEXT, `re2` TEXT, `re3` TEXT, `re4` TEXT, `re5` TEXT, `subTag` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `sleepdata` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `monthandyear` TEXT, `monthandweek` TEXT, `mooddescribe` TEXT, `moodnowtime` TEXT, `moodreserve1` TEXT, `moodreserve2` TEXT, `moodreserve3` TEXT, `moodreserve4` TEXT, `moodreserve5` TEXT, `moodid` TEXT, `moodimg` TEXT, `modifytime` TEXT, `addnewtime` TEXT, `imgInfoModels` TEXT, `moodffheight` TEXT, `date` TEXT, `repeatContent` TEXT, `taskStatus` TEXT, `taskMode` TEXT, `currentRepeatPosition` TEXT, `addTaskTime` TEXT, `repeatDate` TEXT, `re1` TEXT, `re2` TEXT, `re3` TEXT, `re4` TEXT, `re5` TEXT, `subTag` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `textdata` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `monthandyear` TEXT, `monthandweek` TEXT, `mooddescribe` TEXT, `moodnowtime` TEXT, `moodreserve1` TEXT, `moodreserve2` TEXT, `moodreserve3` TEXT, `moodreserve4` TEXT, `moodreserve5` TEXT, `moodid` TEXT, `moodimg` TEXT, `modifytime` TEXT, `addnewtime` TEXT, `imgInfoModels` TEXT, `moodffheight` TEXT, `date` TEXT, `repeatContent` TEXT, `taskStatus` TEXT, `taskMode` TEXT, `currentRepeatPosition` TEXT, `addTaskTime` TEXT, `repeatDate` TEXT, `re1` TEXT, `re2` TEXT, `re3` TEXT, `re4` TEXT, `re5` TEXT, `subTag` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `tododata` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `monthandyear` TEXT, `monthandweek` TEXT, `mooddescribe` TEXT, `moodnowtime` TEXT, `moodreserve1` TEXT, `moodreserve2` TEXT, `moodreserve3` TEXT, `moodreserve4` TEXT, `moodreserve5` TEXT, `moodid` TEXT, `moodimg` TEXT, `modifytime` TEXT, `addnewtime` TEXT, `imgInfoModels` TEXT, `moodffheight` TEXT, `date` TEXT, `repeatContent` TEXT, `taskStatus` TEXT, `taskMode` TEXT, `currentRepeatPosition` TEXT, `addTaskTime` TEXT, `repeatDate` TEXT, `re1` TEXT, `re2` TEXT, `re3` TEXT, `re4` TEXT, `re5` TEXT, `subTag` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `todomonthdata` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `monthandyear` TEXT, `monthandweek` TEXT, `mooddescribe` TEXT, `moodnowtime` TEXT, `moodreserve1` TEXT, `moodreserve2` TEXT, `moodreserve3` TEXT, `moodreserve4` TEXT, `moodreserve5` TEXT, `moodid` TEXT, `moodimg` TEXT, `modifytime` TEXT, `addnewtime` TEXT, `imgInfoModels` TEXT, `moodffheight` TEXT, `date` TEXT, `repeatContent` TEXT, `taskStatus` TEXT, `taskMode` TEXT, `currentRepeatPosition` TEXT, `addTaskTime` TEXT, `repeatDate` TEXT, `re1` TEXT, `re2` TEXT, `re3` TEXT, `re4` TEXT, `re5` TEXT, `subTag` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `todoweekdata` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `monthandyear` TEXT, `monthandweek` TEXT, `mooddescribe` TEXT, `moodnowtime` TEXT, `moodreserve1` TEXT, `moodreserve2` TEXT, `moodreserve3` TEXT, `moodreserve4` TEXT, `moodreserve5` TEXT, `moodid` TEXT, `moodimg` TEXT, `modifytime` TEXT, `addnewtime` TEXT, `imgInfoModels` TEXT, `moodffheight` TEXT, `date` TEXT, `repeatContent` TEXT, `taskStatus` TEXT, `taskMode` TEXT, `currentRepeatPosition` TEXT, `addTaskTime` TEXT, `repeatDate` TEXT, `re1` TEXT, `re2` TEXT, `re3` TEXT, `re4` TEXT, `re5` TEXT, `subTag` TEXT, `taskType` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `repeatdata` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `monthandyear` TEXT, `monthandweek` TEXT, `mooddescribe` TEXT, `moodnowtime` TEXT, `moodreserve1` TEXT, `moodreserve2` TEXT, `moodreserve3` TEXT, `moodreserve4` TEXT, `moodreserve5` TEXT, `moodid` TEXT, `moodimg` TEXT, `modifytime` TEXT, `addnewtime` TEXT, `imgInfoModels` TEXT, `moodffheight` TEXT, `date` TEXT, `repeatContent` TEXT, `taskStatus` TEXT, `taskMode` TEXT, `currentRepeatPosition` TEXT, `addTaskTime` TEXT, `repeatDate` TEXT, `re1` TEXT, `re2` TEXT, `re3` TEXT, `re4` TEXT, `re5` TEXT, `subTag` TEXT)");
        // room_master_table is the only table created here that dropAllTables does not drop, so
        // the table and its row survive a destructive rebuild.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id 42 overwrites the single row instead of adding
        // another, so running createAllTables again after a rebuild still leaves exactly one hash.
        // The string written here must equal the identity hash passed to RoomOpenHelper below, or
        // the next open reports a mismatch.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '02111ff1f6aab11d2829edaac2a5236d')");
      }

      // Used by destructive migration. It drops all ten entity tables but leaves
      // room_master_table, then tells each registered callback that this happened. Every row in
      // those tables is lost, and createAllTables is expected to run afterwards to rebuild them
      // empty.
      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // IF EXISTS keeps the drop from failing on a file that never had this table, for example
        // one created by a much older schema. Each remaining drop in the list then still runs.
        db.execSQL("DROP TABLE IF EXISTS `mooddata`");
        db.execSQL("DROP TABLE IF EXISTS `urldata`");
        db.execSQL("DROP TABLE IF EXISTS `photodata`");
        db.execSQL("DROP TABLE IF EXISTS `scheduledata`");
        db.execSQL("DROP TABLE IF EXISTS `sleepdata`");
        db.execSQL("DROP TABLE IF EXISTS `textdata`");
        db.execSQL("DROP TABLE IF EXISTS `tododata`");
        db.execSQL("DROP TABLE IF EXISTS `todomonthdata`");
        db.execSQL("DROP TABLE IF EXISTS `todoweekdata`");
        db.execSQL("DROP TABLE IF EXISTS `repeatdata`");
        // mCallbacks is inherited from RoomDatabase and may be null. The guard then skips
        // notification instead of throwing a NullPointerException partway through a destructive
        // migration.
        if (mCallbacks != null) {
          // The size is read once before the loop, and callbacks run in the order they were
          // registered. Each one gets the same handle, and only after every table drop above has
          // finished.
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            // Callbacks learn here that user data was wiped, not merely migrated. For example,
            // they can reset state kept outside the database that referred to old row ids.
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      // Runs after createAllTables on a brand-new file, and only forwards to the registered
      // callbacks. Because the tables already exist at this point, a callback can insert seed rows
      // here.
      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        // The same null guard and index loop as in dropAllTables. With no callbacks registered, a
        // new file is created with only the schema and the master-table row.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      // Runs on every open, after any create or migration step, and fixes the order in which the
      // database becomes usable: first the handle is stored, then change tracking is set up, then
      // callbacks run.
      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // The handle is stored before anything else, because the invalidation tracker and the base
        // class's later calls work through mDatabase rather than the db parameter.
        mDatabase = db;
        // Sets up the tracker's per-connection state on this handle before any callback runs. The
        // tracker is therefore ready when a callback's onOpen starts using the tables.
        internalInitInvalidationTracker(db);
        // Callbacks run last. Any work they do sees a database that is already stored, tracked
        // and, if needed, migrated.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      // Before any migration step runs, Room's FTS content-sync triggers are removed from the
      // file. Migration SQL can then rename or rebuild tables without a leftover trigger failing
      // against them.
      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Left empty. No FTS tables are declared (the shadow-table map in createInvalidationTracker
      // is empty), so there are no sync triggers to put back after a migration.
      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      // Checks each table on disk against the layout this code expects, in the same order as
      // createAllTables. RoomOpenHelper calls it after migrations and treats a false result as a
      // failed open, using the message as the error text. Each block returns as soon as its table
      // differs, so only the first mismatch is reported and tables after it go unchecked.
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // Expected mooddata layout. Each Column gives the name, the declared type, whether the
        // column is NOT NULL, its position in the primary key (0 meaning not part of it), a
        // default value (none) and where the definition came from. The capacity of 29 equals the
        // column count.
        final HashMap<String, TableInfo.Column> _columnsMooddata = new HashMap<String, TableInfo.Column>(29);
        // id is the only NOT NULL column, and key position 1 makes it the sole primary-key column.
        // Declaring it nullable or giving it a different type here would fail against the table
        // that createAllTables built.
        _columnsMooddata.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMooddata.put("monthandyear", new TableInfo.Column("monthandyear", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMooddata.put("monthandweek", new TableInfo.Column("monthandweek", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMooddata.put("mooddescribe", new TableInfo.Column("mooddescribe", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMooddata.put("moodnowtime", new TableInfo.Column("moodnowtime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMooddata.put("moodreserve1", new TableInfo.Column("moodreserve1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMooddata.put("moodreserve2", new TableInfo.Column("moodreserve2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMooddata.put("moodreserve3", new TableInfo.Column("moodreserve3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMooddata.put("moodreserve4", new TableInfo.Column("moodreserve4", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMooddata.put("moodreserve5", new TableInfo.Column("moodreserve5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMooddata.put("moodid", new TableInfo.Column("moodid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMooddata.put("moodimg", new TableInfo.Column("moodimg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMooddata.put("modifytime", new TableInfo.Column("modifytime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMooddata.put("addnewtime", new TableInfo.Column("addnewtime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMooddata.put("imgInfoModels", new TableInfo.Column("imgInfoModels", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMooddata.put("moodffheight", new TableInfo.Column("moodffheight", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMooddata.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMooddata.put("repeatContent", new TableInfo.Column("repeatContent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMooddata.put("taskStatus", new TableInfo.Column("taskStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMooddata.put("taskMode", new TableInfo.Column("taskMode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMooddata.put("currentRepeatPosition", new TableInfo.Column("currentRepeatPosition", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMooddata.put("addTaskTime", new TableInfo.Column("addTaskTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMooddata.put("repeatDate", new TableInfo.Column("repeatDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMooddata.put("re1", new TableInfo.Column("re1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMooddata.put("re2", new TableInfo.Column("re2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMooddata.put("re3", new TableInfo.Column("re3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMooddata.put("re4", new TableInfo.Column("re4", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMooddata.put("re5", new TableInfo.Column("re5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMooddata.put("subTag", new TableInfo.Column("subTag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty foreign-key and index sets mean the expected table has neither. An index created
        // on disk, for example by a hand-written migration, makes the two descriptions unequal and
        // fails validation.
        final HashSet<TableInfo.ForeignKey> _foreignKeysMooddata = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMooddata = new HashSet<TableInfo.Index>(0);
        // Bundles the four parts into the expected description. Its string form, together with
        // that of the table read from disk, goes into the error message below.
        final TableInfo _infoMooddata = new TableInfo("mooddata", _columnsMooddata, _foreignKeysMooddata, _indicesMooddata);
        final TableInfo _existingMooddata = TableInfo.read(db, "mooddata");
        // TableInfo equality compares the table name, the columns, the foreign keys and the
        // indices. For example, a mooddata that lacks subTag reads back 28 columns against the 29
        // expected, so equals is false and this branch returns.
        if (!_infoMooddata.equals(_existingMooddata)) {
          // The message names the table and its entity class and prints both descriptions one
          // after the other. Whoever reads the crash can then see which column, type or key
          // differs.
          return new RoomOpenHelper.ValidationResult(false, "mooddata(com.dalbelia.moodbar.model.MoodDataRecord).\n"
                  + " Expected:\n" + _infoMooddata + "\n"
                  + " Found:\n" + _existingMooddata);
        }
        // urldata is checked next against its own nine-column map. It shares only the id column
        // with the other tables, so a change to the shared list does not apply here.
        final HashMap<String, TableInfo.Column> _columnsUrldata = new HashMap<String, TableInfo.Column>(9);
        // The same key definition as in every other table: NOT NULL, primary-key position 1, and
        // no default.
        _columnsUrldata.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUrldata.put("bigimgurl", new TableInfo.Column("bigimgurl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUrldata.put("minimgurl", new TableInfo.Column("minimgurl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUrldata.put("urltime", new TableInfo.Column("urltime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUrldata.put("imgurlreserve1", new TableInfo.Column("imgurlreserve1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUrldata.put("imgurlreserve2", new TableInfo.Column("imgurlreserve2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUrldata.put("imgurlreserve3", new TableInfo.Column("imgurlreserve3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUrldata.put("imgurlreserve4", new TableInfo.Column("imgurlreserve4", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUrldata.put("imgurlreserve5", new TableInfo.Column("imgurlreserve5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUrldata = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUrldata = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUrldata = new TableInfo("urldata", _columnsUrldata, _foreignKeysUrldata, _indicesUrldata);
        // A result read from disk that has extra columns fails just as one with missing columns
        // does. A TEXT column added by a migration but absent from this map stops the open.
        final TableInfo _existingUrldata = TableInfo.read(db, "urldata");
        if (!_infoUrldata.equals(_existingUrldata)) {
          // As with each table, this message names the entity class, so a urldata mismatch points
          // at a different model from the tables that share the 29-column list.
          return new RoomOpenHelper.ValidationResult(false, "urldata(com.dalbelia.moodbar.model.MoodDataImgUrl).\n"
                  + " Expected:\n" + _infoUrldata + "\n"
                  + " Found:\n" + _existingUrldata);
        }
        // photodata repeats the mooddata columns in a map of its own. Each TableInfo therefore
        // owns its own column set, and editing one table's expected columns leaves the others
        // alone.
        final HashMap<String, TableInfo.Column> _columnsPhotodata = new HashMap<String, TableInfo.Column>(29);
        _columnsPhotodata.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhotodata.put("monthandyear", new TableInfo.Column("monthandyear", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhotodata.put("monthandweek", new TableInfo.Column("monthandweek", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhotodata.put("mooddescribe", new TableInfo.Column("mooddescribe", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhotodata.put("moodnowtime", new TableInfo.Column("moodnowtime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhotodata.put("moodreserve1", new TableInfo.Column("moodreserve1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhotodata.put("moodreserve2", new TableInfo.Column("moodreserve2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhotodata.put("moodreserve3", new TableInfo.Column("moodreserve3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhotodata.put("moodreserve4", new TableInfo.Column("moodreserve4", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhotodata.put("moodreserve5", new TableInfo.Column("moodreserve5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhotodata.put("moodid", new TableInfo.Column("moodid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhotodata.put("moodimg", new TableInfo.Column("moodimg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhotodata.put("modifytime", new TableInfo.Column("modifytime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhotodata.put("addnewtime", new TableInfo.Column("addnewtime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhotodata.put("imgInfoModels", new TableInfo.Column("imgInfoModels", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhotodata.put("moodffheight", new TableInfo.Column("moodffheight", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhotodata.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhotodata.put("repeatContent", new TableInfo.Column("repeatContent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhotodata.put("taskStatus", new TableInfo.Column("taskStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhotodata.put("taskMode", new TableInfo.Column("taskMode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhotodata.put("currentRepeatPosition", new TableInfo.Column("currentRepeatPosition", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhotodata.put("addTaskTime", new TableInfo.Column("addTaskTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhotodata.put("repeatDate", new TableInfo.Column("repeatDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhotodata.put("re1", new TableInfo.Column("re1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhotodata.put("re2", new TableInfo.Column("re2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhotodata.put("re3", new TableInfo.Column("re3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhotodata.put("re4", new TableInfo.Column("re4", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhotodata.put("re5", new TableInfo.Column("re5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhotodata.put("subTag", new TableInfo.Column("subTag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPhotodata = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPhotodata = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPhotodata = new TableInfo("photodata", _columnsPhotodata, _foreignKeysPhotodata, _indicesPhotodata);
        // Read only after mooddata and urldata have passed. A photodata mismatch on a file where
        // an earlier table also differs is never reached, because the earlier table's error is
        // returned first.
        final TableInfo _existingPhotodata = TableInfo.read(db, "photodata");
        if (!_infoPhotodata.equals(_existingPhotodata)) {
          return new RoomOpenHelper.ValidationResult(false, "photodata(com.dalbelia.moodbar.model.PhotoDataRecord).\n"
                  + " Expected:\n" + _infoPhotodata + "\n"
                  + " Found:\n" + _existingPhotodata);
        }
        // scheduledata is checked with the same 29 columns. This map and the CREATE statement for
        // scheduledata must change together.
        final HashMap<String, TableInfo.Column> _columnsScheduledata = new HashMap<String, TableInfo.Column>(29);
        _columnsScheduledata.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScheduledata.put("monthandyear", new TableInfo.Column("monthandyear", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScheduledata.put("monthandweek", new TableInfo.Column("monthandweek", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScheduledata.put("mooddescribe", new TableInfo.Column("mooddescribe", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScheduledata.put("moodnowtime", new TableInfo.Column("moodnowtime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScheduledata.put("moodreserve1", new TableInfo.Column("moodreserve1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScheduledata.put("moodreserve2", new TableInfo.Column("moodreserve2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScheduledata.put("moodreserve3", new TableInfo.Column("moodreserve3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScheduledata.put("moodreserve4", new TableInfo.Column("moodreserve4", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScheduledata.put("moodreserve5", new TableInfo.Column("moodreserve5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScheduledata.put("moodid", new TableInfo.Column("moodid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScheduledata.put("moodimg", new TableInfo.Column("moodimg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScheduledata.put("modifytime", new TableInfo.Column("modifytime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScheduledata.put("addnewtime", new TableInfo.Column("addnewtime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScheduledata.put("imgInfoModels", new TableInfo.Column("imgInfoModels", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScheduledata.put("moodffheight", new TableInfo.Column("moodffheight", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScheduledata.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScheduledata.put("repeatContent", new TableInfo.Column("repeatContent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScheduledata.put("taskStatus", new TableInfo.Column("taskStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScheduledata.put("taskMode", new TableInfo.Column("taskMode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScheduledata.put("currentRepeatPosition", new TableInfo.Column("currentRepeatPosition", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScheduledata.put("addTaskTime", new TableInfo.Column("addTaskTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScheduledata.put("repeatDate", new TableInfo.Column("repeatDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScheduledata.put("re1", new TableInfo.Column("re1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScheduledata.put("re2", new TableInfo.Column("re2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScheduledata.put("re3", new TableInfo.Column("re3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScheduledata.put("re4", new TableInfo.Column("re4", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScheduledata.put("re5", new TableInfo.Column("re5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScheduledata.put("subTag", new TableInfo.Column("subTag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysScheduledata = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesScheduledata = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoScheduledata = new TableInfo("scheduledata", _columnsScheduledata, _foreignKeysScheduledata, _indicesScheduledata);
        // Reading happens on the connection being opened, inside Room's migration handling. The
        // check therefore sees the schema exactly as the migrations above left it.
        final TableInfo _existingScheduledata = TableInfo.read(db, "scheduledata");
        if (!_infoScheduledata.equals(_existingScheduledata)) {
          return new RoomOpenHelper.ValidationResult(false, "scheduledata(com.dalbelia.moodbar.model.ScheduleDataRecord).\n"
                  + " Expected:\n" + _infoScheduledata + "\n"
                  + " Found:\n" + _existingScheduledata);
        }
        // sleepdata is the fifth table checked, and again uses the 29-column shared layout with
        // only id required.
        final HashMap<String, TableInfo.Column> _columnsSleepdata = new HashMap<String, TableInfo.Column>(29);
        _columnsSleepdata.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSleepdata.put("monthandyear", new TableInfo.Column("monthandyear", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSleepdata.put("monthandweek", new TableInfo.Column("monthandweek", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSleepdata.put("mooddescribe", new TableInfo.Column("mooddescribe", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSleepdata.put("moodnowtime", new TableInfo.Column("moodnowtime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSleepdata.put("moodreserve1", new TableInfo.Column("moodreserve1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSleepdata.put("moodreserve2", new TableInfo.Column("moodreserve2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSleepdata.put("moodreserve3", new TableInfo.Column("moodreserve3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSleepdata.put("moodreserve4", new TableInfo.Column("moodreserve4", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSleepdata.put("moodreserve5", new TableInfo.Column("moodreserve5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSleepdata.put("moodid", new TableInfo.Column("moodid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSleepdata.put("moodimg", new TableInfo.Column("moodimg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSleepdata.put("modifytime", new TableInfo.Column("modifytime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSleepdata.put("addnewtime", new TableInfo.Column("addnewtime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSleepdata.put("imgInfoModels", new TableInfo.Column("imgInfoModels", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSleepdata.put("moodffheight", new TableInfo.Column("moodffheight", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSleepdata.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSleepdata.put("repeatContent", new TableInfo.Column("repeatContent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSleepdata.put("taskStatus", new TableInfo.Column("taskStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSleepdata.put("taskMode", new TableInfo.Column("taskMode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSleepdata.put("currentRepeatPosition", new TableInfo.Column("currentRepeatPosition", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSleepdata.put("addTaskTime", new TableInfo.Column("addTaskTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSleepdata.put("repeatDate", new TableInfo.Column("repeatDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSleepdata.put("re1", new TableInfo.Column("re1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSleepdata.put("re2", new TableInfo.Column("re2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSleepdata.put("re3", new TableInfo.Column("re3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSleepdata.put("re4", new TableInfo.Column("re4", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSleepdata.put("re5", new TableInfo.Column("re5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSleepdata.put("subTag", new TableInfo.Column("subTag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSleepdata = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSleepdata = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSleepdata = new TableInfo("sleepdata", _columnsSleepdata, _foreignKeysSleepdata, _indicesSleepdata);
        // If sleepdata was dropped by a migration and not recreated, this reads back an empty
        // description, and the open fails here with the sleepdata entity named.
        final TableInfo _existingSleepdata = TableInfo.read(db, "sleepdata");
        if (!_infoSleepdata.equals(_existingSleepdata)) {
          return new RoomOpenHelper.ValidationResult(false, "sleepdata(com.dalbelia.moodbar.model.SleepDataRecord).\n"
                  + " Expected:\n" + _infoSleepdata + "\n"
                  + " Found:\n" + _existingSleepdata);
        }
        // textdata uses the same shared layout. Like the others, none of its TEXT columns has a
        // default value, so the expected default of null must match the file.
        final HashMap<String, TableInfo.Column> _columnsTextdata = new HashMap<String, TableInfo.Column>(29);
        _columnsTextdata.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextdata.put("monthandyear", new TableInfo.Column("monthandyear", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextdata.put("monthandweek", new TableInfo.Column("monthandweek", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextdata.put("mooddescribe", new TableInfo.Column("mooddescribe", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextdata.put("moodnowtime", new TableInfo.Column("moodnowtime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextdata.put("moodreserve1", new TableInfo.Column("moodreserve1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextdata.put("moodreserve2", new TableInfo.Column("moodreserve2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextdata.put("moodreserve3", new TableInfo.Column("moodreserve3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextdata.put("moodreserve4", new TableInfo.Column("moodreserve4", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextdata.put("moodreserve5", new TableInfo.Column("moodreserve5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextdata.put("moodid", new TableInfo.Column("moodid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextdata.put("moodimg", new TableInfo.Column("moodimg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextdata.put("modifytime", new TableInfo.Column("modifytime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextdata.put("addnewtime", new TableInfo.Column("addnewtime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextdata.put("imgInfoModels", new TableInfo.Column("imgInfoModels", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextdata.put("moodffheight", new TableInfo.Column("moodffheight", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextdata.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextdata.put("repeatContent", new TableInfo.Column("repeatContent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextdata.put("taskStatus", new TableInfo.Column("taskStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextdata.put("taskMode", new TableInfo.Column("taskMode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextdata.put("currentRepeatPosition", new TableInfo.Column("currentRepeatPosition", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextdata.put("addTaskTime", new TableInfo.Column("addTaskTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextdata.put("repeatDate", new TableInfo.Column("repeatDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextdata.put("re1", new TableInfo.Column("re1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextdata.put("re2", new TableInfo.Column("re2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextdata.put("re3", new TableInfo.Column("re3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextdata.put("re4", new TableInfo.Column("re4", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextdata.put("re5", new TableInfo.Column("re5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextdata.put("subTag", new TableInfo.Column("subTag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTextdata = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTextdata = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTextdata = new TableInfo("textdata", _columnsTextdata, _foreignKeysTextdata, _indicesTextdata);
        final TableInfo _existingTextdata = TableInfo.read(db, "textdata");
        if (!_infoTextdata.equals(_existingTextdata)) {
          return new RoomOpenHelper.ValidationResult(false, "textdata(com.dalbelia.moodbar.model.TextDataRecord).\n"
                  + " Expected:\n" + _infoTextdata + "\n"
                  + " Found:\n" + _existingTextdata);
        }
        final HashMap<String, TableInfo.Column> _columnsTododata = new HashMap<String, TableInfo.Column>(29);
        _columnsTododata.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTododata.put("monthandyear", new TableInfo.Column("monthandyear", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTododata.put("monthandweek", new TableInfo.Column("monthandweek", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTododata.put("mooddescribe", new TableInfo.Column("mooddescribe", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTododata.put("moodnowtime", new TableInfo.Column("moodnowtime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTododata.put("moodreserve1", new TableInfo.Column("moodreserve1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTododata.put("moodreserve2", new TableInfo.Column("moodreserve2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTododata.put("moodreserve3", new TableInfo.Column("moodreserve3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTododata.put("moodreserve4", new TableInfo.Column("moodreserve4", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTododata.put("moodreserve5", new TableInfo.Column("moodreserve5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTododata.put("moodid", new TableInfo.Column("moodid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTododata.put("moodimg", new TableInfo.Column("moodimg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTododata.put("modifytime", new TableInfo.Column("modifytime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTododata.put("addnewtime", new TableInfo.Column("addnewtime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTododata.put("imgInfoModels", new TableInfo.Column("imgInfoModels", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTododata.put("moodffheight", new TableInfo.Column("moodffheight", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTododata.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTododata.put("repeatContent", new TableInfo.Column("repeatContent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTododata.put("taskStatus", new TableInfo.Column("taskStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTododata.put("taskMode", new TableInfo.Column("taskMode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTododata.put("currentRepeatPosition", new TableInfo.Column("currentRepeatPosition", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTododata.put("addTaskTime", new TableInfo.Column("addTaskTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTododata.put("repeatDate", new TableInfo.Column("repeatDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTododata.put("re1", new TableInfo.Column("re1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTododata.put("re2", new TableInfo.Column("re2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTododata.put("re3", new TableInfo.Column("re3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTododata.put("re4", new TableInfo.Column("re4", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTododata.put("re5", new TableInfo.Column("re5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTododata.put("subTag", new TableInfo.Column("subTag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTododata = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTododata = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTododata = new TableInfo("tododata", _columnsTododata, _foreignKeysTododata, _indicesTododata);
        final TableInfo _existingTododata = TableInfo.read(db, "tododata");
        if (!_infoTododata.equals(_existingTododata)) {
          return new RoomOpenHelper.ValidationResult(false, "tododata(com.dalbelia.moodbar.model.TodoDataRecord).\n"
                  + " Expected:\n" + _infoTododata + "\n"
                  + " Found:\n" + _existingTododata);
        }
        final HashMap<String, TableInfo.Column> _columnsTodomonthdata = new HashMap<String, TableInfo.Column>(29);
        _columnsTodomonthdata.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTodomonthdata.put("monthandyear", new TableInfo.Column("monthandyear", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTodomonthdata.put("monthandweek", new TableInfo.Column("monthandweek", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTodomonthdata.put("mooddescribe", new TableInfo.Column("mooddescribe", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTodomonthdata.put("moodnowtime", new TableInfo.Column("moodnowtime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTodomonthdata.put("moodreserve1", new TableInfo.Column("moodreserve1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTodomonthdata.put("moodreserve2", new TableInfo.Column("moodreserve2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTodomonthdata.put("moodreserve3", new TableInfo.Column("moodreserve3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTodomonthdata.put("moodreserve4", new TableInfo.Column("moodreserve4", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTodomonthdata.put("moodreserve5", new TableInfo.Column("moodreserve5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTodomonthdata.put("moodid", new TableInfo.Column("moodid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTodomonthdata.put("moodimg", new TableInfo.Column("moodimg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTodomonthdata.put("modifytime", new TableInfo.Column("modifytime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTodomonthdata.put("addnewtime", new TableInfo.Column("addnewtime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTodomonthdata.put("imgInfoModels", new TableInfo.Column("imgInfoModels", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTodomonthdata.put("moodffheight", new TableInfo.Column("moodffheight", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTodomonthdata.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTodomonthdata.put("repeatContent", new TableInfo.Column("repeatContent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTodomonthdata.put("taskStatus", new TableInfo.Column("taskStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTodomonthdata.put("taskMode", new TableInfo.Column("taskMode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTodomonthdata.put("currentRepeatPosition", new TableInfo.Column("currentRepeatPosition", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTodomonthdata.put("addTaskTime", new TableInfo.Column("addTaskTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTodomonthdata.put("repeatDate", new TableInfo.Column("repeatDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTodomonthdata.put("re1", new TableInfo.Column("re1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTodomonthdata.put("re2", new TableInfo.Column("re2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTodomonthdata.put("re3", new TableInfo.Column("re3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTodomonthdata.put("re4", new TableInfo.Column("re4", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTodomonthdata.put("re5", new TableInfo.Column("re5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTodomonthdata.put("subTag", new TableInfo.Column("subTag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTodomonthdata = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTodomonthdata = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTodomonthdata = new TableInfo("todomonthdata", _columnsTodomonthdata, _foreignKeysTodomonthdata, _indicesTodomonthdata);
        final TableInfo _existingTodomonthdata = TableInfo.read(db, "todomonthdata");
        if (!_infoTodomonthdata.equals(_existingTodomonthdata)) {
          return new RoomOpenHelper.ValidationResult(false, "todomonthdata(com.dalbelia.moodbar.model.TodoMonthDataRecord).\n"
                  + " Expected:\n" + _infoTodomonthdata + "\n"
                  + " Found:\n" + _existingTodomonthdata);
        }
        // Capacity 30: this map holds the 29 shared columns plus taskType. It is the only map in
        // the method whose size differs from 29, apart from urldata's 9.
        final HashMap<String, TableInfo.Column> _columnsTodoweekdata = new HashMap<String, TableInfo.Column>(30);
        _columnsTodoweekdata.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTodoweekdata.put("monthandyear", new TableInfo.Column("monthandyear", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTodoweekdata.put("monthandweek", new TableInfo.Column("monthandweek", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTodoweekdata.put("mooddescribe", new TableInfo.Column("mooddescribe", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTodoweekdata.put("moodnowtime", new TableInfo.Column("moodnowtime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTodoweekdata.put("moodreserve1", new TableInfo.Column("moodreserve1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTodoweekdata.put("moodreserve2", new TableInfo.Column("moodreserve2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTodoweekdata.put("moodreserve3", new TableInfo.Column("moodreserve3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTodoweekdata.put("moodreserve4", new TableInfo.Column("moodreserve4", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTodoweekdata.put("moodreserve5", new TableInfo.Column("moodreserve5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTodoweekdata.put("moodid", new TableInfo.Column("moodid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTodoweekdata.put("moodimg", new TableInfo.Column("moodimg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTodoweekdata.put("modifytime", new TableInfo.Column("modifytime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTodoweekdata.put("addnewtime", new TableInfo.Column("addnewtime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTodoweekdata.put("imgInfoModels", new TableInfo.Column("imgInfoModels", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTodoweekdata.put("moodffheight", new TableInfo.Column("moodffheight", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTodoweekdata.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTodoweekdata.put("repeatContent", new TableInfo.Column("repeatContent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTodoweekdata.put("taskStatus", new TableInfo.Column("taskStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTodoweekdata.put("taskMode", new TableInfo.Column("taskMode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTodoweekdata.put("currentRepeatPosition", new TableInfo.Column("currentRepeatPosition", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTodoweekdata.put("addTaskTime", new TableInfo.Column("addTaskTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTodoweekdata.put("repeatDate", new TableInfo.Column("repeatDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTodoweekdata.put("re1", new TableInfo.Column("re1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTodoweekdata.put("re2", new TableInfo.Column("re2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTodoweekdata.put("re3", new TableInfo.Column("re3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTodoweekdata.put("re4", new TableInfo.Column("re4", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTodoweekdata.put("re5", new TableInfo.Column("re5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTodoweekdata.put("subTag", new TableInfo.Column("subTag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTodoweekdata.put("taskType", new TableInfo.Column("taskType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTodoweekdata = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTodoweekdata = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTodoweekdata = new TableInfo("todoweekdata", _columnsTodoweekdata, _foreignKeysTodoweekdata, _indicesTodoweekdata);
        final TableInfo _existingTodoweekdata = TableInfo.read(db, "todoweekdata");
        // Unlike the tables before it, a mismatch here can come from a single missing column at
        // the end of the list. The Expected and Found text in the message makes that visible.
        if (!_infoTodoweekdata.equals(_existingTodoweekdata)) {
          return new RoomOpenHelper.ValidationResult(false, "todoweekdata(com.dalbelia.moodbar.model.TodoWeekDataRecord).\n"
                  + " Expected:\n" + _infoTodoweekdata + "\n"
                  + " Found:\n" + _existingTodoweekdata);
        }
        // repeatdata is the last table checked. If it matches as well, every table has passed.
        final HashMap<String, TableInfo.Column> _columnsRepeatdata = new HashMap<String, TableInfo.Column>(29);
        _columnsRepeatdata.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRepeatdata.put("monthandyear", new TableInfo.Column("monthandyear", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRepeatdata.put("monthandweek", new TableInfo.Column("monthandweek", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRepeatdata.put("mooddescribe", new TableInfo.Column("mooddescribe", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRepeatdata.put("moodnowtime", new TableInfo.Column("moodnowtime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRepeatdata.put("moodreserve1", new TableInfo.Column("moodreserve1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRepeatdata.put("moodreserve2", new TableInfo.Column("moodreserve2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRepeatdata.put("moodreserve3", new TableInfo.Column("moodreserve3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRepeatdata.put("moodreserve4", new TableInfo.Column("moodreserve4", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRepeatdata.put("moodreserve5", new TableInfo.Column("moodreserve5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRepeatdata.put("moodid", new TableInfo.Column("moodid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRepeatdata.put("moodimg", new TableInfo.Column("moodimg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRepeatdata.put("modifytime", new TableInfo.Column("modifytime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRepeatdata.put("addnewtime", new TableInfo.Column("addnewtime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRepeatdata.put("imgInfoModels", new TableInfo.Column("imgInfoModels", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRepeatdata.put("moodffheight", new TableInfo.Column("moodffheight", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRepeatdata.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRepeatdata.put("repeatContent", new TableInfo.Column("repeatContent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRepeatdata.put("taskStatus", new TableInfo.Column("taskStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRepeatdata.put("taskMode", new TableInfo.Column("taskMode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRepeatdata.put("currentRepeatPosition", new TableInfo.Column("currentRepeatPosition", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRepeatdata.put("addTaskTime", new TableInfo.Column("addTaskTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRepeatdata.put("repeatDate", new TableInfo.Column("repeatDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRepeatdata.put("re1", new TableInfo.Column("re1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRepeatdata.put("re2", new TableInfo.Column("re2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRepeatdata.put("re3", new TableInfo.Column("re3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRepeatdata.put("re4", new TableInfo.Column("re4", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRepeatdata.put("re5", new TableInfo.Column("re5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRepeatdata.put("subTag", new TableInfo.Column("subTag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRepeatdata = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRepeatdata = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRepeatdata = new TableInfo("repeatdata", _columnsRepeatdata, _foreignKeysRepeatdata, _indicesRepeatdata);
        final TableInfo _existingRepeatdata = TableInfo.read(db, "repeatdata");
        if (!_infoRepeatdata.equals(_existingRepeatdata)) {
          return new RoomOpenHelper.ValidationResult(false, "repeatdata(com.dalbelia.moodbar.model.RepeatDataRecord).\n"
                  + " Expected:\n" + _infoRepeatdata + "\n"
                  + " Found:\n" + _existingRepeatdata);
        }
        // Reached only when all ten tables equal their expected descriptions. A valid result
        // carries no message, so null is passed.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "02111ff1f6aab11d2829edaac2a5236d", "91cbfab8fedf9e4bee9ed1df3161413d");
    // Configuration for the underlying SQLite helper. The context and the file name come from the
    // builder's DatabaseConfiguration, and the RoomOpenHelper is installed as the callback, so
    // every create, upgrade and open goes through the delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    // The factory also comes from the configuration, so the SQLite implementation behind this
    // database is whatever the builder set up. The helper is returned unopened.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Tells Room which tables observers may watch for changes. The names must match the tables in
  // createAllTables, because the tracker rejects an observer on a table it was not given.
  @Override
  @NonNull
  public InvalidationTracker createInvalidationTracker() {
    // Empty: no table here has an FTS shadow table, so there are no extra table names to map onto
    // a watched table.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    // Empty: the schema declares no views, so no view name has to be turned into the tables it
    // reads from.
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // All ten entity tables, listed in the same order as createAllTables. room_master_table is
    // left out because observers do not watch it.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "mooddata","urldata","photodata","scheduledata","sleepdata","textdata","tododata","todomonthdata","todoweekdata","repeatdata");
  }

  // Empties every entity table in one transaction, then writes the WAL back into the main file and
  // compacts it. The table definitions stay, and so do room_master_table and its hash.
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the builder allowed main-thread queries. A
    // bulk delete followed by VACUUM can take long enough to stall the UI.
    super.assertNotMainThread();
    // The writable handle is fetched before the transaction starts, so the same handle is
    // available in the finally block for the checkpoint and VACUUM after the transaction closes.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Begins the transaction through RoomDatabase rather than through _db directly. The base
      // class can then keep its invalidation tracker in step, so observers of these tables hear of
      // the change.
      super.beginTransaction();
      // DELETE FROM removes the rows but not the AUTOINCREMENT counters kept in sqlite_sequence.
      // For example, if the last mooddata id was 57, the first insert after clearing still gets
      // 58, not 1.
      _db.execSQL("DELETE FROM `mooddata`");
      _db.execSQL("DELETE FROM `urldata`");
      _db.execSQL("DELETE FROM `photodata`");
      _db.execSQL("DELETE FROM `scheduledata`");
      _db.execSQL("DELETE FROM `sleepdata`");
      _db.execSQL("DELETE FROM `textdata`");
      _db.execSQL("DELETE FROM `tododata`");
      _db.execSQL("DELETE FROM `todomonthdata`");
      _db.execSQL("DELETE FROM `todoweekdata`");
      _db.execSQL("DELETE FROM `repeatdata`");
      // Marked successful only after all ten deletes. If any delete throws, this line is skipped,
      // endTransaction rolls every delete back, and the exception leaves the method once the
      // finally block has run.
      super.setTransactionSuccessful();
    } finally {
      // Runs whether or not the deletes succeeded, closing the transaction before the file-level
      // steps that follow.
      super.endTransaction();
      // A FULL checkpoint copies the write-ahead log's pages into the main file and waits for
      // readers. The VACUUM that follows then works on a file that already reflects the cleared
      // tables. The cursor is closed at once because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. If the caller had already opened an outer
      // transaction, endTransaction above only closed the inner level, so the compaction is
      // skipped.
      if (!_db.inTransaction()) {
        // Rebuilds the file without the pages freed by the deletes, so clearing the tables shrinks
        // the file on disk rather than only marking its pages free.
        _db.execSQL("VACUUM");
      }
    }
  }

  // Maps each DAO class to the type-converter classes it needs. RoomDatabase checks those against
  // the converters given to the builder when the database is set up.
  @Override
  @NonNull
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // A fresh map is built on each call. With one DAO it ends up holding a single entry.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The list comes from MoodDao_Impl itself, so converters added to or removed from the DAO are
    // picked up here without changing this class.
    _typeConvertersMap.put(MoodDao.class, MoodDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs are required, so a new empty set is returned on each call, and the
    // builder has nothing to supply for it.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // Returns a new empty list and does not read the specs argument. Moving a file from an older
  // schema version to 7 therefore relies on the migrations or the destructive fallback set on the
  // builder.
  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  // Lazily builds the DAO with double-checked locking. Once the field is set, every call returns
  // through the unlocked read without taking the lock.
  @Override
  public MoodDao getMoodDao() {
    if (_moodDao != null) {
      return _moodDao;
    } else {
      // Locks on this database object, so two threads making the first call at the same time
      // cannot both build a DAO. The lock is taken only while the field is still null.
      synchronized(this) {
        // The second null check catches the thread that lost the race. It finds the field already
        // set by the winner and returns that same instance instead of building another.
        if(_moodDao == null) {
          // The DAO is built with this database, so all its queries go through the open helper and
          // invalidation tracker set up above.
          _moodDao = new MoodDao_Impl(this);
        }
        // Returned inside the lock. The value read here is the one the volatile field holds after
        // the write, for both the thread that built it and a thread that waited on the lock.
        return _moodDao;
      }
    }
  }
}
