/*
 * Handles a failed test-result upload by dropping its call from app.hashMap and saving the stored
 * result again.
 */
package de.melverel.myhandycheck

import retrofit2.Call

internal suspend fun App.insertTestResultFailure(testId: Long, call: Call<*>) {
    val testResultEntity = appDatabase.testResultDao().getTestResultById(testId)
    if (testResultEntity != null) {
        hashMap.remove(call)
        appDatabase.testResultDao().insertSuspend(testResultEntity)
    }
}
