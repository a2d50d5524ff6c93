/*
 * Groups five non-null display names for a new-visitor notification.
 */
package com.evneto.mobile.data.entities.responses

data class VisitorNewNotificationResponse(
    val fullName: String,
    val companyName: String,
    val locationName: String,
    val categoryName: String,
    val deviceName: String
)
