/*
 * WebView subclass that makes its protected horizontal scroll range public; getContentWidth
 * returns it as the content width.
 */
package de.melverel.diagnostics.utils.gfx;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class WebViewWithWidth extends WebView {

	public WebViewWithWidth(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WebViewWithWidth(Context context) {
		super(context);
	}

	public int getContentWidth() {
		return computeHorizontalScrollRange();
	}
}
