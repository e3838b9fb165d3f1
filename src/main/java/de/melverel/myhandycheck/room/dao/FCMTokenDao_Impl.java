/*
 * Stores FCM token rows in one table and reads them back through a Room database. Every write goes
 * through one insertion adapter that inserts or replaces a row, either blocking on the caller's
 * thread or on Room's coroutine executor. clean empties the table through a reusable prepared
 * statement. getToken returns the row with the highest id right away, and getWaitingToken gives a
 * LiveData that runs its status-0 query again each time the table changes.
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

import de.melverel.myhandycheck.room.entity.FCMTokenEntity;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class FCMTokenDao_Impl implements FCMTokenDao {
    /**
     * Owns the transactions and queries that every method here runs.
     */
    private final RoomDatabase __db;

    /**
     * Built once and reused by both insert and insertSuspend, so the two write paths always use
     * the same SQL and the same binding.
     */
    private final EntityInsertionAdapter<FCMTokenEntity> __insertionAdapterOfFCMTokenEntity;

    /**
     * A single compiled DELETE shared across calls. Each acquire must be matched by a release so
     * the statement can be handed out again.
     */
    private final SharedSQLiteStatement __preparedStmtOfClean;

    public FCMTokenDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfFCMTokenEntity = new EntityInsertionAdapter<FCMTokenEntity>(__db) {
            @Override
            public String createQuery() {
                // nullif turns an id of 0 into NULL, so a new entity with id 0 is stored without a
                // chosen key. A nonzero id that already exists as a key replaces that row.
                return "INSERT OR REPLACE INTO `FCMTokenEntity` (`token`,`status`,`id`) VALUES (?,?,nullif(?, 0))";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, FCMTokenEntity value) {
                // bindString is never given null; a null token is written as SQL NULL instead.
                if (value.getToken() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getToken());
                }
                stmt.bindLong(2, value.getStatus());
                // The raw id is bound here and turned into NULL by nullif in the SQL when it is 0.
                stmt.bindLong(3, value.getId());
            }
        };
        this.__preparedStmtOfClean = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes every row whose id is 0 or more, e.g. ids 1, 5 and 9 all go.
                final String _query = "Delete from fcmtokenentity where id > -1";
                return _query;
            }
        };
    }

    @Override
    public void insert(final FCMTokenEntity token) {
        // Blocking call: it fails fast if called from inside a suspending transaction instead of
        // risking a deadlock.
        __db.assertNotSuspendingTransaction();
        // Changes are kept only if setTransactionSuccessful runs before endTransaction; if insert
        // throws, the finally block ends the transaction without it and the insert is rolled back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfFCMTokenEntity.insert(token);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public Object insertSuspend(final FCMTokenEntity token, Continuation<? super Unit> $completion) {
        // The true flag tells Room the block opens its own transaction; the caller resumes with
        // Unit once the insert is committed.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    __insertionAdapterOfFCMTokenEntity.insert(token);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public void clean() {
        __db.assertNotSuspendingTransaction();
        // Acquired before the transaction and released in finally, so the shared statement is
        // returned even when the delete throws.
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

    @Override
    public FCMTokenEntity getToken() {
        // Highest id first, one row: with ids 3 and 7 stored, the row with id 7 is returned.
        final String _sql = "Select * from fcmtokenentity order by id desc limit 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // Runs on the calling thread; the final false means no cancellation signal is used.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up by name once before reading; a missing column throws
            // rather than reading the wrong field.
            final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final FCMTokenEntity _result;
            if (_cursor.moveToFirst()) {
                final String _tmpToken;
                if (_cursor.isNull(_cursorIndexOfToken)) {
                    _tmpToken = null;
                } else {
                    _tmpToken = _cursor.getString(_cursorIndexOfToken);
                }
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _result = new FCMTokenEntity(_tmpToken,_tmpStatus,_tmpId);
            } else {
                // An empty table yields null, not an exception.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            // The query object goes back to Room's pool only after the cursor is closed.
            _statement.release();
        }
    }

    @Override
    public LiveData<FCMTokenEntity> getWaitingToken() {
        // No ORDER BY or LIMIT: only the first row the cursor yields is read, so with several
        // status-0 rows the choice is left to SQLite.
        final String _sql = "Select * from fcmtokenentity where status = 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The LiveData watches the named table and calls call() again each time that table is
        // written, so inserts and clean both push a fresh value.
        return __db.getInvalidationTracker().createLiveData(new String[]{"fcmtokenentity"}, false, new Callable<FCMTokenEntity>() {
            @Override
            protected void finalize() {
                _statement.release();
            }

            @Override
            public FCMTokenEntity call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
                    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final FCMTokenEntity _result;
                    if (_cursor.moveToFirst()) {
                        final String _tmpToken;
                        if (_cursor.isNull(_cursorIndexOfToken)) {
                            _tmpToken = null;
                        } else {
                            _tmpToken = _cursor.getString(_cursorIndexOfToken);
                        }
                        final int _tmpStatus;
                        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        _result = new FCMTokenEntity(_tmpToken,_tmpStatus,_tmpId);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // Only the cursor is closed per run; the statement stays bound for the next
                    // change.
                    _cursor.close();
                }
            }
        });
    }
}
