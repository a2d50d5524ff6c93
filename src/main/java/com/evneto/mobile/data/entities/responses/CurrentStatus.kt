/*
 * Holds one response record as an immutable Kotlin data class, so equals, hashCode, toString and
 * copy are generated from every constructor field.
 */
package com.evneto.mobile.data.entities.responses

/**
 * Only notes is declared nullable; started_at_unix is the one Long, status is typed Status, and
 * fields typed Any accept values of any type.
 */
data class CurrentStatus(
    val company_id: String,
    val duration: Int,
    val finished_at: Any,
    val finished_at_unix: Any,
    val gadget_id: Any,
    val id: String,
    val is_current: String,
    val location_id: String,
    val metadata: Any,
    val notes: String?,
    val photo_finish: Any,
    val photo_start: String,
    val photoshot_key: Any,
    val pk: String,
    val proximity: Any,
    val review_status: String,
    val reviewed_at: Any,
    val reviewed_by: Any,
    val server_finished_at: Any,
    val server_started_at: String,
    val source: String,
    val started_at: String,
    val started_at_unix: Long,
    val status: Status,
    val status_id: String,
    val user_id: String,
    val remote:String
)
