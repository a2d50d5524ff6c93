/*
 * Fills the screen with one light, 22sp, centred line of text built from the app_disabled_message
 * resource with the company's name filled in. Because it extends AnimatedVisibilityScope, it can
 * only be called inside AnimatedVisibility content, although its body never uses that scope.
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
fun AnimatedVisibilityScope.PocketDisabledCompanyMessage(company: UserAndCompany) {
    Box(Modifier.fillMaxSize(),contentAlignment = Alignment.TopStart) {
        // The child's TopCenter alignment overrides the Box's TopStart, so the text sits centred
        // horizontally 20dp below the top.
        Text(text = stringResource(R.string.app_disabled_message, company.company.name),
            Modifier
                .align(Alignment.TopCenter)
                .padding(start=16.dp, end=16.dp, top = 20.dp),
            fontSize = 22.sp,
            fontWeight = FontWeight.Light,
            textAlign = TextAlign.Center
        )
    }
}
