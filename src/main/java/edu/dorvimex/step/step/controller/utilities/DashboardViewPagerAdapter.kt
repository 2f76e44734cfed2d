/*
 * Feeds a ViewPager with fragments and their tab titles, held in two lists filled in the order
 * addFragment is called. The pager takes its page count from the fragment list and looks up both
 * the page and its title by the same position.
 */
package edu.dorvimex.step.step.controller.utilities

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class DashboardViewPagerAdapter(fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {

    private val mFragmentList = java.util.ArrayList<Fragment>()
    private val mFragmentTitleList = java.util.ArrayList<String>()


    override fun getItem(position: Int): Fragment {


        return mFragmentList[position]
    }

    override fun getCount(): Int {
        return mFragmentList.size
    }

    fun addFragment(fragment: Fragment?, title: String) {

        if (fragment != null) {
            mFragmentList.add(fragment)
        }
        mFragmentTitleList.add(title)
    }


    override fun getPageTitle(position: Int): CharSequence {
        return mFragmentTitleList[position]
    }
}
