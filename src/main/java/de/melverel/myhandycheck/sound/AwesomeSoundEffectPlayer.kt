/*
 * Plays five short bundled sound effects through one SoundPool that is built and loaded in the
 * constructor. The public play methods all go through playViaIndex, which rebuilds the pool if
 * onDestroy has released it. Callers should call onDestroy when done. A later play after that
 * quietly builds and loads a fresh pool.
 */
package de.melverel.myhandycheck.sound

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool
import android.os.Build
import de.melverel.myhandycheck.R

class AwesomeSoundEffectPlayer(private val context: Context) {
    /**
     * Holds the sound ids returned by SoundPool.load, one slot per INDEX constant, so the array
     * size must match INDEX_LAST.
     */
    private val soundArray: IntArray = IntArray(5)
    private var soundPool: SoundPool? = null

    init {
        soundPool = createSoundPool(context)
    }

    /**
     * Nulling the field is what lets playViaIndex detect the release and build a new pool instead
     * of using a released one.
     */
    fun onDestroy() {
        soundPool?.release()
        soundPool = null
    }

    fun playSuccess() {
        playViaIndex(INDEX_SUCCESS)
    }

    fun playFailure() {
        playViaIndex(INDEX_FAILURE)
    }

    fun playContracted() {
        playViaIndex(INDEX_CONTRACTED)
    }

    fun playShutter() {
        playViaIndex(INDEX_SHUTTER)
    }

    fun playSuccessLong() {
        playViaIndex(INDEX_SUCCESS_LONG)
    }

    /**
     * API 21 and up use the builder with media usage and sonification content, and older devices
     * use the deprecated constructor on the music stream. Either way the also block loads every
     * sound with priority 1 and stores its id.
     */
    @Suppress("DEPRECATION")
    private fun createSoundPool(context: Context) = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        val audioAttributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build()
        SoundPool.Builder()
                .setAudioAttributes(audioAttributes)
                .setMaxStreams(DEFAULT_MAX_STREAMS)
                .build()
    } else {
        SoundPool(DEFAULT_MAX_STREAMS, AudioManager.STREAM_MUSIC, 0)
    }.also {
        soundArray[INDEX_SUCCESS] = it.load(context, R.raw.sound_success, 1)
        soundArray[INDEX_FAILURE] = it.load(context, R.raw.sound_failure, 1)
        soundArray[INDEX_CONTRACTED] = it.load(context, R.raw.sound_contracted, 1)
        soundArray[INDEX_SHUTTER] = it.load(context, R.raw.sound_shutter, 1)
        soundArray[INDEX_SUCCESS_LONG] = it.load(context, R.raw.sound_success_long, 1)
    }

    /**
     * The index must be one of the INDEX constants, 0 to 4. Any other value throws
     * ArrayIndexOutOfBoundsException from soundArray.
     */
    fun playWithIndex(index: Int) {
        playViaIndex(index)
    }

    private fun playViaIndex(index: Int) {
        if (soundPool == null) {
            soundPool = createSoundPool(context)
        }
        // Full volume on both channels, priority 1, no loop (0) and normal rate (1.0).
        soundPool!!.play(soundArray[index], 1.0f, 1.0f, 1, 0, 1.0f)
    }

    companion object {
        const val INDEX_SUCCESS = 0
        const val INDEX_FAILURE = 1
        const val INDEX_CONTRACTED = 2
        const val INDEX_SHUTTER = 3
        const val INDEX_SUCCESS_LONG = 4
        /**
         * Count of sounds, 5, not a playable index.
         */
        const val INDEX_LAST = INDEX_SUCCESS_LONG + 1
        /**
         * Only one stream, so a new sound can cut off one that is still playing.
         */
        private const val DEFAULT_MAX_STREAMS = 1
    }
}
