package com.evneto.mobile.ui.searchlocation

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.evneto.mobile.R

// Composable lambdas shared by the search location screen.
object `ComposableSingletons$SearchLocationFragmentKt` {

    // Search hint text.
    internal val `lambda-1`: @Composable () -> Unit = {
        Text(text = stringResource(R.string.search_roaming_locations))
    }

    // Search icon, 20dp square.
    internal val `lambda-2`: @Composable () -> Unit = {
        Image(
            painter = painterResource(R.drawable.ic_search_grey),
            contentDescription = stringResource(R.string.search_roaming_locations),
            modifier = Modifier.requiredSize(20.dp)
        )
    }
}
