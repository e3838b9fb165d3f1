/*
 * Stores feedback text with a status and an id in one table through a Room database. Writes go
 * through a single insertion adapter, either blocking on the caller's thread or suspending on
 * Room's coroutine executor. getFeedback gives a LiveData holding one row with status 0, or null,
 * that updates whenever the table changes. getFeedbackById suspends and returns the row with a
 * given id, or null.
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

import de.melverel.myhandycheck.room.entity.FeedbackEntity;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class FeedbackDao_Impl implements FeedbackDao {
    /**
     * Runs every transaction and query in this class.
     */
    private final RoomDatabase __db;

    /**
     * Created once and shared by insertFeedback and insertFeedbackSuspend, so both write paths
     * bind columns the same way.
     */
    private final EntityInsertionAdapter<FeedbackEntity> __insertionAdapterOfFeedbackEntity;

    public FeedbackDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfFeedbackEntity = new EntityInsertionAdapter<FeedbackEntity>(__db) {
            @Override
            public String createQuery() {
                // An id of 0 becomes NULL through nullif, so the row is stored without a chosen
                // key. A nonzero id that already exists as a key replaces the stored row through
                // OR REPLACE.
                return "INSERT OR REPLACE INTO `FeedbackEntity` (`feedback`,`status`,`id`) VALUES (?,?,nullif(?, 0))";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, FeedbackEntity value) {
                // A null feedback text is written as SQL NULL because bindString is never called
                // with null.
                if (value.getFeedback() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getFeedback());
                }
                stmt.bindLong(2, value.getStatus());
                stmt.bindLong(3, value.getId());
            }
        };
    }

    @Override
    public void insertFeedback(final FeedbackEntity feedbackEntity) {
        // Throws if reached from inside a suspending transaction, where a blocking call could
        // deadlock.
        __db.assertNotSuspendingTransaction();
        // Without setTransactionSuccessful the finally block rolls the insert back, which happens
        // if the insert throws.
        __db.beginTransaction();
        try {
            __insertionAdapterOfFeedbackEntity.insert(feedbackEntity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public Object insertFeedbackSuspend(final FeedbackEntity feedbackEntity,
                                        Continuation<? super Unit> $completion) {
        // true marks this block as running its own transaction; the coroutine resumes with Unit
        // after the commit.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    __insertionAdapterOfFeedbackEntity.insert(feedbackEntity);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public LiveData<FeedbackEntity> getFeedback() {
        // LIMIT 1 with no ORDER BY: when several rows have status 0, which one is returned is up
        // to SQLite.
        final String _sql = "Select * from feedbackentity where status = 0 limit 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Re-runs call() each time feedbackentity is written, so a newly stored status-0 row
        // reaches observers without a manual refresh.
        return __db.getInvalidationTracker().createLiveData(new String[]{"feedbackentity"}, false, new Callable<FeedbackEntity>() {
            @Override
            protected void finalize() {
                _statement.release();
            }

            @Override
            public FeedbackEntity call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfFeedback = CursorUtil.getColumnIndexOrThrow(_cursor, "feedback");
                    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final FeedbackEntity _result;
                    // No matching row gives a null value to observers rather than an error.
                    if (_cursor.moveToFirst()) {
                        final String _tmpFeedback;
                        if (_cursor.isNull(_cursorIndexOfFeedback)) {
                            _tmpFeedback = null;
                        } else {
                            _tmpFeedback = _cursor.getString(_cursorIndexOfFeedback);
                        }
                        final int _tmpStatus;
                        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        _result = new FeedbackEntity(_tmpFeedback,_tmpStatus,_tmpId);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // Closes only the cursor; the statement must stay bound for the next refresh.
                    _cursor.close();
                }
            }
        });
    }

    @Override
    public Object getFeedbackById(final long id, Continuation<? super FeedbackEntity> $completion) {
        final String _sql = "Select * from feedbackentity where id = ?";
        // The id is bound before the callable is handed to the executor, so the query is fully
        // prepared when it runs.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        // false means the read runs without its own transaction; the coroutine resumes with the
        // entity or null.
        return CoroutinesRoom.execute(__db, false, new Callable<FeedbackEntity>() {
            @Override
            public FeedbackEntity call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfFeedback = CursorUtil.getColumnIndexOrThrow(_cursor, "feedback");
                    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final FeedbackEntity _result;
                    // With no row for that id the result is null; id is the key column, so at most
                    // the first row is read.
                    if (_cursor.moveToFirst()) {
                        final String _tmpFeedback;
                        if (_cursor.isNull(_cursorIndexOfFeedback)) {
                            _tmpFeedback = null;
                        } else {
                            _tmpFeedback = _cursor.getString(_cursorIndexOfFeedback);
                        }
                        final int _tmpStatus;
                        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        _result = new FeedbackEntity(_tmpFeedback,_tmpStatus,_tmpId);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    // This statement is used once, so it goes back to the pool right after the
                    // cursor closes.
                    _statement.release();
                }
            }
        }, $completion);
    }
}
