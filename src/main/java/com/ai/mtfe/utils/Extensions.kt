package com.ai.mtfe.utils

import android.content.Context
import android.widget.Toast
import com.ai.mtfe.model.response.GeneralResponse

/** Shows a reply's message, or any other value as text; null (no reply) shows a network error. */
fun Context.toast(message: Any?, length: Int = Toast.LENGTH_LONG) {
    val text = if (message is GeneralResponse) message.message else message?.toString()
    Toast.makeText(this, text ?: "Network error, please try again", length).show()
}
