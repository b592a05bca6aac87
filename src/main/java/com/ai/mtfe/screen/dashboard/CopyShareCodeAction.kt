/*
 * Copies the current user's referral code to the clipboard and confirms it with a long toast, as a
 * no-argument function object usable as a click handler.
 */
package com.ai.mtfe.screen.dashboard

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import com.ai.mtfe.model.User

class CopyShareCodeAction(
    private val clipboardManager: ClipboardManager,
    private val userData: MutableState<User>,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        // userData is read when clicked, so the latest user's code is copied rather than the one
        // present at construction.
        clipboardManager.setText(AnnotatedString("${userData.value.referralCode}"))
        Toast.makeText(context, "Sharing code copied to clipboard.", Toast.LENGTH_LONG).show()
    }
}
