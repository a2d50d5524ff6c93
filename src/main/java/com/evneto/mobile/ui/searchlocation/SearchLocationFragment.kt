/*
 * Shows a location search screen built with Jetpack Compose inside a view-based fragment, and can
 * queue a delayed background job that refreshes geofences. onViewCreated puts the Compose tree
 * into the binding's host view and then starts collecting the view model's events. The view model
 * feeds the screen: its locations flow and selected index drive the list. The back button, QR-code
 * button, search field and row taps reach it through small callback objects passed down as plain
 * function types. The composables are member functions of the fragment, so the list can hand the
 * fragment itself to the code that builds its rows.
 */
package com.evneto.mobile.ui.searchlocation

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.google.android.material.composethemeadapter.MdcTheme
import com.evneto.mobile.R
import com.evneto.mobile.core.Constants
import com.evneto.mobile.data.local.LocationsWithBeaconsAndRoamingHistory
import com.evneto.mobile.databinding.FragmentLocationSearchBinding
import com.evneto.mobile.ui.reusablecomponents.ButtonWhiteTextBlueBackground
import com.evneto.mobile.ui.reusablecomponents.NavigationButtons
import com.evneto.mobile.utils.autoCleared
import com.evneto.mobile.utils.logd
import com.evneto.mobile.workers.SyncWorker
import dagger.hilt.android.AndroidEntryPoint
import java.util.concurrent.TimeUnit

/**
 * Hilt generates the Hilt_SearchLocationFragment base class; the layout id passed to it is
 * inflated as this fragment's view, and injection happens before onViewCreated runs.
 */
@AndroidEntryPoint(Fragment::class)
class SearchLocationFragment :
    Hilt_SearchLocationFragment(R.layout.fragment_location_search) {

    /**
     * Created through autoCleared with SearchLocationBinder; setupView reads it to reach the
     * Compose host view, so it must only be read once the fragment's view exists.
     */
    private val binding: FragmentLocationSearchBinding by autoCleared(SearchLocationBinder)
    /**
     * viewModels() scopes the instance to this fragment, so it outlives configuration changes. The
     * Compose tree and the event collector both use this same instance.
     */
    val viewModel: SearchLocationViewModel by viewModels()
    var onBackPressedCallback: OnBackPressedCallback? = null

    @ExperimentalComposeUiApi
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The Compose content is set first and event collection second. The collecting coroutine
        // only starts work once the view lifecycle reaches STARTED, which is after this method
        // returns.
        setupView()
        setupObservers()
    }

    @ExperimentalComposeUiApi
    fun setupView() {
        // MdcTheme builds the Compose MaterialTheme from the fragment's view-based Material theme,
        // so colours and typography read below match the rest of the app.
        binding.fragmentLocationSearch.setContent {
            MdcTheme {
                LocationSearchDescription(viewModel)
            }
        }
    }

    @Composable
    @ExperimentalComposeUiApi
    fun LocationSearchDescription(viewModel: SearchLocationViewModel) {
        val systemUiController = rememberSystemUiController()
        // Matches the status bar to the screen's surface colour, and asks for dark icons on a
        // light theme so the icons stay visible against a light bar.
        systemUiController.setStatusBarColor(
            color = MaterialTheme.colors.surface,
            darkIcons = MaterialTheme.colors.isLight,
        )

        // collectAsState starts from an empty list, so the first frame draws no rows until the
        // flow emits; each later emission recomposes the view with the new list.
        LocationSearchView(
            viewModel.locationsFlow.collectAsState(initial = listOf()).value,
            onBackButtonClick = DismissSearchReference(viewModel),
            onSearchTermChanged = SearchQueryChangeReference(viewModel),
            selectedIndex = viewModel.selectedIndex.value,
            onRowClick = SearchLocationSelectedReference(viewModel),
            onScanQrCodeClick = ScanQrCodeReference(viewModel)
        )
    }


    @Composable
    @ExperimentalComposeUiApi
    fun LocationSearchView(
        locations: List<LocationsWithBeaconsAndRoamingHistory>,
        onBackButtonClick: (Boolean) -> Unit,
        onSearchTermChanged: (String) -> Unit,
        selectedIndex: Int,
        onRowClick: (String, Int) -> Unit,
        onScanQrCodeClick: () -> Unit
    ) {
        val keyboardController = LocalSoftwareKeyboardController.current
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The next button is hidden, disabled and does nothing. The cancel button acts as back:
            // it hides the keyboard first, then calls onBackButtonClick(false).
            NavigationButtons(
                nextButtonTitle = "",
                nextButtonEnabled = false,
                nextButtonLoading = false,
                nextButtonVisible = false,
                cancelButtonTitle = stringResource(R.string.back),
                nextButtonClick = SearchViewNoOpAction,
                cancelButtonClick = BackButtonClick(keyboardController, onBackButtonClick)
            )

            Text(
                text = stringResource(R.string.location_search_title),
                modifier = Modifier
                    .padding(
                        start = 16.dp,
                        top = 16.dp,
                        end = 16.dp,
                        bottom = 24.dp
                    )
                    .align(Alignment.Start),
                color = colorResource(id = R.color.colorPrimary),
                style = MaterialTheme.typography.h5
            )

            // Besides the scan callback, the click handler also gets the search callback and the
            // keyboard controller.
            ButtonWhiteTextBlueBackground(
                stringResource(R.string.btn_scn_qr_code),
                painterResource(R.drawable.ic_outline_qr_code_24),
                true,
                ClearAndScanClick(onSearchTermChanged, keyboardController, onScanQrCodeClick),
                Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 16.dp, bottom = 16.dp)
            )

            // Divider line with the separator label centred on top of it
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = 16.dp,
                        end = 16.dp,
                        bottom = 16.dp
                    )
                    .requiredHeight(20.dp)
            ) {
                // A full-width 1 dp line, centred vertically in the 20 dp box.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.Center)
                        .height(1.dp)
                        .background(color = colorResource(id = R.color.greyDivider))
                )
                // Drawn after the line, so it sits on top. Its surface-coloured background comes
                // before the 8 dp padding, so it hides the line under the label and for 8 dp on
                // each side, leaving a gap around the text.
                Text(
                    text = stringResource(id = R.string.search_locations_separator),
                    modifier = Modifier
                        .align(alignment = Alignment.Center)
                        .background(MaterialTheme.colors.surface)
                        .padding(start = 8.dp, end = 8.dp),
                    color = colorResource(R.color.colorPrimary),
                    fontSize = 16.sp,
                    textAlign = TextAlign.Center
                )
            }

            SearchField(onSearchTermChanged, keyboardController)

            LocationsList(locations, selectedIndex, keyboardController, onRowClick)
        }
    }

    @Composable
    @ExperimentalComposeUiApi
    fun SearchField(
        onSearchTermChanged: (String) -> Unit,
        keyboardController: SoftwareKeyboardController?
    ) {
        // Held only with remember, so the typed text survives recomposition but starts empty again
        // whenever this field leaves and re-enters composition, for example after a configuration
        // change.
        val searchText = remember {
            mutableStateOf("")
        }

        // Padding comes before the background, so the grey rounded shape sits inside the 16 dp
        // margins. backgroundColor is Transparent below so that the shape is what shows.
        // ImeAction.Done gives the keyboard a Done key handled by SearchFieldKeyboardAction. The
        // trailing slot creates a SearchFieldClearIcon from the same text state and callback, then
        // invokes it in place.
        OutlinedTextField(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 16.dp,
                    end = 16.dp,
                    bottom = 16.dp
                )
                .background(
                    color = colorResource(id = R.color.evnetoGrey),
                    shape = RoundedCornerShape(10.dp)
                ),
            value = searchText.value,
            onValueChange = SearchTextChange(searchText, onSearchTermChanged),
            textStyle = TextStyle(
                fontSize = 17.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = FontFamily(
                    Font(R.font.roboto_regular)
                )
            ),
            colors = TextFieldDefaults.textFieldColors(
                backgroundColor = Color.Transparent,
                cursorColor = colorResource(id = R.color.evnetoBlue),
                focusedIndicatorColor = colorResource(id = R.color.evnetoBlue),
                unfocusedIndicatorColor = colorResource(id = R.color.evnetoGreyButton),
                focusedLabelColor = colorResource(id = R.color.evnetoBlue),
                unfocusedLabelColor = colorResource(id = R.color.evnetoGreyButton),
            ),
            keyboardOptions = KeyboardOptions(
                imeAction = ImeAction.Done
            ),
            keyboardActions = KeyboardActions(
                onDone = SearchFieldKeyboardAction(keyboardController)
            ),
            singleLine = true,
            placeholder = { Text(text = stringResource(R.string.search_roaming_locations)) },
            leadingIcon = {
                Image(
                    painter = painterResource(R.drawable.ic_search_grey),
                    contentDescription = stringResource(R.string.search_roaming_locations),
                    modifier = Modifier.requiredSize(20.dp)
                )
            },
            trailingIcon = { SearchFieldClearIcon(searchText, onSearchTermChanged)() }
        )
    }

    @Composable
    @ExperimentalComposeUiApi
    fun LocationsList(
        locations: List<LocationsWithBeaconsAndRoamingHistory>,
        selectedIndex: Int,
        keyboardController: SoftwareKeyboardController?,
        onRowClick: (String, Int) -> Unit
    ) {
        // Only rows on screen are composed. Their content comes from LocationsListContent, which
        // also receives the fragment, the selected index, the click callback and the keyboard
        // controller.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 4.dp, end = 4.dp),
            content = LocationsListContent(locations, this, selectedIndex, onRowClick, keyboardController)
        )
    }

    /**
     * Draws one list row: an optional 24 dp leading icon, at most two lines of text, and at the
     * end either a spinner while isLoading or an optional green-tinted icon. Both images use the
     * same contentDescription.
     */
    @Composable
    fun LocationRow(
        imageVector: Painter?,
        text: String,
        optionalVector: Painter?,
        isLoading: Boolean,
        contentDescription: String,
        onRowClick: () -> Unit
    ) {
        // clickable is applied before padding, so the touch target and ripple cover the whole
        // padded row, not only its content.
        Box(
            modifier = Modifier
                .clickable(
                    onClick = onRowClick
                )
                .padding(12.dp)
                .fillMaxWidth()
        ) {
            imageVector?.let {
                Image(
                    painter = it,
                    contentDescription = contentDescription,
                    modifier = Modifier
                        .size(24.dp)
                        .align(Alignment.CenterStart)
                )
            }

            // The 36 dp start padding is the 24 dp icon plus a 12 dp gap; without an icon it drops
            // to 4 dp. The 32 dp end padding keeps text clear of the 20 dp trailing icon or
            // spinner plus a 12 dp gap.
            Text(
                text = text,
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.CenterStart)
                    .padding(
                        start = if (imageVector != null) {
                            36.dp
                        } else {
                            4.dp
                        },
                        end = 32.dp,
                    ),
                color = colorResource(id = R.color.colorPrimary),
                fontSize = 16.sp,
                fontWeight = FontWeight.Light,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = MaterialTheme.typography.subtitle1
            )

            // While loading, the spinner takes the trailing slot, and optionalVector is not drawn
            // even when it is set.
            if (isLoading) {
                CircularProgressIndicator(
                    color = colorResource(id = R.color.evnetoGreenButton),
                    modifier = Modifier
                        .size(20.dp)
                        .align(Alignment.CenterEnd),
                    strokeWidth = 2.dp,
                )
            } else {
                optionalVector?.let {
                    Image(
                        painter = it,
                        contentDescription = contentDescription,
                        modifier = Modifier
                            .size(20.dp)
                            .align(Alignment.CenterEnd),
                        colorFilter = ColorFilter.tint(
                            color = colorResource(
                                id = R.color.evnetoGreenButton
                            )
                        )
                    )
                }
            }
        }
    }

    @Composable
    @ExperimentalComposeUiApi
    fun LocationSearchPreview() {
        // Uses an empty list, no-op callbacks and -1 as the selection, so no rows draw and no
        // index can match.
        MdcTheme {
            LocationSearchView(
                listOf(),
                {},
                {},
                -1,
                { _, _ -> },
                {}
            )
        }
    }


    private fun setupObservers() {

        // launchWhenStarted suspends the collecting coroutine while the view is below STARTED. The
        // view lifecycle scope cancels it when the view is destroyed, so a recreated view starts a
        // fresh collection.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {

            // The collector gets the fragment itself, which lets it call back into public members
            // such as registerOrUpdateGeofences.
            viewModel.searchLocationEvent.collect(SearchLocationEventCollector(this@SearchLocationFragment))
        }
    }

    fun registerOrUpdateGeofences() {
        logd("starting worker")
        // The tag uses the same string as the unique work name below. SyncWorker receives
        // Constants.WORKER_REFRESH_GEOFENCES under the key worker_request. The request waits 2000
        // ms, and after that also waits until a network connection exists before running.
        val immediateRequest = OneTimeWorkRequest
            .Builder(SyncWorker::class.java)
            .addTag("com.evneto.mobile_refreshGeofences")
            .setInputData(
                Data.Builder()
                    .putInt(
                        "worker_request",
                        Constants.WORKER_REFRESH_GEOFENCES
                    )
                    .build()
            )
            .setInitialDelay(2000, TimeUnit.MILLISECONDS)
            .setConstraints(
                Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
            )
            .build()

        // REPLACE cancels any request already queued or running under this unique name. Several
        // LocationChanged events in a row therefore leave only the newest request, and its 2000
        // ms delay starts again.
        WorkManager.getInstance(requireContext())
            .beginUniqueWork(
                "com.evneto.mobile_refreshGeofences",
                ExistingWorkPolicy.REPLACE,
                immediateRequest
            )
            .enqueue()
        // Logged once enqueue returns. The worker itself runs later, when WorkManager's delay and
        // network constraint allow.
        logd("work start complete")
    }
}
