// Stand-in for PageIndicatorView (com.romandanylyk:pageindicatorview), which the registry does not serve: the view
// class that the home layout inflates; nothing in the app configures or calls it, so it draws nothing.
package com.rd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PageIndicatorView extends View {
    public PageIndicatorView(Context context) {
        super(context);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
