package de.melverel.myhandycheck.room.dao;

import androidx.room.a;
import androidx.room.e_2;
import androidx.room.l_2;
import androidx.room.s;

import de.melverel.myhandycheck.room.entity.PriceSuggestionEntity;
import de.melverel.myhandycheck.utils.Converters;

import f.v.a.f_2;

import java.util.concurrent.Callable;

import kotlin.r_2;
import kotlin.w.d;

@SuppressWarnings("unchecked")
public final class PriceSuggestionDao_Impl implements PriceSuggestionDao {
    private final l_2 __db;

    private final e_2<PriceSuggestionEntity> __insertionAdapterOfPriceSuggestionEntity;

    private final Converters __converters = new Converters();

    private final s __preparedStmtOfCleanUp;

    public PriceSuggestionDao_Impl(l_2 __db) {
        this.__db = __db;
        this.__insertionAdapterOfPriceSuggestionEntity = new e_2<PriceSuggestionEntity>(__db) {
            public String createQuery() {
                // nullif turns a bound id of 0 into NULL, so id 0 is stored as NULL while id 4
                // stays 4. On a uniqueness conflict, OR REPLACE deletes the existing row and then
                // inserts this one.
                return "INSERT OR REPLACE INTO `PriceSuggestionEntity` (`testId`,`date`,`price`,`unit`,`id`) VALUES (?,?,?,?,nullif(?, 0))";
            }

            public void bind(f_2 stmt, PriceSuggestionEntity value) {
                stmt.bindLong(1, value.getTestId());
                final Long _tmp;
                // The date is stored as the Long from dateToTimestamp. A null result is bound as
                // NULL.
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
                stmt.bindLong(5, value.getId());
            }
        };
        this.__preparedStmtOfCleanUp = new s(__db) {
            public String createQuery() {
                // Rows with a NULL date never satisfy date < ?, so this never deletes them.
                final String _query = "Delete from PriceSuggestionEntity where date < ?";
                return _query;
            }
        };
    }

    @Override
    public Object insert(final PriceSuggestionEntity priceSuggestionEntity, d<? super r_2> continuation) {
        return a.b(__db, true, new Callable<r_2>() {
            public r_2 call() throws Exception {
                __db.beginTransaction();
                try {
                    __insertionAdapterOfPriceSuggestionEntity.insert(priceSuggestionEntity);
                    __db.setTransactionSuccessful();
                    return r_2.a;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public void cleanUp(long timeNow) {
        __db.assertNotSuspendingTransaction();
        final f_2 _stmt = __preparedStmtOfCleanUp.acquire();
        int _argIndex = 1;
        // timeNow must use the same scale as the values dateToTimestamp writes. With timeNow 1000,
        // a row dated 999 is deleted and a row dated 1000 stays.
        _stmt.bindLong(_argIndex, timeNow);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Released after the transaction ends so the statement is returned even when the
            // delete throws.
            __preparedStmtOfCleanUp.release(_stmt);
        }
    }
}
