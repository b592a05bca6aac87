/*
 * Shows a web chart page full-screen below a top bar. A Scaffold supplies the top bar and inner
 * padding, and a Column holds an AndroidView that wraps a platform WebView. The view's update
 * block turns on JavaScript and loads a fixed chart address with preset query parameters.
 */
package com.ai.mtfe.screen.dashboard

import android.webkit.WebView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import com.ai.mtfe.navigation.Route

/**
 * The factory creates the WebView once. The update block runs after that creation and may run
 * again on recomposition, so the settings and the page load are applied there rather than at
 * construction.
 */
@Composable
fun TradeScreen(dashboardRouterMutableState: SnapshotStateList<Route>) {
    // The context is read here because the factory lambda is not composable, so it cannot read
    // LocalContext.current itself.
    val context = LocalContext.current

    // The padding passed to the content lambda covers the space the top bar takes. Applying it to
    // the Column keeps the WebView from drawing underneath the bar.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = { TradeScreenTopBar() }
    ) { padding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(padding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // WebView to load the desired website
            AndroidView(
                factory = { WebView(context) },
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight()
                    .background(Color.White),
                update = { webView ->
                    // Configure WebView settings
                    webView.settings.javaScriptEnabled = true

                    // Load the desired webpage
                    webView.loadUrl(
                        "https://charts.example/web/1.12.34/index60-prod.html?carrier=YOUR_CARRIER_ID&time=1695732605&domain_ID=1&lang_ID=1&timezone_ID=8&version=1.12.34&locale=en&timezone=America/New_York&pair_ID=1&interval=15&session=24x7&prefix=www&suffix=&client=0&user=guest&family_prefix=tvc4&init_page=live-charts&sock_srv=https://streaming.forexpros.com&m_pids=&watchlist=1,2,3,7,5,4,945629,8827,8,6,9,49,11,10,39,17,160,2186&geoc=UG&site=https://www.investing.com"
                    )
                }
            )
        }
    }
}
