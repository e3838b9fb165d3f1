/*
 * Manages suggestions filtered by grade, type and an is_selected flag. Inserts replace conflicting
 * rows, singly or as a list, blocking or suspending. The list queries keep rows whose grade is at
 * most the argument, sorted by suggestion descending, optionally limited to type sell or buy and
 * to selected rows. Selection changes in two steps: unSelectAll clears the flag on every row, then
 * selectByGrade sets it for one grade.
 */
package de.melverel.myhandycheck.room.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import de.melverel.myhandycheck.room.entity.SuggestionEntity

@Dao
interface SuggestionDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(suggestions : List<SuggestionEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(suggestion : SuggestionEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSuspend(suggestion : SuggestionEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAllSuspend(suggestions : List<SuggestionEntity>)

    /**
     * The default Int.MAX_VALUE lets every grade through. For example, rows graded 1, 3 and 5 all
     * match without an argument, while grade = 3 keeps only the rows graded 1 and 3.
     */
    @Query("SELECT * FROM suggestions_table WHERE grade <= :grade ORDER BY suggestion DESC")
    fun getSuggestions(grade: Int = Int.MAX_VALUE): LiveData<List<SuggestionEntity>>

    @Query("SELECT * FROM suggestions_table WHERE grade <= :grade  AND type = \"sell\" ORDER BY suggestion DESC")
    fun getSellSuggestions(grade: Int = Int.MAX_VALUE): LiveData<List<SuggestionEntity>>

    @Query("SELECT * FROM suggestions_table WHERE grade <= :grade  AND type = \"buy\" ORDER BY suggestion DESC")
    fun getBuySuggestions(grade: Int = Int.MAX_VALUE): LiveData<List<SuggestionEntity>>


    /**
     * Combines three filters, grade at most the argument, type sell and is_selected = 1, so the
     * list is empty until selectByGrade has marked a matching grade.
     */
    @Query("SELECT * FROM suggestions_table WHERE grade <= :grade  AND type = \"sell\" AND is_selected = 1 ORDER BY suggestion DESC")
    fun getSelectedSellSuggestions(grade: Int = Int.MAX_VALUE): LiveData<List<SuggestionEntity>>

    @Query("SELECT * FROM suggestions_table WHERE grade <= :grade  AND type = \"buy\" AND is_selected = 1 ORDER BY suggestion DESC")
    fun getSelectedBuySuggestions(grade: Int = Int.MAX_VALUE): LiveData<List<SuggestionEntity>>

    @Query("SELECT * FROM suggestions_table WHERE is_selected = 1")
    fun getSelectedSuggestionLive(): LiveData<List<SuggestionEntity>>


    /**
     * Returns a row holding the maximum suggestion. When several rows tie, Room keeps the first
     * row the query yields, and it returns null for an empty table.
     */
    @Query("SELECT * FROM suggestions_table WHERE suggestion = (SELECT max(suggestion) FROM suggestions_table)")
    suspend fun getHighestSuggestions(): SuggestionEntity?

    @Query("SELECT * FROM suggestions_table WHERE suggestion = (SELECT min(suggestion) FROM suggestions_table) limit 1")
    suspend fun getLowestSuggestions(): SuggestionEntity?


    @Query("UPDATE Suggestions_table SET is_selected = 0")
    suspend fun unSelectAll()

    /**
     * Call unSelectAll first: this query only sets is_selected = 1 and never clears other grades,
     * so earlier selections would remain.
     */
    @Query("UPDATE Suggestions_table SET is_selected = 1 where grade=:grade")
    suspend fun selectByGrade(grade: Int)

    @Query("DELETE FROM suggestions_table where updated_at < :grade and type = :type")
    suspend fun cleanByGrade(grade: Int, type : String = "")

    @Query("DELETE FROM suggestions_table")
    fun clean()

    /**
     * Returns one selected row, or null when nothing is selected.
     */
    @Query("SELECT * FROM suggestions_table WHERE is_selected = 1 limit 1")
    suspend fun getSelectedGrade(): SuggestionEntity?
}
