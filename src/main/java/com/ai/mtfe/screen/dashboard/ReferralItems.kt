package com.ai.mtfe.screen.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ai.mtfe.model.User

/**
 * One row per referred user, in the columns of the header above the list: invitation code, account
 * (the e-mail) and profit (the user's returns). Rows are keyed by user id, which must be unique.
 */
internal fun LazyListScope.referralItems(referrals: List<User>) {
    items(referrals, key = { user -> user.id }) { user ->
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 5.dp),
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Text("${user.referralCode}", style = TextStyle(fontSize = 12.sp))
            Text(user.email, style = TextStyle(fontSize = 12.sp))
            Text("\$ ${user.returnAmounts}", style = TextStyle(fontSize = 12.sp))
        }
    }
}
