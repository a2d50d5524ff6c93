package com.evneto.mobile.ui.swipedinout

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.WindowManager
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.google.android.material.composethemeadapter.MdcTheme
import com.evneto.mobile.R
import com.evneto.mobile.data.local.UserAndCompany
import com.evneto.mobile.ui.MainActivity
import com.evneto.mobile.utils.Resource
import com.evneto.mobile.utils.SentryUtils
import com.evneto.mobile.utils.logd
import com.evneto.mobile.workers.SyncWorker
import dagger.hilt.android.AndroidEntryPoint
import java.util.concurrent.TimeUnit

@AndroidEntryPoint
class SwipedInOutFragment : Fragment() {

    private var dialog: AlertDialog? = null

    @ExperimentalAnimationApi
    @ExperimentalMaterialApi
    @Composable
    fun PocketDisabledMessage(
        userAndCompany: UserAndCompany
    ) {
        // Roaming with movements off gets a full-size layout pushed 180dp down. Every other case
        // uses a width-only layout.
        if (userAndCompany.company.movement_roaming_enabled && !userAndCompany.company.movements_enabled) {
            Column(modifier = Modifier.fillMaxSize().padding(top = 180.dp)) {
                AnimatedVisibility(visible = !userAndCompany.company.movements_enabled) {
                    PocketDisabledMessageRoaming(userAndCompany = userAndCompany)
                }
            }
        }
        else
        {
            Column(modifier = Modifier.fillMaxWidth()) {
                AnimatedVisibility(visible = !userAndCompany.company.movements_enabled) {
                    PocketDisabledMessageDefault(userAndCompany = userAndCompany)
                }
            }
        }
    }

    internal fun registerOrUpdateGeofences() {
        logd("starting worker")
        val inputData =
            Data.Builder()
                .putInt("worker_request", 5)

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

        val workManager = WorkManager.getInstance(requireContext())
        // REPLACE cancels any refresh still pending under this name, so calls within the 2-second
        // delay collapse into one run. The network constraint holds the run until a connection
        // exists.
        workManager
            .beginUniqueWork(
                "com.evneto.mobile_refreshGeofences",
                ExistingWorkPolicy.REPLACE,
                request
            )
            .enqueue()
        logd("work start complete")
    }

    internal fun showConsent() {

        // Only one consent dialog is ever built per fragment instance. The field stays set after
        // dismissal, so later calls show nothing.
        if (dialog == null)
        {
            val builder = AlertDialog.Builder(requireContext())

            //get the view of the consent popup
            val consentView = layoutInflater.inflate(R.layout.consent_popup, null)
            builder.setView(consentView)

            builder.setPositiveButton("OK")
            { dialog, which ->
                sharedPrefs.edit().putBoolean("firstStartUp", false).apply()
                (lifecycleActivity as MainActivity).startBluetoothScanning()
                dialog.dismiss()
            }
            // Not cancelable, so OK is the only way out. That guarantees the preference write and
            // the scan start happen before it closes.
            builder.setCancelable(false)
            dialog = builder.create()
            dialog?.show()
            // The button exists only after show(), so the colour is applied afterwards.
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
        // Tags later Sentry events with the visible fragment's class name.
        SentryUtils.setExtra("current.fragment", this::class.simpleName)
    }

    override fun onResume() {
        super.onResume()

        //Clear the 'not touchable' flag so that the window accepts touch input again
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    @ExperimentalAnimationApi
    @ExperimentalMaterialApi
    @Preview
    @Composable
    fun SwipedInOutContentPreview() {
        MdcTheme {
            // Preview renders a signed-out mock user with no list entries and no pager page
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
                canMovements = false,
                canMovementsDirect = false,
                onMovementsClick = {},
                userCompanyPagerCurrentIndex = -1,
                onUserNeedsToSwipeClick = {},
                getGeofenceStatusTexts = { null }
            ) {}
        }
    }
}
