// Stand-in for the FontAwesome Compose icon library (not served here): the icons the app uses,
// drawn with the matching Material icons.
package com.guru.fontawesomecomposelib

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Home
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.size

/** An icon and the words a screen reader says for it. */
class FaIconType(val imageVector: ImageVector, val name: String)

object FaIcons {
    val ArrowLeft = FaIconType(Icons.AutoMirrored.Filled.ArrowBack, "Back")
    val Home = FaIconType(Icons.Filled.Home, "Home")
}

@Composable
fun FaIcon(faIcon: FaIconType, modifier: Modifier = Modifier, size: Dp = 24.dp, tint: Color = LocalContentColor.current) {
    Icon(faIcon.imageVector, contentDescription = faIcon.name, modifier = modifier.size(size), tint = tint)
}
