/*
 * Provides an exception callback that receives any exception and silently drops it.
 */
package com.evneto.mobile.ui.employeequestions

private object PreviewErrorIgnore : (Exception) -> Unit {
    override fun invoke(exception: Exception) {

    }
}
