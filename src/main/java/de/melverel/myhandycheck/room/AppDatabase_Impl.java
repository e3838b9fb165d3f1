/*
 * Provides the concrete SQLite schema and data-access entry points behind AppDatabase for twenty
 * tables. createOpenHelper builds a RoomOpenHelper whose delegate creates, drops, validates and
 * reacts to the opening of the database, and then hands that delegate to the configured SQLite
 * open-helper factory. createInvalidationTracker names the same tables so that changes to them can
 * be observed, and clearAllTables empties them in one transaction. Each DAO getter builds its
 * implementation lazily on first use and hands it this database. Any table added here must appear
 * in the create, drop, validate, tracker and clear lists, or those paths stop agreeing.
 */
package de.melverel.myhandycheck.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import de.melverel.myhandycheck.mvvm.db.dao.PreconditionDao;
import de.melverel.myhandycheck.mvvm.db.dao.PreconditionDao_Impl;
import de.melverel.myhandycheck.room.battery.BatteryLevelDao;
import de.melverel.myhandycheck.room.battery.BatteryLevelDao_Impl;
import de.melverel.myhandycheck.room.dao.AdDao;
import de.melverel.myhandycheck.room.dao.AdDao_Impl;
import de.melverel.myhandycheck.room.dao.AnalyticsDao;
import de.melverel.myhandycheck.room.dao.AnalyticsDao_Impl;
import de.melverel.myhandycheck.room.dao.DeviceConditionDao;
import de.melverel.myhandycheck.room.dao.DeviceConditionDao_Impl;
import de.melverel.myhandycheck.room.dao.DeviceInfoDao;
import de.melverel.myhandycheck.room.dao.DeviceInfoDao_Impl;
import de.melverel.myhandycheck.room.dao.FCMTokenDao;
import de.melverel.myhandycheck.room.dao.FCMTokenDao_Impl;
import de.melverel.myhandycheck.room.dao.FeedbackDao;
import de.melverel.myhandycheck.room.dao.FeedbackDao_Impl;
import de.melverel.myhandycheck.room.dao.ImageDao;
import de.melverel.myhandycheck.room.dao.ImageDao_Impl;
import de.melverel.myhandycheck.room.dao.InteractUserDao;
import de.melverel.myhandycheck.room.dao.InteractUserDao_Impl;
import de.melverel.myhandycheck.room.dao.OfferDao;
import de.melverel.myhandycheck.room.dao.OfferDao_Impl;
import de.melverel.myhandycheck.room.dao.PaymentDao;
import de.melverel.myhandycheck.room.dao.PaymentDao_Impl;
import de.melverel.myhandycheck.room.dao.PersonalInformationDao;
import de.melverel.myhandycheck.room.dao.PersonalInformationDao_Impl;
import de.melverel.myhandycheck.room.dao.PriceSuggestionDao;
import de.melverel.myhandycheck.room.dao.PriceSuggestionDao_Impl;
import de.melverel.myhandycheck.room.dao.ReferralDao;
import de.melverel.myhandycheck.room.dao.ReferralDao_Impl;
import de.melverel.myhandycheck.room.dao.RetestDao;
import de.melverel.myhandycheck.room.dao.RetestDao_Impl;
import de.melverel.myhandycheck.room.dao.SMSCodeDao;
import de.melverel.myhandycheck.room.dao.SMSCodeDao_Impl;
import de.melverel.myhandycheck.room.dao.SuggestionDao;
import de.melverel.myhandycheck.room.dao.SuggestionDao_Impl;
import de.melverel.myhandycheck.room.dao.TestDao;
import de.melverel.myhandycheck.room.dao.TestDao_Impl;
import de.melverel.myhandycheck.room.dao.TestResultDao;
import de.melverel.myhandycheck.room.dao.TestResultDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Suppresses unchecked and deprecation warnings for the whole class, so library calls made here
 * that are marked deprecated compile without noise. The class is final and is the single concrete
 * AppDatabase defined in this code.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Each DAO field starts null and is filled at most once by its getter below. It is volatile so
  // that a thread reading it outside the lock sees either null or a fully constructed DAO, never a
  // half-built one.
  private volatile TestDao _testDao;

  private volatile TestResultDao _testResultDao;

  private volatile PreconditionDao _preconditionDao;

  private volatile BatteryLevelDao _batteryLevelDao;

  private volatile DeviceConditionDao _deviceConditionDao;

  private volatile ImageDao _imageDao;

  private volatile FCMTokenDao _fCMTokenDao;

  private volatile OfferDao _offerDao;

  private volatile PersonalInformationDao _personalInformationDao;

  private volatile PaymentDao _paymentDao;

  private volatile DeviceInfoDao _deviceInfoDao;

  private volatile SMSCodeDao _sMSCodeDao;

  private volatile InteractUserDao _interactUserDao;

  private volatile ReferralDao _referralDao;

  private volatile AnalyticsDao _analyticsDao;

  private volatile AdDao _adDao;

  private volatile PriceSuggestionDao _priceSuggestionDao;

  private volatile FeedbackDao _feedbackDao;

  private volatile RetestDao _retestDao;

  private volatile SuggestionDao _suggestionDao;

  // Builds the helper that opens the database file and runs the delegate's create, migrate,
  // validate and open hooks. The configuration object supplies the context, the file name and the
  // helper factory.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 24 passed to the delegate is the schema version this class describes. The two hash
    // strings after the delegate are compared by RoomOpenHelper with the hash stored in
    // room_master_table, to decide whether an existing file matches this schema.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(24) {
      // Runs only when the database file is new. It creates all twenty entity tables, plus the one
      // unique index, plus the master table. Every statement uses IF NOT EXISTS, so re-running it
      // on a database that already holds some of these tables leaves those tables untouched.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Only timestamp and id are required here; the five measurement columns accept NULL.
        // AUTOINCREMENT keeps SQLite from handing out an id again after its row is deleted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `batteryLevel` (`timestamp` INTEGER NOT NULL, `battery_level` REAL, `battery_temperature` REAL, `cpu_cycle` INTEGER, `cpu_times` INTEGER, `gpu_cycle` INTEGER, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // The id here is declared without AUTOINCREMENT and is the only key, so inserting a row
        // whose id already exists collides with that row. title and page are stored as integers,
        // not text.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `precondition` (`id` INTEGER NOT NULL, `title` INTEGER NOT NULL, `page` INTEGER NOT NULL, `status` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // All twelve columns are NOT NULL, so every insert must carry a value for result, comment
        // and resultJson, even when that value is an empty string.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TestResultEntity` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `testId` INTEGER NOT NULL, `idaId` INTEGER NOT NULL, `errorCode` INTEGER NOT NULL, `result` TEXT NOT NULL, `comment` TEXT NOT NULL, `testGroupId` INTEGER NOT NULL, `resultJson` TEXT NOT NULL, `testResultId` INTEGER NOT NULL, `status` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `testLocalId` INTEGER NOT NULL)");
        // Ties a local _id to idaId, testStamp, link and status. No foreign key links this table
        // to TestResultEntity or the other tables that also hold a test id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `test` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `idaId` INTEGER NOT NULL, `testStamp` INTEGER NOT NULL, `link` TEXT NOT NULL, `status` INTEGER NOT NULL)");
        // id is the primary key and must be supplied by the caller, because it has no
        // AUTOINCREMENT. testId is an ordinary column, so nothing here stops two condition rows
        // from sharing one testId.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DeviceConditionEntity` (`testId` INTEGER NOT NULL, `waterDamage` INTEGER NOT NULL, `simLocked` INTEGER NOT NULL, `packaging` INTEGER NOT NULL, `charger` INTEGER NOT NULL, `headset` INTEGER NOT NULL, `comment` TEXT NOT NULL, `fakeParts` INTEGER NOT NULL, `display` INTEGER NOT NULL, `housing` INTEGER NOT NULL, `edge` INTEGER NOT NULL, `id` INTEGER NOT NULL, `color` TEXT NOT NULL, `warranty` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // fileId is the only nullable column in this table. A row can therefore exist before it
        // has a file id, while imageSrc and imageContext are always required.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ImageEntity` (`testId` INTEGER NOT NULL, `imageSrc` TEXT NOT NULL, `imageContext` TEXT NOT NULL, `fileId` TEXT, `status` INTEGER NOT NULL, `idaTestId` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FCMTokenEntity` (`token` TEXT NOT NULL, `status` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // price and cargoPrice are REAL. Unlike the TEXT prices in PriceSuggestionEntity and
        // SuggestionEntity, they compare and sort numerically.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `OfferEntity` (`price` REAL NOT NULL, `cargoPrice` REAL NOT NULL, `dueDate` INTEGER NOT NULL, `testId` INTEGER NOT NULL, `offerId` INTEGER NOT NULL, `buyer` TEXT NOT NULL, `status` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // Makes offerId unique across all rows. For example, a second insert with offerId 7 fails,
        // or replaces the first row, depending on the conflict strategy of the DAO statement. This
        // index is also listed in the validation below, so it must stay in step with that entry.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_OfferEntity_offerId` ON `OfferEntity` (`offerId`)");
        // Every contact column is NOT NULL. Missing values must therefore be stored as empty
        // strings rather than left out.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PersonalInformationEntity` (`firstName` TEXT NOT NULL, `lastName` TEXT NOT NULL, `email` TEXT NOT NULL, `phoneNumber` TEXT NOT NULL, `countryCode` TEXT NOT NULL, `updatePreference` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PaymentEntity` (`accountHolder` TEXT NOT NULL, `iban` TEXT NOT NULL, `paypal` TEXT NOT NULL, `paidOption` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // id is the caller-supplied primary key, and every other column is nullable. A row can
        // hold just an id while the name, images and colors are filled in later.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DeviceInfoEntity` (`id` INTEGER NOT NULL, `name` TEXT, `depletionTime` INTEGER, `image` TEXT, `imageBack` TEXT, `imageFront` TEXT, `colors` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SMSCodeEntity` (`code` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // Only isSkipped and _id are required. The account, device and token fields, and both
        // phone fields, may all stay NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `InteractUserEntity` (`accountId` INTEGER, `dn` TEXT, `did` INTEGER, `reused` INTEGER, `token` TEXT, `isSkipped` INTEGER NOT NULL, `phoneNumber` TEXT, `countryCode` TEXT, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // clickTime and installTime are INTEGER NOT NULL, so both must be present together with
        // the url.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ReferralEntity` (`url` TEXT NOT NULL, `clickTime` INTEGER NOT NULL, `installTime` INTEGER NOT NULL, `status` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // deviceIsOnline is an INTEGER column, so a boolean value is stored as 0 or 1.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AnalyticsEntity` (`eventName` TEXT NOT NULL, `eventType` INTEGER NOT NULL, `deviceIsOnline` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `status` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AdEntity` (`target` TEXT NOT NULL, `reportId` INTEGER NOT NULL, `adId` TEXT NOT NULL, `idaId` INTEGER NOT NULL, `url` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // price is stored as TEXT, so ordering by it is lexical. For example, "10" sorts before
        // "9".
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PriceSuggestionEntity` (`testId` INTEGER NOT NULL, `date` INTEGER NOT NULL, `price` TEXT NOT NULL, `unit` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FeedbackEntity` (`feedback` TEXT NOT NULL, `status` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `RetestEntity` (`testReportId` INTEGER NOT NULL, `idaId` INTEGER NOT NULL, `testResultId` INTEGER NOT NULL, `status` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // This is the widest text-and-flag table after TestResultEntity: eleven columns, all NOT
        // NULL. selected is stored as an integer flag.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SuggestionEntity` (`price` TEXT NOT NULL, `unit` TEXT NOT NULL, `testId` INTEGER NOT NULL, `buyer` TEXT NOT NULL, `offerType` INTEGER NOT NULL, `details` TEXT NOT NULL, `link` TEXT NOT NULL, `grade` INTEGER NOT NULL, `color` TEXT NOT NULL, `selected` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // The master table lives apart from the entity tables. dropAllTables does not touch it,
        // clearAllTables does not touch it, and the invalidation tracker does not list it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed key keeps exactly one row here. This hash literal must
        // equal the first hash passed to the RoomOpenHelper constructor, or a freshly created file
        // would fail the identity check the next time it is opened.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd0847c800af538d960086a173264a239')");
      }

      // Drops the same twenty tables that createAllTables creates, leaving room_master_table in
      // place, and then notifies every registered callback. No table here has a foreign key, so
      // the order of the drops does not matter.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `batteryLevel`");
        _db.execSQL("DROP TABLE IF EXISTS `precondition`");
        _db.execSQL("DROP TABLE IF EXISTS `TestResultEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `test`");
        _db.execSQL("DROP TABLE IF EXISTS `DeviceConditionEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `ImageEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `FCMTokenEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `OfferEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `PersonalInformationEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `PaymentEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `DeviceInfoEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `SMSCodeEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `InteractUserEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `ReferralEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `AnalyticsEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `AdEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `PriceSuggestionEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `FeedbackEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `RetestEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `SuggestionEntity`");
        // mCallbacks may be null when no callbacks were registered. The index loop reads the size
        // once, so each callback present at the start is told about the destructive migration
        // exactly once.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after createAllTables on a new file. This lets registered callbacks seed data into
      // tables that already exist.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, once creation or migration and validation have finished. The order of
      // steps matters for anything that queries during a callback.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the open handle before the tracker setup and the callbacks run, so code they
        // trigger finds a usable database.
        mDatabase = _db;
        // Sets up change tracking on this connection before any callback's onOpen runs. Writes
        // made inside those callbacks are therefore already observed.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Before migration SQL runs, removes any full-text-search sync triggers, so that altered
      // tables do not fire stale triggers. This schema declares no FTS tables.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Compares the expected shape of each table with what the open file actually contains, in
      // the same order that createAllTables uses. The first table that differs ends the check, so
      // later tables are not examined.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The initial capacity matches the number of columns. For batteryLevel that is 7, which
        // keeps the map from resizing while it is filled.
        final HashMap<String, TableInfo.Column> _columnsBatteryLevel = new HashMap<String, TableInfo.Column>(7);
        // The Column arguments are name, declared type, whether NOT NULL applies, position in the
        // primary key (0 means not part of it), and default value. This row says: timestamp,
        // INTEGER, required, not a key column, no default.
        _columnsBatteryLevel.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        _columnsBatteryLevel.put("battery_level", new TableInfo.Column("battery_level", "REAL", false, 0, null, 1));
        _columnsBatteryLevel.put("battery_temperature", new TableInfo.Column("battery_temperature", "REAL", false, 0, null, 1));
        _columnsBatteryLevel.put("cpu_cycle", new TableInfo.Column("cpu_cycle", "INTEGER", false, 0, null, 1));
        _columnsBatteryLevel.put("cpu_times", new TableInfo.Column("cpu_times", "INTEGER", false, 0, null, 1));
        _columnsBatteryLevel.put("gpu_cycle", new TableInfo.Column("gpu_cycle", "INTEGER", false, 0, null, 1));
        // A primary-key position of 1 marks id as the first and only key column of batteryLevel. A
        // composite key would number its columns 1, 2 and so on.
        _columnsBatteryLevel.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        // Empty foreign-key and index sets mean the live table must declare none of either. A
        // table that had gained an index outside this schema would fail the equality check below.
        final HashSet<TableInfo.ForeignKey> _foreignKeysBatteryLevel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBatteryLevel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBatteryLevel = new TableInfo("batteryLevel", _columnsBatteryLevel, _foreignKeysBatteryLevel, _indicesBatteryLevel);
        // Reads the live columns, foreign keys and indices of batteryLevel from the open file, so
        // they can be compared with the expected description just built.
        final TableInfo _existingBatteryLevel = TableInfo.read(_db, "batteryLevel");
        // TableInfo equality covers the table name, columns, foreign keys and indices. A single
        // changed nullability, type or key position is enough to fail.
        if (! _infoBatteryLevel.equals(_existingBatteryLevel)) {
          // A false result carries a message naming the table and its entity class, followed by
          // the expected and found descriptions. RoomOpenHelper treats this result as a failed
          // open rather than continuing with a mismatched schema.
          return new RoomOpenHelper.ValidationResult(false, "batteryLevel(de.melverel.myhandycheck.room.battery.BatteryLevel).\n"
                  + " Expected:\n" + _infoBatteryLevel + "\n"
                  + " Found:\n" + _existingBatteryLevel);
        }
        final HashMap<String, TableInfo.Column> _columnsPrecondition = new HashMap<String, TableInfo.Column>(4);
        // This id is required and is the key column. That matches a primary key declared without
        // AUTOINCREMENT in createAllTables.
        _columnsPrecondition.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsPrecondition.put("title", new TableInfo.Column("title", "INTEGER", true, 0, null, 1));
        _columnsPrecondition.put("page", new TableInfo.Column("page", "INTEGER", true, 0, null, 1));
        _columnsPrecondition.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPrecondition = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPrecondition = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPrecondition = new TableInfo("precondition", _columnsPrecondition, _foreignKeysPrecondition, _indicesPrecondition);
        final TableInfo _existingPrecondition = TableInfo.read(_db, "precondition");
        if (! _infoPrecondition.equals(_existingPrecondition)) {
          return new RoomOpenHelper.ValidationResult(false, "precondition(de.melverel.myhandycheck.mvvm.db.entity.PreconditionEntity).\n"
                  + " Expected:\n" + _infoPrecondition + "\n"
                  + " Found:\n" + _existingPrecondition);
        }
        // Capacity 12 covers all twelve TestResultEntity columns. Each column is marked required,
        // matching the NOT NULL clauses in the CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsTestResultEntity = new HashMap<String, TableInfo.Column>(12);
        _columnsTestResultEntity.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsTestResultEntity.put("testId", new TableInfo.Column("testId", "INTEGER", true, 0, null, 1));
        _columnsTestResultEntity.put("idaId", new TableInfo.Column("idaId", "INTEGER", true, 0, null, 1));
        _columnsTestResultEntity.put("errorCode", new TableInfo.Column("errorCode", "INTEGER", true, 0, null, 1));
        _columnsTestResultEntity.put("result", new TableInfo.Column("result", "TEXT", true, 0, null, 1));
        _columnsTestResultEntity.put("comment", new TableInfo.Column("comment", "TEXT", true, 0, null, 1));
        _columnsTestResultEntity.put("testGroupId", new TableInfo.Column("testGroupId", "INTEGER", true, 0, null, 1));
        _columnsTestResultEntity.put("resultJson", new TableInfo.Column("resultJson", "TEXT", true, 0, null, 1));
        _columnsTestResultEntity.put("testResultId", new TableInfo.Column("testResultId", "INTEGER", true, 0, null, 1));
        _columnsTestResultEntity.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
        _columnsTestResultEntity.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        _columnsTestResultEntity.put("testLocalId", new TableInfo.Column("testLocalId", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTestResultEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTestResultEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTestResultEntity = new TableInfo("TestResultEntity", _columnsTestResultEntity, _foreignKeysTestResultEntity, _indicesTestResultEntity);
        final TableInfo _existingTestResultEntity = TableInfo.read(_db, "TestResultEntity");
        if (! _infoTestResultEntity.equals(_existingTestResultEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "TestResultEntity(de.melverel.myhandycheck.room.entity.TestResultEntity).\n"
                  + " Expected:\n" + _infoTestResultEntity + "\n"
                  + " Found:\n" + _existingTestResultEntity);
        }
        // Five columns, with _id as the sole key. These must match the test table's CREATE
        // statement exactly for validation to pass.
        final HashMap<String, TableInfo.Column> _columnsTest = new HashMap<String, TableInfo.Column>(5);
        _columnsTest.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsTest.put("idaId", new TableInfo.Column("idaId", "INTEGER", true, 0, null, 1));
        _columnsTest.put("testStamp", new TableInfo.Column("testStamp", "INTEGER", true, 0, null, 1));
        _columnsTest.put("link", new TableInfo.Column("link", "TEXT", true, 0, null, 1));
        _columnsTest.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTest = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTest = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTest = new TableInfo("test", _columnsTest, _foreignKeysTest, _indicesTest);
        final TableInfo _existingTest = TableInfo.read(_db, "test");
        if (! _infoTest.equals(_existingTest)) {
          return new RoomOpenHelper.ValidationResult(false, "test(de.melverel.myhandycheck.room.entity.TestEntity).\n"
                  + " Expected:\n" + _infoTest + "\n"
                  + " Found:\n" + _existingTest);
        }
        // Fourteen columns are expected. id at key position 1 is the only key, while testId is an
        // ordinary required column.
        final HashMap<String, TableInfo.Column> _columnsDeviceConditionEntity = new HashMap<String, TableInfo.Column>(14);
        _columnsDeviceConditionEntity.put("testId", new TableInfo.Column("testId", "INTEGER", true, 0, null, 1));
        _columnsDeviceConditionEntity.put("waterDamage", new TableInfo.Column("waterDamage", "INTEGER", true, 0, null, 1));
        _columnsDeviceConditionEntity.put("simLocked", new TableInfo.Column("simLocked", "INTEGER", true, 0, null, 1));
        _columnsDeviceConditionEntity.put("packaging", new TableInfo.Column("packaging", "INTEGER", true, 0, null, 1));
        _columnsDeviceConditionEntity.put("charger", new TableInfo.Column("charger", "INTEGER", true, 0, null, 1));
        _columnsDeviceConditionEntity.put("headset", new TableInfo.Column("headset", "INTEGER", true, 0, null, 1));
        _columnsDeviceConditionEntity.put("comment", new TableInfo.Column("comment", "TEXT", true, 0, null, 1));
        _columnsDeviceConditionEntity.put("fakeParts", new TableInfo.Column("fakeParts", "INTEGER", true, 0, null, 1));
        _columnsDeviceConditionEntity.put("display", new TableInfo.Column("display", "INTEGER", true, 0, null, 1));
        _columnsDeviceConditionEntity.put("housing", new TableInfo.Column("housing", "INTEGER", true, 0, null, 1));
        _columnsDeviceConditionEntity.put("edge", new TableInfo.Column("edge", "INTEGER", true, 0, null, 1));
        // The key column of DeviceConditionEntity sits near the end of the map. Map order has no
        // effect on the comparison, because columns are matched by name.
        _columnsDeviceConditionEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsDeviceConditionEntity.put("color", new TableInfo.Column("color", "TEXT", true, 0, null, 1));
        _columnsDeviceConditionEntity.put("warranty", new TableInfo.Column("warranty", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDeviceConditionEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDeviceConditionEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDeviceConditionEntity = new TableInfo("DeviceConditionEntity", _columnsDeviceConditionEntity, _foreignKeysDeviceConditionEntity, _indicesDeviceConditionEntity);
        final TableInfo _existingDeviceConditionEntity = TableInfo.read(_db, "DeviceConditionEntity");
        if (! _infoDeviceConditionEntity.equals(_existingDeviceConditionEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "DeviceConditionEntity(de.melverel.myhandycheck.room.entity.DeviceConditionEntity).\n"
                  + " Expected:\n" + _infoDeviceConditionEntity + "\n"
                  + " Found:\n" + _existingDeviceConditionEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsImageEntity = new HashMap<String, TableInfo.Column>(7);
        _columnsImageEntity.put("testId", new TableInfo.Column("testId", "INTEGER", true, 0, null, 1));
        _columnsImageEntity.put("imageSrc", new TableInfo.Column("imageSrc", "TEXT", true, 0, null, 1));
        _columnsImageEntity.put("imageContext", new TableInfo.Column("imageContext", "TEXT", true, 0, null, 1));
        // fileId is the single nullable column expected in ImageEntity. Making it NOT NULL in one
        // place but not the other would fail validation.
        _columnsImageEntity.put("fileId", new TableInfo.Column("fileId", "TEXT", false, 0, null, 1));
        _columnsImageEntity.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
        _columnsImageEntity.put("idaTestId", new TableInfo.Column("idaTestId", "INTEGER", true, 0, null, 1));
        _columnsImageEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysImageEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesImageEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoImageEntity = new TableInfo("ImageEntity", _columnsImageEntity, _foreignKeysImageEntity, _indicesImageEntity);
        final TableInfo _existingImageEntity = TableInfo.read(_db, "ImageEntity");
        if (! _infoImageEntity.equals(_existingImageEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "ImageEntity(de.melverel.myhandycheck.room.entity.ImageEntity).\n"
                  + " Expected:\n" + _infoImageEntity + "\n"
                  + " Found:\n" + _existingImageEntity);
        }
        // Three columns: token, status and the key id.
        final HashMap<String, TableInfo.Column> _columnsFCMTokenEntity = new HashMap<String, TableInfo.Column>(3);
        _columnsFCMTokenEntity.put("token", new TableInfo.Column("token", "TEXT", true, 0, null, 1));
        _columnsFCMTokenEntity.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
        _columnsFCMTokenEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFCMTokenEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFCMTokenEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFCMTokenEntity = new TableInfo("FCMTokenEntity", _columnsFCMTokenEntity, _foreignKeysFCMTokenEntity, _indicesFCMTokenEntity);
        final TableInfo _existingFCMTokenEntity = TableInfo.read(_db, "FCMTokenEntity");
        if (! _infoFCMTokenEntity.equals(_existingFCMTokenEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "FCMTokenEntity(de.melverel.myhandycheck.room.entity.FCMTokenEntity).\n"
                  + " Expected:\n" + _infoFCMTokenEntity + "\n"
                  + " Found:\n" + _existingFCMTokenEntity);
        }
        // The price columns are expected as REAL. Validation would fail if the live table declared
        // them as TEXT.
        final HashMap<String, TableInfo.Column> _columnsOfferEntity = new HashMap<String, TableInfo.Column>(8);
        _columnsOfferEntity.put("price", new TableInfo.Column("price", "REAL", true, 0, null, 1));
        _columnsOfferEntity.put("cargoPrice", new TableInfo.Column("cargoPrice", "REAL", true, 0, null, 1));
        _columnsOfferEntity.put("dueDate", new TableInfo.Column("dueDate", "INTEGER", true, 0, null, 1));
        _columnsOfferEntity.put("testId", new TableInfo.Column("testId", "INTEGER", true, 0, null, 1));
        _columnsOfferEntity.put("offerId", new TableInfo.Column("offerId", "INTEGER", true, 0, null, 1));
        _columnsOfferEntity.put("buyer", new TableInfo.Column("buyer", "TEXT", true, 0, null, 1));
        _columnsOfferEntity.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
        _columnsOfferEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOfferEntity = new HashSet<TableInfo.ForeignKey>(0);
        // This is the only expected index in the whole schema. The set is sized for the one entry
        // added below.
        final HashSet<TableInfo.Index> _indicesOfferEntity = new HashSet<TableInfo.Index>(1);
        // Expects a unique index with exactly the name used at creation, over offerId alone.
        // Renaming the index, or adding a second column to it, makes OfferEntity fail validation.
        _indicesOfferEntity.add(new TableInfo.Index("index_OfferEntity_offerId", true, Arrays.asList("offerId")));
        final TableInfo _infoOfferEntity = new TableInfo("OfferEntity", _columnsOfferEntity, _foreignKeysOfferEntity, _indicesOfferEntity);
        final TableInfo _existingOfferEntity = TableInfo.read(_db, "OfferEntity");
        if (! _infoOfferEntity.equals(_existingOfferEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "OfferEntity(de.melverel.myhandycheck.room.entity.OfferEntity).\n"
                  + " Expected:\n" + _infoOfferEntity + "\n"
                  + " Found:\n" + _existingOfferEntity);
        }
        // Seven required columns. The personal fields are all TEXT, and updatePreference is an
        // INTEGER.
        final HashMap<String, TableInfo.Column> _columnsPersonalInformationEntity = new HashMap<String, TableInfo.Column>(7);
        _columnsPersonalInformationEntity.put("firstName", new TableInfo.Column("firstName", "TEXT", true, 0, null, 1));
        _columnsPersonalInformationEntity.put("lastName", new TableInfo.Column("lastName", "TEXT", true, 0, null, 1));
        _columnsPersonalInformationEntity.put("email", new TableInfo.Column("email", "TEXT", true, 0, null, 1));
        _columnsPersonalInformationEntity.put("phoneNumber", new TableInfo.Column("phoneNumber", "TEXT", true, 0, null, 1));
        _columnsPersonalInformationEntity.put("countryCode", new TableInfo.Column("countryCode", "TEXT", true, 0, null, 1));
        _columnsPersonalInformationEntity.put("updatePreference", new TableInfo.Column("updatePreference", "INTEGER", true, 0, null, 1));
        _columnsPersonalInformationEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPersonalInformationEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPersonalInformationEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPersonalInformationEntity = new TableInfo("PersonalInformationEntity", _columnsPersonalInformationEntity, _foreignKeysPersonalInformationEntity, _indicesPersonalInformationEntity);
        final TableInfo _existingPersonalInformationEntity = TableInfo.read(_db, "PersonalInformationEntity");
        if (! _infoPersonalInformationEntity.equals(_existingPersonalInformationEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "PersonalInformationEntity(de.melverel.myhandycheck.room.entity.PersonalInformationEntity).\n"
                  + " Expected:\n" + _infoPersonalInformationEntity + "\n"
                  + " Found:\n" + _existingPersonalInformationEntity);
        }
        // Five required columns, none of them nullable.
        final HashMap<String, TableInfo.Column> _columnsPaymentEntity = new HashMap<String, TableInfo.Column>(5);
        _columnsPaymentEntity.put("accountHolder", new TableInfo.Column("accountHolder", "TEXT", true, 0, null, 1));
        _columnsPaymentEntity.put("iban", new TableInfo.Column("iban", "TEXT", true, 0, null, 1));
        _columnsPaymentEntity.put("paypal", new TableInfo.Column("paypal", "TEXT", true, 0, null, 1));
        _columnsPaymentEntity.put("paidOption", new TableInfo.Column("paidOption", "INTEGER", true, 0, null, 1));
        _columnsPaymentEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPaymentEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPaymentEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPaymentEntity = new TableInfo("PaymentEntity", _columnsPaymentEntity, _foreignKeysPaymentEntity, _indicesPaymentEntity);
        final TableInfo _existingPaymentEntity = TableInfo.read(_db, "PaymentEntity");
        if (! _infoPaymentEntity.equals(_existingPaymentEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "PaymentEntity(de.melverel.myhandycheck.room.entity.PaymentEntity).\n"
                  + " Expected:\n" + _infoPaymentEntity + "\n"
                  + " Found:\n" + _existingPaymentEntity);
        }
        // Every column except the key id is expected to be nullable. That matches the nullable
        // declarations used when the table is created.
        final HashMap<String, TableInfo.Column> _columnsDeviceInfoEntity = new HashMap<String, TableInfo.Column>(7);
        _columnsDeviceInfoEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsDeviceInfoEntity.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsDeviceInfoEntity.put("depletionTime", new TableInfo.Column("depletionTime", "INTEGER", false, 0, null, 1));
        _columnsDeviceInfoEntity.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, 1));
        _columnsDeviceInfoEntity.put("imageBack", new TableInfo.Column("imageBack", "TEXT", false, 0, null, 1));
        _columnsDeviceInfoEntity.put("imageFront", new TableInfo.Column("imageFront", "TEXT", false, 0, null, 1));
        _columnsDeviceInfoEntity.put("colors", new TableInfo.Column("colors", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDeviceInfoEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDeviceInfoEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDeviceInfoEntity = new TableInfo("DeviceInfoEntity", _columnsDeviceInfoEntity, _foreignKeysDeviceInfoEntity, _indicesDeviceInfoEntity);
        final TableInfo _existingDeviceInfoEntity = TableInfo.read(_db, "DeviceInfoEntity");
        if (! _infoDeviceInfoEntity.equals(_existingDeviceInfoEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "DeviceInfoEntity(de.melverel.myhandycheck.room.entity.DeviceInfoEntity).\n"
                  + " Expected:\n" + _infoDeviceInfoEntity + "\n"
                  + " Found:\n" + _existingDeviceInfoEntity);
        }
        // The smallest table: a required code text and its key.
        final HashMap<String, TableInfo.Column> _columnsSMSCodeEntity = new HashMap<String, TableInfo.Column>(2);
        _columnsSMSCodeEntity.put("code", new TableInfo.Column("code", "TEXT", true, 0, null, 1));
        _columnsSMSCodeEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSMSCodeEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSMSCodeEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSMSCodeEntity = new TableInfo("SMSCodeEntity", _columnsSMSCodeEntity, _foreignKeysSMSCodeEntity, _indicesSMSCodeEntity);
        final TableInfo _existingSMSCodeEntity = TableInfo.read(_db, "SMSCodeEntity");
        if (! _infoSMSCodeEntity.equals(_existingSMSCodeEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "SMSCodeEntity(de.melverel.myhandycheck.room.entity.SMSCodeEntity).\n"
                  + " Expected:\n" + _infoSMSCodeEntity + "\n"
                  + " Found:\n" + _existingSMSCodeEntity);
        }
        // Nine columns, of which only isSkipped and _id are required. Changing the nullability of
        // any other column breaks validation.
        final HashMap<String, TableInfo.Column> _columnsInteractUserEntity = new HashMap<String, TableInfo.Column>(9);
        _columnsInteractUserEntity.put("accountId", new TableInfo.Column("accountId", "INTEGER", false, 0, null, 1));
        _columnsInteractUserEntity.put("dn", new TableInfo.Column("dn", "TEXT", false, 0, null, 1));
        _columnsInteractUserEntity.put("did", new TableInfo.Column("did", "INTEGER", false, 0, null, 1));
        _columnsInteractUserEntity.put("reused", new TableInfo.Column("reused", "INTEGER", false, 0, null, 1));
        _columnsInteractUserEntity.put("token", new TableInfo.Column("token", "TEXT", false, 0, null, 1));
        _columnsInteractUserEntity.put("isSkipped", new TableInfo.Column("isSkipped", "INTEGER", true, 0, null, 1));
        _columnsInteractUserEntity.put("phoneNumber", new TableInfo.Column("phoneNumber", "TEXT", false, 0, null, 1));
        _columnsInteractUserEntity.put("countryCode", new TableInfo.Column("countryCode", "TEXT", false, 0, null, 1));
        _columnsInteractUserEntity.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysInteractUserEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesInteractUserEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoInteractUserEntity = new TableInfo("InteractUserEntity", _columnsInteractUserEntity, _foreignKeysInteractUserEntity, _indicesInteractUserEntity);
        final TableInfo _existingInteractUserEntity = TableInfo.read(_db, "InteractUserEntity");
        if (! _infoInteractUserEntity.equals(_existingInteractUserEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "InteractUserEntity(de.melverel.myhandycheck.room.entity.InteractUserEntity).\n"
                  + " Expected:\n" + _infoInteractUserEntity + "\n"
                  + " Found:\n" + _existingInteractUserEntity);
        }
        // Two required INTEGER time columns sit alongside the url and the status.
        final HashMap<String, TableInfo.Column> _columnsReferralEntity = new HashMap<String, TableInfo.Column>(5);
        _columnsReferralEntity.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, 1));
        _columnsReferralEntity.put("clickTime", new TableInfo.Column("clickTime", "INTEGER", true, 0, null, 1));
        _columnsReferralEntity.put("installTime", new TableInfo.Column("installTime", "INTEGER", true, 0, null, 1));
        _columnsReferralEntity.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
        _columnsReferralEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReferralEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesReferralEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoReferralEntity = new TableInfo("ReferralEntity", _columnsReferralEntity, _foreignKeysReferralEntity, _indicesReferralEntity);
        final TableInfo _existingReferralEntity = TableInfo.read(_db, "ReferralEntity");
        if (! _infoReferralEntity.equals(_existingReferralEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "ReferralEntity(de.melverel.myhandycheck.room.entity.ReferralEntity).\n"
                  + " Expected:\n" + _infoReferralEntity + "\n"
                  + " Found:\n" + _existingReferralEntity);
        }
        // Six required columns, including the integer eventType and deviceIsOnline.
        final HashMap<String, TableInfo.Column> _columnsAnalyticsEntity = new HashMap<String, TableInfo.Column>(6);
        _columnsAnalyticsEntity.put("eventName", new TableInfo.Column("eventName", "TEXT", true, 0, null, 1));
        _columnsAnalyticsEntity.put("eventType", new TableInfo.Column("eventType", "INTEGER", true, 0, null, 1));
        _columnsAnalyticsEntity.put("deviceIsOnline", new TableInfo.Column("deviceIsOnline", "INTEGER", true, 0, null, 1));
        _columnsAnalyticsEntity.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        _columnsAnalyticsEntity.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
        _columnsAnalyticsEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAnalyticsEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAnalyticsEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAnalyticsEntity = new TableInfo("AnalyticsEntity", _columnsAnalyticsEntity, _foreignKeysAnalyticsEntity, _indicesAnalyticsEntity);
        final TableInfo _existingAnalyticsEntity = TableInfo.read(_db, "AnalyticsEntity");
        if (! _infoAnalyticsEntity.equals(_existingAnalyticsEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "AnalyticsEntity(de.melverel.myhandycheck.room.entity.AnalyticsEntity).\n"
                  + " Expected:\n" + _infoAnalyticsEntity + "\n"
                  + " Found:\n" + _existingAnalyticsEntity);
        }
        // Both target and url are required TEXT, and reportId and idaId are required INTEGER.
        final HashMap<String, TableInfo.Column> _columnsAdEntity = new HashMap<String, TableInfo.Column>(6);
        _columnsAdEntity.put("target", new TableInfo.Column("target", "TEXT", true, 0, null, 1));
        _columnsAdEntity.put("reportId", new TableInfo.Column("reportId", "INTEGER", true, 0, null, 1));
        _columnsAdEntity.put("adId", new TableInfo.Column("adId", "TEXT", true, 0, null, 1));
        _columnsAdEntity.put("idaId", new TableInfo.Column("idaId", "INTEGER", true, 0, null, 1));
        _columnsAdEntity.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, 1));
        _columnsAdEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAdEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAdEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAdEntity = new TableInfo("AdEntity", _columnsAdEntity, _foreignKeysAdEntity, _indicesAdEntity);
        final TableInfo _existingAdEntity = TableInfo.read(_db, "AdEntity");
        if (! _infoAdEntity.equals(_existingAdEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "AdEntity(de.melverel.myhandycheck.room.entity.AdEntity).\n"
                  + " Expected:\n" + _infoAdEntity + "\n"
                  + " Found:\n" + _existingAdEntity);
        }
        // date is expected as an INTEGER, while price and unit are TEXT.
        final HashMap<String, TableInfo.Column> _columnsPriceSuggestionEntity = new HashMap<String, TableInfo.Column>(5);
        _columnsPriceSuggestionEntity.put("testId", new TableInfo.Column("testId", "INTEGER", true, 0, null, 1));
        _columnsPriceSuggestionEntity.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, 1));
        // The expected type here is TEXT, so changing the stored price to a numeric type would
        // require a migration.
        _columnsPriceSuggestionEntity.put("price", new TableInfo.Column("price", "TEXT", true, 0, null, 1));
        _columnsPriceSuggestionEntity.put("unit", new TableInfo.Column("unit", "TEXT", true, 0, null, 1));
        _columnsPriceSuggestionEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPriceSuggestionEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPriceSuggestionEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPriceSuggestionEntity = new TableInfo("PriceSuggestionEntity", _columnsPriceSuggestionEntity, _foreignKeysPriceSuggestionEntity, _indicesPriceSuggestionEntity);
        final TableInfo _existingPriceSuggestionEntity = TableInfo.read(_db, "PriceSuggestionEntity");
        if (! _infoPriceSuggestionEntity.equals(_existingPriceSuggestionEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "PriceSuggestionEntity(de.melverel.myhandycheck.room.entity.PriceSuggestionEntity).\n"
                  + " Expected:\n" + _infoPriceSuggestionEntity + "\n"
                  + " Found:\n" + _existingPriceSuggestionEntity);
        }
        // Three columns: feedback text, status and the key id.
        final HashMap<String, TableInfo.Column> _columnsFeedbackEntity = new HashMap<String, TableInfo.Column>(3);
        _columnsFeedbackEntity.put("feedback", new TableInfo.Column("feedback", "TEXT", true, 0, null, 1));
        _columnsFeedbackEntity.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
        _columnsFeedbackEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFeedbackEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFeedbackEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFeedbackEntity = new TableInfo("FeedbackEntity", _columnsFeedbackEntity, _foreignKeysFeedbackEntity, _indicesFeedbackEntity);
        final TableInfo _existingFeedbackEntity = TableInfo.read(_db, "FeedbackEntity");
        if (! _infoFeedbackEntity.equals(_existingFeedbackEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "FeedbackEntity(de.melverel.myhandycheck.room.entity.FeedbackEntity).\n"
                  + " Expected:\n" + _infoFeedbackEntity + "\n"
                  + " Found:\n" + _existingFeedbackEntity);
        }
        // Four required INTEGER references plus the key id.
        final HashMap<String, TableInfo.Column> _columnsRetestEntity = new HashMap<String, TableInfo.Column>(5);
        _columnsRetestEntity.put("testReportId", new TableInfo.Column("testReportId", "INTEGER", true, 0, null, 1));
        _columnsRetestEntity.put("idaId", new TableInfo.Column("idaId", "INTEGER", true, 0, null, 1));
        _columnsRetestEntity.put("testResultId", new TableInfo.Column("testResultId", "INTEGER", true, 0, null, 1));
        _columnsRetestEntity.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
        _columnsRetestEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRetestEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRetestEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRetestEntity = new TableInfo("RetestEntity", _columnsRetestEntity, _foreignKeysRetestEntity, _indicesRetestEntity);
        final TableInfo _existingRetestEntity = TableInfo.read(_db, "RetestEntity");
        if (! _infoRetestEntity.equals(_existingRetestEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "RetestEntity(de.melverel.myhandycheck.room.entity.RetestEntity).\n"
                  + " Expected:\n" + _infoRetestEntity + "\n"
                  + " Found:\n" + _existingRetestEntity);
        }
        // Eleven columns, all required, with id as the only key.
        final HashMap<String, TableInfo.Column> _columnsSuggestionEntity = new HashMap<String, TableInfo.Column>(11);
        _columnsSuggestionEntity.put("price", new TableInfo.Column("price", "TEXT", true, 0, null, 1));
        _columnsSuggestionEntity.put("unit", new TableInfo.Column("unit", "TEXT", true, 0, null, 1));
        _columnsSuggestionEntity.put("testId", new TableInfo.Column("testId", "INTEGER", true, 0, null, 1));
        _columnsSuggestionEntity.put("buyer", new TableInfo.Column("buyer", "TEXT", true, 0, null, 1));
        _columnsSuggestionEntity.put("offerType", new TableInfo.Column("offerType", "INTEGER", true, 0, null, 1));
        _columnsSuggestionEntity.put("details", new TableInfo.Column("details", "TEXT", true, 0, null, 1));
        _columnsSuggestionEntity.put("link", new TableInfo.Column("link", "TEXT", true, 0, null, 1));
        _columnsSuggestionEntity.put("grade", new TableInfo.Column("grade", "INTEGER", true, 0, null, 1));
        _columnsSuggestionEntity.put("color", new TableInfo.Column("color", "TEXT", true, 0, null, 1));
        _columnsSuggestionEntity.put("selected", new TableInfo.Column("selected", "INTEGER", true, 0, null, 1));
        _columnsSuggestionEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSuggestionEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSuggestionEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSuggestionEntity = new TableInfo("SuggestionEntity", _columnsSuggestionEntity, _foreignKeysSuggestionEntity, _indicesSuggestionEntity);
        final TableInfo _existingSuggestionEntity = TableInfo.read(_db, "SuggestionEntity");
        if (! _infoSuggestionEntity.equals(_existingSuggestionEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "SuggestionEntity(de.melverel.myhandycheck.room.entity.SuggestionEntity).\n"
                  + " Expected:\n" + _infoSuggestionEntity + "\n"
                  + " Found:\n" + _existingSuggestionEntity);
        }
        // Reached only when all twenty tables matched their expected shapes.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      // No steps run after migration. The schema has no full-text-search tables whose triggers
      // would need recreating.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "d0847c800af538d960086a173264a239", "5b70597650e3e15cc7fa53b302b167ec");
    // Wraps the delegate in a plain SQLite helper configuration, built from the same context the
    // database was configured with.
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
    // The file name comes from the database configuration. A null name gives an in-memory database
    // under SupportSQLiteOpenHelper.
    _sqliteConfigBuilder.name(configuration.name);
    // Installing the RoomOpenHelper as the callback is what routes the create, upgrade and open
    // events into the delegate above.
    _sqliteConfigBuilder.callback(_openCallback);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
    // The configured factory decides which SQLite implementation backs the returned helper.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Lists the observable tables for the change tracker. Queries that observe a table not named
  // here would not be refreshed when it changes.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema has no full-text-search shadow tables and no views.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Names exactly the twenty tables created above, in the same order. room_master_table is left
    // out, so writes to it are not reported to observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "batteryLevel","precondition","TestResultEntity","test","DeviceConditionEntity","ImageEntity","FCMTokenEntity","OfferEntity","PersonalInformationEntity","PaymentEntity","DeviceInfoEntity","SMSCodeEntity","InteractUserEntity","ReferralEntity","AnalyticsEntity","AdEntity","PriceSuggestionEntity","FeedbackEntity","RetestEntity","SuggestionEntity");
  }

  // Deletes every row from all twenty tables in one transaction, and then reclaims the freed
  // space. The tables themselves and the master table are kept.
  @Override
  public void clearAllTables() {
    // Stops the call on the main thread, because the deletes, the checkpoint and VACUUM can all
    // take noticeable time.
    super.assertNotMainThread();
    // Opening the writable database here may trigger creation, migration and validation if no
    // connection exists yet.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The DELETE statements share one transaction through the database's own transaction
      // methods. Either all twenty tables are cleared or, if a statement throws, none of them are.
      super.beginTransaction();
      // A DELETE without a WHERE clause keeps the AUTOINCREMENT counters. After clearing, a new
      // batteryLevel row continues numbering after the highest id it ever had, rather than
      // starting again at 1.
      _db.execSQL("DELETE FROM `batteryLevel`");
      _db.execSQL("DELETE FROM `precondition`");
      _db.execSQL("DELETE FROM `TestResultEntity`");
      _db.execSQL("DELETE FROM `test`");
      _db.execSQL("DELETE FROM `DeviceConditionEntity`");
      _db.execSQL("DELETE FROM `ImageEntity`");
      _db.execSQL("DELETE FROM `FCMTokenEntity`");
      _db.execSQL("DELETE FROM `OfferEntity`");
      _db.execSQL("DELETE FROM `PersonalInformationEntity`");
      _db.execSQL("DELETE FROM `PaymentEntity`");
      _db.execSQL("DELETE FROM `DeviceInfoEntity`");
      _db.execSQL("DELETE FROM `SMSCodeEntity`");
      _db.execSQL("DELETE FROM `InteractUserEntity`");
      _db.execSQL("DELETE FROM `ReferralEntity`");
      _db.execSQL("DELETE FROM `AnalyticsEntity`");
      _db.execSQL("DELETE FROM `AdEntity`");
      _db.execSQL("DELETE FROM `PriceSuggestionEntity`");
      _db.execSQL("DELETE FROM `FeedbackEntity`");
      _db.execSQL("DELETE FROM `RetestEntity`");
      _db.execSQL("DELETE FROM `SuggestionEntity`");
      // Reached only if all twenty deletes succeeded. Without this call, endTransaction rolls the
      // deletes back.
      super.setTransactionSuccessful();
    } finally {
      // Runs on success and on failure alike, so a thrown exception never leaves the transaction
      // open.
      super.endTransaction();
      // A full WAL checkpoint copies the pending log into the main file before VACUUM. The
      // returned cursor is closed at once, because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. When clearAllTables was called from within an
      // outer transaction, endTransaction leaves that transaction open and the VACUUM is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // The first caller creates the TestDao implementation, and every later caller gets that same
  // instance.
  @Override
  public TestDao testDao() {
    // This fast path reads the volatile field without taking the lock. Once the DAO exists, this
    // is the whole cost of the call.
    if (_testDao != null) {
      return _testDao;
    } else {
      // All twenty getters lock on this database object. Two threads creating different DAOs at
      // the same moment therefore wait for each other, but only during first creation.
      synchronized(this) {
        // The second null check is required. If two threads both found the field empty, the one
        // that takes the lock second sees the first thread's DAO here and returns it instead of
        // building another.
        if(_testDao == null) {
          // The DAO receives this database, which it relies on for its connection and its
          // transactions.
          _testDao = new TestDao_Impl(this);
        }
        return _testDao;
      }
    }
  }

  // Lazily creates and caches the TestResultDao implementation, using the same double-checked
  // pattern as testDao.
  @Override
  public TestResultDao testResultDao() {
    if (_testResultDao != null) {
      return _testResultDao;
    } else {
      synchronized(this) {
        if(_testResultDao == null) {
          _testResultDao = new TestResultDao_Impl(this);
        }
        return _testResultDao;
      }
    }
  }

  // Creates the PreconditionDao implementation once, under the shared lock, then returns the
  // cached instance.
  @Override
  public PreconditionDao preconditionDao() {
    if (_preconditionDao != null) {
      return _preconditionDao;
    } else {
      synchronized(this) {
        if(_preconditionDao == null) {
          _preconditionDao = new PreconditionDao_Impl(this);
        }
        return _preconditionDao;
      }
    }
  }

  // Builds the BatteryLevelDao on first request. Later calls return the stored field without
  // locking.
  @Override
  public BatteryLevelDao batteryLevelDao() {
    if (_batteryLevelDao != null) {
      return _batteryLevelDao;
    } else {
      synchronized(this) {
        if(_batteryLevelDao == null) {
          _batteryLevelDao = new BatteryLevelDao_Impl(this);
        }
        return _batteryLevelDao;
      }
    }
  }

  // Same lazy, single-instance creation for the DeviceConditionDao.
  @Override
  public DeviceConditionDao deviceConditionDao() {
    if (_deviceConditionDao != null) {
      return _deviceConditionDao;
    } else {
      synchronized(this) {
        if(_deviceConditionDao == null) {
          _deviceConditionDao = new DeviceConditionDao_Impl(this);
        }
        return _deviceConditionDao;
      }
    }
  }

  // Returns one shared ImageDao, created under the lock on first use.
  @Override
  public ImageDao imageDao() {
    if (_imageDao != null) {
      return _imageDao;
    } else {
      synchronized(this) {
        if(_imageDao == null) {
          _imageDao = new ImageDao_Impl(this);
        }
        return _imageDao;
      }
    }
  }

  // The getter is named fcmTokenDao, but it reads and writes the field _fCMTokenDao. Any rename
  // must keep the two in step.
  @Override
  public FCMTokenDao fcmTokenDao() {
    if (_fCMTokenDao != null) {
      return _fCMTokenDao;
    } else {
      synchronized(this) {
        if(_fCMTokenDao == null) {
          _fCMTokenDao = new FCMTokenDao_Impl(this);
        }
        return _fCMTokenDao;
      }
    }
  }

  // Returns one shared OfferDao. Inserts made through it are subject to the unique offerId index.
  @Override
  public OfferDao offerDao() {
    if (_offerDao != null) {
      return _offerDao;
    } else {
      synchronized(this) {
        if(_offerDao == null) {
          _offerDao = new OfferDao_Impl(this);
        }
        return _offerDao;
      }
    }
  }

  // Lazily creates and caches the PersonalInformationDao.
  @Override
  public PersonalInformationDao personalInformationDao() {
    if (_personalInformationDao != null) {
      return _personalInformationDao;
    } else {
      synchronized(this) {
        if(_personalInformationDao == null) {
          _personalInformationDao = new PersonalInformationDao_Impl(this);
        }
        return _personalInformationDao;
      }
    }
  }

  // Lazily creates and caches the PaymentDao under the shared lock.
  @Override
  public PaymentDao paymentDao() {
    if (_paymentDao != null) {
      return _paymentDao;
    } else {
      synchronized(this) {
        if(_paymentDao == null) {
          _paymentDao = new PaymentDao_Impl(this);
        }
        return _paymentDao;
      }
    }
  }

  // Returns one shared DeviceInfoDao, created on first request.
  @Override
  public DeviceInfoDao deviceInfoDao() {
    if (_deviceInfoDao != null) {
      return _deviceInfoDao;
    } else {
      synchronized(this) {
        if(_deviceInfoDao == null) {
          _deviceInfoDao = new DeviceInfoDao_Impl(this);
        }
        return _deviceInfoDao;
      }
    }
  }

  // The getter is named smsCodeDao, while the field is _sMSCodeDao. Both refer to the same single
  // instance.
  @Override
  public SMSCodeDao smsCodeDao() {
    if (_sMSCodeDao != null) {
      return _sMSCodeDao;
    } else {
      synchronized(this) {
        if(_sMSCodeDao == null) {
          _sMSCodeDao = new SMSCodeDao_Impl(this);
        }
        return _sMSCodeDao;
      }
    }
  }

  // Lazily creates and caches the InteractUserDao.
  @Override
  public InteractUserDao interactUserDao() {
    if (_interactUserDao != null) {
      return _interactUserDao;
    } else {
      synchronized(this) {
        if(_interactUserDao == null) {
          _interactUserDao = new InteractUserDao_Impl(this);
        }
        return _interactUserDao;
      }
    }
  }

  // Returns one shared ReferralDao, created under the lock on first use.
  @Override
  public ReferralDao referralDao() {
    if (_referralDao != null) {
      return _referralDao;
    } else {
      synchronized(this) {
        if(_referralDao == null) {
          _referralDao = new ReferralDao_Impl(this);
        }
        return _referralDao;
      }
    }
  }

  // Lazily creates and caches the AnalyticsDao.
  @Override
  public AnalyticsDao analyticsDao() {
    if (_analyticsDao != null) {
      return _analyticsDao;
    } else {
      synchronized(this) {
        if(_analyticsDao == null) {
          _analyticsDao = new AnalyticsDao_Impl(this);
        }
        return _analyticsDao;
      }
    }
  }

  // Returns one shared AdDao, created on first request.
  @Override
  public AdDao adDao() {
    if (_adDao != null) {
      return _adDao;
    } else {
      synchronized(this) {
        if(_adDao == null) {
          _adDao = new AdDao_Impl(this);
        }
        return _adDao;
      }
    }
  }

  // Lazily creates and caches the PriceSuggestionDao.
  @Override
  public PriceSuggestionDao priceSuggestionDao() {
    if (_priceSuggestionDao != null) {
      return _priceSuggestionDao;
    } else {
      synchronized(this) {
        if(_priceSuggestionDao == null) {
          _priceSuggestionDao = new PriceSuggestionDao_Impl(this);
        }
        return _priceSuggestionDao;
      }
    }
  }

  // Returns one shared FeedbackDao, created under the shared lock.
  @Override
  public FeedbackDao feedbackDao() {
    if (_feedbackDao != null) {
      return _feedbackDao;
    } else {
      synchronized(this) {
        if(_feedbackDao == null) {
          _feedbackDao = new FeedbackDao_Impl(this);
        }
        return _feedbackDao;
      }
    }
  }

  // Lazily creates and caches the RetestDao.
  @Override
  public RetestDao retestDao() {
    if (_retestDao != null) {
      return _retestDao;
    } else {
      synchronized(this) {
        if(_retestDao == null) {
          _retestDao = new RetestDao_Impl(this);
        }
        return _retestDao;
      }
    }
  }

  // This is the last of the twenty getters, one for each DAO field. It builds the SuggestionDao
  // once and returns that same instance on every later call.
  @Override
  public SuggestionDao suggestionDao() {
    if (_suggestionDao != null) {
      return _suggestionDao;
    } else {
      synchronized(this) {
        if(_suggestionDao == null) {
          _suggestionDao = new SuggestionDao_Impl(this);
        }
        return _suggestionDao;
      }
    }
  }
}
