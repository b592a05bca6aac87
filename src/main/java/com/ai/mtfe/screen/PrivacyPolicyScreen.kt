package com.ai.mtfe.screen

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import com.ai.mtfe.navigation.Route
import com.ai.mtfe.ui.theme.MTFETheme

/**
 * Back navigation pops the last entry of routeState, so this screen expects to sit on top of a
 * non-empty stack; removeLast throws NoSuchElementException on an empty list.
 */
@Composable
fun PrivacyPolicyScreen(routeState: SnapshotStateList<Route>) {
    // rememberSaveable keeps the email across configuration changes such as rotation, where plain
    // remember would reset it to the empty string.
    var email by rememberSaveable { mutableStateOf("") }
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            CenterAlignedTopAppBar(
                title = { },
                navigationIcon = {
                    IconButton(
                        onClick = {
                            // Navigate back by dropping the current route
                            routeState.removeLast()
                        }
                    ) {
                    }
                },
                colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
                    containerColor = MaterialTheme.colorScheme.primary,
                )
            )
        },
    ) { innerPadding ->

    }


}

@Composable
fun PrivacyPolicyScreenPreview() {
    MTFETheme {
    }
}
