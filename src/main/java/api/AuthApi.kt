/*
 * Declares the authentication and consent endpoints as a Retrofit interface, and Retrofit builds
 * the implementation. Each call returns an RxJava Single that sends its request when subscribed.
 * Form-encoded endpoints send their parameters as form fields, while the others send a JSON body
 * or no body. Calls typed Single<Response<Unit>> emit the raw response, so a non-2xx status
 * arrives in onSuccess and the caller must check it instead of expecting an error.
 */
package api

import com.quaderel.data.rest.model.auth.ChangePasswordRequestBody
import com.quaderel.data.rest.model.auth.IsSuccessResponse
import com.quaderel.data.rest.model.auth.LoginResponse
import com.quaderel.data.rest.model.auth.RefreshTokenRequestBody
import com.quaderel.data.rest.model.auth.RegisterRequestBody
import com.quaderel.data.rest.model.auth.RegisterResponse
import com.quaderel.data.rest.model.auth.TokenResponse
import com.quaderel.data.rest.model.consent.ConsentResponse
import com.quaderel.data.rest.model.consent.SubmitConsentsRequestBody
import com.quaderel.data.rest.model.user.DeleteUserResponse
import io.reactivex.Single
import register.ResendConfirmationArgument
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/** The auth half of the REST API: sign-in, tokens and consents. */
interface AuthApi {
    @PUT("auth/password")
    fun changePassword(@Body body: ChangePasswordRequestBody): Single<IsSuccessResponse>

    @DELETE("current_user")
    fun deleteUser(): Single<DeleteUserResponse>

    @GET("events/{event_id}/consents/missing")
    fun getMissingUserEventConsents(@Path("event_id") eventId: Int): Single<List<ConsentResponse>>

    @GET("events/{event_id}/consents")
    fun getUserEventConsents(@Path("event_id") eventId: Int): Single<List<ConsentResponse>>

    @GET("consents")
    fun getUserSystemConsents(): Single<List<ConsentResponse>>

    @POST("auth/logout")
    fun logOutUser(): Single<IsSuccessResponse>

    /**
     * The remember flag is sent as a form field, which Retrofit writes as true or false.
     */
    @POST("auth/login")
    @FormUrlEncoded
    fun loginUserWithEmail(@Field("email") email: String, @Field("password") password: String, @Field("remember") flag: Boolean): Single<LoginResponse>

    @POST("auth/facebook")
    @FormUrlEncoded
    fun loginUserWithFacebook(@Field("token") token: String, @Field("remember") flag: Boolean): Single<LoginResponse>

    @POST("auth/linkedin")
    @FormUrlEncoded
    fun loginUserWithLinkedIn(@Field("token") token: String, @Field("remember") flag: Boolean): Single<LoginResponse>

    @POST("auth/magic_link/login")
    @FormUrlEncoded
    fun loginUserWithMagicLink(@Field("token") token: String): Single<LoginResponse>

    /**
     * Unlike the login calls, this one sends a JSON body, serialized by the converter on the
     * Retrofit instance.
     */
    @POST("auth/refresh")
    fun refreshToken(@Body body: RefreshTokenRequestBody): Single<TokenResponse>

    @POST("auth/register")
    fun registerUser(@Body body: RegisterRequestBody): Single<RegisterResponse>

    @POST("auth/password/remind")
    @FormUrlEncoded
    fun remindPassword(@Field("email") email: String): Single<IsSuccessResponse>

    @POST("auth/resend_confirmation")
    fun resendEmailConfirmation(@Body argument: ResendConfirmationArgument): Single<Response<Unit>>

    @POST("auth/magic_link")
    @FormUrlEncoded
    fun sendMagicLink(@Field("email") email: String, @Field("event_id") eventId: Int?, @Field("source") source: String): Single<Response<Unit>>

    @POST("consents")
    fun submitConsents(@Body body: SubmitConsentsRequestBody): Single<Response<Unit>>
}
