/*
 * Immutable bundle of Cognito, Endpoints and Region objects; equality compares all three.
 */
package com.evneto.mobile.data.entities.responses

data class RegionSettingsData(
    val cognito: Cognito,
    val endpoints: Endpoints,
    val region: Region
)
