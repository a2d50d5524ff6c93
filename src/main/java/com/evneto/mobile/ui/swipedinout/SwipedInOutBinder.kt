/*
 * Turns an inflated View into its FragmentSwipeinoutBinding through the view binding bind call,
 * exposed as a function.
 */
package com.evneto.mobile.ui.swipedinout

import android.view.View
import com.evneto.mobile.databinding.FragmentSwipeinoutBinding

private object SwipedInOutBinder : (View) -> FragmentSwipeinoutBinding {
    override fun invoke(view: View): FragmentSwipeinoutBinding {
        return FragmentSwipeinoutBinding.bind(view)
    }
}
