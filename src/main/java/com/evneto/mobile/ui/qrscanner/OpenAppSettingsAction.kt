/*
 * Opens the system app-details settings screen for this app's package, taken from the context,
 * where the user can change its permissions.
 */
package com.evneto.mobile.ui.qrscanner

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

internal class OpenAppSettingsAction(
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.fromParts("package", context.packageName, null),
        ).also(context::startActivity)
    }
}
