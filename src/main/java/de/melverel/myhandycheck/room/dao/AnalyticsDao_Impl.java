/*
 * Queues analytics events in a table and hands them out one at a time. Inserts and deletes are
 * suspend calls, each wrapped in its own transaction through adapters prepared in the constructor.
 * getFirstWaitingEvent exposes the waiting row with the lowest id as LiveData that re-emits
 * whenever the AnalyticsEntity table changes. A caller that deletes the event it just handled
 * therefore receives the next waiting one, or null once none remain.
 */
package de.melverel.myhandycheck.room.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import de.melverel.myhandycheck.room.entity.AnalyticsEntity;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings("unchecked")
public final class AnalyticsDao_Impl implements AnalyticsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AnalyticsEntity> __insertionAdapterOfAnalyticsEntity;

  private final EntityDeletionOrUpdateAdapter<AnalyticsEntity> __deletionAdapterOfAnalyticsEntity;

  public AnalyticsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAnalyticsEntity = new EntityInsertionAdapter<AnalyticsEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL so a new entity gets a key chosen by SQLite when id is
        // an integer primary key; a non-zero id combined with OR REPLACE overwrites the row
        // already holding that key.
        return "INSERT OR REPLACE INTO `AnalyticsEntity` (`eventName`,`eventType`,`deviceIsOnline`,`timestamp`,`status`,`id`) VALUES (?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AnalyticsEntity value) {
        if (value.getEventName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getEventName());
        }
        stmt.bindLong(2, value.getEventType());
        // SQLite has no boolean type, so deviceIsOnline is stored as 1 or 0 and read back as true
        // for any non-zero value.
        final int _tmp;
        _tmp = value.getDeviceIsOnline() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        stmt.bindLong(4, value.getTimestamp());
        stmt.bindLong(5, value.getStatus());
        stmt.bindLong(6, value.getId());
      }
    };
    this.__deletionAdapterOfAnalyticsEntity = new EntityDeletionOrUpdateAdapter<AnalyticsEntity>(__db) {
      @Override
      public String createQuery() {
        // Deletion matches on id alone; the other fields of the passed entity play no part, and an
        // id with no row deletes nothing.
        return "DELETE FROM `AnalyticsEntity` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AnalyticsEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public Object insert(final AnalyticsEntity entity, Continuation<? super Unit> continuation) {
    // Suspend insert run in a Room transaction through CoroutinesRoom; the row is committed only
    // if the adapter's insert returns without throwing.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfAnalyticsEntity.insert(entity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object delete(final AnalyticsEntity entity, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns the number of rows removed, which is not used here; zero means no row
          // had that id.
          __deletionAdapterOfAnalyticsEntity.handle(entity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public LiveData<AnalyticsEntity> getFirstWaitingEvent() {
    // status 0 marks a waiting event; ordering by id with limit 1 picks the lowest id, so waiting
    // ids 4, 9 and 12 yield 4. No waiting row gives null.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("Select * from AnalyticsEntity where status = 0 order by id limit 1", 0);
    // The statement is reused on every re-run triggered by a change to AnalyticsEntity and is
    // released only when the callable is finalized.
    return __db.getInvalidationTracker().createLiveData(new String[]{"AnalyticsEntity"}, false, new Callable<AnalyticsEntity>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public AnalyticsEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfEventName = CursorUtil.getColumnIndexOrThrow(_cursor, "eventName");
          final int _cursorIndexOfEventType = CursorUtil.getColumnIndexOrThrow(_cursor, "eventType");
          final int _cursorIndexOfDeviceIsOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceIsOnline");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final AnalyticsEntity _result;
          if(_cursor.moveToFirst()) {
            final java.lang.String _tmpEventName;
            _tmpEventName = _cursor.getString(_cursorIndexOfEventName);
            final long _tmpEventType;
            _tmpEventType = _cursor.getLong(_cursorIndexOfEventType);
            final boolean _tmpDeviceIsOnline;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfDeviceIsOnline);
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
          // The cursor is closed after each run, but the statement is kept for later runs.
          _cursor.close();
        }
      }
    });
  }
}
