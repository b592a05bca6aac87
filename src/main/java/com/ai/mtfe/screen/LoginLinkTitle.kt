/*
 * Renders the localized login label as white clickable text inside a row. A click pushes a Login
 * route onto the shared route list, which is the reverse of the back button's removal.
 */
package com.ai.mtfe.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import com.ai.mtfe.R
import com.ai.mtfe.navigation.Route
import com.ai.mtfe.navigation.Screen
import com.ai.mtfe.ui.theme.fontFamily

@Composable
fun RowScope.LoginLinkTitle(routeState: SnapshotStateList<Route>) {
    // The single span covers the whole string, so a click anywhere on it adds the route, and each
    // repeated click adds another Login entry.
    ClickableText(text = AnnotatedString(stringResource(R.string.login), spanStyle = SpanStyle(Color.White,
        fontFamily = fontFamily)), onClick = {
        routeState.add(Route(Screen.Login))
    })
}
