/*
 * Keeps test results and the upload queue built on their status and testId columns. Results are
 * inserted with replace-on-conflict. getOfflineResults lists status-0 rows that have no positive
 * testId yet, and updateTestId gives exactly those rows a testId. getWaitingTest and
 * getWaitingTestFlow then emit the oldest status-0 row with a positive testId, re-querying on
 * every table change. updateSendStatusById sets one row's status, updateAllWaiting moves all
 * status-0 rows at once, and clean prunes DeviceConditionEntity rows whose testId no longer
 * appears here. Private helpers run the count, list and single-row reads and map every row through
 * __entityOfCursor.
 */
package de.melverel.myhandycheck.room.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.melverel.myhandycheck.room.entity.TestResultEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Room data access for the TestResultEntity table (schema 24). The upload state of a row is its
 * status column: 0 waiting, 2 sent or not to be sent, -1 held back until the fallback decision of
 * test 194; testId is the server's test report id (0 or less while none is allocated) and
 * testLocalId the local test row.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TestResultDao_Impl implements TestResultDao {
  private final RoomDatabase __db;

  // A single adapter serves every insert path, so insert, insertAll and their suspend forms all
  // replace a row whose key clashes.
  private final EntityInsertionAdapter<TestResultEntity> __insertionAdapterOfTestResultEntity;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfUpdateSendStatusById;

  private final SharedSQLiteStatement __preparedStmtOfUpdateTestId;

  private final SharedSQLiteStatement __preparedStmtOfUpdateAllWaiting;

  private final SharedSQLiteStatement __preparedStmtOfClean;

  public TestResultDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTestResultEntity = new EntityInsertionAdapter<TestResultEntity>(__db) {
      @Override
      public String createQuery() {
        // The key placeholder comes first here: _id binds at position 1 through nullif, so an _id
        // of 0 lets the database assign a key, which insert() then returns.
        return "INSERT OR REPLACE INTO `TestResultEntity` (`_id`,`testId`,`idaId`,`errorCode`,`result`,`comment`,`testGroupId`,`resultJson`,`testResultId`,`status`,`timestamp`,`testLocalId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TestResultEntity value) {
        // Every numeric field is bound as given; only result, comment and resultJson can be bound
        // as NULL.
        stmt.bindLong(1, value.get_id());
        stmt.bindLong(2, value.getTestId());
        stmt.bindLong(3, value.getIdaId());
        stmt.bindLong(4, value.getErrorCode());
        if (value.getResult() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getResult());
        }
        if (value.getComment() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getComment());
        }
        stmt.bindLong(7, value.getTestGroupId());
        if (value.getResultJson() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getResultJson());
        }
        stmt.bindLong(9, value.getTestResultId());
        stmt.bindLong(10, value.getStatus());
        stmt.bindLong(11, value.getTimestamp());
        stmt.bindLong(12, value.getTestLocalId());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM TestResultEntity WHERE _id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSendStatusById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE TestResultEntity SET status = ? WHERE _id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateTestId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Stamps the given testId on every status-0 row with a testId below 1, which are the same
        // rows getOfflineResults lists; status is set to 0 again, so it stays 0. Example:
        // updateTestId(57) turns rows with status 0 and testId 0 into rows with status 0 and
        // testId 57, which getWaitingTest can then return.
        final String _query = "UPDATE TestResultEntity SET testId = ?, status = 0 WHERE status = 0 AND testId < 1";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateAllWaiting = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only rows at 0 match, so each one becomes exactly 10 and drops out of every status = 0
        // query here, getWaitingTestCount included.
        final String _query = "UPDATE TestResultEntity SET status = status + 10 WHERE status = 0";
        return _query;
      }
    };
    this.__preparedStmtOfClean = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Works on DeviceConditionEntity, not this table: it removes condition rows whose testId
        // no longer appears in TestResultEntity, and rows with testId 0 are never removed.
        final String _query = "DELETE FROM DeviceConditionEntity WHERE testId NOT IN (SELECT testId FROM TestResultEntity) AND testId != 0";
        return _query;
      }
    };
  }

  // Counts rows with the given status whose testId is 0 or the given id. For example, status 0 and
  // testId 42 counts rows still at testId 0 together with rows of test 42.
  @Override
  public int getTestCount(final long testId, final int status) {
    final String _sql = "SELECT COUNT(*) FROM TestResultEntity WHERE status = ? AND (testId = 0 OR testId = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindLong(1, status);
    _statement.bindLong(2, testId);
    return __queryInt(_statement);
  }

  // Reads the DeviceConditionEntity table rather than TestResultEntity, and returns 0 when no row
  // has this testId.
  @Override
  public int getDeviceConditionTestCount(final long testId) {
    final String _sql = "SELECT COUNT(*) FROM DeviceConditionEntity WHERE testId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, testId);
    return __queryInt(_statement);
  }

  @Override
  public long insert(final TestResultEntity it) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId returns the row id SQLite reports for this insert, so a caller can later
      // address the row in updateSendStatusById or delete.
      long _result = __insertionAdapterOfTestResultEntity.insertAndReturnId(it);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object insertSuspend(final TestResultEntity it, Continuation<? super Long> $completion) {
    // A write, so the transaction flag is true; the new Long id comes back through the
    // continuation.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          long _result = __insertionAdapterOfTestResultEntity.insertAndReturnId(it);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public void insertAll(final List<TestResultEntity> it) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The list is inserted in a single transaction, so if one row throws, none of the list is
      // kept.
      __insertionAdapterOfTestResultEntity.insert(it);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object insertAllSuspend(final List<TestResultEntity> it, Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfTestResultEntity.insert(it);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public TestResultEntity getTestResultWithTimestamp(final long timestamp) {
    final String _sql = "SELECT * FROM TestResultEntity WHERE timestamp = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, timestamp);
    __db.assertNotSuspendingTransaction();
    // Both the cursor and the statement are closed in finally because the statement is used once.
    // With no ORDER BY, one of several rows sharing the timestamp is returned, or null when none
    // match.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return _cursor.moveToFirst() ? __entityOfCursor(_cursor) : null;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Object getTestResultById(final long id, Continuation<? super TestResultEntity> $completion) {
    final String _sql = "SELECT * FROM TestResultEntity WHERE _id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, id);
    // __queryOneSuspend releases the statement after its single run.
    return __queryOneSuspend(_statement, $completion);
  }

  @Override
  public long getTestCountWithIdaId(final int idaId) {
    // The same number is bound twice. getTestCountWithIdaId(5) counts rows with idaId 5 plus rows
    // with idaId 3 whose testId is 5.
    final String _sql = "SELECT COUNT(*) FROM TestResultEntity WHERE idaId = ? OR (idaId = 3 AND testId = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindLong(1, idaId);
    _statement.bindLong(2, idaId);
    return __queryInt(_statement);
  }

  // Rows held back with status -1 (a failing 193) until test 194 decides on the fallback.
  @Override
  public List<TestResultEntity> getWaitingFallbackTests() {
    // Blocking read that returns an empty list, never null, when no row has status -1.
    final String _sql = "SELECT * FROM TestResultEntity WHERE status = -1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __queryList(_statement);
  }

  // Waiting rows recorded before the server allocated a test report id.
  @Override
  public List<TestResultEntity> getOfflineResults() {
    // Returns status-0 rows whose testId is 0 or negative; after updateTestId with a positive id
    // this list is empty.
    final String _sql = "SELECT * FROM TestResultEntity WHERE status = 0 AND testId < 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __queryList(_statement);
  }

  @Override
  public Object getOfflineResultsSuspend(Continuation<? super List<TestResultEntity>> $completion) {
    final String _sql = "SELECT * FROM TestResultEntity WHERE status = 0 AND testId < 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Same query as a suspend read; __queryList releases the statement after this one run.
    return CoroutinesRoom.execute(__db, false, new Callable<List<TestResultEntity>>() {
      @Override
      public List<TestResultEntity> call() throws Exception {
        return __queryList(_statement);
      }
    }, $completion);
  }

  @Override
  public Flow<TestResultEntity> getWaitingTestFlow() {
    // Returns the oldest status-0 row by timestamp that already has a positive testId, or null
    // when there is none. The flow re-queries on each TestResultEntity change, so once
    // updateSendStatusById moves this row off status 0, the next oldest row is emitted.
    final String _sql = "SELECT * FROM TestResultEntity WHERE status = 0 AND testId > 0 ORDER BY timestamp ASC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[]{"TestResultEntity"}, new Callable<TestResultEntity>() {
      @Override
      public TestResultEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return _cursor.moveToFirst() ? __entityOfCursor(_cursor) : null;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<TestResultEntity> getWaitingTest() {
    final String _sql = "SELECT * FROM TestResultEntity WHERE status = 0 AND testId > 0 ORDER BY timestamp ASC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // LiveData form of getWaitingTestFlow with the same query; the statement is kept for re-runs
    // and released only on finalize.
    return __db.getInvalidationTracker().createLiveData(new String[]{"TestResultEntity"}, false, new Callable<TestResultEntity>() {
      @Override
      public TestResultEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return _cursor.moveToFirst() ? __entityOfCursor(_cursor) : null;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<Long> getWaitingTestCount() {
    // Counts every status-0 row with or without a testId, unlike getWaitingTest, which needs
    // testId above 0.
    final String _sql = "SELECT COUNT(*) FROM TestResultEntity WHERE status = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"TestResultEntity"}, false, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // COUNT(*) always yields one row, so a table with no status-0 rows emits 0.
          return _cursor.moveToFirst() && !_cursor.isNull(0) ? _cursor.getLong(0) : null;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public int getCount() {
    // Counts every row regardless of status.
    final String _sql = "SELECT COUNT(*) FROM TestResultEntity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __queryInt(_statement);
  }

  // Callers pass the diagnostics test's idaId (BaseActivity.insertImage); the newest row wins.
  @Override
  public Object getTestResultByTestId(final int testId, Continuation<? super TestResultEntity> $completion) {
    // Matches on the idaId column, not on testId, despite the parameter name; returns null when no
    // row has that idaId.
    final String _sql = "SELECT * FROM TestResultEntity WHERE idaId = ? ORDER BY _id DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, testId);
    return __queryOneSuspend(_statement, $completion);
  }

  @Override
  public LiveData<List<Integer>> getCompletedTestIds() {
    // Returns one entry per status-1 row, so a testId shared by several rows appears several
    // times; the list is empty when no row matches.
    final String _sql = "SELECT testId FROM TestResultEntity WHERE status = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"TestResultEntity"}, false, new Callable<List<Integer>>() {
      @Override
      public List<Integer> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            _result.add(_cursor.isNull(0) ? null : _cursor.getInt(0));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public void delete(final int id) {
    // Runs the shared statement in its own transaction; deleting an _id that does not exist
    // changes nothing and does not throw.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    _stmt.bindLong(1, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public void updateSendStatusById(final int id, final long sendStatus) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSendStatusById.acquire();
    // The new status binds to placeholder 1 and the id to placeholder 2, matching SET status = ?
    // WHERE _id = ?.
    _stmt.bindLong(1, sendStatus);
    _stmt.bindLong(2, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateSendStatusById.release(_stmt);
    }
  }

  @Override
  public Object updateSendStatusByIdSuspend(final int id, final long sendStatus, Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The shared statement is acquired inside the callable, so acquire, execute and release
        // all happen in the same run.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSendStatusById.acquire();
        _stmt.bindLong(1, sendStatus);
        _stmt.bindLong(2, id);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateSendStatusById.release(_stmt);
        }
      }
    }, $completion);
  }

  // Pass a positive id: with 0 or less, the rows still match getOfflineResults and never reach
  // getWaitingTest.
  @Override
  public void updateTestId(final long testId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTestId.acquire();
    _stmt.bindLong(1, testId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateTestId.release(_stmt);
    }
  }

  @Override
  public void updateAllWaiting() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAllWaiting.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateAllWaiting.release(_stmt);
    }
  }

  @Override
  public void clean() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClean.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClean.release(_stmt);
    }
  }

  // Reads the first column of the first row as an int, or 0 when there is no row, then releases
  // the statement, so each count method builds a fresh one. getTestCountWithIdaId returns this int
  // widened to long.
  private int __queryInt(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Pre-sizes the list from the cursor count and maps each row, so an empty result gives an empty
  // list. It releases the statement, so it suits one-shot queries only.
  private List<TestResultEntity> __queryList(final RoomSQLiteQuery _statement) {
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<TestResultEntity> _result = new ArrayList<TestResultEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityOfCursor(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Single-row read as a suspend call with the transaction flag false; it delivers null when no
  // row matches and releases the statement after the run.
  private Object __queryOneSuspend(final RoomSQLiteQuery _statement, Continuation<? super TestResultEntity> $completion) {
    return CoroutinesRoom.execute(__db, false, new Callable<TestResultEntity>() {
      @Override
      public TestResultEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return _cursor.moveToFirst() ? __entityOfCursor(_cursor) : null;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Maps the row the cursor currently points at, so callers must position the cursor first.
  // Indexes are looked up on each call, so __queryList repeats the lookup for every row, and a
  // missing column throws.
  private TestResultEntity __entityOfCursor(final Cursor _cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
    final int _cursorIndexOfTestId = CursorUtil.getColumnIndexOrThrow(_cursor, "testId");
    final int _cursorIndexOfIdaId = CursorUtil.getColumnIndexOrThrow(_cursor, "idaId");
    final int _cursorIndexOfErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "errorCode");
    final int _cursorIndexOfResult = CursorUtil.getColumnIndexOrThrow(_cursor, "result");
    final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
    final int _cursorIndexOfTestGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "testGroupId");
    final int _cursorIndexOfResultJson = CursorUtil.getColumnIndexOrThrow(_cursor, "resultJson");
    final int _cursorIndexOfTestResultId = CursorUtil.getColumnIndexOrThrow(_cursor, "testResultId");
    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
    final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
    final int _cursorIndexOfTestLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "testLocalId");
    // Numeric columns are read without NULL checks: _id, testId, testResultId, timestamp and
    // testLocalId as long, the other numeric columns as int.
    return new TestResultEntity(_cursor.getLong(_cursorIndexOfId), _cursor.getLong(_cursorIndexOfTestId),
        _cursor.getInt(_cursorIndexOfIdaId), _cursor.getInt(_cursorIndexOfErrorCode),
        _cursor.isNull(_cursorIndexOfResult) ? null : _cursor.getString(_cursorIndexOfResult),
        _cursor.isNull(_cursorIndexOfComment) ? null : _cursor.getString(_cursorIndexOfComment),
        _cursor.getInt(_cursorIndexOfTestGroupId),
        _cursor.isNull(_cursorIndexOfResultJson) ? null : _cursor.getString(_cursorIndexOfResultJson),
        _cursor.getLong(_cursorIndexOfTestResultId), _cursor.getInt(_cursorIndexOfStatus),
        _cursor.getLong(_cursorIndexOfTimestamp), _cursor.getLong(_cursorIndexOfTestLocalId));
  }
}
