package com.evneto.mobile.ui.swipedinout

import android.app.AlertDialog
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.google.android.material.composethemeadapter.MdcTheme
import com.evneto.mobile.R
import com.evneto.mobile.databinding.FragmentSwipeinoutBinding
import com.evneto.mobile.utils.Resource
import com.evneto.mobile.utils.autoCleared
import com.evneto.mobile.utils.findNavControllerSafely
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class SwipedInOutFragment : Fragment(R.layout.fragment_swipeinout) {

    /**
     * Binds to the view inflated from the layout passed to the Fragment constructor, so it relies
     * on onViewCreated having a view.
     */
    private val binding: FragmentSwipeinoutBinding by autoCleared(FragmentSwipeinoutBinding::bind)

    @Inject
    lateinit var sharedPrefs: SharedPreferences
    private lateinit var dialog: AlertDialog
    private val viewModel: SwipedInOutViewModel by viewModels()

    @ExperimentalAnimationApi
    @ExperimentalMaterialApi
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // MdcTheme builds the Compose theme from the Material Components theme of this view's
        // context.
        binding.fragmentSwipedInOutComposeView.setContent {
            MdcTheme {
                SwipedInOutDescription(viewModel = viewModel)
            }
        }

        setupObservers()
    }

    private fun setupObservers() {
        // Collection is tied to the view lifecycle and pauses while that view is below STARTED.
        // Events are therefore not handled while the view is stopped or after it is destroyed.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.swipedInOutEvent.collect(swipedInOutEventCollector())
        }

        viewModel.checkAndStartBeaconService()

        // Result passed back from the remote-working screen; consumed once and then removed.
        findNavControllerSafely()
            ?.currentBackStackEntry
            ?.savedStateHandle
            ?.getLiveData<Boolean>("workingRemotelySelected", false)
            ?.observe(viewLifecycleOwner) {
                // A true result while remote is already selected toggles it off; any other result
                // (true when not selected, or false) is copied into remoteSelected as is.
                if (it && viewModel.remoteSelected.value == true) {
                    viewModel.remoteSelected.value = false
                } else {
                    viewModel.remoteSelected.value = it
                }
                // The key is removed because LiveData hands its latest value to every new
                // observer. Without this, a recreated view would receive the same result again and
                // repeat the toggle.
                findNavControllerSafely()
                    ?.currentBackStackEntry
                    ?.savedStateHandle
                    ?.remove<Boolean>("workingRemotelySelected")
            }
    }


    @Composable
    fun QRCodeProcessing(qrCodeUrl: String, processingQRVisible: Boolean) {
        // Neither back press nor an outside tap closes this popup. It stays shown until
        // processingQRVisible becomes false.
        if (processingQRVisible) Popup(
            alignment = Alignment.Center,
            offset = IntOffset(0, 0),
            properties = PopupProperties(
                dismissOnBackPress = false,
                dismissOnClickOutside = false,
            ),
        ) {

        }
    }

    @ExperimentalAnimationApi
    @ExperimentalMaterialApi
    @Composable
    fun SwipedInOutDescription(viewModel: SwipedInOutViewModel) {
        fun performBubbleAnimationOnLaunch(
            model: SwipedInOutViewModel
        ) {
            model.performBubbleAnimationOnLaunch()
        }

        fun onLocationNameClick(model: SwipedInOutViewModel) {
            model.onLocationNameClick()
        }

        fun onSwipe(model: SwipedInOutViewModel) {
            model.onSwipe()
        }

        fun onBeaconInfoPopupClick(
            model: SwipedInOutViewModel,
        ) {
            model.onBeaconInfoPopupClick()
        }

        fun onErrorCheckAWSStatus(
            model: SwipedInOutViewModel,
            e: Exception,
        ) {
            model.onErrorCheckAWSStatus(e = e)
        }

        val awsSignInState = viewModel.awsSignInState

        // Before the flows emit, the first composition gets Resource.loading() as the resource and
        // false for beaconsInRange.
        SwipedInOutContent(
            bubbleAnimationVisibleState = viewModel.bubbleAnimationVisibleState.value,
            onBubbleAnimation = {
                performBubbleAnimationOnLaunch(
                    model = viewModel
                )
            },
            resource = viewModel.dataFlow.collectAsState(Resource.loading()).value,
            awsToken = viewModel.awsToken.value,
            remoteSelected = viewModel.remoteSelected.value,
            beaconsInRange = viewModel.beaconsInRange.collectAsState(false).value,
            onLocationNameClick = { onLocationNameClick(model = viewModel) },
            locationIndex = viewModel.locationSelectedIndex.value,
            onSwipe = { onSwipe(model = viewModel) },
            showBeaconInfoPopup = viewModel.showBeaconInfoPopup.value,
            onBeaconInfoPopupClick = { onBeaconInfoPopupClick(model = viewModel) },
            onErrorCheckAWSStatus = { exception ->
                onErrorCheckAWSStatus(
                    model = viewModel,
                    e = exception,
                )
            },
        )
    }

}
