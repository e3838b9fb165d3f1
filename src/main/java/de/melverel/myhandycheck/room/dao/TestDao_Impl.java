/*
 * Implements the TestDao contract over a RoomDatabase. It writes and deletes rows of the test
 * table and reads them back in four forms: single TestEntity values, scalar ids, counts, or
 * TestWithResults bundles. A bundle also carries the TestResultEntity, DeviceConditionEntity and
 * PriceSuggestionEntity rows whose key equals test._id. Each read runs as a blocking call, as a
 * suspend call through CoroutinesRoom, or as a LiveData that the invalidation tracker re-runs when
 * its named tables change. Bundle readers scan the cursor into per-id maps of empty lists, let
 * three private fetch methods fill those lists from the child tables, then rewind and assemble the
 * result. Writes run in a transaction that is marked successful only after the statement returns,
 * and every pooled statement and cursor is released in a finally block.
 */
package de.melverel.myhandycheck.room.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.collection.LongSparseArray;
import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.melverel.myhandycheck.room.entity.DeviceConditionEntity;
import de.melverel.myhandycheck.room.entity.PriceSuggestionEntity;
import de.melverel.myhandycheck.room.entity.TestEntity;
import de.melverel.myhandycheck.room.entity.TestResultEntity;
import de.melverel.myhandycheck.room.view.TestWithResults;
import de.melverel.myhandycheck.utils.Converters;

import kotlin.coroutines.Continuation;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.Callable;

/**
 * Holds one database handle, one insertion adapter and three reusable delete statements, all built
 * once in the constructor; the query methods build their own pooled statements per call and never
 * share cursors.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TestDao_Impl implements TestDao {
  // Every query, transaction and invalidation-tracker LiveData in this class goes through this
  // handle, so the instance is bound to exactly one database for its lifetime.
  private final RoomDatabase __db;

  // Owns the INSERT OR REPLACE statement for test rows; both insert and insertSuspend use it and
  // rely on it to return the new or replaced rowid.
  private final EntityInsertionAdapter<TestEntity> __insertionAdapterOfTestEntity;

  // Used only by the price-suggestion fetch to turn a nullable long column into a Date; no other
  // read path in this class calls it.
  private final Converters __converters = new Converters();

  // Reusable statement that wipes the test table; acquire hands out the compiled statement and
  // release must follow in a finally so the next caller can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfClean;

  // Reusable statement for removeFeedback; it takes no bind arguments, so one compiled copy serves
  // every call.
  private final SharedSQLiteStatement __preparedStmtOfRemoveFeedback;

  // Reusable statement for deleteTestById; its single placeholder is rebound on each acquire, so a
  // call must bind before executing.
  private final SharedSQLiteStatement __preparedStmtOfDeleteTestById;

  // Builds the insertion adapter and the three shared delete statements eagerly; none of them
  // touches the database until first use, when their createQuery text is compiled.
  public TestDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTestEntity = new EntityInsertionAdapter<TestEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an _id of 0 into NULL so SQLite assigns a fresh rowid; any nonzero
        // _id is kept and, through OR REPLACE, overwrites the row that already holds that key.
        // Example: _id 0 yields a new id such as 8, while _id 5 replaces row 5.
        return "INSERT OR REPLACE INTO `test` (`_id`,`idaId`,`testStamp`,`link`,`status`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TestEntity value) {
        // Binding order must match the column list in createQuery: _id, idaId, testStamp, link,
        // status map to positions one to five.
        stmt.bindLong(1, value.get_id());
        stmt.bindLong(2, value.getIdaId());
        stmt.bindLong(3, value.getTestStamp());
        // link is the only nullable column here, so it alone gets the bindNull branch; binding a
        // null string directly is avoided by this check.
        if (value.getLink() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLink());
        }
        stmt.bindLong(5, value.getStatus());
      }
    };
    // Deletes every row whose _id is above -1, which covers every row with a non-negative id; no
    // bind arguments are used.
    this.__preparedStmtOfClean = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "Delete from test where _id > -1";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveFeedback = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Targets only rows whose status equals the literal 1903; rows with any other status stay
        // untouched.
        final String _query = "Delete from test where status = 1903";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteTestById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The single placeholder is matched against idaId, not _id, so callers must pass the idaId
        // value of the row to remove.
        final String _query = "Delete from test where idaId = ?";
        return _query;
      }
    };
  }

  // Inserts or replaces one test row and returns the rowid reported by SQLite for that write.
  @Override
  public long insert(final TestEntity test) {
    // Blocking DAO calls must not run inside a suspending Room transaction; this assert throws in
    // that case instead of risking a deadlock on the transaction thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The rowid is read before setTransactionSuccessful so that a failing insert skips the
      // success mark and the finally block rolls back.
      long _result = __insertionAdapterOfTestEntity.insertAndReturnId(test);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // endTransaction commits only if setTransactionSuccessful ran; an exception from the adapter
      // leaves it unmarked and the write is discarded.
      __db.endTransaction();
    }
  }

  // Suspend variant of insert; the true flag tells CoroutinesRoom to run the callable inside a
  // transaction, and the explicit begin and end nest within it.
  @Override
  public Object insertSuspend(final TestEntity test, Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        // Same begin, mark, end order as the blocking insert, so a thrown insert still ends the
        // transaction without marking it successful.
        __db.beginTransaction();
        try {
          long _result = __insertionAdapterOfTestEntity.insertAndReturnId(test);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Empties the table of every row with a non-negative _id in one DELETE inside a transaction.
  @Override
  public void clean() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction opens and released after it ends, so
    // the release in the finally block runs even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClean.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of removed rows, but the result is dropped; callers
      // cannot tell how many rows went away.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release must come after endTransaction; releasing first would let another caller reuse the
      // compiled statement while this transaction still holds it.
      __preparedStmtOfClean.release(_stmt);
    }
  }

  // Deletes every row with status 1903 in one transaction; other rows are kept.
  @Override
  public void removeFeedback() {
    __db.assertNotSuspendingTransaction();
    // Same acquire, begin, execute, end, release order as clean, so the shared statement is always
    // returned even on failure.
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveFeedback.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveFeedback.release(_stmt);
    }
  }

  // Removes the rows whose idaId equals the argument; if several rows share that idaId, all of
  // them go, and a missing id deletes nothing without error.
  @Override
  public void deleteTestById(final long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTestById.acquire();
    int _argIndex = 1;
    // Bound before beginTransaction so the transaction covers only the execution; index 1 is the
    // single placeholder of the shared statement.
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Returns the statement to its SharedSQLiteStatement so the next deleteTestById call rebinds
      // the same compiled query.
      __preparedStmtOfDeleteTestById.release(_stmt);
    }
  }

  // Reads the first row whose idaId equals the argument, or null when none matches; only one row
  // is mapped even if several share the idaId.
  @Override
  public TestEntity getTestById(final long idaId) {
    final String _sql = "Select * from test where idaId == ?";
    // RoomSQLiteQuery.acquire takes a pooled statement sized for one argument; the release in the
    // finally block hands it back to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idaId);
    __db.assertNotSuspendingTransaction();
    // Runs the query without a cancellation signal; the cursor is closed in the finally block
    // whether or not mapping succeeds.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getColumnIndexOrThrow fails fast if the result lacks any of the five test columns, unlike
      // the child fetchers, which fall back to defaults.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfIdaId = CursorUtil.getColumnIndexOrThrow(_cursor, "idaId");
      final int _cursorIndexOfTestStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "testStamp");
      final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final TestEntity _result;
      // moveToFirst returning false means no match, which is reported as a null result rather than
      // an exception.
      if(_cursor.moveToFirst()) {
        final long _tmp_id;
        _tmp_id = _cursor.getLong(_cursorIndexOfId);
        final long _tmp_idaId;
        _tmp_idaId = _cursor.getLong(_cursorIndexOfIdaId);
        final long _tmp_testStamp;
        _tmp_testStamp = _cursor.getLong(_cursorIndexOfTestStamp);
        final String _tmp_link;
        _tmp_link = _cursor.getString(_cursorIndexOfLink);
        final int _tmp_status;
        _tmp_status = _cursor.getInt(_cursorIndexOfStatus);
        // Constructor argument order is _id, idaId, testStamp, link, status and must stay aligned
        // with the five reads above.
        _result = new TestEntity(_tmp_id,_tmp_idaId,_tmp_testStamp,_tmp_link,_tmp_status);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Suspend lookup by the local _id column rather than idaId, so it and getTestById take different
  // kinds of key even though both return a TestEntity or null.
  @Override
  public Object getTestByIdSuspend(final long id, Continuation<? super TestEntity> $completion) {
    final String _sql = "Select * from test where _id == ?";
    // The statement is built and bound on the caller's thread, before the work moves into the
    // callable that CoroutinesRoom executes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // false means no transaction is opened; the callable only reads.
    return CoroutinesRoom.execute(__db, false, new Callable<TestEntity>() {
      @Override
      public TestEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfIdaId = CursorUtil.getColumnIndexOrThrow(_cursor, "idaId");
          final int _cursorIndexOfTestStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "testStamp");
          final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final TestEntity _result;
          if(_cursor.moveToFirst()) {
            final long _tmp_id;
            _tmp_id = _cursor.getLong(_cursorIndexOfId);
            final long _tmp_idaId;
            _tmp_idaId = _cursor.getLong(_cursorIndexOfIdaId);
            final long _tmp_testStamp;
            _tmp_testStamp = _cursor.getLong(_cursorIndexOfTestStamp);
            final String _tmp_link;
            _tmp_link = _cursor.getString(_cursorIndexOfLink);
            final int _tmp_status;
            _tmp_status = _cursor.getInt(_cursorIndexOfStatus);
            _result = new TestEntity(_tmp_id,_tmp_idaId,_tmp_testStamp,_tmp_link,_tmp_status);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // The statement is released inside the callable, after the cursor closes, because the
          // query ran there and not in the outer method.
          _statement.release();
        }
      }
    }, $completion);
  }

  // Suspend lookup of the first row whose link equals the argument, returning null when nothing
  // matches.
  @Override
  public Object getTestFromLink(final String link, Continuation<? super TestEntity> $completion) {
    final String _sql = "Select * from test where link = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null link is bound as SQL NULL, and link = NULL never evaluates true in SQL, so a null
    // argument always yields a null result.
    if (link == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, link);
    }
    // The callable runs the bound query off the calling coroutine's context and returns the mapped
    // entity or null.
    return CoroutinesRoom.execute(__db, false, new Callable<TestEntity>() {
      @Override
      public TestEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfIdaId = CursorUtil.getColumnIndexOrThrow(_cursor, "idaId");
          final int _cursorIndexOfTestStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "testStamp");
          final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final TestEntity _result;
          if(_cursor.moveToFirst()) {
            final long _tmp_id;
            _tmp_id = _cursor.getLong(_cursorIndexOfId);
            final long _tmp_idaId;
            _tmp_idaId = _cursor.getLong(_cursorIndexOfIdaId);
            final long _tmp_testStamp;
            _tmp_testStamp = _cursor.getLong(_cursorIndexOfTestStamp);
            final String _tmp_link;
            _tmp_link = _cursor.getString(_cursorIndexOfLink);
            final int _tmp_status;
            _tmp_status = _cursor.getInt(_cursorIndexOfStatus);
            _result = new TestEntity(_tmp_id,_tmp_idaId,_tmp_testStamp,_tmp_link,_tmp_status);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // Releasing here, after the cursor closes, is the one point where the pooled statement
          // goes back; the outer method never releases it.
          _statement.release();
        }
      }
    }, $completion);
  }

  // LiveData of the newest status 0 test with its three child lists; it emits null when no such
  // row exists.
  @Override
  public LiveData<TestWithResults> getLatestTest() {
    // order by _id desc limit 1 picks the highest local id among status 0 rows. Example: status 0
    // rows with _id 3 and 9 give the row with _id 9.
    final String _sql = "Select * from test where status = 0 order by _id desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Listing the three child tables along with test makes a change to any of them re-run the
    // callable, so added results, conditions or prices reach observers without a new test write.
    return __db.getInvalidationTracker().createLiveData(new String[] {"TestResultEntity","DeviceConditionEntity","PriceSuggestionEntity","test"}, false, new Callable<TestWithResults>() {
      @Override
      public TestWithResults call() throws Exception {
        // The cursor is closed after every run, while the statement stays alive across runs and is
        // released only in finalize.
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfIdaId = CursorUtil.getColumnIndexOrThrow(_cursor, "idaId");
          final int _cursorIndexOfTestStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "testStamp");
          final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          // Three maps keyed by test._id, each holding the list that the matching fetch method
          // will fill; they are local, so every re-run starts empty.
          final LongSparseArray<ArrayList<TestResultEntity>> _collectionTestResultEntity = new LongSparseArray<ArrayList<TestResultEntity>>();
          final LongSparseArray<ArrayList<DeviceConditionEntity>> _collectionDeviceConditionEntity = new LongSparseArray<ArrayList<DeviceConditionEntity>>();
          final LongSparseArray<ArrayList<PriceSuggestionEntity>> _collectionPriceSuggestionEntity = new LongSparseArray<ArrayList<PriceSuggestionEntity>>();
          // First pass gathers keys only; with limit 1 this loop sees at most one row, so each map
          // ends with zero or one entry.
          while(_cursor.moveToNext()) {
            final long _tmpTestLocalId;
            // A null _id gives no key, so such a row would never gain children and its lists would
            // fall back to empty below.
            if (!_cursor.isNull(_cursorIndexOfId)) {
              _tmpTestLocalId = _cursor.getLong(_cursorIndexOfId);
              ArrayList<TestResultEntity> _tmpTestResultsCollection = _collectionTestResultEntity.get(_tmpTestLocalId);
              // The get-then-put keeps one list per id; a repeated id reuses the existing list
              // instead of replacing it.
              if (_tmpTestResultsCollection == null) {
                _tmpTestResultsCollection = new ArrayList<TestResultEntity>();
                _collectionTestResultEntity.put(_tmpTestLocalId, _tmpTestResultsCollection);
              }
            }
            final long _tmpTestLocalId_1;
            if (!_cursor.isNull(_cursorIndexOfId)) {
              _tmpTestLocalId_1 = _cursor.getLong(_cursorIndexOfId);
              ArrayList<DeviceConditionEntity> _tmpDeviceConditionCollection = _collectionDeviceConditionEntity.get(_tmpTestLocalId_1);
              if (_tmpDeviceConditionCollection == null) {
                _tmpDeviceConditionCollection = new ArrayList<DeviceConditionEntity>();
                _collectionDeviceConditionEntity.put(_tmpTestLocalId_1, _tmpDeviceConditionCollection);
              }
            }
            final long _tmpTestLocalId_2;
            if (!_cursor.isNull(_cursorIndexOfId)) {
              _tmpTestLocalId_2 = _cursor.getLong(_cursorIndexOfId);
              ArrayList<PriceSuggestionEntity> _tmpPriceSuggestionsCollection = _collectionPriceSuggestionEntity.get(_tmpTestLocalId_2);
              if (_tmpPriceSuggestionsCollection == null) {
                _tmpPriceSuggestionsCollection = new ArrayList<PriceSuggestionEntity>();
                _collectionPriceSuggestionEntity.put(_tmpTestLocalId_2, _tmpPriceSuggestionsCollection);
              }
            }
          }
          // Moves the cursor before the first row so the key scan leaves it in a known place;
          // moveToFirst below then re-reads the same row for assembly.
          _cursor.moveToPosition(-1);
          // Each fetch fills the lists already stored in the maps, so the lists picked up below
          // hold child rows; an empty map makes the fetch return at once.
          __fetchRelationshipTestResultEntityAsdeMelverelMyhandycheckRoomEntityTestResultEntity(_collectionTestResultEntity);
          __fetchRelationshipDeviceConditionEntityAsdeMelverelMyhandycheckRoomEntityDeviceConditionEntity(_collectionDeviceConditionEntity);
          __fetchRelationshipPriceSuggestionEntityAsdeMelverelMyhandycheckRoomEntityPriceSuggestionEntity(_collectionPriceSuggestionEntity);
          final TestWithResults _result;
          if(_cursor.moveToFirst()) {
            final TestEntity _tmpTest;
            // A TestEntity is built unless all five columns are NULL; if any one column holds a
            // value, the row is mapped in full.
            if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfIdaId) && _cursor.isNull(_cursorIndexOfTestStamp) && _cursor.isNull(_cursorIndexOfLink) && _cursor.isNull(_cursorIndexOfStatus))) {
              final long _tmp_id;
              _tmp_id = _cursor.getLong(_cursorIndexOfId);
              final long _tmp_idaId;
              _tmp_idaId = _cursor.getLong(_cursorIndexOfIdaId);
              final long _tmp_testStamp;
              _tmp_testStamp = _cursor.getLong(_cursorIndexOfTestStamp);
              final String _tmp_link;
              _tmp_link = _cursor.getString(_cursorIndexOfLink);
              final int _tmp_status;
              _tmp_status = _cursor.getInt(_cursorIndexOfStatus);
              _tmpTest = new TestEntity(_tmp_id,_tmp_idaId,_tmp_testStamp,_tmp_link,_tmp_status);
            } else {
              _tmpTest = null;
            }
            final ArrayList<TestResultEntity> _tmpTestResultsCollection_1;
            final long _tmpTestLocalId_3;
            // Looks up the list stored during the key scan, which the fetch methods have since
            // filled; a null _id yields no list here.
            if (!_cursor.isNull(_cursorIndexOfId)) {
              _tmpTestLocalId_3 = _cursor.getLong(_cursorIndexOfId);
              _tmpTestResultsCollection_1 = _collectionTestResultEntity.get(_tmpTestLocalId_3);
            } else {
              _tmpTestResultsCollection_1 = null;
            }
            final ArrayList<DeviceConditionEntity> _tmpDeviceConditionCollection_1;
            final long _tmpTestLocalId_4;
            if (!_cursor.isNull(_cursorIndexOfId)) {
              _tmpTestLocalId_4 = _cursor.getLong(_cursorIndexOfId);
              _tmpDeviceConditionCollection_1 = _collectionDeviceConditionEntity.get(_tmpTestLocalId_4);
            } else {
              _tmpDeviceConditionCollection_1 = null;
            }
            final ArrayList<PriceSuggestionEntity> _tmpPriceSuggestionsCollection_1;
            final long _tmpTestLocalId_5;
            if (!_cursor.isNull(_cursorIndexOfId)) {
              _tmpTestLocalId_5 = _cursor.getLong(_cursorIndexOfId);
              _tmpPriceSuggestionsCollection_1 = _collectionPriceSuggestionEntity.get(_tmpTestLocalId_5);
            } else {
              _tmpPriceSuggestionsCollection_1 = null;
            }
            // TestWithResults is filled through setters, so the test and all three lists are set
            // explicitly before the value is emitted.
            _result = new TestWithResults();
            _result.setTest(_tmpTest);
            ArrayList<TestResultEntity> __tmpTestResultsCollection_1 = _tmpTestResultsCollection_1;
            // A missing list becomes a new empty ArrayList, so observers get an empty list, never
            // null, for each of the three relations.
            if(__tmpTestResultsCollection_1 == null) {
              __tmpTestResultsCollection_1 = new ArrayList<TestResultEntity>();
            }
            _result.setTestResults(__tmpTestResultsCollection_1);
            ArrayList<DeviceConditionEntity> __tmpDeviceConditionCollection_1 = _tmpDeviceConditionCollection_1;
            if(__tmpDeviceConditionCollection_1 == null) {
              __tmpDeviceConditionCollection_1 = new ArrayList<DeviceConditionEntity>();
            }
            _result.setDeviceCondition(__tmpDeviceConditionCollection_1);
            ArrayList<PriceSuggestionEntity> __tmpPriceSuggestionsCollection_1 = _tmpPriceSuggestionsCollection_1;
            if(__tmpPriceSuggestionsCollection_1 == null) {
              __tmpPriceSuggestionsCollection_1 = new ArrayList<PriceSuggestionEntity>();
            }
            _result.setPriceSuggestion(__tmpPriceSuggestionsCollection_1);
          } else {
            // No status 0 row means the LiveData emits null instead of an empty bundle.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The callable lives as long as the LiveData and reuses the same statement on every re-run,
      // so the statement can only go back to the pool when the callable is garbage collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Blocking form of the bundle read, but wider than getLatestTest: the newest row with status 0
  // or 1 is chosen. Example: status 1 at _id 12 and status 0 at _id 10 give the _id 12 row.
  @Override
  public TestWithResults getLatestTestSync() {
    final String _sql = "Select * from test where status = 0 or status = 1 order by _id desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // This guard runs before the query is issued, so a misplaced call fails before touching the
    // database.
    __db.assertNotSuspendingTransaction();
    // The cursor is opened once and walked twice, once for keys and once to build the result.
    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfIdaId = CursorUtil.getColumnIndexOrThrow(_cursor, "idaId");
      final int _cursorIndexOfTestStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "testStamp");
      final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      // Per-call maps from test._id to child lists; the fetchers rely on the keys already present,
      // since child rows with other keys are skipped.
      final LongSparseArray<ArrayList<TestResultEntity>> _collectionTestResultEntity = new LongSparseArray<ArrayList<TestResultEntity>>();
      final LongSparseArray<ArrayList<DeviceConditionEntity>> _collectionDeviceConditionEntity = new LongSparseArray<ArrayList<DeviceConditionEntity>>();
      final LongSparseArray<ArrayList<PriceSuggestionEntity>> _collectionPriceSuggestionEntity = new LongSparseArray<ArrayList<PriceSuggestionEntity>>();
      // With limit 1 the scan adds at most one key to each map, so the fetchers never reach their
      // batching branch from here.
      while(_cursor.moveToNext()) {
        final long _tmpTestLocalId;
        if (!_cursor.isNull(_cursorIndexOfId)) {
          _tmpTestLocalId = _cursor.getLong(_cursorIndexOfId);
          ArrayList<TestResultEntity> _tmpTestResultsCollection = _collectionTestResultEntity.get(_tmpTestLocalId);
          if (_tmpTestResultsCollection == null) {
            _tmpTestResultsCollection = new ArrayList<TestResultEntity>();
            _collectionTestResultEntity.put(_tmpTestLocalId, _tmpTestResultsCollection);
          }
        }
        final long _tmpTestLocalId_1;
        if (!_cursor.isNull(_cursorIndexOfId)) {
          _tmpTestLocalId_1 = _cursor.getLong(_cursorIndexOfId);
          ArrayList<DeviceConditionEntity> _tmpDeviceConditionCollection = _collectionDeviceConditionEntity.get(_tmpTestLocalId_1);
          if (_tmpDeviceConditionCollection == null) {
            _tmpDeviceConditionCollection = new ArrayList<DeviceConditionEntity>();
            _collectionDeviceConditionEntity.put(_tmpTestLocalId_1, _tmpDeviceConditionCollection);
          }
        }
        final long _tmpTestLocalId_2;
        if (!_cursor.isNull(_cursorIndexOfId)) {
          _tmpTestLocalId_2 = _cursor.getLong(_cursorIndexOfId);
          ArrayList<PriceSuggestionEntity> _tmpPriceSuggestionsCollection = _collectionPriceSuggestionEntity.get(_tmpTestLocalId_2);
          if (_tmpPriceSuggestionsCollection == null) {
            _tmpPriceSuggestionsCollection = new ArrayList<PriceSuggestionEntity>();
            _collectionPriceSuggestionEntity.put(_tmpTestLocalId_2, _tmpPriceSuggestionsCollection);
          }
        }
      }
      // Rewinds after the key scan; the fetchers below use their own cursors and do not move this
      // one.
      _cursor.moveToPosition(-1);
      // Order among the three fetches does not matter, since each fills a separate map; all three
      // must finish before the lists are read.
      __fetchRelationshipTestResultEntityAsdeMelverelMyhandycheckRoomEntityTestResultEntity(_collectionTestResultEntity);
      __fetchRelationshipDeviceConditionEntityAsdeMelverelMyhandycheckRoomEntityDeviceConditionEntity(_collectionDeviceConditionEntity);
      __fetchRelationshipPriceSuggestionEntityAsdeMelverelMyhandycheckRoomEntityPriceSuggestionEntity(_collectionPriceSuggestionEntity);
      final TestWithResults _result;
      if(_cursor.moveToFirst()) {
        final TestEntity _tmpTest;
        // The all-NULL test guards the case where every column is empty; any non-null column leads
        // to a fully mapped TestEntity.
        if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfIdaId) && _cursor.isNull(_cursorIndexOfTestStamp) && _cursor.isNull(_cursorIndexOfLink) && _cursor.isNull(_cursorIndexOfStatus))) {
          final long _tmp_id;
          _tmp_id = _cursor.getLong(_cursorIndexOfId);
          final long _tmp_idaId;
          _tmp_idaId = _cursor.getLong(_cursorIndexOfIdaId);
          final long _tmp_testStamp;
          _tmp_testStamp = _cursor.getLong(_cursorIndexOfTestStamp);
          final String _tmp_link;
          _tmp_link = _cursor.getString(_cursorIndexOfLink);
          final int _tmp_status;
          _tmp_status = _cursor.getInt(_cursorIndexOfStatus);
          _tmpTest = new TestEntity(_tmp_id,_tmp_idaId,_tmp_testStamp,_tmp_link,_tmp_status);
        } else {
          _tmpTest = null;
        }
        final ArrayList<TestResultEntity> _tmpTestResultsCollection_1;
        final long _tmpTestLocalId_3;
        // The key is read again from the current row instead of being kept from the first pass, so
        // it matches the row being assembled.
        if (!_cursor.isNull(_cursorIndexOfId)) {
          _tmpTestLocalId_3 = _cursor.getLong(_cursorIndexOfId);
          _tmpTestResultsCollection_1 = _collectionTestResultEntity.get(_tmpTestLocalId_3);
        } else {
          _tmpTestResultsCollection_1 = null;
        }
        final ArrayList<DeviceConditionEntity> _tmpDeviceConditionCollection_1;
        final long _tmpTestLocalId_4;
        if (!_cursor.isNull(_cursorIndexOfId)) {
          _tmpTestLocalId_4 = _cursor.getLong(_cursorIndexOfId);
          _tmpDeviceConditionCollection_1 = _collectionDeviceConditionEntity.get(_tmpTestLocalId_4);
        } else {
          _tmpDeviceConditionCollection_1 = null;
        }
        final ArrayList<PriceSuggestionEntity> _tmpPriceSuggestionsCollection_1;
        final long _tmpTestLocalId_5;
        if (!_cursor.isNull(_cursorIndexOfId)) {
          _tmpTestLocalId_5 = _cursor.getLong(_cursorIndexOfId);
          _tmpPriceSuggestionsCollection_1 = _collectionPriceSuggestionEntity.get(_tmpTestLocalId_5);
        } else {
          _tmpPriceSuggestionsCollection_1 = null;
        }
        _result = new TestWithResults();
        _result.setTest(_tmpTest);
        ArrayList<TestResultEntity> __tmpTestResultsCollection_1 = _tmpTestResultsCollection_1;
        // Null lists become empty lists, keeping the three list properties non-null for callers.
        if(__tmpTestResultsCollection_1 == null) {
          __tmpTestResultsCollection_1 = new ArrayList<TestResultEntity>();
        }
        _result.setTestResults(__tmpTestResultsCollection_1);
        ArrayList<DeviceConditionEntity> __tmpDeviceConditionCollection_1 = _tmpDeviceConditionCollection_1;
        if(__tmpDeviceConditionCollection_1 == null) {
          __tmpDeviceConditionCollection_1 = new ArrayList<DeviceConditionEntity>();
        }
        _result.setDeviceCondition(__tmpDeviceConditionCollection_1);
        ArrayList<PriceSuggestionEntity> __tmpPriceSuggestionsCollection_1 = _tmpPriceSuggestionsCollection_1;
        if(__tmpPriceSuggestionsCollection_1 == null) {
          __tmpPriceSuggestionsCollection_1 = new ArrayList<PriceSuggestionEntity>();
        }
        _result.setPriceSuggestion(__tmpPriceSuggestionsCollection_1);
      } else {
        // An empty result set returns null, not an empty TestWithResults.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Both the cursor and the pooled statement are returned here because this blocking call owns
      // them for its whole run.
      _statement.release();
    }
  }

  // LiveData of the newest row whose idaId is negative, or null when every idaId is zero or
  // positive. Example: rows (_id 4, idaId -1), (_id 6, idaId -3), (_id 7, idaId 12) emit the _id 6
  // row.
  @Override
  public LiveData<TestEntity> getWaitingToCreateReport() {
    final String _sql = "Select * from test where idaId < 0 order by _id desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Only the test table is observed, because no child rows are read.
    return __db.getInvalidationTracker().createLiveData(new String[] {"test"}, false, new Callable<TestEntity>() {
      @Override
      public TestEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfIdaId = CursorUtil.getColumnIndexOrThrow(_cursor, "idaId");
          final int _cursorIndexOfTestStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "testStamp");
          final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final TestEntity _result;
          // The single row is mapped with no all-NULL check, unlike the bundle readers.
          if(_cursor.moveToFirst()) {
            final long _tmp_id;
            _tmp_id = _cursor.getLong(_cursorIndexOfId);
            final long _tmp_idaId;
            _tmp_idaId = _cursor.getLong(_cursorIndexOfIdaId);
            final long _tmp_testStamp;
            _tmp_testStamp = _cursor.getLong(_cursorIndexOfTestStamp);
            final String _tmp_link;
            _tmp_link = _cursor.getString(_cursorIndexOfLink);
            final int _tmp_status;
            _tmp_status = _cursor.getInt(_cursorIndexOfStatus);
            _result = new TestEntity(_tmp_id,_tmp_idaId,_tmp_testStamp,_tmp_link,_tmp_status);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement is shared by all re-runs and is returned only when the LiveData's callable
      // is finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns the idaId of the newest status 2 row, or null when none exists or its idaId is NULL.
  @Override
  public Long getLatestCompletedTestId() {
    final String _sql = "Select idaId from test where status = 2 order by _id desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // A single-column projection, so the value is read by position 0 rather than by name.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Long _result;
      if(_cursor.moveToFirst()) {
        final Long _tmp;
        // The isNull check keeps a NULL idaId as null rather than a number read from an empty
        // column.
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(0);
        }
        _result = _tmp;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Same selection as getLatestCompletedTestId but returns the local _id instead of idaId; the two
  // can differ for the same row.
  @Override
  public Long getLatestCompletedTestLocalId() {
    final String _sql = "Select _id from test where status = 2 order by _id desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Long _result;
      if(_cursor.moveToFirst()) {
        final Long _tmp;
        // Null is returned both for an empty result and for a NULL value; callers cannot tell the
        // two apart.
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(0);
        }
        _result = _tmp;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // idaId of the newest status 0 row, read once; getCurrentTestIdLive runs the same query as a
  // LiveData.
  @Override
  public Long getCurrentTestId() {
    final String _sql = "Select idaId from test where status = 0 order by _id desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Long _result;
      // An empty table or no status 0 row leaves moveToFirst false and yields null.
      if(_cursor.moveToFirst()) {
        final Long _tmp;
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(0);
        }
        _result = _tmp;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Local _id of the newest status 0 row, blocking; getCurrentTestLocalIdSuspend runs the same
  // query from a coroutine.
  @Override
  public Long getCurrentTestLocalId() {
    final String _sql = "Select _id from test where status = 0 order by _id desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Long _result;
      // The boxed Long allows a null return when no status 0 row exists.
      if(_cursor.moveToFirst()) {
        final Long _tmp;
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(0);
        }
        _result = _tmp;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Blocking bundle read of the newest status 2 row; getLatestCompletedTestSuspend runs the same
  // query from a coroutine.
  @Override
  public TestWithResults getLatestCompletedTestSync() {
    final String _sql = "Select * from test where status = 2 order by _id desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Both passes over this cursor and the three fetches run on the calling thread, so every child
    // table is queried before this method returns.
    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfIdaId = CursorUtil.getColumnIndexOrThrow(_cursor, "idaId");
      final int _cursorIndexOfTestStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "testStamp");
      final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final LongSparseArray<ArrayList<TestResultEntity>> _collectionTestResultEntity = new LongSparseArray<ArrayList<TestResultEntity>>();
      final LongSparseArray<ArrayList<DeviceConditionEntity>> _collectionDeviceConditionEntity = new LongSparseArray<ArrayList<DeviceConditionEntity>>();
      final LongSparseArray<ArrayList<PriceSuggestionEntity>> _collectionPriceSuggestionEntity = new LongSparseArray<ArrayList<PriceSuggestionEntity>>();
      // Key scan over at most one row because of limit 1; the resulting maps hold zero or one
      // entry.
      while(_cursor.moveToNext()) {
        final long _tmpTestLocalId;
        if (!_cursor.isNull(_cursorIndexOfId)) {
          _tmpTestLocalId = _cursor.getLong(_cursorIndexOfId);
          ArrayList<TestResultEntity> _tmpTestResultsCollection = _collectionTestResultEntity.get(_tmpTestLocalId);
          if (_tmpTestResultsCollection == null) {
            _tmpTestResultsCollection = new ArrayList<TestResultEntity>();
            _collectionTestResultEntity.put(_tmpTestLocalId, _tmpTestResultsCollection);
          }
        }
        final long _tmpTestLocalId_1;
        if (!_cursor.isNull(_cursorIndexOfId)) {
          _tmpTestLocalId_1 = _cursor.getLong(_cursorIndexOfId);
          ArrayList<DeviceConditionEntity> _tmpDeviceConditionCollection = _collectionDeviceConditionEntity.get(_tmpTestLocalId_1);
          if (_tmpDeviceConditionCollection == null) {
            _tmpDeviceConditionCollection = new ArrayList<DeviceConditionEntity>();
            _collectionDeviceConditionEntity.put(_tmpTestLocalId_1, _tmpDeviceConditionCollection);
          }
        }
        final long _tmpTestLocalId_2;
        if (!_cursor.isNull(_cursorIndexOfId)) {
          _tmpTestLocalId_2 = _cursor.getLong(_cursorIndexOfId);
          ArrayList<PriceSuggestionEntity> _tmpPriceSuggestionsCollection = _collectionPriceSuggestionEntity.get(_tmpTestLocalId_2);
          if (_tmpPriceSuggestionsCollection == null) {
            _tmpPriceSuggestionsCollection = new ArrayList<PriceSuggestionEntity>();
            _collectionPriceSuggestionEntity.put(_tmpTestLocalId_2, _tmpPriceSuggestionsCollection);
          }
        }
      }
      // Rewind before the fetches; moveToFirst below lands on the single selected row.
      _cursor.moveToPosition(-1);
      // The fetchers add child rows into the lists already in the maps; rows whose key is not in a
      // map are ignored.
      __fetchRelationshipTestResultEntityAsdeMelverelMyhandycheckRoomEntityTestResultEntity(_collectionTestResultEntity);
      __fetchRelationshipDeviceConditionEntityAsdeMelverelMyhandycheckRoomEntityDeviceConditionEntity(_collectionDeviceConditionEntity);
      __fetchRelationshipPriceSuggestionEntityAsdeMelverelMyhandycheckRoomEntityPriceSuggestionEntity(_collectionPriceSuggestionEntity);
      final TestWithResults _result;
      if(_cursor.moveToFirst()) {
        final TestEntity _tmpTest;
        // Only an all-NULL row yields a null test; any present column means the whole row is
        // mapped.
        if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfIdaId) && _cursor.isNull(_cursorIndexOfTestStamp) && _cursor.isNull(_cursorIndexOfLink) && _cursor.isNull(_cursorIndexOfStatus))) {
          final long _tmp_id;
          _tmp_id = _cursor.getLong(_cursorIndexOfId);
          final long _tmp_idaId;
          _tmp_idaId = _cursor.getLong(_cursorIndexOfIdaId);
          final long _tmp_testStamp;
          _tmp_testStamp = _cursor.getLong(_cursorIndexOfTestStamp);
          final String _tmp_link;
          _tmp_link = _cursor.getString(_cursorIndexOfLink);
          final int _tmp_status;
          _tmp_status = _cursor.getInt(_cursorIndexOfStatus);
          _tmpTest = new TestEntity(_tmp_id,_tmp_idaId,_tmp_testStamp,_tmp_link,_tmp_status);
        } else {
          _tmpTest = null;
        }
        final ArrayList<TestResultEntity> _tmpTestResultsCollection_1;
        final long _tmpTestLocalId_3;
        // The key comes from the same _id column used in the scan, so the lookup finds the list
        // that was filled.
        if (!_cursor.isNull(_cursorIndexOfId)) {
          _tmpTestLocalId_3 = _cursor.getLong(_cursorIndexOfId);
          _tmpTestResultsCollection_1 = _collectionTestResultEntity.get(_tmpTestLocalId_3);
        } else {
          _tmpTestResultsCollection_1 = null;
        }
        final ArrayList<DeviceConditionEntity> _tmpDeviceConditionCollection_1;
        final long _tmpTestLocalId_4;
        if (!_cursor.isNull(_cursorIndexOfId)) {
          _tmpTestLocalId_4 = _cursor.getLong(_cursorIndexOfId);
          _tmpDeviceConditionCollection_1 = _collectionDeviceConditionEntity.get(_tmpTestLocalId_4);
        } else {
          _tmpDeviceConditionCollection_1 = null;
        }
        final ArrayList<PriceSuggestionEntity> _tmpPriceSuggestionsCollection_1;
        final long _tmpTestLocalId_5;
        if (!_cursor.isNull(_cursorIndexOfId)) {
          _tmpTestLocalId_5 = _cursor.getLong(_cursorIndexOfId);
          _tmpPriceSuggestionsCollection_1 = _collectionPriceSuggestionEntity.get(_tmpTestLocalId_5);
        } else {
          _tmpPriceSuggestionsCollection_1 = null;
        }
        _result = new TestWithResults();
        _result.setTest(_tmpTest);
        ArrayList<TestResultEntity> __tmpTestResultsCollection_1 = _tmpTestResultsCollection_1;
        // Substitutes an empty list when the key was missing, so setters never receive null.
        if(__tmpTestResultsCollection_1 == null) {
          __tmpTestResultsCollection_1 = new ArrayList<TestResultEntity>();
        }
        _result.setTestResults(__tmpTestResultsCollection_1);
        ArrayList<DeviceConditionEntity> __tmpDeviceConditionCollection_1 = _tmpDeviceConditionCollection_1;
        if(__tmpDeviceConditionCollection_1 == null) {
          __tmpDeviceConditionCollection_1 = new ArrayList<DeviceConditionEntity>();
        }
        _result.setDeviceCondition(__tmpDeviceConditionCollection_1);
        ArrayList<PriceSuggestionEntity> __tmpPriceSuggestionsCollection_1 = _tmpPriceSuggestionsCollection_1;
        if(__tmpPriceSuggestionsCollection_1 == null) {
          __tmpPriceSuggestionsCollection_1 = new ArrayList<PriceSuggestionEntity>();
        }
        _result.setPriceSuggestion(__tmpPriceSuggestionsCollection_1);
      } else {
        // Null when there is no status 2 row.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Newest status 1 row as a plain TestEntity without children, or null if none exists.
  @Override
  public TestEntity getLatestFinishedTest() {
    final String _sql = "Select * from test where status = 1 order by _id desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // A plain single-entity read; no relation maps are built and no child tables are touched.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfIdaId = CursorUtil.getColumnIndexOrThrow(_cursor, "idaId");
      final int _cursorIndexOfTestStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "testStamp");
      final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final TestEntity _result;
      // Only the first row is mapped; limit 1 already guarantees there is no second.
      if(_cursor.moveToFirst()) {
        final long _tmp_id;
        _tmp_id = _cursor.getLong(_cursorIndexOfId);
        final long _tmp_idaId;
        _tmp_idaId = _cursor.getLong(_cursorIndexOfIdaId);
        final long _tmp_testStamp;
        _tmp_testStamp = _cursor.getLong(_cursorIndexOfTestStamp);
        final String _tmp_link;
        _tmp_link = _cursor.getString(_cursorIndexOfLink);
        final int _tmp_status;
        _tmp_status = _cursor.getInt(_cursorIndexOfStatus);
        _result = new TestEntity(_tmp_id,_tmp_idaId,_tmp_testStamp,_tmp_link,_tmp_status);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Newest row whose status is anything but 1903, with its three child lists. Example: _id 20 with
  // status 1903 and _id 18 with status 1 return the _id 18 row.
  @Override
  public TestWithResults getCurrentTest() {
    final String _sql = "Select * from test where status != 1903 order by _id desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Opened on the caller's thread after the suspend-transaction guard, so it must not be called
    // from the main thread if Room forbids that.
    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfIdaId = CursorUtil.getColumnIndexOrThrow(_cursor, "idaId");
      final int _cursorIndexOfTestStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "testStamp");
      final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      // Fresh maps per call; nothing carries over between calls.
      final LongSparseArray<ArrayList<TestResultEntity>> _collectionTestResultEntity = new LongSparseArray<ArrayList<TestResultEntity>>();
      final LongSparseArray<ArrayList<DeviceConditionEntity>> _collectionDeviceConditionEntity = new LongSparseArray<ArrayList<DeviceConditionEntity>>();
      final LongSparseArray<ArrayList<PriceSuggestionEntity>> _collectionPriceSuggestionEntity = new LongSparseArray<ArrayList<PriceSuggestionEntity>>();
      // One pass to register the chosen row's _id in each relation map before any child query
      // runs.
      while(_cursor.moveToNext()) {
        final long _tmpTestLocalId;
        if (!_cursor.isNull(_cursorIndexOfId)) {
          _tmpTestLocalId = _cursor.getLong(_cursorIndexOfId);
          ArrayList<TestResultEntity> _tmpTestResultsCollection = _collectionTestResultEntity.get(_tmpTestLocalId);
          if (_tmpTestResultsCollection == null) {
            _tmpTestResultsCollection = new ArrayList<TestResultEntity>();
            _collectionTestResultEntity.put(_tmpTestLocalId, _tmpTestResultsCollection);
          }
        }
        final long _tmpTestLocalId_1;
        if (!_cursor.isNull(_cursorIndexOfId)) {
          _tmpTestLocalId_1 = _cursor.getLong(_cursorIndexOfId);
          ArrayList<DeviceConditionEntity> _tmpDeviceConditionCollection = _collectionDeviceConditionEntity.get(_tmpTestLocalId_1);
          if (_tmpDeviceConditionCollection == null) {
            _tmpDeviceConditionCollection = new ArrayList<DeviceConditionEntity>();
            _collectionDeviceConditionEntity.put(_tmpTestLocalId_1, _tmpDeviceConditionCollection);
          }
        }
        final long _tmpTestLocalId_2;
        if (!_cursor.isNull(_cursorIndexOfId)) {
          _tmpTestLocalId_2 = _cursor.getLong(_cursorIndexOfId);
          ArrayList<PriceSuggestionEntity> _tmpPriceSuggestionsCollection = _collectionPriceSuggestionEntity.get(_tmpTestLocalId_2);
          if (_tmpPriceSuggestionsCollection == null) {
            _tmpPriceSuggestionsCollection = new ArrayList<PriceSuggestionEntity>();
            _collectionPriceSuggestionEntity.put(_tmpTestLocalId_2, _tmpPriceSuggestionsCollection);
          }
        }
      }
      // Rewind so the assembly step starts from a known position.
      _cursor.moveToPosition(-1);
      // These three calls each issue one IN query per batch of keys; with one key each, that is
      // three small queries.
      __fetchRelationshipTestResultEntityAsdeMelverelMyhandycheckRoomEntityTestResultEntity(_collectionTestResultEntity);
      __fetchRelationshipDeviceConditionEntityAsdeMelverelMyhandycheckRoomEntityDeviceConditionEntity(_collectionDeviceConditionEntity);
      __fetchRelationshipPriceSuggestionEntityAsdeMelverelMyhandycheckRoomEntityPriceSuggestionEntity(_collectionPriceSuggestionEntity);
      final TestWithResults _result;
      if(_cursor.moveToFirst()) {
        final TestEntity _tmpTest;
        // Any non-null column in the row is enough to build the TestEntity.
        if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfIdaId) && _cursor.isNull(_cursorIndexOfTestStamp) && _cursor.isNull(_cursorIndexOfLink) && _cursor.isNull(_cursorIndexOfStatus))) {
          final long _tmp_id;
          _tmp_id = _cursor.getLong(_cursorIndexOfId);
          final long _tmp_idaId;
          _tmp_idaId = _cursor.getLong(_cursorIndexOfIdaId);
          final long _tmp_testStamp;
          _tmp_testStamp = _cursor.getLong(_cursorIndexOfTestStamp);
          final String _tmp_link;
          _tmp_link = _cursor.getString(_cursorIndexOfLink);
          final int _tmp_status;
          _tmp_status = _cursor.getInt(_cursorIndexOfStatus);
          _tmpTest = new TestEntity(_tmp_id,_tmp_idaId,_tmp_testStamp,_tmp_link,_tmp_status);
        } else {
          _tmpTest = null;
        }
        final ArrayList<TestResultEntity> _tmpTestResultsCollection_1;
        final long _tmpTestLocalId_3;
        // Lists from the maps now hold the child rows attached by the fetchers.
        if (!_cursor.isNull(_cursorIndexOfId)) {
          _tmpTestLocalId_3 = _cursor.getLong(_cursorIndexOfId);
          _tmpTestResultsCollection_1 = _collectionTestResultEntity.get(_tmpTestLocalId_3);
        } else {
          _tmpTestResultsCollection_1 = null;
        }
        final ArrayList<DeviceConditionEntity> _tmpDeviceConditionCollection_1;
        final long _tmpTestLocalId_4;
        if (!_cursor.isNull(_cursorIndexOfId)) {
          _tmpTestLocalId_4 = _cursor.getLong(_cursorIndexOfId);
          _tmpDeviceConditionCollection_1 = _collectionDeviceConditionEntity.get(_tmpTestLocalId_4);
        } else {
          _tmpDeviceConditionCollection_1 = null;
        }
        final ArrayList<PriceSuggestionEntity> _tmpPriceSuggestionsCollection_1;
        final long _tmpTestLocalId_5;
        if (!_cursor.isNull(_cursorIndexOfId)) {
          _tmpTestLocalId_5 = _cursor.getLong(_cursorIndexOfId);
          _tmpPriceSuggestionsCollection_1 = _collectionPriceSuggestionEntity.get(_tmpTestLocalId_5);
        } else {
          _tmpPriceSuggestionsCollection_1 = null;
        }
        _result = new TestWithResults();
        _result.setTest(_tmpTest);
        ArrayList<TestResultEntity> __tmpTestResultsCollection_1 = _tmpTestResultsCollection_1;
        // A null list is replaced by an empty one so all three relations are always set.
        if(__tmpTestResultsCollection_1 == null) {
          __tmpTestResultsCollection_1 = new ArrayList<TestResultEntity>();
        }
        _result.setTestResults(__tmpTestResultsCollection_1);
        ArrayList<DeviceConditionEntity> __tmpDeviceConditionCollection_1 = _tmpDeviceConditionCollection_1;
        if(__tmpDeviceConditionCollection_1 == null) {
          __tmpDeviceConditionCollection_1 = new ArrayList<DeviceConditionEntity>();
        }
        _result.setDeviceCondition(__tmpDeviceConditionCollection_1);
        ArrayList<PriceSuggestionEntity> __tmpPriceSuggestionsCollection_1 = _tmpPriceSuggestionsCollection_1;
        if(__tmpPriceSuggestionsCollection_1 == null) {
          __tmpPriceSuggestionsCollection_1 = new ArrayList<PriceSuggestionEntity>();
        }
        _result.setPriceSuggestion(__tmpPriceSuggestionsCollection_1);
      } else {
        // Null when every row has status 1903 or the table is empty.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // LiveData of how many rows have status 0 or 1. Example: statuses 0, 1, 1, 2 emit 3.
  @Override
  public LiveData<Integer> getCurrentTestCount() {
    final String _sql = "Select count(*) from test where status = 0 or status = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Re-runs on any change to the test table, so the count follows inserts and deletes alike.
    return __db.getInvalidationTracker().createLiveData(new String[] {"test"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // count(*) always returns one row, so this branch is the normal path and an empty table
          // yields 0, not null.
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the reused statement to the pool only once the LiveData's callable is finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // LiveData count of status 2 rows, re-evaluated on every test table change. Example: statuses 2,
  // 2, 0 emit 2.
  @Override
  public LiveData<Integer> getFinishedTestCount() {
    final String _sql = "Select count(*) from test where status = 2";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[] {"test"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // The aggregate produces one row even for an empty table, giving 0.
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement outlives each run and is released at finalization.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Observable form of getCurrentTestId; emits the idaId of the newest status 0 row, or null when
  // none exists.
  @Override
  public LiveData<Long> getCurrentTestIdLive() {
    final String _sql = "Select idaId from test where status = 0 order by _id desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Only the test table is observed, so a change to any test row, even one without status 0,
    // re-runs the query.
    return __db.getInvalidationTracker().createLiveData(new String[] {"test"}, false, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Long _result;
          if(_cursor.moveToFirst()) {
            final Long _tmp;
            // A NULL idaId is emitted as null, as is an absent row.
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Released at finalization because every re-run reuses the statement.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // LiveData of the newest row whose status is 0 or 1903, or null when neither exists. Example:
  // status 0 at _id 5 and status 1903 at _id 7 emit the _id 7 row.
  @Override
  public LiveData<TestEntity> getCurrentTestLive() {
    final String _sql = "Select * from test where status = 0 or status = 1903 order by _id desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[] {"test"}, false, new Callable<TestEntity>() {
      @Override
      public TestEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfIdaId = CursorUtil.getColumnIndexOrThrow(_cursor, "idaId");
          final int _cursorIndexOfTestStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "testStamp");
          final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final TestEntity _result;
          // Plain entity mapping without children or an all-NULL check.
          if(_cursor.moveToFirst()) {
            final long _tmp_id;
            _tmp_id = _cursor.getLong(_cursorIndexOfId);
            final long _tmp_idaId;
            _tmp_idaId = _cursor.getLong(_cursorIndexOfIdaId);
            final long _tmp_testStamp;
            _tmp_testStamp = _cursor.getLong(_cursorIndexOfTestStamp);
            final String _tmp_link;
            _tmp_link = _cursor.getString(_cursorIndexOfLink);
            final int _tmp_status;
            _tmp_status = _cursor.getInt(_cursorIndexOfStatus);
            _result = new TestEntity(_tmp_id,_tmp_idaId,_tmp_testStamp,_tmp_link,_tmp_status);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Same release rule as the other LiveData reads: only when the callable is finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Coroutine form of getCurrentTestLocalId: local _id of the newest status 0 row, or null.
  @Override
  public Object getCurrentTestLocalIdSuspend(Continuation<? super Long> $completion) {
    final String _sql = "Select _id from test where status = 0 order by _id desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Runs outside a transaction; the pooled statement is released inside the callable after the
    // cursor closes.
    return CoroutinesRoom.execute(__db, false, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Long _result;
          if(_cursor.moveToFirst()) {
            final Long _tmp;
            // Null covers both a missing row and a NULL _id.
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns the idaId of the row with the highest _id regardless of status, or null for an empty
  // table. Example: rows with _id 2 and 5 return the idaId of row 5.
  @Override
  public Object getLatestIdSuspend(Continuation<? super Long> $completion) {
    final String _sql = "Select idaId from test order by _id desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.execute(__db, false, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        // No status filter, so the newest row is chosen whatever state it is in.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Long _result;
          if(_cursor.moveToFirst()) {
            final Long _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Blocking bundle read of the newest status 1 row; getLatestFinishedTest returns the same row
  // without children.
  @Override
  public TestWithResults getLatestFinishedTestSync() {
    final String _sql = "Select * from test where status = 1 order by _id desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The cursor is walked twice on this thread and closed in the finally block along with the
    // statement.
    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfIdaId = CursorUtil.getColumnIndexOrThrow(_cursor, "idaId");
      final int _cursorIndexOfTestStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "testStamp");
      final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final LongSparseArray<ArrayList<TestResultEntity>> _collectionTestResultEntity = new LongSparseArray<ArrayList<TestResultEntity>>();
      final LongSparseArray<ArrayList<DeviceConditionEntity>> _collectionDeviceConditionEntity = new LongSparseArray<ArrayList<DeviceConditionEntity>>();
      final LongSparseArray<ArrayList<PriceSuggestionEntity>> _collectionPriceSuggestionEntity = new LongSparseArray<ArrayList<PriceSuggestionEntity>>();
      // Collects the single selected _id into each relation map as an empty list.
      while(_cursor.moveToNext()) {
        final long _tmpTestLocalId;
        if (!_cursor.isNull(_cursorIndexOfId)) {
          _tmpTestLocalId = _cursor.getLong(_cursorIndexOfId);
          ArrayList<TestResultEntity> _tmpTestResultsCollection = _collectionTestResultEntity.get(_tmpTestLocalId);
          if (_tmpTestResultsCollection == null) {
            _tmpTestResultsCollection = new ArrayList<TestResultEntity>();
            _collectionTestResultEntity.put(_tmpTestLocalId, _tmpTestResultsCollection);
          }
        }
        final long _tmpTestLocalId_1;
        if (!_cursor.isNull(_cursorIndexOfId)) {
          _tmpTestLocalId_1 = _cursor.getLong(_cursorIndexOfId);
          ArrayList<DeviceConditionEntity> _tmpDeviceConditionCollection = _collectionDeviceConditionEntity.get(_tmpTestLocalId_1);
          if (_tmpDeviceConditionCollection == null) {
            _tmpDeviceConditionCollection = new ArrayList<DeviceConditionEntity>();
            _collectionDeviceConditionEntity.put(_tmpTestLocalId_1, _tmpDeviceConditionCollection);
          }
        }
        final long _tmpTestLocalId_2;
        if (!_cursor.isNull(_cursorIndexOfId)) {
          _tmpTestLocalId_2 = _cursor.getLong(_cursorIndexOfId);
          ArrayList<PriceSuggestionEntity> _tmpPriceSuggestionsCollection = _collectionPriceSuggestionEntity.get(_tmpTestLocalId_2);
          if (_tmpPriceSuggestionsCollection == null) {
            _tmpPriceSuggestionsCollection = new ArrayList<PriceSuggestionEntity>();
            _collectionPriceSuggestionEntity.put(_tmpTestLocalId_2, _tmpPriceSuggestionsCollection);
          }
        }
      }
      // Rewind before running the child fetches.
      _cursor.moveToPosition(-1);
      // After these calls, the lists stored under the selected id hold their child rows.
      __fetchRelationshipTestResultEntityAsdeMelverelMyhandycheckRoomEntityTestResultEntity(_collectionTestResultEntity);
      __fetchRelationshipDeviceConditionEntityAsdeMelverelMyhandycheckRoomEntityDeviceConditionEntity(_collectionDeviceConditionEntity);
      __fetchRelationshipPriceSuggestionEntityAsdeMelverelMyhandycheckRoomEntityPriceSuggestionEntity(_collectionPriceSuggestionEntity);
      final TestWithResults _result;
      if(_cursor.moveToFirst()) {
        final TestEntity _tmpTest;
        // A null TestEntity results only when all five columns are NULL.
        if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfIdaId) && _cursor.isNull(_cursorIndexOfTestStamp) && _cursor.isNull(_cursorIndexOfLink) && _cursor.isNull(_cursorIndexOfStatus))) {
          final long _tmp_id;
          _tmp_id = _cursor.getLong(_cursorIndexOfId);
          final long _tmp_idaId;
          _tmp_idaId = _cursor.getLong(_cursorIndexOfIdaId);
          final long _tmp_testStamp;
          _tmp_testStamp = _cursor.getLong(_cursorIndexOfTestStamp);
          final String _tmp_link;
          _tmp_link = _cursor.getString(_cursorIndexOfLink);
          final int _tmp_status;
          _tmp_status = _cursor.getInt(_cursorIndexOfStatus);
          _tmpTest = new TestEntity(_tmp_id,_tmp_idaId,_tmp_testStamp,_tmp_link,_tmp_status);
        } else {
          _tmpTest = null;
        }
        final ArrayList<TestResultEntity> _tmpTestResultsCollection_1;
        final long _tmpTestLocalId_3;
        // Reads the key again from the current row for the map lookups.
        if (!_cursor.isNull(_cursorIndexOfId)) {
          _tmpTestLocalId_3 = _cursor.getLong(_cursorIndexOfId);
          _tmpTestResultsCollection_1 = _collectionTestResultEntity.get(_tmpTestLocalId_3);
        } else {
          _tmpTestResultsCollection_1 = null;
        }
        final ArrayList<DeviceConditionEntity> _tmpDeviceConditionCollection_1;
        final long _tmpTestLocalId_4;
        if (!_cursor.isNull(_cursorIndexOfId)) {
          _tmpTestLocalId_4 = _cursor.getLong(_cursorIndexOfId);
          _tmpDeviceConditionCollection_1 = _collectionDeviceConditionEntity.get(_tmpTestLocalId_4);
        } else {
          _tmpDeviceConditionCollection_1 = null;
        }
        final ArrayList<PriceSuggestionEntity> _tmpPriceSuggestionsCollection_1;
        final long _tmpTestLocalId_5;
        if (!_cursor.isNull(_cursorIndexOfId)) {
          _tmpTestLocalId_5 = _cursor.getLong(_cursorIndexOfId);
          _tmpPriceSuggestionsCollection_1 = _collectionPriceSuggestionEntity.get(_tmpTestLocalId_5);
        } else {
          _tmpPriceSuggestionsCollection_1 = null;
        }
        _result = new TestWithResults();
        _result.setTest(_tmpTest);
        ArrayList<TestResultEntity> __tmpTestResultsCollection_1 = _tmpTestResultsCollection_1;
        // Empty list fallback keeps the relation properties non-null.
        if(__tmpTestResultsCollection_1 == null) {
          __tmpTestResultsCollection_1 = new ArrayList<TestResultEntity>();
        }
        _result.setTestResults(__tmpTestResultsCollection_1);
        ArrayList<DeviceConditionEntity> __tmpDeviceConditionCollection_1 = _tmpDeviceConditionCollection_1;
        if(__tmpDeviceConditionCollection_1 == null) {
          __tmpDeviceConditionCollection_1 = new ArrayList<DeviceConditionEntity>();
        }
        _result.setDeviceCondition(__tmpDeviceConditionCollection_1);
        ArrayList<PriceSuggestionEntity> __tmpPriceSuggestionsCollection_1 = _tmpPriceSuggestionsCollection_1;
        if(__tmpPriceSuggestionsCollection_1 == null) {
          __tmpPriceSuggestionsCollection_1 = new ArrayList<PriceSuggestionEntity>();
        }
        _result.setPriceSuggestion(__tmpPriceSuggestionsCollection_1);
      } else {
        // Null when no status 1 row exists.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Coroutine form of getLatestCompletedTestSync, returning the newest status 2 bundle or null.
  @Override
  public Object getLatestCompletedTestSuspend(Continuation<? super TestWithResults> $completion) {
    final String _sql = "Select * from test where status = 2 order by _id desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The whole two-pass read and the three fetches run inside one callable with no transaction,
    // so a write between the parent and child queries can be observed partly.
    return CoroutinesRoom.execute(__db, false, new Callable<TestWithResults>() {
      @Override
      public TestWithResults call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfIdaId = CursorUtil.getColumnIndexOrThrow(_cursor, "idaId");
          final int _cursorIndexOfTestStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "testStamp");
          final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final LongSparseArray<ArrayList<TestResultEntity>> _collectionTestResultEntity = new LongSparseArray<ArrayList<TestResultEntity>>();
          final LongSparseArray<ArrayList<DeviceConditionEntity>> _collectionDeviceConditionEntity = new LongSparseArray<ArrayList<DeviceConditionEntity>>();
          final LongSparseArray<ArrayList<PriceSuggestionEntity>> _collectionPriceSuggestionEntity = new LongSparseArray<ArrayList<PriceSuggestionEntity>>();
          // Registers the chosen _id in each relation map before any child table is queried.
          while(_cursor.moveToNext()) {
            final long _tmpTestLocalId;
            if (!_cursor.isNull(_cursorIndexOfId)) {
              _tmpTestLocalId = _cursor.getLong(_cursorIndexOfId);
              ArrayList<TestResultEntity> _tmpTestResultsCollection = _collectionTestResultEntity.get(_tmpTestLocalId);
              if (_tmpTestResultsCollection == null) {
                _tmpTestResultsCollection = new ArrayList<TestResultEntity>();
                _collectionTestResultEntity.put(_tmpTestLocalId, _tmpTestResultsCollection);
              }
            }
            final long _tmpTestLocalId_1;
            if (!_cursor.isNull(_cursorIndexOfId)) {
              _tmpTestLocalId_1 = _cursor.getLong(_cursorIndexOfId);
              ArrayList<DeviceConditionEntity> _tmpDeviceConditionCollection = _collectionDeviceConditionEntity.get(_tmpTestLocalId_1);
              if (_tmpDeviceConditionCollection == null) {
                _tmpDeviceConditionCollection = new ArrayList<DeviceConditionEntity>();
                _collectionDeviceConditionEntity.put(_tmpTestLocalId_1, _tmpDeviceConditionCollection);
              }
            }
            final long _tmpTestLocalId_2;
            if (!_cursor.isNull(_cursorIndexOfId)) {
              _tmpTestLocalId_2 = _cursor.getLong(_cursorIndexOfId);
              ArrayList<PriceSuggestionEntity> _tmpPriceSuggestionsCollection = _collectionPriceSuggestionEntity.get(_tmpTestLocalId_2);
              if (_tmpPriceSuggestionsCollection == null) {
                _tmpPriceSuggestionsCollection = new ArrayList<PriceSuggestionEntity>();
                _collectionPriceSuggestionEntity.put(_tmpTestLocalId_2, _tmpPriceSuggestionsCollection);
              }
            }
          }
          // Rewind so moveToFirst re-reads the single row for assembly.
          _cursor.moveToPosition(-1);
          // Fills the lists in place; the same list objects are later attached to the result.
          __fetchRelationshipTestResultEntityAsdeMelverelMyhandycheckRoomEntityTestResultEntity(_collectionTestResultEntity);
          __fetchRelationshipDeviceConditionEntityAsdeMelverelMyhandycheckRoomEntityDeviceConditionEntity(_collectionDeviceConditionEntity);
          __fetchRelationshipPriceSuggestionEntityAsdeMelverelMyhandycheckRoomEntityPriceSuggestionEntity(_collectionPriceSuggestionEntity);
          final TestWithResults _result;
          if(_cursor.moveToFirst()) {
            final TestEntity _tmpTest;
            // All-NULL check decides between a mapped TestEntity and null.
            if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfIdaId) && _cursor.isNull(_cursorIndexOfTestStamp) && _cursor.isNull(_cursorIndexOfLink) && _cursor.isNull(_cursorIndexOfStatus))) {
              final long _tmp_id;
              _tmp_id = _cursor.getLong(_cursorIndexOfId);
              final long _tmp_idaId;
              _tmp_idaId = _cursor.getLong(_cursorIndexOfIdaId);
              final long _tmp_testStamp;
              _tmp_testStamp = _cursor.getLong(_cursorIndexOfTestStamp);
              final String _tmp_link;
              _tmp_link = _cursor.getString(_cursorIndexOfLink);
              final int _tmp_status;
              _tmp_status = _cursor.getInt(_cursorIndexOfStatus);
              _tmpTest = new TestEntity(_tmp_id,_tmp_idaId,_tmp_testStamp,_tmp_link,_tmp_status);
            } else {
              _tmpTest = null;
            }
            final ArrayList<TestResultEntity> _tmpTestResultsCollection_1;
            final long _tmpTestLocalId_3;
            // Looks up the filled child list for this row's _id.
            if (!_cursor.isNull(_cursorIndexOfId)) {
              _tmpTestLocalId_3 = _cursor.getLong(_cursorIndexOfId);
              _tmpTestResultsCollection_1 = _collectionTestResultEntity.get(_tmpTestLocalId_3);
            } else {
              _tmpTestResultsCollection_1 = null;
            }
            final ArrayList<DeviceConditionEntity> _tmpDeviceConditionCollection_1;
            final long _tmpTestLocalId_4;
            if (!_cursor.isNull(_cursorIndexOfId)) {
              _tmpTestLocalId_4 = _cursor.getLong(_cursorIndexOfId);
              _tmpDeviceConditionCollection_1 = _collectionDeviceConditionEntity.get(_tmpTestLocalId_4);
            } else {
              _tmpDeviceConditionCollection_1 = null;
            }
            final ArrayList<PriceSuggestionEntity> _tmpPriceSuggestionsCollection_1;
            final long _tmpTestLocalId_5;
            if (!_cursor.isNull(_cursorIndexOfId)) {
              _tmpTestLocalId_5 = _cursor.getLong(_cursorIndexOfId);
              _tmpPriceSuggestionsCollection_1 = _collectionPriceSuggestionEntity.get(_tmpTestLocalId_5);
            } else {
              _tmpPriceSuggestionsCollection_1 = null;
            }
            _result = new TestWithResults();
            _result.setTest(_tmpTest);
            ArrayList<TestResultEntity> __tmpTestResultsCollection_1 = _tmpTestResultsCollection_1;
            // Missing lists default to empty ones.
            if(__tmpTestResultsCollection_1 == null) {
              __tmpTestResultsCollection_1 = new ArrayList<TestResultEntity>();
            }
            _result.setTestResults(__tmpTestResultsCollection_1);
            ArrayList<DeviceConditionEntity> __tmpDeviceConditionCollection_1 = _tmpDeviceConditionCollection_1;
            if(__tmpDeviceConditionCollection_1 == null) {
              __tmpDeviceConditionCollection_1 = new ArrayList<DeviceConditionEntity>();
            }
            _result.setDeviceCondition(__tmpDeviceConditionCollection_1);
            ArrayList<PriceSuggestionEntity> __tmpPriceSuggestionsCollection_1 = _tmpPriceSuggestionsCollection_1;
            if(__tmpPriceSuggestionsCollection_1 == null) {
              __tmpPriceSuggestionsCollection_1 = new ArrayList<PriceSuggestionEntity>();
            }
            _result.setPriceSuggestion(__tmpPriceSuggestionsCollection_1);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // The statement belongs to this callable and is released after its cursor closes.
          _statement.release();
        }
      }
    }, $completion);
  }

  // Coroutine read of the newest row of any status, with its three child lists, or null for an
  // empty table.
  @Override
  public Object getCurrentTestSuspend(Continuation<? super TestWithResults> $completion) {
    // No status filter: the highest _id wins whatever its status.
    final String _sql = "Select * from test order by _id desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.execute(__db, false, new Callable<TestWithResults>() {
      @Override
      public TestWithResults call() throws Exception {
        // Two passes over one cursor: keys first, then assembly.
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfIdaId = CursorUtil.getColumnIndexOrThrow(_cursor, "idaId");
          final int _cursorIndexOfTestStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "testStamp");
          final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final LongSparseArray<ArrayList<TestResultEntity>> _collectionTestResultEntity = new LongSparseArray<ArrayList<TestResultEntity>>();
          final LongSparseArray<ArrayList<DeviceConditionEntity>> _collectionDeviceConditionEntity = new LongSparseArray<ArrayList<DeviceConditionEntity>>();
          final LongSparseArray<ArrayList<PriceSuggestionEntity>> _collectionPriceSuggestionEntity = new LongSparseArray<ArrayList<PriceSuggestionEntity>>();
          // At most one row, so each map gets at most one key.
          while(_cursor.moveToNext()) {
            final long _tmpTestLocalId;
            if (!_cursor.isNull(_cursorIndexOfId)) {
              _tmpTestLocalId = _cursor.getLong(_cursorIndexOfId);
              ArrayList<TestResultEntity> _tmpTestResultsCollection = _collectionTestResultEntity.get(_tmpTestLocalId);
              if (_tmpTestResultsCollection == null) {
                _tmpTestResultsCollection = new ArrayList<TestResultEntity>();
                _collectionTestResultEntity.put(_tmpTestLocalId, _tmpTestResultsCollection);
              }
            }
            final long _tmpTestLocalId_1;
            if (!_cursor.isNull(_cursorIndexOfId)) {
              _tmpTestLocalId_1 = _cursor.getLong(_cursorIndexOfId);
              ArrayList<DeviceConditionEntity> _tmpDeviceConditionCollection = _collectionDeviceConditionEntity.get(_tmpTestLocalId_1);
              if (_tmpDeviceConditionCollection == null) {
                _tmpDeviceConditionCollection = new ArrayList<DeviceConditionEntity>();
                _collectionDeviceConditionEntity.put(_tmpTestLocalId_1, _tmpDeviceConditionCollection);
              }
            }
            final long _tmpTestLocalId_2;
            if (!_cursor.isNull(_cursorIndexOfId)) {
              _tmpTestLocalId_2 = _cursor.getLong(_cursorIndexOfId);
              ArrayList<PriceSuggestionEntity> _tmpPriceSuggestionsCollection = _collectionPriceSuggestionEntity.get(_tmpTestLocalId_2);
              if (_tmpPriceSuggestionsCollection == null) {
                _tmpPriceSuggestionsCollection = new ArrayList<PriceSuggestionEntity>();
                _collectionPriceSuggestionEntity.put(_tmpTestLocalId_2, _tmpPriceSuggestionsCollection);
              }
            }
          }
          // Rewind before the child queries run.
          _cursor.moveToPosition(-1);
          // Each call runs one IN query against its child table for the collected key.
          __fetchRelationshipTestResultEntityAsdeMelverelMyhandycheckRoomEntityTestResultEntity(_collectionTestResultEntity);
          __fetchRelationshipDeviceConditionEntityAsdeMelverelMyhandycheckRoomEntityDeviceConditionEntity(_collectionDeviceConditionEntity);
          __fetchRelationshipPriceSuggestionEntityAsdeMelverelMyhandycheckRoomEntityPriceSuggestionEntity(_collectionPriceSuggestionEntity);
          final TestWithResults _result;
          if(_cursor.moveToFirst()) {
            final TestEntity _tmpTest;
            // A row with any non-null column becomes a TestEntity.
            if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfIdaId) && _cursor.isNull(_cursorIndexOfTestStamp) && _cursor.isNull(_cursorIndexOfLink) && _cursor.isNull(_cursorIndexOfStatus))) {
              final long _tmp_id;
              _tmp_id = _cursor.getLong(_cursorIndexOfId);
              final long _tmp_idaId;
              _tmp_idaId = _cursor.getLong(_cursorIndexOfIdaId);
              final long _tmp_testStamp;
              _tmp_testStamp = _cursor.getLong(_cursorIndexOfTestStamp);
              final String _tmp_link;
              _tmp_link = _cursor.getString(_cursorIndexOfLink);
              final int _tmp_status;
              _tmp_status = _cursor.getInt(_cursorIndexOfStatus);
              _tmpTest = new TestEntity(_tmp_id,_tmp_idaId,_tmp_testStamp,_tmp_link,_tmp_status);
            } else {
              _tmpTest = null;
            }
            final ArrayList<TestResultEntity> _tmpTestResultsCollection_1;
            final long _tmpTestLocalId_3;
            // Picks the list filled by the fetchers for this _id.
            if (!_cursor.isNull(_cursorIndexOfId)) {
              _tmpTestLocalId_3 = _cursor.getLong(_cursorIndexOfId);
              _tmpTestResultsCollection_1 = _collectionTestResultEntity.get(_tmpTestLocalId_3);
            } else {
              _tmpTestResultsCollection_1 = null;
            }
            final ArrayList<DeviceConditionEntity> _tmpDeviceConditionCollection_1;
            final long _tmpTestLocalId_4;
            if (!_cursor.isNull(_cursorIndexOfId)) {
              _tmpTestLocalId_4 = _cursor.getLong(_cursorIndexOfId);
              _tmpDeviceConditionCollection_1 = _collectionDeviceConditionEntity.get(_tmpTestLocalId_4);
            } else {
              _tmpDeviceConditionCollection_1 = null;
            }
            final ArrayList<PriceSuggestionEntity> _tmpPriceSuggestionsCollection_1;
            final long _tmpTestLocalId_5;
            if (!_cursor.isNull(_cursorIndexOfId)) {
              _tmpTestLocalId_5 = _cursor.getLong(_cursorIndexOfId);
              _tmpPriceSuggestionsCollection_1 = _collectionPriceSuggestionEntity.get(_tmpTestLocalId_5);
            } else {
              _tmpPriceSuggestionsCollection_1 = null;
            }
            _result = new TestWithResults();
            _result.setTest(_tmpTest);
            ArrayList<TestResultEntity> __tmpTestResultsCollection_1 = _tmpTestResultsCollection_1;
            // Empty list when nothing was stored for the key.
            if(__tmpTestResultsCollection_1 == null) {
              __tmpTestResultsCollection_1 = new ArrayList<TestResultEntity>();
            }
            _result.setTestResults(__tmpTestResultsCollection_1);
            ArrayList<DeviceConditionEntity> __tmpDeviceConditionCollection_1 = _tmpDeviceConditionCollection_1;
            if(__tmpDeviceConditionCollection_1 == null) {
              __tmpDeviceConditionCollection_1 = new ArrayList<DeviceConditionEntity>();
            }
            _result.setDeviceCondition(__tmpDeviceConditionCollection_1);
            ArrayList<PriceSuggestionEntity> __tmpPriceSuggestionsCollection_1 = _tmpPriceSuggestionsCollection_1;
            if(__tmpPriceSuggestionsCollection_1 == null) {
              __tmpPriceSuggestionsCollection_1 = new ArrayList<PriceSuggestionEntity>();
            }
            _result.setPriceSuggestion(__tmpPriceSuggestionsCollection_1);
          } else {
            // Null only when the test table has no rows.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Fills each list in the map with the TestResultEntity rows whose testLocalId equals that list's
  // key, which callers set from test._id. Lists for keys with no child rows stay empty, and child
  // rows with keys not in the map are ignored.
  private void __fetchRelationshipTestResultEntityAsdeMelverelMyhandycheckRoomEntityTestResultEntity(
      @NonNull final LongSparseArray<ArrayList<TestResultEntity>> _map) {
    // Nothing to query when no parent id was collected, which also avoids building an IN () clause
    // with no placeholders.
    if (_map.isEmpty()) {
      return;
    }
    // split the keys into batches that fit the bind parameter limit
    if(_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Each batch map holds at most the bind limit of keys; with the limit at 999, 2100 keys give
      // batches of 999, 999 and 102.
      LongSparseArray<ArrayList<TestResultEntity>> _tmpInnerMap = new LongSparseArray<ArrayList<TestResultEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while(_mapIndex < _limit) {
        // The batch shares the list objects of the outer map, so rows added during the recursive
        // call land in the caller's lists.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // When a batch reaches the limit it is fetched at once and a new map starts; the recursive
        // call takes the non-batching path because its size equals the limit.
        if(_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipTestResultEntityAsdeMelverelMyhandycheckRoomEntityTestResultEntity(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<TestResultEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Fetches the partial last batch; skipping it would leave the trailing keys without
      // children.
      if(_tmpIndex > 0) {
        __fetchRelationshipTestResultEntityAsdeMelverelMyhandycheckRoomEntityTestResultEntity(_tmpInnerMap);
      }
      return;
    }
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The projection names every column needed by the TestResultEntity constructor; keys are
    // matched on testLocalId.
    _stringBuilder.append("SELECT `_id`,`testId`,`idaId`,`errorCode`,`result`,`comment`,`testGroupId`,`resultJson`,`testResultId`,`status`,`timestamp`,`testLocalId` FROM `TestResultEntity` WHERE `testLocalId` IN (");
    final int _inputSize = _map.size();
    // Appends one placeholder per key, so three keys produce IN (?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // No fixed arguments precede the placeholders, so the argument count equals the key count.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds keys in map order; LongSparseArray keeps keys sorted, so the order matches keyAt
    // indices 0 upward.
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // If the key column is missing from the result, no row can be matched, so the method returns
      // and leaves every list empty.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "testLocalId");
      if (_itemKeyIndex == -1) {
        return;
      }
      // getColumnIndex returns -1 for an absent column instead of throwing; the reads below
      // substitute 0 or null for such columns.
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "_id");
      final int _cursorIndexOfTestId = CursorUtil.getColumnIndex(_cursor, "testId");
      final int _cursorIndexOfIdaId = CursorUtil.getColumnIndex(_cursor, "idaId");
      final int _cursorIndexOfErrorCode = CursorUtil.getColumnIndex(_cursor, "errorCode");
      final int _cursorIndexOfResult = CursorUtil.getColumnIndex(_cursor, "result");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndex(_cursor, "comment");
      final int _cursorIndexOfTestGroupId = CursorUtil.getColumnIndex(_cursor, "testGroupId");
      final int _cursorIndexOfResultJson = CursorUtil.getColumnIndex(_cursor, "resultJson");
      final int _cursorIndexOfTestResultId = CursorUtil.getColumnIndex(_cursor, "testResultId");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndex(_cursor, "status");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndex(_cursor, "timestamp");
      final int _cursorIndexOfTestLocalId = CursorUtil.getColumnIndex(_cursor, "testLocalId");
      final LongSparseArray<ArrayList<TestResultEntity>> _tmpInnerMap = _map;
      while(_cursor.moveToNext()) {
        // Child rows with a NULL testLocalId cannot belong to any parent and are skipped.
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey = _cursor.getLong(_itemKeyIndex);
          // A null relation means the key was not requested, which can occur when batching, so the
          // row is dropped.
          final ArrayList<TestResultEntity> _tmpRelation = _tmpInnerMap.get(_tmpKey);
          if (_tmpRelation != null) {
            final long _tmp_id;
            // Each field read follows the same pattern: absent column gives 0 for numbers or null
            // for strings, otherwise the cursor value.
            if (_cursorIndexOfId == -1) {
              _tmp_id = 0;
            } else {
              _tmp_id = _cursor.getLong(_cursorIndexOfId);
            }
            final long _tmpTestId;
            if (_cursorIndexOfTestId == -1) {
              _tmpTestId = 0;
            } else {
              _tmpTestId = _cursor.getLong(_cursorIndexOfTestId);
            }
            final int _tmpIdaId;
            if (_cursorIndexOfIdaId == -1) {
              _tmpIdaId = 0;
            } else {
              // idaId is read as an int here, even though the test table stores it as a long.
              _tmpIdaId = _cursor.getInt(_cursorIndexOfIdaId);
            }
            final int _tmpErrorCode;
            if (_cursorIndexOfErrorCode == -1) {
              _tmpErrorCode = 0;
            } else {
              _tmpErrorCode = _cursor.getInt(_cursorIndexOfErrorCode);
            }
            final String _tmpResult;
            if (_cursorIndexOfResult == -1) {
              _tmpResult = null;
            } else {
              _tmpResult = _cursor.getString(_cursorIndexOfResult);
            }
            final String _tmpComment;
            if (_cursorIndexOfComment == -1) {
              _tmpComment = null;
            } else {
              _tmpComment = _cursor.getString(_cursorIndexOfComment);
            }
            final int _tmpTestGroupId;
            if (_cursorIndexOfTestGroupId == -1) {
              _tmpTestGroupId = 0;
            } else {
              _tmpTestGroupId = _cursor.getInt(_cursorIndexOfTestGroupId);
            }
            final String _tmpResultJson;
            if (_cursorIndexOfResultJson == -1) {
              _tmpResultJson = null;
            } else {
              _tmpResultJson = _cursor.getString(_cursorIndexOfResultJson);
            }
            final long _tmpTestResultId;
            if (_cursorIndexOfTestResultId == -1) {
              _tmpTestResultId = 0;
            } else {
              _tmpTestResultId = _cursor.getLong(_cursorIndexOfTestResultId);
            }
            final int _tmpStatus;
            if (_cursorIndexOfStatus == -1) {
              _tmpStatus = 0;
            } else {
              _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            }
            final long _tmpTimestamp;
            if (_cursorIndexOfTimestamp == -1) {
              _tmpTimestamp = 0;
            } else {
              _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            }
            final long _tmpTestLocalId;
            if (_cursorIndexOfTestLocalId == -1) {
              _tmpTestLocalId = 0;
            } else {
              _tmpTestLocalId = _cursor.getLong(_cursorIndexOfTestLocalId);
            }
            // Constructor argument order must match the entity's parameters; reordering the reads
            // above would put values in the wrong fields.
            final TestResultEntity _item_1 = new TestResultEntity(_tmp_id,_tmpTestId,_tmpIdaId,_tmpErrorCode,_tmpResult,_tmpComment,_tmpTestGroupId,_tmpResultJson,_tmpTestResultId,_tmpStatus,_tmpTimestamp,_tmpTestLocalId);
            // Appends to the caller's list in cursor order; no sort is applied, so the row order
            // is whatever the IN query returns.
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      // Only the cursor is closed here; the statement from acquire is not released in this method.
      _cursor.close();
    }
  }

  // Fills each list in the map with DeviceConditionEntity rows whose testId equals the key. The
  // batching and matching rules are the same as for test results, but the key column here is
  // testId.
  private void __fetchRelationshipDeviceConditionEntityAsdeMelverelMyhandycheckRoomEntityDeviceConditionEntity(
      @NonNull final LongSparseArray<ArrayList<DeviceConditionEntity>> _map) {
    // Returns at once for an empty map, so no query with an empty IN list is built.
    if (_map.isEmpty()) {
      return;
    }
    // split the keys into batches that fit the bind parameter limit
    if(_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Batch maps are capped at the bind limit and share the outer map's lists, so recursive
      // fetches fill the caller's lists directly.
      LongSparseArray<ArrayList<DeviceConditionEntity>> _tmpInnerMap = new LongSparseArray<ArrayList<DeviceConditionEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while(_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // Fetches a full batch and starts a new map; the sub-call takes the direct path because
        // its size does not exceed the limit.
        if(_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipDeviceConditionEntityAsdeMelverelMyhandycheckRoomEntityDeviceConditionEntity(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<DeviceConditionEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Handles the remainder batch smaller than the limit.
      if(_tmpIndex > 0) {
        __fetchRelationshipDeviceConditionEntityAsdeMelverelMyhandycheckRoomEntityDeviceConditionEntity(_tmpInnerMap);
      }
      return;
    }
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Fourteen columns are selected to feed the DeviceConditionEntity constructor; testId doubles
    // as the matching key.
    _stringBuilder.append("SELECT `testId`,`waterDamage`,`simLocked`,`packaging`,`charger`,`headset`,`comment`,`fakeParts`,`display`,`housing`,`edge`,`id`,`color`,`warranty` FROM `DeviceConditionEntity` WHERE `testId` IN (");
    final int _inputSize = _map.size();
    // One placeholder per collected key.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // Without the key column no row can be assigned to a parent, so the lists stay empty.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "testId");
      if (_itemKeyIndex == -1) {
        return;
      }
      // testId is looked up twice, once as the matching key and once as a field value; both give
      // the same index.
      final int _cursorIndexOfTestId = CursorUtil.getColumnIndex(_cursor, "testId");
      final int _cursorIndexOfWaterDamage = CursorUtil.getColumnIndex(_cursor, "waterDamage");
      final int _cursorIndexOfSimLocked = CursorUtil.getColumnIndex(_cursor, "simLocked");
      final int _cursorIndexOfPackaging = CursorUtil.getColumnIndex(_cursor, "packaging");
      final int _cursorIndexOfCharger = CursorUtil.getColumnIndex(_cursor, "charger");
      final int _cursorIndexOfHeadset = CursorUtil.getColumnIndex(_cursor, "headset");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndex(_cursor, "comment");
      final int _cursorIndexOfFakeParts = CursorUtil.getColumnIndex(_cursor, "fakeParts");
      final int _cursorIndexOfDisplay = CursorUtil.getColumnIndex(_cursor, "display");
      final int _cursorIndexOfHousing = CursorUtil.getColumnIndex(_cursor, "housing");
      final int _cursorIndexOfEdge = CursorUtil.getColumnIndex(_cursor, "edge");
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndex(_cursor, "color");
      final int _cursorIndexOfWarranty = CursorUtil.getColumnIndex(_cursor, "warranty");
      final LongSparseArray<ArrayList<DeviceConditionEntity>> _tmpInnerMap = _map;
      while(_cursor.moveToNext()) {
        // NULL keys are skipped because they match no parent.
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey = _cursor.getLong(_itemKeyIndex);
          // A missing relation list means this testId was not requested in this batch.
          final ArrayList<DeviceConditionEntity> _tmpRelation = _tmpInnerMap.get(_tmpKey);
          if (_tmpRelation != null) {
            final long _tmpTestId;
            if (_cursorIndexOfTestId == -1) {
              _tmpTestId = 0;
            } else {
              _tmpTestId = _cursor.getLong(_cursorIndexOfTestId);
            }
            final boolean _tmpWaterDamage;
            final int _tmp;
            // Absent boolean columns are read as 0 and so become false.
            if (_cursorIndexOfWaterDamage == -1) {
              _tmp = 0;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfWaterDamage);
            }
            // Stored integers become booleans by a nonzero test: 1 and 2 give true, 0 gives false.
            _tmpWaterDamage = _tmp != 0;
            // simLocked stays an int rather than a boolean, so values other than 0 and 1 pass
            // through unchanged.
            final int _tmpSimLocked;
            if (_cursorIndexOfSimLocked == -1) {
              _tmpSimLocked = 0;
            } else {
              _tmpSimLocked = _cursor.getInt(_cursorIndexOfSimLocked);
            }
            final boolean _tmpPackaging;
            final int _tmp_1;
            if (_cursorIndexOfPackaging == -1) {
              _tmp_1 = 0;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfPackaging);
            }
            // Same nonzero rule for packaging, charger and headset.
            _tmpPackaging = _tmp_1 != 0;
            final boolean _tmpCharger;
            final int _tmp_2;
            if (_cursorIndexOfCharger == -1) {
              _tmp_2 = 0;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfCharger);
            }
            _tmpCharger = _tmp_2 != 0;
            final boolean _tmpHeadset;
            final int _tmp_3;
            if (_cursorIndexOfHeadset == -1) {
              _tmp_3 = 0;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfHeadset);
            }
            _tmpHeadset = _tmp_3 != 0;
            final String _tmpComment;
            if (_cursorIndexOfComment == -1) {
              _tmpComment = null;
            } else {
              _tmpComment = _cursor.getString(_cursorIndexOfComment);
            }
            // fakeParts, display, housing and edge are kept as plain ints, defaulting to 0 when a
            // column is absent.
            final int _tmpFakeParts;
            if (_cursorIndexOfFakeParts == -1) {
              _tmpFakeParts = 0;
            } else {
              _tmpFakeParts = _cursor.getInt(_cursorIndexOfFakeParts);
            }
            final int _tmpDisplay;
            if (_cursorIndexOfDisplay == -1) {
              _tmpDisplay = 0;
            } else {
              _tmpDisplay = _cursor.getInt(_cursorIndexOfDisplay);
            }
            final int _tmpHousing;
            if (_cursorIndexOfHousing == -1) {
              _tmpHousing = 0;
            } else {
              _tmpHousing = _cursor.getInt(_cursorIndexOfHousing);
            }
            final int _tmpEdge;
            if (_cursorIndexOfEdge == -1) {
              _tmpEdge = 0;
            } else {
              _tmpEdge = _cursor.getInt(_cursorIndexOfEdge);
            }
            final long _tmpId;
            if (_cursorIndexOfId == -1) {
              _tmpId = 0;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            // color is the only string field besides comment and defaults to null when absent.
            final String _tmpColor;
            if (_cursorIndexOfColor == -1) {
              _tmpColor = null;
            } else {
              _tmpColor = _cursor.getString(_cursorIndexOfColor);
            }
            final int _tmpWarranty;
            if (_cursorIndexOfWarranty == -1) {
              _tmpWarranty = 0;
            } else {
              _tmpWarranty = _cursor.getInt(_cursorIndexOfWarranty);
            }
            // Argument order follows the entity constructor, not the SELECT order; keep both
            // aligned when either changes.
            final DeviceConditionEntity _item_1 = new DeviceConditionEntity(_tmpTestId,_tmpWaterDamage,_tmpSimLocked,_tmpPackaging,_tmpCharger,_tmpHeadset,_tmpComment,_tmpFakeParts,_tmpDisplay,_tmpHousing,_tmpEdge,_tmpId,_tmpColor,_tmpWarranty);
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      // The cursor is closed even when mapping throws; the statement is not released here.
      _cursor.close();
    }
  }

  // Fills each list in the map with PriceSuggestionEntity rows whose testId equals the key, using
  // the same empty-check, batching and skip rules as the other fetchers.
  private void __fetchRelationshipPriceSuggestionEntityAsdeMelverelMyhandycheckRoomEntityPriceSuggestionEntity(
      @NonNull final LongSparseArray<ArrayList<PriceSuggestionEntity>> _map) {
    // An empty map means no parent id, so no query runs.
    if (_map.isEmpty()) {
      return;
    }
    // split the keys into batches that fit the bind parameter limit
    if(_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Keys are copied into batch maps of at most the bind limit; the lists are shared, so
      // results reach the caller.
      LongSparseArray<ArrayList<PriceSuggestionEntity>> _tmpInnerMap = new LongSparseArray<ArrayList<PriceSuggestionEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while(_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // A full batch is fetched right away and a new batch map is started.
        if(_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipPriceSuggestionEntityAsdeMelverelMyhandycheckRoomEntityPriceSuggestionEntity(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<PriceSuggestionEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // The last partial batch is fetched here.
      if(_tmpIndex > 0) {
        __fetchRelationshipPriceSuggestionEntityAsdeMelverelMyhandycheckRoomEntityPriceSuggestionEntity(_tmpInnerMap);
      }
      return;
    }
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Five columns are selected for the PriceSuggestionEntity constructor, matched on testId.
    _stringBuilder.append("SELECT `testId`,`date`,`price`,`unit`,`id` FROM `PriceSuggestionEntity` WHERE `testId` IN (");
    final int _inputSize = _map.size();
    // Placeholder count equals key count; two keys give IN (?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // Returns early with empty lists if the result set has no testId column.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "testId");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfTestId = CursorUtil.getColumnIndex(_cursor, "testId");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndex(_cursor, "date");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndex(_cursor, "price");
      final int _cursorIndexOfUnit = CursorUtil.getColumnIndex(_cursor, "unit");
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
      final LongSparseArray<ArrayList<PriceSuggestionEntity>> _tmpInnerMap = _map;
      while(_cursor.moveToNext()) {
        // Skips child rows whose testId is NULL.
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey = _cursor.getLong(_itemKeyIndex);
          final ArrayList<PriceSuggestionEntity> _tmpRelation = _tmpInnerMap.get(_tmpKey);
          if (_tmpRelation != null) {
            final long _tmpTestId;
            if (_cursorIndexOfTestId == -1) {
              _tmpTestId = 0;
            } else {
              _tmpTestId = _cursor.getLong(_cursorIndexOfTestId);
            }
            final Date _tmpDate;
            // An absent date column gives a null Date; a present column goes through the
            // converter.
            if (_cursorIndexOfDate == -1) {
              _tmpDate = null;
            } else {
              final Long _tmp;
              // A NULL date is passed to the converter as null rather than read as a number, so
              // the converter decides what a missing timestamp becomes.
              if (_cursor.isNull(_cursorIndexOfDate)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getLong(_cursorIndexOfDate);
              }
              // Uses the shared converters instance, the only place in this class that converts a
              // column value to a non-primitive type.
              _tmpDate = __converters.fromTimestamp(_tmp);
            }
            final String _tmpPrice;
            if (_cursorIndexOfPrice == -1) {
              _tmpPrice = null;
            } else {
              _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
            }
            final String _tmpUnit;
            if (_cursorIndexOfUnit == -1) {
              _tmpUnit = null;
            } else {
              _tmpUnit = _cursor.getString(_cursorIndexOfUnit);
            }
            // id is read as an int here, while the other fetchers read their id columns as long.
            final int _tmpId;
            if (_cursorIndexOfId == -1) {
              _tmpId = 0;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            // Constructor order is testId, date, price, unit, id and must track the entity's
            // parameters.
            final PriceSuggestionEntity _item_1 = new PriceSuggestionEntity(_tmpTestId,_tmpDate,_tmpPrice,_tmpUnit,_tmpId);
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      // Closes the child cursor in every case; the statement is not released here.
      _cursor.close();
    }
  }
}
