/*
 * Groups four nested endpoint configurations: AppSync, platform, push and REST.
 */
package com.evneto.mobile.data.entities.responses

data class Endpoints(
    val appSync: AppSync,
    val platform: Platform,
    val push: Push,
    val rest: Rest
)
