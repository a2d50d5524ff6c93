/*
 * A no-op callback that ignores the list of custom statuses it receives.
 */
package com.evneto.mobile.ui.signoutstatus

import com.evneto.mobile.data.local.CustomStatus

private class PreviewCustomStatusesListener: (List<CustomStatus>) -> Unit {
    override fun invoke(statuses: List<CustomStatus>) {}
}
