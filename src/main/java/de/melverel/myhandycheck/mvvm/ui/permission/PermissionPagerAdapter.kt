/*
 * Supplies one PermissionFragment per model, creating each lazily and caching it; mode 0 makes the
 * pager call setUserVisibleHint.
 */
package de.melverel.myhandycheck.mvvm.ui.permission

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import de.melverel.myhandycheck.mvvm.pojo.PermissionModel

class PermissionPagerAdapter(fragmentManager: FragmentManager, val list: List<PermissionModel>) : FragmentPagerAdapter(fragmentManager, 0) {
    private val fragments = mutableListOf<Fragment>()

    override fun getItem(position: Int): Fragment {
        // Fills the cache in order up to position, e.g. getItem(2) on an empty cache builds items
        // 0, 1 and 2; only code 1903 gets initialRequest false.
        while (fragments.size <= position)
            fragments.add(PermissionFragment.getInstance(list[fragments.size], list[fragments.size].permissionCode != 1903))

        return fragments[position]
    }

    override fun getCount(): Int =
            list.size
}
