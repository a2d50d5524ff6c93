/*
 * Wraps one Fragment as a no-argument function that returns it on each call.
 */
package com.evneto.mobile.ui.qrscanner

import androidx.fragment.app.Fragment

class FragmentProvider(private val fragment: Fragment): Function0<Fragment> {
    override fun invoke(): Fragment {
        return fragment
    }
}
