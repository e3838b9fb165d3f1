/*
 * Integer IDs for diagnostic tests, as compile-time constants. They span 190 to 234, are not in
 * declaration order, and skip 215, 218–220, 229, 231 and 232. This means they cannot serve as
 * array indexes or a contiguous range. Each value is distinct, so they can serve as map keys or
 * when-branch labels.
 */
package de.melverel.diagnostics.testrunner.core

object Test {
    const val LEFT_SPEAKER = 193
    const val RIGHT_SPEAKER = 194
    const val VIBRATION = 192
    const val SHAKE = 191
    const val VOLUME_UP = 197
    const val VOLUME_DOWN = 198
    const val WIPE_DISPLAY = 196
    const val MICROPHONE = 222
    const val EAR_PIECE_SPEAKER = 195
    const val FINGERPRINT = 199
    const val PROXIMITY = 200
    const val CHARGER_CONNECTION = 201
    const val HEADSET = 202
    const val MAIN_CAMERA = 203
    const val SELFIE_CAMERA = 204
    const val WIFI = 205
    const val GPS = 206
    const val CELLULAR = 207
    const val DISPLAY_CONDITION = 208
    const val HOUSING_CONDITION = 209
    const val WATER_DAMAGE = 210
    const val SIM_LOCKED = 211
    const val ORIGINAL_PACKAGING = 212
    const val ORIGINAL_CHARGER = 213
    const val ORIGINAL_HEADSET = 214
    const val FAKE_PARTS = 216
    const val STORAGE = 217
    const val BATTERY_DISCHARGE = 190
    const val ACCELEROMETER = 223
    const val GYROSCOPE = 224
    const val FLASHLIGHT = 225
    const val ANYTHING_TO_ADD = 226
    const val OVERALL_CONDITION = 227
    const val BATTERY_HEALTH = 228
    const val FEEDBACK_FORM = 221
    const val COLOR = 234
    const val EDGE_CONDITION = 230
    const val WARRANTY = 233
}
