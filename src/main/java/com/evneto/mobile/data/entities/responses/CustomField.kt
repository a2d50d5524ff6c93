/*
 * Carries one custom field from a response, with its flags and order kept as strings, plus nested
 * settings and value objects.
 */
package com.evneto.mobile.data.entities.responses

data class CustomField(
    val company_id: String,
    val field_type: String,
    val id: String,
    val is_enabled: String,
    val is_important: String,
    val is_required: String,
    val is_temporary: String,
    val label: String,
    val order: String,
    val pk: String,
    val settings: CustomFieldSettings,
    val type: String,
    val value: Value
)
