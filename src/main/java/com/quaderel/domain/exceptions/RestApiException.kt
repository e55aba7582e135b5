package com.quaderel.domain.exceptions

import com.google.gson.Gson
import com.google.gson.JsonObject
import errors.ApiErrorDetail
import retrofit2.HttpException
import retrofit2.Response
import java.io.IOException

/** What a REST call can fail with, as the app's layers see it. */
sealed class RestApiException(message: String?) : Exception(message) {
    class RequestException(@JvmField val errors: List<ApiErrorDetail>) : RestApiException(errors.firstOrNull()?.message)
    class NotFoundException : RestApiException("Not found")
    class NoInternetException : RestApiException("No internet connection")
    class ServerUnavailable : RestApiException("Server unavailable")
    class AccessCodeInvalid : RestApiException("Access code invalid")

    companion object {
        /** Maps a failed HTTP status and its `{"errors": [{code, message}]}` body. */
        fun from(code: Int, body: String?): RestApiException = when {
            code == 404 -> NotFoundException()
            code >= 500 -> ServerUnavailable()
            else -> RequestException(runCatching {
                Gson().fromJson(body, JsonObject::class.java).getAsJsonArray("errors").map {
                    Gson().fromJson(it, ApiErrorDetail::class.java)
                }
            }.getOrDefault(emptyList()))
        }

        fun from(error: Throwable): Throwable = when (error) {
            is HttpException -> from(error.code(), error.response()?.errorBody()?.string())
            is IOException -> NoInternetException()
            else -> error
        }

        /** A body-less reply: its success, or the error it stands for. */
        fun check(response: Response<*>): Boolean =
            if (response.isSuccessful) true else throw from(response.code(), response.errorBody()?.string())
    }
}
