package de.melverel.myhandycheck.room.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.a;
import androidx.room.e_2;
import androidx.room.l_2;
import androidx.room.o_2;
import androidx.room.s;
import androidx.room.w.b;
import androidx.room.w.c;

import de.melverel.myhandycheck.room.entity.PersonalInformationEntity;

import f.v.a.f_2;

import java.util.concurrent.Callable;

import kotlin.r_2;
import kotlin.w.d;

@SuppressWarnings("unchecked")
public final class PersonalInformationDao_Impl implements PersonalInformationDao {
    private final l_2 __db;

    private final e_2<PersonalInformationEntity> __insertionAdapterOfPersonalInformationEntity;

    private final s __preparedStmtOfClean;

    public PersonalInformationDao_Impl(l_2 __db) {
        this.__db = __db;
        this.__insertionAdapterOfPersonalInformationEntity = new e_2<PersonalInformationEntity>(__db) {
            @Override
            public String createQuery() {
                // nullif turns a bound id of 0 into NULL, so id 0 is stored as NULL while id 3
                // stays 3. On a uniqueness conflict, OR REPLACE deletes the existing row and then
                // inserts this one.
                return "INSERT OR REPLACE INTO `PersonalInformationEntity` (`firstName`,`lastName`,`email`,`phoneNumber`,`countryCode`,`updatePreference`,`id`) VALUES (?,?,?,?,?,?,nullif(?, 0))";
            }

            @Override
            public void bind(f_2 stmt, PersonalInformationEntity value) {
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
                stmt.bindLong(6, value.getUpdatePreference());
                stmt.bindLong(7, value.getId());
            }
        };
        this.__preparedStmtOfClean = new s(__db) {
            @Override
            public String createQuery() {
                // Deletes every row whose id is 0 or more. A row with a negative or NULL id stays.
                final String _query = "Delete from personalinformationentity where id > -1";
                return _query;
            }
        };
    }

    @Override
    public void insert(PersonalInformationEntity personalInformationEntity) {
        __db.assertNotSuspendingTransaction();
        // The finally block ends the transaction even when the insert throws.
        // setTransactionSuccessful is reached only when the insert did not throw.
        __db.beginTransaction();
        try {
            __insertionAdapterOfPersonalInformationEntity.insert(personalInformationEntity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public Object insertSuspend(final PersonalInformationEntity personalInformationEntity,
            d<? super r_2> continuation) {
        return a.b(__db, true, new Callable<r_2>() {
            @Override
            public r_2 call() throws Exception {
                // Same transaction pattern as insert, run inside the callable instead of on the
                // caller's thread of control.
                __db.beginTransaction();
                try {
                    __insertionAdapterOfPersonalInformationEntity.insert(personalInformationEntity);
                    __db.setTransactionSuccessful();
                    return r_2.a;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public void clean() {
        __db.assertNotSuspendingTransaction();
        // The statement is released in finally after the transaction ends, so it is returned even
        // when the delete throws.
        final f_2 _stmt = __preparedStmtOfClean.acquire();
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
    public LiveData<PersonalInformationEntity> getPersonalInformation() {
        // The highest id counts as the newest entry. An empty table yields null rather than an
        // empty entity.
        final String _sql = "Select * from personalinformationentity order by id desc limit 1";
        final o_2 _statement = o_2.c(_sql, 0);
        return __db.getInvalidationTracker().d(new String[]{"personalinformationentity"}, false, new Callable<PersonalInformationEntity>() {
            @Override
            protected void finalize() {
                // Every call() reuses this statement, so it is released only when this Callable is
                // collected.
                _statement.f();
            }

            @Override
            public PersonalInformationEntity call() throws Exception {
                final Cursor _cursor = c.b(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfFirstName = b.c(_cursor, "firstName");
                    final int _cursorIndexOfLastName = b.c(_cursor, "lastName");
                    final int _cursorIndexOfEmail = b.c(_cursor, "email");
                    final int _cursorIndexOfPhoneNumber = b.c(_cursor, "phoneNumber");
                    final int _cursorIndexOfCountryCode = b.c(_cursor, "countryCode");
                    final int _cursorIndexOfUpdatePreference = b.c(_cursor, "updatePreference");
                    final int _cursorIndexOfId = b.c(_cursor, "id");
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
                        // Arguments are passed by position, so this order must match the
                        // PersonalInformationEntity constructor.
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
    public Object getPersonalInformationSuspend(final d<? super PersonalInformationEntity> continuation) {
        // Same query as getPersonalInformation. It runs once, so the statement is released in
        // finally right after the read.
        final String _sql = "Select * from personalinformationentity order by id desc limit 1";
        final o_2 _statement = o_2.c(_sql, 0);
        return a.b(__db, false, new Callable<PersonalInformationEntity>() {
            @Override
            public PersonalInformationEntity call() throws Exception {
                final Cursor _cursor = c.b(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfFirstName = b.c(_cursor, "firstName");
                    final int _cursorIndexOfLastName = b.c(_cursor, "lastName");
                    final int _cursorIndexOfEmail = b.c(_cursor, "email");
                    final int _cursorIndexOfPhoneNumber = b.c(_cursor, "phoneNumber");
                    final int _cursorIndexOfCountryCode = b.c(_cursor, "countryCode");
                    final int _cursorIndexOfUpdatePreference = b.c(_cursor, "updatePreference");
                    final int _cursorIndexOfId = b.c(_cursor, "id");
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
                    // Released after the cursor is closed, since the cursor was produced from this
                    // statement.
                    _statement.f();
                }
            }
        }, continuation);
    }

    @Override
    public PersonalInformationEntity getPersonalInformationSync() {
        // Blocking variant of the same newest-row read. An empty table returns null.
        final String _sql = "Select * from personalinformationentity order by id desc limit 1";
        final o_2 _statement = o_2.c(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = c.b(__db, _statement, false, null);
        try {
            final int _cursorIndexOfFirstName = b.c(_cursor, "firstName");
            final int _cursorIndexOfLastName = b.c(_cursor, "lastName");
            final int _cursorIndexOfEmail = b.c(_cursor, "email");
            final int _cursorIndexOfPhoneNumber = b.c(_cursor, "phoneNumber");
            final int _cursorIndexOfCountryCode = b.c(_cursor, "countryCode");
            final int _cursorIndexOfUpdatePreference = b.c(_cursor, "updatePreference");
            final int _cursorIndexOfId = b.c(_cursor, "id");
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
            _statement.f();
        }
    }

    @Override
    public int getCount() {
        // Counts only complete rows: each of the five text fields must be neither NULL nor ''. A
        // row with email '' and every other field filled is not counted.
        final String _sql = "Select count(*) from personalinformationentity where firstName is not null and firstName != '' and lastName is not null and lastName != '' and countryCode is not null and countryCode != '' and phoneNumber is not null and phoneNumber != '' and email is not null and email != ''";
        final o_2 _statement = o_2.c(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = c.b(__db, _statement, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.f();
        }
    }

    @Override
    public LiveData<Integer> getCountLive() {
        // Same filter as getCount, so both report the same number for the same table contents.
        final String _sql = "Select count(*) from personalinformationentity where firstName is not null and firstName != '' and lastName is not null and lastName != '' and countryCode is not null and countryCode != '' and phoneNumber is not null and phoneNumber != '' and email is not null and email != ''";
        final o_2 _statement = o_2.c(_sql, 0);
        return __db.getInvalidationTracker().d(new String[]{"personalinformationentity"}, false, new Callable<Integer>() {
            @Override
            protected void finalize() {
                // Every call() reuses this statement, so it is released only when this Callable is
                // collected.
                _statement.f();
            }

            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = c.b(__db, _statement, false, null);
                try {
                    final Integer _result;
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
