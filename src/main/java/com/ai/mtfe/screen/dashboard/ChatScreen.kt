/*
 * Shows a chat page in an embedded WebView under a centered top app bar. The back button removes
 * the last entry from the route list passed in by the caller, so whoever observes that list does
 * the navigation. The Scaffold's inner padding is passed on to the column padding so that the web
 * content sits below the bar.
 */
package com.ai.mtfe.screen.dashboard

import android.annotation.SuppressLint
import android.webkit.WebView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.ai.mtfe.navigation.Route
import com.ai.mtfe.ui.theme.MTFETheme

@SuppressLint("SetJavaScriptEnabled")
@Composable
fun ChatScreen(
    dashboardRouterMutableState: SnapshotStateList<Route>,
) {
    // Read during composition so the WebView factory below gets this composition's context.
    val context = LocalContext.current
    // The back button's removeLast needs a non-empty route list, because on an empty list it
    // throws NoSuchElementException.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            CenterAlignedTopAppBar(
                colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
                    containerColor = MaterialTheme.colorScheme.primary
                ),
                title = {
                    Text("Chat")
                },
                navigationIcon = {
                    IconButton(
                        onClick = { dashboardRouterMutableState.removeLast() },
                    ) {
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = "Back",
                        )
                    }
                },
            )
        },
    ) { innerPadding ->
        val topPadding = innerPadding.calculateTopPadding() + 20.dp
        // The top padding adds 20dp to the bar's inset, so a 64dp inset gives 84dp. The bottom
        // padding takes only the Scaffold inset, with no extra gap.
        val bottomPadding = innerPadding.calculateBottomPadding()

        Column(
            modifier = Modifier
                .padding(start = 20.dp, top = topPadding, end = 20.dp, bottom = bottomPadding)
                .fillMaxWidth(),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top,
        ) {
            // The factory builds the WebView, and update then runs on that view. Update turns
            // JavaScript on before calling loadUrl so that the page's scripts can run once it
            // loads.
            AndroidView(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight()
                    .background(color = Color.White),
                factory = {
                    WebView(context)
                },
                update = { webView ->
                    webView.settings.javaScriptEnabled = true
                    webView.loadUrl("https://trade-portal.example/chat")
                }
            )
        }

    }
}

@Composable
@Preview(showBackground = true)
fun ChatScreenPreview() {
    MTFETheme {
    }
}
