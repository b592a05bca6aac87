/*
 * Shows a scrollable form where the user edits their name, phone number, ID number and bank
 * details, then submits them. Each field starts from the matching value in userData and is kept in
 * local state that the text fields update as the user types. The phone field also refreshes the
 * dial code shown before the number. Pressing the button wraps the current values in fresh state
 * holders and passes them, with the shared userData, token, route stack and loading flag, to a
 * SaveDetailsAction that is invoked at once. The back arrow pops the top route off the shared
 * stack.
 */
package com.ai.mtfe.screen

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBox
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Button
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
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.rememberCoroutineScope
import com.ai.mtfe.R
import com.ai.mtfe.component.PhoneNumberVisualTransformation
import com.ai.mtfe.component.phonenumber.getPhoneCode
import com.ai.mtfe.model.User
import com.ai.mtfe.navigation.Route
import com.ai.mtfe.ui.theme.MTFETheme
import kotlinx.coroutines.launch

/**
 * Takes the route stack, the signed-in user's data and the token as shared state, so changes made
 * to them elsewhere are seen by every holder of the same objects.
 */
@Composable
fun UpdateDetailsScreen(
    dashboardRouterMutableState: SnapshotStateList<Route>,
    userData: MutableState<User>,
    token: MutableState<String>
) {
    val context : Context = LocalContext.current
    val scope = rememberCoroutineScope()
    // The saved values are seeded from userData only on the first composition, so later changes to
    // userData do not reset what the user has typed. A null field starts as an empty string.
    var name by rememberSaveable { mutableStateOf(userData.value.name ?: "") }
    // Country falls back to "Canada" when it is null. No field on this screen edits it, so it is
    // submitted unchanged.
    var country by rememberSaveable { mutableStateOf(userData.value.country ?: "Canada") }
    // Unlike the other fields, this one uses plain remember, so it does not survive activity
    // recreation. TextRange(0) puts the cursor at the start of the number.
    var phone_number by remember {
        mutableStateOf(TextFieldValue(userData.value.phoneNumber ?: "", selection = TextRange(0)))
    }
    var id_number by rememberSaveable { mutableStateOf(userData.value.idCard ?: "") }
    var bank_account by rememberSaveable { mutableStateOf(userData.value.bankAccount ?: "") }
    var bank_name by rememberSaveable { mutableStateOf(userData.value.bankName ?: "") }
    var bank_branch by rememberSaveable { mutableStateOf(userData.value.bankBranch ?: "") }
    // The state object itself is kept so it can be handed to SaveDetailsAction. Whatever that
    // action writes here drives the spinner and the button's enabled state through the delegated
    // var below.
    val progressLoadingState = remember { mutableStateOf(false) }
    var progressLoading by progressLoadingState
    // Derived from the stored phone number at first composition, then recomputed on every edit of
    // the phone field.
    var phoneCode by rememberSaveable {
        mutableStateOf(
            getPhoneCode(userData.value.phoneNumber ?: "")
        )
    }


    // The title is left blank. The back button calls removeLastOrNull, which does nothing on an
    // empty stack instead of throwing.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            CenterAlignedTopAppBar(
                title = {
                    Text(
                        text = "",
                    )
                },
                navigationIcon = {
                    IconButton(onClick = {
                        dashboardRouterMutableState.removeLastOrNull()
                    }) {
                        Icon(
                            imageVector = Icons.Default.ArrowBack,
                            contentDescription = "Back",
                            tint = Color.White
                        )
                    }
                },
                colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
                    containerColor = MaterialTheme.colorScheme.primary
                )
            )
        },

        ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.White)
                .padding(
                    start = 10.dp,
                    top = paddingValues.calculateTopPadding() + 10.dp,
                    end = 10.dp,
                    bottom = paddingValues.calculateBottomPadding()
                )
                .verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The column's top padding is the scaffold's top inset plus 10dp, while the bottom
            // padding is only the inset.
            Spacer(modifier = Modifier.height(10.dp))
            OutlinedTextField(
                value = name,
                onValueChange = { newTextFieldValueState: String ->
                    name = newTextFieldValueState
                },
                modifier = Modifier.fillMaxWidth(),
                placeholder = { Text(text = "Name") },
                leadingIcon = { Icon(imageVector = Icons.Default.Person, contentDescription = null) },

            )
            Spacer(modifier = Modifier.height(10.dp))
            // The visual transformation changes only how the number is displayed. phone_number
            // keeps the text exactly as typed, and that text is what gets validated and submitted.
            OutlinedTextField(
                value = phone_number,

                onValueChange = { value ->
                    phone_number = value
                    // Keep the dial code in step with the typed number
                    phoneCode = getPhoneCode(phone_number.text)
                },
                modifier = Modifier.fillMaxWidth(),
                placeholder = { Text(text = "Phone Number") },
                leadingIcon = { Text(text = phoneCode) },
                visualTransformation = PhoneNumberVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                singleLine = true


            )
            Spacer(modifier = Modifier.height(10.dp))
            // Like the three bank fields below, this field has no validation. It may be left empty
            // without disabling the button.
            OutlinedTextField(
                value = id_number,
                onValueChange = { newTextFieldValueState: String ->
                    id_number = newTextFieldValueState
                },
                modifier = Modifier.fillMaxWidth(),
                placeholder = { Text(text = "ID Number") },
                leadingIcon = { Icon(imageVector = Icons.Default.AccountBox, contentDescription = null) },

                )
            Spacer(modifier = Modifier.height(10.dp))

            // Bank account text is stored and submitted as typed.
            OutlinedTextField(
                value = bank_account,
                onValueChange = { newTextFieldValueState: String ->
                    bank_account = newTextFieldValueState
                },
                modifier = Modifier.fillMaxWidth(),
                placeholder = { Text(text = "Bank Account") },
                leadingIcon = { Icon(imageVector = Icons.Default.Lock, contentDescription = null) },

                )
            Spacer(modifier = Modifier.height(10.dp))

            // Bank name text is stored and submitted as typed.
            OutlinedTextField(
                value = bank_name,
                onValueChange = { newTextFieldValueState: String ->
                    bank_name = newTextFieldValueState
                },
                modifier = Modifier.fillMaxWidth(),
                placeholder = { Text(text = "Bank Name") },
                leadingIcon = { Icon(imageVector = Icons.Default.Home, contentDescription = null) },

                )
            Spacer(modifier = Modifier.height(10.dp))

            // Bank branch text is stored and submitted as typed.
            OutlinedTextField(
                value = bank_branch,
                onValueChange = { newTextFieldValueState: String ->
                    bank_branch = newTextFieldValueState
                },
                modifier = Modifier.fillMaxWidth(),
                placeholder = { Text(text = "Bank Branch") },
                leadingIcon = { Icon(imageVector = Icons.Default.LocationOn, contentDescription = null) },

                )
            Spacer(modifier = Modifier.height(10.dp))

            // While a save is running, the spinner appears centred directly above the button.
            if (progressLoading) {
                CircularProgressIndicator(
                    modifier = Modifier
                        .size(30.dp)
                        .align(Alignment.CenterHorizontally),
                    strokeWidth = 5.dp
                )
                Spacer(modifier = Modifier.height(20.dp))
            }

            // Example: name "A" with an empty phone gives false. Name "A", phone "5" and no save
            // in progress gives true. Checking the loading flag blocks a second submit while one
            // is already running.
            val button_enabled = name.isNotEmpty() && phone_number.text.isNotEmpty() &&
                    !progressLoading

            // Each mutableStateOf here wraps a snapshot of the field's value at click time.
            // Anything the action writes to these wrappers is not seen by this screen's fields.
            // Only userData, token, the route stack and progressLoadingState are shared with it.
            // The trailing () invokes the action right after it is built.
            Button(
                onClick = {
                    SaveDetailsAction(progressLoadingState, scope, userData, mutableStateOf(phone_number), context,
                        dashboardRouterMutableState, mutableStateOf(name), mutableStateOf(country), mutableStateOf(id_number),
                        mutableStateOf(bank_account), mutableStateOf(bank_name), mutableStateOf(bank_branch), token)()
                },
                modifier = Modifier.fillMaxWidth(),
                enabled = button_enabled,
                shape = RoundedCornerShape(4.dp)
            ) {

                // The label comes from a string resource, while the field placeholders are fixed
                // strings.
                Text(
                    text = stringResource(R.string.update_details),

                    textAlign = TextAlign.Center
                )
            }


            // Extra space at the bottom keeps the button clear of the bottom edge when the form is
            // scrolled to its end.
            Spacer(modifier = Modifier.height(20.dp))


        }

    }
}


/**
 * Previews the screen with an empty route stack, a default User and an empty token, so pressing
 * back in the preview pops nothing.
 */
@Preview(showBackground = true)
@Composable
fun UpdateDetailsScreenPreview() {
    MTFETheme {

        UpdateDetailsScreen(
            dashboardRouterMutableState = remember { SnapshotStateList<Route>() },
            userData = remember { mutableStateOf(User()) },
            token = remember { mutableStateOf("") })


    }
}
