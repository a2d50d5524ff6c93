/*
 * Groups beacon settings in an immutable data class whose equality compares all four fields.
 */
package com.evneto.mobile.data.entities.responses

data class Beacons (
	val enabled : Boolean,
	val notifications : Boolean,
	val proximity : Proximity,
	val uuid : String
)
