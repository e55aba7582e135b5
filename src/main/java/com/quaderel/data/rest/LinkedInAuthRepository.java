/*
 * Fetches a LinkedIn access token by sending the argument's code through LinkedInApi with a fixed
 * form-urlencoded content type. The request and a FunctionAdapter wrapping
 * LinkedInManager$getLinkedInAccessToken$1 are combined into the returned c_2.
 */
package com.quaderel.data.rest;

import com.quaderel.data.rest.model.authorization.LinkedInAccessTokenResponse;

import adapters.FunctionAdapter;

import api.LinkedInApi;

import io.reactivex.internal.operators.single.c_2;

import linkedin.LinkedInTokenArgument;

import repository.LinkedInRepository;

import requests.ApiRequest;

public final class LinkedInAuthRepository implements LinkedInRepository {

    public final LinkedInApi api;

    public LinkedInAuthRepository(LinkedInApi linkedInApi) {
        this.api = linkedInApi;
    }

    public final c_2 getLinkedInAccessToken(LinkedInTokenArgument argument) {
        // Only the authorization code from the argument is sent.
        ApiRequest<LinkedInAccessTokenResponse> request = this.api.getAccessToken(argument.code,
                "application/x-www-form-urlencoded");
        FunctionAdapter mapper = new FunctionAdapter(16, LinkedInManager$getLinkedInAccessToken$1.INSTANCE);
        return new c_2(request, mapper, 2);
    }

}
