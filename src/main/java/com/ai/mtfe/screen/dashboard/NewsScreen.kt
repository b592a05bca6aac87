/*
 * Shows a scrollable news feed. On first composition a coroutine fetches the items from the
 * backend through the shared HTTP client and stores them in Compose state, which recomposes the
 * list. A loading flag shows a progress spinner above the list while the request runs. A failed
 * request shows a toast and leaves the list as it was.
 */
package com.ai.mtfe.screen.dashboard

import android.widget.Toast
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Divider
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.ai.mtfe.R
import com.ai.mtfe.ui.theme.fontFamily
import com.ai.mtfe.model.News
import com.ai.mtfe.model.response.NewsResponse
import com.ai.mtfe.navigation.Route
import com.ai.mtfe.service.API_URL
import com.ai.mtfe.service.client
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.http.ContentType
import io.ktor.http.contentType

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NewsScreen(dashboardRouterMutableState: SnapshotStateList<Route>) {
    val context = LocalContext.current
    // Kept as a plain MutableState rather than a delegate, so reads and writes go through
    // news.value. It starts empty, so no rows render until a fetch succeeds.
    var news = remember {
        mutableStateOf<List<News>>(listOf())
    }
    var loading by remember { mutableStateOf(false) }
    // The key is the constant true, so the effect runs once when the screen enters composition and
    // is not restarted on recomposition. The coroutine is cancelled when the screen leaves
    // composition.
    LaunchedEffect(true) {
        loading = true
        try {
            // The URL is API_URL with "news" appended directly, so API_URL must already end with a
            // path separator. body() deserializes the JSON into NewsResponse, and its data field
            // becomes the displayed list.
            val response: NewsResponse = client.get("${API_URL}news") {
                contentType(ContentType.Application.Json)
            }.body()
            news.value = response.data
            loading = false
        } catch (e: Exception) {
            Toast
                .makeText(context, "Failed to load news", Toast.LENGTH_LONG)
                .show()
            loading = false
        }
    }
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            TopAppBar(title = { Text("News") })
        },
    ) { innerPadding ->
        Column(
            modifier =
                Modifier
                    .fillMaxSize()
                    .padding(top = innerPadding.calculateTopPadding(), bottom = innerPadding.calculateBottomPadding() + 100.dp),
        ) {
            Spacer(Modifier.height(10.dp))
            // The spinner is drawn above the list rather than replacing it. While the first load
            // runs, the list is still empty, so only the spinner is visible.
            if (loading) {
                CircularProgressIndicator(
                    modifier = Modifier
                        .width(34.dp)
                        .align(Alignment.CenterHorizontally),
                    color = MaterialTheme.colorScheme.secondary,
                    strokeWidth = 5.dp,
                )
            }
            LazyColumn {
                // Rows are keyed by id, so ids must be unique within the response, because
                // LazyColumn rejects duplicate keys.
                items(news.value, key = {
                    it.id
                }) {
                    Column(
                        modifier =
                            Modifier
                                .fillMaxWidth()
                                .padding(start = 10.dp, end = 10.dp),
                    ) {
                        // Items without an image skip the image entirely. Otherwise the image name
                        // is appended to a fixed base path, and the same drawable is shown while
                        // loading and if loading fails.
                        if (it.image != null) {
                            AsyncImage(
                                model = ImageRequest.Builder(LocalContext.current)
                                    .data("https://news-images.example/assets/images/news/${it.image}")
                                    .crossfade(true)
                                    .build(),
                                contentDescription = "",
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .align(Alignment.CenterHorizontally),
                                placeholder = painterResource(R.drawable.mtfe_l),
                                error = painterResource(R.drawable.mtfe_l),
                                contentScale = ContentScale.Crop,
                            )
                        }
                        Text(
                            it.content,
                            fontFamily = fontFamily,
                        )
                        // createdAt is shown exactly as the server sends it, with no parsing or
                        // formatting.
                        Text(
                            it.createdAt,
                            fontFamily = fontFamily,
                        )
                        // Each item, including the last, ends with a divider that has 10 dp of
                        // space on both sides.
                        Spacer(Modifier.height(10.dp))
                        Divider()
                        Spacer(Modifier.height(10.dp))
                    }
                }
            }
        }
    }
}
