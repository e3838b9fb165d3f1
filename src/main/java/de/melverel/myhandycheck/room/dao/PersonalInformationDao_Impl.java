/*
 * Stores and reads a person's contact details and update preference in the
 * personalinformationentity table of the Room database passed to the constructor. Inserts use an
 * insert-or-replace adapter, either blocking in a transaction or suspending through Room's
 * coroutine support with the transaction flag set. The newest row, meaning the one with the
 * highest id, can be read as LiveData, by a suspending call or by a blocking call. Each of these
 * three reads maps the cursor into a new entity through the entity's constructor. A second query
 * counts only rows whose five text fields are all filled, either once or as LiveData that
 * refreshes on table changes.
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

import de.melverel.myhandycheck.room.entity.PersonalInformationEntity;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings("unchecked")
public final class PersonalInformationDao_Impl implements PersonalInformationDao {
    /**
     * Database shared by every adapter, statement, transaction and invalidation tracker in this
     * class.
     */
    private final RoomDatabase __db;

    /**
     * One adapter serves both insert and insertSuspend, so both write the same columns and apply
     * the same conflict rule.
     */
    private final EntityInsertionAdapter<PersonalInformationEntity> __insertionAdapterOfPersonalInformationEntity;

    /**
     * Shared compiled delete statement. It is acquired and released around each clean call.
     */
    private final SharedSQLiteStatement __preparedStmtOfClean;

    public PersonalInformationDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfPersonalInformationEntity = new EntityInsertionAdapter<PersonalInformationEntity>(__db) {
            @Override
            public String createQuery() {
                // An id of 0 is bound as NULL through nullif so the database assigns the id. A row
                // that clashes on a key is replaced instead of raising an error.
                return "INSERT OR REPLACE INTO `PersonalInformationEntity` (`firstName`,`lastName`,`email`,`phoneNumber`,`countryCode`,`updatePreference`,`id`) VALUES (?,?,?,?,?,?,nullif(?, 0))";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PersonalInformationEntity value) {
                // Placeholders 1 to 7 follow the column order in the query. Each nullable string
                // is bound as SQL NULL when absent.
                if (value.getFirstName() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getFirstName());
                }
                if (value.getLastName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getLastName());
                }
                if (value.getEmail() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getEmail());
                }
                if (value.getPhoneNumber() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getPhoneNumber());
                }
                if (value.getCountryCode() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getCountryCode());
                }
                // updatePreference and id are primitives, so they are always bound as numbers and
                // never as NULL.
                stmt.bindLong(6, value.getUpdatePreference());
                stmt.bindLong(7, value.getId());
            }
        };
        this.__preparedStmtOfClean = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "Delete from personalinformationentity where id > -1";
                return _query;
            }
        };
    }

    @Override
    public void insert(PersonalInformationEntity personalInformationEntity) {
        // This method blocks, so it is rejected when called from inside a suspending transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfPersonalInformationEntity.insert(personalInformationEntity);
            // The transaction is marked successful only after the insert returns. If the insert
            // throws, endTransaction rolls it back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public Object insertSuspend(final PersonalInformationEntity personalInformationEntity,
            Continuation<? super Unit> continuation) {
        // The true flag marks this as a transaction for Room's coroutine support, which suspends
        // the caller until the callable finishes.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    __insertionAdapterOfPersonalInformationEntity.insert(personalInformationEntity);
                    __db.setTransactionSuccessful();
                    // Unit.INSTANCE is the return value that the suspending insert resumes the
                    // caller with.
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public void clean() {
        __db.assertNotSuspendingTransaction();
        // The statement is acquired outside the transaction and released after endTransaction in
        // the finally block, so it is returned even when the delete fails.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClean.acquire();
        __db.beginTransaction();
        try {
            // Deletes every row with an id above -1, for example ids 0 and 12.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfClean.release(_stmt);
        }
    }

    @Override
    public LiveData<PersonalInformationEntity> getPersonalInformation() {
        // The highest id is taken as the newest entry: with ids 2 and 5, row 5 is returned. An
        // empty table gives null.
        final String _sql = "Select * from personalinformationentity order by id desc limit 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The tracker re-runs call whenever personalinformationentity changes, and each result is
        // pushed to observers of the returned LiveData.
        return __db.getInvalidationTracker().createLiveData(new String[]{"personalinformationentity"}, false, new Callable<PersonalInformationEntity>() {
            @Override
            protected void finalize() {
                // Each re-query reuses this statement, so it is released only when the callable is
                // finalized.
                _statement.release();
            }

            @Override
            public PersonalInformationEntity call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column indexes are looked up by name and throw if the result lacks any of
                    // the seven columns.
                    final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
                    final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
                    final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
                    final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNumber");
                    final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "countryCode");
                    final int _cursorIndexOfUpdatePreference = CursorUtil.getColumnIndexOrThrow(_cursor, "updatePreference");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final PersonalInformationEntity _result;
                    // The row is read into local values first and then handed to the
                    // seven-argument constructor, in the same order as the insert columns.
                    if(_cursor.moveToFirst()) {
                        final String _tmpFirstName;
                        _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
                        final String _tmpLastName;
                        _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
                        final String _tmpEmail;
                        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
                        final String _tmpPhoneNumber;
                        _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
                        final String _tmpCountryCode;
                        _tmpCountryCode = _cursor.getString(_cursorIndexOfCountryCode);
                        final int _tmpUpdatePreference;
                        _tmpUpdatePreference = _cursor.getInt(_cursorIndexOfUpdatePreference);
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        _result = new PersonalInformationEntity(_tmpFirstName,_tmpLastName,_tmpEmail,_tmpPhoneNumber,_tmpCountryCode,_tmpUpdatePreference,_tmpId);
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
    public Object getPersonalInformationSuspend(final Continuation<? super PersonalInformationEntity> continuation) {
        final String _sql = "Select * from personalinformationentity order by id desc limit 1";
        // Unlike the LiveData query, this statement is released in the callable's finally block
        // because it runs only once.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The false flag runs the read outside a transaction, and the caller resumes with the
        // entity or with null.
        return CoroutinesRoom.execute(__db, false, new Callable<PersonalInformationEntity>() {
            @Override
            public PersonalInformationEntity call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
                    final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
                    final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
                    final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNumber");
                    final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "countryCode");
                    final int _cursorIndexOfUpdatePreference = CursorUtil.getColumnIndexOrThrow(_cursor, "updatePreference");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final PersonalInformationEntity _result;
                    if(_cursor.moveToFirst()) {
                        final String _tmpFirstName;
                        _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
                        final String _tmpLastName;
                        _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
                        final String _tmpEmail;
                        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
                        final String _tmpPhoneNumber;
                        _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
                        final String _tmpCountryCode;
                        _tmpCountryCode = _cursor.getString(_cursorIndexOfCountryCode);
                        final int _tmpUpdatePreference;
                        _tmpUpdatePreference = _cursor.getInt(_cursorIndexOfUpdatePreference);
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        _result = new PersonalInformationEntity(_tmpFirstName,_tmpLastName,_tmpEmail,_tmpPhoneNumber,_tmpCountryCode,_tmpUpdatePreference,_tmpId);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    // Release comes after the cursor is closed and also runs when mapping throws.
                    _statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public PersonalInformationEntity getPersonalInformationSync() {
        final String _sql = "Select * from personalinformationentity order by id desc limit 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // This is a blocking read, so it is rejected when called from inside a suspending
        // transaction.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
            final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
            final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
            final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNumber");
            final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "countryCode");
            final int _cursorIndexOfUpdatePreference = CursorUtil.getColumnIndexOrThrow(_cursor, "updatePreference");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final PersonalInformationEntity _result;
            // Returns null when the table is empty; otherwise it returns the row with the highest
            // id, mapped the same way as in the other two reads.
            if(_cursor.moveToFirst()) {
                final String _tmpFirstName;
                _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
                final String _tmpLastName;
                _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
                final String _tmpEmail;
                _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
                final String _tmpPhoneNumber;
                _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
                final String _tmpCountryCode;
                _tmpCountryCode = _cursor.getString(_cursorIndexOfCountryCode);
                final int _tmpUpdatePreference;
                _tmpUpdatePreference = _cursor.getInt(_cursorIndexOfUpdatePreference);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _result = new PersonalInformationEntity(_tmpFirstName,_tmpLastName,_tmpEmail,_tmpPhoneNumber,_tmpCountryCode,_tmpUpdatePreference,_tmpId);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int getCount() {
        // A row counts only when firstName, lastName, countryCode, phoneNumber and email are all
        // non-null and non-empty. A row whose email is '' is not counted, and updatePreference is
        // not checked.
        final String _sql = "Select count(*) from personalinformationentity where firstName is not null and firstName != '' and lastName is not null and lastName != '' and countryCode is not null and countryCode != '' and phoneNumber is not null and phoneNumber != '' and email is not null and email != ''";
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
            // The statement is used for one query only, so it is released together with the
            // cursor.
            _statement.release();
        }
    }

    @Override
    public LiveData<Integer> getCountLive() {
        // Uses the same completeness filter as getCount, but the result is observed rather than
        // read once.
        final String _sql = "Select count(*) from personalinformationentity where firstName is not null and firstName != '' and lastName is not null and lastName != '' and countryCode is not null and countryCode != '' and phoneNumber is not null and phoneNumber != '' and email is not null and email != ''";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Re-queried whenever personalinformationentity is invalidated, so the count follows
        // inserts and deletes.
        return __db.getInvalidationTracker().createLiveData(new String[]{"personalinformationentity"}, false, new Callable<Integer>() {
            @Override
            protected void finalize() {
                _statement.release();
            }

            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final Integer _result;
                    if (_cursor.moveToFirst()) {
                        final Integer _tmp;
                        // A missing row or a NULL column becomes a null Integer here, where
                        // getCount would return 0.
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
