/*
 * Ties a string value to its field and item ids and type.
 */
package com.evneto.mobile.data.entities.responses

data class Value(
    val field_id: String,
    val item_id: String,
    val item_type: String,
    val value: String
)
