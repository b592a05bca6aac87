/*
 * Composable icon button that starts a barcode scan through the supplied launcher; the scan result
 * goes to whatever callback registered that launcher, not to this class.
 */
package com.ai.mtfe.screen.dashboard

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

import com.journeyapps.barcodescanner.ScanIntentResult
import com.journeyapps.barcodescanner.ScanOptions

internal class ScanIconSlot(
    private val scanLauncher: ManagedActivityResultLauncher<ScanOptions, ScanIntentResult>
) {
    @Composable
    operator fun invoke() {
        // Each tap builds fresh ScanOptions with orientation locked.
        IconButton(
            onClick = {
                // Launch scanner when Scan icon is clicked
                scanLauncher.launch(ScanOptions().setOrientationLocked(true))
            },
            content = ComposableSingletonsWithdrawWalletScreenKt.scanIcon
        )
    }
}
