/*
 * Writes price suggestions into the PriceSuggestionEntity table and deletes old ones, using the
 * Room database given to the constructor. Inserts suspend through Room's coroutine support and run
 * in a transaction. The date is turned into a nullable long by a Converters instance before it is
 * bound. cleanUp blocks the calling thread and removes rows whose stored date is below a given
 * time.
 */
package de.melverel.myhandycheck.room.dao;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import de.melverel.myhandycheck.room.entity.PriceSuggestionEntity;
import de.melverel.myhandycheck.utils.Converters;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings("unchecked")
public final class PriceSuggestionDao_Impl implements PriceSuggestionDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<PriceSuggestionEntity> __insertionAdapterOfPriceSuggestionEntity;

    /**
     * Converts the entity's date into the Long that is stored in the date column.
     */
    private final Converters __converters = new Converters();

    private final SharedSQLiteStatement __preparedStmtOfCleanUp;

    public PriceSuggestionDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfPriceSuggestionEntity = new EntityInsertionAdapter<PriceSuggestionEntity>(__db) {
            public String createQuery() {
                // An id of 0 is bound as NULL through nullif, so the database assigns the id. OR
                // REPLACE replaces a row that clashes on a key.
                return "INSERT OR REPLACE INTO `PriceSuggestionEntity` (`testId`,`date`,`price`,`unit`,`id`) VALUES (?,?,?,?,nullif(?, 0))";
            }

            public void bind(SupportSQLiteStatement stmt, PriceSuggestionEntity value) {
                stmt.bindLong(1, value.getTestId());
                final Long _tmp;
                // A null result from the converter is stored as SQL NULL instead of being unboxed.
                _tmp = __converters.dateToTimestamp(value.getDate());
                if (_tmp == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, _tmp);
                }
                if (value.getPrice() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getPrice());
                }
                if (value.getUnit() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getUnit());
                }
                // The id is always bound as a number; 0 turns into NULL through nullif.
                stmt.bindLong(5, value.getId());
            }
        };
        this.__preparedStmtOfCleanUp = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                // The comparison is strict: with timeNow 1000, a row dated 999 is deleted and a
                // row dated 1000 stays. Rows whose date is NULL never match.
                final String _query = "Delete from PriceSuggestionEntity where date < ?";
                return _query;
            }
        };
    }

    @Override
    public Object insert(final PriceSuggestionEntity priceSuggestionEntity, Continuation<? super Unit> continuation) {
        // The true flag marks this as a transaction for Room's coroutine support, and the caller
        // is suspended until the insert commits or fails.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    __insertionAdapterOfPriceSuggestionEntity.insert(priceSuggestionEntity);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public void cleanUp(long timeNow) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfCleanUp.acquire();
        int _argIndex = 1;
        // The cutoff is bound to the single placeholder before the transaction begins. The
        // statement is released in the finally block so later calls can acquire it again.
        _stmt.bindLong(_argIndex, timeNow);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfCleanUp.release(_stmt);
        }
    }
}
