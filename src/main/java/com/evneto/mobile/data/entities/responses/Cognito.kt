/*
 * Immutable data class holding three string identifiers, with value-based equals and copy.
 */
package com.evneto.mobile.data.entities.responses

data class Cognito (
	val dashboardClient : String,
	val pocketClient : String,
	val userPool : String
)
