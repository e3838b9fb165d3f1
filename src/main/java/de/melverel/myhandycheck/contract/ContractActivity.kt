package de.melverel.myhandycheck.contract

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import androidx.drawerlayout.widget.DrawerLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import de.melverel.diagnostics.engine.DiagMessage
import de.melverel.diagnostics.engine.Diagnostics
import de.melverel.diagnostics.engine.Test
import de.melverel.myhandycheck.App
import de.melverel.myhandycheck.BuildConfig
import de.melverel.myhandycheck.DrawerActivityExtension
import de.melverel.myhandycheck.R
import de.melverel.myhandycheck.diagnostics.DiagnosticsActivity
import de.melverel.myhandycheck.mvvm.ui.finalquestions.QuestionItemFragment
import de.melverel.myhandycheck.mvvm.ui.precondition.FirstPreconditionFragment
import de.melverel.myhandycheck.mvvm.ui.retest.RetestFragment
import de.melverel.myhandycheck.room.entity.TestEntity
import de.melverel.myhandycheck.sound.AwesomeSoundEffectPlayer
import de.melverel.myhandycheck.sound.TextToSpeechPlayer
import de.melverel.myhandycheck.utils.replaceFragment
import org.jetbrains.anko.doAsync
import java.util.Date

/**
 * The test run. With "retest_ids" it opens the retest list, otherwise the precondition pages that
 * lead into the test list. The engine's local broadcasts are handled here: its messages become UI
 * (onMessageToListener), each finished test is stored and the next one started, a test's permission
 * request opens the permission screen, spoken instructions go to the text-to-speech player (in the stream and
 * pan that the runner asks for; the end of each is handed back to the running test), sounds to
 * the sound-effect player, a procedure's skip request skips the current test and analytics events go
 * to the app's analytics.
 */
class ContractActivity : DiagnosticsActivity() {

    var successFailurePlayer: AwesomeSoundEffectPlayer? = null

    private var ttsPlayer: TextToSpeechPlayer? = null

    override val layoutResToLoad: Int
        get() = R.layout.activity_contract

    override val analyticsEventName: String
        get() = "test_run"

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Only the screen that the engine runs on handles its broadcasts (an earlier run's screen may still be open).
            if (diagnostics.ctx?.get() !== this@ContractActivity) return
            when (intent.action) {
                Diagnostics.TEST_RESULT -> (intent.getSerializableExtra(Diagnostics.EXTRA_TEST_RESULT) as? Test)?.let {
                    val callerId = intent.getLongExtra(Diagnostics.EXTRA_CALLER_ID, -2).toInt()
                    onTestCompleted(it, 0)
                    // The run's row is marked finished (status 1, which the questions look for)
                    // once its last result is stored under it; a retest stores under its report and leaves it.
                    val runFinished = diagnostics.allTestsFinished && !this@ContractActivity.intent.hasExtra("retest_ids")
                    doAsync {
                        insertResultBlocking(it, null, callerId)
                        if (runFinished) appDatabase.testDao().run { getCurrentTest()?.test?.let { insert(it.apply { status = 1 }) } }
                    }
                }
                Diagnostics.DIAG_MESSAGE -> (intent.getSerializableExtra(Diagnostics.EXTRA_DIAG_MSG) as? DiagMessage)?.let {
                    onMessageToListener(it.test, it.messageID, it.type, it.title, it.msg, it.yesText, it.noText, 0)
                }
                Diagnostics.PERMISSION_NEEDED -> askPermissions(intent.getStringArrayListExtra(Diagnostics.EXTRA_PERMISSIONS))
                Diagnostics.SPEAK -> intent.getStringExtra(Diagnostics.EXTRA_SPEAK_TEXT).let { text ->
                    ttsPlayer?.speak(text, utteranceId = text, parametersBundle = Bundle().apply {
                        putInt(TextToSpeech.Engine.KEY_PARAM_STREAM, intent.getIntExtra("streamType", TextToSpeechPlayer.DEFAULT_STREAM))
                        putFloat(TextToSpeech.Engine.KEY_PARAM_PAN, intent.getFloatExtra("pan", 0f))
                    })
                }
                Diagnostics.STOP_SPEAKING -> ttsPlayer?.stop()
                Diagnostics.PLAY_SOUND -> successFailurePlayer?.playWithIndex(intent.getIntExtra("extra_sound", 0))
                Diagnostics.DIAG_SKIP -> diagnostics.currentTest?.onSkipped()
                Diagnostics.ANALYTICS_EVENT -> App[context]?.analytics?.logEvent(
                    intent.getStringExtra(Diagnostics.ANALYTICS_EVENT_NAME).orEmpty(), intent.getStringExtra(Diagnostics.ANALYTICS_EVENT_DESC).orEmpty())
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        successFailurePlayer = AwesomeSoundEffectPlayer(this)
        ttsPlayer = TextToSpeechPlayer(this).apply {
            textToSpeech.setOnUtteranceProgressListener(object : UtteranceProgressListener() {
                override fun onStart(utteranceId: String?) {}
                override fun onError(utteranceId: String?) {}
                override fun onDone(utteranceId: String?) {
                    runOnUiThread { diagnostics.currentTest?.speakFinished(utteranceId) }
                }
            })
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, IntentFilter().apply {
            addAction(Diagnostics.TEST_RESULT)
            addAction(Diagnostics.DIAG_MESSAGE)
            addAction(Diagnostics.PERMISSION_NEEDED)
            addAction(Diagnostics.SPEAK)
            addAction(Diagnostics.STOP_SPEAKING)
            addAction(Diagnostics.PLAY_SOUND)
            addAction(Diagnostics.DIAG_SKIP)
            addAction(Diagnostics.ANALYTICS_EVENT)
        })
        // The debug drawer's run items show a run without the tests they name.
        if (BuildConfig.EXTRA_DEBUGGING) DrawerActivityExtension.setupDrawers({ fragment ->
            fragment?.let { replaceFragment(it, false) }
            findViewById<DrawerLayout?>(R.id.drawer_layout)?.closeDrawers()
        }, findViewById(R.id.dev_drawer), canUseFragments())
        if (savedInstanceState == null) {
            val retestIds = intent.getIntegerArrayListExtra("retest_ids")
            // A new run gets its row (idaId -1: App then asks the server for its report); an
            // unfinished one goes on under its own.
            if (retestIds == null) doAsync {
                appDatabase.testDao().run { if (getCurrentTestLocalId() == null) insert(TestEntity(idaId = -1, testStamp = Date().time)) }
            }
            replaceFragment(if (retestIds != null) RetestFragment.getInstance(retestIds) else FirstPreconditionFragment(), false)
        }
    }

    /** The final questions follow once the whole run is finished; a retest ends on its list, with each test's result. */
    override fun onTestCompleted(test: Test?, reason: Int) {
        super.onTestCompleted(test, reason)
        if (diagnostics.allTestsFinished && !intent.hasExtra("retest_ids")) replaceFragment(QuestionItemFragment(), false)
    }

    override fun onFeedbackHW(success: Boolean) {
        if (success) successFailurePlayer?.playSuccess() else successFailurePlayer?.playFailure()
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)
        ttsPlayer?.close()
        super.onDestroy()
    }
}
