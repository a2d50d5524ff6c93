/*
 * Immutable data class carrying a single enabled flag, compared by value.
 */
package com.evneto.mobile.data.entities.responses

data class Approvals (
	val enabled : Boolean
)
