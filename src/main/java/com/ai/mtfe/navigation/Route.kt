package com.ai.mtfe.navigation

/**
 * A default-constructed route starts at Splash; equality compares only the screen.
 */
data class Route(
    val screen: Screen = Screen.Splash
)
