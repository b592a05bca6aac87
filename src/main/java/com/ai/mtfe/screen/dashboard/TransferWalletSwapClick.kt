/*
 * Click handler that toggles the transfer direction labels held in the shared references.
 */
package com.ai.mtfe.screen.dashboard

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref

internal class TransferWalletSwapClick(
    private val from:   Ref.ObjectRef<MutableState<String>>,
    private val to:     Ref.ObjectRef<MutableState<String>>,
    private val amount: MutableState<String>
) : () -> Unit {

    // Swaps source and destination between wallet and assets and clears the amount.
    override fun invoke() {
        // Each side toggles on its own; any label other than "Wallet" becomes "Wallet".
        from.element.value = if(from.element.value == "Wallet") "My Assets"
        else "Wallet"
        to.element.value = if(to.element.value == "Wallet") "My Assets"
        else "Wallet"
        // Cleared so an amount from the previous source is not carried over.
        amount.value = ""
    }
}
