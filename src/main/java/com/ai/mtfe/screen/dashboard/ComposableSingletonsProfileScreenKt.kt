/*
 * Holds ten empty composable lambdas as fields of one object, so every reference to a given field
 * gets the same instance, created once when the object is first accessed.
 */
package com.ai.mtfe.screen.dashboard

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal object ComposableSingletonsProfileScreenKt {
    @Suppress("ktlint")
    internal val lambda_1: @Composable () -> Unit = {}

    @Suppress("ktlint")
    internal val lambda_2: @Composable () -> Unit = {}

    @Suppress("ktlint")
    internal val lambda_3: @Composable () -> Unit = {}

    /**
     * From here through lambda_9, each lambda takes RowScope as its receiver, so it fits only
     * parameters typed as row content. lambda_10 goes back to taking no receiver.
     */
    @Suppress("ktlint")
    internal val lambda_4: @Composable RowScope.() -> Unit = {}

    @Suppress("ktlint")
    internal val lambda_5: @Composable RowScope.() -> Unit = {}

    @Suppress("ktlint")
    internal val lambda_6: @Composable RowScope.() -> Unit = {}

    @Suppress("ktlint")
    internal val lambda_7: @Composable RowScope.() -> Unit = {}

    @Suppress("ktlint")
    internal val lambda_8: @Composable RowScope.() -> Unit = {}

    @Suppress("ktlint")
    internal val lambda_9: @Composable RowScope.() -> Unit = {}

    @Suppress("ktlint")
    internal val lambda_10: @Composable () -> Unit = {}
}
