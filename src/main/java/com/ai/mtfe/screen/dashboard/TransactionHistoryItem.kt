/*
 * Builds one transaction history row as a single column. The whole column is one click target, and
 * that includes the bottom margin. Amount and status share a top line and are pushed to opposite
 * edges. The date and an optional address sit beneath them, and a divider closes the row.
 */
package com.ai.mtfe.screen.dashboard

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ai.mtfe.model.Transaction
import com.ai.mtfe.ui.theme.fontFamily

/**
 * One row of the transaction history: amount and status, the date, and the address (deposit
 * address, withdrawal address or transfer direction) when the transaction has one. A tap calls
 * onTransactionDetailPressed. bottomMargin is left below the row's divider.
 */
@Composable
internal fun transactionHistoryItem(
    transaction: Transaction,
    onTransactionDetailPressed: () -> Unit,
    bottomMargin: Dp,
) {
    // clickable comes before padding in the chain, so taps in the bottomMargin gap below the
    // divider also fire onTransactionDetailPressed. Swapping the two would shrink the tap area to
    // the content alone.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onTransactionDetailPressed() }
            .padding(bottom = bottomMargin)
    ) {
        // SpaceBetween pushes the amount to the start and the status to the end of the full width.
        // CenterVertically lines up the 16sp and 14sp texts on their centres.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The amount is placed after the currency label exactly as its string form prints,
            // with no rounding or formatting here. For example, 1250.5 reads "USDT 1250.5".
            Text(
                text = "USDT ${transaction.amount}",
                style = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Bold, fontFamily = fontFamily)
            )
            // The status string is shown as received, with no mapping to labels or colours.
            Text(
                text = transaction.status,
                style = TextStyle(fontSize = 14.sp, fontFamily = fontFamily)
            )
        }
        Text(
            text = transaction.createdAt,
            style = TextStyle(fontSize = 12.sp, color = Color.Gray, fontFamily = fontFamily)
        )
        // An empty address skips the whole Text, so no blank 12sp line is laid out for rows
        // without one.
        if (transaction.address.isNotEmpty()) {
            // A long address is cut to one line ending in an ellipsis, so every row that has one
            // keeps the same height.
            Text(
                text = transaction.address,
                style = TextStyle(fontSize = 12.sp, fontFamily = fontFamily),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
        // The 5dp top padding parts the divider from the text above. The column's bottomMargin
        // then follows below it.
        HorizontalDivider(modifier = Modifier.padding(top = 5.dp))
    }
}
