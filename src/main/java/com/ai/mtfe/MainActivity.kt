/*
 * Hosts the app's only activity. On start it asks the Play app-update service whether an immediate
 * update is available and starts that flow, then builds a Compose UI that shows the screen at the
 * top of an in-memory route stack. Each screen gets that stack and shared state holders (login
 * data, registration data, token, rank) as parameters; a second stack holds the dashboard's inner
 * pages. The stored email, decrypted password and id are read from a Preferences DataStore named
 * "user" through the keys declared here. On API 33+ a composable decides between a dialog that
 * requests the notification permission and a rationale-only dialog.
 */
package com.ai.mtfe

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.core.tween
import androidx.compose.animation.with
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import com.ai.mtfe.component.BackPressHandler
import com.ai.mtfe.model.User
import com.ai.mtfe.navigation.Route
import com.ai.mtfe.navigation.Screen
import com.ai.mtfe.screen.DashboardScreen
import com.ai.mtfe.screen.ForgotPasswordResetScreen
import com.ai.mtfe.screen.ForgotPasswordScreen
import com.ai.mtfe.screen.LoginScreen
import com.ai.mtfe.screen.PrivacyPolicyScreen
import com.ai.mtfe.screen.RegisterOneScreen
import com.ai.mtfe.screen.RegisterThreeScreen
import com.ai.mtfe.screen.RegisterTwoScreen
import com.ai.mtfe.screen.SplashScreen
import com.ai.mtfe.screen.WelcomeScreen
import com.ai.mtfe.screen.dashboard.ChatScreen
import com.ai.mtfe.service.CardsViewModel
import com.ai.mtfe.ui.theme.MTFETheme
import com.ai.mtfe.utils.decryptPassword
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import kotlinx.coroutines.flow.map
import android.content.Context
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.ai.mtfe.ui.theme.purple40
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import com.google.accompanist.permissions.shouldShowRationale
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

class MainActivity : AppCompatActivity() {
    /**
     * Scoped to the activity by viewModels(), so it survives configuration changes; it is handed
     * only to DashboardScreen.
     */
    val cardsViewModel: CardsViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The check is asynchronous and only the success listener is registered; the full-screen
        // flow starts only when an update is available and IMMEDIATE is allowed, using request
        // code 1.
        AppUpdateManagerFactory.create(this).let { appUpdateManager ->
            appUpdateManager.appUpdateInfo.addOnSuccessListener {
                if (it.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                    if (it.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                        appUpdateManager.startUpdateFlowForResult(
                            it,
                            this,
                            AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build(),
                            1
                        )
                    }
                }
            }
        }
        setContent {
            MTFETheme {
                // POST_NOTIFICATIONS is only a runtime permission from Tiramisu (API 33) on, so
                // older devices never compose the dialog.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    RequestNotificationPermissionDialog()
                }
                val context = LocalContext.current
                // The last element is the visible screen and the stack starts at Splash; remember
                // keeps it across recompositions but not across activity recreation.
                var routes = remember { mutableStateListOf(Route(Screen.Splash)) }
                // Inner dashboard stack, starting at Profile; the back handler never pops its last
                // entry.
                var dRoutes = remember { mutableStateListOf(Route(Screen.Profile)) }
                // Shared by the register and forgot-password screens, so what is entered on one
                // step is available on the next.
                var registerData = remember { mutableStateOf(User()) }
                val data = remember { mutableStateOf(User()) }
                val token = remember { mutableStateOf("") }
                var rank = remember { mutableStateOf("") }
                // Before the DataStore emits, each of these three states holds its initial value
                // ("" or 0L), so screens first see empty values and then the stored ones; missing
                // keys also map to "" and 0L.
                val userEmail = context.dataStore.data.map { data ->
                    data[USER_EMAIL] ?: ""
                }.collectAsState(initial = "")
                // data[USER_PASSWORD] is null when nothing is stored, and that null goes straight
                // into decryptPassword.
                val userPass = context.dataStore.data.map { data ->
                    decryptPassword(data[USER_PASSWORD])
                }.collectAsState(initial = "")
                val userId = context.dataStore.data.map { data ->
                    data[USER_ID] ?: 0L
                }.collectAsState(initial = 0L)
                // On the dashboard, back first pops the inner dashboard stack, then closes the app
                BackPressHandler {
                    // && binds tighter than ||. Example: with [Splash, Welcome] (size 2) and
                    // dRoutes [Profile], back finishes the activity instead of returning to
                    // Splash; with [Splash, Login, Dashboard] and dRoutes [Profile, X], back
                    // removes X only.
                    if (routes.size == 2 || routes.isNotEmpty() && routes.last().screen == Screen.Dashboard) {
                        // LocalContext inside setContent is this activity, which is what makes the
                        // cast hold.
                        if (dRoutes.size > 1) dRoutes.removeLast() else (context as Activity).finish()
                    } else if (routes.isNotEmpty()) routes.removeLast()
                }
                // The stack can become empty: from [Splash] the back handler takes the else branch
                // and removes the only entry, after which nothing is drawn.
                if (routes.isNotEmpty()) {
                    // Keyed on the Screen value: the new screen slides in from the right edge
                    // while the old one slides out to the left over 200 ms. Pops use the same
                    // direction, and pushing the screen already on top causes no transition.
                    AnimatedContent(
                        targetState = routes.last().screen,
                        transitionSpec = {
                            slideInHorizontally(tween(200)) { it } with slideOutHorizontally(
                                tween(
                                    200
                                )
                            ) { -it }
                        },
                        label = "Animated route"
                    ) { screen ->
                        when (screen) {
                            Screen.Splash -> SplashScreen(routes)

                            Screen.Welcome -> WelcomeScreen(routes)

                            Screen.Login -> LoginScreen(
                                routes,
                                data,
                                token,
                                userEmail,
                                userPass
                            )

                            Screen.RegisterOne -> RegisterOneScreen(routes, registerData)

                            Screen.RegisterTwo -> RegisterTwoScreen(routes, registerData)

                            Screen.RegisterThree -> RegisterThreeScreen(routes, registerData)

                            Screen.ForgotPassword -> ForgotPasswordScreen(routes, registerData)

                            Screen.ForgotPasswordReset -> ForgotPasswordResetScreen(
                                routes,
                                registerData
                            )

                            Screen.Privacy -> PrivacyPolicyScreen(routes)

                            Screen.Dashboard -> DashboardScreen(
                                routes,
                                dRoutes,
                                cardsViewModel,
                                data,
                                rank,
                                token
                            )

                            // Any Screen not matched above, such as Profile, which is only used in
                            // dRoutes, falls back to the splash screen.
                            Screen.Chat -> ChatScreen(routes)

                            else -> SplashScreen(routes)
                        }
                    }
                }
            }
        }
    }

    /**
     * registerForActivityResult must run before the activity is started; initialising it as a
     * property meets that. A denial calls askNotificationPermission again.
     */
    private val requestPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
            if (!isGranted) askNotificationPermission()
        }

    private fun askNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.POST_NOTIFICATIONS
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // It requests again only when the permission is not granted and no rationale is
                // due; once the system wants a rationale, this path stops asking.
                if (!shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                    requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                }
            }
        }
    }

}

/**
 * The delegate yields one DataStore per process for the file "user", so every Context reads and
 * writes the same preferences.
 */
val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "user")

@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun RequestNotificationPermissionDialog() {
    // The state reports current status and shouldShowRationale, and recomposes this function when
    // they change after a request.
    val postNotificationPermission =
        rememberPermissionState(permission = Manifest.permission.POST_NOTIFICATIONS)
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
/**
 * The three keys below hold the values read in MainActivity; the USER_PASSWORD value is passed
 * through decryptPassword on read.
 */
val USER_EMAIL = stringPreferencesKey("user_email")
val USER_ID = longPreferencesKey("user_id")
val USER_PASSWORD = stringPreferencesKey("user_password")

/**
 * Creates an empty .jpg in the external cache directory named from the pattern
 * JPEG_yyyyMMdd_HHmmss_ plus random characters, so two calls in the same second do not clash. If
 * externalCacheDir is null, File.createTempFile falls back to the system temp directory. The
 * format uses the default locale.
 */
fun Context.createImageFile(): File{
    //create a filename
    val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
    val imageFileName = "JPEG_"+timeStamp+"_"
    val image = File.createTempFile(
        imageFileName,
        ".jpg",
        externalCacheDir
    )
    return image
}

@Composable
fun PermissionDialog(onRequestPermission: () -> Unit) {
    // onDismissRequest does nothing, so tapping outside or pressing back leaves the dialog up;
    // only Allow hides it and launches the request. The flag lives in composition, so it shows
    // again if this composable leaves and re-enters.
    var showWarningDialog by remember {mutableStateOf(true)}
    if(showWarningDialog) {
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
    // Informational only: either the button or a dismiss request hides it, and no permission
    // request is made from here.
    var showWarningDialog by remember {mutableStateOf(true)}
    if(showWarningDialog) {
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

/**
 * Preview renders only a placeholder text inside the app theme, not any of the screens above.
 */
@Preview(showBackground = true)
@Composable
fun GreetingPreview() {
    MTFETheme {
        Text(text = "Hello World!")
    }
}
