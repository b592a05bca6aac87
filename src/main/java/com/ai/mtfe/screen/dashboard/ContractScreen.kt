/*
 * Shows a full-screen embedded web page inside a Compose screen: a Scaffold with an empty top bar
 * holds a Column whose only child is a WebView, which turns on JavaScript and loads one fixed
 * chart address. No state is read or written here, so what appears depends only on that hard-coded
 * query string.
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

/**
 * Silences the lint warning that enabling JavaScript in a WebView normally raises, since the
 * update block turns it on on purpose.
 */
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun ContractScreen(dashboardRouterMutableState: SnapshotStateList<Route>) {
    val context = LocalContext.current
    Scaffold(
        modifier = Modifier
            .fillMaxSize(),
        topBar = {}
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The factory runs each time this composable enters composition, so leaving the screen
            // and coming back builds a fresh WebView and reloads the page.
            AndroidView(
                factory = { WebView(context) },
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight()
                    .background(Color.White),
                update = {
                    it.settings.javaScriptEnabled = true
                    it.loadUrl(
                        "https://tvc.charts.example/web/1.12.34/index60-prod.html?carrier=YOUR_CARRIER_TOKEN&time=1695734104&domain_ID=1&lang_ID=1&timezone_ID=8&version=1.12.34&locale=en&timezone=America/New_York&pair_ID=945629&interval=15&session=24x7&prefix=www&suffix=&client=0&user=guest&family_prefix=tvc4&init_page=live-charts&sock_srv=https://streaming.forexpros.com&m_pids=&watchlist=945629,1057391,1058142,1057392,1137399,1061443,1158819,1177183,1192221,1061445,1205131,1177190,1073615,1177506,1057388,1194451,1061453,1062537,1065402,1128662,1202524,1065395,1061448&geoc=UG&site=https://www.investing.com"
                    )
                }
            )
        }
    }
}
