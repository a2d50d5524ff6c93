/*
 * Syncs movement fields and reports a failed sync to a flow collector as an error.
 */
package com.evneto.mobile.data.repository

import com.evneto.mobile.data.local.MovementField
import com.evneto.mobile.utils.Resource
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun EvneToAPIRepository.syncMovementFieldsAndReportError(
    collector: FlowCollector<Resource<List<MovementField>>>
) {
    val result = syncMovementFields()
    // Only an ERROR status is forwarded; every other status leaves the collector untouched.
    if (result.status == Resource.Status.ERROR) {
        // The emitted error has no list, only the exception that the sync produced.
        collector.emit(Resource.error<List<MovementField>>(null, result.exception))
    }
}
