/*
 * Base for test runners. run asks the listener for full screen, and completeTest passes the final
 * status to onFinish. The speak helpers send text to be spoken as local broadcasts. speakList
 * holds texts sent by speak and speakEarPece until speakFinished or stopTTSPlayer removes them.
 */
package de.melverel.diagnostics.testrunner.core

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * Base test runner
 */

abstract class BaseRunner(val listener: TestMessageListener, val context: Context? = null) {
    val TIMEOUT = 10000L
    val DEFAULT_STREAM = AudioManager.STREAM_MUSIC

    /**
     * Keeps duplicates, and grows even when context is null and no broadcast is sent.
     */
    val speakList = mutableListOf<String>()
    /**
     * Run current Test
     */
    open fun run() {
        listener.onFullScreenNeeded(true)
    }

    /**
     * Abort current Test
     */
    open fun abort() {
        stopTTSPlayer()
    }

    open fun completeTest(status: TestStatus) {
        listener.onFinish(status)
    }

    @SuppressLint("NewApi")
    fun speak(number: String) {
        speakList.add(number)
        val intent = Intent("speak_intent").apply {
            putExtra("extra_fix_text", number)
        }
        context?.let { LocalBroadcastManager.getInstance(it).sendBroadcast(intent) }
    }

    fun speakEarPece(number: String) {
        speakList.add(number)
        val intent = Intent("speak_intent").apply {
            putExtra("extra_fix_text", number)
            // A fixed stream type of 0, not DEFAULT_STREAM.
            putExtra("streamType", 0)
        }
        context?.let { LocalBroadcastManager.getInstance(it).sendBroadcast(intent) }
    }

    /**
     * Removes only the first matching entry, and a null or unknown text changes nothing. The cast
     * allows the nullable argument.
     */
    fun speakFinished(number: String?) {
        (speakList as MutableCollection<String?>).remove(number)
    }

    /**
     * Unlike speak, this does not record the text in speakList. Its pan is -1f, where speakRight
     * uses 1f.
     */
    fun speakLeft(number: String) {
        val intent = Intent("speak_intent").apply {
            putExtra("extra_fix_text", number)
            putExtra("pan", -1f)
        }
        context?.let { LocalBroadcastManager.getInstance(it).sendBroadcast(intent) }
    }

    fun speakRight(number: String) {
        val intent = Intent("speak_intent").apply {
            putExtra("extra_fix_text", number)
            putExtra("pan", 1f)
        }
        context?.let { LocalBroadcastManager.getInstance(it).sendBroadcast(intent) }
    }

    /**
     * speakList is cleared even when context is null.
     */
    fun stopTTSPlayer() {
        speakList.clear()
        val stopIntent = Intent("stop_speak")
        context?.let { LocalBroadcastManager.getInstance(it).sendBroadcast(stopIntent) }
    }

    open fun reInitTTSPlayer() {
    }
}
