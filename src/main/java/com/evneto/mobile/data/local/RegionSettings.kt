/*
 * Room table holding one region's AWS region name, platform, REST and push endpoints, and Cognito
 * pool and client ids, keyed by region name.
 */
package com.evneto.mobile.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class RegionSettings(
    @PrimaryKey
    val region_name: String,

    val region_aws: String,
    val platform_endpoint: String,
    val rest_endpoint: String,
    val push_endpoint: String,
    val congito_userPool: String,
    val cognito_dashboardClient: String,
    val cognito_pocketClient: String
)
