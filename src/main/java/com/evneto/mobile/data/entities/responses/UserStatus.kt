/*
 * Holds one user's record as immutable values: identity, contact and timestamp strings, nested
 * company, location, role and status objects, custom fields and photos.
 */
package com.evneto.mobile.data.entities.responses

/**
 * photosCount is a separate constructor value, not computed from photos, so the two can disagree.
 */
data class UserStatus(
    val anonymized_at: Any,
    val as_employee: String,
    val company: Company,
    val company_id: String,
    val created_at: String,
    val currentStatus: CurrentStatus,
    val customFields: List<CustomField>,
    val deleted_at: Any,
    val directory_data: Any,
    val email: String,
    val email_cc: String,
    val first_name: String,
    val has_authenticated: Boolean,
    val id: String,
    val is_remote: Any,
    val last_name: String,
    val location: UserStatusLocation,
    val location_id: String,
    val new_user: String,
    val no_sync: String,
    val phone: String,
    val phone_cc: String,
    val photo_key: String,
    val photos: List<Photo>,
    val photosCount: Int,
    val pk: String,
    val role: Role,
    val settings: String,
    val updated_at: String
)
