/*
 * Function reference that reads a card's id, widened to return Any.
 */
package com.ai.mtfe.screen.dashboard

import com.ai.mtfe.model.ExpandableListModel

internal val CardIdReference: (ExpandableListModel) -> Any = ExpandableListModel::id
