package de.melverel.diagnostics.utils

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.telephony.TelephonyManager
import com.sun.net.httpserver.HttpServer
import de.melverel.diagnostics.utils.network.NetBench
import de.melverel.diagnostics.utils.network.NetworkUtils
import de.melverel.diagnostics.utils.network.SIMUtils
import de.melverel.diagnostics.utils.os.MemoryUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkInfo
import java.io.File
import java.io.FileNotFoundException
import java.net.InetSocketAddress

// App (the manifest's application) is not in the build yet, so the plain Application is the context.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DiagnosticsHelpersTest {

    private val context: Application get() = RuntimeEnvironment.getApplication()

    /** D7: SIM state and operator as the precondition screens ask for them. */
    @Test
    fun simStateAndOperator() {
        val telephony = shadowOf(context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager)
        telephony.setNetworkOperatorName("Net Operator")
        telephony.setSimState(0, TelephonyManager.SIM_STATE_READY)
        assertEquals("Net Operator", SIMUtils.getOperatorName(context))
        assertTrue(SIMUtils.isSimPresent(context))
        assertTrue(SIMUtils.isSimReady(context))

        telephony.setNetworkOperatorName(" ")
        telephony.setSimOperatorName("Sim Operator")
        assertEquals("Sim Operator", SIMUtils.getOperatorName(context))

        telephony.setSimState(0, TelephonyManager.SIM_STATE_ABSENT)
        telephony.setSimState(1, TelephonyManager.SIM_STATE_ABSENT)
        assertFalse(SIMUtils.isSimPresent(context))
        assertFalse(SIMUtils.isSimReady(context))
    }

    /** D7: online and Wi-Fi state from the connectivity manager. */
    @Test
    fun onlineAndWifiState() {
        val connectivity = shadowOf(context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        val wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
        connectivity.setActiveNetworkInfo(wifi)
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi)
        assertTrue(NetworkUtils.isOnline(context))
        assertTrue(NetworkUtils.isWifiConnectedOrConnecting(context))

        connectivity.setActiveNetworkInfo(null)
        assertFalse(NetworkUtils.isOnline(context))
        assertFalse(NetworkUtils.isWifiConnectedOrConnecting(context))
    }

    /** D7: total RAM and the emulator hints of the device model. */
    @Test
    fun memoryAndEmulatorHints() {
        val memoryInfo = ActivityManager.MemoryInfo().apply { totalMem = 3L shl 30 }
        shadowOf(context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).setMemoryInfo(memoryInfo)
        assertEquals(3L shl 30, MemoryUtils.getTotalRAMBytes(context))
        assertTrue(MemoryUtils.buildModelContainsEmulatorHints("Android SDK built for x86"))
        assertFalse(MemoryUtils.buildModelContainsEmulatorHints("Pixel 4"))
    }

    /** D7: download speed from a loopback server; an unreachable server gives -1. */
    @Test
    fun netBenchDownload() {
        var query: String? = null
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/file") { exchange ->
            query = exchange.requestURI.query
            val body = ByteArray(256 * 1024)
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        try {
            val url = "http://127.0.0.1:${server.address.port}/file"
            assertTrue(NetBench.download(url, 5000) > 0)
            assertTrue(query!!.startsWith("param="))
        } finally {
            server.stop(0)
        }
        assertEquals(-1L, NetBench.download("http://127.0.0.1:${server.address.port}/file", 1000))
    }

    /** D7: MailAttacher serves a file of the app's files directory to a mail app, and nothing outside it. */
    @Test
    fun mailAttacherServesOnlyFilesOfTheFilesDir() {
        val authority = context.packageName + MailAttacher.AUTHORITY
        Robolectric.setupContentProvider(MailAttacher::class.java, authority)
        File(context.filesDir, "report.txt").writeText("test report")

        val text = context.contentResolver.openInputStream(Uri.parse("content://$authority/report.txt"))!!
            .bufferedReader().use { it.readText() }
        assertEquals("test report", text)

        for (path in listOf("..%2Fshared_prefs%2FPREFS.xml", "sub/report.txt")) {
            try {
                context.contentResolver.openInputStream(Uri.parse("content://$authority/$path"))
                throw AssertionError("$path must not be served")
            } catch (expected: FileNotFoundException) {
            }
        }
    }
}
