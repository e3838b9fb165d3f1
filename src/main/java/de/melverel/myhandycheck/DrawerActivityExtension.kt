/*
 * Holds the integer IDs of the device tests and a default test sequence, and installs a
 * debug-drawer listener that builds reduced test lists from that sequence. Each recognised menu
 * item copies list, removes the one to three tests tied to that item, and hands the remainder to
 * SkipableTestFragment.createInstance. The resulting fragment goes to the caller's callback. The
 * shared list itself is never modified, so every selection starts from all 21 entries. Nothing is
 * installed when no drawer is given, and menu items build no fragment unless canUseFragment is
 * true.
 */
package de.melverel.myhandycheck

import android.view.MenuItem

import androidx.fragment.app.Fragment

import com.google.android.material.navigation.NavigationView

import de.melverel.myhandycheck.diagnostics.debug.SkipableTestFragment
import de.melverel.myhandycheck.views.drawer.DebugDrawer

object DrawerActivityExtension {

    /**
     * Test IDs are plain Ints, not an enum. The values are unique but neither contiguous nor in
     * declaration order, so compare them by constant rather than by range or position.
     */
    object Test {
        const val BATTERY_DISCHARGE = 190
        const val SHAKE = 191
        const val VIBRATION = 192
        const val LEFT_SPEAKER = 193
        const val RIGHT_SPEAKER = 194
        const val EAR_PIECE_SPEAKER = 195
        const val WIPE_DISPLAY = 196
        const val VOLUME_UP = 197
        const val VOLUME_DOWN = 198
        const val FINGERPRINT = 199
        const val PROXIMITY =200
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
        const val FLASHLIGHT = 225
        const val ACCESSORIES = 248
        const val ANYTHING_TO_ADD = 226
        const val OVERALL_CONDITION = 227
        const val BATTERY_HEALTH = 228
        const val EDGE_CONDITION = 230
        const val COLOR = 234
        const val ACCELEROMETER = 223
        const val GYROSCOPE = 224
        const val WARRANTY = 233
        const val FEEDBACK_FORM = 221
        const val MICROPHONE = 222
        /**
         * This is the only negative ID, the sole member of clientOnlyTests and the last entry of
         * list.
         */
        const val BATTERY_FINISHED = -1903
        const val OS_VERSION = 238
        const val BLUETOOTH = 242
        const val REFERRAL = 239
    }

    val clientOnlyTests = listOf(Test.BATTERY_FINISHED)
    /**
     * This default sequence of 21 IDs is where every drawer branch starts. Removal leaves the
     * remaining elements in their original order. Many defined IDs, such as STORAGE or COLOR,
     * never appear here, so no branch can pass them on.
     */
    val list = listOf(
        Test.SHAKE,
        Test.VIBRATION,
        Test.LEFT_SPEAKER,
        Test.RIGHT_SPEAKER,
        Test.EAR_PIECE_SPEAKER,
        Test.WIPE_DISPLAY,
        Test.VOLUME_UP,
        Test.VOLUME_DOWN,
        Test.FINGERPRINT,
        Test.PROXIMITY,
        Test.CHARGER_CONNECTION,
        Test.HEADSET,
        Test.MAIN_CAMERA,
        Test.SELFIE_CAMERA,
        Test.ACCESSORIES,
        Test.WIFI,
        Test.GPS,
        Test.CELLULAR,
        Test.BATTERY_DISCHARGE,
        Test.FLASHLIGHT,
        Test.BATTERY_FINISHED
    )

    /**
     * callback receives each fragment built from a menu selection. When drawer is null the ?. call
     * skips the assignment and no listener is set. canUseFragment defaults to false, and then the
     * listener consumes selections without building anything.
     */
    fun setupDrawers(callback:(Fragment?)-> Unit, drawer: DebugDrawer? = null, canUseFragment: Boolean = false) {
            // Each call assigns a fresh listener object that captures this call's callback and
            // canUseFragment values.
            drawer?.extensionNavigationItemSelectedListener = (object :
                    NavigationView.OnNavigationItemSelectedListener {
                override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
                    // Menu ids not listed here fall through with no action, and the method still
                    // returns true below. No branch removes SHAKE or CELLULAR, so both stay in
                    // every list produced.
                    when (menuItem.itemId) {
                        R.id.drawer_debug_nav_charger_connection -> {
                            // With the flag false, this branch and every one below does nothing.
                            if (canUseFragment) {
                                // Copying into a mutable ArrayList keeps removals off the shared
                                // read-only list, which later selections reuse.
                                val tests_ = ArrayList<Int>()
                                tests_.addAll(list)
                                // In Kotlin, remove on a MutableList<Int> removes by value, not by
                                // index. Each ID occurs once in list, so one call drops it. For
                                // example, 21 entries minus PROXIMITY and CHARGER_CONNECTION
                                // leaves 19 IDs.
                                tests_.remove(Test.PROXIMITY)
                                tests_.remove(Test.CHARGER_CONNECTION)
                                // createInstance receives the reduced list, and the callback gets
                                // whatever Fragment it returns.
                                callback(SkipableTestFragment.createInstance(tests_))
                            }
                        }
                        R.id.drawer_debug_nav_test_speaker -> {
                            if (canUseFragment) {
                                val tests_ = ArrayList<Int>()
                                tests_.addAll(list)
                                // Three speaker IDs are removed, so 21 − 3 = 18 IDs reach
                                // createInstance.
                                tests_.remove(Test.LEFT_SPEAKER)
                                tests_.remove(Test.RIGHT_SPEAKER)
                                tests_.remove(Test.EAR_PIECE_SPEAKER)
                                callback(SkipableTestFragment.createInstance(tests_))
                            }
                        }
                        R.id.drawer_debug_nav_test_flashlight -> {
                            if (canUseFragment) {
                                val tests_ = ArrayList<Int>()
                                tests_.addAll(list)
                                tests_.remove(Test.FLASHLIGHT)
                                callback(SkipableTestFragment.createInstance(tests_))
                            }
                        }
                        // This builds the same list as the flashlight test item above: both remove
                        // only FLASHLIGHT and leave 20 IDs.
                        R.id.drawer_debug_nav_flashlight -> {
                            if (canUseFragment) {
                                val tests_ = ArrayList<Int>()
                                tests_.addAll(list)
                                tests_.remove(Test.FLASHLIGHT)
                                callback(SkipableTestFragment.createInstance(tests_))
                            }
                        }
                        R.id.drawer_debug_nav_test_buttons -> {
                            if (canUseFragment) {
                                val tests_ = ArrayList<Int>()
                                tests_.addAll(list)
                                // Both volume button tests are removed together, leaving 19 IDs.
                                tests_.remove(Test.VOLUME_UP)
                                tests_.remove(Test.VOLUME_DOWN)
                                callback(SkipableTestFragment.createInstance(tests_))
                            }
                        }
                        R.id.drawer_debug_nav_test_vibration -> {
                            if (canUseFragment) {
                                val tests_ = ArrayList<Int>()
                                tests_.addAll(list)
                                tests_.remove(Test.VIBRATION)
                                callback(SkipableTestFragment.createInstance(tests_))
                            }
                        }
                        R.id.drawer_debug_nav_test_wipetest -> {
                            if (canUseFragment) {
                                val tests_ = ArrayList<Int>()
                                tests_.addAll(list)
                                tests_.remove(Test.WIPE_DISPLAY)
                                callback(SkipableTestFragment.createInstance(tests_))
                            }
                        }
                        // Single-ID branches like this one pass 20 IDs on.
                        R.id.drawer_debug_nav_wifi_connection -> {
                            if (canUseFragment) {
                                val tests_ = ArrayList<Int>()
                                tests_.addAll(list)
                                tests_.remove(Test.WIFI)
                                callback(SkipableTestFragment.createInstance(tests_))
                            }
                        }
                        R.id.drawer_debug_nav_gps_connection -> {
                            if (canUseFragment) {
                                val tests_ = ArrayList<Int>()
                                tests_.addAll(list)
                                tests_.remove(Test.GPS)
                                callback(SkipableTestFragment.createInstance(tests_))
                            }
                        }
                        R.id.drawer_debug_nav_test_front_camera -> {
                            if (canUseFragment) {
                                val tests_ = ArrayList<Int>()
                                tests_.addAll(list)
                                tests_.remove(Test.SELFIE_CAMERA)
                                callback(SkipableTestFragment.createInstance(tests_))
                            }
                        }
                        R.id.drawer_debug_nav_test_back_camera -> {
                            if (canUseFragment) {
                                val tests_ = ArrayList<Int>()
                                tests_.addAll(list)
                                tests_.remove(Test.MAIN_CAMERA)
                                callback(SkipableTestFragment.createInstance(tests_))
                            }
                        }
                        R.id.drawer_debug_nav_test_headphone -> {
                            if (canUseFragment) {
                                val tests_ = ArrayList<Int>()
                                tests_.addAll(list)
                                tests_.remove(Test.HEADSET)
                                callback(SkipableTestFragment.createInstance(tests_))
                            }
                        }
                        R.id.drawer_debug_nav_test_battery -> {
                            if (canUseFragment) {
                                val tests_ = ArrayList<Int>()
                                tests_.addAll(list)
                                // Both battery IDs are removed, including the client-only
                                // BATTERY_FINISHED, leaving 19 IDs.
                                tests_.remove(Test.BATTERY_DISCHARGE)
                                tests_.remove(Test.BATTERY_FINISHED)
                                callback(SkipableTestFragment.createInstance(tests_))
                            }
                        }
                        R.id.drawer_debug_nav_fingerprint -> {
                            if (canUseFragment) {
                                val tests_ = ArrayList<Int>()
                                tests_.addAll(list)
                                tests_.remove(Test.FINGERPRINT)
                                callback(SkipableTestFragment.createInstance(tests_))
                            }
                        }
                        R.id.drawer_debug_nav_accessories -> {
                            if (canUseFragment) {
                                val tests_ = ArrayList<Int>()
                                tests_.addAll(list)
                                tests_.remove(Test.ACCESSORIES)
                                callback(SkipableTestFragment.createInstance(tests_))
                            }
                        }
                    }
                    // Every id, handled or not, returns true. This marks the event consumed, and
                    // under NavigationView's contract the item is shown as selected.
                    return true }
                })
        }

}
