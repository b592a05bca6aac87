/*
 * Lists the app's navigation destinations as singleton objects under one sealed interface, which
 * Route wraps to name a target.
 */
package com.ai.mtfe.navigation

/**
 * Being sealed, Screen lets a when cover every case without an else; each object has one instance,
 * so equality is identity.
 */
sealed interface Screen {
    object Dashboard: Screen
    object Splash : Screen
    object Login : Screen
    object ForgotPassword : Screen
    object Welcome : Screen
    object Chat: Screen
    object Recharge: Screen
    object Transfer: Screen
    object Withdraw: Screen
    object InviteFriends: Screen
    object Chart: Screen
    object Privacy: Screen
    object Position: Screen
    object News: Screen
    object Trade: Screen
    object Profile: Screen
    object RegisterOne: Screen
    object RegisterTwo: Screen
    object RegisterThree: Screen
    object ForgotPasswordReset: Screen
    object Contract: Screen
    object Transactions: Screen
    object TransactionMode: Screen
    object Refund: Screen
    object PersonalSettings: Screen
    object UpdateDetails: Screen
    object SmartTransaction: Screen
}
