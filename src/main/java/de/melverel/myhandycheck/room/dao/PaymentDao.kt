/*
 * Stores payment information with replace-on-conflict inserts and exposes the first row as
 * LiveData. Rows can be counted either blocking or observed, and clean deletes all rows.
 */
package de.melverel.myhandycheck.room.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import de.melverel.myhandycheck.room.entity.PaymentEntity

@Dao
interface PaymentDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(Add: PaymentEntity)

    @Query("SELECT * FROM payments_table LIMIT 1")
    fun getPaymentInformation(): LiveData<PaymentEntity>

    /**
     * count(*) always yields exactly one row, so LIMIT 1 does not change the result; an empty
     * table gives 0.
     */
    @Query("SELECT count(*) FROM payments_table LIMIT 1")
    fun getCount(): Int

    @Query("SELECT count(*) FROM payments_table LIMIT 1")
    fun getCountLive(): LiveData<Int>

    @Query("Delete from payments_table")
    fun clean()
}
