// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics), which the registry does not serve:
// keeps keys, log lines, exceptions and the user id in memory instead of sending crash reports.
package com.google.firebase.crashlytics

class FirebaseCrashlytics private constructor() {
    val customKeys = mutableMapOf<String, Any>()
    val logs = mutableListOf<String>()
    val exceptions = mutableListOf<Throwable>()
    var userId: String? = null
        private set

    fun setCustomKey(key: String, value: Int) { customKeys[key] = value }
    fun setCustomKey(key: String, value: String) { customKeys[key] = value }
    fun log(message: String) { logs.add(message) }
    fun recordException(throwable: Throwable) { exceptions.add(throwable) }
    fun setUserId(identifier: String) { userId = identifier }

    companion object {
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
