/*
 * Checks the fingerprint sensor by asking for one real authentication. If there is no sensor, the
 * test ends as IMPOSSIBLE. If no finger is enrolled, the listener is asked for setup. Otherwise an
 * AES key that needs user authentication is created in the Android keystore, a cipher is built on
 * it, and that cipher is handed to FingerPrintHandler to start authenticating. The first final
 * callback ends the test through the lambda given in run. A two-phase timeout on handler speaks
 * the instructions first and only then gives up, and abort clears both the timeout and the running
 * session.
 */
package de.melverel.diagnostics.testrunner

import android.content.Context
import android.hardware.fingerprint.FingerprintManager.FINGERPRINT_ERROR_CANCELED
import android.os.Build
import android.os.Handler
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyPermanentlyInvalidatedException
import android.security.keystore.KeyProperties
import de.melverel.diagnostics.R
import de.melverel.diagnostics.engine.Jsonable
import de.melverel.diagnostics.testrunner.core.BaseRunner
import de.melverel.diagnostics.testrunner.core.TestMessageListener
import de.melverel.diagnostics.testrunner.core.TestStatus
import de.melverel.diagnostics.testrunner.pojo.FingerPrintError
import androidx.core.os.CancellationSignal
import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import timber.log.Timber
import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.UnrecoverableKeyException
import java.security.cert.CertificateException
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKey

class FingerprintTestRunner(val testStateListener: TestMessageListener, context: Context) : BaseRunner(testStateListener, context) {
    private val manager = FingerprintManagerCompat.from(context)
    private var keyStore: KeyStore? = null
    private var keyGenerator: KeyGenerator? = null
    /**
     * Alias under which generateKey stores the key and cipherInit reads it back, so both must use
     * the same name.
     */
    private val KEY_NAME = "example_key"
    private var fingerPrintHandler: FingerPrintHandler? = null

    private var cryptoObject: FingerprintManagerCompat.CryptoObject? = null
    private var cipher: Cipher? = null

    /**
     * Selects the phase of timeoutRunnable: true means the next firing is the first one.
     */
    private var isFirstTime = true

    /**
     * The first firing speaks the test description and re-arms itself. The second stops the
     * fingerprint listener and ends with TIMEOUT, so the user gets two TIMEOUT spans in total.
     */
    private val timeoutRunnable = object : Runnable {
        override fun run() {
            if (isFirstTime) {
                isFirstTime = false
                speak(context.getString(R.string.FINGERPRINT_TEST_DESC))
                handler.postDelayed(this, TIMEOUT)
            } else {
                fingerPrintHandler?.stopListening()
                completeTest(TestStatus.TIMEOUT)
            }
        }

    }

    /**
     * Created with no looper argument, so it binds to the looper of the thread that builds the
     * runner. timeoutRunnable only reads it when it fires, which is after construction.
     */
    private val handler = Handler()
    private fun gotoSecuritySettings() {
        testStateListener.onPermissionNeeded()
    }

    private fun startFingerprintEnrollment() {
        testStateListener.onPermissionNeeded()
    }

    /**
     * Clears the pending timeout, then cancels the running authentication through its signal and
     * drops the handler, so a later run starts fresh.
     */
    override fun abort() {
        super.abort()
        handler.removeCallbacksAndMessages(null)
        fingerPrintHandler?.onAuthenticationError(FINGERPRINT_ERROR_CANCELED, "")
        fingerPrintHandler?.cancellationSignal?.cancel()
        fingerPrintHandler?.cancellationSignal = null
        fingerPrintHandler = null
    }

    /**
     * Builds an AES/CBC/PKCS7 cipher and initializes it for encryption with the key stored under
     * KEY_NAME, so generateKey must run first. Returns false only when the key was permanently
     * invalidated; every other listed failure is rethrown as RuntimeException.
     */
    fun cipherInit(): Boolean {
        try {
            cipher = Cipher.getInstance(StringBuilder().append(KeyProperties.KEY_ALGORITHM_AES).append("/").append(KeyProperties.BLOCK_MODE_CBC).append("/").append(KeyProperties.ENCRYPTION_PADDING_PKCS7).toString())
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException("Failed to get Cipher", e)
        } catch (e: NoSuchPaddingException) {
            throw RuntimeException("Failed to get Cipher", e)
        }

        try {
            // The Android keystore must be loaded before keys can be read; null means no input
            // stream or password.
            this.keyStore?.load(null)
            val key = this.keyStore?.getKey(KEY_NAME, null) as SecretKey
            this.cipher?.init(Cipher.ENCRYPT_MODE, key)
            return true
        } catch (e: KeyPermanentlyInvalidatedException) {
            return false
        } catch (e: KeyStoreException) {
            throw RuntimeException("Failed to init Cipher", e)
        } catch (e: CertificateException) {
            throw RuntimeException("Failed to init Cipher", e)
        } catch (e: UnrecoverableKeyException) {
            throw RuntimeException("Failed to init Cipher", e)
        } catch (e: IOException) {
            throw RuntimeException("Failed to init Cipher", e)
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException("Failed to init Cipher", e)
        } catch (e: InvalidKeyException) {
            throw RuntimeException("Failed to init Cipher", e)
        }
    }


    /**
     * Overload that carries extra detail. It clears every pending handler message, including the
     * timeout, before reporting, so a late timeout cannot report a second result.
     */
    fun completeTest(status: TestStatus, comment: Jsonable) {
        handler.removeCallbacksAndMessages(null)
        testStateListener.onFinish(status, comment)
    }

    /**
     * Creates an AES key in the Android keystore that can only be used after user authentication,
     * which is what ties the cipher to a fingerprint match. Each run generates the key again under
     * the same alias.
     */
    protected fun generateKey() {
        try {
            // A failure here is only printed and leaves keyStore null, so the later load call is
            // skipped by the safe call.
            this.keyStore = KeyStore.getInstance("AndroidKeyStore")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            this.keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException("Failed to get KeyGenerator instance", e)
        } catch (e: NoSuchProviderException) {
            throw RuntimeException("Failed to get KeyGenerator instance", e)
        }

        try {
            this.keyStore?.load(null)
            this.keyGenerator?.init(KeyGenParameterSpec.Builder(KEY_NAME, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC).setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(
                            KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build())
            this.keyGenerator?.generateKey()
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException(e)
        } catch (e: InvalidAlgorithmParameterException) {
            throw RuntimeException(e)
        } catch (e: CertificateException) {
            throw RuntimeException(e)
        } catch (e: IOException) {
            throw RuntimeException(e)
        }

    }

    /**
     * Order: check hardware, check enrollment, replace any earlier listener, generate the key,
     * init the cipher, start authentication, then arm the timeout.
     */
    override fun run() {
        super.run()

        if (!manager.isHardwareDetected) {
            // no hardware access
            completeTest(TestStatus.IMPOSSIBLE)
            return
        }

        // no fingerprint registered in device
        if (!manager.hasEnrolledFingerprints()) {

            testStateListener.onUpdate(R.string.register_fingerprint_instruction)

            // Both branches end in onPermissionNeeded, so the listener is asked the same way on
            // every API level.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                startFingerprintEnrollment()
            } else {
                gotoSecuritySettings()
            }

            return
        }

        // Cancels a session left from an earlier run so that its callbacks cannot finish this one.
        if (fingerPrintHandler != null) {
            fingerPrintHandler?.stopListening()
            fingerPrintHandler = null
        }

        // An error id and message come only from onAuthenticationError and are wrapped into
        // FingerPrintError. Success and failed matches report just the status.
        fingerPrintHandler = FingerPrintHandler { status, errorId, helpString ->
            if (errorId != null && helpString != null) {
                completeTest(status, FingerPrintError(helpString, errorId))
            } else {
                completeTest(status)
            }
        }

        generateKey()

        // If the cipher cannot be initialized, no authentication starts, and the test can then end
        // only through the timeout or abort.
        if (cipherInit()) {
            cipher?.let {
                cryptoObject = FingerprintManagerCompat.CryptoObject(it)
                cryptoObject?.let {
                    fingerPrintHandler?.startAuth(manager, it)
                }
            }
        } else {
            Timber.w("@@@@@@@@@@ no init")
        }

        // Arms the first timeout phase and resets isFirstTime, so a repeated run speaks the
        // description again. Setting the flag after the post works because the runnable only runs
        // later on the handler's looper.
        handler.postDelayed(timeoutRunnable, TIMEOUT)
        isFirstTime = true
    }


    /**
     * Turns the fingerprint callbacks into one result. isFinished lets only the first final event
     * reach callback, so a failure after a success, or the reverse, is ignored.
     */
    private class FingerPrintHandler(val callback: (status: TestStatus, id: Int?, error: CharSequence?) -> Unit) : FingerprintManagerCompat.AuthenticationCallback() {
        private var count = 0
        private var isFinished = false
        var cancellationSignal: CancellationSignal? = null

        fun completeTest(status: TestStatus, id: Int? = null, error: CharSequence? = null) {
            isFinished = true
            callback(status, id, error)
        }

        override fun onAuthenticationError(errMsgId: Int, errString: CharSequence?) {
            // Cancellation follows stopListening or abort cancelling the signal, so it is not
            // reported as a failure.
            if (errMsgId == FINGERPRINT_ERROR_CANCELED) {
                return
            }
            if (!isFinished) {
                completeTest(TestStatus.FAILED, errMsgId, errString)
            }
        }

        /**
         * Any finger that does not match fails the test at once, with no retry.
         */
        override fun onAuthenticationFailed() {
            if (!isFinished) {
                completeTest(TestStatus.FAILED)
            }
        }

        /**
         * Help hints such as a partial touch do not end the test.
         */
        override fun onAuthenticationHelp(helpMsgId: Int, helpString: CharSequence?) {
            super.onAuthenticationHelp(helpMsgId, helpString)
        }

        override fun onAuthenticationSucceeded(result: FingerprintManagerCompat.AuthenticationResult?) {
            if (!isFinished) {
                completeTest(TestStatus.SUCCEED)
            }
        }

        /**
         * Resets isFinished and makes a fresh CancellationSignal for each attempt, kept so
         * stopListening and abort can end it. Flags are 0 and no handler is given.
         */
        fun startAuth(manager: FingerprintManagerCompat, cryptoObject: FingerprintManagerCompat.CryptoObject) {
            isFinished = false
            cancellationSignal = CancellationSignal()
            manager.authenticate(cryptoObject, 0, cancellationSignal, this, null)
        }

        /**
         * Calling this again does nothing, since the signal is null after the first call.
         */
        fun stopListening() {
            try {
                cancellationSignal?.cancel()
                cancellationSignal = null
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }


}
