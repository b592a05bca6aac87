/*
 * Shared click handler that does nothing, for controls needing a callback.
 */
package com.ai.mtfe.screen.dashboard

object NoOpAction : () -> Unit {
    override fun invoke() {}
}
