// Stand-in for Firebase Cloud Messaging's RemoteMessage (com.google.firebase:firebase-messaging): the data payload.
package com.google.firebase.messaging

class RemoteMessage(val data: Map<String, String>)
