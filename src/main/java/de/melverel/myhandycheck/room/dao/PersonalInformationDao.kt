/*
 * Stores personal information with replace-on-conflict inserts in blocking and suspend forms. The
 * first row can be read as LiveData, through a suspend call, or blocking. Row counts come blocking
 * or observed, and clean deletes every row.
 */
package de.melverel.myhandycheck.room.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

import de.melverel.myhandycheck.room.entity.PersonalInformationEntity

@Dao
interface PersonalInformationDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(personalInformation: PersonalInformationEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSuspend(personalInformation: PersonalInformationEntity)

    @Query("SELECT * FROM personal_information_table LIMIT 1")
    @Transaction
    fun getPersonalInformation(): LiveData<PersonalInformationEntity>

    /**
     * Only this read filters out rows whose first_name equals the empty string. For a table
     * holding only such rows it returns null, while getPersonalInformationSync still returns a
     * row.
     */
    @Query("SELECT * FROM personal_information_table WHERE first_name != \"\" LIMIT 1")
    suspend fun getPersonalInformationSuspend(): PersonalInformationEntity?

    @Query("SELECT * FROM personal_information_table LIMIT 1")
    fun getPersonalInformationSync(): PersonalInformationEntity?

    @Query("SELECT count(*) FROM personal_information_table LIMIT 1")
    fun getCount(): Int

    /**
     * Emits 0 for an empty table and re-emits whenever personal_information_table changes; LIMIT 1
     * has no effect because count yields a single row.
     */
    @Query("SELECT count(*) FROM personal_information_table LIMIT 1")
    fun getCountLive(): LiveData<Int>

    @Query("DELETE FROM personal_information_table")
    fun clean()
}
