/*
 * Runs a vibration self-test. It registers motion sensors and waits until the rotation vector
 * shows the device lying flat for 26 consecutive readings, or until no flat streak is in progress
 * after 20 s. It then drives the vibrator and judges from sensor spread and recorded sound whether
 * the motor shook the device. onSensorChanged fills per-axis sample lists, and scheduleCalculate
 * turns each window into RMSD values, alternating a quiet window before each pulse with a
 * vibrating window after it. Meanwhile listenForVibration records the dominant microphone
 * frequency on a worker thread, and setUpForResult combines three stages of tests after the last
 * session. The fallback path instead plays 1 to 4 fixed 440 ms pulses, reports the count through
 * onUpdate and arms a 15 s timeout; cleanUp stops threads, cancels pending callbacks, restores
 * vibrate settings and unregisters the listener.
 */
package de.melverel.diagnostics.testrunner;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder.AudioSource;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;

import de.melverel.diagnostics.R;
import de.melverel.diagnostics.testrunner.core.BaseRunner;
import de.melverel.diagnostics.testrunner.core.TestMessageListener;
import de.melverel.diagnostics.testrunner.core.TestStateListener;
import de.melverel.diagnostics.testrunner.core.TestStatus;
import org.jtransforms.fft.DoubleFFT_1D;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import timber.log.Timber;

/**
 * Implements SensorEventListener itself, so every registered sensor type reports to the same
 * onSensorChanged.
 */
public class VibrationTestRunner extends BaseRunner implements SensorEventListener {

    /**
     * Milliseconds the fallback path waits after its pulses before timeoutRunnable reports
     * TestStatus.TIMEOUT.
     */
    private static final long TIMEOUT = 15000;

    private TestStateListener listener;

    private Vibrator vibrator;

    /**
     * Bound to the main looper; it runs the end-of-pulse callbacks and the fallback completion
     * callback, and cleanUp clears it.
     */
    private Handler handler;
    /**
     * Created without a looper argument, so it binds to the looper of the thread that constructs
     * the runner; only the timeout is posted here, and only abort removes it, not cleanUp.
     */
    private Handler handlerTimeout = new Handler();

    private SensorManager sensorManager;
    /**
     * Dominant frequency in hertz from each finished recording thread; appended under its own lock
     * by those threads and read in setUpForResult after they are joined.
     */
    private final ArrayList<Integer> nFreqList = new ArrayList<>();
    private boolean isVibrating = false;
    /**
     * Counts closed vibration windows; only the end-of-pulse callback increments it, so it equals
     * i - 1 in the i-th session when each end callback runs before the next session starts.
     */
    private int vibrateCount = 0;
    private boolean oddRun = true;
    /**
     * Like handlerTimeout it uses the constructing thread's looper; every scheduleCalculate
     * session starts here.
     */
    private Handler bgHandler = new Handler();

    /**
     * Together with BUFFER_SIZE this sets the FFT resolution: one bin is 44100 / 4096, about 10.8
     * Hz.
     */
    private static final int SAMPLE_RATE = 44100;
    private static final int BUFFER_SIZE = 4096;
    /**
     * Sessions in the current run: 5 in the normal path, 1 to 4 in the fallback path.
     */
    private int numOfSessions = 0;
    /**
     * One "name type vendor" string per sensor, searched by isSensorSupported.
     */
    private ArrayList<String> supportedSensors = new ArrayList<>();
    /**
     * Raw accelerometer samples since the last window was closed; calculateRMSDForAccelerometers
     * clears them after each window.
     */
    private ArrayList<Float> xValues = new ArrayList<>();
    private ArrayList<Float> yValues = new ArrayList<>();
    private ArrayList<Float> zValues = new ArrayList<>();
    /**
     * Raw gravity and normalized gyroscope samples; they are cleared only when pulses start, so
     * every RMSD taken from them covers all samples since then.
     */
    private ArrayList<Float> xGValues = new ArrayList<>();
    private ArrayList<Float> yGValues = new ArrayList<>();
    private ArrayList<Float> zGValues = new ArrayList<>();
    private ArrayList<Float> gyroscopeXValues = new ArrayList<>();
    private ArrayList<Float> gyroscopeYValues = new ArrayList<>();
    private ArrayList<Float> gyroscopeZValues = new ArrayList<>();
    private AudioManager audioManager;

    /**
     * Latest accelerometer and magnetometer readings with their set flags; both must be present
     * before magneticChanged computes an orientation.
     */
    private float[] mLastAccelerometer = new float[3];
    private float[] mLastMagnetometer = new float[3];
    private boolean mLastAccelerometerSet = false;
    private boolean mLastMagnetometerSet = false;

    /**
     * 3x3 rotation matrix and azimuth/pitch/roll buffers filled by SensorManager.getRotationMatrix
     * and getOrientation.
     */
    private float[] mR = new float[9];
    private float[] mOrientation = new float[3];
    private float mCurrentDegree = 0f;

    /**
     * Same start sequence as run, but with isFallback set, so a flat device or the 20 s timer
     * starts the fixed fallback pulses. The cleanUp in the middle unregisters the first
     * registration and clears pending callbacks; the services are then fetched again and the
     * second getSensors/startSensorListener pair is the one that stays. getSensors appends, so
     * supportedSensors may list each sensor twice, which does not change substring lookups.
     * Because isTestRunning is already false, this cleanUp leaves the vibrate settings alone.
     */
    public void runFallback() {
        getSensors(sensorManager);
        startSensorListener(sensorManager);
        super.run();
        isTestRunning = false;
        isFallback = true;

        // Resetting the streak means the device must again be flat for 26 rotation readings before
        // rotationChanged starts the pulses.
        isLayingDownTrueMeasureCount = 0;
        wasLayingDownInPreviousMeasure = false;

        cleanUp();

        vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        handler = new Handler(getContext().getMainLooper());
        sensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);

        getSensors(sensorManager);
        startSensorListener(sensorManager);

        // Without a rotation-vector sensor lying flat cannot be detected, so pulses start at once;
        // otherwise the 20 s timer starts them only if no flat streak is running at that moment.
        if (!isSensorSupported("rotation"))
            startFallbackVibration();
        else
            startHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isLayingDownTrueMeasureCount == 0 && !wasLayingDownInPreviousMeasure) {
                        startFallbackVibration();
                    }
                }
            }, 20 * 1000);
    }

    private boolean isFallback = false;

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Dispatches by sensor type; events of any other type are ignored.
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:
                accelerometerChanged(event);
                break;
            case Sensor.TYPE_MAGNETIC_FIELD:
                magneticChanged(event);
                break;
            case Sensor.TYPE_GYROSCOPE:
                gyroscopeChanged(event);
                break;
            case Sensor.TYPE_ROTATION_VECTOR:
                rotationChanged(event);
                break;
            case Sensor.TYPE_GRAVITY:
                gravityChanged(event);
                break;
        }
    }

    /**
     * Low-pass state for gravityChanged; it starts at zero, so early events show most of each
     * reading as linear acceleration until the filter settles.
     */
    float[] gravity = new float[3];
    float[] linear_acceleration = new float[3];
    /**
     * Per-axis magnitude in m/s² above which the filtered residual counts as movement.
     */
    float gravityThreshold = 0.3f;

    /**
     * Keeps the raw readings for RMSD and separately runs an exponential low-pass filter that
     * splits each reading into a slow part and a fast residual. With alpha 0.8 each event moves
     * the estimate 20 % toward the reading; for example, from 0 toward 9.8 gives 1.96 and a
     * residual of 7.84.
     */
    private void gravityChanged(SensorEvent event) {
        xGValues.add(event.values[0]);
        yGValues.add(event.values[1]);
        zGValues.add(event.values[2]);

        final float alpha = 0.80f;

        gravity[0] = alpha * gravity[0] + (1 - alpha) * event.values[0];
        gravity[1] = alpha * gravity[1] + (1 - alpha) * event.values[1];
        gravity[2] = alpha * gravity[2] + (1 - alpha) * event.values[2];

        linear_acceleration[0] = event.values[0] - gravity[0];
        linear_acceleration[1] = event.values[1] - gravity[1];
        linear_acceleration[2] = event.values[2] - gravity[2];

        // the device is considered moved only when all three axes exceed the threshold
        if ((linear_acceleration[0] > gravityThreshold || linear_acceleration[0] < -gravityThreshold)
                && (linear_acceleration[1] > gravityThreshold || linear_acceleration[1] < -gravityThreshold)
                && (linear_acceleration[2] > gravityThreshold || linear_acceleration[2] < -gravityThreshold)
                ) {
            clearLayingStatus();
        }
    }

    /**
     * Ends a flat streak only before the pulses have started and only if one is in progress: it
     * sends onProgressUpdate(0, -1) and zeroes the counters, which also lets the 20 s timer start
     * the test. Once the test runs it does nothing.
     */
    private void clearLayingStatus() {
        if (!isTestRunning) {
            if (wasLayingDownInPreviousMeasure && isLayingDownTrueMeasureCount > 0) {
                listener.onProgressUpdate(0, -1);
                isLayingDownTrueMeasureCount = 0;
                wasLayingDownInPreviousMeasure = false;
            }
        }
    }

    /**
     * Per-axis mean vibrating/silent RMSD ratios, written by silentVsVibratingRMSDValuesValidated
     * and read by the last rule in setUpForResult, so those three calls must come first.
     */
    private double xRatioAvg, yRatioAvg, zRatioAvg;

    /**
     * Appends each axis to the window lists and keeps a copy for the orientation calculation in
     * magneticChanged.
     */
    private void accelerometerChanged(SensorEvent event) {
        xValues.add(event.values[0]);
        yValues.add(event.values[1]);
        zValues.add(event.values[2]);

        System.arraycopy(event.values, 0, mLastAccelerometer, 0, event.values.length);
        mLastAccelerometerSet = true;
    }

    /**
     * Orientation is computed only on magnetometer events, using the newest accelerometer copy.
     */
    private void magneticChanged(SensorEvent event) {
        System.arraycopy(event.values, 0, mLastMagnetometer, 0, event.values.length);
        mLastMagnetometerSet = true;

        boolean success = mLastAccelerometerSet && mLastMagnetometerSet;
        if (success) {
            SensorManager.getRotationMatrix(mR, null, mLastAccelerometer, mLastMagnetometer);
            SensorManager.getOrientation(mR, mOrientation);
            float azimuthInRadians = mOrientation[0];
            // Adding 360 before the modulo maps the -180..180 range of getOrientation into 0..360;
            // for example, -90° becomes 270°.
            float azimuthInDegrees = (float) (Math.toDegrees(azimuthInRadians) + 360) % 360;

            mCurrentDegree = -azimuthInDegrees;
        }
    }

    /**
     * Last dominant frequency from the recording loop; reset to 0 when a recording starts, so a
     * recording whose loop runs no pass adds 0 to nFreqList.
     */
    private int freq_d = 0;

    /**
     * Stores only the direction of the angular-rate vector: each sample is divided by its
     * magnitude, so (0, 0, 2) rad/s is kept as (0, 0, 1). If all three rates are exactly zero, the
     * divisions are 0/0 and the stored components are NaN.
     */
    private void gyroscopeChanged(SensorEvent event) {
        /*
         * processing gyro-values
         */
        float[] gyro = event.values.clone();
        double rmag = Math.sqrt(gyro[0] * gyro[0] + gyro[1] * gyro[1] + gyro[2] * gyro[2]);
        gyro[0] = (float) (gyro[0] / rmag);
        gyro[1] = (float) (gyro[1] / rmag);
        gyro[2] = (float) (gyro[2] / rmag);

        gyroscopeXValues.add(gyro[0]);
        gyroscopeYValues.add(gyro[1]);
        gyroscopeZValues.add(gyro[2]);
    }

    /**
     * Length of the current run of consecutive flat rotation readings; set to -1 once the pulses
     * have been started.
     */
    private int isLayingDownTrueMeasureCount = 0;
    /**
     * True while the last counted rotation reading was flat; a streak continues only while this
     * stays set.
     */
    private boolean wasLayingDownInPreviousMeasure = false;

    /**
     * Converts the rotation-vector quaternion into pitch and roll and treats the device as flat
     * when both are within ±15°. A streak may begin only from count 0 and continue only while each
     * reading stays flat; the first non-flat reading goes to clearLayingStatus. On the 26th
     * consecutive flat reading before the test runs, it notifies the listener and starts either
     * the normal or the fallback pulses.
     */
    private void rotationChanged(SensorEvent event) {
        float[] rotationVector = event.values.clone();
        // Reads values[3] as the scalar part and renormalizes all four components to unit length
        // before the quaternion-to-angle formulas.
        double rmag = Math.sqrt(rotationVector[0] * rotationVector[0] +
                rotationVector[1] * rotationVector[1] +
                rotationVector[2] * rotationVector[2] +
                rotationVector[3] * rotationVector[3]);
        rotationVector[0] = (float) (rotationVector[0] / rmag);
        rotationVector[1] = (float) (rotationVector[1] / rmag);
        rotationVector[2] = (float) (rotationVector[2] / rmag);
        rotationVector[3] = (float) (rotationVector[3] / rmag);

        // the scalar part of the rotation quaternion is values[3]
        double q0 = rotationVector[0];
        double q1 = rotationVector[1];
        double q2 = rotationVector[2];
        double q3 = rotationVector[3];
        double roll = Math.atan2(2.0 * (q3 * q0 + q1 * q2),
                1 - 2.0 * (q0 * q0 + q1 * q1));
        double sinPitch = 2.0 * (q3 * q1 - q2 * q0);
        // Rounding can push sinPitch just past ±1, where asin would return NaN, so those cases are
        // clamped to ±90°.
        double pitch = Math.abs(sinPitch) >= 1 ? Math.copySign(Math.PI / 2, sinPitch) : Math.asin(sinPitch);

        pitch *= 180.0 / Math.PI;
        roll *= 180.0 / Math.PI;

        double maxLimit = 15;
        double minLimit = -15;

        // For example, pitch 4° with roll -10° counts as flat, while pitch 20° does not.
        boolean isLayingDown = (pitch <= maxLimit && pitch >= minLimit && roll <= maxLimit && roll >= minLimit);

        if (isLayingDownTrueMeasureCount < 25) {
            Timber.w("Device is " + (isLayingDown ? "laying down" : "not laying down"));
            Timber.w("Laying Down True Measure Count : " + isLayingDownTrueMeasureCount);
            Timber.w("Laying Down in Previous Measure : " + wasLayingDownInPreviousMeasure);
        }

        if ((isLayingDownTrueMeasureCount == 0 || wasLayingDownInPreviousMeasure) && isLayingDown) {
            isLayingDownTrueMeasureCount++;
            wasLayingDownInPreviousMeasure = true;

            Timber.w("Device is laying down");

            // More than 25 means 26 consecutive flat readings; the listener receives (-1, -1) just
            // before the pulses start.
            if (isLayingDownTrueMeasureCount > 25 && !isTestRunning) {
                Timber.w("Vibration starting");

                // Update UI
                listener.onProgressUpdate(-1, -1);

                // -1 rather than 0, so neither a new streak nor the 20 s timer, which both require
                // 0, can start the test a second time.
                isLayingDownTrueMeasureCount = -1;
                wasLayingDownInPreviousMeasure = false;
                if (isFallback)
                    startFallbackVibration();
                else
                    startVibration();
            }
        } else {
            clearLayingStatus();
        }
    }

    /**
     * Holds the 20 s start timer posted by run and runFallback; it uses the constructing thread's
     * looper and cleanUp clears it.
     */
    private Handler startHandler = new Handler();

    /**
     * Ringer and notification vibrate settings saved before the pulses force them on; cleanUp
     * writes them back while isTestRunning is set.
     */
    private int nPrevVibrationSettingRinger = 0;
    private int nPrevVibrationSettingNotification = 0;

    /**
     * Only fetches the system services; sensors are registered later by run or runFallback.
     */
    public VibrationTestRunner(TestMessageListener listener, Context context) {
        super(listener, context);
        this.listener = listener;
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        handler = new Handler(context.getMainLooper());
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

    }


    private double mean(ArrayList<Float> arrayList) {
        return sum(arrayList) / arrayList.size();
    }

    /**
     * Population standard deviation around the mean: [1, 3] gives mean 2, squared deviations 1 +
     * 1, then 2 / 2 = 1 and a result of 1. An empty list throws IllegalArgumentException through
     * mean and sum.
     */
    private double RMSD(ArrayList<Float> arrayList) {
        double m = mean(arrayList);
        double squared_diffs_sum = 0;
        for (double d : arrayList)
            squared_diffs_sum += (d - m) * (d - m);
        return Math.sqrt(squared_diffs_sum / arrayList.size());
    }

    /**
     * Adds in double precision; null or empty input throws, which is why callers check list sizes
     * first.
     */
    public strictfp double sum(ArrayList<Float> arrayList) {
        if (arrayList == null || arrayList.size() == 0)
            throw new IllegalArgumentException("The data array either is null or does not contain any data.");
        double sum = 0.0;
        for (int i = 0; i < arrayList.size(); i++)
            sum += arrayList.get(i);
        return sum;
    }


    /**
     * Runs one session. After startAfterDuration ms it closes the quiet window into the silent
     * lists and starts microphone listening in the normal path. It then vibrates for durVibration
     * unless this is the last session. durVibration + 100 ms later, on the main handler, it stops
     * listening and counts the session. The last session cleans up, waits for every recording
     * thread and evaluates; the others close the vibrating window.
     */
    private synchronized void scheduleCalculate(long startAfterDuration, final long durVibration) {
        bgHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                calculateRMSDForAccelerometers(true);

                shouldFreqListeningContinue = true;
                if (!isFallback)
                    listenForVibration();

                // With numOfSessions 5 and vibrateCount equal to i - 1, sessions 1 to 4 vibrate
                // and session 5 only measures and then finishes.
                if (vibrateCount < numOfSessions - 1) {
                    try {
                        vibrator.vibrate(durVibration, new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_ALARM)
                                .build());
                    } catch (Throwable thr) {
                        // If the AudioAttributes overload throws, a one-shot pattern gives the
                        // same single pulse: no delay, durVibration on, no pause, and -1 for no
                        // repeat.
                        long[] pattern = {0, durVibration, 0};
                        vibrator.vibrate(pattern, -1);
                    }
                }
                if (vibrateCount < numOfSessions) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            shouldFreqListeningContinue = false;
                            vibrateCount++;
                            // cleanUp interrupts the threads and unregisters the sensors first;
                            // the joins then block the main thread until each recording thread has
                            // appended its frequency, so nFreqList is complete for setUpForResult.
                            if (vibrateCount == numOfSessions) {
                                cleanUp();
                                for (Thread t : threads) {
                                    try {
                                        t.join();
                                    } catch (InterruptedException e) {
                                        Thread.currentThread().interrupt();
                                    }
                                }
                                setUpForResult();
                            } else {
                                calculateRMSDForAccelerometers(false);
                            }
                        }
                    }, durVibration + 100);

                }
            }
        }, startAfterDuration);
    }

    /**
     * Written from handler callbacks and polled by recording threads, hence volatile.
     */
    private volatile boolean shouldFreqListeningContinue;
    /**
     * Every recording thread started during the run; the final session joins all of them.
     */
    private List<Thread> threads = new ArrayList<>();

    /**
     * Starts a thread that records the microphone until shouldFreqListeningContinue clears,
     * finding the strongest FFT bin of each 4096-sample block. Only the last block's frequency is
     * kept and appended to nFreqList before the recorder is stopped and released. If the recorder
     * fails to initialize, the thread releases it and adds nothing.
     */
    private void listenForVibration() {
        freq_d = 0;
        Thread t = new Thread(new Runnable() {
            public void run() {
                DecimalFormat d = new DecimalFormat("#.###");
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO);
                short[] buffer = new short[BUFFER_SIZE];
                double[] toTransform = new double[BUFFER_SIZE];
                int frequency;
                record = new AudioRecord(AudioSource.DEFAULT, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, BUFFER_SIZE);
                if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                    record.release();
                    return;
                }
                try {
                    record.startRecording();
                } catch(Exception e) {
                    Timber.e(e);
                }

                while (shouldFreqListeningContinue && record != null) {
                    record.read(buffer, 0, BUFFER_SIZE);
                    for (int i = 0; i < BUFFER_SIZE; i++) {
                        // Scales signed 16-bit samples into [-1, 1).
                        toTransform[i] = (double) buffer[i] / 32768.0;
                    }
                    // The transform runs in place in fft_json, whose first BUFFER_SIZE entries
                    // hold the samples.
                    DoubleFFT_1D fft = new DoubleFFT_1D(BUFFER_SIZE);
                    double[] fft_json = new double[BUFFER_SIZE * 2];
                    System.arraycopy(toTransform, 0, fft_json, 0, BUFFER_SIZE);
                    fft.realForward(fft_json);

                    // the strongest FFT bin gives the dominant frequency
                    double max = Double.NEGATIVE_INFINITY;
                    int max_index = -1;
                    for (int i = 0; i < BUFFER_SIZE; i++) {
                        double real = fft_json[2 * i];
                        double img = fft_json[2 * i + 1];
                        double mag2 = Math.sqrt(real * real + img * img);
                        if (mag2 > max) {
                            max_index = i;
                            max = mag2;
                        }
                    }
                    // Converts the bin index to hertz with integer arithmetic: index 24 gives
                    // 44100 * 24 / 4096 = 258 Hz, and the product stays below 2^31 for every index
                    // up to 4095.
                    frequency = SAMPLE_RATE * max_index / BUFFER_SIZE;
                    d.setRoundingMode(RoundingMode.CEILING);

                    freq_d = frequency;
                }
                System.out.println("@@@@@@@@@@@@@@@@@ rec freq: " + freq_d);
                // Locked because several recording threads may append at the same time.
                synchronized (nFreqList) {
                    nFreqList.add(freq_d);
                }

                if(record != null) {
                    if (record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING)
                        record.stop();
                    record.release();
                    record = null;
                }
            }
        });
        t.start();
        threads.add(t);
    }

    /**
     * Recorder of the currently running recording thread; each thread assigns it and sets it back
     * to null when done.
     */
    private AudioRecord record = null;

    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            completeTest(TestStatus.TIMEOUT);
        }
    };

    /**
     * Decides in three stages. First, all nine RMSD stability checks must pass. If they do not,
     * repeated microphone peaks between 202 and 290 Hz count as success. If the result is still a
     * failure, it is recomputed from silent-versus-vibrating ratios. The normal path then reports
     * FAILED or SUCCEED, and the vibration_should_fail preference forces FAILED.
     */
    private void setUpForResult() {
        // The arguments are the lowest allowed RMSD, the limit on summed neighbour changes as a
        // multiple of the mean, and the limit on the drop below the peak as a multiple of the
        // mean. Gravity uses far smaller floors and looser multiples, and Z gravity the smallest
        // floor.
        boolean failed = !wasVibrationCorrect(xRMSDResults, "X", .1, 1.5, 1);
        failed |= !wasVibrationCorrect(yRMSDResults, "Y", .1, 1.5, 1);
        failed |= !wasVibrationCorrect(zRMSDResults, "Z", .1, 1.5, 1);

        failed |= !wasVibrationCorrect(xGRMSDResults, "X Gravity", .0003, 3, 2.50);
        failed |= !wasVibrationCorrect(yGRMSDResults, "Y Gravity", .0003, 3, 2.50);
        failed |= !wasVibrationCorrect(zGRMSDResults, "Z Gravity", .000002, 3, 2.50);

        failed |= !wasVibrationCorrect(xGyRMSDResults, "X Gy", .12, 1.5, 1);
        failed |= !wasVibrationCorrect(yGyRMSDResults, "Y Gy", .12, 1.5, 1);
        failed |= !wasVibrationCorrect(zGyRMSDResults, "Z Gy", .12, 1.5, 1);

        // enough recordings with matching frequencies in the motor's band count as a vibration
        if (failed) {
            // same is never reset between outer passes, so it counts matching pairs over the whole
            // list, and each in-band value matches itself. For example, [258, 258, 0] reaches 3 on
            // the first comparison of the second pass and clears failed. The break leaves only the
            // inner loop.
            int same = 0;
            for (int i1 = 0; i1 < nFreqList.size(); i1++) {
                int freq = nFreqList.get(i1);
                for (int j = 0; j < nFreqList.size(); j++) {
                    if (freq > 201 && freq < 291 && freq >= nFreqList.get(j) - 20 && freq <= nFreqList.get(j) + 20) {
                        same++;
                    }

                    if (same > 2) {
                        failed = false;
                        break;
                    }
                }

            }
        }


        if (failed) {
            // Plain assignment: this stage replaces the earlier verdict instead of adding to it.
            failed = !silentVsVibratingRMSDValuesValidated(xRMSDResults, xSilentRMSDResults, "X");
            failed |= !silentVsVibratingRMSDValuesValidated(yRMSDResults, ySilentRMSDResults, "Y");
            failed |= !silentVsVibratingRMSDValuesValidated(zRMSDResults, zSilentRMSDResults, "Z");
            if (!failed) {
                // For example, averages x 0.8 and y 0.9 satisfy the first clause, and 0.8 > 0.9 /
                // 3 satisfies the second, so the result is success. The non-short-circuit & and |
                // evaluate every operand, which has no side effects here.
                failed = ! (((xRatioAvg > 0.72 & yRatioAvg > 0.72 ) | (xRatioAvg + yRatioAvg > 1.25 & zRatioAvg > 0.85)) &
                        (xRatioAvg > yRatioAvg / 3 | yRatioAvg > xRatioAvg / 3));
            }
        }

        // In fallback mode the run reports numOfSessions - 1 through onUpdate instead of
        // finishing.
        if (!isFallback) {
            complete(failed || PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("vibration_should_fail", false));
        } else {
            listener.onUpdate(numOfSessions - 1);
        }
    }

    /**
     * Vibrating-window RMSD per accelerometer axis, with one entry per session that closed a
     * vibrating window.
     */
    private ArrayList<Float> xRMSDResults = new ArrayList<>();
    private ArrayList<Float> yRMSDResults = new ArrayList<>();
    private ArrayList<Float> zRMSDResults = new ArrayList<>();

    /**
     * Quiet-window RMSD per axis, with one entry per session start; startVibration does not clear
     * these lists or the gravity and gyroscope result lists.
     */
    private ArrayList<Float> xSilentRMSDResults = new ArrayList<>();
    private ArrayList<Float> ySilentRMSDResults = new ArrayList<>();
    private ArrayList<Float> zSilentRMSDResults = new ArrayList<>();
    /**
     * One entry per closed vibrating window, each taken from all gravity or gyroscope samples
     * since the pulses started.
     */
    private ArrayList<Float> xGRMSDResults = new ArrayList<>();
    private ArrayList<Float> yGRMSDResults = new ArrayList<>();
    private ArrayList<Float> zGRMSDResults = new ArrayList<>();
    private ArrayList<Float> xGyRMSDResults = new ArrayList<>();
    private ArrayList<Float> yGyRMSDResults = new ArrayList<>();
    private ArrayList<Float> zGyRMSDResults = new ArrayList<>();

    /**
     * Compares vibrating to quiet RMSD by index. Ratios from index 1 onward give the peak, the sum
     * and the total change between neighbours; the average divides by the full list size, index 0
     * included, and goes to the axis field chosen by val ("X", "Y", or otherwise Z). The axis
     * fails only when the total change exceeds 4 times the average (3 for Z) and the largest drop
     * below the peak, index 0 included, also exceeds the average.
     */
    private boolean silentVsVibratingRMSDValuesValidated(ArrayList<Float> vResults, ArrayList<Float> sResults, String val) {

        double max = 0;
        double sum = 0;
        double s = 0;
        double d = 0;
        for (int i = 1; i < vResults.size(); i++) {
            double sd = vResults.get(i) / sResults.get(i);
            System.out.println("@@@@@@@@@@@@@ ratio " + val + " " + sd);
            if (max < sd)
                max = sd;
            if (s != 0) {
                d += Math.abs(s - sd);
            }
            sum += sd;
            s = sd;
        }
        if (val.equals("X"))
            xRatioAvg = sum / vResults.size();
        else if (val.equals("Y"))
            yRatioAvg = sum / vResults.size();
        else
            zRatioAvg = sum / vResults.size();

        double s2 = 0;
        for (int i = 0; i < vResults.size(); i++) {
            double sd = max - vResults.get(i) / sResults.get(i);
            if (s2 < sd)
                s2 = max - vResults.get(i) / sResults.get(i);
        }

        System.out.println("@@@@@@@@@@@@@ ratio " + val + " avg " + (sum / vResults.size()) + " diff: " + d + " < " + (sum / vResults.size() * (val.equals("Z") ? 3 : 4)) + " maxDiff: " + s2);

        return ! ((d > (sum / vResults.size()) * (val.equals("Z") ? 3 : 4)) & s2 > (sum / vResults.size()));
    }

    /**
     * Passes only when no entry is at or below maxAllowedDiff, the summed absolute change between
     * neighbours is below mean * minHighValToLowValRatio, and the largest drop below the peak is
     * below mean * maxMinDiff; the peak ignores the first entry. For example, 0.3, 0.4, 0.35 with
     * limits .1, 1.5, 1 give no entry ≤ .1, a change of 0.15 < 0.525, and a drop of 0.1 < 0.35, so
     * it passes. An empty list gives mean 0, and 0 < 0 fails.
     */
    private boolean wasVibrationCorrect(ArrayList<Float> rmsdResults, String val, double maxAllowedDiff, double minHighValToLowValRatio, double maxMinDiff) {
        double s = 0;
        double sum = 0;
        double max = 0;
        double d = 0;
        int countLowerLimit = 0;
        for (int i = 0; i < rmsdResults.size(); i++) {
            System.out.println("@@@@@@@@@@@@@ RMSD " + val + ": " + String.valueOf(rmsdResults.get(i)));
            if (rmsdResults.get(i) <= maxAllowedDiff)
                countLowerLimit++;
            if (s != 0 && max < rmsdResults.get(i)) {
                max = rmsdResults.get(i);
            }
            if (s != 0) {
                d += Math.abs(s - rmsdResults.get(i));
            }
            sum += rmsdResults.get(i);
            s = rmsdResults.get(i);
        }
        double s2 = 0;
        for (int i = 0; i < rmsdResults.size(); i++) {
            if (s2 < (max - rmsdResults.get(i)))
                s2 = max - rmsdResults.get(i);
        }
        double sumAvg = rmsdResults.size() == 0 ? 0 :sum / rmsdResults.size();
        System.out.println("@@@@@@@@@@@@@ " + countLowerLimit + " " + Math.abs(d) + " < " + (sumAvg * minHighValToLowValRatio) + " | " + s2 + " < " + sumAvg);
        return ! (countLowerLimit > 0) && Math.abs(d) < sumAvg * minHighValToLowValRatio && s2 < (sumAvg * maxMinDiff);

    }

    /**
     * Set when pulses start and reset by run and runFallback; it guards clearLayingStatus, the
     * 26-reading start and the settings restore in cleanUp.
     */
    private boolean isTestRunning = false;

    /**
     * Closes one accelerometer window. true files the per-axis RMSD into the silent lists; false
     * files it into the vibrating lists and, when samples exist, also appends gravity and
     * gyroscope RMSD. An empty accelerometer window returns early, records nothing and leaves
     * every list untouched.
     */
    private void calculateRMSDForAccelerometers(boolean isVibrating) {
        double xRMSD, yRMSD, zRMSD;
        this.isVibrating = isVibrating;
        if (!isVibrating) {
            if (xValues.size() == 0)
                return;
            xRMSD = RMSD(xValues);
            yRMSD = RMSD(yValues);
            zRMSD = RMSD(zValues);
            if (xValues.size() > 0)
                System.out.println("@@@@@@@@@@@ RMSD vibrating: " + xRMSD + " " + yRMSD + " " + zRMSD + " " + xValues.size());
            xRMSDResults.add((float) xRMSD);
            yRMSDResults.add((float) yRMSD);
            zRMSDResults.add((float) zRMSD);
            if (xGValues.size() > 0) {
                xGRMSDResults.add((float) RMSD(xGValues));
                yGRMSDResults.add((float) RMSD(yGValues));
                zGRMSDResults.add((float) RMSD(zGValues));
            }
            if (gyroscopeXValues.size() > 0) {
                xGyRMSDResults.add((float) RMSD(gyroscopeXValues));
                yGyRMSDResults.add((float) RMSD(gyroscopeYValues));
                zGyRMSDResults.add((float) RMSD(gyroscopeZValues));
            }
        } else {
            if (xValues.size() == 0)
                return;
            xRMSD = RMSD(xValues);
            yRMSD = RMSD(yValues);
            zRMSD = RMSD(zValues);
            if (xValues.size() > 0)
                System.out.println("@@@@@@@@@@@ RMSD silent: " + xRMSD + " " + yRMSD + " " + zRMSD + " " + xValues.size());
            xSilentRMSDResults.add((float) xRMSD);
            ySilentRMSDResults.add((float) yRMSD);
            zSilentRMSDResults.add((float) zRMSD);
        }

        // Clearing here makes each accelerometer window cover only the samples since the previous
        // call.
        xValues.clear();
        yValues.clear();
        zValues.clear();
    }

    /**
     * Resets samples and vibrating results, then plays the fixed fallback pulses; without a
     * Vibrator the listener gets an error instead.
     */
    private void startFallbackVibration() {
        if (vibrator != null) {
            xValues.clear();
            yValues.clear();
            zValues.clear();
            xGValues.clear();
            yGValues.clear();
            zGValues.clear();
            gyroscopeXValues.clear();
            gyroscopeYValues.clear();
            xRMSDResults.clear();
            yRMSDResults.clear();
            zRMSDResults.clear();
            vibrateCount = 0;
            startVibratingFallback();
        } else {
            listener.onError(R.string.ISSUE_DEVICE_VIBRATION_DESC);
        }
    }

    /**
     * Resets every sample list and the vibrating results before scheduling sessions; without a
     * Vibrator the listener gets an error instead.
     */
    private void startVibration() {
        if (vibrator != null) {
            xValues.clear();
            yValues.clear();
            zValues.clear();
            xGValues.clear();
            yGValues.clear();
            zGValues.clear();
            gyroscopeXValues.clear();
            gyroscopeYValues.clear();
            gyroscopeZValues.clear();
            xRMSDResults.clear();
            yRMSDResults.clear();
            zRMSDResults.clear();
            vibrateCount = 0;
            startVibrating();
        } else {
            listener.onError(R.string.ISSUE_DEVICE_VIBRATION_DESC);
        }
    }

    /**
     * Saves the ringer and notification vibrate settings, forces both on, then plays 1 to 4
     * pulses. A pattern of 2n entries of 440 ms alternates off and on, so n = 3 gives six entries
     * lasting 2640 ms. After the pattern ends it reports the count through onUpdate and runs
     * cleanUp, which restores the settings because isTestRunning is set. It then arms the 15 s
     * timeout.
     */
    private void startVibratingFallback() {
        isTestRunning = true;
        nPrevVibrationSettingRinger = audioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER);
        nPrevVibrationSettingNotification = audioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION);
        audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_ON);
        audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION, AudioManager.VIBRATE_SETTING_ON);

        numOfSessions = new Random().nextInt(4) + 1;
        long[] pattern = new long[numOfSessions * 2];
        for (int i = 0; i < pattern.length; i++)
            pattern[i] = 440;
        vibrator.vibrate(pattern, -1);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onUpdate(numOfSessions);
                cleanUp();
                handlerTimeout.postDelayed(timeoutRunnable, TIMEOUT);
            }
        }, 440 * pattern.length);
    }

    /**
     * Schedules all five sessions at once, each with its own random pulse and gap. On API 21 and
     * later, pulses are 420–440 ms and gaps 320–340 ms; older releases use 80–499 ms and 120–539
     * ms. Session i starts (gap + pulse) * i ms from now; for example, gap 330 and pulse 430 put
     * session 3 at 2280 ms.
     */
    private void startVibrating() {
        isTestRunning = true;
        nPrevVibrationSettingRinger = audioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER);
        nPrevVibrationSettingNotification = audioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION);
        audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_ON);
        audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION, AudioManager.VIBRATE_SETTING_ON);

        long prev = 0;
        numOfSessions = Build.VERSION.SDK_INT < 21 ? 5 : 5;
        for (int i = 1; i <= numOfSessions; i++) {
            long randomVibrationDuration;
            long randomSilenceDuration;

            if (Build.VERSION.SDK_INT < 21) {
                randomVibrationDuration = new Random().nextInt(420) + 80;
                randomSilenceDuration = new Random().nextInt(420) + 120;
            } else {
                randomVibrationDuration = ThreadLocalRandom.current().nextInt(420, 441);
                randomSilenceDuration = ThreadLocalRandom.current().nextInt(320, 341);
            }
            // Compares this session's start with prev, the previous session's start plus its
            // pulse, plus this pulse. When the start comes earlier, the gap grows by half its
            // length plus 100 ms, so 200 becomes 400. prev is used only for this check and the
            // logs.
            if (randomSilenceDuration * i + randomVibrationDuration * i < prev + randomVibrationDuration) {
                System.out.println("@@@@@@@@@@@@@@@ adjust " + (randomSilenceDuration * i + randomVibrationDuration * i) + "<" + prev);
                long extraSilence = randomSilenceDuration / 2 + 100;
                randomSilenceDuration += extraSilence;
                prev = (randomVibrationDuration + randomSilenceDuration + extraSilence) * i;
            } else
                prev = randomSilenceDuration * i + randomVibrationDuration * i + randomVibrationDuration;

            System.out.println("@@@@@@@@@@@@@ session len vibration: " + randomVibrationDuration + ", silence: " + randomSilenceDuration);

            scheduleCalculate((randomSilenceDuration + randomVibrationDuration) * i, randomVibrationDuration);
            System.out.println("@@@@@@@@@@@@@ prevRandomVibrationDuration len: " + prev);
        }
    }

    /**
     * Stops all test activity. It clears the listening flag and interrupts live recording threads,
     * then removes pending work from the start, session and main handlers. It restores the saved
     * vibrate settings if the pulses had started and unregisters every sensor. The timeout on
     * handlerTimeout is left pending; abort removes it.
     */
    public void cleanUp() {
        shouldFreqListeningContinue = false;
        for (Thread t : threads) {
            if (t.isAlive())
                t.interrupt();
        }

        startHandler.removeCallbacksAndMessages(null);
        bgHandler.removeCallbacksAndMessages(null);

        handler.removeCallbacksAndMessages(null);
        if (isTestRunning) {
            audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, nPrevVibrationSettingRinger);
            audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION, nPrevVibrationSettingNotification);
        }
        sensorManager.unregisterListener(this);
    }

    /**
     * Registers sensors before BaseRunner.run and waits for a flat device the same way runFallback
     * does, but starts the normal session test.
     */
    @Override
    public void run() {
        getSensors(sensorManager);
        startSensorListener(sensorManager);

        super.run();

        isTestRunning = false;

        if (!isSensorSupported("rotation"))
            startVibration();
        else
            startHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isLayingDownTrueMeasureCount == 0 && !wasLayingDownInPreviousMeasure)
                        startVibration();
                }
            }, 20 * 1000);
    }

    /**
     * Appends rather than replaces, so repeated calls add duplicate entries.
     */
    private void getSensors(SensorManager sensorManager) {
        List<Sensor> sensorList = sensorManager.getSensorList(Sensor.TYPE_ALL);

        for (Sensor sensor : sensorList) {
            supportedSensors.add(sensor.getName() + " " + sensor.getType() + " " + sensor.getVendor());
        }
    }

    /**
     * Lowercases each stored string and looks for the given text as a substring of name, type
     * number and vendor, so the argument must itself be lowercase. For example, "gyro" matches any
     * sensor whose name contains "Gyroscope".
     */
    private boolean isSensorSupported(String type) {
        for (String sensor : supportedSensors) {
            if (sensor.toLowerCase().contains(type))
                return true;
        }

        return false;
    }

    /**
     * Registers nothing when no sensors were listed. Otherwise it always requests the
     * accelerometer, and the other four types only when isSensorSupported finds their keyword, all
     * at the SENSOR_DELAY_UI rate.
     */
    private void startSensorListener(SensorManager sensorManager) {
        if (!supportedSensors.isEmpty()) {
            Sensor stepCountSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            sensorManager.registerListener(this, stepCountSensor, SensorManager.SENSOR_DELAY_UI);

            if (isSensorSupported("magnet")) {
                stepCountSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
                sensorManager.registerListener(this, stepCountSensor, SensorManager.SENSOR_DELAY_UI);
            }

            if (isSensorSupported("gyro")) {
                stepCountSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
                sensorManager.registerListener(this, stepCountSensor, SensorManager.SENSOR_DELAY_UI);
            }

            if (isSensorSupported("rotation")) {
                stepCountSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
                sensorManager.registerListener(this, stepCountSensor, SensorManager.SENSOR_DELAY_UI);
            }

            if (isSensorSupported("gravity")) {
                stepCountSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
                sensorManager.registerListener(this, stepCountSensor, SensorManager.SENSOR_DELAY_UI);
            }
        }
    }

    /**
     * Treats the music stream as muted when its volume is 0, or on API 23 and later when its mute
     * flag is set; earlier releases with nonzero volume report false.
     */
    public boolean areStreamsMuted() {
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (currentVolume == 0)
            return true;

        if (Build.VERSION.SDK_INT >= 23) {
            return audioManager.isStreamMute(AudioManager.STREAM_MUSIC);
        }

        return false;
    }

    /**
     * true maps to TestStatus.FAILED and false to TestStatus.SUCCEED.
     */
    private void complete(boolean devVibrationProblem) {
        listener.onFinish(devVibrationProblem ? TestStatus.FAILED : TestStatus.SUCCEED);
    }

    /**
     * Unlike cleanUp alone, this also cancels the fallback timeout, so no TIMEOUT arrives after an
     * abort.
     */
    @Override
    public void abort() {
        super.abort();
        handlerTimeout.removeCallbacksAndMessages(null);
        cleanUp();
    }
}
