/*
 * Collects the e-mail address for password recovery and hands it on to the reset step. Pressing
 * the button trims the typed address, writes it into the shared registerData User and appends a
 * ForgotPasswordReset route to routeState; the reset screen then reads that email for its
 * requests. The back arrow removes the last route, and the Login text in the top bar appends a
 * Login route, so the caller's route list is only ever changed at its end.
 */
package com.ai.mtfe.screen

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.outlined.Email
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.ai.mtfe.R
import com.ai.mtfe.ui.theme.fontFamily
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Button
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBarDefaults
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
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ai.mtfe.model.User
import com.ai.mtfe.navigation.Route
import com.ai.mtfe.navigation.Screen
import com.ai.mtfe.ui.theme.MTFETheme

/**
 * These top-level lambdas are built once at initialisation; their strings are resolved only when
 * the lambdas are invoked inside a composition.
 */
@Suppress("LambdaName")
private val forgotPasswordTitle: @Composable () -> Unit = @Composable {
    Text(stringResource(R.string.forgot_password), color = Color.White, fontFamily = fontFamily)
}

@Suppress("LambdaName")
private val forgotPasswordBackIcon: @Composable () -> Unit = @Composable {
    Icon(Icons.Default.ArrowBack, contentDescription = "Back", tint = Color.White)
}

@Suppress("LambdaName")
private val forgotPasswordEmailLabel: @Composable () -> Unit = @Composable {
    Text(stringResource(R.string.email), fontFamily = fontFamily)
}

@Suppress("LambdaName")
private val forgotPasswordEmailIcon: @Composable () -> Unit =   @Composable {
    Icon(Icons.Outlined.Email, contentDescription = stringResource(R.string.email))
}

/**
 * routeState is changed here only by appending an element or by removing its last one.
 */
@Composable
fun ForgotPasswordScreen(
    routeState: SnapshotStateList<Route>,
    registerData: MutableState<User>,
) {
    val coroutineScope = rememberCoroutineScope()
    val loginInProgress = remember { mutableStateOf(false) }
    // rememberSaveable keeps the typed address across configuration changes and saved-state
    // restoration.
    var email by rememberSaveable { mutableStateOf("") }
    // The back arrow calls removeLast, which throws NoSuchElementException on an empty list, so
    // this screen needs at least one route in routeState when the arrow is pressed.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            CenterAlignedTopAppBar(
                title = {
                    Text(
                        text = stringResource(R.string.forgot_password),
                        fontFamily = fontFamily,
                        fontWeight = FontWeight.Bold
                    )
                },
                navigationIcon = {
                    IconButton(
                        onClick = {
                            routeState.removeLast()
                        }
                    )
                    {
                        Icon(
                            imageVector = Icons.Default.ArrowBack,
                            contentDescription = stringResource(R.string.content_description_go_back),
                        )
                    }
                },
                actions = {
                    ClickableText(
                        text = AnnotatedString(
                            text = stringResource(R.string.login),
                            spanStyle = SpanStyle(
                                color = Color.White,
                                fontFamily = fontFamily
                            )
                        ),
                        onClick = {
                            routeState.add(Route(Screen.Login))
                        }
                    )
                },
                colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
                    containerColor = MaterialTheme.colorScheme.primary
                )
            )
        },
        content = { innerPadding ->
            val modifier = Modifier
                .fillMaxSize()
                .background(Color.White)
            Column(
                modifier = modifier
                    .padding(
                        start = 10.dp,
                        top = innerPadding.calculateTopPadding() + 10.dp,
                        end = 10.dp,
                        bottom = innerPadding.calculateBottomPadding()
                    )
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(R.string.forgot_password),
                    style = TextStyle(color = Color.Black, fontFamily = fontFamily, fontSize = 20.sp)
                )
                Spacer(Modifier.height(10.dp))
                // No format or emptiness check is made here; whatever is typed is passed on after
                // trimming.
                OutlinedTextField(
                    modifier = Modifier.fillMaxWidth(),
                    value = email,
                    onValueChange = { inputValue ->
                        email = inputValue
                    },
                    placeholder = { Text(text = stringResource(R.string.email)) },
                    leadingIcon = { Icon(Icons.Default.Person, contentDescription = "Email") }
                )
                Spacer(Modifier.height(10.dp))
                Button(
                    modifier = Modifier.fillMaxWidth(),
                    onClick = {
                        registerData.value.email = email.trim()
                        routeState.add(Route(Screen.ForgotPasswordReset))
                    },
                    shape = RoundedCornerShape(4.dp)
                ) {
                    Text(text = stringResource(R.string.reset_password))
                }
                Spacer(Modifier.height(20.dp))
            }
        }
    )
}

@Preview(showBackground = true)
@Composable
fun ForgotPasswordScreenPreview() {
    MTFETheme {
        // Seeds routeState with a ForgotPassword route, so the back arrow has an element to remove
        // in an interactive preview.
        ForgotPasswordScreen(
            mutableStateListOf(Route(Screen.ForgotPassword)),
            mutableStateOf(User())
        )
    }
}
