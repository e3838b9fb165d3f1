// Stand-in for Firebase Cloud Messaging's service (com.google.firebase:firebase-messaging), which the registry
// does not serve: a plain Service whose callbacks the host (or a test) calls with a message or a new token.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

abstract class FirebaseMessagingService : Service() {
    open fun onMessageReceived(remoteMessage: RemoteMessage) {}
    open fun onNewToken(token: String) {}
    override fun onBind(intent: Intent?): IBinder? = null
}
