/*
 * Top-level helpers shared across the app, grouped by concern: status bar and theme colours,
 * navigation guards, date and time formatting, beacon and permission checks, haptics, and small UI
 * conveniences. The date helpers chain together: setTimeOfNotificationMessage calls
 * convertDateStringToLocalDate and getYesterdayAsDate, and the formatters send parse or format
 * failures to Sentry and return an empty result instead of throwing. The navigateSafe overloads
 * all pass through mayNavigate, which records the fragment's destination id in a view tag so a
 * second navigate from an outdated screen is dropped.
 */
package com.evneto.mobile.utils

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.util.TypedValue
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.navigation.fragment.findNavController
import com.evneto.mobile.BuildConfig
import com.evneto.mobile.R
import com.evneto.mobile.core.Constants
import com.evneto.mobile.data.entities.requests.App
import com.evneto.mobile.data.entities.requests.Hardware
import com.evneto.mobile.data.entities.requests.Metadata
import com.evneto.mobile.data.entities.requests.Os
import com.evneto.mobile.data.local.BeaconStatus
import io.sentry.Sentry
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Evaluated once, so every caller sees the same device check without repeating the SDK comparison.
 */
val runningQOrLater = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q

fun Activity.setStatusBarColor(@ColorRes color: Int?) {
    // This flag must be set for window.statusBarColor to take effect.
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    // A null resource id falls back to the theme's colorBackground attribute.
    val resolvedColor = color?.let { this.resources.getColor(it,this.theme) }
        ?: this.getColorFromAttr(android.R.attr.colorBackground)
    window.statusBarColor = resolvedColor
}

@ColorInt
fun Context.getColorFromAttr(@AttrRes attrColor: Int, typedValue: TypedValue = TypedValue(), resolveRefs: Boolean = true): Int {
    // The Boolean result is ignored, so an attribute that does not resolve returns whatever data
    // the TypedValue already held, which is 0 for a fresh one.
    theme.resolveAttribute(attrColor, typedValue, resolveRefs)
    return typedValue.data
}

/**
 * A getter, so each access builds a new NavOptions using fade in and fade out for both forward and
 * pop transitions.
 */
val defaultAnimations: NavOptions get() = NavOptions.Builder().setPopEnterAnim(R.anim.fade_in)
    .setPopExitAnim(R.anim.fade_out).setEnterAnim(R.anim.fade_in)
    .setExitAnim(R.anim.fade_out).build()

/**
 * The input is read as UTC, written out in the device zone, then read back in the device zone. Any
 * exception is reported to Sentry and leaves the result null.
 */
fun convertDateStringToLocalDate(inputDateString: String): Date? {
    var date: Date? = null
    try {
        // Incoming Date and Time is in UTC.
        val inputDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        inputDateFormat.timeZone = TimeZone.getTimeZone("UTC")

        // Set timezone of output date format to user current timezone
        val outputDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        outputDateFormat.timeZone = TimeZone.getDefault()

        date = outputDateFormat.parse(outputDateFormat.format(inputDateFormat.parse(inputDateString)))
    } catch (e: Exception) {
        Sentry.captureException(e)
    }
    return date
}

fun formatDateAndTimes(
    stringToFormat: String, oldFormat: SimpleDateFormat, newFormat: SimpleDateFormat
): String {
    // Stays empty when parsing yields null or throws. For a pattern ending in "a", "3:00 PM" comes
    // back as "3:00 pm".
    var returnVal = ""
    try {
        returnVal = (oldFormat.parse(stringToFormat)?.let { newFormat.format(it) } ?: "")
            .replace("AM", "am").replace("PM","pm")
    } catch (e: Exception) {
        Sentry.captureException(e)
    }
    return returnVal
}

fun formatDateToPattern(pattern: String, movementDateAndTime: Date?): String {
    var returnVal: String
    try {
        // Any exception while formatting is reported to Sentry and yields an empty string.
        returnVal = SimpleDateFormat(pattern, Locale.getDefault())
            .format(movementDateAndTime)
            .replace("AM", "am").replace("PM","pm")
    } catch (e: Exception) {
        Sentry.captureException(e)
        returnVal = ""
    }
    return returnVal
}

fun setTimeOfNotificationMessage(movementTime: String): String {
    //First, we need to figure out if the movement happened yesterday, and display without using the time
    val todayFormatter = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    // Formatting and parsing with a date-only pattern strips the time, giving local midnight, so
    // days can be compared with < and compareTo.
    val today = todayFormatter.parse(todayFormatter.format(Date()))
    //convert incoming UTC date string into a local date object
    val movementDate: Date? = convertDateStringToLocalDate(movementTime)
    //Strip the time from the movement date so it can be compared by day
    val movementDay = movementDate?.let { todayFormatter.parse(todayFormatter.format(it)) }
    var returnVal = ""
    // A movement string that failed to convert leaves movementDay null and returns an empty
    // string.
    if (movementDay != null) {
        if (movementDay < today) { //movement started in the past
            val yesterday = getYesterdayAsDate()
            if (yesterday != null) {
                if (yesterday.compareTo(movementDay) == 0) { //movement started yesterday
                    returnVal = "yesterday"
                } else {
                    // Older than yesterday: full month, day and time, e.g. "on March 4, 2:05 PM"
                    // in an English locale. Unlike the other formatters, AM and PM keep their case
                    // here.
                    val defaultDateFormat = SimpleDateFormat("MMMM d, h:mm a", Locale.getDefault())
                    val dateString = defaultDateFormat.format(movementDate)
                    returnVal =  "on $dateString"
                }
            }
        } else if (movementDay.compareTo(today) == 0) { //movement started today
            // Same day: only the time, e.g. a movement at 14:05 local time gives "at 2:05 PM" in
            // an English locale.
            val timeFormat = SimpleDateFormat("h:mm a", Locale.getDefault())
            val timeString = timeFormat.format(movementDate)
            returnVal = "at $timeString"
        } else {
            // A movement day after today only logs to stdout and returns an empty string.
            println("User start time is past current day")
        }
    }
    return returnVal
}

@SuppressLint("SimpleDateFormat")
private fun getYesterdayAsDate(): Date? {
    // Subtracts 24 hours from now, then truncates to local midnight the same way
    // setTimeOfNotificationMessage truncates today, so compareTo can test for equality.
    val yesterday = Date.from(Instant.now().minus(1, ChronoUnit.DAYS))
    val yesterdayFormatter = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    return yesterdayFormatter.parse(yesterdayFormatter.format(yesterday))
}

fun getDateTime(local: Boolean): String {
    // The trailing z adds the zone name, so the local and UTC outputs can be told apart.
    val dateFormat = SimpleDateFormat("MMM d, yyyy h:mm:ss a z", Locale.getDefault())
    if (local) {
        dateFormat.timeZone = TimeZone.getDefault()
    } else {
        dateFormat.timeZone = TimeZone.getTimeZone("UTC")
    }
    return dateFormat.format(Date(System.currentTimeMillis()))
}

/**
 * Flattens in argument order; calling with no lists gives an empty list.
 */
fun <T> concatenate(vararg lists: List<T>): List<T> = lists.toList().flatten()

fun Any.logd(message: String?) {
    // Logging happens only when the application id differs from the literal compared here, so that
    // build writes nothing. The tag is the receiver's simple class name.
    if (BuildConfig.APPLICATION_ID != "com.evneto.mobile") {
        Log.d(this::class.java.simpleName, message.toString())
    }
}

@SuppressLint("RestrictedApi")
fun Fragment.findNavControllerSafely(): NavController? {
    // Returns null for a fragment that is not added, so callers can skip navigation without
    // catching an exception.
    return if (isAdded) {
        findNavController()
    } else null
}

fun Fragment?.runOnUiThread(action: () -> Unit) {
    // Does nothing if the fragment is null, detached or has no activity.
    if (this == null || !isAdded) return
    activity?.runOnUiThread(action)
}

/**
 * Performs the given navigation action only when [mayNavigate] allows it
 */
fun Fragment.navigateSafe(
    resId: Int,
    args: Bundle? = null,
    navOptions: NavOptions? = null,
    navigatorExtras: Navigator.Extras? = null
) {
    if (mayNavigate()) findNavController().navigate(resId, args, navOptions, navigatorExtras)
}

/**
 * Performs the given navigation action only when [mayNavigate] allows it
 */
fun Fragment.navigateSafe(
    deepLink: Uri,
    navOptions: NavOptions? = null,
    navigatorExtras: Navigator.Extras? = null
) {
    if (mayNavigate()) findNavController().navigate(deepLink, navOptions, navigatorExtras)
}

/**
 * Performs the given navigation action only when [mayNavigate] allows it
 */
fun Fragment.navigateSafe(
    directions: NavDirections,
    navOptions: NavOptions? = null
) {
    if (mayNavigate()) findNavController().navigate(directions, navOptions)
}

fun Fragment.navigateSafe(
    directions: NavDirections,
    navigatorExtras: Navigator.Extras
) {
    if (mayNavigate()) findNavController().navigate(directions, navigatorExtras)
}

/**
 * The first call finds no tag on the view and falls back to the controller's current destination,
 * so the ids match and that id is stored as the fragment's own. For example, a fragment at
 * destination A stores A and navigates to B. A second tap then compares current B with tag A and
 * returns false, which stops a duplicate navigate.
 */
fun Fragment.mayNavigate(): Boolean {
    if (!isAdded) {
        return false
    }
    val navController = findNavController()
    val currentDestinationId = navController.currentDestination?.id

    // With no view, the fallback makes the check pass and nothing is stored.
    val safeDestinationId = view?.getTag(R.id.tag_navigation_destination_id) ?: currentDestinationId

    return if (currentDestinationId == safeDestinationId) {
        view?.setTag(R.id.tag_navigation_destination_id, safeDestinationId)
        true
    } else {
        Log.d("FragmentExtensions", "May not navigate: current destination is not the current fragment.")
        false
    }
}
fun NavController.isOnBackStack(id: Int): Boolean {
    return try {
        // getBackStackEntry throws when the id is not on the back stack. Any Throwable is mapped
        // to false.
        this.getBackStackEntry(id)
        true
    } catch (_: Throwable) {
        false
    }
}

fun getEnvironmentMetadata(appContext: Context): Metadata {
    val app = App(
        name = appContext.getString(R.string.app_name),
        version = "2.7.2"
    )
    val deviceName = Build.DEVICE
    val hardware = Hardware(deviceName)
    // Release and API level are joined with a space, e.g. "13 33".
    val os = Os(name = "Android", version = Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT)
    return Metadata(app, hardware, os)
}

/**
 * Gives the ability to pick the rssi value range to utilize for beacon status calculation
 */
fun convertProximityRangeIntoValue(proximity: String): Int {
    // Matches BeaconStatus names case-insensitively, so "near" gives -70. Any unmatched string,
    // including an empty one, gets the -100 default.
    return when (proximity.uppercase()) {
        BeaconStatus.IMMEDIATE.name -> -50
        BeaconStatus.NEAR.name -> -70
        else -> -100
    }
}


fun TextView.colorize(subStringToColorize: String, colorResId: Int) {
    val spannable = SpannableString(this.text)
    // Only the first occurrence is coloured. If the substring is absent, indexOf returns -1 and
    // the text is left unchanged.
    val start = this.text.indexOf(subStringToColorize)
    val end = start + subStringToColorize.length
    val color = ContextCompat.getColor(this.context, colorResId)
    if (start != -1) {
        spannable.setSpan(ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        setText(spannable, TextView.BufferType.SPANNABLE)
    }
}

/**
 * Extension function to determine if the device has been granted the proper location permissions necessary to
 * perform a beacon scan and register for geofence events
 */
fun Context.checkForegroundLocationPermissions(): Boolean {
    // On S and later only the two Bluetooth runtime permissions are checked. Both must be granted.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        val bluetoothConnectPermission = (ActivityCompat.checkSelfPermission(
            this, Manifest.permission.BLUETOOTH_CONNECT
        ) == PackageManager.PERMISSION_GRANTED)
        val bluetoothScanPermission = (ActivityCompat.checkSelfPermission(
            this, Manifest.permission.BLUETOOTH_SCAN
        ) == PackageManager.PERMISSION_GRANTED)
        return bluetoothConnectPermission && bluetoothScanPermission
    }
    // Below S, both fine and coarse location must be granted.
    val fineLocationAccess = (ActivityCompat.checkSelfPermission(
        this, Manifest.permission.ACCESS_FINE_LOCATION
    ) == PackageManager.PERMISSION_GRANTED)
    val coarseLocationAccess = (ActivityCompat.checkSelfPermission(
        this, Manifest.permission.ACCESS_COARSE_LOCATION
    ) == PackageManager.PERMISSION_GRANTED)
    return fineLocationAccess && coarseLocationAccess
}

/**
 * Extension function to determine if the device has been granted the proper location permissions necessary to
 * perform a beacon scan and register for geofence events
 */
fun Context.checkLocationPermissionsForGeofencing(): Boolean {
    // If we are on Q version of Android or greater, then we must
    // require background location access.
    if (runningQOrLater) {
        return ActivityCompat.checkSelfPermission(
            this, Manifest.permission.ACCESS_BACKGROUND_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
    } else {
        // Below Q, no separate background location permission is checked, so this returns true.
        return true
    }
}

// Vibrator extension function to perform haptic feedback including our custom effects
fun Vibrator.performHapticFeedback(effect: Constants.VIBRATION_EFFECT){
    // A device without a vibrator gets no feedback for any effect.
    if (this.hasVibrator()) {
        // createPredefined needs API 29, hence the Q check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            when(effect){
                Constants.VIBRATION_EFFECT.HAPTIC -> {
                    val hapticEffect = VibrationEffect.createPredefined(
                        VibrationEffect.EFFECT_HEAVY_CLICK
                    )
                    vibrate(hapticEffect)
                }
                Constants.VIBRATION_EFFECT.CONFIRMATION -> {
                    // The timing and amplitude arrays pair up element by element, and a repeat
                    // index of -1 plays the waveform once.
                    val hapticEffect = VibrationEffect.createWaveform(longArrayOf(25, 20, 20,
                        20, 20, 80), intArrayOf(75,0,0,0,0,175),-1)
                    vibrate(hapticEffect)
                }
            }
        } else {
            // Below Q, every effect becomes the same plain 80 ms vibration.
            @Suppress("DEPRECATION")
            vibrate(80)
        }
    }
}

/**
 * composed gives each use its own remembered interaction source. A null indication removes the
 * ripple while keeping click handling.
 */
fun Modifier.noRippleClickable(onClick: () -> Unit): Modifier = composed {
    clickable(indication = null,
        interactionSource = remember { MutableInteractionSource() }) {
        onClick()
    }
}

/**
 * A missing message shows no toast.
 */
fun Context.toast(message: String?, duration: Int = Toast.LENGTH_SHORT) {
    // Uses Toast.LENGTH_SHORT unless another duration is passed.
    message?.let { Toast.makeText(this, it, duration).show() }
}
