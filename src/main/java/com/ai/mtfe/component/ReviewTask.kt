package com.ai.mtfe.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager

/**
 * Requests an in-app review flow once; null until Play answers, and stays null when it can't.
 */
@Composable
fun rememberReviewTask(manager: ReviewManager): ReviewInfo? {
    var reviewInfo by remember { mutableStateOf<ReviewInfo?>(null) }
    LaunchedEffect(manager) {
        manager.requestReviewFlow().addOnCompleteListener { task ->
            if (task.isSuccessful) reviewInfo = task.result
        }
    }
    return reviewInfo
}
