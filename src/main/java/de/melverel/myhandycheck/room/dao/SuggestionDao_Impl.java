/*
 * Stores, updates and reads rows of the suggestionentity table through a Room database, mapping
 * each row to a SuggestionEntity with eleven columns. Writes go through one insertion adapter and
 * four reusable delete or update statements, and each write runs in a transaction that commits
 * only if the statement finishes without throwing. Suspending methods hand their work to
 * CoroutinesRoom, while the blocking insert, insertAll and clean run on the caller's thread. Reads
 * either give a single entity or null through a coroutine, or give LiveData that reruns its query
 * whenever the table changes. unSelectAll clears a selected flag on rows, selectByGrade sets it
 * per grade, and several queries filter on that flag.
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

import de.melverel.myhandycheck.room.entity.SuggestionEntity;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Every method works on the single table suggestionentity, and every read selects all columns and
 * maps them by name, so renaming an entity column also means changing the query strings written
 * here.
 */
public final class SuggestionDao_Impl implements SuggestionDao {
  /**
   * Supplies the transactions, statement compilation and invalidation tracker for every method;
   * the LiveData reads only see the writes made here because both use this same instance.
   */
  private final RoomDatabase __db;

  /**
   * Turns one entity or a list into INSERT OR REPLACE statements; all four insert methods share
   * it, so they handle conflicts in the same way.
   */
  private final EntityInsertionAdapter<SuggestionEntity> __insertionAdapterOfSuggestionEntity;

  /**
   * Reusable delete for clean; it is acquired and released around each use so that one compiled
   * statement serves repeated calls.
   */
  private final SharedSQLiteStatement __preparedStmtOfClean;

  /**
   * Reusable delete with two parameters, grade then color, which are bound again on every
   * cleanByGrade call.
   */
  private final SharedSQLiteStatement __preparedStmtOfCleanByGrade;

  /**
   * Reusable update with no parameters, run by unSelectAll.
   */
  private final SharedSQLiteStatement __preparedStmtOfUnSelectAll;

  /**
   * Reusable update whose single grade parameter is bound again on each selectByGrade call.
   */
  private final SharedSQLiteStatement __preparedStmtOfSelectByGrade;

  /**
   * Builds the adapter and the four shared statements up front; no SQL runs here, because each
   * createQuery only returns text for later use.
   */
  public SuggestionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSuggestionEntity = new EntityInsertionAdapter<SuggestionEntity>(__db) {
      @Override
      public String createQuery() {
        // The eleven placeholders follow the column list, and bind below must fill them in that
        // same order. With OR REPLACE, an insert that would break a uniqueness constraint removes
        // the conflicting row instead of failing. nullif(?, 0) turns an id of 0 into NULL, so an
        // entity built with id 0 does not store 0 as its id: id 0 binds NULL, while id 7 is stored
        // as 7.
        return "INSERT OR REPLACE INTO `SuggestionEntity` (`price`,`unit`,`testId`,`buyer`,`offerType`,`details`,`link`,`grade`,`color`,`selected`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SuggestionEntity value) {
        // Each nullable text column is checked first, so a missing value is stored as SQL NULL
        // through bindNull rather than being passed to bindString.
        if (value.getPrice() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPrice());
        }
        if (value.getUnit() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUnit());
        }
        // testId is bound as a plain number with no null branch, as are offerType and grade below,
        // so these three columns always receive a value from this adapter.
        stmt.bindLong(3, value.getTestId());
        if (value.getBuyer() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getBuyer());
        }
        stmt.bindLong(5, value.getOfferType());
        if (value.getDetails() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDetails());
        }
        if (value.getLink() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLink());
        }
        stmt.bindLong(8, value.getGrade());
        if (value.getColor() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getColor());
        }
        final int _tmp;
        // SQLite has no boolean type, so selected is written as 1 for true and 0 for false; the
        // reads below turn any non-zero value back into true, while the selection queries match
        // exactly 1.
        _tmp = value.getSelected() ? 1 : 0;
        stmt.bindLong(10, _tmp);
        // The id is bound last because its placeholder is the nullif at the end of the value list.
        stmt.bindLong(11, value.getId());
      }
    };
    this.__preparedStmtOfClean = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes rows that have a testId other than -1, a grade of -1 and an offerType other than
        // 2. A row with NULL in any of these three columns survives, because a comparison with
        // NULL is unknown rather than true. Rows with offerType 2 are never removed here, which
        // keeps the rows read by the highest, lowest and live price queries.
        final String _query = "Delete from suggestionentity where testId != -1 and grade = -1 and offerType != 2";
        return _query;
      }
    };
    this.__preparedStmtOfCleanByGrade = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes rows of one grade and color but keeps offerType 2 rows. When color is bound as
        // null the test becomes color = NULL, which is never true in SQL, so a null color deletes
        // nothing instead of matching rows whose color is NULL.
        final String _query = "Delete from suggestionentity where grade = ? and color = ? and offerType != 2";
        return _query;
      }
    };
    this.__preparedStmtOfUnSelectAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only rows whose flag is exactly 1 are rewritten to 0; any other stored value stays as it
        // is.
        final String _query = "Update suggestionentity set selected = 0 where selected = 1";
        return _query;
      }
    };
    this.__preparedStmtOfSelectByGrade = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Marks every row of the bound grade as selected, whatever its offerType, testId or color,
        // and leaves all other rows alone, so selections of other grades stay set unless
        // unSelectAll ran first.
        final String _query = "Update suggestionentity set selected = 1 where grade = ?";
        return _query;
      }
    };
  }

  /**
   * The Object return follows the Kotlin suspend-function convention: it is either the finished
   * Unit or a marker that the call has suspended, and the continuation later resumes with the
   * result or with the exception the callable threw.
   */
  @Override
  public Object insertSuspend(final SuggestionEntity suggestion,
      Continuation<? super Unit> continuation) {
    // The true argument makes Room run the callable in its transaction context, which fits the
    // write transaction the callable opens.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Begin, mark successful, end: endTransaction commits only if setTransactionSuccessful ran
        // first, so an exception from insert skips that call, rolls the insert back and then
        // leaves call.
        __db.beginTransaction();
        try {
          __insertionAdapterOfSuggestionEntity.insert(suggestion);
          __db.setTransactionSuccessful();
          // Unit.INSTANCE is the Kotlin value returned by a suspend function that has no result.
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Follows the same path as insertSuspend but for a list. All rows go in under one transaction,
   * so if any row fails none of the list is kept; an empty list opens and commits a transaction
   * without writing a row.
   */
  @Override
  public Object insertAllSuspend(final List<SuggestionEntity> suggestion,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfSuggestionEntity.insert(suggestion);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Blocking counterpart of insertSuspend. The assert throws if the current thread is inside a
   * suspending transaction, where this blocking path may not use the database.
   */
  @Override
  public void insert(final SuggestionEntity suggestion) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSuggestionEntity.insert(suggestion);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Blocking list insert with the same all-or-nothing transaction as insertAllSuspend. Inside one
   * list, OR REPLACE lets a later entity that conflicts with an earlier one on a unique column
   * replace it.
   */
  @Override
  public void insertAll(final List<SuggestionEntity> suggestion) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSuggestionEntity.insert(suggestion);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Blocking removal of the rows matched by the clean statement, run in its own transaction on the
   * caller's thread.
   */
  @Override
  public void clean() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so it goes back for reuse even when the delete throws.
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

  /**
   * Suspending delete of one grade and color. For example, grade 3 with color "black" removes
   * every row with grade 3 and that color except those with offerType 2.
   */
  @Override
  public Object cleanByGrade(final int grade, final String color,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfCleanByGrade.acquire();
        // Placeholders are numbered from 1: index 1 is grade and index 2 is color, matching their
        // order in the delete text.
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, grade);
        _argIndex = 2;
        if (color == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, color);
        }
        // The values are bound before the transaction opens, and only the delete runs inside it;
        // binding straight after acquire means the shared statement holds this call's values when
        // it executes.
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfCleanByGrade.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Suspending clear of the selection flag. Calling it before selectByGrade leaves only the rows
   * of the new grade selected.
   */
  @Override
  public Object unSelectAll(Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // There is nothing to bind, so the acquired statement runs as it is.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUnSelectAll.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUnSelectAll.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Suspending update that sets the flag on every row of the given grade. For example, if
   * unselected rows have grades 2, 3 and 3, selectByGrade(3) sets the two grade 3 rows and leaves
   * the grade 2 row at 0.
   */
  @Override
  public Object selectByGrade(final int grade, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfSelectByGrade.acquire();
        int _argIndex = 1;
        // The grade is the only placeholder, so it always goes to index 1.
        _stmt.bindLong(_argIndex, grade);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfSelectByGrade.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Returns the one selected row whose color sorts highest as text, or null when no row has
   * selected = 1. SQLite sorts NULL below any text, so a selected row with a NULL color is
   * returned only when no selected row has a color.
   */
  @Override
  public Object getSelectedGrade(Continuation<? super SuggestionEntity> continuation) {
    final String _sql = "Select * from suggestionentity where selected = 1 order by color desc limit 1";
    // The query has no placeholders, so it is taken from the pool with zero arguments; it is
    // released in finally after the cursor closes, which makes each call one-shot.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false means this read needs no transaction, so Room runs it in its ordinary query context.
    return CoroutinesRoom.execute(__db, false, new Callable<SuggestionEntity>() {
      @Override
      public SuggestionEntity call() throws Exception {
        // The false argument reads the cursor directly instead of copying it, and the null means
        // the query gets no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are found by name rather than position because the query uses select *;
          // getColumnIndexOrThrow throws if an expected column is missing from the result.
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "unit");
          final int _cursorIndexOfTestId = CursorUtil.getColumnIndexOrThrow(_cursor, "testId");
          final int _cursorIndexOfBuyer = CursorUtil.getColumnIndexOrThrow(_cursor, "buyer");
          final int _cursorIndexOfOfferType = CursorUtil.getColumnIndexOrThrow(_cursor, "offerType");
          final int _cursorIndexOfDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "details");
          final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
          final int _cursorIndexOfGrade = CursorUtil.getColumnIndexOrThrow(_cursor, "grade");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final SuggestionEntity _result;
          // moveToFirst returns false on an empty result, which leads to the null result; with
          // limit 1, at most one row is read.
          if(_cursor.moveToFirst()) {
            final String _tmpPrice;
            // Each text column is checked with isNull first, so a SQL NULL becomes a Java null.
            if (_cursor.isNull(_cursorIndexOfPrice)) {
              _tmpPrice = null;
            } else {
              _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
            }
            final String _tmpUnit;
            if (_cursor.isNull(_cursorIndexOfUnit)) {
              _tmpUnit = null;
            } else {
              _tmpUnit = _cursor.getString(_cursorIndexOfUnit);
            }
            final int _tmpTestId;
            // Integer columns are read with getInt and no isNull check, matching the adapter,
            // which always binds them as numbers.
            _tmpTestId = _cursor.getInt(_cursorIndexOfTestId);
            final String _tmpBuyer;
            if (_cursor.isNull(_cursorIndexOfBuyer)) {
              _tmpBuyer = null;
            } else {
              _tmpBuyer = _cursor.getString(_cursorIndexOfBuyer);
            }
            final int _tmpOfferType;
            _tmpOfferType = _cursor.getInt(_cursorIndexOfOfferType);
            final String _tmpDetails;
            if (_cursor.isNull(_cursorIndexOfDetails)) {
              _tmpDetails = null;
            } else {
              _tmpDetails = _cursor.getString(_cursorIndexOfDetails);
            }
            final String _tmpLink;
            if (_cursor.isNull(_cursorIndexOfLink)) {
              _tmpLink = null;
            } else {
              _tmpLink = _cursor.getString(_cursorIndexOfLink);
            }
            final int _tmpGrade;
            _tmpGrade = _cursor.getInt(_cursorIndexOfGrade);
            final String _tmpColor;
            if (_cursor.isNull(_cursorIndexOfColor)) {
              _tmpColor = null;
            } else {
              _tmpColor = _cursor.getString(_cursorIndexOfColor);
            }
            final boolean _tmpSelected;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSelected);
            // Any non-zero stored value counts as selected, so a stored 2 reads back as true even
            // though the selection queries match only 1.
            _tmpSelected = _tmp != 0;
            final int _tmpId;
            // The id is read with getInt, so it comes back as a 32-bit value.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            // Arguments follow SuggestionEntity's constructor order; six of them are strings, so
            // swapping two of them would still compile but put values in the wrong fields.
            _result = new SuggestionEntity(_tmpPrice,_tmpUnit,_tmpTestId,_tmpBuyer,_tmpOfferType,_tmpDetails,_tmpLink,_tmpGrade,_tmpColor,_tmpSelected,_tmpId);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed before the query goes back to the pool, and both steps sit in
          // finally so they also run when mapping throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Returns the offerType 2, testId -1 row with the largest numeric price, or null if there is
   * none. CAST(price AS INTEGER) orders by number instead of text: the prices "99" and "150" sort
   * as 150 then 99, whereas text order would put "99" first.
   */
  @Override
  public Object getHighestSuggestions(Continuation<? super SuggestionEntity> continuation) {
    // The cast keeps only the leading integer part of the text, so "120.90" and "120" compare as
    // equal and either may come first; text that does not start with a number casts to 0 and sinks
    // towards the end.
    final String _sql = "Select * from suggestionentity where offerType = 2 and testId = -1 ORDER BY CAST(price AS INTEGER) desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.execute(__db, false, new Callable<SuggestionEntity>() {
      @Override
      public SuggestionEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "unit");
          final int _cursorIndexOfTestId = CursorUtil.getColumnIndexOrThrow(_cursor, "testId");
          final int _cursorIndexOfBuyer = CursorUtil.getColumnIndexOrThrow(_cursor, "buyer");
          final int _cursorIndexOfOfferType = CursorUtil.getColumnIndexOrThrow(_cursor, "offerType");
          final int _cursorIndexOfDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "details");
          final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
          final int _cursorIndexOfGrade = CursorUtil.getColumnIndexOrThrow(_cursor, "grade");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final SuggestionEntity _result;
          // As in getSelectedGrade, no matching row gives a null result to the suspended caller.
          if(_cursor.moveToFirst()) {
            final String _tmpPrice;
            if (_cursor.isNull(_cursorIndexOfPrice)) {
              _tmpPrice = null;
            } else {
              _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
            }
            final String _tmpUnit;
            if (_cursor.isNull(_cursorIndexOfUnit)) {
              _tmpUnit = null;
            } else {
              _tmpUnit = _cursor.getString(_cursorIndexOfUnit);
            }
            final int _tmpTestId;
            _tmpTestId = _cursor.getInt(_cursorIndexOfTestId);
            final String _tmpBuyer;
            if (_cursor.isNull(_cursorIndexOfBuyer)) {
              _tmpBuyer = null;
            } else {
              _tmpBuyer = _cursor.getString(_cursorIndexOfBuyer);
            }
            final int _tmpOfferType;
            _tmpOfferType = _cursor.getInt(_cursorIndexOfOfferType);
            final String _tmpDetails;
            if (_cursor.isNull(_cursorIndexOfDetails)) {
              _tmpDetails = null;
            } else {
              _tmpDetails = _cursor.getString(_cursorIndexOfDetails);
            }
            final String _tmpLink;
            if (_cursor.isNull(_cursorIndexOfLink)) {
              _tmpLink = null;
            } else {
              _tmpLink = _cursor.getString(_cursorIndexOfLink);
            }
            final int _tmpGrade;
            _tmpGrade = _cursor.getInt(_cursorIndexOfGrade);
            final String _tmpColor;
            if (_cursor.isNull(_cursorIndexOfColor)) {
              _tmpColor = null;
            } else {
              _tmpColor = _cursor.getString(_cursorIndexOfColor);
            }
            final boolean _tmpSelected;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSelected);
            _tmpSelected = _tmp != 0;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result = new SuggestionEntity(_tmpPrice,_tmpUnit,_tmpTestId,_tmpBuyer,_tmpOfferType,_tmpDetails,_tmpLink,_tmpGrade,_tmpColor,_tmpSelected,_tmpId);
          } else {
            _result = null;
          }
          // The result, possibly null, is the value the suspended caller resumes with.
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Returns the cheapest offerType 2, testId -1 row whose grade is 3 or 4, or null when there is
   * none. SQLite treats NULL as smaller than any value in ascending order, so a row without a
   * price comes before every priced row, and so does a price like "abc" that casts to 0.
   */
  @Override
  public Object getLowestSuggestions(Continuation<? super SuggestionEntity> continuation) {
    // The parentheses around the grade test matter: without them AND binds first, and every grade
    // 3 row would match whatever its offerType and testId.
    final String _sql = "Select * from suggestionentity where offerType = 2 and testId = -1 and (grade = 4 or  grade = 3) ORDER BY CAST(price AS INTEGER) limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.execute(__db, false, new Callable<SuggestionEntity>() {
      @Override
      public SuggestionEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "unit");
          final int _cursorIndexOfTestId = CursorUtil.getColumnIndexOrThrow(_cursor, "testId");
          final int _cursorIndexOfBuyer = CursorUtil.getColumnIndexOrThrow(_cursor, "buyer");
          final int _cursorIndexOfOfferType = CursorUtil.getColumnIndexOrThrow(_cursor, "offerType");
          final int _cursorIndexOfDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "details");
          final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
          final int _cursorIndexOfGrade = CursorUtil.getColumnIndexOrThrow(_cursor, "grade");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final SuggestionEntity _result;
          // At most one row is mapped; an empty result takes the else branch and yields null.
          if(_cursor.moveToFirst()) {
            final String _tmpPrice;
            if (_cursor.isNull(_cursorIndexOfPrice)) {
              _tmpPrice = null;
            } else {
              _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
            }
            final String _tmpUnit;
            if (_cursor.isNull(_cursorIndexOfUnit)) {
              _tmpUnit = null;
            } else {
              _tmpUnit = _cursor.getString(_cursorIndexOfUnit);
            }
            final int _tmpTestId;
            _tmpTestId = _cursor.getInt(_cursorIndexOfTestId);
            final String _tmpBuyer;
            if (_cursor.isNull(_cursorIndexOfBuyer)) {
              _tmpBuyer = null;
            } else {
              _tmpBuyer = _cursor.getString(_cursorIndexOfBuyer);
            }
            final int _tmpOfferType;
            _tmpOfferType = _cursor.getInt(_cursorIndexOfOfferType);
            final String _tmpDetails;
            if (_cursor.isNull(_cursorIndexOfDetails)) {
              _tmpDetails = null;
            } else {
              _tmpDetails = _cursor.getString(_cursorIndexOfDetails);
            }
            final String _tmpLink;
            if (_cursor.isNull(_cursorIndexOfLink)) {
              _tmpLink = null;
            } else {
              _tmpLink = _cursor.getString(_cursorIndexOfLink);
            }
            final int _tmpGrade;
            _tmpGrade = _cursor.getInt(_cursorIndexOfGrade);
            final String _tmpColor;
            if (_cursor.isNull(_cursorIndexOfColor)) {
              _tmpColor = null;
            } else {
              _tmpColor = _cursor.getString(_cursorIndexOfColor);
            }
            final boolean _tmpSelected;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSelected);
            _tmpSelected = _tmp != 0;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result = new SuggestionEntity(_tmpPrice,_tmpUnit,_tmpTestId,_tmpBuyer,_tmpOfferType,_tmpDetails,_tmpLink,_tmpGrade,_tmpColor,_tmpSelected,_tmpId);
          } else {
            _result = null;
          }
          // The coroutine receives this entity or null; nothing else is kept between calls.
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Returns LiveData holding up to limit rows of the whole table. The limit is bound once when the
   * LiveData is built, so a different limit needs a new call. A limit of 0 gives an empty list,
   * and SQLite treats a negative limit as no upper bound.
   */
  @Override
  public LiveData<List<SuggestionEntity>> getSuggestions(final int limit) {
    // There is no ORDER BY, so which rows fall inside the limit depends on the order in which
    // SQLite scans the table.
    final String _sql = "Select * from suggestionentity limit ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    // The invalidation tracker reruns the callable whenever suggestionentity changes while the
    // LiveData is active, so the writes in this class reach observers without extra calls; false
    // means each run happens outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"suggestionentity"}, false, new Callable<List<SuggestionEntity>>() {
      @Override
      public List<SuggestionEntity> call() throws Exception {
        // The same bound query object serves every rerun, which is why it is not released after a
        // single run.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "unit");
          final int _cursorIndexOfTestId = CursorUtil.getColumnIndexOrThrow(_cursor, "testId");
          final int _cursorIndexOfBuyer = CursorUtil.getColumnIndexOrThrow(_cursor, "buyer");
          final int _cursorIndexOfOfferType = CursorUtil.getColumnIndexOrThrow(_cursor, "offerType");
          final int _cursorIndexOfDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "details");
          final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
          final int _cursorIndexOfGrade = CursorUtil.getColumnIndexOrThrow(_cursor, "grade");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          // The list is sized from getCount up front, and rows are appended in cursor order.
          final List<SuggestionEntity> _result = new ArrayList<SuggestionEntity>(_cursor.getCount());
          // moveToNext starts before the first row, so an empty result skips the loop and returns
          // an empty list, never null.
          while(_cursor.moveToNext()) {
            final SuggestionEntity _item;
            final String _tmpPrice;
            if (_cursor.isNull(_cursorIndexOfPrice)) {
              _tmpPrice = null;
            } else {
              _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
            }
            final String _tmpUnit;
            if (_cursor.isNull(_cursorIndexOfUnit)) {
              _tmpUnit = null;
            } else {
              _tmpUnit = _cursor.getString(_cursorIndexOfUnit);
            }
            final int _tmpTestId;
            _tmpTestId = _cursor.getInt(_cursorIndexOfTestId);
            final String _tmpBuyer;
            if (_cursor.isNull(_cursorIndexOfBuyer)) {
              _tmpBuyer = null;
            } else {
              _tmpBuyer = _cursor.getString(_cursorIndexOfBuyer);
            }
            final int _tmpOfferType;
            _tmpOfferType = _cursor.getInt(_cursorIndexOfOfferType);
            final String _tmpDetails;
            if (_cursor.isNull(_cursorIndexOfDetails)) {
              _tmpDetails = null;
            } else {
              _tmpDetails = _cursor.getString(_cursorIndexOfDetails);
            }
            final String _tmpLink;
            if (_cursor.isNull(_cursorIndexOfLink)) {
              _tmpLink = null;
            } else {
              _tmpLink = _cursor.getString(_cursorIndexOfLink);
            }
            final int _tmpGrade;
            _tmpGrade = _cursor.getInt(_cursorIndexOfGrade);
            final String _tmpColor;
            if (_cursor.isNull(_cursorIndexOfColor)) {
              _tmpColor = null;
            } else {
              _tmpColor = _cursor.getString(_cursorIndexOfColor);
            }
            final boolean _tmpSelected;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSelected);
            _tmpSelected = _tmp != 0;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item = new SuggestionEntity(_tmpPrice,_tmpUnit,_tmpTestId,_tmpBuyer,_tmpOfferType,_tmpDetails,_tmpLink,_tmpGrade,_tmpColor,_tmpSelected,_tmpId);
            // Each row becomes a new entity, so observers never share objects between reruns.
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed on each run; the query stays open for later reruns.
          _cursor.close();
        }
      }

      // The pooled query is released when this callable is garbage-collected, since the LiveData
      // may run it any number of times before that.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns LiveData with up to limit rows that have offerType 0 and a positive testId, highest
   * numeric price first. testId > 0 leaves out both -1 and 0.
   */
  @Override
  public LiveData<List<SuggestionEntity>> getSellSuggestions(final int limit) {
    // The same cast ordering as getHighestSuggestions applies, so for example prices "80", "1200"
    // and "300" arrive as 1200, 300, 80.
    final String _sql = "Select * from suggestionentity where offerType = 0 and testId > 0 ORDER BY CAST(price AS INTEGER) desc limit ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The limit is fixed at this point for the life of the returned LiveData.
    _statement.bindLong(_argIndex, limit);
    // The callable reruns on any change to the table, including changes to rows that this filter
    // does not match.
    return __db.getInvalidationTracker().createLiveData(new String[]{"suggestionentity"}, false, new Callable<List<SuggestionEntity>>() {
      @Override
      public List<SuggestionEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "unit");
          final int _cursorIndexOfTestId = CursorUtil.getColumnIndexOrThrow(_cursor, "testId");
          final int _cursorIndexOfBuyer = CursorUtil.getColumnIndexOrThrow(_cursor, "buyer");
          final int _cursorIndexOfOfferType = CursorUtil.getColumnIndexOrThrow(_cursor, "offerType");
          final int _cursorIndexOfDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "details");
          final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
          final int _cursorIndexOfGrade = CursorUtil.getColumnIndexOrThrow(_cursor, "grade");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          // The list is built anew on every rerun, so observers get a new list object each time
          // the table changes.
          final List<SuggestionEntity> _result = new ArrayList<SuggestionEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SuggestionEntity _item;
            final String _tmpPrice;
            if (_cursor.isNull(_cursorIndexOfPrice)) {
              _tmpPrice = null;
            } else {
              _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
            }
            final String _tmpUnit;
            if (_cursor.isNull(_cursorIndexOfUnit)) {
              _tmpUnit = null;
            } else {
              _tmpUnit = _cursor.getString(_cursorIndexOfUnit);
            }
            final int _tmpTestId;
            _tmpTestId = _cursor.getInt(_cursorIndexOfTestId);
            final String _tmpBuyer;
            if (_cursor.isNull(_cursorIndexOfBuyer)) {
              _tmpBuyer = null;
            } else {
              _tmpBuyer = _cursor.getString(_cursorIndexOfBuyer);
            }
            final int _tmpOfferType;
            _tmpOfferType = _cursor.getInt(_cursorIndexOfOfferType);
            final String _tmpDetails;
            if (_cursor.isNull(_cursorIndexOfDetails)) {
              _tmpDetails = null;
            } else {
              _tmpDetails = _cursor.getString(_cursorIndexOfDetails);
            }
            final String _tmpLink;
            if (_cursor.isNull(_cursorIndexOfLink)) {
              _tmpLink = null;
            } else {
              _tmpLink = _cursor.getString(_cursorIndexOfLink);
            }
            final int _tmpGrade;
            _tmpGrade = _cursor.getInt(_cursorIndexOfGrade);
            final String _tmpColor;
            if (_cursor.isNull(_cursorIndexOfColor)) {
              _tmpColor = null;
            } else {
              _tmpColor = _cursor.getString(_cursorIndexOfColor);
            }
            final boolean _tmpSelected;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSelected);
            _tmpSelected = _tmp != 0;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item = new SuggestionEntity(_tmpPrice,_tmpUnit,_tmpTestId,_tmpBuyer,_tmpOfferType,_tmpDetails,_tmpLink,_tmpGrade,_tmpColor,_tmpSelected,_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing here frees each run's cursor, while the shared query waits for finalize.
          _cursor.close();
        }
      }

      // Releasing on garbage collection returns the query to the pool only after the LiveData and
      // its callable are no longer referenced.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Same as getSellSuggestions but for offerType 1: a positive testId, highest numeric price
   * first, at most limit rows.
   */
  @Override
  public LiveData<List<SuggestionEntity>> getBuySuggestions(final int limit) {
    final String _sql = "Select * from suggestionentity where offerType = 1 and testId > 0 ORDER BY CAST(price AS INTEGER) desc limit ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    return __db.getInvalidationTracker().createLiveData(new String[]{"suggestionentity"}, false, new Callable<List<SuggestionEntity>>() {
      @Override
      public List<SuggestionEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "unit");
          final int _cursorIndexOfTestId = CursorUtil.getColumnIndexOrThrow(_cursor, "testId");
          final int _cursorIndexOfBuyer = CursorUtil.getColumnIndexOrThrow(_cursor, "buyer");
          final int _cursorIndexOfOfferType = CursorUtil.getColumnIndexOrThrow(_cursor, "offerType");
          final int _cursorIndexOfDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "details");
          final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
          final int _cursorIndexOfGrade = CursorUtil.getColumnIndexOrThrow(_cursor, "grade");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          // A fresh list on every rerun; an empty result gives an empty list.
          final List<SuggestionEntity> _result = new ArrayList<SuggestionEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SuggestionEntity _item;
            final String _tmpPrice;
            if (_cursor.isNull(_cursorIndexOfPrice)) {
              _tmpPrice = null;
            } else {
              _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
            }
            final String _tmpUnit;
            if (_cursor.isNull(_cursorIndexOfUnit)) {
              _tmpUnit = null;
            } else {
              _tmpUnit = _cursor.getString(_cursorIndexOfUnit);
            }
            final int _tmpTestId;
            _tmpTestId = _cursor.getInt(_cursorIndexOfTestId);
            final String _tmpBuyer;
            if (_cursor.isNull(_cursorIndexOfBuyer)) {
              _tmpBuyer = null;
            } else {
              _tmpBuyer = _cursor.getString(_cursorIndexOfBuyer);
            }
            final int _tmpOfferType;
            _tmpOfferType = _cursor.getInt(_cursorIndexOfOfferType);
            final String _tmpDetails;
            if (_cursor.isNull(_cursorIndexOfDetails)) {
              _tmpDetails = null;
            } else {
              _tmpDetails = _cursor.getString(_cursorIndexOfDetails);
            }
            final String _tmpLink;
            if (_cursor.isNull(_cursorIndexOfLink)) {
              _tmpLink = null;
            } else {
              _tmpLink = _cursor.getString(_cursorIndexOfLink);
            }
            final int _tmpGrade;
            _tmpGrade = _cursor.getInt(_cursorIndexOfGrade);
            final String _tmpColor;
            if (_cursor.isNull(_cursorIndexOfColor)) {
              _tmpColor = null;
            } else {
              _tmpColor = _cursor.getString(_cursorIndexOfColor);
            }
            final boolean _tmpSelected;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSelected);
            _tmpSelected = _tmp != 0;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item = new SuggestionEntity(_tmpPrice,_tmpUnit,_tmpTestId,_tmpBuyer,_tmpOfferType,_tmpDetails,_tmpLink,_tmpGrade,_tmpColor,_tmpSelected,_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns selected offerType 0 rows, highest numeric price first, at most limit rows. Unlike
   * getSellSuggestions it does not filter on testId, so it follows the flag set by selectByGrade
   * and cleared by unSelectAll, and each of those updates triggers a rerun because it changes the
   * table.
   */
  @Override
  public LiveData<List<SuggestionEntity>> getSelectedSellSuggestions(final int limit) {
    final String _sql = "Select * from suggestionentity where offerType = 0 and selected = 1 ORDER BY CAST(price AS INTEGER) desc limit ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    return __db.getInvalidationTracker().createLiveData(new String[]{"suggestionentity"}, false, new Callable<List<SuggestionEntity>>() {
      @Override
      public List<SuggestionEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "unit");
          final int _cursorIndexOfTestId = CursorUtil.getColumnIndexOrThrow(_cursor, "testId");
          final int _cursorIndexOfBuyer = CursorUtil.getColumnIndexOrThrow(_cursor, "buyer");
          final int _cursorIndexOfOfferType = CursorUtil.getColumnIndexOrThrow(_cursor, "offerType");
          final int _cursorIndexOfDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "details");
          final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
          final int _cursorIndexOfGrade = CursorUtil.getColumnIndexOrThrow(_cursor, "grade");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          // Rows arrive in price order from the query, and the list keeps that order.
          final List<SuggestionEntity> _result = new ArrayList<SuggestionEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SuggestionEntity _item;
            final String _tmpPrice;
            if (_cursor.isNull(_cursorIndexOfPrice)) {
              _tmpPrice = null;
            } else {
              _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
            }
            final String _tmpUnit;
            if (_cursor.isNull(_cursorIndexOfUnit)) {
              _tmpUnit = null;
            } else {
              _tmpUnit = _cursor.getString(_cursorIndexOfUnit);
            }
            final int _tmpTestId;
            _tmpTestId = _cursor.getInt(_cursorIndexOfTestId);
            final String _tmpBuyer;
            if (_cursor.isNull(_cursorIndexOfBuyer)) {
              _tmpBuyer = null;
            } else {
              _tmpBuyer = _cursor.getString(_cursorIndexOfBuyer);
            }
            final int _tmpOfferType;
            _tmpOfferType = _cursor.getInt(_cursorIndexOfOfferType);
            final String _tmpDetails;
            if (_cursor.isNull(_cursorIndexOfDetails)) {
              _tmpDetails = null;
            } else {
              _tmpDetails = _cursor.getString(_cursorIndexOfDetails);
            }
            final String _tmpLink;
            if (_cursor.isNull(_cursorIndexOfLink)) {
              _tmpLink = null;
            } else {
              _tmpLink = _cursor.getString(_cursorIndexOfLink);
            }
            final int _tmpGrade;
            _tmpGrade = _cursor.getInt(_cursorIndexOfGrade);
            final String _tmpColor;
            if (_cursor.isNull(_cursorIndexOfColor)) {
              _tmpColor = null;
            } else {
              _tmpColor = _cursor.getString(_cursorIndexOfColor);
            }
            final boolean _tmpSelected;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSelected);
            _tmpSelected = _tmp != 0;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item = new SuggestionEntity(_tmpPrice,_tmpUnit,_tmpTestId,_tmpBuyer,_tmpOfferType,_tmpDetails,_tmpLink,_tmpGrade,_tmpColor,_tmpSelected,_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Selected offerType 1 rows, with the same ordering, limit and rerun rules as
   * getSelectedSellSuggestions.
   */
  @Override
  public LiveData<List<SuggestionEntity>> getSelectedBuySuggestions(final int limit) {
    final String _sql = "Select * from suggestionentity where offerType = 1 and selected = 1 ORDER BY CAST(price AS INTEGER) desc limit ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    return __db.getInvalidationTracker().createLiveData(new String[]{"suggestionentity"}, false, new Callable<List<SuggestionEntity>>() {
      @Override
      public List<SuggestionEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "unit");
          final int _cursorIndexOfTestId = CursorUtil.getColumnIndexOrThrow(_cursor, "testId");
          final int _cursorIndexOfBuyer = CursorUtil.getColumnIndexOrThrow(_cursor, "buyer");
          final int _cursorIndexOfOfferType = CursorUtil.getColumnIndexOrThrow(_cursor, "offerType");
          final int _cursorIndexOfDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "details");
          final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
          final int _cursorIndexOfGrade = CursorUtil.getColumnIndexOrThrow(_cursor, "grade");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          // The list is rebuilt on every rerun, in the price order the query gives.
          final List<SuggestionEntity> _result = new ArrayList<SuggestionEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SuggestionEntity _item;
            final String _tmpPrice;
            if (_cursor.isNull(_cursorIndexOfPrice)) {
              _tmpPrice = null;
            } else {
              _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
            }
            final String _tmpUnit;
            if (_cursor.isNull(_cursorIndexOfUnit)) {
              _tmpUnit = null;
            } else {
              _tmpUnit = _cursor.getString(_cursorIndexOfUnit);
            }
            final int _tmpTestId;
            _tmpTestId = _cursor.getInt(_cursorIndexOfTestId);
            final String _tmpBuyer;
            if (_cursor.isNull(_cursorIndexOfBuyer)) {
              _tmpBuyer = null;
            } else {
              _tmpBuyer = _cursor.getString(_cursorIndexOfBuyer);
            }
            final int _tmpOfferType;
            _tmpOfferType = _cursor.getInt(_cursorIndexOfOfferType);
            final String _tmpDetails;
            if (_cursor.isNull(_cursorIndexOfDetails)) {
              _tmpDetails = null;
            } else {
              _tmpDetails = _cursor.getString(_cursorIndexOfDetails);
            }
            final String _tmpLink;
            if (_cursor.isNull(_cursorIndexOfLink)) {
              _tmpLink = null;
            } else {
              _tmpLink = _cursor.getString(_cursorIndexOfLink);
            }
            final int _tmpGrade;
            _tmpGrade = _cursor.getInt(_cursorIndexOfGrade);
            final String _tmpColor;
            if (_cursor.isNull(_cursorIndexOfColor)) {
              _tmpColor = null;
            } else {
              _tmpColor = _cursor.getString(_cursorIndexOfColor);
            }
            final boolean _tmpSelected;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSelected);
            _tmpSelected = _tmp != 0;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item = new SuggestionEntity(_tmpPrice,_tmpUnit,_tmpTestId,_tmpBuyer,_tmpOfferType,_tmpDetails,_tmpLink,_tmpGrade,_tmpColor,_tmpSelected,_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns LiveData with every offerType 2, testId -1 row, highest numeric price first and with
   * no limit. When no two prices tie, its first element is the row getHighestSuggestions returns.
   */
  @Override
  public LiveData<List<SuggestionEntity>> getSelectedSuggestionLive() {
    final String _sql = "Select * from suggestionentity where offerType = 2 and testId = -1 ORDER BY CAST(price AS INTEGER) desc";
    // With zero placeholders nothing is bound, and the query text alone defines the result.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"suggestionentity"}, false, new Callable<List<SuggestionEntity>>() {
      @Override
      public List<SuggestionEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          final int _cursorIndexOfUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "unit");
          final int _cursorIndexOfTestId = CursorUtil.getColumnIndexOrThrow(_cursor, "testId");
          final int _cursorIndexOfBuyer = CursorUtil.getColumnIndexOrThrow(_cursor, "buyer");
          final int _cursorIndexOfOfferType = CursorUtil.getColumnIndexOrThrow(_cursor, "offerType");
          final int _cursorIndexOfDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "details");
          final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
          final int _cursorIndexOfGrade = CursorUtil.getColumnIndexOrThrow(_cursor, "grade");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          // The list holds every matching row, since this query has no limit.
          final List<SuggestionEntity> _result = new ArrayList<SuggestionEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SuggestionEntity _item;
            final String _tmpPrice;
            if (_cursor.isNull(_cursorIndexOfPrice)) {
              _tmpPrice = null;
            } else {
              _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
            }
            final String _tmpUnit;
            if (_cursor.isNull(_cursorIndexOfUnit)) {
              _tmpUnit = null;
            } else {
              _tmpUnit = _cursor.getString(_cursorIndexOfUnit);
            }
            final int _tmpTestId;
            _tmpTestId = _cursor.getInt(_cursorIndexOfTestId);
            final String _tmpBuyer;
            if (_cursor.isNull(_cursorIndexOfBuyer)) {
              _tmpBuyer = null;
            } else {
              _tmpBuyer = _cursor.getString(_cursorIndexOfBuyer);
            }
            final int _tmpOfferType;
            _tmpOfferType = _cursor.getInt(_cursorIndexOfOfferType);
            final String _tmpDetails;
            if (_cursor.isNull(_cursorIndexOfDetails)) {
              _tmpDetails = null;
            } else {
              _tmpDetails = _cursor.getString(_cursorIndexOfDetails);
            }
            final String _tmpLink;
            if (_cursor.isNull(_cursorIndexOfLink)) {
              _tmpLink = null;
            } else {
              _tmpLink = _cursor.getString(_cursorIndexOfLink);
            }
            final int _tmpGrade;
            _tmpGrade = _cursor.getInt(_cursorIndexOfGrade);
            final String _tmpColor;
            if (_cursor.isNull(_cursorIndexOfColor)) {
              _tmpColor = null;
            } else {
              _tmpColor = _cursor.getString(_cursorIndexOfColor);
            }
            final boolean _tmpSelected;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSelected);
            _tmpSelected = _tmp != 0;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            // Mapping follows the same column-to-constructor order as in the other reads.
            _item = new SuggestionEntity(_tmpPrice,_tmpUnit,_tmpTestId,_tmpBuyer,_tmpOfferType,_tmpDetails,_tmpLink,_tmpGrade,_tmpColor,_tmpSelected,_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // As in the other LiveData reads, the pooled query is released only when this callable is
        // collected.
        _statement.release();
      }
    });
  }
}
