/*
 * Click handler that sets the shared isPicture flag to false. It then opens the camera for the
 * given uri if the CAMERA permission is held, and otherwise only requests that permission.
 */
package com.ai.mtfe.screen.dashboard

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.core.content.ContextCompat

class StartFileCaptureAction(
    private val context: Context,
    private val cameraLauncher: ManagedActivityResultLauncher<Uri, Boolean>,
    private val uri: Uri,
    private val permissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    private val isPicture: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        // The flag is set before either launch, so it already reads false when any result callback
        // runs.
        isPicture.value = false
        val permission = Manifest.permission.CAMERA
        val hasPermission = ContextCompat.checkSelfPermission(context, permission)

        // Launch the camera directly when allowed, otherwise ask for the permission first
        if (hasPermission == PackageManager.PERMISSION_GRANTED) {
            cameraLauncher.launch(uri)
        } else {
            // Only the request starts here; this action does not open the camera after a grant.
            permissionLauncher.launch(permission)
        }
    }
}
