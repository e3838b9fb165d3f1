package de.melverel.myhandycheck.contract

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import de.melverel.diagnostics.engine.DiagMessage
import de.melverel.diagnostics.engine.Diagnostics
import de.melverel.diagnostics.engine.Test
import de.melverel.myhandycheck.R
import de.melverel.myhandycheck.diagnostics.DiagnosticsActivity
import de.melverel.myhandycheck.mvvm.ui.finalquestions.QuestionItemFragment
import de.melverel.myhandycheck.mvvm.ui.precondition.FirstPreconditionFragment
import de.melverel.myhandycheck.mvvm.ui.retest.RetestFragment
import de.melverel.myhandycheck.sound.AwesomeSoundEffectPlayer
import de.melverel.myhandycheck.sound.TextToSpeechPlayer
import de.melverel.myhandycheck.utils.replaceFragment

/**
 * The test run. With "retest_ids" it opens the retest list, otherwise the precondition pages that
 * lead into the test list. The engine's local broadcasts are handled here: its messages become UI
 * (onMessageToListener), each finished test is stored and the next one started, spoken
 * instructions go to the text-to-speech player.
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
            when (intent.action) {
                Diagnostics.TEST_RESULT -> (intent.getSerializableExtra(Diagnostics.EXTRA_TEST_RESULT) as? Test)?.let {
                    insertResult(it)
                    onTestCompleted(it, 0)
                }
                ACTION_DIAG_MESSAGE -> (intent.getSerializableExtra(EXTRA_DIAG_MESSAGE) as? DiagMessage)?.let {
                    onMessageToListener(it.test, it.messageID, it.type, it.title, it.msg, it.yesText, it.noText, 0)
                }
                ACTION_SPEAK -> ttsPlayer?.speak(intent.getStringExtra(EXTRA_SPEAK_TEXT))
                ACTION_STOP_SPEAK -> ttsPlayer?.stop()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        successFailurePlayer = AwesomeSoundEffectPlayer(this)
        ttsPlayer = TextToSpeechPlayer(this)
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, IntentFilter().apply {
            addAction(Diagnostics.TEST_RESULT)
            addAction(ACTION_DIAG_MESSAGE)
            addAction(ACTION_SPEAK)
            addAction(ACTION_STOP_SPEAK)
        })
        if (savedInstanceState == null) {
            val retestIds = intent.getIntegerArrayListExtra("retest_ids")
            replaceFragment(if (retestIds != null) RetestFragment.getInstance(retestIds) else FirstPreconditionFragment(), false)
        }
    }

    /** The final questions follow once the whole run is finished. */
    override fun onTestCompleted(test: Test?, reason: Int) {
        super.onTestCompleted(test, reason)
        if (diagnostics.allTestsFinished) replaceFragment(QuestionItemFragment(), false)
    }

    override fun onFeedbackHW(success: Boolean) {
        if (success) successFailurePlayer?.playSuccess() else successFailurePlayer?.playFailure()
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)
        ttsPlayer?.close()
        super.onDestroy()
    }

    companion object {
        private const val ACTION_DIAG_MESSAGE = "diag_message"
        private const val EXTRA_DIAG_MESSAGE = "extra_diag_message"
        private const val ACTION_SPEAK = "speak_intent"
        private const val EXTRA_SPEAK_TEXT = "extra_fix_text"
        private const val ACTION_STOP_SPEAK = "stop_speak"
    }
}
