/*
 * Shows the user's photo, fetched over the network by its idImage, above a centred clickable label
 * whose tap closes the dialog by setting the shared openDialog flag to false. The user and the
 * flag arrive as Compose state owned by the caller, so this class holds no state of its own.
 */
package com.ai.mtfe.screen.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.ai.mtfe.R
import com.ai.mtfe.model.User
import com.ai.mtfe.ui.theme.fontFamily

class UserImageAndOkLabel(
    private val userData: MutableState<User>,
    private val openDialog: MutableState<Boolean>
) {
    @Composable
    fun Content() {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            val context = LocalContext.current
            // The image address embeds userData.value.idImage. Reading .value during composition
            // makes this composable recompose and build a new request when the user state changes.
            val imageRequest = ImageRequest.Builder(context)
                .data("https://app.example/assets/images/photo/${userData.value.idImage}")
                .crossfade(true)
                .build()
            // The placeholder and the error image share one drawable, so a failed load looks the
            // same as a load still in progress.
            AsyncImage(
                model = imageRequest,
                contentDescription = "",
                modifier = Modifier.align(Alignment.CenterHorizontally),
                placeholder = painterResource(id = R.drawable.mtfe_l),
                error = painterResource(id = R.drawable.mtfe_l),
                contentScale = ContentScale.Crop
            )
            Spacer(modifier = Modifier.height(10.dp))
            val annotatedString: AnnotatedString = AnnotatedString(
                stringResource(id = R.string.ok)
            )

            // ClickableText passes the tapped character offset to its handler, which is why the
            // Int-taking close action is used. Because remember is keyed on openDialog, one
            // instance is kept across recompositions.
            androidx.compose.foundation.text.ClickableText(
                text = annotatedString,
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.CenterHorizontally),
                style = androidx.compose.ui.text.TextStyle(
                    fontSize = 20.sp, fontWeight = FontWeight.Medium,
                    fontFamily = fontFamily,
                    textAlign = TextAlign.Center
                ),
                onClick = remember(openDialog) { CloseDialogIntAction(openDialog) }
            )
        }
    }
}
