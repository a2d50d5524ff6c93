/*
 * Holds one location's ids, flags, time zone and timestamps, mostly as plain strings. This
 * includes yes/no values such as has_sms_subscription.
 */
package com.evneto.mobile.data.entities.responses

data class UserStatusLocation(
    val address: String,
    val beacon_major: String,
    val company_id: String,
    val created_at: String,
    val emp_autologout: String,
    val has_deliveries: Boolean,
    val has_sms_subscription: String,
    val id: String,
    val is_employee_in_out_enabled: Boolean,
    val latlng: Any,
    val name: String,
    val order: String,
    val pk: String,
    val settings: Any,
    val time_zone: String,
    val updated_at: String,
    val visitor_autologout: String
)
