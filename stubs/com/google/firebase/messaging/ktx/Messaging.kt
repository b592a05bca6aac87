// Stand-in for Firebase Cloud Messaging (not served here, and it needs Google's push service):
// it hands out a push token for this install through a real play-services Task.
package com.google.firebase.messaging.ktx

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.ktx.Firebase
import java.util.UUID

class FirebaseMessaging internal constructor() {
    private val installToken: String by lazy { UUID.randomUUID().toString().replace("-", "") }

    /** The push token of this install, the same for every call. */
    val token: Task<String>
        get() = Tasks.forResult(installToken)

    internal companion object {
        val instance = FirebaseMessaging()
    }
}

val Firebase.messaging: FirebaseMessaging
    get() = FirebaseMessaging.instance
