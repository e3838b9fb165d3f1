package de.melverel.myhandycheck.room;

import androidx.room.i_2;
import androidx.room.n_2;
import androidx.room.w.g_2;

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
 * Room database for the app's twenty entity tables. The table list appears five times (create,
 * drop, validate, invalidation tracker, clear), and adding or renaming an entity means changing
 * every one of those places together. Each DAO accessor returns one shared instance per database
 * object.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // All DAO fields are volatile because the accessors use double-checked locking. Without
  // volatile, a thread on the unsynchronized fast path could see a non-null reference to a DAO
  // that is not fully constructed.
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

  // Builds the open helper around a callback that creates, drops and validates the schema. The
  // schema text here, the column maps in onValidateSchema and the entity classes must describe the
  // same tables, or validation fails on open.
  @Override
  protected f.v.a.c createOpenHelper(androidx.room.c configuration) {
    // The two hash strings passed after this callback must stay in step with the identity hash
    // written into room_master_table in createAllTables. Changing the schema without changing both
    // is what makes them disagree.
    final n_2 _openCallback = new n_2(configuration, new n_2.a(24) {
      // Every statement uses IF NOT EXISTS, so running this on a database that already holds some
      // of these tables leaves those tables and their rows untouched.
      @Override
      public void createAllTables(f.v.a.b _db) {
        // Tables declared with INTEGER PRIMARY KEY AUTOINCREMENT never reuse an id, even after the
        // row with the highest id is deleted. If ids 1 to 5 were used and all deleted, the next
        // insert still gets 6.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `batteryLevel` (`timestamp` INTEGER NOT NULL, `battery_level` REAL, `battery_temperature` REAL, `cpu_cycle` INTEGER, `cpu_times` INTEGER, `gpu_cycle` INTEGER, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // The precondition, DeviceConditionEntity and DeviceInfoEntity tables have a plain primary
        // key without AUTOINCREMENT. Callers choose the id, and a second row with an id already
        // present conflicts with the primary key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `precondition` (`id` INTEGER NOT NULL, `title` INTEGER NOT NULL, `page` INTEGER NOT NULL, `status` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TestResultEntity` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `testId` INTEGER NOT NULL, `idaId` INTEGER NOT NULL, `errorCode` INTEGER NOT NULL, `result` TEXT NOT NULL, `comment` TEXT NOT NULL, `testGroupId` INTEGER NOT NULL, `resultJson` TEXT NOT NULL, `testResultId` INTEGER NOT NULL, `status` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `testLocalId` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `test` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `idaId` INTEGER NOT NULL, `testStamp` INTEGER NOT NULL, `link` TEXT NOT NULL, `status` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DeviceConditionEntity` (`testId` INTEGER NOT NULL, `waterDamage` INTEGER NOT NULL, `simLocked` INTEGER NOT NULL, `packaging` INTEGER NOT NULL, `charger` INTEGER NOT NULL, `headset` INTEGER NOT NULL, `comment` TEXT NOT NULL, `fakeParts` INTEGER NOT NULL, `display` INTEGER NOT NULL, `housing` INTEGER NOT NULL, `edge` INTEGER NOT NULL, `id` INTEGER NOT NULL, `color` TEXT NOT NULL, `warranty` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ImageEntity` (`testId` INTEGER NOT NULL, `imageSrc` TEXT NOT NULL, `imageContext` TEXT NOT NULL, `fileId` TEXT, `status` INTEGER NOT NULL, `idaTestId` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FCMTokenEntity` (`token` TEXT NOT NULL, `status` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // offerId is separate from the autoincrement id, and the unique index created next allows
        // only one row per offerId. Inserting a duplicate offerId fails unless the DAO uses a
        // conflict strategy that replaces or ignores the row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `OfferEntity` (`price` REAL NOT NULL, `cargoPrice` REAL NOT NULL, `dueDate` INTEGER NOT NULL, `testId` INTEGER NOT NULL, `offerId` INTEGER NOT NULL, `buyer` TEXT NOT NULL, `status` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // This index must stay listed in onValidateSchema for OfferEntity, marked unique and on
        // the single column offerId. Otherwise validation reports a mismatch even though the table
        // is correct.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_OfferEntity_offerId` ON `OfferEntity` (`offerId`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PersonalInformationEntity` (`firstName` TEXT NOT NULL, `lastName` TEXT NOT NULL, `email` TEXT NOT NULL, `phoneNumber` TEXT NOT NULL, `countryCode` TEXT NOT NULL, `updatePreference` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PaymentEntity` (`accountHolder` TEXT NOT NULL, `iban` TEXT NOT NULL, `paypal` TEXT NOT NULL, `paidOption` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DeviceInfoEntity` (`id` INTEGER NOT NULL, `name` TEXT, `depletionTime` INTEGER, `image` TEXT, `imageBack` TEXT, `imageFront` TEXT, `colors` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SMSCodeEntity` (`code` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // InteractUserEntity keys on `_id` rather than `id`, and all its columns except isSkipped
        // and `_id` accept NULL. Code reading this table must handle missing accountId, token and
        // phone data.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `InteractUserEntity` (`accountId` INTEGER, `dn` TEXT, `did` INTEGER, `reused` INTEGER, `token` TEXT, `isSkipped` INTEGER NOT NULL, `phoneNumber` TEXT, `countryCode` TEXT, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ReferralEntity` (`url` TEXT NOT NULL, `clickTime` INTEGER NOT NULL, `installTime` INTEGER NOT NULL, `status` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AnalyticsEntity` (`eventName` TEXT NOT NULL, `eventType` INTEGER NOT NULL, `deviceIsOnline` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `status` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AdEntity` (`target` TEXT NOT NULL, `reportId` INTEGER NOT NULL, `adId` TEXT NOT NULL, `idaId` INTEGER NOT NULL, `url` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PriceSuggestionEntity` (`testId` INTEGER NOT NULL, `date` INTEGER NOT NULL, `price` TEXT NOT NULL, `unit` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FeedbackEntity` (`feedback` TEXT NOT NULL, `status` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `RetestEntity` (`testReportId` INTEGER NOT NULL, `idaId` INTEGER NOT NULL, `testResultId` INTEGER NOT NULL, `status` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SuggestionEntity` (`price` TEXT NOT NULL, `unit` TEXT NOT NULL, `testId` INTEGER NOT NULL, `buyer` TEXT NOT NULL, `offerType` INTEGER NOT NULL, `details` TEXT NOT NULL, `link` TEXT NOT NULL, `grade` INTEGER NOT NULL, `color` TEXT NOT NULL, `selected` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // INSERT OR REPLACE keeps exactly one row in the master table. Re-running creation
        // overwrites the stored hash instead of adding a second row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd0847c800af538d960086a173264a239')");
      }

      // Drops every entity table, then notifies the registered callbacks with the now empty
      // database. The callbacks therefore run after the drops, never before.
      @Override
      public void dropAllTables(f.v.a.b _db) {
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
        // mCallbacks may be null when no callbacks were registered, so every loop over it is
        // guarded.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).b(_db);
          }
        }
      }

      // Only notifies callbacks; the tables themselves are created in createAllTables.
      @Override
      protected void onCreate(f.v.a.b _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).a(_db);
          }
        }
      }

      // mDatabase is assigned before the invalidation tracker is set up and before callbacks run.
      // Anything reached from those later steps that reads mDatabase already sees this connection.
      @Override
      public void onOpen(f.v.a.b _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).c(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(f.v.a.b _db) {
        androidx.room.w.c.a(_db);
      }

      // Checks each table in the order below and returns on the first mismatch, so later tables
      // are not checked. The failure message names the table, its entity class, the expected
      // description and the one found. When all twenty tables match, the result is true with no
      // message.
      @Override
      protected n_2.b onValidateSchema(f.v.a.b _db) {
        // Each column entry gives name, declared type, a NOT NULL flag and a primary key position
        // (1 for the key column, 0 otherwise). For this table, battery_level is REAL and nullable
        // (false, 0), while id is INTEGER, NOT NULL and the primary key (true, 1). The map's
        // capacity equals the column count, 7 here.
        final HashMap<String, g_2.a> _columnsBatteryLevel = new HashMap<String, g_2.a>(7);
        _columnsBatteryLevel.put("timestamp", new g_2.a("timestamp", "INTEGER", true, 0, null, 1));
        _columnsBatteryLevel.put("battery_level", new g_2.a("battery_level", "REAL", false, 0, null, 1));
        _columnsBatteryLevel.put("battery_temperature", new g_2.a("battery_temperature", "REAL", false, 0, null, 1));
        _columnsBatteryLevel.put("cpu_cycle", new g_2.a("cpu_cycle", "INTEGER", false, 0, null, 1));
        _columnsBatteryLevel.put("cpu_times", new g_2.a("cpu_times", "INTEGER", false, 0, null, 1));
        _columnsBatteryLevel.put("gpu_cycle", new g_2.a("gpu_cycle", "INTEGER", false, 0, null, 1));
        _columnsBatteryLevel.put("id", new g_2.a("id", "INTEGER", true, 1, null, 1));
        final HashSet<g_2.b> _foreignKeysBatteryLevel = new HashSet<g_2.b>(0);
        final HashSet<g_2.d> _indicesBatteryLevel = new HashSet<g_2.d>(0);
        final g_2 _infoBatteryLevel = new g_2("batteryLevel", _columnsBatteryLevel, _foreignKeysBatteryLevel, _indicesBatteryLevel);
        // The description of the existing table is compared with the expected one. A column whose
        // type, nullability or key position differs from the CREATE statement above fails this
        // check.
        final g_2 _existingBatteryLevel = g_2.a(_db, "batteryLevel");
        if (! _infoBatteryLevel.equals(_existingBatteryLevel)) {
          // A false result carries this text so that a mismatch can be traced to the entity class
          // and to the exact difference between expected and found.
          return new n_2.b(false, "batteryLevel(de.melverel.myhandycheck.room.battery.BatteryLevel).\n"
                  + " Expected:\n" + _infoBatteryLevel + "\n"
                  + " Found:\n" + _existingBatteryLevel);
        }
        // Only the id column is the key here, and it has no AUTOINCREMENT in the CREATE statement,
        // matching the caller-chosen ids.
        final HashMap<String, g_2.a> _columnsPrecondition = new HashMap<String, g_2.a>(4);
        _columnsPrecondition.put("id", new g_2.a("id", "INTEGER", true, 1, null, 1));
        _columnsPrecondition.put("title", new g_2.a("title", "INTEGER", true, 0, null, 1));
        _columnsPrecondition.put("page", new g_2.a("page", "INTEGER", true, 0, null, 1));
        _columnsPrecondition.put("status", new g_2.a("status", "INTEGER", true, 0, null, 1));
        final HashSet<g_2.b> _foreignKeysPrecondition = new HashSet<g_2.b>(0);
        final HashSet<g_2.d> _indicesPrecondition = new HashSet<g_2.d>(0);
        final g_2 _infoPrecondition = new g_2("precondition", _columnsPrecondition, _foreignKeysPrecondition, _indicesPrecondition);
        final g_2 _existingPrecondition = g_2.a(_db, "precondition");
        if (! _infoPrecondition.equals(_existingPrecondition)) {
          return new n_2.b(false, "precondition(de.melverel.myhandycheck.mvvm.db.entity.PreconditionEntity).\n"
                  + " Expected:\n" + _infoPrecondition + "\n"
                  + " Found:\n" + _existingPrecondition);
        }
        // TestResultEntity and test key on `_id`. Renaming that column to `id` would need the
        // CREATE statement and this map changed together.
        final HashMap<String, g_2.a> _columnsTestResultEntity = new HashMap<String, g_2.a>(12);
        _columnsTestResultEntity.put("_id", new g_2.a("_id", "INTEGER", true, 1, null, 1));
        _columnsTestResultEntity.put("testId", new g_2.a("testId", "INTEGER", true, 0, null, 1));
        _columnsTestResultEntity.put("idaId", new g_2.a("idaId", "INTEGER", true, 0, null, 1));
        _columnsTestResultEntity.put("errorCode", new g_2.a("errorCode", "INTEGER", true, 0, null, 1));
        _columnsTestResultEntity.put("result", new g_2.a("result", "TEXT", true, 0, null, 1));
        _columnsTestResultEntity.put("comment", new g_2.a("comment", "TEXT", true, 0, null, 1));
        _columnsTestResultEntity.put("testGroupId", new g_2.a("testGroupId", "INTEGER", true, 0, null, 1));
        _columnsTestResultEntity.put("resultJson", new g_2.a("resultJson", "TEXT", true, 0, null, 1));
        _columnsTestResultEntity.put("testResultId", new g_2.a("testResultId", "INTEGER", true, 0, null, 1));
        _columnsTestResultEntity.put("status", new g_2.a("status", "INTEGER", true, 0, null, 1));
        _columnsTestResultEntity.put("timestamp", new g_2.a("timestamp", "INTEGER", true, 0, null, 1));
        _columnsTestResultEntity.put("testLocalId", new g_2.a("testLocalId", "INTEGER", true, 0, null, 1));
        final HashSet<g_2.b> _foreignKeysTestResultEntity = new HashSet<g_2.b>(0);
        final HashSet<g_2.d> _indicesTestResultEntity = new HashSet<g_2.d>(0);
        final g_2 _infoTestResultEntity = new g_2("TestResultEntity", _columnsTestResultEntity, _foreignKeysTestResultEntity, _indicesTestResultEntity);
        final g_2 _existingTestResultEntity = g_2.a(_db, "TestResultEntity");
        if (! _infoTestResultEntity.equals(_existingTestResultEntity)) {
          return new n_2.b(false, "TestResultEntity(de.melverel.myhandycheck.room.entity.TestResultEntity).\n"
                  + " Expected:\n" + _infoTestResultEntity + "\n"
                  + " Found:\n" + _existingTestResultEntity);
        }
        final HashMap<String, g_2.a> _columnsTest = new HashMap<String, g_2.a>(5);
        _columnsTest.put("_id", new g_2.a("_id", "INTEGER", true, 1, null, 1));
        _columnsTest.put("idaId", new g_2.a("idaId", "INTEGER", true, 0, null, 1));
        _columnsTest.put("testStamp", new g_2.a("testStamp", "INTEGER", true, 0, null, 1));
        _columnsTest.put("link", new g_2.a("link", "TEXT", true, 0, null, 1));
        _columnsTest.put("status", new g_2.a("status", "INTEGER", true, 0, null, 1));
        final HashSet<g_2.b> _foreignKeysTest = new HashSet<g_2.b>(0);
        final HashSet<g_2.d> _indicesTest = new HashSet<g_2.d>(0);
        final g_2 _infoTest = new g_2("test", _columnsTest, _foreignKeysTest, _indicesTest);
        final g_2 _existingTest = g_2.a(_db, "test");
        if (! _infoTest.equals(_existingTest)) {
          return new n_2.b(false, "test(de.melverel.myhandycheck.room.entity.TestEntity).\n"
                  + " Expected:\n" + _infoTest + "\n"
                  + " Found:\n" + _existingTest);
        }
        final HashMap<String, g_2.a> _columnsDeviceConditionEntity = new HashMap<String, g_2.a>(14);
        _columnsDeviceConditionEntity.put("testId", new g_2.a("testId", "INTEGER", true, 0, null, 1));
        _columnsDeviceConditionEntity.put("waterDamage", new g_2.a("waterDamage", "INTEGER", true, 0, null, 1));
        _columnsDeviceConditionEntity.put("simLocked", new g_2.a("simLocked", "INTEGER", true, 0, null, 1));
        _columnsDeviceConditionEntity.put("packaging", new g_2.a("packaging", "INTEGER", true, 0, null, 1));
        _columnsDeviceConditionEntity.put("charger", new g_2.a("charger", "INTEGER", true, 0, null, 1));
        _columnsDeviceConditionEntity.put("headset", new g_2.a("headset", "INTEGER", true, 0, null, 1));
        _columnsDeviceConditionEntity.put("comment", new g_2.a("comment", "TEXT", true, 0, null, 1));
        _columnsDeviceConditionEntity.put("fakeParts", new g_2.a("fakeParts", "INTEGER", true, 0, null, 1));
        _columnsDeviceConditionEntity.put("display", new g_2.a("display", "INTEGER", true, 0, null, 1));
        _columnsDeviceConditionEntity.put("housing", new g_2.a("housing", "INTEGER", true, 0, null, 1));
        _columnsDeviceConditionEntity.put("edge", new g_2.a("edge", "INTEGER", true, 0, null, 1));
        _columnsDeviceConditionEntity.put("id", new g_2.a("id", "INTEGER", true, 1, null, 1));
        _columnsDeviceConditionEntity.put("color", new g_2.a("color", "TEXT", true, 0, null, 1));
        _columnsDeviceConditionEntity.put("warranty", new g_2.a("warranty", "INTEGER", true, 0, null, 1));
        final HashSet<g_2.b> _foreignKeysDeviceConditionEntity = new HashSet<g_2.b>(0);
        final HashSet<g_2.d> _indicesDeviceConditionEntity = new HashSet<g_2.d>(0);
        final g_2 _infoDeviceConditionEntity = new g_2("DeviceConditionEntity", _columnsDeviceConditionEntity, _foreignKeysDeviceConditionEntity, _indicesDeviceConditionEntity);
        final g_2 _existingDeviceConditionEntity = g_2.a(_db, "DeviceConditionEntity");
        if (! _infoDeviceConditionEntity.equals(_existingDeviceConditionEntity)) {
          return new n_2.b(false, "DeviceConditionEntity(de.melverel.myhandycheck.room.entity.DeviceConditionEntity).\n"
                  + " Expected:\n" + _infoDeviceConditionEntity + "\n"
                  + " Found:\n" + _existingDeviceConditionEntity);
        }
        // fileId is the only nullable column of ImageEntity. It is marked false here to match the
        // CREATE statement, so rows can exist before a file id is known.
        final HashMap<String, g_2.a> _columnsImageEntity = new HashMap<String, g_2.a>(7);
        _columnsImageEntity.put("testId", new g_2.a("testId", "INTEGER", true, 0, null, 1));
        _columnsImageEntity.put("imageSrc", new g_2.a("imageSrc", "TEXT", true, 0, null, 1));
        _columnsImageEntity.put("imageContext", new g_2.a("imageContext", "TEXT", true, 0, null, 1));
        _columnsImageEntity.put("fileId", new g_2.a("fileId", "TEXT", false, 0, null, 1));
        _columnsImageEntity.put("status", new g_2.a("status", "INTEGER", true, 0, null, 1));
        _columnsImageEntity.put("idaTestId", new g_2.a("idaTestId", "INTEGER", true, 0, null, 1));
        _columnsImageEntity.put("id", new g_2.a("id", "INTEGER", true, 1, null, 1));
        final HashSet<g_2.b> _foreignKeysImageEntity = new HashSet<g_2.b>(0);
        final HashSet<g_2.d> _indicesImageEntity = new HashSet<g_2.d>(0);
        final g_2 _infoImageEntity = new g_2("ImageEntity", _columnsImageEntity, _foreignKeysImageEntity, _indicesImageEntity);
        final g_2 _existingImageEntity = g_2.a(_db, "ImageEntity");
        if (! _infoImageEntity.equals(_existingImageEntity)) {
          return new n_2.b(false, "ImageEntity(de.melverel.myhandycheck.room.entity.ImageEntity).\n"
                  + " Expected:\n" + _infoImageEntity + "\n"
                  + " Found:\n" + _existingImageEntity);
        }
        final HashMap<String, g_2.a> _columnsFCMTokenEntity = new HashMap<String, g_2.a>(3);
        _columnsFCMTokenEntity.put("token", new g_2.a("token", "TEXT", true, 0, null, 1));
        _columnsFCMTokenEntity.put("status", new g_2.a("status", "INTEGER", true, 0, null, 1));
        _columnsFCMTokenEntity.put("id", new g_2.a("id", "INTEGER", true, 1, null, 1));
        final HashSet<g_2.b> _foreignKeysFCMTokenEntity = new HashSet<g_2.b>(0);
        final HashSet<g_2.d> _indicesFCMTokenEntity = new HashSet<g_2.d>(0);
        final g_2 _infoFCMTokenEntity = new g_2("FCMTokenEntity", _columnsFCMTokenEntity, _foreignKeysFCMTokenEntity, _indicesFCMTokenEntity);
        final g_2 _existingFCMTokenEntity = g_2.a(_db, "FCMTokenEntity");
        if (! _infoFCMTokenEntity.equals(_existingFCMTokenEntity)) {
          return new n_2.b(false, "FCMTokenEntity(de.melverel.myhandycheck.room.entity.FCMTokenEntity).\n"
                  + " Expected:\n" + _infoFCMTokenEntity + "\n"
                  + " Found:\n" + _existingFCMTokenEntity);
        }
        final HashMap<String, g_2.a> _columnsOfferEntity = new HashMap<String, g_2.a>(8);
        _columnsOfferEntity.put("price", new g_2.a("price", "REAL", true, 0, null, 1));
        _columnsOfferEntity.put("cargoPrice", new g_2.a("cargoPrice", "REAL", true, 0, null, 1));
        _columnsOfferEntity.put("dueDate", new g_2.a("dueDate", "INTEGER", true, 0, null, 1));
        _columnsOfferEntity.put("testId", new g_2.a("testId", "INTEGER", true, 0, null, 1));
        _columnsOfferEntity.put("offerId", new g_2.a("offerId", "INTEGER", true, 0, null, 1));
        _columnsOfferEntity.put("buyer", new g_2.a("buyer", "TEXT", true, 0, null, 1));
        _columnsOfferEntity.put("status", new g_2.a("status", "INTEGER", true, 0, null, 1));
        _columnsOfferEntity.put("id", new g_2.a("id", "INTEGER", true, 1, null, 1));
        final HashSet<g_2.b> _foreignKeysOfferEntity = new HashSet<g_2.b>(0);
        // OfferEntity is the only table with an expected index. The set is sized 1 and must hold
        // the unique offerId index, so validation matches the CREATE INDEX statement.
        final HashSet<g_2.d> _indicesOfferEntity = new HashSet<g_2.d>(1);
        _indicesOfferEntity.add(new g_2.d("index_OfferEntity_offerId", true, Arrays.asList("offerId")));
        final g_2 _infoOfferEntity = new g_2("OfferEntity", _columnsOfferEntity, _foreignKeysOfferEntity, _indicesOfferEntity);
        final g_2 _existingOfferEntity = g_2.a(_db, "OfferEntity");
        if (! _infoOfferEntity.equals(_existingOfferEntity)) {
          return new n_2.b(false, "OfferEntity(de.melverel.myhandycheck.room.entity.OfferEntity).\n"
                  + " Expected:\n" + _infoOfferEntity + "\n"
                  + " Found:\n" + _existingOfferEntity);
        }
        final HashMap<String, g_2.a> _columnsPersonalInformationEntity = new HashMap<String, g_2.a>(7);
        _columnsPersonalInformationEntity.put("firstName", new g_2.a("firstName", "TEXT", true, 0, null, 1));
        _columnsPersonalInformationEntity.put("lastName", new g_2.a("lastName", "TEXT", true, 0, null, 1));
        _columnsPersonalInformationEntity.put("email", new g_2.a("email", "TEXT", true, 0, null, 1));
        _columnsPersonalInformationEntity.put("phoneNumber", new g_2.a("phoneNumber", "TEXT", true, 0, null, 1));
        _columnsPersonalInformationEntity.put("countryCode", new g_2.a("countryCode", "TEXT", true, 0, null, 1));
        _columnsPersonalInformationEntity.put("updatePreference", new g_2.a("updatePreference", "INTEGER", true, 0, null, 1));
        _columnsPersonalInformationEntity.put("id", new g_2.a("id", "INTEGER", true, 1, null, 1));
        final HashSet<g_2.b> _foreignKeysPersonalInformationEntity = new HashSet<g_2.b>(0);
        final HashSet<g_2.d> _indicesPersonalInformationEntity = new HashSet<g_2.d>(0);
        final g_2 _infoPersonalInformationEntity = new g_2("PersonalInformationEntity", _columnsPersonalInformationEntity, _foreignKeysPersonalInformationEntity, _indicesPersonalInformationEntity);
        final g_2 _existingPersonalInformationEntity = g_2.a(_db, "PersonalInformationEntity");
        if (! _infoPersonalInformationEntity.equals(_existingPersonalInformationEntity)) {
          return new n_2.b(false, "PersonalInformationEntity(de.melverel.myhandycheck.room.entity.PersonalInformationEntity).\n"
                  + " Expected:\n" + _infoPersonalInformationEntity + "\n"
                  + " Found:\n" + _existingPersonalInformationEntity);
        }
        // Every PaymentEntity column is NOT NULL, so a row needs a non-null value for holder, iban
        // and paypal even when only one payment option is used.
        final HashMap<String, g_2.a> _columnsPaymentEntity = new HashMap<String, g_2.a>(5);
        _columnsPaymentEntity.put("accountHolder", new g_2.a("accountHolder", "TEXT", true, 0, null, 1));
        _columnsPaymentEntity.put("iban", new g_2.a("iban", "TEXT", true, 0, null, 1));
        _columnsPaymentEntity.put("paypal", new g_2.a("paypal", "TEXT", true, 0, null, 1));
        _columnsPaymentEntity.put("paidOption", new g_2.a("paidOption", "INTEGER", true, 0, null, 1));
        _columnsPaymentEntity.put("id", new g_2.a("id", "INTEGER", true, 1, null, 1));
        final HashSet<g_2.b> _foreignKeysPaymentEntity = new HashSet<g_2.b>(0);
        final HashSet<g_2.d> _indicesPaymentEntity = new HashSet<g_2.d>(0);
        final g_2 _infoPaymentEntity = new g_2("PaymentEntity", _columnsPaymentEntity, _foreignKeysPaymentEntity, _indicesPaymentEntity);
        final g_2 _existingPaymentEntity = g_2.a(_db, "PaymentEntity");
        if (! _infoPaymentEntity.equals(_existingPaymentEntity)) {
          return new n_2.b(false, "PaymentEntity(de.melverel.myhandycheck.room.entity.PaymentEntity).\n"
                  + " Expected:\n" + _infoPaymentEntity + "\n"
                  + " Found:\n" + _existingPaymentEntity);
        }
        // Apart from the caller-chosen id, every DeviceInfoEntity column is nullable. A device
        // entry can exist with no name, images or colors yet.
        final HashMap<String, g_2.a> _columnsDeviceInfoEntity = new HashMap<String, g_2.a>(7);
        _columnsDeviceInfoEntity.put("id", new g_2.a("id", "INTEGER", true, 1, null, 1));
        _columnsDeviceInfoEntity.put("name", new g_2.a("name", "TEXT", false, 0, null, 1));
        _columnsDeviceInfoEntity.put("depletionTime", new g_2.a("depletionTime", "INTEGER", false, 0, null, 1));
        _columnsDeviceInfoEntity.put("image", new g_2.a("image", "TEXT", false, 0, null, 1));
        _columnsDeviceInfoEntity.put("imageBack", new g_2.a("imageBack", "TEXT", false, 0, null, 1));
        _columnsDeviceInfoEntity.put("imageFront", new g_2.a("imageFront", "TEXT", false, 0, null, 1));
        _columnsDeviceInfoEntity.put("colors", new g_2.a("colors", "TEXT", false, 0, null, 1));
        final HashSet<g_2.b> _foreignKeysDeviceInfoEntity = new HashSet<g_2.b>(0);
        final HashSet<g_2.d> _indicesDeviceInfoEntity = new HashSet<g_2.d>(0);
        final g_2 _infoDeviceInfoEntity = new g_2("DeviceInfoEntity", _columnsDeviceInfoEntity, _foreignKeysDeviceInfoEntity, _indicesDeviceInfoEntity);
        final g_2 _existingDeviceInfoEntity = g_2.a(_db, "DeviceInfoEntity");
        if (! _infoDeviceInfoEntity.equals(_existingDeviceInfoEntity)) {
          return new n_2.b(false, "DeviceInfoEntity(de.melverel.myhandycheck.room.entity.DeviceInfoEntity).\n"
                  + " Expected:\n" + _infoDeviceInfoEntity + "\n"
                  + " Found:\n" + _existingDeviceInfoEntity);
        }
        final HashMap<String, g_2.a> _columnsSMSCodeEntity = new HashMap<String, g_2.a>(2);
        _columnsSMSCodeEntity.put("code", new g_2.a("code", "TEXT", true, 0, null, 1));
        _columnsSMSCodeEntity.put("id", new g_2.a("id", "INTEGER", true, 1, null, 1));
        final HashSet<g_2.b> _foreignKeysSMSCodeEntity = new HashSet<g_2.b>(0);
        final HashSet<g_2.d> _indicesSMSCodeEntity = new HashSet<g_2.d>(0);
        final g_2 _infoSMSCodeEntity = new g_2("SMSCodeEntity", _columnsSMSCodeEntity, _foreignKeysSMSCodeEntity, _indicesSMSCodeEntity);
        final g_2 _existingSMSCodeEntity = g_2.a(_db, "SMSCodeEntity");
        if (! _infoSMSCodeEntity.equals(_existingSMSCodeEntity)) {
          return new n_2.b(false, "SMSCodeEntity(de.melverel.myhandycheck.room.entity.SMSCodeEntity).\n"
                  + " Expected:\n" + _infoSMSCodeEntity + "\n"
                  + " Found:\n" + _existingSMSCodeEntity);
        }
        final HashMap<String, g_2.a> _columnsInteractUserEntity = new HashMap<String, g_2.a>(9);
        _columnsInteractUserEntity.put("accountId", new g_2.a("accountId", "INTEGER", false, 0, null, 1));
        _columnsInteractUserEntity.put("dn", new g_2.a("dn", "TEXT", false, 0, null, 1));
        _columnsInteractUserEntity.put("did", new g_2.a("did", "INTEGER", false, 0, null, 1));
        _columnsInteractUserEntity.put("reused", new g_2.a("reused", "INTEGER", false, 0, null, 1));
        _columnsInteractUserEntity.put("token", new g_2.a("token", "TEXT", false, 0, null, 1));
        _columnsInteractUserEntity.put("isSkipped", new g_2.a("isSkipped", "INTEGER", true, 0, null, 1));
        _columnsInteractUserEntity.put("phoneNumber", new g_2.a("phoneNumber", "TEXT", false, 0, null, 1));
        _columnsInteractUserEntity.put("countryCode", new g_2.a("countryCode", "TEXT", false, 0, null, 1));
        _columnsInteractUserEntity.put("_id", new g_2.a("_id", "INTEGER", true, 1, null, 1));
        final HashSet<g_2.b> _foreignKeysInteractUserEntity = new HashSet<g_2.b>(0);
        final HashSet<g_2.d> _indicesInteractUserEntity = new HashSet<g_2.d>(0);
        final g_2 _infoInteractUserEntity = new g_2("InteractUserEntity", _columnsInteractUserEntity, _foreignKeysInteractUserEntity, _indicesInteractUserEntity);
        final g_2 _existingInteractUserEntity = g_2.a(_db, "InteractUserEntity");
        if (! _infoInteractUserEntity.equals(_existingInteractUserEntity)) {
          return new n_2.b(false, "InteractUserEntity(de.melverel.myhandycheck.room.entity.InteractUserEntity).\n"
                  + " Expected:\n" + _infoInteractUserEntity + "\n"
                  + " Found:\n" + _existingInteractUserEntity);
        }
        final HashMap<String, g_2.a> _columnsReferralEntity = new HashMap<String, g_2.a>(5);
        _columnsReferralEntity.put("url", new g_2.a("url", "TEXT", true, 0, null, 1));
        _columnsReferralEntity.put("clickTime", new g_2.a("clickTime", "INTEGER", true, 0, null, 1));
        _columnsReferralEntity.put("installTime", new g_2.a("installTime", "INTEGER", true, 0, null, 1));
        _columnsReferralEntity.put("status", new g_2.a("status", "INTEGER", true, 0, null, 1));
        _columnsReferralEntity.put("id", new g_2.a("id", "INTEGER", true, 1, null, 1));
        final HashSet<g_2.b> _foreignKeysReferralEntity = new HashSet<g_2.b>(0);
        final HashSet<g_2.d> _indicesReferralEntity = new HashSet<g_2.d>(0);
        final g_2 _infoReferralEntity = new g_2("ReferralEntity", _columnsReferralEntity, _foreignKeysReferralEntity, _indicesReferralEntity);
        final g_2 _existingReferralEntity = g_2.a(_db, "ReferralEntity");
        if (! _infoReferralEntity.equals(_existingReferralEntity)) {
          return new n_2.b(false, "ReferralEntity(de.melverel.myhandycheck.room.entity.ReferralEntity).\n"
                  + " Expected:\n" + _infoReferralEntity + "\n"
                  + " Found:\n" + _existingReferralEntity);
        }
        final HashMap<String, g_2.a> _columnsAnalyticsEntity = new HashMap<String, g_2.a>(6);
        _columnsAnalyticsEntity.put("eventName", new g_2.a("eventName", "TEXT", true, 0, null, 1));
        _columnsAnalyticsEntity.put("eventType", new g_2.a("eventType", "INTEGER", true, 0, null, 1));
        _columnsAnalyticsEntity.put("deviceIsOnline", new g_2.a("deviceIsOnline", "INTEGER", true, 0, null, 1));
        _columnsAnalyticsEntity.put("timestamp", new g_2.a("timestamp", "INTEGER", true, 0, null, 1));
        _columnsAnalyticsEntity.put("status", new g_2.a("status", "INTEGER", true, 0, null, 1));
        _columnsAnalyticsEntity.put("id", new g_2.a("id", "INTEGER", true, 1, null, 1));
        final HashSet<g_2.b> _foreignKeysAnalyticsEntity = new HashSet<g_2.b>(0);
        final HashSet<g_2.d> _indicesAnalyticsEntity = new HashSet<g_2.d>(0);
        final g_2 _infoAnalyticsEntity = new g_2("AnalyticsEntity", _columnsAnalyticsEntity, _foreignKeysAnalyticsEntity, _indicesAnalyticsEntity);
        final g_2 _existingAnalyticsEntity = g_2.a(_db, "AnalyticsEntity");
        if (! _infoAnalyticsEntity.equals(_existingAnalyticsEntity)) {
          return new n_2.b(false, "AnalyticsEntity(de.melverel.myhandycheck.room.entity.AnalyticsEntity).\n"
                  + " Expected:\n" + _infoAnalyticsEntity + "\n"
                  + " Found:\n" + _existingAnalyticsEntity);
        }
        final HashMap<String, g_2.a> _columnsAdEntity = new HashMap<String, g_2.a>(6);
        _columnsAdEntity.put("target", new g_2.a("target", "TEXT", true, 0, null, 1));
        _columnsAdEntity.put("reportId", new g_2.a("reportId", "INTEGER", true, 0, null, 1));
        _columnsAdEntity.put("adId", new g_2.a("adId", "TEXT", true, 0, null, 1));
        _columnsAdEntity.put("idaId", new g_2.a("idaId", "INTEGER", true, 0, null, 1));
        _columnsAdEntity.put("url", new g_2.a("url", "TEXT", true, 0, null, 1));
        _columnsAdEntity.put("id", new g_2.a("id", "INTEGER", true, 1, null, 1));
        final HashSet<g_2.b> _foreignKeysAdEntity = new HashSet<g_2.b>(0);
        final HashSet<g_2.d> _indicesAdEntity = new HashSet<g_2.d>(0);
        final g_2 _infoAdEntity = new g_2("AdEntity", _columnsAdEntity, _foreignKeysAdEntity, _indicesAdEntity);
        final g_2 _existingAdEntity = g_2.a(_db, "AdEntity");
        if (! _infoAdEntity.equals(_existingAdEntity)) {
          return new n_2.b(false, "AdEntity(de.melverel.myhandycheck.room.entity.AdEntity).\n"
                  + " Expected:\n" + _infoAdEntity + "\n"
                  + " Found:\n" + _existingAdEntity);
        }
        final HashMap<String, g_2.a> _columnsPriceSuggestionEntity = new HashMap<String, g_2.a>(5);
        _columnsPriceSuggestionEntity.put("testId", new g_2.a("testId", "INTEGER", true, 0, null, 1));
        _columnsPriceSuggestionEntity.put("date", new g_2.a("date", "INTEGER", true, 0, null, 1));
        _columnsPriceSuggestionEntity.put("price", new g_2.a("price", "TEXT", true, 0, null, 1));
        _columnsPriceSuggestionEntity.put("unit", new g_2.a("unit", "TEXT", true, 0, null, 1));
        _columnsPriceSuggestionEntity.put("id", new g_2.a("id", "INTEGER", true, 1, null, 1));
        final HashSet<g_2.b> _foreignKeysPriceSuggestionEntity = new HashSet<g_2.b>(0);
        final HashSet<g_2.d> _indicesPriceSuggestionEntity = new HashSet<g_2.d>(0);
        final g_2 _infoPriceSuggestionEntity = new g_2("PriceSuggestionEntity", _columnsPriceSuggestionEntity, _foreignKeysPriceSuggestionEntity, _indicesPriceSuggestionEntity);
        final g_2 _existingPriceSuggestionEntity = g_2.a(_db, "PriceSuggestionEntity");
        if (! _infoPriceSuggestionEntity.equals(_existingPriceSuggestionEntity)) {
          return new n_2.b(false, "PriceSuggestionEntity(de.melverel.myhandycheck.room.entity.PriceSuggestionEntity).\n"
                  + " Expected:\n" + _infoPriceSuggestionEntity + "\n"
                  + " Found:\n" + _existingPriceSuggestionEntity);
        }
        final HashMap<String, g_2.a> _columnsFeedbackEntity = new HashMap<String, g_2.a>(3);
        _columnsFeedbackEntity.put("feedback", new g_2.a("feedback", "TEXT", true, 0, null, 1));
        _columnsFeedbackEntity.put("status", new g_2.a("status", "INTEGER", true, 0, null, 1));
        _columnsFeedbackEntity.put("id", new g_2.a("id", "INTEGER", true, 1, null, 1));
        final HashSet<g_2.b> _foreignKeysFeedbackEntity = new HashSet<g_2.b>(0);
        final HashSet<g_2.d> _indicesFeedbackEntity = new HashSet<g_2.d>(0);
        final g_2 _infoFeedbackEntity = new g_2("FeedbackEntity", _columnsFeedbackEntity, _foreignKeysFeedbackEntity, _indicesFeedbackEntity);
        final g_2 _existingFeedbackEntity = g_2.a(_db, "FeedbackEntity");
        if (! _infoFeedbackEntity.equals(_existingFeedbackEntity)) {
          return new n_2.b(false, "FeedbackEntity(de.melverel.myhandycheck.room.entity.FeedbackEntity).\n"
                  + " Expected:\n" + _infoFeedbackEntity + "\n"
                  + " Found:\n" + _existingFeedbackEntity);
        }
        final HashMap<String, g_2.a> _columnsRetestEntity = new HashMap<String, g_2.a>(5);
        _columnsRetestEntity.put("testReportId", new g_2.a("testReportId", "INTEGER", true, 0, null, 1));
        _columnsRetestEntity.put("idaId", new g_2.a("idaId", "INTEGER", true, 0, null, 1));
        _columnsRetestEntity.put("testResultId", new g_2.a("testResultId", "INTEGER", true, 0, null, 1));
        _columnsRetestEntity.put("status", new g_2.a("status", "INTEGER", true, 0, null, 1));
        _columnsRetestEntity.put("id", new g_2.a("id", "INTEGER", true, 1, null, 1));
        final HashSet<g_2.b> _foreignKeysRetestEntity = new HashSet<g_2.b>(0);
        final HashSet<g_2.d> _indicesRetestEntity = new HashSet<g_2.d>(0);
        final g_2 _infoRetestEntity = new g_2("RetestEntity", _columnsRetestEntity, _foreignKeysRetestEntity, _indicesRetestEntity);
        final g_2 _existingRetestEntity = g_2.a(_db, "RetestEntity");
        if (! _infoRetestEntity.equals(_existingRetestEntity)) {
          return new n_2.b(false, "RetestEntity(de.melverel.myhandycheck.room.entity.RetestEntity).\n"
                  + " Expected:\n" + _infoRetestEntity + "\n"
                  + " Found:\n" + _existingRetestEntity);
        }
        final HashMap<String, g_2.a> _columnsSuggestionEntity = new HashMap<String, g_2.a>(11);
        _columnsSuggestionEntity.put("price", new g_2.a("price", "TEXT", true, 0, null, 1));
        _columnsSuggestionEntity.put("unit", new g_2.a("unit", "TEXT", true, 0, null, 1));
        _columnsSuggestionEntity.put("testId", new g_2.a("testId", "INTEGER", true, 0, null, 1));
        _columnsSuggestionEntity.put("buyer", new g_2.a("buyer", "TEXT", true, 0, null, 1));
        _columnsSuggestionEntity.put("offerType", new g_2.a("offerType", "INTEGER", true, 0, null, 1));
        _columnsSuggestionEntity.put("details", new g_2.a("details", "TEXT", true, 0, null, 1));
        _columnsSuggestionEntity.put("link", new g_2.a("link", "TEXT", true, 0, null, 1));
        _columnsSuggestionEntity.put("grade", new g_2.a("grade", "INTEGER", true, 0, null, 1));
        _columnsSuggestionEntity.put("color", new g_2.a("color", "TEXT", true, 0, null, 1));
        _columnsSuggestionEntity.put("selected", new g_2.a("selected", "INTEGER", true, 0, null, 1));
        _columnsSuggestionEntity.put("id", new g_2.a("id", "INTEGER", true, 1, null, 1));
        final HashSet<g_2.b> _foreignKeysSuggestionEntity = new HashSet<g_2.b>(0);
        final HashSet<g_2.d> _indicesSuggestionEntity = new HashSet<g_2.d>(0);
        final g_2 _infoSuggestionEntity = new g_2("SuggestionEntity", _columnsSuggestionEntity, _foreignKeysSuggestionEntity, _indicesSuggestionEntity);
        final g_2 _existingSuggestionEntity = g_2.a(_db, "SuggestionEntity");
        if (! _infoSuggestionEntity.equals(_existingSuggestionEntity)) {
          return new n_2.b(false, "SuggestionEntity(de.melverel.myhandycheck.room.entity.SuggestionEntity).\n"
                  + " Expected:\n" + _infoSuggestionEntity + "\n"
                  + " Found:\n" + _existingSuggestionEntity);
        }
        // Reached only when all twenty tables matched their expected descriptions.
        return new n_2.b(true, null);
      }

      @Override
      public void onPostMigrate(f.v.a.b _db) {
      }
    }, "d0847c800af538d960086a173264a239", "5b70597650e3e15cc7fa53b302b167ec");
    // The returned helper is built around the open callback above. The create, drop, validate and
    // open hooks only run for databases opened through this helper.
    final f.v.a.c.b.a _sqliteConfigBuilder = f.v.a.c.b.a(configuration.b);
    _sqliteConfigBuilder.c(configuration.c);
    _sqliteConfigBuilder.b(_openCallback);
    final f.v.a.c.b _sqliteConfig = _sqliteConfigBuilder.a();
    final f.v.a.c _helper = configuration.a.a(_sqliteConfig);
    return _helper;
  }

  // No shadow tables and no views are declared, so both maps are empty. The table names listed
  // must cover every table a DAO observes; a table left out here never reports changes to
  // observers.
  @Override
  protected i_2 createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new i_2(this, _shadowTablesMap, _viewTables, "batteryLevel","precondition","TestResultEntity","test","DeviceConditionEntity","ImageEntity","FCMTokenEntity","OfferEntity","PersonalInformationEntity","PaymentEntity","DeviceInfoEntity","SMSCodeEntity","InteractUserEntity","ReferralEntity","AnalyticsEntity","AdEntity","PriceSuggestionEntity","FeedbackEntity","RetestEntity","SuggestionEntity");
  }

  // Deletes all rows from every table in one transaction, so either every table is emptied or, on
  // failure, none is. AUTOINCREMENT counters are not reset by DELETE, so new rows continue after
  // the highest id ever used.
  @Override
  public void clearAllTables() {
    // Refuses to run on the main thread, since twenty deletes plus a checkpoint and VACUUM can
    // take long.
    super.assertNotMainThread();
    final f.v.a.b _db = super.getOpenHelper().b();
    try {
      // Deletion order does not matter because no table declares a foreign key.
      super.beginTransaction();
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
      // Without this call, ending the transaction rolls back every delete above.
      super.setTransactionSuccessful();
    } finally {
      // Runs whether or not a delete threw. The checkpoint and VACUUM below still run after a
      // failure, and the exception then continues to the caller.
      super.endTransaction();
      _db.c0("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot VACUUM inside a transaction. If the caller wrapped this call in an outer
      // transaction, the rows are deleted but the file is not compacted.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Double-checked locking: the fast path reads the volatile field without a lock, and only the
  // first callers synchronize on this database. The second null check inside the lock stops two
  // threads that both missed the fast path from creating two TestDao_Impl instances. The remaining
  // accessors follow the same pattern.
  @Override
  public TestDao testDao() {
    if (_testDao != null) {
      return _testDao;
    } else {
      synchronized(this) {
        if(_testDao == null) {
          _testDao = new TestDao_Impl(this);
        }
        return _testDao;
      }
    }
  }

  // Same pattern as testDao: one TestResultDao_Impl per database, created on first use.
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

  // PreconditionDao comes from a different package from the others, but it is created and cached
  // in the same way.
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

  // The accessor name fcmTokenDao differs in case from the field `_fCMTokenDao`. Both refer to the
  // single FCMTokenDao_Impl for this database.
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

  // As with the FCM token DAO, smsCodeDao maps to the field `_sMSCodeDao` and returns one shared
  // SMSCodeDao_Impl.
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
