/*
 * Stores and reads BatteryLevel rows in the batteryLevel table through a RoomDatabase. The
 * constructor builds three reusable pieces, an insert adapter, a delete-by-id adapter and a shared
 * delete-all statement, and each write method runs one of them inside its own transaction, ending
 * it in a finally block so a failure leaves no partial commit. getAll runs a fresh SELECT and maps
 * every cursor row into a BatteryLevel.
 */
package de.melverel.myhandycheck.room.battery;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class BatteryLevelDao_Impl implements BatteryLevelDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<BatteryLevel> __insertionAdapterOfBatteryLevel;

  private final EntityDeletionOrUpdateAdapter<BatteryLevel> __deletionAdapterOfBatteryLevel;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public BatteryLevelDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBatteryLevel = new EntityInsertionAdapter<BatteryLevel>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR ABORT makes a conflicting row fail the statement, and nullif(?, 0) sends NULL
        // instead of an id of 0, so an entity built with id 0 is not stored with 0 as its key
        // while id 5 is inserted as 5.
        return "INSERT OR ABORT INTO `batteryLevel` (`timestamp`,`battery_level`,`battery_temperature`,`cpu_cycle`,`cpu_times`,`gpu_cycle`,`id`) VALUES (?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BatteryLevel value) {
        // Placeholders are bound by position in the column order of the INSERT text, so that text
        // and these indexes must change together; each nullable field binds NULL when absent.
        stmt.bindLong(1, value.getTimestamp());
        if (value.getBatteryLevel() == null) {
          stmt.bindNull(2);
        } else {
          // The Float is widened to double for binding; getAll reads it back with getFloat,
          // returning it to Float precision.
          stmt.bindDouble(2, value.getBatteryLevel());
        }
        if (value.getBatteryTemperature() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindDouble(3, value.getBatteryTemperature());
        }
        if (value.getCpuCycle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getCpuCycle());
        }
        if (value.getCpuTimes() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getCpuTimes());
        }
        if (value.getGpuCycle() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getGpuCycle());
        }
        // Bound without a null check because the id is a primitive; a value of 0 is the one nullif
        // turns into NULL.
        stmt.bindLong(7, value.getId());
      }
    };
    this.__deletionAdapterOfBatteryLevel = new EntityDeletionOrUpdateAdapter<BatteryLevel>(__db) {
      @Override
      public String createQuery() {
        // Matches rows by id only; the entity's other fields are ignored, and an id not in the
        // table deletes nothing.
        return "DELETE FROM `batteryLevel` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BatteryLevel value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM batteryLevel";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(BatteryLevel... batteryLevels) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All elements go in one transaction: if any insert throws, setTransactionSuccessful is
      // skipped and endTransaction rolls back the rows already written. An empty array inserts
      // nothing and commits.
      __insertionAdapterOfBatteryLevel.insert(batteryLevels);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(List<BatteryLevel> batteryLevels) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBatteryLevel.insert(batteryLevels);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(BatteryLevel batteryLevel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfBatteryLevel.handle(batteryLevel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released after it ends in the
    // finally block, so it goes back for reuse even when the delete throws.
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
  public List<BatteryLevel> getAll() {
    final String _sql = "SELECT * FROM batteryLevel";
    // Zero bind arguments since the query has no placeholders; the statement is released in the
    // finally block along with the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once before the loop, so the SELECT * column order
      // does not matter; a missing column throws here.
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfBatteryLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "battery_level");
      final int _cursorIndexOfBatteryTemperature = CursorUtil.getColumnIndexOrThrow(_cursor, "battery_temperature");
      final int _cursorIndexOfCpuCycle = CursorUtil.getColumnIndexOrThrow(_cursor, "cpu_cycle");
      final int _cursorIndexOfCpuTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "cpu_times");
      final int _cursorIndexOfGpuCycle = CursorUtil.getColumnIndexOrThrow(_cursor, "gpu_cycle");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final List<BatteryLevel> _result = new ArrayList<BatteryLevel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BatteryLevel _item;
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final Float _tmpBatteryLevel;
        // Each nullable column is checked with isNull first, so a NULL battery_level becomes a
        // null Float rather than a number.
        if (_cursor.isNull(_cursorIndexOfBatteryLevel)) {
          _tmpBatteryLevel = null;
        } else {
          _tmpBatteryLevel = _cursor.getFloat(_cursorIndexOfBatteryLevel);
        }
        final Float _tmpBatteryTemperature;
        if (_cursor.isNull(_cursorIndexOfBatteryTemperature)) {
          _tmpBatteryTemperature = null;
        } else {
          _tmpBatteryTemperature = _cursor.getFloat(_cursorIndexOfBatteryTemperature);
        }
        final Long _tmpCpuCycle;
        if (_cursor.isNull(_cursorIndexOfCpuCycle)) {
          _tmpCpuCycle = null;
        } else {
          _tmpCpuCycle = _cursor.getLong(_cursorIndexOfCpuCycle);
        }
        final Integer _tmpCpuTimes;
        if (_cursor.isNull(_cursorIndexOfCpuTimes)) {
          _tmpCpuTimes = null;
        } else {
          _tmpCpuTimes = _cursor.getInt(_cursorIndexOfCpuTimes);
        }
        final Long _tmpGpuCycle;
        if (_cursor.isNull(_cursorIndexOfGpuCycle)) {
          _tmpGpuCycle = null;
        } else {
          _tmpGpuCycle = _cursor.getLong(_cursorIndexOfGpuCycle);
        }
        final long _tmpId;
        // id and timestamp are read without a NULL check, matching their primitive long types.
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        // Arguments follow the order timestamp, level, temperature, CPU cycle, CPU times, GPU
        // cycle, id.
        _item = new BatteryLevel(_tmpTimestamp,_tmpBatteryLevel,_tmpBatteryTemperature,_tmpCpuCycle,_tmpCpuTimes,_tmpGpuCycle,_tmpId);
        _result.add(_item);
      }
      // An empty table gives an empty list, not null.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
