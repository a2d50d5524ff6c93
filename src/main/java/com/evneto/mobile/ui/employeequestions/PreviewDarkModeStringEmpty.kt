/*
 * Maps any incoming string, whatever its value, to an empty string.
 */
package com.evneto.mobile.ui.employeequestions

private object PreviewDarkModeStringEmpty : (String) -> String {
    override fun invoke(pk: String): String {
        return ""
    }
}
