/*
 * Holds a user's profile with company and location, each given by a numeric id, a string pk and a
 * name.
 */
package com.evneto.mobile.data.entities.responses

/**
 * timezone is the only nullable field, and roles is a single string, unlike assignedRoles.
 */
data class UserInfo(
    val assignedRoles: List<String>,
    val authUserId: String,
    val companyId:  Int,
    val companyName: String,
    val companyPk: String,
    val email: String,
    val firstName: String,
    val id: Int,
    val lastName: String,
    val locationId:  Int,
    val locationName: String,
    val locationPk: String,
    val photoKey: String,
    val pk: String,
    val roles: String,
    val timezone: String?
)
