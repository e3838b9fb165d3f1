/*
 * Stores and reads the account table. insert and insertSuspend write one InteractUserEntity with
 * replace-on-conflict, and clear empties the table. Four readers return the first row found:
 * blocking, as a coroutine result, or as LiveData that re-queries whenever the table changes. All
 * four map the row through __queryOne, which returns null on an empty table. Each write runs in
 * its own transaction, and blocking calls first assert they are not inside a coroutine
 * transaction.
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

import de.melverel.myhandycheck.room.entity.InteractUserEntity;

import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room data access for the InteractUserEntity table (the account of this device, key `_id`).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class InteractUserDao_Impl implements InteractUserDao {
  private final RoomDatabase __db;

  // Both insert paths share this adapter, so both overwrite a row whose key clashes rather than
  // failing.
  private final EntityInsertionAdapter<InteractUserEntity> __insertionAdapterOfInteractUserEntity;

  // Compiled once and reused by clear(); acquire and release hand the same statement out and back.
  private final SharedSQLiteStatement __preparedStmtOfClear;

  public InteractUserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfInteractUserEntity = new EntityInsertionAdapter<InteractUserEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) sends an _id of 0 as NULL so the database assigns the key; any other id
        // targets that row, and OR REPLACE overwrites it. bind() must fill placeholders 1 to 9 in
        // the same order as this column list.
        return "INSERT OR REPLACE INTO `InteractUserEntity` (`accountId`,`dn`,`did`,`reused`,`token`,`isSkipped`,`phoneNumber`,`countryCode`,`_id`) VALUES (?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, InteractUserEntity value) {
        if (value.getAccountId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getAccountId());
        }
        if (value.getDn() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDn());
        }
        if (value.getDid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getDid());
        }
        // reused is a nullable Boolean stored as an integer: true binds 1, false binds 0 and null
        // binds NULL, so __queryOne can read all three states back.
        final Integer _tmp = value.getReused() == null ? null : (value.getReused() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp);
        }
        if (value.getToken() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getToken());
        }
        // isSkipped is a primitive boolean, so it is always bound as 1 or 0 and never as NULL.
        stmt.bindLong(6, value.isSkipped() ? 1 : 0);
        if (value.getPhoneNumber() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPhoneNumber());
        }
        if (value.getCountryCode() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCountryCode());
        }
        // _id is bound last to match the nullif placeholder at the end of the VALUES list.
        stmt.bindLong(9, value.get_id());
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "Delete from InteractUserEntity";
        return _query;
      }
    };
  }

  @Override
  public void insert(final InteractUserEntity interactUser) {
    // Blocking write: it refuses to run inside a suspending transaction, then wraps the insert in
    // its own transaction so a throw before setTransactionSuccessful rolls it back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfInteractUserEntity.insert(interactUser);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object insertSuspend(final InteractUserEntity interactUser, Continuation<? super Unit> $completion) {
    // The true flag marks this callable as a write run in a transaction; the Object return follows
    // Kotlin's suspend calling convention.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfInteractUserEntity.insert(interactUser);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public LiveData<InteractUserEntity> getInteractUser() {
    final String _sql = "SELECT * FROM InteractUserEntity LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The LiveData re-runs the query each time InteractUserEntity changes, so the statement is
    // reused across runs and released only when the callable is finalized, not after each query.
    return __db.getInvalidationTracker().createLiveData(new String[]{"InteractUserEntity"}, false, new Callable<InteractUserEntity>() {
      @Override
      public InteractUserEntity call() throws Exception {
        return __queryOne(_statement);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // accountId is the user id column: rows without an account (NULL or empty) are skipped.
  @Override
  public InteractUserEntity getInteractUserSync() {
    // This is the only one of the four readers that filters. With LIMIT 1 and no ORDER BY, which
    // matching row comes back when several exist is left to SQLite.
    final String _sql = "SELECT * FROM InteractUserEntity WHERE accountId != \"\" LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    try {
      return __queryOne(_statement);
    } finally {
      _statement.release();
    }
  }

  @Override
  public Object getInteractUserSuspend(Continuation<? super InteractUserEntity> $completion) {
    // Same unfiltered query as getInteractUser; here the statement runs once, so it is released
    // inside the callable.
    final String _sql = "SELECT * FROM InteractUserEntity LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.execute(__db, false, new Callable<InteractUserEntity>() {
      @Override
      public InteractUserEntity call() throws Exception {
        try {
          return __queryOne(_statement);
        } finally {
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public InteractUserEntity getAllInteractUserSync() {
    // Same unfiltered query as getInteractUser, but it blocks the calling thread and returns null
    // when the table is empty.
    final String _sql = "SELECT * FROM InteractUserEntity LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    try {
      return __queryOne(_statement);
    } finally {
      _statement.release();
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released in finally after
    // endTransaction, so it is handed back even when the delete throws.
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

  // Maps the first row of a result to an entity, or returns null when there is none; the caller
  // keeps ownership of the statement and releases it. Column indexes are looked up before moving,
  // so a missing column throws even on an empty result.
  private InteractUserEntity __queryOne(final RoomSQLiteQuery _statement) {
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "accountId");
      final int _cursorIndexOfDn = CursorUtil.getColumnIndexOrThrow(_cursor, "dn");
      final int _cursorIndexOfDid = CursorUtil.getColumnIndexOrThrow(_cursor, "did");
      final int _cursorIndexOfReused = CursorUtil.getColumnIndexOrThrow(_cursor, "reused");
      final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
      final int _cursorIndexOfIsSkipped = CursorUtil.getColumnIndexOrThrow(_cursor, "isSkipped");
      final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNumber");
      final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "countryCode");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      if (!_cursor.moveToFirst()) {
        return null;
      }
      final Long _tmpAccountId = _cursor.isNull(_cursorIndexOfAccountId) ? null : _cursor.getLong(_cursorIndexOfAccountId);
      final String _tmpDn = _cursor.isNull(_cursorIndexOfDn) ? null : _cursor.getString(_cursorIndexOfDn);
      final Long _tmpDid = _cursor.isNull(_cursorIndexOfDid) ? null : _cursor.getLong(_cursorIndexOfDid);
      final Boolean _tmpReused = _cursor.isNull(_cursorIndexOfReused) ? null : _cursor.getInt(_cursorIndexOfReused) != 0;
      final String _tmpToken = _cursor.isNull(_cursorIndexOfToken) ? null : _cursor.getString(_cursorIndexOfToken);
      // isSkipped is read without a NULL check; any nonzero integer reads as true.
      final boolean _tmpIsSkipped = _cursor.getInt(_cursorIndexOfIsSkipped) != 0;
      final String _tmpPhoneNumber = _cursor.isNull(_cursorIndexOfPhoneNumber) ? null : _cursor.getString(_cursorIndexOfPhoneNumber);
      final String _tmpCountryCode = _cursor.isNull(_cursorIndexOfCountryCode) ? null : _cursor.getString(_cursorIndexOfCountryCode);
      // _id is read with getInt, without a NULL check, and passed last to the constructor.
      return new InteractUserEntity(_tmpAccountId, _tmpDn, _tmpDid, _tmpReused, _tmpToken, _tmpIsSkipped,
          _tmpPhoneNumber, _tmpCountryCode, _cursor.getInt(_cursorIndexOfId));
    } finally {
      _cursor.close();
    }
  }
}
