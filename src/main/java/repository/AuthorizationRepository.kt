/*
 * Keeps the access and refresh tokens in a private preferences file and reads them back on each
 * access, so signed-in status follows whatever is stored at that moment.
 */
package repository

import android.content.Context

/** The signed-in user's tokens on this device. */
class AuthorizationRepository(context: Context) {
    val preferences = context.getSharedPreferences("quaderel_authorization", Context.MODE_PRIVATE)

    val accessToken: String? get() = preferences.getString(ACCESS, null)
    val refreshToken: String? get() = preferences.getString(REFRESH, null)

    /**
     * Only the access token counts; a stored refresh token alone does not mean signed in.
     */
    fun isUserLoggedIn() = accessToken != null

    fun saveTokens(accessToken: String, refreshToken: String) {
        preferences.edit().putString(ACCESS, accessToken).putString(REFRESH, refreshToken).commit()
    }

    fun clear() {
        preferences.edit().clear().commit()
    }

    private companion object {
        const val ACCESS = "access_token"
        const val REFRESH = "refresh_token"
    }
}
