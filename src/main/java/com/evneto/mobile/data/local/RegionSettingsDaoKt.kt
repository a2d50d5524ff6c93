package com.evneto.mobile.data.local

import com.evneto.mobile.data.entities.responses.RegionSettingsData

/**
 * Keeps only the url of each endpoint and flattens the nested objects into one row.
 */
fun RegionSettingsData.toRegionSettings(): RegionSettings{
    return RegionSettings(
        region_name = region.name,
        region_aws = region.aws,
        platform_endpoint = endpoints.platform.url,
        rest_endpoint = endpoints.rest.url,
        push_endpoint = endpoints.push.url,
        congito_userPool = cognito.userPool,
        cognito_dashboardClient = cognito.dashboardClient,
        cognito_pocketClient = cognito.pocketClient
    )
}
