/*
 * Wires the dashboard's inner navigation: a slide transition, a content lambda mapping the Screen
 * on top of the dashboard stack to its composable, and a bottom bar that pushes screens. The
 * dashboard stack is a SnapshotStateList<Route> used as a back stack, so adding a Route changes
 * the Screen the content lambda receives. The shared user, rank and token states are handed down
 * so screens read the same objects. routeState, the outer stack, reaches only the personal
 * settings screen.
 */
package com.ai.mtfe.screen

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Article
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.ShowChart
import androidx.compose.material.icons.filled.SwapHoriz
import androidx.compose.material.icons.filled.Work
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import com.ai.mtfe.R
import com.ai.mtfe.model.User
import com.ai.mtfe.navigation.Route
import com.ai.mtfe.navigation.Screen
import com.ai.mtfe.screen.dashboard.ChartScreen
import com.ai.mtfe.screen.dashboard.ChatScreen
import com.ai.mtfe.screen.dashboard.ContractScreen
import com.ai.mtfe.screen.dashboard.InviteFriendsScreen
import com.ai.mtfe.screen.dashboard.NewsScreen
import com.ai.mtfe.screen.dashboard.PersonalSettingsScreen
import com.ai.mtfe.screen.dashboard.PositionScreen
import com.ai.mtfe.screen.dashboard.ProfileScreen
import com.ai.mtfe.screen.dashboard.RechargeWalletScreen
import com.ai.mtfe.screen.dashboard.RefundScreen
import com.ai.mtfe.screen.dashboard.SmartTransactionWalletScreen
import com.ai.mtfe.screen.dashboard.TradeScreen
import com.ai.mtfe.screen.dashboard.TransactionHistoryScreen
import com.ai.mtfe.screen.dashboard.TransactionModeScreen
import com.ai.mtfe.screen.dashboard.TransferWalletScreen
import com.ai.mtfe.screen.dashboard.WithdrawWalletScreen
import com.ai.mtfe.service.CardsViewModel

/** The dashboard's screens slide in from the right over 200 ms, as the outer routes do. */
internal val dashboardTransitionSpec: AnimatedContentTransitionScope<Screen>.() -> ContentTransform = {
    slideInHorizontally(tween(200)) { it } togetherWith slideOutHorizontally(tween(200)) { -it }
}

/**
 * Draws the dashboard screen on top of dashboardState. routeState is the outer stack, which
 * logging out goes back to.
 */
@Suppress("UNCHECKED_CAST")
internal fun dashboardRouteContent(
    dashboardState: SnapshotStateList<Route>,
    userData: MutableState<User>,
    rank: MutableState<String>,
    token: MutableState<String>,
    cardsViewModel: CardsViewModel,
    routeState: SnapshotStateList<Route>
): @Composable AnimatedContentScope.(Screen) -> Unit = { screen ->
    when (screen) {
        // Every screen gets dashboardState so it can navigate inside the dashboard; only some also
        // receive the shared user and token state.
        Screen.Trade -> TradeScreen(dashboardState)
        Screen.Chart -> ChartScreen(dashboardState)
        Screen.Position -> PositionScreen(dashboardState)
        Screen.Contract -> ContractScreen(dashboardState)
        Screen.News -> NewsScreen(dashboardState)
        Screen.Chat -> ChatScreen(dashboardState)
        // The wallet screens share the same userData and token state objects as the profile and
        // settings screens.
        Screen.Recharge -> RechargeWalletScreen(dashboardState, userData, token)
        Screen.Withdraw -> WithdrawWalletScreen(dashboardState, userData, token)
        Screen.Transfer -> TransferWalletScreen(dashboardState, userData, token)
        // This screen takes nullable state types; the casts hand over the same state objects,
        // which is why UNCHECKED_CAST is suppressed on the function.
        Screen.Transactions -> TransactionHistoryScreen(
            dashboardState,
            userData as MutableState<User?>,
            token as MutableState<String?>
        )
        Screen.Refund -> RefundScreen(dashboardState, userData, token)
        Screen.TransactionMode -> TransactionModeScreen(dashboardState)
        Screen.SmartTransaction -> SmartTransactionWalletScreen(dashboardState, cardsViewModel, userData, token)
        Screen.InviteFriends -> InviteFriendsScreen(dashboardState, userData, cardsViewModel, token)
        Screen.UpdateDetails -> UpdateDetailsScreen(dashboardState, userData, token)
        // Named arguments here because this screen takes the outer routeState as well as the
        // dashboard stack. Any screen not matched above, Profile included, falls through to
        // ProfileScreen.
        Screen.PersonalSettings -> PersonalSettingsScreen(
            routeState = routeState,
            dashboardRouterMutableState = dashboardState,
            user = userData,
            authToken = token
        )
        else -> ProfileScreen(dashboardState, userData, rank, token)
    }
}

/**
 * The bottom bar: each item pushes its screen onto the dashboard stack.
 */
@Composable
internal fun RowScope.dashboardBottomBarContent(dashboardState: SnapshotStateList<Route>) {
    // The stack's top route decides which item is highlighted; with an empty stack, top is null
    // and no item is selected.
    val top = dashboardState.lastOrNull()?.screen
    // Each entry pairs a screen with its label resource and icon, in the order the items are
    // drawn.
    val items = listOf(
        Triple(Screen.Trade, R.string.trade, Icons.Default.SwapHoriz),
        Triple(Screen.Chart, R.string.chart, Icons.Default.ShowChart),
        Triple(Screen.Position, R.string.position, Icons.Default.Work),
        Triple(Screen.Contract, R.string.contract, Icons.Default.Description),
        Triple(Screen.News, R.string.news, Icons.Default.Article),
        Triple(Screen.Profile, R.string.profile, Icons.Default.Person)
    )
    items.forEach { (screen, label, icon: ImageVector) ->
        NavigationBarItem(
            selected = top == screen,
            onClick = when (screen) {
                // News and Profile take their onClick from handlers built on the same stack; every
                // other item pushes a new Route on each tap, even when that screen is already on
                // top.
                Screen.News -> DashboardNewsNavigation(dashboardState)
                Screen.Profile -> DashboardProfileNavigation(dashboardState)
                else -> fun() { dashboardState.add(Route(screen)) }
            },
            icon = { Icon(icon, contentDescription = null) },
            label = { Text(stringResource(label)) }
        )
    }
}
