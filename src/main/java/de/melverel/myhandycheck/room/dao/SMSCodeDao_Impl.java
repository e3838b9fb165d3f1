/*
 * Keeps SMS code rows in SMSCodeEntity and exposes the most recent one. insert and clear block the
 * caller and each run in their own transaction. getSMSCode returns a LiveData that re-queries
 * whenever the SMSCodeEntity table changes, so observers see inserts and clears without calling it
 * again.
 */
package de.melverel.myhandycheck.room.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import de.melverel.myhandycheck.room.entity.SMSCodeEntity;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

public final class SMSCodeDao_Impl implements SMSCodeDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SMSCodeEntity> insertionAdapterOfSMSCodeEntity;

  private final SharedSQLiteStatement preparedStmtOfClear;

  public SMSCodeDao_Impl(RoomDatabase database) {
    this.__db = database;
    this.insertionAdapterOfSMSCodeEntity = new EntityInsertionAdapter<SMSCodeEntity>(database) {
      @Override
      public String createQuery() {
        // nullif writes an id of 0 as NULL; OR REPLACE overwrites a row whose key conflicts.
        return "INSERT OR REPLACE INTO `SMSCodeEntity` (`code`,`id`) VALUES (?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SMSCodeEntity value) {
        // A null code is bound with bindNull, and only non-null text reaches bindString.
        if (value.getCode() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCode());
        }
        stmt.bindLong(2, value.getId());
      }
    };
    this.preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row with an id above -1, after which getSMSCode observers receive null.
        final String _query = "delete from SMSCodeEntity where id > -1";
        return _query;
      }
    };
  }

  @Override
  public void insert(final SMSCodeEntity smsCode) {
    // Refuses to block inside a suspending transaction; the write commits only if the adapter
    // finishes without throwing.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      insertionAdapterOfSMSCodeEntity.insert(smsCode);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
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
  public LiveData<SMSCodeEntity> getSMSCode() {
    // With codes at ids 1, 2 and 3, only the row with id 3 is returned.
    final String _sql = "Select * from SMSCodeEntity order by id desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"SMSCodeEntity"}, false, new Callable<SMSCodeEntity>() {
      @Override
      public SMSCodeEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final SMSCodeEntity _result;
          // No rows means the LiveData emits null.
          if(_cursor.moveToFirst()) {
            final String _tmpCode;
            _tmpCode = _cursor.getString(_cursorIndexOfCode);
            final int _tmpId;
            // The id column is read as an int here, though insert binds it as a long.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result = new SMSCodeEntity(_tmpCode,_tmpId);
          } else {
            _result = null;
          }
          return _result;
        } finally {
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
