/*
 * Shows the privacy policy as one scrollable block of text under a centered top bar, with
 * navigation driven by a shared route stack. The back icon in the bar pops the last Route from
 * that SnapshotStateList, and because it is snapshot state, composables that read it see the
 * change and recompose.
 */
package com.ai.mtfe.screen

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ai.mtfe.R
import com.ai.mtfe.navigation.Route
import com.ai.mtfe.ui.theme.MTFETheme
import com.ai.mtfe.ui.theme.fontFamily

/**
 * Needs routeState to hold at least one route when back is tapped, since removeLast on an empty
 * list throws NoSuchElementException.
 */
@Composable
fun PrivacyPolicyScreen(routeState: SnapshotStateList<Route>) {
    var email by rememberSaveable { mutableStateOf("") }
    // innerPadding is applied first so the text starts below the top bar; the extra 10.dp comes
    // before verticalScroll, so that margin stays fixed while the text scrolls inside it.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            CenterAlignedTopAppBar(
                title = { Text(stringResource(R.string.privacy_policy), color = Color.White, fontFamily = fontFamily) },
                navigationIcon = {
                    IconButton(
                        onClick = {
                            // Navigate back by dropping the current route
                            routeState.removeLast()
                        }
                    ) {
                        // The white tint matches the title text against the bar's primary
                        // container color.
                        Icon(Icons.Default.ArrowBack, contentDescription = "Back", tint = Color.White)
                    }
                },
                colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
                    containerColor = MaterialTheme.colorScheme.primary,
                )
            )
        },
    ) { innerPadding ->
        Text(
            text = stringResource(R.string.privacy_policy_text),
            modifier = Modifier.padding(innerPadding).padding(10.dp).verticalScroll(rememberScrollState()),
            fontFamily = fontFamily
        )
    }


}

/**
 * Takes no parameters and supplies no route list, so it does not call PrivacyPolicyScreen.
 */
@Composable
fun PrivacyPolicyScreenPreview() {
    MTFETheme {
    }
}
