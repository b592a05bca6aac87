package com.ai.mtfe

import android.Manifest
import android.content.Context
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.ai.mtfe.ui.theme.MTFETheme
import com.ai.mtfe.ui.theme.purple40
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import com.google.accompanist.permissions.shouldShowRationale
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

/**
 * The delegate is declared once at top level so every Context shares one DataStore for the "user"
 * file, since DataStore does not allow two active instances on the same file.
 */
val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "user")
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun RequestNotificationPermissionDialog() {
    val postNotificationPermission =
        rememberPermissionState(permission = Manifest.permission.POST_NOTIFICATIONS)
    // Once granted, neither dialog is composed.
    if (!postNotificationPermission.status.isGranted) {
        if (postNotificationPermission.status.shouldShowRationale) {
            // Don't show request again if denied
            RationaleDialog()
        } else {
            // Explain permission for notification
            val requestPermission = remember(postNotificationPermission) {
                fun() {
                    postNotificationPermission.launchPermissionRequest()
                }
            }
            PermissionDialog(requestPermission)
        }
    }
}
val USER_EMAIL = stringPreferencesKey("user_email")
val USER_ID = longPreferencesKey("user_id")
val USER_PASSWORD = stringPreferencesKey("user_password")

fun Context.createImageFile(): File{
    //create a filename
    val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
    val imageFileName = "JPEG_"+timeStamp+"_"
    // createTempFile inserts a random number between prefix and suffix, so two photos taken in the
    // same second still get distinct names. If externalCacheDir is null, the default temp
    // directory is used.
    val image = File.createTempFile(
        imageFileName,
        ".jpg",
        externalCacheDir
    )
    return image
}

@Composable
fun PermissionDialog(onRequestPermission: () -> Unit) {
    // This flag lives only while the dialog stays in composition. It starts true again if the
    // dialog is added back.
    var showWarningDialog by remember {mutableStateOf(true)}
    if(showWarningDialog) {
        // The dismiss handler does nothing, so a back press or outside tap cannot close this
        // dialog. Only Allow hides it.
        AlertDialog(
            onDismissRequest = { },
            confirmButton = { TextButton(
                onClick = {
                    onRequestPermission()
                    showWarningDialog = false
                },
                colors = ButtonDefaults.buttonColors(containerColor = purple40, contentColor = Color.White)
            ) {
                Text("Allow")
            }
            },
            title = { Text("Notification Permission")},
            text = {Text("By allowing notifications, you will be able to get notified when trip starts and ends")},
        )
    }
}

@Composable
fun RationaleDialog() {
    var showWarningDialog by remember {mutableStateOf(true)}
    if(showWarningDialog) {
        // Unlike PermissionDialog, dismissing outside also closes this one.
        AlertDialog(
            onDismissRequest = { showWarningDialog = false },
            confirmButton = { TextButton(
                onClick = {showWarningDialog = false},
                colors = ButtonDefaults.buttonColors(containerColor = purple40, contentColor = Color.White)
            ) {
                Text("Yes, I know.")
            }
            },
            title = { Text("Here's why")},
            text = {Text("You will not get notified when trip starts and ends")},
        )
    }
}

@Preview(showBackground = true)
@Composable
fun GreetingPreview() {
    MTFETheme {
        Text(text = "Hello World!")
    }
}
