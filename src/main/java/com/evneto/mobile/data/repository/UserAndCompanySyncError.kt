/*
 * Syncs the user and company record and reports a failed sync to a flow collector.
 */
package com.evneto.mobile.data.repository

import com.evneto.mobile.data.local.UserAndCompany
import com.evneto.mobile.utils.Resource
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun EvneToAPIRepository.syncUserAndCompanyAndReportError(
    collector: FlowCollector<Resource<UserAndCompany>>
) {
    val response = syncUserAndCompany()
    // Only an ERROR status emits; on success this returns without emitting anything.
    if (response.status == Resource.Status.ERROR) {
        // Null data plus the sync's exception signals the failure downstream.
        collector.emit(Resource.error<UserAndCompany>(null, response.exception))
    }
}
