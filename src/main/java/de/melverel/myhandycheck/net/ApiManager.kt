package de.melverel.myhandycheck.net

import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.util.Log
import de.melverel.myhandycheck.BuildConfig
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import timber.log.Timber

/**
 * Singleton that builds the IntractableService, either against the production
 * base URL or against a configurable debug base URL.
 */
@Suppress("unused")
object ApiManager {
    const val BASE_URL = "https://api.example/api/"
    const val BASE_URL_DEBUG = "https://debug.example/api/"
    const val STOLEN_CHECK_URL = "https://duediligence.example/api/"

    /**
     * System property that points every server address at another server (the loopback stand-in
     * in runs and tests); when it is absent, the constants above are used.
     */
    const val SERVER_URL_PROPERTY = "myhandycheck.server_url"
    val baseUrl: String get() = System.getProperty(SERVER_URL_PROPERTY) ?: BASE_URL
    val stolenCheckUrl: String get() = System.getProperty(SERVER_URL_PROPERTY) ?: STOLEN_CHECK_URL
    /** Scheme, host and port of the configured server, for the hosts the code writes elsewhere; null without the setting. */
    val serverOrigin: String? get() = System.getProperty(SERVER_URL_PROPERTY)?.toHttpUrl()?.let { "${it.scheme}://${it.host}:${it.port}" }

    const val APP_VERSION_FOR_API = 1

    /**
     * Uses the main looper, so the delayed callbacks
     * run on the main thread.
     */
    val handler = Handler(Looper.getMainLooper())

    /**
     * The level is only raised when EXTRA_DEBUGGING is set. This production logger then shows
     * headers only, while the debug logger below shows full bodies.
     */
    private val httpLoggingInterceptor by lazy {
        HttpLoggingInterceptor().apply {
            if (BuildConfig.EXTRA_DEBUGGING)
                level = HttpLoggingInterceptor.Level.HEADERS
        }
    }

    private val httpLoggingInterceptorDebug by lazy {
        HttpLoggingInterceptor().apply {
            if (BuildConfig.EXTRA_DEBUGGING)
                level = HttpLoggingInterceptor.Level.BODY
        }
    }

    /**
     * One instance is shared by all clients, so every socket they open gets the same traffic tag.
     */
    private val socketFactory: DelegatingSocketFactory by lazy { DelegatingSocketFactory() }

    /**
     * Built once on first use and reused by every service created without a callback.
     */
    private val okHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .addInterceptor(httpLoggingInterceptor)
            .addInterceptor { chain ->
                val request = chain.request().newBuilder()
                    .addHeader("User-Agent", "myhandycheck/1.6.3 pid:166 Android")
                chain.proceed(request.build())
            }
            .connectTimeout(1, TimeUnit.MINUTES)
            .writeTimeout(1, TimeUnit.MINUTES)
            .readTimeout(1, TimeUnit.MINUTES)
            .socketFactory(socketFactory)
            .build()
    }

    private val okHttpClientDebug: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .addInterceptor(httpLoggingInterceptorDebug)
            .addInterceptor { chain ->
                val request = chain.request().newBuilder()
                    .addHeader("User-Agent", "myhandycheck/1.6.3 pid:166 Android")
                chain.proceed(request.build())
            }
            .connectTimeout(1, TimeUnit.MINUTES)
            .writeTimeout(1, TimeUnit.MINUTES)
            .readTimeout(1, TimeUnit.MINUTES)
            .socketFactory(socketFactory)
            .build()

    }

    /**
     * Builds a new client on every call. Its timer is posted on the shared handler, so
     * cleanHandler() cancels the pending timers of all such clients at once.
     */
    private fun okHttpClientWithTimeout(callback: () -> Unit): OkHttpClient {
        val okHttpClient = OkHttpClient.Builder()
        with(okHttpClient) {
            addInterceptor(httpLoggingInterceptor)

            // Invokes the callback 10 seconds after a request starts, unless cleanHandler() removes it first
            addInterceptor { chain ->
                Log.e("API", "Timer started")
                // A timer is posted each time a request passes through this interceptor, so
                // several requests on one client schedule several callbacks.
                handler.postDelayed({
                    callback()
                }, 10000)
                val request = chain.request()

                chain.proceed(request)
            }
            addInterceptor { chain ->
                val request = chain.request().newBuilder()
                    .addHeader("User-Agent", "myhandycheck/1.6.3 pid:166 Android")
                chain.proceed(request.build())
            }
            connectTimeout(1, TimeUnit.MINUTES)
            writeTimeout(1, TimeUnit.MINUTES)
            readTimeout(1, TimeUnit.MINUTES)
            socketFactory(socketFactory)
        }
        return okHttpClient.build()
    }

    /**
     * Passing null removes every pending callback and message on the handler, not only the latest
     * timer.
     */
    fun cleanHandler(){
        handler.removeCallbacksAndMessages(null)
        Log.e("API", "Handler cleared")
    }


    /**
     * If service changes the address, needs to be reset
     * via this method
     */
    fun getIntractableService(callback:(() -> Unit)? = null): IntractableService {
        Timber.d("Creating IntractableService using -> $baseUrl")

        // A new Retrofit instance is built on every call, so the service must be fetched again
        // after the base URL changes.
        return Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .baseUrl(baseUrl)
            .client(if (callback != null) okHttpClientWithTimeout(callback) else okHttpClient )
            .build()
            .create(IntractableService::class.java)
    }

    fun getIntractableServiceDebug(preferences: SharedPreferences?, callback:(() -> Unit)? = null): IntractableService {
        var url = preferences?.getString("debug_url",null)
        // Null preferences, a missing key and a blank value all fall back to the setting, else BASE_URL_DEBUG.
        if (url.isNullOrBlank()) url = System.getProperty(SERVER_URL_PROPERTY) ?: BASE_URL_DEBUG
        Timber.d("Creating IntractableService using -> $url")

        return Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .baseUrl(url)
            .client(okHttpClientDebug)
            .build()
            .create(IntractableService::class.java)
    }

}
