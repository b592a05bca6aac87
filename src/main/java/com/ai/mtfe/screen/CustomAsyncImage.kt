package com.ai.mtfe.screen

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import coil.compose.AsyncImage

/** An image loaded by coil, with no content description. */
@Composable
fun CustomAsyncImage(model: Any?, modifier: Modifier) {
    AsyncImage(model = model, contentDescription = null, modifier = modifier)
}
