package de.melverel.myhandycheck

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * Each test is a new app process, but the JVM keeps the statics of the one before: its local broadcast
 * receivers (activities never destroyed) would still get, and act on, this test's broadcasts.
 */
class NewProcessState : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        LocalBroadcastManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
    }
}
