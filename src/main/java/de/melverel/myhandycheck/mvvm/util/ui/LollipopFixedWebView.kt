/*
 * Builds a WebView on a context made by createConfigurationContext with a new, empty
 * Configuration, not directly on the caller's context.
 */
package de.melverel.myhandycheck.mvvm.util.ui

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.webkit.WebView

class LollipopFixedWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : WebView(
    context.createConfigurationContext(Configuration()),
    attrs,
    defStyleAttr,
    defStyleRes
)
