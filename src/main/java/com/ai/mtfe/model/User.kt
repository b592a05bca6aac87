/*
 * Holds one user account as a serializable record whose properties map to snake_case JSON keys
 * through @SerialName, so the Kotlin names and wire names differ: returnAmounts, for example, is
 * read and written as "returns_amount". Flags such as kyc, verified, refundEnabled and robotOn are
 * Ints, not Booleans, and balances are Floats.
 */
package com.ai.mtfe.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each property has a default, so kotlinx.serialization treats every key as optional and fills
 * absent ones from the defaults. Because all properties are vars that feed the generated equals
 * and hashCode, changing a User while it sits in a HashSet or is a map key breaks lookups.
 */
@Serializable
data class User(
    var id: Long = 0L,
    var name: String? = null,
    var email: String = "",
    var country: String? = null,
    var password: String? = null,
    var pin: String? = null,
    @SerialName("phone_number") var phoneNumber: String? = null,
    @SerialName("id_card") var idCard: String? = null,
    @SerialName("bank_account") var bankAccount: String? = null,
    @SerialName("bank_name") var bankName: String? = null,
    @SerialName("bank_branch") var bankBranch: String? = null,
    var kyc: Int = 0,
    @SerialName("referral_code") var referralCode: Int = 0,
    @SerialName("verification_code") var verificationCode: Int = 0,
    var verified: Int = 0,
    var referrer: String? = null,
    @SerialName("assets_balance") var assetsBalance: Float = 0f,
    @SerialName("wallet_balance") var walletBalance: Float = 0f,
    @SerialName("commission_balance") var commissionBalance: Float = 0f,
    @SerialName("returns_amount") var returnAmounts: Float = 0f,
    @SerialName("refund_balance") var refundBalance: Float = 0f,
    @SerialName("refund_enabled") var refundEnabled: Int = 0,
    @SerialName("robot_on") var robotOn: Int = 0,
    @SerialName("robot_created") var robotCreated: String? = null,
    @SerialName("remember_token") var rememberToken: String? = null,
    @SerialName("profile_image") var profileImage: String? = null,
    @SerialName("id_image") var idImage: String? = null,
    @SerialName("created_at") var createdAt: String? = null,
    @SerialName("updated_at") var updatedAt: String? = null,
    var ceo: Int = 0,
    var key: String? = null,
    var captcha: String? = null
)
