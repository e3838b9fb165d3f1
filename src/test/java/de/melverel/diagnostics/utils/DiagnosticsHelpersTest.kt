/*
 * Robolectric unit tests for the diagnostics helper objects. Shadows of system services supply
 * fake SIM, connectivity, memory and storage data. Loopback servers stand in for remote endpoints:
 * an HttpServer for NetBench and a raw ServerSocket for the DL and UL gauges. For the gauges, the
 * server URL is swapped in through a system property, and the earlier value is restored in
 * `finally`. Each gauge runs on a worker thread while the test idles the main looper, because the
 * gauges post their stop there.
 */
package de.melverel.diagnostics.utils

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.telephony.TelephonyManager
import com.sun.net.httpserver.HttpServer
import de.melverel.diagnostics.utils.network.DLGauge
import de.melverel.diagnostics.utils.network.NetBench
import de.melverel.diagnostics.utils.network.NetworkUtils
import de.melverel.diagnostics.utils.network.SIMUtils
import de.melverel.diagnostics.utils.network.ULGauge
import de.melverel.diagnostics.utils.network.WifiChannelUtils
import de.melverel.diagnostics.utils.network.WifiInfoObject
import de.melverel.diagnostics.utils.os.LocalMemoryUtils
import de.melverel.diagnostics.utils.os.MemoryUtils
import de.melverel.myhandycheck.net.ApiManager
import android.os.Looper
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
import org.robolectric.shadows.ShadowStatFs
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.net.InetAddress
import java.net.ServerSocket
import java.time.Duration
import kotlin.concurrent.thread
import java.net.InetSocketAddress

// The part under test needs none of App's start, so a plain Application hosts it.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DiagnosticsHelpersTest {

    /**
     * A getter, so each use reads the application of the test that is currently running.
     */
    private val context: Application get() = RuntimeEnvironment.getApplication()

    /** SIM state and operator as the precondition screens ask for them. */
    @Test
    fun simStateAndOperator() {
        // The shadow lets the test set operator names and per-slot SIM states that SIMUtils then
        // reads back through the TelephonyManager.
        val telephony = shadowOf(context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager)
        telephony.setNetworkOperatorName("Net Operator")
        // Slot 0 is set ready, so both the presence and the readiness checks below are expected to
        // pass.
        telephony.setSimState(0, TelephonyManager.SIM_STATE_READY)
        assertEquals("Net Operator", SIMUtils.getOperatorName(context))
        assertTrue(SIMUtils.isSimPresent(context))
        assertTrue(SIMUtils.isSimReady(context))

        // A network operator name made of a single space is expected to make getOperatorName fall
        // back to the SIM operator name.
        telephony.setNetworkOperatorName(" ")
        telephony.setSimOperatorName("Sim Operator")
        assertEquals("Sim Operator", SIMUtils.getOperatorName(context))

        // Slots 0 and 1 are both marked absent before presence and readiness are expected to be
        // false.
        telephony.setSimState(0, TelephonyManager.SIM_STATE_ABSENT)
        telephony.setSimState(1, TelephonyManager.SIM_STATE_ABSENT)
        assertFalse(SIMUtils.isSimPresent(context))
        assertFalse(SIMUtils.isSimReady(context))
    }

    /** Online and Wi-Fi state from the connectivity manager. */
    @Test
    fun onlineAndWifiState() {
        val connectivity = shadowOf(context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        // A Wi-Fi NetworkInfo that is connected and available.
        val wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
        connectivity.setActiveNetworkInfo(wifi)
        // Registered both as the active network and as the entry for TYPE_WIFI.
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi)
        assertTrue(NetworkUtils.isOnline(context))
        assertTrue(NetworkUtils.isWifiConnectedOrConnecting(context))

        // Only the active network is cleared, and the TYPE_WIFI entry stays registered, yet both
        // checks are expected to be false; the Wi-Fi check therefore follows the active network.
        connectivity.setActiveNetworkInfo(null)
        assertFalse(NetworkUtils.isOnline(context))
        assertFalse(NetworkUtils.isWifiConnectedOrConnecting(context))
    }

    /** Total RAM and the emulator hints of the device model. */
    @Test
    fun memoryAndEmulatorHints() {
        // 3L shl 30 is 3 × 1,073,741,824 = 3,221,225,472 bytes (3 GiB), which getTotalRAMBytes
        // must return unchanged.
        val memoryInfo = ActivityManager.MemoryInfo().apply { totalMem = 3L shl 30 }
        shadowOf(context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).setMemoryInfo(memoryInfo)
        assertEquals(3L shl 30, MemoryUtils.getTotalRAMBytes(context))
        // A model name containing emulator wording counts as an emulator hint, and an ordinary
        // device model name does not.
        assertTrue(MemoryUtils.buildModelContainsEmulatorHints("Android SDK built for x86"))
        assertFalse(MemoryUtils.buildModelContainsEmulatorHints("Pixel 4"))
    }

    /** Download speed from a loopback server; an unreachable server gives -1. */
    @Test
    fun netBenchDownload() {
        var query: String? = null
        // Port 0 lets the OS choose a free port, which the test reads back through
        // `server.address.port`.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/file") { exchange ->
            query = exchange.requestURI.query
            // A 256 KiB body with its length declared in the headers, so the client reads a known
            // number of bytes.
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
            // `stop(0)` closes the server right away, so the call after the `finally` block
            // reaches a closed port and must return -1.
            server.stop(0)
        }
        assertEquals(-1L, NetBench.download("http://127.0.0.1:${server.address.port}/file", 1000))
    }

    /** MailAttacher serves a file of the app's files directory to a mail app, and nothing outside it. */
    @Test
    fun mailAttacherServesOnlyFilesOfTheFilesDir() {
        // The provider is set up under the package name plus MailAttacher.AUTHORITY, the same
        // authority used in the URIs below.
        val authority = context.packageName + MailAttacher.AUTHORITY
        Robolectric.setupContentProvider(MailAttacher::class.java, authority)
        File(context.filesDir, "report.txt").writeText("test report")

        // A plain file name directly inside filesDir is served, and its content comes back
        // unchanged.
        val text = context.contentResolver.openInputStream(Uri.parse("content://$authority/report.txt"))!!
            .bufferedReader().use { it.readText() }
        assertEquals("test report", text)

        // One path uses a URL-encoded `../` to climb out of filesDir, and the other names a
        // subdirectory; both must fail with FileNotFoundException.
        for (path in listOf("..%2Fshared_prefs%2FPREFS.xml", "sub/report.txt")) {
            try {
                context.contentResolver.openInputStream(Uri.parse("content://$authority/$path"))
                // An AssertionError is not a FileNotFoundException, so it escapes the catch below
                // and fails the test when a path is served.
                throw AssertionError("$path must not be served")
            } catch (expected: FileNotFoundException) {
            }
        }
    }

    /** A loopback server of raw HTTP: a GET gets bytes until the client closes, a POST body is read and dropped. */
    private fun throughputServer(requestLines: MutableList<String>): ServerSocket {
        // Port 0 with a backlog of 50, bound to loopback only.
        val server = ServerSocket(0, 50, InetAddress.getLoopbackAddress())
        // Daemon threads, so a blocked accept or an endless write loop cannot keep the JVM alive
        // after the test.
        thread(isDaemon = true) {
            while (true) {
                // Closing the server socket makes `accept` throw, which ends the accept loop.
                val socket = try { server.accept() } catch (closed: IOException) { break }
                thread(isDaemon = true) {
                    try {
                        socket.use {
                            val input = it.getInputStream()
                            // Reads one byte at a time up to the first newline or end of stream,
                            // so only the request line is captured; a trailing carriage return
                            // stays in it.
                            val line = generateSequence { input.read().takeIf { b -> b >= 0 && b != '\n'.code } }.map { b -> b.toChar() }.joinToString("")
                            // Locked because each connection thread and the test thread share the
                            // list.
                            synchronized(requestLines) { requestLines += line }
                            val buffer = ByteArray(64 * 1024)
                            if (line.startsWith("GET")) {
                                // Sends a minimal status line, then writes 64 KiB blocks until the
                                // client closes and the write throws.
                                it.getOutputStream().write("HTTP/1.1 200 OK\n\n".toByteArray())
                                while (true) it.getOutputStream().write(buffer)
                            }
                            // Any other request has its remaining input drained until end of
                            // stream, with nothing sent back.
                            while (input.read(buffer) >= 0) { }
                        }
                    } catch (closedByClient: IOException) {
                    }
                }
            }
        }
        return server
    }

    /** The download and upload gauges measure against the server of the setting. */
    @Test
    fun throughputGaugesUseTheServerOfTheSetting() {
        val requestLines = mutableListOf<String>()
        val server = throughputServer(requestLines)
        // Saved so the `finally` block can put the setting back, or clear it when there was none.
        val setting = System.getProperty(ApiManager.SERVER_URL_PROPERTY)
        // Points the gauges at the loopback server; the expected request lines below show the
        // paths they append to this base.
        System.setProperty(ApiManager.SERVER_URL_PROPERTY, "http://127.0.0.1:${server.localPort}/")
        try {
            var samples: List<Double>? = null
            // Runs on its own thread because `gauge` blocks until it is stopped through the main
            // looper, which only this test thread can idle.
            val gauging = thread { samples = DLGauge().gauge(1000) }
            val end = System.currentTimeMillis() + 10_000 // the gauge opens a second connection after its first sample
            // Polls every 20 ms for at most 10 s until the server has logged two requests.
            while (synchronized(requestLines) { requestLines.size } < 2 && System.currentTimeMillis() < end) Thread.sleep(20)
            // Advances the paused main looper's clock by one second, running the delayed tasks
            // that fall due in that time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the gauge's stop, posted to the main looper
            // Bounded join; if the gauge is still running, `samples` may be null and the `!!`
            // below fails the test.
            gauging.join(10_000)
            assertTrue(samples!!.isNotEmpty() && samples!!.all { it > 0 })
            // The first logged request is the download GET, with a query parameter after
            // `random=`.
            assertTrue(requestLines[0].startsWith("GET /netcheck/128M.bin?random="))

            // The upload gauge runs on the test thread and must report a positive result.
            assertTrue(ULGauge().gauge(1200) > 0)
            // Uses `any`, since the upload request is logged after the download requests and on
            // its own connection thread.
            assertTrue(synchronized(requestLines) { requestLines.any { it.startsWith("POST /netcheck/u.asp?x=") } })
        } finally {
            if (setting == null) System.clearProperty(ApiManager.SERVER_URL_PROPERTY) else System.setProperty(ApiManager.SERVER_URL_PROPERTY, setting)
            server.close()
        }
    }

    /** Both gauges end at their timeout also when the server takes the request and then stalls. */
    @Test
    fun throughputGaugesEndWhenTheServerStalls() {
        // Nothing answers on this socket; the 10 s accept timeout keeps the test from hanging if
        // the gauge never connects.
        val server = ServerSocket(0, 50, InetAddress.getLoopbackAddress()).apply { soTimeout = 10_000 }
        val setting = System.getProperty(ApiManager.SERVER_URL_PROPERTY)
        System.setProperty(ApiManager.SERVER_URL_PROPERTY, "http://127.0.0.1:${server.localPort}/")
        try {
            val gauging = thread(isDaemon = true) { DLGauge().gauge(500) }
            // Accepted on the test thread, and `use` closes the connection once both checks are
            // done.
            server.accept().use {
                it.getInputStream().read() // the request is sent, so the stop is posted
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
                // The download gauge must finish within 5 s even though the server never responds.
                gauging.join(5_000)
                assertFalse(gauging.isAlive)

                val uploading = thread(isDaemon = true) { ULGauge().gauge(500) } // connects, is never read
                uploading.join(5_000)
                // The upload gauge must also end on its own although nothing reads what it sends.
                assertFalse(uploading.isAlive)
            }
        } finally {
            if (setting == null) System.clearProperty(ApiManager.SERVER_URL_PROPERTY) else System.setProperty(ApiManager.SERVER_URL_PROPERTY, setting)
            server.close()
        }
    }

    /** The Wi-Fi channel advice moves off the channel that other access points crowd. */
    @Test
    fun wifiChannelSuggestion() {
        // Three scan entries: one with the `true` flag on 2437 MHz (channel 6), another on channel
        // 6 and a third on channel 7.
        val scan = arrayListOf(
            WifiInfoObject("home", 2437, 6, -60, 80, true, 20, "02:00:00:00:00:01"),
            WifiInfoObject("a", 2437, 6, -50, 100, false, 20, "02:00:00:00:00:02"),
            WifiInfoObject("b", 2442, 7, -50, 100, false, 20, "02:00:00:00:00:03"))
        val advice = WifiChannelUtils.GetSuggestedChannel(scan, true, false)
        // The four fields are compared in a single list, so a failure shows all of them at once.
        assertEquals(listOf(6, 1, 1, 0), listOf(advice.cc, advice.ccs, advice.sc, advice.scs))
        // 2437 MHz maps to channel (2437 − 2407) / 5 = 6, 5180 MHz to (5180 − 5000) / 5 = 36, and
        // 3000 MHz lies in neither band and gives -1.
        assertEquals(listOf(6, 36, -1), listOf(2437, 5180, 3000).map { WifiChannelUtils.convertFrequencyToChannel(it) })
    }

    /** The storage size the price queries name, in GB rounded up to a power of two (59 GiB is sold as 64). */
    @Test
    fun storageSizeForThePriceQueries() {
        // The first directory reported by getStorageDirectories, whose size the shadow sets below.
        val primary = LocalMemoryUtils.getStorageDirectories(context)[0]
        // (59 × 2^30) / 4096 = 15,466,496 blocks of 4096 bytes, with no free or available blocks;
        // 59 GiB is expected to round up to 64.
        ShadowStatFs.registerStats(primary, ((59L shl 30) / 4096).toInt(), 0, 0)
        assertEquals(64L, MemoryUtils.getTotalExternalMemoryGigaBytes(context))
    }
}
