/*
 * Abstract NavigationView base that passes all three standard view constructors through and holds
 * an optional listener, to which DebugDrawer hands menu items it does not handle itself.
 */
package de.melverel.myhandycheck.views.drawer

import android.content.Context
import android.util.AttributeSet

import com.google.android.material.navigation.NavigationView

abstract class BaseDrawer : NavigationView {

    var extensionNavigationItemSelectedListener: NavigationView.OnNavigationItemSelectedListener? = null

    constructor(context: Context): super(context)

    constructor(context: Context, attr: AttributeSet?): super(context, attr)

    constructor(context: Context, attr: AttributeSet?, defStyleAttr: Int): super(context, attr, defStyleAttr)

}
