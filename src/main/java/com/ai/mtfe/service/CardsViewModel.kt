package com.ai.mtfe.service

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.ai.mtfe.R
import com.ai.mtfe.model.ExpandableListModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The level cards (beginner, then G1 to G5) and the ids of the cards that are expanded.
 */
class CardsViewModel(application: Application) : AndroidViewModel(application) {
    private val levels = listOf(
        R.string.title_beginner to R.string.content_beginner,
        R.string.title_g_one to R.string.content_g_one,
        R.string.title_g_two to R.string.content_g_two,
        R.string.title_g_three to R.string.content_g_three,
        R.string.title_g_four to R.string.content_g_four,
        R.string.title_g_five to R.string.content_g_five
    )
    private val _cards = MutableStateFlow(levels.mapIndexed { id, (title, content) ->
        ExpandableListModel(id, application.getString(title), application.getString(content))
    })
    val cards: StateFlow<List<ExpandableListModel>> get() = _cards

    private val _expandedCardIdsList = MutableStateFlow(listOf<Int>())
    val expandedCardIdsList: StateFlow<List<Int>> get() = _expandedCardIdsList

    /** Expands the card, or folds it when it is already expanded. */
    fun onCardArrowClicked(cardId: Int) {
        _expandedCardIdsList.value = _expandedCardIdsList.value.toMutableList().also { list ->
            if (list.contains(cardId)) list.remove(cardId) else list.add(cardId)
        }
    }
}
