/*
 * Returns an empty string for every input string, ignoring its content.
 */
package com.evneto.mobile.ui.employeequestions

private object PreviewStringEmpty : (String) -> String {
    override fun invoke(pk: String): String {
        return ""
    }
}
