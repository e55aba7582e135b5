/*
 * Implements the auth repository on top of AuthApi, turning argument objects into request fields
 * or bodies and mapping each reply Single into the repository's result type. Replies come in three
 * shapes: IsSuccessResponse is reduced to its success flag, a bodiless Response<Unit> is handed to
 * RestApiException.Companion::check, and model responses such as LoginResponse pass through
 * unchanged. Consent data is converted both ways: outgoing ConsentItems become
 * ConsentRequestModels, and incoming ConsentResponses become texts or ConsentItems through the two
 * static helpers. No method subscribes; each returns the mapped Single for the caller to run.
 */
package com.quaderel.data.rest;

import com.quaderel.data.rest.model.auth.ChangePasswordRequestBody;
import com.quaderel.data.rest.model.auth.IsSuccessResponse;
import com.quaderel.data.rest.model.auth.LoginResponse;
import com.quaderel.data.rest.model.auth.RefreshTokenRequestBody;
import com.quaderel.data.rest.model.auth.RegisterRequestBody;
import com.quaderel.data.rest.model.auth.RegisterResponse;
import com.quaderel.data.rest.model.auth.TokenResponse;
import com.quaderel.data.rest.model.consent.ConsentRequestModel;
import com.quaderel.data.rest.model.consent.ConsentResponse;
import com.quaderel.data.rest.model.consent.SubmitConsentsRequestBody;
import com.quaderel.data.rest.model.user.DeleteUserResponse;

import api.AuthApi;

import kotlin.collections.CollectionsKt;

import consent.ConsentItem;

import consentsubmit.SubmitConsentsArgument;

import eventmodel.EventIdRequest;

import com.quaderel.domain.exceptions.RestApiException;

import retrofit2.Response;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import login.EmailLoginArgument;
import login.FacebookLoginArgument;
import login.LinkedInLoginArgument;
import login.MagicLinkLoginArgument;
import login.SendMagicLinkArgument;

import password.RemindPasswordArgument;

import register.RegisterArgument;
import register.ResendConfirmationArgument;

import repository.AuthRepository;

import kotlin.Unit;



/**
 * Backs AuthRepository with AuthApi. Every method maps the request's raw response into the returned
 * result.
 */
public final class RestAuthApiManager implements AuthRepository {

    public final AuthApi api;

    public RestAuthApiManager(AuthApi authApi) {
        this.api = authApi;
    }

    /**
     * Resolves to the server's success flag; a failed request surfaces as a Single error, not as
     * false.
     */
    public final Single<Boolean> changePassword(String currentPassword, String newPassword, String newPasswordConfirmation) {
        Single<IsSuccessResponse> request = this.api.changePassword(
                new ChangePasswordRequestBody(currentPassword, newPassword, newPasswordConfirmation));
        return request.map(response -> response.isSuccess());
    }

    /**
     * The reply body is ignored: any emitted DeleteUserResponse becomes true, so a failure shows
     * only as an error.
     */
    public final Single<Boolean> deleteUser() {
        Single<DeleteUserResponse> request = this.api.deleteUser();
        return request.map(response -> true);
    }

    public final Single<List<String>> getMissingUserEventConsents(EventIdRequest argument) {
        Single<List<ConsentResponse>> request = this.api.getMissingUserEventConsents(argument.eventId);
        // Only each missing consent's text is kept, in reply order.
        return request.map(RestAuthApiManager::texts);
    }

    public final Single<List<ConsentItem>> getUserEventConsents(EventIdRequest argument) {
        Single<List<ConsentResponse>> request = this.api.getUserEventConsents(argument.eventId);
        // Every returned item carries value false; see items.
        return request.map(RestAuthApiManager::items);
    }

    public final Single<List<ConsentItem>> getUserSystemConsents() {
        Single<List<ConsentResponse>> request = this.api.getUserSystemConsents();
        return request.map(RestAuthApiManager::items);
    }

    public final Single<Boolean> logOutUser() {
        Single<IsSuccessResponse> request = this.api.logOutUser();
        return request.map(response -> response.isSuccess());
    }

    public final Single<LoginResponse> loginUserWithEmail(EmailLoginArgument argument) {
        // The argument's flag is forwarded as is, alongside the credentials.
        Single<LoginResponse> request = this.api.loginUserWithEmail(argument.email, argument.password,
                argument.flag);
        // Identity map: the LoginResponse reaches the caller unchanged.
        return request.map(response -> response);
    }

    public final Single<LoginResponse> loginUserWithFacebook(FacebookLoginArgument argument) {
        Single<LoginResponse> request = this.api.loginUserWithFacebook(argument.token, argument.flag);
        return request.map(response -> response);
    }

    public final Single<LoginResponse> loginUserWithLinkedIn(LinkedInLoginArgument argument) {
        Single<LoginResponse> request = this.api.loginUserWithLinkedIn(argument.token, argument.flag);
        return request.map(response -> response);
    }

    public final Single<LoginResponse> loginUserWithMagicLink(MagicLinkLoginArgument argument) {
        // Only the magic-link token is sent; no flag is forwarded here, unlike the other login
        // calls.
        Single<LoginResponse> request = this.api.loginUserWithMagicLink(argument.token);
        return request.map(response -> response);
    }

    public final Single<TokenResponse> refreshToken(String refreshToken) {
        // The refresh token travels in a request body rather than as separate fields.
        Single<TokenResponse> request = this.api.refreshToken(new RefreshTokenRequestBody(refreshToken));
        return request.map(response -> response);
    }

    public final Single<RegisterResponse> registerUser(RegisterArgument argument) {
        String email = argument.email;
        String password = argument.password;
        // An empty consent list yields an empty list in the body.
        Iterable consents = argument.consents.items;
        // Capacity is the consent count when consents is a Collection, else 10; for example, three
        // consents give capacity 3.
        ArrayList<ConsentRequestModel> list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(consents, 10));
        for (ConsentItem consent : (Iterable<ConsentItem>) consents) {
            // Only id, value and type are sent; each item's text and required flag stay
            // client-side.
            list.add(new ConsentRequestModel(consent.id, consent.value, consent.type));
        }
        // The password is also sent as its own confirmation.
        RegisterRequestBody body = new RegisterRequestBody(email, argument.firstName, argument.lastName, password,
                password, argument.eventId, list);
        Single<RegisterResponse> request = this.api.registerUser(body);
        return request.map(response -> response);
    }

    public final Single<Boolean> remindPassword(RemindPasswordArgument argument) {
        Single<IsSuccessResponse> request = this.api.remindPassword(argument.email);
        // Only the email is sent; the result is the server's success flag.
        return request.map(response -> response.isSuccess());
    }

    public final Single<Boolean> resendEmailConfirmation(ResendConfirmationArgument argument) {
        Single<Response<Unit>> request = this.api.resendEmailConfirmation(argument);
        // The reply has no body, so the Boolean comes from RestApiException.Companion::check
        // applied to the raw response.
        return request.map(RestApiException.Companion::check);
    }

    public final Single<Boolean> sendMagicLink(SendMagicLinkArgument argument) {
        // The third field is fixed to "mobile_app"; the email and event id come from the argument.
        Single<Response<Unit>> request = this.api.sendMagicLink(argument.email, argument.eventId,
                "mobile_app");
        return request.map(RestApiException.Companion::check);
    }

    public final Single<Boolean> submitConsents(SubmitConsentsArgument argument) {
        Iterable consents = argument.consents;
        // Same conversion as in registerUser: capacity comes from the consent count, and only id,
        // value and type are kept per item.
        ArrayList<ConsentRequestModel> list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(consents, 10));
        for (ConsentItem consent : (Iterable<ConsentItem>) consents) {
            list.add(new ConsentRequestModel(consent.id, consent.value, consent.type));
        }
        // All consents go into one SubmitConsentsRequestBody, so they are submitted in a single
        // request.
        Single<Response<Unit>> request = this.api.submitConsents(new SubmitConsentsRequestBody(list));
        return request.map(RestApiException.Companion::check);
    }

    /** The texts of the consents the user has not given yet. */
    static List<String> texts(List<ConsentResponse> consents) {
        // Reply order is kept; an empty reply gives an empty list.
        List<String> texts = new ArrayList<>();
        for (ConsentResponse consent : consents) texts.add(consent.getText());
        return texts;
    }

    /**
     * Maps each ConsentResponse to a ConsentItem, copying id, type, text and required and setting
     * value to false; for example, a reply of two required consents yields two items, both
     * required and both false.
     */
    static List<ConsentItem> items(List<ConsentResponse> consents) {
        List<ConsentItem> items = new ArrayList<>();
        for (ConsentResponse consent : consents) {
            items.add(new ConsentItem(consent.getId(), false, consent.getType(), consent.getText(), consent.getRequired()));
        }
        return items;
    }
}
