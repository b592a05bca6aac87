/*
 * Lets the user switch the app's language. The locale tags are read once from the locales_config
 * XML resource and listed in a dropdown opened from a button that names the current locale. A
 * chosen tag becomes the application locale list through AppCompatDelegate. The menu's open flag
 * is local state, while the current locale is read from AppCompatDelegate on every recomposition.
 */
package com.ai.mtfe.component

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.foundation.layout.Box
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Language
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.core.os.LocaleListCompat
import com.ai.mtfe.R
import org.xmlpull.v1.XmlPullParser
import java.util.Locale

/**
 * Lists the locales of res/xml/locales_config.xml; the chosen one becomes the app's locale.
 */
@Composable
fun LocaleDropdownMenu() {
    val context = LocalContext.current
    // Remembered, so the XML is parsed once when the menu enters the composition rather than on
    // each recomposition.
    val locales = remember { readLocales(context) }
    var expanded by remember { mutableStateOf(false) }
    // With no app-specific locale set, the list is empty and index 0 gives null, so the system
    // default is shown instead.
    val current = AppCompatDelegate.getApplicationLocales()[0] ?: Locale.getDefault()
    Box {
        TextButton(onClick = { expanded = true }) {
            Icon(Icons.Default.Language, contentDescription = "Language")
            // Each name is written in its own language, e.g. the tag "de" displays as "Deutsch".
            Text(current.getDisplayName(current))
        }
        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            locales.forEach { tag ->
                val locale = Locale.forLanguageTag(tag)
                // Closes the menu before applying the tag; AppCompatDelegate may then recreate the
                // activity in the new locale.
                DropdownMenuItem(
                    text = { Text(locale.getDisplayName(locale)) },
                    onClick = {
                        expanded = false
                        AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(tag))
                    }
                )
            }
        }
    }
}

/**
 * Collects the android:name attribute of every locale start tag in document order, keeping any
 * duplicates.
 */
private fun readLocales(context: Context): List<String> {
    val tags = mutableListOf<String>()
    val parser = context.resources.getXml(R.xml.locales_config)
    // next() moves one parser event at a time, and the loop stops at the end of the document.
    while (parser.next() != XmlPullParser.END_DOCUMENT) {
        if (parser.eventType == XmlPullParser.START_TAG && parser.name == "locale") {
            tags.add(parser.getAttributeValue("http://schemas.android.com/apk/res/android", "name"))
        }
    }
    return tags
}
