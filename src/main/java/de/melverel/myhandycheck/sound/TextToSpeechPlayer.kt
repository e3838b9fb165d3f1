/*
 * Wraps an Android TextToSpeech engine that is created on first use, set to the device locale with
 * a US English fallback. Text goes through one speak method, which picks the map-based or
 * Bundle-based engine call by API level. Default parameters live in a shared Bundle and a Map
 * copied from it, and speak edits them per call. stop only halts speech, while abort and close
 * also shut the engine down.
 */
package de.melverel.myhandycheck.sound

import android.annotation.SuppressLint
import android.content.Context
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.speech.tts.TextToSpeech
import androidx.annotation.FloatRange
import de.melverel.myhandycheck.utils.tryIgnore
import timber.log.Timber
import java.io.Closeable
import java.util.Locale

class TextToSpeechPlayer(
    private val context: Context,
    private val initListener: TextToSpeech.OnInitListener? = null
) : Closeable {

    /**
     * Lazy, so the engine is built only on first access, after the constructor has set
     * ttsListenerInternal, which is declared below but needed here.
     */
    private val ttsInstance: TextToSpeech by lazy {
        TextToSpeech(context.applicationContext, ttsListenerInternal)
    }
    /**
     * Runs asynchronously once the engine is ready. On success it applies the default locale and
     * switches to Locale.US if that language lacks data or support. The caller's listener gets the
     * status in every case, including failure.
     */
    private val ttsListenerInternal = TextToSpeech.OnInitListener { status ->
        if (status == TextToSpeech.SUCCESS) {
            val locale = Locale.getDefault()
            try {
                val langResult = ttsInstance.setLanguage(locale)
                Timber.d(
                    "Selected locale -> $locale | state -> ${ttsInstance.isLanguageAvailable(locale)}"
                )
                if (langResult == TextToSpeech.LANG_MISSING_DATA ||
                    langResult == TextToSpeech.LANG_NOT_SUPPORTED
                ) {
                    ttsInstance.setLanguage(Locale.US)
                }
            } catch (ignored: Exception) {
                Timber.w(ignored)
            }
        }
        initListener?.onInit(status)
    }

    private val defaultParametersBundle: Bundle by lazy {
        Bundle(1).apply {
            @Suppress("DEPRECATION")
            putInt(TextToSpeech.Engine.KEY_PARAM_STREAM, DEFAULT_STREAM)
        }
    }
    /**
     * String copy of the Bundle for the pre-Lollipop speak overload. A null value becomes an empty
     * string.
     */
    private val defaultParametersMap: HashMap<String, String> by lazy {
        HashMap<String, String>(defaultParametersBundle.size()).apply {
            defaultParametersBundle.keySet().forEach { key ->
                val value = defaultParametersBundle[key]
                put(key, value?.toString() ?: "")
            }
        }
    }

    val textToSpeech: TextToSpeech
        get() = ttsInstance

    /**
     * Unlike close, this leaves the utterance progress listener in place.
     */
    fun abort() {
        stop()
        tryIgnore { ttsInstance.shutdown() }
    }

    override fun close() {
        Timber.i("Cleaning up!")
        tryIgnore { ttsInstance.setOnUtteranceProgressListener(null) }
        tryIgnore { ttsInstance.stop() }
        tryIgnore { ttsInstance.shutdown() }
    }

    @SuppressLint("InlinedApi")
    fun speak(
        text: String?,
        @FloatRange(from = 0.0, to = 1.0)
        volume: Float = Float.MIN_VALUE,
        noQueue: Boolean = false,
        parametersMap: HashMap<String, String> = defaultParametersMap,
        parametersBundle: Bundle = defaultParametersBundle,
        utteranceId: String? = null
    ) {
        if (text == null) {
            return
        }
        // noQueue set to true flushes pending utterances, while the default appends after them.
        val queueMode = if (!noQueue) TextToSpeech.QUEUE_ADD else TextToSpeech.QUEUE_FLUSH
        try {
            Timber.d("Speaking -> $text")
            // Float.MIN_VALUE is the "not given" sentinel. A given volume is written into the
            // passed map and bundle, which default to the shared ones. Without a volume, the key
            // is removed only from the shared defaults. So after speak("a", 0.5f), a later
            // speak("b") plays at engine default volume.
            if (volume != Float.MIN_VALUE) {
                Timber.d(" - Adjusted volume to '$volume'")
                parametersMap[TextToSpeech.Engine.KEY_PARAM_VOLUME] = volume.toString()
                parametersBundle.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, volume)
            } else {
                defaultParametersMap.remove(TextToSpeech.Engine.KEY_PARAM_VOLUME)
                defaultParametersBundle.remove(TextToSpeech.Engine.KEY_PARAM_VOLUME)
            }
            // Nothing here removes a stored id, so it stays in the map or bundle for later calls.
            if (utteranceId != null) {
                parametersMap[TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID] = utteranceId
                parametersBundle.putString(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, utteranceId)
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                // Blank text queues 500 ms of silence instead of speaking, so queued timing still
                // advances.
                if (text.isNotBlank()) {
                    @Suppress("DEPRECATION")
                    ttsInstance.speak(text, queueMode, parametersMap)
                } else {
                    @Suppress("DEPRECATION")
                    ttsInstance.playSilence(SILENCE_DURATION_MS, queueMode, parametersMap)
                }
            } else {
                if (text.isNotBlank()) {
                    ttsInstance.speak(text, queueMode, parametersBundle, utteranceId)
                } else {
                    ttsInstance.playSilentUtterance(SILENCE_DURATION_MS, queueMode, utteranceId)
                }
            }
        } catch (throwable: IllegalArgumentException) {
            Timber.e(throwable, "Could not speak :(")
        }
    }

    fun stop() {
        tryIgnore {
            ttsInstance.stop()
        }
    }

    /**
     * Reading isSpeaking and the defaults forces the lazy engine and parameters to be created, so
     * initialization starts before the first speak.
     */
    fun warmUp() {
        Timber.i("""
            [warming up TTS Player]
            isSpeaking = ${ttsInstance.isSpeaking}
            defaultParameters:
             - Bundle = $defaultParametersBundle
             - Map = $defaultParametersMap
            """.trimIndent())
    }

    companion object {
        const val DEFAULT_STREAM = AudioManager.STREAM_MUSIC
        const val IS_ENABLED = true
        private const val SILENCE_DURATION_MS = 500L
    }
}
