/*
 * Persists and queries retest rows in retestentity, where testReportId, idaId, testResultId,
 * status and id are all plain numbers, so binding and reading need no converters or null checks on
 * those fields. insert, insertAll, getWaitingTest and getWaitingTestCount suspend through
 * CoroutinesRoom, while updateStatus and getRetestEntity block the calling thread. Every read
 * selects only rows with status 0. updateStatus sets status 2 for one idaId, which removes those
 * rows from getRetestEntity, getWaitingTest and both counts. getWaitingTestCountLive re-runs its
 * count whenever the retestentity table changes.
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

import de.melverel.myhandycheck.room.entity.RetestEntity;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class RetestDao_Impl implements RetestDao {
  private final RoomDatabase __db;

  /**
   * Shared by insert and insertAll, so single and batch inserts write the same columns with the
   * same conflict rule.
   */
  private final EntityInsertionAdapter<RetestEntity> insertionAdapterOfRetestEntity;

  /**
   * Reused statement with one parameter for idaId; it has to be released after each use.
   */
  private final SharedSQLiteStatement preparedStmtOfUpdateStatus;

  public RetestDao_Impl(RoomDatabase database) {
    this.__db = database;
    this.insertionAdapterOfRetestEntity = new EntityInsertionAdapter<RetestEntity>(database) {
      @Override
      public String createQuery() {
        // An id of 0 is written as NULL through nullif, and OR REPLACE replaces a row whose key
        // conflicts instead of failing.
        return "INSERT OR REPLACE INTO `RetestEntity` (`testReportId`,`idaId`,`testResultId`,`status`,`id`) VALUES (?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RetestEntity value) {
        // All five values are bound as longs in column order; idaId and status widen from their
        // getter types without any null path.
        stmt.bindLong(1, value.getTestReportId());
        stmt.bindLong(2, value.getIdaId());
        stmt.bindLong(3, value.getTestResultId());
        stmt.bindLong(4, value.getStatus());
        stmt.bindLong(5, value.getId());
      }
    };
    this.preparedStmtOfUpdateStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "Update retestentity set status = 2 where idaId = ?";
        return _query;
      }
    };
  }

  @Override
  public Object insert(final RetestEntity entity, Continuation<? super Unit> continuation) {
    // True runs the callable on Room's transaction executor, and the explicit transaction inside
    // rolls the insert back if it throws.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          insertionAdapterOfRetestEntity.insert(entity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertAll(final List<RetestEntity> entities, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The whole list is written in one transaction, so an exception on any element rolls back
        // every row of the batch, and an empty list commits nothing.
        __db.beginTransaction();
        try {
          insertionAdapterOfRetestEntity.insert(entities);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public void updateStatus(int idaId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = preparedStmtOfUpdateStatus.acquire();
    int _argIndex = 1;
    // Binds idaId to the single placeholder; the binding stays on the shared statement until it is
    // bound again.
    _stmt.bindLong(_argIndex, idaId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction runs before release, so the statement is handed back only after the update
      // has committed or rolled back.
      __db.endTransaction();
      preparedStmtOfUpdateStatus.release(_stmt);
    }
  }

  @Override
  public RetestEntity getRetestEntity(int idaId) {
    // There is no ORDER BY, so if two rows share idaId 9 with status 0, which one comes back is
    // left to SQLite.
    final String _sql = "Select * from retestentity where idaId = ? and status = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idaId);
    // The check comes after binding but before the query runs on the caller's thread.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTestReportId = CursorUtil.getColumnIndexOrThrow(_cursor, "testReportId");
      final int _cursorIndexOfIdaId = CursorUtil.getColumnIndexOrThrow(_cursor, "idaId");
      final int _cursorIndexOfTestResultId = CursorUtil.getColumnIndexOrThrow(_cursor, "testResultId");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final RetestEntity _result;
      // Returns null when no row for that idaId still has status 0.
      if(_cursor.moveToFirst()) {
        final long _tmpTestReportId;
        _tmpTestReportId = _cursor.getLong(_cursorIndexOfTestReportId);
        final int _tmpIdaId;
        _tmpIdaId = _cursor.getInt(_cursorIndexOfIdaId);
        final long _tmpTestResultId;
        _tmpTestResultId = _cursor.getLong(_cursorIndexOfTestResultId);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result = new RetestEntity(_tmpTestReportId,_tmpIdaId,_tmpTestResultId,_tmpStatus,_tmpId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Object getWaitingTest(Continuation<? super List<RetestEntity>> continuation) {
    final String _sql = "Select * from retestentity where status = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.execute(__db, false, new Callable<List<RetestEntity>>() {
      @Override
      public List<RetestEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfTestReportId = CursorUtil.getColumnIndexOrThrow(_cursor, "testReportId");
          final int _cursorIndexOfIdaId = CursorUtil.getColumnIndexOrThrow(_cursor, "idaId");
          final int _cursorIndexOfTestResultId = CursorUtil.getColumnIndexOrThrow(_cursor, "testResultId");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          // The list is sized from the cursor's row count, so it holds exactly the matching rows.
          final List<RetestEntity> _result = new ArrayList<RetestEntity>(_cursor.getCount());
          // moveToNext starts before the first row, so an empty result leaves an empty list
          // instead of null.
          while(_cursor.moveToNext()) {
            final RetestEntity _item;
            final long _tmpTestReportId;
            _tmpTestReportId = _cursor.getLong(_cursorIndexOfTestReportId);
            final int _tmpIdaId;
            _tmpIdaId = _cursor.getInt(_cursorIndexOfIdaId);
            final long _tmpTestResultId;
            _tmpTestResultId = _cursor.getLong(_cursorIndexOfTestResultId);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item = new RetestEntity(_tmpTestReportId,_tmpIdaId,_tmpTestResultId,_tmpStatus,_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // This is a one-shot query, so the statement is released as soon as the cursor is
          // closed.
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getWaitingTestCount(Continuation<? super Integer> continuation) {
    final String _sql = "Select Count(*) from retestentity where status = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.execute(__db, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            // A NULL count cell becomes a null Integer rather than 0.
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            // Only when the cursor has no first row is the suspending result null.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public LiveData<Integer> getWaitingTestCountLive() {
    final String _sql = "Select Count(*) from retestentity where status = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watching retestentity makes the count refresh after inserts and status updates on that
    // table.
    return __db.getInvalidationTracker().createLiveData(new String[]{"retestentity"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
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
          // The statement stays acquired between runs so the LiveData can re-query.
          _cursor.close();
        }
      }

      // The query is released only once the LiveData's callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
