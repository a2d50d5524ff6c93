/*
 * Holds the fixed values that the app's parts share: intent actions, request codes, permission
 * result indexes, delays, notification ids and actions, bundle keys, shared-preference keys,
 * Sentry tag keys and worker job numbers. Most string values serve as lookup keys. Changing one
 * leaves data that was stored or sent under the old value unreachable. The request codes and
 * permission indexes must line up with the requests that use them and with the code that handles
 * the results.
 */
package com.evneto.mobile.core

object Constants {
    // action to take when geofence transition event happens
    const val ACTION_GEOFENCE_EVENT = "ACTION_GEOFENCE_EVENT"


    /**
     * Same value as the platform broadcast that is sent when location providers are switched on or
     * off.
     */
    const val BROADCAST_INTENT_LOCATION_STATE_CHANGED = "android.location.PROVIDERS_CHANGED"


    // geofences configuration
    const val GEOFENCE_RADIUS_IN_METERS = 100f


    /**
     * The five request codes 33, 34, 35, 44 and 55 are all distinct, so a result callback can tell
     * which request it answers; a new code must not reuse one of them.
     */
    const val REQUEST_FOREGROUND_ONLY_PERMISSIONS_REQUEST_CODE = 34
    const val REQUEST_ANDROID_12_BT_PERMISSIONS_REQUEST_CODE = 35


    // Permission indexes to check for location permission request results
    const val BACKGROUND_LOCATION_PERMISSION_INDEX = 0

    // Permission indexes to check for Bluetooth permission request results
    const val BT_CONNECT_PERMISSION_INDEX = 0
    /**
     * These index into the grant-results array, so they depend on the order of the permissions in
     * the request: connect first, scan second.
     */
    const val BT_SCAN_PERMISSION_INDEX = 1

    // Permission indexes and request codes for location settings requests
    const val LOCATION_PERMISSION_INDEX = 0
    /**
     * Index 2 assumes that the requested permission array has at least three entries. The indexes
     * that share 0 belong to different requests, so they do not clash.
     */
    const val FINE_LOCATION_PERMISSION_INDEX = 2
    const val REQUEST_CHECK_LOCATION_SETTINGS = 44
    const val REQUEST_FOREGROUND_AND_BACKGROUND_PERMISSION_RESULT_CODE = 33
    const val REQUEST_CHECK_BLUETOOTH_SETTINGS = 55


    const val SWIPED_IN_OUT_ANIMATION_DELAY = 300L
    const val APP_STATE_ANIMATION_DELAY = 300L
    /**
     * The approval-pending wait is four times the plain state delay (8000 vs 2000).
     */
    const val APP_STATE_APPROVAL_PENDING_DELAY = 8000L
    const val APP_STATE_DELAY = 2000L



    // notification ids
    const val NOTIFICATION_REMINDER_ID = 50

    // notification actions
    const val NOTIFICATION_ACTION_SWIPE_AWAY = "NOTIFICATION_DELETE"
    /**
     * The action strings are all distinct, so an intent's action names exactly one notification
     * action.
     */
    const val NOTIFICATION_ACTION_OPEN_APP = "ACTION_OPEN_APP"
    const val NOTIFICATION_ACTION_OPEN_NOTIFICATION_SETTINGS = "ACTION_OPEN_NOTIFICATION_SETTINGS"
    const val NOTIFICATION_ACTION_SIGN_IN = "ACTION_SIGN_IN"
    const val NOTIFICATION_ACTION_SIGN_OUT = "ACTION_SIGN_OUT"


    // app state
    enum class VIBRATION_EFFECT { HAPTIC, CONFIRMATION }
    /**
     * Keys for values passed in Bundles; the reading side must use the same key to get the value
     * back.
     */
    const val BUNDLE_MESSAGE_APP_STATE = "message"
    const val BUNDLE_KEY_APP_STATE = "state"
    const val BUNDLE_KEY_APP_STATE_UPDATE_LOCATION_TO_PK = "updateLocationToPk"
    const val BUNDLE_KEY_SELECTED_STATUS_ID = "selectedStatusId"
    const val BUNDLE_KEY_NEW_STATUS_MESSAGE = "newCustomStatusMessage"
    const val BUNDLE_KEY_SAVE_NEW_STATUS = "includeNewStatusInDefaultList"
    const val BUNDLE_EXCEPTION_APP_STATE = "exception"


    // scanner
    const val BLE_SCANNING_STATE = "BLE_SCANNING_STATE"
    /**
     * Passed to the beacon parser; editing it changes which advertisements match and how their
     * fields are read.
     */
    const val IBEACON_LAYOUT = "m:0-3=4c000215,i:4-19,i:20-21,i:22-23,p:24-24"


    // local storage
    const val SETTING_BACKGROUND_LOCATION_REQUESTED_DIALOG_SHOWN = "backgroundLocationDialogShown"
    const val SETTING_SIGN_UP_EMAIL = "signUpEmail"
    const val SETTING_FIRST_STARTUP = "firstStartUp"
    /**
     * MainApplication writes this as true on process ON_RESUME and as false on ON_PAUSE.
     */
    const val SETTING_IS_FOREGROUND = "isForegound"
    const val SETTING_TOKEN_REGISTRATION_SUCCESS = "tokenRegistrationSuccess"
    const val SETTING_BEACON_SEEN_AT = "beaconSeenAt"
    const val SETTING_BEACON_SCANNER_ACTIVATED = "beaconScannerActivated"
    const val SETTING_USER_EMAIL_BACKUP = "userEmail"
    const val SETTING_EMAIL_SENT_START_TIME = "emailSentStartTime"
    const val SETTING_DEVICE_PK = "deviceUniquePk"
    const val SETTING_NOTIFICATION_SHOWING = "notificationShowing"
    const val SETTINGS_NEVER_ASK_FOR_BACKGROUND_LOCATION = "neverAskForBackgroundLocation"


    // shared preferences key marking a location sync in progress
    const val LOCATION_SYNC_IN_PROGRESS = "location_sync_in_progress"





    // sentry tags
    const val SENTRY_KEY_LAST_REQUEST_INFO = "last.request.info"
    const val SENTRY_KEY_LAST_RESPONSE_BODY = "last.response.body"
    const val SENTRY_KEY_REQUEST_RETRY_COUNT = "request.retryCount"
    const val SENTRY_KEY_TRANSACTION_ID = "transaction_id"
    const val SENTRY_KEY_REQUEST_RETRY_TOKEN = "newToken"
    const val SENTRY_KEY_LAST_EVENT = "last.event"
    const val SENTRY_KEY_CURRENT_FRAGMENT = "current.fragment"


    // worker
    const val WORKER_REQUEST = "worker_request"
    /**
     * Job numbers 1 to 6 that go with the WORKER_REQUEST key; each is distinct, so one number
     * selects one job.
     */
    const val WORKER_SYNC_USER_STATE = 1
    const val WORKER_SEND_METADATA = 2
    const val WORKER_SYNC_SETTINGS = 3
    const val WORKER_SYNC_MOVEMENT_FIELDS = 4
    const val WORKER_REFRESH_GEOFENCES = 5
    const val WORKER_PERFORM_MOVEMENT = 6


    // rest request limit
    const val REST_LIMIT_SIZE = 2000


    // review statuses
    enum class REVIEW_STATUS {ALLOW, PENDING, DENY}


    const val WORK_REMOTELY_ITEM_PK = "WORK REMOTELY"
}
