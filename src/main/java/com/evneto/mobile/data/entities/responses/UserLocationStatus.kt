/*
 * Immutable record of one user's contact details and timestamps, with every field stored as a
 * String.
 */
package com.evneto.mobile.data.entities.responses

/**
 * Only emailCc and links may be null; equality compares every constructor field.
 */
data class UserLocationStatus(val self: String, val id: String, val firstName: String, val lastName: String, val email: String,
                              val emailCc:   String?, val phone: String, val phoneCc: String, val createdAt: String,
                              val updatedAt: String, val links: String?)
