/*
 * Fills the screen with a WebView that runs JavaScript and opens a chart page, laid out as a
 * Scaffold with an empty top bar around a single Column. The layout matches the contract screen;
 * only the query values in the address differ.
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
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import com.ai.mtfe.navigation.Route

@SuppressLint("SetJavaScriptEnabled")
@Composable
fun PositionScreen(dashboardRouterMutableState: SnapshotStateList<Route>) {
    // Read during composition because the factory lambda below is not composable and cannot reach
    // LocalContext itself.
    val context = LocalContext.current
    Scaffold(
        modifier = Modifier
            .fillMaxSize(),
        topBar = {}
    ) {
        // Top and Start placement has no visible effect, because the single child fills the whole
        // Column.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            AndroidView(
                factory = { WebView(context) },
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight()
                    .background(Color.White),
                update = {
                    it.settings.javaScriptEnabled = true
                    it.loadUrl(
                        "https://tvc.charts.example/web/1.12.34/index60-prod.html?carrier=YOUR_CARRIER_TOKEN&time=1695734002&domain_ID=1&lang_ID=1&timezone_ID=8&version=1.12.34&locale=en&timezone=America/New_York&pair_ID=8849&interval=15&session=24x7&prefix=www&suffix=&client=0&user=guest&family_prefix=tvc4&init_page=live-charts&sock_srv=https://streaming.forexpros.com&m_pids=&watchlist=8849,1,2,3,5,7,166,169,6408,6435,6497,8827,8830,8833,8836,13994,26490,941155,945629,1058142&geoc=UG&site=https://www.investing.com"
                    )
                }
            )
        }
    }
}
