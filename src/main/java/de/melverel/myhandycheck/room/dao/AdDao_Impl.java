/*
 * Stores and reads ad rows keyed by a target string and the report they belong to. Writes go
 * through one prepared INSERT OR REPLACE adapter, built in the constructor and run as a suspend
 * call inside a transaction. Both reads run the same query, which ties an ad to the newest row of
 * the test table through its idaId. getAd returns a single result through a coroutine, while
 * isExist returns LiveData that re-runs the query whenever AdEntity or test changes.
 */
package de.melverel.myhandycheck.room.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import de.melverel.myhandycheck.room.entity.AdEntity;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings("unchecked")
public final class AdDao_Impl implements AdDao {
  /**
   * Database that every query and transaction here runs against; the insertion adapter is bound to
   * the same instance.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused by each insertAd call, so its SQL is prepared against
   * __db rather than rebuilt per call.
   */
  private final EntityInsertionAdapter<AdEntity> __insertionAdapterOfAdEntity;

  public AdDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAdEntity = new EntityInsertionAdapter<AdEntity>(__db) {
      @Override
      public String createQuery() {
        // Placeholders follow the column list, so bind must use index 1 for target through 6 for
        // id. An id of 0 passes through nullif as NULL, which for an integer primary key lets
        // SQLite pick a new key. OR REPLACE overwrites a row that clashes on a unique key instead
        // of failing.
        return "INSERT OR REPLACE INTO `AdEntity` (`target`,`reportId`,`adId`,`idaId`,`url`,`id`) VALUES (?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AdEntity value) {
        // Strings that are null must be bound with bindNull; target, adId and url are the nullable
        // text columns, while reportId, idaId and id go in as numbers.
        if (value.getTarget() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTarget());
        }
        stmt.bindLong(2, value.getReportId());
        if (value.getAdId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAdId());
        }
        stmt.bindLong(4, value.getIdaId());
        if (value.getUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUrl());
        }
        // Example: an AdEntity with id 0 binds 0 here and nullif stores it as NULL; one with id 7
        // keeps 7 and, if id is the key, replaces the stored row 7.
        stmt.bindLong(6, value.getId());
      }
    };
  }

  @Override
  public Object insertAd(final AdEntity ad, Continuation<? super Unit> continuation) {
    // The true flag runs the callable on Room's transaction dispatcher; the returned Object is the
    // suspend result delivered through continuation.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // setTransactionSuccessful must come before endTransaction or the insert is rolled back;
        // the finally ends the transaction even when insert throws.
        __db.beginTransaction();
        try {
          __insertionAdapterOfAdEntity.insert(ad);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object getAd(final String target, Continuation<? super AdEntity> continuation) {
    // The subquery picks idaId from the test row with the largest _id, so only ads whose reportId
    // matches the newest test qualify. If test is empty the subquery yields NULL and nothing
    // matches; a null target never matches either, since target = NULL is not true in SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("Select * from AdEntity where reportId = (Select idaId from test order by _id desc limit 1) and target = ?", 1);
    int _argIndex = 1;
    if (target == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, target);
    }
    // Read-only, so false: no transaction is opened. The statement is released in the finally
    // because this query runs only once.
    return CoroutinesRoom.execute(__db, false, new Callable<AdEntity>() {
      @Override
      public AdEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfTarget = CursorUtil.getColumnIndexOrThrow(_cursor, "target");
          final int _cursorIndexOfReportId = CursorUtil.getColumnIndexOrThrow(_cursor, "reportId");
          final int _cursorIndexOfAdId = CursorUtil.getColumnIndexOrThrow(_cursor, "adId");
          final int _cursorIndexOfIdaId = CursorUtil.getColumnIndexOrThrow(_cursor, "idaId");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final AdEntity _result;
          // Only the first row is read; the query has no LIMIT or ORDER BY, so when several ads
          // match, which one comes back is up to SQLite. No row gives null.
          if(_cursor.moveToFirst()) {
            final java.lang.String _tmpTarget;
            _tmpTarget = _cursor.getString(_cursorIndexOfTarget);
            final int _tmpReportId;
            _tmpReportId = _cursor.getInt(_cursorIndexOfReportId);
            final java.lang.String _tmpAdId;
            _tmpAdId = _cursor.getString(_cursorIndexOfAdId);
            final int _tmpIdaId;
            _tmpIdaId = _cursor.getInt(_cursorIndexOfIdaId);
            final java.lang.String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result = new AdEntity(_tmpTarget,_tmpReportId,_tmpAdId,_tmpIdaId,_tmpUrl,_tmpId);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public LiveData<AdEntity> isExist(final String target) {
    // Same query as getAd, but the statement is kept for the life of the LiveData, because it is
    // re-run on each change and released only in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("Select * from AdEntity where reportId = (Select idaId from test order by _id desc limit 1)and target = ?", 1);
    int _argIndex = 1;
    if (target == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, target);
    }
    // Watching test as well as AdEntity matters: a newer test row changes which reportId the
    // subquery selects even when no ad row changes.
    return __db.getInvalidationTracker().createLiveData(new String[]{"AdEntity","test"}, false, new Callable<AdEntity>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public AdEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfTarget = CursorUtil.getColumnIndexOrThrow(_cursor, "target");
          final int _cursorIndexOfReportId = CursorUtil.getColumnIndexOrThrow(_cursor, "reportId");
          final int _cursorIndexOfAdId = CursorUtil.getColumnIndexOrThrow(_cursor, "adId");
          final int _cursorIndexOfIdaId = CursorUtil.getColumnIndexOrThrow(_cursor, "idaId");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final AdEntity _result;
          if(_cursor.moveToFirst()) {
            final java.lang.String _tmpTarget;
            _tmpTarget = _cursor.getString(_cursorIndexOfTarget);
            final int _tmpReportId;
            _tmpReportId = _cursor.getInt(_cursorIndexOfReportId);
            final java.lang.String _tmpAdId;
            _tmpAdId = _cursor.getString(_cursorIndexOfAdId);
            final int _tmpIdaId;
            _tmpIdaId = _cursor.getInt(_cursorIndexOfIdaId);
            final java.lang.String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result = new AdEntity(_tmpTarget,_tmpReportId,_tmpAdId,_tmpIdaId,_tmpUrl,_tmpId);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed here; the statement stays bound for the next re-run.
          _cursor.close();
        }
      }
    });
  }
}
