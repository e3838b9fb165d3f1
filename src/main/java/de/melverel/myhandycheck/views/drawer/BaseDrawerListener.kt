/*
 * Implements every DrawerLayout.DrawerListener callback as an empty method, so subclasses override
 * only the events they need and do nothing for the rest.
 */
package de.melverel.myhandycheck.views.drawer

import android.view.View

import androidx.drawerlayout.widget.DrawerLayout

open class BaseDrawerListener : DrawerLayout.DrawerListener {
    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}

    override fun onDrawerOpened(drawerView: View) {}

    override fun onDrawerClosed(drawerView: View) {}

    override fun onDrawerStateChanged(newDrawerState: Int) {}
}
