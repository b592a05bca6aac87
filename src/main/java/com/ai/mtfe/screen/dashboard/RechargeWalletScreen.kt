/*
 * Shows a wallet recharge screen that asks the backend for a deposit address for the current user,
 * then shows it as a QR code and as copyable text beside fixed network, fee and minimum details.
 * Three remembered states link the one-time network request to the layout: the address text, the
 * QR bitmap and a loading flag. The loading flag shows a spinner and keeps the final button
 * disabled until the request ends, whether it succeeds, returns an error status or throws. The
 * back arrow pops the last entry off the router list the caller passes in.
 */
package com.ai.mtfe.screen.dashboard

import android.graphics.Bitmap
import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBackIosNew
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ai.mtfe.model.User
import com.ai.mtfe.model.response.AddressResponse
import com.ai.mtfe.model.response.GeneralResponse
import com.ai.mtfe.navigation.Route
import com.ai.mtfe.service.API_URL
import com.ai.mtfe.service.client
import com.ai.mtfe.ui.theme.MTFETheme
import com.google.zxing.BarcodeFormat
import com.journeyapps.barcodescanner.BarcodeEncoder
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType

/**
 * The top entry of dashboardRouterMutableState is removed on back. userData supplies the id placed
 * in the request path, and token is sent as a bearer token.
 */
@Composable
fun RechargeWalletScreen(
    dashboardRouterMutableState: SnapshotStateList<Route>,
    userData: MutableState<User>,
    token: MutableState<String>
) {
    val context = LocalContext.current
    val localClipboardManager = LocalClipboardManager.current
    // Holds the placeholder text until a non-empty address arrives. On failure the placeholder
    // stays on screen, and the copy button copies whatever text is shown.
    val address = remember {
        mutableStateOf("Loading..")
    }
    // Stays null until an address has been encoded, so the Image below is left out of the layout
    // until then.
    val barCode = remember {
        mutableStateOf<Bitmap?>(null)
    }
    // Starts true so the first frame already shows the spinner and disables the button. Every
    // branch of the effect below sets it back to false.
    var progressLoading by remember {
        mutableStateOf(true)
    }

    // The key is a constant, so the request runs once when the screen enters composition and not
    // on recompositions. Leaving and returning to the screen starts a new request.
    LaunchedEffect(key1 = true) {
        try {
            // The path is appended directly to API_URL with no separator added. For example, user
            // id 244 ends the URL in transaction/create-address/244.
            val response = client.get("${API_URL}transaction/create-address/${userData.value.id}") {
                header("Authorization", "Bearer ${token.value}")
                contentType(ContentType.Application.Json)
            }

            // Only status 200 counts as success. Any other status, including other 2xx codes, is
            // read as a GeneralResponse so that its message can be shown.
            if (response.status == HttpStatusCode.OK) {
                progressLoading = false
                val data: AddressResponse = response.body()

                // An empty address leaves the placeholder and no QR code, but the success toast
                // below is still shown.
                if(data.data.address.isNotEmpty()) {
                    address.value = data.data.address
                    val encoder = BarcodeEncoder()
                    // Encodes the address string as a 400 by 400 pixel QR bitmap, which the Image
                    // later scales to the full column width.
                    val bitmap = encoder.encodeBitmap(address.value, BarcodeFormat.QR_CODE, 400, 400)
                    barCode.value = bitmap
                }

                Toast.makeText(context, "Your request is being processed.", Toast.LENGTH_LONG)
                    .show()
            } else {
                progressLoading = false
                // If the error body cannot be read as a GeneralResponse, the exception is handled
                // by the catch block below.
                val data: GeneralResponse = response.body()
                Toast.makeText(context, data.message, Toast.LENGTH_LONG)
                    .show()
            }
        } catch (e: Exception) {
            // Catches network failures, body parsing errors and QR encoding errors alike. The
            // toast shows the exception's message, which may be null.
            progressLoading = false
            Toast.makeText(context, e.message, Toast.LENGTH_LONG)
                .show()
        }
    }

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            CenterAlignedTopAppBar(
                title = {

                },
                navigationIcon = {
                    IconButton(
                        onClick = {
                            dashboardRouterMutableState.removeLast()
                        },
                        content = {
                            Icon(
                                modifier = Modifier.size(25.dp),
                                imageVector = Icons.Filled.ArrowBackIosNew,
                                contentDescription = null
                            )
                        }
                    )
                },
                actions = {

                },
                colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
                    containerColor = MaterialTheme.colorScheme.primary
                )
            )
        }
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .padding(
                    start = 20.dp,
                    top = innerPadding.calculateTopPadding() + 20.dp,
                    end = 20.dp,
                    bottom = 0.dp
                )
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
        ) {
            // Composed only after a successful encode, so while loading or after a failure the
            // column starts with the description text.
            barCode.value?.let {
                Image(
                    bitmap = it.asImageBitmap(),
                    contentDescription = "Image",
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(alignment = Alignment.CenterHorizontally)
                )
            }

            Text(
                text = stringResource(com.ai.mtfe.R.string.this_address_accepts),
                modifier = Modifier.fillMaxWidth(),
                style = TextStyle(
                    textAlign = TextAlign.Center
                )
            )

            Spacer(modifier = Modifier.height(10.dp))

            Divider(modifier = Modifier.padding(10.dp))
            
            // The network, fee and minimum values are fixed strings and are not taken from the
            // response.
            Text(text = "Mainnet", style = TextStyle(color = Color.Gray))
            Text(text = "TRC20")

            Divider(modifier = Modifier.padding(10.dp))

            Text(text = stringResource(com.ai.mtfe.R.string.fees), style = TextStyle(color = Color.Gray))
            Text(text = "3.5%")

            Divider(modifier = Modifier.padding(10.dp))

            Text(text = "Minimum Recharge", style = TextStyle(color = Color.Gray))
            Text(text = "10 USDT")

            Spacer(modifier = Modifier.height(20.dp))

            Text(text = "Wallet Address", style = TextStyle(color = Color.Gray))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Reads the address state, so it recomposes from the placeholder to the real
                // address when the effect updates it.
                Text(text = address.value, style = TextStyle(fontSize = 13.sp))

                // Copies the address value at click time, so it always copies the text currently
                // shown.
                IconButton(
                    onClick = {
                        localClipboardManager.setText(
                            AnnotatedString(address.value)
                        )
                        Toast.makeText(context, "Address copied to clipboard.", Toast.LENGTH_LONG)
                            .show()
                    },
                    content = {
                        Icon(
                            modifier = Modifier.size(15.dp),
                            imageVector = Icons.Filled.ContentCopy,
                            contentDescription = null
                        )
                    }
                )
            }

            Spacer(modifier = Modifier.height(10.dp))

            // The spinner and its spacer take space only while the request is still pending.
            if (progressLoading) {
                CircularProgressIndicator(
                    modifier = Modifier
                        .size(30.dp)
                        .align(alignment = Alignment.CenterHorizontally),
                    strokeWidth = 5.dp
                )

                Spacer(modifier = Modifier.height(20.dp))
            }

            // Becomes enabled once loading ends, whatever the outcome was. A click only shows a
            // toast and sends no request.
            Button(
                onClick = {
                    Toast.makeText(context, "Your balance will be updated once payment is confirmed.", Toast.LENGTH_LONG)
                        .show()
                },
                modifier = Modifier.align(alignment = Alignment.CenterHorizontally),
                enabled = progressLoading.not(),
                content = {
                    Text(text = "Complete Recharge")
                }
            )
        }
    }
}

@Preview(showBackground = true, showSystemUi = true)
@Composable
fun RechargeWalletScreenPreview() {
    MTFETheme {
        // The stack starts with the Recharge route, so the back button has an entry to
        // remove.
        RechargeWalletScreen(mutableStateListOf(Route.Recharge), mutableStateOf(User(id = 244)), mutableStateOf("dfw"))
    }
}
