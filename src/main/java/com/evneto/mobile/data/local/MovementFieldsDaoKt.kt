package com.evneto.mobile.data.local

import com.evneto.mobile.data.entities.responses.RemoteMovementField

/**
 * Flattens settings.reviewValues into one string, e.g. ["a", "b"] becomes "a,b"; null settings or
 * null reviewValues give null.
 */
fun RemoteMovementField.toMovementField(): MovementField {
    return MovementField(
        pk = pk,
        fieldType = fieldType,
        label = label,
        required = required,
        enabled = enabled,
        order = order,
        settings = settings?.reviewValues?.joinToString(",") { it },
        value = value,
        createdAt = createdAt,
        updatedAt = updatedAt
    )
}
