package com.ai.mtfe.screen.dashboard

import android.app.Application
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ai.mtfe.R
import com.ai.mtfe.model.User
import com.ai.mtfe.navigation.Route
import com.ai.mtfe.service.CardsViewModel

/**
 * The invite button's content: the user's invitation code, read on every recomposition, and a copy
 * icon. It is laid out in the button's row.
 */
@Composable
internal fun InviteCodeButtonContent(userData: MutableState<User>) {
    Text(stringResource(R.string.invitation_code) + ": " + userData.value.referralCode)
    Spacer(modifier = Modifier.width(8.dp))
    Icon(painter = painterResource(R.drawable.baseline_content_copy_24), contentDescription = "Copy")
}

/**
 * The label of the button that sends the commission balance to the wallet.
 */
@Composable
internal fun WithdrawButtonContent() {
    Text(stringResource(R.string.transfer_to_wallet_balance))
}

// Preview with default route, user, a view model on the application and empty token
@Composable
internal fun InviteFriendsPreviewContent() {
    val application = LocalContext.current.applicationContext as Application
    InviteFriendsScreen(
        mutableStateListOf(Route()),
        mutableStateOf(User()),
        remember { CardsViewModel(application) },
        mutableStateOf("")
    )
}
