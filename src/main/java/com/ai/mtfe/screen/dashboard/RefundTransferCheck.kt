/*
 * Runs before a refund transfer and opens the PIN dialog only when the user's refund balance
 * allows it.
 */
package com.ai.mtfe.screen.dashboard

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

import com.ai.mtfe.model.User

internal class RefundTransferCheck(
    private val userData: MutableState<User>,
    private val context: Context,
    private val openSendPinDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // A balance of exactly 10.0 opens the dialog; 9.99 shows the toast.
        if (userData.value.refundBalance < 10.0) {
            Toast.makeText(context, "Refund balance must be greater than USDT 10 to transfer.", Toast.LENGTH_LONG).show()
        } else {
            openSendPinDialog.value = true
        }
    }
}
