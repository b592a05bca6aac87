/*
 * Wraps a tap on a card's arrow as a no-argument callback that passes that card's id to the view
 * model.
 */
package com.ai.mtfe.screen.dashboard

import com.ai.mtfe.model.ExpandableListModel
import com.ai.mtfe.service.CardsViewModel

internal class CardArrowClick(private val cardsViewModel: CardsViewModel, private val card: ExpandableListModel) :
    () -> Unit {
    override fun invoke() {
        cardsViewModel.onCardArrowClicked(card.id)
    }
}
