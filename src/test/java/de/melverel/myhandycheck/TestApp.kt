package de.melverel.myhandycheck

import androidx.lifecycle.ViewModelProvider
import com.facebook.FacebookSdk

/**
 * Robolectric creates this in place of the manifest's App (its "Test" + class name rule) to do the host's part
 * that it leaves out: Android creates the manifest's content providers before Application.onCreate, and the
 * Facebook SDK's provider sets the SDK up there. NewProcessState, which runs before, points the app at the
 * backend stand-in on loopback.
 */
class TestApp : App() {
    override fun onCreate() {
        @Suppress("DEPRECATION")
        FacebookSdk.sdkInitialize(this)
        // A new process has no view-model factory yet; the JVM outlives each test's App, so drop the cached one.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        super.onCreate()
    }
}
