package de.melverel.myhandycheck.net

import android.app.Application
import android.os.Looper
import android.util.Base64
import de.melverel.myhandycheck.mvvm.di.module.NetModule
import de.melverel.myhandycheck.mvvm.di.module.NetModule_ProvideGsonFactory
import de.melverel.myhandycheck.mvvm.di.module.NetModule_ProvideOkHttpClientFactory
import de.melverel.myhandycheck.mvvm.di.module.NetModule_ProvideRetrofitFactory
import de.melverel.myhandycheck.mvvm.di.module.NetModule_ProvideServiceFactory
import de.melverel.myhandycheck.net.request.TestResultModel
import de.melverel.myhandycheck.net.request.TestResultRequest
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration
import stubserver.BackendServer

// The part under test needs none of App's start, so a plain Application hosts it.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ApiManagerTest {
    private val server = BackendServer()

    @Before
    fun start() {
        System.setProperty(ApiManager.SERVER_URL_PROPERTY, server.start())
    }

    @After
    fun stop() {
        System.clearProperty(ApiManager.SERVER_URL_PROPERTY)
        server.stop()
    }

    /** _T as the app sends it: Base64 of the hex token's bytes. */
    private fun t(hex: String) = Base64.encodeToString(hex.chunked(2).map { it.toInt(16).toByte() }.toByteArray(), Base64.DEFAULT)

    /** Registering gives a token that later calls are accepted with; results reach the report. */
    @Test
    fun registersAndUploadsResultsWithTheToken() {
        val api = ApiManager.getIntractableService()
        val account = runBlocking { api.autoRegisterSuspend("device-1", "Pixel 3", "google", "en", "Pixel", "", "", "Android 15") }
        assertEquals("ok", account.result)
        assertFalse(account.reused!!)

        val report = api.getTestId(t(account.token!!)).execute().body()!!
        assertEquals("ok", report.result)
        val inserted = api.insertTestResultAsync(t(account.token!!),
            TestResultRequest(report.id.toLong(), TestResultModel(227, 9, "2", "", 17))).execute().body()!!
        assertEquals("ok", inserted.result)
        assertEquals(227, server.reports.getValue(report.id.toLong()).results.single().tid)

        // Grade 2 from the classification result picks the Pixel 3 estimate of the data file.
        val price = runBlocking { api.getPriceSuggestion(t(account.token!!), report.link) }
        assertEquals("170", price.price)
        assertTrue(api.getOffers(t(account.token!!), report.link).execute().body()!!.offers.isNotEmpty())
    }

    /** A wrong token and a wrong SMS code are both answered with _S "auth". */
    @Test
    fun refusesWrongTokenAndWrongCode() {
        val api = ApiManager.getIntractableService()
        assertEquals("auth", api.getTestId(t("00ff")).execute().body()!!.result)

        assertEquals("ok", api.sendActivationCode("+49301234", "").execute().body()!!.result)
        val code = Regex("\\d{4}").find(server.sms.getValue("+49301234"))!!.value
        val wrong = if (code == "0000") "1111" else "0000"
        assertEquals("auth", api.register("+49301234", wrong, "d", "m", "b", "en", "dn", "", "", "os").execute().body()!!.result)
        assertEquals("ok", api.register("+49301234", code, "d", "m", "b", "en", "dn", "", "", "os").execute().body()!!.result)
    }

    /** With a callback, the "hold on" callback runs 10 s after a request unless cleanHandler() drops it first. */
    @Test
    fun holdOnCallbackAfterTenSecondsUnlessCleaned() {
        var calls = 0
        ApiManager.getIntractableService { calls++ }.getVersion().execute()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9))
        assertEquals(0, calls)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(1, calls)

        ApiManager.getIntractableService { calls++ }.getVersion().execute()
        ApiManager.cleanHandler()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertEquals(1, calls)
    }

    /** The stolen check service of NetModule asks the same server. */
    @Test
    fun stolenCheckAnswersFromTheServer() {
        // Joined as in DaggerApplicationComponent: Gson and client, then the Retrofit builder, then the service.
        val m = NetModule()
        val service = NetModule_ProvideServiceFactory.create(m, NetModule_ProvideRetrofitFactory.create(m,
            NetModule_ProvideGsonFactory.create(m), NetModule_ProvideOkHttpClientFactory.create(m))).get()
        assertEquals("stolen", service.checkDueDiligence("SERIAL-STOLEN-1").execute().body()!!.result)
        assertEquals("passed", service.checkDueDiligence("SERIAL-2").execute().body()!!.result)
    }
}
