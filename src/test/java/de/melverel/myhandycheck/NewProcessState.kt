package de.melverel.myhandycheck

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import de.melverel.myhandycheck.net.ApiManager
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * Each test is a new app process, but the JVM keeps the statics of the one before: its local broadcast
 * receivers (activities never destroyed) would still get, and act on, this test's broadcasts.
 * Runs before the application is made, so it also does the host's part that must come first: the backend
 * stand-in is named before App's fields build their services, and Retrofit answers on the main thread.
 */
class NewProcessState : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        LocalBroadcastManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
        // A test class that runs its own backend stand-in has named it already.
        if (System.getProperty(ApiManager.SERVER_URL_PROPERTY) == null) {
            System.setProperty(ApiManager.SERVER_URL_PROPERTY, StartHost.server.url())
        }
        // On a device Retrofit finds the Dalvik VM and hands each enqueue callback to the main thread; it picks
        // its platform once, when its class loads, from this property.
        val vm = System.getProperty("java.vm.name")
        System.setProperty("java.vm.name", "Dalvik")
        try {
            Class.forName("retrofit2.Platform", true, javaClass.classLoader)
        } finally {
            System.setProperty("java.vm.name", vm)
        }
    }
}
