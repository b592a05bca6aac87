/*
 * Each call returns a new Compose MutableState starting as an empty string, never a shared one.
 */
package com.ai.mtfe.screen.dashboard

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

//  Address
object AddressStateInit : () -> MutableState<String> {
    override fun invoke(): MutableState<String> {
        return mutableStateOf("")
    }
}
