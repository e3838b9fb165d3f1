/*
 * Stores and reads payment details in the paymententity table of the Room database passed to the
 * constructor. Writes go through an insert-or-replace adapter and a shared delete statement, and
 * each write runs in its own transaction. Reads either query once on the calling thread or return
 * LiveData that the database's invalidation tracker re-queries whenever paymententity changes. The
 * blocking methods first assert that they are not running inside a suspending transaction.
 */
package de.melverel.myhandycheck.room.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import de.melverel.myhandycheck.room.entity.PaymentEntity;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class PaymentDao_Impl implements PaymentDao {
    /**
     * Database that every statement, transaction and invalidation tracker in this class runs
     * against.
     */
    private final RoomDatabase __db;

    /**
     * Built once in the constructor and reused by every insert call.
     */
    private final EntityInsertionAdapter<PaymentEntity> __insertionAdapterOfPaymentEntity;

    /**
     * One compiled delete statement shared across calls, so each acquire must be paired with a
     * release before it can be taken again.
     */
    private final SharedSQLiteStatement __preparedStmtOfClean;

    public PaymentDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfPaymentEntity = new EntityInsertionAdapter<PaymentEntity>(__db) {
            @Override
            public String createQuery() {
                // nullif turns a bound id of 0 into NULL, which leaves the id for the database to
                // assign. With OR REPLACE, a row that clashes on a key replaces the old row
                // instead of failing.
                return "INSERT OR REPLACE INTO `PaymentEntity` (`accountHolder`,`iban`,`paypal`,`paidOption`,`id`) VALUES (?,?,?,?,nullif(?, 0))";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PaymentEntity value) {
                // Placeholders 1 to 5 follow the column order in the query above. A null string is
                // bound as SQL NULL rather than passed to bindString.
                if (value.getAccountHolder() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getAccountHolder());
                }
                if (value.getIban() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getIban());
                }
                if (value.getPaypal() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getPaypal());
                }
                // The two numeric fields are always bound as longs, and an id of 0 reaches the
                // table as NULL through the nullif above.
                stmt.bindLong(4, value.getPaidOption());
                stmt.bindLong(5, value.getId());
            }
        };
        this.__preparedStmtOfClean = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Matches every row whose id is above -1, for example ids 0, 1 and 42; a row with
                // id -1 or lower would stay.
                final String _query = "Delete from paymententity where id > -1";
                return _query;
            }
        };
    }

    @Override
    public void insert(PaymentEntity paymentEntity) {
        // This method blocks, so it is rejected when called inside a suspending transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfPaymentEntity.insert(paymentEntity);
            // The transaction is marked successful only after the insert returns. If the insert
            // throws, endTransaction rolls the change back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void clean() {
        __db.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction and released in the finally block after
        // endTransaction, so it is handed back even when the delete throws.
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
    public LiveData<PaymentEntity> getPaymentInformation() {
        // The highest id wins: with ids 3 and 7, row 7 is returned. An empty table yields null.
        final String _sql = "Select * from paymententity order by id desc limit 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The tracker runs call again each time paymententity is invalidated. The false flag means
        // the query is not wrapped in a transaction.
        return __db.getInvalidationTracker().createLiveData(new String[]{"paymententity"}, false, new Callable<PaymentEntity>() {
            @Override
            protected void finalize() {
                // Every re-query reuses the same statement, so it is released only when this
                // callable is finalized.
                _statement.release();
            }

            @Override
            public PaymentEntity call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column indexes are looked up by name and throw if a column is missing from
                    // the result.
                    final int _cursorIndexOfAccountHolder = CursorUtil.getColumnIndexOrThrow(_cursor, "accountHolder");
                    final int _cursorIndexOfIban = CursorUtil.getColumnIndexOrThrow(_cursor, "iban");
                    final int _cursorIndexOfPaypal = CursorUtil.getColumnIndexOrThrow(_cursor, "paypal");
                    final int _cursorIndexOfPaidOption = CursorUtil.getColumnIndexOrThrow(_cursor, "paidOption");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final PaymentEntity _result;
                    // moveToFirst returns false when the table has no rows, which leads to the
                    // null result.
                    if (_cursor.moveToFirst()) {
                        _result = new PaymentEntity();
                        _result.setAccountHolder(_cursor.getString(_cursorIndexOfAccountHolder));
                        _result.setIban(_cursor.getString(_cursorIndexOfIban));
                        _result.setPaypal(_cursor.getString(_cursorIndexOfPaypal));
                        _result.setPaidOption(_cursor.getInt(_cursorIndexOfPaidOption));
                        _result.setId(_cursor.getInt(_cursorIndexOfId));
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
    public int getCount() {
        final String _sql = "Select count(*) from paymententity";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            // When the cursor has no row, the count falls back to 0.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            // The statement serves a single query here, so it is released straight away.
            _statement.release();
        }
    }

    @Override
    public LiveData<Integer> getCountLive() {
        final String _sql = "Select count(*) from paymententity";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return __db.getInvalidationTracker().createLiveData(new String[]{"paymententity"}, false, new Callable<Integer>() {
            @Override
            protected void finalize() {
                _statement.release();
            }

            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final Integer _result;
                    // Unlike getCount, an absent row or a NULL column maps to a null Integer
                    // instead of 0.
                    if (_cursor.moveToFirst()) {
                        final Integer _tmp;
                        if (!_cursor.isNull(0)) {
                            _tmp = _cursor.getInt(0);
                        } else {
                            _tmp = null;
                        }
                        _result = _tmp;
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
