/*
 * Links a user to a role within a company, using string identifiers.
 */
package com.evneto.mobile.data.entities.responses

data class Role(
    val company_id: String,
    val id: String,
    val role_id: String,
    val user_id: String
)
