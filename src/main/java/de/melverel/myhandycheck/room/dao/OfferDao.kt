/*
 * Persists offers and reads the newest offer for a test. Writes differ in conflict handling:
 * insert uses IGNORE, while insertAll and insertSuspend use REPLACE. Reads of the newest offer
 * filter by testId and sort by descending id, in LiveData, suspend and blocking forms, and clean
 * empties offers_table.
 */
package de.melverel.myhandycheck.room.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import de.melverel.myhandycheck.room.entity.OfferEntity

@Dao
interface OfferDao {

    /**
     * With IGNORE, an offer that clashes with an existing key is dropped without error and the
     * stored row stays unchanged, whereas insertSuspend would overwrite it.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(offer: OfferEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(offers: List<OfferEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSuspend(offer: OfferEntity)

    /**
     * ORDER BY id DESC LIMIT 1 picks the largest id. For example, if rows with ids 3 and 7 share a
     * testId, the row with id 7 is returned.
     */
    @Query("SELECT * FROM OfferEntity WHERE testId = :testId ORDER BY id DESC LIMIT 1")
    fun getLatestOfferWithTestId(testId: Int): LiveData<OfferEntity>

    @Query("SELECT * FROM OfferEntity WHERE testId = :testId ORDER BY id DESC LIMIT 1")
    suspend fun getLatestOfferWithTestIdSuspend(testId: Int): OfferEntity

    @Query("SELECT * FROM OfferEntity WHERE testId = :testId ORDER BY id DESC LIMIT 1")
    fun getLatestOfferWithTestIdSync(testId: Int): OfferEntity

    @Query("Select * From offers_table where offer_id =:offerId limit 1")
    suspend fun getOfferByOfferId(offerId: Int): OfferEntity

    @Query("Delete from offers_table")
    fun clean()
}
