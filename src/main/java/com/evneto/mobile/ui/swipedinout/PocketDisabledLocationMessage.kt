/*
 * Fills the screen with the app_disabled_message text, filled in with the user's location name and
 * pinned to the bottom centre. As an AnimatedVisibilityScope extension, it can only be called
 * inside AnimatedVisibility content.
 */
package com.evneto.mobile.ui.swipedinout

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evneto.mobile.R
import com.evneto.mobile.data.local.UserAndCompany

@Composable
fun AnimatedVisibilityScope.PocketDisabledLocationMessage(company: UserAndCompany) {
    Box(Modifier.fillMaxSize(),contentAlignment = Alignment.TopStart) {
        // A null locationName becomes an empty string, so the message never shows the word "null".
        Text(text = stringResource(R.string.app_disabled_message, company.user.locationName ?: ""),
            Modifier
                .align(Alignment.BottomCenter)
                .padding(start=16.dp, end=16.dp),
            fontSize = 22.sp,
            fontWeight = FontWeight.Light,
            textAlign = TextAlign.Center
        )

    }
}
