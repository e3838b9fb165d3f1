package de.melverel.myhandycheck

import androidx.lifecycle.ViewModelProvider
import com.facebook.FacebookSdk
import de.melverel.myhandycheck.net.ApiManager

/**
 * Robolectric creates this in place of the manifest's App (its "Test" + class name rule) to do the host's part
 * that it leaves out: Android creates the manifest's content providers before Application.onCreate, and the
 * Facebook SDK's provider sets the SDK up there. It also points the app at the backend stand-in on loopback.
 */
class TestApp : App() {
    override fun onCreate() {
        // A test class that runs its own backend stand-in has named it already.
        if (System.getProperty(ApiManager.SERVER_URL_PROPERTY) == null) {
            System.setProperty(ApiManager.SERVER_URL_PROPERTY, StartHost.server.url())
        }
        @Suppress("DEPRECATION")
        FacebookSdk.sdkInitialize(this)
        // A new process has no view-model factory yet; the JVM outlives each test's App, so drop the cached one.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        super.onCreate()
    }
}
