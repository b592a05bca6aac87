/*
 * Wraps one Screen as a navigation target; the data class compares Routes by that screen, and a
 * Route built without arguments points at Splash.
 */
package com.ai.mtfe.navigation

data class Route(
    val screen: Screen = Screen.Splash
) {
    /** The dashboard routes that Profile's buttons push. */
    companion object {
        val Settings = Route(Screen.PersonalSettings)
        val Recharge = Route(Screen.Recharge)
        val Withdraw = Route(Screen.Withdraw)
        val History = Route(Screen.Transactions)
        /**
         * Companion names can differ from their screens: Invest targets Screen.Transfer.
         */
        val Invest = Route(Screen.Transfer)
        val Refund = Route(Screen.Refund)
        val Transaction = Route(Screen.TransactionMode)
        val PersonalInfo = Route(Screen.UpdateDetails)
        val Invite = Route(Screen.InviteFriends)
        val Support = Route(Screen.Chat)
    }
}
