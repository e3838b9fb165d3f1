/*
 * Room data access for the precondition table, whose rows hold id, title, page and status as
 * numbers. Writes use one insert-or-replace adapter and four shared update or delete statements,
 * all built in the constructor. Each update or delete acquires its statement, binds arguments,
 * runs inside a transaction and releases the statement in finally. Reads come in three forms:
 * blocking Sync calls, LiveData queries that rerun whenever the precondition table changes, and
 * suspend variants run through CoroutinesRoom. clearPreconditionStatus, markSucceedById and
 * changeStatusById set the status column, and getNextPreconditionId reports a row whose status is
 * -1.
 */
package de.melverel.myhandycheck.mvvm.db.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import de.melverel.myhandycheck.mvvm.db.entity.PreconditionEntity;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class PreconditionDao_Impl implements PreconditionDao {
  /**
   * The database that every statement and query runs against; it also supplies the invalidation
   * tracker behind the LiveData methods.
   */
  private final RoomDatabase __db;

  /**
   * Because the query is INSERT OR REPLACE, an insert that hits a uniqueness conflict replaces the
   * existing row instead of throwing.
   */
  private final EntityInsertionAdapter<PreconditionEntity> __insertionAdapterOfPreconditionEntity;

  /**
   * Shared statements are reused between calls, so every acquire must be matched by a release, as
   * each update method does in its finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearPreconditionStatus;

  private final SharedSQLiteStatement __preparedStmtOfMarkSucceedById;

  private final SharedSQLiteStatement __preparedStmtOfChangeStatusById;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  public PreconditionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPreconditionEntity = new EntityInsertionAdapter<PreconditionEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `precondition` (`id`,`title`,`page`,`status`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PreconditionEntity value) {
        // Values bind in the order of the INSERT column list, from 1 to 4; title, page and status
        // are numeric and are bound with bindLong like id.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getTitle());
        stmt.bindLong(3, value.getPage());
        stmt.bindLong(4, value.getStatus());
      }
    };
    this.__preparedStmtOfClearPreconditionStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The id > -1 condition matches every row whose id is 0 or more. For example, rows 0, 1
        // and 2 with status 1 all become -1, while a row with a negative id keeps its status.
        final String _query = "Update precondition set status = -1 where id > -1";
        return _query;
      }
    };
    this.__preparedStmtOfMarkSucceedById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "Update precondition set status = 1 where id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfChangeStatusById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholders are positional: status is argument 1 and id is argument 2, and
        // changeStatusById binds them in that order.
        final String _query = "Update precondition set status = ? where id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes every row with an id of 0 or more; a row with a negative id would survive.
        final String _query = "Delete from precondition where id > -1";
        return _query;
      }
    };
  }

  @Override
  public void insertPrecondition(final PreconditionEntity precondition) {
    // Room's assertNotSuspendingTransaction rejects this blocking call when it runs inside a
    // suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPreconditionEntity.insert(precondition);
      // endTransaction commits only if setTransactionSuccessful has run, so an exception from
      // insert rolls the write back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object insertPreconditionSuspend(final PreconditionEntity precondition,
      Continuation<? super Unit> p1) {
    // The true flag tells CoroutinesRoom to run the Callable in a transaction context. The
    // Callable still opens and ends its own transaction, and it returns Unit because the caller
    // gets no value.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfPreconditionEntity.insert(precondition);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, p1);
  }

  @Override
  public void insertPreconditionList(final List<PreconditionEntity> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is inserted in one transaction, so an exception on any element rolls back
      // the earlier ones too; an empty list inserts nothing and still commits.
      __insertionAdapterOfPreconditionEntity.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearPreconditionStatus() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction begins and released after it ends, in
    // finally, so it goes back for reuse even when the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearPreconditionStatus.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearPreconditionStatus.release(_stmt);
    }
  }

  @Override
  public void markSucceedById(final long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkSucceedById.acquire();
    int _argIndex = 1;
    // markSucceedById(3) binds 3 to the only placeholder and sets status 1 on row 3. An id with no
    // row updates nothing, and the affected-row count is ignored.
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfMarkSucceedById.release(_stmt);
    }
  }

  @Override
  public void changeStatusById(final long id, final int status) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfChangeStatusById.acquire();
    int _argIndex = 1;
    // changeStatusById(5, 0) binds 0 as argument 1 and 5 as argument 2, which sets status 0 on row
    // 5; reversing the bind order would target row 0 instead.
    _stmt.bindLong(_argIndex, status);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfChangeStatusById.release(_stmt);
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public PreconditionEntity getPreconditionWithIdSync(final long id) {
    final String _sql = "Select * from precondition where id = ?";
    // Takes a pooled query object sized for one argument; it must be released after the cursor
    // closes, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before any row is read; getColumnIndexOrThrow
      // throws IllegalArgumentException if a column is missing instead of reading a wrong one.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(_cursor, "page");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final PreconditionEntity _result;
      // Only the first row is read, and an id with no row yields null.
      if(_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final int _tmpTitle;
        _tmpTitle = _cursor.getInt(_cursorIndexOfTitle);
        final int _tmpPage;
        _tmpPage = _cursor.getInt(_cursorIndexOfPage);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _result = new PreconditionEntity(_tmpId,_tmpTitle,_tmpPage,_tmpStatus);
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
  public LiveData<PreconditionEntity> getPreconditionWithId(final long id) {
    final String _sql = "Select * from precondition where id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // The returned LiveData reruns the Callable each time the precondition table is invalidated
    // and reuses the same bound statement. So the statement is released only in finalize, not
    // after each run.
    return __db.getInvalidationTracker().createLiveData(new String[]{"precondition"}, false, new Callable<PreconditionEntity>() {
      @Override
      public PreconditionEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(_cursor, "page");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final PreconditionEntity _result;
          if(_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final int _tmpTitle;
            _tmpTitle = _cursor.getInt(_cursorIndexOfTitle);
            final int _tmpPage;
            _tmpPage = _cursor.getInt(_cursorIndexOfPage);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            _result = new PreconditionEntity(_tmpId,_tmpTitle,_tmpPage,_tmpStatus);
          } else {
            _result = null;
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
  public Object getPreconditionWithIdSuspend(final long id, Continuation<? super PreconditionEntity> p1) {
    final String _sql = "Select * from precondition where id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return CoroutinesRoom.execute(__db, false, new Callable<PreconditionEntity>() {
      @Override
      public PreconditionEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(_cursor, "page");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final PreconditionEntity _result;
          if(_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final int _tmpTitle;
            _tmpTitle = _cursor.getInt(_cursorIndexOfTitle);
            final int _tmpPage;
            _tmpPage = _cursor.getInt(_cursorIndexOfPage);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            _result = new PreconditionEntity(_tmpId,_tmpTitle,_tmpPage,_tmpStatus);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, p1);
  }

  @Override
  public LiveData<Long> getNextPreconditionId() {
    // There is no ORDER BY, so when several rows have status -1 the id returned is whichever row
    // SQLite yields first. When none match, the LiveData emits null.
    final String _sql = "Select id from precondition where status = -1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"precondition"}, false, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Long _result;
          if(_cursor.moveToFirst()) {
            // The isNull check makes a NULL id come back as null rather than as a number read by
            // getLong.
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getLong(0);
            }
          } else {
            _result = null;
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
  public int getCountSync() {
    final String _sql = "Select COUNT(*) from precondition";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) without GROUP BY returns one row; the 0 branch covers only a cursor with no rows.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PreconditionEntity> getPreconditionsSync() {
    // Rows come back ordered by id. The list is sized to the cursor's row count and is empty, not
    // null, when the table has no rows.
    final String _sql = "Select * from precondition order by id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(_cursor, "page");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final List<PreconditionEntity> _result = new ArrayList<PreconditionEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PreconditionEntity _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final int _tmpTitle;
        _tmpTitle = _cursor.getInt(_cursorIndexOfTitle);
        final int _tmpPage;
        _tmpPage = _cursor.getInt(_cursorIndexOfPage);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _item = new PreconditionEntity(_tmpId,_tmpTitle,_tmpPage,_tmpStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<PreconditionEntity>> getPreconditionsSecondPage() {
    // Same row mapping as getPreconditionsSync, limited to page 2 and observed: each change to the
    // table delivers a newly built list.
    final String _sql = "Select * from precondition where page = 2 order by id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"precondition"}, false, new Callable<List<PreconditionEntity>>() {
      @Override
      public List<PreconditionEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(_cursor, "page");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final List<PreconditionEntity> _result = new ArrayList<PreconditionEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PreconditionEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final int _tmpTitle;
            _tmpTitle = _cursor.getInt(_cursorIndexOfTitle);
            final int _tmpPage;
            _tmpPage = _cursor.getInt(_cursorIndexOfPage);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            _item = new PreconditionEntity(_tmpId,_tmpTitle,_tmpPage,_tmpStatus);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement stays bound for as long as the Callable can rerun, so it is released only
        // when the Callable is finalized.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<PreconditionEntity>> getPreconditionsFirstPage() {
    // Same as the page-2 query but filtered to page 1; rows keep id order and each table change
    // produces a fresh list.
    final String _sql = "Select * from precondition where page = 1 order by id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"precondition"}, false, new Callable<List<PreconditionEntity>>() {
      @Override
      public List<PreconditionEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(_cursor, "page");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final List<PreconditionEntity> _result = new ArrayList<PreconditionEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PreconditionEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final int _tmpTitle;
            _tmpTitle = _cursor.getInt(_cursorIndexOfTitle);
            final int _tmpPage;
            _tmpPage = _cursor.getInt(_cursorIndexOfPage);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            _item = new PreconditionEntity(_tmpId,_tmpTitle,_tmpPage,_tmpStatus);
            _result.add(_item);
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
}
