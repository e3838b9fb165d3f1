/*
 * Sends the FCM token to the server, then stores it back on each path; only an "ok" reply marks it
 * status 2 and sets the Crashlytics user id.
 */
package de.melverel.myhandycheck

import com.google.firebase.crashlytics.FirebaseCrashlytics
import de.melverel.myhandycheck.net.response.InteractResponse
import de.melverel.myhandycheck.room.entity.FCMTokenEntity
import timber.log.Timber

suspend fun registerFcmToken(app: App, token: FCMTokenEntity) = try {
    val result: InteractResponse = app.api.insertNotificationKey(app.getToken(), token.token)
    if (result.result == "ok") {
        token.status = 2
        app.appDatabase.fcmTokenDao().insertSuspend(token)
        FirebaseCrashlytics.getInstance().setUserId(token.token)
    } else {
        app.appDatabase.fcmTokenDao().insertSuspend(token)
    }
} catch (e: Exception) {
    // Failures are logged, and the token keeps its status.
    Timber.e(e)
    app.appDatabase.fcmTokenDao().insertSuspend(token)
}
