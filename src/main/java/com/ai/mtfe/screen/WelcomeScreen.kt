/*
 * Builds the app's welcome screen with Jetpack Compose: a styled greeting, a two-page horizontal
 * pager of slogan lines, page indicator bars, a language menu, and links that navigate by
 * appending Route entries to a shared SnapshotStateList. WelcomeScreen owns the pager state and
 * passes its current page down. SliderComponent uses that page to choose which line to highlight,
 * and Indicators uses it to choose which bar to widen. The pager page count and the indicator
 * count are both two and must change together, while Indicator animates each bar's width whenever
 * its selection flips.
 */
package com.ai.mtfe.screen

import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.runtime.rememberCoroutineScope
import com.ai.mtfe.R
import com.ai.mtfe.component.LocaleDropdownMenu
import com.ai.mtfe.navigation.Route
import com.ai.mtfe.navigation.Screen
import com.ai.mtfe.ui.theme.MTFETheme
import com.ai.mtfe.ui.theme.fontFamily

/**
 * Renders the full welcome layout. routeState is the caller's route list, and each navigation
 * action here only appends one Route to it, leaving removal and display of the new screen to
 * whatever reads the list.
 */
@Composable
fun WelcomeScreen(routeState: SnapshotStateList<Route>) {
    val coroutineScope = rememberCoroutineScope()
    // The pageCount lambda returns 2, matching the size passed to Indicators below. currentPage
    // from this state drives both the slogan highlight and the selected bar.
    val pagerState = rememberPagerState(initialPage = 0, initialPageOffsetFraction = 0F, pageCount = { 2 })
    val uriHandler = LocalUriHandler.current
    // Scaffold supplies inner padding. The Column below adds it to its own 10dp top margin and
    // uses it as the bottom margin, with 10dp on each side. The Column also scrolls vertically, so
    // content past the screen height stays reachable.
    Scaffold(
        modifier = Modifier
            .fillMaxSize(),
        topBar = {
        }
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.White)
                .padding(
                    start = 10.dp,
                    top = padding.calculateTopPadding() + 10.dp,
                    end = 10.dp,
                    bottom = padding.calculateBottomPadding()
                )
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Builds one Text from two spans: the localized greeting at 15sp, then a fixed name at
            // 20sp extra-bold. The leading space in the second append is the only separator
            // between them.
            Text(
                text = buildAnnotatedString {
                    withStyle(
                        SpanStyle(
                            Color.Black,
                            fontSize = 15.sp,
                            fontFamily = fontFamily
                        )
                    ) {
                        append(stringResource(R.string.welcome_to))
                    }
                    withStyle(
                        SpanStyle(
                            Color.Black, fontSize = 20.sp,
                            fontWeight = FontWeight.ExtraBold,
                            fontFamily = fontFamily
                        )
                    ) {
                        append(" Meta Bots AI")
                    }
                },
                fontFamily = fontFamily
            )
            Spacer(modifier = Modifier.weight(1f))
            // Each page calls the same SliderComponent with the same four strings. page is taken
            // from pagerState.currentPage rather than from the pager's per-page index, so every
            // composed page shows the highlight of the current page.
            HorizontalPager(
                modifier = Modifier,
                state = pagerState,
            ) {
                SliderComponent(
                    wording = listOf(
                        stringResource(R.string.slider_wording_one),
                        stringResource(R.string.slider_wording_two),
                        stringResource(R.string.slider_wording_three),
                        stringResource(R.string.slider_wording_four)
                    ),
                    page = pagerState.currentPage
                )
            }
            Spacer(modifier = Modifier.weight(1f))
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(12.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // With size 2 and currentPage 1, the first bar is drawn narrow and the second
                // wide. The Box gives Indicators the BoxScope it needs to centre its row.
                Indicators(size = 2, index = pagerState.currentPage)
            }

            LocaleDropdownMenu()

            Spacer(modifier = Modifier.height(10.dp))

            // Appends the first registration step to the route list. Repeated taps append it again
            // each time, since add does not check for an entry that is already there.
            Button(
                onClick = {
                    routeState.add(Route(Screen.RegisterOne))
                },
                modifier = Modifier
                    .fillMaxWidth(),
                shape = RoundedCornerShape(4.dp)
            ) {
                Text(
                    text = stringResource(R.string.register),
                    style = TextStyle(fontSize = 18.sp, fontFamily = fontFamily),
                    color = Color.White
                )
            }

            Spacer(modifier = Modifier.height(10.dp))
            // The onClick ignores the character offset that ClickableText passes, so any tap it
            // reports on this line appends the Login route.
            ClickableText(
                text = AnnotatedString(stringResource(R.string.login)),
                modifier = Modifier
                    .fillMaxWidth()
                    .align(alignment = Alignment.CenterHorizontally),
                onClick = { routeState.add(Route(Screen.Login)) },
                style = TextStyle(
                    color = MaterialTheme.colorScheme.primary,
                    textAlign = TextAlign.Center,
                    fontFamily = fontFamily
                )
            )
            Spacer(modifier = Modifier.height(10.dp))
            Spacer(modifier = Modifier.height(10.dp))
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                // The whole column of icon and four text lines is one click target that appends
                // the Chat route. Each child centres itself horizontally even though the column
                // aligns to Start.
                Column(
                    modifier = Modifier.clickable {
                        routeState.add(Route(Screen.Chat))
                    },
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Icon(
                        painter = painterResource(R.drawable.baseline_support_agent_24),
                        contentDescription = "Auth",
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                        tint = Color.DarkGray
                    )
                    Text(
                        text = stringResource(R.string.customer),
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                        style = TextStyle(fontSize = 12.sp, textAlign = TextAlign.Center, fontFamily = fontFamily)
                    )
                    Text(
                        text = stringResource(R.string.service),
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                        style = TextStyle(fontSize = 12.sp, textAlign = TextAlign.Center, fontFamily = fontFamily)
                    )
                    Text(
                        text = stringResource(R.string.seven_by_tf_full),
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                        style = TextStyle(fontSize = 12.sp, textAlign = TextAlign.Center, fontFamily = fontFamily)
                    )
                    Text(
                        text = stringResource(R.string.service),
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                        style = TextStyle(fontSize = 12.sp, textAlign = TextAlign.Center, fontFamily = fontFamily)
                    )
                }
            }
            Spacer(modifier = Modifier.height(20.dp))
        }
    }
}

/**
 * Shows the four slogan lines at 20sp. wording must hold at least four entries or the indexing
 * throws. Only the third and fourth lines depend on page.
 */
@Composable
fun SliderComponent(
    wording: List<String>,
    page: Int
) {
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(text = wording[0], style = TextStyle(color = Color.Black, fontSize = 20.sp))
        Text(text = wording[1], style = TextStyle(color = Color.Black, fontSize = 20.sp))
        // Page 1 colours this third line with the theme primary and leaves the fourth black; page
        // 0 does the reverse. Any other page value leaves all four lines black.
        Text(
            text = wording[2],
            style = TextStyle(
                color = if (page == 1) MaterialTheme.colorScheme.primary else Color.Black,
                fontSize = 20.sp
            )
        )
        Text(
            text = wording[3],
            style = TextStyle(
                color = if (page == 0) MaterialTheme.colorScheme.primary else Color.Black,
                fontSize = 20.sp
            )
        )
    }
}

/**
 * Draws size bars in a centred row, 12dp apart. The bar whose zero-based position equals index is
 * selected, so an index outside 0 until size selects none. For example, size 2 with index 0 gives
 * a wide bar followed by a narrow one.
 */
@Composable
fun BoxScope.Indicators(size: Int, index: Int) {
    Row(
        modifier = Modifier
            .align(Alignment.Center),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        repeat(size) {
            Indicator(isSelected = it == index)
        }
    }
}

@Composable
fun Indicator(isSelected: Boolean) {
    // Animates the width toward 25dp when selected and 10dp otherwise, using a medium-bouncy
    // spring, so a change of selection briefly overshoots before settling. Reading the value
    // through the delegate makes the bar recompose on each animation frame.
    val width by animateDpAsState(
        targetValue = if (isSelected) 25.dp else 10.dp,
        animationSpec = spring(
            dampingRatio = Spring.DampingRatioMediumBouncy
        ),
        label = ""
    )
    // The bar is 2dp tall, as wide as the animated value, and filled with the theme primary
    // colour.
    Box(
        modifier = Modifier
            .height(2.dp)
            .background(color = MaterialTheme.colorScheme.primary)
            .width(width)
            .clip(CircleShape)
    )
}

@Preview
@Composable
fun WelcomeScreenPreview() {
    MTFETheme {
    }
}
