/*
 * Immutable company record holding identifiers, timestamps kept as strings, delivery counts and a
 * nested Integrations value.
 */
package com.evneto.mobile.data.entities.responses

data class Company (
	val agreement : Any,
	val beacon_uuid : String,
	val created_at : String,
	val deliveries_enabled : Boolean,
	val deliveries_locations : Int,
	val deliveries_locations_allowed : Int,
	val email : Any,
	val gadget_logo_key : String,
	val id : String,
	val integrations : Integrations,
	val name : String,
	val pk : String,
	val updated_at : String
)
