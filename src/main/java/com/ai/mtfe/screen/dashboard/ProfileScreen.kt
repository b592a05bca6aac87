/*
 * Renders the signed-in user's profile and lets them replace their profile photo with one taken by
 * the camera. Tapping the photo checks the CAMERA permission and asks for it if needed. The camera
 * then saves the picture to a remembered file exposed through a FileProvider URI. The bytes are
 * read back and passed to uploadProfilePicture inside a coroutine. Every displayed value comes
 * from the passed MutableState holders, so a change to them recomposes the screen. All navigation
 * buttons only push a Route onto the shared route list, and the screen also starts an in-app
 * review flow once a review task becomes available.
 */
package com.ai.mtfe.screen.dashboard

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Button
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.ai.mtfe.R
import com.ai.mtfe.component.rememberReviewTask
import com.ai.mtfe.createImageFile
import com.ai.mtfe.model.User
import com.ai.mtfe.navigation.Route
import com.ai.mtfe.ui.theme.MTFETheme
import com.google.android.play.core.review.ReviewManagerFactory
import java.util.Objects
import kotlinx.coroutines.launch

/**
 * Navigation works by pushing Route values onto dashboardRouterMutableState and popping the last
 * one. userData, token and rank are passed as MutableState so the screen reads their current
 * values on every recomposition. userData and token are also handed to uploadProfilePicture.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProfileScreen(
    dashboardRouterMutableState: SnapshotStateList<Route>,
    userData: MutableState<User>,
    rank: MutableState<String>,
    token: MutableState<String>
) {

    val uriHandler = LocalUriHandler.current
    val context = LocalContext.current
    // Coroutines launched from this scope are cancelled when ProfileScreen leaves the composition,
    // and that includes the upload started after a photo is taken.
    val coroutineScope = rememberCoroutineScope()

    // Held with remember, not rememberSaveable, so the chosen tab survives recomposition but
    // resets to the first tab after a configuration change such as rotation.
    var selectedTabIndex by remember { mutableStateOf(0) }
    // The position of each title is the tab index that the when block below switches on: 0 shows
    // the assets balance and 1 shows the wallet. A title added here also needs a matching branch
    // there, or its tab shows nothing.
    val items = listOf("My Assets", "Wallet")

    // Remembered, so a recomposition while the camera is open keeps the file the camera writes to.
    val file = remember { context.createImageFile() }
    // Recomputed on every recomposition but always from the same remembered file, so the capture
    // and the later read use the same location. FileProvider throws IllegalArgumentException if
    // the file is not under a path configured for this authority, and the authority string must
    // match the provider's declaration.
    val uri = FileProvider.getUriForFile(
        Objects.requireNonNull(context),
        "com.ai.mtfe.provider", file
    )

    // Camera launcher
    val cameraLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { success ->
            if (success) {
                // Every capture reuses the one remembered file, so each new photo overwrites the
                // previous one.
                try {
                    // Photo was successfully taken and saved at uri
                    Toast.makeText(context, "Uploading Picture...", Toast.LENGTH_LONG).show()

                    // The bytes are read here, before the coroutine starts, so the upload gets a
                    // finished copy of the photo. If the resolver returns no stream, profilePic is
                    // null and is still passed on to uploadProfilePicture. The try around this block only
                    // catches failures in opening and reading the file. Exceptions thrown inside
                    // the launched coroutine are outside it.
                    val profilePic = context.contentResolver.openInputStream(uri)?.use { it.readBytes() }
                    coroutineScope.launch {
                        uploadProfilePicture(context, userData, token, profilePic)
                    }
                } catch (err: Exception) {
                    Toast.makeText(context, err.message, Toast.LENGTH_LONG).show()
                }

            }
        }

    // Used only when the photo is tapped without CAMERA granted. A grant goes straight into
    // capture with the same uri, so the user does not have to tap again, while a denial shows a
    // short toast and nothing else.
    val permissionLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                cameraLauncher.launch(uri)
            } else {
                Toast.makeText(context, "Permission Denied", Toast.LENGTH_SHORT).show()
            }
        }


    // Remembered so the manager is created once while the screen stays in the composition, not on
    // each recomposition.
    val reviewManager = remember { ReviewManagerFactory.create(context) }
    // rememberReviewTask may yield null, and the effect below waits for a non-null value before it
    // shows anything.
    val reviewTask = rememberReviewTask(reviewManager)

    // Keyed on reviewTask, so the block runs again only when the task object changes, for example
    // from null to a loaded task. Later recompositions with the same task do not start the review
    // flow again.
    LaunchedEffect(reviewTask) {
        if (reviewTask != null) {
            // This requires LocalContext to be an Activity, because the cast throws
            // ClassCastException otherwise. The Task returned by launchReviewFlow is not observed,
            // so whether the user reviewed or not has no effect on the screen.
            reviewManager.launchReviewFlow(context as Activity, reviewTask)
        }
    }

    // Scaffold passes the top bar's size as padding. The content column adds 10 dp to the top
    // inset and fixed 10 dp margins at the sides, and it applies verticalScroll after padding, so
    // the margins stay put and only the inner content scrolls.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            CenterAlignedTopAppBar(
                title = {
                    Text("Profile")
                },
                navigationIcon = {
                    IconButton(onClick = { dashboardRouterMutableState.removeLastOrNull() }) {
                        // The enclosing button pops the top route with removeLastOrNull, which
                        // does nothing on an empty list instead of throwing.
                        Icon(imageVector = Icons.Default.ArrowBack, contentDescription = "Back")
                    }
                },
                colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
                    containerColor = MaterialTheme.colorScheme.primary,
                ),
                actions = {
                    IconButton(onClick = { dashboardRouterMutableState.add(Route.Settings) }) {
                        // The enclosing button pushes Route.Settings on top of the current route,
                        // so Back from settings returns here.
                        Icon(imageVector = Icons.Default.Settings, contentDescription = "Settings")
                    }
                }
            )
        }, content = { padding ->

            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.White)
                    .padding(
                        top = padding.calculateTopPadding() + 10.dp,
                        start = 10.dp,
                        end = 10.dp,
                        bottom = padding.calculateBottomPadding()
                    )
                    .verticalScroll(rememberScrollState())
            ) {

                // Header row: circular photo, a small gap, then a column with the name, level,
                // rank and verification status.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The path is the fixed base plus profileImage. When userData gets a new
                    // profileImage, recomposition builds a new URL and Coil loads the new picture.
                    val imageUrl = "https://photos.example/assets/images/photo/${userData.value.profileImage}"
                    // crossfade animates from the placeholder to the loaded image instead of
                    // swapping instantly.
                    val imageRequest = ImageRequest.Builder(LocalContext.current)
                        .data(imageUrl)
                        .crossfade(true)
                        .build()

                    // placeholder and error use the same drawable, so a failed load looks the same
                    // as one still in progress. clip is applied first, so the image and the click
                    // ripple are both drawn inside the circle.
                    AsyncImage(
                        model = imageRequest,
                        modifier = Modifier
                            .clip(CircleShape)
                            .height(80.dp)
                            .width(80.dp)
                            .clickable(
                                onClick = {
                                    // Ask for the camera permission before taking a new picture
                                    val permissionCheckResult =
                                        ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                                    if (permissionCheckResult == PackageManager.PERMISSION_GRANTED) {
                                        cameraLauncher.launch(uri)
                                    } else {
                                        permissionLauncher.launch(Manifest.permission.CAMERA)
                                    }
                                }
                            ),
                        contentDescription = "",
                        placeholder = painterResource(id = R.drawable.mtfe_l),
                        error = painterResource(id = R.drawable.mtfe_l),
                        contentScale = ContentScale.Crop,
                    )

                    Spacer(modifier = Modifier.width(5.dp))

                    Column {

                        Row {
                            // A null name shows the fixed fallback text instead of an empty line.
                            Text(
                                text = userData.value.name ?: "No Name",
                                style = TextStyle(fontSize = 20.sp, fontWeight = FontWeight.Bold)
                            )

                            // Only the exact value 1 shows the verified badge, and any other value
                            // shows none.
                            if(userData.value.ceo == 1) {
                                Icon(
                                    painter = painterResource(id = R.drawable.baseline_verified_24),
                                    contentDescription = "Verified",
                                    tint = MaterialTheme.colorScheme.primary
                                )
                            }
                        }

                        // Level label derived from the assets balance
                        val assets = userData.value.assetsBalance
                        // Branches are checked in order with strict less-than, so each threshold
                        // value belongs to the next level. For example, 500 gives Level Basal, 501
                        // gives Level I, 3500 gives Level II and 50000 gives Level V.
                        Text(
                            text = when{
                                assets < 501 -> { "Level Basal" }
                                assets < 3500 -> { "Level I" }
                                assets < 20000 -> { "Level II" }
                                assets < 30000 -> { "Level III" }
                                assets < 50000 -> { "Level IV" }
                                else -> { "Level V" }
                            },
                            style = TextStyle(color = Color.LightGray)
                        )

                        // Only an empty string hides the rank line. A string holding only spaces
                        // still passes isNotEmpty and is shown.
                        if (rank.value.isNotEmpty()) {
                            Text(
                                text = rank.value,
                                style = TextStyle(color = Color.Black)
                            )
                        }

                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            modifier = Modifier
                                .clickable(
                                    onClick = {}
                                )
                        ) {

                            // kyc equal to 1 gives a green Info icon, and any other value gives a
                            // red Warning icon. The same test colours the label below, so both
                            // conditions must change together.
                            Icon(
                                imageVector = if (userData.value.kyc == 1) Icons.Default.Info else Icons.Default.Warning,
                                contentDescription = "",
                                tint = if (userData.value.kyc == 1) Color.Green else Color.Red
                            )

                            Text(
                                text = stringResource(R.string.security_authentication),
                                style = TextStyle(color = if (userData.value.kyc == 1) Color.Green else Color.Red)
                            )
                        }
                    }
                }

                Spacer(modifier = Modifier.height(10.dp))


                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                ) {
                    Spacer(modifier = Modifier.height(10.dp))
                    // The TabRow highlights selectedTabIndex, and tapping a tab stores its
                    // position from items, which recomposes the when block below.
                    TabRow(selectedTabIndex = selectedTabIndex,
                        tabs = {
                            items.forEachIndexed { index, title ->
                                Tab(
                                    selected = selectedTabIndex == index,
                                    onClick = { selectedTabIndex = index },
                                    text = { Text(title) }
                                )
                            }
                        }
                    )
                    Spacer(modifier = Modifier.height(10.dp))

                    // There is no else branch, so an index other than 0 or 1 leaves the area under
                    // the tabs empty.
                    when (selectedTabIndex) {

                        // Shows assetsBalance, the same field that decides the level label in the
                        // header.
                        0 -> Column(
                            modifier = Modifier
                                .fillMaxWidth()
                        ) {
                            Text(text = stringResource(R.string.net_account_value))
                            Text(
                                text = "USDT ${userData.value.assetsBalance}",
                                style = TextStyle(
                                    fontSize = 20.sp,
                                    fontWeight = FontWeight.ExtraBold
                                )
                            )
                            Spacer(modifier = Modifier.height(10.dp))
                        }

                        // Shows walletBalance, plus the buttons that move money or list past
                        // records.
                        1 -> Column(
                            modifier = Modifier
                                .fillMaxWidth()
                        ) {
                            Text(text = "Total assets")
                            Text(
                                text = "USDT ${userData.value.walletBalance}",
                                style = TextStyle(
                                    fontSize = 20.sp,
                                    fontWeight = FontWeight.ExtraBold
                                )
                            )

                            Spacer(modifier = Modifier.height(10.dp))

                            // Each button only pushes its route. The new screen appears on top,
                            // and popping it returns to this tab, as long as selectedTabIndex has
                            // not been reset.
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.SpaceEvenly
                            ) {
                                Button(
                                    onClick = { dashboardRouterMutableState.add(Route.Recharge) },
                                    shape = RoundedCornerShape(4.dp),
                                    contentPadding = PaddingValues(horizontal = 10.dp),
                                    content = { Text("Recharge", fontSize = 12.sp) }
                                )


                                OutlinedButton(
                                    onClick = { dashboardRouterMutableState.add(Route.Withdraw) },
                                    shape = RoundedCornerShape(4.dp),
                                    contentPadding = PaddingValues(horizontal = 10.dp),
                                    content = { Text("Withdraw", fontSize = 12.sp) }
                                )

                                OutlinedButton(
                                    onClick = { dashboardRouterMutableState.add(Route.History) },
                                    shape = RoundedCornerShape(4.dp),
                                    contentPadding = PaddingValues(horizontal = 10.dp),
                                    content = { Text("History", fontSize = 12.sp) }
                                )
                            }

                            Spacer(modifier = Modifier.height(10.dp))
                            // Shown in red whenever the wallet tab is open, whatever the balance.
                            Text(text = stringResource(R.string.recharge_message), style = TextStyle(color = Color.Red))
                        }

                    }
                }


                Spacer(modifier = Modifier.height(10.dp))

                // Shown to every user, unlike the refund button below.
                Button(
                    onClick = { dashboardRouterMutableState.add(Route.Invest) },
                    shape = RoundedCornerShape(4.dp),
                    modifier = Modifier.fillMaxWidth(),
                    content = { Text("Invest") }
                )

                // The spacer sits inside the condition, so no extra gap is left when refundEnabled
                // is anything other than 1.
                if(userData.value.refundEnabled == 1){
                    Spacer(modifier = Modifier.height(10.dp))
                    Button(
                        onClick = { dashboardRouterMutableState.add(Route.Refund) },
                        shape = RoundedCornerShape(4.dp),
                        modifier = Modifier.fillMaxWidth(),
                        content = { Text("Request Refund") }
                    )
                }

                Spacer(modifier = Modifier.height(20.dp))

                // Three shortcut columns. SpaceBetween pushes the first and last columns to the
                // edges and centres the middle one.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {

                    // The whole column is the touch target, and wrapContentWidth keeps it only as
                    // wide as its icon and two labels.
                    Column(
                        modifier = Modifier
                            .wrapContentWidth()
                            .clickable(
                                onClick = { dashboardRouterMutableState.add(Route.Transaction) }
                            )
                    ) {
                        Icon(
                            imageVector = Icons.Default.CheckCircle,
                            contentDescription = "Auth",
                            modifier = Modifier.align(Alignment.CenterHorizontally),
                            tint = Color.DarkGray
                        )
                        Text(
                            text = stringResource(R.string.transaction),
                            modifier = Modifier.align(Alignment.CenterHorizontally),
                            style = TextStyle(
                                fontSize = 12.sp,
                                textAlign = TextAlign.Center
                            )
                        )

                        // The label is split across two string resources, so it always shows as
                        // two stacked lines.
                        Text(
                            text = stringResource(R.string.mode),
                            modifier = Modifier.align(Alignment.CenterHorizontally),
                            style = TextStyle(
                                fontSize = 12.sp,
                                textAlign = TextAlign.Center
                            )
                        )
                    }

                    // Same layout as the first shortcut, leading to the personal information
                    // route.
                    Column(
                        modifier = Modifier
                            .wrapContentWidth()
                            .clickable(
                                onClick = { dashboardRouterMutableState.add(Route.PersonalInfo) }
                            )
                    ) {
                        Icon(
                            imageVector = Icons.Default.Person,
                            contentDescription = "Auth",
                            modifier = Modifier.align(Alignment.CenterHorizontally),
                            tint = Color.DarkGray
                        )
                        Text(
                            text = stringResource(R.string.personal),
                            modifier = Modifier.align(Alignment.CenterHorizontally),
                            style = TextStyle(
                                fontSize = 12.sp,
                                textAlign = TextAlign.Center
                            )
                        )
                        Text(
                            text = stringResource(R.string.information),
                            modifier = Modifier.align(Alignment.CenterHorizontally),
                            style = TextStyle(
                                fontSize = 12.sp,
                                textAlign = TextAlign.Center
                            )
                        )
                    }

                    // Same layout again, leading to the invite route.
                    Column(
                        modifier = Modifier
                            .wrapContentWidth()
                            .clickable(
                                onClick = { dashboardRouterMutableState.add(Route.Invite) }
                            )
                    ) {
                        Icon(
                            imageVector = Icons.Default.Share,
                            contentDescription = "Auth",
                            modifier = Modifier.align(Alignment.CenterHorizontally),
                            tint = Color.DarkGray
                        )

                        Text(
                            text = stringResource(R.string.invite),
                            modifier = Modifier.align(Alignment.CenterHorizontally),
                            style = TextStyle(
                                fontSize = 12.sp,
                                textAlign = TextAlign.Center
                            )
                        )
                        Text(
                            text = stringResource(R.string.friends),
                            modifier = Modifier.align(Alignment.CenterHorizontally),
                            style = TextStyle(
                                fontSize = 12.sp,
                                textAlign = TextAlign.Center
                            )
                        )
                    }
                }

                Spacer(modifier = Modifier.height(25.dp))

                // A single centred column whose full area opens the support route.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center
                ) {

                    Column(
                        modifier = Modifier.clickable(
                            onClick = { dashboardRouterMutableState.add(Route.Support) }
                        )
                    ) {

                        Icon(
                            painter = painterResource(id = R.drawable.baseline_support_agent_24),
                            contentDescription = "Auth",
                            modifier = Modifier.align(Alignment.CenterHorizontally),
                            tint = Color.DarkGray
                        )

                        Text(
                            text = stringResource(R.string.customer),
                            modifier = Modifier.align(Alignment.CenterHorizontally),
                            style = TextStyle(
                                fontSize = 12.sp,
                                textAlign = TextAlign.Center,
                            )
                        )

                        Text(
                            text = stringResource(R.string.service),
                            modifier = Modifier.align(Alignment.CenterHorizontally),
                            style = TextStyle(
                                fontSize = 12.sp,
                                textAlign = TextAlign.Center,
                            )
                        )

                        // Four label lines are stacked under the icon, and the service resource is
                        // used for both the second and the fourth line.
                        Text(
                            text = stringResource(R.string.seven_by_tf_full),
                            modifier = Modifier.align(Alignment.CenterHorizontally),
                            style = TextStyle(
                                fontSize = 12.sp,
                                textAlign = TextAlign.Center,
                            )
                        )

                        Text(
                            text = stringResource(R.string.service),
                            modifier = Modifier.align(Alignment.CenterHorizontally),
                            style = TextStyle(
                                fontSize = 12.sp,
                                textAlign = TextAlign.Center,
                            )
                        )
                    }
                }

                Spacer(modifier = Modifier.height(10.dp))

                // SpaceAround with one child simply centres the button.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceAround) {
                    // Opens a fixed address through the platform URI handler, which leaves the app
                    // instead of pushing a Route.
                    OutlinedButton(
                        onClick = { uriHandler.openUri("https://support.example/") },
                        shape = RoundedCornerShape(4.dp),
                        contentPadding = PaddingValues(horizontal = 10.dp),
                        content = { Text(stringResource(R.string.customer_service), fontSize = 12.sp) }
                    )
                }
            }
        }
    )
}

/**
 * The preview body is an empty MTFETheme block, so it shows only the background and none of
 * ProfileScreen.
 */
@Preview(showBackground = true)
@Composable
fun ProfileScreenPreview() {
    MTFETheme {
    }
}
