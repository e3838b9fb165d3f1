// Stand-in for Firebase Remote Config's value (com.google.firebase:firebase-config): a default read as a boolean.
package com.google.firebase.remoteconfig

class FirebaseRemoteConfigValue(private val value: String?) {
    /** Like the real one: "1", "true", "t", "yes", "y", "on" are true; other set values throw; a missing key is false. */
    fun asBoolean(): Boolean {
        val v = value ?: return false
        return when (v.lowercase()) {
            "1", "true", "t", "yes", "y", "on" -> true
            "0", "false", "f", "no", "n", "off", "" -> false
            else -> throw IllegalArgumentException("[Value: $v] cannot be converted to a boolean.")
        }
    }
}
