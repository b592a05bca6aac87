/*
 * Hands the activity's back presses to a caller-supplied lambda while this composable is shown. It
 * does this by registering a single callback with the activity's dispatcher and removing it again
 * when the composable leaves.
 */
package com.ai.mtfe.component

import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState

/**
 * Takes every back press of the activity while it is composed and hands it to onBackPressed.
 */
@Composable
fun BackPressHandler(onBackPressed: () -> Unit) {
    // Tracks the newest lambda, so the callback created only once below still calls the latest
    // onBackPressed after recompositions.
    val currentOnBackPressed = rememberUpdatedState(onBackPressed)
    val callback = remember {
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = currentOnBackPressed.value()
        }
    }
    // Null when no dispatcher owner is provided; then the callback is never added.
    val dispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    SideEffect { callback.isEnabled = true }
    DisposableEffect(dispatcher) {
        dispatcher?.addCallback(callback)
        // Removing on dispose stops the handler from taking back presses once this composable is
        // gone.
        onDispose { callback.remove() }
    }
}
