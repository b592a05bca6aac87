/*
 * Declares the Retrofit endpoints for moving funds between a user's wallet and assets, plus the
 * verification-code request that goes with them. It also builds one lazily created service against
 * API_URL. Callers pass the whole Authorization header value on each call, and bodies are encoded
 * with kotlinx.serialization.
 */
package com.ai.mtfe.network

import com.ai.mtfe.model.AssistantTransferPayload
import com.ai.mtfe.model.UserVerification
import com.ai.mtfe.model.WalletToAssetsPayload
import com.ai.mtfe.model.response.GeneralResponse
import com.ai.mtfe.service.API_URL
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * The transfer calls between wallet and assets, and the code request that guards them.
 */
interface GetIdsApiService {
    /**
     * Declared to return a non-null GeneralResponse, while the two transfer calls below declare a
     * nullable one.
     */
    @POST("user/verification")
    suspend fun userVerification(
        @Header("Authorization") authorization: String,
        @Body userVerification: UserVerification
    ): GeneralResponse

    @POST("transaction/wallet-to-assets")
    suspend fun transferFromWallet(
        @Header("Authorization") authorization: String,
        @Body walletTransfer: WalletToAssetsPayload
    ): GeneralResponse?

    @POST("transaction/assets-to-wallet")
    suspend fun transferFromAssets(
        @Header("Authorization") authorization: String,
        @Body assistantTransfer: AssistantTransferPayload
    ): GeneralResponse?
}

object GetIdsApi {
    /**
     * Response fields the models lack are skipped instead of failing the decode.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * Built on first access, then shared by every caller.
     */
    val retrofitService: GetIdsApiService by lazy {
        // Converters are tried in the order added, so String and primitive bodies go to the
        // scalars converter and every other type falls through to JSON.
        Retrofit.Builder()
            .baseUrl(API_URL)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            .build()
            .create(GetIdsApiService::class.java)
    }
}
