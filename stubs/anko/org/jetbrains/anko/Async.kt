// Stand-in for the Anko commons library (org.jetbrains.anko:anko-commons, not served by the registry here):
// only the members the app calls, doing the same work: background tasks, UI-thread hand-over, Activity starts.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import java.lang.ref.WeakReference
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

class AnkoAsyncContext<T>(val weakRef: WeakReference<T>)

private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

private object BackgroundExecutor {
    val executor: ExecutorService = Executors.newScheduledThreadPool(2 * Runtime.getRuntime().availableProcessors())
}

fun <T> T.doAsync(exceptionHandler: ((Throwable) -> Unit)? = null, task: AnkoAsyncContext<T>.() -> Unit): Future<Unit> {
    val context = AnkoAsyncContext(WeakReference(this))
    return BackgroundExecutor.executor.submit<Unit> {
        try {
            context.task()
        } catch (thr: Throwable) {
            exceptionHandler?.invoke(thr) ?: throw thr
        }
    }
}

/** Runs [f] on the UI thread with the receiver, unless the receiver is gone or is a finished Activity. */
fun <T> AnkoAsyncContext<T>.uiThread(f: (T) -> Unit): Boolean {
    val ref = weakRef.get() ?: return false
    if (ref is Activity && ref.isFinishing) return false
    if (Looper.getMainLooper() == Looper.myLooper()) f(ref) else mainHandler.post { f(ref) }
    return true
}

fun Context.runOnUiThread(f: Context.() -> Unit) {
    if (Looper.getMainLooper() == Looper.myLooper()) f() else mainHandler.post { f() }
}

inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) {
    val intent = Intent(this, T::class.java)
    params.forEach { (key, value) ->
        when (value) {
            null -> intent.putExtra(key, null as java.io.Serializable?)
            is Int -> intent.putExtra(key, value)
            is Long -> intent.putExtra(key, value)
            is String -> intent.putExtra(key, value)
            is Boolean -> intent.putExtra(key, value)
            is java.io.Serializable -> intent.putExtra(key, value)
            else -> throw IllegalArgumentException("Intent extra $key has wrong type ${value.javaClass.name}")
        }
    }
    if (this !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    startActivity(intent)
}
