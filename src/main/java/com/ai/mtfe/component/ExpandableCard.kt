/*
 * Draws one collapsible card: a row holding the bold title and an arrow button, with the content
 * below it. The content animates in and out and shows only while expanded is true. The card keeps
 * no expanded state of its own; the caller owns that flag and is expected to flip it in
 * onCardArrowClick, which is the only thing the arrow does.
 */
package com.ai.mtfe.component

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.ai.mtfe.model.ExpandableListModel

/**
 * A card showing its title; the arrow calls onCardArrowClick, and the content shows while expanded.
 */
@Composable
fun ExpandableCard(card: ExpandableListModel, onCardArrowClick: () -> Unit, expanded: Boolean) {
    Card(modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
        Column(modifier = Modifier.padding(10.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // weight(1f) gives the title all the width the button doesn't use, which pushes
                // the arrow to the right edge.
                Text(card.title, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
                IconButton(onClick = onCardArrowClick) {
                    // Up arrow while expanded, down while folded; the spoken description adds the
                    // card's title, so each card's button is told apart.
                    Icon(
                        if (expanded) Icons.Default.KeyboardArrowUp else Icons.Default.KeyboardArrowDown,
                        contentDescription = if (expanded) "Fold ${card.title}" else "Expand ${card.title}"
                    )
                }
            }
            // Animates the content in and out as expanded changes, instead of adding or removing
            // it instantly.
            AnimatedVisibility(visible = expanded) {
                Text(card.content)
            }
        }
    }
}
