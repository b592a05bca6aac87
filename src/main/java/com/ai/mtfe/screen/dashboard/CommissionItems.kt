package com.ai.mtfe.screen.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ai.mtfe.model.Transaction

/**
 * One entry per commission: its type and amount, then its date and status. Entries are keyed by
 * transaction id, which must be unique.
 */
internal fun LazyListScope.commissionItems(commissions: List<Transaction>) {
    items(commissions, key = { transaction -> transaction.id }) { transaction ->
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 5.dp)
        ) {
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                Text(transaction.type, style = TextStyle(fontSize = 14.sp))
                Text(
                    "\$ ${transaction.amount}",
                    style = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Bold)
                )
            }
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                Text(transaction.createdAt, style = TextStyle(fontSize = 12.sp, color = Color.Gray))
                Text(transaction.status, style = TextStyle(fontSize = 12.sp))
            }
        }
    }
}
