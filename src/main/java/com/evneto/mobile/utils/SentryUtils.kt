/*
 * Adds user, company, region, time and device details to Sentry events, and writes single values
 * into the global Sentry scope. The three suspend methods each change the event they are given.
 * Each reads the cached user and company again, and sets the user-dependent fields only when that
 * cache is non-null. The companion helpers update the global scope through configureScope. Null or
 * empty strings become "unknown" through getValueOrUnknown.
 */
package com.evneto.mobile.utils

import android.content.SharedPreferences
import com.evneto.mobile.data.repository.EvneToAPIRepository
import io.sentry.Sentry
import io.sentry.SentryEvent
import io.sentry.protocol.User
import java.util.TimeZone
import javax.inject.Inject

class SentryUtils @Inject constructor(
    private val apiRepository: EvneToAPIRepository,
    private val sharedPrefs: SharedPreferences
) {

    /**
     * With no cached user, event.user is left as it was, so no user is attached.
     */
    suspend fun setUser(event: SentryEvent) {
        val user = User()
        val userAndCompany = apiRepository.getCachedUserAndCompany()

        if (userAndCompany != null) {
            user.id = getValueOrUnknown(userAndCompany.user.pk)
            user.others = hashMapOf(
                "company.name" to getValueOrUnknown(userAndCompany.company.name),
                "location.name" to getValueOrUnknown(userAndCompany.user.locationName),
                "roles" to getValueOrUnknown(userAndCompany.user.roles)
            )
            event.user = user
        }
    }

    suspend fun setTags(event: SentryEvent) {
        val userAndCompany = apiRepository.getCachedUserAndCompany()
        val regionSettings = apiRepository.getCachedRegionSettings()

        // Every event is tagged "production", whatever the build.
        event.environment = "production"

        // Tags related to location & time
        event.setTag("time.zone", TimeZone.getDefault().id)
        event.setTag("time.local", getDateTime(true))
        event.setTag("time.utc", getDateTime(false))
        // A missing key falls back to "unknown", and getValueOrUnknown also turns a stored empty
        // string into "unknown".
        event.setTag("transaction_id", getValueOrUnknown(sharedPrefs.getString("transaction_id", "unknown")))
        event.setTag("soRegion", getValueOrUnknown(regionSettings?.region_name))


        if (userAndCompany != null) {
            event.setTag("user.name", getValueOrUnknown(userAndCompany.user.fullName()))
            event.setTag("user.role", getValueOrUnknown(userAndCompany.user.roles))
            // Unlike the other tags, company name and pk are passed as they are, without the
            // "unknown" fallback.
            event.setTag("company.name", userAndCompany.company.name)
            event.setTag("company.pk", userAndCompany.company.pk)
            // The device pk is read from preferences only when a cached user exists.
            event.setTag("devicePk", getValueOrUnknown(sharedPrefs.getString("deviceUniquePk", null)))
            event.setTag("location.name", getValueOrUnknown(userAndCompany.user.locationName))
            event.setTag("location.pk", userAndCompany.user.locationPk)
        }
    }

    suspend fun setExtras(event: SentryEvent) {
        val userAndCompany = apiRepository.getCachedUserAndCompany()

        if (userAndCompany != null) {
            // The state comes from isSignedIn and is added only when a cached user exists.
            event.setExtra("current.state", if (userAndCompany.user.isSignedIn()) "signed in" else "signed out")
        }
    }

    companion object {
        fun setTag(key: String, value: String?) {
            Sentry.configureScope { scope ->
                scope.setTag(key, getValueOrUnknown(value))
            }
        }

        fun setExtra(key: String, value: String?) {
            Sentry.configureScope { scope ->
                scope.removeExtra(key)
                scope.setExtra(key, getValueOrUnknown(value))
            }
        }

        /**
         * For example, null gives "unknown", "" gives "unknown", and "abc" gives "abc".
         */
        fun getValueOrUnknown(value: String?): String {
            return if (value.isNullOrEmpty()) {
                "unknown"
            } else {
                value
            }
        }
    }
}
