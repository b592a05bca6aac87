/*
 * Holds reusable composable lambdas for a transfer screen and a withdraw screen: text labels,
 * icons, placeholders and a preview entry. Each one is stored once as an object property, so
 * callers can pass the same instance as a slot argument instead of building a new lambda on every
 * recomposition. Labels read string resources when composed, so their text follows the current
 * locale. Neither object holds mutable state. Each preview lambda creates fresh state holders each
 * time it runs: a list with one default Route, a default User and an empty string.
 */
package com.ai.mtfe.screen.dashboard

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.ai.mtfe.R
import com.ai.mtfe.model.User
import com.ai.mtfe.navigation.Route
import com.ai.mtfe.ui.theme.fontFamily

/**
 * Slot content for the transfer screen, grouped in one object so screen code can refer to them by
 * property.
 */
object ComposableSingletonsTransferWalletLabelsKt {

    internal val `lambda-1`: @Composable () -> Unit = {
        Text(text = stringResource(R.string.withdraw), color = Color.White)
    }

    internal val `lambda-2`: @Composable () -> Unit = {
        Text(text = stringResource(R.string.withdraw), color = Color.White)
    }

    internal val `lambda-3`: @Composable () -> Unit = {
        Text(text = stringResource(R.string.withdraw),color = Color.White)
    }

    /**
     * Appends a fixed " USDT" suffix to the localized label, so the currency code stays the same
     * in every language.
     */
    internal val `lambda-4`: @Composable () -> Unit = {
        Text(text = stringResource(R.string.withdraw) + " USDT")
    }

    internal val `lambda-5`: @Composable () -> Unit = {
        Text(text = stringResource(R.string.withdraw))
    }

    /**
     * The RowScope receiver matches the content parameter type of Row-based Material buttons,
     * while the plain lambdas above fit title or text slots.
     */
    internal val `lambda-6`: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(id = R.string.maximum))
    }

    internal val `lambda-7`: @Composable RowScope.() -> Unit = {
        Text(stringResource(id = R.string.maximum))
    }

    internal val `lambda-8`: @Composable RowScope.() -> Unit = {
        Text(stringResource(id = R.string.confirm_transfer))
    }

    // Preview with default route, user and empty text state
    internal val `lambda-9`: @Composable () -> Unit = {
        TransferWalletScreen(
            mutableStateListOf(Route()),
            mutableStateOf(User()), mutableStateOf("")
        )
    }
}

/**
 * Named slot content for the withdraw screen: top-bar title and icons, text-field placeholders and
 * icons, and button labels.
 */
object ComposableSingletonsWithdrawWalletScreenKt {

    internal val title: @Composable () -> Unit = {
        Text(text = stringResource(R.string.withdraw), color = Color.White)
    }

    /**
     * The content description is the text accessibility services announce for this icon.
     */
    internal val backIcon: @Composable () -> Unit = {
        Icon(Icons.Default.ArrowBack, "Back", tint= Color.White)
    }

    internal val historyIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.baseline_history_24),
            "Back",
            tint= Color.White,
        )
    }

    internal val amountPlaceholder: @Composable () -> Unit = {
        Text(text = stringResource(R.string.please_enter_amount))
    }

    internal val amountIcon: @Composable () -> Unit = {
        Icon(painter = painterResource(id = R.drawable.baseline_money_24), "Amount")
    }

    internal val addressPlaceholder: @Composable () -> Unit = {
        Text(text = stringResource(R.string.address))
    }

    internal val scanIcon: @Composable () -> Unit = {
        Icon(painter = painterResource(id = R.drawable.baseline_settings_overscan_24), "Scan")
    }

    /**
     * Sets the theme's fontFamily explicitly, unlike the amount and address placeholders, which
     * keep the default text style.
     */
    internal val codePlaceholder: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.verification_code),
            fontFamily = fontFamily,
        )
    }

    /**
     * Uses the same explicit font as the code placeholder, so the field hint and its button text
     * match.
     */
    internal val getCodeLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.get_verification_code),
            fontFamily = fontFamily,
        )
    }

    internal val withdrawLabel: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.withdraw) + " USDT")
    }

    // Preview with default route, user and empty text state
    internal val preview: @Composable () -> Unit = {
        WithdrawWalletScreen(
            mutableStateListOf(Route()),
            mutableStateOf(User()), mutableStateOf("")
        )
    }
}
