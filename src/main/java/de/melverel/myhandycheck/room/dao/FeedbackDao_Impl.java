package de.melverel.myhandycheck.room.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.a;
import androidx.room.e_2;
import androidx.room.l_2;
import androidx.room.o_2;
import androidx.room.w.b;
import androidx.room.w.c;

import de.melverel.myhandycheck.room.entity.FeedbackEntity;

import f.v.a.f_2;

import java.util.concurrent.Callable;

import kotlin.r_2;
import kotlin.w.d;

/**
 * Room data access for FeedbackEntity rows. Inserts are transactional, and reads map at most one
 * row.
 */
public final class FeedbackDao_Impl implements FeedbackDao {
    private final l_2 __db;

    private final e_2<FeedbackEntity> __insertionAdapterOfFeedbackEntity;

    public FeedbackDao_Impl(l_2 __db) {
        this.__db = __db;
        this.__insertionAdapterOfFeedbackEntity = new e_2<FeedbackEntity>(__db) {
            @Override
            public String createQuery() {
                // Bind indexes 1 to 3 match this column order. An id of 0 becomes NULL so SQLite
                // assigns the id. A nonzero id that already exists is replaced because of OR
                // REPLACE.
                return "INSERT OR REPLACE INTO `FeedbackEntity` (`feedback`,`status`,`id`) VALUES (?,?,nullif(?, 0))";
            }

            @Override
            public void bind(f_2 stmt, FeedbackEntity value) {
                // Null feedback text is written as SQL NULL.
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
        // This is the blocking variant and must not run inside a suspending transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfFeedbackEntity.insert(feedbackEntity);
            __db.setTransactionSuccessful();
        } finally {
            // Without setTransactionSuccessful, which a throwing insert skips, endTransaction
            // discards the insert.
            __db.endTransaction();
        }
    }

    @Override
    public Object insertFeedbackSuspend(final FeedbackEntity feedbackEntity,
                                        d<? super r_2> $completion) {
        return a.b(__db, true, new Callable<r_2>() {
            @Override
            public r_2 call() throws Exception {
                // Same transaction order as insertFeedback(): commit is marked only after the
                // insert returns.
                __db.beginTransaction();
                try {
                    __insertionAdapterOfFeedbackEntity.insert(feedbackEntity);
                    __db.setTransactionSuccessful();
                    return r_2.a;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public LiveData<FeedbackEntity> getFeedback() {
        // LIMIT 1 without ORDER BY picks an unspecified row when several have status 0. When none
        // match, the result is null.
        final String _sql = "Select * from feedbackentity where status = 0 limit 1";
        final o_2 _statement = o_2.c(_sql, 0);
        return __db.getInvalidationTracker().d(new String[]{"feedbackentity"}, false, new Callable<FeedbackEntity>() {
            @Override
            protected void finalize() {
                // _statement is passed to f() only here, because call() may query it again and
                // closes nothing but its cursor.
                _statement.f();
            }

            @Override
            public FeedbackEntity call() throws Exception {
                final Cursor _cursor = c.b(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfFeedback = b.c(_cursor, "feedback");
                    final int _cursorIndexOfStatus = b.c(_cursor, "status");
                    final int _cursorIndexOfId = b.c(_cursor, "id");
                    final FeedbackEntity _result;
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
                }
            }
        });
    }

    @Override
    public Object getFeedbackById(final long id, d<? super FeedbackEntity> $completion) {
        // The id is bound once, before the callable is built. If no row has that id, the result is
        // null.
        final String _sql = "Select * from feedbackentity where id = ?";
        final o_2 _statement = o_2.c(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        return a.b(__db, false, new Callable<FeedbackEntity>() {
            @Override
            public FeedbackEntity call() throws Exception {
                final Cursor _cursor = c.b(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfFeedback = b.c(_cursor, "feedback");
                    final int _cursorIndexOfStatus = b.c(_cursor, "status");
                    final int _cursorIndexOfId = b.c(_cursor, "id");
                    final FeedbackEntity _result;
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
                    // _statement is finished here after the cursor is closed, because this query
                    // is run once.
                    _statement.f();
                }
            }
        }, $completion);
    }
}
