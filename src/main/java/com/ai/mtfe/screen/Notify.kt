package com.ai.mtfe.screen

import android.content.Context
import android.util.Log
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.ai.mtfe.R

/**
 * Posts a notification with this title and message on the app's default channel. Without the
 * notification permission nothing is shown.
 */
fun notify(context: Context, message: String, title: String) {
    val channelId = context.getString(R.string.default_notification_channel_id)
    val manager = NotificationManagerCompat.from(context)
    manager.createNotificationChannel(
        NotificationChannelCompat.Builder(channelId, NotificationManagerCompat.IMPORTANCE_DEFAULT)
            .setName(channelId)
            .build()
    )
    val notification = NotificationCompat.Builder(context, channelId)
        .setSmallIcon(R.drawable.logo)
        .setContentTitle(title)
        .setContentText(message)
        .setAutoCancel(true)
        .build()
    if (manager.areNotificationsEnabled()) {
        try {
            manager.notify(System.currentTimeMillis().toInt(), notification)
        } catch (e: SecurityException) {
            log(e.message)
        }
    }
}

/** Writes a message to the app's log. */
fun log(message: String?) {
    Log.d("MTFE", message ?: "")
}
