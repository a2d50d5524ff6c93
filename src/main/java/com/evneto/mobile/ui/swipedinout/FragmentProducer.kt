/*
 * Wraps one Fragment as a no-argument function that returns that same instance on every call.
 */
package com.evneto.mobile.ui.swipedinout

import androidx.fragment.app.Fragment

class FragmentProducer(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
