/*
 * Hosts the sign-in and sign-out screen. A Compose view inside this fragment's layout draws the
 * user's photo, status pill, last movement, status text, current location and a swipe button, all
 * fed from SwipedInOutViewModel. SwipedInOutDescription and LocationsPopupDescription read the
 * view model's states and flows and pass plain values plus forwarding lambdas to stateless
 * composables, so each user action goes back to the view model and returns as new state that
 * recomposes the screen. Events from swipedInOutEvent are collected while the view is started, and
 * a Boolean result from the remote-working screen arrives through the back stack entry's
 * SavedStateHandle. The fragment can also schedule a unique geofence refresh through WorkManager
 * and show a consent dialog whose OK button stores a flag and starts Bluetooth scanning on the
 * host activity.
 */
package com.evneto.mobile.ui.swipedinout

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.SharedPreferences
import android.icu.text.SimpleDateFormat
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FractionalThreshold
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.rememberSwipeableState
import androidx.compose.material.swipeable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.capitalize
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.intl.Locale as ComposeLocale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.request.RequestOptions
import com.evneto.mobile.R
import com.evneto.mobile.core.Constants
import com.evneto.mobile.data.local.MovementField
import com.evneto.mobile.data.local.UserAndCompany
import com.evneto.mobile.databinding.FragmentSwipeinoutBinding
import com.evneto.mobile.ui.MainActivity
import com.evneto.mobile.ui.reusablecomponents.BubbleShape
import com.evneto.mobile.ui.reusablecomponents.ProcessingPopupContent
import com.evneto.mobile.utils.Resource
import com.evneto.mobile.utils.SentryUtils
import com.evneto.mobile.utils.autoCleared
import com.evneto.mobile.utils.convertDateStringToLocalDate
import com.evneto.mobile.utils.findNavControllerSafely
import com.evneto.mobile.utils.formatDateToPattern
import com.evneto.mobile.utils.logd
import com.evneto.mobile.utils.noRippleClickable
import com.evneto.mobile.workers.SyncWorker
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.google.android.material.composethemeadapter.MdcTheme
import com.skydoves.landscapist.ImageOptions
import com.skydoves.landscapist.glide.GlideImage
import dagger.hilt.android.AndroidEntryPoint
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.math.roundToInt
import kotlinx.coroutines.launch

/**
 * Hilt needs this annotation to inject into this fragment.
 * Extending the generated Hilt_ base class directly lets Hilt inject this fragment without the
 * Gradle plugin rewriting its superclass.
 */
@AndroidEntryPoint(Fragment::class)
class SwipedInOutFragment : Hilt_SwipedInOutFragment(R.layout.fragment_swipeinout) {

    /**
     * The binding is created from the fragment's already inflated view with
     * FragmentSwipeinoutBinding::bind through autoCleared; in this class it is only read in
     * onViewCreated to reach the ComposeView.
     */
    private val binding: FragmentSwipeinoutBinding by autoCleared(FragmentSwipeinoutBinding::bind)

    /**
     * Injected by Hilt before onViewCreated runs; in this class it is only written in the consent
     * dialog's OK handler, which sets firstStartUp to false.
     */
    @Inject
    lateinit var sharedPrefs: SharedPreferences
    /**
     * Holds the consent dialog once it is built. showConsent builds and shows a dialog only while
     * this is null, and nothing in this class sets it back to null, so a fragment instance shows
     * the consent dialog at most once.
     */
    private var dialog: AlertDialog? = null

    /**
     * Scoped to this fragment through viewModels(), so every composable here reads the same
     * instance, and its state outlives configuration changes.
     */
    private val viewModel: SwipedInOutViewModel by viewModels()

    /**
     * Sets the Compose content first and then wires the observers. The composables read the view
     * model's State values, so a change to any of those states recomposes the parts that read it.
     */
    @ExperimentalAnimationApi
    @ExperimentalMaterialApi
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // All three descriptions share one MdcTheme. The two popup composables add their windows
        // over the main content only while their visibility flags are set.
        binding.fragmentSwipedInOutComposeView.setContent {
            MdcTheme {
                SwipedInOutDescription(viewModel = viewModel)

                LocationsPopupDescription(viewModel = viewModel)

                // Holds an empty string until scannedQRUrl emits; the collected value is passed to
                // QRCodeProcessing on every recomposition.
                val url by viewModel.scannedQRUrl.collectAsState(initial = "")

                QRCodeProcessing(
                    qrCodeUrl = url,
                    processingQRVisible = viewModel.processingQRPopupVisible.value,
                )
            }
        }

        // Called after setContent. Both run on every view creation, so a recreated view gets a
        // fresh Compose tree and fresh observers tied to the new viewLifecycleOwner.
        setupObservers()
    }

    /**
     * Connects the fragment to the view model for everything not expressed as Compose state:
     * view-model events, the beacon service start and the result from the remote-working screen.
     */
    private fun setupObservers() {
        // launchWhenStarted suspends the collector while the view lifecycle is below STARTED, and
        // the scope is cancelled when the view is destroyed, so events are not handled while the
        // screen is stopped.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // Each emitted event goes to SwipedInOutEventCollector, which is given this fragment
            // as its target.
            viewModel.swipedInOutEvent.collect(SwipedInOutEventCollector(this@SwipedInOutFragment))
        }

        // Called from setupObservers, so it runs again each time the view is created, not only on
        // the first start.
        viewModel.checkAndStartBeaconService()

        // Result passed back from the remote-working screen; consumed once and then removed.
        findNavControllerSafely()
            ?.currentBackStackEntry
            ?.savedStateHandle
            ?.getLiveData<Boolean>("workingRemotelySelected")
            ?.observe(viewLifecycleOwner) {
                // Only a result that was set arrives. A true result while remote is already selected
                // toggles it off; any other result (true when not selected, or false) is copied into
                // remoteSelected as is.
                if (it && viewModel.remoteSelected.value == true) {
                    viewModel.remoteSelected.value = false
                } else {
                    viewModel.remoteSelected.value = it
                }
                // Removing the key means a recreated view, which registers a new observer, does
                // not receive the same stored result again and toggle remoteSelected a second
                // time.
                findNavControllerSafely()
                    ?.currentBackStackEntry
                    ?.savedStateHandle
                    ?.remove<Boolean>("workingRemotelySelected")
            }
    }


    /**
     * Shows ProcessingPopupContent in a centred popup only while processingQRVisible is true. Back
     * press and outside taps cannot dismiss it, so it goes away only when the view model sets
     * processingQRPopupVisible to false and this recomposes.
     */
    @Composable
    fun QRCodeProcessing(qrCodeUrl: String, processingQRVisible: Boolean) {
        if (processingQRVisible) Popup(
            alignment = Alignment.Center,
            offset = IntOffset(0, 0),
            properties = PopupProperties(
                dismissOnBackPress = false,
                dismissOnClickOutside = false,
            ),
        ) {
            ProcessingPopupContent()
        }
    }

    /**
     * Reads the view model's Compose states and flows and passes plain values plus lambdas to
     * SwipedInOutContent. That keeps SwipedInOutContent free of the view model, so the preview can
     * call it with fixed data. Each lambda here only forwards to the matching view-model method.
     */
    @ExperimentalAnimationApi
    @ExperimentalMaterialApi
    @Composable
    fun SwipedInOutDescription(viewModel: SwipedInOutViewModel) {
        // These local functions are redefined on every recomposition. Each takes the view model as
        // a parameter and makes a single view-model call.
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
            e: Exception?,
        ) {
            model.onErrorCheckAWSStatus(exception = e)
        }

        // Fetches the token for the photo request once, not on every recomposition.
        LaunchedEffect(viewModel) { viewModel.getAWSSignInState() }

        // dataFlow starts as Resource.loading() and beaconsInRange as false. Until the first
        // emissions, only the bubble header is drawn and no beacon animation shows.
        SwipedInOutContent(
            animationVisibleState = viewModel.bubbleAnimationVisibleState.value,
            performBubbleAnimation = {
                performBubbleAnimationOnLaunch(
                    model = viewModel
                )
            },
            resource = viewModel.dataFlow.collectAsState(Resource.loading()).value,
            awsToken = viewModel.awsToken.value,
            remoteSelected = viewModel.remoteSelected.value,
            beaconInRange = viewModel.beaconsInRange.collectAsState(false).value,
            onLocationNameClick = { onLocationNameClick(model = viewModel) },
            selectedIndex = viewModel.locationSelectedIndex.value,
            onSwipe = { onSwipe(model = viewModel) },
            beaconInfoPopupVisible = viewModel.showBeaconInfoPopup.value,
            onBeaconInfoPopupClick = { onBeaconInfoPopupClick(model = viewModel) },
            onError = { exception ->
                onErrorCheckAWSStatus(
                    model = viewModel,
                    e = exception,
                )
            },
        )
    }

    /**
     * Stateless screen body that draws only from its parameters, so the fragment and the preview
     * drive it the same way. The header bubble is always drawn. The user block below it appears
     * only when resource is SUCCESS and both it and its first inner resource carry data. An ERROR
     * status reports once through onError.
     */
    @Composable
    @ExperimentalAnimationApi
    @ExperimentalMaterialApi
    fun SwipedInOutContent(
        // boolean flag driving the bubble animation
        animationVisibleState: Boolean,
        // callback to perform the animation
        performBubbleAnimation: () -> Unit,
        resource: Resource<Pair<Resource<UserAndCompany>, Resource<List<MovementField>>>>,
        awsToken: String,
        remoteSelected: Boolean,
        beaconInRange: Boolean,
        onLocationNameClick: () -> Unit,
        selectedIndex: Int,
        onSwipe: () -> Unit,
        beaconInfoPopupVisible: Boolean,
        onBeaconInfoPopupClick: () -> Unit,
        onError: (Exception?) -> Unit,
    ) {

        // Runs on every recomposition of this composable. The status bar takes the same grey as
        // the bubble header, and dark icons are requested whenever the Material theme is light.
        rememberSystemUiController().setStatusBarColor(
                color = colorResource(R.color.evnetoGrey),
                darkIcons = MaterialTheme.colors.isLight
        )

        // trigger animation
        LaunchedEffect("bubbleAnimation") {
            // The constant key starts this effect once each time SwipedInOutContent enters
            // composition. Later recompositions do not start it again, even when they pass a new
            // performBubbleAnimation lambda.
            performBubbleAnimation.invoke()
        }

        Surface(
                modifier = Modifier.fillMaxSize()
        ) {
            // The column scrolls vertically, so a tall user block on a small screen can still be
            // reached; the bubble header scrolls with it.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // animationVisibleState is handed straight to BubbleShape. The bubble is drawn for
                // every status, including LOADING and ERROR.
                BubbleShape(
                    color = colorResource(id = R.color.evnetoGrey),
                    icon = painterResource(id = R.drawable.evneto_orange),
                    iconModifier = Modifier
                        .padding(top = 40.dp)
                        .size(width = 160.dp, height = 40.dp),
                    animationVisibleState = animationVisibleState
                )
                // Only the first member of the pair, the user-and-company resource, is read in
                // this when.
                when (resource.status) {
                    // While loading, the area under the header stays empty.
                    Resource.Status.LOADING -> {

                    }
                    Resource.Status.SUCCESS -> {
                        // If the outer data or the inner user-and-company data is null, nothing is
                        // drawn under the header even though the status is SUCCESS.
                        resource.data?.let { data ->
                            data.first.data?.let { userAndCompany ->
                                Column(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(top = 30.dp),
                                    verticalArrangement = Arrangement.Top,
                                    horizontalAlignment = Alignment.CenterHorizontally
                                ) {
                                    // Children of this Box are drawn in order. The beacon ring and
                                    // pulse sit behind the photo, the status pill overlaps the
                                    // photo's bottom edge, and the info popup is added last.
                                    Box(
                                        contentAlignment = Alignment.TopStart
                                    ) {
                                        // The pulsing ring is present only while a beacon is
                                        // reported in range; it is centred on the photo by the Box
                                        // alignment.
                                        if (beaconInRange) {
                                            BeaconAnimation(
                                                modifier = Modifier
                                                    .align(Alignment.Center)
                                            )
                                        }
                                        // A tap on the photo calls onBeaconInfoPopupClick, the
                                        // same callback the beacon info popup uses for its dismiss
                                        // request.
                                        UserLogo(
                                            photoKey = userAndCompany.user.photoKey,
                                            awsToken = awsToken,
                                            onUserLogoClick = onBeaconInfoPopupClick
                                        )
                                        UserStatusPill(
                                            userAndCompany = userAndCompany, modifier = Modifier
                                                .align(Alignment.BottomCenter)
                                        )

                                        // The popup is only composed while a beacon is in range,
                                        // so leaving range removes it even if
                                        // beaconInfoPopupVisible is still true.
                                        if (beaconInRange) {
                                            BeaconInfoPopup(
                                                beaconInfoVisible = beaconInfoPopupVisible,
                                                signedIn = userAndCompany.user.isSignedIn(),
                                                onBeaconInfoPopupClick = onBeaconInfoPopupClick
                                            )
                                        }
                                    }
                                    // A null first name becomes an empty string, so the greeting
                                    // is still formatted.
                                    UserName(userAndCompany.user.firstName.orEmpty())
                                    // The last-movement line fades in or out when the company's
                                    // movements_enabled flag changes.
                                    AnimatedVisibility(
                                        visible = userAndCompany.company.movements_enabled,
                                        content = {
                                            MovementTime(userAndCompany)
                                        })
                                    // StatusText returns without drawing anything when the company
                                    // has neither movements nor roaming enabled.
                                    StatusText(userAndCompany, remoteSelected)
                                    // The label shows the working-remotely text instead of the
                                    // location name while remoteSelected is true.
                                    LocationName(
                                        userAndCompany = userAndCompany,
                                        onLocationNameClick = onLocationNameClick,
                                        isRemoteSelected = remoteSelected
                                    )
                                    // Draws the location message for roaming-only companies;
                                    // otherwise it draws the company message while movements are
                                    // disabled.
                                    PocketDisabledMessage(userAndCompany)
                                    // The swipe button exists only when movements are enabled.
                                    // selectedIndex is passed so that dragging stays disabled
                                    // while any index other than -1 is set.
                                    AnimatedVisibility(visible = userAndCompany.company.movements_enabled,
                                        content = {
                                            SwipedInOutButton(
                                                userAndCompany = userAndCompany,
                                                onSwipe = onSwipe,
                                                selectedIndex
                                            )
                                        })
                                }
                            }
                        }
                    }

                    // Reports the inner user resource's exception, which is null if the outer data is
                    // null. Keyed on the resource, so it fires once per error rather than on every
                    // recomposition.
                    Resource.Status.ERROR -> LaunchedEffect(resource) { onError(resource.data?.first?.exception) }
                    else -> {}
                }
            }
        }
    }

    /**
     * Supplies the locations popup with view-model state. locationInRangePopupData starts from
     * LocationsPopupState.mockDefault() until the flow emits. The popup's dismiss request calls
     * onLocationNameClick, the same call the location name tap makes. A recent-location click
     * passes the location pk and row index to onUpdateLocation.
     */
    @ExperimentalAnimationApi
    @ExperimentalMaterialApi
    @Composable
    fun LocationsPopupDescription(viewModel: SwipedInOutViewModel) {
        LocationPopup(
                locationPopupVisible = viewModel.showLocationsDialog.value,
                locationsPopupState = viewModel.locationInRangePopupData.collectAsState(LocationsPopupState.mockDefault()).value,
                selectedIndex = viewModel.locationSelectedIndex.value,
                onShowLocationsPopupDismissClick = { viewModel.onLocationNameClick() },
                onPopupDefaultLocationClick = { viewModel.onDefaultLocationsClick() },
                onRecentLocationsClick = { id, index -> viewModel.onUpdateLocation(id, index) },
                onPopupOtherLocationsClick = { viewModel.onLocationSearchClick() },
                onPopupWorkRemotelyClick = { viewModel.onSetRemoteFlag() }
        )
    }

    /**
     * A null or empty photoKey draws a 140dp placeholder. Otherwise the photo is fetched with
     * Glide from a URL built from photoKey, with awsToken sent as the Authorization header. The
     * placeholder also shows while loading and after a failed request. Taps anywhere in the 140dp
     * box call onUserLogoClick without a ripple.
     */
    @Composable
    fun UserLogo(
        photoKey: String?,
        awsToken: String,
        onUserLogoClick: () -> Unit
    ) {
        Box(
                modifier = Modifier
                    .size(140.dp)
                    .noRippleClickable { onUserLogoClick() },
                contentAlignment = Alignment.TopStart
        ) {
            if (photoKey.isNullOrEmpty()) {
                Image(
                    painter = painterResource(id = R.drawable.ic_empty_employee),
                    contentDescription = "User Image",
                        modifier = Modifier
                                .align(Alignment.Center)
                                .clip(CircleShape)
                                .size(140.dp)
                )
            } else {
                Box(
                        modifier = Modifier.align(Alignment.Center),
                        contentAlignment = Alignment.TopStart
                ) {
                    // A new GlideUrl and header set are built on every recomposition from the
                    // current photoKey and awsToken.
                    val url = GlideUrl(
                            "https://secure.media.example/mm/$photoKey",
                            LazyHeaders.Builder().addHeader("Authorization", awsToken)
                                    .build()
                    )
                    // DiskCacheStrategy.ALL keeps both the downloaded data and the decoded result
                    // on disk.
                    val options =
                            RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)

                    // The photo is 120dp inside the 140dp box, which leaves a 10dp margin on each
                    // side; Crop fills the circle without stretching the image.
                    GlideImage(
                            imageModel = { url },
                            modifier = Modifier
                                    .align(Alignment.Center)
                                    .clip(CircleShape)
                                    .size(120.dp),
                            requestOptions = { options },
                            imageOptions = ImageOptions(contentScale = ContentScale.Crop),
                            loading = { Image(painterResource(R.drawable.ic_empty_employee), null) },
                            failure = { Image(painterResource(R.drawable.ic_empty_employee), null) },
                    )
                }
            }
        }
    }

    /**
     * Chooses the pill colour and label from the user. Signed in with remote "1" gives the orange
     * remote pill. Otherwise, signed in with reviewStatus "pending" gives the grey out pill, and
     * any other signed-in case gives the green in pill. A signed-out user always gets the grey out
     * pill. The remote check comes first, so a pending remote user still shows remote.
     */
    @Composable
    fun UserStatusPill(
        userAndCompany: UserAndCompany,
        modifier: Modifier
    ) {
        val pillColor: Color
        val pillText: String
        if (userAndCompany.user.isSignedIn()) {
            if (userAndCompany.user.remote == "1") {
                pillColor = colorResource(id = R.color.evnetoOrangeButton)
                pillText = stringResource(id = R.string.remote)
            } else if (userAndCompany.user.reviewStatus == Constants.REVIEW_STATUS.PENDING.name.lowercase()) {
                pillColor = colorResource(id = R.color.evnetoGreyButton)
                pillText = stringResource(id = R.string.out)
            } else {
                pillColor = colorResource(id = R.color.evnetoGreenButton)
                pillText = stringResource(id = R.string.status_in)
            }
        } else {
            pillColor = colorResource(id = R.color.evnetoGreyButton)
            pillText = stringResource(id = R.string.out)
        }
        // Converting 16dp to sp divides by the font scale, so the pill text stays at 16dp whatever
        // the user's text size setting. At font scale 1.3 this gives about 12.3sp, which renders
        // back at 16dp.
        val fontSize = with(LocalDensity.current) { 16.dp.toSp() }
        Box(
            modifier = modifier
                .clip(CircleShape)
                .background(pillColor)
                .defaultMinSize(minWidth = 50.dp, minHeight = 15.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // capitalize uppercases the first character of the resource text, using the current
            // Compose locale.
            Text(
                text = pillText.capitalize(ComposeLocale.current),
                modifier = Modifier
                    .align(Alignment.Center)
                    .padding(start = 5.dp, end = 5.dp, top = 2.dp, bottom = 2.dp),
                color = colorResource(id = R.color.evnetoWhite),
                fontSize = fontSize,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center
            )
        }
    }

    /**
     * Draws a static 125dp green ring with a 3dp border, plus a pulse on a Canvas. All three
     * animated values share one infinite transition with the same 1750ms linear tween and restart
     * mode, so they stay in step. The size value grows from 60dp to 78dp in pixels, the offset
     * value from 2 to 14 and the alpha from 1 to 0, then all three jump back together. Both the
     * ring and the canvas use the caller's modifier.
     */
    @ExperimentalAnimationApi
    @Composable
    fun BeaconAnimation(
        modifier: Modifier,
    ) {
        // Converted with the current density: at density 2.0, 60dp is 120px, so the animated size
        // runs from 120px to 156px.
        val highFirstPhaseCircle = with(LocalDensity.current) { 60.dp.toPx() }
        val infiniteTransition = rememberInfiniteTransition()
        val heightAndWidthCircleFloat = infiniteTransition.animateFloat(
            initialValue = highFirstPhaseCircle,
            targetValue = highFirstPhaseCircle * 1.3f,
            animationSpec = infiniteRepeatable(
                animation = tween(1750, easing = LinearEasing),
                repeatMode = RepeatMode.Restart
            )
        )
        val heightRectOffsetFloat = infiniteTransition.animateFloat(
            initialValue = 2f,
            targetValue = 14f,
            animationSpec = infiniteRepeatable(
                animation = tween(1750, easing = LinearEasing),
                repeatMode = RepeatMode.Restart
            )
        )
        val alphaFloat = infiniteTransition.animateFloat(
            initialValue = 1f,
            targetValue = 0f,
            animationSpec = infiniteRepeatable(
                animation = tween(1750, easing = LinearEasing),
                repeatMode = RepeatMode.Restart
            )
        )
        val textColorDefault = colorResource(id = R.color.evnetoGreenButton)
        Box(
            modifier = modifier
                .background(Color.Transparent)
                .border(
                    BorderStroke(3.dp, textColorDefault),
                    shape = CircleShape
                )
                .size(125.dp)
        )
        // BeaconPulseDrawer receives the ring colour and the three State holders themselves, not
        // their current values.
        Canvas(modifier = modifier, onDraw = BeaconPulseDrawer(textColorDefault, heightAndWidthCircleFloat, heightRectOffsetFloat, alphaFloat))
    }

    /**
     * Adds the popup 100 pixels below the centre, only while beaconInfoVisible is true. Back press
     * and outside taps send a dismiss request through onBeaconInfoPopupClick, and the popup goes
     * away only when the caller passes false.
     */
    @Composable
    fun BeaconInfoPopup(
        beaconInfoVisible: Boolean,
        signedIn: Boolean,
        onBeaconInfoPopupClick: () -> Unit
    ) {
        if (beaconInfoVisible) {
            Popup(
                alignment = Alignment.Center,
                offset = IntOffset(x = 0, y = 100),
                onDismissRequest = onBeaconInfoPopupClick,
                properties = PopupProperties(
                    dismissOnBackPress = true,
                    dismissOnClickOutside = true
                )
            ) {
                BeaconInfoPopupContent(signedIn, onBeaconInfoPopupClick)
            }
        }
    }

    @Composable
    fun BeaconInfoPopupContent(signedIn: Boolean, onBeaconInfoPopupClick: () -> Unit) {
        // BeaconInfoPopupSurface returns a composable function that is invoked at once. Its
        // arguments come in the opposite order to this function's parameters.
        BeaconInfoPopupSurface(onBeaconInfoPopupClick, signedIn)()
    }

    @Composable
    fun UserName(firstName: String) {

        // The first name is substituted into the R.string.hi format string.
        val hi = stringResource(R.string.hi, firstName)
        Text(
            text = hi,
            modifier = Modifier.padding(start = 16.dp, top = 12.dp, end = 16.dp),
            color = colorResource(id = R.color.colorPrimary),
            fontSize = 28.sp,
            fontWeight = FontWeight.Light,
            textAlign = TextAlign.Center
        )

    }

    /**
     * Builds the last-movement line from signInStatusTime and the review status. Both the movement
     * time and the current time are reduced to a day by formatting and re-parsing with yyyy-MM-dd
     * in the default locale. If the two days are equal, only the time of day is shown; otherwise
     * the month, day and time are shown. The result goes into a message chosen by sign-in state
     * and review status, each part with its own colour span.
     */
    @Composable
    fun MovementTime(userAndCompany: UserAndCompany) {

        // A null or empty signInStatusTime yields an empty movementTime, which is still passed to
        // the chosen string resource.
        val movementTime = if (userAndCompany.user.signInStatusTime.isNullOrEmpty()) {
            ""
        } else {
            val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

            val todayDate = formatter.parse(formatter.format(Date()))
            // The !! holds because the branch above already handled the null and empty case; the
            // converter's result itself is declared nullable.
            val movementDate: Date? = convertDateStringToLocalDate(userAndCompany.user.signInStatusTime!!)

            // Formatting and then parsing drops the time of day, so two instants on the same
            // calendar day give equal Dates and compareTo returns 0.
            val movementTimeFormatted = formatter.parse(formatter.format(movementDate))
            var movementTime = formatDateToPattern("MMMM d, h:mm a", movementDate)
            // A movement from today shows only the time of day
            if (movementTimeFormatted != null) {
                if (movementTimeFormatted.compareTo(todayDate) == 0) {
                    movementTime = "at ${formatDateToPattern("h:mm a", movementDate)}"
                }
            }

            movementTime
        }

        // Lowercased with Locale.ROOT, so ALLOW becomes "allow" whatever the device language; the
        // other two follow the same rule.
        val signedInStr = Constants.REVIEW_STATUS.ALLOW.name.lowercase(Locale.ROOT)
        val pendingInStr = Constants.REVIEW_STATUS.PENDING.name.lowercase(Locale.ROOT)
        val denyInStr = Constants.REVIEW_STATUS.DENY.name.lowercase(Locale.ROOT)

        // buildAnnotatedString and withStyle are inline, so the stringResource and colorResource
        // calls inside them still run in this composable.
        val formattedText = buildAnnotatedString {
            val isSignedIn = userAndCompany.user.isSignedIn()
            val reviewStatus = userAndCompany.user.reviewStatus
            // The branches are tried in order. Signed in with allow gives the signed-in text.
            // Signed in with pending gives the pending text, with the time on a new line. Signed
            // out with deny gives the orange rejected text and the grey time on the next line.
            // Every other combination, including signed in with deny or a null reviewStatus, falls
            // through to the signed-out text.
            when {
                isSignedIn && reviewStatus == signedInStr -> {
                    withStyle(SpanStyle(color = colorResource(id = R.color.evnetoGreyText))) {
                        append(stringResource(R.string.signed_in_at, movementTime))
                    }
                }

                isSignedIn && reviewStatus == pendingInStr -> {
                    withStyle(SpanStyle(color = colorResource(id = R.color.evnetoGreyText))) {
                        append(
                            stringResource(
                                R.string.your_sign_in_is_pending_approval,
                                "\n${movementTime}"
                            )
                        )
                    }
                }

                // Two spans are appended so that the rejection text and the time can have
                // different colours.
                !isSignedIn && reviewStatus == denyInStr -> {
                    withStyle(
                        SpanStyle(color = colorResource(id = R.color.evnetoOrangeButton))
                    ) {
                        append(stringResource(R.string.your_sign_in_was_rejected))
                    }
                    withStyle(SpanStyle(color = colorResource(id = R.color.evnetoGreyText))) {
                        append("\n${movementTime}")
                    }
                }

                else -> {
                    withStyle(SpanStyle(color = colorResource(id = R.color.evnetoGreyText))) {
                        append(
                            stringResource(
                                R.string.signed_out_at,
                                movementTime
                            )
                        )
                    }
                }
            }
        }

        // No colour is set on the Text itself, so the span colours in formattedText decide the
        // colour of every part.
        Text(
            text = formattedText,
            modifier = Modifier.padding(start = 16.dp, end = 16.dp),
            fontSize = 22.sp,
            fontWeight = FontWeight.Light,
            textAlign = TextAlign.Center
        )

    }

    /**
     * Chooses one status sentence from the company flags, the user's sign-in and review state, and
     * whether remote is selected. A roaming-only company always gets the change-roaming-location
     * text. Otherwise, a signed-in, allowed user gets the sign-out-of-remote text when company and
     * user both allow remote and the user's remote is "1", and the plain sign-out text if not.
     * Every other user gets R.string.sign_in_to_location_name when remote is allowed and selected,
     * and the plain sign-in text if not.
     */
    @Composable
    fun StatusText(userAndCompany: UserAndCompany, isRemoteSelected: Boolean) {

        // With neither flag set, no Text is emitted, so this composable takes no space in the
        // column.
        if (!userAndCompany.company.movements_enabled &&
            !userAndCompany.company.movement_roaming_enabled
        ) {
            return
        }

        val signedInStr = Constants.REVIEW_STATUS.ALLOW.name.lowercase(Locale.ROOT)
        val reviewStatus = userAndCompany.user.reviewStatus

        // A signed-in user whose review is pending or denied takes the else branch, the same one
        // as a signed-out user.
        val statusText =
            if (userAndCompany.user.isSignedIn() && reviewStatus == signedInStr) {
                if (userAndCompany.company.movement_roaming_enabled && !userAndCompany.company.movements_enabled) {
                    stringResource(id = R.string.change_roaming_location)
                } else if (userAndCompany.company.remote_enabled &&
                    userAndCompany.user.remoteEnabled() && userAndCompany.user.remote == "1"
                ) {
                    stringResource(id = R.string.swipe_to_sign_out_of_remote)
                } else {
                    stringResource(id = R.string.swipe_to_sign_out_at)
                }
            } else {
                if (userAndCompany.company.movement_roaming_enabled && !userAndCompany.company.movements_enabled) {
                    stringResource(id = R.string.change_roaming_location)
                } else if (userAndCompany.company.remote_enabled &&
                    userAndCompany.user.remoteEnabled() && isRemoteSelected
                ) {
                    // A null locationName is passed as an empty argument to the format string.
                    stringResource(
                        id = R.string.sign_in_to_location_name,
                        userAndCompany.user.locationName ?: ""
                    )
                } else {
                    stringResource(id = R.string.swipe_to_sign_in_at)
                }
            }

        Text(
            statusText,
            modifier = Modifier.padding(start = 16.dp, top = 20.dp, end = 16.dp),
            color = colorResource(id = R.color.evnetoGreyText),
            fontSize = 22.sp,
            fontWeight = FontWeight.Light,
            textAlign = TextAlign.Center
        )

    }

    /**
     * Wraps LocationPopupContent in a centred Popup. Back press and outside taps call
     * onShowLocationsPopupDismissClick, and the popup leaves only when the caller sets
     * locationPopupVisible to false.
     */
    @ExperimentalAnimationApi
    @ExperimentalMaterialApi
    @Composable
    fun LocationPopup(
        locationPopupVisible: Boolean,
        locationsPopupState: LocationsPopupState,
        selectedIndex: Int,
        onShowLocationsPopupDismissClick: () -> Unit,
        onPopupDefaultLocationClick: () -> Unit,
        onRecentLocationsClick: (String, Int) -> Unit,
        onPopupOtherLocationsClick: () -> Unit,
        onPopupWorkRemotelyClick: () -> Unit
    ) {
        // The popup stays in composition only while locationPopupVisible is true, fading in and
        // out around that flag.
        AnimatedVisibility(
            visible = locationPopupVisible,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            Popup(
                alignment = Alignment.Center,
                offset = IntOffset(0, 0),
                onDismissRequest = onShowLocationsPopupDismissClick,
                properties = PopupProperties(
                    dismissOnBackPress = true,
                    dismissOnClickOutside = true,
                ),
            ) {
                LocationPopupContent(
                    locationsPopupState,
                    selectedIndex,
                    onPopupDefaultLocationClick,
                    onRecentLocationsClick,
                    onPopupOtherLocationsClick,
                    onPopupWorkRemotelyClick
                )
            }
        }
    }

    /**
     * Shows the current location, or the working-remotely label, when movements or roaming are
     * enabled. isShowLocations decides whether it looks and acts like a link. For a signed-out
     * user it is true if roaming, company remote or user remote is on. For a signed-in user it is
     * true only if the review is pending and remote is on for the company or the user. Example: a
     * signed-in, allowed user always gets grey text, no arrow and a tap that does nothing.
     */
    @Composable
    fun LocationName(
        userAndCompany: UserAndCompany,
        isRemoteSelected: Boolean,
        onLocationNameClick: () -> Unit
    ) {
        if (userAndCompany.company.movements_enabled ||
            userAndCompany.company.movement_roaming_enabled
        ) {
            val isShowLocations = if (!userAndCompany.user.isSignedIn()) {
                userAndCompany.company.movement_roaming_enabled ||
                        userAndCompany.company.remote_enabled ||
                        userAndCompany.user.remoteEnabled()
            } else {
                userAndCompany.user.reviewStatus == Constants.REVIEW_STATUS.PENDING.name
                    .lowercase() &&
                        (userAndCompany.company.remote_enabled || userAndCompany.user.remoteEnabled())
            }
            val textColor =
                if (isShowLocations) colorResource(R.color.evnetoBlue)
                else colorResource(R.color.evnetoGreyText)
            val text =
                if (isRemoteSelected) stringResource(R.string.working_remotely_label)
                else userAndCompany.user.locationName ?: ""
            // A no-op lambda replaces the callback when locations may not be shown, so the row
            // keeps the same clickable modifier either way.
            val onclickEvent =
                if (isShowLocations) onLocationNameClick else {
                    { }
                }
            Row(
                modifier = Modifier
                    .padding(start = 16.dp, end = 16.dp)
                    .noRippleClickable {
                        onclickEvent.invoke()
                    },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // With fill set to false, the weights only cap the widths at a 10-to-1 share of
                // the free space. A long name therefore ellipsizes after two lines while the arrow
                // keeps its room.
                Text(
                    modifier = Modifier
                        .wrapContentWidth()
                        .weight(weight = 10f, fill = false),
                    text = text,
                    textAlign = TextAlign.Center,
                    color = textColor,
                    fontSize = 22.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    fontWeight = FontWeight.Normal
                )
                // The arrow appears only when the name acts as a link.
                if (isShowLocations) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_baseline_keyboard_arrow_down_blue),
                        contentDescription = "Show locations",
                        modifier = Modifier
                            .size(20.dp)
                            .weight(weight = 1f, fill = false)
                    )
                }
            }
        }
    }

    // Popup with the default location row, then (when roaming) the recent locations and
    // "other locations", then (when enabled) the "work remotely" row.
    @Composable
    fun LocationPopupContent(
        locationsPopupState: LocationsPopupState,
        selectedIndex: Int,
        onPopupDefaultLocationClick: () -> Unit,
        onRecentLocationsClick: (String, Int) -> Unit,
        onPopupOtherLocationsClick: () -> Unit,
        onPopupWorkRemotelyClick: () -> Unit
    ) {
        val radius = 8.dp
        val shape = RoundedCornerShape(radius)
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 36.dp, end = 36.dp),
            shape = shape,
            elevation = 8.dp) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The default row gets a beacon icon only when its beacon is reported in range.
            val defaultBeaconIcon = if (locationsPopupState.defaultLocationBeaconInRange) {
                painterResource(id = R.drawable.ic_beacon_icon)
            } else null
            // The default row is passed isLoading false, so it never shows the spinner;
            // selectedIndex applies only to the in-range rows.
            LocationPopupRow(
                null,
                locationsPopupState.defaultLocationName,
                defaultBeaconIcon,
                false,
                contentDescription = locationsPopupState.defaultLocationName,
                onPopupRowClick = remember(onPopupDefaultLocationClick) {
                    { onPopupDefaultLocationClick() }
                }
            )
            // Divider under the default row, drawn in every case.
            Box(
                Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(colorResource(id = R.color.greyDivider))
            )
            // Recent in-range locations are listed only when roaming is enabled.
            if (locationsPopupState.roamingEnabled) {
                LazyColumn {
                    // One lazy row per locationsInRange entry, so an empty list shows no rows at all.
                    items(
                        count = locationsPopupState.locationsInRange.size,
                    ) { index ->
                        val locationName = locationsPopupState.locationsInRange[index].location.name
                        // Any in-range entry whose beacon has a non-null RSSI gets the beacon icon
                        // at the end of its row.
                        val icon: Painter? =
                            if (locationsPopupState.locationsInRange[index].beacon?.beaconRssi != null) {
                                painterResource(R.drawable.ic_beacon_icon)
                            } else null
                        // A click reports the location pk and the row index. The row whose index is
                        // selectedIndex shows the spinner while its update runs; -1 selects no row.
                        LocationPopupRow(
                            startIcon = null,
                            text = locationName,
                            endIcon = icon,
                            isLoading = index == selectedIndex,
                            contentDescription = locationsPopupState.locationsInRange[index].location.name,
                            onPopupRowClick = {
                                onRecentLocationsClick(
                                    locationsPopupState.locationsInRange[index].location.pk,
                                    index
                                )
                            }
                        )
                    }
                }
                // The second divider is skipped for an empty list, so two dividers never stack.
                if (locationsPopupState.locationsInRange.isNotEmpty()) {
                    Box(
                        Modifier
                            .fillMaxWidth()
                            .height(1.dp)
                            .background(colorResource(id = R.color.greyDivider))
                    )
                }
            }
            // The other-locations search row depends on the same roaming flag as the list above.
            if (locationsPopupState.roamingEnabled) {
                val icon = painterResource(id = R.drawable.ic_search_grey)
                val text = stringResource(id = R.string.other_locations)
                 LocationPopupRow(
                    icon,
                     text,
                     null,
                     false,
                     contentDescription = text,
                     onPopupRowClick = remember(onPopupOtherLocationsClick) {
                         { onPopupOtherLocationsClick() }
                     }
                )
            }
            // The work-remotely row depends only on remoteEnabled, so it can appear without any of
            // the roaming rows.
            if (locationsPopupState.remoteEnabled) {
                val icon = painterResource(id = R.drawable.ic_baseline_home_work_24)
                val text = stringResource(id = R.string.btn_work_remotely)
                 LocationPopupRow(
                    icon,
                     text,
                     null,
                     false,
                     contentDescription = text,
                     onPopupRowClick = remember(onPopupWorkRemotelyClick) {
                         { onPopupWorkRemotelyClick() }
                     }
                )
            }
        }
        }
    }

    // paddings of the location row
    private val horizontalPaddingStartWithIcon = 36.dp
    /**
     * The 36dp start padding used with an icon leaves room for the 24dp start icon plus a 12dp
     * gap; without an icon, the text starts 4dp in.
     */
    private val horizontalPaddingStartNoIcon = 4.dp
    /**
     * Padding applied on every side of each popup row.
     */
    private val padding12 = 12.dp

    /**
     * Stacks the start icon, the text, and either a spinner or the end icon in one Box, all
     * centred vertically. The text spans the full width with 32dp of end padding, which leaves
     * room for the 24dp end icon or the 20dp spinner drawn over its end.
     */
    @Composable
    fun LocationPopupRow(
        startIcon: Painter?,
        text: String,
        endIcon: Painter?,
        isLoading: Boolean,
        contentDescription: String,
        onPopupRowClick: () -> Unit
    ) {
        // the tappable row to show the location
        Box(
            modifier =
                Modifier
                    .clickable { onPopupRowClick.invoke() }
                    .padding(padding12)
                    .fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            // Text start padding leaves room for the start icon when it is shown
            val horizontalPaddingStart =
                if (startIcon == null) horizontalPaddingStartNoIcon else horizontalPaddingStartWithIcon
            // The same contentDescription is used for both the start and the end icon.
            startIcon?.let { icon ->
                Image(
                    painter = icon,
                    contentDescription = contentDescription,
                    modifier =
                        Modifier
                            .size(24.dp)
                            .align(Alignment.CenterStart)
                )
            }
            Text(
                text = text,
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .align(Alignment.CenterStart)
                        .padding(start = horizontalPaddingStart, end = 32.dp),
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                fontSize = 16.sp,
                fontWeight = FontWeight.Light,
                color = colorResource(R.color.colorPrimary),
                style = MaterialTheme.typography.subtitle1
            )
            // While loading, the spinner replaces the end icon, so a row never shows both.
            if (isLoading) {
                CircularProgressIndicator(
                    modifier = Modifier
                        .size(20.dp)
                        .align(Alignment.CenterEnd),
                    color = colorResource(R.color.evnetoGreenButton),
                    strokeWidth = 2.dp
                )
            } else {
                // The end icon is tinted green, the same colour as the spinner.
                endIcon?.let { icon ->
                    Image(
                        painter = icon,
                        contentDescription = contentDescription,
                        modifier =
                            Modifier
                                .size(24.dp)
                                .align(Alignment.CenterEnd),
                        colorFilter = ColorFilter.tint(colorResource(R.color.evnetoGreenButton))
                    )
                }
            }
        }
    }

    /**
     * Draws a 90dp circle that can be dragged left inside a 340dp box; dragging is enabled only
     * when locationSelectedIndex is -1. When the drag settles at state 1, alpha is set to 0 to
     * hide the button and arrow, onSwipe is called, and the state snaps back to 0. The circle is
     * grey for a signed-in user whose review is allow, and orange for any other signed-in user and
     * for every signed-out user.
     */
    @ExperimentalMaterialApi
    @Composable
    fun SwipedInOutButton(userAndCompany: UserAndCompany, onSwipe: () -> Unit, locationSelectedIndex: Int) {
        // Remembered across recompositions and starts at 1; in this class, only the completed
        // swipe below changes it.
        val alpha = remember { mutableStateOf(1f) }
        val swipeableColor =
            when (userAndCompany.user.isSignedIn()) {
                true ->
                    if (userAndCompany.user.reviewStatus == Constants.REVIEW_STATUS.ALLOW.name.lowercase()) {
                        colorResource(id = R.color.evnetoGreyButton)
                    } else {
                        colorResource(id = R.color.evnetoOrangeButton)
                    }
                false -> colorResource(id = R.color.evnetoOrangeButton)
            }
        
        val coroutineScope = rememberCoroutineScope()
        // Starts at state 0, which the anchors below map to offset 0.
        val swipeableState = rememberSwipeableState(0)
        // -1 marks that no location row is selected. Any other index disables dragging but keeps
        // the button drawn.
        val enabled = locationSelectedIndex == -1
        
        // At density 2.0 this is 800px, the distance between the two anchors.
        val sizePx = with(LocalDensity.current) { 400.dp.toPx() }
        // Anchor 0 is rest and state 1 is reached by dragging left. With the 0.1 threshold below,
        // a release past about 10% of the distance (80px at density 2.0) settles at 1.
        val swipeableAnchors = mapOf(0f to 0, -sizePx to 1)
        
        // Start from the resting anchor
        LaunchedEffect(0) {
            // The constant key runs this once per entry into composition, so the button starts at
            // rest each time it appears.
            swipeableState.snapTo(0)
        }

        // Please make sure size of parent composable is larger than composable being swiped
        Box(modifier = Modifier
            .requiredSize(340.dp)
            .alpha(alpha.value)) {
            
            // The offset lambda reads the swipe offset during placement, so dragging moves the
            // circle without recomposing it.
            Box(
                modifier = Modifier
                    .offset { IntOffset(swipeableState.offset.value.roundToInt(), 0) }
                    .size(90.dp)
                    .background(swipeableColor, CircleShape)
                    .align(Alignment.Center)
                    .alpha(alpha.value)
                    .swipeable(
                        state = swipeableState,
                        anchors = swipeableAnchors,
                        orientation = Orientation.Horizontal,
                        enabled = enabled,
                        reverseDirection = false,
                        thresholds = { _, _ -> FractionalThreshold(0.1f) }
                    )
                    // Taps are consumed without a ripple even while disabled; only onSwipe is skipped.
                    .composed { with(SwipeClickableModifier(enabled, onSwipe)) { this@composed.invoke() } }
            ) {
                // Fully swiped: hide the button, notify and move it back
                if (swipeableState.currentValue == 1) {
                    alpha.value = 0f
                    onSwipe()
                    coroutineScope.launch { if (swipeableState.currentValue == 1) swipeableState.snapTo(0) }
                }
                
                // The arrow also takes alpha, so it disappears together with the circle.
                Image(
                    painterResource(id = R.drawable.ic_arrow_left_white),
                    contentDescription = "Swipe to sign in or out",
                    modifier = Modifier
                        .size(54.dp)
                        .align(Alignment.Center)
                        .alpha(alpha.value)
                )
            }
        }
    }

    /**
     * Uses one of two layouts. A roaming-only company gets the location message under 180dp of top
     * padding in a full-size column. Every other company gets the company message in a full-width
     * column, visible only while movements are disabled. In the first branch the if has already
     * ensured movements are disabled, so its AnimatedVisibility is always visible.
     */
    @ExperimentalAnimationApi
    @ExperimentalMaterialApi
    @Composable
    fun PocketDisabledMessage(
        userAndCompany: UserAndCompany
    ) {
        if (userAndCompany.company.movement_roaming_enabled && !userAndCompany.company.movements_enabled) {
            Column(modifier = Modifier.fillMaxSize().padding(top = 180.dp)) {
                AnimatedVisibility(visible = !userAndCompany.company.movements_enabled) {
                    PocketDisabledLocationMessage(userAndCompany)
                }
            }
        }
        else
        {
            Column(modifier = Modifier.fillMaxWidth()) {
                AnimatedVisibility(visible = !userAndCompany.company.movements_enabled) {
                    PocketDisabledCompanyMessage(userAndCompany)
                }
            }
        }
    }

    /**
     * Schedules one SyncWorker run with worker_request set to WORKER_REFRESH_GEOFENCES. It starts
     * no sooner than 2 seconds later and only with a connected network. The unique name with
     * REPLACE means a new call cancels any existing work under that name and enqueues the new
     * request, so at most one refresh is queued at a time.
     */
    internal fun registerOrUpdateGeofences() {
        logd("starting worker")
        val inputData =
            Data.Builder()
                .putInt("worker_request", Constants.WORKER_REFRESH_GEOFENCES)

        // The tag is the same string as the unique work name.
        val request = OneTimeWorkRequest.Builder(SyncWorker::class.java)
            .addTag("com.evneto.mobile_refreshGeofences")
            .setInputData(inputData.build())
            .setInitialDelay(2000L, TimeUnit.MILLISECONDS)
            .setConstraints(
                Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
            )
            .build()

        // requireContext throws if the fragment is not attached, so this must be called while it
        // is.
        val workManager = WorkManager.getInstance(requireContext())
        workManager
            .beginUniqueWork(
                "com.evneto.mobile_refreshGeofences",
                ExistingWorkPolicy.REPLACE,
                request
            )
            .enqueue()
        logd("work start complete")
    }

    /**
     * Builds, shows and stores the consent dialog only on the first call for this fragment
     * instance. The dialog cannot be cancelled by back press or outside taps, so OK is the only
     * way to close it.
     */
    internal fun showConsent() {

        if (dialog == null)
        {
            val builder = AlertDialog.Builder(requireContext())

            //get the view of the consent popup
            val consentView = layoutInflater.inflate(R.layout.consent_popup, null)
            // The consent_popup layout, inflated with no parent, becomes the dialog body.
            builder.setView(consentView)

            // The OK handler stores firstStartUp as false with apply, which writes asynchronously.
            // It then asks the host MainActivity to start Bluetooth scanning; the cast throws
            // ClassCastException under any other host. Inside the handler, dialog is the lambda's
            // DialogInterface parameter and shadows the field of the same name.
            builder.setPositiveButton("OK")
            { dialog, which ->
                sharedPrefs.edit().putBoolean("firstStartUp", false).apply()
                (activity as MainActivity).startBluetoothScanning()
                // Dismissing leaves the field pointing at this dialog, so later showConsent calls
                // do nothing.
                dialog.dismiss()
            }
            builder.setCancelable(false)
            dialog = builder.create()
            dialog?.show()
            // getButton is called after show because the dialog's buttons exist only once it is
            // shown. Earlier, it returns null and the safe calls would skip the colour change.
            dialog?.getButton(DialogInterface.BUTTON_POSITIVE)
                ?.setTextColor(
                    resources.getColor(
                        R.color.evnetoBlue,
                        null
                    )
                )
        }
    }

    override fun onStart() {
        super.onStart()
        // On every start, the simple class name is passed to SentryUtils.setExtra under the key
        // current.fragment.
        SentryUtils.setExtra("current.fragment", this::class.simpleName)
    }

    override fun onResume() {
        // Runs on every resume, not only the first.
        super.onResume()

        //Clear the 'not touchable' flag so that the window accepts touch input again
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    /**
     * Calls SwipedInOutContent with fixed values and no view model; the trailing empty lambda
     * fills the onError parameter.
     */
    @ExperimentalAnimationApi
    @ExperimentalMaterialApi
    @Preview
    @Composable
    fun SwipedInOutContentPreview() {
        MdcTheme {
            // Preview renders a signed-out mock user with no list entries and no location row
            // selected (index -1).
            SwipedInOutContent(
                true,
                {},
                Resource.success(
                    Pair(
                        Resource.success(UserAndCompany.mockSignedOut()),
                        Resource.success(emptyList())
                    )
                ),
                "",
                remoteSelected = false,
                beaconInRange = false,
                onLocationNameClick = {},
                selectedIndex = -1,
                onSwipe = {},
                beaconInfoPopupVisible = false,
                onBeaconInfoPopupClick = {}
            ) {}
        }
    }

    /**
     * Renders the photo area with an empty photoKey, so the placeholder shows over the beacon
     * ring. The pill uses UserAndCompany.mockSignedIn(), and the beacon popup stays hidden.
     */
    @ExperimentalAnimationApi
    @ExperimentalMaterialApi
    @Preview(widthDp = 360, heightDp = 640)
    @Composable
    fun UserLogoPreview_SignedIn() {
        MdcTheme {
            Box(
                modifier = Modifier,
                contentAlignment = Alignment.TopStart
            ) {
                BeaconAnimation(Modifier.align(Alignment.Center))
                UserLogo("", "", onUserLogoClick = {})
                UserStatusPill(UserAndCompany.mockSignedIn(), Modifier.align(Alignment.BottomCenter))
                BeaconInfoPopup(beaconInfoVisible = false, signedIn = true, onBeaconInfoPopupClick = {})
            }
        }
    }

    /**
     * The same layout as the signed-in preview, with UserAndCompany.mockSignedOut() as the pill's
     * data.
     */
    @ExperimentalAnimationApi
    @ExperimentalMaterialApi
    @Preview(widthDp = 360, heightDp = 640)
    @Composable
    fun UserLogoPreview_SignedOut() {
        MdcTheme {
            Box(
                modifier = Modifier,
                contentAlignment = Alignment.TopStart
            ) {
                BeaconAnimation(Modifier.align(Alignment.Center))
                UserLogo("", "", onUserLogoClick = {})
                UserStatusPill(
                    UserAndCompany.mockSignedOut(),
                    Modifier.align(Alignment.BottomCenter)
                )
                BeaconInfoPopup(beaconInfoVisible = false, signedIn = false, {})
            }
        }
    }

    /**
     * The same layout again, with UserAndCompany.mockRemote() as the pill's data.
     */
    @ExperimentalAnimationApi
    @ExperimentalMaterialApi
    @Preview(widthDp = 360, heightDp = 640)
    @Composable
    fun UserLogoPreview_Remote() {
        MdcTheme {
            Box(
                modifier = Modifier,
                contentAlignment = Alignment.TopStart
            ) {
                BeaconAnimation(Modifier.align(Alignment.Center))
                UserLogo("", "", onUserLogoClick = {})
                UserStatusPill(UserAndCompany.mockRemote(), Modifier.align(Alignment.BottomCenter))
                BeaconInfoPopup(beaconInfoVisible = false, signedIn = true, {})
            }
        }
    }

    /**
     * Draws the popup content directly, without the Popup window.
     */
    @ExperimentalAnimationApi
    @ExperimentalMaterialApi
    @Preview(widthDp = 360, heightDp = 640)
    @Composable
    fun BeaconInfoPopupPreview() {
        MdcTheme {
            BeaconInfoPopupContent(true, {})
        }
    }

    /**
     * Passes -1 as selectedIndex, so no row shows a spinner; every callback is a no-op.
     */
    @ExperimentalAnimationApi
    @ExperimentalMaterialApi
    @Composable
    fun LocationsPopupPreview() {
        MdcTheme {
            // Preview with mock data
            LocationPopupContent(
                LocationsPopupState.mockPreview(),
                -1,
                {},
                { _, _ -> },
                {},
                {}
            )
        }
    }


    // ==================== Preview ====================

    @ExperimentalAnimationApi
    @ExperimentalMaterialApi
    @Composable
    fun QRCodeProcessingPreview() {
        // Shows only ProcessingPopupContent, without the Popup that QRCodeProcessing wraps it in.
        MdcTheme {
            ProcessingPopupContent()
        }
    }
}
