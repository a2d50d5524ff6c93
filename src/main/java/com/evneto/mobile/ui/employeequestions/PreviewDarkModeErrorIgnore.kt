/*
 * Provides an exception callback whose invoke discards the exception and does nothing.
 */
package com.evneto.mobile.ui.employeequestions

private object PreviewDarkModeErrorIgnore : (Exception) -> Unit {
    override fun invoke(exception: Exception) {

    }
}
