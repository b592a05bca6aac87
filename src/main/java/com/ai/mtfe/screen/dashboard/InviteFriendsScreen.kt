/*
 * Renders a dashboard page that shows the user's commission balance, an invite-code button, a
 * withdraw button, and three switchable pages: cards, referrals split into three levels, and
 * commission transactions. On first composition one coroutine fills the referral lists, the
 * referral counts and the commissions through loadInviteData. Cards and their expanded ids come
 * from CardsViewModel flows instead. The withdraw button and the PIN dialog share one open flag.
 * Two remembered integers pick the page and the referral level, and they drive both the tab rows
 * and which list is composed.
 */
package com.ai.mtfe.screen.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.ScrollableTabRow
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
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ai.mtfe.R
import com.ai.mtfe.component.ConfirmSendDialog
import com.ai.mtfe.component.ExpandableCard
import com.ai.mtfe.model.Transaction
import com.ai.mtfe.model.User
import com.ai.mtfe.model.response.ReferralCountResponse
import com.ai.mtfe.navigation.Route
import com.ai.mtfe.service.CardsViewModel
import com.ai.mtfe.ui.theme.MTFETheme
import kotlinx.coroutines.launch

/**
 * Caller-owned state comes in as MutableState, so writes made elsewhere to userData.value or
 * token.value reach this screen. Because the balance text reads userData.value during composition,
 * any such write recomposes it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun InviteFriendsScreen(
    dashboardRouterMutableState: SnapshotStateList<Route>,
    userData: MutableState<User>,
    cardsViewModel: CardsViewModel,
    token: MutableState<String>
) {
    // Context and clipboard are read from composition locals and passed into the click and submit
    // handlers, which run outside composition.
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    val manager = LocalClipboardManager.current


    // The state object is kept alongside the delegated Int because InviteFriendsTabs needs the
    // state to write into, while the body only reads the value. Values 0, 1 and 2 select cards,
    // referrals and commissions; any other value composes no page.
    val selectedPageState = remember { mutableStateOf(0) }
    val selectedPage by selectedPageState
    // Level 0, 1 and 2 map to referrals, referralsSecond and referralsThird. It is remembered at
    // screen level, so leaving the referrals page and coming back keeps the last chosen level.
    val selectedLevelPageState = remember { mutableStateOf(0) }
    val selectedLevelPage by selectedLevelPageState
    // All three level lists start empty, so the referral pages render no rows until
    // loadInviteData fills them.
    val referrals = remember { mutableStateOf<List<User>>(emptyList()) }
    val referralsSecond = remember { mutableStateOf<List<User>>(emptyList()) }
    val referralsThird = remember { mutableStateOf<List<User>>(emptyList()) }

    // A default-built response serves until loading finishes, and the level tab labels read first,
    // second and third from it.
    val referralsCount = remember { mutableStateOf(ReferralCountResponse()) }
    val commissions = remember { mutableStateOf<List<Transaction>>(emptyList()) }

    // collectAsState recomposes this screen whenever either flow emits, so toggling a card's arrow
    // re-renders its expanded state.
    val cards by cardsViewModel.cards.collectAsState()
    val expandedCardIds by cardsViewModel.expandedCardIdsList.collectAsState()

    // The PIN dialog starts closed and opens only when something sets this flag to true.
    val openSendPinDialog = remember { mutableStateOf(false) }

    // The key is a constant, so the load starts once when the screen enters composition and is not
    // repeated on recomposition.
    LaunchedEffect(true) {
        coroutineScope.launch {
            loadInviteData(
                userData,
                referralsCount,
                context,
                referrals,
                referralsSecond,
                referralsThird,
                commissions,
                token
            )
        }
    }

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            CenterAlignedTopAppBar(
                title = { ComposableSingletonsInviteFriendsScreenKt.title() },
                navigationIcon = {
                    IconButton(
                        onClick = RemoveLastRouteAction(dashboardRouterMutableState),
                        content = ComposableSingletonsInviteFriendsScreenKt.backIcon
                    )
                },
                colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
                    containerColor = MaterialTheme.colorScheme.primary
                )
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier
                .padding(
                    start = 20.dp,
                    top = padding.calculateTopPadding() + 20.dp,
                    end = 20.dp,
                    bottom = padding.calculateBottomPadding() + 20.dp
                )
                .fillMaxWidth()
        ) {
            Column(modifier = Modifier.fillMaxWidth()) {
                Text(stringResource(R.string.my_commission))
                Spacer(modifier = Modifier.height(10.dp))
                Text(
                    stringResource(R.string.transferable_commission),
                    style = TextStyle(fontSize = 12.sp)
                )
                // The backslash escapes the dollar sign so no template is applied. A balance of
                // 12.5 shows as "$ 12.5", formatted by the value's own toString.
                Text(
                    "\$ ${userData.value.commissionBalance}",
                    style = TextStyle(fontSize = 20.sp, fontWeight = FontWeight.Bold)
                )
                Spacer(modifier = Modifier.height(10.dp))
                // The copy action receives the clipboard manager captured above together with
                // userData.
                Button(onClick = CopyShareCodeAction(manager, userData, context)) {
                    InviteCodeButtonContent(userData)
                }
                // openSendPinDialog is shared. The withdraw handler below and PinSubmitHandler both
                // receive it, and the entered pin goes only to PinSubmitHandler.
                ConfirmSendDialog(openSendPinDialog) { pin ->
                    PinSubmitHandler(
                        coroutineScope,
                        userData,
                        context,
                        token,
                        openSendPinDialog
                    )(pin)
                }
                // This handler receives the same openSendPinDialog that the dialog above observes,
                // which is how a withdraw click can lead to PIN entry.
                Button(onClick = CommissionBalanceClick(userData, context, openSendPinDialog)) {
                    WithdrawButtonContent()
                }
                Spacer(modifier = Modifier.height(10.dp))
                // selectedTabIndex must be a valid index into the tabs that InviteFriendsTabs
                // emits.
                ScrollableTabRow(selectedTabIndex = selectedPage) {
                    // InviteFriendsTabs returns a composable lambda, and the trailing () invokes
                    // it inside the tab row's content scope.
                    InviteFriendsTabs(selectedPageState)()
                }
                Spacer(modifier = Modifier.height(20.dp))

                // Page 0: cards
                if (selectedPage == 0) {
                    LazyColumn {
                        // Each item is keyed through CardIdReference, so its composition follows
                        // the card when the list changes. LazyColumn rejects duplicate keys, so
                        // card keys must be unique. The expanded flag is true only when the card's
                        // id is in expandedCardIds.
                        items(cards, key = CardIdReference) { card ->
                            ExpandableCard(
                                card,
                                CardArrowClick(cardsViewModel, card),
                                expandedCardIds.contains(card.id)
                            )
                        }
                    }
                }

                // Page 1: referrals by level
                if (selectedPage == 1) {
                    TabRow(selectedTabIndex = selectedLevelPage) {
                        // Each label is a string resource followed by its count in parentheses,
                        // giving the resource text plus " (3)" when first is 3. The list has three
                        // entries, one for each level index from 0 to 2.
                        Tabs(
                            listOf(
                                stringResource(R.string.first_level) + " (" + referralsCount.value.first + ")",
                                stringResource(R.string.second_level) + " (" + referralsCount.value.second + ")",
                                stringResource(R.string.third_level) + " (" + referralsCount.value.third + ")"
                            ),
                            selectedLevelPageState
                        )()
                    }
                    Spacer(modifier = Modifier.height(10.dp))
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        Text(
                            stringResource(R.string.invitation_code),
                            style = TextStyle(fontSize = 14.sp)
                        )
                        Text(
                            stringResource(R.string.account),
                            style = TextStyle(fontSize = 14.sp)
                        )
                        Text(
                            stringResource(R.string.profit),
                            style = TextStyle(fontSize = 14.sp)
                        )
                    }
                    Spacer(modifier = Modifier.height(5.dp))
                    // selectedLevelPage holds a single value, so at most one of the three level
                    // lists is composed at a time.
                    if (selectedLevelPage == 0) {
                        LazyColumn {
                            referralItems(referrals.value)
                        }
                    }
                    if (selectedLevelPage == 1) {
                        LazyColumn {
                            referralItems(referralsSecond.value)
                        }
                    }
                    if (selectedLevelPage == 2) {
                        LazyColumn {
                            referralItems(referralsThird.value)
                        }
                    }
                }

                // Page 2: commissions
                if (selectedPage == 2) {
                    // The commission list sits inside a full-width row padded by 10 dp on every
                    // side.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(10.dp)
                    ) {
                        LazyColumn {
                            commissionItems(commissions.value)
                        }
                    }
                }
            }
            // A fixed 100 dp gap follows the inner column, after whichever page is shown.
            Spacer(modifier = Modifier.height(100.dp))
        }
    }
}

/**
 * Wraps InviteFriendsPreviewContent in MTFETheme so the preview draws with the app's colors and
 * typography instead of the Material defaults.
 */
@Composable
fun InviteFriendsScreenPreview() {
    MTFETheme { InviteFriendsPreviewContent() }
}
