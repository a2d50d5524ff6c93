/*
 * Syncs custom statuses and reports a failed sync to a flow collector as an error.
 */
package com.evneto.mobile.data.repository

import com.evneto.mobile.data.local.CustomStatus
import com.evneto.mobile.utils.Resource
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun EvneToAPIRepository.syncCustomStatusesAndReportError(
    collector: FlowCollector<Resource<List<CustomStatus>>>
) {
    val result = syncCustomStatuses()
    if (result.status == Resource.Status.ERROR) {
        // The error carries null data and the sync's exception; a successful sync emits nothing.
        collector.emit(Resource.error<List<CustomStatus>>(null, result.exception))
    }
}
