/*
 * Hands the company data to the fragment's MovementTime composable, so what appears is whatever
 * that member renders inside the calling AnimatedVisibility block.
 */
package com.evneto.mobile.ui.swipedinout

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import com.evneto.mobile.data.local.UserAndCompany

@Composable
fun AnimatedVisibilityScope.SwipedInOutContentMovement(fragment: SwipedInOutFragment, company: UserAndCompany) {
    fragment.MovementTime(company)
}
