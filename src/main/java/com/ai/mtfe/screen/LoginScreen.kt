/*
 * Shows a Compose login form and sends the typed email and password to the server's login endpoint
 * when the user submits. Navigation runs through the shared routeState list, used as a stack:
 * forward moves append a Route and back removes the last one. A 200 reply writes the token and
 * user into the caller's states and pushes the dashboard. If the remember option is ticked, the
 * stored email, processed password and user id go into the app's DataStore first. Any other reply,
 * and any exception, turns off the spinner and shows a Toast.
 */
package com.ai.mtfe.screen

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.datastore.preferences.core.edit
import com.ai.mtfe.R
import com.ai.mtfe.USER_EMAIL
import com.ai.mtfe.USER_ID
import com.ai.mtfe.USER_PASSWORD
import com.ai.mtfe.dataStore
import com.ai.mtfe.model.User
import com.ai.mtfe.model.response.GeneralResponse
import com.ai.mtfe.model.response.LoginResponse
import com.ai.mtfe.navigation.Route
import com.ai.mtfe.navigation.Screen
import com.ai.mtfe.service.API_URL
import com.ai.mtfe.service.client
import com.ai.mtfe.ui.theme.MTFETheme
import com.ai.mtfe.ui.theme.fontFamily
import com.ai.mtfe.utils.encryptPassword
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * All parameters are states owned by the caller. userData and token are written only after a 200
 * response. savedEmail and savedPassword are read only as the first values of the two text fields.
 */
@Composable
fun LoginScreen(
    routeState: SnapshotStateList<Route>,
    userData: MutableState<User>,
    token: MutableState<String>,
    savedEmail: State<String>,
    savedPassword: State<String>
) {

    // The Context is taken during composition and used later inside the launched coroutine, both
    // for Toasts and for DataStore access.
    val context: Context = LocalContext.current

    // The scope is bound to this composable's time in the composition, so the login coroutine
    // belongs to this screen instance.
    val coroutineScope: CoroutineScope = rememberCoroutineScope()

    // This uses plain remember, not rememberSaveable, so the box goes back to unticked whenever
    // the state is recreated, for example after rotation.
    val rememberPassword: MutableState<Boolean> = remember {
        mutableStateOf(false)
    }

    // Starts ticked, so Login becomes enabled as soon as both fields are filled. Unticking it
    // disables the button through isAllow.
    val agreePrivacy: MutableState<Boolean> = remember {
        mutableStateOf(true)
    }

    // True only while a request is running. It shows the spinner and disables the button through
    // isAllow, so repeated taps cannot start a second request. Every outcome sets it back to
    // false.
    val progressLoading: MutableState<Boolean> = remember {
        mutableStateOf(false)
    }

    // The initializer runs only on first composition. A later change to savedEmail or
    // savedPassword does not refill the fields. For example, if savedEmail is empty at first and
    // is filled afterwards, the field stays empty.
    val email: MutableState<String> = rememberSaveable { mutableStateOf(savedEmail.value) }
    val password: MutableState<String> = rememberSaveable { mutableStateOf(savedPassword.value) }

    // The top bar's back icon removes the last route, and the Register action pushes RegisterOne.
    // The content column adds the scaffold's top and bottom insets to its padding so it is not
    // drawn under the bar. It scrolls so the form stays reachable on short screens.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            CenterAlignedTopAppBar(
                title = {
                    Text(
                        text = stringResource(R.string.login),
                        fontFamily = fontFamily,
                        color = Color.White
                    )
                },
                colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
                    containerColor = MaterialTheme.colorScheme.primary
                ),
                navigationIcon = {
                    IconButton(
                        content = {
                            Icon(
                                imageVector = Icons.Default.ArrowBack,
                                contentDescription = "back",
                                tint = Color.White
                            )
                        },
                        onClick = {
                            routeState.removeLast()
                        }
                    )
                },
                actions = {
                    ClickableText(
                        text = AnnotatedString(
                            stringResource(id = R.string.register),
                            spanStyle = SpanStyle(
                                color = Color.White,
                                fontFamily = fontFamily,
                            )
                        ),
                        onClick = {
                            routeState.add(Route(Screen.RegisterOne))
                        }
                    )
                }
            )
        },
        content = { paddingValue: PaddingValues ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        color = Color.White,
                    )
                    .padding(
                        start = 10.dp,
                        top = paddingValue.calculateTopPadding() + 10.dp,
                        end = 10.dp,
                        bottom = paddingValue.calculateBottomPadding()
                    )
                    .verticalScroll(state = rememberScrollState())
            ) {

                Text(
                    text = stringResource(id = R.string.login_mtfe),
                    fontFamily = fontFamily,
                    style = TextStyle(
                        color = Color.Black,
                        fontSize = 20.sp
                    )
                )

                Spacer(modifier = Modifier.height(10.dp))

                // Each keystroke is stored unchanged, with no trimming, and triggers a
                // recomposition that recomputes isAllow. The text is posted exactly as typed.
                OutlinedTextField(
                    value = email.value,
                    onValueChange = {
                        email.value = it
                    },
                    modifier = Modifier.fillMaxWidth(),
                    placeholder = {
                        Text(
                            text = stringResource(R.string.email),
                            fontFamily = fontFamily,
                            style = TextStyle(color = Color.Black)
                        )
                    },
                    leadingIcon = {
                        Icon(
                            imageVector = Icons.Default.Person,
                            contentDescription = "user",
                            tint = Color.Black
                        )
                    }
                )

                Spacer(modifier = Modifier.height(10.dp))

                // PasswordVisualTransformation only masks what is displayed. The state keeps the
                // plain text, and that plain text is what gets posted and passed to
                // encryptPassword.
                OutlinedTextField(
                    value = password.value,
                    onValueChange = {
                        password.value = it
                    },
                    modifier = Modifier.fillMaxWidth(),
                    placeholder = {
                        Text(
                            text = stringResource(R.string.password),
                            fontFamily = fontFamily,
                            style = TextStyle(color = Color.Black)
                        )
                    },
                    leadingIcon = {
                        Icon(
                            imageVector = Icons.Default.Lock,
                            contentDescription = "user",
                            tint = Color.Black
                        )
                    },
                    visualTransformation = PasswordVisualTransformation(),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password)
                )

                Spacer(modifier = Modifier.height(10.dp))

                Column(modifier = Modifier.fillMaxWidth()) {

                    Row(
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // This box only matters after a successful login. Unticking it does not
                        // remove values that were saved earlier.
                        Checkbox(
                            checked = rememberPassword.value,
                            onCheckedChange = {
                                rememberPassword.value = it
                            }
                        )
                        Text(
                            text = stringResource(id = R.string.remember_password),
                            modifier = Modifier.padding(start = 2.dp),
                            fontFamily = fontFamily
                        )
                    }

                    // Pushes ForgotPassword on top of Login, so popping that route comes back to
                    // this screen.
                    ClickableText(
                        text = AnnotatedString(stringResource(id = R.string.reset_password)),
                        modifier = Modifier.padding(start = 15.dp),
                        style = TextStyle(fontFamily = fontFamily),
                        onClick = {
                            routeState.add(Route(Screen.ForgotPassword))
                        }
                    )
                }

                Spacer(modifier = Modifier.height(10.dp))

                // The spinner appears only while progressLoading is true, between the remember
                // options and the privacy row.
                if (progressLoading.value) {
                    CircularProgressIndicator(
                        modifier = Modifier
                            .size(30.dp)
                            .align(alignment = Alignment.CenterHorizontally),
                        strokeWidth = 5.dp
                    )

                    Spacer(modifier = Modifier.height(20.dp))
                }

                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    // This tick is one of the four conditions in isAllow. The link next to it
                    // pushes the Privacy route without changing the tick.
                    Checkbox(
                        checked = agreePrivacy.value,
                        onCheckedChange = {
                            agreePrivacy.value = it
                        }
                    )

                    Text(
                        text = stringResource(id = R.string.agree),
                        modifier = Modifier.padding(start = 2.dp),
                        fontFamily = fontFamily
                    )

                    ClickableText(
                        text = AnnotatedString(stringResource(id = R.string.privacy_policy)),
                        style = TextStyle(
                            color = MaterialTheme.colorScheme.primary,
                            fontFamily = fontFamily
                        ),
                        onClick = {
                            routeState.add(Route(Screen.Privacy))
                        }
                    )
                }

                val isAllow: Boolean = email.value.isNotEmpty() &&
                        password.value.isNotEmpty() &&
                        progressLoading.value.not() &&
                        agreePrivacy.value

                // The loading flag is set before launch, so the button disables on the next frame,
                // before the request has even started.
                Button(
                    onClick = {
                        progressLoading.value = true
                        coroutineScope.launch {

                            try {

                                // The address is API_URL joined directly with "login". The body is
                                // a User holding only the typed email and password, marked as
                                // JSON.
                                val response: HttpResponse = client.post(urlString = API_URL + "login") {
                                    contentType(type = ContentType.Application.Json)
                                    setBody(
                                        body = User(
                                            email = email.value,
                                            password = password.value
                                        )
                                    )
                                }

                                // Only status 200 counts as success. Any other code, for example
                                // 401 or even 201, goes to the else branch.
                                if (response.status == HttpStatusCode.OK) {
                                    val loginResponse: LoginResponse = response.body()
                                    // The token and user are stored in the caller-owned states
                                    // before navigation, so the dashboard can read them as soon as
                                    // it is pushed.
                                    token.value = loginResponse.token
                                    userData.value = loginResponse.user
                                    progressLoading.value = false
                                    // The saved email comes from the server's returned user, not
                                    // from the typed field. The saved password is the result of
                                    // encryptPassword on the typed text. edit suspends, so the
                                    // dashboard is pushed only after the write finishes.
                                    if (rememberPassword.value) {
                                        context.dataStore.edit {
                                            it[USER_EMAIL] = userData.value.email
                                            it[USER_PASSWORD] = encryptPassword(password.value)
                                            it[USER_ID] = userData.value.id
                                        }
                                    }
                                    // Login stays under Dashboard in the route list. A later back
                                    // press from the dashboard returns here.
                                    routeState.add(Route(Screen.Dashboard))
                                } else {
                                    progressLoading.value = false
                                    // The error body is decoded as GeneralResponse and its message
                                    // is shown. If the body cannot be decoded, body throws and the
                                    // catch block shows that exception's message instead.
                                    val generalResponse = response.body<GeneralResponse>()
                                    Toast
                                        .makeText(context, generalResponse.message, Toast.LENGTH_LONG)
                                        .show()
                                }

                            } catch (e: Exception) {
                                // Reached by network failures, decoding errors and DataStore write
                                // errors. Clearing the flag here re-enables the button so the user
                                // can retry.
                                progressLoading.value = false
                                Toast.makeText(context, e.message, Toast.LENGTH_LONG).show()
                            }
                        }
                    },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = isAllow,
                    shape = RoundedCornerShape(size = 4.dp)
                ) {
                    Text(
                        text = stringResource(R.string.login),
                        fontFamily = fontFamily
                    )
                }

                Spacer(modifier = Modifier.height(20.dp))
            }
        }
    )
}

/**
 * Each preview passes fresh standalone states: a one-entry route list holding Login, a default
 * User, and empty token, email and password. The fields start empty and the button starts
 * disabled.
 */
@Preview(showSystemUi = true)
@Composable
fun LoginScreenPreview() {
    MTFETheme {
        LoginScreen(
            routeState = mutableStateListOf(Route(Screen.Login)),
            userData = mutableStateOf(User()),
            token = mutableStateOf(""),
            savedEmail = mutableStateOf(""),
            savedPassword = mutableStateOf("")
        )
    }
}
