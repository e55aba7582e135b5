/*
 * Exchanges the stored refresh token for a new token pair, saves both tokens and emits true.
 * Errors go through mapErrors, and on failure nothing is saved.
 */
package com.quaderel.domain.authorization

import com.quaderel.data.rest.RestAuthApiManager
import com.quaderel.data.rest.mapErrors
import com.quaderel.domain.usecase.UseCase
import io.reactivex.Single
import repository.AuthorizationRepository

/** Trades the refresh token for new tokens. */
class RefreshTokenUseCase(repository: RestAuthApiManager, private val authorization: AuthorizationRepository) :
    UseCase<RestAuthApiManager>(repository) {
    /**
     * With no stored refresh token, the call is still made with an empty token.
     */
    fun execute(): Single<Boolean> = applySchedulers(
        repository.refreshToken(authorization.refreshToken ?: "").mapErrors()
            .map { authorization.saveTokens(it.accessToken, it.refreshToken); true }
    )
}
