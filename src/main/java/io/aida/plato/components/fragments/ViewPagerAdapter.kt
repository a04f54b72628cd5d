/*
 * Holds the pager's fragments and their titles in two lists that stay the same length, because add
 * and clear always change both together. The pager is told after each change.
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps only the shown page resumed.
 */
package io.aida.plato.components.fragments

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import io.aida.plato.base.StarterFragment
import io.aida.plato.models.PageList

/**
 * The pages of a pager, added one fragment at a time with their titles.
 */
class ViewPagerAdapter @JvmOverloads constructor(fragmentManager: FragmentManager, pages: PageList? = null) :
    FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    val fragments = ArrayList<Fragment>()
    private val titles = ArrayList<String>()

    fun addFragment(fragment: Fragment, title: String) {
        fragments.add(fragment)
        titles.add(title)
        notifyDataSetChanged()
    }

    fun clearFragments() {
        fragments.clear()
        titles.clear()
        notifyDataSetChanged()
    }

    fun hasFragments(): Boolean = fragments.isNotEmpty()

    /**
     * Every added fragment must be a StarterFragment, or this cast throws when the pager asks for
     * that page.
     */
    override fun getItem(position: Int): StarterFragment = fragments[position] as StarterFragment

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence = titles[position]
}
