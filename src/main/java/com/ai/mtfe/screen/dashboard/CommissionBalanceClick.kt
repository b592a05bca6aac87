/*
 * Click callback that decides, from the user's current commission balance, whether to open the
 * send-PIN dialog.
 */
package com.ai.mtfe.screen.dashboard

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.ai.mtfe.model.User

internal class CommissionBalanceClick(private val userData: MutableState<User>, private val context: Context, private val openSendPinDialog: MutableState<Boolean>) :
    () -> Unit {
    override fun invoke() {
        // A zero or negative balance, such as 0.0, only shows a toast, while a balance of 0.01
        // sets the dialog flag to true.
        if (userData.value.commissionBalance <= 0.0) {
            Toast.makeText(context, "You don't have enough commission balance.", Toast.LENGTH_LONG)
                .show()
        } else {
            openSendPinDialog.value = true
        }
    }
}
