/*
 * Draws the logo drawable at a fixed 160 dp width with a 35 dp top gap, and previews it inside the
 * Material Components theme adapter.
 */
package com.evneto.mobile.ui.reusablecomponents

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.google.android.material.composethemeadapter.MdcTheme
import com.evneto.mobile.R

@Composable
fun ImageEvneToLogo() {
    // The content description comes from a string resource, so screen readers announce a localized
    // label.
    Image(
        painter = painterResource(R.drawable.evneto_orange),
        contentDescription = stringResource(id = R.string.evneto_logo),
        modifier = Modifier
            .width(160.dp)
            .padding(top = 35.dp)
    )
}

@Preview
@Composable
fun EvneToLogoImagePreview(){
    // MdcTheme builds Compose theme values from the context's Material Components theme.
    MdcTheme {
        ImageEvneToLogo()
    }
}
