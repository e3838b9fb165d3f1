package de.melverel.myhandycheck.room.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.a;
import androidx.room.d;
import androidx.room.e_2;
import androidx.room.l_2;
import androidx.room.o_2;
import androidx.room.w.b;
import androidx.room.w.c;

import de.melverel.myhandycheck.room.entity.AnalyticsEntity;

import f.v.a.f_2;

import java.util.concurrent.Callable;

import kotlin.r_2;

@SuppressWarnings("unchecked")
public final class AnalyticsDao_Impl implements AnalyticsDao {
  private final l_2 __db;

  private final e_2<AnalyticsEntity> __insertionAdapterOfAnalyticsEntity;

  private final d<AnalyticsEntity> __deletionAdapterOfAnalyticsEntity;

  public AnalyticsDao_Impl(l_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfAnalyticsEntity = new e_2<AnalyticsEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif maps id 0 to NULL, so a new entity gets a generated id. A nonzero id replaces
        // that row.
        return "INSERT OR REPLACE INTO `AnalyticsEntity` (`eventName`,`eventType`,`deviceIsOnline`,`timestamp`,`status`,`id`) VALUES (?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(f_2 stmt, AnalyticsEntity value) {
        if (value.getEventName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getEventName());
        }
        stmt.bindLong(2, value.getEventType());
        final int _tmp;
        // Booleans are stored as 1 or 0.
        _tmp = value.getDeviceIsOnline() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        stmt.bindLong(4, value.getTimestamp());
        stmt.bindLong(5, value.getStatus());
        stmt.bindLong(6, value.getId());
      }
    };
    this.__deletionAdapterOfAnalyticsEntity = new d<AnalyticsEntity>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by id alone and the entity's other fields are ignored. An id with no
        // matching row deletes nothing.
        return "DELETE FROM `AnalyticsEntity` WHERE `id` = ?";
      }

      @Override
      public void bind(f_2 stmt, AnalyticsEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public Object insert(final AnalyticsEntity entity, kotlin.w.d<? super r_2> continuation) {
    return a.b(__db, true, new Callable<r_2>() {
      @Override
      public r_2 call() throws Exception {
        // This follows the same pattern as insert. A throw skips setTransactionSuccessful, so the
        // delete is rolled back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfAnalyticsEntity.insert(entity);
          __db.setTransactionSuccessful();
          return r_2.a;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object delete(final AnalyticsEntity entity, kotlin.w.d<? super r_2> continuation) {
    return a.b(__db, true, new Callable<r_2>() {
      @Override
      public r_2 call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfAnalyticsEntity.handle(entity);
          __db.setTransactionSuccessful();
          return r_2.a;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public LiveData<AnalyticsEntity> getFirstWaitingEvent() {
    // Picks the waiting event (status 0) with the lowest id. When no event is waiting, it emits
    // null.
    final o_2 _statement = o_2.c("Select * from AnalyticsEntity where status = 0 order by id limit 1", 0);
    // Only AnalyticsEntity is observed, so inserting or deleting an event re-runs the query and
    // emits the next waiting event.
    return __db.getInvalidationTracker().d(new String[]{"AnalyticsEntity"}, false, new Callable<AnalyticsEntity>() {
      @Override
      protected void finalize() {
        _statement.f();
      }

      @Override
      public AnalyticsEntity call() throws Exception {
        final Cursor _cursor = c.b(__db, _statement, false, null);
        try {
          final int _cursorIndexOfEventName = b.c(_cursor, "eventName");
          final int _cursorIndexOfEventType = b.c(_cursor, "eventType");
          final int _cursorIndexOfDeviceIsOnline = b.c(_cursor, "deviceIsOnline");
          final int _cursorIndexOfTimestamp = b.c(_cursor, "timestamp");
          final int _cursorIndexOfStatus = b.c(_cursor, "status");
          final int _cursorIndexOfId = b.c(_cursor, "id");
          final AnalyticsEntity _result;
          if(_cursor.moveToFirst()) {
            final java.lang.String _tmpEventName;
            _tmpEventName = _cursor.getString(_cursorIndexOfEventName);
            final long _tmpEventType;
            _tmpEventType = _cursor.getLong(_cursorIndexOfEventType);
            final boolean _tmpDeviceIsOnline;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfDeviceIsOnline);
            // Any nonzero value reads as true, not only 1.
            _tmpDeviceIsOnline = _tmp != 0;
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result = new AnalyticsEntity(_tmpEventName,_tmpEventType,_tmpDeviceIsOnline,_tmpTimestamp,_tmpStatus,_tmpId);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }
}
