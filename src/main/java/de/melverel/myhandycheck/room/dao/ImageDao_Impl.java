/*
 * Stores image records in one table through a Room database and reads them back. Each record holds
 * a test id, source and context strings, a file id, a status, a second test id and a row id. One
 * insertion adapter serves the blocking and the suspending insert, and clean empties the table
 * through a reusable prepared statement. getImageList gives a LiveData with one row that has a
 * positive idaTestId and status 0, updated whenever the table changes. getImageByContext and
 * getImageListById suspend and return the newest row for a context string or every row for a test
 * id.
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

import de.melverel.myhandycheck.room.entity.ImageEntity;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class ImageDao_Impl implements ImageDao {
    /**
     * Owns the transactions and queries for every method below.
     */
    private final RoomDatabase __db;

    /**
     * Built once and shared by insert and insertSuspend, so the seven columns are bound in one
     * place and in one order.
     */
    private final EntityInsertionAdapter<ImageEntity> __insertionAdapterOfImageEntity;

    /**
     * One compiled DELETE reused across clean calls; each acquire needs a matching release before
     * the statement can be handed out again.
     */
    private final SharedSQLiteStatement __preparedStmtOfClean;

    public ImageDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfImageEntity = new EntityInsertionAdapter<ImageEntity>(__db) {
            @Override
            public String createQuery() {
                // nullif turns an id of 0 into NULL, so new images are stored without a chosen
                // key. A nonzero id that already exists as a key replaces the stored row, e.g.
                // re-inserting a read entity with a changed status updates it.
                return "INSERT OR REPLACE INTO `ImageEntity` (`testId`,`imageSrc`,`imageContext`,`fileId`,`status`,`idaTestId`,`id`) VALUES (?,?,?,?,?,?,nullif(?, 0))";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ImageEntity value) {
                // Bind positions 1 to 7 must follow the column list in createQuery; swapping two
                // lines would write values into the wrong columns.
                stmt.bindLong(1, value.getTestId());
                // Each nullable string goes through bindNull when null, since bindString is never
                // called with null.
                if (value.getImageSrc() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getImageSrc());
                }
                if (value.getImageContext() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getImageContext());
                }
                if (value.getFileId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getFileId());
                }
                stmt.bindLong(5, value.getStatus());
                stmt.bindLong(6, value.getIdaTestId());
                // Bound last because id is the last column listed, where nullif handles the value
                // 0.
                stmt.bindLong(7, value.getId());
            }
        };
        this.__preparedStmtOfClean = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Deletes all rows with an id of 0 or more, e.g. ids 2, 4 and 10 are all removed.
                final String _query = "Delete from imageentity where id > -1";
                return _query;
            }
        };
    }

    @Override
    public void insert(final ImageEntity image) {
        // Fails fast inside a suspending transaction, where this blocking call could deadlock.
        __db.assertNotSuspendingTransaction();
        // The insert is kept only if setTransactionSuccessful runs; if the insert throws, the
        // finally block ends the transaction and the row is rolled back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfImageEntity.insert(image);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public Object insertSuspend(final ImageEntity image, Continuation<? super Unit> $completion) {
        // true marks the block as running its own transaction; the caller resumes with Unit once
        // it commits.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    __insertionAdapterOfImageEntity.insert(image);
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
        // Acquired before the transaction and released in finally, so the shared statement comes
        // back even if the delete fails.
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
    public LiveData<ImageEntity> getImageList() {
        // A row is picked only when idaTestId is above 0 and status is 0. A row with idaTestId 0
        // is skipped even if its status is 0. With no ORDER BY, which matching row comes first is
        // up to SQLite.
        final String _sql = "Select * from imageentity where idaTestId > 0 and status = 0 limit 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Observers get call() re-run on every write to imageentity, so setting a row's status to
        // something other than 0 moves the LiveData on to the next match or to null.
        return __db.getInvalidationTracker().createLiveData(new String[]{"imageentity"}, false, new Callable<ImageEntity>() {
            @Override
            protected void finalize() {
                _statement.release();
            }

            @Override
            public ImageEntity call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // All seven column positions are found by name before any row is read; a
                    // missing column throws instead of shifting values.
                    final int _cursorIndexOfTestId = CursorUtil.getColumnIndexOrThrow(_cursor, "testId");
                    final int _cursorIndexOfImageSrc = CursorUtil.getColumnIndexOrThrow(_cursor, "imageSrc");
                    final int _cursorIndexOfImageContext = CursorUtil.getColumnIndexOrThrow(_cursor, "imageContext");
                    final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "fileId");
                    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    final int _cursorIndexOfIdaTestId = CursorUtil.getColumnIndexOrThrow(_cursor, "idaTestId");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final ImageEntity _result;
                    if (_cursor.moveToFirst()) {
                        final long _tmpTestId;
                        _tmpTestId = _cursor.getLong(_cursorIndexOfTestId);
                        final String _tmpImageSrc;
                        if (_cursor.isNull(_cursorIndexOfImageSrc)) {
                            _tmpImageSrc = null;
                        } else {
                            _tmpImageSrc = _cursor.getString(_cursorIndexOfImageSrc);
                        }
                        final String _tmpImageContext;
                        if (_cursor.isNull(_cursorIndexOfImageContext)) {
                            _tmpImageContext = null;
                        } else {
                            _tmpImageContext = _cursor.getString(_cursorIndexOfImageContext);
                        }
                        final String _tmpFileId;
                        if (_cursor.isNull(_cursorIndexOfFileId)) {
                            _tmpFileId = null;
                        } else {
                            _tmpFileId = _cursor.getString(_cursorIndexOfFileId);
                        }
                        final int _tmpStatus;
                        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                        final long _tmpIdaTestId;
                        _tmpIdaTestId = _cursor.getLong(_cursorIndexOfIdaTestId);
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        // Constructor arguments follow the table's column order, which is the same
                        // order used in createQuery.
                        _result = new ImageEntity(_tmpTestId,_tmpImageSrc,_tmpImageContext,_tmpFileId,_tmpStatus,_tmpIdaTestId,_tmpId);
                    } else {
                        // No matching row gives observers null, not an error.
                        _result = null;
                    }
                    return _result;
                } finally {
                    // Only the cursor closes here; the statement must stay bound for later
                    // refreshes.
                    _cursor.close();
                }
            }
        });
    }

    @Override
    public Object getImageByContext(final String imageContext, Continuation<? super ImageEntity> $completion) {
        // Newest first by id: for one context stored with ids 3 and 8, the row with id 8 is
        // returned.
        final String _sql = "Select * from imageentity where imageContext = ? order by id desc limit 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null context is bound as SQL NULL. Under SQL rules "imageContext = NULL" matches no
        // row, so the result is then null.
        if (imageContext == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, imageContext);
        }
        // false means this read runs without its own transaction; the coroutine resumes with the
        // entity or null.
        return CoroutinesRoom.execute(__db, false, new Callable<ImageEntity>() {
            @Override
            public ImageEntity call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfTestId = CursorUtil.getColumnIndexOrThrow(_cursor, "testId");
                    final int _cursorIndexOfImageSrc = CursorUtil.getColumnIndexOrThrow(_cursor, "imageSrc");
                    final int _cursorIndexOfImageContext = CursorUtil.getColumnIndexOrThrow(_cursor, "imageContext");
                    final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "fileId");
                    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    final int _cursorIndexOfIdaTestId = CursorUtil.getColumnIndexOrThrow(_cursor, "idaTestId");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final ImageEntity _result;
                    if (_cursor.moveToFirst()) {
                        final long _tmpTestId;
                        _tmpTestId = _cursor.getLong(_cursorIndexOfTestId);
                        final String _tmpImageSrc;
                        if (_cursor.isNull(_cursorIndexOfImageSrc)) {
                            _tmpImageSrc = null;
                        } else {
                            _tmpImageSrc = _cursor.getString(_cursorIndexOfImageSrc);
                        }
                        final String _tmpImageContext;
                        if (_cursor.isNull(_cursorIndexOfImageContext)) {
                            _tmpImageContext = null;
                        } else {
                            _tmpImageContext = _cursor.getString(_cursorIndexOfImageContext);
                        }
                        final String _tmpFileId;
                        if (_cursor.isNull(_cursorIndexOfFileId)) {
                            _tmpFileId = null;
                        } else {
                            _tmpFileId = _cursor.getString(_cursorIndexOfFileId);
                        }
                        final int _tmpStatus;
                        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                        final long _tmpIdaTestId;
                        _tmpIdaTestId = _cursor.getLong(_cursorIndexOfIdaTestId);
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        _result = new ImageEntity(_tmpTestId,_tmpImageSrc,_tmpImageContext,_tmpFileId,_tmpStatus,_tmpIdaTestId,_tmpId);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    // This statement serves a single call, so it goes back to the pool once the
                    // cursor is closed.
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override
    public Object getImageListById(final long id, Continuation<? super List<ImageEntity>> $completion) {
        // Returns every image for one testId, in no set order since the query has no ORDER BY.
        final String _sql = "Select * from imageentity where testId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // Bound before the callable is queued, so the query is complete when the executor runs it.
        _statement.bindLong(_argIndex, id);
        return CoroutinesRoom.execute(__db, false, new Callable<List<ImageEntity>>() {
            @Override
            public List<ImageEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfTestId = CursorUtil.getColumnIndexOrThrow(_cursor, "testId");
                    final int _cursorIndexOfImageSrc = CursorUtil.getColumnIndexOrThrow(_cursor, "imageSrc");
                    final int _cursorIndexOfImageContext = CursorUtil.getColumnIndexOrThrow(_cursor, "imageContext");
                    final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "fileId");
                    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    final int _cursorIndexOfIdaTestId = CursorUtil.getColumnIndexOrThrow(_cursor, "idaTestId");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    // Sized from the row count, so no resizing happens while rows are added; with
                    // no matches the caller gets an empty list, never null.
                    final List<ImageEntity> _result = new ArrayList<ImageEntity>(_cursor.getCount());
                    // A fresh cursor starts before the first row, so moveToNext visits each row
                    // once and stops after the last.
                    while(_cursor.moveToNext()) {
                        final ImageEntity _item;
                        final long _tmpTestId;
                        _tmpTestId = _cursor.getLong(_cursorIndexOfTestId);
                        final String _tmpImageSrc;
                        if (_cursor.isNull(_cursorIndexOfImageSrc)) {
                            _tmpImageSrc = null;
                        } else {
                            _tmpImageSrc = _cursor.getString(_cursorIndexOfImageSrc);
                        }
                        final String _tmpImageContext;
                        if (_cursor.isNull(_cursorIndexOfImageContext)) {
                            _tmpImageContext = null;
                        } else {
                            _tmpImageContext = _cursor.getString(_cursorIndexOfImageContext);
                        }
                        final String _tmpFileId;
                        if (_cursor.isNull(_cursorIndexOfFileId)) {
                            _tmpFileId = null;
                        } else {
                            _tmpFileId = _cursor.getString(_cursorIndexOfFileId);
                        }
                        final int _tmpStatus;
                        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                        final long _tmpIdaTestId;
                        _tmpIdaTestId = _cursor.getLong(_cursorIndexOfIdaTestId);
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        _item = new ImageEntity(_tmpTestId,_tmpImageSrc,_tmpImageContext,_tmpFileId,_tmpStatus,_tmpIdaTestId,_tmpId);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    // Cursor and statement are both freed here, even when reading a row throws.
                    _statement.release();
                }
            }
        }, $completion);
    }
}
