/*
 * Stores referrals with replace-on-conflict inserts. It reads the referral with the highest id,
 * counts rows, and either marks every row or deletes all of them.
 */
package de.melverel.myhandycheck.room.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy.REPLACE
import androidx.room.Query

import de.melverel.myhandycheck.room.entity.ReferralEntity

@Dao
interface ReferralDao{
    @Insert(onConflict = REPLACE)
    fun insert(referral: ReferralEntity)

    @Insert(onConflict = REPLACE)
    suspend fun insertSuspend(referral: ReferralEntity)

    /**
     * Without LIMIT, the query sorts every row by id descending, and Room keeps only the first row
     * for the single-object type. The result is the highest id, or null when the table is empty.
     */
    @Query("SELECT * FROM referral_table Order by id DESC ")
    fun getReferral(): LiveData<ReferralEntity>

    @Query("SELECT * FROM referral_table Order by id DESC ")
    suspend fun getReferralSuspend(): ReferralEntity?

    @Query("Select count(id) FROM referral_table")
    fun getCountSync(): Int

    /**
     * Sets status to 1 on every row of referral_table, not on a single referral.
     */
    @Query("Update referral_table SET status = 1")
    fun update()

    @Query("DELETE FROM referral_table")
    fun clear()
}
