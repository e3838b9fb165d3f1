/*
 * Stores and reads referral rows through a RoomDatabase. Writes go through an INSERT OR REPLACE
 * adapter or one of two shared statements, and reads rebuild ReferralEntity objects from cursor
 * columns. Dates pass through the same Converters instance as nullable Long timestamps in both
 * directions, so the insert path and both reads depend on one mapping. The blocking methods
 * insert, update, clear and getCountSync run on the caller's thread, while insertSuspend and
 * getReferralSuspend hand the same work to CoroutinesRoom. getReferral returns a LiveData that
 * re-runs its query whenever the referralentity table changes.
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

import de.melverel.myhandycheck.room.entity.ReferralEntity;
import de.melverel.myhandycheck.utils.Converters;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Date;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class ReferralDao_Impl implements ReferralDao {
  /**
   * Database that every transaction and query below runs against; the adapter and both shared
   * statements are bound to it in the constructor.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ReferralEntity> insertionAdapterOfReferralEntity;

  /**
   * One instance serves both directions: bind turns clickTime and installTime into Longs for
   * parameters 2 and 3, and both reads turn the stored Longs back into Dates.
   */
  private final Converters converters = new Converters();

  /**
   * Compiled once and reused by update(); each use acquires it and must release it in a finally
   * block so a later call can take it again.
   */
  private final SharedSQLiteStatement preparedStmtOfUpdate;

  private final SharedSQLiteStatement preparedStmtOfClear;

  public ReferralDao_Impl(RoomDatabase database) {
    this.__db = database;
    this.insertionAdapterOfReferralEntity = new EntityInsertionAdapter<ReferralEntity>(database) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so an entity with id 0 binds NULL while id 7 binds 7;
        // OR REPLACE makes a row whose key conflicts get replaced instead of failing the insert.
        return "INSERT OR REPLACE INTO `ReferralEntity` (`url`,`clickTime`,`installTime`,`status`,`id`) VALUES (?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReferralEntity value) {
        // A null url has to be bound with bindNull, so bindString only ever receives non-null
        // text.
        if (value.getUrl() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUrl());
        }
        final Long _tmp;
        // When the converter yields null for a missing Date, the column is written as NULL rather
        // than a number.
        _tmp = converters.dateToTimestamp(value.getClickTime());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        final Long _tmp_1;
        _tmp_1 = converters.dateToTimestamp(value.getInstallTime());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp_1);
        }
        // Status and id come from numeric getters and are bound directly, with no null branch.
        stmt.bindLong(4, value.getStatus());
        stmt.bindLong(5, value.getId());
      }
    };
    this.preparedStmtOfUpdate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets status 2 on every row with an id above -1, whatever its current status, so
        // afterwards none of those rows matches the status = 0 filter in getReferral and
        // getReferralSuspend.
        final String _query = "update referralentity set status = 2 where id> -1 ";
        return _query;
      }
    };
    this.preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes every row with an id above -1 in a single statement.
        final String _query = "delete from referralentity where id > -1";
        return _query;
      }
    };
  }

  @Override
  public void insert(final ReferralEntity referrer) {
    // Blocking DAO methods refuse to run on a thread that is inside a suspending Room transaction.
    __db.assertNotSuspendingTransaction();
    // The insert commits only if setTransactionSuccessful is reached; an exception from the
    // adapter skips it, and endTransaction then rolls the write back.
    __db.beginTransaction();
    try {
      insertionAdapterOfReferralEntity.insert(referrer);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object insertSuspend(final ReferralEntity referrer, Continuation<? super Unit> continuation) {
    // The true flag makes CoroutinesRoom run the callable on the database's transaction executor,
    // and the callable still opens its own transaction so a failed insert is rolled back.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          insertionAdapterOfReferralEntity.insert(referrer);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public void update() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction begins and released only after
    // endTransaction, so it stays held for the whole write.
    final SupportSQLiteStatement _stmt = preparedStmtOfUpdate.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      preparedStmtOfUpdate.release(_stmt);
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public LiveData<ReferralEntity> getReferral() {
    // Picks the highest-id row whose status is 0; with rows id 3 status 0, id 4 status 0 and id 5
    // status 2, the result is the row with id 4.
    final String _sql = "Select * from referralentity where status = 0 order by id desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table name tells the invalidation tracker which changes re-run the callable; false means
    // each run is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"referralentity"}, false, new Callable<ReferralEntity>() {
      @Override
      public ReferralEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfClickTime = CursorUtil.getColumnIndexOrThrow(_cursor, "clickTime");
          final int _cursorIndexOfInstallTime = CursorUtil.getColumnIndexOrThrow(_cursor, "installTime");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final ReferralEntity _result;
          // With no matching row, the LiveData emits null instead of an entity.
          if(_cursor.moveToFirst()) {
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfClickTime)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfClickTime);
            }
            final Date _tmpClickTime;
            // A NULL column arrives here as a null Long, and the converter decides which Date, if
            // any, that becomes.
            _tmpClickTime = converters.fromTimestamp(_tmp);
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfInstallTime)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfInstallTime);
            }
            final Date _tmpInstallTime;
            _tmpInstallTime = converters.fromTimestamp(_tmp_1);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _result = new ReferralEntity(_tmpUrl,_tmpClickTime,_tmpInstallTime,_tmpStatus,_tmpId);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed on each run; the statement is kept, because the LiveData may
          // run this query again.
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

  @Override
  public Object getReferralSuspend(Continuation<? super ReferralEntity> continuation) {
    final String _sql = "Select * from referralentity where status = 0 order by id desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // False runs the read without a transaction; the query matches getReferral but executes only
    // once per call.
    return CoroutinesRoom.execute(__db, false, new Callable<ReferralEntity>() {
      @Override
      public ReferralEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfClickTime = CursorUtil.getColumnIndexOrThrow(_cursor, "clickTime");
          final int _cursorIndexOfInstallTime = CursorUtil.getColumnIndexOrThrow(_cursor, "installTime");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final ReferralEntity _result;
          if(_cursor.moveToFirst()) {
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfClickTime)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfClickTime);
            }
            final Date _tmpClickTime;
            _tmpClickTime = converters.fromTimestamp(_tmp);
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfInstallTime)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfInstallTime);
            }
            final Date _tmpInstallTime;
            _tmpInstallTime = converters.fromTimestamp(_tmp_1);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _result = new ReferralEntity(_tmpUrl,_tmpClickTime,_tmpInstallTime,_tmpStatus,_tmpId);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // Because this query runs once, its statement is released together with the cursor.
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public int getCountSync() {
    // The count covers every row, whatever its status.
    final String _sql = "Select count(*) from referralentity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // count(*) returns one row, so the fallback of 0 only applies if the cursor has no first
      // row.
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
}
