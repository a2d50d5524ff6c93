package com.evneto.mobile.data.entities.requests

/**
 * Body of PATCH users/me: the pk of the user's new default location.
 */
data class UserLocationRequest(
    val locationPk: String,
)
