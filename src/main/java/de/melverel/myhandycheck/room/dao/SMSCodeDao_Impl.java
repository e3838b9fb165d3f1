package de.melverel.myhandycheck.room.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.e_2;
import androidx.room.l_2;
import androidx.room.o_2;
import androidx.room.s;
import androidx.room.w.b;
import androidx.room.w.c;

import de.melverel.myhandycheck.room.entity.SMSCodeEntity;

import f.v.a.f_2;

import java.util.concurrent.Callable;

public final class SMSCodeDao_Impl implements SMSCodeDao {
  private final l_2 __db;

  private final e_2<SMSCodeEntity> insertionAdapterOfSMSCodeEntity;

  private final s preparedStmtOfClear;

  public SMSCodeDao_Impl(l_2 database) {
    this.__db = database;
    this.insertionAdapterOfSMSCodeEntity = new e_2<SMSCodeEntity>(database) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so 0 marks a code with no id yet. OR REPLACE
        // overwrites a row that clashes on a unique key.
        return "INSERT OR REPLACE INTO `SMSCodeEntity` (`code`,`id`) VALUES (?,nullif(?, 0))";
      }

      @Override
      public void bind(f_2 stmt, SMSCodeEntity value) {
        // A null code is stored as SQL NULL, and getSMSCode reads it back as null.
        if (value.getCode() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCode());
        }
        stmt.bindLong(2, value.getId());
      }
    };
    this.preparedStmtOfClear = new s(__db) {
      @Override
      public String createQuery() {
        // The id > -1 filter removes every row whose id is zero or above.
        final String _query = "delete from SMSCodeEntity where id > -1";
        return _query;
      }
    };
  }

  @Override
  public void insert(final SMSCodeEntity smsCode) {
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
    final f_2 _stmt = preparedStmtOfClear.acquire();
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
    // Only the row with the highest id is returned, or null when the table is empty. The LiveData
    // re-runs whenever SMSCodeEntity changes, including after clear.
    final String _sql = "Select * from SMSCodeEntity order by id desc limit 1";
    final o_2 _statement = o_2.c(_sql, 0);
    return __db.getInvalidationTracker().d(new String[]{"SMSCodeEntity"}, false, new Callable<SMSCodeEntity>() {
      @Override
      public SMSCodeEntity call() throws Exception {
        final Cursor _cursor = c.b(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCode = b.c(_cursor, "code");
          final int _cursorIndexOfId = b.c(_cursor, "id");
          final SMSCodeEntity _result;
          if(_cursor.moveToFirst()) {
            final String _tmpCode;
            _tmpCode = _cursor.getString(_cursorIndexOfCode);
            final int _tmpId;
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
        _statement.f();
      }
    });
  }
}
