/*
 * Gson bodies for login, registration, token refresh and password change. @SerializedName maps the
 * snake_case JSON keys onto camelCase properties.
 */
package com.quaderel.data.rest.model.auth

import com.google.gson.annotations.SerializedName

import com.quaderel.data.rest.model.consent.ConsentRequestModel

// Gson models of MeetingApi; fields only where a job reads them.

class IsSuccessResponse(@SerializedName("is_success") val isSuccess: Boolean)

/**
 * All three password fields are sent as given; nothing here compares the new password with its
 * confirmation.
 */
class ChangePasswordRequestBody(
    @SerializedName("current_password") val currentPassword: String,
    @SerializedName("new_password") val newPassword: String,
    @SerializedName("new_password_confirmation") val newPasswordConfirmation: String,
)

class RefreshTokenRequestBody(@SerializedName("refresh_token") val refreshToken: String)

class TokenResponse(@SerializedName("access_token") val accessToken: String, @SerializedName("refresh_token") val refreshToken: String)

class LoginResponse(
    @SerializedName("access_token") val accessToken: String,
    @SerializedName("refresh_token") val refreshToken: String,
    @SerializedName("user_id") val userId: String,
)

/**
 * Registration can carry an event id, null when there is none, along with consents in the same
 * ConsentRequestModel shape that joinEvent sends.
 */
class RegisterRequestBody(
    val email: String,
    @SerializedName("first_name") val firstName: String,
    @SerializedName("last_name") val lastName: String,
    val password: String,
    @SerializedName("password_confirmation") val passwordConfirmation: String,
    @SerializedName("event_id") val eventId: Int?,
    val consents: List<ConsentRequestModel>,
)

/**
 * Registration returns only the new user's id, while login also returns the access and refresh
 * tokens.
 */
class RegisterResponse(@SerializedName("user_id") val userId: String)
