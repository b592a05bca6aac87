package com.ai.mtfe

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule
    val rule = appRule()

    @Test
    fun splashShowsTheLogoThenWelcomeWithRegisterAndLogin() {
        rule.onNodeWithContentDescription("Logo").assertIsDisplayed()
        rule.waitForText("Register")
        rule.onNodeWithText("Register").assertIsDisplayed()
        rule.onNodeWithText("Login").assertIsDisplayed()
    }
}
