package com.lorvotix.seltarix.main.ui.fragments

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * The session shell's pages (MainFragment, TabController): each page is a fragment under a tab
 * name ("Chat", the role screen's name, "CloseCaptioning" ...).
 */
class TabsAdapter(host: Fragment) : FragmentStateAdapter(host) {

    val fragments = ArrayList<Fragment>()
    val tabNames = ArrayList<String>()

    /** Adds [fragment] under [name] at [position], or at the end when [position] is -1. */
    fun addFragment(fragment: Fragment, name: String, position: Int) {
        if (position in 0..fragments.size) {
            fragments.add(position, fragment)
            tabNames.add(position, name)
        } else {
            fragments.add(fragment)
            tabNames.add(name)
        }
    }

    override fun getItemCount(): Int = fragments.size

    override fun createFragment(position: Int): Fragment = fragments[position]
}
