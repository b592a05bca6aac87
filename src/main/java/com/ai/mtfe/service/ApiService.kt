package com.ai.mtfe.service

import com.ai.mtfe.model.User
import com.ai.mtfe.model.request.ForgotRequest
import com.ai.mtfe.model.response.GeneralResponse
import com.ai.mtfe.model.response.UserResponse
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json

/**
 * Base URL of the backend, ending in a slash. The system property mtfe.api.url overrides the
 * default, which is the backend stand-in on this machine.
 */
val API_URL: String
    get() = System.getProperty("mtfe.api.url", "http://127.0.0.1:8089/")

/** The one HTTP client of the app; replies are JSON and unknown keys are ignored. */
val client = HttpClient(OkHttp) {
    install(ContentNegotiation) {
        json(Json {
            ignoreUnknownKeys = true
            isLenient = true
        })
    }
}

/**
 * Loads the user with this id; a failed load gives a default User, whose id is 0.
 */
suspend fun loadUser(id: Long, token: String): User = try {
    val response = client.get("${API_URL}user/$id") {
        header(HttpHeaders.Authorization, "Bearer $token")
    }
    if (response.status == HttpStatusCode.OK) response.body<UserResponse>().data else User()
} catch (e: Exception) {
    User()
}

/** Sends a forgot-password step; the reply's status is "success" or "failure". */
suspend fun HttpClient.send(request: ForgotRequest): GeneralResponse =
    post("${API_URL}forgot-password") {
        contentType(ContentType.Application.Json)
        setBody(request)
    }.body()
