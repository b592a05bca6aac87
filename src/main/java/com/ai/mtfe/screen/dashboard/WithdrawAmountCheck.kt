/*
 * Validates the entered withdrawal amount before the PIN step opens. An empty, zero or unparsable
 * amount shows a long toast and returns without touching any flag. Otherwise the request-sent,
 * loading and PIN-dialog flags are all set to true.
 */
package com.ai.mtfe.screen.dashboard

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState

//  Entry of withdraw amount
class WithdrawAmountCheck(
    private val context: Context,
    private val requestSent: MutableState<Boolean>,
    private val progressLoading: MutableState<Boolean>,
    private val openSendPinDialog: MutableState<Boolean>,
    private val amountState: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        if (amountState.value.isEmpty()) {
            Toast.makeText(context, "Amount is required.", Toast.LENGTH_LONG).show()
            return
        }
        try {
            // Text like "0.00" parses to 0.0 and is rejected, while text like "abc" throws and the
            // catch shows its message.
            if (amountState.value.toDouble() == 0.0) {
                Toast.makeText(context, "Amount is required.", Toast.LENGTH_LONG).show()
                return
            }
        } catch (e: Exception) {
            Toast.makeText(context, e.message, Toast.LENGTH_LONG).show()
            return
        }
        requestSent.value = true
        progressLoading.value = true
        openSendPinDialog.value = true
    }
}
