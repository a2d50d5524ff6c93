package com.evneto.mobile.ui.swipedinout

import android.net.Uri
import androidx.core.os.bundleOf
import com.evneto.mobile.data.entities.responses.LocationVerificationResponse
import com.evneto.mobile.ui.state.AppStateViewModel.AppStates
import com.evneto.mobile.utils.Resource.Status
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first

/**
 * Verifies each scanned value against the server and re-emits it downstream only once a location
 * result was handled.
 */
internal class SwipedInOutQrCollector(
    private val collector: FlowCollector<String>,
    private val viewModel: SwipedInOutViewModel
) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        // A null scan is dropped before the processing popup appears.
        value ?: return
        value.let { qrResult ->
            viewModel.processingQRPopupVisible.value = true
            val userInfo =
                viewModel.apiRepository.getCachedUserAndCompanyAsFlow().first() ?: run {
                    viewModel.processingQRPopupVisible.value = false
                    return
                }
            val verifyLocationResource = viewModel.apiRepository.verifyLocation(qrResult)
            when (verifyLocationResource.status) {
                Status.SUCCESS -> {
                    (verifyLocationResource.data as LocationVerificationResponse?)?.let {
                        // Even without a location, the raw value is still emitted downstream after
                        // the stored scan info is cleared.
                        if (it.data.location == null) {
                            // No location behind this code: open it in the browser instead if it is a web link.
                            if (isWebUrl(qrResult)) {
                                viewModel.swipedInOutEventChannel.send(
                                    SwipedInOutViewModel.SwipedInOutEvent.NavigateToBrowser(qrResult)
                                )
                            }
                            viewModel.processingQRPopupVisible.value = false
                            viewModel.apiRepository.deleteQRScanInfo()
                            collector.emit(qrResult)
                            viewModel.processingQRPopupVisible.value = false
                            return
                        }
                        it.data.qrType?.let { qrType ->
                            viewModel.apiRepository.setQRInfoType(qrType)
                        }
                        // A scan at the user's own location swipes directly; the flag passed is
                        // the inverse of movement_message_required.
                        if (it.data.location.id == userInfo.user.locationPk) {
                            viewModel.processingQRPopupVisible.value = false
                            viewModel.onSwipe(!userInfo.company.movement_message_required)
                        } else if (!userInfo.company.movement_roaming_enabled) {
                            // States travel as enum ordinals, so reordering AppStates changes
                            // which status screen opens.
                            viewModel.swipedInOutEventChannel.send(
                                SwipedInOutViewModel.SwipedInOutEvent.NavigateToAppStatus(
                                    bundleOf(
                                        "state" to AppStates.QR_ROAMING_DISABLED.ordinal
                                    )
                                )
                            )
                            viewModel.apiRepository.deleteQRScanInfo()
                        } else {
                            viewModel.swipedInOutEventChannel.send(
                                SwipedInOutViewModel.SwipedInOutEvent.NavigateToAppStatus(
                                    bundleOf(
                                        "state" to AppStates.QR_UPDATE_LOCATION.ordinal,
                                        "updateLocationToPk" to it.data.location.id
                                    )
                                )
                            )
                        }
                        // A null response body skips this, so nothing is emitted.
                        collector.emit(qrResult)
                    }
                }
                // Errors emit nothing downstream.
                Status.ERROR -> {
                    viewModel.swipedInOutEventChannel.send(
                        SwipedInOutViewModel.SwipedInOutEvent.NavigateToAppStatus(
                            bundleOf(
                                "state" to AppStates.ERROR.ordinal,
                                "exception" to verifyLocationResource.exception
                            )
                        )
                    )
                    viewModel.apiRepository.deleteQRScanInfo()
                }
                else -> {
                    // Do nothing.
                }
            }
            viewModel.processingQRPopupVisible.value = false
        }
    }

    private fun isWebUrl(value: String): Boolean {
        val uri = Uri.parse(value.trim())
        val scheme = uri.scheme?.lowercase() ?: return false
        return (scheme == "http" || scheme == "https") && !uri.host.isNullOrEmpty()
    }
}
