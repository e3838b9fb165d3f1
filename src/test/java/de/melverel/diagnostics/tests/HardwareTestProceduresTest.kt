/*
 * Runs each hardware test through a TestRunHost named after it, with Robolectric shadows in place
 * of the device. Sensors are added to the shadow SensorManager and fed events. Charger, headset
 * and connectivity states arrive as broadcasts, and the vibrator, Wi-Fi, fingerprint, media player
 * and microphone come from their shadows. Two shadows declared after the test class are switched
 * on only in tests that name them in @Config. Each test drives the procedure by clicks, key calls
 * or events, then either idles the main looper or moves its clock with idleFor to reach timeouts.
 * It then checks the idaId and evaluation of finished, or that finished is null and a message is
 * shown. Where a procedure works on another thread, a loop sleeps in real time and idles until a
 * deadline.
 */
package de.melverel.diagnostics.tests

import android.Manifest
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.hardware.fingerprint.FingerprintManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import de.melverel.diagnostics.testrunner.pojo.LocationModel
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.view.View
import android.widget.EditText
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.BatteryManager
import android.os.Looper
import android.os.Vibrator
import android.view.KeyCharacterMap
import android.view.KeyEvent
import de.melverel.diagnostics.R
import de.melverel.diagnostics.engine.TestResult
import de.melverel.myhandycheck.mvvm.util.ui.AppButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowFingerprintManager
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowKeyCharacterMap
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWifiInfo
import keystorestandin.AndroidKeyStoreStandIn
import java.net.InetAddress
import java.time.Duration

// The part under test needs none of App's start, so a plain Application hosts it.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HardwareTestProceduresTest {

    /**
     * The index is the digit: KEYS[d] is the number-pad key for d, so a digit character c is typed
     * with KEYS[c - '0'] or KEYS[c.toString().toInt()].
     */
    private val KEYS = listOf(R.id.key0, R.id.key1, R.id.key2, R.id.key3, R.id.key4, R.id.key5, R.id.key6, R.id.key7, R.id.key8, R.id.key9)
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * This getter reads the current application's service on each use.
     */
    private val sensorManager get() = app.getSystemService(Context.SENSOR_SERVICE) as SensorManager

    /**
     * The new sensor is registered with the shadow manager at once. Tests call this before
     * building the host, so the procedure finds the sensor when it starts.
     */
    private fun sensor(type: Int) = ShadowSensor.newInstance(type).also { shadowOf(sensorManager).addSensor(it) }

    /**
     * Builds one event from the given values, in axis order, and delivers it to every listener
     * registered on the shadow manager.
     */
    private fun send(sensor: Sensor, vararg values: Float) = shadowOf(sensorManager)
        .sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).build())

    /** Shake: three shakes of the accelerometer store the test as passed. */
    @Test
    fun shakingThePhonePassesTheShakeTest() {
        val accelerometer = sensor(Sensor.TYPE_ACCELEROMETER)
        val run = TestRunHost("TestShake")
        assertEquals(app.getString(R.string.shake_your_phone), run.text(R.id.test_name))
        // Each idleFor moves the looper clock 300 ms before the next event, so the three readings
        // are spread out in time rather than all at one instant.
        repeat(3) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
            // This reading has 30 on x, 5 on y and 9.8 on z.
            send(accelerometer, 30f, 5f, 9.8f)
        }
        run.idle()
        assertEquals(191, run.finished!!.idaId)
        assertEquals(TestResult.Evaluation.OK, run.finished!!.resultEvaluation)
    }

    /** Without an accelerometer the shake test cannot run. */
    @Test
    fun noAccelerometerMakesTheShakeTestImpossible() {
        // No accelerometer is added here, so finished is already set when the host is built,
        // without any idle.
        val run = TestRunHost("TestShake")
        assertEquals(TestResult.Evaluation.RESULT_IMPOSSIBLE, run.finished!!.resultEvaluation)
    }

    /** The battery's sticky state that a device always has: not plugged in. */
    private fun unplugged() = app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, 0))

    /** Charger: plug, unplug, plug, unplug passes; each step changes the title. */
    @Test
    fun chargerPluggedAndUnpluggedTwicePasses() {
        // The unplugged sticky state is posted before the host exists, so the procedure starts
        // with no charger and asks for one.
        unplugged()
        val run = TestRunHost("TestChargerConnection")
        assertEquals(app.getString(R.string.CONNECT_CHARGER), run.text(R.id.test_name))
        // These are ordinary broadcasts, not sticky ones; each is delivered only when the looper
        // idles.
        app.sendBroadcast(Intent(Intent.ACTION_POWER_CONNECTED))
        run.idle()
        assertEquals(app.getString(R.string.DISCONNECT_CHARGER), run.text(R.id.test_name))
        // The three further changes complete plug, unplug, plug, unplug, and an idle after each
        // lets the procedure see every step.
        for (action in listOf(Intent.ACTION_POWER_DISCONNECTED, Intent.ACTION_POWER_CONNECTED, Intent.ACTION_POWER_DISCONNECTED)) {
            app.sendBroadcast(Intent(action))
            run.idle()
        }
        assertEquals(201, run.finished!!.idaId)
        assertEquals(TestResult.Evaluation.OK, run.finished!!.resultEvaluation)
    }

    /** A charger never plugged in times out into the repeat-or-skip question. */
    @Test
    fun chargerNeverPluggedAsksToRepeat() {
        unplugged()
        val run = TestRunHost("TestChargerConnection")
        // This moves the looper clock 31 s with no charger event. The result stays unreported and
        // the timeout question is shown instead.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
        assertNull(run.finished)
        assertEquals(app.getString(R.string.CHARGER_TIMEOUT_QUESTION), run.text(R.id.txt_test_message))
    }

    /** Volume down: the right key passes; six wrong keys fail into the feedback question. */
    @Test
    @Config(shadows = [ShadowDeviceKeys::class])
    fun volumeDownKey() {
        val run = TestRunHost("TestVolumeDown")
        // The key code goes straight to the procedure's onKeyDown, not through the activity.
        run.procedure.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN)
        run.idle()
        assertEquals(198, run.finished!!.idaId)
        assertEquals(TestResult.Evaluation.OK, run.finished!!.resultEvaluation)

        val wrong = TestRunHost("TestVolumeDown")
        // Six volume-up presses come before the single idle; after them the timeout message is
        // shown and no result is reported.
        repeat(6) { wrong.procedure.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP) }
        wrong.idle()
        assertNull(wrong.finished)
        assertEquals(app.getString(R.string.VOLUME_DOWN_BUTTON_TIMEOUT_MESSAGE), wrong.text(R.id.txt_test_message))
    }

    /** Proximity: covering the sensor (distance 0) passes. */
    @Test
    fun coveringTheProximitySensorPasses() {
        val proximity = sensor(Sensor.TYPE_PROXIMITY)
        val run = TestRunHost("TestProximity")
        // A distance of 5 does not end the test, as the null check after it shows; only 0 does.
        send(proximity, 5f)
        run.idle()
        assertNull(run.finished)
        send(proximity, 0f)
        run.idle()
        assertEquals(200, run.finished!!.idaId)
        assertEquals(TestResult.Evaluation.OK, run.finished!!.resultEvaluation)
    }

    /** Headset: plugged in, the spoken digits entered wrong (message) and then right (passed). */
    @Test
    fun headsetDigitsEnteredWrongThenRight() {
        val spoken = mutableListOf<String>()
        // The receiver collects every "speak_intent" text in arrival order: the prefix first, then
        // one text per digit.
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                spoken += intent.getStringExtra("extra_fix_text")!!
            }
        }, IntentFilter("speak_intent"))
        val run = TestRunHost("TestHeadset")
        run.activity.findViewById<View>(R.id.btn_hw_continue).performClick()
        run.idle()
        assertEquals(app.getString(R.string.HEADSET_TEST_INSTRUCTION_MESSAGE), run.text(R.id.test_name))

        (app.getSystemService(Context.AUDIO_SERVICE) as AudioManager).isWiredHeadsetOn = true
        app.sendBroadcast(Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600))
        // The loop waits in real time until four texts arrive, the prefix and three digits, for at
        // most 10 s.
        val end = System.currentTimeMillis() + 10_000 // the digits follow the prefix after 3 s on a background thread
        while (spoken.size < 4 && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            run.idle()
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100))
        assertEquals(app.getString(R.string.headset_prefix), spoken[0])
        // The three texts after the prefix are joined into one three-digit answer.
        val digits = spoken.drop(1).joinToString("")
        assertEquals(3, digits.length)

        fun enter(number: String) {
            // The field is cleared first, so a second entry is not appended to the first.
            run.activity.findViewById<EditText>(R.id.edt_ext_speaker).setText("")
            number.forEach { run.activity.findViewById<View>(KEYS[it - '0']).performClick() }
            run.idle()
        }
        // This answer is always wrong: "000", or "111" when the spoken digits are "000".
        enter(if (digits == "000") "111" else "000")
        assertNull(run.finished)
        assertEquals(app.getString(R.string.HEADSET_TEST_ENTER_NUMBERS_NOT_OK), ShadowToast.getTextOfLatestToast())

        enter(digits)
        assertEquals(202, run.finished!!.idaId)
        assertEquals(TestResult.Evaluation.OK, run.finished!!.resultEvaluation)
    }

    /** Vibration: the fallback buzzes 1 to 4 times; the user's count passes, another count is a problem. */
    @Test
    fun vibrationCountEnteredByTheUser() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val vibrator = shadowOf(app.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator)
        for (answerRight in listOf(true, false)) {
            val run = TestRunHost("TestVibration")
            // repeatTest is called directly, as the host's repeat button would call it, to start
            // the buzzes.
            run.procedure.repeatTest() // what the host's repeat button starts: the buzzes to count
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
            // A vibrator pattern alternates pause and buzz durations, so half its length is the
            // number of buzzes; a pattern of six entries gives 3.
            val buzzes = vibrator.pattern.size / 2
            assertEquals(app.getString(R.string.vibration_fallback_question), run.text(R.id.txt_mic_feedback_title))
            // A wrong answer maps buzzes 1, 2, 3, 4 to 2, 3, 4, 1, which never equals the true
            // count; for example, 4 buzzes gives the key for 1.
            run.activity.findViewById<View>(KEYS[if (answerRight) buzzes else buzzes % 4 + 1]).performClick()
            run.idle()
            assertEquals(192, run.finished!!.idaId)
            assertEquals(if (answerRight) TestResult.Evaluation.OK else TestResult.Evaluation.PROBLEM, run.finished!!.resultEvaluation)
        }
    }

    /** Wi-Fi: on but not connected waits; the connection passes after continue. Wi-Fi off: the labelled skip stores it skipped. */
    @Test
    fun wifiConnectsOrIsSkipped() {
        val wifiManager = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // Wi-Fi is on but has no connection info yet, so the screen shows the waiting title.
        wifiManager.isWifiEnabled = true
        val run = TestRunHost("TestWifi")
        assertEquals(app.getString(R.string.hold_on_for_a_moment), run.text(R.id.title_text))
        val info = ShadowWifiInfo.newInstance()
        // A network id and an address together make the connection info look connected.
        shadowOf(info).setNetworkId(1)
        shadowOf(info).setInetAddress(InetAddress.getByName("192.168.1.20"))
        shadowOf(wifiManager).setConnectionInfo(info)
        // The connectivity broadcast makes the procedure check the connection again.
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        run.idle()
        assertEquals(app.getString(R.string.wifi_success), run.text(R.id.title_text))
        run.activity.findViewById<AppButton>(R.id.continue_button).button.performClick()
        run.idle()
        assertEquals(205, run.finished!!.idaId)
        assertEquals(TestResult.Evaluation.OK, run.finished!!.resultEvaluation)

        // A second host is built with Wi-Fi off, which shows the error title and a skip button.
        wifiManager.isWifiEnabled = false
        val off = TestRunHost("TestWifi")
        assertEquals(app.getString(R.string.wifi_test_error), off.text(R.id.title_text))
        assertEquals(app.getString(R.string.SKIP_TESTS), off.activity.findViewById<AppButton>(R.id.skip_button).text)
        off.activity.findViewById<AppButton>(R.id.skip_button).button.performClick()
        off.idle()
        assertEquals(TestResult.Evaluation.SKIPPED, off.finished!!.resultEvaluation)
    }

    /** GPS: with location on and no fix within the test's time, the test asks to repeat or skip; a later fix changes nothing. */
    @Test
    @Config(shadows = [ShadowFusedLocationClient::class], instrumentedPackages = ["com.google.android.gms.location"])
    fun gpsWithoutAFixTimesOut() {
        // The permission and an enabled GPS provider let the procedure get past its checks and
        // begin waiting for a fix.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val run = TestRunHost("TestGPS")
        run.activity.findViewById<View>(R.id.btn_hw_continue).performClick()
        run.idle()
        assertEquals(app.getString(R.string.gps_testrunning), run.text(R.id.title_text))
        // This moves the looper clock 16 s with no fix, which reaches the test's timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16))
        assertNull(run.finished)
        assertEquals(app.getString(R.string.ERROR_TEST_GENERIC_BODY), run.text(R.id.txt_test_message))
        // A fix after the timeout still reaches the location manager, but the title never changes
        // to success.
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 52.52; longitude = 13.4 })
        run.idle()
        assertNotEquals(app.getString(R.string.gps_success), run.text(R.id.title_text))
    }

    /** Fingerprint: a recognised finger passes; a finger not recognised is a problem. */
    @Test
    fun fingerprintRecognisedOrNot() {
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true)
        // The fingerprint shadow is fetched through Shadow.extract. It reports hardware present
        // and one enrolled finger, so the procedure can start authenticating.
        val fingerprints = Shadow.extract<ShadowFingerprintManager>(app.getSystemService(FingerprintManager::class.java))
        fingerprints.setIsHardwareDetected(true)
        fingerprints.setDefaultFingerprints(1)
        AndroidKeyStoreStandIn.install()
        for (recognised in listOf(true, false)) {
            val run = TestRunHost("TestFingerprint")
            // Each call answers the authentication the procedure started when its host was built.
            if (recognised) fingerprints.authenticationSucceeds() else fingerprints.authenticationFails()
            run.idle()
            assertEquals(199, run.finished!!.idaId)
            assertEquals(if (recognised) TestResult.Evaluation.OK else TestResult.Evaluation.PROBLEM, run.finished!!.resultEvaluation)
        }
    }

    /**
     * Speakers: the microphone hears each tone the left speaker plays (passed), or hears nothing (a problem).
     * The right speaker unheard falls back to a spoken number, which typed in passes.
     */
    @Test
    fun speakerTonesHeardOrNot() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        var player: MediaPlayer? = null
        // The listener keeps the most recently created player, so the fake microphone can ask what
        // is playing.
        ShadowMediaPlayer.setCreateListener { created, _ -> player = created }
        // Every media source reports a duration of 1600 ms.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1600, 0) }
        // An asset's file descriptor becomes a source named by its offset. An asset opened here
        // and the same asset opened by the procedure therefore give equal data sources.
        DataSource.setFileDescriptorTransform { _, offset -> "asset@$offset" }
        // The map links each left-speaker tone's data source to its frequency in Hz.
        val tones = listOf(250, 500, 1000, 2000, 4000).associateBy { hz ->
            app.assets.openFd("${hz}hz-left.mp3").use { DataSource.toDataSource(it.fileDescriptor, it.startOffset, it.length) }
        }
        var speakerWorks = true
        var phase = 0.0
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInByteArray(audioData: ByteArray, offsetInBytes: Int, sizeInBytes: Int, isBlocking: Boolean): Int {
                // A player counts as audible only while speakerWorks is true and its state is
                // STARTED.
                val playing = player?.let { shadowOf(it) }?.takeIf { speakerWorks && it.state == ShadowMediaPlayer.State.STARTED }
                // With no audible tone, hz is 0, so the phase stops moving and the samples do not
                // oscillate.
                val hz = playing?.let { tones[it.dataSource] } ?: 0
                // Samples are 16-bit little-endian, low byte first. Stepping by 2 up to size − 1
                // keeps i + 1 inside the requested range.
                for (i in offsetInBytes until offsetInBytes + sizeInBytes - 1 step 2) {
                    // Each sample is a sine with amplitude 12000, within the 16-bit range of
                    // ±32767.
                    val sample = (Math.sin(phase) * 12000).toInt()
                    // The phase advances per sample at a 44100 Hz rate; a 1000 Hz tone adds 2π ×
                    // 1000 / 44100 ≈ 0.1425 rad.
                    phase += 2 * Math.PI * hz / 44100
                    audioData[i] = sample.toByte()
                    audioData[i + 1] = (sample shr 8).toByte()
                }
                // The reader always reports the full requested size as read.
                return sizeInBytes
            }
        })
        for (heard in listOf(true, false)) {
            // The first pass hears every tone; the second hears only silence.
            speakerWorks = heard
            val run = TestRunHost("TestLeftSpeaker")
            val end = System.currentTimeMillis() + 20_000
            // The speaker test runs on a background thread, so the loop waits in real time for a
            // result, for at most 20 s.
            while (run.finished == null && System.currentTimeMillis() < end) {
                Thread.sleep(50)
                run.idle()
            }
            assertEquals(193, run.finished!!.idaId)
            assertEquals(if (heard) TestResult.Evaluation.OK else TestResult.Evaluation.PROBLEM, run.finished!!.resultEvaluation)
        }

        // The receiver is registered before the right-speaker host exists, so no spoken text is
        // missed.
        val spoken = spokenTexts()
        val right = TestRunHost("TestRightSpeaker")
        right.awaitMessage(R.string.speaker_fallback_message)
        right.activity.findViewById<View>(R.id.btn_hw_continue).performClick()
        // Seven seconds of looper time let the prefix and the digits be spoken.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7))
        assertEquals(app.getString(R.string.headset_prefix), spoken[0])
        // Every spoken text after the prefix is one digit, which is typed on its key.
        spoken.drop(1).forEach { right.activity.findViewById<View>(KEYS[it.toInt()]).performClick() }
        right.idle()
        assertEquals(194, right.finished!!.idaId)
        assertEquals(TestResult.Evaluation.OK, right.finished!!.resultEvaluation)
    }

    /** What the runners give the host to speak. */
    private fun spokenTexts() = mutableListOf<String>().also { spoken ->
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                spoken += intent.getStringExtra("extra_fix_text")!!
            }
        }, IntentFilter("speak_intent"))
    }

    /** Runs the main looper until the host's message shows it; the speaker test works on a background thread. */
    private fun TestRunHost.awaitMessage(message: Int) {
        val end = System.currentTimeMillis() + 20_000
        while (text(R.id.txt_test_message) != app.getString(message) && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            idle()
        }
    }

    /** Earpiece: a tone the microphone does not hear falls back to digits spoken at the ear, one after the other; typed in, they pass. */
    @Test
    fun earpieceUnheardFallsBackToDigitsAtTheEar() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1600, 0) }
        val proximity = sensor(Sensor.TYPE_PROXIMITY)
        val spoken = spokenTexts()
        val run = TestRunHost("TestEarpieceSpeaker")
        run.awaitMessage(R.string.earpiece_fallback_message)
        run.activity.findViewById<View>(R.id.btn_hw_continue).performClick()
        // A distance of 0 reports the phone as held at the ear.
        send(proximity, 0f) // the phone at the ear
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // Each call reports the latest text as spoken, followed by 1 s of looper time. Four rounds
        // cover the prefix and the three digits.
        repeat(4) { // the host reports each utterance done
            run.procedure.speakFinished(spoken.last())
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        }
        assertEquals(app.getString(R.string.headset_prefix), spoken[0])
        spoken.drop(1).forEach { run.activity.findViewById<View>(KEYS[it.toInt()]).performClick() }
        run.idle()
        assertEquals(195, run.finished!!.idaId)
        assertEquals(TestResult.Evaluation.OK, run.finished!!.resultEvaluation)
    }

    /** GPS: the first fix ends the test with its rounded position (no geocoder answer here: no country); continue stores it passed. */
    @Test
    @Config(shadows = [ShadowFusedLocationClient::class], instrumentedPackages = ["com.google.android.gms.location"])
    fun gpsFixGivesTheLocation() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val run = TestRunHost("TestGPS")
        run.activity.findViewById<View>(R.id.btn_hw_continue).performClick()
        run.idle()
        // The fix 52.520008, 13.404954 is expected back below as 52.52, 13.405, that is, rounded
        // to three decimal places.
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 52.520008; longitude = 13.404954 })
        run.idle()
        assertEquals(app.getString(R.string.gps_success), run.text(R.id.title_text))
        run.activity.findViewById<AppButton>(R.id.continue_button).button.performClick()
        run.idle()
        assertEquals(206, run.finished!!.idaId)
        assertEquals(TestResult.Evaluation.OK, run.finished!!.resultEvaluation)
        // The third value is null because no country is found.
        assertEquals(LocationModel(52.52, 13.405, null), run.finished!!.resultJson)
    }

    /** Flashlight: a wrong count flashes again; the third wrong count stores the test as a problem. */
    @Test
    fun flashlightFailsAfterThreeWrongCounts() {
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true)
        val run = TestRunHost("TestFlashlight")
        run.activity.findViewById<View>(R.id.btn_hw_continue).performClick()
        repeat(3) {
            assertNull(run.finished)
            awaitFlashCountPad(run)
            // Key 0 is always a wrong count. Three rounds of this must end the test with a
            // problem, and finished stays null before each round.
            run.activity.findViewById<View>(R.id.key0).performClick() // the torch flashes 1 to 5 times
            run.idle()
        }
        assertEquals(225, run.finished!!.idaId)
        assertEquals(TestResult.Evaluation.PROBLEM, run.finished!!.resultEvaluation)
    }

    /** Flashlight: no count within the test's time asks whether to flash again, in the flashlight's own words. */
    @Test
    fun flashlightTimeoutAsksToRepeat() {
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true)
        val run = TestRunHost("TestFlashlight")
        run.activity.findViewById<View>(R.id.btn_hw_continue).performClick()
        awaitFlashCountPad(run)
        // This moves the looper clock 21 s after the pad shows, with no count entered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21))
        assertEquals(app.getString(R.string.ERROR_TEST_GENERIC_BODY), run.text(R.id.txt_test_message))
    }

    /** The torch flashes on its own thread; the count pad shows once it is done. */
    private fun awaitFlashCountPad(run: TestRunHost) {
        val end = System.currentTimeMillis() + 20_000
        // Each round sleeps 25 ms of real time and moves the looper 100 ms. The loop gives up
        // after 20 s even if the pad never shows.
        while (run.activity.findViewById<View>(R.id.ext_flashlight_num_pad).visibility != View.VISIBLE && System.currentTimeMillis() < end) {
            Thread.sleep(25)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }
}

/** A device with the hardware keys the button tests ask for. */
@Implements(KeyCharacterMap::class)
class ShadowDeviceKeys : ShadowKeyCharacterMap() {
    /**
     * deviceHasKey returns true for every key code, so the button tests see the keys they ask for.
     */
    companion object {
        @JvmStatic
        @Implementation
        fun deviceHasKey(keyCode: Int) = true
    }
}

/** The fused location provider of a device with Play services: its requests go on to the location manager's GPS provider. */
@Implements(FusedLocationProviderClient::class)
class ShadowFusedLocationClient {
    // One location service behind every client, as on a device: a client removes what another requested.
    companion object { private val listeners = mutableMapOf<LocationCallback, LocationListener>() }
    /**
     * The location manager is read from the current application on each use.
     */
    private val locationManager get() = RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java)

    /**
     * A request goes to the GPS provider with the request's interval and a minimum distance of 0,
     * and each location is passed on wrapped in a LocationResult.
     */
    @Implementation
    fun requestLocationUpdates(request: LocationRequest, callback: LocationCallback, looper: Looper?): Task<Void> {
        val listener = LocationListener { callback.onLocationResult(LocationResult.create(listOf(it))) }
        // The listener is stored under its callback, so removeLocationUpdates can find it later.
        listeners[callback] = listener
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.interval, 0f, listener, looper)
        // An already completed task is returned, so callers waiting on it go on at once.
        return Tasks.forResult(null)
    }

    @Implementation
    fun removeLocationUpdates(callback: LocationCallback): Task<Void> {
        // Removing a callback that was never registered does nothing.
        listeners.remove(callback)?.let { locationManager.removeUpdates(it) }
        return Tasks.forResult(null)
    }

    @Implementation
    fun getLastLocation(): Task<Location> = Tasks.forResult(locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER))
}
