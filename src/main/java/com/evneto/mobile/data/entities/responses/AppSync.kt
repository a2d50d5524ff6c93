/*
 * Immutable data class pairing a dashboard key and secret and a device key and secret with a url.
 */
package com.evneto.mobile.data.entities.responses

data class AppSync (
	val dashboardKey : String,
	val dashboardSecret : String,
	val deviceKey : String,
	val deviceSecret : String,
	val url : String
)
