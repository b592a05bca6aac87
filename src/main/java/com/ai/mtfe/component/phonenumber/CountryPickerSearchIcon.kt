/*
 * Draws a search magnifier icon with slight horizontal padding, coloured to match text on
 * surfaces.
 */
package com.ai.mtfe.component.phonenumber

import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun CountryPickerSearchIcon() {
    // The tint comes from the enclosing MaterialTheme's colour scheme, and contentDescription
    // gives screen readers the label "Search".
    Icon(
        imageVector = Icons.Filled.Search,
        contentDescription = "Search",
        modifier = Modifier.padding(horizontal = 3.dp),
        tint = MaterialTheme.colorScheme.onSurface
    )
}
