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

import collections.ComponentMapper;

import consent.ConsentItem;

import consentsubmit.SubmitConsentsArgument;

import event.EventArgument;

import functions.FunctionWrapper;

import http.HttpResult;

import io.reactivex.internal.operators.single.c_2;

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

import requests.ApiRequest;

import result.EmptyResult;

/**
 * Backs AuthRepository with AuthApi. Every method pairs an ApiRequest with a mapper that turns the
 * raw response into the returned result.
 */
public final class RestAuthApiManager implements AuthRepository {

    public final AuthApi api;

    public RestAuthApiManager(AuthApi authApi) {
        this.api = authApi;
    }

    public final c_2 changePassword(String currentPassword, String newPassword, String newPasswordConfirmation) {
        ApiRequest<IsSuccessResponse> request = this.api.changePassword(
                new ChangePasswordRequestBody(currentPassword, newPassword, newPasswordConfirmation));
        // This mapper is a shared INSTANCE. The consent, login, token and register mappers are
        // instead created anew on each call.
        return new c_2(request, new FunctionWrapper(6, RestAuthApiManager$changePassword$1.INSTANCE), 2);
    }

    public final c_2 deleteUser() {
        ApiRequest<DeleteUserResponse> request = this.api.deleteUser();
        return new c_2(request, new FunctionWrapper(7, RestAuthApiManager$deleteUser$1.INSTANCE), 2);
    }

    public final c_2 getMissingUserEventConsents(EventArgument argument) {
        ApiRequest<List<ConsentResponse>> request = this.api.getMissingUserEventConsents(argument.eventId);
        // Only the event id is sent. Consents come back as a list and are converted by the mapper.
        return new c_2(request, new FunctionWrapper(9, new RestAuthApiManager$getMissingUserEventConsents$1()), 2);
    }

    public final c_2 getUserEventConsents(EventArgument argument) {
        ApiRequest<List<ConsentResponse>> request = this.api.getUserEventConsents(argument.eventId);
        return new c_2(request, new FunctionWrapper(2, new RestAuthApiManager$getUserEventConsents$1()), 2);
    }

    public final c_2 getUserSystemConsents() {
        ApiRequest<List<ConsentResponse>> request = this.api.getUserSystemConsents();
        return new c_2(request, new FunctionWrapper(4, new RestAuthApiManager$getUserSystemConsents$1()), 2);
    }

    public final c_2 logOutUser() {
        ApiRequest<IsSuccessResponse> request = this.api.logOutUser();
        return new c_2(request, new FunctionWrapper(16, RestAuthApiManager$logOutUser$1.INSTANCE), 2);
    }

    public final c_2 loginUserWithEmail(EmailLoginArgument argument) {
        // Email, password and flag are all forwarded as given. Nothing here checks them for null
        // or empty values.
        ApiRequest<LoginResponse> request = this.api.loginUserWithEmail(argument.email, argument.password,
                argument.flag);
        return new c_2(request, new FunctionWrapper(10, new RestAuthApiManager$loginUserWithEmail$1()), 2);
    }

    public final c_2 loginUserWithFacebook(FacebookLoginArgument argument) {
        ApiRequest<LoginResponse> request = this.api.loginUserWithFacebook(argument.token, argument.flag);
        return new c_2(request, new FunctionWrapper(13, new RestAuthApiManager$loginUserWithFacebook$1()), 2);
    }

    public final c_2 loginUserWithLinkedIn(LinkedInLoginArgument argument) {
        ApiRequest<LoginResponse> request = this.api.loginUserWithLinkedIn(argument.token, argument.flag);
        return new c_2(request, new FunctionWrapper(11, new RestAuthApiManager$loginUserWithLinkedIn$1()), 2);
    }

    public final c_2 loginUserWithMagicLink(MagicLinkLoginArgument argument) {
        ApiRequest<LoginResponse> request = this.api.loginUserWithMagicLink(argument.token);
        return new c_2(request, new FunctionWrapper(14, new RestAuthApiManager$loginUserWithMagicLink$1()), 2);
    }

    public final c_2 refreshToken(String refreshToken) {
        // The refresh token is wrapped in a request body instead of being sent as a separate
        // argument.
        ApiRequest<TokenResponse> request = this.api.refreshToken(new RefreshTokenRequestBody(refreshToken));
        return new c_2(request, new FunctionWrapper(12, new RestAuthApiManager$refreshToken$1()), 2);
    }

    public final c_2 registerUser(RegisterArgument argument) {
        String email = argument.email;
        String password = argument.password;
        // Consent items are copied in iteration order into request models. Each model keeps the
        // item's id, value and type.
        Iterable consents = argument.consents.items;
        // The list is sized up front from the source collection. An empty consent collection gives
        // an empty list, which is still sent.
        ArrayList<ConsentRequestModel> list = new ArrayList<>(ComponentMapper.sizeOrDefault(consents));
        for (ConsentItem consent : (Iterable<ConsentItem>) consents) {
            list.add(new ConsentRequestModel(consent.id, consent.value, consent.type));
        }
        // The password is also sent as its own confirmation.
        RegisterRequestBody body = new RegisterRequestBody(email, argument.firstName, argument.lastName, password,
                password, argument.eventId, list);
        ApiRequest<RegisterResponse> request = this.api.registerUser(body);
        return new c_2(request, new FunctionWrapper(15, new RestAuthApiManager$registerUser$2()), 2);
    }

    public final c_2 remindPassword(RemindPasswordArgument argument) {
        ApiRequest<IsSuccessResponse> request = this.api.remindPassword(argument.email);
        return new c_2(request, new FunctionWrapper(1, RestAuthApiManager$remindPassword$1.INSTANCE), 2);
    }

    public final c_2 resendEmailConfirmation(ResendConfirmationArgument argument) {
        // The argument object is handed to the API unchanged. The response is a wrapped empty
        // result.
        ApiRequest<HttpResult<EmptyResult>> request = this.api.resendEmailConfirmation(argument);
        return new c_2(request, new FunctionWrapper(3, RestAuthApiManager$resendEmailConfirmation$1.INSTANCE), 2);
    }

    public final c_2 sendMagicLink(SendMagicLinkArgument argument) {
        // The fixed "mobile_app" value is sent with every magic link request, together with the
        // email and event id.
        ApiRequest<HttpResult<EmptyResult>> request = this.api.sendMagicLink(argument.email, argument.eventId,
                "mobile_app");
        return new c_2(request, new FunctionWrapper(5, RestAuthApiManager$sendMagicLink$1.INSTANCE), 2);
    }

    public final c_2 submitConsents(SubmitConsentsArgument argument) {
        Iterable consents = argument.consents;
        // The conversion is the same as in registerUser: one request model per item, in order,
        // with empty input allowed.
        ArrayList<ConsentRequestModel> list = new ArrayList<>(ComponentMapper.sizeOrDefault(consents));
        for (ConsentItem consent : (Iterable<ConsentItem>) consents) {
            list.add(new ConsentRequestModel(consent.id, consent.value, consent.type));
        }
        ApiRequest<HttpResult<EmptyResult>> request = this.api.submitConsents(new SubmitConsentsRequestBody(list));
        return new c_2(request, new FunctionWrapper(8, RestAuthApiManager$submitConsents$2.INSTANCE), 2);
    }

}
