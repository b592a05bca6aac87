/*
 * Shows a chart web page inside an Android WebView hosted by Compose, under a Scaffold whose top
 * bar is a plain "Chart" text. The page address is a fixed string, and the WebView is created once
 * by the AndroidView factory and then configured and loaded in its update block.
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
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import com.ai.mtfe.navigation.Route

@Composable
fun ChartScreen(
    dashboardRouterMutableState: SnapshotStateList<Route>,
) {

    // Read here because the AndroidView factory lambda is not composable and cannot read
    // LocalContext itself.
    val context = LocalContext.current

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = { Text(text = "Chart") },
    ) { padding ->

        val url =
            "https://tvc.example/web/1.12.34/index60-prod.html?carrier=YOUR_CARRIER_ID&time=1695733580&domain_ID=1&lang_ID=1&timezone_ID=8&version=1.12.34&locale=en&timezone=America/New_York&pair_ID=6408&interval=D&session=session&prefix=www&suffix=&client=0&user=guest&family_prefix=tvc4&init_page=live-charts&sock_srv=https://streaming.forexpros.com&m_pids=&watchlist=6408,941155,44334,8082,243,271,7888,26490,255,239,6369,8270,254,267,272,252,6500&geoc=UG&site=https://www.investing.com"

        // Applying the Scaffold padding keeps the WebView from drawing under the top bar.
        Column(
            modifier = Modifier.fillMaxSize().padding(padding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // JavaScript is enabled before loadUrl so the page's scripts run on the first load;
            // update may run again on recomposition, calling loadUrl each time.
            AndroidView(
                factory = { WebView(context) },
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight()
                    .background(Color.White),
                update = { webView ->
                    webView.settings.javaScriptEnabled = true
                    webView.loadUrl(url)
                }
            )
        }
    }
}
