/*
 * Click handler that fills the amount field with the full balance of the selected source.
 */
package com.ai.mtfe.screen.dashboard

import androidx.compose.runtime.MutableState
import com.ai.mtfe.model.User
import kotlin.jvm.internal.Ref

internal class TransferWalletMaxAmountClick(
    private val from:     Ref.ObjectRef<MutableState<String>>,
    private val userData: MutableState<User>,
    private val amount:   MutableState<String>,
) : () -> Unit {

    override fun invoke() {
        // Any source label other than "Wallet" selects the assets balance.
        amount.value = if (from.element.value == "Wallet") userData.value.walletBalance.toString()
        else userData.value.assetsBalance.toString()
    }
}
