/*
 * Saves device description rows and reads back the one with the highest id in three forms:
 * LiveData, a suspend call and a blocking call. All three use the same SELECT and the same column
 * mapping. Writes come as a blocking insert and a suspend insertSuspend that share one INSERT OR
 * REPLACE adapter, while deleteAll clears the table through a shared compiled statement. Each
 * write runs in its own transaction, and depletionTime is the one nullable number, mapped to and
 * from SQL NULL explicitly.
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

import de.melverel.myhandycheck.room.entity.DeviceInfoEntity;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings("unchecked")
public final class DeviceInfoDao_Impl implements DeviceInfoDao {
  private final RoomDatabase __db;

  /**
   * Shared by insert and insertSuspend, so both write the same seven columns in the same order.
   */
  private final EntityInsertionAdapter<DeviceInfoEntity> __insertionAdapterOfDeviceInfoEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public DeviceInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDeviceInfoEntity = new EntityInsertionAdapter<DeviceInfoEntity>(__db) {
      @Override
      public String createQuery() {
        // id is bound as given, with no nullif, so 0 is stored as 0; with OR REPLACE, a row
        // clashing on a unique key is overwritten instead of causing an error.
        return "INSERT OR REPLACE INTO `DeviceInfoEntity` (`id`,`name`,`depletionTime`,`image`,`imageBack`,`imageFront`,`colors`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DeviceInfoEntity value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        // depletionTime is a nullable Integer; null must become SQL NULL through bindNull, because
        // unboxing it for bindLong would throw.
        if (value.getDepletionTime() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getDepletionTime());
        }
        // The image fields and colors are plain nullable strings, each bound as NULL when absent.
        if (value.getImage() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getImage());
        }
        if (value.getImageBack() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getImageBack());
        }
        if (value.getImageFront() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getImageFront());
        }
        if (value.getColors() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getColors());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // SQLite matches table names without regard to case, so the lower-case name refers to the
        // same table the adapter writes to. Only rows with an id of 0 or above are removed.
        final String _query = "Delete from deviceinfoentity where id > -1";
        return _query;
      }
    };
  }

  @Override
  public void insert(final DeviceInfoEntity deviceConditionEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDeviceInfoEntity.insert(deviceConditionEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object insertSuspend(final DeviceInfoEntity deviceInfo, Continuation<? super Unit> $completion) {
    // Same write as insert, but run on Room's transaction dispatcher and resumed through
    // $completion instead of blocking the caller.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfDeviceInfoEntity.insert(deviceInfo);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared DELETE is borrowed for this call and handed back after endTransaction in the
    // finally, so an exception neither leaves the transaction open nor keeps the statement.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public LiveData<DeviceInfoEntity> getDeviceInfo() {
    // Same query as getDeviceInfoSuspend and getDeviceInfoSync: highest id first, one row, null
    // when the table is empty.
    final String _sql = "Select * from deviceinfoentity order by id desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The LiveData re-runs call whenever deviceinfoentity changes and reuses _statement each time;
    // it is released only in finalize.
    return __db.getInvalidationTracker().createLiveData(new String[]{"deviceinfoentity"}, false, new Callable<DeviceInfoEntity>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public DeviceInfoEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDepletionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "depletionTime");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfImageBack = CursorUtil.getColumnIndexOrThrow(_cursor, "imageBack");
          final int _cursorIndexOfImageFront = CursorUtil.getColumnIndexOrThrow(_cursor, "imageFront");
          final int _cursorIndexOfColors = CursorUtil.getColumnIndexOrThrow(_cursor, "colors");
          final DeviceInfoEntity _result;
          if (_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final java.lang.String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final java.lang.Integer _tmpDepletionTime;
            // isNull is checked first because getInt cannot return null; without the check, a NULL
            // depletionTime would come back as a number (0 on SQLite) rather than null.
            if (_cursor.isNull(_cursorIndexOfDepletionTime)) {
              _tmpDepletionTime = null;
            } else {
              _tmpDepletionTime = _cursor.getInt(_cursorIndexOfDepletionTime);
            }
            final java.lang.String _tmpImage;
            _tmpImage = _cursor.getString(_cursorIndexOfImage);
            final java.lang.String _tmpImageBack;
            _tmpImageBack = _cursor.getString(_cursorIndexOfImageBack);
            final java.lang.String _tmpImageFront;
            _tmpImageFront = _cursor.getString(_cursorIndexOfImageFront);
            final java.lang.String _tmpColors;
            _tmpColors = _cursor.getString(_cursorIndexOfColors);
            _result = new DeviceInfoEntity(_tmpId,_tmpName,_tmpDepletionTime,_tmpImage,_tmpImageBack,_tmpImageFront,_tmpColors);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed; the statement stays open for later re-runs.
          _cursor.close();
        }
      }
    });
  }

  @Override
  public Object getDeviceInfoSuspend(Continuation<? super DeviceInfoEntity> continuation) {
    final String _sql = "Select * from deviceinfoentity order by id desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false means a single read needs no transaction.
    return CoroutinesRoom.execute(__db, false, new Callable<DeviceInfoEntity>() {
      @Override
      public DeviceInfoEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDepletionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "depletionTime");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfImageBack = CursorUtil.getColumnIndexOrThrow(_cursor, "imageBack");
          final int _cursorIndexOfImageFront = CursorUtil.getColumnIndexOrThrow(_cursor, "imageFront");
          final int _cursorIndexOfColors = CursorUtil.getColumnIndexOrThrow(_cursor, "colors");
          final DeviceInfoEntity _result;
          if (_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final java.lang.String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final java.lang.Integer _tmpDepletionTime;
            if (_cursor.isNull(_cursorIndexOfDepletionTime)) {
              _tmpDepletionTime = null;
            } else {
              _tmpDepletionTime = _cursor.getInt(_cursorIndexOfDepletionTime);
            }
            final java.lang.String _tmpImage;
            _tmpImage = _cursor.getString(_cursorIndexOfImage);
            final java.lang.String _tmpImageBack;
            _tmpImageBack = _cursor.getString(_cursorIndexOfImageBack);
            final java.lang.String _tmpImageFront;
            _tmpImageFront = _cursor.getString(_cursorIndexOfImageFront);
            final java.lang.String _tmpColors;
            _tmpColors = _cursor.getString(_cursorIndexOfColors);
            _result = new DeviceInfoEntity(_tmpId,_tmpName,_tmpDepletionTime,_tmpImage,_tmpImageBack,_tmpImageFront,_tmpColors);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // Released after the single run, unlike getDeviceInfo, which keeps its statement until
          // finalize.
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public DeviceInfoEntity getDeviceInfoSync() {
    final String _sql = "Select * from deviceinfoentity order by id desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Blocking read on the calling thread; the assertion throws if it is reached inside a
    // coroutine-based Room transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDepletionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "depletionTime");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfImageBack = CursorUtil.getColumnIndexOrThrow(_cursor, "imageBack");
      final int _cursorIndexOfImageFront = CursorUtil.getColumnIndexOrThrow(_cursor, "imageFront");
      final int _cursorIndexOfColors = CursorUtil.getColumnIndexOrThrow(_cursor, "colors");
      final DeviceInfoEntity _result;
      if (_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final java.lang.String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final java.lang.Integer _tmpDepletionTime;
        if (_cursor.isNull(_cursorIndexOfDepletionTime)) {
          _tmpDepletionTime = null;
        } else {
          _tmpDepletionTime = _cursor.getInt(_cursorIndexOfDepletionTime);
        }
        final java.lang.String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        final java.lang.String _tmpImageBack;
        _tmpImageBack = _cursor.getString(_cursorIndexOfImageBack);
        final java.lang.String _tmpImageFront;
        _tmpImageFront = _cursor.getString(_cursorIndexOfImageFront);
        final java.lang.String _tmpColors;
        _tmpColors = _cursor.getString(_cursorIndexOfColors);
        _result = new DeviceInfoEntity(_tmpId,_tmpName,_tmpDepletionTime,_tmpImage,_tmpImageBack,_tmpImageFront,_tmpColors);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Both cursor and statement are freed here whether the mapping succeeds or throws.
      _statement.release();
    }
  }
}
