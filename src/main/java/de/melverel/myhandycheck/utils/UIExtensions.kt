/*
 * Extension helpers for fragment swapping, starting activities with a bundle of strings, keyboard
 * and link handling in text, device info, text watching and intent lookups. Activities started
 * through startActivity put their strings in an extra named "bundle", and getIssueDesc,
 * getIssueModule and hasFoundIssues read from that same extra. switchFragment turns its pairs into
 * fragment arguments and then relies on replaceFragment for the transaction.
 */
package de.melverel.myhandycheck.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.telephony.TelephonyManager
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import de.melverel.myhandycheck.BaseActivity
import de.melverel.myhandycheck.R
import de.melverel.myhandycheck.mvvm.util.ui.ExpandableTextView

import java.util.regex.Matcher
import java.util.regex.Pattern

import org.jetbrains.anko.custom.ankoView

/**
 * File that contains many recurrent functions that come from extensions
 */

fun AppCompatActivity.replaceFragment(fragment: Fragment, animate: Boolean = true, containerId: Int? = null, addToBackStack: Boolean = false) {
    // With no containerId, the id is looked up by the resource name content_frame at runtime, and
    // getIdentifier gives 0 when no such id exists.
    val frameId = containerId ?: resources.getIdentifier("content_frame", "id", packageName) //todo by injection with DI

    val transaction = supportFragmentManager.beginTransaction()
    // The four animations are enter, exit, popEnter and popExit in that order; replaceFragmentRtL
    // uses the same two pairs swapped.
    if (animate) {
        transaction.setCustomAnimations(
            R.anim.slide_left,
            R.anim.slide_left_from_edge,
            R.anim.slide_right,
            R.anim.slide_right_from_edge
        )
    }

    transaction.replace(frameId, fragment, "")

    if (addToBackStack)
        transaction.addToBackStack(null)

    // commitAllowingStateLoss lets the commit run even after the activity saved its state, at the
    // cost that the change may be lost on restore.
    tryIgnore { transaction.commitAllowingStateLoss() }
}

fun AppCompatActivity.replaceFragmentRtL(fragment: Fragment, animate: Boolean = true, containerId: Int? = null, addToBackStack: Boolean = false) {
    val frameId = containerId ?: resources.getIdentifier("content_frame", "id", packageName) //todo by injection with DI

    val transaction = supportFragmentManager.beginTransaction()
    // Left and right pairs are swapped from replaceFragment, so new fragments slide in from the
    // other side.
    if (animate) {
        transaction.setCustomAnimations(
            R.anim.slide_right,
            R.anim.slide_right_from_edge,
            R.anim.slide_left,
            R.anim.slide_left_from_edge
        )
    }

    transaction.replace(frameId, fragment, "")

    if (addToBackStack)
        transaction.addToBackStack(null)

    tryIgnore { transaction.commitAllowingStateLoss() }
}

inline fun <reified T : Activity> Activity.startActivity(vararg params: Pair<String, String>) {
    startActivity(Intent(this, T::class.java).apply {
        if (params.isNotEmpty()) {
            val bundle = Bundle()
            for (param in params) {
                // Only these six keys are copied; a pair with any other key is dropped. Every
                // value lands in one Bundle under the extra "bundle".
                when (param.first) {
                    "QRCODEKEY" -> bundle.putString("QRCODEKEY", param.second)
                    "PROJECT_ID" -> bundle.putString("PROJECT_ID", param.second)
                    "PROJECT_NAME" -> bundle.putString("PROJECT_NAME", param.second)
                    "POSITION" -> bundle.putString("POSITION", param.second)
                    "ISSUE_ID" -> bundle.putString("ISSUE_ID", param.second)
                    "PROJECT_FOLDER" -> bundle.putString("PROJECT_FOLDER", param.second)
                }
            }
            putExtra("bundle", bundle)
        }
    })
}

//Transforms a View into a visible View
fun View.visible() {
    visibility = View.VISIBLE
}

//hides the softKeyboard
fun Activity.hideKeyboard() {
    // The window token of the content root is used, so this works whichever view holds focus, as
    // long as the content view exists.
    val view = findViewById<View>(android.R.id.content)
    if (view != null) {
        val inputMethodManager =
            getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        inputMethodManager?.hideSoftInputFromWindow(
            view.windowToken, 0
        )
    }
}

//To make links in Text clickable
fun BaseActivity.setUpLink(text: String, span: URLSpan, v: TextView): String {
    var link = ""
    // text is compiled as a regular expression, so characters such as "." or "+" in it act as
    // regex operators.
    val ptrn = Pattern.compile(text)
    val view = v
    val str = view.text.toString()
    val m: Matcher = ptrn.matcher(str)
    val s = SpannableStringBuilder()
    s.append(str)
    // Every span covers exactly its match. Only the last match is returned, or "" when
    // nothing matches.
    while (m.find()) {
        link = str.subSequence(
            m.start(), m.end()
        ).toString()
        // The same URLSpan object is removed and set again on each pass, so it ends on the last
        // match only, while each match gets its own new colour span.
        s.removeSpan(span)
        s.removeSpan(text)

        s.setSpan(
            span,
            m.start(),
            m.end(),
            0
        )

        s.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.branding_dark_grey)),
            m.start(),
            m.end(),
            0
        )
    }
    view.text = s
    return link
}

// general logging hook, currently does nothing
fun log(message: String) {
}

//Do nothing function for showing
fun doNothing() {
}

@SuppressLint("MissingPermission", "HardwareIds", "DefaultLocale")
fun Fragment.getDeviceInfoShort():String {
    var deviceInfo: StringBuilder = StringBuilder()
    // The first letter of the manufacturer is upper-cased and the rest lower-cased, so "SAMSUNG"
    // becomes "Samsung".
    deviceInfo.append("${Build.MANUFACTURER.substring(0, 1).uppercase()}${Build.MANUFACTURER.substring(1).lowercase()} ${Build.MODEL}")
    // Reading the device id can throw, for example without phone permission; then "n/a" is shown
    // instead. A null or empty id adds no IMEI line at all.
    try {
        val tm = activity?.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val imei = tm.deviceId
        if (!imei.isNullOrEmpty()) {
            deviceInfo.append("\nIMEI: ")
            deviceInfo.append(imei)
        }
    } catch (ex: Exception) {
        deviceInfo.append("\nIMEI: ")
        deviceInfo.append("n/a")
    }


    return deviceInfo.toString()
}

fun ViewGroup.inflate(layoutRes: Int): View {
    // Passing the parent with attachToRoot false gives the view the parent's layout params without
    // adding it.
    return LayoutInflater.from(context).inflate(layoutRes, this, false)
}

/**
 * Extension function to simplify setting an afterTextChanged action to EditText components.
 */
fun EditText.afterTextChanged(afterTextChanged: (EditText) -> Unit) {
    // Each call adds another watcher and none is ever removed. The callback gets the EditText, not
    // the Editable.
    this.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(editable: Editable?) {
            afterTextChanged.invoke(this@afterTextChanged)
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    })
}

fun View.getActivity(): Activity? {
    var context = context
    // Walks the baseContext chain until it finds an Activity; a chain that ends in a non-wrapper
    // context gives null.
    while (context is ContextWrapper) {
        if (context is Activity) {
            return context
        }
        context = context.baseContext
    }
    return null
}

fun Activity.getIssueDesc(): String {
    // A missing extra or key gives the text "null", because toString on a null String? returns
    // "null".
    return intent?.getBundleExtra("bundle")?.getString("issue_desc").toString()
}

fun Activity.getIssueModule(): String {
    return intent?.getBundleExtra("bundle")?.getString("issue_module").toString()
}

fun Activity.hasFoundIssues(): Boolean {
    // True only when issue_module is present and non-empty.
    return !intent?.getBundleExtra("bundle")?.getString("issue_module").isNullOrEmpty()
}

inline fun ViewManager.expandableTextView(text: String = "", init: ExpandableTextView.() -> Unit): ExpandableTextView {
    // The text is set before init runs, so init can override it.
    return ankoView({ ExpandableTextView(it) }, 0) {
        this.setText(text)
        init()
    }
}

/**
 * Builds a new list on each access, so later child changes are not reflected in a list already
 * taken.
 */
val ViewGroup.children get() = (0 until childCount).map { getChildAt(it) }

inline fun <reified T : Activity> AppCompatActivity.startActivity(vararg params: Pair<String, String>) {
    startActivity(Intent(this, T::class.java).apply {
        if (params.isNotEmpty()) {
            val bundle = Bundle()
            for (param in params) {
                when (param.first) {
                    "QRCODEKEY" -> bundle.putString("QRCODEKEY", param.second)
                    "PROJECT_ID" -> bundle.putString("PROJECT_ID", param.second)
                    "PROJECT_NAME" -> bundle.putString("PROJECT_NAME", param.second)
                    "POSITION" -> bundle.putString("POSITION", param.second)
                    "ISSUE_ID" -> bundle.putString("ISSUE_ID", param.second)
                    "PROJECT_FOLDER" -> bundle.putString("PROJECT_FOLDER", param.second)
                }
            }
            putExtra("bundle", bundle)
        }
    })
}

fun TextView.isEllipsized(): Boolean {
    // The elvis binds tighter than the comparison, so a null layout counts as 0 and gives false.
    // Only the last line's ellipsis is checked.
    return layout?.getEllipsisCount(lineCount - 1) ?: 0 > 0
}

fun AppCompatActivity.switchFragment(fragment: Fragment, vararg params: Pair<String, String>) {
    //TODO set default container ID
    switchFragment(fragment, null, *params)
}

// switch Fragment with customized container to display (mainly used by tablets)
fun AppCompatActivity.switchFragment(fragment: Fragment, integer: Int?, vararg params: Pair<String, String>) {
    // Unlike startActivity, every key is copied here. Arguments are replaced only when pairs are
    // given.
    if (params.isNotEmpty()) {
        val bundle = Bundle()
        for (param in params) {
            bundle.putString(param.first, param.second)
        }
        fragment.arguments = bundle
    }

    // Always without animation or back stack; a null container falls back to content_frame.
    replaceFragment(fragment, animate = false, containerId = integer)

}
