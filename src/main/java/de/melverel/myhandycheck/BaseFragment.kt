/*
 * Logs one screen event to the app's analytics each time a fragment derived from this class is
 * created.
 */
package de.melverel.myhandycheck

import android.os.Bundle

import androidx.fragment.app.Fragment

import de.melverel.analytics.interfaces.AnalyticsBridge
import de.melverel.analytics.interfaces.ScreenInterface

abstract class BaseFragment : Fragment(), AnalyticsBridge {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If App.get or its analytics yields null, no event is logged and creation carries on.
        val si = ScreenInterface(this)
        App.get(context)?.analytics?.logEvent(si)
    }
    override val analyticsEventName: String
        get() = ""
}
