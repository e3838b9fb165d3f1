/*
 * Serves the sell-phone pages to a ViewPager2, one page per entry in the given list of
 * already-built fragments, in list order.
 */
package de.melverel.myhandycheck.mvvm.ui.sellphone

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import de.melverel.myhandycheck.mvvm.core.BaseFragment

class SellMyPhonePagerAdapter(
    fragmentActivity: FragmentActivity, val list: List<BaseFragment<*, *>>
) : FragmentStateAdapter(fragmentActivity) {

    override fun createFragment(position: Int): Fragment {
        // Returns the instance held in the list instead of building a new fragment.
        return list[position]
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
