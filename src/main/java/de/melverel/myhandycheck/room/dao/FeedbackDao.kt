/*
 * Saves feedback with replace-on-conflict inserts, either blocking or suspending. Feedback is read
 * back either as the first row observed through LiveData or, for one test, by matching the testId
 * column.
 */
package de.melverel.myhandycheck.room.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import de.melverel.myhandycheck.room.entity.FeedbackEntity

@Dao
interface FeedbackDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertFeedback(feedback: FeedbackEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertFeedbackSuspend(feedback: FeedbackEntity)

    @Query("SELECT * FROM feedback_table LIMIT 1")
    fun getFeedback(): LiveData<FeedbackEntity>

    /**
     * LIMIT 1 returns only one row even if several feedback rows share the same testId.
     */
    @Query("SELECT * FROM feedback_table WHERE testId=:id LIMIT 1")
    suspend fun getFeedbackById(id: Long): FeedbackEntity
}
