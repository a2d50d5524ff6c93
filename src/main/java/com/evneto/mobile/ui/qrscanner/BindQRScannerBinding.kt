/*
 * Binds an already inflated view to its generated FragmentQrscannerBinding, offered as a plain
 * function value.
 */
package com.evneto.mobile.ui.qrscanner

import android.view.View
import com.evneto.mobile.databinding.FragmentQrscannerBinding

internal object BindQRScannerBinding : (View) -> FragmentQrscannerBinding {
    override fun invoke(view: View): FragmentQrscannerBinding {
        return FragmentQrscannerBinding.bind(view)
    }
}
