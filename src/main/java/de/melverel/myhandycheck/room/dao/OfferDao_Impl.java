/*
 * Reads and writes offers. insert adds one offer but leaves an existing clashing row untouched,
 * while insertAll and insertSuspend replace clashing rows; clean deletes every offer. Three
 * readers return the newest offer for a test id: as LiveData that refreshes on table changes, as a
 * coroutine result, or blocking. getOfferByOfferId finds one offer by offer id. Both insert
 * adapters bind through __bind and every reader maps through __queryOne, with dueDate converted
 * between Date and a long timestamp by a Converters instance.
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

import de.melverel.myhandycheck.room.entity.OfferEntity;
import de.melverel.myhandycheck.utils.Converters;

import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room data access for OfferEntity rows (unique offerId). The newest offer is the row with the
 * highest id.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class OfferDao_Impl implements OfferDao {
  private final RoomDatabase __db;

  // Used only by insert: OR IGNORE skips a row whose key clashes, so the stored offer is kept as
  // it is.
  private final EntityInsertionAdapter<OfferEntity> __insertionAdapterOfOfferEntity;

  // Used by insertAll and insertSuspend: OR REPLACE deletes the clashing row and writes the new
  // one in its place.
  private final EntityInsertionAdapter<OfferEntity> __insertionAdapterOfOfferEntity_1;

  // One converter instance serves both directions: __bind turns a Date into a timestamp and
  // __queryOne turns it back.
  private final Converters __converters = new Converters();

  // Compiled once and reused by clean() through acquire and release.
  private final SharedSQLiteStatement __preparedStmtOfClean;

  public OfferDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOfferEntity = new EntityInsertionAdapter<OfferEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so the database assigns one. The REPLACE query
        // shares this column order, and __bind fills placeholders 1 to 8 in it.
        return "INSERT OR IGNORE INTO `OfferEntity` (`price`,`cargoPrice`,`dueDate`,`testId`,`offerId`,`buyer`,`status`,`id`) VALUES (?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OfferEntity value) {
        __bind(stmt, value);
      }
    };
    this.__insertionAdapterOfOfferEntity_1 = new EntityInsertionAdapter<OfferEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `OfferEntity` (`price`,`cargoPrice`,`dueDate`,`testId`,`offerId`,`buyer`,`status`,`id`) VALUES (?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OfferEntity value) {
        __bind(stmt, value);
      }
    };
    this.__preparedStmtOfClean = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "Delete from OfferEntity";
        return _query;
      }
    };
  }

  // Shared binder for both adapters, so changing the column list of either query means changing
  // this order too. price, cargoPrice, testId, offerId, status and id are primitives and are never
  // bound as NULL.
  private void __bind(SupportSQLiteStatement stmt, OfferEntity value) {
    stmt.bindDouble(1, value.getPrice());
    stmt.bindDouble(2, value.getCargoPrice());
    // A null due date, or a null coming back from the converter, is stored as NULL rather than as
    // a timestamp.
    final Long _tmp = __converters.dateToTimestamp(value.getDueDate());
    if (_tmp == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindLong(3, _tmp);
    }
    stmt.bindLong(4, value.getTestId());
    stmt.bindLong(5, value.getOfferId());
    if (value.getBuyer() == null) {
      stmt.bindNull(6);
    } else {
      stmt.bindString(6, value.getBuyer());
    }
    stmt.bindLong(7, value.getStatus());
    stmt.bindLong(8, value.getId());
  }

  @Override
  public void insert(final OfferEntity offer) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfOfferEntity.insert(offer);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<OfferEntity> offers) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in one transaction, so an exception part way through leaves none of it
      // stored.
      __insertionAdapterOfOfferEntity_1.insert(offers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object insertSuspend(final OfferEntity offer, Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfOfferEntity_1.insert(offer);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public LiveData<OfferEntity> getLatestOfferWithTestId(final int testId) {
    // ORDER BY id DESC picks the highest id. With rows of ids 3 and 7 for testId 12, the row with
    // id 7 is returned; the result is null if the test has no offer.
    final String _sql = "SELECT * FROM OfferEntity WHERE testId = ? ORDER BY id DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, testId);
    // Re-queried whenever OfferEntity changes; the statement lives as long as the callable and is
    // released when the callable is finalized.
    return __db.getInvalidationTracker().createLiveData(new String[]{"OfferEntity"}, false, new Callable<OfferEntity>() {
      @Override
      public OfferEntity call() throws Exception {
        return __queryOne(_statement);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object getLatestOfferWithTestIdSuspend(final int testId, Continuation<? super OfferEntity> $completion) {
    final String _sql = "SELECT * FROM OfferEntity WHERE testId = ? ORDER BY id DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, testId);
    // A read, so the transaction flag is false; the statement runs once and is released inside the
    // callable.
    return CoroutinesRoom.execute(__db, false, new Callable<OfferEntity>() {
      @Override
      public OfferEntity call() throws Exception {
        try {
          return __queryOne(_statement);
        } finally {
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public OfferEntity getLatestOfferWithTestIdSync(final int testId) {
    final String _sql = "SELECT * FROM OfferEntity WHERE testId = ? ORDER BY id DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, testId);
    __db.assertNotSuspendingTransaction();
    try {
      return __queryOne(_statement);
    } finally {
      _statement.release();
    }
  }

  @Override
  public Object getOfferByOfferId(final int offerId, Continuation<? super OfferEntity> $completion) {
    // Delivers null through the continuation when no offer has this id.
    final String _sql = "Select * From OfferEntity where offerId = ? limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, offerId);
    return CoroutinesRoom.execute(__db, false, new Callable<OfferEntity>() {
      @Override
      public OfferEntity call() throws Exception {
        try {
          return __queryOne(_statement);
        } finally {
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public void clean() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released after it in finally, so the shared statement is
    // returned even if the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClean.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClean.release(_stmt);
    }
  }

  // Turns the first result row into an entity, or returns null when the query found nothing.
  // Releasing the statement is left to the caller, since the LiveData reader reuses it.
  private OfferEntity __queryOne(final RoomSQLiteQuery _statement) {
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfCargoPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "cargoPrice");
      final int _cursorIndexOfDueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "dueDate");
      final int _cursorIndexOfTestId = CursorUtil.getColumnIndexOrThrow(_cursor, "testId");
      final int _cursorIndexOfOfferId = CursorUtil.getColumnIndexOrThrow(_cursor, "offerId");
      final int _cursorIndexOfBuyer = CursorUtil.getColumnIndexOrThrow(_cursor, "buyer");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      if (!_cursor.moveToFirst()) {
        return null;
      }
      // A NULL dueDate reaches the converter as null instead of being read as 0.
      final Date _tmpDueDate = __converters.fromTimestamp(_cursor.isNull(_cursorIndexOfDueDate) ? null : _cursor.getLong(_cursorIndexOfDueDate));
      // price, cargoPrice, testId, offerId, status and id are read without NULL checks; apart from
      // dueDate, buyer is the only column checked for NULL.
      return new OfferEntity(_cursor.getDouble(_cursorIndexOfPrice), _cursor.getDouble(_cursorIndexOfCargoPrice),
          _tmpDueDate, _cursor.getInt(_cursorIndexOfTestId), _cursor.getInt(_cursorIndexOfOfferId),
          _cursor.isNull(_cursorIndexOfBuyer) ? null : _cursor.getString(_cursorIndexOfBuyer),
          _cursor.getInt(_cursorIndexOfStatus), _cursor.getInt(_cursorIndexOfId));
    } finally {
      _cursor.close();
    }
  }
}
