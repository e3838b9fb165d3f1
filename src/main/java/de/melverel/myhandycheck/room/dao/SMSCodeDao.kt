/*
 * Holds an SMS code: insert replaces conflicts, getSMSCode observes the first row as LiveData and
 * emits null when the table is empty, and clear deletes all rows.
 */
package de.melverel.myhandycheck.room.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import de.melverel.myhandycheck.room.entity.SMSCodeEntity

@Dao
interface SMSCodeDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(smsCodeEntity: SMSCodeEntity)

    @Query("SELECT * FROM sms_code_table LIMIT 1")
    fun getSMSCode(): LiveData<SMSCodeEntity>

    @Query("Delete from sms_code_table")
    fun clear()
}
