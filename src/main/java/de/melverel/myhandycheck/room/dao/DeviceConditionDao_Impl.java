/*
 * Keeps device condition records and reads back the newest one, all through blocking calls rather
 * than coroutines or LiveData. insert and deleteAll each run in their own transaction, and
 * deleteAll reuses one shared compiled DELETE. getDeviceCondition queries the row with the highest
 * id directly on the calling thread. Boolean fields become 1 and 0 on write and turn back into
 * true for any non-zero value on read.
 */
package de.melverel.myhandycheck.room.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import de.melverel.myhandycheck.room.entity.DeviceConditionEntity;

import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings("unchecked")
public final class DeviceConditionDao_Impl implements DeviceConditionDao {
  private final RoomDatabase __db;

  /**
   * Prepared once per DAO instance and shared by every insert call.
   */
  private final EntityInsertionAdapter<DeviceConditionEntity> __insertionAdapterOfDeviceConditionEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public DeviceConditionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDeviceConditionEntity = new EntityInsertionAdapter<DeviceConditionEntity>(__db) {
      @Override
      public String createQuery() {
        // Fourteen placeholders in column order. id is bound as given, with no nullif, so an id of
        // 0 is stored as 0. A new entity clashing on a unique key replaces the earlier row instead
        // of failing.
        return "INSERT OR REPLACE INTO `DeviceConditionEntity` (`testId`,`waterDamage`,`simLocked`,`packaging`,`charger`,`headset`,`comment`,`fakeParts`,`display`,`housing`,`edge`,`id`,`color`,`warranty`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DeviceConditionEntity value) {
        stmt.bindLong(1, value.getTestId());
        final int _tmp;
        _tmp = value.getWaterDamage() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        // simLocked is an integer field rather than a boolean, so it is bound unchanged, while
        // waterDamage, packaging, charger and headset are converted to 1 or 0.
        stmt.bindLong(3, value.getSimLocked());
        final int _tmp_1;
        _tmp_1 = value.getPackaging() ? 1 : 0;
        stmt.bindLong(4, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.getCharger() ? 1 : 0;
        stmt.bindLong(5, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.getHeadset() ? 1 : 0;
        stmt.bindLong(6, _tmp_3);
        // comment and color are the nullable text columns and need bindNull when absent.
        if (value.getComment() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getComment());
        }
        stmt.bindLong(8, value.getFakeParts());
        stmt.bindLong(9, value.getDisplay());
        stmt.bindLong(10, value.getHousing());
        stmt.bindLong(11, value.getEdge());
        stmt.bindLong(12, value.getId());
        if (value.getColor() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getColor());
        }
        stmt.bindLong(14, value.getWarranty());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row with an id of 0 or more; rows whose id is negative or NULL are left in
        // place.
        final String _query = "Delete from DeviceConditionEntity where id > -1";
        return _query;
      }
    };
  }

  @Override
  public void insert(final DeviceConditionEntity deviceConditionEntity) {
    // Blocking call: this assertion throws if the caller is inside a coroutine-based Room
    // transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDeviceConditionEntity.insert(deviceConditionEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement when it is free; the finally gives it back
    // after the transaction ends, so the next deleteAll can reuse it even if the delete threw.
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
  public DeviceConditionEntity getDeviceCondition() {
    // Ordering by id descending with limit 1 returns the record with the largest id; an empty
    // table gives null.
    final String _sql = "Select * from DeviceConditionEntity order by id desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs on the calling thread with no transaction; the cursor and statement are freed in the
    // finally whether or not the mapping throws.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name, so the table's column order does not matter, but a
      // missing column makes this throw.
      final int _cursorIndexOfTestId = CursorUtil.getColumnIndexOrThrow(_cursor, "testId");
      final int _cursorIndexOfWaterDamage = CursorUtil.getColumnIndexOrThrow(_cursor, "waterDamage");
      final int _cursorIndexOfSimLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "simLocked");
      final int _cursorIndexOfPackaging = CursorUtil.getColumnIndexOrThrow(_cursor, "packaging");
      final int _cursorIndexOfCharger = CursorUtil.getColumnIndexOrThrow(_cursor, "charger");
      final int _cursorIndexOfHeadset = CursorUtil.getColumnIndexOrThrow(_cursor, "headset");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
      final int _cursorIndexOfFakeParts = CursorUtil.getColumnIndexOrThrow(_cursor, "fakeParts");
      final int _cursorIndexOfDisplay = CursorUtil.getColumnIndexOrThrow(_cursor, "display");
      final int _cursorIndexOfHousing = CursorUtil.getColumnIndexOrThrow(_cursor, "housing");
      final int _cursorIndexOfEdge = CursorUtil.getColumnIndexOrThrow(_cursor, "edge");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfWarranty = CursorUtil.getColumnIndexOrThrow(_cursor, "warranty");
      final DeviceConditionEntity _result;
      if (_cursor.moveToFirst()) {
        final long _tmpTestId;
        // testId and id are read as long, matching the bindLong used on write; the scored fields
        // such as display, housing and edge come back as int.
        _tmpTestId = _cursor.getLong(_cursorIndexOfTestId);
        final boolean _tmpWaterDamage;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfWaterDamage);
        _tmpWaterDamage = _tmp != 0;
        final int _tmpSimLocked;
        _tmpSimLocked = _cursor.getInt(_cursorIndexOfSimLocked);
        final boolean _tmpPackaging;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfPackaging);
        _tmpPackaging = _tmp_1 != 0;
        final boolean _tmpCharger;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfCharger);
        _tmpCharger = _tmp_2 != 0;
        final boolean _tmpHeadset;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfHeadset);
        _tmpHeadset = _tmp_3 != 0;
        final java.lang.String _tmpComment;
        _tmpComment = _cursor.getString(_cursorIndexOfComment);
        final int _tmpFakeParts;
        _tmpFakeParts = _cursor.getInt(_cursorIndexOfFakeParts);
        final int _tmpDisplay;
        _tmpDisplay = _cursor.getInt(_cursorIndexOfDisplay);
        final int _tmpHousing;
        _tmpHousing = _cursor.getInt(_cursorIndexOfHousing);
        final int _tmpEdge;
        _tmpEdge = _cursor.getInt(_cursorIndexOfEdge);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final java.lang.String _tmpColor;
        _tmpColor = _cursor.getString(_cursorIndexOfColor);
        final int _tmpWarranty;
        _tmpWarranty = _cursor.getInt(_cursorIndexOfWarranty);
        _result = new DeviceConditionEntity(_tmpTestId,_tmpWaterDamage,_tmpSimLocked,_tmpPackaging,_tmpCharger,_tmpHeadset,_tmpComment,_tmpFakeParts,_tmpDisplay,_tmpHousing,_tmpEdge,_tmpId,_tmpColor,_tmpWarranty);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
