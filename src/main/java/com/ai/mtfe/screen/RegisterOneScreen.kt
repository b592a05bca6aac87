/*
 * Shows the first registration step, where the user enters an e-mail address before moving to the
 * next step. It treats routeState as a back stack: the back icon removes its last entry, and the
 * Login action and the Continue button each append a new Route. The typed e-mail stays local to
 * this screen until Continue copies the trimmed value into the caller-owned registerData holder.
 * After that, the RegisterTwo route is appended.
 */
package com.ai.mtfe.screen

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
import androidx.compose.material3.Button
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ai.mtfe.R
import com.ai.mtfe.model.User
import com.ai.mtfe.navigation.Route
import com.ai.mtfe.navigation.Screen
import com.ai.mtfe.ui.theme.MTFETheme
import com.ai.mtfe.ui.theme.fontFamily

/**
 * Both parameters belong to the caller, so the routes and User written here stay visible after
 * this screen leaves composition. routeState must hold at least one entry when back is tapped,
 * because removeLast on an empty list throws NoSuchElementException.
 */
@Composable
fun RegisterOneScreen(routeState : SnapshotStateList<Route>, registerData: MutableState<User>)
{
    // rememberSaveable keeps the typed text across recreation, such as a rotation. The field
    // starts empty and is never read from registerData, so an e-mail stored earlier is not shown
    // back in it.
    var email by rememberSaveable { mutableStateOf("") }

    // The Login action appends Screen.Login on top of this screen rather than replacing it, so
    // back from Login lands here again. The content padding adds 10dp to the top inset the
    // Scaffold reports for the bar. For example, a 64dp inset puts the column's first child at
    // 74dp. The padding comes before verticalScroll, so the scrolling area never slides under the
    // bar.
    Scaffold(modifier = Modifier.fillMaxSize(),
        topBar = {
            CenterAlignedTopAppBar(
                title = {
                    Text(text = "Register", maxLines = 1, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                },
                navigationIcon = {
                    IconButton(
                        onClick = {
                            routeState.removeLast()
                        },
                        content = {
                            Icon(
                                painter = painterResource(id = R.drawable.left),
                                tint = Color.White,
                                contentDescription = ""
                            )
                        }
                    )
                },
                actions = {
                    ClickableText(
                        text = AnnotatedString(
                            stringResource(id =R.string.login),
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
        content = {
            val mod = Modifier
                .fillMaxSize()
                .background(Color.White)
                .padding(
                    start = 10.dp,
                    top = 10.dp + it.calculateTopPadding(),
                    end = 10.dp,
                    bottom = it.calculateBottomPadding()
                )
                .verticalScroll(rememberScrollState())
            Column(
                modifier = mod,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Leaves a 20dp gap above the e-mail field.
                Spacer(modifier = Modifier.height(20.dp))
                OutlinedTextField(
                    value = email,
                    onValueChange = {
                        email = it
                    },
                    modifier = Modifier
                        .fillMaxWidth(),
                    placeholder = {
                        Text(
                            text = stringResource(id = R.string.email_verification),
                            style = TextStyle(
                                fontWeight = FontWeight.Normal,
                                fontFamily = fontFamily
                            )
                        )
                    },
                    leadingIcon = {
                        Icon(
                            painter = painterResource(id = R.drawable.senario_register),
                            tint = Color.Red,
                            contentDescription = ""
                        )
                    }
                )
                Spacer(modifier = Modifier.height(10.dp))
                // Enabled only when the e-mail holds more than spaces, so the trimmed value stored
                // is never empty. The email is written before RegisterTwo is
                // pushed, so that screen finds it already set. The write changes a field of the
                // current User and never assigns registerData.value, so Compose is not notified of
                // it.
                Button(
                    onClick = {
                        registerData.value.email = email.trim()
                        routeState.add(Route(Screen.RegisterTwo))
                    },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = email.isNotBlank(),
                    shape = RoundedCornerShape(4.dp),
                    content = {
                        Text(
                            text = "Continue",
                            style = MaterialTheme.typography.bodySmall,
                            color = Color.White,
                            fontWeight = FontWeight.Bold
                        )
                    }
                )
                // These two spacers add up to 15dp between the button and the notice below it.
                Spacer(modifier = Modifier.height(5.dp))
                Spacer(modifier = Modifier.height(10.dp))
                // This bold heading is followed by four body lines with the same blue 16sp style
                // but without bold. Each line repeats its own TextStyle, so a style change has to
                // be made in all of them.
                Text(
                    text = stringResource(id = R.string.attention),
                    style = TextStyle(
                        color = Color.Blue,
                        fontSize = 16.sp,
                        fontFamily = fontFamily,
                        fontWeight = FontWeight.Bold
                    )
                )
                Text(
                    text = stringResource(id = R.string.attention_one),
                    style = TextStyle(
                        color = Color.Blue,
                        fontSize = 16.sp,
                        fontFamily = fontFamily
                    )
                )
                Text(
                    text = stringResource(id = R.string.attention_two),
                    style = TextStyle(
                        color = Color.Blue,
                        fontSize = 16.sp,
                        fontFamily = fontFamily
                    )
                )
                Text(
                    text = stringResource(id = R.string.attention_three),
                    style = TextStyle(
                        color = Color.Blue,
                        fontSize = 16.sp,
                        fontFamily = fontFamily
                    )
                )
                Text(
                    text = stringResource(id = R.string.attention_four),
                    style = TextStyle(
                        color = Color.Blue,
                        fontSize = 16.sp,
                        fontFamily = fontFamily
                    )
                )
                // Adds 20dp below the last notice line so it does not sit flush against the end of
                // the scroll area.
                Spacer(modifier = Modifier.height(20.dp))
            }
        }
    )
}

/**
 * Lets the IDE render the screen without the app's navigation. The route list starts empty, so
 * tapping back in an interactive preview reaches removeLast on an empty list.
 */
@Preview
@Composable
fun RegisterOneScreenPreview()
{
    // Wrapping the screen in the app theme makes MaterialTheme.colorScheme.primary and the
    // typography resolve to the app's values instead of the defaults.
    MTFETheme() {
        // remember keeps the same list and the same User holder across recompositions of the
        // preview. Because of this, routes appended by Login or Continue stay in place while the
        // preview runs.
        RegisterOneScreen(routeState = remember { mutableStateListOf() }, remember { mutableStateOf(User()) })
    }
}
