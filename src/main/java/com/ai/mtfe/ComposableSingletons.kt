/*
 * Keeps Compose content lambdas as single shared instances that each render one string resource in
 * the app's font family, ready to pass into slot parameters of buttons and dialogs. The string is
 * looked up when the lambda composes, so the text follows the current resources. Reusing these
 * stored instances avoids building new lambdas on each recomposition.
 */
package com.ai.mtfe

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ai.mtfe.ui.theme.fontFamily

/**
 * Stateless composable lambdas shared by the notification permission UI in MainActivity.
 */
object ComposableSingletonsMainActivityKt {
  /**
   * The RowScope receiver lets this fill slots typed as row content, such as a Material 3 Button's
   * content parameter.
   */
  internal val requestPermissionLabel: @Composable RowScope.() -> Unit =
      @Composable {
        Text(
            text = stringResource(R.string.request_notification_permission),
            fontFamily = fontFamily
        )
      }

  /**
   * With no receiver, this fits plain slots such as a dialog title or text.
   */
  internal val permissionDialogTitle: @Composable () -> Unit =
      @Composable {
        Text(
            text = stringResource(R.string.notification_permission_title),
            fontFamily = fontFamily
        )
      }

  internal val permissionDialogText: @Composable () -> Unit =
      @Composable {
        Text(
            text = stringResource(R.string.notification_permission_description),
            fontFamily = fontFamily
        )
      }

  internal val okLabel: @Composable RowScope.() -> Unit =
      @Composable {
        Text(
            text = stringResource(R.string.ok),
            fontFamily = fontFamily
        )
      }

  /**
   * Shows the same title text as permissionDialogTitle, but as a separate instance.
   */
  internal val settingsDialogTitle: @Composable () -> Unit =
      @Composable {
        Text(
            text = stringResource(R.string.notification_permission_title),
            fontFamily = fontFamily
        )
      }

  /**
   * Uses a different string than permissionDialogText, so this dialog shares the title but has its
   * own body.
   */
  internal val settingsDialogText: @Composable () -> Unit =
      @Composable {
        Text(
            text = stringResource(R.string.notification_permission_settings),
            fontFamily = fontFamily
        )
      }

  // Empty slot content
  internal val emptyContent: @Composable () -> Unit =
      @Composable {
      }
}
