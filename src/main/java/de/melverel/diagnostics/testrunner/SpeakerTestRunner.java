/*
 * Runs a speaker diagnostic. For one chosen speaker it plays five test tones from assets in
 * shuffled order and records the microphone on a background thread for each tone. It passes only
 * if every tone is heard back near its target frequency within the play window. PlaySoundAsyncTask
 * drives the tones while each tone's listening thread shares shouldFreqListeningContinue, the
 * readings list and nTotalCount with it, so the wait loop blocks until a match or the window ends.
 * Per-tone readings collect in testResultList and are sent as one list on completion, while a
 * broadcast receiver stops the test whenever a wired or Bluetooth headset is present. Separate
 * fallbacks speak three random digits through the speaker or, once the proximity sensor fires, the
 * earpiece, and report them to the listener with a timeout.
 */
package de.melverel.diagnostics.testrunner;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioDeviceInfo;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import de.melverel.diagnostics.R;
import de.melverel.diagnostics.engine.DiagMessageType;
import de.melverel.diagnostics.testrunner.core.BaseRunner;
import de.melverel.diagnostics.testrunner.core.TestMessageListener;
import de.melverel.diagnostics.testrunner.core.TestStatus;
import de.melverel.diagnostics.testrunner.pojo.DialogModel;
import de.melverel.diagnostics.testrunner.pojo.SpeakerTestResultList;
import de.melverel.diagnostics.testrunner.pojo.SpeakerTestResults;
import de.melverel.diagnostics.utils.audio.calculator.AudioCalculator;
import de.melverel.diagnostics.utils.audio.frequencyproducer.ZenTone;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Semaphore;

import timber.log.Timber;

/**
 * Implements SensorEventListener only for the proximity sensor that starts the earpiece fallback.
 */
public class SpeakerTestRunner extends BaseRunner implements SensorEventListener {

    /**
     * Speaker type codes passed to the constructor; RIGHT_SPEAKER and RIGHT_EAR_SPEAKER play the
     * right-channel files, the others the left, and only EARPIECE_SPEAKER routes tones to the
     * voice-call stream.
     */
    public static final int RIGHT_SPEAKER = 0;
    public static final int LEFT_SPEAKER = 1;
    public static final int EARPIECE_SPEAKER = 2;
    public static final int LEFT_EAR_SPEAKER = 3;
    public static final int RIGHT_EAR_SPEAKER = 4;
    public static final int MSG_ID_VOLUME_CONTROL_ID = 79467;
    /**
     * Recording rate in Hz for the listening thread's AudioRecord.
     */
    private static final int SAMPLE_RATE = 44100;
    /**
     * Delay in ms before the fallback digits are chosen and spoken.
     */
    private static final long DELAY_LISTEN = 1500L;
    /**
     * Pause in ms after the speaker fallback queues its digits before the number is reported.
     */
    private static final long DELAY_ASK_USER_FEEDBACK = 5000L;
    /**
     * Time in ms allowed after the digits are reported before timeoutRunnable ends the test.
     */
    private static final long TIMEOUT = 30000L;
    private final AudioCalculator audioCalculator = new AudioCalculator();
    /**
     * Both Handlers bind to the looper of the thread that builds the runner; handlerTimeout only
     * ever holds timeoutRunnable, so clearing it cancels the pending timeout.
     */
    private final Handler handlerTimeout = new Handler();
    private final Handler handlerSpeaker = new Handler();
    /**
     * Digits chosen by speakNumbers, each 0 to 8.
     */
    int num1, num2, num3;
    private int speakerTestType;
    private MusicIntentReceiver musicIntentReceiver = null;
    private AsyncTask<Void, Void, Void> earPieceSpeakerTestAsyncTask = null;
    private AsyncTask<Void, Void, Void> playSoundAsyncTask = null;
    private TestMessageListener listener;
    private SensorManager sensorManager;
    private Context context;
    /**
     * Bound to the constructing thread's looper; it carries the delayed number reports of the
     * fallbacks, and a detected tone clears all its pending messages.
     */
    private Handler handler;
    private AssetManager assets;
    private int currentVolume;
    private AudioManager audioManager;
    private MediaPlayer mediaPlayer = null;
    private int nMedialVolume;
    private int nVoiceCallVolume;
    /**
     * Set by cleanUp, abort and completeTest; once true, every remaining
     * playAudioAndDetectFrequency call returns at once, and run() clears it.
     */
    private boolean bIsTaskCancelled = false;
    /**
     * Set only by cleanUp, it marks that a headset stopped the test; onPostExecute reads it with
     * bIsTaskCancelled to pick the headset message.
     */
    private boolean bHeadPhoneTest = false;
    private boolean bIsHeadsetInstructionPopupOnTop = false;
    /**
     * Tracks whether a headset stopped the test, so the receiver restarts the test only after such
     * a stop.
     */
    private boolean bIsHeadSetPlugged = false;
    private int freq_d = 0;
    /**
     * Number of tones listened for in this run; it equals the size of FrequenciesIndexList only on
     * the fifth tone, which is when a match marks the test as passed.
     */
    private int nTotalCount = 0;
    /**
     * Read by onPostExecute to choose between completeTest(true) and an error message.
     */
    private boolean bTestSuccess = false;
    /**
     * Shared between listening threads; each thread creates its own recorder here and sets the
     * field to null after releasing it.
     */
    private AudioRecord record = null;
    /**
     * Tolerance in Hz for isAutoDetectFrequency, not a tone frequency; listenFreq's parameter of
     * the same name shadows it inside that method.
     */
    private int nConfigFrequency = 20;
    private int nPreviousFrequency = 0;
    private int nVolumeLevel = 0;
    private int nVolumeLevelEarpiece = 0;
    /**
     * Longest time in ms playAudioAndDetectFrequency waits for a tone to be heard before failing
     * the test.
     */
    private int nAudioPlayTime = 1600;
    private int nCountDownInterval = 400;
    private int nTotalDuration = 2000;
    /**
     * These three values are passed as nFrequencyMax for the tones.
     */
    private int nLowFrequency = 200;
    private int nMediumFrequency = 400;
    private int nHighFrequency = 800;
    /**
     * Target frequencies in Hz, one per tone, matching the numeric prefix of the asset file each
     * tone plays.
     */
    private int nConfigVeryLowFrequency = 250;
    private int nConfigLowFrequency = 500;
    private int nConfigMediumFrequency = 1000;
    private int nConfigHighFrequency = 2000;
    private int nConfigVeryHighFrequency = 4000;
    /**
     * Holds the Frequencies indices 1 to 5, refilled by run() and shuffled before each pass.
     */
    private List<Integer> FrequenciesIndexList = new ArrayList<>();
    /**
     * Every listening thread started, kept so abort, cleanUpAsyncTask and completeTest can
     * interrupt them.
     */
    private List<Thread> threads = new ArrayList<>();
    /**
     * Readings for the current tone; the listening thread appends to it and later hands the
     * field's current list to testResults.
     */
    private List<Integer> detectedFrequenciesList;
    /**
     * Written by the tone loop and the listening thread on different threads, hence volatile;
     * false ends both the recording loop and the wait loop.
     */
    private volatile boolean shouldFreqListeningContinue;

    private Semaphore semaphoreFreq;
    private Semaphore semaphoreProgressBar;
    private Semaphore semaphoreTestResult;
    private Semaphore semaphoreFreqTestResult;

    /**
     * Per-tone results of the current run, cleared by run() and sent as a whole by completeTest.
     */
    ArrayList<SpeakerTestResults> testResultList = new ArrayList<SpeakerTestResults>();

    /**
     * Posted on handlerTimeout after the fallback digits are reported; unless removed first, it
     * ends the test with TestStatus.TIMEOUT.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            completeTest(TestStatus.TIMEOUT);
        }
    };

    /**
     * The three digits as text, so digits 0, 0, 6 give "006" here.
     */
    private String numberSum = "";
    /**
     * Step of the earpiece announcement in speakNext: 0 is the prefix, 1 to 3 the digits, 4 the
     * report.
     */
    int current = 0;

    /**
     * Captures the music and voice-call volumes and registers the headset receiver for wired plug,
     * Bluetooth headset and adapter state broadcasts; only abort() unregisters it, and run() never
     * registers it again.
     */
    public SpeakerTestRunner(TestMessageListener listener, Context context, int nSpeakerTestType) {
        super(listener, context);

        this.listener = listener;
        speakerTestType = nSpeakerTestType;
        this.context = context;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Uses the calling thread's looper, like the Handler fields, so the runner has to be built
        // on a thread that has a looper.
        handler = new Handler(Looper.myLooper());
        assets = context.getAssets();
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        nMedialVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        nVoiceCallVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);

        if (musicIntentReceiver != null) {
            context.unregisterReceiver(musicIntentReceiver);
            musicIntentReceiver = null;
        }

        if (musicIntentReceiver == null) {
            final IntentFilter intentFilter = new IntentFilter(AudioManager.ACTION_HEADSET_PLUG);
            intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
            intentFilter.addAction("android.bluetooth.headset.action.STATE_CHANGED");
            intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);

            musicIntentReceiver = new MusicIntentReceiver();
            context.registerReceiver(musicIntentReceiver, intentFilter);
        }
    }

    private boolean checkAudioRecordingPermission() {
        return true;
    }

    /**
     * Order matters: permission check, then the volume dialog, and only then the tones; either
     * earlier step returns before any tone plays.
     */
    private void startSpeakerTest() {
        if (!checkAudioRecordingPermission()) {
            listener.onError(R.string.ERROR_TEST_PERMISSON_TITLE);
            return;
        }

        if (shouldShowAdjustVolumeDialog()) {
            showAdjustVolumeDialog();
            return;
        }

        speakerFrequencyTest();
    }

    /**
     * The index values 1 to 5 are the case labels in PlayDifferentAudioFrequencies, and each also
     * goes to playAudioAndDetectFrequency as nFrequencyMin.
     */
    public enum Frequencies {
        VERY_LOW_FREQUENCY(1),
        LOW_FREQUENCY(2),
        MEDIUM_FREQUENCY(3),
        HIGH_FREQUENCY(4),
        VERY_HIGH_FREQUENCY(5);

        public int nIndex;

        Frequencies(int nIndex) {
            this.nIndex = nIndex;
        }
    }

    /**
     * Stops the test because a headset is present: sets the cancel and headset flags so pending
     * tones return and onPostExecute reports the headset message, tears down running work, then
     * passes the given string resource to onError.
     */
    private void cleanUp(int nAudioRecordingMode) {
        bHeadPhoneTest = true;
        bIsTaskCancelled = true;
        bIsHeadSetPlugged = true;
        cleanUpAsyncTask();
        listener.onError(nAudioRecordingMode);
    }

    /**
     * Each semaphore starts with one permit and the three acquires take it from all but
     * semaphoreFreq, so only semaphoreFreq can be acquired without a prior release; run() calls
     * this on each start, replacing the old instances.
     */
    private void initialSemaphore() {
        semaphoreFreq = new Semaphore(1);
        semaphoreProgressBar = new Semaphore(1);
        semaphoreTestResult = new Semaphore(1);
        semaphoreFreqTestResult = new Semaphore(1);

        try {
            semaphoreProgressBar.acquire();
            semaphoreTestResult.acquire();
            semaphoreFreqTestResult.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a thread that records the microphone and stores the frequency derived from each
     * buffer; a reading counts as hearing the tone when it lies within tolerance of both the
     * target and the previous reading. On a match it clears pending handler messages, stops
     * playback and ends the wait loop; on the last tone it also marks the test passed.
     */
    private void listenFreq(int nFrequencyMin, int nFrequencyMax, final int nConfigFrequency) {
        freq_d = 0;
        // Counts this tone; on the fifth call of a run nTotalCount equals
        // FrequenciesIndexList.size(), so a match then sets bTestSuccess and resets the counter.
        nTotalCount++;
        Thread listenThread = new Thread(new Runnable() {
            @Override
            public void run() {

                final DecimalFormat twoDForm = new DecimalFormat("#.###");

                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO);
                Long before = System.currentTimeMillis();
                // Buffer sized to the platform minimum for 16-bit mono at 44.1 kHz, so each read
                // yields one frequency estimate.
                int bufferLength = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
                byte[] bufferByte = new byte[bufferLength];

                record = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, SAMPLE_RATE, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferLength);

                // When the recorder cannot be initialized the thread ends without a result and the
                // flag stays true, so the tone's wait loop runs to nAudioPlayTime and fails the
                // test.
                if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                    record.release();
                    record = null;
                    return;
                }
                record.startRecording();

                while (shouldFreqListeningContinue) {

                    // record is a shared field; if another thread has set it to null, this thread
                    // stops without storing a result.
                    if (record == null) {
                        return;
                    }

                    record.read(bufferByte, 0, bufferLength);
                    audioCalculator.setBytes(bufferByte);

                    int freq_int = (int) audioCalculator.getFrequency();
                    detectedFrequenciesList.add(freq_int);

                    // Example with target 1000 and tolerance 20: previous reading 1008, current
                    // 995 gives differences 5 and 13, both under 20, so the tone counts as heard,
                    // while 995 right after 600 does not; nPreviousFrequency carries over between
                    // tones and starts at 0.
                    if (isAutoDetectFrequency(freq_int, nConfigFrequency)) {
                        if (isAutoDetectFrequency(freq_int, nPreviousFrequency)) {
                            handler.removeCallbacksAndMessages(null);
                            stopMediaPlayer();
                            shouldFreqListeningContinue = false;
                            // Only true on the last tone, because a missed tone aborts the run and
                            // skips the remaining ones.
                            if (nTotalCount == FrequenciesIndexList.size()) {
                                bTestSuccess = true;
                                nTotalCount = 0;
                            }
                        }
                    }
                    nPreviousFrequency = freq_int;
                }

                // Elapsed ms from thread start to the end of listening, stored as the tone
                // result's DB value.
                int psi_int = (int) (Long.valueOf(System.currentTimeMillis()) - before);
                // The recording-state check means a result is stored only by a thread whose
                // recorder is still recording.
                if (record != null && record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                    record.stop();
                    record.release();
                    record = null;
                    testResults(nConfigFrequency, detectedFrequenciesList, psi_int, false);
                }
            }
        });

        threads.add(listenThread);
        listenThread.start();
    }

    /**
     * Example with a maximum of 10: round(7.0) + 1 = 8; with a maximum of 1 the min caps 2 back to
     * 1. The previous level of the default stream is kept in currentVolume.
     */
    private void makeVolumeAudible() {
        currentVolume = audioManager.getStreamVolume(getDEFAULT_STREAM());
        int maxVolume = audioManager.getStreamMaxVolume(getDEFAULT_STREAM());
        int volume = (int) Math.min(maxVolume, Math.round(maxVolume * 0.7) + 1);
        setStreamVolume(volume);
    }

    /**
     * Plays filePath plus ".mp3" from assets once, replacing any current player; the earpiece case
     * uses the voice-call stream at nVolumeLevelEarpiece, otherwise music at nVolumeLevel, both
     * set by PlaySoundAsyncTask's constructor beforehand. On IOException the player is released
     * and no tone plays.
     */
    private void playAudio(String filePath, boolean looping, int nDuration, boolean isEarPiece) {
        try {
            stopMediaPlayer();
            mediaPlayer = new MediaPlayer();
            audioManager.setStreamVolume(isEarPiece ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_MUSIC, isEarPiece ? nVolumeLevelEarpiece : nVolumeLevel, 0);

            AssetFileDescriptor afd = assets.openFd(filePath + ".mp3");
            if (mediaPlayer != null) {
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
                mediaPlayer.setAudioStreamType(isEarPiece ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_MUSIC);
                mediaPlayer.setLooping(false);
                mediaPlayer.prepare();
                mediaPlayer.start();
            }
        } catch (IOException e) {
            stopMediaPlayer();
        }
    }

    /**
     * Runs on the task's background thread and blocks for each tone in turn, in random order. A
     * fresh readings list is made before a tone unless the previous one stayed empty, which is
     * then reused. Example: type RIGHT_EAR_SPEAKER with case 3 plays "1000hz-right" on the music
     * stream, since only EARPIECE_SPEAKER selects the earpiece.
     */
    public void PlayDifferentAudioFrequencies(String sAudioFileName) {
        Collections.shuffle(FrequenciesIndexList);
        for (int i : FrequenciesIndexList) {
            if (detectedFrequenciesList == null || detectedFrequenciesList.isEmpty() == false) {
                detectedFrequenciesList = new ArrayList<Integer>();
            }

            switch (i) {
                case 1:
                    playAudioAndDetectFrequency("250hz-" + sAudioFileName, Frequencies.VERY_LOW_FREQUENCY.nIndex, nLowFrequency, nConfigVeryLowFrequency, (speakerTestType == EARPIECE_SPEAKER ? true : false));
                    break;

                case 2:
                    playAudioAndDetectFrequency("500hz-" + sAudioFileName, Frequencies.LOW_FREQUENCY.nIndex, nMediumFrequency, nConfigLowFrequency, (speakerTestType == EARPIECE_SPEAKER ? true : false));
                    break;

                case 3:
                    playAudioAndDetectFrequency("1000hz-" + sAudioFileName, Frequencies.MEDIUM_FREQUENCY.nIndex, nHighFrequency, nConfigMediumFrequency, (speakerTestType == EARPIECE_SPEAKER ? true : false));
                    break;

                case 4:
                    playAudioAndDetectFrequency("2000hz-" + sAudioFileName, Frequencies.HIGH_FREQUENCY.nIndex, nHighFrequency, nConfigHighFrequency, (speakerTestType == EARPIECE_SPEAKER ? true : false));
                    break;

                case 5:
                    playAudioAndDetectFrequency("4000hz-" + sAudioFileName, Frequencies.VERY_HIGH_FREQUENCY.nIndex, nHighFrequency, nConfigVeryHighFrequency, (speakerTestType == EARPIECE_SPEAKER ? true : false));
                    break;
            }
        }
    }

    /**
     * Stops running work and unregisters the headset receiver and the proximity listener; after
     * this no headset broadcast reaches the runner, even if run() is called again.
     */
    @Override
    public void abort() {
        super.abort();
        // Stops the remaining tones of the loop, which would otherwise report to a later test.
        bIsTaskCancelled = true;

        for (Thread thread : threads) {
            if (thread.isAlive()) {
                thread.interrupt();
            }
        }
        cleanUpAsyncTask();
        unregisterReceiver();
        sensorManager.unregisterListener(this);
        resetDeviceVolumes();
    }

    private void unregisterReceiver() {
        if (musicIntentReceiver != null) {
            context.unregisterReceiver(musicIntentReceiver);
            musicIntentReceiver = null;
        }
    }

    /**
     * Ends both the listening threads and the tone waits by clearing shouldFreqListeningContinue,
     * drops all pending posts on handler and handlerTimeout, and stops playback. Async tasks are
     * cancelled only while RUNNING; a finished task keeps its reference.
     */
    public void cleanUpAsyncTask() {
        for (Thread thread : threads) {
            thread.interrupt();
        }
        handler.removeCallbacksAndMessages(null);
        handlerTimeout.removeCallbacksAndMessages(null);
        shouldFreqListeningContinue = false;
        stopMediaPlayer();
        ZenTone.getInstance().stop();
        if (earPieceSpeakerTestAsyncTask != null && earPieceSpeakerTestAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
            earPieceSpeakerTestAsyncTask.cancel(true);
            earPieceSpeakerTestAsyncTask = null;
        }
        if (playSoundAsyncTask != null && playSoundAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
            playSoundAsyncTask.cancel(true);
            playSoundAsyncTask = null;
        }
    }

    /**
     * Interrupts live listeners, then reads switches from the default SharedPreferences:
     * speaker_should_fail applies to every type, earpiece_should_fail and left_speaker_should_fail
     * only to their type. The results go out before onFinish, which reports SUCCEED only when
     * isCompleted is true and no switch is set.
     */
    protected void completeTest(boolean isCompleted) {
        for (Thread thread : threads) {
            if (thread.isAlive()) {
                thread.interrupt();
            }
        }

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        boolean shouldFail = preferences.getBoolean("speaker_should_fail", false);

        if (!shouldFail && speakerTestType == EARPIECE_SPEAKER) {
            shouldFail = preferences.getBoolean("earpiece_should_fail", false);
        }

        if (!shouldFail && speakerTestType == LEFT_SPEAKER) {
            shouldFail = preferences.getBoolean("left_speaker_should_fail", false);
        }

        // Keeps any remaining tones in the loop from playing after the result is sent.
        bIsTaskCancelled = true;
        testResults(nConfigFrequency, detectedFrequenciesList, 0, true);
        listener.onFinish(isCompleted && !shouldFail ? TestStatus.SUCCEED : TestStatus.FAILED);
    }

    /**
     * Before API 23 this relies on AudioManager's routing flags; from API 23 it scans the output
     * devices for wired headsets, wired headphones, A2DP or SCO.
     */
    protected boolean isHeadsetConnected() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return audioManager.isWiredHeadsetOn() || audioManager.isBluetoothScoOn() || audioManager.isBluetoothA2dpOn();
        } else {
            final AudioDeviceInfo[] devices = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
            for (AudioDeviceInfo device : devices) {
                final int type = device.getType();
                if (type == AudioDeviceInfo.TYPE_WIRED_HEADSET || type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES || type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP
                        || type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Strict comparison against the nConfigFrequency field: with tolerance 20 and target 250, 262
     * passes (difference 12) but 270 does not (difference 20).
     */
    public boolean isAutoDetectFrequency(int freq, int nConfigFreq) {
        int freq_different = Math.abs(freq - nConfigFreq);

        if (freq_different < nConfigFrequency) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only a proximity value of exactly 0 starts the earpiece announcement; a repeat within the
     * DELAY_LISTEN wait replaces the pending announcement, and speakNumbers then removes this
     * listener.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
            if (event.values[0] == 0) {
                listener.onProgressUpdate(2, -1);
                speakNumbers(true);
            }
        }
    }

    /**
     * The flag must be true before listenFreq starts its thread, or the thread's loop would exit
     * at once; nFrequencyMin goes on as playAudio's nDuration.
     */
    public void playAssetSound(String assetName, int nFrequencyMin, int nFrequencyMax, int nFrequency, boolean isEarPiece) {
        shouldFreqListeningContinue = true;
        listenFreq(nFrequencyMin, nFrequencyMax, nFrequency);
        playAudio(assetName, false, nFrequencyMin, isEarPiece);
    }

    /**
     * Decides connection from each broadcast's extras, waits 500 ms on the receiving thread, then
     * confirms with isHeadsetConnected. A connect with a headset present stops the test; with no
     * headset present it restarts the test if a headset had stopped it, then reports -1 to onError
     * as run() does when starting without a headset.
     */
    private class MusicIntentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context ctx, Intent intent) {

            boolean bIsConnected = false;

            switch (intent.getAction()) {
                case AudioManager.ACTION_HEADSET_PLUG:
                    bIsConnected = intent.getIntExtra("state", -1) > 0;
                    break;
                case "android.bluetooth.headset.action.STATE_CHANGED":
                    bIsConnected = intent.getIntExtra("android.bluetooth.headset.extra.STATE", 0) == 2;
                    break;
                case BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED:
                    bIsConnected = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED) == BluetoothProfile.STATE_CONNECTED;
                    break;
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    int bluetoothState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
                            BluetoothAdapter.ERROR);
                    switch (bluetoothState) {
                        case BluetoothAdapter.STATE_CONNECTED:
                        case BluetoothAdapter.STATE_CONNECTING:
                            bIsConnected = true;
                            break;
                    }
                    break;
            }

            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (bIsConnected && isHeadsetConnected()) {
                cleanUp(R.string.HEADSET_UNPLUGGED_INSTRUCTIONS_MESSAGE);
                bIsHeadSetPlugged = true;
            } else if (!isHeadsetConnected()) {
                if (bIsHeadSetPlugged) {
                    run();
                }
                bIsHeadSetPlugged = false;
                listener.onError(-1);
            }
        }
    }

    /**
     * Plays one tone and blocks the calling thread until the listening thread reports a match or
     * nAudioPlayTime passes. Polling in 200 ms steps, the eighth step reaches 1600 ms, which
     * aborts the runner and fails the test; abort's cancel flag then makes the remaining tones
     * return at once.
     */
    public void playAudioAndDetectFrequency(final String filePath, int nFrequencyMin, int nFrequencyMax, final int nConfigFrequency, boolean isEarPiece) {
        if (bIsTaskCancelled) {
            return;
        }

        if (bIsTaskCancelled && bHeadPhoneTest) {
            //Do not continue...dialog showed up
        } else {
            playAssetSound(filePath, nFrequencyMin, nFrequencyMax, nConfigFrequency, isEarPiece);

            int duration = 0;

            while (shouldFreqListeningContinue) {
                try {
                    Thread.sleep(200);
                    duration += 200;
                    if (duration >= nAudioPlayTime) {
                        abort();
                        completeTest(false);
                        shouldFreqListeningContinue = false;
                    }
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
            }

            // duration never exceeds nAudioPlayTime here, so this 200 ms pause always runs,
            // leaving the listening thread time to store its result from detectedFrequenciesList
            // before the next tone may replace that list.
            if (duration <= nAudioPlayTime) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Entry of the earpiece fallback: the announcement waits for onSensorChanged, and a device
     * without a proximity sensor gets an error instead.
     */
    private void startSensorListener() {
        Sensor proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        if (proximitySensor != null) {
            sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
        } else {
            listener.onError(R.string.PROXIMITY_SENSOR_TEST_NOT_DETECTED);
        }
    }

    /**
     * Does nothing without a player; stop or release errors are only logged, and the field is
     * cleared either way so the next playAudio starts fresh.
     */
    private void stopMediaPlayer() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
                mediaPlayer.release();
            } catch (Exception e) {
                Timber.w(e);
            }
            mediaPlayer = null;
        }
    }

    public void resetDeviceVolumes() {

    }

    /**
     * Applies the same level to the default stream and the voice-call stream, covering both routes
     * the fallbacks use.
     */
    private void setStreamVolume(int volume) {
        audioManager.setStreamVolume(getDEFAULT_STREAM(), volume, 0);
        audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, volume, 0);
    }

    /**
     * Only computes the level; playAudio applies it. Example: maximum 15 gives round(10.0) + 1 =
     * 11; maximum 7 gives round(4.67) + 1 = 6.
     */
    public int setVolumeLevel() {
        int mediaSystemVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int mediaVolume = (int) Math.min(mediaSystemVolume, Math.round(mediaSystemVolume / 1.5) + 1);
        return mediaVolume;
    }

    private boolean shouldShowAdjustVolumeDialog() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean bIsMute = audioManager.isStreamMute(AudioManager.STREAM_MUSIC);
            if (bIsMute) {
                Timber.d("Stream is muted");
            }
        }
        return false;
    }

    /**
     * Asks the listener to show a yes-or-no dialog with the ring-mode message and a continue
     * button.
     */
    private void showAdjustVolumeDialog() {
        DialogModel dialogUtility = new DialogModel(DiagMessageType.YESORNO, -1, R.string.DEVICE_RINGMODE_MESSAGE,
                -1, R.string.CONTINUE, -1);
        listener.showDialog(dialogUtility);
    }

    /**
     * Raises the volume, then after DELAY_LISTEN picks three digits. The earpiece path announces
     * them step by step through speakNext; the speaker path queues the prefix and digits via
     * speak, reports the number after DELAY_ASK_USER_FEEDBACK and starts the timeout. Both paths
     * then remove the proximity listener so no further sensor events restart the announcement.
     */
    private void speakNumbers(final boolean isEarPece) {
        makeVolumeAudible();
        // A new request replaces one still waiting.
        handlerSpeaker.removeCallbacksAndMessages(null);
        handlerSpeaker.postDelayed(new Runnable() {
            @Override
            public void run() {
                Random random = new Random();
                // nextInt(9) yields 0 to 8.
                num1 = random.nextInt(9);
                num2 = random.nextInt(9);
                num3 = random.nextInt(9);

                numberSum = String.valueOf(num1) + String.valueOf(num2) + String.valueOf(num3);
                if (isEarPece) {
                    current = 0;
                    speakNext();
                } else {
                    speak(context.getString(R.string.headset_prefix));
                    speak(String.valueOf(num1));
                    speak(String.valueOf(num2));
                    speak(String.valueOf(num3));

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The three digits are reported as one number, so 4, 0, 7 gives 407 and
                            // 0, 5, 3 gives 53; the procedure compares it as three digits.
                            listener.onUpdate(num1 * 100 + num2 * 10 + num3);
                            handlerTimeout.postDelayed(timeoutRunnable, TIMEOUT);
                        }
                    }, DELAY_ASK_USER_FEEDBACK);
                }

                sensorManager.unregisterListener(SpeakerTestRunner.this);
            }
        }, DELAY_LISTEN);
    }

    /**
     * Tones play off the main thread in PlaySoundAsyncTask, because each one blocks while waiting
     * for a match.
     */
    private void speakerFrequencyTest() {
        PlaySoundAsyncTask playSoundAsyncTask = new PlaySoundAsyncTask();
        playSoundAsyncTask.execute();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Each call speaks one item and advances current: 0 the prefix, 1 to 3 the digits in order.
     * The call made when current is 4 speaks nothing, and instead reports the number after 500 ms
     * and starts the timeout.
     */
    public void speakNext() {
        if (current == 4) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listener.onUpdate(num1 * 100 + num2 * 10 + num3);
                    handlerTimeout.postDelayed(timeoutRunnable, TIMEOUT);
                }
            }, 500);
        } else {
            switch (current % 4) {
                case 0:
                    speakEarPece(context.getString(R.string.headset_prefix));
                    break;
                case 1:
                    speakEarPece(String.valueOf(num1));
                    break;
                case 2:
                    speakEarPece(String.valueOf(num2));
                    break;
                case 3:
                    speakEarPece(String.valueOf(num3));
                    break;
            }
            current++;
        }
    }

    /**
     * Speaker fallback: speaks the digits directly, without waiting for the proximity sensor.
     */
    public void runFallback() {
        speakNumbers(false);
    }

    public void runFallbackEarPiece() {
        startSensorListener();
    }

    /**
     * Resets all per-run state before the headset check: old work is cancelled, the five tone
     * indices restored, flags and counter cleared and semaphores renewed. With a headset connected
     * the test stops with the unplug instructions; otherwise onError(-1) is sent and the tones
     * start.
     */
    @Override
    public void run() {
        super.run();

        cleanUpAsyncTask();
        FrequenciesIndexList.clear();
        testResultList.clear();
        for (Frequencies freq : Frequencies.values()) {
            FrequenciesIndexList.add(freq.nIndex);
        }
        bIsHeadSetPlugged = false;
        bIsTaskCancelled = false;
        bHeadPhoneTest = false;
        nTotalCount = 0;
        initialSemaphore();

        if (isHeadsetConnected()) {
            bIsHeadSetPlugged = true;
            cleanUp(R.string.HEADSET_UNPLUGGED_INSTRUCTIONS_MESSAGE);
        } else {
            listener.onError(-1);
            startSpeakerTest();
        }
    }

    /**
     * With isCompleted false it appends one tone's result (target Hz, readings, elapsed ms as DB);
     * with true it wraps every stored result and sends it through onResultJsonAdded.
     */
    public void testResults(int frequency, List<Integer> freqList, int DB, Boolean isCompleted) {

        if (isCompleted == false) {
            SpeakerTestResults testResults = new SpeakerTestResults(frequency, freqList, DB);
            testResultList.add(testResults);
        } else {
            SpeakerTestResultList speakerTestResultsData = new SpeakerTestResultList(testResultList);
            listener.onResultJsonAdded(speakerTestResultsData);
        }
    }

    /**
     * The constructor runs on the caller's thread and fixes the channel file and both volume
     * levels; onPreExecute stores the instance so cleanUpAsyncTask can cancel it.
     */
    class PlaySoundAsyncTask extends AsyncTask<Void, Void, Void> {

        String sAudioFile = "";
        boolean bIsRightEarSpeaker;
        boolean bIsEarPieceTest;

        PlaySoundAsyncTask() {
            // RIGHT_SPEAKER (0) and RIGHT_EAR_SPEAKER (4) pick "right"; LEFT_SPEAKER,
            // EARPIECE_SPEAKER and LEFT_EAR_SPEAKER pick "left".
            bIsRightEarSpeaker = speakerTestType == RIGHT_SPEAKER || speakerTestType == RIGHT_EAR_SPEAKER;
            sAudioFile = bIsRightEarSpeaker == true ? "right" : "left";
            bIsEarPieceTest = speakerTestType >= EARPIECE_SPEAKER;

            nVolumeLevel = setVolumeLevel();
            // Earpiece tones always play at the voice-call stream's maximum level.
            nVolumeLevelEarpiece = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
        }

        @Override
        protected void onPreExecute() {
            playSoundAsyncTask = this;
        }

        @Override
        protected Void doInBackground(final Void... params) {
            PlayDifferentAudioFrequencies(sAudioFile);
            return null;
        }

        /**
         * Runs on the main thread once every tone has played or returned early. A pass completes
         * the test, a stop by cleanUp reports the headset-plugged message, and anything else
         * reports the speaker problem message, including the timeout path that already called
         * completeTest(false).
         */
        @Override
        protected void onPostExecute(final Void result) {
            resetDeviceVolumes();

            if (bTestSuccess) {
                completeTest(true);
            } else {
                if (bIsTaskCancelled && bHeadPhoneTest) {
                    if (bIsTaskCancelled) {
                        listener.onError(R.string.HEADSET_PLUGGED_INSTRUCTIONS_MESSAGE);
                    } else if (bHeadPhoneTest) {
                        listener.onError(R.string.HEADSET_UNPLUGGED_INSTRUCTIONS_MESSAGE);
                    }
                } else {
                    listener.onError(R.string.SPEAKER_TEST_PROBLEM_MESSAGE);
                }
            }
        }
    }
}
