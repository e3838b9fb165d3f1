/*
 * A WebView that turns on JavaScript, DOM storage and database storage, blocks script in file URLs
 * from reaching other files or origins, and routes phone and mail links to other apps. Its
 * WebViewClient forwards page start and finish events to an optional listener. Callers register
 * that listener with setListener, for example to drive a loading indicator.
 */
package de.melverel.myhandycheck.views

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.MailTo
import android.net.Uri
import android.util.AttributeSet
import android.webkit.WebView
import android.webkit.WebViewClient

@SuppressLint("SetJavaScriptEnabled")
class CustomWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : WebView(context, attrs, defStyleAttr) {

    /**
     * Null until setListener is called; while it is null, the client callbacks skip it.
     */
    private var customListener: CustomWebViewListener? = null

    fun getListener(): CustomWebViewListener? {
        return customListener
    }

    fun setListener(customWebViewListener: CustomWebViewListener) {
        this.customListener = customWebViewListener
    }

    interface CustomWebViewListener {
        fun startLoading()
        fun stopLoading()
    }

    init {
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.javaScriptEnabled = true
        settings.databaseEnabled = true
        settings.allowContentAccess = true
        settings.domStorageEnabled = true
        settings.allowFileAccessFromFileURLs = false
        settings.allowUniversalAccessFromFileURLs = false
        webViewClient = object : WebViewClient() {
            // Phone and mail links are handed to external apps instead of the web view
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Casting context to Activity requires the view to be created with an Activity
                // context; any other context throws ClassCastException here.
                if (url.startsWith("tel:")) {
                    val intent = Intent(Intent.ACTION_DIAL, Uri.parse(url))
                    (context as Activity).startActivity(intent)
                    return true
                } else if (url.startsWith("mailto:")) {
                    // The mailto fields become a send intent of type message/rfc822, and a missing
                    // cc is passed as a null extra. Returning true stops the web view from loading
                    // the link itself, and the current page is reloaded.
                    val mailTo = MailTo.parse(url)
                    val mailIntent = Intent(Intent.ACTION_SEND)
                    mailIntent.type = "message/rfc822"
                    mailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(mailTo.to))
                    mailIntent.putExtra(Intent.EXTRA_SUBJECT, mailTo.subject)
                    mailIntent.putExtra(Intent.EXTRA_CC, mailTo.cc?.let { arrayOf(it) })
                    mailIntent.putExtra(Intent.EXTRA_TEXT, mailTo.body)
                    (context as Activity).startActivity(mailIntent)
                    view.reload()
                    return true
                }
                return false
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                customListener?.stopLoading()
            }

            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                customListener?.startLoading()
            }
        }
    }
}
