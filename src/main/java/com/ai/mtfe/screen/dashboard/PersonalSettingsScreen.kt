package com.ai.mtfe.screen.dashboard

import android.content.Context
import android.net.Uri
import android.util.Log
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.content.FileProvider
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import coil.compose.AsyncImage
import com.ai.mtfe.R
import com.ai.mtfe.component.PinDialog
import com.ai.mtfe.component.ResetPinDialog
import com.ai.mtfe.createImageFile
import com.ai.mtfe.model.User
import com.ai.mtfe.navigation.Route
import com.ai.mtfe.ui.theme.fontFamily
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

/**
 * Personal settings: view and upload the ID image, upload a profile picture, create or reset the
 * PIN, and log out. Photos are taken with the camera; idImageUris collects the ID images and
 * profilePictureUris the profile pictures taken here, and the last of each is shown beside its row.
 * Logging out trims routeState back to Splash and dashboardRouterMutableState back to its root.
 */
@Composable
fun PersonalSettingsScreen(
    routeState: SnapshotStateList<Route> = remember { mutableStateListOf() },
    dashboardRouterMutableState: SnapshotStateList<Route> = remember { mutableStateListOf() },
    user: MutableState<User>,
    authToken: MutableState<String>,
    idImageUris: SnapshotStateList<Uri> = remember { mutableStateListOf() },
    profilePictureUris: SnapshotStateList<Uri> = remember { mutableStateListOf() },
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val openDialog = remember { mutableStateOf(false) }
    val openPinDialog = remember { mutableStateOf(false) }
    val openResetPinDialog = remember { mutableStateOf(false) }
    // true while a profile picture is being taken, false for an ID image.
    val isPicture = remember { mutableStateOf(false) }
    // The camera writes into this uri. Saved so it survives the activity being recreated while the
    // camera app is in front.
    var photoUri by rememberSaveable { mutableStateOf(context.newPhotoUri()) }

    val cameraLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { success ->
            if (success) {
                val captured = photoUri
                // The next photo gets a file of its own, so every Uri in the lists stays distinct.
                photoUri = context.newPhotoUri()
                if (isPicture.value) profilePictureUris.add(captured) else idImageUris.add(captured)
                try {
                    Toast.makeText(context, "Uploading Picture...", Toast.LENGTH_LONG).show()
                    val image = context.contentResolver.openInputStream(captured)?.use { it.readBytes() }
                    scope.launch {
                        try {
                            UploadPictureAction(context, user, authToken, isPicture, image).run()
                        } catch (e: CancellationException) {
                            throw e
                        } catch (e: Exception) {
                            Toast.makeText(context, e.message, Toast.LENGTH_LONG).show()
                        }
                    }
                } catch (err: Exception) {
                    Toast.makeText(context, err.message, Toast.LENGTH_LONG).show()
                }
            }
        }

    val permissionLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                cameraLauncher.launch(photoUri)
            } else {
                Toast.makeText(context, "Permission Denied", Toast.LENGTH_SHORT).show()
            }
        }

    // This screen leaves composition as soon as logging out trims the routes, which would cancel
    // its own scope, so the logout request runs in the activity's scope; a failure is only logged.
    val logoutScope = remember(context) {
        ((context as? LifecycleOwner)?.lifecycleScope ?: scope) +
            CoroutineExceptionHandler { _, e -> Log.d("Logging", "Logout request failed", e) }
    }

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            CenterAlignedTopAppBar(
                title = {
                    Text(
                        text = stringResource(R.string.personal_settings),
                        color = Color.White,
                        fontFamily = fontFamily
                    )
                },
                navigationIcon = {
                    IconButton(
                        onClick = remember(dashboardRouterMutableState) {
                            RemoveLastRouteAction(dashboardRouterMutableState)
                        }
                    ) {
                        PersonalSettingsBackIcon()
                    }
                },
                colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
                    containerColor = MaterialTheme.colorScheme.primary
                )
            )
        }
    ) { paddingValue ->
        Column(
            modifier = Modifier
                .padding(
                    start = 20.dp,
                    top = paddingValue.calculateTopPadding() + 20.dp,
                    end = 20.dp,
                    bottom = paddingValue.calculateBottomPadding()
                )
                .fillMaxWidth()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // ID image: View opens it in a dialog, Upload takes a new one with the camera.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(text = stringResource(R.string.id_card), fontFamily = fontFamily)
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Without an uploaded ID image there is nothing to view.
                    Button(
                        onClick = remember(openDialog) { OpenDialogAction(openDialog) },
                        enabled = !user.value.idImage.isNullOrEmpty(),
                        shape = RoundedCornerShape(4.dp)
                    ) {
                        PersonalSettingsViewLabel()
                    }
                    Spacer(modifier = Modifier.width(10.dp))
                    Button(
                        onClick = remember(cameraLauncher, photoUri, permissionLauncher) {
                            StartFileCaptureAction(context, cameraLauncher, photoUri, permissionLauncher, isPicture)
                        },
                        shape = RoundedCornerShape(4.dp)
                    ) {
                        PersonalSettingsUploadLabel()
                    }
                }
            }
            CapturedImage(idImageUris)
            Spacer(modifier = Modifier.height(20.dp))

            // Profile picture: Upload takes a new one with the camera.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(text = "Profile picture", fontFamily = fontFamily)
                Button(
                    onClick = remember(cameraLauncher, photoUri, permissionLauncher) {
                        StartPictureCaptureAction(context, cameraLauncher, photoUri, permissionLauncher, isPicture)
                    },
                    shape = RoundedCornerShape(4.dp)
                ) {
                    PersonalSettingsUploadLabel()
                }
            }
            CapturedImage(profilePictureUris)
            Spacer(modifier = Modifier.height(20.dp))

            Button(
                onClick = remember(openPinDialog) { OpenPinDialogAction(openPinDialog) },
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(4.dp)
            ) {
                PersonalSettingsCreatePinLabel()
            }
            Spacer(modifier = Modifier.height(10.dp))
            Button(
                onClick = remember(openResetPinDialog) { OpenResetPinDialogAction(openResetPinDialog) },
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(4.dp)
            ) {
                PersonalSettingsResetPinLabel()
            }
            Spacer(modifier = Modifier.height(10.dp))
            Button(
                onClick = remember(logoutScope, routeState, dashboardRouterMutableState, authToken) {
                    LogoutAction(logoutScope, routeState, dashboardRouterMutableState, authToken)
                },
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(4.dp)
            ) {
                PersonalSettingsLogoutLabel()
            }
        }
    }

    // The ID image with an OK label that closes the dialog.
    if (openDialog.value) {
        AlertDialog(
            onDismissRequest = remember(openDialog) { CloseDialogAction(openDialog) },
            confirmButton = { PersonalSettingsDialogConfirmButton() },
            title = { PersonalSettingsDialogTitle() },
            text = { UserImageAndOkLabel(user, openDialog).Content() }
        )
    }
    PinDialog(authToken.value, user, context, openPinDialog)
    ResetPinDialog(authToken.value, user, context, openResetPinDialog)
}

/**
 * The last photo taken into uris, if any, so the user sees what was sent.
 */
@Composable
private fun CapturedImage(uris: SnapshotStateList<Uri>) {
    uris.lastOrNull()?.let { uri ->
        Spacer(modifier = Modifier.height(10.dp))
        AsyncImage(
            model = uri,
            contentDescription = "",
            modifier = Modifier.size(80.dp),
            contentScale = ContentScale.Crop
        )
    }
}

/**
 * A content Uri for a new, empty image file, which the camera can write into. The authority must
 * match the FileProvider of the app manifest, as in ProfileScreen.
 */
private fun Context.newPhotoUri(): Uri =
    FileProvider.getUriForFile(this, "com.ai.mtfe.provider", createImageFile())
